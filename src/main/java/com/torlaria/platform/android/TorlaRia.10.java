package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.BeldelinDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.List;
import org.json.JSONObject;

public class TorlaRia {

    private static Activity context;
    private static Class<?> httpDnsClazz;
    static OrderTrack ORDER_TRACK_LISTENER;
    static PurchaseDialogListener BELDELIN_PURCHASE_DIALOG_LISTENER = null;
    public static boolean IS_LOGIN = true;
    private static boolean needSetProductArea = true;
    private static Bundle productAreas = new Bundle();
    private static boolean UPDATE_LAST_SERVER = true;
    private static boolean SEND_ROLE_INFO = false;
    private static Method preLoadDomainsMethod;
    private static Method getInstanceMethod;

    public interface LoginListener {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public interface DialogListener {
        void onComplete(int retCode, String retMsg);
    }

    public interface RequestListener {
        void onComplete(String response);

        void onFileNotFoundException(FileNotFoundException e);

        void onIOException(IOException e);

        void onMalformedURLException(MalformedURLException e);
    }

    public interface RegistListener {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public interface PurchaseDialogListener {
        void onComplete(int retCode, String retMsg);
    }

    public interface OrderTrack {
        void onReceivedOrder(String first, String second);
    }

    public static void officalRegist(final Context context, Bundle parameters, final LoginListener listener) {
        Bundle params = getRequestParams(context);
        params.putString("username",parameters.getString("username"));
        params.putString("userpass",BeldelinUtil.md5(parameters.getString("userpass")));
        params.putString("auto_name",parameters.getString("auto_name"));
        params.putString("isbindtype",parameters.getString("isbindtype"));
        params.putString("confirm_status",parameters.getString("confirm_status"));
        if(parameters.containsKey("sex")) {
            params.putString("sex", parameters.getString("sex"));
        }
        if(parameters.containsKey("birthday")) {
            params.putString("birthday",parameters.getString("birthday"));
        }
        if(parameters.containsKey("selectcountrycode")) {
            params.putString("selectcountrycode", parameters.getString("selectcountrycode"));
        }
        if(parameters.containsKey("answer")) {
            params.putString("answer", parameters.getString("answer"));
        }
        if(parameters.containsKey("mobile")) {
            params.putString("mobile", parameters.getString("mobile"));
        }
        if(parameters.containsKey("email")) {
            params.putString("email", parameters.getString("email"));
        }
        if(parameters.containsKey("question")) {
            params.putString("question", parameters.getString("question"));
        }
        if(parameters.containsKey("nick_name")) {
            params.putString("nick_name", parameters.getString("nick_name"));
        }
        String login_interface = BeldelinConf.getParam("login_interface");
        if ("6".equals(login_interface)) {
            params.putString("interfaceStyle","0");
        }
        BeldelinTrackingUtills.getInstance(context).reportAction("beldelinRegist", "", "", null);
        final String BE = BeldelinTrackingUtills.getInstance(context).getSuccessTag("beldelinRegist");
        final String failBE = BeldelinTrackingUtills.getInstance(context).getErrTag("beldelinRegist");
        BeldelinToastUtil.showProgressDialog(context, "", "");
        asyncRequest2(BeldelinConf.getConf().officalRestUrl().s(), params, "POST", new RequestListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinUtil.logd("TorlaRia", "officalRegist:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(failBE,"err:"+e.getMessage(),"officalRegist");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinUtil.logd("TorlaRia", "officalRegist:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(failBE,"err:"+e.getMessage(),"officalRegist");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinUtil.logd("TorlaRia", "officalRegist:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(failBE,"err:"+e.getMessage(),"officalRegist");
            }

            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "offical_Regist:"+response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int ret = json.getInt("retcode");
                    String retMsg = String.valueOf(json.get("retmsg"));
                    if (ret == 0) {
                        JSONObject jo = json.getJSONObject("data");
                        if(jo.has("access_token")){
                            BeldelinConf.setParam("accessToken",jo.getString("access_token"));
                            BeldelinEntity user = new BeldelinEntity(response);
                            user.setLoginType("beldelin");
                            TorlaRia.setUser(user);
                            TorlaRia.saveUserInfo(jo);
                            listener.onComplete(ret, retMsg, user);
                            BeldelinTrackingUtills.getInstance(context).reportAction(BE,user.getUname(),"",null);
                        }else{
                            BeldelinConf.setParam("bind_status",String.valueOf(jo.get("bind_status")));
                            BeldelinConf.setParam("uid",jo.getString("user_id"));
                            BeldelinEntity entity = getUserEntity();
                            BeldelinConf.setParam("isbind", String.valueOf(jo.get("isbind")));
                            entity.setNickName(jo.getString("nick_name"));
                            entity.setUname(jo.getString("user_name"));
                            entity.setUserId(jo.getString("user_id"));
                            entity.setAutoName(jo.getString("auto_name"));
                            entity.setBindConfirm(String.valueOf(jo.get("bind_status")));
                            if (jo.has("official_name")) {
                                entity.setOfficialName(jo.optString("official_name", ""));
                            }
                            if (jo.has("google_username")) {
                                entity.setGgUserName(jo.optString("google_username", ""));
                            }
                            if (jo.has("twitter_username")) {
                                entity.setTwUserName(jo.optString("twitter_username", ""));
                            }
                            if (jo.has("facebook_username")) {
                                entity.setFbUserName(jo.optString("facebook_username", ""));
                            }
                            if(jo.has("mobile")){
                                entity.setMobile(String.valueOf(jo.optString("mobile", "")));
                            }
                            if(jo.has("email")){
                                entity.setEmail(String.valueOf(jo.optString("email", "")));
                            }
                            if(jo.has("bindmark")){
                                BeldelinConf.setParam("bindmark",jo.getString("bindmark"));
                            }
                            entity.setLoginType("beldelin");
                            TorlaRia.setUser(entity);
                            listener.onComplete(ret, retMsg, entity);
                            BeldelinTrackingUtills.getInstance(context).reportAction(BE,entity.getUname(),"",null);
                        }
                        BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "kl");
                        BeldelinUtil.savePrefs(context,"offical_login","username",parameters.getString("username"));
                        BeldelinUtil.savePrefs(context,"offical_login","psd",parameters.getString("userpass"));
                    } else {
                        listener.onComplete(ret, retMsg, null);
                        BeldelinTrackingUtills.getInstance(context).reportAction(failBE,parameters.getString("username")+"#retcode:" + ret + " retmsg:" + retMsg,"",null);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "officalRegist:" + e.getMessage());
                    BeldelinTrackingUtills.getInstance(context).reportError(failBE,parameters.getString("username")+"#err:"+e.getMessage(),"officalRegist");
                }
            }
        });

    }

    /**
     * 预加载域名入口方法
     *
     * @param domains 需要预加载的域名列表（非空才执行）
     */
    public static void preLoadDomains(List<String> domains) {
        // 入参校验：域名列表为空则不处理
        if (domains == null || domains.isEmpty()) {
            BeldelinUtil.logd("TorlaRia", "预加载的域名列表为空，无需处理");
            return;
        }

        try {
            // 1. 初始化反射（确保方法已获取）
            initReflection();
            if (httpDnsClazz == null || getInstanceMethod == null || preLoadDomainsMethod == null) {
                BeldelinUtil.logd("TorlaRia", "反射初始化不完整，无法执行预加载");
                return;
            }

            // 2. 反射获取HttpDNSUtil单例实例
            Object httpDnsInstance = getInstanceMethod.invoke(null); // 静态方法，传null
            if (httpDnsInstance == null) {
                BeldelinUtil.logd("TorlaRia", "获取HttpDNSUtil实例失败，无法预加载域名");
                return;
            }

            // 3. 反射调用预加载方法，传入域名列表
            preLoadDomainsMethod.invoke(httpDnsInstance, domains);

            BeldelinUtil.logd("TorlaRia", "成功预加载域名数量：" + domains.size());

        } catch (Exception e) {
            // 异常分类
            String errorMsg = "";
            if (e instanceof ClassNotFoundException) {
                errorMsg = "未找到HttpDNSUtil类";
            } else if (e instanceof NoSuchMethodException) {
                errorMsg = "未找到preLoadDomains方法";
            } else if (e instanceof IllegalAccessException) {
                errorMsg = "preLoadDomains方法访问权限不足";
            } else if (e instanceof IllegalArgumentException) {
                errorMsg = "参数类型不匹配（预期List<String>）";
            } else {
                errorMsg = "预加载域名反射调用异常";
            }
            BeldelinUtil.logd("TorlaRia", errorMsg + "：" + e.getMessage());

        }
    }
    public static void prepareSingleChannelPurchase(Context context, final String partnersOrderId, final PurchaseDialogListener listener, OrderTrack orderTrack) {
        BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
        setPartenersOrderId(partnersOrderId);
        BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
        ORDER_TRACK_LISTENER = orderTrack;
    }

    public static void printProductAreas(){
        System.out.println("productArea size:"+productAreas.size());
        for(String key:productAreas.keySet()){
            System.out.println("key:"+key+" nodeName:"+productAreas.getString(key));
        }
    }

    static void purchase(final Context context,  int beldelinPaySDK, final String partnersOrderId, PurchaseDialogListener listener) {
        BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
        setPartenersOrderId(partnersOrderId);
        BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
        String url = BeldelinConf.getConf().webPaymentUrl().s("debug,package,location,lang,width,height,uname","&productId="+getProductId(),"&regionId="+getServerId(),"&partnersOrderId="+partnersOrderId,"&accessToken="+BeldelinConf.getParam("accessToken"),"&simOperator="+BeldelinUtil.getLocalSimOperator(context),"&typeName="+ BeldelinUtil.getLocalNetwordTypeName(context),"&deviceInfo="+Build.BRAND+" "+Build.MODEL,"&countryCode="+getSystemLocation(context),"&mac="+BeldelinUtil.getLocalMacAddress(context),"&afid="+BeldelinConf.getParam("Beldelin_afid"),"&networkCountryIso="+BeldelinUtil.getNetworkCountryIso(context));
        BeldelinUtil.logd("TorlaRia",":PAYMENT_URL:"+url);
        BeldelinUtil.logd("TorlaRia", "beldelin::PAYMENT_URL:" + url);
        final String payurl = url;
        BeldelinToastUtil.handler.post(new Runnable() {
			    
			    @Override
			    public void run() {
					try{
						BeldeLinPaymentDialog dlg = new BeldeLinPaymentDialog(context, payurl);
						dlg.show();
					}catch(Exception e){
					}
			    }

        });
    }

    /**
     * purchase
     * @param context
     * @param partnersOrderId
     */
    public static void purchase(Context context, String partnersOrderId) {
        purchase(context,partnersOrderId, null);
    }

    public static void purchase(Context context, String partnersOrderId, PurchaseDialogListener listener) {
        purchase(context,0,partnersOrderId,listener);
    }

    /**
     * purchase close action
     * @param retCode
     * @param partnerOrderId
     */
    public static void purchaseClose(int retCode, String partnerOrderId){
        BeldelinUtil.logd("TorlaRia",":retCode:"+retCode +":purchaseClose:"+partnerOrderId);
        if (retCode == 88888 && BeldelinProxy.getInstance().isRunning()) {
            final Activity activity = BeldelinProxy.getInstance().activityWeakRef.get();
            if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        purchase(activity,getPartenersOrderId(),BELDELIN_PURCHASE_DIALOG_LISTENER);
                    }
                });
            }
        }else if(retCode == 999 && BeldelinProxy.getInstance().isRunning()){
            final Activity activity = BeldelinProxy.getInstance().activityWeakRef.get();
            if (activity != null && partnerOrderId != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // format: "<orderId>/<amount in cents>"
                                String[] orderInfo = partnerOrderId.split("/");
                                TorlaRia.alipayPurchase(activity, orderInfo[0], String.valueOf(Integer.parseInt(orderInfo[1]) / 100));
                            }
                        });
             }
           }else{
             PurchaseDialogListener listener = BELDELIN_PURCHASE_DIALOG_LISTENER;
             if (listener != null) {
                    listener.onComplete(retCode, partnerOrderId);
             }
          }
        }

    public static void purchaseClose(String partnerOrderId){
        purchaseClose(0,partnerOrderId);
    }

    /**
     * QQ Login
     * @param context
     * @param listener
     */
    public static void qqLogin(Context context,LoginListener listener){
        try{
            if(Class.forName("com.tencent.tauth.Tencent") != null) {
                BeldelinActivityUtil.start(context,
                  (BeldelinActivityControl) Class.forName("com.beldelin.platform.android.opensdk.QQSdkIAP")
                    .getConstructor(LoginListener.class)
                    .newInstance(getLoginListener(context, listener)));
            }
        }catch(Exception e){
            listener.onComplete(-10,"QQ open Sdk not available",null);
            BeldelinUtil.logd("TorlaRia","QQ open SDK not available."+e.getMessage()) ;
        }
    }

    public static void qqLogout(Context context){
                try{
                    if(Class.forName("com.tencent.tauth.Tencent") != null) {
                        Class<?> qqClazz = Class.forName("com.beldelin.platform.android.opensdk.QQSdkIAP");
                        Method meth = qqClazz.getMethod("logout",Activity.class);
                        meth.invoke(qqClazz, (Activity)context);
                    }
                }catch(Exception e){
                        BeldelinUtil.logd("TorlaRia","qq sdk not available. "+e.toString());
                }
    }

    public static void qqPurchase(Context context,String partnersOrderId,String partnerUserId,String price){
        try{
            if(Class.forName("com.tencent.mobileqq.openpay.api.IOpenApi") != null) {
                Class<?> qqPayClazz = Class.forName("com.beldelin.platform.android.opensdk.PayByQQIAP");
                Method meth = qqPayClazz.getDeclaredMethod("purchase"
                        , Context.class
                        , String.class
                        , String.class
                        , String.class);
                meth.invoke(qqPayClazz.newInstance(),context,partnersOrderId,partnerUserId,price);
            }
        }catch(Exception e){
            Log.e("TorlaRia","QQPurchase",e);
        }

    }

    /**
     * redirect url
     * @param context
     * @param description
     */
    public static void redirectUrl(Context context,String description){
        redirectUrl(context,description,null);
    }

    /**
     * redirect url with listener
     * @param context
     * @param description
     * @param listener
     */
    public static void redirectUrl(Context context,String description,DialogListener listener){
        BeldelinConf.getConf().webGoSkipUrl().s("location,lang,pid,klsso,v",
          "&ref=",description
        );
    }

    //注册
    public static void registRequest(final Context context,Bundle bundle,final RegistListener listener){
        bundle.putAll(BeldelinConf.getBundle("u,u2"));
        bundle.putString("udid",BeldelinUtil.getDeviceUuid(context));

        asyncRequest(BeldelinConf.getConf().registerRestUrl().s("location,lang,pid,package"),
          bundle,
          "POST",
          new RequestListener() {
              @Override
              public void onComplete(String response) {
                  BeldelinEntity entity = new BeldelinEntity(response);
                  TorlaRia.getRegistListener(context, listener)
                          .onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
              }

              @Override
              public void onFileNotFoundException(FileNotFoundException e) {
                  listener.onComplete(-3, "Connect network failure. Please try again.", null);
              }

              @Override
              public void onIOException(IOException e) {
                  listener.onComplete(-2, "Connect network failure. Please try again.", null);
              }

              @Override
              public void onMalformedURLException(MalformedURLException e) {
                  listener.onComplete(-4, "Connect network failure. Please try again.", null);
              }
          }
        );
    }

    public static void saveUserInfo(JSONObject jo)throws Exception{
        BeldelinConf.setParam("isbind", String.valueOf(jo.get("isbind")));
		BeldelinConf.setParam("bindmark",jo.getString("bindmark"));
        BeldelinConf.setParam("is_bind_mobile",jo.getString("is_bind_mobile"));
		BeldelinConf.setParam("is_bind_email",jo.getString("is_bind_email"));
        BeldelinConf.setParam("is_need_credit",jo.getInt("is_need_credit"));
        BeldelinConf.setParam("user_status", jo.optInt("user_status", 0));
        BeldelinConf.setParam("uid",jo.getString("user_id"));
        BeldelinConf.setParam("uname", jo.getString("user_name"));
        doSuccessLogin(context,TorlaRia.getUserEntity().getIsNewUser());
        TorlaRia.IS_LOGIN = true;
        if(jo.has("auto_name")){
            BeldelinUtil.savePrefs(context,
                "beldelin_swift_account",
                "uname",
                jo.getString("auto_name")
            );
        }
        if(jo.has("user_password")){
            BeldelinUtil.savePrefs(context,
                    "beldelin_swift_account",
                    "password",
                    jo.getString("user_password")
            );
        }
        if(jo.has("device_data")){
            BeldelinUtil.savePrefs(context,
                    "beldelin_swift_account",
                    "device_data",
                    jo.getString("device_data")
            );
        }
        if(jo.has("selflogin")){
            BeldelinUtil.savePrefs(context,
                    "beldelin_swift_account",
                    "selflogin",
                    jo.getString("selflogin")
            );
        }
        if(jo.has("usercenter_info")){
            BeldelinConf.setParam("usercenter_info", jo.getJSONObject("usercenter_info").toString());
        }
    }

    private static void secoundAgeDialog(final Context context, final SwiftLang lang, final DialogListener dialogListener){
        BeldelinDialog dialog = new BeldelinDialog(context);
        dialog.setMessage(lang.secondAgeDialogContent());
        dialog.setPositiveButton(lang.secondAgeDialogOk(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
              dialogListener.onComplete(0,"13");
            }
        });

        dialog.setNegativeButton(lang.secondAgeDialogCancel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
            BeldelinToastUtil.showMessage(context, lang.secondAgeDialogNotice());
            dialogListener.onComplete(1,"0");
            context.getSharedPreferences("BELDELIN_USER_AGE",0).edit().putInt(BeldelinConf.getParam("uid"),-1).commit();
            dialogInterface.cancel();
            }
        });
        dialog.show();

    }

    /**
     * sendRoleInfo
     * @param context  action activity
     * @param bundle   user custom information
     */
    public static void sendRoleInfo(Context context,final Bundle bundle){
       String url = BeldelinConf.getConf().mobileCenterUrl().s("?act=User.submitRoleInfo");
        String submitType = bundle.containsKey("submitType") ? bundle.getString("submitType"):"";
        if(submitType.equals("createRole"))
            BeldelinTrackingUtills.getInstance(context).reportAction(submitType,bundle.getString("roleId"),"",null);

        UPDATE_LAST_SERVER = true;
        if (!SEND_ROLE_INFO) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString("productid", getProductId());
        params.putString("regionid", getServerId());
        params.putString("uid", BeldelinConf.getParam("uid"));
        params.putString("uname",getUname());
        params.putString("accesstoken", getAccessToken());
        params.putString("deviceid", getOpenUDID(context));
        params.putString("location", getLocation());
        params.putString("devicetype", "1");//Android
        if (needSetProductArea) {
            params.putString("country_code", getSystemLocation(context));
            params.putString("area", BeldelinConf.getParam("areaName"));
        }
        params.putAll(bundle);
        Thread thread = new Thread(){
            @Override
            public void run() {
                String ret = null;
                try {
                    ret = BeldelinUtil.openUrl(url,"POST",params,"");
                    BeldelinUtil.logd("TorlaRia","roleInfo::"+ret);
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia","err:"+e.getMessage());
                }
            }
        };
        thread.start();
    }

    /**
     * set company
     * @param desc
     */
    public static void setCompany(String desc){
        BeldelinConf.setParam("company",desc);
    }
    /***
     * set gamecode
     * @param  code
     */
    public static void setGamecode(String code){
    	if(code == null || TextUtils.isEmpty(code))
    		code= "";
    	BeldelinConf.setParam("gamecode",code);
    }

    public  static void setGoogelLoginText(String desc) {

     if(desc ==null||TextUtils.isEmpty(desc))
     {
         desc="Sign in with Google";
     }
    BeldelinConf.setParam("googleText",desc);
    }
}
