package com.torlaria.platform.android;

import android.content.Context;

/**
 * Hooks for attribution/analytics trackers at login/registration and paid orders. No tracker SDK
 * is bundled with this build (the game reports these events itself through CommonSdkApi), so the
 * events are only logged.
 */
public class BeldelinSdkTracker {
	private static final String TAG = "BeldelinSdkTracker";

	/**
	 * @param type "login" or "reg"
	 */
	public static void userLogin(Context context, String type, int flag) {
		BeldelinUtil.logd(TAG, "userLogin:" + type + "|" + flag + "|uid:" + TorlaRia.getUserId());
	}

	public static void paySucc(String payCoins, String historyId, String channel) {
		BeldelinUtil.logd(TAG, "paySucc:" + payCoins + "|" + historyId + "|" + channel);
	}
}
