package com.torlaria.platform.android;

/**
 * SDK 通用提示文字（加载、网络错误、网页登录关闭确认）。
 * The language is the conf param "language" set by TorlaRia.setLang / init (BeldelinLangsMap
 * codes): "cn" and "zh-cn" give Simplified Chinese, every other code English.
 */
public class BeldelinLang {
	private static final BeldelinLang instance = new BeldelinLang();

	public static BeldelinLang getInstance() {
		return instance;
	}

	/**
	 * Picks the text of the current language; read on every call, so setLang applies at once.
	 */
	private String t(String en, String cn) {
		String lang = BeldelinConf.getParam("language");
		return "cn".equals(lang) || "zh-cn".equals(lang) ? cn : en;
	}

	public String loading() { return t("Loading...", "加载中..."); }
	public String networkError() { return t("Network error. Please check your connection and try again.", "网络异常，请检查网络后重试"); }
	public String notSupport() { return t("Not supported on this device.", "当前设备不支持"); }
	public String ok() { return t("OK", "确定"); }
	public String cancel() { return t("Cancel", "取消"); }
	public String closeLoginPage() { return t("Close the login page?", "确定关闭登录页面吗？"); }
}
