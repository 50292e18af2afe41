/*
 * Shows a popup for one incoming menu order, lets the operator accept or reject it, and follows
 * push updates for that order. The order arrives as JSON in the fragment arguments, is parsed when
 * the view is built, and fills the item rows and the fare breakdown. Accept, cancel and reason
 * requests go through NetworkRequester with request codes 1, 2 and 7, which onSuccess branches on.
 * Three panels swap visibility: order data, the accept/reject bar and the cancel-reason list. Two
 * local broadcast receivers, registered in onCreateView and removed in onDestroy, refetch the
 * order and may hand off to the dispatch dialog.
 */
package app.sytetec.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.CancelReasonAdapter;
import app.sytetec.apis.MenuOrderApi;
import app.sytetec.apis.NetworkRequester;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.gcm.MyFirebaseMessagingService;
import app.sytetec.models.CancelReasionModel;
import app.sytetec.retrofit.model.CancelMenuReasons;
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.TypefaceCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog to show popup for a new menu order
 */
public class MenuDetailDialog extends DialogFragment implements NetworkRequester.ResultListener {

    /**
     * Instance of cancel reason
     */
    private ArrayList<CancelReasionModel> cancelReasons;

    /**
     * Adapter to show cancel reason list
     */
    private CancelReasonAdapter cancelationAdapter;

    /**
     * Order shown in the dialog
     */
    private MenuOrderResponse.PastOrder menuOrderData;

    /**
     * Host activity, cast from getActivity() in onCreateView and used for strings, network checks,
     * the audio service and opening the dispatch dialog; a host of any other type makes that cast
     * throw ClassCastException.
     */
    private HomeActivity homeActivity;
    /**
     * Instance of gson
     */
    private Gson gson;
    /**
     * Fallback text and border colour for the payment status label, applied when the server's
     * colour string cannot be parsed.
     */
    private int priceColor = Color.parseColor("#4cb353");

    /**
     * Argument value
     */
    private String backpack;

    /**
     * Cancel reasons returned from server
     */
    private CancelMenuReasons cancellableModel;

    /**
     * Lists the cancel reasons inside the cancel panel; its adapter is refilled through setItems
     * each time the reasons are built.
     */
    private RecyclerView recyclerView;

    /**
     * cancelAction is the cancel-reason panel and dataLayout the order details; every handler in
     * this class either shows cancelAction and hides dataLayout and actionLayout, or the reverse.
     */
    private LinearLayout cancelAction, dataLayout;
    private RelativeLayout actionLayout;
    /**
     * Set when a reason is tapped and cleared each time reject is pressed, so submitting from the
     * reason list needs a fresh selection in the current attempt.
     */
    private boolean isCanceled;
    /**
     * Each fare row is shown only when its amount is above zero; see showOrderFare.
     */
    private RelativeLayout subtotal_layout, service_tax_layout, value_added_tax_layout, gst_layout, packing_charges_layout, delivery_charges_layout, jugnoo_deducted_layout, paytm_deducted_layout, wallet_deducted_layout, discount_layout, order_refund_amount_layout;
    private TextView subtotal_value, service_tax_value, value_added_tax_value, packing_charges_value, delivery_charges_value, jugnoo_deducted_value, paytm_deducted_value, wallet_deducted_value, discount_value, order_refund_amount_value, order_fare_status, order_final_amount, gst_amount;
    /**
     * Text of the most recently tapped reason; it is sent as the cancel reason unless the last,
     * free-text reason is the selected one.
     */
    private String reasonStrData = "";
    /**
     * Copied from the parsed order in onCreateView, so it stays 0 until the view has been created.
     */
    public int orderId = 0;

    /**
     * Serializes the order with Gson into the fragment arguments under "dataToShow", so the
     * framework keeps it across recreation; onCreate reads it back as a string and onCreateView
     * parses it.
     */
    public static MenuDetailDialog newInstance(MenuOrderResponse.PastOrder dataToShow) {
        MenuDetailDialog dialog = new MenuDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dataToShow", new Gson().toJson(dataToShow));
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Applies a title-less transparent style and keeps the raw JSON; parsing waits for
     * onCreateView, which the framework calls after this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTrans);
        if (getArguments() != null) {
            backpack = getArguments().getString("dataToShow");
        }
    }

    /**
     * Used to bind the layout and handle the views
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_menu_order, container, false);
        gson = new Gson();
        homeActivity = ((HomeActivity) getActivity());
        // Parsing here means menuOrderData is valid only once the view exists; the push receivers
        // and the network callbacks all read it.
        menuOrderData = new Gson().fromJson(backpack, MenuOrderResponse.PastOrder.class);

        orderId = menuOrderData.getOrderId();
        this.subtotal_layout = (RelativeLayout) rootView.findViewById(R.id.subtotal_layout);
        this.service_tax_layout = (RelativeLayout) rootView.findViewById(R.id.service_tax_layout);
        this.value_added_tax_layout = (RelativeLayout) rootView.findViewById(R.id.value_added_tax_layout);
        this.gst_layout = (RelativeLayout) rootView.findViewById(R.id.gst_layout);
        this.packing_charges_layout = (RelativeLayout) rootView.findViewById(R.id.packing_charges_layout);
        this.delivery_charges_layout = (RelativeLayout) rootView.findViewById(R.id.delivery_charges_layout);
        this.jugnoo_deducted_layout = (RelativeLayout) rootView.findViewById(R.id.jugnoo_deducted_layout);
        this.paytm_deducted_layout = (RelativeLayout) rootView.findViewById(R.id.paytm_deducted_layout);
        this.wallet_deducted_layout = (RelativeLayout) rootView.findViewById(R.id.wallet_deducted_layout);
        this.discount_layout = (RelativeLayout) rootView.findViewById(R.id.discount_layout);
        this.order_refund_amount_layout = (RelativeLayout) rootView.findViewById(R.id.order_refund_amount_layout);


        this.subtotal_value = (TextView) rootView.findViewById(R.id.subtotal_value);
        this.service_tax_value = (TextView) rootView.findViewById(R.id.service_tax_value);
        this.value_added_tax_value = (TextView) rootView.findViewById(R.id.value_added_tax_value);
        this.packing_charges_value = (TextView) rootView.findViewById(R.id.packing_charges_value);
        this.delivery_charges_value = (TextView) rootView.findViewById(R.id.delivery_charges_value);
        this.jugnoo_deducted_value = (TextView) rootView.findViewById(R.id.jugnoo_deducted_value);
        this.paytm_deducted_value = (TextView) rootView.findViewById(R.id.paytm_deducted_value);
        this.wallet_deducted_value = (TextView) rootView.findViewById(R.id.wallet_deducted_value);
        this.discount_value = (TextView) rootView.findViewById(R.id.discount_value);
        this.order_refund_amount_value = (TextView) rootView.findViewById(R.id.order_refund_amount_value);
        this.order_fare_status = (TextView) rootView.findViewById(R.id.order_fare_status);
        this.order_final_amount = (TextView) rootView.findViewById(R.id.order_final_amount);
        this.gst_amount = (TextView) rootView.findViewById(R.id.gst_value);

        ImageView cross_button = (ImageView) rootView.findViewById(R.id.cross_button);

        TextView order_id = (TextView) rootView.findViewById(R.id.order_id);
        TextView user_name = (TextView) rootView.findViewById(R.id.user_name);
        TextView order_count = (TextView) rootView.findViewById(R.id.order_count);
        TextView order_address = (TextView) rootView.findViewById(R.id.order_address);

        Button reject_btn = (Button) rootView.findViewById(R.id.reject_btn);
        Button accept_btn = (Button) rootView.findViewById(R.id.accept_btn);
        LinearLayout main_layout = (LinearLayout) rootView.findViewById(R.id.main_layout);

        order_id.setText("New Order ID: " + menuOrderData.getOrderId());
        user_name.setText(menuOrderData.getUserName());
        order_address.setText(menuOrderData.getDeliveryAddress());
        // Both helpers write into the view fields found above, so they must run after those
        // findViewById calls.
        addOrderItemViews(main_layout, getActivity(), menuOrderData);
        showOrderFare(menuOrderData);

        // The user's order count is optional: null hides the label, a count above 1 uses the
        // plural string and anything else the singular one, e.g. 3 gives order_counts and 1 gives
        // order_count.
        if (menuOrderData.getUserOrders() != null) {
            order_count.setVisibility(View.VISIBLE);
            if (menuOrderData.getUserOrders() > 1) {
                order_count.setText(homeActivity.getString(R.string.order_counts, menuOrderData.getUserOrders()));
            } else {
                order_count.setText(homeActivity.getString(R.string.order_count, menuOrderData.getUserOrders()));
            }
        } else {
            order_count.setVisibility(View.GONE);
        }

        actionLayout = (RelativeLayout) rootView.findViewById(R.id.action_layout);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.data_layout);
        cancelAction = (LinearLayout) rootView.findViewById(R.id.cancel_action);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewRideOrderHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        // Start on the order view, with details and the accept/reject bar visible and the reason
        // list hidden.
        cancelAction.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);

        // The adapter receives the current cancelReasons field; the list it shows is replaced
        // through setItems once reasons are built.
        cancelationAdapter = new CancelReasonAdapter(homeActivity, false, cancelReasons, new CancelReasonAdapter.CancelCallback() {

            @Override
            public void onReasonSelected(int position) {
                // Only the last reason keeps its selectedFlag in step with taps: tapping it sets
                // the flag, tapping any other clears it. With four reasons, position 3 gives 3 + 1
                // == 4 and marks the last; position 1 clears the last flag and stores reason 1's
                // text.
                if (position + 1 == cancelReasons.size()) {
                    cancelReasons.get(position).selectedFlag = true;
                } else {
                    cancelReasons.get(cancelReasons.size() - 1).selectedFlag = false;
                }
                reasonStrData = cancelReasons.get(position).cancelReasons;
                isCanceled = true;
            }

            // Sends the cancel request when called, receiving the extra text typed for the
            // free-text reason.
            @Override
            public void onAdditionalReasonChanged(String reason) {
                // With nothing tapped since reject, a toast asks for a reason. Otherwise the
                // keyboard is hidden and: free-text reason selected with non-empty text sends the
                // typed text; any other tapped reason sends its stored text; free-text reason
                // selected with empty text shows a toast instead.
                if (isCanceled) {
                    hideKeyboard(getActivity());
                    if (cancelReasons.get(cancelReasons.size() - 1).selectedFlag && !TextUtils.isEmpty(reason)) {
                        cancelOrder(reason);
                    } else {
                        if (!cancelReasons.get(cancelReasons.size() - 1).selectedFlag) {
                            cancelOrder(reasonStrData);
                        } else {
                            Toast.makeText(getActivity(), "Please enter a vaild reason", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select a reason", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setAdapter(cancelationAdapter);

        // Accept sends request code 1; onSuccess then opens the dispatch dialog for the order the
        // server returns.
        accept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptOrder();
            }
        });

        // Clears any earlier selection, then either rebuilds the list from cached reasons or
        // fetches them; onReasonsLoaded performs the same panel switch once the fetch returns.
        reject_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCanceled = false;
                if (cancellableModel != null) {
                    // New model objects are built on every press, so flags set during an earlier
                    // attempt are not carried over.
                    cancelReasons = buildCancelReasons();
                    cancelationAdapter.setItems(cancelReasons);
                    cancelAction.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                } else {
                    requestCancelReasons();
                }
            }
        });

        // Closes only the cancel panel, not the dialog, returning to the order details.
        cross_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(homeActivity);
                cancelAction.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.VISIBLE);
            }
        });

        // Showing the popup notifies the messaging service hook and starts the activity's audio
        // service.
        MyFirebaseMessagingService.onOrderPopupShown(homeActivity);
        homeActivity.startAudioPlayService();

        // Both actions are handled the same way; each receiver is unregistered in onDestroy
        // through the same activity context.
        LocalBroadcastManager.getInstance(homeActivity).registerReceiver
                (mPushMessageReceiver, new IntentFilter("dodo-popup-menu-push-broadcast"));

        LocalBroadcastManager.getInstance(homeActivity).registerReceiver
                (mPushMessageReceiver1, new IntentFilter("dodo-menu-push-broadcast"));

        // Dims the screen behind at 0.6 and turns off cancelling and outside-touch dismissal, so
        // touches outside the window and a cancel do not close the dialog.
        getDialog().getWindow().getAttributes().dimAmount = 0.6f;
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Every key event is consumed; back only leaves the cancel panel, and from the
                // order view it does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelAction.getVisibility() == View.VISIBLE) {
                        cancelAction.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.VISIBLE);
                    }
                    return true;
                } else {
                    return true;
                }
            }
        });

        return rootView;
    }

    /**
     * Unregisters both receivers; any exception is printed and swallowed so destruction carries
     * on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mPushMessageReceiver);
            LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mPushMessageReceiver1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one row per order item after removing existing children, each showing "quantity x
     * name" and the formatted amount. The per-item try means a failing item is skipped while later
     * items still render.
     */
    private void addOrderItemViews(LinearLayout container, Activity activity, MenuOrderResponse.PastOrder menuOrderData) {
        try {
            container.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < menuOrderData.getOrderItems().size(); i++) {
                try {
                    View layout = inflater.inflate(R.layout.item_layout_menu_order_item, null);
                    TextView left_header_view = (TextView) layout.findViewById(R.id.left_header_view);
                    TextView right_header_view = (TextView) layout.findViewById(R.id.right_header_view);
                    LinearLayout sub_item_layout = (LinearLayout) layout.findViewById(R.id.sub_item_layout);
                    TextView sub_item_textview = (TextView) layout.findViewById(R.id.sub_item_textview);
                    left_header_view.setText(menuOrderData.getOrderItems().get(i).getItemQuantity() + "x " + menuOrderData.getOrderItems().get(i).getItemName());
                    right_header_view.setText("" + formatRupees(menuOrderData.getOrderItems().get(i).getItemAmount()));

                    // The sub text joins item details and customisation with a newline, e.g.
                    // details "Large" and customisation "Extra" give "Large\nExtra"; when both are
                    // empty the sub-item area is hidden.
                    String text = "";
                    if (!TextUtils.isEmpty(menuOrderData.getOrderItems().get(i).getItemDetails())) {
                        text = menuOrderData.getOrderItems().get(i).getItemDetails();
                    }

                    if (!TextUtils.isEmpty(menuOrderData.getOrderItems().get(i).getCustomiseObject())) {
                        text = text + "\n" + menuOrderData.getOrderItems().get(i).getCustomiseObject();
                    }

                    if (!TextUtils.isEmpty(text)) {
                        sub_item_textview.setText(text);
                    } else {
                        sub_item_layout.setVisibility(View.GONE);
                    }


                    left_header_view.setTypeface(TypefaceCache.getRobotoMedium(getActivity()));
                    right_header_view.setTypeface(TypefaceCache.getRobotoMedium(getActivity()));
                    container.addView(layout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each charge row appears only for a positive amount, so zero or negative values hide it; the
     * discount is prefixed with a minus sign, e.g. 20 shows as "-" followed by the formatted 20.
     */
    private void showOrderFare(MenuOrderResponse.PastOrder order) {
        if (order.getOrderSubAmount() > 0) {
            subtotal_value.setText(formatRupees(order.getOrderSubAmount()));
            subtotal_layout.setVisibility(View.VISIBLE);
        } else {
            subtotal_layout.setVisibility(View.GONE);
        }

        if (order.getServiceTax() > 0) {
            service_tax_value.setText(formatRupees(order.getServiceTax()));
            service_tax_layout.setVisibility(View.VISIBLE);
        } else {
            service_tax_layout.setVisibility(View.GONE);
        }

        if (order.getValueAddedTax() > 0) {
            value_added_tax_value.setText(formatRupees(order.getValueAddedTax()));
            value_added_tax_layout.setVisibility(View.VISIBLE);
        } else {
            value_added_tax_layout.setVisibility(View.GONE);
        }
        if (order.getGstAmount() > 0) {
            gst_amount.setText(formatRupees(order.getGstAmount()));
            gst_layout.setVisibility(View.VISIBLE);
        } else {
            gst_layout.setVisibility(View.GONE);
        }

        if (order.getPackingCharges() > 0) {
            packing_charges_value.setText(formatRupees(order.getPackingCharges()));
            packing_charges_layout.setVisibility(View.VISIBLE);
        } else {
            packing_charges_layout.setVisibility(View.GONE);
        }

        if (order.getDeliveryCharges() > 0) {
            delivery_charges_value.setText(formatRupees(order.getDeliveryCharges()));
            delivery_charges_layout.setVisibility(View.VISIBLE);
        } else {
            delivery_charges_layout.setVisibility(View.GONE);
        }

        if (order.getDiscount() > 0) {
            discount_value.setText("-" + formatRupees(order.getDiscount()));
            discount_layout.setVisibility(View.VISIBLE);
        } else {
            discount_layout.setVisibility(View.GONE);
        }

        // The status label appears only when payment text exists, coloured from the server's
        // colour string.
        if (!TextUtils.isEmpty(order.getPaymentText())) {
            order_fare_status.setText("" + order.getPaymentText());

            // Color.parseColor throws on an unparseable string, and the catch then applies
            // priceColor instead; both paths cast the background to GradientDrawable, fill it
            // white and draw a 2-pixel stroke in the label colour.
            try {
                order_fare_status.setTextColor(Color.parseColor("" + order.getPaymentColor()));
                GradientDrawable shape = (GradientDrawable) order_fare_status.getBackground();
                shape.setColor(Color.parseColor("#FFFFFF"));
                shape.setStroke(2, Color.parseColor("" + order.getPaymentColor()));
            } catch (Exception e) {
                order_fare_status.setTextColor(priceColor);
                GradientDrawable shape = (GradientDrawable) order_fare_status.getBackground();
                shape.setColor(Color.parseColor("#FFFFFF"));
                shape.setStroke(2, priceColor);
            }
            order_fare_status.setVisibility(View.VISIBLE);
        } else {
            order_fare_status.setVisibility(View.GONE);
        }

        // A final amount of zero or less hides the label; a positive one sets the text without
        // changing visibility, and the try absorbs any failure while reading it.
        try {
            if (order.getFinalAmount() > 0) {
                order_final_amount.setText(formatRupees(order.getFinalAmount()));
            } else {
                order_final_amount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the amount with the shared money formatter from AppUtils, then places it into the
     * rupee format string resource; this needs the fragment to be attached to an activity.
     */
    private String formatRupees(Double rupeesToFormat) {
        return getActivity().getResources().getString(R.string.rupees_value_format_without_space, AppUtils.getMoneyFormat().format(rupeesToFormat));
    }

    /**
     * getCurrentFocus returns null when no view has focus, and the exception that follows is
     * caught, so the call then does nothing.
     */
    public void hideKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Request code 7; a result arrives in onReasonsLoaded, while this class's onFailure reloads
     * orders and dismisses for any code, including 7.
     */
    private void requestCancelReasons() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        new NetworkRequester(homeActivity, 7, this).fetchCancelReasons(params);
    }

    /**
     * Request code 1, carrying the token and order id through fetchCatalog; onSuccess reads the
     * single order from the response.
     */
    private void acceptOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(menuOrderData.getOrderId()));
        new NetworkRequester(homeActivity, 1, this).fetchCatalog(params);
    }

    /**
     * Request code 2, carrying the token, order id and chosen reason text through
     * updateOrderStatus; onSuccess then refreshes the orders list.
     */
    private void cancelOrder(String reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("order_id", String.valueOf(menuOrderData.getOrderId()));
        params.put("reason", reason);
        new NetworkRequester(homeActivity, 2, this).updateOrderStatus(params);
    }

    /**
     * Branches on the request code: 1 stores the returned order on the activity and opens the
     * dispatch dialog with its address and id, 2 refreshes the orders pager when it exists. The
     * dialog is dismissed for every code that reaches here.
     */
    @Override
    public void onSuccess(int flag, MenuOrderResponse menuOrderResponse) {
        if (flag == 1) {
            homeActivity.selectedPastOrder = menuOrderResponse.getSingleOrderData();
            homeActivity.showMenuDispatchDialog(homeActivity, menuOrderResponse.getSingleOrderData().getDeliveryAddress(), String.valueOf(menuOrderResponse.getSingleOrderData().getOrderId()), true);
        } else if (flag == 2) {
            if (homeActivity.getMenusPagerFragment() != null) {
                homeActivity.getMenusPagerFragment().loadOrders();
            }
        }
        dismiss();
    }


    /**
     * Caches the server reasons so later reject presses skip the request, then switches to the
     * reason panel just as the reject handler does.
     */
    @Override
    public void onReasonsLoaded(CancelMenuReasons cancellableModel) {
        this.cancellableModel = cancellableModel;
        cancelReasons = buildCancelReasons();
        cancelationAdapter.setItems(cancelReasons);
        cancelAction.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);

    }

    /**
     * No action is taken for an insufficient wallet; the dialog stays open.
     */
    @Override
    public void onWalletInsufficient() {

    }

    /**
     * Completion needs no handling here; results are handled in onSuccess and onFailure.
     */
    @Override
    public void onComplete(int flag) {

    }

    /**
     * Any failure, whatever its request code, refreshes the orders list when the pager fragment
     * exists and closes the dialog.
     */
    @Override
    public void onFailure(int flag) {
        if (homeActivity.getMenusPagerFragment() != null) {
            homeActivity.getMenusPagerFragment().loadOrders();
        }
        dismiss();
    }

    /**
     * Retry notices are ignored, so the dialog keeps its current panel.
     */
    @Override
    public void onRetry(int flag, String message) {

    }

    /**
     * Requires a non-empty reason list from the server. Copies every server reason in order into
     * adapter models, giving only the final one true as the second constructor argument, e.g.
     * reasons A, B, C become A and B with false and C with true.
     */
    public ArrayList<CancelReasionModel> buildCancelReasons() {

        ArrayList<CancelReasionModel> cancelReasons = new ArrayList<>();

        // The loop stops one short, leaving the last reason for the separate add below.
        for (int i = 0; i < cancellableModel.getReasonList().size() - 1; i++) {
            cancelReasons.add(new CancelReasionModel(cancellableModel.getReasonList().get(i), false, false));
        }

        // The last reason is the one that takes a custom text
        cancelReasons.add(new CancelReasionModel(cancellableModel.getReasonList().get(cancellableModel.getReasonList().size() - 1), true, false));


        return cancelReasons;
    }

    /**
     * Reloads the order when a push for it arrives
     */
    private BroadcastReceiver mPushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String menusOrderId = intent.getStringExtra("order_id");
            // Ids are compared as strings ignoring case; a missing extra is null, which
            // equalsIgnoreCase never matches, so pushes for other orders are ignored.
            String menuOrderIds = String.valueOf(menuOrderData.getOrderId());
            if (menuOrderIds.equalsIgnoreCase(menusOrderId)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", AppSession.currentSession.getAccessToken());
                params.put("page_flag", "0");
                params.put("start_index", "0");
                params.put("order_id", menusOrderId);
                fetchOrderStatus(params);
            }
        }
    };
    /**
     * Handles the second broadcast action exactly as mPushMessageReceiver handles the first.
     */
    private BroadcastReceiver mPushMessageReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String menusOrderId = intent.getStringExtra("order_id");
            String menuOrderIds = String.valueOf(menuOrderData.getOrderId());
            if (menuOrderIds.equalsIgnoreCase(menusOrderId)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", AppSession.currentSession.getAccessToken());
                params.put("page_flag", "0");
                params.put("start_index", "0");
                params.put("order_id", menusOrderId);
                fetchOrderStatus(params);
            }
        }
    };

    /**
     * Refetches the order when the network is up; otherwise shows a retry dialog whose positive
     * button calls this method again with the same params and whose negative button calls the
     * activity's onBackPressed.
     */
    public void fetchOrderStatus(final HashMap<String, String> params) {
        if (homeActivity.isNetworkAvailable()) {
            MenuOrderApi menuOrderApi = new MenuOrderApi(homeActivity, new MenuOrderApi.MenuOrderCallback() {
                @Override
                public void onSuccess(final MenuOrderResponse menuOrderResponse) {
                    // Responses for a different order are ignored; for the same id the stored
                    // order is replaced with the fresh one.
                    if (menuOrderData.getOrderId().intValue() == menuOrderResponse.getSingleOrderData().getOrderId().intValue()) {
                        menuOrderData = menuOrderResponse.getSingleOrderData();
                        // Hands off to the dispatch dialog and closes this one only for status 8
                        // with an empty delivery id and no delivery type; any other combination
                        // just leaves the updated menuOrderData in place.
                        if ((menuOrderData.getOrderStatus() == 8 &&
                                TextUtils.isEmpty(menuOrderData.getDeliveryId()) && menuOrderData.getDeliveryType() == null)) {
                            menuOrderData = menuOrderResponse.getSingleOrderData();
                            homeActivity.showMenuDispatchDialog(homeActivity, menuOrderData.getDeliveryAddress(), String.valueOf(menuOrderData.getOrderId()), true);
                            dismiss();
                        }
                    }
                }

                // Errors, completion and retries from the order fetch are ignored, leaving the
                // popup unchanged.
                @Override
                public void onError() {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onRetry() {

                }
            });
            menuOrderApi.fetchMenuOrder(true, params);
        } else {
            AlertDialogBuilder.with(getActivity())
                    .setMessage(getActivity().getString(R.string.no_internet_connection_retry))
                    .setNegativeText(getActivity().getString(R.string.cancel))
                    .setPositiveText(getActivity().getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            fetchOrderStatus(params);
                        }

                        @Override
                        public void onNegativeClick() {
                            getActivity().onBackPressed();
                        }
                    }).show();
        }
    }
}
