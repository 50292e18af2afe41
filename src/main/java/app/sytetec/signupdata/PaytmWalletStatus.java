/*
 * Wallet states with fixed codes. getOrdinal returns that code, so PAYTM_WALLET_ERROR gives -1
 * while ordinal() gives 2.
 */
package app.sytetec.signupdata;

public enum  PaytmWalletStatus {
    NO_WALLET(0),
    PAYTM_WALLET_ADDED(1),
    PAYTM_WALLET_ERROR(-1);
    private int ordinal;

    PaytmWalletStatus(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal()
    {
        return ordinal;
    }
}
