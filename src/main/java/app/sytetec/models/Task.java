/*
 * Bundles the deliveries and pickups of one task with a free-text order_details string, each
 * mapped to its JSON key for Gson.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This model class represent task
 */
public class Task {

    @SerializedName(value="deliveries")
    @Expose
    public ArrayList<Delivery> deliveries=new ArrayList<>();


    @SerializedName(value="pickups")
    @Expose
    public ArrayList<PickupAddress> pickups=new ArrayList<>();


    @SerializedName(value="order_details")
    @Expose
     public String order_details;

    /**
     * Replaces the empty lists created at the field declarations with the given ones, so a null
     * argument leaves that field null.
     */
    public Task(	ArrayList<Delivery> deliveries, ArrayList<PickupAddress> pickups, String order_details) {
        super();
        this.deliveries = deliveries;
        this.pickups = pickups;
        this.order_details = order_details;
    }


}
