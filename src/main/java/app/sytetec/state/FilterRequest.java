package app.sytetec.state;

import app.sytetec.models.FilterModel;

/**
 * Bus event: the menu-item filter screen was applied (page 1, with the chosen query) or reset
 * (page 2).
 */
public class FilterRequest {
    public final boolean active;
    public final int page;
    public final String query;
    public final FilterModel filter;

    public FilterRequest(boolean active, int page, String query, FilterModel filter) {
        this.active = active;
        this.page = page;
        this.query = query;
        this.filter = filter;
    }
}
