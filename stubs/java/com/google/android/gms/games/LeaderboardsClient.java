// Stand-in for Play Games' LeaderboardsClient: every call fails with the not-signed-in answer.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Submitted scores are only logged here, never recorded as Play Games would record them.
 */
public class LeaderboardsClient {
    private static final String TAG = "PlayGames";

    LeaderboardsClient() {}

    public Task<Object> submitScoreImmediate(String leaderboardId, long score) {
        Log.d(TAG, "submitScoreImmediate leaderboardId=" + leaderboardId + " score=" + score);
        return Tasks.forException(GamesSignInClient.notSignedIn());
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forException(GamesSignInClient.notSignedIn());
    }
}
