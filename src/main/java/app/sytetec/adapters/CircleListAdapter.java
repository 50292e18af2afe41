/*
 * Feeds a list of strings to a ListView-style widget, one TextView per row. A new row is inflated
 * only when no convertView is offered, and the view holder is kept in the view's tag. setItems
 * does not call notifyDataSetChanged, so the caller must refresh the list after changing it.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sytetec.R;

import java.util.ArrayList;

public class CircleListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    ArrayList<String> items = new ArrayList<>();

    public CircleListAdapter(Activity context) {
        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to setItems must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A view is inflated only the first time a row is needed. Reused views take their holder
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.circle_dilaog_list_item, null);
            holder = new ItemViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.name);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.textView.setText(items.get(position));

        return convertView;
    }

    static class ItemViewHolder {
        TextView textView;
        int position;
    }
}
