/*
 * Reads the vendor's wallet, Paytm and debt balances, and whether Paytm is enabled, and stores
 * them in AppSession.currentSession. The answer is parsed as raw JSON from the response body, not
 * from the typed result. An auth error is left to SplashNewActivity.handleAuthError. A refused
 * answer shows the server message, and a failure or any exception goes to failed(). onComplete
 * runs after every outcome, including after a dialog has been opened, so it comes before a later
 * onRetry or onCancel.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;

import app.sytetec.activities.SplashNewActivity;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.session.SessionManager;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ErrorType;
import app.sytetec.utils.ResponseStatus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fetches the vendor's balances (/fetch_wallet_balance: wallet, Paytm, debt and whether a Paytm
 * wallet is linked) into AppSession.currentSession.
 */
public class PaytmBalanceApi {

    public interface PaytmBalanceListener {
        void onSuccess();

        /** A failed check when no error dialog was asked for. */
        void onFailure();

        /** Retry tapped on the error dialog. */
        void onRetry();

        /** Cancel tapped on the error dialog. */
        default void onCancel() {
        }

        /** After every answer or failure. */
        default void onComplete() {
        }

        /**
         * Has an empty default, so implementers may leave it out.
         */
        default void onViewReady(View view) {
        }

        /** The error dialog's button that was tapped, before onRetry/onCancel. */
        default void onViewClicked(View view) {
        }
    }

    private final Activity activity;
    private final PaytmBalanceListener listener;

    public PaytmBalanceApi(Activity activity, PaytmBalanceListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * With showErrorDialog a failed call offers Retry/Cancel; without it, it reports onFailure. An
     * answer the server refuses shows its message.
     */
    public void checkBalance(final boolean showErrorDialog) {
        // The user data is loaded before the access token is read from AppSession.currentSession
        // for the request.
        SessionManager.loadUserData(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        ApiClient.getApiService().fetchWalletBalance(params, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                try {
                    // The body is cast to TypedByteArray and decoded again so the fields can be
                    // read by key. A body of another type, or a missing key, throws and is treated
                    // as a failed call.
                    JSONObject json = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // When handleAuthError returns true it has dealt with the answer: no balance
                    // is stored and only onComplete follows.
                    if (!SplashNewActivity.handleAuthError(activity, json)) {
                        if (json.getInt("flag") == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                            AppSession.currentSession.setWalletBalance(json.getDouble("wallet_balance"));
                            AppSession.currentSession.setPaytmBalance(json.getDouble("paytm_balance"));
                            AppSession.currentSession.setUserDebt(json.getDouble("user_debt"));
                            // The Paytm flag is kept as the raw int from "paytm_enabled".
                            AppSession.currentSession.dodoPaytmEnabled = json.getInt("paytm_enabled");
                            // onSuccess runs inside the try, so an exception thrown by the
                            // listener also ends in failed().
                            listener.onSuccess();
                        } else {
                            // A refusal does not call onSuccess or onFailure; its message comes
                            // from the typed result, not from the parsed JSON.
                            DialogUtils.showAlertDialog(activity, "", settleUserDebt.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed(showErrorDialog);
                }
                // Runs after success, refusal, auth handling and the exception path alike.
                listener.onComplete();
            }

            @Override
            public void failure(RetrofitError error) {
                failed(showErrorDialog);
                listener.onComplete();
            }
        });
    }

    /**
     * Without a dialog the failure goes straight to onFailure. With one, each button first reports
     * the view it came from, then Retry leads to onRetry and Cancel to onCancel.
     */
    private void failed(boolean showErrorDialog) {
        if (!showErrorDialog) {
            listener.onFailure();
            return;
        }
        DialogUtils.showErrorDialog(activity, ErrorType.CONNECTION_LOST, new AppUtils.ViewClickListener() {
            @Override
            public void onPrimaryClick(View view) {
                listener.onViewClicked(view);
                listener.onRetry();
            }

            @Override
            public void onSecondaryClick(View view) {
                listener.onViewClicked(view);
                listener.onCancel();
            }
        });
    }
}
