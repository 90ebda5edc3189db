package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.torlaria.platform.android.common.RsaUtil;
import com.torlaria.platform.widget.view.BeldelinLoginDialog;
import com.torlaria.platform.widget.view.BeldelinLoginDialog4new;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public class TorlaRia {
    private static Activity context;
    private static LoginListener loginListener;
    public static interface LoginListener {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public static interface RequestListener {
        void onComplete(String response);

        void onFileNotFoundException(FileNotFoundException e);

        void onIOException(IOException e);

        void onMalformedURLException(MalformedURLException e);
    }

    private static Class<?> httpDnsClazz;
    private static Method getInstanceMethod;
    private static Method getIpsMethod;
    private static Method preLoadDomainsMethod;
    //存储metadata值
    static Bundle metaData = new Bundle();

    static BeldelinEntity BELDELIN_USER_ENTITY = new BeldelinEntity();
    //是否重新上报服务器，初始化默认重连
    private static boolean UPDATE_LAST_SERVER = true;

    public static boolean IS_LOGIN = true;

    private static boolean needSetProductArea = true;

    private static Bundle productAreas = new Bundle();

    static void initMetaData(Context context) {
        if (metaData.isEmpty()) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null && !appInfo.metaData.isEmpty()) {
                    metaData.putAll(appInfo.metaData);
                }
            } catch (Exception e) {
                Log.i("TorlaRia","initMetaData Exception:"+e.getMessage());
            }
        }
    }

    private static int tryTime = 0;
    private static void initPhoneRules(final Context context, final boolean isHttpDNS) {
        /**拉取手机号规则*/
        BeldelinUtil.logd("beldelin_phone_resp:", "begin");
        new Thread() {
            public void run() {
                try {
                    String phoneRuleUrl = BeldelinConf.getConf().getPhoneRules().s();
                    BeldelinUtil.logd("beldelin_phone_resp:", phoneRuleUrl);
                    Bundle params = new Bundle();
                    params.putInt("Timeout", 5000);
                    params.putString("t", System.currentTimeMillis() + "");
                    String phoneResp;
                    if (!isHttpDNS) {
                        phoneResp = new String(BeldelinUtil.openUrl1(phoneRuleUrl, "GET", params, ""), "UTF-8");
                    } else {
                        phoneResp = BeldelinUtil.openUrl(phoneRuleUrl, "GET", params, "");
                    }
                    BeldelinUtil.logd("beldelin_phone_resp:", phoneResp);
                    JSONObject json = BeldelinUtil.parseJson(phoneResp);
                    JSONObject phonesJson = json.getJSONObject("default");
                    Iterator<String> keys = phonesJson.keys();
                    StringBuffer countryList = new StringBuffer();
                    String countryKey;
                    String countryRule;
                    while (keys.hasNext()) {
                        countryKey = keys.next();
                        countryRule = phonesJson.optString(countryKey);
                        countryList.append(countryKey + "#");
                        BeldelinUtil.savePrefs(context, "beldelin_phone_rules", countryKey, countryRule);
                    }
                    BeldelinUtil.savePrefs(context, "beldelin_phone_country", "keys", countryList.toString());
                    BeldelinUtil.savePrefs(context, "beldelin_phone_rules", "isSave", "true");
                } catch (Exception ex) {
                    Log.d("beldelin_phone:", "getMobileCode Exception: " + ex.getMessage());
                    if(tryTime == 0){
                        tryTime++;
                        initPhoneRules(context, false);
                    }
                }
            }
        }.start();
    }

    /**
     * 初始化productarea信息
     */
    public static void initProductAreasInfo(){
        try {
            JSONObject data = new JSONObject(getProductAreaInfo());
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                BeldelinUtil.logd("TorlaRia","beldelin node:"+key);
                String r = "";
                if (data.getJSONObject(key).has("nodecode")) {
                    r = data.getJSONObject(key).getString("nodecode");
                }
                if(!TextUtils.isEmpty(r)){
                    productAreas.putString(key, r);
                }
            }

            String defalt = BeldelinConf.getParam("areaName");
            BeldelinUtil.logd("TorlaRia","beldelin defalt areaName:"+defalt);
            BeldelinUtil.logd("TorlaRia", "productAreas:" + productAreas);
        }catch (Exception e){
            BeldelinUtil.logd("TorlaRia", e.getMessage());
        }
    }


    private static synchronized void initReflection() throws ClassNotFoundException, NoSuchMethodException {
        if (httpDnsClazz == null) {
            httpDnsClazz = Class.forName("com.torlaria.platform.android.HttpDNSUtil");
            getInstanceMethod = httpDnsClazz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            getIpsMethod = httpDnsClazz.getDeclaredMethod("getUrlNameToIps", String.class);
            getIpsMethod.setAccessible(true);
            if (preLoadDomainsMethod == null) {
                preLoadDomainsMethod = httpDnsClazz.getDeclaredMethod("preLoadDomains", List.class);
                preLoadDomainsMethod.setAccessible(true);
            }
        }
    }
    /**
     * 初始化点击开始游戏之后上报
     */
    public static void initServer(String serverId, final Context context) {
        BeldelinConf.setParam("rid", serverId);
        //切换server后重置标记，用来控制初始化是否上报service为1
        UPDATE_LAST_SERVER = true;

        //开始游戏上报
        BeldelinTrackingUtills.getInstance(context).reportAction("enterGame", "", "", null);
        if (UPDATE_LAST_SERVER && !TextUtils.isEmpty(serverId)) {
            Bundle params = BeldelinConf.getBundle("location,lang,pid,rid,uid,uname,package");
            params.putString("act", "User.login");
            params.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.putString("device_type", "android");
            params.putString("subunionid", BeldelinConf.getParam("subunionid"));
            params.putString("ip",BeldelinConf.getParam("ip"));
            params.putString("unionid", BeldelinConf.getParam("unionid"));
            params.putString("wifi", BeldelinUtil.isWifiConnect(context) ? "1" : "0");//是否连接wifi
            params.putString("data", RsaUtil.encrypt(RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey), getDeviceData(context)));
            params.putString("auto_name",BeldelinConf.getParam("autoName"));
            params.putString("accesstoken", getAccessToken());
            if(needSetProductArea) {
                params.putString("country_code", getSystemLocation(context));
                params.putString("area", BeldelinConf.getParam("areaName"));
            }
            TorlaRia.asyncRequest(BeldelinConf.getConf().mobileCenterUrl().s(),
                    params, "GET", new RequestListener() {

                        @Override
                        public void onComplete(String response) {
                            BeldelinUtil.logd("TorlaRia", ":initServer:onComplete:" + response);
                        }

                        @Override
                        public void onIOException(IOException e) {
                            BeldelinUtil.logd("TorlaRia", ":initServer:" + e.getMessage());
                        }

                        @Override
                        public void onFileNotFoundException(
                                FileNotFoundException e) {
                            BeldelinUtil.logd("TorlaRia", ":initServer:" + e.getMessage());
                        }

                        @Override
                        public void onMalformedURLException(
                                MalformedURLException e) {
                            BeldelinUtil.logd("TorlaRia", ":initServer:" + e.getMessage());
                        }
                    });
        }
    }


    public static boolean isAccoundBinded() {
        BeldelinEntity user = getUserEntity();
        if (!TextUtils.isEmpty(user.getFbUserName()) || !TextUtils.isEmpty(user.getGgUserName()) || !TextUtils.isEmpty(user.getEmail())
                || !TextUtils.isEmpty(user.getMobile()) || !TextUtils.isEmpty(user.getOfficialName())) {
            return true;
        }
        return false;
    }

    public static boolean isDebug() {
        return Boolean.parseBoolean(BeldelinConf.getParam("debug"));
    }

    public static boolean isLogin() {
        return BELDELIN_USER_ENTITY != null && !TextUtils.isEmpty(getAccessToken()) && IS_LOGIN;
    }

    /**
     * 通用登录
     */
    public static void login(final Activity context, final LoginListener listener) {
        String loginType = BeldelinConf.getParam("login_interface");
        BeldelinUtil.logd("TorlaRia","loginType:"+loginType);
        if(TextUtils.isEmpty(loginType)){
            loginType = "0";
        }
        loginListener = listener;
        TorlaRia.context = context;
        BeldelinUtil.traceLog("登录模式：" + loginType);
        switch (loginType) {
            case "0":
                autoLogin(TorlaRia.context, null,
                        new LoginListener() {
                            @Override
                            public void onComplete(
                                    int retCode, String retMsg, BeldelinEntity entity) {
                                BeldelinUtil.logd("TorlaRia","Login_check：retcode"+retCode+" retmsg："+retMsg);
                                switch (retCode) {
                                    case 0:
                                        checkBindState();
                                        break;
                                    default:
                                        listener.onComplete(retCode, retMsg, null);
                                        break;
                                }
                            }
                        });
                break;
            case "1":
                //  新二次登录界面
                if ("1".equals(BeldelinUtil.readPrefs(TorlaRia.context,
                        "beldelin_isAuto_" + getProductId(), "isAuto"))) {
                    autoLogin(TorlaRia.context, null,
                            new LoginListener() {
                                @Override
                                public void onComplete(
                                        int retCode, String retMsg, BeldelinEntity entity) {
                                    switch (retCode) {
                                        case 0:
                                            checkBindState();
                                            break;
                                        default:
                                            listener.onComplete(retCode, retMsg, null);
                                            BeldelinUtil.removePrefs(TorlaRia.context,
                                                    "beldelin_isAuto_" + getProductId(), "isAuto");
                                            break;
                                    }
                                }
                            });
                } else {
                    TorlaRia.context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginListener ll = new LoginListener() {
                                @Override
                                public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                                    switch (retCode) {
                                        case 0:
                                            BeldelinUtil.savePrefs(TorlaRia.context, "beldelin_isAuto_"
                                                    + getProductId(), "isAuto", "1");
                                            checkBindState();
                                            break;
                                        default:
                                            listener.onComplete(retCode, retMsg, null);
                                            break;
                                    }
                                }
                            };
                            if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
                                //老登录界面
                                new BeldelinLoginDialog(TorlaRia.context, true, ll).show();
                            } else {
                                //新登录界面
                                new BeldelinLoginDialog4new(TorlaRia.context, true, ll).show();
                            }
                        }
                    });
                }
                break;
            case "2":
                if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
                    //老登录界面
                    new BeldelinLoginDialog(TorlaRia.context, true, listener).show();
                } else {
                    //新登录界面
                    new BeldelinLoginDialog4new(TorlaRia.context, true, listener).show();
                }
                break;
            case "6":
                BeldelinUtil.traceLog("登录模式6： 调用 login4type6"+loginType);
                login4type6(TorlaRia.context, listener);
                break;
            default:
                autoLogin(TorlaRia.context, null,
                        new LoginListener() {
                            @Override
                            public void onComplete(
                                    int retCode, String retMsg, BeldelinEntity entity) {
                                BeldelinUtil.logd("TorlaRia","Login_check：retcode"+retCode+" retmsg："+retMsg);
                                switch (retCode) {
                                    case 0:
                                        checkBindState();
                                        break;
                                    default:
                                        listener.onComplete(retCode, retMsg, null);
                                        break;
                                }
                            }
                        });
                break;
        }
    }
    /**
     * 登录  -- 口袋
     *
     * @param context
     * @param username
     * @param password
     * @param usercode
     * @param listener 登录成功后的回调
     */
    public static void login(Context context, String username,
                             String password, String usercode, LoginListener listener) {
        Bundle params = new Bundle();
        params.putString("username", username);
        params.putString("userpass", BeldelinUtil.md5(password));
        params.putString("usercode", usercode);
        loginRequst(context, params, listener);
    }

    /**
     * 走配置的登录
     */
    private static void login4type6(final Activity activity, final LoginListener listener ) {
        String last_login_type = BeldelinUtil.readPrefs(context, "loginCofig", "last_login_type");
        double auto_login = 7;

        if (!TextUtils.isEmpty(BeldelinConf.getParam("autologin_exprise_time"))) {//游客，三方登录的自动登录失效时间
            try {
                auto_login = Double.parseDouble(BeldelinConf.getParam("autologin_exprise_time"));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        int yklogin_type;//自动转账号到时间
        if (!TextUtils.isEmpty(BeldelinConf.getParam("auto_conversion_time_limit"))) {
            try {
                yklogin_type = Integer.parseInt(BeldelinConf.getParam("auto_conversion_time_limit"));
            } catch (Exception e) {
                e.printStackTrace();
                //默认3天
                yklogin_type = 3;
            }
        } else {
            //默认3天
            yklogin_type = 3;
        }
        double yklogin_type_time = auto_login;
        //永久不转账号
        if (yklogin_type == 10000 || yklogin_type == 0) {
            yklogin_type_time = 36500;
        }

        if (!TextUtils.isEmpty(last_login_type) && BeldelinUtil.isExpirationTime(activity, yklogin_type_time)) {
            BeldelinUtil.removePrefs(context, "loginCofig", "last_login_type");//清空缓存在sharedpreferences，时间过期，走一遍登录
            BeldelinUtil.removePrefs(context, "beldelin_login_time", "first_login");
            last_login_type = "expire";//用于时间过期之后，清空信息
        }
        Bundle extra = new Bundle();
        extra.putString("interfaceStyle", "1");//type6赋值1，返回数据是三流程，老流程赋值0，返回数据是单流程（string）
        extra.putString("confirm_status", "0");
        final LoginListener ll2 = new LoginListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                switch (retCode) {
                    case 0:
                        checkBindState();
                        break;
                    default:
                        listener.onComplete(retCode, retMsg, null);
                        break;
                }
            }
        };
        BeldelinUtil.traceLog("loginT: " + last_login_type);
        switch (last_login_type) {
            case "kl":
                String username = BeldelinUtil.readPrefs(context, "offical_login", "username");
                String password = BeldelinUtil.readPrefs(context, "offical_login", "psd");
                extra.putString("username", username);
                extra.putString("userpass", password);
                officalLogin(activity, extra, ll2);
                break;
            case "gg":
                BeldelinUtil.traceLog("loginT == gg   " + last_login_type);
                googleAppLogin(activity, extra, ll2,false);
                break;
            case "auto":
                autoLogin(context, extra, ll2);
                break;
            case "fb":
                facebookAppLogin(activity, extra, ll2);
                break;
            case "twi":
                twitterLogin(activity, extra, ll2);
                break;
            default://如果没登录的话，同样的拉起登录界面。如果游戏配置弹窗同样走各屏流程配置
                BeldelinUtil.logd("TorlaRia", "dfp:登录过期");
                if ("false".equals(BeldelinUtil.getMetadata(context, "Beldelin.showLoginDialog")) && "6".equals(BeldelinConf.getParam("login_interface"))) {
                    autoLogin(context, extra, ll2);
                } else if (yklogin_type == 0 || yklogin_type == 10000) {
                    autoLogin(context, extra, ll2);
                } else {
                    if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
                        //老登录界面
                        new BeldelinLoginDialog(context, true, ll2).show();
                    } else {
                        //新登录界面
                        new BeldelinLoginDialog4new(context, true, ll2).show();
                    }
                }
                break;
        }
    }

    /**
     * 登录单独调，各接口返回的code信息
     *
     * @param context
     * @param params
     * @param loginListener
     */
    public static void loginRequst(final Context context, Bundle params, final LoginListener loginListener) {
        params.putAll(BeldelinConf.getBundle("u,u2"));
        params.putString("udid", BeldelinUtil.getDeviceUuid(context));
        TorlaRia.asyncRequest(BeldelinConf.getConf().loginRestUrl().s("location,lang,pid,package"), params,
                "POST", new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        BeldelinEntity entity = new BeldelinEntity(response);
                        getLoginListener(context, loginListener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        loginListener.onComplete(-2, "Connect network failure. Please try again.", null);
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        loginListener.onComplete(-3, "Connect network failure. Please try again.", null);
                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        loginListener.onComplete(-4, "Connect network failure. Please try again.", null);
                    }
                }
        );
    }

    /**
     * 注销
     */
    public static void logout(Context context) {
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            TorlaRia.setUser(null);
            BeldelinUtil.removePrefs(context, "loginCofig", "last_login_type");
            BeldelinUtil.removePrefs(context, "beldelin_login_time", "first_login");
        }
        //添加避免logout之后下次直接进入游戏的问题
        BeldelinConf.setParam("accessToken", "");
        BeldelinConf.setParam("uid", "");
        BeldelinUtil.removePrefs(context, "beldelin_swift_account", "uname");
        BeldelinUtil.removePrefs(context, "beldelin_swift_account", "password");
        BeldelinUtil.removePrefs(context, "beldelin_swift_account", "selflogin");
        BeldelinUtil.removePrefs(context, "offical_login", "username");
        BeldelinUtil.removePrefs(context, "offical_login", "psd");
        // logout清空设备信息缓存，重新激活设备信息最新
        BeldelinUtil.removePrefs(context, "beldelin_swift_account", "device_data");
        //logout的时候清空autoLogin标记
        BeldelinUtil.removePrefs(context, "beldelin_isAuto_" + getProductId(), "isAuto");
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            BeldelinUtil.logd("TorlaRia", "logout:" + e.getMessage());
        }
        facebookLogout(context);
        googlePlusLogout(context);
    }

    /**
     * 手机号绑定
     *
     * @param context 上下文
     * @param extra   存放其他参数。。。解释请见KunlunSwift.officalLogin()参数说明
     * @param listener
     */
    public static void mobileBind(Context context, Bundle extra, TorlaRia.LoginListener listener) {
        mobileBind(context, extra, false, listener);
    }

    /**
     * 手机号绑定（获取验证码后）
     *
     * @param context 上下文
     * @param extra   存放其他参数。。。解释请见KunlunSwift.officalLogin()参数说明
     * @param listener
     */
    public static void mobileBind(Context context, Bundle extra, boolean isFromUserCenter, TorlaRia.LoginListener listener) {
        Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("mobile", extra.getString("mobile"));
        params.putString("code", extra.getString("code"));
        params.putString("bindconfirm", extra.getString("bindconfirm"));
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
            params.putString("accesstoken", getAccessToken());
        } else {
            params.putString("accesstoken", getAccessToken());
        }
        BeldelinToastUtil.showProgressDialog(context,"","");
        final TorlaRia.LoginListener finalListener = listener;
        BeldelinConf conf = BeldelinConf.getConf();
        TorlaRia.asyncRequest(isFromUserCenter ?
                        conf.userCenterMobileBindUrl().s() :
                        conf.mobileBindCodeUrl().s(),
                params, "POST", new TorlaRia.RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        BeldelinUtil.logd("TorlaRia", "mobileBind:" + response);
                        BeldelinToastUtil.hideProgressDialog();
                        try {
                            JSONObject json = BeldelinUtil.parseJson(response);
                            int retCode = json.getInt("retcode");
                            String retMsg = String.valueOf(json.get("retmsg"));
                            if (retCode == 0) {
                                JSONObject data = json.getJSONObject("data");
                                String bindconfirm = String.valueOf(data.get("bind_status"));
                                BeldelinEntity user = TorlaRia.getUserEntity();
                                user.setBindConfirm(bindconfirm);//用来判断user是否绑定了账号
                                if("1".equals(bindconfirm) && !isFromUserCenter) {//bind_status为1的时候都是绑定成功的
                                    BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                                    BeldelinConf.setParam("uid", data.getString("user_id"));
                                    user.setUserId(data.getString("user_id"));
                                    user.setAutoName(data.getString("auto_name"));
                                    if (data.has("is_bind_mobile")) {
                                        user.setIsBindMobile(data.optInt("is_bind_mobile", 0));
                                    }
                                    if(data.has("is_bind_email")) {
                                        user.setIsBindEmail(data.optInt("is_bind_email", 0));
                                    }
                                    if (data.has("official_name")) {
                                        user.setOfficialName(data.optString("official_name", ""));
                                    }
                                    if (data.has("google_username")) {
                                        user.setGgUserName(data.optString("google_username", ""));
                                    }
                                    if (data.has("twitter_username")) {
                                        user.setTwUserName(data.optString("twitter_username", ""));
                                    }
                                    if (data.has("facebook_username")) {
                                        user.setFbUserName(data.optString("facebook_username", ""));
                                    }
                                    if (data.has("mobile")) {
                                        user.setMobile(String.valueOf(data.optString("mobile", "")));
                                    }
                                    if (data.has("email")) {
                                        user.setEmail(String.valueOf(data.optString("email", "")));
                                    }
                                    if (data.has("bindmark")) {//增加多平台信息捆绑标识符
                                        BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                                    }
                                }
                                if (data.has("access_token")) {
                                    BeldelinConf.setParam("accessToken", data.getString("access_token"));
                                }
                                TorlaRia.setUser(user);
                                if (isFromUserCenter) {//用户中心主动绑定
                                    TorlaRia.getUserEntity().setIsBindMobile(9);//手机已经绑定
                                }
                                finalListener.onComplete(retCode, retMsg, user);
                            } else {
                                finalListener.onComplete(retCode, retMsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinUtil.logd("TorlaRia", "MOBILE_BIND:" + e.getMessage());

                        }
                    }

                    @Override
                    public void onIOException(IOException e) {

                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {

                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {

                    }
                });
    }

}
