/*
 * When Firebase issues a new token, onTokenRefresh passes it to CleverTap's push registration,
 * then saves it in shared preferences under pref_registration_id and logs it.
 */
package app.sytetec.gcm;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.SharedPreferenceHelper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Stores and forwards the refreshed Firebase InstanceID token.
 */

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            // Any exception from the CleverTap registration is swallowed, so the token is still
            // saved and logged below.
            DodoApplication.getInstance().getCleverTap().data.pushFcmRegistrationId(refreshedToken,true);
        } catch (Exception e) {

        }
        SharedPreferenceHelper.putString(R.string.pref_registration_id, refreshedToken);
        AppLogger.logDebug(TAG, "Refreshed token: " + refreshedToken);

    }

}
