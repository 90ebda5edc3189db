/*
 * Posts push notifications on the device, reports push events to remote endpoints, and handles
 * taps on those notifications. Incoming pushes go through the showNotification overloads, which
 * build a launcher or view Intent carrying push identifiers, may load a large image on a
 * background thread into the shared static bigIcon, and then hand off to showNewNotification and
 * sendNotification. When a notification is tapped, openNotification reads the Intent extras back,
 * reports the open, calls the caller's callback and opens any link. Report methods build parameter
 * Bundles from getPushParams or from push_data preference text parsed by getPushData or
 * getLocalData, and send them off the calling thread. Request codes and notification ids come from
 * two synchronized counters shared by every posting path.
 */
package com.torlaria.platform.android;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.pritatro.utils.LogUtil;
import com.pritatro.utils.ManifestUtil;
import com.torlaria.platform.android.common.ThreadPool;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * <p>处理推送通知相关的工具类
 */
public class BeldelinNoticeUtil {

    /**
     * Next notification id, advanced by nextNotificationId; showNotification and sendNotification
     * also read it directly to cancel the notification posted a fixed number of ids earlier.
     */
    private static int NOTIFICATION_ID = 0;
    private static final String TAG = "beldelinMessagingService";


    private static boolean hasInit;//是否初始化
    /**
     * Holds the callback last passed to setOnMessageReach; a later call replaces it.
     */
    public static PushRecivedCallback callback;

    /**
     * Passed to requestPermissions, so the activity's onRequestPermissionsResult can tell this
     * request's answer apart from others.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 101; // 通知权限请求码
    /**
     * Last token delivered with code 0 to refreshToken's listener; stays null until such a
     * delivery happens.
     */
    static String token;
    /**
     * Hand-off slot between an image-loading thread and sendNotification, which attaches the
     * bitmap as the large icon and then clears it.
     */
    static Bitmap bigIcon;
    /**
     * Each PendingIntent gets its own request code, so FLAG_UPDATE_CURRENT on a new notification
     * does not overwrite the extras of an earlier notification's PendingIntent.
     */
    private static int REQUEST_CODE = 0;

    /**
     * Returns the current value and then increments, so the first call yields 0; synchronization
     * gives concurrent callers distinct values.
     */
    private static synchronized int nextRequestCode() {
        return REQUEST_CODE++;
    }

    /**
     * Same post-increment scheme as nextRequestCode: ids start at 0 and each call consumes one.
     */
    private static synchronized int nextNotificationId() {
        return NOTIFICATION_ID++;
    }

    /**
     * <p>FCM 模式下 token刷新
     */
    public static String refreshToken(final Context context) {
        // Without the Firebase messaging class on the classpath, the cached token is returned
        // unchanged, possibly null.
        if (!hasFirebase()) {
            return token;
        }

        try {
            // Reflection keeps this class loadable when the messaging module is absent; a missing
            // class or method, or an exception thrown by getToken, ends up in the catch below and
            // is only logged.
            Class cls = Class.forName("com.torlaria.platform.android.google.MessagingService");
            Method gettoken = cls.getDeclaredMethod("getToken",
                    new Class[]{TorlaRia.DialogListener.class});
            // getToken is looked up as a method taking a DialogListener; the receiver argument is
            // ignored by Method.invoke when that method is static.
            gettoken.invoke(cls, new Object[]{new TorlaRia.DialogListener() {
                @Override
                public void onComplete(int code, String mtoken) {
                    // Only a result code of 0 replaces the cached token; other codes leave the
                    // previous token in place.
                    if (code == 0) {
                        token = mtoken;//保存创建的token
                        BeldelinUtil.logd(TAG, "FCM TOKEN:" + token);
                    }
                }
            }});
        } catch (Exception exc) {
            BeldelinUtil.logd(TAG, "refreshToken:" + exc.getMessage());
        }

        // Returns whatever token holds at this moment; if getToken reports its result later, this
        // call returns the older value and the new one appears on a later call.
        return token;
    }

    public static void setOnMessageReach(PushRecivedCallback cb) {
        callback = cb;
    }

    /**
     * <p>获取消息
     */
    public static void getNotice(final Context context, final GetNoticeListener listener) {
    }

    public static void setOnMessageRecived(final PushCallback callback) {

    }

    /**
     * <p>Fcm消息回调方式
     */
    public static interface PushRecivedCallback {
        public void onMessageRecived(String batchId, Map<String, String> data);
    }

    /**
     * <p>Fcm消息回调方式
     */
    public static interface PushCallback {
        public void onMessageRecived(String batchId, String title, String data);
    }

    /**
     * <p>手动通知消息监听
     */
    public static interface GetNoticeListener {
        /**
         * @description: 自己处理之后的回调数据
         */
        public void onComplete(int code, String data, String push_id);
    }

    /**
     * Google通知消息回调方式
     */
    public static interface OpenPushCallback {
        /**
         * openNotification calls this only when the tapped Intent carried a non-empty batch_id,
         * passing the full extras Bundle as params.
         */
        public void onMessageOpen(String batchId, Bundle params);
    }


    /**
     * Posts through the framework builder in getNotification and keeps only the most recent few
     * ids from the shared counter on screen.
     */
    public static void showNotification(Context context, String message, Intent intent, String alert) {
        // An empty message or null context posts nothing and consumes no ids.
        if (!TextUtils.isEmpty(message) && context != null) {
            // FLAG_IMMUTABLE is required from Android 12 when mutability is stated.
            PendingIntent pi = PendingIntent.getActivity(context, nextRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 通知发通知代码
            Notification notification = getNotification(context, message, alert, pi);
            // A null notification is skipped without consuming an id; if notify throws, the id was
            // already taken because the argument is evaluated first.
            if (notification != null) {
                try {
                    nm.notify(nextNotificationId(), notification);
                } catch (Exception exc) {
                    BeldelinUtil.logd(TAG, exc.getMessage());
                }
            }
            // Trace: posting id 5 leaves the counter at 6, so id 1 is cancelled; id 0 was
            // cancelled after id 4, leaving ids 2 to 5 visible.
            int maxCount = 5;
            if (NOTIFICATION_ID >= maxCount) {
                nm.cancel(NOTIFICATION_ID - maxCount);
            }

        }
    }

    /**
     * <p> 构建跳转 Intent 并显示通知
     * <p> 将推送数据中的 push_id、batch_id、open_view、open_link 放入 intent 的 extra 中, 有图片地址时先在子线程加载大图
     */
    public static void showNotification(Context context, String message, String openView, String alert, Map<String, String> extras) throws ClassNotFoundException {

        // Same null and empty guard as the other overloads; otherwise the notification opens
        // openView or, when it is empty, the app's launcher activity.
        if (!TextUtils.isEmpty(message) && context != null) {
            final Intent intent;
            if (TextUtils.isEmpty(openView)) {
                intent = BeldelinUtil.getLauncherIntent(context);
            } else {
                // A non-empty openView is parsed as a URI and opened with ACTION_VIEW, so
                // whichever app handles that URI receives the tap.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openView));
            }

            // CLEAR_TOP finishes any activities above an existing instance of the target, so the
            // tap lands on that instance instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            BeldelinUtil.logd(TAG, "push_dfp_show:" + extras.toString());
            // Only these four keys are copied; an absent key is simply not put, and
            // openNotification then falls back to an empty string for it.
            if (extras.containsKey("push_id")) {
                intent.putExtra("push_id", extras.get("push_id"));
            }
            if (extras.containsKey("batch_id")) {
                intent.putExtra("batch_id", extras.get("batch_id"));
            }
            if (extras.containsKey("open_view")) {
                intent.putExtra("open_view", extras.get("open_view"));
            }
            if (extras.containsKey("open_link")) {
                intent.putExtra("open_link", extras.get("open_link"));
            }

            // A non-empty attachPath is loaded on a new thread and the notification is posted from
            // that thread once loading returns, whether or not a bitmap came back.
            if (extras.containsKey("attachPath") && !TextUtils.isEmpty(extras.get("attachPath"))) {
                final String path = extras.get("attachPath");
                BeldelinUtil.logd(TAG, "dfp_pic_url:" + path);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap travels through the static bigIcon rather than as an
                        // argument; sendNotification picks it up and resets it to null.
                        bigIcon = BeldelinShare.getImageBitmap(path);
                        showNewNotification(context, message, intent, alert);
                    }
                }).start();
            } else {
                // Without an image path the notification is posted synchronously on the calling
                // thread.
                showNewNotification(context, message, intent, alert);
            }
        }
    }

    /**
     * <p> 构建跳转 Intent 并显示通知
     * <p> 将推送数据中的 ext、batchId、appEvent 放入 intent 的 extra 中, 有图片地址时先在子线程加载大图
     */
    public static void showNotification(Context context, String message, String openView, String alert, Bundle extras) throws ClassNotFoundException {

        // Bundle variant of the previous overload; extras may be null here, which skips every copy
        // and the image load.
        if (!TextUtils.isEmpty(message) && context != null) {
            final Intent intent;
            if (TextUtils.isEmpty(openView)) {
                intent = BeldelinUtil.getLauncherIntent(context);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openView));
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            BeldelinUtil.logd(TAG, "push_dfp_show:" + extras);


            // Keys copied here are ext, batchId and appEvent, unlike the snake_case keys of the
            // Map overload; openNotification looks for batch_id, push_id and open_link.
            if (extras != null && extras.containsKey("ext")) {
                intent.putExtra("ext", extras.getString("ext"));
            }

            if (extras != null && extras.containsKey("batchId")) {
                intent.putExtra("batchId", extras.getString("batchId"));
            }

            if (extras != null && extras.containsKey("appEvent")) {
                intent.putExtra("appEvent", extras.getString("appEvent"));
            }

            // Same background image load as the Map overload, with the bitmap passed through
            // bigIcon.
            if (extras != null && extras.containsKey("attachPath") && !TextUtils.isEmpty(extras.getString("attachPath"))) {
                final String path = extras.getString("attachPath");
                BeldelinUtil.logd(TAG, "dfp_pic_url:" + path);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bigIcon = BeldelinShare.getImageBitmap(path);
                        showNewNotification(context, message, intent, alert);
                    }
                }).start();
            } else {
                showNewNotification(context, message, intent, alert);
            }


        }
    }

    /**
     * Wraps the Intent in an immutable PendingIntent with a fresh request code and posts it with
     * alert as the title.
     */
    public static void showNewNotification(Context context, String message, Intent intent, String alert) {
        if (!TextUtils.isEmpty(message) && context != null) {
            PendingIntent pi = PendingIntent.getActivity(context, nextRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            sendNotification(context, alert, message, pi);
        }
    }


    /**
     * Common query parameters for the push.open, push.reach and push.close requests;
     * String.valueOf turns a null source into the text "null" rather than dropping the key.
     */
    private static Bundle getPushParams(Context context) {
        Bundle params = new Bundle();
        params.putString("app_id", String.valueOf(TorlaRia.metaData.get("Beldelin.productId")));
        params.putString("plat_form", String.valueOf("1"));
        params.putString("time_zone", String.valueOf(TimeZone.getDefault().getID()));
        params.putString("event_timestamp", String.valueOf(System.currentTimeMillis()));
        params.putString("packet_name", String.valueOf(context.getPackageName()));
        params.putString("device_id", String.valueOf(BeldelinUtil.getLocalAndroidId(context)));
        params.putString("game_version", String.valueOf(ManifestUtil.getVersionName(context)));
        params.putString("sdk_version", String.valueOf("3.602.0911"));
        params.putString("open_id", String.valueOf(TorlaRia.getUserId()));
        // role_id is sent as an empty string when there is no role info or it has no roleId.
        if (BeldelinProxy.getInstance().getGameRoleInfo() != null) {
            if (BeldelinProxy.getInstance().getGameRoleInfo().getString("roleId") != null) {
                params.putString("role_id", String.valueOf(BeldelinProxy.getInstance().getGameRoleInfo().getString("roleId")));
            } else {
                params.putString("role_id", "");
            }
        } else {
            params.putString("role_id", "");
        }

        params.putString("device_type", String.valueOf("android"));
        params.putString("lang", String.valueOf(TorlaRia.getLang()));
        params.putString("device_lang", String.valueOf(TorlaRia.getSystemLang(context)));
        return params;
    }


    /**
     * Reports an open by reading the push_data entry stored under batchId; a null batchId returns
     * at once, and a missing or empty entry sends nothing.
     */
    public static void reportMsgOpened(final Context context, final String batchId) {
        if (batchId == null) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    String laocal_data = BeldelinUtil.readPrefs(context, "push_data", batchId);
                    BeldelinUtil.logd(TAG, "push_report_dfp:laocal_data:" + laocal_data);
                    if (TextUtils.isEmpty(laocal_data)) return;
                    // Status "2" marks this report; the close path uses "3" and initPush uses "1".
                    Bundle cur_data = getPushData(context, laocal_data, "2");
                    BeldelinUtil.logd(TAG, "push_report_dfp:cur_data:" + cur_data);
                    reportMsg(context, cur_data);
                } catch (Exception exc) {
                    // Any failure, including getPushData throwing on text shorter than two
                    // characters, is logged and the report is dropped.
                    BeldelinUtil.logd(TAG, "打开通知抛异常:" + exc.getMessage());
                }
            }
        }.start();
    }


    /**
     * Both ids must be non-null here and non-empty inside the task, otherwise no request is made;
     * openNotification can pass empty strings when the extras lacked them.
     */
    public static void reportMsgOpened(final Context context, final String batchId, final String pushId) {
        if (pushId != null && batchId != null) {
            ThreadPool.INSTANCE.addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!batchId.isEmpty() && !pushId.isEmpty()) {
                            // The request runs on the shared ThreadPool as a GET carrying
                            // getPushParams plus both ids.
                            String url = BeldelinConf.getConf().pushUrl("push.open").s("");
                            BeldelinUtil.logd(TAG, "push.open 具体请求的url：" + url);
                            Bundle params = getPushParams(context);
                            params.putString("batch_id", String.valueOf(batchId));
                            params.putString("push_id", String.valueOf(pushId));
                            String resp = BeldelinUtil.openUrl(url, "GET", params, "");
                            BeldelinUtil.logd(TAG, "Push.open 结果：" + resp);
                        }
                    } catch (Exception exc) {
                        BeldelinUtil.logd(TAG, "push_open_dfp" + exc.getMessage());
                    }

                }
            });

        }
    }

    /**
     * Unlike the open report there is no null or empty check, so a null id is sent as the text
     * "null".
     */
    public static void reportMsgReach(final Context context, final String batchId, final String pushId) {
        ThreadPool.INSTANCE.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = BeldelinConf.getConf().pushUrl("push.reach").s("");
                    BeldelinUtil.logd(TAG, "push.reach 具体请求的url：" + url);
                    Bundle params = getPushParams(context);
                    params.putString("batch_id", String.valueOf(batchId));
                    params.putString("push_id", String.valueOf(pushId));
                    String resp = BeldelinUtil.openUrl(url, "GET", params, "");
                    BeldelinUtil.logd(TAG, "Push.reach 结果：" + resp);

                } catch (Exception exc) {
                    BeldelinUtil.logd(TAG, "push_reach_exception" + exc.getMessage());
                }

            }
        });


    }


    /**
     * Starts two independent jobs for one close: a push.close request on the ThreadPool and a
     * status "3" report on a new thread.
     */
    public static void reportMsgClosed(final Context context, final String batchId) {
        final String local_data = BeldelinUtil.readPrefs(context, "push_data", batchId);
        ThreadPool.INSTANCE.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the push_data entry read before either task starts. If it is empty
                    // or gone, no close request is sent.
                    if (TextUtils.isEmpty(local_data)) return;
                    // The stored text is parsed leniently; a missing pushId key is sent as an
                    // empty push_id.
                    Bundle data = getLocalData(local_data);
                    String url = BeldelinConf.getConf().pushUrl("push.close").s("");
                    BeldelinUtil.logd(TAG, "push.close 具体请求的url：" + url);
                    Bundle params = getPushParams(context);
                    params.putString("batch_id", batchId);
                    params.putString("push_id", data.getString("pushId") != null ? data.getString("pushId") : "");
                    String resp = BeldelinUtil.openUrl(url, "GET", params, "");
                    BeldelinUtil.logd(TAG, "Push.init 结果：" + resp);
                } catch (Exception exc) {
                    BeldelinUtil.logd(TAG, "push_new_dfp" + exc.getMessage());
                }
            }
        });


        // This job re-reads the entry itself, reports status "3" and then deletes the push_data
        // entry, so a later open or close for the same batch finds nothing to send.
        new Thread() {
            @Override
            public void run() {
                String local_data = BeldelinUtil.readPrefs(context, "push_data", batchId);
                if (TextUtils.isEmpty(local_data)) return;
                Bundle data = getPushData(context, local_data, "3");
                reportMsg(context, data);
                BeldelinUtil.removePrefs(context, "push_data", batchId);
            }
        }.start();
    }

    /**
     * Expects text of the form {key=value, key=value}; for example "{pushId=7, batch_id=9}" yields
     * pushId "7" and batch_id "9".
     */
    public static Bundle getLocalData(String local_data) {
        try {
            // Drops the first and last characters, assumed to be the braces; text shorter than two
            // characters or null throws and ends in the empty Bundle below.
            local_data = local_data.substring(1, local_data.length() - 1);
            Bundle data = new Bundle();
            String[] dataSplit = local_data.split(",");
            for (int i = 0; i < dataSplit.length; i++) {
                // Pieces without exactly one '=' are skipped, so a value containing '=' or ',' is
                // lost; keys are trimmed but values keep any leading space.
                if (dataSplit[i].split("=").length == 2) {
                    String key = dataSplit[i].split("=")[0].trim();
                    String value = dataSplit[i].split("=")[1];
                    data.putString(key, value);
                }
            }
            return data;
        } catch (Exception exc) {
            LogUtil.d(TAG, "解析保存的消息出错:" + exc.getMessage());
            return new Bundle();
        }

    }


    /**
     * Sends one report as a GET to the report URL with "&deviceType=1" appended; only IOException
     * is caught here, other runtime exceptions reach the caller.
     */
    public static void reportMsg(final Context context, final Bundle data) {

        try {
            String url = BeldelinConf.getConf().pushReportUrl().s("&deviceType=1");
            String resp = BeldelinUtil.openUrl(url, "GET", data, "");
            BeldelinUtil.logd("push_dfp", "resp:" + resp);
            System.out.println("beldelin push:resp:" + resp);
            // The push_delay entry for this batch is removed once openUrl returns without an
            // IOException, whatever the response says, so initPush will not resend it.
            BeldelinUtil.removePrefs(context, "push_delay", data.getString("batchId"));
        } catch (IOException exc) {
            BeldelinUtil.logd(TAG, "request track error:" + exc.getMessage());
        }
    }

    /**
     * Parses the same {key=value, ...} text as getLocalData but without a try, so short or null
     * input throws to the caller.
     */
    public static Bundle getPushData(Context context, String value, String status) {
        value = value.substring(1, value.length() - 1);
        //解析value
        Bundle value1 = new Bundle();
        String[] valueSplit = value.split(",");
        for (int i = 0; i < valueSplit.length; i++) {
            if (valueSplit[i].split("=").length == 2) {
                String key = valueSplit[i].split("=")[0].trim();
                String val = valueSplit[i].split("=")[1];
                value1.putString(key, val);
            }
        }

        Bundle data1 = new Bundle();

        // Stored snake_case keys are renamed to the report's camelCase keys; absent ones are
        // stored as null values.
        data1.putString("batchId", value1.getString("batch_id"));
        data1.putString("sign", value1.getString("sign"));
        data1.putString("appEvent", value1.getString("app_event"));
        data1.putString("isTest", value1.getString("is_test"));
        data1.putString("ext", value1.getString("ext"));
        // Concatenation turns a missing t into the text "null" instead of a null value;
        // "{batch_id=9, t=123}" gives batchId "9" and t "123".
        data1.putString("t", value1.getString("t") + "");
        data1.putString("deviceId", BeldelinUtil.getLocalAndroidId(context));
        data1.putString("package", context.getPackageName());
        // status is passed in by the caller and stored as given.
        data1.putString("status", status);
        data1.putString("pid", TorlaRia.getProductId());

        BeldelinUtil.logd(TAG, "push_report_dfp:push_data:" + data1);

        return data1;
    }

    /**
     * On a new thread, resends a status "1" report for every batch id listed in push_delay
     * preferences that still has a push_data entry.
     */
    public static void initPush(final Context context) {
        // 在子线程中上报所有延迟保存的推送数据
        new Thread() {
            @Override
            public void run() {
                SharedPreferences push_delay = context.getSharedPreferences("push_delay", Context.MODE_PRIVATE);
                Set<String> keys = push_delay.getAll().keySet();
                Iterator iterator = keys.iterator();
                BeldelinUtil.logd(TAG, "dfp:key size:" + push_delay.getAll().size());
                BeldelinUtil.logd(TAG, "dfp::" + BeldelinUtil.readPrefs(context, "push_delay", "0"));
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = BeldelinUtil.readPrefs(context, "push_data", key);
                    // A delayed key with no push_data entry is skipped and its push_delay entry is
                    // left in place.
                    if (TextUtils.isEmpty(value)) continue;
                    Bundle data1 = getPushData(context, value, "1");
                    // reportMsg removes the push_delay key after a request that does not fail with
                    // an IOException, so a later initPush only retries the rest.
                    reportMsg(context, data1);
                }
            }
        }.start();
    }


    /**
     * <p>hasFirebase
     */
    public static boolean hasFirebase() {
        // Only probes whether the Firebase messaging class can be loaded; any Exception from the
        // lookup is logged and reported as false.
        try {
            Class cls = Class.forName("com.google.firebase.messaging.FirebaseMessaging");
        } catch (Exception exc) {
            BeldelinUtil.logd(TAG, "initFirebase:" + exc.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 生成消息头
     */
    private static Notification getNotification(Context context, String message, String alert, PendingIntent pi) {
        // An empty alert falls back to the application name as the title.
        if (TextUtils.isEmpty(alert)) {
            alert = BeldelinUtil.getApplicationName(context);
        }
        int icon = BeldelinUtil.getApplicationIcon(context);
        // A notifyIcon parameter that parses as an integer replaces the app icon; for example
        // "abc" fails to parse, is logged and the app icon stays.
        if (!TextUtils.isEmpty(BeldelinConf.getParam("notifyIcon"))) {
            try {
                icon = Integer.valueOf(BeldelinConf.getParam("notifyIcon"));
            } catch (Exception exc) {
                BeldelinUtil.logd(TAG, exc.getMessage());
            }
        }
        // Built with the framework builder, on the application-name channel from Android 8.
        // DEFAULT_ALL below adds default sound, vibration and lights.
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = BeldelinUtil.getApplicationName(context);
            NotificationManager channelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created on every call; re-creating an existing id does not reset its
            // importance, but the channel name becomes this alert.
            channelManager.createNotificationChannel(new NotificationChannel(channelId, alert, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(channelId);
        }
        Notification notification = builder
                .setContentText(message)
                .setContentTitle(alert)
                .setContentIntent(pi)
                .setSmallIcon(icon).getNotification();
        // Auto-cancel removes the notification when tapped; defaults and timestamp are set after
        // building, directly on the Notification fields.
        if (notification != null) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;
            notification.when = System.currentTimeMillis();
        }
        return notification;
    }

    public static void track(final Context context, final String type, final String taskId) {
        // An empty taskId returns before preferences are read or any thread is started.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // All values come from the BeldelinUser preferences. A missing task id, track URL or pid
        // returns silently, while a missing uid is sent as "".
        SharedPreferences userPrefs = context.getSharedPreferences("BeldelinUser", Context.MODE_PRIVATE);
        final String url = userPrefs.getString("track_url", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String productId = userPrefs.getString("pid", "");
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        String uid = userPrefs.getString("uid", "");
        final Bundle param = new Bundle();
        param.putString("type", type);
        param.putString("productId", productId);
        param.putString("packageName", context.getPackageName());
        param.putString("taskId", taskId);
        param.putString("uid", uid);
        // Sent as "android" followed by the release string, such as "android14".
        param.putString("osVersion", "android" + Build.VERSION.RELEASE);
        param.putString("appVersion", BeldelinUtil.getApplicationVersion(context));
        // The POST runs on a new thread; an IOException is only logged, and the response is
        // ignored.
        new Thread() {
            @Override
            public void run() {
                try {
                    BeldelinUtil.openUrl(url, "POST", param, "");
                } catch (IOException exc) {
                    BeldelinUtil.logd(TAG, "request track error:" + exc.getMessage());
                }
            }
        }.start();
    }

    /**
     * 手机是否开启了通知权限
     */
    public static boolean isNotificationEnabled(Context context) {
        // Checks the post-notification app op through reflection, since the op constant and
        // checkOpNoThrow(int, int, String) are looked up by name at runtime.
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            Method checkOpMethod = cls.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Field opPostNotificationField = cls.getDeclaredField("OP_POST_NOTIFICATION");
            // The argument to get is ignored for a static field; the value is the op code for
            // posting notifications.
            int value = (int) opPostNotificationField.get(Integer.class);
            int result = (int) checkOpMethod.invoke(manager, value, uid, pkg);
            // Only MODE_ALLOWED counts as enabled; any reflection failure is logged and yields
            // false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
        return false;
    }


    private static boolean checkNotificationPermission(Activity activity) {
        // POST_NOTIFICATIONS is a runtime permission; ContextCompat does the check against this
        // activity.
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    // 请求通知权限
    public static void requestNotificationPermission(Activity activity) {
        // Asks only when the permission is not yet granted; the answer reaches the activity's
        // onRequestPermissionsResult with NOTIFICATION_PERMISSION_CODE.
        if (checkNotificationPermission(activity)) {
            BeldelinUtil.logd(TAG, "已经有通知权限，不需要进行请求了");
        } else {
            BeldelinUtil.logd(TAG, "没有通知权限，需要进行通知推送权限");
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    NOTIFICATION_PERMISSION_CODE);
        }
    }

    /**
     * Opens the system details page for this app via a package: URI, from which the user can
     * change notification settings.
     */
    public static void goToAppSetting(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * * 处理跳转链接 可以跳转到官网或者FB等
     */
    private static void handleOpenLink(Activity activity, String openLink) {
        // A null or empty link does nothing.
        if (openLink == null || openLink.isEmpty()) {
            return;
        }
        try {
            if (!openLink.startsWith("https://") && !openLink.startsWith("http://")) {
                openLink = "https://" + openLink;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(openLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception exception) {
            Log.d(TAG, "无法使用默认浏览器打开页面, 异常：" + exception.getMessage());
        }
    }

    /**
     * 处理接收的通知消息 总入口
     */
    public static void openNotification(Activity activity, Intent intent, OpenPushCallback callback) {
        // Entry point for a tapped notification; an Intent without extras is ignored, so no
        // report, callback or link follows.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        BeldelinUtil.logd(TAG, "调用了打开通知的方法 且通知有内容" + intent.getExtras().toString());
        Bundle bundle = intent.getExtras();
        String batchId = "";
        String open_link = "";
        String messageId = "";

        // Scans every extra; for each recognised key the last non-null value wins, and missing
        // keys keep their empty-string defaults.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            BeldelinUtil.logd(TAG, "key:" + key + " | value:" + (value != null ? value.toString() : ""));
            if (key.equals("batch_id")) {
                if (value != null) {
                    batchId = value.toString();
                }
            }
            if (key.equals("push_id")) {
                if (value != null) {
                    messageId = value.toString();
                }
            }
            if (key.equals("open_link")) {
                if (value != null) {
                    open_link = value.toString();
                }
            }

            if (key.equals("custom_message_type")) {
                // equals is true only when the value is a String with exactly this text; a match
                // calls callBackAiHelpMessage(true).
                if (value != null && value.equals("red_dot_update")) {
                    //先将红点打开
                    BeldelinAiHelpManager.callBackAiHelpMessage(true);
                }
            }

        }

        //上报通知的点击行为
        reportMsgOpened(activity, batchId, messageId);
        if (callback != null && !batchId.isEmpty()) {
            callback.onMessageOpen(batchId, bundle);
        }

        // The link is opened after the callback, with handleOpenLink adding a scheme when needed.
        if (!open_link.isEmpty()) {
            handleOpenLink(activity, open_link);
        }
    }

    /**
     * 构建并发出通知, 内容过长时使用大文本样式
     */
    private static void sendNotification(Context context, String title, String message, PendingIntent pendingIntent) {
        // Same icon rule as getNotification: a parseable notifyIcon parameter overrides the
        // application icon.
        int icon = BeldelinUtil.getApplicationIcon(context);
        if (!TextUtils.isEmpty(BeldelinConf.getParam("notifyIcon"))) {
            try {
                icon = Integer.valueOf(BeldelinConf.getParam("notifyIcon"));
            } catch (Exception exc) {
                BeldelinUtil.logd(TAG, exc.getMessage());
            }
        }

        //builder support 需要处理可以写大文本的通知内容
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The big-text style is prepared up front but applied only to long messages below.
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);
        String applicationName = BeldelinUtil.getApplicationName(context);
        // The builder's channel id is the application name, matching the channel created below on
        // Android 8 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, applicationName)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        // bigIcon is consumed and cleared, so a later notification without its own image does not
        // reuse this picture.
        if (bigIcon != null) {
            BeldelinUtil.logd("dfp", "bigIcon is not null");
            notificationBuilder.setLargeIcon(bigIcon);
            bigIcon = null;
        } else {
            BeldelinUtil.logd("dfp", "pic is null");
        }
        // Messages longer than 120 characters use the expandable big-text style; for example 121
        // characters takes this branch, 120 shows as plain title and text.
        if (message.length() > 120) {
            notificationBuilder.setStyle(bigTextStyle);
        } else {
            notificationBuilder.setContentTitle(title)
                    .setContentText(message);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0以上要使用渠道, 否则无法推送通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = applicationName;
            String description = title;
            // 重要性
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, description, importance);
            // The channel must exist before notify on Android 8 and later; it is named after the
            // title of this notification.
            notificationManager.createNotificationChannel(channel);
        }

        // 发出通知
        notificationManager.notify(nextNotificationId(), notificationBuilder.build());
        // Shares the counter with the first showNotification, which caps at 5; here, when posting
        // leaves the counter at 150, id 50 is cancelled.
        int maxCount = 100;
        if (NOTIFICATION_ID >= maxCount) {
            notificationManager.cancel(NOTIFICATION_ID - maxCount);
        }
    }
}
