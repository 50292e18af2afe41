// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): a chat channel
// (conversation) as the channel list shows it and as it is handed to the chat screen.
package com.brivevik.model;

public class ChannelItem {

    private String channelName;
    private String lastMessage;
    private String lastSenderName;
    private Long userId;
    private Long lastSenderId;
    private int messageType;
    private int messageStatus;
    private int unreadCount;
    private String channelImage;
    private Long channelId;
    private String dateTime;
    private int status;
    private Long labelId;
    private int chatType;
    private String channelKey;
    private Long conversationId;
    private String currentUserId;
    private boolean openedFromList;
    private String userKey;
    private int source;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastSenderName() {
        return lastSenderName;
    }

    public void setLastSenderName(String lastSenderName) {
        this.lastSenderName = lastSenderName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getLastSenderId() {
        return lastSenderId;
    }

    public void setLastSenderId(Long lastSenderId) {
        this.lastSenderId = lastSenderId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getLabelId() {
        return labelId;
    }

    public void setLabelId(Long labelId) {
        this.labelId = labelId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setOpenedFromList(boolean openedFromList) {
        this.openedFromList = openedFromList;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
