/*
 * Makes sure device location is switched on. On KitKat and newer, enableLocation connects a Play
 * services client and asks the settings API whether a balanced-power request can be met; if the
 * user must change a setting, it opens the system resolution dialog and then tears the client
 * down. On older versions, showLocationDialog checks the network and GPS providers and offers the
 * settings screen. Both paths keep their state in static fields shared by every caller.
 */
package app.sytetec.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import app.sytetec.utils.AppLogger;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationHelper {

    /**
     * Non-null while a settings check is in flight. enableLocation ignores any call made before
     * the result callback clears it, so at most one check runs at a time.
     */
    private static GoogleApiClient googleApiClient;
    /**
     * These empty callbacks are added to each new client and removed from it once the settings
     * result arrives.
     */
    private static GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
        }
        @Override
        public void onConnectionSuspended(int i) {
        }
    };
    private static GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
        }
    };

    public static void enableLocation(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(activity)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(onConnectionFailedListener).build();
                googleApiClient.connect();
                // The request describes updates every 30 * 1000 = 30000 ms, never faster than 5000
                // ms. It only states the settings being checked; no location updates are requested
                // here.
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                locationRequest.setInterval(30 * 1000);
                locationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        AppLogger.logInfo("result", "=" + result.getStatus());
                        final Status status = result.getStatus();
                        result.getLocationSettingsStates();
                        // Only RESOLUTION_REQUIRED leads to an action. SUCCESS and every other
                        // code go straight to the cleanup below.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // The user's choice comes back to this activity's
                                    // onActivityResult with request code 1000. A failure to send
                                    // the intent is swallowed.
                                    status.startResolutionForResult(activity, 1000);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;
                        }
                        // Runs for every status code. It detaches the shared listeners,
                        // disconnects, and nulls the field so the next call builds a fresh client.
                        googleApiClient.unregisterConnectionCallbacks(connectionCallbacks);
                        googleApiClient.unregisterConnectionFailedListener(onConnectionFailedListener);
                        googleApiClient.disconnect();
                        googleApiClient = null;
                    }
                });
            }
        } else {
            showLocationDialog(activity);
        }
    }

    public static AlertDialog alertDialog;

    /**
     * Acts only when the network and GPS providers are both disabled. It dismisses any dialog
     * still held in alertDialog, so repeated calls leave one dialog rather than a stack. The
     * dialog cannot be cancelled, and its only button opens the location settings screen. Any
     * exception is printed and ignored.
     */
    public static void showLocationDialog(final Context context) {
        try {
            if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Location Settings");
                builder.setCancelable(false);
                builder.setMessage("Location is not enabled. Do you want to enable it from settings menu?");
                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
