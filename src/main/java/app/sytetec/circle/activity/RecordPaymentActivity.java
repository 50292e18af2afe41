/*
 * Shows the amount and chosen payment mode of an order prepared earlier, then sends it to the
 * server as a paid order. The launching intent supplies the payment data, payment mode, order mode
 * and order id. An order id of -1 creates a new order through finalOrder; any other id updates
 * that record through editOrder. Both paths build a parameter map from PaymentData, with item,
 * extra charge and tax lists serialized as JSON array strings. On success each opens
 * PaymentCompletionActivity, reports RESULT_OK to its caller and finishes, and a RESULT_OK coming
 * back from a child activity is passed upward the same way.
 */
package app.sytetec.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.FinalOrderResponse;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ApiResponse;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.utils.AppLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirmation screen for one payment; all of its state comes from the launching intent and is not
 * changed after onCreate.
 */
public class RecordPaymentActivity extends AbstractDodoActivity {
    private TextView tvAmount, tvPaymentMode;
    private PaymentData paymentData;
    private String paymentMode;
    /**
     * Order mode sent as order_mode; only the value 2 adds the delivery and customer fields in
     * submitNewOrder.
     */
    private int orderMode = 1;
    /**
     * -1 marks a new order, which makes onClick call submitNewOrder; any other value is the record
     * id that submitEditOrder updates.
     */
    private int orderId = -1;
    private ImageView ivPaymentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_record_payment);
        // This must run before initViews, which reads paymentData and paymentMode. Both extras
        // are used without a null check, so the launching intent has to supply them.
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, DodoApplication.getInstance().collectViaPrefix);

        tvAmount = (TextView) findViewById(R.id.tvAmount);
        ivPaymentMode = (ImageView) findViewById(R.id.ivPaymentMode);
        tvPaymentMode = (TextView) findViewById(R.id.tvPaymentMode);

        // amountFormat is not declared in this class, so it is inherited from
        // AbstractDodoActivity; the final amount is shown after the currency symbol string.
        tvAmount.setText(getString(R.string.currency_symbol) + amountFormat.format(paymentData.getFinalAmount()));
        tvPaymentMode.setText(getString(R.string.collect_amount) + paymentMode);
        // Called here only for its side effect on the icon; its return code is ignored. It must
        // run after the line above, because the cash and fallback branches overwrite tvPaymentMode
        // with the collect_cash text.
        updatePaymentMode();
    }

    private void readIntentExtras() {
        paymentMode = getIntent().getStringExtra("paymentMode");
        // Missing extras fall back to order mode 1 and order id -1, so an intent without orderId
        // always creates a new order.
        orderMode = getIntent().getIntExtra("orderMode", 1);
        orderId = getIntent().getIntExtra("orderId", -1);
        paymentData = getIntent().getParcelableExtra("paymentData");
    }

    // Shows the icon of the chosen payment mode and returns its code for the API
    private int updatePaymentMode() {
        // Matching is case-insensitive against string resources, so the values the launching
        // screen sends must match those resources. The first four branches give codes 1 to 4, cash
        // gives 5 and card 6.
        if (paymentMode.equalsIgnoreCase(getString(R.string.paytm))) {
            ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.paytm));
            return 1;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.freecharge))) {
            ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.freecharge));
            return 2;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.mobikwik))) {
            ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mobikwik));
            return 3;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.upi))) {
            ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.upi));
            return 4;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.cash))) {
            ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cash));
            tvPaymentMode.setText(R.string.collect_cash);
            return 5;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.card))) {
            ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_card));
            return 6;
        } else {
            // Any text that matches none of the resources is treated as cash: it shows the cash
            // icon and text and returns code 5.
            ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cash));
            tvPaymentMode.setText(R.string.collect_cash);
            return 5;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRecordPayment:
                // Only the order id decides between creating and editing; order mode plays no part
                // in this choice.
                if (orderId == -1)
                    submitNewOrder();
                else
                    submitEditOrder();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void submitNewOrder() {
        Gson gson = new GsonBuilder().create();
        // Gson turns the charge list into a JSON tree; it is sent as a string by the + ""
        // concatenation in order_items.
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("order_mode", orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", updatePaymentMode())
                .addParam("note", "")
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", orderItemsArray + "")
                .build();
        // These keys are added to the built map only when their lists are non-empty, so an order
        // with no extra charges or taxes sends no extra_charges or tax_applied key at all.
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraChargesJson = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraChargesJson);
            requestParams.getParams().put("extra_charges", String.valueOf(extraChargesJson));
        }

        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            requestParams.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }

        // Delivery orders carry the customer and the address to deliver to
        if (orderMode == 2) {
            requestParams.getParams().put("delivery_mode", getIntent().getStringExtra("deliveryMode"));
            Customer customerInfo = getIntent().getParcelableExtra("customerInfo");
            // Three cases. A known customer (id above 0) with a saved address (address id not -1)
            // sends only ids and name. A known customer without a saved address sends the address
            // text. Otherwise phone, name and address text are sent. For example, customer id 0
            // with address id 5 takes the last branch.
            if (customerInfo.getSelectedAddress().getAddressId() != -1 && customerInfo.getCustomerId() > 0) {
                requestParams.getParams().put("customer_id", String.valueOf(customerInfo.getCustomerId()));
                requestParams.getParams().put("address_id", String.valueOf(customerInfo.getSelectedAddress().getAddressId()));
                requestParams.getParams().put("customer_name", customerInfo.getCustomerName());
            } else if (customerInfo.getCustomerId() > 0) {
                requestParams.getParams().put("customer_id", String.valueOf(customerInfo.getCustomerId()));
                requestParams.getParams().put("customer_name", customerInfo.getCustomerName());
                requestParams.getParams().put("house_no", customerInfo.getSelectedAddress().getHouseNo());
                requestParams.getParams().put("address", customerInfo.getSelectedAddress().getAddress());
                requestParams.getParams().put("landmark", customerInfo.getSelectedAddress().getLandmark());
            } else {
                requestParams.getParams().put("customer_phone", customerInfo.getCustomerPhone());
                requestParams.getParams().put("customer_name", customerInfo.getCustomerName());
                requestParams.getParams().put("house_no", customerInfo.getSelectedAddress().getHouseNo());
                requestParams.getParams().put("address", customerInfo.getSelectedAddress().getAddress());
                requestParams.getParams().put("landmark", customerInfo.getSelectedAddress().getLandmark());
            }
        }

        // The access token is left out of the log
        Map<Object, Object> loggedParams = new HashMap<Object, Object>(requestParams.getParams());
        loggedParams.remove("access_token");
        AppLogger.logVerbose("map = ", loggedParams.toString());
        RetrofitClient.getApi().finalOrder(requestParams.getParams()).enqueue(new ApiCallback<FinalOrderResponse>(RecordPaymentActivity.this, true, true) {
            @Override
            public void onSuccess(FinalOrderResponse response) {
                // A new order takes its record id from the server response, while submitEditOrder
                // passes on the id it already has.
                Intent intent = new Intent(RecordPaymentActivity.this, PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", paymentMode);
                intent.putExtra("recordId", response.getData().getRecordId());
                intent.putExtra("paymentData", paymentData);
                Intent returnIntent = new Intent();
                // The result is set before finish so the calling activity receives RESULT_OK. The
                // intent carries no extras.
                setResult(RESULT_OK, returnIntent);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(ErrorResponse error) {

            }
        });
    }

    /**
     * Same request as submitNewOrder, but it adds record_id, sends no note and no customer or
     * delivery fields, and passes deliveryMode on to the completion screen.
     */
    private void submitEditOrder() {
        Gson gson = new GsonBuilder().create();
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("record_id", orderId)
                .addParam("order_mode", orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", updatePaymentMode())
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", orderItemsArray + "")
                .build();
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraChargesJson = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraChargesJson);
            requestParams.getParams().put("extra_charges", String.valueOf(extraChargesJson));
        }

        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            requestParams.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }

        // The access token is left out of the log
        Map<Object, Object> loggedParams = new HashMap<Object, Object>(requestParams.getParams());
        loggedParams.remove("access_token");
        AppLogger.logVerbose("map = ", loggedParams.toString());
        RetrofitClient.getApi().editOrder(requestParams.getParams()).enqueue(new ApiCallback<ApiResponse>(RecordPaymentActivity.this, true, true) {
            @Override
            public void onSuccess(ApiResponse response) {
                Intent intent = new Intent(RecordPaymentActivity.this, PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", paymentMode);
                // The edited record keeps its own id, which is used here in place of a response
                // value.
                intent.putExtra("recordId", orderId);
                intent.putExtra("paymentData", paymentData);
                intent.putExtra("deliveryMode", getIntent().getStringExtra("deliveryMode"));
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(ErrorResponse error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logInfo("Record Payment", "onActivityResult");
        AppLogger.logInfo("resultCode", "==" + resultCode);
        // Any RESULT_OK from an activity started for a result is passed on to this screen's
        // caller, whatever the request code, and this screen then closes.
        if (resultCode == RESULT_OK) {
            AppLogger.logInfo("Record Payment", "onActivityResult");
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
