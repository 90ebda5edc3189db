/*
 * Gives the game one process-wide entry point for init, login, purchase, role data and activity
 * lifecycle events, and forwards most calls to a BeldelinProxyStub chosen by reflection from the
 * Beldelin.channel meta-data. Init runs in stages. A saved policy flag decides whether init goes
 * straight on or first asks TorlaRia for the privacy switch and may show the policy dialog; then
 * isShowDialog fetches a remote config and may show a notice, and only after that is the stub
 * built and initialized. The stub, the listeners, the weak activity reference and the last role
 * Bundle are shared fields, and stub calls are posted with runOnUiThread.
 */
package com.torlaria.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritatro.conversion.proxy.AdInitConfig;
import com.pritatro.modulebase.CommonSdkApi;
import com.pritatro.modulebase.data.EventData;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.BeldelinDialog;
import com.torlaria.platform.widget.BeldelinViewUtils;
import com.torlaria.platform.widget.ViewUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 封装各渠道supersdk 接口
 * 
 */
public class BeldelinProxy {
	private static final String TAG = "BeldelinProxy";
	/**
	 * Held weakly so the proxy does not keep an activity alive. init, doLogin, reLogin, purchase
	 * and onResume replace it, and isRunning reads it.
	 */
	WeakReference<Activity> activityWeakRef;
	/**
	 * Created eagerly; the private constructor makes this the only instance.
	 */
	private static final BeldelinProxy instance = new BeldelinProxy();
	/**
	 * Null until initStub runs, either from onCreate(Application) or after the init config fetch.
	 * Every lifecycle forwarder returns early while it is null.
	 */
	public BeldelinProxyStub stub;
	public Bundle roleInfo = new Bundle();
	// 初始化相关信息
	private TorlaRia.initCallback mInitCallback;
	/**
	 * Static copy of the afid passed to init. isNeedShowAgreement has no afid parameter, so it
	 * uses this copy when the privacy flow resumes init later.
	 */
	private static String AFID;
	public Bundle gameInfo = new Bundle();

	private BeldelinProxy() {

	}

	public static BeldelinProxy getInstance() {
		BeldelinUtil.traceLog("初始 BeldelinProxy getInstance");
		return instance;
	}

	public static final String YSDK_LOGIN_TYPE = "ysdk_login";

	/**
	 * Only the YSDK_LOGIN_TYPE key is stored and every other key is ignored. For that key the
	 * value must be an Integer, because the cast unboxes it and any other type throws.
	 */
	public void setGameInfo(String key, Object value) {
		// 如果需要支持其它类型，可以在此扩展
		if (YSDK_LOGIN_TYPE.equals(key)) {
			gameInfo.putInt(key, (int)value);
		}
	}
	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param afid
	 * @param initCallback
	 */
	public void init(final Activity activity, String afid, TorlaRia.initCallback initCallback) {
		// The reference and the meta-data are set up first because later steps, such as choosing
		// the stub and looking up the agreement URLs, read TorlaRia.metaData.
		activityWeakRef = new WeakReference<Activity>(activity);
		TorlaRia.initMetaData(activity);
		BeldelinThemeUIManager.initTheme(activity);
		mInitCallback = initCallback;
		AdInitConfig mAdInitConfig = new AdInitConfig();
		mAdInitConfig.setAfId(afid);
		//初始化相关信息
		AFID = afid;
		CommonSdkApi.initMainActivityEarly(activity, mAdInitConfig);

		// 激活上报
		String a_flag = BeldelinUtil.readPrefs(activity, "torlaria_active",
				"active_state");

		// The activation event is sent once per install. After the first report the
		// "torlaria_active"/"active_state" pref holds "true", so later inits skip it.
		if (!"true".equals(a_flag)) {
			BeldelinBIDataReportManager.reportActive(activity);
			BeldelinUtil.savePrefs(activity, "torlaria_active",
					"active_state", "true");
		}
		
		//判断游戏是否更新
		reportGameUpdate(activity);

		// 根据本地变量(torlaria_policy.state)是否存在，来决定初不初始化SDK
		String flag = BeldelinUtil.readPrefs(activity, "torlaria_policy",
				"state");
		BeldelinUtil.traceLog("判断是否需要显示用户协议:" + flag);
		// The policy dialog's agree button writes "true" under these same keys. Once that has
		// happened, init goes on without the privacy switch lookup; otherwise it waits for the
		// switch result.
		if (flag.equals("true")) {//存在就初始化SDK
			initBeldelinInfo(activity, afid, initCallback);
		} else {//否则不初始化SDK，并决定是否显示用户协议
			
			TorlaRia.fetchPrivacySwitch(activity, new TorlaRia.GetPrivacySwitchListener() {
				@Override
				public void onComplete(int retCode, String retMsg) {
					isNeedShowAgreement(activity, retCode, retMsg);
				}
			});
		}

	}

	//版本变化时上报游戏更新BI事件
	private void reportGameUpdate(Context context) {
		// Reports only when the current version differs from the cached one, and stores the new
		// version first, so the event fires once per version change. For example, moving from 1.2
		// to 1.3 reports once, and later inits on 1.3 report nothing.
		String currentVersion = BeldelinUtil.getApplicationVersion(context);
		String lastVersion = BeldelinUtil.readPrefs(context, "Beldelin_gameInfo_cache", "game_version");
		
		if (!currentVersion.equals(lastVersion)) {
			BeldelinUtil.savePrefs(context, "Beldelin_gameInfo_cache", "game_version", currentVersion);
			BeldelinBIDataReportManager.reportUpdateGame(context);
		}
	}
	
	//初始化SDK要请求的东西
	private void initBeldelinInfo(Activity activity, String afid, TorlaRia.initCallback initCallback) {
		// A callback already stored by init is kept; the argument only fills an empty field. The
		// completion below calls the initCallback parameter, while the failure paths in showDialog
		// call mInitCallback.
		if (mInitCallback == null) {
			mInitCallback = initCallback;
		}

		BeldelinBIDataReportManager.reportSDKInit(activity);

		//拉取初始化配置，按需弹窗后再初始化渠道
		isShowDialog(activity, new Runnable() {
			@Override
			public void run() {
				// The stub is created only after isShowDialog lets init continue. A blocking
				// notice type therefore keeps the channel stub from being built or initialized at
				// all.
				initStub(activity);

				// 初始化渠道sdk
				stub.init(activity, afid, new TorlaRia.initCallback() {
					@Override
					public void onComplete(int retCode, Object data) {
						// The completion event is reported before the game's callback gets retCode
						// and data unchanged.
						BeldelinBIDataReportManager.reportSDKInitComplete(activity);
						initCallback.onComplete(retCode, data);
					}
				});

			}
		});
	}
	//判断用户是否需要显示协议弹窗
	private void isNeedShowAgreement(Activity activity, int retCode, String retMsg) {
		// Only retMsg decides here and retCode is not consulted. The string "0" means there is no
		// privacy switch and init continues at once; any other value, including null, shows the
		// policy dialog.
		if ("0".equals(retMsg)) { //没有开关直接走SDK初始化流程
			initBeldelinInfo(activity, AFID, mInitCallback);
		} else { //有开关要显示协议了，需  显示协议+走SDK初始化流程
			BeldelinBIDataReportManager.reportInitPrivacyView(activity);
			// Code 1 tells the privacy listener that the policy view is being shown. The dialog
			// later sends 2 on agree and 3 on reject.
			callBackPrivacyPolic(1, "显示隐私协议");
			showPolicyDialog4new(activity, new TorlaRia.LoginListener() {
				@Override
				public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
					// showPolicyDialog4new calls this listener only with 0, from its agree button.
					// Rejecting ends the process instead of calling back.
					if (retCode == 0) {
						initBeldelinInfo(activity, AFID, mInitCallback);
					}
				}
			});
		}

	}
	/**
	 * Sends the code to the listener set by setPrivacyPolicListener, and does nothing when no
	 * listener is set.
	 */
	private void callBackPrivacyPolic(int code, String msg) {
		if(privacyPolicListener != null) {
			privacyPolicListener.onComplete(code, msg);
		}
	}
	private String formatUrl(String url) {
		// Appends the language as a query parameter. A URL containing "html" gets "?lang=" and any
		// other URL gets "&lang=". With language "en", "terms.html" becomes "terms.html?lang=en"
		// and "page?id=3" becomes "page?id=3&lang=en". url must not be null.
		if( url.contains("html")) {
			return url + "?lang=" + BeldelinConf.getParam("language");
		}else {
			return url + "&lang=" + BeldelinConf.getParam("language");
		}
	}
	/**
	 * The channel class name is built from the Beldelin.channel meta-data. For example, channel
	 * "abc" loads com.torlaria.platform.android.gamecenter.abc.BeldelinProxyStubImpl4abc. A
	 * missing channel, an empty one, one containing "beldelin", or a failed load falls back to
	 * BeldelinProxyStubImpl. Once a stub exists, later calls keep it.
	 */
	private void initStub(Context context) {
		String channel = getMetaData().getString("Beldelin.channel");
		BeldelinUtil.traceLog("初始化渠道 Beldelin.channel");
		if(channel != null && !"".equals(channel) && !channel.contains("beldelin") && stub == null) {
			try {
				Class<?>clazz = Class.forName("com.torlaria.platform.android.gamecenter."+channel+".BeldelinProxyStubImpl4"+channel+"");
				// newInstance needs an accessible no-arg constructor. Any failure here, including
				// a missing class or a class that is not a BeldelinProxyStub, is caught and
				// logged, and the default stub below is used instead.
				stub = (BeldelinProxyStub) clazz.newInstance();
			} catch (Exception e) {
				BeldelinUtil.logd(TAG, "Beldelin.channel:"+e.getMessage());
			}
		}
		BeldelinUtil.traceLog("初始化渠道 Beldelin.channel"+(stub==null?"没有配置":stub));
		if(stub == null) {
			stub = new BeldelinProxyStubImpl();
		}
	}

	public Bundle getMetaData() {
		// Returns the shared TorlaRia.metaData bundle itself, so clearing it, as onDestroy does,
		// affects every reader.
		return TorlaRia.metaData;
	}

	public TorlaRia.AiHelpMessageListener aiHelpMessageListener;

	public void setAiHelpMessageListener(TorlaRia.AiHelpMessageListener listener) {
		this.aiHelpMessageListener = listener;
	}

	/**
	 * Passes the flag to the registered AiHelp listener; without a listener the call is dropped.
	 */
	public void callAiHelpFetchNewMessage(boolean isReport) {
		if (this.aiHelpMessageListener != null) {
			this.aiHelpMessageListener.onReciveMessage(isReport);
		}
	}

	public void openAiHelp(Activity activity) {
		BeldelinUtil.traceLog("点击打开 aihelp");
		BeldelinAiHelpManager.openAiHelp(activity);
	}


	public void setPrivacyPolicListener(TorlaRia.PrivacyPolicListener listener) {
		this.privacyPolicListener = listener;
	}

	/**
	 * 提交用户数据
	 * 
	 * @param activity
	 * @param infoData
	 */
	public void submitRoleInfo(Activity activity, Bundle infoData) {
		// The caller's Bundle is kept by reference and edited in place: an empty unique_key is
		// filled with roleId. submitType must be present, because getString(...).equals throws on
		// null. Values other than createRole and enterServer send no BI event but are still passed
		// on to TorlaRia and the stub.
		gameRoleInfo = infoData;
		if (TextUtils.isEmpty(infoData.getString("unique_key"))) {
			infoData.putString("unique_key",infoData.getString("roleId"));
		}
		if(infoData.getString("submitType").equals("createRole")){
			BeldelinBIDataReportManager.reportCreateRole(activity);
		}else if(infoData.getString("submitType").equals("enterServer")){
			BeldelinBIDataReportManager.reportEnterGame(activity);
		}
		BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo:" + infoData);
		TorlaRia.sendRoleInfo(activity, infoData);
		// getDeclaredMethod finds submitRoleInfo only if it is declared on the stub's concrete
		// class, not if it is inherited. When the stub lacks the method, or is null, control lands
		// in the catch and only the log line records it.
		try {
			Method method = stub.getClass().getDeclaredMethod("submitRoleInfo", Activity.class, Bundle.class);
			if (method != null) {
				method.setAccessible(true);
				method.invoke(stub, activity, infoData);
			}
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo error:" + e.getMessage());
		}

	}

	private Bundle gameRoleInfo;

	/**
	 * Returns the last Bundle passed to submitRoleInfo, or null before the first call. purchase
	 * reads it to fill role fields.
	 */
	public Bundle getGameRoleInfo() {
		return gameRoleInfo;
	}

	/**
	 * Returns silently when init has not yet created a stub. The BI login event is sent on the UI
	 * thread just before the stub's login starts.
	 */
	public void doLogin(final Activity activity, final TorlaRia.LoginListener loginListener) {
		if (activity == null || stub == null)
			return;
		activityWeakRef = new WeakReference<Activity>(activity);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BeldelinBIDataReportManager.reportLogin(activity);
				stub.doLogin(activity, new TorlaRia.LoginListener() {
					@Override
					public void onComplete(int resultCode, String msg,
							BeldelinEntity entity) {
						// Codes 0 and 100 show no toast; every other code is shown to the user as
						// "code message". Only 0 counts as success: a new user also gets a
						// registration event, then the login-complete event and the help message
						// fetch follow.
						if (resultCode != 0 && resultCode != 100) {
							BeldelinToastUtil.showMessage(activity, resultCode + " " + msg);
						}
						if(resultCode == 0){
							if(entity.getIsNewUser()){
								BeldelinBIDataReportManager.reportRegistComplete(activity);
							}
							BeldelinBIDataReportManager.reportLoginComplete(activity);
							BeldelinAiHelpManager.getHelpMessage(activity);
						}
						// The game's listener gets the stub's result unchanged for every code, so
						// loginListener must be non-null.
						loginListener.onComplete(resultCode, msg, entity);
						
					}
				});
			}
		});
	}

	/**
	 * False when no activity was recorded, when the weak reference has been cleared, or when the
	 * activity is finishing; true otherwise.
	 */
	boolean isRunning() {
		if (activityWeakRef == null || activityWeakRef.get() == null
				|| activityWeakRef.get().isFinishing())
			return false;
		return true;
	}
	

	
	/**
	 * 展示网页
	 * 
	 * @param actiy
	 */
	public void showWeb(final Activity actiy, final String url,
			final TorlaRia.DialogListener listener) {
		// Any exception while building or showing the web dialog is swallowed, and in that case
		// the listener is never called.
		actiy.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					
					BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(actiy, url);
					dialog.showWeb(listener);
				} catch (Exception e) {

				}
			}
		});

	}

	/**
	 * 登录完成后，可通过此方法重新拉起用户登录界面
	 * 
	 * @param activity
	 * @param loginListener
	 */
	public void reLogin(final Activity activity, final TorlaRia.LoginListener loginListener) {
		// Unlike doLogin, a null listener is rejected here with a log line, because the relogin
		// result is delivered only through it.
		if (activity == null || stub == null)
			return;
		if (loginListener == null) {
			BeldelinUtil.logd(TAG, "relogin error loginListener is null");
			return;
		}
		activityWeakRef = new WeakReference<Activity>(activity);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stub.reLogin(activity, new TorlaRia.LoginListener() {
					@Override
					public void onComplete(final int resultCode, final String msg,
										   final BeldelinEntity entity) {
						// The update check runs after every relogin result. The original result is
						// handed back only when the check completes, whatever its status code.
						BeldelinUpdater.getInstance().checkUpdate(activity, new BeldelinUpdater.Callback() {
							@Override
							public void onComplete(int updateStatusCode, String message) {
								loginListener.onComplete(resultCode, msg, entity);
							}
						});
					}
				});
			}
		});

	}
	/**
	 * Title text size in dp for the policy dialog header; buildHeaderLayout converts it to pixels.
	 */
	int titleSize = 17;
	/**
	 * Builds and shows the non-cancelable privacy policy dialog. Agreeing saves the flag that lets
	 * later inits skip this dialog and calls loginListener with 0; refusing reports it and ends
	 * the process after a short delay.
	 */
	private void showPolicyDialog4new(final Activity activity,
								final TorlaRia.LoginListener loginListener) {
		final BeldelinDialog dialog = new BeldelinDialog(activity, 2);
		dialog.setCancelable(false);
		// Outside debug mode the language is reset to the system language, so the SwiftLang texts
		// below match the device.
		if (!TorlaRia.isDebug()) {
			TorlaRia.setLang(TorlaRia.getSystemLang(activity));
		}

		final SwiftLang beldelinLang = SwiftLang.getInstance();

		// 主内容布局
		if(BeldelinThemeUIManager.isUseUiTheme()) {
			// Only the themed UI widens the dialog in landscape, to 480; portrait and the plain UI
			// use 370.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				dialog.setContentWidth(480); //横版480  竖版370
			}else {
				dialog.setContentWidth(370); //横版480  竖版370
			}
		}else {
			dialog.setContentWidth(370); //横版480  竖版370
		}

		LinearLayout llContent = new LinearLayout(activity);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);

		llContent.setLayoutParams(contentParams);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setGravity(Gravity.CENTER);
		llContent.setBackground(BeldelinViewUtils.getGradientDrawable(ViewUtil.dip2px(activity, 15), ViewUtil.dip2px(activity, 1), Color.LTGRAY, Color.WHITE));
		// 协议内容
		buildHeaderLayout(activity, llContent, beldelinLang.policyTitle(), titleSize, BeldelinThemeUIManager.getTitleBarBg(activity));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView imgLogo = new ImageView(activity);
		// INVISIBLE rather than GONE, so the logo keeps its space while hidden. Only the themed
		// branch below makes it visible.
		imgLogo.setVisibility(View.INVISIBLE);
		imgLogo.setLayoutParams(params);
		imgLogo.setBackground(BeldelinThemeUIManager.getTitleBottomLogo(activity));
		llContent.addView(imgLogo);

		contentStr = new TextView(activity);

		boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// In landscape the text gets height 0 with weight 1, so it fills whatever height is left
		// in the dialog. In portrait it is fixed at 200 dp, and ScrollingMovementMethod lets
		// longer text scroll inside that box.
		int contentHeight = isLandscape? 0: ViewUtil.dip2px(activity, 200);
		// contentParams now refers to the text view's params. The themed branch later changes the
		// margins of this same object before the dialog is laid out.
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				contentHeight
		);
		if (isLandscape){
			contentParams.weight=1.0f;
		}

		contentParams.setMargins(ViewUtil.dip2px(activity, 12), ViewUtil.dip2px(activity, 10), ViewUtil.dip2px(activity, 12), ViewUtil.dip2px(activity, 8));	//设置边距（左，上，右，下）
		contentStr.setLayoutParams(contentParams);
		contentStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(activity, 15));
		llContent.addView(contentStr);

		contentStr.setMovementMethod(ScrollingMovementMethod.getInstance());
		//设置协议具体内容
		contentStr.setText(beldelinLang.policyContent());

		TextView leftTip = new TextView(activity);
		leftTip.setText(beldelinLang.policyContent1());
		leftTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(activity,13));
		leftTip.setPadding(ViewUtil.dip2px(activity,12),0,ViewUtil.dip2px(activity,12),0);
		llContent.addView(leftTip);

		TextView userAgrement = new TextView(activity);
		userAgrement.setText(beldelinLang.userAgreementTxt());
		userAgrement.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		userAgrement.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(activity,13));
		userAgrement.setTextColor(0xFF02C39A);
		userAgrement.setPadding(ViewUtil.dip2px(activity,12),0,ViewUtil.dip2px(activity,12),0);
		userAgrement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判定MetaData内是否有设置 否取Conf 格式化URL
				String url = BeldelinUtil.getMetadata(activity, "Beldelin.agreement.url");
				// An empty value or the "{agreement}" placeholder in meta-data falls back to the
				// URL from BeldelinConf.
				if (TextUtils.isEmpty(url) || "{agreement}".equals(url)){
					url = BeldelinConf.getConf().agreementUrl().s();
				}
				System.out.println("dfp:显示"+url);
				// The URL, with the language added by formatUrl, opens in a DialogActivity that
				// shows it in a web dialog.
				BeldelinActivityUtil.start(activity, new DialogActivity("user",formatUrl(url)));
			}
		});
		// The link is hidden only when the meta-data value is the literal string "null". An absent
		// value or the placeholder still shows the link, which then falls back to the conf URL
		// when clicked.
		if (!"null".equals(BeldelinUtil.getMetadata(activity,"Beldelin.agreement.url"))){
			llContent.addView(userAgrement);
		}

		TextView privacy = new TextView(activity);
		privacy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		privacy.setText(beldelinLang.privateTxt());
		privacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(activity,13));
		privacy.setTextColor(0xFF02C39A);
		privacy.setPadding(ViewUtil.dip2px(activity,12),0,ViewUtil.dip2px(activity,12),0);
		privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = BeldelinUtil.getMetadata(activity, "Beldelin.privacy.url");
				// Same fallback as the agreement link, with "{privacy}" as the placeholder.
				if (TextUtils.isEmpty(url) || "{privacy}".equals(url)){
					url = BeldelinConf.getConf().privacyUrl().s();
				}
				BeldelinActivityUtil.start(activity, new DialogActivity("user",formatUrl(url)));
			}
		});
		if (!"null".equals(BeldelinUtil.getMetadata(activity,"Beldelin.privacy.url"))){
			llContent.addView(privacy);
		}

		View view = new View(activity);
		LinearLayout.LayoutParams contentParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(activity, 1));
		contentParams1.setMargins(0, ViewUtil.dip2px(activity, 8), 0, 0);
		view.setLayoutParams(contentParams1);
		view.setBackgroundColor(Color.LTGRAY);
		llContent.addView(view);
		// 底部按钮布局
		final LinearLayout llBottom = new LinearLayout(activity);
		llBottom.setOrientation(LinearLayout.HORIZONTAL);
		llContent.addView(llBottom);
		llBottom.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		));
		// 底部按钮
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				0,
				ViewUtil.dip2px(activity, 40)
		);
		// Both buttons use width 0 with weight 0.5, so they split the row evenly on either side of
		// the 1 dp divider.
		buttonParams.weight = 0.5f;

		// tvConfirm is the left button, labelled with policyCancel, and it rejects the policy.
		TextView tvConfirm = new TextView(activity);
		llBottom.addView(tvConfirm);
		tvConfirm.setLayoutParams(buttonParams);
		tvConfirm.setText(beldelinLang.policyCancel());
		tvConfirm.setTextColor(Color.parseColor("#BFC0C0"));
		tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(activity, 17));

		tvConfirm.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the rejection is reported and code 3 is sent, the exit waits 1500 ms on
				// the main looper while a progress dialog shows. Then System.exit(0) ends the
				// whole process.
				BeldelinToastUtil.showProgressDialog(activity, "", BeldelinLang.getInstance().loading());
				//点击协议页拒绝按钮上报
				BeldelinBIDataReportManager.reportRejectPrivacy(activity);
				callBackPrivacyPolic(3, "拒绝隐私协议");
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					dialog.dismiss();
					System.exit(0);
				}, 1500);

			}
		});

		View view3 = new View(activity);
		view3.setBackgroundColor(Color.LTGRAY);
		view3.setLayoutParams(	new LinearLayout.LayoutParams(
				ViewUtil.dip2px(activity, 1),
				ViewUtil.dip2px(activity, 40)
		));
		llBottom.addView(view3);


		TextView tvConfirm2 = new TextView(activity);
		llBottom.addView(tvConfirm2);
		tvConfirm2.setLayoutParams(buttonParams);
		tvConfirm2.setTextColor(Color.parseColor("#ff02c39a"));
		tvConfirm2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(activity, 17));
		tvConfirm2.setText(beldelinLang.policySubmit());


		tvConfirm2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tvConfirm2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//点击协议页同意按钮上报
				BeldelinBIDataReportManager.reportAgreePrivacy(activity);
				// Storing "true" here is what makes the next init skip the policy flow. It is
				// written before the callbacks, so it is saved even if a listener throws.
				BeldelinUtil.savePrefs(activity, "torlaria_policy", "state","true");
				callBackPrivacyPolic(2, "同意隐私协议");
				loginListener.onComplete(0, "同意", null);
				dialog.dismiss();
			}
		});
		// The themed UI restyles the views already built rather than making new ones. It drops the
		// rounded background and the dividers, widens side paddings to 25 dp, shows the logo, and
		// gives both buttons themed backgrounds, colors and fonts.
		if(BeldelinThemeUIManager.isUseUiTheme()){
			LinearLayout bt_layout = new LinearLayout(activity);
			bt_layout.setOrientation(LinearLayout.HORIZONTAL);
			llContent.addView(bt_layout);
			bt_layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					ViewUtil.dip2px(activity, 8)));

			llContent.setBackground(null);
			llContent.setBackgroundColor(0);
			int padding = ViewUtil.dip2px(activity, 25);
			int paddingTop = ViewUtil.dip2px(activity, 10);
			// contentParams is still the text view's params object, so these margins apply to
			// contentStr.
			contentParams.setMargins(padding, paddingTop, padding, ViewUtil.dip2px(activity, 8));	//设置边距（左，上，右，下）

			contentStr.setIncludeFontPadding(false);
			contentStr.setTextColor(BeldelinThemeUIManager.getThemeColor());
			contentStr.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			contentStr.setLetterSpacing(0.01f);
			contentStr.setLineSpacing(5,1f);
			imgLogo.setVisibility(View.VISIBLE);

			leftTip.setIncludeFontPadding(false);
			leftTip.setTextColor(BeldelinThemeUIManager.getThemeColor());
			leftTip.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			leftTip.setPadding(ViewUtil.dip2px(activity,25),0,ViewUtil.dip2px(activity,25),0);

			userAgrement.setIncludeFontPadding(false);
			userAgrement.setTextColor(BeldelinThemeUIManager.getThemeGreenColor());
			userAgrement.setPadding(ViewUtil.dip2px(activity,25),5,ViewUtil.dip2px(activity,25),0);
			userAgrement.setTypeface(BeldelinThemeUIManager.getThemeTypefaceSemibold());

			privacy.setIncludeFontPadding(false);
			privacy.setTextColor(BeldelinThemeUIManager.getThemeGreenColor());
			privacy.setPadding(ViewUtil.dip2px(activity,25),5,ViewUtil.dip2px(activity,25),0);
			privacy.setTypeface(BeldelinThemeUIManager.getThemeTypefaceSemibold());

			view.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);

			LinearLayout.LayoutParams bot_params = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
			bot_params.setMargins(ViewUtil.dip2px(activity, 20), ViewUtil.dip2px(activity, 25), ViewUtil.dip2px(activity, 20), ViewUtil.dip2px(activity, 25));

			LinearLayout.LayoutParams left_bot_params = (LinearLayout.LayoutParams) tvConfirm.getLayoutParams();
			left_bot_params.setMargins(0,0,ViewUtil.dip2px(activity, 20),0);

			LinearLayout.LayoutParams right_bot_params = (LinearLayout.LayoutParams) tvConfirm2.getLayoutParams();
			right_bot_params.setMargins(ViewUtil.dip2px(activity, 20),0,ViewUtil.dip2px(activity, 20),0);

			tvConfirm.setBackground(BeldelinThemeUIManager.getBtnSecondaryBg(activity));
			tvConfirm.setTextColor(BeldelinThemeUIManager.getThemeBtnSecondaryTextColor());
			tvConfirm.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			tvConfirm.setIncludeFontPadding(false);

			tvConfirm2.setBackground(BeldelinThemeUIManager.getShortBtnPrimaryBg(activity));
			tvConfirm2.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			tvConfirm2.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			tvConfirm2.setIncludeFontPadding(false);
		}
		dialog.setContentView(llContent);
		// Marks this dialog as the privacy view for BeldelinDialog.
		dialog.isShowPrivacyView = true;
		dialog.show();
	}
	/**
	 * 创建弹窗标题样式 >>
	 * @param activity
	 * @param parentLayout	//当前父布局
	 * @param sString	//title传入的值
	 * @param horizontal	//title字号
	 * @param headerBg	 //样式主题特有的bgDrawable
	 */
	public void buildHeaderLayout(final Activity activity, LinearLayout parentLayout, String sString , int horizontal, Drawable headerBg){
		// Builds a centered row holding an optional left logo and the title, and appends it to
		// parentLayout. horizontal is the title size in dp and is converted to pixels below.
		LinearLayout layout = new LinearLayout(activity);
		layout.setId(View.generateViewId());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		//autoTitle和autoTitleLogo手动居中
		if (parentLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);	//居中
			layout.setLayoutParams(lp);
		} else {
			params.gravity = Gravity.CENTER;
			layout.setLayoutParams(params);
		}
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		LinearLayout autoTitleLogo = new LinearLayout(activity);
		autoTitleLogo.setId(View.generateViewId());
		LinearLayout.LayoutParams imgLogoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imgLogoParams.gravity = Gravity.CENTER_VERTICAL;
		autoTitleLogo.setLayoutParams(imgLogoParams);
		autoTitleLogo.setOrientation(LinearLayout.HORIZONTAL);
		autoTitleLogo.setGravity(Gravity.CENTER_VERTICAL);

		ImageView imgLogo = new ImageView(activity);
		imgLogo.setId(View.generateViewId());
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(ViewUtil.dip2px(activity, 24), ViewUtil.dip2px(activity, 24));
		logoParams.setMargins(0, 0, ViewUtil.dip2px(activity, 4), 0);
		imgLogo.setLayoutParams(logoParams);

		Drawable logoLeftDrawable = BeldelinThemeUIManager.getTitleLeftLogo(activity);
		// A missing theme logo collapses its slot with GONE, so the title alone is centered.
		if (logoLeftDrawable == null) {//没有左侧logo时不显示
			imgLogo.setVisibility(View.GONE);
		}
		imgLogo.setBackground(logoLeftDrawable);

		TextView titleView = new TextView(activity);
		titleView.setId(View.generateViewId());
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setText(sString);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dip2px(activity,horizontal));
		titleView.setTextColor(BeldelinThemeUIManager.getThemeTitleColor());
		titleView.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
		// With a header background, the row carries that background and gets no margin. Without
		// one, the row gets a 14 dp top margin, and in that branch the LinearLayout params replace
		// whichever params were set above.
		if( headerBg != null) {
			//titleView margin
			tvParams.setMargins(0, 0, 0, 0);

			//layout margin
			layout.setBackground(headerBg);		//title背景图
		} else {
			params.setMargins(0, ViewUtil.dip2px(activity, 14), 0,
					0);
			tvParams.setMargins(0, 0, 0, 0);
			layout.setLayoutParams(params);

		}
		titleView.setLayoutParams(tvParams);

		autoTitleLogo.addView(imgLogo);
		autoTitleLogo.addView(titleView);
		layout.addView(autoTitleLogo);
		parentLayout.addView(layout);
	}


	/**
	 * Returns silently without an activity or a stub. The stub calls the order callback with the
	 * payment channel and order id, and that callback reports a PURCHASE event with
	 * GET_ORDER_SUCCESS through CommonSdkApi.
	 */
	public void purchase(final Activity activityA,
						 final String productName, final String productId,
						 final String desc,final int money, final int poundage,
						 final String sdkInfo, final TorlaRia.PurchaseDialogListener listener) {
		if (activityA == null || stub == null){
			return;
		}
		activityWeakRef = new WeakReference<Activity>(activityA);
		List<String> list = new ArrayList<>();
		// Makes a single entry from the amount and hands the list to TorlaRia.setPayOrderExt. For
		// example, money 600 gives the string price":"600.
		list.add("price\":\"" + money);
		TorlaRia.setPayOrderExt(list);
		
		activityA.runOnUiThread(() -> stub.purchase(activityA,productName,productId,desc,money,poundage,sdkInfo,listener,(paymentChannel, orderId) -> {
			// Without an earlier submitRoleInfo there is no role to attach, so the order event is
			// not reported; the purchase itself still goes ahead in the stub.
			if (gameRoleInfo == null) {
				Log.e(TAG, " gameRoleInfo is null");
				return;
			}

			EventData data = new EventData(EventData.DataType.PURCHASE);
			data.setServerId(TorlaRia.getServerId());
			data.setAccount(TorlaRia.getUname());
			data.setUserId(TorlaRia.getUserId());

			String roleId = gameRoleInfo.getString("unique_key");
			// The role id comes from unique_key, or from roleId when unique_key is empty.
			roleId = TextUtils.isEmpty(roleId) ? gameRoleInfo.getString("roleId") : roleId;
			data.setRoleId(roleId);
			data.setRoleName(gameRoleInfo.getString("roleName"));

			data.setOrderId(orderId);
			data.setGoodsName(productName);
			data.setGoodsId(productId);
			data.setPaymentChannel(paymentChannel);
			data.setPrice(money);
			data.setPurchaseState(EventData.PurchaseState.GET_ORDER_SUCCESS);
			BeldelinUtil.logd("BeldelinProxy","上报参数"+data.toString());
			CommonSdkApi.reportEvent(activityA, data);
		}));

	
	}

	/**
	 * Without a stub, the callback's onNodialog runs on the UI thread. Otherwise the stub's exit
	 * receives the callback.
	 */
	public void exit(final Activity actiy, final TorlaRia.ExitCallback exitCallback) {
		if(actiy == null) {
			return;
		}
		actiy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (stub == null) {
					exitCallback.onNodialog();
				} else {
					stub.exit(actiy, exitCallback);
				}
			}
		});
	}

	/**
	 * 是否允许切换账号
	 */
	public boolean canChangeAccount() {
		// Account switching is allowed unless the meta-data sets Beldelin.canChangeAccount.
		if(getMetaData().containsKey("Beldelin.canChangeAccount")) {
			return getMetaData().getBoolean("Beldelin.canChangeAccount");
		}
		return true;
	}
	/**
	 * app切到后台
	 * 
	 * @param activity
	 */
	public void onStop(final Activity activity) {
		// Like the other lifecycle forwarders, does nothing before a stub exists and posts the
		// stub call to the UI thread.
		if (activity == null || stub == null)
			return;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stub.onStop(activity);
			}
		});

	}

	public void onResume(final Activity activityA) {
		if (activityA == null || stub == null)
			return;
		// Also refreshes the weak activity reference, so isRunning follows the resumed activity.
		activityWeakRef = new WeakReference<Activity>(activityA);
		activityA.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stub.onResume(activityA);
			}
		});

	}

	/**
	 * 调用第三方接口释放资源
	 * 
	 * @param activity
	 */
	public void onDestroy(final Activity activity) {
		// Forwarded on the UI thread; the shared meta-data and conf bundles are then handled as
		// described below.
		if (activity == null || stub == null)
			return;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stub.onDestroy(activity);
				BeldelinToastUtil.hideProgressDialog();
				// A missing key reads as false, so meta-data and the conf bundle are cleared by
				// default. Beldelin.notClearInfo skips the clear only once, because it is reset to
				// false here.
				if(!getMetaData().getBoolean("Beldelin.notClearInfo")){
					getMetaData().clear();
					BeldelinConf.getBundle("").clear();
				}else{
					getMetaData().putBoolean("Beldelin.notClearInfo",false);
				}
			}
		});
	}

	/**
	 * 购买回调
	 * 
	 * @param outerListener
	 */
	public void setPurchaseSuccessListener(TorlaRia.PurchaseListener outerListener) {
		// The game's listener is also registered with TorlaRia. The wrapper stored in
		// purchaseListener filters the result codes.
		TorlaRia.setPurchaseSuccessListener(outerListener);
		this.purchaseListener = new TorlaRia.PurchaseListener() {

			@Override
			public void onComplete(int resultCode, String realInfo) {
				// Code 0 records the order id through orderListUtil, when it exists, with the
				// payChannel conf value. Only codes of 100 or more reach the game, lowered by 100:
				// 100 arrives as 0 and 101 as 1, while a raw 0 is recorded but not forwarded.
				if((resultCode == 0) && (TorlaRia.orderListUtil != null) ) {
					Bundle bb = new Bundle();
					bb.putString("channel", BeldelinConf.getParam("payChannel"));
					bb.putString("oid", realInfo);
					TorlaRia.orderListUtil.platFormPurchase(bb, null);
				}
				if(resultCode >= 100) {
					outerListener.onComplete(resultCode-100, realInfo);
				}
			}
		};
	}

	/**
	 * 注销回调
	 * 
	 * @param logoutListener
	 */
	public void setLogoutListener(TorlaRia.LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}
	
	public void onActivityResult(final Activity activity, final int requestCode,
			final int resultCode, final Intent data) {
		if (activity == null || stub == null)
			return;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// requestCode, resultCode and data are forwarded unchanged.
				stub.onActivityResult(activity, requestCode, resultCode, data);
			}
		});

	}

	public void onStart(final Activity activityA) {
		if (activityA == null || stub == null)
			return;
		activityA.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
					// The intent's notification extras are handled once: after openNotification,
					// the four keys are removed, so a later onStart with the same intent does not
					// open the notification again.
					BeldelinUtil.logd("beldelinMessagingService: ", "onStart:"+activityA.getIntent().toString());
					BeldelinNoticeUtil.openNotification(activityA, activityA.getIntent(), null);
					activityA.getIntent().removeExtra("batch_id");
					activityA.getIntent().removeExtra("open_link");
					activityA.getIntent().removeExtra("open_view");
					activityA.getIntent().removeExtra("custom_message_type");
					// The stub's onStart is optional and is found only if declared on the stub's
					// own class. Any failure in this block, including in notification handling, is
					// swallowed.
					Method method = stub.getClass().getDeclaredMethod("onStart", Activity.class);
					method.setAccessible(true);
					if(method != null) {
						method.invoke(stub, activityA);
					}
				} catch(Exception e) {
				}
			}
		});

	}
	/**
	 * 游戏切换到前台
	 * 
	 * @param activity
	 */
	public void onRestart(final Activity activity) {
		if (activity == null || stub == null)
			return;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stub.onRestart(activity);
			}
		});

	}

	/**
	 * Can run before any activity exists. It loads the meta-data from the Application and picks
	 * the stub early so lifecycle forwarding works, and initStub keeps that stub when init runs
	 * later.
	 */
	public void onCreate(Application application) {
		TorlaRia.initMetaData(application);
		BeldelinUtil.traceLog("初始 BeldelinProxy onCreate");
		initStub(application);
		if(stub != null) {
			stub.onCreate(application);
		}

	}

	public void onNewIntent(final Activity activity, final Intent intent){
		if (activity == null || stub == null)
			return;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
					BeldelinUtil.logd("beldelinMessagingService: ", "onNewIntent:"+activity.getIntent().toString());
					// The new intent is handled first, then installed with setIntent, so getIntent
					// and onStart's extra clearing see it from then on. The log line above still
					// prints the previous intent.
					BeldelinNoticeUtil.openNotification(activity, intent, null);
					activity.setIntent(intent);
					Method method = stub.getClass().getDeclaredMethod("onNewIntent", Activity.class, Intent.class);
					method.setAccessible(true);
					if(method != null) {
						method.invoke(stub, activity, intent);
					}
				} catch(Exception e) {
				}
			}
		});

	}

	/**
	 * 游戏切换到后台
	 * 
	 * @param activity
	 */
	public void onPause(final Activity activity) {
		if (activity == null || stub == null)
			return;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stub.onPause(activity);
			}
		});

	}
	
	/**
	 * 服务器选择完成，由此方法把服务器信息传递给SDK
	 * 
	 * @param serverId
	 */
	public void setBeldelinServerId(String  serverId, Context context) {
		// The BI selection event is sent before TorlaRia.initServer records the server id.
		BeldelinUtil.logd(TAG, "setBeldelinServerId:" + serverId);
		//上报选服成功 BI
		BeldelinBIDataReportManager.reportSelectServer(context);
		TorlaRia.initServer(serverId, context);
		try {
			// If stub is null or lacks this method, the exception is swallowed, but the server is
			// still set through TorlaRia.initServer above.
			Method method = stub.getClass().getDeclaredMethod("setBeldelinServerId",
					String.class);
			method.setAccessible(true);
			if (method != null) {
				method.invoke(stub, serverId);
			}

		} catch (Exception e) {
		}
	}

	// 存放游戏登录时返回的角色相关信息
	@Deprecated
	public void setRoleInfo(Bundle roleInfo) {
		// Replaces the public roleInfo bundle by reference. submitRoleInfo stores into
		// gameRoleInfo instead, which is the bundle purchase reads.
		BeldelinUtil.logd(TAG, "setRoleInfo");
		this.roleInfo = roleInfo;
	}

	/**
	 * setPurchaseSuccessListener fills this with a wrapper, not with the game's own listener.
	 */
	public TorlaRia.PurchaseListener purchaseListener;
	public TorlaRia.LogoutListener logoutListener;
	public TorlaRia.PrivacyPolicListener privacyPolicListener;
	private Long start = 0L;
	/**
	 * Notice dialog size in dp, assigned in showDialog before each display.
	 */
	int dialogW;
	int dialogH;
	/**
	 * The policy dialog's text view. showDialog declares a local view with the same name and does
	 * not touch this field.
	 */
	TextView contentStr;

	/**
	 * Fetches the remote init config on a background thread, then runs the runnable on the UI
	 * thread. If the fetch has not finished after 2500 ms, a fallback posted on
	 * BeldelinToastUtil.handler starts init anyway, so a slow or unreachable config host never
	 * blocks startup.
	 */
	private void isShowDialog(final Activity activity, final Runnable runnable) {
		new Thread() {
			// claimInit lets exactly one of the fallback, the success path and the error path run
			// the continuation. The first caller finds timeout false, sets it to true and gets
			// true; every later caller gets false. It is synchronized because the fallback runs
			// through the handler while the other two run on this worker thread.
			private boolean timeout = false;
			private synchronized boolean claimInit() {
				boolean first = !timeout;
				timeout = true;
				return first;
			}
			@Override
			public void run() {
				try {
					String url = "https://cdn-main.example/appinit.js";
					// If the meta-data has no Beldelin.company.url, getString returns null and
					// equals throws. The catch below then starts init without any dialog.
					if (activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("Beldelin.company.url").equals("alt-company.example")) {
						url="https://cdn-alt.example/appinit.js";
					}

					Bundle bundle = new Bundle();
					bundle.putInt("Timeout", 2000);
					bundle.putString("t", System.currentTimeMillis() + "");
					Runnable tempRunnable = new Runnable() {
						@Override
						public void run() {
							// Runs the continuation only if neither the response nor the error
							// path has claimed it first.
							if(claimInit()) {
								runnable.run();
								System.out.println("beldelin:初始化被执行了");
							}
							timeout = true;
						}
						
					};
					
					BeldelinToastUtil.handler.postDelayed(tempRunnable, 2500);
					JSONObject json = BeldelinUtil
							.parseJson(BeldelinUtil.openUrl(url, "GET", bundle, ""));
					System.out.println("beldelin init info:" + json.toString());

					// Cancels the pending fallback and marks the fetch as finished before acting
					// on the response, stopping here if the fallback already started init.
					BeldelinToastUtil.handler.removeCallbacks(tempRunnable);
					if (!claimInit()) {
						return;
					}
					// The config is keyed by package name, and an app without an entry continues
					// init at once. Inside an entry, all six Dialog fields must be present,
					// because getInt and getString throw otherwise and the catch then continues
					// without a dialog.
					if (json.has(activity.getPackageName())) {
						JSONObject packageJson = json.getJSONObject(activity
								.getPackageName());

						final int type = packageJson.getInt("DialogType");
						final String title = packageJson.getString("DialogTitle");
						final String dialogText = packageJson
								.getString("DialogTexT");
						final String weburl = packageJson.getString("DialogUrl");
						final String okbutton = packageJson
								.getString("DialogOkButton");
						final String cabutton = packageJson
								.getString("DialogCaButton");

						System.out.println("beldelin init dialog info:" + title
								+ " " + dialogText + " " + weburl + " " + type);
						// Type 0 means no dialog. Any other value goes to showDialog, whose
						// buttons decide whether init continues.
						if (type == 0) {
							activity.runOnUiThread(runnable);
							return;
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showDialog(activity, type, title, okbutton,
											cabutton, dialogText, weburl,
											runnable);
								}
							});
						}
					} else {
						activity.runOnUiThread(runnable);
					}
				} catch (Exception e) {
					System.out.println("beldelin init error:" + e.getMessage());
					BeldelinToastUtil.handler.removeCallbacks(runnable);
					if(claimInit()) {//没回调就回调，回调过就不回调了
						activity.runOnUiThread(runnable);
					}
					timeout = true;
				}
			}
		}.start();
	}

	/**
	 * Negative button: types 2, 4 and 6 continue; 1, 3 and 5 fail init with -101. Positive button:
	 * 1, 2 and 4 continue (4 first opens weburl in a browser), 3 opens the browser and fails, and
	 * 5 and 6 first show weburl in a web dialog. Any other type only dismisses the dialog, so init
	 * never continues.
	 */
	private void showDialog(final Activity activity, final int type,
							final String title, final String okbutton, final String cabutton,
							final String dialogtext, final String weburl, final Runnable runnable) {
		final BeldelinDialog dialog = new BeldelinDialog(activity);
		dialog.setCancelable(false);
		dialog.setTitle(title);

		dialog.setDialogBackgroundColor(Color.TRANSPARENT);
		dialogW = 300;
		dialogH = 310;
		// The scroll area is dialogH minus 120 dp high, which is 190 dp with dialogH at 310.
		ScrollView scrolview = new ScrollView(activity);
		scrolview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ViewUtil.dip2px(activity, dialogH - 120)));

		LinearLayout llContent = new LinearLayout(activity);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		final TextView contentStr = new TextView(activity);
		
		contentStr.setTextColor(Color.parseColor(dialog.getTextColorContent()));
		contentStr.setText(dialogtext);
		llContent.addView(contentStr);
		scrolview.addView(llContent);
		dialog.setContentView(scrolview);
		dialog.setNegativeButton(cabutton, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (type == 2 || type == 4 || type == 6) {
							activity.runOnUiThread(runnable);
						} else if (type == 1 || type == 3 || type == 5) {
							BeldelinToastUtil.showMessage(activity,
									"Failed to enter the game");
							mInitCallback.onComplete(-101, "Failed to enter the game");
						}
						dialog.dismiss();
					}
				});
		dialog.setPositiveButton(okbutton, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 5 || type == 6) {
					final BeldeLinLoginDialog beldelinDialog = new BeldeLinLoginDialog(
							activity, weburl);
					beldelinDialog.showWeb(new TorlaRia.DialogListener() {
						@Override
						public void onComplete(int resultCode, String msg) {
							// When the web page closes, type 6 always continues. Type 5 continues
							// only when the result code is -11, and otherwise fails init with
							// -101.
							if (type == 6) {
								activity.runOnUiThread(runnable);
							}
							if (type == 5) {
								if (resultCode == -11) {
									activity.runOnUiThread(runnable);
								} else {
									BeldelinToastUtil.showMessage(activity,
											"Failed to enter the game");
									BeldelinProxy.this.mInitCallback.onComplete(-101, "Failed to enter the game");
								}
							}
						}
					});

				} else if (type == 3) {
					BeldelinUtil.openBrowser(activity, weburl);
					BeldelinToastUtil.showMessage(activity,
							"Failed to enter the game");
					BeldelinProxy.this.mInitCallback.onComplete(-101, "Failed to enter the game");
				} else if (type == 4) {
					BeldelinUtil.openBrowser(activity, weburl);
					activity.runOnUiThread(runnable);
				} else if (type == 1 || type == 2) {
					activity.runOnUiThread(runnable);
				}
				dialog.dismiss();
			}
		});
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.show();

		//创建显示时设置dialog大小 dialogW↑ dialogH↑
		dialog.getWindow().setLayout(ViewUtil.dip2px(activity, dialogW) , ViewUtil.dip2px(activity, dialogH));

	}

	// 以网页弹窗展示协议内容，关闭后结束承载页
	public class DialogActivity extends BeldelinActivityControl {
		String channel;
		/**
		 * The URL to show; the policy links pass "user" as channel and the formatted agreement or
		 * privacy URL here.
		 */
		String msg;

		DialogActivity(String channel, String msg) {
			this.channel = channel;
			this.msg = msg;
		}

		private void showConfirmdDialog(String channel, String url) {
			// Every close of the web dialog finishes the host activity, whatever the result code.
			new BeldeLinLoginDialog(activity, url).showWeb(new TorlaRia.DialogListener() {
				@Override
				public void onComplete(int resultCode, String message) {
					DialogActivity.this.activity.finish();
				}
			});
		}

		@Override
		public void onCreate(Bundle bundle) {
			super.onCreate(bundle);
			// The page opens as soon as the host activity is created.
			showConfirmdDialog(channel, msg);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}
	}
}
