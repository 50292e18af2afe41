// Stand-in for Google Analytics (play-services-analytics, not served): logs each hit with the client
// id (tag "GoogleAnalytics").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String clientId;

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", "hit cid=" + clientId + " " + params);
    }
}
