package app.sytetec.apis;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sytetec.models.AppPackage;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.PreferenceHelper;
import app.sytetec.utils.ResponseStatus;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * As an IntentService, onHandleIntent runs on a worker thread, which is why the blocking API calls
 * below can run inline.
 */
public class FetchAppDataService extends IntentService implements ActivityListener{

	private final String TAG = FetchAppDataService.class.getSimpleName();

	public FetchAppDataService(String name) {
		super(name);
	}

	/**
	 * The system creates the service through this no-argument constructor.
	 */
	public FetchAppDataService() {
		this("FetchAppDataService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			if (intent.hasExtra("access_token")) {
				// Sync runs only when a token is given. The default monitoring time is one day
				// ahead: 1000*60*60*24 = 86,400,000 ms, which fits in int arithmetic before it is
				// added to the long.
				syncAppList(FetchAppDataService.this, intent.getStringExtra("access_token"),
						intent.getLongExtra("app_monitoring_time", System.currentTimeMillis()+1000*60*60*24));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void syncAppList(Context context, String accessToken, long monitoringTime){
        try {
            if (isNetworkAvailable()) {
				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", accessToken);
				// Synchronous call that returns only after the server responds.
				Response response = ApiClient.getApiService().fetchAppList(params);
				if (response != null) {
					try {
						String strResponse = new String(((TypedByteArray) response.getBody()).getBytes());
						JSONObject jObj = new JSONObject(strResponse);
						int flag = jObj.getInt("flag");
						// The flag is read from the "flag" key. Any other flag, or any parse
						// error, ends the sync with nothing marked, uploaded or stored.
						if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag) {
                            ArrayList<AppPackage> appPackages = new ArrayList<>();
                            JSONArray jsonArray = jObj.getJSONArray("app_list");
                            for(int i=0; i<jsonArray.length(); i++){
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                appPackages.add(new AppPackage(jObject.getInt("app_id"),
                                        jObject.getString("package_name")));
                            }
							// This runs before the list is serialized, so any changes it makes to
							// the entries are part of the upload.
							AppUtils.markInstalledApps(context, appPackages);
                            uploadAppData(context, accessToken,
									new Gson().toJson(appPackages), monitoringTime);
						}

					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public void uploadAppData(Context context, String accessToken, String appData, long monitoringTime){
        try {
            if (isNetworkAvailable()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", accessToken);
                params.put("app_data", appData);
				Response response = ApiClient.getApiService().uploadAppData(params);
				if (response != null) {
					try {
						String strResponse = new String(((TypedByteArray) response.getBody()).getBytes());
						JSONObject jObj = new JSONObject(strResponse);
						int flag = jObj.getInt("flag");
						if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag) {
                            // The trigger time is saved only after a confirmed upload, so a failed
                            // or skipped upload leaves the previous value untouched.
                            PreferenceHelper.getInstance(context).putLong("app_monitoring_trigger_time", monitoringTime);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }


	/**
	 * Returns false when there is no active network or it is not connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected() ) { 
			return false;
		}
		return true;
	}


}
