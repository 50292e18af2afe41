/*
 * Looks up a user by phone number over the network and reports the outcome to a caller-supplied
 * FindUserCallback. findUser first checks connectivity. When offline, it signals onFailure and
 * shows a dialog whose Retry button calls onRetry, so the caller decides whether to call findUser
 * again. When online, it posts the access token and number, reads the raw response body as JSON,
 * lets SplashNewActivity.handleAuthError consume auth errors, and maps the flag to onUserFound
 * with either the model or null. The Activity is held for the connectivity service, dialogs and
 * string resources, so it must outlive the request.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.models.FindUserModel;
import app.sytetec.models.UserInfoModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FindUserApi {
	private final String TAG = FindUserApi.class.getSimpleName();
	private Activity activity;
	private FindUserCallback callback;

	public interface FindUserCallback{
		// Receives null when the lookup did not complete
		void onUserFound(UserInfoModel userInfoModel);
		void onFailure();
		void onRetry();
		void onFinished();
	}


	public FindUserApi(Activity activity, FindUserCallback callback){
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * True only when an active network exists and reports connected; a null NetworkInfo counts as
	 * offline.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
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

	public void findUser(String phoneNumber){

		try {

			if (isNetworkAvailable()) {

				// Form fields for the request; the token is read from AppSession.currentSession,
				// which must already be set before findUser is called.
				Map<String, String> map = new HashMap<>();
				map.put("access_token", AppSession.currentSession.getAccessToken());
				map.put("phone_number", phoneNumber);

				new FindUserModel(AppSession.currentSession.getAccessToken(), phoneNumber);

				ApiClient.getApiService().findUser(map, new Callback() {
					@Override
					public void success(Object o, Response response) {
						handleSuccess((UserInfoModel)o, response);
					}

					public void handleSuccess(UserInfoModel userInfoModel, Response response) {
						// The body is read again as raw bytes so the flag can be checked apart
						// from the converted model; the cast requires the response body to be a
						// TypedByteArray.
						String responseStr = new String(((TypedByteArray)response.getBody()).getBytes());
						AppLogger.logError(TAG, "findUserData response = " + responseStr);
						try {
							JSONObject jObj = new JSONObject(responseStr);
							VendorDataParser.getErrorMessage(jObj);
							int flag = jObj.getInt("flag");
							// When handleAuthError handles the response, onUserFound is skipped
							// entirely, but onFinished below still runs.
							if(!SplashNewActivity.handleAuthError(activity, jObj)){
								if(ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag){
									callback.onUserFound(userInfoModel);
								} else {
									callback.onUserFound(null);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							callback.onUserFound(null);
						}
						// Reached after every success-path outcome, including parse errors;
						// failure() and the offline branch call only onFailure, never onFinished.
						callback.onFinished();
					}

					@Override
					public void failure(RetrofitError error) {
						AppLogger.logInfo(TAG, error.toString()+"");
						callback.onFailure();
					}
				});

			}
			else {
				callback.onFailure();
				showNoNetworkDialog();
			}
		} catch (Exception e) {
			callback.onFailure();
			e.printStackTrace();
		}
	}

}
