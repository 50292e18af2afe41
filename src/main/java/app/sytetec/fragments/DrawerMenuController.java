/*
 * Drives the home screen's slide-out navigation drawer. It binds the drawer's views and builds a
 * list of header and item rows from the signed-in user's response data. It turns each tap into an
 * integer screen position passed to a MenuClickListener. When the response has a non-empty headers
 * list, a RecyclerView fed by MenuAdapter shows that dynamic menu and the static layout is hidden;
 * otherwise the fixed static rows are shown and their taps arrive through onClick. Every menu
 * update also copies item names into label fields on the application singleton, which other
 * screens read as titles. The activity must be a HomeActivity, because its user response is read
 * on every update.
 */
package app.sytetec.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.MenuAdapter;
import app.sytetec.models.SlideMenuModel;
import app.sytetec.utils.ScreenTarget;
import app.sytetec.utils.TypefaceCache;

import java.util.ArrayList;

/**
 * Acts as the click listener for the static rows and as the MenuAdapter callback for the dynamic
 * rows. Both paths end by calling menuClick and then closing the drawer from its start edge.
 */
public class DrawerMenuController implements View.OnClickListener, MenuAdapter.MenuItemListener{

    /**
     * Public so other code can reach the drawer containers. staticMenuLayout and recyclerViewMenu
     * are shown one at a time, and updateMenu picks which one.
     */
    public LinearLayout menuLayout;
    public LinearLayout staticMenuLayout;
    private RelativeLayout userinfoLayout;
    private LinearLayout createOrderLayout;
    private LinearLayout orderLayout;
    private LinearLayout walletLayout;
    private LinearLayout supportLayout;
    private LinearLayout rateLayout;
    private TextView userName, userPhoneNumber, userFirstChar;
    private TextView history_text, wallet_text,support_text;

    private DrawerLayout drawerLayout;
    private Activity activity;

    /**
     * These final fields hold constant resource ids, so they can serve as case labels in onClick.
     * Each one matches a view that initViews registers for clicks.
     */
    private final int USER_LAYOUR=R.id.userinfo_layout;
    private final int CREATEORDER=R.id.create_order_layout;
    private final int ORDERS=R.id.history_layout;
    private final int WALLET=R.id.wallet_layout;
    private final int SUPPORT_LAYOUT=R.id.support_layout;
    private final int RATE_CARD=R.id.rate_layout;
    private HomeActivity homeActivity;

    private RecyclerView recyclerViewMenu;
    private MenuAdapter menuAdapter;
    private MenuClickListener menuClick;

    /**
     * The activity is cast to HomeActivity, so any other Activity type throws ClassCastException
     * here. Views are looked up and the menu is built inside the constructor, so the drawer layout
     * must already be inflated and the activity's user response already loaded.
     */
    public DrawerMenuController(Activity activity, DrawerLayout drawerLayout, MenuClickListener menuClick)
    {
        this.activity=activity;
        this.homeActivity =(HomeActivity)activity;
        this.drawerLayout =drawerLayout;
        this.menuClick=menuClick;
        initViews();
    }

    /**
     * Every view is looked up inside drawerLayout, so each id used below must exist in that layout
     * for the listener and typeface calls to work.
     */
    private void initViews() {
        // find the slide out menu containers by their ids
        menuLayout = (LinearLayout) drawerLayout.findViewById(R.id.menuLayout);
        staticMenuLayout = (LinearLayout) drawerLayout.findViewById(R.id.static_menu_layout);
        userinfoLayout = (RelativeLayout) drawerLayout.findViewById(R.id.userinfo_layout);
        createOrderLayout = (LinearLayout) drawerLayout.findViewById(R.id.create_order_layout);
        orderLayout = (LinearLayout) drawerLayout.findViewById(R.id.history_layout);
        walletLayout = (LinearLayout) drawerLayout.findViewById(R.id.wallet_layout);
        rateLayout = (LinearLayout) drawerLayout.findViewById(R.id.rate_layout);
        supportLayout = (LinearLayout) drawerLayout.findViewById(R.id.support_layout);

        userinfoLayout.setOnClickListener(this);
        createOrderLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        supportLayout.setOnClickListener(this);

        userName= (TextView) drawerLayout.findViewById(R.id.name_view);
        userPhoneNumber= (TextView) drawerLayout.findViewById(R.id.phone_number);
        userFirstChar= (TextView) drawerLayout.findViewById(R.id.user_name_view);
        userFirstChar.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        userName.setTypeface(TypefaceCache.getMavenRegular(homeActivity), Typeface.BOLD);
        userPhoneNumber.setTypeface(TypefaceCache.getMavenRegular(homeActivity));

        history_text = (TextView) drawerLayout.findViewById(R.id.history_text);
        wallet_text = (TextView) drawerLayout.findViewById(R.id.wallet_text);
        support_text = (TextView) drawerLayout.findViewById(R.id.support_text);
        history_text.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        wallet_text.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        support_text.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        recyclerViewMenu = (RecyclerView) drawerLayout.findViewById(R.id.recyclerViewMenu);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(homeActivity));
        recyclerViewMenu.setItemAnimator(new DefaultItemAnimator());
        // Not fixed size, because the number of rows changes each time updateMenu rebuilds the
        // list.
        recyclerViewMenu.setHasFixedSize(false);
        // Adapter creation errors are printed, not rethrown. The adapter is attached before
        // updateMenu runs, so the first rows built there have an adapter to receive them.
        try {
            menuAdapter = new MenuAdapter(homeActivity, this);
            recyclerViewMenu.setAdapter(menuAdapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Builds the menu straight away, so the drawer has content the first time it opens.
        updateMenu();
    }

    /**
     * Reloads the activity's user data from stored preferences before rebuilding, so updateMenu
     * reads the latest response. Call this after the stored user data changes.
     */
    public void reloadMenu(){
        homeActivity.loadUserDataFromPrefs();
        updateMenu();
    }

    /**
     * Refreshes the header text, then rebuilds menuItems as a flat list. For each header in order
     * it adds one type 1 row, followed by one type 2 row for every menu item whose header value
     * equals that header's value. Example: headers A and B with items x(A), y(B), z(A) give the
     * rows A, x, z, B, y. Items keep their list order within a header, and items whose header
     * value matches no header get no row.
     */
    protected void updateMenu() {
        updateUserInfo();//user info

        // A null or empty headers list selects the static fallback. In that case menuItems and the
        // adapter keep whatever they held before.
        if (homeActivity.getUserResponse().getData().getHeadersList() != null &&
                homeActivity.getUserResponse().getData().getHeadersList().size() > 0) {
            staticMenuLayout.setVisibility(View.GONE);
            recyclerViewMenu.setVisibility(View.VISIBLE);
            // Cleared first so that repeated calls rebuild the list instead of appending duplicate
            // rows.
            menuItems.clear();

            // Header rows carry no tag or URL. They take their isMenu flag from the header and the
            // restaurant service flag from the response data, and their token flag is always 0.
            for(int i=0; i<homeActivity.getUserResponse().getData().getHeadersList().size(); i++) {
                // header entry (type 1)
                menuItems.add(new SlideMenuModel("", homeActivity.getUserResponse().getData().getHeadersList().get(
                        i).getName(), "", homeActivity.getUserResponse().getData().getHeadersList().get(i).getIsNew(),
                        1,
                        homeActivity.getUserResponse().getData().getHeadersList().get(i).getIsMenu(),
                        homeActivity.getUserResponse().getData().getIsRestaurantServiceOn(), 0));
                // This inner scan runs over the whole menu item list once per header, so an item
                // is placed under every header whose value it matches.
                for (int j = 0; j < homeActivity.getUserResponse().getData().getMenuInfoList().size(); j++) {
                    if (homeActivity.getUserResponse().getData().getHeadersList().get(i).getValue().equals(homeActivity.getUserResponse().getData().getMenuInfoList().get(
                            j).getHeaderValue())) {
                        // A null token-required flag counts as 0, so the row is treated as not
                        // needing a token.
                        int is_token_required=homeActivity.getUserResponse().getData().getMenuInfoList().get(
                                j).getIsTokenRequired() != null
                                ? homeActivity.getUserResponse().getData().getMenuInfoList().get(
                                j).getIsTokenRequired() : 0;
                        // menu entry under the header (type 2)
                        menuItems.add(new SlideMenuModel(homeActivity.getUserResponse().getData().getMenuInfoList().get(
                                j).getTag(), homeActivity.getUserResponse().getData().getMenuInfoList().get(j).getName(),
                                homeActivity.getUserResponse().getData().getMenuInfoList().get(j).getUrl(),
                                homeActivity.getUserResponse().getData().getMenuInfoList().get(j).getIsNew(),
                                2, 0, 0, is_token_required));
                    }
                }
            }

            // Passes the rebuilt list to the adapter so the drawer redraws with the new rows.
            menuAdapter.setMenuData(menuItems);
        } else {
            staticMenuLayout.setVisibility(View.VISIBLE);
            recyclerViewMenu.setVisibility(View.GONE);
        }

        // Runs in both branches, so the labels are refreshed even when the static menu is the one
        // shown.
        storeMenuNames();
    }

    /**
     * Copies the restaurant service flag into the first row whose isMenu equals 1, then stops, so
     * later rows keep their old value. The value is read from the current user response, not from
     * the parameter. If no row has isMenu 1, only the adapter refresh happens.
     */
    public void updateRestaurantServiceState(boolean RestaurantServiceOn) {
        for(int i=0; i<menuItems.size(); i++) {
            if (menuItems.get(i).getIsMenu().equals(1)) {
                menuItems.get(i).setIsRestaurantServiceOn(homeActivity.getUserResponse().getData().getIsRestaurantServiceOn());
                break;
            }
        }

        menuAdapter.setMenuData(menuItems);
    }

    /**
     * Shared by updateMenu, which rebuilds this list, and updateRestaurantServiceState, which
     * edits one row in place. Field initialisers run before the constructor body, so the list
     * already exists when the constructor's initViews call reaches updateMenu.
     */
    ArrayList<SlideMenuModel> menuItems=new ArrayList<>();

    //Sync user info
    protected void updateUserInfo()
    {
        // The initial is the first character of the vendor name; for example, "Mint Cafe" shows
        // "M". Any exception, such as charAt(0) on an empty name, is printed and skips the
        // remaining setters in this block.
        try {
            userName.setText(homeActivity.getUserResponse().getData().getVendorName());
            userFirstChar.setText(String.valueOf(homeActivity.getUserResponse().getData().getVendorName().charAt(0)));
            userPhoneNumber.setText(homeActivity.getUserResponse().getData().getVendorPhoneNo());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks every menu item and compares its tag, ignoring case, against a fixed set of
     * ScreenTarget tags. On a match it writes the item's name into the matching label field on the
     * application singleton. Only the first matching branch applies to each item, and when two
     * items resolve to the same field the later item's name remains. Both WEB and TNC write
     * webLabel. Tags that match nothing are skipped. An exception stops the loop, and labels set
     * before it are kept.
     */
    private void storeMenuNames() {
        try {

            for (int i = 0; i < homeActivity.getUserResponse().getData().getMenuInfoList().size(); i++) {
                if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.WEB.getTag())) {
                    DodoApplication.getInstance().webLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.ONGOING.getTag())) {
                    DodoApplication.getInstance().ongoingOrdersLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.ORDERS.getTag())) {
                    DodoApplication.getInstance().ordersLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.WALLET.getTag())) {
                    DodoApplication.getInstance().walletLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.SUPPORT.getTag())) {
                    DodoApplication.getInstance().supportLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.RATECARD.getTag())) {
                    DodoApplication.getInstance().rateCardLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.INVOICE.getTag())) {
                    DodoApplication.getInstance().orderInvoiceLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.CIRCLE.getTag())) {
                    DodoApplication.getInstance().circleLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.SALES.getTag())) {
                    DodoApplication.getInstance().salesLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.SETTINGS.getTag())) {
                    DodoApplication.getInstance().settingsTabLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.NEW_ORDER.getTag())) {
                    DodoApplication.getInstance().newOrderLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.DELIVERY.getTag())) {
                    DodoApplication.getInstance().placeOrderLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.FATAFAT_ORDER.getTag())) {
                    DodoApplication.getInstance().fatafatOrdersLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.TNC.getTag())) {
                    DodoApplication.getInstance().webLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.USER_CONFIG_SETTINGS.getTag())) {
                    DodoApplication.getInstance().settingsLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.NOTIFICATION.getTag())) {
                    DodoApplication.getInstance().notificationsLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                } else if (homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getTag().equalsIgnoreCase(ScreenTarget.BUSINESS_TOOL.getTag())) {
                    DodoApplication.getInstance().businessToolsLabel = homeActivity.getUserResponse().getData().getMenuInfoList().get(i).getName();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the tapped row's tag to a screen position, ignoring case. The listener is called 200 ms
     * later through a Handler on the calling thread's looper, while the drawer close at the end
     * runs at once, so the drawer begins closing before the screen changes. An unknown tag
     * produces no listener call, but the drawer still closes.
     */
    @Override
    public void onMenuClick(final String menuTag) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a tag equal to ScreenTarget.ORDERS's tag, in any letter case, gives
                    // position 8, the same number the static history row sends from onClick. WEB
                    // and TNC both give 9, and DELIVERY gives 0, the same as the static
                    // create-order row.
                    if (menuTag.equalsIgnoreCase(ScreenTarget.WEB.getTag())) {
                        menuClick.onMenuItemSelected(9);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.ONGOING.getTag())) {
                        menuClick.onMenuItemSelected(2);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.ORDERS.getTag())) {
                        menuClick.onMenuItemSelected(8);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.WALLET.getTag())) {
                        menuClick.onMenuItemSelected(7);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.SUPPORT.getTag())) {
                        menuClick.onMenuItemSelected(10);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.RATECARD.getTag())) {
                        menuClick.onMenuItemSelected(11);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.MENUS.getTag())) {
                        menuClick.onMenuItemSelected(12);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.DELIVERY.getTag())) {
                        menuClick.onMenuItemSelected(0);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.MENUS_ITEMS.getTag())) {
                        menuClick.onMenuItemSelected(13);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.CIRCLE.getTag())) {
                        menuClick.onMenuItemSelected(14);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.SALES.getTag())) {
                        menuClick.onMenuItemSelected(15);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.SETTINGS.getTag())) {
                        menuClick.onMenuItemSelected(16);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.NEW_ORDER.getTag())) {
                        menuClick.onMenuItemSelected(17);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.FATAFAT_ORDER.getTag())) {
                        menuClick.onMenuItemSelected(18);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.LIVE_INVENTORY.getTag())) {
                        menuClick.onMenuItemSelected(19);
                    }else if (menuTag.equalsIgnoreCase(ScreenTarget.ADD_FRESH_ITEM.getTag())) {
                        menuClick.onMenuItemSelected(20);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.TNC.getTag())) {
                        menuClick.onMenuItemSelected(9);
                    }else if (menuTag.equalsIgnoreCase(ScreenTarget.USER_CONFIG_SETTINGS.getTag())) {
                        menuClick.onMenuItemSelected(21);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.NOTIFICATION.getTag())) {
                        menuClick.onMenuItemSelected(22);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.BUSINESS_TOOL.getTag())) {
                        menuClick.onMenuItemSelected(23);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.MENU_INVOICE.getTag())) {
                        menuClick.onMenuItemSelected(24);
                    } else if (menuTag.equalsIgnoreCase(ScreenTarget.RESTAURANT_PROFILE.getTag())) {
                        menuClick.onMenuItemSelected(25);
                    }

                }
            }, 200);
        } catch(Exception ex) {
            // Runs only if posting the delayed task throws. It applies the same tag-to-position
            // mapping, but calls the listener at once with no delay.
            if (menuTag.equalsIgnoreCase(ScreenTarget.WEB.getTag())) {
                menuClick.onMenuItemSelected(9);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.ONGOING.getTag())) {
                menuClick.onMenuItemSelected(2);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.ORDERS.getTag())) {
                menuClick.onMenuItemSelected(8);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.WALLET.getTag())) {
                menuClick.onMenuItemSelected(7);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.SUPPORT.getTag())) {
                menuClick.onMenuItemSelected(10);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.RATECARD.getTag())) {
                menuClick.onMenuItemSelected(11);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.MENUS.getTag())) {
                menuClick.onMenuItemSelected(12);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.DELIVERY.getTag())) {
                menuClick.onMenuItemSelected(0);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.MENUS_ITEMS.getTag())) {
                menuClick.onMenuItemSelected(13);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.CIRCLE.getTag())) {
                menuClick.onMenuItemSelected(14);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.SALES.getTag())) {
                menuClick.onMenuItemSelected(15);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.SETTINGS.getTag())) {
                menuClick.onMenuItemSelected(16);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.NEW_ORDER.getTag())) {
                menuClick.onMenuItemSelected(17);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.FATAFAT_ORDER.getTag())) {
                menuClick.onMenuItemSelected(18);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.LIVE_INVENTORY.getTag())) {
                menuClick.onMenuItemSelected(19);
            }
            else if (menuTag.equalsIgnoreCase(ScreenTarget.ADD_FRESH_ITEM.getTag())) {
                menuClick.onMenuItemSelected(20);
            }else if (menuTag.equalsIgnoreCase(ScreenTarget.TNC.getTag())) {
                menuClick.onMenuItemSelected(9);
            }
            else if (menuTag.equalsIgnoreCase(ScreenTarget.USER_CONFIG_SETTINGS.getTag())) {
                menuClick.onMenuItemSelected(21);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.NOTIFICATION.getTag())) {
                menuClick.onMenuItemSelected(22);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.BUSINESS_TOOL.getTag())) {
                menuClick.onMenuItemSelected(23);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.MENU_INVOICE.getTag())) {
                menuClick.onMenuItemSelected(24);
            } else if (menuTag.equalsIgnoreCase(ScreenTarget.RESTAURANT_PROFILE.getTag())) {
                menuClick.onMenuItemSelected(25);
            }
        }
        // Runs after either branch, whether or not a tag matched.
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Passes the adapter's expand or collapse event to the listener unchanged.
     */
    @Override
    public void onMenuToggled(boolean IsExpanded) {
        menuClick.onMenuStateChanged(IsExpanded);
    }

    /**
     * Implemented by the host. onMenuItemSelected receives the integer position chosen in
     * onMenuClick or onClick, and the host must read it with that same numbering.
     */
    public interface MenuClickListener{
        public void onMenuItemSelected(int itemPosition);
        public void onMenuStateChanged(boolean IsExpanded);
    }

    /**
     * Handles only the six static rows registered in initViews. Any other id sends nothing, but
     * the drawer still closes. The user info row sends 6, a position the dynamic menu's mapping
     * never produces.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case USER_LAYOUR:
                menuClick.onMenuItemSelected(6);
                break;
            case CREATEORDER:
                menuClick.onMenuItemSelected(0);
                break;
            case ORDERS:
                menuClick.onMenuItemSelected(8);
                break;
            case WALLET:
                menuClick.onMenuItemSelected(7);
                break;
            case SUPPORT_LAYOUT:
                menuClick.onMenuItemSelected(10);
                break;
            case RATE_CARD:
                menuClick.onMenuItemSelected(11);
                break;
        }
        drawerLayout.closeDrawer(Gravity.START);
    }
}
