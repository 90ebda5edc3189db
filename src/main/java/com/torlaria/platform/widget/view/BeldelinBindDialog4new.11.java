package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.widget.BeldelinDialog;
import com.torlaria.platform.widget.ViewUtil;

public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {

	private int showPage = 0;
	int noticeColor;
	SwiftLang lang;
	View view;

	String userNamestr="";
	String psdStr = "";
	String mobileStr = "";
	String mobilecodestr = "";
	String countryCodeStr = "";
	String emailStr = "";
	String emailCodeStr = "";
	BeldelinNewViewUtils viewUtils;
	Activity mActivity;

	public void showEmailBindView() {
		showPage = 4;
		// Only one page lives in mainLayout at a time, so switching pages clears the previous one
		// first.
		mainLayout.removeAllViews();
		viewUtils.setLang(lang);
		// The g7 width must be set after this default so that it wins.
		setmWidth(310);
		//G7
		if (BeldelinThemeUIManager.isUseUiTheme()){
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				setmWidth(350);
			}
		}
		LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.banding_email_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang.bindingTitle());
		//关闭按钮
		setCloseBtn(view);
		//返回按钮
		View.OnClickListener back = new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, back);
		RelativeLayout rl_email = (RelativeLayout) view.findViewById(R.id.email_rl);
		RelativeLayout rl_code = (RelativeLayout) view.findViewById(R.id.code_rl);
		EditText et_email = (EditText) rl_email.findViewById(R.id.input_et);
		et_email.setHint(lang.emailTxt());
		EditText et_code = (EditText) rl_code.findViewById(R.id.input_et);
		et_code.setHint(lang.codeTxt());
		TextView emailCodeTv = (TextView) rl_code.findViewById(R.id.right_tv);
		emailCodeTv.setVisibility(View.VISIBLE);
		emailCodeTv.setText(lang.sendTxt());
		emailCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				emailStr = et_email.getText().toString();

				if (TextUtils.isEmpty(emailStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.emailErr());
					return;
				}
				// The countdown on the send text starts before the code request is made. An empty
				// email stops here without starting it.
				refreshCode(emailCodeTv,lang.sendTxt());
				TorlaRia.getEmailCode(mActivity, "bind", et_email.getText().toString());
			}
		});

		TextView enterTv = (TextView) view.findViewById(R.id.enter_bt);
		enterTv.setText(lang.okTxt());
		enterTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				emailStr = et_email.getText().toString();
				if (TextUtils.isEmpty(emailStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.emailErr());
					return;
				}

				emailCodeStr = et_code.getText().toString();
				if (TextUtils.isEmpty(emailCodeStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
					return;
				}

				// emailStr and emailCodeStr are already stored in fields here, so DialogActivity
				// can replay this request with "1" from the same values.
				emailBindApi("0", emailStr, emailCodeStr);

			}
		});

		//G7
		if (BeldelinThemeUIManager.isUseUiTheme()){
			// 0 is fully transparent ARGB, so the themed dialog background shows through the
			// inflated view.
			view.setBackgroundColor(0);
			Drawable line = BeldelinThemeUIManager.getLine(getContext());
			int themeColor = BeldelinThemeUIManager.getThemeColor();
			Typeface themeTypefaceRegular = BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable inputIcon = BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());

			ViewUtil.setViewMarginTop(getContext(),rl_email,8);
			ViewUtil.setViewMarginTop(getContext(),rl_code,8);

			et_email.setTextColor(themeColor);
			et_email.setHintTextColor(themeColor);
			et_email.setIncludeFontPadding(false);
			et_email.setTypeface(themeTypefaceRegular);
			ImageView iconIv = (ImageView) rl_email.findViewById(R.id.left_iv);
			iconIv.setVisibility(View.VISIBLE);
			iconIv.setBackground(inputIcon);
			View emailLine = rl_email.findViewById(R.id.bottom_line);
			emailLine.setBackground(line);

			et_code.setTextColor(themeColor);
			et_code.setHintTextColor(themeColor);
			et_code.setIncludeFontPadding(false);
			et_code.setTypeface(themeTypefaceRegular);
			iconIv = (ImageView) rl_code.findViewById(R.id.left_iv);
			iconIv.setVisibility(View.VISIBLE);
			iconIv.setBackground(inputIcon);
			View codeLine = rl_code.findViewById(R.id.bottom_line);
			codeLine.setBackground(line);
			emailCodeTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());

			// When the theme supplies an input box, it takes the place of the underline. The lines
			// are hidden so both are not drawn.
			if (inputBg != null){
				rl_email.setBackground(inputBg);
				rl_code.setBackground(inputBg);
				emailLine.setVisibility(View.GONE);
				codeLine.setVisibility(View.GONE);
			}

			enterTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterTv.setIncludeFontPadding(false);
			enterTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterTv);

			//G7
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				handleInput(rl_email,40,32, BeldelinThemeUIManager.getInputUserIcon(getContext()),15,false);
				handleInput(rl_code,40,32,BeldelinThemeUIManager.getInputVerifyCodeIcon(getContext()),15,true);
			}

		}

	}

	
	public void showEmailUnbindView() {
		showPage = 10;
		mainLayout.removeAllViews();
		setmWidth(300);
		viewUtils.setLang(lang);;

		//G7
		if (BeldelinThemeUIManager.isUseUiTheme()){
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				setmWidth(350);
			}
		}

		LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The email unbind page reuses the phone layout. Its first block is resized and emptied
		// below to hold the notice text.
		view = inflater.inflate(R.layout.banding_phone_layout, null);
		noticeColor = Color.BLACK;
		mainLayout.addView(view);

		setLogoTitle(view, lang.unbindTitle());
		//关闭按钮
		setCloseBtn(view);
		//返回按钮
		View.OnClickListener back = new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, back);
		LinearLayout savePassLayout = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)savePassLayout.getLayoutParams();
		// The top margin is 15dp and the height is 50dp. The margin is set before the params are
		// reapplied.
		linearParams.setMargins(0, dip2px(15), 0, 0);
		linearParams.height = dip2px(50);
		savePassLayout.setLayoutParams(linearParams);
		// The layout's own children are removed so only the notice is left.
		savePassLayout.removeAllViews();
		savePassLayout.setBackgroundColor(Color.TRANSPARENT);
		TextView noticeTv =new TextView(savePassLayout.getContext());
		noticeTv.setText(lang.unbindEmailMessage());
		noticeTv.setTextColor(noticeColor);
		noticeTv.setTextSize(14);
		savePassLayout.addView(noticeTv);

		final RelativeLayout rl_usercode = (RelativeLayout) view.findViewById(R.id.vcode_rl);
		final RelativeLayout rl_code = (RelativeLayout) view.findViewById(R.id.code_rl);
		final EditText et_usercode = (EditText) rl_usercode.findViewById(R.id.input_et);
		et_usercode.setHint(lang.vCodeTxt());
		et_usercode.setImeOptions(EditorInfo.IME_ACTION_DONE);
		final ImageView usercodeIv = (ImageView) rl_usercode.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) rl_usercode.findViewById(R.id.refresh_tv);
		refreshTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewUtils.setImage(mActivity, usercodeIv);
			}
		});
		// The image is loaded once when the page is built. The refresh text loads a new one.
		viewUtils.setImage(mActivity, usercodeIv);


		final EditText et_code = (EditText) rl_code.findViewById(R.id.input_et);
		et_code.setHint(lang.codeTxt());
		final TextView getCodeTv = (TextView) rl_code.findViewById(R.id.right_tv);
		getCodeTv.setText(lang.sendTxt());
		getCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String nUsercode = et_usercode.getText().toString();
				// An unbind code is requested only after an image code is entered. No email
				// address is asked for on this page.
				if (TextUtils.isEmpty(nUsercode)) {
					BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
					return;
				}
				refreshCode(getCodeTv,lang.sendTxt());
				TorlaRia.getUnbindCode(mActivity, "email", nUsercode, new TorlaRia.DialogListener() {
					@Override
					public void onComplete(int code, String msg) {
						// lock is cleared only on a non-zero code. On success it is left as it is.
						if(code != 0){
							//错误码发生
							lock = false;
						}

					}
				});
			}
		});

		TextView enterTv = (TextView) view.findViewById(R.id.enter_bt);
		enterTv.setText(SwiftLang.getInstance().okTxt());
		enterTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				emailCodeStr = et_code.getText().toString();
				if (TextUtils.isEmpty(emailCodeStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
					return;
				}
				TorlaRia.emailUnbind(mActivity, true,emailCodeStr, new TorlaRia.LoginListener() {
					@Override
					public void onComplete(int code, String msg, BeldelinEntity entity) {
						BeldelinToastUtil.showMessage(mActivity,msg);
						if(code == 0){
							//成功
							TorlaRia.getUserEntity().setIsBindEmail(0);
							onBackPressed();
						}

					}
				});
			}
		});

		TextView temp = viewUtils.getTextview("");
		mainLayout.addView(temp);

		//G7
		if (BeldelinThemeUIManager.isUseUiTheme()){
			view.setBackgroundColor(0);

			ViewUtil.setViewMarginTop(getContext(),rl_usercode, 8);
			ViewUtil.setViewMarginTop(getContext(),rl_code,8);

			int themeColor = BeldelinThemeUIManager.getThemeColor();
			Drawable line = BeldelinThemeUIManager.getLine(getContext());
			Drawable iconDr = BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());

			noticeTv.setTextColor(themeColor);
			View tempLine = view.findViewById(R.id.phone_bottom_line);
			tempLine.setBackground(line);

			et_usercode.setTextColor(themeColor);
			et_usercode.setHintTextColor(themeColor);
			ImageView codeIconIv = (ImageView) rl_usercode.findViewById(R.id.left_iv);

			codeIconIv.setVisibility(View.VISIBLE);
			codeIconIv.setBackground(iconDr);

			View tempLine1 = rl_usercode.findViewById(R.id.bottom_line);
			tempLine1.setBackground(line);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));

			et_code.setTextColor(themeColor);
			et_code.setHintTextColor(themeColor);
			ImageView phoneIconIv = (ImageView) rl_code.findViewById(R.id.left_iv);

			phoneIconIv.setVisibility(View.VISIBLE);
			phoneIconIv.setBackground(iconDr);

			View tempLine2 = rl_code.findViewById(R.id.bottom_line);
			tempLine2.setBackground(line);

			getCodeTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());

			if (inputBg != null){
				rl_usercode.setBackground(inputBg);
				rl_code.setBackground(inputBg);
				tempLine1.setVisibility(View.GONE);
				tempLine2.setVisibility(View.GONE);
			}

			enterTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterTv.setIncludeFontPadding(false);
			enterTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterTv);

				if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
					hanldeVerifyInput(rl_usercode,40,32,BeldelinThemeUIManager.getInputCodeIcon(getContext()),15,true,BeldelinThemeUIManager.getRefresh(getContext()));
					handleInput(rl_code,40,32,BeldelinThemeUIManager.getInputVerifyCodeIcon(getContext()),15,false);
				}
		}


		requestLayoutImageView();
		setBottomBg();

	}

	/**
	 * Colors account with start and saccount with s. For account "ab" and saccount "cde", the
	 * spans cover 0..2 and 2..5.
	 */
	private SpannableStringBuilder getUsername(String account,String saccount,String start,String s){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// If either color string fails to parse, the whole builder is replaced by the plain joined
		// text. No partial coloring survives.
		try{
			builder.append(account);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor(start)), 0, account.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.append(saccount);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor(s)), account.length(), account.length()+saccount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}catch (Exception e){
			builder = new SpannableStringBuilder(account+saccount);
		}
		return builder;
	}
	
	private void isThirdLogin(){

	}


	/**
	 * Hosts a confirm dialog for a bind or unbind that needs a second confirmation. The positive
	 * button resends the request with "1" in place of the "0" used by the first attempt, so it
	 * reads the input fields stored by that attempt rather than the views.
	 */
	class DialogActivity extends BeldelinActivityControl{
		
		String msg ;
		String channel;
		
		DialogActivity(String channel,String msg){
			this.channel = channel;
			this.msg = msg;
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			showConfirmdDialog(channel, msg);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		private void showConfirmdDialog(final String channel,final String msg) {
            BeldelinDialog builder = new BeldelinDialog(activity);
            builder.setMessage(msg);
            builder.setNegativeButton(lang.cancelTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel sends nothing and closes the host activity together with the dialog.
                    activity.finish();
                }
            });
            builder.setPositiveButton(lang.okTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 发送请求
                    switch (channel) {
                        case "email":
                            emailBindApi("1", emailStr, emailCodeStr);
                            break;
                        case "mobile":
                            // The number is sent as country code, a hyphen, then the number. For
                            // example, "1" and "5550100" give "1-5550100".
                            mobileBindApi("1", countryCodeStr+"-"+mobileStr, mobilecodestr);
                            break;
                        case "offical":
                            officalBindApi("1", userNamestr, psdStr);
                            break;
                        case "facebook":
                            facebookBindApi("1");
                            break;
                        case "google":
                            googleBindApi("1");
                            break;
                        case "email_unbind":
                            emailUnbindApi("1", mobilecodestr);
                            break;
                        case "mobile_unbind":
                            mobileUnbindApi("1", mobilecodestr);
                            break;
                        case "facebook_unbind":
                            facebookUnbindApi("1");
                            break;
                        case "google_unbind":
                            googleUnbindApi("1");
                            break;
                        case "twitter":
                            twitterBindApi("1");
                            break;
                        case "twitter_unbind":
                            twitterUnbindApi("1");
                            break;
                    }

                    // Finishing runs after every channel, so the host activity never outlives the
                    // choice.
                    activity.finish();
                }
            });
            builder.show();
		}
	}



	@Override
	public void onContentChanged() {
		
	}
	

}
