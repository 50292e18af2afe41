/*
 * Collects a customer's phone, name and delivery address before an order is paid now or marked to
 * collect later. A valid ten-digit phone triggers a customer lookup; a match fills the name and
 * lists saved addresses, and picking one fills the house, address and landmark fields and stores
 * its id and coordinates. Editing any of those fields afterwards drops the selection, so the typed
 * text is sent without coordinates. Either pay button validates the form, fetches delivery modes
 * and shows a dialog; confirming a mode opens the payment or collect-later screen, and a RESULT_OK
 * from it finishes this screen with RESULT_OK as well. The text watchers, the network callbacks
 * and the dialog all read and write the same customer and address fields.
 */
package app.sytetec.circle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.adapter.AddressListAdapter;
import app.sytetec.circle.adapter.DeliveryModeAdapter;
import app.sytetec.circle.models.CustomerListData.Address;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.CustomerListData.CustomerListResponse;
import app.sytetec.circle.models.DeliveryModesData.DeliveryModesResponse;
import app.sytetec.circle.models.DeliveryModesData.OrderMode;
import app.sytetec.circle.plugin.FormValidator;
import app.sytetec.circle.plugin.MaterialEditText;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.DeviceUtils;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.circle.util.loadingBox.LoadingBox;
import app.sytetec.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every click this screen handles goes through the onClick override below, which switches on the
 * view id.
 */
public class CustomerInformationActivity extends AbstractDodoActivity {
    private FormValidator validate;
    private ProgressBar progressBar;

    private MaterialEditText etPhone, etName, etHouse, etAddress, etLandmark;
    private CardView cvAddresses;
    private RecyclerView rvAddress, rvDeliveryModes;

    private AddressListAdapter addressAdapter;
    /**
     * 0 means no known customer; it is passed unchanged to the search and payment screens.
     */
    private Long customerId = 0L;
    /**
     * -1 means no saved address is selected; a value of 0 or more taken from the intent is marked
     * as selected when the lookup returns.
     */
    private long selectedAddressId = -1;
    /**
     * These coordinates are only forwarded while selectedAddressId is not -1; otherwise 0.00 is
     * sent for both.
     */
    private Double selectedLatitude = 0.0, selectedLongitude = 0.0;
    private String phone = "";
    /**
     * Stays true until a lookup finds a customer; the address search screen receives it.
     */
    private boolean isNewCustomer = true;
    /**
     * Set when a lookup filled the name, so the next phone edit that leaves a valid number clears
     * that name once; a name typed by hand is kept.
     */
    private boolean clearName = false;

    private int orderId = -1;
    /**
     * Falls back to 2 when the intent has no orderMode; it is forwarded unchanged.
     */
    private int orderMode = 2;
    /**
     * Set by the pay button and read later by the dialog's confirm button to choose the next
     * screen.
     */
    private boolean isPayNow = false;
    /**
     * Request code shared by the payment and collect-later screens, so a RESULT_OK from either one
     * closes this screen.
     */
    private final int PAYMENT_SUCCESSFUL = 100;
    private final int ADDRESS_ADDED = 200;

    private ArrayList<Address> addressList = new ArrayList<>();
    /**
     * Made false while a picked address writes into the fields, so the field watchers do not
     * mistake that text for a manual edit and drop the selection.
     */
    private boolean isUnCheckAddress = true;
    /**
     * -1 until the delivery mode adapter reports a choice; confirm only goes on with a value of 0
     * or more.
     */
    private Integer deliveryVia = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_customer_information);
        // Views must be bound first, because readIntentExtras writes into etPhone and may start a
        // lookup.
        bindViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        phone = getIntent().getStringExtra("phone");
        orderMode = getIntent().getIntExtra("orderMode", 2);
        // With no phone passed in, the keyboard is forced open so the user can type one straight
        // away.
        if (phone == null || phone.isEmpty()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        selectedAddressId = getIntent().getLongExtra("selectedAddressId", -1);
        orderId = getIntent().getIntExtra("orderId", -1);
        // Prefill happens only when both a non-negative address id and a non-empty phone arrive;
        // the lookup then marks that address as selected.
        if (selectedAddressId >= 0 && phone != null && !phone.isEmpty()) {
            etPhone.setText(phone);
            // Puts the cursor after the last digit.
            etPhone.setSelection(phone.length());
            loadCustomerByPhone();
        }
    }

    private void bindViews() {
        validate = new FormValidator(this);
        etPhone = findViewById(R.id.etPhone);
        etName = findViewById(R.id.etName);
        etHouse = findViewById(R.id.etHouse);
        etAddress = findViewById(R.id.etAddress);
        etLandmark = findViewById(R.id.etLandmark);
        cvAddresses = findViewById(R.id.cvAddresses);
        rvAddress = findViewById(R.id.rvAddress);
        progressBar = findViewById(R.id.progressBar);
        validate = new FormValidator(this);
        // Watchers are attached only after every field they touch has been bound.
        attachTextWatchers();
    }

    private void attachTextWatchers() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lookup runs only at exactly 10 characters that the validator accepts; for
                // example, the 10th digit triggers it, while an 11th digit or a deletion takes the
                // reset branch.
                if (s.length() == 10 && validate.isValidPhone(etPhone)) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadCustomerByPhone();
                } else {
                    if (clearName) {
                        etName.setText("");
                        clearName = false;
                    }
                    // The address fields are wiped only if they were filled from a saved address,
                    // so an address typed by hand is kept.
                    if (selectedAddressId != -1) {
                        etHouse.setText("");
                        etAddress.setText("");
                        etLandmark.setText("");
                    }
                    rvAddress.setVisibility(View.GONE);
                    cvAddresses.setVisibility(View.GONE);
                    // Resets to the unknown-customer state, so a later submit sends customerId 0
                    // and address id -1.
                    customerId = 0L;
                    selectedAddressId = -1;
                    isNewCustomer = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etHouse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any manual edit while a saved address is selected clears the selection and
                // rebuilds the address list adapter from addressList; the isUnCheckAddress guard
                // skips this while a selection is filling the fields.
                if (selectedAddressId != -1 && isUnCheckAddress) {
                    selectedAddressId = -1;
                    setupAddresses(addressList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (selectedAddressId != -1 && isUnCheckAddress) {
                    selectedAddressId = -1;
                    setupAddresses(addressList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etLandmark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (selectedAddressId != -1 && isUnCheckAddress) {
                    selectedAddressId = -1;
                    setupAddresses(addressList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void loadCustomerByPhone() {
        // The request carries the session token, the business id and the phone currently in
        // etPhone.
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("customer_phone", etPhone.getText().toString())
                .build();
        // the access token is left out of the log
        Map<String, Object> loggedParams = new HashMap<String, Object>(requestParams.getParams());
        // Only the logged copy loses the token; the request below still uses the full params.
        loggedParams.remove("access_token");
        AppLogger.logVerbose("map = ", loggedParams.toString());

        RetrofitClient.getApi().getCustomerList(requestParams.getParams()).enqueue(new ApiCallback<CustomerListResponse>(CustomerInformationActivity.this, false, false) {
            @Override
            public void onSuccess(CustomerListResponse response) {
                progressBar.setVisibility(View.GONE);
                DeviceUtils.hideKeyboard(CustomerInformationActivity.this);
                // Only the first customer returned is used; an empty list resets to a new
                // customer.
                if (response.getData().getCustomers().size() > 0) {
                    etName.setText(response.getData().getCustomers().get(0).getCustomerName());
                    rvAddress.setVisibility(View.VISIBLE);
                    cvAddresses.setVisibility(View.VISIBLE);
                    isNewCustomer = false;
                    customerId = response.getData().getCustomers().get(0).getCustomerId();
                    clearName = true;

                    // When an address id was preselected, the entry with that id is flagged
                    // selected and its coordinates are stored; the copy keeps the same order, so
                    // index i refers to the same address in both lists.
                    if (selectedAddressId >= 0) {
                        ArrayList<Address> tempAddressList = new ArrayList<>();
                        tempAddressList.addAll(response.getData().getCustomers().get(0).getAddress());
                        for (int i = 0; i < tempAddressList.size(); i++) {
                            if (selectedAddressId == tempAddressList.get(i).getAddressId()) {
                                response.getData().getCustomers().get(0).getAddress().get(i).setSelected(true);
                                selectedLatitude = tempAddressList.get(i).getLatitude();
                                selectedLongitude = tempAddressList.get(i).getLongitude();
                            }
                        }
                    }

                    // addressList is refilled in place because the field watchers rebuild the
                    // adapter from this same list.
                    addressList.clear();
                    addressList.addAll(response.getData().getCustomers().get(0).getAddress());
                    setupAddresses(addressList);
                } else {
                    customerId = 0L;
                    selectedAddressId = -1;
                    isNewCustomer = true;
                }
            }

            @Override
            public void onFailure(ErrorResponse response) {
                progressBar.setVisibility(View.GONE);
                // A failed lookup shows a dialog that cannot be dismissed, and confirming it
                // closes the screen.
                SingleButtonDialog.create(CustomerInformationActivity.this)
                        .setMessage(response.getMessage())
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPayLater:
                // The && chain stops at the first failing check, in the order phone, name, house,
                // address, landmark.
                if (validate.isValidPhone(etPhone)
                        && validate.isValidName(etName)
                        && validate.isNotEmpty(etHouse, getString(R.string.enter_house_no))
                        && validate.isNotEmpty(etAddress, getString(R.string.enter_address))
                        && validate.isNotEmpty(etLandmark, getString(R.string.enter_landmark))) {
                    // Must be set before the fetch, because the confirm button reads it once the
                    // dialog is shown.
                    isPayNow = false;
                    fetchDeliveryModes();
                }
                break;

            case R.id.btnPayNow:
                if (validate.isValidPhone(etPhone)
                        && validate.isValidName(etName)
                        && validate.isNotEmpty(etHouse, getString(R.string.enter_house_no))
                        && validate.isNotEmpty(etAddress, getString(R.string.enter_address))
                        && validate.isNotEmpty(etLandmark, getString(R.string.enter_landmark))) {
                    isPayNow = true;
                    fetchDeliveryModes();
                }
                break;

            case R.id.etAddress:
                // The address is searched and pinned on the map, which saves it to the customer
                // (a new customer is created with it); the saved addresses are then listed again.
                if (validate.isValidPhone(etPhone)) {
                    // Only a valid phone is required; customerId 0 and isNewCustomer true tell the
                    // search screen the customer is unknown, and a RESULT_OK under ADDRESS_ADDED
                    // repeats the lookup.
                    Intent search = new Intent(this, SearchLocationActivity.class);
                    search.putExtra("customerName", etName.getText().toString().trim());
                    search.putExtra("customerPhone", etPhone.getText().toString().trim());
                    search.putExtra("customerId", customerId);
                    search.putExtra("isNewCustomer", isNewCustomer);
                    startActivityForResult(search, ADDRESS_ADDED);
                }
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvCancelOrder:
                AlertDialogBuilder.create(this)
                        .setMessage(getString(R.string.clear_order_alert))
                        .setPositiveButtonText(getString(R.string.text_yes))
                        .setNegativeButtonText(getString(R.string.text_no))
                        .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                            @Override
                            public void onPositiveClick() {
                                // Cancelling clears the session's charge list and sets the charge
                                // to 0, then returns RESULT_OK to the caller.
                                SessionStore.getChargeDataList().clear();
                                SessionStore.setCharge(Double.valueOf(0));
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        })
                        .show();
                break;

            case R.id.tvClearAll:
                AlertDialogBuilder.create(this)
                        .setMessage(getString(R.string.clear_address_alert))
                        .setPositiveButtonText(getString(R.string.text_yes))
                        .setNegativeButtonText(getString(R.string.text_no))
                        .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                            @Override
                            public void onPositiveClick() {
                                // Emptying the phone fires its watcher's reset branch, which hides
                                // the address list and resets the customer and address ids.
                                etPhone.setText("");
                                etName.setText("");
                                etHouse.setText("");
                                etAddress.setText("");
                                etLandmark.setText("");
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        })
                        .show();
                break;
        }
    }

    private void fetchDeliveryModes() {
        // The loading box is dismissed in both callbacks, so it never outlives the request.
        LoadingBox.show(this, getString(R.string.loading_delivery_options));

        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .build();
        // the access token is left out of the log
        Map<String, Object> loggedParams = new HashMap<String, Object>(params.getParams());
        loggedParams.remove("access_token");
        AppLogger.logVerbose("map = ", loggedParams.toString());

        RetrofitClient.getApi().getDeliveryModes(params.getParams())
                .enqueue(new ApiCallback<DeliveryModesResponse>(CustomerInformationActivity.this, false, true) {
                    @Override
                    public void onSuccess(DeliveryModesResponse response) {
                        LoadingBox.dismiss();
                        // A successful fetch opens the mode dialog with the returned order modes.
                        showDeliveryDialog(response.getData().getOrderModes());
                    }

                    @Override
                    public void onFailure(ErrorResponse response) {
                        LoadingBox.dismiss();
                    }
                });
    }

    private void showDeliveryDialog(final ArrayList<OrderMode> orderModes) {
        try {
            final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Translucent);
            dialog.setContentView(R.layout.circle_dialog_delivery_via);
            // Dims the screen behind the dialog to 60 percent.
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            //handling click on main view to avoid auto dismiss on outside click
            dialog.findViewById(R.id.layoutWindow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // deliveryVia is not reset between dialogs, so a mode picked in an earlier
                    // dialog still counts; with none picked, the error dialog's button reopens
                    // this dialog with the same modes.
                    if (deliveryVia != null && deliveryVia >= 0) {
                        if (isPayNow) {
                            Intent intentPayment = new Intent(CustomerInformationActivity.this, PaymentModesActivity.class);
                            // The customer is built from the trimmed field text; with no saved
                            // address selected, the address id is -1 and both coordinates are
                            // 0.00.
                            intentPayment.putExtra("customerInfo",
                                    new Customer(customerId, etPhone.getText().toString().trim(), etName.getText().toString().trim(),
                                            new Address(selectedAddressId, etAddress.getText().toString().trim(),
                                                    etHouse.getText().toString().trim(), etLandmark.getText().toString().trim(),
                                                    selectedAddressId != -1 ? selectedLatitude : 0.00,
                                                    selectedAddressId != -1 ? selectedLongitude : 0.00)));
                            intentPayment.putExtra("orderMode", orderMode);
                            intentPayment.putExtra("orderId", orderId);
                            intentPayment.putExtra("deliveryMode", String.valueOf(deliveryVia));
                            // paymentData is passed through from this screen's own intent.
                            intentPayment.putExtra("paymentData", (Parcelable) getIntent().getParcelableExtra("paymentData"));
                            startActivityForResult(intentPayment, PAYMENT_SUCCESSFUL);

                        } else {
                            Intent collectLaterIntent = new Intent(CustomerInformationActivity.this, CollectLaterActivity.class);
                            collectLaterIntent.putExtra("customerInfo",
                                    new Customer(customerId, etPhone.getText().toString().trim(), etName.getText().toString().trim(),
                                            new Address(selectedAddressId, etAddress.getText().toString().trim(),
                                                    etHouse.getText().toString().trim(), etLandmark.getText().toString().trim(),
                                                    selectedAddressId != -1 ? selectedLatitude : 0.00,
                                                    selectedAddressId != -1 ? selectedLongitude : 0.00)));
                            collectLaterIntent.putExtra("orderMode", orderMode);
                            collectLaterIntent.putExtra("orderId", orderId);
                            collectLaterIntent.putExtra("deliveryMode", String.valueOf(deliveryVia));
                            collectLaterIntent.putExtra("paymentData", (Parcelable) getIntent().getParcelableExtra("paymentData"));
                            startActivityForResult(collectLaterIntent, PAYMENT_SUCCESSFUL);
                        }
                    } else {
                        SingleButtonDialog.create(CustomerInformationActivity.this)
                                .setMessage(getString(R.string.dispatch_mode_error))
                                .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        showDeliveryDialog(orderModes);
                                    }
                                }).show();
                    }
                }
            });

            // The field is rebound to each new dialog's list before its adapter is set up.
            rvDeliveryModes = dialog.findViewById(R.id.rvDeliveryModes);
            setupDeliveryModes(orderModes);

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDeliveryModes(ArrayList<OrderMode> modes) {
        DeliveryModeAdapter adapter = new DeliveryModeAdapter(this, modes);
        adapter.setOnModeSelectedListener(new DeliveryModeAdapter.OnModeSelectedListener() {
            @Override
            public void onModeSelected(Integer deliveryMode) {
                // The chosen mode is stored in the field that the confirm button checks.
                deliveryVia = deliveryMode;
            }
        });
        rvDeliveryModes.setLayoutManager(new LinearLayoutManager(this));
        rvDeliveryModes.setAdapter(adapter);
    }

    private void setupAddresses(ArrayList<Address> addresses) {
        // A new adapter is created on every call, including the rebuilds triggered by field edits.
        addressAdapter = new AddressListAdapter(this, addresses);
        addressAdapter.setOnAddressSelectedListener(new AddressListAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Address address) {
                AppLogger.logInfo("selectedAddressId", "==" + selectedAddressId);
                // The flag is false only while the three fields are written, which keeps their
                // watchers from clearing the selection; it is restored afterwards.
                isUnCheckAddress = false;
                etHouse.setText(address.getHouseNo());
                etAddress.setText(address.getAddress());
                etLandmark.setText(address.getLandmark());
                // Puts the cursor at the end of the landmark text.
                etLandmark.setSelection(address.getLandmark().length());
                selectedAddressId = address.getAddressId();
                selectedLatitude = address.getLatitude();
                selectedLongitude = address.getLongitude();
                isUnCheckAddress = true;
            }
        });

        // the address list does not scroll on its own
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        rvAddress.setLayoutManager(layoutManager);
        rvAddress.setAdapter(addressAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful payment or collect-later result is passed straight back to the caller.
        if (requestCode == PAYMENT_SUCCESSFUL && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (requestCode == ADDRESS_ADDED && resultCode == RESULT_OK) {
            // A newly saved address is picked up by repeating the phone lookup.
            loadCustomerByPhone();
        }
    }

}
