/*
 * Shows DescriptionItem entries as rows, each with a header line over a content line.
 * onCreateViewHolder and onBindViewHolder delegate to createDescriptionHolder, which inflates the
 * row layout. They also delegate to bindDescriptionHolder, which copies the item's header and
 * content into the holder's two TextViews.
 */
package com.brivevik.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevik.R;
import com.brivevik.model.DescriptionItem;

import java.util.ArrayList;

public class DescriptionAdapter extends RecyclerView.Adapter
{
	private LayoutInflater inflater;
	/**
	 * The constructor always replaces this empty list with its argument, which is then kept by
	 * reference.
	 */
	private ArrayList<DescriptionItem> items = new ArrayList<>();

	public DescriptionAdapter(Context context, ArrayList<DescriptionItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because createDescriptionHolder builds every holder this adapter hands
		// out.
		bindDescriptionHolder((DescriptionHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createDescriptionHolder(parent, viewType);
	}

	/**
	 * Creates custom viewholder for each list item
	 *
	 * @param parent		 ViewGroup
	 * @param viewType	 int
	 * @return DescriptionHolder
	 */
	public DescriptionHolder createDescriptionHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.list_item_description, parent, false);
		return new DescriptionHolder(view);
	}

	/**
	 * Sets the values for each item (Description)
	 *  @param holder - viewholder
	 * @param position - index of the item
	 */
	public void bindDescriptionHolder(DescriptionHolder holder, int position) {
        // Uses the position passed in for the bind directly, so it must be below items.size().
        DescriptionItem item = items.get(position);
        holder.header.setText(item.getHeader());
        holder.content.setText(item.getContent());
	}

	/**
	 * Custom viewholder
	 */
	class DescriptionHolder extends RecyclerView.ViewHolder {
		TextView header;
		TextView content;

		public DescriptionHolder(View view) {
			super(view);
			header = (TextView) view.findViewById(R.id.tvHeader);
			content = (TextView) view.findViewById(R.id.tvContent);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
