package app.sytetec.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.sytetec.utils.AppLogger;
import app.sytetec.utils.PreferenceHelper;

import com.clevertap.android.sdk.InstallReferrerBroadcastReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.util.Iterator;
import java.util.Set;

/**
 * Broadcast receiver for the install referrer event. It stores the referrer
 * and passes the intent on to the Google Analytics and CleverTap receivers.
 */
public class CustomCampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The try covers only logging and storing the referrer, so an exception here (for example,
        // an intent with no extras) still lets the broadcast reach both receivers below.
        try {
            Bundle extras = intent.getExtras();
            Set<String> keySets = extras.keySet();
            Iterator<String> it = keySets.iterator();
            while (it.hasNext()) {
                String key = it.next();
                AppLogger.logInfo(CustomCampaignTrackingReceiver.class.getSimpleName(), key + " => " + extras.get(key));
            }
            PreferenceHelper.getInstance(context).putString("sp_install_referrer_content", intent.getStringExtra("referrer"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside the try, so both receivers get every broadcast, even one without a
        // "referrer" extra.
        new CampaignTrackingReceiver().onReceive(context, intent);

        new InstallReferrerBroadcastReceiver().onReceive(context, intent);

    }
}
