/*
 * Credit and debit transaction kinds with fixed integer codes 1 and 2.
 */
package app.sytetec.wallet;

public enum TransactionType {

    CREDIT(1),
    DEBIT(2);

    private int ordinal;

    TransactionType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

}
