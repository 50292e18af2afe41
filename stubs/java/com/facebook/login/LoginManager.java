// Stand-in for the Facebook SDK's LoginManager (sign-in can't happen here): a login hands back, on the main
// thread, the account named in the app's settings setting_facebook_user_id, setting_facebook_first_name,
// setting_facebook_last_name and setting_facebook_email (res/values/settings.xml); its access token is
// "fb-token-" + the user id. No Facebook screen is shown.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private JSONObject profile;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        try {
            profile = new JSONObject();
            profile.put("id", setting(activity, "setting_facebook_user_id"));
            profile.put("first_name", setting(activity, "setting_facebook_first_name"));
            profile.put("last_name", setting(activity, "setting_facebook_last_name"));
            profile.put("email", setting(activity, "setting_facebook_email"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        final AccessToken token = new AccessToken("fb-token-" + profile.optString("id"), profile.optString("id"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        profile = null;
    }

    /** The "/me" fields of the signed-in account (see GraphRequest). */
    public JSONObject profileOf(AccessToken accessToken) {
        return profile != null ? profile : new JSONObject();
    }

    private static String setting(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
