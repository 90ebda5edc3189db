/*
 * Connects the game's proxy calls to the SDK's Google Play flow and account services. init reads
 * the pay channel from metadata, loads product info and starts Google Play. Login and onRestart
 * start a five-minute timer that uploads play time for accounts under the age rule, and onStop
 * cancels it. Purchases need a logged-in session and go to Google Play subscription or in-app
 * billing by product id. Pending Google purchases are queried when a role enters a server, and
 * five seconds after resume once a server id is set. onestore and a share module are reached only
 * by reflection.
 */
package com.torlaria.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class BeldelinProxyStubImpl implements BeldelinProxyStub {
    private static final String TAG = "BeldelinProxyStubImpl";
    private static final String TARGET_CLASS = "com.pritatro.module_share.KLMediaShareManager";
    private static final String TARGET_METHOD = "onShareResult";
    /**
     * Read in init from the Beldelin.payChannel metadata; only the value onestore changes
     * behaviour, in onDestroy and onActivityResult.
     */
    private String payChannel;
    /**
     * Set only by setBeldelinServerId; onResume skips the purchase query while it is empty.
     */
    private String serverId;
    protected BeldelinProxy beldelinProxy;
    private Activity activity;

    @Override
    public void init(Activity activity, String productId, TorlaRia.initCallback beldelinInitCallback) {
        this.activity = activity;
        BeldelinUtil.logd(TAG, "init");
        beldelinProxy = BeldelinProxy.getInstance();
        Bundle metaData = beldelinProxy.getMetaData();
        payChannel = metaData.getString("Beldelin.payChannel");
        TorlaRia.getProductInfo(activity, productId, beldelinInitCallback);
        /**google*/
        TorlaRia.googlePlayInit(activity);
    }

    @Override
    public void doLogin(Activity activity, TorlaRia.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "login");
        // Wraps the caller's listener so the play-time timer is set up before the caller gets the
        // same code, message and entity.
        TorlaRia.login(activity, new TorlaRia.LoginListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                // 下面设置防沉迷累计登陆时间
                setIndulgeTime(beldelinEntity);
                loginListener.onComplete(retCode, retMsg, beldelinEntity);
            }
        });
    }

    /**
     * Holds the single play-time upload timer; setIndulgeTime and onStop cancel the old one before
     * replacing or clearing it.
     */
    private Timer timer;

    /**
     * Starts the timer only for a successful login with a configured upload URL and a non-empty id
     * card value. The first upload runs after 1 s, then every 300,000 ms (5 minutes). A
     * digits-only reply is stored as indulgeTime; other replies and exceptions leave it unchanged.
     */
    private void setIndulgeTime(BeldelinEntity beldelinEntity) {
        if (beldelinEntity == null) {
            return;
        }
        if (beldelinEntity.getRetCode() != 0) {
            return;
        }
        // 后台配置的防沉迷累计上传地址
        if (BeldelinConf.getConf().getIndulgeTimeUrl().s().equals("")) {
            return;
        }
        if ("".equals(beldelinEntity.getIdcard())) {
            return;
        }
        // 已成年 不用管
        if ("3".equals(beldelinEntity.getIndulge())) {
            return;
        }
        //防沉迷累计计时器
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            BeldelinUtil.logd(TAG, "timer" + " setIndulgeTime cancel");
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BeldelinUtil.logd(TAG, "setIndulgeTime TimerTask run");
                String url = BeldelinConf.getConf().getIndulgeTimeUrl().s("&d=1&i=", beldelinEntity.getIdcard(), "&s=", beldelinEntity.getS(), "&p=", TorlaRia.getProductId());
                try {
                    String r = BeldelinUtil.openUrl(url, "GET", null, "");
                    //防沉迷累计上传器 如果成功了，返回当前累计时间 5分钟上报一次
                    if (!TextUtils.isEmpty(r) && TextUtils.isDigitsOnly(r)) {
                        BeldelinConf.setParam("indulgeTime", Integer.valueOf(r));
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, ":onException:" + e.getMessage());
                }
            }
        }, 1000, 300000);
    }

    /**
     * A configured auto_conversion_time_limit of 10000 ends the call with -1009 and no logout. A
     * missing or non-numeric value is only logged and the relogin goes ahead. Otherwise the
     * session is logged out, the proxy's logout listener gets success, and the re-login flow
     * reports to listener.
     */
    @Override
    public void reLogin(Activity activity, final TorlaRia.LoginListener listener) {
        BeldelinUtil.logd(TAG, "relogin");
        try {
            if (Integer.parseInt(BeldelinConf.getParam("auto_conversion_time_limit")) == 10000) {//10000表示登录页面不出现
                listener.onComplete(-1009, "auto_conversion_time_limit is 10000,login page doesnt work.", null);
                return;
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, "解析auto_conversion_time_limit 出现异常:" + e.getMessage());
        }
        TorlaRia.logout(activity);
        if (null != beldelinProxy.logoutListener)
            beldelinProxy.logoutListener.onLogout("success");
        TorlaRia.BeldelinAppReLogin(activity, listener);
    }

    /**
     * quantity is logged but not passed on, and every logged-in purchase goes through Google Play
     * whatever payChannel holds.
     */
    @Override
    public void purchase(Activity activity, String productName, final String productId, String productDescription, int amount, int quantity, String orderId, final TorlaRia.PurchaseDialogListener purchaseDialogListener, TorlaRia.OrderTrack orderTrack) {
        BeldelinUtil.logd(TAG, "activity:" + activity.toString() + "purchase:" + productName + "," + amount + "," + quantity + "," + orderId);
        beldelinPurchase(activity, productName, productId, productDescription, amount, orderId, purchaseDialogListener, orderTrack);
    }

    /**
     * Without TorlaRia.IS_LOGIN the player sees a toast and the listener gets -1004. Otherwise
     * prepareSingleChannelPurchase receives orderId, the listener and orderTrack before billing
     * starts. Any id containing sub, such as monthly_sub, is bought as a subscription.
     */
    private void beldelinPurchase(Activity activity, String productName, final String productId, String productDescription, int amount, String orderId, final TorlaRia.PurchaseDialogListener purchaseDialogListener, TorlaRia.OrderTrack orderTrack) {
        if (TorlaRia.IS_LOGIN) {
            TorlaRia.prepareSingleChannelPurchase(activity, orderId, purchaseDialogListener,orderTrack);

            if (productId.contains("sub")){
                BeldelinUtil.traceLog("进行google订阅");
                TorlaRia.googlePlaySubsPurchase(activity, productId, productDescription);
            }else {
                BeldelinUtil.traceLog("进行google内购");
                TorlaRia.googlePlayPurchase(activity, productId, productDescription);
            }
        } else {
            BeldelinToastUtil.showMessage(activity, "please use TorlaRia.checkUid() before purchase.");
            purchaseDialogListener.onComplete(-1004, "please use TorlaRia.checkUid() before purchase.");
        }
    }

    @Override
    public void exit(final Activity activity, final TorlaRia.ExitCallback beldelinExitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        // BeldelinUser.exit runs on the UI thread whatever thread calls exit.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BeldelinUser.getInstance().exit(activity, beldelinExitCallback);
            }
        });
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            BeldelinUtil.logd(TAG, "timer" + " onStop cancel");
        }
    }

    public void setBeldelinServerId(String serverId) {
        this.serverId = serverId;
        BeldelinUtil.logd(TAG, "setBeldelinServerId:" + serverId);
    }

    /**
     * Only submitType enterServer with a logged-in session starts the Google purchase query. Other
     * types do nothing, and an exception, including one from a null bundle, is only logged.
     */
    public void submitRoleInfo(Activity activity, Bundle bundle) {
        BeldelinUtil.logd(TAG, "submitRoleInfo:" + bundle);
        String submitType = "";
        try {
            if (bundle.containsKey("submitType")) {
                submitType = bundle.getString("submitType");
            }
            if (submitType != null && submitType.equals("enterServer")) {
                if (TorlaRia.IS_LOGIN) {
                    BeldelinUtil.logd(TAG, "提交角色进入游戏: 开始获取google支付信息");
                    TorlaRia.googleQueryPurchasesAsync(activity);
                }
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, "submitRoleInfo:" + bundle);
        }
    }

    /**
     * The 5,000 ms delay is posted on BeldelinToastUtil.handler, and the activity captured in the
     * lambda is used when it fires.
     */
    @Override
    public void onResume(final Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        // 已登录且已设置服务器时，延迟查询google未完成的购买
        if (!TextUtils.isEmpty(serverId) && TorlaRia.IS_LOGIN) {
            BeldelinToastUtil.handler.postDelayed(() -> TorlaRia.googleQueryPurchasesAsync(activity), 5000);
        } else {
            BeldelinUtil.logd(TAG, "onResume serverId is empty");
        }
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
    }

    /**
     * Re-arms the play-time timer that onStop cancelled, using the current user entity;
     * setIndulgeTime returns early when that entity is null or does not qualify.
     */
    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
        setIndulgeTime(TorlaRia.getUserEntity());
    }


    /**
     * For onestore only, getInstance(Activity) is found and invoked as a static method, then the
     * no-argument onDestroy on its result. Any reflection failure is logged and does not
     * propagate.
     */
    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        if ("onestore".equals(payChannel)) {
            try {
                Class<?> onestoreClass = Class.forName("com.torlaria.platform.android.gamecenter.onestore.OnestoreIAP");
                Method getInstanceMethod = onestoreClass.getMethod("getInstance", new Class[]{Activity.class});
                Object obj = getInstanceMethod.invoke(onestoreClass, activity);
                Method OnDestroyMethod = onestoreClass.getDeclaredMethod("onDestroy", new Class[]{});
                OnDestroyMethod.invoke(obj);
            } catch (Exception e) {
                Log.e(TAG, "onestore onDestroy:" + e.getMessage() + ":", e);
            }
        }
    }


    /**
     * onestore's onActivityResult is looked up with boxed Integer parameters, and invoke boxes the
     * int arguments to match. The share module is called afterwards for every channel.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        if ("onestore".equals(payChannel)) {
            try {
                Class<?> onestoreClass = Class.forName("com.torlaria.platform.android.gamecenter.onestore.OnestoreIAP");
                Method getInstanceMethod = onestoreClass.getMethod("getInstance", new Class[]{Activity.class});
                Object obj = getInstanceMethod.invoke(onestoreClass, activity);
                Method OnActivityResultMethod = onestoreClass.getDeclaredMethod("onActivityResult", new Class[]{Integer.class, Integer.class, Intent.class});
                OnActivityResultMethod.invoke(obj, requestCode, resultCode, data);
            } catch (Exception e) {
                Log.e(TAG, "onestore onActivityResult:" + e.getMessage() + ":", e);
            }
        }

        onActivityResultCallShareModule(activity, requestCode, resultCode, data);
    }

    /**
     * Calls the static onShareResult(Activity, int, int, Intent) of the share class with a null
     * receiver. If the class or method is absent, the exception is logged on each call and nothing
     * else happens.
     */
    private void onActivityResultCallShareModule(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Class<?> shareClass = Class.forName(TARGET_CLASS);
            Method method = shareClass.getMethod(TARGET_METHOD,
                    new Class[]{Activity.class, int.class, int.class, Intent.class});
            method.invoke(null, activity, requestCode, resultCode, data);
        } catch (Exception e) {
            Log.e(TAG, "ShareModule onShareResult:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
