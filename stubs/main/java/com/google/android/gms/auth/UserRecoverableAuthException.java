/*
 * Stand-in for Google Play services' auth error that the user can resolve (see GoogleAuthUtil.java):
 * it carries the intent of the screen where the user grants the token.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends Exception {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
