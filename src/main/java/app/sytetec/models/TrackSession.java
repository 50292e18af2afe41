/*
 * Wraps a tracking response for Gson: a flag, a message and a list of Datum points, each a
 * latitude and longitude pair.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackSession {

@SerializedName(value="data")
@Expose
public List<Datum> data = new ArrayList<Datum>();
@SerializedName(value="flag")
@Expose
public Integer flag;
@SerializedName(value="message")
@Expose
public String message;


public class Datum {

    /**
     * A boxed Double, so a point without lat or lng stays null.
     */
    @SerializedName(value="lat")
    @Expose
    public Double lat;
    @SerializedName(value="lng")
    @Expose
    public Double lng;

}

}
