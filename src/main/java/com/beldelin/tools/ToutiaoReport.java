/*
 * Routes analytics events and device or session id lookups by reflection to an optional helper
 * class, after a one-time probe records whether that class can be loaded. Every event method runs
 * Init first and does nothing when the helper is missing, and the id getters then return an empty
 * string. onEventRegister and SendInfoToGroup also touch AppUtils state or another sender, and
 * getToutiaoOaid only reads a stored value.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.content.Context;

import com.beldelin.flower.AppUtils;

public class ToutiaoReport {


    private static final String class_name="com.beldelin.kl.ToutiaoUtils";
    private static final String class_log="com.bytedance.applog.AppLog";
    public static boolean isSupport=false;
    public static boolean is_init=false;


    public static void Init()
    {
        if (is_init){
            return;
        }

        try {
            // Class.forName throws when the helper is absent, which sets isSupport to false; the
            // flag then stays fixed for the process, since is_init stops later probes.
            Class cls=Class.forName(class_name);
            if(cls!=null)
            {
                isSupport=true;
            }
            else
            {
                isSupport=false;
            }
        } catch (ClassNotFoundException e) {
            isSupport=false;
            LogUtils.logNoHide(e.getMessage());
        }


        LogUtils.logNoHide(String.format("import %s libs：%s",class_name,isSupport));
        is_init=true;
    }

    public static void Init(Activity activity)
    {
        Init();
        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name, "Init", activity);
    }

    public static void onEventRegister()
    {
        // Clears the new-device and unregistered flags that ReportUtils sends. It then calls the
        // proxy's ReportRegister before Init, so that call does not depend on isSupport.
        AppUtils.is_newdev=0;
        AppUtils.is_no_register=0;
        JavaUtil.InvokeJavaStaticMethod("com.beldelin.kl.MyKlProxy", "ReportRegister");
        Init();
    }

    public static void setUserUniqueID(String id)
    {

        Init();
        
        if(!isSupport){

            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name, "setUserUniqueID", id);

    }

    public static void onEventLogin(String json)
    {
        Init();
        
        if(!isSupport){

            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name, "onEventLogin", json);

    }

    public static void onEventPurchase(String item_id,String item_name, String currency, int amount)
    {
        Init();
        
        if(!isSupport){

            return;
        }

        // amount is boxed to Integer for the reflective call.
        JavaUtil.InvokeJavaStaticMethod(class_name, "onEventPurchase", item_id,item_name,currency,amount);

    }

    public static void onEventCreateGameRole(String role_name)
    {
        Init();
        
        if(!isSupport){

            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name, "onEventCreateGameRole", role_name);

    }

    public static void onEventUpdateLevel(String level)
    {
        Init();
        
        if(!isSupport){

            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name, "onEventUpdateLevel", level);

    }

    public static String getToutiaoOaid(){
        // Returns the stored media OAID without probing the helper.
        return AppUtils.media_oaid;
    }

    public static String getDid(){
        return getId("getDid");
    }

    /**
     * Invokes the named no-argument static method on the helper; an absent helper or a null result
     * both give "", otherwise the result's toString() is returned.
     */
    public static String getId(String method) {
        Init();
        if (!isSupport) {
            return "";
        }
        Object result = JavaUtil.InvokeJavaStaticMethod(class_name, method);
        if (result != null) {
            return result.toString();
        } else {
            return "";
        }
    }

    public static String getIid(){
        return getId("getIid");
    }

    public static String getOpenUdid(){
        return getId("getOpenUdid");
    }

    public static String getSessionId(){
        return getId("getSessionId");
    }

    public static String getSsid(){
        return getId("getSsid");
    }

    public static String getUdid(){
        return getId("getUdid");
    }

    public static String getAppId(){
        return getId("getAppId");
    }

    public static String getUserID(){
        return getId("getUserID");
    }

    public static void SendInfoToGroup(Context context) {
        Init();
        if(!isSupport){
            // Without the helper, a fallback message carrying the device id, IMEI and both OAIDs
            // is sent through FeiShuUtils instead.
            FeiShuUtils.SendMsg(String.format("guid:%s imei:%s msa_oaid:%s media_oaid:%s",
                    JavaUtil.GetUUID(context),
                    AppUtils.GetIMEI(),
                    AppUtils.msa_oaid,
                    AppUtils.media_oaid));
            return ;
        }
        JavaUtil.InvokeJavaStaticMethod(class_name,"SendInfoToGroup",context);
    }
}
