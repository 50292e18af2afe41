package app.sytetec.circle.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gateway answer to a UPI collect request and to its status call: status PENDING, CONFIRMED or a
 * failure, with the gateway's transaction id.
 */
public class UpiCollectResponse {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("transId")
    private String transId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTransId() {
        return transId;
    }
}
