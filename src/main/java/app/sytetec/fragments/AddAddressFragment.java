/*
 * Shows a form for one pickup contact (tag, phone, name and address), checks the input and sends
 * it to the server as a new or edited saved contact. The address itself is picked on a map screen
 * added on top of this fragment. The choice comes back as an AddressSelectedEvent on the
 * activity's Otto bus, which this fragment listens to only between onStart and onStop. On save, a
 * new contact or one whose point has moved first goes through a delivery check with PickupFareApi,
 * and only a positive answer leads to submitAddress. After the server accepts the contact, the
 * activity's saved contacts are refreshed and stored, ReorderView listeners are told, and the
 * screen goes back. savedContact is the shared state: it is parsed from the "saved_address"
 * argument or created empty, then filled in by the form and by the map event.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.ApiRequestHelper;
import app.sytetec.apis.PickupFareApi;
import app.sytetec.models.UserInfoModel;
import app.sytetec.recentemail.ReorderView;
import app.sytetec.retrofit.model.AddressExecuteResponse;
import app.sytetec.retrofit.model.PickupFare;
import app.sytetec.retrofit.model.SavedContact;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.state.AddressSelectedEvent;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DefaultLocation;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.widgets.ProgressWheel;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AddAddressFragment extends AbstractDodoFragment implements View.OnClickListener, Observer {
    private static final String TAG = AddAddressFragment.class.getSimpleName();
    /**
     * Coordinates loaded from the saved contact when the view is built, and 0.0 for a new contact.
     * setData does not update them, so on save a difference from savedContact's coordinates shows
     * that the map moved the point.
     */
    private double mLatitude = 0.0d;
    private double mLongitude = 0.0d;
    private Button saveButton;
    private View rootView;
    private EditText mContactNo, mName, tagName;
    private TextView mAddress;
    private SavedContact savedContact;
    private HomeActivity homeActivity;
    private ProgressWheel mProgressWheel;
    private Bus mBus;
    private Menu menu;
    private ScrollView scrollView;
    /**
     * True while the phone text does not start with '0'. It selects between the 10-digit mobile
     * check and the 11-digit landline check on save.
     */
    private boolean mobileFlag = true;
    private ImageView mSearchIcon, mNameCross, mTagCross;
    /**
     * A one-slot array that is reused: each phone text change puts a new LengthFilter of 10 or 11
     * into it and sets it on the field again.
     */
    private InputFilter[] filterArray = new InputFilter[1];
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (autoScrollPending) {
                autoScrollPending = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        mName.requestFocus();
                    }
                }, 300);
            }
        }
    };

    ArrayList<String> addressNames = new ArrayList<String>();

    ArrayList<UserInfoModel.Datum> userDataList = new ArrayList<>();
    /**
     * A one-shot flag, so the delayed scroll to the bottom runs only on the first focus of the
     * name field after the form is shown. onHiddenChanged sets it back to true when the fragment
     * is shown again.
     */
    boolean autoScrollPending = true;

    public AddAddressFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or unparsable argument leaves savedContact null, because the exception is
        // swallowed. initViews then creates an empty contact, which is new-contact mode.
        try {
            if (getArguments() != null) {
                this.savedContact = new Gson().fromJson(getArguments().getString("saved_address"), SavedContact.class);
                AppLogger.logDebug(TAG, "savedContact = " + getArguments().getString("saved_address"));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insert_address, container, false);
        // The host must be a HomeActivity, since the cast fails otherwise. The toolbar title and
        // the event bus both come from that activity.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().pickupDetailsLabel);
        mBus = homeActivity.getEventBus();
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opening the map only hides this fragment and does not stop it, so it stays registered
        // and still receives the AddressSelectedEvent while the map is on top.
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
        // The activity window keeps this pan mode after the fragment is destroyed.
        homeActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // menu is set only in onCreateOptionsMenu, so until then a hide or show change is ignored
        // completely, including the title and the autoScrollPending reset.
        if (menu != null) {
            refreshMenu(menu);
            if (!hidden) {
                homeActivity.setToolbarTitle(DodoApplication.getInstance().pickupDetailsLabel);
                autoScrollPending = true;
                // On becoming visible again, focus goes to the tag field, the first field that is
                // validated.
                tagName.requestFocus();

            }
        }
    }


    private void initViews(View v) {

        scrollView = (ScrollView) v.findViewById(R.id.scroll);
        saveButton = (Button) v.findViewById(R.id.save_button);
        mContactNo = (EditText) v.findViewById(R.id.phoneNumber);
        mName = (EditText) v.findViewById(R.id.name);
        mAddress = (TextView) v.findViewById(R.id.add_address);
        tagName = (EditText) v.findViewById(R.id.tagName);

        mName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The first focus after the form is shown posts a scroll to the bottom on a
                // Handler of the current thread, 300 ms later. This means it runs after this focus
                // callback has returned, and the name field is then focused again. Later focus
                // changes do nothing until autoScrollPending is reset.
                if (hasFocus && !isHidden()) {
                    if (autoScrollPending) {
                        autoScrollPending = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                mName.requestFocus();
                            }
                        }, 300);
                    }
                }
            }
        });
        mContactNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !isHidden()) {
                    mContactNo.requestFocus();
                }
            }
        });

        tagName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !isHidden()) {
                    tagName.requestFocus();
                }
            }
        });


        mSearchIcon = (ImageView) v.findViewById(R.id.search);
        mNameCross = (ImageView) v.findViewById(R.id.name_cross);
        mTagCross = (ImageView) v.findViewById(R.id.tag_cross);

        mProgressWheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);

        mSearchIcon.setVisibility(View.GONE);
        mNameCross.setVisibility(View.GONE);
        mTagCross.setVisibility(View.GONE);

        mContactNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A leading zero means a landline number with one more digit
                if (mContactNo.getText().toString().trim().length() > 0 && mContactNo.getText().toString().trim().charAt(0) == '0') {
                    mobileFlag = false;
                    filterArray[0] = new InputFilter.LengthFilter(11);
                    mContactNo.setFilters(filterArray);
                } else {
                    mobileFlag = true;
                    filterArray[0] = new InputFilter.LengthFilter(10);
                    mContactNo.setFilters(filterArray);
                }
                // The "search" icon works as the clear button for the phone: the onClick branch
                // for R.id.search empties the field.
                if (charSequence.length() > 0) {
                    mSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    mSearchIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The cross icon is visible only while the name has text; tapping it clears the
                // name.
                if (charSequence.length() > 0) {
                    mNameCross.setVisibility(View.VISIBLE);
                } else {
                    mNameCross.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Same visibility rule for the tag cross, which clears the tag field.
                if (charSequence.length() > 0) {
                    mTagCross.setVisibility(View.VISIBLE);
                } else {
                    mTagCross.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // After this step savedContact is never null, so onClick and setData call its setters
        // without checking.
        if (savedContact != null) {
            populateFromSavedContact();
        } else {
            savedContact = new SavedContact();
        }

        saveButton.setOnClickListener(this);
        mAddress.setOnClickListener(this);
        mSearchIcon.setOnClickListener(this);
        mNameCross.setOnClickListener(this);
        mTagCross.setOnClickListener(this);

    }

    private void populateFromSavedContact() {
        mContactNo.setText(savedContact.getMobile());
        mName.setText(savedContact.getName());
        tagName.setText(savedContact.getTagName());

        // Example: street "Flat 4" and address "MG Road" give "Flat 4, MG Road". An empty street
        // address leaves just "MG Road".
        String address = (!(TextUtils.isEmpty(savedContact.getStreetAddress())) ? savedContact.getStreetAddress() + ", " : "")
                +
                savedContact.getAddress();
        mAddress.setText(address);
        // Records the starting point that onClick compares against to decide whether a delivery
        // check is needed.
        mLatitude = savedContact.getLatitude();
        mLongitude = savedContact.getLongitude();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard is hidden before going back, so it does not stay open over the previous
            // screen.
            hideKeyboard(tagName);
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshMenu(Menu menu) {
        // Clears the menu and inflates it again so the toolbar shows the home menu whenever
        // visibility changes.
        menu.clear();
        homeActivity.getMenuInflater().inflate(R.menu.home, menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.home, menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_button:
                // Fields are checked in this order: tag, phone, name, address. Each failure
                // focuses the field, shows a message and returns before any request. Values that
                // pass are written into savedContact right away, so an early return can leave it
                // partly updated.
                hideKeyboard(mName);

                // Check if tag is empty
                if (TextUtils.isEmpty(tagName.getText().toString().trim())) {
                    tagName.requestFocus();
                    Toast.makeText(homeActivity, "Please enter tag name", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    savedContact.setTagName(tagName.getText().toString().trim());
                }
                // Check if phone is empty
                if (TextUtils.isEmpty(mContactNo.getText().toString().trim())) {
                    mContactNo.requestFocus();
                    Toast.makeText(homeActivity, "Please enter contact number", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mobileFlag) {
                    if (mContactNo.getText().toString().trim().length() > 10 || !AppUtils.isValidIndianMobile(mContactNo.getText().toString().trim())) {
                        mContactNo.requestFocus();
                        showErrorDialog(homeActivity, "Enter valid phone number");
                        return;
                    }
                } else {
                    if (mContactNo.getText().toString().trim().length() != 11 || mContactNo.getText().toString().trim().charAt(0) != '0') {
                        mContactNo.requestFocus();
                        showErrorDialog(homeActivity, "Enter valid phone number");
                        return;
                    }
                }
                savedContact.setMobile(mContactNo.getText().toString().trim());

                // Check if Name is empty
                if (TextUtils.isEmpty(mName.getText().toString().trim())) {
                    mName.requestFocus();
                    Toast.makeText(homeActivity, "Please enter name", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    savedContact.setName(mName.getText().toString().trim());
                }
                // Check if address is empty
                if (TextUtils.isEmpty(savedContact.getAddress())) {
                    Toast.makeText(homeActivity, "Please enter address", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Request body for requestPickup. Coordinates become strings by concatenation,
                // type is always "0", and contact_id is added only when the contact already has
                // one.
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("access_token", AppSession.currentSession.getAccessToken());
                paramsMap.put("tag_name", savedContact.getTagName());
                paramsMap.put("mobile", savedContact.getMobile());
                paramsMap.put("address", savedContact.getAddress());
                paramsMap.put("street_address", savedContact.getStreetAddress());
                paramsMap.put("type", "0");
                paramsMap.put("name", savedContact.getName());
                paramsMap.put("lat", "" + savedContact.getLatitude());
                paramsMap.put("lng", "" + savedContact.getLongitude());
                if (savedContact.getContactId() != null) {
                    paramsMap.put("contact_id", "" + savedContact.getContactId());
                }
                // A new contact or a moved location needs the delivery check first
                if (savedContact.getContactId() == null || !savedContact.getLatitude().equals(mLatitude) || !savedContact.getLongitude().equals(mLongitude)) {
                    checkDeliveryAndSave(paramsMap);
                } else {
                    submitAddress(paramsMap, null);
                }
                break;
            case R.id.cash_cross:
                tagName.setText("");
                break;

            case R.id.name_cross:
                mName.setText("");
                break;

            case R.id.tag_cross:
                tagName.setText("");
                break;

            case R.id.search:
                mContactNo.setText("");
                break;

            case R.id.add_address:
                // The address field is disabled until the delayed re-enable 300 ms later, so a
                // quick second tap does not add another map screen.
                mAddress.setEnabled(false);
                hideKeyboard(mContactNo);
                new Bundle();

                // The value 1 matches the addressType check in setData. Only events of that type
                // update this form.
                homeActivity.addedDeliveryType = 1;

                // An existing address, its latitude, longitude and street address are handed to
                // the activity fields before the map opens. Without one, the AppSession default
                // coordinates are used and setpinToMyLocation is true.
                if (savedContact != null && !TextUtils.isEmpty(savedContact.getAddress())) {
                    homeActivity.selectedAddressText = savedContact.getAddress();
                    homeActivity.isAddressSelected = true;
                    homeActivity.selectedLatitude = savedContact.getLatitude();
                    homeActivity.selectedLongitude = savedContact.getLongitude();
                    homeActivity.selectedStreetAddress = "" + savedContact.getStreetAddress();
                    homeActivity.selectedLocality = "";
                    homeActivity.selectedCity = "";
                    homeActivity.setpinToMyLocation = false;
                } else {
                    homeActivity.setpinToMyLocation = true;
                    homeActivity.isAddressSelected = true;
                    homeActivity.selectedAddressText = "";
                    homeActivity.selectedStreetAddress = "";
                    homeActivity.selectedLocality = "";
                    homeActivity.selectedCity = "";
                    homeActivity.selectedLatitude = DefaultLocation.defaultLatitude;
                    homeActivity.selectedLongitude = DefaultLocation.defaultLongitude;
                }
                mName.clearFocus();
                mContactNo.clearFocus();
                tagName.clearFocus();
                // Adds the map fragment into frame_content with its own back stack entry and hides
                // the fragment tagged with the name of the current top back stack entry.
                // getBackStackEntryAt(count - 1) needs at least one entry on the back stack.
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // has been saved.
                homeActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold).add(R.id.frame_content, new AddAddressMapFragment(), AddAddressMapFragment.class.getName()).addToBackStack(AddAddressMapFragment.class.getName()).hide
                        (homeActivity.getSupportFragmentManager().findFragmentByTag(homeActivity.getSupportFragmentManager().getBackStackEntryAt(homeActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName())).commitAllowingStateLoss();
                // If posting the re-enable throws, the field is enabled right away so it is not
                // left disabled.
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAddress.setEnabled(true);
                        }
                    }, 300);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mAddress.setEnabled(true);
                }

                break;
        }
    }

    @Subscribe
    public void setData(AddressSelectedEvent event) {

        // Events of other address types are ignored. The new point goes into savedContact but not
        // into mLatitude or mLongitude, so the next save sees it as a moved location and runs the
        // delivery check.
        if (event.addressType == 1) {
            savedContact.setAddress(event.addressDetails);
            savedContact.setStreetAddress(event.location);
            savedContact.setLatitude(event.latitude);
            savedContact.setLongitude(event.longitude);
            AppLogger.logDebug("mLatitude", "mLatitude 2 = " + mLatitude);
            AppLogger.logDebug("mLongitude", "mLongitude 2 = " + mLongitude);
            // Uses the same "street, address" format as populateFromSavedContact. Clearing the
            // error removes any earlier error mark from the address view.
            String address = (!(TextUtils.isEmpty(event.location)) ? event.location + ", " : "")
                    +
                    event.addressDetails;
            mAddress.setText(address);
            mAddress.setError(null);
        }
    }

    @Override
    public void update(Observable observable, Object o) {

    }

    /**
     * Asks PickupFareApi about the coordinates now held in savedContact. The address is submitted,
     * together with the fare, only when the delivery flag equals 1. Otherwise a dialog shows the
     * session's change-location text, or the change_loc_text string when that is empty, and
     * nothing is saved. onRetry runs the whole check again with the same parameters, and errors
     * are left to PickupFareApi.
     */
    public void checkDeliveryAndSave(final Map<String, String> addressParams) {
        PickupFareApi pickupFareApi = new PickupFareApi(homeActivity, false, new PickupFareApi.PickupFareCallback() {
            @Override
            public void onSuccess(boolean shouldRefreshFragments, PickupFare pickupFare) {
                // getIsDeliveryServiceApplicable() is compared with equals(1), so any value other
                // than 1 counts as not deliverable.
                if (pickupFare.getData().getIsDeliveryServiceApplicable().equals(1)) {
                    submitAddress(addressParams, pickupFare);
                } else {
                    String errorMessage = AppSession.currentSession.changeLocationText;
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = homeActivity.getResources().getString(R.string.change_loc_text);
                    }
                    DialogUtils.showMessageDialog(homeActivity, "", errorMessage);
                }
            }

            @Override
            public void onRetry() {
                checkDeliveryAndSave(addressParams);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onViewAction(View actionView) {

            }

            @Override
            public void onComplete() {

            }
        });
        pickupFareApi.fetchPickupFare(true, savedContact);
    }

    /**
     * Sends the contact with ApiRequestHelper.requestPickup. onRetry sends the same parameters and
     * fare again. An exception thrown while building or sending the request is printed and
     * dropped, and the form stays open.
     */
    private void submitAddress(final Map<String, String> addressParams, final PickupFare pickupFare) {
        try {
            new ApiRequestHelper(homeActivity, new ApiRequestHelper.AddressRequestCallback() {
                @Override
                public void onSuccess(AddressExecuteResponse response) {
                    // This preference flag is set before the rest of the success handling.
                    SharedPreferenceHelper.putBoolean(R.string.pref_pickup_data_exist, true);
                    // Clear then addAll keeps the same list object inside the user response and
                    // replaces its contents with the server's list.
                    homeActivity.getUserResponse().getData().getSavedContacts().clear();
                    homeActivity.getUserResponse().getData().getSavedContacts().addAll(response.getSavedContacts());
                    // The fare goes to the home fragment when one exists; otherwise it is saved as
                    // JSON under pref_pickup_data.
                    if (pickupFare != null) {
                        if (homeActivity.getHomeFragment() != null) {
                            homeActivity.getHomeFragment().setPickupFare(pickupFare);
                        } else {
                            SharedPreferenceHelper.putString(R.string.pref_pickup_data, new Gson().toJson(pickupFare, PickupFare.class));
                        }
                    }
                    // Save first as saved address
                    if (homeActivity.getUserResponse().getData().getSavedContacts() != null && homeActivity.getUserResponse().getData().getSavedContacts().size() > 0) {
                        homeActivity.setSavedContact(homeActivity.getUserResponse().getData().getSavedContacts().get(0));
                    }
                    notifySavedContactListeners();
                    // This runs after the contact list was replaced, so the stored user JSON
                    // already holds the new list.
                    SharedPreferenceHelper.putString(R.string.pref_user_data, new Gson().toJson(homeActivity.getUserResponse(), VerifyResponse.class));

                    if (homeActivity.getUserProfileFragment() != null) {
                        // Sets isMenuRefreshing only when a user profile fragment exists.
                        homeActivity.isMenuRefreshing = true;
                    }
                    if (homeActivity.getHomeFragment() != null) {
                        homeActivity.getHomeFragment().setRefreshing(false);
                    }
                    // Going back removes this form from the back stack once everything above is
                    // done.
                    homeActivity.onBackPressed();

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onRetry() {
                    submitAddress(addressParams, pickupFare);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onComplete() {

                }
            }).requestPickup(addressParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void notifySavedContactListeners() {

        // onPickupChanged is queued through the application, not run inside this callback. It
        // reaches every ReorderView registered as a UI listener.
        DodoApplication.getInstance().post(new Runnable() {
            @Override
            public void run() {

                // Every ReorderView the application has registered as a UI listener gets
                // onPickupChanged; if none are registered, the loop does nothing.
                for (ReorderView reorderView : DodoApplication.getInstance().getUiListeners(ReorderView.class)) {
                    reorderView.onPickupChanged();
                }
            }
        });
    }


}
