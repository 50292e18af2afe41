package app.sytetec.wallet;

import org.junit.Test;

import java.time.Duration;

import app.sytetec.backend.WalletModule;

/**
 * Recharges the payment pages report paid (test only): PayU credits the cash wallet (balance and transactions fetched
 * again), Paytm's add money the linked Paytm wallet (its recharge page shows the new balance).
 */
public class PaidRechargeTest extends WalletScreenTest {

    @Test
    public void paidRechargesCreditTheWallets() {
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

        app.back();
        app.tap("Add Paytm wallet");
        app.type("paytm_phone", "9876543210");
        app.tap("Send OTP");
        app.type("paytm_otp", "246810");
        app.tap("Link wallet");
        app.tap("Paytm wallet");
        app.type("recharge_amount", "100");
        app.tap("Add money");
        assertShows("Transaction Successful");
        app.tap("OK");
        assertShows("₹640.00");
    }
}
