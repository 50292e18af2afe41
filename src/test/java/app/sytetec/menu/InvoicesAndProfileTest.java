/*
 * Checks the profile's cuisine and payment text, then goes back and opens the invoices from the
 * drawer. It checks the first invoice and its amount, then scrolls to a later one.
 */
package app.sytetec.menu;

import org.junit.Test;

/** The menu invoices and the restaurant's profile, from the drawer. */
public class InvoicesAndProfileTest extends MenuTest {

    @Test
    public void invoicesAndProfileShow() throws Exception {
        openFromDrawer("Restaurant Profile");
        assertShows("North and South Indian");
        assertShows("Cash on delivery");
        app.back();
        app.tap("Open navigation drawer");
        tapScrolled("Menu Invoices");
        assertShows("Invoice #31");
        assertShows("₹15480.00");
        app.scrollTo("Invoice #33");
    }
}
