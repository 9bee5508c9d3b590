/*
 * Stand-in for Google Play games (see GoogleApiClient.java). A player's best score on each
 * leaderboard is kept in the user data of the signed-in account in Android's AccountManager.
 */
package com.google.android.gms.games;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    /** Ends the games session, which is the client's connection. */
    public static void signOut(GoogleApiClient client) { client.disconnect(); }

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = best(client, leaderboardId);
            if (best == null || score > best)
                AccountManager.get(client.getContext()).setUserData(client.requireAccount(), "leaderboard:" + leaderboardId, Long.toString(score));
        }

        /** The leaderboard's screen, with its id and the player's best score, if any. */
        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", leaderboardId);
            Long best = best(client, leaderboardId);
            return best == null ? intent : intent.putExtra("score", best.longValue());
        }

        private static Long best(GoogleApiClient client, String leaderboardId) {
            String best = AccountManager.get(client.getContext()).getUserData(client.requireAccount(), "leaderboard:" + leaderboardId);
            return best == null ? null : Long.valueOf(best);
        }
    }
}
