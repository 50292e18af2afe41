/*
 * Models the JSON body of a verification response so that Gson can bind it field by field.
 * VerifyResponse holds the top-level flag and message, and its data key is bound to a nested
 * Datum, which holds the account, vendor, city, payment, menu and device settings. Datum also
 * refers to the nested Popup, Header, MenuInfo and PaymentModeConfigDatum types declared here, and
 * to types such as Fare, Vehicle and Pickup. Each field is tied to its JSON key through
 * @SerializedName, and the Java name often differs from the key, so match server fields by key.
 * Most accessors are plain reads and writes with no checks. A few turn a 0/1 integer into a
 * boolean or replace a null list.
 */
package app.sytetec.retrofit.model;

import app.sytetec.models.UserConfigModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All three fields of the top-level object are reference types. A key that is absent from the JSON
 * therefore leaves its getter returning null rather than a default value.
 */
public class VerifyResponse {

    @SerializedName("flag")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The whole nested payload comes from the single "data" object. It stays null when that key is
     * missing, so getData() can return null and callers should check it before reading any nested
     * value.
     */
    @SerializedName("data")
    @Expose
    private Datum data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Datum getData() {
        return data;
    }

    public void setData(Datum data) {
        this.data = data;
    }

    /**
     * Datum is a non-static inner class, so creating one in code needs an enclosing instance,
     * written outer.new Datum(). The same holds for Popup, Header, MenuInfo and
     * PaymentModeConfigDatum. The list fields are declared with empty ArrayLists. An explicit JSON
     * null, or a null passed to a list setter, replaces the list with null, and of the list
     * getters only getSavedContacts guards against that.
     */
    public class Datum {

        /**
         * Bound to vendor_activation_status. It is read through this class's getStatus and
         * setStatus, which are separate from the outer class's pair bound to "flag".
         */
        @SerializedName("vendor_activation_status")
        @Expose
        private Integer status;
        /**
         * city_lat and city_lon are boxed Doubles, so an absent key yields null. Unboxing either
         * into a double without a null check throws NullPointerException.
         */
        @SerializedName("city_lat")
        @Expose
        private Double cityLat;
        @SerializedName("city_lon")
        @Expose
        private Double cityLong;
        /**
         * ignore_debt and ignore_min_balance are kept as raw Integers. No boolean helper exists
         * for them, so callers compare the value themselves.
         */
        @SerializedName("ignore_debt")
        @Expose
        private Integer ignoreDebt;
        @SerializedName("ignore_min_balance")
        @Expose
        private Integer ignoreMinBalance;
        /**
         * access_token, public_access_token and auth_key are three independent keys held in three
         * fields. Setting one never changes the others.
         */
        @SerializedName("access_token")
        @Expose
        private String accessToken;
        /**
         * The JSON key is the upper-case "OTP". The field name oTP is used only inside this class,
         * and getOTP and setOTP expose it.
         */
        @SerializedName("OTP")
        @Expose
        private Integer oTP;
        @SerializedName("address")
        @Expose
        private String address;
        /**
         * auth_paytm_enabled here and is_paytm_enabled below are distinct keys with separate
         * getters, getPaytmEnabled and getIsPaytmEnabled. A response may set one without the
         * other.
         */
        @SerializedName("auth_paytm_enabled")
        @Expose
        private Integer paytmEnabled;
        /**
         * is_account_deleted and is_deleted are separate keys kept in separate fields. Reading one
         * tells nothing about the other.
         */
        @SerializedName("is_account_deleted")
        @Expose
        private Integer isAccountDeleted;
        @SerializedName("is_payu_enabled")
        @Expose
        private Integer isPayuEnabled;
        @SerializedName("is_paytm_enabled")
        @Expose
        private Integer isPaytmEnabled;
        /**
         * has_return_text, is_has_return_applicable and has_return_amount arrive as three
         * independent values. Nothing in this class links the amount or text to the applicability
         * flag.
         */
        @SerializedName("has_return_text")
        @Expose
        private String hasReturnText;
        @SerializedName("is_has_return_applicable")
        @Expose
        private Integer isHasReturnApplicable;
        @SerializedName("has_return_amount")
        @Expose
        private Integer hasReturnAmount;
        /**
         * Bound to wallet_balance and read through getDodoWallet. As a boxed Double it is null
         * when the key is absent.
         */
        @SerializedName("wallet_balance")
        @Expose
        private Double dodoWallet;
        @SerializedName("device_token")
        @Expose
        private String deviceToken;
        /**
         * Both dates are kept as the raw strings from the response, and nothing here parses them.
         */
        @SerializedName("last_login_date")
        @Expose
        private String lastLoginDate;
        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("is_blocked")
        @Expose
        private Integer isBlocked;
        /**
         * Bound to block_reason and returned by getReason. It is independent of is_blocked, so it
         * may be null even when is_blocked is set.
         */
        @SerializedName("block_reason")
        @Expose
        private String reason;
        @SerializedName("is_deleted")
        @Expose
        private Integer isDeleted;
        @SerializedName("device_type")
        @Expose
        private Integer deviceType;
        @SerializedName("unique_device_id")
        @Expose
        private String uniqueDeviceId;
        /**
         * app_versioncode is a String here, while Header stores min_appversion and max_appversion
         * as Integers. Comparing them needs an explicit conversion.
         */
        @SerializedName("app_versioncode")
        @Expose
        private String appVersioncode;
        @SerializedName("os_version")
        @Expose
        private String osVersion;
        @SerializedName("device")
        @Expose
        private String device;
        @SerializedName("user_debt")
        @Expose
        private Double userDebt;
        /**
         * latitude and longitude come from their own keys and are separate from city_lat and
         * city_lon above.
         */
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;
        @SerializedName("pickup")
        @Expose
        private Pickup pickup;
        @SerializedName("neft_banner")
        @Expose
        private String neftBanner;
        @SerializedName("vendor_address")
        @Expose
        private String vendorAddress;
        @SerializedName("vendor_id")
        @Expose
        private Integer vendorId;
        /**
         * Three city keys exist: "city" and "city_id" are both Integers in separate fields, and
         * "city_name" is a String. Each is read through its own getter.
         */
        @SerializedName("city")
        @Expose
        private Integer city;
        @SerializedName("vendor_name")
        @Expose
        private String vendorName;
        @SerializedName("vendor_business_name")
        @Expose
        private String vendorBusinessName;
        @SerializedName("gst_number")
        @Expose
        private String vendorGSTNumber;
        @SerializedName("vendor_phone_no")
        @Expose
        private String vendorPhoneNo;
        @SerializedName("vendor_email")
        @Expose
        private String vendorEmail;
        /**
         * fare and vehicle come from JSON arrays. Their getters return the stored list itself, so
         * adding to the result changes this Datum.
         */
        @SerializedName("fare")
        @Expose
        private List<Fare> fare = new ArrayList<Fare>();
        @SerializedName("vehicle")
        @Expose
        private List<Vehicle> vehicle = new ArrayList<Vehicle>();
        /**
         * Bound to cash_back_banner and read through getJcWalletBanner.
         */
        @SerializedName("cash_back_banner")
        @Expose
        private String jcWalletBanner;
        @SerializedName("is_fugu_enabled")
        @Expose
        private Integer isFuguEnabled;
        /**
         * is_schedule_order_applicable is a raw Integer flag. schedule_order_min_time_in_minutes,
         * below, holds a count of minutes as the key states.
         */
        @SerializedName("is_schedule_order_applicable")
        @Expose
        private Integer isScheduleApplicable;
        @SerializedName("schedule_order_min_time_in_minutes")
        @Expose
        private Integer scheduleOrderTimeInMinutes;
        @SerializedName("is_force_assign_enabled")
        @Expose
        private Integer isForceAssignEnabled;
        @SerializedName("force_assign_radius")
        @Expose
        private Integer forceAssignRadius;
        @SerializedName("payu_banner")
        @Expose
        private String payuBanner;
        /**
         * public_access_token is independent of access_token; see the note on accessToken.
         */
        @SerializedName("public_access_token")
        @Expose
        private String publicAccessToken;
        @SerializedName("is_fresh_enabled")
        @Expose
        private Integer isFreshEnabled;
        /**
         * city_id and city_name are separate keys from "city"; see the note on city.
         */
        @SerializedName("city_id")
        @Expose
        private Integer cityId;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        /**
         * Bound to delivery_banner and read through getHomeScreenBanner.
         */
        @SerializedName("delivery_banner")
        @Expose
        private String homeScreenBanner;
        @SerializedName("delivery_aerial_distance")
        @Expose
        private Integer deliveryAerialDistance;
        @SerializedName("is_circle_enabled")
        @Expose
        private Integer isCircleEnabled;
        @SerializedName("offerings")
        @Expose
        private Offerings offerings;
        @SerializedName("is_menu_enabled")
        @Expose
        private Integer isMenuEnabled;
        @SerializedName("is_restaurant_service_on")
        @Expose
        private Integer isRestaurantServiceOn;
        /**
         * The array under the "menu" key fills menuInfoList, and the array under "headers" fills
         * headersList.
         */
        @SerializedName("menu")
        @Expose
        private List<MenuInfo> menuInfoList = new ArrayList<MenuInfo>();
        @SerializedName("headers")
        @Expose
        private List<Header> headersList = new ArrayList<Header>();
        @SerializedName("change_location_text_popup")
        @Expose
        private String changeLocText;
        /**
         * additional_cancel_reasons is a single String, while cancel_reasons below is a list of
         * strings. Nothing here converts one into the other.
         */
        @SerializedName("additional_cancel_reasons")
        @Expose
        private String additionalCancelReasons;
        /**
         * getSavedContacts replaces a null value of this field with an empty list, so its callers
         * never see null.
         */
        @SerializedName("saved_contacts")
        @Expose
        private List<SavedContact> savedContacts = new ArrayList<SavedContact>();
        @SerializedName("cancel_reasons")
        @Expose
        private List<String> cancelReasons = new ArrayList<String>();
        @SerializedName("is_delivery_service_applicable")
        @Expose
        private Integer isDeliveryServiceApplicable;
        /**
         * Bound to mqtt_response_time_in_seconds. As a boxed Integer it is null when the key is
         * absent.
         */
        @SerializedName("mqtt_response_time_in_seconds")
        @Expose
        private Integer mqttResponseTimeInSeconds;
        @SerializedName("support_contact")
        @Expose
        private String supportContact;
        @SerializedName("terms_text")
        @Expose
        private String termsText;
        @SerializedName("is_delivery_compulsory")
        @Expose
        private Integer isDeliveryCompulsory;
        /**
         * A primitive double, so an absent min_required_balance leaves 0.0 rather than null, and
         * getMinRequiredBalance never returns null.
         */
        @SerializedName("min_required_balance")
        @Expose
        private double minRequiredBalance;
        @SerializedName("auth_key")
        @Expose
        private String authKey;
        @SerializedName("inAppSupportPanelVersion")
        @Expose
        private String inAppSupportPanelVersion;
        /**
         * Bound to the "popup" object and null when the key is absent.
         */
        @SerializedName("popup")
        @Expose
        private Popup popup;
        @SerializedName("weight_text")
        @Expose
        private List<WeightText> weightText = new ArrayList<WeightText>();
        /**
         * Bound to vendor_attributes and filled with UserConfigModel entries, the only element
         * type here imported from another package.
         */
        @SerializedName("vendor_attributes")
        @Expose
        private List<UserConfigModel> attributesList = new ArrayList<>();
        /**
         * A primitive int, so an absent max_delivery_count leaves 0. There is no setter, so it is
         * written only by deserialization or inside this class.
         */
        @SerializedName("max_delivery_count")
        @Expose
        private int maxDeliveriesCount;
        /**
         * A primitive int that reads 0 when max_allowed_deliveries is absent. Unlike
         * maxDeliveriesCount, it has a setter.
         */
        @SerializedName("max_allowed_deliveries")
        @Expose
        private int maxAllowedDeliveries;
        @SerializedName("payment_mode_config_data")
        @Expose
        private List<PaymentModeConfigDatum> paymentModeConfigData = new ArrayList<PaymentModeConfigDatum>();
        /**
         * A primitive int that reads 0 when enable_image_order is absent. getEnableImageOrder
         * turns it into a boolean.
         */
        @SerializedName("enable_image_order")
        @Expose
        private int enableImageOrder;
        /**
         * Holds the value of the JSON key disable_auto_assign. getAutoAcceptEnabled returns it
         * raw, and hasAutoAcceptPopup reduces it to a boolean. An absent key leaves 0.
         */
        @SerializedName("disable_auto_assign")
        @Expose
        private int autoAcceptEnabled;
        @SerializedName("driver_availability")
        @Expose
        private String driverAvailability;
        /**
         * A boxed Integer, so an absent show_driver_availability stays null.
         * getShowDriverAvailability handles that case.
         */
        @SerializedName("show_driver_availability")
        @Expose
        private Integer showDriverAvailability;

        /**
         * Returns 0 when max_delivery_count was absent, because the field is a primitive int.
         */
        public int getMaxDeliveriesCount() {
            return maxDeliveriesCount;
        }

        public int getMaxAllowedDeliveries() {
            return maxAllowedDeliveries;
        }

        public void setMaxAllowedDeliveries(int maxAllowedDeliveries) {
            this.maxAllowedDeliveries = maxAllowedDeliveries;
        }

        /**
         * Turns the stored int into a boolean: only 1 gives true. Any other value, such as 0 from
         * an absent key, 2 or -1, gives false. For example, setEnableImageOrder(1) followed by
         * this call yields true.
         */
        public boolean getEnableImageOrder() {
            return enableImageOrder == 1;
        }

        public void setEnableImageOrder(int enableImageOrder) {
            this.enableImageOrder = enableImageOrder;
        }

        /**
         * Returns the raw stored value of disable_auto_assign, not a boolean. Use
         * hasAutoAcceptPopup for the 1-means-true reading.
         */
        public int getAutoAcceptEnabled() {
            return autoAcceptEnabled;
        }

        public void setAutoAcceptEnabled(int autoAcceptEnabled) {
            this.autoAcceptEnabled = autoAcceptEnabled;
        }

        /**
         * True only when the stored disable_auto_assign value is exactly 1. A response with
         * disable_auto_assign set to 0, or without the key, gives false.
         */
        public boolean hasAutoAcceptPopup() {
            return autoAcceptEnabled == 1;
        }

        public String getDriverAvailability() {
            return driverAvailability;
        }

        public void setDriverAvailability(String driverAvailability) {
            this.driverAvailability = driverAvailability;
        }

        /**
         * Only exactly 1 gives true. A missing "show_driver_availability" leaves the Integer field
         * null, which also gives false. This differs from getEnableImageOrder, whose int field
         * reads 0 when its key is absent.
         */
        public boolean getShowDriverAvailability() {
            return showDriverAvailability != null && showDriverAvailability == 1;
        }

        /**
         * Takes a primitive int that is boxed on assignment. After any call the field is non-null,
         * and getShowDriverAvailability depends only on whether the value is 1.
         */
        public void setShowDriverAvailability(int showDriverAvailability) {
            this.showDriverAvailability = showDriverAvailability;
        }

        public String getNeftBanner() {
            return neftBanner;
        }

        public void setNeftBanner(String neftBanner) {
            this.neftBanner = neftBanner;
        }


        public String getHomeScreenBanner() {
            return homeScreenBanner;
        }

        public void setHomeScreenBanner(String homeScreenBanner) {
            this.homeScreenBanner = homeScreenBanner;
        }

        public String getJcWalletBanner() {
            return jcWalletBanner;
        }

        public void setJcWalletBanner(String jcWalletBanner) {
            this.jcWalletBanner = jcWalletBanner;
        }

        public String getPayuBanner() {
            return payuBanner;
        }

        public void setPayuBanner(String payuBanner) {
            this.payuBanner = payuBanner;
        }

        /**
         * Returns the boxed flag unchanged. An expression such as getIsFuguEnabled() == 1 unboxes
         * it and throws NullPointerException when is_fugu_enabled was absent. The same holds for
         * every Integer flag getter in Datum.
         */
        public Integer getIsFuguEnabled() {
            return isFuguEnabled;
        }

        public void setIsFuguEnabled(Integer isFuguEnabled) {
            this.isFuguEnabled = isFuguEnabled;
        }

        /**
         * Returns force_assign_radius as received. It is paired with getIsForceAssignEnabled, but
         * nothing here checks one against the other.
         */
        public Integer getForceAssignRadius() {
            return forceAssignRadius;
        }

        public void setForceAssignRadius(Integer forceAssignRadius) {
            this.forceAssignRadius = forceAssignRadius;
        }

        public Integer getIsForceAssignEnabled() {
            return isForceAssignEnabled;
        }

        public void setIsForceAssignEnabled(Integer isForceAssignEnabled) {
            this.isForceAssignEnabled = isForceAssignEnabled;
        }

        public String getPublicAccessToken() {
            return publicAccessToken;
        }

        public void setPublicAccessToken(String publicAccessToken) {
            this.publicAccessToken = publicAccessToken;
        }

        public Integer getIsFreshEnabled() {
            return isFreshEnabled;
        }

        public void setIsFreshEnabled(Integer isFreshEnabled) {
            this.isFreshEnabled = isFreshEnabled;
        }

        public Integer getDeliveryAerialDistance() {
            return deliveryAerialDistance;
        }

        public void setDeliveryAerialDistance(Integer deliveryAerialDistance) {
            this.deliveryAerialDistance = deliveryAerialDistance;
        }

        public Integer getIsCircleEnabled() {
            return isCircleEnabled;
        }

        public void setIsCircleEnabled(Integer isCircleEnabled) {
            this.isCircleEnabled = isCircleEnabled;
        }

        public Offerings getOfferings() {
            return offerings;
        }

        public void setOfferings(Offerings offerings) {
            this.offerings = offerings;
        }

        public Integer getIsMenuEnabled() {
            return isMenuEnabled;
        }

        public void setIsMenuEnabled(Integer isMenuEnabled) {
            this.isMenuEnabled = isMenuEnabled;
        }

        public Integer getIsRestaurantServiceOn() {
            return isRestaurantServiceOn;
        }

        public void setIsRestaurantServiceOn(Integer isRestaurantServiceOn) {
            this.isRestaurantServiceOn = isRestaurantServiceOn;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public Integer getCityId() {
            return cityId;
        }

        public void setCityId(Integer cityId) {
            this.cityId = cityId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the result show up
         * in this Datum. It can return null after setMenuInfoList(null).
         */
        public List<MenuInfo> getMenuInfoList() {
            return menuInfoList;
        }

        /**
         * Stores the caller's list reference directly. Later changes to that list by the caller
         * are therefore visible here.
         */
        public void setMenuInfoList(List<MenuInfo> menuInfoList) {
            this.menuInfoList = menuInfoList;
        }

        public List<Header> getHeadersList() {
            return headersList;
        }

        public void setHeadersList(List<Header> headersList) {
            this.headersList = headersList;
        }

        public Integer getIsScheduleApplicable() {
            return isScheduleApplicable;
        }

        public void setIsScheduleApplicable(Integer isScheduleApplicable) {
            this.isScheduleApplicable = isScheduleApplicable;
        }

        public Integer getScheduleOrderTimeInMinutes() {
            return scheduleOrderTimeInMinutes;
        }

        public void setScheduleOrderTimeInMinutes(Integer scheduleOrderTimeInMinutes) {
            this.scheduleOrderTimeInMinutes = scheduleOrderTimeInMinutes;
        }

        public String getChangeLocText() {
            return changeLocText;
        }

        public void setChangeLocText(String changeLocText) {
            this.changeLocText = changeLocText;
        }

        public String getAdditionalCancelReasons() {
            return additionalCancelReasons;
        }

        public void setAdditionalCancelReasons(String additionalCancelReasons) {
            this.additionalCancelReasons = additionalCancelReasons;
        }

        /**
         * Replaces a null list with a new empty ArrayList and stores it before returning. This
         * getter therefore never returns null, and later calls return that same list. Null arises
         * after setSavedContacts(null) or a JSON null for saved_contacts.
         */
        public List<SavedContact> getSavedContacts() {
            if (savedContacts == null) {
                savedContacts = new ArrayList<>();
            }
            return savedContacts;
        }

        /**
         * Stores the given reference as is, including null. The next getSavedContacts call
         * replaces a null with an empty list.
         */
        public void setSavedContacts(List<SavedContact> savedContacts) {
            this.savedContacts = savedContacts;
        }

        /**
         * Unlike getSavedContacts, returns the field without a null check. It can therefore be
         * null after setCancelReasons(null).
         */
        public List<String> getCancelReasons() {
            return cancelReasons;
        }

        public void setCancelReasons(List<String> cancelReasons) {
            this.cancelReasons = cancelReasons;
        }

        public Integer getIsDeliveryServiceApplicable() {
            return isDeliveryServiceApplicable;
        }

        public void setIsDeliveryServiceApplicable(Integer isDeliveryServiceApplicable) {
            this.isDeliveryServiceApplicable = isDeliveryServiceApplicable;
        }

        public Integer getMqttResponseTimeInSeconds() {
            return mqttResponseTimeInSeconds;
        }

        public void setMqttResponseTimeInSeconds(Integer mqttResponseTimeInSeconds) {
            this.mqttResponseTimeInSeconds = mqttResponseTimeInSeconds;
        }

        public String getHasReturnText() {
            return hasReturnText;
        }

        public void setHasReturnText(String hasReturnText) {
            this.hasReturnText = hasReturnText;
        }

        public Integer getIsHasReturnApplicable() {
            return isHasReturnApplicable;
        }

        public void setIsHasReturnApplicable(Integer isHasReturnApplicable) {
            this.isHasReturnApplicable = isHasReturnApplicable;
        }

        public Integer getHasReturnAmount() {
            return hasReturnAmount;
        }

        public void setHasReturnAmount(Integer hasReturnAmount) {
            this.hasReturnAmount = hasReturnAmount;
        }

        public String getAuthKey() {
            return authKey;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }

        public String getTermsText() {
            return termsText;
        }

        public void setTermsText(String termsText) {
            this.termsText = termsText;
        }

        public Integer getIsDeliveryCompulsory() {
            return isDeliveryCompulsory;
        }

        public void setIsDeliveryCompulsory(Integer isDeliveryCompulsory) {
            this.isDeliveryCompulsory = isDeliveryCompulsory;
        }

        /**
         * Returns a primitive, so callers need no null check. An absent key reads as 0.0.
         */
        public double getMinRequiredBalance() {
            return minRequiredBalance;
        }

        public void setMinRequiredBalance(double minRequiredBalance) {
            this.minRequiredBalance = minRequiredBalance;
        }

        public Integer getIsAccountDeleted() {
            return isAccountDeleted;
        }

        public void setIsAccountDeleted(Integer isAccountDeleted) {
            this.isAccountDeleted = isAccountDeleted;
        }

        public String getVendorAddress() {
            return vendorAddress;
        }

        public void setVendorAddress(String vendorAddress) {
            this.vendorAddress = vendorAddress;
        }

        public Integer getVendorId() {
            return vendorId;
        }

        public void setVendorId(Integer vendorId) {
            this.vendorId = vendorId;
        }

        public Integer getCity() {
            return city;
        }

        public void setCity(Integer city) {
            this.city = city;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public String getVendorBusinessName() {
            return vendorBusinessName;
        }

        public void setVendorBusinessName(String vendorBusinessName) {
            this.vendorBusinessName = vendorBusinessName;
        }

        public String getVendorGSTNumber() {
            return vendorGSTNumber;
        }

        public void setVendorGSTNumber(String vendorGSTNumber) {
            this.vendorGSTNumber = vendorGSTNumber;
        }

        public String getVendorPhoneNo() {
            return vendorPhoneNo;
        }

        public void setVendorPhoneNo(String vendorPhoneNo) {
            this.vendorPhoneNo = vendorPhoneNo;
        }

        public String getVendorEmail() {
            return vendorEmail;
        }

        public void setVendorEmail(String vendorEmail) {
            this.vendorEmail = vendorEmail;
        }

        public String getInAppSupportPanelVersion() {
            return inAppSupportPanelVersion;
        }

        public void setInAppSupportPanelVersion(String inAppSupportPanelVersion) {
            this.inAppSupportPanelVersion = inAppSupportPanelVersion;
        }

        /**
         * Reads vendor_activation_status, not the outer response's flag.
         */
        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        /**
         * Returns the boxed value of the upper-case "OTP" key, which is null when absent.
         */
        public Integer getOTP() {
            return oTP;
        }

        /**
         * The parameter named OTP is assigned to the field oTP. Both names refer to the same
         * value.
         */
        public void setOTP(Integer OTP) {
            this.oTP = OTP;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Reads auth_paytm_enabled. getIsPaytmEnabled reads the separate is_paytm_enabled key.
         */
        public Integer getPaytmEnabled() {
            return paytmEnabled;
        }

        public void setPaytmEnabled(Integer paytmEnabled) {
            this.paytmEnabled = paytmEnabled;
        }

        public Integer getIsPayuEnabled() {
            return isPayuEnabled;
        }

        public void setIsPayuEnabled(Integer isPayuEnabled) {
            this.isPayuEnabled = isPayuEnabled;
        }

        public Integer getIsPaytmEnabled() {
            return isPaytmEnabled;
        }

        public void setIsPaytmEnabled(Integer isPaytmEnabled) {
            this.isPaytmEnabled = isPaytmEnabled;
        }

        /**
         * Returns the wallet_balance value, which is null when the key was absent.
         */
        public Double getDodoWallet() {
            return dodoWallet;
        }

        public void setDodoWallet(Double dodoWallet) {
            this.dodoWallet = dodoWallet;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public void setLastLoginDate(String lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public Integer getIsBlocked() {
            return isBlocked;
        }

        public void setIsBlocked(Integer isBlocked) {
            this.isBlocked = isBlocked;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public Integer getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(Integer isDeleted) {
            this.isDeleted = isDeleted;
        }

        public Integer getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(Integer deviceType) {
            this.deviceType = deviceType;
        }

        public String getUniqueDeviceId() {
            return uniqueDeviceId;
        }

        public void setUniqueDeviceId(String uniqueDeviceId) {
            this.uniqueDeviceId = uniqueDeviceId;
        }


        public String getAppVersioncode() {
            return appVersioncode;
        }

        public void setAppVersioncode(String appVersioncode) {
            this.appVersioncode = appVersioncode;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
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

        public Pickup getPickup() {
            return pickup;
        }

        public void setPickup(Pickup pickup) {
            this.pickup = pickup;
        }

        public String getSupportContact() {
            return supportContact;
        }

        public void setSupportContact(String supportContact) {
            this.supportContact = supportContact;
        }

        /**
         * getCityLat and getCityLong return boxed values that may be null. Check them before using
         * them as a coordinate pair.
         */
        public Double getCityLat() {
            return cityLat;
        }

        public void setCityLat(Double cityLat) {
            this.cityLat = cityLat;
        }

        public Double getCityLong() {
            return cityLong;
        }

        public void setCityLong(Double cityLong) {
            this.cityLong = cityLong;
        }

        public Integer getIgnoreDebt() {
            return ignoreDebt;
        }

        public void setIgnoreDebt(Integer ignoreDebt) {
            this.ignoreDebt = ignoreDebt;
        }

        public Integer getIgnoreMinBalance() {
            return ignoreMinBalance;
        }

        public void setIgnoreMinBalance(Integer ignoreMinBalance) {
            this.ignoreMinBalance = ignoreMinBalance;
        }

        public Popup getPopup() {
            return popup;
        }

        public void setPopup(Popup popup) {
            this.popup = popup;
        }

        public List<WeightText> getWeightText() {
            return weightText;
        }

        public void setWeightText(List<WeightText> weightText) {
            this.weightText = weightText;
        }


        /**
         * Returns the stored UserConfigModel list itself. It can be null after
         * setAttributesList(null).
         */
        public List<UserConfigModel> getAttributesList() {
            return attributesList;
        }

        public void setAttributesList(List<UserConfigModel> attributesList) {
            this.attributesList = attributesList;
        }

        /**
         * Returns the stored fare list itself. It can be null after setFare(null) or a JSON null
         * for fare.
         */
        public List<Fare> getFare() {
            return fare;
        }

        public void setFare(List<Fare> fare) {
            this.fare = fare;
        }

        /**
         * Returns the stored vehicle list itself. It can be null after setVehicle(null) or a JSON
         * null for vehicle.
         */
        public List<Vehicle> getVehicle() {
            return vehicle;
        }

        public void setVehicle(List<Vehicle> vehicle) {
            this.vehicle = vehicle;
        }
    }


    /**
     * Bound from the "popup" object. All three fields are boxed or String, so each may be null
     * when its key is absent.
     */
    public class Popup {

        @SerializedName("deepindex")
        @Expose
        private Integer deepindex;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("message")
        @Expose
        private String message;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Integer getDeepindex() {
            return deepindex;
        }

        public void setDeepindex(Integer deepindex) {
            this.deepindex = deepindex;
        }
    }

    /**
     * Each entry comes from the "headers" array. Every field is boxed, including is_new, which
     * MenuInfo stores as a primitive int. A Header without is_new therefore yields null where a
     * MenuInfo yields 0.
     */
    public class Header {

        @SerializedName("is_menu")
        @Expose
        private Integer isMenu;
        @SerializedName("value")
        @Expose
        private Integer value;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("is_new")
        @Expose
        private Integer isNew;

        /**
         * Nothing in this class compares min_appversion and max_appversion with each other or with
         * a running version. Either may be null when its key is absent.
         */
        @SerializedName("min_appversion")
        @Expose
        private Integer minAppversion;

        @SerializedName("max_appversion")
        @Expose
        private Integer maxAppversion;

        public Integer getIsMenu() {
            return isMenu;
        }

        public void setIsMenu(Integer isMenu) {
            this.isMenu = isMenu;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getIsNew() {
            return isNew;
        }

        public void setIsNew(Integer isNew) {
            this.isNew = isNew;
        }

        public Integer getMinAppversion() {
            return minAppversion;
        }

        public void setMinAppversion(Integer minAppversion) {
            this.minAppversion = minAppversion;
        }

        public Integer getMaxAppversion() {
            return maxAppversion;
        }

        public void setMaxAppversion(Integer maxAppversion) {
            this.maxAppversion = maxAppversion;
        }
    }

    /**
     * Each entry comes from the "menu" array. The three icon fields are separate keys, so one may
     * be present while another is null.
     */
    public class MenuInfo {

        /**
         * A raw Integer flag, null when is_token_required is absent.
         */
        @SerializedName("is_token_required")
        @Expose
        private Integer isTokenRequired;
        @SerializedName("header_value")
        @Expose
        private Integer headerValue;
        @SerializedName("tag")
        @Expose
        private String tag;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * A primitive int, so an absent is_new reads 0 here but null in Header.
         */
        @SerializedName("is_new")
        @Expose
        private int isNew;
        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("icon_highlighted")
        @Expose
        private String iconHighlighted;
        @SerializedName("icon_normal")
        @Expose
        private String iconNormal;
        @SerializedName("url")
        @Expose
        private String url;

        public Integer getIsTokenRequired() {
            return isTokenRequired;
        }

        public void setIsTokenRequired(Integer isTokenRequired) {
            this.isTokenRequired = isTokenRequired;
        }

        public Integer getHeaderValue() {
            return headerValue;
        }

        public void setHeaderValue(Integer headerValue) {
            this.headerValue = headerValue;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns 0 rather than null when is_new was absent, because the field is primitive.
         */
        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconHighlighted() {
            return iconHighlighted;
        }

        public void setIconHighlighted(String iconHighlighted) {
            this.iconHighlighted = iconHighlighted;
        }

        public String getIconNormal() {
            return iconNormal;
        }

        public void setIconNormal(String iconNormal) {
            this.iconNormal = iconNormal;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Holds one entry of the payment_mode_config_data array, a name paired with an enabled flag.
     */
    public class PaymentModeConfigDatum {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("enabled")
        @Expose
        private Integer enabled;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the flag unchanged, with no conversion to boolean. Comparing it with == 1 throws
         * NullPointerException when "enabled" was absent.
         */
        public Integer getEnabled() {
            return enabled;
        }

        public void setEnabled(Integer enabled) {
            this.enabled = enabled;
        }

    }

}
