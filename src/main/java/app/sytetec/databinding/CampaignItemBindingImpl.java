/*
 * Concrete binding for the campaign card. It collects the card's views once and tracks a pending
 * rebind in one flag word guarded by the instance lock. invalidateAll sets the flag and schedules
 * a rebind, hasPendingBindings reports it, and executeBindings clears it without setting any view
 * value.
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

public class CampaignItemBindingImpl extends CampaignItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The ids map to slots 1 to 6 and the root CardView takes slot 0, so the array passed to
        // mapBindings has 7 slots.
        sViewsWithIds.put(R.id.main_layout, 1);
        sViewsWithIds.put(R.id.arrow, 2);
        sViewsWithIds.put(R.id.tv_campaign_text, 3);
        sViewsWithIds.put(R.id.tv_campaign_date, 4);
        sViewsWithIds.put(R.id.tv_waiting_date, 5);
        sViewsWithIds.put(R.id.tv_ongoing_text, 6);
    }

    private long mDirtyFlags;

    public CampaignItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CampaignItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base parameter order, not slot order: arrowImage comes from slot 2
        // (R.id.arrow) and mainLayout from slot 1 (R.id.main_layout).
        super(bindingComponent, root, 0, (ImageView) bindings[2], (RelativeLayout) bindings[1],
                (CardView) bindings[0], (TypefacedTextView) bindings[4],
                (TypefacedTextView) bindings[3], (TypefacedTextView) bindings[6],
                (TypefacedTextView) bindings[5]);
        mDirtyFlags = -1L;
        // mapBindings has already read the root's tag, so the tag is cleared before setRootTag
        // attaches this binding to the root.
        this.campaignCard.setTag(null);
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
