package app.sytetec.wallet;

import org.junit.Test;

/**
 * A Paytm wallet linked with its OTP (a wrong OTP refused), its balance
 * shown, money added on Paytm's page (unpaid here), then unlinked.
 */
public class PaytmLinkTest extends WalletScreenTest {

    @Test
    public void paytmWalletLinksWithItsOtpAndUnlinks() {
        openWallet();
        app.tap("Add Paytm wallet");
        app.type("paytm_phone", "9876543210");
        app.tap("Send OTP");
        assertShows("An OTP has been sent to 9876543210.");
        app.type("paytm_otp", "111111");
        app.tap("Link wallet");
        assertShows("The OTP you entered is incorrect.");
        app.tap("OK");
        app.type("paytm_otp", "246810");
        app.tap("Link wallet");
        assertShows("Paytm wallet");
        assertShows("₹540.0");
        app.tap("Paytm wallet");
        app.type("recharge_amount", "100");
        app.tap("Add money");
        assertShows("Transaction failed");
        app.tap("OK");
        assertShows("₹540.00");
        app.tap("Remove Paytm wallet");
        assertToast("Your Paytm wallet has been removed.");
        assertShows("Add Paytm wallet");
    }
}
