/*
 * Loads the in-app support panel and submits support tickets for an Activity, reporting results to
 * a PanelListener. loadPanel asks the server for support data, then builds the item list either
 * from that response or from the navigation manager, depending on supportQuery. It passes the list
 * and the response to onPanelLoaded and stores the session's panel version in preferences.
 * submitTicket posts a ticket model and forwards the converted reply. Both follow the same order:
 * connectivity check, loading dialog, asynchronous call, then hide the dialog and call onComplete
 * after a reply or onError after a failure, with error dialogs whose buttons lead to onRetry and
 * onCancel.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.models.GenerateTicketModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.ShowPanelResponse;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ErrorType;
import app.sytetec.utils.PreferenceHelper;
import app.sytetec.utils.ShowPanelMenuHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class SupportPanelService {
    /**
     * A fixed string rather than the class name, so log filters must match this exact text.
     */
    private static final String TAG = "app.sytetec.apis.q";
    private Activity activity;
    private PanelListener callback;
    /**
     * Overwritten on every successful loadPanel reply; it holds the last list handed to
     * onPanelLoaded, or null if the chosen source returned null.
     */
    private ArrayList<ShowPanelResponse.Item> itemsMain;

    public SupportPanelService(Activity activity, PanelListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * True only for an active network that reports itself connected; reading it needs the
     * ACCESS_NETWORK_STATE permission.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Maps the error dialog's primary button to onRetry and its secondary button to onCancel, so
     * unlike showNoInternetDialog, a dismissal here does reach the listener.
     */
    private void showError(ErrorType errorType) {
        DialogUtils.showErrorDialog(activity, errorType, new AppUtils.ViewClickListener() {
            @Override
            public void onPrimaryClick(View view) {
                callback.onRetry();
            }

            @Override
            public void onSecondaryClick(View view) {
                callback.onCancel();
            }
        });
    }

    /**
     * panelId selects which panel's items are returned. supportQuery is both sent to the server as
     * 1 or 0 and used to choose where the items come from.
     */
    public void loadPanel(final int panelId, final boolean supportQuery) {
        // Catches only exceptions thrown while starting the request, such as from reading the
        // session. They are printed, the loading dialog is hidden and the listener gets onError.
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoadingDialog(activity, "Loading...");
                Map<String, String> params = new HashMap<>();
                // The token is put in as is. A null current session throws here and lands in the
                // outer catch, which hides the dialog that was just shown and calls onError.
                params.put("access_token", AppSession.currentSession.getAccessToken());
                params.put("support_query",""+(supportQuery?"1":"0"));
                ApiClient.getApiService().fetchAppSupportData(params, new Callback<ShowPanelResponse>() {
                    @Override
                    public void success(ShowPanelResponse showPanelResponse, Response response) {
                        try {
                            // The raw body is read only for logging; despite the variable's name,
                            // this runs on every successful reply.
                            String error = new String(((TypedByteArray) response.getBody()).getBytes());
                            AppLogger.logError(TAG, "showPanel reader" + error);

                            // A fresh empty list is assigned first and then replaced by the chosen
                            // source. If that source returns null, itemsMain stays null,
                            // onPanelLoaded is skipped and onComplete still fires.
                            itemsMain = new ArrayList<>();

                            if (supportQuery) {
                                // With supportQuery the helper builds the items from this response
                                // for panelId. Otherwise the response is still passed to the
                                // listener, but the items come from the navigation manager.
                                itemsMain = new ShowPanelMenuHelper().cacheMenusAndSelect(activity, showPanelResponse, panelId);
                            } else {
                                itemsMain = DodoApplication.getInstance().getNavigationManager().getSupportPanelItems(panelId);
                            }

                            if (itemsMain != null) {
                                callback.onPanelLoaded(showPanelResponse, itemsMain,supportQuery);
                            }

                            // Stores the panel version taken from the current session, not from
                            // the response. It runs after onPanelLoaded, so an exception thrown by
                            // the listener skips it and shows SERVER_ERROR instead.
                            PreferenceHelper.getInstance(activity).putString("in_app_support_panel_version", AppSession.currentSession.getPanelVersion());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError(ErrorType.SERVER_ERROR);
                        }
                        DialogUtils.hideLoadingDialog();
                        callback.onComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request shows CONNECTION_LOST and calls onError; onComplete is
                        // not called on this path.
                        AppLogger.logInfo(TAG, "remove address error=" + error.toString());
                        DialogUtils.hideLoadingDialog();
                        showError(ErrorType.CONNECTION_LOST);
                        callback.onError();
                    }
                });

            } else {
                showNoInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.hideLoadingDialog();
            callback.onError();
        }
    }

    /**
     * Retry calls onRetry, while Cancel closes the dialog without calling onCancel or onError, so
     * the listener hears nothing.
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
     * No flag or auth check is made here: any converted reply goes to onTicketSubmitted, and the
     * listener must inspect commonResponse itself.
     */
    public void submitTicket(GenerateTicketModel ticketModel) {
        try {
            if (isNetworkAvailable()) {
                DialogUtils.showLoadingDialog(activity, "Loading...");
                ApiClient.getApiService().generateSupportTicket(ticketModel, new Callback<CommonResponse>() {
                    @Override
                    public void success(CommonResponse commonResponse, Response response) {
                        try {
                            String error = new String(((TypedByteArray) response.getBody()).getBytes());
                            AppLogger.logError(TAG, "showPanel reader" + error);
                            callback.onTicketSubmitted(commonResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError(ErrorType.SERVER_ERROR);
                        }
                        DialogUtils.hideLoadingDialog();
                        callback.onComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo(TAG, "remove address error=" + error.toString());
                        DialogUtils.hideLoadingDialog();
                        showError(ErrorType.CONNECTION_LOST);
                        callback.onError();
                    }
                });
            } else {
                showNoInternetDialog();
            }
        } catch (Exception e) {
            // Only exceptions thrown while starting the request reach here; errors from the reply
            // are handled inside the callbacks.
            e.printStackTrace();
            DialogUtils.hideLoadingDialog();
            callback.onError();
        }
    }

    /**
     * onComplete follows every success handler, and onError follows every failed request or
     * exception thrown while starting one. onRetry and onCancel come only from the dialogs.
     */
    public interface PanelListener {
        void onPanelLoaded(ShowPanelResponse panelResponse, ArrayList<ShowPanelResponse.Item> items,boolean supportPanel);

        void onTicketSubmitted(CommonResponse commonResponse);

        void onError();

        void onComplete();

        void onRetry();

        void onCancel();
    }
}
