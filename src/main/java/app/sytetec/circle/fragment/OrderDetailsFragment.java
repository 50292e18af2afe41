/*
 * Fetches one order by the "orderId" argument and fills the detail layout with its number, date,
 * mode, payment state, customer, items, charges, taxes, subtotal and total. Every figure comes
 * from the server: nothing is recomputed. Both callbacks return early when the fragment is no
 * longer active, so a late reply does not touch a screen that has gone.
 */
package app.sytetec.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.adapter.ExtraChargesAdapter;
import app.sytetec.circle.adapter.OrderDetailAdapter;
import app.sytetec.circle.models.OrderSummaryData.GetOrderDetailsResponse;
import app.sytetec.circle.models.OrderSummaryData.OrderDetails;
import app.sytetec.circle.models.OrderSummaryData.TaxApplied;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.status.StatusTypes;
import app.sytetec.circle.util.date.DateFormatter;
import app.sytetec.fragments.AbstractDodoFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * One past order (argument "orderId"): when and how it was placed and paid, the customer, its
 * items, charges, taxes and total.
 */
public class OrderDetailsFragment extends AbstractDodoFragment {

    /**
     * Two fixed decimals with thousands grouping, so 1234567.5 is shown as 1,234,567.50.
     */
    private final NumberFormat amountFormat = new DecimalFormat("###,###,##0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.circle_fragment_order_details, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when the argument is missing, so the fragment has to be created with
        // "orderId" set.
        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("order_id", getArguments().getInt("orderId"))
                .build();
        RetrofitClient.getApi().getOrderDetails(params.getParams()).enqueue(new ApiCallback<GetOrderDetailsResponse>(getActivity(), true, false) {
            @Override
            public void onSuccess(GetOrderDetailsResponse response) {
                // the screen may have been left before the answer came
                if (!isFragmentActive()) {
                    return;
                }
                showOrder(view, response.getData());
            }

            @Override
            public void onFailure(ErrorResponse error) {
                // A late failure is dropped for the same reason as a late success.
                if (!isFragmentActive()) {
                    return;
                }
                // A 403 ends the session. Any other error message is written where the order
                // number would go.
                if (error.getStatusCode() == 403) {
                    AbstractDodoActivity.showSessionExpiredDialog(getActivity(), error.getMessage());
                } else {
                    ((TextView) view.findViewById(R.id.tvOrderId)).setText(error.getMessage());
                }
            }
        });
    }

    private void showOrder(View view, OrderDetails order) {
        // The created time is converted from UTC to local time before formatting. The order mode
        // is an index into circle_order_modes. A payment status of 1 shows the payment type
        // upper-cased, and every other status shows its StatusTypes label.
        String currency = getString(R.string.currency_symbol);
        ((TextView) view.findViewById(R.id.tvOrderId)).setText(getString(R.string.circle_order_number, order.getOrderId()));
        ((TextView) view.findViewById(R.id.tvDateTime)).setText(DateFormatter.formatDateTime(DateFormatter.convertUtcToLocal(order.getCreatedAt())));
        ((TextView) view.findViewById(R.id.tvOrderMode)).setText(getResources().getStringArray(R.array.circle_order_modes)[order.getOrderMode()]);
        ((TextView) view.findViewById(R.id.tvPaymentStatus)).setText(order.getPaymentStatus() == 1
                ? getString(R.string.circle_paid_via, order.getPaymentType().toUpperCase())
                : getString(StatusTypes.PaymentStatus.getPaymentStatusByValue(order.getPaymentStatus()).resourceId));
        // Only non-null, non-empty customer fields are kept, joined by new lines. For example, a
        // name and an address with no phone give two lines.
        StringBuilder customer = new StringBuilder();
        for (String line : new String[]{order.getCustomerName(), order.getCustomerPhone(), order.getAddress()}) {
            if (line != null && !line.isEmpty()) {
                customer.append(customer.length() > 0 ? "\n" : "").append(line);
            }
        }
        ((TextView) view.findViewById(R.id.tvCustomer)).setText(customer);

        // Both lists use their own adapters over the server's items and charges.
        RecyclerView rvItems = (RecyclerView) view.findViewById(R.id.rvItems);
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvItems.setAdapter(new OrderDetailAdapter(getActivity(), order.getOrderItems()));
        RecyclerView rvExtraCharges = (RecyclerView) view.findViewById(R.id.rvExtraCharges);
        rvExtraCharges.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvExtraCharges.setAdapter(new ExtraChargesAdapter(getActivity(), order.getExtraCharges()));

        // Taxes come from the server's applied list, one line each as "name: amount", with no line
        // break before the first.
        StringBuilder taxes = new StringBuilder();
        for (TaxApplied tax : order.getTaxApplied()) {
            taxes.append(taxes.length() > 0 ? "\n" : "").append(tax.getName()).append(": ").append(currency).append(amountFormat.format(tax.getAmount()));
        }
        ((TextView) view.findViewById(R.id.tvTaxes)).setText(taxes);
        ((TextView) view.findViewById(R.id.tvSubtotal)).setText(currency + amountFormat.format(order.getOriginalAmount()));
        ((TextView) view.findViewById(R.id.tvTotal)).setText(currency + amountFormat.format(order.getFinalAmount()));
    }
}
