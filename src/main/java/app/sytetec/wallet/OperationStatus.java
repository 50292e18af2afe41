/*
 * Three operation outcome states, each with a fixed integer code: INIT -1, SUCCESS 1 and FAILURE
 * 0.
 */
package app.sytetec.wallet;

public enum OperationStatus {

    INIT(-1),
    SUCCESS(1),
    FAILURE(0);

    private int ordinal;

    OperationStatus(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

}
