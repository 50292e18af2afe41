/*
 * Gson reads the support panel JSON into a response whose support_data object holds numbered lists
 * of Item. Each Item carries a label, an int action code, an optional nested list of further
 * Items, a description and a support id. Item nests recursively through its items list, so a tree
 * can go deeper than one level under any menuN key. Nothing here interprets the action codes;
 * callers pick a menu through the matching getter and act on each item.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of fetch_app_support_data: the support panel as up to sixty numbered menus of items;
 * an item opens a screen, a sub-menu or a ticket according to its action type (ActionType).
 */
public class ShowPanelResponse extends CommonResponse {

    /**
     * Null when the body has no support_data key, so check it before reading any menu.
     */
    @SerializedName("support_data")
    @Expose
    private SupportData supportData;

    public SupportData getSupportData() {
        return supportData;
    }

    /**
     * One entry of a menu; Gson creates it through its implicit no-argument constructor and fills
     * the five keys below.
     */
    public static class Item {
        /**
         * The entry's label text; null when the key is absent.
         */
        @SerializedName("text")
        @Expose
        private String text;

        /**
         * Primitive int, so a missing action_type reads as 0, which callers cannot tell apart from
         * an explicit 0.
         */
        @SerializedName("action_type")
        @Expose
        private int actionType;

        /**
         * Child entries of the same type, so the structure nests to any depth; null rather than
         * empty when absent, so guard before iterating.
         */
        @SerializedName("items")
        @Expose
        private List<Item> items;

        @SerializedName("description")
        @Expose
        private String description;

        /**
         * Primitive like actionType: absent means 0.
         */
        @SerializedName("support_id")
        @Expose
        private int supportId;

        /**
         * May return null for an item without text, so guard before putting it on a view.
         */
        public String getText() {
            return text;
        }

        /**
         * Returns 0 for an item whose JSON lacked action_type, so code that branches on this value
         * treats such items like an explicit 0.
         */
        public int getActionType() {
            return actionType;
        }

        /**
         * Returns the list Gson built, not a copy, so changes made through it are seen by every
         * later reader of this item.
         */
        public List<Item> getItems() {
            return items;
        }

        /** The answer or explanation shown on the item's own screen. */
        public String getDescription() {
            return description;
        }

        /** The support topic a ticket raised from this item is filed under. */
        public int getSupportId() {
            return supportId;
        }
    }

    /**
     * Holds one field per menuN key; Gson matches each key by its SerializedName and by default
     * skips keys that have no field, so a menu61 in the JSON would not be read.
     */
    public static class SupportData {
        /**
         * Each menu field is null when its key is missing from support_data; an empty JSON array
         * gives an empty list instead.
         */
        @SerializedName("menu1")
        @Expose
        private List<Item> menu1;

        /**
         * Item order within a list follows the order of the JSON array.
         */
        @SerializedName("menu2")
        @Expose
        private List<Item> menu2;

        @SerializedName("menu3")
        @Expose
        private List<Item> menu3;

        @SerializedName("menu4")
        @Expose
        private List<Item> menu4;

        @SerializedName("menu5")
        @Expose
        private List<Item> menu5;

        @SerializedName("menu6")
        @Expose
        private List<Item> menu6;

        @SerializedName("menu7")
        @Expose
        private List<Item> menu7;

        @SerializedName("menu8")
        @Expose
        private List<Item> menu8;

        @SerializedName("menu9")
        @Expose
        private List<Item> menu9;

        @SerializedName("menu10")
        @Expose
        private List<Item> menu10;

        @SerializedName("menu11")
        @Expose
        private List<Item> menu11;

        @SerializedName("menu12")
        @Expose
        private List<Item> menu12;

        @SerializedName("menu13")
        @Expose
        private List<Item> menu13;

        @SerializedName("menu14")
        @Expose
        private List<Item> menu14;

        @SerializedName("menu15")
        @Expose
        private List<Item> menu15;

        @SerializedName("menu16")
        @Expose
        private List<Item> menu16;

        @SerializedName("menu17")
        @Expose
        private List<Item> menu17;

        @SerializedName("menu18")
        @Expose
        private List<Item> menu18;

        @SerializedName("menu19")
        @Expose
        private List<Item> menu19;

        /**
         * Gson sets every menuN field independently, so menus can be sparse: menu20 may be filled
         * while menu19 is null.
         */
        @SerializedName("menu20")
        @Expose
        private List<Item> menu20;

        @SerializedName("menu21")
        @Expose
        private List<Item> menu21;

        @SerializedName("menu22")
        @Expose
        private List<Item> menu22;

        @SerializedName("menu23")
        @Expose
        private List<Item> menu23;

        @SerializedName("menu24")
        @Expose
        private List<Item> menu24;

        @SerializedName("menu25")
        @Expose
        private List<Item> menu25;

        @SerializedName("menu26")
        @Expose
        private List<Item> menu26;

        @SerializedName("menu27")
        @Expose
        private List<Item> menu27;

        @SerializedName("menu28")
        @Expose
        private List<Item> menu28;

        @SerializedName("menu29")
        @Expose
        private List<Item> menu29;

        /**
         * Field names and keys share the same number, menu30 under "menu30"; keep them paired when
         * renaming, since Gson goes by the SerializedName and not the field name.
         */
        @SerializedName("menu30")
        @Expose
        private List<Item> menu30;

        @SerializedName("menu31")
        @Expose
        private List<Item> menu31;

        @SerializedName("menu32")
        @Expose
        private List<Item> menu32;

        @SerializedName("menu33")
        @Expose
        private List<Item> menu33;

        @SerializedName("menu34")
        @Expose
        private List<Item> menu34;

        @SerializedName("menu35")
        @Expose
        private List<Item> menu35;

        @SerializedName("menu36")
        @Expose
        private List<Item> menu36;

        @SerializedName("menu37")
        @Expose
        private List<Item> menu37;

        @SerializedName("menu38")
        @Expose
        private List<Item> menu38;

        @SerializedName("menu39")
        @Expose
        private List<Item> menu39;

        /**
         * An absent key leaves its field null and allocates nothing, so only the menus actually
         * sent take up lists.
         */
        @SerializedName("menu40")
        @Expose
        private List<Item> menu40;

        @SerializedName("menu41")
        @Expose
        private List<Item> menu41;

        @SerializedName("menu42")
        @Expose
        private List<Item> menu42;

        @SerializedName("menu43")
        @Expose
        private List<Item> menu43;

        @SerializedName("menu44")
        @Expose
        private List<Item> menu44;

        @SerializedName("menu45")
        @Expose
        private List<Item> menu45;

        @SerializedName("menu46")
        @Expose
        private List<Item> menu46;

        @SerializedName("menu47")
        @Expose
        private List<Item> menu47;

        @SerializedName("menu48")
        @Expose
        private List<Item> menu48;

        @SerializedName("menu49")
        @Expose
        private List<Item> menu49;

        /**
         * A menu list may hold items whose own items lists go deeper, so the total entry count can
         * exceed the sum of the sixty lists' sizes.
         */
        @SerializedName("menu50")
        @Expose
        private List<Item> menu50;

        @SerializedName("menu51")
        @Expose
        private List<Item> menu51;

        @SerializedName("menu52")
        @Expose
        private List<Item> menu52;

        @SerializedName("menu53")
        @Expose
        private List<Item> menu53;

        @SerializedName("menu54")
        @Expose
        private List<Item> menu54;

        @SerializedName("menu55")
        @Expose
        private List<Item> menu55;

        @SerializedName("menu56")
        @Expose
        private List<Item> menu56;

        @SerializedName("menu57")
        @Expose
        private List<Item> menu57;

        @SerializedName("menu58")
        @Expose
        private List<Item> menu58;

        @SerializedName("menu59")
        @Expose
        private List<Item> menu59;

        /**
         * Last of the numbered fields; a menu beyond sixty needs a new field and getter here.
         */
        @SerializedName("menu60")
        @Expose
        private List<Item> menu60;

        /**
         * Each getter returns its field directly, so the result may be null and is the same list
         * object on every call.
         */
        public List<Item> getMenu1() {
            return menu1;
        }

        public List<Item> getMenu2() {
            return menu2;
        }

        public List<Item> getMenu3() {
            return menu3;
        }

        public List<Item> getMenu4() {
            return menu4;
        }

        public List<Item> getMenu5() {
            return menu5;
        }

        public List<Item> getMenu6() {
            return menu6;
        }

        public List<Item> getMenu7() {
            return menu7;
        }

        public List<Item> getMenu8() {
            return menu8;
        }

        public List<Item> getMenu9() {
            return menu9;
        }

        /**
         * No method maps an int to a menu, so code that holds a menu number must branch to the
         * matching getter, from getMenu1 through getMenu60.
         */
        public List<Item> getMenu10() {
            return menu10;
        }

        public List<Item> getMenu11() {
            return menu11;
        }

        public List<Item> getMenu12() {
            return menu12;
        }

        public List<Item> getMenu13() {
            return menu13;
        }

        public List<Item> getMenu14() {
            return menu14;
        }

        public List<Item> getMenu15() {
            return menu15;
        }

        public List<Item> getMenu16() {
            return menu16;
        }

        public List<Item> getMenu17() {
            return menu17;
        }

        public List<Item> getMenu18() {
            return menu18;
        }

        public List<Item> getMenu19() {
            return menu19;
        }

        public List<Item> getMenu20() {
            return menu20;
        }

        public List<Item> getMenu21() {
            return menu21;
        }

        public List<Item> getMenu22() {
            return menu22;
        }

        public List<Item> getMenu23() {
            return menu23;
        }

        public List<Item> getMenu24() {
            return menu24;
        }

        public List<Item> getMenu25() {
            return menu25;
        }

        public List<Item> getMenu26() {
            return menu26;
        }

        public List<Item> getMenu27() {
            return menu27;
        }

        public List<Item> getMenu28() {
            return menu28;
        }

        public List<Item> getMenu29() {
            return menu29;
        }

        public List<Item> getMenu30() {
            return menu30;
        }

        public List<Item> getMenu31() {
            return menu31;
        }

        public List<Item> getMenu32() {
            return menu32;
        }

        public List<Item> getMenu33() {
            return menu33;
        }

        public List<Item> getMenu34() {
            return menu34;
        }

        public List<Item> getMenu35() {
            return menu35;
        }

        public List<Item> getMenu36() {
            return menu36;
        }

        public List<Item> getMenu37() {
            return menu37;
        }

        public List<Item> getMenu38() {
            return menu38;
        }

        public List<Item> getMenu39() {
            return menu39;
        }

        public List<Item> getMenu40() {
            return menu40;
        }

        public List<Item> getMenu41() {
            return menu41;
        }

        public List<Item> getMenu42() {
            return menu42;
        }

        public List<Item> getMenu43() {
            return menu43;
        }

        public List<Item> getMenu44() {
            return menu44;
        }

        public List<Item> getMenu45() {
            return menu45;
        }

        public List<Item> getMenu46() {
            return menu46;
        }

        public List<Item> getMenu47() {
            return menu47;
        }

        public List<Item> getMenu48() {
            return menu48;
        }

        public List<Item> getMenu49() {
            return menu49;
        }

        /**
         * No setter exists, so a menu can only come from JSON; code that needs to change a menu
         * edits the returned list itself.
         */
        public List<Item> getMenu50() {
            return menu50;
        }

        public List<Item> getMenu51() {
            return menu51;
        }

        public List<Item> getMenu52() {
            return menu52;
        }

        public List<Item> getMenu53() {
            return menu53;
        }

        public List<Item> getMenu54() {
            return menu54;
        }

        public List<Item> getMenu55() {
            return menu55;
        }

        public List<Item> getMenu56() {
            return menu56;
        }

        public List<Item> getMenu57() {
            return menu57;
        }

        public List<Item> getMenu58() {
            return menu58;
        }

        public List<Item> getMenu59() {
            return menu59;
        }

        /**
         * Last getter; its number matches the highest key Gson can fill.
         */
        public List<Item> getMenu60() {
            return menu60;
        }
    }
}
