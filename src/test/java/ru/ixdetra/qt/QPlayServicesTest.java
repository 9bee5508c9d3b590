/*
 * Robolectric tests of QPlayServices sign-in, sign-out, profile, leaderboard and connection
 * handling, with Android's AccountManager holding the player's state. A test adds the Google
 * account, or leaves it out to force the account chooser, then calls the listener and idles the
 * main looper so that posted callbacks run. It answers any screen the listener started for a
 * result through the activity's shadow. Finally it compares NativeCalls, whose entries carry 7,
 * the object id, with what Qt should be told.
 */
package ru.ixdetra.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.gms.games.GamesActivityResultCodes;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.ixdetra.qt.host.NativeCalls;
import ru.ixdetra.qt.listener.QPlayServices;

@RunWith(RobolectricTestRunner.class)
public class QPlayServicesTest {
    /**
     * Its type matches the Google account type that the auth stub looks up, so tokens set on this
     * account are found.
     */
    private static final Account PLAYER = new Account("ann@example.com", "com.google");
    /**
     * The opening of every profile call, up to the email, without the closing brace, so each test
     * appends the fields it expects.
     */
    private static final String PROFILE = "onProfile(7, {\"id\":\"42\",\"email\":\"ann@example.com\"";

    private ActivityController<ActivityImpl> controller;
    private ActivityImpl activity;
    private QPlayServices play;
    private AccountManager accounts;

    @Before
    public void launch() {
        controller = Host.launch();
        activity = controller.get();
        play = (QPlayServices) activity.getListener("PlayServices");
        play.setObject(7);
        accounts = AccountManager.get(activity);
    }

    private void connect() {
        play.connect();
        // Connection callbacks are posted to the main looper; idling runs them before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn() {
        // The account must exist before connect, or the account chooser is started instead.
        shadowOf(accounts).addAccount(PLAYER);
        connect();
        // The profile's id comes from this user data, as PROFILE shows.
        accounts.setUserData(PLAYER, "id", "42");
    }

    /** Checks that the dialog on screen shows the named string, and dismisses it. */
    private void assertDialog(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // The message must equal the app's string of that name.
        assertEquals(play.getString(name), shadowOf(dialog).getMessage().toString());
    }

    private String lastCall() {
        List<String> calls = NativeCalls.calls();
        // This throws an index error if no native call was made.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void signIn_connectsAndTellsQt() {
        signIn();
        assertTrue(play.isConnected());
        assertEquals(List.of("onConnected(7)"), NativeCalls.calls());
        play.disconnect();
        assertFalse(play.isConnected());
    }

    @Test
    public void signInWithNoAccount_goesThroughTheAccountChooserOnce() {
        connect();
        connect();
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // 9001 is the chooser's request code.
        assertEquals(9001, chooser.requestCode);
        // A second connect while the chooser is open must not start another screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(accounts).addAccount(PLAYER);
        // Answering the chooser once the account exists completes the sign-in with a single
        // onConnected.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onConnected(7)"), NativeCalls.calls());
    }

    @Test
    public void signInFailures_showTheirMessages() {
        // Each result code pairs with the string named at the same index below.
        int[] results = {Activity.RESULT_CANCELED, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED,
                GamesActivityResultCodes.RESULT_LICENSE_FAILED};
        String[] messages = {"signin_other_error", "sign_in_failed", "license_failed"};
        for (int i = 0; i < results.length; i++) {
            connect();
            // With no account, each connect starts the chooser, which is answered here with the
            // failing result.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, results[i], null);
            assertDialog(messages[i]);
        }
        Host.dropNetwork(activity);
        connect();
        // With no network the message shows at once, and no chooser is started.
        assertDialog("signin_other_error");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // None of these failures tells Qt anything.
        assertEquals(List.of(), NativeCalls.calls());
    }

    @Test
    public void signOut_endsTheSessionAndTellsQtOnlyWhenConnected() {
        // Nothing is connected yet, so this signout makes no call.
        play.signout();
        signIn();
        play.signout();
        assertFalse(play.isConnected());
        assertEquals(List.of("onConnected(7)", "onSignout(7)"), NativeCalls.calls());
    }

    @Test
    public void networkCheck_followsTheActiveNetwork() {
        assertTrue(play.isNetworkAvailable());
        Host.dropNetwork(activity);
        assertFalse(play.isNetworkAvailable());
    }

    @Test
    public void profileWithoutToken_hasIdEmailAndOnlyTheFieldsThePlayerHas() {
        signIn();
        accounts.setUserData(PLAYER, "displayName", "Ann");
        // Only displayName is set besides id and email, so no other optional field appears.
        play.syncProfile(false);
        assertEquals(PROFILE + ",\"displayName\":\"Ann\"})", lastCall());

        String[] data = {"name", "Ann Lee", "nickname", "annie", "birthday", "1990-05-01", "language", "en",
                "gender", "1", "url", "u", "image", "i", "minAge", "21"};
        for (int i = 0; i < data.length; i += 2)
            accounts.setUserData(PLAYER, data[i], data[i + 1]);
        play.syncProfile(false);
        // The fields come in a fixed order whatever order they were set in (displayName was set
        // first, yet it follows name), and gender and minAge are numbers, not strings.
        assertEquals(PROFILE + ",\"name\":\"Ann Lee\",\"displayName\":\"Ann\",\"nickname\":\"annie\",\"birthday\":"
                + "\"1990-05-01\",\"language\":\"en\",\"gender\":1,\"url\":\"u\",\"image\":\"i\",\"minAge\":21})", lastCall());
    }

    @Test
    public void profileWithToken_asksForConsentThenFetchesItOffTheMainThread() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work now waits in this executor until runAll, so the test decides when each
        // token fetch runs.
        ShadowPausedAsyncTask.overrideExecutor(background);
        signIn();
        play.syncProfile(true);
        // The first fetch finds no token, so once the main looper runs, the consent screen is
        // started with request 4001.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4001, consent.requestCode);
        // The token is set under the scope the listener asks for; its value is what the profile
        // must carry.
        accounts.setAuthToken(PLAYER, "oauth2:https://www.googleapis.com/auth/plus.me", "secret");
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        // The consent answer alone sends nothing new; the second fetch runs only at the next
        // runAll.
        assertEquals(List.of("onConnected(7)"), NativeCalls.calls());
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PROFILE + ",\"token\":\"secret\"})", lastCall());
    }

    @Test
    public void scores_showOnTheLeaderboardScreen() {
        signIn();
        play.submitScore("weekly", 1500);
        play.showLeaderboard("weekly");
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // 4000 opens the leaderboard screen, whose extras carry the board id and the score
        // submitted above.
        assertEquals(4000, screen.requestCode);
        assertEquals("weekly", screen.intent.getStringExtra("leaderboardId"));
        assertEquals(1500, screen.intent.getLongExtra("score", 0));
    }

    @Test
    public void connection_skipsAConnectWhileConnectingAndEndsWhenStopped() {
        shadowOf(accounts).addAccount(PLAYER);
        play.connect();
        // The first connect is still pending when the helper connects again, and only one
        // onConnected results.
        connect();
        assertEquals(List.of("onConnected(7)"), NativeCalls.calls());
        // Stopping the activity ends the connection.
        controller.pause().stop();
        assertFalse(play.isConnected());
    }
}
