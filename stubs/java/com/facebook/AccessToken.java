// Stand-in for the Facebook SDK's AccessToken. Nobody is logged in: the current token stays null unless
// the code sets one. Changing it tells the started AccessTokenTrackers.
package com.facebook;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class AccessToken {
    private static AccessToken current;
    static final List<AccessTokenTracker> TRACKERS = new ArrayList<>();

    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old;
        List<AccessTokenTracker> trackers;
        synchronized (AccessToken.class) {
            old = current;
            current = accessToken;
            trackers = new ArrayList<>(TRACKERS);
        }
        if (!Objects.equals(old, accessToken)) {
            for (AccessTokenTracker tracker : trackers) {
                tracker.onCurrentAccessTokenChanged(old, accessToken);
            }
        }
    }

    /** With no token there is nothing to refresh. */
    public static void refreshCurrentAccessTokenAsync() {
        Log.d("FacebookSdk", "refreshCurrentAccessTokenAsync: " + (getCurrentAccessToken() == null ? "no token" : "kept"));
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
