/*
 * Gives screens shared helpers. Subclasses override no-op hooks for back presses, dialog clicks,
 * reloads and the keyboard opening. Toasts, error dialogs and keyboard hiding are provided, and
 * toolbar setup and fragment transactions are forwarded to the hosting AbstractDodoActivity.
 * Several method names run the same code, so a subclass changes them all by overriding the one
 * they call. registerKeyboardListener and unregisterKeyboardListener share the keyboardRoot and
 * keyboardListener fields, so at most one keyboard registration is live.
 */
package app.sytetec.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;

import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;

/**
 * Base of every screen shown in R.id.frame_content. AbstractDodoActivity hands menu, back and
 * dialog events to the fragment on top first; the defaults here leave them to the activity.
 */
public abstract class AbstractDodoFragment extends Fragment {

    /**
     * The view watched for the keyboard; null when nothing is registered.
     */
    private View keyboardRoot;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /** Called at the start of onCreateView; the screen takes part in the options menu. */
    public void initFragment(ViewGroup container, Bundle savedInstanceState) {
        // Without this, the fragment's options menu callbacks are not called.
        setHasOptionsMenu(true);
    }

    /**
     * initView, prepareView, setupViews, setupArguments and setupFragment all forward to
     * initFragment, so overriding initFragment changes every one of them.
     */
    public void initView(ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
    }

    public void prepareView(ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
    }

    public void setupViews(ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
    }

    public void setupArguments(ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
    }

    public void setupFragment(ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
    }

    /** True when the back press was consumed by this screen. */
    public boolean onBackPressed() {
        // The default false leaves the back press to the activity.
        return false;
    }

    /** True when this screen wants the clicks of the given dialog (see onDialogClick). */
    public boolean willHandleDialog(DialogInterface dialogInterface) {
        // The default false leaves the dialog's clicks to the activity.
        return false;
    }

    public void onDialogClick(DialogInterface dialogInterface, int which) {
    }

    /** Hook for screens that reload their content. */
    protected void onReloadContent() {
    }

    /** Called when the soft keyboard opens over a screen that registered for it. */
    protected void scrollToBottom(int keyboardHeight) {
    }

    public boolean isFragmentActive() {
        // All five conditions must hold: added, not detached, not being removed, attached to an
        // activity and holding a view. Checking this guards view access in callbacks that arrive
        // after the screen is gone.
        return isAdded() && !isDetached() && !isRemoving() && getActivity() != null && getView() != null;
    }

    public boolean isValidString(String value) {
        // Whitespace-only text counts as empty; "  " gives false, as does null.
        return value != null && !TextUtils.isEmpty(value.trim());
    }

    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, String message) {
        // The same short toast as showMessage.
        showMessage(context, message);
    }

    public void showErrorDialog(Activity activity, String message) {
        // The dialog is shown with an empty title.
        DialogUtils.showAlertDialog(activity, "", message);
    }

    public void hideKeyboard(View view) {
        AppUtils.hideKeyboard(getActivity(), view);
    }

    public void showKeyboard(View view) {
        AppUtils.showKeyboard(getActivity(), view);
    }

    /** Hides the soft keyboard of the activity. */
    public void handleKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so AppUtils.hideKeyboard always
        // receives a view.
        AppUtils.hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public void refreshActivityState(Activity activity) {
        // refreshActivityState and onFragmentShown only hide the keyboard.
        handleKeyboard(activity);
    }

    public void onFragmentShown(Activity activity) {
        handleKeyboard(activity);
    }

    /** A touch on any view of the tree other than a text field hides the soft keyboard. */
    public void setupUi(View view, final Activity activity) {
        // Text fields keep their own touch handling, so tapping one can still open the keyboard.
        // For every other view, setOnTouchListener replaces any touch listener the view already
        // had.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    handleKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // reach the view.
                    return false;
                }
            });
        }
        // Recursing into every child lets one call on the root cover the whole tree; views added
        // later are not covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUi(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    public void setupMainLayout(View view, Activity activity) {
        setupUi(view, activity);
    }

    public void initRootView(View view, Activity activity) {
        setupUi(view, activity);
    }

    /**
     * The host activity must be an AbstractDodoActivity, otherwise the cast throws
     * ClassCastException.
     */
    public void setupToolbar(Toolbar toolbar, String title) {
        ((AbstractDodoActivity) getActivity()).setupToolbar(toolbar, title);
    }

    /**
     * Forwards to the host's showFragment, so the same cast rule applies.
     */
    public void addFragment(int containerId, AbstractDodoFragment fragment, String tag, boolean addToBackStack,
                            String backStackName, boolean popPrevious, boolean replaceFragment) {
        ((AbstractDodoActivity) getActivity()).showFragment(containerId, fragment, tag, addToBackStack,
                backStackName, popPrevious, replaceFragment);
    }

    /**
     * The variant taking a base fragment and a plain Fragment, forwarded the same way.
     */
    public void addFragment(int containerId, AbstractDodoFragment baseFragment, Fragment fragment, String tag,
                            boolean addToBackStack, boolean popPrevious) {
        ((AbstractDodoActivity) getActivity()).showFragment(containerId, baseFragment, fragment, tag,
                addToBackStack, popPrevious);
    }

    /** Calls scrollToBottom with the keyboard height whenever the keyboard covers the view. */
    public void registerKeyboardListener(final ViewGroup view) {
        // Any earlier registration is removed first, so calling this twice leaves one listener.
        unregisterKeyboardListener();
        keyboardRoot = view;
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Keeps the previous state so scrollToBottom fires once per opening, not on every
            // layout pass while the keyboard stays up.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                keyboardRoot.getWindowVisibleDisplayFrame(visible);
                // The root view's height below the visible frame, which is the part the keyboard
                // covers.
                int covered = keyboardRoot.getRootView().getHeight() - visible.bottom;
                // More than a quarter of the root height counts as a keyboard. For example, a root
                // of 2000 px with a visible bottom of 1200 gives 800 covered, above the 500
                // threshold, so it is shown; 100 px covered stays below it.
                boolean nowShown = covered > keyboardRoot.getRootView().getHeight() / 4;
                if (nowShown && !shown) {
                    scrollToBottom(covered);
                }
                // Updated on every pass, so closing the keyboard resets the state for the next
                // opening.
                shown = nowShown;
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    public void unregisterKeyboardListener() {
        // Removal uses the stored root's observer; when nothing is registered, the observer is
        // left alone.
        if (keyboardRoot != null && keyboardListener != null) {
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        // Both fields are cleared either way so the next registration starts fresh.
        keyboardRoot = null;
        keyboardListener = null;
    }
}
