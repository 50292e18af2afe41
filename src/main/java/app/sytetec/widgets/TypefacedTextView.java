package app.sytetec.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in the app's font: the fontStyle1 attribute picks the FontCache font, MavenPro-Regular
 * when it is not set.
 */
public class TypefacedTextView extends AppCompatTextView {

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.getTypeface(context.getAssets(), FontStyleReader.getFontStyle(context, attrs)));
    }
}
