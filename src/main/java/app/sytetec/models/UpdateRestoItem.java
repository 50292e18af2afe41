/*
 * Carries an access token, an is_active flag, a vendor id and a list of restaurant item ids, each
 * bound to its JSON key for Gson.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateRestoItem {

@SerializedName(value="access_token")
@Expose
public String access_token;
@SerializedName(value="is_active")
@Expose
public int is_active;
@SerializedName(value="vendor_id")
@Expose
public int vendor_id;
/**
 * Holds the ids as strings, so they serialize as a JSON array of strings.
 */
@SerializedName(value="restaurant_item_id")
@Expose
public ArrayList<String> restaurant_item_id;

public UpdateRestoItem(String access_token, int is_active, int vendor_id, ArrayList<String> restaurant_item_id) {
super();
this.access_token = access_token;
this.is_active = is_active;
this.vendor_id = vendor_id;
this.restaurant_item_id = restaurant_item_id;
}

}
