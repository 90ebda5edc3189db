/*
 * Static helpers for an Android app: reflection by name, device identifiers, asset reading, MD5
 * hashing, JSON conversion, toasts and manifest meta-data. The reflective helpers match a
 * constructor or method by argument count, plus name for methods, and take the first match. They
 * log failures and return null instead of throwing. GetUUID builds on GetAndroidID, and both cache
 * their results in static fields that stay empty until a non-empty value is obtained.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldelin.flower.AppUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaUtil {
    /**
     * Process-wide caches in which the empty string means "not yet obtained", so callers keep
     * retrying until a non-empty value is stored.
     */
    static String androidId = "";
    static String uuid = "";

    /**
     * Picks the first public constructor whose parameter count equals the number of arguments,
     * without comparing types. With two one-argument constructors, the choice follows
     * getConstructors order, and a type mismatch fails in newInstance, which is logged and returns
     * null.
     */
    public static Object CreateJavaObject(String class_name, Object... params) {
        Class<?> cls = null;
        try {
            cls = Class.forName(class_name);
        } catch (ClassNotFoundException e) {
            LogUtils.log(String.format("%s 反射没找到：%s", class_name, e.getMessage()));
        }

        if (cls == null) {
            return null;
        }
        int params_cnt = 0;
        if (params != null) {
            params_cnt = params.length;
        }
        Constructor ct = null;
        for (Constructor c : cls.getConstructors()) {
            Type[] paramTypes = c.getGenericParameterTypes();
            int count = paramTypes.length;
            if (count == params_cnt) {
                ct = c;
                break;
            }
        }

        if (ct == null) {
            LogUtils.log(String.format("%s 反射没找到构造函数，参数数量：%s", class_name, params_cnt));
            return null;
        }
        try {
            return ct.newInstance(params);
        } catch (Exception e) {
            LogUtils.logError(String.format("反射创建%s对象失败：%s", class_name, e.toString()));
            return null;
        }
    }

    /**
     * After a non-empty id is cached, later calls return it even when ctx is null. The first read
     * also writes area_id, the id and its MD5, joined by "@", to aid_file.txt in the external
     * files dir, but only when that file does not yet exist.
     */
    public static String GetAndroidID(Context ctx) {
        if ((TextUtils.isEmpty(androidId)) && ctx != null) {
            try {
                androidId = Settings.System.getString(ctx.getContentResolver(), Settings.System.ANDROID_ID);
                LogUtils.logNoHide("androidId:" + androidId);
                String filePath = AppUtils.ExternalFilesDir(ctx) + File.separator + "aid_file.txt";
                File f = new File(filePath);
                if (!f.exists()) {
                    f.createNewFile();
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(filePath))) {
                        bw.write(AppUtils.area_id + "@" + androidId + "@" + GetMD5(androidId));
                    }
                }
            } catch (Exception e) {
                LogUtils.log("获取androidId失败：" + e.toString());
                // A null id is reset to "" so the next call tries again.
                if (androidId == null) {
                    androidId = "";
                }
            }
        }
        return androidId;
    }

    /**
     * Returns the asset's bytes, or null if opening or reading it throws an IOException.
     */
    public static byte[] GetAssetsFileBytes(Context context, String fn) {
        try {
            InputStream input = context.getAssets().open(fn);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the asset the same way as GetAssetsFileBytes and decodes it as UTF-8; failure yields
     * "" rather than null, so a missing asset looks like an empty one.
     */
    public static String GetAssetsFileContent(Activity context, String fn) {
        try {
            InputStream input = context.getAssets().open(fn);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            return new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the default charset, or
     * "" for null or empty input. %02x pads each byte to two digits and prints negative bytes
     * unsigned, so -1 becomes "ff" and 10 becomes "0a".
     */
    public static String GetMD5(String content) {
        if (content == null || content.length() == 0) {
            return "";
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            byte[] digestBytes = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : digestBytes) {
                hexString.append(String.format("%02x", b));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.log("获取md5失败：" + e.getMessage());
        }
        return "";
    }

    /**
     * Returns the country of the first system locale, such as "US", or "" when there is none or
     * the lookup throws. The log line appears at most three times per distinct text.
     */
    public static String GetSystemLocation() {
        String country = "";
        try {
            LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
            if (!locales.isEmpty()) {
                Locale locale = locales.get(0);
                if (locale != null) {
                    country = locale.getCountry();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.log("系统国家码：" + country, 3);
        return country;
    }

    /**
     * Caches the MD5 of the Android id. While that id is empty, no hash is made and "" is
     * returned, so a later call can still fill the cache.
     */
    public static String GetUUID(Context ctx) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        String aid = GetAndroidID(ctx);
        if (!TextUtils.isEmpty(aid)) {
            uuid = GetMD5(aid);
            LogUtils.logNoHide("uuid:" + uuid);
        }
        return uuid;
    }

    /**
     * Takes the class from obj when given, otherwise from class_name, then picks the first public
     * method, inherited ones included, whose name and parameter count match. Overloads with the
     * same count are not told apart. A null obj makes invoke call a static method. Any failure
     * returns null, as a void method also does.
     */
    static Object InvokeJavaMethod(Object obj, String class_name, String func_name, Object... params) {
        Class<?> cls = null;
        try {
            if (obj == null) {
                cls = Class.forName(class_name);
            } else {
                cls = obj.getClass();
            }
        } catch (ClassNotFoundException e) {
            LogUtils.log(String.format("%s 反射没找到：%s", class_name, e.getMessage()));
        }
        if (cls == null) {
            return null;
        }

        int params_cnt = 0;
        if (params != null) {
            params_cnt = params.length;
        }

        Method mth = null;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(func_name)) {
                Type[] paramTypes = m.getGenericParameterTypes();
                int count = paramTypes.length;
                if (count == params_cnt) {
                    mth = m;
                    break;
                }
            }
        }
        if (mth == null) {
            LogUtils.log(String.format("%s 反射没找到：%s", class_name, func_name));
        }

        if (mth != null) {
            try {
                return mth.invoke(obj, params);
            } catch (Exception e) {
                LogUtils.logError(String.format("反射调用%s.%s 失败：%s", class_name, func_name, e.toString()));
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null obj returns null at once; otherwise the class name is taken from obj and is used only
     * in log messages.
     */
    public static Object InvokeJavaMethod(Object obj, String func_name, Object... params) {
        if (obj == null) {
            return null;
        }
        Class<?> cls = obj.getClass();
        String class_name = cls.getName();
        return InvokeJavaMethod(obj, class_name, func_name, params);
    }

    public static Object InvokeJavaStaticMethod(String class_name, String func_name, Object... params) {
        return InvokeJavaMethod(null, class_name, func_name, params);
    }

    /**
     * Stores each top-level value as a string via toString, so 5 becomes "5" and a nested object
     * becomes its JSON text. Text that fails to parse prints the exception and yields an empty
     * Bundle.
     */
    public static Bundle JsonToBundle(String jsonstr) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(jsonstr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                LogUtils.log("key:" + key + " value:" + json.get(key));
                bundle.putString(key, json.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }


    /**
     * Unlike JsonToBundle, values keep their org.json types: nested objects stay JSONObject or
     * JSONArray, and JSON null stays JSONObject.NULL. A parse failure returns an empty map.
     */
    public static HashMap<String, Object> JsonToHashMap(String jsonstr) {
        HashMap<String, Object> jsonmap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonstr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                LogUtils.log("key:" + key + " value:" + json.get(key));
                jsonmap.put(key, json.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonmap;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range text. For example, "12a" gives 0 and
     * "-7" gives -7, so a parsed zero looks the same as a failure.
     */
    public static int ParseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            int key = Integer.parseInt(value);
            return key;
        } catch (Exception e) {
            LogUtils.log("convert int failed:" + e.toString());
        }
        return 0;
    }

    /**
     * Assigns a public static field by name; getField also finds public fields inherited from
     * superclasses. A missing class or field is logged and the call returns with nothing changed.
     * The null target in set is what makes this a static assignment.
     */
    public static void SetStaticField(String class_name, String field_name, Object value) {
        Class<?> cls;
        try {
            cls = Class.forName(class_name);
        } catch (ClassNotFoundException e) {
            LogUtils.log("没有找到该类：" + class_name);
            return;
        }
        if (cls == null) {
            return;
        }

        Field field = null;
        try {
            field = cls.getField(field_name);
        } catch (NoSuchFieldException e) {
            LogUtils.log(class_name + "没有该字段：" + field_name + " 不设置");
            return;
        }
        try {
            field.set(null, value);
            if (LogUtils.support) {
                LogUtils.log(class_name + "." + field_name + " = " + String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            LogUtils.log(class_name + "设置该字段失败：" + field_name + " 错误信息：" + e.getMessage());
        }
    }

    /**
     * May be called from any thread: the toast is shown on the main thread, and the caller does
     * not wait for it.
     */
    public static void ShowTipsLong(Context context, String msg) {
        try {
            LogUtils.log(String.format("Toast:%s", msg));
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } catch (Exception err) {
                }
            });
        } catch (Exception err) {

        }
    }

    /**
     * Works like ShowTipsLong with the short duration; exceptions on either side of the post are
     * swallowed silently.
     */
    public static void ShowTipsShort(Context context, String msg) {
        try {
            LogUtils.log(String.format("Toast:%s", msg));
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception err) {
                }
            });
        } catch (Exception err) {

        }
    }

    /**
     * Returns the manifest meta-data value as text via String.valueOf, so a boolean true becomes
     * "true", the form LogUtils.init compares against. A missing key, absent meta-data or any
     * lookup error yields "".
     */
    public static String getMetadata(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
                value = String.valueOf(appInfo.metaData.get(key));
            }
        } catch (Exception e) {
        }
        return value;
    }
}
