/*
 * Concrete binding for the info layout: it assigns seven view ids to slots 1 to 7, lets
 * mapBindings fill an eight-slot array from the root, and passes the cast views to
 * AbstractInfoBinding. No variables are bound, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear a dirty flag.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.sytetec.R;

public class InfoBinding extends AbstractInfoBinding  {

	@SuppressWarnings("unused")
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.info_cardView, 1);
		sViewsWithIds.put(R.id.info_status_layout, 2);
		sViewsWithIds.put(R.id.restro_edit_setting, 3);
		sViewsWithIds.put(R.id.info_list, 4);
		sViewsWithIds.put(R.id.user_config_cardView, 5);
		sViewsWithIds.put(R.id.edit_setting, 6);
		sViewsWithIds.put(R.id.payment_list, 7);
	}

	public InfoBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	private InfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the superclass parameter order, not slot order. For example,
		// editSetting takes slot 6, and rootLayout takes slot 0, the root itself.
		super(bindingComponent, root, 0
			, (ImageView) bindings[6]
			, (CardView) bindings[1]
			, (RecyclerView) bindings[4]
			, (LinearLayout) bindings[2]
			, (LinearLayout) bindings[0]
			, (RecyclerView) bindings[7]
			, (ImageView) bindings[3]
			, (CardView) bindings[5]
			);
		// rootLayout is the root view, so this clears the root's tag before setRootTag stores this
		// binding on it.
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
