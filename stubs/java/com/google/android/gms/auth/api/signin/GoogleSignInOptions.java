// Stand-in for Google Play services sign-in (not the real library): the sign-in service can't be
// had here. Only the members this app calls are written.
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for. The stand-in's answer carries whatever account fields the caller
 * passes, so the options hold nothing.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
