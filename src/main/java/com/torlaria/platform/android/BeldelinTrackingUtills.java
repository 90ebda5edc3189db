package com.torlaria.platform.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlaria.platform.android.common.ThreadPool;

/**
 * Action/error/timing tracking of the SDK steps (init, logins, binds, payments). Each event is
 * POSTed in the background to BeldelinConf.trackReport() with the form fields
 * type (action|error|time), event, value, extra, plus pid, uid, package, location, lang,
 * device_id, sdk_version, t and any entries of the extra Bundle. Nothing is sent while the
 * current location defines no tracking host; failures are only logged.
 */
public class BeldelinTrackingUtills {
	private static final String TAG = "BeldelinTrackingUtills";
	private static final BeldelinTrackingUtills instance = new BeldelinTrackingUtills();
	private static Context appContext;

	private BeldelinTrackingUtills() {
	}

	/** The context may be null; a non-null one is kept (as application context) for later events. */
	public static BeldelinTrackingUtills getInstance(Context context) {
		if (context != null && appContext == null) {
			appContext = context.getApplicationContext();
		}
		return instance;
	}

	/** Called by init once the SDK location is known: keeps the newest context. */
	public static void init(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
	}

	public String getSuccessTag(String base) {
		return base + "_success";
	}

	public String getErrTag(String base) {
		return base + "_error";
	}

	public String getCancelTag(String base) {
		return base + "_cancel";
	}

	public void reportAction(String event, String value, String extra, Bundle extParams) {
		send("action", event, value, extra, extParams);
	}

	public void reportError(String event, String message, String where) {
		send("error", event, message, where, null);
	}

	public void reportTime(String millis, String domain) {
		send("time", "requestTime", millis, domain, null);
	}

	private void send(final String type, final String event, final String value, final String extra,
			final Bundle extParams) {
		BeldelinUtil.logd(TAG, type + ":" + event + "|" + value + "|" + extra);
		final String url = BeldelinConf.getConf().trackReport().s();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final Bundle params = new Bundle();
		if (extParams != null) {
			params.putAll(extParams);
		}
		params.putString("type", type);
		params.putString("event", event);
		params.putString("value", value == null ? "" : value);
		params.putString("extra", extra == null ? "" : extra);
		params.putString("pid", BeldelinConf.getParam("pid"));
		params.putString("uid", BeldelinConf.getParam("uid"));
		params.putString("location", BeldelinConf.getParam("location"));
		params.putString("lang", BeldelinConf.getParam("language"));
		params.putString("sdk_version", TorlaRia._VERSION);
		params.putString("t", String.valueOf(System.currentTimeMillis()));
		final Context context = appContext;
		if (context != null) {
			params.putString("package", context.getPackageName());
		}
		ThreadPool.INSTANCE.addTask(new Runnable() {
			@Override
			public void run() {
				try {
					if (context != null) {
						params.putString("device_id", BeldelinUtil.getLocalAndroidId(context));
					}
					BeldelinUtil.openUrl(url, "POST", params, "");
				} catch (Exception e) {
					BeldelinUtil.logd(TAG, "report " + event + " error:" + e.getMessage());
				}
			}
		});
	}
}
