package com.brivevik.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.brivevik.FuguConfig;
import com.brivevik.R;
import com.brivevik.Theme;
import com.brivevik.config.ThemeManager;
import com.brivevik.constant.ChannelState;
import com.brivevik.model.ChannelItem;
import com.brivevik.utils.DateFormatter;
import com.brivevik.utils.Logger;

import java.util.ArrayList;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private LayoutInflater inflater;
	private ArrayList<ChannelItem> channels = new ArrayList<>();
	private Theme theme;
	private Activity activity;
	private OnChannelClickListener clickListener;
	private String userKey;
	private String channelKey;
    private String currentUserId = "";
	private Long conversationId = -1L;

	public ChannelListAdapter(Activity activity, ArrayList<ChannelItem> channels, String userKey,
                              Long conversationId, String channelKey, OnChannelClickListener clickListener, String userId) {
		this.inflater = LayoutInflater.from(activity.getApplicationContext());
		this.theme = ThemeManager.getTheme();
		this.channels = channels;
		this.activity = activity;
		this.userKey = userKey;
		this.channelKey = channelKey;
		this.conversationId = conversationId;
		this.clickListener = clickListener;
        this.currentUserId = userId;
	}

	public void setChannels(ArrayList<ChannelItem> channels) {
		this.channels = channels;
        notifyDataSetChanged();
	}

	/**
	 * Creates custom viewholder for each list item
	 *
	 * @param parent		 ViewGroup
	 * @param viewType	 int
	 * @return ChannelHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.fugu_item_channels, parent, false);
		return new ChannelHolder(view);
	}

	/**
	 * Sets the values for each item
	 *  @param viewHolder - viewholder
	 * @param position - index of the item
	 */
	@Override
	@SuppressLint("SetTextI18n")
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		try
        {
		    final ChannelHolder holder = (ChannelHolder) viewHolder;
		    final ChannelItem channel = channels.get(position);

	        holder.name.setText(channel.getChannelName());
	        holder.name.setTextColor(theme.getPrimaryTextColor());
	        holder.lastMessage.setTextColor(theme.getPrimaryTextColor());
	        holder.divider.setBackgroundColor(theme.getDividerColor());

	        if (TextUtils.isEmpty(channel.getLastMessage()))
            {
              if (!TextUtils.isEmpty(channel.getLastSenderName())) {
                if (channel.getUserId().equals(FuguConfig.getInstance().getUserData().getUserId())) {
	                if (FuguConfig.getInstance().getUserData().getUserId().compareTo(channel.getLastSenderId()) == 0)
                    {
	                    // message type 10 is an attachment
	                    if (channel.getMessageType() == 10) {
		                    holder.lastMessage.setText("You: " + activity.getString(R.string
				                    .fugu_attachment));
	                    } else {
		                    holder.lastMessage.setText("You sent a message");
	                    }
                        holder.stateIcon.setVisibility(View.VISIBLE);
                        if (channel.getMessageStatus() == 3)
		                    holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable
				                    .fugu_tick_double));
                        else if (channel.getMessageStatus() != 4 && channel.getMessageStatus() != 5)
		                    holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable
				                    .fugu_tick_single));
		                else
		                    holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_ic_waiting));
	                }
                    else
                    {
	                    if (channel.getMessageType() == 10) {
		                    holder.lastMessage.setText(channel.getLastSenderName().trim() + ": " + activity.getString
				                    (R.string.fugu_attachment));
	                    } else {
		                    holder.lastMessage.setText(channel.getLastSenderName().trim() + " sent a message");
	                    }
		                holder.stateIcon.setVisibility(View.GONE);
	                }
                } else {
	                holder.lastMessage.setText(channel.getLastMessage());
		            holder.stateIcon.setVisibility(View.GONE);
                }
              }

            } else if (channel.getLastMessage().contains("\n")) {

                holder.lastMessage.setText(channel.getLastMessage().replaceAll("\n", " "));
	            if (!TextUtils.isEmpty(channel.getLastSenderName()))
                {
		            Logger.log("error", "" + FuguConfig.getInstance().getUserData().getUserId());
		            Logger.log("error", "" + channel.getUserId());
		            if (FuguConfig.getInstance().getUserData().getUserId().compareTo(channel.getLastSenderId()) == 0)
                    {
			            holder.lastMessage.setText("You: " + channel.getLastMessage());
			            holder.stateIcon.setVisibility(View.VISIBLE);
                        if (channel.getMessageStatus() == 3)
				            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_tick_double));
			            else if (channel.getMessageStatus() != 4 && channel.getMessageStatus() != 5)
				            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_tick_single));
			            else
				            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_ic_waiting));
		            }
		            else
                    {
			            holder.lastMessage.setText(channel.getLastSenderName().trim() + ": " + channel.getLastMessage());
			            holder.stateIcon.setVisibility(View.GONE);
		            }
	            } else if (channel.getUserId().equals(FuguConfig.getInstance().getUserData().getUserId())) {
		            holder.lastMessage.setText("You: " + channel.getLastMessage());
		            holder.stateIcon.setVisibility(View.VISIBLE);
		            if (channel.getMessageStatus() == 3)
				            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_tick_double));
			            else if (channel.getMessageStatus() == 4)
				            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_ic_waiting));
			            else
				            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_tick_single));
	            } else {
		            holder.lastMessage.setText(channel.getLastMessage());
		            holder.stateIcon.setVisibility(View.GONE);
	            }

            } else if (!TextUtils.isEmpty(channel.getLastSenderName())) {
                Logger.log("error", "" + FuguConfig.getInstance().getUserData().getUserId());
                Logger.log("error", "" + channel.getUserId());
                if (FuguConfig.getInstance().getUserData().getUserId().compareTo(channel.getLastSenderId()) == 0)
	            {
		            holder.lastMessage.setText("You: " + channel.getLastMessage());
		            holder.stateIcon.setVisibility(View.VISIBLE);
                    if (channel.getMessageStatus() == 3)
				            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_tick_double));
                    else if (channel.getMessageStatus() != 4 && channel.getMessageStatus() != 5)
				            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_tick_single));
		            	else
                        holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_ic_waiting));
	            } else {
		            holder.lastMessage.setText(channel.getLastSenderName().trim() + ": " + channel.getLastMessage());
		            holder.stateIcon.setVisibility(View.GONE);
	            }

            } else if (channel.getUserId().equals(FuguConfig.getInstance().getUserData().getUserId())) {
	            holder.lastMessage.setText("You: " + channel.getLastMessage());
	            holder.stateIcon.setVisibility(View.VISIBLE);
                if (channel.getMessageStatus() == 3)
			            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_tick_double));
                else if (channel.getMessageStatus() == 4)
			            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_ic_waiting));
                else
			            holder.stateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fugu_tick_single));
            } else {
	            holder.lastMessage.setText(channel.getLastMessage());
	            holder.stateIcon.setVisibility(View.GONE);
            }

	        if (channel.getUnreadCount() > 0) {
	            holder.name.setTypeface(Typeface.DEFAULT_BOLD);
	            holder.lastMessage.setTypeface(Typeface.DEFAULT_BOLD);
		        holder.unreadCount.setVisibility(View.VISIBLE);
		        holder.unreadCount.setText(String.valueOf(channel.getUnreadCount()));
		        holder.date.setTextColor(theme.getPrimaryTextColor());
	        } else {
		        holder.name.setTypeface(Typeface.DEFAULT);
		        holder.lastMessage.setTypeface(Typeface.DEFAULT);
		        holder.unreadCount.setVisibility(View.GONE);
		        holder.date.setTextColor(theme.getSecondaryTextColor());
	        }

	        if (channel.getChannelImage() != null && !channel.getChannelImage().trim().isEmpty()) {
                Glide.with(activity).load(channel.getChannelImage()).asBitmap().centerCrop()
                        .placeholder(ContextCompat.getDrawable(activity, R.drawable.fugu_ic_channel_icon))
                        .error(ContextCompat.getDrawable(activity, R.drawable.fugu_ic_channel_icon))
                        .into(new BitmapImageViewTarget(holder.iconView) {
	                        @Override
	                        protected void setResource(Bitmap resource) {
		                        RoundedBitmapDrawable circularBitmapDrawable =
				                        RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
		                        circularBitmapDrawable.setCircular(true);
		                        holder.iconView.setImageDrawable(circularBitmapDrawable);
	                        }
                        });
		        holder.channelIcon.setVisibility(View.GONE);
	        } else {
		        holder.channelIcon.setText(channel.getChannelName().substring(0, 1).toUpperCase());
		        holder.channelIcon.setVisibility(View.VISIBLE);
		        Glide.clear(holder.iconView);
		        holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ring_grey));
		        holder.iconView.getDrawable().setColorFilter(theme.getSecondaryTextColor(), PorterDuff.Mode.SRC_ATOP);
		        holder.channelIcon.setTextColor(theme.getThemeColor());
	        }

	        if (channel.getChannelId().compareTo(-1L) == 0) {
		        holder.date.setVisibility(View.GONE);
	        } else {
		        holder.date.setText(DateFormatter.getFormattedDate(DateFormatter.getInstance().convertToLocal(channel.getDateTime()),
				        true));
		        holder.date.setVisibility(View.VISIBLE);
	        }

	        if (channel.getStatus() == ChannelState.CLOSED.getValue() && channel.getLabelId() < 0L) {
		        holder.closedView.setVisibility(View.VISIBLE);
	        } else {
		        holder.closedView.setVisibility(View.GONE);
	        }

	        holder.container.setBackgroundDrawable(Theme.getSelector(theme.getThemeColor(), theme.getPressedColor()));
	        holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.unreadCount.setVisibility(View.GONE);
                    channel.setUnreadCount(0);
                    ChannelItem channelItem = new ChannelItem();
                    channelItem.setChannelName(channel.getChannelName());
                    channelItem.setChannelId(channel.getChannelId());
                    channelItem.setLabelId(channel.getLabelId());
                    channelItem.setLastMessage(channel.getLastMessage());
                    channelItem.setStatus(channel.getStatus());
                    channelItem.setChannelKey(channelKey);
                    channelItem.setConversationId(conversationId);
                    channelItem.setCurrentUserId(currentUserId);
                    channelItem.setOpenedFromList(true);
                    channelItem.setUserKey(userKey);
                    channelItem.setSource(1);
                    channelItem.setChatType(channel.getChatType());
                    channelItem.setLastSenderId(channel.getLastSenderId());
                    clickListener.onClick(channelItem);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * Custom viewholder
	 */
	class ChannelHolder extends RecyclerView.ViewHolder {

		private RelativeLayout container;
		private TextView name;
		private TextView lastMessage;
		private TextView date;
		private TextView channelIcon;
		private ImageView iconView;
		private ImageView stateIcon;
		private TextView unreadCount;
		private View divider;
        private View closedView;

		ChannelHolder(View view) {
			super(view);
			container = (RelativeLayout) view.findViewById(R.id.rlRoot);
			name = (TextView) view.findViewById(R.id.tvChannelName);
			lastMessage = (TextView) view.findViewById(R.id.tvMessage);
			date = (TextView) view.findViewById(R.id.tvDate);
			channelIcon = (TextView) view.findViewById(R.id.tvChannelIcon);
			iconView = (ImageView) view.findViewById(R.id.ivChannelIcon);
			stateIcon = (ImageView) view.findViewById(R.id.ivMessageState);
			unreadCount = (TextView) view.findViewById(R.id.circularTvMessageCount);
			divider = view.findViewById(R.id.viewDivider);
            closedView = view.findViewById(R.id.vClosed);
		}
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

    public interface OnChannelClickListener {
        void onClick(ChannelItem channelItem);
    }
}
