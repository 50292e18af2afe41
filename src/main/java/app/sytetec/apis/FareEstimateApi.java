/*
 * Sends a fare-estimate request when the device reports a connected network, and reports back
 * through a FareEstimateCallback. The typed response from Retrofit is paired with a JSON parse of
 * the raw body. After the auth-error check, a status equal to ACTION_COMPLETE passes the typed
 * response to onSuccess, while any other status or a parse failure passes null, followed by
 * onComplete. Transport failures, no network and exceptions while sending call onError, and the
 * no-internet dialog's Retry hands control back through onRetry.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.FareEstimateModel;
import app.sytetec.retrofit.model.FareEstimateResponse;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FareEstimateApi {
    private Activity activity;
    private FareEstimateCallback callback;
    private final String TAG = FareEstimateApi.class.getSimpleName();

    public FareEstimateApi(Activity activity, FareEstimateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * ConnectivityManager returns null when there is no active network, so both that case and a
     * disconnected network give false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void fetchFareEstimate(FareEstimateModel fareEstimate) {

        try {
            if (isNetworkAvailable()) {

                ApiClient.getApiService().fareEstimate(fareEstimate, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleSuccess((FareEstimateResponse) o, response);
                    }

                    public void handleSuccess(FareEstimateResponse fareEstimateResponse, Response response) {
                        // The body is read again as raw bytes, cast to TypedByteArray, so JSON
                        // keys can be checked alongside the typed object.
                        String content = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "findUserData response = " + content);
                        try {
                            JSONObject jObj = new JSONObject(content);
                            VendorDataParser.getErrorMessage(jObj);
                            // getInt throws when status is missing or not a number, which reaches
                            // the catch and yields onSuccess(null).
                            int status = jObj.getInt("status");

                            // When handleAuthError returns true neither onSuccess call is made,
                            // yet onComplete still runs below.
                            if (!SplashNewActivity.handleAuthError(activity, jObj)) {
                                if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == status) {
                                    callback.onSuccess(fareEstimateResponse);
                                } else {
                                    callback.onSuccess(null);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onSuccess(null);
                        }

                        // Follows the try block whichever branch ran, so callers see onSuccess
                        // then onComplete; the failure path gives onError only.
                        callback.onComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "" + error.toString());
                        callback.onError();
                    }
                });
            } else {
                // onError comes before the dialog so the caller can reset its state; Retry does
                // not resend, it only calls onRetry.
                callback.onError();
                showNoInternetDialog();
            }
        } catch (Exception e) {
            callback.onError();
            e.printStackTrace();
        }
    }

    private void showNoInternetDialog() {
        AlertDialogBuilder.with(activity)
                .setMessage(activity.getString(R.string.no_internet_connection_retry))
                .setNegativeButtonText(activity.getString(R.string.cancel))
                .setPositiveButtonText(activity.getString(R.string.retry))
                .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        callback.onRetry();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                })
                .show();
    }

    public interface FareEstimateCallback {
        void onError();

        void onSuccess(FareEstimateResponse fareEstimate);

        void onComplete();

        void onRetry();
    }
}
