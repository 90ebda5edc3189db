package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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

public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {

	Activity mActivity;
    SwiftLang lang;
    BeldelinNewViewUtils viewUtils;
    BeldelinBindDialog4new bindDialog;

    /**
     * Which panel is showing: 8 for the sign-up form, 2 after a successful registration, -1 for
     * conversion.
     */
    private int showPage = 0;

    /**
     * Static, so it is shared by every instance and decides what a successful registration does.
     */
    public static boolean closeAfterBind = false;
  
    EditText userName,psd,confirmPsd;
    View view;
 
    //注册面板
    private void showSignUpSimple() {
        showPage = 8;
        // Clears the previous panel so the inflated form replaces it instead of stacking below it.
        mainLayout.removeAllViews();
    	setmWidth(310);

		// The g7 theme needs the wider 350 layout.
		if (BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
  			setmWidth(350);
     }

        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.beldelin_regist_layout,null);

        mainLayout.addView(view);
        setLogoTitle(view, lang.signUpTitle());
        
        setCloseBtn(view);
        
        OnClickListener backListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BeldelinBindDialog4new.this.onBackPressed();
			}
		};
       setBackBtn(view,backListener);
        
        RelativeLayout userNameLayout = (RelativeLayout)view.findViewById(R.id.user_rl);
        RelativeLayout passwordLayout = (RelativeLayout)view.findViewById(R.id.psd_rl);
        RelativeLayout confirmPsdLayout = (RelativeLayout)view.findViewById(R.id.repsd_rl);
       
        // Each row reuses the ids input_et, left_iv and bottom_line, so lookups go through the row
        // layout; view.findViewById would return only the first match.
        userName = (EditText)userNameLayout.findViewById(R.id.input_et);
        userName.setHint(getHintMsg());
       
        ImageView arrow = (ImageView)userNameLayout.findViewById(R.id.right_iv);
        arrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPop(lang.rulesNoticeTxt(), userName);
	
			}
		});
        
        String type = BeldelinConf.getParam("regist_account_type");
        // The rules arrow is shown only for account types "0" and "2"; a missing param keeps the
        // visibility from the layout.
        if ("0".equals(type) || "2".equals(type)) {
        	arrow.setVisibility(View.VISIBLE);
		}

        psd = (EditText)passwordLayout.findViewById(R.id.input_et);
        psd.setHint(lang.passwordTxt());
        psd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPsd = (EditText)confirmPsdLayout.findViewById(R.id.input_et);
        confirmPsd.setHint(lang.ConfirmPswTxt());
        confirmPsd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                
       
        TextView registBtn = (TextView) view.findViewById(R.id.enter_bt);
      
        OnClickListener onsignupClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
            	String uName = userName.getText().toString();
                if(TextUtils.isEmpty(uName)){
                	BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
                    return;
                }
                
                String psdStr = psd.getText().toString();
                if(TextUtils.isEmpty(psdStr)){
                    BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
                    return;
                }
                
                // Length must be 6 to 20 characters inclusive, counted before trimming: 5 is
                // rejected and 20 is accepted.
                if(psdStr.length()<6||psdStr.length()>20){
                	BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
                	return;
                }
                
                String confirmPsdStr = confirmPsd.getText().toString();
                // Compares against the untrimmed password, so the two fields must match exactly.
                if(TextUtils.isEmpty(confirmPsdStr)||!psdStr.equals(confirmPsdStr)){
                    BeldelinToastUtil.showMessage(mActivity, lang.confirmPsdErr());
                    return;
                }

                Bundle params = new Bundle();
                params.putString("username", uName);
                // Only the trimmed password is sent, while the length and confirm checks above use
                // the untrimmed text.
                params.putString("userpass", psdStr.trim());
                params.putString("auto_name", TorlaRia.getAutoName());
                params.putString("isbindtype", "1");
                TorlaRia.officalRegist(mActivity, params, new TorlaRia.LoginListener() {

                    @Override
                    public void onComplete(final int errorCode, final String msg, final BeldelinEntity beldelinEntity) {
                        // Toasts and dialog changes must run on the UI thread, so the result is
                        // handled there whatever thread delivers it.
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if(0 == errorCode){
                                	// Set to 2 before bindDialog.onBackPressed() runs, so the new
                                	// page value is already in place during that call.
                                	showPage = 2;
                                    bindDialog.onBackPressed();
                                    // When closeAfterBind is true, the dialog closes without a
                                    // toast and TorlaRia.setUser is not called; otherwise it
                                    // stays open, shows a toast and sets the user.
                                    if(closeAfterBind){
                                    	BeldelinBindDialog4new.this.dismiss();
                                    }else{
                                        BeldelinToastUtil.showMessage(mActivity, lang.registSucNotice());
                                    	TorlaRia.setUser(beldelinEntity);                                    	
                                    }
                                }else{
                                	// Any non-zero code is a failure; the toast reads like
                                	// "(1002)msg", with the code in parentheses.
                                	BeldelinToastUtil.showMessage(mActivity, "("+errorCode+")"+msg);
                                }

                            }
                        });

                    }
                });
            }
        };
    
        
        registBtn.setOnClickListener(onsignupClick);
        registBtn.setText(lang.loginBtnTxt());
        String tips=BeldelinConf.getParam("regist_interface_tip");
        // The tip text is added below the form, inside mainLayout.
        TextView mTipsText = viewUtils.getTextview(tips);
        mainLayout.addView(mTipsText);
      
      //修改样式
		if (BeldelinThemeUIManager.isUseUiTheme()){
			ViewUtil.setViewMarginTop(getContext(),userNameLayout,8);
			ViewUtil.setViewMarginTop(getContext(),passwordLayout,8);
			ViewUtil.setViewMarginTop(getContext(),confirmPsdLayout,8);

			int color = BeldelinThemeUIManager.getThemeColor();

			Drawable inputIcon = BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable line = BeldelinThemeUIManager.getLine(getContext());
			//可能返回null
			Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());
			Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();

			ImageView newLeftIcon = (ImageView) userNameLayout.findViewById(R.id.left_iv);
			newLeftIcon.setVisibility(View.VISIBLE);
			newLeftIcon.setBackground(inputIcon);
			userName.setHintTextColor(color);
			userName.setTextColor(color);
			userName.setTypeface(typeface);
			userName.setIncludeFontPadding(false);
			View bottomLine1 = (View)userNameLayout.findViewById(R.id.bottom_line);
			bottomLine1.setBackground(line);

			newLeftIcon = (ImageView)passwordLayout.findViewById(R.id.left_iv);
			newLeftIcon.setVisibility(View.VISIBLE);
			newLeftIcon.setBackground(inputIcon);
			psd.setHintTextColor(color);
			psd.setTextColor(color);
			psd.setTypeface(typeface);
			psd.setIncludeFontPadding(false);
			View bottomLine2 = (View)passwordLayout.findViewById(R.id.bottom_line);
			bottomLine2.setBackground(line);

			newLeftIcon = (ImageView)confirmPsdLayout.findViewById(R.id.left_iv);
			newLeftIcon.setVisibility(View.VISIBLE);
			newLeftIcon.setBackground(inputIcon);
			confirmPsd.setHintTextColor(color);
			confirmPsd.setTextColor(color);
			confirmPsd.setTypeface(typeface);
			confirmPsd.setIncludeFontPadding(false);
			View bottomLine3 =(View) confirmPsdLayout.findViewById(R.id.bottom_line);
			bottomLine3.setBackground(line);

			// A themed input background replaces the bottom lines, so they are hidden to avoid a
			// double border.
			if (inputBg != null){
				userNameLayout.setBackground(inputBg);
				passwordLayout.setBackground(inputBg);
				confirmPsdLayout.setBackground(inputBg);
				bottomLine1.setVisibility(View.GONE);
				bottomLine2.setVisibility(View.GONE);
				bottomLine3.setVisibility(View.GONE);
			}

			registBtn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			registBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			registBtn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			registBtn.setIncludeFontPadding(false);
			createGradientColorForTextView(registBtn);

			mTipsText.setTextColor(BeldelinThemeUIManager.getThemeColor());
			mTipsText.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			mTipsText.setIncludeFontPadding(false);
			mTipsText.setGravity(Gravity.CENTER_HORIZONTAL);

			// The g7 theme overrides the regular typeface set above with bold, so this block must
			// come after it.
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				handleInput(userNameLayout, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
				handleInput(passwordLayout, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
				handleInput(confirmPsdLayout, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
				registBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
			}

		}
    }


    /**
     * Shows the conversion panel unless conversion is disabled.
     */
    public void showConversGA() {
    	showPage = -1;
    	setmWidth(310);
    	// parseInt throws if the param is missing or not numeric.
    	int autoTime = Integer.parseInt(BeldelinConf.getParam("auto_conversion_time_limit"));
      	// A value of 10000 means conversion is not allowed; the dialog goes back and no panel is
      	// built.
      	if (autoTime == 10000){
      		//不允许转正
      		this.onBackPressed();
      		return;
      	}
      	
      	BeldelinConf.getConf();
      	// Only "1" selects the detailed panel; any other value, including null, selects the simple
      	// one.
      	if("1".equals(BeldelinConf.getParam("regist_interface"))){
      		//显示详情转正
      		showConversGa4Detial();
      	}else{
      		//显示点击转正
      		showConversGA4Simple();
      	}
    }
}
