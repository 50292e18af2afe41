package app.sytetec.state;

/**
 * Bus event: a product filter was chosen. count and offset carry the two ids (-1 unset), keyword
 * the label; both flags set means "apply", otherwise "reset".
 */
public class SearchParams {
    public final boolean includeClosed;
    public final boolean unread;
    public final int count;
    public final int offset;
    public final String keyword;

    public SearchParams(boolean includeClosed, boolean unread, int count, int offset, String keyword) {
        this.includeClosed = includeClosed;
        this.unread = unread;
        this.count = count;
        this.offset = offset;
        this.keyword = keyword;
    }
}
