/*
 * Abstract binding for a campaign card that exposes seven views as public final fields: the root
 * CardView, an inner RelativeLayout, an arrow image and four styled text views. A subclass
 * resolves the views and hands them to the constructor, which only stores them. The subclass's
 * casts must therefore follow this parameter order exactly.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sytetec.widgets.TypefacedTextView;

public abstract class CampaignItemBinding extends ViewDataBinding {
  public final ImageView arrowImage;

  public final RelativeLayout mainLayout;

  public final CardView campaignCard;

  public final TypefacedTextView campaignDate;

  public final TypefacedTextView campaignText;

  public final TypefacedTextView ongoingText;

  public final TypefacedTextView waitingDate;

  protected CampaignItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowImage, RelativeLayout mainLayout, CardView campaignCard,
      TypefacedTextView campaignDate, TypefacedTextView campaignText, TypefacedTextView ongoingText,
      TypefacedTextView waitingDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowImage = arrowImage;
    this.mainLayout = mainLayout;
    this.campaignCard = campaignCard;
    this.campaignDate = campaignDate;
    this.campaignText = campaignText;
    this.ongoingText = ongoingText;
    this.waitingDate = waitingDate;
  }
}
