/*
 * One drop-off as Gson serializes it: recipient name and phone, address text, coordinates, cash to
 * collect, delivery time, locality, city and additional services. AddExtraDeliveryModel extends it
 * with order fields, so these keys also appear in that body.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.AdditionalService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Delivery {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("street_address")
    @Expose
    public String street_address;
    @SerializedName("latitude")
    @Expose
    public double latitude;
    @SerializedName("longitude")
    @Expose
    public double longitude;
    @SerializedName("collect_cash")
    @Expose
    public double collect_cash;
    @SerializedName("delivery_time")
    @Expose
    public String delivery_time;
    @SerializedName("locality")
    @Expose
    public String locality;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("additional_services")
    @Expose
    public List<AdditionalService> additionalServices = new ArrayList<>();

    /**
     * Arguments are stored by position, whatever the parameter names say: the first goes to name,
     * the second to phone, the third to address and the fourth to street_address.
     */
    public Delivery(String mPhoneNumber, String mPhoneNumber2, String mDeliveryAddress, String mStreetAddress, double latitude, double longitude, double caseCollected, String time, String mLocality, String mCity, List<AdditionalService> additionalServiceList) {
        this.name = mPhoneNumber;
        this.phone = mPhoneNumber2;
        this.address = mDeliveryAddress;
        this.street_address = mStreetAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.collect_cash = caseCollected;
        this.delivery_time = time;
        this.locality = mLocality;
        this.city = mCity;
        // Replaces the empty list from the field initializer with the caller's list, which is
        // shared, not copied. A null argument leaves the field null.
        this.additionalServices = additionalServiceList;
    }
}
