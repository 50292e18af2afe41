// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): marks the SDK's
// chat-screen parts (such as the attachment list) that report back to the chat screen.
package com.brivevik.callback;

public interface ChatCallback {
}
