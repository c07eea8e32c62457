// Stand-in for Google Play services sign-in (not the real library): the sign-in service can't be
// had here. Only the members this app calls are written.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Sign-in entry points. The answer to GoogleSignInClient.getSignInIntent() carries the account
 * as String extras "id", "idToken", "email", "displayName", "givenName", "familyName" and
 * "photoUrl", and optionally a long "expirationTime" (seconds since 1970). The account signed in
 * last is kept in memory until signOut().
 */
public final class GoogleSignIn {

    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * A task holding the account of the answer, or failed with an ApiException when the answer
     * has no account id or e-mail.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null || data.getStringExtra("email") == null) {
            return new Task<>(null, new ApiException("The sign-in answer holds no account"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("idToken"), data.getStringExtra("email"),
                data.getStringExtra("displayName"), data.getStringExtra("givenName"),
                data.getStringExtra("familyName"), data.getStringExtra("photoUrl"),
                data.getLongExtra("expirationTime", 0));
        lastSignedInAccount = account;
        return new Task<>(account, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
