/*
 * Stand-in for Google+ in Play services (see GoogleApiClient.java): the account and the profile
 * are those of the signed-in account in Android's AccountManager.
 */
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope();
    public static final Scope SCOPE_PLUS_PROFILE = new Scope();

    public static final class AccountApi {
        public static String getAccountName(GoogleApiClient client) { return client.requireAccount().name; }
    }

    public static final class PeopleApi {
        public static Person getCurrentPerson(GoogleApiClient client) {
            return new Person(AccountManager.get(client.getContext()), client.requireAccount());
        }
    }
}
