package app.sytetec.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

/**
 * latitude and longitude are primitive doubles, so they read 0.0 when unset rather than null.
 */
public class PickupAddress {
    @c_2(a = "contact_id")
    @a_2
    public Integer contactId;
    @c_2(a = "name")
    @a_2
    public String name;
    @c_2(a = "phone")
    @a_2
    public String phone;
    @c_2(a = "address")
    @a_2
    public String address;
    @c_2(a = "latitude")
    @a_2
    public double latitude;
    @c_2(a = "longitude")
    @a_2
    public double longitude;
    @c_2(a = "pickup_time")
    @a_2
    public String pickup_time;
    @c_2(a = "street_address")
    @a_2
    public String street_address;

    /**
     * street_address comes before latitude in the parameters, even though the fields declare it
     * last.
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
     * This overload leaves contactId null; use it only where no saved contact id exists.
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
