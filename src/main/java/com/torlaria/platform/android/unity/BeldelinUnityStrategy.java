/*
 * Routes text commands sent from Unity to the platform SDK. A command of the form "name|params"
 * enters through _beldelinCallNativeMethod and is split at the pipe. handleUnityCall then
 * dispatches by name to private helpers, which call TorlaRia statics or the proxy and pass the
 * activity field. configUnityGameObject must run before the proxy-based helpers, because it sets
 * proxy and the object name that callBackUnity checks. login fetches the singleton itself, so it
 * does not depend on that setup.
 */
package com.torlaria.platform.android.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.pritatro.modulebase.CommonSdkApi;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.TorlaRia;

public class BeldelinUnityStrategy {
	private static String TAG = "BeldelinUnityStrategy";
	Activity activity;
	private BeldelinProxy proxy;
	/**
	 * Stays null until configUnityGameObject runs, and callBackUnity calls isEmpty on it.
	 */
	private String _gameObject;

	public void _beldelinCallNativeMethod(String msg){
		// A null msg throws here; an empty one is logged with the expected "name|json" format and
		// ignored.
		if(msg.isEmpty()){
			Log.e(TAG,"参数为空，参数的固定方式：[\"方法名\"|“json字符串的参数”]");
			return;
		}

		// Splits on a literal pipe, so "login|{}" gives "login" and "{}". Split drops trailing
		// empty strings, so "login" and "login|" each yield one element and reading index 1 throws
		// ArrayIndexOutOfBoundsException. Callers must send non-empty text after the pipe.
		String methodName=msg.split("\\|")[0];
		String params=msg.split("\\|")[1];

		// The second argument is the whole message; handleUnityCall chooses its branch from
		// methodName alone.
		handleUnityCall(methodName,msg);
	}

	public void handleUnityCall(String methodName,String msg){
		// 目前只分发 init 与 login，其余方法名不做处理
		switch (methodName){
			case "init":
				init();
				break;
			case "login":
				login();
				break;
			case "initServer":

				break;
			case "submitRoleInfo":

				break;
			case "changeAccount":
				break;
			case "bindAccount":
				break;
			case "changeProductArea":
				break;
			case "getProductInfo":
				break;
			case "":
				break;
			case "purchase":
				break;
			case "getCaptcha":
				break;
			case "getSmsCode":
				break;
			case "bindPhone":
				break;
			case "getEmailCode":
				break;
			case "getEmail":
				break;
			case "showUserCenter":
				break;
			case "showAiHelp":
				break;
			case "logout":
				break;
			default:
				break;
		}
	}

	private void showAiHelp() {
	}

	private void showUserCenter() {
		TorlaRia.showUserCenter(activity, new TorlaRia.DialogListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
			}
		});
	}

	private void showQuestionaire(String msg) {

	}

	private void getEmailCode(String email) {
		TorlaRia.getEmailCode(activity, "bind", email);
	}

	private void getSmsCode(String mobile,String code) {

		TorlaRia.getMobileCode(activity,"bind", mobile,code, new TorlaRia.DialogListener() {
			@Override
			public void onComplete(int code, String message) {
			}
		});
	}

	private void getCaptcha() {
		TorlaRia.getUserCode(activity, new TorlaRia.GetUserCodeListener() {
			@Override
			public void onComplete(int retCode, String retMsg, Bitmap codeBitmap) {
			}
		});
	}

	private void bindEmail(String email,String code) {
		Bundle bundle = new Bundle();
		bundle.putString("email", email);
		bundle.putString("code", code);
		bundle.putString("bindconfirm", "1");
		TorlaRia.emailBind(activity, bundle, new TorlaRia.LoginListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {

			}
		});
	}

	private void bindAccount() {
		TorlaRia.BeldelinAppBind(activity, new TorlaRia.LoginListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinEntity beldelinEntity1) {
			}
		});

	}

	private void bindPhone(String mobile,String code) {
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("code", code); //获取mobilegetcode填写的
		bundle.putString("bindconfirm", "1");
		TorlaRia.mobileBind(activity, bundle, new TorlaRia.LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
			}
		});
	}

	private void purchase(final String orderUrl, String productID, String role_level) {
		proxy.purchase(activity, productID, orderUrl, "3", 100, 1, role_level, new TorlaRia.PurchaseDialogListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
			}
		} );
	}

	private void changeProductArea(String area_server_id) {
		// An empty id is logged and not applied, so the previous area stays; a null id throws on
		// isEmpty.
		if(area_server_id.isEmpty()){
			Log.e("Error","切换的大区名称为空:"+area_server_id);
			return;
		}
		TorlaRia.setProductArea(area_server_id);
	}

	private void submitRoleInfo() {
		Bundle bundle = new Bundle();
		proxy.submitRoleInfo(activity, bundle);
	}


	private void initServer(String serverId) {
		proxy.setBeldelinServerId(serverId,activity);
	}

	private void init() {
		// The completion handler never reads retCode, so the privacy-agreed init and the log id
		// reset run after any init result.
		proxy.init(activity,"", new TorlaRia.initCallback() {
			@Override
			public void onComplete(int retCode, Object ret) {
				CommonSdkApi.initAfterPrivacyAgreed(activity, (retCode1, retMsg1) -> {

				});
				TorlaRia.setLogId("");

			}
		});
	}

	private void changeAccount() {
		// When canChangeAccount returns false, nothing happens and no listener is called.
		if(proxy.canChangeAccount()){
			proxy.reLogin(activity, new TorlaRia.LoginListener() {
				@Override
				public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity1) {

				}
			});
		}
	}

	private void login() {
		// Uses the singleton directly rather than the proxy field, so login works even before
		// configUnityGameObject.
		BeldelinProxy.getInstance().doLogin(activity, new TorlaRia.LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg, final BeldelinEntity beldelinEntity1) {
				// AlertDialog must be built on the UI thread, so the popup is posted there. Any
				// retCode other than 0 counts as failure, and the logging below does not wait for
				// the popup.
				activity.runOnUiThread(()->{
					if(retCode != 0) {
						new AlertDialog.Builder(activity).setTitle("失败提示").setMessage("retCode:" + retCode + " retMsg:" + retMsg).create().show();
					}
				});

				Log.w(TAG, "doLogin onComplete,retCode:" + retCode + " beldelinEntity:" + beldelinEntity1);
				System.out.println("dfp_login:"+retCode+retMsg);
				// Session details are logged only when an entity came back; a failure with a null
				// entity shows just the dialog.
				if (beldelinEntity1 != null) {
					String userId = beldelinEntity1.getUserId();

					Log.w(TAG, "doLogin onComplete,userId:" + userId);
					Log.w(TAG, "---------------");
					Log.e(TAG,  "此次登录请求传入的area:"+TorlaRia.getProductArea());
					Log.e(TAG,  "此次请求访问的节点:"+BeldelinConf.getParam("httpHead"));
					Log.e(TAG,  "获取玩家上次登录areas:"+beldelinEntity1.getGameArea());
					Log.e(TAG,  "登录模式:"+TorlaRia.getUserEntity().getLoginType());
					String uname = TorlaRia.getUname();
					String userId1 = TorlaRia.getUserId();
					Log.e(TAG, " uname:" + uname + " userId1:" + userId1);

					beldelinEntity1.getGameArea();
				}
			}
		});
	}

	public void callBackUnity(String methodName,String params){
		if(!_gameObject.isEmpty()){
			if(methodName.isEmpty())
			{
				Log.e("BeldelinUnityStrategy","android 回调 Unity参数出错，callBackUnity methodName 必须有值");
			}
			else
			{
				// The callback text is the method name followed directly by params, e.g. "onLogin"
				// and "{}" give "onLogin{}".
				String msg = methodName+params;
			}

		}
		else{
			Log.e("BeldelinUnityStrategy","没有配置游戏物体名称，无法找到对应的挂载物体");
		}
	}

	public void configUnityGameObject(String gameObject){
		// Binds the singleton used by init, purchase, submitRoleInfo, initServer and
		// changeAccount, so call this before dispatching those commands.
		proxy = BeldelinProxy.getInstance();
		_gameObject = gameObject;
	}
}
