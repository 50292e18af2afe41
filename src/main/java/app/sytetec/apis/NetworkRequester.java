/*
 * Wraps a set of Retrofit calls behind one listener: each request method checks connectivity,
 * shows a loading dialog, sends its parameter map through ApiClient's service, and turns the reply
 * into listener callbacks. When Retrofit reports success, the raw JSON body is parsed again to run
 * the shared auth-error check and to read a numeric flag. That flag picks the success callback, a
 * server message dialog, or, for business tools, a wallet-insufficient path. Transport errors end
 * in a generic connection message and onFailure. With no network, a retry dialog appears instead,
 * and a retry click comes back through onRetry so the caller can reissue the request.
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
import app.sytetec.retrofit.model.CancelMenuReasons;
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

/**
 * Holds one activity, one listener and one type value, fixed at construction and shared by every
 * request method, so one instance reports all its results with the same type.
 */
public class NetworkRequester {

    private final String TAG = NetworkRequester.class.getSimpleName();
    /**
     * Used as the context for the connectivity lookup, string resources, loading and message
     * dialogs, and the auth-error check, so it must stay valid until the asynchronous callbacks
     * have run.
     */
    private Activity activity;
    /**
     * Dereferenced with no null check in every callback path, so a null listener makes the first
     * callback throw.
     */
    private ResultListener callback;
    /**
     * Not read by the code here; it is only echoed back to the listener so a screen that shares
     * one listener between several requesters can tell which one reported.
     */
    private int type;

    /**
     * Callbacks a screen implements to hear the outcome of a request; which of them fire, and in
     * what order, depends on the request method and on how the reply turns out.
     */
    public interface ResultListener {
        /**
         * Fired after a Retrofit transport error in every method, and in fetchCatalog also when
         * the server flag is not the completion value. It is not followed by onComplete on the
         * transport-error path.
         */
        void onFailure(int type);

        /**
         * Receives the model Retrofit already converted from the body; it is called only when the
         * JSON flag equals the completion ordinal, or when the flag is absent.
         */
        void onSuccess(int type, MenuOrderResponse menuOrderResponse);

        /**
         * Fired at the end of every reply Retrofit reports as a success, whatever the flag, auth
         * check or parsing outcome, and after the loading dialog is dismissed. It is not fired on
         * transport errors.
         */
        void onComplete(int type);

        /**
         * Called when the user taps retry on the offline dialog. The reason string is whatever the
         * request method passed to that dialog: the map's "reason" value for updateOrderStatus,
         * and an empty string elsewhere.
         */
        void onRetry(int type, String reason);

        /**
         * Used by fetchCancelReasons in place of onSuccess; it carries no type argument.
         */
        void onReasonsLoaded(CancelMenuReasons reasons);

        /**
         * Used only by fetchBusinessTools, after the session's balances have been updated from the
         * reply.
         */
        void onWalletInsufficient();
    }

    public NetworkRequester(Activity activity, int type, ResultListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.type = type;
    }

    /**
     * Reports whether the default network is up and connected. A network that is still connecting
     * counts as unavailable, so the request methods show the retry dialog instead of sending.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, which the null test on the next line
        // turns into false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows a cancel/retry dialog. The reason is captured so that a retry can hand it back to the
     * listener unchanged; the request itself is not resent here.
     */
    private void showNoInternetDialog(final String reason) {
        AlertDialogBuilder.with(activity)
                .setMessage(activity.getString(R.string.no_internet_connection_retry))
                .setNegativeText(activity.getString(R.string.cancel))
                .setPositiveText(activity.getString(R.string.retry))
                .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // Only notifies the listener; reissuing the request with the same map is
                        // left to the caller.
                        callback.onRetry(type, reason);
                    }

                    // Cancel makes no listener call, so after cancelling the caller receives no
                    // callback at all for that request.
                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }

    /**
     * Flow shared by the request methods below: a connectivity check, then a loading dialog, then
     * an asynchronous call whose callback dismisses the dialog. Exceptions thrown while starting
     * the call land in the outer catch and are only printed, with no listener callback.
     */
    public void fetchCatalog(HashMap<String, String> map) {
        try {
            // The check happens before the loading dialog is shown, so the offline path never
            // leaves a loading dialog open.
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, activity.getResources().getString(R.string.loading));
                // Retrofit converts the body into MenuOrderResponse and passes it to success. The
                // anonymous callback also reads the raw body itself for the flag and message.
                ApiClient.getService().fetchCatalog(map, new Callback<MenuOrderResponse>() {
                    @Override
                    public void success(MenuOrderResponse menuOrderResponse, Response response) {
                        handleResponse(menuOrderResponse, response);
                    }

                    public void handleResponse(MenuOrderResponse menuOrderResponse, Response response) {
                        // Re-reads the already received body bytes as text, so the flag and error
                        // message can be read from the JSON even though they may not be on the
                        // typed model.
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A true result from handleAuthError, or a null session, skips the
                            // flag handling entirely: no success, failure or message comes from
                            // this block, yet the loading dialog is still dismissed and onComplete
                            // still fires below.
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                                // A missing or non-numeric flag falls back to the completion
                                // ordinal. For example, a body of {} counts as success and reaches
                                // onSuccess, while a body whose flag holds some other ordinal goes
                                // to the message branch.
                                int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                // Read before the flag is compared, but only shown on the
                                // non-completion branch.
                                String message = VendorDataParser.getErrorMessage(jsonObject);

                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    callback.onSuccess(type, menuOrderResponse);
                                } else {
                                    // Shows the server's message and then reports failure. Of the
                                    // methods here, only fetchCatalog calls onFailure for a
                                    // non-completion flag.
                                    DialogUtils.showMessage(activity, "", message);
                                    callback.onFailure(type);
                                }
                            }
                        } catch (Exception exception) {
                            // Reached when the body is not valid JSON or a listener or dialog call
                            // throws; the user sees the generic connection message rather than the
                            // server's text.
                            exception.printStackTrace();
                            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                            callback.onFailure(type);
                        }
                        // Placed after the try/catch so that the loading dialog is dismissed and
                        // onComplete fires on every path through a successful reply, including
                        // parse errors and auth handling.
                        DialogUtils.dismissLoading();
                        callback.onComplete(type);
                    }

                    // Transport-level errors, such as no response or an HTTP error status that
                    // Retrofit reports as a failure, dismiss the loading dialog and report
                    // onFailure, but do not call onComplete.
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + retrofitError.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        callback.onFailure(type);
                    }
                });
            } else {
                // Offline: the retry reason is empty, so onRetry receives an empty string for
                // catalog requests.
                showNoInternetDialog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as fetchCatalog, except that a non-completion flag shows the server message
     * without calling onFailure, so the listener sees only onComplete in that case.
     */
    public void updateOrderStatus(HashMap<String, String> map) {
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, activity.getResources().getString(R.string.loading));
                ApiClient.getService().updateOrderStatus(map, new Callback<MenuOrderResponse>() {
                    @Override
                    public void success(MenuOrderResponse menuOrderResponse, Response response) {
                        handleResponse(menuOrderResponse, response);
                    }

                    public void handleResponse(MenuOrderResponse menuOrderResponse, Response response) {
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                                int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                String message = VendorDataParser.getErrorMessage(jsonObject);

                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    callback.onSuccess(type, menuOrderResponse);
                                } else {
                                    // No onFailure here; a caller that needs to react to a
                                    // rejected status update has to do it in onComplete.
                                    DialogUtils.showMessage(activity, "", message);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        }
                        DialogUtils.dismissLoading();
                        callback.onComplete(type);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + retrofitError.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        callback.onFailure(type);
                    }
                });
            } else {
                // Passes the map's "reason" entry to the retry dialog so it comes back through
                // onRetry; if the map has no such key, onRetry receives null.
                showNoInternetDialog(map.get("reason"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow and callbacks as updateOrderStatus: onSuccess on completion, only a message
     * otherwise, then onComplete.
     */
    public void fetchOrderDetail(HashMap<String, String> map) {
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, activity.getResources().getString(R.string.loading));
                ApiClient.getService().fetchOrderDetail(map, new Callback<MenuOrderResponse>() {
                    @Override
                    public void success(MenuOrderResponse menuOrderResponse, Response response) {
                        handleResponse(menuOrderResponse, response);
                    }

                    public void handleResponse(MenuOrderResponse menuOrderResponse, Response response) {
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                                int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                String message = VendorDataParser.getErrorMessage(jsonObject);

                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    callback.onSuccess(type, menuOrderResponse);
                                } else {
                                    DialogUtils.showMessage(activity, "", message);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        }
                        DialogUtils.dismissLoading();
                        callback.onComplete(type);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + retrofitError.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        callback.onFailure(type);
                    }
                });
            } else {
                showNoInternetDialog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as fetchOrderDetail; on completion the listener gets the converted
     * MenuOrderResponse through onSuccess.
     */
    public void generateBill(HashMap<String, String> map) {
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, activity.getResources().getString(R.string.loading));
                ApiClient.getService().generateBill(map, new Callback<MenuOrderResponse>() {
                    @Override
                    public void success(MenuOrderResponse menuOrderResponse, Response response) {
                        handleResponse(menuOrderResponse, response);
                    }

                    public void handleResponse(MenuOrderResponse menuOrderResponse, Response response) {
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                                int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                String message = VendorDataParser.getErrorMessage(jsonObject);

                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    callback.onSuccess(type, menuOrderResponse);
                                } else {
                                    DialogUtils.showMessage(activity, "", message);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        }
                        DialogUtils.dismissLoading();
                        callback.onComplete(type);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + retrofitError.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        callback.onFailure(type);
                    }
                });
            } else {
                showNoInternetDialog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as fetchOrderDetail, including no onFailure for a non-completion
     * flag.
     */
    public void fetchVendorProducts(HashMap<String, String> map) {
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, activity.getResources().getString(R.string.loading));
                ApiClient.getService().fetchVendorProducts(map, new Callback<MenuOrderResponse>() {
                    @Override
                    public void success(MenuOrderResponse menuOrderResponse, Response response) {
                        handleResponse(menuOrderResponse, response);
                    }

                    public void handleResponse(MenuOrderResponse menuOrderResponse, Response response) {
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                                int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                String message = VendorDataParser.getErrorMessage(jsonObject);

                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    callback.onSuccess(type, menuOrderResponse);
                                } else {
                                    DialogUtils.showMessage(activity, "", message);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        }
                        DialogUtils.dismissLoading();
                        callback.onComplete(type);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + retrofitError.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        callback.onFailure(type);
                    }
                });
            } else {
                showNoInternetDialog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like fetchOrderDetail, but adds a third outcome for the insufficient-balance flag before
     * falling back to the message dialog.
     */
    public void fetchBusinessTools(HashMap<String, String> map) {
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, activity.getResources().getString(R.string.loading));
                ApiClient.getService().fetchBusinessTools(map, new Callback<MenuOrderResponse>() {
                    @Override
                    public void success(MenuOrderResponse menuOrderResponse, Response response) {
                        handleResponse(menuOrderResponse, response);
                    }

                    public void handleResponse(MenuOrderResponse menuOrderResponse, Response response) {
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                                int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                String message = VendorDataParser.getErrorMessage(jsonObject);

                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    callback.onSuccess(type, menuOrderResponse);
                                } else if (ResponseStatus.PAYTM_INSUFFICIENT_BALANCE.getOrdinal() == flag) {
                                    // Writes the reply's balances into the shared session before
                                    // the listener is told, so onWalletInsufficient can read fresh
                                    // values from AppSession. With org.json, a key that is missing
                                    // or not numeric yields NaN here.
                                    AppSession.currentSession.setWalletBalance(jsonObject.optDouble("wallet_balance"));
                                    AppSession.currentSession.setPaytmBalance(jsonObject.optDouble("paytm_balance"));
                                    AppSession.currentSession.setUserDebt(jsonObject.optDouble("user_debt"));
                                    // This branch shows no message dialog; onComplete still
                                    // follows after the loading dialog is dismissed.
                                    callback.onWalletInsufficient();
                                } else {
                                    DialogUtils.showMessage(activity, "", message);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        }
                        DialogUtils.dismissLoading();
                        callback.onComplete(type);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + retrofitError.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        callback.onFailure(type);
                    }
                });
            } else {
                showNoInternetDialog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same structure as the other request methods, but typed for CancelMenuReasons, with
     * onReasonsLoaded standing in for onSuccess.
     */
    public void fetchCancelReasons(HashMap<String, String> map) {
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, activity.getResources().getString(R.string.loading));
                ApiClient.getService().fetchCancelReasons(map, new Callback<CancelMenuReasons>() {
                    @Override
                    public void success(CancelMenuReasons reasons, Response response) {
                        // The converted reasons are handed on only if the JSON flag shows
                        // completion; otherwise only the server message is shown.
                        handleReasonsResponse(reasons, response);
                    }

                    public void handleReasonsResponse(CancelMenuReasons reasons, Response response) {
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                                int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                String message = VendorDataParser.getErrorMessage(jsonObject);

                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    // An absent flag also counts as completion here, so a reply
                                    // with no flag still delivers the reasons.
                                    callback.onReasonsLoaded(reasons);
                                } else {
                                    DialogUtils.showMessage(activity, "", message);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        }
                        DialogUtils.dismissLoading();
                        // As in the other methods, onComplete carries the constructor's type even
                        // though onReasonsLoaded does not.
                        callback.onComplete(type);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + retrofitError.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        // On transport errors the listener hears onFailure with the type, but
                        // neither onReasonsLoaded nor onComplete.
                        callback.onFailure(type);
                    }
                });
            } else {
                showNoInternetDialog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as fetchOrderDetail: onSuccess on completion, a server message otherwise, then
     * onComplete; transport errors give onFailure only.
     */
    public void submitFeedback(HashMap<String, String> map) {
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoading(activity, activity.getResources().getString(R.string.loading));
                ApiClient.getService().submitFeedback(map, new Callback<MenuOrderResponse>() {
                    @Override
                    public void success(MenuOrderResponse menuOrderResponse, Response response) {
                        handleResponse(menuOrderResponse, response);
                    }

                    public void handleResponse(MenuOrderResponse menuOrderResponse, Response response) {
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        AppLogger.logError(TAG, "fetchWalletBalance response = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject) && AppSession.currentSession != null) {
                                int flag = jsonObject.optInt("flag", ResponseStatus.ACTION_COMPLETE.getOrdinal());
                                String message = VendorDataParser.getErrorMessage(jsonObject);

                                if (flag == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                    callback.onSuccess(type, menuOrderResponse);
                                } else {
                                    DialogUtils.showMessage(activity, "", message);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        }
                        DialogUtils.dismissLoading();
                        // Runs after the flag handling, so a listener that gets onSuccess receives
                        // onComplete immediately afterwards, with the loading dialog already
                        // dismissed.
                        callback.onComplete(type);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        AppLogger.logInfo(TAG, "fetchWalletBalance error=" + retrofitError.toString());
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "", "Please check your internet connection.");
                        callback.onFailure(type);
                    }
                });
            } else {
                // Offline feedback goes to the retry dialog with an empty reason; the map is not
                // kept, so the caller must hold it to resend.
                showNoInternetDialog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
