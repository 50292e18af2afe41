package app.sytetec.circle.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the server's times, which are UTC text "yyyy-MM-dd HH:mm:ss" (an ISO "T" between date and
 * time is accepted too), in the device's time zone.
 */
public class DateFormatter {

    /** The moment a UTC time text stands for; null when the text isn't such a time. */
    public static Date convertUtcToLocal(String utc) {
        if (utc == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(utc.replace('T', ' '));
        } catch (ParseException e) {
            return null;
        }
    }

    /** e.g. "17 Dec 2026, 01:30 PM"; "" for no time. */
    public static String formatDateTime(Date date) {
        return format(date, "dd MMM yyyy, hh:mm a");
    }

    /** The local time of day of a UTC time text, e.g. "01:30 PM". */
    public static String formatTime(String utc) {
        return format(convertUtcToLocal(utc), "hh:mm a");
    }

    /** The local day of a UTC time text, e.g. "17 Dec 2026". */
    public static String formatShortDate(String utc) {
        return format(convertUtcToLocal(utc), "dd MMM yyyy");
    }

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
