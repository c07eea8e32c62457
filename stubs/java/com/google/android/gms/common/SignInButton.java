// Stand-in for Google Play services sign-in (not the real library): the sign-in service can't be
// had here. Only the members this app calls are written.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain button for layouts; it reads "Google" unless the layout gives it a text.
 */
public class SignInButton extends Button {

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Google");
        }
    }
}
