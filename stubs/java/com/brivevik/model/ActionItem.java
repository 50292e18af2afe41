// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): a button shown in a
// chat message; its action is sent as a message when it is tapped.
package com.brivevik.model;

public class ActionItem {

    private String title;
    private String action;

    public ActionItem(String title, String action) {
        this.title = title;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }
}
