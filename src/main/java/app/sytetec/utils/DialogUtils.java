/*
 * Builds the app's message dialog and loading dialog from fixed layouts, and keeps each one in its
 * own static field so that the next show or an explicit dismiss can close it. showDialog and
 * showLoadingDialog follow the same steps. They return early for a null or finishing activity,
 * close the dialog held in their field, build and configure a new one, record it and show it.
 * Every other public method either fixes arguments and calls one of these two, or calls
 * dismissAlertDialog or dismissLoadingDialog. The two fields are independent, so a loading dialog
 * stays up while a message dialog opens, and the reverse.
 */
package app.sytetec.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.sytetec.R;

/**
 * The app's message dialog (title, text, one or two buttons) and its loading dialog. At most one
 * of each is open: showing a new one closes the previous one. Several callers name the same
 * dialog differently; those names delegate to showDialog and showLoadingDialog.
 */
public final class DialogUtils {

    /**
     * Set by showDialog and cleared by dismissAlertDialog. A button press dismisses the dialog
     * directly without clearing this field, so the field can still hold a closed dialog until the
     * next show or dismiss call.
     */
    private static Dialog alertDialog;
    /**
     * Set by showLoadingDialog and cleared by dismissLoadingDialog, which is the only path in this
     * class that closes a loading dialog.
     */
    private static Dialog loadingDialog;

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private DialogUtils() {
    }

    /**
     * Shows the message dialog. A null or empty cancelText gives a single button. Each button
     * closes the dialog, then runs its listener (which may be null).
     */
    public static Dialog showDialog(Activity activity, String title, String message, String okText, String cancelText,
                                    final View.OnClickListener okListener, final View.OnClickListener cancelListener,
                                    boolean cancelable, boolean canceledOnTouchOutside) {
        // Nothing is built for a null or finishing activity, and the caller gets null back, so
        // callers that use the returned Dialog must check for it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The previous message dialog is closed first, which keeps at most one message dialog on
        // screen.
        dismissAlertDialog();
        final Dialog dialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_core_message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title view, so the one-argument showMessage, which
        // passes "", shows only the message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);

        Button okButton = (Button) dialog.findViewById(R.id.dialog_positive);
        // Every short show method passes null here, so each of them gets the R.string.ok label.
        okButton.setText(TextUtils.isEmpty(okText) ? activity.getString(R.string.ok) : okText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so a listener that opens another
                // dialog through showDialog finds this one already gone.
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_negative);
        // With an empty cancelText the negative button is hidden and gets no click listener, so
        // cancelListener is never called in that case.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
        // The dialog is recorded before show(), so a dismissAlertDialog call from anywhere closes
        // this one.
        alertDialog = dialog;
        dialog.show();
        return dialog;
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        // With every text and listener null, this yields a single OK button that only closes the
        // dialog. The back key and an outside touch also close it.
        showDialog(activity, title, message, null, null, null, null, true, true);
    }

    public static void showAlert(Activity activity, String title, String message) {
        showAlertDialog(activity, title, message);
    }

    public static void showMessage(Activity activity, String title, String message) {
        showAlertDialog(activity, title, message);
    }

    public static void showMessage(Activity activity, String message) {
        showAlertDialog(activity, "", message);
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        showAlertDialog(activity, title, message);
    }

    public static void showErrorDialog(Activity activity, String title, String message) {
        showAlertDialog(activity, title, message);
    }

    public static void showPlayServicesErrorDialog(Activity activity) {
        // The activity must be non-null here, because its string is read before showDialog checks
        // for null.
        showAlertDialog(activity, "", activity.getString(R.string.dialog_play_services_error));
    }

    /** Two buttons: Retry (primary) and Cancel (secondary). */
    public static void showConfirm(Activity activity, String title, String message, final AppUtils.ViewClickListener listener) {
        // Because cancelable and canceledOnTouchOutside are false, only the two buttons close this
        // dialog. The listener must be non-null, since both buttons call it without a check.
        showDialog(activity, title, message, activity.getString(R.string.retry), activity.getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPrimaryClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSecondaryClick(v);
                    }
                }, false, false);
    }

    /** The retry dialog of a failed call, with the text of the error type. */
    public static void showErrorDialog(Activity activity, ErrorType errorType, AppUtils.ViewClickListener listener) {
        int message;
        // The errorType must be non-null, because a switch on null throws. Any value besides
        // NO_NET and CONNECTION_LOST gets the server-error text.
        switch (errorType) {
            case NO_NET:
                message = R.string.no_internet_connection_retry;
                break;
            case CONNECTION_LOST:
                message = R.string.dialog_error_connection_lost;
                break;
            default:
                message = R.string.dialog_error_server;
        }
        showConfirm(activity, activity.getString(R.string.dialog_error_title), activity.getString(message), listener);
    }

    public static void dismissAlertDialog() {
        // The isShowing check skips dialogs that are already closed. Any exception from dismiss is
        // printed and swallowed, so the caller carries on.
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The field is cleared in every case, including when dismiss threw.
        alertDialog = null;
    }

    /** Shows the loading dialog (not cancelable) with the given text. */
    public static void showLoadingDialog(Activity activity, String message) {
        // As in showDialog, nothing happens for a null or finishing activity, but there is no
        // return value to signal it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_core_loading);
        ((TextView) dialog.findViewById(R.id.dialog_loading_text)).setText(message);
        // Back presses and outside touches do not close this dialog, so it stays until
        // dismissLoadingDialog or one of its aliases runs.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        loadingDialog = dialog;
        dialog.show();
    }

    /**
     * showLoading, showLoader and showProgress have the same effect as showLoadingDialog.
     */
    public static void showLoading(Activity activity, String message) {
        showLoadingDialog(activity, message);
    }

    public static void showLoader(Activity activity, String message) {
        showLoadingDialog(activity, message);
    }

    public static void showProgress(Activity activity, String message) {
        showLoadingDialog(activity, message);
    }

    public static void dismissLoadingDialog() {
        // This mirrors dismissAlertDialog: it dismisses only a showing dialog, swallows errors,
        // and then clears the field.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    /**
     * The eight dismiss and hide aliases here all lead to dismissLoadingDialog and add nothing to
     * it.
     */
    public static void dismissLoading() {
        dismissLoadingDialog();
    }

    public static void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public static void hideLoading() {
        dismissLoadingDialog();
    }

    public static void hideLoader() {
        dismissLoadingDialog();
    }

    public static void dismissProgress() {
        dismissLoadingDialog();
    }

    public static void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public static void hideProgress() {
        dismissLoadingDialog();
    }
}
