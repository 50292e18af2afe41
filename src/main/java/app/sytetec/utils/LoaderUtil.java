/*
 * Runs a Facebook login and turns the result into a FacebookProfile. The constructor registers one
 * callback on the shared LoginManager with the caller's CallbackManager, and startFacebookLogin
 * then starts the login. On success, fetchProfile makes an asynchronous Graph "me" request and
 * passes the profile to responseCallback.onDataReceived. Cancel, login errors and request errors
 * hide the loader, and errors also reach responseCallback.onMessage.
 */
package app.sytetec.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login for the login and signup screens: logs in, reads the account's profile and hands it to
 * the ResponseCallback as a FacebookProfile.
 */
public class LoaderUtil {

    private final Activity activity;
    private final ResponseCallback responseCallback;

    public LoaderUtil(Activity activity, CallbackManager callbackManager, ResponseCallback responseCallback) {
        this.activity = activity;
        this.responseCallback = responseCallback;
        // The screen has to pass its activity results to this CallbackManager, as the Facebook SDK
        // requires, for these callbacks to fire.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The loader is not hidden on this path. It stays up until fetchProfile fails or
                // the onDataReceived handler closes it.
                fetchProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                DialogUtils.hideLoader();
            }

            @Override
            public void onError(FacebookException error) {
                DialogUtils.hideLoader();
                LoaderUtil.this.responseCallback.onMessage(error.getMessage());
            }
        });
    }

    public void startFacebookLogin() {
        // The requested permissions must cover the email field read in fetchProfile.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    private void fetchProfile(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // When there is no error but the object is null, the loader is hidden and no
                // callback runs.
                if (response.getError() != null || object == null) {
                    DialogUtils.hideLoader();
                    if (response.getError() != null) {
                        responseCallback.onMessage(response.getError().getErrorMessage());
                    }
                    return;
                }
                FacebookProfile profile = new FacebookProfile();
                // If "id" is missing, the id falls back to the access token's user id.
                profile.id = object.optString("id", accessToken.getUserId());
                profile.firstName = object.optString("first_name");
                profile.lastName = object.optString("last_name");
                profile.email = object.optString("email");
                // The username copies the email. optString returns "" when the field is absent, so
                // both fields are empty strings rather than null.
                profile.username = object.optString("email");
                profile.accessToken = accessToken.getToken();
                responseCallback.onDataReceived(profile);
            }
        });
        Bundle parameters = new Bundle();
        // These are the only fields asked for, so they must match the keys read in onCompleted.
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /** Signs the Facebook account out, so the next Facebook login starts afresh. */
    public static void clearFacebookLoginData() {
        // logOut is static and does not need an instance or a registered callback.
        LoginManager.getInstance().logOut();
    }
}
