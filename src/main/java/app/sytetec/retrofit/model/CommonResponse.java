package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The outcome fields every backend answer carries: flag or status (ResponseStatus numbers; 0 when
 * absent), message and error.
 */
public class CommonResponse {

    @SerializedName("flag")
    @Expose
    private int flag;

    @SerializedName("status")
    @Expose
    public int status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("error")
    @Expose
    private String error;

    public int getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
