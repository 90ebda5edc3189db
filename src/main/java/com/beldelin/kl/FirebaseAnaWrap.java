/*
 * Keeps one shared FirebaseAnalytics instance, created lazily by init, and uses it to log events
 * and to grant consent. SetConsent marks all four listed consent types as GRANTED in a single
 * call. SetConsent and logEvent both call mFirebaseAnalytics directly, so init must run before
 * either.
 */
package com.beldelin.kl;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldelin.log.LogObject;

import java.util.EnumMap;
import java.util.Map;

public class FirebaseAnaWrap {
    static LogObject logObject = new LogObject("firebase");
    /**
     * Null until init; later init calls keep the first instance even if given a different
     * Activity.
     */
    static FirebaseAnalytics mFirebaseAnalytics;

    public static void SetConsent() {
        logObject.log("开启Google Analytics和Google Ads");
        // An EnumMap keyed by ConsentType; each of the four types below is set to GRANTED and the
        // map is passed whole to setConsent.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(FirebaseAnalytics.ConsentType.class);
        consent.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consent.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consent.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
        consent.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        mFirebaseAnalytics.setConsent(consent);
    }

    public static void init(Activity activity) {
        // Obtain the FirebaseAnalytics instance.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            logObject.log("Firebase initial successfully");
        }
    }

    public static void logEvent(String EventName, Bundle bundle) {
        mFirebaseAnalytics.logEvent(EventName, bundle);
        // The event is logged through log(), so this line only appears when LogUtils.support is
        // on.
        logObject.log("firebase event:" + EventName);
    }

}
