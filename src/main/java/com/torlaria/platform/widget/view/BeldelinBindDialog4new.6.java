package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.ViewUtil;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * F1、游戏官方绑定
 * <p>官方注册账号：
 * <ul>
 * <li>详细</li>
 * <li>简易</li>
 * </ul>
 *
 */
public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {

	/**
	 * 简单
	 * <ul>
	 * <li>用户名</li>
	 * <li>密码</li>
	 * <li>确认密码</li>
	 * </ul>
	 */
	EditText userName; // 游戏账号
	/**
	 * userName, psd and confirmPsd are assigned only by showConversGA4Simple. The detailed screen
	 * uses local fields of the same names, so these stay unset when only that screen has been
	 * shown.
	 */
	EditText psd;    // 密码
	EditText confirmPsd;   // 确认密码
    // View
	View view;
    BeldelinNewViewUtils viewUtils;
    Activity mActivity;
    
    SwiftLang lang;
    
    /**
     * Written by the detailed screen's radio listener from the buttons' integer tags and read when
     * its confirm button is pressed. It stays 0 until a button is checked.
     */
    public int  checked = 0;// 0：未选中  1：选择男 2：选择女
    
    /**
     * 详细（绑定官方账号）
     * <ul>
     * 	<li>用户名</li>
     * 	<li>密码</li>
     * 	<li>密码问题</li>
     * 	<li>密码答案</li>
     * 	<li>性别</li>
     * 	<li>昵称</li>
     * 	<li>生日</li>
     * 	<li>所属城市</li>
     * 	<li>手机</li>
     * 	<li>邮箱</li>
     * </ul>
     */
    HashMap<String, String> mCountryAnswer;
     // 国家类目
     List<String>   mCountryItems;
     // 密码问题
     List<String> mQuestionItems;
	
	/**
	 * 显示 绑定详细界面
	 */
    public void showConversGa4Detial(){
    	// Clearing first lets either screen replace whatever the dialog showed before. Without it,
    	// the detailed and simple forms would stack in mainLayout.
    	mainLayout.removeAllViews();// 删除主页面之前的所有子视图
    	
    	// 国家名称 -> 国家代码
    	mCountryAnswer = BeldelinUtil.getMapFromResource(mActivity, "country_name", "country_code", 219);
		
    	setmWidth(300);
    	view = ((LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.beldelin_regist_detial_layout, null);
    	mainLayout.addView(view);
    	
    	setLogoTitle(view, lang.conversGaTitle());
    	setCloseBtn(view);
    	
    	// 设置滚动视图高度
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		// The form is taller than the dialog, so the scroll view gets a fixed 180 height and the
		// fields scroll inside it.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(180));
		lparams.setMargins(0, dip2px(8), 0, 0);
		scrollView.setLayoutParams(lparams);
		
    	// 游戏账号
		final   EditText username =  (EditText) view.findViewById(R.id.userName_et);
		username.setHint(getHintMsg());
		// sp2px already gives pixels, so the unit must be COMPLEX_UNIT_PX. Any scaled unit would
		// apply the density a second time.
		username.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
		TextView rulesTv = (TextView) view.findViewById(R.id.rules_tv);
		rulesTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPop(lang.rulesNoticeTxt(), username);
			}
		});
		String accountType =  BeldelinConf.getParam("regist_account_type");
		// The rules hint is shown only for account types "0" and "2". Other values keep the
		// layout's own visibility.
		if("0".equals(accountType)||"2".equals(accountType)){
			rulesTv.setVisibility(View.VISIBLE);
		}
		
		// 密码
		final EditText psd = (EditText) view.findViewById(R.id.password_et);
		psd.setHint(lang.passwordTxt());
		psd.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
		psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		setPswState(view, R.id.psw_state, psd);	
		
		// 昵称
	    final EditText nickName = (EditText) view.findViewById(R.id.nikeNake_et);
	    nickName.setHint(lang.nikiNameTxt());
	    nickName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        
	    // 性别
	    final RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
	    LinearLayout.LayoutParams group_params = (LinearLayout.LayoutParams)group.getLayoutParams();
	    group_params.setMargins(0, dip2px(24), 0, 0);
	    RadioButton male = (RadioButton)group.findViewById(R.id.radioGroupButton0);
	    male.setText(lang.maleTxt());
	    // The tags must be integers. The check listener parses them into checked, so 1 and 2 are
	    // the only values it can store.
	    male.setTag(1);
	    male.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(13));
	    RadioButton female = (RadioButton)group.findViewById(R.id.radioGroupButton1);
	    female.setText(lang.femaleTxt());
	    female.setTag(2);
	    female.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(13));
	   
		
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for( int i=0;i<group.getChildCount();i++)
	   		 	{
	   			 // Every child of the group is cast to RadioButton. A non-RadioButton child added
	   			 // to radioGroup1 would throw here.
	   			 RadioButton radioButton=(RadioButton)group.getChildAt(i);//得到指定位置的子控件
	   			 if (radioButton.isChecked())//判断当前控件是否被选中
	   			    { 
	   				  // getTag() is an Integer, so appending "" and parsing gives back 1 or 2.
	   				  checked = Integer.parseInt(radioButton.getTag()+"");    //找到选择的值
	   				 break ;	     
	   			  } 
	   		 	}	
			}
		}); 
    	
    	// 生日
		RelativeLayout  beirthdayRL = (RelativeLayout) view.findViewById(R.id.birthday_rl);
		final TextView birthdayTv = (TextView)view.findViewById(R.id.birthday_tv);
		birthdayTv.setHint(lang.birthTxt());
		birthdayTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		beirthdayRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBirthday(birthdayTv);
			}
		});
		
		// 所属城市/国家
		RelativeLayout cityLL = (RelativeLayout) view.findViewById(R.id.city_rl);
		final TextView cityTv = (TextView)view.findViewById(R.id.city_tv);
		cityTv.setHint(lang.countryTxt());
		cityTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		
		// This list feeds the picker. Its entries must stay in step with the keys of
		// mCountryAnswer, or the lookup at submit finds nothing.
		mCountryItems = BeldelinUtil.getStringListFromResource(mActivity,"country_name",219);
		
		cityLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPickerView(cityTv, mCountryItems,0); 
			}
		});
		
		// 手机
		final EditText  mobileEt = (EditText) view.findViewById(R.id.mobile_et);
		mobileEt.setHint(lang.mobileTxt());
		mobileEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		mobileEt.setOnFocusChangeListener(new  View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					// Losing focus only warns about a malformed number. Nothing is blocked, and
					// submit drops such a number on its own.
					if(!TextUtils.isEmpty(mobileEt.getText().toString())){
						if(!BeldelinUtil.checkeMobile(mobileEt.getText().toString())){
							BeldelinToastUtil.showMessage(mActivity, lang.moblieFormatErr());
						}
					}
				}
			}
		});   
		
		ImageView mobileRulesTv = (ImageView)view.findViewById(R.id.rules_moblie_tv);
		mobileRulesTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPop(lang.rulesNoticeTxt(), mobileEt);
			}
		});
		// Type "2" hides both the mobile field and its hint. An empty field is left out of the
		// request.
		if("2".equals(accountType)){
			mobileEt.setVisibility(View.GONE);
			mobileRulesTv.setVisibility(View.GONE);
		}
		
		// 邮箱
		final EditText  emailEt = (EditText) view.findViewById(R.id.email_et);
		emailEt.setHint(lang.emailTxt());
		emailEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		// Type "1" hides the email field. Email is then sent only if text was typed before hiding,
		// which the layout does not allow.
		if("1".equals(accountType)){
			emailEt.setVisibility(View.GONE);
		}
		emailEt.setOnFocusChangeListener(new  View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					if(!TextUtils.isEmpty(emailEt.getText().toString())){
						if(!BeldelinUtil.checkEmail(emailEt.getText().toString())){
							BeldelinToastUtil.showMessage(mActivity, lang.emailFormatErr());
						}
					}
				}
			}
		});
		
		// 密码问题
		RelativeLayout questionRl = (RelativeLayout) view.findViewById(R.id.question_rl);
		final TextView questionTv = (TextView)view.findViewById(R.id.question_tv);  
		questionTv.setHint(lang.secretQuestionTxt());
		questionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		// The order here decides the question number sent. The picker shows this list and submit
		// sends its position plus one.
		mQuestionItems = Arrays.asList(lang.passwordQuentionTxt1(), lang.passwordQuentionTxt2(), lang.passwordQuentionTxt3(), lang.passwordQuentionTxt4()
				, lang.passwordQuentionTxt5(), lang.passwordQuentionTxt6(), lang.passwordQuentionTxt7(),lang.passwordQuentionTxt8() );
		
		questionRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPickerView(questionTv, mQuestionItems,0);
			}
		});
		
		// 密码答案
		final EditText answerEt = (EditText) view.findViewById(R.id.answer_et);
		answerEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		answerEt.setHint(lang.secretAnswerTxt());
	
		// 点击事件
		View.OnClickListener onClick  = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userAccount = username.getText().toString();
				if (TextUtils.isEmpty(userAccount)) {
					BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
					return;
				}
				String password = psd.getText().toString();
				if(TextUtils.isEmpty(password)){
					BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
					return;
				}
				// Both bounds are inclusive. 6 and 20 characters pass, while 5 or 21 are refused.
				if(password.length() < 6||password.length()> 20){
					BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
					return;
				}
				
				// 必填项
				Bundle bundle = new Bundle();
				// Only name and password are required. Every key below is added only when its
				// field holds a value.
				bundle.putString("new_user_name", userAccount);
				bundle.putString("new_password", password);
				
				// 选项
				if(checked==1){
					bundle.putString("sex", "M");// 性别
				}else{
					bundle.putString("sex", "F");// 性别
				}
			
				if(!TextUtils.isEmpty(birthdayTv.getText().toString())){
					bundle.putString("birthday", birthdayTv.getText().toString()); // 生日
				}
				// A mobile number or email that fails its check is left out without a message
				// here. The only warning is the one shown on focus loss.
				if(!TextUtils.isEmpty(mobileEt.getText().toString())){
					if(BeldelinUtil.checkeMobile(mobileEt.getText().toString())){
						bundle.putString("mobile", mobileEt.getText().toString()); // 电话
					}
				}
				if(!TextUtils.isEmpty(emailEt.getText().toString())){
					if(BeldelinUtil.checkEmail(emailEt.getText().toString())){
						bundle.putString("email", emailEt.getText().toString());   // 邮箱
					}
				}
				if(!TextUtils.isEmpty(cityTv.getText().toString())){
					// If the shown text is not a key of mCountryAnswer, the value stored is null.
					bundle.putString("selectcountrycode", mCountryAnswer.get(cityTv.getText().toString())); // 城市
				}
				if(!TextUtils.isEmpty(nickName.getText().toString())){
					bundle.putString("nick_name", nickName.getText().toString()); // 昵称
				}
				// Question and answer are sent only as a pair. Either one alone is dropped.
				if(!TextUtils.isEmpty(questionTv.getText().toString()) && !TextUtils.isEmpty(answerEt.getText().toString())){
					// 密码问题 和 密码答案
					bundle.putString("question",  String.valueOf(mQuestionItems.indexOf(questionTv.getText().toString())+1)); 
					bundle.putString("answer",  answerEt.getText().toString()); 
				}
				officalConversApi(bundle);
			}
		};
		TextView enterBt = (TextView) view.findViewById(R.id.enter_bt);
		enterBt.setOnClickListener(onClick);
		enterBt.setText(lang.okTxt());
		// 适配
		enterBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(15));
		
	    // 返回事件
	    View.OnClickListener backListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
	   	setBackBtn(view, backListener);
	   	
	    // 添加 提示信息
	    String connersionTipMsg = BeldelinConf.getParam("conversion_interface_tip");
	    TextView noticeTextView = viewUtils.getTextview(connersionTipMsg);
	    // The tip is added below the form only when configured. On this screen there is no
	    // fallback text.
	    if(!TextUtils.isEmpty(connersionTipMsg)){
	    	mainLayout.addView(noticeTextView);
	    }
	    
	  //改动主题设置
		if(BeldelinThemeUIManager.isUseUiTheme()){
			Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();
			int color = BeldelinThemeUIManager.getThemeColor();
			username.setTypeface(typeface);
			username.setIncludeFontPadding(false);
			username.setTextColor(color);
			username.setHintTextColor(color);
			
			psd.setTypeface(typeface);
			psd.setIncludeFontPadding(false);
			psd.setTextColor(color);
			psd.setHintTextColor(color);
			
			nickName.setTypeface(typeface);
			nickName.setIncludeFontPadding(false);
			nickName.setTextColor(color);
			nickName.setHintTextColor(color);

			
			
			birthdayTv.setTypeface(typeface);
			birthdayTv.setIncludeFontPadding(false);
			birthdayTv.setTextColor(color);
			birthdayTv.setHintTextColor(color);
			
			cityTv.setTypeface(typeface);
			cityTv.setIncludeFontPadding(false);
			cityTv.setTextColor(color);
			cityTv.setHintTextColor(color);
			
			mobileEt.setTypeface(typeface);
			mobileEt.setIncludeFontPadding(false);
			mobileEt.setTextColor(color);
			mobileEt.setHintTextColor(color);
			
			emailEt.setTypeface(typeface);
			emailEt.setIncludeFontPadding(false);
			emailEt.setTextColor(color);
			emailEt.setHintTextColor(color);

				questionTv.setTypeface(typeface);
			questionTv.setIncludeFontPadding(false);
			questionTv.setTextColor(color);
			questionTv.setHintTextColor(color);
			
				answerEt.setTypeface(typeface);
			answerEt.setIncludeFontPadding(false);
			answerEt.setTextColor(color);
			answerEt.setHintTextColor(color);
			
			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(mActivity));
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setIncludeFontPadding(false);    
	        createGradientColorForTextView(enterBt);
		}
	    requestLayoutImageView();
	    setBottomBg();
    }
    
    /**
     * 显示 绑定简单界面
     */
    public void showConversGA4Simple(){
    	/**
    	 * beldelin_regist_layout
    	 * 1、user_rl: editText:input_et
    	 * 2、psd_rl: editText:input_et
    	 * 3、repsd_rl editText:input_et
    	 */
    	mainLayout.removeAllViews();// 删除主页面之前的所有子视图
    	
    	// The width is set before inflating. The "g7" theme then widens it from 300 to 350.
    	setmWidth(300);
    	if(BeldelinThemeUIManager.isUseUiTheme()){
    		String klUiThemeObject = BeldelinThemeUIManager.getKlUiThemeObject();
        	if(klUiThemeObject.equals("g7")){
        		setmWidth(350);
        	}
    	}
    	view = ((LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.beldelin_regist_layout, null);
    	
    	mainLayout.addView(view);
    	
    	
    	// 设置 Title
    	setLogoTitle(view, lang.conversGaTitle());
    	setCloseBtn(view);
    	// 设置返回按钮点击事件
        View.OnClickListener backListener = new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			onBackPressed();
    		}
    	};
       	setBackBtn(view, backListener);
    	// 相关控件的设置
       	RelativeLayout userRl = (RelativeLayout) view.findViewById(R.id.user_rl);
		RelativeLayout psdRl = (RelativeLayout) view.findViewById(R.id.psd_rl);
		RelativeLayout repsdRl = (RelativeLayout) view.findViewById(R.id.repsd_rl);
		
		// All three rows reuse one layout with the same input_et id, so each EditText must be
		// looked up inside its own row.
		userName =  (EditText) userRl.findViewById(R.id.input_et);
		userName.setHint(getHintMsg());
		psd = (EditText) psdRl.findViewById(R.id.input_et);
		psd.setHint(lang.passwordTxt());
		psd.setTransformationMethod(PasswordTransformationMethod.getInstance());

		confirmPsd = (EditText) repsdRl.findViewById(R.id.input_et);
		confirmPsd.setHint(lang.ConfirmPswTxt());
		// Confirm is the last field, so its keyboard action is Done rather than Next.
		confirmPsd.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		// 注册按钮直接回调接口
		View.OnClickListener onclickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userAccount = userName.getText().toString();
				if (TextUtils.isEmpty(userAccount)) {
					BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
					return;
				}
				// 密码
				String password = psd.getText().toString();
				if(TextUtils.isEmpty(password)){
					BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
					return;
				}
				if(password.length() < 6||password.length()> 20){
					BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
					return;
				}
				// 判断确认密码
				String rePassword =confirmPsd.getText().toString();
				// An empty confirmation is refused even though the password check above already
				// passed. Any difference from the password is refused too.
				if(TextUtils.isEmpty(rePassword) || !password.equals(rePassword)){
					BeldelinToastUtil.showMessage(mActivity, lang.confirmPsdErr());
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("new_user_name", userAccount);
				bundle.putString("new_password", password);
				// 回调
				officalConversApi(bundle);
			}
		};
		TextView enterBt = (TextView) view.findViewById(R.id.enter_bt); 
		enterBt.setOnClickListener(onclickListener);	
		enterBt.setText(lang.okTxt());
	
		String connersionTipMsg = BeldelinConf.getParam("conversion_interface_tip");
		
		// 默认提示
		if(TextUtils.isEmpty(connersionTipMsg)){
			connersionTipMsg =lang.conversNoticeTxt(); 
		}
		TextView noticeTextView = viewUtils.getTextview(connersionTipMsg);
		noticeTextView.setGravity(Gravity.CENTER);
		mainLayout.addView(noticeTextView);
		
		
		if(BeldelinThemeUIManager.isUseUiTheme()){
			int margin_top = 8;
			ViewUtil.setViewMarginTop(getContext(), userRl, margin_top);
			ViewUtil.setViewMarginTop(getContext(), psdRl, margin_top);
			ViewUtil.setViewMarginTop(getContext(), repsdRl, margin_top);
			
			int color = BeldelinThemeUIManager.getThemeColor();
			Drawable input_icon = BeldelinThemeUIManager.getInputIcon(getContext());
			Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable line = BeldelinThemeUIManager.getLine(getContext());
			Drawable inputBackground = BeldelinThemeUIManager.getInputBackground(getContext());
			
			//用户id
				ImageView user_left_iv = ((ImageView)userRl.findViewById(R.id.left_iv));
			user_left_iv.setVisibility(View.VISIBLE);
			user_left_iv.setBackground(input_icon);
			userName.setHintTextColor(color);
			userName.setTextColor(color);
			userName.setTypeface(typeface);
			userName.setIncludeFontPadding(false);
			
			//密码
			ImageView pwd_left_iv = ((ImageView)psdRl.findViewById(R.id.left_iv));
			pwd_left_iv.setVisibility(View.VISIBLE);
			pwd_left_iv.setBackground(input_icon);
			psd.setHintTextColor(color);
			psd.setTextColor(color);
			psd.setTypeface(typeface);
			psd.setIncludeFontPadding(false);
				
			//重复密码
			ImageView repwd_left_iv = ((ImageView)repsdRl.findViewById(R.id.left_iv));
			repwd_left_iv.setVisibility(View.VISIBLE);
			repwd_left_iv.setBackground(input_icon);
			confirmPsd.setHintTextColor(color);
			confirmPsd.setTextColor(color);
			confirmPsd.setTypeface(typeface);
			confirmPsd.setIncludeFontPadding(false);
			
			// 下划线
			View id_bottom_line = userRl.findViewById(R.id.bottom_line);
			id_bottom_line.setBackground(line);
			View pwd_bottom_line = psdRl.findViewById(R.id.bottom_line);
			pwd_bottom_line.setBackground(line);
			View repwd_bottom_line = repsdRl.findViewById(R.id.bottom_line);
			repwd_bottom_line.setBackground(line);
			// 输入框背景
			if(inputBackground !=null){
				userRl.setBackground(inputBackground);
				psdRl.setBackground(inputBackground);
				repsdRl.setBackground(inputBackground);
				id_bottom_line.setVisibility(View.GONE);
				pwd_bottom_line.setVisibility(View.GONE);
				repwd_bottom_line.setVisibility(View.GONE);
			}
			
			
			//注册按钮
			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setIncludeFontPadding(false);
	        createGradientColorForTextView(enterBt);
	        
			//提示
			noticeTextView.setTextColor(BeldelinThemeUIManager.getThemeBindViewTipsTextColor());
			noticeTextView.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			noticeTextView.setIncludeFontPadding(false);
			noticeTextView.setTypeface(typeface);
			
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				handleInput(userRl, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
				handleInput(psdRl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
				handleInput(repsdRl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
				// This runs after the regular typeface was set above, so for "g7" the button ends
				// up bold. Moving it earlier would lose that.
				enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
				
			}
			
		}
    }
}
