// Stand-in for Google Analytics (play-services-analytics, not served): hands out trackers; hits are
// only written to the log (tag "GoogleAnalytics"), nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** The tracker configured by the given xml resource (its settings are not read here). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** Hits are not queued here, so there is nothing to dispatch. */
    public void dispatchLocalHits() {
    }
}
