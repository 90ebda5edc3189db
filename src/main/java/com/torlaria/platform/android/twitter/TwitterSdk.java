/*
 * Runs Twitter login and account binding. getTwitterToken opens a web login dialog whose reply is
 * a JSON string. On retcode 0 its data object is sent as param_access: login sends it to the login
 * endpoint through doWebLogin and doBeldelinLogin, and twitterBind sends it to the bind endpoint
 * through doBeldelinBind. Both server calls show a progress dialog and update the shared user
 * entity and config on retcode 0. They answer through the caller's LoginListener, with -1 for
 * network errors and -2 when the reply cannot be parsed. login wraps that listener so a successful
 * login with user_status "8" or "9" first shows a notice dialog.
 */
package com.torlaria.platform.android.twitter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torlaria.platform.android.BeldeLinLoginDialog;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.BeldelinLang;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.TorlaRia.LoginListener;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinTrackingUtills;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;
import com.torlaria.platform.widget.view.BeldelinDestoryDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Twitter login and bind. A web dialog returns Twitter credentials as JSON. That JSON is then
 * posted to the Beldelin server as "param_access".
 */
public class TwitterSdk {

    /**
     * Created on the first getInstance call and then reused, so mBeldelinEntity and mLoginListener
     * carry over between calls.
     */
    private static TwitterSdk instance;

    private static final String TAG = "beldelin.TwitterSdk";
    /**
     * Holds the logged-in entity while the notice dialog is open; showNotice hands it to the
     * caller when the user confirms.
     */
    private BeldelinEntity mBeldelinEntity;
    /**
     * Replaced on each login call by a wrapper around the caller's listener.
     */
    private LoginListener mLoginListener;
    private boolean isInit = false;

    private TwitterSdk() {}

    /**
     * Sends the credentials JSON and bindconfirm to the bind URL. The current access token is
     * added as gatoken only when login_interface is "6". The progress dialog is hidden on every
     * outcome.
     */
    private static void doBeldelinBind(final Context context, String paramAccess,
                                    String bindconfirm, final LoginListener loginListener) {
        BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
        final Bundle parameters = TorlaRia.getRequestParams(context);
        parameters.putString("auto_name", TorlaRia.getAutoName());
        parameters.putString("param_access", paramAccess);
        parameters.putString("bindconfirm", bindconfirm);
        //新增g接口
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            parameters.putString("gatoken", TorlaRia.getAccessToken());
        }
        // The request is asynchronous, so every listener call below happens later, when the
        // RequestListener fires.
        TorlaRia.asyncRequest(BeldelinConf.getConf().twitterBindUrl().s(), parameters, "POST",
                new TorlaRia.RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        System.out.println("dfp_twitter_bind:" + response);
                        BeldelinToastUtil.hideProgressDialog();
                        JSONObject jsonobj;
                        try {
                            jsonobj = BeldelinUtil.parseJson(response);
                            int retcode = jsonobj.getInt("retcode");
                            String retMsg = String.valueOf(jsonobj.get("retmsg"));
                            // Only retcode 0 changes local state; any other code is passed on with
                            // retmsg and a null entity.
                            if (retcode == 0) {
                                jsonobj = jsonobj.getJSONObject("data");
                                //获取绑定状态
                                String bind_status = String.valueOf(jsonobj.get("bind_status"));
                                // The existing user entity is updated in place. bind_status is
                                // stored on it whatever its value, and profile fields are copied
                                // only when it is "1".
                                BeldelinEntity beldelinEntity = TorlaRia.getUserEntity();
                                beldelinEntity.setBindConfirm(bind_status);
                                if ("1".equals(bind_status)) {
                                    BeldelinConf.setParam("isbind", String.valueOf(jsonobj.get("isbind")));
                                    beldelinEntity.setUserId(jsonobj.getString("user_id"));
                                    // Each optional field is set only when its key is present, so
                                    // a field missing from the reply keeps its earlier value.
                                    if (jsonobj.has("auto_name"))
                                        beldelinEntity.setAutoName(jsonobj.getString("auto_name"));
                                    if (jsonobj.has("official_name"))
                                        beldelinEntity.setOfficialName(jsonobj.optString("official_name", ""));
                                    if (jsonobj.has("google_username"))
                                        beldelinEntity.setGgUserName(jsonobj.optString("google_username", ""));
                                    if (jsonobj.has("twitter_username"))
                                        beldelinEntity.setTwUserName(jsonobj.optString("twitter_username", ""));
                                    if (jsonobj.has("facebook_username"))
                                        beldelinEntity.setFbUserName(jsonobj.optString("facebook_username", ""));
                                    if (jsonobj.has("mobile"))
                                        beldelinEntity.setMobile(String.valueOf(jsonobj.optString("mobile", "")));
                                    if (jsonobj.has("email")) {
                                        beldelinEntity.setEmail(String.valueOf(jsonobj.optString("email", "")));
                                    }
                                    if (jsonobj.has("bindmark")) {
                                        BeldelinConf.setParam("bindmark", jsonobj.getString("bindmark"));
                                    }
                                }
                                // A returned access token is saved even when bind_status is not
                                // "1".
                                if (jsonobj.has("access_token")) {
                                    BeldelinConf.setParam("accessToken", jsonobj.getString("access_token"));
                                }
                                TorlaRia.setUser(beldelinEntity);
                                loginListener.onComplete(retcode, retMsg, beldelinEntity);
                            } else {
                                loginListener.onComplete(retcode, retMsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinUtil.logd(TAG, "google bind::" + e.getMessage());
                            loginListener.onComplete(-2, "json解析异常", null);
                        }
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                        // Each transport failure hides the dialog and reports -1 with the
                        // localized network error text.
                        BeldelinToastUtil.hideProgressDialog();
                        loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }
                });
    }



    /**
     * Exchanges the web-dialog credentials for a Beldelin login. "interfaceStyle" is forwarded only
     * when present and login_interface is "6".
     */
    private static void doBeldelinLogin(final Context context, final Bundle bundle, final LoginListener loginListener) {
        BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
        Bundle parameters = TorlaRia.getRequestParams(context);
        parameters.putString("country_code", TorlaRia.getSystemLocation(context));
        parameters.putString("auto_name", TorlaRia.getAutoName());
        // param_access must already be in bundle; doWebLogin puts the serialized data object there
        // before calling.
        parameters.putString("param_access", bundle.getString("param_access"));
        // confirm_status is copied into parameters, where the success branch reads it back.
        if (bundle.containsKey("confirm_status"))
            parameters.putString("confirm_status", bundle.getString("confirm_status"));
        // login_interface 为 6 时传递 interfaceStyle
        if (bundle != null && bundle.containsKey("interfaceStyle")) {
            if (("6").equals(BeldelinConf.getParam("login_interface"))) {
                parameters.putString("interfaceStyle", bundle.getString("interfaceStyle"));
            }
        }
        // Login goes through asyncRequest2 while binding uses asyncRequest; both report through
        // the same RequestListener callbacks.
        TorlaRia.asyncRequest2(BeldelinConf.getConf().twitterLoginUrl().s(),
                parameters, "POST",
                new TorlaRia.RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        BeldelinToastUtil.hideProgressDialog();
                        JSONObject jsonObject;
                        JSONObject object;
                        try {
                            object = BeldelinUtil.parseJson(response);
                            int retCode = object.getInt("retcode");
                            String retMsg = String.valueOf(object.get("retmsg"));
                            if (retCode == 0) {
                                jsonObject = object.getJSONObject("data");
                                if (jsonObject.has("access_token")) {
                                    BeldelinUtil.logd(TAG, "设置accessToken");
                                    BeldelinConf.setParam("accessToken", jsonObject.getString("access_token"));
                                }
                                // The data object is saved as user info before the branch, so both
                                // paths run after it is stored.
                                TorlaRia.saveUserInfo(jsonObject);
                                //已绑定且确认状态为1时，关闭所有弹框（判断参数）
                                if (Arrays.asList("1", "2").contains(String.valueOf(jsonObject.get("isbind")))
                                        && "1".equals(parameters.getString("confirm_status"))) {
                                    // Reached only when isbind is "1" or "2" and confirm_status
                                    // was "1". For example, isbind "2" with confirm_status "0" or
                                    // missing takes the else branch. Here the caller gets the
                                    // entity held by TorlaRia rather than a new one.
                                    BeldelinBindDialog4new.closeAfterBind = true;
                                    loginListener.onComplete(retCode, retMsg, TorlaRia.getUserEntity());
                                } else {
                                    // Unlike the has() check above, this getString throws when
                                    // access_token is absent, which sends control to the catch and
                                    // reports -2.
                                    BeldelinConf.setParam("accessToken",jsonObject.getString("access_token"));
                                    // A fresh entity is built from the whole response text and
                                    // marked as a twitter login. last_login_type "twi" is then
                                    // stored in the loginCofig preferences.
                                    BeldelinEntity beldelinEntity = new BeldelinEntity(response);
                                    beldelinEntity.setLoginType("twitter");
                                    TorlaRia.setUser(beldelinEntity);
                                    BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "twi");
                                    loginListener.onComplete(retCode, retMsg, beldelinEntity);
                                    //twitter 没有单独的uid，用user_id替代
                                    TorlaRia.setTyUid(jsonObject.getString("user_id"));
                                }
                            } else {
                                loginListener.onComplete(retCode, retMsg, null);
                                // Return code 100 leaves the web cookies in place. Every other
                                // server error clears them, which needs context to be an Activity.
                                if (retCode != 100) {
                                    BeldelinUtil.cleanCookie((Activity) context);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is reported as -2 and also clears the cookies.
                            BeldelinToastUtil.hideProgressDialog();
                            BeldelinUtil.logd(TAG, e.getMessage());
                            e.printStackTrace();
                            loginListener.onComplete(-2, "json解析异常", null);
                            BeldelinUtil.cleanCookie((Activity) context);
                        }
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }
                });
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static TwitterSdk getInstance() {
        if(instance == null){
            instance = new TwitterSdk();
        }
        return instance;
    }


    private void doWebLogin(final Activity activity, final Bundle params, final LoginListener loginListener) {

        // The dialog's data is itself a JSON reply with its own retcode. A non-zero code there, or
        // a parse error, is tracked as thirdTwitterLoginFailed and returned to the listener. On
        // zero the data object is serialized into params as param_access and the server login
        // follows.
        getTwitterToken(activity, new LoginListener() {
            @Override
            public void onComplete(int retCode, String data, BeldelinEntity beldelinEntity) {
                if (retCode == 0) {
                    try {
                        JSONObject jsonobj = BeldelinUtil.parseJson(data);
                        if (jsonobj.getInt("retcode") != 0) {
                            BeldelinTrackingUtills.getInstance(activity).reportAction("thirdTwitterLoginFailed",
                                    "errCode" + jsonobj.getInt("retcode") + "errMsg: " + jsonobj.getString("retmsg"), null, null);
                            loginListener.onComplete(jsonobj.getInt("retcode"),
                                    jsonobj.getString("retmsg"), null);
                            return;
                        }
                        JSONObject jsonObject = jsonobj.getJSONObject("data");
                        params.putString("param_access", jsonObject.toString());
                        doBeldelinLogin(activity, params, loginListener);
                    } catch (Exception e) {
                        BeldelinTrackingUtills.getInstance(activity).reportAction("thirdTwitterLoginFailed",
                                "errMsg: " + e.getMessage(), null, null);
                        loginListener.onComplete(-2, "json解析异常", null);
                    }
                } else {
                    // A non-zero dialog code is tracked and passed through with the dialog's text
                    // as the message.
                    BeldelinTrackingUtills.getInstance(activity).reportAction("thirdTwitterLoginFailed",
                            "retCode:" + retCode + "errMsg:" + data, null, null);
                    loginListener.onComplete(retCode, data, null);
                }
            }
        });

    }



    /**
     * Dialog work is posted to the activity's UI thread. Confirming with code 0 completes the
     * login with mBeldelinEntity; any other result is reported as -1 with "login cancel.".
     */
    private void showNotice(final Activity activity, final LoginListener loginListener) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                BeldelinDestoryDialog buildDestoryDialog = new BeldelinDestoryDialog(activity, new TorlaRia.DialogListener() {

                    @Override
                    public void onComplete(int retCode, String msg) {
                        if (retCode == 0) {
                            loginListener.onComplete(retCode, msg, mBeldelinEntity);
                        } else {
                            loginListener.onComplete(-1, "login cancel.", null);
                        }
                    }
                });
                buildDestoryDialog.show();
                buildDestoryDialog.showLoginNotice();
            }
        });
    }



    public void getTwitterToken(final Activity activity, final LoginListener loginListener) {
        try {
            // The r parameter is the current time in milliseconds, so every URL differs; package,
            // product id, language and country follow.
            final String url = BeldelinConf.getConf().twitterWebLoginUrl().s(
                    ("&r=" + System.currentTimeMillis()),
                    ("&package=" + activity.getPackageName()),
                    ("&pid=" + TorlaRia.getProductId()),
                    ("&lang=" + TorlaRia.getLang()),
                    ("&country_code=" + TorlaRia.getSystemLocation(activity)));
            BeldelinUtil.logd(TAG, url);

            // The dialog is opened from a Runnable posted to BeldelinToastUtil.handler, and its
            // result reaches loginListener directly. Only a failure before the post is reported
            // here, as -2.
            BeldelinToastUtil.handler.post(new Runnable() {
                @Override
                public void run() {
                    new BeldeLinLoginDialog(activity, url).showLogin(loginListener);
                }
            });

        } catch (Exception e) {
            BeldelinTrackingUtills.getInstance(activity).reportAction("thirdTwitterLoginFailed",
                    "errMsg: start WebLogin failed", null, null);
            loginListener.onComplete(-2, "start WebLogin failed", null);
            BeldelinUtil.logd(TAG, "start WebLogin failed");
        }
    }

    /**
     * Wraps the caller's listener. A successful result while user_status is "8" or "9" is held in
     * mBeldelinEntity and shown in a notice dialog before it reaches the caller; other results
     * pass straight through.
     */
    public void login(final Activity activity, final Bundle bundle, final LoginListener loginListener) {
        mLoginListener = new LoginListener() {
            @Override
            public void onComplete(int retCode, String msg, BeldelinEntity beldelinEntity) {
                BeldelinUtil.logd(TAG, "user_status " + BeldelinConf.getParam("user_status"));
                if (retCode == 0 && ("8".equals(BeldelinConf.getParam("user_status")) || "9".equals(BeldelinConf.getParam("user_status")))) {
                    mBeldelinEntity = beldelinEntity;
                    showNotice(activity, loginListener);
                } else {
                    loginListener.onComplete(retCode, msg, beldelinEntity);
                }
            }
        };

        // With interfaceStyle "2" and confirm_status "0", cookies are cleared before the web
        // dialog opens. bundle must not be null here.
        if ("2".equals(bundle.getString("interfaceStyle")) && "0".equals(bundle.getString("confirm_status"))) {
            BeldelinUtil.cleanCookie(activity);
        }
        doWebLogin(activity, bundle, mLoginListener);
    }

    /**
     * Same dialog handling as doWebLogin but without tracking events; on success the serialized
     * data object and bindconfirm go to doBeldelinBind.
     */
    public void twitterBind(final Activity context, final String bindconfirm,
                            final LoginListener loginListener) {
        getTwitterToken(context, new LoginListener() {
            @Override
            public void onComplete(int retCode, String data, BeldelinEntity beldelinEntity) {
                if (retCode == 0) {
                    try {
                        JSONObject jsonobj = BeldelinUtil.parseJson(data);
                        // A non-zero retcode from the dialog reply is returned as is, together
                        // with its retmsg.
                        if (jsonobj.getInt("retcode") != 0) {

                            loginListener.onComplete(jsonobj.getInt("retcode"),
                                    jsonobj.getString("retmsg"), null);
                            return;
                        }
                        JSONObject jsonObject = jsonobj.getJSONObject("data");
                        doBeldelinBind(context, jsonObject.toString(),bindconfirm, loginListener);
                    } catch (Exception e) {
                        loginListener.onComplete(-2, "json解析异常", null);
                    }
                } else {
                    loginListener.onComplete(retCode, data, null);
                }
            }
        });
    }

}
