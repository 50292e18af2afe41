package app.sytetec.circle;

import org.junit.Test;

/** Cash and card recorded; wallet and UPI QR shown and recorded by hand; the completion screen; a list left with no open orders. */
public class RecordedPaymentTest extends CounterTest {

    @Test
    public void cashCardAndQrPaymentsAreRecorded() {
        drawer("Counter");
        pay("1003", "cash");
        app.tap("Record payment");
        assertScreen("PaymentCompletionActivity");
        assertShows("Paid via CASH");
        assertShows("Order #1003");
        app.tap("New sale");
        assertNotShown("1003");
        pay("1006", "card");
        app.tap("Record payment");
        assertShows("Paid via CARD");
        app.tap("New sale");
        assertNotShown("1006");
        assertShows("No open orders");
        app.tap("Dine in");
        pay("1005", "paytm");
        assertShows("QR Code");
        app.tap("Record payment");
        assertShows("Paid via PAYTM");
        app.tap("New sale");
        app.tap("Delivery");
        pay("1004", "upi");
        app.tap("Record payment");
        assertShows("Paid via UPI");
    }
}
