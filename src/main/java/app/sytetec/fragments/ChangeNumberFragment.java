/*
 * Drives the screen where a signed-in user confirms a new mobile number with a one-time code.
 * onCreateView binds the views, reads the number from the "phone_no" argument and starts a
 * 30-second countdown. When the countdown ends, the resend button appears; resending goes through
 * a confirm dialog to requestNewOtp, and its success restarts the countdown. verifyOtp sends the
 * code together with the number field's current text; the code is either typed in or delivered as
 * a Keyword event on the activity's Otto bus while the fragment is started. On success the session
 * and the stored user JSON get the new number, the activity broadcasts "true" and finishes;
 * leaving via the home button broadcasts "false".
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.activities.ChangeOtpActivity;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.models.UserLoginModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.state.Keyword;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.utils.VendorDataParser;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Must be hosted by ChangeOtpActivity. onCreateView casts getActivity() to it, and the fragment
 * later uses its bus, network check, broadcast and finish.
 */
public class ChangeNumberFragment extends AbstractDodoFragment implements View.OnClickListener {
    private static final String TAG = "VerifyOtpFragment";

    ChangeOtpActivity changeOtpActivity;

    private EditText mEnterCodeEdit;
    private TextView textViewCounter;
    private LinearLayout linearLayoutWaiting;
    private LinearLayout linearLayoutMain;
    private EditText textViewOtpNumber;
    private Button buttonVerify, buttonOtpViaCall;

    private String phoneNo = "";
    private Bus mBus;
    /**
     * This value is fed to the progress bar on each tick. startSmsWaitTimer resets it to 0 and
     * every 100 ms tick adds 200, so the bar receives 0, 200, 400 and so on.
     */
    private int COUNTER = 200;
    private ProgressBar mProgress;
    private ImageView imageViewChangePhoneNumber;

    /**
     * Runs for 30,000 ms with a tick every 100 ms. It is started, and restarted, only through
     * startSmsWaitTimer.
     */
    private CountDownTimer mSmsWaitTimer = new CountDownTimer(30 * 1000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

            // Ticks can still arrive after the view is gone, so this guard keeps them from
            // touching detached widgets.
            if (!isFragmentActive())
                return;

            mProgress.setProgress(COUNTER);
            COUNTER = COUNTER + 200;

            // Rounds the remaining time up to whole seconds. For example, 9,450 ms becomes 9.45,
            // then 10, shown as "0:10"; 4,200 ms becomes 5, and since 5 is below 10 it is padded
            // to "0:05".
            double d = (millisUntilFinished);
            d = d / 1000;
            d = Math.ceil(d);
            long sec = (long) d;
            String wait;
            if (sec < 10)
                wait = "0:0" + sec;
            else
                wait = "0:" + sec;
            textViewCounter.setText(wait);
        }

        @Override
        public void onFinish() {

            if (!isFragmentActive())
                return;

            // Swaps the countdown for the resend button once the 30 seconds are over.
            buttonOtpViaCall.setVisibility(View.VISIBLE);
            linearLayoutWaiting.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initFragment(container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_verification, container, false);

        linearLayoutMain = (LinearLayout) view.findViewById(R.id.linearLayoutMain);

        changeOtpActivity = (ChangeOtpActivity) getActivity();
        changeOtpActivity.setupUI(linearLayoutMain);

        // The bus comes from the activity. onStart and onStop register and unregister on it, so it
        // must be set here before onStart runs.
        mBus = changeOtpActivity.getBus();

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar, "verification");

        mProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        mEnterCodeEdit = (EditText) view.findViewById(R.id.editTextOTP);

        textViewOtpNumber = (EditText) view.findViewById(R.id.textViewOtpNumber);
        // The number field stays read-only until the change-number image is tapped. Whatever the
        // field holds when a request is sent is the number the server receives.
        textViewOtpNumber.setEnabled(false);
        textViewOtpNumber.setText("" + getArguments().getString("phone_no"));

        linearLayoutWaiting = (LinearLayout) view.findViewById(R.id.linearLayoutWaiting);
        textViewCounter = (TextView) view.findViewById(R.id.textViewCounter);

        imageViewChangePhoneNumber = (ImageView) view.findViewById(R.id.imageViewChangePhoneNumber);
        imageViewChangePhoneNumber.setOnClickListener(this);

        buttonVerify = (Button) view.findViewById(R.id.buttonVerify);
        buttonOtpViaCall = (Button) view.findViewById(R.id.buttonOtpViaCall);

        buttonVerify.setOnClickListener(this);
        buttonOtpViaCall.setOnClickListener(this);

        // phoneNo keeps the number passed in, but both requests read the editable field instead.
        phoneNo = getArguments().getString("phone_no");

        // Must come after the view lookups above, because starting the timer hides the resend
        // button and shows the waiting layout.
        startSmsWaitTimer();

        mEnterCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Hide keyboard and call verify
                hideKeyboard(mEnterCodeEdit);
                // Any keyboard action goes through the verify button's click handling, so an empty
                // code gets the same "Please enter OTP" message instead of a request. Returning
                // true consumes the action.
                buttonVerify.performClick();

                return true;
            }
        });

        return view;
    }

    /**
     * Otto delivers Keyword events here only between onStart and onStop. The text is put in the
     * code field and sent straight away, without the empty check the verify button applies.
     */
    @Subscribe
    public void onSmsReceivedEvent(Keyword keyword) {

        mEnterCodeEdit.setText("" + keyword.text);
        verifyOtp();
    }

    @Override
    public void onStart() {
        super.onStart();
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
    }

    private void startSmsWaitTimer() {
        // Resets the progress value and hides resend, so each run begins at zero with the waiting
        // layout showing.
        COUNTER = 0;
        buttonOtpViaCall.setVisibility(View.GONE);
        linearLayoutWaiting.setVisibility(View.VISIBLE);
        hideKeyboard(mEnterCodeEdit);
        try {
            // Cancelling first means a resend restarts the same timer from the full 30 seconds.
            mSmsWaitTimer.cancel();
        } catch (Exception e) {

        }
        mSmsWaitTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonVerify:

                // The text is trimmed before the check, so a code of only spaces counts as empty.
                if (!TextUtils.isEmpty(mEnterCodeEdit.getText().toString().trim())) {
                    verifyOtp();
                } else {
                    showMessage(getActivity(), "Please enter OTP");
                }

                break;

            case R.id.imageViewChangePhoneNumber:

                // Only enables editing; the new number is sent on the next verify or resend.
                textViewOtpNumber.setEnabled(true);
                break;

            case R.id.buttonOtpViaCall:


                // The resend button is visible only after the countdown finishes, and the request
                // is made only if the user confirms the dialog.
                confirmSendOtp();
                break;
        }
    }

    private void confirmSendOtp() {
        AlertDialogBuilder.create(getActivity()).setTitle("Send OTP")
            .setMessage("You want to send otp again?")
            .setNegativeText(getActivity().getString(R.string.cancel))
            .setPositiveText(getActivity().getString(R.string.ok))
            .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                @Override public void onConfirm() {
                    requestNewOtp();
                }

                @Override public void onCancel() {

                }
            }).show();
    }

    /**
     * Sends the code field's text, the session access token and the number field's text to
     * submitNewMobile. When offline, a dialog offers Retry, which calls verifyOtp again.
     * Exceptions thrown while building the request are caught and only printed.
     */
    public void verifyOtp() {
        try {
            if (changeOtpActivity.isNetworkAvailable()) {

                final String otp = mEnterCodeEdit.getText().toString().trim();
                // The progress dialog is hidden in failure and at the end of handleResponse,
                // whichever way parsing goes.
                DialogUtils.showProgress(getActivity(), "Loading...");

                HashMap<String, String> map = new HashMap<>();
                map.put("access_token", AppSession.currentSession.getAccessToken());
                map.put("new_mobile", "" + textViewOtpNumber.getText().toString().trim());
                map.put("otp", otp);
                ApiClient.getService().submitNewMobile(map, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleResponse((UserLoginModel) o, response);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo("VerifyOtpFragment", "paytmDeletePaytm error=" + retrofitError.toString());
                        DialogUtils.hideProgress();
                        DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                    }

                    public void handleResponse(UserLoginModel model, Response response) {
                        // The body is read back as raw bytes and parsed as JSON, so the success
                        // check rests on the "flag" field rather than the converted model. A
                        // missing flag or an unparsable body throws into the catch below, which
                        // shows the connection message.
                        final TypedByteArray data = (TypedByteArray) response.getBody();
                        String dataString = new String(data.getBytes());

                        AppLogger.logError("VerifyOtpFragment", "Login response = " + dataString);

                        try {
                            JSONObject responseJson = new JSONObject(dataString);
                            String message = VendorDataParser.getErrorMessage(responseJson);
                            int flag = responseJson.getInt("flag");
                            // When handleAuthError reports that it dealt with the response,
                            // nothing more is done here apart from hiding the progress dialog.
                            if (SplashNewActivity.handleAuthError(getActivity(), responseJson)) {

                            } else if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag) {
                                // The number is taken from the field again, which is the same text
                                // that was sent.
                                AppSession.currentSession.phoneNumber = textViewOtpNumber.getText().toString().trim();

                                // The cached user data is stored as JSON under pref_user_data. It
                                // is decoded, its vendor phone number is replaced, and it is
                                // written back so later reads see the new number.
                                String response1 = SharedPreferenceHelper.getString(R.string.pref_user_data);
                                Gson gson = new Gson();
                                VerifyResponse verifyResponse = gson.fromJson(response1, VerifyResponse.class);
                                verifyResponse.getData().setVendorPhoneNo(AppSession.currentSession.phoneNumber);
                                SharedPreferenceHelper.putString(R.string.pref_user_data, gson.toJson(verifyResponse, VerifyResponse.class));

                                // Tells the activity the change succeeded before closing it.
                                changeOtpActivity.broadcastOtp("true");
                                changeOtpActivity.finish();
                            } else {
                                DialogUtils.showAlert(getActivity(), "", message);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                        }
                        // Runs after both the success path and the catch.
                        DialogUtils.hideProgress();

                    }
                });
            } else {
                AlertDialogBuilder.create(getActivity())
                    .setMessage(getActivity().getString(R.string.no_internet_connection_retry))
                    .setNegativeText(getActivity().getString(R.string.cancel))
                    .setPositiveText(getActivity().getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override public void onConfirm() {
                            verifyOtp();
                        }

                        @Override public void onCancel() {

                        }
                    }).show();

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Asks the server, through updateProfile with the key "data[new_mobile]", to send a new code
     * to the number in the field. A completed response restarts the countdown, which hides the
     * resend button again; other flags show the server's message. Offline retry and exception
     * handling follow the same pattern as verifyOtp.
     */
    public void requestNewOtp() {
        try {
            if (changeOtpActivity.isNetworkAvailable()) {

                DialogUtils.showProgress(getActivity(), "Loading...");

                HashMap<String, String> map = new HashMap<>();
                map.put("access_token", AppSession.currentSession.getAccessToken());
                map.put("data[new_mobile]", "" + textViewOtpNumber.getText().toString().trim());
                ApiClient.getService().updateProfile(map, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleResponse((UserLoginModel) o, response);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo("VerifyOtpFragment", "paytmDeletePaytm error=" + retrofitError.toString());
                        DialogUtils.hideProgress();
                        DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                    }

                    public void handleResponse(UserLoginModel model, Response response) {
                        final TypedByteArray data = (TypedByteArray) response.getBody();
                        String dataString = new String(data.getBytes());

                        AppLogger.logError("VerifyOtpFragment", "Login response = " + dataString);

                        try {

                            JSONObject responseJson = new JSONObject(dataString);
                            String message = VendorDataParser.getErrorMessage(responseJson);
                            int flag = responseJson.getInt("flag");
                            if (SplashNewActivity.handleAuthError(changeOtpActivity, responseJson)) {

                            } else if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag) {
                                startSmsWaitTimer();
                            } else {
                                DialogUtils.showAlert(getActivity(), "", message);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                        }
                        DialogUtils.hideProgress();
                    }

                });
            } else {
                AlertDialogBuilder.create(getActivity())
                    .setMessage(getActivity().getString(R.string.no_internet_connection_retry))
                    .setNegativeText(getActivity().getString(R.string.cancel))
                    .setPositiveText(getActivity().getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override public void onConfirm() {
                            requestNewOtp();
                        }

                        @Override public void onCancel() {

                        }
                    }).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only the toolbar home item is handled here; other items go to the superclass.
        if (i == android.R.id.home) {
            changeOtpActivity.broadcastOtp("false");
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
