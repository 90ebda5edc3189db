/*
 * Sends messages from Java to the Unity GameObject named Main, wrapping a method name and its JSON
 * payload in an envelope where the payload is nested as a string rather than an object.
 */
package com.beldelin.tools;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityUtils {
    public static void InvokeUnitySdkCallBack(String funcName, JSONObject data) {
        JSONObject rev_js = new JSONObject();
        // A null payload becomes an empty JSON object instead of failing on toString.
        if (data == null) {
            data = new JSONObject();
        }
        try {
            rev_js.put("method_name", funcName);
            rev_js.put("json", data.toString());
        } catch (JSONException e) {
            // On a JSON error the envelope may lack fields, but it is still sent below.
            LogUtils.log(e.getMessage());
        }
        UnityUtils.CallUnitySDKMethod("InvokeSdkCallBack", rev_js.toString());
    }

    public static void InvokeSdkControl(String method, JSONObject obj) {
        JSONObject req_js = new JSONObject();
        if (obj == null) {
            obj = new JSONObject();
        }
        try {
            req_js.put("method_name", method);
            req_js.put("json", obj.toString());
        } catch (JSONException e) {
            LogUtils.log(e.getMessage());
        }
        UnityUtils.CallUnitySDKMethod("InvokeSdkControl", req_js.toString());
    }

    public static void CallUnitySDKMethod(String function, String msg) {
        UnityPlayer.UnitySendMessage("Main", function, msg);
    }
}
