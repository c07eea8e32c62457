// Stand-in for Google Play services sign-in (not the real library): the sign-in service can't be
// had here. Only the members this app calls are written.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /**
     * The Intent to start for a result. Whatever answers it returns the account's fields as
     * extras (see GoogleSignIn.getSignedInAccountFromIntent).
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN");
    }

    /**
     * Forgets the signed-in account; the returned task is already complete.
     */
    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return new Task<>(null, null);
    }
}
