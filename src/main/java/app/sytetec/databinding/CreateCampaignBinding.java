/*
 * Binds a layout rooted at a ScrollView to the view fields of its base class. A static table maps
 * each view id to a slot index, mapBindings fills an array with the views in those slots, and the
 * private constructor casts each slot into the base constructor. After that the only state is a
 * dirty flag word. invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero. No data values are bound, so a rebind changes
 * no view.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedButton;
import app.sytetec.widgets.TypefacedEditText;
import app.sytetec.widgets.TypefacedTextView;

public 	class CreateCampaignBinding extends CreateCampaignBaseBinding  {

    /**
     * Null because this layout pulls in no included layouts that need bindings of their own.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array that mapBindings returns, starting at 1 because slot
     * 0 is the root. For example, create_btn goes to slot 21, which the private constructor casts
     * to TypefacedButton and passes as createButton.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ongoing_campaign, 1);
        sViewsWithIds.put(R.id.arrow, 2);
        sViewsWithIds.put(R.id.tv_campaign_text, 3);
        sViewsWithIds.put(R.id.tv_campaign_date, 4);
        sViewsWithIds.put(R.id.spinner, 5);
        sViewsWithIds.put(R.id.tv_spinner, 6);
        sViewsWithIds.put(R.id.total_amount, 7);
        sViewsWithIds.put(R.id.tv_select_range, 8);
        sViewsWithIds.put(R.id.tv_minimum_range, 9);
        sViewsWithIds.put(R.id.tv_maximum_range, 10);
        sViewsWithIds.put(R.id.seekbar, 11);
        sViewsWithIds.put(R.id.tv_users, 12);
        sViewsWithIds.put(R.id.tv_users_message, 13);
        sViewsWithIds.put(R.id.tv_users_hint, 14);
        sViewsWithIds.put(R.id.tv_days_count, 15);
        sViewsWithIds.put(R.id.tv_date, 16);
        sViewsWithIds.put(R.id.negtive_btn, 17);
        sViewsWithIds.put(R.id.positive_btn, 18);
        sViewsWithIds.put(R.id.tv_listing_text, 19);
        sViewsWithIds.put(R.id.tv_listing_error_text, 20);
        sViewsWithIds.put(R.id.create_btn, 21);
    }
    // views
    private final ScrollView mboundView0;

    /**
     * The count of 22 is the highest slot, 21, plus one for the root at slot 0. Adding a view to
     * the table means raising this count as well, or its slot falls outside the array.
     */
    public CreateCampaignBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private CreateCampaignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order. Each cast
        // throws ClassCastException if the layout holds a different view type at that slot.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TypefacedButton) bindings[21]
                , (TextView) bindings[17]
                , (CardView) bindings[1]
                , (TextView) bindings[18]
                , (AppCompatSeekBar) bindings[11]
                , (Spinner) bindings[5]
                , (TypefacedEditText) bindings[7]
                , (TypefacedTextView) bindings[4]
                , (TypefacedTextView) bindings[3]
                , (TypefacedTextView) bindings[16]
                , (TypefacedTextView) bindings[15]
                , (TypefacedTextView) bindings[20]
                , (TypefacedTextView) bindings[19]
                , (TypefacedTextView) bindings[10]
                , (TypefacedTextView) bindings[9]
                , (TypefacedTextView) bindings[8]
                , (TypefacedTextView) bindings[6]
                , (TypefacedTextView) bindings[12]
                , (TypefacedTextView) bindings[14]
                , (TypefacedTextView) bindings[13]
        );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set every flag bit before this body ran, so this call narrows the
        // flags to the single bit 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a later hasPendingBindings
            // returns false until invalidateAll sets a bit again.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
