/*
 * Lazily probes once for an optional OAID helper class and, when it is present, forwards
 * initialization and library loading to it by reflection; the OAID value itself is read from
 * AppUtils.msa_oaid.
 */
package com.beldelin.tools;

import android.content.Context;

import com.beldelin.flower.AppUtils;

public class OaidSupport {

    private static final String class_name="com.beldelin.kl.OaidUtils";
    public static boolean isSupport=false;
    public static boolean is_init=false;
    public static String GetOaid()
    {
        // Runs the probe but returns AppUtils.msa_oaid whether or not the helper exists.
        Init();

        return AppUtils.msa_oaid;
    }

    public static void Init()
    {
        // is_init makes the probe run once; Class.forName also initializes the probed class, and
        // only ClassNotFoundException is caught.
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

    public static void Init(Context context,String oaid)
    {
        Init();
        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name, "Init", context,oaid);
    }

    public static void LoadLibrary()
    {
        Init();
        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name, "LoadLibrary");
    }
}
