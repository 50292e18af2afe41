/*
 * Shows one delivery order: its pickup, driver, stops, a five-step progress track, fare breakdown
 * and receipt image. It also offers actions to call the driver, track the ride, cancel, reorder,
 * open support and add an extra stop. Every section is read from
 * orderActivity.orderManager.currentOrder by refreshOrderView. That method runs when the view is
 * created and again when an OrderUpdateEvent for the selected order arrives on the bus, after a
 * swipe refresh or a "dodo-push-broadcast" has asked orderManager to fetch the order. The add-stop
 * form is a separately inflated view that is attached to and detached from deliveryLayout. It is
 * filled from AddressSelectedEvent, from a phone-number lookup through FindUserApi, or by hand.
 * The bus and the local receiver are registered only between onStart and onStop.
 */
package app.sytetec.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.adapters.CancelSelectionAdapter;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.apis.FindUserApi;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.dialogs.AddressListDialog;
import app.sytetec.dialogs.ViewImagesDialog;
import app.sytetec.gcm.MyFirebaseMessagingService;
import app.sytetec.models.AddExtraDeliveryModel;
import app.sytetec.models.CancellableModel;
import app.sytetec.models.DeleteArray;
import app.sytetec.models.DeleteDelivery;
import app.sytetec.models.DeliveryDataModel;
import app.sytetec.models.OrderHistoryModel;
import app.sytetec.models.ReorderModel;
import app.sytetec.models.UserInfoModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.AdditionalService;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.Fare;
import app.sytetec.retrofit.model.SavedContact;
import app.sytetec.session.SessionManager;
import app.sytetec.state.AddressSelectedEvent;
import app.sytetec.state.OrderUpdateEvent;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.SupportPanelNavigator;
import app.sytetec.widgets.ProgressWheel;
import app.sytetec.widgets.TypefacedEditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivevik.FuguConfig;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * As the swipe-refresh listener, onRefresh re-fetches the current order. As the click listener,
 * onClick handles the header buttons and every add-stop form widget that registered `this`,
 * telling them apart by view id.
 */
public class InvoiceFragment extends AbstractDodoFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ActivityListener {

    private static final String TAG = "InvoiceFragment";
    /**
     * Cast from getActivity in onCreateView. Every read of order state goes through
     * orderActivity.orderManager.currentOrder, so this fragment only works when hosted by
     * HomeActivity.
     */
    private HomeActivity orderActivity;
    private Bus mBus;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout trackLayout, addDeliveries, driverLayout, notesLayout, arrivingStatusLayout, adddeliverie_layout, fairLayout, llHeaderButton;
    private RelativeLayout driverInfoLayout;
    private TextView driverName, vehicleNumber, vehicleType, driverETA, notesToDriver, phoneNumber, vendorName, vendorAddress, deliveryCountText, tvOtp;
    private ImageView driverImage;
    private Button trackRide, orderInfoButton, callDriver;
    private Button helpSupportButton, editDeliveryButton;
    private int driverColor = Color.parseColor("#595968");
    /**
     * Highlight colour for the COD amount in a stop row. It is also the fallback fill for a stop's
     * badge and status chip when delivery.color cannot be parsed as a hex colour.
     */
    private int priceColor = Color.parseColor("#3F51B5");
    private Gson gson;
    private ScrollView scrollView;
    private LinearLayout deliveryLayout, deliveryAdditionalView, extraChargeDeliveryLayout, llFormView;
    /**
     * Inflated once with no parent and bound once by bindDeliveryForm. It is then attached to and
     * detached from deliveryLayout many times. Its widgets keep their text across detaches until
     * clearDeliveryForm empties them.
     */
    private View deliveryFormView;
    private TableRow pickupAddressLayout;
    private LinearLayout imageLayout;
    private ImageView imageView;
    private RelativeLayout searchLayout;
    private TypefacedEditText deliveryPhoneNumber;
    private TypefacedEditText customerName, deliveryAmountEdit;
    private Button addButton, cancelButton;
    private TextView deliveryAddressText, extraDeliveryText, phoneNumberText;
    private ImageView deliveryCheckBox;
    private ImageView searchBtn;
    private ProgressWheel progressBarSearch;
    /**
     * The stop being built in the add-stop form. It stays null until an address is picked, the
     * extra-service checkbox is toggled, a phone lookup starts or the form is submitted. The
     * form's cancel button sets it back to null.
     */
    private DeliveryDataModel deliveryDataModel;
    public Dialog cancelDialog;
    /**
     * Rebuilt on each cancel tap (the non-reorder path of order_info_btn) from the stops whose
     * isCancellable is 1. CancelSelectionAdapter flips each entry's flag, and the dialog's OK
     * button reads the flags back.
     */
    ArrayList<DeleteArray> deleteArrays;
    private CancelSelectionAdapter slectionAdapter;
    /**
     * Set by refreshOrderView. It decides whether order_info_btn starts a reorder (true) or a
     * cancellation (false).
     */
    private boolean isReorderBtn = false;
    /**
     * Circles and connector lines of the five-step progress track. The first step has only a right
     * connector and the last step only a left one, so received_view_left and completed_view_right
     * do not exist.
     */
    private View received_view, assigned_view, arrived_view, start_view, completed_view,
            received_view_right, assigned_view_left, assigned_view_right,
            arrived_view_left, arrived_view_right,
            start_view_left, start_view_right,
            completed_view_left;
    private TextView orderReceivedTextView, assignedTextView, arrivedTextView, startedTextView, completedTextView;

    /**
     * Handles "dodo-push-broadcast" while the fragment is started. The flags are set on orderManager
     * before the fetch so that fetchOrderDetails sees them.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orderId = intent.getStringExtra("order_id");
            AppLogger.logDebug("receiver", "Got orderId: " + orderId);
            orderActivity.orderManager.fetchMode = 1;
            orderActivity.orderManager.fromPush = true;
            orderActivity.orderManager.fetchOrderDetails(orderId);
        }
    };

    /**
     * Tracks whether every row in the cancel dialog is selected. Tapping the select-all row sets
     * it, each row change recomputes it, and the OK button reads it. It is set back to false after
     * a full-order cancel.
     */
    private boolean isSelectAll = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_invoice, container, false);
        // Passing a null parent with attachToRoot false leaves the form detached, so it can be
        // added to deliveryLayout later. The layout_ attributes of its root are not applied until
        // it is added to a parent.
        deliveryFormView = inflater.inflate(R.layout.item_home_delivery_form, null, false);
        // All view binding sits in one try. An exception here, for example when currentOrder is
        // null, stops the remaining bindings and leaves those fields null, with only a stack trace
        // printed.
        try {
            orderActivity = (HomeActivity) getActivity();
            gson = new Gson();
            // A failure to load the stored user data is printed and ignored, so the screen still
            // builds.
            try {
                SessionManager.loadUserData(orderActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Integer orderId = null;
            if (orderActivity.orderManager.currentOrder != null) {
                orderId = orderActivity.orderManager.currentOrder.orderId;
            }
            orderActivity.setToolbarTitle("Delivery Order ID:" + orderActivity.orderManager.currentOrder.orderId);
            mBus = orderActivity.getEventBus();
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
            // Pull-to-refresh calls onRefresh. The spinner is stopped in updateData once the
            // refreshed order arrives.
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Configure the refreshing colors
            mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
            mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
            mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
            scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
            trackLayout = (LinearLayout) rootView.findViewById(R.id.track_layout);
            addDeliveries = (LinearLayout) rootView.findViewById(R.id.deliveries);
            driverLayout = (LinearLayout) rootView.findViewById(R.id.driver_layout);
            driverInfoLayout = (RelativeLayout) rootView.findViewById(R.id.driver_info_layout);
            adddeliverie_layout = (LinearLayout) rootView.findViewById(R.id.adddeliverie_layout);
            fairLayout = (LinearLayout) rootView.findViewById(R.id.fair_layout);
            notesLayout = (LinearLayout) rootView.findViewById(R.id.notes_layout);
            arrivingStatusLayout = (LinearLayout) rootView.findViewById(R.id.arriving_status_layout);
            llHeaderButton = (LinearLayout) rootView.findViewById(R.id.ll_header_button);
            driverName = (TextView) rootView.findViewById(R.id.tv_driver_name);
            driverImage = (ImageView) rootView.findViewById(R.id.driver_image);
            vehicleType = (TextView) rootView.findViewById(R.id.tv_vehicle_type);
            vehicleNumber = (TextView) rootView.findViewById(R.id.tv_vehicle_number);
            phoneNumber = (TextView) rootView.findViewById(R.id.phone_number);
            vendorName = (TextView) rootView.findViewById(R.id.name);
            vendorAddress = (TextView) rootView.findViewById(R.id.vendor_address);
            notesToDriver = (TextView) rootView.findViewById(R.id.notes_to_driver);
            driverETA = (TextView) rootView.findViewById(R.id.driver_eta);
            deliveryCountText = (TextView) rootView.findViewById(R.id.delivery_count_text);
            tvOtp = (TextView) rootView.findViewById(R.id.tv_otp);
            pickupAddressLayout = (TableRow) rootView.findViewById(R.id.pickup_address_layout);
            imageLayout = (LinearLayout) rootView.findViewById(R.id.image_layout);
            imageView = (ImageView) rootView.findViewById(R.id.image_view);
            callDriver = (Button) rootView.findViewById(R.id.call_driver_btn);
            callDriver.setOnClickListener(this);
            trackRide = (Button) rootView.findViewById(R.id.track_ride);
            // Opens TrackRideFragment in frame_content through the activity's showFragment, with
            // an empty argument bundle.
            trackRide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    orderActivity.showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(getActivity(), TrackRideFragment.class.getName(), bundle),
                            new TrackRideFragment(), TrackRideFragment.class.getName(), false, true);
                }
            });
            orderInfoButton = (Button) rootView.findViewById(R.id.order_info_btn);
            helpSupportButton = (Button) rootView.findViewById(R.id.helpCancelButton);
            editDeliveryButton = (Button) rootView.findViewById(R.id.editDeliveryButton);
            // Must run before refreshOrderView. refreshOrderView reaches updateStatusViews and
            // resetStatusViews, which colour these step views.
            bindStatusViews(rootView);
            // The help button is shown only when getIsFuguEnabled is exactly 1. For null or any
            // other value it keeps the visibility set in the layout.
            if (orderActivity.getUserResponse().getData().getIsFuguEnabled() != null &&
                    orderActivity.getUserResponse().getData().getIsFuguEnabled() == 1) {
                helpSupportButton.setVisibility(View.VISIBLE);
            }
            orderInfoButton.setOnClickListener(this);
            helpSupportButton.setOnClickListener(this);
            editDeliveryButton.setOnClickListener(this);
            // Wrapped in its own try so that a failure while filling in the order does not skip
            // the listeners bound after it.
            try {
                refreshOrderView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A tap on the receipt thumbnail opens the full-screen viewer only when the order has
            // a non-empty receipt link.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.getOrderReceiptLink())) {
                            showReceiptImage(orderActivity.orderManager.currentOrder.getOrderReceiptLink());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Pull-to-refresh is allowed only for orderType 1 and only while the scroll view is at
            // the very top. For example, at scrollY 120 it is disabled, so a downward drag scrolls
            // the content instead of refreshing. Every other order type keeps it disabled whatever
            // the scroll position.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    try {
                        int scrollY = scrollView.getScrollY();
                        if (orderActivity.orderManager.currentOrder.orderType == 1) {
                            if (scrollY == 0) {
                                mSwipeRefreshLayout.setEnabled(true);
                            } else {
                                mSwipeRefreshLayout.setEnabled(false);
                            }
                        } else {
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // orderType is compared with equals here, and 2 selects the reorder look straight
            // away, before refreshOrderView's own branch for type 2.
            if (orderActivity.orderManager.currentOrder.orderType.equals(2)) {
                showReorderMode();
            }
            deliveryLayout = (LinearLayout) rootView.findViewById(R.id.delivery_layout);
            // Finds the form's widgets and wires their listeners once, then picks the
            // extra-service label and key in loadExtraCharge.
            bindDeliveryForm(deliveryFormView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a single back-stack entry this screen is the first sub-screen, so the navigation
        // drawer is locked. onHiddenChanged repeats the same check when the fragment is shown
        // again.
        if (orderActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            orderActivity.lockDrawerForSubScreen();
        }
        try {
            // A badge count of 1 opens live tracking automatically by simulating a tap on the
            // track button one second later. The count is reset to 0 first, so a later creation of
            // this view does not open tracking again.
            if(AppSession.badgeCount == 1)
            {
                AppSession.badgeCount = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        trackRide.performClick();
                    }
                }, 1000);
            }
        }catch (Exception e){
            AppLogger.logDebug(TAG, "Live tracking for push not working");
        }
        return rootView;
    }

    /**
     * Looks up, for each of the five steps, its circle, its label and the connector lines on
     * either side.
     */
    private void bindStatusViews(View rootView) {
        // received view
        received_view = rootView.findViewById(R.id.received_view);
        received_view_right = rootView.findViewById(R.id.received_view_right);
        orderReceivedTextView = (TextView) rootView.findViewById(R.id.orderReceivedTextView);

        // assigned view
        assigned_view_left = rootView.findViewById(R.id.assigned_view_left);
        assigned_view = rootView.findViewById(R.id.assigned_view);
        assigned_view_right = rootView.findViewById(R.id.assigned_view_right);
        assignedTextView = (TextView) rootView.findViewById(R.id.assignedTextView);

        // arrived view
        arrived_view_left = rootView.findViewById(R.id.arrived_view_left);
        arrived_view = rootView.findViewById(R.id.arrived_view);
        arrived_view_right = rootView.findViewById(R.id.arrived_view_right);
        arrivedTextView = (TextView) rootView.findViewById(R.id.arrivedTextView);

        // start view
        start_view_left = rootView.findViewById(R.id.start_view_left);
        start_view = rootView.findViewById(R.id.start_view);
        start_view_right = rootView.findViewById(R.id.start_view_right);
        startedTextView = (TextView) rootView.findViewById(R.id.startedTextView);

        // completed view
        completed_view_left = rootView.findViewById(R.id.completed_view_left);
        completed_view = rootView.findViewById(R.id.completed_view);
        completedTextView = (TextView) rootView.findViewById(R.id.completedTextView);
    }

    /**
     * Rebuilds the whole screen from currentOrder. Both action buttons are hidden first and then
     * shown again by the cancellable flag and by order type; the order-type block at the end can
     * override the earlier choice. Example: orderType 1 with isTaskCancellable 0 gets the cancel
     * label, but order_info_btn stays GONE. editDeliveryButton becomes visible unless the order is
     * a false delivery.
     */
    private void refreshOrderView() {
        // updateData compares incoming events with selectedOrderId, so it has to match the order
        // being shown before any refresh can arrive.
        orderActivity.orderManager.selectedOrderId = orderActivity.orderManager.currentOrder.orderId;
        orderInfoButton.setVisibility(View.GONE);
        editDeliveryButton.setVisibility(View.GONE);

        if (orderActivity.orderManager.currentOrder.isTaskCancellable == 1) {
            isReorderBtn = false;
            orderInfoButton.setVisibility(View.VISIBLE);
            orderInfoButton.setText(orderActivity.getString(R.string.cancel));
            if (!orderActivity.orderManager.currentOrder.getIsfalseDelivery()) {
                editDeliveryButton.setVisibility(View.VISIBLE);
            }
        }

        if (!orderActivity.orderManager.currentOrder.isMapApplicable.equals(1)) {
            trackRide.setEnabled(false);
            trackRide.setBackgroundResource(R.drawable.button_txtcolor_white_base_border);
            trackRide.setTextColor(orderActivity.getResources().getColor(R.color.text_color_light));
        }

        // An OTP of 0 or below hides the field. A positive value is inserted into the R.string.otp
        // format.
        if (orderActivity.orderManager.currentOrder.otp > 0) {
            tvOtp.setVisibility(View.VISIBLE);
            tvOtp.setText(getActivity().getString(R.string.otp, orderActivity.orderManager.currentOrder.otp));
        } else {
            tvOtp.setVisibility(View.GONE);
        }

        driverLayout.setVisibility(View.VISIBLE);
        driverName.setText(orderActivity.orderManager.currentOrder.driverName);
        if (isValidString(orderActivity.orderManager.currentOrder.vehicleNumber)) {
            vehicleNumber.setText("" + orderActivity.orderManager.currentOrder.vehicleNumber);
            vehicleNumber.setVisibility(View.VISIBLE);
        } else {
            vehicleNumber.setVisibility(View.GONE);
        }

        if (isValidString(orderActivity.orderManager.currentOrder.vehicleName)) {
            vehicleType.setText("" + orderActivity.orderManager.currentOrder.vehicleName);
            vehicleType.setVisibility(View.VISIBLE);
        } else {
            vehicleType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.driverETA)) {
            arrivingStatusLayout.setVisibility(View.VISIBLE);
            driverETA.setText("ETA " + orderActivity.orderManager.currentOrder.driverETA);
        } else {
            arrivingStatusLayout.setVisibility(View.GONE);
        }

        // The driver photo is loaded with a placeholder and cropped to a circle. With no usable
        // URL, the placeholder resource itself is loaded through the same circular crop so both
        // cases look alike.
        if (isValidString(orderActivity.orderManager.currentOrder.driverImage))
            Picasso.with(orderActivity).load(orderActivity.orderManager.currentOrder.driverImage).placeholder(R.mipmap.driver_placeholder_image)
                    .transform(new CropCircleTransformation()).into(driverImage);

        else {
            Picasso.with(orderActivity).load(R.mipmap.driver_placeholder_image).transform(new CropCircleTransformation()).into(driverImage);
        }

        // The call button's enabled state and its colours follow whether the order has a driver
        // phone number; onClick checks the same field before dialling.
        if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.driverPhone)) {
            callDriver.setEnabled(true);
            callDriver.setBackgroundResource(R.drawable.button_white_theme_border);
            callDriver.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
        } else {
            callDriver.setEnabled(false);
            callDriver.setBackgroundResource(R.drawable.button_txtcolor_white_base_border);
            callDriver.setTextColor(orderActivity.getResources().getColor(R.color.text_color_light));
        }

        if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.orderDetails)) {
            notesLayout.setVisibility(View.VISIBLE);
            notesToDriver.setText("" + orderActivity.orderManager.currentOrder.orderDetails);
        } else {
            notesLayout.setVisibility(View.GONE);
        }

        // A null stop list hides the count. Otherwise a size above 1 uses the plural string
        // total_stops, and sizes 0 and 1 use total_stop.
        if (orderActivity.orderManager.currentOrder.deliveries != null) {
            deliveryCountText.setVisibility(View.VISIBLE);
            if (orderActivity.orderManager.currentOrder.deliveries.size() > 1) {
                deliveryCountText.setText(getString(R.string.total_stops, orderActivity.orderManager.currentOrder.deliveries.size()));
            } else {
                deliveryCountText.setText(getString(R.string.total_stop, orderActivity.orderManager.currentOrder.deliveries.size()));
            }
        } else {
            deliveryCountText.setVisibility(View.GONE);
        }

        // This overrides the earlier VISIBLE: the driver section is shown only when the live
        // tracking status is above 1, that is from the second step of the track onward.
        if (orderActivity.orderManager.currentOrder.liveTrackingStatusValue > 1) {
            driverLayout.setVisibility(View.VISIBLE);
        } else {
            driverLayout.setVisibility(View.GONE);
        }

        // Only the first pickup is shown. A street address is put in front of the main address, so
        // "Tower B" and "MG Road" show as "Tower B, MG Road".
        if (orderActivity.orderManager.currentOrder.pickups.size() > 0) {
            vendorName.setText(orderActivity.orderManager.currentOrder.pickups.get(0).name);
            phoneNumber.setText(orderActivity.orderManager.currentOrder.pickups.get(0).phone);
            String text = orderActivity.orderManager.currentOrder.pickups.get(0).address;
            if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.pickups.get(0).streetAddress))
                text = orderActivity.orderManager.currentOrder.pickups.get(0).streetAddress + ", " + text;
            vendorAddress.setText(text);
            vendorName.setVisibility(View.VISIBLE);
            vendorAddress.setVisibility(View.VISIBLE);
        } else {
            vendorName.setVisibility(View.GONE);
            vendorAddress.setVisibility(View.GONE);
        }

        //Deliveries
        addDeliveries.removeAllViews();
        // Row theme codes: a single stop gets 3; with several stops the first gets 0, the last 1
        // and the rest 2. For three stops the codes are 0, 2, 1.
        if (orderActivity.orderManager.currentOrder.deliveries.size() == 0) {
            adddeliverie_layout.setVisibility(View.GONE);
        } else if (orderActivity.orderManager.currentOrder.deliveries.size() == 1) {
            addDeliveryRow(addDeliveries, 3, 0, orderActivity.orderManager.currentOrder.deliveries.get(0));
            adddeliverie_layout.setVisibility(View.VISIBLE);
        } else {
            adddeliverie_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderActivity.orderManager.currentOrder.deliveries.size(); i++) {
                if (i == 0) {
                    addDeliveryRow(addDeliveries, 0, i, orderActivity.orderManager.currentOrder.deliveries.get(i));
                } else if (i == orderActivity.orderManager.currentOrder.deliveries.size() - 1) {
                    addDeliveryRow(addDeliveries, 1, i, orderActivity.orderManager.currentOrder.deliveries.get(i));
                } else addDeliveryRow(addDeliveries, 2, i, orderActivity.orderManager.currentOrder.deliveries.get(i));
            }
        }

        //image
        if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.getOrderReceiptLink())) {
            imageLayout.setVisibility(View.VISIBLE);
            Picasso.with(orderActivity).load(orderActivity.orderManager.currentOrder.getOrderReceiptLink()).placeholder(R.drawable.image_placeholder).into(imageView);
        } else {
            imageLayout.setVisibility(View.GONE);
        }


        // Types 1 and 3 are active orders. They get the cancel label, track labels from
        // liveTrackingStatusText _1 to _5, and the track coloured up to liveTrackingStatusValue.
        if (orderActivity.orderManager.currentOrder.orderType == 1 || orderActivity.orderManager.currentOrder.orderType == 3) {
            isReorderBtn = false;
            orderInfoButton.setText(orderActivity.getString(R.string.cancel));
            if (orderActivity.orderManager.currentOrder.getIsfalseDelivery()) {
                editDeliveryButton.setVisibility(View.GONE);
            } else {
                editDeliveryButton.setVisibility(View.VISIBLE);
            }
            if (orderActivity.orderManager.currentOrder != null && orderActivity.orderManager.currentOrder.liveTrackingStatusText != null) {
                orderReceivedTextView.setText(orderActivity.orderManager.currentOrder.liveTrackingStatusText._1);
                assignedTextView.setText(orderActivity.orderManager.currentOrder.liveTrackingStatusText._2);
                arrivedTextView.setText(orderActivity.orderManager.currentOrder.liveTrackingStatusText._3);
                startedTextView.setText(orderActivity.orderManager.currentOrder.liveTrackingStatusText._4);
                completedTextView.setText(orderActivity.orderManager.currentOrder.liveTrackingStatusText._5);
            }
            updateStatusViews(orderActivity.orderManager.currentOrder.liveTrackingStatusValue);
        } else if (orderActivity.orderManager.currentOrder.orderType == 2 && orderActivity.orderManager.currentOrder.status == 2) {
            //Just show fare breakdown
            fairLayout.setVisibility(View.VISIBLE);
            addFareBreakdown(fairLayout);

            showReorderMode();

            isReorderBtn = true;
            orderInfoButton.setVisibility(View.VISIBLE);
            orderInfoButton.setText(orderActivity.getString(R.string.reorder_button_text));
            editDeliveryButton.setVisibility(View.GONE);

            if (orderActivity.getMenuDetailsFragment() != null) {
                orderInfoButton.setVisibility(View.GONE);
            }

        } else {
            isReorderBtn = true;
            orderInfoButton.setVisibility(View.VISIBLE);
            orderInfoButton.setText(orderActivity.getString(R.string.reorder_button_text));
            editDeliveryButton.setVisibility(View.GONE);
            fairLayout.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.GONE);
            showReorderMode();

            if (orderActivity.getMenuDetailsFragment() != null) {
                orderInfoButton.setVisibility(View.GONE);
            }
        }
        // Clears the app's notifications, since the order they refer to has just been drawn on
        // screen.
        MyFirebaseMessagingService.clearNotifications(orderActivity);
    }

    /**
     * Redraws only the stop count and stop rows, using the same rules as refreshOrderView, so the
     * rest of the screen is unchanged after a stop is deleted. The two copies of this logic must
     * be kept in step.
     */
    private void refreshDeliveries() {
        addDeliveries.removeAllViews();

        if (orderActivity.orderManager.currentOrder.deliveries != null) {
            deliveryCountText.setVisibility(View.VISIBLE);
            if (orderActivity.orderManager.currentOrder.deliveries.size() > 1) {
                deliveryCountText.setText(getString(R.string.total_stops, orderActivity.orderManager.currentOrder.deliveries.size()));
            } else {
                deliveryCountText.setText(getString(R.string.total_stop, orderActivity.orderManager.currentOrder.deliveries.size()));
            }
        } else {
            deliveryCountText.setVisibility(View.GONE);
        }


        if (orderActivity.orderManager.currentOrder.deliveries.size() == 0) {
            adddeliverie_layout.setVisibility(View.GONE);
        } else if (orderActivity.orderManager.currentOrder.deliveries.size() == 1) {
            addDeliveryRow(addDeliveries, 3, 0, orderActivity.orderManager.currentOrder.deliveries.get(0));
            adddeliverie_layout.setVisibility(View.VISIBLE);
        } else {
            adddeliverie_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderActivity.orderManager.currentOrder.deliveries.size(); i++) {
                if (i == 0) {
                    addDeliveryRow(addDeliveries, 0, i, orderActivity.orderManager.currentOrder.deliveries.get(i));
                } else if (i == orderActivity.orderManager.currentOrder.deliveries.size() - 1) {
                    addDeliveryRow(addDeliveries, 1, i, orderActivity.orderManager.currentOrder.deliveries.get(i));
                } else addDeliveryRow(addDeliveries, 2, i, orderActivity.orderManager.currentOrder.deliveries.get(i));
            }
        }
    }

    /**
     * Switches the screen to its read-only look: it disables pull-to-refresh, hides the track
     * section, greys out the track button and hides the ETA. The header button row is hidden only
     * when there is no driver phone. It can run more than once for the same order, since it only
     * sets states.
     */
    private void showReorderMode() {
        try {
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            trackLayout.setVisibility(View.GONE);
            trackRide.setEnabled(false);
            trackRide.setBackgroundResource(R.drawable.button_txtcolor_white_base_border);
            trackRide.setTextColor(orderActivity.getResources().getColor(R.color.text_color_light));
            if (TextUtils.isEmpty(orderActivity.orderManager.currentOrder.driverPhone)) {
                llHeaderButton.setVisibility(View.GONE);
            }
            arrivingStatusLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints every step circle grey and every connector and label in the off colour.
     * updateStatusViews calls it first, so moving to a lower status does not leave blue steps from
     * an earlier, higher one.
     */
    private void resetStatusViews() {
        try {
            orderReceivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.text_off_color));
            received_view.setBackgroundResource(R.drawable.circle_grey);

            assignedTextView.setTextColor(orderActivity.getResources().getColor(R.color.text_off_color));
            assigned_view.setBackgroundResource(R.drawable.circle_grey);
            assigned_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.text_off_color));
            received_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.text_off_color));

            arrivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.text_off_color));
            arrived_view.setBackgroundResource(R.drawable.circle_grey);
            arrived_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.text_off_color));
            assigned_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.text_off_color));

            startedTextView.setTextColor(orderActivity.getResources().getColor(R.color.text_off_color));
            start_view.setBackgroundResource(R.drawable.circle_grey);
            start_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.text_off_color));
            arrived_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.text_off_color));

            completedTextView.setTextColor(orderActivity.getResources().getColor(R.color.text_off_color));
            completed_view.setBackgroundResource(R.drawable.circle_grey);
            completed_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.text_off_color));
            start_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.text_off_color));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Status n colours steps 1 to n and the connectors between them. Example: status 3 colours the
     * received, assigned and arrived circles and labels, plus the received→assigned and
     * assigned→arrived connectors, while started and completed stay grey. A value outside 1–5
     * leaves the whole track grey.
     */
    private void updateStatusViews(int status) {
        resetStatusViews();
        switch (status) {
            case 1:
                //received view
                orderReceivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view.setBackgroundResource(R.drawable.circle_blue);
                break;
            case 2:
                //received view
                orderReceivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view.setBackgroundResource(R.drawable.circle_blue);
                //assigned view
                assignedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                assigned_view.setBackgroundResource(R.drawable.circle_blue);
                assigned_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                break;
            case 3:
                //received view
                orderReceivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view.setBackgroundResource(R.drawable.circle_blue);
                //assigned view
                assignedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                assigned_view.setBackgroundResource(R.drawable.circle_blue);
                assigned_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                // arrived view
                arrivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                arrived_view.setBackgroundResource(R.drawable.circle_blue);
                arrived_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                assigned_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                break;
            case 4:
                //received view
                orderReceivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view.setBackgroundResource(R.drawable.circle_blue);
                //assigned view
                assignedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                assigned_view.setBackgroundResource(R.drawable.circle_blue);
                assigned_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                arrivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                arrived_view.setBackgroundResource(R.drawable.circle_blue);
                arrived_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                assigned_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));

                // started view
                startedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                start_view.setBackgroundResource(R.drawable.circle_blue);
                start_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                arrived_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));

                break;
            case 5:
                //received view
                orderReceivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view.setBackgroundResource(R.drawable.circle_blue);
                //assigned view
                assignedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                assigned_view.setBackgroundResource(R.drawable.circle_blue);
                assigned_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                received_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                arrivedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                arrived_view.setBackgroundResource(R.drawable.circle_blue);
                arrived_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                assigned_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                //started view
                startedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                start_view.setBackgroundResource(R.drawable.circle_blue);
                start_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                arrived_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                //completed view
                completedTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                completed_view.setBackgroundResource(R.drawable.circle_blue);
                completed_view_left.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                start_view_right.setBackgroundColor(orderActivity.getResources().getColor(R.color.colorPrimary));
                break;

            default:
                break;
        }

    }

    /**
     * Adds three lists into one layout using a running index j: top headers, then detail rows,
     * then bottom headers. Example: 2 top, 3 detail and 1 bottom entries leave j at 1 after the
     * headers, put details at 2, 3 and 4, and the bottom header at 5. With no top headers j stays
     * −1, so the first detail goes to index 0.
     */
    private void addFareBreakdown(LinearLayout breakupLayout) {
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getBaseContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        breakupLayout.removeAllViews();
        int i, j = -1;
        for (i = 0; i < orderActivity.orderManager.currentOrder.topFareDetailkeys.size(); i++) {
            View headerView = inflater1.inflate(R.layout.item_layout_fare_header, null);
            TextView leftTextView = (TextView) headerView.findViewById(R.id.left_header_view);
            TextView middleTextView = (TextView) headerView.findViewById(R.id.middle_header_view);
            TextView rightTextView = (TextView) headerView.findViewById(R.id.right_header_view);
            leftTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
            middleTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
            rightTextView.setTextColor(orderActivity.getResources().getColor(R.color.colorPrimary));
            // Top header cells start hidden and are shown only when their text is non-empty. The
            // bottom header cells further down are never hidden, so empty ones keep the layout's
            // defaults.
            leftTextView.setVisibility(View.GONE);
            middleTextView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.topFareDetailkeys.get(i).leftText)) {
                leftTextView.setText("" + orderActivity.orderManager.currentOrder.topFareDetailkeys.get(i).leftText);
                leftTextView.setVisibility(View.VISIBLE);
                leftTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_notes, 0, 0, 0);

                Drawable drawable = orderActivity.getResources().getDrawable(R.mipmap.ic_notes);
                drawable.setBounds(0, 0, 0, 0);
                leftTextView.setCompoundDrawables(drawable, null, null, null);

            }
            if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.topFareDetailkeys.get(i).middleText)) {
                middleTextView.setText("" + orderActivity.orderManager.currentOrder.topFareDetailkeys.get(i).middleText);
                middleTextView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.topFareDetailkeys.get(i).rightText)) {
                rightTextView.setText("" + orderActivity.orderManager.currentOrder.topFareDetailkeys.get(i).rightText);
                rightTextView.setVisibility(View.VISIBLE);
            }

            breakupLayout.addView(headerView, i);
            j = i;
        }
        // Each detail row always gets all three texts, and j is advanced before the add so rows
        // follow the last header in order.
        for (i = 0; i < orderActivity.orderManager.currentOrder.fareDetailkeys.size(); i++) {
            View details = inflater1.inflate(R.layout.item_layout_fare_detail, null);
            j++;
            TextView leftTextView = (TextView) details.findViewById(R.id.left_text_view);
            TextView middleTextView = (TextView) details.findViewById(R.id.middle_text_view);
            TextView rightTextView = (TextView) details.findViewById(R.id.right_text_view);
            leftTextView.setText("" + orderActivity.orderManager.currentOrder.fareDetailkeys.get(i).leftText);
            middleTextView.setText("" + orderActivity.orderManager.currentOrder.fareDetailkeys.get(i).middleText);
            rightTextView.setText("" + orderActivity.orderManager.currentOrder.fareDetailkeys.get(i).rightText);
            breakupLayout.addView(details, j);
        }


        for (i = 0; i < orderActivity.orderManager.currentOrder.bottomFareDetailkeys.size(); i++) {
            View bottomHeaderView = inflater1.inflate(R.layout.item_layout_fare_header, null);
            j++;
            TextView leftTextView = (TextView) bottomHeaderView.findViewById(R.id.left_header_view);
            TextView middleTextView = (TextView) bottomHeaderView.findViewById(R.id.middle_header_view);
            TextView rightTextView = (TextView) bottomHeaderView.findViewById(R.id.right_header_view);
            if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.bottomFareDetailkeys.get(i).leftText)) {
                leftTextView.setText(orderActivity.orderManager.currentOrder.bottomFareDetailkeys.get(i).leftText);
            }
            if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.bottomFareDetailkeys.get(i).middleText)) {
                middleTextView.setText(orderActivity.orderManager.currentOrder.bottomFareDetailkeys.get(i).middleText);
            }
            if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.bottomFareDetailkeys.get(i).rightText)) {
                rightTextView.setText(orderActivity.orderManager.currentOrder.bottomFareDetailkeys.get(i).rightText);
            }
            breakupLayout.addView(bottomHeaderView, j);
        }
    }

    /**
     * Builds one stop row and appends it to the given layout. The badge shows index + 1, and the
     * delete icon removes the stop at that index by its id. The icon is shown only for orders that
     * are not type 2, are cancellable and are not false deliveries.
     */
    private void addDeliveryRow(LinearLayout layout, int currentTheme, final int index, final OrderHistoryModel.Delivery delivery) {
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getBaseContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View deliveryDetailView = inflater2.inflate(R.layout.item_layout_delivery_detail, null);

        TextView customerNameTextView = (TextView) deliveryDetailView.findViewById(R.id.customer_name);
        TextView customerNumberTextView = (TextView) deliveryDetailView.findViewById(R.id.custom_number);
        TextView customerAddressTextView = (TextView) deliveryDetailView.findViewById(R.id.custom_address);
        TextView customReasonTextView = (TextView) deliveryDetailView.findViewById(R.id.custom_reason);
        TextView deliveryStatusTextView = (TextView) deliveryDetailView.findViewById(R.id.delivery_status);

        TextView customInfoTextView = (TextView) deliveryDetailView.findViewById(R.id.custom_info);

        customReasonTextView.setVisibility(View.GONE);
        TextView dotTextView = (TextView) deliveryDetailView.findViewById(R.id.dot);
        dotTextView.setText("" + (index + 1));

        ImageView deleteImageBtn = (ImageView) deliveryDetailView.findViewById(R.id.delete_delivery_image);
        deleteImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteDelivery(index, delivery.id);
            }
        });

        if (orderActivity.orderManager.currentOrder.orderType != 2 && orderActivity.orderManager.currentOrder.isTaskCancellable == 1
                && !orderActivity.orderManager.currentOrder.getIsfalseDelivery()) {
            deleteImageBtn.setVisibility(View.VISIBLE);
        } else {
            deleteImageBtn.setVisibility(View.GONE);
        }

        // delivery.color is stored without the hash, so "FF5722" becomes "#FF5722". A null or
        // malformed value makes parseColor throw IllegalArgumentException, and the badge falls
        // back to priceColor.
        try {
            ((GradientDrawable) dotTextView.getBackground()).setColor(Color.parseColor("#" + delivery.color));
        } catch (Exception e) {

            ((GradientDrawable) dotTextView.getBackground()).setColor(priceColor);
        }

        if (!TextUtils.isEmpty(delivery.name)) {
            customerNameTextView.setVisibility(View.VISIBLE);
            customerNameTextView.setText(delivery.name);
        } else customerNameTextView.setVisibility(View.GONE);

        // keyValue is the delivery text of the stop's first additional service. It is used only
        // when the order has additional services enabled, that service's value is 1 and its text
        // is valid. Any exception, such as an empty service list, leaves it as "".
        String keyValue = "";
        try {
            if (orderActivity.orderManager.currentOrder.isAdditionalServicesApplicable.equals(1) && delivery.additionalServices != null && delivery.additionalServices.get(0) != null && delivery.additionalServices.get(0).getValue().equals(1) && isValidString(delivery.additionalServices.get(0).getDeliveryText())) {
                keyValue = delivery.additionalServices.get(0).getDeliveryText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a service text and a cash amount, the label reads "<service text>, COD: <formatted
        // amount>" and only the amount is coloured. A zero amount with a service text shows the
        // text alone, and with neither the label is hidden.
        if (delivery.collectCash > 0) {
            String formattedCashToCollect = AppUtils.getMoneyFormat().format(delivery.collectCash);
            formattedCashToCollect = getActivity().getResources().getString(R.string.rupees_value_format_without_space, formattedCashToCollect);
            String completeAmmount = isValidString(keyValue) ? keyValue + ", " + "COD: " + formattedCashToCollect : "COD: " + formattedCashToCollect;
            setColoredText(customInfoTextView, completeAmmount, formattedCashToCollect, priceColor);
        } else if (isValidString(keyValue)) {
            customInfoTextView.setText("" + keyValue);
        } else {
            customInfoTextView.setVisibility(View.GONE);
        }

        String text = delivery.address;
        if (!TextUtils.isEmpty(delivery.streetAddress))
            text = delivery.streetAddress + ", " + text;
        customerAddressTextView.setText(text);
        customerNumberTextView.setText(delivery.phone);


        // A return reason forces the name line visible even when the name is empty, and shows the
        // reason below it.
        if (!TextUtils.isEmpty(delivery.reason)) {
            customerNameTextView.setVisibility(View.VISIBLE);
            customReasonTextView.setVisibility(View.VISIBLE);
            customReasonTextView.setText(delivery.reason);
        }

        if (!TextUtils.isEmpty(delivery.text)) {
            deliveryStatusTextView.setText(delivery.text);
            deliveryStatusTextView.setVisibility(View.VISIBLE);
            try {
                ((GradientDrawable) deliveryStatusTextView.getBackground()).setColor(Color.parseColor("#" + delivery.color));
            } catch (Exception e) {
                ((GradientDrawable) deliveryStatusTextView.getBackground()).setColor(priceColor);
            }
        } else {
            deliveryStatusTextView.setVisibility(View.GONE);
        }

        layout.addView(deliveryDetailView);
    }

    /**
     * Colours only the first occurrence of ColoredText inside mainCompleteText. If it were absent,
     * indexOf would return −1 and setSpan would throw. The one caller builds the full text from
     * the coloured part, so it is always present there.
     */
    private void setColoredText(TextView tv, String mainCompleteText, String ColoredText, int color) {
        tv.setText(mainCompleteText, TextView.BufferType.SPANNABLE);
        Spannable mSpannable = (Spannable) tv.getText();
        int start = mainCompleteText.indexOf(ColoredText);
        int end = ColoredText.length() + start;
        mSpannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_driver_btn:
                // Only the last ten digits of the driver's number go to the dialer. With no number
                // a message is shown instead.
                if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.driverPhone))
                    AppUtils.dialPhone(getActivity(), AppUtils.last10Digits(orderActivity.orderManager.currentOrder.driverPhone));
                else showMessage(getActivity(), "Contact number not found");

                break;
            case R.id.order_info_btn:
                // Reorder copies every stop into reorderDeliveries, which is cleared first so
                // repeated taps do not append. It takes each stop's first additional-service
                // value, or 0, saves the list, and builds a ReorderModel from the first pickup and
                // the order's settings. It then sends the model as JSON on
                // "dodo-reorder-broadcast". The loading dialog is closed after 500 ms without
                // waiting for any reply.
                if (isReorderBtn) {
                    DialogUtils.showLoadingDialog(orderActivity, "");
                    orderActivity.orderManager.reorderDeliveries.clear();
                    for (int i = 0; i < orderActivity.orderManager.currentOrder.deliveries.size(); i++) {

                        int addService = 0;
                        if (orderActivity.orderManager.currentOrder.deliveries.get(i).additionalServices != null && orderActivity.orderManager.currentOrder.deliveries.get(i).additionalServices.size() > 0) {
                            addService = orderActivity.orderManager.currentOrder.deliveries.get(i).additionalServices.get(0).getValue();
                        }
                        // This constructor's argument order is phone, name, address,
                        // streetAddress, latitude, longitude, cash, locality, city, service. It
                        // differs from the one used in searchCustomer, so check the order before
                        // editing either call.
                        orderActivity.orderManager.reorderDeliveries.add(new DeliveryDataModel(orderActivity.orderManager.currentOrder.deliveries.get(i).phone, orderActivity.orderManager.currentOrder.deliveries.get(i).name, orderActivity.orderManager.currentOrder.deliveries.get(i).address, orderActivity.orderManager.currentOrder.deliveries.get(i).streetAddress, orderActivity.orderManager.currentOrder.deliveries.get(i).latitude, orderActivity.orderManager.currentOrder.deliveries.get(i).longitude, orderActivity.orderManager.currentOrder.deliveries.get(i).collectCash, orderActivity.orderManager.currentOrder.deliveries.get(i).locality, orderActivity.orderManager.currentOrder.deliveries.get(i).city, addService));
                    }

                    orderActivity.orderManager.saveReorderDeliveries();
                    SavedContact vendorPickups = new SavedContact(orderActivity.orderManager.currentOrder.pickups.get(0).id, 0, orderActivity.orderManager.currentOrder.pickups.get(0).name, orderActivity.orderManager.currentOrder.pickups.get(0).phone, orderActivity.orderManager.currentOrder.pickups.get(0).streetAddress, orderActivity.orderManager.currentOrder.pickups.get(0).address, "", orderActivity.orderManager.currentOrder.pickups.get(0).latitude, orderActivity.orderManager.currentOrder.pickups.get(0).longitude);
                    ReorderModel reorderModel = new ReorderModel();
                    reorderModel.setPickup(vendorPickups);
                    reorderModel.setDeliverySize(orderActivity.orderManager.reorderDeliveries.size());
                    reorderModel.setHasReturn(orderActivity.orderManager.currentOrder.hasReturn);
                    reorderModel.setOrderDetails(orderActivity.orderManager.currentOrder.orderDetails);
                    reorderModel.setVehicleType(orderActivity.orderManager.currentOrder.vehicleType);
                    reorderModel.setWeightType(orderActivity.orderManager.currentOrder.weightType);
                    reorderModel.setIsAdditionalServicesApplicable(orderActivity.orderManager.currentOrder.isAdditionalServicesApplicable);
                    if (orderActivity.orderManager.currentOrder.additionalServices != null && orderActivity.orderManager.currentOrder.additionalServices.size() > 0)
                        reorderModel.setKeys(orderActivity.orderManager.currentOrder.additionalServices);
                    // The additional-service key comes from the first stop's first service. It
                    // falls back to "" when there are no stops or no services.
                    reorderModel.setAdditionalServices(orderActivity.orderManager.currentOrder.deliveries != null && orderActivity.orderManager.currentOrder.deliveries.size() > 0
                            && orderActivity.orderManager.currentOrder.deliveries.get(0).additionalServices != null && orderActivity.orderManager.currentOrder.deliveries.get(0).additionalServices.size() > 0 ?
                            orderActivity.orderManager.currentOrder.deliveries.get(0).additionalServices.get(0).getKey() : "");
                    String json = gson.toJson(reorderModel, ReorderModel.class);
                    AppLogger.logDebug("InvoiceFragment", "reorderData = " + json);
                    broadcastReorder(json);
                    AnalyticsLogger.trackValues("Order details screen", "reorder", "");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            DialogUtils.dismissLoadingDialog();
                        }
                    }, 500);
                } else {
                    // Only stops flagged isCancellable are listed. More than one opens the
                    // selection dialog. With one or none, the whole order is cancelled straight
                    // away: type 1 with no id list, and isPartialCancel cleared.
                    deleteArrays = new ArrayList<DeleteArray>();

                    for (int i = 0; i < orderActivity.orderManager.currentOrder.deliveries.size(); i++) {
                        if (orderActivity.orderManager.currentOrder.deliveries.get(i).isCancellable == 1) {
                            DeleteArray deletearray = new DeleteArray();
                            deletearray.flag = false;
                            deletearray.id = orderActivity.orderManager.currentOrder.deliveries.get(i).id;
                            deletearray.name = "" + orderActivity.orderManager.currentOrder.deliveries.get(i).name;
                            if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.deliveries.get(i).streetAddress))
                                deletearray.address = orderActivity.orderManager.currentOrder.deliveries.get(i).streetAddress + ", " + orderActivity.orderManager.currentOrder.deliveries.get(i).address;
                            else
                                deletearray.address = orderActivity.orderManager.currentOrder.deliveries.get(i).address;
                            deleteArrays.add(deletearray);
                        }
                    }

                    if (deleteArrays.size() > 1) {
                        showCancelDialog();
                    } else {
                        CancellableModel cancellableModel = new CancellableModel(AppSession.currentSession.getAccessToken(), 1, orderActivity.orderManager.currentOrder.orderId, null, "", "");
                        Bundle bundle = new Bundle();

                        orderActivity.orderManager.isPartialCancel = false;

                        addFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(getActivity(), CancelDeliveryFrament.class.getName(), bundle),
                                new CancelDeliveryFrament(cancellableModel), CancelDeliveryFrament.class.getName(), true, true);
                    }
                }

                break;
            case R.id.add_button:
                submitNewDelivery();
                break;
            // clearDeliveryForm empties the widgets but keeps deliveryDataModel, so the model is
            // dropped here as well. The form is then detached and the edit button shown again.
            case R.id.cancel_button:

                clearDeliveryForm();
                deliveryDataModel = null;
                deliveryLayout.removeAllViews();
                editDeliveryButton.setVisibility(View.VISIBLE);
                break;
            // The address field is disabled while the map screen opens so a double tap cannot open
            // it twice. It is enabled again after 300 ms. The activity fields selectedLatitude and
            // selectedLongitude carry the latitude and longitude. The previous address
            // is passed only when one has already been chosen; otherwise the current location is
            // used.
            case R.id.delivery_address_text:
                deliveryAddressText.setEnabled(false);
                hideKeyboard(deliveryPhoneNumber);
                // setData accepts only AddressSelectedEvent with addressType 2, which is the kind
                // of event this address picker is expected to return.
                orderActivity.addedDeliveryType = 2;
                try {
                    if ((deliveryDataModel != null) && !TextUtils.isEmpty(deliveryDataModel.mAddressDetails)) {
                        orderActivity.selectedAddressText = deliveryDataModel.mAddressDetails;
                        orderActivity.isAddressSelected = true;
                        orderActivity.selectedLatitude = deliveryDataModel.latitude;
                        orderActivity.selectedLongitude = deliveryDataModel.longitude;
                        orderActivity.selectedStreetAddress = "" + deliveryDataModel.mLocation;
                        orderActivity.selectedLocality = "" + deliveryDataModel.mLocality;
                        orderActivity.selectedCity = deliveryDataModel.mCity;
                        orderActivity.setpinToMyLocation = false;
                    } else {
                        orderActivity.setpinToMyLocation = true;
                        orderActivity.isAddressSelected = true;
                        orderActivity.selectedAddressText = "";
                        orderActivity.selectedStreetAddress = "";
                        orderActivity.selectedLocality = "";
                        orderActivity.selectedCity = "";
                        orderActivity.selectedLatitude = AppSession.latitude;
                        orderActivity.selectedLongitude = AppSession.longitude;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    orderActivity.setpinToMyLocation = true;
                    orderActivity.isAddressSelected = true;
                    orderActivity.selectedLatitude = AppSession.latitude;
                    orderActivity.selectedLongitude = AppSession.longitude;
                }
                // The map is centred on the first pickup's coordinates. It is added over the
                // fragment whose tag equals the name of the top back-stack entry, and that
                // fragment is hidden. At least one back-stack entry must exist, or
                // getBackStackEntryAt(−1) throws.
                AddAddressMapFragment addAddressMapFragment = new AddAddressMapFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_delivery_added", true);
                bundle.putDouble("latitude",orderActivity.orderManager.currentOrder.pickups.get(0).latitude);
                bundle.putDouble("longitude",orderActivity.orderManager.currentOrder.pickups.get(0).longitude);
                addAddressMapFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                        .add(R.id.frame_content, addAddressMapFragment,
                                AddAddressMapFragment.class.getName())
                        .addToBackStack(AddAddressMapFragment.class.getName())
                        .hide(getActivity().getSupportFragmentManager()
                                .findFragmentByTag(getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1)
                                        .getName())).commit();
                try{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deliveryAddressText.setEnabled(true);
                        }
                    }, 300);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    deliveryAddressText.setEnabled(true);
                }
                break;
            case R.id.extra_charge_delivery_layout:
            case R.id.delivery_checkBox:
            case R.id.extra_delivery_text:
                // All three views toggle the same extra-service choice. hasDeliveryChecked flips
                // between 0 and 1 and is copied into the model's isAdditionalService;
                // submitNewDelivery later sets that field from hasDeliveryChecked again.
                if (deliveryDataModel == null) {
                    deliveryDataModel = new DeliveryDataModel();
                }
                if (hasDeliveryChecked == 0) {
                    hasDeliveryChecked = 1;
                    deliveryDataModel.isAdditionalService = 1;
                    deliveryCheckBox.setBackgroundResource(R.mipmap.ic_check_new);

                } else {
                    hasDeliveryChecked = 0;
                    deliveryDataModel.isAdditionalService = 0;
                    deliveryCheckBox.setBackgroundResource(R.mipmap.ic_uncheck_new);

                }
                break;
            case R.id.editDeliveryButton:
                // The same form view instance is attached each time. It is detached first,
                // because adding a view that already has a parent throws IllegalStateException
                // and a refresh of the order can show the edit button while the form is attached.
                // The cancel button detaches the form and shows the edit button again.
                deliveryLayout.removeAllViews();
                deliveryLayout.addView(deliveryFormView);
                editDeliveryButton.setVisibility(View.GONE);
                // The scroll is posted 100 ms later so deliveryLayout has been laid out with the
                // form and getBottom includes its height.
                DodoApplication.getInstance().postDelayed(new Runnable() {
                    public void run() {
                        scrollView.smoothScrollTo(0, deliveryLayout.getBottom());
                    }
                }, 100);

                break;
            case R.id.helpCancelButton:
                openSupportChat();
                break;

        }
    }

    /**
     * Fills the form's model from the picked address and shows "location, details" in the address
     * field, or just the details when location is empty. Being a bus subscriber, it is called only
     * while the fragment is started.
     */
    @Subscribe
    public void setData(AddressSelectedEvent addressSelectedEvent) {
        if(addressSelectedEvent.addressType == 2){
            if (deliveryDataModel == null) {
                deliveryDataModel = new DeliveryDataModel();
            }
            deliveryDataModel.mLocation = addressSelectedEvent.location;
            deliveryDataModel.mAddressDetails = addressSelectedEvent.addressDetails;
            deliveryDataModel.mLocality = addressSelectedEvent.locality;
            deliveryDataModel.mCity = addressSelectedEvent.city;
            deliveryDataModel.latitude = addressSelectedEvent.latitude;
            deliveryDataModel.longitude = addressSelectedEvent.longitude;
            String address = "";
            if(!TextUtils.isEmpty(addressSelectedEvent.location)){
                address = address+addressSelectedEvent.location+", ";
            }
            address = address+addressSelectedEvent.addressDetails;
            deliveryAddressText.setText(address);
        }

    }

    /**
     * pendingOrderId is set to the order id before the support screen opens.
     */
    private void openSupportScreen() {
        orderActivity.pendingOrderId = orderActivity.orderManager.currentOrder.orderId;
        orderActivity.pendingOrderDate = orderActivity.orderManager.currentOrder.dateAddedOn;
        SupportPanelNavigator.openSupportFragment(orderActivity, orderActivity.orderManager.currentOrder.getSupportCategory(), "Issues in Parcelway Delivery");
    }

    /**
     * Sends the reorder JSON under the extra "orderDetails" through LocalBroadcastManager, so only
     * receivers registered in this app process get it.
     */
    public void broadcastReorder(String message) {
        AppLogger.logDebug("sender", "Broadcasting message");
        Intent intent = new Intent("dodo-reorder-broadcast");
        intent.putExtra("orderDetails", message);
        LocalBroadcastManager.getInstance(orderActivity).sendBroadcast(intent);
    }

    /**
     * When the fragment is shown again after being hidden, it restores its toolbar title and
     * drawer lock, then calls refreshActivityState. Failures are printed and ignored.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                orderActivity.setToolbarTitle("Delivery Order ID:" + orderActivity.orderManager.currentOrder.orderId);
                if (orderActivity.getSupportFragmentManager() != null && orderActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    orderActivity.lockDrawerForSubScreen();
                }
                refreshActivityState(orderActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registration here and removal in onStop must stay paired, so push refreshes and bus events
     * reach the fragment only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Register to receive messages.
        LocalBroadcastManager.getInstance(orderActivity).registerReceiver(mMessageReceiver,
                new IntentFilter("dodo-push-broadcast"));
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(orderActivity).unregisterReceiver(mMessageReceiver);
        mBus.unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The menu is cleared before empty_menu is inflated so that items from the activity or other
     * fragments do not appear on this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        inflater.inflate(R.menu.empty_menu, menu);
    }


    /**
     * Home goes back through the activity. The search action is reused to open support chat.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                orderActivity.onBackPressed();
                return true;
            case R.id.action_search:
                openSupportChat();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When getIsFuguEnabled is 1, chat opens by transaction id "Delivery_<orderId>", for example
     * "Delivery_5123". The vendor id is the user id, with the attributes Merchant, Delivery and
     * the vendor id, and the tag "JD Order ID: <orderId>". Otherwise the in-app support screen
     * opens.
     */
    private void openSupportChat() {
        if (orderActivity.getUserResponse().getData().getIsFuguEnabled() != null &&
                orderActivity.getUserResponse().getData().getIsFuguEnabled() == 1) {
            String screenName = "Delivery_" + orderActivity.orderManager.currentOrder.orderId;
            ArrayList<String> customAttributeList = new ArrayList<>();
            customAttributeList.add("Merchant");
            customAttributeList.add("Delivery");
            customAttributeList.add("" + orderActivity.getUserResponse().getData().getVendorId());
            String tag = "JD Order ID: " + orderActivity.orderManager.currentOrder.orderId;
            AppLogger.logDebug(TAG, "transactionId = " + screenName);
            FuguConfig.getInstance().openChatByTransactionId(screenName, String.valueOf(orderActivity.getUserResponse().getData().getVendorId()), tag, customAttributeList);

        } else {
            openSupportScreen();
        }

    }

    /**
     * Builds a translucent, dimmed dialog listing deleteArrays through CancelSelectionAdapter.
     * Because the adapter flips the flags on the same list, OK reads the user's choice from
     * deleteArrays. On an exception the stack trace is printed and whatever dialog was built so
     * far is returned.
     */
    public Dialog showCancelDialog() {
        try {
            cancelDialog = new Dialog(orderActivity, android.R.style.Theme_Translucent_NoTitleBar);
            cancelDialog.getWindow().getAttributes().windowAnimations = R.style.LoadingDialogFade;
            cancelDialog.setContentView(R.layout.dialog_cancel);
            cancelDialog.getWindow().getAttributes().dimAmount = 0.6f;
            cancelDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            cancelDialog.setCancelable(true);
            cancelDialog.setCanceledOnTouchOutside(true);
            RecyclerView recyclerViewDelete = (RecyclerView) cancelDialog.findViewById(R.id.recyclerViewDelete);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(orderActivity);
            recyclerViewDelete.setLayoutManager(mLayoutManager);
            recyclerViewDelete.setItemAnimator(new DefaultItemAnimator());
            recyclerViewDelete.setHasFixedSize(false);
            final ImageView selectDotView = (ImageView) cancelDialog.findViewById(R.id.select_dot);

            // After any row changes, the select-all mark and isSelectAll are recomputed from the
            // adapter, so un-ticking one row clears "all".
            slectionAdapter = new CancelSelectionAdapter(orderActivity, deleteArrays, new CancelSelectionAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(int position) {
                    isSelectAll = false;
                    if (slectionAdapter.isAllSelected()) {
                        isSelectAll = true;
                        selectDotView.setBackgroundResource(R.mipmap.check_box);
                    } else {
                        isSelectAll = false;
                        selectDotView.setBackgroundResource(R.mipmap.uncheck_box);
                    }

                }
            });
            recyclerViewDelete.setAdapter(slectionAdapter);
            LinearLayout selectAllLayout = (LinearLayout) cancelDialog.findViewById(R.id.selectall_layout);
            selectAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSelectAll) {
                        slectionAdapter.selectAll();
                        isSelectAll = true;
                        selectDotView.setBackgroundResource(R.mipmap.check_box);
                    } else {
                        slectionAdapter.clearSelection();
                        isSelectAll = false;
                        selectDotView.setBackgroundResource(R.mipmap.uncheck_box);
                    }
                }
            });
            Button okButton = (Button) cancelDialog.findViewById(R.id.order_cancel);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select-all cancels the whole order: type 1 with no id list. Otherwise the
                    // flagged ids are collected, and check stays true only if every row is
                    // flagged. Example: flags true, false, true give ids [a, c] and check false,
                    // so a type 2 partial cancel with isPartialCancel set. All flagged gives type
                    // 1 with the ids. None shows a message. The dialog closes in every case.
                    if (isSelectAll) {
                        isSelectAll = false;
                        CancellableModel cancellableModel = new CancellableModel(AppSession.currentSession.getAccessToken(), 1, orderActivity.orderManager.currentOrder.orderId, null, "", "");
                        orderActivity.orderManager.isPartialCancel = false;
                        Bundle bundle = new Bundle();
                        addFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(getActivity(), CancelDeliveryFrament.class.getName(), bundle),
                                new CancelDeliveryFrament(cancellableModel), CancelDeliveryFrament.class.getName(), false, true);
                    } else {
                        ArrayList<Integer> cancelJson = new ArrayList<Integer>();
                        boolean check = true;
                        for (int i = 0; i < deleteArrays.size(); i++) {
                            AppLogger.logDebug("TAG", "data = " + deleteArrays.get(i).flag);
                            if (deleteArrays.get(i).flag == true) {
                                cancelJson.add(deleteArrays.get(i).id);
                                if (check) {
                                    check = true;
                                }
                            } else check = false;
                        }

                        if (cancelJson.size() > 0) {
                            CancellableModel cancellableModel;
                            if (!check) {
                                orderActivity.orderManager.isPartialCancel = true;
                                cancellableModel = new CancellableModel(AppSession.currentSession.getAccessToken(), 2, orderActivity.orderManager.currentOrder.orderId, cancelJson, "", "");
                            } else {
                                orderActivity.orderManager.isPartialCancel = false;
                                cancellableModel = new CancellableModel(AppSession.currentSession.getAccessToken(), 1, orderActivity.orderManager.currentOrder.orderId, cancelJson, "", "");
                            }
                            Bundle bundle = new Bundle();
                            addFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(getActivity(), CancelDeliveryFrament.class.getName(), bundle),
                                    new CancelDeliveryFrament(cancellableModel), CancelDeliveryFrament.class.getName(), false, true);

                        } else {
                            showMessage(orderActivity, "Please select delivery");
                        }
                    }
                    cancelDialog.cancel();
                }
            });
            ImageView crossButton = (ImageView) cancelDialog.findViewById(R.id.cross_button);
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.cancel();
                }
            });
            cancelDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cancelDialog;
    }


    /**
     * fetchMode is set to 1 before the fetch, as the push receiver does. The spinner keeps running
     * until updateData handles the matching event.
     */
    @Override
    public void onRefresh() {
        orderActivity.orderManager.fetchMode = 1;
        orderActivity.orderManager.fetchOrderDetails(String.valueOf(orderActivity.orderManager.currentOrder.orderId));
    }

    /**
     * Reacts only to a successful event with status 2 whose orderId matches selectedOrderId as
     * text, ignoring case. Example: selectedOrderId 5123 matches "5123". Any other event leaves
     * the screen and spinner unchanged.
     */
    @Subscribe
    public void updateData(OrderUpdateEvent orderUpdateEvent) {
        if (orderUpdateEvent.isSuccess && orderUpdateEvent.orderId.equalsIgnoreCase(String.valueOf(orderActivity.orderManager.selectedOrderId)) && orderUpdateEvent.status == 2) {
            refreshOrderView();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Asks for confirmation before deleting a stop. Yes sends a DeleteDelivery with the session
     * token, order id and stop id; No does nothing.
     */
    private void confirmDeleteDelivery(final int position, final int deliveryId) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity()).content(R.string.delete_delivery)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        DeleteDelivery deleteDelivery = new DeleteDelivery(SessionStore.getAccessToken(), orderActivity.orderManager.currentOrder.orderId, deliveryId);
                        deleteDelivery(deleteDelivery, position);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).build();

        materialDialog.show();
    }

    /**
     * Without a network it only shows a toast. Otherwise a loading dialog is shown, and it is
     * closed on both the success and failure callbacks. If handleAuthError handles the body,
     * nothing else happens. A body that is not JSON shows the connection message.
     */
    private void deleteDelivery(DeleteDelivery deleteDelivery, final int position) {
        if (!orderActivity.isNetworkAvailable()) {
            Toast.makeText(orderActivity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.showLoadingDialog(getActivity(), "Deleting...");
        ApiClient.getApiService().deleteDelivery(deleteDelivery, new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse commonResponse, Response response) {
                String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                AppLogger.logError(TAG, "fetchWalletBalance response = " + responseString);
                try {
                    JSONObject jObj = new JSONObject(responseString);
                    if (!SplashNewActivity.handleAuthError(getActivity(), jObj)) {
                        if (ResponseStatus.SUCCESS_COMPLETE.getOrdinal() == commonResponse.status) {
                            // position is the row index captured when the row was built. The stop
                            // is removed from the local list without refetching, and
                            // refreshDeliveries rebuilds all rows so the badges and indexes number
                            // from 1 again.
                            orderActivity.orderManager.currentOrder.deliveries.remove(position);
                            refreshDeliveries();
                        } else {
                            if (!TextUtils.isEmpty(commonResponse.getMessage())) {
                                DialogUtils.showAlertDialog(getActivity(), "", commonResponse.getMessage());
                            } else {
                                DialogUtils.showAlertDialog(getActivity(), "", "Connection lost. Please try again later.");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showAlertDialog(getActivity(), "", "Please check your internet connection.");
                }
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showAlertDialog(getActivity(), "", "Please check your internet connection.");
            }
        });

    }

    /**
     * Checks run in this order: phone present; in mobile mode at most 10 characters and passing
     * isValidIndianMobile; otherwise exactly 11 characters starting with '0'. Then an address must
     * be chosen, and then the aerial-distance limit applies when it is set above 0. An unparsable
     * amount counts as 0.0. The name may be empty. The service key is sent only when the checkbox
     * is ticked.
     */
    private void submitNewDelivery() {
        if (deliveryDataModel == null)
            deliveryDataModel = new DeliveryDataModel();
        if (hasDeliveryChecked == 1) {
            deliveryDataModel.isAdditionalService = 1;
        } else
            deliveryDataModel.isAdditionalService = 0;

        String deliveryName = "" + customerName.getText().toString().trim();
        String deliveryNumber = deliveryPhoneNumber.getText().toString().trim();
        String enteredAddress = deliveryDataModel.mAddressDetails;
        String amountString = deliveryAmountEdit.getText().toString().trim();

        double deliveryAmount = 0.0;
        if (!TextUtils.isEmpty(amountString)) {
            try {
                deliveryAmount = Double.parseDouble(amountString);
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(deliveryNumber)) {
            if (mobileFlag) {
                if (deliveryPhoneNumber.getText().toString().trim().length() > 10
                        || !AppUtils.isValidIndianMobile(deliveryPhoneNumber.getText().toString().trim())) {
                    showMessage(getActivity(), "Enter valid phone number");
                    return;
                }
            } else {

                if (deliveryPhoneNumber.getText().toString().trim().length() != 11
                        || deliveryPhoneNumber.getText().toString().trim().charAt(0) != '0') {
                    showMessage(getActivity(), "Enter valid phone number");
                    return;
                }
            }


            if (!TextUtils.isEmpty(enteredAddress)) {
                deliveryDataModel.mRecipientName = deliveryName;
                deliveryDataModel.mPhoneNumber = deliveryNumber;
                deliveryDataModel.caseCollected = deliveryAmount;
                if(orderActivity.getUserResponse().getData().getDeliveryAerialDistance() != null && orderActivity.getUserResponse().getData().getDeliveryAerialDistance() > 0 &&
                        !AppUtils.isWithinRange(orderActivity.getUserResponse().getData().getDeliveryAerialDistance(), orderActivity.orderManager.currentOrder.pickups.get(0).latitude, orderActivity.orderManager.currentOrder.pickups.get(0).longitude,
                                deliveryDataModel.latitude, deliveryDataModel.longitude)) {
                    new MaterialDialog.Builder(getActivity()).content(getString(R.string.delivery_aeiral_error)).positiveText(R.string.ok).build().show();
                }else {
                    ArrayList<AdditionalService> keys = new ArrayList<>();
                    if (deliveryDataModel.isAdditionalService==1) {
                        keys.add(new AdditionalService(deliveryKey, deliveryDataModel.isAdditionalService));
                    }
                    AddExtraDeliveryModel addDeliveryModel = new AddExtraDeliveryModel(SessionStore.getAccessToken(), orderActivity.orderManager.currentOrder.orderId, deliveryName, deliveryNumber,
                            enteredAddress, deliveryDataModel.mLocation, deliveryDataModel.latitude, deliveryDataModel.longitude,
                            deliveryDataModel.caseCollected, AppUtils.getCurrentTimestamp(), deliveryDataModel.mLocality, deliveryDataModel.mCity, keys);
                    addExtraDelivery(addDeliveryModel);
                }
            } else {
                showMessage(getActivity(), "Enter address");
            }
        } else {
            showMessage(getActivity(), "Enter phone number");
        }
    }

    /**
     * Posts the new stop. On success it taps the form's cancel button, which clears and detaches
     * the form and brings back the edit button, then asks orderManager to refetch the order.
     * Errors show the server message, or a fallback text when the message is empty.
     */
    private void addExtraDelivery(AddExtraDeliveryModel extraDeliveryModel) {
        if (!orderActivity.isNetworkAvailable()) {
            Toast.makeText(orderActivity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        AppLogger.logDebug(TAG, "Data = " + new Gson().toJson(extraDeliveryModel, AddExtraDeliveryModel.class));
        DialogUtils.showLoadingDialog(getActivity(), "Adding Delivery...");
        ApiClient.getApiService().addExtraDelivery(extraDeliveryModel, new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse commonResponse, Response response) {
                String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                AppLogger.logError(TAG, "fetchWalletBalance response = " + responseString);
                try {
                    JSONObject jObj = new JSONObject(responseString);
                    if (!SplashNewActivity.handleAuthError(getActivity(), jObj)) {
                        if (ResponseStatus.SUCCESS_COMPLETE.getOrdinal() == commonResponse.status) {
                            cancelButton.performClick();
                            orderActivity.orderManager.refetchOrderDetails(String.valueOf(orderActivity.orderManager.currentOrder.orderId), 0);
                        } else {
                            if (!TextUtils.isEmpty(commonResponse.getMessage())) {
                                DialogUtils.showAlertDialog(getActivity(), "", commonResponse.getMessage());
                            } else {
                                DialogUtils.showAlertDialog(getActivity(), "", "Connection lost. Please try again later.");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showAlertDialog(getActivity(), "", "Please check your internet connection.");
                }
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showAlertDialog(getActivity(), "", "Please check your internet connection.");
            }
        });
    }

    /**
     * Looks up the form's widgets inside the detached form view, not the fragment root. Clicks are
     * sent to this fragment's onClick, and the phone field gets its search and length behaviour.
     * loadExtraCharge runs last, because it needs extraChargeDeliveryLayout and extraDeliveryText
     * bound.
     */
    private void bindDeliveryForm(View deliveryFormView) {
        deliveryAdditionalView = (LinearLayout) deliveryFormView.findViewById(R.id.delivery_additional_view);
        extraChargeDeliveryLayout = (LinearLayout) deliveryFormView.findViewById(R.id.extra_charge_delivery_layout);
        llFormView = (LinearLayout) deliveryFormView.findViewById(R.id.ll_form_view);
        searchLayout = (RelativeLayout) deliveryFormView.findViewById(R.id.rl_search_layout);
        phoneNumberText = (TextView) deliveryFormView.findViewById(R.id.phone_number_text);
        deliveryPhoneNumber = (TypefacedEditText) deliveryFormView.findViewById(R.id.delivery_phone_number);
        customerName = (TypefacedEditText) deliveryFormView.findViewById(R.id.customer_name);
        deliveryAmountEdit = (TypefacedEditText) deliveryFormView.findViewById(R.id.delivery_amount_edit);
        deliveryAddressText = (TextView) deliveryFormView.findViewById(R.id.delivery_address_text);
        extraDeliveryText = (TextView) deliveryFormView.findViewById(R.id.extra_delivery_text);
        progressBarSearch = (ProgressWheel) deliveryFormView.findViewById(R.id.progressBarSearch);
        progressBarSearch.setVisibility(View.GONE);
        searchBtn = (ImageView) deliveryFormView.findViewById(R.id.search_btn);
        deliveryCheckBox = (ImageView) deliveryFormView.findViewById(R.id.delivery_checkBox);
        deliveryCheckBox.setOnClickListener(this);
        addButton = (Button) deliveryFormView.findViewById(R.id.add_button);
        cancelButton = (Button) deliveryFormView.findViewById(R.id.cancel_button);
        extraChargeDeliveryLayout.setOnClickListener(this);
        deliveryAddressText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        extraDeliveryText.setOnClickListener(this);
        // Uses the same phone rules as submitNewDelivery, with slightly different messages. A
        // valid number shows the progress wheel and starts a lookup. The search button is set
        // enabled again after 3 seconds.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(deliveryPhoneNumber);
                if (mobileFlag) {
                    if (deliveryPhoneNumber.getText().toString().trim().length() > 10
                            || !AppUtils.isValidIndianMobile(deliveryPhoneNumber.getText().toString().trim())) {
                        showMessage(getActivity(), "Please enter valid phone number");
                        return;
                    } else {
                        progressBarSearch.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                searchBtn.setEnabled(true);
                            }
                        }, 3000);
                        searchCustomer(deliveryPhoneNumber.getText().toString().trim());
                    }
                } else {
                    if (deliveryPhoneNumber.getText().toString().trim().length() != 11
                            || deliveryPhoneNumber.getText().toString().trim().charAt(0) != '0') {
                        showMessage(getActivity(), "Please enter valid number");
                        return;
                    } else {
                        progressBarSearch.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                searchBtn.setEnabled(true);
                            }
                        }, 3000);
                        searchCustomer(deliveryPhoneNumber.getText().toString().trim());
                    }
                }
            }
        });

        // A leading '0' switches the field to landline mode with an 11-character limit; anything
        // else, including an empty field, selects mobile mode with 10. Example: typing "0" sets
        // mobileFlag false and allows 11 characters.
        deliveryPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (arg0.length() > 0 && deliveryPhoneNumber.getText().toString().trim().charAt(0) == '0') {
                    mobileFlag = false;
                    filterArray[0] = new InputFilter.LengthFilter(11);
                    deliveryPhoneNumber.setFilters(filterArray);
                } else {
                    mobileFlag = true;
                    filterArray[0] = new InputFilter.LengthFilter(10);
                    deliveryPhoneNumber.setFilters(filterArray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // The keyboard's search action runs the same validation and lookup as tapping the search
        // area.
        deliveryPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchLayout.performClick();
                    return true;
                }
                return false;
            }
        });

        loadExtraCharge();
        bindFormListeners();

    }

    /**
     * A single slot that the phone watcher refills with the current length limit before passing
     * the array to setFilters.
     */
    private InputFilter[] filterArray = new InputFilter[1];

    private void bindFormListeners() {
        deliveryPhoneNumber.setOnClickListener(onClickListener);
        customerName.setOnClickListener(onClickListener);
        deliveryAmountEdit.setOnClickListener(onClickListener);
        deliveryPhoneNumber.setBackPressedListener(backPressedListener);
        customerName.setBackPressedListener(backPressedListener);
        deliveryAmountEdit.setBackPressedListener(backPressedListener);
    }

    /**
     * Setting the phone text to "" fires the watcher with an empty value, which sets mobileFlag
     * back to true and the limit back to 10. deliveryDataModel is left untouched.
     */
    private void clearDeliveryForm() {
        deliveryPhoneNumber.setText("");
        customerName.setText("");
        deliveryAddressText.setText("");
        deliveryAmountEdit.setText("");

        deliveryCheckBox.setBackgroundResource(R.mipmap.ic_uncheck_new);
        hasDeliveryChecked = 0;
        addButton.setText(getString(R.string.add));
    }


    /**
     * 1 means the extra-service checkbox is ticked, 0 means it is not. It is set by the checkbox,
     * clearDeliveryForm and fillDeliveryForm.
     */
    private int hasDeliveryChecked = 0;
    private boolean mobileFlag = true;

    private TypefacedEditText.BackPressedListener backPressedListener = new TypefacedEditText.BackPressedListener() {
        @Override
        public void onBackPressed(TypefacedEditText v) {
        }
    };


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);
        }
    };

    /**
     * isSearching blocks overlapping lookups: it is false while a request is running and set back
     * to true in every callback. A fresh empty model replaces any earlier choice before the
     * lookup. No result or an empty list leaves the form as it is, one match fills it, and several
     * matches open AddressListDialog. onRetry starts the same lookup again.
     */
    public void searchCustomer(String phoneno) {
        if (isSearching) {
            isSearching = false;
            deliveryDataModel = new DeliveryDataModel();
            new FindUserApi(getActivity(), new FindUserApi.FindUserCallback() {

                @Override
                public void onUserFound(UserInfoModel userInfoModel) {
                    progressBarSearch.setVisibility(View.GONE);
                    isSearching = true;

                    if (userInfoModel == null)
                        onDeliverySelected(null);
                    else {
                        // addressNames holds one "name\nstreet, address" line per match; the
                        // street part is left out when it is empty.
                        if (userInfoModel.getData().size() > 1) {
                            addressNames.clear();
                            userInfoList.clear();
                            userInfoList.addAll(userInfoModel.getData());
                            for (int i = 0; i < userInfoModel.getData().size(); i++) {
                                String fullAddress = "";
                                if (!TextUtils.isEmpty(userInfoModel.getData().get(i).getStreetAddress())) {
                                    fullAddress = userInfoModel.getData().get(i).getStreetAddress() + ", ";
                                }
                                addressNames.add(userInfoModel.getData().get(i).getName() + "\n" + fullAddress + userInfoModel.getData().get(i).getAddress());
                            }
                            AddressListDialog addressListDialog = new AddressListDialog(cancelDialog, getActivity(), (ArrayList<UserInfoModel.Datum>) userInfoModel.getData(),
                                    new AddressListDialog.AddressCallback() {
                                        @Override
                                        public void onAddressSelected(DeliveryDataModel deliveryDataModel) {
                                            onDeliverySelected(deliveryDataModel);
                                        }

                                        @Override
                                        public void onAddAddressClicked() {
                                            onDeliverySelected(null);
                                        }
                                    });
                            if (!addressListDialog.isDialogShowing()) {
                                addressListDialog.showAddressDialog();
                            }
                        } else if (userInfoModel.getData().size() == 1) {
                            String phone = userInfoModel.getData().get(0).getPhone();
                            String name = userInfoModel.getData().get(0).getName();
                            String locality = userInfoModel.getData().get(0).getLocality();
                            String address = userInfoModel.getData().get(0).getAddress();
                            String streetAddress = userInfoModel.getData().get(0).getStreetAddress();
                            String city = userInfoModel.getData().get(0).getCity();
                            double latitude = userInfoModel.getData().get(0).getLatitude();
                            double longitude = userInfoModel.getData().get(0).getLongitude();
                            // This constructor takes phone, name, address, streetAddress,
                            // locality, city, latitude and longitude, in that order.
                            deliveryDataModel = new DeliveryDataModel(phone, name, address, streetAddress, locality, city, latitude, longitude);
                            onDeliverySelected(deliveryDataModel);
                        } else onDeliverySelected(null);
                    }
                }

                @Override
                public void onFailure() {
                    isSearching = true;
                    progressBarSearch.setVisibility(View.GONE);
                }

                @Override
                public void onFinished() {
                    isSearching = true;
                    progressBarSearch.setVisibility(View.GONE);
                }

                @Override
                public void onRetry() {
                    isSearching = true;
                    progressBarSearch.setVisibility(View.GONE);
                    searchCustomer(phoneno);
                }
            }).findUser(phoneno);
        }


    }

    boolean isSearching = true;

    /**
     * A null model only hides the progress wheel, so the form keeps whatever it already had.
     */
    public void onDeliverySelected(DeliveryDataModel deliveryModel) {
        progressBarSearch.setVisibility(View.GONE);
        if (deliveryModel != null) {
            fillDeliveryForm(deliveryModel);
        }
    }

    /**
     * The given model becomes the form's model. The address field shows "location, details", or
     * just the details. The amount is written only when it is above 0, so an earlier amount stays
     * otherwise. The checkbox and hasDeliveryChecked follow isAdditionalService.
     */
    private void fillDeliveryForm(DeliveryDataModel addAddressSelectedEvent) {
        if (addAddressSelectedEvent != null) {
            deliveryDataModel = addAddressSelectedEvent;
            deliveryPhoneNumber.setText(addAddressSelectedEvent.mPhoneNumber);
            customerName.setText(addAddressSelectedEvent.mRecipientName);
            String fullAddress = "";
            if (!TextUtils.isEmpty(addAddressSelectedEvent.mLocation))
                fullAddress = addAddressSelectedEvent.mLocation + ", " + fullAddress;

            try {
                if (addAddressSelectedEvent.caseCollected > 0) {
                    String formattedCashToCollect = AppUtils.getMoneyFormat().format(addAddressSelectedEvent.caseCollected);
                    deliveryAmountEdit.setText(formattedCashToCollect);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            deliveryAddressText.setText(fullAddress + addAddressSelectedEvent.mAddressDetails);

            if (addAddressSelectedEvent.isAdditionalService == 1) {
                hasDeliveryChecked = 1;
                deliveryCheckBox.setBackgroundResource(R.mipmap.ic_check_new);
            } else {
                hasDeliveryChecked = 0;
                deliveryCheckBox.setBackgroundResource(R.mipmap.ic_uncheck_new);
            }
        } else {
            clearDeliveryForm();
        }
    }

    ArrayList<String> addressNames = new ArrayList<>();
    ArrayList<UserInfoModel.Datum> userInfoList = new ArrayList<>();

    /**
     * Finds the first fare whose vehicle and weight types equal the order's, or uses an empty
     * Fare. If additional services apply, the label shows the first service's title. Then the
     * first service with isApplicableOnDelivery 1 sets the label and deliveryKey. Any exception
     * hides the option.
     */
    private void loadExtraCharge() {
        try {
            extraChargeDeliveryLayout.setVisibility(View.GONE);
            Fare fare = new Fare();
            for (int i = 0; i < orderActivity.getUserResponse().getData().getFare().size(); i++) {
                if (orderActivity.getUserResponse().getData().getFare().get(i).getVehicleType().equals(orderActivity.orderManager.currentOrder.vehicleType)
                        && orderActivity.getUserResponse().getData().getFare().get(i).getWeightType().equals(orderActivity.orderManager.currentOrder.weightType)) {
                    fare = orderActivity.getUserResponse().getData().getFare().get(i);
                    break;
                }
            }
            if (fare.getIsAdditionalServicesApplicable().equals(1)) {
                extraChargeDeliveryLayout.setVisibility(View.VISIBLE);
                extraDeliveryText.setText(fare.getAdditionalServices().get(0).getTitle());
            }
            for (int i = 0; i < fare.getAdditionalServices().size(); i++) {
                if (fare.getAdditionalServices() != null && fare.getAdditionalServices().get(i).getIsApplicableOnDelivery().equals(1)) {
                    extraChargeDeliveryLayout.setVisibility(View.VISIBLE);
                    extraDeliveryText.setText(fare.getAdditionalServices().get(i).getTitle());
                    if (fare.getAdditionalServices().get(i).getIsApplicableOnDelivery().equals(1)) {
                        extraDeliveryText.setText(fare.getAdditionalServices().get(i).getTitle());
                        deliveryKey = fare.getAdditionalServices().get(i).getKey();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            extraChargeDeliveryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty until loadExtraCharge finds a service that applies to deliveries. It is sent as the
     * AdditionalService key when the checkbox is ticked.
     */
    private String deliveryKey = "";

    /**
     * Opens the image viewer with the receipt as its only image, using an empty caption, starting
     * at index 0.
     */
    private void showReceiptImage(String orderReceiptLink) {
        final ArrayList<String> receipt = new ArrayList<>();
        final ArrayList<String> caption = new ArrayList<>();
        receipt.add(orderReceiptLink);
        caption.add("");
        new ViewImagesDialog.Builder(orderActivity).setImages(receipt).setCaptions(caption).setTitle("Images").setCurrentItem(0).build().show();
    }
}
