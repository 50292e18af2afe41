/*
 * A line-height span that lengthens each line it covers downward by a fixed amount given at
 * construction.
 */
package app.sytetec.utils;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class ExtraPaddingSpan implements LineHeightSpan {

    private int height;

    public ExtraPaddingSpan(int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {

        // Raising bottom and descent together adds space below the baseline; for example, height 6
        // turns a descent of 10 into 16.
        fm.bottom += height;
        fm.descent += height;
    }
}
