/*
 * Classifies a failed request; getOrdinal gives codes 0 to 3 in declaration order.
 */
package app.sytetec.utils;

public enum ErrorType {
    NO_NET(0), CONNECTION_LOST(1), SERVER_ERROR(2), OTHER(3);
    private int ordinal;

    public int getOrdinal() {
        return ordinal;
    }

    ErrorType(int ordinal) {
        this.ordinal = ordinal;
    }
}
