/*
 * Stand-in for Google Play services' availability helper (see GoogleApiClient.java), on a device
 * that has Play services.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return getErrorDialog(errorCode, activity, requestCode, null);
    }

    /** A dialog naming an error that the user can resolve in Play services, or null for any other code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
                                        DialogInterface.OnCancelListener cancelListener) {
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING: message = "Google Play services is missing."; break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: message = "Google Play services must be updated."; break;
            case ConnectionResult.SERVICE_DISABLED: message = "Google Play services is disabled."; break;
            default: return null;
        }
        return new AlertDialog.Builder(activity).setMessage(message).setOnCancelListener(cancelListener).create();
    }
}
