/*
 * Builds one device identifier string by trying sources in a fixed order: the telephony device id
 * or IMEI, then the hardware serial, then the Android settings id. Which telephony and serial
 * calls run depends on the platform level and, from Android M on, on READ_PHONE_STATE being
 * granted.
 */
package app.sytetec.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIdHelper {
    @SuppressLint("HardwareIds")
    public static String getDeviceId(final Context context) {
        String device_id = null, deviceSerial = null;
        // Below M there are no runtime permissions, so both ids are read directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                device_id = telephonyManager.getDeviceId();
            }
            deviceSerial = Build.SERIAL;
        }
        else {
            // Without the permission both ids stay null and the Android id is used.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // From O on, a SecurityException keeps any id already read before it and falls
                // through to the selection below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                    if(telephonyManager!=null){
                        device_id =  telephonyManager.getImei();
                        telephonyManager.getMeid();
                    }
                    deviceSerial = Build.getSerial();
                    } catch (SecurityException e) {
                        // these ids may be unavailable to ordinary apps; fall back below
                    }

                } else {
                    device_id = telephonyManager.getDeviceId();
                    deviceSerial = Build.SERIAL;

                }

            }
        }

        String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // prefer the telephony id, then the hardware serial, then the Android id
        String id = "";
        // Example: an empty device id with a serial present returns the serial alone, since each
        // branch appends to an empty string.
        if (!TextUtils.isEmpty(device_id)) {
            id = id + device_id;
        }else if (!TextUtils.isEmpty(deviceSerial)) {
            id = id + deviceSerial;
        }else
            id =id + android_id;
        return id;
    }
}
