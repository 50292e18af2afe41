package app.sytetec.wallet;

import org.junit.Test;

/** An NEFT reference for the recharge amount (an empty one refused; the same one again refused by the server). */
public class NeftTest extends WalletScreenTest {

    @Test
    public void neftReferenceIsSubmittedOnce() {
        submitNeft("UTR2026121701");
        assertToast("NEFT reference UTR2026121701 for Rs. 250 received. Your wallet will be credited once the transfer is verified.");
        assertShows("Place Order");
        submitNeft("utr2026121701");
        assertShows("This NEFT reference has already been submitted.");
    }

    private void submitNeft(String reference) {
        openWallet();
        app.tap("relativeLayoutWallet");
        app.type("recharge_amount", "250");
        app.tap("Recharge");
        app.tap("NEFT / bank transfer");
        assertShows("Transfer ₹250 to our bank account by NEFT");
        app.tap("Submit");
        assertToast("Please fill in this field");
        app.type("amount_et", reference);
        app.tap("Submit");
    }
}
