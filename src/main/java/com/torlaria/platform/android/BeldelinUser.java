/*
 * Keeps per-user push, start-page, exit-page and event-log state for the SDK in one eager
 * singleton, backed by the "BeldelinUser" SharedPreferences. The config fetches (initPush with
 * preferences, and initNeWPush) send server settings through parseDate. parseDate stores them,
 * shows a cached start page and downloads the start and exit pages as zips into the cache. Around
 * the start page, stopPushMsg and startPushMsg cancel and re-arm a repeating alarm to
 * BeldelinReceiver with ACTION_GETMSG. getMsg polls push_url and sends each returned item to a
 * notification, dialog or web page. Network calls run on ThreadPool, dialogs are posted to the
 * main-looper handler, and exit and sendLog read the same preferences and fields.
 */
package com.torlaria.platform.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.pritatro.utils.ManifestUtil;
import com.torlaria.platform.android.common.ThreadPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeldelinUser {
    static final String TAG = "BeldelinUser";

    static final String ACTION_GETMSG = "com.torlaria.platform.android.UserService.GetMsg";
    /**
     * The values of ROLE_ID, ROLE_NAME, ROLE_LEVEL, ROLE_POWER and ROLE_VIP_LEVEL are the keys
     * that sendLog moves into its role_* fields.
     */
    public static final String SUBMIT_TYPE = "submitType";
    public static final String GAME_NAME = "gameName";
    public static final String ZONE_NAME = "zoneName";
    public static final String ROLE_LEVEL = "roleLevel";
    public static final String ROLE_CTIME = "roleCTime";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_VIP_LEVEL = "vipLevel";
    public static final String ENTER_SERVER = "enterServer";
    public static final String CREATE_ROLE = "createRole";
    public static final String LEVEL_UP = "upgrade";
    public static final String ROLE_POWER = "rolePower";
    public static final String ROLE_BALANCE = "roleBalance";
    public static final String REMARK = "remark";
    public static final String UNIQUE_KEY = "unique_key";

    private static final BeldelinUser instance = new BeldelinUser();

    /**
     * Held weakly so this singleton does not keep the context from being collected; isRunning also
     * nulls it on logout or when the proxy stops.
     */
    private WeakReference<Context> mContext;

    /**
     * Bound to the main looper so dialogs requested from ThreadPool tasks are created on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * pushOn and logOn start at 1, so push polling and sendLog stay off until startPushMsg or
     * parseDate load a 0 from preferences.
     */
    private int pushOn = 1;
    private int logOn = 1;
    private String pushUrl;
    private String startUrl;
    private String exitUrl;
    private String logUrl;


    /**
     * Poll counter sent with each getMsg request; it goes up on every successful reply and is
     * reset to 0 whenever startPushMsg arms the alarm.
     */
    private int times = 0;
    private int interval;
    private int serverTime;
    private int startTimes;

    private int NOTIFICATION_ID = 0;

    static BeldelinUser getInstance() {
        return instance;
    }

    private BeldelinUser() {
    }

    private String getUserId() {
        String uid;
        uid = BeldelinConf.getParam("uid");
        return uid;
    }

    /**
     * Does nothing for an empty url or null context; all file work runs on a ThreadPool task.
     */
    private void getZip(final Context context, final String url, final String tag) {
        if (!TextUtils.isEmpty(url) && context != null) {
           ThreadPool.INSTANCE.addTask(new Runnable() {
                public void run() {
                    // The zip is downloaded to a sibling "<tag>tmp" file, and the page is unpacked
                    // to "<tag>/<md5 of url>/index.html".
                    File dir = BeldelinUtil.getCacheFile(context, tag + "tmp");
                    File file = BeldelinUtil.getCacheFile(context, tag + "/" + BeldelinUtil.md5(url) + "/index.html");
                    // Skips the download when index.html for this url is already cached, so each
                    // url is fetched only once.
                    if(!TextUtils.isEmpty(url) && file != null && !file.exists()) {
                        try {
                            // Passes timeouts of 120000 and 180000 ms to the download.
                            BeldelinUtil.downloadFile(url, dir.getPath(), 2 * 60 * 1000, 3 * 60 * 1000);
                        } catch (IOException localIOException) {
                            // Nulling dir on a failed download makes the unzip step below skip.
                            dir = null;
                            BeldelinUtil.logd(TAG, "downloadFile error:" + localIOException.getMessage());
                        }
                        if (dir != null && dir.exists()) {
                            // Deletes the whole "<tag>" folder first, which removes pages cached
                            // for any earlier url before unpacking the new one.
                            BeldelinUtil.delete(file.getParentFile().getParentFile());
                            try {
                                BeldelinUtil.unZip(dir, file.getParentFile());
                                // The temporary zip is removed only after a successful unzip; if
                                // unzip throws, it stays for the next run.
                                dir.delete();
                            } catch (IOException localIOException) {
                                BeldelinUtil.logd(TAG,"unZip error:" + localIOException.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the same flow as initPush with preferences, but on the newer service URL with user and
     * language fields; the reply likewise goes to parseDate.
     */
    private void initNeWPush(Context context, SharedPreferences pf) {
        BeldelinConf.Url push = BeldelinConf.getConf().userNewServiceApiUrl();
        String deviceToken = context.getSharedPreferences("BeldelinPush", 0).getString("fire_deviceToken", "");
        BeldelinUtil.logd(TAG,  "initNeWPush ,firebase_token:" + deviceToken);
        BeldelinUtil.logd(TAG,  "initNeWPush ,accesstoken:" + (TextUtils.isEmpty(TorlaRia.getAccessToken()) ? "empty" : "***"));

        String[] conds = new String[]{
                "location,pid,package,v",
                "&deviceType=1",
                "&uid=" + getUserId(),
                "&uname=" + TorlaRia.getUname(),
                "&deviceId=" + BeldelinUtil.getLocalAndroidId(context),
                "&t=" + System.currentTimeMillis(),
                "&rid=",
                "&deviceToken=" + deviceToken,
                "&accesstoken=" + TorlaRia.getAccessToken(),
                "&deviceLang=" + TorlaRia.getSystemLang(context),
                "&lang=" + TorlaRia.getLang(),
                "&version=3.602.0911"
        };
        // push.s turns the conds list into the request URL.
        final String url = push.s(conds);
        ThreadPool.INSTANCE.addTask(new Runnable() {
            public void run() {
                try {
                    String s = url;
                    String str1 = BeldelinUtil.openUrl(s, "GET", null, "");
                    JSONObject json = BeldelinUtil.parseJson(str1);
                    // getInt throws if retcode is missing, which sends control to the catch below.
                    int of = json.getInt("retcode");
                    JSONObject localJSONObject = json.optJSONObject("data");
                    BeldelinUtil.logd("push_" + "dfp:", "retcode:" +of+ "   retdata:" + localJSONObject);
                    parseDate(of, localJSONObject, pf, context);
                } catch (Exception e) {
                    // On any failure, polling still starts from whatever settings are already
                    // cached in preferences.
                    startPushMsg(context);
                    BeldelinUtil.logd(TAG, "init error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the cached "t" and "klsso" values from pf, so the server can see what the device last
     * stored.
     */
    private void initPush(Context context, SharedPreferences pf) {
        BeldelinConf.Url push = BeldelinConf.getConf().userServiceApiUrl();
        String deviceToken = context.getSharedPreferences("BeldelinPush", 0).getString("fire_deviceToken", "");
        String[] conds = new String[] {
                "location,lang,pid,package,v",
                "&devicetype=1",
                "&deviceid=" + BeldelinUtil.getLocalAndroidId(context),
                "&t=" + pf.getInt("t", 0),
                "&klsso=" + pf.getString("klsso", ""),
                "&devicetoken=" + deviceToken
        };
        final String url = push.s(conds);
        ThreadPool.INSTANCE.addTask(new Runnable() {
            public void run() {
                try {
                    String s = url;
                    String str1 = BeldelinUtil.openUrl(s, "GET", null, "");
                    JSONObject json = BeldelinUtil.parseJson(str1);
                    int of = json.getInt("retcode");
                    JSONObject localJSONObject = json.optJSONObject("data");
                    parseDate(of, localJSONObject, pf, context);
                } catch (Exception e) {
                    startPushMsg(context);
                    BeldelinUtil.logd(TAG, "init error:" + e.getMessage());
                }
            }
        });
    }

    private boolean isRunning() {
        // A stopped proxy or a logged-out user drops the saved context, so the check stays false
        // until init stores a new one.
        if (!BeldelinProxy.getInstance().isRunning() || !TorlaRia.isLogin()) {
            mContext = null;
        }
        return mContext != null
                && mContext.get() != null
                && TorlaRia.isLogin()
                && BeldelinProxy.getInstance().isRunning();
    }

    /**
     * A retcode of 0 with data stores the server settings. A non-zero retcode clears every key in
     * pf. A retcode of 0 with null data keeps the old values. In all three cases the stored values
     * are then reloaded and used.
     */
    private void parseDate(int retcode, JSONObject localJSONObject,SharedPreferences pf, Context context) {
        if ((retcode == 0) && (localJSONObject != null)) {
            // Missing push_on and log_on become 1, which turns polling and logging off.
            pf.edit().putInt("push_on", localJSONObject.optInt("push_on", 1)).apply();
            pf.edit().putInt("log_on", localJSONObject.optInt("log_on", 1)).apply();
            if (localJSONObject.has("push_url")) {
                pf.edit().putString("push_url", localJSONObject.optString("push_url", "")).apply();
            }
            if (localJSONObject.has("log_url")) {
                pf.edit().putString("log_url", localJSONObject.optString("log_url", "")).apply();
            }
            if (localJSONObject.has("interval_time")) {
                pf.edit().putInt("interval_time", localJSONObject.optInt("interval_time", 0)).apply();
            }
            // time_diff is the elapsedRealtime reading minus the server "t" value, stored together
            // with that value.
            if (localJSONObject.has("t")) {
                serverTime = localJSONObject.optInt("t", 0);
                pf.edit().putInt("t", serverTime).apply();
                pf.edit().putLong("time_diff", SystemClock.elapsedRealtime() - serverTime).apply();
            }

            // These keys are always rewritten, so a reply without start_url or exit_url clears the
            // cached URL to "".
            pf.edit().putString("start_url", localJSONObject.optString("start_url", "")).apply();
            pf.edit().putInt("start_times", localJSONObject.optInt("start_times", 0)).apply();
            pf.edit().putString("exit_url", localJSONObject.optString("exit_url", "")).apply();
            pf.edit().putString("track_url", localJSONObject.optString("track_url", "")).apply();
        } else if (retcode != 0) {
            // Clears the whole file, including push_url and interval_time, so startPushMsg will
            // not schedule polling afterwards.
            pf.edit().clear().apply();
        }
        startUrl = pf.getString("start_url", "");
        startTimes = pf.getInt("start_times", 0);
        exitUrl = pf.getString("exit_url", "");

        logOn = pf.getInt("log_on", 1);
        logUrl = pf.getString("log_url", "");
        // showStart decides whether to show the start page and then restarts polling.
        showStart(context, startUrl, startTimes, 0);
        getZip(context, startUrl, "start");
        getZip(context,exitUrl,"exit");
    }

    private void showMsg(final Context context, final int type, final String text, final String href, final String title) {
        // Type 1 becomes a system notification even when the game is not running. Types 2 and 3
        // need isRunning, and any other type is ignored.
        if (type == 1) {
            try {
                BeldelinNoticeUtil.showNotification(context, text, href, title, new Bundle());
            } catch (Exception e) {
                Log.d(TAG, "文字消息:" + e.getMessage());
            }
        }
        if (type == 2 && isRunning()) {
            showWebviewDialog(context, text, href);
        }
        if (type == 3 && isRunning()) {
            showWebViewPage(context, text, href);
        }
    }

    /**
     * The times argument is the daily limit from start_times; the second argument counts the
     * one-second retries spent waiting for the page to be unzipped.
     */
    private void showStart(final Context context, final String url, final int times, final int second) {
        // Polling is stopped while the start page may be on screen and restarted on every path
        // below.
        stopPushMsg(context);
        final SharedPreferences pf = context.getSharedPreferences("BeldelinUser", 0);
        Date date = new Date();
        // Day key: the low digit slot counts how often the start page was shown that day
        int ids = date.getYear() * 100000 + date.getMonth() * 1000 + date.getDate() * 10;
        // A counter from an earlier day is below today's key, so it is raised to ids. For example,
        // with ids 10002050 and times 3, the page shows at stored values 10002050, 10002051 and
        // 10002052, and stops at 10002053.
        int showStartTimes = pf.getInt("show_start_times", ids);
        final int showTimes = showStartTimes < ids ? ids : showStartTimes;
        // A times value of 10 or more removes the daily limit. Once second reaches 10, the else
        // branch gives up and starts polling.
        if (!TextUtils.isEmpty(url) && (showTimes < ids + times || times >= 10) && second < 10) {
            int be = 1000;
            // This path must match the one getZip builds for the "start" tag.
            final File file = BeldelinUtil.getCacheFile(context, "start/" + BeldelinUtil.md5(url) + "/index.html");
            if (file != null && file.exists()) {
                be = 0;
            }
            // Waits 0 ms if the page is already cached, otherwise 1000 ms, so the background unzip
            // has time to finish.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The file is checked again after the delay. If it is still missing, the
                    // method calls itself with second + 1, for up to ten tries in about ten
                    // seconds.
                    if (file.exists()) {
                        new BeldeLinLoginDialog(context, "file://" + file.getPath()).showDialog(new TorlaRia.DialogListener() {
                            public void onComplete(int arg0, String arg1) {
                                // The counter is raised only when the dialog completes, so a page
                                // that was never shown does not count against the limit.
                                pf.edit().putInt("show_start_times", showTimes + 1).apply();
                                startPushMsg(context);
                            }
                        });
                    } else {
                        showStart(context, url, times, second + 1);
                    }
                }
            }, be);
        } else {
            // Runs when there is no url, the daily limit is reached, or the retries have run out.
            startPushMsg(context);
        }
    }

    private void showWebViewPage(final Context context, String text, final String href) {
        if (!TextUtils.isEmpty(text)) {
            BeldelinToastUtil.showMessage(context, text);
        }
        if (!TextUtils.isEmpty(href) && isRunning()) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        new BeldeLinLoginDialog(context, href).showWeb(null);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void showWebviewDialog(final Context context, String text, final String href) {
        if (!TextUtils.isEmpty(text)) {
            BeldelinToastUtil.showMessage(context, text);
        }
        if (!TextUtils.isEmpty(href) && isRunning()) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        new BeldeLinLoginDialog(context, href).showDialog(null);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void stopPushMsg(Context context) {
        // The intent is built with the same class, action, package and request code 0 as in
        // startPushMsg, so the PendingIntent matches and cancel removes that alarm.
        AlarmManager localAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent localIntent = new Intent(context, BeldelinReceiver.class);
        localIntent.setAction(ACTION_GETMSG);
        localIntent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        localAlarmManager.cancel(pendingIntent);
    }

    /**
     * The callback gets onNodialog when no exit page is configured or cached. Otherwise the cached
     * exit page is shown in a dialog.
     */
    void exit(final Context context, final TorlaRia.ExitCallback beldelinExitCallback) {
        SharedPreferences pf = context.getSharedPreferences("BeldelinUser", 0);
        exitUrl = pf.getString("exit_url", "");
        if(TextUtils.isEmpty(exitUrl)){
            beldelinExitCallback.onNodialog();
        }else {
            File file = BeldelinUtil.getCacheFile(context, "exit/" + BeldelinUtil.md5(exitUrl) + "/index.html");
            if (!file.exists()) {
                beldelinExitCallback.onNodialog();
            } else {
                new BeldeLinLoginDialog(context, "file://" + file.getPath()).showDialog(new TorlaRia.DialogListener() {
                    public void onComplete(int arg0, String arg1) {
                        // Only results -11 and -12 log out and call onComplete; any other result
                        // leaves the game running and calls neither callback method.
                        if (arg0 == -11 || arg0 == -12) {
                            mContext = null;
                            TorlaRia.logout(context);
                         beldelinExitCallback.onComplete();
                        }
                    }
                });
            }
        }
    }

    void getMsg(final Context context) {
        // Nothing is queued without a context or an available network.
        if (context != null && BeldelinUtil.isNetworkAvailable(context)) {
            ThreadPool.INSTANCE.addTask(new Runnable() {
                public void run() {
                    try {
                        SharedPreferences pf = context.getSharedPreferences("BeldelinUser", 0);
                        Bundle params = new Bundle();
                        params.putString("location", TorlaRia.getLocation());
                        params.putString("pid", TorlaRia.getProductId());
                        params.putString("rid", TorlaRia.getServerId());
                        params.putString("package", context.getPackageName());
                        params.putString("version", "3.602.0911");
                        params.putString("deviceid", BeldelinUtil.getLocalAndroidId(context));
                        params.putString("devicetype", "1");
                        params.putString("fbtoken", pf.getString("fbtoken", ""));
                        params.putString("fbappid", pf.getString("fbappid", ""));
                        // Sends the poll count since the alarm was last armed.
                        params.putString("times", String.valueOf(times));
                        params.putString("uid",getUserId());
                        params.putString("accesstoken", TorlaRia.getAccessToken());
                        params.putString("status", isRunning() ? "1" : "0");
                        // Skipping without a push_url also leaves times unchanged.
                        String msgUrl = pf.getString("push_url", "");
                        if (TextUtils.isEmpty(msgUrl)) {
                            return;
                        }
                        String r = BeldelinUtil.openUrl(msgUrl, "POST", params, "");
                        JSONObject json = BeldelinUtil.parseJson(r);
                        int retcode = json.getInt("retcode");
                        JSONArray localJSONArray = json.optJSONArray("data");
                        if (retcode == 0) {
                            // Counted once per successful reply, whether or not it carries
                            // messages.
                            times++;
                            if (localJSONArray != null && localJSONArray.length() > 0) {
                                for (int i = 0; i < localJSONArray.length(); i++) {
                                    JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                                    if (localJSONObject != null){
                                        // The context saved by init is preferred over the one
                                        // passed in, which falls back when the saved one is gone.
                                        showMsg(mContext!= null && mContext.get() != null ? mContext.get() : context, localJSONObject.optInt("type"), localJSONObject.optString("text"), localJSONObject.optString("href"), localJSONObject.optString("title"));
                                    }
                                }
                            }
                        }
                    } catch (Exception localException) {
                        BeldelinUtil.logd(TAG, "getPushMsg error:" + localException.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the new service URL is empty or context is null; any exception during
     * setup is swallowed.
     */
    void init(Context context) {
        String localProductId = BeldelinConf.getConf().userNewServiceApiUrl().s();
        if (!TextUtils.isEmpty(localProductId) && context != null) {
            // Stores the context that isRunning, getMsg and showMsg use later.
            mContext = new WeakReference<>(context);
            try {
                SharedPreferences pf = context.getSharedPreferences("BeldelinUser", 0);
                if (TorlaRia.isLogin()) {
                    // At login, klsso and klperson are reset to "" and the product, user and
                    // Facebook values are written to preferences for getMsg.
                    pf.edit().putString("klsso", "").putString("klperson", "")
                            .putString("pid", TorlaRia.getProductId())
                            .putString("fbappid", BeldelinConf.getParam("fbappid"))
                            .putString("uid", getUserId())
                            .putString("fbtoken", BeldelinConf.getParam("fbtoken"))
                            .apply();
                }
                initPush(context);
            } catch (Exception localException) {
            }
        }
    }

    /**
     *推送初始化
     */
    public void initPush(Context context)
    {
        // The device token is read from the "BeldelinPush" preferences and defaults to "" when no
        // token is stored.
        String devicetoken = context.getSharedPreferences("BeldelinPush", 0).getString("fire_deviceToken", "");
        BeldelinUtil.logd(TAG,  "Push.init ,firebase_token:" + devicetoken);
        BeldelinUtil.logd(TAG,  "Push.init ,accesstoken:" + (TextUtils.isEmpty(TorlaRia.getAccessToken()) ? "empty" : "***"));

        BeldelinConf.Url push = BeldelinConf.getConf().pushUrl("push.init");
        // Passing "" asks push.s for the URL with no extra conditions; the fields go in the Bundle
        // below.
        final String url = push.s("");
        BeldelinUtil.logd(TAG,  "Push.init 具体请求的url：" + url);
        final String finalFirebaseToken = devicetoken;
        ThreadPool.INSTANCE.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle params = new Bundle();
                    params.putString("app_id", BeldelinConf.getParam("pid"));
                    params.putString("plat_form", "1");
                    params.putString("event_timestamp", ""+System.currentTimeMillis());
                    params.putString("time_zone", TimeZone.getDefault().getID());
                    params.putString("game_version", ManifestUtil.getVersionName(context));
                    params.putString("sdk_version", "3.602.0911");
                    params.putString("open_id", getUserId());
                    params.putString("device_id", BeldelinUtil.getLocalAndroidId(context));
                    params.putString("packet_name", context.getPackageName());
                    params.putString("device_token", finalFirebaseToken);
                    params.putString("device_type", "android");
                    params.putString("lang", TorlaRia.getLang());
                    params.putString("device_lang", TorlaRia.getSystemLang(context));

                    // The reply is only logged; nothing is parsed or stored from it.
                    String result = BeldelinUtil.openUrl(url,"GET", params, "");
                    BeldelinUtil.logd(TAG,  "Push.init 结果：" + result);
                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, "push_new_dfp" + e.getMessage());
                }
            }
        });
    }

    void sendLog(Context context, Bundle params) {
        // Sends only when logOn is 0 and a log URL is cached; both come from parseDate, so before
        // any config reply logOn is 1 and this returns.
        if (logOn != 0 || TextUtils.isEmpty(logUrl)) {
            return;
        }

        // Each request carries fixed identity fields: klsso and device_token are always "", and
        // device_id is the open UDID.
        Bundle param = new Bundle();
        String openUdid = TorlaRia.getOpenUDID(context);
        String klsso = "";
        String productId = TorlaRia.getProductId();
        String sid = TorlaRia.getAccessToken();
        String rid = TorlaRia.getServerId();
        String roleId = getUserId();
        String roleName = TorlaRia.getUname();
        param.putString("product_id", productId);
        param.putString("accessToken", sid);
        param.putString("server_id", rid);
        param.putString("user_id", roleId);
        param.putString("user_name", roleName);
        param.putString("klsso", klsso);
        param.putString("device_id", openUdid);
        param.putString("device_type", "1");
        param.putString("device_token", "");
        param.putString("sdk_version", "3.602.0911");

        // Each role key found is copied as text into its role_* field and removed from the
        // caller's Bundle, so putAll does not send it again under its original name. A missing key
        // becomes "".
        if (params.containsKey("roleId")) {
            param.putString("role_id", String.valueOf(params.get("roleId")));
            params.remove("roleId");
        } else {
            param.putString("role_id", "");
        }
        if (params.containsKey("roleName")) {
            param.putString("role_name", String.valueOf(params.get("roleName")));
            params.remove("roleName");
        } else {
            param.putString("role_name", "");
        }
        if (params.containsKey("roleLevel")) {
            param.putString("role_level_1", String.valueOf(params.get("roleLevel")));
            params.remove("roleLevel");
        } else {
            param.putString("role_level_1", "");
        }
        if (params.containsKey("rolePower")) {
            param.putString("role_level_2", String.valueOf(params.get("rolePower")));
            params.remove("rolePower");
        } else {
            param.putString("role_level_2", "");
        }
        if (params.containsKey("vipLevel")) {
            param.putString("role_level_3", String.valueOf(params.get("vipLevel")));
            params.remove("vipLevel");
        } else {
            param.putString("role_level_3", "");
        }

        // Any remaining caller keys go through unchanged and can overwrite the fields above if
        // they share a name.
        param.putAll(params);
        // The request is asynchronous and every outcome is ignored, so a failed log is not
        // retried.
        TorlaRia.asyncRequest(logUrl, param, "POST", new TorlaRia.RequestListener() {
            public void onComplete(String arg0) {
            }

            public void onFileNotFoundException(FileNotFoundException arg0) {
            }

            public void onIOException(IOException arg0) {
            }

            public void onMalformedURLException(MalformedURLException arg0) {
            }
        });
    }

    /**
     * Settings come from preferences, not from the fields, so this works right after parseDate or
     * after a failed fetch.
     */
    void startPushMsg(Context context) {
        SharedPreferences pf = context.getSharedPreferences("BeldelinUser", 0);
        pushOn = pf.getInt("push_on", 1);
        pushUrl = pf.getString("push_url", "");
        interval = pf.getInt("interval_time", 0);
        // Polling is armed only when push_on is 0, push_url is set and interval_time is at least
        // 10 seconds.
        if ((pushOn != 0) || (TextUtils.isEmpty(pushUrl)) || (interval < 10)) {
            return;
        }
        // The alarm is re-armed below, so the poll count that getMsg sends starts over from 0.
        times = 0;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BeldelinReceiver.class);
        intent.setAction(ACTION_GETMSG);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancelling first makes the new schedule replace any earlier alarm instead of adding a
        // second one.
        alarmManager.cancel(pendingIntent);
        // Type 2 is ELAPSED_REALTIME_WAKEUP. The first broadcast fires now, then repeats every
        // interval seconds: an interval_time of 60 gives 60000 ms.
        alarmManager.setRepeating(2, SystemClock.elapsedRealtime(), interval * 1000, pendingIntent);
        BeldelinUtil.logd(TAG, "startLoopBroadcast:" + interval);
    }
}
