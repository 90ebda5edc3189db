/*
 * Reads the Google advertising ID from Play services in two ways. getAdInfo queries on the calling
 * thread and returns the full Info, or null when one of the four caught exceptions occurs. getId
 * never waits: it returns the cached string in gaid. While that string is still empty, it also
 * starts a background fetch that fills it in.
 */
package com.torlaria.platform.android.google;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.torlaria.platform.android.BeldelinUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//谷歌广告id
public class GoogleAdvertisingApi {
    private static final String TAG = "beldelinGoogleAdvertisingApi";
    /**
     * Written by the background task and read by callers, so it is volatile; the empty string
     * means no ID has been stored yet.
     */
    private static volatile String gaid = "";

    /**
     * 获取google广告ID数据类
     */
    public static AdvertisingIdClient.Info getAdInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            BeldelinUtil.logd(TAG, "getId GooglePlayServicesRepairableException:" + e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            BeldelinUtil.logd(TAG, "getId IllegalStateException:" + e.getMessage());
        } catch (IOException e) {
            BeldelinUtil.logd(TAG, "getId IOException:" + e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            BeldelinUtil.logd(TAG, "getId GooglePlayServicesNotAvailableException:" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取谷歌广告ID字符串（首次调用时异步获取，先返回空串）
     */
    public static String getId(Context context){
        if (!"".equals(gaid)) {
            return gaid;
        }
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(() -> {
            try {
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The task has usually not finished by now, so the first call typically returns the empty
        // string and a later call returns the ID.
        return gaid;
    }
}
