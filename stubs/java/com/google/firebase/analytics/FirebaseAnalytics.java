// Stand-in for Firebase Analytics: logs what it is given (tag "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public enum ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.d(TAG, "getInstance " + context.getPackageName());
        }
        return instance;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        Log.d(TAG, "setConsent " + consentSettings);
    }

    /**
     * Events are only written to logcat, with no check of name or parameters and nothing sent,
     * unlike Firebase, which uploads them.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder fields = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                fields.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.d(TAG, "logEvent " + name + fields);
    }
}
