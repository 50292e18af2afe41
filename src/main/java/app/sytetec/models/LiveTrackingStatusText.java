/*
 * Maps a JSON object keyed by the digits 1 to 5 onto five strings; the underscore prefix is needed
 * because Java names cannot begin with a digit.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveTrackingStatusText {
	
	@Expose
	@SerializedName("1")
	public String _1;
    @Expose
    @SerializedName("2")
    public String _2;
    @Expose
    @SerializedName("3")
    public String _3;
    @Expose
    @SerializedName("4")
    public String _4;
    @Expose
    @SerializedName("5")
    public String _5;

}
