package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_category_list (the restaurant's menu categories) and update_menu_item.
 */
public class FilterModelResponse extends CommonResponse {

    @SerializedName("category_list")
    @Expose
    private List<Category> categoryList = new ArrayList<>();

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public static class Category {
        @SerializedName("category_id")
        @Expose
        private Integer categoryId;

        @SerializedName("name")
        @Expose
        private String name;

        /** An Integer, as the filter's category list holds them. */
        public Integer getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }
    }
}
