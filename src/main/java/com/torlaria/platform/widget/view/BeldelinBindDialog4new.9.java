package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.BeldelinViewUtils;
import com.torlaria.platform.widget.ViewUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定账号界面
 */
public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {
    private int showPage = 0;//当前显示页面
    private boolean locked = false;//操作锁

    /*手机相关*/
    /**手机号码*/
    String mobileStr = "";
    /***手机验证码*/
    String mobilecodestr = "";
    /**手机使用的区号**/
    String countryCodeStr = "";
    /**解绑成功后是否接着关闭绑定对话框*/
    public static boolean closeAfterBind;

    Activity mActivity;

    BeldelinNewViewUtils viewUtils;
    /**多语言文案*/
    SwiftLang lang;

    /**
     * 邮箱解绑
     *
     * @param bindConfirm
     * @param code
     */
    private void emailUnbindApi(String bindConfirm, String code) {
        // Set before the request and cleared only on an error or on the final success branch; the
        // confirmation and bindconfirm "2" branches leave it set.
        locked = true;
        final Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("bindconfirm", bindConfirm);
        TorlaRia.emailUnbind(mActivity, code, new TorlaRia.LoginListener() {
            @Override
            public void onComplete(final int retCode, final String retMsg, BeldelinEntity respEntity) {
                // The listener may run off the main thread, so toasts, dismiss and navigation are
                // moved onto the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (retCode != 0) {
                            locked = false;
                            BeldelinToastUtil.showMessage(mActivity, retMsg);
                            // retCode 2 is an error that also closes the dialog; any other
                            // non-zero code leaves it open for a retry.
                            if (retCode == 2) {
                                dismiss();
                            }
                        } else {
                            // unbindConfirm "1" opens a confirmation activity with the server
                            // message instead of finishing here.
                            if ("1".equals(respEntity.getUnbindConfirm())) {
                                DialogActivity activity = new DialogActivity("email_unbind", retMsg);
                                BeldelinActivityUtil.start(mActivity, activity);
                            } else if ("2".equals(respEntity.getBindConfirm())) {
                                dismiss();
                            } else {
                                locked = false;
                                BeldelinToastUtil.showMessage(mActivity, retMsg);
                                onBackPressed();
                                // closeAfterBind is static, so one value applies to every instance
                                // of this dialog.
                                if (closeAfterBind) {
                                    dismiss();
                                }
                            }
                        }

                    }
                });
            }
        });
    }


    /**
     * Assigned before the adapter is built; both getView and getDropDownView inflate rows from it.
     */
    int adapterLayout;
    View view;

    /**
     * 手机绑定界面
     */
    public void showPhoneBindView() {
        // Records this screen as page 3 in showPage.
        showPage = 3;
        mainLayout.removeAllViews();
        // 310 by default; the g7 theme widens the dialog to 350.
        setmWidth(310);
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                setmWidth(350);
            }
        }
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.banding_phone_layout, null);
        adapterLayout = R.layout.adapter_mytopactionbar_spinner_item;
        mainLayout.addView(view);

        setLogoTitle(view, lang.bindingTitle());
        setCloseBtn(view);
        View.OnClickListener backListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);

        LinearLayout partLayout = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
        TextView splitLineTv = (TextView) view.findViewById(R.id.split_line_tv);

        final EditText phoneEt = (EditText) view.findViewById(R.id.phone_tv);
        phoneEt.setHint(lang.mobileTxt());
        phoneEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        LinearLayout.LayoutParams phoneEtLl = new LinearLayout.LayoutParams(dip2px(185), LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneEt.setLayoutParams(phoneEtLl);

        // The stored value is a "#"-separated list, e.g. "a#b#" gives codeList [a, b]; empty
        // tokens are dropped.
        String countryCodeArray = BeldelinUtil.readPrefs(mActivity, "beldelin_phone_country", "keys");
        String[] codeArray = countryCodeArray.split("#");
        final List<String> codeList = new ArrayList<String>();
        for (String item : codeArray) {
            if (!TextUtils.isEmpty(item)) {
                codeList.add(item);
            }
        }
        // Uses the first raw token as the starting code; the selection listener below overwrites
        // it once the spinner reports a selection.
        if (codeArray != null && codeArray.length > 0) {
            countryCodeStr = codeArray[0];
        }
        final Spinner countryCode = (Spinner) view
                .findViewById(R.id.country_spinner);
        try {
            // Reads the Spinner's internal popup by reflection to cap its height at 175dp when
            // there are more than five codes. Any failure is swallowed and the popup keeps its
            // default height.
            Field fld = Spinner.class.getDeclaredField("mPopup");
            fld.setAccessible(true);
            ListPopupWindow mPopupWindow = (ListPopupWindow) fld.get(countryCode);
            if (codeList.size() > 5) {
                mPopupWindow.setHeight(dip2px(175));
            }
        } catch (Exception e) {
        }
        countryCode.setDropDownHorizontalOffset(dip2px(50));
        countryCode.setDropDownVerticalOffset(dip2px(-1));

        //popupwindow背景色
        if ("2".equals(BeldelinConf.getParam("loginStyle"))) {
            countryCode.setPopupBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(0, dip2px(1), Color.parseColor("#C86500"), Color.parseColor("#1F1C2D")));
        } else {
            countryCode.setPopupBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(0, dip2px(1), Color.parseColor("#D6D6D6"), Color.WHITE));
        }

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) countryCode.getLayoutParams();
        ll.width = dip2px(45);
        countryCode.setLayoutParams(ll);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mActivity, adapterLayout, codeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter built without a field id needs the root of adapterLayout to be a
                // TextView; findViewById then returns that same view when its id is
                // spinner_textView.
                View v = super.getView(position, convertView, parent);

                TextView textview = (TextView) v.findViewById(R.id.spinner_textView);

                if (BeldelinThemeUIManager.isUseUiTheme()) {
                    textview.setTextColor(BeldelinThemeUIManager.getThemeColor());
                } else {
                    textview.setTextColor(Color.BLACK);
                }

                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;

                // Reuses the recycled row when there is one and inflates a new one only otherwise.
                if (convertView == null) {
                    view = getLayoutInflater().inflate(adapterLayout, parent, false);
                } else {
                    view = convertView;
                }

                TextView textview = (TextView) view.findViewById(R.id.spinner_textView);

                //popupwindow字体色
                if ("2".equals(BeldelinConf.getParam("loginStyle"))) {
                    textview.setTextColor(Color.parseColor("#C86500"));
                } else {
                    textview.setTextColor(Color.parseColor("#375956"));
                }

                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
                textview.setText(getItem(position));
                textview.setPadding(dip2px(6), dip2px(6), dip2px(0), dip2px(6));

                // When a UI theme is active, its color overrides the loginStyle color set above.
                if (BeldelinThemeUIManager.isUseUiTheme()) {
                    textview.setTextColor(BeldelinThemeUIManager.getThemeColor());
                }

                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryCode.setAdapter(adapter);

        countryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View selectedView, int position, long id) {
                // Keeps countryCodeStr in step with the spinner, so both buttons send the code
                // that is currently shown.
                countryCodeStr = (String) countryCode.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        RelativeLayout vcodeLayout = (RelativeLayout) view.findViewById(R.id.vcode_rl);
        final RelativeLayout codeLayout = (RelativeLayout) view.findViewById(R.id.code_rl);
        final EditText usercodeEt = (EditText) vcodeLayout.findViewById(R.id.input_et);
        usercodeEt.setHint(lang.vCodeTxt());
        final ImageView vcodeIv = (ImageView) vcodeLayout.findViewById(R.id.vcode_iv);
        final TextView refreshTv = (TextView) vcodeLayout.findViewById(R.id.refresh_tv);
        refreshTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewUtils.setImage(mActivity, vcodeIv);
            }
        });
        // Loads the image captcha once when the page opens; the refresh text loads a new one.
        viewUtils.setImage(mActivity, vcodeIv);

        final EditText codeEt = (EditText) codeLayout.findViewById(R.id.input_et);
        codeEt.setHint(lang.codeTxt());
        final TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText(lang.sendTxt());
        right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: image captcha, then phone number, then the per-country
                // pattern. The first failure shows a toast and stops.
                final String usercode = usercodeEt.getText().toString();
                if (TextUtils.isEmpty(usercode)) {
                    BeldelinToastUtil.showMessage(mActivity,
                            lang.vCodeErr());
                    return;
                }

                mobileStr = phoneEt.getText().toString();
                if (TextUtils.isEmpty(mobileStr)) {
                    BeldelinToastUtil.showMessage(mActivity,
                            lang.mobileErr());
                    return;
                }

                String regular = BeldelinUtil.getPhoneRegular(mActivity, countryCodeStr);
                // An empty pattern for the country counts as a format error, so nothing is sent.
                if (!TextUtils.isEmpty(regular) && mobileStr.matches(regular)) {
                    // The send button is updated before the request goes out, so it changes even
                    // if the request later fails.
                    refreshCode(right_tv, lang.sendTxt());
                    // The number is sent as "<country code>-<number>", the same form that
                    // mobileBindApi receives.
                    TorlaRia.getMobileCode(mActivity, "bind", countryCodeStr + "-" + phoneEt.getText().toString(), usercode, new TorlaRia.DialogListener() {

                        @Override
                        public void onComplete(final int errorcode, final String msg) {
                            // Error code 46 leaves lock set and keeps the captcha text. Every
                            // other result releases lock and clears the captcha field on the UI
                            // thread.
                            if (errorcode != 46) {
                                lock = false;
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        usercodeEt.setText("");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Shows the country code and its pattern, then the localized format error.
                    BeldelinToastUtil.showMessage(mActivity, "国家码：" + countryCodeStr + "规则：" + regular);
                    BeldelinToastUtil.showMessage(mActivity,
                            lang.moblieFormatErr());
                }
            }
        });

        final TextView okBtn = (TextView) view.findViewById(R.id.enter_bt);
        okBtn.setText(lang.okTxt());
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileStr = phoneEt.getText().toString();
                if (TextUtils.isEmpty(mobileStr)) {
                    BeldelinToastUtil.showMessage(mActivity,
                            lang.mobileErr());
                    return;
                }
                mobilecodestr = codeEt.getText().toString();
                if (TextUtils.isEmpty(mobilecodestr)) {
                    BeldelinToastUtil.showMessage(mActivity,
                            lang.codeErr());
                    return;
                }

                // The first bind attempt passes bindConfirm "0".
                mobileBindApi("0",
                        countryCodeStr + "-" + mobileStr,
                        mobilecodestr);
            }
        });
        //提示
        String bindmobile_interface_tip = BeldelinConf.getParam("bindmobile_interface_tip");
        // Added after the inflated layout, so the tip appears below the form.
        TextView tipTv = viewUtils.getTextview(bindmobile_interface_tip);
        mainLayout.addView(tipTv);

        if (BeldelinThemeUIManager.isUseUiTheme()) {
            final int themeColor = BeldelinThemeUIManager.getThemeColor();
            Drawable userIcon = BeldelinThemeUIManager.getInputIcon(getContext());
            Drawable line = BeldelinThemeUIManager.getLine(getContext());
            Drawable layoutBg = BeldelinThemeUIManager.getInputBackground(getContext());
            final Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();
            ViewUtil.setViewMarginTop(getContext(), partLayout, 8);
            ViewUtil.setViewMarginTop(getContext(), codeLayout, 8);
            ViewUtil.setViewMarginTop(getContext(), vcodeLayout, 8);
            tipTv.setTextColor(themeColor);
            tipTv.setTypeface(typeface);
            tipTv.setIncludeFontPadding(false);
            tipTv.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setBackgroundColor(Color.TRANSPARENT);
            splitLineTv.setBackgroundColor(themeColor);
            phoneEt.setTextColor(themeColor);
            phoneEt.setHintTextColor(themeColor);
            View view0 = view.findViewById(R.id.phone_bottom_line);
            view0.setBackground(line);
            usercodeEt.setTextColor(themeColor);
            usercodeEt.setHintTextColor(themeColor);
            ImageView vcodeIconIv = (ImageView) vcodeLayout.findViewById(R.id.left_iv);
            vcodeIconIv.setVisibility(View.VISIBLE);
            vcodeIconIv.setBackground(userIcon);
            View view1 = vcodeLayout.findViewById(R.id.bottom_line);
            view1.setBackground(line);
            refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
            codeEt.setTextColor(themeColor);
            codeEt.setHintTextColor(themeColor);
            ImageView codeIconIv = (ImageView) codeLayout.findViewById(R.id.left_iv);
            codeIconIv.setVisibility(View.VISIBLE);
            codeIconIv.setBackground(userIcon);
            View view2 = codeLayout.findViewById(R.id.bottom_line);
            view2.setBackground(line);
            right_tv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
            // With an input background drawable, the boxes replace the bottom divider lines, so
            // the lines are hidden.
            if (layoutBg != null) {
                partLayout.setBackground(layoutBg);
                codeLayout.setBackground(layoutBg);
                vcodeLayout.setBackground(layoutBg);
                view0.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }
            okBtn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            okBtn.setIncludeFontPadding(false);
            okBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            okBtn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(okBtn);

            // The casts to MarginLayoutParams require partLayout and leftIv to sit in parents
            // whose layout params support margins.
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                ViewGroup.LayoutParams layoutParams = partLayout.getLayoutParams();
                layoutParams.height = dip2px(40);
                partLayout.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) partLayout.getLayoutParams();
                marginLayoutParams.setMarginStart(dip2px(32));
                marginLayoutParams.setMarginEnd(dip2px(32));
                partLayout.setLayoutParams(marginLayoutParams);
                ImageView leftIv = (ImageView) partLayout.findViewById(R.id.left_iv);
                leftIv.setVisibility(View.VISIBLE);
                leftIv.setBackground(BeldelinThemeUIManager.getInputUserIcon(getContext()));
                ViewGroup.MarginLayoutParams leftMarginLayoutParams = (ViewGroup.MarginLayoutParams) leftIv.getLayoutParams();
                leftMarginLayoutParams.setMarginStart(dip2px(15));
                leftIv.setLayoutParams(leftMarginLayoutParams);
                countryCode.setBackground(getContext().getResources().getDrawable(R.drawable.kl_g7_spinner_bg));
                hanldeVerifyInput(vcodeLayout, 40, 32, BeldelinThemeUIManager.getInputCodeIcon(getContext()), 15, true, BeldelinThemeUIManager.getRefresh(getContext()));
                handleInput(codeLayout, 40, 32, BeldelinThemeUIManager.getInputVerifyCodeIcon(getContext()), 15, true);
            }

        }
        // Runs after every view has been added to mainLayout.
        requestLayoutImageView();
        setBottomBg();
    }
}
