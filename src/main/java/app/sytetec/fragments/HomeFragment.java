/*
 * Runs the place-order form. SavedAddressPresenter keeps the stops in
 * homeActivity.deliveryDataList and reports changes through DeliveryListener. Each such callback
 * ends in showDeliveries, which redraws every row and re-estimates the fare. The delivery form
 * edits a separate working model; the map picker fills its address through an Otto
 * AddressSelectedEvent, received only between onStart and onStop. The fare is requested from many
 * triggers and shows a hint until a pickup, a vehicle and at least one stop exist. placeOrder
 * packs the pickup, the stops, the notes, the optional service and any uploaded image into one
 * request, and on success empties the stops and reloads the orders.
 */
package app.sytetec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.activities.TakeImageActivity;
import app.sytetec.address.DeliveryListener;
import app.sytetec.address.SavedAddressPresenter;
import app.sytetec.address2.AddressPanelView;
import app.sytetec.address2.AddressSelectionPanel;
import app.sytetec.apis.FareEstimateApi;
import app.sytetec.models.Delivery;
import app.sytetec.models.DeliveryDataModel;
import app.sytetec.models.PickupAddress;
import app.sytetec.models.PlaceOrderModel;
import app.sytetec.models.ReorderModel;
import app.sytetec.models.Task;
import app.sytetec.models.additional_service;
import app.sytetec.recentemail.ReorderView;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.AdditionalService;
import app.sytetec.retrofit.model.FareEstimateModel;
import app.sytetec.retrofit.model.FareEstimateResponse;
import app.sytetec.retrofit.model.PickupFare;
import app.sytetec.retrofit.model.SavedContact;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.state.AddressSelectedEvent;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

/**
 * The place-order screen, Home's first screen: the pickup (a saved contact), the deliveries of the
 * new order (kept by SavedAddressPresenter), the vehicle and its fares in the sliding panel
 * (RequestVehicleOptionFragment), the estimated fare of the route, and placing the order.
 */
public class HomeFragment extends AbstractDodoFragment implements AddressPanelView, DeliveryListener, View.OnClickListener {

    /** Stops the map picker hands to this screen (AddressSelectedEvent.addressType). */
    public static final int ADDRESS_TYPE_NEW_DELIVERY = 3;

    /**
     * A tap on this view sends the address panel out of list mode and collapses the sliding panel,
     * through onClick.
     */
    public View homeButton;
    private HomeActivity homeActivity;
    private SlidingUpPanelLayout slidingLayout;
    private AddressSelectionPanel addressPanel;
    private SavedAddressPresenter deliveryPresenter;
    private LinearLayout deliveriesLayout, servicesLayout;
    private EditText phoneNumber, customerName, cashAmount, orderNotes;
    private TextView deliveryAddress, fareText, serviceText;
    private ImageView vehicleImage, serviceCheck;
    private View progress;
    /**
     * Working model of the form. fillForm replaces it with a new DeliveryDataModel built from the
     * chosen delivery. addDelivery later writes it into the list, either by set for an edit or
     * through the presenter for a new stop.
     */
    private DeliveryDataModel formDelivery = new DeliveryDataModel();
    /** The row being edited, or -1 for a new delivery. */
    private int editPosition = -1;
    /**
     * Used only by checkChangeLocationPopup to warn when the pickup has no delivery service.
     */
    private PickupFare pickupFare;
    /**
     * serviceKey is non-null only while the fare data offers an order-level service.
     * serviceSelected is the user's checkbox and is forced false whenever the key disappears.
     */
    private String serviceKey;
    private boolean serviceSelected;
    /**
     * True for a 10-digit mobile number. It drives both the length filter and validPhone.
     */
    private boolean mobileFlag = true;
    /**
     * The request code that onActivityResult matches to recognise the image picker's result.
     */
    private static final int IMAGE_REQUEST = 516;
    /** The uploaded image of the order (login data enable_image_order), sent with the order. */
    private String imagePath, imageFile;
    private TextView imageOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().placeOrderLabel);
        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.home_sliding_layout);
        homeButton = view.findViewById(R.id.home_pickup_label);
        homeButton.setOnClickListener(this);
        deliveriesLayout = (LinearLayout) view.findViewById(R.id.home_deliveries);
        phoneNumber = (EditText) view.findViewById(R.id.delivery_phone_number);
        customerName = (EditText) view.findViewById(R.id.customer_name);
        cashAmount = (EditText) view.findViewById(R.id.delivery_amount_edit);
        deliveryAddress = (TextView) view.findViewById(R.id.delivery_address_text);
        orderNotes = (EditText) view.findViewById(R.id.home_order_notes);
        fareText = (TextView) view.findViewById(R.id.home_fare_text);
        vehicleImage = (ImageView) view.findViewById(R.id.home_vehicle_image);
        servicesLayout = (LinearLayout) view.findViewById(R.id.home_services);
        serviceCheck = (ImageView) view.findViewById(R.id.home_service_check);
        serviceText = (TextView) view.findViewById(R.id.home_service_text);
        progress = view.findViewById(R.id.home_progress);
        view.findViewById(R.id.rl_search_layout).setOnClickListener(this);
        view.findViewById(R.id.add_button).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        view.findViewById(R.id.home_place_order).setOnClickListener(this);
        imageOrder = (TextView) view.findViewById(R.id.home_image_order);
        // The image-order button appears only when the login data enables image orders.
        imageOrder.setVisibility(homeActivity.getUserResponse().getData().getEnableImageOrder() ? View.VISIBLE : View.GONE);
        imageOrder.setOnClickListener(this);
        deliveryAddress.setOnClickListener(this);
        servicesLayout.setOnClickListener(this);
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading 0 is a landline number with 11 digits, anything else a 10-digit mobile.
                mobileFlag = !(s.length() > 0 && s.charAt(0) == '0');
                // For example, "98…" keeps mobileFlag true with a limit of 10, while "022…" sets
                // it false with a limit of 11. A new filter limits later input and does not
                // shorten text already entered, so validPhone checks the length again.
                phoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mobileFlag ? 10 : 11)});
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The presenter is registered before reloadSavedAddresses. Its load callbacks therefore
        // reach this fragment and draw the stored stops.
        addressPanel = new AddressSelectionPanel(homeActivity, this);
        addressPanel.createView(view);
        deliveryPresenter = new SavedAddressPresenter(homeActivity, homeActivity);
        deliveryPresenter.registerListener(this);
        deliveryPresenter.reloadSavedAddresses();
        // The child fragment manager restores its own children when the view is re-created. The
        // vehicle panel is added only when the container is empty, so it never appears twice.
        if (getChildFragmentManager().findFragmentById(R.id.home_vehicle_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.home_vehicle_container, new RequestVehicleOptionFragment()).commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on start and unregistering on stop means AddressSelectedEvent reaches
        // onAddressSelected only while this fragment is started.
        homeActivity.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        homeActivity.getEventBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Releases the listeners registered in onCreateView. Both must be released before the view
        // goes away.
        addressPanel.unregisterListener();
        deliveryPresenter.unregisterListener();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the screen is shown again, the panel leaves list mode and the fare is recomputed,
        // because the stops or the pickup may have changed in the meantime.
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().placeOrderLabel);
            addressPanel.toggleAddressMode(false);
            estimateFare();
        }
    }

    public SlidingUpPanelLayout getSlidingLayout() {
        return slidingLayout;
    }

    // ---- pickup

    @Override
    public void onAddressModeChanged(boolean showAddressList, boolean transition) {
        // Leaving the address list may mean a new pickup was chosen, so the fare is requested
        // again.
        if (!showAddressList) {
            estimateFare();
        }
    }

    public void toggleAddressMode(boolean expanded) {
        // Only collapses the panel. A false argument, or a layout that does not exist yet, does
        // nothing.
        if (slidingLayout != null && expanded) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /** What the city of the pickup offers; a pickup where no delivery runs is refused. */
    public void setPickupFare(PickupFare pickupFare) {
        this.pickupFare = pickupFare;
        checkChangeLocationPopup();
    }

    public void checkChangeLocationPopup() {
        // Warns only when fare data is present and isDeliveryServiceApplicable is anything but 1,
        // including null. Integer.valueOf(1).equals compares without unboxing, so a null never
        // throws here.
        if (pickupFare != null && pickupFare.getData() != null && !Integer.valueOf(1).equals(pickupFare.getData().getIsDeliveryServiceApplicable())) {
            String message = AppSession.currentSession != null ? AppSession.currentSession.changeLocationText : null;
            // The session's text is preferred. The app string is used when there is no session or
            // the text is empty.
            DialogUtils.showMessageDialog(homeActivity, "", TextUtils.isEmpty(message) ? getString(R.string.change_loc_text) : message);
        }
    }

    /** Keeps the session's location up to date with the location fetcher's latest fix. */
    public void onLocationRefresh(boolean force) {
        // Without force, the session location is filled only while latitude is still 0. With
        // force, the fetcher's current fix always overwrites it.
        if (AppSession.locationFetcher != null && (force || AppSession.latitude == 0)) {
            AppSession.latitude = AppSession.locationFetcher.getLatitude();
            AppSession.longitude = AppSession.locationFetcher.getLongitude();
        }
    }

    public void setRefreshing(boolean refreshing) {
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    // ---- deliveries of the new order

    @Override
    public void onAddressesLoaded() {
        showDeliveries();
    }

    @Override
    public void onAddressesEmpty() {
        showDeliveries();
    }

    @Override
    public void onAddressesAvailable(boolean isAvailable) {
        showDeliveries();
    }

    @Override
    public void onDeliveryAdded(DeliveryDataModel deliveryDataModel) {
        if (deliveryDataModel != null) {
            fillForm(deliveryDataModel);
        }
    }

    @Override
    public void onDeliveryEdit(int position, DeliveryDataModel deliveryDataModel) {
        editPosition = position;
        fillForm(deliveryDataModel);
        ((Button) getView().findViewById(R.id.add_button)).setText(getString(R.string.delivery_save));
    }

    @Override
    public void hideProgress() {
        setRefreshing(false);
    }

    /**
     * Every row is rebuilt from deliveryDataList on each call instead of being updated one by one.
     * The fare is then estimated again, so each presenter callback also refreshes the fare.
     */
    private void showDeliveries() {
        deliveriesLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(homeActivity);
        for (int i = 0; i < homeActivity.deliveryDataList.size(); i++) {
            // The row's list index at draw time, captured by both listeners. It stays correct
            // until the next redraw.
            final int position = i;
            DeliveryDataModel delivery = homeActivity.deliveryDataList.get(i);
            View row = inflater.inflate(R.layout.item_layout_delivery_detail, deliveriesLayout, false);
            ((TextView) row.findViewById(R.id.dot)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.customer_name)).setText(delivery.mRecipientName);
            ((TextView) row.findViewById(R.id.custom_number)).setText(delivery.mPhoneNumber);
            ((TextView) row.findViewById(R.id.custom_address)).setText(
                    (TextUtils.isEmpty(delivery.mLocation) ? "" : delivery.mLocation + ", ") + delivery.mAddressDetails);
            TextView cash = (TextView) row.findViewById(R.id.custom_info);
            // The COD line appears only for positive amounts; for example, 250 goes through the
            // money format into the rupee string. Zero, which means no cash, hides the line.
            if (delivery.caseCollected > 0) {
                cash.setText("COD: " + getString(R.string.rupees_value_format_without_space, AppUtils.getMoneyFormat().format(delivery.caseCollected)));
            } else {
                cash.setVisibility(View.GONE);
            }
            row.findViewById(R.id.custom_reason).setVisibility(View.GONE);
            row.findViewById(R.id.delivery_status).setVisibility(View.GONE);
            row.findViewById(R.id.delete_delivery_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion and editing go through the presenter. Editing comes back to
                    // onDeliveryEdit with this same position.
                    deliveryPresenter.deleteDelivery(position);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliveryPresenter.editDelivery(position);
                }
            });
            deliveriesLayout.addView(row);
        }
        estimateFare();
    }

    private void fillForm(DeliveryDataModel delivery) {
        // The form works on a new model built from the row's data, not on the row's object itself.
        formDelivery = new DeliveryDataModel(delivery);
        phoneNumber.setText(delivery.mPhoneNumber);
        customerName.setText(delivery.mRecipientName);
        // An amount of 0 shows as an empty field. A positive double shows as String.valueOf
        // renders it, for example "250.0".
        cashAmount.setText(delivery.caseCollected > 0 ? String.valueOf(delivery.caseCollected) : "");
        // With no address details the field stays empty, even if a location exists. Otherwise it
        // reads "location, details", or only the details when there is no location.
        deliveryAddress.setText(TextUtils.isEmpty(delivery.mAddressDetails) ? ""
                : (TextUtils.isEmpty(delivery.mLocation) ? "" : delivery.mLocation + ", ") + delivery.mAddressDetails);
    }

    private void clearForm() {
        // Returns the form to new-delivery mode. Clicks on "Add" after this append a stop instead
        // of replacing one.
        formDelivery = new DeliveryDataModel();
        editPosition = -1;
        phoneNumber.setText("");
        customerName.setText("");
        cashAmount.setText("");
        deliveryAddress.setText("");
        ((Button) getView().findViewById(R.id.add_button)).setText(getString(R.string.add));
    }

    /** The map picker's address for the delivery in the form. */
    @Subscribe
    public void onAddressSelected(AddressSelectedEvent event) {
        // Handles only stops meant for this form. Events with any other addressType are ignored
        // here.
        if (event.addressType == ADDRESS_TYPE_NEW_DELIVERY) {
            formDelivery.mAddressDetails = event.addressDetails;
            formDelivery.mLocation = event.location;
            formDelivery.mLocality = event.locality;
            formDelivery.mCity = event.city;
            formDelivery.latitude = event.latitude;
            formDelivery.longitude = event.longitude;
            deliveryAddress.setText((TextUtils.isEmpty(event.location) ? "" : event.location + ", ") + event.addressDetails);
        }
    }

    private boolean validPhone(String phone) {
        // A mobile number must be at most 10 characters and pass AppUtils.isValidIndianMobile. A
        // landline must have exactly 11 characters and start with 0. For example, "02212345678"
        // passes as a landline, while "0221234567" fails, since its leading 0 already made it a
        // landline.
        return mobileFlag ? phone.length() <= 10 && AppUtils.isValidIndianMobile(phone) : phone.length() == 11 && phone.charAt(0) == '0';
    }

    private void addDelivery() {
        String phone = phoneNumber.getText().toString().trim();
        if (!validPhone(phone)) {
            showMessage(homeActivity, "Enter valid phone number");
            return;
        }
        if (TextUtils.isEmpty(formDelivery.mAddressDetails)) {
            showMessage(homeActivity, "Enter address");
            return;
        }
        // The distance check runs only when the login data gives a positive aerial distance and a
        // pickup is chosen. It compares the pickup with the coordinates the map picker wrote into
        // the form.
        Integer distance = homeActivity.getUserResponse().getData().getDeliveryAerialDistance();
        SavedContact pickup = homeActivity.getSavedContact();
        if (distance != null && distance > 0 && pickup != null
                && !AppUtils.isWithinRange(distance, pickup.getLatitude(), pickup.getLongitude(), formDelivery.latitude, formDelivery.longitude)) {
            DialogUtils.showMessageDialog(homeActivity, "", getString(R.string.delivery_aeiral_error));
            return;
        }
        formDelivery.mPhoneNumber = phone;
        formDelivery.mRecipientName = customerName.getText().toString().trim();
        try {
            // Empty or unparsable input becomes 0. The rows and the form both treat 0 as no cash
            // on delivery.
            formDelivery.caseCollected = TextUtils.isEmpty(cashAmount.getText()) ? 0 : Double.parseDouble(cashAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            formDelivery.caseCollected = 0;
        }
        hideKeyboard(phoneNumber);
        // An edit replaces the row in place, saves the list and redraws it here. An editPosition
        // that is out of range, for example because that row was deleted in the meantime, falls
        // through to adding a new stop.
        if (editPosition >= 0 && editPosition < homeActivity.deliveryDataList.size()) {
            homeActivity.deliveryDataList.set(editPosition, formDelivery);
            deliveryPresenter.saveDeliveries();
            showDeliveries();
        } else {
            deliveryPresenter.addDelivery(formDelivery);
        }
        // Clearing after either path also ends edit mode and resets the button label.
        clearForm();
    }

    private void openMapPicker() {
        // The picker's inputs are passed through fields on the activity. addedDeliveryType marks
        // the resulting event as a new delivery for onAddressSelected.
        homeActivity.addedDeliveryType = ADDRESS_TYPE_NEW_DELIVERY;
        homeActivity.isAddressSelected = !TextUtils.isEmpty(formDelivery.mAddressDetails);
        homeActivity.selectedAddressText = formDelivery.mAddressDetails;
        homeActivity.selectedStreetAddress = formDelivery.mLocation;
        homeActivity.selectedLocality = formDelivery.mLocality;
        homeActivity.selectedCity = formDelivery.mCity;
        SavedContact pickup = homeActivity.getSavedContact();
        // The picker starts at the form's own coordinates when it already has an address,
        // otherwise at the pickup, otherwise at the session location. It pins to the user's
        // location only when there is neither an address nor a pickup.
        homeActivity.setpinToMyLocation = !homeActivity.isAddressSelected && pickup == null;
        homeActivity.selectedLatitude = homeActivity.isAddressSelected ? formDelivery.latitude : pickup != null ? pickup.getLatitude() : AppSession.latitude;
        homeActivity.selectedLongitude = homeActivity.isAddressSelected ? formDelivery.longitude : pickup != null ? pickup.getLongitude() : AppSession.longitude;
        AddAddressMapFragment mapFragment = new AddAddressMapFragment();
        Bundle bundle = new Bundle();
        // The pickup's coordinates also go into the picker's arguments, but only when a pickup
        // exists. Otherwise the arguments stay empty.
        if (pickup != null) {
            bundle.putBoolean("is_delivery_added", true);
            bundle.putDouble("latitude", pickup.getLatitude());
            bundle.putDouble("longitude", pickup.getLongitude());
        }
        mapFragment.setArguments(bundle);
        homeActivity.showFragment(R.id.frame_content, this, mapFragment, AddAddressMapFragment.class.getName(), true, true);
    }

    // ---- vehicle, services and fare

    public void setVehicleTabImages(String normal, String highlighted) {
        if (!TextUtils.isEmpty(highlighted)) {
            Picasso.with(homeActivity).load(highlighted).into(vehicleImage);
        }
    }

    public void selectVehicleTab(Integer vehicle) {
        estimateFare();
    }

    public void onVehicleChanged() {
        estimateFare();
    }

    public void resetDriverSelection(boolean refresh) {
        if (refresh) {
            // Re-estimates only when asked to refresh.
            estimateFare();
        }
    }

    /** An order-level service (the first of the fare's services that applies to the order). */
    public void showAdditionalServices(ArrayList<AdditionalService> services, String defaultText) {
        serviceKey = null;
        // Takes the first service marked applicable on the order and stops there. With services
        // A(0), B(1) and C(1), for example, B's key and title are used.
        for (AdditionalService service : services) {
            if (Integer.valueOf(1).equals(service.getIsApplicableOnOrder())) {
                serviceKey = service.getKey();
                serviceText.setText(TextUtils.isEmpty(service.getTitle()) ? defaultText : service.getTitle());
                break;
            }
        }
        // A previous tick survives only if an order-level service still exists. Otherwise it is
        // cleared together with the checkbox.
        serviceSelected = serviceSelected && serviceKey != null;
        serviceCheck.setBackgroundResource(serviceSelected ? R.mipmap.ic_check_new : R.mipmap.ic_uncheck_new);
        servicesLayout.setVisibility(serviceKey == null ? View.GONE : View.VISIBLE);
    }

    public void hideAdditionalServices() {
        // Clears both the key and the tick, so placeOrder sends no service afterwards.
        serviceKey = null;
        serviceSelected = false;
        serviceCheck.setBackgroundResource(R.mipmap.ic_uncheck_new);
        servicesLayout.setVisibility(View.GONE);
    }

    private ArrayList<Delivery> deliveries() {
        ArrayList<Delivery> deliveries = new ArrayList<>();
        for (DeliveryDataModel d : homeActivity.deliveryDataList) {
            // Each stop is stamped with the current time when the request is built, and gets an
            // empty list of its own services.
            deliveries.add(new Delivery(d.mRecipientName, d.mPhoneNumber, d.mAddressDetails, d.mLocation, d.latitude, d.longitude,
                    d.caseCollected, AppUtils.getCurrentTimestamp(), d.mLocality, d.mCity, new ArrayList<AdditionalService>()));
        }
        return deliveries;
    }

    /** The fare of the route pickup, then each delivery, for the chosen vehicle. */
    private void estimateFare() {
        SavedContact pickup = homeActivity.getSavedContact();
        // Shows the hint and sends nothing until a view, a pickup, a vehicle and at least one stop
        // all exist.
        if (fareText == null || pickup == null || homeActivity.getVehicleSelected() == null || homeActivity.deliveryDataList.isEmpty()) {
            if (fareText != null) {
                fareText.setText(getString(R.string.delivery_fare_hint));
            }
            return;
        }
        // The request carries the pickup coordinates, 1 or 0 for the service tick, the selected
        // vehicle and every stop in list order.
        new FareEstimateApi(homeActivity, new FareEstimateApi.FareEstimateCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(FareEstimateResponse fareEstimate) {
                // The answer may arrive after the screen has gone away, so the text is written
                // only while the fragment is active.
                if (fareEstimate != null && fareEstimate.getData() != null && isFragmentActive()) {
                    fareText.setText(fareEstimate.getData().getFareText());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onRetry() {
                // A retry rebuilds the request from the current state instead of resending the old
                // one.
                estimateFare();
            }
        }).fetchFareEstimate(new FareEstimateModel(AppSession.currentSession.getAccessToken(), pickup.getLatitude(), pickup.getLongitude(),
                serviceSelected ? 1 : 0, homeActivity.getVehicleSelected(), 0, deliveries()));
    }

    // ---- placing the order

    private void placeOrder() {
        SavedContact pickup = homeActivity.getSavedContact();
        // Placing an order needs a chosen pickup and at least one stop. A missing one only shows a
        // message.
        if (pickup == null) {
            showMessage(homeActivity, getString(R.string.empty_pickp));
            return;
        }
        if (homeActivity.deliveryDataList.isEmpty()) {
            showMessage(homeActivity, "Add a delivery");
            return;
        }
        ArrayList<PickupAddress> pickups = new ArrayList<>();
        // The order has exactly one pickup, built from the saved contact and stamped with the
        // current time.
        pickups.add(new PickupAddress(pickup.getContactId(), pickup.getName(), pickup.getMobile(), pickup.getAddress(),
                pickup.getStreetAddress(), pickup.getLatitude(), pickup.getLongitude(), AppUtils.getCurrentTimestamp()));
        ArrayList<additional_service> services = new ArrayList<>();
        // The service is sent only when it is both ticked and still offered.
        if (serviceSelected && serviceKey != null) {
            services.add(new additional_service(serviceKey));
        }
        Integer weight = homeActivity.getWeightSelected();
        // A null vehicle or weight is sent as 0. The flag after the token is 1 exactly when the
        // service list is not empty.
        PlaceOrderModel order = new PlaceOrderModel(homeActivity.getVehicleSelected() == null ? 0 : homeActivity.getVehicleSelected(),
                weight == null ? 0 : weight, new Task(deliveries(), pickups, orderNotes.getText().toString().trim()),
                AppSession.currentSession.getAccessToken(), 0, services.isEmpty() ? 0 : 1, services, 0, null, 0, 0, 0, imagePath);
        // When an image was uploaded, the model is rebuilt from the first one together with the
        // server's file name.
        if (imageFile != null) {
            order = new PlaceOrderModel(order, imageFile);
        }
        DialogUtils.showLoadingDialog(homeActivity, getString(R.string.loading));
        ApiClient.getApiService().submitOrder(order, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt answer, Response response) {
                DialogUtils.dismissLoadingDialog();
                try {
                    // Success is decided by the "flag" in the raw body. A body that is not a
                    // TypedByteArray, or not JSON, falls to the catch.
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (!SplashNewActivity.handleAuthError(homeActivity, jObj)) {
                        if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == jObj.optInt("flag")) {
                            // The emptied stop list is saved so the stops do not come back on the
                            // next reload. Notes and image are reset, and showDeliveries clears
                            // the rows and resets the fare to its hint.
                            homeActivity.deliveryDataList.clear();
                            deliveryPresenter.saveDeliveries();
                            orderNotes.setText("");
                            imagePath = null;
                            imageFile = null;
                            imageOrder.setText(R.string.account_image_order);
                            showDeliveries();
                            showMessage(homeActivity, VendorDataParser.getErrorMessage(jObj));
                            // Switches the orders to the first tab and loads them again, so the
                            // new order shows up there.
                            homeActivity.orderManager.currentTab = 0;
                            homeActivity.orderManager.loadOrders(1, -1, -1);
                        } else {
                            // Any other flag shows the server's message, and every field of the
                            // form is kept for another try.
                            DialogUtils.showAlertDialog(homeActivity, "", VendorDataParser.getErrorMessage(jObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showAlertDialog(homeActivity, "", getString(R.string.dialog_error_server));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showAlertDialog(homeActivity, "", getString(R.string.dialog_error_connection_lost));
            }
        });
    }

    // ---- reorder

    /**
     * The order details screen stored the stops of the order to repeat (pref_saved_address) and
     * sent the rest as JSON: its pickup becomes the selected contact, and the pickup's fare is
     * fetched again before the reorder is applied (addReorder).
     */
    public void applyReorder(String orderDetails) {
        // The pickup is matched by contact id against the saved contacts, so the selected contact
        // is the saved one. Without a match, the reorder's own pickup is used as it came, even if
        // null.
        ReorderModel reorder = new Gson().fromJson(orderDetails, ReorderModel.class);
        SavedContact pickup = reorder.getPickup();
        for (SavedContact contact : homeActivity.getUserResponse().getData().getSavedContacts()) {
            if (pickup != null && contact.getContactId() != null && contact.getContactId().equals(pickup.getContactId())) {
                pickup = contact;
            }
        }
        homeActivity.setSavedContact(pickup);
        // Every registered ReorderView receives the reorder through addReorder.
        for (ReorderView view : DodoApplication.getInstance().getUiListeners(ReorderView.class)) {
            view.addReorder(reorder);
        }
    }

    public void addReorder(ReorderModel reorderModel) {
        // Reloads the stops that the order details screen stored, which draws them and estimates
        // the fare.
        deliveryPresenter.reloadSavedAddresses();
        orderNotes.setText(reorderModel.getOrderDetails());
        // Only non-null values from the reorder replace the current weight and vehicle.
        if (reorderModel.getWeightType() != null) {
            homeActivity.setWeightSelected(reorderModel.getWeightType());
        }
        if (reorderModel.getVehicleType() != null) {
            homeActivity.setVehicleSelected(reorderModel.getVehicleType());
            selectVehicleTab(reorderModel.getVehicleType());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_pickup_label:
                addressPanel.toggleAddressMode(false);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case R.id.rl_search_layout:
                // The lookup uses the same phone rule as adding a stop. The progress view stays
                // until the presenter calls hideProgress.
                String phone = phoneNumber.getText().toString().trim();
                if (!validPhone(phone)) {
                    showMessage(homeActivity, "Please enter valid phone number");
                } else {
                    setRefreshing(true);
                    deliveryPresenter.findUser(phone);
                }
                break;
            case R.id.delivery_address_text:
                openMapPicker();
                break;
            case R.id.add_button:
                addDelivery();
                break;
            case R.id.cancel_button:
                clearForm();
                break;
            case R.id.home_services:
                // The service tick is part of the fare request, so toggling it also re-estimates.
                serviceSelected = !serviceSelected;
                serviceCheck.setBackgroundResource(serviceSelected ? R.mipmap.ic_check_new : R.mipmap.ic_uncheck_new);
                estimateFare();
                break;
            case R.id.home_place_order:
                placeOrder();
                break;
            case R.id.home_image_order:
                // Launched through the activity, not the fragment. The result reaches the activity
                // first and arrives in this onActivityResult only if the activity passes it on.
                homeActivity.startActivityForResult(new Intent(homeActivity, TakeImageActivity.class), IMAGE_REQUEST);
                break;
        }
    }

    /** The picked image (TakeImageActivity's "image" path) is uploaded; its file name goes with the order. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and any result without an "image" path.
        if (requestCode != IMAGE_REQUEST || data == null || data.getStringExtra("image") == null) {
            return;
        }
        final String path = data.getStringExtra("image");
        DialogUtils.showLoadingDialog(homeActivity, getString(R.string.loading));
        // The file at the returned path is uploaded as image/jpeg before the order can reference
        // it.
        ApiClient.getApiService().uploadVendorOrderImage(new TypedFile("image/jpeg", new File(path)), new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt answer, Response response) {
                DialogUtils.dismissLoadingDialog();
                try {
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == jObj.optInt("flag")) {
                        // The path and the server's data.file_name are set together, and only on
                        // success. A missing key throws into the catch and leaves the earlier
                        // image as it was.
                        imagePath = path;
                        imageFile = jObj.getJSONObject("data").getString("file_name");
                        imageOrder.setText(R.string.account_image_added);
                    } else {
                        DialogUtils.showAlertDialog(homeActivity, "", VendorDataParser.getErrorMessage(jObj));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showAlertDialog(homeActivity, "", getString(R.string.dialog_error_server));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showAlertDialog(homeActivity, "", getString(R.string.dialog_error_connection_lost));
            }
        });
    }
}
