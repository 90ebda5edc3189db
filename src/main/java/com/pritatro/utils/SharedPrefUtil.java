/*
 * Static helpers that read, write and remove single values in a named SharedPreferences file,
 * which is opened in private mode (0) on every call. No state is kept between calls, and every
 * method synchronizes on the class, so calls from different threads run one at a time. Writers
 * save with commit(), which writes before returning.
 */
package com.pritatro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    /**
     * Any exception from opening or editing the file is printed and swallowed, so callers get no
     * sign of failure.
     */
    public synchronized static void  removeKey(Context ctx, String prefsName,String key)
    {
        try {
            SharedPreferences sp =ctx.getSharedPreferences(prefsName, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the result of commit(), which is true only if the value was written to storage.
     */
    public synchronized static boolean setString(Context ctx, String prefsName, String key, String value)
    {
        SharedPreferences sp =ctx.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);

        return editor.commit();
    }

    public synchronized static String getString(Context ctx, String prefsName, String key, String defVal)
    {
        SharedPreferences sp =ctx.getSharedPreferences(prefsName, 0);

        return sp.getString(key, defVal);
    }

    /**
     * A missing key yields an empty string rather than null.
     */
    public synchronized static String getString(Context ctx, String prefsName, String key)
    {
        SharedPreferences sp =ctx.getSharedPreferences(prefsName, 0);

        return sp.getString(key, "");
    }

    public synchronized static long getLong(Context ctx, String prefsName, String key,
                                            long defVal)
    {
        SharedPreferences sp =ctx.getSharedPreferences(prefsName, 0);

        return sp.getLong(key, defVal);
    }

    /**
     * The commit() result is discarded, unlike in setString.
     */
    public synchronized static void setLong(Context context, String usrinfo, String key, long value) {
        SharedPreferences uInfo = context.getSharedPreferences(usrinfo, 0);
        SharedPreferences.Editor editor = uInfo.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Here key names the preferences file and param names the entry inside it.
     */
    public synchronized static void setBoolean(Context context, String key, String param, boolean value) {
        SharedPreferences uInfo = context.getSharedPreferences(key, 0);
        SharedPreferences.Editor editor = uInfo.edit();
        editor.putBoolean(param, value);
        editor.commit();
    }

    public synchronized static boolean getBoolean(Context ctx, String prefsName, String key, boolean defVal)
    {
        SharedPreferences sp =ctx.getSharedPreferences(prefsName, 0);

        return sp.getBoolean(key, defVal);
    }

    /**
     * A missing key reads as false.
     */
    public synchronized static boolean getBoolean(Context ctx, String prefsName, String key)
    {
        SharedPreferences sp =ctx.getSharedPreferences(prefsName, 0);

        return sp.getBoolean(key, false);
    }

}
