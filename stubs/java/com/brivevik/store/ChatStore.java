// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): the chat service's
// side. It keeps the user's channels and their messages in memory for the run; a new channel
// starts with the support team's greeting, which carries description rows and action buttons.
package com.brivevik.store;

import com.brivevik.model.ActionItem;
import com.brivevik.model.ChannelItem;
import com.brivevik.model.DescriptionItem;
import com.brivevik.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ChatStore {

    /** The support team's sender id in the channel rows. */
    public static final long SUPPORT_ID = 0L;
    /** A message read by the other side (double tick in the channel list). */
    private static final int STATUS_READ = 3;

    public static class Channel {
        public final long id;
        public final String key;
        public final String name;
        public final List<Message> messages = new ArrayList<>();
        int unread;

        Channel(long id, String key, String name) {
            this.id = id;
            this.key = key;
            this.name = name;
        }
    }

    private static final Map<String, Channel> CHANNELS = new LinkedHashMap<>();

    private static String now() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date());
    }

    /** The channel with this key, opened with the support team's greeting the first time. */
    public static synchronized Channel open(String key, String name) {
        Channel channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Channel(CHANNELS.size() + 1, key, name);
            Message greeting = new Message(1L, "Hi! How can we help you?", false, Message.TYPE_TEXT, "Support", now());
            greeting.getDescriptions().add(new DescriptionItem(name, "We usually answer within a few minutes."));
            greeting.getActions().add(new ActionItem("Where is my order?", "Where is my order?"));
            greeting.getActions().add(new ActionItem("Talk to an agent", "I want to talk to an agent."));
            channel.messages.add(greeting);
            channel.unread = 1;
            CHANNELS.put(key, channel);
        }
        return channel;
    }

    public static synchronized Channel get(long id) {
        for (Channel channel : CHANNELS.values()) {
            if (channel.id == id) {
                return channel;
            }
        }
        return null;
    }

    /** Adds the user's message (text or attachment) to the channel. */
    public static synchronized Message send(Channel channel, String text, int messageType) {
        Message message = new Message((long) channel.messages.size() + 1, text, true, messageType, "You", now());
        channel.messages.add(message);
        return message;
    }

    public static synchronized void markRead(Channel channel) {
        channel.unread = 0;
    }

    /** The channel rows for the user with this chat id, the latest channel first. */
    public static synchronized ArrayList<ChannelItem> channelItems(Long userId) {
        ArrayList<ChannelItem> items = new ArrayList<>();
        for (Channel channel : CHANNELS.values()) {
            Message last = channel.messages.get(channel.messages.size() - 1);
            ChannelItem item = new ChannelItem();
            item.setChannelId(channel.id);
            item.setChannelName(channel.name);
            item.setUserId(userId);
            item.setLastSenderId(last.isOwnMessage() ? userId : SUPPORT_ID);
            item.setLastSenderName(last.getSenderName());
            item.setLastMessage(last.getMessageType() == Message.TYPE_ATTACHMENT ? "" : last.getMessage());
            item.setMessageType(last.getMessageType());
            item.setMessageStatus(STATUS_READ);
            item.setUnreadCount(channel.unread);
            item.setDateTime(last.getSentAt());
            item.setStatus(1);
            item.setLabelId(-1L);
            items.add(0, item);
        }
        return items;
    }
}
