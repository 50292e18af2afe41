package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the restaurant profile: a name and its value (e.g. "Cuisine", "North Indian").
 */
public class RestroModel {

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("value")
    @Expose
    public String value;
}
