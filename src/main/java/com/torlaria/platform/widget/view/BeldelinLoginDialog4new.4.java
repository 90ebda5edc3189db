package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinBIDataReportManager;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.ViewUtil;

/**
 * Dialog that shows one page at a time inside mainLayout; every show method clears mainLayout,
 * inflates its own layout and records a page number in showPage.
 */
public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new {
    SwiftLang lang1;
    /**
     * Current page number: 0 until a show method runs, then 9 for change password, 3 for sign up
     * and 8 for email login.
     */
    private  int showPage = 0;
    Activity mActivity;
    EditText userName;
    EditText psd;
    EditText confirmPsd;
    String emailStr = "";
    String emailCodeStr = "";
    View view;
    BeldelinNewViewUtils viewUtils;
    LayoutInflater inflate;

    /**
     * Last step of password recovery: sends the verification code and the new password for uname
     * as "Setup3", then goes back to a login page on success.
     */
    public void showChangePsw(final String uname) {
        showPage = 9;
        // Clears the previous page first, so only one page's views are ever in mainLayout.
        mainLayout.removeAllViews();

        // No parent is passed, so the layout_ attributes on the inflated root are not applied.
        view = inflate.inflate(R.layout.find_password_end_layout,null);
        mainLayout.addView(view);
        setLogoTitle(view,lang1.modifyPasswordTxt());
        setCloseBtn(view);

        View.OnClickListener backlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view,backlistener);

        TextView userTv = (TextView) view.findViewById(R.id.user_tv);
        userTv.setText(lang1.userNameTxt() + ":" + uname);

        final RelativeLayout codeRl = (RelativeLayout) view.findViewById(R.id.code_rl);
        final RelativeLayout psdRl = (RelativeLayout) view.findViewById(R.id.psd_rl);

        // The code row and the password row both contain an input_et, so each lookup starts from
        // its own row; searching from view would return the same field twice.
        final EditText vcodeEt = (EditText) codeRl.findViewById(R.id.input_et);
        vcodeEt.setHint(lang1.codeTxt());

        final EditText passwordEt = (EditText) psdRl.findViewById(R.id.input_et);
        passwordEt.setHint(lang1.passwordTxt());
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setPswState(psdRl, R.id.right_cb, passwordEt);

        TextView btn = (TextView) view.findViewById(R.id.enter_bt);
        btn.setText(lang1.okTxt());
        // sp2px already gives pixels, so the size is set in px to avoid scaling it a second time.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(15.0f));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code or password returns without a toast; only the length check below
                // shows a message.
                if(TextUtils.isEmpty(vcodeEt.getText().toString())){
                    return;
                }
                if(TextUtils.isEmpty(passwordEt.getText().toString())){
                    return;
                }
                String psd = passwordEt.getText().toString();
                // Allowed length is 6 to 20 inclusive: 5 characters are rejected and 20 are
                // accepted. Sign up uses the same range.
                if (psd.length()<6 || psd.length()>20){
                    BeldelinToastUtil.showMessage(mActivity, lang1.psdFormatErr());
                    return;
                }
                Bundle data = new Bundle();
                // These keys are the ones findPsw reads and differ from the sign-up keys
                // ("username", "userpass"); keep them as they are.
                data.putString("user_name", uname);
                data.putString("usercode", vcodeEt.getText().toString());
                data.putString("password", passwordEt.getText().toString());
                data.putString("setup","Setup3");
                TorlaRia.findPsw(mActivity, data, new TorlaRia.FindpswListener() {
                    @Override
                    public void onComplete(int retcode, String retmsg, String account, String type) {
                        // Both outcomes touch views or show toasts, so each is posted with
                        // runOnUiThread and works whatever thread the callback arrives on.
                        if (retcode == 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the exact value "1" opens beldelinLoginPage; a missing
                                    // param or any other value opens defualLoginDialog.
                                    if("1".equals(BeldelinConf.getParam("offical_login"))){
                                        beldelinLoginPage();
                                    } else{
                                        defualLoginDialog();
                                    }
                                }
                            });
                        }else{
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BeldelinToastUtil.showMessage(mActivity, retmsg);
                                }
                            });
                        }
                    }
                });

            }
        });
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            int themeColor = BeldelinThemeUIManager.getThemeColor();
            Drawable inputIcon = BeldelinThemeUIManager.getInputIcon(getContext());
            Drawable line = BeldelinThemeUIManager.getLine(getContext());
            Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());
            ViewUtil.setViewMarginTop(getContext(), codeRl, 8);
            ViewUtil.setViewMarginTop(getContext(), psdRl, 8);
            
            userTv.setTextColor(themeColor);

            vcodeEt.setHintTextColor(themeColor);
            vcodeEt.setTextColor(themeColor);

            passwordEt.setHintTextColor(themeColor);
            passwordEt.setTextColor(themeColor);

            ImageView leftIv1 = (ImageView) codeRl.findViewById(R.id.left_iv);
            leftIv1.setVisibility(View.VISIBLE);
            leftIv1.setBackground(inputIcon);
            ImageView leftIv2 = (ImageView) psdRl.findViewById(R.id.left_iv);
            leftIv2.setVisibility(View.VISIBLE);
            leftIv2.setBackground(inputIcon);

            View codeBottomLine = codeRl.findViewById(R.id.bottom_line);
            View psdBottomLine = psdRl.findViewById(R.id.bottom_line);
            codeBottomLine.setBackground(line);
            psdBottomLine.setBackground(line);

            // With a theme input background the rows take it and the bottom lines are hidden;
            // without one the lines keep the line drawable set above.
            if (inputBg != null){
                codeRl.setBackground(inputBg);
                psdRl.setBackground(inputBg);
                codeBottomLine.setVisibility(View.GONE);
                psdBottomLine.setVisibility(View.GONE);
            }

            btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            btn.setIncludeFontPadding(false);
            btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(btn);

            // The "g7" theme adds side margins to the user name label and restyles both rows
            // through handleInput. The password row passes true here, while sign up passes false
            // for every row.
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) userTv.getLayoutParams();
                marginLayoutParams.setMarginStart(dip2px(8));
                marginLayoutParams.setMarginEnd(dip2px(8));
                userTv.setLayoutParams(marginLayoutParams);

               handleInput(codeRl, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
               handleInput(psdRl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, true);
            }
        }
        // Called after the theme changes, once every view on the page is in place.
        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * Builds the user name hint from "regist_account_type". A missing or unknown value keeps the
     * plain email hint.
     */
    private String getHintMsg() {
        String accType = BeldelinConf.getParam("regist_account_type");
        String msg = lang1.emailTxt();
        // 0：邮箱/用户名/手机号 1：邮箱 2：手机号 3：用户名
        if ("0".equals(accType)) {
            msg = lang1.emailTxt()+"/"+lang1.userNameTxt()+"/"+lang1.mobileTxt();
        }
        // The values are exclusive, so at most one of these branches replaces msg.
        if ("1".equals(accType)) {
            msg = lang1.emailTxt();
        }
        if ("2".equals(accType)) {
            msg = lang1.mobileTxt();
        }
        if ("3".equals(accType)) {
            msg = lang1.userNameTxt();
        }
        return msg;
    }

    /**
     * Sign-up page with user name, password and confirm fields; submits through registApi only
     * after every check passes.
     */
    private void showSignUpSimple() {
        BeldelinBIDataReportManager.reportShowRegistView(mActivity);
        showPage = 3;
        mainLayout.removeAllViews();
        view = inflate.inflate(R.layout.beldelin_regist_layout,null);
        mainLayout.addView(view);
        mainLayout.requestLayout();
        setLogoTitle(view,lang1.signUpTitle());
        setCloseBtn(view);
        View.OnClickListener backlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view,backlistener);

        final RelativeLayout username_rl = (RelativeLayout) view.findViewById(R.id.user_rl);
        RelativeLayout psd_rl = (RelativeLayout) view.findViewById(R.id.psd_rl);
        RelativeLayout confirmPsd_rl = (RelativeLayout) view.findViewById(R.id.repsd_rl);

        userName = (EditText) username_rl.findViewById(R.id.input_et);
        userName.setHint(getHintMsg());
        ImageView faqIv = (ImageView) username_rl.findViewById(R.id.right_iv);
        faqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(lang1.rulesNoticeTxt(), userName);
            }
        });
        // The help icon only becomes visible for types 0 and 2, the two whose hint includes a
        // mobile number; for other types it keeps its layout visibility.
        String accType = BeldelinConf.getParam("regist_account_type");
        if ("0".equals(accType) || "2".equals(accType)) {
            faqIv.setVisibility(View.VISIBLE);
        }

        psd = (EditText) psd_rl.findViewById(R.id.input_et);
        psd.setHint(lang1.passwordTxt());
        psd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPsd = (EditText) confirmPsd_rl.findViewById(R.id.input_et);
        confirmPsd.setHint(lang1.ConfirmPswTxt());
        confirmPsd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (user name, password empty, password length, confirm empty,
                // mismatch), and the first failure shows its toast and stops. An empty confirm
                // field and a mismatch show the same message.
                String username = userName.getText().toString();
                if (TextUtils.isEmpty(username)){
                    BeldelinToastUtil.showMessage(mActivity, lang1.userNameErr());
                    return;
                }
                String password = psd.getText().toString();
                if (TextUtils.isEmpty(password) ) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.passwordErr());
                    return;
                }
                if (password.length() < 6 || password.length() > 20) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.psdFormatErr());
                    return;
                }
                String confirmPwd = confirmPsd.getText().toString();
                if (TextUtils.isEmpty(confirmPwd)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.confirmPsdErr());
                    return;
                }
                if (!password.equals(confirmPwd) ) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.confirmPsdErr());
                    return;
                }
                // Reported only after validation passes, so rejected input never counts as a
                // submission.
                BeldelinBIDataReportManager.reportCommitRegistInfo(mActivity);
                Bundle bundle = new Bundle();
                bundle.putString("username", username);
                bundle.putString("userpass", password);
                bundle.putString("auto_name", TorlaRia.getAutoName());
                bundle.putString("isbindtype", "0");
                bundle.putString("confirm_status", "0");
                registApi(bundle);
            }
        };
        TextView btn = (TextView) view.findViewById(R.id.enter_bt);
        btn.setOnClickListener(listener);
        btn.setText(lang1.signUpTitle());

        String custom = BeldelinConf.getParam("regist_interface_tip");
        // Added to mainLayout after the form, so the tip sits below it and stays until the next
        // page clears mainLayout.
        final TextView tipTextView = viewUtils.getTextview(custom);
        mainLayout.addView(tipTextView);

        if (BeldelinThemeUIManager.isUseUiTheme()) {
            int themeColor = BeldelinThemeUIManager.getThemeColor();
            Drawable inputIcon = BeldelinThemeUIManager.getInputIcon(getContext());
            Typeface themeRegularTypeFace = BeldelinThemeUIManager.getThemeTypefaceRegular();
            Drawable line = BeldelinThemeUIManager.getLine(getContext());
            Drawable inputBackground = BeldelinThemeUIManager.getInputBackground(getContext());
            ViewUtil.setViewMarginTop(getContext(), username_rl, 8);
            ViewUtil.setViewMarginTop(getContext(), psd_rl, 8);
            ViewUtil.setViewMarginTop(getContext(), confirmPsd_rl, 8);
            
            LinearLayout userContentView = (LinearLayout) username_rl.findViewById(R.id.input_content_ll);
            ImageView leftUserIconIv = (ImageView) username_rl.findViewById(R.id.left_iv);
            leftUserIconIv.setVisibility(View.VISIBLE);
            leftUserIconIv.setBackground(inputIcon);
            userName.setHintTextColor(themeColor);
            userName.setTextColor(themeColor);
            userName.setTypeface(themeRegularTypeFace);
            userName.setIncludeFontPadding(false);

            LinearLayout psdContentView = (LinearLayout) psd_rl.findViewById(R.id.input_content_ll);
            ImageView leftPsdIconIv = (ImageView) psd_rl.findViewById(R.id.left_iv);
            leftPsdIconIv.setVisibility(View.VISIBLE);
            leftPsdIconIv.setBackground(inputIcon);
            psd.setHintTextColor(themeColor);
            psd.setTextColor(themeColor);
            psd.setTypeface(themeRegularTypeFace);
            psd.setIncludeFontPadding(false);

            LinearLayout confirmPsdContentView = (LinearLayout) confirmPsd_rl.findViewById(R.id.input_content_ll);
            ImageView leftConfirmPsdIconIv = (ImageView) confirmPsd_rl.findViewById(R.id.left_iv);
            leftConfirmPsdIconIv.setVisibility(View.VISIBLE);
            leftConfirmPsdIconIv.setBackground(inputIcon);
            confirmPsd.setHintTextColor(themeColor);
            confirmPsd.setTextColor(themeColor);
            confirmPsd.setTypeface(themeRegularTypeFace);
            confirmPsd.setIncludeFontPadding(false);

            View userBottomLine = username_rl.findViewById(R.id.bottom_line);
            View psdBottomLine = psd_rl.findViewById(R.id.bottom_line);
            View confirmBottomLine = confirmPsd_rl.findViewById(R.id.bottom_line);
            // Both branches set bottom-line visibility explicitly, so the result does not depend
            // on what the layout declares.
            if (inputBackground != null) {
                userContentView.setBackground(inputBackground);
                psdContentView.setBackground(inputBackground);
                confirmPsdContentView.setBackground(inputBackground);
                userBottomLine.setVisibility(View.GONE);
                psdBottomLine.setVisibility(View.GONE);
                confirmBottomLine.setVisibility(View.GONE);
            } else {
                userBottomLine.setVisibility(View.VISIBLE);
                psdBottomLine.setVisibility(View.VISIBLE);
                confirmBottomLine.setVisibility(View.VISIBLE);

                userBottomLine.setBackground(line);
                psdBottomLine.setBackground(line);
                confirmBottomLine.setBackground(line);
            }

            btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            btn.setIncludeFontPadding(false);
            createGradientColorForTextView(btn);

            tipTextView.setTextColor(BeldelinThemeUIManager.getThemeColor());
            tipTextView.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            tipTextView.setIncludeFontPadding(false);
            tipTextView.setGravity(Gravity.CENTER_HORIZONTAL);

            // In the "g7" theme all three rows are restyled the same way, and the bold typeface
            // below replaces the regular one set on the button above.
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                handleInput(username_rl, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()),15, false);
                handleInput(psd_rl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()),15, false);
                handleInput(confirmPsd_rl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()),15, false);

                btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
            }
        }
    }

    /**
     * Email login page: the user enters an email, requests a code and logs in through
     * emailApiLogin with the email and code.
     */
    public void showEmailBindView(){
        showPage = 8;
        mainLayout.removeAllViews();

        view = inflate.inflate(R.layout.banding_email_layout,null);
        // A transparent background lets the dialog background show through this page.
        view.setBackgroundColor(0);
        mainLayout.addView(view);
        setLogoTitle(view,lang1.loginTile());
        setCloseBtn(view);

        View.OnClickListener backlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view,backlistener);

        final RelativeLayout emailRl = (RelativeLayout) view.findViewById(R.id.email_rl);
        final RelativeLayout codeRl = (RelativeLayout) view.findViewById(R.id.code_rl);

        final EditText emailEt = (EditText) emailRl.findViewById(R.id.input_et);
        emailEt.setHint(lang1.emailTxt());

        final EditText codeEt = (EditText) codeRl.findViewById(R.id.input_et);
        codeEt.setHint(lang1.codeTxt());

        TextView sendTv = (TextView) codeRl.findViewById(R.id.right_tv);
        sendTv.setVisibility(View.VISIBLE);
        sendTv.setText(lang1.sendTxt());
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a "login" code for whatever is in the email field; nothing is checked
                // here, so an empty field is also sent.
                TorlaRia.getEmailCode(mActivity,"login",emailEt.getText().toString());
            }
        });

        TextView btn = (TextView) view.findViewById(R.id.enter_bt);
        btn.setText(lang1.okTxt());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are written before their checks. A failed attempt still overwrites
                // emailStr, and emailCodeStr is only updated once the email is non-empty.
                emailStr = emailEt.getText().toString();
                if(TextUtils.isEmpty(emailStr)){
                    BeldelinToastUtil.showMessage(mActivity, lang1.emailErr() );
                    return;
                }
                emailCodeStr = codeEt.getText().toString();
                if(TextUtils.isEmpty(emailCodeStr)){
                    BeldelinToastUtil.showMessage(mActivity, lang1.codeErr() );
                    return;
                }

                Bundle data = new Bundle();
                data.putString("email", emailStr);
                data.putString("code", emailCodeStr);
                data.putString("confirm_status", "0");

                emailApiLogin(data);
            }
        });
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            Drawable line = BeldelinThemeUIManager.getLine(getContext());
            int themeColor = BeldelinThemeUIManager.getThemeColor();

            emailEt.setTextColor(themeColor);
            emailEt.setHintTextColor(themeColor);
            emailEt.setIncludeFontPadding(false);
            emailEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());

            ImageView leftEmailIv = (ImageView) emailRl.findViewById(R.id.left_iv);
            leftEmailIv.setVisibility(View.VISIBLE);
            leftEmailIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
            View emailLineView = emailRl.findViewById(R.id.bottom_line);
            emailLineView.setBackground(line);

            codeEt.setTextColor(themeColor);
            codeEt.setHintTextColor(themeColor);
            codeEt.setIncludeFontPadding(false);
            codeEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            View codeLineView = codeRl.findViewById(R.id.bottom_line);
            codeLineView.setBackground(line);

            ImageView rightCodeIv = (ImageView) codeRl.findViewById(R.id.left_iv);
            rightCodeIv.setVisibility(View.VISIBLE);
            rightCodeIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));

            // The send link uses the theme's red text color so it stands apart from the input
            // text.
            sendTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());

            btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            btn.setIncludeFontPadding(false);
            btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(btn);
        }

        requestLayoutImageView();
        setBottomBg();
    }
}
