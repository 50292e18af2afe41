/*
 * Shows one fresh order, fetches its details, and lets the user bill it, change its status or ask
 * for help about it. The order id comes from the fragment arguments and is used for the toolbar
 * title, every request and the help menu. After the views are bound, loadOrderDetail fetches the
 * order, and its success callback fills the list, the status badge and the visibility of the two
 * action buttons. The change-status dialog stores the user's choice in selectedId, and confirming
 * posts that status and then reloads the order. A bus event whose toggle is enabled also triggers
 * a reload.
 */
package app.sytetec.fragments;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.OrderDetailAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.circle.adapter.DeliveryModeAdapter;
import app.sytetec.circle.models.DeliveryModesData.OrderMode;
import app.sytetec.retrofit.model.FreshOrderDetailModel;
import app.sytetec.state.Toggle;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DefaultLocation;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.SupportPanelNavigator;

import com.brivevik.FuguConfig;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class FreshOrderDetailFragment extends AbstractDodoFragment implements View.OnClickListener, OrderDetailAdapter.OrderDetailListener {

    private static final String TAG = "FreshOrderDetailFragment";
    private RecyclerView recyclerView;
    private HomeActivity homeActivity;

    private Bus mBus;
    /**
     * Stays 0 unless the "order_id" argument is supplied.
     */
    private int orderId = 0;

    private Button changeStatusBtn, billOrderBtn;
    private FreshOrderDetailModel orderDetailModel;
    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;
    private OrderDetailAdapter orderDetailAdapter;
    private TextView tvOrderStatus;
    private RecyclerView rvDeliveryModes;
    /**
     * -1 means nothing has been picked in the change-status dialog; the confirm button checks for
     * this value.
     */
    private int selectedId = -1;
    /**
     * Stays -1 until the first successful load, so the help menu passes -1 if it is used before
     * then.
     */
    private int supportCategory = -1;

    public FreshOrderDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing id produces requests
            // for order 0.
            orderId = getArguments().getInt("order_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupViews(container, savedInstanceState);
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fregment_fresh_order_detail, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBus is assigned in onViewCreated, which runs before onStart, so the bus is set by the
        // time it is registered here.
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden fragments share the activity toolbar, so the title is set again each time this
        // fragment becomes visible.
        if (!hidden) {
            homeActivity.setToolbarTitle("#"+ orderId);
        }
    }

    /**
     * bill has been generated for the order, so reload it
     */
    @Subscribe
    public void afterGerateBill(Toggle toggle) {
        // A disabled toggle is ignored; only an enabled one refetches the order.
        if (toggle.enabled) {
            loadOrderDetail();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity, bus and views must be bound before loadOrderDetail runs, because its
        // success callback writes to the views straight away.
        homeActivity = (HomeActivity) getActivity();
        mBus = homeActivity.getEventBus();
        homeActivity.setToolbarTitle("#"+ orderId);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(homeActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);

        changeStatusBtn = (Button) view.findViewById(R.id.change_status_btn);
        billOrderBtn = (Button) view.findViewById(R.id.bill_order_btn);

        topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);

        changeStatusBtn.setOnClickListener(this);
        billOrderBtn.setOnClickListener(this);

        loadOrderDetail();
    }

    private void loadOrderDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        // The store id is sent as the fixed value "1" here and also in updateOrderStatus.
        params.put("store_id", "1");
        params.put("vendor_id", AppSession.currentSession.vendorId + "");
        params.put("order_id", orderId + "");
        // The loader is shown during the request, so every callback path closes the progress
        // dialog to avoid leaving it on screen.
        new ApiRequest<FreshOrderDetailModel>(homeActivity).setShowLoader(true).
                setShowPopup(false).setCheckNetwork(true).loadData(params, ApiEndpoint.FRESH_ORDER_DETAIL_API, new ApiCallback
                <FreshOrderDetailModel>() {
            @Override
            public void onSuccess(FreshOrderDetailModel freshOrderDetailModel, String s, int i) {
                showOrderDetail(freshOrderDetailModel);
                // The support category is cached so the help menu can open the support panel
                // without another request.
                supportCategory = freshOrderDetailModel.getOrder().getSupportCategory();
                DialogUtils.dismissProgress();
                bottomLayout.setVisibility(View.VISIBLE);
                int status = freshOrderDetailModel.getOrder().getOrderStatus();
                // For example, status 4 shows the change-status button and hides the bill button,
                // while status 1 shows both buttons.
                if (status == 7 ||
                        status == 2 ||
                        status == 3 ||
                        status == 6) {
                    changeStatusBtn.setVisibility(View.GONE);
                } else {
                    changeStatusBtn.setVisibility(View.VISIBLE);
                }

                // Billing is offered only for statuses 0 and 1.
                if (status == 0 || status == 1) {
                    billOrderBtn.setVisibility(View.VISIBLE);
                } else {
                    billOrderBtn.setVisibility(View.GONE);
                }

                topLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onFailure(FreshOrderDetailModel freshOrderDetailModel, String s, int i) {
                DialogUtils.dismissProgress();
                return false;
            }

            @Override
            public boolean hasNetwork() {
                DialogUtils.dismissProgress();
                return false;
            }

            @Override
            public boolean handleException(Exception e) {
                DialogUtils.dismissProgress();
                return false;
            }

            @Override
            public boolean handleRetrofitError(RetrofitError error) {
                DialogUtils.dismissProgress();
                return false;
            }

            @Override
            public void hideLoading() {
                DialogUtils.dismissProgress();
            }
        });
    }

    /**
     * Each load builds a new adapter over the new model instead of updating the old one.
     */
    private void showOrderDetail(FreshOrderDetailModel freshOrderDetailModel) {
        orderDetailModel = freshOrderDetailModel;
        tvOrderStatus.setText(orderDetailModel.getOrder().getOrderStatusString());
        orderDetailAdapter = new OrderDetailAdapter(homeActivity, freshOrderDetailModel, this, recyclerView);
        recyclerView.setAdapter(orderDetailAdapter);
        //set color according status
        GradientDrawable drawable = (GradientDrawable) tvOrderStatus.getBackground();
        drawable.setColor(getStatusColor(orderDetailModel.getOrder().getOrderStatus()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.bill_order_btn:
                Gson gson = new Gson();
                // The whole loaded model is serialized to JSON and passed under the "data" key, so
                // the billing screen receives the details that were last fetched.
                String data = gson.toJson(orderDetailModel, FreshOrderDetailModel.class);
                FreshBillingFragment fragment = new FreshBillingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                fragment.setArguments(bundle);


                // Both the instantiated fragment and the one built above carry the same bundle,
                // and both go to showFragment.
                homeActivity.showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(homeActivity, FreshBillingFragment.class.getName(), bundle), fragment, FreshBillingFragment.class.getName(), false, true);
                break;

            case R.id.change_status_btn:
                // Clears any choice from a previous dialog so that confirming without a new pick
                // is rejected.
                selectedId = -1;
                ArrayList<OrderMode> orderModes = new ArrayList<>();
                // The numbers are the status codes posted by updateOrderStatus; the strings are
                // only the labels shown in the dialog.
                orderModes.add(new OrderMode("Dispatch", 4, null));
                orderModes.add(new OrderMode("Complete", 2, null));
                orderModes.add(new OrderMode("Return", 7, null));
                showStatusDialog(orderModes);
                break;

        }
    }

    private void showStatusDialog(ArrayList<OrderMode> orderList) {
        try {
            final Dialog dialog = new Dialog(homeActivity, R.style.Theme_AppCompat_Translucent);
            dialog.setContentView(R.layout.circle_dialog_delivery_via);
            // Dims the screen behind the dialog to 60%.
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
            // The back key closes the dialog, but a tap outside it does not.
            dialog.setCanceledOnTouchOutside(false);

            // The empty listener makes the dialog body clickable, so taps on it are consumed and
            // do nothing.
            dialog.findViewById(R.id.layoutWindow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            //on decline
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //on confirm : next
            dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirming closes the dialog and sends the update only when an option was
                    // picked; otherwise it shows a prompt and the dialog stays open.
                    if (selectedId != -1) {
                        dialog.dismiss();
                        updateOrderStatus(selectedId);
                    } else {
                        showMessage(homeActivity, "Please select an option");
                    }
                }
            });

            TextView subtitle = (TextView) dialog.findViewById(R.id.sub_title);
            subtitle.setVisibility(View.GONE);

            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText("CHANGE STATUS");

            rvDeliveryModes = (RecyclerView) dialog.findViewById(R.id.rvDeliveryModes);
            // rvDeliveryModes must be assigned on the line above, because setupDeliveryModes fills
            // that field.
            setupDeliveryModes(orderList);

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDeliveryModes(ArrayList<OrderMode> deliveryModes) {

        DeliveryModeAdapter deliveryModeAdapter = new DeliveryModeAdapter(homeActivity, deliveryModes);
        deliveryModeAdapter.setOnModeSelectedListener(new DeliveryModeAdapter.OnModeSelectedListener() {
            @Override
            public void onModeSelected(Integer modeId) {
                // The adapter reports each pick here, and the confirm button later reads the
                // stored value.
                selectedId = modeId;
            }
        });
        rvDeliveryModes.setLayoutManager(new LinearLayoutManager(homeActivity));
        rvDeliveryModes.setAdapter(deliveryModeAdapter);
    }


    /**
     * Posts the chosen status for this order with the same token and store id as the detail
     * request.
     */
    private void updateOrderStatus(final int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("store_id", "1");
        params.put("status", status + "");
        params.put("order_id", orderId + "");
        new ApiRequest<FreshOrderDetailModel>(homeActivity).setShowLoader(true).
                loadData(params, ApiEndpoint.FRESH_UPDATE_ORDER_STATUS, new ApiCallback
                <FreshOrderDetailModel>() {
            @Override
            public void onSuccess(FreshOrderDetailModel freshOrderDetailModel, String s, int i) {
                // Reloading refreshes the badge text, badge colour and button visibility to match
                // the new status.
                loadOrderDetail();
            }

            // Failures are silent, so the screen keeps showing the old status.
            @Override
            public boolean onFailure(FreshOrderDetailModel freshOrderDetailModel, String s, int i) {
                return false;
            }

            @Override
            public boolean hasNetwork() {
                return false;
            }

            @Override
            public boolean handleException(Exception e) {
                return false;
            }

            @Override
            public boolean handleRetrofitError(RetrofitError error) {
                return false;
            }

            @Override
            public void hideLoading() {

            }
        });
    }

    /**
     * Maps each status code from 0 to 7 to its own badge colour; for example, status 3 gives
     * statusRed.
     */
    private int getStatusColor(int status) {
        int statusColor;
        switch (status) {
            case 0:
                statusColor = DefaultLocation.ColorValues.statusBlue;
                break;
            case 1:
                statusColor = DefaultLocation.ColorValues.statusGreen;
                break;
            case 2:
                statusColor = DefaultLocation.ColorValues.statusGreenB;
                break;
            case 3:
                statusColor = DefaultLocation.ColorValues.statusRed;
                break;
            case 4:
                statusColor = DefaultLocation.ColorValues.statusRedAlt;
                break;
            case 5:
                statusColor = DefaultLocation.ColorValues.statusAmber;
                break;
            case 6:
                statusColor = DefaultLocation.ColorValues.statusAmberAlt;
                break;
            case 7:
                statusColor = DefaultLocation.ColorValues.statusGreenAlt;
                break;
            // Any code outside 0 to 7 gets the same blue as status 0.
            default:
                statusColor = DefaultLocation.ColorValues.statusBlue;
        }
        return statusColor;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items left by other fragments before inflating this fragment's menu.
        menu.clear();
        // The help menu is offered only when the activity has no support fragment; otherwise an
        // empty menu is shown.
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
                homeActivity.onBackPressed();
                return true;
            case R.id.action_search:


                // The null check comes before the comparison with 1 so that a missing flag does
                // not fail when the Integer is unboxed.
                if (homeActivity.getUserResponse().getData().getIsFuguEnabled() != null && homeActivity.getUserResponse().getData().getIsFuguEnabled() == 1) { //fugu enabled
                    // For order 123 the chat id is "Fatafat_123", and the message is "Fatafat
                    // Order ID: 123".
                    String uniqueId = "Fatafat_" + String.valueOf(orderId);
                    ArrayList<String> tags = new ArrayList<>();
                    tags.add("Merchant");
                    tags.add("Fatafat");
                    tags.add(homeActivity.getUserResponse().getData().getVendorId() + "");
                    String message = "Fatafat Order ID: " + String.valueOf(orderId);
                    FuguConfig.getInstance().openChatByTransactionId(uniqueId,
                            String.valueOf(homeActivity.getUserResponse().getData().getVendorId()),
                            message,
                            tags);
                } else {
                    // Without chat, the order id, date and title are left on the activity before
                    // the support panel opens with the cached category.
                    homeActivity.pendingOrderId = orderId;
                    // The date is null if no order detail has been loaded yet.
                    homeActivity.pendingOrderDate = orderDetailModel == null ? null : orderDetailModel.getOrder().getDeliveryDate();
                    homeActivity.pendingSupportTitle = "Issues in Fresh";
                    SupportPanelNavigator.openSupportFragment(homeActivity, supportCategory, homeActivity.pendingSupportTitle);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
