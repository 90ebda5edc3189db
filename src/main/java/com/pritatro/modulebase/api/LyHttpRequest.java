/*
 * Posts string maps as JSON bodies over HTTP through EasyHttp and wraps the outcome in a Response.
 * The Map overloads convert through map2Json and delegate to the String overloads. The async
 * variants run the blocking post on a ThreadManager thread and call the callback on that thread.
 * The Base64 variants encode the JSON text before posting it.
 */
package com.pritatro.modulebase.api;

import com.pritatro.utils.EncodeUtil;
import com.pritatro.utils.LogUtil;
import com.pritatro.utils.ThreadManager;
import com.pritatro.utils.http.EasyHttp;

import java.util.Map;

import org.json.JSONObject;

public class LyHttpRequest {

    private static final String TAG = "LyHttpRequest";

    /**
     * Null values become empty strings so every key is kept; if a put throws, the exception is
     * printed and the entries added so far are still returned.
     */
    private static String map2Json(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static void postAsync(String url, Map<String, String> params, CallBack callBack) {
        postAsync(url, params, null, callBack);
    }

    /**
     * The callback is invoked on the pool thread without a null check, so callers must always
     * supply one.
     */
    public static void postAsync(String url, String json, Map<String, String> headers, CallBack callBack) {
        ThreadManager.getInstance().execute(() -> {
            LogUtil.d(TAG, "prepare:" + url + "\nparam:" + json);
            Response response = post(url, json, headers);
            callBack.onFinish(response);
        });
    }

    public static void postAsync(String url, Map<String, String> params, Map<String, String> headers, CallBack callBack) {
        postAsync(url, map2Json(params), headers, callBack);
    }

    public static void postByBase64Async(String url, Map<String, String> params, CallBack callBack) {
        postByBase64Async(url, params, null, callBack);
    }

    /**
     * The Base64 text of the JSON is sent as the body, while post still labels it
     * application/json.
     */
    public static void postByBase64Async(String url, String json, Map<String, String> headers, CallBack callBack) {
        ThreadManager.getInstance().execute(() -> {
            LogUtil.d(TAG, "prepare:" + url + "\nparam:" + json);
            String encodeParam = EncodeUtil.encodeBase64(json);
            LogUtil.d(TAG, "encodeParam:" + encodeParam);
            Response response = post(url, encodeParam, headers);
            callBack.onFinish(response);
        });
    }

    public static void postByBase64Async(String url, Map<String, String> params, Map<String, String> headers, CallBack callBack) {
        postByBase64Async(url, map2Json(params), headers, callBack);
    }

    public static Response post(String url, Map<String, String> params) {
        return post(url, params, null);
    }

    public static Response post(String url, Map<String, String> params, Map<String, String> headers) {
        return post(url, map2Json(params), headers);
    }

    /**
     * Blocks the calling thread for the whole request, so it should run off the main thread, as
     * the async overloads arrange. Content-Type is added before any caller headers.
     */
    public static Response post(String url, String json, Map<String, String> headers) {
        EasyHttp easyHttp = new EasyHttp(url, json);
        easyHttp.addHeader("Content-Type", "application/json");
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                easyHttp.addHeader(entry.getKey(), entry.getValue());
            }
        }
        easyHttp.access(EasyHttp.HttpAccessMode.POST);
        Response response = new Response();
        // On success, result holds the body and exception stays null. On failure, result stays
        // null and exception is always set: to EasyHttp's own exception if it has one, otherwise
        // to one saying the request never completed, otherwise to a generic error for a completed
        // but unsuccessful call.
        response.success = easyHttp.success();
        if (easyHttp.success()) {
            String result = easyHttp.getResponseStr();
            LogUtil.d(TAG, "访问成功," + result);
            response.result = result;
        } else {
            LogUtil.d(TAG, "访问失败,"
                    + (easyHttp.isAccessDone() ? easyHttp.getHttpCode() : " AccessNetWork not Done,")
                    + easyHttp.getHttpAccessErrMsg());
            if (easyHttp.getHttpAccessException() != null) {
                response.exception = easyHttp.getHttpAccessException();
            } else {
                if (!easyHttp.isAccessDone()) {
                    response.exception = new Exception("AccessNetWork not Done");
                } else {
                    response.exception = new Exception("unknow error");
                }
            }
        }
        return response;
    }


    /**
     * Fields are package-private and set only by post; success reflects EasyHttp's verdict on the
     * request, not any code inside the body.
     */
    public static class Response {
        boolean success;
        String result;
        Throwable exception;
    }

    public interface CallBack {
        void onFinish(Response response);
    }
}
