/*
 * Adds a customer for an unknown phone by name and by an address searched and pinned on the map,
 * then leaves payment for later; the listed address joins house number, searched place and
 * landmark with commas.
 */
package app.sytetec.circle;

import org.junit.Test;

/** A new customer of a delivery order, with an address searched and pinned on the map. */
public class NewCustomerMapTest extends CounterTest {

    @Test
    public void newCustomerWithAnAddressPinnedOnTheMap() {
        newDeliveryOrder();
        app.type("etPhone", "9000011111");
        app.type("etName", "Neha Singh");
        app.tap("etAddress");
        app.type("etLocation", "Sector 17");
        app.tap("Sector 17 Plaza, Sector 17, Chandigarh, India");
        assertScreen("MapsActivity");
        app.tap("Save address");
        assertScreen("CustomerInformationActivity");
        app.tap("cbSelectAddress");
        app.type("etHouse", "221B");
        app.type("etLandmark", "Bus stand");
        app.tap("Pay later");
        app.tap("btnConfirm");
        // Confirming with no delivery mode chosen shows a prompt and keeps the screen, so Own
        // rider must be picked before CollectLaterActivity opens.
        assertShows("Choose how the order is delivered");
        app.tap("OK");
        app.tap("Own rider");
        app.tap("btnConfirm");
        assertScreen("CollectLaterActivity");
        app.tap("btnNextSale");
        assertShows("Neha Singh");
        assertShows("221B, Sector 17 Plaza, Sector 17, Chandigarh, India, Bus stand");
    }
}
