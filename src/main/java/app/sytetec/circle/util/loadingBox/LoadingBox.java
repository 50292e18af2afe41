package app.sytetec.circle.util.loadingBox;

import android.app.Activity;
import android.app.ProgressDialog;

import app.sytetec.R;

/**
 * One modal "please wait" box for the whole app: showing it again replaces the one shown.
 * dismiss and hide may be called from any thread.
 */
public class LoadingBox {

    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        show(activity, activity.getString(R.string.circle_please_wait));
    }

    public static void show(Activity activity, String message) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        ProgressDialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }

    public static void hide() {
        dismiss();
    }
}
