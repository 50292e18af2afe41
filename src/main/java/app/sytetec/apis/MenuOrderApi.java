/*
 * Fetches menu orders for a map of request parameters, can show a loading dialog, and reports
 * through a MenuOrderCallback. With a network, the reply's raw JSON is checked for an auth error
 * and an open AppSession, and then its flag picks between onSuccess with the typed response and an
 * alert with the server's message. The loader is dismissed after each handled reply, and onError
 * follows a reply that did not reach onSuccess. Transport failures instead show a connection alert
 * and call onComplete. Without a network a dialog offers Retry, which only calls onRetry.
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
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MenuOrderApi {
    private Activity activity;
    private MenuOrderCallback callback;
    private final String TAG = MenuOrderApi.class.getSimpleName();

    public MenuOrderApi(Activity activity, MenuOrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Gives false both when there is no active network and when the active one is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void fetchMenuOrder(boolean showLoading, HashMap<String, String> map) {

        try {
            if (isNetworkAvailable()) {

                // Both response paths dismiss the loader, even when showLoading was false and none
                // was shown.
                if (showLoading) {
                    DialogUtils.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
                }

                ApiClient.getMenusApiService().fetchMenuOrder(map, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleSuccess((MenuOrderResponse) o, response);
                    }

                    public void handleSuccess(MenuOrderResponse menuOrderResponse, Response response) {
                        // The raw body, cast to TypedByteArray, supplies the flag and message
                        // through JSON next to the typed object.
                        String content = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + content);
                        boolean succeeded = false;

                        try {
                            JSONObject jObj = new JSONObject(content);

                            // If handleAuthError takes the reply or no session is open, no dialog
                            // or onSuccess happens here, and only onError below reaches the
                            // caller.
                            if (!SplashNewActivity.handleAuthError(activity, jObj) && AppSession.currentSession != null) {
                                // optInt falls back to ACTION_COMPLETE, so a reply with no flag
                                // key counts as a success.
                                int flag = jObj.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                String message = VendorDataParser.getErrorMessage(jObj);
                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    succeeded = true;
                                    callback.onSuccess(menuOrderResponse);
                                } else {
                                    DialogUtils.showAlertDialog(activity, "", message);
                                }
                            }

                        } catch (Exception e) {
                            // A parse or callback exception shows a connection alert and calls
                            // onComplete; onError then also runs below unless succeeded was
                            // already set.
                            e.printStackTrace();
                            DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");
                            callback.onComplete();
                        }

                        // Runs after every response; onError is skipped once onSuccess has run.
                        DialogUtils.dismissLoadingDialog();
                        if (!succeeded) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + error.toString());
                        DialogUtils.dismissLoadingDialog();
                        DialogUtils.showAlertDialog(activity, "", "Please check your internet connection.");

                        // This path calls onComplete but not onError, unlike a reply with a
                        // failure flag.
                        callback.onComplete();
                    }
                });

            } else {
                showNoInternetDialog();
            }

        } catch (Exception e) {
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

    public interface MenuOrderCallback {
        void onError();

        void onSuccess(MenuOrderResponse menuResponse);

        void onComplete();

        void onRetry();
    }
}
