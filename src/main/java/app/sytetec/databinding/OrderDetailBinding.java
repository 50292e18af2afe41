/*
 * Abstract binding for an order detail view that exposes six views as public final fields: an
 * image, two styled buttons and three styled text views. It has no root layout field, so a
 * subclass keeps the root itself, as OrderDetailBindingImpl does. The constructor stores the views
 * it receives in parameter order.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import app.sytetec.widgets.TypefacedButton;
import app.sytetec.widgets.TypefacedTextView;

public abstract class OrderDetailBinding extends ViewDataBinding {
  public final ImageView crossButton;

  public final TypefacedButton dispatchButton;

  public final TypefacedButton jdButton;

  public final TypefacedTextView orderAddress;

  public final TypefacedTextView orderId;

  public final TypefacedTextView textMessage;

  protected OrderDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView crossButton, TypefacedButton dispatchButton, TypefacedButton jdButton,
      TypefacedTextView orderAddress, TypefacedTextView orderId,
      TypefacedTextView textMessage) {
    // _localFieldCount goes straight to the base class, which uses it to track observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.crossButton = crossButton;
    this.dispatchButton = dispatchButton;
    this.jdButton = jdButton;
    this.orderAddress = orderAddress;
    this.orderId = orderId;
    this.textMessage = textMessage;
  }
}
