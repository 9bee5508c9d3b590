/*
 * Stand-in for Google Play services' client, which no registry serves; a sign-in service is not
 * rebuilt here. Signed in means that the device has a Google account ("com.google") in Android's
 * AccountManager. connect() answers later on the main looper, as the real one does: with no active
 * network it fails with NETWORK_ERROR, with no Google account with SIGN_IN_REQUIRED, whose
 * resolution is Android's account chooser; otherwise the client is connected with the first
 * Google account.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) { client = new GoogleApiClient(context); }

        public Builder addApi(Api api) { return this; }

        public Builder addScope(Scope scope) { return this; }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            client.callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() { return client; }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable result = this::finishConnect;
    private boolean connecting;
    private Account account;

    private GoogleApiClient(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public void connect() {
        connecting = true;
        handler.post(result);
    }

    /** Ends the connection, and drops an attempt that has not answered yet. */
    public void disconnect() {
        handler.removeCallbacks(result);
        connecting = false;
        account = null;
    }

    public boolean isConnecting() { return connecting; }

    public boolean isConnected() { return account != null; }

    /** The signed-in account, which the stand-in's Plus and Games parts read. */
    public Account requireAccount() {
        if (account == null)
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return account;
    }

    private void finishConnect() {
        connecting = false;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Account[] accounts = AccountManager.get(context).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
        ConnectionResult failure = null;
        if (network == null || !network.isConnected())
            failure = new ConnectionResult(ConnectionResult.NETWORK_ERROR, null);
        else if (accounts.length == 0)
            failure = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, AccountManager.newChooseAccountIntent(
                    null, null, new String[] {GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, null, null, null, null));
        if (failure != null) {
            for (OnConnectionFailedListener listener : failedListeners)
                listener.onConnectionFailed(failure);
            return;
        }
        account = accounts[0];
        for (ConnectionCallbacks listener : callbacks)
            listener.onConnected(null);
    }
}
