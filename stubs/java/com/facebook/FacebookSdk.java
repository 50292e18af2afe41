// Stand-in for the Facebook SDK core (facebook-core, not on the class path): there is no Facebook
// service here, so initialising it does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
    }
}
