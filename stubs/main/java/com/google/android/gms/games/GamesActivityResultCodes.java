/*
 * Stand-in for Google Play games' activity result codes (see GoogleApiClient.java), with the
 * values of Google's API.
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_SIGN_IN_FAILED = 10002;
    public static final int RESULT_LICENSE_FAILED = 10003;
}
