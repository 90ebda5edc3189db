/*
 * Defines the callback interfaces a platform SDK uses to report login, purchase, push, exit and
 * query results. It also provides an overridable default for each operation. In this class the
 * void methods have empty bodies and never call the listeners passed to them, so a caller waits in
 * vain unless a subclass overrides the method. The value-returning methods give fixed defaults:
 * bind states false, empty strings, zero, true for IsOfficial, null from parseJson, and the input
 * unchanged from getHttpDnsIp.
 */
package com.beldelin.kl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sdk代理对象
 */
public class MySDKProxyBase {

    public interface LoginListener {
        /**
         * 请求登陆认证返回监听
         *
         * @param resultCode 返回码
         * @param accountId  账号Id
         * @param sdkUserID  Sdk用户Id
         * @param message    反馈消息
         * @param nickName   昵称
         */
        void onComplete(int resultCode, String accountId, String sdkUserID, String message, String nickName);
    }

    /**
     * Result type for getSkuDetails, carrying a result code and a list of strings.
     */
    public interface GoogleSdkCallback2 {
        void onComplete(int resultCode, List<String> SkuList);
    }

    /**
     * Callback taken by ShowCenter and connectGoogle, reporting a result code and message.
     */
    public interface GoogleSdkCallback {
        void onComplete(int resultCode, String message);
    }

    /**
     * Passed to exit; an implementation reports either onComplete or onNodialog.
     */
    public interface ExitCallback {
        void onComplete();

        void onNodialog();
    }

    /**
     * Callback for init; its message is typed Object, so receivers must check what they get.
     */
    public interface initCallback {
        /**
         * @param resultCode 返回码 成功，失败；其他值
         * @param message    信息 错误信息
         */
        void onComplete(int resultCode, Object message);

    }

    public interface LogoutListener {
        /**
         * 调用注销回调方法
         */
        void onLogout(Object results);
    }

    /**
     * Registered through setPurchaseSuccessListener rather than passed per purchase call.
     */
    public interface PurchaseListener {
        /**
         * 美元价格
         *
         * @param costUSD
         */
        void onComplete(int resultCode, String costUSD);

    }

    /**
     * The listener purchase receives for a single purchase request.
     */
    public interface PurchaseDialogListener {
        void onComplete(int resultCode, String msg);
    }

    /**
     * Registered through setOnGogglePushRecivedListener; the parameter order is title,
     * customMessage, message, which differs from the order of the Javadoc tags.
     */
    public interface OnGogglePushRecivedListener {
        /**
         * 接收到Google推送消息的回调。
         *
         * @param customMessage 通知栏上自定义的消息
         * @param title         通知栏上标题
         * @param message       收到的推送消息
         */
        void onMessageRecived(String title, String customMessage, String message);
    }

    /**
     * Same method signature as OnGogglePushRecivedListener but a separate type, so an instance of
     * one cannot be passed where the other is expected.
     */
    public interface PushCallback {

        void onMessageRecived(String title, String customMessage, String message);
    }


    /**
     * 接入awb
     */
    public void SetWjArgs(String cs, String cd, String ci) {
    }

    /**
     * 展示awb
     */
    public void ShowWj(int type) {
    }

    /**
     * @param activity
     * @param initCallback 初始化回调
     */
    public void init(Activity activity, initCallback initCallback) {
    }


    /**
     * 注册
     *
     * @param listener
     */
    public void doLogin(LoginListener listener) {
    }


    /**
     * Depends on getEmailBindState: false here gives "", while a subclass that returns true gets
     * the fixed string in this method unless it also overrides getEmail.
     */
    public String getEmail() {
        return getEmailBindState() ? "123214214" : "";
    }

    /**
     * Same pattern as getEmail, keyed on getMobileBindState.
     */
    public String getMobile() {
        return getMobileBindState() ? "123214214" : "";
    }

    /**
     * Defaults to unbound, which makes getEmail return the empty string.
     */
    public boolean getEmailBindState() {
        return false;
    }

    /**
     * Defaults to unbound, which makes getMobile return the empty string.
     */
    public boolean getMobileBindState() {
        return false;
    }

    /**
     * 重新登陆用户
     *
     * @param loginListener
     */
    public void reLogin(LoginListener loginListener) {
    }

    public void showMessage(String actionType) {
    }

    /**
     * The listener is not called here, so a purchase made through this class gets no result unless
     * a subclass overrides it.
     */
    public void purchase(String serverId, String roleId, String roleName, int amount, int productIdx, String callBackInfo, PurchaseDialogListener mPurchaseListener) {
    }


    public void submitRoleInfo(Bundle bundle) {
    }


    /**
     * Like showLogin, this ignores the listener it is given.
     */
    public void showBind(LoginListener logCallBack) {

    }

    public void showLogin(LoginListener logCallBack) {

    }

    /**
     * 退出SDK
     */
    public void exit(final ExitCallback callback) {
    }


    public void setPurchaseSuccessListener(PurchaseListener purchaseListener) {
    }


    public void setOnGogglePushRecivedListener(OnGogglePushRecivedListener onGogglePushRecivedListener) {

    }

    public void setLang(String lang) {
    }

    public void setLocation(String location) {
    }

    public void setCompany(String company) {
    }

    public void setLogoutListener(LogoutListener logoutListener) {
    }

    /**
     * 切换账号
     */
    public void LogOut() {
    }

    /**
     * 公告
     *
     * @param showTop
     */
    public void ShowCenter(GoogleSdkCallback showTop) {
    }

    /**
     * 获取年龄阶段
     */
    public String GetAgeRank() throws JSONException {
        // Declared to throw JSONException, but this default never throws and returns an empty
        // string.
        return "";
    }

    ;


    /**
     * 获取系统语言
     */
    public String getSystemLang() {
        // Empty string by default; a subclass supplies the real value.
        return "";
    }

    /**
     * 获取系统地区
     */
    public String getSystemLocation() {
        // Empty string by default, as with getSystemLang.
        return "";
    }

    /**
     * 获取参数
     *
     * @param key
     * @return
     */
    public String getMetadata(String key) {
        // Returns "" for every key in this class.
        return "";
    }

    /**
     * 设置gameserver传回来的log id
     *
     * @param id log id
     */
    public void setLogId(String id) {
    }

    /**
     * 设置gameserver传回来的kl server id
     *
     * @param beldelinServerId
     */
    public void setBeldelinServerId(String beldelinServerId) {
    }


    /**
     * 消息报告已关闭
     *
     * @param message
     */
    public void reportMsgClosed(String message) {

    }

    /**
     * 消息报告打开
     *
     * @param message
     */
    public void reportMsgOpened(String message) {

    }

    public void ShowCustomWeb(String url) {

    }

    /**
     * Hook matching the Activity callback of the same name; empty here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * The argument arrives as a single string; this default ignores it.
     */
    public void LogEvent(String j) {
    }

    /**
     * Takes a key and a value; ignored in this class.
     */
    public void SetFirebaseData(String k, String v) {
    }

    public void onNewIntent(Intent intent) {

    }

    public int getIndulgeTime() {
        // Zero by default.
        return 0;
    }

    /**
     * onResume through onRestart mirror Activity lifecycle callbacks and do nothing in the base
     * class.
     */
    public void onResume() {
    }

    public void onPause() {

    }


    public void onStart() {

    }


    public void onStop() {

    }


    public void onDestroy() {

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestart() {
    }

    /**
     * 查询价格
     *
     * @param skuList
     * @param type
     * @param getSkuDetailsListener
     */
    public void getSkuDetails(ArrayList<String> skuList, String type, GoogleSdkCallback2 getSkuDetailsListener) {

    }

    public boolean IsOfficial() {
        // Returns true unless a subclass overrides it.
        return true;
    }

    ;

    /**
     * Http解析json
     *
     * @param content
     * @return
     */
    public JSONObject parseJson(String content) throws JSONException {
        // Returns null instead of a parsed object, so callers must handle null with the base
        // class.
        return null;
    }

    /**
     * The callback is not invoked here whether isConnect is true or false.
     */
    public void connectGoogle(boolean isConnect, GoogleSdkCallback cb) {

    }

    /**
     * 获取网络别名 域名对应ip
     *
     * @param srcUrl
     * @return
     */
    public String getHttpDnsIp(String srcUrl) {
        // Returns the URL unchanged, so with no override callers keep using the original address.
        return srcUrl;
    }
}
