/*
 * Base binding for a driver card: it keeps the card root, a container layout and two text views as
 * public final fields, filled once by a subclass constructor.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import app.sytetec.widgets.TypefacedTextView;

public abstract class AbstractDriverBinding extends ViewDataBinding {
	public final CardView mainLayout;
	public final LinearLayout driverContainer;
	public final TypefacedTextView driverName;
	public final TypefacedTextView driverPhone;

	/**
	 * Arguments are stored as given, with no null check.
	 */
	protected AbstractDriverBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
		, CardView mainLayout
		, LinearLayout driverContainer
		, TypefacedTextView driverName
		, TypefacedTextView driverPhone
		) {
		super(bindingComponent, root, localFieldCount);
		this.mainLayout = mainLayout;
		this.driverContainer = driverContainer;
		this.driverName = driverName;
		this.driverPhone = driverPhone;
	}
}
