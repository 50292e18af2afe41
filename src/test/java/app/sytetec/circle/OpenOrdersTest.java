/*
 * Checks that the counter lists open orders by type: take-away first, then dine-in, then delivery,
 * where a row shows the full address, and a delivery order opens into its summary with items, tax
 * and total.
 */
package app.sytetec.circle;

import org.junit.Test;

/** The open orders by type (take-away, delivery, dine-in); one opens into its order summary. */
public class OpenOrdersTest extends CounterTest {

    @Test
    public void ordersByTypeOpenIntoTheirSummary() {
        drawer("Counter");
        assertShows("1003");
        assertShows("1006");
        assertNotShown("1001");
        app.tap("Dine in");
        assertShows("1005");
        assertNotShown("1003");
        app.tap("Delivery");
        assertShows("SCO 12, Sector 17 Plaza, Chandigarh, Near the fountain");
        app.tap("1004");
        assertScreen("OrderSummaryActivity");
        assertShows("Order #1004");
        assertShows("Chicken Biryani");
        assertShows("GST 12%: ₹67.20");
        assertShows("₹667.20");
    }
}
