/*
 * Lets a user ask for a password reset by email or phone number. Input that is all digits is
 * checked and sent as a prefixed phone number under "phone_no", anything else must match the email
 * pattern and is sent under "email". The raw JSON response decides the result: an "error" key
 * shows an alert, while a "log" or "message" text shows a one-button dialog whose confirmation
 * opens SplashNewActivity in its login state. The static prefillEmail seeds the input on create
 * and is handed back to the login screen on back.
 */
package app.sytetec.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.session.SessionManager;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.LayoutScaler;
import app.sytetec.utils.TypefaceCache;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ForgotPasswordScreen extends AbstractDodoActivity{

    TextView helpText;
    Button sendButton;
    EditText emailInput;
    LinearLayout rootLayout;
    /**
     * Static, so the value is shared by every instance; it is read when the input is filled in
     * onCreate and when back is pressed.
     */
    public static  String prefillEmail = "";
    @Override
    protected void onResume() {
        super.onResume();
        SessionManager.validateSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        rootLayout = (LinearLayout) findViewById(R.id.relative);
        // The scaler is built over the root layout here and released on the same layout in
        // onDestroy.
        new LayoutScaler(this, rootLayout, 1134, 720, false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setupToolbar(toolbar, getString(R.string.nl_forgot_password));
        helpText = (TextView) findViewById(R.id.textViewForgotPasswordHelp);
        helpText.setTypeface(TypefaceCache.getMavenLight(this));
        emailInput = (EditText) findViewById(R.id.editTextEmail);
        emailInput.setTypeface(TypefaceCache.getLatoRegular(this));
        sendButton = (Button) findViewById(R.id.buttonSendEmail);
        sendButton.setTypeface(TypefaceCache.getMavenRegular(this));


        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, clearing any error the send handler
                // placed on the field.
                emailInput.setError(null);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailID = emailInput.getText().toString().trim();
                // The text is trimmed first, so spaces alone count as empty.
                if ("".equalsIgnoreCase(emailID)) {
                    emailInput.requestFocus();
                    emailInput.setError("Please enter email or phone number");
                }
                else if(AppUtils.isDigitsOnly(emailID)){
                     String phone = AppUtils.normalizePhone(emailID);
                    if(!AppUtils.isValidPhone(phone)){
                        emailInput.requestFocus();
                        emailInput.setError("Please enter valid phone number");
                    }else{
                        // The prefix goes on after normalizing and validating, for example
                        // "9876543210" becomes "+919876543210", and the true flag makes
                        // sendPasswordReset use the "phone_no" key.
                        phone = "+91" + phone;
                        sendPasswordReset(ForgotPasswordScreen.this, phone,true);
                    }
                }
                else{
                   if(appendAppName(emailID)) {
                       sendPasswordReset(ForgotPasswordScreen.this, emailID,false);
                   }else{
                       emailInput.requestFocus();
                       emailInput.setError("Please enter valid email");
                   }
                }
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Phone numbers are limited to 10 digits, anything else is treated as an email
                if (AppUtils.isDigitsOnly(editable.toString())) {
                    // The filter array replaces every earlier filter on each edit. Once ten digits
                    // are typed, any further character is rejected, so the field cannot turn into
                    // an email until digits are deleted.
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(10);
                    emailInput.setFilters(FilterArray);
                } else {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(1000);
                    emailInput.setFilters(FilterArray);
                }
            }
        });
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking keeps only the action bits, so only the Done action triggers a send, yet
                // true is returned for every action, consuming it.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        sendButton.performClick();
                        break;
                }
                return true;
            }
        });

        emailInput.setText(prefillEmail);
        // Puts the cursor after the prefilled text.
        emailInput.setSelection(emailInput.getText().toString().length());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The flag only selects the form key, "phone_no" when true and "email" otherwise. With no
     * connection the request is skipped and only an alert is shown.
     */
    public void sendPasswordReset(final Activity activity, final String emailID, boolean add91) {
        if (isNetworkAvailable()) {
            DialogUtils.showLoadingDialog(activity, "Loading...");
            HashMap<String, String> map = new HashMap<>();
            if (!add91)
                map.put("email", emailID);
            else {
                map.put("phone_no", emailID);
            }
            AppLogger.logError("params", "=" + map);
            ApiClient.getApiService().forgotPassword(map, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    // The callback is raw, so the result arrives as Object and is cast, but the
                    // handler reads the raw response body instead of this object.
                    handleResponse((SettleUserDebt) o, response);
                }

                public void handleResponse(SettleUserDebt o, Response response) {
                    // The body is assumed to be a TypedByteArray. A cast or JSON parse failure
                    // lands in the catch below, which shows the connection alert.
                    TypedByteArray body2 = (TypedByteArray) response.getBody();
                    String responseString = new String(body2.getBytes());
                    AppLogger.logVerbose("forgot password response", "response = " + responseString);

                    try {
                        JSONObject temp = new JSONObject(responseString);

                        // The keys are checked in priority order error, then log, then message.
                        // isNull is true for a missing key as well as a JSON null, and optString
                        // yields an empty string when the key is absent.
                        if (!temp.isNull("error")) {
                            String message = temp.getString("error");
                            DialogUtils.showAlertDialog(activity, "",message);

                        } else if (!temp.isNull("log")){
                            String message = temp.optString("log");
                            SingleButtonDialog.create(activity).setMessage(message).setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                    // The login intent carries the submitted value, including the
                                    // phone prefix when a number was used.
                                    Intent intent = buildLoginIntent(emailID);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    finish();
                                }
                            }).show();
                        } else {
                            String message = temp.optString("message");
                            SingleButtonDialog.create(activity).setMessage(message).setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                    Intent intent = buildLoginIntent(emailID);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    finish();
                                }
                            }).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");
                    }

                    // Runs after every branch, including the catch, so the loader opened before
                    // the request is closed once.
                    DialogUtils.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    AppLogger.logInfo("request fail", retrofitError.toString());
                    DialogUtils.dismissLoadingDialog();

                    DialogUtils.showAlertDialog(activity, "", "Connection lost. Please try again later.");

                }
            });
        } else {

            DialogUtils.showAlertDialog(activity, "", "Oops! Your Internet in not working.\nPlease try again.");
        }
    }

    boolean appendAppName(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private Intent buildLoginIntent(String emailId){
        Intent intent = new Intent(this, SplashNewActivity.class);
        // The login screen gets its state as an ordinal and the address to prefill under
        // "forgot_login_email".
        intent.putExtra("splash_state", SplashNewActivity.SplashState.LOGIN.getOrdinal());
        intent.putExtra("forgot_login_email",emailId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Uses the static prefillEmail, not the text currently typed, when returning to login.
        startActivity(buildLoginIntent(prefillEmail));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the toolbar's navigation, is treated as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LayoutScaler.release(rootLayout);
        System.gc();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case reports false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
