// Stand-in for the Tingyun (NetworkBench) agent's application start-up timing hooks: logs each with its time.
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * These hooks only log the uptime; the real ones record start-up timings for the agent.
 */
public class NBSAppInstrumentation {
    private static final String TAG = "Tingyun";

    public static void attachBaseContextBeginIns(Context context) {
        Log.d(TAG, "attachBaseContextBegin " + SystemClock.uptimeMillis());
    }

    public static void attachBaseContextEndIns() {
        Log.d(TAG, "attachBaseContextEnd " + SystemClock.uptimeMillis());
    }

    public static void applicationCreateBeginIns() {
        Log.d(TAG, "applicationCreateBegin " + SystemClock.uptimeMillis());
    }

    public static void applicationCreateEndIns() {
        Log.d(TAG, "applicationCreateEnd " + SystemClock.uptimeMillis());
    }
}
