/*
 * Gson response shape holding a status code, a message and a nested Data object whose only field
 * is a file name.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPaytmBalance {
    @Expose
    @SerializedName("status")
    public Integer status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public Data data;

    public class Data {
        @Expose
        @SerializedName("file_name")
        public String fileName;
    }
}
