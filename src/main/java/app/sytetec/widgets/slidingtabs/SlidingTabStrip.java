/*
 * Paints the tab row's lines in onDraw from state the layout pushes in. onViewPagerPageChanged
 * sets the selected tab and how far the pager has moved toward the next one, and the colour
 * setters swap the palettes. Each of them calls invalidate, so the next frame uses the new values.
 */
package app.sytetec.widgets.slidingtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row that holds SlidingTabLayout's tabs. It draws a thin line along its bottom, dividers
 * between the tabs, and the thicker indicator line under the selected tab, which slides (and blends
 * its colour) towards the next tab while the pager scrolls.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int BORDER_DP = 1;
    private static final int INDICATOR_DP = 3;
    private static final int DIVIDER_DP = 1;
    /**
     * Fraction of the height a divider covers, centred: in a 48-pixel strip it runs from 12 to 36.
     */
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final Paint paint = new Paint();
    private final float density;
    /**
     * Tabs pick their colours by index modulo the array length, so a single colour serves every
     * tab.
     */
    private int[] indicatorColors = {Color.BLUE};
    private int[] dividerColors = {Color.LTGRAY};
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // By default a LinearLayout skips onDraw when it has no background, so without this
        // nothing would be drawn.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
    }

    void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int count = getChildCount();
        if (selectedPosition < count) {
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = indicatorColors[selectedPosition % indicatorColors.length];
            // The indicator's edges move linearly toward the next tab. At position 1 with offset
            // 0.25, where tab 1 spans 100 to 200 and tab 2 spans 200 to 320, the indicator spans
            // 125 to 230. The last tab has no next one, so its indicator stays put.
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                int nextColor = indicatorColors[(selectedPosition + 1) % indicatorColors.length];
                color = blend(nextColor, color, selectionOffset);
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            paint.setColor(color);
            canvas.drawRect(left, height - INDICATOR_DP * density, right, height, paint);
        }
        // The border, in the first divider colour, is drawn after the indicator and covers its
        // lowest dp.
        paint.setColor(dividerColors[0]);
        canvas.drawRect(0, height - BORDER_DP * density, getWidth(), height, paint);
        float dividerTop = height * (1 - DIVIDER_HEIGHT) / 2;
        for (int i = 0; i < count - 1; i++) {
            float x = getChildAt(i).getRight();
            paint.setColor(dividerColors[i % dividerColors.length]);
            canvas.drawRect(x, dividerTop, x + DIVIDER_DP * density, dividerTop + height * DIVIDER_HEIGHT, paint);
        }
    }

    /** The colour the share 'ratio' of the way from color2 to color1. */
    private static int blend(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        // Each channel is mixed separately and truncated: red 200 in color1 and 0 in color2 at
        // ratio 0.25 gives 50. Color.rgb makes the result opaque.
        return Color.rgb((int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }
}
