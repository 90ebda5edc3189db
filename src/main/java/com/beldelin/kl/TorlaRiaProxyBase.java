/*
 * Connects a Unity game to the TorlaRia and Beldelin account SDK, the CommonSdkApi event reporter,
 * Google Play billing and games services, and a questionnaire SDK. init stores the activity in the
 * static mainActivity, and every other method passes that field on, so init has to run first.
 * Static methods reply asynchronously, either through UnityUtils.CallUnitySDKMethod with a
 * "retCode|retMsg" string or through InvokeSdkControl with a JSON object. Overridden methods reply
 * through the callback objects handed to them. Each login path ends in onLoginComplete, which
 * caches the user entity that event reporting, age rank and last game area read later.
 */
package com.beldelin.kl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.android.billingclient.api.ProductDetails;
import com.pritatro.aihelp.AiHostActivity;
import com.pritatro.modulebase.CommonSdkApi;
import com.pritatro.modulebase.data.EventData;
import com.beldelin.flower.AppUtils;
import com.beldelin.platform.android.questionnair.QuestionnairSdk;
import com.beldelin.sdk.AppsflyerUtil;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;
import com.beldelin.tools.ReportType;
import com.beldelin.tools.ReportUtils;
import com.beldelin.tools.UnityUtils;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.BeldelinNoticeUtil;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.TorlaRiaApi;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.google.GooglePlaySdk;
import com.torlaria.platform.android.google.GoogleSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TorlaRiaProxyBase extends MySDKProxyBase{
    /**
     * Set only by init and shared by every static and instance method; it stays null until init
     * runs.
     */
    static Activity mainActivity;
    /**
     * Holds the last non-null entity passed to onLoginComplete. A failed login with a null entity
     * keeps the previous value, so reads can return an earlier session's data.
     */
    private static BeldelinEntity beldelinEntity;
    //切换账号
    @Override
    public void LogOut() {

    }
    /**
     * Opens the destroy-account policy page; its result code and message are discarded.
     */
    public static void ShowDestroyAccountPolicy(){
        TorlaRia.showDestoryPolicy(mainActivity, (retCode, retMsg) -> {
        });
    }
    public static void ShowDestroyAccountUI(){
        // The dialog is posted to the UI thread because this static method can be entered from the
        // Unity side on another thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TorlaRia.showDestroyDialog(mainActivity, (retCode, retMsg) -> {
                    LogUtils.log("retCode:"+retCode+" retMsg:"+retMsg);
                    // Unity is told to clear its cached login data with the message on every
                    // result, before the success check, so a cancelled or failed attempt also
                    // triggers it.
                    UnityUtils.CallUnitySDKMethod("ClearLoginCacheData",retMsg);
                    // On success the activity is finished, the process is killed and the VM is
                    // exited, in that order. The game therefore never receives a separate
                    // completion callback.
                    if(retCode==0){
                        mainActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
            }
        });

    }
    //绑定邮箱
    public static void BindEmail(String email,String password){
        LogUtils.log("BindEmail:"+email);
        // The bind result reaches Unity as "retCode|retMsg", for example "0|ok". The entity
        // returned by the SDK is ignored.
        TorlaRiaApi.bindEmail4UserCenter(mainActivity, email, password, (retCode, retMsg, entity) -> {
            LogUtils.i("BindEmail complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnBindEmail",retCode+"|"+retMsg);
        });
    }
    //解绑邮箱
    public static void UnBindEmail(String key){
        LogUtils.log("UnBindEmail:"+key);
        TorlaRiaApi.unBindEmail4UserCenter(mainActivity, key, (retCode, retMsg, entity) -> {
            LogUtils.i("UnBindEmail complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnUnBindEmail",retCode+"|"+retMsg);
        });

    }
    //发送绑定邮箱验证码
    public static void SendEmailCode(String email){
        LogUtils.log("SendEmailCode:"+email);
        // Only the code and message go back to Unity, under OnSendEmailCode. The address itself is
        // not echoed.
        TorlaRiaApi.getEmailCode(mainActivity, email, (retCode, retMsg) -> {
            LogUtils.i("getEmailCode complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnSendEmailCode",retCode+"|"+retMsg);
        });

    }
    public static void UnBindMobile(String email){
        LogUtils.log("UnBindMobile:"+email);
        TorlaRiaApi.unBindMobile4UserCenter(mainActivity, email, (retCode, retMsg, entity) -> {
            LogUtils.i("UnBindMobile complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnUnBindMobile",retCode+"|"+retMsg);
        });
    }
    public static void SendMobileUnbindCode(String phoneNumber){
        LogUtils.log("SendMobileUnbindCode:"+phoneNumber);
        // The same getUnbindCode call serves both channels; the literal "mobile" or "email" picks
        // the channel, and SendEmailUnbindCode passes "email" with its argument.
        TorlaRiaApi.getUnbindCode(mainActivity, "mobile",phoneNumber, (retCode, retMsg) -> {
            LogUtils.i("SendMobileUnbindCode complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnSendMobileUnbindCode",retCode+"|"+retMsg);
        });

    }
    public static void SendEmailUnbindCode(String phoneNumber){
        LogUtils.log("SendEmailUnbindCode:"+phoneNumber);
        TorlaRiaApi.getUnbindCode(mainActivity, "email",phoneNumber, (retCode, retMsg) -> {
            LogUtils.i("SendEmailUnbindCode complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnSendEmailUnbindCode",retCode+"|"+retMsg);
        });

    }
    public static void BindGaAccount(String account,String email,String pwd){
        LogUtils.log("BindGaAccount:"+account);
        // The first field sent to Unity may be replaced by the entity's bindConfirm value, so
        // Unity must handle 2 and 3 as well as the SDK's own return codes.
        TorlaRiaApi.bindGaAccount(mainActivity, account,email, pwd, (retCode, retMsg, entity) -> {
            LogUtils.i("BindGaAccount complete: "+retCode+","+retMsg);
            // A bindConfirm of "3" or "2" is sent in place of retCode, for example "3|msg" even
            // when retCode is 0. Any other value, or a null entity, falls back to
            // "retCode|retMsg".
            if(entity!=null&&entity.getBindConfirm().equals("3")){
                UnityUtils.CallUnitySDKMethod("OnBindGaAccount","3|"+retMsg);
            }else if(entity!=null&&entity.getBindConfirm().equals("2")){
                UnityUtils.CallUnitySDKMethod("OnBindGaAccount","2|"+retMsg);
            }else{
                UnityUtils.CallUnitySDKMethod("OnBindGaAccount",retCode+"|"+retMsg);
            }
        });
    }
    public static void ConversGaAccount(String conver_code,String is_sure){
        LogUtils.log("ConversGaAccount");
        // No activity is passed here. The result is sent under the same Unity method name as
        // BindGaAccount, OnBindGaAccount, so Unity cannot tell the two calls apart by name.
        TorlaRiaApi.conversGaAcount(conver_code, is_sure, (retCode, retMsg, entity) -> {
            LogUtils.i("ConversGaAccount complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnBindGaAccount",retCode+"|"+retMsg);
        });
    }

    //绑定手机号
    public static void bindMobilephone(String mobilephone,String validation){
        LogUtils.i("bindMobilephone : "+mobilephone+","+validation);
        TorlaRiaApi.bindMobile4UserCenter(mainActivity, mobilephone,validation, (retCode, retMsg, entity) -> {
            LogUtils.i("bindMobilephone complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnBindPhone",retCode+"|"+retMsg);
        });

    }
    //获取绑定验证码
    public static void getMobileCode(String mobilephone,String mobilearea){
        LogUtils.i("getMobileCode : "+mobilephone+","+mobilearea);
        TorlaRiaApi.getMobileCode(mainActivity, mobilephone,mobilearea, (retCode, retMsg) -> {
            LogUtils.i("getMobileCode complete: "+retCode+","+retMsg);
            UnityUtils.CallUnitySDKMethod("OnSendMobileCode",retCode+"|"+retMsg);
        });
    }

    public static void getUserCode(){
        LogUtils.i("getUserCode");
        // The SDK returns the image code as a bitmap. It is written to the fixed file name
        // kl_image_code.png, and the result of AppUtils.SavePic is logged.
        TorlaRia.getUserCode(mainActivity, (retCode, retMsg, bitmap) -> {
            LogUtils.i("getUserCode complete: "+retCode+","+retMsg);
            LogUtils.log(AppUtils.SavePic("kl_image_code.png",bitmap));
            // Unity gets three fields, "code|kl_image_code.png|msg", and loads the image by that
            // file name. A later call writes over the same file.
            UnityUtils.CallUnitySDKMethod("OnGetImageCode",retCode+"|kl_image_code.png|"+retMsg);

        });
    }
    //获取绑定信息
    public static  boolean IsAccountBind(){
        boolean is_bind=TorlaRia.isAccoundBinded();
        LogUtils.log("is_bind"+is_bind);
        return is_bind;
    }

    public static void ReportLoginEvent() {
        LogUtils.logNoHide("ReportLoginEvent");
        // Login events carry no role fields, because no role has been chosen yet; the
        // enter-server, create-role and level-up reports below pass true.
        EventData data = GetEventData(EventData.DataType.LOGIN, false);
        data.setLoginSuccess(true);
        CommonSdkApi.reportEvent(mainActivity, data);
        // Besides the CommonSdkApi event, a phase report records the SDK user id and
        // AppUtils.unique_key, which GetEventData also uses as the role id.
        ReportUtils.ReportPhase(ReportType.LoginComplete,
                String.format("loginok uid:%s unkey:%s", GetSdkUserID(), AppUtils.unique_key));
    }

    //登陆
    static void ReportEnterServer() {
        LogUtils.logNoHide("ReportEnterServer");
        // Called from submitRoleInfo when submitType is "enterServer", so AppUtils must already
        // hold the server and role fields that GetEventData copies.
        EventData data = GetEventData(EventData.DataType.ENTERGAME, true);
        CommonSdkApi.reportEvent(mainActivity, data);
        ReportUtils.ReportPhase(ReportType.EnterGame,
                String.format("entergame uid:%s unkey:%s", GetSdkUserID(), AppUtils.unique_key));
    }

    //创建角色
    static void ReportCreateRole() {
        LogUtils.logNoHide("ReportCreateRole");
        // Triggered by submitType "createRole" in submitRoleInfo.
        EventData data = GetEventData(EventData.DataType.CREATE_ROLE, true);
        CommonSdkApi.reportEvent(mainActivity, data);
        ReportUtils.ReportPhase(ReportType.CreateRole,
                String.format("createrole uid:%s unkey:%s", GetSdkUserID(), AppUtils.unique_key));
    }

    //升级
    static void ReportLevelUp() {
        LogUtils.logNoHide("ReportLevelUp");
        // Triggered by submitType "upgrade" in submitRoleInfo. The level comes from
        // AppUtils.roleLevel at the time of the call.
        EventData data = GetEventData(EventData.DataType.LEVEL_UP, true);
        CommonSdkApi.reportEvent(mainActivity, data);
        ReportUtils.ReportPhase(ReportType.Upgrade,
                String.format("lvup uid:%s unkey:%s", GetSdkUserID(), AppUtils.unique_key));
    }

    //上报充值
    public static void SendByteDanceBuyEvent(String itemName,String itemID, String payChannel, int price,String orderid){
        // payChannel shows up only in this log line and in the phase report below. The event's
        // payment channel is taken from AppUtils.channel.
        LogUtils.logNoHide(String.format("SendByteDanceBuyEvent:%s %s %s %s", itemName, payChannel, price+"", orderid));
        if (LogUtils.support) LogUtils.log(String.format("goodsId:%s", itemID));
        // Every purchase is reported as one unit of goods type "gift" in state PAY_SUCCESS, with
        // an empty currency string. price is forwarded as the integer the caller passed.
        EventData data = GetEventData(EventData.DataType.PURCHASE, true);
        data.setOrderId(orderid);
        data.setGoodsType("gift");
        data.setGoodsName(itemName);
        data.setGoodsId(itemID);
        data.setGoodsNum(1);
        data.setPaymentChannel(AppUtils.channel);
        data.setCurrency("");
        data.setPrice(price);
        data.setPurchaseState(EventData.PurchaseState.PAY_SUCCESS);
        CommonSdkApi.reportEvent(mainActivity, data);

        // The phase report is pipe-separated in the order role name, server id, unique key, item
        // name, item id, pay channel, order id. Any exception is logged so it does not escape the
        // caller.
        try{
            ReportUtils.ReportPhase(ReportType.ReportPayEvent,
                    String.format("%s|%s|%s|%s|%s|%s|%s", AppUtils.roleName,AppUtils.serverId,AppUtils.unique_key,itemName,itemID,payChannel,orderid));
        }catch (Exception e) {
            LogUtils.log("上报充值事件失败："+e.toString());
        }
    }
    //设置平台
    public static void SetProductArea(String area){
        // The area is upper-cased before it is passed on, so "us" becomes "US". A null area throws
        // NullPointerException at this line.
        area=area.toUpperCase();
        LogUtils.log("------TorlaRia.setProductArea:" + area);
        TorlaRia.setProductArea(area);
    }
    public static String GetProductArea(){
        String res = TorlaRia.getProductAreaInfo();
        LogUtils.log("getProductAreaInfo：" + res);
        return res;
    }
    /**
     * Builds the shared event payload. Account and user id come from the SDK's current user
     * entity, while login types come from the cached login entity.
     */
    static EventData GetEventData(EventData.DataType type, boolean hasRoleInfo) {
        EventData data = new EventData(type);
        data.setAccount(GetSdkUserName());
        data.setUserId(GetSdkUserID());
        // Before the first successful onLoginComplete the cache is null, and both register and
        // login type are left unset.
        if (beldelinEntity!=null) {
            data.setRegisterType(beldelinEntity.getLoginType());
            data.setLoginType(beldelinEntity.getLoginType());
        }

        // Role fields are copied from the static AppUtils values as they are at call time; the VIP
        // level is always sent as "0".
        if (hasRoleInfo) {
            data.setServerId(AppUtils.serverId);
            data.setRoleId(AppUtils.unique_key);
            data.setRoleName(AppUtils.roleName);
            data.setLevel(JavaUtil.ParseInt(AppUtils.roleLevel));
            data.setVipLevel("0");
            data.setRolePower(AppUtils.rolePower);
        }
        return data;
    }
    static String GetSdkUserID() {
        // Asks the SDK each time instead of using the cached beldelinEntity, and returns an empty
        // string when no user entity exists.
        BeldelinEntity entity = TorlaRia.getUserEntity();
        String sdkUid = "";

        if (entity != null)
            sdkUid = entity.getUserId();

        LogUtils.log("sdkuid:" + sdkUid);
        return sdkUid;
    }
    static String GetSdkUserName() {
        // Like GetSdkUserID, returns an empty string when the SDK has no user entity.
        BeldelinEntity entity = TorlaRia.getUserEntity();
        String sdkUName = "";

        if (entity != null)
            sdkUName = entity.getUname();
        return sdkUName;
    }

    public static void  OpenBeldeLinHelp(){
        LogUtils.log("OpenBeldeLinHelp");
        AiHostActivity.showSupport(mainActivity);
    }
    /**
     * Turns a flat JSON object into a string map, for example {"a":1,"b":"x"} becomes
     * {"a":"1","b":"x"}. Nested objects or arrays become their JSON text.
     */
    public static void ReportMonitorEvent(String s){
        LogUtils.log("ReportMonitorEvent:"+s);
        Map<String, String> reporData=new HashMap<String, String>();
        JSONObject jsona_monitor;
        try {
            jsona_monitor = new JSONObject(s);
            Iterator<String> iterator = jsona_monitor.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                LogUtils.log("key:"+key+" value:"+jsona_monitor.get(key));
                reporData.put(key, jsona_monitor.get(key).toString());
            }
        } catch (JSONException e) {
            LogUtils.logError("report_error:"+e);
        }
        // The map is reported even when it is empty.
        CommonSdkApi.reportMonitorEvent(mainActivity, reporData);
    }
    @Override
    public String GetAgeRank() throws JSONException {
        if (beldelinEntity != null) {
            // The age rank is read from the cached login entity's third-party data. The method
            // returns an empty string when nobody has logged in or the key "agerank" is missing.
            JSONObject jo = BeldelinUtil.parseJson(beldelinEntity.getThirdPartyData());
            if (jo.has("agerank")) {
                return jo.getString("agerank");
            }
        }
        return "";

    }
    public static String GetLastLoginGameArea(){
        String res="";
        // The area comes from the cached login entity, so it reflects the last successful
        // onLoginComplete, not a fresh SDK query.
        if(beldelinEntity!=null){
            res=beldelinEntity.getGameArea();
            LogUtils.log("------last login area:" + res);
        }else{
            LogUtils.log("beldelinEntity为null,GetLastLoginGameArea失败");
        }
        return res;
    }
    public static boolean IsBindGAAccount(){
        return TorlaRia.getOfficialBindState();
    }
    @Override
    public boolean IsOfficial() {
        return true;
    }

    @Override
    public void LogEvent(String event) {

    }

    @Override
    public void SetFirebaseData(String key, String value) {

    }

    @Override
    public void SetWjArgs(String ext1, String ext2, String ext3) {
        // The three extension values are handed to QuestionnairSdk before ShowWj is called.
        LogUtils.log(String.format("SetWjArgs：%s %s %s",ext1,ext2,ext3));
        QuestionnairSdk.setExt1(ext1);
        QuestionnairSdk.setExt2(ext2);
        QuestionnairSdk.setExt3(ext3);
    }

    @Override
    public void ShowCenter(GoogleSdkCallback cb) {
        // The SDK callback is adapted to GoogleSdkCallback with the code and message unchanged.
        TorlaRia.showAppUserCenter(mainActivity, (code, msg) -> cb.onComplete(code, msg));
    }

    @Override
    public void ShowCustomWeb(String url) {
        BeldelinProxy.getInstance().showWeb(mainActivity,url,null);
    }

    @Override
    public void ShowWj(int voteId) {
        LogUtils.log("vote_id："+voteId);
        // The questionnaire result callback is empty, so the caller is not told when it closes.
        QuestionnairSdk.getInstance(mainActivity).showQuestionnaire(mainActivity,voteId,null,(code, msg) -> {
        });
    }

    @Override
    public void connectGoogle(boolean flag, GoogleSdkCallback cb) {
        GoogleSdk.connectGoogle(mainActivity,flag,(code, msg) -> cb.onComplete(code, msg));
    }

    @Override
    public void doLogin(final LoginListener cb) {
        // Every login entry point (doLogin, reLogin, showBind and showLogin) routes its result
        // through onLoginComplete, so the cache and login reporting behave the same way for all
        // four.
        BeldelinProxy.getInstance().doLogin(mainActivity, (retCode, retMsg, entity) -> onLoginComplete(retCode,retMsg,entity,cb));
    }

    @Override
    public void exit(final ExitCallback cb) {
        // Adapts the SDK exit callback: onNodialog and onComplete are each forwarded unchanged to
        // the caller's ExitCallback.
        BeldelinProxy.getInstance().exit(mainActivity, new TorlaRia.ExitCallback() {

            @Override
            public void onNodialog() {
                cb.onNodialog();
            }

            @Override
            public void onComplete() {
                cb.onComplete();
            }
        });
    }

    @Override
    public String getEmail() {
        // Returns an empty string when the email is unbound, and the fixed text "123214214" when
        // it is bound.
        String res="";
        if(getEmailBindState()){
            res="123214214";
        }
        return res;
    }

    @Override
    public boolean getEmailBindState() {
        // With verbose logging on, the bind state is queried twice: once for the log and once for
        // the return value.
        if(LogUtils.support){
            LogUtils.log("email:"+TorlaRia.getEmailBindState());
        }
        return TorlaRia.getEmailBindState();
    }

    @Override
    public String getHttpDnsIp(String url) {
        // When AppUtils.useDns is false the input is returned unchanged; otherwise the SDK lookup
        // result is returned as is.
        if(!AppUtils.useDns) return url;
        String res=TorlaRia.getHttpDnsIp(url);
        return res;
    }

    @Override
    public int getIndulgeTime() {
        return TorlaRia.getIndulgeTime();
    }

    @Override
    public String getMetadata(String key) {
        return BeldelinUtil.getMetadata(mainActivity, key);
    }

    @Override
    public String getMobile() {
        // Same pattern as getEmail, driven by the mobile bind state.
        String res="";
        if(getMobileBindState()){
            res="123214214";
        }
        return res;
    }

    @Override
    public boolean getMobileBindState() {
        if(LogUtils.support){
            LogUtils.log("phone:"+TorlaRia.getMobileBindState());
        }
        return TorlaRia.getMobileBindState();
    }

    @Override
    public void getSkuDetails(ArrayList<String> list, String str, GoogleSdkCallback2 callback2) {
        // The caller gets one JSON string per product, for example
        // {"order":"gem_100","price":"$0.99"}. callback2 is invoked only when code is 0, so on any
        // other code it is never called.
        GooglePlaySdk.getInstance().getSkuDetails(mainActivity, list, str, (code, detailsList) -> {
            // 处理查询结果
            if (code == 0) { // 成功
                List<String> ret_data = new ArrayList<>();
                for (ProductDetails skuDetails : detailsList) {
                    try {
                        String productId = skuDetails.getProductId();
                        String money = "";
                        // For subscriptions ("subs" in the billing library) the price is the
                        // formatted price of the first pricing phase of the first offer. Other
                        // products use the one-time offer price.
                        if (skuDetails.getProductType().equals("subs")) {
                            money = skuDetails.getSubscriptionOfferDetails().get(0)
                                    .getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        } else {
                            money = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                        }
                        JSONObject one = new JSONObject();
                        one.put("order", productId);
                        one.put("price", money);
                        ret_data.add(one.toString());
                    } catch (JSONException e) {
                        LogUtils.logError(e.toString());
                    }
                }
                callback2.onComplete(code, ret_data);
            }
        });

    }
    @Override
    public String getSystemLang() {
        return TorlaRia.getSystemLang(mainActivity);
    }

    @Override
    public String getSystemLocation() {
        return TorlaRia.getSystemLocation(mainActivity);
    }


    @Override
    public void init(Activity activity, final initCallback initCallback) {
        // This field must be set before the privacy listener and SDK init below, because their
        // callbacks and every later method read mainActivity.
        mainActivity = activity;
        // The privacy listener is registered before BeldelinProxy.init so agreement events raised
        // during init are reported. Codes 1, 2 and 3 map to show, agree and reject; any other code
        // is only logged.
        BeldelinProxy.getInstance().setPrivacyPolicListener((code, msg) -> {
            LogUtils.log("监听协议回调："+code+" msg:"+msg);
            if(code==1){
                ReportUtils.ReportPhase(ReportType.ShowSdkPrivacy,"ShowSdkPrivacy");
            }else if(code==2){
                ReportUtils.ReportPhase(ReportType.AgreeSdkPrivacy,"AgreeSdkPrivacy");
            }else if(code==3){
                ReportUtils.ReportPhase(ReportType.RejectSdkPrivacy,"RejectSdkPrivacy");
            }
        });
        // The AppsFlyer UID is handed to the SDK at init.
        String uid= AppsflyerUtil.GetUID();
        LogUtils.log("初始化传入afid:"+uid);
        BeldelinProxy.getInstance().init(activity, uid, (code, msg) -> {
            LogUtils.log("初始化结果:"+code);
            // On success, CommonSdkApi is started after the privacy agreement. initCallback then
            // receives the outer init code and message, and the inner (i, s) result is ignored.
            if (code==0){
                CommonSdkApi.initAfterPrivacyAgreed(mainActivity, (i, s) -> initCallback.onComplete(code, msg));
            }else{
                initCallback.onComplete(code, msg);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        BeldelinProxy.getInstance().onActivityResult(mainActivity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onDestroy() {

        BeldelinProxy.getInstance().onDestroy(mainActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {

        BeldelinProxy.getInstance().onNewIntent(mainActivity, intent);
    }

    @Override
    public void onPause() {
        // CommonSdkApi is paused before BeldelinProxy; onResume keeps the same order.
        CommonSdkApi.onActivityPause(mainActivity);

        BeldelinProxy.getInstance().onPause(mainActivity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {

        BeldelinProxy.getInstance().onRestart(mainActivity);
    }

    @Override
    public void onResume() {
        CommonSdkApi.onActivityResume(mainActivity);

        BeldelinProxy.getInstance().onResume(mainActivity);
    }

    @Override
    public void onStart() {
        BeldelinProxy.getInstance().onStart(mainActivity);

    }

    @Override
    public void onStop() {

        BeldelinProxy.getInstance().onStop(mainActivity);
    }

    @Override
    public JSONObject parseJson(String json) throws JSONException {

        return BeldelinUtil.parseJson(json);
    }

    @Override
    public void purchase(String goid, String goname, String price, int virtual, int num, String caption,
                         final PurchaseDialogListener cb) {
        // All purchase parameters go to the SDK unchanged, and the SDK result is forwarded through
        // the method reference.
        BeldelinProxy.getInstance().purchase(mainActivity, goid, goname, price, virtual, num, caption, cb::onComplete);
    }

    @Override
    public void reLogin(final LoginListener cb) {
        TorlaRia.BeldelinAppReLogin(mainActivity, (retCode, retMsg, entity) -> onLoginComplete(retCode,retMsg,entity,cb));
    }

    @Override
    public void reportMsgClosed(String s) {
        BeldelinNoticeUtil.reportMsgClosed(mainActivity, s);
    }

    @Override
    public void reportMsgOpened(String s) {
        BeldelinNoticeUtil.reportMsgOpened(mainActivity,s);
    }
    public void setOnMessageRecived(PushCallback pushCallback) {
        // The push callback is passed through directly, so it runs on whatever thread the SDK
        // uses. setOnGogglePushRecivedListener registers with the same method but posts to the UI
        // thread.
        BeldelinNoticeUtil.setOnMessageRecived(pushCallback::onMessageRecived);
    }
    @Override
    public void setCompany(String s) {
        TorlaRia.setCompany(s);
    }

    @Override
    public void setBeldelinServerId(String s) {
        BeldelinProxy.getInstance().setBeldelinServerId(s, mainActivity);
    }

    @Override
    public void setLang(String s) {
        TorlaRia.setLang(s);
    }

    @Override
    public void setLocation(String s) {
        TorlaRia.setLocation(s);
    }

    @Override
    public void setLogId(String s) {
        TorlaRia.setLogId(s);
    }

    @Override
    public void setLogoutListener(final LogoutListener cb) {
        BeldelinProxy.getInstance().setLogoutListener(cb::onLogout);
    }

    @Override
    public void setOnGogglePushRecivedListener(
            OnGogglePushRecivedListener listener) {
        // Each push message is re-posted to the UI thread before the game listener sees it.
        BeldelinNoticeUtil.setOnMessageRecived((title, body, param) ->
                mainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listener.onMessageRecived(title, body, param);
                    }
                }));
    }

    @Override
    public void setPurchaseSuccessListener(final PurchaseListener cb) {
        BeldelinProxy.getInstance().setPurchaseSuccessListener(cb::onComplete);
    }

    @Override
    public void showBind(final LoginListener cb) {
        // A bind result is handled like a login: a non-null entity replaces the cached one, and
        // code 0 reports a login event.
        TorlaRia.BeldelinAppBind(mainActivity, (retCode, retMsg, entity) -> onLoginComplete(retCode,retMsg,entity,cb));

    }

    @Override
    public void showLogin(final LoginListener cb) {
        TorlaRia.BeldelinAppLogin(mainActivity, (retCode, retMsg, entity) -> onLoginComplete(retCode,retMsg,entity,cb));
    }

    @Override
    public void showMessage(String s) {
        BeldelinToastUtil.showMessage(mainActivity, s);
    }

    @Override
    public void submitRoleInfo(Bundle bundle) {
        // The bundle is forwarded to the SDK first, and only then is submitType read. A bundle
        // without submitType is still forwarded, but the equals call throws NullPointerException
        // after that.
        BeldelinProxy.getInstance().submitRoleInfo(mainActivity, bundle);
        String submitType=bundle.getString("submitType");
        //角色信息
        if(submitType.equals("createRole")){
            // Only "createRole", "upgrade" and "enterServer" trigger reports; any other submitType
            // is forwarded without one.
            ReportCreateRole();
        }else if(submitType.equals("upgrade")){
            ReportLevelUp();
        }else if (submitType.equals("enterServer")) {
            // 上报sdk 登陆事件
            ReportEnterServer();
        }
    }

    /**
     * Shared completion for all login and bind flows.
     */
    void onLoginComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity, final LoginListener cb){
        String name="";
        String id="";
        String token="";
        // With a null entity, the callback gets three empty strings and the cache is left
        // unchanged.
        if(beldelinEntity!=null){
            TorlaRiaProxyBase.beldelinEntity=beldelinEntity;
            // The callback is called with (code, message, token, id, name), where id is filled
            // from getUname and name from getUserId.
            name=beldelinEntity.getUserId();
            id=beldelinEntity.getUname();
            token=beldelinEntity.getAccessToken();
        }
        // The caller is notified before the login event is reported, so reporting happens only
        // after the game has its result.
        cb.onComplete(retCode, retMsg,token,id,name);
        // Only code 0 counts as a successful login for reporting, and ReportLoginEvent reads the
        // user id from the SDK, not from this entity.
        if(retCode==0){
            ReportLoginEvent();
        }
    }



    public void showAchievements(){
        GoogleSdk.showAchievements(mainActivity);
    }
    public void showLeaderboards(String leaderboardId){
        GoogleSdk.showLeaderboards(mainActivity, leaderboardId);

    }
    public void submitScore(String leaderboardId, int score){
        // Unity receives {"code", "leaderboardId", "msg"} under "A2U_submitScore". It is sent even
        // when a put failed, in which case it holds only the fields added before the failure.
        GoogleSdk.submitScore(mainActivity, leaderboardId, score, (code, msg) -> {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("code", code);
                jsonData.put("leaderboardId", leaderboardId);
                jsonData.put("msg", msg);
                LogUtils.log(jsonData.toString());
            } catch (JSONException e) {
                LogUtils.logError(e.toString());
            }
            UnityUtils.InvokeSdkControl("A2U_submitScore", jsonData);
        });
    }
    public void unlockAchievements(String achievementId){
        // Same reporting pattern as submitScore, keyed by achievementId and sent as
        // "A2U_unlockAchievements".
        GoogleSdk.unlockAchievements(mainActivity, achievementId, (code, msg) -> {

            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("code", code);
                jsonData.put("achievementId", achievementId);
                jsonData.put("msg", msg);
                LogUtils.log(jsonData.toString());
            } catch (JSONException e) {
                LogUtils.logError(e.toString());
            }
            UnityUtils.InvokeSdkControl("A2U_unlockAchievements", jsonData);
        });
    }
    public void incrementAchievements(String achievementId, int stepsToIncrement){
        // Same pattern again: stepsToIncrement goes to the SDK but is not echoed in the JSON sent
        // as "A2U_incrementAchievements".
        GoogleSdk.incrementAchievements(mainActivity, achievementId, stepsToIncrement, (code, msg) -> {

            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("code", code);
                jsonData.put("achievementId", achievementId);
                jsonData.put("msg", msg);
                LogUtils.log(jsonData.toString());
            } catch (JSONException e) {
                LogUtils.logError(e.toString());
            }
            UnityUtils.InvokeSdkControl("A2U_incrementAchievements", jsonData);
        });
    }
}
