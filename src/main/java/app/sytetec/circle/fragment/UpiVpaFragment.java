/*
 * Runs a UPI collect payment for an order and then records that order on the backend. setOrderInfo
 * supplies the amounts, customer and order mode, and the user enters a VPA in the view built by
 * onViewCreated. requestUpiCollect sends a checksummed collect request; a PENDING reply locks the
 * form and starts pollTransactionStatus. Polling re-arms a shared CountDownTimer until the status
 * leaves PENDING. A CONFIRMED status leads to recordFinalOrder when orderId is -1, or to editOrder
 * otherwise, and both of those open PaymentCompletionActivity and finish the host activity.
 */
package app.sytetec.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.PaymentCompletionActivity;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.FinalOrderResponse;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.models.UpiCollectResponse;
import app.sytetec.circle.plugin.FormValidator;
import app.sytetec.circle.plugin.MaterialEditText;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ApiResponse;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.DeviceUtils;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.circle.util.loadingBox.LoadingBox;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.utils.AppLogger;

import com.checksum.util.ChecksumUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class UpiVpaFragment extends AbstractDodoFragment {

    private MaterialEditText etVpa;
    private Button btnUpiCollect, btnCancel, btnRecordPayment;
    /**
     * orderId -1 means there is no existing record, so the record button and a confirmed poll call
     * recordFinalOrder instead of editOrder. orderMode is sent as order_mode, and the value 2 adds
     * the delivery and customer fields in recordFinalOrder.
     */
    private int orderMode = 1, orderId = -1;
    private PaymentData paymentData;
    private TextView tvProcessPayment;
    private ProgressBar pbProcessPayment;
    private CardView cvUPICollect;
    /**
     * Holds the poll delay of whichever pollTransactionStatus call ran last, because each call
     * builds a new timer and overwrites this field. The Cancel dialog and onDestroy cancel it, so
     * no poll fires after the user leaves.
     */
    private CountDownTimer timer;
    private Customer customerInfo;
    private String deliveryMode;
    /**
     * Set in onAttach from the host context and cleared in onDetach; it is told when a collect
     * request goes PENDING so the host can react to a payment in progress.
     */
    private OnProcessingChangeListener mListener;

    public UpiVpaFragment() {
        // Required empty public constructor
    }

    /**
     * Must be called before the buttons are used, because requestUpiCollect, recordFinalOrder and
     * editOrder read paymentData and customerInfo without a null check. Passing orderId -1 makes
     * completion create a new order rather than edit one.
     */
    public void setOrderInfo(int orderMode, int orderId, Customer customerInfo, PaymentData paymentData, String deliveryMode){
        this.orderMode = orderMode;
        this.orderId = orderId;
        this.customerInfo = customerInfo;
        this.paymentData = paymentData;
        this.deliveryMode = deliveryMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.circle_fragment_upi_vpa, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setClickListeners();
    }

    /**
     * Looks up every view the click handlers and the PENDING state change later use; it runs from
     * onViewCreated before setClickListeners, so listeners never see unset fields.
     */
    private void initViews(View view){
        tvProcessPayment = view.findViewById(R.id.tvProcessPayment);
        cvUPICollect = view.findViewById(R.id.cvUPICollect);
        etVpa = view.findViewById(R.id.etVpa);
        btnUpiCollect = view.findViewById(R.id.btnUpiCollect);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnRecordPayment = view.findViewById(R.id.btnRecordPayment);
        pbProcessPayment = view.findViewById(R.id.pbProcessPayment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement OnProcessingChangeListener; any other host makes
        // attaching this fragment throw, so the listener call in the PENDING branch can assume it
        // is set.
        if (context instanceof OnProcessingChangeListener) {
            mListener = (OnProcessingChangeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach means a network callback arriving after detach would
        // find mListener null.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending poll delay so onFinish cannot start another status request for a
        // destroyed fragment.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void setClickListeners(){
        btnUpiCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator validator = new FormValidator(getActivity());
                // The confirmation dialog is shown only in the branch where validate returns
                // false; the VPA is read again and trimmed when the user confirms, so edits made
                // while the dialog is open are picked up.
                if (!validator.validate(etVpa)) {
                    AlertDialogBuilder.create(getActivity())
                            .setMessage(getString(R.string.initiate_transaction_alert))
                            .setNegativeButton(getString(R.string.text_no))
                            .setPositiveButton(getString(R.string.text_yes))
                            .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    requestUpiCollect(etVpa.getText().toString().trim());
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                            .show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogBuilder.create(getActivity())
                        .setMessage(getString(R.string.cancel_transaction))
                        .setNegativeButton(getString(R.string.text_no))
                        .setPositiveButton(getString(R.string.text_yes))
                        .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // The timer is only non-null once a collect request has gone
                                // PENDING, so the check covers cancelling before any payment was
                                // started.
                                if (timer != null) {
                                    timer.cancel();
                                }
                                getActivity().finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
            }
        });

        btnRecordPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the payment without a UPI transaction. editOrder gets an empty id and
                // mode 1, so no transaction_id is sent for an existing order.
                if (orderId == -1) {
                    recordFinalOrder();
                } else {
                    editOrder("", 1);
                }
            }
        });
    }

    private void requestUpiCollect(String vpa) {
        // The reference keeps the first 20 hex characters of a random UUID (32 after the four
        // dashes are removed) and appends the current epoch milliseconds. A fresh value is made
        // for each collect request.
        String transRefId = UUID.randomUUID().toString().replace("-", "").substring(0, 20) + System.currentTimeMillis();
        LoadingBox.show(getActivity(), getString(R.string.sending_message));

        // The checksum input is the request values joined in the same order they are put into
        // requestJSON: password, VPA, amount, merchant id, reference and the comment text.
        // Changing a field value or its order in only one of the two places would make the
        // checksum not match the request.
        String text = getString(R.string.upi_apiPassword) + vpa + String.valueOf(paymentData.getFinalAmount()) + getString(R.string.upi_payProMid) + transRefId
                + "DeviceSerialNo|" + DeviceUtils.getDeviceId(getActivity())
                + DeviceUtils.getDeviceName() + DeviceUtils.getAndroidVersion() ;
        AppLogger.logInfo("deviceId", "==" + DeviceUtils.getDeviceId(getActivity()));
        // If computeChecksum throws, the exception is only printed, checksum stays null, and the
        // request is still built and sent.
        String checksum = null;
        try {
            checksum = ChecksumUtil.computeChecksum(text, getString(R.string.upi_secretKey));

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.logInfo("checksum", "==" + checksum);
        // The UPI parameters are packed into one JSON object and sent as a single string under
        // "request". partnerId travels alongside it as a separate form parameter.
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put("apiPassword", getString(R.string.upi_apiPassword));
            requestJSON.put("customerVPA", vpa);
            requestJSON.put("amount", String.valueOf(paymentData.getFinalAmount()));
            requestJSON.put("PayProMID", getString(R.string.upi_payProMid));
            requestJSON.put("transRefId", transRefId);
            requestJSON.put("comment", "DeviceSerialNo|" + DeviceUtils.getDeviceId(getActivity())
                    + DeviceUtils.getDeviceName() + DeviceUtils.getAndroidVersion() );
            requestJSON.put("checksum", checksum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams.Builder builder = new RequestParams.Builder()
                .addParam("partnerId", getString(R.string.upi_partnerId))
                .addParam("request", "" + requestJSON);
        RequestParams params = builder.build();
        AppLogger.logInfo("vpa", "==" + vpa);

        RetrofitClient.getPaymentApi().upiCollect(params.getParams())
                .enqueue(new ApiCallback<UpiCollectResponse>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(UpiCollectResponse data) {
                        LoadingBox.dismiss();
                        // Only PENDING starts the waiting state; any other status, including an
                        // immediate success, shows the server message in a dialog and leaves the
                        // form usable.
                        if (data.getStatus().equalsIgnoreCase("PENDING")) {
                            btnRecordPayment.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.VISIBLE);
                            // The PENDING state hides Record Payment and disables the VPA field
                            // and collect button, which blocks a second collect request while one
                            // is outstanding. The host is then told processing has started.
                            mListener.onProcessingChanged(true);
                            cvUPICollect.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.disabled));
                            etVpa.setFocusable(false);
                            etVpa.setEnabled(false);
                            btnUpiCollect.setClickable(false);
                            btnUpiCollect.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
                            tvProcessPayment.setVisibility(View.VISIBLE);
                            pbProcessPayment.setVisibility(View.VISIBLE);
                            // The transaction id returned by the collect call, not the locally
                            // made transRefId, is what the status endpoint is queried with.
                            pollTransactionStatus(data.getTransId());
                        } else {
                            SingleButtonDialog.create(getActivity())
                                    .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {

                                        }
                                    })
                                    .setMessage(data.getMessage())
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResponse error) {
                        // On failure only the loading box is closed, so the form stays enabled and
                        // the user can try the collect again.
                        LoadingBox.dismiss();
                    }
                });
    }

    private void pollTransactionStatus(String transactionId) {
        // Re-checks the status every two seconds while the transaction is pending
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Each expiry re-enters this method, which builds a new timer and sends a new
                // request. Polling therefore continues one request at a time and stops as soon as
                // a reply is not PENDING.
                pollTransactionStatus(transactionId);
            }
        };

        // The status checksum covers password, merchant id and transaction id in that order,
        // matching the three data fields put into requestJSON below.
        String text = getString(R.string.upi_apiPassword) + getString(R.string.upi_payProMid) + transactionId;
        String checksum = null;
        try {
            checksum = ChecksumUtil.computeChecksum(text, getString(R.string.upi_secretKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logInfo("checksum", "==" + checksum);
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put("apiPassword", getString(R.string.upi_apiPassword));
            requestJSON.put("PayProMID", getString(R.string.upi_payProMid));
            requestJSON.put("transactionId", transactionId);
            requestJSON.put("checksum", checksum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams.Builder builder = new RequestParams.Builder()
                .addParam("partnerId", getString(R.string.upi_partnerId))
                .addParam("request", "" + requestJSON);
        RequestParams params = builder.build();
        RetrofitClient.getPaymentApi().upiGetTransactionStatus(params.getParams())
                .enqueue(new ApiCallback<UpiCollectResponse>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(UpiCollectResponse data) {
                        // CONFIRMED completes the payment. A new order is created when orderId is
                        // -1; otherwise the existing record is edited with mode 2, so the UPI
                        // transaction id is attached to it.
                        if (data.getStatus().equalsIgnoreCase("CONFIRMED")) {
                            timer.cancel();
                            if (orderId == -1) {
                                recordFinalOrder();
                            } else {
                                editOrder(data.getTransId(), 2);
                            }
                        } else if (data.getStatus().equalsIgnoreCase("PENDING")) {
                            // Starting the timer schedules the next poll; with no start, polling
                            // would stop after this reply.
                            timer.start();
                        } else {
                            // Any status other than CONFIRMED or PENDING ends the flow. The server
                            // message is shown, and confirming the dialog closes the host
                            // activity.
                            SingleButtonDialog.create(getActivity())
                                    .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            timer.cancel();
                                            getActivity().finish();
                                        }
                                    })
                                    .setMessage(data.getMessage())
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResponse error) {
                        // A failed status request stops polling, and the form stays in its
                        // disabled PENDING state.
                        timer.cancel();
                    }
                });
    }

    private void recordFinalOrder() {
        Gson gson = new GsonBuilder().create();
        // Order line items, and below them the extra charges and taxes, are serialized with Gson
        // into JSON array strings. The two optional arrays are added only when non-empty, so empty
        // lists send no key at all.
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);

        RequestParams.Builder builder = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("order_mode", orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", 4)
                .addParam("note", "")
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", "" + orderItemsArray);
        RequestParams params = builder.build();

        // These keys are added to the built params map directly, after build(), rather than
        // through the builder.
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraChargesArray = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraChargesArray);
            params.getParams().put("extra_charges", String.valueOf(extraChargesArray));
        }

        if (paymentData.getTaxArrayList().size() > 0) {
            JsonArray tax_appliesArray = gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray();
            AppLogger.logInfo("tax_applied", "==" + tax_appliesArray);
            params.getParams().put("tax_applied", String.valueOf(tax_appliesArray));
        }

        // Mode 2 adds delivery_mode and customer data. A customer with an id above 0 and a saved
        // address id other than -1 is sent by ids. A known customer without a saved address is
        // sent with the address fields. A customer with no id is sent by phone plus address
        // fields.
        if (orderMode == 2) {
            params.getParams().put("delivery_mode", deliveryMode);

            if (customerInfo.getSelectedAddress().getAddressId() != -1
                    && customerInfo.getCustomerId() > 0) {
                params.getParams().put("customer_id", String.valueOf(customerInfo.getCustomerId()));
                params.getParams().put("address_id", String.valueOf(customerInfo.getSelectedAddress().getAddressId()));
                params.getParams().put("customer_name", customerInfo.getCustomerName());
            } else {
                if (customerInfo.getCustomerId() > 0) {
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
        }

        RetrofitClient.getApi().finalOrder(params.getParams())
                .enqueue(new ApiCallback<FinalOrderResponse>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(FinalOrderResponse data) {
                        // On success the completion screen gets the new recordId from the
                        // response. RESULT_OK is then set on the host activity, which is finished
                        // right after the completion screen is started.
                        Intent intent = new Intent(getActivity(), PaymentCompletionActivity.class);
                        intent.putExtra("paymentMode", getString(R.string.upi));
                        intent.putExtra("recordId", data.getData().getRecordId());
                        intent.putExtra("paymentData", paymentData);
                        startActivityForResult(intent, 100);
                        Intent i = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, i);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(ErrorResponse error) {

                    }
                });
    }

    /**
     * The orderMode parameter shadows the field: it only decides whether transaction_id is sent (2
     * from a confirmed poll, 1 from the record button), while order_mode always sends the field
     * value via this.orderMode. For example, editOrder("", 1) on an order of mode 2 sends
     * order_mode 2 and no transaction_id.
     */
    private void editOrder(String transactionId, int orderMode) {
        Gson gson = new GsonBuilder().create();
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);

        // record_id identifies the order being changed. Unlike recordFinalOrder, no delivery or
        // customer fields are sent here.
        RequestParams.Builder builder = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("record_id", orderId)
                .addParam("order_mode", this.orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", 4)
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", "" + orderItemsArray);
        RequestParams params = builder.build();

        // Compares the parameter, not the field, so the transaction id is attached only for
        // payments confirmed by polling.
        if (orderMode == 2) {
            params.getParams().put("transaction_id", transactionId);
        }

        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraChargesArray = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraChargesArray);
            params.getParams().put("extra_charges", String.valueOf(extraChargesArray));
        }

        if (paymentData.getTaxArrayList().size() > 0) {
            JsonArray tax_appliesArray = gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray();
            AppLogger.logInfo("tax_applied", "==" + tax_appliesArray);
            params.getParams().put("tax_applied", String.valueOf(tax_appliesArray));
        }

        RetrofitClient.getApi().editOrder(params.getParams())
                .enqueue(new ApiCallback<ApiResponse>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        Intent intent = new Intent(getActivity(), PaymentCompletionActivity.class);
                        intent.putExtra("paymentMode", getString(R.string.upi));
                        // The edit response is not read for an id; the completion screen gets the
                        // existing orderId and also the deliveryMode, which recordFinalOrder does
                        // not pass.
                        intent.putExtra("recordId", orderId);
                        intent.putExtra("paymentData", paymentData);
                        intent.putExtra("deliveryMode", deliveryMode);
                        startActivityForResult(intent, 100);
                        Intent i = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, i);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(ErrorResponse error) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The host activity implements this to hear when a UPI collect request has moved into
     * processing; in this fragment it is called with true when the collect reply is PENDING.
     */
    public interface OnProcessingChangeListener {
        void onProcessingChanged(boolean isProcessing);
    }
}
