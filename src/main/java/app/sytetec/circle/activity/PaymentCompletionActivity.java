/*
 * Shows the amount of a recorded payment, how it was paid and the record id as the order number,
 * and closes with RESULT_OK on New sale.
 */
package app.sytetec.circle.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.models.PaymentData;

/**
 * Confirms a recorded payment: the amount, how it was paid and the order it belongs to. "New
 * sale" closes it with RESULT_OK.
 */
public class PaymentCompletionActivity extends AbstractDodoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_payment_completion);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.circle_payment_complete), false);
        // Reads the extras paymentData, paymentMode (shown upper-cased) and recordId (-1 when
        // absent).
        PaymentData paymentData = getIntent().getParcelableExtra("paymentData");
        ((TextView) findViewById(R.id.tvAmount)).setText(getString(R.string.currency_symbol) + amountFormat.format(paymentData.getFinalAmount()));
        ((TextView) findViewById(R.id.tvPaymentMode)).setText(getString(R.string.circle_paid_via, getIntent().getStringExtra("paymentMode").toUpperCase()));
        ((TextView) findViewById(R.id.tvOrderId)).setText(getString(R.string.circle_order_number, String.valueOf(getIntent().getIntExtra("recordId", -1))));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNewSale) {
            // The RESULT_OK goes back to whichever screen started this one for a result.
            setResult(RESULT_OK);
            finish();
        } else {
            super.onClick(view);
        }
    }
}
