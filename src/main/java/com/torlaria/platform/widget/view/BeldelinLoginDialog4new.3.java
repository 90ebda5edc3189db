package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.ViewUtil;

/**
 * 登录类
 */
public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new {

	/**
	 * 当前展示的页面逻辑
	 */
	private int showPage = 0;

	/**
	 * 用户名
	 */
	EditText userEt;

	/**
	 * 校验码
	 */
	EditText vcodeEt;

	String userNameStr = "";

	/**
	 * 需要返回选中的类型
	 * 
	 */
	public int checked = 0;

    View view;
	Activity mActivity;
	SwiftLang lang1;
	LayoutInflater inflate;
	BeldelinNewViewUtils viewUtils;

	/**
	 * 通过 账号形式找回
	 */
	private void showFindPsdStep1() {
		// Each page stores its own number in showPage before it is built: 4 is this account step,
		// 5 is the channel choice and 6 is either verification page. The phone and email pages
		// share 6, so showPage alone cannot tell them apart.
		showPage = 4;
		// Only one page is shown at a time. The old page is removed before the new one is
		// inflated, so the fields below always point at the current page's views.
		mainLayout.removeAllViews();
		view = inflate.inflate(R.layout.find_passsword_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.retrieveTitle());

		setCloseBtn(view);

        View.OnClickListener backListener= new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);

		final RelativeLayout userRl = (RelativeLayout) view
				.findViewById(R.id.user_rl);
		final RelativeLayout vcodeRl = (RelativeLayout) view
				.findViewById(R.id.vcode_rl);
		userEt = (EditText) userRl.findViewById(R.id.input_et);
		userEt.setHint(lang1.userNameTxt() + ":");
		vcodeEt = (EditText) vcodeRl.findViewById(R.id.input_et);
		vcodeEt.setHint(lang1.codeTxt());
		final ImageView vcodeIv = (ImageView) vcodeRl
				.findViewById(R.id.vcode_iv);
		final TextView refreshTv = (TextView) vcodeRl
				.findViewById(R.id.refresh_tv);

		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		// This fills the code image once when the page is built. The refresh link calls the same
		// method again to replace it.
		viewUtils.setImage(mActivity, vcodeIv);

		// The checks run in order, so only the first failure is shown. An empty user name is
		// reported before an empty code, and nothing is sent until both are filled.
		View.OnClickListener nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 验证当前用户是否存在

				if (TextUtils.isEmpty(userEt.getText().toString())) {
					BeldelinToastUtil.showMessage(mActivity,
							lang1.userNameErr());
					return;
				}
				
				if (TextUtils.isEmpty(vcodeEt.getText().toString())) {
					BeldelinToastUtil.showMessage(mActivity,
							lang1.codeErr());
					return;
				}

				Bundle bundle = new Bundle();
				// The name is saved in the field at click time, not when the page is built. The
				// phone page later reads this field instead of its own parameter.
				userNameStr = userEt.getText().toString();
				bundle.putString("user_name", userNameStr);
				bundle.putString("usercode", vcodeEt.getText().toString());
				bundle.putString("setup",
						"Setup1");
				TorlaRia.findPsw(mActivity, bundle,
						new TorlaRia.FindpswListener() {
							@Override
							public void onComplete(final int code,
									final String retmsg, final String mobile,
									final String email) {
								if (code != 0) {
									// Every branch of this callback reaches the views through
									// runOnUiThread, so page changes and toasts run on the UI
									// thread whatever thread delivers the result.
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											BeldelinToastUtil.showMessage(mActivity,
													retmsg);
										}
									});
									return;
								}

								// 查到了数据，如果是既有手机也绑定了邮箱的用户，在本页面进行
								// 选择操作，以决定是通过手机还是邮箱找回
								if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(email)) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// userNameStr is read when this Runnable runs, which
											// is after the field was set above.
											showFindPsdStep2(mobile, email,userNameStr);
										}
									});
									return;
								}

								if (!TextUtils.isEmpty(mobile)) {
									// 只有手机，手机找回
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showFindPsdByPhone(mobile,userNameStr);
										}
									});
									return;
								}

								if (!TextUtils.isEmpty(email)) {
									// 只有邮箱，邮箱找回
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showFindPsdByEmail(email,userNameStr);
										}
									});
									return;
								}
							}
						});
			}
		};

		TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);

		nextBtn.setOnClickListener(nextListener);
		nextBtn.setText(lang1.nextBtnTxt());

		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			Typeface themeTypefaceRegular=BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable refresh=BeldelinThemeUIManager.getRefresh(getContext());
			Drawable inputIcon=BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBackground=BeldelinThemeUIManager.getInputBackground(getContext());
			Drawable line=BeldelinThemeUIManager.getLine(getContext());
			
			ViewUtil.setViewMarginTop(getContext(),userRl,8);
			ViewUtil.setViewMarginTop(getContext(),vcodeRl,8);
			
			ImageView leftIv = (ImageView)userRl.findViewById(R.id.left_iv);
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(inputIcon);
			ImageView vcodeLeftIv = (ImageView)vcodeRl.findViewById(R.id.left_iv);
			vcodeLeftIv.setVisibility(View.VISIBLE);
			vcodeLeftIv.setBackground(inputIcon);
			
			userEt.setTextColor(themeColor);
			userEt.setHintTextColor(themeColor);
			userEt.setIncludeFontPadding(false);
			userEt.setTypeface(themeTypefaceRegular);
			vcodeEt.setTextColor(themeColor);
			vcodeEt.setHintTextColor(themeColor);
			vcodeEt.setIncludeFontPadding(false);
			vcodeEt.setTypeface(themeTypefaceRegular);
			refreshTv.setBackground(refresh);
			
			View userBottomLine=userRl.findViewById(R.id.bottom_line);
			View vcodeBottomLine=vcodeRl.findViewById(R.id.bottom_line);
			userBottomLine.setBackground(line);
			vcodeBottomLine.setBackground(line);
			if(inputBackground!=null){
				userRl.setBackground(inputBackground);
				vcodeRl.setBackground(inputBackground);
				userBottomLine.setVisibility(View.GONE);
				vcodeBottomLine.setVisibility(View.GONE);
			}
			
			nextBtn.setBackground(BeldelinThemeUIManager
					.getBtnPrimaryBg(getContext()));
			nextBtn.setIncludeFontPadding(false);
			nextBtn.setTypeface(BeldelinThemeUIManager
					.getThemeTypefaceRegular());
			nextBtn.setTextColor(BeldelinThemeUIManager
					.getThemeBtnPrimaryTextColor());
			
			createGradientColorForTextView(nextBtn);
			
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				handleInput(userRl, 40, 32,  BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
				hanldeVerifyInput(vcodeRl,40,32,BeldelinThemeUIManager.getInputCodeIcon(getContext()),15,true,BeldelinThemeUIManager.getRefresh(getContext()));
			}
		}
	}

	/**
	 * 找回的时候有手机和邮箱时，选择找回渠道
	 * 
	 * @param mobile
	 * @param email
	 * @param username
	 */
	private void showFindPsdStep2(final String mobile, final String email,final String username) {
		showPage = 5;
		mainLayout.removeAllViews();
		// The channel starts as phone (1), matching the tag on button0. If the user presses next
		// without changing the selection, the phone page opens.
		checked=1;
		view = inflate.inflate(R.layout.find_password_step2_layout,
				null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.retrieveTitle());
		setCloseBtn(view);
		
		View.OnClickListener backListener= new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);

		final RadioGroup group = (RadioGroup) view
				.findViewById(R.id.radioGroup1);
		RelativeLayout.LayoutParams layoutParams=(android.widget.RelativeLayout.LayoutParams) group.getLayoutParams();
		// The margins are changed on the existing params object. The g7 branch below writes them
		// again with side margins and sets them back on the group.
		layoutParams.setMargins(0, dip2px(24), 0, 0);
		
		final RadioButton button0 = (RadioButton) group
				.findViewById(R.id.radioGroupButton0);
		button0.setText(lang1.findPswByPhoneTxt());
		// The tags are the values stored in checked: 1 means phone and 2 means email. The next
		// button treats any value other than 1 as email.
		button0.setTag(1);
		// dip2px has already converted the size to pixels, so the unit is COMPLEX_UNIT_PX. Using a
		// dp unit here would scale the size a second time. For example, 13 becomes 39 px at
		// density 3.
		button0.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton button1 = (RadioButton) group
				.findViewById(R.id.radioGroupButton1);
		button1.setText(lang1.findPswByEmailTxt());
		button1.setTag(2);
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rb1 = (RadioButton) group.getChildAt(i);
					if (rb1.isChecked()) {
						// The tag is an Integer, so appending "" turns it into "1" or "2" for
						// parseInt. The loop stops at the first checked child.
						checked = Integer.parseInt(rb1.getTag() + "");
						break;

					}
				}
			}
		});
		View.OnClickListener nextListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (checked == 1) {
					showFindPsdByPhone(mobile,username);
				} else {
					// 邮箱找回
					showFindPsdByEmail(email,username);
				}
			}
		};

		TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);

		nextBtn.setText(lang1.nextBtnTxt());
		nextBtn.setOnClickListener(nextListener);

		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			
			Drawable unselect=BeldelinThemeUIManager.getUnselect(getContext());
			Drawable select=BeldelinThemeUIManager.getSelect(getContext());
			
			// Each button gets its own StateListDrawable. One instance shared by both buttons
			// would share its drawable state, so both would show the same checked look.
			StateListDrawable stateListDrawable0=new StateListDrawable();
			stateListDrawable0.addState(new int[]{android.R.attr.state_checked}, select);
			stateListDrawable0.addState(new int[]{-android.R.attr.state_checked}, unselect);
			button0.setButtonDrawable(stateListDrawable0);
			
			StateListDrawable stateListDrawable1=new StateListDrawable();
			stateListDrawable1.addState(new int[]{android.R.attr.state_checked}, select);
			stateListDrawable1.addState(new int[]{-android.R.attr.state_checked}, unselect);
			button1.setButtonDrawable(stateListDrawable1);
			
			button0.setTextColor(themeColor);
			button1.setTextColor(themeColor);
			
			nextBtn.setBackground(BeldelinThemeUIManager
					.getBtnPrimaryBg(getContext()));
			nextBtn.setIncludeFontPadding(false);
			nextBtn.setTypeface(BeldelinThemeUIManager
					.getThemeTypefaceRegular());
			nextBtn.setTextColor(BeldelinThemeUIManager
					.getThemeBtnPrimaryTextColor());

			// The next button keeps its layout params and only gains 32dp side margins. They are
			// set back on the button so the layout is redone.
			RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) nextBtn.getLayoutParams();
			params.leftMargin=dip2px(32);
			params.rightMargin=dip2px(32);
			nextBtn.setLayoutParams(params);
			
			createGradientColorForTextView(nextBtn);
			
			
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				
				layoutParams.setMargins(dip2px(8), dip2px(24), dip2px(8), 0);
				group.setLayoutParams(layoutParams);
			}
		}
		requestLayoutImageView();
	}

	/**
	 * 手机验证码找回
	 * 
	 * @param mobile
	 * @param username
	 */
	private void showFindPsdByPhone(final String mobile,final String username) {
		showPage = 6;
		mainLayout.removeAllViews();
		view = inflate.inflate(
				R.layout.find_password_phone_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.retrieveTitle());
		setCloseBtn(view);
		View.OnClickListener backListener= new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);
		TextView mobileTv = (TextView) view
				.findViewById(R.id.phone_tv);
		mobileTv.setText(lang1.mobileTxt() + ":" + mobile);

		RelativeLayout vcodeRl = (RelativeLayout) view
				.findViewById(R.id.vcode_rl);
		// vcodeEt is reassigned on every page. The next listener reads the field when it is
		// clicked, so it gets the input on the page that is shown.
		vcodeEt = (EditText) vcodeRl.findViewById(R.id.input_et);
		vcodeEt.setHint(lang1.codeTxt());
		final ImageView vcodeIv = (ImageView) vcodeRl
				.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) vcodeRl
				.findViewById(R.id.refresh_tv);

		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);
		
		View.OnClickListener nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step two sends "Setup2" and a verify_type, while the first step sent "Setup1".
				// The code is sent even when it is empty, because this page does not check it
				// first.
				Bundle bundle = new Bundle();
				// The user name is added only when step 1 filled userNameStr. This page uses that
				// field, not its username parameter.
				if (!TextUtils.isEmpty(userNameStr)) {
					bundle.putString("user_name", userNameStr);
				}
				bundle.putString("usercode", vcodeEt.getText().toString());
				bundle.putString("setup",
						"Setup2");
				bundle.putString("verify_type",
						"mobile");
				TorlaRia.findPsw(mActivity, bundle,
						new TorlaRia.FindpswListener() {
							@Override
							public void onComplete(int code, final String retmsg,
									String mobile, String email) {
								// Only code 0 moves on to the password change page, with the name
								// given to this page. Any other code shows the returned message
								// and leaves the user here to try again.
								if (code == 0) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showChangePsw(username);
										}
									});
								} else {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											BeldelinToastUtil.showMessage(mActivity,
													retmsg);
										}
									});
								}
							}
						});
			}
		};

		TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);
		
		nextBtn.setText(lang1.nextBtnTxt());
		nextBtn.setOnClickListener(nextListener);
		
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			Typeface themeTypefaceRegular=BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable inputIcon=BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBackground=BeldelinThemeUIManager.getInputBackground(getContext());
			Drawable line=BeldelinThemeUIManager.getLine(getContext());
			ViewUtil.setViewMarginTop(getContext(),vcodeRl,8);
			ImageView leftIv = (ImageView)vcodeRl.findViewById(R.id.left_iv);
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(inputIcon);
			mobileTv.setTextColor(themeColor);
			vcodeEt.setTextColor(themeColor);
			vcodeEt.setHintTextColor(themeColor);
			vcodeEt.setIncludeFontPadding(false);
			vcodeEt.setTypeface(themeTypefaceRegular);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
			
			View bottomLine=vcodeRl.findViewById(R.id.bottom_line);
			bottomLine.setBackground(line);
			
			// When the theme supplies an input background, that background replaces the bottom
			// line, so the line is hidden. Without one, the themed line stays visible.
			if(inputBackground!=null){
				vcodeRl.setBackground(inputBackground);
				bottomLine.setVisibility(View.GONE);
			}
			nextBtn.setBackground(BeldelinThemeUIManager
					.getBtnPrimaryBg(getContext()));
			nextBtn.setIncludeFontPadding(false);
			nextBtn.setTypeface(BeldelinThemeUIManager
					.getThemeTypefaceRegular());
			nextBtn.setTextColor(BeldelinThemeUIManager
					.getThemeBtnPrimaryTextColor());
			
			createGradientColorForTextView(nextBtn);
			
			// The "g7" theme also narrows the mobile label and restyles the code input as a 40/32
			// row with its own code icon and refresh drawable.
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				
				ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams) mobileTv.getLayoutParams();
				marginLayoutParams.setMarginStart(dip2px(8));
				marginLayoutParams.setMarginEnd(dip2px(8));
				mobileTv.setLayoutParams(marginLayoutParams);
				hanldeVerifyInput(vcodeRl,40,32,BeldelinThemeUIManager.getInputCodeIcon(getContext()),15,true,BeldelinThemeUIManager.getRefresh(getContext()));
			
			}
		}
		requestLayoutImageView();
	}

	/**
	 * 邮箱找回密码
	 * 
	 * @param email
	 * @param userName 
	 */
	private void showFindPsdByEmail(final String email, final String userName) {
		showPage = 6;
		mainLayout.removeAllViews();
		view = inflate.inflate(
				R.layout.find_password_email_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.mailRetrieveTitle());
		setCloseBtn(view);
		View.OnClickListener backListener= new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);
		TextView emailTv = (TextView) view.findViewById(R.id.email_tv);
		emailTv.setText("Email :" + email);

		RelativeLayout vcodeRl = (RelativeLayout) view.findViewById(R.id.vcode_rl);
		vcodeEt = (EditText) vcodeRl.findViewById(R.id.input_et);
		vcodeEt.setHint(lang1.codeTxt());
		final ImageView vcodeIv = (ImageView) vcodeRl
				.findViewById(R.id.vcode_iv);
		final TextView refreshTv = (TextView) vcodeRl
				.findViewById(R.id.refresh_tv);

		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);
		
		View.OnClickListener nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The email page always sends userName, even when it is empty. The phone page only
				// sends a non-empty name.
				bundle.putString("user_name", userName);
				bundle.putString("usercode", vcodeEt.getText().toString());
				bundle.putString("setup",
						"Setup2");
				bundle.putString("verify_type",
						"email");
				TorlaRia.findPsw(mActivity, bundle,
						new TorlaRia.FindpswListener() {
							@Override
							public void onComplete(int code, final String retmsg,
									String mobile, String email) {
								// As on the phone page, code 0 opens the password change page for
								// this user name, and any other code only shows retmsg.
								if (code == 0) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showChangePsw(userName);
										}
									});
								} else {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											BeldelinToastUtil.showMessage(mActivity,
													retmsg);
										}
									});
								}
							}
						});
			}
		};

		TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);
		
		nextBtn.setText(lang1.nextBtnTxt());
		nextBtn.setOnClickListener(nextListener);
		
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable inputIcon=BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBackground=BeldelinThemeUIManager.getInputBackground(getContext());
			Drawable line=BeldelinThemeUIManager.getLine(getContext());
			ViewUtil.setViewMarginTop(getContext(),vcodeRl,8);
			emailTv.setTextColor(themeColor);
			vcodeEt.setTextColor(themeColor);
			vcodeEt.setHintTextColor(themeColor);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
			
			ImageView leftIv = (ImageView)vcodeRl.findViewById(R.id.left_iv);
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(inputIcon);
			
			View bottomLine=vcodeRl.findViewById(R.id.bottom_line);
			bottomLine.setBackground(line);
			
			if(inputBackground!=null){
				vcodeRl.setBackground(inputBackground);
				bottomLine.setVisibility(View.GONE);
			}
			nextBtn.setBackground(BeldelinThemeUIManager
					.getBtnPrimaryBg(getContext()));
			nextBtn.setIncludeFontPadding(false);
			nextBtn.setTypeface(BeldelinThemeUIManager
					.getThemeTypefaceRegular());
			nextBtn.setTextColor(BeldelinThemeUIManager
					.getThemeBtnPrimaryTextColor());
			
			
			createGradientColorForTextView(nextBtn);
			
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams) emailTv.getLayoutParams();
				marginLayoutParams.setMarginStart(dip2px(8));
				marginLayoutParams.setMarginEnd(dip2px(8));
				emailTv.setLayoutParams(marginLayoutParams);
				
				hanldeVerifyInput(vcodeRl,40,32,BeldelinThemeUIManager.getInputCodeIcon(getContext()),15,true,BeldelinThemeUIManager.getRefresh(getContext()));
			}
		}

		requestLayoutImageView();
	}

}
