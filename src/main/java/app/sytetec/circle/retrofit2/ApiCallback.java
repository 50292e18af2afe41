package app.sytetec.circle.retrofit2;

import android.app.Activity;

import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.circle.util.loadingBox.LoadingBox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the point-of-sale calls. Shows a loading box while the call runs (showProgress); a
 * 2xx answer goes to onSuccess, anything else (an error answer, parsed by ErrorParser, or no answer
 * at all) to onFailure and onError, after a dialog with its message when showErrorDialog is set.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private final Activity activity;
    private final boolean showProgress;
    private final boolean showErrorDialog;

    public ApiCallback(Activity activity, boolean showProgress, boolean showErrorDialog) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.showErrorDialog = showErrorDialog;
        if (showProgress) {
            LoadingBox.show(activity);
        }
    }

    public abstract void onSuccess(T response);

    public void onFailure(ErrorResponse error) {
    }

    public void onError(ErrorResponse error) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (showProgress) {
            LoadingBox.dismiss();
        }
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            fail(ErrorParser.parseError(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (showProgress) {
            LoadingBox.dismiss();
        }
        fail(new ErrorResponse(0, null));
    }

    private void fail(ErrorResponse error) {
        if (showErrorDialog) {
            SingleButtonDialog.create(activity).setMessage(error.getMessage()).show();
        }
        onFailure(error);
        onError(error);
    }
}
