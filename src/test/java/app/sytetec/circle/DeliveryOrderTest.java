/*
 * Drives one delivery order from customer lookup to a recorded cash payment: a short phone number
 * is refused, a known number fills in the customer, and btnPayNow stays blocked until a house
 * number and a delivery mode are supplied.
 */
package app.sytetec.circle;

import org.junit.Test;

/** A delivery order's customer found by phone, with the saved addresses; the delivery mode. */
public class DeliveryOrderTest extends CounterTest {

    @Test
    public void knownCustomerByPhoneWithSavedAddress() {
        newDeliveryOrder();
        app.type("etPhone", "12345");
        app.tap("btnPayNow");
        assertShows("Enter a valid 10-digit mobile number");
        app.type("etPhone", "9876543210");
        assertShows("Asha Verma");
        app.tap("btnPayNow");
        assertShows("Enter the house or flat number");
        // Choosing the saved address clears the house-number prompt, so the next btnPayNow reaches
        // the delivery modes.
        app.tap("cbSelectAddress");
        app.tap("btnPayNow");
        assertShows("Partner fleet");
        app.tap("Partner fleet");
        app.tap("btnConfirm");
        assertScreen("PaymentModesActivity");
        assertShows("TOTAL AMOUNT ₹82.00");
        app.tap("cash_icon_selector");
        app.tap("Record payment");
        app.tap("New sale");
        assertScreen("HomeActivity");
        assertShows("Asha Verma");
        assertShows("Paid");
    }
}
