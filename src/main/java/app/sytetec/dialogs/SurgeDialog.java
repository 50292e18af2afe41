/*
 * Builds a surge notice dialog with a title, message, surge value, surge text, one action button
 * and one negative button. The nested Builder fills a SurgeDialog's fields, and build passes each
 * text through AppUtils.valueOrFallback with a string resource as fallback before createDialog
 * makes the Dialog. The caller must then call show, which does nothing until a dialog exists. The
 * action button dismisses and calls the listener's onSurgeAction with purpose and backpack; the
 * negative button only dismisses. dismiss clears the held dialog, so showing again needs another
 * build.
 */
package app.sytetec.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.utils.AppUtils;

public class SurgeDialog {

    private static final String TAG = "h";
    private Dialog alertDialog;
    private SurgeListener listener;
    private String title;
    private String message;
    /**
     * No Builder setter assigns this, so build always passes it to valueOrFallback as null with
     * R.string.ok as the fallback.
     */
    private String actionButton;
    private String surge;
    private String surgeMessage;
    /**
     * Nothing in the class assigns purpose, so onSurgeAction receives its default of 0.
     */
    private int purpose;
    private Bundle backpack;
    private Activity activity;

    /**
     * Errors are only printed and this is returned regardless, so alertDialog may be null or only
     * partly set up; show's null check covers the null case.
     */
    private SurgeDialog createDialog() {
        try {
            // dismiss only acts on a dialog that is showing; one that is not showing is simply
            // replaced below.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            alertDialog = new Dialog(activity, R.style.SurgeDialogTheme);
            alertDialog.setContentView(R.layout.dialog_surge);

            TextView titleTv = (TextView) alertDialog.findViewById(R.id.title_text_view);
            TextView descriptionTv = (TextView) alertDialog.findViewById(R.id.message_text_view);
            TextView surgeTv = (TextView) alertDialog.findViewById(R.id.surge_value_view);
            TextView surgeMessageTv = (TextView) alertDialog.findViewById(R.id.surge_text_view);
            Button actionButtonTv = (Button) alertDialog.findViewById(R.id.btnAction);
            Button negativeTv = (Button) alertDialog.findViewById(R.id.btnNegtive);

            titleTv.setText(title);
            descriptionTv.setText(message);
            surgeTv.setText(surge);
            surgeMessageTv.setText(surgeMessage);
            actionButtonTv.setText(actionButton);
            actionButtonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // With no listener the action button still closes the dialog.
                    if(listener != null)
                    listener.onSurgeAction(purpose, backpack);
                }
            });
            negativeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing through the button leaves alertDialog set, so a later show call
                    // can reopen this same dialog.
                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void show() {
        // Skipped when there is no activity or after dismiss has cleared the dialog.
        if (activity != null && alertDialog != null) {
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {
        if (activity != null && alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
                // Clearing the field makes later show calls no-ops until build creates a new
                // dialog.
                alertDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class Builder {

        private SurgeDialog alertDialog;

        /**
         * An activity that implements SurgeListener becomes the default listener; setListener
         * replaces it, even with null.
         */
        public Builder(Activity activity) {
            alertDialog = new SurgeDialog();
            alertDialog.activity = activity;
            if (activity instanceof SurgeListener) {
                alertDialog.listener = (SurgeListener) activity;
            }
        }

        public Builder setListener(SurgeListener listener) {
            alertDialog.listener = listener;
            return this;
        }

        /**
         * The bundle is passed back to onSurgeAction as given, so the caller can carry context
         * through to the action.
         */
        public Builder setBackpack(Bundle backpack) {
            alertDialog.backpack = backpack;
            return this;
        }

        public Builder setTitle(String title) {
            alertDialog.title = title;
            return this;
        }

        public Builder setMessage(String description) {
            alertDialog.message = description;
            return this;
        }

        public Builder setSurge(String surge) {
            alertDialog.surge = surge;
            return this;
        }

        public Builder setSurgeMessage(String surgeMessage) {
            alertDialog.surgeMessage = surgeMessage;
            return this;
        }

        /**
         * Fallbacks are applied before createDialog reads the fields. Calling build again reuses
         * the same SurgeDialog and replaces its dialog.
         */
        public SurgeDialog build() {
            alertDialog.title = AppUtils.valueOrFallback(alertDialog.title, getString(R.string.surge_title));
            alertDialog.message = AppUtils.valueOrFallback(alertDialog.message, getString(R.string.surge_message));
            alertDialog.surge = AppUtils.valueOrFallback(alertDialog.surge, getString(R.string.surge_value));
            alertDialog.surgeMessage = AppUtils.valueOrFallback(alertDialog.surgeMessage, getString(R.string.surge_message_text));
            alertDialog.actionButton = AppUtils.valueOrFallback(alertDialog.actionButton, getString(R.string.ok));
            return alertDialog.createDialog();
        }

        private String getString(int stringId) {
            // A Builder made with a null activity throws NullPointerException here during build.
            return alertDialog.activity.getString(stringId);
        }

    }

    public interface SurgeListener {
        void onSurgeAction(int purpose, Bundle backpack);
    }

}
