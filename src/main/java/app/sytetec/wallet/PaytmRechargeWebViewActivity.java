package app.sytetec.wallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.sytetec.R;

/**
 * The payment page of a recharge (type 0: PayU, 1: Paytm add money). It loads the page the server
 * named (post_data) and ends when the page goes to the success URL (post_data_surl: result code
 * SUCCESS) or the failure URL (post_data_furl: FAILURE). Back ends it with INIT: cancelled.
 */
public class PaytmRechargeWebViewActivity extends AppCompatActivity {

    private String successUrl, failureUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_web_view);
        successUrl = getIntent().getStringExtra("post_data_surl");
        failureUrl = getIntent().getStringExtra("post_data_furl");
        ((TextView) findViewById(R.id.recharge_web_title))
                .setText(getIntent().getIntExtra("type", 0) == 1 ? R.string.wallet_paytm_page : R.string.wallet_payu_page);
        WebView webView = (WebView) findViewById(R.id.recharge_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(successUrl)) {
                    finishWith(OperationStatus.SUCCESS);
                } else if (url.startsWith(failureUrl)) {
                    finishWith(OperationStatus.FAILURE);
                } else {
                    return false;
                }
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("post_data"));
    }

    private void finishWith(OperationStatus status) {
        setResult(status.getOrdinal());
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(OperationStatus.INIT);
    }
}
