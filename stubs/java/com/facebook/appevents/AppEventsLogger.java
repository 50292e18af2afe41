// Stand-in for the Facebook SDK core (facebook-core, not on the class path): app-event logging; no
// events are sent anywhere here.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
