/*
 * Builds the conversion-ad implementation by reflection from a class name in the manifest
 * meta-data key "Beldelin.conAd" and keeps it in a static field, so later calls reuse the same
 * instance.
 */
package com.pritatro.conversion.platform;

import android.content.Context;
import android.text.TextUtils;

import com.pritatro.utils.ManifestUtil;

import java.lang.reflect.Constructor;

public class PlatFormLoader {
    static IConversionAd conversionAdImp;

    //拿到广告平台。一旦加载成功一次，则只返回同一个。
    public static IConversionAd getConversionAdPlatform(Context context) {
        // Only a non-null result is kept, so a missing key or a failed load is tried again on
        // every call.
        if (conversionAdImp == null) {
            conversionAdImp = loadPlatForm(context);
        }
        return conversionAdImp;
    }

    //按manifest中Kunlun.conAd配置的类名动态创建IConversionAd实现
    private static IConversionAd loadPlatForm(Context context) {
        String adClassName = ManifestUtil.getMetaString(context, "Beldelin.conAd");
        if (TextUtils.isEmpty(adClassName)) {
            return null;
        }
        try {
            Class aClass = Class.forName(adClassName);
            // The class needs an accessible no-argument constructor; a missing class, a missing
            // constructor, or a class that does not implement IConversionAd is caught below and
            // gives null.
            Constructor constructor = aClass.getDeclaredConstructor();
            IConversionAd adur = (IConversionAd) constructor.newInstance();
            return adur;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
