// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): the state of a
// chat channel, as a number in ChannelItem.getStatus().
package com.brivevik.constant;

public enum ChannelState {
    CLOSED(2);

    private final int value;

    ChannelState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
