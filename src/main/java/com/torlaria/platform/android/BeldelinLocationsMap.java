package com.torlaria.platform.android;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a location given by the game to one of the SDK's location codes (the keys of the
 * location_struct that init stores in conf "lacotionInfo", e.g. "us", "sgp", "world-ru").
 * Anything unknown becomes us, the location init uses by default.
 */
public class BeldelinLocationsMap {

	private static BeldelinLocationsMap locationsMap = null;
	private static final String DEFAULT_LOCATION = "us";
	private static final Map<String, String> locations = new HashMap<String, String>();

	private BeldelinLocationsMap() {
		locations.put("us", "us");
		locations.put("sgp", "sgp");
		locations.put("world-ru", "world-ru");
		locations.put("cn-supercell", "cn-supercell");
	}

	public static BeldelinLocationsMap getInstance() {
		if (locationsMap == null) {
			locationsMap = new BeldelinLocationsMap();
		}
		return locationsMap;
	}

	public String getBeldelinLocationCode(String location) {
		if (TextUtils.isEmpty(location)) {
			return DEFAULT_LOCATION;
		}
		String key = location.trim().toLowerCase(Locale.US);
		try {
			String info = BeldelinConf.getParam("lacotionInfo");
			if (!TextUtils.isEmpty(info) && new JSONObject(info).has(key)) {
				return key;
			}
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinLocationsMap", "lacotionInfo:" + e.getMessage());
		}
		String code = locations.get(key);
		return code != null ? code : DEFAULT_LOCATION;
	}
}
