/*
 * Checks runtime permissions and, when one is missing, either shows a snackbar explaining why or
 * asks the system for them. checkAndRequestPermission always puts storage write access before the
 * given permission. A false result means the grant, if any, arrives later through the activity's
 * permission result callback.
 */
package app.sytetec.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionManager {
    private static final String TAG = "AppManager";

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static PermissionManager appManager;

    public static PermissionManager getInstance() {
        if (appManager == null) {
            appManager = new PermissionManager();
        }
        return appManager;
    }

    /**
     * @return true if all permissions are already granted, otherwise shows a message or requests them and returns false
     */
    public boolean checkAndRequestPermission(final Activity activity, String permission, String message, int requestCode) {
        return askUserToGrantPermission(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, permission}, message, requestCode);
    }

    public boolean hasPermission(Activity activity, String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean askUserToGrantPermission(Activity activity, String[] permissions, String reason, int requestCode) {
        AppLogger.logInfo(TAG, "askUserToGrantPermission");
        String permission = null;
        // Stops at the first missing permission; the rationale check looks at that one only.
        for (String p : permissions) {
            if (!hasPermission(activity, p)) {
                permission = p;
                break;
            }
        }

        if (permission == null) {
            return true;
        } else {
            boolean explanationRequired = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            AppLogger.logInfo(TAG, "askUserToGrantPermission: explanationRequired(" + explanationRequired + "): " + permission);
            // When a rationale is due nothing is requested; only the snackbar with the reason, or
            // a default text, is shown.
            if (explanationRequired) {
                reason = reason == null ? "Please grant permission" : reason;
                AppUtils.showSnackbar(activity, reason, 0);
            } else {
                // Requests the whole array, including entries already granted.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            return false;
        }
    }
}
