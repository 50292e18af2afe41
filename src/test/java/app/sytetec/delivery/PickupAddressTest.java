package app.sytetec.delivery;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** A pickup address saved from the contact form and the map picker's search; a wrong phone number refused; the third pickup chosen; a saved address deleted. */
public class PickupAddressTest extends AppTest {

    @Test
    public void saveAndDeletePickupAddress() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("address_selected_text");
        assertShows("Warehouse");
        tapScrolled("addAddressBtn");
        app.type("tagName", "Office");
        // A space alone in the phone field is taken as it is.
        app.type("phoneNumber", " ");
        app.type("phoneNumber", "12345");
        app.type("name", "Desk");
        app.tap("save_button");
        assertShows("Enter valid phone number");
        app.tap("OK");
        app.type("phoneNumber", "9876512345");
        app.tap("add_address");
        app.tap("OK");
        app.type("address_details", "Sukhna");
        app.tap("Sukhna Lake, Sector 1, Chandigarh, India");
        app.type("building", "Gate 2");
        app.tap("submit_button");
        assertShows("Gate 2, Sukhna Lake, Sector 1, Chandigarh, India");
        app.tap("save_button");
        tapScrolled("address_selected_text");
        assertShows("Office");
        // The third saved pickup is in the list too, and can be chosen.
        tapScrolled("Warehouse");
        app.scrollTo("address_selected_text");
        assertShows("Warehouse | 9876543211");
        app.tap("address_selected_text");
        app.tap("delete_address_image");
        app.tap("Yes");
        assertShows("Shop | 9876543210");
        app.tap("address_selected_text");
        assertFalse(app.screen(), app.screen().contains("Office"));
    }
}
