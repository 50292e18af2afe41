/*
 * Requests the task list for a GetTaskes query and hands a successful result to
 * GetTasksCallback.onSuccess. getTasks checks connectivity, optionally shows a loading dialog, and
 * posts the query. The success handler parses the raw body as JSON, lets
 * SplashNewActivity.handleAuthError consume auth errors, and checks the flag. Non-complete flags
 * and parse errors are shown as alerts rather than reported to the callback, so onFailure fires
 * only on transport failure. When offline, only the retry dialog appears, and its Retry button
 * calls onRetry.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.models.GetTaskes;
import app.sytetec.models.GetTasksOrderModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class GetTasksApi {
	private final String TAG = GetTasksApi.class.getSimpleName();
	private Activity activity;
	private GetTasksCallback callback;

	public interface GetTasksCallback{
		void onSuccess(GetTasksOrderModel getTasksOrderModel);
		void onFailure();
		void onRetry();
	}

	private GetTaskes taskes;

	public GetTasksApi(Activity activity, GetTasksCallback callback){
		this.activity = activity;
		this.callback = callback;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * isForDriver only controls whether a loading dialog is shown; dismissLoadingDialog is called
	 * on every response either way.
	 */
	public void getTasks(boolean isForDriver, GetTaskes getTaskes){
		try {
			if (isNetworkAvailable()) {
				if(isForDriver){
					DialogUtils.showLoadingDialog(activity, "Loading...");
				}

				ApiClient.getApiService().getTasks(getTaskes, new Callback() {
					@Override
					public void success(Object o, Response response) {
						handleSuccess((GetTasksOrderModel)o, response);
					}

					public void handleSuccess(GetTasksOrderModel getTasksOrderModel, Response response) {
						String result = new String(((TypedByteArray)response.getBody()).getBytes());
						AppLogger.logError(TAG, "getTasks response = " + result);
						try {
							JSONObject jObj = new JSONObject(result);
							// The server's error text, used below as the alert body when the flag
							// is not complete.
							String message = VendorDataParser.getErrorMessage(jObj);
							int flag = jObj.getInt("flag");
							if(!SplashNewActivity.handleAuthError(activity, jObj)){
								if(ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag){

									callback.onSuccess(getTasksOrderModel);

								} else {
									// No callback runs here, so a caller waiting on onSuccess or
									// onFailure gets neither for a rejected request.
									DialogUtils.showAlert(activity, "", message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtils.showAlert(activity, "", "Please check your internet connection.");
						}
						DialogUtils.dismissLoadingDialog();
					}

					@Override
					public void failure(RetrofitError error) {
						AppLogger.logInfo(TAG, "paytmDeletePaytm error="+error.toString());
						DialogUtils.dismissLoadingDialog();
						DialogUtils.showAlert(activity, "", "Please check your internet connection.");
						callback.onFailure();
					}
				});
			}else {
				// Unlike FindUserApi, the offline path calls no callback method; only the dialog's
				// Retry button reaches the caller.
				showNoNetworkDialog();
			}
		} catch (Exception e) {
			// Exceptions thrown while starting the request are only printed; no callback method or
			// dialog follows.
			e.printStackTrace();
		}
	}

	private void showNoNetworkDialog(){
		AlertDialogBuilder.with(activity)
				.setMessage(activity.getString(R.string.no_internet_connection_retry))
				.setNegativeButton(activity.getString(R.string.cancel))
				.setPositiveButton(activity.getString(R.string.retry))
				.setListener(new AlertDialogBuilder.ConfirmDialogListener() {
					@Override
					public void onPositiveClick() {
						callback.onRetry();
					}

					@Override
					public void onNegativeClick() {}
				}).show();
	}

}
