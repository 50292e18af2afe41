package app.sytetec.wallet;

import org.junit.Test;

import java.time.Duration;

import app.sytetec.backend.WalletModule;

/** A PayU recharge the payment page reports paid (test only): the balance and the transactions are fetched again. */
public class PaidRechargeTest extends WalletScreenTest {

    @Test
    public void paidRechargeCreditsTheWallet() {
        WalletModule.setPaymentsPaid(true);
        openWallet();
        app.tap("relativeLayoutWallet");
        app.type("recharge_amount", "250");
        app.tap("Recharge");
        app.tap("Pay online (card / net banking)");
        assertShows("Transaction Successful");
        app.tap("OK");
        app.pass(Duration.ofSeconds(4));
        openWallet();
        assertShows("₹600.00");
        app.tap("Transactions");
        assertShows("Recharge by PayU");
        assertShows("+ ₹250.00");
    }
}
