/*
 * Rings up an order on the counter keypad, saves it with Collect later, and checks that the home
 * list shows it unpaid with its total.
 */
package app.sytetec.circle;

import org.junit.Test;

/** Collect later: the order is saved unpaid and listed with the open orders. */
public class CollectLaterTest extends CounterTest {

    @Test
    public void orderSavedUnpaidAndListed() {
        drawer("Counter");
        app.tap("New order");
        app.tap("Keypad");
        // Each item is typed digit by digit and then added: 7 and 0 make 70.
        app.tap("tv7");
        app.tap("tvZero");
        app.tap("Add");
        app.tap("tv3");
        app.tap("tvZero");
        app.tap("Add");
        app.tap("slider");
        assertShows("₹110.00");
        app.tap("Collect later");
        app.tap("btnNextSale");
        assertScreen("HomeActivity");
        assertShows("2000");
        assertShows("Unpaid");
        assertShows("₹110.00");
    }
}
