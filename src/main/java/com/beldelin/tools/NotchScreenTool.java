/*
 * Estimates the height in pixels of a screen notch by probing vendor-specific APIs chosen from the
 * device brand, and reports it together with rotation and display size. Vendor checks reach hidden
 * classes, system properties and framework resources through reflection or resource lookup. Each
 * probe swallows failures and answers false or 0, so callers see 0 when a notch cannot be
 * confirmed. GetNotchHeight picks one detector and size pair per brand: vivo and OPPO take the
 * status bar height as the notch height, and Samsung reads the display cutout inset that faces the
 * current rotation.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class NotchScreenTool {


    /**
     * 获取刘海高度
     */
    public static int GetNotchHeight(Context context)
    {
        int ret = 0;
        // The brand is lowercased with Locale.ROOT so matching does not depend on the user's
        // locale; e.g. BRAND "HUAWEI" becomes "huawei" and takes the first branch, while any
        // unlisted brand leaves ret at 0.
        String com_name = Build.BRAND.toLowerCase(Locale.ROOT);
        if("huawei".equals(com_name))
        {
            if(isNotch_HUAWEI(context)) {
                ret = getNotchSize_HUAWEI(context);
            }
        }
        else if("xiaomi".equals(com_name))
        {
            if(isNotch_XIAOMI(context)) {
                ret = getNotchSize_XIAOMI(context);
            }
        }
        else if("vivo".equals(com_name))
        {
            if(isNotch_VIVO(context)) {
                // vivo and OPPO expose no notch size here, so the status bar height stands in for
                // it; getNotchHeight repeats the vivo/OPPO check itself.
                ret = getNotchHeight(context);
            }
        }
        else if("oppo".equals(com_name))
        {
            if(isNotch_OPPO(context)) {
                ret = getNotchHeight(context);
            }
        }
        else if("samsung".equals(com_name))
        {
            if(isNotch_Samsung(context))
            {
                ret = getSamsung_NotchHeight(context);
            }
        }
        return ret;
    }
    public static boolean isNotchSupportVersion() {
        // True only from API 27 up, since O is 26.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }

    /**
     * Returns the framework status_bar_height dimension in pixels when the device passes the vivo
     * or OPPO check, otherwise 0; a missing resource (id 0) also gives 0.
     */
    public static int getNotchHeight(Context context){
        if (isNotch_VIVO(context) || isNotch_OPPO(context))
        {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    private int dp2px(Context mContext,float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }



    /**
     * Returns the display's Surface rotation constant, 0 to 3 for 0, 90, 180 and 270 degrees;
     * getSamsung_NotchHeight maps these values to an inset side.
     */
    public static int getScreenAngle(Context context)
    {
        // 手机当前的屏幕旋转角度，将结果输出，判断手机是否横屏
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    public static boolean isNotch(Context c)
    {
        // Samsung is not part of this check, so a Samsung device yields false here even when
        // isNotch_Samsung would be true.
        return isNotch_VIVO(c) || isNotch_OPPO(c) || isNotch_HUAWEI(c) || isNotch_XIAOMI(c);
    }
    public static  boolean isNotch_Samsung(Context context) {
        boolean ret=false;
        try {
            // Only API 26 devices are probed; on any other level the method returns false without
            // reading resources.
            if (Build.VERSION.SDK_INT == 26) {

                Resources resources = context.getResources();
                int resourceId = resources.
                        getIdentifier("config_mainBuiltInDisplayCutout",
                                "string", "android");
                String spec = "";
                if (resourceId > 0) {
                    spec = resources.getString(resourceId);
                }
                // A notch is reported only when the framework defines a non-empty cutout spec
                // string; a missing resource leaves spec empty and gives false.
                ret=!spec.equals("");

            }
        } catch (Exception e) {
            Log.i("zyx","isNotch_Samsung:"+e.toString());
            ret= false;
        }
        catch (Throwable e)
        {
            // The Throwable branch also absorbs Errors such as a missing class or method at
            // runtime, so the probe ends in a boolean answer.
            ret= false;
        }

        return ret;
    }

    /**
     * 判断vivo手机是否有刘海
     */
    public static boolean isNotch_VIVO(Context context)
    {
        try {
            Class<?> cls = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = cls.getMethod("isFeatureSupport", int.class);
            // The feature id is passed to the static FtFeature.isFeatureSupport; the class object
            // is given as the receiver, which a static reflective call ignores.
            return (Boolean) method.invoke(cls, 0x00000020);
        }
        catch (Exception e)
        {

            Log.i("zyx","isNotch_VIVO:"+e.toString());


            return false;
        }
        catch (Throwable e)
        {

            return false;
        }
    }

    /**
     * 判断OPPO手机是否有刘海
     */
    public static boolean isNotch_OPPO(Context context)
    {
        try {
            PackageManager pm = context.getPackageManager();
            // OPPO advertises the notch as a package-manager system feature, so no reflection is
            // needed.
            return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }catch (Exception e)
        {
            Log.i("zyx","isNotch_OPPO:"+e.toString());
            return false;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    public static boolean isNotch_HUAWEI(Context context)
    {
        try
        {
            // HUAWEI 通过 HwNotchSizeUtil 查询刘海属性
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The static hasNotchInScreen is called reflectively; on devices without the class,
            // loadClass throws and the catch returns false.
            return (boolean)get.invoke(HwNotchSizeUtil);
        }
        catch (Exception e)
        {
            Log.i("zyx","isNotch_HUAWEI:"+e.toString());
            return false;

        }
        catch (Throwable e)
        {
            return false;

        }
    }

    public static boolean isNotch_XIAOMI(Context context)
    {
        try
        {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes= new Class[2];
            paramTypes[0]= String.class;
            paramTypes[1]= int.class;
            //参数
            Object[] params= new Object[2];
            // Equivalent to SystemProperties.getInt("ro.miui.notch", 0): an unset property yields
            // the default 0, and only the value 1 counts as a notch.
            params[0] = new String("ro.miui.notch");
            params[1] = new Integer(0);

            Method get = SystemProperties.getMethod("getInt", paramTypes);
            int result = (int)get.invoke(SystemProperties,params);
            return (result == 1);

        }
        catch (Exception e)
        {
            Log.i("zyx","isNotch_XIAOMI:"+e.toString());
            return false;

        }
        catch (Throwable e)
        {
            return false;

        }
    }


    public static int getNotchSize_HUAWEI(Context context) {
        int[] ret = new int[]{0, 0};

        try
        {

            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The returned int array's second element is what this method returns as the height;
            // if the call fails, the preset {0, 0} is kept and 0 comes back.
            ret = (int[]) get.invoke(HwNotchSizeUtil);

        }
        catch (Exception e)
        {
            Log.i("zyx","getNotchSize_HUAWEI:"+e.toString());
        }
        catch (Throwable e)
        {

        }

        return ret[1];
    }

    public static int getNotchSize_XIAOMI(Context context) {
        int[] ret = new int[]{0, 0};
        // The property is checked again here, so direct callers also get 0 on devices without the
        // notch flag.
        if (isNotch_XIAOMI(context))
        {
            int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0) {
                ret[0] = context.getResources().getDimensionPixelSize(resourceId);
            }

            // Only the height in ret[1] is returned; a missing notch_height dimension leaves it at
            // 0.
            resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                ret[1] = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return ret[1];
    }

    /**
     * Needs the context to be an Activity whose decor view is attached, because the insets come
     * from its root window. A plain Context, an unattached view or an absent cutout makes a cast
     * or reflective step throw, and the catch returns 0.
     */
    public static  int getSamsung_NotchHeight(Context context) {
        int ret=0;
        try {
            if (Build.VERSION.SDK_INT == 26) {
                Window window = ((Activity)context).getWindow();
                View decorView = window.getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                Method getDisplayCutout = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
                Object displayCutout = getDisplayCutout.invoke(windowInsets);
                Class DisplayCutoutClz = displayCutout.getClass();
                Method getSafeInsetTop = DisplayCutoutClz.getDeclaredMethod("getSafeInsetTop");
                int s_top = (int)getSafeInsetTop.invoke(displayCutout);
                Method getSafeInsetBottom = DisplayCutoutClz.getDeclaredMethod("getSafeInsetBottom");
                int s_bottom=(int)getSafeInsetBottom.invoke(displayCutout);
                Method getSafeInsetLeft = DisplayCutoutClz.getDeclaredMethod("getSafeInsetLeft");
                int s_left= (int)getSafeInsetLeft.invoke(displayCutout);
                Method getSafeInsetRight = DisplayCutoutClz.getDeclaredMethod("getSafeInsetRight");
                int s_right= (int)getSafeInsetRight.invoke(displayCutout);
                // Rotation 0 picks the top safe inset, 1 the left, 2 the bottom, and any other
                // value (3) the right.
                int angle = getScreenAngle(context);
                if (angle == 0)
                {
                    ret = s_top;
                }
                else if (angle == 1)
                {
                    ret = s_left;
                }
                else if (angle == 2)
                {
                    ret = s_bottom;
                }
                else
                {
                    ret = s_right;
                }
            }
        } catch (Exception e) {
            Log.i("zyx","isNotch_Samsung:"+e.toString());
            ret=0;
        }
        catch (Throwable e)
        {
            ret=0;
        }

        return ret;
    }
    /**
     * Builds "angle,notchHeight,width,height" using getNotchHeight, so only devices passing the
     * vivo/OPPO check report a non-zero height; e.g. rotation 1 on a 2340x1080 vivo display with
     * an 80 px status bar gives "1,80,2340,1080".
     */
    public static String GetSafeArea(Context context)
    {
        int angle = getScreenAngle(context);
        int  notchHeight=getNotchHeight(context);
        int full_width=context.getResources().getDisplayMetrics().widthPixels;
        int full_height=context.getResources().getDisplayMetrics().heightPixels;
        Log.i("zyx","angle:"+angle+" heigt:"+notchHeight+" full_width:"+full_width+" full_height:"+full_height);
        return String.format("%d,%d,%d,%d", angle, notchHeight, full_width, full_height);
    }
}
