/*
 * Submits a bill to the server behind a loading dialog and reports each stage through
 * GenerateBillCallback. On every reply or failure the loader is dismissed and onFinish runs before
 * the outcome is handled. Only an accepted bill reaches onSuccess; a refusal is shown here and
 * never reaches the callback.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.sytetec.R;
import app.sytetec.models.GenrateBillModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ErrorType;
import app.sytetec.utils.ResponseStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends a grocery order's bill (POST /merchant/bill_order with the bill as JSON) behind the loader.
 * A refused bill shows the server's message; a failed call offers a retry, handed back to the
 * caller through onRetry.
 */
public class GenerateBillRequest {

    /**
     * Host for the dialogs and strings; the callback receives every stage of one submit call.
     */
    private final Activity activity;
    private final GenerateBillCallback callback;

    public GenerateBillRequest(Activity activity, GenerateBillCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void submit(GenrateBillModel model) {
        callback.onStart();
        DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        // Each submit sends a new request, so a retry means the caller calls submit again from
        // onRetry.
        ApiClient.getFreshApiService().billOrder(model, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt response, Response rawResponse) {
                DialogUtils.dismissLoadingDialog();
                callback.onFinish();
                // The bill counts as accepted only when the flag equals the ACTION_COMPLETE
                // ordinal. Otherwise the message is shown, or the error text when the message is
                // null or empty.
                if (response.getFlag() == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                    callback.onSuccess();
                } else {
                    String message = response.getMessage();
                    DialogUtils.showAlertDialog(activity, "", TextUtils.isEmpty(message) ? response.getError() : message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.dismissLoadingDialog();
                callback.onFinish();
                // The connection-lost dialog turns its primary button into onRetry and its
                // secondary button into onViewClicked.
                DialogUtils.showErrorDialog(activity, ErrorType.CONNECTION_LOST, new AppUtils.ViewClickListener() {
                    @Override
                    public void onPrimaryClick(View view) {
                        callback.onRetry();
                    }

                    @Override
                    public void onSecondaryClick(View view) {
                        callback.onViewClicked(view);
                    }
                });
            }
        });
    }

    public interface GenerateBillCallback {
        void onStart();

        void onFinish();

        void onRetry();

        void onViewClicked(View view);

        void onSuccess();
    }
}
