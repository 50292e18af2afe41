package app.sytetec.apis;

import android.app.Activity;

import java.util.HashMap;

/**
 * Starts or stops the restaurant taking new orders. Placeholder until the restaurant-orders work brings the
 * call: it changes nothing and reports an error.
 */
public class ActivationApi {

    private final ActivationListener listener;

    public ActivationApi(Activity activity, ActivationListener listener) {
        this.listener = listener;
    }

    public void activate(boolean showLoader, HashMap<String, String> params) {
        listener.onActivationError();
        listener.onComplete();
    }

    public interface ActivationListener {
        void onActivated(boolean success);

        void onActivationError();

        void onComplete();

        void onRetry();
    }
}
