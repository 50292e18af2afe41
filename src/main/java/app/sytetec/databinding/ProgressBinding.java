/*
 * Abstract binding for a progress view that exposes a ProgressBar and its root RelativeLayout as
 * public final fields; the constructor stores the two views a subclass passes, in that order.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public abstract class ProgressBinding extends ViewDataBinding {
  public final ProgressBar progressWheel;

  public final RelativeLayout layout;

  protected ProgressBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressWheel, RelativeLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressWheel = progressWheel;
    this.layout = layout;
  }
}
