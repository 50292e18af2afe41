/*
 * Concrete binding for the message row. The public constructor collects the views through
 * mapBindings, the private one casts and stores them, and one flag word under the instance lock
 * records whether a rebind is pending. executeBindings clears that flag without writing to any
 * view.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;

public class MessageItemBindingImpl extends MessageItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids' views fill slots 1 to 4 and the root fills slot 0, which gives the 5 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.llBottom, 1);
        sViewsWithIds.put(R.id.tvMessage, 2);
        sViewsWithIds.put(R.id.tvTimeAndType, 3);
        sViewsWithIds.put(R.id.vDivider, 4);
    }

    private long mDirtyFlags;

    public MessageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MessageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // llBottom comes from slot 1 and layout from slot 0, the root, matching the base parameter
        // order rather than slot order.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (RelativeLayout) bindings[0],
                (TextView) bindings[2], (TextView) bindings[3], (View) bindings[4]);
        // -1 flags every bit during construction; invalidateAll below then sets the single bit 1
        // and requests a rebind.
        mDirtyFlags = -1L;
        this.layout.setTag(null);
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
