/*
 * Shows a UPI payment screen for one order: it displays the final amount and a QR code, and
 * records the payment when the button is pressed. The QR code is either an image loaded from a URL
 * in the login data or a bitmap built here from a payment URL template with the amount filled in.
 * The button creates a new order when no order id was supplied, and otherwise updates the existing
 * order's payment. Either request, when it succeeds, opens PaymentCompletionActivity and finishes
 * the host activity with RESULT_OK. setOrderDetails must be called before the view is created,
 * because onViewCreated reads paymentData.
 */
package app.sytetec.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.PaymentCompletionActivity;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.FinalOrderResponse;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.plugin.qrcode.QrCodeGenerator;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ApiResponse;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.status.StatusTypes;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.utils.AppLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that takes its order state from setOrderDetails rather than from arguments. The host
 * context must implement UpiQrListener.
 */
public class UpiQrFragment extends AbstractDodoFragment implements StatusTypes {

    private ImageView ivBarCode;
    private Button btnRecordPayment;
    private UpiQrListener mListener;
    /**
     * The default of 1 sends no delivery fields; only mode 2 makes createFinalOrder add delivery
     * and customer details.
     */
    private int orderMode = 1;
    /**
     * -1 means no order exists yet, so the button creates one instead of updating record -1.
     */
    private int orderId = -1;
    private PaymentData paymentData;
    private Customer customerInfo;
    /**
     * Sent as delivery_mode only when a mode-2 order is created, and passed on to the completion
     * screen after an update.
     */
    private String deliveryMode;
    private TextView tvAmount;
    /**
     * Always shows two decimals and groups thousands, e.g. 1234.5 formats as "1,234.50" and 0.5 as
     * "0.50".
     */
    private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");

    public UpiQrFragment() {
    }

    /**
     * Only stores the values. Nothing is validated, and paymentData must be non-null before the
     * view is created or the amount text fails.
     */
    public void setOrderDetails(int orderMode, int orderId, Customer customerInfo, PaymentData paymentData, String deliveryMode) {

        this.orderMode = orderMode;
        this.orderId = orderId;
        this.customerInfo = customerInfo;
        this.paymentData = paymentData;
        this.deliveryMode = deliveryMode;

        AppLogger.logInfo("orderId", "==" + orderId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.circle_fragment_upi_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivBarCode = (ImageView) view.findViewById(R.id.ivBarCode);
        btnRecordPayment = (Button) view.findViewById(R.id.btnRecordPayment);
        tvAmount = (TextView)view.findViewById(R.id.tvAmount);
        // The amount label is the currency symbol followed by the formatted final amount, e.g.
        // "1,234.50".
        tvAmount.setText(getString(R.string.currency_symbol)+ numberFormat.format(paymentData.getFinalAmount()));
        btnRecordPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no order yet, a new order is created. Otherwise the payment is recorded
                // with an empty transaction id and mode 1, so no transaction_id is sent, and the
                // request still carries payment_mode 4.
                if (orderId == -1) {
                    createFinalOrder();
                } else
                    updateOrderPayment("", 1);
            }
        });
        /*-Set QR Code image after acquire from server*/
        if (((int) SessionStore.getBusinessControlStatuses().get(3)) == 0) {
            // When business control status 3 is 0, the ready-made QR image is fetched from the UPI
            // URL in the login data. Any other value builds the QR bitmap on the device.
            Picasso.with(getActivity()).load(SessionStore.getLoginResponse().getData().getPaymentQr().getUpi()).into(ivBarCode);
        } else {

            // The screen size sets the pixel size of the generated QR bitmap.
            WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            int width;
            int height;
            int smallerDimension;
            display.getSize(point);
            width = point.x;
            height = point.y;
            // The QR is a square of three quarters of the shorter screen side, e.g. 1080x1920
            // gives 1080 * 3 / 4 = 810 px. Multiplying before dividing keeps integer precision.
            smallerDimension = width < height ? width : height;
            /*-Set dimension using screen size*/
            smallerDimension = smallerDimension * 3 / 4;
            /*-Encode data using specified encoding scheme*/
            QrCodeGenerator qrCodeGenerator = new QrCodeGenerator(SessionStore.getLoginResponse().getData()
                    .getPaymentUrl().getUpi().replace("amount",String.valueOf(paymentData.getFinalAmount())), null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
            // The encoded text is the UPI payment URL with every occurrence of "amount" replaced
            // by the string form of the final amount.
            try {
                /*-Generating QR-CODE image*/
                Bitmap bitmap = qrCodeGenerator.generate();
                ivBarCode.setImageBitmap(bitmap);

            } catch (WriterException e) {
                // If encoding fails, the stack trace is printed and the image view stays empty.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a new order marked as paid with payment_mode 4. It builds the common amount fields,
     * adds delivery, extra charge and tax data where they apply, then calls finalOrder.
     */
    private void createFinalOrder() {

        Gson gson = new GsonBuilder().create();
        // The line items go to the server as JSON array text inside a single form parameter.
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);

        RequestParams requestParams =
                new RequestParams.Builder()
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
                        .addParam("order_items", "" + orderItemsArray)
                        .build();
        // Delivery orders also need customer data, and customerInfo and its selected address must
        // be non-null here. A known customer with a saved address (address id not -1 and customer
        // id above 0) is sent by ids. A known customer without a saved address sends the address
        // fields. Any other customer, including one with a saved address but id 0 or less, is sent
        // by phone and address fields.
        if (orderMode == 2) {
            requestParams.getParams().put("delivery_mode", deliveryMode);
            if (customerInfo.getSelectedAddress().getAddressId() != -1 && customerInfo.getCustomerId() > 0) {
                requestParams.getParams().put("customer_id", String.valueOf(customerInfo.getCustomerId()));
                requestParams.getParams().put("address_id", String.valueOf(customerInfo.getSelectedAddress().getAddressId()));
                requestParams.getParams().put("customer_name", customerInfo.getCustomerName());

            } else {
                if (customerInfo.getCustomerId() > 0) {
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

        }

        // The extra_charges key is added only when there are charges, so an empty list leaves it
        // out of the request.
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extra_charges = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extra_charges);
            requestParams.getParams().put("extra_charges", String.valueOf(extra_charges));
        }

        // tax_applied follows the same rule. The list is serialized twice, once for the log and
        // once for the request.
        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            requestParams.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }

        // The access token is left out of the logged parameters
        Map<String, ?> loggedParams = new HashMap<>(requestParams.getParams());
        // The copy lets the token be removed from the log output without changing the map that is
        // sent.
        loggedParams.remove("access_token");
        AppLogger.logVerbose("map = ", loggedParams.toString());
        RetrofitClient.getApi().finalOrder(requestParams.getParams()).enqueue(new ApiCallback<FinalOrderResponse>(getActivity(), true, true) {
            @Override
            public void onSuccess(FinalOrderResponse response) {

                // The new record id comes from the server response, because orderId is still -1 on
                // this path.
                Intent intent = new Intent(getActivity(), PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", getString(R.string.upi));
                intent.putExtra("recordId", response.getData().getRecordId());
                intent.putExtra("paymentData", paymentData);
                // The completion screen is started and the host activity is finished right away
                // with RESULT_OK and an empty intent.
                startActivityForResult(intent, 100);

                Intent intent2 = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent2);
                getActivity().finish();

            }

            // Failures do nothing here, so the screen stays open and the user can press the button
            // again.
            @Override
            public void onError(ErrorResponse errorResponse) {

            }
        });
    }

    /**
     * Records payment on an existing order through editOrder, sending record_id and the same
     * amount fields as createFinalOrder. The paymentMode argument only decides whether
     * transaction_id is added; the request always sends payment_mode 4.
     */
    private void updateOrderPayment(String transactionId, int paymentMode) {
        Gson gson = new GsonBuilder().create();
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("record_id", orderId)
                .addParam("order_mode", orderMode)
                .addParam("payment_status", 1)
                .addParam("payment_mode", 4)
                .addParam("final_amount", paymentData.getFinalAmount())
                .addParam("tax_amount", paymentData.getTaxAmount())
                .addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount())
                .addParam("discount_amount", paymentData.getDiscountAmount())
                .addParam("discount_percent", paymentData.getDiscountPercent())
                .addParam("order_items", "" + orderItemsArray)
                .build();

        // Only mode 2 adds transaction_id. The button passes 1, so the empty id is never sent.
        if (paymentMode == 2) {

            requestParams.getParams().put("transaction_id", transactionId);
        }

        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extra_charges = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extra_charges);

            requestParams.getParams().put("extra_charges", String.valueOf(extra_charges));
        }

        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            requestParams.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }
        // The access token is left out of the logged parameters
        Map<String, ?> loggedParams = new HashMap<>(requestParams.getParams());
        loggedParams.remove("access_token");
        AppLogger.logVerbose("map = ", loggedParams.toString());
        // The response body is not read. The completion screen gets orderId as the record id, and
        // unlike the create path it also gets deliveryMode.
        RetrofitClient.getApi().editOrder(requestParams.getParams()).enqueue(new ApiCallback<ApiResponse>(getActivity(), true, true) {
            @Override
            public void onSuccess(ApiResponse response) {
                Intent intent = new Intent(getActivity(), PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", getString(R.string.upi));
                intent.putExtra("recordId", orderId);
                intent.putExtra("paymentData", paymentData);
                intent.putExtra("deliveryMode", deliveryMode);
                startActivityForResult(intent, 100);

                Intent intent2 = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent2);
                getActivity().finish();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement UpiQrListener throws a RuntimeException,
        // so every host activity must implement it.
        if (context instanceof UpiQrListener) {
            mListener = (UpiQrListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding the activity after it detaches.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Has no methods. A host only needs to implement it to pass the check in onAttach.
     */
    public interface UpiQrListener {
    }
}
