/*
 * Wraps a Google Play Services client for sign-in, Google+ profile data and Games leaderboards,
 * and reports results to native Qt code through static native methods tagged with the handle from
 * setObject. onCreate only builds the client; connect() starts it. A successful connection
 * notifies native code. A failed one starts a sign-in resolution whose result comes back through
 * onActivityResult. syncProfile can fetch an OAuth token on a worker thread, then writes the
 * profile as JSON and passes it to onProfile.
 */
package ru.ixdetra.qt.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.JsonWriter;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.StringWriter;

import ru.ixdetra.qt.AbstractActivityListener;

public class QPlayServices extends AbstractActivityListener implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final static String TAG = "QPlayServices";

    /**
     * Request codes for startActivityForResult. onActivityResult handles RC_SIGN_IN and
     * REQUEST_TOKEN; leaderboard results fall through to super.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_LEADERBOARD = 4000;
    private static final int REQUEST_TOKEN = 4001;

    private GoogleApiClient client;
    /**
     * Set while a sign-in resolution screen is open and cleared when its RC_SIGN_IN result
     * arrives.
     */
    private boolean resolvingConnectionFailure;

    /**
     * Native receiver handle, 0 until setObject is called, and passed to each native callback.
     */
    private long qobject;

    public void setObject(long o) {
        qobject = o;
    }

    @Override
    public String getUnique() { return "PlayServices"; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "QPlayServices Created");

        // The client is built here but not connected; connect() starts it.
        this.client = new GoogleApiClient.Builder(activity)
            .addApi(Plus.API)
            .addScope(Plus.SCOPE_PLUS_LOGIN)
            .addScope(Plus.SCOPE_PLUS_PROFILE)
            .addApi(Games.API)
            .addScope(Games.SCOPE_GAMES)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
    }

    @Override
    public void onStop() {
        // Nothing in this class reconnects on onStart, so after the activity stops, connect() must
        // be called again.
        client.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Forwards the success to native code with the stored handle; the bundle is not used.
        onConnected(qobject);
    }

    public void connect() {
        // Skipped while an attempt is in progress so that attempts do not overlap. Failures only
        // print a stack trace, and the outcome arrives through onConnected or onConnectionFailed.
        if(!client.isConnecting()) {
            try {
                client.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void signout() {
        // Games sign-out needs a connected client, so it runs before disconnect, and native code
        // is told only after both succeed. When not connected, nothing happens and onSignout is
        // not called.
        if(client.isConnected()) {
            try {
                Games.signOut(client);
                client.disconnect();
                onSignout(qobject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect(){
        if(client.isConnected()) {
            try {
                client.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True whenever the system reports an active network, even one that is not yet connected.
        return activeNetwork != null;
    }

    public void syncProfile(boolean requireToken) {
        // When not connected, nothing is sent, so native code gets no onProfile for this call.
        if(client.isConnected()) {
            if (!requireToken) {
                doSyncProfile(null);
            } else {
                try {
                    // GoogleAuthUtil.getToken blocks on the network, so it runs in doInBackground
                    // rather than on the main thread.
                    AsyncTask<Void, Void, String> getToken = new AsyncTask<Void, Void, String>() {
                        private Intent consent;

                        @Override
                        protected String doInBackground(Void... params) {
                            // On failure null is returned, so the profile has no token field. If
                            // the user has yet to grant the token, its consent screen opens instead.
                            String token = null;
                            try {
                                String email = Plus.AccountApi.getAccountName(client);
                                String scope = "oauth2:https://www.googleapis.com/auth/plus.me";
                                token = GoogleAuthUtil.getToken(activity, email, scope);
                            } catch (UserRecoverableAuthException consentEx) {
                                consent = consentEx.getIntent();
                            } catch (Exception fatalAuthEx) {
                                Log.d(TAG, "Fatal Authorization Exception" + fatalAuthEx.getLocalizedMessage());
                            }
                            return token;
                        }

                        @Override
                        protected void onPostExecute(String token) {
                            // onPostExecute runs on the main thread, so the profile is built and
                            // sent there. The sync runs again once the consent is granted.
                            if (consent != null)
                                activity.startActivityForResult(consent, REQUEST_TOKEN);
                            else
                                doSyncProfile(token);
                        }
                    };

                    // An exception while starting the task is swallowed, and in that case no
                    // profile is sent.
                    getToken.execute(null, null, null);
                } catch (Exception securityEx) {
                }
            }
        }
    }

    public void submitScore(String score, int value) {
        // The string parameter is passed as the leaderboard id and value as the raw score.
        Games.Leaderboards.submitScore(client, score, value);
    }

    public void showLeaderboard(String id) {
        // The result of the leaderboard screen comes back under REQUEST_LEADERBOARD, which
        // onActivityResult passes straight to super.
        activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(client, id), REQUEST_LEADERBOARD);
    }

    /**
     * Builds one JSON object. id and email are always written, the token only when it is non-null,
     * and every other field only when the profile has it. For example, a person with a display
     * name, a minimum age of 21 and no token yields
     * {"id":…,"email":…,"displayName":…,"minAge":21}. Any exception is logged and nothing is sent.
     */
    protected void doSyncProfile(String token) {
        Person profile = Plus.PeopleApi.getCurrentPerson(client);

        try {
            StringWriter sWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(sWriter);

            writer.beginObject();

            writer.name("id").value(profile.getId());
            writer.name("email").value(Plus.AccountApi.getAccountName(client));

            if(token != null)
                writer.name("token").value(token);

            if(profile.hasName())
                writer.name("name").value(profile.getName().getFormatted());

            if(profile.hasDisplayName())
                writer.name("displayName").value(profile.getDisplayName());

            if(profile.hasNickname())
                writer.name("nickname").value(profile.getNickname());

            if(profile.hasBirthday())
                writer.name("birthday").value(profile.getBirthday());

            if(profile.hasLanguage())
                writer.name("language").value(profile.getLanguage());

            if(profile.hasGender())
                writer.name("gender").value(profile.getGender());

            if(profile.hasUrl())
                writer.name("url").value(profile.getUrl());

            if(profile.hasImage())
                writer.name("image").value(profile.getImage().getUrl());

            if(profile.hasAgeRange()) {
                if(profile.getAgeRange().hasMin())
                    writer.name("minAge").value(profile.getAgeRange().getMin());
                if(profile.getAgeRange().hasMax())
                    writer.name("maxAge").value(profile.getAgeRange().getMax());
            }

            writer.endObject();
            writer.flush();

            // The text is taken from the StringWriter before close, so closing the writer does not
            // affect what native code receives.
            onProfile(qobject, sWriter.toString());

            writer.close();
        } catch(Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    @Override
    public void onConnectionSuspended(int i) { }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);

        // The flag keeps a second failure from opening another resolution screen while the first
        // is still shown. It becomes true only when resolveConnectionFailure actually starts one.
        if (resolvingConnectionFailure) {
            // already resolving
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        // Launch the sign-in flow if possible.
        resolvingConnectionFailure = resolveConnectionFailure(client, connectionResult, RC_SIGN_IN, getString("signin_other_error"));
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        // For RC_SIGN_IN the flag is cleared whatever the outcome. RESULT_OK reconnects the
        // client, and any other response shows an error dialog. For REQUEST_TOKEN, RESULT_OK means
        // consent was given, so the token sync is repeated.
        switch (request) {
            case RC_SIGN_IN:
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode=" + response + ", intent=" + data);
                resolvingConnectionFailure = false;
                if (response == Activity.RESULT_OK) {
                    client.connect();
                } else
                    showActivityResultError(request, response, getIdentifier("signin_other_error"));
                break;
            case REQUEST_TOKEN:
                if (response == Activity.RESULT_OK)
                    syncProfile(true);
                break;
        }
        // super here is the empty default in AbstractActivityListener.
        super.onActivityResult(request, response, data);
    }

    /**
     * Returns true only when a resolution screen was started. If its intent was canceled, the
     * client reconnects to get a fresh result and false is returned. Without a resolution, the
     * standard Play Services dialog for the error code is shown, or an alert with the fallback
     * text when no such dialog exists.
     */
    public boolean resolveConnectionFailure(GoogleApiClient client,
                                            ConnectionResult result, int requestCode,
                                            String fallbackErrorMessage) {

        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                client.connect();
                return false;
            }
        } else {
            int errorCode = result.getErrorCode();
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode);
            if (dialog != null) {
                dialog.show();
            } else {
                showAlert(fallbackErrorMessage);
            }
            return false;
        }
    }

    /**
     * Single OK button with a null listener, which only dismisses the alert.
     */
    public void showAlert(String message) {
        (new AlertDialog.Builder(activity))
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * errorDescription is a string resource id, used only for the fallback dialog. Sign-in and
     * license failures show the texts from the resources sign_in_failed and license_failed. Any
     * other response shows the standard dialog for the current Play Services availability, if one
     * exists.
     */
    public void showActivityResultError(int requestCode, int actResp, int errorDescription){
        if (activity == null) {
            Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
            return;
        }
        Dialog errorDialog;

        switch (actResp) {
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                errorDialog = makeSimpleDialog(activity, activity.getString(getIdentifier("sign_in_failed")));
                break;
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                errorDialog = makeSimpleDialog(activity, activity.getString(getIdentifier("license_failed")));
                break;
            default:
                int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
                errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode, null);

                if (errorDialog == null) {
                    Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
                    errorDialog = makeSimpleDialog(activity, activity.getString(errorDescription));
                }
        }
        errorDialog.show();
    }

    /**
     * Static, so it needs no listener instance. The OK button has no listener and only closes the
     * dialog.
     */
    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return (new AlertDialog.Builder(activity)).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }


    /**
     * JNI Calls
     */

    private static native void onConnected(long qobject);
    private static native void onSignout(long qobject);
    /**
     * profile is the JSON text built by doSyncProfile.
     */
    private static native void onProfile(long qobject, String profile);
}
