package app.sytetec.widgets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Watches a screen's root for the soft keyboard. While enabled, it grows the spacer view by the keyboard's
 * height (so the content can scroll above it) and tells the listener when the keyboard shows or hides.
 */
public class KeyboardLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardLayoutListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private final View root;
    private final TextView spacer;
    private final KeyboardLayoutListener listener;
    private boolean enabled = true;
    private boolean keyboardShown = false;

    public KeyboardLayoutWatcher(View root, TextView spacer, KeyboardLayoutListener listener) {
        this.root = root;
        this.spacer = spacer;
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onGlobalLayout() {
        if (!enabled) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = root.getRootView().getHeight() - visible.height();
        boolean shown = keyboardHeight > root.getRootView().getHeight() / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            spacer.setHeight(shown ? keyboardHeight : 1);
            if (shown) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
