/*
 * Abstract binding for a list screen that exposes fourteen views as public final fields. These are
 * six layouts (a root RelativeLayout plus header, content, footer, summary and detail
 * LinearLayouts), a header image, four styled text views, two styled buttons and a RecyclerView.
 * The constructor stores each view a subclass passes exactly once. The order of its fourteen view
 * parameters is therefore the contract that a subclass's casts must follow.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sytetec.widgets.TypefacedButton;
import app.sytetec.widgets.TypefacedTextView;

public abstract class ListScreenBinding extends ViewDataBinding {
  public final TypefacedButton actionButton;

  public final RelativeLayout rootLayout;

  public final LinearLayout headerLayout;

  public final ImageView headerImage;

  public final LinearLayout contentLayout;

  public final LinearLayout footerLayout;

  public final LinearLayout summaryLayout;

  public final LinearLayout detailLayout;

  public final TypefacedTextView titleText;

  public final TypefacedTextView subtitleText;

  public final TypefacedTextView statusText;

  /**
   * This binding only holds the RecyclerView reference; it sets no adapter or layout manager on
   * it.
   */
  public final RecyclerView itemList;

  public final TypefacedButton confirmButton;

  public final TypefacedTextView emptyText;

  protected ListScreenBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TypefacedButton actionButton, RelativeLayout rootLayout, LinearLayout headerLayout,
      ImageView headerImage, LinearLayout contentLayout, LinearLayout footerLayout,
      LinearLayout summaryLayout, LinearLayout detailLayout, TypefacedTextView titleText,
      TypefacedTextView subtitleText, TypefacedTextView statusText, RecyclerView itemList,
      TypefacedButton confirmButton, TypefacedTextView emptyText) {
    // _localFieldCount is the number of observable fields the base class will watch; the other
    // subclasses in this package pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.headerImage = headerImage;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.summaryLayout = summaryLayout;
    this.detailLayout = detailLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.itemList = itemList;
    this.confirmButton = confirmButton;
    this.emptyText = emptyText;
  }
}
