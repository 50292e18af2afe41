/*
 * Shows the orders passed in through the fragment arguments in a RecyclerView, or a no-records
 * message when there are none, and offers a button that opens AddOrderActivity. newInstance stores
 * the orders in the arguments, and onCreate reads them back into orderList. bindViews then makes
 * the first visibility choice and creates the adapter if needed. refresh later repeats that choice
 * on the same orderList object, and the host, which must implement OnTakeAwayInteractionListener,
 * is notified on every resume.
 */
package app.sytetec.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.adapter.OrderListAdapter;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.models.OrdersData.Order;
import app.sytetec.circle.plugin.FormValidator;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.fragments.AbstractDodoFragment;

import java.util.ArrayList;

public class TakeAwayFragment extends AbstractDodoFragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String TAKE_AWAY_ORDERS = "TAKE_AWAY_ORDERS";
    private OnTakeAwayInteractionListener mListener;

    /**
     * Starts empty so the size checks work when no arguments were supplied; onCreate replaces it
     * when they were.
     */
    private ArrayList<Order> orderList = new ArrayList<Order>();

    private RecyclerView rvOrderList;
    private OrderListAdapter takeAwayAdapter;
    private LinearLayoutManager layoutManager;

    private FormValidator validate;

    private Button btnAddOrder;

    private TextView tvNoRecords;

    public TakeAwayFragment() {
        // Required empty public constructor
    }

    public static TakeAwayFragment newInstance(ArrayList<Order> orders) {
        TakeAwayFragment fragment = new TakeAwayFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(TAKE_AWAY_ORDERS, orders);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An emptied orderList shows the no-records text. The adapter is created the first time orders
     * are present and only updated after that. The list is never replaced here.
     */
    public void refresh(boolean toTop) {
        if (orderList.size() > 0) {
            if (takeAwayAdapter != null) {
                takeAwayAdapter.notifyDataSetChanged();
            } else {
                tvNoRecords.setVisibility(View.GONE);
                rvOrderList.setVisibility(View.VISIBLE);
                setupAdapter();
            }
            // Scrolling needs layoutManager, which setupAdapter assigns; both branches above make
            // sure the adapter, and with it the manager, exists by this point.
            if (toTop) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

        } else {
            tvNoRecords.setVisibility(View.VISIBLE);
            rvOrderList.setVisibility(View.GONE);
            // An adapter built earlier is notified so it reflects the emptied list, even though
            // the RecyclerView is now hidden.
            if (takeAwayAdapter != null) {
                takeAwayAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Replaces the default empty list with the orders given to newInstance.
            orderList = getArguments().getParcelableArrayList(TAKE_AWAY_ORDERS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.circle_fragment_take_away, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first, because setupAddOrderButton uses btnAddOrder.
        bindViews(view);

        setupAddOrderButton();
    }

    private void bindViews(View view) {
        rvOrderList = (RecyclerView) view.findViewById(R.id.rvOrderList);
        tvNoRecords = (TextView) view.findViewById(R.id.tvNoRecords);
        btnAddOrder = (Button) view.findViewById(R.id.btnAddOrder);

        validate = new FormValidator(getActivity());

        // Same visibility choice as refresh, made once for the initial list; the adapter is only
        // created when there is something to show.
        if (orderList.size() > 0) {
            tvNoRecords.setVisibility(View.GONE);
            rvOrderList.setVisibility(View.VISIBLE);
            setupAdapter();
        } else {
            tvNoRecords.setVisibility(View.VISIBLE);
            rvOrderList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTakeAwayInteractionListener) {
            mListener = (OnTakeAwayInteractionListener) context;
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
                // Clears the stored charge and charge list first, so each new order starts with a
                // zero charge and no charge data in SessionStore.
                SessionStore.setCharge(0.0);
                SessionStore.setChargeDataList(new ArrayList<ChargeData>());
                Intent intentAddOrder = new Intent(getActivity(), AddOrderActivity.class);
                intentAddOrder.putExtra("orderMode", 1);
                getActivity().startActivity(intentAddOrder);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // mListener is non-null here, because onAttach throws for hosts without the listener; the
        // host is called with an empty Uri each time the fragment resumes.
        mListener.onInteraction(Uri.EMPTY);

    }

    private void setupAdapter() {
        takeAwayAdapter = new OrderListAdapter(getActivity(), orderList);
        rvOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reads back the manager just installed so that refresh can later scroll it to the top.
        layoutManager = (LinearLayoutManager) rvOrderList.getLayoutManager();
        rvOrderList.setAdapter(takeAwayAdapter);
    }

    public interface OnTakeAwayInteractionListener {
        void onInteraction(Uri uri);
    }
}
