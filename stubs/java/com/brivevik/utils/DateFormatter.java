// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): date texts of the
// chat lists. convertToLocal turns a server time (UTC, "yyyy-MM-dd'T'HH:mm:ss" with optional
// fraction and "Z") into local "yyyy-MM-dd HH:mm:ss"; getFormattedDate shows such a local time as
// the time of day when it is today, else as the date ("dd/MM/yy" in short form, else "dd MMM yyyy").
// A text that does not parse is handed back unchanged.
package com.brivevik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    private static final String LOCAL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final DateFormatter INSTANCE = new DateFormatter();

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    public String convertToLocal(String utcDateTime) {
        if (utcDateTime == null || utcDateTime.length() < 19) {
            return utcDateTime;
        }
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utc.parse(utcDateTime.substring(0, 19).replace(' ', 'T'));
            return new SimpleDateFormat(LOCAL_PATTERN, Locale.US).format(date);
        } catch (ParseException e) {
            return utcDateTime;
        }
    }

    public static String getFormattedDate(String localDateTime, boolean shortForm) {
        try {
            Date date = new SimpleDateFormat(LOCAL_PATTERN, Locale.US).parse(localDateTime);
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            if (day.format(date).equals(day.format(new Date()))) {
                return new SimpleDateFormat("hh:mm a", Locale.US).format(date);
            }
            return new SimpleDateFormat(shortForm ? "dd/MM/yy" : "dd MMM yyyy", Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            return localDateTime;
        }
    }
}
