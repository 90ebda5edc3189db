package com.torlaria.platform.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating alarm that BeldelinUser.startPushMsg schedules (action
 * com.torlaria.platform.android.UserService.GetMsg) and fetches the pending user messages.
 * Manifest: &lt;receiver android:name="com.torlaria.platform.android.BeldelinReceiver"
 * android:exported="false"&gt; with that action.
 */
public class BeldelinReceiver extends BroadcastReceiver {
	private static final String TAG = "BeldelinReceiver";
	static final String PREFS = "beldelin_referrer";
	static final String KEY_REFERRER = "referrer";
	static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		BeldelinUtil.logd(TAG, "onReceive:" + action);
		if (BeldelinUser.ACTION_GETMSG.equals(action)) {
			BeldelinUser.getInstance().getMsg(context);
		} else if (ACTION_INSTALL_REFERRER.equals(action)) {
			String referrer = intent.getStringExtra(KEY_REFERRER);
			if (referrer != null) {
				BeldelinUtil.savePrefs(context, PREFS, KEY_REFERRER, referrer);
			}
		}
	}

	/**
	 * The install referrer stored by onReceive, "" when none came.
	 */
	static String getReferrer(Context context) {
		return BeldelinUtil.readPrefs(context, PREFS, KEY_REFERRER);
	}
}
