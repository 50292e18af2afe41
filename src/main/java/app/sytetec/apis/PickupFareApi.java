/*
 * Requests the pickup fare for either a saved contact or a city, and reports through a
 * PickupFareCallback that also gets back the isReorder flag given at construction.
 * fetchPickupFareForCity builds the parameter map from the session token and either the contact's
 * fields or the city id, shows an optional loader and sends the map. On a reply, the raw JSON is
 * checked for an auth error and then its flag: ACTION_COMPLETE closes the dialogs and calls
 * onSuccess, and ACTION_FAILED shows the server error. Other handled replies end with the loader
 * closed and onError, while transport failures show a retryable error dialog and call onComplete.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.PickupFare;
import app.sytetec.retrofit.model.SavedContact;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ErrorType;
import app.sytetec.utils.ResponseStatus;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class PickupFareApi {
    private Activity activity;
    private PickupFareCallback callback;
    private final String TAG = PickupFareApi.class.getSimpleName();
    /**
     * Not sent with the request; it is handed back unchanged in each onSuccess so the caller can
     * tell reorder fetches apart.
     */
    private boolean isReorder;

    public PickupFareApi(Activity activity, boolean isReorder, PickupFareCallback callback) {
        this.activity = activity;
        this.isReorder = isReorder;
        this.callback = callback;
    }

    /**
     * false covers both a missing active network and one that is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Passes an empty city id, so with a null contact the request carries city_id as an empty
     * string.
     */
    public void fetchPickupFare(boolean showLoading, SavedContact contact) {
        fetchPickupFareForCity(showLoading, contact, "");
    }

    /**
     * A non-null contact has its fields sent and cityId ignored; otherwise only city_id is added
     * next to the token.
     */
    public void fetchPickupFareForCity(boolean showLoading, SavedContact contact, String cityId) {

        try {
            if (isNetworkAvailable()) {

                if (showLoading) {
                    DialogUtils.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
                }
                HashMap<String, String> map = new HashMap<>();
                // AppSession.currentSession must not be null. Otherwise the exception is caught by the
                // outer handler after the loader has already opened.
                map.put("access_token", "" + AppSession.currentSession.getAccessToken());

                if (contact != null) {
                    // String concatenation turns a null getter result into the text "null" rather
                    // than leaving the key out.
                    map.put("mobile", "" + contact.getMobile());
                    map.put("street_address", "" + contact.getStreetAddress());
                    map.put("address", "" + contact.getAddress());
                    map.put("name", "" + contact.getName());
                    map.put("lat", "" + contact.getLatitude());
                    map.put("lng", "" + contact.getLongitude());
                    map.put("contact_id", "" + contact.getContactId());
                } else {
                    map.put("city_id", "" + cityId);
                }

                ApiClient.getApiService().fetchPickupFare(map, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleSuccess((PickupFare) o, response);
                    }

                    public void handleSuccess(PickupFare pickupFare, Response response) {
                        // The raw body, cast to TypedByteArray, supplies the flag and error
                        // through JSON, while the typed PickupFare goes to onSuccess.
                        String content = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + content);

                        try {
                            JSONObject jObj = new JSONObject(content);

                            if (!SplashNewActivity.handleAuthError(activity, jObj)) {
                                // getInt and getString throw when their key is missing, which
                                // sends control to the catch and a SERVER_ERROR dialog.
                                int flag = jObj.getInt("flag");
                                if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag) {
                                    // Both dialogs are closed before onSuccess, and the return
                                    // keeps the shared cleanup below from also calling onError.
                                    DialogUtils.dismissAlertDialog();
                                    DialogUtils.dismissLoadingDialog();
                                    callback.onSuccess(isReorder, pickupFare);
                                    return;
                                } else if (ResponseStatus.ACTION_FAILED.getOrdinal() == flag) {
                                    String error = jObj.getString("error");
                                    DialogUtils.showAlertDialog(activity, "", error);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorDialog(ErrorType.SERVER_ERROR);
                        }

                        // Runs after every response other than a successful one.
                        DialogUtils.dismissLoadingDialog();
                        callback.onError();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + error.toString());
                        DialogUtils.dismissLoadingDialog();
                        // A dropped request ends with onComplete, not onError.
                        showErrorDialog(ErrorType.CONNECTION_LOST);

                        callback.onComplete();
                    }
                });

            } else {
                showNoInternetDialog();
            }

        } catch (Exception e) {
            // Exceptions while building the request are printed, the loader is closed and onError fires.
            e.printStackTrace();
            DialogUtils.dismissLoadingDialog();
            callback.onError();
        }
    }

    /**
     * Cancel does nothing, so when there is no network and the user declines, the caller gets no
     * callback at all.
     */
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

    /**
     * Neither button resends the request: primary calls onRetry and secondary hands the clicked
     * view to onViewAction, leaving the next step to the caller.
     */
    private void showErrorDialog(ErrorType errorType) {
        DialogUtils.showErrorDialog(activity, errorType, new AppUtils.ViewClickListener() {
            @Override
            public void onPrimaryClick(View view) {
                callback.onRetry();
            }

            @Override
            public void onSecondaryClick(View view) {
                callback.onViewAction(view);
            }
        });
    }

    public interface PickupFareCallback {
        void onError();

        void onViewAction(View view);

        void onSuccess(boolean isReorder, PickupFare pickupFare);

        void onComplete();

        void onRetry();
    }
}
