/*
 * Application subclass that initialises Cloudwise monitoring in onCreate after the superclass
 * call; setTyUID tags the user with an empty extra-info map.
 */
package com.torlaria.platform.android.toushibao;

import android.app.Application;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.util.HashMap;

public class TsbApplication extends Application {

    /**
     * 设置监控用户标识
     */
    public static void setTyUID(String userId) {
        MobileDispatcher.setCustomUserInfo(userId, new HashMap<>());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Cloudwise监控
        MobileDispatcher.CloudwiseInit(this);
    }

}
