/*
 * Concrete binding for the order row. It maps eight views by id plus the root CardView, passes the
 * eight to the base class and keeps the card in a private field. A single dirty-flag word, read
 * and written under the instance lock, tells hasPendingBindings whether invalidateAll has
 * requested a rebind that executeBindings has not yet cleared.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedTextView;

public class OrderItemBindingImpl extends OrderItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The ids fill slots 1 to 8 and the root CardView takes slot 0, so 9 slots are mapped.
        sViewsWithIds.put(R.id.tv_order_id, 1);
        sViewsWithIds.put(R.id.tv_order_count, 2);
        sViewsWithIds.put(R.id.tv_order_amount, 3);
        sViewsWithIds.put(R.id.start_radio, 4);
        sViewsWithIds.put(R.id.tv_order_start_date, 5);
        sViewsWithIds.put(R.id.end_layout, 6);
        sViewsWithIds.put(R.id.end_radio, 7);
        sViewsWithIds.put(R.id.tv_order_end_date, 8);
    }

    private long mDirtyFlags;

    private final CardView rootCard;

    public OrderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private OrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow base parameter order, not slot order: endLayout is slot 6
        // (R.id.end_layout) and startDate is slot 5 (R.id.tv_order_start_date).
        super(bindingComponent, root, 0, (RelativeLayout) bindings[6],
                (ImageView) bindings[7], (ImageView) bindings[4], (TypefacedTextView) bindings[3],
                (TypefacedTextView) bindings[2], (TypefacedTextView) bindings[8],
                (TypefacedTextView) bindings[1], (TypefacedTextView) bindings[5]);
        // -1 marks all bits dirty while constructing; invalidateAll then leaves just bit 1 set.
        mDirtyFlags = -1L;
        this.rootCard = (CardView) bindings[0];
        // mapBindings has already read the card's tag, so clearing it frees the tag for setRootTag
        // to record this binding.
        this.rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
