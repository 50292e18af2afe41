/*
 * Lists target screens, each paired with a fixed string tag that is set by the constructor and
 * read back through getTag.
 */
package app.sytetec.utils;

public enum ScreenTarget {

    WEB("webview"),
    ONGOING("ongoing"),
    ORDERS("orders"),
    WALLET("wallet"),
    SUPPORT("support"),
    INVOICE("invoice"),
    RATECARD("rate_card"),
    MENUS("menus"),
    MENUS_ITEMS("menus_items"),
    DELIVERY("create_order"),
    CIRCLE("home"),
    SALES("sales"),
    SETTINGS("settings"),
    NEW_ORDER("new_order"),
    FATAFAT_ORDER("fatafat_order"),
    LIVE_INVENTORY("inventory"),
    TNC("tnc"),
    /**
     * Unlike the other tags, this one has capital letters and a space, so any comparison must
     * match it exactly.
     */
    CONFIRMATION("Chat Support"),
    USER_CONFIG_SETTINGS("user_config_settings"),
    ADD_FRESH_ITEM("add_new_items"),
    NOTIFICATION("notification"),
    BUSINESS_TOOL("business_tool"),
    MENU_INVOICE("menu_invoice"),
    RESTAURANT_PROFILE("restaurant_profile");



    /**
     * Assigned only in the constructor and never changed afterwards.
     */
    private String tag;

    ScreenTarget(String tag) {

        this.tag = tag;
    }

    public String getTag() {

        return tag;
    }
}
