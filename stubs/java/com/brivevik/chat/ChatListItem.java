// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): a row of a chat
// list; getViewType tells which kind of row it is.
package com.brivevik.chat;

public abstract class ChatListItem {

    public abstract int getViewType();
}
