package app.sytetec.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that reports every touch going to its children (the map) to a listener, then lets the
 * children handle it as usual.
 */
public class TouchInterceptLayout extends FrameLayout {

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    private TouchListener touchListener;

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
