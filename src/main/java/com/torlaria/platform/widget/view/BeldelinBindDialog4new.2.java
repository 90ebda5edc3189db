package com.torlaria.platform.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;

/**
 * A dialog whose pages are built in code inside mainLayout. The theme manager and the "g7" theme
 * pick the styling for each page.
 */
public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {
    private CustomPopWindow customPopWindow;

    private int showPage = 0;
    String userNameStr = "";
    Activity mActivity;
    BeldelinNewViewUtils viewUtils;
    SwiftLang lang;


    private void setBindState(RelativeLayout relativeLayout, String authenticatedName) {
        ImageView imageView = relativeLayout.findViewWithTag("bindType");
        // The icon's layout params are always replaced with LinearLayout params, so its direct
        // parent must be a LinearLayout. A different parent type fails at layout time.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(dip2px(12), dip2px(9)));
        TextView stateTv = relativeLayout.findViewWithTag("bindState");
        stateTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11));

        if(!TextUtils.isEmpty(authenticatedName)){
            if("6".equals(BeldelinConf.getParam("login_interface")) &&
                    !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))
            ){
                imageView.setVisibility(View.VISIBLE);
                stateTv.setText(lang.unBingTxt());
                // Under this configuration, any non-empty name reads as the other state. Only the
                // account that matches the signed-in user reads as bound, and its label is
                // disabled so it can't be tapped.
                if(TorlaRia.getUname().equals(authenticatedName)){//当前的用户
                    stateTv.setText(lang.bingTxt());
                    stateTv.setEnabled(false);
                }
            }else{
                imageView.setVisibility(View.VISIBLE);
                stateTv.setText(lang.bingTxt());
            }
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so the label sits in the same
            // place whether or not the row is bound.
            imageView.setVisibility(View.INVISIBLE);
            stateTv.setText(lang.unBindTxt());
        }
        if(BeldelinThemeUIManager.isUseUiTheme()) {
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                stateTv.setTextColor(BeldelinThemeUIManager.getThemeBindViewTypeTextColor());
                stateTv.setIncludeFontPadding(false);
                stateTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());

                if (!TextUtils.isEmpty(authenticatedName)) {
                    if ("6".equals(BeldelinConf.getParam("login_interface")) &&
                                    !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))) {
                            stateTv.setTextColor(BeldelinThemeUIManager.getThemeBindViewTypeTextSuccColor());
                    }
                }
            } else {
                stateTv.setTextColor(BeldelinThemeUIManager.getThemeBindViewTypeTextColor());
                stateTv.setIncludeFontPadding(false);
                stateTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            }
        }
    }
    @SuppressLint("WrongConstant")
    private void showPop(final String text, final View relativeLayout){
        // Posted to the UI thread so it can be called from network callbacks.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(mActivity);
                textView.setBackgroundColor(Color.parseColor(popBackgroundColor));

                textView.setText(text);
                // The size uses dip2px with a PX unit, so popup text follows density but not the
                // user's font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
                textView.setTextColor(popTextColor);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(dip2px(4),dip2px(4),dip2px(4),dip2px(4));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(210), ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);

                // Each call replaces the stored window reference. The window wraps the 210 dp text
                // view, and tapping outside closes it.
                customPopWindow = new CustomPopWindow.Builder(mActivity).setView(textView).setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackGroundLevel(0.7f).setOutsideTouchable(true).create();
                // The y offset of 10 is raw pixels, not dp.
                customPopWindow.showAsDropDown(relativeLayout, 0, 10);
            }
        });

    }
    String popBackgroundColor = "#FFF4EA";
    /**
     * ARGB, fully opaque black.
     */
    int popTextColor = 0xff000000;

    private void setTitle(View view, String title) {
        TextView titleTv = view.findViewById(R.id.title_tv);

        // sp2px with a PX unit makes the 19 sp size follow the user's font scale.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(19));
        titleTv.setTypeface(null, Typeface.BOLD);
        titleTv.setText(title);

        if(BeldelinThemeUIManager.isUseUiTheme()){
            titleTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
        }

    }
    private void setLogoTitle(View view, String title){
        if(BeldelinThemeUIManager.isUseUiTheme()) {
            // g7 uses the separate header views (kl_toppart, kl_header_logo, kl_header_title).
            // Other themes and unthemed mode use title_tv.
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                view.setPadding(0, 0, 0, 0);
                RelativeLayout toppart= view.findViewById(R.id.kl_toppart);
                toppart.setBackground(BeldelinThemeUIManager.getTitleBarBg(mActivity));

                ImageView logoIv = view.findViewById(R.id.kl_header_logo);
                logoIv.setVisibility(View.VISIBLE);
                logoIv.setBackground(BeldelinThemeUIManager.getTitleLeftLogo(mActivity));

                TextView titleTv = view.findViewById(R.id.kl_header_title);
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
                titleTv.setTextColor(BeldelinThemeUIManager.getThemeTitleColor());
                titleTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
            } else {
                view.setPadding(dip2px(32), dip2px(16), dip2px(32), dip2px(16));
                TextView titleTv = view.findViewById(R.id.title_tv);
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
                titleTv.setTextColor(BeldelinThemeUIManager.getThemeTitleColor());
                titleTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
                titleTv.setIncludeFontPadding(false);

                ImageView imageView = view.findViewById(R.id.title_bottom_logo);
                imageView.setVisibility(View.VISIBLE);

                imageView.setBackground(BeldelinThemeUIManager.getTitleBottomLogo(getContext()));

            }

        } else {
            TextView titleTv = view.findViewById(R.id.title_tv);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);

            ImageView holder = view.findViewById(R.id.holder_view);
            holder.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)titleTv.getLayoutParams();
            // The params object is changed in place. This works because the view has not been laid
            // out yet, and the cast needs title_tv's parent to be a FrameLayout.
            layoutParams.setMargins(0,dip2px(10),0,0);
        }
    }
    private void setHideCloseBtn(View view){
        RelativeLayout relativeLayout = view.findViewById(R.id.close_rl);
        relativeLayout.setVisibility(View.GONE);
    }
    private void setHidBackBtn(View view){
        RelativeLayout backRl = view.findViewById(R.id.back_rl);
        backRl.setVisibility(View.GONE);
    }
    private void setBackBtn(View view, View.OnClickListener clickListener){
        RelativeLayout backRl = view.findViewById(R.id.back_rl);
        RelativeLayout.LayoutParams backRlLp = (RelativeLayout.LayoutParams)backRl.getLayoutParams();
        if(BeldelinThemeUIManager.isUseUiTheme()){
            TextView backIv = view.findViewById(R.id.back);
            backIv.setBackground(BeldelinThemeUIManager.getBack(getContext()));
            if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
                backRlLp.setMarginStart(dip2px(16));
            }
            else{
                // The back icon is 20 dp in non-g7 themes and 10 dp without a theme. g7 keeps the
                // layout's own size and only adds a 16 dp start margin.
                RelativeLayout.LayoutParams backIvlp = (RelativeLayout.LayoutParams)backIv.getLayoutParams();
                backIvlp.width = dip2px(20);
                backIvlp.height = dip2px(20);
                backIv.setLayoutParams(backIvlp);
            }
        }
        else{
            TextView backIv = view.findViewById(R.id.back);

            RelativeLayout.LayoutParams backIvlp = (RelativeLayout.LayoutParams)backIv.getLayoutParams();
            backIvlp.width = dip2px(10);
            backIvlp.height = dip2px(10);
            backIv.setLayoutParams(backIvlp);
        }

        backRl.setLayoutParams(backRlLp);

        backRl.setOnClickListener(clickListener);

    }
    private void setCloseBtn(View view){
        RelativeLayout relativeLayout = view.findViewById(R.id.close_rl);
        RelativeLayout.LayoutParams relativeLayoutLp = (RelativeLayout.LayoutParams)relativeLayout.getLayoutParams();
        if(BeldelinThemeUIManager.isUseUiTheme()){
            TextView closeIv = view.findViewById(R.id.close);
            closeIv.setVisibility(View.VISIBLE);
            closeIv.setBackground(BeldelinThemeUIManager.getClose(getContext()));
            if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
                relativeLayoutLp.setMarginEnd(dip2px(16));
            }
            else{
                // Same sizing rule as the back button: 20 dp in non-g7 themes, 10 dp without a
                // theme, and a 16 dp end margin for g7.
                RelativeLayout.LayoutParams closeIvLp = (RelativeLayout.LayoutParams)closeIv.getLayoutParams();
                closeIvLp.height = dip2px(20);
                closeIvLp.width = dip2px(20);
                closeIv.setLayoutParams(closeIvLp);
            }

        }
        else{
            TextView closeIv = view.findViewById(R.id.close);

            RelativeLayout.LayoutParams closeLp = (RelativeLayout.LayoutParams)closeIv.getLayoutParams();
            closeLp.height = dip2px(10);
            closeLp.width = dip2px(10);
            closeIv.setLayoutParams(closeLp);
        }
        relativeLayout.setLayoutParams(relativeLayoutLp);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole dialog, not just the current page.
                dismiss();
            }
        });
    }
    private void createGradientColorForTextView(TextView nextBtn) {
        // Only adds 32 dp side margins, and the button's parent must be a RelativeLayout.
        RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams)nextBtn.getLayoutParams();
        btnLp.leftMargin = dip2px(32);
        btnLp.rightMargin = dip2px(32);
        nextBtn.setLayoutParams(btnLp);
    }

    private void setPswState(View viewGroup, int switchViewId, final EditText editText){
        CheckBox radioButton = viewGroup.findViewById(switchViewId);
        radioButton.setVisibility(View.VISIBLE);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it.
                if(isChecked)
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        if(BeldelinThemeUIManager.isUseUiTheme()) {
            setCheckBoxBackground(radioButton, BeldelinThemeUIManager.getSwitchOpen(getContext()),
                    BeldelinThemeUIManager.getSwitchClose(getContext()));
        }
    }
    public static void setCheckBoxBackground(CheckBox checkBox, Drawable checkedDrawable, Drawable uncheckedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // The first matching state wins, so the checked entry comes first and the negated one
        // catches every unchecked state.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked }, checkedDrawable);

        stateListDrawable.addState(new int[]{ -android.R.attr.state_checked}, uncheckedDrawable);

        checkBox.setBackground(stateListDrawable);
    }

    EditText userEt;
    EditText vcodeEt;
    View view;
    private void showFindPsdStep1(){
        // showPage records which page is shown. Each page clears mainLayout and rebuilds it from
        // scratch.
        showPage = 5;
        mainLayout.removeAllViews();
        setmWidth(300);
        LayoutInflater layoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout_* attributes of the XML root, so the page's
        // size comes from mainLayout's defaults.
        view = layoutInflater.inflate(R.layout.find_passsword_layout, null);
        // In themed mode, setLogoTitle below replaces this padding. With g7 it becomes 0 and
        // otherwise 32/16 dp. Only the unthemed page keeps 18/2/18/0.
        view.setPadding(dip2px(18), dip2px(2), dip2px(18), dip2px(0));
        mainLayout.addView(view);
        setLogoTitle(view, lang.retrieveTitle());
        setCloseBtn(view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view, listener);

        RelativeLayout userNameInfoRl = view.findViewById(R.id.user_rl);
        RelativeLayout vcodeInfoRl = view.findViewById(R.id.vcode_rl);
        // Both rows use the same input_et id, so each lookup is scoped to its own row rather than
        // to the whole page.
        userEt = userNameInfoRl.findViewById(R.id.input_et);
        userEt.setHint(lang.userNameTxt());
        vcodeEt = vcodeInfoRl.findViewById(R.id.input_et);
        vcodeEt.setHint(lang.codeTxt());
        // The captcha is the last field, so the keyboard shows Done instead of Next.
        vcodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        final ImageView vcodeIv = vcodeInfoRl.findViewById(R.id.vcode_iv);
        final TextView refreshTv = vcodeInfoRl.findViewById(R.id.refresh_tv);
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewUtils.setImage(mActivity, vcodeIv);
            }
        });

        // The captcha image loads once when the page opens. The refresh control reloads it into
        // the same ImageView.
        viewUtils.setImage(mActivity, vcodeIv);

        View.OnClickListener nextBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, username first, then the code. A value of only spaces
                // passes.
                if(TextUtils.isEmpty(userEt.getText().toString())){
                    BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
                    return;
                }
                if(TextUtils.isEmpty(vcodeEt.getText().toString())){
                    BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
                    return;
                }
                Bundle bundle=new Bundle();
                // The name is stored in a field when the button is clicked, and the later step
                // pages are opened with it.
                userNameStr = userEt.getText().toString();
                bundle.putString("user_name", userNameStr);
                bundle.putString("usercode", vcodeEt.getText().toString());
                // Marks this request as the first step of password recovery.
                bundle.putString("setup", "Setup1");

                TorlaRia.findPsw(mActivity, bundle, new TorlaRia.FindpswListener() {
                    @Override
                    public void onComplete(final int code, final String retmsg,
                                           final String appMobile, final String appMail) {
                        // The listener may run off the UI thread, so every view or toast change is
                        // posted with runOnUiThread. A non-zero code shows the server's retmsg and
                        // stops.
                        if(code != 0){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BeldelinToastUtil.showMessage(mActivity, retmsg);
                                }
                            });
                            return;
                        }
                        // Which contacts come back decides the next page. Both lead to the
                        // chooser, phone only or mail only lead to that page, and neither leaves
                        // this page with no message.
                        if(!TextUtils.isEmpty(appMobile) && !TextUtils.isEmpty(appMail)){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFindPsdStep2(appMobile, appMail, userNameStr);
                                }
                            });
                        }else if(!TextUtils.isEmpty(appMobile)){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFindPsdByPhone(appMobile, userNameStr);
                                }
                            });
                        }else if(!TextUtils.isEmpty(appMail)){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFindPsdByEmail(appMail, userNameStr);
                                }
                            });
                        }
                    }
                });
            }
        };
        TextView sureBtn = view.findViewById(R.id.next_btn);
        sureBtn.setOnClickListener(nextBtnListener);
        sureBtn.setText(lang.nextBtnTxt());

        if(BeldelinThemeUIManager.isUseUiTheme()) {
            int themeColor = BeldelinThemeUIManager.getThemeColor();
            Drawable drawable = BeldelinThemeUIManager.getInputIcon(mActivity);

            ImageView userLeftIv = userNameInfoRl.findViewById(R.id.left_iv);
            userLeftIv.setVisibility(View.VISIBLE);
            ImageView vcodeLeftIv = vcodeInfoRl.findViewById(R.id.left_iv);
            vcodeLeftIv.setVisibility(View.VISIBLE);

            userLeftIv.setBackground(drawable);
            vcodeLeftIv.setBackground(drawable);

            userEt.setTextColor(themeColor);
            userEt.setHintTextColor(themeColor);
            userEt.setIncludeFontPadding(false);
            userEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            userNameInfoRl.findViewById(R.id.bottom_line).setBackground(BeldelinThemeUIManager.getLine(getContext()));

            vcodeEt.setTextColor(themeColor);
            vcodeEt.setHintTextColor(themeColor);
            vcodeEt.setIncludeFontPadding(false);
            vcodeEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());

            vcodeInfoRl.findViewById(R.id.bottom_line).setBackground(BeldelinThemeUIManager.getLine(getContext()));

            refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));

            sureBtn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            sureBtn.setIncludeFontPadding(false);
            sureBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            sureBtn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(sureBtn);
        }

        requestLayoutImageView();
        setBottomBg();
    }


}
