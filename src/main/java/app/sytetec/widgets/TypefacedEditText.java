package app.sytetec.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * An EditText in the app's font, chosen like TypefacedTextView's. It tells its BackPressedListener
 * when the back key is pressed while it has the keyboard (the key that closes the keyboard).
 */
public class TypefacedEditText extends AppCompatEditText {

    public interface BackPressedListener {
        void onBackPressed(TypefacedEditText v);
    }

    private BackPressedListener backPressedListener;

    public TypefacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.getTypeface(context.getAssets(), FontStyleReader.getFontStyle(context, attrs)));
    }

    public void setBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
            backPressedListener.onBackPressed(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
