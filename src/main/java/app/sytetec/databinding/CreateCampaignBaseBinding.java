/*
 * Holds final references to twenty-one views of one inflated layout, so callers reach each widget
 * as a field instead of looking it up by id. A subclass finds the views and passes them to the
 * protected constructor. That constructor stores each one as given, and no field changes after
 * construction.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.sytetec.widgets.TypefacedButton;
import app.sytetec.widgets.TypefacedEditText;
import app.sytetec.widgets.TypefacedTextView;

/**
 * It is abstract, so only a subclass that knows how to find these views in a layout can build it.
 * Code holding this type uses the fields without needing to know that subclass.
 */
public abstract class CreateCampaignBaseBinding extends ViewDataBinding {

    public final ImageView arrow;
    public final TypefacedButton createButton;
    public final TextView negativeButton;
    public final CardView ongoingCampaign;
    public final TextView positiveButton;
    public final AppCompatSeekBar seekBar;
    public final Spinner spinner;
    public final TypefacedEditText totalAmount;
    public final TypefacedTextView campaignDate;
    public final TypefacedTextView campaignText;
    public final TypefacedTextView dateText;
    public final TypefacedTextView daysCountText;
    public final TypefacedTextView listingErrorText;
    public final TypefacedTextView listingText;
    public final TypefacedTextView maximumRangeText;
    public final TypefacedTextView minimumRangeText;
    public final TypefacedTextView selectRangeText;
    public final TypefacedTextView spinnerText;
    public final TypefacedTextView usersText;
    public final TypefacedTextView usersHintText;
    public final TypefacedTextView usersMessageText;

    /**
     * Each view is stored exactly as passed, with no check. Because the fields are final, a null
     * argument leaves its field null for the life of the object, and localFieldCount is only
     * forwarded.
     */
    protected CreateCampaignBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView arrow
            , TypefacedButton createButton
            , TextView negativeButton
            , CardView ongoingCampaign
            , TextView positiveButton
            , AppCompatSeekBar seekBar
            , Spinner spinner
            , TypefacedEditText totalAmount
            , TypefacedTextView campaignDate
            , TypefacedTextView campaignText
            , TypefacedTextView dateText
            , TypefacedTextView daysCountText
            , TypefacedTextView listingErrorText
            , TypefacedTextView listingText
            , TypefacedTextView maximumRangeText
            , TypefacedTextView minimumRangeText
            , TypefacedTextView selectRangeText
            , TypefacedTextView spinnerText
            , TypefacedTextView usersText
            , TypefacedTextView usersHintText
            , TypefacedTextView usersMessageText
    ) {
        // The component, root and local field count go straight to ViewDataBinding; this class
        // adds no state beyond the view fields.
        super(bindingComponent, root, localFieldCount);
        this.arrow = arrow;
        this.createButton = createButton;
        this.negativeButton = negativeButton;
        this.ongoingCampaign = ongoingCampaign;
        this.positiveButton = positiveButton;
        this.seekBar = seekBar;
        this.spinner = spinner;
        this.totalAmount = totalAmount;
        this.campaignDate = campaignDate;
        this.campaignText = campaignText;
        this.dateText = dateText;
        this.daysCountText = daysCountText;
        this.listingErrorText = listingErrorText;
        this.listingText = listingText;
        this.maximumRangeText = maximumRangeText;
        this.minimumRangeText = minimumRangeText;
        this.selectRangeText = selectRangeText;
        this.spinnerText = spinnerText;
        this.usersText = usersText;
        this.usersHintText = usersHintText;
        this.usersMessageText = usersMessageText;
    }
}
