package com.torlaria.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * What each channel (default Google Play, gamecenter/&lt;channel&gt;) implements; BeldelinProxy picks
 * one by the meta-data "Beldelin.channel" and forwards init, login, purchase, exit and the
 * lifecycle to it. Extras a stub may declare (submitRoleInfo, setBeldelinServerId, onStart,
 * onNewIntent) are found by reflection and are not part of this interface.
 */
public interface BeldelinProxyStub {

	void init(Activity activity, String afid, TorlaRia.initCallback callback);

	void doLogin(Activity activity, TorlaRia.LoginListener listener);

	void reLogin(Activity activity, TorlaRia.LoginListener listener);

	void purchase(Activity activity, String productName, String productId, String desc, int money, int poundage,
			String sdkInfo, TorlaRia.PurchaseDialogListener listener, TorlaRia.OrderTrack orderTrack);

	void exit(Activity activity, TorlaRia.ExitCallback callback);

	void onCreate(Application application);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
