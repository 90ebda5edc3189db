/*
 * Obtains the device OAID through MdidSdkHelper and caches it in a static field. initInApplication
 * loads the native library, and init loads a per-package certificate from assets into the library;
 * both skip their work when that asset is missing. getOaid must follow init. It answers at once
 * from the cache; otherwise it wraps the caller's observer so only the first of result, error or
 * timeout reaches it, schedules a 2500 ms timeout on a shared Timer, and starts the lookup.
 * hasInit, initMsaOaidCertSuccess and the cache are shared by all callers.
 */
package com.pritatro.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class OaidUtil {
    /**
     * Set at the end of init even when the certificate failed, so it records only that init ran.
     */
    static volatile boolean hasInit;
    private static final String TAG = "OaidUtil";
    /**
     * Empty until a lookup yields an ID; once filled it is not overwritten, because each write is
     * guarded by an emptiness check.
     */
    private static String oaid = "";
    static volatile boolean initMsaOaidCertSuccess;//初始化证书是否成功
    /**
     * One Timer thread is shared by all getOaid calls and runs their timeout tasks.
     */
    static Timer timer = new Timer();
    public final static int DEFAULT_TIME_OUT = 2500;

    private static String getCertName(Context context) {
        // For package com.example.app the asset must be named com.example.app.cert.pem in the
        // assets root.
        return context.getPackageName() + ".cert.pem";
    }

    /**
     * 获取已缓存的oaid
     */
    public static String getOaidImmediate() {
        return oaid;
    }

    private static boolean hasMsaOaidCert(Context context) {
        boolean result = false;
        AssetManager assetManager = context.getAssets();
        try {
            // Only the top level of assets is listed; a listing failure counts as no certificate.
            String[] assetsList = assetManager.list("");
            String certName = getCertName(context);
            for (String asset : assetsList) {
                if (certName.equals(asset)) {
                    result = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void getOaid(Context context, OaidObserver oaidObserver) {
        if (!TextUtils.isEmpty(oaid)) {
            oaidObserver.onIdLoaded(oaid);
            return;
        }
        if (!hasInit) {
            Log.e(TAG, "call init first! ");
            oaidObserver.onError("call init first!");
            return;
        }

        // Shared by the timeout task and the wrapper; compareAndSet lets only the first of them
        // forward to the caller.
        final AtomicBoolean hasCallBack = new AtomicBoolean(false);

        //定时器超时回调
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // 计时器实现超时回调,没有就触发error
                LogUtil.d(TAG, "timerTask has run,check callBak");
                if (hasCallBack.compareAndSet(false, true)) {
                    oaidObserver.onError("time out");
                }
            }
        };
        //包装一层callback
        OaidObserver oaidObserverBuild = new OaidObserver() {
            @Override
            public void onError(String message) {
                if (hasCallBack.compareAndSet(false, true)) {
                    oaidObserver.onError(message);
                }
                hasCallBack.set(true);
                //防止内存泄漏用
                timerTask.cancel();
                LogUtil.d(TAG, "call Back oaid error");
            }

            @Override
            public void onIdLoaded(String value) {
                if (hasCallBack.compareAndSet(false, true)) {
                    oaidObserver.onIdLoaded(value);
                }
                hasCallBack.set(true);
                timerTask.cancel();
                LogUtil.d(TAG, "call Back onIdLoaded");
            }
        };

        // Scheduling must come first. If the lookup answered synchronously and cancelled the task
        // before it was scheduled, Timer.schedule would throw for the cancelled task.
        timer.schedule(timerTask, DEFAULT_TIME_OUT);
        getOaidByMsa(context, oaidObserverBuild);
    }

    public interface OaidObserver {
        void onError(String message);

        void onIdLoaded(String oaid);
    }

    private static void getOaidByMsa(Context context, OaidObserver oaidObserver) {
        if (!hasInit) {
            if(oaidObserver!=null)
            {
                oaidObserver.onError("call init first!");
            }
            Log.e(TAG, "call init first! ");
            return;
        }
        if (!initMsaOaidCertSuccess) {
            Log.e(TAG, "msa oaid cert is not initSuccess! ");
            oaidObserver.onError("msa oaid cert is not initSuccess");
            return;
        }

        IdSupplierImpl supplier = new IdSupplierImpl();
        int initCode = 0;
        try {
            // The listener fills the cache only if it is still empty and then reports the cached
            // value, so a value cached earlier wins over the one just delivered. A null supplier
            // is ignored without notifying.
            initCode = MdidSdkHelper.InitSdk(context, false, true,false,false, idSupplier -> {
                if (idSupplier == null) {
                    return;
                }
                if (TextUtils.isEmpty(OaidUtil.oaid)) {
                    OaidUtil.oaid = idSupplier.getOAID();
                }
                if (oaidObserver != null) {
                    LogUtil.e(TAG, "msa oaid GetComplete:" + OaidUtil.oaid);
                    oaidObserver.onIdLoaded(OaidUtil.oaid);
                }
            });
        } catch (Throwable throwable) {
            // Any Throwable from the library is printed, and initCode stays 0.
            throwable.printStackTrace();
        }

        LogUtil.d(TAG, "initCode:" + initCode);

        // After InitSdk returns, the cache is filled from a locally created supplier if still
        // empty. The observer is notified again when a value is present, so it can hear onIdLoaded
        // twice; getOaid's wrapper passes on only the first.
        if (TextUtils.isEmpty(oaid)) {
            oaid = supplier.getOAID();
        }

        LogUtil.d(TAG, "getOaidByMsa initCode:" + initCode + " get oaid:" + oaid);
        if (oaidObserver != null&&!TextUtils.isEmpty(oaid)) {
            oaidObserver.onIdLoaded(oaid);
        }
    }

    public static void init(Context context,boolean isGetOaidInit) {
        if (hasInit) {
            return;
        }
        initMsaOaidCertSuccess = initMsaOaidCert(context);
        if(isGetOaidInit&&initMsaOaidCertSuccess)
        {
            getOaidByMsa(context,null);
        }
        hasInit = true;
    }

    public static void initInApplication(Context context)
    {
        // The native library is loaded only when the certificate asset exists; a load failure is
        // logged and swallowed.
        if (!hasMsaOaidCert(context))
        {
            return;
        }
        try {
            Log.e(TAG, "load lib");
            System.loadLibrary("msaoaidsec");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e(TAG, "load libError");
        }
    }

    private static boolean initMsaOaidCert(Context context) {
        if (!hasMsaOaidCert(context)) {
            return false;
        }
        final String CERT_NAME = getCertName(context);// Assets下BUN证书的文件名
        String cert = null;
        boolean initResult = false;
        try {
            Log.e(TAG, "msa Oaid Version:" + MdidSdkHelper.SDK_VERSION_CODE);
            cert = loadPemFromAssetFile(context, CERT_NAME);
            initResult = MdidSdkHelper.InitCert(context, cert);
            Log.e(TAG, "initResult:" + initResult);
            MdidSdkHelper.setGlobalTimeout(2500L);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // False when the asset is missing, InitCert returns false, or anything throws.
        return initResult;
    }

    public static String loadPemFromAssetFile(Context context, String assetName) {
        // Read the entire asset into a string.
        try (InputStream in = context.getAssets().open(assetName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            StringBuilder content = new StringBuilder();
            // Each line gets a newline appended, so line endings become \n and a non-empty result
            // ends with one.
            while ((line = reader.readLine()) != null) {
                content.append(line);
                content.append('\n');
            }
            return content.toString();
        } catch (Exception e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        // A missing or unreadable asset yields an empty string.
        return "";

    }
}
