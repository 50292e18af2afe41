/*
 * Fills the PaymentFormBaseBinding fields from a layout rooted at a LinearLayout. mapBindings
 * places the eight ids of the static table into slots 1 to 8 of a nine-slot array, and the private
 * constructor casts each slot to its field. After that only the dirty flags change, through
 * invalidateAll, executeBindings and hasPendingBindings.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedTextView;

public 	class PaymentFormBinding extends PaymentFormBaseBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // For example, amount_et is slot 6, which the constructor casts to EditText and passes
        // first, so it lands in amountEditText. button_submit at slot 7 becomes submitButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 1);
        sViewsWithIds.put(R.id.linearLayoutMain, 2);
        sViewsWithIds.put(R.id.payU_banner, 3);
        sViewsWithIds.put(R.id.below_line, 4);
        sViewsWithIds.put(R.id.message_text_view, 5);
        sViewsWithIds.put(R.id.amount_et, 6);
        sViewsWithIds.put(R.id.button_submit, 7);
        sViewsWithIds.put(R.id.tvScroll, 8);
    }
    // views
    private final LinearLayout mboundView0;

    public PaymentFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PaymentFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 as the local field count leaves the binding with no observed data objects.
        super(bindingComponent, root, 0
                , (EditText) bindings[6]
                , (ImageView) bindings[4]
                , (Button) bindings[7]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[5]
                , (TypefacedTextView) bindings[3]
                , (ScrollView) bindings[1]
                , (TextView) bindings[8]
        );
        // The root's tag is cleared first, and setRootTag then stores this binding on the root so
        // it can be found from the view.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // This lock pairs with the one in invalidateAll. A bit set there while this runs is either
        // cleared here or still set afterward, in which case it is seen by the next pass.
        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
