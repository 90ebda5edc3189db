/*
 * Base class for conversion-ad platforms with defaults for IConversionAd. Channel media names come
 * from CommonSdkApi's manifest reads, and id storage does nothing and returns empty strings. Each
 * of init and initDelay runs its subclass hook at most once per instance through its own flag, so
 * the two hooks are independent of each other.
 */
package com.pritatro.conversion.platform;

import android.app.Activity;
import android.content.Context;

import com.pritatro.conversion.proxy.AdInitConfig;
import com.pritatro.modulebase.CommonSdkApi;

public abstract class AbsConversionAd implements IConversionAd {
    public String TAG = getClass().getSimpleName();
    private boolean calledInitDelay;
    private boolean calledInit;

    @Override
    public String getChannelMedia(Context context) {
        return CommonSdkApi.getChannelMedia(context);
    }

    @Override
    public String getChannelMediaUnion(Context context) {
        return CommonSdkApi.getChannelMediaUnion(context);
    }

    @Override
    public String getId(Context context, String key) {
        return "";
    }

    @Override
    public void setId(Context context, String key, String id) {
    }

    @Override
    public void getIdAsync(Context context, String key, IdObserver idObserver) {
        // Answers at once with an empty id for the requested key, so a caller waiting on the
        // observer is not left waiting.
        if (idObserver != null) {
            idObserver.onIdLoaded(key, "");
        }
    }

    @Override
    public final void init(Activity activity, AdInitConfig adInitConfig) {
        if (calledInit) {
            return;
        }
        // Set before initSub runs, so an exception inside initSub still makes later init calls
        // return early.
        calledInit = true;
        initSub(activity, adInitConfig);
    }

    @Override
    public void initDelay(Activity activity, AdInitConfig adInitConfig) {
        if (calledInitDelay) {
            return;
        }
        calledInitDelay = true;
        initSubDelay(activity, adInitConfig);
    }

    /**
     * Override point for platform setup; empty by default.
     */
    public void initSub(Activity activity, AdInitConfig config) {
    }

    public void initSubDelay(Activity activity, AdInitConfig config) {
    }

}
