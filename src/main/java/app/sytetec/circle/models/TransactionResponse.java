/*
 * Gson model of a wallet transaction result. Each field maps to the JSON key in its
 * @SerializedName and is marked @Expose, so it is still included when Gson is set to skip fields
 * without that annotation. Getters and setters cover five of the seven fields; walletProvider and
 * checksum are filled during parsing but have no accessor here.
 */
package app.sytetec.circle.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionResponse {

    /**
     * Every field stays null when its key is missing from the JSON.
     */
    @SerializedName("transId")
    @Expose
    private String transId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("customerMobileNo")
    @Expose
    private String customerMobileNo;
    /**
     * Kept as the text from the reply, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("amountDebited")
    @Expose
    private String amountDebited;
    @SerializedName("walletProvider")
    @Expose
    private String walletProvider;
    /**
     * Parsed but readable only through reflection, since this class has no getter for it.
     */
    @SerializedName("checksum")
    @Expose
    private String checksum;

    /**
     * @return The transId
     */
    public String getTransId() {
        return transId;
    }

    /**
     * @param transId The transId
     */
    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The customerMobileNo
     */
    public String getCustomerMobileNo() {
        return customerMobileNo;
    }

    /**
     * @param customerMobileNo The customerMobileNo
     */
    public void setCustomerMobileNo(String customerMobileNo) {
        this.customerMobileNo = customerMobileNo;
    }

    /**
     * @return The amountDebited
     */
    public String getAmountDebited() {
        return amountDebited;
    }

    /**
     * @param amountDebited The amountDebited
     */
    public void setAmountDebited(String amountDebited) {
        this.amountDebited = amountDebited;
    }

}
