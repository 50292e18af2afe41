/*
 * Gson model of the catalogue search answer, with the CommonResponse outcome fields. products
 * starts empty, so a search with no hits gives an empty list. The fields of each product are boxed
 * and read null when absent.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of search_catalogue_items: catalogue products a grocery vendor can add.
 */
public class FreshAddItemModel extends CommonResponse {

    @SerializedName("products")
    @Expose
    private List<Product> products = new ArrayList<>();

    public List<Product> getProducts() {
        return products;
    }

    /**
     * One catalogue product, identified by its sub item id.
     */
    public static class Product {
        @SerializedName("sub_item_id")
        @Expose
        private Integer subItemId;

        @SerializedName("sub_item_name")
        @Expose
        private String subItemName;

        /**
         * The unit is kept as the server's text; nothing here parses or converts it.
         */
        @SerializedName("base_unit")
        @Expose
        private String baseUnit;

        public Integer getSubItemId() {
            return subItemId;
        }

        public String getSubItemName() {
            return subItemName;
        }

        public String getBaseUnit() {
            return baseUnit;
        }
    }
}
