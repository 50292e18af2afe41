package app.sytetec.apis;

import android.app.Activity;
import android.view.View;

/**
 * Paytm balance check. Placeholder until the wallet work brings the call: it only reports completion.
 */
public class PaytmBalanceApi {

    private final PaytmBalanceListener listener;

    public PaytmBalanceApi(Activity activity, PaytmBalanceListener listener) {
        this.listener = listener;
    }

    public void checkBalance(boolean showLoader) {
        listener.onComplete();
    }

    public interface PaytmBalanceListener {
        default void onSuccess() {
        }

        default void onViewReady(View view) {
        }

        default void onFailure() {
        }

        default void onComplete() {
        }

        default void onRetry() {
        }
    }
}
