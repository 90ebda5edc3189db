/*
 * Bridges permission checks and requests to an optional handler class found by name. It probes for
 * that class once, and each call becomes a no-op or returns false when the class is absent.
 */
package com.beldelin.tools;

public class PermissionUtils {

    private static final String class_name="com.beldelin.flower.PermissionRequestHandle";
    public static boolean isSupport=false;
    public static boolean is_init=false;

    public static boolean CheckPermissionIsGranted(String permission)
    {
        Init();
        if(!isSupport){
            return false;
        }

        Object result= JavaUtil.InvokeJavaStaticMethod(class_name,"CheckPermissionIsGranted",permission);
        // The reflective result is turned into text and parsed, so only a case-insensitive "true"
        // counts as granted; any other text gives false.
        return Boolean.parseBoolean(result.toString());
    }

    public static void Init()
    {
        if (is_init){
            return;
        }

        try {
            Class cls= Class.forName(class_name);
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

    public static void RequestPermission(String permission,String title,String msg,String positive,String negative,String settingMsg,String settingCancel)
    {
        Init();
        if(!isSupport){
            return;
        }

        // All seven strings are forwarded unchanged, in this order, to the handler's
        // RequestPermission.
        JavaUtil.InvokeJavaStaticMethod(class_name, "RequestPermission", permission,title,msg,positive,negative,settingMsg,settingCancel);
    }
}
