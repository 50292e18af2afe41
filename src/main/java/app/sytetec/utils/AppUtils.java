package app.sytetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.sytetec.R;
import app.sytetec.models.AppPackage;

/**
 * Static helpers shared by the screens: input checks, formats, keyboard, snackbars, device facts.
 */
public final class AppUtils {

    /** Display form used with formatWithPattern for order times. */
    public static final SimpleDateFormat dateTimeDisplayFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);

    private static final String GSTIN_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** Server forms of dates and times, tried in this order; the first with a 'Z' is UTC. */
    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    private AppUtils() {
    }

    /** The two buttons of the dialogs DialogUtils shows: primary (retry, ok) and secondary. */
    public interface ViewClickListener {
        void onPrimaryClick(View view);

        void onSecondaryClick(View view);
    }

    public static String valueOrFallback(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    // ---- input checks

    /** True for text made of digits only; false for null and for "". */
    public static boolean isDigitsOnly(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** The amount in the text; NaN for text that is no number, such as "" or ".". */
    public static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The ten-digit national number: spaces and dashes dropped, a +91, 91 or 0 prefix removed. */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[\\s-]", "");
        if (digits.startsWith("+91")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("91") && digits.length() == 12) {
            digits = digits.substring(2);
        } else if (digits.startsWith("0") && digits.length() == 11) {
            digits = digits.substring(1);
        }
        return digits;
    }

    public static String last10Digits(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** Exactly ten digits. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\d{10}");
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(normalizePhone(phone));
    }

    /** Ten digits starting with 6, 7, 8 or 9. */
    public static boolean isValidIndianMobile(String phone) {
        return phone != null && phone.matches("[6-9]\\d{9}");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean containsLetter(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.isLetter(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A GSTIN is 15 characters: state code (2 digits), PAN (5 letters, 4 digits, 1 letter), entity
     * number, 'Z', and a check character computed from the first 14 (base-36, weights 1 and 2).
     */
    public static boolean isValidGstin(String gstin) {
        if (gstin == null) {
            return false;
        }
        String value = gstin.trim().toUpperCase(Locale.ENGLISH);
        if (!value.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int product = GSTIN_CHARS.indexOf(value.charAt(i)) * (i % 2 == 0 ? 1 : 2);
            sum += product / 36 + product % 36;
        }
        return value.charAt(14) == GSTIN_CHARS.charAt((36 - sum % 36) % 36);
    }

    // ---- JSON

    /** The value of key, or 0 when it is absent or not a number. All callers pass false, false. */
    public static int getInt(JSONObject json, String key, boolean required, boolean log) {
        return json.optInt(key, 0);
    }

    /** The value of key, or "" when it is absent or null. */
    public static String getString(JSONObject json, String key, boolean required, boolean log) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public static double getDouble(JSONObject json, String key, boolean required, boolean log) {
        return json.optDouble(key, 0);
    }

    // ---- numbers and dates

    /** Two decimals, no grouping, so the text can be parsed back (price fields). */
    public static NumberFormat getMoneyFormat() {
        return new DecimalFormat("0.00");
    }

    public static NumberFormat getMoneyFormatNoDecimals() {
        return new DecimalFormat("0");
    }

    public static String formatRupees(Context context, double amount) {
        return context.getString(R.string.rupee) + getMoneyFormat().format(amount);
    }

    public static int compareDoubles(double first, double second) {
        return Double.compare(first, second);
    }

    private static Date parseServerDate(String value) {
        if (value != null) {
            for (String pattern : SERVER_FORMATS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                if (pattern.endsWith("'Z'")) {
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                format.setLenient(false);
                try {
                    return format.parse(value.trim());
                } catch (ParseException e) {
                    // next pattern
                }
            }
        }
        return null;
    }

    /** The server date in the given form; the text itself when it cannot be read. */
    public static String formatWithPattern(String serverDate, SimpleDateFormat pattern) {
        Date date = parseServerDate(serverDate);
        return date == null ? serverDate : pattern.format(date);
    }

    public static String formatDateTimeLong(String serverDate) {
        return formatWithPattern(serverDate, dateTimeDisplayFormat);
    }

    public static String formatIsoDate(String serverDate) {
        return formatWithPattern(serverDate, new SimpleDateFormat("dd MMM", Locale.ENGLISH));
    }

    public static String formatMonthDay(String serverDate) {
        return formatWithPattern(serverDate, new SimpleDateFormat("dd MMMM", Locale.ENGLISH));
    }

    public static String formatTime12h(String serverTime) {
        return formatWithPattern(serverTime, new SimpleDateFormat("h:mm a", Locale.ENGLISH));
    }

    /** Now, in the server's "yyyy-MM-dd HH:mm:ss" form. */
    public static String getCurrentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    // ---- screen

    public static int dpToPxByXdpi(Activity activity, int dp) {
        return Math.round(dp * (activity.getResources().getDisplayMetrics().xdpi / 160f));
    }

    public static int dpToPxTypedValue(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** duration: 0 (Toast.LENGTH_SHORT) short, anything above long. */
    public static void showSnackbarOn(Activity activity, String message, View anchor, int duration) {
        Snackbar.make(anchor, message, duration > Toast.LENGTH_SHORT ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(Activity activity, String message, int duration) {
        showSnackbarOn(activity, message, activity.findViewById(android.R.id.content), duration);
    }

    // ---- location

    public static double distanceMeters(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }

    /** True when the two points are at most rangeKm kilometres apart. */
    public static boolean isWithinRange(int rangeKm, double lat1, double lng1, double lat2, double lng2) {
        return distanceMeters(new LatLng(lat1, lng1), new LatLng(lat2, lng2)) <= rangeKm * 1000d;
    }

    public static boolean isMockLocation(Location location) {
        return location != null && location.isFromMockProvider();
    }

    // ---- device

    public static void dialPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/app/Superuser.apk", "/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Fills the device facts of AppSession that the login and register calls send. */
    public static void initDeviceInfo(Context context) {
        try {
            AppSession.appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppSession.osVersion = Build.VERSION.RELEASE;
        AppSession.deviceName = Build.MANUFACTURER + Build.MODEL;
        AppSession.countryCode = context.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
        if (TextUtils.isEmpty(AppSession.uniqueDeviceId)) {
            AppSession.uniqueDeviceId = DeviceIdHelper.getDeviceId(context);
        }
    }

    /** Sets each package's installed flag: 1 when the package is on the device, else 0. */
    public static void markInstalledApps(Context context, ArrayList<AppPackage> packages) {
        PackageManager packageManager = context.getPackageManager();
        for (AppPackage appPackage : packages) {
            int installed;
            try {
                packageManager.getPackageInfo(appPackage.getPackageName(), 0);
                installed = 1;
            } catch (PackageManager.NameNotFoundException e) {
                installed = 0;
            }
            appPackage.setInstalled(installed);
        }
    }

    /** The first IPv4 address of the device that is not the loopback, or "". */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
