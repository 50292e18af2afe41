/*
 * Starts Google sign-in as soon as the activity is first created, and asks for an ID token for the
 * app's server client id and for the email. When the sign-in result comes back, it puts the
 * account into the result intent or reports cancellation, then finishes in both cases. Nothing is
 * shown of its own; the caller reads the outcome through onActivityResult.
 */
package app.sytetec.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.sytetec.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * Runs Google sign-in and returns the signed-in account in the "google_parcel" extra (RESULT_OK), or
 * RESULT_CANCELED.
 */
public class GoogleSigninActivity extends Activity {

    /**
     * This request code ties the returned sign-in result to the check in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.setting_google_server_client_id))
                .requestEmail()
                .build();
        // After a recreation the sign-in screen that is already running delivers its result here,
        // so launching it again would start a second sign-in.
        if (savedInstanceState == null) {
            startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in fails, including when the user backs
                // out, and that path returns RESULT_CANCELED. The account is Parcelable, which
                // lets it travel as an extra.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                setResult(RESULT_OK, new Intent().putExtra("google_parcel", account));
            } catch (ApiException e) {
                setResult(RESULT_CANCELED);
            }
            // Results with other request codes leave the activity open.
            finish();
        }
    }
}
