// Stand-in for the Facebook SDK's AccessTokenTracker: told of current-token changes while tracking.
package com.facebook;

public abstract class AccessTokenTracker {

    public AccessTokenTracker() {
        startTracking();
    }

    /**
     * Called on the thread that set the token, whereas the SDK delivers it through a local
     * broadcast.
     */
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        synchronized (AccessToken.class) {
            if (!AccessToken.TRACKERS.contains(this)) {
                AccessToken.TRACKERS.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (AccessToken.class) {
            AccessToken.TRACKERS.remove(this);
        }
    }
}
