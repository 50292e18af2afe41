package app.sytetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.sytetec.DodoApplication;
import app.sytetec.analytics.AnalyticsConstants;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.apis.FetchAppDataService;
import app.sytetec.config.AppConfig;
import app.sytetec.session.AccessTokenStore;
import app.sytetec.session.Sha256Util;
import app.sytetec.signupdata.WalletResponse;
import app.sytetec.wallet.PaymentOption;

import com.brivevik.CaptureUserData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the vendor login response into a WalletBalance. Along the way it stores the auth key,
 * pushes analytics, may start app monitoring and sets up Fugu. It keeps the payment-mode list from
 * its latest parse.
 */
public class VendorDataParser implements ActivityListener {

    private final String TAG = VendorDataParser.class.getSimpleName();
    private ArrayList<PaymentOption> paymentModeConfigDatas;

    /**
     * The "message" key wins over "log", and "log" wins over "error". If none is present, the
     * value cannot be read, or the response is null, the default network text is returned.
     */
    public static String getErrorMessage(JSONObject jResponse) {
        String message = "Please check your internet connection.";
        try {
            if (jResponse.has("message")) {
                message = jResponse.getString("message");
            } else if (jResponse.has("log")) {
                message = jResponse.getString("log");
            } else if (jResponse.has("error")) {
                message = jResponse.getString("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Returns true only when the flag is one of the three handled statuses. A missing or unknown
     * flag returns false.
     */
    public static boolean handleErrorFlag(Activity activity, JSONObject jResponse) {
        try {
            int flag = jResponse.getInt("flag");
            // An invalid token only dismisses the loading dialog; no alert is shown here.
            if (ResponseStatus.INVALID_ACCESS_TOKEN.getOrdinal() == flag) {
                DialogUtils.dismissLoadingDialog();
                return true;
            } else if (ResponseStatus.SHOW_ERROR_MESSAGE.getOrdinal() == flag) {
                DialogUtils.dismissLoadingDialog();
                // If this field is missing, the dialog is already dismissed but the exception path
                // returns false.
                String error = jResponse.getString("error");
                DialogUtils.showAlert(activity, "", error);
                return true;
            } else if (ResponseStatus.SHOW_MESSAGE.getOrdinal() == flag) {
                DialogUtils.dismissLoadingDialog();
                String error = jResponse.getString("message");
                DialogUtils.showAlert(activity, "", error);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            AppLogger.logInfo("e", "=" + e);
        }
        return false;
    }

    public WalletBalance parseVendorData(Context context,
                                         JSONObject jResponse,
                                         AnalyticsConstants analyticsConstants) throws Exception {

        int vendorId = AppUtils.getInt(jResponse, "vendor_id", false, false);
        int cityId = AppUtils.getInt(jResponse, "city", false, false);
        int paytmAllowed = AppUtils.getInt(jResponse, "paytm_enabled", false, false);
        int isDeleted = AppUtils.getInt(jResponse, "is_deleted", false, false);
        int deviceType = AppUtils.getInt(jResponse, "device_type", false, false);
        int vendorActivationStatus = AppUtils.getInt(jResponse, "vendor_activation_status", false, false);
        int blocked = AppUtils.getInt(jResponse, "is_blocked", false, false);
        int isDeliveryCompulsory = AppUtils.getInt(jResponse, "is_delivery_compulsory", false, false);
        int ignoreDebt = AppUtils.getInt(jResponse, "ignore_debt", false, false);
        int ignoreMinBalance = AppUtils.getInt(jResponse, "ignore_min_balance", false, false);
        int isPayuEnabled = AppUtils.getInt(jResponse, "is_payu_enabled", false, false);

        String vendorName = AppUtils.getString(jResponse, "vendor_name", false, false);
        String businessName = AppUtils.getString(jResponse, "vendor_business_name", false, false);
        String phoneNo = AppUtils.getString(jResponse, "vendor_phone_no", false, false);
        String emailId = AppUtils.getString(jResponse, "vendor_email", false, false);
        String accessToken = AppUtils.getString(jResponse, "access_token", false, false);
        String address = AppUtils.getString(jResponse, "vendor_address", false, false);
        String deviceToken = AppUtils.getString(jResponse, "device_token", false, false);
        String reason = AppUtils.getString(jResponse, "reason", false, false);
        String deviceIdentifier = AppUtils.getString(jResponse, "unique_device_id", false, false);
        String appVersion = AppUtils.getString(jResponse, "app_versioncode", false, false);
        String osVersion = AppUtils.getString(jResponse, "os_version", false, false);
        String deviceModel = AppUtils.getString(jResponse, "device", false, false);
        String termsConditions = AppUtils.getString(jResponse, "terms_text", false, false);
        String contactUsNo = AppUtils.getString(jResponse, "support_contact", false, false);

        double userDebt = AppUtils.getDouble(jResponse, "user_debt", false, false);
        double walletBalance = AppUtils.getDouble(jResponse, "wallet_balance", false, false);
        double vendorLatitude = AppUtils.getDouble(jResponse, "latitude", false, false);
        double vendorLongitude = AppUtils.getDouble(jResponse, "longitude", false, false);
        double paytmBalance = AppUtils.getDouble(jResponse, "paytm_balance", false, false);
        double amountToDisplay = AppUtils.getDouble(jResponse, "total_balance", false, false);
        double minWalletLimit = AppUtils.getDouble(jResponse, "min_required_balance", false, false);
        double cityLat = AppUtils.getDouble(jResponse, "city_lat", false, false);
        double cityLon = AppUtils.getDouble(jResponse, "city_lon", false, false);

        // A missing auth_key becomes "", and that value is what gets stored and hashed.
        String accessTokenAuth = jResponse.optString("auth_key", "");

        // The raw key is persisted. Only its hex digest is carried in the returned WalletBalance.
        AccessTokenStore.save(context, accessTokenAuth);

        // The digest of key plus client shared secret is also the access token handed to the
        // monitoring service.
        String authAccessToken = Sha256Util.sha256Hex(accessTokenAuth + AppConfig.getClientSharedSecret());
        int deliveryRadius = AppUtils.getInt(jResponse, "delivery_aerial_distance", false, false);

        // Side effect: this also replaces paymentModeConfigDatas.
        int isPaytmPaymentModeEnabled = parsePaymentModes(jResponse);

        int isHasReturnApplicable = AppUtils.getInt(jResponse, "is_has_return_applicable", false, false);
        int hasReturnAmount = AppUtils.getInt(jResponse, "has_return_amount", false, false);
        String hasReturnText = AppUtils.getString(jResponse, "has_return_text", false, false);

        int isDeliveryServiceApplicable = AppUtils.getInt(jResponse, "is_delivery_service_applicable", false, false);
        int mqttResponseTimeInseconds = AppUtils.getInt(jResponse, "mqtt_response_time_in_seconds", false, false);

        int isScheduleOrderApplicable = AppUtils.getInt(jResponse, "is_schedule_order_applicable", false, false);
        int scheduleOrderMinTimeInMinutes = AppUtils.getInt(jResponse, "schedule_order_min_time_in_minutes", false, false);
        String additionalCancelReasons = AppUtils.getString(jResponse, "additional_cancel_reasons", false, false);
        String changeLocationTextPopup = AppUtils.getString(jResponse, "change_location_text_popup", false, false);

        int isAuthPaytmEnabled = AppUtils.getInt(jResponse, "auth_paytm_enabled", false, false);

        String city = AppUtils.getString(jResponse, "reg_city_name", false, false);
        String category = AppUtils.getString(jResponse, "category_name", false, false);

        // This is the wallet balance as text, so 250.5 becomes "250.5". It is sent only with OTP
        // sign-in events.
        String amount = "";
        try {
            amount = String.valueOf(walletBalance);
        } catch (Exception ignored) {
        }

        // Both tracking helpers below catch their own exceptions, so analytics failures never
        // abort parsing.
        AnalyticsLogger.trackValue(vendorId);
        trackUserProfile(context, vendorName, vendorId, emailId, phoneNo, businessName, category, city, isAuthPaytmEnabled);
        trackReferralOtp(context, analyticsConstants, amount, city, category);

        // A monitoring failure is swallowed so the login result is still returned.
        try {
            scheduleAppMonitoring(context, authAccessToken, jResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fugu support chat setup
        try {
            String fuguUserId = AppUtils.getString(jResponse, "fugu_user_identifier", false, false);
            int fuguAppType = AppUtils.getInt(jResponse, "fugu_app_type", false, false);
            String fuguSecretKey = AppUtils.getString(jResponse, "fugu_secret_key", false, false);
            // TextUtils.isEmpty covers null too, so a null or empty business name falls back to
            // the vendor name.
            String displayName = TextUtils.isEmpty(businessName) ? vendorName : businessName;

            com.brivevik.FuguNotificationConfig.setPushToken(DodoApplication.getInstance().getDeviceToken());
            CaptureUserData userData = FuguLauncher.buildUserData(fuguUserId, displayName, emailId, phoneNo);
            // The context must be an Activity. Otherwise the ClassCastException is caught here and
            // Fugu setup is skipped without affecting the result.
            FuguLauncher.launchSupport((Activity) context, userData, fuguAppType, fuguSecretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults to "0" when the server omits the field.
        String supportPanelAppVersion = jResponse.optString("in_app_support_panel_version", "0");

        return new WalletBalance(vendorId, authAccessToken, cityId, vendorName, businessName, phoneNo, emailId, vendorActivationStatus,
                accessToken, address, paytmAllowed, walletBalance, deviceToken, blocked, reason, isDeleted, deviceType,
                deviceIdentifier, appVersion, osVersion, deviceModel, vendorLatitude, vendorLongitude, termsConditions, cityLat, cityLon, contactUsNo, isDeliveryCompulsory, minWalletLimit,
                ignoreDebt, ignoreMinBalance, isPaytmPaymentModeEnabled, isPayuEnabled, userDebt, isHasReturnApplicable, hasReturnText, hasReturnAmount,
                isDeliveryServiceApplicable, mqttResponseTimeInseconds, additionalCancelReasons, changeLocationTextPopup, isScheduleOrderApplicable, scheduleOrderMinTimeInMinutes, supportPanelAppVersion);
    }

    /**
     * Returns 1 as soon as an enabled "paytm" entry appears, and entries after it are not added to
     * the list. A missing array, or a malformed entry, yields 0.
     */
    public int parsePaymentModes(JSONObject jObj) {
        try {
            // If the array is missing, this throws before the list is reassigned, so the previous
            // list stays in place.
            JSONArray paymentModeArray = jObj.getJSONArray("payment_mode_config_data");
            paymentModeConfigDatas = new ArrayList<>();
            for (int i = 0; i < paymentModeArray.length(); i++) {
                JSONObject paymentModeObject = paymentModeArray.getJSONObject(i);

                PaymentOption paymentOption = new PaymentOption(paymentModeObject.getString("name"), paymentModeObject.getInt("enabled"));
                paymentModeConfigDatas.add(paymentOption);

                // Needs an exact, case-sensitive "paytm" and enabled equal to exactly 1.
                if (paymentModeObject.getInt("enabled") == 1 && paymentModeObject.getString("name").equals("paytm")) {
                    return 1;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Never returns null. On a missing array or a malformed entry, it returns the users parsed
     * before the failure.
     */
    public static ArrayList<WalletResponse> parseUsers(JSONObject jObj) {
        ArrayList<WalletResponse> users = new ArrayList<>();
        try {
            JSONArray jUsers = jObj.getJSONArray("users");
            WalletResponse dUser;
            JSONObject jUser;
            for (int i = 0; i < jUsers.length(); i++) {
                jUser = jUsers.getJSONObject(i);
                dUser = new WalletResponse(jUser.getInt("user_id"), jUser.getString("user_name"), jUser.getString("user_email"), jUser.getString("phone_no"), jUser.getString("date_registered"));
                users.add(dUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * With stored referrer "a=1" this gives "a=1&download_source=<source>". With no referrer it
     * gives only "download_source=<source>".
     */
    public static String getDownloadSourceParams(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(PreferenceHelper.getInstance(context).getString("sp_install_referrer_content", ""));
        if (sb.length() > 0) {
            sb.append("&");
        }
        sb.append("download_source").append("=").append(AppConfig.getDownloadSource());
        return sb.toString();
    }


    /**
     * Acts only for the email, Facebook and Google OTP sign-ins; other analytics types do nothing.
     */
    public void trackReferralOtp(Context context, AnalyticsConstants analyticsConstants, String amount, String city, String category) {
        try {
            if (analyticsConstants == AnalyticsConstants.EMAIL_OTP
                    || analyticsConstants == AnalyticsConstants.FACEBOOK_OTP
                    || analyticsConstants == AnalyticsConstants.GOOGLE_OTP) {
                String referralCode = PreferenceHelper.getInstance(context).getString("sp_referral_code", "");
                // The stored referral code is cleared so a later login does not pick it up again.
                PreferenceHelper.getInstance(context).putString("sp_referral_code", "");
                DodoApplication.getInstance().getCleverTapHelper().trackSignUp(String.valueOf(analyticsConstants), "NA", amount, city, category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Category and city are sent only when non-empty. The three messaging opt-ins are always
     * pushed as true.
     */
    private void trackUserProfile(Context context,
                                  String name,
                                  int identity,
                                  String email,
                                  String phone,
                                  String businessName,
                                  String category,
                                  String registeredCity,
                                  int walletAmount) {
        try {
            HashMap<String, Object> profileUpdate = new HashMap<>();

            profileUpdate.put("Name", name);
            profileUpdate.put("Identity", identity);
            profileUpdate.put("Email", email);
            profileUpdate.put("Phone", AppUtils.normalizePhone(phone));
            profileUpdate.put("Source", getDownloadSourceParams(context));
            profileUpdate.put("Business Name", businessName);

            if (!TextUtils.isEmpty(category)) {
                profileUpdate.put("Category", category);
            }

            if (!TextUtils.isEmpty(registeredCity)) {
                profileUpdate.put("Registered city", registeredCity);
            }

            if (!TextUtils.isEmpty(String.valueOf(walletAmount))) {
                profileUpdate.put("Wallet", walletAmount);
            }

            try {
                // Sends the numeric API level, not the release name.
                profileUpdate.put("os_version", Build.VERSION.SDK_INT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            profileUpdate.put("MSG-email", true);
            profileUpdate.put("MSG-push", true);
            profileUpdate.put("MSG-sms", true);

            DodoApplication.getInstance().getCleverTap().pushProfile(profileUpdate);

            // The last-location update runs only after the profile push succeeds, because an
            // exception skips it.
            DodoApplication.getInstance().updateLastLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts monitoring only when user_app_monitoring is exactly 1.
     */
    public void scheduleAppMonitoring(Context context, String accessToken, JSONObject jResponse) {
        try {
            boolean appMonitoringEnabled = jResponse.optInt("user_app_monitoring", 0) == 1;
            if (appMonitoringEnabled) {
                // duration is given in days
                double appMonitoringDuration = jResponse.optDouble("user_app_monitoring_duration", 1.0);
                // The duration is in days and defaults to 1.0. For example, 0.5 days gives
                // 43,200,000 ms, and fractional milliseconds are truncated.
                long appMonitoringDuration_ms = (long) (appMonitoringDuration * 24 * 3600 * 1000);
                long currentTimeMillis = System.currentTimeMillis();
                // With no stored trigger time this defaults to now, so the first run starts the
                // service at once. This method never writes the trigger time itself.
                long triggerTime = PreferenceHelper.getInstance(context).getLong("app_monitoring_trigger_time", currentTimeMillis);
                if (triggerTime <= currentTimeMillis) {
                    Intent fetchAppDataService = new Intent(context, FetchAppDataService.class);
                    fetchAppDataService.putExtra("access_token", accessToken);
                    // The extra carries the monitoring end time, which is now plus the duration.
                    fetchAppDataService.putExtra("app_monitoring_time", currentTimeMillis + appMonitoringDuration_ms);
                    // From Android 8.0 a background app must use startForegroundService, and the
                    // service then has to call startForeground.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        context.startForegroundService(fetchAppDataService);
                    else context.startService(fetchAppDataService);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
