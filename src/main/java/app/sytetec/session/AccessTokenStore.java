package app.sytetec.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

/**
 * Keeps the auth key of the last login for the next start's token login. It is written to the
 * app's preferences and to the AuthFileStore file in the app's own files; a key found only in that
 * file is an old one.
 */
public class AccessTokenStore {

    private static final String PREFS = "access_token_store";
    private static final String KEY = "auth_key";

    public static void save(Context context, String authKey) {
        prefs(context).edit().putString(KEY, authKey).commit();
        AuthFileStore.saveAuth(authKey);
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY).commit();
        AuthFileStore.saveAuth("");
    }

    /**
     * first: the stored key, "" when there is none; second: "1" when it comes from the app's own
     * store, "0" when only the file still had it (sent as is_access_token_new).
     */
    public static Pair<String, String> getAccessTokenPair(Context context) {
        String token = prefs(context).getString(KEY, "");
        if (!TextUtils.isEmpty(token)) {
            return new Pair<>(token, "1");
        }
        String fileToken = AuthFileStore.readAuth();
        if (!TextUtils.isEmpty(fileToken) && !"not_found".equals(fileToken)) {
            return new Pair<>(fileToken, "0");
        }
        return new Pair<>("", "1");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
