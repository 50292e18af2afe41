package app.sytetec.circle.plugin;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slide-to-charge bar. Touching it hides the charge label (hideCharge); sliding the thumb to the
 * end reports onSliderDragging(true); letting go before the end springs it back and reports
 * onSliderDragging(false). A click (or an accessibility action) counts as a full slide.
 */
public class Slider extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface SliderListener {
        void onSliderDragging(boolean isDragging);

        void hideCharge();
    }

    private SliderListener listener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setClickable(true);
        setOnSeekBarChangeListener(this);
    }

    public void setListener(SliderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setProgress(getMax());
        if (listener != null) {
            listener.onSliderDragging(true);
        }
        return true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.hideCharge();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && progress == getMax() && listener != null) {
            listener.onSliderDragging(true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (getProgress() < getMax()) {
            setProgress(0);
            if (listener != null) {
                listener.onSliderDragging(false);
            }
        }
    }
}
