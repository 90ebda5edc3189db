/*
 * Coordinates SDK start-up and event reporting through static state. initInApplication stores the
 * application context and loads configuration, and initMainActivityEarly stores the AdInitConfig;
 * for listed channels it also starts OAID and the conversion platform at once.
 * initAfterPrivacyAgreed then starts both, waits for the OAID lookup, sends activation if not yet
 * recorded plus a monitor_init event, and reports success. reportEvent sends each event to the
 * matching ApiClient call, caches some in CommonsdkGlobal and forwards them to the conversion
 * platform, except purchases made too long after registration.
 */
package com.pritatro.modulebase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pritatro.conversion.proxy.AdInitConfig;
import com.pritatro.conversion.proxy.ConversionAdManager;
import com.pritatro.modulebase.api.ApiClient;
import com.pritatro.modulebase.data.EventData;
import com.pritatro.utils.EncodeUtil;
import com.pritatro.utils.LogUtil;
import com.pritatro.utils.ManifestUtil;
import com.pritatro.utils.OaidUtil;
import com.pritatro.utils.PhoneUtil;
import com.pritatro.utils.ResUtils;
import com.pritatro.utils.SharedPrefUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonSdkApi {
    private static final String TAG = "CommonSdkApi";
    /**
     * Application context set by initInApplication and read by reportMedia, so initInApplication
     * must run before reportEvent.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static String traceId = "";
    /**
     * Used only to format times in checkCanReportPurchase's log line; failures there are caught.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Stored by initMainActivityEarly and read by initAfterPrivacyAgreed, so calling the latter
     * first hands null to ConversionAdManager.init.
     */
    public static AdInitConfig adInitConfig;
    private static boolean onPrivacyAgreedCalled;
    private static boolean isInitedInApplication;

    /**
     * Channel values, matched against the Beldelin.channel meta-data, for which OAID and
     * conversion start in initMainActivityEarly before privacy agreement.
     */
    static List<String> leyouSdkChannel = new ArrayList<>();

    static {
        leyouSdkChannel.add("leyou");
        leyouSdkChannel.add("taptap");
        leyouSdkChannel.add("hykb");
    }

    private static void callSdkActive(Activity activity) {
        // The active flag is stored only when the server answers code 0, so a failed activation is
        // tried again on a later call, while monitor_init below is sent every time.
        if (!isActive(activity)) {
            ApiClient.getInstance().sdkDataActive(activity, (code, msg, result) -> {
                LogUtil.e(TAG, "code:" + code + " msg:" + msg + " result:" + result);
                if (code == 0) {
                    SharedPrefUtil.setBoolean(activity, CommonConstans.SP_NAME_COMMON, CommonConstans.SP_KEY_ACTIVE, true);
                }
            });
        }
        Map<String, String> map = new HashMap<>();
        map.put("event_name", "monitor_init");
        reportMonitorEvent(activity,  map);
    }

    /**
     * Returns true when no registration time is stored (zero or a failed read) or while the
     * current time is before registration time plus gap days.
     */
    private static boolean checkCanReportPurchase(Context context) {
        long registTime = 0;
        try {
            registTime = SharedPrefUtil.getLong(context, CommonConstans.SP_NAME_COMMON, CommonConstans.SP_KEY_REGISTER_TIME, 0);
        } catch (Exception e) {
        }
        if (registTime == 0) {
            return true;
        }

        // Seven days unless an optional class reachable by reflection supplies an integer
        // purchaseTimeLimit; a missing class or method or an unparsable value keeps the default.
        long gap = 7;
        try {
            Class<?> BeldelinConf = Class.forName("com.torlaria.platform.android.BeldelinConf");
            Method getParam = BeldelinConf.getMethod("getParam", String.class);
            String rs = (String) getParam.invoke(null, "purchaseTimeLimit");
            Log.v(TAG, "purchaseTimeLimit:" + rs);
            gap = Integer.parseInt(rs);
        } catch (Throwable e) {
        }

        Log.e(TAG, "gap:" + gap);

        // gap is a long, so the product stays in long arithmetic: 7 days gives 7 * 24 * 3600 *
        // 1000 = 604,800,000 ms after registration.
        long endTime = registTime + gap * 24 * 3600 * 1000;
        long currenTime = System.currentTimeMillis();
        try {
            LogUtil.e(TAG, "current:" + dateFormat.format(currenTime) + " end:" + dateFormat.format(endTime));
        } catch (Exception e) {
        }

        // A purchase at exactly endTime or later is refused; with a 7-day gap, one made 8 days
        // after registration returns false.
        if (endTime > currenTime) {
            return true;
        } else {
            LogUtil.e(TAG, " Stop reporting purchase data to media!");
            return false;
        }
    }

    private static void dealWarnings(final Activity activity) {
        // Below API 28 nothing is done; otherwise reflection sets ActivityThread's
        // mHiddenApiWarningShown to true, and any failure is only logged.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            LogUtil.d(TAG, "mHiddenApiWarningShown:" + e.getMessage());
        }
    }

    public static String getChannel(Context context) {
        return ManifestUtil.getMetaString(context, "Beldelin.channel");
    }

    public static String getChannelMedia(Context context) {
        return ManifestUtil.getMetaString(context, "Beldelin.media");
    }

    public static String getChannelMediaUnion(Context context) {
        return ManifestUtil.getMetaString(context, "Beldelin.media_union");
    }

    public static Context getContext() {
        return context;
    }

    public static String getProductId(Context context) {
        return ManifestUtil.getMetaString(context, "Beldelin.productId");
    }

    /**
     * A static flag lets only the first call in a process run; later calls return at once and
     * never invoke initCallBack.
     */
    public static void initAfterPrivacyAgreed(Activity activity, InitCallBack initCallBack) {
        if (onPrivacyAgreedCalled) {
            return;
        }
        onPrivacyAgreedCalled = true;

        OaidUtil.init(activity, false);
        initConversionImmediate(activity, adInitConfig);
        // Both the success and error callbacks take the same path, so initCallBack receives
        // SUCCESS whether or not an OAID was found.
        OaidUtil.getOaid(activity, new OaidUtil.OaidObserver() {
            @Override
            public void onIdLoaded(String id) {
                callSdkActive(activity);
                initCallBack.onFinish(InitCallBack.SUCCESS, "");
            }

            @Override
            public void onError(String errorStr) {
                callSdkActive(activity);
                initCallBack.onFinish(InitCallBack.SUCCESS, "");
            }
        });

    }

    private static void initConversionImmediate(Activity activity, AdInitConfig adInitConfig) {
        ConversionAdManager.init(activity, adInitConfig);
    }

    private static void initConversionSdkDelay(Activity activity, AdInitConfig adInitConfig) {
        ConversionAdManager.initDelay(activity, adInitConfig);
    }

    public static void initInApplication(Application application) {
        initInApplication(application, false);
    }

    public static void initInApplication(Application application, boolean isSwiftSdk) {
        // The flag is set only after all setup steps, so if one throws, a later call repeats the
        // whole setup.
        if (isInitedInApplication) {
            return;
        }

        CommonsdkGlobal.isSwiftSdk = isSwiftSdk;
        CommonConstans.configDataUrl(isSwiftSdk);

        context = application.getApplicationContext();
        CommonsdkGlobal.initConfig(application);
        OaidUtil.initInApplication(application);
        ResUtils.init(application);

        isInitedInApplication = true;
    }

    @Deprecated
    private static void initLater(Activity activity, AdInitConfig adInitConfig) {
        callSdkActive(activity);
        initConversionSdkDelay(activity, adInitConfig);
    }

    public static void initMainActivityEarly(Activity activity, AdInitConfig adInitConfig) {
        // For these channels ConversionAdManager.init runs here with the given config; the later
        // call from initAfterPrivacyAgreed reaches the same instance, where AbsConversionAd
        // subclasses ignore the repeat.
        if (isLyChannel(activity)) {
            OaidUtil.init(activity, false);
            initConversionImmediate(activity, adInitConfig);
        }
        dealWarnings(activity);
        CommonSdkApi.adInitConfig = adInitConfig;
        // adInitConfig must not be null, since getAfid is called on it here.
        CommonsdkGlobal.appsFlyerUID = adInitConfig.getAfid();
    }

    private static boolean isActive(Context context) {
        return SharedPrefUtil.getBoolean(context
                , CommonConstans.SP_NAME_COMMON
                , CommonConstans.SP_KEY_ACTIVE
                , false);
    }

    /**
     * The context argument is ignored; the flag comes from initInApplication via CommonsdkGlobal.
     */
    public static boolean isDebug(Context context) {
        return CommonsdkGlobal.isDebug;
    }

    public static boolean isLyChannel(Context context) {
        return leyouSdkChannel.contains(getChannel(context));
    }

    public static void onActivityPause(Activity activity) {
        ConversionAdManager.onActivityPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        ConversionAdManager.onActivityResume(activity);
    }

    public static void reportEvent(Context context, EventData eventData) {
        Log.i(TAG, "prepare reportEvent," + eventData.getDataType().name());

        // LOGIN, CREATE_ROLE, ENTERGAME and LEVEL_UP are also cached as the latest EventData;
        // REGISTER and PURCHASE are not, and any other type skips ApiClient but still reaches
        // reportMedia.
        if (eventData.getDataType() == EventData.DataType.REGISTER) {
            ApiClient.getInstance().sdkDataRegister(context, eventData);

        } else if (eventData.getDataType() == EventData.DataType.LOGIN) {
            ApiClient.getInstance().sdkDataLogin(context, eventData);
            CommonsdkGlobal.setEventData(eventData);

        } else if (eventData.getDataType() == EventData.DataType.CREATE_ROLE) {
            ApiClient.getInstance().sdkDataCreateRole(context, eventData);
            CommonsdkGlobal.setEventData(eventData);

        } else if (eventData.getDataType() == EventData.DataType.ENTERGAME) {
            ApiClient.getInstance().sdkDataEnterGame(context, eventData);
            CommonsdkGlobal.setEventData(eventData);

        } else if (eventData.getDataType() == EventData.DataType.LEVEL_UP) {
            ApiClient.getInstance().sdkDataRoleLevelUp(context, eventData);
            CommonsdkGlobal.setEventData(eventData);

        } else if (eventData.getDataType() == EventData.DataType.PURCHASE) {
            ApiClient.getInstance().sdkDataPurchase(context, eventData);
        }

        reportMedia(eventData);
    }

    private static void reportMedia(EventData data) {
        // Purchases reach the conversion platform only inside the window from
        // checkCanReportPurchase.
        if (data.getDataType() == EventData.DataType.PURCHASE) {
            if (checkCanReportPurchase(context)) {
                ConversionAdManager.reportEvent(data);
                Log.d(TAG, "report2Media,  " + data.getDataType().name());
            } else {
                Log.d(TAG, "report2Media," + data.getDataType().name() + " cancel");
            }

        } else {
            // Each REGISTER event overwrites the stored registration time, so a repeated
            // registration restarts the purchase window.
            if (data.getDataType() == EventData.DataType.REGISTER) {
                SharedPrefUtil.setLong(context
                        , CommonConstans.SP_NAME_COMMON
                        , CommonConstans.SP_KEY_REGISTER_TIME
                        , System.currentTimeMillis());
            }
            Log.d(TAG, "report2Media,  " + data.getDataType().name());
            ConversionAdManager.reportEvent(data);
        }
    }

    public static void reportMonitorEvent(Context context, Map<String, String> params) {
        // The trace id is built only when empty, as MD5 of the current time, Android ID and
        // product id, and then kept for later calls.
        if (TextUtils.isEmpty(CommonsdkGlobal.trace_id)) {
            CommonsdkGlobal.trace_id = EncodeUtil.md5(System.currentTimeMillis() + "_"
                    + PhoneUtil.getAndroidID(context) + "_" + getProductId(context));
        }
        ApiClient.getInstance().sdkDataMonitor(context, params);
    }

    /**
     * Only SUCCESS is defined, and initAfterPrivacyAgreed passes it with an empty message on both
     * OAID outcomes.
     */
    public interface InitCallBack {
        int SUCCESS = 0;

        void onFinish(int type, String msg);

    }
}
