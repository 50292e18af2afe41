/*
 * Plain record of one wallet transaction whose identity is its transactionNumber alone: equals
 * compares only that field and hashCode returns it, so two records with the same number count as
 * one element in hash sets and maps.
 */
package app.sytetec.wallet;

public class TransactionRecord {
    public int transactionNumber, paymentMode, status;
    public String title, description, reference;
    public double amount;


    public TransactionRecord(int transactionNumber,
                             int paymentMode,
                             String title,
                             String description,
                             String reference,
                             double amount,
                             int status,
                             int mobikwik) {
        this.transactionNumber = transactionNumber;
        this.paymentMode = paymentMode;
        this.title = title;
        this.description = description;
        this.reference = reference;
        this.amount = amount;
        this.status = status;
        this.mobikwik = mobikwik;
    }

    private int mobikwik;


    @Override
    public boolean equals(Object o) {
        // A null argument throws NullPointerException and any other type throws ClassCastException
        // inside the try; both fall through to false.
        try {
            return ((TransactionRecord) o).transactionNumber == this.transactionNumber;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transactionNumber;
    }
}
