/*
 * Reads device and SIM facts for reporting: IMEI, operator code and name, SIM and data states, RAM
 * and internal-storage sizes, Android ID and country code. Each getter queries a system service or
 * the file system on demand and holds no state. Most turn a missing TelephonyManager or a failure
 * into a fallback such as -1, "0", an empty string or false. getSimStateStr gathers several of
 * these into one diagnostic line, and NetworkUtil.isSimValid reads getSimState's -1.
 */
package com.pritatro.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

public class PhoneUtil {
    private static final String TAG = "PhoneUtil";

    public static String getIMEI(Context context) {
        // The manager is fetched before the version check; on SDK 29 and up the IMEI is never read
        // and the result is empty.
        TelephonyManager tm = getTelephonyManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From SDK 26 both SIM slots are read and getMinOne picks between them, so the
                // result does not depend on slot order. Any Throwable, such as one from a denied
                // permission, falls through to the empty result.
                String imei0 = tm.getImei(0);
                String imei1 = tm.getImei(1);
                return getMinOne(imei0, imei1);
            } else {
                return tm.getDeviceId();
            }
        } catch (Throwable e) {
            //ignore
        }
        return "";
    }

    /**
     * Picks the lexicographically smaller non-empty value: "A2" and "A10" give "A10" because '1'
     * sorts before '2'. A single non-empty value is returned as is, and two empty inputs give an
     * empty string.
     */
    private static String getMinOne(String imei0, String imei1) {
        final boolean imei0Null = TextUtils.isEmpty(imei0);
        final boolean imei1Null = TextUtils.isEmpty(imei1);
        if (imei0Null && imei1Null) {
            return "";
        } else if (!imei0Null && !imei1Null) {
            return imei0.compareTo(imei1) <= 0 ? imei0 : imei1;
        } else if (!imei0Null) {
            return imei0;
        } else {
            return imei1;
        }
    }

    //根据SIM卡运营商代号返回运营商名称
    public static String getOperator(final Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing manager and any code outside the switch both map to "未知".
        if (tm == null) return "未知";

        final String operator = tm.getSimOperator();
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46020":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return "未知";
        }
    }

    // 当前SIM卡的运营商代号。可能是IMSI中的5到6位，主要是MCC和MNC
    // mobile country code (MCC) and mobile network code (MNC).
    public static String getOperatorCode(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            // Falls back to "0" here, whereas getSimOperatorCode falls back to an empty string.
            return "0";
        }
        return tm.getSimOperator();
    }

    public static String getSimOperatorCode(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }

    public static int getSimState(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            // -1 is not a platform SIM state; NetworkUtil.isSimValid treats it as no SIM.
            return -1;
        }
        return tm.getSimState();
    }


    public static String getSimStateStr(final Context context) {
        String result = "";
        try {
            String operator = getOperator(context);
            String operatorCode = getOperatorCode(context);
            int simState = getSimState(context);
            int dataState = getDataState(context);
            int dataActivity = getDataActivity(context);
            boolean dataEnable = getDataEnable(context);
            // Fields appear in a fixed order, labelled simState, dataState, dataActivity,
            // dataEnable, operator and OperatorCode. If any getter throws, an empty string is
            // returned.
            result = "simState:" + simState + " dataState:" + dataState + " dataActivity:" + dataActivity + " dataEnable:" + dataEnable + " operator:" + operator + " OperatorCode:" + operatorCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static int getDataState(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return -1;
        }
        return tm.getDataState();
    }

    //数据活动状态
    public static int getDataActivity(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return -1;
        }
        return tm.getDataActivity();
    }

    public static TelephonyManager getTelephonyManager(final Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm;
    }

    public static long getTotalMemoryM(Context context) {
        String path = "/proc/meminfo";
        String firstLine = null;
        long totalRamMb = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader buffRead = new BufferedReader(fileReader, 8192);
            firstLine = buffRead.readLine();
            buffRead.close();

            if (!TextUtils.isEmpty(firstLine)) {
                String[] arrayOfString = firstLine.split("\\s+");
                // The first meminfo line holds a label, a number and the unit kB, so token 1 is
                // the total in kB; "MemTotal: 3882344 kB" gives 3882344 / 1024 = 3791 MB.
                totalRamMb = Integer.parseInt(arrayOfString[1]) / 1024;
            }
        } catch (Exception e) {

        }

        // If the file could not be read or parsed, total memory comes from ActivityManager
        // instead, converting bytes to MB with two divisions by 1024.
        if (totalRamMb <= 0) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(mi);

            totalRamMb = mi.totalMem / 1024 / 1024;
        }
        return totalRamMb;
    }

    public static long getAvailMemoryM(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Available RAM in bytes, converted with 1024-based divisions like getTotalMemoryM.
        return (mi.availMem / 1024) / 1024;
    }

    /**
     * 获取当前机器内部存储总大小
     */
    public static long getRomTotalSizeByte(Context context) {
        String rootDir = Environment.getDataDirectory().getPath();
        StatFs rootStat = new StatFs(rootDir);
        // Block size times block count of the filesystem holding the data directory gives its
        // total bytes.
        return rootStat.getBlockSizeLong() * rootStat.getBlockCountLong();
    }

    /**
     * 获取当前机器内部存储总大小（MB）
     */
    public static long getRomTotalSizeM(Context context) {
        long rootTotal = getRomTotalSizeByte(context);
        // Uses 1000-based division, unlike the memory getters, so 64,000,000,000 bytes gives
        // 64000.
        return rootTotal / 1000 / 1000;
    }

    /**
     * 获取当前机器内部存储总大小-转换为带有单位的字符串
     */
    public static String getRomTotalSize(Context context) {
        long rootTotal = getRomTotalSizeByte(context);
        // formatFileSize picks the unit and formats the number for the context's locale.
        return Formatter.formatFileSize(context, rootTotal);
    }


    /**
     * 获取当前机器内部存储可用大小
     */
    public static long getRomAvailableSizeByte(Context context) {
        String rootDir = Environment.getDataDirectory().getPath();
        StatFs rootStat = new StatFs(rootDir);
        // Counts only blocks available to the app, which can be fewer than the free blocks.
        return rootStat.getBlockSizeLong() * rootStat.getAvailableBlocksLong();
    }

    /**
     * 获取当前机器内部存储可用大小（MB）
     */
    public static long getRomAvailableSizeM(Context context) {
        long rootAvailable = getRomAvailableSizeByte(context);
        // Same 1000-based conversion as getRomTotalSizeM.
        return rootAvailable / 1000 / 1000;
    }

    /**
     * 获取当前机器内部存储可用大小-转换为带有单位的字符串
     */
    public static String getRomAvailableSize(Context context) {
        long rootAvailable = getRomAvailableSizeByte(context);
        return Formatter.formatFileSize(context, rootAvailable);
    }

    public static String getAndroidID(Context context) {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // One fixed ID value is treated as no ID and reported as empty, the same as a null ID.
        if ("9774d56d682e549c".equals(ANDROID_ID)) {
            return "";
        }
        return ANDROID_ID == null ? "" : ANDROID_ID;
    }

    public static boolean getDataEnable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return false;
        }
        try {
            // Any Throwable from this call is logged and reported as false.
            return telephonyManager.isDataEnabled();
        } catch (Throwable throwable) {
            Log.e("tag", " isDataEnabled get failed");
        }
        return false;
    }

    public static String getCountryIso(Context context) {
        String country = "";

        TelephonyManager tm = getTelephonyManager(context);

        try {
            // Country is tried from the SIM, then the network, then the first system locale. A
            // null manager makes the first two throw and fall through.
            country = tm.getSimCountryIso();
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(country)) {
            try {
                country = tm.getNetworkCountryIso();
            } catch (Exception e) {

            }
        }

        if (TextUtils.isEmpty(country)) {
            Locale loc = Resources.getSystem().getConfiguration().getLocales().get(0);
            if (loc != null) {
                country = loc.getCountry();
            }
        }

        if (TextUtils.isEmpty(country)) {
            country = "";
        }
        // Uppercasing with a fixed English locale turns "us" into "US" whatever the device locale,
        // whose casing rules can differ.
        return country.toUpperCase(Locale.ENGLISH);
    }
}
