package app.sytetec.menu;

import org.junit.Test;

/**
 * Reject with a reason (required), accept, mark returned, dispatched and delivered, book a delivery
 * partner; with the wallet too low for the next one, the wallet top-up.
 */
public class OrderActionsTest extends MenuTest {

    @Test
    public void ordersMoveThroughTheirStates() throws Exception {
        int id = placeOrder("Kiran+Rao");
        openFromDrawer("Menu Orders");
        assertShows("New Order ID: " + id);
        app.tap("reject_btn");
        app.tap("Other");
        // Choosing Other without typing a reason is refused, so a listed reason is picked next.
        app.tap("Reject");
        assertToast("Please enter a vaild reason");
        app.tap("Too many orders");
        app.tap("Reject");
        // Once the new order is rejected, order 111 is the one offered.
        assertShows("New Order ID: 111");
        app.tap("accept_btn");
        app.tap("dispatch_btn");
        app.tap("Past");
        app.scrollTo("Order ID: " + id);
        assertShows("Rejected");
        app.tap("Active");

        tapScrolled("Order ID: 110");
        app.tap("return_btn");
        assertShows("Returned");
        app.back();
        tapScrolled("Order ID: 109");
        app.tap("markDispatchButton");
        assertShows("Dispatched");
        app.tap("delivery_btn");
        assertShows("Delivered");
        app.back();

        tapScrolled("Order ID: 108");
        assertShows("Book delivery partner");
        app.tap("jd_btn");
        assertShows("TRACK DELIVERY");
        app.back();
        tapScrolled("Order ID: 112");
        app.tap("cross_button");
        app.tap("jd_btn");
        assertShows("minimum balance of ₹40");
        app.tap("buttonPayNEFT");
        assertShows("₹150.00");
        assertShows("recharge_button");
    }
}
