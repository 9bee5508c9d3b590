/*
 * Stand-in for a Google+ profile (see GoogleApiClient.java), read from the account's user data in
 * Android's AccountManager under the keys id, name (formatted), displayName, nickname, birthday,
 * language, gender (a number), url, image (its url), minAge and maxAge. Each has...() is true only
 * where its datum is there.
 */
package com.google.android.gms.plus.model.people;

import android.accounts.Account;
import android.accounts.AccountManager;

public final class Person {
    private final AccountManager accounts;
    private final Account account;

    public Person(AccountManager accounts, Account account) {
        this.accounts = accounts;
        this.account = account;
    }

    private String get(String key) { return accounts.getUserData(account, key); }

    public String getId() { return get("id"); }

    public boolean hasName() { return get("name") != null; }
    public Name getName() { return new Name(); }

    public boolean hasDisplayName() { return get("displayName") != null; }
    public String getDisplayName() { return get("displayName"); }

    public boolean hasNickname() { return get("nickname") != null; }
    public String getNickname() { return get("nickname"); }

    public boolean hasBirthday() { return get("birthday") != null; }
    public String getBirthday() { return get("birthday"); }

    public boolean hasLanguage() { return get("language") != null; }
    public String getLanguage() { return get("language"); }

    public boolean hasGender() { return get("gender") != null; }
    public int getGender() { return Integer.parseInt(get("gender")); }

    public boolean hasUrl() { return get("url") != null; }
    public String getUrl() { return get("url"); }

    public boolean hasImage() { return get("image") != null; }
    public Image getImage() { return new Image(); }

    public boolean hasAgeRange() { return getAgeRange().hasMin() || getAgeRange().hasMax(); }
    public AgeRange getAgeRange() { return new AgeRange(); }

    public final class Name {
        public String getFormatted() { return get("name"); }
    }

    public final class Image {
        public String getUrl() { return get("image"); }
    }

    public final class AgeRange {
        public boolean hasMin() { return get("minAge") != null; }
        public int getMin() { return Integer.parseInt(get("minAge")); }
        public boolean hasMax() { return get("maxAge") != null; }
        public int getMax() { return Integer.parseInt(get("maxAge")); }
    }
}
