/*
 * A fluent builder. create ties it to an activity; setters store the heading, message, button
 * text, cancel flags and one listener; show hands them to DialogUtils.showDialog with null in
 * place of a second label and second handler.
 */
package app.sytetec.circle.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.sytetec.R;
import app.sytetec.utils.DialogUtils;

/**
 * Builds and shows the app's message dialog with one button (DialogUtils.showDialog); the button
 * closes it and reports onConfirm.
 */
public class SingleButtonDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final Activity activity;
    /**
     * Heading and message start empty; the button text stays null unless set.
     */
    private String heading = "", message = "", buttonText;
    /**
     * Both cancel flags default to true.
     */
    private boolean cancelable = true, canceledOnTouchOutside = true;
    private ConfirmListener listener;

    private SingleButtonDialog(Activity activity) {
        this.activity = activity;
    }

    public static SingleButtonDialog create(Activity activity) {
        return new SingleButtonDialog(activity);
    }

    public SingleButtonDialog setHeading(String heading) {
        this.heading = heading;
        return this;
    }

    public SingleButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /** A message under the success heading. */
    public SingleButtonDialog setSuccessMessage(Context context, String message) {
        // This overwrites both heading and message, so a later setHeading or setMessage changes
        // only its own part.
        this.heading = context.getString(R.string.dialog_success_heading);
        this.message = message;
        return this;
    }

    public SingleButtonDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public SingleButtonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SingleButtonDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public SingleButtonDialog setOnButtonClick(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Null is passed as the second button's label and as its click handler.
        DialogUtils.showDialog(activity, heading, message, buttonText, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after show still gets the click;
                // with none set, nothing is reported.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }, null, cancelable, canceledOnTouchOutside);
    }
}
