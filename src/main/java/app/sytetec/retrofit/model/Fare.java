/*
 * Describes the fare setup for one vehicle type as Gson fills it from JSON: city, weight type, GST
 * and base texts, loading text, a list of fare display blocks, a list of additional services and
 * optional surge parameters. Nested types mirror the JSON nesting: each FareDisplayText holds
 * DisplayText left and right pairs, and SurgeParameters holds the vendor fare factors and a
 * SurgePopup. Equality and hashing use only the vehicle type, so a Fare built from just a vehicle
 * type can look up the full entry in a collection.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Fare {

    @SerializedName("vehicle_type")
    @Expose
    private Integer vehicleType;
    @SerializedName("city")
    @Expose
    private Integer city;
    /**
     * Boxed Integer, so it is null when the key is absent and must be null-checked before
     * unboxing.
     */
    @SerializedName("is_additional_services_applicable")
    @Expose
    private Integer isAdditionalServicesApplicable;

    @SerializedName("fare_display_text")
    @Expose
    private List<FareDisplayText> fareDisplayText = new ArrayList<FareDisplayText>();


    @SerializedName("base_gst_text")
    @Expose
    private String baseGstText;

    @SerializedName("base_text_title")
    @Expose
    private String baseTextTitle;


    @SerializedName("base_text_value")
    @Expose
    private String baseTextValue;

    @SerializedName("default_loading_text")
    @Expose
    private String defaultLoadingText;

    @SerializedName("additional_services")
    @Expose
    private List<AdditionalService> additionalServices = new ArrayList<>();

    @SerializedName("surge_parameters")
    @Expose
    private SurgeParameters surgeParameters;

    @SerializedName("weight_type")
    @Expose
    private Integer weightType;

    public String getBaseGstText() {
        return baseGstText;
    }

    public void setBaseGstText(String baseGstText) {
        this.baseGstText = baseGstText;
    }

    public SurgeParameters getSurgeParameters() {
        return surgeParameters;
    }

    public void setSurgeParameters(SurgeParameters surgeParameters) {
        this.surgeParameters = surgeParameters;
    }

    public Integer getWeightType() {
        return weightType;
    }

    public void setWeightType(Integer weightType) {
        this.weightType = weightType;
    }


    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Builds a key object for equals and hashCode lookups with every other field left at its
     * default.
     */
    public Fare(Integer vehicleType){
        this.vehicleType = vehicleType;
    }

    /**
     * Lets Gson create instances so that the list initializers run.
     */
    public Fare(){}

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public Integer getIsAdditionalServicesApplicable() {
        return isAdditionalServicesApplicable;
    }

    public void setIsAdditionalServicesApplicable(Integer isAdditionalServicesApplicable) {
        this.isAdditionalServicesApplicable = isAdditionalServicesApplicable;
    }

    public List<FareDisplayText> getFareDisplayText() {
        return fareDisplayText;
    }

    public void setFareDisplayText(List<FareDisplayText> fareDisplayText) {
        this.fareDisplayText = fareDisplayText;
    }
    public String getBaseTextTitle() {
        return baseTextTitle;
    }

    public void setBaseTextTitle(String baseTextTitle) {
        this.baseTextTitle = baseTextTitle;
    }

    public String getBaseTextValue() {
        return baseTextValue;
    }

    public void setBaseTextValue(String baseTextValue) {
        this.baseTextValue = baseTextValue;
    }

    public String getdefaultLoadingText() {
        return defaultLoadingText;
    }

    /**
     * Replaces the loading text with the given value, which may be null.
     */
    public void setdefaultLoadingText(String loadable) {
        this.defaultLoadingText = loadable;
    }

    public List<AdditionalService> getAdditionalServices() {
        return additionalServices;
    }

    public void setAdditionalServices(List<AdditionalService> additionalServices) {
        this.additionalServices = additionalServices;
    }

    // Fares are equal when their vehicle types match; any failure counts as not equal
    @Override
    public boolean equals(Object obj) {
        try {
            // Unboxes both vehicle types: Fare(2) equals Fare(2) is true, while a null vehicle
            // type on either side, a null argument or a non-Fare argument throws inside the try,
            // is printed and gives false.
            return ((Fare) obj).getVehicleType().intValue() == this.getVehicleType().intValue();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same vehicle type as equals, with null mapping to 0, so equal fares share a
        // hash.
        return vehicleType == null ? 0 : vehicleType.hashCode();
    }

    /**
     * Non-static inner class, so code that creates one directly needs an enclosing Fare instance,
     * as in fare.new DisplayText().
     */
    public class DisplayText {

        @SerializedName("left")
        @Expose
        private String left;
        @SerializedName("right")
        @Expose
        private String right;

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public String getRight() {
            return right;
        }

        public void setRight(String right) {
            this.right = right;
        }

    }

    /**
     * Static nested class, so it can be created without a Fare; each block has top, middle and
     * bottom strings plus its own list of left and right pairs.
     */
    public static class FareDisplayText {

        @SerializedName("top")
        @Expose
        private String top;
        @SerializedName("middle")
        @Expose
        private String middle;
        @SerializedName("bottom")
        @Expose
        private String bottom;
        @SerializedName("display_text")
        @Expose
        private List<DisplayText> displayText = new ArrayList<DisplayText>();

        public List<DisplayText> getDisplayText() {
            return displayText;
        }

        public void setDisplayText(List<DisplayText> displayText) {
            this.displayText = displayText;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getMiddle() {
            return middle;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

    }

    /**
     * Text for the surge popup, reached through SurgeParameters.getSurgePopup; non-static, like
     * DisplayText.
     */
    public class SurgePopup {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("circle_text")
        @Expose
        private String circleText;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCircleText() {
            return circleText;
        }

        public void setCircleText(String circleText) {
            this.circleText = circleText;
        }

    }

    public class SurgeParameters {

        @SerializedName("post_surge_display_factor")
        @Expose
        private String postSurgeDisplayFactor;

        @SerializedName("vendor_fare_factor")
        @Expose
        private Double vendorFareFactor;

        @SerializedName("vendor_min_threshold_fare_factor")
        @Expose
        private Double vendorMinThresholdFareFactor;

        public Double getVendorFareFactor() {
            return vendorFareFactor;
        }

        public void setVendorFareFactor(Double vendorFareFactor) {
            this.vendorFareFactor = vendorFareFactor;
        }

        public Double getVendorMinThresholdFareFactor() {
            return vendorMinThresholdFareFactor;
        }

        public void setVendorMinThresholdFareFactor(Double vendorMinThresholdFareFactor) {
            this.vendorMinThresholdFareFactor = vendorMinThresholdFareFactor;
        }

        @SerializedName("surge_popup")
        @Expose
        private SurgePopup surgePopup;

        public String getPostSurgeDisplayFactor() {
            return postSurgeDisplayFactor;
        }

        public void setPostSurgeDisplayFactor(String postSurgeDisplayFactor) {
            this.postSurgeDisplayFactor = postSurgeDisplayFactor;
        }

        public SurgePopup getSurgePopup() {
            return surgePopup;
        }

        public void setSurgePopup(SurgePopup surgePopup) {
            this.surgePopup = surgePopup;
        }

    }
}
