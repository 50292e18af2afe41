/*
 * Abstract binding for a message row that exposes five views as public final fields: the root
 * RelativeLayout, a bottom LinearLayout, two text views and a plain View. Callers can reach these
 * directly without lookups. The constructor stores what a subclass passes, in parameter order.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class MessageItemBinding extends ViewDataBinding {
  public final LinearLayout llBottom;

  public final RelativeLayout layout;

  public final TextView messageText;

  public final TextView timeAndTypeText;

  public final View divider;

  protected MessageItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llBottom, RelativeLayout layout, TextView messageText, TextView timeAndTypeText,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBottom = llBottom;
    this.layout = layout;
    this.messageText = messageText;
    this.timeAndTypeText = timeAndTypeText;
    this.divider = divider;
  }
}
