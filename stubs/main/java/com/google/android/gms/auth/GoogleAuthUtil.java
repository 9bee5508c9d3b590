/*
 * Stand-in for Google Play services' auth helper (see GoogleApiClient.java): tokens are those that
 * Android's AccountManager holds for the Google account; with none, the user is asked to grant one.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, String accountName, String scope) throws UserRecoverableAuthException {
        String token = AccountManager.get(context).peekAuthToken(new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope);
        if (token == null)
            throw new UserRecoverableAuthException("No token for " + accountName + " in scope " + scope,
                    new Intent("com.google.android.gms.auth.GRANT_TOKEN").putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
        return token;
    }
}
