package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.ViewUtil;
import java.util.Arrays;
import java.util.List;

/**
 * 绑定dialog
 */
public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {

    Activity mActivity;

    View view;
    BeldelinNewViewUtils viewUtils;
    SwiftLang lang;


    //绑定的回调
    TorlaRia.LoginListener bindlistener;

    String userNamestr = "";
    String psdStr = "";

    //当前显示的页面
    private int showPage = 0;

    //绑定之后是否自动关闭
    public static boolean closeAfterBind;
    boolean isFromSetting = true;

    String facebookAccessToken;
    String thridPartyUnbindCode;
    private boolean locked = false;

    /**
     * 官方帐号绑定界面
     *
     */
    public void showOfficalBindView(){

        // showPage 2 marks the official bind page; onBackPressed uses it to return to the main
        // bind view.
        showPage=2;
        // Clears the previous page so the layout holds only this page and the optional tip.
        mainLayout.removeAllViews();
        setmWidth(310);
        // The g7 theme uses a wider dialog, 350 instead of 310.
        if (BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
            setmWidth(350);
        }
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.banding_offical_layout, null);
        mainLayout.addView(view);
        setLogoTitle(view, lang.bindingTitle());
        setHideCloseBtn(view);
        OnClickListener backListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);
        final RelativeLayout user_rl = (RelativeLayout) view.findViewById(R.id.user_rl);
        final RelativeLayout psd_rl = (RelativeLayout) view.findViewById(R.id.psd_rl);


        final EditText input_et = (EditText) user_rl.findViewById(R.id.input_et);
        input_et.setHint(lang.userNameTxt());
        final EditText input_et_psd = (EditText) psd_rl.findViewById(R.id.input_et);
        input_et_psd.setHint(lang.passwordTxt());

        input_et_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The password starts masked; the right_cb checkbox toggles it.
        setPswState(psd_rl, R.id.right_cb, input_et_psd);

        final OnClickListener loginListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The entered values are stored in fields before validation. The username is
                // checked first, so if both are empty only the username error shows.
                userNamestr = input_et.getText().toString();
                psdStr = input_et_psd.getText().toString();
                if (TextUtils.isEmpty(userNamestr)) {

                    BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
                } else if (TextUtils.isEmpty(psdStr)) {

                    BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
                } else {
                    officalBindApi("0", userNamestr, psdStr);
                }

            }
        };


        TextView enterBtn = (TextView) view.findViewById(R.id.enter_bt);
        enterBtn.setOnClickListener(loginListener);
        enterBtn.setText(lang.okTxt());

        TextView regist_tv = (TextView) view.findViewById(R.id.regist_tv);
        regist_tv.setText(lang.signUpTxt());
        regist_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        regist_tv.setVisibility(View.VISIBLE);

        regist_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BeldelinConf.getConf();
                // Only "1" selects the detailed sign-up; any other value, including a missing one,
                // selects the simple form.
                if ("1".equals(BeldelinConf.getParam("regist_interface"))) {
                    showSignUpDetial();
                } else {
                    showSignUpSimple();
                }
            }
        });


        String loginTip = BeldelinConf.getParam("login_interface_tip");
        // The tip view is built even when the tip is empty so the theme code below can style it
        // without a check; it is only added to the layout when non-empty.
        TextView loginTipTv = viewUtils.getTextview(loginTip);

        if (!TextUtils.isEmpty(loginTip)) {
            mainLayout.addView(loginTipTv);
        }


        if (BeldelinThemeUIManager.isUseUiTheme()) {
            view.setBackgroundColor(Color.TRANSPARENT);
            ViewUtil.setViewMarginTop(getContext(), user_rl, 8);
            ViewUtil.setViewMarginTop(getContext(), psd_rl, 8);
            int themeColor = BeldelinThemeUIManager.getThemeColor();
            Drawable inputImgBg = BeldelinThemeUIManager.getInputIcon(getContext());
            Drawable lineBg = BeldelinThemeUIManager.getLine(getContext());
            Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());
            Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();
            regist_tv.setTypeface(typeface);
            regist_tv.setIncludeFontPadding(false);
            regist_tv.setTextColor(BeldelinThemeUIManager.getThemeRegistColor());
            regist_tv.setBackground(BeldelinThemeUIManager.getRedBtnBg(getContext()));

            ImageView setting_iv1 = user_rl.findViewById(R.id.left_iv);
            setting_iv1.setVisibility(View.VISIBLE);
            setting_iv1.setBackground(inputImgBg);

            ImageView setting_iv2 = psd_rl.findViewById(R.id.left_iv);
            setting_iv2.setVisibility(View.VISIBLE);
            setting_iv2.setBackground(inputImgBg);


            input_et.setHintTextColor(themeColor);
            input_et.setTextColor(themeColor);
            input_et.setIncludeFontPadding(false);
            input_et.setTypeface(typeface);

            input_et_psd.setHintTextColor(themeColor);
            input_et_psd.setTextColor(themeColor);
            input_et_psd.setIncludeFontPadding(false);
            input_et_psd.setTypeface(typeface);

            View view_1 = user_rl.findViewById(R.id.bottom_line);
            view_1.setBackground(lineBg);
            View view_2 = psd_rl.findViewById(R.id.bottom_line);
            view_2.setBackground(lineBg);

            enterBtn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            enterBtn.setIncludeFontPadding(false);
            enterBtn.setTypeface(typeface);
            enterBtn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());

            // With an input background drawable, both rows use it and their underlines are hidden;
            // without one the underlines stay.
            if (inputBg != null) {
                user_rl.setBackground(inputBg);
                psd_rl.setBackground(inputBg);
                view_1.setVisibility(View.GONE);
                view_2.setVisibility(View.GONE);
            }
            createGradientColorForTextView(enterBtn);

            loginTipTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
            loginTipTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            loginTipTv.setIncludeFontPadding(false);
            loginTipTv.setGravity(Gravity.CENTER_HORIZONTAL);

            // g7 hides the inline sign-up link and shows offical_regist_tv instead, with the same
            // regist_interface switch.
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                handleInput(user_rl, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
                handleInput(psd_rl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
                enterBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());

                regist_tv.setVisibility(View.GONE);
                TextView offical_regist_tv = view.findViewById(R.id.offical_regist_tv);
                offical_regist_tv.setVisibility(View.VISIBLE);
                offical_regist_tv.setBackground(BeldelinThemeUIManager.getLoginViewRegistBg(getContext()));
                offical_regist_tv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
                offical_regist_tv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
                createGradientColorForTextView(offical_regist_tv);
                offical_regist_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BeldelinConf.getConf();
                        if ("1".equals(BeldelinConf.getParam("regist_interface"))) {
                            showSignUpDetial();
                        } else {
                            showSignUpSimple();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sizes are in dp and go through dip2px. For example, height 40 and margin 32 give a 40dp row
     * with 32dp start and end margins. The row's parent must supply MarginLayoutParams or the cast
     * fails.
     */
    private void handleInput(RelativeLayout layout, int height,
                             int margin, Drawable leftViewBg, int leftViewMargin, boolean needGap) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = dip2px(height);
        layout.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        marginLayoutParams.setMarginStart(dip2px(margin));
        marginLayoutParams.setMarginEnd(dip2px(margin));
        layout.setLayoutParams(marginLayoutParams);

        ImageView left_iv = layout.findViewById(R.id.left_iv);
        // The icon is only shown when a drawable is given, but its start margin is applied in
        // either case.
        if (leftViewBg != null) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setBackground(leftViewBg);
        }
        ViewGroup.MarginLayoutParams left_iv_margin = (ViewGroup.MarginLayoutParams) left_iv.getLayoutParams();
        left_iv_margin.setMarginStart(dip2px(leftViewMargin));
        left_iv.setLayoutParams(left_iv_margin);
        if (needGap) {
            View view = layout.findViewById(R.id.input_gap);
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
        }

        // The password-visibility checkbox is fixed at 23dp square whatever the row height.
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.right_cb);
        ViewGroup.LayoutParams layoutParams2 = checkBox.getLayoutParams();
        layoutParams2.height = dip2px(23);
        layoutParams2.width = dip2px(23);
        checkBox.setLayoutParams(layoutParams2);
    }

    /**
     * Same row sizing as handleInput, but the refresh_tv button is resized to 50 by 32 dp and
     * styled only when verifyBg is non-null. The checkbox is left untouched.
     */
    private void hanldeVerifyInput(RelativeLayout layout, int height,
                                   int margin, Drawable leftViewBg, int leftViewMargin, boolean needGap, Drawable verifyBg) {

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = dip2px(height);
        layout.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        marginLayoutParams.setMarginStart(dip2px(margin));
        marginLayoutParams.setMarginEnd(dip2px(margin));
        layout.setLayoutParams(marginLayoutParams);

        ImageView left_iv = layout.findViewById(R.id.left_iv);
        if (leftViewBg != null) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setBackground(leftViewBg);
        }
        ViewGroup.MarginLayoutParams left_iv_margin = (ViewGroup.MarginLayoutParams) left_iv.getLayoutParams();
        left_iv_margin.setMarginStart(dip2px(leftViewMargin));
        left_iv.setLayoutParams(left_iv_margin);

        if (needGap) {
            View view = layout.findViewById(R.id.input_gap);
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
        }

        if (verifyBg != null) {
            TextView verify_tv = layout.findViewById(R.id.refresh_tv);
            ViewGroup.LayoutParams layoutParams2 = verify_tv.getLayoutParams();
            layoutParams2.width = dip2px(50);
            layoutParams2.height = dip2px(32);
            verify_tv.setLayoutParams(layoutParams2);
            verify_tv.setBackground(verifyBg);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The page switch is posted to the UI thread and reads showPage when it runs, not when
        // back was pressed. Page 1 and unknown pages close the dialog, pages 2 to 4 return to the
        // main bind view, 5 and 8 to the official bind view, and 6, 7 and 11 to find-password step
        // one.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (showPage) {
                    case 1:
                        BeldelinBindDialog4new.this.dismiss();
                        break;
                    case 2://绑定官方帐号

                        showMainBindView();
                        break;
                    case 3:
                        showMainBindView();
                        break;

                    case 4:
                        showMainBindView();
                        break;

                    case 5:
                        showOfficalBindView();
                        break;

                    case 6:
                        showFindPsdStep1();
                        break;
                    case 7:
                        showFindPsdStep1();
                        break;
                    case 8:
                        showOfficalBindView();
                        break;
                    case 11:
                        showFindPsdStep1();
                        break;
                    default:

                        BeldelinBindDialog4new.this.dismiss();
                        break;
                }
            }

        });

    }


    @Override
    public void dismiss() {

        // A bind-confirm value of "2" on the current user wins over every other check: the
        // listener gets code 2 with the restart notice and a null entity, and the page and
        // bind-state checks below are skipped.
        if ("2".equals(TorlaRia.getUserEntity().getBindConfirm())) {

            bindlistener.onComplete(2, lang.reStartGameNotice(), null);
            BeldelinToastUtil.showMessage(mActivity, lang.reStartGameNotice());
            super.dismiss();
            return;
        }


        // isFromSetting starts true, so unless it is cleared the dialog always reports code 0 with
        // the current user entity on close and never reaches the state checks below.
        if (isFromSetting) {
            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
            super.dismiss();
            return;
        }

        List<String > success_code=   Arrays.asList("1","5","6");
        // The bind-state checks only apply when the dialog closes from the main bind page
        // (showPage 1).
        if (success_code.contains(TorlaRia.getBindState()) && showPage == 1) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        //绑定失败
        if ("2".equals(TorlaRia.getBindState()) && showPage == 1) {
            // A failed bind clears the stored access token and uid before the listener hears -1,
            // so the caller is left without a session.
            BeldelinConf.setParam("accessToken","");
            BeldelinConf.setParam("uid","");
            bindlistener.onComplete(-1, lang.bindAccountErr(), null);
        }
        List<String > cancel_code=   Arrays.asList("3","5");
        if (cancel_code.contains(TorlaRia.getBindState()) && showPage == 1) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        List<String > error_code=   Arrays.asList("3","5");
        if (error_code.contains(TorlaRia.getBindState()) && showPage == 1) {

            bindlistener.onComplete(-2, lang.bindAccountErr(), TorlaRia.getUserEntity());
        }

        // Page 9 reports from the is_bind_mobile config value, not from the global bind state.
        if (success_code.contains(BeldelinConf.getParam("is_bind_mobile"))&& showPage == 9) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        //绑定手机失败
        if ("2".equals(BeldelinConf.getParam("is_bind_mobile")) && showPage == 9) {
            bindlistener.onComplete(-1, lang.bindMobileErr(), TorlaRia.getUserEntity());
        }

        if (cancel_code.contains(BeldelinConf.getParam("is_bind_mobile"))&& showPage == 9) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        if (error_code.contains(BeldelinConf.getParam("is_bind_mobile")) && showPage == 9) {

            bindlistener.onComplete(-2, lang.bindMobileErr(), TorlaRia.getUserEntity());
        }

        // Page 10 reports from the is_bind_email config value in the same way.
        if (success_code.contains(BeldelinConf.getParam("is_bind_email"))&& showPage == 10) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        //绑定邮箱失败
        if ("2".equals(BeldelinConf.getParam("is_bind_email")) && showPage == 10) {
            bindlistener.onComplete(-1, lang.bindEmailErr(), TorlaRia.getUserEntity());
        }

        if (cancel_code.contains(BeldelinConf.getParam("is_bind_email")) && showPage == 10) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }

        if (error_code.contains(BeldelinConf.getParam("is_bind_email")) && showPage == 10) {

            bindlistener.onComplete(-2, lang.bindEmailErr(), TorlaRia.getUserEntity());
        }
        // closeAfterBind is static and shared by every instance; it is reset here so the next
        // dialog starts without auto-close.
        closeAfterBind = false;
        super.dismiss();

    }

    private void facebookBindApi(final String access_token) {
        TorlaRia.facebookAppBind(mActivity, access_token,new TorlaRia.LoginListener() {

            @Override
            public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {

                // The bind result is handled on the UI thread because it updates views and shows
                // toasts.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 0) {
                            BeldelinToastUtil.showMessage(mActivity, msg);
                            return;
                        }
                        // beldelinEntity is only read once code is 0. Confirm "3" hands off to a
                        // separate confirmation activity and stops here.
                        if ("3".equals(beldelinEntity.getBindConfirm())) {
                            DialogActivity activity = new DialogActivity("facebook", lang.facebookBindNotice());
                            BeldelinActivityUtil.start(mActivity, activity);
                            return;
                        }
                        // Confirm "2" dismisses but does not return, so the toast and the main
                        // bind view below still follow.
                        if ("2".equals(beldelinEntity.getBindConfirm())) {
                            BeldelinBindDialog4new.this.dismiss();
                        }
                        if (code == 0) {
                            BeldelinToastUtil.showMessage(mActivity, msg);
                            showMainBindView();
                            if (closeAfterBind)
                                BeldelinBindDialog4new.this.dismiss();
                        }
                    }
                });
            }
        });
    }

    private void facebookUnbindApi(final String state) {
        // "first" only fetches Facebook auth and opens the unbind page; any other state sends the
        // unbind request using the token saved here and thridPartyUnbindCode.
        if ("first".equals(state)) {
            TorlaRia.getFacebookAuth(mActivity, new TorlaRia.DialogListener() {
                @Override
                public void onComplete(int error, String result) {
                    if (error == 0) {
                        showThirdPartyUnbingView("facebook");
                        facebookAccessToken = result;
                    } else {
                        BeldelinToastUtil.showMessage(mActivity, result);
                    }
                }
            });
        } else {
            // locked stays true while the unbind request is pending. It is cleared on failure and
            // on plain success, but stays set when the flow hands off to the confirmation activity
            // or dismisses.
            locked = true;
            TorlaRia.facebookAppUnbind(mActivity, state, facebookAccessToken, thridPartyUnbindCode, new TorlaRia.LoginListener() {
                @Override
                public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code != 0) {
                                locked =false;
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                // Code 2 also closes the dialog after the error toast.
                                if(code == 2){
                                    BeldelinBindDialog4new.this.dismiss();
                                }
                                return;
                            }
                            // Unbind-confirm "1" opens a confirmation activity with the server
                            // message instead of finishing here.
                            if ("1".equals(beldelinEntity.getUnbindConfirm())) {
                                DialogActivity activity = new DialogActivity("facebook_unbind", msg);
                                BeldelinActivityUtil.start(mActivity, activity);
                                return;
                            }
                            if ("2".equals(beldelinEntity.getBindConfirm())) {
                                BeldelinBindDialog4new.this.dismiss();
                                return;
                            }
                            if (code == 0) {
                                locked = false;
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                showMainBindView();
                                if (closeAfterBind)
                                    BeldelinBindDialog4new.this.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }

}
