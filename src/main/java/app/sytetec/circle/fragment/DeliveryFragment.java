/*
 * Lists delivery orders passed in through newInstance in a vertical RecyclerView, or shows a
 * no-records text when there are none, and offers a button that opens AddOrderActivity for a new
 * order. onCreate takes the order list from the arguments, and onViewCreated finds the views and
 * builds the adapter only if the list has entries. refreshOrders re-reads that same list object,
 * so it only reflects changes made to the list this fragment holds. The host context must
 * implement OnDeliveryInteractionListener, or onAttach throws.
 */
package app.sytetec.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.adapter.OrderAdapter;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.models.OrdersData.Order;
import app.sytetec.circle.plugin.FormValidator;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.fragments.AbstractDodoFragment;

import java.util.ArrayList;

public class DeliveryFragment extends AbstractDodoFragment {

    private static final String DELIVERY_ORDERS = "DELIVERY_ORDERS";

    private OnDeliveryInteractionListener mListener;
    private RecyclerView rvOrderList;
    private OrderAdapter deliveryAdapter;
    private FormValidator validate;
    private TextView tvNoRecords;
    private Button btnAddOrder;

    /**
     * Read from the arguments in onCreate. onViewCreated calls size() on it, so newInstance must
     * have been given a non-null list.
     */
    private ArrayList<Order> orderList;

    private LinearLayoutManager layoutManager;


    /**
     * An emptied list shows the no-records text. When orders appear after an empty start, the
     * adapter is built here.
     */
    public void refreshOrders(boolean scrollToTop) {

        // Must be called after onViewCreated, because the views are used here. Example: the
        // fragment started with no orders, so the adapter is null; after 3 orders are added to the
        // list, this hides the text, builds the adapter and notifies it.
        if (orderList.size() > 0) {
            if (deliveryAdapter != null) {
                deliveryAdapter.notifyDataSetChanged();
            } else {
                tvNoRecords.setVisibility(View.GONE);
                rvOrderList.setVisibility(View.VISIBLE);
                this.setupAdapter();
                deliveryAdapter.notifyDataSetChanged();
            }

            // layoutManager is only set in setupAdapter, which has run by this point on either
            // branch, so scrolling to position 0 with no offset is possible here.
            if (scrollToTop) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

        } else {
            tvNoRecords.setVisibility(View.VISIBLE);
            rvOrderList.setVisibility(View.GONE);
            // An existing adapter is still notified, so rows for the removed orders do not linger
            // behind the hidden list.
            if (deliveryAdapter != null) {
                deliveryAdapter.notifyDataSetChanged();
            }
        }
    }

    public DeliveryFragment() {
        // Required empty public constructor
    }

    /**
     * The list travels as Parcelables inside the arguments, so it is restored with the fragment.
     */
    public static DeliveryFragment newInstance(ArrayList<Order> orderList) {
        DeliveryFragment fragment = new DeliveryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DELIVERY_ORDERS, orderList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderList = getArguments().getParcelableArrayList(DELIVERY_ORDERS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.circle_fragment_delivery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOrderList = (RecyclerView) view.findViewById(R.id.rvOrderList);
        tvNoRecords = (TextView) view.findViewById(R.id.tvNoRecords);
        btnAddOrder = (Button) view.findViewById(R.id.btnAddOrder);

        validate = new FormValidator(getActivity());
        // With an empty list no adapter is built here; refreshOrders builds it later, once orders
        // exist.
        if (orderList.size() > 0) {
            tvNoRecords.setVisibility(View.GONE);
            rvOrderList.setVisibility(View.VISIBLE);
            this.setupAdapter();
        } else {
            tvNoRecords.setVisibility(View.VISIBLE);
            rvOrderList.setVisibility(View.GONE);
        }

        // Wired on both branches, so a new order can be started even when the list is empty.
        setupAddOrderButton();

    }

    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface OnDeliveryInteractionListener {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDeliveryInteractionListener) {
            mListener = (OnDeliveryInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    private void setupAddOrderButton() {
        btnAddOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the session cart to a zero charge and an empty list before opening
                // AddOrderActivity, so nothing from an earlier order is carried over through
                // SessionStore.
                SessionStore.setCharge(0.0);
                SessionStore.setChargeDataList(new ArrayList<ChargeData>());
                Intent intent = new Intent(getActivity(), AddOrderActivity.class);
                intent.putExtra("orderMode", 2);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setupAdapter() {
        deliveryAdapter = new OrderAdapter(getActivity(), orderList);
        rvOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reads the manager back from the RecyclerView into the field that refreshOrders scrolls
        // with.
        layoutManager = (LinearLayoutManager) rvOrderList.getLayoutManager();
        rvOrderList.setAdapter(deliveryAdapter);

    }

}
