// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): a kind of
// attachment offered in the chat (camera, gallery) with the request code it is picked with.
package com.brivevik.model;

public class AttachmentItem {

    private final int iconRes;
    private final String title;
    private final int requestCode;

    public AttachmentItem(int iconRes, String title, int requestCode) {
        this.iconRes = iconRes;
        this.title = title;
        this.requestCode = requestCode;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
