/*
 * Forwards event-tracking calls by reflection to a wrapper class that may be absent from the
 * build, so each call does nothing when that class cannot be loaded. Startup reads two metadata
 * values and stops before initializing if either is empty. The event helpers turn a purchase
 * amount or a JSON string into a map handed to trackEvent.
 */
package com.beldelin.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.beldelin.flower.AppUtils;
import com.beldelin.reflection.ReflectObj;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerUtil {
    /**
     * The lookup runs when this class is first used, so any later call reuses its result.
     */
    static ReflectObj reflectObj = new ReflectObj("com.beldelin.kl.AppsflyerWrap");
    
    public static String GetUID(){
        Object res = reflectObj.CallStaticMethod("GetUID");
        // A missing wrapper or a null result gives an empty string, never null.
        if(res==null) return "";
        return (String)res;
    }
    
    public static void LogPurchaseEvent(String amount,String currency) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>() ;
            // For example, "9.99" is sent as the float 9.99, while a non-numeric amount makes
            // parseFloat throw and the empty catch drops the whole event.
            eventValue.put("af_revenue", Float.parseFloat(amount));
            eventValue.put("af_currency", currency);
            trackEvent("af_purchase", eventValue);
        }catch (Exception e){}
    }
    
    public static void SendAfEventWithParams(String event_name,String jsonParams){
        LogUtils.log("appsflyer jsonParams:"+jsonParams);
        trackEvent(event_name, JavaUtil.JsonToHashMap(jsonParams));
    }

    public static void initAndStart(Application application){
        String appsflyerKey = JavaUtil.getMetadata(application,"appsflyerKey");
        String trackLevels = JavaUtil.getMetadata(application,"trackLevels");
        // trackLevels is only checked here and is not passed on, yet an empty value still blocks
        // initialization.
        if(TextUtils.isEmpty(appsflyerKey) || TextUtils.isEmpty(trackLevels)){
            LogUtils.logError("缺少配置appsflyerKey或者trackLevels！！！！！！！！！！！！！！");
            return;
        }
        reflectObj.CallStaticMethod("initAndStart",appsflyerKey,application);
        if (AppUtils.is_debug) {
            reflectObj.CallStaticMethod("setDebugLog");
        }
    }
    public static void trackEvent(String event_name, Map<String, Object> params){
        reflectObj.CallStaticMethod("trackEvent",event_name,params);
    }
}
