/*
 * Checks the drawer's accepting-orders switch from start to finish. A cancelled confirmation
 * leaves the status Open, and a confirmed one closes the restaurant so a customer's order is
 * refused. Confirming again reopens it, and the order goes through.
 */
package app.sytetec.menu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The drawer's switch stops the restaurant taking new orders (after a cancelled try), and starts it again. */
public class AcceptingOrdersSwitchTest extends MenuTest {

    @Test
    public void drawerSwitchStopsAndStartsNewOrders() throws Exception {
        openFromDrawer("Menu Orders");
        app.tap("accept_btn");
        app.tap("cross_button");
        app.tap("Open navigation drawer");
        app.tap("menus_switch");
        app.tap("Cancel");
        assertEquals("Open", app.text("textViewMenuStatus"));
        app.tap("menus_switch");
        app.tap("OK");
        assertEquals("Closed", app.text("textViewMenuStatus"));
        // placeOrder gives -1 when the backend's reply carries no order_id, which is how the
        // refusal shows.
        assertEquals(-1, placeOrder("Kiran+Rao"));
        app.tap("menus_switch");
        app.tap("OK");
        assertEquals("Open", app.text("textViewMenuStatus"));
        assertEquals(500, placeOrder("Kiran+Rao"));
    }
}
