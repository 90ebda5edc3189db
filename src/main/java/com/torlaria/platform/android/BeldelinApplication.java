package com.torlaria.platform.android;

import android.app.Application;

import com.pritatro.modulebase.CommonSdkApi;

/**
 * Base Application of the game (com.beldelin.kl.GameApplication extends it). Starts the BI/privacy
 * module and the SDK proxy (meta-data and the channel stub) before any activity runs.
 */
public class BeldelinApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CommonSdkApi.initInApplication(this, true);
		BeldelinProxy.getInstance().onCreate(this);
	}
}
