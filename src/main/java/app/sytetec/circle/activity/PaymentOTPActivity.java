/*
 * Collects a wallet OTP for the customer's phone, verifies it through
 * RetrofitClient.getPaymentApi, then records the paid order through RetrofitClient.getApi and
 * opens PaymentCompletionActivity. onCreate reads the intent extras (phone, order mode, order id,
 * payment mode and PaymentData), and every later request uses them. Clicks drive the flow: resend
 * calls requestWalletOtp, verify calls initiateTransaction, and a successful transaction leads to
 * placeFinalOrder when orderId is -1 or to editOrder otherwise. Both payment requests sign a
 * concatenated string with ChecksumUtil and send their fields as one JSON string beside a partner
 * id. Both order requests share the same amount and item fields.
 */
package app.sytetec.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.FinalOrderResponse;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.models.TransactionResponse;
import app.sytetec.circle.models.WalletOTPResponse;
import app.sytetec.circle.plugin.FormValidator;
import app.sytetec.circle.plugin.MaterialEditText;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ApiResponse;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.utils.AppLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.security.checksum.ChecksumUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Clicks reach onClick without any listener being set in this class, so the layout or base class
 * must route the view ids handled below to it.
 */
public class PaymentOTPActivity extends AbstractDodoActivity {

    /**
     * phone and paymentMode come from the intent. otp holds the last trimmed entry and is read by
     * initiateTransaction instead of being passed in, so it must be set before that call.
     */
    private String phone, paymentMode, otp;
    private MaterialEditText etOtp;
    private TextView tvVerifyOtp;
    private PaymentData paymentData;
    /**
     * These defaults match readIntentExtras. An orderId of -1 means there is no existing order,
     * which sends payment to placeFinalOrder instead of editOrder.
     */
    private int orderMode = 1, orderId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_payment_otp);
        // readIntentExtras must run before initViews, because the toolbar title uppercases
        // paymentMode and the prompt shows phone; both are still null until the extras are read.
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        // The title joins the application-wide paymentViaPrefix with the uppercased mode; a mode
        // of "upi" shows as "UPI" after the prefix.
        setupToolbar((Toolbar) findViewById(R.id.toolbar), DodoApplication.getInstance().paymentViaPrefix + paymentMode.toUpperCase());
        tvVerifyOtp = (TextView) findViewById(R.id.tvVerifyOtp);
        etOtp = (MaterialEditText) findViewById(R.id.etOtp);
        tvVerifyOtp.setText(getString(R.string.enter_otp) + " " + phone);
    }

    private void readIntentExtras() {
        phone = getIntent().getStringExtra("phone");
        // Missing int extras fall back to the same defaults as the fields. paymentData has no
        // default, and every request built later reads amounts from it.
        orderMode = getIntent().getIntExtra("orderMode", 1);
        orderId = getIntent().getIntExtra("orderId", -1);
        paymentMode = getIntent().getStringExtra("paymentMode");
        paymentData = getIntent().getParcelableExtra("paymentData");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // Finishing without setting a result hands control back to whichever activity started
            // this one, where the number can be changed.
            case R.id.tvChangeNumber:
                finish();
                break;
            case R.id.tvResendOtp:
                requestWalletOtp();
                break;
            case R.id.btnVerifyOtp:
                // The OTP is trimmed and stored in the field before validation, because
                // initiateTransaction reads the field rather than taking an argument.
                otp = etOtp.getText().toString().trim();
                if (new FormValidator(this).validateOtp(otp, etOtp)) {
                    initiateTransaction();
                }
                break;
            // Records the order with no transaction: a new order is placed, or the existing one is
            // edited in mode 1, which sends no transaction_id.
            case R.id.btnRecordPaymentOTP:
                if (orderId == -1) {
                    placeFinalOrder();
                } else {
                    editOrder(1, "");
                }
                break;
        }
    }

    /**
     * Asks the payment API to send an OTP to phone for the final amount. Each call makes a new
     * reference of 20 hex characters from a dashless UUID followed by the millisecond clock, which
     * is currently 13 digits, so about 33 characters.
     */
    private void requestWalletOtp() {

        // Transaction reference: random prefix followed by the current time
        String transRefId = UUID.randomUUID().toString().replace("-", "").substring(0, 20) + System.currentTimeMillis();
        // The checksum input joins the API password, phone, amount, merchant id, reference and
        // wallet code in that order with no separators. The JSON below carries the same values, so
        // changing either side alone means the checksum no longer covers what is sent.
        String text = getString(R.string.mosambee_apiPassword) + phone + String.valueOf(paymentData.getFinalAmount())
                + getString(R.string.mosambee_payProMid) + transRefId + getWalletProvider();
        AppLogger.logInfo("text", "==" + text);
        // If ChecksumUtil throws, this stays null. JSONObject.put with a null value removes the
        // name, so the request then goes out with no checksum key.
        String checksum = null;
        try {
            checksum = ChecksumUtil.generateChecksum(text, getString(R.string.mosambee_secretKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logInfo("checksum", "==" + checksum);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("apiPassword", getString(R.string.mosambee_apiPassword));
            requestJson.put("customerMobileNo", phone);
            // The amount is sent as the same String.valueOf text that went into the checksum, so
            // the two agree character for character.
            requestJson.put("amount", String.valueOf(paymentData.getFinalAmount()));
            requestJson.put("PayProMID", getString(R.string.mosambee_payProMid));
            requestJson.put("transRefId", transRefId);
            requestJson.put("walletProvider", getWalletProvider());
            requestJson.put("checksum", checksum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.logInfo("requestJson", "==" + requestJson);
        // The payment fields travel as one JSON string under request, beside partnerId, rather
        // than as separate form fields.
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("partnerId", getString(R.string.mosambee_partnerId))
                .addParam("request", "" + requestJson)
                .build();

        AppLogger.logInfo("phone","=="+phone);
        AppLogger.logVerbose("map = ", requestParams.getParams().toString());
        // onError is empty, so a failed OTP request takes no further action in this class.
        RetrofitClient.getPaymentApi().walletOtp(requestParams.getParams()).enqueue(new ApiCallback<WalletOTPResponse>(this, true, true) {
            @Override
            public void onSuccess(final WalletOTPResponse response) {
                AppLogger.logInfo("walletOTPResponse", "==" + response.toString());
                SingleButtonDialog.create(PaymentOTPActivity.this)
                        .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The dialog always shows the server message. Only a status of
                                // success, in any letter case, refreshes the prompt, and only once
                                // the button is pressed.
                                if (response.getStatus().equalsIgnoreCase("success"))
                                    tvVerifyOtp.setText(getString(R.string.enter_otp) + " " + phone);
                            }
                        })
                        .setMessage(response.getMessage())
                        .show();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }
        });
    }

    /**
     * Verifies the entered OTP and charges the wallet. The checksum string matches
     * requestWalletOtp's with otp inserted right after phone. A fresh reference is generated, so
     * the one from the OTP request is never reused.
     */
    private void initiateTransaction() {

        // Transaction reference: random prefix followed by the current time
        String transRefId = UUID.randomUUID().toString().replace("-", "").substring(0, 20) + System.currentTimeMillis();
        String text = getString(R.string.mosambee_apiPassword) + phone + otp + String.valueOf(paymentData.getFinalAmount())
                + getString(R.string.mosambee_payProMid) + transRefId + getWalletProvider();
        AppLogger.logInfo("text", "==" + text);
        String checksum = null;
        try {
            checksum = ChecksumUtil.generateChecksum(text, getString(R.string.mosambee_secretKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logInfo("checksum", "==" + checksum);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("apiPassword", getString(R.string.mosambee_apiPassword));
            requestJson.put("customerMobileNo", phone);
            requestJson.put("otp", otp);
            requestJson.put("amount", String.valueOf(paymentData.getFinalAmount()));
            requestJson.put("PayProMID", getString(R.string.mosambee_payProMid));
            requestJson.put("transRefId", transRefId);
            requestJson.put("walletProvider", getWalletProvider());
            requestJson.put("checksum", checksum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.logInfo("requestJson", "==" + requestJson);

        RequestParams requestParams = new RequestParams.Builder()
                .addParam("partnerId", getString(R.string.mosambee_partnerId))
                .addParam("request", "" + requestJson)
                .build();

        AppLogger.logInfo("phone","=="+phone);
        AppLogger.logVerbose("map = ", requestParams.getParams().toString());
        RetrofitClient.getPaymentApi().initiateTransaction(requestParams.getParams()).enqueue(new ApiCallback<TransactionResponse>(this, true, true) {
            @Override
            public void onSuccess(final TransactionResponse response) {
                AppLogger.logInfo("transaction response", "==" + response.toString());
                // On success, a new order is placed, or the existing order is edited in mode 2
                // with the returned transId attached as transaction_id.
                if (response.getStatus().equalsIgnoreCase("success")) {
                    if (orderId == -1) {
                        placeFinalOrder();
                    } else {
                        editOrder(2, response.getTransId());
                    }
                } else {
                    // Any other status shows the message in a dialog that the back key and outside
                    // touches can't dismiss. A message containing "invalid otp", in any case,
                    // switches the button label to the resend text.
                    String buttonText = getString(R.string.text_ok);
                    if (response.getMessage().toLowerCase().contains("invalid otp")) {
                        buttonText = getString(R.string.resend_otp);
                    }
                    SingleButtonDialog.create(PaymentOTPActivity.this)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setButtonText(buttonText)
                            .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The same check runs again when the button is pressed. For an
                                    // invalid OTP, the stored otp and the field are cleared and a
                                    // new OTP is requested; other failures take no action here.
                                    if (response.getMessage().toLowerCase().contains("invalid otp")) {
                                        otp = "";
                                        etOtp.setText(otp);
                                        requestWalletOtp();
                                    }
                                }
                            })
                            .setMessage(response.getMessage())
                            .show();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }
        });
    }

    /**
     * Records a new paid order, with payment_status fixed at 1, from paymentData and the session's
     * access token and business id. Extra charges and taxes are added only when their lists are
     * non-empty, so an empty list sends no key at all rather than "[]".
     */
    private void placeFinalOrder() {

        Gson gson = new GsonBuilder().create();
        // Gson turns the charge list into a JSON array, and the array's text is sent as a single
        // form field.
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("order_mode", orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", getPaymentModeId())
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", "" + orderItemsArray)
                .build();

        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extra_charges = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extra_charges);
            requestParams.getParams().put("extra_charges", String.valueOf(extra_charges));
        }

        if (paymentData.getTaxArrayList().size() > 0) {
            JsonArray tax_applied = gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray();
            AppLogger.logInfo("tax_applied", "==" + tax_applied);
            requestParams.getParams().put("tax_applied", String.valueOf(tax_applied));
        }

        // Only order mode 2 adds delivery fields. deliveryMode and customerInfo are read straight
        // from the intent, and deliveryMode is read again on success for the completion screen.
        if (orderMode == 2) {
            requestParams.getParams().put("delivery_mode", getIntent().getStringExtra("deliveryMode"));
            Customer customer = getIntent().getParcelableExtra("customerInfo");
            // There are three cases. A known customer (id above 0) with a saved address (id not
            // -1) sends only the ids and name. A known customer with address id -1 sends the typed
            // address text. A customer id of 0 or less sends the phone, name and address text
            // whatever the address id.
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
            public void onSuccess(FinalOrderResponse response) {
                // The completion screen gets the new record id from the response data. This
                // activity then sets RESULT_OK with an empty intent and finishes, so its caller
                // sees success.
                Intent intent = new Intent(PaymentOTPActivity.this, PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", paymentMode);
                intent.putExtra("recordId", response.getData().getRecordId());
                intent.putExtra("paymentData", paymentData);
                intent.putExtra("deliveryMode", getIntent().getStringExtra("deliveryMode"));
                startActivityForResult(intent, 100);
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }
        });
    }

    /**
     * Updates the order whose id is orderId as record_id, sending the same fields as
     * placeFinalOrder. Unlike placeFinalOrder, it sends no delivery or customer fields even when
     * orderMode is 2.
     */
    private void editOrder(final int mode, String transactionId) {

        Gson gson = new GsonBuilder().create();
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("record_id", this.orderId)
                .addParam("order_mode", orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", getPaymentModeId())
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", "" + orderItemsArray)
                .build();

        // Mode 1 is a manual record, and mode 2 follows a successful transaction. transactionId is
        // ignored in mode 1, which is why that caller passes an empty string.
        if (mode == 2) {
            requestParams.getParams().put("transaction_id", transactionId);
        }
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extra_charges = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extra_charges);
            requestParams.getParams().put("extra_charges", String.valueOf(extra_charges));
        }
        if (paymentData.getTaxArrayList().size() > 0) {
            JsonArray tax_applied = gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray();
            AppLogger.logInfo("tax_applied", "==" + tax_applied);
            requestParams.getParams().put("tax_applied", String.valueOf(tax_applied));
        }

        AppLogger.logVerbose("map keys = ", requestParams.getParams().keySet().toString());
        RetrofitClient.getApi().editOrder(requestParams.getParams()).enqueue(new ApiCallback<ApiResponse>(this, true, true) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // recordId comes from orderId rather than from the response, since the order
                // already existed before this edit.
                Intent intent = new Intent(PaymentOTPActivity.this, PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", paymentMode);
                intent.putExtra("recordId", PaymentOTPActivity.this.orderId);
                intent.putExtra("paymentData", paymentData);
                intent.putExtra("deliveryMode", getIntent().getStringExtra("deliveryMode"));
                startActivityForResult(intent, 100);
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }
        });
    }


    /**
     * Maps paymentMode to the numeric payment_mode by a case-insensitive match against four string
     * resources, checked in order, giving 1 to 4. Any mode matching none of them gives 5.
     */
    private int getPaymentModeId() {
        if (paymentMode.equalsIgnoreCase(getString(R.string.paytm))) {
            return 1;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.freecharge))) {
            return 2;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.mobikwik))) {
            return 3;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.upi))) {
            return 4;
        }
        return 5;
    }


    /**
     * Gives the wallet code used in both the checksum and the JSON, checking the same four
     * resources in the same order as getPaymentModeId. An unmatched mode yields an empty string,
     * so payment_mode 5 pairs with an empty provider.
     */
    private String getWalletProvider() {
        String walletProvider = "";
        if (paymentMode.equalsIgnoreCase(getString(R.string.paytm))) {
            walletProvider = "Paytm";
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.freecharge))) {
            walletProvider = "FCHG";
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.mobikwik))) {
            walletProvider = "MBKW";
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.upi))) {
            walletProvider = "UPI";
        }
        return walletProvider;
    }
}
