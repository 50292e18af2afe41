/*
 * Wraps a Message as a chat list entry. Its view type depends on whether the message is the user's
 * own, and its equality and hash follow the message id.
 */
package com.brivevik.chat;

import com.brivevik.model.Message;

public class MessageItem extends ChatListItem {

    private Message message;

    public MessageItem(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public int getViewType() {
        // Own messages get view type 2; every other message gets view type 1.
        if (message.isOwnMessage())
        {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (o instanceof MessageItem) {
            Message message = ((MessageItem) o).getMessage();
            // Two items compare by message id only when both ids are non-null; otherwise they are
            // unequal, so an item without an id equals only itself.
            if (message.getMessageId() != null && getMessage().getMessageId() != null)
                return message.getMessageId().equals(getMessage().getMessageId());
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (getMessage().getMessageId() != null) {
            return getMessage().getMessageId().hashCode();
        }
        // Falling back to the identity hash for a null id keeps hashCode consistent with equals.
        return System.identityHashCode(this);
    }
}
