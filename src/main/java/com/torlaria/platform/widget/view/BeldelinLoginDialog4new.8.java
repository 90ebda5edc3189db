package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login dialog pages: account recovery, recovered-account login, customer service, UID input popup
 * and the post-login progress screen. Each page clears mainLayout and inflates its own layout.
 */
public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new {
	
	Activity mActivity;
	SwiftLang lang1;
	LayoutInflater inflate;
	private int showPage = 0;
	
	String loginType = BeldelinConf.getParam("login_interface");
	int findwaysBack = 0;
	

	/**
	 * Radio option with the given label and tag. loginStyle "2" selects the alternate button
	 * drawable.
	 */
	private RadioButton newRadioButton(String showTxt,String tag)
	{
		RadioButton radioButton=new RadioButton( mActivity );//实例化RadioButton
		if ("2".equals(BeldelinConf.getParam("loginStyle"))) {
			radioButton.setButtonDrawable(R.drawable.style2_seletor_redio);//设置RadioButton显示样式
		}else {
			radioButton.setButtonDrawable(R.drawable.seletor_redio);//设置RadioButton显示样式
		}
		radioButton.setText(showTxt);
		radioButton.setTag(tag);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, dip2px(20));
		radioButton.setLayoutParams(params);
		radioButton.setTextSize(0, dip2px(13));//字体大小
		return radioButton;
	}
	
	/**
	 * Same as formatOfficalWays, except the input is a bare JSON array rather than an object with
	 * an "official" key.
	 */
	private Map<String,String> formatUserName(String info)
	{
		Map<String,String> resulttMap=new HashMap<String,String>();
		try {
			JSONArray user=new JSONArray(info);
			for (int i = 0; i < user.length(); i++)
			{
				JSONObject userObj=user.getJSONObject(i);
				String ways=userObj.getString("official");
				String waysHash=userObj.getString("official_hash");
				resulttMap.put(ways, waysHash);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(getClass().getName(), e.getMessage());
		}
		return resulttMap;
	}
	
	View view;
	
	/**
	 * Builds the account-recovery chooser from the server JSON. Official accounts go in the upper
	 * list and other login types in the lower one. Each list is hidden when empty.
	 */
	private void showFindByOthers(final String findOthers)
	{
		showPage = 16;
		findwaysBack = 2;
		isFromOthers = true;
		otherData = findOthers;
		mainLayout.removeAllViews();
		view=inflate.inflate(R.layout.find_account_ways_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.otherTitleTxt());
		
		setBackBtn(view, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setCloseBtn(view);
		
		TextView officeiTt = (TextView)view.findViewById(R.id.offical_tv);
		officeiTt.setTextSize(0, sp2px(14));
		LinearLayout officalWaysll = (LinearLayout)view.findViewById(R.id.ways_ll);
		final Map<String,String> officalMap = formatOfficalWays(findOthers);
		// HashMap iteration order is unspecified, so official accounts may not appear in the
		// server's order.
		for (String keys : officalMap.keySet()) {
			final String hashiD = officalMap.get(keys);
			officalWaysll.addView(newWaysTv(keys,hashiD));
		}
		
		if (officalMap.size() <= 0) {
			officalWaysll.setVisibility(View.GONE);
			officeiTt.setVisibility(View.GONE);
		}
		// Each row gets 32 dp of height. For example, 3 entries give 96 dp, and 0 entries give 0.
		officalWaysll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,dip2px(officalMap.size() * 32)));
		
		TextView otherTv = (TextView)view.findViewById(R.id.other_tv);
		otherTv.setPadding(0, dip2px(10), 0, 0);
		otherTv.setTextSize(0, sp2px(14));
		LinearLayout otherWaysll = (LinearLayout)view.findViewById(R.id.ways_other_ll);
		List<String> otherList = formatOtherWays(findOthers);
		for (String otherWays : otherList) {
			otherWaysll.addView(newOtherWaysTv(otherWays));
		}
		// Unlike the official list, the title above this list stays visible when the list is
		// empty.
		if (otherList.size() <= 0) {
			otherWaysll.setVisibility(View.GONE);
		}
		otherWaysll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,dip2px(otherList.size() * 32)));
		
		TextView serviceTv = (TextView)view.findViewById(R.id.service_tv);
		RelativeLayout.LayoutParams serviceLL = (RelativeLayout.LayoutParams) serviceTv.getLayoutParams();
		serviceLL.setMargins(0, dip2px(20), 0, 0);
		serviceTv.setLayoutParams(serviceLL);
		serviceTv.setText(lang1.serviceBtnTxt());
		serviceTv.setVisibility(View.VISIBLE);
		serviceTv.setTextSize(0, sp2px(12));
		serviceTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showServicePage();
			}
		});
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			
			officeiTt.setTextColor(BeldelinThemeUIManager.getThemeFindaccountViewTextColor());
			otherTv.setTextColor(BeldelinThemeUIManager.getThemeFindaccountViewTextColor());
			officalWaysll.setBackgroundColor(BeldelinThemeUIManager.getThemeColorWithAphla(0.1));
			otherWaysll.setBackgroundColor(BeldelinThemeUIManager.getThemeColorWithAphla(0.1));			
			serviceTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
			
		}
		requestLayoutImageView();
		setBottomBg();
	}
	
	private TextView newWaysTv(final String showTxt,final String waysName)
	{
		TextView resultiTv = new TextView(mActivity);
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		Lp.setMargins(dip2px(10), dip2px(10), 0, 0);
		resultiTv.setLayoutParams(Lp);
		// 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces all existing paint flags rather than
		// adding this one.
		resultiTv.getPaint().setFlags(8);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is passed already converted to pixels.
		resultiTv.setTextSize(0, sp2px(13));
		resultiTv.setText(showTxt);
		resultiTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the chosen name and hash into the shared faparams before moving on,
				// overwriting any earlier choice.
				faparams.putString("official_name", showTxt);
				faparams.putString("official_hash", waysName);
				findAccountSelectWays(faparams);
			}
		});
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			resultiTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
		}
		return resultiTv;
	}
	
	private TextView newOtherWaysTv(final String showTxt)
	{
		TextView resultiTv = new TextView(mActivity);
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		Lp.setMargins(dip2px(10), dip2px(10), 0, 0);
		resultiTv.setLayoutParams(Lp);
		resultiTv.getPaint().setFlags(8);
		resultiTv.setTextSize(0, sp2px(13));
		resultiTv.setText(showTxt);
		resultiTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only these four types react to a click. Any other utype value shows as text but
				// does nothing.
				if ("facebook".equals(showTxt)) {
					facebookApiLogin("0");
				}else if ("google".equals(showTxt)) {
					googleApiLogin("0");
				}else if ("email".equals(showTxt)) {
					showEmailBindView();
				}else if ("mobile".equals(showTxt)) {
					showPhoneLoginView();
				}
			}
		});
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			resultiTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
		}
		return resultiTv;
	}
	
	/**
	 * Reads the "official" array from a JSON object into display name to hash. Duplicate names
	 * keep the last hash. On a parse error it returns whatever entries were read before the
	 * failure, possibly none.
	 */
	private Map<String,String> formatOfficalWays(String info)
	{
		Map<String,String> resulttMap=new HashMap<String,String>();
		try {
			JSONArray user =  (new JSONObject(info)).getJSONArray("official");
			for (int i = 0; i < user.length(); i++)
			{
				JSONObject userObj=user.getJSONObject(i);
				String ways=userObj.getString("official");
				String waysHash=userObj.getString("official_hash");
				resulttMap.put(ways, waysHash);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(getClass().getName(), e.getMessage());
		}
		return resulttMap;
	}
	
	/**
	 * Reads the "utype" string array. A parse error returns the items read so far.
	 */
	private List<String> formatOtherWays(String info)
	{
		List<String> resulttList=new ArrayList<String>();
		try {
			JSONArray user =  (new JSONObject(info)).getJSONArray("utype");
			for (int i = 0; i < user.length(); i++)
			{
				String type=user.getString(i);
				resulttList.add(type);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(getClass().getName(), e.getMessage());
		}
		return resulttList;
	}
	
	/**
	 * 找回账号登陆
	 */
	private void findAccountLogin(final Bundle parms)
	{
		mainLayout.removeAllViews();
		showPage = 11;
		view=inflate.inflate(R.layout.find_account_login_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.loginTile());
		
		setCloseBtn(view);
		setBackBtn(view, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		RelativeLayout userLl=(RelativeLayout) view.findViewById(R.id.user_rl);
		RelativeLayout psdLl=(RelativeLayout) view.findViewById(R.id.psd_rl);
		final EditText userNameEt =(EditText) userLl.findViewById(R.id.input_et);
		// The recovered account name is shown only as a hint, and the field is disabled so it
		// cannot be edited.
		if (parms.containsKey("official_name")) {
			userNameEt.setHint(parms.getString("official_name")); //user_name
		}
		userNameEt.setEnabled(false);
		final EditText psdEt =(EditText) psdLl.findViewById(R.id.input_et);
		psdEt.setHint(lang1.passwordTxt()); //psd
		psdEt.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
		setPswState(psdLl,R.id.right_cb,psdEt);
		TextView forgetPswTv = (TextView)view.findViewById(R.id.find_psw_tv);
		forgetPswTv.setText(lang1.forgetPswTxt());
		forgetPswTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFindPsdStep1();
			}
		});
		TextView loginTv = (TextView)view.findViewById(R.id.offical_login_tv);
		loginTv.setText(lang1.signInTxt());
		loginTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String psdStr = psdEt.getText().toString();
				if (TextUtils.isEmpty(psdStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang1.passwordErr());
					return;
				}
				// Adds the password and confirm_status to the caller's Bundle, so the same Bundle
				// reaches findAccountLoginApi.
				parms.putString("password", psdStr.trim());
				parms.putString("confirm_status", "0");
				findAccountLoginApi(parms);
			}
		});
		
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			ImageView username_icon = (ImageView) userLl.findViewById(R.id.left_iv);
			username_icon.setVisibility(View.VISIBLE);
			username_icon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			ImageView pass_icon = (ImageView) psdLl.findViewById(R.id.left_iv);
			pass_icon.setVisibility(View.VISIBLE);
			pass_icon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			
			View userLine = userLl.findViewById(R.id.bottom_line);
			View pswLine = psdLl.findViewById(R.id.bottom_line);
			userLine.setBackground(BeldelinThemeUIManager.getLine(getContext()));
			pswLine.setBackground(BeldelinThemeUIManager.getLine(getContext()));
			
			userNameEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            userNameEt.setTextColor(BeldelinThemeUIManager.getThemeColor());
            userNameEt.setIncludeFontPadding(false);
            userNameEt.setHintTextColor(BeldelinThemeUIManager.getThemeColor());
            
            psdEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            psdEt.setTextColor(BeldelinThemeUIManager.getThemeColor());
            psdEt.setIncludeFontPadding(false);
            psdEt.setHintTextColor(BeldelinThemeUIManager.getThemeColor());
            
            forgetPswTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
            forgetPswTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            forgetPswTv.setIncludeFontPadding(false);
            
            loginTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            loginTv.setIncludeFontPadding(false);
            loginTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            loginTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(loginTv);
		}
		requestLayoutImageView();
		setBottomBg();
	}
	
	boolean isFromOthers = false;
	String otherData = "";
	Bundle faparams;
	
	/**
	 * 客服页面
	 */
	private void showServicePage()
	{
		mainLayout.removeAllViews();
		view=inflate.inflate(R.layout.service_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.connetServiceTxt());
		setCloseBtn(view);
		// Looked up through the dialog, not the inflated view. This works only because the view
		// was already added to mainLayout above.
		TextView serviceTv = (TextView)findViewById(R.id.content_tv);
		serviceTv.setText(lang1.serviceNotice());
		
		TextView emailTv = (TextView)findViewById(R.id.service_email_tv);
		if(BeldelinProxy.getInstance().getMetaData().containsKey("Beldelin.serviceEmail"))
			emailTv.setText(BeldelinProxy.getInstance().getMetaData()
					.getString("Beldelin.serviceEmail"));
		else
			emailTv.setText("support@mail.example");//默认游戏方服务器邮箱
		setBackBtn(view, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			
			serviceTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			serviceTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
			serviceTv.setIncludeFontPadding(false);
			
			emailTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
			emailTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceSemibold());
			emailTv.setIncludeFontPadding(false);
		}
		requestLayoutImageView();
		setBottomBg();
	}
	
	int p = 0;
	private CustomPopWindow customPopWindow;
	
	private void closePop() {
		// Posted to the UI thread because PopupWindow may only be touched there. The null check
		// covers calls made before any popup was shown.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (customPopWindow != null) {
					if (customPopWindow.isShowing()) {
						customPopWindow.dismiss();
					}
				}
			}
		});
	}
	

	String uidTxt = "";

	private void showPop(final View view) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				EditText tv = new EditText(mActivity);
				tv.setTextSize(0, dip2px(14));
				tv.setBackgroundColor(Color.parseColor("#FFF4EA"));
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER);
				tv.setHint(lang1.inputUidTxt());
				tv.setPadding(dip2px(4), dip2px(4), dip2px(4), dip2px(4));
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				if (!TextUtils.isEmpty(uidTxt)) {			
					tv.setText(uidTxt);									
				}
	            tv.setFocusable(true);				
                tv.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Empty text is not stored, so clearing the field keeps the last non-empty
						// UID for the next popup.
						if(!TextUtils.isEmpty(tv.getText().toString())){
							uidTxt = tv.getText().toString();		
						}
					}
				});
				customPopWindow = new CustomPopWindow.Builder(mActivity)
						.setView(tv)
						.setWidthAndHeight(dip2px(220),LinearLayout.LayoutParams.WRAP_CONTENT)
						.setBackGroundLevel(0.7f)// 控制亮度 0.0-1.0
						.setOutsideTouchable(false)
						.create();
	             // Focusable with INPUT_METHOD_NEEDED lets the soft keyboard open for the EditText
	             // inside the popup.
	             customPopWindow.setFocusable(true);    
	             customPopWindow.setOutsideTouchable(false);  
	             customPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
	             // The offset of 10 is in raw pixels, not dp.
	             customPopWindow.showAsDropDown(view, 0, 10);
	             customPopWindow.update();
			}
		});
		
	}
	
	public void showLoginProgressBar(final TorlaRia.DialogListener callback)
	{
		mainLayout.removeAllViews();
		setmWidth(330);
		setbackground();
		view=inflate.inflate(R.layout.login_progress_layout, null);
		mainLayout.setPadding(0, dip2px(6), 0, dip2px(0));
		mainLayout.addView(view);
		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// the UI thread. The worker thread posts what == 1 to move the bar. Any other what
		// completes the login with code 0 and closes the dialog.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					pb.setProgress(p);
				}else{
					callback.onComplete(0, "");
					dismiss();
				}
				
			}
		};
		TextView uidTv =(TextView)view.findViewById(R.id.uid_tv);
		uidTv.setTextSize(0, sp2px(12));
		uidTv.setText("UID："+ BeldelinUtil.getSimplifiedUid(TorlaRia.getUserId()));
		
		setLogoTitle(view, getWelcomeTxt().toString());
		
		setHideCloseBtn(view);
		
		setHidBackBtn(view);
		TextView officalBindBtn = (TextView)view.findViewById(R.id.offical_binded_btn);
		officalBindBtn.setText(lang1.conversGaTxt());
		officalBindBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onComplete(1, "转化为GameArk账号");
				// Removes the pending auto-complete message, so the callback fires only once, with
				// this button's code.
				handler.removeMessages(0);
				dismiss();
			}
		});
		// 已绑定官方账号/邮箱/手机，或登录方式不支持转化时，隐藏转化按钮
		if (!TextUtils.isEmpty(TorlaRia.getUserEntity().getOfficialName()) || !TextUtils.isEmpty(TorlaRia.getUserEntity().getEmail())
				|| !TextUtils.isEmpty(TorlaRia.getUserEntity().getMobile())
				|| !"2".equals(loginType) && !"6".equals(loginType)) {
			officalBindBtn.setVisibility(View.GONE);
		}
		TextView changeAccountBtn = (TextView)view.findViewById(R.id.change_account_btn);
		changeAccountBtn.setText(lang1.logoutTxt());
		changeAccountBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onComplete(2, "登出");
				handler.removeMessages(0);
				dismiss();
			}
		});
		
		createProgressBar(getContext(), 330);
		// Raises p by 50 every 50 ms until it passes 1500, so the bar fills in about 1.5 s. This
		// matches the 1500 ms delayed message below, which finishes the dialog.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (true) {
					if (p <= 1500) {
						p = p+50;
						try {
							Thread.sleep(50);
						} catch (Exception e) {
						}
						Message msg=handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);
					}
					else {
						break;
					}
				}

			}
		}).start();
		// Auto-completion after 1.5 s unless a button removes this message first.
		handler.sendEmptyMessageDelayed(0, 1500);
		
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			
			uidTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
			uidTv.setIncludeFontPadding(false);
			uidTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			
			officalBindBtn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(mActivity));
			officalBindBtn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			officalBindBtn.setIncludeFontPadding(false);
			officalBindBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			
			changeAccountBtn.setBackground(BeldelinThemeUIManager.getRedBtnBg(getContext()));
			changeAccountBtn.setTextColor(BeldelinThemeUIManager.getThemeRegistColor());
			changeAccountBtn.setGravity(Gravity.CENTER);
			
		}
		requestLayoutImageView();
		moveBackgroundUp();
	}
	
	/**
	 * Builds the welcome line from the last stored login type. Social types substitute a display
	 * name into {channel}, temp and auto use the anonymous wording, and any other value keeps the
	 * user name with the default wording.
	 */
	private SpannableStringBuilder getWelcomeTxt() {
		String channel = BeldelinUtil.readPrefs(mActivity, "loginCofig", "last_login_type");	
			String Orchannel = TorlaRia.getUname();
			String showWords = lang1.welcomeUser();
			switch (channel) {
			case "twi":
				Orchannel = "Twitter";
				showWords = lang1.welcomeTxt();
				break;
			case "fb":
				Orchannel = "Facebook";
				showWords = lang1.welcomeTxt();
				break;
			case "gg":
				Orchannel = "Google";
				showWords = lang1.welcomeTxt();
				break;
			case "temp":
			case "auto":
				Orchannel = "";
				showWords = lang1.welcomeAuto();
				break;
			}
			String resUserName = showWords.replace("{channel}", Orchannel);
			SpannableStringBuilder divUsername = new SpannableStringBuilder(resUserName);
			try {
				// 高亮替换进 {channel} 位置的渠道名
				divUsername.setSpan(new ForegroundColorSpan(Color.parseColor("#F4A261")), showWords.indexOf("{"),
						showWords.indexOf("{") + Orchannel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				divUsername = new SpannableStringBuilder(resUserName);
			}
			return divUsername;
	}
	
	/**
	 * Colours the greeting with the words colour and the name with the name colour. If either
	 * colour string fails to parse, it returns the plain concatenated text.
	 */
	private SpannableStringBuilder getUsername(String welcomwords,String username,String words,String name) {
		SpannableStringBuilder spanStr = new SpannableStringBuilder();
		try {
			spanStr.append(welcomwords);
			spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(words)), 0, welcomwords.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanStr.append(username);
			spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(name)), welcomwords.length(), welcomwords.length()+username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}catch (Exception e) {
			spanStr = new SpannableStringBuilder(welcomwords + username);
		}
		return spanStr;
	}
	
}
