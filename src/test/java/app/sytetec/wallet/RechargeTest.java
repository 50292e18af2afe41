package app.sytetec.wallet;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/**
 * A PayU recharge of the cash wallet (an empty and a zero amount refused) ends unpaid on the payment page. The
 * grocery merchant has no wallet.json entry: its wallet starts from the balance its sign-in gives.
 */
public class RechargeTest extends WalletScreenTest {

    @Test
    public void payuRechargeChecksTheAmountAndEndsUnpaid() {
        app = AppDriver.launch();
        signIn("store@greenbasket.test", "basket123");
        openWallet();
        app.tap("relativeLayoutWallet");
        app.tap("Recharge");
        assertToast("Please enter an amount");
        app.type("recharge_amount", "0");
        app.tap("Recharge");
        assertToast("The amount must be more than zero");
        app.type("recharge_amount", "250");
        app.tap("Recharge");
        app.tap("Pay online (card / net banking)");
        assertShows("Transaction failed");
        app.tap("OK");
        app.back();
        app.back();
        assertShows("₹500.00");
    }
}
