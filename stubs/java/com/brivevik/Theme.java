// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): the colours of
// the chat screens, built from "#RRGGBB" texts by Theme.Builder and set with FuguConfig.setTheme.
// themeColor is the background of screens and list rows, pressedColor that of a pressed row.
package com.brivevik;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class Theme {

    private final int actionBarColor;
    private final int actionBarTextColor;
    private final int primaryTextColor;
    private final int themeColor;
    private final int otherMessageBackgroundColor;
    private final int onlineStatusColor;
    private final int otherMessageTextColor;
    private final int inputBackgroundColor;
    private final int inputTextColor;
    private final int timeTextColor;
    private final int hintTextColor;
    private final int pressedColor;
    private final int dividerColor;
    private final int ownMessageBackgroundColor;
    private final int sendButtonColor;
    private final int channelNameTextColor;
    private final int ownMessageTextColor;
    private final int secondaryTextColor;
    private final int dateTextColor;
    private final int unreadCountTextColor;

    private Theme(Builder builder) {
        actionBarColor = builder.actionBarColor;
        actionBarTextColor = builder.actionBarTextColor;
        primaryTextColor = builder.primaryTextColor;
        themeColor = builder.themeColor;
        otherMessageBackgroundColor = builder.otherMessageBackgroundColor;
        onlineStatusColor = builder.onlineStatusColor;
        otherMessageTextColor = builder.otherMessageTextColor;
        inputBackgroundColor = builder.inputBackgroundColor;
        inputTextColor = builder.inputTextColor;
        timeTextColor = builder.timeTextColor;
        hintTextColor = builder.hintTextColor;
        pressedColor = builder.pressedColor;
        dividerColor = builder.dividerColor;
        ownMessageBackgroundColor = builder.ownMessageBackgroundColor;
        sendButtonColor = builder.sendButtonColor;
        channelNameTextColor = builder.channelNameTextColor;
        ownMessageTextColor = builder.ownMessageTextColor;
        secondaryTextColor = builder.secondaryTextColor;
        dateTextColor = builder.dateTextColor;
        unreadCountTextColor = builder.unreadCountTextColor;
    }

    public int getActionBarColor() {
        return actionBarColor;
    }

    public int getActionBarTextColor() {
        return actionBarTextColor;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getOtherMessageBackgroundColor() {
        return otherMessageBackgroundColor;
    }

    public int getOtherMessageTextColor() {
        return otherMessageTextColor;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getOwnMessageBackgroundColor() {
        return ownMessageBackgroundColor;
    }

    public int getOwnMessageTextColor() {
        return ownMessageTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public int getInputBackgroundColor() {
        return inputBackgroundColor;
    }

    public int getInputTextColor() {
        return inputTextColor;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public int getSendButtonColor() {
        return sendButtonColor;
    }

    /** A background showing the normal colour, and the pressed colour while pressed. */
    public static Drawable getSelector(int normalColor, int pressedColor) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        selector.addState(new int[]{}, new ColorDrawable(normalColor));
        return selector;
    }

    public static class Builder {
        private int actionBarColor = Color.DKGRAY;
        private int actionBarTextColor = Color.WHITE;
        private int primaryTextColor = Color.BLACK;
        private int themeColor = Color.WHITE;
        private int otherMessageBackgroundColor = Color.WHITE;
        private int onlineStatusColor = Color.GREEN;
        private int otherMessageTextColor = Color.BLACK;
        private int inputBackgroundColor = Color.WHITE;
        private int inputTextColor = Color.BLACK;
        private int timeTextColor = Color.GRAY;
        private int hintTextColor = Color.GRAY;
        private int pressedColor = Color.LTGRAY;
        private int dividerColor = Color.LTGRAY;
        private int ownMessageBackgroundColor = Color.DKGRAY;
        private int sendButtonColor = Color.DKGRAY;
        private int channelNameTextColor = Color.BLACK;
        private int ownMessageTextColor = Color.WHITE;
        private int secondaryTextColor = Color.GRAY;
        private int dateTextColor = Color.BLACK;
        private int unreadCountTextColor = Color.WHITE;

        public Builder actionBarColor(String color) {
            actionBarColor = Color.parseColor(color);
            return this;
        }

        public Builder actionBarTextColor(String color) {
            actionBarTextColor = Color.parseColor(color);
            return this;
        }

        public Builder primaryTextColor(String color) {
            primaryTextColor = Color.parseColor(color);
            return this;
        }

        public Builder themeColor(String color) {
            themeColor = Color.parseColor(color);
            return this;
        }

        public Builder otherMessageBackgroundColor(String color) {
            otherMessageBackgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder onlineStatusColor(String color) {
            onlineStatusColor = Color.parseColor(color);
            return this;
        }

        public Builder otherMessageTextColor(String color) {
            otherMessageTextColor = Color.parseColor(color);
            return this;
        }

        public Builder inputBackgroundColor(String color) {
            inputBackgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder inputTextColor(String color) {
            inputTextColor = Color.parseColor(color);
            return this;
        }

        public Builder timeTextColor(String color) {
            timeTextColor = Color.parseColor(color);
            return this;
        }

        public Builder hintTextColor(String color) {
            hintTextColor = Color.parseColor(color);
            return this;
        }

        public Builder pressedColor(String color) {
            pressedColor = Color.parseColor(color);
            return this;
        }

        public Builder dividerColor(String color) {
            dividerColor = Color.parseColor(color);
            return this;
        }

        public Builder ownMessageBackgroundColor(String color) {
            ownMessageBackgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder sendButtonColor(String color) {
            sendButtonColor = Color.parseColor(color);
            return this;
        }

        public Builder channelNameTextColor(String color) {
            channelNameTextColor = Color.parseColor(color);
            return this;
        }

        public Builder ownMessageTextColor(String color) {
            ownMessageTextColor = Color.parseColor(color);
            return this;
        }

        public Builder secondaryTextColor(String color) {
            secondaryTextColor = Color.parseColor(color);
            return this;
        }

        public Builder dateTextColor(String color) {
            dateTextColor = Color.parseColor(color);
            return this;
        }

        public Builder unreadCountTextColor(String color) {
            unreadCountTextColor = Color.parseColor(color);
            return this;
        }

        public Theme build() {
            return new Theme(this);
        }
    }
}
