/*
 * Span that measures and draws its text with a typeface loaded through FontCache from the assets,
 * with subpixel text positioning added. Setting the same typeface in both callbacks keeps the
 * measured layout matching the drawn glyphs.
 */
package app.sytetec.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    public CustomTypefaceSpan(Context context, String font_name) {
        // A font name that FontCache does not list gives its default typeface.
        mTypeface = FontCache.getTypefaceByName(context.getAssets(), font_name);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
