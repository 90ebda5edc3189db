/*
 * Application subclass that starts the NBSAppAgent monitoring agent when the process is created
 * and lets callers tag the current user. The NBSAppInstrumentation Begin and End calls wrap the
 * superclass calls in attachBaseContext and onCreate. The agent starts with start option 1 and
 * location upload enabled.
 */
package com.torlaria.platform.android.tingyun;

import android.app.Application;
import android.content.Context;

import com.torlaria.platform.android.BeldelinUtil;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;

@Deprecated
public class TyApplication extends Application {

    /**
     * 设置听云用户标识
     */
    public static void setTyUID(String userId){
        NBSAppAgent.setUserIdentifier(userId);
        // The user ID is also printed to standard output.
        System.out.println("dfp:tingyun："+userId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        // The license key is read from the manifest metadata "Beldelin.tyKey".
        NBSAppAgent.setLicenseKey(BeldelinUtil.getMetadata(this,"Beldelin.tyKey"))//听云监控key
                .setStartOption(1)
                .withLocationServiceEnabled(true) //是否支持上传地理位置
                .start(this.getApplicationContext());
        NBSAppInstrumentation.applicationCreateEndIns();
    }
}
