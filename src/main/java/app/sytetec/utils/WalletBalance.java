/*
 * Holds the vendor's session values, filled in one long positional constructor. Most fields are
 * public and can be changed in place. The tokens, balances, debt, payment flags and panel version
 * are private, and several of these are final. Several getter pairs read the same field under
 * different names, and the two color getters map a balance's sign to a color resource.
 */
package app.sytetec.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import app.sytetec.R;

/**
 * The logged-in vendor, as VendorDataParser reads it from the login "data" object; held in
 * AppSession.currentSession. Names and balances are public because the profile and wallet screens
 * update them in place.
 */
public class WalletBalance {

    public int vendorId;
    /** The vendor id as text, as the campaign and menu calls send it. */
    public String id;
    public String vendorName, businessName, phoneNumber, email;
    public String accessToken;
    /**
     * authToken is set only by the constructor and is read only through getAuthToken.
     */
    private final String authToken;
    public int cityId, vendorActivationStatus, blocked, isDeleted, deviceType;
    public String address, deviceToken, reason, deviceIdentifier, appVersion, osVersion, deviceModel, termsConditions, contactUsNo;
    public double vendorLatitude, vendorLongitude, cityLat, cityLon;
    public int isDeliveryCompulsory, ignoreDebt, ignoreMinBalance;
    /** paytm_enabled: 1 when the vendor's Paytm wallet is linked. */
    public int dodoPaytmEnabled;
    /**
     * These flags are fixed at construction and have no setters.
     */
    private final int paytmPaymentModeEnabled, payuEnabled;
    /**
     * The constructor never sets paytmBalance, so it stays 0.0 until setPaytmBalance runs.
     */
    private double walletBalance, paytmBalance, userDebt;
    private final double minimumBalance;
    public int isHasReturnApplicable, hasReturnAmount, isDeliveryServiceApplicable;
    public String hasReturnText, additionalCancelReasons;
    /** Seconds between live-tracking checks (mqtt_response_time_in_seconds). */
    public int trackingInterval;
    public String changeLocationText;
    public int isScheduleOrderApplicable, scheduleOrderMinTimeInMinutes;
    private final String panelVersion;

    /**
     * Every argument is positional, and many neighbouring parameters share a type, so swapping two
     * of them still compiles. Several parameters are stored under other names, for example
     * paytmAllowed in dodoPaytmEnabled and minWalletLimit in minimumBalance.
     */
    public WalletBalance(int vendorId, String authAccessToken, int cityId, String vendorName, String businessName,
                         String phoneNo, String emailId, int vendorActivationStatus, String accessToken, String address,
                         int paytmAllowed, double walletBalance, String deviceToken, int blocked, String reason, int isDeleted,
                         int deviceType, String deviceIdentifier, String appVersion, String osVersion, String deviceModel,
                         double vendorLatitude, double vendorLongitude, String termsConditions, double cityLat, double cityLon,
                         String contactUsNo, int isDeliveryCompulsory, double minWalletLimit, int ignoreDebt, int ignoreMinBalance,
                         int isPaytmPaymentModeEnabled, int isPayuEnabled, double userDebt, int isHasReturnApplicable,
                         String hasReturnText, int hasReturnAmount, int isDeliveryServiceApplicable, int mqttResponseTimeInseconds,
                         String additionalCancelReasons, String changeLocationTextPopup, int isScheduleOrderApplicable,
                         int scheduleOrderMinTimeInMinutes, String supportPanelAppVersion) {
        this.vendorId = vendorId;
        // id is derived once from vendorId, so 42 gives "42". Later changes to the public vendorId
        // do not update id, so the two must be changed together.
        this.id = String.valueOf(vendorId);
        this.authToken = authAccessToken;
        this.cityId = cityId;
        this.vendorName = vendorName;
        this.businessName = businessName;
        this.phoneNumber = phoneNo;
        this.email = emailId;
        this.vendorActivationStatus = vendorActivationStatus;
        this.accessToken = accessToken;
        this.address = address;
        // getPaytmStatus reads this field, while getPaytmEnabled reads paytmPaymentModeEnabled, so
        // the two can differ.
        this.dodoPaytmEnabled = paytmAllowed;
        this.walletBalance = walletBalance;
        this.deviceToken = deviceToken;
        this.blocked = blocked;
        this.reason = reason;
        this.isDeleted = isDeleted;
        this.deviceType = deviceType;
        this.deviceIdentifier = deviceIdentifier;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.vendorLatitude = vendorLatitude;
        this.vendorLongitude = vendorLongitude;
        this.termsConditions = termsConditions;
        this.cityLat = cityLat;
        this.cityLon = cityLon;
        this.contactUsNo = contactUsNo;
        this.isDeliveryCompulsory = isDeliveryCompulsory;
        this.minimumBalance = minWalletLimit;
        this.ignoreDebt = ignoreDebt;
        this.ignoreMinBalance = ignoreMinBalance;
        this.paytmPaymentModeEnabled = isPaytmPaymentModeEnabled;
        this.payuEnabled = isPayuEnabled;
        this.userDebt = userDebt;
        this.isHasReturnApplicable = isHasReturnApplicable;
        this.hasReturnText = hasReturnText;
        this.hasReturnAmount = hasReturnAmount;
        this.isDeliveryServiceApplicable = isDeliveryServiceApplicable;
        // mqttResponseTimeInseconds is stored as trackingInterval.
        this.trackingInterval = mqttResponseTimeInseconds;
        this.additionalCancelReasons = additionalCancelReasons;
        this.changeLocationText = changeLocationTextPopup;
        this.isScheduleOrderApplicable = isScheduleOrderApplicable;
        this.scheduleOrderMinTimeInMinutes = scheduleOrderMinTimeInMinutes;
        // getPanelVersion and getInAppSupportPanelVersion both return this value.
        this.panelVersion = supportPanelAppVersion;
    }

    /** The access_token most vendor calls send. */
    public String getAccessToken() {
        return accessToken;
    }

    /** The hashed auth key, the token of the point-of-sale and campaign calls. */
    public String getAuthToken() {
        return authToken;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    /**
     * getWalletBalance, getCashBalance and getCashBalanceColor all read this field, so setting it
     * changes all three.
     */
    public void setWalletBalance(double walletBalance) {
        this.walletBalance = walletBalance;
    }

    /** The cash wallet is the app wallet. */
    public double getCashBalance() {
        return walletBalance;
    }

    public double getPaytmBalance() {
        return paytmBalance;
    }

    public void setPaytmBalance(double paytmBalance) {
        this.paytmBalance = paytmBalance;
    }

    /**
     * This returns userDebt, which setUserDebt updates.
     */
    public double getOutstandingAmount() {
        return userDebt;
    }

    public void setUserDebt(double userDebt) {
        this.userDebt = userDebt;
    }

    public double getMinimumBalance() {
        return minimumBalance;
    }

    /** 1 when "paytm" is an enabled payment mode (payment_mode_config_data). */
    public int getPaytmEnabled() {
        return paytmPaymentModeEnabled;
    }

    /** Whether the Paytm recharge button is offered: the same payment-mode flag. */
    public int getNeftFlag() {
        // This reads the same field as getPaytmEnabled, so the two always agree.
        return paytmPaymentModeEnabled;
    }

    public int getPaytmStatus() {
        return dodoPaytmEnabled;
    }

    public int getPayuEnabled() {
        return payuEnabled;
    }

    /** Cash (PayU) recharge is offered when PayU is enabled. */
    public int getCashRechargeEnabled() {
        // This returns the same field as getPayuEnabled.
        return payuEnabled;
    }

    public String getPanelVersion() {
        return panelVersion;
    }

    public String getInAppSupportPanelVersion() {
        return panelVersion;
    }

    /**
     * The color reflects the balance at call time, so it must be read again after
     * setWalletBalance.
     */
    public int getCashBalanceColor(Context context) {
        return balanceColor(context, walletBalance);
    }

    public int getPaytmBalanceColor(Context context) {
        return balanceColor(context, paytmBalance);
    }

    private static int balanceColor(Context context, double balance) {
        // Only a negative balance is red: -0.5 gives red, while 0 and any positive balance give
        // green.
        return ContextCompat.getColor(context, balance < 0 ? R.color.red : R.color.green);
    }
}
