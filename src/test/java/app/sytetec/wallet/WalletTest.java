/*
 * Opens the wallet as the restaurant merchant and checks its credit balance and the option to add
 * a Paytm wallet, then the transactions list with dated delivery-charge debits and a PayU recharge
 * credit.
 */
package app.sytetec.wallet;

import org.junit.Test;

/** The wallet's balances and its transactions list. */
public class WalletTest extends WalletScreenTest {

    @Test
    public void walletShowsBalanceAndTransactions() {
        openWallet();
        assertShows("Acme Credit");
        assertShows("₹350.00");
        assertShows("Add Paytm wallet");
        app.tap("Transactions");
        assertShows("Delivery charge (order #4012)");
        assertShows("03 May 2024, 06:40 PM");
        assertShows("- ₹120.00");
        assertShows("Delivery charge (order #4007)");
        assertShows("Recharge by PayU");
        assertShows("+ ₹500.00");
    }
}
