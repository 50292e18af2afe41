/*
 * Wires a layout whose root is a CardView to the eight fields of ProgressBaseBinding. The id table
 * gives slots 1 to 8, mapBindings fills a nine-slot array, and the private constructor casts each
 * slot in the base parameter order. Its dirty flag word records a pending rebind and is cleared
 * when executeBindings runs.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sytetec.R;
import app.sytetec.widgets.ProgressWheel;
import app.sytetec.widgets.TypefacedTextView;

public 	class ProgressBinding2 extends ProgressBaseBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots do not follow field order. For example, main_layout is slot 1 but becomes the
        // fifth constructor argument, mainLayout, and bollom_layout at slot 6 becomes
        // bottomLayout.
        sViewsWithIds.put(R.id.main_layout, 1);
        sViewsWithIds.put(R.id.top_layout, 2);
        sViewsWithIds.put(R.id.image_view, 3);
        sViewsWithIds.put(R.id.title_text_view, 4);
        sViewsWithIds.put(R.id.additional_layout, 5);
        sViewsWithIds.put(R.id.bollom_layout, 6);
        sViewsWithIds.put(R.id.button, 7);
        sViewsWithIds.put(R.id.progress_wheel, 8);
    }
    // views
    private final CardView mboundView0;

    public ProgressBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ProgressBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[5]
                , (RelativeLayout) bindings[6]
                , (TypefacedTextView) bindings[7]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[1]
                , (ProgressWheel) bindings[8]
                , (TypefacedTextView) bindings[4]
                , (LinearLayout) bindings[2]
        );
        // Slot 0 is the root, which must be a CardView or this cast throws. Its tag is cleared
        // before setRootTag records the binding.
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This overrides the all-ones initial flags with 0x1 before the first rebind is
            // requested.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check runs under the same lock that invalidateAll and executeBindings use, so
            // the answer reflects the latest completed write.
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
