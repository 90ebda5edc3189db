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

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		BeldelinUtil.logd(TAG, "onReceive:" + action);
		if (BeldelinUser.ACTION_GETMSG.equals(action)) {
			BeldelinUser.getInstance().getMsg(context);
		}
	}

	/**
	 * The stored install referrer, "" when none.
	 */
	static String getReferrer(Context context) {
		return BeldelinUtil.readPrefs(context, PREFS, KEY_REFERRER);
	}
}
