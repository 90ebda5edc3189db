/*
 * Looks up the short country code for an IP address on a background task, using an IP2Location
 * database read from the app's assets, and passes the result to the caller's listener.
 */
package com.beldelin.ip2location;

import android.content.Context;

import com.ip2location.IP2Location;
import com.ip2location.IPResult;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;
import com.beldelin.tools.async.AsyncResult;
import com.beldelin.tools.async.AsyncTaskBase;
import com.beldelin.tools.async.AsyncUtils;

public class IPLocationService {
	/**
	 * 获取ip对应的大区（country_short）
	 * @param context
	 * @param ip
	 * @param listener
	 */
	public static void GetIPLocationAsync(Context context,String ip, final AsyncTaskBase.OnResultListener listener) {
		AsyncTaskBase.OnDoInBackgroundAction task_call_back = new AsyncTaskBase.OnDoInBackgroundAction() {
			@Override
			public AsyncResult onAction() {
				AsyncResult result = new AsyncResult();
				try {
					IP2Location ip2location = new IP2Location();
					// The database is read from assets and opened again on every call, because
					// nothing is cached between lookups.
					ip2location.Open(JavaUtil.GetAssetsFileBytes(context, "IP2LOCATION-LITE-DB1.BIN"));
					IPResult rec = ip2location.IPQuery(ip);

					//in the absense of error, the status should return OK. 
					if ("OK".equals(rec.getStatus())) {
						result.is_success = true;
						result.content = rec.getCountryShort();
						LogUtils.logError(ip+" ip所属大区:" + result.content);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logError("获取ip失败：" + e);
				}
				// On a non-OK status or any exception, the result is returned as created, so the
				// listener gets the AsyncResult defaults instead of a country.
				return result;
			}
		};
		AsyncUtils.StartTask(task_call_back, listener);
	}

}
