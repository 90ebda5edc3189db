// Stand-in for the AppsFlyer SDK's AppsFlyerLib: logs what it is given (tag "AppsFlyer") and accepts it.
// The AppsFlyer id is generated on first use ("<millis>-<random>") and kept in the app's preferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.security.SecureRandom;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String uid;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            SharedPreferences prefs = context == null ? null
                    : context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
            uid = prefs == null ? null : prefs.getString("uid", null);
            if (uid == null) {
                uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
                if (prefs != null) {
                    prefs.edit().putString("uid", uid).apply();
                }
            }
        }
        return uid;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        Log.d(TAG, "init devKey=" + devKey + " listener=" + (conversionListener != null));
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.d(TAG, "start devKey=" + (devKey != null ? devKey : this.devKey) + " uid=" + getAppsFlyerUID(context));
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        Log.d(TAG, "subscribeForDeepLink");
    }

    public void setDebugLog(boolean debugLog) {
        Log.d(TAG, "setDebugLog " + debugLog);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }
}
