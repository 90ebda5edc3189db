/*
 * Wraps the AppsFlyer SDK behind static helpers. initAndStart stores the Application, registers
 * conversion callbacks that just log attribution data, starts the SDK and subscribes to deep
 * links. A direct deep link with a non-empty deep_link_value is packed into JSON and handed to
 * Unity through a background task once AppUtils.unity_initial becomes true. GetUID and trackEvent
 * read the static application field, so they should be called after initAndStart has set it.
 */
package com.beldelin.kl;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.beldelin.flower.AppUtils;
import com.beldelin.log.LogObject;
import com.beldelin.tools.LogUtils;
import com.beldelin.tools.UnityUtils;
import com.beldelin.tools.async.AsyncResult;
import com.beldelin.tools.async.AsyncUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerWrap {
    /**
     * Set by initAndStart and null until then; GetUID and trackEvent pass it to the SDK as the
     * context.
     */
    static Application application = null;
    /**
     * Shared by every callback below, so all AppsFlyer output carries the same "appsflyer" tag
     * suffix.
     */
    static LogObject logObject = new LogObject("appsflyer");

    public static String GetUID() {
        // The SDK returns its own install identifier; it is logged through log(), which is silent
        // unless LogUtils.support is on.
        String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(application);
        logObject.log("appsflyer id：" + appsflyerId);
        return appsflyerId;
    }

    public static void initAndStart(String appsflyerKey, Application application) {
        AppsflyerWrap.application = application;
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            // Each conversion callback only writes to the log and feeds nothing back into the app.
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    logObject.logNoHide("attribute: " + attrName + " = " + conversionData.get(attrName));
                }

            }

            public void onAttributionFailure(String errorMessage) {
                logObject.logNoHide("error onAttributionFailure : " + errorMessage);
            }

            public void onConversionDataFail(String errorMessage) {
                logObject.logNoHide("appsflyer error getting conversion data: " + errorMessage);

            }

            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    logObject.logNoHide("attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                logObject.logNoHide("Appsflyer initial successfully");

            }


        };
        // init registers the key and conversion listener; start then begins the session, and its
        // listener reports only success or failure to the log.
        AppsFlyerLib.getInstance().init(appsflyerKey, conversionListener, application);
        AppsFlyerLib.getInstance().start(application, appsflyerKey, new AppsFlyerRequestListener() {
            @Override
            public void onError(int i, String s) {
                logObject.logNoHide("appsflyer init failure " + s);
            }

            @Override
            public void onSuccess() {
                logObject.logNoHide("appsflyer init success");
            }
        });
        // The whole body sits in a try so that any exception thrown while reading the result is
        // logged as an error instead of escaping the SDK callback.
        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkResult -> {
            try {
                logObject.logNoHide("onDeepLinking");
                if (deepLinkResult == null) return;
                DeepLinkResult.Status deepLinkStatus = deepLinkResult.getStatus();
                // FOUND falls through to read the link; NOT_FOUND returns quietly; any other
                // status is treated as an error, logged and returned from.
                if (deepLinkStatus == DeepLinkResult.Status.FOUND) {
                    logObject.logNoHide("Deep link found");
                } else if (deepLinkStatus == DeepLinkResult.Status.NOT_FOUND) {
                    logObject.logNoHide("Deep link not found");
                    return;
                } else {
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    logObject.logNoHide("There was an error getting Deep Link data: " + dlError.toString());
                    return;
                }
                DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                if (deepLinkObj == null) return;
                logObject.logNoHide("The DeepLink data is: " + deepLinkObj.toString());

                // Deferred links are only logged; only direct links reach Unity.
                if (deepLinkObj.isDeferred()) {
                    logObject.logNoHide("This is a deferred deep link");
                } else {
                    logObject.logNoHide("This is a direct deep link");
                    String deepLinkValue = deepLinkObj.getDeepLinkValue();
                    // The sub-parameter may be absent; org.json's put with a null value leaves
                    // that key out of the object.
                    String deepLinkSub1 = deepLinkObj.getStringValue("deep_link_sub1");
                    // A null or empty deep_link_value sends nothing to Unity, even when
                    // deep_link_sub1 is set.
                    if (!TextUtils.isEmpty(deepLinkValue)) {
                        JSONObject jObj = new JSONObject();
                        try {
                            jObj.put("deep_link_value", deepLinkValue);
                            jObj.put("deep_link_sub1", deepLinkSub1);
                            logObject.logNoHide(jObj.toString());

                        } catch (JSONException e) {
                            // The object is still forwarded after this, holding whatever keys were
                            // put before the failure.
                            logObject.logNoHide(e.toString());
                        }
                        // Wait until Unity is initialized before forwarding the deep link
                        AsyncUtils.StartTask(() -> {
                            AsyncResult t = new AsyncResult();
                            t.is_success = true;
                            // Loops doing nothing until the flag becomes true, then forwards the
                            // JSON to Unity under the method name OnAfDeepLink.
                            while (!AppUtils.unity_initial) {
                            }
                            LogUtils.log("unity初始化完成，发送af消息");
                            UnityUtils.InvokeSdkControl("OnAfDeepLink", jObj);

                            // Always reports success; the completion callback passed after this
                            // lambda is empty.
                            return t;
                        }, t -> {
                        });
                    }

                }
            } catch (Exception e) {
                logObject.logError("onDeepLinking error " + e);
            }


        });
    }

    public static void setDebugLog() {
        logObject.log("设置appsflyer debug模式");
        // Turns on the SDK's own verbose logging, separate from LogUtils.support.
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /**
     * Sends the event asynchronously; its outcome arrives at the listener, which logs the event
     * name, or on failure the error code and description.
     */
    public static void trackEvent(String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().logEvent(application, eventName, eventValues, new AppsFlyerRequestListener() {

            @Override
            public void onError(int error, String desc) {
                logObject.logNoHide(String.format("appsflyer event %s failure:%s %s", eventName, error, desc));
            }

            @Override
            public void onSuccess() {
                logObject.logNoHide("appsflyer event success:" + eventName);
            }
        });
    }
}
