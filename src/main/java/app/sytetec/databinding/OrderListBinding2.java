/*
 * Concrete binding for an order list layout: three ids take slots 1 to 3 of a four-slot array from
 * mapBindings. The root RelativeLayout in slot 0 is kept privately, and the RecyclerView,
 * RelativeLayout and TextView go to ListWithEmptyBaseBinding.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;

public class OrderListBinding2 extends ListWithEmptyBaseBinding  {

	@SuppressWarnings("unused")
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.recyclerView, 1);
		sViewsWithIds.put(R.id.no_order_layout, 2);
		sViewsWithIds.put(R.id.no_order_text, 3);
	}
	private final RelativeLayout rootLayout;

	public OrderListBinding2(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private OrderListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The superclass receives slots 2, 3 and 1, in that order. A cast pointed at the wrong
		// slot throws ClassCastException during construction.
		super(bindingComponent, root, 0
			, (RelativeLayout) bindings[2]
			, (TextView) bindings[3]
			, (RecyclerView) bindings[1]
			);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0 marks the one pending rebind. hasPendingBindings reports true for any
				// nonzero value, including the all-ones start value.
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
