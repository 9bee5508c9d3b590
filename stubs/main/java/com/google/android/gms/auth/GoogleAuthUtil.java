/*
 * Stand-in for Google Play services' auth helper (see GoogleApiClient.java): tokens are those that
 * Android's AccountManager holds for the Google account.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        String token = AccountManager.get(context).peekAuthToken(new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope);
        if (token == null)
            throw new IOException("No token for " + accountName + " in scope " + scope);
        return token;
    }
}
