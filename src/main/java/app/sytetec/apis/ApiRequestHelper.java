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
import app.sytetec.retrofit.model.AddressExecuteResponse;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ErrorType;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Runs address and pickup requests for one Activity. It shows loading and error dialogs on that
 * Activity and reports outcomes through AddressRequestCallback.
 */
public class ApiRequestHelper {

    private final String TAG = ApiRequestHelper.class.getSimpleName();
    private Activity activity;
    private AddressRequestCallback callback;

    public ApiRequestHelper(Activity activity, AddressRequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }

    private void showNoInternetDialog() {
        AlertDialogBuilder.create(activity).setMessage(activity.getString(R.string.no_internet_connection_retry))
                .setNegativeText(activity.getString(R.string.cancel))
                .setPositiveText(activity.getString(R.string.retry))
                .setConfirmListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onPositive() {
                        // Retrying is left to the callback. This helper never resends a request
                        // itself.
                        callback.onRetry();
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show();
    }

    private void showErrorDialog(ErrorType errorType) {
        DialogUtils.showErrorDialog(activity, errorType, new AppUtils.ViewClickListener() {
            @Override
            public void onPrimaryClick(View v) {
                callback.onRetry();
            }

            @Override
            public void onSecondaryClick(View v) {
                // The secondary button of the error dialog reports a cancel instead of a retry.
                callback.onCancel();
            }
        });
    }

    public void requestPickup(Map<String, String> postParams){
        try {
            if (isNetworkAvailable()) {
                // The loading dialog is shown before the async call. Both the success and failure
                // paths below hide it again.
                DialogUtils.showLoading(activity, "Loading...");
                ApiClient.getApiService().requestPickup(postParams, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        // The cast assumes the converter produced an AddressExecuteResponse. The
                        // raw body is reread below to get the status.
                        handleSuccess((AddressExecuteResponse)o, response);
                    }

                    public void handleSuccess(AddressExecuteResponse addressExecuteResponse, Response response) {
                        // Assumes the body is a TypedByteArray, meaning a fully buffered byte
                        // body.
                        String strResponse = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "pickup operation response = " + strResponse);
                        try {
                            JSONObject jObj = new JSONObject(strResponse);
                            String errorMessage = VendorDataParser.getErrorMessage(jObj);
                            // Success is read from the "status" key here, while
                            // FetchAppDataService reads "flag".
                            int flag = jObj.getInt("status");

                            // When handleAuthError handles the response, neither onSuccess nor a
                            // message happens. Only hideLoading and onComplete below still run.
                            if (!SplashNewActivity.handleAuthError(activity, jObj)) {
                                if (ResponseStatus.SUCCESS_COMPLETE.getOrdinal() == flag) {
                                    DialogUtils.dismissLoading();
                                    // Only SUCCESS_COMPLETE reaches onSuccess. Any other status
                                    // shows the server's error message instead.
                                    callback.onSuccess(addressExecuteResponse);
                                } else {
                                    DialogUtils.showMessage(activity, "", errorMessage);
                                }
                             }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // An unparsable body, or one missing "status", shows the server-error
                            // dialog instead of a message.
                            showErrorDialog(ErrorType.SERVER_ERROR);
                        }
                        // Runs after every parsed or failed response, so onComplete always follows
                        // a server reply, whatever its outcome.
                        DialogUtils.hideLoading();
                        callback.onComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "paytmDeletePaytm error=" + error.toString());
                        DialogUtils.hideLoading();
                        showErrorDialog(ErrorType.CONNECTION_LOST);
                        // Transport failures call onFailure but never onComplete, so UI reset
                        // placed only in onComplete is skipped on this path.
                        callback.onFailure();
                    }
                });
            } else {
                // Without a network nothing is sent and no loading dialog is shown. The dialog's
                // retry button is the only follow-up.
                showNoInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAddress(int position, Integer contactId){
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, "Loading...");
                Map<String, String> params = new HashMap<>();
                params.put("access_token", AppSession.currentSession.getAccessToken());
                // contactId is sent as a string, so a null one becomes "null".
                params.put("contact_id", "" + contactId);
                ApiClient.getApiService().removeAddress(params, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleSuccess((AddressExecuteResponse)o, response);
                    }

                    public void handleSuccess(AddressExecuteResponse addressExecuteResponse, Response response) {
                        String strResponse = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "Login response = " + strResponse);
                        try {
                            JSONObject jObj = new JSONObject(strResponse);
                            String errorMessage = VendorDataParser.getErrorMessage(jObj);
                            int flag = jObj.getInt("status");

                            if (!SplashNewActivity.handleAuthError(activity, jObj)) {
                                if (ResponseStatus.SUCCESS_COMPLETE.getOrdinal() == flag) {
                                    DialogUtils.dismissLoading();
                                    callback.onSuccess(addressExecuteResponse);
                                } else {
                                    DialogUtils.showMessage(activity, "", errorMessage);
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            showErrorDialog(ErrorType.SERVER_ERROR);
                        }
                        DialogUtils.hideLoading();
                        callback.onComplete();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "remove address error=" + error.toString());
                        DialogUtils.hideLoading();
                        showErrorDialog(ErrorType.CONNECTION_LOST);
                        callback.onFailure();
                    }
                });
            } else {
                showNoInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Hides the loading dialog in case the exception was thrown after it was shown, for
            // example when there is no session for the access token.
            DialogUtils.hideLoading();
        }
    }

    /**
     * showLoading also controls every dialog. With false the fetch runs silently and outcomes
     * reach only the callback.
     */
    public void fetchAddresses(boolean showLoading){
        try {
            if (isNetworkAvailable()) {
                if(showLoading) {
                    DialogUtils.showLoading(activity, "Loading...");
                }
                Map<String, String> params = new HashMap<>();
                params.put("access_token", AppSession.currentSession.getAccessToken());
                ApiClient.getApiService().fetchAddresses(params, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleSuccess((AddressExecuteResponse)o, response);
                    }

                    public void handleSuccess(AddressExecuteResponse addressExecuteResponse, Response response) {
                        String strResponse = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "Login response = " + strResponse);
                        try {
                            JSONObject jObj = new JSONObject(strResponse);
                            String errorMessage = VendorDataParser.getErrorMessage(jObj);
                            int flag = jObj.getInt("status");

                            if (!SplashNewActivity.handleAuthError(activity, jObj)) {
                                if (ResponseStatus.SUCCESS_COMPLETE.getOrdinal() == flag) {
                                    DialogUtils.dismissLoading();
                                    callback.onSuccess(addressExecuteResponse);
                                } else {
                                    // Server messages appear only in foreground (showLoading)
                                    // mode.
                                    if(showLoading) {
                                        DialogUtils.showMessage(activity, "", errorMessage);
                                    }
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            if(showLoading) {
                                showErrorDialog(ErrorType.SERVER_ERROR);
                            }
                        }
                        // Safe to call even when no loading dialog was shown because showLoading
                        // was false.
                        DialogUtils.hideLoading();
                        callback.onComplete();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "remove address error=" + error.toString());
                        DialogUtils.hideLoading();
                        if(showLoading) {
                            showErrorDialog(ErrorType.CONNECTION_LOST);
                        }
                        callback.onFailure();
                    }
                });
            } else {
                // A silent fetch with no network shows nothing and calls no callback method.
                if(showLoading) {
                    showErrorDialog(ErrorType.NO_NET);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.hideLoading();
        }
    }

    /**
     * After a server response onComplete always runs, with onSuccess first when the status is
     * SUCCESS_COMPLETE. onFailure covers transport errors. onRetry and onCancel come only from
     * dialog buttons.
     */
    public interface AddressRequestCallback {
        void onFailure();

        void onSuccess(AddressExecuteResponse response);

        void onComplete();

        void onRetry();

        void onCancel();
    }


}
