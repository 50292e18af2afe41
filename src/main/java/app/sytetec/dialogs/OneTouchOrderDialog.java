/*
 * Builds a dialog that asks for a delivery count and a cash-on-delivery amount, and passes both to
 * a OneTouchListener on confirm. Builder stores the listener, extras, message and maximum count,
 * and build fills in default title, message and button text before buildDialog creates the Android
 * Dialog; show then displays it. The confirm button starts disabled and text watchers switch it
 * on. With a maximum of 2 or more the count field decides; below 2 the count field is hidden, the
 * COD field decides, and a count of 1 is sent. dismiss clears the dialog, so a later show needs a
 * new build.
 */
package app.sytetec.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.R;
import app.sytetec.utils.AppUtils;

public class OneTouchOrderDialog {

    private static final String TAG = "d";

    // Dialog content user-defined parameters
    private String title, message, actionButton;
    /**
     * Upper bound for the typed count, 60 unless the builder changes it; a value below 2 switches
     * the dialog to COD-only mode.
     */
    private int maxDeliveryCount = 60;

    // Activity context from which dialog is instantiated
    private Activity activity;

    // Listener to listen for dialog click events
    private OneTouchListener listener;

    // Bundle to carry some information to listener if required
    private Bundle backpack;

    private boolean isCancelable;

    private Dialog alertDialog;

    /**
     * Create a OneTouchOrderDialog instance using OneTouchOrderDialog.Builder
     */
    public static class Builder {

        private OneTouchOrderDialog alertDialog;

        public Builder(Activity activity) {
            alertDialog = new OneTouchOrderDialog();
            alertDialog.activity = activity;

            // The activity becomes the default listener if it implements OneTouchListener;
            // setListener replaces it.
            if (activity instanceof OneTouchListener) {
                alertDialog.listener = (OneTouchListener) activity;
            }
        }

        public Builder setListener(OneTouchListener listener) {
            alertDialog.listener = listener;
            return this;
        }

        public Builder setExtras(Bundle backpack) {
            alertDialog.backpack = backpack;
            return this;
        }

        public Builder setMaxDeliveryCount(int max_count) {
            alertDialog.maxDeliveryCount = max_count;
            return this;
        }

        public Builder setMessage(String message) {
            alertDialog.message = message;
            return this;
        }

        public OneTouchOrderDialog build() {
            // Defaults apply only to values still unset; title and button text have no builder
            // setters, so they come from the resources.
            alertDialog.title = AppUtils.valueOrFallback(alertDialog.title, getString(R.string.surge_title));

            alertDialog.message = AppUtils.valueOrFallback(alertDialog.message, getString(R.string.surge_message));

            alertDialog.actionButton = AppUtils.valueOrFallback(alertDialog.actionButton, getString(R.string.confirm_order_count));

            return alertDialog.buildDialog();
        }

        private String getString(int id) {
            return alertDialog.activity.getString(id);
        }
    }

    /**
     * An interface to listen for dialog click events
     */
    public interface OneTouchListener {

        /**
         * deliveryCount is at least 1, cod is 0 when the field was left empty, and backpack is the
         * bundle given to setExtras or null.
         */
        void onConfirmed(int deliveryCount, int cod, Bundle backpack);
    }

    private OneTouchOrderDialog buildDialog() {

        try {
            // Closes a dialog left showing from an earlier build, so a rebuild does not stack two
            // dialogs.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            alertDialog = new Dialog(activity, R.style.SurgeDialogTheme);
            alertDialog.setContentView(R.layout.dialog_onetouch_order);
            // Back still cancels the dialog, since setCancelable keeps its default; only outside
            // taps are ignored.
            alertDialog.setCanceledOnTouchOutside(false);

            TextView titleTv = (TextView) alertDialog.findViewById(R.id.title_text_view);
            TextView messageTv = (TextView) alertDialog.findViewById(R.id.message_text_view);
            final Button confirmBtn = (Button) alertDialog.findViewById(R.id.btnAction);
            Button cancelBtn = (Button) alertDialog.findViewById(R.id.btnNegtive);
            final EditText deliveryCountView = (EditText) alertDialog.findViewById(R.id.delivery_count_view);
            final EditText codView = (EditText) alertDialog.findViewById(R.id.ed_cod_view);

            // With a maximum below 2 there is no count to choose, so the prompt and the count
            // field are hidden and the COD watcher controls the button.
            if (maxDeliveryCount < 2) {
                messageTv.setVisibility(View.GONE);
                deliveryCountView.setVisibility(View.GONE);
            }

            titleTv.setText(title);
            messageTv.setText(message);
            confirmBtn.setText(actionButton);
            // Stays disabled until a watcher sees valid input; the pressed colour marks the
            // disabled state.
            confirmBtn.setEnabled(false);
            confirmBtn.setBackgroundResource(R.color.main_interaction_color_pressed);

            deliveryCountView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Enabled only for a count from 1 to maxDeliveryCount. With 60, "0" and
                        // "61" disable it and "5" enables it. Text that parseInt rejects, such as
                        // a number past int range, disables it.
                        if (!TextUtils.isEmpty(charSequence.toString()) && Integer.parseInt(charSequence.toString()) > 0
                                && Integer.parseInt(charSequence.toString()) <= maxDeliveryCount) {
                            confirmBtn.setEnabled(true);
                            confirmBtn.setBackgroundResource(R.drawable.main_bottom_right_rounded_selector);
                        } else {
                            confirmBtn.setEnabled(false);
                            confirmBtn.setBackgroundResource(R.color.main_interaction_color_pressed);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        confirmBtn.setEnabled(false);
                        confirmBtn.setBackgroundResource(R.color.main_interaction_color_pressed);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            codView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Only in COD-only mode does this field control the button; any non-empty
                        // text enables it, even text that fails to parse on confirm.
                        if (maxDeliveryCount < 2) {
                            if (!TextUtils.isEmpty(charSequence.toString())) {
                                confirmBtn.setEnabled(true);
                                confirmBtn.setBackgroundResource(R.drawable.main_bottom_right_rounded_selector);
                            } else {
                                confirmBtn.setEnabled(false);
                                confirmBtn.setBackgroundResource(R.color.main_interaction_color_pressed);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty count becomes 0; in count mode the button is enabled only for 1 to
                    // maxDeliveryCount, so the count text parses here.
                    int delivery_count = Integer.parseInt(TextUtils.isEmpty(deliveryCountView.getText().toString().trim()) ? "0" : deliveryCountView.getText().toString().trim());
                    int cod;
                    try {
                        // An empty COD becomes 0; text such as "12.5" or a number past int range
                        // fails, shows a toast, and leaves the dialog open.
                        cod = Integer.parseInt(TextUtils.isEmpty(codView.getText().toString().trim()) ? "0" : codView.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(activity, "Please enter valid COD amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Rejects a zero count in count mode; in COD-only mode the hidden empty field
                    // gives 0, which is raised to 1. With maximum 60, count "5" and empty COD, the
                    // listener gets (5, 0); with maximum 1 and COD "250", it gets (1, 250).
                    if (maxDeliveryCount > 1 && delivery_count == 0) {
                        Toast.makeText(activity, "Please enter valid delivery count", Toast.LENGTH_SHORT).show();
                    } else {
                        if (delivery_count == 0) {
                            delivery_count = 1;
                        }
                        // Closes through the Dialog directly, which leaves alertDialog set, so
                        // show can display the same dialog again.
                        alertDialog.dismiss();
                        if (listener != null) {
                            listener.onConfirmed(delivery_count, cod, backpack);
                        }
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the dialog without calling the listener.
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Show the dialog
     */
    public void show() {
        if (activity != null && alertDialog != null) {
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismiss the dialog
     */
    public void dismiss() {
        // Acts only on a showing dialog, then drops the reference, so show does nothing until
        // build runs again.
        if (activity != null && alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
                alertDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
