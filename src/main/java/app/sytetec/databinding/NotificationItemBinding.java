/*
 * Abstract binding for a notification row that exposes eight views as public final fields: two
 * images, three LinearLayouts including the root, and three text views. A subclass locates the
 * views and passes them in constructor order. The constructor only stores them, so callers can
 * read each view directly without findViewById.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class NotificationItemBinding extends ViewDataBinding {
  public final ImageView notifCircleImage;

  public final ImageView notificationImage;

  public final LinearLayout notificationImageLayout;

  public final LinearLayout textLayout;

  public final LinearLayout layout;

  public final TextView descriptionText;

  public final TextView timeText;

  public final TextView titleText;

  protected NotificationItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView notifCircleImage, ImageView notificationImage,
      LinearLayout notificationImageLayout, LinearLayout textLayout, LinearLayout layout,
      TextView descriptionText, TextView timeText, TextView titleText) {
    // _localFieldCount goes straight to the base so it can size its observable-field tracking; the
    // subclass here passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.notifCircleImage = notifCircleImage;
    this.notificationImage = notificationImage;
    this.notificationImageLayout = notificationImageLayout;
    this.textLayout = textLayout;
    this.layout = layout;
    this.descriptionText = descriptionText;
    this.timeText = timeText;
    this.titleText = titleText;
  }
}
