/*
 * Uses the menu items screen: a search that narrows the list and is cleared, then a filter of veg,
 * enabled and one category that is later removed. It then selects items by long tap to disable
 * them and flips the item's active switch.
 */
package app.sytetec.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import org.junit.Test;

/** The menu items: search, filter (veg, active, categories; reset), enable and disable items. */
public class MenuItemsTest extends MenuTest {

    @Test
    public void itemsAreSearchedFilteredAndSwitched() throws Exception {
        openFromDrawer("Menu Items");
        app.type("search_edittext", "tikka");
        assertShows("Chicken Tikka");
        assertFalse(app.screen().contains("Hara Bhara Kebab"));
        app.tap("imageViewSearchCross");
        app.tap("filters");
        app.tap("Vegetarian");
        app.tap("Enable");
        tapScrolled("Desserts");
        tapScrolled("apply_btn");
        assertShows("Desserts, Vegetarian, Enable");
        assertShows("Gulab Jamun");
        assertFalse(app.screen().contains("Kulfi"));
        app.tap("remove_filter");
        assertShows("Hara Bhara Kebab");

        // The long tap starts selection with Paneer Tikka and the next tap deselects it, so
        // disabling with nothing selected must give the toast.
        app.longTap("Paneer Tikka");
        app.tap("Paneer Tikka");
        app.tap("disable_btn");
        assertToast("No item selected");
        app.tap("Paneer Tikka");
        app.tap("Chicken Tikka");
        app.tap("disable_btn");
        assertShows("MENU ITEMS");
        // After the disable the switch found by this id must be off, and one tap turns it on
        // again.
        assertFalse(((CompoundButton) app.find("item_active_switch")).isChecked());
        app.tap("item_active_switch");
        assertTrue(((CompoundButton) app.find("item_active_switch")).isChecked());
    }
}
