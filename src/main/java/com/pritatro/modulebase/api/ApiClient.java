/*
 * Builds analytics reports for app events such as activation, registration, login, role creation,
 * purchase, entering the game and level-up, and sends each one through a retrying task. Every
 * event method starts from getBaseParam, which gathers app, channel, device, network and time
 * fields into a fresh map. It then adds the event's own fields and hands the map to doRetryReport.
 * A ReportTask posts itself on the main-thread Handler and sends the HTTP call through
 * LyHttpRequest. On failure it reposts itself with a growing delay until its attempt limit is
 * reached. Reports to the BI URL are sent Base64-encoded, others as plain JSON.
 */
package com.pritatro.modulebase.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import com.pritatro.modulebase.CommonConstans;
import com.pritatro.modulebase.CommonSdkApi;
import com.pritatro.modulebase.CommonsdkGlobal;
import com.pritatro.modulebase.data.EventData;
import com.pritatro.utils.ManifestUtil;
import com.pritatro.utils.NetworkUtil;
import com.pritatro.utils.OaidUtil;
import com.pritatro.utils.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class ApiClient {

    private static final String TAG = "ApiClient";
    private static volatile ApiClient instance;
    /**
     * Shared formatter used by getFormatTime for every event time string; its zone is set to
     * Asia/Shanghai on each call, so the output does not depend on the device's own zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private ApiClient() {
    }
    /**
     * One report with its own attempt counter; the same instance is reposted for each retry, so
     * tryNum accumulates across all attempts of a single report.
     */
    private static class ReportTask implements Runnable {
        String url;
        Map<String, String> params;
        LyHttpRequest.CallBack callBack;
        public ReportTask(String url, Map<String, String> params,
                          LyHttpRequest.CallBack callBack) {
            this.url = url;
            this.params = params;
            this.callBack = callBack;
        }
        /**
         * Delivers the final outcome to the caller's callback if one was given; the null check
         * lets fire-and-forget reports pass no callback.
         */
        private void callBack(LyHttpRequest.Response response) {
            if (callBack != null && response != null) {
                callBack.onFinish(response);
            }
        }
        /**
         * Static and bound to the main looper, so the first run and every retry of every task are
         * scheduled on the main thread, while the network work itself happens on the thread
         * LyHttpRequest dispatches to.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Counts completed attempts; it is incremented once per response, before the retry
         * decision is made.
         */
        private int tryNum = 0;
        private int maxNum = 8;
        int successCode = 0;
        /**
         * With maxNum 8, a report that keeps failing is tried 9 times: after the ninth failure
         * tryNum is 9 and this returns false.
         */
        public boolean shouldRetry() {
            return tryNum <= maxNum;
        }
        /**
         * Delay before the next attempt, read after tryNum has been incremented: tryNum 1 gives
         * 500 ms, 2 gives 2500, 3 gives 5000, 4 gives 7500, and from 5 on the value is capped at
         * 10000 ms.
         */
        public int nextReportTime() {
            if (tryNum <= 1) {
                return 500;
            }
            int ms = (tryNum - 1) * 2500;
            return ms > 10000 ? 10000 : ms;
        }
        /**
         * Treats a reply as successful when it parses as a JSON object whose code field equals
         * successCode (0); optInt yields 0 when the field is absent, so an object without code
         * also counts, while text that does not parse gives false.
         */
        public boolean checkSuccess(String result) {
            boolean success = false;
            try {
                JSONObject respObj = new JSONObject(result);
                int code = respObj.optInt("code");
                if (code == successCode) {
                    success = true;
                }
            } catch (Exception e) {
                success = false;
            }
            return success;
        }
        @Override
        public void run() {
            // This local callback shadows the field of the same name; the callBack(response) calls
            // below go to the private method, which forwards to the caller's field. It runs on the
            // worker thread that made the request, so the caller's callback is invoked on that
            // thread too.
            LyHttpRequest.CallBack callBack = response -> {
                ++tryNum;
                // Only transport-level success reported by LyHttpRequest decides whether to retry;
                // the response body is not inspected here.
                if (response.success) {
                    callBack(response);
                } else {
                    boolean retry = shouldRetry();
                    if (retry) {
                        // Reposting this same task keeps tryNum, which is what makes the delays
                        // grow and the attempt limit take effect.
                        handler.postDelayed(ReportTask.this, nextReportTime());
                    } else {
                        callBack(response);
                    }
                }
            };
            // Reports to the BI URL have their JSON body Base64-encoded; every other URL, such as
            // the monitor URL, gets plain JSON.
            if (url.equals(CommonConstans.DATA_BI_URL)) {
                LyHttpRequest.postByBase64Async(url, params, callBack);
            }else{
                LyHttpRequest.postAsync(url, params, callBack);
            }
        }
        /**
         * Posting instead of calling run directly sends the first attempt through the main-thread
         * Handler, just like the retries.
         */
        public void execute() {
            handler.post(this);
        }
    }
    private void doRetryReport(String url, Map<String, String> params) {
        doRetryReport(url, params, null);
    }
    /**
     * Formats the current instant as yyyy-MM-dd HH:mm:ss in Asia/Shanghai (UTC+8), so 02:00 UTC
     * prints as 10:00.
     */
    private String getFormatTime(){
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(System.currentTimeMillis());
    }
    private void doRetryReport(String url, Map<String, String> params,
                               LyHttpRequest.CallBack callBack) {
        ReportTask task = new ReportTask(url, params, callBack);
        task.execute();
    }
    /**
     * Lazily creates the single instance with double-checked locking; the volatile field makes the
     * constructed object visible to threads that skip the lock.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }
    private String getUaBySystem() {
        return System.getProperty("http.agent");
    }
    /**
     * Falls back to an empty string if the WebView user agent cannot be read; catching Throwable
     * absorbs errors as well as exceptions.
     */
    private String getUaByWebView(Context context) {
        String ua = "";
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable ex) {
            ua = "";
        }
        return ua;
    }
    /**
     * Returns a new HashMap on each call, so event methods can add and overwrite keys without
     * affecting other reports. Values come straight from the helpers and may be null;
     * LyHttpRequest turns null values into empty strings when it builds the JSON. event_time and
     * event_timestamp read the clock separately, so they can differ slightly.
     */
    public Map<String, String> getBaseParam(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id",CommonSdkApi.getProductId(context)); //游戏id
        params.put("channel", CommonSdkApi.getChannel(context)); //渠道
        params.put("media", CommonSdkApi.getChannelMedia(context));
        params.put("media_union", CommonSdkApi.getChannelMediaUnion(context));
        params.put("packet_name",context.getPackageName()); //包名
        params.put("app_name", ManifestUtil.getAppName(context)); //app名称
        params.put("game_version",ManifestUtil.getVersionName(context)); //游戏版本号
        params.put("imei",PhoneUtil.getIMEI(context));  //imei
        params.put("oaid", OaidUtil.getOaidImmediate());  //oaid
        params.put("android_id",PhoneUtil.getAndroidID(context));  //AndroidID
        params.put("device_id",PhoneUtil.getAndroidID(context));  //和android_id一致
        params.put("ua",getUaByWebView(context)); //ua
        params.put("ua2",getUaBySystem()); //ua2
        params.put("event_time", getFormatTime()); //日期，格式：yyyy-MM-dd HH:mm:ss（Asia/Shanghai）
        params.put("af_id", CommonsdkGlobal.appsFlyerUID); //af_id
        params.put("event_timestamp",System.currentTimeMillis()+""); //时间，13位毫秒数
        params.put("country_code",PhoneUtil.getCountryIso(context)); //国家代码
        params.put("time_zone", TimeZone.getDefault().getID());  //时区ID
        params.put("platform",1 + "");  //1.Android
        params.put("ipv4",NetworkUtil.getIpV4());  //ipv4
        params.put("ipv6",NetworkUtil.getIpV6());  //ipv6
        params.put("os_version", Build.VERSION.RELEASE);  //android版本号
        params.put("device_brand", Build.BRAND);  //手机品牌
        params.put("device_model", Build.MODEL);  //手机型号
        params.put("sdk_version", CommonsdkGlobal.sdkVersion);  //sdk_version
        params.put("storage_space",PhoneUtil.getRomTotalSizeM(context) + "");  //总存储空间(单位M)
        params.put("free_space",PhoneUtil.getRomAvailableSizeM(context) + "");  //可用存储空间(单位M)
        params.put("memory_total",PhoneUtil.getTotalMemoryM(context) + "");  //总运行内存(单位M)
        params.put("memory_usable",PhoneUtil.getAvailMemoryM(context) + "");  //可用运行内存(单位M)
        params.put("trace_id",CommonsdkGlobal.trace_id);
        params.put("net_state", NetworkUtil.isWifiConnected(context) ? "1" : "2"); //2.流量 1.WIFI
        params.put("net_type", PhoneUtil.getSimOperatorCode(context));  //SIM运营商代码
        return params;
    }
    /**
     * The activation report is the only event here that notifies its caller. back receives code 0,
     * an empty message and the response body, and only when a request finally succeeds, so a
     * report that uses up its retries produces no call.
     */
    public void sdkDataActive(Context context, IApiCallBack<String> back){
        Map<String, String> params = getBaseParam(context);
        params.put("event_name","active");
        params.put("active_time",getFormatTime());  //激活时间，格式：yyyy-MM-dd HH:mm:ss
        doRetryReport(CommonConstans.DATA_BI_URL, params,response -> {
           if (back != null && response.success){
               back.onFinish(0,"", response.result);
           }
        });
    }
    /**
     * Like the other event reports below it, this passes no callback, so neither success nor final
     * failure is reported back to the caller.
     */
    public void sdkDataRegister(Context context, EventData data){
        Map<String, String> params = getBaseParam(context);
        params.put("event_name","register");
        params.put("game_register_time",getFormatTime());
        params.put("register_type",data.getRegisterType()); //游戏注册方式
        params.put("open_id",data.getAccount());
        params.put("user_id",data.getUserId());
        params.put("ext_data",data.getExtraData());
        doRetryReport(CommonConstans.DATA_BI_URL, params);
    }

    public void sdkDataLogin(Context context, EventData data){
        Map<String, String> params = getBaseParam(context);
        params.put("event_name","login");
        params.put("login_time",getFormatTime());
        params.put("login_type",data.getLoginType());
        params.put("open_id",data.getAccount());
        params.put("user_id",data.getUserId());
        params.put("ext_data",data.getExtraData());
        doRetryReport(CommonConstans.DATA_BI_URL, params);
    }
    public void sdkDataCreateRole(Context context, EventData data){
        Map<String, String> params = getBaseParam(context);
        params.put("event_name","create_role");
        params.put("open_id",data.getAccount());
        params.put("user_id",data.getUserId());
        params.put("server_id",data.getServerId());
        params.put("role_id",data.getRoleId());
        params.put("role_name",data.getRoleName());
        params.put("role_level",data.getLevel()+"");
        params.put("role_power",data.getRolePower());
        params.put("vip_level",data.getVipLevel());
        params.put("ext_data",data.getExtraData());
        doRetryReport(CommonConstans.DATA_BI_URL, params);
    }

    public void sdkDataPurchase(Context context, EventData data){
        Map<String, String> params = getBaseParam(context);
        params.put("event_name","purchase");
        params.put("open_id",data.getAccount());
        params.put("user_id",data.getUserId());
        params.put("goods_id",data.getGoodsId());
        params.put("goods_name",data.getGoodsName());
        params.put("server_id",data.getServerId());
        params.put("role_id",data.getRoleId());
        params.put("role_name",data.getRoleName());
        params.put("role_level",data.getLevel()+"");
        params.put("pay_time",getFormatTime());
        params.put("pay_order",data.getOrderId());
        // pay_amount and pay_status become strings by concatenation; pay_status carries the
        // numeric state of the purchase state object.
        params.put("pay_amount",data.getPrice() + "");
        params.put("pay_status",data.getPurchaseState().getState() + "");
        params.put("pay_channel",data.getPaymentChannel());
        params.put("ext_data",data.getExtraData());
        doRetryReport(CommonConstans.DATA_BI_URL, params);
    }

    /**
     * 监控日志上报
     * @param extraParameter 额外上报参数
     */
    public void sdkDataMonitor(Context context, Map<String, String> extraParameter){
        // Monitor reports go to a different URL, so ReportTask.run sends them as plain JSON rather
        // than Base64.
        Map<String, String> params = getBaseParam(context);
        //-----------上报额外参数------------
        if(CommonsdkGlobal.getEventData() != null) {
            // Writes open_id into the caller's own map, so the caller sees it afterward; the value
            // is the stored event data's user id, whereas the event methods set open_id from the
            // account.
            extraParameter.put("open_id", CommonsdkGlobal.getEventData().getUserId());
        }
        // Added after the base fields, so any key in extraParameter replaces the base value of the
        // same name.
        params.putAll(extraParameter);
        //----------------------------------
        doRetryReport(CommonConstans.DATA_MONITOR_URL, params);
    }

    public void sdkDataEnterGame(Context context, EventData data){
        Map<String, String> params = getBaseParam(context);
        params.put("event_name","enter_game");
        params.put("open_id",data.getAccount());
        params.put("user_id",data.getUserId());
        params.put("server_id",data.getServerId());
        params.put("role_id",data.getRoleId());
        params.put("role_name",data.getRoleName());
        params.put("role_level",data.getLevel()+"");
        params.put("role_power",data.getRolePower());
        params.put("vip_level",data.getVipLevel());
        params.put("ext_data",data.getExtraData());
        doRetryReport(CommonConstans.DATA_BI_URL, params);
    }

    public void sdkDataRoleLevelUp(Context context, EventData data){
        Map<String, String> params = getBaseParam(context);
        params.put("event_name","level_up");
        params.put("open_id",data.getAccount());
        params.put("user_id",data.getUserId());
        params.put("server_id",data.getServerId());
        params.put("role_id",data.getRoleId());
        params.put("role_name",data.getRoleName());
        params.put("role_level",data.getLevel()+"");
        params.put("role_power",data.getRolePower());
        params.put("vip_level",data.getVipLevel());
        params.put("ext_data",data.getExtraData());
        doRetryReport(CommonConstans.DATA_BI_URL, params);
    }
}
