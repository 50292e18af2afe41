/*
 * Concrete binding for the order detail view. It maps six views by id plus the root, passes the
 * six to the base and keeps the root RelativeLayout in a private field, because the base has no
 * field for it. A single dirty-flag word guarded by the instance lock records whether a rebind is
 * pending. executeBindings clears that flag without setting any view value.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedButton;
import app.sytetec.widgets.TypefacedTextView;

public class OrderDetailBindingImpl extends OrderDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The ids fill slots 1 to 6 and the root takes slot 0, so mapBindings is asked for 7
        // slots.
        sViewsWithIds.put(R.id.order_id, 1);
        sViewsWithIds.put(R.id.cross_button, 2);
        sViewsWithIds.put(R.id.order_address, 3);
        sViewsWithIds.put(R.id.text_message, 4);
        sViewsWithIds.put(R.id.dispatch_btn, 5);
        sViewsWithIds.put(R.id.jd_btn, 6);
    }

    private long mDirtyFlags;

    private final RelativeLayout rootLayout;

    public OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow base parameter order, not slot order: crossButton comes from slot 2 and
        // orderId from slot 1.
        super(bindingComponent, root, 0, (ImageView) bindings[2],
                (TypefacedButton) bindings[5], (TypefacedButton) bindings[6],
                (TypefacedTextView) bindings[3], (TypefacedTextView) bindings[1],
                (TypefacedTextView) bindings[4]);
        mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        // mapBindings has already read the root tag; clearing it frees the tag before setRootTag
        // attaches this binding.
        this.rootLayout.setTag(null);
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
