// Stand-in for the Facebook SDK's Profile. Changing the current profile tells the started ProfileTrackers.
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Profile {
    private static Profile current;
    static final List<ProfileTracker> TRACKERS = new ArrayList<>();

    private final String id;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String name;
    private final Uri linkUri;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.name = name;
        this.linkUri = linkUri;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old;
        List<ProfileTracker> trackers;
        synchronized (Profile.class) {
            old = current;
            current = profile;
            trackers = new ArrayList<>(TRACKERS);
        }
        if (!Objects.equals(old, profile)) {
            for (ProfileTracker tracker : trackers) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getLinkUri() {
        return linkUri;
    }

    /** The Graph API picture address for this profile id. */
    public Uri getProfilePictureUri(int width, int height) {
        // Adds no Graph API version path or access token parameter, both of which the Facebook SDK
        // puts on this address.
        return new Uri.Builder().scheme("https").authority("graph.facebook.com").appendPath(id).appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
