/*
 * Starts an IP-location lookup through a service loaded by reflection, with results going to the
 * listener. If the service class is absent, nothing is invoked.
 */
package com.beldelin.sdk;

import android.content.Context;

import com.beldelin.reflection.ReflectObj;
import com.beldelin.tools.async.AsyncTaskBase;

public class IPUtils {
    static ReflectObj reflectObj = new ReflectObj("com.beldelin.ip2location.IPLocationService");
    
    public static void GetIPLocationAsync(Context context, String json, AsyncTaskBase.OnResultListener listener){
        reflectObj.CallStaticMethod("GetIPLocationAsync",context,json,listener);
    }
}
