/*
 * Abstract binding for an attribute row that exposes four views, two styled text views, a check
 * box and the root RelativeLayout, as public final fields. A subclass finds the views and passes
 * them to the constructor, which stores each one once so callers can reach them without
 * findViewById.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.sytetec.widgets.TypefacedTextView;

public abstract class AttributeItemBinding extends ViewDataBinding {
  public final TypefacedTextView attributeName;

  public final TypefacedTextView attributeStatus;

  public final CheckBox checkBox;

  public final RelativeLayout layout;

  protected AttributeItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView attributeName, TypefacedTextView attributeStatus, CheckBox checkBox,
      RelativeLayout layout) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass in
    // this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.attributeName = attributeName;
    this.attributeStatus = attributeStatus;
    this.checkBox = checkBox;
    this.layout = layout;
  }
}
