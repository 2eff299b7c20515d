// Stand-in for Google Play Games: achievement unlocks and scores are only logged, and the
// achievement and leaderboard screens are plain intents with actions of this stand-in's own.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stand_in.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.stand_in.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.stand_in.LEADERBOARD_ID";

    private static final String TAG = "GamesStandIn";

    private Games() {
    }

    /**
     * This only logs; Play Games signs the client out and returns a PendingResult, which this stub
     * does not.
     */
    public static void signOut(GoogleApiClient apiClient) {
        Log.i(TAG, "signOut");
    }

    /**
     * This is empty; Play Games uses this view to show its popups.
     */
    public static void setViewForPopups(GoogleApiClient apiClient, View gamesContentView) {
    }

    public static final class Achievements {

        private Achievements() {
        }

        public static void unlock(GoogleApiClient apiClient, String id) {
            Log.i(TAG, "unlock achievement " + id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }

    public static final class Leaderboards {

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            Log.i(TAG, "submit score " + score + " to leaderboard " + leaderboardId);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
            intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            return intent;
        }
    }
}
