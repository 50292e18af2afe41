package app.sytetec.utils;

import android.app.Activity;

import app.sytetec.recentemail.AppDatabase;

/**
 * Opens the app's stores when the first screen starts: the "PREF" preferences and the SQLite database.
 */
public class AppInitializer {

    public static void initialize(Activity activity) {
        PreferenceHelper.getInstance(activity);
        AppDatabase.getInstance(activity);
    }
}
