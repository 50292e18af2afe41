package app.sytetec.circle.util;

/**
 * Hands the grant results of a permission request (request code 256) to the listener waiting
 * for them.
 */
public class PermissionHelper {

    public interface PermissionListener {
        void onPermissionResult(boolean granted);
    }

    public static PermissionListener listener;

    /** granted: every requested permission was granted. The listener is used once. */
    public static void dispatchPermissionResult(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        PermissionListener waiting = listener;
        listener = null;
        if (waiting != null) {
            waiting.onPermissionResult(granted);
        }
    }
}
