/*
 * Builds the request body for a fare estimate, which Gson serializes under the SerializedName
 * keys: access token, pickup coordinates, integer flags for loading and return trip, vehicle type
 * and a list of Delivery entries. The single constructor sets every field at once, and the getters
 * and setters let individual values change before sending.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.sytetec.models.Delivery;

import java.util.ArrayList;
import java.util.List;

public class FareEstimateModel {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("pickup_latitude")
    @Expose
    private Double pickupLatitude;
    @SerializedName("pickup_longitude")
    @Expose
    private Double pickupLongitude;
    /**
     * A primitive int, so it always serializes as a number and defaults to 0; getters and setters
     * box and unbox through Integer.
     */
    @SerializedName("is_loading")
    @Expose
    private int isLoading;
    @SerializedName("vehicle_type")
    @Expose
    private int vehicleType;
    @SerializedName("has_return")
    @Expose
    private int hasReturn;
    /**
     * The only constructor overwrites this initial list with its argument, so the initializer
     * never survives construction.
     */
    @SerializedName("deliveries")
    @Expose
    private ArrayList<Delivery> deliveries = new ArrayList<>();

    public FareEstimateModel(String accessToken, Double pickupLatitude, Double pickupLongitude, int isLoading, int vehicleType, int hasReturn, ArrayList<Delivery> deliveries) {
        this.accessToken = accessToken;
        this.pickupLatitude = pickupLatitude;
        this.pickupLongitude = pickupLongitude;
        this.isLoading = isLoading;
        this.vehicleType = vehicleType;
        this.hasReturn = hasReturn;
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // up in the request.
        this.deliveries = deliveries;

    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Double getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(Double pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public Double getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(Double pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public Integer getIsLoading() {
        return isLoading;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException; the same holds for
     * setVehicleType and setHasReturn.
     */
    public void setIsLoading(Integer isLoading) {
        this.isLoading = isLoading;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Integer getHasReturn() {
        return hasReturn;
    }

    public void setHasReturn(Integer hasReturn) {
        this.hasReturn = hasReturn;
    }

    /**
     * Returns the stored list typed as List, so changes made through it alter what gets
     * serialized.
     */
    public List<Delivery> getDeliveries() {
        return deliveries;
    }

    public void setDeliveries(ArrayList<Delivery> deliveries) {
        this.deliveries = deliveries;
    }

}
