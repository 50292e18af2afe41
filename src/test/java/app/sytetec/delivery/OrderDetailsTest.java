/*
 * Walks one ongoing delivery order's details through a driver call, a stop deletion and a
 * cancellation, then opens a past order to check that it offers reordering instead of tracking.
 */
package app.sytetec.delivery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** An order's details: status, driver, stops; call the driver; delete a stop; cancel the order; a past one can't be tracked, only reordered. */
public class OrderDetailsTest extends AppTest {

    @Test
    public void detailsCallDeleteCancelReorder() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        app.tap("My Orders");
        app.tap("Order ID: 5001");
        assertShows("Delivery Order ID:5001");
        assertShows("Ramesh Kumar");
        app.tap("call_driver_btn");
        // The call leaves the app as an intent recorded in app.outside; taking the first one
        // checks that its dial URI carries the driver's number.
        assertEquals("tel:9876500011", app.outside.remove(0).getData().toString());
        tapScrolled("delete_delivery_image");
        app.tap("Yes");
        assertShows("1 stop");
        assertShows("Vikram Rao");
        tapScrolled("order_info_btn");
        app.tap("cancel_submit");
        // Submitting without a reason is refused with a toast; the order cancels only once a
        // reason is picked.
        assertEquals("Choose a reason", ShadowToast.getTextOfLatestToast());
        app.tap("Placed by mistake");
        app.tap("cancel_submit");
        assertEquals("Your order has been cancelled", ShadowToast.getTextOfLatestToast());
        assertShows("Cancelled");
        app.back();
        app.tap("Past");
        app.tap("Order ID: 5008");
        app.tap("track_ride");
        assertShows("Delivery Order ID:5008");
        tapScrolled("order_info_btn");
        assertShows("Place Order");
        assertShows("Warehouse | 9876543211");
        assertShows("House 7, Sector 1, Chandigarh, India");
    }
}
