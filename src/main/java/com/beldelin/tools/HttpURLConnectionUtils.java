/*
 * Performs HTTP GET and form-encoded POST requests, each with up to three attempts, and packs the
 * outcome into an AsyncResult. Get and Post wrap DoGet and DoPost in an AsyncTaskBase. Its work
 * lambda makes the request, and its result lambda hands the AsyncResult to the caller's listener.
 * Only an HTTP 200 response counts as success. Any other code or an exception is logged, and the
 * next attempt starts. POST bodies come from getUrlParamsByMap, which URL-encodes every key and
 * value through encodeParam.
 */
package com.beldelin.tools;

import android.text.TextUtils;

import com.beldelin.tools.async.AsyncResult;
import com.beldelin.tools.async.AsyncTaskBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpURLConnectionUtils {
    /**
     * Returns the state left by the last attempt. is_success is true only after a 200 response,
     * and content is set only then, with the platform line separator after each body line.
     */
    private static AsyncResult DoGet(String urlStr) {
        URL url = null;
        BufferedReader reader = null;
        InputStream is = null;

        HttpURLConnection conn = null;
        AsyncResult ret = new AsyncResult();
        //3次重试机会
        for (int tryidx = 0; tryidx < 3; ++tryidx) {
            try {
                // The URL is parsed inside the loop, so a malformed string throws
                // MalformedURLException, an IOException, on all three attempts, and each one is
                // logged.
                url = new URL(urlStr);// 创建连接
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET"); // 设置请求方式
                // A refused or hanging connect gives up after 15 s, and a stalled read after 60 s;
                // either way the loop moves on to the next attempt.
                conn.setConnectTimeout(15 * 1000); // 设置连接超时时间
                conn.setReadTimeout(60 * 1000); // 设置读取超时时间

                // getResponseCode sends the request and waits for the status; a 201 or 204 is
                // still treated as failure, because only 200 is accepted.
                final int res_code = conn.getResponseCode();
                ret.is_success = (res_code == HttpURLConnection.HTTP_OK);
                if (ret.is_success) {
                    is = conn.getInputStream(); // 取得输入流，并使用Reader读取
                    reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuilder result = new StringBuilder(); // 读取服务器返回信息
                    String line;

                    // readLine strips line terminators, so each line gets System.lineSeparator()
                    // back; a non-empty body therefore always ends with a separator.
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append(System.lineSeparator());
                    }
                    String content = result.toString();
                    LogUtils.log("DoGet success:" + urlStr);
                    ret.content = content;
                    break; //如果成功直接退出
                }else{
                    LogUtils.logError(String.format("DoGet 第%d次请求失败：%s code:%d",tryidx,url,res_code));
                }
            }catch (IOException e){
                LogUtils.logError("DoGet failure:" +urlStr+" reason:"+ e.toString());
                ret.is_success = false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return ret;
    }
    /**
     * Follows the same three-attempt pattern as DoGet, but an empty or null URL fails at once
     * without any request. Response lines are joined without separators, so a body of "a\nb"
     * arrives as "ab".
     */
    private static AsyncResult DoPost(String urlStr, HashMap<String, String> params) {
        AsyncResult ret = new AsyncResult();
        if(TextUtils.isEmpty(urlStr))
        {
            LogUtils.logNoHide("AsyncResult Failed,url is empty!!");
            ret.is_success = false;
            return ret;
        }
        //3次重试机会
        for (int tryidx = 0; tryidx < 3; ++tryidx) {
            StringBuffer contentbuffer = new StringBuffer();
            HttpURLConnection http_con = null;
            try {
                java.net.URL url = new java.net.URL(urlStr);
                http_con = (HttpURLConnection) url.openConnection();
                http_con.setDoInput(true);
                // setDoOutput(true) is what lets getOutputStream send the form body.
                http_con.setDoOutput(true);
                http_con.setRequestMethod("POST");
                http_con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

                http_con.connect();
                OutputStream out = http_con.getOutputStream();
                OutputStreamWriter ot = new OutputStreamWriter(out);
                // A null params map makes getUrlParamsByMap throw; the generic catch below then
                // logs it as a failed attempt.
                String urlParamsByMap = getUrlParamsByMap(params);
                ot.write(urlParamsByMap);
                ot.flush();
                // The body must be written and the writer closed before getResponseCode, which
                // completes the request and waits for the reply.
                ot.close();

                final int res_code = http_con.getResponseCode();
                ret.is_success = (res_code == HttpURLConnection.HTTP_OK);
                if (ret.is_success) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(http_con.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        contentbuffer.append(line);
                    }
                    reader.close();
                    http_con.disconnect();
                    LogUtils.log("DoPost success:"+urlStr+" param:"+urlParamsByMap);
                    break;//如果成功就直接退出了
                }else{
                    LogUtils.logError(String.format("DoPost 第%d次请求失败：%s code:%d",tryidx,urlStr,res_code));
                }
            } catch (Exception e) {
                LogUtils.logError("DoPost 请求失败:"+urlStr+" reason:" + e.toString());
                ret.is_success = false;
            } finally {
                if (http_con != null) {
                    http_con.disconnect();
                }
                // Runs after every attempt, so after three failures content is the empty string
                // from the last buffer.
                ret.content = contentbuffer.toString();
            }
        }
        return ret;
    }
    /**
     * If building or starting the task throws, the error is only logged and cbfunc is never
     * called.
     */
    public static void Get(final String urlstr, final AsyncTaskBase.OnResultListener cbfunc) {
        try {
            AsyncTaskBase task = new AsyncTaskBase(() -> DoGet(urlstr), result -> cbfunc.onResult(result));
            task.execute();
        }
        catch (Exception e) {
            LogUtils.logError(e.toString());
        }
    }
    /**
     * Same as Get, but the task runs DoPost with params.
     */
    public static void Post(final String urlstr,
                            final HashMap<String, String> params,
                            final AsyncTaskBase.OnResultListener cbfunc) {
        try {
            AsyncTaskBase task = new AsyncTaskBase(() -> DoPost(urlstr, params),
                    result -> cbfunc.onResult(result));
            task.execute();
        }
        catch (Exception e) {
            LogUtils.logError(e.toString());
        }
    }
    /**
     * Joins the entries as key=value pairs separated by "&" and drops the trailing "&". For
     * example, {"a":"1 2","b":"x&y"} yields "a=1+2&b=x%26y", in HashMap iteration order rather
     * than insertion order. An empty map gives "".
     */
    private static String getUrlParamsByMap(HashMap<String, String> params) {

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String,String> param : params.entrySet()) {
            sb.append(encodeParam(param.getKey()));
            sb.append("=");
            sb.append(encodeParam(param.getValue()));
            sb.append("&");
        }
        String s = sb.toString();
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
    /**
     * String.valueOf turns a null key or value into the text "null" before encoding; if UTF-8 were
     * unsupported, the text would be returned unencoded.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }
}
