/*
 * Finds the Android data-binding class for each of this module's layouts, given a layout resource
 * id and an inflated root view. A static SparseIntArray turns each layout resource id into a local
 * constant from 1 to 19. getDataBinder switches on that constant, checks the root view's tag
 * against the expected "layout/<name>_0" string, and then builds the matching binding. getLayoutId
 * goes the other way, from a tag string back to a resource id, through a map in a nested holder
 * class that is initialised on first use. collectDependencies reports one further mapper, from the
 * library's base adapters package.
 */
package app.sytetec;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import app.sytetec.databinding.OrderDetailBindingImpl;
import app.sytetec.databinding.OrderItemBindingImpl;
import app.sytetec.databinding.AttributeItemBindingImpl;
import app.sytetec.databinding.ProgressBindingImpl;
import app.sytetec.databinding.MessageItemBindingImpl;
import app.sytetec.databinding.CampaignItemBindingImpl;
import app.sytetec.databinding.NotificationItemBindingImpl;
import app.sytetec.databinding.TextItemBindingImpl;
import app.sytetec.databinding.RideOrderHistoryBinding;
import app.sytetec.databinding.CreateCampaignBinding;
import app.sytetec.databinding.ProgressBinding2;
import app.sytetec.databinding.PaymentOptionsBinding;
import app.sytetec.databinding.OrderListBinding;
import app.sytetec.databinding.InvoiceListBinding;
import app.sytetec.databinding.PaymentFormBinding;
import app.sytetec.databinding.OrderListBinding2;
import app.sytetec.databinding.InfoBinding;
import app.sytetec.databinding.CampaignBinding;
import app.sytetec.databinding.DriverBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local ids run from 1 to 19 with no gaps, and 0 is left unused. SparseIntArray.get returns
   * 0 for a missing key, so a lookup result of 0 means the layout is not one of these.
   */
  private static final int LAYOUT_ADDITIONALLAYOUT = 1;

  private static final int LAYOUT_DIALOGDISPATCHORDER = 2;

  private static final int LAYOUT_DIALOGMENUORDER = 3;

  private static final int LAYOUT_FRAGMENTBOOTLISTING = 4;

  private static final int LAYOUT_FRAGMENTBUSINESSTOOL = 5;

  private static final int LAYOUT_FRAGMENTCHOOSEPAYMENT = 6;

  private static final int LAYOUT_FRAGMENTLIST = 7;

  private static final int LAYOUT_FRAGMENTMENUINVOICE = 8;

  private static final int LAYOUT_FRAGMENTNEFTMETHOD = 9;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 10;

  private static final int LAYOUT_FRAGMENTRESTROPROFILE = 11;

  private static final int LAYOUT_FRAGMENTTOOLSDETAIL = 12;

  private static final int LAYOUT_ITEMDRIVERLAYOUT = 13;

  private static final int LAYOUT_ITEMMENUINVOICELAYOUT = 14;

  private static final int LAYOUT_ITEMUSERCONFIG = 15;

  private static final int LAYOUT_LAYOUTLOADMORE = 16;

  private static final int LAYOUT_LAYOUTNOTIFICATIONITEM = 17;

  private static final int LAYOUT_LAYOUTONGOINGCAMPAIGN = 18;

  private static final int LAYOUT_LISTITEMNOTIFICATION = 19;

  /**
   * The initial capacity of 19 matches the number of entries put in the static block below, so the
   * array does not need to grow while the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Keys are layout resource ids and values are the local constants above. Each id must appear
    // only once, because a second put for the same key would overwrite the first value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.additional_layout, LAYOUT_ADDITIONALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.dialog_dispatch_order, LAYOUT_DIALOGDISPATCHORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.dialog_menu_order, LAYOUT_DIALOGMENUORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_bootlisting, LAYOUT_FRAGMENTBOOTLISTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_business_tool, LAYOUT_FRAGMENTBUSINESSTOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_choose_payment, LAYOUT_FRAGMENTCHOOSEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_list, LAYOUT_FRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_menu_invoice, LAYOUT_FRAGMENTMENUINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_neft_method, LAYOUT_FRAGMENTNEFTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_restro_profile, LAYOUT_FRAGMENTRESTROPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.fragment_tools_detail, LAYOUT_FRAGMENTTOOLSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.item_driver_layout, LAYOUT_ITEMDRIVERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.item_menu_invoice_layout, LAYOUT_ITEMMENUINVOICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.item_user_config, LAYOUT_ITEMUSERCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.layout_loadmore, LAYOUT_LAYOUTLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.layout_notification_item, LAYOUT_LAYOUTNOTIFICATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.layout_ongoing_campaign, LAYOUT_LAYOUTONGOINGCAMPAIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.sytetec.R.layout.list_item_notification, LAYOUT_LISTITEMNOTIFICATION);
  }

  /**
   * Returns null when layoutId is not one of the 19 layouts listed here. For a listed layout it
   * either returns a new binding or throws: it throws RuntimeException on a null tag and
   * IllegalArgumentException on any tag other than the one expected string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_list maps to 7, so control reaches the LAYOUT_FRAGMENTLIST
    // case and builds OrderListBinding. An unknown id yields 0, skips the whole block and ends at
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag could never match an expected string, so it is rejected here with its own
      // message instead of reaching a case's IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, ending in _0. Any other value, including the valid tag
      // of a different layout, throws with the layout name and the received tag. The binding class
      // is fixed per case and its name need not resemble the layout's; for example,
      // fragment_bootlisting builds CreateCampaignBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ADDITIONALLAYOUT: {
          // Calling equals on the constant string keeps the comparison false rather than failing
          // when the tag is some non-String object.
          if ("layout/additional_layout_0".equals(tag)) {
            return new TextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for additional_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDISPATCHORDER: {
          if ("layout/dialog_dispatch_order_0".equals(tag)) {
            return new OrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_dispatch_order is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMENUORDER: {
          if ("layout/dialog_menu_order_0".equals(tag)) {
            return new RideOrderHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_menu_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOTLISTING: {
          if ("layout/fragment_bootlisting_0".equals(tag)) {
            return new CreateCampaignBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bootlisting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUSINESSTOOL: {
          if ("layout/fragment_business_tool_0".equals(tag)) {
            return new ProgressBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_business_tool is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOOSEPAYMENT: {
          if ("layout/fragment_choose_payment_0".equals(tag)) {
            return new PaymentOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIST: {
          if ("layout/fragment_list_0".equals(tag)) {
            return new OrderListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUINVOICE: {
          if ("layout/fragment_menu_invoice_0".equals(tag)) {
            return new InvoiceListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_invoice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEFTMETHOD: {
          if ("layout/fragment_neft_method_0".equals(tag)) {
            return new PaymentFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_neft_method is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATION: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new OrderListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESTROPROFILE: {
          if ("layout/fragment_restro_profile_0".equals(tag)) {
            return new InfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_restro_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLSDETAIL: {
          if ("layout/fragment_tools_detail_0".equals(tag)) {
            return new CampaignBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tools_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRIVERLAYOUT: {
          if ("layout/item_driver_layout_0".equals(tag)) {
            return new DriverBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_driver_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENUINVOICELAYOUT: {
          if ("layout/item_menu_invoice_layout_0".equals(tag)) {
            return new OrderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu_invoice_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERCONFIG: {
          if ("layout/item_user_config_0".equals(tag)) {
            return new AttributeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_config is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADMORE: {
          if ("layout/layout_loadmore_0".equals(tag)) {
            return new ProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loadmore is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTIFICATIONITEM: {
          if ("layout/layout_notification_item_0".equals(tag)) {
            return new MessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notification_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTONGOINGCAMPAIGN: {
          if ("layout/layout_ongoing_campaign_0".equals(tag)) {
            return new CampaignItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ongoing_campaign is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNOTIFICATION: {
          if ("layout/list_item_notification_0".equals(tag)) {
            return new NotificationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_notification is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returns 0, because every constant from 1 to 19 has a case that
    // either returns or throws.
    return null;
  }

  /**
   * Handles layouts that inflate to several root views. This mapper never builds a binding here:
   * it returns null or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, which avoids a null or out-of-bounds
    // error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A listed layout whose first view has no tag throws;
      // otherwise control falls through to return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Works as the inverse of the tag check: it converts a root-view tag such as
   * "layout/fragment_list_0" into R.layout.fragment_list. It returns 0 for a null or unknown tag,
   * the same 0 that marks a miss in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // The first access here loads TagLayoutIdHolder, so its map is built on demand rather than
    // when this class loads. JVM class initialisation runs that build once, even with concurrent
    // callers.
    Integer tmpVal = TagLayoutIdHolder.layoutIdByTag.get(tag);
    // Returning a null Integer as int would unbox it and throw, which is why null is tested
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Each call creates a fresh list holding a new instance of the library's base adapters mapper.
   * The list's capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  // Maps a root view's layout tag to its layout resource id.
  private static class TagLayoutIdHolder {
    /**
     * Holds the same 19 layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Both tables and
     * the switch cases must list the same layouts and tags, or getLayoutId and getDataBinder will
     * disagree about which views they recognise.
     */
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(19);

    static {
      // Each key must equal, character for character, the string compared in the matching
      // getDataBinder case, including the _0 suffix; otherwise getLayoutId returns 0 for a tag the
      // binder would accept.
      layoutIdByTag.put("layout/additional_layout_0", app.sytetec.R.layout.additional_layout);
      layoutIdByTag.put("layout/dialog_dispatch_order_0", app.sytetec.R.layout.dialog_dispatch_order);
      layoutIdByTag.put("layout/dialog_menu_order_0", app.sytetec.R.layout.dialog_menu_order);
      layoutIdByTag.put("layout/fragment_bootlisting_0", app.sytetec.R.layout.fragment_bootlisting);
      layoutIdByTag.put("layout/fragment_business_tool_0", app.sytetec.R.layout.fragment_business_tool);
      layoutIdByTag.put("layout/fragment_choose_payment_0", app.sytetec.R.layout.fragment_choose_payment);
      layoutIdByTag.put("layout/fragment_list_0", app.sytetec.R.layout.fragment_list);
      layoutIdByTag.put("layout/fragment_menu_invoice_0", app.sytetec.R.layout.fragment_menu_invoice);
      layoutIdByTag.put("layout/fragment_neft_method_0", app.sytetec.R.layout.fragment_neft_method);
      layoutIdByTag.put("layout/fragment_notification_0", app.sytetec.R.layout.fragment_notification);
      layoutIdByTag.put("layout/fragment_restro_profile_0", app.sytetec.R.layout.fragment_restro_profile);
      layoutIdByTag.put("layout/fragment_tools_detail_0", app.sytetec.R.layout.fragment_tools_detail);
      layoutIdByTag.put("layout/item_driver_layout_0", app.sytetec.R.layout.item_driver_layout);
      layoutIdByTag.put("layout/item_menu_invoice_layout_0", app.sytetec.R.layout.item_menu_invoice_layout);
      layoutIdByTag.put("layout/item_user_config_0", app.sytetec.R.layout.item_user_config);
      layoutIdByTag.put("layout/layout_loadmore_0", app.sytetec.R.layout.layout_loadmore);
      layoutIdByTag.put("layout/layout_notification_item_0", app.sytetec.R.layout.layout_notification_item);
      layoutIdByTag.put("layout/layout_ongoing_campaign_0", app.sytetec.R.layout.layout_ongoing_campaign);
      layoutIdByTag.put("layout/list_item_notification_0", app.sytetec.R.layout.list_item_notification);
    }
  }
}
