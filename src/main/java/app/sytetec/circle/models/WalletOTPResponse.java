/*
 * Gson model of the reply to a wallet OTP request. Only status and message have getters; the other
 * four fields are filled during parsing but have no accessor here.
 */
package app.sytetec.circle.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletOTPResponse {

    @SerializedName("checksum")
    @Expose
    private String checksum;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("walletProvider")
    @Expose
    private String walletProvider;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("customerMobileNo")
    @Expose
    private String customerMobileNo;
    /**
     * Stays null when the reply has no such key.
     */
    @SerializedName("customerEmailId")
    @Expose
    private String customerEmailId;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

}
