/*
 * Static facade that forwards calls to one IConversionAd held in a static field. Only init and
 * initDelay load that implementation, via PlatFormLoader with the given activity. Until one of
 * them succeeds, every other method logs and returns an empty string or does nothing. Once loaded,
 * the same instance serves all later calls.
 */
package com.pritatro.conversion.proxy;

import android.app.Activity;
import android.content.Context;

import com.pritatro.conversion.platform.IConversionAd;
import com.pritatro.conversion.platform.PlatFormLoader;
import com.pritatro.modulebase.data.EventData;
import com.pritatro.utils.LogUtil;

public class ConversionAdManager {
    public static final String MEDIA_TOUTIAO = "toutiao";
    public static final String MEDIA_GDT = "guangdiantong";
    public static final String MEDIA_KUAISHOU = "kuaishou";
    private static final String TAG = "ConversionAdManager";
    /**
     * Stays null while PlatFormLoader returns null, so each init or initDelay call retries the
     * load.
     */
    private static IConversionAd conversionAdImp;

    /**
     * Returns an empty string, not null, when nothing is loaded, so callers can compare without
     * null checks.
     */
    public static String getChannelMedia(Context context) {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> getChannelMedia, conversionAdImp == null");
            return "";
        }
        return conversionAdImp.getChannelMedia(context);
    }

    public static String getChannelMediaUnion(Context context) {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> getChannelMediaUnion, conversionAdImp == null");
            return "";
        }
        return conversionAdImp.getChannelMediaUnion(context);
    }

    public static String getChannelMediaVersion() {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> getChannelMediaVersion, conversionAdImp == null");
            return "";
        }
        return conversionAdImp.getChannelMediaVersion();
    }

    public static String getId(Context context, String key) {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> getId, conversionAdImp == null");
            return "";
        }
        return conversionAdImp.getId(context, key);
    }

    /**
     * With no implementation loaded the observer is never called, so a caller waiting for an id
     * gets no answer.
     */
    public static void getIdAsync(Context context, String key, IConversionAd.IdObserver idObserver) {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> getIdAsync, conversionAdImp == null");
            return;
        }
        conversionAdImp.getIdAsync(context, key, idObserver);
    }

    /**
     * Whether a repeated init has effect is left to the implementation; subclasses of
     * AbsConversionAd ignore repeats.
     */
    public static void init(Activity activity, AdInitConfig adInitConfig) {
        if (conversionAdImp == null) {
            conversionAdImp = PlatFormLoader.getConversionAdPlatform(activity);
        }
        if (conversionAdImp != null) {
            conversionAdImp.init(activity, adInitConfig);
        }
    }

    /**
     * Shares the loading path with init, so whichever runs first creates the implementation and
     * the other reuses it; the two hooks stay separate.
     */
    public static void initDelay(Activity activity, AdInitConfig adInitConfig) {
        if (conversionAdImp == null) {
            conversionAdImp = PlatFormLoader.getConversionAdPlatform(activity);
        }
        if (conversionAdImp != null) {
            conversionAdImp.initDelay(activity, adInitConfig);
        }
    }

    /**
     * Lifecycle forwarding; does nothing before init or initDelay has loaded an implementation.
     */
    public static void onActivityPause(Activity activity) {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> onActivityPause, conversionAdImp == null");
            return;
        }
        conversionAdImp.onActivityPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> onActivityResume, conversionAdImp == null");
            return;
        }
        conversionAdImp.onActivityResume(activity);
    }

    /**
     * Forwards the event as is; the purchase time limit is applied earlier, in
     * CommonSdkApi.reportMedia.
     */
    public static void reportEvent(EventData eventData) {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> reportEvent, conversionAdImp == null");
            return;
        }
        conversionAdImp.reportEvent(eventData);
    }

    public static void setId(Context context, String key, String id) {
        if (conversionAdImp == null) {
            LogUtil.d(TAG, "ConversionAdManager -> getIdAsync, conversionAdImp == null");
            return;
        }
        conversionAdImp.setId(context, key, id);
    }
}
