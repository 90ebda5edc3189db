package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.common.RsaUtil;
import com.torlaria.platform.android.twitter.TwitterSdk;
import com.torlaria.platform.widget.BeldelinDialog;
import com.torlaria.platform.widget.ViewUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Static entry points of the SDK. The login listener and the activity are kept in static fields,
 * so each call that sets them replaces the value left by the previous call.
 */
public class TorlaRia {
    private static LoginListener loginListener = null;

    private static Activity context;

    

    public interface GetServerListListener{
    	public void onComplete(int code, String msg, ArrayList<BeldelinServerListEntity> serverlist,String use);
    }
    
    public interface LoginListener {
        public void onComplete(int code, String msg, BeldelinEntity data);
    }

    public interface PurchaseListener {
        public void onComplete(int code, String msg);
    }

    public interface LogoutListener {
        public void onLogout(Object args);
    }

    public interface DownloadListener {
        public void onChangeStat(int statCode, String info);
    };

    public static interface OrderTrack {
        public void onReceivedOrder(String orderId, String sign);
    }

    public static interface initCallback {
        public void onComplete(int code, Object data);
    }

    public static interface PurchaseDialogListener {
        public void onComplete(int code, String msg);
    }

    public static interface PrivacyPolicListener {
        public void onComplete(int code, String msg);
    }

    public static interface FindpswListener {
        public void onComplete(int code, String msg, String emailOrPhone, String vertyType);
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

    
    public static interface FindacountCallback {
        public void onComplete(int code, String userinput, String msg);
    }

    public static interface ChangePwdListener {
        public void onComplete(int code, final String msg, BeldelinEntity data);
    }

    public interface GetUserCodeListener {
        public void onComplete(int code, String msg, Bitmap usercode);
    }

    public interface RequestDataListener {
        public void onComplete(int code, String msg, BeldelinDataEntity args);
    }

    public interface RequestListener {
        public void onComplete(String response);

        public void onIOException(IOException e);

        public void onMalformedURLException(MalformedURLException e);

        public void onFileNotFoundException(FileNotFoundException e);
    }

    public interface RegistListener {
        public void onComplete(int code, String responseJson, BeldelinEntity data);
    }

    public interface BindListener {
        public void onComplete(int code, String msg, BeldelinEntity args);
    }

    public interface DialogListener {
        public void onComplete(int responseCode, String string);
    }

    public interface GetOrderListener {
        public void onComplete(int code, String msg, BeldelinDataEntity data);
    }

    public interface GetPrivacySwitchListener {
        public void onComplete(int code, String msg);
    }

    public interface GetAdShowListener {
        public void onComplete(int code, String msg, BeldelinDataEntity entity);
    }

	//第三方登录
    public static void thirdPartyLogin(Context context, String userId, String suffix, boolean isDefaultServer, final LoginListener registListener){
		loginListener = registListener;
		Bundle params = getRequestParams(context);
		params.putString("auto_name", "");
		params.putString("token", "");
		params.putString("isproxy", "1");
		params.putString("checkSign", userId);
		params.putString("suffix", suffix);
		params.putString("afid", BeldelinConf.getParam("Beldelin_afid"));
		params.putString("deviceid", BeldelinUtil.getDeviceUuid(context));
		params.putString("isDebug", String.valueOf(isDefaultServer));
		// Failures map to distinct codes. A malformed URL gives -4, an IO error -2, a missing file
		// -3, and any parse or field error in onComplete gives -102.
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

					// Order matters here. The access token is stored before the entity is built.
					// The listener runs before "last_login_type" and setTyUid are written, so code
					// inside the callback still sees the earlier values.
					if (0 == retcode) {
						JSONObject datajson = json.getJSONObject("data");
						BeldelinConf.setParam("accessToken", datajson.getString("access_token"));
						BeldelinEntity entity = new BeldelinEntity(response);
						setUser(entity);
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
        // The classes are loaded by name, so this compiles without the payment library. Any
        // failure, including a missing class, is only logged and the caller gets no result.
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
			// If the TaiwanMobile library is missing, a toast is shown, purchaseClose is notified
			// and the method returns without starting anything.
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
	    // The activity is started only if the package manager resolves it. If nothing resolves,
	    // nothing starts and no callback fires.
	    List<ResolveInfo> result = activity.getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
	    if (result.size() > 0) {
		    //可以直接启动Activity
	    	it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    it.putExtras(b);
	        //判断横竖屏
	        boolean isLandscape = activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDisplayMetrics().heightPixels;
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
		// Keeps the activity in the static field so later callbacks can reach it. It stays
		// referenced until another call replaces it.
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
		Bundle b = new Bundle();
		b.putString("token", TorlaRia.getAccessToken());    // token
		b.putString("package", context.getPackageName());      // 包名
		b.putString("pid", TorlaRia.getProductId());        // 产品id
		b.putString("lang", TorlaRia.getLang());            // 当前选择语言
		b.putString("location", TorlaRia.getLocation());
		b.putString("country_code", TorlaRia.getSystemLocation(context));//用户当前国家
		b.putString("wifi", BeldelinUtil.isWifiConnect(context) ? "1" : "0");//是否是wifi网络
		b.putString("device_type", "android");                 // 设备类型
		// The cached encrypted device data is reused as it is. Only when the cache is empty is
		// fresh device info encrypted here.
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
		b.putString("param_access", params.getString("param_access"));     //当前游客账号加密参数
		b.putString("usercode", params.getString("userCode"));
		b.putString("bindconfirm", params.getString("bindConfirm"));
		//个人账号密码登录状态就加上接口参数;
		if("6".equals(BeldelinConf.getParam("login_interface"))){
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
						// The progress dialog shown at the start is hidden here, before the
						// response is parsed.
						BeldelinToastUtil.hideProgressDialog();
						try {
							JSONObject json = BeldelinUtil.parseJson(response);
							int retcode = json.getInt("retcode");
							String retmsg = String.valueOf(json.get("retmsg"));
							// A retcode of 0 means success. A retcode of 200 opens the bind
							// confirmation dialog, and the listener is not called here in that
							// case. Any other code is passed through with a null entity.
							if (retcode == 0) {
								JSONObject res = json.getJSONObject("data");
								// When "unbind_status" is absent it counts as "0". Only "0"
								// switches the user id, names and bind state. Any other value only
								// records the confirm flag, but the listener still gets the user
								// with retcode 0.
								String unbindStatus = String.valueOf(res.optString(
										"unbind_status", "0"));
								BeldelinEntity user = TorlaRia.getUserEntity();
								user.setUnbindConfirm(unbindStatus);// 是否需要二次确认绑定状态
								if ("0".equals(unbindStatus)) {
									// Google sign-in is logged out before the uid and names are
									// switched to the account returned by the server.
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
								// The access token is replaced whenever the response carries one,
								// whatever the unbind status.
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
		TorlaRia.context = activity;
		TwitterSdk.getInstance().login(activity, args, loginListener);
	}
	
	private static void updateProductInfo(final Activity context,
			final String url, final initCallback back, final boolean isBackup) {
		// The request and every initCallback call run on this background thread, not on the UI
		// thread.
		new Thread() {
			public void run() {
				try {
					Bundle b = new Bundle();
					// The timeout is 3000 ms. The "t" parameter carries the current time, so each
					// request URL differs from the last one.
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
						// The new config is applied only when either version is empty or the local
						// number is lower. For example, local "12" and new "13" applies it, while
						// "13" and "13" returns early without calling back. A missing "version"
						// key or a non-numeric version throws and goes down the fallback path in
						// the catch block.
						if (TextUtils.isEmpty(locversion)
								|| TextUtils.isEmpty(newver)
								|| Long.valueOf(locversion) < Long
										.valueOf(newver)) {
							analyticParameter(resp, context);
						} else {
							System.out.println("不需要更新初始化配置");
							return;
						}
						if (back != null) {
							back.onComplete(0, "success");
						}
					} else {
						System.out.println("初始化返回值异常：" + resp);
						// Fallback chain. A failure on getProductInfo1 moves on to getDefaultInfo
						// with isBackup false. Any other URL moves on to getProductInfo1 with
						// isBackup true. Only a call with isBackup true retries, and only a call
						// with isBackup false reports -1. So a chain ends after the default URL.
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
            int userAge = 0;

            public void run() {
			    // Ages are stored per uid. -1 means no age limit, a value above 0 is a confirmed
			    // age, and 0 means no age chosen yet.
			    SharedPreferences sp = context.getSharedPreferences("BELDELIN_USER_AGE", context.MODE_PRIVATE);
			    int age = sp.getInt(BeldelinConf.getParam("uid"), -1);
				// If either config value is missing, the call reports "18" without a dialog. If
				// vouch_age_dialog is "0", it reports "0" and resets the stored age to -1.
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
					 // The last item is preselected, and it maps to 13.
					 spinner.setSelection(items.size()-1);

					 spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				            @Override
				            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				                parent.setVisibility(View.VISIBLE);
				                // Positions map in list order to 21, 19, 16 and 13, so the items
				                // added above must keep that order.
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
								// The chosen age is saved before it is checked. vouch_age_limit is
								// parsed as an int, so a non-numeric value throws here. An age
								// below the limit opens the second dialog, and -1 reports -1 with
								// "0".
								context.getSharedPreferences("BELDELIN_USER_AGE", context.MODE_PRIVATE).edit().putInt(BeldelinConf.getParam("uid"),userAge).commit();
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
			// Checks the WeChat SDK class first. A missing SDK, or any reflective failure, reports
			// -10 to the listener that was passed in. Only the wrapped listener from
			// getLoginListener is handed to the SDK.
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
		try {
			Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
			Class<?> c = Class
					.forName("com.beldelin.platform.android.weixin.WeixinSdk");
			Object o = c.getMethod("instance").invoke(c);
			// Logout failures, including a missing SDK, are only logged.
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
			// Without WeChat pay available, nothing happens and no callback fires. Errors are only
			// logged.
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
