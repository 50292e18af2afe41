/*
 * Holds nine view references as public final fields: two CardViews, a LinearLayout, an ImageView
 * and five text views. A subclass supplies all of them once, through the protected constructor.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.widgets.TypefacedTextView;

public abstract class PaymentOptionsBaseBinding extends ViewDataBinding {

    public final ImageView belowLine;
    public final CardView neftCard;
    public final CardView payUCard;
    /**
     * This field is declared as TypefacedTextView while the other text fields are plain TextView,
     * so whatever is passed for it must be that subclass.
     */
    public final TypefacedTextView jcBanner;
    public final LinearLayout walletContainer;
    public final TextView neftText;
    public final TextView neftBanner;
    public final TextView payUText;
    public final TextView payUBanner;

    /**
     * The order is neftCard before payUCard and neftText before payUText. Callers passing
     * same-typed views must keep that order, because the compiler cannot catch a swap.
     */
    protected PaymentOptionsBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView belowLine
            , CardView neftCard
            , CardView payUCard
            , TypefacedTextView jcBanner
            , LinearLayout walletContainer
            , TextView neftText
            , TextView neftBanner
            , TextView payUText
            , TextView payUBanner
    ) {
        super(bindingComponent, root, localFieldCount);
        this.belowLine = belowLine;
        this.neftCard = neftCard;
        this.payUCard = payUCard;
        this.jcBanner = jcBanner;
        this.walletContainer = walletContainer;
        this.neftText = neftText;
        this.neftBanner = neftBanner;
        this.payUText = payUText;
        this.payUBanner = payUBanner;
    }
}
