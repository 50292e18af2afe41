package app.sytetec.circle;

import org.junit.Test;

import java.time.Duration;

import app.sytetec.backend.CircleModule;

/**
 * A wallet debit by OTP (a new delivery order, its customer handed on) and a UPI collect request
 * that the gateway reports paid (test only) complete the order.
 */
public class GatewayPaidTest extends CounterTest {

    @Test
    public void gatewayPaymentsCompleteWhenPaid() {
        CircleModule.setGatewayPaid(true);
        newDeliveryOrder();
        app.type("etPhone", "9876543210");
        app.tap("cbSelectAddress");
        app.tap("btnPayNow");
        app.tap("Own rider");
        app.tap("btnConfirm");
        app.tap("paytm_icon_selector");
        app.tap("Phone Number");
        app.type("etPhone", "9876543210");
        app.tap("Send OTP");
        app.tap("OK");
        app.type("etOtp", "123456");
        app.tap("Verify and pay");
        assertShows("Paid via PAYTM");
        app.tap("New sale");
        assertShows("Asha Verma");
        app.tap("Take away");
        pay("1006", "upi");
        app.tap("VPA");
        app.type("etVpa", "asha@upi");
        app.tap("Request payment");
        app.tap("Yes");
        app.pass(Duration.ofSeconds(3));
        assertShows("Paid via UPI");
    }
}
