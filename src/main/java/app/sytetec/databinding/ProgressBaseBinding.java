/*
 * Keeps eight views as public final fields: three LinearLayouts, a RelativeLayout, an ImageView,
 * two TypefacedTextViews and a ProgressWheel. A subclass passes all of them in once.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sytetec.widgets.ProgressWheel;
import app.sytetec.widgets.TypefacedTextView;

public abstract class ProgressBaseBinding extends ViewDataBinding {

    public final LinearLayout additionalLayout;
    public final RelativeLayout bottomLayout;
    /**
     * It is typed as a TypefacedTextView rather than a Button, so only text view methods are
     * available on it without a cast.
     */
    public final TypefacedTextView button;
    public final ImageView imageView;
    public final LinearLayout mainLayout;
    public final ProgressWheel progressWheel;
    public final TypefacedTextView titleTextView;
    public final LinearLayout topLayout;

    /**
     * Three parameters share the type LinearLayout (additionalLayout, mainLayout and topLayout),
     * so their order is the only thing tying each view to its field.
     */
    protected ProgressBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout additionalLayout
            , RelativeLayout bottomLayout
            , TypefacedTextView button
            , ImageView imageView
            , LinearLayout mainLayout
            , ProgressWheel progressWheel
            , TypefacedTextView titleTextView
            , LinearLayout topLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.additionalLayout = additionalLayout;
        this.bottomLayout = bottomLayout;
        this.button = button;
        this.imageView = imageView;
        this.mainLayout = mainLayout;
        this.progressWheel = progressWheel;
        this.titleTextView = titleTextView;
        this.topLayout = topLayout;
    }
}
