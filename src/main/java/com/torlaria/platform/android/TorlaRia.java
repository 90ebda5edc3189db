package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.beldelin.sdk.R;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.android.common.RsaUtil;
import com.torlaria.platform.android.common.download.BeldelinDownloadManager;
import com.torlaria.platform.android.twitter.TwitterSdk;
import com.torlaria.platform.widget.BeldelinDialog;
import com.torlaria.platform.widget.ViewUtil;
import com.torlaria.platform.widget.usercenter.UserCenterUtil;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;
import com.torlaria.platform.widget.view.BeldelinBindDialog;
import com.torlaria.platform.widget.view.BeldelinDestoryDialog;
import com.torlaria.platform.widget.view.BeldelinLoginDialog4new;
import com.torlaria.platform.widget.view.BeldelinLoginDialog;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * the torlaRia sdk main
 * Static entry points of the SDK. The login listener and the activity are kept in static fields,
 * so each call that sets them replaces the value left by the previous call.
 */
public class TorlaRia {
	/**
	 * Callback interface for API requests (请求结果回调).
	 * Exactly one of these methods is expected for each request: the response body, or the
	 * exception that stopped it.
	 */
	public static interface RequestListener {
		/**
		 * asyncRequest also reports an empty URL and unexpected runtime errors through this
		 * method, as plain strings that begin with "Error:". An implementation that parses the
		 * response as JSON must therefore expect non-JSON input and handle the parse failure
		 * itself.
		 */
		void onComplete(String response);

		/**
		 * 网络异常
		 */
		void onIOException(IOException e);

		/**
		 * error
		 */
		void onFileNotFoundException(FileNotFoundException e);

		/**
		 * url错误
		 */
		void onMalformedURLException(MalformedURLException e);
	}

	/**
	 * getFacebookAuth installs an implementation of this interface in facebookLogoutListener. That
	 * implementation starts the Facebook login activity when onLogout is called and then clears
	 * the field, so it acts at most once per installation.
	 */
	public static interface LogoutListener {
		/**
		 * @param state
		 */
		void onLogout(Object state);
	}

	/**
	 * the dialog result listener
	 */
	public static interface DialogListener {
		/**
		 * @param code
		 *            Integer request state.
		 * @param response
		 *            String.
		 */
		public void onComplete(int code, String response);
	}

	/**
	 * the login result listener (回调登录结果).
	 * retcode 0 means success, and only then is the entity expected to be non-null.
	 */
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

	/**
	 * Stored by setPurchaseSuccessListener in BELDELIN_PURCHASE_SUCCESS_LISTENER. Each call
	 * replaces the previous listener, so only the most recent one is held at any time.
	 */
	public static interface PurchaseListener {
		/**
		 * @param code
		 *            Integer request state.
		 * @param response
		 *            String.
		 */
		public void onComplete(int code, String response);
	}

	/**
	 * prepareSingleChannelPurchase stores an instance in ORDER_TRACK_LISTENER. notifyOrderTrack
	 * calls it only when that field is non-null, passing its own two string arguments in the same
	 * order.
	 */
	public static interface OrderTrack {
		/**
		 * @param paymentChannel
		 * @param orderId
		 */
		public void onReceivedOrder(String paymentChannel, String orderId);
	}

	/**
	 * The purchase and prepareSingleChannelPurchase methods store this listener in
	 * BELDELIN_PURCHASE_DIALOG_LISTENER. purchaseClose reports the close code and the partner
	 * order id to it, except for the two special codes that reopen a payment flow.
	 */
	public static interface PurchaseDialogListener {
		/**
		 * @param code
		 * @param message
		 */
		public void onComplete(int code, String message);
	}

	private static final String TAG = "TorlaRia";

	/**
	 * Created by getUserCode on its first call and reused by every later call. Each task submitted
	 * to it fetches one user-code image.
	 */
	private static ExecutorService cachedThreadPool = null;

	/**
	 * Reflection handles for HttpDNSUtil. initReflection fills them once, and getHttpDnsIps and
	 * preLoadDomains share them. A null handle means the lookup failed, and both callers then
	 * return without calling into the DNS helper.
	 */
	private static Method getIpsMethod = null;
	private static Method preLoadDomainsMethod = null;
	private static Method getInstanceMethod = null;
	private static Class<?> httpDnsClazz = null;

	/**
	 * When true, getRequestParams, getServerList, initServer and sendRoleInfo add country_code and
	 * area to their requests. init changes it only when the manifest defines
	 * Beldelin.needSetProductArea, so without that key the value set by an earlier init, or the
	 * initial true, stays in force.
	 */
	private static boolean needSetProductArea = true;
	//是否重新上报服务器，初始化默认重连
	private static boolean UPDATE_LAST_SERVER = true;
	/**
	 * Loaded from the Beldelin.sendRoleInfo meta-data in init. sendRoleInfo returns before
	 * building its request while this is false, and getServerList sends the current value as the
	 * send_info parameter.
	 */
	private static boolean SEND_ROLE_INFO = false;
	// 当前是否处于登录状态
	public static boolean IS_LOGIN = true;
	/**
	 * Set by mobileUnbindSwitch and setUnbindSwitch. No method in this class reads this flag back.
	 */
	public static boolean UNBIND_MOBILE = false;
	public static boolean UNBIND_EMAIL = false;
	/**
	 * Holds the same text as the literal sent as the v parameter by asyncRequest, returned by
	 * getSDKVersion and printed by init. A version change has to update all four places.
	 */
	public static final String _VERSION = "3.602.0911";
	//存储metadata值
	static Bundle metaData = new Bundle();
	/**
	 * the current activity. This is set by getProductInfo and read by getOrder and getUname4pay.
	 * findAccountByDevice reads this static field rather than taking a context parameter.
	 */
	private static Activity context;

	/**
	 * The current user. setUser replaces it, and the bind and unbind callbacks change it in place
	 * before handing the same object back to setUser. Readers should take it through getUserEntity
	 * each time rather than keeping a copy, because a later login replaces the reference.
	 */
	static BeldelinEntity BELDELIN_USER_ENTITY = new BeldelinEntity();
	/**
	 * Listener of the most recent login flow. Handler cases 6 and 7, the bind dialogs, the login
	 * notice and the progress bar all complete through it, so a login entry point must set it
	 * before checkBindState runs.
	 */
	private static LoginListener loginListener = null;
	/**
	 * Set by purchase and prepareSingleChannelPurchase and read by purchaseClose. For retCode
	 * 88888, purchaseClose passes it back into purchase, so it survives the reopened payment
	 * dialog.
	 */
	static PurchaseDialogListener BELDELIN_PURCHASE_DIALOG_LISTENER = null;
	static OrderTrack ORDER_TRACK_LISTENER = null;
	static PurchaseListener BELDELIN_PURCHASE_SUCCESS_LISTENER = null;
	/**
	 * Public so that code outside this class can call and clear it. getFacebookAuth installs a
	 * one-shot instance that starts the login activity and then sets this field back to null.
	 */
	public static LogoutListener facebookLogoutListener = null;

	/**
	 * Assigned in getProductInfo. The purchase paths call BeldelinOrderListUtil.getInstance
	 * directly instead of reading this field.
	 */
	static BeldelinOrderListUtil orderListUtil = null;
	/**
	 * When true, the wrappers built by getLoginListener and getRegistListener skip doSuccessLogin
	 * after a successful login. init resets it to false.
	 */
	static boolean LOGIN_DIALOG_SHOWING = false;
	/**
	 * Maps an area key to its nodecode. initProductAreasInfo fills it from product_area_info and
	 * never removes entries, and setProductArea only accepts keys present here.
	 */
	private static Bundle productAreas = new Bundle();
	/**
	 * Limits initPhoneRules to one retry per init. getProductInfo resets it to 0, and the first
	 * failure raises it to 1 before retrying with isHttpDNS false.
	 */
	private static int tryTime = 0;
	/**
	 * Last user-code bitmap. getUserCode recycles it before fetching a new one, so a bitmap handed
	 * to an earlier listener becomes unusable once getUserCode is called again.
	 */
	private static Bitmap USER_CODE_BMP = null;
	/**
	 * Main-looper handler that turns what-codes into UI steps. 1 opens the account bind dialog, 2
	 * the real-name step, 3 phone bind, 4 email bind, 5 the conversion page with msg.obj as the
	 * isSelect flag, 6 and 7 final success, 8 the login notice. Because it runs on the main
	 * looper, checkBindState can be called from network threads and dialogs are still created on
	 * the UI thread.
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
				// msg.obj is sent as the string "true" or "false". String.valueOf turns a null obj
				// into "null", and Boolean.parseBoolean reads that as false.
				showGaBindDialog(Boolean.parseBoolean(String.valueOf(msg.obj)));
				break;
			case 6:
				System.out.println("显示转化页面");
				// last_login_type is written by the login paths in this class, with values such as
				// "fb", "kl", "auto", "huawei" and "" (cleared after a failure). Here it is only
				// compared with "gg".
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
							// of the first successful login. logout and login4type6 remove it, and
							// the next success writes it again.
							if (TextUtils.isEmpty(BeldelinUtil.readPrefs(context,
									"beldelin_login_time", "first_login"))) { // 在xml中无第一次登录记录
								BeldelinUtil.savePrefs(context,
										"beldelin_login_time", "first_login", ""
												+ System.currentTimeMillis());
							}
							// Reports success with the shared entity. loginListener must already
							// have been set by a login entry point, because this call does not
							// check it for null.
							loginListener.onComplete(
									0, "登录成功",
									getUserEntity());
						} else
							showLoginProgressBar();
					} else {
						showLoginProgressBar();
					}

				} else {
					// Same first-login stamp as above. It is written before the caller is
					// notified, so a listener that reads first_login already sees the value.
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
				// Success path that first hides a progress dialog shown by the login request.
				// After that it stamps first_login and reports success exactly like case 6 without
				// the loading bar.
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
				// checkBindState sends this code when user_status is "8" or "9". The notice dialog
				// that opens retries login with notdelconfirm set to 1 when confirmed, and reports
				// -1001 when cancelled.
				showLoginNotice();
				break;
			}
		}
	};

	/**
	 * Tracking action that asyncRequest2 reads from the proxy activity's prefs. Action "0" or "4"
	 * together with a location containing "sgp" turns on the racing request mode.
	 */
	private static String action = "";

	/**
	 * Shared by asyncRequest2's timeout Runnable and its wrapping listener. It holds the last
	 * failing reply, or the timeout JSON built when nothing arrived. Each asyncRequest2 call
	 * resets it to "", so two calls at the same time overwrite each other's value.
	 */
	static String errResponse = "";
	/**
	 * Sent as 0 or 1 in every getRequestParams bundle. checkBindState resets it to 0, and
	 * confirming the login notice sets it to 1 just before login runs again.
	 */
	private static int notdelconfirm = 0;
	/**
	 * Gate for the bind branch of checkBindState. It is cleared after isbind "1" or "5" so that
	 * page is shown once per init, and init sets it back to true.
	 */
	private static boolean isShowConversGA = true;

	public static void BeldelinAppBind(final Activity activity,
			final LoginListener listener) {
		// Runs on the UI thread because it creates a dialog. When getUserId is empty (no uid, or
		// IS_LOGIN false) a login-failed toast is shown instead of the dialog.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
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
		// Logs out of the Facebook and Google SDK sessions first, so the dialog's third-party
		// buttons start without a cached account. Both calls do nothing when the matching SDK is
		// absent.
		facebookLogout(activity);
		googlePlusLogout(activity);
		// These statics are what checkBindState and the handler use later. A second login call
		// before the first one finishes redirects the first flow's result to the second listener.
		context = activity;
		loginListener = listener;
		// on success the bind state is checked before the caller is notified
		final LoginListener loginResultListener = new LoginListener() {
			@Override
			public void onComplete(int code, String response,
					BeldelinEntity beldelinUserEntity) {
				// Success is not forwarded directly. checkBindState decides which follow-up dialog
				// to show, and the caller hears 0 only when handler case 6 or 7 runs. Failures
				// reach the caller at once with a null entity.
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
			// Shows the toast on the UI thread and returns without touching context or
			// loginListener. login_sort is one of the keys that analyticParameter copies from the
			// init configuration.
			activity.runOnUiThread(() -> Toast.makeText(activity,
					"Initializing, please wait...", Toast.LENGTH_SHORT).show());
			return;
		}
		// After the readiness check the flow matches BeldelinAppLogin. The only difference is that
		// the new-style dialog is always used, with setReLogin applied before show.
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
			// Example: {"private_switch":{"default":"0","4800":{"US":"1"}}} with pid 4800 and
			// device location US yields "1". With location JP, getString throws, and the catch
			// below returns "1". An empty default value becomes "1" as well.
			JSONObject switchConfig = BeldelinUtil.parseJson(response)
					.getJSONObject("private_switch");
			String privacySwitch = switchConfig.getString("default");
			if (privacySwitch.isEmpty()) {
				privacySwitch = "1";
			}
			// The pid comes from the manifest meta-data, not from BeldelinConf, so setProductId
			// does not change this lookup. A missing meta-data key turns into the string "null",
			// which normally matches no entry.
			String productId = String.valueOf(metaData.get("Beldelin.productId"));
			BeldelinUtil.logd(TAG, "pid = " + productId);
			if (switchConfig.has(productId)) {
				JSONObject productConfig = switchConfig.getJSONObject(productId);
				BeldelinUtil.logd(TAG, "pConfig = " + productConfig);
				// The key is the upper-case country code from getSystemLocation. It has to match
				// the casing used in the per-product map.
				String systemLocation = getSystemLocation(context);
				BeldelinUtil.logd(TAG, "location = " + systemLocation);
				String productSwitch = productConfig.getString(systemLocation);
				BeldelinUtil.logd(TAG, "p_privacySwitch = " + productSwitch);
				// An empty per-location value keeps the default switch. A non-empty one replaces
				// it, whatever the default was.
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
		try {
			// Expected layout: product_struct maps pid to {country: location}, location_struct
			// maps location to httpHead, product_setting holds settings per pid (optionally nested
			// per location), and version is a numeric string. A missing required object throws and
			// ends the whole parse in the catch at the end.
			JSONObject json = BeldelinUtil.parseJson(response);
			String productId = getProductId();
			JSONObject productStruct = json.getJSONObject("product_struct");
			JSONObject defaultProduct = productStruct.getJSONObject("default");
			// A pid missing from product_struct falls back to its default block, and a country
			// missing inside that block falls back to the default key. Example:
			// {"default":{"default":"us"},"4800":{"TW":"tw","default":"sgp"}} gives "tw" for pid
			// 4800 in TW, "sgp" for 4800 elsewhere, and "us" for any other pid.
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
			// pt-us is kept when location_struct has no entry for the chosen location. An empty
			// value in the struct also leaves the previous httpHead in place.
			String httpHead = "pt-us";
			if (locationStruct.has(location)) {
				httpHead = locationStruct.getString(location);
			}
			if (!TextUtils.isEmpty(httpHead)) {
				BeldelinConf.setParam("httpHead", httpHead);
			}
			// The whole location_struct is kept so setProductNode can change httpHead later
			// without the init reply. The key spelling "lacotionInfo" must match the one
			// setProductNode reads.
			BeldelinConf.setParam("lacotionInfo", locationStruct.toString());
			// product_area_struct is optional, but once it is present it must contain the pid with
			// a default key. Otherwise getJSONObject or getString throws, and the catch skips
			// every later step, including the prefs save.
			if (json.has("product_area_struct")) {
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
			// Setting names copied into BeldelinConf. A name that appears twice in the list is
			// simply written twice with the same value.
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
			// When product_setting lists the pid, values come from the pid block (or its location
			// block) and fall back per key. Otherwise every key comes from the default block.
			if (productSetting.has(productId)) {
				System.out.println("beldelin:start");
				JSONObject setting = productSetting.getJSONObject(productId);
				// product_area_info is stored as JSON text. initProductAreasInfo, called at the
				// end of this method, parses it into productAreas.
				if (setting.has("product_area_info")) {
					BeldelinConf.setParam("product_area_info", setting
							.getJSONObject("product_area_info").toString());
				}
				// With a location block present, setting becomes that block and the pid block
				// becomes the fallback in place of default. Example: pid block
				// {"sms_login":"1","tw":{"sms_login":"0"}} with location tw gives sms_login "0". A
				// key missing from both blocks becomes "", because the global default is no longer
				// consulted.
				if (setting.has(location)) {
					setting = setting.getJSONObject(location);
					defaultSetting = productSetting.getJSONObject(productId);
				}
				for (String key : keys) {
					BeldelinConf.setParam(key,
							getDataFromJsson(setting, defaultSetting, key));
				}
				System.out.println("=========setting:" + setting);
				// The language is picked by location from the setting's language map, falling back
				// to the default language map. getDataFromJsson keeps only the part before the
				// first "|", and "en" is used when both maps give nothing.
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
				// No entry for the pid: every key comes from the default block. The language is
				// filled only when none was set earlier, for example by setLang.
				for (String key : keys) {
					BeldelinConf.setParam(key,
							getDataFromJsson(null, defaultSetting, key));
				}
				if (TextUtils.isEmpty(BeldelinConf.getParam("language"))) {
					System.out.println("beldelin setlang:"
							+ BeldelinConf.getParam("language"));
					BeldelinConf.setParam("language",
							getDataFromJsson(null, defaultLanguage, location));
				}
			}
			BeldelinConf.setParam("lang", BeldelinConf.getParam("language")); // the URL builders list "lang"
			// A Beldelin_loginType manifest value overrides the login_interface from the server,
			// so a game can force a login style such as "6".
			String loginType = BeldelinUtil.getMetadata(activity,
					"Beldelin_loginType");
			if (!TextUtils.isEmpty(loginType)) {
				BeldelinConf.setParam("login_interface", loginType);
			}
			// The raw reply and its version are cached so that getProductInfo can apply them at
			// the next launch before the network answers, and updateProductInfo can compare
			// versions.
			BeldelinUtil.savePrefs(activity, "beldelin_swift_init", "init",
					json.toString());
			BeldelinUtil.savePrefs(activity, "beldelin_swift_init", "version",
					json.getString("version"));
			// Must run after product_area_info has been stored above, because initProductAreasInfo
			// parses that parameter.
			initProductAreasInfo();
		} catch (Exception e) {
			// A missing key ends the parse here with only a console line. Parameters written
			// before the failure stay set, and neither the cache nor productAreas is updated.
			System.out.println("beldelin:" + e.getMessage());
		}
	}

	public static void appPay(Context context, String itemCode, int itemNum) {
		// When there is no user entity, token or IS_LOGIN, a toast is shown and purchaseClose
		// reports code 0 to the stored purchase dialog listener.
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
		// An empty URL is answered on the caller's own thread with a plain error string. The
		// request is never started in that case.
		if (requestUrl.equals("")) {
			BeldelinUtil.logd(TAG, ":Async Request Error:request url is empty.");
			requestListener.onComplete("Error:requestUrl is empty.");
		} else {
			// Each call starts a new thread, so every listener callback runs off the main thread.
			// Callers that touch views must post to the UI themselves, as the dialog paths do
			// through runOnUiThread.
			new Thread() {
				@Override
				public void run() {
					try {
						String afid = BeldelinConf.getParam("Beldelin_afid");
						// The caller's Bundle is changed in place: afid, mac and the SDK version
						// are added. A null Bundle sends none of these values.
						if (parameters != null) {
							parameters.putString("afid", afid);
							parameters.putString("mac",
									BeldelinConf.getParam("mac"));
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
						// Other failures hide the shared progress dialog and become an
						// "Error:unKnown ERR." string delivered through onComplete. Handlers then
						// fail their JSON parse and take their own error path.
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
		// The purchase starts only after userSelectAge reports code 0. The response string is the
		// chosen age, "18" when no age configuration exists or "0" when the dialog is disabled,
		// and it is passed as the int argument.
		userSelectAge(context, false, new DialogListener() {

			@Override
			public void onComplete(int code, String response) {
				if (code != 0) {
					purchaseClose("userSelectAge faild");
					return;
				}
				try {
					// AmazonIAP is loaded by name so the SDK runs without that module. A missing
					// class or method is only logged, and no purchase listener is told.
					Class<?> clazz = Class
							.forName("com.torlaria.platform.android.gamecenter.amazon.AmazonIAP");
					Method instance = clazz.getMethod("instance", Context.class);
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
			// Runs only when hasAliPay finds both required classes. A new AlipayIAP is created for
			// each call, and the context must be an Activity because the reflected method expects
			// one.
			if (hasAliPay()) {
				Class<?> clazz = Class
						.forName("com.beldelin.platform.android.alipay.AlipayIAP");
				Method method = clazz.getDeclaredMethod("purchase",
						Activity.class, String.class, String.class);
				method.invoke(clazz.newInstance(), context, goodsid, orderID);
			}
		} catch (Exception e) {
			Log.e(TAG, "alipayPurchase", e);
		}
	}

	// 封装异步请求,带超时回调,并可开启竞速请求
	public static void asyncRequest2(final String mUrl, Bundle parameters, final String method,
										final RequestListener mListener) {
		// While the proxy runs, the tracking action is re-read from its activity's prefs.
		// Otherwise the action from the previous call is reused.
		if (BeldelinProxy.getInstance().isRunning()) {// 此時不为null
			action = BeldelinUtil.readPrefs(BeldelinProxy.getInstance().activityWeakRef.get()
					, "beldelinTrack", "action");
		}
		// Millisecond timestamp sent as the tag parameter, so both racing requests carry the same
		// identifier.
		final String tag = String.valueOf(System.currentTimeMillis());
		// 这个地方在前面初始化为空
		errResponse = "";
		// Runs after 60 s unless a delivering callback removes it. With no failing reply recorded
		// it builds {"retcode":-100,"retmsg":"Err:connet timeout."}. Otherwise it hands the caller
		// the last failing reply stored in errResponse.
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

		// One wrapper is shared by both racing requests. Its methods are synchronized because two
		// threads may call back at the same time, and times counts failures so that in racing mode
		// the caller hears a failure only after two of them.
		final RequestListener listener = new RequestListener() {

			int times = 0;
			boolean isOk = true;// 保证成功结果只回调一次

			@Override
			public synchronized void onComplete(String response) {
				try {
					JSONObject jo = BeldelinUtil.parseJson(response);
					int retCode = jo.getInt("retcode");
					// retcode 0 and 100 both count as success. Example in racing mode: the first
					// reply with retcode 0 reaches the caller and cancels the timeout, and a later
					// success is dropped because isOk is already false.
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
							// In racing mode the failure is delivered on the second failure only.
							// Example: reply A has retcode 5 (times 1, nothing sent), reply B has
							// retcode 5 (times 2, B is sent). If A fails and B succeeds, the
							// caller receives B as a success.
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

			// Exceptions use the same counter as failed replies, so one error reply plus one
			// exception also reaches two and is delivered in racing mode.
			@Override
			public synchronized void onFileNotFoundException(FileNotFoundException e) {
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
			public synchronized void onIOException(IOException e) {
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
			public synchronized void onMalformedURLException(MalformedURLException e) {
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


		// Example: action "4" with location "sgp-..." races; action "4" with location "us", or
		// action "1" anywhere, does not. getLocation must be non-null here, because contains is
		// called on its result.
		BeldelinUtil.logd("TorlaRia", "是否开启竞速action：" + action + " location：" + getLocation());

		// Racing sends the "b" endpoint produced by getRequestUrl to the main host and to the host
		// with -sdk-api replaced by -sdk-api-2.
		if (isFast) {// 开启加速请求
			BeldelinUtil.logd("TorlaRia", "开启竞速请求：");
			// parameters must be non-null on the racing path, because tag is put into it directly.
			parameters.putString("tag", tag);
			String newUrl = getRequestUrl(mUrl);
			// The copy is taken before either thread runs, so each request adds its own afid, mac
			// and v to its own Bundle.
			Bundle parameters2 = new Bundle(parameters);
			asyncRequest(newUrl, parameters, method, listener);
			asyncRequest(newUrl.replace("-sdk-api","-sdk-api-2"), parameters2, method, listener);
		} else {
			asyncRequest(mUrl, parameters, method, listener);
		}
	}
	/**
	 * 自动登录,这里面使用到了autoregist
	 */
	public static void autoLogin(Activity mActivity, Bundle hashcallback, final LoginListener mListener) {
		// Stores the activity in the static context used later by saveUserInfo and by the handler
		// steps.
		context = mActivity;
		String uname = BeldelinUtil.readPrefs(mActivity, "beldelin_swift_account", "uname");
		String password = BeldelinUtil.readPrefs(context, "beldelin_swift_account", "password");

		// Without saved guest credentials the flow falls through to autoRegist, which creates a
		// guest account. saveUserInfo later stores auto_name as uname and user_password as
		// password, so the next call takes the autoLogin branch.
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
			// interfaceStyle is forwarded only for login_interface "6", which login4type6 uses
			// with the value "1".
			if (hashcallback.containsKey("interfaceStyle") && "6".equals(BeldelinConf.getParam("login_interface"))) {
				params.putString("interfaceStyle", hashcallback.getString("interfaceStyle"));
			}
		}

		BeldelinToastUtil.showProgressDialog(context, "", "");
		// Start time for the latency sample sent by reportTime after a successful reply.
		final long start = System.currentTimeMillis();
		// Goes through asyncRequest2, so the 60 s timeout and racing apply. With racing, the
		// autologin URL is rewritten to its "b" variant.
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
					// On success the access token is stored before the entity is built.
					// saveUserInfo then records the bind flags, runs doSuccessLogin and saves
					// credentials. last_login_type "auto" lets login4type6 repeat this path next
					// time.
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
						// Reports the elapsed milliseconds against the domain from the reply, or
						// the autologin URL when the reply has no domain.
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
					// -102 marks a reply that could not be parsed, or a required data field that
					// was missing.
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
		// The cast requires an Activity, because the static context field is declared as one.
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

		// Uses asyncRequest2 like autoLogin, so the timeout and racing also apply. On racing the
		// URL becomes its "autoregistb" variant.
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
					// Success handling matches autoLogin without the latency report. The guest
					// credentials returned here are saved by saveUserInfo for the next autoLogin.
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
	/**
	 * BluePay充值,通过反射调用BluePayIAP
	 */
	public static void bluePayPurchase(Activity mContext, String count, String userName, String userId,
										String orderId, String money, String callbackUrl) {
		// All arguments pass to BluePayIAP.purchase unchanged. A missing module or method is only
		// logged.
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
		// Cleared so that later request bundles no longer carry the confirmation set by the login
		// notice.
		notdelconfirm = 0;

		// Flag values meaning a step is still required. Any other value, including an unset one,
		// lets the check move on to the next step.
		List<String> list = Arrays.asList("1", "2", "5", "6");

		String loginType = BeldelinConf.getParam("login_interface");
		BeldelinUtil.logd("TorlaRia", "isbind:" + BeldelinConf.getParam("isbind") + " loginType:" + loginType);
		BeldelinUtil.traceLog("检查绑定类型:" + list.contains(BeldelinConf.getParam("isbind")) + " | isShowConversGA:" + isShowConversGA);
		// Steps are tried in fixed priority: account bind (isbind), real name, phone, email,
		// is_account_bind, then the user_status notice. Each dialog's success clears its flag and
		// calls back here. Example: isbind "0", is_need_credit "1", is_bind_mobile "2" runs real
		// name first, which sets is_need_credit to "9", then opens the phone dialog.
		if (list.contains(BeldelinConf.getParam("isbind")) && isShowConversGA) {
			// isbind "1" or "5" closes this branch for later calls. The conversion page's success
			// clears only is_account_bind, so without this gate the same page would come back.
			if (BeldelinConf.getParam("isbind").equals("1") || BeldelinConf.getParam("isbind").equals("5")) {
				isShowConversGA = false;
			}
			// login_interface "6" or "2" opens the conversion page (what 5 with isSelect false).
			// Other styles open the regular bind dialog (what 1).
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
	/**
	 * Developer check run 500 ms after init. It toasts debug mode, a missing BeldelinActivity
	 * manifest entry and, when hasGooglePlus is true, missing Google meta-data.
	 * Beldelin.notShowConfigNotice set to true skips every check.
	 */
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
			// An empty query result means the manifest does not declare BeldelinActivity, and the
			// toast shows the declaration to add.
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

		// A matching uid turns IS_LOGIN back on. A different uid leaves the flag unchanged, and
		// the method still returns true.
		if (uid.equals(BeldelinConf.getParam("uid"))) {
			IS_LOGIN = true;
		}
		return true;
	}
    /**
     * Callback interface for download state changes.
     *
     */
    public interface DownloadListener {
        /**
         * downloadApk passes this listener to BeldelinDownloadManager.init, which reports download
         * state changes through it.
         */
        public void onChangeStat(int code, String stat);

    }
    static void doSuccessLogin(Context aContext, boolean isReg){
        BeldelinUtil.logd("TorlaRia","push init");
        // Uses the proxy's activity when the proxy runs, so the context argument is replaced in
        // that case. The activity reference may be null if it has been collected.
        if (BeldelinProxy.getInstance().isRunning()) {
            aContext = BeldelinProxy.getInstance().activityWeakRef.get();
        }
        // Order of steps: user init, then the login or reg tracking event with 0, then resuming
        // unfinished purchases. saveUserInfo and the getLoginListener wrappers call this after
        // each successful login.
        BeldelinUser.getInstance().init(aContext);

        String accountInfo = "login";
        if (isReg) {
            accountInfo = "reg";
        }
        BeldelinSdkTracker.userLogin(aContext,accountInfo, 0);

        BeldelinOrderListUtil.getInstance(aContext).doUnFinishedPurchase();
    }
    public static void downloadApk(final Context context,final  String fileName,String downloadUrl, final boolean canCancel,final DownloadListener downloadListener){
        final String applicationName = BeldelinUtil.getApplicationName(context);
        final String packgeName = context.getPackageName();
        // context must be an Activity because of the cast below. The download starts on the UI
        // thread.
        final int versionCode = BeldelinUtil.getApplicationVersionCode(context)+1;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeldelinDownloadManager.getInstance().init(canCancel,false,false,downloadListener).start(context, "" + downloadUrl, applicationName, "", fileName, "");
            }
        });
    }
    public static void conversGaAcount(final Bundle extra, final LoginListener listener) {
        // Uses the static context and the current entity's uname, so a login must have run first.
        final Bundle params = getRequestParams(context);
        params.putString("user_name", getUserEntity().getUname());
        // Only keys present in extra are forwarded. The new password is sent as an MD5 hash.
        if (extra.containsKey("new_user_name")) {
            params.putString("new_user_name", extra.getString("new_user_name"));
        }
        if (extra.containsKey("new_password")) {
            params.putString("new_password",
                    BeldelinUtil.md5(extra.getString("new_password")));
        }
        params.putString("gatoken", getAccessToken());
        if (extra.containsKey("sex")) {
            params.putString("sex", extra.getString("sex"));
        }
        if (extra.containsKey("birthday")) {
            params.putString("birthday", extra.getString("birthday"));
        }
        if (extra.containsKey("selectcountrycode")) {
            params.putString("selectcountrycode",
                    extra.getString("selectcountrycode"));
        }
        if (extra.containsKey("answer")) {
            params.putString("answer", extra.getString("answer"));
        }
        if (extra.containsKey("mobile")) {
            params.putString("mobile", extra.getString("mobile"));
        }
        if (extra.containsKey("email")) {
            params.putString("email", extra.getString("email"));
        }
        if (extra.containsKey("question")) {
            params.putString("question", extra.getString("question"));
        }
        if (extra.containsKey("nick_name")) {
            params.putString("nick_name", extra.getString("nick_name"));
        }

        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(BeldelinConf.getConf().conversGaAmount().s(), params, "POST",
                new TorlaRia.RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        BeldelinUtil.logd("TorlaRia", "findPsw:" + response);
                        BeldelinToastUtil.hideProgressDialog();
                        try {
                            JSONObject jsonObjectRoot = BeldelinUtil.parseJson(response);

                            // retcode is read as an int, turned into a string and parsed back. A
                            // non-integer retcode throws into the catch and is reported as -1.
                            String retcode = jsonObjectRoot.getInt("retcode")
                                    + "";
                            String retmsg = jsonObjectRoot.getString("retmsg");
                            // A reply that contains data counts as converted whatever its retcode.
                            // Without data, the retcode passes through with a null entity.
                            if (jsonObjectRoot.has("data")) {
                                JSONObject data = jsonObjectRoot
                                        .getJSONObject("data");
                                BeldelinConf.setParam("isbind",
                                        String.valueOf(data.get("isbind")));
                                BeldelinConf.setParam("uid",
                                        data.getString("user_id"));

                                // The shared entity is updated in place and tagged "beldelin".
                                // last_login_type becomes "kl", so the next login4type6 call uses
                                // officalLogin.
                                BeldelinEntity klEntity = TorlaRia
                                        .getUserEntity();
                                klEntity.setNickName(data
                                        .getString("nick_name"));
                                klEntity.setUname(data.getString("user_name"));
                                klEntity.setUserId(data.getString("user_id"));
                                klEntity.setIndulge(data.getString("indulge"));
                                klEntity.setOfficialName(data.getString("official_name"));
                                if (data.has("auto_name")) {
                                    klEntity.setAutoName(data.getString("auto_name"));
                                }
                                if (data.has("bindmark")) {
                                    BeldelinConf.setParam("bindmark",
                                            data.getString("bindmark"));
                                }
                                if (data.has("access_token")) {
                                    BeldelinConf.setParam("accessToken",
                                            data.getString("access_token"));
                                }
                                klEntity.setLoginType("beldelin");
                                TorlaRia.setUser(klEntity);

                                // 保存密码
                                BeldelinUtil.savePrefs(TorlaRia.context,
                                        "offical_login", "username",
                                        extra.getString("new_user_name")); // 用户名
                                // The plain password is saved. officalLogin hashes it again when
                                // login4type6 replays it, so the sent hash matches the one used
                                // here. Bundle.getString returns null for a missing key, and that
                                // null is what gets saved.
                                BeldelinUtil.savePrefs(TorlaRia.context,
                                        "offical_login", "psd",
                                        extra.getString("new_password")); // 密码

                                // 保存本次登录方式
                                BeldelinUtil.savePrefs(TorlaRia.context,
                                        "loginCofig", "last_login_type", "kl"); // 登录方式

                                listener.onComplete(Integer.parseInt(retcode),
                                        retmsg, klEntity);

                            } else {
                                listener.onComplete(Integer.parseInt(retcode),
                                        retmsg, null);
                            }
                        } catch (Exception e) {
                            listener.onComplete(-1, "network error.", null);
                        }
                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        listener.onComplete(-1, "network error.", null);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        listener.onComplete(-1, "network error.", null);
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        listener.onComplete(-1, "network error.", null);
                    }
                });

    }
    public static void destroyAccount(final Context context,
                                      Bundle extra,final DialogListener listener) {
        // The current uid, token and uname are sent. userpass is read from extra unconditionally
        // and hashed.
        final Bundle params = getRequestParams(context);
        params.putString("uid", getUserId());
        params.putString("token", getAccessToken());
        params.putString("user_name", getUname());
        params.putString("userpass", BeldelinUtil.md5(extra.getString("userpass")));
        if (extra.containsKey("usercode")) {
            params.putString("usercode", extra.getString("usercode"));
        }
        if (extra.containsKey("mobilecode")) {
            params.putString("mobilecode", extra.getString("mobilecode"));
        }
        if (extra.containsKey("emailcode")) {
            params.putString("emailcode", extra.getString("emailcode"));
        }

        // Runs on its own thread, so the listener is called from that thread.
        new Thread() {
            public void run() {
                try {
                    String response = BeldelinUtil.openUrl(
                            BeldelinConf.getConf().destroyAccountUrl().s("location,lang,pid"),
                            "POST", params, "");
                    // Any network, parse or field error collapses into -1 with "network errors".
                    JSONObject jsonObjectRoot = new JSONObject(response);
                    String retcode = jsonObjectRoot.getInt("retcode") + "";
                    String retmsg = jsonObjectRoot.getString("retmsg");
                    listener.onComplete(Integer.parseInt(retcode),retmsg);

                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", e.getMessage());
                    listener.onComplete(-1, "network errors");
                }
            }
        }.start();
    }
    public static void emailBind(Context context, Bundle extra,
                                 final LoginListener listener) {
        // Shortcut for the login-flow endpoint, with fromUserCenter false.
        emailBind(context, extra,false,listener);
    }
    public static void emailBind(Context context, Bundle extra,boolean fromUserCenter,
                                 final LoginListener listener) {
        // Binds an email using a code sent by getEmailCode. fromUserCenter picks the user-center
        // endpoint, and in that mode only the token and the email-bound flag change.
        final Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("email", extra.getString("email"));
        params.putString("code", extra.getString("code"));
        // 参数是否弹开提示框的控制字段
        params.putString("bindconfirm", extra.getString("bindconfirm"));
        // Style 6 also sends the token as gatoken with interfaceStyle 3. Both styles send
        // accesstoken.
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
            params.putString("accesstoken", getAccessToken());
        } else {
            params.putString("accesstoken", getAccessToken());
        }
        BeldelinToastUtil.showProgressDialog(context, "", "");
        BeldelinConf conf=BeldelinConf.getConf();
        TorlaRia.asyncRequest(fromUserCenter? conf.userCenterEmailBindUrl().s():conf.emailBindCodeUrl().s(),
                params, "POST", new TorlaRia.RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        BeldelinUtil.logd("TorlaRia", "emailBind:" + response);

                        BeldelinToastUtil.hideProgressDialog();
                        try {
                            JSONObject jsonObjectRoot = BeldelinUtil
                                    .parseJson(response);

                            int retcode = jsonObjectRoot.getInt("retcode");
                            String retmsg = String.valueOf(jsonObjectRoot
                                    .get("retmsg"));

                            if (retcode == 0) {
                                JSONObject data = jsonObjectRoot
                                        .getJSONObject("data");
                                // bind_status "1" means bound. Other values are only stored on the
                                // entity through setBindConfirm, for the dialog to ask for
                                // confirmation.
                                String bindstatus = String.valueOf(data
                                        .get("bind_status"));

                                BeldelinEntity klEntity = TorlaRia
                                        .getUserEntity();
                                klEntity.setBindConfirm(bindstatus);

                                // Outside the user center, a bound result copies the reply's
                                // user_id and isbind into BeldelinConf and the identity fields
                                // into the entity. The server's user_id may differ from the
                                // previous uid.
                                if ("1".equals(bindstatus) && !fromUserCenter) {
                                    BeldelinConf.setParam("isbind",
                                            String.valueOf(data.get("isbind")));
                                    BeldelinConf.setParam("uid",
                                            data.getString("user_id"));
                                    klEntity.setUserId(data
                                            .getString("user_id"));
                                    klEntity.setAutoName(data
                                            .getString("auto_name"));

                                    if (data.has("is_bind_mobile")) {
                                        klEntity.setIsBindMobile(data.optInt(
                                                "is_bind_mobile", 0));
                                    }

                                    if (data.has("is_bind_email")) {
                                        klEntity.setIsBindEmail(data.optInt(
                                                "is_bind_email", 0));
                                    }

                                    if (data.has("official_name")) {
                                        klEntity.setOfficialName(data.optString(
                                                "official_name", ""));
                                    }

                                    if (data.has("google_username")) {
                                        klEntity.setGgUserName(data.optString(
                                                "google_username", ""));
                                    }

                                    if (data.has("twitter_username")) {
                                        klEntity.setTwUserName(data.optString(
                                                "twitter_username", ""));
                                    }
                                    if (data.has("facebook_username")) {
                                        klEntity.setFbUserName(data.optString(
                                                "facebook_username", ""));
                                    }

                                    if (data.has("mobile")) {
                                        klEntity.setMobile(String.valueOf(data.optString("mobile", "")));
                                    }
                                    if (data.has("email")) {
                                        klEntity.setEmail(String.valueOf(data.optString("email", "")));
                                    }

                                    if (data.has("bindmark")) {
                                        BeldelinConf.setParam("bindmark",
                                                data.getString("bindmark"));
                                    }
                                }

                                // A new token in the reply replaces the old one whatever the bind
                                // status, so later requests use it.
                                if (data.has("access_token")) {
                                    BeldelinConf.setParam("accessToken",
                                            data.getString("access_token"));
                                }

                                TorlaRia.setUser(klEntity);
                                // 9 is the value getEmailBindState treats as bound.
                                if (fromUserCenter) TorlaRia.getUserEntity().setIsBindEmail(9);

                                listener.onComplete(retcode, retmsg, klEntity);
                            } else {
                                listener.onComplete(retcode, retmsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinUtil.logd("TorlaRia",
                                    "EMAIL_BIND:" + e.getMessage());
                            listener.onComplete(-1, SwiftLang.getInstance()
                                    .networkError(), null);
                        }

                    }

                    // Network failures report -1 with the localized network error, and only when a
                    // listener was given.
                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        if (listener != null) {
                            listener.onComplete(-1, SwiftLang.getInstance()
                                    .networkError(), null);
                        }
                    }

                    @Override
                    public void onIOException(IOException e) {
                        if (listener != null) {
                            listener.onComplete(-1, SwiftLang.getInstance()
                                    .networkError(), null);
                        }
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        if (listener != null) {
                            listener.onComplete(-1, SwiftLang.getInstance()
                                    .networkError(), null);
                        }
                    }
                });
    }
    public static void emailLogin(final Context context, final Bundle extra,
                                  final LoginListener listener) {
        // Logs in with an email code. Because auto_name is sent, the server can link the email to
        // the current guest account.
        final Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("email", extra.getString("email"));
        params.putString("code", extra.getString("code"));
        params.putString("confirm_status", extra.getString("confirm_status"));
        // 邮箱登录行为埋点
        BeldelinTrackingUtills.getInstance(context).reportAction(
                "emailLogin", extra.getString("email"), "", null);
        // Tags derived from "emailLogin" label the success and failure tracking events below.
        final String successTag = BeldelinTrackingUtills.getInstance(context)
                .getSuccessTag("emailLogin");
        final String errTag = BeldelinTrackingUtills.getInstance(context)
                .getErrTag("emailLogin");

        // interfaceStyle is forwarded only for style 6.
        if (extra != null && extra.containsKey("interfaceStyle")) {
            if ("6".equals(BeldelinConf.getParam("login_interface"))) {
                params.putString("interfaceStyle",
                        extra.getString("interfaceStyle"));
            }
        }
        TorlaRia.asyncRequest(BeldelinConf.getConf().emailLoginUrl().s(), params,
                "POST", new TorlaRia.RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        try {
                            JSONObject jsonObjectRoot = BeldelinUtil
                                    .parseJson(response);
                            int retcode = jsonObjectRoot.getInt("retcode");
                            String retmsg = String.valueOf(jsonObjectRoot
                                    .get("retmsg"));

                            if (retcode == 0) {
                                JSONObject data = jsonObjectRoot
                                        .getJSONObject("data");

                                if (data.has("access_token")) {
                                    BeldelinUtil.logd("TorlaRia", "设置accessToken");
                                    BeldelinConf.setParam("accessToken",
                                            data.getString("access_token"));
                                }

                                // Stores the bind flags and ids, runs doSuccessLogin and saves
                                // credentials. A missing required field throws into the catch,
                                // which reports -1.
                                TorlaRia.saveUserInfo(data);

                                // 已绑定且需要确认时，绑定框在绑定后关闭
                                if (Arrays.asList(new String[]{"1", "2"})
                                        .contains(
                                                String.valueOf(data.get("isbind")))
                                        && "1".equals(extra
                                        .getString("confirm_status"))) {

                                    // isbind "1" or "2" with confirm_status "1" means binding is
                                    // still pending. The bind dialog is told to close after the
                                    // bind, and the entity filled by saveUserInfo is returned.
                                    BeldelinBindDialog4new.closeAfterBind = true;

                                    listener.onComplete(retcode, retmsg,
                                            TorlaRia.getUserEntity());
                                } else {
                                    // Otherwise a fresh entity built from the reply becomes the
                                    // current user, and autoName is refreshed from data.
                                    BeldelinConf.setParam("accessToken",
                                            data.getString("access_token"));
                                    BeldelinConf.setParam("autoName",
                                            data.getString("auto_name"));
                                    BeldelinEntity klEntity = new BeldelinEntity(response);
                                    TorlaRia.setUser(klEntity);

                                    // Reports 0 explicitly, which equals retcode in this branch.
                                    listener.onComplete(0,
                                            retmsg, klEntity);
                                }

                                BeldelinTrackingUtills.getInstance(context)
                                        .reportAction(successTag,
                                                TorlaRia.getUname(), "",
                                                null);
                            } else {
                                // On failure with style 6, the stored login type is cleared so
                                // login4type6 takes its default branch next time.
                                if ("6".equals(BeldelinConf.getParam("login_interface"))) {
                                    BeldelinUtil.savePrefs(context,
                                            "loginCofig", "last_login_type", ""); // 登录方式
                                }

                                BeldelinTrackingUtills.getInstance(context)
                                        .reportAction(
                                                errTag,
                                                "retcode:" + retcode
                                                        + " retmsg:" + retmsg,
                                                "", null);

                                listener.onComplete(retcode, retmsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinTrackingUtills.getInstance(context)
                                    .reportError(errTag, e.getMessage(),
                                            "emailLogin");
                            listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                        }

                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        BeldelinTrackingUtills.getInstance(context).reportError(
                                errTag, e.getMessage(), "emailLogin");
                        listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        BeldelinTrackingUtills.getInstance(context).reportError(
                                errTag, e.getMessage(), "emailLogin");
                        listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        BeldelinTrackingUtills.getInstance(context).reportError(
                                errTag, e.getMessage(), "emailLogin");
                        listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }
                });
    }
    public static void emailUnbind(Activity context, String code,
                                   final LoginListener listener) {
        // Shortcut for the login-flow endpoint without a bindconfirm value.
        emailUnbind(context,false,code,listener);
    }
    public static void emailUnbind(Activity context, boolean fromUserCenter,String code,
                                   final LoginListener listener) {
        // Passes a null bindconfirm, which is then left out of the request.
        emailUnbind(context, fromUserCenter, code, null, listener);
    }
    public static void emailUnbind(Activity context, boolean fromUserCenter,String code, String bindconfirm,
                                   final LoginListener listener) {
        // fromUserCenter selects the user-center endpoint and only resets the email flag to 0.
        // Otherwise the reply decides the outcome.
        final Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("code", code);
        if (bindconfirm != null) params.putString("bindconfirm", bindconfirm);

        String url;

        if (fromUserCenter) {
            params.putString("accesstoken",getAccessToken());
            url = BeldelinConf.getConf().userCenterEmailUnbindUrl().s();
        }else{
            params.putString("token",getAccessToken());
            params.putString("email",TorlaRia.getUserEntity().getEmail());
            url = BeldelinConf.getConf().emailUnbindUrl().s();
        }

        // Style 6 adds gatoken and interfaceStyle 3, as the bind calls do.
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
        }

        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(url, params, "POST",
                new TorlaRia.RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        BeldelinUtil.logd("TorlaRia",
                                "emailBind:" + response);

                        BeldelinToastUtil.hideProgressDialog();
                        try {
                            JSONObject jsonObjectRoot = BeldelinUtil
                                    .parseJson(response);

                            int retcode = jsonObjectRoot.getInt("retcode");
                            String retmsg = String.valueOf(jsonObjectRoot
                                    .get("retmsg"));

                            if (retcode == 0) {

                                if(fromUserCenter){
                                    TorlaRia.getUserEntity().setIsBindEmail(0);

                                    listener.onComplete(retcode, retmsg, null);
                                }else {

                                    JSONObject data = jsonObjectRoot
                                            .getJSONObject("data");
                                    // optString keeps "0" when unbind_status is missing, so such a
                                    // reply counts as unbound.
                                    String unbindstatus = String.valueOf(data
                                            .optString("unbind_status", "0"));

                                    BeldelinEntity klEntity = TorlaRia
                                            .getUserEntity();
                                    klEntity.setUnbindConfirm(unbindstatus);

                                    if ("0".equals(unbindstatus)) {
                                        BeldelinConf.setParam("isbind",
                                                String.valueOf(data.get("isbind")));
                                        BeldelinConf.setParam("uid",
                                                data.getString("user_id"));

                                        klEntity.setUserId(data
                                                .getString("user_id"));
                                        klEntity.setAutoName(data
                                                .getString("auto_name"));
                                        // The email is cleared before the reply fields are
                                        // applied, so a reply that still lists an email restores
                                        // it.
                                        klEntity.setEmail("");


                                        if (data.has("is_bind_mobile")) {
                                            klEntity.setIsBindMobile(data.optInt(
                                                    "is_bind_mobile", 0));
                                        }

                                        if (data.has("is_bind_email")) {
                                            klEntity.setIsBindEmail(data.optInt(
                                                    "is_bind_email", 0));
                                        }

                                        if (data.has("official_name")) {
                                            klEntity.setOfficialName(data.optString(
                                                    "official_name", ""));
                                        }

                                        if (data.has("google_username")) {
                                            klEntity.setGgUserName(data.optString(
                                                    "google_username", ""));
                                        }

                                        if (data.has("twitter_username")) {
                                            klEntity.setTwUserName(data.optString(
                                                    "twitter_username", ""));
                                        }
                                        if (data.has("facebook_username")) {
                                            klEntity.setFbUserName(data.optString(
                                                    "facebook_username", ""));
                                        }

                                        if (data.has("mobile")) {
                                            klEntity.setMobile(String.valueOf(data.optString("mobile",
                                                    "")));
                                        }
                                        if (data.has("email")) {
                                            klEntity.setEmail(String.valueOf(data.optString("email",
                                                    "")));
                                        }


                                        if (data.has("bindmark")) {
                                            BeldelinConf.setParam("bindmark",
                                                    data.getString("bindmark"));
                                        }

                                        // After a style 6 unbind the stored login type is cleared,
                                        // because the old login method may no longer apply to this
                                        // account.
                                        if ("6".equals(BeldelinConf
                                                .getParam("login_interface"))) {
                                            BeldelinUtil.savePrefs(context,
                                                    "loginCofig",
                                                    "last_login_type", ""); // 登录方式
                                        }
                                    }

                                    if (data.has("access_token")) {
                                        BeldelinConf.setParam("accessToken",
                                                data.getString("access_token"));
                                    }
                                    TorlaRia.setUser(klEntity);

                                    listener.onComplete(retcode, retmsg,
                                            TorlaRia.getUserEntity());
                                }
                            } else if (retcode == 200) {
                                // retcode 200 opens the conversion dialog instead of calling back.
                                // showGaBindDialog wraps the listener, and the dialog's result
                                // reaches the caller.
                                TorlaRia.showGaBindDialog(context, listener);
                            } else {
                                listener.onComplete(retcode, retmsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinUtil.logd("TorlaRia",
                                    "EMAIL_UNBIND:" + e.getMessage());
                            listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                        }

                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }
                });
    }
    public static void emailUnbindSwitch(boolean status){
        // Only stores the flag; the unbind request itself does not check it.
        UNBIND_EMAIL = status;
    }
    public interface FindacountCallback {

        /**
         * data is the reply's data object as JSON text, or "" when absent or on error.
         */
        public void onComplete(int retcode, String retmsg, String data);

    }
    public interface GetPrivacySwitchListener {

        /**
         * On success retmsg carries the switch value. retcode -1 comes with an error text.
         */
        public void onComplete(int retcode, String retmsg);

    }
 

    public static void facebookAppLogin(final Activity context, final Bundle params, final LoginListener loginListener) {
	
		// Tracking starts before the SDK check, so an attempt is recorded even when the Facebook
		// SDK is missing.
		BeldelinTrackingUtills.getInstance(context).reportAction("fbLogin","","",null);
		
    	final String sucTag=BeldelinTrackingUtills.getInstance(context).getSuccessTag("fbLogin");
		final String failTag=BeldelinTrackingUtills.getInstance(context).getErrTag("fbLogin");
    	
        // Null when fbappid is empty or the Facebook SDK class cannot be loaded, and that case
        // reports 100.
        Intent fbintent = getFacebookIntent(context);

        if (fbintent == null){
			BeldelinUtil.logd("TorlaRia", "facebookSDK not available");
			loginListener.onComplete(100, "Please add facebookSDK.", null);
			BeldelinTrackingUtills.getInstance(context).reportAction(failTag, "retcode:100"+"retmsg:facebookSDK not available", "", null);
			return;
        }

        fbintent.putExtra("act", "login");
        // The listener reaches the Facebook activity through the key returned by addCallback. The
        // activity reports the token, or a failure code, to it.
        fbintent.putExtra("callback", BeldelinActivityUtil.addCallback(new DialogListener(){
            @Override
            public void onComplete(int retcode, String retmsg) {
                BeldelinUtil.logd("TorlaRia", "facebookLogin:retcode:" + retcode);
                if (retcode != 0) {
                    loginListener.onComplete(retcode, retmsg, null);
                    BeldelinTrackingUtills.getInstance(context).reportAction(failTag, "retcode:" + retcode
                            + "retmsg:" + retmsg, "", null);
                    return;
                }

                Bundle bundle = getRequestParams(context);
                bundle.putString("fb_app_id", BeldelinConf.getParam("fbappid"));
                // On retcode 0, retmsg carries the Facebook access token, which the server
                // exchanges for an SDK session.
                bundle.putString("access_token", retmsg);
                bundle.putString("auto_name", getAutoName());
                // params must not be null, because confirm_status is read from it here.
                bundle.putString("confirm_status", params.getString("confirm_status"));
                if(params!=null){
                    if(params.containsKey("interfaceStyle")&&"6".equals(BeldelinConf.getParam("login_interface"))){
                        bundle.putString("interfaceStyle", params.getString("interfaceStyle"));
                    }
                }
                // fb_type is taken from the Beldelin.facebook_type meta-data.
                bundle.putString("fb_type",
                        !TextUtils.isEmpty("app") ? BeldelinUtil.getMetadata(context, "Beldelin.facebook_type") : "app");

                long doLogin_start_time=System.currentTimeMillis();
                // Uses asyncRequest2, so timeout and racing apply. With racing the URL becomes the
                // facebookloginb variant.
                asyncRequest2(
                            BeldelinConf.getConf().facebookLoginUrl().s(),
                            bundle,
                            "POST",
                            new TorlaRia.RequestListener() {
                                @Override
                                public void onMalformedURLException(MalformedURLException e) {
                                    loginListener.onComplete(-3, "login err："+e.getMessage(), null);
                                    BeldelinTrackingUtills.getInstance(context).reportError(failTag, e.getMessage(), "facebookAppLogin");
                                }

                                @Override
                                public void onIOException(IOException e) {
                                    loginListener.onComplete(-1, "login err："+e.getMessage(), null);
                                    BeldelinTrackingUtills.getInstance(context).reportError(failTag, e.getMessage(), "facebookAppLogin");
                                }

                                @Override
                                public void onFileNotFoundException(FileNotFoundException e) {
                                    loginListener.onComplete(-2, "login err："+e.getMessage(), null);
                                    BeldelinTrackingUtills.getInstance(context).reportError(failTag, e.getMessage(), "facebookAppLogin");
                                }

                                @Override
                                public void onComplete(String response) {
                                    try {
                                        JSONObject jo = BeldelinUtil.parseJson(response);
                                        int retcode = jo.getInt("retcode");
                                        String retmsg = String.valueOf(jo.get("retmsg"));
                                        long doLogin_end_time=System.currentTimeMillis();
                                        // The autologin URL is the latency key when the reply
                                        // carries no domain.
                                        String logKey = BeldelinConf.getConf().autoLoginUrl().s();
                                        if(jo.has("domain")){
                                            logKey = jo.getString("domain");
                                        }
                                        if (retcode == 0) {
                                            JSONObject data = jo.getJSONObject("data");
                                            if(data.has("access_token")){
                                                BeldelinUtil.logd("TorlaRia", "设置accessToken");
                                                BeldelinConf.setParam("accessToken", data.getString("access_token"));
                                            }
                                            saveUserInfo(data);
                                            // Same pending-bind rule as emailLogin: isbind "1"/"2"
                                            // with confirm_status "1" returns the entity filled by
                                            // saveUserInfo and sets closeAfterBind.
                                            if (Arrays.asList("1", "2").contains(String.valueOf(data.get("isbind")))
                                                    && "1".equals(params.getString("confirm_status"))) {
                                                BeldelinBindDialog4new.closeAfterBind = true;
                                                loginListener.onComplete(retcode, retmsg, getUserEntity());
                                            } else {
                                                BeldelinConf.setParam("accessToken", data.getString("access_token"));
                                                BeldelinConf.setParam("autoName", data.getString("auto_name"));
                                                BeldelinEntity ke = new BeldelinEntity(response);
                                                ke.setLoginType("facebook");
                                                setUser(ke);
                                                loginListener.onComplete(retcode, retmsg, ke);
                                                // last_login_type "fb" lets login4type6 repeat the
                                                // Facebook login on the next start.
                                                BeldelinUtil.savePrefs(context,"loginCofig", "last_login_type", "fb");
                                            }
                                            BeldelinTrackingUtills.getInstance(context).reportAction(sucTag, getUname(), "", null);
                                            BeldelinTrackingUtills.getInstance(context).reportTime(String.valueOf(doLogin_end_time-doLogin_start_time),logKey);
                                        } else {
                                            if("6".equals(BeldelinConf.getParam("login_interface"))){
                                                BeldelinUtil.savePrefs(context,"loginCofig", "last_login_type","");
                                            }
                                            loginListener.onComplete(retcode, retmsg, null);
                                            BeldelinTrackingUtills.getInstance(context).reportAction(failTag, "retcode:" + retcode
                                                    + "retmsg:" + retmsg, "", null);
                                        }
                                    } catch (Exception e) {
                                        // Failure codes: -1 IO, -2 file not found, -3 bad URL, -4
                                        // unreadable reply, so callers can tell them apart.
                                        loginListener.onComplete(-4, "login err："+e.getMessage(), null);
                                        BeldelinTrackingUtills.getInstance(context).reportError(failTag, e.getMessage(), "facebookAppLogin");
                                    }
                                }
                            }
                        );

            }
        }));

        context.startActivity(fbintent);
        
    }
    public static void facebookAppBind(final Context context, final String bindconfirm, final LoginListener bandListener) {
        // Binds Facebook to the current user. Once the activity returns a token, it is posted with
        // bindconfirm to the bind endpoint.
        Intent fbintent = getFacebookIntent(context);
        if (fbintent == null){
			BeldelinUtil.logd("TorlaRia", "facebookSDK not available");
			bandListener.onComplete(100, "Please add facebookSDK.", null);
			return;
        }
        fbintent.putExtra("act", "login");
        fbintent.putExtra("callback", BeldelinActivityUtil.addCallback(new DialogListener(){
            @Override
            public void onComplete(int retcode, String retmsg) {
                BeldelinUtil.logd("TorlaRia", "facebookBind:retcode:" + retcode);
                if (retcode != 0) {
                    bandListener.onComplete(retcode, retmsg, null);
                    return;
                }
                Bundle bundle = getRequestParams(context);
                bundle.putString("fb_app_id", BeldelinConf.getParam("fbappid"));
                bundle.putString("access_token", retmsg);
                bundle.putString("auto_name", getAutoName());
                bundle.putString("bindconfirm", bindconfirm);
                bundle.putString("fb_type",
                        !TextUtils.isEmpty("app") ? BeldelinUtil.getMetadata(context, "Beldelin.facebook_type") : "app");

                // Style 6 adds gatoken and interfaceStyle 3.
                if("6".equals(BeldelinConf.getParam("login_interface"))){
                    bundle.putString("gatoken",getAccessToken() );
                    bundle.putString("interfaceStyle", "3");
                }    
                asyncRequest(
                    BeldelinConf.getConf().facebookBindUrl().s(), 
                    bundle, 
                    "POST", 
                    new TorlaRia.RequestListener() {
                        @Override
                        public void onMalformedURLException(MalformedURLException e) {
                            bandListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                        }

                        @Override
                        public void onIOException(IOException e) {
                            bandListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                        }

                        @Override
                        public void onFileNotFoundException(FileNotFoundException e) {
                            bandListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                        }

                        @Override
                        public void onComplete(String response) {
                            BeldelinUtil.logd("TorlaRia", "facebook_Regist:" + response);
                            try {
                                JSONObject jo = BeldelinUtil.parseJson(response);
                                int retcode = jo.getInt("retcode");
                                String retmsg = String.valueOf(jo.get("retmsg"));
                                if (retcode == 0) {
                                    JSONObject data = jo.getJSONObject("data");
                                    // bind_status "1" copies the identity from the reply into the
                                    // shared entity. Other statuses are only recorded for a
                                    // confirmation step.
                                    String bindstatus = String.valueOf(data.get("bind_status"));
                                    BeldelinEntity kke = getUserEntity();
                                    kke.setBindConfirm(bindstatus);
                                    // An error inside this block reports -1 and returns, so the
                                    // listener is not called again below.
                                    try {
                                        if ("1".equals(bindstatus)) {
                                            BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                                            BeldelinConf.setParam("uid", data.getString("user_id"));
                                            kke.setFbNickName(data.optString("facebook_nickname", ""));
                                            kke.setUserId(data.getString("user_id"));
                                            if (data.has("auto_name")) {
                                                kke.setAutoName(data.getString("auto_name"));
                                            }
                                            if (data.has("official_name"))
                                                kke.setOfficialName(data.optString("official_name", ""));
                                            if (data.has("google_username"))
                                                kke.setGgUserName(data.optString("google_username", ""));
                                            if (data.has("twitter_username"))
                                                kke.setTwUserName(data.optString("twitter_username", ""));
                                            if (data.has("facebook_username"))
                                                kke.setFbUserName(data.optString("facebook_username", ""));
                                            if (data.has("mobile"))
                                                kke.setMobile(String.valueOf(data.optString("mobile", "")));
                                            if (data.has("email"))
                                                kke.setEmail(String.valueOf(data.optString("email", "")));
                                            if (data.has("bindmark")) {
                                                BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                                            }
                                        }
                                        if(data.has("access_token")){
                                            BeldelinConf.setParam("accessToken",data.getString("access_token"));
                                        }
                                        setUser(kke);
                                    } catch (Exception e) {
                                        BeldelinUtil.logd("TorlaRia", "FB_BIND:" + e.getMessage());
                                        bandListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                                        return;
                                    }
                                    // Reached only when every step above succeeded.
                                    bandListener.onComplete(retcode, retmsg, kke);
                                } else {
                                    bandListener.onComplete(retcode, retmsg, null);
                                }
                            } catch (Exception e) {
                                BeldelinUtil.logd("TorlaRia", "FB_BIND:" + e.getMessage());
                                bandListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                            }
                        }
                    }
                 );

            }
        }));

        context.startActivity(fbintent);

    }
    public static void facebookAppUnbind(final Activity context, final String confirm,
            final String accessToken, final String usercode, final LoginListener bandListener) {
        // Unbinds Facebook using the token and usercode from the caller. confirm is passed through
        // for a second confirmation round.
        Bundle bundle = getRequestParams(context);
        bundle.putString("fb_app_id", BeldelinConf.getParam("fbappid"));
        bundle.putString("access_token", accessToken);
        bundle.putString("usercode", usercode);
        bundle.putString("auto_name", getAutoName());
        bundle.putString("confirm", confirm);
        bundle.putString("fb_type",
                !TextUtils.isEmpty("app") ? BeldelinUtil.getMetadata(context, "Beldelin.facebook_type") : "app");

        if("6".equals(BeldelinConf.getParam("login_interface"))){
            bundle.putString("gatoken",getAccessToken() );
            bundle.putString("interfaceStyle", "3");
        }
        String unLoginUrl = BeldelinConf.getConf().facebookUnbindUrl().s();
        asyncRequest(
		    unLoginUrl, 
		    bundle, 
		    "POST", 
		    new TorlaRia.RequestListener() {
			    @Override
			    public void onMalformedURLException(MalformedURLException e) {
			    }

			    @Override
			    public void onIOException(IOException e) {
			    }

			    @Override
			    public void onFileNotFoundException(FileNotFoundException e) {
			    }

			    @Override
			    public void onComplete(String response) {
			        System.out.println("dfp_Unbind:" + response);
			        try {
			            JSONObject jo = BeldelinUtil.parseJson(response);
			            int retcode = jo.getInt("retcode");
			            String retmsg = String.valueOf(jo.get("retmsg"));
			            if (retcode == 0) {
			                JSONObject data = jo.getJSONObject("data");
			                String unbindstatus = String.valueOf(data.optString("unbind_status", "0"));
			                BeldelinEntity kke = getUserEntity();
			                kke.setUnbindConfirm(unbindstatus);
			                // unbind_status "0" means the unbind is done: the Facebook session is
			                // logged out and the identity is refreshed from the reply. Other
			                // statuses are only recorded.
			                if("0".equals(unbindstatus)){
                                facebookLogout(context);
                                BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                                BeldelinConf.setParam("uid", data.getString("user_id"));
                                kke.setFbNickName(data.optString("facebook_nickname", ""));
                                kke.setUserId(data.getString("user_id"));
                                kke.setAutoName(data.getString("auto_name"));
                                if (data.has("official_name"))
                                    kke.setOfficialName(data.optString("official_name", ""));
                                if (data.has("google_username"))
                                    kke.setGgUserName(data.optString("google_username", ""));
                                if (data.has("twitter_username"))
                                    kke.setTwUserName(data.optString("twitter_username", ""));
                                if (data.has("facebook_username"))
                                    kke.setFbUserName(data.optString("facebook_username", ""));
                                if (data.has("mobile"))
                                    kke.setMobile(String.valueOf(data.optString("mobile", "")));
                                if (data.has("email"))
                                    kke.setEmail(String.valueOf(data.optString("email", "")));
                                if (data.has("bindmark")) {
                                    BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                                }
                                if("6".equals(BeldelinConf.getParam("login_interface"))){
                                    BeldelinUtil.savePrefs(context,"loginCofig", "last_login_type","");
                                }
			                }
                            if(data.has("access_token")){
                                BeldelinConf.setParam("accessToken",data.getString("access_token"));
                            }
			                setUser(kke);
							bandListener.onComplete(retcode, retmsg, kke);
			            } else if(retcode == 200){
			            	// retcode 200 opens the conversion dialog, which then reports to
			            	// bandListener.
			            	showGaBindDialog(context,bandListener);
			            } else {
			            	bandListener.onComplete(retcode, retmsg, null);
			            }
			        } catch (Exception e) {
			            BeldelinUtil.logd("TorlaRia", "FB_UNBIND:" + e.getMessage());

			        }
			    }
		    }
	    );
    }
    public static void facebookLogout(Context context) {
        try {
            // Loading com.facebook.AccessToken first ties the call to the Facebook SDK being
            // present. Class.forName throws instead of returning null, so a missing SDK lands in
            // the catch.
            Class<?> fb_con = Class
                    .forName("com.facebook.AccessToken");
            Class<?> fb_con1 = Class
                    .forName("com.torlaria.platform.android.facebook.BeldelinFbSdk");
            if (fb_con1 != null && fb_con != null) {
                Method m1 = fb_con1.getDeclaredMethod("fbLogout", Context.class);
                // The static fbLogout is invoked with the class as receiver, which reflection
                // ignores for static methods.
                m1.invoke(fb_con1, context);
            }

        } catch (Exception e) {
            BeldelinUtil.logd("TorlaRia", "FBActivity not available");
        }
    }
    public static void facebookPublishFeed(Context context, String share_link,
            DialogListener listener) {
        // Without the SDK only a toast is shown, and the listener is not called.
        Intent fbintent = getFacebookIntent(context);
        if (fbintent == null){
			BeldelinUtil.logd("TorlaRia", "facebookSDK not available");
			BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
			return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("share_link", share_link);
        // act "feed" selects publishing. The link travels inside a "params" Bundle.
        fbintent.putExtra("act", "feed");
        fbintent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        fbintent.putExtra("params", bundle);

        context.startActivity(fbintent); 
    }
    

    @Deprecated
    public static void facebookPublishFeed(final Context context, final String name, final String caption, final String descrption,
                                            String picture, DialogListener listener) {
        // Only descrption is used, and it is passed on as the share link.
        TorlaRia.facebookPublishFeed(context, descrption, listener);
    }
    
    public static void fetchPrivacySwitch(final Context context, final GetPrivacySwitchListener privacySwitchListener){
        // Cache first: a cached reply is parsed and delivered at once. The network reply, limited
        // to 3 s, refreshes the cache and is delivered only if nothing was delivered yet, so each
        // call reports at most once. context must be an Activity for runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                // Set once a cached result is posted to the listener; later network results
                // are then saved but not delivered.
                AtomicBoolean isbackedAtomicBoolean = new AtomicBoolean(false);
                try {
                    String privacySwitch = BeldelinUtil.readPrefs(context, "Beldelin_privacy_switch_cache", "privacy_switch");
                    // analysisPrivacySwitchData never throws. An unreadable cache yields "1",
                    // which is delivered as a success.
                    if(!TextUtils.isEmpty(privacySwitch)){
                        String localPrivacySwitch = analysisPrivacySwitchData(context, privacySwitch);
                        BeldelinUtil.logd("TorlaRia", "本地 privacySwitch："+localPrivacySwitch);
                        isbackedAtomicBoolean.set(true);
                        ((Activity)context).runOnUiThread(() -> {
                            BeldelinUtil.logd("TorlaRia", "直接调用回调,不等待请求:"+localPrivacySwitch);
                            privacySwitchListener.onComplete(0, localPrivacySwitch);
                        });
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("Timeout", 3000);
                    bundle.putString("t", System.currentTimeMillis()+"");
                    String privacySwitchResp = BeldelinUtil.openUrl(BeldelinConf.getConf()
                            .getPrivacyAgreementSwitchUrl(context.getPackageName()).s(), "GET", bundle, "");
                    BeldelinUtil.logd("TorlaRia", "privacySwitch resp:" + privacySwitchResp);
                    // An empty body is reported as an error only when the cache gave no answer,
                    // and the cache is kept as it was.
                    if(TextUtils.isEmpty(privacySwitchResp)){
                        if(!isbackedAtomicBoolean.get()){
                            ((Activity)context).runOnUiThread(() -> {
                                privacySwitchListener.onComplete(-1, "获取协议开关内容为空");
                            });
                        }
                        return;
                    }

                    // Saved before parsing, so the next call's cached answer reflects this reply.
                    BeldelinUtil.savePrefs(context, "Beldelin_privacy_switch_cache", "privacy_switch", privacySwitchResp);
                    privacySwitch = analysisPrivacySwitchData(context, privacySwitchResp);
                    if(!isbackedAtomicBoolean.get()){
                        String real_privacySwitch = privacySwitch;
                        ((Activity)context).runOnUiThread(() -> {

                            BeldelinUtil.logd("TorlaRia", "网络请求回调:"+real_privacySwitch);
                            privacySwitchListener.onComplete(0, real_privacySwitch);
                        });
                    }else{
                        BeldelinUtil.logd("TorlaRia", "因为本地有数据直接回调了，这个网络请求的不进行回调");
                    }


                }catch (Exception e){
                    // Failures after a cached delivery are silent, because the caller already has
                    // an answer.
                    if(!isbackedAtomicBoolean.get()){
                        ((Activity)context).runOnUiThread(() -> {
                            BeldelinUtil.logd("TorlaRia", "获取协议开关抛异常:"+e.getMessage());
                            privacySwitchListener.onComplete(-1, "获取协议开关内容出现异常,异常信息:"+e.getMessage());
                        });
                    }
                }
            }
        }.start();
    }
    public static void findAccountByDevice(final FindacountCallback callback){
		// Uses the static context set by login or getProductInfo, so one of them must have run
		// first.
		Bundle bundle = getRequestParams(context);
		BeldelinToastUtil.showProgressDialog(context, "", "");
		// Callback arguments: retcode, retmsg, and the data object as text or "".
		asyncRequest(
			BeldelinConf.getConf().findAccountByDevice().s(), 
			 bundle, "POST", new RequestListener() {
				@Override
				public void onMalformedURLException(MalformedURLException e) {
					BeldelinToastUtil.hideProgressDialog();
					callback.onComplete(-1, e.getMessage(), "");
				}
				
				@Override
				public void onIOException(IOException e) {
					BeldelinToastUtil.hideProgressDialog();
					callback.onComplete(-1, e.getMessage(), "");
				}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException e) {
					BeldelinToastUtil.hideProgressDialog();
					callback.onComplete(-1, e.getMessage(), "");
				}
				
				@Override
				public void onComplete(String response) {
					BeldelinUtil.logd("TorlaRia", "findPsw:"+response);
					// The dialog is hidden once a response or an error arrives.
					BeldelinToastUtil.hideProgressDialog();
					try{
						JSONObject result = BeldelinUtil.parseJson(response);
						int status = result.getInt("retcode");
						String retMsg = result.getString("retmsg");
						if(result.has("data")){
							JSONObject data = result.getJSONObject("data");
							callback.onComplete(status,retMsg,data.toString());
						}else{
							callback.onComplete(status,retMsg,"");
						}
					}catch(Exception e){
						callback.onComplete(-1, e.getMessage(), "");
					}
				}
			});
	}
	public static interface RequestDataListener {
		/**
		 * data is null on network failures. getInheritPwd also returns an entity when parsing
		 * fails.
		 */
		public void onComplete(int retCode, String retMsg, BeldelinDataEntity data);
	}
	public static void findAccountByInfo(Bundle bundle, final FindacountCallback callback){
		// Forwards uid, mobile, email and code only when present. Uses the static context.
		Bundle params = getRequestParams(context);
		if(bundle.containsKey("uid")){
			params.putString("uid", bundle.getString("uid"));
		}
		if(bundle.containsKey("mobile")){
			params.putString("mobile", bundle.getString("mobile"));
		}
		if(bundle.containsKey("email")){
			params.putString("email", bundle.getString("email"));
		}
		if(bundle.containsKey("code")){
			params.putString("code", bundle.getString("code"));
		}
		BeldelinToastUtil.showProgressDialog(context, "", "");
		// data is the raw data value as text, object or not, or "" when absent.
		asyncRequest(BeldelinConf.getConf().findAccountByInfo().s(), params,
				"POST", new RequestListener() {
					@Override
					public void onComplete(String response) {
						BeldelinUtil.logd("TorlaRia", "findAccountByInfo:" + response);
						BeldelinToastUtil.hideProgressDialog();
						String data = "";
						try {
							JSONObject json = BeldelinUtil.parseJson(response);
							int retCode = json.getInt("retcode");
							String retMsg = json.getString("retmsg");
							if(json.has("data")){
								data = json.get("data").toString();
							}
							callback.onComplete(retCode, retMsg, data);
						} catch (Exception e) {
							BeldelinUtil.logd("TorlaRia", e.getMessage());
							callback.onComplete(-1, e.getMessage(), "");
						}
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						BeldelinToastUtil.hideProgressDialog();
						BeldelinUtil.logd("TorlaRia", e.getMessage());
						callback.onComplete(-1, e.getMessage(), "");
					}

					@Override
					public void onIOException(IOException e) {
						BeldelinUtil.logd("TorlaRia", e.getMessage());
						callback.onComplete(-1, e.getMessage(), "");
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						BeldelinToastUtil.hideProgressDialog();
						BeldelinUtil.logd("TorlaRia", e.getMessage());
						callback.onComplete(-1, e.getMessage(), "");
					}
				});
	}
	/**找回账号并登录
	 * @param registerInfo  uid、mobile、email、code、password、official_hash、confirm_status
	 * @param listener
	 */
	public static void findAccountLogin(Bundle registerInfo,
										final LoginListener listener) {
		// Recovers an account and logs in with it. The password is sent as MD5. official_hash and
		// confirm_status pass through when present.
		Bundle params = getRequestParams(context);
		if(registerInfo.containsKey("uid")){
			params.putString("uid", registerInfo.getString("uid"));
		}
		if(registerInfo.containsKey("mobile")){
			params.putString("mobile", registerInfo.getString("mobile"));
		}
		if(registerInfo.containsKey("email")){
			params.putString("email", registerInfo.getString("email"));
		}
		if(registerInfo.containsKey("code")){
			params.putString("code", registerInfo.getString("code"));
		}
		if (registerInfo.containsKey("password")) {
			params.putString("password",
					BeldelinUtil.md5(registerInfo.getString("password")));
		}
		if (registerInfo.containsKey("official_hash")) {
			params.putString("official_hash",
					registerInfo.getString("official_hash"));
		}
		if (registerInfo.containsKey("confirm_status")) {
			params.putString("confirm_status",
					registerInfo.getString("confirm_status"));
		}
		BeldelinToastUtil.showProgressDialog(context, "", "");
		asyncRequest(BeldelinConf.getConf().findAccountLogin().s(), params,
				"POST", new RequestListener() {
					@Override
					public void onComplete(String response) {
						BeldelinUtil.logd("TorlaRia", "findPsw:" + response);
						BeldelinToastUtil.hideProgressDialog();
						try {
							JSONObject json = BeldelinUtil.parseJson(response);
							int retCode = json.getInt("retcode");
							String retMsg = json.getString("retmsg");
							// Success follows the same pending-bind rule as the other logins.
							// Otherwise the reply becomes the current user.
							if (retCode == 0) {
								JSONObject datajson = json.getJSONObject("data");
								if (datajson.has("access_token")) {
									BeldelinUtil.logd("TorlaRia", "设置accessToken");
									BeldelinConf.setParam("accessToken", datajson.getString("access_token"));
								}

								// saveUserInfo throws on missing fields, and the catch then
								// reports -1 with the network error text.
								saveUserInfo(datajson);
								List<String> asList = Arrays.asList("1", "2");
								//isbind为1或2且confirm_status为1时，绑定后关闭对话框并回调当前用户
								if (asList.contains(String.valueOf(datajson.get("isbind")))
										&& "1".equals(registerInfo.getString("confirm_status"))) {
									BeldelinBindDialog4new.closeAfterBind = true;
									BeldelinEntity user = getUserEntity();
									listener.onComplete(retCode, retMsg, user);
								} else {
									BeldelinConf.setParam("accessToken", datajson.getString("access_token"));
									BeldelinEntity user = new BeldelinEntity(response);
									setUser(user);
									listener.onComplete(retCode, retMsg, user);
								}
							} else {
								listener.onComplete(retCode, retMsg, null);
							}

						} catch (Exception e) {
							listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
						}

					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						BeldelinToastUtil.hideProgressDialog();
						listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
					}

					@Override
					public void onIOException(IOException e) {
						BeldelinToastUtil.hideProgressDialog();
						listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						BeldelinToastUtil.hideProgressDialog();
						listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
					}

				});
	}
	/**找回密码
	 */
	public static void findPsw(Context context, Bundle bundle,final FindpswListener listener){
		// Password-recovery step request. setup selects the step, and the new password, when
		// given, is sent as MD5.
		Bundle params = getRequestParams(context);
		params.putString("user_name", bundle.getString("user_name"));
		params.putString("usercode", bundle.getString("usercode"));
		params.putString("setup", bundle.getString("setup"));
		if (bundle.containsKey("verify_type")){
			params.putString("verify_type",bundle.getString("verify_type"));
		}
		if (bundle.containsKey("password")){
			params.putString("password",BeldelinUtil.md5(bundle.getString("password")));
		}

		BeldelinToastUtil.showProgressDialog(context, "", "");
		asyncRequest(BeldelinConf.getConf().findPswUrl().s(), params,
				"POST", new RequestListener() {
					@Override
					public void onComplete(String response) {
						BeldelinUtil.logd("TorlaRia", "findPsw:" + response);
						BeldelinToastUtil.hideProgressDialog();
						try {
							JSONObject json = BeldelinUtil.parseJson(response);

							int retCode = json.getInt("retcode");
							String retMsg = json.getString("retmsg");
							String bindMobile = "";
							String bindEmail = "";
							// bind_mobile and bind_email come from data, or "" when missing, so
							// the listener can offer verification channels.
							if (json.has("data")) {
								JSONObject data = json.getJSONObject("data");
								if (data.has("bind_mobile")) {
									bindMobile = String.valueOf(data.get("bind_mobile"));
								}
								if (data.has("bind_email")) {
									bindEmail = String.valueOf(data.get("bind_email"));
								}
							}

							listener.onComplete(retCode, retMsg, bindMobile, bindEmail);

						} catch (Exception e) {

						}

					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
					}

					@Override
					public void onIOException(IOException e) {
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
					}

				});
	}
	/**查找密码监听
	 */
	public static interface FindpswListener {
		/**
		 * mobile and email are the account's bound contact values, "" when the server sent none.
		 */
		public void onComplete(int retCode, String retMsg, String mobile,
							   String email);
	}
	public static String getAccessToken() {
		return BeldelinConf.getParam("accessToken");
	}
	public static String getAutoName() {
		return BeldelinConf.getParam("autoName");
	}
	/**
	 * Raw isbind value as last written by saveUserInfo or a bind or unbind reply.
	 */
	public static String getBindState() {
		return BeldelinConf.getParam("isbind");
	}
	public static void getCountyInfoByIP(final DialogListener listener) {
		// Runs on its own thread and calls the listener from it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String response = BeldelinUtil.openUrl(BeldelinConf.getConf().trackReport().s() + "?act=info.ipsearch", "POST",
							new Bundle(), "");
					JSONObject json = new JSONObject(response);
					BeldelinUtil.logd("TorlaRia", "ip response:" + response);
					int retCode = json.getInt("retcode");
					String retMsg = json.getString("retmsg");
					// retcode 0 yields the data object as JSON text. Otherwise the result is
					// retmsg. Any failure gives -1.
					String result = retCode == 0 ? json.getJSONObject("data").toString() : retMsg;
					listener.onComplete(retCode, result);
				} catch (Exception e) {
					listener.onComplete(-1, "get info err." + e.getMessage());
				}
			}
		}).start();
	}
	/**
	 * 取key对应的值，json中有则优先，否则取defaultJson中的；值含“|”时只取第一段
	 */
	private static String getDataFromJsson(JSONObject json, JSONObject defaultJson, String key) {
		// Example: json {"lang":"ko|en"} with default {"lang":"en"} returns "ko". With json null
		// and default {"lang":"ja|en"} it returns "ja|en", because the null-json return comes
		// before the "|" split.
		try {
			// defaultJson must be non-null, otherwise the catch returns "". A null json means use
			// the default only.
			if ((json == null || !json.has(key)) && !defaultJson.has(key)) {
				System.out.println("beldelin:没有key" + key);
				return "";
			}
			// Only the default is read here, and it is returned without the split below.
			if (json == null) {
				return String.valueOf(defaultJson.get(key));
			}
			String value;
			if (defaultJson.has(key)) {
				value = String.valueOf(defaultJson.get(key));
			} else {
				value = "";
			}
			if (json.has(key)) {
				value = String.valueOf(json.get(key));
			}
			// Keeps the first "|" segment, so "a|b|c" becomes "a".
			if (value.contains("|")) {
				value = value.split("\\|")[0];
				System.out.println("beldelin_language:" + value);
			}
			return value;
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * 获取本机信息的JSON字符串，包含device_id、mac及Build信息
	 */
	public static String getDeviceData(Context context){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei","");
			// setDeviceId4Debug replaces the real device id when set.
			if(TextUtils.isEmpty(BeldelinConf.getParam("setDeviceId4Debug"))){
				jsonObject.put("device_id",BeldelinUtil.getDeviceUuid(context));
			}else{
				jsonObject.put("device_id",BeldelinConf.getParam("setDeviceId4Debug"));
			}
			jsonObject.put("mac",BeldelinUtil.getLocalMacAddress(context));
			// isSid is false when the device uuid equals the Android uuid, true otherwise.
			if(BeldelinUtil.getDeviceUuid(context).equals(BeldelinUtil.getAndroidUUID(context))){
				jsonObject.put("isSid",false);
			}else {
				jsonObject.put("isSid",true);
			}
			BeldelinUtil.logd("TorlaRia", "dfp: Duuid:"+BeldelinUtil.getDeviceUuid(context) + " Auuid:" + BeldelinUtil.getAndroidUUID(context));
			JSONObject jsonBuild = new JSONObject();
			jsonBuild.put("MANUFACTURER",Build.MANUFACTURER);
			jsonBuild.put("PRODUCT",Build.PRODUCT);
			jsonBuild.put("BOARD",Build.BOARD);
			jsonBuild.put("MODEL",Build.MODEL);
			jsonBuild.put("ID",Build.ID);
			jsonBuild.put("SERIAL",Build.SERIAL);

			jsonObject.put("build",jsonBuild);
			BeldelinUtil.logd("TorlaRia",jsonObject.toString());
			return jsonObject.toString();
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "err：get device info err." );
		}
		// Returns "" on failure, and callers then encrypt that empty string.
		return "";
	}
	public static String getDomain() {
		return BeldelinConf.getParam("domain");
	}
	public static boolean getEmailBindState() {
		// 9 is the value set after a user-center bind.
		return getUserEntity().getIsBindEmail() == 9;
	}
	public static void getEmailCode(Context context, String style, String mobile){
        // Fills the usercode "1234" and a null listener.
        getEmailCode(context,style,mobile, "1234", null);
    }
	public static void getEmailCode(Context context, String style, String mobile,String usercode, final DialogListener listener) {
		// The mobile argument is sent as the email address. style selects the purpose of the code.
		Bundle params = getRequestParams(context);
		params.putString("email", mobile);
		params.putString("auto_name", getAutoName());
		params.putString("access_token", getAccessToken());
		params.putString("usercode", usercode);
		params.putString("style", style);
        BeldelinToastUtil.showProgressDialog(context, "", "");
		asyncRequest(BeldelinConf.getConf().getEmailCodeUrl().s(), params,
				"POST", new RequestListener() {

					@Override
					public void onComplete(String response) {
						BeldelinUtil.logd("TorlaRia", "getEmailCode:" + response);
						BeldelinToastUtil.hideProgressDialog();
						try {
							JSONObject json = BeldelinUtil.parseJson(response);
							int retCode = json.getInt("retcode");
							String retMsg = String.valueOf(json.get("retmsg"));
							// The server message is always toasted. A parse failure calls nothing.
							BeldelinToastUtil.showMessage(context, retMsg);
							if(listener != null)
								listener.onComplete(retCode, retMsg);
						} catch (Exception e) {

						}

					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						if(listener != null)
							listener.onComplete(-1, SwiftLang.getInstance().networkError());
					}

					@Override
					public void onIOException(IOException e) {
						if(listener != null)
							listener.onComplete(-1, SwiftLang.getInstance().networkError());
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						if(listener != null)
							listener.onComplete(-1, SwiftLang.getInstance().networkError());
					}
				});
	}
	static Intent getFacebookIntent(final Context context) {
		// fbappid comes from the com.facebook.sdk.ApplicationId meta-data in init. getParam must
		// not return null here, because equals is called on the result.
		if (BeldelinConf.getParam("fbappid").equals("")) {
			BeldelinUtil.logd("TorlaRia", "beldelin: facebook appid is null.");
			return null;
		}
		// The class check keeps startActivity from targeting FBActivity when the Facebook module
		// is missing.
		try{
			Class.forName("com.facebook.AccessToken");
		}catch(Exception e){
			BeldelinUtil.logd("TorlaRia", "beldelin: facebook sdk is null.");
			return null;
		}
		return BeldelinUtil.getIntent(context,"com.torlaria.platform.android.facebook.FBActivity");
	}
	public static void getFacebookAuth(final Context context, final DialogListener listener) {
		final Intent intent = getFacebookIntent(context);
		if(intent == null){
			BeldelinUtil.logd("TorlaRia", "facebookSDK not available");
			listener.onComplete(100, "Please add facebookSDK.");
		}else{
			// The login starts only when facebookLogoutListener.onLogout is called. The listener
			// clears itself so it acts once.
			facebookLogoutListener = new LogoutListener() {
				@Override
				public void onLogout(Object v) {
					intent.putExtra("act", "login");
					intent.putExtra("callback",BeldelinActivityUtil.addCallback(listener));
					context.startActivity(intent);
					facebookLogoutListener = null;
				}
			};
			facebookLogout(context);
		}
	}
	public static void getGoogleAuth(final Context context, final DialogListener listener) {
		// Logs out of Google first so the authorisation asks for an account again. A missing
		// GoogleSdk gives code 100.
		googlePlusLogout(context);
		try{
			Class c = Class.forName("com.torlaria.platform.android.google.GoogleSdk");
			Method method = c.getDeclaredMethod("getUnbindAuth", Activity.class, DialogListener.class);
			method.setAccessible(true);
			method.invoke(c, context, listener);
		}catch(Exception e){
			Log.e("TorlaRia",e.getMessage(),e);
			listener.onComplete(100, "GoogleSdk not available");
			BeldelinUtil.logd("TorlaRia", "GoogleSdk not available");
		}
	}
	public static void getGoogleSubsOrder(Activity context, String productId, String purchaseToken) {
		BeldelinConf.setParam("payChannel", productId);
		// payChannel is set before the URL is built, and fromweb is cleared afterwards, so fromweb
		// affects this URL only.
		String url = BeldelinConf.getConf().paySubsInterfaceUrl().s("location,lang,pid,fromweb");
		BeldelinConf.setParam("fromweb", null);
		Bundle params = new Bundle();
		String customData = getPurchaseCustomData();
		params.putString("customData",customData);
		params.putString("customDataExt1",BeldelinConf.getParam("payOrderExt"));
		params.putString("uniqueIdentifier",BeldelinConf.getParam("openUDID"));
		params.putString("klsso",BeldelinConf.getParam("klsso"));
		params.putString("klperson",BeldelinConf.getParam("klperson"));
		params.putString("purchaseToken", purchaseToken);
		params.putString("package", BeldelinConf.getParam("package"));
		params.putString("deviceid", BeldelinUtil.getDeviceUuid(context));
		params.putString("subscription", "yes");
		// Synchronous network call. It blocks the calling thread, and its result is not returned.
		syncRequest(url, params, "POST");
	}
	public static String getHttpDnsIp(String urlName){
		try {
			Class c = Class.forName("com.torlaria.platform.android.HttpDNSUtil");
			Method getInstance = c.getDeclaredMethod("getInstance");
			Method getUrlNameToIp = c.getDeclaredMethod("getUrlNameToIp", String.class);
			getUrlNameToIp.setAccessible(true);
			// Returns the IP from HttpDNSUtil, the string "null" for a null result, or the input
			// name when reflection fails.
			return String.valueOf(getUrlNameToIp.invoke(getInstance.invoke(c), urlName));
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "httpDns:" + e.getMessage());
		}
		return urlName;
	}
	/**http的DNS解析
	 * @param url  具体的url路径
	 * @return IP的String数组，失败时返回空数组
	 */
	public static String[] getHttpDnsIps(String url) {
		// 入参校验，空URL直接返回空数组
		if (TextUtils.isEmpty(url)) {
			BeldelinUtil.logd("TorlaRia", "URL为空，无法解析");
			return new String[0];
		}

		try {
			// 步骤1：初始化反射（缓存Method对象）
			initReflection();
			// 判空所有反射对象，避免NullPointerException
			if (httpDnsClazz == null || getInstanceMethod == null || getIpsMethod == null) {
				BeldelinUtil.logd("TorlaRia", "反射初始化失败，无法调用方法");
				return new String[0];
			}

			// 步骤2：获取HttpDNSUtil实例（静态方法，参数传null）
			Object httpDnsInstance = getInstanceMethod.invoke(null);
			if (httpDnsInstance == null) {
				BeldelinUtil.logd("TorlaRia", "获取HttpDNSUtil实例失败");
				return new String[0];
			}

			// 步骤3：反射调用，获取原始结果
			Object rawResult = getIpsMethod.invoke(httpDnsInstance, url);

			// 步骤4：类型校验，确保返回值是String[]
			if (rawResult instanceof String[]) {
				// The instanceof check also handles a null result, which becomes an empty array.
				return (String[]) rawResult;
			} else {
				BeldelinUtil.logd("TorlaRia", "反射调用返回类型错误，不是String[]");
				return new String[0];
			}

		} catch (Exception e) {
			// 按异常类型区分日志
			String errMsg = "反射调用异常";
			if (e instanceof ClassNotFoundException) errMsg = "未找到HttpDNSUtil类";
			else if (e instanceof NoSuchMethodException) errMsg = "未找到目标方法";
			else if (e instanceof IllegalAccessException) errMsg = "方法访问权限不足";
			BeldelinUtil.logd("TorlaRia", errMsg + "：" + e.getMessage());
			return new String[0];
		}
	}
	public static int getIndulgeTime(){
		String indulgeTime = BeldelinConf.getParam("indulgeTime");
		// Example: "90" gives 90; "-5" and "" give 0, because isDigitsOnly rejects the minus sign.
		// A digit string beyond the int range throws NumberFormatException.
		if(TextUtils.isEmpty(indulgeTime) || !TextUtils.isDigitsOnly(indulgeTime))
			return 0;
		else
			return Integer.valueOf(indulgeTime);
	}
	public static void getInheritPwd(final Context context, final RequestDataListener requestDataListener){
		// Passes an empty usercode.
		getInheritPwd(context, "", requestDataListener);
	}
	public static void getInheritPwd(final Context context, String usercode, final RequestDataListener requestDataListener){
		Bundle params = getRequestParams(context);
		params.putString("usercode", usercode);
		params.putString("auto_name", getAutoName());
		asyncRequest(BeldelinConf.getConf().userGetInheritPwdUrl().s(),
				params, "POST", new RequestListener() {
					@Override
					public void onComplete(String response) {
						int retCode = -1;
						String retMsg = "Error data";
						BeldelinDataEntity entity = new BeldelinDataEntity();
						try {
							JSONObject json = BeldelinUtil.parseJson(response);
							retCode = json.getInt("retcode");
							retMsg = String.valueOf(json.getString("retmsg"));
							entity.setRetCode(retCode);
							entity.setRetMsg(retMsg);
							if (retCode == 0) {
								JSONObject jsonData = json.getJSONObject("data");
								// The code is decrypted with the embedded public key. If
								// decryption throws, the retcode already read is kept but the
								// message becomes "Error data".
								entity.setData(RsaUtil.decrypt(RsaUtil.loadPublicKeyByStr(RsaUtil.publicKeyAndroid),
										jsonData.optString("code")));
							}
						} catch (Exception e) {
							BeldelinUtil.logd("TorlaRia", ":Parse Json error:" + e.getMessage());
							retMsg = "Error data";
						}
						// Always called with an entity, even when parsing failed.
						requestDataListener.onComplete(retCode, retMsg, entity);
					}
					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						requestDataListener.onComplete(-3, "Connect network failure. Please try again.", null);
					}

					@Override
					public void onIOException(IOException e) {
						requestDataListener.onComplete(-2, "Connect network failure. Please try again.", null);
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						requestDataListener.onComplete(-4, "Connect network failure. Please try again.", null);
					}

				});
	}
	public static String getLang() {
		return BeldelinConf.getParam("language");
	}
	public static String getLocation() {
		return BeldelinConf.getParam("location");
	}
	static LoginListener getLoginListener(final Context context, final LoginListener loginListener){
		return new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
				// setUser runs before the caller hears, even on failure, and a null entity resets
				// the user to an empty one.
				setUser(entity);
				loginListener.onComplete(retCode, retMsg, entity);
				// doSuccessLogin runs after the caller's callback, and only on success while no
				// login dialog is showing.
				if(retCode == 0 && !LOGIN_DIALOG_SHOWING)
					doSuccessLogin(context, entity.getIsNewUser());
			}

		};
	}
	public static boolean getMobileBindState() {
		return getUserEntity().getIsBindMobile() == 9;
	}
    public interface RegistListener {
        public void onComplete(int retcode, String msg, BeldelinEntity entity);
    }
    public interface GetOrderListener {
        public void onComplete(int retcode, String msg, BeldelinDataEntity entity);
    }
    /**
     * 获取手机验证码
     */
    public static void getMobileCode(Context context, String style, String mobile, String usercode, DialogListener listener) {
        // listener must be non-null. The server message is toasted.
        Bundle params = TorlaRia.getRequestParams(context);
        params.putString("mobile", mobile);
        params.putString("auto_name", getAutoName());
        params.putString("access_token", getAccessToken());
        params.putString("usercode", usercode);
        params.putString("style", style);
        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(BeldelinConf.getConf().getMobileCodeUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "getMobileCode:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int retCode = json.getInt("retcode");
                    String retMsg = String.valueOf(json.get("retmsg"));
                    BeldelinToastUtil.showMessage(context, retMsg);
                    listener.onComplete(retCode, retMsg);
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "getMobileCode:" + e.getMessage());
                }
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
            }

            @Override
            public void onIOException(IOException e) {
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
            }

        });
    }
    public static boolean getOfficialBindState() {
        // True when the entity has a non-empty official name.
        String officialId = getUserEntity().getOfficialName();
        boolean lastBind = !(TextUtils.isEmpty(officialId));
        return lastBind;
    }
    public static String getOpenUDID(Context context) {
        String openUdid = "";
        String deviceId = null;
        try {
            // The device id is skipped for one location value, then the Android id is used, then
            // the device uuid when the id is empty or one of the two listed constants. The chosen
            // id is returned as MD5, and "" only when it is null.
            if (!"cn-supercell".equals(TorlaRia.getLocation())) {
                deviceId = BeldelinUtil.getLocalDeviceId(context);
            }
            if (deviceId == null || deviceId.equals("")) {
                deviceId = BeldelinUtil.getLocalAndroidId(context);
            }
            if (deviceId == null || "".equals(deviceId)
                    || "9774d56d682e549c".equals(deviceId)
                    || "00499901064000".equals(deviceId)) {
                deviceId = BeldelinUtil.getDeviceUuid(context);
            }
        } catch (Exception e) {
        }
        if (deviceId != null) {
            openUdid = BeldelinUtil.md5(deviceId);
        }
        return openUdid;
    }
    public static BeldelinDataEntity getOrder(String channelName) {
        // Synchronous and network-bound. The async overload runs it on a new thread. payChannel is
        // stored before the URL is built.
        BeldelinConf.setParam("payChannel", channelName);
        String type = "location,lang,pid,fromweb";
        String url = null;
        // googleplay swaps in the configured interface name and uses getorderidv6.php.
        if ("googleplay".equals(channelName)) {
            channelName = BeldelinConf.getConf().googleplayInterfaceName();
            url = TorlaRia.getPayInterfaceUrl(channelName, "/getorderidv6.php", type);
        } else {
            url = TorlaRia.getPayInterfaceUrl(channelName, "/getorderid.php", type);
        }
        String loc = TorlaRia.getLocation();
        // channelName here is the value after the swap above.
        if ("googleplay".equals(channelName)) {
            if ("world-ru".equals(loc)) {
                BeldelinConf.setParam("channel", channelName);
                type = "location,lang,pid,fromweb,channel";
                url = TorlaRia.getPayInterfaceUrl("getorderidv6.php", type);
            }
        }
        BeldelinConf.setParam("fromweb", null);
        BeldelinConf.setParam("country", "US");

        Bundle bundle = new Bundle();
        bundle.putString("customData", getPurchaseCustomData());
        bundle.putString("customDataExt1", BeldelinConf.getParam("payOrderExt"));
        bundle.putString("uniqueIdentifier", BeldelinConf.getParam("openUDID"));
        bundle.putString("accessToken", BeldelinConf.getParam("accessToken"));
        // Uses the static context, so getProductInfo must have run.
        String ccode = getSystemLocation(context);
        bundle.putString("country_code", ccode);

        String currentRoleId = TorlaRia.getServerId();
        bundle.putString("server_id", currentRoleId);
        // Role fields come from the proxy's role info, or "" when it is absent.
        String role_id = (BeldelinProxy.getInstance().getGameRoleInfo() != null) ? ((BeldelinProxy.getInstance().getGameRoleInfo().getString("roleId") != null) ? BeldelinProxy.getInstance().getGameRoleInfo().getString("roleId") : "") : "";
        String role_name = (BeldelinProxy.getInstance().getGameRoleInfo() != null) ? ((BeldelinProxy.getInstance().getGameRoleInfo().getString("roleName") != null) ? BeldelinProxy.getInstance().getGameRoleInfo().getString("roleName") : "") : "";
        String unique_key = (BeldelinProxy.getInstance().getGameRoleInfo() != null) ? ((BeldelinProxy.getInstance().getGameRoleInfo().getString("unique_key") != null) ? BeldelinProxy.getInstance().getGameRoleInfo().getString("unique_key") : "") : "";
        bundle.putString("role_id", role_id);
        bundle.putString("role_name", role_name);
        bundle.putString("unique_key", unique_key);
        String subscription = BeldelinConf.getParam("subscription");
        bundle.putString("subscription", subscription);
        BeldelinUtil.logd("==============", "role_id:" + role_id + "role_name" + role_name + "unique_key:" + unique_key);
        String response = syncRequest(url, bundle, "POST");
        // retry on the numbered backup hosts
        if (response.equals("-1001")) {
            // Example: a call to x-sdk-api fails with "-1001", then x-sdk-api-2, -3 and -4 are
            // tried, stopping at the first answer that is not "-1001". syncRequest returns that
            // code only for IO errors and timeouts.
            for (int i = 2; i < 5; i++) {
                if (i == 2) {
                    url = url.replace("-sdk-api", "-sdk-api-" + i);
                } else {
                    url = url.replace("-sdk-api-" + (i - 1), "-sdk-api-" + i);
                }
                response = syncRequest(url, bundle, "POST");
                if (!response.equals("-1001")) {
                    break;
                }
            }
        }
        return new BeldelinDataEntity(response);
    }
    /**
     * 异步获取订单号
     *
     * @param getOrderListener 监听对象，用于接收返回订单号信息
     */
    public static void getOrder(final String channelName, final GetOrderListener getOrderListener) {
        // The listener is called on this new thread.
        new Thread() {
            @Override
            public void run() {
                BeldelinDataEntity orderBeldelinDataEntity = getOrder(channelName);
                int retCode = orderBeldelinDataEntity.getRetCode();
                String msg = orderBeldelinDataEntity.getRetMsg();
                getOrderListener.onComplete(retCode, msg, orderBeldelinDataEntity);
            }

        }.start();
    }
    public static String getPartenersOrderId() {
        return BeldelinConf.getParam("partnersOrderId");
    }
    public static String getPayInterfaceUrl(String... args) {
        return BeldelinConf.getConf().payInterfaceUrl().s(args);
    }
    public static String getProductArea() {
        return BeldelinConf.getParam("areaName");
    }
    public static String getProductAreaInfo() {
        return BeldelinConf.getParam("product_area_info");
    }
    public static String getProductId() {
        return BeldelinConf.getParam("pid");
    }
    public interface initCallback {
        public void onComplete(int retcode, Object object);
    }
    /*
     * context 为游戏入口Activity ，屏幕初始化信息，需在此传入
     */
    public static void getProductInfo(Activity context, String logId, initCallback callback) {
        // init runs before the cache is applied, so cached values overwrite init's defaults such
        // as location "us".
        init(context);
        TorlaRia.setLogId(logId);
        // Stored statically for later login, order and handler steps.
        TorlaRia.context = context;

        // device tracking
        BeldelinTrackingUtills.getInstance(TorlaRia.context).reportAction("init", "", "", null);

        // Cached init reply from a previous analyticParameter run.
        String initJsonString = BeldelinUtil.readPrefs(context, "beldelin_swift_init", "init");

        if (!TextUtils.isEmpty(initJsonString)) {
            Log.e("TorlaRia", "init info:" + initJsonString);
            System.out.println("Beldelin INIT使用缓存的信息");
            // The cached configuration is applied first so login settings exist before the network
            // answers. The callback reports success immediately.
            analyticParameter(initJsonString, context);
            callback.onComplete(0, "init success.");
            updateProductInfo(context, BeldelinConf.getConf().getProductInfo().s(), null, true);//silent update
        } else {
            updateProductInfo(context, BeldelinConf.getConf().getProductInfo().s(), callback, true);//normal init
        }

        // 初始化httpdns
        if (hasHttpDns()) {
            // httpdnsInit already ran inside init. This second call passes the application context
            // to getInstance.
            httpDnsInit(context.getApplicationContext());
        }
        BeldelinConf.initLocation();

        orderListUtil = BeldelinOrderListUtil.getInstance(context);
        BeldelinTrackingUtills.getInstance(TorlaRia.context);
        BeldelinTrackingUtills.init(context);

        //初始化tryTime
        tryTime = 0;

        // Phone rules are fetched through the normal openUrl path first, and initPhoneRules
        // retries once with openUrl1 on failure.
        initPhoneRules(context, true);
    }
    private static String getPurchaseCustomData() {
        List list = new ArrayList();
        // Each entry joins a key and a value with the characters "\":\"". listToJson turns the
        // list into the payload.
        list.add("uid\":\"" + BeldelinConf.getParam("uid"));
        // Style 6 uses the name of the last login type (see getUname4pay). Other styles use uname.
        if ("6" .equals(BeldelinConf.getParam("login_interface"))) {
            list.add("uname\":\"" + TorlaRia.getUname4pay());
        } else {
            System.out.println("dfp_username2:" + TorlaRia.getUname());
            list.add("uname\":\"" + TorlaRia.getUname());
        }
        list.add("pid\":\"" + TorlaRia.getProductId());
        list.add("rid\":\"" + TorlaRia.getServerId());
        list.add("ac_id\":\"" + BeldelinConf.getParam("acid"));
        list.add("package\":\"" + BeldelinConf.getParam("package"));
        list.add("platform_domain\":\"" + BeldelinConf.getParam("domain"));
        list.add("pay_partners_order_id\":\"" + TorlaRia.getPartenersOrderId());
        list.add("currency_code\":\"USD");
        return BeldelinUtil.listToJson(list);
    }
    static RegistListener getRegistListener(final Context context, final RegistListener registListener) {
        return new RegistListener() {
            @Override
            public void onComplete(int retcode, String msg, BeldelinEntity entity) {
                TorlaRia.setUser(entity);
                registListener.onComplete(retcode, msg, entity);
                // Same pattern as getLoginListener for registration.
                if (retcode == 0 && !TorlaRia.LOGIN_DIALOG_SHOWING) {
                    TorlaRia.doSuccessLogin(context, entity.getIsNewUser());
                }
            }
        };
    }
    public static Bundle getRequestParams(Context context) {
        Bundle params = new Bundle();
        // Common fields for most user endpoints. context must be non-null.
        params.putString("selflogin", BeldelinUtil.readPrefs(context, "beldelin_swift_account", "selflogin"));
        params.putString("package", context.getPackageName());
        params.putString("pid", TorlaRia.getProductId());
        params.putString("lang", TorlaRia.getLang());
        params.putString("location", TorlaRia.getLocation());

        String wifi = "0";
        if (BeldelinUtil.isWifiConnect(context)) {
            wifi = "1";
        }
        params.putString("wifi", wifi);
        params.putString("device_type", "android");
        String device_data = BeldelinUtil.readPrefs(context, "beldelin_swift_account", "device_data");
        // The cached encrypted device_data from the last login reply is preferred. Otherwise the
        // current device info is encrypted, and logout removes the cache.
        if (TextUtils.isEmpty(device_data)) {
            BeldelinUtil.logd("TorlaRia", "缓存的device_data为空，使用真实设备信息");
            device_data = RsaUtil.encrypt(RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey), getDeviceData(context));
        }
        params.putString("data", device_data);
        params.putString("unionid", BeldelinConf.getParam("unionid"));
        params.putString("subunionid", BeldelinConf.getParam("subunionid"));
        params.putString("ip", BeldelinConf.getParam("ip"));
        // 1 only after the login notice was confirmed.
        params.putString("notdelconfirm", notdelconfirm + "");
        // area data
        if (needSetProductArea) {
            // Sent only when needSetProductArea is true.
            params.putString("country_code", getSystemLocation(context));
            params.putString("area", BeldelinConf.getParam("areaName"));
        }
        // gatoken
        String login_interface = BeldelinConf.getParam("login_interface");
        // gatoken is sent only for style 6 with a token.
        if ("6" .equals(login_interface) && !TextUtils.isEmpty(TorlaRia.getAccessToken())) {
            params.putString("gatoken", TorlaRia.getAccessToken());
        }
        return params;
    }
    private static String getRequestUrl(String url) {
        String tmp = url;
        // Rewrites login and register paths to their "b" variants for racing. Example:
        // .../autologin.php becomes .../autologinb.php.
        if (url.contains("autoregist")) {
            tmp = url.replace("autoregist", "autoregistb");
        }
        if (tmp.contains("autologin")) {
            tmp = url.replace("autologin", "autologinb");
        }
        if (tmp.contains("facebooklogin")) {
            tmp = url.replace("facebooklogin", "facebookloginb");
        }
        if (tmp.contains("googlelogin")) {
            tmp = url.replace("googlelogin", "googleloginb");
        }
        if (tmp.contains("officialregist")) {
            tmp = url.replace("officialregist", "officialregistb");
        }
        if (tmp.contains("officiallogin")) {
            tmp = url.replace("officiallogin", "officialloginb");
        }
        return tmp;
    }
    public static String getSDKVersion() {
        return "3.602.0911";
    }
    public static String getServerId() {
        return BeldelinConf.getParam("rid");
    }
    public interface GetServerListListener {
        public void onComplete(int retcode, String msg, ArrayList<BeldelinServerListEntity> entities, String data);
    }
    public static void getServerList(Context context, final GetServerListListener getServerListListener, final boolean isParseJson) {
        // Set so a later initServer call reports the server again.
        UPDATE_LAST_SERVER = true;
        Bundle params = BeldelinConf.getBundle("location,lang,pid,uid,package");
        params.putString("act", "User.getServersLista");
        params.putString("send_info", SEND_ROLE_INFO + "");
        params.putString("accesstoken", TorlaRia.getAccessToken());
        params.putString("version_name", BeldelinUtil.getApplicationVersion(context));
        params.putString("version_code", BeldelinUtil.getApplicationVersionCode(context) + "");
        if (needSetProductArea) {
            // 添加国家简码和区
            params.putString("country_code", getSystemLocation(context));
            params.putString("area", BeldelinConf.getParam("areaName"));
        }

        // The data field is zlib-compressed and unpacked by unZlib.
        asyncRequest(BeldelinConf.getConf().mobileCenterUrl().s(), params, "GET", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", response);
                int retCode = 0;
                String retMsg = "success";
                String retData = "";
                BeldelinServerListEntity serverListEntity = new BeldelinServerListEntity();
                ArrayList<BeldelinServerListEntity> entities = new ArrayList<BeldelinServerListEntity>();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    retCode = json.getInt("retcode");
                    retMsg = json.getString("retmsg");

                    // Example: retcode 0 with unreadable data reports 0, retmsg and an empty list,
                    // because the catch keeps the values read so far.
                    if (retCode == 0) {
                        retData = BeldelinUtil.unZlib(json.optString("data"));
                        // Entities are parsed only when isParseJson is true. retData is still
                        // returned as text either way.
                        if ((retData != null) && isParseJson) {
                            entities = serverListEntity.parse(retData);
                        }
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", ":getServerList error:" + e.getMessage());
                }
                getServerListListener.onComplete(retCode, retMsg, entities, retData);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinUtil.logd("TorlaRia", ":getServerList:" + e.getMessage());
                getServerListListener.onComplete(-4, "Connect network failure. Please try again.", null, "");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinUtil.logd("TorlaRia", ":getServerList:" + e.getMessage());
                getServerListListener.onComplete(-2, "Connect network failure. Please try again.", null, "");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinUtil.logd("TorlaRia", ":getServerList:" + e.getMessage());
                getServerListListener.onComplete(-3, "Connect network failure. Please try again.", null, "");
            }
        });
    }
    public static void getServerList(Context context, final GetServerListListener getServerListListener, final boolean isParseJson, String uid, String uname, String accesToken) {
        BeldelinEntity entity = new BeldelinEntity();
        entity.setUserId(uid);
        entity.setUname(uname);
        entity.setAccessToken(accesToken);
        // Replaces the current user with an entity holding only uid, uname and token, so
        // getServerList sends these values.
        setUser(entity);
        getServerList(context, getServerListListener, isParseJson);
    }
    public static String getSystemLang(Context context) {
        String language = "";
        Locale locale = context.getResources().getConfiguration().locale;
        String l = locale.getLanguage();
        String c = locale.getCountry();
        // zh with CN or SG becomes zh-cn. Other zh countries become zh-tw.
        if ("zh".equals(l)) {
            if ("CN".equals(c) || "SG".endsWith(c)) {
                language = "zh-cn";
            } else {
                language = "zh-tw";
            }
        } else {
            language = l;
        }
        // Legacy ISO codes are mapped: in to id, iw to he, ji to yi.
        if ("in".equals(language)) {
            language = "id";
        }
        if ("iw".equals(language)) {
            language = "he";
        }
        if ("ji".equals(language)) {
            language = "yi";
        }
        return language;
    }
    /**
     * 本方法获取国家简码
     *
     * @param context
     * @return
     */
    public static String getSystemLocation(Context context) {
        String location;
        // The network country is preferred.
        location = BeldelinUtil.getNetworkCountryIso(context);
        if (TextUtils.isEmpty(location)) {
            // getLocales needs API level 24. The first system locale's country is used as is.
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            if (locale != null) {
                location = locale.getCountry();
            }
        } else {
            // ENGLISH keeps the upper-casing independent of device locale rules, so "tw" becomes
            // "TW".
            location = location.toUpperCase(Locale.ENGLISH);
        }
        return location;
    }
    public static String getUname() {
        return BeldelinConf.getParam("uname");
    }
    private static String getUname4pay() {
        String defUserName = getUname();
        System.out.println("dfp_username1:" + defUserName);
        // Uses the static context.
        String login_type = BeldelinUtil.readPrefs(context, "loginCofig", "last_login_type");
        System.out.println("dfp_username_loginT:" + login_type);
        // fb, gg and kl map to the linked names. Any other type uses the plain uname, so the
        // getUname default is always replaced.
        switch (login_type) {
            case "fb":
                defUserName = getUserEntity().getFbUserName();
                break;
            case "gg":
                defUserName = getUserEntity().getGgUserName();
                break;
            case "kl":
                defUserName = getUserEntity().getOfficialName();
                break;
            default:
                defUserName = getUserEntity().getUname();
                break;
        }
        return defUserName;
    }
    /**
     * 获取解绑手机、邮箱验证码
     */

    public static void getUnbindCode(Context context, String type, String code, final DialogListener listener) {
        // The server message is toasted and passed to the listener when one is given.
        Bundle params = TorlaRia.getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("accesstoken", getAccessToken());
        params.putString("code", code);
        params.putString("type", type);
        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(BeldelinConf.getConf().getUnbindVerifyCodeUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", ".getVerifyCode:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int retCode = json.getInt("retcode");
                    String retMsg = String.valueOf(json.get("retmsg"));
                    BeldelinToastUtil.showMessage(context, retMsg);
                    if (listener != null) {
                        listener.onComplete(retCode, retMsg);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "getVerifyCode:" + e.getMessage());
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
    // 获取玩家对应的UserCode
    public interface GetUserCodeListener {
        public void onComplete(int retcode, String msg, Bitmap codeBitmap);
    }
    public static void getUserCode(Context context, final GetUserCodeListener getUserCodeListener) {
        Bundle params = new Bundle();
        params.putString("package", context.getPackageName());

        // The package and the cached or freshly encrypted device data identify the device.
        String device_data = BeldelinUtil.readPrefs(context, "beldelin_swift_account", "device_data");
        if (TextUtils.isEmpty(device_data)) {
            BeldelinUtil.logd("TorlaRia", "缓存的device_data为空，使用真实设备信息");
            device_data = RsaUtil.encrypt(RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey), getDeviceData(context));
        }
        params.putString("data", device_data);

        final String codeUrl = BeldelinConf.getConf().userGetCodeUrl().s();
        BeldelinUtil.logd("TorlaRia", "beldelin_getusercode:" + codeUrl);
        BeldelinUtil.logd("TorlaRia", "codeUrl:" + codeUrl);

        // Recycles the previous bitmap, which makes any earlier one unusable.
        if (USER_CODE_BMP != null && !USER_CODE_BMP.isRecycled()) {
            // 回收并且置为null
            USER_CODE_BMP.recycle();
            USER_CODE_BMP = null;
        }

        // Created on the first call and reused afterwards.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }

        cachedThreadPool.execute(new Runnable() {
            /**
             * 直接调用该方法不会新开线程执行
             */
            @Override
            public void run() {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Raw bytes, because the body may be an image or a JSON error.
                            byte[] imageBuf = BeldelinUtil.openUrl1(codeUrl, "POST", params, "");
                            BeldelinUtil.logd("TorlaRia", "beldelin:usercode:" + imageBuf.toString());
                            if (imageBuf != null) {
                                USER_CODE_BMP = BitmapFactory.decodeByteArray(imageBuf, 0, imageBuf.length);
                                SystemClock.sleep(500);
                            }
                            // Example: a PNG body decodes and reports 0 "Success" with the bitmap.
                            // A body {"retcode":3,"retmsg":"x"} does not decode and reports 3 with
                            // "x".
                            if (USER_CODE_BMP == null && imageBuf != null) {
                                try {
                                    JSONObject json = BeldelinUtil.parseJson(new String(imageBuf));
                                    int retCode = json.getInt("retcode");
                                    String retMsg = json.getString("retmsg");


                                    getUserCodeListener.onComplete(retCode, retMsg, null);
                                } catch (Exception e) {
                                    BeldelinUtil.logd("TorlaRia", "getUserCode IOException:" + e.getMessage());
                                    getUserCodeListener.onComplete(-1, "Connect network failure. Please try again.", null);
                                }
                            } else {
                                getUserCodeListener.onComplete(0, "Success", USER_CODE_BMP);
                            }
                        } catch (Exception ex) {
                            getUserCodeListener.onComplete(-1, "Connect network failure. Please try again.", null);
                        }
                    }
                });
                // The work runs on the pool thread that executes this Runnable.
                thread.run();
            }
        });
    }
    public static BeldelinEntity getUserEntity() {
        return BELDELIN_USER_ENTITY;
    }
	public static String getUserId() {
		// Empty while IS_LOGIN is false, which BeldelinAppBind treats as logged out.
		if (IS_LOGIN) {
			return BeldelinConf.getParam("uid");
		} else {
			return "";
		}
	}
	public static void googleAppBind(Context context, String gaToken, TorlaRia.LoginListener loginListener) {
		try {
			// Calls GoogleSdk.bind reflectively. A missing SDK reports 100.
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
	public static void googleAppLogin(Activity context, Bundle bundle, LoginListener loginListener,
			boolean oldLogin) {
		try {
			// The static context is set before the reflective login so later steps can use it.
			TorlaRia.context = context;
			Class cls = Class.forName("com.torlaria.platform.android.google.GoogleSdk");
			Method login = cls.getDeclaredMethod("login", Activity.class, Bundle.class,
					LoginListener.class, boolean.class);
			login.setAccessible(true);
			// oldLogin selects the older Google flow, as googlePlusLogin decides from meta-data.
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
		// The parameters are built by hand. unionid, subunionid and ip are sent as empty strings.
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
		// The authBundle keys are camel case: authCode, clientId, userCode, idToken and
		// bindConfirm.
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
								// unbind_status "0" logs out of Google and refreshes the identity.
								// retcode 200 opens the conversion dialog.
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
							loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
						}
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						BeldelinToastUtil.hideProgressDialog();
						loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
					}

					@Override
					public void onIOException(IOException e) {
						BeldelinToastUtil.hideProgressDialog();
						loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						BeldelinToastUtil.hideProgressDialog();
						loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
					}
				});

	}
	public static void googlePlayInit(Context context) {
		try {
			// Initialises the GooglePlaySdk singleton reflectively. Errors are only logged.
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
		// inapp product type.
		googlePurchase(context, productId, "inapp", payType);
	}
	public static void googlePlaySubsPurchase(Activity context, String productId, String payType) {
		// subs product type.
		googlePurchase(context, productId, "subs", payType);
	}
	public static void googlePlusLogin(Activity context, LoginListener loginListener) {
		// Uses the old flow when the GoogleSdk.loginType meta-data is "old".
		googleAppLogin(context, new Bundle(), loginListener,
				"old".equals(metaData.get("GoogleSdk.loginType")));
	}
	public static void googlePlusLogout(Context context) {
		try {
			// Only when hasGooglePlus is true. Otherwise nothing is called.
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
				// A non-zero age result closes the purchase with that code.
				if (result != 0) {
					purchaseClose(result, "userSelectAge faild");
					return;
				}

				try {
					Class cls = Class.forName("com.torlaria.platform.android.google.GooglePlaySdk");
					Method getInstance = cls.getDeclaredMethod("getInstance");
					Method purchase = cls.getDeclaredMethod("purchase", Activity.class, String.class, int.class,
							String.class, String.class);
					purchase.setAccessible(true);
					// The age string becomes the int argument.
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
			// True only when both the class named by the char array and AlipayIAP load.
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
		// Requires the games APP_ID meta-data and the GoogleApiClient class.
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
			// Checks that the DNS resolver library is on the classpath.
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
			// The h5 pay type needs no SDK class and returns true directly.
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
			// Requires the class and a non-empty Beldelin.weixin_appid meta-data.
			return !TextUtils.isEmpty(metaData.getString("Beldelin.weixin_appid"));
		} catch (Exception e) {
			return false;
		}
	}
	private static void httpDnsInit(Context context) {
		try {
			// Calls getInstance(Context) once. httpdnsInit instead calls init() on getInstance().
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
			// qty is sent as a string. The static method is invoked with the class as receiver.
			purchase.invoke(alipay, context, productId, String.valueOf(qty));
		} catch (Exception e) {
			Log.e("TorlaRia", "hwpayPurchase:" + e.getMessage() + ":", e);
		}
	}
	public static void inheritLogin(final Context context, String username, String password,
			final TorlaRia.LoginListener loginListener) {
		// Sends pid, device id, uname and the MD5 of the password.
		final Bundle bundle = BeldelinConf.getBundle("pid");

		bundle.putString("deviceId", TorlaRia.getOpenUDID(context));
		bundle.putString("uname", username);
		bundle.putString("pass", BeldelinUtil.md5(password));

		asyncRequest(BeldelinConf.getConf().userInheritLoginUrl().s("location,lang,pid"), bundle, "POST",
				new TorlaRia.RequestListener() {

					@Override
					public void onComplete(String response) {
						BeldelinEntity entity = new BeldelinEntity(response);
						// The reply is parsed entirely by BeldelinEntity. The getLoginListener
						// wrapper sets the user and runs doSuccessLogin.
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
		// metaData fills only once per process.
		initMetaData(context);
		BeldelinConf.getBundle("").clear();

		BeldelinConf.getConf();

		BeldelinConf.setParam("pid", metaData.get("Beldelin.productId"));
		BeldelinConf.setParam("Beldelin.company.url", metaData.get("Beldelin.company.url"));

		BeldelinConf.setParam("package", context.getPackageName());
		BeldelinConf.setParam("debug", metaData.getBoolean("Beldelin.debugMode"));
		// location is written twice: first its current value, then "us" below. analyticParameter
		// later sets the configured location.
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
		// The encrypted device info is also kept as the data parameter.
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

		// A missing key reads false through getBoolean.
		SEND_ROLE_INFO = metaData.getBoolean("Beldelin.sendRoleInfo");
		LOGIN_DIALOG_SHOWING = false;
		System.out.println("Beldelin swift sdk version:3.602.0911");
		IS_LOGIN = true;

		// A missing key leaves the previous value in place.
		if (metaData.containsKey("Beldelin.needSetProductArea")) {
			needSetProductArea = metaData.getBoolean("Beldelin.needSetProductArea");
		}

		if (TorlaRia.hasHttpDns()) {
			TorlaRia.httpdnsInit();
		}

		// checkConfig and the FCM token refresh run 500 ms later.
		BeldelinToastUtil.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				TorlaRia.checkConfig(context);

				BeldelinUtil.logd("TorlaRia", "Fcm token:" + BeldelinNoticeUtil.refreshToken(context));
			}
		}, 500);

		// Re-enables the one-time bind page of checkBindState.
		isShowConversGA = true;
	}
	public static void initAd(Context context, String appId) {
		// The referrer is read through BeldelinReceiver.
		String referrer = BeldelinReceiver.getReferrer(context);
		TorlaRia.initAd(context, appId, referrer);
	}
	private static void initAd(final Context context, String appId, String referrer) {
		Bundle params = new Bundle();
		String deviceId = BeldelinUtil.getLocalDeviceId(context);
		String androidId = BeldelinUtil.getLocalAndroidId(context);

		// Device ids are encoded with rot47 and then rot13 before sending.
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
					// The reply is a JSON array of {url, reportHeader, data}. Each entry is fired
					// on its own thread.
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
									// Non-empty data means POST with decoded parameters. Otherwise
									// a GET is sent.
									if (!data.equals("")) {
										params = BeldelinUtil.decodeUrl(data);
										method = "POST";
									}
									String header = "";
									// Only the Accept header from reportHeader is forwarded.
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
    static void initMetaData(Context context) {
        // Fills only while empty, so later calls reuse the first copy.
        if (metaData.isEmpty()) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null && !appInfo.metaData.isEmpty()) {
                    metaData.putAll(appInfo.metaData);
                }
            } catch (Exception e) {
                Log.i("TorlaRia","initMetaData Exception:"+e.getMessage());
            }
        }
    }
    private static void initPhoneRules(final Context context, final boolean isHttpDNS) {
        /**拉取手机号规则*/
        BeldelinUtil.logd("beldelin_phone_resp:", "begin");
        new Thread() {
            public void run() {
                try {
                    String phoneRuleUrl = BeldelinConf.getConf().getPhoneRules().s();
                    BeldelinUtil.logd("beldelin_phone_resp:", phoneRuleUrl);
                    // A 5 s timeout, plus a t timestamp.
                    Bundle params = new Bundle();
                    params.putInt("Timeout", 5000);
                    params.putString("t", System.currentTimeMillis() + "");
                    String phoneResp;
                    // The retry path reads raw bytes through openUrl1 and decodes them as UTF-8.
                    if (!isHttpDNS) {
                        phoneResp = new String(BeldelinUtil.openUrl1(phoneRuleUrl, "GET", params, ""), "UTF-8");
                    } else {
                        phoneResp = BeldelinUtil.openUrl(phoneRuleUrl, "GET", params, "");
                    }
                    BeldelinUtil.logd("beldelin_phone_resp:", phoneResp);
                    JSONObject json = BeldelinUtil.parseJson(phoneResp);
                    JSONObject phonesJson = json.getJSONObject("default");
                    Iterator<String> keys = phonesJson.keys();
                    StringBuffer countryList = new StringBuffer();
                    String countryKey;
                    String countryRule;
                    // Example: {"default":{"TW":"r1","JP":"r2"}} saves each rule and the keys
                    // "TW#JP#" in iteration order.
                    while (keys.hasNext()) {
                        countryKey = keys.next();
                        countryRule = phonesJson.optString(countryKey);
                        countryList.append(countryKey + "#");
                        BeldelinUtil.savePrefs(context, "beldelin_phone_rules", countryKey, countryRule);
                    }
                    BeldelinUtil.savePrefs(context, "beldelin_phone_country", "keys", countryList.toString());
                    BeldelinUtil.savePrefs(context, "beldelin_phone_rules", "isSave", "true");
                } catch (Exception ex) {
                    Log.d("beldelin_phone:", "getMobileCode Exception: " + ex.getMessage());
                    // Retries once, then gives up.
                    if(tryTime == 0){
                        tryTime++;
                        initPhoneRules(context, false);
                    }
                }
            }
        }.start();
    }
    /**
     * 初始化productarea信息
     */
    public static void initProductAreasInfo(){
        try {
            // Parses product_area_info shaped as {key:{nodecode:...}}. Existing entries are kept.
            JSONObject data = new JSONObject(getProductAreaInfo());
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                BeldelinUtil.logd("TorlaRia","beldelin node:"+key);
                String r = "";
                if (data.getJSONObject(key).has("nodecode")) {
                    r = data.getJSONObject(key).getString("nodecode");
                }
                if(!TextUtils.isEmpty(r)){
                    // Entries without a nodecode are skipped.
                    productAreas.putString(key, r);
                }
            }

            String defalt = BeldelinConf.getParam("areaName");
            BeldelinUtil.logd("TorlaRia","beldelin defalt areaName:"+defalt);
            BeldelinUtil.logd("TorlaRia", "productAreas:" + productAreas);
        }catch (Exception e){
            BeldelinUtil.logd("TorlaRia", e.getMessage());
        }
    }
    private static synchronized void initReflection() throws ClassNotFoundException, NoSuchMethodException {
        // httpDnsClazz marks completion. If a later lookup throws, the class stays set, so later
        // calls skip init and the callers' null checks stop them.
        if (httpDnsClazz == null) {
            httpDnsClazz = Class.forName("com.torlaria.platform.android.HttpDNSUtil");
            getInstanceMethod = httpDnsClazz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            getIpsMethod = httpDnsClazz.getDeclaredMethod("getUrlNameToIps", String.class);
            getIpsMethod.setAccessible(true);
            if (preLoadDomainsMethod == null) {
                preLoadDomainsMethod = httpDnsClazz.getDeclaredMethod("preLoadDomains", List.class);
                preLoadDomainsMethod.setAccessible(true);
            }
        }
    }
    /**
     * 初始化点击开始游戏之后上报
     */
    public static void initServer(String serverId, final Context context) {
        // Stores the server id as rid.
        BeldelinConf.setParam("rid", serverId);
        //切换server后重置标记，用来控制初始化是否上报service为1
        UPDATE_LAST_SERVER = true;

        //开始游戏上报
        BeldelinTrackingUtills.getInstance(context).reportAction("enterGame", "", "", null);
        // UPDATE_LAST_SERVER was just set to true, so the User.login report is sent for any
        // non-empty serverId.
        if (UPDATE_LAST_SERVER && !TextUtils.isEmpty(serverId)) {
            Bundle params = BeldelinConf.getBundle("location,lang,pid,rid,uid,uname,package");
            params.putString("act", "User.login");
            params.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.putString("device_type", "android");
            params.putString("subunionid", BeldelinConf.getParam("subunionid"));
            params.putString("ip",BeldelinConf.getParam("ip"));
            params.putString("unionid", BeldelinConf.getParam("unionid"));
            params.putString("wifi", BeldelinUtil.isWifiConnect(context) ? "1" : "0");//是否连接wifi
            params.putString("data", RsaUtil.encrypt(RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey), getDeviceData(context)));
            params.putString("auto_name",BeldelinConf.getParam("autoName"));
            params.putString("accesstoken", getAccessToken());
            if(needSetProductArea) {
                params.putString("country_code", getSystemLocation(context));
                params.putString("area", BeldelinConf.getParam("areaName"));
            }
            TorlaRia.asyncRequest(BeldelinConf.getConf().mobileCenterUrl().s(),
                    params, "GET", new RequestListener() {

                        @Override
                        public void onComplete(String response) {
                            BeldelinUtil.logd("TorlaRia", ":initServer:onComplete:" + response);
                        }

                        @Override
                        public void onIOException(IOException e) {
                            BeldelinUtil.logd("TorlaRia", ":initServer:" + e.getMessage());
                        }

                        @Override
                        public void onFileNotFoundException(
                                FileNotFoundException e) {
                            BeldelinUtil.logd("TorlaRia", ":initServer:" + e.getMessage());
                        }

                        @Override
                        public void onMalformedURLException(
                                MalformedURLException e) {
                            BeldelinUtil.logd("TorlaRia", ":initServer:" + e.getMessage());
                        }
                    });
        }
    }
    public static boolean isAccoundBinded() {
        BeldelinEntity user = getUserEntity();
        // True when any linked name, email, mobile or official name is set.
        if (!TextUtils.isEmpty(user.getFbUserName()) || !TextUtils.isEmpty(user.getGgUserName()) || !TextUtils.isEmpty(user.getEmail())
                || !TextUtils.isEmpty(user.getMobile()) || !TextUtils.isEmpty(user.getOfficialName())) {
            return true;
        }
        return false;
    }
    public static boolean isDebug() {
        return Boolean.parseBoolean(BeldelinConf.getParam("debug"));
    }
    public static boolean isLogin() {
        // Needs an entity, a token and IS_LOGIN.
        return BELDELIN_USER_ENTITY != null && !TextUtils.isEmpty(getAccessToken()) && IS_LOGIN;
    }
    /**
     * 通用登录
     */
    public static void login(final Activity context, final LoginListener listener) {
        // Routes by login_interface. An empty value is treated as "0".
        String loginType = BeldelinConf.getParam("login_interface");
        BeldelinUtil.logd("TorlaRia","loginType:"+loginType);
        if(TextUtils.isEmpty(loginType)){
            loginType = "0";
        }
        loginListener = listener;
        TorlaRia.context = context;
        BeldelinUtil.traceLog("登录模式：" + loginType);
        // "0" and unknown values use auto login, "1" uses auto login once isAuto is set (the
        // dialog otherwise), "2" uses the dialog directly, and "6" goes to login4type6.
        switch (loginType) {
            case "0":
                autoLogin(TorlaRia.context, null,
                        new LoginListener() {
                            @Override
                            public void onComplete(
                                    int retCode, String retMsg, BeldelinEntity entity) {
                                BeldelinUtil.logd("TorlaRia","Login_check：retcode"+retCode+" retmsg："+retMsg);
                                switch (retCode) {
                                    case 0:
                                        checkBindState();
                                        break;
                                    default:
                                        listener.onComplete(retCode, retMsg, null);
                                        break;
                                }
                            }
                        });
                break;
            case "1":
                //  新二次登录界面
                if ("1".equals(BeldelinUtil.readPrefs(TorlaRia.context,
                        "beldelin_isAuto_" + getProductId(), "isAuto"))) {
                    autoLogin(TorlaRia.context, null,
                            new LoginListener() {
                                @Override
                                public void onComplete(
                                        int retCode, String retMsg, BeldelinEntity entity) {
                                    switch (retCode) {
                                        case 0:
                                            checkBindState();
                                            break;
                                        default:
                                            listener.onComplete(retCode, retMsg, null);
                                            // A failed auto login clears isAuto so the next call
                                            // shows the dialog.
                                            BeldelinUtil.removePrefs(TorlaRia.context,
                                                    "beldelin_isAuto_" + getProductId(), "isAuto");
                                            break;
                                    }
                                }
                            });
                } else {
                    TorlaRia.context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginListener ll = new LoginListener() {
                                @Override
                                public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                                    switch (retCode) {
                                        case 0:
                                            // isAuto is saved after a dialog success, so later
                                            // calls skip the dialog.
                                            BeldelinUtil.savePrefs(TorlaRia.context, "beldelin_isAuto_"
                                                    + getProductId(), "isAuto", "1");
                                            checkBindState();
                                            break;
                                        default:
                                            listener.onComplete(retCode, retMsg, null);
                                            break;
                                    }
                                }
                            };
                            if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
                                //老登录界面
                                new BeldelinLoginDialog(TorlaRia.context, true, ll).show();
                            } else {
                                //新登录界面
                                new BeldelinLoginDialog4new(TorlaRia.context, true, ll).show();
                            }
                        }
                    });
                }
                break;
            case "2":
                // Style 2 gives the caller's listener to the dialog directly, so checkBindState
                // does not run on this path.
                if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
                    //老登录界面
                    new BeldelinLoginDialog(TorlaRia.context, true, listener).show();
                } else {
                    //新登录界面
                    new BeldelinLoginDialog4new(TorlaRia.context, true, listener).show();
                }
                break;
            case "6":
                BeldelinUtil.traceLog("登录模式6： 调用 login4type6"+loginType);
                login4type6(TorlaRia.context, listener);
                break;
            default:
                autoLogin(TorlaRia.context, null,
                        new LoginListener() {
                            @Override
                            public void onComplete(
                                    int retCode, String retMsg, BeldelinEntity entity) {
                                BeldelinUtil.logd("TorlaRia","Login_check：retcode"+retCode+" retmsg："+retMsg);
                                switch (retCode) {
                                    case 0:
                                        checkBindState();
                                        break;
                                    default:
                                        listener.onComplete(retCode, retMsg, null);
                                        break;
                                }
                            }
                        });
                break;
        }
    }
    /**
     * 登录  -- 口袋
     *
     * @param context
     * @param username
     * @param password
     * @param usercode
     * @param listener 登录成功后的回调
     */
    public static void login(Context context, String username,
                             String password, String usercode, LoginListener listener) {
        Bundle params = new Bundle();
        params.putString("username", username);
        // The password is sent as MD5 through loginRequst.
        params.putString("userpass", BeldelinUtil.md5(password));
        params.putString("usercode", usercode);
        loginRequst(context, params, listener);
    }
    /**
     * 走配置的登录
     */
    private static void login4type6(final Activity activity, final LoginListener listener ) {
        // Uses the static context set by login.
        String last_login_type = BeldelinUtil.readPrefs(context, "loginCofig", "last_login_type");
        // The expiry window defaults to 7.
        double auto_login = 7;

        if (!TextUtils.isEmpty(BeldelinConf.getParam("autologin_exprise_time"))) {//游客，三方登录的自动登录失效时间
            try {
                auto_login = Double.parseDouble(BeldelinConf.getParam("autologin_exprise_time"));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        int yklogin_type;//自动转账号到时间
        // auto_conversion_time_limit defaults to 3.
        if (!TextUtils.isEmpty(BeldelinConf.getParam("auto_conversion_time_limit"))) {
            try {
                yklogin_type = Integer.parseInt(BeldelinConf.getParam("auto_conversion_time_limit"));
            } catch (Exception e) {
                e.printStackTrace();
                //默认3天
                yklogin_type = 3;
            }
        } else {
            //默认3天
            yklogin_type = 3;
        }
        double yklogin_type_time = auto_login;
        //永久不转账号
        if (yklogin_type == 10000 || yklogin_type == 0) {
            // Example: limit 10000 or 0 makes the window 36500, effectively never expiring. Limit
            // 3 keeps the window at autologin_exprise_time.
            yklogin_type_time = 36500;
        }

        // On expiry the stored type and the first-login time are cleared, and the default branch
        // runs.
        if (!TextUtils.isEmpty(last_login_type) && BeldelinUtil.isExpirationTime(activity, yklogin_type_time)) {
            BeldelinUtil.removePrefs(context, "loginCofig", "last_login_type");//清空缓存在sharedpreferences，时间过期，走一遍登录
            BeldelinUtil.removePrefs(context, "beldelin_login_time", "first_login");
            last_login_type = "expire";//用于时间过期之后，清空信息
        }
        Bundle extra = new Bundle();
        extra.putString("interfaceStyle", "1");//type6赋值1，返回数据是三流程，老流程赋值0，返回数据是单流程（string）
        extra.putString("confirm_status", "0");
        final LoginListener ll2 = new LoginListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                switch (retCode) {
                    case 0:
                        checkBindState();
                        break;
                    default:
                        listener.onComplete(retCode, retMsg, null);
                        break;
                }
            }
        };
        BeldelinUtil.traceLog("loginT: " + last_login_type);
        switch (last_login_type) {
            case "kl":
                // Replays the stored plain password, which officalLogin hashes.
                String username = BeldelinUtil.readPrefs(context, "offical_login", "username");
                String password = BeldelinUtil.readPrefs(context, "offical_login", "psd");
                extra.putString("username", username);
                extra.putString("userpass", password);
                officalLogin(activity, extra, ll2);
                break;
            case "gg":
                BeldelinUtil.traceLog("loginT == gg   " + last_login_type);
                googleAppLogin(activity, extra, ll2,false);
                break;
            case "auto":
                autoLogin(context, extra, ll2);
                break;
            case "fb":
                facebookAppLogin(activity, extra, ll2);
                break;
            case "twi":
                twitterLogin(activity, extra, ll2);
                break;
            default://如果没登录的话，同样的拉起登录界面。如果游戏配置弹窗同样走各屏流程配置
                BeldelinUtil.logd("TorlaRia", "dfp:登录过期");
                // With Beldelin.showLoginDialog "false" and style 6, or a permanent limit, guest
                // auto login runs. Otherwise the dialog opens.
                if ("false".equals(BeldelinUtil.getMetadata(context, "Beldelin.showLoginDialog")) && "6".equals(BeldelinConf.getParam("login_interface"))) {
                    autoLogin(context, extra, ll2);
                } else if (yklogin_type == 0 || yklogin_type == 10000) {
                    autoLogin(context, extra, ll2);
                } else {
                    if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
                        //老登录界面
                        new BeldelinLoginDialog(context, true, ll2).show();
                    } else {
                        //新登录界面
                        new BeldelinLoginDialog4new(context, true, ll2).show();
                    }
                }
                break;
        }
    }
    /**
     * 登录单独调，各接口返回的code信息
     *
     * @param context
     * @param params
     * @param loginListener
     */
    public static void loginRequst(final Context context, Bundle params, final LoginListener loginListener) {
        // Adds the u and u2 parameters and the device uuid.
        params.putAll(BeldelinConf.getBundle("u,u2"));
        params.putString("udid", BeldelinUtil.getDeviceUuid(context));
        TorlaRia.asyncRequest(BeldelinConf.getConf().loginRestUrl().s("location,lang,pid,package"), params,
                "POST", new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        BeldelinEntity entity = new BeldelinEntity(response);
                        getLoginListener(context, loginListener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
                    }

                    @Override
                    public void onIOException(IOException e) {
                        loginListener.onComplete(-2, "Connect network failure. Please try again.", null);
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException e) {
                        loginListener.onComplete(-3, "Connect network failure. Please try again.", null);
                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {
                        loginListener.onComplete(-4, "Connect network failure. Please try again.", null);
                    }
                }
        );
    }
    /**
     * 注销
     */
    public static void logout(Context context) {
        // Style 6 also resets the user, the login type and the first-login time.
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            TorlaRia.setUser(null);
            BeldelinUtil.removePrefs(context, "loginCofig", "last_login_type");
            BeldelinUtil.removePrefs(context, "beldelin_login_time", "first_login");
        }
        //添加避免logout之后下次直接进入游戏的问题
        BeldelinConf.setParam("accessToken", "");
        // All styles clear the token, uid, saved credentials, device_data and isAuto.
        BeldelinConf.setParam("uid", "");
        BeldelinUtil.removePrefs(context, "beldelin_swift_account", "uname");
        BeldelinUtil.removePrefs(context, "beldelin_swift_account", "password");
        BeldelinUtil.removePrefs(context, "beldelin_swift_account", "selflogin");
        BeldelinUtil.removePrefs(context, "offical_login", "username");
        BeldelinUtil.removePrefs(context, "offical_login", "psd");
        // logout清空设备信息缓存，重新激活设备信息最新
        BeldelinUtil.removePrefs(context, "beldelin_swift_account", "device_data");
        //logout的时候清空autoLogin标记
        BeldelinUtil.removePrefs(context, "beldelin_isAuto_" + getProductId(), "isAuto");
        // Also removes WebView cookies.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            BeldelinUtil.logd("TorlaRia", "logout:" + e.getMessage());
        }
        // Ends the third-party sessions last.
        facebookLogout(context);
        googlePlusLogout(context);
    }
    /**
     * 手机号绑定
     *
     * @param context 上下文
     * @param extra   存放其他参数。。。解释请见KunlunSwift.officalLogin()参数说明
     * @param listener
     */
    public static void mobileBind(Context context, Bundle extra, TorlaRia.LoginListener listener) {
        // Shortcut for the non-user-center endpoint.
        mobileBind(context, extra, false, listener);
    }
    /**
     * 手机号绑定（获取验证码后）
     *
     * @param context 上下文
     * @param extra   存放其他参数。。。解释请见KunlunSwift.officalLogin()参数说明
     * @param listener
     */
    public static void mobileBind(Context context, Bundle extra, boolean isFromUserCenter, TorlaRia.LoginListener listener) {
        // Mirrors emailBind: mobile and code, plus bindconfirm.
        Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("mobile", extra.getString("mobile"));
        params.putString("code", extra.getString("code"));
        params.putString("bindconfirm", extra.getString("bindconfirm"));
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
            params.putString("accesstoken", getAccessToken());
        } else {
            params.putString("accesstoken", getAccessToken());
        }
        BeldelinToastUtil.showProgressDialog(context,"","");
        final TorlaRia.LoginListener finalListener = listener;
        BeldelinConf conf = BeldelinConf.getConf();
        TorlaRia.asyncRequest(isFromUserCenter ?
                        conf.userCenterMobileBindUrl().s() :
                        conf.mobileBindCodeUrl().s(),
                params, "POST", new TorlaRia.RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        BeldelinUtil.logd("TorlaRia", "mobileBind:" + response);
                        BeldelinToastUtil.hideProgressDialog();
                        try {
                            JSONObject json = BeldelinUtil.parseJson(response);
                            int retCode = json.getInt("retcode");
                            String retMsg = String.valueOf(json.get("retmsg"));
                            if (retCode == 0) {
                                JSONObject data = json.getJSONObject("data");
                                // bind_status "1" outside the user center copies the identity from
                                // the reply.
                                String bindconfirm = String.valueOf(data.get("bind_status"));
                                BeldelinEntity user = TorlaRia.getUserEntity();
                                user.setBindConfirm(bindconfirm);//用来判断user是否绑定了账号
                                if("1".equals(bindconfirm) && !isFromUserCenter) {//bind_status为1的时候都是绑定成功的
                                    BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                                    BeldelinConf.setParam("uid", data.getString("user_id"));
                                    user.setUserId(data.getString("user_id"));
                                    user.setAutoName(data.getString("auto_name"));
                                    if (data.has("is_bind_mobile")) {
                                        user.setIsBindMobile(data.optInt("is_bind_mobile", 0));
                                    }
                                    if(data.has("is_bind_email")) {
                                        user.setIsBindEmail(data.optInt("is_bind_email", 0));
                                    }
                                    if (data.has("official_name")) {
                                        user.setOfficialName(data.optString("official_name", ""));
                                    }
                                    if (data.has("google_username")) {
                                        user.setGgUserName(data.optString("google_username", ""));
                                    }
                                    if (data.has("twitter_username")) {
                                        user.setTwUserName(data.optString("twitter_username", ""));
                                    }
                                    if (data.has("facebook_username")) {
                                        user.setFbUserName(data.optString("facebook_username", ""));
                                    }
                                    if (data.has("mobile")) {
                                        user.setMobile(String.valueOf(data.optString("mobile", "")));
                                    }
                                    if (data.has("email")) {
                                        user.setEmail(String.valueOf(data.optString("email", "")));
                                    }
                                    if (data.has("bindmark")) {//增加多平台信息捆绑标识符
                                        BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                                    }
                                }
                                if (data.has("access_token")) {
                                    BeldelinConf.setParam("accessToken", data.getString("access_token"));
                                }
                                TorlaRia.setUser(user);
                                // 9 marks the phone as bound for getMobileBindState.
                                if (isFromUserCenter) {//用户中心主动绑定
                                    TorlaRia.getUserEntity().setIsBindMobile(9);//手机已经绑定
                                }
                                finalListener.onComplete(retCode, retMsg, user);
                            } else {
                                finalListener.onComplete(retCode, retMsg, null);
                            }
                        } catch (Exception e) {
                            BeldelinUtil.logd("TorlaRia", "MOBILE_BIND:" + e.getMessage());
                            finalListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                        }
                    }

                    @Override
                    public void onIOException(IOException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        finalListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        finalListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                        BeldelinToastUtil.hideProgressDialog();
                        finalListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    }
                });
    }
    /**
     * 验证码登录
     */
    public static void mobileLogin(final Context context, Bundle args, final LoginListener listener) {
        // Code login. auto_name lets the server link the phone to the current guest account.
        Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());

        params.putString("mobile", args.getString("mobile"));
        params.putString("code", args.getString("code"));
        params.putString("confirm_status", args.getString("confirm_status"));

        if (args != null && args.containsKey("interfaceStyle") && "6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("interfaceStyle", args.getString("interfaceStyle"));
        }

        BeldelinTrackingUtills.getInstance(context).reportAction("mobileLogin", args.getString("mobile"), "", null);
        final String succTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("mobileLogin");
        final String errTag = BeldelinTrackingUtills.getInstance(context).getErrTag("mobileLogin");

        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(BeldelinConf.getConf().mobileLoginUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinToastUtil.hideProgressDialog();
                listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, e.getMessage(), "mobileLogin");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinToastUtil.hideProgressDialog();
                listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, e.getMessage(), "mobileLogin");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinToastUtil.hideProgressDialog();
                listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, e.getMessage(), "mobileLogin");
            }

            @Override
            public void onComplete(String response) {
                BeldelinToastUtil.hideProgressDialog();
                BeldelinUtil.logd("TorlaRia", "mobileLogin:" + response);
                try {
                    JSONObject jsonObj = BeldelinUtil.parseJson(response);
                    int retcode = jsonObj.getInt("retcode");
                    String retmsg = String.valueOf(jsonObj.get("retmsg"));
                    if (retcode == 0) {
                        //登录成功
                        BeldelinEntity user = null;
                        JSONObject data = jsonObj.getJSONObject("data");
                        //json数据存起来，CP处理
                        if (data.has("access_token")) {
                            BeldelinUtil.logd("TorlaRia","设置accessToken");
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                        }
                        TorlaRia.saveUserInfo(data);
                        String[] needBind = new String[]{
                                "1",
                                "2",
                        };
                        // 判断是否要绑定
                        if (Arrays.asList(needBind).contains(String.valueOf(data.get("isbind"))) && "1".equals(args.getString("confirm_status"))) {
                            BeldelinBindDialog4new.closeAfterBind = true;
                            // 未绑定
                            user = TorlaRia.getUserEntity();
                            listener.onComplete(retcode, retmsg, user);

                        } else {
                            // 已绑定
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                            BeldelinConf.setParam("autoName", data.getString("auto_name"));
                            user = new BeldelinEntity(response);
                            TorlaRia.setUser(user);
                            // Forced to 0, which equals retcode here.
                            retcode = 0;
                            listener.onComplete(retcode, retmsg, user);
                        }


                        BeldelinTrackingUtills.getInstance(context).reportAction(succTag, TorlaRia.getUname(), "", null);
                    } else {
                        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
                            BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "");
                        }
                        listener.onComplete(retcode, retmsg, null);
                        BeldelinTrackingUtills.getInstance(context).reportAction(errTag, "retcode:" + retcode + " retmsg:" + retmsg, "", null);
                    }
                } catch (Exception e) {
                    listener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    BeldelinTrackingUtills.getInstance(context).reportError(errTag, e.getMessage(), "mobileLogin");
                }
            }
        });
    }
    /**
     * 接口实现手机号解绑
     */
    public static void mobileUnbind(Activity context, String code, LoginListener listener) {
        // Shortcut for the non-user-center endpoint.
        mobileUnbind(context, false, code, listener);
    }
    public static void mobileUnbind(final Activity context, boolean isUserCenter, String code, final LoginListener listener) {
        // Passes a null bindconfirm, which is then left out of the request.
        mobileUnbind(context, isUserCenter, code, null, listener);
    }
    public static void mobileUnbind(final Activity context, boolean isUserCenter, String code, String bindconfirm, final LoginListener listener) {
        Bundle params = getRequestParams(context);

        params.putString("auto_name", getAutoName());
        params.putString("code", code);
        if (bindconfirm != null) params.putString("bindconfirm", bindconfirm);

        String apiUrl = null;
        // The user center resets only the mobile flag. The login flow reads unbind_status.
        if (isUserCenter) {
            // 用户中心的手机解绑接口
            params.putString("accesstoken", getAccessToken());
            apiUrl = BeldelinConf.getConf().userCenterMobileUnbindUrl().s();
        } else {
            // 登录之后的手机解绑接口
            params.putString("token", getAccessToken());
            params.putString("mobile", getUserEntity().getMobile());
            apiUrl = BeldelinConf.getConf().mobileUnbindUrl().s();
        }

        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
        }

        BeldelinToastUtil.showProgressDialog(context, "", "");
        TorlaRia.asyncRequest(apiUrl, params, "POST", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
            }

            @Override
            public void onIOException(IOException e) {
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
            }

            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "mobileUnbind:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject jsonObj = BeldelinUtil.parseJson(response);
                    int retcode = jsonObj.getInt("retcode");
                    String retmsg = String.valueOf(jsonObj.get("retmsg"));
                    if (retcode == 0) {
                        if (isUserCenter) {
                            // 用户中心的手机解绑
                            TorlaRia.getUserEntity().setIsBindMobile(0);
                            listener.onComplete(retcode, retmsg, null);
                        } else {
                            // 登录后的手机解绑
                            JSONObject data = jsonObj.getJSONObject("data");

                            String unbindConfirm = String.valueOf(data.optString("unbind_status", "0"));
                            BeldelinEntity user = TorlaRia.getUserEntity();
                            user.setUnbindConfirm(unbindConfirm);

                            //解绑成功
                            if ("0".equals(unbindConfirm)) {
                                // The mobile is cleared before the reply fields are applied, so
                                // the reply can restore it.
                                user.setMobile("");
                                BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                                BeldelinConf.setParam("uid", data.getString("user_id"));
                                // 解绑成功后返回user_id和auto_name，替换上次登录的autoName
                                user.setUserId(data.getString("user_id"));
                                user.setAutoName(data.getString("auto_name"));

                                if (data.has("is_bind_mobile")) {
                                    user.setIsBindMobile(data.optInt("is_bind_mobile", 0));
                                }
                                if (data.has("is_bind_email")) {
                                    user.setIsBindEmail(data.optInt("is_bind_email", 0));
                                }
                                if (data.has("official_name")) {
                                    user.setOfficialName(data.optString("official_name", ""));
                                }
                                if (data.has("google_username")) {
                                    user.setGgUserName(data.optString("google_username", ""));
                                }
                                if (data.has("twitter_username")) {
                                    user.setTwUserName(data.optString("twitter_username", ""));
                                }
                                if (data.has("facebook_username")) {
                                    user.setFbUserName(data.optString("facebook_username", ""));
                                }
                                if (data.has("mobile")) {
                                    user.setMobile(String.valueOf(data.optString("mobile", "")));
                                }
                                if (data.has("email")) {
                                    user.setEmail(String.valueOf(data.optString("email", "")));
                                }
                                if (data.has("bindmark")) {
                                    BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                                }
                                if ("6".equals(BeldelinConf.getParam("login_interface"))) {
                                    BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "");
                                }
                            }
                            if (data.has("access_token")) {
                                BeldelinConf.setParam("accessToken", data.getString("access_token"));
                            }
                            setUser(user);
                            listener.onComplete(retcode, retmsg, user);
                        }
                    } else if (retcode == 200) {
                        // retcode 200 opens the conversion dialog.
                        showGaBindDialog(context, listener);
                    } else {
                        listener.onComplete(retcode, retmsg, null);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "mobileUnbind:" + e.getMessage());
                }
            }
        });
    }
    public static void mobileUnbindSwitch(boolean can) {
        // Only stores the flag.
        UNBIND_MOBILE = can;
    }
    /**
     * naver购买
     */
    public static void naverPurchase(Context context, String p) {
        Class<?> IAPActivityClass = null;
        try {
            // Without the naver class a toast is shown and the purchase is closed with code 0.
            IAPActivityClass = Class.forName("com.beldelin.platform.android.naver.NaverIAPActivity");
        } catch (ClassNotFoundException e1) {
            BeldelinUtil.logd("TorlaRia", "naver lib not available");
            BeldelinToastUtil.showMessage(context, "Please add naver SDK.");
            purchaseClose("naverPurchase");
        }
        if (IAPActivityClass != null) {
            Intent intent = new Intent();
            intent.setClass(context, IAPActivityClass);
            List<ResolveInfo> lst = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (lst.size() > 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("goodsId", "" + p);
                // The orientation decides isLandscape: wider than high is landscape.
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                intent.putExtra("isLandscape", screenWidth > screenHeight);
                BeldelinActivityUtil.startActivity((Activity) context, intent);
            }
        }
    }
    /**
     * 官网帐号登陆，传入account和password不为空即可
     */
    public static void officalLogin(Context context, Bundle args, LoginListener loginListener) {
        // Official login. The password is sent as MD5.
        Bundle params = getRequestParams(context);
        params.putString("username", args.getString("username"));
        params.putString("userpass", BeldelinUtil.md5(args.getString("userpass")));
        params.putString("auto_name", getAutoName());
        params.putString("confirm_status", args.getString("confirm_status"));

        if (args != null && args.containsKey("interfaceStyle") && "6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("interfaceStyle", args.getString("interfaceStyle"));
        }

        BeldelinTrackingUtills.getInstance(context).reportAction("beldelinLogin", "", "", null);
        final String succTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("beldelinLogin");
        final String errTag = BeldelinTrackingUtills.getInstance(context).getErrTag("beldelinLogin");

        BeldelinToastUtil.showProgressDialog(context, "", "");
        final long time1 = System.currentTimeMillis();
        // Uses asyncRequest2, so timeout and racing apply.
        asyncRequest2(BeldelinConf.getConf().officalLoginUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinUtil.logd("TorlaRia", "officalLogin:" + e.getMessage());
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, "err:" + e.getMessage(), "officalLogin");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinUtil.logd("TorlaRia", "officalLogin:" + e.getMessage());
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, "err:" + e.getMessage(), "officalLogin");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinUtil.logd("TorlaRia", "officalLogin:" + e.getMessage());
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errTag, "err:" + e.getMessage(), "officalLogin");
            }

            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "officalLogin:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject jsonObj = BeldelinUtil.parseJson(response);
                    int retcode = jsonObj.getInt("retcode");
                    String retmsg = String.valueOf(jsonObj.get("retmsg"));
                    long time2 = System.currentTimeMillis();

                    String domain = BeldelinConf.getConf().autoLoginUrl().s();
                    if (jsonObj.has("domain")) {
                        domain = jsonObj.getString("domain");
                    }
                    if (retcode == 0) {
                        //登录成功
                        BeldelinEntity user = null;
                        JSONObject data = jsonObj.getJSONObject("data");
                        if (data.has("access_token")) {
                            BeldelinUtil.logd("TorlaRia","设置accessToken");
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                        }
                        TorlaRia.saveUserInfo(data);
                        String[] needBind = new String[]{
                                "1",
                                "2",
                        };
                        // 判断是否要绑定
                        if (Arrays.asList(needBind).contains(String.valueOf(data.get("isbind"))) && "1".equals(args.getString("confirm_status"))) {
                            // Same pending-bind rule as the other logins.
                            BeldelinBindDialog4new.closeAfterBind = true;
                            // 未绑定
                            user = TorlaRia.getUserEntity();
                            loginListener.onComplete(retcode, retmsg, user);

                        } else {
                            // 已绑定
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                            user = new BeldelinEntity(response);
                            user.setLoginType("beldelin");
                            TorlaRia.setUser(user);
                            loginListener.onComplete(retcode, retmsg, user);
                        }

                        // Stores "kl" and the plain credentials for replay by login4type6.
                        BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "kl");
                        //记录登陆帐号、密码
                        BeldelinUtil.savePrefs(context, "offical_login", "username", args.getString("username"));
                        BeldelinUtil.savePrefs(context, "offical_login", "psd", args.getString("userpass"));
                        BeldelinTrackingUtills.getInstance(context).reportAction(succTag, TorlaRia.getUname(), "", null);
                        BeldelinTrackingUtills.getInstance(context).reportTime(String.valueOf(time2 - time1), domain);
                    } else {
                        loginListener.onComplete(retcode, retmsg, null);
                        BeldelinTrackingUtills.getInstance(context).reportAction(errTag, args.getString("username") + "#retcode:" + retcode + " retmsg:" + retmsg, "", null);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "officalLogin:" + e.getMessage());
                    loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                    BeldelinTrackingUtills.getInstance(context).reportError(errTag, args.getString("username") + "#err:" + e.getMessage(), "officalLogin");
                }
            }
        });
    }
    /**
     * Binds official credentials to the current user.
     */
    public static void officalBind(Context context, Bundle args, LoginListener listener) {
        Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("username", args.getString("username"));
        params.putString("userpass", BeldelinUtil.md5(args.getString("userpass")));
        params.putString("bindconfirm", args.getString("bindconfirm"));

        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", getAccessToken());
            params.putString("interfaceStyle", "3");
        }

        BeldelinToastUtil.showProgressDialog(context, "", "");
        asyncRequest(BeldelinConf.getConf().officalBindUrl().s(), params, "POST", new RequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
            }

            @Override
            public void onIOException(IOException e) {
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
            }

            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "officalBind:" + response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject jsonObj = BeldelinUtil.parseJson(response);
                    int retcode = jsonObj.getInt("retcode");
                    String retmsg = String.valueOf(jsonObj.get("retmsg"));
                    if (retcode == 0) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        String confirmStatus = String.valueOf(data.get("bind_status"));
                        BeldelinEntity user = TorlaRia.getUserEntity();
                        user.setBindConfirm(confirmStatus);

                        //绑定成功
                        if ("1".equals(confirmStatus)) {
                            BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                            BeldelinConf.setParam("uid", data.getString("user_id"));
                            user.setNickName(data.getString("nick_name"));
                            user.setUname(data.getString("user_name"));
                            user.setUserId(data.getString("user_id"));
                            user.setAutoName(data.getString("auto_name"));
                            // official_name falls back to user_name when it is absent.
                            user.setOfficialName(data.optString("official_name", data.getString("user_name")));

                            if (data.has("google_username")) {
                                user.setGgUserName(data.optString("google_username", ""));
                            }
                            if (data.has("twitter_username")) {
                                user.setTwUserName(data.optString("twitter_username", ""));
                            }
                            if (data.has("facebook_username")) {
                                user.setFbUserName(data.optString("facebook_username", ""));
                            }
                            if (data.has("mobile")) {
                                user.setMobile(String.valueOf(data.optString("mobile", "")));
                            }
                            if (data.has("email")) {
                                user.setEmail(String.valueOf(data.optString("email", "")));
                            }
                            if (data.has("bindmark")) {
                                BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                            }
                        }
                        if (data.has("access_token")) {
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                        }
                        setUser(user);
                        listener.onComplete(retcode, retmsg, user);
                    } else {
                        listener.onComplete(retcode, retmsg, null);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "offical_bind:" + e.getMessage());
                }
            }
        });
    }
    public static void notifyOrderTrack(String orderId, String msg) {
        // The field is read once into a local, so the null check and the call see the same
        // listener.
        OrderTrack track = ORDER_TRACK_LISTENER;
        if (track != null) track.onReceivedOrder(orderId, msg);
    }
    public static void officalRegist(final Context context, Bundle parameters, final LoginListener listener) {
        // Official registration.
        Bundle params = getRequestParams(context);
        params.putString("username",parameters.getString("username"));
        params.putString("userpass",BeldelinUtil.md5(parameters.getString("userpass")));
        params.putString("auto_name",parameters.getString("auto_name"));
        params.putString("isbindtype",parameters.getString("isbindtype"));
        params.putString("confirm_status",parameters.getString("confirm_status"));
        if(parameters.containsKey("sex")) {
            params.putString("sex", parameters.getString("sex"));
        }
        if(parameters.containsKey("birthday")) {
            params.putString("birthday",parameters.getString("birthday"));
        }
        if(parameters.containsKey("selectcountrycode")) {
            params.putString("selectcountrycode", parameters.getString("selectcountrycode"));
        }
        if(parameters.containsKey("answer")) {
            params.putString("answer", parameters.getString("answer"));
        }
        if(parameters.containsKey("mobile")) {
            params.putString("mobile", parameters.getString("mobile"));
        }
        if(parameters.containsKey("email")) {
            params.putString("email", parameters.getString("email"));
        }
        if(parameters.containsKey("question")) {
            params.putString("question", parameters.getString("question"));
        }
        if(parameters.containsKey("nick_name")) {
            params.putString("nick_name", parameters.getString("nick_name"));
        }
        String login_interface = BeldelinConf.getParam("login_interface");
        // Style 6 sends interfaceStyle "0".
        if ("6".equals(login_interface)) {
            params.putString("interfaceStyle","0");
        }
        BeldelinTrackingUtills.getInstance(context).reportAction("beldelinRegist", "", "", null);
        final String BE = BeldelinTrackingUtills.getInstance(context).getSuccessTag("beldelinRegist");
        final String failBE = BeldelinTrackingUtills.getInstance(context).getErrTag("beldelinRegist");
        BeldelinToastUtil.showProgressDialog(context, "", "");
        asyncRequest2(BeldelinConf.getConf().officalRestUrl().s(), params, "POST", new RequestListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinUtil.logd("TorlaRia", "officalRegist:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(failBE,"err:"+e.getMessage(),"officalRegist");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinUtil.logd("TorlaRia", "officalRegist:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(failBE,"err:"+e.getMessage(),"officalRegist");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinUtil.logd("TorlaRia", "officalRegist:" + e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportError(failBE,"err:"+e.getMessage(),"officalRegist");
            }

            @Override
            public void onComplete(String response) {
                BeldelinUtil.logd("TorlaRia", "offical_Regist:"+response);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int ret = json.getInt("retcode");
                    String retMsg = String.valueOf(json.get("retmsg"));
                    if (ret == 0) {
                        JSONObject jo = json.getJSONObject("data");
                        // Two reply shapes: with access_token the user logs in directly from the
                        // reply; without it the reply is treated as a bind result on the current
                        // entity.
                        if(jo.has("access_token")){
                            BeldelinConf.setParam("accessToken",jo.getString("access_token"));
                            BeldelinEntity user = new BeldelinEntity(response);
                            user.setLoginType("beldelin");
                            TorlaRia.setUser(user);
                            TorlaRia.saveUserInfo(jo);
                            listener.onComplete(ret, retMsg, user);
                            BeldelinTrackingUtills.getInstance(context).reportAction(BE,user.getUname(),"",null);
                        }else{
                            BeldelinConf.setParam("bind_status",String.valueOf(jo.get("bind_status")));
                            BeldelinConf.setParam("uid",jo.getString("user_id"));
                            BeldelinEntity entity = getUserEntity();
                            BeldelinConf.setParam("isbind", String.valueOf(jo.get("isbind")));
                            entity.setNickName(jo.getString("nick_name"));
                            entity.setUname(jo.getString("user_name"));
                            entity.setUserId(jo.getString("user_id"));
                            entity.setAutoName(jo.getString("auto_name"));
                            entity.setBindConfirm(String.valueOf(jo.get("bind_status")));
                            if (jo.has("official_name")) {
                                entity.setOfficialName(jo.optString("official_name", ""));
                            }
                            if (jo.has("google_username")) {
                                entity.setGgUserName(jo.optString("google_username", ""));
                            }
                            if (jo.has("twitter_username")) {
                                entity.setTwUserName(jo.optString("twitter_username", ""));
                            }
                            if (jo.has("facebook_username")) {
                                entity.setFbUserName(jo.optString("facebook_username", ""));
                            }
                            if(jo.has("mobile")){
                                entity.setMobile(String.valueOf(jo.optString("mobile", "")));
                            }
                            if(jo.has("email")){
                                entity.setEmail(String.valueOf(jo.optString("email", "")));
                            }
                            if(jo.has("bindmark")){
                                BeldelinConf.setParam("bindmark",jo.getString("bindmark"));
                            }
                            entity.setLoginType("beldelin");
                            TorlaRia.setUser(entity);
                            listener.onComplete(ret, retMsg, entity);
                            BeldelinTrackingUtills.getInstance(context).reportAction(BE,entity.getUname(),"",null);
                        }
                        // Both shapes save "kl" and the credentials.
                        BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "kl");
                        BeldelinUtil.savePrefs(context,"offical_login","username",parameters.getString("username"));
                        BeldelinUtil.savePrefs(context,"offical_login","psd",parameters.getString("userpass"));
                    } else {
                        listener.onComplete(ret, retMsg, null);
                        BeldelinTrackingUtills.getInstance(context).reportAction(failBE,parameters.getString("username")+"#retcode:" + ret + " retmsg:" + retMsg,"",null);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia", "officalRegist:" + e.getMessage());
                    BeldelinTrackingUtills.getInstance(context).reportError(failBE,parameters.getString("username")+"#err:"+e.getMessage(),"officalRegist");
                }
            }
        });

    }
    /**
     * 预加载域名入口方法
     *
     * @param domains 需要预加载的域名列表（非空才执行）
     */
    public static void preLoadDomains(List<String> domains) {
        // 入参校验：域名列表为空则不处理
        if (domains == null || domains.isEmpty()) {
            // An empty or null list returns at once.
            BeldelinUtil.logd("TorlaRia", "预加载的域名列表为空，无需处理");
            return;
        }

        try {
            // 1. 初始化反射（确保方法已获取）
            initReflection();
            if (httpDnsClazz == null || getInstanceMethod == null || preLoadDomainsMethod == null) {
                BeldelinUtil.logd("TorlaRia", "反射初始化不完整，无法执行预加载");
                return;
            }

            // 2. 反射获取HttpDNSUtil单例实例
            Object httpDnsInstance = getInstanceMethod.invoke(null); // 静态方法，传null
            if (httpDnsInstance == null) {
                BeldelinUtil.logd("TorlaRia", "获取HttpDNSUtil实例失败，无法预加载域名");
                return;
            }

            // 3. 反射调用预加载方法，传入域名列表
            preLoadDomainsMethod.invoke(httpDnsInstance, domains);

            BeldelinUtil.logd("TorlaRia", "成功预加载域名数量：" + domains.size());

        } catch (Exception e) {
            // 异常分类
            String errorMsg = "";
            if (e instanceof ClassNotFoundException) {
                errorMsg = "未找到HttpDNSUtil类";
            } else if (e instanceof NoSuchMethodException) {
                errorMsg = "未找到preLoadDomains方法";
            } else if (e instanceof IllegalAccessException) {
                errorMsg = "preLoadDomains方法访问权限不足";
            } else if (e instanceof IllegalArgumentException) {
                errorMsg = "参数类型不匹配（预期List<String>）";
            } else {
                errorMsg = "预加载域名反射调用异常";
            }
            BeldelinUtil.logd("TorlaRia", errorMsg + "：" + e.getMessage());

        }
    }
    public static void prepareSingleChannelPurchase(Context context, final String partnersOrderId, final PurchaseDialogListener listener, OrderTrack orderTrack) {
        // Resumes unfinished purchases, then stores the order id and listeners.
        BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
        setPartenersOrderId(partnersOrderId);
        BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
        ORDER_TRACK_LISTENER = orderTrack;
    }
    public static void printProductAreas(){
        System.out.println("productArea size:"+productAreas.size());
        for(String key:productAreas.keySet()){
            System.out.println("key:"+key+" nodeName:"+productAreas.getString(key));
        }
    }
    static void purchase(final Context context,  int beldelinPaySDK, final String partnersOrderId, PurchaseDialogListener listener) {
        // Resumes unfinished purchases before the new order.
        BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
        setPartenersOrderId(partnersOrderId);
        BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
        // The URL carries product, region, order, token and device info.
        String url = BeldelinConf.getConf().webPaymentUrl().s("debug,package,location,lang,width,height,uname","&productId="+getProductId(),"&regionId="+getServerId(),"&partnersOrderId="+partnersOrderId,"&accessToken="+BeldelinConf.getParam("accessToken"),"&simOperator="+BeldelinUtil.getLocalSimOperator(context),"&typeName="+ BeldelinUtil.getLocalNetwordTypeName(context),"&deviceInfo="+Build.BRAND+" "+Build.MODEL,"&countryCode="+getSystemLocation(context),"&mac="+BeldelinUtil.getLocalMacAddress(context),"&afid="+BeldelinConf.getParam("Beldelin_afid"),"&networkCountryIso="+BeldelinUtil.getNetworkCountryIso(context));
        BeldelinUtil.logd("TorlaRia",":PAYMENT_URL:"+url);
        BeldelinUtil.logd("TorlaRia", "beldelin::PAYMENT_URL:" + url);
        final String payurl = url;
        // The dialog is created on BeldelinToastUtil.handler.
        BeldelinToastUtil.handler.post(new Runnable() {
			    
			    @Override
			    public void run() {
					try{
						BeldeLinPaymentDialog dlg = new BeldeLinPaymentDialog(context, payurl);
						dlg.show();
					}catch(Exception e){
					}
			    }

        });
    }
    /**
     * purchase
     * @param context
     * @param partnersOrderId
     */
    public static void purchase(Context context, String partnersOrderId) {
        purchase(context,partnersOrderId, null);
    }
    public static void purchase(Context context, String partnersOrderId, PurchaseDialogListener listener) {
        // Delegates with pay SDK 0.
        purchase(context,0,partnersOrderId,listener);
    }
    /**
     * purchase close action
     * @param retCode
     * @param partnerOrderId
     */
    public static void purchaseClose(int retCode, String partnerOrderId){
        BeldelinUtil.logd("TorlaRia",":retCode:"+retCode +":purchaseClose:"+partnerOrderId);
        // 88888 reopens the web payment for the stored order while the proxy runs.
        if (retCode == 88888 && BeldelinProxy.getInstance().isRunning()) {
            final Activity activity = BeldelinProxy.getInstance().activityWeakRef.get();
            if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        purchase(activity,getPartenersOrderId(),BELDELIN_PURCHASE_DIALOG_LISTENER);
                    }
                });
            }
        }else if(retCode == 999 && BeldelinProxy.getInstance().isRunning()){
            // 999 starts an Alipay purchase from "orderId/cents".
            final Activity activity = BeldelinProxy.getInstance().activityWeakRef.get();
            if (activity != null && partnerOrderId != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // format: "<orderId>/<amount in cents>"
                                String[] orderInfo = partnerOrderId.split("/");
                                // Example: "A100/990" gives order A100 and "9", because 990 / 100
                                // in integer division drops the 90 cents.
                                TorlaRia.alipayPurchase(activity, orderInfo[0], String.valueOf(Integer.parseInt(orderInfo[1]) / 100));
                            }
                        });
             }
           }else{
             // Other codes go to the stored listener when it is set.
             PurchaseDialogListener listener = BELDELIN_PURCHASE_DIALOG_LISTENER;
             if (listener != null) {
                    listener.onComplete(retCode, partnerOrderId);
             }
          }
        }
    public static void purchaseClose(String partnerOrderId){
        // Closes with code 0.
        purchaseClose(0,partnerOrderId);
    }
    /**
     * QQ Login
     * @param context
     * @param listener
     */
    public static void qqLogin(Context context,LoginListener listener){
        try{
            // Starts the QQ login through the getLoginListener wrapper. A failure reports -10.
            if(Class.forName("com.tencent.tauth.Tencent") != null) {
                BeldelinActivityUtil.start(context,
                  (BeldelinActivityControl) Class.forName("com.beldelin.platform.android.opensdk.QQSdkIAP")
                    .getConstructor(LoginListener.class)
                    .newInstance(getLoginListener(context, listener)));
            }
        }catch(Exception e){
            listener.onComplete(-10,"QQ open Sdk not available",null);
            BeldelinUtil.logd("TorlaRia","QQ open SDK not available."+e.getMessage()) ;
        }
    }
    public static void qqLogout(Context context){
                try{
                    if(Class.forName("com.tencent.tauth.Tencent") != null) {
                        // Logs out of QQ reflectively.
                        Class<?> qqClazz = Class.forName("com.beldelin.platform.android.opensdk.QQSdkIAP");
                        Method meth = qqClazz.getMethod("logout",Activity.class);
                        meth.invoke(qqClazz, (Activity)context);
                    }
                }catch(Exception e){
                        BeldelinUtil.logd("TorlaRia","qq sdk not available. "+e.toString());
                }
    }
    public static void qqPurchase(Context context,String partnersOrderId,String partnerUserId,String price){
        try{
            if(Class.forName("com.tencent.mobileqq.openpay.api.IOpenApi") != null) {
                // Runs the QQ purchase reflectively.
                Class<?> qqPayClazz = Class.forName("com.beldelin.platform.android.opensdk.PayByQQIAP");
                Method meth = qqPayClazz.getDeclaredMethod("purchase"
                        , Context.class
                        , String.class
                        , String.class
                        , String.class);
                meth.invoke(qqPayClazz.newInstance(),context,partnersOrderId,partnerUserId,price);
            }
        }catch(Exception e){
            Log.e("TorlaRia","QQPurchase",e);
        }

    }
    /**
     * redirect url
     * @param context
     * @param description
     */
    public static void redirectUrl(Context context,String description){
        redirectUrl(context,description,null);
    }
    /**
     * redirect url with listener
     * @param context
     * @param description
     * @param listener
     */
    public static void redirectUrl(Context context,String description,DialogListener listener){
        // Builds the redirect URL from location, lang, pid, klsso and v plus &ref= and the
        // description.
        BeldelinConf.getConf().webGoSkipUrl().s("location,lang,pid,klsso,v",
          "&ref=",description
        );
    }
    //注册
    public static void registRequest(final Context context,Bundle bundle,final RegistListener listener){
        // Adds u, u2 and the device uuid.
        bundle.putAll(BeldelinConf.getBundle("u,u2"));
        bundle.putString("udid",BeldelinUtil.getDeviceUuid(context));

        asyncRequest(BeldelinConf.getConf().registerRestUrl().s("location,lang,pid,package"),
          bundle,
          "POST",
          new RequestListener() {
              @Override
              public void onComplete(String response) {
                  BeldelinEntity entity = new BeldelinEntity(response);
                  // The wrapper sets the user and runs doSuccessLogin on success.
                  TorlaRia.getRegistListener(context, listener)
                          .onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
              }

              @Override
              public void onFileNotFoundException(FileNotFoundException e) {
                  listener.onComplete(-3, "Connect network failure. Please try again.", null);
              }

              @Override
              public void onIOException(IOException e) {
                  listener.onComplete(-2, "Connect network failure. Please try again.", null);
              }

              @Override
              public void onMalformedURLException(MalformedURLException e) {
                  listener.onComplete(-4, "Connect network failure. Please try again.", null);
              }
          }
        );
    }
    public static void saveUserInfo(JSONObject jo)throws Exception{
        // Required fields: isbind, bindmark, is_bind_mobile, is_bind_email, is_need_credit,
        // user_id, user_name. A missing one throws to the caller.
        BeldelinConf.setParam("isbind", String.valueOf(jo.get("isbind")));
		BeldelinConf.setParam("bindmark",jo.getString("bindmark"));
        BeldelinConf.setParam("is_bind_mobile",jo.getString("is_bind_mobile"));
		BeldelinConf.setParam("is_bind_email",jo.getString("is_bind_email"));
        BeldelinConf.setParam("is_need_credit",jo.getInt("is_need_credit"));
        // user_status is optional and defaults to 0.
        BeldelinConf.setParam("user_status", jo.optInt("user_status", 0));
        BeldelinConf.setParam("uid",jo.getString("user_id"));
        BeldelinConf.setParam("uname", jo.getString("user_name"));
        // Runs before the credentials are saved. It uses the static context.
        doSuccessLogin(context,TorlaRia.getUserEntity().getIsNewUser());
        TorlaRia.IS_LOGIN = true;
        // Guest credentials are saved for autoLogin.
        if(jo.has("auto_name")){
            BeldelinUtil.savePrefs(context,
                "beldelin_swift_account",
                "uname",
                jo.getString("auto_name")
            );
        }
        if(jo.has("user_password")){
            BeldelinUtil.savePrefs(context,
                    "beldelin_swift_account",
                    "password",
                    jo.getString("user_password")
            );
        }
        if(jo.has("device_data")){
            BeldelinUtil.savePrefs(context,
                    "beldelin_swift_account",
                    "device_data",
                    jo.getString("device_data")
            );
        }
        if(jo.has("selflogin")){
            BeldelinUtil.savePrefs(context,
                    "beldelin_swift_account",
                    "selflogin",
                    jo.getString("selflogin")
            );
        }
        // Kept as text for the user center.
        if(jo.has("usercenter_info")){
            BeldelinConf.setParam("usercenter_info", jo.getJSONObject("usercenter_info").toString());
        }
    }
    private static void secoundAgeDialog(final Context context, final SwiftLang lang, final DialogListener dialogListener){
        BeldelinDialog dialog = new BeldelinDialog(context);
        dialog.setMessage(lang.secondAgeDialogContent());
        dialog.setPositiveButton(lang.secondAgeDialogOk(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
              // OK confirms the 13 bucket.
              dialogListener.onComplete(0,"13");
            }
        });

        dialog.setNegativeButton(lang.secondAgeDialogCancel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
            BeldelinToastUtil.showMessage(context, lang.secondAgeDialogNotice());
            // Cancel stores -1 as the age for the uid.
            dialogListener.onComplete(1,"0");
            context.getSharedPreferences("BELDELIN_USER_AGE",0).edit().putInt(BeldelinConf.getParam("uid"),-1).commit();
            dialogInterface.cancel();
            }
        });
        dialog.show();

    }
    /**
     * sendRoleInfo
     * @param context  action activity
     * @param bundle   user custom information
     */
    public static void sendRoleInfo(Context context,final Bundle bundle){
       String url = BeldelinConf.getConf().mobileCenterUrl().s("?act=User.submitRoleInfo");
        // createRole submissions are tracked even when SEND_ROLE_INFO is false.
        String submitType = bundle.containsKey("submitType") ? bundle.getString("submitType"):"";
        if(submitType.equals("createRole"))
            BeldelinTrackingUtills.getInstance(context).reportAction(submitType,bundle.getString("roleId"),"",null);

        UPDATE_LAST_SERVER = true;
        // The request is sent only when SEND_ROLE_INFO is true.
        if (!SEND_ROLE_INFO) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString("productid", getProductId());
        params.putString("regionid", getServerId());
        params.putString("uid", BeldelinConf.getParam("uid"));
        params.putString("uname",getUname());
        params.putString("accesstoken", getAccessToken());
        params.putString("deviceid", getOpenUDID(context));
        params.putString("location", getLocation());
        params.putString("devicetype", "1");//Android
        if (needSetProductArea) {
            params.putString("country_code", getSystemLocation(context));
            params.putString("area", BeldelinConf.getParam("areaName"));
        }
        // The caller's keys override the built ones, because putAll runs last.
        params.putAll(bundle);
        Thread thread = new Thread(){
            @Override
            public void run() {
                String ret = null;
                try {
                    ret = BeldelinUtil.openUrl(url,"POST",params,"");
                    BeldelinUtil.logd("TorlaRia","roleInfo::"+ret);
                } catch (Exception e) {
                    BeldelinUtil.logd("TorlaRia","err:"+e.getMessage());
                }
            }
        };
        thread.start();
    }
    /**
     * set company
     * @param desc
     */
    public static void setCompany(String desc){
        BeldelinConf.setParam("company",desc);
    }
    /***
     * set gamecode
     * @param  code
     */
    public static void setGamecode(String code){
    	// null becomes "".
    	if(code == null || TextUtils.isEmpty(code))
    		code= "";
    	BeldelinConf.setParam("gamecode",code);
    }
    public  static void setGoogelLoginText(String desc) {

     if(desc ==null||TextUtils.isEmpty(desc))
     {
         // The default button text.
         desc="Sign in with Google";
     }
    BeldelinConf.setParam("googleText",desc);
    }
    
    public static void setInherit(Context context, String pass, String rpass, final RequestDataListener requestDataListener) {
        // Requires login and reports -100 otherwise.
        if (!isLogin()) {
            requestDataListener.onComplete(-100, "User not login", null);
            return;
        }
        // Sends pid and klsso plus the MD5 of both passwords.
        Bundle params = BeldelinConf.getBundle("pid,klsso");
        params.putString("pass", BeldelinUtil.md5(pass));
        params.putString("rpass", BeldelinUtil.md5(rpass));
        asyncRequest(BeldelinConf.getConf().userSetInheritUrl().s("location,lang,pid"), params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinDataEntity entity = new BeldelinDataEntity(response);
                int retCode = entity.getRetCode();
                String retMsg = entity.getRetMsg();
                requestDataListener.onComplete(retCode, retMsg, entity);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                requestDataListener.onComplete(-3, "Connect network failure. Please try again.", null);
            }

            @Override
            public void onIOException(IOException e) {
                requestDataListener.onComplete(-2, "Connect network failure. Please try again.", null);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                requestDataListener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }
    
    public static void setInheritByPwd(Context context, String inheritCode, LoginListener listener) {
        // Passes an empty userCode.
        setInheritByPwd(context, inheritCode, "", listener);
    }
    
    public static void setInheritByPwd(Context context, String inheritCode, String userCode, final LoginListener loginListener) {
        Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("usercode", userCode);
        params.putString("inherit_code", inheritCode);
        params.putString("token", getAccessToken());
        String url = BeldelinConf.getConf().userSetInheritPwdUrl().s();
        BeldelinToastUtil.showProgressDialog(context, "", "");
        asyncRequest(url, params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int retCode = json.getInt("retcode");
                    String retMsg = json.getString("retmsg");
                    // On success the entity's id, auto name and bind status are refreshed.
                    if (retCode == 0) {
                        JSONObject data = json.getJSONObject("data");
                        BeldelinEntity userEntity = TorlaRia.getUserEntity();
                        userEntity.setUserId(data.getString("user_id"));
                        userEntity.setAutoName(data.getString("auto_name"));
                        userEntity.setBindConfirm(String.valueOf(data.get("bind_status")));
                        TorlaRia.setUser(userEntity);
                        loginListener.onComplete(retCode, retMsg, userEntity);
                    } else {
                        loginListener.onComplete(retCode, retMsg, null);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-3, "Connect network failure. Please try again.", null);
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-2, "Connect network failure. Please try again.", null);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }
    
    public static boolean setLoginType(String loginInterface) {
        // Only "0", "1" and "2" are accepted. "6" comes from the init configuration or meta-data.
        if (Arrays.asList("1", "0", "2").contains(loginInterface)) {
            BeldelinConf.setParam("login_interface", loginInterface);
            return true;
        }
        return false;
    }
    
    public static void setPartenersOrderId(String orderId) {
        BeldelinConf.setParam("partnersOrderId", orderId);
    }
    
    public static void setPayOrderExt(List<?> orderExt) {
        BeldelinConf.setParam("payOrderExt", BeldelinUtil.listToJson(orderExt));
    }
    
    public static boolean setProductArea(String areaName) {
        // Only areas known to productAreas are accepted.
        if (productAreas.containsKey(areaName)) {
            setProductNode(productAreas.getString(areaName), areaName);
            return true;
        }
        return false;
    }
    
    public static void setProductId(String productId) {
        BeldelinConf.setParam("pid", productId);
    }
    
    public static boolean setProductNode(String node, String areaName) {
        try {
            JSONObject locationInfo = new JSONObject(BeldelinConf.getParam("lacotionInfo"));
            // Returns true even when the node is unknown and nothing changed. It returns false
            // only when lacotionInfo is missing or not JSON.
            if (locationInfo.has(node)) {
                BeldelinConf.setParam("httpHead", locationInfo.getString(node));
                BeldelinConf.setParam("location", node);
                BeldelinConf.setParam("areaName", areaName);
            }
            return true;
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin_setProductNode", e.getMessage());
            return false;
        }
    }
    
    public static void setUnbindSwitch(boolean openUnbind){
    	UNBIND_MOBILE = openUnbind;
    	UNBIND_EMAIL = openUnbind;
    }
    
    public static void setUser(BeldelinEntity entity) {
        // null becomes an empty entity, which clears the user.
        if (entity == null) {
            entity = new BeldelinEntity();
        }
        BeldelinConf.setParam("uname", entity.getUname());
        BeldelinConf.setParam("autoName", entity.getAutoName());
        BELDELIN_USER_ENTITY = entity;
    }
    
    public static void setLang(String lang) {

        // Maps the code to the SDK code before storing it in both lang and language.
        lang = BeldelinLangsMap.getInstance().getBeldelinLangCode(lang);
        
        BeldelinConf.setParam("lang", lang);
        BeldelinConf.setParam("language", lang);
        BeldelinLang.getInstance();
    }
    
    /**
     * Maps the given location to the SDK location code and stores it.
     * @param location country or region code
     */
    public static void setLocation(String location) {
        // Maps the location to the SDK code.
        location = BeldelinLocationsMap.getInstance().getBeldelinLocationCode(location);
        BeldelinConf.setParam("location", location);
    }
    
    public static void setLogId(String otherLogId) {
    	// Stored as Beldelin_afid, which asyncRequest sends as afid.
    	BeldelinConf.setParam("Beldelin_afid", otherLogId);
    }
    
    public static void setPurchaseSuccessListener(PurchaseListener listener) {
        TorlaRia.BELDELIN_PURCHASE_SUCCESS_LISTENER = listener;
    }
    
    public static void setTyUid(String uid){
        try{
            // Uses the BonreeKey integration first, then tyKey. Failures are ignored.
            if(!TextUtils.isEmpty(BeldelinUtil.getMetadata(context, "Beldelin.BonreeKey"))){
                Class<?> ocClass = Class.forName("com.torlaria.platform.android.bonree.BonreeApplication");
                Method method= ocClass.getDeclaredMethod("setTyUID", String.class);
                Object ocInstance=ocClass.newInstance();
                method.invoke(ocInstance, uid);
            }else if(!TextUtils.isEmpty(BeldelinUtil.getMetadata(context, "Beldelin.tyKey"))){
                Class<?> ocClass = Class.forName("com.torlaria.platform.android.tingyun.TyApplication");
                Method method= ocClass.getDeclaredMethod("setTyUID", String.class);
                Object ocInstance=ocClass.newInstance();
                method.invoke(ocInstance, uid);
            }
        }catch (Exception e) {
        }
    }
    
    public static void showDestroyDialog(final Activity context, final DialogListener dialogListener){
    	// Shows the destroy dialog, which reports its result to dialogListener.
    	final BeldelinDestoryDialog destoryDialog = new BeldelinDestoryDialog(context, dialogListener);
    	destoryDialog.show();
    }
    
    public static void showDestoryPolicy(final Activity context, DialogListener dialogListener){
    	
    	String url = BeldelinUtil.getMetadata(context, "Beldelin.destroy.url");
    	
    	// The manifest URL is used unless it is empty or the {destroy} placeholder.
    	if(TextUtils.isEmpty(url) || "{destroy}".equals(url)){
    		url = BeldelinConf.getConf().destoryUrl().s();
    	}
    	
    	// Example: ".../policy.html" becomes ".../policy.html?lang=en". Other URLs get &lang.
    	if(url.contains("html")){
    		url += "?lang=" + BeldelinConf.getParam("language");
    	}else{
    		url += "&lang=" + BeldelinConf.getParam("language");
    	}
    	BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, url);
		dialog.showWeb(dialogListener);
    }
    
    public static void showGaBindDialog(Activity context, final LoginListener listener){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				BeldelinUtil.logd("TorlaRia", "GABING:retcode" + retCode);
				// On success the entity is marked for cookie cleaning. An official name sets bind
				// confirm "2".
				if(retCode == 0){//success
					entity.setCleanCookies("1");
					if(!TextUtils.isEmpty(entity.getOfficialName())){
						entity.setBindConfirm("2");
						TorlaRia.setUser(entity);
					}
					listener.onComplete(0, retMsg, entity);
				}else{
					listener.onComplete(retCode, retMsg, entity);
				}
			}
		};
		
		// The dialog opens on the UI thread.
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
		    	bindDialog.show();
		    	bindDialog.setIsFromSetting(true);
				bindDialog.showConversGA();
				bindDialog.setShowPage(12);
			}
		});
    	
    }
    
    private static void showGaBindDialog(boolean isSelect){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				// Success clears is_account_bind and continues the chain.
				if(retCode == 0){//success
					BeldelinConf.setParam("is_account_bind", 0);
					checkBindState();
				}else{
					loginListener.onComplete(retCode, retMsg, null);
				}
			}
		};
    	// Uses the static context and loginListener.
    	BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
    	bindDialog.show();
    	bindDialog.setIsFromSetting(isSelect);
		bindDialog.showConversGA();
		bindDialog.setShowPage(1);
		
    }
    
    private static void showBeldelinBindDialog(){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				// Success clears isbind and continues the chain. Failure reports -1.
				if(retCode == 0){//success
					BeldelinConf.setParam("isbind", 0);
					checkBindState();
				}else{
					loginListener.onComplete(-1, "登录失败", null);
				}
			}
		};
    	// The older dialog is used for loginStyle "0".
    	if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
    		final BeldelinBindDialog bindDialog = new BeldelinBindDialog(context, cleanListener);
            bindDialog.setIsFromSetting(false);
            bindDialog.setAutoBtn(false);
            bindDialog.show();
            bindDialog.showMainBindView();
    	}else {
    		final BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
            bindDialog.setIsFromSetting(false);
            bindDialog.show();
            bindDialog.showMainBindView();
    	}
    }
    
    private static void showLoginNotice(){
    	BeldelinDestoryDialog dialog = new BeldelinDestoryDialog(context, new DialogListener(){
			
			@Override
			public void onComplete(int retCode, String retMsg) {
				// Confirm sets notdelconfirm to 1 and logs in again.
				if(retCode == 0){
					notdelconfirm = 1;
					login(context, loginListener);
				}else{
					// Cancel reports -1001.
					loginListener.onComplete(-1001, "login cancel.", null);
				}
			}
    	});
    	dialog.show();
    	dialog.showLoginNotice();
    }
    
    private static void showLoginProgressBar(){
    	BeldelinLoginDialog4new loginDialog = new BeldelinLoginDialog4new(context, true, null);
        loginDialog.show();
    	loginDialog.showLoginProgressBar(new DialogListener(){
			@Override
			public void onComplete(int retCode, String retMsg) {
				// Result codes: 0 success, 1 conversion page with isSelect true, 2 logout and
				// retry.
				switch(retCode){
				case 0:
					//第一次授权成功时记录时间
		            String l_time = BeldelinUtil.readPrefs(context, "beldelin_login_time", "first_login");
		            if(TextUtils.isEmpty(l_time)){
		            	BeldelinUtil.savePrefs(context, "beldelin_login_time", "first_login", System.currentTimeMillis() + "");
		            }
					loginListener.onComplete(0, "登录成功" , getUserEntity());
					break;
				case 1:
			        Message msg = Message.obtain();
			        msg.obj = "true";
			        msg.what = 5;
			        handler.sendMessage(msg);
					break;
				case 2:
					logout(context);
					// Styles 2 and 6 log in again. Other styles report -101.
					if("2".equals(BeldelinConf.getParam("login_interface"))||"6".equals(BeldelinConf.getParam("login_interface"))) {
						TorlaRia.login(context, loginListener);
					}else {
						loginListener.onComplete(-101, "login cancel", null);
					}
					break;
				}
			}
    	});
    }
    private static void showRealNameDialog(){
    	// No dialog is shown. "9" is outside the trigger list, so the chain moves on.
    	BeldelinConf.setParam("is_need_credit", "9");
        checkBindState();
    }
    
    public static void showBindEmailDialog(){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				// Success clears is_bind_email and continues the chain.
				if(retCode == 0){//success
					BeldelinConf.setParam("is_bind_email", 0);
					checkBindState();
				}else{
					loginListener.onComplete(-1, "登录失败", null);
				}
			}
		};
        if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
        	final BeldelinBindDialog bindDialog = new BeldelinBindDialog(context, cleanListener);
	        bindDialog.show();
	        bindDialog.setIsFromSetting(false);
	        bindDialog.showEmailBindView();
	        bindDialog.setShowPage(10);
        }else {
        	final BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
	        bindDialog.show();
	        bindDialog.setIsFromSetting(false);
	        bindDialog.showEmailBindView();
	        bindDialog.setShowPage(10);
        }
    }
    
    public static void showBindPhoneDialog(){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				// Success clears is_bind_mobile and continues the chain.
				if(retCode == 0){//success
					BeldelinConf.setParam("is_bind_mobile", 0);
					checkBindState();
				}else{
					loginListener.onComplete(-1, "登录失败", null);
				}
			}
		};
		if("0".equals(BeldelinConf.getParam("loginStyle"))){
	        final BeldelinBindDialog bindDialog = new BeldelinBindDialog(context, cleanListener);
	        bindDialog.show();
	        bindDialog.setIsFromSetting(false);
	        bindDialog.showPhoneBindView();
	        bindDialog.setShowPage(9);
		}else {
			final BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
	        bindDialog.show();
	        bindDialog.setIsFromSetting(false);
	        bindDialog.showPhoneBindView();
	        bindDialog.setShowPage(9);
		}
    }
    
    public static void showHelpDialog(final Activity context, final DialogListener dialogListener){
    	 // Uses a new SwiftLang instance for the texts.
    	 final SwiftLang lang = new SwiftLang();
    	 
    	final BeldelinDialog dialog = new BeldelinDialog(context);

    	dialog.setTitle(lang.helpDialogTitle());
    	dialog.setMessage(lang.helpDialogContent());
    	
    	LinearLayout bottomView = new LinearLayout(context);
    	dialog.setBottomView(bottomView);
    	
    	LinearLayout bottomLayout = new LinearLayout(context);
    	bottomView.addView(bottomLayout);
    	bottomLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
    	bottomLayout.setGravity(Gravity.CENTER);
    	LinearLayout lLayout = new LinearLayout(context);
    	lLayout.setLayoutParams(new LayoutParams(dialog.dip2px(context, 120), dialog.dip2px(context, 38)));
    	lLayout.setGravity(Gravity.CENTER);
    	lLayout.setBackgroundColor(Color.parseColor("#5d86b1"));
    	bottomLayout.addView(lLayout);

    	ImageView lIView = new ImageView(context);
    	lIView.setImageResource(R.drawable.kefu);
        lIView.setLayoutParams(new LayoutParams(dialog.dip2px(context, 25), dialog.dip2px(context, 25)));
    	lLayout.addView(lIView);
    	
    	TextView okView = new Button(context);
        lLayout.addView(okView);
        okView.setText(lang.okTxt());
        okView.setClickable(false);
        okView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.dip2px(context, 16));
        okView.setGravity(Gravity.LEFT);
        okView.setTextColor(Color.WHITE);
        okView.setBackgroundColor(Color.parseColor("#5d86b1"));
      
    	// OK reports 0 with "Confirm success".
    	lLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogListener.onComplete(0, "Confirm success");
			}
		});

        TextView tView = new Button(context);
        bottomLayout.addView(tView);
        tView.setText(lang.cancelTxt());
        tView.setTextColor(Color.WHITE);
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.dip2px(context, 16));
        tView.setGravity(Gravity.CENTER);
        tView.setBackgroundColor(Color.parseColor("#5d86b1"));
        LayoutParams BottomParams = new LayoutParams(dialog.dip2px(context, 120), dialog.dip2px(context, 38));
        BottomParams.setMargins(dialog.dip2px(context, 15), 0, 0, 0);
        tView.setLayoutParams(BottomParams);
        
        // Cancel only dismisses the dialog.
        tView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        dialog.show();

    }
    
    public static void showAppUserCenter(Context context, final DialogListener dialogListener){
    	// Opens the user center on the handler thread.
    	BeldelinToastUtil.handler.post(new Runnable() {
			public void run() {
				try {
					UserCenterUtil.getInstance().openUserCenter(context, dialogListener);
				} catch (Exception e) {
				}
			}
    	});
    }
    
    public static void showPurchaseHistory(Context context) {
        // Passes the stored order ids of this uid and server.
        String orderId = BeldelinOrderListUtil.getInstance(context).getOrderListId(BeldelinConf.getParam("uid"), getServerId());
        String token = BeldelinConf.getParam("klsso");
        String url = BeldelinConf.getConf().payHistoryUrl().s("debug,location,lang,pid,rid,width,height,v", "&token=", token);
        String historyUrl = url + "&ids=" + orderId;
        // the session token is masked in the log
        BeldelinUtil.logd("TorlaRia", ":HISTORY_URL:" + (TextUtils.isEmpty(token) ? historyUrl : historyUrl.replace(token, "***")));
        BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
            }
        });
    }
    
    public static void showUserCenter(final Context context, final DialogListener dialogListener) {
        // Checks that the user-center URL exists.
        if (TextUtils.isEmpty(BeldelinConf.getConf().userCenterUrl().s())) {
            dialogListener.onComplete(-1, "User center url not found");
            return;
        }
        // Checks that a token exists.
        if (TextUtils.isEmpty(TorlaRia.getAccessToken())) {
            dialogListener.onComplete(-10, "Please login first");
            return;
        }
        final String userCenterUrl = BeldelinConf.getConf().userCenterUrl().s("location,lang,package", "&accessToken=" + TorlaRia.getAccessToken(), "&regionId=" + TorlaRia.getServerId(), "&productId=" + TorlaRia.getProductId(), "&countryCode=" + TorlaRia.getSystemLocation(context),"&country_code=" + BeldelinConf.getParam("country_code"));
        // the access token is masked in the log
        BeldelinUtil.logd("TorlaRia", "beldelin::usercenter" + userCenterUrl.replace(TorlaRia.getAccessToken(), "***"));
        BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
                try {
                    BeldeLinLoginDialog cDialog = new BeldeLinLoginDialog(context, userCenterUrl);
                    cDialog.showWeb(dialogListener);
                } catch (Exception e) {
                }
            }
        });
    }
    
    private static String syncRequest(String requestUrl, Bundle parameters, String httpMethod) {
        // The default is a retcode -1 JSON with the network error text.
        String requestResult = "{\"retcode\":-1,\"retmsg\":\"" + BeldelinLang.getInstance().networkError() + "\"}";
        if (requestUrl.equals("")) {
            BeldelinUtil.logd("TorlaRia", ":Sync Request Error: request url is empty.");
            
            return requestResult;
        }
        try {
            // Adds the mac and imei parameters.
            parameters.putAll(BeldelinConf.getBundle("mac,imei"));
            requestResult = BeldelinUtil.openUrl(requestUrl, httpMethod, parameters, "");
        } catch (MalformedURLException e) {
            // A bad URL keeps the -1 JSON, even though it is an IOException, because it is caught
            // first.
            BeldelinUtil.logd("TorlaRia", ":MalformedURLException:" + e.getMessage());
        } catch (SocketTimeoutException e) {
            BeldelinUtil.logd("TorlaRia", ":SocketTimeoutException:" + e.getMessage());
            // A timeout gives "-1001", which getOrder uses to retry on backup hosts.
            requestResult = "-1001";
        } catch (IOException e) {
            BeldelinUtil.logd("TorlaRia", ":IOException:" + e.getMessage());
            requestResult = "-1001";
        } catch (Exception e) {
            BeldelinUtil.logd("TorlaRia", e.getClass().getName() + ":" + e.getMessage());
        }
        return requestResult;
    }
    public static interface PrivacyPolicListener {
        public void onComplete(int code, String msg);
    }
    public static interface CheckVersionListListener {
        public void onComplete(int code, String msg, BeldelinVersionEntity args);
    }
    public static interface ExitCallback {
        public void onComplete();

        public void onNodialog();
    }
    public static interface AiHelpMessageListener {
        public void onReciveMessage(boolean isReciveMessage);
    }
    
    public interface FbInviteListener {
        public void onSuccess(Bundle results);

        public void onCancel();

        public void onError(String error);
    }
    public static interface ChangePwdListener {
        public void onComplete(int code, final String msg, BeldelinEntity data);
    }
    public interface BindListener {
        public void onComplete(int code, String msg, BeldelinEntity args);
    }
    public interface GetAdShowListener {
        public void onComplete(int code, String msg, BeldelinDataEntity entity);
    }
	//第三方登录
    public static void thirdPartyLogin(Context context, String userId, String suffix, boolean isDefaultServer, final LoginListener registListener){
		// Stores the listener as loginListener.
		loginListener = registListener;
		Bundle params = getRequestParams(context);
		params.putString("auto_name", "");
		params.putString("token", "");
		params.putString("isproxy", "1");
		// userId is sent as checkSign, with isproxy "1".
		params.putString("checkSign", userId);
		params.putString("suffix", suffix);
		params.putString("afid", BeldelinConf.getParam("Beldelin_afid"));
		params.putString("deviceid", BeldelinUtil.getDeviceUuid(context));
		params.putString("isDebug", String.valueOf(isDefaultServer));
		TorlaRia.asyncRequest(BeldelinConf.getConf().thirdPartyLoginUrl().s(), params, "POST", new RequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				BeldelinUtil.logd("TorlaRia", ":thirdPartyLogin:" + e.getMessage());
                registListener.onComplete(-4, "Connect network failure. Please try again.", null);
			}
			
			@Override
			public void onIOException(IOException e) {
				BeldelinUtil.logd("TorlaRia", ":thirdPartyLogin:" + e.getMessage());
                registListener.onComplete(-2, "Connect network failure. Please try again.", null);
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				BeldelinUtil.logd("TorlaRia", ":thirdPartyLogin:" + e.getMessage());
                registListener.onComplete(-3, "Connect network failure. Please try again.", null);
			}

			@Override
			public void onComplete(String response) {
				try {
					
					JSONObject json = BeldelinUtil.parseJson(response);
					int retcode = json.getInt("retcode");
					String retmsg = String.valueOf(json.get("retmsg"));

					if (0 == retcode) {
						JSONObject datajson = json.getJSONObject("data");
						BeldelinConf.setParam("accessToken", datajson.getString("access_token"));
						BeldelinEntity entity = new BeldelinEntity(response);
						setUser(entity);
						// The login type is set after setUser, on the same object.
						entity.setLoginType("huawei");
						saveUserInfo(datajson);
						registListener.onComplete(retcode, retmsg, entity);
						
						BeldelinUtil.savePrefs(context, "loginCofig",
								"last_login_type", "huawei");
						
						setTyUid(datajson.getString("user_id"));

					} else{
						registListener.onComplete(retcode, retmsg, null);
					}
				
				} catch (Exception e) {
					BeldelinUtil.logd("TorlaRia", e.getMessage());
					registListener.onComplete(-102, e.getMessage(), null);
				}
			}
		});
	}
	
    /**
     * 
     * @param activity
     *            发起支付的activity
     * @param configStr
     *            支付参数
     */
    public static void tiantianzhuanPurchase(Activity activity,
            String configStr) {
        try {
            Class<?> impl = Class
                    .forName("com.twm.login.LoginActivity");
            if (impl != null) {
                Class<?> c = Class
                        .forName("com.beldelin.platform.android.payBytiantianzhuan.PayByTiantianzhuanIAP");
                c.getDeclaredMethod("purchase", Activity.class, String.class)
                        .invoke(c.newInstance(), activity, configStr);
            }
        } catch (Exception e) {
            Log.e("TorlaRia", "Tiantianzhuan Purchase", e);
        }
    }
    
    /**
     * 启动台湾大哥大支付界面
     * @param activity
     */
	public static void twMobilePurchase(Context activity, String goodsId) {
		Class<?> cls = null; 
		try {
			// Without the class a toast is shown and the purchase is closed.
			cls = Class.forName("com.beldelin.platform.android.taiwanmobile.TaiWanMobileActivity");
		} catch (ClassNotFoundException e) {
			BeldelinUtil.logd("TorlaRia", "TaiWanMobile lib not available");
            BeldelinToastUtil.showMessage(activity, "Please add TaiwanMobile SDK.");
            TorlaRia.purchaseClose("twMobilePurchase");
		}
		if (cls == null) {
			return;
		}
	    Bundle b = new Bundle();
	    b.putString("goodsId", goodsId);
		Intent it = new Intent();
	    it.setClass(activity, cls);
	    // Starts the activity only when it is declared.
	    List<ResolveInfo> result = activity.getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
	    if (result.size() > 0) {
		    //可以直接启动Activity
	    	it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    it.putExtras(b);
	        //判断横竖屏
	        boolean isLandscape = activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDisplayMetrics().heightPixels;
	        // isLandscape is passed to the activity.
	        it.putExtra("isLandscape", isLandscape);
		    activity.startActivity(it);
		  }
	}
	
	/**
	 * twitter 绑定账号
	 * @param context
	 * @param openUid
	 * @param preListener 绑定结果回调
	 */
	public static void twitterAppBind(Activity context,   String openUid,final LoginListener preListener) {
		// Stores the activity, then binds through TwitterSdk.
		TorlaRia.context = context;
		TwitterSdk.getInstance().twitterBind(context, openUid,preListener);
	}
    
    /**
     * 解绑接口
     * @param context
     * @param params 解绑改账号的时候需传递参数 param_access:解绑加密参数  
     * @param unbindListener 解绑结果回调
     */
    public static void twitterAppUnbind(final Activity context,final   Bundle params,final TorlaRia.LoginListener unbindListener) {
    	BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
		// The parameters are built by hand, like googleAppUnbind.
		Bundle b = new Bundle();
		b.putString("token", TorlaRia.getAccessToken());    // token
		b.putString("package", context.getPackageName());      // 包名
		b.putString("pid", TorlaRia.getProductId());        // 产品id
		b.putString("lang", TorlaRia.getLang());            // 当前选择语言
		b.putString("location", TorlaRia.getLocation());
		b.putString("country_code", TorlaRia.getSystemLocation(context));//用户当前国家
		b.putString("wifi", BeldelinUtil.isWifiConnect(context) ? "1" : "0");//是否是wifi网络
		b.putString("device_type", "android");                 // 设备类型
		String device_data = BeldelinUtil.readPrefs(context,
				"beldelin_swift_account", "device_data");
		if (TextUtils.isEmpty(device_data)) {
			BeldelinUtil.logd("TorlaRia", "缓存的device_data为空，使用真实设备信息");
			device_data = RsaUtil.encrypt(
					RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey),
					TorlaRia.getDeviceData(context));
		}

		b.putString("data", device_data);     // 加密后的设备信息
		b.putString("unionid", "");
		b.putString("subunionid", "");
		b.putString("ip", "");
		b.putString("auto_name", TorlaRia.getAutoName()); //用户autoname
		// param_access, userCode and bindConfirm come from params.
		b.putString("param_access", params.getString("param_access"));     //当前游客账号加密参数
		b.putString("usercode", params.getString("userCode"));
		b.putString("bindconfirm", params.getString("bindConfirm"));
		//个人账号密码登录状态就加上接口参数;
		if("6".equals(BeldelinConf.getParam("login_interface"))){
			// Style 6 adds gatoken and interfaceStyle 3.
			b.putString("gatoken", TorlaRia.getAccessToken());
			b.putString("interfaceStyle", "3");
		}
		TorlaRia.asyncRequest(BeldelinConf.getConf().twitterUnbindUrl().s(), b, "POST",
				new TorlaRia.RequestListener() {

					@Override
					public void onMalformedURLException(MalformedURLException e) {
					}

					@Override
					public void onIOException(IOException e) {
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
					}

					@Override
					public void onComplete(String response) {
						System.out.println("dfp_Regist:" + response);
						BeldelinToastUtil.hideProgressDialog();
						try {
							JSONObject json = BeldelinUtil.parseJson(response);
							int retcode = json.getInt("retcode");
							String retmsg = String.valueOf(json.get("retmsg"));
							if (retcode == 0) {
								JSONObject res = json.getJSONObject("data");
								String unbindStatus = String.valueOf(res.optString(
										"unbind_status", "0"));
								BeldelinEntity user = TorlaRia.getUserEntity();
								user.setUnbindConfirm(unbindStatus);// 是否需要二次确认绑定状态
								// unbind_status "0" refreshes the identity from the reply.
								if ("0".equals(unbindStatus)) {
									TorlaRia.googlePlusLogout(context);
									BeldelinConf.setParam("isbind",
											String.valueOf(res.get("isbind")));// 绑定状态
									
									BeldelinConf.setParam("uid",
											res.getString("user_id"));
									user.setUserId(res.getString("user_id"));
									user.setAutoName(res.getString("auto_name"));
									if(res.has("official_name")){
										user.setOfficialName(res.optString("official_name", ""));
									}
									if(res.has("google_username")){
										user.setGgUserName(res.optString("google_username", ""));
									}
									if(res.has("twitter_username")){
										user.setTwUserName(res.optString("twitter_username", ""));
									}
									if (res.has("facebook_username")) {
										user.setFbUserName(res.optString("facebook_username", ""));
							        }if (res.has("mobile")) {
										user.setMobile(String.valueOf(res.optString("mobile", "")));
							        }if (res.has("email")) {
										user.setEmail(String.valueOf(res.optString("email", "")));
							        }
									if(res.has("bindmark")){
										BeldelinConf.setParam("bindmark", res.getString("bindmark"));
									}
									//解除绑定后，密码登录状态清空上次登录方式
									if("6".equals(BeldelinConf.getParam("login_interface"))){
										BeldelinUtil.savePrefs(context,"loginCofig","last_login_type", "");
									}
								} 
								if (res.has("access_token")) {
									BeldelinConf.setParam("accessToken",res.getString("access_token"));
								}
								setUser(user);
								unbindListener.onComplete(retcode, retmsg, user);
							} else if (retcode == 200) {
								TorlaRia.showGaBindDialog(context,
										unbindListener);
							} else {
								unbindListener.onComplete(retcode, retmsg, null);
							}
						} catch (Exception e) {
							BeldelinUtil.logd("TorlaRia",
									"GOOGLE_UNBIND:" + e.getMessage());
						}
					}

				});
	}
	/**Twitter 登录
     * @param activity
     * @param args
     * @param loginListener
     */
	public static void twitterLogin(Activity activity,   Bundle args, final LoginListener loginListener) {
		// Stores the activity, then logs in through TwitterSdk.
		TorlaRia.context = activity;
		TwitterSdk.getInstance().login(activity, args, loginListener);
	}
	
	private static void updateProductInfo(final Activity context,
			final String url, final initCallback back, final boolean isBackup) {
		// Fallback chain. Example: the main URL fails, then getProductInfo1 (isBackup true), then
		// getDefaultInfo (isBackup false), whose failure reports -1 "init failed".
		new Thread() {
			public void run() {
				try {
					Bundle b = new Bundle();
					// A 3 s timeout.
					b.putInt("Timeout", 3000);
					b.putString("t", "" + System.currentTimeMillis());
					String resp = BeldelinUtil.openUrl(url, "GET", b, "");
                    Log.e("TorlaRia", "init resp:" + resp);

					if (!TextUtils.isEmpty(resp)) {
						// 新配置版本高于本地版本（或任一版本缺失）时覆盖，否则不作处理
						String locversion = BeldelinUtil.readPrefs(context,
								"beldelin_swift_init", "version");
						JSONObject json = BeldelinUtil.parseJson(resp);
						String newver = json.getString("version");
						System.out.println("locversion：" + locversion
								+ "  newver：" + newver);
						// Applies the reply when either version is empty or the new one is larger.
						// A non-number version throws into the fallback.
						if (TextUtils.isEmpty(locversion)
								|| TextUtils.isEmpty(newver)
								|| Long.valueOf(locversion) < Long
										.valueOf(newver)) {
							analyticParameter(resp, context);
						} else {
							System.out.println("不需要更新初始化配置");
							// An older or equal version returns without a callback.
							return;
						}
						if (back != null) {
							back.onComplete(0, "success");
						}
					} else {
						System.out.println("初始化返回值异常：" + resp);
						if (url.contains(BeldelinConf.getConf().getProductInfo1()
								.s())) {
							String backupUrl = BeldelinConf.getConf()
									.getDefaultInfo().s();
							if (isBackup)
								updateProductInfo(context, backupUrl, back,
										false);
						} else {
							String backupUrl = BeldelinConf.getConf()
									.getProductInfo1().s();
							if (isBackup)
								updateProductInfo(context, backupUrl, back,
										true);
						}
						// Only the last attempt reports a failure.
						if (!isBackup) {
							if (back != null)
								back.onComplete(-1, "init failed");
						}
					}
				} catch (Exception e) {
					if (url.contains(BeldelinConf.getConf().getProductInfo1()
							.s())) {
						String backupUrl = BeldelinConf.getConf()
								.getDefaultInfo().s();
						if (isBackup)
							updateProductInfo(context, backupUrl, back, false);
					} else {
						String backupUrl = BeldelinConf.getConf().getProductInfo1()
								.s();
						if (isBackup)
							updateProductInfo(context, backupUrl, back, true);
					}

					if (!isBackup) {
						if (back != null)
							back.onComplete(-1, "init failed");
					}
				}
			}
		}.start();
	}
	/**
	 * 显示年龄选择对话框
	 * @param context
	 * @param isReselect 是否强制重新选择
	 * @param dialogListener 回调
	 */
	public static void userSelectAge(final Context context, final boolean isReselect, final DialogListener dialogListener) {
        // The dialog is built and shown on the thread of BeldelinToastUtil.handler. userAge lives in
        // this Runnable so the spinner and the OK button share it.
        BeldelinToastUtil.handler.post(new Runnable() {
            // Shared by the spinner and the OK button.
            int userAge = 0;

            public void run() {
			    SharedPreferences sp = context.getSharedPreferences("BELDELIN_USER_AGE", context.MODE_PRIVATE);
			    int age = sp.getInt(BeldelinConf.getParam("uid"), -1);
				// Missing age configuration passes as age "18".
				if(TextUtils.isEmpty(BeldelinConf.getParam("vouch_age_dialog")) 
						 ||  TextUtils.isEmpty(BeldelinConf.getParam("vouch_age_limit"))){
					 dialogListener.onComplete(0, "18");
					 return;
				 } else if(BeldelinConf.getParam("vouch_age_dialog").equals("0")){
					 dialogListener.onComplete(0, "0");
					 sp.edit().putInt(BeldelinConf.getParam("uid"),-1).commit();
					 return;
				 } else{
				 //-1不限制年龄, 大于0已认证年龄，0未选择年龄
				 if((age > 0) && (!isReselect)){	
					 // A stored age is reused unless isReselect is true.
					 dialogListener.onComplete(0, "" + age);
					 return;
				 }else{
					 final SwiftLang lang = SwiftLang.getInstance();
					 final BeldelinDialog dialog = new BeldelinDialog(context);
					 dialog.setTitle(lang.ageDialogTitle());
					 LinearLayout ll = new LinearLayout(context);
					 ll.setOrientation(LinearLayout.VERTICAL);
					 
					 TextView tv = new TextView(context);
					 tv.setText(lang.ageDialogContent());
					 tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(context, 19));
					 tv.setPadding(0,0,0, 10);
					 ll.addView(tv);
					 
					 List<String> items = new ArrayList<String>();
					 items.add(lang.ageDialogItem1());
					 items.add(lang.ageDialogItem2());
					 items.add(lang.ageDialogItem3());
					 items.add(lang.ageDialogItem4());
					 Spinner spinner = new Spinner(context);
					 spinner.setBackgroundResource(R.drawable.spinner_dialog_bg);
					 ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
					 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					 spinner.setAdapter(adapter);
					 System.out.println(items.get(items.size()-1));
					 // The last item is preselected. userAge starts at 0.
					 spinner.setSelection(items.size()-1);

					 spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				            @Override
				            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				                parent.setVisibility(View.VISIBLE);
				                // Item 0 maps to 21, 1 to 19, 2 to 16, 3 to 13.
				                switch(position){
				                case 0:
				                	userAge = 21;
				                	break;
				                case 1:
				                	userAge = 19;
				                	break;
				                case 2:
				                	userAge = 16;
				                	break;
				                case 3:
				                	userAge = 13;
				                	break;
				            	default:
				            		userAge = -1;
				            		break;
				                }
				            }

				            @Override
				            public void onNothingSelected(AdapterView<?> parent) {
				                parent.setVisibility(View.VISIBLE);
				                return;
				            }
						});
					 ll.addView(spinner);
					 
					 dialog.setContentView(ll);
					 dialog.setPositiveButton(lang.ageDialogOK(), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								String minAge = BeldelinConf.getParam("vouch_age_limit");
								context.getSharedPreferences("BELDELIN_USER_AGE", context.MODE_PRIVATE).edit().putInt(BeldelinConf.getParam("uid"),userAge).commit();
								// Example with vouch_age_limit 18: 21 reports (0, "21"), while 16
								// opens the second dialog, whose OK reports (0, "13").
								if(userAge == -1){
									dialogListener.onComplete(-1, "0");
								}else if(userAge < Integer.parseInt(minAge)){
									TorlaRia.secoundAgeDialog(context, lang, dialogListener);
								}else{//不低于配置年龄
									dialogListener.onComplete(0,""+userAge);
								}
							}
					 });
					 dialog.setNegativeButton(lang.ageDialogCancel(), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								dialogListener.onComplete(-1, "0");
							}
					 });
					 dialog.show();
				}
		    }
            }
        });
	}
	/**
	 * 微信登录
	 * 
	 * @param context
	 * @param listener
	 */
	public static void weixinLogin(final Context context, final LoginListener listener) {
		try {
			// Checks that the WeChat SDK class loads before logging in.
			Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
			Class<?> c = Class
					.forName("com.beldelin.platform.android.weixin.WeixinSdk");
			Object o = c.getMethod("instance").invoke(c);
			c.getMethod("doLogin", Context.class, LoginListener.class)
					.invoke(o, context, getLoginListener(context, listener) );
		} catch (Exception e) {
			listener.onComplete(-10, "IWXAPI not available", null);
			BeldelinUtil.logd("TorlaRia", "weixin sdk not available" + e.getMessage());
		}
	}
	/**
	 * 微信登出
	 * 
	 * @param context
	 */
	public static void weixinLogout(Context context) {
		// Logs out reflectively.
		try {
			Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
			Class<?> c = Class
					.forName("com.beldelin.platform.android.weixin.WeixinSdk");
			Object o = c.getMethod("instance").invoke(c);
			c.getMethod("logout", Context.class).invoke(o, context);
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "weixin sdk not available" + e.getMessage());
		}
	}
	/**
	 * 微信支付
	 * 
	 * @param context
	 * @param prepayId
	 * @param payOrderId
	 */
	public static void weixinPurchase(Context context, String prepayId,int payOrderId) {
		try {
			// Runs only when hasWeixinPay is true.
			if (hasWeixinPay()) {
				Class<?> c = Class
						.forName("com.beldelin.platform.android.weixin.WeixinSdk");
				Object o = c.getMethod("instance").invoke(c);
				c.getMethod("purchase",
						new Class<?>[] { Context.class, String.class,
								int.class }).invoke(o, context, prepayId,payOrderId);

			}

		} catch (Exception e) {
			Log.e("TorlaRia", "wxPurchase Error", e);
		}
	}
}
