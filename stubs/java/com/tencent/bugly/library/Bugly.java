// Stand-in for Tencent Bugly (pro): logs what it is given (tag "Bugly").
package com.tencent.bugly.library;

import android.content.Context;
import android.util.Log;

public class Bugly {
    private static final String TAG = "Bugly";

    public static void init(Context context, BuglyBuilder builder) {
        Log.d(TAG, "init " + builder);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.d(TAG, "putUserData " + key + "=" + value);
    }

    public static void updateUserId(Context context, String userId) {
        Log.d(TAG, "updateUserId " + userId);
    }
}
