/*
 * Base binding for an info layout: it holds two cards, two RecyclerViews, two edit images and two
 * LinearLayouts as public final fields, all supplied once by a subclass constructor. Callers reach
 * the views through these fields instead of searching the hierarchy.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class AbstractInfoBinding extends ViewDataBinding {
	public final ImageView editSetting;
	public final CardView infoCardView;
	public final RecyclerView infoList;
	public final LinearLayout infoStatusLayout;
	public final LinearLayout rootLayout;
	public final RecyclerView paymentList;
	public final ImageView restroEditSetting;
	public final CardView userConfigCardView;

	/**
	 * Both RecyclerViews and both CardViews share a type, so swapping infoList with paymentList,
	 * or infoCardView with userConfigCardView, compiles but binds the wrong view. localFieldCount
	 * is handed to ViewDataBinding unchanged.
	 */
	protected AbstractInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
		, ImageView editSetting
		, CardView infoCardView
		, RecyclerView infoList
		, LinearLayout infoStatusLayout
		, LinearLayout rootLayout
		, RecyclerView paymentList
		, ImageView restroEditSetting
		, CardView userConfigCardView
		) {
		super(bindingComponent, root, localFieldCount);
		this.editSetting = editSetting;
		this.infoCardView = infoCardView;
		this.infoList = infoList;
		this.infoStatusLayout = infoStatusLayout;
		this.rootLayout = rootLayout;
		this.paymentList = paymentList;
		this.restroEditSetting = restroEditSetting;
		this.userConfigCardView = userConfigCardView;
	}
}
