package com.torlaria.platform.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.TorlaRia.DialogListener;
import com.torlaria.platform.android.TorlaRia.LoginListener;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.android.twitter.TwitterSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new{
	/**
	 * Static, so the value is shared by every instance of this dialog.
	 */
	public static boolean closeAfterBind;
	BeldelinBindDialog4new bindDialog;
	private String googleAuthCode;
	private String googleClientId;
	private String googleIdToken;
	String thridPartyUnbindCode;
	View view;
	private int showPage = 0;
	private boolean isFromUserCenter = false;
	String paramAccess = "";
	private boolean locked = false;
	Activity mActivity;
	BeldelinNewViewUtils viewUtils;
	SwiftLang lang;
	
	/**
	 * Two-step unbind. "first" fetches a Twitter token and opens the code page. That page then
	 * calls back with "0", sending the token data kept in paramAccess together with the typed
	 * code.
	 */
	private void twitterUnbindApi(final String bindConfirm){
		if("first".equals(bindConfirm)){
			TwitterSdk.getInstance().getTwitterToken(mActivity, new LoginListener() {
				@Override
				public void onComplete(final int retCode, String retMsg,
						BeldelinEntity beldelinEntity) {
					if(retCode ==0){
						try {
							JSONObject json= BeldelinUtil.parseJson(retMsg);
							int ret=json.getInt("retcode");
							if(ret == 0){
								// Kept as the raw JSON text of "data" and sent later as
								// param_access. The page opens only when both retCode values are 0
								// and parsing succeeds; otherwise nothing is shown.
								paramAccess = json.getJSONObject("data").toString();
								
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showThirdPartyUnbingView("twitter");
									}
								});
								
							}
						} catch (Exception e) {
						}
						
					}else{
						BeldelinToastUtil.showMessage(mActivity, retMsg);
					}
					
				}
			});
		}else{
			// Set before the request and checked by the confirm button, so a second tap cannot
			// send a duplicate unbind. It is cleared only on the final success branch and on
			// failure.
			locked = true;
			Bundle bundle = new Bundle();
			bundle.putString("param_access", paramAccess);
			bundle.putString("bindConfirm", bindConfirm);
			bundle.putString("userCode", thridPartyUnbindCode);
			TorlaRia.twitterAppUnbind(mActivity, bundle,  new LoginListener() {
				@Override
				public void onComplete(final int retCode, final String retMsg,
						final BeldelinEntity beldelinEntity) {
					// Listener callbacks may arrive off the UI thread. All view and dialog work is
					// posted to it.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(retCode == 0){//成功
								if("1".equals(beldelinEntity.getUnbindConfirm())){
									//二次确认解绑
									DialogActivity activity=new DialogActivity("twitter_unbind",retMsg);
									BeldelinActivityUtil.start(mActivity, activity);
								}else if("2".equals(beldelinEntity.getBindConfirm())){
									//二次确认绑定
									dismiss();
								}else{
									if(retCode==0){
										locked = false;
										//解绑成功
										if(beldelinEntity.getCleanCookies().equals("1")){
											beldelinEntity.setCleanCookies("0");
										}else{
											BeldelinUtil.cleanCookie(mActivity);
										}
										BeldelinToastUtil.showMessage(mActivity, retMsg);
										showMainBindView();
										if(closeAfterBind)
											dismiss();
									}
								}
							}else{//失败
								locked = false;
								BeldelinToastUtil.showMessage(mActivity, retMsg);
								// retCode 2 closes the whole dialog. Any other failure stays open,
								// so the user can retry after the cookies are cleared.
								if(retCode == 2){
									dismiss();
								}else{
									BeldelinUtil.cleanCookie(mActivity);
								}
							}
						}
					});
				}
			});
		}
	}
	
	@SuppressLint("InflateParams")
	private void showThirdPartyUnbingView(final String channel){
		// Page 3 marks the code page. The previous content is removed, so only this layout is
		// shown.
		showPage = 3;
		mainLayout.removeAllViews();
		setmWidth(300);
		LayoutInflater factory = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = factory.inflate(R.layout.banding_phone_layout,
				null);
		mainLayout.addView(view);
		
		setLogoTitle(view, lang.thridPartyUnbindTitle());
		//设置返回按钮
		setCloseBtn(view);
		OnClickListener backListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, backListener);
		
		LinearLayout ll=(LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LayoutParams params=(LayoutParams) ll.getLayoutParams();
		params.setMargins(0, dip2px(15), 0, 0);
		ll.removeAllViews();
		ll.setBackgroundColor(Color.TRANSPARENT);
		view.findViewById(R.id.phone_bottom_line).setVisibility(View.GONE);
		
		final RelativeLayout vcodeRl=(RelativeLayout) view.findViewById(R.id.vcode_rl);
		RelativeLayout codeRl=(RelativeLayout) view.findViewById(R.id.code_rl);
		
		final EditText usercodeEt=(EditText) vcodeRl.findViewById(R.id.input_et);
		usercodeEt.setHint(lang.vCodeTxt());
		usercodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		final ImageView vcodeIv=(ImageView) vcodeRl.findViewById(R.id.vcode_iv);
		TextView refreshTv=(TextView) view.findViewById(R.id.refresh_tv);
		
		refreshTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity,vcodeIv);
			}
		});
		// Loads a captcha image now. Tapping refresh loads a new one into the same view.
		viewUtils.setImage(mActivity,vcodeIv);
		
		codeRl.setVisibility(View.GONE);
		
		TextView enterBt = (TextView) view
				.findViewById(R.id.enter_bt);
		enterBt.setText(SwiftLang.getInstance().confirmUnbind());
		enterBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				thridPartyUnbindCode = usercodeEt.getText().toString();
				
				// An empty code is rejected before the locked check, so the toast shows even while
				// a request is pending.
				if(TextUtils.isEmpty(thridPartyUnbindCode)){
					BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
					return;
				}
				if(locked){
					return;
				}
				// The channel string must match one of these cases exactly. An unknown channel
				// does nothing, and locked is not set.
				switch (channel) {
				case "google":
					// "0" is the bindConfirm value for the confirmed request. Only "first" starts
					// the pre-step.
					googleUnbindApi("0");
					break;
				case "facebook":
					facebookUnbindApi("0");
					break;
				case "twitter":
					twitterUnbindApi("0");
					break;
				default:
					break;
				}
			}
		});
		
		TextView textview = viewUtils.getTextview("");
		mainLayout.addView(textview);
		
		//UI 设计
		if(BeldelinThemeUIManager.isUseUiTheme()){
			view.setBackgroundColor(Color.TRANSPARENT);
			Drawable line=BeldelinThemeUIManager.getLine(getContext());
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			
			usercodeEt.setTextColor(themeColor);
			usercodeEt.setHintTextColor(themeColor);
			
			ImageView leftIv=(ImageView) vcodeRl.findViewById(R.id.left_iv);
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			vcodeRl.findViewById(R.id.bottom_line).setBackground(line);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
			
			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterBt.setIncludeFontPadding(false);
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterBt);
		}
		requestLayoutImageView();
		setBottomBg();
	}
	
	private void twitterBindApi(String bindConfirm){
		TorlaRia.twitterAppBind(mActivity, bindConfirm, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BeldelinToastUtil.hideProgressDialog();
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						// A bindConfirm of "3" opens a notice dialog and stops here. "2" dismisses
						// but does not return, so the toast and the main view refresh still run
						// below.
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("twitter",lang.twitterBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							showMainBindView();
							if(closeAfterBind)
								dismiss();
						}
					}
				});
			}
		});
	}
	
	private void googleBindApi(String bindConfirm){
		TorlaRia.googleAppBind(mActivity, bindConfirm, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BeldelinToastUtil.hideProgressDialog();
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("google",lang.googleBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							showMainBindView();
							if(closeAfterBind)
								dismiss();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Same two-step flow as the Twitter unbind. "first" gets Google auth data, and the later "0"
	 * call sends authCode, clientId and idToken with the typed code.
	 */
	private void googleUnbindApi(String bindConfirm){
		if("first".equals(bindConfirm)){
			TorlaRia.getGoogleAuth(mActivity, new DialogListener() {
				@Override
				public void onComplete(int retCode, String retMsg) {
					if(retCode==0){
						// The page is shown before the auth fields are parsed. Both happen before
						// the user can tap confirm, so the fields are set by the time they are
						// sent. A missing key becomes an empty string through optString.
						showThirdPartyUnbingView("google");
						try {
							JSONObject json=BeldelinUtil.parseJson(retMsg);
							googleAuthCode=json.optString("authCode");
							googleClientId=json.optString("clientId");
							googleIdToken=json.optString("idToken");
						} catch (JSONException e) {
						}
					}else{
						BeldelinToastUtil.showMessage(mActivity, retMsg);
					}
				}
			});
		}else{
			locked = true;
			Bundle bundle = new Bundle();
			bundle.putString("authCode", googleAuthCode);
			bundle.putString("clientId", googleClientId);
			bundle.putString("idToken", googleIdToken);
			bundle.putString("userCode", thridPartyUnbindCode);
			bundle.putString("bindConfirm", bindConfirm);
			TorlaRia.googleAppUnbind(mActivity, bundle, new LoginListener() {
				@Override
				public void onComplete(final int retCode, final String retMsg,
						final BeldelinEntity beldelinEntity) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(retCode==0){
								// An unbindConfirm of "1" means the server wants a second
								// confirmation, so a DialogActivity takes over and this page stays
								// as it is.
								if("1".equals(beldelinEntity.getUnbindConfirm())){
									//二次确认解绑
									DialogActivity activity=new DialogActivity("google_unbind",retMsg);
									BeldelinActivityUtil.start(mActivity, activity);
								}else if("2".equals(beldelinEntity.getBindConfirm())){
									//二次确认绑定
									dismiss();
								}else{
									locked = false;
									BeldelinToastUtil.showMessage(mActivity, retMsg);
									showMainBindView();
									if(closeAfterBind)
										dismiss();
								}
							}else{
								locked = false;
								BeldelinToastUtil.showMessage(mActivity, retMsg);
								// Only retCode 2 dismisses. Other failures leave the code page
								// open for another try.
								if(retCode==2){
									dismiss();
								}
							}
						}
					});
				}
			});
		}
	}
	
	private void officalBindApi(String bindConfirm,String username,String userpass){
		Bundle bundle=new Bundle();
		bundle.putString("username", username);
		bundle.putString("userpass", userpass);
		// Sent as the fixed value "1" for every official bind.
		bundle.putString("isbindtype", "1");
		bundle.putString("bindconfirm", bindConfirm);
		TorlaRia.officalBind(mActivity, bundle, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("offical",lang.officalBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							if(closeAfterBind)
								dismiss();
							else{
								// Calls back on bindDialog, not this instance, when the dialog
								// should stay open.
								bindDialog.onBackPressed();
							}
						}
					}
				});
			}
		});
	}

	public void officalConversApi(Bundle bundle){
		TorlaRia.conversGaAcount(bundle, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							// Forces bindConfirm to "2" on the returned entity before it is stored
							// as the current user.
							beldelinEntity.setBindConfirm("2");
							TorlaRia.setUser(beldelinEntity);
							if(closeAfterBind)
								dismiss();
							else{
								bindDialog.onBackPressed();
							}
						}else{
							BeldelinToastUtil.showMessage(mActivity, retMsg);
						}
					}
				});
			}
		});
	}
	private void mobileBindApi(String bindConfirm,String mobile,String code){
		Bundle bundle=new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("code", code);
		bundle.putString("bindconfirm", bindConfirm);
		TorlaRia.mobileBind(mActivity, bundle,isFromUserCenter,new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("mobile",lang.mobileBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							// Only when opened from the user center, the cached user is marked
							// with 9 without a new fetch.
							if(isFromUserCenter)
								TorlaRia.getUserEntity().setIsBindMobile(9);
							onBackPressed();
							if(closeAfterBind)
								dismiss();
						}
					}
				});
			}
		});
	}
	
	private void mobileUnbindApi(final String bindConfirm,String code){
		locked = true;
		Bundle bundle=new Bundle();
		bundle.putString("code", code);
		bundle.putString("bindconfirm", bindConfirm);
		TorlaRia.mobileUnbind(mActivity, code, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode==0){
							if("1".equals(beldelinEntity.getUnbindConfirm())){
								//二次确认解绑
								DialogActivity activity=new DialogActivity("mobile_unbind",retMsg);
								BeldelinActivityUtil.start(mActivity, activity);
							}else if("2".equals(beldelinEntity.getBindConfirm())){
								//二次确认绑定
								dismiss();
							}else{
								locked = false;
								BeldelinToastUtil.showMessage(mActivity, retMsg);
								
								onBackPressed();
								if(closeAfterBind)
									dismiss();
							}	
						}else{
							locked = false;
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							if(retCode==2){
								dismiss();
							}
						}
					}
				});
			}
		});
	}

	private void emailBindApi(String bindConfirm,String email,String code){
		Bundle bundle=new Bundle();
		bundle.putString("email", email);
		bundle.putString("code", code);
		bundle.putString("bindconfirm", bindConfirm);
		TorlaRia.emailBind(mActivity, bundle,isFromUserCenter,new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("email",lang.emailBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							if(isFromUserCenter)
								TorlaRia.getUserEntity().setIsBindEmail(9);
							bindDialog.onBackPressed();
							if(closeAfterBind)
								dismiss();
						}
					}
				});
			}
		});
	}
}
