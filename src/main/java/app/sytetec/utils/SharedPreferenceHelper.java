/*
 * Reads and writes single values in the app's default shared preferences, keyed by string resource
 * ids that are resolved to text through the application's static context. Getters fall back to an
 * empty string, zero or false unless given a default, and each setter writes one key and commits.
 * clearAll empties the whole default preferences file.
 */
package app.sytetec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.sytetec.DodoApplication;

public class SharedPreferenceHelper {

    private static final String TAG = SharedPreferenceHelper.class.getSimpleName();

    //get string
    public static String getString(int keyId) {
        return getStringOrDefault(keyId, "");
    }

    /**
     * Resources.getString throws when keyId is not a string resource, so a bad id fails here
     * rather than returning the default.
     */
    public static String getStringOrDefault(int keyId, String defaultVal) {
        String key = DodoApplication.getStaticContext().getString(keyId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DodoApplication.getStaticContext());
        return preferences.getString(key, defaultVal);
    }

    //get integer
    public static int getInt(int keyId) {
        return getIntOrDefault(keyId, 0);
    }

    /**
     * A key stored under another type makes getInt throw ClassCastException instead of returning
     * the default.
     */
    public static int getIntOrDefault(int keyId, int defaultVal) {
        String key = DodoApplication.getStaticContext().getString(keyId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DodoApplication.getStaticContext());
        return preferences.getInt(key, defaultVal);
    }

    //get boolean
    public static boolean getBoolean(int keyId) {
        return getBooleanOrDefault(keyId, false);
    }

    public static boolean getBooleanOrDefault(int keyId, boolean defaultVal) {
        String key = DodoApplication.getStaticContext().getString(keyId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DodoApplication.getStaticContext());
        return preferences.getBoolean(key, defaultVal);
    }

    //put
    public static void putString(int keyId, String val) {
        String key = DodoApplication.getStaticContext().getString(keyId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DodoApplication.getStaticContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // returns; its success flag is ignored.
        editor.commit();
    }

    public static void putInt(int keyId, int val) {
        String key = DodoApplication.getStaticContext().getString(keyId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DodoApplication.getStaticContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public static void putBoolean(int keyId, boolean val) {
        String key = DodoApplication.getStaticContext().getString(keyId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DodoApplication.getStaticContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    //clear all data
    public static void clearAll(Context context) {
        // Removes every key in the default file, including ones this class never wrote; the passed
        // context leads to the same file the static context does.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

}
