package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;

import org.json.JSONArray;

/**
 * Dialog that swaps whole pages into mainLayout; the pages here are the account-recovery entry and
 * the choice between phone and email recovery.
 */
public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new {

	View view;
	private int showPage = 0;//15:找回账号页面,17:官方找回账号入口
	SwiftLang lang1;
	// 返回标识
	int officalback = 0;
	/**
	 * On the recovery-method page, 1 means phone and any other value means email.
	 */
	public int checked = 0;
	// 找回账号方式选择
	int aChecked = 0;
	// 是否来自找回账号页面
	boolean isFromFindac = false;
	// 找回账号传递的参数
	Bundle faparams;
	// 找回账号返回标识
	int findwaysBack = 0;
	// 是否来自其他方式找回
	boolean isFromOthers = false;
	/**
	 * While this is empty, the uid lookup stops with a prompt and sends no request.
	 */
	String uidTxt = "";
	Activity mActivity;
	LayoutInflater inflate;

	/**
	 * Sizes an input row and its left icon, with all sizes given in dp. The row and the icon must
	 * carry margin layout params, or the casts throw. A null drawable leaves the icon's visibility
	 * as the layout set it.
	 */
	private void handleInput(RelativeLayout loadRelativeLayout, int height,
							 int horizontalMargin, Drawable drawable, int startMargin, boolean isShowLine) {
		ViewGroup.LayoutParams layoutParams = loadRelativeLayout.getLayoutParams();
		layoutParams.height = dip2px(height);
		loadRelativeLayout.setLayoutParams(layoutParams);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadRelativeLayout.getLayoutParams();
		params.setMarginStart(dip2px(horizontalMargin));
		params.setMarginEnd(dip2px(horizontalMargin));
		loadRelativeLayout.setLayoutParams(params);
		ImageView leftIv = loadRelativeLayout.findViewById(R.id.left_iv);
		if (drawable != null) {
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(drawable);
		}
		params = (ViewGroup.MarginLayoutParams) leftIv.getLayoutParams();
		params.setMarginStart(dip2px(startMargin));
		leftIv.setLayoutParams(params);

		if (isShowLine) {
			View inputGap = loadRelativeLayout.findViewById(R.id.input_gap);
			inputGap.setVisibility(View.VISIBLE);
			inputGap.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
		}
		CheckBox showPassword = loadRelativeLayout.findViewById(R.id.right_cb);
		ViewGroup.LayoutParams layoutParams2 = showPassword.getLayoutParams();
		// The show-password checkbox is always forced to 23dp square, whatever the other arguments
		// are.
		layoutParams2.height = dip2px(23);
		layoutParams2.width = dip2px(23);
		showPassword.setLayoutParams(layoutParams2);
	}

	/**
	 * Same sizing as handleInput, but the right side is the refresh_tv button. That button is
	 * resized to 50x32dp only when btnDrawable is non-null.
	 */
	private void hanldeVerifyInput(RelativeLayout loadRelativeLayout, int height,
								   int horizontalMargin, Drawable drawable, int startMargin, boolean isShowLine, Drawable btnDrawable) {
		ViewGroup.LayoutParams layoutParams = loadRelativeLayout.getLayoutParams();
		layoutParams.height = dip2px(height);
		loadRelativeLayout.setLayoutParams(layoutParams);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadRelativeLayout.getLayoutParams();
		params.setMarginStart(dip2px(horizontalMargin));
		params.setMarginEnd(dip2px(horizontalMargin));
		loadRelativeLayout.setLayoutParams(params);
		ImageView leftIv = loadRelativeLayout.findViewById(R.id.left_iv);
		if (drawable != null) {
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(drawable);
		}
		params = (ViewGroup.MarginLayoutParams) leftIv.getLayoutParams();
		params.setMarginStart(dip2px(startMargin));
		leftIv.setLayoutParams(params);

		if (isShowLine) {
			View inputGap = loadRelativeLayout.findViewById(R.id.input_gap);
			inputGap.setVisibility(View.VISIBLE);
			inputGap.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
		}
		if (btnDrawable != null) {
			TextView btnTv = loadRelativeLayout.findViewById(R.id.refresh_tv);
			ViewGroup.LayoutParams params1 = btnTv.getLayoutParams();
			params1.width = dip2px(50);
			params1.height = dip2px(32);
			btnTv.setLayoutParams(params1);
			btnTv.setBackground(btnDrawable);
		}
	}

	/**
	 * 找回账号入口
	 */
	public void findAccountStep1() {
		// These flags mark the dialog as being on the recovery entry page (showPage 17) before its
		// views are built.
		findwaysBack = 1;
		officalback = 1;
		showPage = 17;
		isFromOthers = false;
		mainLayout.removeAllViews();
		isFromFindac = true;
		// A fresh Bundle drops any uid or official fields from an earlier pass through this flow.
		faparams = new Bundle();
		view = inflate.inflate(R.layout.find_account_main, null);
		mainLayout.addView(view);
		// 设置logo标题
		setLogoTitle(view, lang1.findAccountTitleTxt());
		// 设置关闭和返回按钮
		setCloseBtn(view);
		View.OnClickListener backOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, backOnClick);
		// 选择框
		final RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
		final RadioButton rg_btn1 = (RadioButton) group.findViewById(R.id.radioGroupButton0);
		// The tags 1-5 are the values the next button switches on. They reach aChecked through
		// Integer.parseInt, so they must stay integers.
		rg_btn1.setTag(1);
		rg_btn1.setText("  " + lang1.rememberUnameTxt());
		// Pixels converted from 13dp, so the text does not follow the user's font scale the way sp
		// would.
		rg_btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton rg_btn2 = (RadioButton) group.findViewById(R.id.radioGroupButton1);
		rg_btn2.setTag(2);
		rg_btn2.setText("  " + lang1.forgetUnameTxt());
		rg_btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton rg_btn3 = (RadioButton) group.findViewById(R.id.radioGroupButton2);
		rg_btn3.setTag(3);
		rg_btn3.setText("  " + lang1.rememberUidTxt());
		rg_btn3.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioGroup group1 = (RadioGroup) view.findViewById(R.id.radioGroup2);
		final RadioButton rg_btn4 = (RadioButton) group1.findViewById(R.id.radioGroupButton3);
		rg_btn4.setTag(4);
		rg_btn4.setText("  " + lang1.otherWaysTxt());
		rg_btn4.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton rg_btn5 = (RadioButton) group1.findViewById(R.id.radioGroupButton4);
		rg_btn5.setTag(5);
		rg_btn5.setText("  " + lang1.nothingTxt());
		rg_btn5.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));

		// The two groups act as one set of five choices. Checking in one group clears the other.
		// That clearCheck fires the other group's listener with nothing checked, so its loop finds
		// no button and leaves aChecked alone.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton btn = (RadioButton) group.getChildAt(i);
					if (btn.isChecked()) {
						group1.clearCheck();
						aChecked = Integer.parseInt("" + btn.getTag());
						// Only the uid option calls showPop, anchored on its own button. Every
						// other choice, in either group, calls closePop.
						if (aChecked == 3){
							showPop(rg_btn3);
						}else {
							closePop();
						}
						break;
					}
				}
			}
		});
		group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
					if (btn.isChecked()) {
						group.clearCheck();
						aChecked = Integer.parseInt("" + btn.getTag());
						closePop();
						break;
					}
				}
			}
		});
		// 下一步按钮
		View.OnClickListener nextbtn = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 0 means nothing has been picked yet; it falls to default and the click does
				// nothing.
				switch (aChecked) {
					// 简单登录页面
					case 1:
						simpleLoginPage();
						break;
					// 找回账号第一步
					case 2:
						findAccountSelectWays(faparams);
						break;
					// 找回账号 由uid找回方式
					case 3:
						findAccountByUid();
						break;
					// 通过设备查找绑定的账号
					case 4:
						checkedAccountByDevice();
						break;
					// 客服页面
					case 5:
						showServicePage();
						break;

					default:
						break;
				}
			}
		};
		TextView nextbtnT = (TextView) view.findViewById(R.id.next_btn);
		nextbtnT.setOnClickListener(nextbtn);
		nextbtnT.setText(lang1.nextBtnTxt());
		// UI主题
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			// Each button gets its own StateListDrawable, because one drawable instance shared by
			// several views would share its checked state. The checked entry comes first, since
			// the first matching state wins.
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn1.setButtonDrawable(drawable);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable2.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn2.setButtonDrawable(drawable2);
			StateListDrawable drawable3 = new StateListDrawable();
			drawable3
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable3.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn3.setButtonDrawable(drawable3);
			StateListDrawable drawable4 = new StateListDrawable();
			drawable4
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable4.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn4.setButtonDrawable(drawable4);
			StateListDrawable drawable5 = new StateListDrawable();
			drawable5
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable5.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn5.setButtonDrawable(drawable5);

			int color=BeldelinThemeUIManager.getThemeBlackColor();
			rg_btn1.setTextColor(color);
			rg_btn2.setTextColor(color);
			rg_btn3.setTextColor(color);
			rg_btn4.setTextColor(color);
			rg_btn5.setTextColor(color);
			nextbtnT.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			// 去掉字体内边距，使文字垂直居中
			nextbtnT.setIncludeFontPadding(false);
			nextbtnT.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular ());
			nextbtnT.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(nextbtnT);
			group.setBackgroundColor(BeldelinThemeUIManager.getThemeColorWithAphla(0.1));
			group1.setBackgroundColor(BeldelinThemeUIManager.getThemeColorWithAphla(0.1));
		}
		requestLayoutImageView();
		setBottomBg();
	}

	/**
	 * 检查设备绑定的账号
	 */
	private void checkedAccountByDevice() {
		// Results are posted to the UI thread because they change views and show toasts.
		TorlaRia.findAccountByDevice(new TorlaRia.FindacountCallback() {
			@Override
			public void onComplete(final int retcode, final String retmsg, final String data) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code 0 hands the payload to showFindByOthers. Any other code shows the
						// returned message.
						if (retcode == 0) {
							showFindByOthers(data);
						} else {
							BeldelinToastUtil.showMessage(mActivity, retmsg);
						}
					}
				});
			}
		});
	}

	/**
	 * uid找回账号
	 */
	private void findAccountByUid() {
		if (TextUtils.isEmpty(uidTxt)) {
			BeldelinToastUtil.showMessage(mActivity, lang1.inputUidTxt());
			return;
		}
		// The uid stays in faparams, which is carried into the phone or email step.
		faparams.putString("uid", uidTxt);
		TorlaRia.findAccountByInfo(
				faparams,
				new TorlaRia.FindacountCallback() {
					@Override
					public void onComplete(final int code, final String msg, final String data) {
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (code == 0) {
									try {
										// The payload is read as a JSON array, and only its first
										// element's official and official_hash are used. A parse
										// error or an empty array is only logged, so the user
										// stays on this page with no message.
										JSONArray jsonArray = new JSONArray(data);
										faparams.putString("official_name", jsonArray.getJSONObject(0).getString("official"));
										faparams.putString("official_hash", jsonArray.getJSONObject(0).getString("official_hash"));
										findAccountSelectWays(faparams);
									} catch (Exception e) {
										// this is the anonymous Runnable here, so the tag is that
										// class's name.
										BeldelinUtil.logd(this.getClass().getName(), e.getMessage());
									}

								} else {
									BeldelinToastUtil.showMessage(mActivity, msg);
								}
							}
						});
					}
				});
	}


	/**
	 * 找回账号第一步
	 *
	 * @param params （找回账号传递的参数列表)
	 */
	private void findAccountSelectWays(final Bundle params) {
		showPage = 15;
		mainLayout.removeAllViews();
		// Reset on every entry, so pressing next without touching the radios goes to phone
		// recovery.
		checked = 1;
		view = inflate.inflate(R.layout.find_password_step2_layout, null);
		mainLayout.addView(view);
		// 设置logo标题
		setLogoTitle(view, lang1.findAccountTitleTxt());
		// 设置关闭和返回按钮
		setCloseBtn(view);
		View.OnClickListener backOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, backOnClick);
		// 选择框
		final RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
		RelativeLayout.LayoutParams groupLp = (RelativeLayout.LayoutParams) group.getLayoutParams();
		// The params object is changed in place with no setLayoutParams call. The view has only
		// just been added, so the change is picked up by its first layout pass.
		groupLp.setMargins(0, dip2px(24), 0, 0);
		final RadioButton rg_btn1 = (RadioButton) group.findViewById(R.id.radioGroupButton0);
		rg_btn1.setText(lang1.findAccountByPhoneTitleTxt());
		rg_btn1.setTag(1);
		rg_btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton rg_btn2 = (RadioButton) group.findViewById(R.id.radioGroupButton1);
		rg_btn2.setText(lang1.findAccountByEmailTitleTxt());
		rg_btn2.setTag(2);
		rg_btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton btn = (RadioButton) group.getChildAt(i);
					if (btn.isChecked()) {
						checked = Integer.parseInt("" + btn.getTag());
						break;
					}
				}
			}
		});
		// 下一步按钮
		View.OnClickListener nextbtn = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any value other than 1 falls through to email recovery.
				if (checked == 1) {
					// 手机号找回账号
					findAccoutByPhone(params);
				} else {
					// 邮箱找回账号
					findAccoutByEmail(params);
				}
			}
		};
		TextView nextbtnT = (TextView) view.findViewById(R.id.next_btn);
		nextbtnT.setText(lang1.nextBtnTxt());
		nextbtnT.setOnClickListener(nextbtn);
		TextView serviceTxt = (TextView) view.findViewById(R.id.service_tv);
		serviceTxt.setText(lang1.serviceBtnTxt());
		serviceTxt.setVisibility(View.VISIBLE);
		serviceTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showServicePage();

			}
		});
		// UI主题
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn1.setButtonDrawable(drawable);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable2.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn2.setButtonDrawable(drawable2);
			rg_btn1.setTextColor(BeldelinThemeUIManager.getThemeColor());
			rg_btn2.setTextColor(BeldelinThemeUIManager.getThemeColor());
			nextbtnT.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			nextbtnT.setIncludeFontPadding(false);
			nextbtnT.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			nextbtnT.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(nextbtnT);
			serviceTxt.setTextColor(BeldelinThemeUIManager.getThemeColor());
			serviceTxt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			// 去掉字体内边距，使文字垂直居中
			serviceTxt.setIncludeFontPadding(false);
			serviceTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		requestLayoutImageView();
		setBottomBg();
	}
}
