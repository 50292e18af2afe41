/*
 * Submits an order to be paid later. It shows the final amount from the PaymentData extra, and the
 * next-sale button posts the order's amounts and items, with optional extra charges and taxes, to
 * the finalOrder endpoint. For orderMode 2 the request also carries delivery and customer details
 * from the intent. On success it sets OrderFragment.needsReload and finishes with RESULT_OK.
 */
package app.sytetec.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.fragment.OrderFragment;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.FinalOrderResponse;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.utils.AppLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

public class CollectLaterActivity extends AbstractDodoActivity {
    private PaymentData paymentData;
    private int orderMode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_collect_later);
        initViews();
    }

    private void initViews() {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), DodoApplication.getInstance().collectLaterLabel);
        paymentData = getIntent().getParcelableExtra("paymentData");
        ((TextView) findViewById(R.id.tvAmount)).setText(getString(R.string.currency_symbol) + amountFormat.format(paymentData.getFinalAmount()));
        orderMode = getIntent().getIntExtra("orderMode", 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNextSale:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        Gson gson = new GsonBuilder().create();
        // Order items are serialized by Gson into a JSON array and sent as one string parameter.
        JsonArray orderItemsJson = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsJson);
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("order_mode", orderMode)
                .addParam("note", "")
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", "" + orderItemsJson)
                .build();
        // Extra charges and taxes are added only when their lists are non-empty, so empty lists
        // send no key at all.
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraChargesJson = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraChargesJson);
            requestParams.getParams().put("extra_charges", String.valueOf(extraChargesJson));
        }
        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            requestParams.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }
        // Delivery orders also need the deliveryMode and customerInfo extras from the intent.
        if (orderMode == 2) {
            requestParams.getParams().put("delivery_mode", getIntent().getStringExtra("deliveryMode"));
            Customer customer = getIntent().getParcelableExtra("customerInfo");
            // Example with customer 12 and address 5: only the ids and name are sent. Customer 12
            // with address -1: the id, name and typed address fields are sent. Customer 0: the
            // phone, name and address fields are sent.
            if (customer.getSelectedAddress().getAddressId() != -1 && customer.getCustomerId() > 0) {
                requestParams.getParams().put("customer_id", String.valueOf(customer.getCustomerId()));
                requestParams.getParams().put("address_id", String.valueOf(customer.getSelectedAddress().getAddressId()));
                requestParams.getParams().put("customer_name", customer.getCustomerName());
            } else if (customer.getCustomerId() > 0) {
                requestParams.getParams().put("customer_id", String.valueOf(customer.getCustomerId()));
                requestParams.getParams().put("customer_name", customer.getCustomerName());
                requestParams.getParams().put("house_no", customer.getSelectedAddress().getHouseNo());
                requestParams.getParams().put("address", customer.getSelectedAddress().getAddress());
                requestParams.getParams().put("landmark", customer.getSelectedAddress().getLandmark());
            } else {
                requestParams.getParams().put("customer_phone", customer.getCustomerPhone());
                requestParams.getParams().put("customer_name", customer.getCustomerName());
                requestParams.getParams().put("house_no", customer.getSelectedAddress().getHouseNo());
                requestParams.getParams().put("address", customer.getSelectedAddress().getAddress());
                requestParams.getParams().put("landmark", customer.getSelectedAddress().getLandmark());
            }
        }
        AppLogger.logVerbose("map keys = ", requestParams.getParams().keySet().toString());
        RetrofitClient.getApi().finalOrder(requestParams.getParams()).enqueue(new ApiCallback<FinalOrderResponse>(this, true, true) {
            @Override
            public void onSuccess(final FinalOrderResponse response) {
                // The reload flag is set before the result is set and the screen closes.
                OrderFragment.needsReload = true;
                Intent i = new Intent();
                setResult(Activity.RESULT_OK, i);
                finish();
            }

            @Override
            public void onFailure(ErrorResponse error) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
