// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): debug logging.
package com.brivevik.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
