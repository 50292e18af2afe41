/*
 * Named payment option whose PaymentMethod code comes from the name, matched ignoring case:
 * "paytm" gives 2, "jugnoo_cash" gives 1, and any other name leaves the default 0.
 */
package app.sytetec.wallet;

public class PaymentOption {

    private String name;
    private int enabled, priority, paymentOption;


    public PaymentOption(String name, int enabled) {
        this.name = name;
        this.enabled = enabled;
        if("paytm".equalsIgnoreCase(name)){
            this.paymentOption = PaymentMethod.PAYTM.getOrdinal();
        }
        else if("jugnoo_cash".equalsIgnoreCase(name)){
            this.paymentOption = PaymentMethod.CASH.getOrdinal();
        }
        this.priority = 0;
    }


}
