/*
 * Reads values of the running app from the package manager: the manifest meta-data bundle, the
 * version name and the label. Each reader catches any exception, prints it and returns a fallback:
 * an empty string or the caller's default.
 */
package com.pritatro.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data, version name and label.
 */
public class ManifestUtil {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data; the callers treat that
            // like a missing key.
            return info.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The value as text (an integer value such as a product id is accepted); "" when absent.
     */
    public static String getMetaString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || metaData.get(key) == null) {
            return "";
        }
        // String.valueOf turns an Integer value into its digits. For example, 12345 becomes
        // "12345".
        return String.valueOf(metaData.get(key));
    }

    /**
     * A boolean value or the text "true"; def when absent.
     */
    public static boolean getMetaBoolean(Context context, String key, boolean def) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || metaData.get(key) == null) {
            return def;
        }
        // parseBoolean ignores case and yields false for any other text. So a value of "yes" or 1
        // gives false, not def.
        return Boolean.parseBoolean(String.valueOf(metaData.get(key)));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
