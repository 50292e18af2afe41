package app.sytetec.fresh;

import org.junit.Test;

/**
 * Live inventory: search, an item switched off, an empty price refused and a price saved, a filter by
 * super category and category, reset (the list reloaded from the server keeps the changes).
 */
public class InventoryTest extends FreshTest {

    @Test
    public void searchSwitchPriceFilterReset() {
        open("Live Inventory");
        assertShows("Tomato");
        app.type("search_edittext", "apple");
        assertShows("Apple Green");
        assertHides("Tomato");
        app.tap("item_switch");
        assertShows("Available (off)");
        app.type("tvPrice", "");
        app.done("tvPrice");
        assertShows("-- snackbar: Enter valid amount");
        app.type("tvPrice", "190");
        app.done("tvPrice");
        assertShows("₹190.00");
        app.type("tvPrice", "₹");
        app.done("tvPrice");
        assertShows("-- snackbar: Enter valid amount");

        app.tap("filters");
        app.tap("Staples");
        app.tap("Pulses");
        app.tap("apply_btn");
        assertShows("Staples, Pulses");
        assertShows("Toor Dal");
        assertHides("Apple Red");
        app.tap("filters");
        app.tap("reset_btn");
        app.back();
        assertHides("Toor Dal");
        assertShows("Apple Red");
        assertShows("₹190.00");
        assertShows("Available (off)");

        // A category chosen under one super category is dropped when another is chosen.
        app.tap("filters");
        app.tap("Fruits & Vegetables");
        app.tap("Fruits");
        app.tap("Staples");
        app.tap("apply_btn");
        assertShows("Basmati Rice");
        assertShows("Toor Dal");
        assertHides("Apple Red");
    }
}
