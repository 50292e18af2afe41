/*
 * Concrete binding for the attribute row. The public constructor gathers the views through
 * mapBindings, the private one casts and stores them, and a single dirty-flag word records whether
 * a rebind is pending. executeBindings takes and clears that flag without writing to any view.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedTextView;

public class AttributeItemBindingImpl extends AttributeItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings puts the view with this id in bindings[1], which is cast below to
        // attributeName; slots 2 and 3 feed attributeStatus and checkBox.
        sViewsWithIds.put(R.id.attribute_name, 1);
        sViewsWithIds.put(R.id.attribute_status, 2);
        sViewsWithIds.put(R.id.checkBoxView, 3);
    }

    private long mDirtyFlags;

    public AttributeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 is the slot count: slot 0 holds the root and slots 1 to 3 hold the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AttributeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TypefacedTextView) bindings[1],
                (TypefacedTextView) bindings[2], (CheckBox) bindings[3],
                (RelativeLayout) bindings[0]);
        // -1 marks every bit dirty during construction; invalidateAll then narrows it to the
        // single bit 1.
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
            // Resetting to 0 under the lock makes hasPendingBindings return false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
