// Stand-in for the AppsFlyer SDK's AppsFlyerLib: logs what it is given (tag "AppsFlyer") and accepts it.
// The AppsFlyer id is generated on first use ("<millis>-<random>") and kept in the app's preferences.
// Once started with the Application, it hands the deep link of each activity opened by a link (its intent's data URI,
// the query parameters as the link's values) to the subscribed deep-link listener, as a direct link.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String uid;
    private DeepLinkListener deepLinkListener;
    private Intent linkHandled;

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
        // The conversion listener is dropped, so it never gets attribution data, unlike the
        // AppsFlyer SDK.
        this.devKey = devKey;
        Log.d(TAG, "init devKey=" + devKey + " listener=" + (conversionListener != null));
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.d(TAG, "start devKey=" + (devKey != null ? devKey : this.devKey) + " uid=" + getAppsFlyerUID(context));
        if (listener != null) {
            // Success is posted without a network request; the AppsFlyer SDK reports success or an
            // error after its launch request.
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    deepLink(activity.getIntent());
                }

                @Override
                public void onActivityCreated(Activity activity, android.os.Bundle state) {}

                @Override
                public void onActivityStarted(Activity activity) {}

                @Override
                public void onActivityPaused(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {}

                @Override
                public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {}

                @Override
                public void onActivityDestroyed(Activity activity) {}
            });
        }
    }

    private void deepLink(Intent intent) {
        // Links are read only from the intent's data URI, never resolved through AppsFlyer servers
        // or deferred.
        if (intent == null || intent.getData() == null || intent == linkHandled || deepLinkListener == null) {
            return;
        }
        linkHandled = intent;
        JSONObject values = new JSONObject();
        try {
            for (String key : intent.getData().getQueryParameterNames()) {
                values.put(key, intent.getData().getQueryParameter(key));
            }
            values.put("is_deferred", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.d(TAG, "deep link " + intent.getData());
        deepLinkListener.onDeepLinking(new DeepLinkResult(new DeepLink(values), null));
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        Log.d(TAG, "subscribeForDeepLink");
        deepLinkListener = listener;
    }

    public void setDebugLog(boolean debugLog) {
        Log.d(TAG, "setDebugLog " + debugLog);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        if (listener != null) {
            // The event is only logged and success is always posted; the AppsFlyer SDK sends it
            // and may report an error.
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }
}
