// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): the message list of
// the chat screen. Rows are MessageItems (view type 2: the user's, at the end; 1: the support
// team's, at the start); a support message shows its description rows and action buttons.
package com.brivevik.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevik.R;
import com.brivevik.Theme;
import com.brivevik.activity.FuguChatActivity;
import com.brivevik.chat.ActionButtonAdapter;
import com.brivevik.chat.ChatListItem;
import com.brivevik.chat.DescriptionAdapter;
import com.brivevik.chat.MessageItem;
import com.brivevik.config.ThemeManager;
import com.brivevik.model.ActionItem;
import com.brivevik.model.DescriptionItem;
import com.brivevik.model.Message;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    private final FuguChatActivity activity;
    private final ArrayList<ChatListItem> items;
    private final Theme theme = ThemeManager.getTheme();

    public MessageAdapter(FuguChatActivity activity, ArrayList<ChatListItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(activity).inflate(R.layout.fugu_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        Message message = ((MessageItem) items.get(position)).getMessage();
        boolean own = message.isOwnMessage();
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        holder.bubble.setBackgroundColor(own ? theme.getOwnMessageBackgroundColor() : theme.getOtherMessageBackgroundColor());
        holder.text.setTextColor(own ? theme.getOwnMessageTextColor() : theme.getOtherMessageTextColor());
        holder.text.setText(message.getMessageType() == Message.TYPE_ATTACHMENT
                ? activity.getString(R.string.fugu_attachment) : message.getMessage());
        holder.descriptions.setVisibility(message.getDescriptions().isEmpty() ? View.GONE : View.VISIBLE);
        holder.descriptions.setAdapter(new DescriptionAdapter(activity, new ArrayList<DescriptionItem>(message.getDescriptions())));
        holder.actions.setVisibility(message.getActions().isEmpty() ? View.GONE : View.VISIBLE);
        holder.actions.setAdapter(new ActionButtonAdapter(activity, new ArrayList<ActionItem>(message.getActions())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final View bubble;
        final TextView text;
        final RecyclerView descriptions;
        final RecyclerView actions;

        MessageHolder(View view) {
            super(view);
            bubble = view.findViewById(R.id.fuguBubble);
            text = (TextView) view.findViewById(R.id.fuguTvMessage);
            descriptions = (RecyclerView) view.findViewById(R.id.fuguRvDescriptions);
            descriptions.setLayoutManager(new LinearLayoutManager(view.getContext()));
            actions = (RecyclerView) view.findViewById(R.id.fuguRvActions);
            actions.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
