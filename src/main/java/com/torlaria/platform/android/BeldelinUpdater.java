package com.torlaria.platform.android;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Version check run before the relogin result goes back to the game. The version info
 * ({last_version, force_update, update_url}) comes from BeldelinConf.mobileVersionUrl(); a newer
 * version opens update_url in the browser. The callback always runs once, on the UI thread:
 * 0 up to date or no check possible, 1 optional update opened, 2 forced update opened,
 * -1 the check failed.
 */
public class BeldelinUpdater {
	private static final String TAG = "BeldelinUpdater";
	private static final BeldelinUpdater instance = new BeldelinUpdater();

	public interface Callback {
		void onComplete(int updateStatusCode, String message);
	}

	public static BeldelinUpdater getInstance() {
		return instance;
	}

	private BeldelinUpdater() {
	}

	public void checkUpdate(final Activity activity, final Callback callback) {
		final String url = BeldelinConf.getConf().mobileVersionUrl().s("location,lang,pid,package");
		if (TextUtils.isEmpty(url) || activity == null) {
			callback.onComplete(0, "no version check");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				String message;
				BeldelinVersionEntity version = null;
				try {
					version = new BeldelinVersionEntity(BeldelinUtil.openUrl(url, "GET", null, ""));
					if (isNewer(version.getLastVersion(), activity)) {
						code = version.getForceUpdate() ? 2 : 1;
						message = version.getUpdateUrl();
					} else {
						code = 0;
						message = "up to date";
					}
				} catch (Exception e) {
					BeldelinUtil.logd(TAG, "checkUpdate error:" + e.getMessage());
					code = -1;
					message = String.valueOf(e.getMessage());
				}
				final int resultCode = code;
				final String resultMsg = message;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (resultCode > 0 && !TextUtils.isEmpty(resultMsg)) {
							BeldelinUtil.openBrowser(activity, resultMsg);
						}
						callback.onComplete(resultCode, resultMsg);
					}
				});
			}
		}).start();
	}

	/** last_version is compared with the versionCode when numeric, else with the versionName. */
	private static boolean isNewer(String lastVersion, Activity activity) {
		if (TextUtils.isEmpty(lastVersion)) {
			return false;
		}
		try {
			return Long.parseLong(lastVersion.trim()) > BeldelinUtil.getApplicationVersionCode(activity);
		} catch (NumberFormatException e) {
			return !lastVersion.equals(BeldelinUtil.getApplicationVersion(activity));
		}
	}
}
