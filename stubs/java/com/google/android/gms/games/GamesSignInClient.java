// Stand-in for Play Games' GamesSignInClient: not signed in. isAuthenticated and signIn (the user declined)
// succeed with isAuthenticated() == false; requestServerSideAccess fails with SIGN_IN_REQUIRED.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Play Games declares this client as an interface.
 */
public class GamesSignInClient {
    private static final String TAG = "PlayGames";

    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(false));
    }

    /**
     * Returns at once with no sign-in screen, where Play Games can show one.
     */
    public Task<AuthenticationResult> signIn() {
        Log.d(TAG, "signIn: cancelled");
        return Tasks.forResult(new AuthenticationResult(false));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        Log.d(TAG, "requestServerSideAccess serverClientId=" + serverClientId + " forceRefreshToken=" + forceRefreshToken);
        return Tasks.forException(notSignedIn());
    }

    static ApiException notSignedIn() {
        return new ApiException(ConnectionResult.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED");
    }
}
