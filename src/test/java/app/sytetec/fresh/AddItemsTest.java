/*
 * Searches the product catalogue, checks that a two-letter query yields neither results nor a
 * hint, then adds one product with a price.
 */
package app.sytetec.fresh;

import org.junit.Test;

/** Catalogue products found by name (not under three letters) and added to the store with a price. */
public class AddItemsTest extends FreshTest {

    @Test
    public void catalogueSearchAndAdd() {
        open("Add New Items");
        app.type("editTextSearch", "da");
        app.done("editTextSearch");
        assertHides("Moong Dal");
        assertHides("Type at least 3 letters");
        app.type("editTextSearch", "Dal");
        app.tap("search_layout");
        assertShows("Moong Dal");
        assertShows("Chana Dal");
        assertHides("Toor Dal");
        app.type("tvPrice", ".");
        app.tap("add_button");
        assertShows("-- snackbar: Enter valid amount");
        app.type("tvPrice", "120");
        app.tap("add_button");
        assertShows("-- snackbar: Moong Dal added to your store");
        // The screen dump puts view text after a closing bracket, so "] Moong Dal" matches only a
        // list row, not the snackbar; the added product leaves the list, and a price field still
        // shows its empty hint.
        assertHides("] Moong Dal");
        assertShows("Chana Dal");
        assertShows("(input) <Price>");
    }
}
