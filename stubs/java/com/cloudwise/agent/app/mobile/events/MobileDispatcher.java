// Stand-in for the Cloudwise (Toushibao) agent's MobileDispatcher: logs what it is given (tag "Cloudwise").
package com.cloudwise.agent.app.mobile.events;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class MobileDispatcher {
    private static final String TAG = "Cloudwise";

    public static void CloudwiseInit(Application application) {
        Log.d(TAG, "CloudwiseInit " + application.getPackageName());
    }

    public static void setCustomUserInfo(String userId, Map<String, ?> info) {
        Log.d(TAG, "setCustomUserInfo " + userId + " " + info);
    }
}
