/*
 * A fluent builder. Static create, or with or newInstance, ties it to an activity; setters store
 * the title, message, button labels, cancel flags and one listener; show passes them to
 * DialogUtils.showDialog along with two click handlers. Several setter names forward to the same
 * field, so whichever of them is called last wins.
 */
package app.sytetec.circle.util.dialog;

import android.app.Activity;
import android.view.View;

import app.sytetec.utils.DialogUtils;

/**
 * Builds and shows the app's two-button confirmation dialog (DialogUtils.showDialog). The
 * positive button reports onConfirm, onPositive and onPositiveClick, the negative one onCancel,
 * onNegative and onNegativeClick: a listener implements the pair it uses.
 */
public class AlertDialogBuilder {

    /**
     * Every callback has an empty default, so a listener overrides only the ones it needs.
     */
    public interface ConfirmDialogListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onPositive() {
        }

        default void onNegative() {
        }

        default void onPositiveClick() {
        }

        default void onNegativeClick() {
        }
    }

    private final Activity activity;
    /**
     * Title and message start empty; the button labels stay null until set.
     */
    private String title = "", message = "", positiveText, negativeText;
    /**
     * Both cancel flags default to true.
     */
    private boolean cancelable = true, canceledOnTouchOutside = true;
    private ConfirmDialogListener listener;

    private AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static AlertDialogBuilder create(Activity activity) {
        return new AlertDialogBuilder(activity);
    }

    /**
     * Same as create.
     */
    public static AlertDialogBuilder with(Activity activity) {
        return create(activity);
    }

    public static AlertDialogBuilder newInstance(Activity activity) {
        return create(activity);
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text) {
        this.positiveText = text;
        return this;
    }

    /**
     * Forwards to setPositiveButton; setPositiveButton, setPositiveButtonText and setPositiveText
     * all write positiveText.
     */
    public AlertDialogBuilder setPositiveButtonText(String text) {
        return setPositiveButton(text);
    }

    public AlertDialogBuilder setPositiveText(String text) {
        return setPositiveButton(text);
    }

    public AlertDialogBuilder setNegativeButton(String text) {
        this.negativeText = text;
        return this;
    }

    /**
     * Forwards to setNegativeButton; setNegativeButton, setNegativeButtonText and setNegativeText
     * all write negativeText.
     */
    public AlertDialogBuilder setNegativeButtonText(String text) {
        return setNegativeButton(text);
    }

    public AlertDialogBuilder setNegativeText(String text) {
        return setNegativeButton(text);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public AlertDialogBuilder setListener(ConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * setListener and its three forwarding setters keep a single listener, so a later call
     * replaces an earlier one.
     */
    public AlertDialogBuilder setConfirmDialogListener(ConfirmDialogListener listener) {
        return setListener(listener);
    }

    public AlertDialogBuilder setDialogListener(ConfirmDialogListener listener) {
        return setListener(listener);
    }

    public AlertDialogBuilder setConfirmListener(ConfirmDialogListener listener) {
        return setListener(listener);
    }

    /**
     * Title, message, labels and flags are passed when show runs. The click handlers, however,
     * read listener at click time, so a listener set after show still receives the clicks.
     */
    public void show() {
        DialogUtils.showDialog(activity, title, message, positiveText, negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // One positive click fires onConfirm, onPositive and then onPositiveClick; a
                    // listener that overrides two of them gets both calls.
                    listener.onConfirm();
                    listener.onPositive();
                    listener.onPositiveClick();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The negative button fires onCancel, onNegative and then onNegativeClick;
                    // with no listener set, nothing is reported.
                    listener.onCancel();
                    listener.onNegative();
                    listener.onNegativeClick();
                }
            }
        }, cancelable, canceledOnTouchOutside);
    }
}
