/*
 * Application entry point that runs the base class setup, then starts AppsFlyer and initialises
 * crash reporting through BuglyUtil.
 */
package com.beldelin.kl;

import com.beldelin.sdk.AppsflyerUtil;
import com.beldelin.sdk.BuglyUtil;
import com.torlaria.platform.android.BeldelinApplication;

public class GameApplication extends BeldelinApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppsflyerUtil.initAndStart(this);
        BuglyUtil.initCrashReport(getApplicationContext());
    }

}
