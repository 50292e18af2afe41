/*
 * Binds menu items to rows and keeps one mode for all rows: 0 shows each row's active switch, and
 * 1 shows its selection box. Selection is stored on each item's isSelected field and flipped here
 * before the Listener hears of it. Turning an item on or off is left entirely to the Listener. A
 * long press in mode 0 switches the adapter to mode 1 by itself, so getMode can differ from the
 * mode a caller last set.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.ItemList;
import app.sytetec.utils.AppUtils;

import java.util.ArrayList;

/**
 * The restaurant's menu items. Mode 0: each row has a switch that turns the item on or off, and a
 * long press starts selecting. Mode 1: a tap selects or unselects the row.
 */
public class ItemManagementAdapter extends RecyclerView.Adapter<ItemManagementAdapter.ItemViewHolder> {

    private Activity activity;
    private int mode;
    private Listener listener;
    /**
     * Starts empty. setItems replaces the list by reference, so later changes to the caller's list
     * show up after the next notify.
     */
    private ArrayList<ItemList> items = new ArrayList<>();

    public interface Listener {
        void toggleItemSelection(ItemList item);

        void toggleItemActive(ItemList item);

        void onSelectionStarted();
    }

    public ItemManagementAdapter(Activity activity, int mode, Listener listener) {
        this.activity = activity;
        this.mode = mode;
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Every row is redrawn, because the mode decides which control each row shows.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Null is accepted, and getItemCount then reports 0 rows.
     */
    public void setItems(ArrayList<ItemList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_restaurant_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ItemList item = items.get(position);
        holder.name.setText(item.getItemName());
        // Shows the category alone when there is no subcategory, otherwise "category /
        // subcategory", for example "Starters / Soups".
        holder.category.setText(item.getSubCategoryName() == null ? item.getCategoryName() : item.getCategoryName() + " / " + item.getSubCategoryName());
        holder.price.setText(activity.getString(R.string.rupees_value_format_without_space, AppUtils.getMoneyFormat().format(item.getPrice())));
        // The boxed Integer flags count as set only when non-null and equal to 1, so null is
        // treated like 0.
        holder.veg.setImageResource(item.getIsVeg() != null && item.getIsVeg() == 1 ? R.drawable.veg_icon : R.drawable.non_veg_icon);
        holder.active.setChecked(item.getIsActive() != null && item.getIsActive() == 1);
        holder.active.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        holder.select.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.select.setImageResource(item.getIsSelected() != null && item.getIsSelected() == 1 ? R.mipmap.check_box : R.mipmap.uncheck_box);
        // The item's isActive is not changed here; the switch has already flipped on screen, and
        // the listener gets the item to act on.
        holder.active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleItemActive(item);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps select only in mode 1; in mode 0 a plain tap does nothing.
                if (mode == 1) {
                    toggleSelection(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener is told before the mode changes, so onSelectionStarted runs while
                // getMode still returns 0, and the pressed item becomes the first one selected.
                if (mode == 0) {
                    listener.onSelectionStarted();
                    mode = 1;
                    toggleSelection(item);
                }
                // Returning true marks the long press as handled, even in mode 1 where it does
                // nothing, so no click follows it.
                return true;
            }
        });
    }

    private void toggleSelection(ItemList item) {
        // Flips 1 to 0, and anything else, including null, to 1.
        item.setIsSelected(item.getIsSelected() != null && item.getIsSelected() == 1 ? 0 : 1);
        listener.toggleItemSelection(item);
        // A full refresh redraws every row's box and, after a long press, the controls of the new
        // mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setItems.
        return items == null ? 0 : items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name, category, price;
        final ImageView veg, select;
        final SwitchCompat active;

        public ItemViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_name);
            category = (TextView) view.findViewById(R.id.item_category);
            price = (TextView) view.findViewById(R.id.item_price);
            veg = (ImageView) view.findViewById(R.id.item_veg_icon);
            select = (ImageView) view.findViewById(R.id.item_select_box);
            active = (SwitchCompat) view.findViewById(R.id.item_active_switch);
        }
    }
}
