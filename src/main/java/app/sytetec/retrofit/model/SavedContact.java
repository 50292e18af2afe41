/*
 * Holds one contact both as Gson reads it from JSON and as the app builds it to send. The full
 * constructor sets every field at once. Setters then let code change the name, phone, addresses,
 * tag and position. contactId and type have no setters. Boxed number fields keep null apart from
 * zero, so a missing key reads as null rather than 0.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved pickup contact of the vendor (login data saved_contacts, get_contacts); the keys are
 * those insert_contacts takes. A contact id of -1 marks one kept only on the device.
 */
public class SavedContact {

    /**
     * Boxed: null when the key is absent, which is distinct from the -1 device-only marker.
     */
    @SerializedName("contact_id")
    @Expose
    private Integer contactId;

    /**
     * Like contactId, changed only through Gson or the full constructor.
     */
    @SerializedName("type")
    @Expose
    private Integer type;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("street_address")
    @Expose
    private String streetAddress;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("tag_name")
    @Expose
    private String tagName;

    /**
     * Serialized as lat and lng; null when absent, so check before unboxing into a double.
     */
    @SerializedName("lat")
    @Expose
    private Double latitude;

    @SerializedName("lng")
    @Expose
    private Double longitude;

    /**
     * No-argument constructor that Gson uses before setting the fields from the JSON keys.
     */
    public SavedContact() {
    }

    /**
     * Takes the values in field order; code building a device-only contact passes -1 as contactId.
     */
    public SavedContact(Integer contactId, Integer type, String name, String mobile, String streetAddress, String address,
                        String tagName, Double latitude, Double longitude) {
        this.contactId = contactId;
        this.type = type;
        this.name = name;
        this.mobile = mobile;
        this.streetAddress = streetAddress;
        this.address = address;
        this.tagName = tagName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Integer getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
