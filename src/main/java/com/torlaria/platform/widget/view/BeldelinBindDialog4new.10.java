package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.ViewUtil;

/**
 * Dialog pages for unbinding a mobile number or email. Each show method clears mainLayout and
 * rebuilds it from banding_phone_layout, so only one page is on screen at a time.
 */
public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {
	SwiftLang lang;
	Activity mActivity;
	BeldelinNewViewUtils viewUtils;

	View view;
	int noticeColor;
	/**
	 * Set by each show method to mark the current page: 9 for the phone unbind page, 3 for the
	 * code-based unbind page.
	 */
	private int showPage = 0;

	private boolean locked = false;

	// 手机解绑的输入验证码
	String mobilecodestr = "";

	public void showPhoneUnbindView() {
		showPage = 9;
		mainLayout.removeAllViews();
		setmWidth(300);
		// The g7 theme widens the dialog from 300 to 350. The same check is repeated in
		// showNoAuthUnbindView.
		if (BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
			setmWidth(350);
		}
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.banding_phone_layout, null);
		noticeColor = Color.BLACK;
		mainLayout.addView(view);
		setLogoTitle(view, lang.unbindTitle());
		setCloseBtn(view);
		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeldelinBindDialog4new.this.onBackPressed();
			}
		};
		setBackBtn(view, backListener);
		LinearLayout layoutPart1 = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LinearLayout.LayoutParams layoutPartParams = (LinearLayout.LayoutParams) layoutPart1.getLayoutParams();
		layoutPartParams.height = dip2px(50);
		layoutPart1.setLayoutParams(layoutPartParams);
		layoutPartParams.setMargins(0, dip2px(15), 0, 0);
		layoutPart1.removeAllViews();
		layoutPart1.setBackgroundColor(Color.TRANSPARENT);
		TextView notice = new TextView(layoutPart1.getContext());
		notice.setText(lang.unbindMobileMessage());
		notice.setTextColor(noticeColor);
		notice.setTextSize(14);
		layoutPart1.addView(notice);

		final RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.vcode_rl);
		final RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.code_rl);

		final EditText usercodeEt = (EditText) layout2.findViewById(R.id.input_et);
		usercodeEt.setHint(lang.vCodeTxt());
		usercodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		final ImageView vcodeIv = (ImageView) layout2.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) layout2.findViewById(R.id.refresh_tv);
		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);
		final EditText codeEt = (EditText) layout3.findViewById(R.id.input_et);
		codeEt.setHint(lang.codeTxt());
		final TextView btnTv = (TextView) layout3.findViewById(R.id.right_tv);
		btnTv.setVisibility(View.VISIBLE);
		btnTv.setText(lang.sendTxt());
		btnTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String code = usercodeEt.getText().toString();
				// An empty image code stops here, before refreshCode and before any request is
				// sent.
				if (TextUtils.isEmpty(code)) {
					BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
					return;
				}
				// Runs before the request goes out, so it is called even when the request later
				// fails.
				refreshCode(btnTv, lang.sendTxt());
				// 发送验证码的地方，拿code验证码进行重新发送
				TorlaRia.getUnbindCode(mActivity, "mobile", code, new TorlaRia.DialogListener() {
					@Override
					public void onComplete(int statusCode, String data) {
						// Any non-zero status clears lock.
						if (statusCode != 0) {
							lock = false;
						}
					}
				});
			}
		});
		final TextView enterBt = (TextView) view.findViewById(R.id.enter_bt);
		enterBt.setText(SwiftLang.getInstance().okTxt());
		enterBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobilecodestr = codeEt.getText().toString();
				if (TextUtils.isEmpty(mobilecodestr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
					return;
				}
				// The server message is shown as a toast for every status, success or not.
				TorlaRia.mobileUnbind(mActivity, true, mobilecodestr, new TorlaRia.LoginListener() {
					@Override
					public void onComplete(int statusCode, String data, BeldelinEntity msg) {
						BeldelinToastUtil.showMessage(mActivity, data);
						if (statusCode == 0) {
							// Updates the cached user entity so it reflects the unbind. The dialog
							// then goes back only on status 0.
							TorlaRia.getUserEntity().setIsBindMobile(0);
							BeldelinBindDialog4new.this.onBackPressed();
						}
					}
				});

			}
		});
		String interfaceTip = BeldelinConf.getParam("unbindmobile_interface_tip");
		TextView tip = viewUtils.getTextview(interfaceTip);
		mainLayout.addView(tip);
		// Theme styling runs after the default setup, so its colours and backgrounds override
		// those set above, such as the black notice text.
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor = BeldelinThemeUIManager.getThemeColor();
			Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable lineDrable = BeldelinThemeUIManager.getLine(getContext());
			Drawable leftIcon = BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputDrawable = BeldelinThemeUIManager.getInputBackground(getContext());
			ViewUtil.setViewMarginTop(getContext(), layout2, 8);
			ViewUtil.setViewMarginTop(getContext(), layout3, 8);
			notice.setTextColor(themeColor);
			tip.setTextColor(themeColor);
			tip.setTypeface(typeface);
			tip.setIncludeFontPadding(false);
			tip.setGravity(Gravity.CENTER_HORIZONTAL);

			view.setBackgroundColor(Color.TRANSPARENT);
			View phoneBottomLine = view.findViewById(R.id.phone_bottom_line);
			phoneBottomLine.setBackground(lineDrable);

			usercodeEt.setTextColor(themeColor);
			usercodeEt.setHintTextColor(themeColor);
			ImageView vCodeIcon = (ImageView) layout2.findViewById(R.id.left_iv);
			vCodeIcon.setVisibility(View.VISIBLE);
			vCodeIcon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			View bottomLine2 = layout2.findViewById(R.id.bottom_line);
			bottomLine2.setBackground(lineDrable);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));

			codeEt.setTextColor(themeColor);
			codeEt.setHintTextColor(themeColor);
			ImageView codeIcon = (ImageView) layout3.findViewById(R.id.left_iv);
			codeIcon.setVisibility(View.VISIBLE);
			codeIcon.setBackground(leftIcon);
			View bottomLine3 = layout3.findViewById(R.id.bottom_line);
			bottomLine3.setBackground(lineDrable);
			btnTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
			// When the theme supplies an input background, it takes the place of the bottom lines,
			// so those lines are hidden.
			if (inputDrawable != null) {
				layout2.setBackground(inputDrawable);
				layout3.setBackground(inputDrawable);
				bottomLine2.setVisibility(View.GONE);
				bottomLine3.setVisibility(View.GONE);
			}

			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterBt.setIncludeFontPadding(false);
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterBt);

			// The g7 theme resizes the two input rows and swaps their icons on top of the generic
			// theme styling.
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				hanldeVerifyInput(layout2, 40, 32, BeldelinThemeUIManager.getInputCodeIcon(getContext()), 15, true,
						BeldelinThemeUIManager.getRefresh(getContext()));
				handleInput(layout3, 40, 32, BeldelinThemeUIManager.getInputVerifyCodeIcon(getContext()), 15, true);

			}
		}

	}

	// 通过手机或邮箱验证码解绑，type 为 mobile 或 email
	public void showNoAuthUnbindView(String type) {
		showPage = 3;
		setmWidth(300);
		if (BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
			setmWidth(350);
		}
		mainLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.banding_phone_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang.unbindTitle());
		setCloseBtn(view);
		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeldelinBindDialog4new.this.onBackPressed();
			}
		};
		setBackBtn(view, backListener);
		LinearLayout layoutPart1 = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LinearLayout.LayoutParams layoutPartParams = (LinearLayout.LayoutParams) layoutPart1.getLayoutParams();
		layoutPartParams.setMargins(0, dip2px(15), 0, 0);
		layoutPart1.removeAllViews();
		layoutPart1.setBackgroundColor(Color.TRANSPARENT);
		String contact = "";
		// The contact line shows the number or email from the cached user entity at the time the
		// page is built.
		if (type.equals("mobile")) {
			contact = lang.mobileTxt() + ":" + TorlaRia.getUserEntity().getMobile();
		} else if (type.equals("email")) {
			contact = lang.emailTxt() + ":" + TorlaRia.getUserEntity().getEmail();
		}
		TextView notice = new TextView(layoutPart1.getContext());
		notice.setText(contact);
		notice.setTextColor(Color.BLACK);
		notice.setTextSize(14);
		layoutPart1.addView(notice);
		// With no contact to show, the notice row and its bottom line are hidden, so the page
		// starts at the image-code input.
		if (contact.isEmpty()) {
			layoutPart1.setVisibility(View.GONE);
			view.findViewById(R.id.phone_bottom_line).setVisibility(View.GONE);
		}
		final RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.vcode_rl);
		final RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.code_rl);

		final EditText usercodeEt = (EditText) layout2.findViewById(R.id.input_et);
		usercodeEt.setHint(lang.vCodeTxt());
		usercodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		final ImageView vcodeIv = (ImageView) layout2.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);
		final EditText codeEt = (EditText) layout3.findViewById(R.id.input_et);
		codeEt.setHint(lang.codeTxt());
		final TextView btnTv = (TextView) layout3.findViewById(R.id.right_tv);
		btnTv.setVisibility(View.VISIBLE);
		btnTv.setText(lang.sendTxt());
		btnTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String code = usercodeEt.getText().toString();
				if (TextUtils.isEmpty(code)) {
					BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
					return;
				}
				refreshCode(btnTv, lang.sendTxt());
				// The code request goes to the mobile or email endpoint according to type. Both
				// use the contact stored in the user entity, not anything typed on this page.
				if (type.equals("mobile")) {
					TorlaRia.getMobileCode(mActivity, "unbind", TorlaRia.getUserEntity().getMobile(), code,
							new TorlaRia.DialogListener() {
								@Override
								public void onComplete(int statusCode, String msg) {
									// Every status except 46 clears lock and empties the
									// image-code field.
									if (statusCode != 46) {
										lock = false;
										// The field is cleared through runOnUiThread because the
										// callback is not assumed to arrive on the main thread,
										// and views may only be changed there.
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												usercodeEt.setText("");
											}
										});

									}
								}
							});
				} else if (type.equals("email")) {
					TorlaRia.getEmailCode(mActivity, "unbind", TorlaRia.getUserEntity().getEmail(), code,
							new TorlaRia.DialogListener() {
								@Override
								public void onComplete(int statusCode, String msg) {
									// Every status except 54 clears lock. Unlike the mobile
									// branch, this branch leaves the image-code field as it is.
									if (statusCode != 54) {
										lock = false;
									}
								}
							});
				}
			}
		});
		final TextView enterBt = (TextView) view.findViewById(R.id.enter_bt);
		enterBt.setText(SwiftLang.getInstance().okTxt());
		enterBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobilecodestr = codeEt.getText().toString();
				// An empty code stops here, so neither unbind call is made.
				if (TextUtils.isEmpty(mobilecodestr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
					return;
				}

				if (locked) {
					return;
				}

				// The constant-first equals does not throw on null. For any type other than mobile
				// or email, pressing OK does nothing.
				if ("mobile".equals(type)) {
					mobileUnbindApi("0", mobilecodestr);
				} else if ("email".equals(type)) {
					emailUnbindApi("0", mobilecodestr);
				}
			}
		});
		TextView tip = viewUtils.getTextview("");
		mainLayout.addView(tip);
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			view.setBackgroundColor(Color.TRANSPARENT);
			Drawable lineDrable = BeldelinThemeUIManager.getLine(getContext());
			int themeColor = BeldelinThemeUIManager.getThemeColor();

			View phoneBottomLine = view.findViewById(R.id.phone_bottom_line);
			phoneBottomLine.setBackground(lineDrable);

			notice.setTextColor(themeColor);
			notice.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			notice.setIncludeFontPadding(false);
			usercodeEt.setTextColor(themeColor);
			usercodeEt.setHintTextColor(themeColor);
			ImageView vCodeIcon = (ImageView) layout2.findViewById(R.id.left_iv);
			vCodeIcon.setVisibility(View.VISIBLE);
			vCodeIcon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			View bottomLine2 = layout2.findViewById(R.id.bottom_line);
			bottomLine2.setBackground(lineDrable);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));

			codeEt.setTextColor(themeColor);
			codeEt.setHintTextColor(themeColor);
			ImageView codeIcon = (ImageView) layout3.findViewById(R.id.left_iv);
			codeIcon.setVisibility(View.VISIBLE);
			codeIcon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			View bottomLine3 = layout3.findViewById(R.id.bottom_line);
			bottomLine3.setBackground(lineDrable);
			btnTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());

			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterBt.setIncludeFontPadding(false);
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterBt);
		}

	}

}
