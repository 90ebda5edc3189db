// Stand-in for the Facebook SDK's ProfileTracker: told of current-profile changes while tracking.
package com.facebook;

public abstract class ProfileTracker {

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        synchronized (Profile.class) {
            if (!Profile.TRACKERS.contains(this)) {
                Profile.TRACKERS.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (Profile.class) {
            Profile.TRACKERS.remove(this);
        }
    }
}
