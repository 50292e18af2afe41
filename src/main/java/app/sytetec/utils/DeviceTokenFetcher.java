/*
 * Gets a push registration token on a background thread and hands it to the callback, keeping it
 * in the instance for later calls made without override.
 */
package app.sytetec.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.android.gms.iid.InstanceID;

import app.sytetec.config.AppConfig;

public class DeviceTokenFetcher {

	/**
	 * Last result of this instance; a call without override returns it as is, "" before any fetch.
	 */
	private String token = "";

	public void fetchDeviceToken(final Context context, boolean override, final StringCallback callback) {
		if (override) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					long currentTime = System.currentTimeMillis();
					try {
						InstanceID instanceID = InstanceID.getInstance(context);

						// Force a fresh token once the refresh interval has passed
						try {
							long refreshTime = PreferenceHelper.getInstance(context).getLong("device_token_refresh_interval", DateUtils.DAY_IN_MILLIS);
							// With no stored time the default lies two intervals back, so the
							// first run always deletes the instance id; with one day, the
							// difference is two days.
							long lastRefreshTime = PreferenceHelper.getInstance(context).getLong("last_device_token_refresh_time", currentTime - 2 * refreshTime);
							if (currentTime - lastRefreshTime > refreshTime) {
								instanceID.deleteInstanceID();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						String projectNumber = AppConfig.getGoogleProjectId();

						// If this throws, token keeps its earlier value.
						token = instanceID.getToken(projectNumber, "GCM", null);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Null or empty becomes "not_found"; only a real token records the refresh
						// time.
						if (token != null) {
							if (token.equalsIgnoreCase("")) {
								token = "not_found";
							} else {
								PreferenceHelper.getInstance(context).putLong("last_device_token_refresh_time", currentTime);
							}
						} else {
							token = "not_found";
						}
						// The result, token or "not_found", goes through onError in every case.
						callback.onError(token);
					}
				}
			}).start();
		}
		else {
			callback.onError(token);
		}
	}
}
