// Stand-in for play-services-auth's sign-in screen (sign-in can't happen here): it shows nothing and at once
// hands back the Google account named in the app's settings setting_google_account_id,
// setting_google_account_email, setting_google_account_name and setting_google_id_token
// (res/values/settings.xml), built the way play-services-base restores a stored account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONObject account = new JSONObject();
            account.put("id", setting("setting_google_account_id"));
            account.put("tokenId", setting("setting_google_id_token"));
            account.put("email", setting("setting_google_account_email"));
            account.put("displayName", setting("setting_google_account_name"));
            account.put("expirationTime", String.valueOf(Long.MAX_VALUE / 1000));
            account.put("obfuscatedIdentifier", setting("setting_google_account_id"));
            account.put("grantedScopes", new JSONArray());
            setResult(RESULT_OK, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString())));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String setting(String name) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }
}
