package app.sytetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over one private SharedPreferences file named "PREF". The preferences and editor are
 * static and shared by every caller.
 */
public class PreferenceHelper {
    private static final String TAG = "PREF";
    static PreferenceHelper instance;
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    /**
     * Initialize with context and the SHARED PREF name
     * @param mContext context
     */
    PreferenceHelper(Context mContext) {
        preferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // One editor is kept and reused. Each write calls apply, which updates memory at once and
        // writes to disk in the background.
        editor = preferences.edit();
    }

    /**
     * Creates the instance lazily on the first call; later calls ignore their context. A null
     * context on the first call throws IllegalArgumentException.
     */
    public static PreferenceHelper getInstance(Context context){
        if (instance == null) {
            instance = new PreferenceHelperBuilder(context).build();
        }
        return instance;
    }

    /**
     * store string value into shared preferences
     * @param key key
     * @param value value
     */
    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    /**
     * store long value into shared preferences
     * @param key key
     * @param value value
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    /**
     * returns string value in prefs with key name and corresponding default value
     * @param key key
     * @param defaultValue default value
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
    /**
     * returns long value in prefs with key name and corresponding default value
     * @param key key
     * @param defaultValue default value
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key,defaultValue);
    }

    /**
     * removes value in key
     * @param key key
     */
    public void remove(String key){
        editor.remove(key).apply();
    }

    public void clear() {
        // Removes every key in the file, then applies that in the same way as single writes.
        editor.clear();
        editor.apply();
    }


    private static class PreferenceHelperBuilder {

        private final Context context;

        public PreferenceHelperBuilder(Context context) {

            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Keeps the application context, so the static instance never holds on to an Activity.
            this.context = context.getApplicationContext();
        }

        public PreferenceHelper build() {

            return new PreferenceHelper(context);
        }

    }
}
