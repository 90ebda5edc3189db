/*
 * Saves each purchase order to a file before posting it to a payment endpoint chosen by channel,
 * and deletes the file once the server gives a final answer. Files that remain are replayed later.
 * platFormPurchaseV2 handles both fresh orders and replays: saveOrderDate writes or ages the file,
 * then the POST result decides whether it is deleted. doUnFinishedPurchase starts a looper thread
 * whose Handler callback walks the nums delay table and re-posts every saved file at each step.
 * Each call to doUnFinishedPurchase restarts that table. The singleton needs a Context with a
 * files dir so orderList exists; otherwise the callback returns without work.
 */
package com.torlaria.platform.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Keeps purchase orders not yet confirmed by the server as files under beldelin_order_list, and
 * resends them on a back-off schedule driven by a dedicated looper thread.
 */
public class BeldelinOrderListUtil {
    private static final String TAG = "BeldelinOrderListUtil";
    private static final String PAY_REGION = "https://pay-region.beldelin.com/checkorder.php";
    private static BeldelinOrderListUtil instance;
    /**
     * Delays in milliseconds between replay passes, where message n is sent nums[n-1] ms after
     * message n-1. Pass 1 comes 15 s after message 0, then seven 30 s gaps, then 40 s, 1, 2, 5,
     * 10, 20 and 30 minutes. Pass 15 lands about 72 minutes (4,345,000 ms) after the start.
     */
    private static final int[] nums = {15000, 30000, 30000, 30000, 30000, 30000, 30000, 30000, 40000,
            60000, 1000 * 120, 1000 * 60 * 5, 1000 * 60 * 10,
            1000 * 60 * 20, 1000 * 60 * 30};
    private File orderList;
    private Handler mHandler;
    /**
     * Message 0 only clears the queue, so a new restart cancels any pending pass and begins again
     * at 15 s. Every other message reads each file under orderList, decodes it back into a Bundle
     * and resends it synchronously on this looper thread. It adds filePath so saveOrderDate reuses
     * that file instead of writing a new one.
     */
    private Handler.Callback callback = message -> {
        if (null == mHandler || null == orderList) {
            return false;
        }
        BeldelinUtil.logd(TAG, "callback:" + message.what);
        if (message.what == 0) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            File[] list = orderList.listFiles();
            if (list != null) {
                for (File file : list) {
                    String content = BeldelinUtil.readFile(file);
                    Bundle params = BeldelinUtil.decodeUrl(content);
                    params.putString("filePath", file.getPath());
                    String subscription = params.getString("subscription");
                    // An order saved with a non-empty subscription value goes through the subs
                    // endpoint; all others use the default product type.
                    if (subscription != null && !subscription.isEmpty()) {
                        platFormPurchaseV2(params, "subs");
                    } else {
                        platFormPurchase(params);
                    }
                }
            }
            BeldelinUtil.logd(TAG, "handleList:" + (list != null ? list.length : 0));
        }
        // Chains the next pass: what=14 schedules 15 after 30 minutes, and what=15 fails this
        // check, so the schedule stops until message 0 is sent again.
        if (message.what < nums.length) {
            mHandler.sendEmptyMessageDelayed(message.what + 1, nums[message.what]);
        }
        return true;
    };

    /**
     * Creates the singleton on the first call and sets the order directory from the first Context
     * that has a files dir; once orderList is set, later Contexts are ignored.
     */
    public static synchronized BeldelinOrderListUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BeldelinOrderListUtil();
        }
        if (instance.orderList == null && context != null && context.getFilesDir() != null) {
            instance.orderList = new File(context.getFilesDir() + "/beldelin_order_list/");
            instance.orderList.mkdirs();
        }
        return instance;
    }

    private BeldelinOrderListUtil() {
    }

    /**
     * The Handler is assigned inside the new thread, so mHandler stays null until that thread
     * runs. Once it exists, a call only sends message 0 to restart the schedule.
     */
    public synchronized void doUnFinishedPurchase() {
        if (mHandler == null) {
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    mHandler = new Handler(Looper.myLooper(), callback);
                    mHandler.sendEmptyMessage(0);
                    Looper.loop();
                }
            }.start();
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Collects order_id from every saved order whose user_id and rid match, and an empty filter
     * argument matches all files. Example: files for orders A and B of the same user, with rid
     * empty, give "A,B"; no match gives an empty string.
     */
    String getOrderListId(String userId, String rid) {
        StringBuilder params = new StringBuilder();
        File[] list = orderList.listFiles();
        if (list != null) {
            for (File file : list) {
                String content = BeldelinUtil.readFile(file);
                Bundle result = BeldelinUtil.decodeUrl(content);
                if ((TextUtils.isEmpty(userId) || userId.equals(result.get("user_id")))
                        && (TextUtils.isEmpty(rid) || rid.equals(result.get("rid")))) {
                    params.append(result.get("order_id")).append(",");
                }
            }
        }
        // Drops the trailing comma that the loop leaves after the last id.
        if (params.length() > 0) {
            params.deleteCharAt(params.length() - 1);
        }
        return params.toString();
    }

    /**
     * Runs the blocking request on a new thread, then restarts the replay schedule so a file kept
     * after a failed send is retried. The "code:message" result is split for the listener: "0:ok"
     * gives 0 and "ok". A negative code such as "-2" is not digits only, so the listener gets -1.
     */
    public void platFormPurchase(final Bundle parameters, final TorlaRia.PurchaseListener _purchaseListener) {

        new Thread() {
            @Override
            public void run() {
                final String result = platFormPurchase(parameters);
                String[] str_ = result.split(":");
                doUnFinishedPurchase();
                if (null != _purchaseListener) {
                    int statusCode = -1;
                    if (TextUtils.isDigitsOnly(str_[0])) {
                        statusCode = Integer.valueOf(str_[0]);
                    }
                    String message = str_.length > 1 ? str_[1] : "Error data.";
                    _purchaseListener.onComplete(statusCode, message);
                }
            }
        }.start(); //异步请求
    }

    public String platFormPurchase(Bundle parameters) {
        return platFormPurchaseV2(parameters, null);
    }

    /**
     * Endpoint of the latest request, rewritten on every call before any -sdk-api replacement.
     */
    String url = "";
    /**
     * Returns "retcode:retmsg" from the server or a negative local code: -1 null parameters, -2 no
     * channel, -4 no URL, -1001 I/O failure, -5 any other failure such as an unparsable reply. The
     * order is saved to disk before the request, so a failure keeps the file for the replay loop
     * unless an age rule removed it. Also changes parameters, adding server_id, role fields and
     * the values saveOrderDate appends.
     */
    public String platFormPurchaseV2(final Bundle parameters, String productType) {
        if (null == parameters) {
            return "-1:Parameters is null.";
        }
        String channel = parameters.getString("channel");
        if (TextUtils.isEmpty(channel)) {
            return "-2:Channel is null.";
        }
        url = getPlatFormUrl(channel, productType);
        if (TextUtils.isEmpty(url)) {
            return "-4:Url is empty.";
        }
        parameters.putString("server_id", TorlaRia.getServerId());

        // 下单时带上游戏角色参数，缺失时从当前角色信息补齐
        String roleId = TextUtils.isEmpty(parameters.getString("role_id")) ? "" : parameters.getString("role_id");
        String roleName = TextUtils.isEmpty(parameters.getString("role_name")) ? "" : parameters.getString("role_name");
        String uniqueKey = TextUtils.isEmpty(parameters.getString("unique_key")) ? "" : parameters.getString("unique_key");
        BeldelinUtil.logd(TAG, "下单或者文件中保存的游戏角色参数:" + "role_id:" + roleId + "role_name:" + roleName + "unique_key:" + uniqueKey);
        // Each role field comes from the current game role info only when the order carried none,
        // so a replayed file keeps the role it was saved with.
        if (BeldelinProxy.getInstance().getGameRoleInfo() != null) {
            if (BeldelinProxy.getInstance().getGameRoleInfo().getString("roleId") != null && "".equals(roleId)) {
                roleId = BeldelinProxy.getInstance().getGameRoleInfo().getString("roleId");
            }

            if (BeldelinProxy.getInstance().getGameRoleInfo().getString("roleName") != null && "".equals(roleName)) {
                roleName = BeldelinProxy.getInstance().getGameRoleInfo().getString("roleName");
            }

            if (BeldelinProxy.getInstance().getGameRoleInfo().getString("unique_key") != null && "".equals(uniqueKey)) {
                uniqueKey = BeldelinProxy.getInstance().getGameRoleInfo().getString("unique_key");
            }
        }
        parameters.putString("role_id", roleId);
        parameters.putString("role_name", roleName);
        parameters.putString("unique_key", uniqueKey);
        BeldelinUtil.logd(TAG, "配置当前游戏角色参数后:" + "role_id:" + roleId + "role_name:" + roleName + "unique_key:" + uniqueKey);

        File temp = saveOrderDate(parameters);
        // 默认校验地址的订单文件超过两小时则删除
        if (url.equals(PAY_REGION) && temp != null && temp.exists()) {
            try {
                long time = Long.parseLong(parameters.getString("time"));
                if (System.currentTimeMillis() - time > 1000L * 60L * 60L * 2L) {
                    temp.delete();
                }
            } catch (Exception e) {
            }
        }
        String result = "";

        try {
            // A times value replaces the -sdk-api fragment of the URL and is then removed so it is
            // not posted as a parameter.
            if (parameters.containsKey("times")) {
                url = url.replace("-sdk-api", parameters.getString("times"));
                parameters.remove("times");
            }
            BeldelinUtil.logd(TAG, "请求的url:" + url);
            BeldelinUtil.logd(TAG, "请求参数" + BeldelinUtil.bundleToJson(parameters));
            result = BeldelinUtil.openUrl(url, "POST", parameters, "");
            JSONObject resultJson = BeldelinUtil.parseJson(result);
            BeldelinUtil.logd(TAG, "【" + url + "】返回内容:" + result);
            int retcode = resultJson.getInt("retcode");
            String retmsg = resultJson.getString("retmsg");
            JSONObject data = resultJson.optJSONObject("data");
            // These four codes are final answers, so the file is deleted and the order is not
            // replayed; any other code keeps it.
            if (retcode == 0 || retcode == 205 || retcode == 400 || retcode == 603) {
                if (temp != null && temp.exists()) {
                    temp.delete();
                    BeldelinUtil.logd(TAG, ":delete file:" + temp);
                }
            }
            // Only success with a data object notifies the global success listener with the raw
            // response and reports pay_coins and history_id to the tracker.
            if (retcode == 0 && data != null) {
                if (TorlaRia.BELDELIN_PURCHASE_SUCCESS_LISTENER != null) {
                    TorlaRia.BELDELIN_PURCHASE_SUCCESS_LISTENER.onComplete(0, result);
                }
                BeldelinSdkTracker.paySucc(data.optString("pay_coins"), data.optString("history_id"), channel);
            }
            return retcode + ":" + retmsg;
        } catch (IOException e) {
            return "-1001:" + "Error:" + e.getClass().getSimpleName();
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, ":platFormPurchase error:" + e.getMessage());
            return "-5:" + "Error:" + e.getClass().getSimpleName() + "." + "Please wait.";
        }
    }

    /**
     * A non-empty configured location overrides every channel. Otherwise googleplay uses the
     * configured interface name with the subscription or v6 script, and the five other named
     * stores use their channel name with payinterface.php. Any other channel falls back to
     * PAY_REGION.
     */
    private String getPlatFormUrl(String channel, String productType) {
        String location = BeldelinConf.getConf().sdkPayInterfaceUrl().s("location");
        if (!"".equals(location)) {
            return location + "&channel=" + channel;
        } else if ("googleplay".equals(channel)) {
            if ("subs".equals(productType)) {
                return TorlaRia.getPayInterfaceUrl(BeldelinConf.getConf().googleplayInterfaceName(), "/subscriptionv2.php");
            }
            return TorlaRia.getPayInterfaceUrl(BeldelinConf.getConf().googleplayInterfaceName(), "/payinterfacev6.php");
        } else if ("onestore".equals(channel)) {
            return TorlaRia.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("samsung".equals(channel)) {
            return TorlaRia.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("xiaomi".equals(channel)) {
            return TorlaRia.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("amazon".equals(channel)) {
            return TorlaRia.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("aptoide".equals(channel)) {
            return TorlaRia.getPayInterfaceUrl(channel, "/payinterface.php");
        } else {
            return PAY_REGION;
        }
    }

    /**
     * Fills a missing user_id, user_name or rid from the current session. Without time the order
     * is new: it is stamped and written to a file named by the MD5 of its URL-encoded content.
     * With time and an existing filePath it is a replay, deleted when older than 7 days
     * (604,800,000 ms) or when time fails to parse and stays 0. Returns the file or null.
     */
    private synchronized File saveOrderDate(Bundle parameters) {
        if (TextUtils.isEmpty(parameters.getString("user_id"))) {
            parameters.putString("user_id", TorlaRia.getUserId());
        }
        if (TextUtils.isEmpty(parameters.getString("user_name"))) {
            parameters.putString("user_name", TorlaRia.getUname());
        }
        if (TextUtils.isEmpty(parameters.getString("rid"))) {
            parameters.putString("rid", TorlaRia.getServerId());
        }

        File temp = null;
        if (parameters.containsKey("filePath")) {
            temp = new File(parameters.getString("filePath"));
        }
        if (!parameters.containsKey("time")) {
            parameters.putString("time", "" + System.currentTimeMillis());
            String content = BeldelinUtil.encodeUrl(parameters);
            temp = BeldelinUtil.writeFile(orderList + "/" + BeldelinUtil.md5(content), content);
            BeldelinUtil.logd(TAG, ":writeFile:" + temp + parameters);
        } else if (temp != null && temp.exists()) {
            // filePath is only used on the device and is removed before the Bundle is posted.
            parameters.remove("filePath");
            long time = 0;
            try {
                time = Long.parseLong(parameters.getString("time"));
            } catch (Exception e) {
            }
            if (System.currentTimeMillis() - time > 1000 * 60 * 60 * 24 * 7) {
                temp.delete();
            }
        }

        // These configuration values are added after the file is written, so they are not stored
        // and are read fresh on each send.
        parameters.putString("ac_id", BeldelinConf.getParam("acid"));
        parameters.putString("pid", BeldelinConf.getParam("pid"));
        parameters.putString("package", BeldelinConf.getParam("package"));
        parameters.putString("pay_platform", BeldelinConf.getParam("domain"));
        parameters.putString("uniqueIdentifier", BeldelinConf.getParam("openUDID"));
        return temp;
    }
}
