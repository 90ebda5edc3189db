/*
 * Wraps Android debug and error logging so a message is written only while the static
 * CommonsdkGlobal.isDebug flag is true, and is otherwise dropped.
 */
package com.pritatro.utils;

import android.util.Log;

import com.pritatro.modulebase.CommonsdkGlobal;

public class LogUtil {

    public static void d(String tag, String msg) {
        if (CommonsdkGlobal.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (CommonsdkGlobal.isDebug) {
            Log.e(tag, msg);
        }
    }

}
