// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): a chat message,
// a text (messageType 1) or an attachment (10), with the description rows and action buttons a
// support message may carry.
package com.brivevik.model;

import java.util.ArrayList;
import java.util.List;

public class Message {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_ATTACHMENT = 10;

    private final Long messageId;
    private final String message;
    private final boolean ownMessage;
    private final int messageType;
    private final String senderName;
    private final String sentAt;
    private final List<DescriptionItem> descriptions = new ArrayList<>();
    private final List<ActionItem> actions = new ArrayList<>();

    public Message(Long messageId, String message, boolean ownMessage, int messageType, String senderName, String sentAt) {
        this.messageId = messageId;
        this.message = message;
        this.ownMessage = ownMessage;
        this.messageType = messageType;
        this.senderName = senderName;
        this.sentAt = sentAt;
    }

    public Long getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    /** True for a message the user of this app sent. */
    public boolean isOwnMessage() {
        return ownMessage;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getSenderName() {
        return senderName;
    }

    /** UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". */
    public String getSentAt() {
        return sentAt;
    }

    public List<DescriptionItem> getDescriptions() {
        return descriptions;
    }

    public List<ActionItem> getActions() {
        return actions;
    }
}
