/*
 * Shows a full-screen dialog with a WebView that loads one URL, either for a login flow or for a
 * general page, and reports how it closed through one of two listener types. Before the first
 * load, cookies for the URL are restored from SharedPreferences and configuration cookies are
 * added. When the exact starting URL finishes loading, its cookies are saved back under the same
 * key. A progress dialog covers loading, and the WebView stays invisible until a page finishes.
 * Back presses, load errors and js2java bridge calls end in dismiss() plus a negative result code.
 */
package com.torlaria.platform.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torlaria.platform.android.common.CompatUtil;
import com.torlaria.platform.android.common.JavaScriptInterface;
import com.torlaria.platform.widget.BaseDialog;
import com.torlaria.platform.widget.BeldelinDialog;
import com.torlaria.platform.widget.BeldelinProgressDialog;

public class BeldeLinLoginDialog extends BaseDialog {

	protected String mUrl;
	protected WebView mWebView;
	private LoginJavaScriptInterface mBridge;
	protected Context mContext;
	/**
	 * Each close result goes to only one listener: mDialogListener is checked first, so it wins if
	 * both are set.
	 */
	protected TorlaRia.DialogListener mDialogListener;
	protected TorlaRia.LoginListener mLoginListener;
	protected BeldelinProgressDialog kpd;
	/**
	 * Set only by showDialog; makes the WebView background clear so the translucent theme shows
	 * through.
	 */
	protected boolean transparent = false;
	/**
	 * Layout params with -1, the MATCH_PARENT value, for both sides; shared by the WebView and the
	 * content view.
	 */
	private android.view.ViewGroup.LayoutParams FILE;
	/**
	 * Also prefixes the SharedPreferences file name for saved cookies, so changing it loses access
	 * to cookies stored earlier.
	 */
	private static final String TAG = "com.beldelin.platform.android.BeldeLinLoginDialog";
	private BeldelinLang lang;

	/**
	 * Runs on the main looper. A message with what 0 reloads mUrl with an sso parameter appended.
	 * Any other what shows obj as a toast, clears all cookies and reloads the bare mUrl. Example:
	 * obj "abc" loads mUrl + "&sso=abc", which assumes mUrl already carries a query string.
	 */
	private Handler loginHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String sso = String.valueOf(msg.obj);
				BeldeLinLoginDialog.this.mWebView.loadUrl(BeldeLinLoginDialog.this.mUrl + "&sso=" + sso);
			} else {
				String error = String.valueOf(msg.obj);
				BeldelinToastUtil.showMessage(BeldeLinLoginDialog.this.mContext, error);
				// CookieSyncManager must exist before its getInstance() call below.
				CookieSyncManager.createInstance(mContext);
				CookieManager cm = CookieManager.getInstance();
				cm.removeAllCookie();
				CookieSyncManager.getInstance().sync();
				BeldeLinLoginDialog.this.mWebView.loadUrl(BeldeLinLoginDialog.this.mUrl);
			}
		}
	};

	/**
	 * A null context returns before any field is set, leaving the showing flag untouched and mUrl
	 * null.
	 */
	public BeldeLinLoginDialog(Context context, String paramString) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		if (context == null) {
			return;
		}
		// Cleared again in dismiss().
		TorlaRia.LOGIN_DIALOG_SHOWING = true;
		this.mUrl = paramString;
		this.mContext = context;
		this.FILE = new ViewGroup.LayoutParams(-1, -1);
		this.lang = BeldelinLang.getInstance();
		BeldelinUtil.logd(TAG, "OpenUrl:" + paramString);
	}

	/**
	 * A null listener is replaced by one that only logs, so results still go somewhere. The dialog
	 * is shown only when a context was given.
	 */
	public void showLogin(TorlaRia.LoginListener paramLoginListener) {
		if (paramLoginListener == null) {
			this.mLoginListener = new TorlaRia.LoginListener() {
				public void onComplete(int code, String result,BeldelinEntity data) {
					BeldelinUtil.logd(TAG, "LoginListener onComplete:" + code
							+ "|" + result);
				}
			};
		} else {
			this.mLoginListener = paramLoginListener;
		}

		if (this.mContext != null) {
			show();
		}
	}

	/**
	 * Same as showLogin but stores a dialog listener, which then receives every close result ahead
	 * of any login listener.
	 */
	public void showWeb(TorlaRia.DialogListener paramDialogListener) {
		if (paramDialogListener == null) {
			this.mDialogListener = new TorlaRia.DialogListener() {
				public void onComplete(int code, String result) {
					BeldelinUtil.logd(TAG, "DialogListener onComplete:" + code
							+ "|" + result);
				}

			};
		} else {
			this.mDialogListener = paramDialogListener;
		}

		if (this.mContext != null) {
			show();
		}
	}

	public void showDialog(TorlaRia.DialogListener paramDialogListener) {
		if (paramDialogListener == null) {
			this.mDialogListener = new TorlaRia.DialogListener() {
				public void onComplete(int code, String result) {
					BeldelinUtil.logd(TAG, "DialogListener onComplete:" + code
							+ "|" + result);
				}

			};
		} else {
			this.mDialogListener = paramDialogListener;
		}
		// The only difference from showWeb: setUpWebView makes the WebView background clear.
		this.transparent = true;

		if (this.mContext != null) {
			show();
		}
	}

	/**
	 * Order matters here. requestWindowFeature must run before setUpWebView calls setContentView.
	 * synCookies must run before setUpWebView starts the first loadUrl, so the restored cookies go
	 * out with that request.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setWindowAttributes();
		if (!this.mUrl.startsWith("file://")) {
			this.kpd = new BeldelinProgressDialog(this.mContext,
					this.lang.loading());
			this.kpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
														public void onCancel(
																DialogInterface dialog) {
															//如果webview没有加载页面，点击Back的话，直接关闭整个Dialog
															if(BeldeLinLoginDialog.this.mWebView == null || !BeldeLinLoginDialog.this.mWebView.isShown()){
																// The WebView stays INVISIBLE until onPageFinished,
																// so cancelling before the first page finishes
																// closes the dialog and reports -13.
																BeldeLinLoginDialog.this.dismiss();
																if (BeldeLinLoginDialog.this.mDialogListener != null) {
																	BeldeLinLoginDialog.this.mDialogListener
																			.onComplete(-13, "Cancel");
																} else if (BeldeLinLoginDialog.this.mLoginListener != null) {
																	BeldeLinLoginDialog.this.mLoginListener
																			.onComplete(-13, "Login Cancel", null);
																}
															}
														}

													});
			if (this.mContext != null) {
				this.kpd.show();
			}
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		synCookies(this.mContext, this.mUrl);
		setUpWebView();
	}

	private void setWindowAttributes() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (params != null) {
			params.systemUiVisibility = 0x802;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * WebView teardown is posted to the main-looper handler rather than run inline. It therefore
	 * runs on the main thread after the current call returns, even when dismiss() is reached from
	 * a js2java bridge method. The local copy keeps the reference for the posted Runnable.
	 */
	public void dismiss() {
		TorlaRia.LOGIN_DIALOG_SHOWING = false;
		if (this.kpd != null && this.kpd.isShowing()) {
			this.kpd.dismiss();
		}
		super.dismiss();
		final WebView webView = this.mWebView;
		if (webView != null) {
			loginHandler.post(new Runnable() {
				public void run() {
					webView.stopLoading();
					webView.removeJavascriptInterface("js2java");
					if (webView.getParent() instanceof ViewGroup) {
						((ViewGroup) webView.getParent()).removeView(webView);
					}
					webView.destroy();
				}
			});
		}
	}

	/**
	 * mWebView is assigned before LoginJavaScriptInterface is built because that constructor
	 * passes mWebView to its superclass. mBridge must also exist before onPageStarted writes
	 * pageUrl into it. The WebView starts INVISIBLE and is revealed in onPageFinished.
	 */
	private void setUpWebView() {
		LinearLayout linearLayout = new LinearLayout(this.mContext);
		this.mWebView = new WebView(this.mContext);
		this.mWebView.setVerticalScrollBarEnabled(true);
		this.mWebView.setHorizontalScrollBarEnabled(true);
		this.mWebView.setWebChromeClient(new KlWebChromeClient());
		this.mWebView.setWebViewClient(new KlWebViewClient());
		this.mWebView.getSettings().setJavaScriptEnabled(true);
		this.mWebView.addJavascriptInterface(this.mBridge = new LoginJavaScriptInterface(),
				"js2java");
		this.mWebView.setVisibility(View.INVISIBLE);

		this.mWebView.getSettings().setSavePassword(false);
		this.mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		this.mWebView.getSettings().setUseWideViewPort(true);
		this.mWebView.getSettings().setLoadWithOverviewMode(true);
		this.mWebView.getSettings().setSupportZoom(true);
		this.mWebView.getSettings().setBuiltInZoomControls(true);
		this.mWebView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		this.mWebView.getSettings().setJavaScriptEnabled(true);
		this.mWebView.getSettings().setDomStorageEnabled(true);
		this.mWebView.getSettings().setLoadsImagesAutomatically(true);
		this.mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		// Lets the page accept third-party cookies, applied through CompatUtil.
		CompatUtil.setAcceptThirdPartyCookies(CookieManager.getInstance(),this.mWebView, true);
		this.mWebView.loadUrl(this.mUrl);
		linearLayout.addView(this.mWebView, this.FILE);
		if (this.transparent) {
			this.mWebView.setBackgroundColor(0);
		}
		setContentView(linearLayout, this.FILE);
	}

	// 将Cookies同步到WebView
	private void synCookies(Context context, String url) {
		// Uses the cookies the CookieManager already holds for url if there are any. Otherwise it
		// falls back to the string saveCookies stored under "cookies" + md5(url) in the file TAG +
		// "." + domain.
		CookieSyncManager.createInstance(context);
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		String dfp = manager.getCookie(url);
		BeldelinUtil.logd(TAG, "dfp1:" + (manager.getCookie(url) == null ? 0 : manager.getCookie(url).length()));
		String domain = BeldelinConf.getParam("domain");
		if (dfp == null || "".equals(dfp)) {
			String dbfile = TAG + "." + domain;
			SharedPreferences prefs = context.getSharedPreferences(dbfile, 0);
			dfp = prefs.getString("cookies" + BeldelinUtil.md5(url), "");
		}
		BeldelinUtil.logd(TAG, "CookieStr1:" + (dfp == null ? 0 : dfp.length()));
		String[] cookies;
		if (dfp != null && !dfp.equals("")) {
			// Each ;-separated piece is re-added for the configured domain with path=/. Example:
			// saved "a=1; b=2" yields "a=1; path=/; domain=D" and " b=2; path=/; domain=D", since
			// the split keeps the leading space.
			cookies = dfp.split(";");
			if (cookies.length > 0) {
				manager.setCookie(domain, null);
			}
			for (String str : cookies) {
				str += "; path=/; domain=" + domain;
				manager.setCookie(domain, str);
			}
		}
		// Only adds log output; no cookie is set in this branch.
		if (this.mLoginListener == null) {
			BeldelinUtil.logd(TAG, "dfp2:set cookie");
			BeldelinUtil.logd(TAG, "dfp:" + (manager.getCookie(url) == null ? 0 : manager.getCookie(url).length()));
		}
		// These five BeldelinConf values are set on every open, after the restored cookies, so
		// each replaces any restored cookie of the same name.
		manager.setCookie(domain, "FB_APPID=" + BeldelinConf.getParam("fbappid")
				+ "; path=/; domain=" + domain);
		manager.setCookie(domain,
				"FB_ACCESSTOKEN=" + BeldelinConf.getParam("fbtoken")
						+ "; path=/; domain=" + domain);
		manager.setCookie(domain, "WIDTH=" + BeldelinConf.getParam("width")
				+ "; path=/; domain=" + domain);
		manager.setCookie(domain, "HEIGHT=" + BeldelinConf.getParam("height")
				+ "; path=/; domain=" + domain);
		manager.setCookie(domain, "DENSITY=" + BeldelinConf.getParam("density")
				+ "; path=/; domain=" + domain);
		BeldelinUtil.logd(TAG, "dfp:" + (manager.getCookie(url) == null ? 0 : manager.getCookie(url).length()));
		// Flushes the cookie changes before setUpWebView's first load.
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Stores the current cookie string for url under the same file and key that synCookies reads.
	 * The context parameter names the prefs file, while mContext feeds the sync manager.
	 */
	private void saveCookies(Context context, String url) {
		CookieSyncManager.createInstance(this.mContext);
		CookieSyncManager.getInstance().sync();
		CookieManager cookieManager = CookieManager.getInstance();
		String str = cookieManager.getCookie(url);
		String dfp = TAG + "." + BeldelinConf.getParam("domain");
		SharedPreferences prefs = context.getSharedPreferences(dfp, 0);
		SharedPreferences.Editor edit = prefs.edit();
		// commit() writes synchronously on the calling thread, which here is the main thread from
		// onPageFinished.
		edit.putString("cookies" + BeldelinUtil.md5(url), str).commit();
		BeldelinUtil.logd(TAG, "CookieStr2:" + (str == null ? 0 : str.length()));
	}

	/**
	 * Finds the first ;-separated cookie piece containing KL_UTMP= and keeps the text after its
	 * first '='. contains() also matches a piece that keeps its leading space. Example: "a=1;
	 * KL_UTMP=xyz" saves "xyz" under "kl_utmp_" plus TorlaRia.getLocation(). Nothing is saved when
	 * there is no such cookie.
	 */
	private void saveName(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		String str = cookieManager.getCookie(url);
		String utmp_name = "";
		if (str != null && !str.equals("")) {
			String[] cookies = str.split(";");
			for (String cookie : cookies) {
				if (cookie.contains("KL_UTMP=")) {
					utmp_name = cookie
							.substring(cookie.indexOf("=") + 1);
					break;
				}
			}
		}
		//保存UTMP Cookie
		if(!"".equals(utmp_name)){
			BeldelinUtil.saveData(mContext, "kl_utmp_" + TorlaRia.getLocation(), utmp_name);
		}
	}

	
	/**
	 * System Back reports -12.
	 */
	public void onBackPressed() {
		goBackPage(-12);
	}
	
	/**
	 * Steps back in WebView history when the condition allows. Otherwise it closes with retCode,
	 * first asking for confirmation when a login listener is set and Beldelin.notShowLoginAlert in
	 * TorlaRia.metaData is false.
	 */
	private void goBackPage(final int retCode){
		if(mWebView == null) return;
		//当前不是登录的地址 且 可以回退 且 (没有登录回调 或 当前地址不包含登录的URL)
		if(!mUrl.equals(mWebView.getUrl()) && mWebView.canGoBack() && (mLoginListener ==null || (!mWebView.getUrl().contains(mUrl) && mLoginListener != null))){
			// Example: with a login listener, a page whose URL contains mUrl, such as mUrl plus
			// extra parameters, is never stepped back from, so Back there closes the dialog
			// instead.
			mWebView.goBack();
			return;
		}
		
		final Boolean notShowLoginAlert = TorlaRia.metaData.getBoolean("Beldelin.notShowLoginAlert");
		//如果需要展示
		if(!notShowLoginAlert){
			if(mLoginListener != null){
				// OK dismisses and reports retCode; Cancel leaves the dialog open.
				final BeldelinDialog alert = new BeldelinDialog(mContext);
				alert.setTitle(lang.closeLoginPage());
				alert.setPositiveButton(lang.ok(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						if (BeldeLinLoginDialog.this.mDialogListener != null) {
							BeldeLinLoginDialog.this.mDialogListener
									.onComplete(retCode, "Back Pressed");
						} else if (BeldeLinLoginDialog.this.mLoginListener != null) {
							BeldeLinLoginDialog.this.mLoginListener.onComplete(retCode, "close", null);
						}
					}
				});
				alert.setNegativeButton(lang.cancel(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				alert.show();
				return;
			}
		}
		
		// Reached when history cannot be used and no confirmation is shown.
		dismiss();
		if (BeldeLinLoginDialog.this.mDialogListener != null) {
			BeldeLinLoginDialog.this.mDialogListener
					.onComplete(retCode, "Back Pressed");
		} else if (BeldeLinLoginDialog.this.mLoginListener != null) {
			BeldeLinLoginDialog.this.mLoginListener.onComplete(retCode, "close", null);
		}
		
		
	};

	/**
	 * Bridge exposed to page script as js2java. Every method returns early unless trusted() holds.
	 * Bridge calls arrive off the main thread, so goBack posts to loginHandler before touching the
	 * WebView.
	 */
	final class LoginJavaScriptInterface extends JavaScriptInterface {

		LoginJavaScriptInterface() {
			super(mContext, BeldeLinLoginDialog.this, mWebView, mUrl);
		}

		@Override
		@JavascriptInterface
		public void goBack() {
			if (!trusted()) return;
			loginHandler.post(new Runnable(){
				public void run() {
					goBackPage(-14);
				}});
		}

		@Override
		@JavascriptInterface
		public void beldelinClose() {
			if (!trusted()) return;
			// Reports -11 after closing.
			dismiss();
			if (BeldeLinLoginDialog.this.mDialogListener != null) {
				BeldeLinLoginDialog.this.mDialogListener.onComplete(
						-11, "Close");
			} else if (BeldeLinLoginDialog.this.mLoginListener != null) {
				BeldeLinLoginDialog.this.mLoginListener.onComplete(
						-11, "Close", null);
			}
		}
		
		@JavascriptInterface
		public void twitterLoginCallback(String result){
			// Passes the page's result string to the login listener with code 0 and no entity,
			// then closes; a dialog listener alone gets no result.
			if (!trusted()) return;
			if (BeldeLinLoginDialog.this.mLoginListener != null) {
				BeldeLinLoginDialog.this.mLoginListener.onComplete(0, result ,null);
			}
			dismiss();
		}
		
		@JavascriptInterface
		public void beldelinShowMessage(String message){
			if (!trusted()) return;
			BeldelinToastUtil.showMessage(mContext, message);
		}
	}

	public class KlWebViewClient extends WebViewClient {

		public KlWebViewClient() {
		}

		/**
		 * Returning false keeps every navigation inside this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error reported here closes the dialog with -10.
			dismiss();
			if (BeldeLinLoginDialog.this.mDialogListener != null) {
				BeldeLinLoginDialog.this.mDialogListener.onComplete(
						-10, "Network received error");
			} else if (BeldeLinLoginDialog.this.mLoginListener != null) {
				BeldeLinLoginDialog.this.mLoginListener.onComplete(
						-10, "Network received error", null);
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Records the new URL on the bridge before the page runs, and re-shows the progress
			// dialog for each navigation.
			BeldeLinLoginDialog.this.mBridge.pageUrl = url;
			if (BeldeLinLoginDialog.this.kpd != null) {
				BeldeLinLoginDialog.this.kpd.show();
			}
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// 同步Cookie
			String urlString = url;
			// Cookies are saved only when the finished URL equals mUrl exactly; redirects or added
			// parameters skip the save.
			if (urlString.equals(BeldeLinLoginDialog.this.mUrl)) {
				BeldeLinLoginDialog.this.saveCookies(BeldeLinLoginDialog.this.mContext,
						BeldeLinLoginDialog.this.mUrl);
			}
			if (BeldeLinLoginDialog.this.kpd != null) {
				BeldeLinLoginDialog.this.kpd.dismiss();
			}
			// Revealing the WebView also turns off the cancel-closes-dialog path set up in
			// onCreate.
			BeldeLinLoginDialog.this.mWebView.setVisibility(View.VISIBLE);
		}
	}

	public class KlWebChromeClient extends WebChromeClient {

		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Empty messages fall back to default handling by returning false. Others become a
			// toast, and cancel() releases the waiting page script.
			if ((message == null)  || "".equals(message)) {
				return false;
			}
			BeldelinToastUtil.showMessage(mContext, message);
			result.cancel();
			return true;
		}

		// 设置progressbar
		public void onProgressChanged(WebView view, int newProgress) {
			// Hides the spinner as soon as progress reaches 100, alongside the hide in
			// onPageFinished.
			if (newProgress == 100)
				if (BeldeLinLoginDialog.this.kpd != null) {
					BeldeLinLoginDialog.this.kpd.dismiss();
				}
		}
		
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
	}

}
