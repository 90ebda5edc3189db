package com.torlaria.platform.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a device or server language code to one of the codes the SDK uses. Anything unmapped
 * becomes en.
 */
public class BeldelinLangsMap {

	private static BeldelinLangsMap langsMap = null;
	/**
	 * Static map filled by the first instance. Since put replaces, a key repeated in a later init
	 * method would win. No key appears twice, so the call order in the constructor does not
	 * matter.
	 */
	private static Map<String, String> langs = new HashMap<String, String>();

	private BeldelinLangsMap() {
		initVietnamese();
		initChinese();
		initThai();
		initPortuguese();
		initKorean();
		initJapanese();
		initItalian();
		initBahasa();
		initGerman();
		initFrench();
		initRussian();
		initEnglish();
		initArabic();
		initSpanish();
		initOhter();
	}

	public static BeldelinLangsMap getInstance() {
		if (langsMap == null) {
			langsMap = new BeldelinLangsMap();
		}
		return langsMap;
	}
	
	private void initArabic() { //阿拉伯
		// ar: Arabic，fa: Persian (Farsi)，so: Somali，su: Sundanese
		langs.put("ar", "ar");
		langs.put("fa", "ar");
		langs.put("so", "ar");
		langs.put("su", "ar");
	}
	
	private void initBahasa() { //印度尼西亚
		// id: Bahasa Indonesia，jw: Javanese，in: Indonesian (旧代码)
		langs.put("id", "id");
		langs.put("jw", "id");
		langs.put("in", "id");
	}
	
	private void initChinese() {// 繁体中文 && 简体中文

		// zh: Chinese，tw: Taiwan，zh-cn: Chinese Simplified

		// zh, tw, zh-tw 强制为繁体
		langs.put("zh", "zh-tw");
		langs.put("tw", "zh-tw");
		langs.put("zh-tw", "zh-tw");
		langs.put("zh-cn", "zh-cn");
		langs.put("cn", "cn");
	}
	
	private void initEnglish() { //英文，未映射的语言默认为 en
	}
	
	private void initFrench() { //法语
		// fr: French，el: Greek，ht: Haitian Creole，mg: Malagasy
		langs.put("fr", "fr");
		langs.put("el", "fr");
		langs.put("ht", "fr");
		langs.put("mg", "fr");
	}
	
	private void initGerman() { //德语
		// de: German，yi: Yiddish，ji: Yiddish
		langs.put("de", "de");
		langs.put("yi", "de");
		langs.put("ji", "de");
	}
	
	private void initItalian() { //意大利
		// it: Italian，la: Latin
		langs.put("it", "it");
		langs.put("la", "it");
	}
	
	private void initJapanese() { //日语
		// ja: Japanese，jp: Japan
		langs.put("ja", "ja");
		langs.put("jp", "ja");
	}
	
	private void initKorean() { //韩国
		// ko: Korean，kr: Korea 韩国
		langs.put("ko", "ko");
		langs.put("kr", "ko");
	}
	
	private void initOhter() { //其他
		langs.put("tr", "tr"); //土耳其
		langs.put("nl", "nl"); //荷兰
		langs.put("pl", "pl"); //波兰
	}
	
	private void initPortuguese() { //葡萄牙
		// pt: Portuguese，gl: Galician
		langs.put("pt", "pt");
		langs.put("gl", "pt");
	}
	
	private void initRussian() { //俄语
		langs.put("hy", "ru"); //亚美尼亚
		langs.put("az", "ru"); //阿塞拜疆
		langs.put("be", "ru"); //白俄罗斯
		langs.put("ka", "ru"); //格鲁吉亚
		langs.put("kk", "ru"); //哈萨克
		langs.put("lv", "ru"); //拉脱维亚
		langs.put("lt", "ru"); //立陶宛
		langs.put("mn", "ru"); //蒙古
		langs.put("ru", "ru");
		langs.put("tg", "ru"); //塔吉克
		langs.put("uk", "ru"); //uk:乌克兰
		langs.put("uz", "ru"); //乌兹别克
	}
	
	private void initSpanish() { //西班牙语
		// eu: Basque，ca: Catalan，es: Spanish
		langs.put("eu", "es");
		langs.put("ca", "es");
		langs.put("es", "es");
	}
	
	private void initThai() { //泰国
		langs.put("th", "th"); // th:泰国
	}
	
	private void initVietnamese() { //越南
		// vi: Vietnamese，vn: Vietnam
		langs.put("vi", "vi");
		langs.put("vn", "vi");
	}

	/**
	 * Exact, case-sensitive match: "uk" gives "ru", while "ZH", "en-US" or null give "en".
	 */
	public String getBeldelinLangCode(String langCode) {
		if (langs.containsKey(langCode)) {
			return langs.get(langCode);
		}
		return "en";
	}
}
