package app.sytetec.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import app.sytetec.session.AccessTokenStore;
import app.sytetec.location.LocationFetcher;
import app.sytetec.signupdata.WalletResponse;
import app.sytetec.wallet.OperationStatus;

/**
 * Process-wide mutable state held in static fields; nothing here survives a process restart.
 */
public class AppSession {

    public static ArrayList<WalletResponse> addressList = new ArrayList<>();

    public static Bundle getFuguChatBundle() {
        return fuguChatBundle;
    }

    public static void setFuguChatBundle(Bundle fuguChatBundle) {
        AppSession.fuguChatBundle = fuguChatBundle;
    }

    private static Bundle fuguChatBundle;

    public static FacebookProfile userInfo;

    public static GoogleSignInAccount googleAccount;

    public static WalletBalance currentSession;

    /**
     * The selected indices use -1 to mean nothing is selected.
     */
    public static int  appEnvironment = 1, loginState = 0, selectedAddressIndex = -1, selectedOrderIndex = -1, pageIndex, pageSize, lastStatusCode, retryCount;
    public static String authToken = "", refreshToken = "", sessionId = "", deviceId = "", fcmToken = "";
    /**
     * resetSession sets this to 0, not back to 205100.
     */
    public static int minSupportedVersion = 205100;
    public static boolean isFirstLaunch = false, isTrackingEnabled = false;
    public static boolean isNotificationsOn = false, isDebugMode = false, isSupportEnabled;
    public static int unreadCount = 0, badgeCount = 0;
    public static String pendingMessage = "", supportPhone = "+911234567890", helpPhone = "+911234567890";
    public static Uri imageUri;
    public static double currentLatitude;
    public static double currentLongitude;
    public static double pickupLatitude;
    public static double pickupLongitude;
    public static String websiteUrl = "http://google.com", lastErrorMessage = "";
    public static int lastErrorCode = 0;
    public static LatLng currentLocation;

    public static LocationFetcher deliveryStatus;
    public static String userName = "", userEmail = "", userPhone = "";

    public static OperationStatus walletInfo;

    /**
     * Only the listed fields are cleared. googleAccount, fcmToken, walletInfo and the user name,
     * email and phone keep their values. Any exception is printed and swallowed, so a failure
     * skips every later step. addressList gets a new list, so code still holding the old one keeps
     * its entries.
     */
    public static void resetSession(Context context) {
        try {
            currentSession = null;
            deliveryStatus = null;
            authToken = "";
            refreshToken = "";
            sessionId = "";
            minSupportedVersion = 0;
            deviceId = "";
            userInfo = null;
            addressList = new ArrayList<>();
            AccessTokenStore.clear(context);
            clearStoredData(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure on one key skips the remaining removals and the final clear().
     */
    private static void clearStoredData(Context context) {

        try {
            PreferenceHelper.getInstance(context).remove("referralOpenDateMillis");
            PreferenceHelper.getInstance(context).remove("referralTransactionCount");
            PreferenceHelper.getInstance(context).remove("referralAppOpenCount");
            PreferenceHelper.getInstance(context).remove("userIdentifier");
            PreferenceHelper.getInstance(context).remove("branch_link_description");
            PreferenceHelper.getInstance(context).remove("branch_link_image");
            PreferenceHelper.getInstance(context).remove("branchSMSLink");
            PreferenceHelper.getInstance(context).remove("branchWhatsappLink");
            PreferenceHelper.getInstance(context).remove("branchFacebookLink");
            PreferenceHelper.getInstance(context).remove("branchEmailLink");

            PreferenceHelper.getInstance(context).remove("Home");
            PreferenceHelper.getInstance(context).remove("Work");
            PreferenceHelper.getInstance(context).remove("Gym");
            PreferenceHelper.getInstance(context).remove("Friend");

            PreferenceHelper.getInstance(context).remove("notification_unread_count");

            PreferenceHelper.getInstance(context).remove("upload_contact_no_thanks");
            PreferenceHelper.getInstance(context).remove("app_monitoring_trigger_time");
            PreferenceHelper.getInstance(context).remove("upload_contacts_error");
            PreferenceHelper.getInstance(context).remove("paytmCheckBalanceLastTime");

            PreferenceHelper.getInstance(context).remove("login_unverified_data_type");
            PreferenceHelper.getInstance(context).remove("login_unverified_data");

            PreferenceHelper.getInstance(context).remove("branch_desktop_url");
            PreferenceHelper.getInstance(context).remove("branch_android_url");
            PreferenceHelper.getInstance(context).remove("branch_ios_url");
            PreferenceHelper.getInstance(context).remove("branch_fallback_url");
            PreferenceHelper.getInstance(context).clear();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
