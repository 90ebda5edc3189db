// Stand-in for the Facebook SDK's FacebookSdk: remembers that it was initialised and which logging
// behaviours were switched on.
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static boolean initialized;
    private static final Set<LoggingBehavior> LOGGING = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {}

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
        Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        LOGGING.add(behavior);
    }
}
