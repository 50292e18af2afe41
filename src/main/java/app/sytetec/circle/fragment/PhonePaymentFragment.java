/*
 * Takes a customer phone number for a wallet or UPI payment and then either asks a payment API for
 * an OTP or records the payment straight against the order backend. setPaymentDetails must supply
 * the order and payment state first, because both buttons read it. On the submit path, the phone
 * is validated, a checksum-signed JSON request is sent, and a dialog is shown; on success it opens
 * the OTP screen for result, and onActivityResult passes that outcome to the host activity. On the
 * record path, orderId -1 creates a new order and any other id edits that order; both then open
 * the completion screen and finish the host.
 */
package app.sytetec.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.PaymentCompletionActivity;
import app.sytetec.circle.activity.PaymentOTPActivity;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.FinalOrderResponse;
import app.sytetec.circle.models.PaymentData;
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
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.utils.AppLogger;

import com.checksum.util.ChecksumUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Holds the order and payment state handed over by the host, and sends one of three requests from
 * it: OTP request, new order or order edit.
 */
public class PhonePaymentFragment extends AbstractDodoFragment {

    /**
     * Set in onAttach and cleared in onDetach; the interface declares no methods, so this
     * reference only serves the attach-time type check.
     */
    private OnFragmentInteractionListener mListener;
    private TextView tvRequestOtp;
    private MaterialEditText etPhone;
    private Button btnSubmit, btnRecordPayment;
    private PaymentData paymentData;
    private Customer customerInfo;
    /**
     * paymentMode starts as an empty string, so until setPaymentDetails runs, getPaymentModeCode
     * gives 5 and getWalletProviderCode gives an empty string; phone is refreshed from the input
     * on each button click.
     */
    private String phone, paymentMode = "", deliveryMode;
    /**
     * orderId -1 means no order exists yet; PAYMENT_COMPLETE (200) is the request code for the OTP
     * screen and differs from the 100 used when starting the completion screen.
     */
    private int orderMode = 1, orderId = -1, PAYMENT_COMPLETE = 200;

    public PhonePaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Stores every value that the later requests and intents read, so it must be called before
     * either button is used.
     */
    public void setPaymentDetails(int orderMode, int orderId, String paymentMode, Customer customerInfo, PaymentData paymentData, String deliveryMode) {
        this.orderMode = orderMode;
        this.orderId = orderId;
        this.paymentMode = paymentMode;
        this.customerInfo = customerInfo;
        this.paymentData = paymentData;
        this.deliveryMode = deliveryMode;

        // The label is only rebuilt while the fragment is attached; for example, paymentMode "upi"
        // puts "UPI" between the two request_otp string resources.
        if (getActivity() != null) {
            tvRequestOtp.setText(getActivity().getString(R.string.request_otp_1) + " " + paymentMode.toUpperCase() + " " + getActivity().getString(R.string.request_otp_2));
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.circle_fragment_phone_payment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before listeners are set, because setupListeners attaches to the
        // buttons that initViews fills in.
        initViews(view);
        setupListeners();
    }


    /**
     * Casts each view found in the inflated layout; the ids must exist in
     * circle_fragment_phone_payment with matching widget types.
     */
    private void initViews(View view) {

        tvRequestOtp = (TextView) view.findViewById(R.id.tvRequestOtp);
        etPhone = (MaterialEditText) view.findViewById(R.id.etPhone);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnRecordPayment = (Button) view.findViewById(R.id.btnRecordPayment);

    }

    /**
     * A host that does not implement OnFragmentInteractionListener makes attaching throw, so this
     * fragment can only live in activities that declare the interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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


    /**
     * Two independent flows: submit validates the phone and starts the OTP request, while record
     * payment writes the order directly without OTP.
     */
    private void setupListeners() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FormValidator formValidator = new FormValidator(getActivity());

                // When the validator rejects the input, no request is sent and phone keeps its
                // previous value.
                if (formValidator.isValidPhone(etPhone)) {
                    phone = etPhone.getText().toString().trim();
                    requestWalletOtp();
                }

            }
        });


        btnRecordPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This path reads the phone without validation, since the order requests it leads
                // to do not depend on it.
                phone = etPhone.getText().toString().trim();
                // With orderId -1 a new order is created; any other id edits that record with
                // status 1, so no transaction_id is added.
                if (orderId == -1)
                    placeFinalOrder();
                else
                    updateExistingOrder(1, "");

            }
        });
    }


    /**
     * Builds the signed OTP request, sends it with the partner id, and on a successful reply opens
     * the OTP screen carrying all payment state.
     */
    private void requestWalletOtp() {
        // Transaction reference: random prefix followed by the current time
        String transRefId = UUID.randomUUID().toString().replace("-", "").substring(0, 20) + System.currentTimeMillis();


        // The checksum input joins the API password, phone, amount, merchant id, reference and
        // provider code in this fixed order; the same values go into the JSON below, so both must
        // be changed together.
        String text = getString(R.string.mosambee_apiPassword) + phone + String.valueOf(paymentData.getFinalAmount()) + getString(R.string.mosambee_payProMid) + transRefId + getWalletProviderCode();
        String checksum = null;

        // Any exception from computeChecksum is only printed, and the method continues with
        // checksum still null.
        try {
            checksum = ChecksumUtil.computeChecksum(text, getString(R.string.mosambee_secretKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.logInfo("checksum", "==" + checksum);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("apiPassword", getString(R.string.mosambee_apiPassword));
            requestJson.put("customerMobileNo", phone);
            requestJson.put("amount", String.valueOf(paymentData.getFinalAmount()));
            requestJson.put("PayProMID", getString(R.string.mosambee_payProMid));
            requestJson.put("transRefId", transRefId);
            requestJson.put("walletProvider", getWalletProviderCode());
            requestJson.put("checksum", checksum);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON object is sent as one string under the "request" form key; concatenating
        // with an empty string calls toString on it.
        RequestParams params = new RequestParams.Builder()
                .addParam("partnerId", getString(R.string.mosambee_partnerId))
                .addParam("request", "" + requestJson).build();

        AppLogger.logInfo("phone", "==" + phone);

        RetrofitClient.getPaymentApi().walletOtp(params.getParams()).enqueue(new ApiCallback<WalletOTPResponse>(getActivity(), true, true) {
            @Override
            public void onSuccess(final WalletOTPResponse walletOTPResponse) {

                AppLogger.logInfo("walletOTPResponse", "==" + walletOTPResponse.toString());

                // The server message is shown for every reply that reaches onSuccess, but
                // navigation happens only after the user confirms and only when the status equals
                // "success" ignoring case.
                SingleButtonDialog.create(getActivity())
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                                if (walletOTPResponse.getStatus().equalsIgnoreCase("success")) {

                                    Intent intent = new Intent(getActivity(), PaymentOTPActivity.class);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("orderMode", orderMode);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("paymentMode", paymentMode);
                                    intent.putExtra("paymentData", paymentData);
                                    intent.putExtra("customerInfo", customerInfo);
                                    intent.putExtra("deliveryMode", deliveryMode);
                                    // Uses request code 200 so onActivityResult can tell the OTP
                                    // screen's result apart from others.
                                    startActivityForResult(intent,PAYMENT_COMPLETE);
                                }

                            }
                        })
                        .setMessage(walletOTPResponse.getMessage())
                        .show();

            }


            @Override
            public void onFailure(ErrorResponse errorResponse) {

            }
        });
    }


    /**
     * Creates a new order marked paid (payment_status 1) with an empty note, adding optional
     * charge, tax and delivery fields only when they apply.
     */
    private void placeFinalOrder() {

        Gson gson = new GsonBuilder().create();
        // The charge list is turned into a Gson JSON tree and sent as its string form under
        // order_items.
        JsonArray orderItemsJsonArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsJsonArray);

        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId() + "")
                .addParam("order_mode", orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", getPaymentModeCode())
                .addParam("note", "")
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", "" + orderItemsJsonArray).build();

        // Extra charges and taxes are only added when their lists are non-empty, so empty lists
        // leave the keys out rather than sending "[]".
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraChargesJsonArray = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraChargesJsonArray);
            params.getParams().put("extra_charges", String.valueOf(extraChargesJsonArray));
        }

        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            params.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }


        // Order mode 2: delivery
        if (orderMode == 2) {

            params.getParams().put("delivery_mode", deliveryMode);

            if (customerInfo.getSelectedAddress().getAddressId() != -1 && customerInfo.getCustomerId() > 0) {

                params.getParams().put("customer_id", String.valueOf(customerInfo.getCustomerId()));
                params.getParams().put("address_id", String.valueOf(customerInfo.getSelectedAddress().getAddressId()));
                params.getParams().put("customer_name", customerInfo.getCustomerName());

            } else if (customerInfo.getCustomerId() > 0) {

                params.getParams().put("customer_id", String.valueOf(customerInfo.getCustomerId()));
                params.getParams().put("customer_name", customerInfo.getCustomerName());
                params.getParams().put("house_no", customerInfo.getSelectedAddress().getHouseNo());
                params.getParams().put("address", customerInfo.getSelectedAddress().getAddress());
                params.getParams().put("landmark", customerInfo.getSelectedAddress().getLandmark());

            } else {

                params.getParams().put("customer_phone", customerInfo.getCustomerPhone());
                params.getParams().put("customer_name", customerInfo.getCustomerName());
                params.getParams().put("house_no", customerInfo.getSelectedAddress().getHouseNo());
                params.getParams().put("address", customerInfo.getSelectedAddress().getAddress());
                params.getParams().put("landmark", customerInfo.getSelectedAddress().getLandmark());

            }
        }

        // On success the completion screen gets the new record id from the response, and the host
        // is set to RESULT_OK and finished right away.
        RetrofitClient.getApi().finalOrder(params.getParams()).enqueue(new ApiCallback<FinalOrderResponse>(getActivity(), true, true) {
            @Override
            public void onSuccess(FinalOrderResponse finalOrderResponse) {

                Intent intent = new Intent(getActivity(), PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", paymentMode);
                intent.putExtra("recordId", finalOrderResponse.getData().getRecordId());
                intent.putExtra("paymentData", paymentData);
                startActivityForResult(intent,100);

                Intent data = new Intent();
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();

            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {

            }
        });


    }


    /**
     * Edits the order identified by orderId with the same amount fields as a new order; status 2
     * adds a transaction_id, and any other status, including the 1 used here, leaves it out.
     */
    private void updateExistingOrder(int status, String transactionId) {

        Gson gson = new GsonBuilder().create();
        JsonArray orderItemsJsonArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsJsonArray);

        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId() + "")
                .addParam("record_id", orderId)
                .addParam("order_mode", orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", getPaymentModeCode())
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", "" + orderItemsJsonArray).build();

        // Only status 2 carries a transaction id; for any other status the transactionId argument
        // is ignored.
        if (status == 2)
            params.getParams().put("transaction_id", transactionId);


        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraChargesJsonArray = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraChargesJsonArray);
            params.getParams().put("extra_charges", String.valueOf(extraChargesJsonArray));
        }

        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            params.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }

        // Unlike placeFinalOrder, no delivery or customer fields are sent here, and the completion
        // screen gets orderId itself plus deliveryMode.
        RetrofitClient.getApi().editOrder(params.getParams()).enqueue(new ApiCallback<ApiResponse>(getActivity(), true, true) {
            @Override
            public void onSuccess(ApiResponse finalOrderResponse) {

                Intent intent = new Intent(getActivity(), PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", paymentMode);
                intent.putExtra("recordId", orderId);
                intent.putExtra("paymentData", paymentData);
                intent.putExtra("deliveryMode", deliveryMode);
                startActivityForResult(intent,100);

                Intent data = new Intent();
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {

            }
        });


    }


    /**
     * Matches paymentMode case-insensitively against four string resources, returning 1 to 4 in
     * that order; anything else, including the empty default, falls through to 5.
     */
    private int getPaymentModeCode() {

        if (paymentMode.equalsIgnoreCase(getString(R.string.paytm)))
            return 1;
        else if (paymentMode.equalsIgnoreCase(getString(R.string.freecharge)))
            return 2;
        else if (paymentMode.equalsIgnoreCase(getString(R.string.mobikwik)))
            return 3;
        else if (paymentMode.equalsIgnoreCase(getString(R.string.upi)))
            return 4;
        else
            return 5;
    }


    /**
     * Uses the same four resource comparisons as getPaymentModeCode and returns the provider code
     * string for the OTP request.
     */
    private String getWalletProviderCode() {
        if (paymentMode.equalsIgnoreCase(getString(R.string.paytm)))
            return "Paytm";
        else if (paymentMode.equalsIgnoreCase(getString(R.string.freecharge)))
            return "FCHG";
        else if (paymentMode.equalsIgnoreCase(getString(R.string.mobikwik)))
            return "MBKW";
        else if (paymentMode.equalsIgnoreCase(getString(R.string.upi))) {
            return "UPI";
        } else {

            // An unmatched mode yields an empty code, which still goes into both the checksum text
            // and the walletProvider JSON field.
            return "";
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only results from the OTP screen (request 200) are handled: RESULT_OK and the custom code 1
     * are each passed on to the host before finishing it, while any other code, such as a cancel,
     * leaves this screen open for another try.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==PAYMENT_COMPLETE&&resultCode==Activity.RESULT_OK){
            AppLogger.logInfo("PAYMENT_COMPLETE","onActivityResult");
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else if(requestCode==PAYMENT_COMPLETE&&resultCode==1){
            Intent intent = new Intent();
            getActivity().setResult(1, intent);
            getActivity().finish();
        }
    }

    /**
     * Declares no methods; the host only has to implement it to pass the onAttach check.
     */
    public interface OnFragmentInteractionListener {

    }
}
