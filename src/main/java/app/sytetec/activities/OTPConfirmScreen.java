/*
 * Collects the OTP typed for a login or sign-up and sends it with the phone number and access
 * token. Both are read from the static sign-up data object that SplashNewActivity.signupMethod
 * selects. When OTP by call is enabled, a Handler-driven countdown ticks once a second and then
 * reveals a button that asks the server to deliver the OTP by phone. A successful verify answer
 * stores the user data and session, saves the email for email sign-ups, and opens Home with the
 * task below it cleared. The static fields are shared with the screens that start this one, which
 * must fill the matching object first.
 */
package app.sytetec.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.analytics.AnalyticsConstants;
import app.sytetec.config.AppConfig;
import app.sytetec.recentemail.AppDatabase;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.signupdata.EmailSignupData;
import app.sytetec.signupdata.FacebookSignupData;
import app.sytetec.signupdata.GoogleSignupData;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.utils.VendorDataParser;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Confirms the phone number of a login or signup with the OTP the server sent. The splash screen fills the
 * static data of the provider in use (SplashNewActivity.signupMethod) before starting it. Extras: show_timer
 * (seconds before the OTP can be asked for by call), linked_wallet, linked_wallet_message. A right OTP signs
 * in and opens Home; Back returns to the login screen.
 */
public class OTPConfirmScreen extends AbstractDodoActivity implements View.OnClickListener {

    /**
     * Static, so it outlives any one instance of this screen; other screens set it, and nothing
     * here resets it.
     */
    public static boolean signupFlow = false;
    /**
     * phone() and accessToken() read only the object that matches signupMethod, so just that one
     * has to be non-null while this screen runs.
     */
    public static EmailSignupData emailSignupData;
    public static FacebookSignupData facebookSignupData;
    public static GoogleSignupData googleSignupData;

    private EditText otpField;
    private TextView timerText;
    private Button callButton;
    /**
     * The seconds still to show before the call button appears; tick counts it down to zero.
     */
    private int secondsLeft;
    /**
     * Created while the activity is constructed on the main thread, so tick runs on that thread
     * and can touch views.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_confirm);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.textViewOtpNumber)).setText(getString(R.string.otp_sent_to) + " " + phone());
        String walletMessage = getIntent().getStringExtra("linked_wallet_message");
        // The wallet text only becomes visible when the starter passed a non-empty message;
        // otherwise it keeps its layout visibility.
        if (!TextUtils.isEmpty(walletMessage)) {
            TextView walletText = (TextView) findViewById(R.id.textViewWalletMessage);
            walletText.setText(walletMessage);
            walletText.setVisibility(View.VISIBLE);
        }
        otpField = (EditText) findViewById(R.id.editTextOTP);
        timerText = (TextView) findViewById(R.id.textViewCallTimer);
        callButton = (Button) findViewById(R.id.buttonOtpViaCall);
        findViewById(R.id.buttonVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtpViaCall();
            }
        });
        // The countdown only starts when the server sent 1. Otherwise the call button and timer
        // text keep their layout state.
        if (AppSession.otpViaCallEnabled == 1) {
            // show_timer defaults to 0, and then the first tick shows the call button at once.
            // This first run is synchronous, so the text is set before the screen is drawn.
            secondsLeft = getIntent().getIntExtra("show_timer", 0);
            tick.run();
        }
    }

    /**
     * Each run shows the remaining seconds, decrements them, and reposts itself one second later;
     * at zero it stops reposting. For show_timer 3 it shows 3, 2 and 1 a second apart, and about
     * three seconds after start it shows the button.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                timerText.setText(getString(R.string.otp_call_in, secondsLeft));
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                callButton.setVisibility(View.VISIBLE);
                // The missed-call text is shown only when a number was given; an empty number
                // clears the timer text.
                timerText.setText(TextUtils.isEmpty(AppSession.knowlarityMissedCallNumber) ? ""
                        : getString(R.string.otp_missed_call, AppSession.knowlarityMissedCallNumber));
            }
        }
    };

    /**
     * Uses the same three-way choice as accessToken(): Facebook, then Google, otherwise the email
     * data.
     */
    private String phone() {
        if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.FACEBOOK) {
            return facebookSignupData.phone;
        } else if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.GOOGLE) {
            return googleSignupData.phone;
        }
        return emailSignupData.phone;
    }

    private String accessToken() {
        if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.FACEBOOK) {
            return facebookSignupData.accessToken;
        } else if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.GOOGLE) {
            return googleSignupData.accessToken;
        }
        return emailSignupData.accessToken;
    }

    /**
     * Input and network are checked before the loader is shown, so a blank OTP or no connection
     * never makes a request.
     */
    private void verifyOtp() {
        String otp = otpField.getText().toString().trim();
        if (otp.isEmpty()) {
            otpField.requestFocus();
            otpField.setError(getString(R.string.otp_empty_error));
            return;
        }
        if (!DodoApplication.getInstance().isNetworkAvailable()) {
            DialogUtils.showMessage(this, "", getString(R.string.no_internet_connection_retry));
            return;
        }
        DialogUtils.showLoader(this, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("phone_no", phone());
        params.put("otp", otp);
        params.put("device_token", DodoApplication.getInstance().getDeviceToken());
        params.put("device_type", "0");
        params.put("device_name", AppSession.deviceName);
        // Numeric session values are turned into strings by concatenating them with an empty
        // string.
        params.put("app_version", "" + AppSession.appVersionCode);
        params.put("os_version", AppSession.osVersion);
        params.put("country", AppSession.countryCode);
        params.put("unique_device_id", AppSession.uniqueDeviceId);
        params.put("latitude", "" + AppSession.latitude);
        params.put("longitude", "" + AppSession.longitude);
        params.put("client_id", AppConfig.getClientId());
        ApiClient.getApiService().verifyOtp(params, new Callback<VerifyResponse>() {
            @Override
            public void success(VerifyResponse verifyResponse, Response response) {
                DialogUtils.hideLoader();
                try {
                    // Parsed again from the raw body, as in the other calls; the typed
                    // VerifyResponse is kept for signIn, which stores it.
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (SplashNewActivity.handleAuthError(OTPConfirmScreen.this, jObj)) {
                        return;
                    }
                    int flag = jObj.getInt("flag");
                    // On login success, handleUpdatePopup sees the data object first, and sign-in
                    // goes ahead only when it returns false.
                    if (ResponseStatus.AUTH_LOGIN_SUCCESSFUL.getOrdinal() == flag) {
                        if (!SplashNewActivity.handleUpdatePopup(jObj.getJSONObject("data"), OTPConfirmScreen.this)) {
                            signIn(verifyResponse, jObj.getJSONObject("data"));
                        }
                    } else if (ResponseStatus.ACCOUNT_VERIFY_REQUIRED.getOrdinal() == flag) {
                        // An account that needs verification goes to showContactSupportDialog with
                        // the server's error and message; vendor_id defaults to 0 when absent.
                        showContactSupportDialog(OTPConfirmScreen.this, jObj.getString("error"), jObj.getString("message"),
                                jObj.optInt("vendor_id", 0));
                    } else {
                        DialogUtils.showMessage(OTPConfirmScreen.this, "", VendorDataParser.getErrorMessage(jObj));
                    }
                } catch (Exception e) {
                    // Any exception here, including one thrown inside signIn, shows the connection
                    // message instead of opening Home.
                    e.printStackTrace();
                    DialogUtils.showMessage(OTPConfirmScreen.this, "", "Please check your internet connection.");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.hideLoader();
                DialogUtils.showMessage(OTPConfirmScreen.this, "", "Connection lost. Please try again later.");
            }
        });
    }

    /** Keeps the session the way a login on the splash screen does, then opens Home. */
    private void signIn(VerifyResponse verifyResponse, JSONObject data) throws Exception {
        // The whole response is stored as JSON, with registration screen 2 and the pickup flag
        // stored beside it.
        SharedPreferenceHelper.putString(R.string.pref_user_data, new Gson().toJson(verifyResponse, VerifyResponse.class));
        SharedPreferenceHelper.putInt(R.string.pref_registration_screen, 2);
        SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, verifyResponse.getData().getPickup() != null);
        saveCircleOfferings(verifyResponse);
        // EMAIL_OTP is the default, so any method other than Facebook or Google counts as email.
        AnalyticsConstants via = AnalyticsConstants.EMAIL_OTP;
        if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.FACEBOOK) {
            via = AnalyticsConstants.FACEBOOK_OTP;
        } else if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.GOOGLE) {
            via = AnalyticsConstants.GOOGLE_OTP;
        } else if (!TextUtils.isEmpty(emailSignupData.email)) {
            // Only email sign-ups with a non-empty email are saved to the recent-email database.
            AppDatabase.getInstance(this).saveEmail(emailSignupData.email);
        }
        // The session must be parsed before its auth token can be stored. A failure in either step
        // throws back to verifyOtp's catch before Home opens.
        AppSession.currentSession = new VendorDataParser().parseVendorData(this, data, via);
        storeToken(AppSession.currentSession.getAuthToken());
        // launchData is passed on as the intent data. finishAffinity then closes this activity and
        // those below it in the task, so the login screens do not stay behind Home.
        startActivity(new Intent(this, HomeActivity.class).setData(AppSession.launchData));
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Needs only the phone and access token. Whatever the server answers, its message is shown
     * without a flag check, and the countdown is not restarted.
     */
    private void sendOtpViaCall() {
        DialogUtils.showLoader(this, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_no", phone());
        params.put("access_token", accessToken());
        ApiClient.getApiService().sendOtpViaCall(params, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogUtils.hideLoader();
                try {
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    DialogUtils.showMessage(OTPConfirmScreen.this, "", VendorDataParser.getErrorMessage(jObj));
                } catch (Exception e) {
                    DialogUtils.showMessage(OTPConfirmScreen.this, "", "Please check your internet connection.");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.hideLoader();
                DialogUtils.showMessage(OTPConfirmScreen.this, "", "Connection lost. Please try again later.");
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SplashNewActivity.class);
        // Restarts the splash screen in its LOGIN state with back_from_otp set to true, then
        // closes this screen.
        intent.putExtra("back_from_otp", true);
        intent.putExtra("splash_state", SplashNewActivity.SplashState.LOGIN.getOrdinal());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops it from reposting itself and touching the views of a
        // destroyed screen.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
