/*
 * Static logging entry points keyed by a tag. The level methods take a message plus extra
 * arguments. The short helpers log, d, debug and e forward to the info, debug and error methods
 * with no extra arguments, so callers can use either form.
 */
package app.sytetec.utils;

// Logging is disabled; all methods are no-ops.
public class AppLogger {

    static String delayTag = "delay";
    static String dodoTag = "dodo";

    public static void logVerbose(String tag, String msg, Object... args) {
    }

    public static void logDebug(String tag, String msg, Object... args) {
    }

    public static void logInfo(String tag, String msg, Object... args) {
    }

    public static void logWarning(String tag, String msg, Object... args) {
    }

    public static void logError(String tag, String msg, Object... args) {
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }
}
