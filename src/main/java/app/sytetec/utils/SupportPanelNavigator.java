/*
 * Opens the support screen that matches a panel item's action type inside the home activity's
 * content frame. History action types set the activity's pending title and show a fixed screen
 * with no arguments. Other types serialize the item to JSON with Gson and pass it, together with
 * the title, in a bundle to a list or detail fragment. openSupportFragment opens the top support
 * screen for a given category.
 */
package app.sytetec.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.circle.fragment.SalesFragment;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.fragments.FreshHomeFragment;
import app.sytetec.fragments.MenusPagerFragment;
import app.sytetec.fragments.OrderPagerFragment;
import app.sytetec.fragments.SupportFAQItemFragment;
import app.sytetec.fragments.SupportFragment;
import app.sytetec.fragments.SupportListFragment;
import app.sytetec.models.ActionType;
import app.sytetec.retrofit.model.ShowPanelResponse;

public class SupportPanelNavigator {

    /**
     * Compares the item's action type with ActionType ordinals in a fixed order, so the first
     * match decides the screen; a type no branch matches falls through to the detail screen.
     */
    public void openPanelItem(HomeActivity activity, String title, ShowPanelResponse.Item item){
        Gson gson = new Gson();

        // Two entries are expected, and a Bundle grows past its initial capacity if more are
        // added.
        Bundle activityBundle = new Bundle(2);
        String json = gson.toJson(item, ShowPanelResponse.Item.class);
        // The history screens take no arguments. They only pick up the title through
        // activity.pendingSupportTitle, which has to be set before the fragment opens.
        if(ActionType.OPEN_DELIVERY_HISTORY.getOrdinal() == item.getActionType()){
            activity.pendingSupportTitle = title;
            activity.showFragment(R.id.frame_content,new OrderPagerFragment(), "order_list", true);
        }else if(ActionType.OPEN_MENU_HISTORY.getOrdinal() == item.getActionType()){
            activity.pendingSupportTitle = title;
            activity.showFragment(R.id.frame_content,new MenusPagerFragment(), "menu_order", true);
        }else if(ActionType.OPEN_FRESH_HISTORY.getOrdinal() == item.getActionType()){
            activity.pendingSupportTitle = title;
            activity.showFragment(R.id.frame_content,new FreshHomeFragment(), "fresh_home", true);
        }else if(ActionType.OPEN_CIRCLE_HISTORY.getOrdinal() == item.getActionType()){
            activity.pendingSupportTitle = title;
            activity.showFragment(R.id.frame_content,new SalesFragment(), "circle_sales_fragment", true);
        }else if(ActionType.NEXT_LEVEL.getOrdinal() == item.getActionType()) {

            // A next-level item with two or more children opens a list of them. With exactly one
            // child, that child is shown directly; with no children or a null list, the item
            // itself is shown.
            if(item.getItems() != null && item.getItems().size() > 1) {
                SupportListFragment fragment = new SupportListFragment();
                activityBundle.putString("data_value", json);
                activityBundle.putString("header_title", title);
                fragment.setArguments(activityBundle);

                // The fragment shown is a new instance built by Fragment.instantiate from the same
                // bundle, and the separately constructed fragment is passed alongside it.
                activity.showFragment(R.id.frame_content,
                        (AbstractDodoFragment) Fragment.instantiate(activity, SupportListFragment.class.getName(), activityBundle), fragment, SupportListFragment.class.getName(), false, true);

            }else{

                // a single child item is shown directly instead of the item itself
                String itemJson = gson.toJson((item.getItems() != null && item.getItems().size() == 1) ? item.getItems().get(0) : item, ShowPanelResponse.Item.class);
                SupportFAQItemFragment fragment = new SupportFAQItemFragment();
                activityBundle.putString("data_value", itemJson);
                activityBundle.putString("header_title", title);
                fragment.setArguments(activityBundle);

                activity.showFragment(R.id.frame_content,
                        (AbstractDodoFragment) Fragment.instantiate(activity, SupportFAQItemFragment.class.getName(), activityBundle), fragment, SupportFAQItemFragment.class.getName(), false, true);
            }

        }else if(ActionType.GENERATE_FRESHDESK_TICKET.getOrdinal() == item.getActionType() || ActionType.INAPP_CALL.getOrdinal() == item.getActionType() || ActionType.TEXT_ONLY.getOrdinal() == item.getActionType()){
            // Ticket, in-app call and text-only items open the detail screen with the full item
            // JSON, as the fallback branch below does.
            SupportFAQItemFragment fragment = new SupportFAQItemFragment();
            activityBundle.putString("data_value", json);
            fragment.setArguments(activityBundle);

            // Added after setArguments but to the same Bundle object, so the title is still there,
            // and Fragment.instantiate below reads the bundle after this line.
            activityBundle.putString("header_title", title);
            activity.showFragment(R.id.frame_content,
                    (AbstractDodoFragment) Fragment.instantiate(activity, SupportFAQItemFragment.class.getName(), activityBundle), fragment, SupportFAQItemFragment.class.getName(), false, true);
        }else{
            // Fallback for every other action type, including values that no branch above names.
            SupportFAQItemFragment fragment = new SupportFAQItemFragment();
            activityBundle.putString("data_value", json);
            activityBundle.putString("header_title", title);
            fragment.setArguments(activityBundle);
            activity.showFragment(R.id.frame_content,
                    (AbstractDodoFragment) Fragment.instantiate(activity, SupportFAQItemFragment.class.getName(), activityBundle), fragment, SupportFAQItemFragment.class.getName(), false, true);
        }
    }

    /**
     * Static, unlike openPanelItem, so it needs no navigator instance. The bundle carries the
     * category, the title and has_header set to false.
     */
    public static void openSupportFragment(HomeActivity activity, int supportCategory, String headerTitle) {
        SupportFragment fragment = new SupportFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("support_category", supportCategory);
        bundle.putString("header_title", headerTitle);
        bundle.putBoolean("has_header", false);
        fragment.setArguments(bundle);

        activity.showFragment(R.id.frame_content,
                (AbstractDodoFragment) Fragment.instantiate(activity, SupportFragment.class.getName(), bundle), fragment, SupportFragment.class.getName(), false, true);

    }
}
