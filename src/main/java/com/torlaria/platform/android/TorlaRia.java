package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;
import com.torlaria.platform.widget.view.BeldelinLoginDialog;
import com.torlaria.platform.widget.view.BeldelinLoginDialog4new;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

public class TorlaRia {
	public static interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onFileNotFoundException(FileNotFoundException e);

		void onMalformedURLException(MalformedURLException e);
	}

	public static interface LogoutListener {
		/**
		 * @param state
		 */
		void onLogout(Object state);
	}

	public static interface DialogListener {
		/**
		 * @param code
		 *            Integer request state.
		 * @param response
		 *            String.
		 */
		public void onComplete(int code, String response);
	}

	public static interface LoginListener {
		/**
		 * 
		 * @param code
		 *            Integer request state.
		 * @param response
		 *            String.
		 * @param beldelinUserEntity
		 *            Beldelin user entity.
		 */
		public void onComplete(int code, String response,
				BeldelinEntity beldelinUserEntity);
	}

	public static interface PurchaseListener {
		/**
		 * @param code
		 *            Integer request state.
		 * @param response
		 *            String.
		 */
		public void onComplete(int code, String response);
	}

	public static interface OrderTrack {
		/**
		 * @param orderId
		 * @param uid
		 */
		public void onReceivedOrder(String orderId, String uid);
	}

	public static interface PurchaseDialogListener {
		/**
		 * @param code
		 * @param message
		 */
		public void onComplete(int code, String message);
	}

	private static final String TAG = "TorlaRia";

	private static ExecutorService cachedThreadPool = null;

	private static Method getIpsMethod = null;
	private static Method preLoadDomainsMethod = null;
	private static Method getInstanceMethod = null;
	private static Class<?> httpDnsClazz = null;

	private static boolean needSetProductArea = true;
	private static boolean UPDATE_LAST_SERVER = true;
	private static boolean SEND_ROLE_INFO = false;
	public static boolean IS_LOGIN = true;
	public static boolean UNBIND_MOBILE = false;
	public static boolean UNBIND_EMAIL = false;
	public static final String _VERSION = "3.602.0911";
	static Bundle metaData = new Bundle();
	private static Activity context;

	static BeldelinEntity BELDELIN_USER_ENTITY = new BeldelinEntity();
	private static LoginListener loginListener = null;
	static PurchaseDialogListener BELDELIN_PURCHASE_DIALOG_LISTENER = null;
	static OrderTrack ORDER_TRACK_LISTENER = null;
	static PurchaseListener BELDELIN_PURCHASE_SUCCESS_LISTENER = null;
	public static LogoutListener facebookLogoutListener = null;

	static BeldelinOrderListUtil orderListUtil = null;
	static boolean LOGIN_DIALOG_SHOWING = false;
	private static Bundle productAreas = new Bundle();
	private static int tryTime = 0;
	private static Bitmap USER_CODE_BMP = null;
	/**
	 * The handler is bound to the main looper, so the dialogs and callbacks below run on the UI
	 * thread whichever thread sends the message. Cases 6 and 7 read the static context and
	 * loginListener set by the last login call.
	 */
	static final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				showBeldelinBindDialog();
				break;
			case 2:
				showRealNameDialog();
				break;
			case 3:
				showBindPhoneDialog();
				break;
			case 4:
				showBindEmailDialog();
				break;
			case 5:
				// String.valueOf turns a null obj into "null", which parses as false. Any text
				// other than "true", ignoring case, is also false.
				showGaBindDialog(Boolean.parseBoolean(String.valueOf(msg.obj)));
				break;
			case 6:
				System.out.println("显示转化页面");
				String temp = BeldelinUtil.readPrefs(context, "loginCofig",
						"last_login_type");
				// Only when Beldelin.loginLoading is "true" is the progress bar shown. The exception
				// is a last login of type "gg" on product 4800, which completes at once like the
				// other paths.
				if ("true".equals(BeldelinUtil.getMetadata(context,
						"Beldelin.loginLoading"))) {
					if ("gg".equals(temp)) {
						if (getProductId().equals("4800")) {
							// first_login is written only while it is empty, so it keeps the time
							// of the first successful login on this device.
							if (TextUtils.isEmpty(BeldelinUtil.readPrefs(context,
									"beldelin_login_time", "first_login"))) { // 在xml中无第一次登录记录
								BeldelinUtil.savePrefs(context,
										"beldelin_login_time", "first_login", ""
												+ System.currentTimeMillis());
							}
							loginListener.onComplete(
									0, "登录成功",
									getUserEntity());
						} else
							showLoginProgressBar();
					} else {
						showLoginProgressBar();
					}

				} else {
					if (TextUtils.isEmpty(BeldelinUtil.readPrefs(context,
							"beldelin_login_time", "first_login"))) {
						BeldelinUtil.savePrefs(context, "beldelin_login_time",
								"first_login",
								"" + System.currentTimeMillis());
					}
					loginListener.onComplete(0, "登录成功",
							getUserEntity());
				}
				break;
			case 7:
				BeldelinToastUtil.hideProgressDialog();
				if (TextUtils.isEmpty(BeldelinUtil.readPrefs(context,
						"beldelin_login_time", "first_login"))) {
					BeldelinUtil.savePrefs(context, "beldelin_login_time",
							"first_login", "" + System.currentTimeMillis());
				}
				loginListener.onComplete(0, "登录成功",
						getUserEntity());
				break;
			case 8:
				showLoginNotice();
				break;
			}
		}
	};

	private static String action = "";

	static String errResponse = "";
	private static int notdelconfirm = 0;
	private static boolean isShowConversGA = true;

	public static void BeldelinAppBind(final Activity activity,
			final LoginListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Without a user id only a message is shown, and the listener is never called.
				if (TextUtils.isEmpty(getUserId())) {
					BeldelinToastUtil.showMessage(activity, SwiftLang
							.getInstance().loginFailed());
					return;
				}
				new BeldelinBindDialog4new(activity, listener).show();
			}
		});
	}

	public static void BeldelinAppLogin(final Activity activity,
			final LoginListener listener) {
		// Any Facebook or Google+ session is signed out before a new login dialog opens.
		facebookLogout(activity);
		googlePlusLogout(activity);
		// These are kept statically because the handler's success cases use them, and each later
		// login call replaces both.
		context = activity;
		loginListener = listener;
		// on success the bind state is checked before the caller is notified
		final LoginListener loginResultListener = new LoginListener() {
			@Override
			public void onComplete(int code, String response,
					BeldelinEntity beldelinUserEntity) {
				if (code == 0) {
					checkBindState();
				} else {
					// On failure the caller gets no user entity.
					listener.onComplete(code, response, null);
				}
			}
		};
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only "0" selects the older dialog. Any other value, or a missing one, uses
				// BeldelinLoginDialog4new.
				if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
					BeldelinLoginDialog dialog = new BeldelinLoginDialog(activity,
							true, loginResultListener);
					dialog.show();
					dialog.defualLoginDialog();
				} else {
					BeldelinLoginDialog4new dialog4new = new BeldelinLoginDialog4new(
							activity, true, loginResultListener);
					dialog4new.show();
					dialog4new.defualLoginDialog();
				}
			}
		});
	}

	public static void BeldelinAppReLogin(final Activity activity,
			final LoginListener listener) {
		// the login settings are not loaded yet
		if (TextUtils.isEmpty(BeldelinConf.getParam("login_sort"))) {
			activity.runOnUiThread(() -> Toast.makeText(activity,
					"Initializing, please wait...", Toast.LENGTH_SHORT).show());
			return;
		}
		facebookLogout(activity);
		googlePlusLogout(activity);
		context = activity;
		loginListener = listener;
		final LoginListener loginResultListener = new LoginListener() {
			@Override
			public void onComplete(int code, String response,
					BeldelinEntity beldelinUserEntity) {
				if (code == 0) {
					checkBindState();
				} else {
					listener.onComplete(code, response, null);
				}
			}
		};
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeldelinLoginDialog4new dialog4new = new BeldelinLoginDialog4new(
						activity, true, loginResultListener);
				dialog4new.setReLogin();
				dialog4new.show();
			}
		});
	}

	/**
	 * Reads the privacy switch for the current product and location, "1" if
	 * it cannot be read.
	 */
	private static String analysisPrivacySwitchData(Context context,
			String response) {
		try {
			JSONObject switchConfig = BeldelinUtil.parseJson(response)
					.getJSONObject("private_switch");
			String privacySwitch = switchConfig.getString("default");
			// An empty default counts as "1". For example, with default "0" and a product entry ""
			// for the device location the result stays "0", while a product entry "2" gives "2".
			if (privacySwitch.isEmpty()) {
				privacySwitch = "1";
			}
			// String.valueOf turns a missing productId into "null", which then matches no product
			// key.
			String productId = String.valueOf(metaData.get("Beldelin.productId"));
			BeldelinUtil.logd(TAG, "pid = " + productId);
			if (switchConfig.has(productId)) {
				JSONObject productConfig = switchConfig.getJSONObject(productId);
				BeldelinUtil.logd(TAG, "pConfig = " + productConfig);
				String systemLocation = getSystemLocation(context);
				BeldelinUtil.logd(TAG, "location = " + systemLocation);
				// getString throws when the product has no entry for this location. The catch then
				// returns "1", not the default already read.
				String productSwitch = productConfig.getString(systemLocation);
				BeldelinUtil.logd(TAG, "p_privacySwitch = " + productSwitch);
				if (!productSwitch.isEmpty()) {
					BeldelinUtil.logd(TAG, "privacy_switch = " + privacySwitch);
					BeldelinUtil.logd(TAG, "privacy_switch = " + productSwitch);
					privacySwitch = productSwitch;
				} else {
					BeldelinUtil.logd(TAG, "p_privacySwitch 为空 privacy_switch = "
							+ privacySwitch);
				}
			}
			return privacySwitch;
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "解析隐私开关内容抛异常了： " + e.getMessage());
			return "1";
		}
	}

	/**
	 * Stores the init configuration for the current product and device
	 * location in BeldelinConf and in the prefs.
	 */
	private static void analyticParameter(String response, Activity activity) {
		// Any missing required key throws and ends the parse here. Nothing after that point,
		// including the saved prefs, is written, and the exception is only printed.
		try {
			JSONObject json = BeldelinUtil.parseJson(response);
			String productId = getProductId();
			JSONObject productStruct = json.getJSONObject("product_struct");
			JSONObject defaultProduct = productStruct.getJSONObject("default");
			JSONObject productLocations = productStruct.has(productId) ? productStruct
					.getJSONObject(productId) : defaultProduct;
			String systemLocation = getSystemLocation(activity);
			System.out.println("beldelin device location:" + systemLocation);
			String location;
			if (productLocations.has(systemLocation)) {
				location = productLocations.getString(systemLocation);
			} else {
				location = productLocations.getString("default");
			}
			if (!TextUtils.isEmpty(location)) {
				BeldelinConf.setParam("location", location);
			}
			JSONObject locationStruct = json.getJSONObject("location_struct");
			// This value is used when the resolved location has no entry in location_struct.
			String httpHead = "pt-us";
			if (locationStruct.has(location)) {
				httpHead = locationStruct.getString(location);
			}
			if (!TextUtils.isEmpty(httpHead)) {
				BeldelinConf.setParam("httpHead", httpHead);
			}
			BeldelinConf.setParam("lacotionInfo", locationStruct.toString());
			if (json.has("product_area_struct")) {
				// When product_area_struct exists but has no entry for this product, this throws
				// and the rest of the configuration is skipped.
				JSONObject productArea = json.getJSONObject(
						"product_area_struct").getJSONObject(productId);
				String defaultArea = productArea.getString("default");
				BeldelinConf.setParam("areaName", productArea
						.has(systemLocation) ? productArea
						.getString(systemLocation) : defaultArea);
			}
			JSONObject productSetting = json.getJSONObject("product_setting");
			JSONObject defaultSetting = productSetting.getJSONObject("default");
			JSONObject defaultLanguage = defaultSetting
					.getJSONObject("language");
			List<String> keys = Arrays.asList(new String[] { "facebook_login",
					"google_login", "sms_login", "account_login", "auto_login",
					"twitter_login", "login_interface", "is_wform_show",
					"is_bbs_show", "is_official_auto", "login_sort",
					"offical_login", "regist_interface", "sdk_company_text",
					"bind_interface_tip", "regist_interface_tip",
					"login_interface_tip", "bindmobile_interface_tip",
					"credit_interface_tip", "usercenter_interface_tip",
					"email_login", "usercenter", "regist_account_type",
					"autologin_exprise_time", "auto_conversion_time_limit",
					"conversion_interface_tip", "vouch_age_limit",
					"vouch_age_dialog", "regist_account_type",
					"autologin_exprise_time", "auto_conversion_time_limit",
					"conversion_interface_tip", "usercenter_ext_list" });
			if (productSetting.has(productId)) {
				System.out.println("beldelin:start");
				JSONObject setting = productSetting.getJSONObject(productId);
				if (setting.has("product_area_info")) {
					BeldelinConf.setParam("product_area_info", setting
							.getJSONObject("product_area_info").toString());
				}
				// With a location block, lookups read it first, and the whole product object
				// replaces the global default as the fallback.
				if (setting.has(location)) {
					setting = setting.getJSONObject(location);
					defaultSetting = productSetting.getJSONObject(productId);
				}
				for (String key : keys) {
					BeldelinConf.setParam(key,
							getDataFromJsson(setting, defaultSetting, key));
				}
				System.out.println("=========setting:" + setting);
				String language = getDataFromJsson(
						setting.has("language") ? setting
								.getJSONObject("language") : null,
						defaultLanguage, location);
				System.out.println("=========langStr:" + language);
				if (TextUtils.isEmpty(language)) {
					language = "en";
				}
				System.out.println("=========KunlunConf:"
						+ BeldelinConf.getConf());
				// a language set before init takes precedence
				if (!TextUtils.isEmpty(BeldelinConf.getParam("language"))) {
					System.out.println("=========beldelin setlang:"
							+ BeldelinConf.getParam("language"));
					language = BeldelinConf.getParam("language");
				}
				System.out.println("=========language:" + BeldelinConf.getConf());
				BeldelinConf.setParam("language", language);
			} else {
				for (String key : keys) {
					BeldelinConf.setParam(key,
							getDataFromJsson(null, defaultSetting, key));
				}
				// Without a product entry, a language that is already set is kept, and only a
				// missing one is filled in.
				if (TextUtils.isEmpty(BeldelinConf.getParam("language"))) {
					System.out.println("beldelin setlang:"
							+ BeldelinConf.getParam("language"));
					BeldelinConf.setParam("language",
							getDataFromJsson(null, defaultLanguage, location));
				}
			}
			String loginType = BeldelinUtil.getMetadata(activity,
					"Beldelin_loginType");
			// The manifest value, when present, overrides the login_interface sent by the server.
			if (!TextUtils.isEmpty(loginType)) {
				BeldelinConf.setParam("login_interface", loginType);
			}
			BeldelinUtil.savePrefs(activity, "beldelin_swift_init", "init",
					json.toString());
			BeldelinUtil.savePrefs(activity, "beldelin_swift_init", "version",
					json.getString("version"));
			initProductAreasInfo();
		} catch (Exception e) {
			System.out.println("beldelin:" + e.getMessage());
		}
	}

	public static void appPay(Context context, String itemCode, int itemNum) {
		if (!isLogin()) {
			BeldelinToastUtil.showMessage(context, "请登录账号");
			purchaseClose("用户未登录");
		} else
			BeldelinToastUtil.handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
	}

	/**
	 * Sends the request on a background thread and reports the result to the
	 * listener.
	 */
	public static void asyncRequest(final String requestUrl,
			final Bundle parameters, final String httpMethod,
			final RequestListener requestListener) {
		if (requestUrl.equals("")) {
			BeldelinUtil.logd(TAG, ":Async Request Error:request url is empty.");
			// With an empty URL the listener is called at once on the caller's thread. Otherwise
			// every callback runs on the new background thread, not on the UI thread.
			requestListener.onComplete("Error:requestUrl is empty.");
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						String afid = BeldelinConf.getParam("Beldelin_afid");
						// The caller's Bundle is filled in place with afid, mac and the SDK
						// version before sending. A null Bundle is sent without them.
						if (parameters != null) {
							parameters.putString("afid", afid);
							parameters.putString("mac",
									BeldelinConf.getParam("mac"));
							// This is the same value as _VERSION, and both have to change
							// together.
							parameters.putString("v", "3.602.0911");
						}
						String response = BeldelinUtil.openUrl(requestUrl,
								httpMethod, parameters, "");
						requestListener.onComplete(response);
					} catch (FileNotFoundException e) {
						BeldelinUtil.logd(TAG, ":onFileNotFoundException:"
								+ e.getMessage());
						requestListener.onFileNotFoundException(e);
					} catch (MalformedURLException e) {
						BeldelinUtil.logd(TAG, ":MalformedURLException:"
								+ e.getMessage());
						requestListener.onMalformedURLException(e);
					} catch (IOException e) {
						BeldelinToastUtil.hideProgressDialog();
						BeldelinUtil.logd(TAG, ":IOException:" + e.getMessage());
						requestListener.onIOException(e);
					} catch (Exception e) {
						BeldelinToastUtil.hideProgressDialog();
						requestListener.onComplete("Error:unKnown ERR."
								+ e.getMessage());
						BeldelinUtil.logd(TAG, ":Exception:" + e.getMessage());
					}
				}
			}.start();
		}
	}

	public static void amazonPurchase(final Context context,
			final String goodsId, final String goodsType) {
		userSelectAge(context, false, new DialogListener() {

			@Override
			public void onComplete(int code, String response) {
				// The age dialog's response becomes the third purchase argument. A non-numeric
				// response throws NumberFormatException, which lands in the catch below.
				if (code != 0) {
					purchaseClose("userSelectAge faild");
					return;
				}
				// The Amazon class is loaded by reflection, so the Amazon module can be absent.
				// Any failure is only logged, and no listener is told.
				try {
					Class<?> clazz = Class
							.forName("com.torlaria.platform.android.gamecenter.amazon.AmazonIAP");
					Method instance = clazz.getMethod("instance", Context.class);
					// instance is static, so the receiver passed to invoke is ignored.
					Object obj = instance.invoke(clazz, context);

					Method method = clazz.getDeclaredMethod("purchase",
							Context.class, String.class, int.class,
							String.class);
					method.invoke(obj, context, goodsId,
							Integer.valueOf(response), goodsType);
				} catch (Exception e) {
					Log.e(TAG, "amazonPurchase:" + e.getMessage() + ":", e);
				}
			}
		});
	}

	/**
	 * 用户支付宝支付。
	 * 
	 * @param context
	 * @param goodsid
	 * @param orderID
	 */

	public static void alipayPurchase(final Context context,
			final String goodsid, final String orderID) {
		try {
			if (hasAliPay()) {
				Class<?> clazz = Class
						.forName("com.beldelin.platform.android.alipay.AlipayIAP");
				Method method = clazz.getDeclaredMethod("purchase",
						Activity.class, String.class, String.class);
				// purchase is looked up with an Activity parameter, so a Context that is not an
				// Activity makes invoke throw, and the catch only logs it. newInstance also needs
				// an accessible no-argument constructor.
				method.invoke(clazz.newInstance(), context, goodsid, orderID);
			}
		} catch (Exception e) {
			Log.e(TAG, "alipayPurchase", e);
		}
	}
}
