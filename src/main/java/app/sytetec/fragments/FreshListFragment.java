/*
 * Shows one tab page of fresh orders, filtered by status from the list that FreshHomeFragment
 * saves in SessionStore. The position given to newInstance chooses which statuses appear.
 * onViewCreated reads the stored list, filters it and binds the result to a FreshCatalogAdapter in
 * a vertical RecyclerView, or shows a no-data label when nothing matches. Tapping an order either
 * opens FreshOrderDetailFragment or, when the activity already has a support fragment, records the
 * order on the activity and opens the support panel.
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
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.FreshCatalogAdapter;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.retrofit.model.FreshCatalogModel;
import app.sytetec.utils.SupportPanelNavigator;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class FreshListFragment extends AbstractDodoFragment implements FreshCatalogAdapter.OrderClickListener {

    private static final String TAG = FreshListFragment.class.getSimpleName();
    private HomeActivity homeActivity;
    private RecyclerView recyclerViewCategoryItems;
    private FreshCatalogAdapter catalogAdapter;
    private static final String ARG_POSITION = "position";
    /**
     * Tab position from the arguments. 0 means the first status set, and any other value the
     * second.
     */
    private int status;
    private ArrayList<FreshCatalogModel.Order> orderArrayList;
    private TextView tvNoData;
    private Bus mBus;
    private Gson gson;

    @Override
    public void onStart() {
        super.onStart();
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    /**
     * Stores the tab position in the arguments rather than a field, so the value comes back when
     * the system recreates the fragment.
     */
    public static FreshListFragment newInstance(int position) {
        FreshListFragment f = new FreshListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets the arguments, and status is read from them.
        if (getArguments() != null) {
            status = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fresh_items_menu, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
        // The bus is taken here, before onStart registers on it.
        mBus = homeActivity.getEventBus();
        gson = new Gson();
        // Read whenever the view is made: after a new catalog load the pager re-attaches this
        // page (its view is made again, onCreate does not run again).
        orderArrayList = SessionStore.getFreshCatalogOrders();
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        recyclerViewCategoryItems = (RecyclerView) view.findViewById(R.id.rvSubCategory);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(homeActivity);
        recyclerViewCategoryItems.setLayoutManager(linearLayoutManager);
        recyclerViewCategoryItems.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCategoryItems.setHasFixedSize(false);
        final ArrayList<FreshCatalogModel.Order> orderList = getFilteredOrders();
        catalogAdapter = new FreshCatalogAdapter(homeActivity, orderList, this);
        recyclerViewCategoryItems.setAdapter(catalogAdapter);
        // With no matching orders, the list is hidden and the no-data label is shown. Otherwise
        // the layout's own visibility is left as it is.
        if (orderList == null || orderList.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerViewCategoryItems.setVisibility(View.GONE);
        }
    }

    // The first tab shows orders with status 0, 1, 4 or 5; the other tab those with status 2, 3, 6 or 7
    private ArrayList<FreshCatalogModel.Order> getFilteredOrders() {
        // Matching orders are copied, in stored order, into a new list, so the stored list is not
        // changed. A status outside 0 to 7, for example 8, matches neither branch and so appears
        // on no tab.
        final ArrayList<FreshCatalogModel.Order> list = new ArrayList<>();
        if (status == 0) {
            for (int i = 0; i < orderArrayList.size(); i++) {
                if ((orderArrayList.get(i).getOrderStatus() == 0) || (1 == orderArrayList.get(i).getOrderStatus()) || (4 == orderArrayList.get(i).getOrderStatus()) || (5 == orderArrayList.get(i).getOrderStatus())) {
                    list.add(orderArrayList.get(i));
                }
            }
        } else {
            for (int i = 0; i < orderArrayList.size(); i++) {
                if ((2 == orderArrayList.get(i).getOrderStatus()) || (3 == orderArrayList.get(i).getOrderStatus()) || (6 == orderArrayList.get(i).getOrderStatus()) || (7 == orderArrayList.get(i).getOrderStatus())) {
                    list.add(orderArrayList.get(i));
                }
            }
        }
        return list;
    }

    @Override
    public void onItemClick(int position, FreshCatalogModel.Order order) {
        // With no support fragment on the activity, tapping an order opens its detail screen in
        // frame_content. The order id is passed in the same bundle to both the created and the
        // instantiated fragment.
        if (homeActivity.getSupportFragment() == null) {
            final FreshOrderDetailFragment orderDetailFragment = new FreshOrderDetailFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("order_id", order.getOrderId());
            orderDetailFragment.setArguments(bundle);
            AbstractDodoFragment fragment = (AbstractDodoFragment) Fragment.instantiate(homeActivity, FreshOrderDetailFragment.class.getName(), bundle);
            homeActivity.showFragment(R.id.frame_content, fragment, orderDetailFragment, FreshOrderDetailFragment.class.getName(), false, true);
        } else {
            // When a support fragment is present, the order id and delivery date are saved on the
            // activity, and the support panel opens for the order's support category with the
            // activity's pending title.
            homeActivity.pendingOrderId = order.getOrderId();
            homeActivity.pendingOrderDate = order.getDeliveryDate();
            SupportPanelNavigator.openSupportFragment(homeActivity, order.getSupportCategory(), homeActivity.pendingSupportTitle);
        }
    }

    @Override
    public void onFooterClick(int position, int orderFrom) {
    }

}
