/*
 * Thin facade over TorlaRia for binding and unbinding a mobile number, an email address or a
 * separate account: each method packs its arguments into a Bundle or passes them straight on, and
 * the result arrives on the listener. The mobile and email bind and unbind calls all pass true as
 * an extra flag, and the bind code requests use the action "bind".
 */
package com.torlaria.platform.android;

import android.app.Activity;
import android.os.Bundle;

public class TorlaRiaApi {

    public static final String UnBindEmail = "email";
    public static final String UnBindMobile = "mobile";


    /**
     * 绑定手机
     */
    public static void bindMobile4UserCenter(Activity activity, String mobileNo, String verifycode, final TorlaRia.LoginListener listener) {
        // Bundle keys are "mobile" and "code"; the same two-key pattern, with "email", is used in
        // bindEmail4UserCenter.
        Bundle params = new Bundle();
        params.putString("mobile", mobileNo);
        params.putString("code", verifycode);
        TorlaRia.mobileBind(activity, params, true, listener);
    }

    /**
     * 功能：GA绑定
     * activity：Activity
     * username：要绑定的用户名
     * userpass：此用户名对应的密码
     * bindconfirm 是否验证
     * listener:回调函数
     */
    public static void bindGaAccount(Activity activity, String username, String userpass, String bindconfirm, final TorlaRia.LoginListener listener) {
        // Refused when the login_interface setting is "6" or "2", with -1 and an error text on the
        // listener. These are exactly the values conversGaAcount requires, so for any setting at
        // most one of the two methods goes on to TorlaRia.
        if ("6".equals(BeldelinConf.getParam("login_interface")) || "2".equals(BeldelinConf.getParam("login_interface"))) {
            if (listener != null) {
                listener.onComplete(-1, "error: login_interface is wrong. ", null);
            }
            return;
        }

        Bundle params = new Bundle();
        params.putString("username", username);
        params.putString("userpass", userpass);
        // isbindtype is always "1"; the other three values come from the caller as given.
        params.putString("isbindtype", "1");
        params.putString("bindconfirm", bindconfirm);

        TorlaRia.officalBind(activity, params, listener);
    }
    
    /**
     * 功能：GA账号转换
     * new_user_name：要转换的用户名
     * new_password :用户名对应的密码
     * listener:回调函数
     */
    public static void conversGaAcount(String new_user_name, String new_password, final TorlaRia.LoginListener listener) {
        // Unlike the other methods here, it needs no Activity, and it goes on only for
        // login_interface "6" or "2".
        if ("6".equals(BeldelinConf.getParam("login_interface")) || "2".equals(BeldelinConf.getParam("login_interface"))) {
            Bundle params = new Bundle();
            params.putString("new_user_name", new_user_name);
            params.putString("new_password", new_password);
            TorlaRia.conversGaAcount(params, listener);
        } else {
            if (listener != null) {
                listener.onComplete(-1, "error: login_interface is wrong. ", null);
            }
        }
    }

    /**
     * 获取绑定手机验证码
     */
    public static void getMobileCode(Activity activity, String mobileNo, String areacode, final TorlaRia.DialogListener listener) {
        // Passes the action "bind" together with the number and area code.
        TorlaRia.getMobileCode(activity, "bind", mobileNo, areacode, listener);
    }

    /**
     * 获取绑定邮箱验证码
     */
    public static void getEmailCode(Activity activity, String email, final TorlaRia.DialogListener listener) {
        // Same shape as getMobileCode, with an empty fourth argument where the area code would go.
        TorlaRia.getEmailCode(activity, "bind", email, "", listener);
    }


    /**
     * 获得解绑验证码
     */
    public static void getUnbindCode(Activity activity, String unbindtype, String account, TorlaRia.DialogListener listener) {
        // unbindtype and account are passed on unchanged.
        TorlaRia.getUnbindCode(activity, unbindtype, account, listener);
    }


    /**
     * 解绑邮箱
     */
    public static void unBindEmail4UserCenter(Activity activity, String verifycode, final TorlaRia.LoginListener listener) {
        TorlaRia.emailUnbind(activity, true, verifycode, listener);
    }

    /**
     * 解绑手机
     */
    public static void unBindMobile4UserCenter(Activity activity, String verifycode, final TorlaRia.LoginListener listener) {
        TorlaRia.mobileUnbind(activity, true, verifycode, listener);
    }

    /**
     * 绑定邮箱
     */
    public static void bindEmail4UserCenter(Activity activity, String email, String verifycode, final TorlaRia.LoginListener listener) {
        Bundle params = new Bundle();
        params.putString("email", email);
        params.putString("code", verifycode);
        TorlaRia.emailBind(activity, params, true, listener);
    }

}
