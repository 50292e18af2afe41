/*
 * Lists the accounts already tied to a sign-up's phone number and lets the user either log in to
 * one of them or force a new registration. The rows come from the static
 * AppSession.multipleAccounts list, and the heading text comes from
 * SplashNewActivity.accountsJson; both are filled before this screen starts. A new-account request
 * reads the sign-up details from the one of OTPConfirmScreen's static data objects that matches
 * SplashNewActivity.signupMethod. On a verification-required answer it writes the returned access
 * token back into that same object before opening the OTP screen.
 */
package app.sytetec.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.config.AppConfig;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.signupdata.WalletResponse;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Shown when a sign-up's phone number already belongs to other accounts (SplashNewActivity.accountsJson,
 * AppSession.multipleAccounts). Tapping an account logs in to it; "create a new account" asks the server to
 * register the sign-up anyway, which goes on to the OTP screen.
 */
public class MultipleAccountsActivity extends AbstractDodoActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_accounts);
        findViewById(R.id.ivBack).setOnClickListener(this);
        // The message is read from the same JSON answer that sent the user here; when that answer
        // is null, the layout's own text stays.
        if (SplashNewActivity.accountsJson != null) {
            ((TextView) findViewById(R.id.textViewAccountsMessage)).setText(VendorDataParser.getErrorMessage(SplashNewActivity.accountsJson));
        }
        // One row is inflated per account, in list order, so an empty list leaves only the
        // new-account button. AppSession.multipleAccounts must be non-null here, because the
        // enhanced for loop throws on null.
        ViewGroup list = (ViewGroup) findViewById(R.id.linearLayoutAccounts);
        for (final WalletResponse account : AppSession.multipleAccounts) {
            // Inflating with the parent but attachToRoot false gives the row the list's layout
            // params, while addView below does the attaching.
            View row = LayoutInflater.from(this).inflate(R.layout.item_account, list, false);
            ((TextView) row.findViewById(R.id.textViewAccountName)).setText(account.name);
            ((TextView) row.findViewById(R.id.textViewAccountDetails)).setText(account.email + " | " + account.mobile + " | " + account.balance);
            // The final loop variable is captured, so each row's listener logs in to its own
            // account rather than the last one.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The splash screen is restarted in its LOGIN state with the chosen account's
                    // email as previous_login_email; SplashNewActivity finds these values by these
                    // key names.
                    Intent intent = new Intent(MultipleAccountsActivity.this, SplashNewActivity.class);
                    intent.putExtra("splash_state", SplashNewActivity.SplashState.LOGIN.getOrdinal());
                    intent.putExtra("previous_login_email", account.email);
                    startActivity(intent);
                    // Finishing removes this list from the back stack, so Back from the login
                    // screen does not come back here.
                    finish();
                }
            });
            list.addView(row);
        }
        findViewById(R.id.buttonNewAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNewAccount();
            }
        });
    }

    /**
     * The three branches send the same name, email, phone, password and referral code fields, and
     * only the Facebook branch adds the Facebook id and token. Any signupMethod other than
     * Facebook or Google falls through to emailSignupData, so that object must be filled for those
     * methods.
     */
    private void requestNewAccount() {
        HashMap<String, String> params = new HashMap<>();
        if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.FACEBOOK) {
            params.put("user_fb_id", OTPConfirmScreen.facebookSignupData.fbId);
            params.put("fb_access_token", OTPConfirmScreen.facebookSignupData.fbAccessToken);
            params.put("user_name", OTPConfirmScreen.facebookSignupData.fbName);
            params.put("email", OTPConfirmScreen.facebookSignupData.email);
            params.put("phone_no", OTPConfirmScreen.facebookSignupData.phone);
            params.put("password", OTPConfirmScreen.facebookSignupData.password);
            params.put("referral_code", OTPConfirmScreen.facebookSignupData.referralCode);
        } else if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.GOOGLE) {
            params.put("user_name", OTPConfirmScreen.googleSignupData.name);
            params.put("email", OTPConfirmScreen.googleSignupData.email);
            params.put("phone_no", OTPConfirmScreen.googleSignupData.phone);
            params.put("password", OTPConfirmScreen.googleSignupData.password);
            params.put("referral_code", OTPConfirmScreen.googleSignupData.referralCode);
        } else {
            params.put("user_name", OTPConfirmScreen.emailSignupData.name);
            params.put("email", OTPConfirmScreen.emailSignupData.email);
            params.put("phone_no", OTPConfirmScreen.emailSignupData.phone);
            params.put("password", OTPConfirmScreen.emailSignupData.password);
            params.put("referral_code", OTPConfirmScreen.emailSignupData.referralCode);
        }
        // The device token, the fixed device_type "0", the unique id and the client id are added
        // whichever sign-up method was used.
        params.put("device_token", DodoApplication.getInstance().getDeviceToken());
        params.put("device_type", "0");
        params.put("unique_device_id", AppSession.uniqueDeviceId);
        params.put("client_id", AppConfig.getClientId());
        // Both callbacks hide the loader first, so it never stays up after an answer or a failure.
        DialogUtils.showLoader(this, getString(R.string.loading));
        ApiClient.getApiService().requestDupRegistration(params, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogUtils.hideLoader();
                try {
                    // The typed model is not read; the raw body is parsed again as JSON so the
                    // flag and messages can be read directly. The cast assumes a TypedByteArray
                    // body, and anything else throws into the catch below.
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // A true return means handleAuthError has dealt with the answer itself, so
                    // nothing more happens here.
                    if (SplashNewActivity.handleAuthError(MultipleAccountsActivity.this, jObj)) {
                        return;
                    }
                    // Only AUTH_VERIFICATION_REQUIRED moves on to the OTP screen; any other flag
                    // shows the server's message and keeps the user on this list.
                    if (ResponseStatus.AUTH_VERIFICATION_REQUIRED.getOrdinal() == jObj.getInt("flag")) {
                        proceedToOtp(jObj);
                    } else {
                        DialogUtils.showMessage(MultipleAccountsActivity.this, "", VendorDataParser.getErrorMessage(jObj));
                    }
                } catch (Exception e) {
                    // A parse error, a missing flag, or a missing access_token thrown from
                    // proceedToOtp all end here with the connection message.
                    e.printStackTrace();
                    DialogUtils.showMessage(MultipleAccountsActivity.this, "", "Please check your internet connection.");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure leaves the list on screen so the user can pick an account or
                // try again.
                DialogUtils.hideLoader();
                DialogUtils.showMessage(MultipleAccountsActivity.this, "", "Connection lost. Please try again later.");
            }
        });
    }

    /**
     * Picks the sign-up object with the same signupMethod test as requestNewAccount, so
     * OTPConfirmScreen later reads the token from the object it expects. getString throws if
     * access_token is absent.
     */
    private void proceedToOtp(JSONObject jObj) throws Exception {
        String accessToken = jObj.getString("access_token");
        if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.FACEBOOK) {
            OTPConfirmScreen.facebookSignupData.accessToken = accessToken;
        } else if (SplashNewActivity.signupMethod == SplashNewActivity.SignupMethod.GOOGLE) {
            OTPConfirmScreen.googleSignupData.accessToken = accessToken;
        } else {
            OTPConfirmScreen.emailSignupData.accessToken = accessToken;
        }
        // The missed-call and OTP-by-call settings default to "" and 0 when absent. An
        // otp_via_call_enabled of 0 keeps the countdown off on the OTP screen, which only starts
        // it for 1.
        AppSession.knowlarityMissedCallNumber = jObj.optString("knowlarity_missed_call_number", "");
        AppSession.otpViaCallEnabled = jObj.optInt("otp_via_call_enabled", 0);
        AppSession.otpCallDisplayTime = jObj.optInt("otp_via_call_display_time_in_seconds", 0);
        // The flag is static, so it stays true for later uses of OTPConfirmScreen until some other
        // code resets it.
        OTPConfirmScreen.signupFlow = true;
        Intent intent = new Intent(this, OTPConfirmScreen.class);
        // show_timer carries the seconds the OTP screen counts down before it shows the call
        // button. It is the value just stored in AppSession.otpCallDisplayTime.
        intent.putExtra("show_timer", AppSession.otpCallDisplayTime);
        intent.putExtra("linked_wallet_message", jObj.optString("message", ""));
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the splash screen with no extras, whatever started this screen, and
        // then closes this one.
        startActivity(new Intent(this, SplashNewActivity.class));
        finish();
    }
}
