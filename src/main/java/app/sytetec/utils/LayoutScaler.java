/*
 * Resizes an inflated view tree so that a layout drawn for a reference screen fits the current
 * one. Construction does all of the work: it computes one scale factor from the display metrics
 * and walks the tree depth-first, multiplying positive sizes, margins, paddings and text sizes by
 * that factor. release walks a tree the same way to detach background drawables.
 */
package app.sytetec.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales a layout drawn for a reference screen (height x width in pixels) to this screen: fixed sizes,
 * margins, paddings and text sizes are multiplied by the smaller of the two ratios.
 */
public class LayoutScaler {

    public LayoutScaler(Activity activity, View root, int referenceHeight, int referenceWidth, boolean isDialog) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The smaller ratio keeps the layout inside both dimensions. For a 1280x720 reference on a
        // 2340x1080 screen, the ratios are 1080/720 = 1.5 and 2340/1280 ≈ 1.83, so the scale is
        // 1.5.
        float scale = Math.min((float) metrics.widthPixels / referenceWidth, (float) metrics.heightPixels / referenceHeight);
        scale(root, scale);
    }

    private static void scale(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are
            // left as they are.
            if (params.width > 0) {
                // The int cast truncates, so 45 px at 1.5 becomes 67, not 68.
                params.width = (int) (params.width * scale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * scale);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins((int) (margins.leftMargin * scale), (int) (margins.topMargin * scale),
                        (int) (margins.rightMargin * scale), (int) (margins.bottomMargin * scale));
            }
        }
        // Padding is scaled for every view, even one without layout params.
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX to avoid
            // scaling the density a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scale(((ViewGroup) view).getChildAt(i), scale);
            }
        }
    }

    /** Drops the drawable callbacks of the tree when its screen closes. */
    public static void release(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Clearing the callback removes the background drawable's reference back to its view.
            // Only backgrounds are handled.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                release(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
