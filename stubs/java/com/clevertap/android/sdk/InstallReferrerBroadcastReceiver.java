// Stand-in for the CleverTap SDK 3.x (served only as 4.x, AndroidX): the install-referrer receiver;
// it only logs the referrer (tag "CleverTap").
package com.clevertap.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CleverTap", "install referrer: " + intent.getStringExtra("referrer"));
    }
}
