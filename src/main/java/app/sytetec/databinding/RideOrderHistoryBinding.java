/*
 * Fills the fourteen view arguments of ListScreenBinding from a layout rooted at a RelativeLayout.
 * A table maps thirteen ids to slots 2 to 14, mapBindings fills a fifteen-slot array, and the
 * private constructor casts each slot in the superclass's parameter order. The only state this
 * class adds is a dirty flag word, which invalidateAll sets, hasPendingBindings tests and
 * executeBindings clears.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedButton;
import app.sytetec.widgets.TypefacedTextView;

public 	class RideOrderHistoryBinding extends ListScreenBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 has no id entry, so mapBindings must locate that view by a binding tag in the
        // layout rather than by id. That view is passed as the sixth argument, a LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_layout, 2);
        sViewsWithIds.put(R.id.ll_accept_button, 3);
        sViewsWithIds.put(R.id.reject_btn, 4);
        sViewsWithIds.put(R.id.accept_btn, 5);
        sViewsWithIds.put(R.id.data_layout, 6);
        sViewsWithIds.put(R.id.order_id, 7);
        sViewsWithIds.put(R.id.user_name, 8);
        sViewsWithIds.put(R.id.order_count, 9);
        sViewsWithIds.put(R.id.order_address, 10);
        sViewsWithIds.put(R.id.main_layout, 11);
        sViewsWithIds.put(R.id.cancel_action, 12);
        sViewsWithIds.put(R.id.cross_button, 13);
        sViewsWithIds.put(R.id.recyclerViewRideOrderHistory, 14);
    }
    // views
    private final RelativeLayout mboundView0;

    public RideOrderHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // Fifteen covers slots 0 to 14, where slot 0 is the root and slot 1 is the view missing
        // from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private RideOrderHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Several arguments share a type: five LinearLayouts, four TypefacedTextViews, and two
        // TypefacedButtons (slot 5 first, slot 4 later). Swapping same-typed entries would compile
        // but bind the wrong view.
        super(bindingComponent, root, 0
                , (TypefacedButton) bindings[5]
                , (RelativeLayout) bindings[2]
                , (LinearLayout) bindings[12]
                , (ImageView) bindings[13]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[11]
                , (TypefacedTextView) bindings[10]
                , (TypefacedTextView) bindings[9]
                , (TypefacedTextView) bindings[7]
                , (RecyclerView) bindings[14]
                , (TypefacedButton) bindings[4]
                , (TypefacedTextView) bindings[8]
        );
        // footerLayout is a superclass field, so it can only be used once super has returned. Its
        // tag is cleared just as the root's is below.
        this.footerLayout.setTag(null);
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
