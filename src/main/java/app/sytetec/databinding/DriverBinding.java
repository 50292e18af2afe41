/*
 * Concrete binding for the driver card layout: sViewsWithIds assigns three ids to slots 1 to 3 of
 * the array mapBindings fills from the root, with the root itself in slot 0. Each slot is cast and
 * passed up in field order. No variables are bound, so a rebind only clears the dirty flag.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.sytetec.R;
import app.sytetec.widgets.TypefacedTextView;

public class DriverBinding extends AbstractDriverBinding  {

	@SuppressWarnings("unused")
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.main_layout, 1);
		sViewsWithIds.put(R.id.tv_driver_name, 2);
		sViewsWithIds.put(R.id.tv_driver_phone, 3);
	}

	public DriverBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private DriverBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 0, the CardView root, becomes mainLayout, while the view with id main_layout in
		// slot 1 becomes driverContainer. A cast that does not match the layout's view type throws
		// ClassCastException here.
		super(bindingComponent, root, 0
			, (CardView) bindings[0]
			, (LinearLayout) bindings[1]
			, (TypefacedTextView) bindings[2]
			, (TypefacedTextView) bindings[3]
			);
		this.mainLayout.setTag(null);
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
