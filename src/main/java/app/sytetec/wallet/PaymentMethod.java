/*
 * Two payment methods, cash and Paytm, each with a fixed integer code.
 */
package app.sytetec.wallet;

public enum PaymentMethod {

    CASH(1),
    PAYTM(2);

    private int ordinal;

    PaymentMethod(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

}
