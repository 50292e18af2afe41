// Stand-in for play-services-auth's GoogleSignIn (sign-in can't happen here; the account classes come from
// play-services-base): the sign-in screen is internal.SignInHubActivity, which hands back the account named
// in the app's settings.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra(EXTRA_ACCOUNT)) {
            return Tasks.forResult((GoogleSignInAccount) data.getParcelableExtra(EXTRA_ACCOUNT));
        }
        return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
    }
}
