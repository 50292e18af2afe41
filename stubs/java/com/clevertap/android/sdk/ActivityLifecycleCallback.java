// Stand-in for the CleverTap SDK 3.x (served only as 4.x, AndroidX): registers the SDK's activity
// lifecycle tracking; this stand-in tracks no sessions, so there is nothing to register.
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {

    public static synchronized void register(Application application) {
    }
}
