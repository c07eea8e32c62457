// Stand-in for Google Play services sign-in (not the real library): the sign-in service can't be
// had here. Only the members this app calls are written.
package com.google.android.gms.common.api;

/**
 * Failure of a sign-in call.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
