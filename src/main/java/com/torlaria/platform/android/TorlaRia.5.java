package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.android.common.RsaUtil;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

public class TorlaRia {
	private static Activity context;
	
	public static LogoutListener facebookLogoutListener;

	static boolean LOGIN_DIALOG_SHOWING = false;

	public static interface LoginListener {
		public void onComplete(int retCode, String retMsg, BeldelinEntity entity);
	}


	public static interface DialogListener {
		public void onComplete(int retCode, String retMsg);
	}

	public static interface RequestListener {
		void onComplete(String response);

		void onFileNotFoundException(FileNotFoundException e);

		void onIOException(IOException e);

		void onMalformedURLException(MalformedURLException e);
	}

	public static interface RequestDataListener {
		public void onComplete(int retCode, String retMsg, BeldelinDataEntity data);
	}

	public static interface LogoutListener {
		public void onLogout(Object v);
	}


	public static void findAccountByInfo(Bundle bundle, final FindacountCallback callback){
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
						BeldelinUtil.logd("TorlaRia", e.getMessage());
						callback.onComplete(-1, e.getMessage(), "");
					}
				});
	}
		public static interface FindacountCallback{
			public void onComplete(int retCode, String retMsg, String data);

		}

	/**找回账号并登录
	 * @param registerInfo  uid、mobile、email、code、password、official_hash、confirm_status
	 * @param listener
	 */
	public static void findAccountLogin(Bundle registerInfo,
										final LoginListener listener) {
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
							if (retCode == 0) {
								JSONObject datajson = json.getJSONObject("data");
								if (datajson.has("access_token")) {
									BeldelinUtil.logd("TorlaRia", "设置accessToken");
									BeldelinConf.setParam("accessToken", datajson.getString("access_token"));
								}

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

	/**找回密码
	 */
	public static void findPsw(Context context, Bundle bundle,final FindpswListener listener){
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
		public void onComplete(int retCode, String retMsg, String mobile,
							   String email);
	}
	public static String getAccessToken() {
		return BeldelinConf.getParam("accessToken");
	}

	public static String getAutoName() {
		return BeldelinConf.getParam("autoName");
	}

	public static String getBindState() {
		return BeldelinConf.getParam("isbind");
	}

	public static void getCountyInfoByIP(final DialogListener listener) {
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
		try {
			if ((json == null || !json.has(key)) && !defaultJson.has(key)) {
				System.out.println("beldelin:没有key" + key);
				return "";
			}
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
			if(TextUtils.isEmpty(BeldelinConf.getParam("setDeviceId4Debug"))){
				jsonObject.put("device_id",BeldelinUtil.getDeviceUuid(context));
			}else{
				jsonObject.put("device_id",BeldelinConf.getParam("setDeviceId4Debug"));
			}
			jsonObject.put("mac",BeldelinUtil.getLocalMacAddress(context));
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
		return "";
	}

	public static String getDomain() {
		return BeldelinConf.getParam("domain");
	}


	public static boolean getEmailBindState() {
		return getUserEntity().getIsBindEmail() == 9;
	}
	public static void getEmailCode(Context context, String style, String mobile){
        getEmailCode(context,style,mobile, "1234", null);
    }

	public static void getEmailCode(Context context, String style, String mobile,String usercode, final DialogListener listener) {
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
		if (BeldelinConf.getParam("fbappid").equals("")) {
			BeldelinUtil.logd("TorlaRia", "beldelin: facebook appid is null.");
			return null;
		}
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
		syncRequest(url, params, "POST");
	}


	public static String getHttpDnsIp(String urlName){
		try {
			Class c = Class.forName("com.torlaria.platform.android.HttpDNSUtil");
			Method getInstance = c.getDeclaredMethod("getInstance");
			Method getUrlNameToIp = c.getDeclaredMethod("getUrlNameToIp", String.class);
			getUrlNameToIp.setAccessible(true);
			return String.valueOf(getUrlNameToIp.invoke(getInstance.invoke(c), urlName));
		} catch (Exception e) {
			BeldelinUtil.logd("TorlaRia", "httpDns:" + e.getMessage());
		}
		return urlName;
	}



	private static Class<?> httpDnsClazz;
	private static Method getInstanceMethod;
	private static Method getIpsMethod;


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
		if(TextUtils.isEmpty(indulgeTime) || !TextUtils.isDigitsOnly(indulgeTime))
			return 0;
		else
			return Integer.valueOf(indulgeTime);
	}

	public static void getInheritPwd(final Context context, final RequestDataListener requestDataListener){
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
								entity.setData(RsaUtil.decrypt(RsaUtil.loadPublicKeyByStr(RsaUtil.publicKeyAndroid),
										jsonData.optString("code")));
							}
						} catch (Exception e) {
							BeldelinUtil.logd("TorlaRia", ":Parse Json error:" + e.getMessage());
							retMsg = "Error data";
						}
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
				setUser(entity);
				loginListener.onComplete(retCode, retMsg, entity);
				if(retCode == 0 && !LOGIN_DIALOG_SHOWING)
					doSuccessLogin(context, entity.getIsNewUser());
			}

		};
	}

	public static boolean getMobileBindState() {
		return getUserEntity().getIsBindMobile() == 9;
	}
}
