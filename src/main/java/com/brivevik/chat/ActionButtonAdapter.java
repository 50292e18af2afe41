/*
 * Shows a list of ActionItem entries as buttons in a RecyclerView, one button per item, each
 * labelled with its item's title. The RecyclerView's create and bind callbacks hand off to
 * createActionHolder and bindActionHolder. Each holder sets its click listener once, when it is
 * created. A tap looks up the item at the holder's current adapter position and passes that item's
 * action to the hosting chat activity.
 */
package com.brivevik.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivevik.R;
import com.brivevik.activity.FuguChatActivity;
import com.brivevik.model.ActionItem;

import java.util.ArrayList;

public class ActionButtonAdapter extends RecyclerView.Adapter
{
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so the item count and lookups follow whatever it
	 * holds at call time.
	 */
	private ArrayList<ActionItem> actions;
	private Context context;

	public ActionButtonAdapter(Context context, ArrayList<ActionItem> actions) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.actions = actions;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because createActionHolder builds every holder this adapter hands out.
		bindActionHolder((ActionButtonHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createActionHolder(parent, viewType);
	}

	/**
	 * Creates custom viewholder for each list item
	 *
	 * @param parent		 ViewGroup
	 * @param viewType	 int
	 * @return ActionButtonHolder
	 */
	public ActionButtonHolder createActionHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.list_item_action_button, parent, false);
		return new ActionButtonHolder(view);
	}

	/**
	 * Sets the values for each item (Action)
	 *
	 * @param holder - viewholder
	 * @param position - index of the item
	 */
	public void bindActionHolder(ActionButtonHolder holder, int position) {
		// The row is looked up by the holder's adapter position, not by the position argument.
		final int adapterPosition = holder.getAdapterPosition();

		ActionItem actionItem = actions.get(adapterPosition);
		holder.button.setText(actionItem.getTitle());
	}

	/**
	 * Custom viewholder
	 */
	class ActionButtonHolder extends RecyclerView.ViewHolder {
		Button button;

		ActionButtonHolder(View view) {
			super(view);
			button = (Button) view.findViewById(R.id.btnAction);
            // The adapter's context must be a FuguChatActivity; any other context makes a tap
            // throw ClassCastException.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FuguChatActivity) context).onActionButtonClick(actions.get(getAdapterPosition()).getAction());
                }
            });
		}
	}

	@Override
	public int getItemCount() {
		return actions.size();
	}
}
