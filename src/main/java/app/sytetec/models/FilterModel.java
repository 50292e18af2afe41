/*
 * Gson body holding an access token, is_active and is_veg values as strings, and a list of integer
 * category ids. The constructor stores the caller's list itself, so later edits to that list
 * change what is serialized.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterModel {

    @Expose
    @SerializedName("access_token")
    public String access_token;
    @Expose
    @SerializedName("is_active")
    public String is_active;
    @Expose
    @SerializedName("is_veg")
    public String is_veg;
    @Expose
    @SerializedName("category")
    public ArrayList<Integer> category;

    public FilterModel(String access_token, String is_active, String is_veg, ArrayList<Integer> category) {

        this.access_token = access_token;
        this.is_active = is_active;
        this.is_veg = is_veg;
        this.category = category;
    }
}
