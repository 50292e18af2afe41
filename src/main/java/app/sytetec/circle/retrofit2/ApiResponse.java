/*
 * Generic server reply that Gson fills from the JSON keys statusCode, message and data; only the
 * message has a getter, and toString joins all three.
 */
package app.sytetec.circle.retrofit2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Api response that correspond to the server response
 */

public class ApiResponse {

    @Expose
    @SerializedName("statusCode")
    private String statusCode;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Typed Object, so Gson stores whatever JSON it finds here, such as maps for objects and lists
     * for arrays.
     */
    @Expose
    @SerializedName("data")
    private Object data;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Example: statusCode "200", message "OK" and data null give "200 OK", a line break, then
        // "null".
        return statusCode + " " + message + "\n" + data;
    }

}
