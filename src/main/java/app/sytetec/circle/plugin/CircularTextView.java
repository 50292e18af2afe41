/*
 * Paints two concentric circles under the text: one in the ring colour at full radius, then the
 * fill circle smaller by the stroke width, so the rim left visible forms the ring.
 */
package app.sytetec.circle.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text (a count badge) drawn on a filled circle with an optional ring.
 */
public class CircularTextView extends AppCompatTextView {

    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ring width in pixels. It stays zero until setStrokeWidth is called, and until then the fill
     * covers the ring entirely.
     */
    private float strokeWidth;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        solidPaint.setColor(Color.RED);
        strokePaint.setColor(Color.WHITE);
    }

    public void setSolidColor(String color) {
        solidPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setStrokeWidth(int width) {
        // The width is given in dp and turned into pixels; for example, 2 at density 3 gives 6.
        strokeWidth = width * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, strokePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, solidPaint);
        // super.draw runs last so the text is painted on top of the circles.
        super.draw(canvas);
    }
}
