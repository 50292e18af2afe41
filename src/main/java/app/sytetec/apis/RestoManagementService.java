/*
 * Wraps the resto management requests for an Activity. Each public load or submit method checks
 * connectivity, shows a loading dialog, starts an asynchronous call through
 * ApiClient.getRestoService() and reports back through the RestoListener given to the constructor.
 * Success handlers reread the raw body as JSON and let SplashNewActivity.handleAuthError deal with
 * auth replies. A missing or ACTION_COMPLETE flag counts as success, and any other flag shows the
 * server message in an alert. After a success handler the dialog is hidden and onComplete fires;
 * on a transport failure the dialog is hidden, a connection alert appears and onError fires
 * instead, while with no network a retry dialog hands control back through onRetry.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.models.FilterModel;
import app.sytetec.models.UpdateRestoItem;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.FilterModelResponse;
import app.sytetec.retrofit.model.RestoManagementModel;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RestoManagementService {
    private final String TAG = RestoManagementService.class.getSimpleName();
    private  Activity activity;
    /**
     * Receives every outcome; Retrofit 1 on Android delivers the callbacks that call it on the
     * main thread.
     */
    private RestoListener callback;

    public RestoManagementService(Activity activity, RestoListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns true only when there is an active network that reports itself connected; that does
     * not prove the backend is reachable. Reading it needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Chooses one of two requests. With isFilterApply the FilterModel is sent as the body and
     * params goes unused; otherwise only the access token form field is sent through settleDebt.
     * model is read only in the filter case, and both replies go to restoCallback.
     */
    public void loadRestoManagement(boolean isFilterApply, FilterModel model) {
        if (isNetworkAvailable()) {
            DialogUtils.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
            Map<String, String> params = new HashMap<>();
            // Requires a non-null current session, or this throws before any request starts. The
            // empty-string prefix turns the value into a String, so a null token is sent as the
            // text null.
            params.put("access_token", "" + AppSession.currentSession.getAccessToken());

            if(isFilterApply){
                ApiClient.getRestoService().getRestoManagementByFilter(model, restoCallback);
            }else {
                ApiClient.getRestoService().settleDebt(params, restoCallback);
            }

        } else {
            showNoInternetDialog();
        }
    }
    /**
     * Sends the edited item. When the server confirms, it passes the server's message to onMessage
     * rather than the converted FilterModelResponse.
     */
    public void submitRestoItem(UpdateRestoItem updateRestoItem) {
        if (isNetworkAvailable()) {
            DialogUtils.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
            ApiClient.getRestoService().updateRestoItem(updateRestoItem, new Callback<FilterModelResponse>() {
                @Override
                public void success(FilterModelResponse filterModelResponse, Response response) {
                    // The raw body bytes are parsed again as JSON, and the flag and message are
                    // read from that JSON, not from the converted object.
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    AppLogger.logError(TAG, "response = " + responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);

                        // If handleAuthError returns true or the session has been cleared, neither
                        // onMessage nor an alert runs, but the dialog is still hidden and
                        // onComplete still fires below.
                        if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                            // A reply with no flag key defaults to ACTION_COMPLETE and counts as
                            // success; for example a body of {} reaches onMessage.
                            int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                            String msg = VendorDataParser.getErrorMessage(jsonObject);
                            if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                callback.onMessage(msg);
                            } else {
                                DialogUtils.showAlertDialog(activity, "", msg);
                            }
                        }
                    } catch (Exception e) {
                        // A JSON parse error or an exception thrown by the listener is shown to
                        // the user as a connection problem, then the flow goes on to hide the
                        // dialog.
                        e.printStackTrace();
                        DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");
                    }
                    // Runs after both the confirmed and the alert branch, so onComplete always
                    // follows onMessage or the alert; failure below calls onError and never
                    // onComplete.
                    DialogUtils.hideLoadingDialog();
                    callback.onComplete();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Transport and HTTP errors end here: the dialog is hidden, a connection alert
                    // is shown and only onError is called.
                    AppLogger.logInfo(TAG, "fetchWalletBalance error=" + error.toString());
                    DialogUtils.hideLoadingDialog();
                    DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");
                    callback.onError();
                }
            });

        } else {
            showNoInternetDialog();
        }
    }
    /**
     * Handler shared by both loadRestoManagement requests, declared as a raw public Callback. On a
     * confirmed reply it hands the converted RestoManagementModel to onRestoLoaded. It is created
     * along with the instance but reads activity and callback only when a reply arrives.
     */
    public Callback restoCallback = new Callback<RestoManagementModel>() {
        @Override
        public void success(RestoManagementModel restoManagement, Response response) {
            String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
            AppLogger.logError(TAG, "response = " + responseString);
            try {
                JSONObject jsonObject = new JSONObject(responseString);

                if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                    int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                    String msg = VendorDataParser.getErrorMessage(jsonObject);
                    if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                        callback.onRestoLoaded(restoManagement);
                    } else {
                        DialogUtils.showAlertDialog(activity, "", msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");
            }
            DialogUtils.hideLoadingDialog();
            callback.onComplete();
        }

        @Override
        public void failure(RetrofitError error) {
            AppLogger.logInfo(TAG, "fetchWalletBalance error=" + error.toString());
            DialogUtils.hideLoadingDialog();
            DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");
            callback.onError();
        }
    };
    /**
     * Retry calls onRetry and leaves it to the listener to reissue whatever it wants; Cancel only
     * dismisses the dialog and calls nothing.
     */
    private void showNoInternetDialog() {
        AlertDialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.no_internet_connection_retry))
                .setNegativeButton(activity.getString(R.string.cancel))
                .setPositiveButton(activity.getString(R.string.retry))
                .setConfirmListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        callback.onRetry();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Follows the same flow as submitRestoItem but sends only the access token as a form field,
     * and a confirmed reply delivers the converted FilterModelResponse to onFilterLoaded. Like
     * loadRestoManagement, it needs a non-null current session.
     */
    public void loadWalletBalance() {
        if (isNetworkAvailable()) {
            DialogUtils.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
            Map<String, String> params = new HashMap<>();
            params.put("access_token", "" + AppSession.currentSession.getAccessToken());

            ApiClient.getRestoService().fetchWalletBalance(params, new Callback<FilterModelResponse>() {
                @Override
                public void success(FilterModelResponse walletBalance, Response response) {
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    AppLogger.logError(TAG, "response = " + responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);

                        if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                            int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                            String msg = VendorDataParser.getErrorMessage(jsonObject);
                            if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                callback.onFilterLoaded(walletBalance);
                            } else {
                                DialogUtils.showAlertDialog(activity, "", msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");
                    }
                    DialogUtils.hideLoadingDialog();
                    callback.onComplete();
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.logInfo(TAG, "fetchWalletBalance error=" + error.toString());
                    DialogUtils.hideLoadingDialog();
                    DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");
                    callback.onError();
                }
            });

        } else {
            showNoInternetDialog();
        }
    }

    /**
     * onRestoLoaded, onFilterLoaded and onMessage each belong to one request kind. onComplete
     * follows every success handler, onError every transport failure, and onRetry comes only from
     * the no-network dialog.
     */
    public interface RestoListener {
        void onRestoLoaded(RestoManagementModel homeModel);

        void onFilterLoaded(FilterModelResponse filterModelResponse);

        void onError();
        void onMessage(String message);

        void onComplete();

        void onRetry();
    }
}
