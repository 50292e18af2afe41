/*
 * Maps each support panel action to the fixed number the server sends, which getOrdinal returns.
 */
package app.sytetec.models;

/**
 * What a support panel item does (ShowPanelResponse.Item action_type).
 */
public enum ActionType {
    /**
     * The numbers are stored explicitly, so reordering the constants does not change what
     * getOrdinal returns.
     */
    TEXT_ONLY(0), NEXT_LEVEL(1), OPEN_DELIVERY_HISTORY(2), OPEN_MENU_HISTORY(3), OPEN_FRESH_HISTORY(4),
    OPEN_CIRCLE_HISTORY(5), GENERATE_FRESHDESK_TICKET(6), INAPP_CALL(7);

    private final int ordinal;

    ActionType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
