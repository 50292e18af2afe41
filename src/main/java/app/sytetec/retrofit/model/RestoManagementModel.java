/*
 * Gson fills this model from the JSON body; item_list is its only payload beside the inherited
 * outcome fields.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_restaurant_item: the restaurant's menu items.
 */
public class RestoManagementModel extends CommonResponse {

    /**
     * Empty, not null, when the key is absent.
     */
    @SerializedName("item_list")
    @Expose
    private List<ItemList> itemList = new ArrayList<>();

    public List<ItemList> getItemList() {
        return itemList;
    }
}
