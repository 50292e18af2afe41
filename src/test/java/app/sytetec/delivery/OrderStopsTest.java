/*
 * Adds a stop to an open order over HTTP, outside the app, and pulls to refresh so the details
 * show it. It then adds another stop in the app after a short phone number is refused, and cancels
 * a single stop with a reason that afterwards shows on that stop.
 */
package app.sytetec.delivery;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.backend.Backend;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.host.AppDriver;

/** The stops of an order: refresh the details after a stop was added elsewhere, add a stop (a wrong phone refused), cancel one stop of four (its reason shows on it). */
public class OrderStopsTest extends DeliveryStopTest {

    @Test
    public void refreshAddAndCancelOneStop() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        app.tap("My Orders");
        app.tap("Order ID: 5001");
        // Must come after signIn, since the request carries the token SessionStore holds; the open
        // screen keeps the old stop count until it is pulled.
        addStopElsewhere();
        app.pull("swipe_container");
        app.scrollTo("Meena Joshi");
        app.scrollTo("delivery_count_text");
        assertShows("3 stops");
        tapScrolled("editDeliveryButton");
        app.type("delivery_phone_number", "12345");
        tapScrolled("add_button");
        assertEquals("Enter valid phone number", ShadowToast.getTextOfLatestToast());
        addRaviDasFromTheMap();
        app.scrollTo("delivery_count_text");
        // That makes four stops: two were there at first, one was added over HTTP and one through
        // the map.
        assertShows("4 stops");
        app.scrollTo("Ravi Das");
        tapScrolled("order_info_btn");
        app.tap("Vikram Rao");
        app.tap("order_cancel");
        app.tap("Placed by mistake");
        app.tap("cancel_submit");
        assertEquals("The deliveries have been cancelled", ShadowToast.getTextOfLatestToast());
        app.scrollTo("Cancelled");
        assertShows("Placed by mistake");
        assertShows("Ravi Das");
    }

    /** The order gains a stop from outside the app (the merchant's other device): the open details don't know yet. */
    private void addStopElsewhere() {
        try {
            // Posts a JSON body for order 5001, under the current session's token, straight to the
            // first of Backend's HTTP ports.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.HTTP_PORTS[0] + "/add_new_delivery_from_app").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"access_token\":\"" + SessionStore.getAccessToken() + "\",\"order_id\":5001,\"name\":\"Meena Joshi\","
                    + "\"phone\":\"9812345603\",\"address\":\"Sector 22, Chandigarh, India\",\"latitude\":30.7333,\"longitude\":76.7794,\"collect_cash\":0,"
                    + "\"street_address\":\"House 9\",\"locality\":\"Sector 22\",\"city\":\"Chandigarh\"}").getBytes("UTF-8"));
            // getResponseCode sends the request, and any code but 200 fails here; an I/O failure
            // is rethrown as AssertionError, so the test fails without the helper declaring
            // exceptions.
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
