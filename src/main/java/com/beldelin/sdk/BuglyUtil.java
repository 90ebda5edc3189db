/*
 * Forwards crash-reporting calls by reflection to a wrapper class that is looked up once on first
 * use. Each method does nothing when that class cannot be loaded.
 */
package com.beldelin.sdk;

import android.content.Context;

import com.beldelin.reflection.ReflectObj;

public class BuglyUtil {
    static ReflectObj reflectObj = new ReflectObj("com.beldelin.kl.BuglyWrap");
    
    public static void initCrashReport(Context context){
        reflectObj.CallStaticMethod("initCrashReport",context);
    }

    public static void putUserData(String key,String value){
        reflectObj.CallStaticMethod("putUserData",key,value);
    }

    public static void testJavaCrash(){
        reflectObj.CallStaticMethod("testJavaCrash");
    }
    public static void testNativeCrash(){
        reflectObj.CallStaticMethod("testNativeCrash");
    }
}
