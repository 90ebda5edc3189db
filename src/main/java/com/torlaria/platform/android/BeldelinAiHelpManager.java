package com.torlaria.platform.android;

import android.app.Activity;

import com.pritatro.aihelp.AiHostActivity;

/**
 * The help desk (com.pritatro.aihelp) as seen by the SDK: opens it, and passes the "new help
 * message" red dot on to the game's AiHelpMessageListener (BeldelinProxy.setAiHelpMessageListener).
 */
public class BeldelinAiHelpManager {
	private static final String TAG = "BeldelinAiHelpManager";
	/** Set by a help-message push; cleared once the help desk has been opened. */
	private static volatile boolean hasNewMessage = false;

	public static void openAiHelp(Activity activity) {
		if (activity == null) {
			BeldelinUtil.logd(TAG, "openAiHelp: no activity");
			return;
		}
		hasNewMessage = false;
		AiHostActivity.showSupport(activity);
	}

	/**
	 * After a login: tells the game whether a help message came in (by push) and is still unread.
	 * No endpoint lists unread help messages, so the push flag is all there is to report.
	 */
	public static void getHelpMessage(Activity activity) {
		BeldelinUtil.logd(TAG, "getHelpMessage:" + hasNewMessage);
		if (hasNewMessage) {
			BeldelinProxy.getInstance().callAiHelpFetchNewMessage(true);
		}
	}

	/**
	 * Called by the push handlers when a help-desk message arrives.
	 */
	public static void callBackAiHelpMessage(boolean isReport) {
		BeldelinUtil.logd(TAG, "callBackAiHelpMessage:" + isReport);
		hasNewMessage = isReport;
		BeldelinProxy.getInstance().callAiHelpFetchNewMessage(isReport);
	}
}
