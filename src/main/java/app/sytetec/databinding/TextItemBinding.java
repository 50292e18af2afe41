/*
 * Abstract binding that exposes a single styled text view as a public final field; the constructor
 * stores the view a subclass passes and forwards the rest to ViewDataBinding.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.sytetec.widgets.TypefacedTextView;

public abstract class TextItemBinding extends ViewDataBinding {
  public final TypefacedTextView textView;

  protected TextItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
