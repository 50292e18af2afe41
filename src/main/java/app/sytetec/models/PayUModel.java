/*
 * Maps a response with a flag, a message, two URL strings keyed surl and furl, and a nested data
 * object holding one file name.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayUModel {
	@Expose
    @SerializedName("flag")
    public Integer flag;
    @Expose
    @SerializedName("message")
    public String message;
	@Expose
	@SerializedName("surl")
	public String surl;
	@Expose
    @SerializedName("furl")
    public String furl;
	@Expose
    @SerializedName("data")
    public Data data;


 public class Data
 {
	 @Expose
	    @SerializedName("file_name")
	    public String fileName;
 }
 
}
