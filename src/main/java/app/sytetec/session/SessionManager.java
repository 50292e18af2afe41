/*
 * Keeps the in-memory vendor session in AppSession.currentSession consistent with persisted state.
 * loadUserData rebuilds the session from JSON kept in shared preferences, but only when none is
 * loaded. validateSession compares the session with the stored access token and logs out on any
 * mismatch. Both logout paths clear two preference stores, reset AppSession and return to
 * SplashNewActivity; the expired variant waits for the user to confirm a dialog first.
 * redirectIfNoUserData goes to splash without clearing anything.
 */
package app.sytetec.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;

import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.analytics.AnalyticsConstants;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.utils.VendorDataParser;

import org.json.JSONObject;

public class SessionManager {


    public static void loadUserData(Activity activity){
        try{
            // An existing session object is kept, so calling this repeatedly does not reparse or
            // replace it.
            if(AppSession.currentSession == null) {
                String userData = SharedPreferenceHelper.getString(R.string.pref_user_data);
                // Missing or empty stored data, or a missing "data" key, throws; the catch below
                // then leaves currentSession null.
                JSONObject userDataObject = new JSONObject(userData);
                AppSession.currentSession =
                        new VendorDataParser().parseVendorData(activity, userDataObject.getJSONObject("data"), AnalyticsConstants.ACCESS);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    // Logs out when the stored access token does not match the loaded user data
    public static void validateSession(Activity activity){

        Pair<String, String> sessionPostData = AccessTokenStore.getAccessTokenPair(activity);

        // An empty first value means no token is stored. Logout happens when there is a token but
        // no session, a token that differs from the session's, or a session with no token. A
        // case-insensitive match such as "ABC" against "abc" keeps the session.
        if (!"".equalsIgnoreCase(sessionPostData.first)) {
            if (AppSession.currentSession == null) {
                logout(activity);
            }
            else {
                if (!sessionPostData.first.equalsIgnoreCase(AppSession.currentSession.accessToken)) {
                    logout(activity);
                }
            }
        }
        else{
            if (AppSession.currentSession != null) {
                logout(activity);
            }
        }

    }



    public static void logout(Activity activity){
        try {
            DialogUtils.hideLoader();
            // Cleared first so that any later validateSession or redirectIfNoUserData call sees no
            // session.
            AppSession.currentSession = null;

            SharedPreferenceHelper.clearAll(activity);

            // "myPref" is a separate preferences file from the one SharedPreferenceHelper clears.
            // commit writes synchronously, so the data is gone before navigation starts.
            SharedPreferences pref = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();

            AppSession.resetSession(activity);


            Intent intent = new Intent(activity, SplashNewActivity.class);
            activity.startActivity(intent);

            // Finishing the current activity keeps the back button from returning into the
            // logged-out screen.
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns true when it has started a redirect, so the caller can stop its own setup.
     */
    public static boolean redirectIfNoUserData(Activity activity){
        AppLogger.logInfo("checkIfUserDataNull", "PickupFareData.userData = " + AppSession.currentSession);
        if(AppSession.currentSession == null){
            Intent intent = new Intent(activity, SplashNewActivity.class);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return false;
    }


    public static void logoutWithExpiredDialog(final Activity activity){
        try {

            // Stored data is cleared at once, before the dialog appears, so the session is gone
            // even if the user never presses OK.
            SharedPreferenceHelper.clearAll(activity);

            SharedPreferences pref = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();

            AppSession.resetSession(activity);



            // The dialog must be built on the UI thread, and this method may be reached from a
            // background callback.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    DialogUtils.hideLoader();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setMessage(activity.getResources().getString(R.string.your_login_session_expired))
                            .setTitle(activity.getResources().getString(R.string.alert));

                    // Because the dialog cannot be cancelled, OK is the only way forward, and it
                    // leads to the splash screen.
                    builder.setCancelable(false);
                    builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                dialog.dismiss();

                                Intent intent = new Intent(activity, SplashNewActivity.class);
                                // Passes the "no_anim" extra to the splash activity, unlike the
                                // plain logout path.
                                intent.putExtra("no_anim", "yes");
                                activity.startActivity(intent);
                                activity.finish();
                                activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

                            } catch (Exception e) {
                                AppLogger.logError("excption logout", e.toString());
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
