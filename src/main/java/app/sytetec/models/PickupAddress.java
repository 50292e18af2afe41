/*
 * Holds a pickup contact bound to snake_case JSON keys, built through one of two constructors that
 * differ only in whether a contact id is given.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickupAddress {
    @SerializedName("contact_id")
    @Expose
    public Integer contactId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("address")
    @Expose
    public String address;
    /**
     * Primitive doubles, so the coordinates are never null and default to 0.0 when not set.
     */
    @SerializedName("latitude")
    @Expose
    public double latitude;
    @SerializedName("longitude")
    @Expose
    public double longitude;
    @SerializedName("pickup_time")
    @Expose
    public String pickup_time;
    @SerializedName("street_address")
    @Expose
    public String street_address;

    /**
     * Takes street_address right after address and before the coordinates, with pickup_time last;
     * positional calls must follow this order, not the field order.
     */
    public PickupAddress(Integer contactId, String name, String phone, String address,
                         String street_address, double latitude, double longitude, String pickup_time) {
        this.contactId = contactId;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pickup_time = pickup_time;
        this.street_address = street_address;
    }

    /**
     * Leaves contactId null, so under Gson's default null handling the contact_id key is omitted
     * when this object is serialized.
     */
    public PickupAddress(String name, String phone, String address, String street_address,
                         double latitude, double longitude, String pickup_time) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pickup_time = pickup_time;
        this.street_address = street_address;
    }

}
