package app.sytetec.delivery;

import app.sytetec.start.AppTest;

/** Base of the delivery tests that add a stop: its phone, its address searched on the map, its name. */
public abstract class DeliveryStopTest extends AppTest {

    /** The stop form is open: a new customer at Rock Garden. */
    protected void addRaviDasFromTheMap() {
        app.type("delivery_phone_number", "9800000001");
        tapScrolled("delivery_address_text");
        app.tap("OK");
        app.type("address_details", "Rock");
        app.tap("Rock Garden, Sector 1, Chandigarh, India");
        app.tap("submit_button");
        typeScrolled("customer_name", "Ravi Das");
        tapScrolled("add_button");
    }
}
