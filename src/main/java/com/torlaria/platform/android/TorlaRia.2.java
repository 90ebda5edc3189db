package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

public class TorlaRia {

	private static Activity context;

	static Bundle metaData = new Bundle();

	static String errResponse = "";

	// 当前是否处于登录状态
	public static boolean IS_LOGIN = true;

	private static int notdelconfirm = 0;

	private static boolean isShowConversGA = true;

	// 封装异步请求,带超时回调,并可开启竞速请求
	public static void asyncRequest2(final String mUrl, Bundle parameters, final String method,
										final RequestListener mListener) {
		if (BeldelinProxy.getInstance().isRunning()) {// 此時不为null
			action = BeldelinUtil.readPrefs(BeldelinProxy.getInstance().activityWeakRef.get()
					, "beldelinTrack", "action");
		}
		final String tag = String.valueOf(System.currentTimeMillis());
		// 这个地方在前面初始化为空
		errResponse = "";
		final Runnable timeoutRunnable = new Runnable() {
			@Override
			public void run() {// 这个request一旦进入onComplete,上面的赋值为空后防止覆盖. TODO 但是如果先走了下面的callback,
				// 那么这个上面仍然会覆盖,后期判断
				if (TextUtils.isEmpty(errResponse)) {
					try {
						JSONObject timeoutObject = new JSONObject();
						timeoutObject.put("retcode", -100);
						timeoutObject.put("retmsg", "Err:connet timeout.");
						errResponse = timeoutObject.toString();
						BeldelinUtil.logd("TorlaRia", errResponse);
					} catch (Exception err) {
						errResponse = "Err:unknow";
						mListener.onComplete(errResponse);
					}
				}
				mListener.onComplete(errResponse);
			}
		};
		BeldelinToastUtil.handler.postDelayed(timeoutRunnable, 60000L);
		// 是否开启竞速
		final boolean isFast = ("0".equals(action) || "4".equals(action)) && (getLocation()).contains("sgp");

		final RequestListener listener = new RequestListener() {

			int times = 0;
			boolean isOk = true;// 保证成功结果只回调一次

			@Override
			public void onComplete(String response) {
				try {
					JSONObject jo = BeldelinUtil.parseJson(response);
					int retCode = jo.getInt("retcode");
					if (retCode == 0 || retCode == 100) {
						BeldelinUtil.logd("TorlaRia", "请求成功");
						if (isOk) {
							isOk = false;
							mListener.onComplete(response);
						}
						BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
						return;
					} else {// 这里是retcode改变了,要在最末尾回调
						times++;
						errResponse = response;// 最终回调异常
					}
					if (isFast) {// 开启竞速
						if (isOk) {
							if (times >= 2) {
								mListener.onComplete(response);// 统一返回异常
								BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
								times = 0;
							}
						}
					} else {
						mListener.onComplete(response);
						BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
					}
				} catch (Exception e) {
					times++;
					if (isFast) {// 开启竞速
						if (times >= 2) {
							mListener.onComplete(response);
							BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
							times = 0;
						}
					} else {
						mListener.onComplete(response);
						BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
					}
				}
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				times++;
				if (isFast) {// 开启竞速
					if (times >= 2) {
						mListener.onFileNotFoundException(e);
						BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
						times = 0;
					}
				} else {
					mListener.onFileNotFoundException(e);
					BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
				}
			}

			@Override
			public void onIOException(IOException e) {
				times++;
				if (isFast) {// 开启竞速
					if (times >= 2) {
						mListener.onIOException(e);
						BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
						times = 0;
					}
				} else {
					mListener.onIOException(e);
					BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
				}
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				times++;
				if (isFast) {// 开启竞速
					if (times >= 2) {
						mListener.onMalformedURLException(e);
						BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
						times = 0;
					}
				} else {
					mListener.onMalformedURLException(e);
					BeldelinToastUtil.handler.removeCallbacks(timeoutRunnable);
				}
			}
		};


		BeldelinUtil.logd("TorlaRia", "是否开启竞速action：" + action + " location：" + getLocation());

		if (isFast) {// 开启加速请求
			BeldelinUtil.logd("TorlaRia", "开启竞速请求：");
			parameters.putString("tag", tag);
			String newUrl = getRequestUrl(mUrl);
			asyncRequest(newUrl, parameters, method, listener);
			asyncRequest(newUrl.replace("-sdk-api","-sdk-api-2"), parameters, method, listener);
		} else {
			asyncRequest(mUrl, parameters, method, listener);
		}
	}

	/**
	 * 自动登录,这里面使用到了autoregist
	 */
	public static void autoLogin(Activity mActivity, Bundle hashcallback, final LoginListener mListener) {
		context = mActivity;
		String uname = BeldelinUtil.readPrefs(mActivity, "beldelin_swift_account", "uname");
		String password = BeldelinUtil.readPrefs(context, "beldelin_swift_account", "password");

		if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(password)) {
			// 使用游客模式
			autoRegist(context, hashcallback, mListener);
			return;
		}

		BeldelinTrackingUtills.getInstance(context).reportAction("autoLogin", "", "", null);
		final String sucTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("autoLogin");
		final String failTag = BeldelinTrackingUtills.getInstance(context).getErrTag("autoLogin");

		Bundle params = getRequestParams(context);
		params.putString("username", uname);
		params.putString("userpass", password);
		if (hashcallback != null) {
			if (hashcallback.containsKey("interfaceStyle") && "6".equals(BeldelinConf.getParam("login_interface"))) {
				params.putString("interfaceStyle", hashcallback.getString("interfaceStyle"));
			}
		}

		BeldelinToastUtil.showProgressDialog(context, "", "");
		final long start = System.currentTimeMillis();
		asyncRequest2(BeldelinConf.getConf().autoLoginUrl().s(), params, "POST", new RequestListener() {

			@Override
			public void onComplete(String response) {
				BeldelinToastUtil.hideProgressDialog();
				try {
					JSONObject jo = BeldelinUtil.parseJson(response);
					int retCode = jo.getInt("retcode");
					String retmsg = String.valueOf(jo.get("retmsg"));
					long end = System.currentTimeMillis();
					String domain = BeldelinConf.getConf().autoLoginUrl().s();
					if (jo.has("domain")) {
						domain = jo.getString("domain");
					}
					if (retCode == 0) {
						JSONObject data = jo.getJSONObject("data");
						BeldelinConf.setParam("accessToken", data.getString("access_token"));
						BeldelinEntity entity = new BeldelinEntity(response);
						entity.setLoginType("trygame");
						TorlaRia.setUser(entity);
						TorlaRia.saveUserInfo(data);
						mListener.onComplete(retCode, retmsg, entity);
						BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "auto");
						BeldelinTrackingUtills.getInstance(context).reportAction(sucTag, entity.getAutoName(), "", null);
						TorlaRia.setTyUid(data.getString("user_id"));
						BeldelinTrackingUtills.getInstance(context).reportTime(String.valueOf(end - start), domain);
					} else {
						if ("6".equals(BeldelinConf.getParam("login_interface"))) {// 登录失败时清掉上次的登录方式
							BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "");
						}
						mListener.onComplete(retCode, retmsg, null);
						BeldelinTrackingUtills.getInstance(context).reportAction(failTag, "retcode:" + retCode + "||retmeg:" + retmsg, "", null);
					}

				} catch (Exception e) {
					BeldelinUtil.logd("TorlaRia", e.getMessage());
					e.printStackTrace();
					mListener.onComplete(-102, e.getMessage(), null);
					BeldelinTrackingUtills.getInstance(context).reportError(failTag, e.getMessage(), "autoLogin");
				}

			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				BeldelinToastUtil.hideProgressDialog();
				mListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
				BeldelinTrackingUtills.getInstance(context).reportError(failTag, e.getMessage(), "autoLogin");
			}

			@Override
			public void onIOException(IOException e) {
				BeldelinToastUtil.hideProgressDialog();
				mListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
				BeldelinTrackingUtills.getInstance(context).reportError(failTag, e.getMessage(), "autoLogin");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				BeldelinToastUtil.hideProgressDialog();
				mListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
				Log.d("TorlaRia", "上报这个异常" + e.getMessage());
				BeldelinTrackingUtills.getInstance(context).reportError(failTag, e.getMessage(), "autoLogin");
			}
		});

	}

	/**
	 * 游客模式自动注册
	 */
	public static void autoRegist(Context mContext, Bundle hashcallback, final LoginListener mLoginListener) {
		context = (Activity) mContext;
		Bundle params = getRequestParams(context);
		if (hashcallback != null) {
			if (hashcallback.containsKey("interfaceStyle") && "6".equals(BeldelinConf.getParam("login_interface"))) {
				params.putString("interfaceStyle", hashcallback.getString("interfaceStyle"));
			}
		}
		BeldelinToastUtil.showProgressDialog(context, "", "");
		BeldelinTrackingUtills.getInstance(context).reportAction("autoRegist", "", "", null);
		final String successTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("autoRegist");
		final String failTag = BeldelinTrackingUtills.getInstance(context).getErrTag("autoRegist");

		asyncRequest2(BeldelinConf.getConf().registerRestUrl().s(), params, "POST", new RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				BeldelinToastUtil.hideProgressDialog();
				mLoginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
				BeldelinTrackingUtills.getInstance(context).reportError(failTag, "err::" + e.getMessage(), "autoRegist");
			}

			@Override
			public void onIOException(IOException e) {
				BeldelinToastUtil.hideProgressDialog();
				mLoginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
				BeldelinTrackingUtills.getInstance(context).reportError(failTag, "err::" + e.getMessage(), "autoRegist");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				BeldelinToastUtil.hideProgressDialog();
				mLoginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
				BeldelinTrackingUtills.getInstance(context).reportError(failTag, "err::" + e.getMessage(), "autoRegist");
			}

			@Override
			public void onComplete(String response) {
				BeldelinUtil.logd("TorlaRia", "auto_Regist:" + response);
				BeldelinToastUtil.hideProgressDialog();
				try {
					JSONObject jo = BeldelinUtil.parseJson(response);
					int retCode = jo.getInt("retcode");
					String retmsg = String.valueOf(jo.get("retmsg"));
					if (retCode == 0) {
						JSONObject data = jo.getJSONObject("data");
						BeldelinConf.setParam("accessToken", data.getString("access_token"));
						BeldelinEntity entity = new BeldelinEntity(response);
						entity.setLoginType("trygame");
						TorlaRia.setUser(entity);
						TorlaRia.saveUserInfo(data);
						mLoginListener.onComplete(retCode, retmsg, entity);
						BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "auto");
						BeldelinTrackingUtills.getInstance(context).reportAction(successTag, entity.getAutoName(), "", null);
						TorlaRia.setTyUid(data.getString("user_id"));
					} else {
						if ("6".equals(BeldelinConf.getParam("login_interface"))) {// 登录失败时清掉上次的登录方式
							BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "");
						}
						mLoginListener.onComplete(retCode, retmsg, null);
						BeldelinTrackingUtills.getInstance(context).reportAction(failTag, "retcode:" + retCode
								+ "||retmeg:" + retmsg, "", null);
					}

				} catch (Exception e) {
					BeldelinUtil.logd("TorlaRia", "Beldelin:err:" + e.getMessage());
					mLoginListener
							.onComplete(-1, SwiftLang.getInstance().networkError(), null);
					BeldelinTrackingUtills.getInstance(context).reportError(failTag, "err::" + e.getMessage(), "autoRegist");
				}

			}
		});
	}

	private static String action = "";

	/**
	 * BluePay充值,通过反射调用BluePayIAP
	 */
	public static void bluePayPurchase(Activity mContext, String count, String userName, String userId,
										String orderId, String money, String callbackUrl) {
		try {
			Class<?> bluePayClass = Class.forName("com.beldelin.platform.android.bluePay.BluePayIAP");
			bluePayClass.getDeclaredMethod("purchase", Activity.class, String.class, String.class, String.class,
					String.class, String.class, String.class)
					.invoke(bluePayClass.newInstance(), mContext, count, userName, userId, orderId, money, callbackUrl);
		} catch (Exception e) {
			Log.e("TorlaRia", "bluePayPurchase", e);
		}
	}
	/**
	 * 检查绑定状态，如果不允许游戏则弹出绑定页面
	 */
	private static void checkBindState() {
		notdelconfirm = 0;

		List<String> list = Arrays.asList("1", "2", "5", "6");

		String loginType = BeldelinConf.getParam("login_interface");
		BeldelinUtil.logd("TorlaRia", "isbind:" + BeldelinConf.getParam("isbind") + " loginType:" + loginType);
		BeldelinUtil.traceLog("检查绑定类型:" + list.contains(BeldelinConf.getParam("isbind")) + " | isShowConversGA:" + isShowConversGA);
		if (list.contains(BeldelinConf.getParam("isbind")) && isShowConversGA) {
			if (BeldelinConf.getParam("isbind").equals("1") || BeldelinConf.getParam("isbind").equals("5")) {
				isShowConversGA = false;
			}
			if ("6".equals(loginType) || "2".equals(loginType)) {
				Message msg = Message.obtain();
				msg.obj = "false";
				msg.what = 5;
				handler.sendMessage(msg);
			} else {
				BeldelinUtil.logd("TorlaRia", "bind_state_bind");
				handler.sendEmptyMessage(1);
			}
		} else if (list.contains(BeldelinConf.getParam("is_need_credit"))) {
			BeldelinUtil.logd("TorlaRia", "bind_state_realName");
			handler.sendEmptyMessage(2);
		} else if (list.contains(BeldelinConf.getParam("is_bind_mobile"))) {
			BeldelinUtil.logd("TorlaRia", "bind_state_phone");
			handler.sendEmptyMessage(3);
		} else if (list.contains(BeldelinConf.getParam("is_bind_email"))) {
			BeldelinUtil.logd("TorlaRia", "bind_state_email");
			handler.sendEmptyMessage(4);
		} else if (list.contains(BeldelinConf.getParam("is_account_bind"))) {
			BeldelinUtil.logd("TorlaRia", "bind_state_bind");
			handler.sendEmptyMessage(1);
		} else if ("8".equals(BeldelinConf.getParam("user_status")) || "9".equals(BeldelinConf.getParam("user_status"))) {
			handler.sendEmptyMessage(8);
		} else {
			handler.sendEmptyMessage(6);
		}
	}

	private static void checkConfig(Context context) {
		boolean notShowConfigNotice = metaData.getBoolean("Beldelin.notShowConfigNotice");
		if (notShowConfigNotice) return;

		if (TorlaRia.isDebug()) {
			BeldelinToastUtil.showMessage(context, "您正在使用DEBUG模式");
		}
		try {
			Intent beldelinActivityIntent = new Intent(context, BeldelinActivity.class);
			List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(beldelinActivityIntent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (activities != null) {
				if (activities.size() <= 0)
					BeldelinToastUtil
							.showMessage(
									context,
									"请在AndroidManifest.xml中添加配置\n"
											+ "<activity android:name=\"com.torlaria.platform.android.BeldelinActivity\"\n"
											+ "android:configChanges=\"orientation|screenSize|locale|layoutDirection\"\n"
											+ "android:theme=\"@style/android:Theme.Translucent.NoTitleBar.Fullscreen\"/>");
			}

			if (hasGooglePlus(context)) {
				if (!metaData.containsKey("com.google.android.gms.games.SERVER_CLIENTID")) {
					BeldelinToastUtil
							.showMessage(
									context,
									"请在AndroidManifest.xml中添加配置\n"
											+ "<meta-data android:name=\"com.google.android.gms.games.SERVER_CLIENTID\"\n"
											+ " android:value=\"@string/server_clientid\"/>\n"
											+ "用于GoogleSdk的登录");
				}

				if (!metaData.containsKey("GoogleSdk.loginType")) {
					BeldelinToastUtil.showMessage(context,
							"请在AndroidManifest.xml中添加配置\n" + "<meta-data android:name=\"GoogleSdk.loginType\" android:value=\"new|old|two\"/>\n"
									+ "用于设置GoogleSdk的登录方式");
				}
			}
		} catch (Throwable t) {
			Log.e("TorlaRia", "check config err");
		}
	}

	/**
	 * 检测传入的uid是否与当前登录的uid一致，一致则标记为已登录；始终返回true
	 */
	public static boolean checkUid(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return true;// 游客模式,不检查,跳过这一步
		}

		if (uid.equals(BeldelinConf.getParam("uid"))) {
			IS_LOGIN = true;
		}
		return true;
	}
	// 回调登录结果
	public interface LoginListener {

		void onComplete(int retCode, String retMsg, BeldelinEntity result);
	}

	/**
	 * 请求结果回调
	 */
	public interface RequestListener {
		void onComplete(String response);

		/**
		 * url错误
		 */
		void onMalformedURLException(MalformedURLException e);

		/**
		 * 网络异常
		 */
		void onIOException(IOException e);

		/**
		 * error
		 */
		void onFileNotFoundException(FileNotFoundException e);
	}
}
