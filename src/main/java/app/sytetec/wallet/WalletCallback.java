package app.sytetec.wallet;

import android.app.Activity;
import android.text.TextUtils;

import app.sytetec.R;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The answer handling the wallet pages' calls share: the loading dialog is up while the call runs,
 * ACTION_COMPLETE goes to onDone, any other answer shows its message, a failed call the connection
 * error.
 */
abstract class WalletCallback implements Callback<SettleUserDebt> {

    private final Activity activity;

    WalletCallback(Activity activity) {
        this.activity = activity;
        DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
    }

    abstract void onDone(SettleUserDebt answer, Response response);

    @Override
    public void success(SettleUserDebt answer, Response response) {
        DialogUtils.dismissLoadingDialog();
        if (answer.getFlag() == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
            onDone(answer, response);
        } else {
            DialogUtils.showAlertDialog(activity, "", TextUtils.isEmpty(answer.getMessage()) ? answer.getError() : answer.getMessage());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        DialogUtils.dismissLoadingDialog();
        DialogUtils.showAlertDialog(activity, "", activity.getString(R.string.wallet_connection_error));
    }
}
