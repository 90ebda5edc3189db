// Stand-in for Play Games' AchievementsClient: every call fails with the not-signed-in answer.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A class here; in Play Games this client is an interface.
 */
public class AchievementsClient {
    private static final String TAG = "PlayGames";

    AchievementsClient() {}

    public Task<Boolean> incrementImmediate(String id, int numSteps) {
        Log.d(TAG, "incrementImmediate id=" + id + " numSteps=" + numSteps);
        return Tasks.forException(GamesSignInClient.notSignedIn());
    }

    public Task<Void> unlockImmediate(String id) {
        Log.d(TAG, "unlockImmediate id=" + id);
        return Tasks.forException(GamesSignInClient.notSignedIn());
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forException(GamesSignInClient.notSignedIn());
    }
}
