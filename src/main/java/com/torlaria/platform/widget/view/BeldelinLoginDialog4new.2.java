package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.BeldelinViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new {

	LayoutInflater inflate;

	private void moreLoginPage() {
		showPage = 2;
		mainLayout.removeAllViews();
		if("2".equals(BeldelinConf.getParam("loginStyle"))){
			// Inflating with a null parent drops the root's layout_* attributes, so padding and
			// sizes are set in code after this.
			view = inflate.inflate(R.layout.style2_more_login_layout, null);
			fbIcon = R.drawable.style2_fb_login;
			ggIcon = R.drawable.style2_gg_login;
			klIcon = R.drawable.style2_beldelin_login;
			emailIcon = R.drawable.style2_email_login;
			mobileIcon = R.drawable.style2_phone_login;
			autoIcon = R.drawable.style2_auto_login;
			twiIcon = R.drawable.style2_twi_login;
		}else{
			view = inflate.inflate(R.layout.more_login_layout, null);
			fbIcon = R.drawable.fb_login;
			ggIcon = R.drawable.googleplus;
			klIcon = R.drawable.beldelin_login;
			emailIcon = R.drawable.email_login;
			mobileIcon = R.drawable.phone_login;
			autoIcon = R.drawable.guest_login;
			twiIcon = R.drawable.style2_twi_login;
		}
		view.setPadding(dip2px(18), dip2px(2), dip2px(18), dip2px(0));
		mainLayout.addView(view);
		setCloseBtn(view);

		GridLayout thirdll = (GridLayout) view.findViewById(R.id.third_login_ll);
		// The cast requires the grid's parent in both layouts to be a LinearLayout; otherwise it
		// throws ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thirdll.getLayoutParams();
		layoutParams.height = dip2px(130);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		thirdll.setLayoutParams(layoutParams);
		// One LayoutParams instance is shared by every icon: a 40dp square with 22dp side and 21dp
		// top margins. Changing it changes all of them.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(40), dip2px(40));
		params.setMargins(dip2px(22), dip2px(21), dip2px(22), 0);
		// 添加官方登录
		TextView officialL = new TextView(mActivity);
		officialL.setLayoutParams(params);
		officialL.setBackgroundResource(klIcon);
		// INVISIBLE rather than GONE, so when the official icon is enabled it still takes its grid
		// cell and the other icons keep their places.
		if(BeldelinUtil.isHideOfficalLogo(mActivity)){
			officialL.setVisibility(View.INVISIBLE);
		}else{
			officialL.setVisibility(View.VISIBLE);
		}
		officialL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				simpleLoginPage();
			}
		});
		// 自动登录
		TextView autoLogin = new TextView(mActivity);
		autoLogin.setLayoutParams(params);
		autoLogin.setBackgroundResource(autoIcon);

		autoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Defaults to "1" and becomes "2" only when isReLogin is set; the bundle field is
				// reused across clicks, so the value is rewritten every time.
				params4login.putString("interfaceStyle", "1");
				if(isReLogin){					
					params4login.putString("interfaceStyle", "2");
				}
				TorlaRia.autoLogin(mActivity, params4login, mloginlistener);
			}
		});
		// 手机登录
		TextView mobileLogin = new TextView(mActivity);
		mobileLogin.setLayoutParams(params);
		mobileLogin.setBackgroundResource(mobileIcon);
		mobileLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLoginView();

			}
		});
		// 邮箱登录
		TextView emailLogin = new TextView(mActivity);
		emailLogin.setLayoutParams(params);
		emailLogin.setBackgroundResource(emailIcon);
		emailLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailBindView();
			}
		});

		TextView ggL = new TextView(mActivity);
		ggL.setLayoutParams(params);
		ggL.setBackgroundResource(ggIcon);
		ggL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				googleApiLogin("0");
			}
		});
		TextView fbL = new TextView(mActivity);
		fbL.setLayoutParams(params);
		fbL.setBackgroundResource(fbIcon);
		fbL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facebookApiLogin("0");
			}
		});
		
		TextView twiL = new TextView(mActivity);
		twiL.setLayoutParams(params);
		twiL.setBackgroundResource(twiIcon);
		twiL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				twitterAppLogin("0");
				}
		});

		// Walks the sort list from last to first, so icons land in the grid in reverse of their
		// stored order. Empty entries are skipped, but any other entry must contain "#" or
		// split("#")[1] throws. Each code maps to a single TextView, so a code listed twice would
		// add the same child twice, and Android throws when a view that already has a parent is
		// added again.
		for (int i = sorts.length - 1; i >= 0; i--) {
			if(TextUtils.isEmpty(sorts[i])){
				continue;
			}
			switch (sorts[i].split("#")[1]) {
			 case "f":
				 if("1".equals(BeldelinConf.getParam("facebook_login"))){
					 thirdll.addView(fbL);
				 }
				break;
			case "a":
				if("1".equals(BeldelinConf.getParam("auto_login"))){					
					thirdll.addView(autoLogin);
				}
				break;
			case "g":
				if("1".equals(BeldelinConf.getParam("google_login"))){
					thirdll.addView(ggL);
				}
				break;
			case "e":
				if("1".equals(BeldelinConf.getParam("email_login"))){					
					thirdll.addView(emailLogin);
				}
				break;
			case "o":
				if("1".equals(BeldelinConf.getParam("account_login"))){					
					thirdll.addView(officialL);
				}
				break;
			case "m":
				if("1".equals(BeldelinConf.getParam("sms_login"))){					
					thirdll.addView(mobileLogin);
				}
				break;
				
			case "t":
				if("1".equals(BeldelinConf.getParam("twitter_login"))){
					thirdll.addView(twiL);
				}
			default:
				break;
			}
		}

		// 返回
		View.OnClickListener onbacklistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, onbacklistener);
		setBottomBg();
	}

	/**
	 * True only when all five bound names (Facebook, Google, official, email, mobile) are empty or
	 * null, meaning nothing is bound.
	 */
	public boolean isBindAccount(){
		String facebookName = TorlaRia.getUserEntity().getFbUserName();// Facebook名称
		String googlePlusName = TorlaRia.getUserEntity().getGgUserName();// Google+名称;
		String loginName = TorlaRia.getUserEntity().getOfficialName();// kunlun名称
		String loginemail = TorlaRia.getUserEntity().getEmail();// 绑定邮箱;
		String phoneNum = TorlaRia.getUserEntity().getMobile();// 绑定手机号;	
		if(TextUtils.isEmpty(facebookName)&&TextUtils.isEmpty(googlePlusName)
				&&TextUtils.isEmpty(loginName)&&TextUtils.isEmpty(loginemail)
				&&TextUtils.isEmpty(phoneNum)){
			return true;
		}else{			
			return false;
		}
	}
	public boolean isShowMore() {

		// Counts six of the flags; twitter_login is not counted. The result is true from five
		// enabled methods up.
		if(countLoginBtn() > 4){
			return true;
		}else{
			return false;	
		}
	}

	private int countLoginBtn(){
		int num = 0;
		if ("1".equals(BeldelinConf.getParam("sms_login"))) {// 短信登录               
			num ++;
		}
		if("1".equals(BeldelinConf.getParam("google_login"))){// 显示谷歌登录
			num ++;
		}
		if("1".equals(BeldelinConf.getParam("facebook_login"))){// 显示Facebook
			num ++;
		}
		if("1".equals(BeldelinConf.getParam("account_login"))){// 显示kunlun登录
			num ++;
		}
		if ("1".equals(BeldelinConf.getParam("email_login"))) {// 邮件登录               
			num ++;
		}
		if ("1".equals(BeldelinConf.getParam("auto_login"))) {// 自动登录                
			num ++;
		}
		return num;
		
	}
	// 手机登录
	String mobileStr = "";
	String mobileCodeStr = "";
	/**
	 * lang1 and viewUtils must be assigned before showPhoneLoginView runs, because both are
	 * dereferenced without a null check.
	 */
	SwiftLang lang1;
	BeldelinNewViewUtils viewUtils;
	String countryCodeStr = "";
	public void showPhoneLoginView(){
		showPage = 7;
		mainLayout.removeAllViews();
		view = inflate.inflate(R.layout.banding_phone_layout, null);
		adapterLayout = R.layout.adapter_mytopactionbar_spinner_item;
		mainLayout.addView(view);
		view.setBackgroundColor(0);
		setLogoTitle(view, lang1.loginTile());
		setCloseBtn(view);
		View.OnClickListener onbacklistener2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, onbacklistener2);
		LinearLayout part1Ll = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) part1Ll.getLayoutParams();
		layoutParams.setMargins(0, dip2px(15), 0, 0);
		
		final TextView view1 = (TextView) view.findViewById(R.id.split_line_tv);
		LinearLayout.LayoutParams viewparams = (LinearLayout.LayoutParams) view1.getLayoutParams();
		viewparams.height = dip2px(18);
		viewparams.width = dip2px(1);
		viewparams.setMargins(dip2px(4), 0, dip2px(5), 0);
		view1.setLayoutParams(viewparams);
		final EditText phoneEt = (EditText) view.findViewById(R.id.phone_tv);
		phoneEt.setHint(lang1.mobileTxt());
		phoneEt.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(14));
		// Replaces the field's layout params completely with a fixed 185dp width, so any margins
		// or weight from the XML are lost. The parent must be a LinearLayout.
		phoneEt.setLayoutParams(new LinearLayout.LayoutParams(dip2px(185), LinearLayout.LayoutParams.WRAP_CONTENT));
		// The stored list is "#"-separated. The spinner list drops empty pieces, but the default
		// country code is taken from the raw first piece. A list that is empty or starts with "#"
		// therefore leaves the default as "" until a spinner item is selected.
		String codesConfig = BeldelinUtil.readPrefs(mActivity, "beldelin_phone_country", "keys");
		String[] codes = codesConfig.split("#");
		List<String> codes2 = new ArrayList<String>();
		for (String str : codes) {
			if(!TextUtils.isEmpty(str)){				
				codes2.add(str);
			}
		}
		// split never returns null or an empty array here, so this always takes codes[0].
		if(codes !=null && codes.length > 0){			
			this.countryCodeStr = codes[0];
		}
		
		
		final Spinner cuntry_spinner = (Spinner) view.findViewById(R.id.country_spinner);
		// Reads the Spinner's private popup by reflection to cap its height at 175dp when there
		// are more than five codes. Any failure, such as a missing field or a popup of another
		// type, is swallowed and the default height stays.
		try {
			//UI Compatibility 设置 Spinner 高度
			Field popup = Spinner.class.getDeclaredField("mPopup");
			popup.setAccessible(true);
			ListPopupWindow popupWindow = (ListPopupWindow) popup.get(cuntry_spinner);
			if(codes2.size() > 5)
				popupWindow.setHeight(dip2px(175));
			} catch (Exception e) {
		}
		cuntry_spinner.setDropDownHorizontalOffset(dip2px(50));
		cuntry_spinner.setDropDownVerticalOffset(dip2px(-1));
		cuntry_spinner.setPopupBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(0,dip2px(1),Color.parseColor("#D6D6D6"),-1));
		LinearLayout.LayoutParams spinnerparams = (LinearLayout.LayoutParams) cuntry_spinner.getLayoutParams();
		spinnerparams.width = dip2px(45);
		cuntry_spinner.setLayoutParams(spinnerparams);
		// ArrayAdapter with only a layout resource needs that layout's root to be a TextView.
		// getView then finds it by R.id.spinner_textView, so the root must carry that id.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,adapterLayout , codes2) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			    View v = super.getView(position, convertView, parent);
			    TextView linewordTextView = (TextView) v.findViewById(R.id.spinner_textView);
				if(BeldelinThemeUIManager.isUseUiTheme()){
					linewordTextView.setTextColor(BeldelinThemeUIManager.getThemeColor());
					
				}else{
					linewordTextView.setTextColor(Color.BLACK);
				}
			    return v;
			}
			
			@Override
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
			    // This override never calls super, so drop-down rows are inflated from
			    // adapterLayout and not from the resource passed to setDropDownViewResource.
			    if (convertView == null) {
			        convertView = getLayoutInflater()
			                .inflate(adapterLayout, parent, false);
			    }
			    TextView linewordTextView = (TextView) convertView.findViewById(R.id.spinner_textView);
			    linewordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(14));
			    linewordTextView.setText(getItem(position));
			    if("2".equals(BeldelinConf.getParam("loginStyle"))){
			    	linewordTextView.setTextColor(Color.parseColor("#C86500"));
			    }else{
			        linewordTextView.setTextColor(Color.parseColor("#375956"));
			    }
			    linewordTextView.setPadding(dip2px(4), dip2px(6), dip2px(0), dip2px(6));
			    // When a theme is active, its color replaces the style color set just above.
			    if(BeldelinThemeUIManager.isUseUiTheme()){
					linewordTextView.setTextColor(BeldelinThemeUIManager.getThemeColor());
				}
			    return convertView;
				}
			};	
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cuntry_spinner.setAdapter(adapter);
		cuntry_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps countryCodeStr in step with the spinner. Both the send-code and login
				// requests read it at click time.
				BeldelinLoginDialog4new.this.countryCodeStr = (String) cuntry_spinner.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// part2
		RelativeLayout vcode_rl = (RelativeLayout)view.findViewById(R.id.vcode_rl);
		RelativeLayout code_rl = (RelativeLayout)view.findViewById(R.id.code_rl);
		final EditText usercodeEt = (EditText) vcode_rl.findViewById(R.id.input_et);
		usercodeEt.setHint(lang1.vCodeTxt());
		final ImageView vcodeIv = (ImageView) vcode_rl.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) vcode_rl.findViewById(R.id.refresh_tv);
		refreshTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);

		final EditText codeEt = (EditText) code_rl.findViewById(R.id.input_et);
		codeEt.setHint(lang1.codeTxt());
		// part3
		final TextView codeTv = (TextView) code_rl.findViewById(R.id.right_tv);
		codeTv.setVisibility(View.VISIBLE);
		codeTv.setText(lang1.sendTxt());
		codeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: captcha, then a non-empty phone number, then the
				// per-country pattern. A missing pattern counts as a format error, so no code is
				// sent for a country without one.
				final 	String  vcodeStr = usercodeEt.getText().toString();
				if(TextUtils.isEmpty(vcodeStr)){
					BeldelinToastUtil.showMessage(mActivity, lang1.vCodeErr());
					return ;
				}
				BeldelinLoginDialog4new.this.mobileStr = phoneEt.getText().toString();
				if (TextUtils.isEmpty(BeldelinLoginDialog4new.this.mobileStr)){
					BeldelinToastUtil.showMessage( mActivity, lang1.mobileErr());
					return;
				}
				String phoneRegular = BeldelinUtil.getPhoneRegular(mActivity, countryCodeStr);
				if(TextUtils.isEmpty(phoneRegular) || !BeldelinLoginDialog4new.this.mobileStr.matches(phoneRegular)){
					BeldelinUtil.logd("dfp beldelin","国家码："+countryCodeStr+"规则："+phoneRegular);
					BeldelinToastUtil.showMessage( mActivity, lang1.moblieFormatErr());
					return;
				}
				BeldelinUtil.logd("dfp beldelin","国家码："+countryCodeStr+"规则："+phoneRegular+BeldelinLoginDialog4new.this.mobileStr.matches(phoneRegular));
				// The countdown starts before the request goes out. Any result other than 46
				// clears lock and the captcha field.
				refreshCode(codeTv,lang1.sendTxt());
				// Mobile is sent as country code, "-", number; for example code "1" and number
				// "5550100" give "1-5550100".
				TorlaRia.getMobileCode(mActivity, "login",  countryCodeStr + "-" + phoneEt.getText().toString(), vcodeStr,new TorlaRia.DialogListener() {
					@Override
					public void onComplete(int code , String message) {
						if(code != 46){
							// 停止创建计时器
	                        System.out.println("beldelin 停止计时");
							lock = false;
							// The listener may be called off the UI thread, so the EditText is
							// cleared through runOnUiThread.
							mActivity.runOnUiThread(new Runnable() {
									public void run() {
										usercodeEt.setText("");
									}
								});
							}
					}
				});
			}
		});
		TextView okTv = (TextView) view.findViewById(R.id.enter_bt);
		okTv.setText(lang1.okTxt());
		okTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login checks only that the number and code are non-empty; the country pattern is
				// applied only when a code is requested.
				BeldelinLoginDialog4new.this.mobileStr = phoneEt.getText().toString();
				if (TextUtils.isEmpty(BeldelinLoginDialog4new.this.mobileStr)){
					BeldelinToastUtil.showMessage( mActivity, lang1.mobileErr());
					return;
				}
				BeldelinLoginDialog4new.this.mobileCodeStr = codeEt.getText().toString();
				if (TextUtils.isEmpty(BeldelinLoginDialog4new.this.mobileCodeStr)){
					BeldelinToastUtil.showMessage(mActivity, lang1.codeErr());
					return;
				}
				Bundle params = new Bundle();
				params.putString("mobile", countryCodeStr + "-" + BeldelinLoginDialog4new.this.mobileStr);// 手机号码
				params.putString("code", BeldelinLoginDialog4new.this.mobileCodeStr);// 验证码
				params.putString("confirm_status", "0");
				// 调用手机号登录接口
				phoneApiLogin(params);
			
			}
		});

		if(BeldelinThemeUIManager.isUseUiTheme()){
			Drawable lineDrawable = BeldelinThemeUIManager.getLine(getContext());
			int themeColor = BeldelinThemeUIManager.getThemeColor();
			view1.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
			phoneEt.setTextColor(themeColor);
			phoneEt.setHintTextColor(themeColor);
			view.findViewById(R.id.phone_bottom_line).setBackground(lineDrawable);
				
			usercodeEt.setTextColor(themeColor);
			usercodeEt.setHintTextColor(themeColor);
			ImageView phoneIconV = (ImageView) vcode_rl.findViewById(R.id.left_iv);
			phoneIconV.setVisibility(View.VISIBLE);
			phoneIconV.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));

			vcode_rl.findViewById(R.id.bottom_line).setBackground(lineDrawable);
			
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
			
			codeEt.setTextColor(themeColor);
			codeEt.setHintTextColor(themeColor);
			ImageView keyIv = (ImageView) code_rl.findViewById(R.id.left_iv);
			keyIv.setVisibility(View.VISIBLE);
			keyIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));

			code_rl.findViewById(R.id.bottom_line).setBackground(lineDrawable);
			
			codeTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
			okTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			okTv.setIncludeFontPadding(false);
			okTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			okTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(okTv);
		}
		requestLayoutImageView();

		setBottomBg();
		
	}
	

	
	/**
	 * Read once when the dialog object is created; a null result would fail at sorts.length in
	 * moreLoginPage.
	 */
	String[] sorts = BeldelinUtil.getIconsSort();// 图标排序读取
	Activity mActivity;
	Bundle params4login = new Bundle();
	int autoIcon;
	int mobileIcon;
	int klIcon;
	int emailIcon;
	int fbIcon;
	int ggIcon;
	int adapterLayout;
	int twiIcon;
	boolean isReLogin = false;
	View view;
	private int showPage = 0;
	private Drawable getSpinnerBg() {
		Drawable d1 = ContextCompat.getDrawable(mActivity, R.drawable.spinner_bg);
		d1.setBounds(0, 0, dip2px(10), dip2px(5));
		return d1;

	}
	
}
