package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import com.torlaria.platform.android.common.RsaUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public class TorlaRia {
    /**
     * This is set by getProductInfo and read by getOrder and getUname4pay.
     */
    private static Activity context;
    private static ExecutorService cachedThreadPool;
    static BeldelinEntity BELDELIN_USER_ENTITY = new BeldelinEntity();
    static BeldelinOrderListUtil orderListUtil = null;
    /**
     * While this is true, a successful registration does not start the login success flow.
     */
    static boolean LOGIN_DIALOG_SHOWING = false;
    private static boolean UPDATE_LAST_SERVER = true;
    private static boolean SEND_ROLE_INFO = false;
    private static boolean needSetProductArea = true;
    /**
     * getProductInfo resets this to 0 on every init.
     */
    private static int tryTime = 0;
    private static int notdelconfirm = 0;

    public interface DialogListener {
        public void onComplete(int retcode, String msg);
    }

    public interface RequestListener {
        public void onComplete(String response);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onIOException(IOException e);

        public void onMalformedURLException(MalformedURLException e);
    }

    public interface RegistListener {
        public void onComplete(int retcode, String msg, BeldelinEntity entity);
    }

    public interface GetOrderListener {
        public void onComplete(int retcode, String msg, BeldelinDataEntity entity);
    }

    /**
     * 获取手机验证码
     */
    public static void getMobileCode(Context context, String style, String mobile, String usercode, DialogListener listener) {
        // The common request fields are built first. The code-specific fields below are added on
        // top of them.
        Bundle params = TorlaRia.getRequestParams(context);
        params.putString("mobile", mobile);
        params.putString("auto_name", getAutoName());
        params.putString("access_token", getAccessToken());
        params.putString("usercode", usercode);
        params.putString("style", style);
        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(BeldelinConf.getConf().getMobileCodeUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "getMobileCode:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int retCode = json.getInt("retcode");
                    String retMsg = String.valueOf(json.get("retmsg"));
                    BeldelinToastUtil.showMessage(context, retMsg);
                    listener.onComplete(retCode, retMsg);
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "getMobileCode:" + e.getMessage());
                }
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
            }

            @Override
            public void onIOException(IOException e) {
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
            }

        });
    }

    public static boolean getOfficialBindState() {
        String officialId = getUserEntity().getOfficialName();
        // This is true only when the user has a non-empty official name.
        boolean lastBind = !(TextUtils.isEmpty(officialId));
        return lastBind;
    }

    public static String getOpenUDID(Context context) {
        String openUdid = "";
        String deviceId = null;
        try {
            // For the "cn-supercell" location the device ID is never read, and the Android ID is
            // used first.
            if (!"cn-supercell".equals(TorlaRia.getLocation())) {
                deviceId = BeldelinUtil.getLocalDeviceId(context);
            }
            if (deviceId == null || deviceId.equals("")) {
                deviceId = BeldelinUtil.getLocalAndroidId(context);
            }
            // The ID in the listed values is treated as unusable and replaced by the generated
            // UUID.
            if (deviceId == null || "".equals(deviceId)
                    || "9774d56d682e549c".equals(deviceId)
                    || "00499901064000".equals(deviceId)) {
                deviceId = BeldelinUtil.getDeviceUuid(context);
            }
        } catch (Exception e) {
        }
        // The result is an MD5 of the chosen ID, or an empty string if no ID was found.
        if (deviceId != null) {
            openUdid = BeldelinUtil.md5(deviceId);
        }
        return openUdid;
    }

    public static BeldelinDataEntity getOrder(String channelName) {
        BeldelinConf.setParam("payChannel", channelName);
        String type = "location,lang,pid,fromweb";
        String url = null;
        if ("googleplay".equals(channelName)) {
            channelName = BeldelinConf.getConf().googleplayInterfaceName();
            url = TorlaRia.getPayInterfaceUrl(channelName, "/getorderidv6.php", type);
        } else {
            url = TorlaRia.getPayInterfaceUrl(channelName, "/getorderid.php", type);
        }
        String loc = TorlaRia.getLocation();
        if ("googleplay".equals(channelName)) {
            if ("world-ru".equals(loc)) {
                BeldelinConf.setParam("channel", channelName);
                type = "location,lang,pid,fromweb,channel";
                url = TorlaRia.getPayInterfaceUrl("getorderidv6.php", type);
            }
        }
        // The fromweb parameter is cleared and the country forced to "US" only after the URL has
        // been built.
        BeldelinConf.setParam("fromweb", null);
        BeldelinConf.setParam("country", "US");

        Bundle bundle = new Bundle();
        bundle.putString("customData", getPurchaseCustomData());
        bundle.putString("customDataExt1", BeldelinConf.getParam("payOrderExt"));
        bundle.putString("uniqueIdentifier", BeldelinConf.getParam("openUDID"));
        bundle.putString("accessToken", BeldelinConf.getParam("accessToken"));
        String ccode = getSystemLocation(context);
        bundle.putString("country_code", ccode);

        String currentRoleId = TorlaRia.getServerId();
        bundle.putString("server_id", currentRoleId);
        // Each role field falls back to an empty string when no role info or no such key exists.
        String role_id = (BeldelinProxy.getInstance().getGameRoleInfo() != null) ? ((BeldelinProxy.getInstance().getGameRoleInfo().getString("roleId") != null) ? BeldelinProxy.getInstance().getGameRoleInfo().getString("roleId") : "") : "";
        String role_name = (BeldelinProxy.getInstance().getGameRoleInfo() != null) ? ((BeldelinProxy.getInstance().getGameRoleInfo().getString("roleName") != null) ? BeldelinProxy.getInstance().getGameRoleInfo().getString("roleName") : "") : "";
        String unique_key = (BeldelinProxy.getInstance().getGameRoleInfo() != null) ? ((BeldelinProxy.getInstance().getGameRoleInfo().getString("unique_key") != null) ? BeldelinProxy.getInstance().getGameRoleInfo().getString("unique_key") : "") : "";
        bundle.putString("role_id", role_id);
        bundle.putString("role_name", role_name);
        bundle.putString("unique_key", unique_key);
        String subscription = BeldelinConf.getParam("subscription");
        bundle.putString("subscription", subscription);
        BeldelinUtil.logd("==============", "role_id:" + role_id + "role_name" + role_name + "unique_key:" + unique_key);
        String response = syncRequest(url, bundle, "POST");
        // retry on the numbered backup hosts
        if (response.equals("-1001")) {
            // A "-1001" response moves the request through up to three numbered backup hosts,
            // stopping at the first other answer. For example, "a-sdk-api.b" becomes
            // "a-sdk-api-2.b", then "-3", then "-4". A URL without "-sdk-api" is left unchanged
            // and the same address is simply retried.
            for (int i = 2; i < 5; i++) {
                if (i == 2) {
                    url = url.replace("-sdk-api", "-sdk-api-" + i);
                } else {
                    url = url.replace("-sdk-api-" + (i - 1), "-sdk-api-" + i);
                }
                response = syncRequest(url, bundle, "POST");
                if (!response.equals("-1001")) {
                    break;
                }
            }
        }
        return new BeldelinDataEntity(response);
    }

    /**
     * 异步获取订单号
     *
     * @param getOrderListener 监听对象，用于接收返回订单号信息
     */
    public static void getOrder(final String channelName, final GetOrderListener getOrderListener) {
        // The listener is called on this new thread, not the caller's thread.
        new Thread() {
            @Override
            public void run() {
                BeldelinDataEntity orderBeldelinDataEntity = getOrder(channelName);
                int retCode = orderBeldelinDataEntity.getRetCode();
                String msg = orderBeldelinDataEntity.getRetMsg();
                getOrderListener.onComplete(retCode, msg, orderBeldelinDataEntity);
            }

        }.start();
    }

    public static String getPartenersOrderId() {
        return BeldelinConf.getParam("partnersOrderId");
    }

    public static String getPayInterfaceUrl(String... args) {
        return BeldelinConf.getConf().payInterfaceUrl().s(args);
    }

    public static String getProductArea() {
        return BeldelinConf.getParam("areaName");
    }

    public static String getProductAreaInfo() {
        return BeldelinConf.getParam("product_area_info");
    }

    public static String getProductId() {
        return BeldelinConf.getParam("pid");
    }

    public interface initCallback {
        public void onComplete(int retcode, Object object);
    }

    /*
     * context 为游戏入口Activity ，屏幕初始化信息，需在此传入
     */
    public static void getProductInfo(Activity context, String logId, initCallback callback) {
        init(context);
        TorlaRia.setLogId(logId);
        // This must be set before the tracking call below, which reads the static field.
        TorlaRia.context = context;

        // device tracking
        BeldelinTrackingUtills.getInstance(TorlaRia.context).reportAction("init", "", "", null);

        String initJsonString = BeldelinUtil.readPrefs(context, "beldelin_swift_init", "init");

        // With a cached init, the callback fires at once with 0 and the refresh runs silently with
        // a null callback. Without a cache, the callback is passed on and fires only after the
        // network init.
        if (!TextUtils.isEmpty(initJsonString)) {
            Log.e("TorlaRia", "init info:" + initJsonString);
            System.out.println("Beldelin INIT使用缓存的信息");
            analyticParameter(initJsonString, context);
            callback.onComplete(0, "init success.");
            updateProductInfo(context, BeldelinConf.getConf().getProductInfo().s(), null, true);//silent update
        } else {
            updateProductInfo(context, BeldelinConf.getConf().getProductInfo().s(), callback, true);//normal init
        }

        // 初始化httpdns
        if (hasHttpDns()) {
            httpDnsInit(context.getApplicationContext());
        }
        BeldelinConf.initLocation();

        orderListUtil = BeldelinOrderListUtil.getInstance(context);
        BeldelinTrackingUtills.getInstance(TorlaRia.context);
        BeldelinTrackingUtills.init(context);

        //初始化tryTime
        tryTime = 0;

        initPhoneRules(context, true);
    }

    private static String getPurchaseCustomData() {
        List list = new ArrayList();
        // Each entry holds a key and value already joined by quote-colon-quote, e.g. uid":"123.
        // The currency is always "USD".
        list.add("uid\":\"" + BeldelinConf.getParam("uid"));
        // Login interface "6" takes its payment name from the last login type; every other
        // interface sends the plain uname.
        if ("6" .equals(BeldelinConf.getParam("login_interface"))) {
            list.add("uname\":\"" + TorlaRia.getUname4pay());
        } else {
            System.out.println("dfp_username2:" + TorlaRia.getUname());
            list.add("uname\":\"" + TorlaRia.getUname());
        }
        list.add("pid\":\"" + TorlaRia.getProductId());
        list.add("rid\":\"" + TorlaRia.getServerId());
        list.add("ac_id\":\"" + BeldelinConf.getParam("acid"));
        list.add("package\":\"" + BeldelinConf.getParam("package"));
        list.add("platform_domain\":\"" + BeldelinConf.getParam("domain"));
        list.add("pay_partners_order_id\":\"" + TorlaRia.getPartenersOrderId());
        list.add("currency_code\":\"USD");
        return BeldelinUtil.listToJson(list);
    }

    static RegistListener getRegistListener(final Context context, final RegistListener registListener) {
        return new RegistListener() {
            @Override
            public void onComplete(int retcode, String msg, BeldelinEntity entity) {
                // The user is stored before the caller's listener runs, so the listener already
                // sees the new entity. The success login flow runs only for retcode 0 while no
                // login dialog is showing.
                TorlaRia.setUser(entity);
                registListener.onComplete(retcode, msg, entity);
                if (retcode == 0 && !TorlaRia.LOGIN_DIALOG_SHOWING) {
                    TorlaRia.doSuccessLogin(context, entity.getIsNewUser());
                }
            }
        };
    }

    public static Bundle getRequestParams(Context context) {
        Bundle params = new Bundle();
        params.putString("selflogin", BeldelinUtil.readPrefs(context, "beldelin_swift_account", "selflogin"));
        params.putString("package", context.getPackageName());
        params.putString("pid", TorlaRia.getProductId());
        params.putString("lang", TorlaRia.getLang());
        params.putString("location", TorlaRia.getLocation());

        String wifi = "0";
        if (BeldelinUtil.isWifiConnect(context)) {
            wifi = "1";
        }
        params.putString("wifi", wifi);
        params.putString("device_type", "android");
        String device_data = BeldelinUtil.readPrefs(context, "beldelin_swift_account", "device_data");
        // A cached device_data value takes precedence. Otherwise the current device data is
        // encrypted on every call.
        if (TextUtils.isEmpty(device_data)) {
            BeldelinUtil.logd("TorlaRia", "缓存的device_data为空，使用真实设备信息");
            device_data = RsaUtil.encrypt(RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey), getDeviceData(context));
        }
        params.putString("data", device_data);
        params.putString("unionid", BeldelinConf.getParam("unionid"));
        params.putString("subunionid", BeldelinConf.getParam("subunionid"));
        params.putString("ip", BeldelinConf.getParam("ip"));
        params.putString("notdelconfirm", notdelconfirm + "");
        // area data
        if (needSetProductArea) {
            params.putString("country_code", getSystemLocation(context));
            params.putString("area", BeldelinConf.getParam("areaName"));
        }
        // gatoken
        String login_interface = BeldelinConf.getParam("login_interface");
        // gatoken is added only for login interface "6" and only when a token exists.
        if ("6" .equals(login_interface) && !TextUtils.isEmpty(TorlaRia.getAccessToken())) {
            params.putString("gatoken", TorlaRia.getAccessToken());
        }
        return params;
    }

    private static String getRequestUrl(String url) {
        String tmp = url;
        // Each matching endpoint name gets a trailing "b", e.g. "autologin" becomes "autologinb".
        if (url.contains("autoregist")) {
            tmp = url.replace("autoregist", "autoregistb");
        }
        if (tmp.contains("autologin")) {
            tmp = url.replace("autologin", "autologinb");
        }
        if (tmp.contains("facebooklogin")) {
            tmp = url.replace("facebooklogin", "facebookloginb");
        }
        if (tmp.contains("googlelogin")) {
            tmp = url.replace("googlelogin", "googleloginb");
        }
        if (tmp.contains("officialregist")) {
            tmp = url.replace("officialregist", "officialregistb");
        }
        if (tmp.contains("officiallogin")) {
            tmp = url.replace("officiallogin", "officialloginb");
        }
        return tmp;
    }

    public static String getSDKVersion() {
        return "3.602.0911";
    }

    public static String getServerId() {
        return BeldelinConf.getParam("rid");
    }


    public interface GetServerListListener {
        public void onComplete(int retcode, String msg, ArrayList<BeldelinServerListEntity> entities, String data);
    }

    public static void getServerList(Context context, final GetServerListListener getServerListListener, final boolean isParseJson) {
        // Every server list request resets this flag to true.
        UPDATE_LAST_SERVER = true;
        Bundle params = BeldelinConf.getBundle("location,lang,pid,uid,package");
        params.putString("act", "User.getServersLista");
        params.putString("send_info", SEND_ROLE_INFO + "");
        params.putString("accesstoken", TorlaRia.getAccessToken());
        params.putString("version_name", BeldelinUtil.getApplicationVersion(context));
        params.putString("version_code", BeldelinUtil.getApplicationVersionCode(context) + "");
        if (needSetProductArea) {
            // 添加国家简码和区
            params.putString("country_code", getSystemLocation(context));
            params.putString("area", BeldelinConf.getParam("areaName"));
        }

        asyncRequest(BeldelinConf.getConf().mobileCenterUrl().s(), params, "GET", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", response);
                int retCode = 0;
                String retMsg = "success";
                String retData = "";
                BeldelinServerListEntity serverListEntity = new BeldelinServerListEntity();
                ArrayList<BeldelinServerListEntity> entities = new ArrayList<BeldelinServerListEntity>();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    retCode = json.getInt("retcode");
                    retMsg = json.getString("retmsg");

                    // The data field is zlib-compressed. It is parsed into entities only when
                    // isParseJson is set; otherwise the listener gets the raw text and an empty
                    // list.
                    if (retCode == 0) {
                        retData = BeldelinUtil.unZlib(json.optString("data"));
                        if ((retData != null) && isParseJson) {
                            entities = serverListEntity.parse(retData);
                        }
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", ":getServerList error:" + e.getMessage());
                }
                // The listener is called exactly once per response. If parsing fails, it receives
                // whatever values were reached before the exception.
                getServerListListener.onComplete(retCode, retMsg, entities, retData);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinUtil.logd("TorlaRia", ":getServerList:" + e.getMessage());
                // On network errors the entity list is null rather than empty. The codes are -4
                // for a bad URL, -2 for I/O and -3 for not found.
                getServerListListener.onComplete(-4, "Connect network failure. Please try again.", null, "");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinUtil.logd("TorlaRia", ":getServerList:" + e.getMessage());
                getServerListListener.onComplete(-2, "Connect network failure. Please try again.", null, "");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinUtil.logd("TorlaRia", ":getServerList:" + e.getMessage());
                getServerListListener.onComplete(-3, "Connect network failure. Please try again.", null, "");
            }
        });
    }

    public static void getServerList(Context context, final GetServerListListener getServerListListener, final boolean isParseJson, String uid, String uname, String accesToken) {
        // This replaces the whole current user entity, not just these three fields.
        BeldelinEntity entity = new BeldelinEntity();
        entity.setUserId(uid);
        entity.setUname(uname);
        entity.setAccessToken(accesToken);
        setUser(entity);
        getServerList(context, getServerListListener, isParseJson);
    }

    public static String getSystemLang(Context context) {
        String language = "";
        Locale locale = context.getResources().getConfiguration().locale;
        String l = locale.getLanguage();
        String c = locale.getCountry();
        // Chinese maps to "zh-cn" for CN and SG and to "zh-tw" otherwise. Other languages pass
        // through as the bare language code.
        if ("zh".equals(l)) {
            if ("CN".equals(c) || "SG".endsWith(c)) {
                language = "zh-cn";
            } else {
                language = "zh-tw";
            }
        } else {
            language = l;
        }
        // Java reports legacy ISO codes for these languages, so they are mapped to the current
        // ones.
        if ("in".equals(language)) {
            language = "id";
        }
        if ("iw".equals(language)) {
            language = "he";
        }
        if ("ji".equals(language)) {
            language = "yi";
        }
        return language;
    }

    /**
     * 本方法获取国家简码
     *
     * @param context
     * @return
     */
    public static String getSystemLocation(Context context) {
        String location;
        // The network country is preferred and upper-cased. Otherwise the first system locale's
        // country is used, which may be empty.
        location = BeldelinUtil.getNetworkCountryIso(context);
        if (TextUtils.isEmpty(location)) {
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            if (locale != null) {
                location = locale.getCountry();
            }
        } else {
            location = location.toUpperCase(Locale.ENGLISH);
        }
        return location;
    }

    public static String getUname() {
        return BeldelinConf.getParam("uname");
    }

    private static String getUname4pay() {
        String defUserName = getUname();
        System.out.println("dfp_username1:" + defUserName);
        // This reads the static Activity, so getProductInfo must have run before a payment for
        // login interface "6".
        String login_type = BeldelinUtil.readPrefs(context, "loginCofig", "last_login_type");
        System.out.println("dfp_username_loginT:" + login_type);
        // The last login type chooses which name the payment carries: Facebook, Google, official,
        // or the default account name.
        switch (login_type) {
            case "fb":
                defUserName = getUserEntity().getFbUserName();
                break;
            case "gg":
                defUserName = getUserEntity().getGgUserName();
                break;
            case "kl":
                defUserName = getUserEntity().getOfficialName();
                break;
            default:
                defUserName = getUserEntity().getUname();
                break;
        }
        return defUserName;
    }

    /**
     * 获取解绑手机、邮箱验证码
     */

    public static void getUnbindCode(Context context, String type, String code, final DialogListener listener) {
        Bundle params = TorlaRia.getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("accesstoken", getAccessToken());
        params.putString("code", code);
        params.putString("type", type);
        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(BeldelinConf.getConf().getUnbindVerifyCodeUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", ".getVerifyCode:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int retCode = json.getInt("retcode");
                    String retMsg = String.valueOf(json.get("retmsg"));
                    BeldelinToastUtil.showMessage(context, retMsg);
                    // Unlike getMobileCode, this listener may be null.
                    if (listener != null) {
                        listener.onComplete(retCode, retMsg);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "getVerifyCode:" + e.getMessage());
                }
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
            }

            @Override
            public void onIOException(IOException e) {
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
            }
        });
    }

    // 获取玩家对应的UserCode
    public interface GetUserCodeListener {
        public void onComplete(int retcode, String msg, Bitmap codeBitmap);
    }


    private static Bitmap USER_CODE_BMP = null;

    public static void getUserCode(Context context, final GetUserCodeListener getUserCodeListener) {
        Bundle params = new Bundle();
        params.putString("package", context.getPackageName());

        String device_data = BeldelinUtil.readPrefs(context, "beldelin_swift_account", "device_data");
        if (TextUtils.isEmpty(device_data)) {
            BeldelinUtil.logd("TorlaRia", "缓存的device_data为空，使用真实设备信息");
            device_data = RsaUtil.encrypt(RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey), getDeviceData(context));
        }
        params.putString("data", device_data);

        final String codeUrl = BeldelinConf.getConf().userGetCodeUrl().s();
        BeldelinUtil.logd("TorlaRia", "beldelin_getusercode:" + codeUrl);
        BeldelinUtil.logd("TorlaRia", "codeUrl:" + codeUrl);

        // Recycling here invalidates any bitmap handed to an earlier listener, so callers must not
        // keep using a previous user code image after calling this again.
        if (USER_CODE_BMP != null && !USER_CODE_BMP.isRecycled()) {
            // 回收并且置为null
            USER_CODE_BMP.recycle();
            USER_CODE_BMP = null;
        }

        // The pool is created lazily on the first call and reused for all later calls.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }

        cachedThreadPool.execute(new Runnable() {
            /**
             * 直接调用该方法不会新开线程执行
             */
            @Override
            public void run() {
                // Every listener call below happens on a worker thread, never on the UI thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] imageBuf = BeldelinUtil.openUrl1(codeUrl, "POST", params, "");
                            BeldelinUtil.logd("TorlaRia", "beldelin:usercode:" + imageBuf.toString());
                            if (imageBuf != null) {
                                USER_CODE_BMP = BitmapFactory.decodeByteArray(imageBuf, 0, imageBuf.length);
                                SystemClock.sleep(500);
                            }
                            // If the bytes do not decode as an image, they are read as a JSON
                            // error body carrying retcode and retmsg.
                            if (USER_CODE_BMP == null && imageBuf != null) {
                                try {
                                    JSONObject json = BeldelinUtil.parseJson(new String(imageBuf));
                                    int retCode = json.getInt("retcode");
                                    String retMsg = json.getString("retmsg");


                                    getUserCodeListener.onComplete(retCode, retMsg, null);
                                } catch (Exception e) {
                                    BeldelinUtil.logd("TorlaRia", "getUserCode IOException:" + e.getMessage());
                                    getUserCodeListener.onComplete(-1, "Connect network failure. Please try again.", null);
                                }
                            } else {
                                getUserCodeListener.onComplete(0, "Success", USER_CODE_BMP);
                            }
                        } catch (Exception ex) {
                            getUserCodeListener.onComplete(-1, "Connect network failure. Please try again.", null);
                        }
                    }
                });
                thread.run();
            }
        });
    }

    public static BeldelinEntity getUserEntity() {
        return BELDELIN_USER_ENTITY;
    }

}
