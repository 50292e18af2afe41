/*
 * Concrete binding for the campaign layout: it maps view ids to slots in an array that mapBindings
 * fills from the inflated root, then passes each slot, cast to its type, to
 * AbstractCampaignBinding. It binds no variables, so its dirty-flag methods only schedule and
 * clear a rebind that sets no view values.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedTextView;

public class CampaignBinding extends AbstractCampaignBinding  {

	@SuppressWarnings("unused")
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps each view id to its slot in the array built by mapBindings. Slot 0 is kept for the
	 * root, so the ids use slots 1 to 13 and the array is sized 14. A new view needs an unused
	 * slot, a larger size and a matching cast.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.tv_campaign_status, 1);
		sViewsWithIds.put(R.id.tv_restro_name, 2);
		sViewsWithIds.put(R.id.rl_duration, 3);
		sViewsWithIds.put(R.id.tv_duration, 4);
		sViewsWithIds.put(R.id.rl_running, 5);
		sViewsWithIds.put(R.id.tv_days_count, 6);
		sViewsWithIds.put(R.id.rl_daily_budget, 7);
		sViewsWithIds.put(R.id.tv_daily_budget, 8);
		sViewsWithIds.put(R.id.rl_total, 9);
		sViewsWithIds.put(R.id.tv_total_text, 10);
		sViewsWithIds.put(R.id.tv_total_budget, 11);
		sViewsWithIds.put(R.id.total_store_impact, 12);
		sViewsWithIds.put(R.id.total_money_spend, 13);
	}
	private final LinearLayout rootLayout;

	public CampaignBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
	}
	private CampaignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (RelativeLayout) bindings[7]
			, (RelativeLayout) bindings[3]
			, (RelativeLayout) bindings[5]
			, (RelativeLayout) bindings[9]
			, (TypefacedTextView) bindings[13]
			, (TypefacedTextView) bindings[12]
			, (TypefacedTextView) bindings[1]
			, (TypefacedTextView) bindings[8]
			, (TypefacedTextView) bindings[6]
			, (TypefacedTextView) bindings[4]
			, (TypefacedTextView) bindings[2]
			, (TypefacedTextView) bindings[11]
			, (TypefacedTextView) bindings[10]
			);
		this.rootLayout = (LinearLayout) bindings[0];
		// Clears the root's tag after mapping. setRootTag then stores this binding on the root,
		// and invalidateAll marks it dirty so a first rebind is scheduled.
		this.rootLayout.setTag(null);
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
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
	}
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;
}
