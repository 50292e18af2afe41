/*
 * Lists two fixed attachment choices, camera and gallery, as rows with an icon and a title, and
 * reports the chosen row's request code to a listener. The constructor builds the two items.
 * onBindViewHolder fills each AttachmentHolder, hides the divider under the last row and installs
 * a click handler that forwards to the listener. Because the listener is read at click time,
 * setAttachmentListener may be called before or after binding.
 */
package com.brivevik.chat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevik.R;
import com.brivevik.callback.ChatCallback;
import com.brivevik.model.AttachmentItem;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatCallback
{
	/**
	 * Stays null until setAttachmentListener is called; clicks made while it is null are ignored.
	 */
	private OnAttachmentSelectedListener listener;
    private ArrayList<AttachmentItem> items = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;

    public AttachmentAdapter(Context context) {
	    this.inflater = LayoutInflater.from(context);
	    this.context = context;
	    // 514 and 515 are the request codes handed to the listener
	    this.items.add(new AttachmentItem(R.drawable.ic_camera_icon, context.getResources()
			    .getString(R.string.fugu_camera), 514));
	    this.items.add(new AttachmentItem(R.drawable.ic_photo_icon, context.getResources()
			    .getString(R.string.fugu_gallery), 515));
    }

	public void setAttachmentListener(OnAttachmentSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Creates custom viewholder for each list item
	 *
	 * @param parent		 ViewGroup
	 * @param viewType	 int
	 * @return AttachmentHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.fugu_item_dialog_attach, parent, false);
		return new AttachmentHolder(view);
	}

	/**
	 * Sets the values for each item (AttachmentItem)
	 *  @param viewHolder - viewholder
	 * @param position - index of the item
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	    AttachmentHolder holder = (AttachmentHolder) viewHolder;
	    final AttachmentItem item = items.get(position);
	    holder.typeLabel.setText(item.getTitle());
	    // The icon goes in the left compound-drawable slot, drawn at its intrinsic size beside the
	    // title.
	    holder.typeLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, item.getIconRes()), null,
			    null, null);

	    // Only the last row drops its divider: with the two fixed items, position 1 gets GONE and
	    // position 0 gets VISIBLE. Setting the visibility in both branches clears any state left
	    // on a recycled holder.
	    if (position == items.size() - 1)
		    holder.divider.setVisibility(View.GONE);
	    else
		    holder.divider.setVisibility(View.VISIBLE);

        // The click listener is replaced on every bind, so a recycled row reports the request code
        // of the item it now shows.
        holder.typeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            if (listener != null)
	                listener.onAttachmentSelected(item.getRequestCode());
            }
        });
	}

	/**
	 * Custom viewholder
	 */
	class AttachmentHolder extends RecyclerView.ViewHolder {

		private TextView typeLabel;
		private View divider;

		public AttachmentHolder(View itemView) {
            super(itemView);
            typeLabel = (TextView) itemView.findViewById(R.id.tvAttachmentType);
			divider = itemView.findViewById(R.id.viewDivider);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public interface OnAttachmentSelectedListener {
		void onAttachmentSelected(int requestCode);
	}
}
