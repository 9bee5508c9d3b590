/*
 * Stand-in for Google Play services' OAuth scope token (see GoogleApiClient.java): it only names
 * a scope that a client is built with.
 */
package com.google.android.gms.common.api;

public final class Scope {
}
