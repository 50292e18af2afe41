package app.sytetec.models;

/**
 * The menus of the support panel that screens open directly (ShowPanelResponse menu numbers; an
 * order's support_category names the menu for that order).
 */
public enum SupportCategory {
    MAIN_MENU(1);

    private final int ordinal;

    SupportCategory(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
