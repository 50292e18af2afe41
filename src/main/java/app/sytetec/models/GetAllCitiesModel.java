/*
 * Gson model of the sign-up lists. It does not extend CommonResponse, so it has no flag, status or
 * message fields. Both lists start empty and stay empty when their keys are absent.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_sign_up_info: the cities and business categories a vendor can register with.
 */
public class GetAllCitiesModel {

    @SerializedName("city")
    @Expose
    private List<City> city = new ArrayList<>();

    @SerializedName("category")
    @Expose
    private List<Category> category = new ArrayList<>();

    public List<City> getCity() {
        return city;
    }

    public List<Category> getCategory() {
        return category;
    }

    public static class City {
        /**
         * City and category ids are Integer, so an absent id reads null rather than 0.
         */
        @SerializedName("city_id")
        @Expose
        private Integer cityId;

        @SerializedName("city_name")
        @Expose
        private String cityName;

        public Integer getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }

    public static class Category {
        @SerializedName("category_id")
        @Expose
        private Integer categoryId;

        @SerializedName("category_name")
        @Expose
        private String categoryName;

        public Integer getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
