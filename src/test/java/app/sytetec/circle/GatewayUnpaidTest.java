package app.sytetec.circle;

import org.junit.Test;

import java.time.Duration;

/**
 * The wallet by phone with an OTP and the UPI collect request go through the gateway stand-in, which
 * leaves them unpaid in runs (a wrong phone, OTP or UPI address is refused first).
 */
public class GatewayUnpaidTest extends CounterTest {

    @Test
    public void walletOtpAndUpiCollectStayUnpaidAtTheGateway() {
        drawer("Counter");
        pay("1003", "paytm");
        app.tap("Phone Number");
        app.type("etPhone", "98765");
        app.tap("Send OTP");
        assertShows("Enter a valid 10-digit mobile number");
        app.type("etPhone", "9876543210");
        app.tap("Send OTP");
        app.tap("OK");
        app.type("etOtp", "111111");
        app.tap("Verify and pay");
        assertShows("Invalid OTP");
        app.tap("Resend OTP");
        app.type("etOtp", "123456");
        app.tap("Verify and pay");
        assertShows("The wallet did not confirm the payment");
        app.tap("OK");
        app.back();
        app.back();
        assertScreen("PaymentModesActivity");
        app.tap("upi_icon_selector");
        app.tap("VPA");
        app.type("etVpa", "asha");
        app.tap("Request payment");
        assertShows("Enter a valid UPI address, like name@bank");
        app.type("etVpa", "asha@upi");
        app.tap("Request payment");
        app.tap("Yes");
        app.pass(Duration.ofSeconds(5));
        assertShows("Waiting for the customer to pay");
    }
}
