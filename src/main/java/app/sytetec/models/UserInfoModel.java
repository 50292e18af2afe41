/*
 * Gson model of the phone lookup answer, with the CommonResponse outcome fields. The data list
 * starts empty, so a phone with no earlier deliveries, or an answer without "data", gives an empty
 * list rather than null. Each entry holds one earlier delivery's recipient, address parts and
 * coordinates.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.CommonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of search_delivery_by_phone: the earlier deliveries to a phone number.
 */
public class UserInfoModel extends CommonResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    /**
     * One earlier delivery to the phone number. The address is split into a full address, a street
     * address, a locality and a city, each null when its key is absent.
     */
    public static class Datum {
        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("phone")
        @Expose
        private String phone;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("street_address")
        @Expose
        private String streetAddress;

        @SerializedName("locality")
        @Expose
        private String locality;

        @SerializedName("city")
        @Expose
        private String city;

        /**
         * Latitude and longitude are primitive doubles, so an absent key reads 0.0, which looks
         * the same as a real coordinate of 0.
         */
        @SerializedName("latitude")
        @Expose
        private double latitude;

        @SerializedName("longitude")
        @Expose
        private double longitude;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getStreetAddress() {
            return streetAddress;
        }

        public String getLocality() {
            return locality;
        }

        public String getCity() {
            return city;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
