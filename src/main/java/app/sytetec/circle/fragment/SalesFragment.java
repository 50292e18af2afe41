/*
 * Loads the business's sales orders from the API when the view is created and shows them in an
 * expandable list, grouped by a short date string. onViewCreated caches the host HomeActivity,
 * binds the list and the two message views, installs listeners and then calls fetchSales. The
 * asynchronous callback of fetchSales either builds the groups in populateSales or switches to the
 * no-transactions or no-connection message. Each successful load clears and refills the grouping
 * fields, so a retry rebuilds them from scratch.
 */
package app.sytetec.circle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.adapter.SalesExpandableAdapter;
import app.sytetec.circle.models.SalesData.Order;
import app.sytetec.circle.models.SalesData.SalesDetailChildData;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.date.DateFormatter;
import app.sytetec.fragments.AbstractDodoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SalesFragment extends AbstractDodoFragment {

    private ExpandableListView receiptExpandableListView;

    /**
     * Flat copy of every order put into the list, in response order; it is cleared and refilled
     * together with expandableListDetail.
     */
    private List<Order> childModelsForPayment = new ArrayList<Order>();
    /**
     * Maps each date header string to its orders. A HashMap keeps no order, so group order comes
     * from the separate title list built in populateSales.
     */
    private HashMap<String, List<Order>> expandableListDetail = new HashMap<String, List<Order>>();

    private SalesExpandableAdapter paymentExpandableListAdapter;

    private TextView tvNoInternet;
    private TextView tvNoTransactions;

    private OnSalesInteractionListener mListener;

    /**
     * Cached in onViewCreated; the toolbar title, the adapter and the API callback all use it.
     */
    private HomeActivity homeActivity;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show and hide don't get onViewCreated again, so the title is
        // restored here each time the fragment becomes visible.
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().salesLabel);
        }
    }

    public SalesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.circle_fragment_sales, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before fetchSales, because the request callback and populateSales pass
        // it on.
        homeActivity = (HomeActivity) getActivity();

        homeActivity.setToolbarTitle(DodoApplication.getInstance().salesLabel);


        receiptExpandableListView = (ExpandableListView) view.findViewById(R.id.receiptExpandableListView);
        tvNoInternet = (TextView) view.findViewById(R.id.tvNoInternet);
        tvNoTransactions = (TextView) view.findViewById(R.id.tvNoTransactions);

        // Listeners are installed before the first request, so a failed load already leaves
        // tvNoInternet as a working retry tap.
        setupListeners();

        fetchSales();

    }

    private void setupListeners() {
        receiptExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so the default expand and collapse
                // toggle doesn't run: a tapped group only ever expands and stays open.
                receiptExpandableListView.expandGroup(groupPosition);
                return true;
            }
        });

        tvNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchSales();
            }
        });

    }

    /**
     * Rebuilds the groups from scratch. Example: orders whose dates format to A, A, B give titles
     * [A, B], with group A holding two copied orders and group B one, while childModelsForPayment
     * holds all three in response order.
     */
    private void populateSales(SalesDetailChildData response) {
        final List<String> expandableListTitle = new ArrayList<String>();
        expandableListDetail.clear();
        childModelsForPayment.clear();

        final List<Order> receiptHeaderOrders = response.getData().getOrders();

        for (int i = 0; i < receiptHeaderOrders.size(); i++) {
            Order saleOrder = receiptHeaderOrders.get(i);

            Order saleChild = new Order();

            // The formatted string is the grouping key, so orders whose timestamps format to the
            // same text share one group.
            String headerDate = DateFormatter.formatShortDate(saleOrder.getCreatedAt());

            saleChild.setCreatedAt(saleOrder.getCreatedAt());

            // An existing key means an earlier order had the same date string, so the copy is
            // appended to that group and no title is added.
            if (expandableListDetail.containsKey(headerDate)) {
                //update
                Order child = new Order();
                child.setCreatedAt(saleOrder.getCreatedAt());
                child.setFinalAmount(saleOrder.getFinalAmount());
                child.setPaymentType(saleOrder.getPaymentType());
                child.setOrderStatus(saleOrder.getOrderStatus());
                child.setPaymentStatus(saleOrder.getPaymentStatus());
                child.setDeliveryMode(saleOrder.getDeliveryMode());
                child.setDeliveryStatus(saleOrder.getDeliveryStatus());
                child.setOrderId(saleOrder.getOrderId());
                child.setCustomerId(saleOrder.getCustomerId());
                child.setCustomerName(saleOrder.getCustomerName());
                child.setOrderMode(saleOrder.getOrderMode());
                child.setCustomerPhone(saleOrder.getCustomerPhone());
                child.setEmail(saleOrder.getEmail());
                child.setSupportCategory(saleOrder.getSupportCategory());

                expandableListDetail.get(headerDate).add(child);
                childModelsForPayment.add(child);

            } else {

                // First order for this date: the title is added once, and a new one-element child
                // list is stored under it.
                expandableListTitle.add(headerDate);

                List<Order> childModels = new ArrayList<Order>();

                Order child = new Order();

                child.setCreatedAt(saleOrder.getCreatedAt());
                child.setFinalAmount(saleOrder.getFinalAmount());
                child.setPaymentType(saleOrder.getPaymentType());
                child.setOrderStatus(saleOrder.getOrderStatus());
                child.setPaymentStatus(saleOrder.getPaymentStatus());
                child.setDeliveryMode(saleOrder.getDeliveryMode());
                child.setDeliveryStatus(saleOrder.getDeliveryStatus());
                child.setOrderId(saleOrder.getOrderId());
                child.setCustomerId(saleOrder.getCustomerId());
                child.setCustomerName(saleOrder.getCustomerName());
                child.setOrderMode(saleOrder.getOrderMode());
                child.setCustomerPhone(saleOrder.getCustomerPhone());
                child.setEmail(saleOrder.getEmail());
                child.setSupportCategory(saleOrder.getSupportCategory());

                childModels.add(child);

                expandableListDetail.put(headerDate, childModels);
                childModelsForPayment.add(child);
            }

        }

        // A new adapter is built on every load instead of updating the old one; it receives the
        // ordered titles and the shared map.
        paymentExpandableListAdapter = new SalesExpandableAdapter(homeActivity, expandableListTitle, expandableListDetail);

        receiptExpandableListView.setAdapter(paymentExpandableListAdapter);

    }

    /**
     * Sends the access token and business id from SessionStore and handles the reply in a
     * callback. It runs once per view creation and again on every retry tap.
     */
    private void fetchSales() {
        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .build();

        Call<SalesDetailChildData> call = RetrofitClient.getApi().getSales(params.getParams());
        call.enqueue(new ApiCallback<SalesDetailChildData>(homeActivity, true, false) {
            @Override
            public void onSuccess(SalesDetailChildData response) {

                tvNoInternet.setVisibility(View.GONE);

                // A null order list shows the no-transactions text and skips populateSales. An
                // empty but non-null list still goes to populateSales and yields zero groups.
                if (response.getData().getOrders() != null) {
                    receiptExpandableListView.setVisibility(View.VISIBLE);
                    tvNoTransactions.setVisibility(View.GONE);
                    populateSales(response);
                } else {
                    tvNoTransactions.setVisibility(View.VISIBLE);
                    receiptExpandableListView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(ErrorResponse error) {

                // A 403 status leaves the current views as they are and shows the session-expired
                // dialog instead of the retry text.
                if (error.getStatusCode() == 403) {
                    AbstractDodoActivity.showSessionExpiredDialog(getActivity(), error.getMessage());
                } else {
                    tvNoTransactions.setVisibility(View.GONE);
                    receiptExpandableListView.setVisibility(View.GONE);
                    tvNoInternet.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that doesn't implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnSalesInteractionListener) {
            mListener = (OnSalesInteractionListener) context;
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


    /**
     * Declares no methods; the host only has to implement it.
     */
    public interface OnSalesInteractionListener {
    }
}
