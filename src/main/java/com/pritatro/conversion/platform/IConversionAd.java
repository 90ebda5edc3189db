/*
 * Declares what an ad-conversion platform must provide: setup with an Activity and AdInitConfig
 * (at once or delayed), reading and writing ids by idType either directly or through an IdObserver
 * callback, channel media values, forwarding EventData to the platform, and optional Activity
 * resume and pause hooks.
 */
package com.pritatro.conversion.platform;

import android.app.Activity;
import android.content.Context;

import com.pritatro.conversion.proxy.AdInitConfig;
import com.pritatro.modulebase.data.EventData;

public interface IConversionAd {

    /**
     * Application初始化
     */
    void init(Activity activity, AdInitConfig initConfig);
    /**
     * Application初始化,延迟的
     */
    void initDelay(Activity activity, AdInitConfig initConfig);

    /**
     * 异步获取指定idType的id，结果通过observer返回
     */
    void getIdAsync(Context context, String idType, IdObserver observer);

    /**
     * 获取指定idType的id，未获取到则返回""。
     */
    String getId(Context context, String idType);

    void setId(Context context, String idType, String id);

    String getChannelMedia(Context context);

    String getChannelMediaUnion(Context context);

    String getChannelMediaVersion();

    /**
     * 上报事件给第三方。
     * @param eventData
     */
    void reportEvent(EventData eventData);

    //渠道支持则调用
    void onActivityResume(Activity activity);

    //渠道支持则调用
    void onActivityPause(Activity activity);

    /**
     * Callback for getIdAsync; it gets back the idType with the id, so one observer can tell apart
     * answers to several requests.
     */
    public interface IdObserver{
        void onIdLoaded(String idType, String id);
    }
}
