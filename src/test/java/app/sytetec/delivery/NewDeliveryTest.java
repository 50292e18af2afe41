package app.sytetec.delivery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;

/** A delivery with two stops (one customer found by phone, one typed), a vehicle and its fare, placed: it shows under Ongoing. */
public class NewDeliveryTest extends DeliveryStopTest {

    @Test
    public void placeTwoStopDelivery() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.type("delivery_phone_number", "12345");
        app.tap("rl_search_layout");
        assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
        app.type("delivery_phone_number", "9812345601");
        app.tap("rl_search_layout");
        app.tap("Anita Sharma\nSector 43, Chandigarh, India");
        tapScrolled("add_button");
        assertShows("Flat 4, Sector 43, Chandigarh, India");
        addRaviDasFromTheMap();
        app.scrollTo("Ravi Das");
        assertShows("Rock Garden, Sector 1, Chandigarh, India");
        // Sector 17, Sector 43, Sector 1: about 10 km; the Tata Ace's base 180 and 16 a km.
        tapScrolled("Tata Ace");
        app.scrollTo("home_fare_text");
        assertShows("₹ 340.00");
        tapScrolled("home_place_order");
        assertEquals("Your order has been placed", ShadowToast.getTextOfLatestToast());
        assertShows("My Orders");
        assertShows("Received");
        assertShows("Flat 4, Sector 43, Chandigarh, India");
        assertShows("+1 more");
    }
}
