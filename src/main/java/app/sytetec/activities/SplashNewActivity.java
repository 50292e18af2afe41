/*
 * Runs the app's entry screen. It records how the app was launched (notification extras and
 * deep-link data from the Branch library), asks for storage and phone-state permissions, and
 * switches one layout between five visual states through applyState. Entering SPLASH_INIT waits
 * for a push device token and then tries a silent login with the stored access token, while the
 * login and signup forms post email, phone, Facebook or Google credentials through ApiClient.
 * Reply handlers do not navigate themselves: they set fields such as pendingHomeNavigation,
 * emailNotRegistered or verificationPending, and onWindowFocusChanged reads them half a second
 * after the window regains focus to open HomeActivity, the signup form or the OTP screen. State is
 * spread over instance fields and static fields of AppSession, OTPConfirmScreen and this class, so
 * the order of these steps matters.
 */
package app.sytetec.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.analytics.AnalyticsConstants;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.circle.util.dialog.ListDialog;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.config.AppConfig;
import app.sytetec.config.Environment2;
import app.sytetec.recentemail.AppDatabase;
import app.sytetec.location.LocationFetcher;
import app.sytetec.models.GetAllCitiesModel;
import app.sytetec.models.PreLoginResponse;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.session.AccessTokenStore;
import app.sytetec.session.SessionManager;
import app.sytetec.signupdata.EmailSignupData;
import app.sytetec.signupdata.FacebookSignupData;
import app.sytetec.signupdata.GoogleSignupData;
import app.sytetec.signupdata.PaytmWalletStatus;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppInitializer;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DeviceIdHelper;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.FacebookProfile;
import app.sytetec.utils.GoogleSigninActivity;
import app.sytetec.utils.LayoutScaler;
import app.sytetec.utils.LoaderUtil;
import app.sytetec.utils.PreferenceHelper;
import app.sytetec.utils.ResponseCallback;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.utils.TypefaceCache;
import app.sytetec.utils.VendorDataParser;
import app.sytetec.widgets.KeyboardLayoutWatcher;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The LocationTrackerListener side is onLocationChanged, which copies each fix into AppSession.
 * The rest of the class is callbacks wired in onCreate, and they share the fields declared below.
 */
public class SplashNewActivity extends AbstractDodoActivity implements LocationFetcher.LocationTrackerListener, ActivityListener {

    private final String TAG = SplashNewActivity.class.getSimpleName();

    /**
     * Set to true only after a successful login reply has stored the session. onWindowFocusChanged
     * clears it when it opens HomeActivity, and resetRequestFlags and the SPLASH_NO_NET state
     * clear it too. While it is true the refresh button skips continueStartup, so a second silent
     * login is not started on top of the first.
     */
    boolean pendingHomeNavigation = false;
    /**
     * Stays false through the first onResume after onCreate, so that resume neither repeats the
     * startup refresh nor asks again for the phone-state permission. Every later resume, for
     * example on return from the system settings screen, does both.
     */
    boolean wasResumed = false;
    /**
     * Becomes 1 in checkDebugTaps once both of the first two debug images have been long-pressed.
     * A long press on the third image opens the debug password dialog only while it is 1, and
     * resetDebugTaps puts it back to 0.
     */
    int debugTapState = 0;
    /**
     * Long-press marks for the first and second debug images. They may be set in either order, and
     * checkDebugTaps clears both together as soon as both are set.
     */
    boolean leftDebugTapped = false;
    boolean rightDebugTapped = false;
    /**
     * True from the Branch initSession call in onStart until its listener runs. onCreate runs
     * before onStart, so the reset to false in onCreate is followed by onStart setting it to true
     * again.
     */
    boolean branchPending = false;
    int initCount = 0;
    /**
     * Wallet type sent as reg_wallet_type and passed to OTPConfirmScreen as linked_wallet. The
     * login and register buttons set it to 0, verification replies copy reg_wallet_type from the
     * server, and a wallet-not-added registration reply sets it to the wallet-error status
     * ordinal.
     */
    int walletType = 0;
    /**
     * Parallel lists filled by loadCityAndCategories: the name at index i is shown in the picker
     * and the id at the same index is sent as city. Both stay null until the first successful
     * fetch and are replaced by new lists on each success.
     */
    private ArrayList<String> mAllCityIds;
    private ArrayList<String> mAllCityNames;
    /**
     * An empty id or category means nothing is picked yet, and the signup button refuses to submit
     * while mSelectedCityId or mSelectedCategory is empty. The picked name is only shown in
     * cityText.
     */
    private String mSelectedCityName = "", mSelectedCityId = "", mSelectedCategory = "";
    /**
     * The state whose views are currently shown. onCreate replaces the initial value with the
     * state read from the splash_state extra and passes it to applyState, which is the only other
     * place that changes it.
     */
    private SplashState state = SplashState.SPLASH_LS;
    /**
     * Outcome flags written by the login and register reply handlers and consumed by
     * onWindowFocusChanged, which checks them in the order home navigation, email, Facebook,
     * Google, verification. hasPreviousLogin is set by prefillLoginEmail and makes back from the
     * login form open MultipleAccountsActivity.
     */
    boolean emailNotRegistered = false, facebookNotRegistered = false, googleNotRegistered = false,
            verificationPending = false, hasPreviousLogin = false;
    /**
     * Values copied out of server replies for the next screen. verifyPhone, verifyAccessToken and
     * verifyErrorMessage feed proceedToOtp on the login path, notRegisteredMessage is the dialog
     * text in selectSignupMethod, pendingPhone is the login entry that was not registered, and
     * otpMessage is passed on as linked_wallet_message.
     */
    String verifyPhone = "", verifyErrorMessage = "", notRegisteredMessage = "", verifyAccessToken = "", pendingPhone = "", otpMessage = "";
    /**
     * The last registration attempt as kept by the register handlers and storeVerificationData.
     * storeOtpSignupData builds the OTP screen's signup data from these fields, so they must be
     * filled before it runs.
     */
    String signupName = "", referralCode = "", signupEmail = "", signupPhone = "", signupPassword = "";
    /**
     * The email used for OTP data on the login path: the typed email for an email login, or
     * user_email from the reply for a phone login.
     */
    private String enteredEmail = "";
    /**
     * Parallel category lists: the picker shows the name at a position and stores the id at the
     * same position in mSelectedCategory. They are cleared and refilled on each successful fetch,
     * so before the first one they are empty rather than null.
     */
    private ArrayList<String> userCategoryId = new ArrayList<>(), userCategoryName = new ArrayList<>();
    private String preLoginMessage = "Use Acme credentials to login";
    /**
     * True until the first non-empty permission result has been handled. That first pass does not
     * ask again for READ_PHONE_STATE; later passes do.
     */
    boolean firstPermissionCheck = true;

    /**
     * Permissions that requestInitialPermissions found missing; the list is copied into the array
     * that is actually requested.
     */
    List<String> pendingPermissions = new ArrayList<>();
    private static final int GOOGLE_SIGNIN_REQ_CODE_LOGIN = 1124;
    /**
     * LOCATION_REQUEST and INITIAL_REQUEST share the value 1337, and the follow-up phone-state
     * requests pass the literal 1337, so their answers also arrive in the INITIAL_REQUEST branch
     * of onRequestPermissionsResult.
     */
    private static final int LOCATION_REQUEST = 1337, INITIAL_REQUEST = LOCATION_REQUEST, PHONEST_REQUEST = 1338;
    /**
     * Default request list. On API 23 and above requestInitialPermissions replaces it with only
     * the permissions that are still missing.
     */
    private static String[] INITIAL_PERMS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Static, so the value survives a new instance of this activity. The login button sets it to
     * true for a phone-number login and to false for an email login, and prefillLoginEmail uses it
     * to decide whether to restore the phone or the email from OTPConfirmScreen.emailSignupData.
     */
    public static boolean usingPhoneLogin = false;

    private boolean hasPhoneStatePermission() {
        return (hasPermission(Manifest.permission.READ_PHONE_STATE));
    }

    /**
     * Below API 23 permissions are granted at install time, so the check short-circuits to true
     * there and checkSelfPermission is only reached on newer devices.
     */
    private boolean hasPermission(String perm) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PackageManager.PERMISSION_GRANTED == checkSelfPermission(perm));
    }

    /**
     * Handles answers to the initial request and to the follow-up READ_PHONE_STATE requests, which
     * share the request code. Storage granted moves the screen to SPLASH_INIT, and storage denied
     * with no rationale left opens the settings dialog. Phone state is then asked for again or
     * sent to settings, except on the first pass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        AppLogger.logDebug(TAG,"Permission callback called-------" + requestCode);
        if (requestCode == INITIAL_REQUEST) {
            // Both storage permissions are pre-filled as granted, so a result that lists only
            // READ_PHONE_STATE still passes the storage check below. For example, the answer to a
            // follow-up phone-state request leaves storage as granted plus the phone-state result,
            // and SPLASH_INIT is entered again.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // The platform delivers an empty result array when the request was interrupted. In
            // that case nothing here is updated and firstPermissionCheck keeps its value.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if ((perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    AppLogger.logDebug(TAG,"sms & location services permission granted");
                    applyState(SplashState.SPLASH_INIT);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Reached when a storage permission is denied and the platform will not show a
                    // rationale for one of the two, which is the case after the user chose not to
                    // be asked again. From then on only the app's settings page can grant it.
                    showSettingsDialog();
                }
                // On the first result READ_PHONE_STATE is not requested again, even if it was
                // denied. From the second result on, a denial that still allows a rationale is
                // requested again with code 1337, and a denial without one leads to the settings
                // dialog.
                if(!hasPhoneStatePermission() && !firstPermissionCheck) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 1337);
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                                ) {
                            showSettingsDialog();
                        }
                    }
                }else {
                    // Once READ_PHONE_STATE is granted, AppSession.uniqueDeviceId is read again
                    // through DeviceIdHelper, replacing the value collectDeviceInfo stored at
                    // startup. Both configuration modes use the same call.
                    if(hasPhoneStatePermission()){
                        if (AppConfig.getConfigMode() == Environment2.LIVE) {
                            AppSession.uniqueDeviceId = DeviceIdHelper.getDeviceId(this);
                        } else {
                            AppSession.uniqueDeviceId = DeviceIdHelper.getDeviceId(this);
                        }
                    }
                }
                // Cleared only after a non-empty result, so an interrupted first request still
                // counts as the first pass next time.
                firstPermissionCheck = false;
            }

            if (hasPhoneStatePermission()) {
                if ((perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                } else if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                } else {

                }
            }
        }
    }
/**
 * Set by showSettingsDialog; each call creates and shows a new dialog.
 */
SingleButtonDialog permissionDialog;

    /**
     * Shows a dialog that cannot be cancelled by back or by an outside tap. On API 23 and above
     * its button opens this app's details page in the system settings, where permissions can be
     * switched on; on older versions the button starts nothing. When the user comes back, onResume
     * checks the phone-state permission again.
     */
    private void showSettingsDialog()
    {
        permissionDialog = SingleButtonDialog.create(this)
                .setMessage("Go to app settings and enable permissions.")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }
                });
        permissionDialog.show();
    }



    /**
     * Asks at runtime only on API 23 and above. Read and write storage are added as a pair when
     * either one is missing, and READ_PHONE_STATE is added when it is missing. When all three are
     * already granted no request is made, and onRequestPermissionsResult is not called for it.
     */
    private void requestInitialPermissions() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ) {
                pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }



            // The list is copied into an array of matching size. For example, with only
            // READ_PHONE_STATE missing, the request holds that single permission.
            INITIAL_PERMS = new String[pendingPermissions.size()];
            INITIAL_PERMS = pendingPermissions.toArray(INITIAL_PERMS);

            if (pendingPermissions.size() > 0) {
                requestPermissions(INITIAL_PERMS, INITIAL_REQUEST);
            }
        }
    }

    /**
     * Called at the start of each login and registration request, so onWindowFocusChanged cannot
     * act on the outcome of an earlier reply. It leaves hasPreviousLogin, verifyAccessToken,
     * otpMessage and the signup fields alone; the reply handlers that need those overwrite them.
     */
    public void resetRequestFlags(){
        pendingHomeNavigation = false;
        emailNotRegistered = false;
        facebookNotRegistered = false;
        googleNotRegistered = false;
        verificationPending = false;

        verifyPhone = "";
        verifyErrorMessage = "";
        notRegisteredMessage = "";
        pendingPhone = "";
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts a Branch session each time the activity becomes visible, passing the launch intent's
     * data URI. On success the listener stores deepindex and order_id in AppSession; on an error
     * only the message is logged and the earlier values stay.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onStart() {
        super.onStart();
        try {
            Branch branch = Branch.getInstance((Context) SplashNewActivity.this);
            branchPending = true;
            branch.initSession(new Branch.BranchReferralInitListener() {

                @Override
                public void onInitFinished(JSONObject referringParams, BranchError error) {
                    branchPending = false;
                    if (error == null) {
                        AppLogger.logInfo("BranchConfigTest", "deep link data: " + referringParams.toString());
                        try {
                            // optInt returns the given default when a key is missing, so a session
                            // without deep-link data stores -1 as the deep index and 0 as the
                            // order id.
                            AppSession.deepIndex = referringParams.optInt("deepindex", -1);
                            AppSession.deepOrderId = referringParams.optInt("order_id", 0);
                            AppLogger.logInfo("Deeplink =", "="+AppSession.deepIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppLogger.logInfo("MyApp", error.getMessage());
                    }
                }
            }, this.getIntent().getData(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up launch data, the layout and every listener, then picks the starting state from the
     * intent. The body sits in one try block: an exception part-way prints its trace and skips the
     * remaining setup, while logSplash and the device-token push after the block still run.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Fabric.with(this, new Crashlytics());

            AppSession.launchExtras(getIntent().getExtras());

            AppInitializer.initialize(this);

            try {
                // deepLinkClass is reset to empty when the extra is missing, so a value from an
                // earlier launch in the same process does not carry over.
                if (getIntent().hasExtra("deep_link_class")) {
                    AppSession.deepLinkClass = getIntent().getStringExtra("deep_link_class");
                } else {
                    AppSession.deepLinkClass = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppSession.deepLinkClass = "";
            }


            try {
                // The three notification extras are checked in this order, and only the first one
                // present is applied. from_notifications also matters later: with
                // AppSession.fromNotification true, SPLASH_INIT calls continueStartup at once
                // instead of after 500 ms.
                if (getIntent().hasExtra("from_notifications")) {
                    AppSession.fromNotification = true;
                    // Bundle.getInt returns 0 for a missing key, so a notification without
                    // order_id or is_live_tracking stores 0.
                    AppSession.notificationOrderId = getIntent().getExtras().getInt("order_id");
                    AppSession.notificationLiveTracking = getIntent().getExtras().getInt("is_live_tracking");
                    AppLogger.logDebug(
                            "PickupFareData.fromNotification", "PickupFareData.fromNotification = " + AppSession.fromNotification);
                    AppLogger.logDebug("PickupFareData.orderId", "PickupFareData.orderId = " + AppSession.notificationOrderId);

                    AnalyticsLogger.trackValues("Notification", "App Open", "");
                } else if (getIntent().hasExtra("from_menu_notifications")) {
                    AppSession.fromMenuNotification = true;
                    AppSession.menuNotificationOrderId = getIntent().getExtras().getInt("order_id");

                    AnalyticsLogger.trackValues("Notification", "App Open", "");
                } else if (getIntent().hasExtra("deepindex_notification")) {
                    // For this extra, order_id and url_link are optional and written only when
                    // present, so otherwise the earlier values of menuNotificationOrderId and
                    // urlLink stay. A missing deepIndex falls back to 0.
                    AppSession.fromDeepIndexNotification = true;
                    if (getIntent().hasExtra("order_id"))
                        AppSession.menuNotificationOrderId = getIntent().getExtras().getInt("order_id");
                    if (getIntent().hasExtra("url_link"))
                        AppSession.urlLink = getIntent().getExtras().getString("url_link");
                    AppSession.notificationDeepIndex = getIntent().getExtras().getInt("deepIndex");
                    AppLogger.logDebug(TAG, "order_id value = " + getIntent().getExtras().getInt("order_id"));

                    AnalyticsLogger.trackValues("Notification", "App Open", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Kept so the login-form path can still pass the launch URI to HomeActivity after
            // setIntent calls in applyReferralCode or registerWithEmail have replaced the intent.
            AppSession.launchData = getIntent().getData();

            DodoApplication.getInstance().onSplashLaunched();

            // The request is made before the layout exists. Its answer arrives later through
            // onRequestPermissionsResult, which can move the screen to SPLASH_INIT.
            requestInitialPermissions();

            AppSession.mockSettingsCancelled = false;

            // After this, a session object exists only once one of the login replies in this
            // activity has parsed vendor data. onWindowFocusChanged reads
            // currentSession.vendorName on the login-form path.
            AppSession.currentSession = null;

            // The default locale and the resource configuration are set to English before
            // setContentView, so the layout inflates with English resources and collectDeviceInfo
            // later gets the country name in English.
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            setContentView(R.layout.activity_splash_new);


            try {
                // A caller that logs the user out can pass logged_out set to 1 together with a
                // message, which is shown over the splash screen.
                if (getIntent().getIntExtra("logged_out", 0) == 1) {
                    DialogUtils.showMessage(this, "", getIntent().getStringExtra("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Resets the tap and request state before any listener wired below can run.
            wasResumed = false;
            debugTapState = 0;
            resetRequestFlags();
            enteredEmail = "";
            leftDebugTapped = false;
            rightDebugTapped = false;


            rootLayout = (RelativeLayout) findViewById(R.id.root);
            // Rescales the view tree under the root layout using the fixed sizes passed here.
            // onDestroy releases the same root through LayoutScaler.release.
            new LayoutScaler(SplashNewActivity.this, rootLayout, 1134, 720, false);


            branchPending = false;
            initCount = 0;

            // The fetcher lives in AppSession and outlives this activity. It is created when null
            // and resumed otherwise, paused in onPause, and set back to null after the user
            // confirms the mock-location dialog.
            if (AppSession.locationFetcher == null) {
                AppSession.locationFetcher = new LocationFetcher(SplashNewActivity.this, 1000, 1);
            } else {
                AppSession.locationFetcher.resume();
            }

            mainLayout = (LinearLayout) findViewById(R.id.linearLayoutMain);
            scrollText = (TextView) findViewById(R.id.textViewScroll);
            initLogoImage = (ImageView) findViewById(R.id.viewInitJugnoo);
            splashLogoImage = (ImageView) findViewById(R.id.viewInitSplashJugnoo);
            initLsImage = (ImageView) findViewById(R.id.viewInitLS);
            logoLayout = (RelativeLayout) findViewById(R.id.relativeLayoutJugnooLogo);
            backImage = (ImageView) findViewById(R.id.imageViewBack);
            backSignupImage = (ImageView) findViewById(R.id.imageViewBackSignUp);
            logoImage = (ImageView) findViewById(R.id.imageViewJugnooLogo);
            debugImageOne = (ImageView) findViewById(R.id.imageViewDebug1);
            debugImageTwo = (ImageView) findViewById(R.id.imageViewDebug2);
            debugImageThree = (ImageView) findViewById(R.id.imageViewDebug3);
            addPaytmText = (TextView) findViewById(R.id.textViewAddPaytm);
            addPaytmText.setTypeface(TypefaceCache.getMavenLight(this));
            addPaytmImage = (ImageView) findViewById(R.id.imageViewAddPaytm);
            addPaytmLayout = (LinearLayout) findViewById(R.id.linearLayoutAddPatym);

            lsLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLS);
            signInTitleText = (TextView) findViewById(R.id.textViewSignInTitle);
            signInTitleText.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);
            signUpTitleText = (TextView) findViewById(R.id.textViewSignUpTitle);
            signUpTitleText.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);
            loginSignupButtonsLayout = (LinearLayout) findViewById(R.id.linearLayoutLoginSignupButtons);
            loginButton = (Button) findViewById(R.id.buttonLogin);
            loginButton.setTypeface(TypefaceCache.getMavenRegular(this));
            registerButton = (Button) findViewById(R.id.buttonRegister);
            registerButton.setTypeface(TypefaceCache.getMavenRegular(this));
            emailSignUpLoginButton = (Button) findViewById(R.id.buttonEmailSignUpLogin);
            emailSignUpLoginButton.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);
            termsText = (TextView) findViewById(R.id.textViewTerms);
            termsText.setTypeface(TypefaceCache.getLatoRegular(this));
            TextView textViewAlreadyHaveAccount = (TextView) findViewById(R.id.textViewAlreadyHaveAccount);
            textViewAlreadyHaveAccount.setTypeface(TypefaceCache.getLatoRegular(this));
            noNetLayout = (LinearLayout) findViewById(R.id.linearLayoutNoNet);
            noNetText = (TextView) findViewById(R.id.textViewNoNet);
            noNetText.setTypeface(TypefaceCache.getLatoRegular(this));
            noNetCallButton = (Button) findViewById(R.id.buttonNoNetCall);
            noNetCallButton.setTypeface(TypefaceCache.getMavenRegular(this));
            refreshButton = (Button) findViewById(R.id.buttonRefresh);
            refreshButton.setTypeface(TypefaceCache.getMavenRegular(this));

            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setInterpolator(new OvershootInterpolator());

            /*Emails suggestion*/
            String[] emailSuggestions = AppDatabase.getInstance(this).getEmails();
            // The database may return null when nothing is stored. ArrayAdapter needs an array, so
            // an empty one is used and the field simply offers no suggestions.
            if(emailSuggestions == null){
                emailSuggestions = new String[]{};
            }

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(this, R.layout.dropdown_textview, emailSuggestions);
            adapter.setDropDownViewResource(R.layout.dropdown_textview);


            loginLayout = (LinearLayout) findViewById(R.id.linearLayoutLogin);

            emailField = (AutoCompleteTextView) findViewById(R.id.editTextEmail);
            emailField.setTypeface(TypefaceCache.getLatoRegular(this));
            emailField.setAdapter(adapter);

            passwordField = (EditText) findViewById(R.id.editTextPassword);
            passwordField.setTypeface(TypefaceCache.getLatoRegular(this));
            emailRequiredText = (TextView) findViewById(R.id.textViewEmailRequired);
            emailRequiredText.setTypeface(TypefaceCache.getLatoRegular(this));
            TextView textViewLoginOr = (TextView) findViewById(R.id.textViewLoginOr);
            textViewLoginOr.setTypeface(TypefaceCache.getLatoRegular(this));
            forgotPasswordText = (TextView) findViewById(R.id.textViewForgotPassword);
            forgotPasswordText.setTypeface(TypefaceCache.getMavenRegular(this));
            emailLoginButton = (Button) findViewById(R.id.buttonEmailLogin);
            emailLoginButton.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);
            facebookLoginButton = (LinearLayout) findViewById(R.id.buttonFacebookLogin);
            googleLoginButton = (LinearLayout) findViewById(R.id.buttonGoogleLogin);
            facebookSignupButton = (LinearLayout) findViewById(R.id.buttonFacebookSignup);
            googleSignupButton = (LinearLayout) findViewById(R.id.buttonGoogleSignup);
            emailClearImage = (ImageView) findViewById(R.id.email_ph_cross);
            gstClearImage = (ImageView) findViewById(R.id.gst_cross);
            nameClearImage = (ImageView) findViewById(R.id.name_cross);
            signupEmailClearImage = (ImageView) findViewById(R.id.email_cross);
            phoneClearImage = (ImageView) findViewById(R.id.ph_cross);
            passwordClearImage = (ImageView) findViewById(R.id.password_cross);
            businessClearImage = (ImageView) findViewById(R.id.business_cross);
            cityArrowImage = (ImageView) findViewById(R.id.citydownarrow);
            categoryArrowImage = (ImageView) findViewById(R.id.categorydownarrow);
            // Every clear icon starts hidden; RequiredFieldWatcher shows one once its field has
            // text.
            emailClearImage.setVisibility(View.GONE);
            gstClearImage.setVisibility(View.GONE);
            nameClearImage.setVisibility(View.GONE);
            signupEmailClearImage.setVisibility(View.GONE);
            phoneClearImage.setVisibility(View.GONE);
            passwordClearImage.setVisibility(View.GONE);
            businessClearImage.setVisibility(View.GONE);
            signupLayout = (LinearLayout) findViewById(R.id.linearLayoutSignup);
            nameField = (EditText) findViewById(R.id.editTextSName);
            nameField.setTypeface(TypefaceCache.getMavenRegular(this));
            signupEmailField = (EditText) findViewById(R.id.editTextSEmail);
            signupEmailField.setTypeface(TypefaceCache.getMavenRegular(this));
            signupPhoneField = (EditText) findViewById(R.id.editTextSPhone);
            signupPhoneField.setTypeface(TypefaceCache.getMavenRegular(this));
            signupPasswordField = (EditText) findViewById(R.id.editTextSPassword);
            signupPasswordField.setTypeface(TypefaceCache.getMavenRegular(this));
            gstField = (EditText) findViewById(R.id.editTextGST);
            gstField.setTypeface(TypefaceCache.getMavenRegular(this));
            promoCodeField = (EditText) findViewById(R.id.editTextSPromo);
            promoCodeField.setTypeface(TypefaceCache.getMavenRegular(this));
            businessNameField = (EditText) findViewById(R.id.editTextSBusinessName);
            businessNameField.setTypeface(TypefaceCache.getMavenRegular(this));
            nameRequiredText = (TextView) findViewById(R.id.textViewSNameRequired);
            nameRequiredText.setTypeface(TypefaceCache.getMavenRegular(this));
            signupEmailRequiredText = (TextView) findViewById(R.id.textViewSEmailRequired);
            signupEmailRequiredText.setTypeface(TypefaceCache.getMavenRegular(this));
            phoneRequiredText = (TextView) findViewById(R.id.textViewSPhoneRequired);
            phoneRequiredText.setTypeface(TypefaceCache.getMavenRegular(this));
            passwordRequiredText = (TextView) findViewById(R.id.textViewSPasswordRequired);
            businessRequiredText = (TextView) findViewById(R.id.textViewBussinessRequired);
            gstLabelText = (TextView) findViewById(R.id.textViewGST);
            cityText = (TextView) findViewById(R.id.textViewSCityName);
            cityText.setTypeface(TypefaceCache.getMavenRegular(this));
            categoryText = (TextView) findViewById(R.id.textViewSCategory);
            categoryText.setTypeface(TypefaceCache.getMavenRegular(this));
            passwordRequiredText.setTypeface(TypefaceCache.getMavenRegular(this));
            businessRequiredText.setTypeface(TypefaceCache.getMavenRegular(this));
            gstLabelText.setTypeface(TypefaceCache.getMavenRegular(this));
            TextView textViewSignupOr = (TextView) findViewById(R.id.textViewSignupOr);
            textViewSignupOr.setTypeface(TypefaceCache.getMavenRegular(this));
            TextView textViewSPhone91 = (TextView) findViewById(R.id.textViewSPhone91);
            textViewSPhone91.setTypeface(TypefaceCache.getMavenRegular(this));
            signupButton = (Button) findViewById(R.id.buttonEmailSignup);
            signupButton.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);
            termsSignupText = (TextView) findViewById(R.id.textViewSTerms);
            termsSignupText.setTypeface(TypefaceCache.getLatoRegular(this));
            // Starts the terms-URL request. Its reply arrives after onCreate, so the visibility
            // set just below from the stored URL is what shows first, and the reply may change it.
            loadTermsUrl();

            fbText = (TextView) findViewById(R.id.fb_text);
            fbText.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);
            googleText = (TextView) findViewById(R.id.google_text);
            googleText.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);
            fbSignupText = (TextView) findViewById(R.id.fb_signup_text);
            fbSignupText.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);
            googleSignupText = (TextView) findViewById(R.id.google_signup_text);
            googleSignupText.setTypeface(TypefaceCache.getMavenRegular(this), Typeface.BOLD);

            // The link is visible when an earlier run stored a terms URL and hidden otherwise.
            if (!TextUtils.isEmpty(PreferenceHelper.getInstance(this).getString("sp_tnc_url", ""))) {
                termsSignupText.setVisibility(View.VISIBLE);
            } else {
                termsSignupText.setVisibility(View.GONE);
            }

            // Taps on the background or on the logo hide the keyboard.
            rootLayout.setOnClickListener(onClickListenerKeybordHide);
            logoLayout.setOnClickListener(onClickListenerKeybordHide);


            KeyboardLayoutWatcher keyboardLayoutWatcher = new KeyboardLayoutWatcher(mainLayout, scrollText,
                    new KeyboardLayoutWatcher.KeyboardLayoutListener() {
                        @Override
                        public void onKeyboardShown() {
                        }

                        @Override
                        public void onKeyboardHidden() {
                        }
                    }
            );
            keyboardLayoutWatcher.setEnabled(false);

            this.mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutWatcher);

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh login starts with wallet type 0; a verification reply may set it
                    // again.
                    walletType = 0;
                    applyState(SplashState.LOGIN);
                }
            });

            emailSignUpLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the register button's handler, so both set the email method and
                    // wallet type 0.
                    registerButton.performClick();
                }
            });

            // Registration from the splash buttons is an email signup. Social signups reach SIGNUP
            // through selectSignupMethod after a not-registered reply.
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    walletType = 0;
                    signupMethod = SignupMethod.EMAIL;
                    applyState(SplashState.SIGNUP);
                }
            });

            termsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            noNetCallButton.setVisibility(View.GONE);
            noNetCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.dialPhone(SplashNewActivity.this, AppConfig.loadSupportNumber(SplashNewActivity.this));
                }
            });

            // Used both by the user and by refreshSplash. It restarts the startup chain unless
            // home navigation is already pending, then shows the SPLASH_INIT views directly
            // without changing the state field. For example, from SPLASH_NO_NET the state stays
            // SPLASH_NO_NET until continueStartup leads to another applyState.
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!pendingHomeNavigation) {
                        continueStartup();
                    }
                    initLogoImage.setVisibility(View.VISIBLE);
                    splashLogoImage.setVisibility(View.VISIBLE);
                    initLsImage.setVisibility(View.VISIBLE);
                    logoLayout.setVisibility(View.VISIBLE);
                    lsLayout.setVisibility(View.VISIBLE);
                    loginSignupButtonsLayout.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.GONE);
                    signupLayout.setVisibility(View.GONE);
                }
            });

            backSignupImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backImage.performClick();
                }
            });

            // The keyboard is hidden first and the action waits 200 ms. The state is read when the
            // delay ends, not at the click.
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(SplashNewActivity.this, emailField);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SplashState.LOGIN == state) {
                                onLoginBack();
                            } else if (SplashState.SIGNUP == state) {
                                onSignupBack();
                            }
                        }
                    }, 200);
                }
            });

            // Short taps on the debug images only hide the keyboard; the long-press listeners
            // below carry the debug gesture.
            debugImageOne.setOnClickListener(onClickListenerKeybordHide);

            debugImageTwo.setOnClickListener(onClickListenerKeybordHide);

            debugImageThree.setOnClickListener(onClickListenerKeybordHide);

            // Long-pressing the first two debug images arms the third one, which opens the debug password dialog
            debugImageOne.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false means the long press is not consumed, so the short-click
                    // listener also runs on release and hides the keyboard.
                    leftDebugTapped = true;
                    // Either order works: each long press sets its own flag, and checkDebugTaps
                    // arms the gesture once both are set.
                    checkDebugTaps();
                    return false;
                }
            });

            debugImageTwo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    rightDebugTapped = true;
                    checkDebugTaps();
                    return false;
                }
            });

            debugImageThree.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only an armed gesture opens the dialog, and it is disarmed right after, so
                    // the whole sequence must be repeated before the dialog can open again.
                    if (debugTapState == 1) {
                        showDebugPasswordDialog(SplashNewActivity.this);
                        resetDebugTaps();
                    }
                    return false;
                }
            });

            cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lists the fetched city names. The lists come from loadCityAndCategories,
                    // which runs each time SIGNUP is entered.
                    showCityPicker();
                }
            });

            categoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategoryPicker();
                }
            });

            // The arrow icons forward to the text views, so each pair opens the same picker.
            cityArrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityText.performClick();
                }
            });

            categoryArrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryText.performClick();
                }
            });

            // Two text watchers run on this field: this one toggles the required label and the
            // clear icon, and the one added further down limits the length.
            emailField.addTextChangedListener(new RequiredFieldWatcher(emailField, emailRequiredText, emailClearImage));
            emailField.setOnFocusChangeListener(new RequiredFocusListener(emailRequiredText, emailField));
            // The password field only clears its error on blur; it has no required label.
            passwordField.setOnFocusChangeListener(onFocusChangeListener);

            // Checks in order: empty entry, empty password, then a digits-only entry as a phone
            // number and anything else as an email. A phone is normalized, validated and prefixed
            // with +91 before it is sent. For example, an entry such as abc that is not a valid
            // email fails both paths and shows "Please enter valid email".
            emailLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(SplashNewActivity.this, emailField);

                    // A fresh attempt allows navigation again; handleUpdatePopup sets this to
                    // false while an update dialog is open.
                    canNavigate = true;

                    final String emailOrPhone = emailField.getText().toString().trim();
                    String password = passwordField.getText().toString().trim();

                    if ("".equalsIgnoreCase(emailOrPhone)) {
                        emailField.requestFocus();
                        emailField.setError(getResources().getString(R.string.nl_login_email_empty_error));
                        emailRequiredText.setVisibility(View.GONE);
                    } else if ("".equalsIgnoreCase(password)) {
                        passwordField.requestFocus();
                        passwordField.setError(getResources().getString(R.string.nl_login_empty_password_error));
                    } else if (AppUtils.isDigitsOnly(emailOrPhone)) {
                        String normalizedPhone = AppUtils.normalizePhone(emailOrPhone);
                        if (!AppUtils.isValidPhone(normalizedPhone)) {
                            emailField.requestFocus();
                            emailField.setError(getResources().getString(R.string.nl_login_invalid_email_error));
                            emailRequiredText.setVisibility(View.GONE);
                        } else {
                            // The +91 prefix is added only after validation, so isValidPhone sees
                            // the normalized digits without the country code.
                            String phone = "+91" + normalizedPhone;
                            loginWithEmailOrPhone(SplashNewActivity.this, phone, password, true);
                            usingPhoneLogin = true;
                        }
                    } else if (AppUtils.isValidEmail(emailOrPhone)) {
                        // Remembered for the OTP data in case the reply requires phone
                        // verification.
                        enteredEmail = emailOrPhone;
                        loginWithEmailOrPhone(SplashNewActivity.this, emailOrPhone, password, false);
                        usingPhoneLogin = false;
                    } else {
                        emailField.requestFocus();
                        emailField.setError("Please enter valid email");
                        emailRequiredText.setVisibility(View.GONE);
                    }

                }
            });

            emailField.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Digits-only text is treated as a phone number and capped at 10 characters;
                    // anything else lifts the cap to 1000. For example, typing 12345 keeps the cap
                    // at 10, and adding the letter a switches it to 1000.
                    if(AppUtils.isDigitsOnly(s.toString())){
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(10);
                        emailField.setFilters(FilterArray);
                    }
                    else{
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(1000);
                        emailField.setFilters(FilterArray);
                    }
                }
            });

            facebookLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection a confirm dialog appears. Its primary button clicks
                    // this button again, so the network check runs once more.
                    if (isNetworkAvailable()) {
                        AppUtils.hideKeyboard(SplashNewActivity.this, emailField);

                        // The Facebook result comes back through onActivityResult into
                        // facebookCallbackManager, and LoaderUtil then reports the profile to
                        // onDataReceived below.
                        loginHelper.startFacebookLogin();
                    } else {
                        DialogUtils.showConfirm(SplashNewActivity.this, "CONNECTION LOST", "Oops! Your Internet in not working.\nPlease try again.",
                                new AppUtils.ViewClickListener() {

                                    @Override
                                    public void onSecondaryClick(View v) {
                                    }

                                    @Override
                                    public void onPrimaryClick(View v) {
                                        facebookLoginButton.performClick();
                                    }
                                });
                    }
                }
            });

            googleLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetworkAvailable()) {
                        AppUtils.hideKeyboard(SplashNewActivity.this, emailField);
                        // The Google account comes back in onActivityResult under
                        // GOOGLE_SIGNIN_REQ_CODE_LOGIN, and only a RESULT_OK answer leads to
                        // loginWithGoogle.
                        startActivityForResult(new Intent(SplashNewActivity.this, GoogleSigninActivity.class), GOOGLE_SIGNIN_REQ_CODE_LOGIN);
                    } else {
                        DialogUtils.showConfirm(SplashNewActivity.this, "CONNECTION LOST", "Oops! Your Internet in not working.\nPlease try again.",
                                new AppUtils.ViewClickListener() {

                                    @Override
                                    public void onSecondaryClick(View v) {
                                    }

                                    @Override
                                    public void onPrimaryClick(View v) {
                                        googleLoginButton.performClick();
                                    }
                                });
                    }
                }
            });

            forgotPasswordText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(SplashNewActivity.this, emailField);
                    // The typed text is handed over through a static field of ForgotPasswordScreen
                    // before this activity finishes.
                    ForgotPasswordScreen.prefillEmail = emailField.getText().toString();
                    startActivity(new Intent(SplashNewActivity.this, ForgotPasswordScreen.class));
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    finish();
                }
            });

            // Created before loginHelper because LoaderUtil takes it, and kept so onActivityResult
            // can forward every unrecognised request code to it.
            facebookCallbackManager = CallbackManager.Factory.create();

            loginHelper = new LoaderUtil(this, facebookCallbackManager, new ResponseCallback() {
                @Override
                public void onDataReceived(FacebookProfile facebookProfile) {
                    // The profile is kept in AppSession because loginWithFacebook,
                    // prefillSignupFields, registerWithFacebook and proceedToOtp all read it
                    // later.
                    AppSession.facebookProfile = facebookProfile;
                    // The Facebook login request is sent only while the login or signup form is
                    // showing. The signup button reuses this login flow, and a not-registered
                    // reply later turns it into a Facebook signup.
                    if (SplashState.LOGIN == state || SplashState.SIGNUP == state) {
                        loginWithFacebook(SplashNewActivity.this);
                    }
                }

                @Override
                public void onMessage(String msg) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });

            emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any keyboard action on the email field moves focus to the password, and any
                    // action on the password submits the form.
                    passwordField.requestFocus();
                    return true;
                }
            });

            passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    emailLoginButton.performClick();
                    return true;
                }
            });

            //SignUpScreen
            nameField.addTextChangedListener(new RequiredFieldWatcher(nameField, nameRequiredText, nameClearImage));
            // The GST field's label is passed as its required label, so it hides while GST text is
            // present and shows again when the field is emptied.
            signupEmailField.addTextChangedListener(new RequiredFieldWatcher(signupEmailField, signupEmailRequiredText, signupEmailClearImage));
            businessNameField.addTextChangedListener(new RequiredFieldWatcher(businessNameField, businessRequiredText, businessClearImage));
            gstField.addTextChangedListener(new RequiredFieldWatcher(gstField, gstLabelText, gstClearImage));
            signupPhoneField.addTextChangedListener(new RequiredFieldWatcher(signupPhoneField, phoneRequiredText, phoneClearImage));
            signupPasswordField.addTextChangedListener(new RequiredFieldWatcher(signupPasswordField, passwordRequiredText, passwordClearImage));

            // Each clear icon empties its own field. The emptied text then passes through that
            // field's RequiredFieldWatcher, which shows the required label and hides the icon.
            gstClearImage.setOnClickListener(new ClearFieldListener(gstField));
            nameClearImage.setOnClickListener(new ClearFieldListener(nameField));
            signupEmailClearImage.setOnClickListener(new ClearFieldListener(signupEmailField));
            phoneClearImage.setOnClickListener(new ClearFieldListener(signupPhoneField));
            passwordClearImage.setOnClickListener(new ClearFieldListener(signupPasswordField));
            businessClearImage.setOnClickListener(new ClearFieldListener(businessNameField));
            emailClearImage.setOnClickListener(new ClearFieldListener(emailField));

            nameField.setOnFocusChangeListener(new RequiredFocusListener(nameRequiredText, nameField));
            signupEmailField.setOnFocusChangeListener(new RequiredFocusListener(signupEmailRequiredText, signupEmailField));
            signupPhoneField.setOnFocusChangeListener(new RequiredFocusListener(phoneRequiredText, signupPhoneField));
            signupPasswordField.setOnFocusChangeListener(new RequiredFocusListener(passwordRequiredText, signupPasswordField));
            businessNameField.setOnFocusChangeListener(new RequiredFocusListener(businessRequiredText, businessNameField));
            gstField.setOnFocusChangeListener(new RequiredFocusListener(gstLabelText, gstField));
            promoCodeField.setOnFocusChangeListener(onFocusChangeListener);

            // Validates the signup form in a fixed order and stops at the first problem, focusing
            // that field and showing its error while hiding its required label. Only when every
            // check passes is the phone prefixed, the referral code saved and the request sent by
            // the method held in signupMethod.
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppUtils.hideKeyboard(SplashNewActivity.this, nameField);

                    String name = nameField.getText().toString().trim();
                    if (name.length() > 0) {
                        // Upper-cases only the first character; for example, shop owner becomes
                        // Shop owner.
                        name = name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
                    }
                    String refCode = promoCodeField.getText().toString().trim();
                    String businessName = businessNameField.getText().toString().trim();

                    String email = signupEmailField.getText().toString().trim();
                    if (SignupMethod.FACEBOOK == signupMethod && email.equalsIgnoreCase("")) {
                        email = "n@n.c";
                    }
                    String phone = signupPhoneField.getText().toString().trim();
                    String password = signupPasswordField.getText().toString().trim();

                    // A name that starts with a dot is rejected like an empty one.
                    if ("".equalsIgnoreCase(name) || name.startsWith(".")) {
                        nameField.requestFocus();
                        nameField.setError("Please enter name");
                        nameRequiredText.setVisibility(View.GONE);
                    } else if (!AppUtils.containsLetter(name)) {
                        nameField.requestFocus();
                        nameField.setError("Please enter at least one alphabet");
                        nameRequiredText.setVisibility(View.GONE);
                    } else if ("".equalsIgnoreCase(email)) {
                        signupEmailField.requestFocus();
                        signupEmailField.setError("Please enter email id");
                        signupEmailRequiredText.setVisibility(View.GONE);
                    } else if (!AppUtils.isValidEmail(email)) {
                        signupEmailField.requestFocus();
                        signupEmailField.setError("Please enter valid email id");
                        signupEmailRequiredText.setVisibility(View.GONE);
                    } else if ("".equalsIgnoreCase(phone)) {
                        signupPhoneField.requestFocus();
                        signupPhoneField.setError("Please enter phone number");
                        phoneRequiredText.setVisibility(View.GONE);
                    } else if (!AppUtils.isValidPhone(AppUtils.normalizePhone(phone))) {
                        signupPhoneField.requestFocus();
                        signupPhoneField.setError("Please enter valid phone number");
                        phoneRequiredText.setVisibility(View.GONE);
                    } else if ("".equalsIgnoreCase(password)) {
                        signupPasswordField.requestFocus();
                        signupPasswordField.setError("Please enter password");
                        passwordRequiredText.setVisibility(View.GONE);
                    } else if (password.length() < 6) {
                        signupPasswordField.requestFocus();
                        signupPasswordField.setError("Password must be of atleast six characters");
                        passwordRequiredText.setVisibility(View.GONE);
                    } else if (businessNameField.getText().toString().trim().length() == 0) {
                        businessNameField.requestFocus();
                        businessNameField.setError("Please enter business name");
                        businessRequiredText.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(gstField.getText().toString().trim()) && !AppUtils.isValidGstin(gstField.getText().toString().trim())) {
                        gstField.requestFocus();
                        gstField.setError("Please enter valid GST");
                        gstLabelText.setVisibility(View.GONE);
                    } else if ("".equalsIgnoreCase(mSelectedCityId)) {
                        cityText.requestFocus();
                        cityText.setError("Please select city");
                    } else if ("".equalsIgnoreCase(mSelectedCategory)) {
                        categoryText.requestFocus();
                        categoryText.setError("Please select category");
                    } else {
                        phone = "+91" + AppUtils.normalizePhone(phone);

                        // The referral code is stored in preferences before the request, so it is
                        // kept even if the request fails.
                        PreferenceHelper.getInstance(SplashNewActivity.this).putString("sp_referral_code", refCode);

                        if (SignupMethod.FACEBOOK == signupMethod) {
                            // The email field may have been edited if it was enabled. The profile
                            // takes the field's text, so registerWithFacebook, which reads
                            // AppSession.facebookProfile, sends the edited address.
                            if (!AppSession.facebookProfile.email.equalsIgnoreCase(signupEmailField.getText().toString().trim())) {
                                AppSession.facebookProfile.setEmail(signupEmailField.getText().toString().trim());
                            }
                            registerWithFacebook(SplashNewActivity.this, refCode, phone, password, walletType,businessName);
                        } else if (SignupMethod.GOOGLE == signupMethod) {
                            registerWithGoogle(SplashNewActivity.this, refCode, phone, password, walletType,businessName,name,email);
                        } else {
                            registerWithEmail(SplashNewActivity.this, name, refCode, email, phone, password, walletType,businessName);
                        }
                    }
                }
            });

            // The social signup buttons reuse the login buttons, so a Facebook or Google signup
            // begins as a login, and a not-registered reply leads to the signup form with the
            // method prefilled.
            facebookSignupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facebookLoginButton.performClick();
                }
            });

            googleSignupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    googleLoginButton.performClick();
                }
            });


            // Keyboard actions walk through name, email, phone, password and business name, and
            // the action on the business name submits the form. The promo code and GST fields are
            // not part of this chain.
            nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    signupEmailField.requestFocus();
                    return true;
                }
            });

            signupEmailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    signupPhoneField.requestFocus();
                    return true;
                }
            });

            signupPhoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    signupPasswordField.requestFocus();
                    return true;
                }
            });

            signupPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    businessNameField.requestFocus();
                    return true;
                }
            });

            businessNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    signupButton.performClick();
                    return true;
                }
            });

            termsSignupText.setOnClickListener(new View.OnClickListener() {//showing terms and conditions text
                @Override
                public void onClick(View v) {
                    try {
                        AppLogger.logDebug(TAG, "pref_tnc_url = " + PreferenceHelper.getInstance(SplashNewActivity.this).getString("sp_tnc_url", ""));
                        // Opens the stored URL in a browser only when it matches Patterns.WEB_URL;
                        // anything else is ignored.
                        if (Patterns.WEB_URL.matcher(PreferenceHelper.getInstance(SplashNewActivity.this).getString("sp_tnc_url", "")).matches()) {

                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(PreferenceHelper.getInstance(SplashNewActivity.this).getString("sp_tnc_url", "")));
                                startActivity(browserIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Fills AppSession with version, OS, country, device name and device id, which the
            // login and register requests send.
            collectDeviceInfo();

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Maps the splash_state extra to a state by its code. Unknown codes and the
            // SPLASH_NO_NET code both fall back to SPLASH_INIT; for example, 3 opens the login
            // form while 2 runs the normal startup. Without the extra, the startup state is used
            // as well.
            try {
                if (getIntent().hasExtra("splash_state")) {
                    int splashStateOrdinal = getIntent().getIntExtra("splash_state", SplashState.SPLASH_INIT.getOrdinal());
                    if (SplashState.LOGIN.getOrdinal() == splashStateOrdinal) {
                        state = SplashState.LOGIN;
                    } else if (SplashState.SIGNUP.getOrdinal() == splashStateOrdinal) {
                        state = SplashState.SIGNUP;
                    } else if (SplashState.SPLASH_LS.getOrdinal() == splashStateOrdinal) {
                        state = SplashState.SPLASH_LS;
                    } else {
                        state = SplashState.SPLASH_INIT;
                    }
                } else {
                    state = SplashState.SPLASH_INIT;
                }
            } catch (Exception e) {
                e.printStackTrace();
                state = SplashState.SPLASH_INIT;
            }

            // Entering SPLASH_INIT here schedules continueStartup, which leads to the silent
            // login.
            applyState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }

        logSplash();

        try {
            // The token is skipped when it equals not_found. Otherwise it is registered with the
            // analytics client of DodoApplication, and any error is only printed.
            if (!DodoApplication.getInstance().getDeviceToken().equalsIgnoreCase("not_found")) {
                DodoApplication.getInstance().getCleverTap().data.pushFcmRegistrationId(DodoApplication.getInstance().getDeviceToken(), true);
                AppLogger.logDebug("Token", "Clavertap token = " + DodoApplication.getInstance().getDeviceToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The picker returns a position, which is the index into both city lists. The error on
     * cityText is cleared once a city is chosen.
     */
    private void showCityPicker() {
        ListDialog.create(SplashNewActivity.this)
                .showSelectionDialog("Select City", mAllCityNames, new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemSelected(int position, int itemId) {
                        mSelectedCityName = mAllCityNames.get(position);
                        cityText.setText(mSelectedCityName);
                        mSelectedCityId = mAllCityIds.get(position);
                        cityText.setError(null);
                    }
                });
    }

    private void showCategoryPicker() {

        ListDialog.create(SplashNewActivity.this)
                .showSelectionDialog("Select Category", userCategoryName, new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemSelected(int position, int itemId) {

                        // The stored value is the category id at the chosen position; the name at
                        // the same position is only displayed.
                        mSelectedCategory = userCategoryId.get(position);
                        categoryText.setText(userCategoryName.get(position));
                        categoryText.setError(null);
                    }
                });
    }

    private void logSplash() {
        AppLogger.logError("Splash", "temp");

    }


    /**
     * Applies a fixed visibility table for the five states, records the new state, then runs that
     * state's entry step. SPLASH_INIT starts continueStartup, LOGIN prefills the login email, and
     * SIGNUP resets and prefills the signup form. SPLASH_LS and SPLASH_NO_NET have no entry step.
     */
    private void applyState(SplashState nextState) {
        switch (nextState) {
            case SPLASH_INIT:
                initLogoImage.setVisibility(View.VISIBLE);
                splashLogoImage.setVisibility(View.VISIBLE);
                initLsImage.setVisibility(View.VISIBLE);
                logoLayout.setVisibility(View.VISIBLE);
                lsLayout.setVisibility(View.VISIBLE);
                loginSignupButtonsLayout.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                signupLayout.setVisibility(View.GONE);
                AppLogger.logVerbose("visibility is ", "--> " + loginSignupButtonsLayout.getVisibility());
                break;

            // The splash buttons under the small logo; no startup work runs from this state.
            case SPLASH_LS:
                initLogoImage.setVisibility(View.GONE);
                splashLogoImage.setVisibility(View.VISIBLE);
                initLsImage.setVisibility(View.GONE);
                logoLayout.setVisibility(View.VISIBLE);
                lsLayout.setVisibility(View.VISIBLE);
                loginSignupButtonsLayout.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                signupLayout.setVisibility(View.GONE);
                break;

            case SPLASH_NO_NET:
                initLogoImage.setVisibility(View.GONE);
                splashLogoImage.setVisibility(View.VISIBLE);
                initLsImage.setVisibility(View.GONE);
                logoLayout.setVisibility(View.VISIBLE);
                lsLayout.setVisibility(View.VISIBLE);
                loginSignupButtonsLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                signupLayout.setVisibility(View.GONE);
                // Moving to the no-network view drops any pending home navigation, so a late focus
                // change does not open HomeActivity from there.
                pendingHomeNavigation = false;
                break;

            case LOGIN:
                initLogoImage.setVisibility(View.GONE);
                splashLogoImage.setVisibility(View.GONE);
                initLsImage.setVisibility(View.GONE);
                logoLayout.setVisibility(View.GONE);
                lsLayout.setVisibility(View.GONE);
                loginSignupButtonsLayout.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                signupLayout.setVisibility(View.GONE);
                break;

            case SIGNUP:
                // Each entry into SIGNUP fetches cities and categories again and resets the picker
                // labels and errors; the picked ids themselves are not touched here.
                loadCityAndCategories();
                cityText.setText("City");
                categoryText.setText("Select category");
                cityText.setError(null);
                categoryText.setError(null);
                initLogoImage.setVisibility(View.GONE);
                splashLogoImage.setVisibility(View.GONE);
                initLsImage.setVisibility(View.GONE);
                logoLayout.setVisibility(View.GONE);
                lsLayout.setVisibility(View.GONE);
                loginSignupButtonsLayout.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                signupLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // The field is set after the views, so the entry steps below see the new state.
        state = nextState;


        // A notification launch skips the 500 ms pause before startup. Each entry into SPLASH_INIT
        // posts its own run.
        if (SplashState.SPLASH_INIT == state) {
            if (!AppSession.fromNotification) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueStartup();
                    }
                }, 500);
            } else {
                continueStartup();
            }
        } else if (SplashState.LOGIN == state) {
            prefillLoginEmail();
        } else if (SplashState.SIGNUP == state) {
            prepareSignupFields();
        }
    }

    /**
     * Arms the gesture once both flags are set: debugTapState becomes 1, the background flashes
     * the pressed theme colour for 200 ms, and both flags are cleared so the arming is held only
     * in debugTapState.
     */
    private void checkDebugTaps() {
        if (leftDebugTapped && rightDebugTapped) {
            debugTapState = 1;
            rootLayout.setBackgroundColor(getResources().getColor(R.color.theme_color_pressed));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }, 200);
            leftDebugTapped = false;
            rightDebugTapped = false;
        }
    }

    private void resetDebugTaps() {
        leftDebugTapped = false;
        rightDebugTapped = false;
        debugTapState = 0;
    }

    /**
     * An empty code does nothing. Otherwise deep-link navigation is dropped, the email method is
     * chosen, and the intent is replaced by one carrying only referral_code, which
     * prepareSignupFields puts into the promo field when SIGNUP is entered. Any other extras of
     * the old intent are gone after this.
     */
    private void applyReferralCode(String referralCode) {
        if (!"".equalsIgnoreCase(referralCode)) {
            AppSession.deepIndex = -1;
            signupMethod = SignupMethod.EMAIL;
            setIntent(new Intent().putExtra("referral_code", referralCode));
            applyState(SplashState.SIGNUP);
        }
    }

    /**
     * First refuses to continue while the location is mocked. Otherwise it requests the Firebase
     * token and checks whether a registration id is stored: with one it goes straight to the
     * silent login, without one it waits for onNewIntent or the one-second retry.
     */
    public void continueStartup() {
        boolean isMockLocation = false;
        if (AppSession.locationFetcher != null) {
            Location currentLoc = AppSession.locationFetcher.getLocation();
            isMockLocation = AppUtils.isMockLocation(currentLoc);
        }

        // Confirming opens the developer settings and finishes this activity. The shared fetcher
        // is paused and dropped, so the next launch creates a new one.
        if (isMockLocation) {
            SingleButtonDialog.create(this)
                    .setMessage(getString(R.string.disable_mock_location))
                    .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                            finish();
                            if (AppSession.locationFetcher != null) {
                                AppSession.locationFetcher.pause();
                            }
                            AppSession.locationFetcher = null;
                        }
                    })
                    .show();
        } else {
            try {

                // getToken is called for its side effect of starting token generation; its return
                // value is not used.
                FirebaseInstanceId.getInstance().getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty stored registration id means no device token has been saved yet.
            if (SharedPreferenceHelper.getString(R.string.pref_registration_id).isEmpty()) {

                // No device token yet: retry after a second, or earlier when onNewIntent delivers it
                getHandler().removeCallbacks(getRetryRunnable());
                // Removing first keeps at most one retry queued, since the same runnable instance
                // is posted each time. The retry calls onDeviceTokenReady directly rather than
                // checking the preference again, so the silent login goes ahead after one second
                // whether or not a token arrived.
                getHandler().postDelayed(getRetryRunnable(), 1000);

            } else {

                onDeviceTokenReady();
            }
        }
    }

    /**
     * Created on first use and then reused, so removeCallbacks in continueStartup and onNewIntent
     * works on the same queue the retry was posted to.
     */
    private Handler handler = null;
    private Runnable retryRunnable = null;

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * A single instance is kept because Handler.removeCallbacks matches by identity; a new
     * Runnable on each call could not be cancelled.
     */
    private Runnable getRetryRunnable() {
        if (retryRunnable == null) {
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    AppLogger.logInfo(TAG, "getRunnableGoToAccessToken running");
                    onDeviceTokenReady();
                }
            };
        }
        return retryRunnable;
    }


    /**
     * Intents delivered to the running activity replace getIntent. One carrying device_token
     * cancels the pending one-second retry and starts the silent login at once; for example, a
     * token arriving 400 ms after continueStartup leads to one login call, not two.
     */
    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        try {
            if (intent.hasExtra("device_token")) {
                getHandler().removeCallbacks(getRetryRunnable());

                onDeviceTokenReady();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any loader and starts the access-token login. Exceptions are printed, and the
     * screen stays as it is.
     */
    private void onDeviceTokenReady() {
        try {
            DialogUtils.hideLoader();
            AppLogger.logInfo("deviceToken received", "> " + DodoApplication.getInstance().getDeviceToken());
            loginWithAccessToken(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the shared location fetcher running while the screen is visible and repeats the
     * startup refresh after the first resume. From the second resume on, it asks again for
     * READ_PHONE_STATE, or sends the user to settings, while that permission is still missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppSession.locationFetcher == null) {
            AppSession.locationFetcher = new LocationFetcher(SplashNewActivity.this, 1000, 1);
        } else {
            AppSession.locationFetcher.resume();
        }
        // refreshSplash does nothing on this first resume, because wasResumed is still false until
        // the end of this method.
        refreshSplash();
        if(!hasPhoneStatePermission()) {
            if (wasResumed) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 1337);
                } else {
                    if (wasResumed &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                            ) {
                        showSettingsDialog();
                    }
                }
            }
        }
        // Set after the checks above, so the first resume after onCreate skips them.
        wasResumed = true;
        // Only logs whether Branch auto deep linking launched the activity. getString throws
        // JSONException when the latest params have no deepindex, and that is caught here.
        if (Branch.isAutoDeepLinkLaunch(this)) {
            try {
                AppLogger.logInfo("askdj", "Launched by Branch on auto deep linking!" + "\n\n" +
                        Branch.getInstance().getLatestReferringParams().getString("deepindex"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppLogger.logInfo("askdj", "Launched by normal application flow");
        }

    }

    /**
     * Re-runs startup through the refresh button, but not on the login or signup form and not on
     * the first resume. For example, coming back from the system settings while in SPLASH_NO_NET
     * starts the silent login again.
     */
    public void refreshSplash() {
        if (SplashState.LOGIN != state && SplashState.SIGNUP != state && wasResumed) {
            refreshButton.performClick();
        }
    }

    @Override
    protected void onPause() {
        try {
            // The fetcher may already be null after the mock-location dialog dropped it. The
            // resulting exception is caught, so super.onPause still runs.
            AppSession.locationFetcher.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Routes results by request code. For 1000, a cancelled result is recorded in
     * AppSession.mockSettingsCancelled; the Google code logs in with the returned account on
     * RESULT_OK; every other code goes to the Facebook callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (1000 == requestCode) {
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        AppSession.mockSettingsCancelled = true;
                        break;
                }
            } else if (requestCode == GOOGLE_SIGNIN_REQ_CODE_LOGIN) {
                if (RESULT_OK == resultCode) {
                    // The account is kept in AppSession because prefillSignupFields,
                    // registerWithGoogle and proceedToOtp read it later.
                    AppSession.googleAccount = (GoogleSignInAccount) data.getParcelableExtra("google_parcel");
                    loginWithGoogle(this);
                }
            } else {
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the replies that every caller treats the same way. An invalid access token logs out
     * with the expired dialog, and the two message statuses show the reply's error or message.
     * Each of these hides the loader and returns true, so the caller skips its own handling.
     * Anything else, including a parse failure, returns false.
     */
    public static boolean handleAuthError(Activity activity, JSONObject jObj) {
        try {
            int logout = 0;
            // flag takes precedence: a reply with both keys is judged by flag, and one with
            // neither by 0.
            if (jObj.has("flag")) {
                logout = jObj.getInt("flag");
            } else if (jObj.has("status")) {
                logout = jObj.getInt("status");
            }
            if (ResponseStatus.INVALID_ACCESS_TOKEN.getOrdinal() == logout) {
                DialogUtils.hideLoader();
                SessionManager.logoutWithExpiredDialog(activity);
                return true;
            } else if (ResponseStatus.SHOW_ERROR_MESSAGE.getOrdinal() == logout) {
                DialogUtils.hideLoader();
                DialogUtils.showMessage(activity, "", jObj.getString("error"));
                return true;
            } else if (ResponseStatus.SHOW_MESSAGE.getOrdinal() == logout) {
                DialogUtils.hideLoader();
                DialogUtils.showMessage(activity, "", jObj.getString("message"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same handling as handleAuthError but reads only status. A reply without status throws inside
     * the try and returns false.
     */
    public static boolean handleStatusError(Activity activity, JSONObject jObj) {
        try {
            int status = jObj.getInt("status");
            if (ResponseStatus.INVALID_ACCESS_TOKEN.getOrdinal() == status) {
                DialogUtils.hideLoader();
                SessionManager.logoutWithExpiredDialog(activity);
                return true;
            } else if (ResponseStatus.SHOW_ERROR_MESSAGE.getOrdinal() == status) {
                DialogUtils.hideLoader();
                DialogUtils.showMessage(activity, "", jObj.getString("error"));
                return true;
            } else if (ResponseStatus.SHOW_MESSAGE.getOrdinal() == status) {
                DialogUtils.hideLoader();
                DialogUtils.showMessage(activity, "", jObj.getString("message"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Navigation after a reply happens here, 500 ms after each focus change and only if the window
     * has focus then. A dialog shown by a reply takes focus, so the action waits until it is
     * dismissed and focus comes back. In the splash states only home navigation is handled; on the
     * forms the flags are checked in a fixed order and the first one set wins.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashState.SPLASH_LS == state || SplashState.SPLASH_INIT == state || SplashState.SPLASH_NO_NET == state) {
                    // canNavigate is false while an update dialog is open, so a successful login
                    // with an optional update waits until that dialog's cancel sets it back to
                    // true.
                    if (hasWindowFocus() && pendingHomeNavigation && canNavigate ) {
                        pendingHomeNavigation = false;
                        Intent intent = new Intent(SplashNewActivity.this, HomeActivity.class);
                        // The splash path forwards the current intent's data. The form path below
                        // forwards AppSession.launchData, because setIntent calls on that path may
                        // have replaced the intent.
                        intent.setData(getIntent().getData());
                        startActivity(intent);
                        // finishAffinity finishes this activity and the ones below it in the task
                        // with the same affinity, so back from HomeActivity does not return here.
                        ActivityCompat.finishAffinity(SplashNewActivity.this);
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                } else if (SplashState.LOGIN == state || SplashState.SIGNUP == state) {
                    if (hasWindowFocus() && pendingHomeNavigation && canNavigate) {
                        Map<String, String> params = new HashMap<>();
                        params.put("username", AppSession.currentSession.vendorName);
                        pendingHomeNavigation = false;
                        Intent intent = new Intent(SplashNewActivity.this, HomeActivity.class);
                        intent.setData(AppSession.launchData);
                        startActivity(intent);
                        ActivityCompat.finishAffinity(SplashNewActivity.this);
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }else if (hasWindowFocus() && emailNotRegistered) {
                        // Each not-registered flag is cleared before it is used, so a later focus
                        // change does not open the signup dialog again.
                        emailNotRegistered = false;
                        // This leads to the not-registered dialog and then to the signup form,
                        // with pendingPhone prefilled by prefillSignupFields.
                        selectSignupMethod(SignupMethod.EMAIL);
                    } else if (hasWindowFocus() && facebookNotRegistered) {
                        facebookNotRegistered = false;
                        selectSignupMethod(SignupMethod.FACEBOOK);
                    } else if (hasWindowFocus() && googleNotRegistered) {
                        googleNotRegistered = false;
                        selectSignupMethod(SignupMethod.GOOGLE);
                    } else if (hasWindowFocus() && verificationPending) {
                        // verificationPending is left set here. proceedToOtp opens
                        // OTPConfirmScreen and finishes this activity, in the login case only
                        // after its dialog is confirmed.
                        proceedToOtp();
                    }
                }
            }
        }, 500);
    }


    /**
     * On the login form the server's verification message is shown first, and the OTP data is
     * built only when the user confirms. On the signup form the data from storeOtpSignupData is
     * used and the OTP screen opens at once. The data travels in static fields of
     * OTPConfirmScreen, and this activity finishes after starting it.
     */
    public void proceedToOtp() {
        if (SplashState.LOGIN == state) {
            SingleButtonDialog.create(SplashNewActivity.this)
                    .setMessage(verifyErrorMessage)
                    .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            OTPConfirmScreen.signupFlow = false;
                            if (SignupMethod.FACEBOOK == signupMethod) {
                                // Facebook login data carries the profile with no password or
                                // referral code, plus the phone and access token from the
                                // verification reply.
                                OTPConfirmScreen.facebookSignupData = new FacebookSignupData(AppSession.facebookProfile.id,
                                        AppSession.facebookProfile.firstName + " " + AppSession.facebookProfile.lastName,
                                        AppSession.facebookProfile.accessToken, AppSession.facebookProfile.email,
                                        AppSession.facebookProfile.username, verifyPhone, "", "", verifyAccessToken);
                            } else if (SignupMethod.GOOGLE == signupMethod) {
                                OTPConfirmScreen.googleSignupData = new GoogleSignupData(AppSession.googleAccount.getId(),
                                        AppSession.googleAccount.getDisplayName(),
                                        AppSession.googleAccount.getEmail(),
                                        "", verifyPhone, "", "", verifyAccessToken);
                            } else {
                                OTPConfirmScreen.signupFlow = false;
                                // Email login data has no name or referral code. signupPassword
                                // holds the login password, which the email and phone login
                                // handler stored there.
                                OTPConfirmScreen.emailSignupData = new EmailSignupData("", enteredEmail, verifyPhone, signupPassword, "", verifyAccessToken);
                            }
                            Intent intent = new Intent(SplashNewActivity.this, OTPConfirmScreen.class);
                            // The timer extra is the call-display time from the reply; the signup
                            // branch below also passes the server's otpMessage.
                            intent.putExtra("show_timer", AppSession.otpCallDisplayTime);
                            intent.putExtra("linked_wallet", walletType);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    })
                    .show();
        } else if (SplashState.SIGNUP == state) {
            // signupFlow is true on this path and false on the login path above.
            OTPConfirmScreen.signupFlow = true;
            storeOtpSignupData();
            Intent intent = new Intent(SplashNewActivity.this, OTPConfirmScreen.class);
            intent.putExtra("show_timer", AppSession.otpCallDisplayTime);
            intent.putExtra("linked_wallet_message", otpMessage);
            intent.putExtra("linked_wallet", walletType);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what LayoutScaler holds for the root set up in onCreate.
        LayoutScaler.release(rootLayout);
        System.gc();
    }

    /**
     * Static and shared with the update dialog. It becomes false when handleUpdatePopup shows a
     * newer version, and it returns to true on a non-forced cancel or on the next login button
     * click.
     */
    public static boolean canNavigate = true;

    @Override
    public void onBackPressed() {
        // Back on a form returns to the splash buttons, or after a previous login to the account
        // list, instead of leaving the activity.
        if(SplashState.LOGIN == state){
            onLoginBack();
        }
        else if(SplashState.SIGNUP == state) {
            onSignupBack();
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Shows a translucent dialog with a code field. A trimmed code equal to
     * AppConfig.getDebugPassword, compared without regard to case, dismisses it and opens
     * DebugOptionsActivity; an empty or different code keeps the dialog open with an error on the
     * field.
     */
    public void showDebugPasswordDialog(final Activity activity) {
        try {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
            dialog.setContentView(R.layout.dialog_edittext_confirm);

            FrameLayout rv = (FrameLayout) dialog.findViewById(R.id.rv);
            new LayoutScaler(activity, rv, 1134, 720, true);

            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView textHead = (TextView) dialog.findViewById(R.id.textHead);
            textHead.setTypeface(TypefaceCache.getMavenRegular(activity), Typeface.BOLD);

            TextView textMessage = (TextView) dialog.findViewById(R.id.textMessage);
            textMessage.setTypeface(TypefaceCache.getMavenLight(activity));

            final EditText codeField = (EditText) dialog.findViewById(R.id.etCode);
            codeField.setTypeface(TypefaceCache.getLatoRegular(activity));

            textHead.setText("Confirm Debug Password");
            textMessage.setText("Please enter password to continue.");

            // The heading and message texts are set but then hidden, so only the code field and
            // the button show.
            textHead.setVisibility(View.GONE);
            textMessage.setVisibility(View.GONE);


            final Button confirmButton = (Button) dialog.findViewById(R.id.btnConfirm);
            confirmButton.setTypeface(TypefaceCache.getMavenRegular(activity));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String code = codeField.getText().toString().trim();
                    if ("".equalsIgnoreCase(code)) {
                        codeField.requestFocus();
                        codeField.setError("Code can't be empty.");
                    } else if (AppConfig.getDebugPassword().equalsIgnoreCase(code)) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(activity, DebugOptionsActivity.class));
                        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    } else {
                        codeField.requestFocus();
                        codeField.setError("Code not matched.");
                    }
                }
            });

            codeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The action is masked with IME_MASK_ACTION so that only the Done action
                    // submits; every action is reported as handled.
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_DONE:
                            confirmButton.performClick();
                            break;
                    }
                    return true;
                }
            });


            dialog.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // A click on the outer frame dismisses the dialog, while rl1 above has an empty
            // listener, so clicks on it are consumed there.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            // The keyboard is requested 100 ms after show, once the dialog is on screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(SplashNewActivity.this, codeField);
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each fix replaces the shared coordinates. The request builders also copy getLatitude and
     * getLongitude from the fetcher just before sending.
     */
    @Override
    public void onLocationChanged(Location location, int priority) {
        AppSession.latitude = location.getLatitude();
        AppSession.longitude = location.getLongitude();
    }

    /**
     * Fills the AppSession device fields that the requests send. An exception at any step is
     * logged, and the later fields keep their earlier values.
     */
    private void collectDeviceInfo() {
        try {
            AppSession.appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            AppLogger.logError("appVersion", AppSession.appVersionCode + "..");
            AppSession.osVersion = Build.VERSION.RELEASE;
            AppLogger.logError("osVersion", AppSession.osVersion + "..");
            // Runs after onCreate has set the default locale to English, so getDisplayCountry
            // gives the English country name.
            AppSession.countryCode = getApplicationContext().getResources().getConfiguration().locale
                    .getDisplayCountry(Locale.getDefault());
            AppLogger.logError("countryCode", AppSession.countryCode + "..");
            // Manufacturer and model are joined with no separator.
            AppSession.deviceName = (Build.MANUFACTURER + Build.MODEL).toString();
            AppLogger.logError("deviceName", AppSession.deviceName + "..");
            if (AppConfig.getConfigMode() == Environment2.LIVE) {
                AppSession.uniqueDeviceId = DeviceIdHelper.getDeviceId(this);
            } else {
                AppSession.uniqueDeviceId = DeviceIdHelper.getDeviceId(this);
            }
            AppLogger.logInfo("PickupFareData.uniqueDeviceId = ", "=" + AppSession.uniqueDeviceId);
            AppUtils.initDeviceInfo(this);
        } catch (Exception e) {
            AppLogger.logInfo("error in fetching appVersion and gcm key", ".." + e.toString());
        }
    }


    ImageView initLogoImage, initLsImage, splashLogoImage;
    RelativeLayout rootLayout, logoLayout, lsLayout;
    ImageView backImage, backSignupImage, logoImage, debugImageOne, debugImageTwo, debugImageThree, addPaytmImage;
    TextView addPaytmText, signInTitleText, signUpTitleText, termsText, noNetText;
    LinearLayout addPaytmLayout, loginSignupButtonsLayout, loginLayout, signupLayout, noNetLayout;
    Button loginButton, registerButton, noNetCallButton, refreshButton,emailSignUpLoginButton;

    //Login
    AutoCompleteTextView emailField;
    EditText passwordField;
    TextView emailRequiredText, forgotPasswordText;
    Button emailLoginButton;
    LinearLayout facebookLoginButton, googleLoginButton, facebookSignupButton, googleSignupButton;

    //SignUp
    ImageView emailClearImage,nameClearImage,signupEmailClearImage,phoneClearImage,passwordClearImage,businessClearImage,gstClearImage;
    ImageView cityArrowImage,categoryArrowImage;
    EditText nameField, signupEmailField, signupPhoneField, signupPasswordField, businessNameField,promoCodeField, gstField;
    TextView nameRequiredText, signupEmailRequiredText, phoneRequiredText, passwordRequiredText, businessRequiredText,gstLabelText;
    Button signupButton;

    TextView termsSignupText;
    TextView cityText;
    TextView categoryText;

    //Facebook
    CallbackManager facebookCallbackManager;
    LoaderUtil loginHelper;
    LinearLayout mainLayout;
    TextView scrollText;
    TextView fbText, googleText, fbSignupText, googleSignupText;


    /**
     * Hides the keyboard through nameField whichever view was tapped. It is attached to the
     * background, the logo and the debug images.
     */
    private View.OnClickListener onClickListenerKeybordHide = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppUtils.hideKeyboard(SplashNewActivity.this, nameField);
        }
    };

    /**
     * When a field loses focus its error is cleared, and if it is empty its required label appears
     * again. The view check only gates the handling; the stored editText is the field that is
     * read.
     */
    public class RequiredFocusListener implements View.OnFocusChangeListener {
        private TextView textViewRequired;
        private EditText editText;


        public RequiredFocusListener(TextView requiredTv, EditText editText) {
            textViewRequired=requiredTv;
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus && view instanceof EditText) {
                editText.setError(null);
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    textViewRequired.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Keeps the required label and the clear icon opposite each other. Text present hides the
     * label, shows the icon and clears any error; an empty field shows the label and hides the
     * icon but keeps an error. For example, typing a hides the label, and deleting it shows the
     * label again.
     */
    public class RequiredFieldWatcher implements TextWatcher{
        private EditText editText;
        private TextView textViewRequired;
        private ImageView imageView;


        public RequiredFieldWatcher(EditText editText, TextView textViewRequired, ImageView imageView) {
            this.editText = editText;
            this.textViewRequired = textViewRequired;
            this.imageView = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence seq, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence seq, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            textViewRequired.setVisibility(editable.length() > 0 ? View.GONE : View.VISIBLE );
            imageView.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            if(editable.length() > 0) {
                editText.setError(null);
            }
        }
    };

    /**
     * Empties the field and clears its error; the field's text watcher then updates its label and
     * icon.
     */
    public class ClearFieldListener implements View.OnClickListener {

        private EditText editText;

        public ClearFieldListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            editText.setText("");
            editText.setError(null);
        }
    }

    /**
     * Each state carries an explicit code, read with getOrdinal, and that code is what the
     * splash_state intent extra holds. The codes follow the declaration order from 0 to 4.
     */
    public enum SplashState {
        SPLASH_INIT(0), SPLASH_LS(1), SPLASH_NO_NET(2), LOGIN(3), SIGNUP(4);

        private int ordinal;

        SplashState(int ordinal) {
            this.ordinal = ordinal;
        }

        public int getOrdinal() {
            return ordinal;
        }
    }

    /**
     * On the login form the server's not-registered message is shown first, and the switch to
     * SIGNUP happens on confirm with the wallet type reset to 0. In any other state the method is
     * set and SIGNUP is entered at once.
     */
    public void selectSignupMethod(final SignupMethod method) {
        if (SplashState.LOGIN == state) {
            SingleButtonDialog.create(SplashNewActivity.this)
                    .setMessage(notRegisteredMessage)
                    .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            walletType = 0;
                            signupMethod = method;
                            applyState(SplashState.SIGNUP);
                        }
                    })
                    .show();
        } else {
            signupMethod = method;
            applyState(SplashState.SIGNUP);
        }
    }

    /**
     * After a previous login the user goes back to MultipleAccountsActivity and this activity
     * finishes. Otherwise the stored Facebook login data is cleared and the splash buttons come
     * back.
     */
    public void onLoginBack() {
        if(hasPreviousLogin){
            startActivity(new Intent(SplashNewActivity.this, MultipleAccountsActivity.class));
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);

        }
        else{
            LoaderUtil.clearFacebookLoginData();
            applyState(SplashState.SPLASH_LS);
        }
    }

    /**
     * Back from signup always clears the Facebook data and returns to SPLASH_LS.
     */
    public void onSignupBack() {
        LoaderUtil.clearFacebookLoginData();
        applyState(SplashState.SPLASH_LS);
    }

    /**
     * Empties the form and re-enables name and email, which an earlier Facebook or Google prefill
     * may have disabled, then prefills for the current method. The promo code field is not cleared
     * here; it is only overwritten when the intent carries referral_code.
     * AppSession.multipleAccounts is created empty if missing.
     */
    private void prepareSignupFields() {

        nameField.setText("");
        nameField.setEnabled(true);
        signupEmailField.setText("");
        signupEmailField.setEnabled(true);
        businessNameField.setText("");
        signupPhoneField.setText("");
        signupPasswordField.setText("");
        gstField.setText("");
        prefillSignupFields(signupMethod);
        try {
            if (this.getIntent().hasExtra("referral_code")) {
                String referralCode = this.getIntent().getStringExtra("referral_code");
                promoCodeField.setText(referralCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(AppSession.multipleAccounts == null){
            AppSession.multipleAccounts = new ArrayList<>();
        }
    }

    /**
     * Empties both fields, then applies intent extras in this order, so a later extra overrides an
     * earlier one: back from OTP, previous login, forgot password, already verified, already
     * registered. For example, an intent with both previous_login_email and
     * already_registered_email shows the registered email while hasPreviousLogin is true.
     */
    private void prefillLoginEmail() {
        emailField.setText("");
        passwordField.setText("");

        try {
            // Applies only after an email-method OTP round trip; usingPhoneLogin picks the stored
            // phone or the stored email.
            if (this.getIntent().hasExtra("back_from_otp") && SignupMethod.EMAIL == signupMethod) {
                if(usingPhoneLogin) {
                    emailField.setText(OTPConfirmScreen.emailSignupData.phone);
                }else{
                    emailField.setText(OTPConfirmScreen.emailSignupData.email);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.getIntent().hasExtra("previous_login_email")) {
                String prevLoginEmail = this.getIntent().getStringExtra("previous_login_email");
                emailField.setText(prevLoginEmail);
                hasPreviousLogin = true;
            } else {
                hasPreviousLogin = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasPreviousLogin = false;
        }

        try {
            if (this.getIntent().hasExtra("forgot_login_email")) {
                String forgetLoginEmail = this.getIntent().getStringExtra("forgot_login_email");
                emailField.setText(forgetLoginEmail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (this.getIntent().hasExtra("already_verified_email")) {
                String forgetLoginEmail = this.getIntent().getStringExtra("already_verified_email");
                emailField.setText(forgetLoginEmail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.getIntent().hasExtra("already_registered_email")) {
                String forgetLoginEmail = this.getIntent().getStringExtra("already_registered_email");
                emailField.setText(forgetLoginEmail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Places the cursor after any prefilled text.
        emailField.setSelection(emailField.getText().length());
    }

    /**
     * Explicit codes as in SplashState; in this file methods are compared by identity and the
     * codes are not read.
     */
    public enum SignupMethod {
        EMAIL(0), FACEBOOK(1), GOOGLE(2);

        private int ordinal;

        SignupMethod(int ordinal) {
            this.ordinal = ordinal;
        }

        public int getOrdinal() {
            return ordinal;
        }
    }

    /**
     * Static, so the chosen method survives recreation of this activity and is shared with
     * proceedToOtp and storeOtpSignupData. The login and register replies overwrite it with the
     * method they used.
     */
    public static SignupMethod signupMethod = SignupMethod.EMAIL;

    /**
     * For Facebook and Google, name and email are filled from the stored profile or account and
     * locked when non-empty, with their clear icons hidden. For email, pendingPhone, the login
     * entry that was not registered, goes into the phone field when it is digits only and into the
     * email field otherwise. Errors such as a missing profile are printed and leave the fields as
     * they were.
     */
    private void prefillSignupFields(SignupMethod method) {
        try {
            signupMethod = method;
            if (SignupMethod.FACEBOOK == signupMethod) {
                nameField.setText(AppSession.facebookProfile.firstName + " " + AppSession.facebookProfile.lastName);
                signupEmailField.setText(AppSession.facebookProfile.email);
                // The name lock depends only on the Facebook first name.
                if (AppSession.facebookProfile.firstName != null &&
                        !AppSession.facebookProfile.firstName.equalsIgnoreCase("")) {
                    nameField.setEnabled(false);
                    nameClearImage.setVisibility(View.GONE);
                } else {
                    nameField.setEnabled(true);
                }
                if (AppSession.facebookProfile.email != null &&
                        !AppSession.facebookProfile.email.equalsIgnoreCase("")) {
                    signupEmailField.setEnabled(false);
                    signupEmailClearImage.setVisibility(View.GONE);
                } else {
                    signupEmailField.setEnabled(true);
                }
            } else if (SignupMethod.GOOGLE == signupMethod) {
                nameField.setText(AppSession.googleAccount.getDisplayName());
                signupEmailField.setText(AppSession.googleAccount.getEmail());
                if (AppSession.googleAccount.getDisplayName() != null &&
                        !AppSession.googleAccount.getDisplayName().equalsIgnoreCase("")) {
                    nameField.setEnabled(false);
                    nameClearImage.setVisibility(View.GONE);
                } else {
                    nameField.setEnabled(true);
                }
                if (AppSession.googleAccount.getEmail() != null &&
                        !AppSession.googleAccount.getEmail().equalsIgnoreCase("")) {
                    signupEmailField.setEnabled(false);
                    signupEmailClearImage.setVisibility(View.GONE);
                } else {
                    signupEmailField.setEnabled(true);
                }
            } else if (SignupMethod.EMAIL == signupMethod) {
                if(AppUtils.isDigitsOnly(pendingPhone)){
                    signupPhoneField.setText(AppUtils.normalizePhone(pendingPhone));
                }else{
                    signupEmailField.setText(pendingPhone);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the OTP screen's signup data for the current signupMethod from the fields the
     * register handlers kept. Facebook and Google read the profile or account from AppSession, and
     * the email branch also sets signupFlow.
     */
    private void storeOtpSignupData() {
        if (SignupMethod.FACEBOOK == signupMethod) {
            OTPConfirmScreen.facebookSignupData = new FacebookSignupData(AppSession.facebookProfile.id,
                    AppSession.facebookProfile.firstName + " " + AppSession.facebookProfile.lastName,
                    AppSession.facebookProfile.accessToken, AppSession.facebookProfile.email,
                    AppSession.facebookProfile.username, signupPhone, signupPassword,
                    referralCode, verifyAccessToken);
        } else if (SignupMethod.GOOGLE == signupMethod) {
            OTPConfirmScreen.googleSignupData = new GoogleSignupData(AppSession.googleAccount.getId(),
                    AppSession.googleAccount.getDisplayName(),
                    AppSession.googleAccount.getEmail(),
                    "", signupPhone, signupPassword, referralCode,verifyAccessToken);
        } else {
            OTPConfirmScreen.signupFlow = true;
            OTPConfirmScreen.emailSignupData = new EmailSignupData(signupName, signupEmail, signupPhone, signupPassword, referralCode, verifyAccessToken);
        }
    }


    /**
     * The raw duplicate-registration reply, kept static next to the parsed list in
     * AppSession.multipleAccounts.
     */
    public static JSONObject accountsJson;
    /**
     * Stores the OTP signup data first. The parsed users then replace the contents of the shared
     * list, which is created if missing, and the account list opens while this activity finishes.
     */
    public void showMultipleAccounts(Activity activity, JSONObject jObj){
        storeOtpSignupData();
        accountsJson = jObj;
        if(AppSession.multipleAccounts == null){
            AppSession.multipleAccounts = new ArrayList<>();
        }
        AppSession.multipleAccounts.clear();
        AppSession.multipleAccounts.addAll(VendorDataParser.parseUsers(jObj));
        startActivity(new Intent(activity, MultipleAccountsActivity.class));
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * True when an active network reports itself connected. This says nothing about whether the
     * server can be reached; the request callbacks handle that.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Clears a field's error on blur, for the fields that have no required label.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (v instanceof EditText) {
                    ((EditText) v).setError(null);
                }
            }
        }
    };

    // Copy of the request parameters without the given secret keys, for logging
    private static Map<String, String> paramsForLog(Map<String, String> params, String... secretKeys) {
        // The copy leaves the outgoing map untouched; for example, a map with email and password
        // logged with the key password prints only email.
        Map<String, String> logged = new HashMap<>(params);
        for (String key : secretKeys) {
            logged.remove(key);
        }
        return logged;
    }

    /**
     * Online, shows a loader and fetches cities and categories. A success status rebuilds both
     * sets of lists, any other status shows the server's message, and a parse problem shows the
     * connection message. Offline, a dialog offers a retry that calls this method again. Every
     * reply path hides the loader.
     */
    private void loadCityAndCategories() {
        try {
            if(isNetworkAvailable()) {
                DialogUtils.showLoader(this, "Loading...");
                ApiClient.getApi().fetchCities("", new Callback<GetAllCitiesModel>() {
                    @Override
                    public void success(GetAllCitiesModel getAllCitiesModel, Response response) {
                        // The raw body is parsed again as JSON because the status and error
                        // message are read from it, while the lists come from the typed model.
                        String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "SignUpInfo response = " + responseString);

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String errorMessage = VendorDataParser.getErrorMessage(jsonObject);
                            int status = jsonObject.getInt("status");
                            if (ResponseStatus.SUCCESS_COMPLETE.getOrdinal() == status) {
                                // Cities get new list objects on each success while categories are
                                // cleared in place; either way no entry from an earlier fetch is
                                // kept.
                                mAllCityIds = new ArrayList<String>();
                                mAllCityNames = new ArrayList<String>();
                                for (int i = 0; i < getAllCitiesModel.getCity().size(); i++) {
                                    mAllCityIds.add(getAllCitiesModel.getCity().get(i).getCityId() + "");
                                    mAllCityNames.add(getAllCitiesModel.getCity().get(i).getCityName());
                                }
                                userCategoryId.clear();
                                userCategoryName.clear();
                                for (int i = 0; i < getAllCitiesModel.getCategory().size(); i++) {
                                    userCategoryId.add(getAllCitiesModel.getCategory().get(i).getCategoryId() + "");
                                    userCategoryName.add(getAllCitiesModel.getCategory().get(i).getCategoryName() + "");
                                }

                            } else {
                                DialogUtils.showMessage(SplashNewActivity.this, "", errorMessage);
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showMessage(SplashNewActivity.this, "", "Please check your internet connection.");
                        }
                        DialogUtils.hideLoader();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "paytmDeletePaytm error=" + error.toString());
                        DialogUtils.hideLoader();
                        DialogUtils.showMessage(SplashNewActivity.this, "", "Please check your internet connection.");
                    }
                });
            }else{
                AlertDialogBuilder.create(this)
                        .setMessage(getString(R.string.no_internet_connection_retry))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.retry))
                        .setDialogListener(new AlertDialogBuilder.ConfirmDialogListener() {
                            @Override
                            public void onPositiveClick() {
                                loadCityAndCategories();
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Returns true only when the reply holds update_popup, the installed version code is lower
     * than cur_version and is_force is 1. For example, version 40 against cur_version 42 with
     * is_force 0 shows the dialog, sets canNavigate to false and returns false, so the caller
     * still stores the login and navigation waits for the dialog. A missing or malformed field
     * inside update_popup returns false without a dialog.
     */
    public static boolean handleUpdatePopup(JSONObject response, Activity activity) throws Exception{
            if(!response.isNull("update_popup")){
                try {
                    JSONObject jUpdatePop = response.getJSONObject("update_popup");
                    String title = jUpdatePop.getString("title");
                    String text = jUpdatePop.getString("text");
                    int curVersion = jUpdatePop.getInt("cur_version");
                    int isForce = jUpdatePop.getInt("is_force");
                    if(AppSession.appVersionCode < curVersion){
                        canNavigate = false;
                        showUpdateDialog(title, text, isForce, activity);
                       return isForce == 1;
                    }

                } catch (Exception e) {
                    return false;
                }
        }
        return false;
    }

    /**
     * Update opens the store listing and closes the task. Cancel closes the task when the update
     * is forced, and otherwise sets canNavigate back to true so a pending home navigation can run
     * on the next focus change.
     */
    public static void showUpdateDialog(String title,
                                 String text,
                                 final int isForce,
                                 final Activity activity){
        try{
            AlertDialogBuilder.create(activity)
                    .setTitle(title)
                    .setMessage(text)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(activity.getString(R.string.update))
                    .setNegativeButton(activity.getString(R.string.cancel))
                    .setDialogListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.sytetec"));
                            activity.startActivity(intent);
                            ActivityCompat.finishAffinity(activity);
                        }

                        @Override
                        public void onNegativeClick() {
                            if(isForce == 1) {
                                ActivityCompat.finishAffinity(activity);
                            }
                            else{
                                canNavigate = true;
                            }
                        }
                    })
                    .show();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Reads the stored token pair. An empty token means there is no saved session: the screen
     * shows the splash buttons, or the no-network view when offline, and a pending referral code
     * opens the signup form. With a token and a connection it sends the token with device and
     * location data and hands the reply to handleAccessTokenResponse; offline it shows the
     * no-network view.
     */
    public void loginWithAccessToken(final Activity activity) {
        Pair tokenPair = AccessTokenStore.getAccessTokenPair(activity);
        if (!"".equalsIgnoreCase((String) tokenPair.first)) {
            final String accessToken = (String) tokenPair.first;

            if (isNetworkAvailable()) {

                // Fresh coordinates from the fetcher replace the shared ones just before they are
                // sent.
                if (AppSession.locationFetcher != null) {
                    AppSession.latitude = AppSession.locationFetcher.getLatitude();
                    AppSession.longitude = AppSession.locationFetcher.getLongitude();
                }

                Map<String, String> params = new HashMap<>();
                params.put("access_token", accessToken);
                params.put("device_token", DodoApplication.getInstance().getDeviceToken());
                params.put("latitude", "" + AppSession.latitude);
                params.put("longitude", "" + AppSession.longitude);
                params.put("app_version", "" + AppSession.appVersionCode);
                params.put("device_type", "0");
                params.put("unique_device_id", AppSession.uniqueDeviceId);
                params.put("client_id", AppConfig.getClientId());
                // The second element of the token pair is sent as is_access_token_new.
                params.put("is_access_token_new", ""+tokenPair.second);
                if(AppUtils.isDeviceRooted()){
                    params.put("device_rooted", "1");
                }
                else{
                    params.put("device_rooted", "0");
                }
                params.put("device_name", "" + AppSession.deviceName);
                params.put("app_version", "" + AppSession.appVersionCode);
                params.put("os_version", "" + AppSession.osVersion);
                params.put("country", AppSession.countryCode);

                // The token is removed from the logged copy only.
                AppLogger.logInfo("params login_using_access_token","="+paramsForLog(params, "access_token"));

                System.currentTimeMillis();

                ApiClient.getApi().loginUsingAccessToken(params, new Callback<VerifyResponse>() {
                    @Override
                    public void success(VerifyResponse verifyResponse, Response response) {
                        String responseString = new String(((TypedByteArray)response.getBody()).getBytes());
                        AppLogger.logError(TAG, "loginUsingAccessToken response = " + responseString);
                        handleAccessTokenResponse(activity, responseString, verifyResponse);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "loginUsingAccessToken error=" + error.toString());

                        // A failed request leads to the no-network view, from which the refresh
                        // button retries.
                        onAccessTokenFailed(activity);
                    }
                });
            }
            else {
                applyState(SplashState.SPLASH_NO_NET);
            }
        } else {
            if (isNetworkAvailable()) {
                applyState(SplashState.SPLASH_LS);
            } else {
                applyState(SplashState.SPLASH_NO_NET);
            }
            // Called after the state has been applied, so a pending referral code switches
            // straight from there to the signup form.
            applyReferralCode(AppSession.pendingReferralCode);
        }
    }

    /**
     * Sends the credentials with device and location data, using the phone flag to choose between
     * the phone_no and email keys. The reply handler sets flags and fields rather than navigating:
     * not registered sets emailNotRegistered, verification sets verificationPending, success sets
     * pendingHomeNavigation, and onWindowFocusChanged acts on them. Login-failure and
     * account-verify replies show dialogs directly.
     */
    public void loginWithEmailOrPhone(final Activity activity, final String emailOrPhone, final String password,final boolean phone) {
        if (isNetworkAvailable()) {
            // Clears the previous attempt's flags before the new request.
            resetRequestFlags();

            DialogUtils.showLoader(activity, "Loading...");
            Map<String, String> params = new HashMap<>();

            if (AppSession.locationFetcher != null) {
                AppSession.latitude = AppSession.locationFetcher.getLatitude();
                AppSession.longitude = AppSession.locationFetcher.getLongitude();
            }

				if (phone){
                        params.put("phone_no", emailOrPhone);
				}else{
					params.put("email", emailOrPhone);
				}
                params.put("password", password);
                params.put("device_token", DodoApplication.getInstance().getDeviceToken());
                params.put("device_type", "0");
                params.put("device_name", AppSession.deviceName);
                params.put("app_version", "" + AppSession.appVersionCode);
                params.put("os_version", AppSession.osVersion);
                params.put("country", AppSession.countryCode);
                params.put("unique_device_id", AppSession.uniqueDeviceId);
                params.put("latitude", "" + AppSession.latitude);
                params.put("longitude", "" + AppSession.longitude);
                params.put("client_id", AppConfig.getClientId());
            if(AppUtils.isDeviceRooted()){
                params.put("device_rooted", "1");
            }
            else{
                params.put("device_rooted", "0");
            }
            params.put("device_name", "" + AppSession.deviceName);
            params.put("app_version", "" + AppSession.appVersionCode);
            params.put("os_version", "" + AppSession.osVersion);

            AppLogger.logError("params", "=" + paramsForLog(params, "password"));


            ApiClient.getApi().loginUsingEmailOrPhone(params, new Callback<VerifyResponse>() {
			@Override
                public void success(VerifyResponse verifyResponse, Response response) {
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    AppLogger.logError(TAG, "loginUsingEmailOrPhoneNo response = " + responseString);
                    try {
                        JSONObject jObj = new JSONObject(responseString);
                        int flag = jObj.getInt("flag");

                        // Replies already handled by handleAuthError stop here, with only the
                        // loader hidden.
                        if (!handleAuthError(activity,jObj)) {

                            if (ResponseStatus.AUTH_NOT_REGISTERED.getOrdinal() == flag) {
                                String error = jObj.getString("error");
                                // The typed entry is kept so the signup form can be prefilled with
                                // it after the not-registered dialog.
                                pendingPhone = emailOrPhone;

                                emailNotRegistered = true;
                                notRegisteredMessage = error;
                            } else if (ResponseStatus.AUTH_LOGIN_FAILURE.getOrdinal() == flag) {
                                String failureMessage = VendorDataParser.getErrorMessage(jObj);
                                DialogUtils.showMessage(activity, "", failureMessage);

                            } else if (ResponseStatus.ACCOUNT_VERIFY_REQUIRED.getOrdinal() == flag) {
                                String error             = jObj.getString("error");
                                String message           = jObj.getString("message");
                                int vendorId             = jObj.optInt("vendor_id", 0);
                                // Account-verify replies go to showContactSupportDialog with the
                                // error, the message and the vendor id, which is 0 when absent.
                                showContactSupportDialog(SplashNewActivity.this, error, message, vendorId);
                            } else if (ResponseStatus.AUTH_VERIFICATION_REQUIRED.getOrdinal() == flag) {
                                //Phone verification required, proceed to OTP screen
                                if(phone){
                                    // For a phone login the email comes from user_email in the
                                    // reply, so the OTP data still holds an email.
                                    enteredEmail = jObj.getString("user_email");
                                }else{
                                    enteredEmail = emailOrPhone;
                                }

                                // The login password is kept in signupPassword because
                                // proceedToOtp builds the email login data from it.
                                signupPassword = password;
                                // reg_wallet_type defaults to 0 here; the Facebook and Google
                                // handlers use optInt without a default, which also gives 0 for a
                                // missing key.
                                walletType = jObj.optInt("reg_wallet_type", 0);
                                verifyPhone = jObj.getString("phone_no");
                                verifyAccessToken = jObj.getString("access_token");
                                AppSession.knowlarityMissedCallNumber = jObj.optString("knowlarity_missed_call_number", "");
                                AppSession.otpViaCallEnabled = jObj.optInt("otp_via_call_enabled", 0);
                                AppSession.otpCallDisplayTime = jObj.optInt("otp_via_call_display_time_in_seconds", 0);
                                verifyErrorMessage = jObj.getString("error");
                                signupMethod = SignupMethod.EMAIL;
                                verificationPending = true;
                            } else if (ResponseStatus.AUTH_LOGIN_SUCCESSFUL.getOrdinal() == flag) {
                                // The data object is checked for an update popup first. A forced
                                // update stops here, while an optional one still stores the
                                // session and navigation waits on canNavigate.
                                if(!handleUpdatePopup(jObj.getJSONObject("data"), activity)) {
                                    // Persists the full reply, marks registration step 2 and
                                    // whether pickup data exists, saves circle offerings, builds
                                    // the session and stores its token. pendingHomeNavigation is
                                    // set last, and onWindowFocusChanged opens HomeActivity once
                                    // focus returns.
                                    SharedPreferenceHelper.putString(R.string.pref_user_data, new Gson().toJson(verifyResponse, VerifyResponse.class));
                                    SharedPreferenceHelper.putInt(R.string.pref_registration_screen, 2);
                                    if (verifyResponse.getData().getPickup() != null) {
                                        SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, true);
                                    } else {
                                        SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, false);
                                    }
                                    saveCircleOfferings(verifyResponse);
                                    JSONObject jDataObject = jObj.getJSONObject("data");
                                    AppSession.currentSession = new VendorDataParser().parseVendorData(SplashNewActivity.this, jDataObject, AnalyticsConstants.EMAIL);
                                    storeToken(AppSession.currentSession.getAuthToken());
                                    pendingHomeNavigation = true;
                                    // The email or phone that logged in is added to the
                                    // suggestions offered by the email field.
                                    AppDatabase.getInstance(SplashNewActivity.this).saveEmail(emailOrPhone);

                                }
                            } else {
                                // Any flag not listed above shows the generic connection message.
                                DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                            }
                            DialogUtils.hideLoader();
                        }
                        else{
                            DialogUtils.hideLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        DialogUtils.hideLoader();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.logInfo(TAG, "loginUsingEmailOrPhoneNo error=" + error.toString());
                    DialogUtils.hideLoader();
                    DialogUtils.showMessage(activity, "", "Connection lost. Please try again later.");
                }
            });
        }
        else {
            DialogUtils.showMessage(activity, "", "Oops! Your Internet in not working.\nPlease try again.");
        }
    }

    /**
     * Same flow as loginWithEmailOrPhone, using the Facebook profile stored in AppSession. A
     * not-registered reply sets facebookNotRegistered without filling pendingPhone, and a
     * verification reply also copies phone_no into signupPhone.
     */
    public void loginWithFacebook(final Activity activity) {
        if (isNetworkAvailable()) {
            resetRequestFlags();
            DialogUtils.showLoader(activity, "Loading...");
            Map<String, String> params = new HashMap<>();

            if(AppSession.locationFetcher != null){
                AppSession.latitude = AppSession.locationFetcher.getLatitude();
                AppSession.longitude = AppSession.locationFetcher.getLongitude();
            }

                params.put("user_fb_id", AppSession.facebookProfile.id);
                params.put("user_fb_name", AppSession.facebookProfile.firstName
                        + " " + AppSession.facebookProfile.lastName);
                params.put("fb_access_token", AppSession.facebookProfile.accessToken);
                params.put("fb_mail", AppSession.facebookProfile.email);
                params.put("username", AppSession.facebookProfile.username);
                params.put("device_token", DodoApplication.getInstance().getDeviceToken());
            params.put("device_type", "0");
                params.put("device_name", AppSession.deviceName);
                params.put("app_version", "" + AppSession.appVersionCode);
                params.put("os_version", AppSession.osVersion);
                params.put("country", AppSession.countryCode);
                params.put("unique_device_id", AppSession.uniqueDeviceId);
                params.put("latitude", "" + AppSession.latitude);
                params.put("longitude", "" + AppSession.longitude);
                params.put("client_id", AppConfig.getClientId());

            if(AppUtils.isDeviceRooted()){
                params.put("device_rooted", "1");
            }
            else{
                params.put("device_rooted", "0");
            }

            // The Facebook token is removed from the logged copy only.
            AppLogger.logError("params", "" + paramsForLog(params, "fb_access_token"));
            ApiClient.getApi().loginUsingFacebook(params, new Callback<VerifyResponse>() {
			@Override
                public void success(VerifyResponse verifyResponse, Response response) {
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    AppLogger.logError(TAG, "loginUsingFacebook response = " + responseString);
                    try {
                        JSONObject jObj = new JSONObject(responseString);
                        int flag = jObj.getInt("flag");

                        if (!handleAuthError(activity,jObj)) {

                            if (ResponseStatus.AUTH_NOT_REGISTERED.getOrdinal() == flag) {
                                String error = jObj.getString("error");
                                facebookNotRegistered = true;
                                notRegisteredMessage = error;
                            } else if (ResponseStatus.AUTH_LOGIN_FAILURE.getOrdinal() == flag) {
                                String error = jObj.getString("error");
                                DialogUtils.showMessage(activity, "", error);
                            } else if (ResponseStatus.ACCOUNT_VERIFY_REQUIRED.getOrdinal() == flag) {
                                String error             = jObj.getString("error");
                                String message           = jObj.getString("message");
                                int vendorId             = jObj.optInt("vendor_id", 0);
                                showContactSupportDialog(SplashNewActivity.this, error, message, vendorId);
                            }
                            else if (ResponseStatus.AUTH_VERIFICATION_REQUIRED.getOrdinal() == flag) {
                                walletType =jObj.optInt("reg_wallet_type");
                                verifyPhone = jObj.getString("phone_no");
                                verifyAccessToken = jObj.getString("access_token");
                                signupPhone = jObj.getString("phone_no");
                                verifyPhone = jObj.getString("phone_no");
                                verifyAccessToken = jObj.getString("access_token");
                                AppSession.knowlarityMissedCallNumber = jObj.optString("knowlarity_missed_call_number", "");
                                AppSession.otpViaCallEnabled = jObj.optInt("otp_via_call_enabled", 0);
                                AppSession.otpCallDisplayTime = jObj.optInt("otp_via_call_display_time_in_seconds", 0);
                                verifyErrorMessage = jObj.getString("error");
                                signupMethod = SignupMethod.FACEBOOK;
                                verificationPending = true;
                            }
                            else if (ResponseStatus.AUTH_LOGIN_SUCCESSFUL.getOrdinal() == flag) {
                                if(!handleUpdatePopup(jObj.getJSONObject("data"), activity)) {
                                    SharedPreferenceHelper.putString(R.string.pref_user_data, new Gson().toJson(verifyResponse, VerifyResponse.class));
                                SharedPreferenceHelper.putInt(R.string.pref_registration_screen, 2);
                                if(verifyResponse.getData().getPickup() != null){
                                    SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, true);
                                }
                                else{
                                    SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, false);
                                }
                                    saveCircleOfferings(verifyResponse);
                                    JSONObject jDataObject = jObj.getJSONObject("data");
                                    AppSession.currentSession = new VendorDataParser().parseVendorData(SplashNewActivity.this, jDataObject, AnalyticsConstants.FACEBOOK);
                                storeToken(AppSession.currentSession.getAuthToken());
                                pendingHomeNavigation = true;
                                // Adds signupEmail to the suggestions, which is the value kept
                                // from the last registration attempt, not an entry from the login
                                // form.
                                AppDatabase.getInstance(SplashNewActivity.this).saveEmail(signupEmail);

                                }

                            } else {
                                DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                            }
                            DialogUtils.hideLoader();
                        }
                        else{
                            DialogUtils.hideLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        DialogUtils.hideLoader();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.logInfo(TAG, "loginUsingFacebook error=" + error.toString());
                    DialogUtils.hideLoader();
                    DialogUtils.showMessage(activity, "", "Connection lost. Please try again later.");
                }
            });
        }
        else {
            DialogUtils.showMessage(activity, "", "Oops! Your Internet in not working.\nPlease try again.");
        }
    }

    /**
     * Same flow again for Google; the account's ID token is sent as google_access_token.
     */
    public void loginWithGoogle(final Activity activity) {
        if (isNetworkAvailable()) {
            resetRequestFlags();
            DialogUtils.showLoader(activity, "Loading...");
            Map<String, String> params = new HashMap<>();

            if(AppSession.locationFetcher != null){
                AppSession.latitude = AppSession.locationFetcher.getLatitude();
                AppSession.longitude = AppSession.locationFetcher.getLongitude();
            }

                params.put("google_access_token", AppSession.googleAccount.getIdToken());
                params.put("device_token", DodoApplication.getInstance().getDeviceToken());
            params.put("device_type", "0");
                params.put("device_name", AppSession.deviceName);
                params.put("app_version", "" + AppSession.appVersionCode);
                params.put("os_version", AppSession.osVersion);
                params.put("country", AppSession.countryCode);
                params.put("unique_device_id", AppSession.uniqueDeviceId);
                params.put("latitude", "" + AppSession.latitude);
                params.put("longitude", "" + AppSession.longitude);
                params.put("client_id", AppConfig.getClientId());

            if(AppUtils.isDeviceRooted()){
                params.put("device_rooted", "1");
            }
            else{
                params.put("device_rooted", "0");
            }

            AppLogger.logError("params", "" + paramsForLog(params, "google_access_token"));

            ApiClient.getApi().loginUsingGoogle(params, new Callback<VerifyResponse>() {
			@Override
                public void success(VerifyResponse verifyResponse, Response response) {
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    AppLogger.logError(TAG, "loginUsingGoogle response = " + responseString);
                    try {
                        JSONObject jObj = new JSONObject(responseString);
                        int flag = jObj.getInt("flag");

                        if (!handleAuthError(activity,jObj)) {

                            if (ResponseStatus.AUTH_NOT_REGISTERED.getOrdinal() == flag) {
                                String error = jObj.getString("error");
                                googleNotRegistered = true;
                                notRegisteredMessage = error;
                            } else if (ResponseStatus.AUTH_LOGIN_FAILURE.getOrdinal() == flag) {
                                String error = jObj.getString("error");
                                DialogUtils.showMessage(activity, "", error);
                            } else if (ResponseStatus.ACCOUNT_VERIFY_REQUIRED.getOrdinal() == flag) {
                                String error             = jObj.getString("error");
                                String message           = jObj.getString("message");
                                int vendorId             = jObj.optInt("vendor_id", 0);
                                showContactSupportDialog(SplashNewActivity.this, error, message, vendorId);
                            } else if (ResponseStatus.AUTH_VERIFICATION_REQUIRED.getOrdinal() == flag) {
                                walletType = jObj.optInt("reg_wallet_type");
                                verifyPhone = jObj.getString("phone_no");
                                verifyAccessToken = jObj.getString("access_token");
                                signupPhone = jObj.getString("phone_no");
                                verifyAccessToken = jObj.getString("access_token");
                                AppSession.knowlarityMissedCallNumber = jObj.optString("knowlarity_missed_call_number", "");
                                AppSession.otpViaCallEnabled = jObj.optInt("otp_via_call_enabled", 0);
                                AppSession.otpCallDisplayTime = jObj.optInt("otp_via_call_display_time_in_seconds", 0);
                                verifyErrorMessage = jObj.getString("error");
                                signupMethod = SignupMethod.GOOGLE;
                                verificationPending = true;
                            } else if (ResponseStatus.AUTH_LOGIN_SUCCESSFUL.getOrdinal() == flag) {
                                if(!handleUpdatePopup(jObj.getJSONObject("data"), activity)) {
                                    SharedPreferenceHelper.putString(R.string.pref_user_data, new Gson().toJson(verifyResponse, VerifyResponse.class));
                                    SharedPreferenceHelper.putInt(R.string.pref_registration_screen, 2);
                                    if (verifyResponse.getData().getPickup() != null) {
                                        SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, true);
                                    } else {
                                        SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, false);
                                    }
                                    saveCircleOfferings(verifyResponse);
                                    JSONObject jDataObject = jObj.getJSONObject("data");
                                    AppSession.currentSession = new VendorDataParser().parseVendorData(SplashNewActivity.this, jDataObject, AnalyticsConstants.GOOGLE);
                                    storeToken(AppSession.currentSession.getAuthToken());
                                    pendingHomeNavigation = true;
                                    AppDatabase.getInstance(SplashNewActivity.this).saveEmail(signupEmail);

                                }
                            } else {
                                DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                            }
                            DialogUtils.hideLoader();
                        }
                        else{
                            DialogUtils.hideLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        DialogUtils.hideLoader();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.logInfo(TAG, "loginUsingGoogle error=" + error.toString());
                    DialogUtils.hideLoader();
                    DialogUtils.showMessage(activity, "", "Connection lost. Please try again later.");
                }
            });
        }
        else {
            DialogUtils.showMessage(activity, "", "Oops! Your Internet in not working.\nPlease try again.");
        }
    }

    /**
     * Posts the signup form with city, category, business, GST and device data. The reply is
     * checked for an update popup, then for shared errors, then by flag: already registered leads
     * to the login form with the email prefilled, verification and wallet-not-added store OTP data
     * for onWindowFocusChanged, and a duplicate opens the account list.
     */
    public void registerWithEmail(final Activity activity, final String name, final String refCode, final String email,
                                  final String phoneNo, final String password, final int walletType,final String bussinessName) {
        if (isNetworkAvailable()) {
            resetRequestFlags();
            DialogUtils.showLoader(activity, "Loading...");

            Map<String, String> params = new HashMap<>();

            if (AppSession.locationFetcher != null) {
                AppSession.latitude = AppSession.locationFetcher.getLatitude();
                AppSession.longitude = AppSession.locationFetcher.getLongitude();
            }

            params.put("user_name", name);
            params.put("phone_no", phoneNo);
            params.put("email", email);
            params.put("password", password);
            params.put("latitude", "" + AppSession.latitude);
            params.put("longitude", "" + AppSession.longitude);
            params.put("device_type", "0");
            params.put("device_name", AppSession.deviceName);
            params.put("app_version", "" + AppSession.appVersionCode);
            params.put("os_version", AppSession.osVersion);
            params.put("country", AppSession.countryCode);
            params.put("city", mSelectedCityId);
            params.put("category_id", mSelectedCategory);
            params.put("business_name", bussinessName+"");
            params.put("client_id", AppConfig.getClientId());
            params.put("referral_code", refCode);
            params.put("device_token", DodoApplication.getInstance().getDeviceToken());
            params.put("unique_device_id", AppSession.uniqueDeviceId);
            params.put("reg_wallet_type", String.valueOf(walletType));
            if (AppUtils.isDeviceRooted()) {
                params.put("device_rooted", "1");
            } else {
                params.put("device_rooted", "0");
            }
            params.put("device_name", "" + AppSession.deviceName);
            params.put("app_version", "" + AppSession.appVersionCode);
            params.put("os_version", "" + AppSession.osVersion);

            // gst_number is always sent, as an empty string when the field is blank.
            if(!TextUtils.isEmpty(gstField.getText().toString().trim()))
                params.put("gst_number", gstField.getText().toString().trim()+"");
            else
                params.put("gst_number", "");

            AppLogger.logError("register_using_email params",paramsForLog(params, "password").toString());

            ApiClient.getApi().registerUsingEmail(params, new Callback<SettleUserDebt>() {
                @Override
                public void success(SettleUserDebt settleUserDebt, Response response) {
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    AppLogger.logError(TAG, "registerUsingEmail response = " + responseString);
                    try {
                        JSONObject jObj = new JSONObject(responseString);
                        signupMethod = SignupMethod.EMAIL;

                        // Here the whole reply is passed to handleUpdatePopup, not a data object,
                        // so update_popup is read at the top level.
                        if(!handleUpdatePopup(jObj, activity)) {
                            if(!handleAuthError(activity,jObj)) {

                                int flag = jObj.getInt("flag");
                                if (ResponseStatus.AUTH_REGISTRATION_FAILURE.getOrdinal() == flag) {
                                    String error = jObj.getString("error");
                                    DialogUtils.showMessage(activity, "", error);
                                } else if (ResponseStatus.AUTH_ALREADY_REGISTERED.getOrdinal() == flag) {
                                    String error = jObj.getString("error");

                                    // The intent is replaced so that prefillLoginEmail finds
                                    // already_registered_email when the dialog switches to LOGIN;
                                    // other extras of the old intent are dropped.
                                    setIntent(new Intent().putExtra("already_registered_email", email));
                                    SingleButtonDialog.create(activity)
                                            .setMessage(error)
                                            .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    applyState(SplashState.LOGIN);
                                                }
                                            })
                                            .show();

                                } else if (ResponseStatus.AUTH_VERIFICATION_REQUIRED.getOrdinal() == flag) {
                                    // Name and email are not part of storeVerificationData, so
                                    // they are kept here first for storeOtpSignupData.
                                    signupName = name;
                                    signupEmail = email;
                                    signupPassword = password;
                                    storeVerificationData(jObj,password,refCode);
                                }
                                else if (ResponseStatus.AUTH_DUPLICATE_REGISTRATION.getOrdinal() == flag){
                                    signupName = name;
                                    signupEmail = email;
                                    signupPhone = phoneNo;
                                    signupPassword = password;
                                    referralCode = refCode;
                                    // verifyAccessToken is emptied before showMultipleAccounts
                                    // builds the OTP data, so that data carries no token from an
                                    // earlier reply.
                                    verifyAccessToken = "";
                                    showMultipleAccounts(activity,jObj);
                                }
                                else if (ResponseStatus.PAYTM_WALLET_NOT_ADDED.getOrdinal() == flag) {
                                    // The parameter walletType shadows the field, so the field is
                                    // reached through SplashNewActivity.this. The error status
                                    // then reaches the OTP screen as linked_wallet.
                                    SplashNewActivity.this.walletType = PaytmWalletStatus.PAYTM_WALLET_ERROR.getOrdinal();
                                    signupName = name;
                                    signupEmail = email;
                                    storeVerificationData(jObj,password,refCode);
                                }
                                else if(ResponseStatus.INVALID_GST.getOrdinal() ==flag){
                                    DialogUtils.hideLoader();
                                    String error = jObj.getString("error");
                                    DialogUtils.showMessage(activity, "", error);
                                }
                                else {
                                    DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                                }
                                DialogUtils.hideLoader();
                            }
                        }
                        else{
                            DialogUtils.hideLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        DialogUtils.hideLoader();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.logInfo(TAG, "registerUsingEmail error=" + error.toString());
                    DialogUtils.hideLoader();
                    DialogUtils.showMessage(activity, "", "Connection lost. Please try again later.");
                }
            });
        }
        else {
            DialogUtils.showMessage(activity, "", "Oops! Your Internet in not working.\nPlease try again.");
        }
    }

    /**
     * Like registerWithEmail, but the identity comes from the Facebook profile. A profile username
     * is sent as both username and user_name; without one, user_name is the first and last name
     * joined by a space.
     */
    public void registerWithFacebook(final Activity activity, final String refCode,
                                   final String phoneNo, final String password, final int walletType,final String businessName) {
        if (isNetworkAvailable()) {
            resetRequestFlags();
            DialogUtils.showLoader(activity, "Loading...");
            Map<String, String> params = new HashMap<>();

            if (AppSession.locationFetcher != null) {
                AppSession.latitude = AppSession.locationFetcher.getLatitude();
                AppSession.longitude = AppSession.locationFetcher.getLongitude();
            }

            params.put("user_fb_id", AppSession.facebookProfile.id);
            params.put("user_fb_name", AppSession.facebookProfile.firstName
                    + " " + AppSession.facebookProfile.lastName);
            params.put("fb_access_token", AppSession.facebookProfile.accessToken);
            params.put("fb_mail", AppSession.facebookProfile.email);
            params.put("email", AppSession.facebookProfile.email);
            if(!TextUtils.isEmpty(AppSession.facebookProfile.username)){
                params.put("username", AppSession.facebookProfile.username);
                params.put("user_name", AppSession.facebookProfile.username);
            }
            else{
                params.put("user_name", AppSession.facebookProfile.firstName + " " + AppSession.facebookProfile.lastName);
            }
            params.put("phone_no", phoneNo);
            params.put("password", password);
            params.put("referral_code", refCode);
            params.put("latitude", "" + AppSession.latitude);
            params.put("longitude", "" + AppSession.longitude);
            params.put("device_token", DodoApplication.getInstance().getDeviceToken());
            params.put("device_type", "0");
            params.put("device_name", AppSession.deviceName);
            params.put("app_version", "" + AppSession.appVersionCode);
            params.put("os_version", AppSession.osVersion);
            params.put("country", AppSession.countryCode);
            params.put("unique_device_id", AppSession.uniqueDeviceId);
            params.put("client_id", AppConfig.getClientId());
            params.put("reg_wallet_type", String.valueOf(walletType));

            if(AppUtils.isDeviceRooted()){
                params.put("device_rooted", "1");
            }
            else{
                params.put("device_rooted", "0");
            }

            params.put("city", mSelectedCityId);
            params.put("category_id", mSelectedCategory);
            params.put("business_name", businessName+"");
            if(!TextUtils.isEmpty(gstField.getText().toString().trim()))
                params.put("gst_number", gstField.getText().toString().trim()+"");
            else
                params.put("gst_number", "");
            // Password and Facebook token are removed from the logged copy only.
            AppLogger.logInfo("register_using_facebook params",paramsForLog(params, "password", "fb_access_token").toString());

            ApiClient.getApi().registerUsingFacebook(params, new Callback<SettleUserDebt>() {
                @Override
                public void success(SettleUserDebt settleUserDebt, Response response) {
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    AppLogger.logError(TAG, "registerUsingFacebook response = " + response);

                    try {
                        JSONObject jObj = new JSONObject(responseString);
                        signupMethod = SignupMethod.FACEBOOK;

                        if(!handleUpdatePopup(jObj, activity)) {
                            if(!handleAuthError(activity,jObj)) {

                                int flag = jObj.getInt("flag");
                                if (ResponseStatus.AUTH_REGISTRATION_FAILURE.getOrdinal() == flag) {
                                    String error = jObj.getString("error");
                                    DialogUtils.showMessage(activity, "", error);
                                } else if (ResponseStatus.AUTH_ALREADY_REGISTERED.getOrdinal() == flag) {
                                    String error = jObj.getString("error");

                                    // Unlike the email path, the intent is not replaced here, so
                                    // the login form is prefilled only from the extras the current
                                    // intent already carries.
                                    SingleButtonDialog.create(activity)
                                            .setMessage(error)
                                            .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    applyState(SplashState.LOGIN);
                                                }
                                            })
                                            .show();

                                } else if (ResponseStatus.AUTH_VERIFICATION_REQUIRED.getOrdinal() == flag) {
                                    storeVerificationData(jObj,password,refCode);
                                }
                                else if (ResponseStatus.AUTH_DUPLICATE_REGISTRATION.getOrdinal() == flag){
                                    signupPhone = phoneNo;
                                    signupPassword = password;
                                    referralCode = refCode;
                                    verifyAccessToken = "";
                                    showMultipleAccounts(activity,jObj);
                                }else if (ResponseStatus.PAYTM_WALLET_NOT_ADDED.getOrdinal() == flag) {
                                    SplashNewActivity.this.walletType = PaytmWalletStatus.PAYTM_WALLET_ERROR.getOrdinal();
                                    storeVerificationData(jObj,password,refCode);
                                }
                                else if(ResponseStatus.INVALID_GST.getOrdinal() ==flag){
                                    DialogUtils.hideLoader();
                                    String error = jObj.getString("error");
                                    DialogUtils.showMessage(activity, "", error);
                                }
                                else {
                                    DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                                }
                                DialogUtils.hideLoader();
                            }
                        }
                        else{
                            DialogUtils.hideLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.hideLoader();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.logInfo(TAG, "registerUsingFacebook error=" + error.toString());
                    DialogUtils.hideLoader();
                    DialogUtils.showMessage(activity, "", "Connection lost. Please try again later.");
                }
            });
        }
        else {
            DialogUtils.showMessage(activity, "", "Oops! Your Internet in not working.\nPlease try again.");
        }
    }

    /**
     * Like registerWithEmail, with the Google ID token as identity and the name and email taken
     * from the form.
     */
    public void registerWithGoogle(final Activity activity, final String refCode,
                                   final String phoneNo, final String password, final int walletType,final String businessName,
                                   final String name,final String email) {
        if (isNetworkAvailable()) {
            resetRequestFlags();
            DialogUtils.showLoader(activity, "Loading...");
            Map<String, String> params = new HashMap<>();

            if (AppSession.locationFetcher != null) {
                AppSession.latitude = AppSession.locationFetcher.getLatitude();
                AppSession.longitude = AppSession.locationFetcher.getLongitude();
            }
            params.put("google_access_token", AppSession.googleAccount.getIdToken());
            params.put("phone_no", phoneNo);
            params.put("password", password);
            params.put("referral_code", refCode);
            params.put("latitude", "" + AppSession.latitude);
            params.put("longitude", "" + AppSession.longitude);
            params.put("device_token", DodoApplication.getInstance().getDeviceToken());
            params.put("device_type", "0");
            params.put("device_name", AppSession.deviceName);
            params.put("app_version", "" + AppSession.appVersionCode);
            params.put("os_version", AppSession.osVersion);
            params.put("country", AppSession.countryCode);
            params.put("unique_device_id", AppSession.uniqueDeviceId);
            params.put("client_id", AppConfig.getClientId());
            params.put("reg_wallet_type", String.valueOf(walletType));

            if(AppUtils.isDeviceRooted()){
                params.put("device_rooted", "1");
            }
            else{
                params.put("device_rooted", "0");
            }

            params.put("user_name", name);
            params.put("email", email);
            params.put("city", mSelectedCityId);
            params.put("category_id", mSelectedCategory);
            params.put("business_name", businessName+"");
            if(!TextUtils.isEmpty(gstField.getText().toString().trim()))
                params.put("gst_number", gstField.getText().toString().trim()+"");
            else
                params.put("gst_number", "");
            AppLogger.logInfo("register_using_facebook params",paramsForLog(params, "password", "google_access_token").toString());

            ApiClient.getApi().registerUsingGoogle(params, new Callback<SettleUserDebt>() {
                @Override
                public void success(SettleUserDebt settleUserDebt, Response response) {
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    AppLogger.logError(TAG, "registerUsingGoogle response = " + responseString);
                    try {
                        JSONObject jObj = new JSONObject(responseString);
                        signupMethod = SignupMethod.GOOGLE;

                        if(!handleUpdatePopup(jObj, activity)) {
                            if(!handleAuthError(activity,jObj)) {

                                int flag = jObj.getInt("flag");
                                if (ResponseStatus.AUTH_REGISTRATION_FAILURE.getOrdinal() == flag) {
                                    String error = jObj.getString("error");
                                    DialogUtils.showMessage(activity, "", error);
                                } else if (ResponseStatus.AUTH_ALREADY_REGISTERED.getOrdinal() == flag) {
                                    String error = jObj.getString("error");

                                    SingleButtonDialog.create(activity)
                                            .setMessage(error)
                                            .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    applyState(SplashState.LOGIN);
                                                }
                                            })
                                            .show();

                                } else if (ResponseStatus.AUTH_VERIFICATION_REQUIRED.getOrdinal() == flag) {
                                    storeVerificationData(jObj,password,refCode);
                                }
                                else if (ResponseStatus.AUTH_DUPLICATE_REGISTRATION.getOrdinal() == flag){
                                    signupPhone = phoneNo;
                                    signupPassword = password;
                                    referralCode = refCode;
                                    verifyAccessToken = "";
                                    showMultipleAccounts(activity,jObj);
                                }
                                else if (ResponseStatus.PAYTM_WALLET_NOT_ADDED.getOrdinal() == flag) {
                                    SplashNewActivity.this.walletType = PaytmWalletStatus.PAYTM_WALLET_ERROR.getOrdinal();
                                    storeVerificationData(jObj,password,refCode);
                                }
                                else if(ResponseStatus.INVALID_GST.getOrdinal() ==flag){
                                    DialogUtils.hideLoader();
                                    String error = jObj.getString("error");
                                    DialogUtils.showMessage(activity, "", error);
                                }
                                else {
                                    DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                                }
                                DialogUtils.hideLoader();
                            }
                        }
                        else{
                            DialogUtils.hideLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.hideLoader();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.logInfo(TAG, "registerUsingGoogle error=" + error.toString());
                    DialogUtils.hideLoader();
                    DialogUtils.showMessage(activity, "", "Connection lost. Please try again later.");
                }
            });
        } else {
            DialogUtils.showMessage(activity, "", "Oops! Your Internet in not working.\nPlease try again.");
        }
    }


    /**
     * Handles the silent-login reply. Shared errors are handled first, and the three failure flags
     * show a message. Success checks for an update popup, stores the session like the form logins
     * and sets pendingHomeNavigation, then calls onWindowFocusChanged itself so navigation does
     * not depend on a later focus change.
     */
    public void handleAccessTokenResponse(final Activity activity, String responseString, VerifyResponse verifyResponse) {
        try {
            JSONObject jObj = new JSONObject(responseString);
            int flag = jObj.getInt("flag");
            if (!handleAuthError(activity,jObj)) {

                if (ResponseStatus.AUTH_NOT_REGISTERED.getOrdinal() == flag) {
                    DialogUtils.showMessage(activity, "", jObj.getString("error"));
                    DialogUtils.hideLoader();
                } else if (ResponseStatus.AUTH_LOGIN_FAILURE.getOrdinal() == flag) {
                    // This flag's text is read from message here, where the form logins read
                    // error.
                    DialogUtils.showMessage(activity, "", jObj.getString("message"));
                    DialogUtils.hideLoader();
                } else if (ResponseStatus.ACCOUNT_VERIFY_REQUIRED.getOrdinal() == flag) {
                    showContactSupportDialog(this, jObj.getString("error"), jObj.getString("message"), jObj.optInt("vendor_id", 0));
                } else if (ResponseStatus.AUTH_LOGIN_SUCCESSFUL.getOrdinal() == flag) {
                    DialogUtils.hideLoader();
                    if(!handleUpdatePopup(jObj.getJSONObject("data"), activity)) {

                        SharedPreferenceHelper.putString(R.string.pref_user_data, new Gson().toJson(verifyResponse, VerifyResponse.class));
                        SharedPreferenceHelper.putInt(R.string.pref_registration_screen, 2);
                        if (verifyResponse.getData().getPickup() != null) {
                            SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, true);
                        } else {
                            SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, false);
                        }
                        saveCircleOfferings(verifyResponse);
                        JSONObject jDataObject = jObj.getJSONObject("data");
                        AppSession.currentSession = new VendorDataParser().parseVendorData(SplashNewActivity.this, jDataObject, AnalyticsConstants.ACCESS);
                        storeToken(AppSession.currentSession.getAuthToken());
                        pendingHomeNavigation = true;
                        onWindowFocusChanged(true);
                    }
                    else{
                        DialogUtils.hideLoader();
                    }
                } else {
                    DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                    DialogUtils.hideLoader();
                }
            }
            else{
                DialogUtils.hideLoader();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
            DialogUtils.hideLoader();
        }
    }

    /**
     * The loader is hidden and the screen moves to SPLASH_NO_NET, where the refresh button starts
     * the silent login again.
     */
    public void onAccessTokenFailed(final Activity activity) {
        DialogUtils.hideLoader();
        DialogUtils.showMessage(activity, "", "Connection lost. Please try again later.");
        DialogUtils.hideLoader();
        applyState(SplashState.SPLASH_NO_NET);
    }

    /**
     * Reads phone_no and access_token first. If either is missing, the exception goes to the
     * caller's catch, which shows the connection message, before verificationPending is set. The
     * optional call settings fall back to empty or 0.
     */
    private void storeVerificationData(JSONObject jObj, String password, String refCode) throws Exception{
        signupPhone = jObj.getString("phone_no");
        signupPassword = password;
        referralCode = refCode;
        verifyAccessToken = jObj.getString("access_token");
        AppSession.knowlarityMissedCallNumber = jObj.optString("knowlarity_missed_call_number", "");
        AppSession.otpViaCallEnabled = jObj.optInt("otp_via_call_enabled", 0);
        AppSession.otpCallDisplayTime = jObj.optInt("otp_via_call_display_time_in_seconds", 0);
        verificationPending = true;
        otpMessage = jObj.optString("message", "");
    }


    /**
     * Offline, nothing is requested and the terms link keeps the visibility set from the stored
     * URL. A reply with a URL shows the link and stores the URL for the click handler; an empty
     * URL, a failure or an exception hides the link with INVISIBLE, which still keeps its space in
     * the layout.
     */
    private void loadTermsUrl() {
        try {
            if (isNetworkAvailable()) {
                Map<String, String> params = new HashMap<>();
                ApiClient.getApi().fetchPreLogin(new Callback<PreLoginResponse>() {
                    @Override
                    public void success(PreLoginResponse preLoginResponse, Response response) {
                        try {
                            if (!TextUtils.isEmpty(preLoginResponse.getTncUrl())) {
                                AppLogger.logDebug(TAG, "response = " + preLoginResponse.getTncUrl());
                                termsSignupText.setVisibility(View.VISIBLE);
                                PreferenceHelper.getInstance(SplashNewActivity.this).putString("sp_tnc_url", preLoginResponse.getTncUrl());
                            } else {
                                termsSignupText.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            termsSignupText.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "pre login error=" + error.toString());
                        termsSignupText.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            termsSignupText.setVisibility(View.INVISIBLE);
        }
    }
}
