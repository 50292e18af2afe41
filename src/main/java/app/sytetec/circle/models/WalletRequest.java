/*
 * Holds the parameters of a wallet payment request, all as strings, including amount. The class
 * has no getters, so the values can only be read by reflection.
 */
package app.sytetec.circle.models;

public class WalletRequest {

    private String apiPassword;

    private String walletProvider;

    private String customerMobileNo;

    private String customerEmailId;

    private String amount;

    private String PayProMID;

    private String transRefId;

    private String Checksum;

    public WalletRequest(String apiPassword, String walletProvider, String customerMobileNo, String customerEmailId, String amount, String payProMID, String transRefId, String checksum) {
        this.apiPassword = apiPassword;
        this.walletProvider = walletProvider;
        this.customerMobileNo = customerMobileNo;
        this.customerEmailId = customerEmailId;
        this.amount = amount;
        // Assigned without this because the field name differs in case from the parameter name.
        PayProMID = payProMID;
        this.transRefId = transRefId;
        Checksum = checksum;
    }

    /**
     * The same as the first constructor but without an email, so customerEmailId stays null.
     */
    public WalletRequest(String apiPassword, String walletProvider, String customerMobileNo, String amount, String payProMID, String transRefId, String checksum) {
        this.apiPassword = apiPassword;
        this.walletProvider = walletProvider;
        this.customerMobileNo = customerMobileNo;
        this.amount = amount;
        PayProMID = payProMID;
        this.transRefId = transRefId;
        Checksum = checksum;
    }
}
