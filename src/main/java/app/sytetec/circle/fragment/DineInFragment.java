/*
 * Shows the dine-in orders that SessionStore holds and starts a new dine-in order with an empty
 * cart. refreshOrders copies the stored list into the one the adapter was given and switches
 * between the list and the no-records text. The host can call it again after the stored orders
 * change.
 */
package app.sytetec.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.adapter.OrderListAdapter;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.models.OrdersData.Order;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.fragments.AbstractDodoFragment;

import java.util.ArrayList;

/**
 * Lists the open dine-in orders that OrderFragment stored in SessionStore, and starts a new
 * dine-in order.
 */
public class DineInFragment extends AbstractDodoFragment {

    /**
     * Implemented by the activity that hosts the order tabs.
     */
    public interface DineInFragmentListener {
    }

    /**
     * This one list is given to the adapter, so refreshOrders changes it in place and never
     * replaces it.
     */
    private final ArrayList<Order> orderList = new ArrayList<>();
    private RecyclerView rvOrderList;
    private TextView tvNoRecords;
    private OrderListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the take-away layout, which has the list, the empty text and the add button
        // this fragment looks up.
        return inflater.inflate(R.layout.circle_fragment_take_away, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOrderList = (RecyclerView) view.findViewById(R.id.rvOrderList);
        tvNoRecords = (TextView) view.findViewById(R.id.tvNoRecords);
        view.findViewById(R.id.btnAddOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is reset before the order screen opens, so nothing left from an earlier
                // order is carried into the new one.
                SessionStore.setCharge(0.0);
                SessionStore.setChargeDataList(new ArrayList<ChargeData>());
                Intent intent = new Intent(getActivity(), AddOrderActivity.class);
                // Mode 0 marks the new order as dine-in.
                intent.putExtra("orderMode", 0);
                startActivity(intent);
            }
        });
        adapter = new OrderListAdapter(getActivity(), orderList);
        rvOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderList.setAdapter(adapter);
        refreshOrders(false);
    }

    /**
     * Needs onViewCreated to have run first, because the adapter and views are set there. Passing
     * true scrolls to the first row after the redraw.
     */
    public void refreshOrders(boolean scrollToTop) {
        orderList.clear();
        orderList.addAll(SessionStore.getDineInOrders());
        adapter.notifyDataSetChanged();
        // An empty list hides the RecyclerView and shows the no-records text.
        tvNoRecords.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
        rvOrderList.setVisibility(orderList.isEmpty() ? View.GONE : View.VISIBLE);
        if (scrollToTop) {
            rvOrderList.scrollToPosition(0);
        }
    }
}
