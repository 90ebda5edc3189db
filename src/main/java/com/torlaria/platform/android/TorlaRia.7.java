package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.torlaria.platform.android.common.RsaUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class TorlaRia {

	static Bundle metaData = new Bundle();
	static boolean LOGIN_DIALOG_SHOWING = false;
	private static boolean needSetProductArea = true;

	public static interface LoginListener {
		public void onComplete(int ret, String msg, BeldelinEntity entity);
	}
	
	public static interface DialogListener {
		public void onComplete(int ret, String msg);
	}

	public static interface RequestListener {
		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onFileNotFoundException(FileNotFoundException e);

		public void onMalformedURLException(MalformedURLException e);
	}


	public static String getUserId() {
		if (IS_LOGIN) {
			return BeldelinConf.getParam("uid");
		} else {
			return "";
		}
	}

	public static void googleAppBind(Context context, String gaToken, TorlaRia.LoginListener loginListener) {
		try {
			Class googleSdk = Class.forName("com.torlaria.platform.android.google.GoogleSdk");
			Method bindMethod = googleSdk.getDeclaredMethod("bind", Activity.class, String.class,
					LoginListener.class);
			bindMethod.setAccessible(true);
			bindMethod.invoke(googleSdk, context, gaToken, loginListener);
		} catch (Exception e) {
			Log.e("TorlaRia", e.getMessage(), e);
			loginListener.onComplete(100, "GoogleSdk not available", null);
			BeldelinUtil.logd("TorlaRia", "GoogleSdk not available");
		}
	}
	public static boolean IS_LOGIN = true;


	private static Activity context;

	public static void googleAppLogin(Activity context, Bundle bundle, LoginListener loginListener,
			boolean oldLogin) {
		try {
			TorlaRia.context = context;
			Class cls = Class.forName("com.torlaria.platform.android.google.GoogleSdk");
			Method login = cls.getDeclaredMethod("login", Activity.class, Bundle.class,
					LoginListener.class, boolean.class);
			login.setAccessible(true);
			login.invoke(cls, context, bundle, loginListener, oldLogin);
		} catch (Exception e) {
			Log.e("TorlaRia", e.getMessage(), e);
			loginListener.onComplete(100, "GoogleSdk not available", null);
			BeldelinUtil.logd("TorlaRia", "GoogleSdk not available");
		}
	}

	public static void googleAppUnbind(final Activity context, Bundle authBundle,
			final LoginListener loginListener) {
		BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
		Bundle parameters = new Bundle();
		// 通用参数
		parameters.putString("token", TorlaRia.getAccessToken());
		parameters.putString("package", context.getPackageName());
		parameters.putString("pid", TorlaRia.getProductId());
		parameters.putString("lang", TorlaRia.getLang());
		parameters.putString("location", TorlaRia.getLocation());
		parameters.putString("country_code", TorlaRia.getSystemLocation(context));
		parameters.putString("wifi", BeldelinUtil.isWifiConnect(context) ? "1" : "0");
		parameters.putString("device_type", "android");
		String data = BeldelinUtil.readPrefs(context, "beldelin_swift_account", "device_data");
		if (TextUtils.isEmpty(data)) {
			BeldelinUtil.logd("TorlaRia", "缓存的device_data为空，使用真实设备信息");
			data = RsaUtil.encrypt(RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey), TorlaRia.getDeviceData(context));
		}
		parameters.putString("data", data);
		parameters.putString("unionid", "");
		parameters.putString("subunionid", "");
		parameters.putString("ip", "");
		parameters.putString("auto_name", TorlaRia.getAutoName());

		// EndPoint差异化
		parameters.putString("authCode", authBundle.getString("authCode"));
		parameters.putString("clientId", authBundle.getString("clientId"));
		parameters.putString("usercode", authBundle.getString("userCode"));
		parameters.putString("idToken", authBundle.getString("idToken"));
		parameters.putString("bindconfirm", authBundle.getString("bindConfirm"));
		if ("6".equals(BeldelinConf.getParam("login_interface"))) {
			parameters.putString("gatoken", TorlaRia.getAccessToken());
			parameters.putString("interfaceStyle", "3");
		}

		TorlaRia.asyncRequest(BeldelinConf.getConf().googleUnbindUrl().s(), parameters, "POST",
				new TorlaRia.RequestListener() {

					@Override
					public void onComplete(String response) {
						System.out.println("dfp_Regist:" + response);
						BeldelinToastUtil.hideProgressDialog();
						try {
							JSONObject jsonObject = BeldelinUtil.parseJson(response);
							int code = jsonObject.getInt("retcode");
							String msg = String.valueOf(jsonObject.get("retmsg"));
							if (code == 0) {
								JSONObject dataObject = jsonObject.getJSONObject("data");
								String unbind_status = String.valueOf(dataObject.optString("unbind_status", "0"));
								BeldelinEntity entity = TorlaRia.getUserEntity();
								entity.setUnbindConfirm(unbind_status);
								if ("0".equals(unbind_status)) {
									TorlaRia.googlePlusLogout(context);
									BeldelinConf.setParam("isbind", String.valueOf(dataObject.get("isbind")));
									BeldelinConf.setParam("uid", dataObject.getString("user_id"));

									entity.setUserId(dataObject.getString("user_id"));
									entity.setAutoName(dataObject.getString("auto_name"));
									if (dataObject.has("official_name")) {
										entity.setOfficialName(dataObject.optString("official_name", ""));
									}
									if (dataObject.has("google_username")) {
										entity.setGgUserName(dataObject.optString("google_username", ""));
									}
									if (dataObject.has("twitter_username")) {
										entity.setTwUserName(dataObject.optString("twitter_username", ""));
									}
									if (dataObject.has("facebook_username")) {
										entity.setFbUserName(dataObject.optString("facebook_username", ""));
									}
									if (dataObject.has("mobile")) {
										entity.setMobile(String.valueOf(dataObject.optString("mobile", "")));
									}
									if (dataObject.has("email")) {
										entity.setEmail(String.valueOf(dataObject.optString("email", "")));
									}
									if (dataObject.has("bindmark")) {
										BeldelinConf.setParam("bindmark", dataObject.getString("bindmark"));
									}
									if ("6".equals(BeldelinConf.getParam("login_interface"))) {
										BeldelinUtil.savePrefs(context, "loginCofig",
												"last_login_type", "");
									}
								}
								if (dataObject.has("access_token")) {
									BeldelinConf.setParam("accessToken", dataObject.getString("access_token"));
								}
								TorlaRia.setUser(entity);
								loginListener.onComplete(code, msg, entity);
							} else if (code == 200) {
								TorlaRia.showGaBindDialog(context, loginListener);
							} else {
								loginListener.onComplete(code, msg, null);
							}
						} catch (Exception e) {
							BeldelinUtil.logd("TorlaRia", "GOOGLE_UNBIND:" + e.getMessage());
						}
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {

					}

					@Override
					public void onIOException(IOException e) {

					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {

					}
				});

	}

	public static void googlePlayInit(Context context) {
		try {
			Class googlePlaySdk = Class.forName("com.torlaria.platform.android.google.GooglePlaySdk");
			Method getInstance = googlePlaySdk.getDeclaredMethod("getInstance");
			Method init = googlePlaySdk.getDeclaredMethod("init", Context.class);
			init.setAccessible(true);
			init.invoke(getInstance.invoke(googlePlaySdk), context);
		} catch (Throwable e) {
			Log.e("TorlaRia", "googlePayPurchase", e);
		}
	}

	public static void googlePlayPurchase(Activity context, String productId, String payType) {
		googlePurchase(context, productId, "inapp", payType);
	}

	public static void googlePlaySubsPurchase(Activity context, String productId, String payType) {
		googlePurchase(context, productId, "subs", payType);
	}

	public static void googlePlusLogin(Activity context, LoginListener loginListener) {
		googleAppLogin(context, new Bundle(), loginListener,
				"old".equals(metaData.get("GoogleSdk.loginType")));
	}

	public static void googlePlusLogout(Context context) {
		try {
			if (hasGooglePlus(context)) {
				Class googleSdk = Class.forName("com.torlaria.platform.android.google.GoogleSdk");
				Method method = googleSdk.getDeclaredMethod("logout", Context.class);
				method.invoke(googleSdk, context);
			}
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "GoogleSdk not available:" + e.getMessage());
		}
	}

	private static void googlePurchase(final Activity context, final String productId, final String productType,
			final String payType) {

		userSelectAge(context, false, new TorlaRia.DialogListener() {
			@Override
			public void onComplete(int result, String message) {
				if (result != 0) {
					purchaseClose("userSelectAge faild");
					return;
				}

				try {
					Class cls = Class.forName("com.torlaria.platform.android.google.GooglePlaySdk");
					Method getInstance = cls.getDeclaredMethod("getInstance");
					Method purchase = cls.getDeclaredMethod("purchase", Activity.class, String.class, int.class,
							String.class, String.class);
					purchase.setAccessible(true);
					purchase.invoke(getInstance.invoke(cls), context, productId, Integer.valueOf(message), productType,
							payType);
				} catch (Throwable e) {
					Log.e("TorlaRia", "alipayPurchase", e);
				}
			}
		});
	}

	public static void googleQueryPurchasesAsync(Activity context) {
		try {
			Class google = Class.forName("com.torlaria.platform.android.google.GooglePlaySdk");
			Method getInstance = google.getDeclaredMethod("getInstance");
			Method querMethod = google.getDeclaredMethod("queryPurchasesAsync", Activity.class);// 获取方法名称
			querMethod.setAccessible(true);
			querMethod.invoke(getInstance.invoke(google), context);// 括号里为参数
		} catch (Throwable e) {
			Log.e("TorlaRia", "googlePayPurchase", e);
		}
	}

	static boolean hasAliPay() {
		try {
			Class.forName(String.valueOf(
					new char[] { 'c', 'o', 'm', '.', 'a', 'l', 'i', 'p', 'a', 'y', '.', 's', 'd', 'k', '.', 'a', 'p',
							'p', '.', 'P', 'a', 'y', 'T', 'a', 's', 'k' }));
			Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static boolean hasBluePay() {
		try {
			Class.forName("com.bluepay.pay.BluePay");

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static boolean hasGooglePlus(Context context) {
		if (BeldelinUtil.getMetadata(context, "com.google.android.gms.games.APP_ID") == null) {
			return false;
		}
		try {
			Class.forName("com.google.android.gms.common.api.GoogleApiClient");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static boolean hasHttpDns() {
		try {
			Class.forName("com.alibaba.pdns.DNSResolver");
			return true;
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "httpDns_err:" + "put httpDns sdk in your product.");
			return false;
		}
	}

	static boolean hasQPay() {
		try {
			Class.forName("com.tencent.mobileqq.openpay.api.IOpenApi");
			Class.forName("com.beldelin.platform.android.opensdk.PayByQQIAP");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static boolean hasTiantianzhuan() {
		try {
			if (Class.forName("com.twm.login.LoginActivity") != null
					&& Class.forName("com.twm.pt.gamecashflow.PayActivity") != null) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean hasTwitterSdk() {
		try {
			Class.forName("com.twitter.sdk.android.core.Twitter");
			return true;
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "com.twitter.sdk.android:twitter-core is not exist");
			return false;
		}
	}

	static boolean hasUmfPay() {
		try {
			if (!"h5".equals(metaData.getString("Beldelin.umf_paytype"))) {
				if (Class.forName("com.umf.pay.sdk.UmfPay") != null) {
					return true;
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	static boolean hasWeixinPay() {
		try {
			Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
			return !TextUtils.isEmpty(metaData.getString("Beldelin.weixin_appid"));
		} catch (Exception e) {
			return false;
		}
	}
	private static boolean SEND_ROLE_INFO = false;

	private static void httpDnsInit(Context context) {
		try {
			Class cls = Class.forName("com.torlaria.platform.android.HttpDNSUtil");
			Method getInstance = cls.getDeclaredMethod("getInstance", Context.class);
			getInstance.invoke(cls, context);
			BeldelinUtil.logd("TorlaRia", "httpDns: init");
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "httpDns:" + e.getMessage());
		}

	}

	public static void httpdnsInit() {
		try {
			Class cls = Class.forName("com.torlaria.platform.android.HttpDNSUtil");
			Method getInstance = cls.getDeclaredMethod("getInstance");
			Method init = cls.getDeclaredMethod("init");
			init.setAccessible(true);
			init.invoke(getInstance.invoke(cls));
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "httpDns:" + e.getMessage());
		}

	}

	public static void hwPayPurchase(Activity context, String productId, int qty) {
		try {
			Class alipay = Class.forName("com.beldelin.platform.android.hwpay.HwIAP");
			Method purchase = alipay.getDeclaredMethod("purchase", Activity.class, String.class, String.class);
			purchase.invoke(alipay, context, productId, String.valueOf(qty));
		} catch (Exception e) {
			Log.e("TorlaRia", "hwpayPurchase:" + e.getMessage() + ":", e);
		}
	}

	private static boolean isShowConversGA = true;

	public static void inheritLogin(final Context context, String username, String password,
			final TorlaRia.LoginListener loginListener) {
		final Bundle bundle = BeldelinConf.getBundle("pid");

		bundle.putString("deviceId", TorlaRia.getOpenUDID(context));
		bundle.putString("uname", username);
		bundle.putString("pass", BeldelinUtil.md5(password));

		asyncRequest(BeldelinConf.getConf().userInheritLoginUrl().s("location,lang,pid"), bundle, "POST",
				new TorlaRia.RequestListener() {

					@Override
					public void onComplete(String response) {
						BeldelinEntity entity = new BeldelinEntity(response);
						TorlaRia.getLoginListener(context, loginListener).onComplete(entity.getRetCode(),
								entity.getRetMsg(), entity);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						loginListener.onComplete(-3,
								"Connect network failure. Please try again.", null);
					}

					@Override
					public void onIOException(IOException e) {
						loginListener.onComplete(-2,
								"Connect network failure. Please try again.", null);
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						loginListener.onComplete(-4,
								"Connect network failure. Please try again.", null);
					}
				});
	}

	public static void init(final Context context) {
		initMetaData(context);
		BeldelinConf.getBundle("").clear();

		BeldelinConf.getConf();

		BeldelinConf.setParam("pid", metaData.get("Beldelin.productId"));
		BeldelinConf.setParam("Beldelin.company.url", metaData.get("Beldelin.company.url"));

		BeldelinConf.setParam("package", context.getPackageName());
		BeldelinConf.setParam("debug", metaData.getBoolean("Beldelin.debugMode"));
		BeldelinConf.setParam("location", TorlaRia.getLocation());
		BeldelinConf.setParam("pid", metaData.get("Beldelin.productId"));
		BeldelinConf.setParam("package", context.getPackageName());

		BeldelinConf.setParam("width", context.getResources().getDisplayMetrics().widthPixels);
		BeldelinConf.setParam("height", context.getResources().getDisplayMetrics().heightPixels);
		BeldelinConf.setParam("density", context.getResources().getDisplayMetrics().density);
		BeldelinConf.setParam("mac", BeldelinUtil.getLocalMacAddress(context));
		BeldelinConf.setParam("imei", BeldelinUtil.getLocalDeviceId(context));
		BeldelinConf.setParam("openUDID", TorlaRia.getOpenUDID(context));
		BeldelinConf.setParam("fbappid", metaData.get("com.facebook.sdk.ApplicationId"));
		BeldelinConf.setParam("country_code", TorlaRia.getSystemLocation(context));
		BeldelinConf.setParam("wifi", BeldelinUtil.isWifiConnect(context) ? "1" : "0");
		BeldelinConf.setParam("device_type", "android");
		String encodeData = RsaUtil.encrypt(RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey),
				TorlaRia.getDeviceData(context));
		BeldelinConf.setParam("data", encodeData);

		BeldelinConf.setParam("location", "us");
		BeldelinConf.setParam("httpHead", "pt-us");
		BeldelinConf.setParam("unionid", metaData.get("unionid"));
		BeldelinConf.setParam("subunionid", metaData.get("subunionid"));
		BeldelinConf.setParam("ip", BeldelinConf.getParam("ip"));
		BeldelinConf.setParam("loginStyle", metaData.get("Beldelin.loginStyle"));
		BeldelinConf.setParam("showRegist", metaData.get("Beldelin.showRigestBtn"));
		BeldelinConf.setParam("userAge", metaData.getBoolean("Beldelin.userAge", false));
		BeldelinConf.setParam("autoName",
				BeldelinUtil.readPrefs(context, "beldelin_swift_account", "uname"));
		BeldelinConf.setParam("httpDNS_urls", metaData.get("HttpDns.Urls"));

		SEND_ROLE_INFO = metaData.getBoolean("Beldelin.sendRoleInfo");
		LOGIN_DIALOG_SHOWING = false;
		System.out.println("Beldelin swift sdk version:3.602.0911");
		IS_LOGIN = true;

		if (metaData.containsKey("Beldelin.needSetProductArea")) {
			needSetProductArea = metaData.getBoolean("Beldelin.needSetProductArea");
		}

		if (TorlaRia.hasHttpDns()) {
			TorlaRia.httpdnsInit();
		}

		BeldelinToastUtil.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				TorlaRia.checkConfig(context);

				BeldelinUtil.logd("TorlaRia", "Fcm token:" + BeldelinNoticeUtil.refreshToken(context));
			}
		}, 500);

		isShowConversGA = true;
	}

	public static void initAd(Context context, String appId) {
		String referrer = BeldelinReceiver.getReferrer(context);
		TorlaRia.initAd(context, appId, referrer);
	}

	private static void initAd(final Context context, String appId, String referrer) {
		Bundle params = new Bundle();
		String deviceId = BeldelinUtil.getLocalDeviceId(context);
		String androidId = BeldelinUtil.getLocalAndroidId(context);

		String encodedDeviceId = BeldelinUtil.rot13(BeldelinUtil.rot47(deviceId));
		String encodedAndroidId = BeldelinUtil.rot13(BeldelinUtil.rot47(androidId));

		params.putString("udid", encodedDeviceId);
		params.putString("udid2", encodedAndroidId);
		params.putString("openudid", TorlaRia.getOpenUDID(context));
		params.putString("mac", BeldelinUtil.getLocalMacAddress(context));
		params.putString("gaid", BeldelinUtil.getGoogleAdvertisingId(context));
		params.putString("referrer", referrer);
		params.putString("appid", appId);
		params.putString("act", "User.getAdReport");

		TorlaRia.asyncRequest(BeldelinConf.getConf().mobileAdUrl().s(), params, "GET", new RequestListener() {

			@Override
			public void onComplete(String response) {

				try {
					JSONArray urls = new JSONArray(response);
					int len = urls.length();
					for (int i = 0; i < len; i++) {
						JSONObject url = BeldelinUtil.parseJson(urls.getJSONObject(i).toString());

						final String tUrl = url.getString("url");
						final String reportHeader = url.getString("reportHeader");
						final String data = url.getString("data");
						new Thread() {
							@Override
							public void run() {
								try {
									String method = "GET";
									Bundle params = null;
									if (!data.equals("")) {
										params = BeldelinUtil.decodeUrl(data);
										method = "POST";
									}
									String header = "";
									if (!reportHeader.equals("")) {
										JSONObject headObj = BeldelinUtil.parseJson(reportHeader);
										header = headObj.getString("Accept");
									}

									BeldelinUtil.openUrl(tUrl, method, params, header);
								} catch (MalformedURLException e1) {
									BeldelinUtil.logd("TorlaRia", ":initAd:MalformedURLException:" + e1.getMessage());
								} catch (IOException e1) {
									BeldelinUtil.logd("TorlaRia", ":initAd:IOException:" + e1.getMessage());
								} catch (Exception e1) {
									BeldelinUtil.logd("TorlaRia", ":initAd:Exception:" + e1.getMessage());
								}
							}
						}.start();
					}
				} catch (Exception e) {
					BeldelinUtil.logd("TorlaRia", ":initAd:Parse Json error:" + e.getMessage());
				}
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				BeldelinUtil.logd("TorlaRia", ":initAd:" + e.getMessage());
			}

			@Override
			public void onIOException(IOException e) {
				BeldelinUtil.logd("TorlaRia", ":initAd:" + e.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				BeldelinUtil.logd("TorlaRia", ":initAd:" + e.getMessage());
			}

		});

	}

}
