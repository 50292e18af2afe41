/*
 * Builds the slide menu from a list of SlideMenuModel entries, which holds two kinds of row.
 * Header rows carry a title, a top divider, a new badge and an optional open/closed switch. Item
 * rows carry a name, a new badge and an icon picked by the entry's tag. getItemViewType reads each
 * model's viewType to choose the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder branches on the holder's class. Switch presses are reported through
 * onMenuToggled. Item clicks first store the entry's URL and token flag in AppSession and then
 * report the tag through onMenuClick.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.models.SlideMenuModel;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.ScreenTarget;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Models whose viewType equals this value become header rows. Every other value falls back to
     * the viewType field, which stays 0 because nothing reassigns it.
     */
    private static final int TYPE_HEADER = 1;

    /**
     * Stays null until setMenuData is called, and getItemCount treats null as an empty menu.
     */
    private List<SlideMenuModel> menuData;
    private Activity activity;
    private int viewType = 0;

    private MenuItemListener menuItemClick;

    /**
     * Replaces the list reference and redraws every row, so positions stored in view tags refer to
     * the new list after rebinding.
     */
    public void setMenuData(List<SlideMenuModel> menuData) {
        this.menuData = menuData;
        notifyDataSetChanged();
    }

    public interface MenuItemListener {
        void onMenuClick(String tag);
        void onMenuToggled(boolean isActive);
    }

    public MenuAdapter(Activity activity, MenuItemListener menuItem) {
        this.activity = activity;
        this.menuItemClick = menuItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Any type other than TYPE_HEADER, including 0, gets the plain item layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_new, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is printed and swallowed. The rest of that row's binding is
        // then skipped, so its later views keep the values from the holder's previous use.
        try {
            if (holder instanceof HeaderViewHolder) {
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                final SlideMenuModel slideMenuModel = menuData.get(position);
                headerViewHolder.titleView.setText(slideMenuModel.getName());

                // No divider above the first header
                if (position == 0) {
                    headerViewHolder.divider.setVisibility(View.GONE);
                } else {
                    headerViewHolder.divider.setVisibility(View.VISIBLE);
                }

                // Tinting is applied on every bind because a recycled holder may come from any
                // header row.
                tintSwitch(headerViewHolder.switchView);

                // The switch and status appear only when getIsMenu equals 1. A null value hides
                // them like any other value.
                if (Integer.valueOf(1).equals(slideMenuModel.getIsMenu())) {
                    headerViewHolder.switchView.setVisibility(View.VISIBLE);
                    headerViewHolder.statusView.setVisibility(View.VISIBLE);

                    // Service state 1 shows "open" with the switch on, and 2 shows "closed" with
                    // it off. 0 and every other value hide both views. For example, a header with
                    // isMenu 1 and service state 3 shows neither view.
                    if (slideMenuModel.getIsRestaurantServiceOn() == 1) {
                        // On a recycled holder, setChecked runs the listener from the earlier
                        // bind, but that listener's isPressed check keeps this change from calling
                        // onMenuToggled.
                        headerViewHolder.switchView.setChecked(true);
                        headerViewHolder.statusView.setText(activity.getString(R.string.open));
                    } else if (slideMenuModel.getIsRestaurantServiceOn() == 2) {
                        headerViewHolder.switchView.setChecked(false);
                        headerViewHolder.statusView.setText(activity.getString(R.string.closed));
                    } else if (slideMenuModel.getIsRestaurantServiceOn() == 0) {
                        headerViewHolder.statusView.setVisibility(View.GONE);
                        headerViewHolder.switchView.setVisibility(View.GONE);
                    } else {
                        headerViewHolder.statusView.setVisibility(View.GONE);
                        headerViewHolder.switchView.setVisibility(View.GONE);
                    }

                } else {
                    headerViewHolder.statusView.setVisibility(View.GONE);
                    headerViewHolder.switchView.setVisibility(View.GONE);
                }

                // Only the value 1 shows the badge, and setting GONE otherwise clears a badge left
                // by a recycled row.
                if (slideMenuModel.getIsNew() == 1) {
                    headerViewHolder.newView.setVisibility(View.VISIBLE);
                }else {
                    headerViewHolder.newView.setVisibility(View.GONE);
                }

                // Replaced on every bind, and only user presses are reported. The status text is
                // not changed here; it updates only when the row is bound again.
                headerViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(compoundButton.isPressed()) {
                            menuItemClick.onMenuToggled(b);
                        }
                    }
                });

            } else {
                final MenuItemViewHolder itemView = (MenuItemViewHolder) holder;
                SlideMenuModel slideMenuModel = menuData.get(position);
                itemView.nameView.setText(slideMenuModel.getName());

                if (slideMenuModel.getIsNew() == 1) {
                    itemView.badgeView.setVisibility(View.VISIBLE);
                } else {
                    itemView.badgeView.setVisibility(View.GONE);
                }

                // The click listener reads this tag instead of capturing position, so it follows
                // the row's latest bind.
                itemView.container.setTag(position);

                // Tags are matched without regard to case, and the first match wins. A tag with no
                // match clears the image. Several tags share a
                // drawable, e.g. WEB and DELIVERY, or NOTIFICATION and CONFIRMATION.
                if (ScreenTarget.WEB.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.create_delivery_btn_selector);
                }else if (ScreenTarget.ONGOING.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.ongoing_btn_selector);
                } else if (ScreenTarget.ORDERS.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.order_btn_selector);
                } else if (ScreenTarget.WALLET.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.wallet_btn_selector);
                }else if (ScreenTarget.SUPPORT.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.support_btn_selector);
                }else if (ScreenTarget.RATECARD.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.rate_card_selector);
                }else if (ScreenTarget.INVOICE.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.invoice_history_btn_selector);
                }else if (ScreenTarget.MENUS.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.order_history_btn_selector);
                }else if (ScreenTarget.DELIVERY.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.create_delivery_btn_selector);
                }else if (ScreenTarget.MENUS_ITEMS.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.menus_item_management);
                }else if (ScreenTarget.CIRCLE.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.circle_home_btn_selector);
                }else if (ScreenTarget.SETTINGS.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.setting_btn_selector);
                }else if (ScreenTarget.SALES.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.sales_btn_selector);
                } else if (ScreenTarget.NEW_ORDER.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.menu_new_order_selector);
                } else if (ScreenTarget.FATAFAT_ORDER.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.fatafat_order_selector);
                } else if (ScreenTarget.LIVE_INVENTORY.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.fresh_inventory_management);
                } else if (ScreenTarget.ADD_FRESH_ITEM.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.menu_new_order_selector);
                }else if (ScreenTarget.TNC.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.menu_tnc_selector);
                }else if (ScreenTarget.USER_CONFIG_SETTINGS.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.setting_btn_selector);
                }else if (ScreenTarget.NOTIFICATION.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.notification_btn_selector);
                }else if (ScreenTarget.CONFIRMATION.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.notification_btn_selector);
                }else if (ScreenTarget.BUSINESS_TOOL.getTag().equalsIgnoreCase(slideMenuModel.getTag())) {
                    itemView.iconView.setImageResource(R.drawable.business_tools_selector);
                } else {
                    // Clearing the image stops a recycled row from keeping the previous row's
                    // icon. A null tag also ends up here, because equalsIgnoreCase(null) returns
                    // false.
                    itemView.iconView.setImageDrawable(null);
                }

                itemView.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer) v.getTag();

                        // An entry with an empty or null URL leaves AppSession.webUrl holding
                        // whatever value was stored last.
                        if (!TextUtils.isEmpty(menuData.get(pos).getUrl())) {
                            AppSession.webUrl = menuData.get(pos).getUrl();
                            // String.valueOf never returns an empty string, since a null becomes
                            // "null", so whenever a URL is present the flag is copied exactly as
                            // it is.
                            if (!TextUtils.isEmpty(String.valueOf(menuData.get(pos).getIsTokenRequired()))) {
                                AppSession.isTokenRequired = menuData.get(pos).getIsTokenRequired();
                            }
                        }
                        // The session fields are written before this call, so the listener can
                        // already read them when it handles the tag.
                        menuItemClick.onMenuClick(menuData.get(pos).getTag());
                    }
                });

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows, so RecyclerView never calls getItemViewType or
        // onBindViewHolder on a null list.
        if (menuData == null || menuData.size() == 0)
            return 0;
        return menuData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the model's own viewType field, so a header is marked in the data rather than by
        // its position in the list.
        if (menuData.get(position).viewType == TYPE_HEADER) {
            return TYPE_HEADER;
        } else {
            return viewType;
        }
    }

    /**
     * Looks up the header's views once per inflated row so each rebind only sets values.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView statusView;
        public TextView newView;
        public SwitchCompat switchView;
        public RelativeLayout container;
        public View divider;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textViewHeaderName);
            statusView = (TextView) itemView.findViewById(R.id.textViewMenuStatus);
            newView = (TextView) itemView.findViewById(R.id.textViewNew);
            switchView = (SwitchCompat) itemView.findViewById(R.id.menus_switch);
            container = (RelativeLayout) itemView.findViewById(R.id.relative);
            divider = itemView.findViewById(R.id.top_view);
        }
    }

    /**
     * Looks up the item row's views once per inflated row, and onBindViewHolder fills the name,
     * badge, icon and click handling.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView badgeView;
        public TextView valueView;
        public ImageView iconView;
        public RelativeLayout container;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textViewMenu);
            badgeView = (TextView) itemView.findViewById(R.id.textViewNew);
            valueView = (TextView) itemView.findViewById(R.id.textViewValue);
            iconView = (ImageView) itemView.findViewById(R.id.imageViewMenuIcon);
            container = (RelativeLayout) itemView.findViewById(R.id.relative);
        }
    }

    /**
     * Uses the same colors as LiveInventoryAdapter.tintSwitch: the thumb is white in both states,
     * and the track is #A5D64D when checked and #5D5D5D otherwise.
     */
    public void tintSwitch(SwitchCompat viewLight) {
        DrawableCompat.setTintList(viewLight.getThumbDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.WHITE,
                        Color.WHITE
                }
        ));
        DrawableCompat.setTintList(viewLight.getTrackDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor("#A5D64D"),
                        Color.parseColor("#5D5D5D")
                }
        ));
    }
}
