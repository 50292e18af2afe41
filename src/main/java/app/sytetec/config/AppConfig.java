/*
 * Most getters read a string resource through DodoApplication's static context on every call, so
 * that context must exist before they are used. loadSupportNumber uses the context it is given
 * instead. getServerUrl picks the address from the current mode, which starts as LIVE and changes
 * only through setConfigMode. In CUSTOM mode it returns the public customUrl field as it stands.
 */
package app.sytetec.config;

import android.content.Context;

import app.sytetec.DodoApplication;
import app.sytetec.R;

/**
 * Server addresses and client settings. The values are settings (res/values/settings.xml);
 * the mode is switched by DodoApplication.applyServerSelection.
 */
public class AppConfig {

    /**
     * Read only in CUSTOM mode, and used there without any checks.
     */
    public static String customUrl = "";
    /**
     * Starts at LIVE, so until setConfigMode is called the live address is used.
     */
    private static Environment2 configMode = Environment2.LIVE;

    private static String setting(int resId) {
        return DodoApplication.getStaticContext().getString(resId);
    }

    public static String getLiveServerUrl() {
        return setting(R.string.setting_server_url_live);
    }

    public static String getLegacyServerUrl() {
        return setting(R.string.setting_server_url_legacy);
    }

    public static String getDevServerUrl() {
        return setting(R.string.setting_server_url_dev);
    }

    public static String getDev1ServerUrl() {
        return setting(R.string.setting_server_url_dev1);
    }

    /**
     * The default address is the live one.
     */
    public static String getDefaultServerUrl() {
        return getLiveServerUrl();
    }

    public static String getServerUrl() {
        // DEV and DEV_1 map to their own settings and CUSTOM to customUrl, while LIVE falls to the
        // default branch. A null mode would throw NullPointerException at the switch.
        switch (configMode) {
            case DEV:
                return getDevServerUrl();
            case DEV_1:
                return getDev1ServerUrl();
            case CUSTOM:
                return customUrl;
            default:
                return getLiveServerUrl();
        }
    }

    public static Environment2 getConfigMode() {
        return configMode;
    }

    public static void setConfigMode(Environment2 mode) {
        configMode = mode;
    }

    public static String getCircleInUrl() {
        return setting(R.string.setting_circle_server_url);
    }

    public static String getPaymentGatewayUrl() {
        return setting(R.string.setting_payment_gateway_url);
    }

    public static String getMapsApiUrl() {
        return setting(R.string.setting_maps_api_url);
    }

    public static String getTrackingBrokerUrl() {
        return setting(R.string.setting_tracking_broker_url);
    }

    public static String getClientId() {
        return setting(R.string.setting_client_id);
    }

    public static String getClientSharedSecret() {
        return setting(R.string.setting_client_shared_secret);
    }

    public static String getDebugPassword() {
        return setting(R.string.setting_debug_password);
    }

    public static String getDownloadSource() {
        return setting(R.string.setting_download_source);
    }

    public static String getGoogleProjectId() {
        return setting(R.string.setting_google_project_id);
    }

    /**
     * Unlike the other getters, this reads through the given context, not the application's static
     * one.
     */
    public static String loadSupportNumber(Context context) {
        return context.getString(R.string.setting_support_number);
    }
}
