/*
 * Process-wide static state shared across the SDK: flags, ids, the trace id and the last EventData
 * passed to setEventData; initConfig sets only the debug flag.
 */
package com.pritatro.modulebase;

import android.content.Context;

import com.pritatro.modulebase.data.EventData;
import com.pritatro.utils.ManifestUtil;

import java.io.File;

public class CommonsdkGlobal {
    public static String appsFlyerUID = "";
    public static boolean isDebug = false;
    public static String sdkVersion = "";
    public static boolean isSwiftSdk = false;

    private static EventData eventData;
    public static String trace_id = "";

    private static boolean debugFileExists(Context context) {
        File file = new File(context.getExternalFilesDir(""), "log_flag.txt");
        return file.exists();
    }

    public static EventData getEventData() {
        return eventData;
    }

    public static void initConfig(Context context) {
        initDebugMode(context);
    }

    private static void initDebugMode(Context context) {
        // Debug turns on when the Beldelin.debugMode meta-data is true or a log_flag.txt file
        // exists in the app's external files directory.
        isDebug = ManifestUtil.getMetaBoolean(context, "Beldelin.debugMode", false) || debugFileExists(context);
    }

    public static void setEventData(EventData eventData) {
        CommonsdkGlobal.eventData = eventData;
    }

}
