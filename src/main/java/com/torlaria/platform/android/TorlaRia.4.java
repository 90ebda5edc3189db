package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

public class TorlaRia {
	/**
	 * findAccountByDevice reads this static field rather than taking a context parameter.
	 */
	private static Activity context;
    /**
     * retcode 0 means success, and only then is ke expected to be non-null.
     */
    public interface LoginListener {

        public void onComplete(int retcode, String retmsg, BeldelinEntity ke);

    }
    public interface DialogListener {

        public void onComplete(int retcode, String retmsg);

    }

    /**
     * Exactly one of these methods is expected for each request: the response body, or the
     * exception that stopped it.
     */
    public interface RequestListener {

        public void onComplete(String response);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onIOException(IOException e);

        public void onMalformedURLException(MalformedURLException e);

    }

    /**
     * data is the JSON text of the response's data object, or empty when the server sends none.
     */
    public interface FindacountCallback {

        public void onComplete(int retcode, String retmsg, String data);

    }

    /**
     * On success retmsg carries the parsed privacy switch, not a message; -1 means the fetch
     * failed.
     */
    public interface GetPrivacySwitchListener {

        public void onComplete(int retcode, String retmsg);

    }
 

    /**
     * Result codes seen by loginListener: 100 Facebook SDK absent, -3 malformed URL, -1 IO error,
     * -2 file not found, -4 unreadable or incomplete response; otherwise the server retcode.
     */
    public static void facebookAppLogin(final Activity context, final Bundle params, final LoginListener loginListener) {
	
		// The start of the attempt is tracked before the SDK check, so a missing SDK still shows
		// up as a tracked failure.
		BeldelinTrackingUtills.getInstance(context).reportAction("fbLogin","","",null);
		
    	final String sucTag=BeldelinTrackingUtills.getInstance(context).getSuccessTag("fbLogin");
		final String failTag=BeldelinTrackingUtills.getInstance(context).getErrTag("fbLogin");
    	
        Intent fbintent = getFacebookIntent(context);

        // A null intent is reported as code 100, and nothing is started.
        if (fbintent == null){
			BeldelinUtil.logd("TorlaRia", "facebookSDK not available");
			loginListener.onComplete(100, "Please add facebookSDK.", null);
			BeldelinTrackingUtills.getInstance(context).reportAction(failTag, "retcode:100"+"retmsg:facebookSDK not available", "", null);
			return;
        }

        fbintent.putExtra("act", "login");
        fbintent.putExtra("callback", BeldelinActivityUtil.addCallback(new DialogListener(){
            @Override
            public void onComplete(int retcode, String retmsg) {
                BeldelinUtil.logd("TorlaRia", "facebookLogin:retcode:" + retcode);
                // Any nonzero code from the Facebook activity is passed on unchanged and no server
                // request is made.
                if (retcode != 0) {
                    loginListener.onComplete(retcode, retmsg, null);
                    BeldelinTrackingUtills.getInstance(context).reportAction(failTag, "retcode:" + retcode
                            + "retmsg:" + retmsg, "", null);
                    return;
                }

                Bundle bundle = getRequestParams(context);
                bundle.putString("fb_app_id", BeldelinConf.getParam("fbappid"));
                // On success the Facebook activity passes the Facebook access token in retmsg.
                bundle.putString("access_token", retmsg);
                bundle.putString("auto_name", getAutoName());
                bundle.putString("confirm_status", params.getString("confirm_status"));
                if(params!=null){
                    // interfaceStyle is forwarded only when login_interface is "6" and the caller
                    // supplied one.
                    if(params.containsKey("interfaceStyle")&&"6".equals(BeldelinConf.getParam("login_interface"))){
                        bundle.putString("interfaceStyle", params.getString("interfaceStyle"));
                    }
                }
                bundle.putString("fb_type",
                        !TextUtils.isEmpty("app") ? BeldelinUtil.getMetadata(context, "Beldelin.facebook_type") : "app");

                // Measured from just before the request until the response is parsed, and reported
                // only on success.
                long doLogin_start_time=System.currentTimeMillis();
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
                                        // The timing report is keyed by the auto-login URL unless
                                        // the server names a domain.
                                        String logKey = BeldelinConf.getConf().autoLoginUrl().s();
                                        if(jo.has("domain")){
                                            logKey = jo.getString("domain");
                                        }
                                        if (retcode == 0) {
                                            JSONObject data = jo.getJSONObject("data");
                                            if(data.has("access_token")){
                                                BeldelinUtil.logd("TorlaRia", "设置accessToken");
                                                // Saved before the isbind branch, so even the
                                                // bind-confirm path below updates the stored token.
                                                BeldelinConf.setParam("accessToken", data.getString("access_token"));
                                            }
                                            saveUserInfo(data);
                                            // Bound account with confirm_status "1": the current
                                            // user entity is returned; the session is not replaced
                                            // and last_login_type is not saved.
                                            if (Arrays.asList("1", "2").contains(String.valueOf(data.get("isbind")))
                                                    && "1".equals(params.getString("confirm_status"))) {
                                                BeldelinBindDialog4new.closeAfterBind = true;
                                                loginListener.onComplete(retcode, retmsg, getUserEntity());
                                            } else {
                                                // access_token and auto_name are required here; if
                                                // either is missing, getString throws and the
                                                // listener gets -4 after saveUserInfo has already
                                                // run.
                                                BeldelinConf.setParam("accessToken", data.getString("access_token"));
                                                BeldelinConf.setParam("autoName", data.getString("auto_name"));
                                                // The entity is built from the whole response, not
                                                // only from data.
                                                BeldelinEntity ke = new BeldelinEntity(response);
                                                ke.setLoginType("facebook");
                                                setUser(ke);
                                                loginListener.onComplete(retcode, retmsg, ke);
                                                BeldelinUtil.savePrefs(context,"loginCofig", "last_login_type", "fb");
                                            }
                                            BeldelinTrackingUtills.getInstance(context).reportAction(sucTag, getUname(), "", null);
                                            BeldelinTrackingUtills.getInstance(context).reportTime(String.valueOf(doLogin_end_time-doLogin_start_time),logKey);
                                        } else {
                                            // A failed login clears the remembered login type only
                                            // in interface style 6.
                                            if("6".equals(BeldelinConf.getParam("login_interface"))){
                                                BeldelinUtil.savePrefs(context,"loginCofig", "last_login_type","");
                                            }
                                            loginListener.onComplete(retcode, retmsg, null);
                                            BeldelinTrackingUtills.getInstance(context).reportAction(failTag, "retcode:" + retcode
                                                    + "retmsg:" + retmsg, "", null);
                                        }
                                    } catch (Exception e) {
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

                // Interface style 6 also sends the current session token as gatoken, with style
                // "3".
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
                        }

                        @Override
                        public void onIOException(IOException e) {
                        }

                        @Override
                        public void onFileNotFoundException(FileNotFoundException e) {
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
                                    // Profile fields are copied only when bind_status is "1"; in
                                    // every other case only the token is refreshed and the confirm
                                    // status recorded.
                                    String bindstatus = String.valueOf(data.get("bind_status"));
                                    // The current entity is changed in place and then stored again
                                    // with setUser.
                                    BeldelinEntity kke = getUserEntity();
                                    kke.setBindConfirm(bindstatus);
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
                                        // The token is taken from data whatever the bind status.
                                        if(data.has("access_token")){
                                            BeldelinConf.setParam("accessToken",data.getString("access_token"));
                                        }
                                        setUser(kke);
                                    } catch (Exception e) {
                                        BeldelinUtil.logd("TorlaRia", "FB_BIND:" + e.getMessage());
                                        return;
                                    }
                                    // Reached only when every step above succeeded; the inner
                                    // catch returns without calling the listener.
                                    bandListener.onComplete(retcode, retmsg, kke);
                                } else {
                                    bandListener.onComplete(retcode, retmsg, null);
                                }
                            } catch (Exception e) {
                                BeldelinUtil.logd("TorlaRia", "FB_BIND:" + e.getMessage());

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
			                // A missing unbind_status counts as "0", which logs out of Facebook
			                // and copies the profile fields.
			                String unbindstatus = String.valueOf(data.optString("unbind_status", "0"));
			                BeldelinEntity kke = getUserEntity();
			                kke.setUnbindConfirm(unbindstatus);
			                if("0".equals(unbindstatus)){
                                // Logs out of the Facebook session before the new account state is
                                // applied.
                                facebookLogout(context);
                                BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                                BeldelinConf.setParam("uid", data.getString("user_id"));
                                kke.setFbNickName(data.optString("facebook_nickname", ""));
                                kke.setUserId(data.getString("user_id"));
                                // Unlike bind, auto_name is required here; getString throws if it
                                // is absent.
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

    /**
     * Reflection keeps the Facebook SDK an optional dependency: if either class or fbLogout cannot
     * be found, the failure is only logged.
     */
    public static void facebookLogout(Context context) {
        try {
            Class<?> fb_con = Class
                    .forName("com.facebook.AccessToken");
            Class<?> fb_con1 = Class
                    .forName("com.torlaria.platform.android.facebook.BeldelinFbSdk");
            if (fb_con1 != null && fb_con != null) {
                Method m1 = fb_con1.getDeclaredMethod("fbLogout", Context.class);
                // The class object is passed as the receiver, which reflection ignores for a
                // static method.
                m1.invoke(fb_con1, context);
            }

        } catch (Exception e) {
            BeldelinUtil.logd("TorlaRia", "FBActivity not available");
        }
    }

    /**
     * Only share_link reaches the Facebook activity; a missing SDK shows a toast and the listener
     * is never called.
     */
    public static void facebookPublishFeed(Context context, String share_link,
            DialogListener listener) {
        Intent fbintent = getFacebookIntent(context);
        if (fbintent == null){
			BeldelinUtil.logd("TorlaRia", "facebookSDK not available");
			BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
			return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("share_link", share_link);
        fbintent.putExtra("act", "feed");
        fbintent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        fbintent.putExtra("params", bundle);

        context.startActivity(fbintent); 
    }
    

    /**
     * Only descrption is kept, sent as the share link; name, caption and picture are ignored.
     */
    @Deprecated
    public static void facebookPublishFeed(final Context context, final String name, final String caption, final String descrption,
                                            String picture, DialogListener listener) {
        // Forwards descrption as share_link, so callers must put the link in that argument.
        TorlaRia.facebookPublishFeed(context, descrption, listener);
    }
    
    public static void fetchPrivacySwitch(final Context context, final GetPrivacySwitchListener privacySwitchListener){
        new Thread() {
            @Override
            public void run() {
                // Set once a result has reached the listener from the cache; later network results
                // are then saved but not delivered.
                AtomicBoolean isbackedAtomicBoolean = new AtomicBoolean(false);
                try {
                    String privacySwitch = BeldelinUtil.readPrefs(context, "Beldelin_privacy_switch_cache", "privacy_switch");
                    // A cached switch from an earlier call is delivered at once, without waiting
                    // for the network request below.
                    if(!TextUtils.isEmpty(privacySwitch)){
                        String localPrivacySwitch = analysisPrivacySwitchData(context, privacySwitch);
                        BeldelinUtil.logd("TorlaRia", "本地 privacySwitch："+localPrivacySwitch);
                        ((Activity)context).runOnUiThread(() -> {
                            BeldelinUtil.logd("TorlaRia", "直接调用回调,不等待请求:"+localPrivacySwitch);
                            privacySwitchListener.onComplete(0, localPrivacySwitch);
                            isbackedAtomicBoolean.set(true);
                        });
                    }
                    // The request still runs when a cached value was delivered, so the cache is
                    // refreshed for the next call.
                    Bundle bundle = new Bundle();
                    bundle.putInt("Timeout", 3000);
                    bundle.putString("t", System.currentTimeMillis()+"");
                    String privacySwitchResp = BeldelinUtil.openUrl(BeldelinConf.getConf()
                            .getPrivacyAgreementSwitchUrl(context.getPackageName()).s(), "GET", bundle, "");
                    BeldelinUtil.logd("TorlaRia", "privacySwitch resp:" + privacySwitchResp);
                    // An empty response returns before the cache is written, so the previously
                    // cached value is kept.
                    if(TextUtils.isEmpty(privacySwitchResp)){
                        if(!isbackedAtomicBoolean.get()){
                            ((Activity)context).runOnUiThread(() -> {
                                privacySwitchListener.onComplete(-1, "获取协议开关内容为空");
                            });
                        }
                        return;
                    }

                    // Only a non-empty response replaces the cached switch.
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
                    // A failure after the cached value was delivered is swallowed; the listener
                    // has already had a success.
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
		// Uses the static context field for both the request parameters and the progress dialog.
		Bundle bundle = getRequestParams(context);
		BeldelinToastUtil.showProgressDialog(context, "", "");
		asyncRequest(
			BeldelinConf.getConf().findAccountByDevice().s(), 
			 bundle, "POST", new RequestListener() {
				@Override
				public void onMalformedURLException(MalformedURLException e) {}
				
				@Override
				public void onIOException(IOException e) {}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException e) {}
				
				@Override
				public void onComplete(String response) {
					BeldelinUtil.logd("TorlaRia", "findPsw:"+response);
					// The dialog is hidden only here, once a response arrives.
					BeldelinToastUtil.hideProgressDialog();
					try{
						JSONObject result = BeldelinUtil.parseJson(response);
						int status = result.getInt("retcode");
						String retMsg = result.getString("retmsg");
						// data is optional: without it the callback gets an empty string instead
						// of JSON text.
						if(result.has("data")){
							JSONObject data = result.getJSONObject("data");
							callback.onComplete(status,retMsg,data.toString());
						}else{
							callback.onComplete(status,retMsg,"");
						}
					}catch(Exception e){}
				}
			});
	}
}
