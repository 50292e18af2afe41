/*
 * Reads the custom fontStyle1 attribute from a view's XML attributes and returns it as an int. It
 * returns -1 when the attribute is absent, when the styled array is null, or when reading it
 * throws.
 */
package app.sytetec.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.sytetec.R;

public class FontStyleReader {

    private static final int[] TEXT_APPEARANCE_ATTRS = {
            android.R.attr.textAppearance
    };

    private static final int[] FONT_STYLE_ATTRS = {
            R.attr.fontStyle1
    };

    public static int getFontStyle(Context context, AttributeSet atts) {
        int fontStyle = -1;

        TypedArray ta = context.obtainStyledAttributes(atts, FONT_STYLE_ATTRS);

        if (ta == null) {
            return fontStyle;
        }

        try {
            // Index 0 is the only entry of FONT_STYLE_ATTRS; the finally block recycles the array
            // on every path once it is obtained.
            fontStyle = ta.getInt(0, fontStyle);
        } catch (Exception e) {
            // fall back to the default style
        } finally {
            ta.recycle();
        }

        return fontStyle;
    }

}
