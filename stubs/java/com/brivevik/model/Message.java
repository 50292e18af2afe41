// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): a chat message.
package com.brivevik.model;

public class Message {

    private final Long messageId;
    private final String message;
    private final boolean ownMessage;

    public Message(Long messageId, String message, boolean ownMessage) {
        this.messageId = messageId;
        this.message = message;
        this.ownMessage = ownMessage;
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
}
