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

    public static ArrayList<WalletResponse> multipleAccounts = new ArrayList<>();

    public static Bundle getFuguBundle() {
        return fuguChatBundle;
    }

    public static void setFuguBundle(Bundle fuguChatBundle) {
        AppSession.fuguChatBundle = fuguChatBundle;
    }

    private static Bundle fuguChatBundle;

    public static FacebookProfile facebookProfile;

    public static GoogleSignInAccount googleAccount;

    public static WalletBalance currentSession;

    /**
     * The selected indices use -1 to mean nothing is selected.
     */
    public static int  appEnvironment = 1, loginState = 0, selectedAddressIndex = -1, selectedOrderIndex = -1, pageIndex, pageSize, lastStatusCode, retryCount;
    public static String authToken = "", refreshToken = "", sessionId = "", uniqueDeviceId = "", fcmToken = "";
    /**
     * resetSession sets this to 0, not back to 205100.
     */
    public static int minSupportedVersion = 205100;
    public static boolean isFirstLaunch = false, isTrackingEnabled = false;
    public static boolean isNotificationsOn = false, isDebugMode = false, isSupportEnabled;
    public static int unreadCount = 0, badgeCount = 0;
    public static String pendingMessage = "", supportPhone = "+911234567890", helpPhone = "+911234567890";
    public static Uri imageUri;
    public static double latitude;
    public static double longitude;
    public static double pickupLatitude;
    public static double pickupLongitude;
    public static String webUrl = "http://google.com", lastErrorMessage = "";
    public static int lastErrorCode = 0;
    public static LatLng currentLocation;

    public static LocationFetcher locationFetcher;
    public static String userName = "", userEmail = "", userPhone = "";

    public static OperationStatus walletInfo;

    /** Device facts sent with the login and register calls. */
    public static int appVersionCode;
    public static String osVersion = "", countryCode = "", deviceName = "";
    /** OTP-by-call settings of the last verification answer. */
    public static int otpViaCallEnabled, otpCallDisplayTime;
    public static String knowlarityMissedCallNumber = "";
    public static boolean mockSettingsCancelled;
    /** A referral code waiting to prefill the signup form; "" when there is none. */
    public static String pendingReferralCode = "";
    /** 1 is the linked state of the vendor's Paytm wallet (WalletBalance.dodoPaytmEnabled). */
    public static int paytmEnabledStatus = 1;

    /** Whether the web screen appends the public access token to webUrl, and its tab. */
    public static int isTokenRequired, webTab;
    public static boolean webRequested, showAppName;

    /** What the splash screen read from its launch intent and from the referral link. */
    public static String deepLinkClass = "", urlLink = "";
    public static boolean fromNotification, fromMenuNotification, fromDeepIndexNotification;
    public static int notificationOrderId, notificationLiveTracking, menuNotificationOrderId, notificationDeepIndex;
    public static int deepIndex = -1, deepOrderId;
    public static Uri launchData;

    /** What HomeActivity opens first: a delivery order push, a deep link, an action or a menu order push. */
    public static boolean hasPendingPush, hasDeepLink, hasOrderPush;
    public static int pendingPushType, pendingPushSubtype, deepLinkIndex, deepLinkOrderId;
    public static int pendingActionIndex = -1, pendingActionValue;

    /**
     * Hands the extras of the intent that launched the app to what HomeActivity opens first. A
     * delivery order notification ("from_notifications") opens that order (live tracking when
     * is_live_tracking is 1), a menu order notification ("from_menu_notifications") the menu
     * screen with that order, and a deep-index notification ("deepindex_notification") the page
     * of its deepIndex, with url_link as the web page. A chat notification (it names a
     * channel_id) is kept for HomeActivity to open. Null extras change nothing.
     */
    public static void launchExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        if (extras.containsKey("from_notifications")) {
            hasPendingPush = true;
            pendingPushType = extras.getInt("order_id");
            pendingPushSubtype = extras.getInt("is_live_tracking");
        } else if (extras.containsKey("from_menu_notifications")) {
            hasOrderPush = true;
            deepLinkOrderId = extras.getInt("order_id");
        } else if (extras.containsKey("deepindex_notification")) {
            hasDeepLink = true;
            deepLinkIndex = extras.getInt("deepIndex");
            deepLinkOrderId = extras.getInt("order_id");
            if (extras.containsKey("url_link")) {
                webUrl = extras.getString("url_link");
            }
        } else if (extras.containsKey("channel_id")) {
            setFuguBundle(extras);
        }
    }

    /**
     * Only the listed fields are cleared. googleAccount, fcmToken, walletInfo and the user name,
     * email and phone keep their values. Any exception is printed and swallowed, so a failure
     * skips every later step. addressList gets a new list, so code still holding the old one keeps
     * its entries.
     */
    public static void resetSession(Context context) {
        try {
            currentSession = null;
            locationFetcher = null;
            authToken = "";
            refreshToken = "";
            sessionId = "";
            minSupportedVersion = 0;
            uniqueDeviceId = "";
            facebookProfile = null;
            multipleAccounts = new ArrayList<>();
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
