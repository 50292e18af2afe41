/*
 * Builds PaymentOptionsBaseBinding from a layout rooted at a LinearLayout. Nine view ids are
 * mapped to slots 1 to 9, mapBindings fills a ten-slot array, and each slot is cast and handed to
 * the base constructor in parameter order. The remaining methods only set, test and clear a dirty
 * flag word, and a rebind changes no view content.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedTextView;

public 	class PaymentOptionsBinding extends PaymentOptionsBaseBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // For example, cardViewPayU is slot 4 and cardViewNeft is slot 7. The constructor passes
        // slot 7 before slot 4, so neftCard and payUCard come out right despite the slot order.
        sViewsWithIds.put(R.id.jc_banner, 1);
        sViewsWithIds.put(R.id.below_line, 2);
        sViewsWithIds.put(R.id.linearLayoutWalletContainer, 3);
        sViewsWithIds.put(R.id.cardViewPayU, 4);
        sViewsWithIds.put(R.id.textViewPayU, 5);
        sViewsWithIds.put(R.id.textViewPayUBanner, 6);
        sViewsWithIds.put(R.id.cardViewNeft, 7);
        sViewsWithIds.put(R.id.neft_textview, 8);
        sViewsWithIds.put(R.id.textViewNeftBanner, 9);
    }
    // views
    private final LinearLayout mboundView0;

    public PaymentOptionsBinding(DataBindingComponent bindingComponent, View root) {
        // Ten is the top slot, 9, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PaymentOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each TextView cast also accepts any TextView subclass, so the layout may place a styled
        // text view at those slots.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (CardView) bindings[7]
                , (CardView) bindings[4]
                , (TypefacedTextView) bindings[1]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting one bit makes hasPendingBindings return true until executeBindings clears
            // it.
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
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
