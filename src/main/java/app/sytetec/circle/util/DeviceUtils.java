/*
 * Static helpers: the device name and Android release read from Build, a device id obtained
 * through DeviceIdHelper, and hiding the soft keyboard through the focused view.
 */
package app.sytetec.circle.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.sytetec.utils.DeviceIdHelper;

/**
 * Device facts sent to the payment gateway, and the soft keyboard.
 */
public class DeviceUtils {

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when no view has focus, because the keyboard is hidden through the
        // focused view's window token.
        if (focused != null && imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    /** Maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceName() {
        // The maker is prefixed only when the model text does not already start with it, so the
        // maker is never written twice.
        return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
