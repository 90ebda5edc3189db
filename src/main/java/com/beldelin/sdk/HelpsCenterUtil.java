/*
 * Forwards app id, language and help display requests to a wrapper object created by class name,
 * holding it and the activity in static fields. init must run first, since support starts false
 * and setLang and showHelp return early until it is set.
 */
package com.beldelin.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.tools.JavaUtil;

// The help center wrapper is optional and is reached through reflection; calls are skipped unless "help_appid" is set.
public class HelpsCenterUtil {
    static String classFullName = "com.beldelin.kl.HelpsCenterWrap";
    static boolean support = false;
    static Object wrap;
    static Activity helpActivity;
    public static void init(Activity activity)
    {
        String helpAppid = JavaUtil.getMetadata(activity, "help_appid");
        if(helpAppid!=null&&helpAppid.length()!=0)
        {
            support = true;
        }
        if(!support)return;
        wrap = JavaUtil.CreateJavaObject(classFullName);
        // Kept so showHelp can hand the wrapper the activity from init instead of taking one per
        // call.
        helpActivity = activity;
        JavaUtil.InvokeJavaMethod(wrap,"setAppId",helpAppid);
    }
    public static void setLang(String language)
    {
        if(!support)return;
        JavaUtil.InvokeJavaMethod(wrap,"setLang",language);
    }
    public static void showHelp(Bundle bundle)
    {
        if(!support)return;
        JavaUtil.InvokeJavaMethod(wrap,"showHelp",helpActivity,bundle);
    }
}
