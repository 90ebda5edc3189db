package com.torlaria.platform.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;

import com.pritatro.utils.NetworkUtil;
import com.pritatro.utils.PhoneUtil;
import com.torlaria.platform.android.google.GoogleAdvertisingApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 通用工具：日志、网络请求、SharedPreferences、设备信息、文件与编码
 */
public class BeldelinUtil {
	private static final String TAG = "BeldelinUtil";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	/** Request entry that sets the timeout in ms; it is not sent to the server. */
	private static final String TIMEOUT_KEY = "Timeout";
	private static final String UUID_PREFS = "beldelin_device";

	/**
	 * Debug log, written only when the conf param "debug" (meta-data Beldelin.debugMode) is true.
	 */
	public static void logd(String tag, String msg) {
		if ("true".equals(BeldelinConf.getParam("debug"))) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	/**
	 * Trace of the SDK steps, always written.
	 */
	public static void traceLog(String msg) {
		Log.i("BeldelinTrace", String.valueOf(msg));
	}

	/**
	 * Parses server text into a JSONObject; a BOM or other text before the first "{" is skipped.
	 * Empty text (e.g. an entity's unset third-party data, read by GetAgeRank) is an empty object.
	 */
	public static JSONObject parseJson(String text) throws JSONException {
		if (text == null) {
			throw new JSONException("empty response");
		}
		int start = text.indexOf('{');
		return new JSONObject(start > 0 ? text.substring(start) : text.isEmpty() ? "{}" : text);
	}

	/**
	 * HTTP request as text (UTF-8). See openUrl1.
	 */
	public static String openUrl(String url, String method, Bundle params, String header) throws IOException {
		return new String(openUrl1(url, method, params, header), "UTF-8");
	}

	/**
	 * HTTP request as raw bytes. GET puts params in the query string, POST sends them as a form
	 * body. An int "Timeout" entry in params sets the connect and read timeout in ms. header is
	 * the Accept header value ("" for none). A 404 throws FileNotFoundException, other failures
	 * IOException.
	 */
	public static byte[] openUrl1(String url, String method, Bundle params, String header) throws IOException {
		int connectTimeout = CONNECT_TIMEOUT;
		int readTimeout = READ_TIMEOUT;
		if (params != null && params.containsKey(TIMEOUT_KEY)) {
			connectTimeout = readTimeout = params.getInt(TIMEOUT_KEY, CONNECT_TIMEOUT);
		}
		String query = encodeUrl(params, TIMEOUT_KEY);
		method = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase();
		boolean post = "POST".equals(method);
		if (!post && query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		logd(TAG, method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod(method);
			if (!TextUtils.isEmpty(header)) {
				conn.setRequestProperty("Accept", header);
			}
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				try {
					os.write(query.getBytes("UTF-8"));
				} finally {
					os.close();
				}
			}
			InputStream is = conn.getInputStream();
			try {
				return readAll(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Downloads url into the file at path.
	 */
	public static void downloadFile(String url, String path, int connTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(readTimeout);
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				copy(is, os);
			} finally {
				os.close();
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Extracts the zip file into destDir.
	 */
	public static void unZip(File zip, File destDir) throws IOException {
		destDir.mkdirs();
		String destPath = destDir.getCanonicalPath();
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				String outPath = out.getCanonicalPath();
				if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						copy(zis, os);
					} finally {
						os.close();
					}
				}
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * Deletes a file or a directory with its content.
	 */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public static File getCacheFile(Context context, String relPath) {
		return new File(context.getCacheDir(), relPath);
	}

	/**
	 * Whole file as UTF-8 text, "" when it cannot be read.
	 */
	public static String readFile(File file) {
		try {
			InputStream is = new FileInputStream(file);
			try {
				return new String(readAll(is), "UTF-8");
			} finally {
				is.close();
			}
		} catch (IOException e) {
			logd(TAG, "readFile error:" + e.getMessage());
			return "";
		}
	}

	/**
	 * Writes content (UTF-8) to path, creating its folder; null when that fails.
	 */
	public static File writeFile(String path, String content) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream os = new FileOutputStream(file);
			try {
				os.write(content.getBytes("UTF-8"));
			} finally {
				os.close();
			}
			return file;
		} catch (IOException e) {
			logd(TAG, "writeFile error:" + e.getMessage());
			return null;
		}
	}

	/**
	 * "a=1&b=2" (URL-encoded) into a Bundle of strings; never null.
	 */
	public static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s == null) {
			return params;
		}
		for (String pair : s.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int i = pair.indexOf('=');
			try {
				params.putString(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				logd(TAG, "decodeUrl error:" + e.getMessage());
			}
		}
		return params;
	}

	/**
	 * Bundle into "a=1&b=2" (URL-encoded, null values as ""); "" for a null Bundle.
	 */
	public static String encodeUrl(Bundle params) {
		return encodeUrl(params, null);
	}

	private static String encodeUrl(Bundle params, String skipKey) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (String key : params.keySet()) {
			if (key.equals(skipKey)) {
				continue;
			}
			Object value = params.get(key);
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			} catch (IOException e) {
				// UTF-8 is always there
			}
		}
		return sb.toString();
	}

	/**
	 * Bundle as JSON text.
	 */
	public static String bundleToJson(Bundle params) {
		JSONObject json = new JSONObject();
		if (params != null) {
			for (String key : params.keySet()) {
				try {
					json.put(key, JSONObject.wrap(params.get(key)));
				} catch (JSONException e) {
					logd(TAG, "bundleToJson error:" + e.getMessage());
				}
			}
		}
		return json.toString();
	}

	/**
	 * Entries are pre-quoted pairs such as uid":"123, so the list ["uid\":\"1", "uname\":\"a"]
	 * gives {"uid":"1","uname":"a"}; an empty list gives {}.
	 */
	public static String listToJson(List<?> list) {
		if (list == null || list.isEmpty()) {
			return "{}";
		}
		return "{\"" + TextUtils.join("\",\"", list) + "\"}";
	}

	/**
	 * Base64 text of zlib data into the inflated UTF-8 text, null when it cannot be decoded.
	 */
	public static String unZlib(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(Base64.decode(data, Base64.DEFAULT));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			logd(TAG, "unZlib error:" + e.getMessage());
			return null;
		} finally {
			inflater.end();
		}
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text; "" for null.
	 */
	public static String md5(String s) {
		if (s == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String rot13(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c >= 'a' && c <= 'z') {
				c = (char) ('a' + (c - 'a' + 13) % 26);
			} else if (c >= 'A' && c <= 'Z') {
				c = (char) ('A' + (c - 'A' + 13) % 26);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static String rot47(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c >= '!' && c <= '~') {
				c = (char) ('!' + (c - '!' + 47) % 94);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	// ---------------- SharedPreferences ----------------

	/**
	 * Value stored under key in the prefs file, "" when absent.
	 */
	public static String readPrefs(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void savePrefs(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void removePrefs(Context context, String file, String key) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	/**
	 * Stores a value in the app's default prefs.
	 */
	public static void saveData(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * True when more than days have passed since the first login stored in prefs
	 * beldelin_login_time/first_login (ms); false when none is stored.
	 */
	public static boolean isExpirationTime(Context context, double days) {
		String first = readPrefs(context, "beldelin_login_time", "first_login");
		if (TextUtils.isEmpty(first)) {
			return false;
		}
		try {
			return System.currentTimeMillis() - Long.parseLong(first) > days * 24 * 60 * 60 * 1000;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Phone number pattern of a country code, fetched by TorlaRia.initPhoneRules; "" when none.
	 */
	public static String getPhoneRegular(Context context, String countryCode) {
		return readPrefs(context, "beldelin_phone_rules", countryCode);
	}

	// ---------------- app / meta-data ----------------

	/**
	 * Application meta-data value as text (numbers and booleans through String.valueOf), null
	 * when the key is absent.
	 */
	public static String getMetadata(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
				return String.valueOf(appInfo.metaData.get(key));
			}
		} catch (Exception e) {
			logd(TAG, "getMetadata error:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Meta-data Beldelin.hideOfficalLogo "true" hides the official account logo.
	 */
	public static boolean isHideOfficalLogo(Context context) {
		return "true".equals(getMetadata(context, "Beldelin.hideOfficalLogo"));
	}

	/**
	 * Entries "n#code" of conf login_sort, highest n first: the dialogs walk the list from its end,
	 * so they show the icons in the order of n.
	 */
	public static String[] getIconsSort() {
		List<String> sorts = new ArrayList<String>();
		for (String item : BeldelinConf.getParam("login_sort").split(",")) {
			if (item.trim().contains("#")) {
				sorts.add(item.trim());
			}
		}
		String[] result = sorts.toArray(new String[0]);
		Arrays.sort(result, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Integer.compare(parseInt(b.split("#")[0]), parseInt(a.split("#")[0]));
			}
		});
		return result;
	}

	public static String getApplicationName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	public static int getApplicationIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	public static String getApplicationVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getApplicationVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Intent getLauncherIntent(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/**
	 * Explicit Intent for className, null when the class is not in the app.
	 */
	public static Intent getIntent(Context context, String className) {
		try {
			return new Intent(context, Class.forName(className));
		} catch (ClassNotFoundException e) {
			logd(TAG, "getIntent: no class " + className);
			return null;
		}
	}

	public static void openBrowser(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			logd(TAG, "openBrowser error:" + e.getMessage());
		}
	}

	/**
	 * True when this app's process is in the foreground.
	 */
	public static boolean isRunForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * Removes all WebView cookies (third-party sign-in sessions).
	 */
	public static void cleanCookie(Context context) {
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookies(null);
			cookieManager.flush();
		} catch (Exception e) {
			logd(TAG, "cleanCookie error:" + e.getMessage());
		}
	}

	// ---------------- device / network ----------------

	public static String getLocalAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * IMEI, "" when it cannot be read.
	 */
	public static String getLocalDeviceId(Context context) {
		String id = PhoneUtil.getIMEI(context);
		return id == null ? "" : id;
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getGoogleAdvertisingId(Context context) {
		return GoogleAdvertisingApi.getId(context);
	}

	/**
	 * UUID derived from ANDROID_ID, "" when there is none.
	 */
	public static String getAndroidUUID(Context context) {
		String androidId = getLocalAndroidId(context);
		if (TextUtils.isEmpty(androidId)) {
			return "";
		}
		try {
			return UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Device UUID kept in prefs: the ANDROID_ID UUID when a usable ANDROID_ID exists (the known
	 * shared "9774d56d682e549c" is not), otherwise a random one.
	 */
	public static String getDeviceUuid(Context context) {
		String uuid = readPrefs(context, UUID_PREFS, "device_uuid");
		if (TextUtils.isEmpty(uuid)) {
			if (!"9774d56d682e549c".equals(getLocalAndroidId(context))) {
				uuid = getAndroidUUID(context);
			}
			if (TextUtils.isEmpty(uuid)) {
				uuid = UUID.randomUUID().toString();
			}
			savePrefs(context, UUID_PREFS, "device_uuid", uuid);
		}
		return uuid;
	}

	public static String getNetworkCountryIso(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm == null ? null : tm.getNetworkCountryIso();
		return iso == null ? "" : iso;
	}

	public static String getLocalSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		return operator == null ? "" : operator;
	}

	/**
	 * Type name of the active network ("WIFI", "MOBILE", ...), "" when offline.
	 */
	public static String getLocalNetwordTypeName(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? "" : info.getTypeName();
	}

	public static boolean isWifiConnect(Context context) {
		return NetworkUtil.isWifiConnected(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean checkNetwork(Context context) {
		return isNetworkAvailable(context);
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------- UI helpers ----------------

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The uid as shown to the user ("" for null).
	 */
	public static String getSimplifiedUid(String uid) {
		return uid == null ? "" : uid.trim();
	}

	/**
	 * Integer value of s, 0 when it is not a number.
	 */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	}

	/**
	 * A phone number of 6 to 15 digits.
	 */
	public static boolean checkeMobile(String mobile) {
		return mobile != null && mobile.matches("^[0-9]{6,15}$");
	}

	/**
	 * name1..nameN string resources mapped to code1..codeN, e.g. "Afghanistan" -> "93".
	 */
	public static HashMap<String, String> getMapFromResource(Context context, String names, String codes, int n) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 1; i <= n; i++) {
			String name = getIndexedString(context, names, i);
			String code = getIndexedString(context, codes, i);
			if (name != null && code != null) {
				map.put(name, code);
			}
		}
		return map;
	}

	/**
	 * The string resources name1..nameN in order (missing ones are left out).
	 */
	public static List<String> getStringListFromResource(Context context, String name, int n) {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= n; i++) {
			String value = getIndexedString(context, name, i);
			if (value != null) {
				list.add(value);
			}
		}
		return list;
	}

	private static String getIndexedString(Context context, String name, int i) {
		int id = context.getResources().getIdentifier(name + i, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(is, out);
		return out.toByteArray();
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) != -1) {
			os.write(buf, 0, n);
		}
	}
}
