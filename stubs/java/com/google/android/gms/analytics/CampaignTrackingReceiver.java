// Stand-in for Google Analytics (play-services-analytics, not served): the install-referrer receiver;
// it only logs the referrer (tag "GoogleAnalytics").
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GoogleAnalytics", "install referrer: " + intent.getStringExtra("referrer"));
    }
}
