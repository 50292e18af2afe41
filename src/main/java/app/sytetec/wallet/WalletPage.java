/*
 * Four wallet screen identifiers with fixed integer codes 0 to 3, in declaration order.
 */
package app.sytetec.wallet;

public enum WalletPage {

    WALLET(0),
    PAYTM_RECHARGE(1),
    ADD_PAYTM(2),
    ADD_PAYU_DODO(3);

    private int ordinal;

    WalletPage(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
