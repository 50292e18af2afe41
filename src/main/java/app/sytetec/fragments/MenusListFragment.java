/*
 * Shows either the active or the past menu orders, with pull-to-refresh and paging. Both lists
 * live on HomeActivity, so this fragment reads from them and writes to them instead of keeping its
 * own copy. The "category_position" argument chooses the tab: 0 shows active orders, and any other
 * value shows past orders with page flag 2. Refreshing clears the tab's list and requests page 0
 * again, while the adapter asks for more pages through onPageRequested. Each response is appended
 * to the activity lists before the view is redrawn. Tapping an order opens a dialog, a dispatch
 * prompt, the details screen or the support panel, depending on its status and whether support
 * mode is active.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.MenuOrderAdapter;
import app.sytetec.apis.MenuOrderApi;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.session.SessionManager;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.SupportPanelNavigator;
import app.sytetec.widgets.ScrollingManager;

import com.squareup.otto.Bus;

import java.util.HashMap;

public class MenusListFragment extends AbstractDodoFragment implements SwipeRefreshLayout.OnRefreshListener, MenuOrderAdapter.OrderActionListener {
    protected Bus eventBus;
    private HomeActivity activity;
    /**
     * Stays 0 when there are no arguments, but becomes 1 when arguments exist without the key, so
     * a missing key shows past orders.
     */
    private int viewType = 0;
    private RecyclerView recyclerViewCategoryItems;
    private MenuOrderAdapter menusListAdater;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView noOrderFound;
    private ScrollingManager linearLayoutManager;
    private View rootView;

    @Override
    public void onStart() {
        super.onStart();

        // eventBus is assigned in onCreateView, which runs before onStart.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        eventBus.unregister(this);
    }

    /**
     * Redraws from the activity's current lists, which other code may have changed.
     */
    public void refreshAdapter() {
        menusListAdater.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                viewType = getArguments().getInt("category_position", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_category, container, false);
        try {
            activity = (HomeActivity) getActivity();
            eventBus = activity.getEventBus();


            try {
                SessionManager.loadUserData(activity);
            } catch (Exception s) {
                s.printStackTrace();
            }
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
            mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
            mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
            noOrderFound = (ImageView) rootView.findViewById(R.id.no_order_found);

            noOrderFound.setVisibility(View.GONE);
            recyclerViewCategoryItems = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategoryItems);
             linearLayoutManager = new ScrollingManager(activity);
            recyclerViewCategoryItems.setLayoutManager(linearLayoutManager);
            recyclerViewCategoryItems.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCategoryItems.setHasFixedSize(false);
            // The adapter is created without data and then given the activity list for the chosen
            // tab.
            menusListAdater = new MenuOrderAdapter(activity, null, this, 0);
            recyclerViewCategoryItems.setAdapter(menusListAdater);

            if (viewType == 0) {
                // The page flag passed here, 1 or 2, is the same value onRefresh later sends as
                // page_flag for that tab.
                menusListAdater.updateOrders(activity.activeOrders, activity.getMenuActiveTotalCount(), 1);
                updateEmptyState(activity.activeOrders.size());
            } else {
                menusListAdater.updateOrders(activity.pastOrders, activity.getMenuPastTotalCount(), 2);
                updateEmptyState(activity.pastOrders.size());
            }
        } catch (Exception s) {
            s.printStackTrace();
        }
        return rootView;
    }

    /**
     * Shows the image when the list is empty and the refreshable list otherwise, so a count of 0
     * hides the list completely.
     */
    private void updateEmptyState(int count){
        if(count >0){
            noOrderFound.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            noOrderFound.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onOrderClicked(int position, MenuOrderResponse.PastOrder menuOrder) {
        if (activity.getSupportFragment() == null) {
            // Orders in status 0 or 1 open the detail dialog.
            if (menuOrder.getOrderStatus() == 0 || menuOrder.getOrderStatus() == 1) { // show dialog
                activity.selectedPastOrder = menuOrder;
                activity.showMenuDetailDialog(menuOrder);
            } else if (menuOrder.getOrderStatus() == 8 &&
                    TextUtils.isEmpty(menuOrder.getDeliveryId()) &&
                    menuOrder.getDeliveryType() == null) {
                activity.selectedPastOrder = menuOrder;
                activity.showMenuDispatchDialog(activity, menuOrder.getDeliveryAddress(),
                        String.valueOf(menuOrder.getOrderId().intValue()), false);
            } else {

                activity.selectedPastOrder = menuOrder;
                Bundle bundle = new Bundle();
                // The bundle is empty, and the chosen order is left in activity.selectedPastOrder.
                activity.showFragment(R.id.frame_content,
                        (AbstractDodoFragment) Fragment.instantiate(getActivity(), MenusDetailsFragment.class.getName(), bundle), new MenusDetailsFragment(), "menu_order_details", false, true);
            }
        } else {
            // In support mode a tap does not open the order; instead it starts a support request
            // for it, using the title already stored on the activity.
            activity.pendingOrderId = menuOrder.getOrderId();
            activity.pendingOrderDate = menuOrder.getOrderCreatedAt();
            SupportPanelNavigator.openSupportFragment(activity, menuOrder.getSupportCategory(), activity.pendingSupportTitle);
        }
    }

    @Override
    public void onPageRequested(int page, int offset, boolean showDialog) {
        // For example, a refresh of the active tab sends page_flag 1 and start_index 0.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("access_token", AppSession.currentSession.getAccessToken());
        properties.put("page_flag", page + "");
        properties.put("start_index", offset + "");
        // The dialog flag is passed on as isRefresh, so it decides whether the response replaces
        // the lists or is added to them.
        fetchOrders(properties, showDialog);
    }

    public void fetchOrders(final HashMap<String, String> properties, final boolean isRefresh) {
        if (activity.isNetworkAvailable()) {
            new MenuOrderApi(activity, new MenuOrderApi.MenuOrderCallback() {
                @Override
                public void onSuccess(MenuOrderResponse menuOrderResponse) {

                    if (menuOrderResponse.getActiveOrders() != null && menuOrderResponse.getActiveOrders().size() > 0) {
                        // A list is cleared only when the response has orders for it, so an empty
                        // response leaves that list unchanged.
                        if (isRefresh) {
                            activity.activeOrders.clear();
                        }
                        // The total count is stored with each page so the adapter can tell whether
                        // more pages remain.
                        activity.setMenuActiveTotalCount(menuOrderResponse.getActiveOrdersCount());
                        activity.activeOrders.addAll(menuOrderResponse.getActiveOrders());
                    }

                    if (menuOrderResponse.getPastOrders() != null && menuOrderResponse.getPastOrders().size() > 0) {
                        if (isRefresh) {
                            activity.pastOrders.clear();
                        }
                        activity.setMenuPastTotalCount(menuOrderResponse.getPastOrdersCount());
                        activity.pastOrders.addAll(menuOrderResponse.getPastOrders());
                    }
                    // Clearing the recycled view pool makes every row bind again instead of
                    // reusing old views.
                    recyclerViewCategoryItems.getRecycledViewPool().clear();
                    menusListAdater.notifyDataSetChanged();
                    // Only the visible tab's count decides the empty state; for example, an empty
                    // reply after onRefresh has cleared the list shows the no-order image.
                    updateEmptyState(viewType == 0 ? activity.activeOrders.size() : activity.pastOrders.size());
                    // Every path turns scrolling back on and ends the refresh state that onRefresh
                    // started.
                    linearLayoutManager.setScrollEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    menusListAdater.setRefresh(false);
                }

                @Override
                public void onError() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    linearLayoutManager.setScrollEnabled(true);
                    menusListAdater.setRefresh(false);
                }

                @Override
                public void onComplete() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    linearLayoutManager.setScrollEnabled(true);
                    menusListAdater.setRefresh(false);
                }

                @Override
                public void onRetry() {
                }
            }).fetchMenuOrder(false, properties);
        } else {
            AlertDialogBuilder.create(getActivity())
                    .setMessage("Oops! Your Internet in not working.\nPlease try again.")
                    .setNegativeText("Cancel")
                    .setPositiveText("Retry").setConfirmListener(new AlertDialogBuilder.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Retry repeats the same request with the same parameters; Cancel leaves the
                    // screen through the activity's back action.
                    fetchOrders(properties, isRefresh);
                }

                @Override
                public void onCancel() {
                    getActivity().onBackPressed();
                }
            }).show();

        }
    }

    @Override
    public void onRefresh() {
        if (viewType == 0) {
            // The list is cleared before the request, so the empty state appears if the reply has
            // no orders for this tab.
            activity.activeOrders.clear();
            onPageRequested(1, 0, true);
        } else {
            activity.pastOrders.clear();
            onPageRequested(2, 0, true);
        }
        menusListAdater.notifyDataSetChanged();
        // Scrolling is blocked until a callback turns it back on, which stops paging requests
        // during a refresh.
        linearLayoutManager.setScrollEnabled(false);
        menusListAdater.setRefresh(true);
    }

}
