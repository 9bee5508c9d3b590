/*
 * Stand-in for Google Play services' API token (see GoogleApiClient.java): it only names an API
 * that a client is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
