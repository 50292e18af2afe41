/*
 * Sends one restaurant-profile update built by the caller and reports the outcome through
 * ActivationListener. Without network it shows a retry dialog instead, where Retry calls onRetry,
 * leaving the caller to send the request again, and Cancel calls onActivationError. With network
 * it may show a loader, parses the raw body, lets handleAuthError take auth problems, and compares
 * flag with ACTION_COMPLETE.
 */
package app.sytetec.apis;

import android.app.Activity;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Starts or stops the restaurant taking new orders (activation_status 1 or 2). A completed flag
 * calls onActivated(true); any other answer or a failed call shows the message and calls
 * onActivationError. onComplete follows every answer; onRetry comes from the no-network dialog.
 */
public class ActivationApi {

    /**
     * Tag under which the raw response is logged.
     */
    private final String TAG = ActivationApi.class.getSimpleName();
    private Activity activity;
    private ActivationListener listener;

    public interface ActivationListener {
        void onActivated(boolean success);

        void onActivationError();

        void onComplete();

        void onRetry();
    }

    public ActivationApi(Activity activity, ActivationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * params goes unchanged to updateRestaurantProfile, so the caller chooses every field;
     * showLoader only decides whether a loading dialog appears.
     */
    public void activate(final boolean showLoader, HashMap<String, String> params) {
        if (!DodoApplication.getInstance().isNetworkAvailable()) {
            AlertDialogBuilder.with(activity)
                    .setMessage(activity.getString(R.string.no_internet_connection_retry))
                    .setNegativeText(activity.getString(R.string.cancel))
                    .setPositiveText(activity.getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            listener.onRetry();
                        }

                        @Override
                        public void onNegativeClick() {
                            listener.onActivationError();
                        }
                    }).show();
            // Returning here means no request, no loader and no onComplete; the only callback
            // comes from the button the user picks.
            return;
        }
        // dismissLoadingDialog is still called on every answer, even when no loader was shown.
        if (showLoader) {
            DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        }
        ApiClient.getMenusApiService().updateRestaurantProfile(params, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogUtils.dismissLoadingDialog();
                String result = new String(((TypedByteArray) response.getBody()).getBytes());
                AppLogger.logDebug(TAG, "activation response = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When handleAuthError takes the answer, neither onActivated nor
                    // onActivationError is called, only onComplete.
                    if (!SplashNewActivity.handleAuthError(activity, jsonObject)) {
                        // A missing flag counts as not completed and takes the error branch, so
                        // onActivated is only ever called with true.
                        if (jsonObject.has("flag") && jsonObject.getInt("flag") == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                            listener.onActivated(true);
                        } else {
                            DialogUtils.showAlertDialog(activity, "", VendorDataParser.getErrorMessage(jsonObject));
                            listener.onActivationError();
                        }
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON reports an error without showing a dialog.
                    e.printStackTrace();
                    listener.onActivationError();
                }
                // Reached after every success callback, whether or not parsing worked, and after
                // onActivated or onActivationError.
                listener.onComplete();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request shows the connection-lost dialog and reports an error;
                // onComplete is not called on this path.
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showAlertDialog(activity, "", activity.getString(R.string.dialog_error_connection_lost));
                listener.onActivationError();
            }
        });
    }
}
