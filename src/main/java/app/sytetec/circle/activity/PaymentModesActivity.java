/*
 * Shows a payment-method picker for an order and hands the chosen method to a follow-up screen,
 * whose success it passes back to its own caller. onCreate reads the order extras first, then
 * builds the list of method labels from the session's business control statuses, then binds the
 * views. The grid and the amount label depend on that list and on paymentData. Tapping a method
 * sends the order extras to RecordPaymentActivity, InitiatePaymentActivity or UpiPaymentActivity,
 * depending on the statuses and on the Paytm, UPI, MobiKwik or Freecharge QR and URL data held in
 * the session's login response.
 */
package app.sytetec.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.adapter.PaymentModeAdapter;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.status.StatusTypes;

import java.util.ArrayList;

public class PaymentModesActivity extends AbstractDodoActivity implements StatusTypes {
    private GridView gridPaymentGateways;
    private PaymentData paymentData;

    private TextView tvAmount;
    private PaymentModeAdapter paymentGridAdapter;
    /**
     * These defaults match the fallbacks in readIntentExtras, so they hold whenever the launching
     * intent carries no such extra.
     */
    private int orderMode = 1;
    private int orderId = -1;

    /**
     * One request code serves every child screen started here, and onActivityResult checks only
     * this code.
     */
    private final int PAYMENT_SUCCESSFUL = 100;
    /**
     * The grid shows this list in the order buildPaymentOptions appends to it.
     */
    private ArrayList<String> paymentGridItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_payment_modes);

        // This order is required: initViews reads paymentData and hands paymentGridItemList to the
        // adapter, so both must be filled before it runs.
        readIntentExtras();
        buildPaymentOptions();
        initViews();
    }

    private void initViews() {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), DodoApplication.getInstance().paymentViaPrefix);

        tvAmount = (TextView) findViewById(R.id.tvAmount);
        // This needs the paymentData extra, because getFinalAmount is called on it with no null
        // check. The formatting comes from the inherited amountFormat.
        tvAmount.setText(Html.fromHtml("<font color=#274BA0>"+getString(R.string.total_amount_caps)+"</font><font color=#274BA0><b>"+getString(R.string.currency_symbol)
                +amountFormat.format(paymentData.getFinalAmount())+"</b></font>"));
        gridPaymentGateways = (GridView) findViewById(R.id.gridPaymentGateways);
        // The adapter gets the list that buildPaymentOptions already filled, so later changes to
        // the statuses do not refresh the grid.
        paymentGridAdapter = new PaymentModeAdapter(getApplicationContext(),this,paymentGridItemList);
        gridPaymentGateways.setAdapter(paymentGridAdapter);
        paymentGridAdapter.setOnPaymentListener(new PaymentModeAdapter.OnPaymentListener() {
            @Override
            public void onPaymentSelected(String name) {
                // Both intents get the same order, payment, delivery and customer extras up front,
                // but a selection starts at most one of them. The paymentMode extra is added only
                // once a branch picks one.
                Intent intent = new Intent(PaymentModesActivity.this, RecordPaymentActivity.class);
                intent.putExtra("orderMode", orderMode);
                intent.putExtra("orderId", orderId);
                intent.putExtra("paymentData", paymentData);
                intent.putExtra("deliveryMode",getIntent().getStringExtra("deliveryMode"));
                intent.putExtra("customerInfo",(Parcelable) getIntent().getParcelableExtra("customerInfo"));

                Intent intent6 = new Intent(PaymentModesActivity.this, InitiatePaymentActivity.class);
                intent6.putExtra("orderMode", orderMode);
                intent6.putExtra("orderId", orderId);
                intent6.putExtra("paymentData", paymentData);
                intent6.putExtra("deliveryMode",getIntent().getStringExtra("deliveryMode"));
                intent6.putExtra("customerInfo",(Parcelable) getIntent().getParcelableExtra("customerInfo"));

                // Dispatch matches the exact lowercase literals below. A name that matches none of
                // them starts no activity.
                switch (name){
                    case "cash":
                        intent.putExtra("paymentMode",getString(R.string.cash));
                        startActivityForResult(intent, PAYMENT_SUCCESSFUL);
                        break;

                    case "card":
                        intent.putExtra("paymentMode",getString(R.string.card));
                        startActivityForResult(intent, PAYMENT_SUCCESSFUL);
                        break;

                    case "paytm":
                        // Picking this entry leads to InitiatePaymentActivity only when status 0
                        // or 4 is zero and a Paytm QR or URL is non-null. For example, if only
                        // status 8 is zero, buildPaymentOptions still lists Paytm, but the tap
                        // falls through to RecordPaymentActivity with paymentMode set to the Paytm
                        // label.
                        if((SessionStore.getBusinessControlStatuses().get(0)==0
                                || SessionStore.getBusinessControlStatuses().get(4)==0)
                                && (SessionStore.getLoginResponse().getData().getPaymentQr().getPaytm()!=null
                                || SessionStore.getLoginResponse().getData().getPaymentUrl().getPaytm()!=null)){
                            intent6.putExtra("paymentMode",getString(R.string.paytm));
                            startActivityForResult(intent6,PAYMENT_SUCCESSFUL);
                        }else {
                            intent.putExtra("paymentMode",getString(R.string.paytm));
                            startActivityForResult(intent, PAYMENT_SUCCESSFUL);
                        }
                        break;

                    case "upi":
                        // Unlike the other wallet branches, the UPI route builds its own intent
                        // for UpiPaymentActivity and sets no paymentMode extra. The fallback path
                        // does set one, to the UPI label.
                        if((SessionStore.getBusinessControlStatuses().get(3)==0
                                || SessionStore.getBusinessControlStatuses().get(7)==0)
                                && (SessionStore.getLoginResponse().getData().getPaymentQr().getUpi()!=null
                                || SessionStore.getLoginResponse().getData().getPaymentUrl().getUpi()!=null)){
                            Intent intent5 = new Intent(PaymentModesActivity.this, UpiPaymentActivity.class);
                            intent5.putExtra("orderMode", orderMode);
                            intent5.putExtra("orderId", orderId);
                            intent5.putExtra("paymentData", paymentData);
                            intent5.putExtra("deliveryMode",getIntent().getStringExtra("deliveryMode"));
                            intent5.putExtra("customerInfo",(Parcelable) getIntent().getParcelableExtra("customerInfo"));

                            startActivityForResult(intent5, PAYMENT_SUCCESSFUL);
                        }else {
                            intent.putExtra("paymentMode",getString(R.string.upi));
                            startActivityForResult(intent, PAYMENT_SUCCESSFUL);
                        }
                        break;

                    case "mobikwik":
                        // This uses the same rule as Paytm, with statuses 1 and 5 and the
                        // session's getMobiqwik QR and URL fields.
                        if((SessionStore.getBusinessControlStatuses().get(1)==0
                                || SessionStore.getBusinessControlStatuses().get(5)==0)
                                && (SessionStore.getLoginResponse().getData().getPaymentQr().getMobiqwik()!=null
                                || SessionStore.getLoginResponse().getData().getPaymentUrl().getMobiqwik()!=null)){
                            intent6.putExtra("paymentMode",getString(R.string.mobikwik));
                            startActivityForResult(intent6,PAYMENT_SUCCESSFUL);
                        }else {
                            intent.putExtra("paymentMode",getString(R.string.mobikwik));
                            startActivityForResult(intent, PAYMENT_SUCCESSFUL);
                        }
                        break;

                    case "freecharge":
                        // This uses the same rule as Paytm, with statuses 2 and 6 and the
                        // Freecharge QR and URL fields.
                        if((SessionStore.getBusinessControlStatuses().get(2)==0
                                || SessionStore.getBusinessControlStatuses().get(6)==0)
                                && (SessionStore.getLoginResponse().getData().getPaymentQr().getFreecharge()!=null
                                || SessionStore.getLoginResponse().getData().getPaymentUrl().getFreecharge()!=null)){
                            intent6.putExtra("paymentMode",getString(R.string.freecharge));
                            startActivityForResult(intent6,PAYMENT_SUCCESSFUL);
                        }else {
                            intent.putExtra("paymentMode",getString(R.string.freecharge));
                            startActivityForResult(intent, PAYMENT_SUCCESSFUL);
                        }
                        break;
                }
            }
        });
    }

    private void buildPaymentOptions() {

        // A method is listed when its status value equals zero. Cash and card each depend on a
        // single status, 12 and 13.
        if (SessionStore.getBusinessControlStatuses().get(12)==0)
            paymentGridItemList.add(getString(R.string.cash));

        if (SessionStore.getBusinessControlStatuses().get(13)==0)
            paymentGridItemList.add(getString(R.string.card));

        // Each wallet is listed if any of three statuses is zero. For example, Paytm uses 8, 0 and
        // 4. The onPaymentSelected checks test only the last two of these, so a wallet listed
        // through its first status alone is always recorded through RecordPaymentActivity.
        if (SessionStore.getBusinessControlStatuses().get(8)==0
                || SessionStore.getBusinessControlStatuses().get(0)==0
                || SessionStore.getBusinessControlStatuses().get(4)==0)
            paymentGridItemList.add(getString(R.string.paytm));

        if (SessionStore.getBusinessControlStatuses().get(11)==0
                || SessionStore.getBusinessControlStatuses().get(3)==0
                || SessionStore.getBusinessControlStatuses().get(7)==0)
            paymentGridItemList.add(getString(R.string.upi));

        if (SessionStore.getBusinessControlStatuses().get(9)==0
                || SessionStore.getBusinessControlStatuses().get(1)==0
                || SessionStore.getBusinessControlStatuses().get(5)==0)
            paymentGridItemList.add(getString(R.string.mobikwik));

        if (SessionStore.getBusinessControlStatuses().get(10)==0
                || SessionStore.getBusinessControlStatuses().get(2)==0
                || SessionStore.getBusinessControlStatuses().get(6)==0)
            paymentGridItemList.add(getString(R.string.freecharge));
    }

    private void readIntentExtras() {
        // If an extra is missing, orderMode falls back to 1, orderId to -1, and paymentData to
        // null.
        orderMode = getIntent().getIntExtra("orderMode", 1);
        orderId = getIntent().getIntExtra("orderId", -1);
        paymentData = getIntent().getParcelableExtra("paymentData");
    }

    @Override
    public void onClick(View v) {
        // Only the ivBack id is handled. Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from any child started with this code is passed to this activity's caller as
        // RESULT_OK with an empty intent, and the picker closes. Any other result keeps the picker
        // open so another method can be chosen.
        if (requestCode == PAYMENT_SUCCESSFUL && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
