/*
 * Exposes eight views as public final fields, among them an EditText, a Button, a ScrollView and a
 * LinearLayout, each assigned once by a subclass through the protected constructor.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.sytetec.widgets.TypefacedTextView;

/**
 * It is abstract because only a subclass that has found the views can supply them, while users of
 * this type depend on the fields alone.
 */
public abstract class PaymentFormBaseBinding extends ViewDataBinding {

    public final EditText amountEditText;
    public final ImageView belowLine;
    public final Button submitButton;
    public final LinearLayout mainLayout;
    public final TextView messageTextView;
    public final TypefacedTextView payUBanner;
    public final ScrollView scrollView;
    public final TextView scrollText;

    /**
     * Each argument is stored as given, with no null or type check beyond the declared parameter
     * types. The fields are final, so they cannot point at different views later.
     */
    protected PaymentFormBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , EditText amountEditText
            , ImageView belowLine
            , Button submitButton
            , LinearLayout mainLayout
            , TextView messageTextView
            , TypefacedTextView payUBanner
            , ScrollView scrollView
            , TextView scrollText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.amountEditText = amountEditText;
        this.belowLine = belowLine;
        this.submitButton = submitButton;
        this.mainLayout = mainLayout;
        this.messageTextView = messageTextView;
        this.payUBanner = payUBanner;
        this.scrollView = scrollView;
        this.scrollText = scrollText;
    }
}
