/*
 * Shows one of the cached order lists kept on HomeActivity.orderManager and reacts to the actions
 * of the OrderHistoryAdapter rows. Show More requests the next slice of one order type through
 * fetchTasks. The results are appended to the matching cached list and the adapter is refreshed.
 * An order click opens the invoice or, while a support fragment is open, sends the order to the
 * support panel. A support click opens a chat channel for that order.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.OrderHistoryAdapter;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.apis.GetTasksApi;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.models.Datum;
import app.sytetec.models.GetTaskes;
import app.sytetec.models.GetTasksOrderModel;
import app.sytetec.session.SessionManager;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.SupportPanelNavigator;

import com.brivevik.FuguConfig;

import java.util.ArrayList;

/**
 * One tab of the order history. viewType selects the ongoing list (0), the completed list (1), or
 * the upcoming list (any other value) from activity.orderManager. The adapter is given those cached
 * lists, so rows appended to the cache appear once the adapter is told to refresh.
 */
public class OrderListFragment extends Fragment implements OrderHistoryAdapter.OrderActionCallback {

    /**
     * Assigned in onCreateView. onStart registers on it without a null check, so onCreateView must
     * reach that assignment first.
     */
    protected com.squareup.otto.Bus bus;
    private View rootView;
    private OrderHistoryAdapter historyAdater;
    private ImageView imageViewPlaceHolder;
    private int viewType = 0;
    private RecyclerView recyclerViewCategoryItems;
    private HomeActivity activity;
    private boolean isSupportEnabled = false;


    @Override
    public void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    /**
     * Redraws the adapter from the shared cached lists without making any request.
     */
    public void refreshOrders() {
        historyAdater.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null)
                viewType = getArguments().getInt("category_position", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transaction_category_items, container, false);
        try {
            activity = (HomeActivity) getActivity();
            bus = activity.getEventBus();
            try {
                SessionManager.loadUserData(activity);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            imageViewPlaceHolder = (ImageView) rootView.findViewById(R.id.no_order_found);
            imageViewPlaceHolder.setVisibility(View.GONE);
            recyclerViewCategoryItems = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategoryItems);
            recyclerViewCategoryItems.setLayoutManager(new LinearLayoutManager(activity));

            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerViewCategoryItems.setItemAnimator(itemAnimator);
            recyclerViewCategoryItems.setHasFixedSize(false);
            // Support is enabled only when the flag is present and equals 1. A missing flag counts
            // as disabled.
            if (activity.getUserResponse().getData().getIsFuguEnabled() != null && activity.getUserResponse().getData().getIsFuguEnabled().intValue() == 1) {
                isSupportEnabled = true;
            } else {
                isSupportEnabled = false;
            }

            // The adapter is first built on the ongoing list, and the setData call below then
            // points it at the list chosen by viewType.
            historyAdater = new OrderHistoryAdapter(activity, activity.orderManager.ongoingOrders, this, activity.orderManager.getOrderOnGoingTotalCount(), isSupportEnabled);
            recyclerViewCategoryItems.setAdapter(historyAdater);
            if (viewType == 0) {
                historyAdater.setData(activity.orderManager.ongoingOrders, activity.orderManager.getOrderOnGoingTotalCount(), 1);
                updateEmptyView(activity.orderManager.ongoingOrders.size());
            } else if (viewType == 1) {
                historyAdater.setData(activity.orderManager.pastOrders, activity.orderManager.getOrderHistoryTotalCount(), 2);
                updateEmptyView(activity.orderManager.pastOrders.size());
            } else {
                historyAdater.setData(activity.orderManager.upcomingOrders, activity.orderManager.getUpComingTotalCount(), 3);
                updateEmptyView(activity.orderManager.upcomingOrders.size());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return rootView;
    }


    private void updateEmptyView(int size) {
        if (size > 0) {
            imageViewPlaceHolder.setVisibility(View.GONE);
            recyclerViewCategoryItems.setVisibility(View.VISIBLE);
        } else {
            imageViewPlaceHolder.setVisibility(View.VISIBLE);
            recyclerViewCategoryItems.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onOrderClick(int orderId, final Datum datum) {
        // With no support fragment open, the click stores the order in orderManager.currentOrder
        // and opens the invoice. With one open, it routes to the support panel for this order
        // instead.
        if (activity.getSupportFragment() == null) {
            activity.orderManager.currentOrder = datum;
            Bundle bundle1 = new Bundle();
            activity.showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(getActivity(), InvoiceFragment.class.getName(), bundle1), new InvoiceFragment(), InvoiceFragment.class.getName(), false, true);
            // The analytics label is "upcoming" for 2, "ongoing" for 0, and "past" for any other
            // value.
            AnalyticsLogger.trackValues("Orders Screen", "Order details", viewType == 2 ? "upcoming" : viewType == 0 ? "ongoing" : "past");

        } else {
            // The order id and date are kept on the activity so that the support panel opened next
            // can read them.
            activity.pendingOrderId = datum.orderId;
            activity.pendingOrderDate = datum.dateAddedOn;
            SupportPanelNavigator.openSupportFragment(activity, datum.getSupportCategory(), activity.pendingSupportTitle);
        }
    }

    /**
     * Requests a single order type starting at the given offset, using the current session's
     * access token. AppSession.currentSession must be set here.
     */
    @Override
    public void onShowMoreClick(int orderType, int offset) {
        GetTaskes getTaskes = new GetTaskes();
        getTaskes.accessToken = AppSession.currentSession.getAccessToken();
        getTaskes.requiredTypes.clear();
        getTaskes.requiredTypes.add(orderType);
        getTaskes.startIndex = offset;
        fetchTasks(getTaskes);
    }

    @Override
    public void onSupportClick(int orderId) {
        try {

            // For order 42 this gives the channel "Delivery_42" and the title "JD Order ID: 42".
            // The chat is tagged Merchant, Delivery and the vendor id.
            String fuguChannelId = "Delivery_" + String.valueOf(orderId);
            ArrayList<String> communicationTags = new ArrayList<>();
            communicationTags.add("Merchant");
            communicationTags.add("Delivery");
            communicationTags.add("" + activity.getUserResponse().getData().getVendorId());
            String fuguTitle = "JD Order ID: " + String.valueOf(orderId);
            FuguConfig.getInstance().openChatByTransactionId(fuguChannelId, String.valueOf(activity.getUserResponse().getData().getVendorId()), fuguTitle, communicationTags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the network is available, the response groups are appended to the matching cached lists
     * and the adapter is redrawn, and onRetry repeats the same request. When it is not, a dialog
     * offers to retry the same request or to go back.
     */
    public void fetchTasks(final GetTaskes getTaskes) {
        if (activity.isNetworkAvailable()) {
            GetTasksApi getTasksApi = new GetTasksApi(activity, new GetTasksApi.GetTasksCallback() {
                @Override
                public void onSuccess(GetTasksOrderModel getTasksOrderModel) {
                    // Each group is appended only when the response contains it, so a page extends
                    // the cached list instead of replacing it.
                    if (getTasksOrderModel.orderData.upComingOrder != null) {
                        activity.orderManager.upcomingOrders.addAll(getTasksOrderModel.orderData.upComingOrder.data);
                    }

                    if (getTasksOrderModel.orderData.onGoingOrders != null) {
                        activity.orderManager.ongoingOrders.addAll(getTasksOrderModel.orderData.onGoingOrders.data);
                    }

                    if (getTasksOrderModel.orderData.completedOrder != null) {
                        activity.orderManager.pastOrders.addAll(getTasksOrderModel.orderData.completedOrder.data);
                    }
                    historyAdater.notifyDataSetChanged();
                }


                @Override
                public void onFailure() {
                }

                @Override
                public void onRetry() {
                    fetchTasks(getTaskes);
                }
            });
            getTasksApi.getTasks(false, getTaskes);
        } else {
            AlertDialogBuilder.with(getActivity())
                    .setMessage(getActivity().getString(R.string.no_internet_connection_retry))
                    .setNegativeButton(getActivity().getString(R.string.cancel))
                    .setPositiveButton(getActivity().getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {

                        @Override
                        public void onPositiveClick() {
                            fetchTasks(getTaskes);
                        }

                        @Override
                        public void onNegativeClick() {
                            // Choosing cancel in the offline dialog backs out of the screen.
                            getActivity().onBackPressed();
                        }
                    })
                    .show();
        }
    }
}
