/*
 * Shows a modal confirmation dialog with a message, a confirm button and a Cancel button, and
 * reports a confirm tap to a ConfirmListener. Callers configure an instance through Builder, whose
 * build fills in a default message and button text and then creates the Android Dialog; show
 * displays it afterwards. Confirm dismisses the dialog and then calls onConfirmed with the stored
 * purpose and extras bundle, while Cancel only dismisses.
 */
package app.sytetec.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.utils.AppUtils;

public class ConfirmDialog {

    private static final String TAG = "b";

    // Dialog content user-defined parameters
    private String title, message, actionButton;
    /**
     * Handed back unchanged to onConfirmed; as an int field it starts at 0, and the builder has no
     * setter for it.
     */
    private int purpose;

    // Activity context from which dialog is instantiated
    private Activity activity;

    // Listener to listen for dialog click events
    private ConfirmListener listener;

    // Bundle to carry some information to listener if required
    private Bundle backpack;

    /**
     * Created by buildDialog; stays null if the Dialog constructor throws, and then show does
     * nothing.
     */
    private Dialog alertDialog;

    /**
     * Create a ConfirmDialog instance using ConfirmDialog.Builder
     */
    public static class Builder {

        private ConfirmDialog alertDialog;

        /**
         * The activity becomes the default listener when it implements ConfirmListener; a later
         * setListener call replaces it, even with null.
         */
        public Builder(Activity activity) {
            alertDialog = new ConfirmDialog();
            alertDialog.activity = activity;

            if (activity instanceof ConfirmListener) {
                alertDialog.listener = (ConfirmListener) activity;
            }
        }

        public Builder setListener(ConfirmListener listener) {
            alertDialog.listener = listener;
            return this;
        }

        public Builder setExtras(Bundle backpack) {
            alertDialog.backpack = backpack;
            return this;
        }

        public Builder setMessage(String message) {
            alertDialog.message = message;
            return this;
        }

        public Builder setActionButton(String btnText) {
            alertDialog.actionButton = btnText;
            return this;
        }

        public ConfirmDialog build() {
            // Resource text is used only for values still unset, so the setters must run before
            // build; the title gets no fallback.
            alertDialog.message = AppUtils.valueOrFallback(alertDialog.message, getString(R.string.surge_message));

            alertDialog.actionButton = AppUtils.valueOrFallback(alertDialog.actionButton, getString(R.string.ok));

            // buildDialog returns this same instance, so the caller gets an object ready for show.
            return alertDialog.buildDialog();
        }

        private String getString(int id) {
            return alertDialog.activity.getString(id);
        }
    }

    /**
     * An interface to listen for dialog click events
     */
    public interface ConfirmListener {

        void onConfirmed(int purpose, Bundle backpack);
    }

    private ConfirmDialog buildDialog() {

        try {
            // A fresh Dialog is made on each build; the translucent theme with 0.6 dim keeps the
            // screen behind visible but darkened.
            alertDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            alertDialog.setContentView(R.layout.circle_custom_double_btn_layout);

            Window window = alertDialog.getWindow();
            window.getAttributes().dimAmount = 0.6f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Neither back nor an outside tap closes it, so the two buttons are the only way out.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);

            TextView tvHeading = (TextView) alertDialog.findViewById(R.id.tv_heading);
            TextView tvMessage = (TextView) alertDialog.findViewById(R.id.tv_message);
            Button yesBtn = (Button) alertDialog.findViewById(R.id.btn_yes);
            Button noBtn = (Button) alertDialog.findViewById(R.id.btn_no);

            // The heading is made visible only when a title exists; otherwise it keeps the
            // visibility the layout gives it.
            if (title != null) {
                tvHeading.setText(title);
                tvHeading.setVisibility(View.VISIBLE);
            }

            tvMessage.setText(message);
            yesBtn.setText(actionButton);
            noBtn.setText("Cancel");

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before calling back, so the listener runs with the dialog already
                    // closed; with no listener the tap only closes it.
                    alertDialog.dismiss();
                    if (listener != null) {
                        listener.onConfirmed(purpose, backpack);
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures are only printed; the instance is still returned, and show works only
            // if alertDialog was assigned.
            e.printStackTrace();
        }

        return this;
    }


    /**
     * Show the dialog
     */
    public void show() {
        // Does nothing when setup left no dialog.
        if (activity != null && alertDialog != null) {
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
