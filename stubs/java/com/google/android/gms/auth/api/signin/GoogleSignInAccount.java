// Stand-in for Google Play services sign-in (not the real library): the sign-in service can't be
// had here. Only the members this app calls are written.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * A signed-in account, built by GoogleSignIn from the extras of the sign-in answer.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final String photoUrl;
    private final long expirationTime;

    GoogleSignInAccount(String id, String idToken, String email, String displayName, String givenName,
                        String familyName, String photoUrl, long expirationTime) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
        this.expirationTime = expirationTime;
    }

    /**
     * True once the answer's expiration time (seconds since 1970, 0 for none) has passed.
     */
    public boolean isExpired() {
        return expirationTime > 0 && System.currentTimeMillis() / 1000 >= expirationTime;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    /**
     * null when the account has no photo.
     */
    public Uri getPhotoUrl() {
        return (photoUrl == null || photoUrl.isEmpty()) ? null : Uri.parse(photoUrl);
    }
}
