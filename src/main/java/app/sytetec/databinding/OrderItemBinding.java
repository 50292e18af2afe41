/*
 * Abstract binding for an order row that exposes eight views as public final fields: a
 * RelativeLayout, two images and five styled text views. The root view is not among them, so a
 * subclass holds it itself, as OrderItemBindingImpl does with a CardView. The constructor only
 * stores the views it is given, in parameter order, and a subclass's casts must follow that order.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sytetec.widgets.TypefacedTextView;

public abstract class OrderItemBinding extends ViewDataBinding {
  public final RelativeLayout endLayout;

  public final ImageView endRadio;

  public final ImageView startRadio;

  public final TypefacedTextView orderAmount;

  public final TypefacedTextView orderCount;

  public final TypefacedTextView endDate;

  public final TypefacedTextView orderId;

  public final TypefacedTextView startDate;

  protected OrderItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout endLayout, ImageView endRadio, ImageView startRadio,
      TypefacedTextView orderAmount, TypefacedTextView orderCount, TypefacedTextView endDate,
      TypefacedTextView orderId, TypefacedTextView startDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endLayout = endLayout;
    this.endRadio = endRadio;
    this.startRadio = startRadio;
    this.orderAmount = orderAmount;
    this.orderCount = orderCount;
    this.endDate = endDate;
    this.orderId = orderId;
    this.startDate = startDate;
  }
}
