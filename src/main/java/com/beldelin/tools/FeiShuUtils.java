/*
 * Detects once whether an optional class is on the classpath and, if so, forwards file and message
 * sends to its static methods by reflection. Both send methods call Init first and silently do
 * nothing when the class is absent.
 */
package com.beldelin.tools;

public class FeiShuUtils {
    private static final String class_name = "com.beldelin.kl.FeiShuSupport";
    public static boolean is_init=false;
    public static boolean isSupport=false;
    public static void Init() {
        if(is_init)return;
        try {
            Class<?> ins = Class.forName(class_name);

            if (ins != null) {
                isSupport=true;
            } else {
                isSupport =false;
            }
        } catch (ClassNotFoundException e) {
            isSupport =false;
            LogUtils.logNoHide( e.getMessage());
        }
        LogUtils.logNoHide( String.format("import %s libs：%s",class_name,isSupport));
        // Set even after a failed lookup, so the probe runs only once.
        is_init=true;
    }

    public static void SendFile(String filename) {
        Init();if(!isSupport)return;
        JavaUtil.InvokeJavaStaticMethod(class_name,"SendFile",filename);
    }
    public static void SendMsg(String fmt) {
        Init();if(!isSupport)return;
        JavaUtil.InvokeJavaStaticMethod(class_name,"SendMsg",fmt);
    }
}
