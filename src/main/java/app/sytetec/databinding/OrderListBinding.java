/*
 * Binds a layout rooted at a RelativeLayout to the three views declared by OrderListBaseBinding.
 * It uses an id table, mapBindings and slot casts in the private constructor, then tracks only
 * whether a rebind is pending.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;

public 	class OrderListBinding extends OrderListBaseBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slots are not in field order: recyclerView is slot 1 yet is passed third, while
        // no_order_layout at slot 2 is passed first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.no_order_layout, 2);
        sViewsWithIds.put(R.id.no_order_text, 3);
    }
    // views
    private final RelativeLayout mboundView0;

    public OrderListBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the RelativeLayout root at 0 and the three mapped views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OrderListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[3]
                , (RecyclerView) bindings[1]
        );
        // Slot 0 is the root itself, cast to RelativeLayout, so a layout with a different root
        // type fails here with ClassCastException.
        this.mboundView0 = (RelativeLayout) bindings[0];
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
        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
