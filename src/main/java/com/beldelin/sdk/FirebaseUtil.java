/*
 * Forwards analytics calls by reflection to a wrapper class that is looked up once on first use.
 * Every event is sent through logEvent as a name and a Bundle.
 */
package com.beldelin.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.reflection.ReflectObj;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

public class FirebaseUtil {
    static ReflectObj reflectObj = new ReflectObj("com.beldelin.kl.FirebaseAnaWrap");
    
    public static void LogPurchaseEvent(String amount) {
        try {
            Bundle eventValue = new Bundle(); ;
            // Only the amount is sent, under pay_amount in a "payment" event. An unparsable amount
            // throws, and the event is dropped.
            eventValue.putFloat("pay_amount", Float.parseFloat(amount));
            logEvent("payment", eventValue);
        }catch (Exception e){}
    }
    public static void SendFbEventWithParams(String event_name,String jsonParams){
        LogUtils.log("firebase jsonParams:"+jsonParams);
        // Unlike the purchase helper, nothing here catches a failure of the JSON conversion.
        logEvent(event_name, JavaUtil.JsonToBundle(jsonParams));
    }
    public static void SetConsent(){
        reflectObj.CallStaticMethod("SetConsent");
    }
    
    public static void init(Activity activity){
        reflectObj.CallStaticMethod("init",activity);
    }
    public static void logEvent(String event_name, Bundle bundle){
        reflectObj.CallStaticMethod("logEvent",event_name,bundle);
    }
}
