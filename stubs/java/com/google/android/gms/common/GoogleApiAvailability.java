// Stand-in for Google Play services' GoogleApiAvailability. It reports the services as present, so the
// Play Games stand-ins answer for themselves (not signed in).
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public void showErrorNotification(Context context, int errorCode) {
        Log.w("GooglePlayServices", "showErrorNotification errorCode=" + errorCode);
    }
}
