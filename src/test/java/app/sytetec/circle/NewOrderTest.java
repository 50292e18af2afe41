/*
 * Fills a cart from the catalog and the keypad, edits it in the cart summary and again from the
 * order summary, and checks the totals each screen shows.
 */
package app.sytetec.circle;

import org.junit.Test;

/** A new order from the catalog and the keypad; the cart summary and its edits, also from the order summary; a charge typed with a grouping comma. */
public class NewOrderTest extends CounterTest {

    @Test
    public void catalogAndKeypadFillTheCartWhichCanBeEdited() {
        drawer("New Order");
        app.tap("rlCartSummary");
        // Opening the cart summary while the cart is empty is refused with a prompt.
        assertShows("Add an item first");
        app.tap("ivAddItem");
        app.tap("tvAdd");
        app.tap("Meals");
        app.tap("ivAddItem");
        assertShows("Subtotal ₹300.00");

        app.tap("Keypad");
        // A decimal point typed first gets a leading zero, so decimal then 5 reads 0.5; after
        // clearing, 5 and 0 enter 50.
        app.tap("tvDecimal");
        app.tap("tv5");
        assertShows("[#tvValue] 0.5\n");
        app.tap("tvClear");
        app.tap("tv5");
        app.tap("tvZero");
        app.tap("ivPlus");
        app.tap("ivAddNote");
        app.type("etAddNote", "Gift wrap");
        app.tap("btnDone");
        app.tap("Add");
        app.tap("rlCart");
        assertScreen("CartSummaryActivity");
        assertShows("Cart (3)");
        assertShows("Gift wrap");
        assertShows("₹400.00");

        app.tap("tvAdd");
        assertShows("₹440.00");
        app.tap("ivDelete");
        assertShows("Cart (2)");
        assertShows("₹320.00");
        app.tap("Continue");
        assertScreen("OrderSummaryActivity");
        assertShows("GST 12%: ₹26.40");
        assertShows("₹356.40");

        app.tap("Edit items");
        app.tap("ivDelete");
        app.tap("Confirm");
        assertNotShown("Veg Thali");
        assertShows("₹110.00");
        // Typing 1,000 brings the total to ₹1,100.00 and a lone dot leaves ₹100.00, so the comma
        // is read as grouping and the dot adds nothing.
        app.type("etCharge", "1,000");
        assertShows("₹1,100.00");
        app.type("etCharge", ".");
        assertShows("[#tvTotal] ₹100.00");
    }
}
