/*
 * Stand-in for the Chartboost SDK's error types (see Chartboost.java): the load errors that the
 * stand-in reports. It reports no click errors.
 */
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { INTERNET_UNAVAILABLE, SESSION_NOT_STARTED }

    public enum CBClickError { }
}
