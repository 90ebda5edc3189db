package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.torlaria.platform.android.common.download.BeldelinDownloadManager;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import org.json.JSONObject;

/**
 * the torlaRia sdk main
 */
public class TorlaRia {
    public static boolean UNBIND_EMAIL = false;
    /**
     * the login result listener
     *
     */
    public interface LoginListener {
        public void onComplete(int code, String msg, BeldelinEntity responseInfo);
    }

    /**
     * Callback interface for API requests.
     *
     */
    public interface RequestListener {
        public void onComplete(String response);

        public void onIOException(IOException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onMalformedURLException(MalformedURLException e) ;


    }

    /**
     * Callback interface for download state changes.
     *
     */
    public interface DownloadListener {
        public void onChangeStat(int code, String stat);

    }

    /**
     * the current activity
     */
    private static Activity context;

    /**
     * the dialog result listener
     *
     */
    public interface DialogListener {
        public void onComplete(final int resultCode, final String resultMsg);
    }

    static void doSuccessLogin(Context aContext, boolean isReg){
        BeldelinUtil.logd("TorlaRia","push init");
        if (BeldelinProxy.getInstance().isRunning()) {
            aContext = BeldelinProxy.getInstance().activityWeakRef.get();
        }
        BeldelinUser.getInstance().init(aContext);

        String accountInfo = "login";
        if (isReg) {
            accountInfo = "reg";
        }
        BeldelinSdkTracker.userLogin(aContext,accountInfo, 0);

        BeldelinOrderListUtil.getInstance(aContext).doUnFinishedPurchase();
    }

    public static void downloadApk(final Context context,final  String fileName,String downloadUrl, final boolean canCancel,final DownloadListener downloadListener){
        final String applicationName = BeldelinUtil.getApplicationName(context);
        final String packgeName = context.getPackageName();
        final int versionCode = BeldelinUtil.getApplicationVersionCode(context)+1;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeldelinDownloadManager.getInstance().init(canCancel,false,false,downloadListener).start(context,applicationName, packgeName, ""+versionCode, fileName, "" + downloadUrl);
            }
        });
    }

    public static void conversGaAcount(final Bundle extra, final LoginListener listener) {
        final Bundle params = getRequestParams(context);
        params.putString("user_name", getUserEntity().getUname());
        if (extra.containsKey("new_user_name")) {
            params.putString("new_user_name", extra.getString("new_user_name"));
        }
        if (extra.containsKey("new_password")) {
            params.putString("new_password",
                    BeldelinUtil.md5(extra.getString("new_password")));
        }
        params.putString("gatoken", getAccessToken());
        if (extra.containsKey("sex")) {
            params.putString("sex", extra.getString("sex"));
        }
        if (extra.containsKey("birthday")) {
            params.putString("birthday", extra.getString("birthday"));
        }
        if (extra.containsKey("selectcountrycode")) {
            params.putString("selectcountrycode",
                    extra.getString("selectcountrycode"));
        }
        if (extra.containsKey("answer")) {
            params.putString("answer", extra.getString("answer"));
        }
        if (extra.containsKey("mobile")) {
            params.putString("mobile", extra.getString("mobile"));
        }
        if (extra.containsKey("email")) {
            params.putString("email", extra.getString("email"));
        }
        if (extra.containsKey("question")) {
            params.putString("question", extra.getString("question"));
        }
        if (extra.containsKey("nick_name")) {
            params.putString("nick_name", extra.getString("nick_name"));
        }

        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(BeldelinConf.getConf().conversGaAmount().s(), params, "POST",
                new TorlaRia.RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        BeldelinUtil.logd("TorlaRia", "findPsw:" + response);
                        BeldelinToastUtil.hideProgressDialog();
                        try {
                            JSONObject jsonObjectRoot = BeldelinUtil.parseJson(response);

                            String retcode = jsonObjectRoot.getInt("retcode")
                                    + "";
                            String retmsg = jsonObjectRoot.getString("retmsg");
                            if (jsonObjectRoot.has("data")) {
                                JSONObject data = jsonObjectRoot
                                        .getJSONObject("data");
                                BeldelinConf.setParam("isbind",
                                        String.valueOf(data.get("isbind")));
                                BeldelinConf.setParam("uid",
                                        data.getString("user_id"));

                                BeldelinEntity klEntity = TorlaRia
                                        .getUserEntity();
                                klEntity.setNickName(data
                                        .getString("nick_name"));
                                klEntity.setUname(data.getString("user_name"));
                                klEntity.setUserId(data.getString("user_id"));
                                klEntity.setIndulge(data.getString("indulge"));
                                klEntity.setOfficialName(data.getString("official_name"));
                                if (data.has("auto_name")) {
                                    klEntity.setAutoName(data.getString("auto_name"));
                                }
                                if (data.has("bindmark")) {
                                    BeldelinConf.setParam("bindmark",
                                            data.getString("bindmark"));
                                }
                                if (data.has("access_token")) {
                                    BeldelinConf.setParam("accessToken",
                                            data.getString("access_token"));
                                }
                                klEntity.setLoginType("beldelin");
                                TorlaRia.setUser(klEntity);

                                // 保存密码
                                BeldelinUtil.savePrefs(TorlaRia.context,
                                        "offical_login", "username",
                                        extra.getString("new_user_name")); // 用户名
                                BeldelinUtil.savePrefs(TorlaRia.context,
                                        "offical_login", "psd",
                                        extra.getString("new_password")); // 密码

                                // 保存本次登录方式
                                BeldelinUtil.savePrefs(TorlaRia.context,
                                        "loginCofig", "last_login_type", "kl"); // 登录方式

                                listener.onComplete(Integer.parseInt(retcode),
                                        retmsg, klEntity);

                            } else {
                                listener.onComplete(Integer.parseInt(retcode),
                                        retmsg, null);
                            }
                        } catch (Exception e) {
                            listener.onComplete(-1, "network error.", null);
                        }
                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        listener.onComplete(-1, "network error.", null);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        listener.onComplete(-1, "network error.", null);
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        listener.onComplete(-1, "network error.", null);
                    }
                });

    }

    public static void destroyAccount(final Context context,
                                      Bundle extra,final DialogListener listener) {
        final Bundle params = getRequestParams(context);
        params.putString("uid", getUserId());
        params.putString("token", getAccessToken());
        params.putString("user_name", getUname());
        params.putString("userpass", BeldelinUtil.md5(extra.getString("userpass")));
        if (extra.containsKey("usercode")) {
            params.putString("usercode", extra.getString("usercode"));
        }
        if (extra.containsKey("mobilecode")) {
            params.putString("mobilecode", extra.getString("mobilecode"));
        }
        if (extra.containsKey("emailcode")) {
            params.putString("emailcode", extra.getString("emailcode"));
        }

        new Thread() {
            public void run() {
                try {
                    String response = BeldelinUtil.openUrl(
                            BeldelinConf.getConf().destroyAccountUrl().s("location,lang,pid"),
                            "POST", params, "");
                    JSONObject jsonObjectRoot = new JSONObject(response);
                    String retcode = jsonObjectRoot.getInt("retcode") + "";
                    String retmsg = jsonObjectRoot.getString("retmsg");
                    listener.onComplete(Integer.parseInt(retcode),retmsg);

                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", e.getMessage());
                    listener.onComplete(-1, "network errors");
                }
            }
        }.start();
    }

    public static void emailBind(Context context, Bundle extra,
                                 final LoginListener listener) {
        emailBind(context, extra,false,listener);
    }
    public static void emailBind(Context context, Bundle extra,boolean fromUserCenter,
                                 final LoginListener listener) {
        final Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("email", extra.getString("email"));
        params.putString("code", extra.getString("code"));
        // 参数是否弹开提示框的控制字段
        params.putString("bindconfirm", extra.getString("bindconfirm"));
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
            params.putString("accesstoken", getAccessToken());
        } else {
            params.putString("accesstoken", getAccessToken());
        }
        BeldelinToastUtil.showProgressDialog(context, "", "");
        BeldelinConf conf=BeldelinConf.getConf();
        TorlaRia.asyncRequest(fromUserCenter? conf.userCenterEmailBindUrl().s():conf.emailBindCodeUrl().s(),
                params, "POST", new TorlaRia.RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        BeldelinUtil.logd("TorlaRia", "emailBind:" + response);

                        BeldelinToastUtil.hideProgressDialog();
                        try {
                            JSONObject jsonObjectRoot = BeldelinUtil
                                    .parseJson(response);

                            int retcode = jsonObjectRoot.getInt("retcode");
                            String retmsg = String.valueOf(jsonObjectRoot
                                    .get("retmsg"));

                            if (retcode == 0) {
                                JSONObject data = jsonObjectRoot
                                        .getJSONObject("data");
                                String bindstatus = String.valueOf(data
                                        .get("bind_status"));

                                BeldelinEntity klEntity = TorlaRia
                                        .getUserEntity();
                                klEntity.setBindConfirm(bindstatus);

                                if ("1".equals(bindstatus) && !fromUserCenter) {
                                    BeldelinConf.setParam("isbind",
                                            String.valueOf(data.get("isbind")));
                                    BeldelinConf.setParam("uid",
                                            data.getString("user_id"));
                                    klEntity.setUserId(data
                                            .getString("user_id"));
                                    klEntity.setAutoName(data
                                            .getString("auto_name"));

                                    if (data.has("is_bind_mobile")) {
                                        klEntity.setIsBindMobile(data.optInt(
                                                "is_bind_mobile", 0));
                                    }

                                    if (data.has("is_bind_email")) {
                                        klEntity.setIsBindEmail(data.optInt(
                                                "is_bind_email", 0));
                                    }

                                    if (data.has("official_name")) {
                                        klEntity.setOfficialName(data.optString(
                                                "official_name", ""));
                                    }

                                    if (data.has("google_username")) {
                                        klEntity.setGgUserName(data.optString(
                                                "google_username", ""));
                                    }

                                    if (data.has("twitter_username")) {
                                        klEntity.setTwUserName(data.optString(
                                                "twitter_username", ""));
                                    }
                                    if (data.has("facebook_username")) {
                                        klEntity.setFbUserName(data.optString(
                                                "facebook_username", ""));
                                    }

                                    if (data.has("mobile")) {
                                        klEntity.setMobile(String.valueOf(data.optString("mobile", "")));
                                    }
                                    if (data.has("email")) {
                                        klEntity.setEmail(String.valueOf(data.optString("email", "")));
                                    }

                                    if (data.has("bindmark")) {
                                        BeldelinConf.setParam("bindmark",
                                                data.getString("bindmark"));
                                    }
                                }

                                if (data.has("access_token")) {
                                    BeldelinConf.setParam("accessToken",
                                            data.getString("access_token"));
                                }

                                TorlaRia.setUser(klEntity);
                                if (fromUserCenter) TorlaRia.getUserEntity().setIsBindEmail(9);

                                listener.onComplete(retcode, retmsg, klEntity);
                            } else {
                                listener.onComplete(retcode, retmsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinUtil.logd("TorlaRia",
                                    "EMAIL_BIND:" + e.getMessage());
                        }

                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        if (listener != null) {
                            listener.onComplete(-1, SwiftLang.getInstance()
                                    .networkError(), null);
                        }
                    }

                    @Override
                    public void onIOException(IOException e) {
                        if (listener != null) {
                            listener.onComplete(-1, SwiftLang.getInstance()
                                    .networkError(), null);
                        }
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        if (listener != null) {
                            listener.onComplete(-1, SwiftLang.getInstance()
                                    .networkError(), null);
                        }
                    }
                });
    }


    public static void emailLogin(final Context context, final Bundle extra,
                                  final LoginListener listener) {
        final Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("email", extra.getString("email"));
        params.putString("code", extra.getString("code"));
        params.putString("confirm_status", extra.getString("confirm_status"));
        // 邮箱登录行为埋点
        BeldelinTrackingUtills.getInstance(context).reportAction(
                "emailLogin", extra.getString("email"), "", null);
        final String successTag = BeldelinTrackingUtills.getInstance(context)
                .getSuccessTag("emailLogin");
        final String errTag = BeldelinTrackingUtills.getInstance(context)
                .getErrTag("emailLogin");

        if (extra != null && extra.containsKey("interfaceStyle")) {
            if ("6".equals(BeldelinConf.getParam("login_interface"))) {
                params.putString("interfaceStyle",
                        extra.getString("interfaceStyle"));
            }
        }
        TorlaRia.asyncRequest(BeldelinConf.getConf().emailLoginUrl().s(), params,
                "POST", new TorlaRia.RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        try {
                            JSONObject jsonObjectRoot = BeldelinUtil
                                    .parseJson(response);
                            int retcode = jsonObjectRoot.getInt("retcode");
                            String retmsg = String.valueOf(jsonObjectRoot
                                    .get("retmsg"));

                            if (retcode == 0) {
                                JSONObject data = jsonObjectRoot
                                        .getJSONObject("data");

                                if (data.has("access_token")) {
                                    BeldelinUtil.logd("TorlaRia", "设置accessToken");
                                    BeldelinConf.setParam("accessToken",
                                            data.getString("access_token"));
                                }

                                TorlaRia.saveUserInfo(data);

                                // 已绑定且需要确认时，绑定框在绑定后关闭
                                if (Arrays.asList(new String[]{"1", "2"})
                                        .contains(
                                                String.valueOf(data.get("isbind")))
                                        && "1".equals(extra
                                        .getString("confirm_status"))) {

                                    BeldelinBindDialog4new.closeAfterBind = true;

                                    listener.onComplete(retcode, retmsg,
                                            TorlaRia.getUserEntity());
                                } else {
                                    BeldelinConf.setParam("accessToken",
                                            data.getString("access_token"));
                                    BeldelinConf.setParam("autoName",
                                            data.getString("auto_name"));
                                    BeldelinEntity klEntity = new BeldelinEntity(response);
                                    TorlaRia.setUser(klEntity);

                                    listener.onComplete(0,
                                            retmsg, klEntity);
                                }

                                BeldelinTrackingUtills.getInstance(context)
                                        .reportAction(successTag,
                                                TorlaRia.getUname(), "",
                                                null);
                            } else {
                                if ("6".equals(BeldelinConf.getParam("login_interface"))) {
                                    BeldelinUtil.savePrefs(context,
                                            "loginCofig", "last_login_type", ""); // 登录方式
                                }

                                BeldelinTrackingUtills.getInstance(context)
                                        .reportAction(
                                                errTag,
                                                "retcode:" + retcode
                                                        + " retmsg:" + retmsg,
                                                "", null);

                                listener.onComplete(retcode, retmsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinTrackingUtills.getInstance(context)
                                    .reportError(errTag, e.getMessage(),
                                            "emailLogin");
                        }

                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        BeldelinTrackingUtills.getInstance(context).reportError(
                                errTag, e.getMessage(), "emailLogin");
                    }

                    @Override
                    public void onIOException(IOException e) {
                        BeldelinTrackingUtills.getInstance(context).reportError(
                                errTag, e.getMessage(), "emailLogin");
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        BeldelinTrackingUtills.getInstance(context).reportError(
                                errTag, e.getMessage(), "emailLogin");
                    }
                });
    }

    public static void emailUnbind(Activity context, String code,
                                   final LoginListener listener) {
        emailUnbind(context,false,code,listener);
    }
    public static void emailUnbind(Activity context, boolean fromUserCenter,String code,
                                   final LoginListener listener) {
        final Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("code", code);

        String url;

        if (fromUserCenter) {
            params.putString("accesstoken",getAccessToken());
            url = BeldelinConf.getConf().userCenterEmailUnbindUrl().s();
        }else{
            params.putString("token",getAccessToken());
            params.putString("email",TorlaRia.getUserEntity().getEmail());
            url = BeldelinConf.getConf().emailUnbindUrl().s();
        }

        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
        }

        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(url, params, "POST",
                new TorlaRia.RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        BeldelinUtil.logd("TorlaRia",
                                "emailBind:" + response);

                        BeldelinToastUtil.hideProgressDialog();
                        try {
                            JSONObject jsonObjectRoot = BeldelinUtil
                                    .parseJson(response);

                            int retcode = jsonObjectRoot.getInt("retcode");
                            String retmsg = String.valueOf(jsonObjectRoot
                                    .get("retmsg"));

                            if (retcode == 0) {

                                if(fromUserCenter){
                                    TorlaRia.getUserEntity().setIsBindEmail(0);

                                    listener.onComplete(retcode, retmsg, null);
                                }else {

                                    JSONObject data = jsonObjectRoot
                                            .getJSONObject("data");
                                    String unbindstatus = String.valueOf(data
                                            .optString("unbind_status", "0"));

                                    BeldelinEntity klEntity = TorlaRia
                                            .getUserEntity();
                                    klEntity.setUnbindConfirm(unbindstatus);

                                    if ("0".equals(unbindstatus)) {
                                        BeldelinConf.setParam("isbind",
                                                String.valueOf(data.get("isbind")));
                                        BeldelinConf.setParam("uid",
                                                data.getString("user_id"));

                                        klEntity.setUserId(data
                                                .getString("user_id"));
                                        klEntity.setAutoName(data
                                                .getString("auto_name"));
                                        klEntity.setEmail("");


                                        if (data.has("is_bind_mobile")) {
                                            klEntity.setIsBindMobile(data.optInt(
                                                    "is_bind_mobile", 0));
                                        }

                                        if (data.has("is_bind_email")) {
                                            klEntity.setIsBindEmail(data.optInt(
                                                    "is_bind_email", 0));
                                        }

                                        if (data.has("official_name")) {
                                            klEntity.setOfficialName(data.optString(
                                                    "official_name", ""));
                                        }

                                        if (data.has("google_username")) {
                                            klEntity.setGgUserName(data.optString(
                                                    "google_username", ""));
                                        }

                                        if (data.has("twitter_username")) {
                                            klEntity.setTwUserName(data.optString(
                                                    "twitter_username", ""));
                                        }
                                        if (data.has("facebook_username")) {
                                            klEntity.setFbUserName(data.optString(
                                                    "facebook_username", ""));
                                        }

                                        if (data.has("mobile")) {
                                            klEntity.setMobile(String.valueOf(data.optString("mobile",
                                                    "")));
                                        }
                                        if (data.has("email")) {
                                            klEntity.setEmail(String.valueOf(data.optString("email",
                                                    "")));
                                        }


                                        if (data.has("bindmark")) {
                                            BeldelinConf.setParam("bindmark",
                                                    data.getString("bindmark"));
                                        }

                                        if ("6".equals(BeldelinConf
                                                .getParam("login_interface"))) {
                                            BeldelinUtil.savePrefs(context,
                                                    "loginCofig",
                                                    "last_login_type", ""); // 登录方式
                                        }
                                    }

                                    if (data.has("access_token")) {
                                        BeldelinConf.setParam("accessToken",
                                                data.getString("access_token"));
                                    }
                                    TorlaRia.setUser(klEntity);

                                    listener.onComplete(retcode, retmsg,
                                            TorlaRia.getUserEntity());
                                }
                            } else if (retcode == 200) {
                                TorlaRia.showGaBindDialog(context, listener);
                            } else {
                                listener.onComplete(retcode, retmsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinUtil.logd("TorlaRia",
                                    "EMAIL_UNBIND:" + e.getMessage());
                        }

                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {

                    }

                    @Override
                    public void onIOException(IOException e) {

                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {

                    }
                });
    }

    public static void emailUnbindSwitch(boolean status){
        UNBIND_EMAIL = status;
    }



}
