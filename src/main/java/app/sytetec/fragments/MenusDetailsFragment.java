/*
 * Shows one menu order to the merchant and carries out its status changes from buttons, toolbar
 * items, bus events and local broadcasts. The order lives in homeActivity.selectedPastOrder. Every
 * binder reads it and every successful fetch replaces it. When only homeActivity.currentOrderId is
 * set, the item list is hidden and the order is fetched first. After each load the same chain
 * runs: resetOrderItems, bindFareBreakdown, bindOrderDetails and then updateActionButtons, which
 * picks the single action group to show. Status actions go through NetworkRequester under request
 * IDs 1 to 8, which onRetry maps back to the same request methods, and a wallet shortfall leads
 * into the debt or minimum-balance dialogs and the settle call.
 */
package app.sytetec.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.apis.MenuOrderApi;
import app.sytetec.apis.NetworkRequester;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.config.AppConfig;
import app.sytetec.dialogs.DebtDialog;
import app.sytetec.dialogs.MinimumBalanceDialog;
import app.sytetec.gcm.MyFirebaseMessagingService;
import app.sytetec.models.CancellableModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.CancelMenuReasons;
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.state.CancelEvent;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.SupportPanelNavigator;
import app.sytetec.utils.TypefaceCache;
import app.sytetec.utils.VendorDataParser;
import app.sytetec.wallet.NeftRechargeFragment;
import app.sytetec.wallet.WalletPage;

import com.brivevik.FuguConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Implements View.OnClickListener for the action buttons, and NetworkRequester.ResultListener so
 * that request results, retries, loaded cancel reasons and wallet shortfalls all come back to this
 * fragment.
 */
public class MenusDetailsFragment extends AbstractDodoFragment implements View.OnClickListener, NetworkRequester.ResultListener {
    private final String TAG = MenusDetailsFragment.class.getSimpleName();
    /**
     * ID of the order on screen, copied in onCreateView from currentOrderId or from the selected
     * order. onOrderRefreshed compares incoming refreshes against it. It stays 0 when neither
     * source is set.
     */
    private int orderID;

    private View rootView;

    private RelativeLayout topMainLayout;
    private LinearLayout mainLayout, timeLayout, delivery_track_layout, delivery_details_layout;
    private RelativeLayout subtotal_layout, service_tax_layout, value_added_tax_layout, gst_layout, packing_charges_layout, delivery_charges_layout, jugnoo_deducted_layout, paytm_deducted_layout,
            wallet_deducted_layout, discount_layout, order_refund_amount_layout, action_layout;
    private TextView subtotal_value, service_tax_value, value_added_tax_value, packing_charges_value, delivery_charges_value, jugnoo_deducted_value,
            paytm_deducted_value, wallet_deducted_value, discount_value, order_refund_amount_value, gst_amount, user_name, mTimeView;

    private TextView contact_no, orderCountText, order_fare_status, order_final_amount, address_value, mOrderStatus;

    private RelativeLayout deliveryLayout, createLayout;

    private TextView tvItemName, tvPrice, creationTimeValue, deliveryTimeValue;

    private Button reject_btn, accept_btn, dispatch_btn, jd_btn, markDispatchButton, delivery_btn, return_btn, trackButton, deliveryButton;

    private LinearLayout ll_return_button, ll_accept_button, ll_dispatch_button, delivery_dispatch_layout;

    /**
     * Fallback color for the payment-status text and stroke and for the order-status badge, used
     * whenever the order's own color string fails to parse.
     */
    private int priceColor = Color.parseColor("#4cb353");
    private Gson gson;

    /**
     * Otto bus taken from HomeActivity. It is registered in onStart and unregistered in onStop, so
     * menuOrder only receives CancelEvents while the fragment is started.
     */
    private com.squareup.otto.Bus bus;

    /**
     * Host activity, cast in onCreateView. It holds the shared order state (selectedPastOrder,
     * currentOrderId, pending support fields) that every binder and request method reads.
     */
    private HomeActivity homeActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView receives the container and saved state before this fragment's own layout is
        // inflated below.
        initView(container, savedInstanceState);
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_menudetails_new, container, false);
        // homeActivity and bus must be assigned before bindViews runs, because bindViews reads
        // selectedPastOrder and may start a network fetch through the activity.
        homeActivity = (HomeActivity) getActivity();
        bus = homeActivity.getEventBus();

        gson = new Gson();

        // A set currentOrderId with no selected order means the order still has to be fetched;
        // otherwise the title and ID come from the selected order. Example: selectedPastOrder null
        // and currentOrderId 1234 give the title "Menus Order ID: 1234" and orderID 1234.
        if (homeActivity.selectedPastOrder == null && homeActivity.currentOrderId != 0) {
            homeActivity.setToolbarTitle("Menus Order ID: " + homeActivity.currentOrderId);
            orderID = homeActivity.currentOrderId;
        } else if (homeActivity.selectedPastOrder != null) {
            homeActivity.setToolbarTitle("Menus Order ID: " + homeActivity.selectedPastOrder.getOrderId());
            orderID = homeActivity.selectedPastOrder.getOrderId();
        }


        MyFirebaseMessagingService.clearNotifications(homeActivity);

        homeActivity.startAudioPlayService();

        bindViews(rootView);

        // Both receivers stay registered until onDestroy. The cancel receiver refetches on every
        // cancel broadcast, while the push receiver refetches only when the push names the order
        // on screen.
        LocalBroadcastManager.getInstance(homeActivity).registerReceiver(mMessageReceiver,
                new IntentFilter("dodo-menu_cancel-broadcast"));
        LocalBroadcastManager.getInstance(homeActivity).registerReceiver(mPushMessageReceiver,
                new IntentFilter("dodo-menu-push-broadcast"));

        // The drawer is locked only when this screen is the single back-stack entry. The same
        // check runs again in onHiddenChanged when the fragment is shown after being hidden.
        if (homeActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            homeActivity.lockDrawerForSubScreen();
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here pairs with the unregister in onStop, so bus subscriptions follow the
        // started state rather than the view's lifetime.
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    /**
     * Restores the toolbar and drawer when the fragment becomes visible again. The title is reset
     * only when the selected order has a non-null ID. The drawer relock uses the same single-entry
     * back-stack check as onCreateView, and onFragmentShown is called last.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (homeActivity.selectedPastOrder != null && homeActivity.selectedPastOrder.getOrderId() != null) {
                homeActivity.setToolbarTitle("Menus Order ID: " + homeActivity.selectedPastOrder.getOrderId());
            }

            if (homeActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                homeActivity.lockDrawerForSubScreen();
            }

            onFragmentShown(homeActivity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // selectedPastOrder is cleared so that later screens do not pick up this order. The
            // two receivers registered in onCreateView are removed from the same
            // LocalBroadcastManager instance. The try block keeps a failure here from escaping
            // onDestroy.
            homeActivity.selectedPastOrder = null;
            LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mMessageReceiver);
            LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mPushMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items left by earlier fragments. The help menu appears only when
        // HomeActivity has no support fragment open; otherwise the empty menu leaves the toolbar
        // without actions.
        menu.clear();
        if (homeActivity.getSupportFragment() == null) {
            inflater.inflate(R.menu.order_help_menu, menu);
        } else {
            inflater.inflate(R.menu.empty_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up navigation hands off to the activity's back handling, and the break then
                // reaches the final return true.
                homeActivity.onBackPressed();
                break;
            // Chat support is used only when getIsFuguEnabled() is exactly 1; null or any other
            // value opens the older support screen. For order 1234 and vendor 77, FuguConfig
            // receives reference ID "Menus_1234", user ID "77", info "Menus Order ID: 1234" and
            // tags Merchant, Menus and "77".
            case R.id.action_search:
                // Fugu chat support
                if (homeActivity.getUserResponse().getData().getIsFuguEnabled() != null && homeActivity.getUserResponse().getData().getIsFuguEnabled() == 1) {

                    String referenceId = "Menus_" + homeActivity.selectedPastOrder.getOrderId();

                    // user tags
                    ArrayList<String> tags = new ArrayList<String>();
                    tags.add("Merchant");
                    tags.add("Menus");
                    tags.add("" + homeActivity.getUserResponse().getData().getVendorId());

                    String additionalInfo = "Menus Order ID: " + homeActivity.selectedPastOrder.getOrderId();

                    FuguConfig.getInstance()
                            .openChatByTransactionId(
                                    referenceId,
                                    String.valueOf(homeActivity.getUserResponse().getData().getVendorId()),
                                    additionalInfo,
                                    tags);
                } else {
                    // old support

                    homeActivity.pendingOrderId = homeActivity.selectedPastOrder.getOrderId();
                    homeActivity.pendingOrderDate = homeActivity.selectedPastOrder.getOrderCreatedAt();
                    // The support screen gets the order id through pendingOrderId and a fixed
                    // label through pendingSupportTitle, both set before it opens.
                    homeActivity.pendingSupportTitle = "Issues in Menus";
                    // The support section to open comes from the selected order's
                    // getSupportCategory(), and the title passed is the same string just stored in
                    // pendingSupportTitle.
                    SupportPanelNavigator.openSupportFragment(homeActivity, homeActivity.selectedPastOrder.getSupportCategory(), homeActivity.pendingSupportTitle);

                }

                // Both support branches consume the click. Items other than home and action_search
                // are passed to the superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Looks up every view once, wires click handling, and then either starts a fetch or renders
     * the order already held. All lookups must finish before the branch at the end, because both
     * paths write into these fields.
     */
    private void bindViews(View rootView) {
        topMainLayout = (RelativeLayout) rootView.findViewById(R.id.top_main_layout);

        mainLayout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        subtotal_layout = (RelativeLayout) rootView.findViewById(R.id.subtotal_layout);
        service_tax_layout = (RelativeLayout) rootView.findViewById(R.id.service_tax_layout);
        value_added_tax_layout = (RelativeLayout) rootView.findViewById(R.id.value_added_tax_layout);
        gst_layout = (RelativeLayout) rootView.findViewById(R.id.gst_layout);
        packing_charges_layout = (RelativeLayout) rootView.findViewById(R.id.packing_charges_layout);
        delivery_charges_layout = (RelativeLayout) rootView.findViewById(R.id.delivery_charges_layout);
        jugnoo_deducted_layout = (RelativeLayout) rootView.findViewById(R.id.jugnoo_deducted_layout);
        paytm_deducted_layout = (RelativeLayout) rootView.findViewById(R.id.paytm_deducted_layout);
        wallet_deducted_layout = (RelativeLayout) rootView.findViewById(R.id.wallet_deducted_layout);
        discount_layout = (RelativeLayout) rootView.findViewById(R.id.discount_layout);
        order_refund_amount_layout = (RelativeLayout) rootView.findViewById(R.id.order_refund_amount_layout);


        subtotal_value = (TextView) rootView.findViewById(R.id.subtotal_value);
        service_tax_value = (TextView) rootView.findViewById(R.id.service_tax_value);
        value_added_tax_value = (TextView) rootView.findViewById(R.id.value_added_tax_value);
        packing_charges_value = (TextView) rootView.findViewById(R.id.packing_charges_value);
        delivery_charges_value = (TextView) rootView.findViewById(R.id.delivery_charges_value);
        jugnoo_deducted_value = (TextView) rootView.findViewById(R.id.jugnoo_deducted_value);
        paytm_deducted_value = (TextView) rootView.findViewById(R.id.paytm_deducted_value);
        wallet_deducted_value = (TextView) rootView.findViewById(R.id.wallet_deducted_value);
        discount_value = (TextView) rootView.findViewById(R.id.discount_value);
        order_refund_amount_value = (TextView) rootView.findViewById(R.id.order_refund_amount_value);
        order_fare_status = (TextView) rootView.findViewById(R.id.order_fare_status);
        order_final_amount = (TextView) rootView.findViewById(R.id.order_final_amount);
        gst_amount = (TextView) rootView.findViewById(R.id.gst_value);

        user_name = (TextView) rootView.findViewById(R.id.user_name);
        contact_no = (TextView) rootView.findViewById(R.id.contact_no);
        orderCountText = (TextView) rootView.findViewById(R.id.order_count);
        address_value = (TextView) rootView.findViewById(R.id.order_address);
        mOrderStatus = (TextView) rootView.findViewById(R.id.order_status);
        mTimeView = (TextView) rootView.findViewById(R.id.delivery_time);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.time_layout);

        action_layout = (RelativeLayout) rootView.findViewById(R.id.action_layout);
        ll_accept_button = (LinearLayout) rootView.findViewById(R.id.ll_accept_button);
        ll_dispatch_button = (LinearLayout) rootView.findViewById(R.id.ll_dispatch_button);

        delivery_details_layout = (LinearLayout) rootView.findViewById(R.id.delivery_details_layout);
        ll_return_button = (LinearLayout) rootView.findViewById(R.id.ll_return_button);
        delivery_track_layout = (LinearLayout) rootView.findViewById(R.id.delivery_track_layout);

        delivery_dispatch_layout = (LinearLayout) rootView.findViewById(R.id.delivery_dispatch_layout);


        reject_btn = (Button) rootView.findViewById(R.id.reject_btn);
        accept_btn = (Button) rootView.findViewById(R.id.accept_btn);
        dispatch_btn = (Button) rootView.findViewById(R.id.dispatch_btn);
        jd_btn = (Button) rootView.findViewById(R.id.jd_btn);
        deliveryButton = (Button) rootView.findViewById(R.id.deliveryButton);

        return_btn = (Button) rootView.findViewById(R.id.return_btn);
        delivery_btn = (Button) rootView.findViewById(R.id.delivery_btn);
        trackButton = (Button) rootView.findViewById(R.id.trackButton);
        markDispatchButton = (Button) rootView.findViewById(R.id.markDispatchButton);

        createLayout = (RelativeLayout) rootView.findViewById(R.id.create_layout); //create
        deliveryLayout = (RelativeLayout) rootView.findViewById(R.id.delivery_layout);//delivery

        creationTimeValue = (TextView) rootView.findViewById(R.id.creation_time_value);
        deliveryTimeValue = (TextView) rootView.findViewById(R.id.delivery_time_value);


        // Tapping the number dials the stored phone string whole, without trimming it, and does
        // nothing when the string is empty.
        contact_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getPhoneNo())) {
                    AppUtils.dialPhone(getActivity(), homeActivity.selectedPastOrder.getPhoneNo());
                }
            }
        });


        // All action buttons go to onClick below, which switches on the view ID. Hiding or showing
        // their groups is left to updateActionButtons.
        return_btn.setOnClickListener(this);
        delivery_btn.setOnClickListener(this);
        reject_btn.setOnClickListener(this);
        accept_btn.setOnClickListener(this);
        dispatch_btn.setOnClickListener(this);
        jd_btn.setOnClickListener(this);
        deliveryButton.setOnClickListener(this);
        markDispatchButton.setOnClickListener(this);
        trackButton.setOnClickListener(this);

        // mainLayout is hidden while the order is fetched, and fetchOrderWithParams makes it
        // visible again on success. In the else case the order must already be in
        // selectedPastOrder.
        if (homeActivity.selectedPastOrder == null && homeActivity.currentOrderId != 0) {
            mainLayout.setVisibility(View.GONE);

            // api call
            fetchOrderDetails();

        } else {
            resetOrderItems();

            // bindFareBreakdown is wrapped so that a failure in the bill section still lets the
            // customer details and action buttons bind.
            try {
                bindFareBreakdown();
            } catch (Exception e) {
                e.printStackTrace();
            }

            bindOrderDetails();
            updateActionButtons();
        }

    }

    /**
     * Rebuilds the item list from selectedPastOrder. It runs at the start of every rebind, so rows
     * from an earlier version of the order are removed.
     */
    private void resetOrderItems() {
        mainLayout.removeAllViews();
        populateOrderItems();
    }

    /**
     * Inflates one row per order item into mainLayout. The outer try covers a missing order or
     * item list. The inner try covers a single bad item, so only that row is dropped and the loop
     * goes on.
     */
    private void populateOrderItems() {
        try {
            mainLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < homeActivity.selectedPastOrder.getOrderItems().size(); i++) {
                try {
                    // Inflating with a null parent means the row root's layout attributes are not
                    // applied from mainLayout; addView then gives the row mainLayout's default
                    // parameters.
                    View view = inflater.inflate(R.layout.item_layout_menu_order_item, null);
                    tvItemName = (TextView) view.findViewById(R.id.left_header_view);
                    tvPrice = (TextView) view.findViewById(R.id.right_header_view);
                    LinearLayout subItemLayout = (LinearLayout) view.findViewById(R.id.sub_item_layout);
                    TextView textViewSubItemName = (TextView) view.findViewById(R.id.sub_item_textview);

                    // Example: quantity 2 and name "Veg Roll" show as "2x Veg Roll". tvItemName
                    // and tvPrice are fields, so after the loop they point at the last row's
                    // views.
                    tvItemName.setText(homeActivity.selectedPastOrder.getOrderItems().get(i).getItemQuantity() + "x " + homeActivity.selectedPastOrder.getOrderItems().get(i).getItemName());
                    tvPrice.setText("" + formatRupees(homeActivity.selectedPastOrder.getOrderItems().get(i).getItemAmount()));

                    // details joins the item description and the customisation text with a
                    // newline. Description empty and customisation "Extra cheese" gives "\nExtra
                    // cheese". When both are empty the sub-item block is hidden for that row.
                    String details = "";
                    if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getOrderItems().get(i).getItemDetails())) {
                        details = homeActivity.selectedPastOrder.getOrderItems().get(i).getItemDetails();
                    }
                    if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getOrderItems().get(i).getCustomiseObject())) {
                        details = details + "\n" + homeActivity.selectedPastOrder.getOrderItems().get(i).getCustomiseObject();
                    }

                    if (!TextUtils.isEmpty(details)) {
                        textViewSubItemName.setText(details);
                    } else {
                        subItemLayout.setVisibility(View.GONE);
                    }

                    tvItemName.setTypeface(TypefaceCache.getRobotoMedium(homeActivity));
                    tvPrice.setTypeface(TypefaceCache.getRobotoMedium(homeActivity));
                    mainLayout.addView(view);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the bill section from selectedPastOrder. Each amount row is shown only when its value
     * is non-null and above zero, so a zero or missing charge hides its row instead of showing a
     * zero. Every caller catches the declared exception, so a failure stops the remaining bill
     * fields but not the calls that follow.
     */
    private void bindFareBreakdown() throws Exception {
        if (homeActivity.selectedPastOrder.getOrderSubAmount() != null &&
                homeActivity.selectedPastOrder.getOrderSubAmount() > 0) {
            subtotal_value.setText(formatRupees(homeActivity.selectedPastOrder.getOrderSubAmount()));
            subtotal_layout.setVisibility(View.VISIBLE);
        } else {
            subtotal_layout.setVisibility(View.GONE);
        }

        if (homeActivity.selectedPastOrder.getServiceTax() != null &&
                homeActivity.selectedPastOrder.getServiceTax() > 0) {
            service_tax_value.setText(formatRupees(homeActivity.selectedPastOrder.getServiceTax()));
            service_tax_layout.setVisibility(View.VISIBLE);
        } else {
            service_tax_layout.setVisibility(View.GONE);
        }

        if (homeActivity.selectedPastOrder.getValueAddedTax() != null &&
                homeActivity.selectedPastOrder.getValueAddedTax() > 0) {
            value_added_tax_value.setText(formatRupees(homeActivity.selectedPastOrder.getValueAddedTax()));
            value_added_tax_layout.setVisibility(View.VISIBLE);
        } else {
            value_added_tax_layout.setVisibility(View.GONE);
        }

        if (homeActivity.selectedPastOrder.getGstAmount() != null &&
                homeActivity.selectedPastOrder.getGstAmount() > 0) {
            gst_amount.setText(formatRupees(homeActivity.selectedPastOrder.getGstAmount()));
            gst_layout.setVisibility(View.VISIBLE);
        } else {
            gst_layout.setVisibility(View.GONE);
        }

        if (homeActivity.selectedPastOrder.getPackingCharges() != null &&
                homeActivity.selectedPastOrder.getPackingCharges() > 0) {
            packing_charges_value.setText(formatRupees(homeActivity.selectedPastOrder.getPackingCharges()));
            packing_charges_layout.setVisibility(View.VISIBLE);
        } else {
            packing_charges_layout.setVisibility(View.GONE);
        }

        if (homeActivity.selectedPastOrder.getDeliveryCharges() != null &&
                homeActivity.selectedPastOrder.getDeliveryCharges() > 0) {
            delivery_charges_value.setText(formatRupees(homeActivity.selectedPastOrder.getDeliveryCharges()));
            delivery_charges_layout.setVisibility(View.VISIBLE);
        } else {
            delivery_charges_layout.setVisibility(View.GONE);
        }

        if (homeActivity.selectedPastOrder.getDiscount() != null &&
                homeActivity.selectedPastOrder.getDiscount() > 0) {
            // Discount is the only amount shown with a leading minus; a discount of 50.0 shows "-"
            // in front of the formatted rupee string.
            discount_value.setText("-" + formatRupees(homeActivity.selectedPastOrder.getDiscount()));
            discount_layout.setVisibility(View.VISIBLE);
        } else {
            discount_layout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getPaymentText())) {
            order_fare_status.setText("" + homeActivity.selectedPastOrder.getPaymentText());

            // Color.parseColor throws IllegalArgumentException for an unparseable string, so the
            // text color is set inside the inner try.
            // set text color and boundary color
            try {
                // A null payment color becomes the string "null" through the concatenation, fails
                // to parse, and so goes to the fallback block.
                order_fare_status.setTextColor(Color.parseColor("" + homeActivity.selectedPastOrder.getPaymentColor()));
                GradientDrawable shape = (GradientDrawable) order_fare_status.getBackground();
                shape.setColor(Color.parseColor("#FFFFFF"));
                shape.setStroke(2, Color.parseColor("" + homeActivity.selectedPastOrder.getPaymentColor()));
            } catch (Exception e) {
                // The fallback keeps the white fill and the 2-pixel stroke of the normal path,
                // using priceColor for both the text and the stroke.
                order_fare_status.setTextColor(priceColor);
                GradientDrawable shape = (GradientDrawable) order_fare_status.getBackground();
                shape.setColor(Color.parseColor("#FFFFFF"));
                shape.setStroke(2, priceColor);
            }
            order_fare_status.setVisibility(View.VISIBLE);
        } else {
            order_fare_status.setVisibility(View.GONE);
        }

        // Final amount has its own try, so a failure here does not skip the time rows below.
        try {
            if (homeActivity.selectedPastOrder.getFinalAmount() != null &&
                    homeActivity.selectedPastOrder.getFinalAmount() > 0) {
                order_final_amount.setText(formatRupees(homeActivity.selectedPastOrder.getFinalAmount()));
                order_final_amount.setVisibility(View.VISIBLE);
            } else {
                order_final_amount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creation and delivered times are filled only when there is no scheduled delivery time; a
        // scheduled order shows its time through timeLayout in bindOrderDetails instead. This
        // method only ever sets these two rows visible and never hides them.
        if (TextUtils.isEmpty(homeActivity.selectedPastOrder.getToBeDeliveredAt())) {
            if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getOrderCreatedAt())) {
                createLayout.setVisibility(View.VISIBLE);
                creationTimeValue.setText(AppUtils.formatWithPattern(homeActivity.selectedPastOrder.getOrderCreatedAt(), AppUtils.dateTimeDisplayFormat));
            }
            if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getDeliveredAt())) {

                deliveryLayout.setVisibility(View.VISIBLE);
                deliveryTimeValue.setText(AppUtils.formatWithPattern(homeActivity.selectedPastOrder.getDeliveredAt(), AppUtils.dateTimeDisplayFormat));
            }
        }

    }

    /**
     * Formats the amount with AppUtils.getMoneyFormat() and places the result in the
     * rupees_value_format_without_space string resource. Every bill caller checks the value for
     * null before calling.
     */
    private String formatRupees(Double value) {
        return homeActivity.getResources().getString(R.string.rupees_value_format_without_space, AppUtils.getMoneyFormat().format(value));
    }

    /**
     * Fills the customer, address, status badge, delivery-by time and previous-order count from
     * selectedPastOrder. Phone and address use "" + value, so a null shows as the text "null". The
     * user name keeps its earlier text when the order has none.
     */
    private void bindOrderDetails() {
        contact_no.setText("" + homeActivity.selectedPastOrder.getPhoneNo());


        if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getUserName())) {
            user_name.setText("" + homeActivity.selectedPastOrder.getUserName());
        }

        address_value.setText("" + homeActivity.selectedPastOrder.getDeliveryAddress());


        // Only the first space-separated word of the status text is shown, so "Accepted by
        // kitchen" shows "Accepted".
        if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getOrderStatusText())) {
            mOrderStatus.setVisibility(View.VISIBLE);
            String orderstatusText = homeActivity.selectedPastOrder.getOrderStatusText();
            String[] orderStatusList = orderstatusText.split(" ");
            mOrderStatus.setText("" + orderStatusList[0]);
        } else {
            mOrderStatus.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getToBeDeliveredAt())) {
            timeLayout.setVisibility(View.VISIBLE);
            mTimeView.setText("Delivery by " + homeActivity.selectedPastOrder.getToBeDeliveredAt());
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        // color of order
        try {
            GradientDrawable shape = (GradientDrawable) mOrderStatus.getBackground();
            // As with the payment status, a null or unparseable status color falls back to
            // priceColor in the catch block.
            shape.setColor(Color.parseColor("" + homeActivity.selectedPastOrder.getOrderStatusColor()));

        } catch (Exception e) {
            GradientDrawable shape = (GradientDrawable) mOrderStatus.getBackground();
            shape.setColor(priceColor);
        }

        // A count above 1 uses the order_counts string and 1 or less uses order_count, each with
        // the count as the format argument. Example: 3 gives order_counts with 3, and 1 gives
        // order_count with 1.
        if (homeActivity.selectedPastOrder.getUserOrders() != null) {
            orderCountText.setVisibility(View.VISIBLE);
            if (homeActivity.selectedPastOrder.getUserOrders() > 1) {
                orderCountText.setText(homeActivity.getString(R.string.order_counts, homeActivity.selectedPastOrder.getUserOrders()));
            } else {
                orderCountText.setText(homeActivity.getString(R.string.order_count, homeActivity.selectedPastOrder.getUserOrders()));
            }
        } else {
            orderCountText.setVisibility(View.GONE);
        }
    }


    /**
     * Hides every action group, then shows at most one group, chosen by the first branch that
     * matches; when none matches, the whole action_layout is hidden. Branch order matters because
     * later conditions overlap earlier ones.
     */
    private void updateActionButtons() {
        action_layout.setVisibility(View.VISIBLE);
        ll_accept_button.setVisibility(View.GONE);
        ll_dispatch_button.setVisibility(View.GONE);
        delivery_details_layout.setVisibility(View.GONE);
        ll_return_button.setVisibility(View.GONE);
        delivery_track_layout.setVisibility(View.GONE);
        delivery_dispatch_layout.setVisibility(View.GONE);

        if (homeActivity.selectedPastOrder.getOrderStatus() == 0 || homeActivity.selectedPastOrder.getOrderStatus() == 1) {

            // pending accept reject
            ll_accept_button.setVisibility(View.VISIBLE);

        } else if (homeActivity.selectedPastOrder.getOrderStatus() == 8 &&
                (homeActivity.selectedPastOrder.getDeliveryType() != null &&
                        (homeActivity.selectedPastOrder.getDeliveryType() == 0 || homeActivity.selectedPastOrder.getDeliveryType() == 2))) {
            // Reached for status 8 with delivery type 0 or 2. A null delivery type fails the null
            // check and falls through to the branches below.
            delivery_dispatch_layout.setVisibility(View.VISIBLE);

        } else if (homeActivity.selectedPastOrder.getOrderStatus() == 8 && TextUtils.isEmpty(homeActivity.selectedPastOrder.getDeliveryId())) {

            // Besides showing ll_dispatch_button, this branch opens the dispatch dialog each time
            // it runs, so every rebind of a matching order shows the dialog again. Example: status
            // 8, delivery type 1 and an empty delivery ID land here.
            homeActivity.showMenuDispatchDialog(homeActivity, homeActivity.selectedPastOrder.getDeliveryAddress(),
                    String.valueOf(homeActivity.selectedPastOrder.getOrderId()), true);
            ll_dispatch_button.setVisibility(View.VISIBLE);
        } else if (homeActivity.selectedPastOrder.getOrderStatus() == 2 &&
                !TextUtils.isEmpty(homeActivity.selectedPastOrder.getDeliveryId())) {

            // Status 2 needs a non-empty delivery ID to show the delivery details group.
            delivery_details_layout.setVisibility(View.VISIBLE);

        } else if (homeActivity.selectedPastOrder.getOrderStatus() != 2 &&
                !TextUtils.isEmpty(homeActivity.selectedPastOrder.getDeliveryId())) {
            // delivery tracking
            delivery_track_layout.setVisibility(View.VISIBLE);

        } else if (homeActivity.selectedPastOrder.getOrderStatus() == 4 && TextUtils.isEmpty(homeActivity.selectedPastOrder.getDeliveryId())) {

            // Only status 4 without a delivery ID reaches this branch. Status 4 with a delivery ID
            // was already taken by the tracking branch, which matches any non-2 status that has a
            // delivery ID.
            ll_return_button.setVisibility(View.VISIBLE);

        } else {
            // Every other combination hides the action area. Example: status 2 with no delivery ID
            // matches no branch above and ends here.
            action_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Handles clicks from the buttons wired in bindViews, by view ID. Each status action builds a
     * fresh request from the current selectedPastOrder, so the request reflects the latest loaded
     * order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint_btn:
                // The hint dialog only informs. Its confirm callback does nothing, and it cannot
                // be dismissed by cancel or by touching outside.
                SingleButtonDialog.create(homeActivity).setHeading("Choose a Delivery Mode").setMessage(getString(R.string.choose_delivery_mode_text)).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        }).show();
                break;
            case R.id.conact_value:
                if (!TextUtils.isEmpty(homeActivity.selectedPastOrder.getPhoneNo())) {
                    // The number is cut to its last 10 digits before dialing, unlike the
                    // contact_no listener, which dials it whole. An empty number shows a toast
                    // instead.
                    AppUtils.dialPhone(getActivity(), AppUtils.last10Digits(homeActivity.selectedPastOrder.getPhoneNo()));
                } else {
                    showToast(getActivity(), "Contact number not found");
                }
                break;
            case R.id.accept_btn:
                // accept order
                requestAcceptOrder();
                break;
            case R.id.reject_btn:
                // load reasons to reject order
                requestCancelReasons();
                break;
            case R.id.dispatch_btn:
                requestDispatchOrder();
                break;
            case R.id.jd_btn:
                requestJdOrder();
                break;
            case R.id.delivery_btn:
                // mark delivered
                requestDeliveredOrder();
                break;
            case R.id.markDispatchButton:
                // dispatch
                requestDispatchedOrder();
                break;
            case R.id.return_btn:
                // return order
                requestReturnOrder();
                break;
            // Both delivery buttons make the same loadOrders call. getDeliveryId() goes through
            // Integer.parseInt, so it must hold a decimal integer string here.
            case R.id.deliveryButton:
                homeActivity.orderManager.loadOrders(
                        4,
                        Integer.parseInt(homeActivity.selectedPastOrder.getDeliveryId()),
                        -1);
                break;
            case R.id.trackButton:
                homeActivity.orderManager.loadOrders(
                        4,
                        Integer.parseInt(homeActivity.selectedPastOrder.getDeliveryId()),
                        -1);
                break;
            default:
                break;
        }
    }

    /**
     * Receives CancelEvents from the bus while the fragment is started. Only successful events
     * act: action 1 sends the reject request with the chosen reason, action 2 sends the return
     * request, and any other action is ignored.
     */
    @com.squareup.otto.Subscribe
    public void menuOrder(final CancelEvent cancelEvent) {
        if (cancelEvent.success) {
            if (cancelEvent.action == 1) {
                requestRejectOrder(cancelEvent.reason);
            } else if (cancelEvent.action == 2) {
                requestReturnOrder();
            }

        }
    }

    /**
     * Refetches the order on screen whenever the cancel broadcast arrives. It uses the selected
     * order's ID and the same page_flag and start_index values as fetchOrderDetails.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", AppSession.currentSession.getAccessToken());
            params.put("page_flag", "0");
            params.put("start_index", "0");
            params.put("order_id", String.valueOf(homeActivity.selectedPastOrder.getOrderId()));
            fetchOrderWithParams(params);
        }
    };


    /**
     * Refetches the order on screen when the push is about it; a push for another order leaves the
     * screen as it is.
     */
    private BroadcastReceiver mPushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String intentExtra = intent.getStringExtra("order_id");
            // The order ID is turned into a string and compared with the extra. A missing extra is
            // null and never matches, so such a push is ignored.
            if (!String.valueOf(homeActivity.selectedPastOrder.getOrderId()).equals(intentExtra)) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", AppSession.currentSession.getAccessToken());
            params.put("page_flag", "0");
            params.put("start_index", "0");
            params.put("order_id", intentExtra);
            fetchOrderWithParams(params);
        }
    };

    /**
     * Opens CancelMenuFragment over frame_content, tagged with its class name. The loaded reasons
     * and the type reach it through its constructor.
     */
    private void openCancelMenu(int type, CancelMenuReasons cancelMenuReasons) {
        CancellableModel cancellableModel = new CancellableModel(AppSession.currentSession.getAccessToken(), 1, homeActivity.selectedPastOrder.getOrderId(), null, "", "");
        Bundle bundle = new Bundle();

        addFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(getActivity(), CancelMenuFragment.class.getName(),
                bundle), new CancelMenuFragment(cancelMenuReasons, type), CancelMenuFragment.class.getName(), false, true);
    }

    /**
     * Request ID 1 goes through NetworkRequester.fetchCatalog with the token and order ID. The
     * result comes back to onSuccess or onWalletInsufficient, and onRetry re-sends it under the
     * same ID.
     */
    private void requestAcceptOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(homeActivity.selectedPastOrder.getOrderId()));

        new NetworkRequester(homeActivity, 1, this).fetchCatalog(params);
    }

    /**
     * Request ID 2 goes through updateOrderStatus with the reason added. onRetry passes its info
     * string back in as the reason.
     */
    private void requestRejectOrder(String reason) {

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(homeActivity.selectedPastOrder.getOrderId()));
        params.put("reason", reason);

        new NetworkRequester(homeActivity, 2, this).updateOrderStatus(params);
    }

    /**
     * Request ID 3 goes through fetchOrderDetail with update_key "returned". It is reached from
     * the return button and from a CancelEvent with action 2.
     */
    private void requestReturnOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(homeActivity.selectedPastOrder.getOrderId()));
        params.put("update_key", "returned");
        new NetworkRequester(homeActivity, 3, this).fetchOrderDetail(params);
    }

    /**
     * Request ID 4 goes through generateBill with update_key "delivered", sent from delivery_btn.
     */
    private void requestDeliveredOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(homeActivity.selectedPastOrder.getOrderId()));
        params.put("update_key", "delivered");
        new NetworkRequester(homeActivity, 4, this).generateBill(params);
    }

    /**
     * Request ID 5 goes through fetchVendorProducts with update_key "dispatched", sent from
     * markDispatchButton.
     */
    private void requestDispatchedOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(homeActivity.selectedPastOrder.getOrderId()));
        params.put("update_key", "dispatched");
        new NetworkRequester(homeActivity, 5, this).fetchVendorProducts(params);
    }

    /**
     * Request ID 6 goes through fetchBusinessTools with only the token and order ID, sent from
     * jd_btn.
     */
    private void requestJdOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(homeActivity.selectedPastOrder.getOrderId()));
        new NetworkRequester(homeActivity, 6, this).fetchBusinessTools(params);
    }

    /**
     * Request ID 7 carries only the token. Its result arrives in onReasonsLoaded, which opens the
     * cancel menu, so rejecting an order takes this call, the menu and then a CancelEvent.
     */
    private void requestCancelReasons() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        new NetworkRequester(homeActivity, 7, this).fetchCancelReasons(params);
    }

    /**
     * Request ID 8 goes through submitFeedback with the token and order ID, sent from
     * dispatch_btn.
     */
    private void requestDispatchOrder() {
        HashMap<String, String> params = new HashMap<>();

        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(homeActivity.selectedPastOrder.getOrderId()));
        new NetworkRequester(homeActivity, 8, this).submitFeedback(params);
    }


    /**
     * Ignores requestID. The response's single order replaces selectedPastOrder and the full
     * rebind chain runs, so a success for any of the eight requests refreshes the whole screen.
     */
    @Override
    public void onSuccess(int requestID, MenuOrderResponse orderResponse) {
        homeActivity.selectedPastOrder = orderResponse.getSingleOrderData();
        resetOrderItems();
        try {
            bindFareBreakdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindOrderDetails();
        updateActionButtons();
    }

    @Override
    public void onFailure(int requestID) {

    }

    /**
     * Any positive outstanding amount leads to the debt dialog; zero or less leads to the
     * minimum-balance dialog.
     */
    @Override
    public void onWalletInsufficient() {
        if (AppSession.currentSession.getOutstandingAmount() > 0) {
            // outstanding amount present
            showWalletDialog();
        } else {
            // balance dialog
            showPaymentDialog();
        }

    }

    @Override
    public void onComplete(int requestID) {

    }

    @Override
    public void onReasonsLoaded(CancelMenuReasons cancelMenuReasons) {
        openCancelMenu(1, cancelMenuReasons);
    }

    /**
     * Maps each request ID back to the method that built it, so a retry rebuilds its params from
     * the current selectedPastOrder. Only ID 2 uses info, as the reject reason. Unknown IDs are
     * ignored.
     */
    @Override
    public void onRetry(int requestID, String info) {
        switch (requestID) {
            case 1:
                requestAcceptOrder();
                break;
            case 2:
                requestRejectOrder(info);
                break;
            case 3:
                requestReturnOrder();
                break;
            case 4:
                requestDeliveredOrder();
                break;
            case 5:
                requestDispatchedOrder();
                break;
            case 6:
                requestJdOrder();
                break;
            case 7:
                requestCancelReasons();
                break;
            case 8:
                requestDispatchOrder();
                break;
            default:
                break;
        }
    }


    /**
     * Applies a refreshed order pushed in from outside. A matching order ID rebinds the screen and
     * shows mainLayout; any other ID leaves the screen through back handling. Example: orderID
     * 1234 and a refresh for 1300 trigger onBackPressed.
     */
    public void onOrderRefreshed(MenuOrderResponse orderResponse) {
        if (orderResponse.getSingleOrderData().getOrderId() == orderID) {
            homeActivity.selectedPastOrder = orderResponse.getSingleOrderData();
            mainLayout.setVisibility(View.VISIBLE);
            resetOrderItems();
            // populate bill info

            try {
                bindFareBreakdown();
            } catch (Exception e) {
                e.printStackTrace();
            }

            bindOrderDetails();
            updateActionButtons();
        } else {
            homeActivity.onBackPressed();
        }

    }

    /**
     * Uses currentOrderId because on this path selectedPastOrder is still null.
     */
    public void fetchOrderDetails() {

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("page_flag", "0");
        params.put("start_index", "0");
        params.put("order_id", String.valueOf(homeActivity.currentOrderId));

        fetchOrderWithParams(params);
    }

    /**
     * Fetches one order through MenuOrderApi when the network is available, and rebinds with
     * whichever order the response holds. The error, retry and complete callbacks do nothing.
     */
    public void fetchOrderWithParams(final HashMap<String, String> params) {
        if (homeActivity.isNetworkAvailable()) {
            new MenuOrderApi(homeActivity, new MenuOrderApi.MenuOrderCallback() {

                @Override
                public void onSuccess(MenuOrderResponse pastOrderResponse) {
                    // mainLayout is made visible here because bindViews hides it before starting
                    // the fetch.
                    homeActivity.selectedPastOrder = pastOrderResponse.getSingleOrderData();
                    mainLayout.setVisibility(View.VISIBLE);
                    resetOrderItems();
                    try {
                        bindFareBreakdown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    bindOrderDetails();
                    updateActionButtons();

                }

                @Override
                public void onError() {
                }

                @Override
                public void onRetry() {
                }

                @Override
                public void onComplete() {
                }

            }).fetchMenuOrder(true, params);
        } else {
            // Retry calls this method again with the same params map. Cancel runs the activity's
            // back handling and leaves the screen.
            AlertDialogBuilder.create(getActivity()).setMessage(getActivity().getString(R.string.no_internet_connection_retry))
                    .setNegativeButton(getActivity().getString(R.string.cancel))
                    .setPositiveButton(getActivity().getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            fetchOrderWithParams(params);
                        }

                        @Override
                        public void onNegativeClick() {
                            getActivity().onBackPressed();
                        }
                    }).show();
        }
    }

    /**
     * Shows MinimumBalanceDialog with the session's minimum balance, NEFT flag and
     * getPayuEnabled() value. Its callbacks open a wallet page or the NEFT fragment, and close
     * does nothing.
     */
    private void showPaymentDialog() {

        new MinimumBalanceDialog(homeActivity, new MinimumBalanceDialog.BalanceCallback() {
            @Override
            public void onRechargeClicked() {
                // A getPaytmStatus() of 0 opens ADD_PAYTM with 0.0. Otherwise a negative wallet
                // balance is passed to PAYTM_RECHARGE as text, so -150.0 becomes "-150.0", and a
                // zero or positive balance passes 0.0.
                if (AppSession.currentSession.getPaytmStatus() == 0) {
                    // no paytm added
                    homeActivity.walletManager.openWalletPage(WalletPage.ADD_PAYTM.getOrdinal(), 0.0);
                } else {
                    if (AppSession.currentSession.getWalletBalance() < 0) {
                        // new balance required
                        homeActivity.walletManager.openWalletPage(WalletPage.PAYTM_RECHARGE.getOrdinal(),
                                String.valueOf(AppSession.currentSession.getWalletBalance()));
                    } else {
                        homeActivity.walletManager.openWalletPage(WalletPage.PAYTM_RECHARGE.getOrdinal(), 0.0);

                    }
                }
            }

            // The NEFT fragment is added over frame_content rather than replacing it. Its
            // back-stack entry uses the full class name, so Back pops it and returns here.
            @Override
            public void onNeftClicked() {
                // ADD_PAYU_DODO is used only when getPayuEnabled() is exactly 1. Any other value
                // uses NeftRechargeFragment, tagged by its simple name.
                if (AppSession.currentSession.getPayuEnabled() == 1) {
                    // PayU
                    homeActivity.walletManager.openWalletPage(WalletPage.ADD_PAYU_DODO.getOrdinal(),
                            String.valueOf(AppSession.currentSession.getWalletBalance()));
                } else {
                    // NEFT page
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                            .add(R.id.frame_content, new NeftRechargeFragment(), NeftRechargeFragment.class.getSimpleName())
                            .addToBackStack(NeftRechargeFragment.class.getName()).commit();
                }
            }

            @Override
            public void onCloseClicked() {

            }
        }).showBalanceDialog(
                AppSession.currentSession.getMinimumBalance(),
                AppSession.currentSession.getNeftFlag(),
                AppSession.currentSession.getPayuEnabled());
    }

    /**
     * Shows DebtDialog for the outstanding amount. Settling either pays from existing balances or
     * opens a recharge for the shortfall. Any exception while building or showing the dialog is
     * caught.
     */
    private void showWalletDialog() {
        try {
            DebtDialog debtDialog = new DebtDialog(homeActivity, new DebtDialog.DebtCallback() {
                @Override
                public void onSettleClicked() {
                    // A getPaytmStatus() of 0 skips the balance comparison and opens ADD_PAYTM
                    // with 0.0.
                    if (AppSession.currentSession.getPaytmStatus() == 0) {
                        // no paytm linked so add money to paytm
                        homeActivity.walletManager.openWalletPage(WalletPage.ADD_PAYTM.getOrdinal(), 0.0);
                    } else {
                        // When the wallet balance plus getPaytmBalance() covers the debt,
                        // settleUserDebt runs; otherwise only the shortfall is recharged. Example:
                        // outstanding 500, wallet 200 and the other balance 100 leave 200, passed
                        // as "200.0".
                        if (AppSession.currentSession.getWalletBalance() + AppSession.currentSession.getPaytmBalance() >=
                                AppSession.currentSession.getOutstandingAmount()) {
                            // settle due amount
                            settleUserDebt();
                        } else {
                            // recharge the missing amount
                            double balance = AppSession.currentSession.getOutstandingAmount() - (AppSession.currentSession.getWalletBalance() + AppSession.currentSession.getPaytmBalance());
                            homeActivity.walletManager.openWalletPage(WalletPage.PAYTM_RECHARGE.getOrdinal(),
                                    String.valueOf(balance));
                        }
                    }
                }

                @Override
                public void onNeftClicked() {
                    // Unlike the minimum-balance dialog, the ADD_PAYU_DODO page here gets the
                    // outstanding amount rather than the wallet balance.
                    if (AppSession.currentSession.getPayuEnabled() == 1) {
                        // PayU
                        homeActivity.walletManager.openWalletPage(WalletPage.ADD_PAYU_DODO.getOrdinal(),
                                String.valueOf(AppSession.currentSession.getOutstandingAmount()));
                    } else {
                        // NEFT page
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                                .add(R.id.frame_content, new NeftRechargeFragment(), NeftRechargeFragment.class.getSimpleName())
                                .addToBackStack(NeftRechargeFragment.class.getName()).commit();
                    }
                }

                @Override
                public void onCloseClicked() {
                }
            });
            debtDialog.showDebtDialog(
                    AppSession.currentSession.getOutstandingAmount(),
                    AppSession.currentSession.getNeftFlag(),
                    AppSession.currentSession.getPayuEnabled());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the settle request with the token, client ID and local IP through ApiClient. A loading
     * dialog stays up until the response or the failure dismisses it. Offline, a retry dialog
     * calls this method again, and cancel does nothing.
     */
    private void settleUserDebt() {
        try {
            if (homeActivity.isNetworkAvailable()) {
                DialogUtils.showLoading(getActivity(), "Loading...");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("access_token", "" + AppSession.currentSession.getAccessToken());
                params.put("client_id", AppConfig.getClientId());
                params.put("ip_addr", AppUtils.getLocalIpAddress());
                ApiClient.getApiService().settleUserDebt(params, new Callback<SettleUserDebt>() {
                    @Override
                    public void success(SettleUserDebt userDebtResponse, Response response) {
                        handleSettleResponse(userDebtResponse, response);

                    }

                    private void handleSettleResponse(SettleUserDebt settleUserDebtResponse, Response response) {
                        // The raw body is read by casting it to TypedByteArray, so the flag and
                        // message are taken from the JSON text rather than from the parsed
                        // SettleUserDebt object.
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "settle userDebt response = " + result);
                        DialogUtils.dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Auth errors are handled first, then the shared error flag. The flag
                            // is compared with ResponseStatus values only when neither of those
                            // applies.
                            if (!SplashNewActivity.handleAuthError(homeActivity, jsonObject)) {
                                if (!VendorDataParser.handleErrorFlag(getActivity(), jsonObject)) {

                                    int flag = jsonObject.getInt("flag");
                                    // ACTION_FAILED shows the server's error message and
                                    // ACTION_COMPLETE shows the message field, each in an alert
                                    // with an empty title.
                                    if (ResponseStatus.ACTION_FAILED.getOrdinal() == flag) {
                                        new VendorDataParser();
                                        String message = VendorDataParser.getErrorMessage(jsonObject);
                                        DialogUtils.showAlert(getActivity(), "", message);
                                    } else if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag) {
                                        String message = jsonObject.getString("message");
                                        DialogUtils.showAlert(getActivity(), "", message);
                                    } else if (ResponseStatus.PAYTM_INSUFFICIENT_BALANCE.getOrdinal() == flag) {
                                        // The wallet balance is updated from dodo_balance before
                                        // the recharge page opens. org.json's optDouble yields NaN
                                        // when that key is missing.
                                        AppSession.currentSession.setWalletBalance(jsonObject.optDouble("dodo_balance"));
                                        homeActivity.walletManager.openWalletPage(WalletPage.PAYTM_RECHARGE.getOrdinal(), 0.0);
                                    } else {
                                        // Any other flag value gets a generic connection message.
                                        DialogUtils.showAlert(getActivity(), "", "Please check your internet connection.");
                                        DialogUtils.dismissLoading();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure logs the error and dismisses the loading dialog before
                        // alerting.
                        AppLogger.logInfo(TAG, "settle userDebt error=" + error.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showAlert(getActivity(), "", "Connection lost. Please try again later.");

                    }
                });
            } else {
                AlertDialogBuilder.create(getActivity())
                        .setMessage(getActivity().getString(R.string.no_internet_connection_retry))
                        .setNegativeButton(getActivity().getString(R.string.cancel))
                        .setPositiveButton(getActivity().getString(R.string.retry))
                        .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                            @Override
                            public void onPositiveClick() {
                                settleUserDebt();
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-runs the settle-or-recharge choice 300 ms later on a Handler bound to the calling thread,
     * which needs a Looper. The balances are read when the delay ends, not at the call. Unlike
     * onSettleClicked, it does not check getPaytmStatus() first.
     */
    public void recheckBalanceDelayed() {

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppSession.currentSession.getWalletBalance() + AppSession.currentSession.getPaytmBalance() >=
                            AppSession.currentSession.getOutstandingAmount()) {
                        // settle due amount
                        settleUserDebt();
                    } else {
                        // recharge the missing amount
                        double balance = AppSession.currentSession.getOutstandingAmount() - (AppSession.currentSession.getWalletBalance() + AppSession.currentSession.getPaytmBalance());
                        homeActivity.walletManager.openWalletPage(WalletPage.PAYTM_RECHARGE.getOrdinal(),
                                String.valueOf(balance));
                    }
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
