/*
 * Sets up Bugly crash reporting from manifest metadata and forwards user data and the user id to
 * Bugly. initCrashReport stores the context in a static field that putUserData and setUserId later
 * pass to Bugly, so it should run first. Before any init that field is null.
 */
package com.beldelin.kl;

import android.content.Context;
import android.text.TextUtils;

import com.beldelin.log.LogObject;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;

public class BuglyWrap {
    static LogObject logObject = new LogObject("bugly");

    static Context context;



    public static void initCrashReport(Context context){
        // The context is stored before the config check, so it is kept even when init returns
        // early.
        BuglyWrap.context = context;
        String channel = JavaUtil.getMetadata(context,"flower.ly_name");
        String android_version = JavaUtil.getMetadata(context,"flower.local_version");
        String app_id = JavaUtil.getMetadata(context,"BUGLY_APPID");
        String app_key = JavaUtil.getMetadata(context,"BUGLY_APPKEY");
        // Without both the app id and the app key, Bugly.init is never reached and only an error
        // is logged.
        if (TextUtils.isEmpty(app_id) || TextUtils.isEmpty(app_key)){
            logObject.logError("bugly缺少配置！！！！请检查！！！！");
            return;
        }
        BuglyBuilder builder = new BuglyBuilder(app_id,app_key);
        builder.setServerHostType("https://pro.bugly.qq.com");
        builder.uniqueId = JavaUtil.GetAndroidID(BuglyWrap.context);
        builder.appVersion = android_version;
        builder.appChannel = channel;
        builder.logLevel = BuglyLogLevel.LEVEL_DEBUG;
        builder.enableAllThreadStackCrash = true;
        builder.enableAllThreadStackAnr = true;
        builder.enableCrashProtect = true;
        builder.debugMode = LogUtils.support;
        builder.initAppState = "foreground";
        Bugly.init(BuglyWrap.context, builder);
    }

    /**
     * 配置用户数据
     * @param key
     * @param value
     */
    public static void putUserData(String key, String value){
        Bugly.putUserData(context,key,value);
    }

    /**
     * 设置UserId
     * @param user_id
     */
    public static void setUserId(String user_id){
        Bugly.updateUserId(context,user_id);
    }

}
