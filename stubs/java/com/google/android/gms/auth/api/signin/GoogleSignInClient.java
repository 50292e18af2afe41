// Stand-in for play-services-auth's GoogleSignInClient (sign-in can't happen here): see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleSignInClient {

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }

    /**
     * Does nothing in this stub, unlike play-services-auth, whose signOut clears the signed-in
     * account.
     */
    public void signOut() {
    }
}
