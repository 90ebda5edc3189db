package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.widget.BeldelinDialog;
import com.torlaria.platform.widget.usercenter.UserCenterUtil;
import com.torlaria.platform.widget.view.BeldelinBindDialog;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;
import com.torlaria.platform.widget.view.BeldelinDestoryDialog;
import com.torlaria.platform.widget.view.BeldelinLoginDialog4new;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

public class TorlaRia {
    
    public static boolean UNBIND_MOBILE = false;
    public static boolean UNBIND_EMAIL = false;
    
    static BeldelinEntity BELDELIN_USER_ENTITY = new BeldelinEntity();
    static PurchaseListener BELDELIN_PURCHASE_SUCCESS_LISTENER = null;
    private static Bundle productAreas = new Bundle();
    
    public interface LoginListener {
        public abstract void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }
    
    public interface RequestListener {
        public abstract void onComplete(String response);

        public abstract void onFileNotFoundException(FileNotFoundException e);

        public abstract void onIOException(IOException e);

        public abstract void onMalformedURLException(MalformedURLException e);
    }
    
    public interface RequestDataListener {
        public abstract void onComplete(int retCode, String retMsg, BeldelinDataEntity entity);
    }
    
    public interface PurchaseListener {
        public abstract void onComplete(int retCode, String retMsg);
    }
    
    public static void setInherit(Context context, String pass, String rpass, final RequestDataListener requestDataListener) {
        if (!isLogin()) {
            requestDataListener.onComplete(-100, "User not login", null);
            return;
        }
        Bundle params = BeldelinConf.getBundle("pid,klsso");
        params.putString("pass", BeldelinUtil.md5(pass));
        params.putString("rpass", BeldelinUtil.md5(rpass));
        asyncRequest(BeldelinConf.getConf().userSetInheritUrl().s("location,lang,pid"), params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinDataEntity entity = new BeldelinDataEntity(response);
                int retCode = entity.getRetCode();
                String retMsg = entity.getRetMsg();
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
    
    public static void setInheritByPwd(Context context, String inheritCode, LoginListener listener) {
        setInheritByPwd(context, inheritCode, "", listener);
    }
    
    public static void setInheritByPwd(Context context, String inheritCode, String userCode, final LoginListener loginListener) {
        Bundle params = getRequestParams(context);
        params.putString("auto_name", getAutoName());
        params.putString("usercode", userCode);
        params.putString("inherit_code", inheritCode);
        params.putString("token", getAccessToken());
        String url = BeldelinConf.getConf().userSetInheritPwdUrl().s();
        BeldelinToastUtil.showProgressDialog(context, "", "");
        asyncRequest(url, params, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int retCode = json.getInt("retcode");
                    String retMsg = json.getString("retmsg");
                    if (retCode == 0) {
                        JSONObject data = json.getJSONObject("data");
                        BeldelinEntity userEntity = TorlaRia.getUserEntity();
                        userEntity.setUserId(data.getString("user_id"));
                        userEntity.setAutoName(data.getString("auto_name"));
                        userEntity.setBindConfirm(String.valueOf(data.get("bind_status")));
                        TorlaRia.setUser(userEntity);
                        loginListener.onComplete(retCode, retMsg, userEntity);
                    } else {
                        loginListener.onComplete(retCode, retMsg, null);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-3, "Connect network failure. Please try again.", null);
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-2, "Connect network failure. Please try again.", null);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }
    
    public static boolean setLoginType(String loginInterface) {
        if (Arrays.asList("1", "0", "2").contains(loginInterface)) {
            BeldelinConf.setParam("login_interface", loginInterface);
            return true;
        }
        return false;
    }
    
    public static void setPartenersOrderId(String orderId) {
        BeldelinConf.setParam("partnersOrderId", orderId);
    }
    
    public static void setPayOrderExt(List<?> orderExt) {
        BeldelinConf.setParam("payOrderExt", BeldelinUtil.listToJson(orderExt));
    }
    
    public static boolean setProductArea(String areaName) {
        if (productAreas.containsKey(areaName)) {
            setProductNode(productAreas.getString(areaName), areaName);
            return true;
        }
        return false;
    }
    
    public static void setProductId(String productId) {
        BeldelinConf.setParam("pid", productId);
    }
    
    public static boolean setProductNode(String node, String areaName) {
        try {
            JSONObject locationInfo = new JSONObject(BeldelinConf.getParam("lacotionInfo"));
            if (locationInfo.has(node)) {
                BeldelinConf.setParam("httpHead", locationInfo.getString(node));
                BeldelinConf.setParam("location", node);
                BeldelinConf.setParam("areaName", areaName);
            }
            return true;
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin_setProductNode", e.getMessage());
            return false;
        }
    }
    
    public static void setUnbindSwitch(boolean openUnbind){
    	UNBIND_MOBILE = openUnbind;
    	UNBIND_EMAIL = openUnbind;
    }
    
    public static void setUser(BeldelinEntity entity) {
        if (entity == null) {
            entity = new BeldelinEntity();
        }
        BeldelinConf.setParam("uname", entity.getUname());
        BeldelinConf.setParam("autoName", entity.getAutoName());
        BELDELIN_USER_ENTITY = entity;
    }
    
    public static void setLang(String lang) {

        lang = BeldelinLangsMap.getInstance().getBeldelinLangCode(lang);
        
        BeldelinConf.setParam("lang", lang);
        BeldelinConf.setParam("language", lang);
        BeldelinLang.getInstance();
    }
    
    /**
     * Maps the given location to the SDK location code and stores it.
     * @param location country or region code
     */
    public static void setLocation(String location) {
        location = BeldelinLocationsMap.getInstance().getBeldelinLocationCode(location);
        BeldelinConf.setParam("location", location);
    }
    
    
    private static Activity context;
    private static LoginListener loginListener;
    
    public static void setLogId(String otherLogId) {
    	BeldelinConf.setParam("Beldelin_afid", otherLogId);
    }

    
    private static int notdelconfirm = 0;
    
    public static void setPurchaseSuccessListener(PurchaseListener listener) {
        TorlaRia.BELDELIN_PURCHASE_SUCCESS_LISTENER = listener;
    }
    
    public static void setTyUid(String uid){
        try{
            if(!TextUtils.isEmpty(BeldelinUtil.getMetadata(context, "Beldelin.BonreeKey"))){
                Class<?> ocClass = Class.forName("com.torlaria.platform.android.bonree.BonreeApplication");
                Method method= ocClass.getDeclaredMethod("setTyUID", String.class);
                Object ocInstance=ocClass.newInstance();
                method.invoke(ocInstance, uid);
            }else if(!TextUtils.isEmpty(BeldelinUtil.getMetadata(context, "Beldelin.tyKey"))){
                Class<?> ocClass = Class.forName("com.torlaria.platform.android.tingyun.TyApplication");
                Method method= ocClass.getDeclaredMethod("setTyUID", String.class);
                Object ocInstance=ocClass.newInstance();
                method.invoke(ocInstance, uid);
            }
        }catch (Exception e) {
        }
    }
    
    public static void showDestroyDialog(final Activity context, final DialogListener dialogListener){
    	final BeldelinDestoryDialog destoryDialog = new BeldelinDestoryDialog(context, dialogListener);
    	destoryDialog.show();
    }
    
    public static void showDestoryPolicy(final Activity context, DialogListener dialogListener){
    	
    	String url = BeldelinUtil.getMetadata(context, "Beldelin.destroy.url");
    	
    	if(TextUtils.isEmpty(url) || "{destroy}".equals(url)){
    		url = BeldelinConf.getConf().destoryUrl().s();
    	}
    	
    	if(url.contains("html")){
    		url += "?lang=" + BeldelinConf.getParam("language");
    	}else{
    		url += "&lang=" + BeldelinConf.getParam("language");
    	}
    	BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, url);
		dialog.showWeb(dialogListener);
    }
    
    public interface DialogListener {
        public abstract void onComplete(int retCode, String retMsg);
    }
    
    public static void showGaBindDialog(Activity context, final LoginListener listener){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				BeldelinUtil.logd("TorlaRia", "GABING:retcode" + retCode);
				if(retCode == 0){//success
					entity.setCleanCookies("1");
					if(!TextUtils.isEmpty(entity.getOfficialName())){
						entity.setBindConfirm("2");
						TorlaRia.setUser(entity);
					}
					listener.onComplete(0, retMsg, entity);
				}else{
					listener.onComplete(retCode, retMsg, entity);
				}
			}
		};
		
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
		    	bindDialog.show();
		    	bindDialog.setIsFromSetting(true);
				bindDialog.showConversGA();
				bindDialog.setShowPage(12);
			}
		});
    	
    }
    
    private static void showGaBindDialog(boolean isSelect){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				if(retCode == 0){//success
					BeldelinConf.setParam("is_account_bind", 0);
					checkBindState();
				}else{
					loginListener.onComplete(retCode, retMsg, null);
				}
			}
		};
    	BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
    	bindDialog.show();
    	bindDialog.setIsFromSetting(isSelect);
		bindDialog.showConversGA();
		bindDialog.setShowPage(1);
		
    }
    
    private static void showBeldelinBindDialog(){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				if(retCode == 0){//success
					BeldelinConf.setParam("isbind", 0);
					checkBindState();
				}else{
					loginListener.onComplete(-1, "登录失败", null);
				}
			}
		};
    	if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
    		final BeldelinBindDialog bindDialog = new BeldelinBindDialog(context, cleanListener);
            bindDialog.setIsFromSetting(false);
            bindDialog.setAutoBtn(false);
            bindDialog.show();
            bindDialog.showMainBindView();
    	}else {
    		final BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
            bindDialog.setIsFromSetting(false);
            bindDialog.show();
            bindDialog.showMainBindView();
    	}
    }
    
    private static void showLoginNotice(){
    	BeldelinDestoryDialog dialog = new BeldelinDestoryDialog(context, new DialogListener(){
			
			@Override
			public void onComplete(int retCode, String retMsg) {
				if(retCode == 0){
					notdelconfirm = 1;
					login(context, loginListener);
				}else{
					loginListener.onComplete(-1001, "login cancel.", null);
				}
			}
    	});
    	dialog.show();
    	dialog.showLoginNotice();
    }
    
    private static void showLoginProgressBar(){
    	BeldelinLoginDialog4new loginDialog = new BeldelinLoginDialog4new(context, true, null);
        loginDialog.show();
    	loginDialog.showLoginProgressBar(new DialogListener(){
			@Override
			public void onComplete(int retCode, String retMsg) {
				switch(retCode){
				case 0:
					//第一次授权成功时记录时间
		            String l_time = BeldelinUtil.readPrefs(context, "beldelin_login_time", "first_login");
		            if(TextUtils.isEmpty(l_time)){
		            	BeldelinUtil.savePrefs(context, "beldelin_login_time", "first_login", System.currentTimeMillis() + "");
		            }
					loginListener.onComplete(0, "登录成功" , getUserEntity());
					break;
				case 1:
			        Message msg = Message.obtain();
			        msg.obj = "true";
			        msg.what = 5;
			        handler.sendMessage(msg);
					break;
				case 2:
					logout(context);
					if("2".equals(BeldelinConf.getParam("login_interface"))||"6".equals(BeldelinConf.getParam("login_interface"))) {
						TorlaRia.login(context, loginListener);
					}else {
						loginListener.onComplete(-101, "login cancel", null);
					}
					break;
				}
			}
    	});
    }
    private static void showRealNameDialog(){
    	BeldelinConf.setParam("is_need_credit", "9");
        checkBindState();
    }
    
    public static void showBindEmailDialog(){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				if(retCode == 0){//success
					BeldelinConf.setParam("is_bind_email", 0);
					checkBindState();
				}else{
					loginListener.onComplete(-1, "登录失败", null);
				}
			}
		};
        if ("0".equals(BeldelinConf.getParam("loginStyle"))) {
        	final BeldelinBindDialog bindDialog = new BeldelinBindDialog(context, cleanListener);
	        bindDialog.show();
	        bindDialog.setIsFromSetting(false);
	        bindDialog.showEmailBindView();
	        bindDialog.setShowPage(10);
        }else {
        	final BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
	        bindDialog.show();
	        bindDialog.setIsFromSetting(false);
	        bindDialog.showEmailBindView();
	        bindDialog.setShowPage(10);
        }
    }
    
    public static void showBindPhoneDialog(){
    	LoginListener cleanListener = new LoginListener() {
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinEntity entity) {
				if(retCode == 0){//success
					BeldelinConf.setParam("is_bind_mobile", 0);
					checkBindState();
				}else{
					loginListener.onComplete(-1, "登录失败", null);
				}
			}
		};
		if("0".equals(BeldelinConf.getParam("loginStyle"))){
	        final BeldelinBindDialog bindDialog = new BeldelinBindDialog(context, cleanListener);
	        bindDialog.show();
	        bindDialog.setIsFromSetting(false);
	        bindDialog.showPhoneBindView();
	        bindDialog.setShowPage(9);
		}else {
			final BeldelinBindDialog4new bindDialog = new BeldelinBindDialog4new(context, cleanListener);
	        bindDialog.show();
	        bindDialog.setIsFromSetting(false);
	        bindDialog.showPhoneBindView();
	        bindDialog.setShowPage(9);
		}
    }
    
    public static void showHelpDialog(final Activity context, final DialogListener dialogListener){
    	 final SwiftLang lang = new SwiftLang();
    	 
    	final BeldelinDialog dialog = new BeldelinDialog(context);

    	dialog.setTitle(lang.helpDialogTitle());
    	dialog.setMessage(lang.helpDialogContent());
    	
    	LinearLayout bottomView = new LinearLayout(context);
    	dialog.setBottomView(bottomView);
    	
    	LinearLayout bottomLayout = new LinearLayout(context);
    	bottomView.addView(bottomLayout);
    	bottomLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
    	bottomLayout.setGravity(Gravity.CENTER);
    	LinearLayout lLayout = new LinearLayout(context);
    	lLayout.setLayoutParams(new LayoutParams(dialog.dip2px(context, 120), dialog.dip2px(context, 38)));
    	lLayout.setGravity(Gravity.CENTER);
    	lLayout.setBackgroundColor(Color.parseColor("#5d86b1"));
    	bottomLayout.addView(lLayout);

    	ImageView lIView = new ImageView(context);
    	lIView.setImageResource(R.drawable.kefu);
        lIView.setLayoutParams(new LayoutParams(dialog.dip2px(context, 25), dialog.dip2px(context, 25)));
    	lLayout.addView(lIView);
    	
    	TextView okView = new Button(context);
        lLayout.addView(okView);
        okView.setText(lang.okTxt());
        okView.setClickable(false);
        okView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.dip2px(context, 16));
        okView.setGravity(Gravity.LEFT);
        okView.setTextColor(Color.WHITE);
        okView.setBackgroundColor(Color.parseColor("#5d86b1"));
      
    	lLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogListener.onComplete(0, "Confirm success");
			}
		});

        TextView tView = new Button(context);
        bottomLayout.addView(tView);
        tView.setText(lang.cancelTxt());
        tView.setTextColor(Color.WHITE);
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.dip2px(context, 16));
        tView.setGravity(Gravity.CENTER);
        tView.setBackgroundColor(Color.parseColor("#5d86b1"));
        LayoutParams BottomParams = new LayoutParams(dialog.dip2px(context, 120), dialog.dip2px(context, 38));
        BottomParams.setMargins(dialog.dip2px(context, 15), 0, 0, 0);
        tView.setLayoutParams(BottomParams);
        
        tView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        dialog.show();

    }
    
    public static void showAppUserCenter(Context context, final DialogListener dialogListener){
    	BeldelinToastUtil.handler.post(new Runnable() {
			public void run() {
				try {
					UserCenterUtil.getInstance().openUserCenter(context, dialogListener);
				} catch (Exception e) {
				}
			}
    	});
    }
    
    public static void showPurchaseHistory(Context context) {
        String orderId = BeldelinOrderListUtil.getInstance(context).getOrderListId(BeldelinConf.getParam("uid"), getServerId());
        String token = BeldelinConf.getParam("klsso");
        String url = BeldelinConf.getConf().payHistoryUrl().s("debug,location,lang,pid,rid,width,height,v", "&token=", token);
        String historyUrl = url + "&ids=" + orderId;
        // the session token is masked in the log
        BeldelinUtil.logd("TorlaRia", ":HISTORY_URL:" + (TextUtils.isEmpty(token) ? historyUrl : historyUrl.replace(token, "***")));
        BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
            }
        });
    }
    
    public static void showUserCenter(final Context context, final DialogListener dialogListener) {
        if (TextUtils.isEmpty(BeldelinConf.getConf().userCenterUrl().s())) {
            dialogListener.onComplete(-1, "User center url not found");
            return;
        }
        if (TextUtils.isEmpty(TorlaRia.getAccessToken())) {
            dialogListener.onComplete(-10, "Please login first");
            return;
        }
        final String userCenterUrl = BeldelinConf.getConf().userCenterUrl().s("location,lang,package", "&accessToken=" + TorlaRia.getAccessToken(), "&regionId=" + TorlaRia.getServerId(), "&productId=" + TorlaRia.getProductId(), "&countryCode=" + TorlaRia.getSystemLocation(context),"&country_code=" + BeldelinConf.getParam("country_code"));
        // the access token is masked in the log
        BeldelinUtil.logd("TorlaRia", "beldelin::usercenter" + userCenterUrl.replace(TorlaRia.getAccessToken(), "***"));
        BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
                try {
                    BeldeLinLoginDialog cDialog = new BeldeLinLoginDialog(context, userCenterUrl);
                    cDialog.showWeb(dialogListener);
                } catch (Exception e) {
                }
            }
        });
    }
    
    private static String syncRequest(String requestUrl, Bundle parameters, String httpMethod) {
        String requestResult = "{\"retcode\":-1,\"retmsg\":\"" + BeldelinLang.getInstance().networkError() + "\"}";
        if (requestUrl.equals("")) {
            BeldelinUtil.logd("TorlaRia", ":Sync Request Error: request url is empty.");
            
            return requestResult;
        }
        try {
            parameters.putAll(BeldelinConf.getBundle("mac,imei"));
            requestResult = BeldelinUtil.openUrl(requestUrl, httpMethod, parameters, "");
        } catch (MalformedURLException e) {
            BeldelinUtil.logd("TorlaRia", ":MalformedURLException:" + e.getMessage());
        } catch (SocketTimeoutException e) {
            BeldelinUtil.logd("TorlaRia", ":SocketTimeoutException:" + e.getMessage());
            requestResult = "-1001";
        } catch (IOException e) {
            BeldelinUtil.logd("TorlaRia", ":IOException:" + e.getMessage());
            requestResult = "-1001";
        } catch (Exception e) {
            BeldelinUtil.logd("TorlaRia", e.getClass().getName() + ":" + e.getMessage());
        }
        return requestResult;
    }
}
