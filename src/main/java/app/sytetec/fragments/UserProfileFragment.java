/*
 * Shows the vendor's account details (business name, contact name, email, phone number, GST
 * number) and lets each group be edited and saved, plus logout. Each group has an image button
 * that toggles between edit mode and save; userInfoFlag, numberFlag and userGSTFlag record which
 * groups are in edit mode. Profile saves go through the Retrofit updateProfile call, and the GST
 * number goes through ApiRequest to ADD_GST_NUMBER. A successful profile or GST save updates the
 * activity's cached user response and persists it as JSON. A profile save also updates AppSession
 * and posts a FlagPair on the event bus. A phone change is confirmed, sent, then handed to
 * ChangeOtpActivity, and a local broadcast refills the fields.
 */
package app.sytetec.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.ChangeOtpActivity;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.models.UserLoginModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.AddGSTResponse;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.session.AccessTokenStore;
import app.sytetec.session.SessionManager;
import app.sytetec.state.FlagPair;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.LoaderUtil;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.utils.VendorDataParser;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Can only be hosted by HomeActivity: onCreateView casts getActivity() to it, and almost every
 * handler and callback below goes through that reference.
 */
public class UserProfileFragment extends AbstractDodoFragment implements View.OnClickListener, ActivityListener {


    private static final String TAG = "UserProfileFragment";
    /**
     * Assigned in onCreateView before initViews runs; initViews and fillUserData both dereference
     * it.
     */
    private HomeActivity homeActivity;

    private TextView logout;
    private EditText buisnessName, number, userName, senderEmail, gstNumber;
    /**
     * Each icon switches between the edit and save images to show whether its group is currently
     * editable.
     */
    private ImageView editNumber, editUserInfo,  saveGSTinfo;

    /**
     * Baseline for the name and email, refreshed on each fillUserData; the edit_personal_info
     * branch compares the typed text against it to detect unchanged input.
     */
    private String senderName, senderEmailID;
    private Bus mBus;
    /**
     * True means the group's fields are enabled and the next tap on its icon validates and saves;
     * false means the next tap enters edit mode.
     */
    private boolean userInfoFlag, numberFlag, userGSTFlag;
    /**
     * Registered for the "dodo-otp-broadcast" action in onCreateView and removed in onDestroy;
     * each message refills the fields from AppSession and asks the activity to refresh its user
     * data.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            AppLogger.logDebug("receiver", "Got message: " + intent.getStringExtra("message"));
            fillUserData();
            homeActivity.updateUserData(new FlagPair(true , false));
        }
    };
    /**
     * Serializes the activity's user response as VerifyResponse so it can be stored under
     * pref_user_data after a successful save.
     */
    private Gson gson;

    public UserProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setupFragment(container, savedInstanceState);
        this.setHasOptionsMenu(false);
        View view = inflater.inflate(R.layout.fragment_userinfo, container, false);

        // Must be set before initViews, because initViews calls homeActivity.setupUI and
        // fillUserData reads homeActivity.getUserResponse().
        homeActivity = (HomeActivity) getActivity();
        // A failure while loading user data is only printed, so the screen still builds from
        // whatever AppSession already holds.
        try {
            SessionManager.loadUserData(homeActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bus is fetched here, but registration waits for onStart; onCreateView runs before
        // onStart in the fragment lifecycle, so mBus is set by then.
        mBus = homeActivity.getEventBus();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().accountDetailsLabel);
        AppLogger.logDebug(TAG, "userData", "userData = " + SharedPreferenceHelper.getString(R.string.pref_user_data));

        gson = new Gson();
        initViews(view);

        // Simulates a tap on the home fragment's homeButton whenever this view is created, so that
        // button's handler runs too.
        if (homeActivity.getHomeFragment() != null) {
            homeActivity.getHomeFragment().homeButton.performClick();
        }

        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("dodo-otp-broadcast"));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again: it restores the toolbar title, and
        // with an empty back stack it locks the drawer.
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().accountDetailsLabel);
            if (homeActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                homeActivity.lockDrawerForSubScreen();
            }
        }
    }

    private void initViews(View view) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.main_layout);
        homeActivity.setupUI(layout);

        logout = (TextView) view.findViewById(R.id.logout);
        buisnessName = (EditText) view.findViewById(R.id.buisness_name);
        number = (EditText) view.findViewById(R.id.number);
        userName = (EditText) view.findViewById(R.id.user_name);
        senderEmail = (EditText) view.findViewById(R.id.sender_email);
        gstNumber = (EditText) view.findViewById(R.id.vender_gst_number);

        // The GST field accepts at most 15 characters and converts letters to upper case as they
        // are typed, e.g. typing "ab1" shows "AB1"; addGstNumber upper-cases again before sending.
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter.LengthFilter(15);
        filterArray[1] = new InputFilter.AllCaps();
        gstNumber.setFilters(filterArray);

        editNumber = (ImageView) view.findViewById(R.id.edit_number);
        editUserInfo = (ImageView) view.findViewById(R.id.edit_personal_info);
        saveGSTinfo = (ImageView) view.findViewById(R.id.edit_gst_info);
        // The keyboard's Done action taps the matching icon, so validation and saving happen only
        // in onClick whether the user taps Done or the icon.
        number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editNumber.performClick();
                    return true;
                }
                return false;
            }
        });

        senderEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editUserInfo.performClick();
                    return true;
                }
                return false;
            }
        });

        gstNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveGSTinfo.performClick();
                    return true;
                }
                return false;
            }
        });

        // All four buttons share onClick, which dispatches on the view id.
        logout.setOnClickListener(this);
        editUserInfo.setOnClickListener(this);
        editNumber.setOnClickListener(this);
        saveGSTinfo.setOnClickListener(this);
        // Called last because it writes into every EditText found above and reads the cached user
        // response.
        fillUserData();
    }

    /**
     * Copies the current AppSession values into the fields. The GST field is locked when the
     * cached response already has a GST number. Otherwise it stays enabled with userGSTFlag true,
     * so the next tap on saveGSTinfo validates and submits instead of first entering edit mode.
     */
    public void fillUserData() {
        buisnessName.setText(AppSession.currentSession.businessName);
        number.setText(AppSession.currentSession.phoneNumber);
        userName.setText(AppSession.currentSession.vendorName);
        senderEmail.setText(AppSession.currentSession.email);

        // Example: a cached GST number of "" leaves the field enabled and userGSTFlag true, while
        // any non-empty value is shown read-only.
        if (!TextUtils.isEmpty(homeActivity.getUserResponse().getData().getVendorGSTNumber())) {
            gstNumber.setText(homeActivity.getUserResponse().getData().getVendorGSTNumber());
            gstNumber.setEnabled(false);
        } else {
            userGSTFlag = true;
            gstNumber.setEnabled(true);
        }

        // Refreshes the baseline used to detect unchanged name and email on the next save tap.
        senderName = AppSession.currentSession.vendorName;
        senderEmailID = AppSession.currentSession.email;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation leaves directly when a business name exists. When it is empty,
                // saveBusinessInfo(true) first saves the vendor name as the business name and only
                // goes back after the server confirms it.
                if (!TextUtils.isEmpty(AppSession.currentSession.businessName)) {
                    getActivity().onBackPressed();
                } else {
                    saveBusinessInfo(true);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so updateUserInfo receives events only while
        // the fragment is started.
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView.
        LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
    }

    @Subscribe
    public void updateUserInfo(FlagPair update) {
        // Only an update whose hasImage field is set triggers a refill; other FlagPair posts are
        // ignored here.
        if (update.hasImage) {
            fillUserData();
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown inside a branch is printed and swallowed, leaving the fields and
        // icons in whatever state that branch had reached.
        try {
            switch (v.getId()) {

                case R.id.logout:
                    confirmLogout();
                    break;
                case R.id.edit_number:
                    // In edit mode, this tap validates the number. Empty input shows a toast and
                    // keeps editing. A number equal to the session number, ignoring case, just
                    // locks the field without a request. A valid new number locks the field and
                    // asks for confirmation. Anything else shows a toast and keeps editing.
                    if (numberFlag) {
                        String phoneNumber = number.getText().toString().trim();
                        if (TextUtils.isEmpty(phoneNumber)) {
                            showToast(homeActivity, "Please enter valid phone number");
                        } else if (AppSession.currentSession.phoneNumber.equalsIgnoreCase(phoneNumber)) {
                            numberFlag = false;
                            number.setEnabled(false);
                            editNumber.setImageResource(R.mipmap.edit);
                        } else if (AppUtils.isPhoneNumber(phoneNumber)) {
                            number.setEnabled(false);
                            numberFlag = false;
                            editNumber.setImageResource(R.mipmap.edit);
                            confirmNumberChange();
                        } else {
                            showToast(homeActivity, "Please enter valid phone number");
                        }
                    } else {
                        // Enters edit mode: the cursor goes to the end of the current number, the
                        // icon becomes save and the keyboard opens.
                        numberFlag = true;
                        number.setEnabled(true);
                        number.requestFocus();
                        number.setSelection(number.getText().length());
                        editNumber.setImageResource(R.mipmap.save);
                        showKeyboard(number);
                    }

                    break;
                case R.id.edit_personal_info:
                    // Unchanged input means the business name equals AppSession's value and the
                    // name and email equal the baseline from fillUserData. In that case the fields
                    // are locked and no request is sent.
                    if (userInfoFlag) {
                        if (AppSession.currentSession.businessName.equals(buisnessName.getText().toString().trim()) && senderName.equals(userName.getText().toString().trim()) && senderEmailID.equals(senderEmail.getText().toString().trim())) {
                            userInfoFlag = false;
                            buisnessName.setEnabled(false);
                            userName.setEnabled(false);
                            senderEmail.setEnabled(false);
                            editUserInfo.setImageResource(R.mipmap.edit);
                        } else if (!TextUtils.isEmpty(buisnessName.getText().toString().trim()) && !TextUtils.isEmpty(userName.getText().toString().trim()) && !TextUtils.isEmpty(senderEmail.getText().toString().trim())) {
                            if (AppUtils.isValidEmail(senderEmail.getText().toString().trim())) {
                                userInfoFlag = false;
                                buisnessName.setEnabled(false);
                                userName.setEnabled(false);
                                senderEmail.setEnabled(false);
                                editUserInfo.setImageResource(R.mipmap.edit);
                                saveBusinessInfo(false);
                            } else {
                                showToast(homeActivity, "Please enter valid email address");
                            }
                        } else {
                            showToast(homeActivity, "Fields can't be empty");
                        }
                    } else {
                        // Entering edit mode opens all three fields at once, with the keyboard on
                        // the business name.
                        enableUserInfoEdit();
                        buisnessName.requestFocus();
                        showKeyboard(buisnessName);
                    }
                    break;

                case R.id.edit_gst_info:
                    // With a saved GST number, entering the same value (ignoring case) just locks
                    // the field. A non-empty value that passes isValidGstin is submitted and the
                    // field is locked at once; the error callbacks in addGstNumber reopen it
                    // through resetGstField.
                    if (userGSTFlag) {
                        if (!TextUtils.isEmpty(homeActivity.getUserResponse().getData().getVendorGSTNumber()) && gstNumber.getText().toString().trim().equalsIgnoreCase(homeActivity.getUserResponse().getData().getVendorGSTNumber())) {
                            userGSTFlag = false;
                            gstNumber.setEnabled(false);
                            saveGSTinfo.setImageResource(R.mipmap.edit);

                        } else if (!TextUtils.isEmpty(gstNumber.getText().toString().trim()) && AppUtils.isValidGstin(gstNumber.getText().toString().trim())) {
                            addGstNumber();
                            userGSTFlag = false;
                            gstNumber.setEnabled(false);
                            saveGSTinfo.setImageResource(R.mipmap.edit);
                        } else {
                            showToast(homeActivity, "Please enter valid GST Number");
                        }

                    } else {
                        userGSTFlag = true;
                        gstNumber.setEnabled(true);
                        gstNumber.requestFocus();
                        gstNumber.setSelection(gstNumber.getText().length());
                        saveGSTinfo.setImageResource(R.mipmap.save);
                        showKeyboard(gstNumber);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the three personal fields back into edit mode without changing their text, so after a
     * failed save the user can retry without retyping.
     */
    private void enableUserInfoEdit() {
        userInfoFlag = true;
        buisnessName.setEnabled(true);
        userName.setEnabled(true);
        senderEmail.setEnabled(true);
        // Moves the cursor to the end of the business name, the field that gets focus when editing
        // starts.
        buisnessName.setSelection(buisnessName.getText().length());
        editUserInfo.setImageResource(R.mipmap.save);
    }

    private void confirmNumberChange() {

        // onClick has already locked the field and cleared numberFlag before this dialog. Yes
        // sends the request; No only restores the session number into the field.
        AlertDialogBuilder.with(getActivity()).setMessage("Do you really want to change your registered number?").setNegativeText(getActivity().getString(R.string.no)).setPositiveText(getActivity().getString(R.string.yes)).setListener(new AlertDialogBuilder.ConfirmDialogListener() {
            @Override
            public void onPositive() {
                number.setEnabled(false);
                requestNumberChange();
            }

            @Override
            public void onNegative() {
                number.setText(AppSession.currentSession.phoneNumber);
            }
        }).show();
    }

    private void confirmLogout() {

        // Confirming runs the logout steps in order. It clears SessionStore, reports the device
        // token with a false flag unless the token equals "not_found", and clears the "myPref"
        // preferences with a synchronous commit. It then clears the stored login data,
        // AccessTokenStore and SharedPreferenceHelper. Finally it starts the splash screen in a
        // fresh task.
        AlertDialogBuilder.with(getActivity()).setMessage("You want to logout?").setNegativeText(getActivity().getString(R.string.no)).setPositiveText(getActivity().getString(R.string.yes)).setListener(new AlertDialogBuilder.ConfirmDialogListener() {
            @Override
            public void onPositive() {
                SessionStore.clear();
                // A failure while reporting the token is only printed, so the remaining logout
                // steps still run.
                try {
                    if (!DodoApplication.getInstance().getDeviceToken().equalsIgnoreCase("not_found")) {
                        DodoApplication.getInstance().getCleverTap().data.pushFcmRegistrationId(DodoApplication.getInstance().getDeviceToken(), false);
                        AppLogger.logDebug("Token", "token unregistered");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreferences sp = getActivity().getSharedPreferences("myPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor PE = sp.edit();
                PE.clear();
                PE.commit();
                LoaderUtil.clearFacebookLoginData();
                AccessTokenStore.clear(getActivity());
                SharedPreferenceHelper.clearAll(getActivity());
                Intent intent = new Intent(getActivity(), SplashNewActivity.class);
                // CLEAR_TASK together with NEW_TASK drops every activity of the current task, so
                // Back cannot return to this logged-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onNegative() {

            }
        }).show();
    }

    /**
     * Sends the typed number as data[new_mobile] with the access token. Only a response whose flag
     * equals ACTION_COMPLETE's ordinal opens ChangeOtpActivity. Every other outcome puts the
     * session's phone number back into the field. Without a network connection, a retry dialog
     * calls this method again.
     */
    private void requestNumberChange() {
        try {
            if (homeActivity.isNetworkAvailable()) {
                DialogUtils.showLoading(getActivity(), "Loading...");

                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", AppSession.currentSession.getAccessToken());
                params.put("data[new_mobile]", "" + number.getText().toString().trim());

                ApiClient.getService().updateProfile(params, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleLoginResponse((UserLoginModel) o, response);
                    }

                    public void handleLoginResponse(UserLoginModel userRegister, Response response) {
                        // The converted UserLoginModel is not used; the raw body bytes are parsed
                        // again as JSON so the "flag" field and the error message can be read
                        // directly.
                        TypedByteArray bytes = (TypedByteArray) response.getBody();
                        String res = new String(bytes.getBytes());
                        AppLogger.logError(TAG, "Login response = " + res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String msg = VendorDataParser.getErrorMessage(jsonObject);
                            int status = jsonObject.getInt("flag");

                            // When handleAuthError reports that it dealt with the response, only
                            // the field is reset and no other dialog is shown.
                            if (!SplashNewActivity.handleAuthError(homeActivity, jsonObject)) {
                                if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == status) {
                                    Intent intent = new Intent(getActivity(), ChangeOtpActivity.class);
                                    // The OTP screen receives fragment_type 6 and the number
                                    // exactly as typed and trimmed.
                                    intent.putExtra("fragment_type", 6);
                                    intent.putExtra("number", "" + number.getText().toString().trim());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                                } else {
                                    number.setText(AppSession.currentSession.phoneNumber);
                                    DialogUtils.showAlert(getActivity(), "", msg);
                                }
                            } else {
                                number.setText(AppSession.currentSession.phoneNumber);
                            }

                        } catch (Exception e) {
                            number.setText(AppSession.currentSession.phoneNumber);
                            e.printStackTrace();
                            DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                        }
                        // Reached after every branch, including the exception path, so the loader
                        // is always closed on a response.
                        DialogUtils.dismissLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        number.setText(AppSession.currentSession.phoneNumber);
                        AppLogger.logInfo(TAG, "paytmDeletePaytm error=" + error.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                    }
                });
            } else {
                AlertDialogBuilder.with(getActivity()).setMessage(getActivity().getString(R.string.no_internet_connection_retry)).setNegativeText(getActivity().getString(R.string.cancel)).setPositiveText(getActivity().getString(R.string.retry)).setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onPositive() {
                        requestNumberChange();
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When buisnessNameChange is true (called from up navigation), the vendor name is sent as the
     * business name and success navigates back. When it is false, the typed business name is sent
     * and success shows the server message. The email is checked again here because this method is
     * also called without going through onClick's validation.
     */
    public void saveBusinessInfo(final boolean buisnessNameChange) {
        try {
            if (homeActivity.isNetworkAvailable()) {
                DialogUtils.showLoading(getActivity(), "Loading...");

                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", AppSession.currentSession.getAccessToken());
                if (buisnessNameChange) {
                    params.put("data[business_name]", "" + AppSession.currentSession.vendorName);
                } else {
                    params.put("data[business_name]", "" + buisnessName.getText().toString().trim());
                }

                params.put("data[name]", "" + userName.getText().toString().trim());
                // Invalid or empty email stops the save before any request: the loader shown above
                // is dismissed and a toast is shown instead.
                if (!TextUtils.isEmpty(senderEmail.getText().toString().trim()) && AppUtils.isValidEmail(senderEmail.getText().toString().trim())) {
                    params.put("data[email]", "" + senderEmail.getText().toString().trim());
                } else {
                    showToast(homeActivity, "Enter valid email address");
                    DialogUtils.dismissLoading();
                    return;
                }

                ApiClient.getService().updateProfile(params, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleLoginResponse((UserLoginModel) o, response);
                    }

                    public void handleLoginResponse(UserLoginModel userRegister, Response response) {
                        TypedByteArray bytes = (TypedByteArray) response.getBody();
                        String res = new String(bytes.getBytes());
                        AppLogger.logError(TAG, "Login response = " + res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String msg = VendorDataParser.getErrorMessage(jsonObject);
                            int status = jsonObject.getInt("flag");
                            // When handleAuthError reports that it handled the response, nothing
                            // below runs except dismissing the loader.
                            if (!SplashNewActivity.handleAuthError(homeActivity, jsonObject)) {
                                if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == status) {
                                    // Order matters here: the business name is copied from
                                    // vendorName before the name is overwritten below. Example:
                                    // with vendorName "X" and typed name "Y", the business name
                                    // becomes "X" and the vendor name becomes "Y".
                                    if (buisnessNameChange) {
                                        homeActivity.getUserResponse().getData().setVendorBusinessName("" + AppSession.currentSession.vendorName);
                                        AppSession.currentSession.businessName = "" + AppSession.currentSession.vendorName;
                                    } else {
                                        homeActivity.getUserResponse().getData().setVendorBusinessName("" + buisnessName.getText().toString().trim());
                                        AppSession.currentSession.businessName = "" + buisnessName.getText().toString().trim();
                                    }

                                    homeActivity.getUserResponse().getData().setVendorName("" + userName.getText().toString().trim());
                                    AppSession.currentSession.vendorName = "" + userName.getText().toString().trim();

                                    homeActivity.getUserResponse().getData().setVendorEmail("" + senderEmail.getText().toString().trim());
                                    AppSession.currentSession.email = "" + senderEmail.getText().toString().trim();
                                    // The whole cached response is persisted under pref_user_data,
                                    // so the edits survive a restart of the screen.
                                    String userDataInf = gson.toJson(homeActivity.getUserResponse(), VerifyResponse.class);
                                    AppLogger.logDebug("userDataInfo", "userDataInfo = " + userDataInf);
                                    SharedPreferenceHelper.putString(R.string.pref_user_data, userDataInf);

                                    // Subscribers on the bus, including updateUserInfo while this
                                    // fragment is started, refill their views from the updated
                                    // session.
                                    mBus.post(new FlagPair(true , false));

                                    if (buisnessNameChange) {
                                        homeActivity.onBackPressed();
                                    }else {
                                        Toast.makeText(homeActivity, "" + msg, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // A rejected save shows the server's message and reopens the
                                    // fields with the rejected text still in place.
                                    DialogUtils.showAlert(getActivity(), "", msg);
                                    enableUserInfoEdit();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                            enableUserInfoEdit();

                        }
                        DialogUtils.dismissLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or HTTP failure leaves AppSession and the cache unchanged and
                        // reopens the fields for another try.
                        AppLogger.logInfo(TAG, "paytmDeletePaytm error=" + error.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                        enableUserInfoEdit();
                    }
                });
            } else {
                // The retry dialog repeats the same save mode, so an up-navigation save stays an
                // up-navigation save.
                AlertDialogBuilder.with(getActivity()).setMessage(getActivity().getString(R.string.no_internet_connection_retry)).setNegativeText(getActivity().getString(R.string.cancel)).setPositiveText(getActivity().getString(R.string.retry)).setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onPositive() {
                        saveBusinessInfo(buisnessNameChange);
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK with request code 1225, or any RESULT_CANCELED, posts an update on
        // the bus; the fields are refilled for every result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1225) {
                mBus.post(new FlagPair(true , false));
            }
        }else if (resultCode == Activity.RESULT_CANCELED) {
            mBus.post(new FlagPair(true , false));
        }
        fillUserData();
    }

    /**
     * Sends the trimmed, upper-cased GST number with the access token, and the request shows its
     * own loader and popup. On success the number is written into the cached response and
     * persisted. The field is then refilled, which locks it because the GST number is now
     * non-empty, and any server message is shown as a toast. Each error callback reopens the field
     * through resetGstField and returns false.
     */
    public void addGstNumber() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("gst_number", "" + gstNumber.getText().toString().trim().toUpperCase());

        new ApiRequest<AddGSTResponse>(homeActivity).setShowLoader(true).setShowPopup(true).loadData(params, ApiEndpoint.ADD_GST_NUMBER, new ApiCallback<AddGSTResponse>() {
            @Override
            public boolean hasNetwork() {
                resetGstField();
                return false;
            }

            @Override
            public boolean handleException(Exception e) {
                resetGstField();
                return false;
            }

            @Override
            public void onSuccess(AddGSTResponse result, String message, int code) {
                // Reads the field again rather than a captured value, so this relies on the field
                // still holding the submitted text, which holds because onClick disabled it.
                homeActivity.getUserResponse().getData().setVendorGSTNumber("" + gstNumber.getText().toString().trim().toUpperCase());
                String userDataInf = gson.toJson(homeActivity.getUserResponse(), VerifyResponse.class);
                AppLogger.logDebug("userDataInfo", "userDataInfo = " + userDataInf);
                SharedPreferenceHelper.putString(R.string.pref_user_data, userDataInf);
                fillUserData();

                if (!TextUtils.isEmpty(message)) {
                    showToast(homeActivity, message);
                }
            }

            @Override
            public boolean onFailure(AddGSTResponse result, String message, int code) {
                resetGstField();
                return false;
            }

            @Override
            public boolean handleRetrofitError(RetrofitError error) {
                resetGstField();
                return false;
            }

            @Override
            public void hideLoading() {
                // The error callbacks already return the field to edit mode.
            }
        });
    }

    /**
     * Reopens the GST field for another attempt, but with the last saved GST number instead of the
     * rejected input. Example: with no saved number, a rejected entry leaves the field empty and
     * editable, with the save icon shown.
     */
    private void resetGstField(){
        userGSTFlag = true;
        gstNumber.setEnabled(true);
        gstNumber.requestFocus();
        gstNumber.setText(homeActivity.getUserResponse().getData().getVendorGSTNumber());
        gstNumber.setSelection(gstNumber.getText().length());
        saveGSTinfo.setImageResource(R.mipmap.save);
    }
}
