package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

public class TorlaRia {
    static OrderTrack ORDER_TRACK_LISTENER = null;
    public static boolean UNBIND_MOBILE = false;

    /**
     * 验证码登录
     */
    public static void mobileLogin(final Context context, Bundle args, final LoginListener listener) {
        Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());

        params.putString("mobile", args.getString("mobile"));
        params.putString("code", args.getString("code"));
        params.putString("confirm_status", args.getString("confirm_status"));

        if (args != null && args.containsKey("interfaceStyle") && "6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("interfaceStyle", args.getString("interfaceStyle"));
        }

        BeldelinTrackingUtills.getInstance(context).reportAction("mobileLogin", args.getString("mobile"), "", null);
        final String succTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("mobileLogin");
        final String errTag = BeldelinTrackingUtills.getInstance(context).getErrTag("mobileLogin");

        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(BeldelinConf.getConf().mobileLoginUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, e.getMessage(), "mobileLogin");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, e.getMessage(), "mobileLogin");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, e.getMessage(), "mobileLogin");
            }

            @Override
            public void onComplete(String response) {
                BeldelinToastUtil.hideProgressDialog();
                BeldelinUtil.logd("TorlaRia", "mobileLogin:" + response);
                try {
                    JSONObject jsonObj = BeldelinUtil.parseJson(response);
                    int retcode = jsonObj.getInt("retcode");
                    String retmsg = String.valueOf(jsonObj.get("retmsg"));
                    if (retcode == 0) {
                        //登录成功
                        BeldelinEntity user = null;
                        JSONObject data = jsonObj.getJSONObject("data");
                        //json数据存起来，CP处理
                        if (data.has("access_token")) {
                            BeldelinUtil.logd("TorlaRia","设置accessToken");
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                        }
                        TorlaRia.saveUserInfo(data);
                        String[] needBind = new String[]{
                                "1",
                                "2",
                        };
                        // 判断是否要绑定
                        if (Arrays.asList(needBind).contains(String.valueOf(data.get("isbind"))) && "1".equals(args.getString("confirm_status"))) {
                            BeldelinBindDialog4new.closeAfterBind = true;
                            // 未绑定
                            user = TorlaRia.getUserEntity();
                            listener.onComplete(retcode, retmsg, user);

                        } else {
                            // 已绑定
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                            BeldelinConf.setParam("autoName", data.getString("auto_name"));
                            user = new BeldelinEntity(response);
                            TorlaRia.setUser(user);
                            retcode = 0;
                            listener.onComplete(retcode, retmsg, user);
                        }


                        BeldelinTrackingUtills.getInstance(context).reportAction(succTag, TorlaRia.getUname(), "", null);
                    } else {
                        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
                            BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "");
                        }
                        listener.onComplete(retcode, retmsg, null);
                        BeldelinTrackingUtills.getInstance(context).reportAction(errTag, "retcode:" + retcode + " retmsg:" + retmsg, "", null);
                    }
                } catch (Exception e) {
                    BeldelinTrackingUtills.getInstance(context).reportError(errTag, e.getMessage(), "mobileLogin");
                }
            }
        });
    }

    /**
     * 接口实现手机号解绑
     */
    public static void mobileUnbind(Activity context, String code, LoginListener listener) {
        mobileUnbind(context, false, code, listener);
    }

    public static void mobileUnbind(final Activity context, boolean isUserCenter, String code, final LoginListener listener) {
        Bundle params = getRequestParams(context);

        params.putString("auto_name", getAutoName());
        params.putString("code", code);

        String apiUrl = null;
        if (isUserCenter) {
            // 用户中心的手机解绑接口
            params.putString("accesstoken", getAccessToken());
            apiUrl = BeldelinConf.getConf().userCenterMobileUnbindUrl().s();
        } else {
            // 登录之后的手机解绑接口
            params.putString("token", getAccessToken());
            params.putString("mobile", getUserEntity().getMobile());
            apiUrl = BeldelinConf.getConf().mobileUnbindUrl().s();
        }

        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
        }

        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(apiUrl, params, "POST", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
            }

            @Override
            public void onIOException(IOException e) {
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
            }

            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "mobileUnbind:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject jsonObj = BeldelinUtil.parseJson(response);
                    int retcode = jsonObj.getInt("retcode");
                    String retmsg = String.valueOf(jsonObj.get("retmsg"));
                    if (retcode == 0) {
                        if (isUserCenter) {
                            // 用户中心的手机解绑
                            TorlaRia.getUserEntity().setIsBindMobile(0);
                            listener.onComplete(retcode, retmsg, null);
                        } else {
                            // 登录后的手机解绑
                            JSONObject data = jsonObj.getJSONObject("data");

                            String unbindConfirm = String.valueOf(data.optString("unbind_status", "0"));
                            BeldelinEntity user = TorlaRia.getUserEntity();
                            user.setUnbindConfirm(unbindConfirm);

                            //解绑成功
                            if ("0".equals(unbindConfirm)) {
                                user.setMobile("");
                                BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                                BeldelinConf.setParam("uid", data.getString("user_id"));
                                // 解绑成功后返回user_id和auto_name，替换上次登录的autoName
                                user.setUserId(data.getString("user_id"));
                                user.setAutoName(data.getString("auto_name"));

                                if (data.has("is_bind_mobile")) {
                                    user.setIsBindMobile(data.optInt("is_bind_mobile", 0));
                                }
                                if (data.has("is_bind_email")) {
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
                                if (data.has("bindmark")) {
                                    BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                                }
                                if ("6".equals(BeldelinConf.getParam("login_interface"))) {
                                    BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "");
                                }
                            }
                            if (data.has("access_token")) {
                                BeldelinConf.setParam("accessToken", data.getString("access_token"));
                            }
                            setUser(user);
                            listener.onComplete(retcode, retmsg, user);
                        }
                    } else if (retcode == 200) {
                        showGaBindDialog(context, listener);
                    } else {
                        listener.onComplete(retcode, retmsg, null);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "mobileUnbind:" + e.getMessage());
                }
            }
        });
    }

    public static void mobileUnbindSwitch(boolean can) {
        UNBIND_MOBILE = can;
    }


    public interface RequestListener {
        public void onComplete(String response);

        public void onMalformedURLException(MalformedURLException e);

        public void onIOException(IOException e);

        public void onFileNotFoundException(FileNotFoundException e);
    }

    /**
     * naver购买
     */
    public static void naverPurchase(Context context, String p) {
        Class<?> IAPActivityClass = null;
        try {
            IAPActivityClass = Class.forName("com.beldelin.platform.android.naver.NaverIAPActivity");
        } catch (ClassNotFoundException e1) {
            BeldelinUtil.logd("TorlaRia", "naver lib not available");
            BeldelinToastUtil.showMessage(context, "Please add naver SDK.");
            purchaseClose("naverPurchase");
        }
        if (IAPActivityClass != null) {
            Intent intent = new Intent();
            intent.setClass(context, IAPActivityClass);
            List<ResolveInfo> lst = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (lst.size() > 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("goodsId", "" + p);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                intent.putExtra("isLandscape", screenWidth > screenHeight);
                BeldelinActivityUtil.startActivity((Activity) context, intent);
            }
        }
    }

    /**
     * 官网帐号登陆，传入account和password不为空即可
     */
    public static void officalLogin(Context context, Bundle args, LoginListener loginListener) {
        Bundle params = getRequestParams(context);
        params.putString("username", args.getString("username"));
        params.putString("userpass", BeldelinUtil.md5(args.getString("userpass")));
        params.putString("auto_name", getAutoName());
        params.putString("confirm_status", args.getString("confirm_status"));

        if (args != null && args.containsKey("interfaceStyle") && "6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("interfaceStyle", args.getString("interfaceStyle"));
        }

        BeldelinTrackingUtills.getInstance(context).reportAction("beldelinLogin", "", "", null);
        final String succTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("beldelinLogin");
        final String errTag = BeldelinTrackingUtills.getInstance(context).getErrTag("beldelinLogin");

        BeldelinToastUtil.showProgressDialog(context, "", "");
        final long time1 = System.currentTimeMillis();
        asyncRequest2(BeldelinConf.getConf().officalLoginUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinUtil.logd("TorlaRia", "officalLogin:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, "err:" + e.getMessage(), "officalLogin");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinUtil.logd("TorlaRia", "officalLogin:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, "err:" + e.getMessage(), "officalLogin");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinUtil.logd("TorlaRia", "officalLogin:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, "err:" + e.getMessage(), "officalLogin");
            }

            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "officalLogin:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject jsonObj = BeldelinUtil.parseJson(response);
                    int retcode = jsonObj.getInt("retcode");
                    String retmsg = String.valueOf(jsonObj.get("retmsg"));
                    long time2 = System.currentTimeMillis();

                    String domain = BeldelinConf.getConf().autoLoginUrl().s();
                    if (jsonObj.has("domain")) {
                        domain = jsonObj.getString("domain");
                    }
                    if (retcode == 0) {
                        //登录成功
                        BeldelinEntity user = null;
                        JSONObject data = jsonObj.getJSONObject("data");
                        if (data.has("access_token")) {
                            BeldelinUtil.logd("TorlaRia","设置accessToken");
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                        }
                        TorlaRia.saveUserInfo(data);
                        String[] needBind = new String[]{
                                "1",
                                "2",
                        };
                        // 判断是否要绑定
                        if (Arrays.asList(needBind).contains(String.valueOf(data.get("isbind"))) && "1".equals(args.getString("confirm_status"))) {
                            BeldelinBindDialog4new.closeAfterBind = true;
                            // 未绑定
                            user = TorlaRia.getUserEntity();
                            loginListener.onComplete(retcode, retmsg, user);

                        } else {
                            // 已绑定
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                            user = new BeldelinEntity(response);
                            user.setLoginType("beldelin");
                            TorlaRia.setUser(user);
                            loginListener.onComplete(retcode, retmsg, user);
                        }

                        BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "kl");
                        //记录登陆帐号、密码
                        BeldelinUtil.savePrefs(context, "offical_login", "username", args.getString("username"));
                        BeldelinUtil.savePrefs(context, "offical_login", "psd", args.getString("userpass"));
                        BeldelinTrackingUtills.getInstance(context).reportAction(succTag, TorlaRia.getUname(), "", null);
                        BeldelinTrackingUtills.getInstance(context).reportTime(String.valueOf(time2 - time1), domain);
                    } else {
                        loginListener.onComplete(retcode, retmsg, null);
                        BeldelinTrackingUtills.getInstance(context).reportAction(errTag, args.getString("username") + "#retcode:" + retcode + " retmsg:" + retmsg, "", null);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "officalLogin:" + e.getMessage());
                    BeldelinTrackingUtills.getInstance(context).reportError(errTag, args.getString("username") + "#err:" + e.getMessage(), "officalLogin");
                }
            }
        });
    }


    public static void officalBind(Context context, Bundle args, LoginListener listener) {
        Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("username", args.getString("username"));
        params.putString("userpass", BeldelinUtil.md5(args.getString("userpass")));
        params.putString("bindconfirm", args.getString("bindconfirm"));

        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
        }

        BeldelinToastUtil.showProgressDialog(context, "", "");
        asyncRequest(BeldelinConf.getConf().officalBindUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
            }

            @Override
            public void onIOException(IOException e) {
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
            }

            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "officalBind:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject jsonObj = BeldelinUtil.parseJson(response);
                    int retcode = jsonObj.getInt("retcode");
                    String retmsg = String.valueOf(jsonObj.get("retmsg"));
                    if (retcode == 0) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        String confirmStatus = String.valueOf(data.get("bind_status"));
                        BeldelinEntity user = TorlaRia.getUserEntity();
                        user.setBindConfirm(confirmStatus);

                        //绑定成功
                        if ("1".equals(confirmStatus)) {
                            BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                            BeldelinConf.setParam("uid", data.getString("user_id"));
                            user.setNickName(data.getString("nick_name"));
                            user.setUname(data.getString("user_name"));
                            user.setUserId(data.getString("user_id"));
                            user.setAutoName(data.getString("auto_name"));
                            user.setOfficialName(data.optString("official_name", data.getString("user_name")));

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
                            if (data.has("bindmark")) {
                                BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                            }
                        }
                        if (data.has("access_token")) {
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                        }
                        setUser(user);
                        listener.onComplete(retcode, retmsg, user);
                    } else {
                        listener.onComplete(retcode, retmsg, null);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "offical_bind:" + e.getMessage());
                }
            }
        });
    }
    public interface LoginListener {
        public void onComplete(int resultCode, String msg, BeldelinEntity entity);
    }

    public static void notifyOrderTrack(String orderId, String msg) {
        OrderTrack track = ORDER_TRACK_LISTENER;
        if (track != null) track.onReceivedOrder(orderId, msg);
    }

    public interface OrderTrack {
        void onReceivedOrder(String orderId, String msg);
    }
}
