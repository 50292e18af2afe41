/*
 * Shows a QR code for the chosen wallet payment mode next to the formatted order amount, then
 * records that payment with the backend when the button is tapped. The caller must call
 * setOrderDetails before the view is created, because onViewCreated reads the payment mode and
 * amount straight away. It then picks the QR source from session flags and wires the record
 * button. A tap either creates a new order or edits an existing one, depending on orderId. Both
 * paths build form parameters from paymentData and the session, enqueue a Retrofit call, and on
 * success open the completion screen and finish the host activity with RESULT_OK.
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
 * Implements StatusTypes only for its shared constants. The host activity must implement
 * FragmentInteractionListener, or onAttach throws.
 */
public class QRPaymentFragment extends AbstractDodoFragment implements StatusTypes {

    /**
     * Has no methods, so it acts only as a marker that onAttach checks on the host context.
     */
    public interface FragmentInteractionListener {
    }

    /**
     * When this is 2, submitFinalOrder adds delivery_mode and the customer and address fields. Any
     * other value sends only the payment fields.
     */
    private int orderMode = 1;
    private String paymentMode;
    private PaymentData paymentData;
    private Customer customerInfo;
    private ImageView ivBarCode;
    private Button btnRecordPayment;
    private TextView tvAmount;
    private FragmentInteractionListener mListener;
    /**
     * -1 is the sentinel for a new order, so the button calls submitFinalOrder. Any other value is
     * sent as record_id through editExistingOrder.
     */
    private int orderId = -1;
    private String deliveryMode;
    /**
     * Compared against the request code in onActivityResult.
     */
    private final int PAYMENT_COMPLETE = 200;
    /**
     * Always prints two decimals with comma grouping, so 1234.5 becomes "1,234.50" and 0.5 becomes
     * "0.50".
     */
    private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");
    /**
     * Only stores the values and draws nothing. Call it before the fragment's view is created,
     * since onViewCreated dereferences paymentMode and paymentData.
     */
    public void setOrderDetails(int orderMode,int orderId, String paymentMode, Customer customerInfo, PaymentData paymentData,String deliveryMode) {
        this.orderMode = orderMode;
        this.orderId = orderId;
        this.paymentMode = paymentMode;
        this.customerInfo = customerInfo;
        this.paymentData = paymentData;
        this.deliveryMode=deliveryMode;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passes false so the inflater does not attach the view to the container, because the
        // fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.circle_fragment_qrpayment, container, false);

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ivBarCode = rootView.findViewById(R.id.ivBarCode);
        btnRecordPayment = rootView.findViewById(R.id.btnRecordPayment);
        tvAmount = rootView.findViewById(R.id.tvAmount);
        // The currency symbol comes from a string resource and is put in front of the formatted
        // final amount.
        tvAmount.setText(getString(R.string.currency_symbol) + numberFormat.format(paymentData.getFinalAmount()));
        // Matching is done on the lower-cased mode. A mode that matches no case, such as any value
        // other than these three, shows no QR, but the record button is still wired below.
        switch (paymentMode.toLowerCase()) {

            case "paytm":
                // Each wallet reads its own index in the business control status list: paytm uses
                // 0, mobikwik 1 and freecharge 2. A status of 0 loads a ready-made QR image from
                // the login response's QR URL. Any other status draws a QR locally from the login
                // response's payment URL text.
                if(SessionStore.getBusinessControlStatuses().get(0).intValue() == 0) {
                    AppLogger.logInfo("paytm","=="+SessionStore.getLoginResponse().getData().getPaymentQr().getPaytm());
                    loadQrImage(SessionStore.getLoginResponse().getData().getPaymentQr().getPaytm());
                }else {
                    showQrFromText(SessionStore.getLoginResponse().getData().getPaymentUrl().getPaytm());
                }
                break;
            case "freecharge":
                if(SessionStore.getBusinessControlStatuses().get(2).intValue() == 0) {
                    loadQrImage(SessionStore.getLoginResponse().getData().getPaymentQr().getFreecharge());
                }else {
                    showQrFromText(SessionStore.getLoginResponse().getData().getPaymentUrl().getFreecharge());
                }
                break;
            case "mobikwik":
                if(SessionStore.getBusinessControlStatuses().get(1).intValue() == 0) {
                    loadQrImage(SessionStore.getLoginResponse().getData().getPaymentQr().getMobiqwik());
                }else {
                    showQrFromText(SessionStore.getLoginResponse().getData().getPaymentUrl().getMobiqwik());
                }
                break;

        }
        setupRecordButton();
    }


    /**
     * Encodes the given text as a QR bitmap sized from the current display and shows it in
     * ivBarCode. If encoding fails, the stack trace is printed and the image view keeps whatever
     * it showed before.
     */
    private void showQrFromText(String contents){
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // Uses three quarters of the shorter screen side, so a 1080 x 1920 display gives 1080 * 3
        // / 4 = 810 pixels. Integer division truncates.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        //Encode with a QR Code image
        QrCodeGenerator qrCodeEncoder = new QrCodeGenerator(contents,
                null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                smallerDimension);
        try {
            Bitmap bitmap = qrCodeEncoder.generate();
            ivBarCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picasso downloads the image asynchronously and sets it into ivBarCode when it arrives.
     */
    private void loadQrImage(String imageUrl){
        Picasso.with(getActivity()).load(imageUrl).into(ivBarCode);
    }

    /**
     * Creates a new order for a payment that has already been taken. payment_status is always sent
     * as 1 and note as an empty string.
     */
    private void submitFinalOrder() {
        Gson gson = new GsonBuilder().create();
        // The charge list is serialized to a Gson tree and sent as its JSON text under
        // order_items.
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);
        // Numeric values go through addParam as they are. The business id is turned into a string
        // by string concatenation.
        RequestParams.Builder finalOrderRequestParamsBuilder = new RequestParams.Builder().addParam("access_token", SessionStore.getAccessToken()).addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("order_mode", orderMode).addParam("payment_status", 1).addParam("payment_mode", getPaymentModeCode()).addParam("note", "")
                .addParam("final_amount", paymentData.getFinalAmount()).addParam("tax_amount", paymentData.getTaxAmount()).addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount()).addParam("discount_amount", paymentData.getDiscountAmount()).addParam("discount_percent", paymentData.getDiscountPercent()).addParam("order_items", "" + orderItemsArray);
        RequestParams finalOrderRequestParams = finalOrderRequestParamsBuilder.build();
        // Extra charges and applied taxes are added to the map returned by getParams() only when
        // their lists are non-empty, so empty lists leave those keys out of the request.
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraCharges = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraCharges);
            finalOrderRequestParams.getParams().put("extra_charges", String.valueOf(extraCharges));
        }
        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            finalOrderRequestParams.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }
        // For order mode 2 the customer fields depend on which ids are known. For example,
        // customer 7 with address 3 sends only customer_id, address_id and customer_name.
        if (orderMode == 2) {
            finalOrderRequestParams.getParams().put("delivery_mode", deliveryMode);
            if (customerInfo.getSelectedAddress().getAddressId() != -1 && customerInfo.getCustomerId() > 0) {
                finalOrderRequestParams.getParams().put("customer_id", String.valueOf(customerInfo.getCustomerId()));
                finalOrderRequestParams.getParams().put("address_id", String.valueOf(customerInfo.getSelectedAddress().getAddressId()));
                finalOrderRequestParams.getParams().put("customer_name", customerInfo.getCustomerName());
            } else if (customerInfo.getCustomerId() > 0) {
                finalOrderRequestParams.getParams().put("customer_id", String.valueOf(customerInfo.getCustomerId()));
                finalOrderRequestParams.getParams().put("customer_name", customerInfo.getCustomerName());
                finalOrderRequestParams.getParams().put("house_no", customerInfo.getSelectedAddress().getHouseNo());
                finalOrderRequestParams.getParams().put("address", customerInfo.getSelectedAddress().getAddress());
                finalOrderRequestParams.getParams().put("landmark", customerInfo.getSelectedAddress().getLandmark());
            } else {
                finalOrderRequestParams.getParams().put("customer_phone", customerInfo.getCustomerPhone());
                finalOrderRequestParams.getParams().put("customer_name", customerInfo.getCustomerName());
                finalOrderRequestParams.getParams().put("house_no", customerInfo.getSelectedAddress().getHouseNo());
                finalOrderRequestParams.getParams().put("address", customerInfo.getSelectedAddress().getAddress());
                finalOrderRequestParams.getParams().put("landmark", customerInfo.getSelectedAddress().getLandmark());
            }
        }
        // the access token is kept out of the log
        Map<String, Object> loggedParams = new HashMap<String, Object>(finalOrderRequestParams.getParams());
        // The removal acts only on the HashMap copy, so the request map still carries the token.
        loggedParams.remove("access_token");
        AppLogger.logVerbose("map = ", loggedParams.toString());
        // The same getParams() map, including the entries put after build, is what is sent. The
        // ApiCallback is given the activity and two true flags.
        RetrofitClient.getApi().finalOrder(finalOrderRequestParams.getParams()).enqueue(new ApiCallback<FinalOrderResponse>(getActivity(), true, true) {
            @Override
            public void onSuccess(FinalOrderResponse response) {
                Intent intent = new Intent(QRPaymentFragment.this.getActivity(), PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", paymentMode);
                intent.putExtra("recordId", response.getData().getRecordId());
                intent.putExtra("paymentData", paymentData);
                // Starts the completion screen with request code 100, then immediately sets
                // RESULT_OK on the host activity and finishes it.
                startActivityForResult(intent, 100);
                Intent sendIntent = new Intent();
                QRPaymentFragment.this.getActivity().setResult(Activity.RESULT_OK, sendIntent);
                QRPaymentFragment.this.getActivity().finish();
            }

            @Override
            public void onError(ErrorResponse response) {
            }
        });
    }

    /**
     * Mirrors submitFinalOrder, but adds record_id = orderId, sends no note, and adds no delivery
     * or customer fields whatever the order mode. payment_status is fixed at 1.
     */
    private void editExistingOrder(int paymentStatus, String note) {
        Gson gson = new GsonBuilder().create();
        JsonArray orderItemsArray = gson.toJsonTree(paymentData.getChargeDataArrayList()).getAsJsonArray();
        AppLogger.logInfo("orderItemsArray", "==" + orderItemsArray);
        RequestParams.Builder finalOrderRequestParamsBuilder = new RequestParams.Builder().addParam("access_token", SessionStore.getAccessToken()).addParam("business_id", "" + SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("record_id", orderId).addParam("order_mode", orderMode).addParam("payment_status", 1).addParam("payment_mode", getPaymentModeCode())
                .addParam("final_amount", paymentData.getFinalAmount()).addParam("tax_amount", paymentData.getTaxAmount()).addParam("original_amount", paymentData.getOriginalAmount())
                .addParam("total_discount_amount", paymentData.getTotalDiscountAmount()).addParam("discount_amount", paymentData.getDiscountAmount()).addParam("discount_percent", paymentData.getDiscountPercent()).addParam("order_items", "" + orderItemsArray);
        RequestParams finalOrderRequestParams = finalOrderRequestParamsBuilder.build();
        if (paymentData.getExtraCharges().size() > 0) {
            JsonArray extraCharges = gson.toJsonTree(paymentData.getExtraCharges()).getAsJsonArray();
            AppLogger.logInfo("extra_charges", "==" + extraCharges);
            finalOrderRequestParams.getParams().put("extra_charges", String.valueOf(extraCharges));
        }
        if (paymentData.getTaxArrayList().size() > 0) {
            AppLogger.logInfo("tax_applied", "==" + gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray());
            finalOrderRequestParams.getParams().put("tax_applied", String.valueOf(gson.toJsonTree(paymentData.getTaxArrayList()).getAsJsonArray()));
        }
        // the access token is kept out of the log
        Map<String, Object> loggedParams = new HashMap<String, Object>(finalOrderRequestParams.getParams());
        loggedParams.remove("access_token");
        AppLogger.logVerbose("map = ", loggedParams.toString());
        // The edit endpoint replies with a plain ApiResponse, so the record id passed on comes
        // from orderId rather than from the response.
        RetrofitClient.getApi().editOrder(finalOrderRequestParams.getParams()).enqueue(new ApiCallback<ApiResponse>(getActivity(), true, true) {
            @Override
            public void onSuccess(ApiResponse response) {
                Intent intent = new Intent(QRPaymentFragment.this.getActivity(), PaymentCompletionActivity.class);
                intent.putExtra("paymentMode", paymentMode);
                intent.putExtra("recordId", orderId);
                intent.putExtra("paymentData", paymentData);
                // Unlike the create path, this path also passes deliveryMode to the completion
                // screen.
                intent.putExtra("deliveryMode",deliveryMode);
                startActivityForResult(intent, 100);
                Intent sendIntent = new Intent();
                QRPaymentFragment.this.getActivity().setResult(Activity.RESULT_OK, sendIntent);
                QRPaymentFragment.this.getActivity().finish();
            }

            @Override
            public void onError(ErrorResponse response) {
            }
        });
    }


    /**
     * Maps the mode to a numeric code by case-insensitive comparison with string resources: paytm
     * is 1, freecharge 2, mobikwik 3 and upi 4.
     */
    private int getPaymentModeCode() {
        if (paymentMode.equalsIgnoreCase(getString(R.string.paytm))) {
            return 1;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.freecharge))) {
            return 2;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.mobikwik))) {
            return 3;
        } else if (paymentMode.equalsIgnoreCase(getString(R.string.upi))) {
            return 4;
        }
        // Any mode that matches none of the four resources falls through to 5.
        return 5;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code PAYMENT_COMPLETE, a result of RESULT_OK or 1 is passed up unchanged to
        // the host activity, which then finishes. Other codes and results are ignored.
        if (requestCode == PAYMENT_COMPLETE && resultCode == Activity.RESULT_OK) {
            AppLogger.logInfo("PAYMENT_COMPLETE", "onActivityResult");
            Intent sendIntent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, sendIntent);
            getActivity().finish();
        }else if(requestCode == PAYMENT_COMPLETE && resultCode == 1){
            Intent sendIntent = new Intent();
            getActivity().setResult(1, sendIntent);
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement the marker interface, so a wrong
        // host fails immediately.
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so the detached fragment no longer holds its host activity.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupRecordButton(){
        btnRecordPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same sentinel from setOrderDetails chooses create or edit. Edit is always
                // called with status 1 and an empty note.
                if(orderId == -1) {
                    submitFinalOrder();
                }else {
                    editExistingOrder(1,"");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
