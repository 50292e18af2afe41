/*
 * Lists ShowPanelResponse items in a RecyclerView using a row layout chosen by the caller. That
 * layout must contain the root, textViewFaqItemName and imageViewSep views that ItemViewHolder
 * looks up. Each row shows the item's text, and a tap passes the row's position and its item to
 * the ItemClickListener. The item list starts empty, ignores a null list at construction, and can
 * be replaced through setItems.
 */
package app.sytetec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.ShowPanelResponse;

import java.util.ArrayList;

public class ShowPanelAdapter extends RecyclerView.Adapter
{

    private ArrayList<ShowPanelResponse.Item> items = new ArrayList<>();
    private int rowLayout;
    private ItemClickListener callback;

    public interface ItemClickListener {
        void onClick(int position, ShowPanelResponse.Item item);
    }

    public ShowPanelAdapter(ArrayList<ShowPanelResponse.Item> items, int rowLayout, ItemClickListener callback) {
        if (items != null) {
            this.items = items;
        }
        this.rowLayout = rowLayout;
        this.callback = callback;
    }

    /**
     * Unlike the constructor, this accepts null, and getItemCount then reports zero rows.
     */
    public void setItems(ArrayList<ShowPanelResponse.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        ShowPanelResponse.Item item = items.get(position);
        holder.nameText.setText(item.getText());
        holder.root.setTag(position);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag set at bind time, but the item is looked up in
                // the current list at click time. A list swapped in by setItems is therefore what
                // the callback sees.
                int position = (int) view.getTag();
                callback.onClick(position, items.get(position));

            }
        });

        // The last row hides its separator, so no line is drawn below the final item. For example,
        // with 3 items only position 2 hides it.
        if (position == getItemCount() - 1) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public TextView nameText;
        public ImageView separator;


        public ItemViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            nameText = (TextView) itemView.findViewById(R.id.textViewFaqItemName);
            separator = (ImageView) itemView.findViewById(R.id.imageViewSep);
        }
    }

}
