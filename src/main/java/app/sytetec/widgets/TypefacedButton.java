package app.sytetec.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A Button in the app's font, chosen like TypefacedTextView's.
 */
public class TypefacedButton extends AppCompatButton {

    public TypefacedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.getTypeface(context.getAssets(), FontStyleReader.getFontStyle(context, attrs)));
    }
}
