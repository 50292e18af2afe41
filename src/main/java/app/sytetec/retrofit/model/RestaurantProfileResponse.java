package app.sytetec.retrofit.model;

import app.sytetec.models.RestroModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of restaurant_profile: the restaurant's details and its payment details, as name and value
 * rows.
 */
public class RestaurantProfileResponse extends CommonResponse {

    @SerializedName("restaurant_info")
    @Expose
    private ArrayList<RestroModel> restaurantInfo = new ArrayList<>();

    @SerializedName("payment_info")
    @Expose
    private ArrayList<RestroModel> paymentInfo = new ArrayList<>();

    public ArrayList<RestroModel> getRestaurantInfo() {
        return restaurantInfo;
    }

    public ArrayList<RestroModel> getPaymentInfo() {
        return paymentInfo;
    }
}
