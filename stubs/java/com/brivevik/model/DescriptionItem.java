// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): a header and
// content pair shown in a chat message.
package com.brivevik.model;

public class DescriptionItem {

    private String header;
    private String content;

    public DescriptionItem(String header, String content) {
        this.header = header;
        this.content = content;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }
}
