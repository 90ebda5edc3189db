package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.BeldelinViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Login dialog whose pages are built by replacing the contents of mainLayout. Each page method
 * sets showPage, officalback and, on the find pages, offListBack to mark which page is showing.
 */
public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new {
    View view;
    private int showPage = 0;
    String mobileStr = "";
    String mobileCodeStr = "";
    String countryCodeStr = "";
    int offListBack = 0;
    String fUName = "";
    String fhashCode = "";
    Activity mActivity;
    SwiftLang lang1;
    BeldelinNewViewUtils viewUtils;
    LayoutInflater inflate;

    int officalback = 0;

    //找回账号
    private void findAccoutByPhone(Bundle params) {
        // Phone lookup page: showPage 13, officalback 2, offListBack 1.
        showPage = 13;
        officalback = 2;
        offListBack = 1;
        mainLayout.removeAllViews();
        // A null parent means layout params from the root tag are not applied. The inflated view
        // is sized by mainLayout.addView.
        view = inflate.inflate(R.layout.banding_phone_layout, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.addView(view);
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        };
        setLogoTitle(view, lang1.findAccountTitleTxt());
        setCloseBtn(view);
        setBackBtn(view, backListener);

        LinearLayout part1 = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
        LinearLayout.LayoutParams part1Params = (LinearLayout.LayoutParams) part1.getLayoutParams();
        // Adds a 15dp top margin to the first section. The params object is changed in place
        // without calling setLayoutParams again.
        part1Params.setMargins(0, dip2px(15), 0, 0);

        TextView lineTv = (TextView) view.findViewById(R.id.split_line_tv);
        LinearLayout.LayoutParams lineTvPm = (LinearLayout.LayoutParams) lineTv.getLayoutParams();
        // Shapes the divider between the spinner and the phone field into a 1dp by 18dp bar.
        lineTvPm.height = dip2px(18);
        lineTvPm.width = dip2px(1);
        lineTvPm.setMargins(dip2px(4), 0, dip2px(5), 0);
        lineTv.setLayoutParams(lineTvPm);

        final EditText phoneEt = (EditText) view.findViewById(R.id.phone_tv);
        phoneEt.setHint(lang1.mobileTxt());

        phoneEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        // Fixed 185dp width, which replaces whatever width the layout file gives the phone field.
        LinearLayout.LayoutParams phoneParam = new LinearLayout.LayoutParams(dip2px(185),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneEt.setLayoutParams(phoneParam);

        // Country codes are stored as one '#'-separated preference. Empty pieces are dropped from
        // the adapter list. For example, "#a##b" splits to "", "a", "", "b" and the list becomes
        // a, b.
        String countryCodeList = BeldelinUtil.readPrefs(mActivity, "beldelin_phone_country", "keys");
        String[] countryArr = countryCodeList.split("#");
        List<String> countryCodes = new ArrayList<String>();
        for (String key : countryArr) {
            if (!TextUtils.isEmpty(key)) {
                countryCodes.add(key);
            }
        }

        // Seeds countryCodeStr from the first raw split piece. The selection listener overwrites
        // it once the spinner reports a selection.
        if (countryArr != null && countryArr.length > 0) {
            countryCodeStr = countryArr[0];
        }
        final Spinner countryCode = (Spinner) view
                .findViewById(R.id.country_spinner);

        // Reads Spinner's private mPopup field by reflection. The cast to ListPopupWindow only
        // holds in dropdown mode. Any failure, such as a missing field, a blocked hidden field or
        // a dialog-mode popup, is swallowed, and the list then keeps its default height.
        try {
            Field mPopup = Spinner.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) mPopup.get(countryCode);

            // Limit the popup height when there are more than five entries
            if (countryCodes.size() > 5) {
                // Caps the dropdown at five rows of 35dp each, 35 × 5 = 175dp. With five or fewer
                // codes the popup wraps its content.
                popupWindow.setHeight(dip2px(35 * 5));
            }
        } catch (Exception e) {
            // silently fail...
        }
        // Shifts the dropdown 50dp right and 1dp up so it lines up with the field row.
        countryCode.setDropDownHorizontalOffset(dip2px(50));
        countryCode.setDropDownVerticalOffset(dip2px(-1));
        countryCode.setPopupBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(0, dip2px(1), Color.parseColor("#D6D6D6"), Color.WHITE));
        LinearLayout.LayoutParams countryCodeParam = (LinearLayout.LayoutParams) countryCode.getLayoutParams();
        // Narrows the spinner to 45dp so the phone field keeps its fixed width on the same row.
        countryCodeParam.width = dip2px(45);
        countryCode.setLayoutParams(countryCodeParam);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.adapter_mytopactionbar_spinner_item, countryCodes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                TextView actionbar_textView = (TextView) itemView.findViewById(R.id.spinner_textView);
                if (BeldelinThemeUIManager.isUseUiTheme()) {
                    actionbar_textView.setTextColor(BeldelinThemeUIManager.getThemeColor());
                } else {
                    actionbar_textView.setTextColor(0xff000000);
                }
                return itemView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The dropdown rows inflate the spinner item layout themselves and reuse
                // convertView when one is given. Because of that, the rows take their size,
                // padding and theme colors from here.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.adapter_mytopactionbar_spinner_item, parent, false);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.spinner_textView);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(15));
                tv.setText(getItem(position));
                tv.setPadding(dip2px(6), dip2px(6), dip2px(0), dip2px(6));
                if (BeldelinThemeUIManager.isUseUiTheme()) {
                    tv.setTextColor(BeldelinThemeUIManager.getThemeColor());
                    tv.setBackgroundColor(Color.TRANSPARENT);
                }
                return convertView;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryCode.setAdapter(adapter);
        countryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps countryCodeStr in step with the spinner. Both the send and submit handlers
                // read this field rather than the spinner.
                countryCodeStr = (String) countryCode.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final RelativeLayout vCodeRl = (RelativeLayout) view
                .findViewById(R.id.vcode_rl);
        final RelativeLayout codeRl = (RelativeLayout) view
                .findViewById(R.id.code_rl);

        final EditText usercodeEt = (EditText) vCodeRl
                .findViewById(R.id.input_et);
        usercodeEt.setHint(lang1.vCodeTxt());
        final ImageView vcodeIv = (ImageView) vCodeRl
                .findViewById(R.id.vcode_iv);
        final TextView refreshTv = (TextView) vCodeRl.findViewById(R.id.refresh_tv);
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewUtils.setImage(mActivity, vcodeIv);
            }
        });
        // Loads the first image code when the page opens. The refresh button re-runs the same load
        // into the same ImageView.
        viewUtils.setImage(mActivity, vcodeIv);

		final EditText codeEt = (EditText) codeRl
				.findViewById(R.id.input_et);
		codeEt.setHint(lang1.codeTxt());
		final TextView btnTv = (TextView) codeRl
				.findViewById(R.id.right_tv);
		btnTv.setVisibility(View.VISIBLE);
		btnTv.setText(lang1.sendTxt());
		btnTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: image code, then phone, then the format rule for
                // the chosen country code. The first failure shows its toast and stops, so no
                // request is sent.
                String usercode = usercodeEt.getText().toString();
                if (TextUtils.isEmpty(usercode)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.vCodeErr());
                } else {
                    mobileStr = phoneEt.getText().toString();
                    if (TextUtils.isEmpty(mobileStr)) {
                        BeldelinToastUtil.showMessage(mActivity, lang1.mobileErr());
                    } else {
                        // An empty or missing rule for countryCodeStr counts as a format error, so
                        // numbers for countries without a rule can never get a code.
                        String regex = BeldelinUtil.getPhoneRegular(mActivity, countryCodeStr);
                        if (!TextUtils.isEmpty(regex) && mobileStr.matches(regex)) {
                            // The countdown starts before the request goes out, so repeated taps
                            // are throttled even if the request later fails.
                            refreshCode(btnTv, lang1.sendTxt());
                            // The number is sent as "<country code>-<number>". For example, code
                            // "86" and number "13800000000" become "86-13800000000".
                            TorlaRia.getMobileCode(mActivity, "findaccount", countryCodeStr + "-" + phoneEt.getText().toString(), usercode,
                                    new TorlaRia.DialogListener() {
                                        @Override
                                        public void onComplete(int type, String msg) {
                                            // Any result type other than 46 clears lock and
                                            // empties the image-code field. Type 46 leaves both as
                                            // they are. The callback may arrive off the UI thread,
                                            // so the field is cleared through runOnUiThread.
                                            if (type != 46) {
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
                            BeldelinToastUtil.showMessage(mActivity, lang1.moblieFormatErr());
                        }
                    }
                }
            }
        });

		TextView enterBt = (TextView) view.findViewById(R.id.enter_bt);
		enterBt.setText(lang1.okTxt());

		enterBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobileStr = phoneEt.getText().toString();
				if (TextUtils.isEmpty(mobileStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang1.mobileErr());
				} else {
                    mobileCodeStr = codeEt.getText().toString();
                    if (TextUtils.isEmpty(mobileCodeStr)) {
                        BeldelinToastUtil.showMessage(mActivity, lang1.codeErr());
                    } else {
                        // Writes into the Bundle this page received. The same Bundle is later
                        // passed on to showOfficalListPage and findAccountLogin, so the keys
                        // accumulate across pages.
                        params.putString("code", mobileCodeStr);
                        params.putString("mobile", countryCodeStr + "-" + mobileStr);
                        // With a "uid" key already present, or when isFromOthers is set, the
                        // account list is skipped and login goes ahead directly with the entered
                        // code.
                        if (params.containsKey("uid") || isFromOthers) {
                            findAccountLogin(params);
                        } else {
                            TorlaRia.findAccountByInfo(params, new TorlaRia.FindacountCallback() {
                                @Override
                                public void onComplete(int type, final String msg, final String data) {
                                    // The result may come back off the UI thread. Page switching
                                    // and toasts are posted to it. Type 0 is the only value
                                    // treated as success.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (type == 0) {
                                                showOfficalListPage(data, params);
                                            } else {
                                                BeldelinToastUtil.showMessage(mActivity, msg);
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    }
                }
			}
		});

        if (BeldelinThemeUIManager.isUseUiTheme()) {
            int themeColor = BeldelinThemeUIManager.getThemeColor();

            Drawable themeLine = BeldelinThemeUIManager.getLine(getContext());
            Typeface regularTypeface = BeldelinThemeUIManager.getThemeTypefaceRegular();

            lineTv.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());

            ImageView phoneLeftIv = vCodeRl.findViewById(R.id.left_iv);
            phoneLeftIv.setVisibility(View.VISIBLE);
            phoneLeftIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
            ImageView usercodeLeftIv = codeRl.findViewById(R.id.left_iv);
            usercodeLeftIv.setVisibility(View.VISIBLE);
            usercodeLeftIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
            phoneEt.setIncludeFontPadding(false);
            phoneEt.setTypeface(regularTypeface);
            phoneEt.setTextColor(themeColor);
            phoneEt.setHintTextColor(themeColor);
            view.findViewById(R.id.phone_bottom_line).setBackground(themeLine);


            usercodeEt.setIncludeFontPadding(false);
            usercodeEt.setTypeface(regularTypeface);
            usercodeEt.setTextColor(themeColor);
            usercodeEt.setHintTextColor(themeColor);
            vCodeRl.findViewById(R.id.bottom_line).setBackground(themeLine);
            refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));

            codeEt.setIncludeFontPadding(false);
            codeEt.setTypeface(regularTypeface);
            codeEt.setTextColor(themeColor);
            codeEt.setHintTextColor(themeColor);
            codeRl.findViewById(R.id.bottom_line).setBackground(themeLine);
            btnTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
            btnTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            btnTv.setIncludeFontPadding(false);

            enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            enterBt.setIncludeFontPadding(false);
            enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            createGradientColorForTextView(enterBt);

        }
        requestLayoutImageView();
        setBottomBg();

    }
    //通过邮箱
    String emailStr = "";

    private void findAccoutByEmail(Bundle params) {
        // Email lookup page: showPage 14, officalback 3, offListBack 2.
        showPage = 14;
        officalback = 3;
        offListBack = 2;
        mainLayout.removeAllViews();
        view = inflate.inflate(R.layout.find_account_email_layout, null);
        mainLayout.addView(view);
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        };
        setLogoTitle(view, lang1.findAccountTitleTxt());
        setCloseBtn(view);
        setBackBtn(view, backListener);

        final RelativeLayout everRl = (RelativeLayout) view
                .findViewById(R.id.email_rl);
        final RelativeLayout codeRl = (RelativeLayout) view.findViewById(R.id.code_rl);

        final EditText emailEt = (EditText) everRl
                .findViewById(R.id.input_et);
        emailEt.setHint(lang1.emailTxt());
        final EditText codeEt = (EditText) codeRl
                .findViewById(R.id.input_et);
        codeEt.setHint(lang1.codeTxt());
        final TextView btnTv = (TextView) codeRl.findViewById(R.id.right_tv);
        btnTv.setVisibility(View.VISIBLE);
        btnTv.setText(lang1.sendTxt());
        btnTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emailStr = emailEt.getText().toString();
                if (TextUtils.isEmpty(emailStr)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.emailErr());
                } else {
                    // Unlike the phone flow, no image code, format check or countdown comes before
                    // this request, and no result is handled.
                    TorlaRia.getEmailCode(mActivity, "findaccount", emailEt.getText().toString());
                }
            }
        });
        final TextView nextTv = (TextView) view.findViewById(R.id.next_btn);
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is checked here. The email is read again from the field, as typed,
                // when submitting.
                String codetxt = codeEt.getText().toString();
                if (TextUtils.isEmpty(codetxt)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.codeErr());
                } else {
                    params.putString("code", codetxt);
                    params.putString("email", emailEt.getText().toString());
                    if (params.containsKey("uid") || isFromOthers) {
                        findAccountLogin(params);
                    } else {
                        TorlaRia.findAccountByInfo(params, new TorlaRia.FindacountCallback() {
                            @Override
                            public void onComplete(int type, final String msg, final String data) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (type == 0) {
                                            showOfficalListPage(data, params);
                                        } else {
                                            BeldelinToastUtil.showMessage(mActivity, msg);
                                        }
                                    }
                                });

                            }
                        });
                    }
                }
            }
        });
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            int themeColor = BeldelinThemeUIManager.getThemeColor();

            ImageView emailLeftIv = everRl.findViewById(R.id.left_iv);
            ImageView usercodeLeftIv = codeRl.findViewById(R.id.left_iv);
            emailLeftIv.setVisibility(View.VISIBLE);
            usercodeLeftIv.setVisibility(View.VISIBLE);
            emailLeftIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
            usercodeLeftIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));

            emailEt.setTextColor(themeColor);
            emailEt.setHintTextColor(themeColor);
            emailEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            emailEt.setIncludeFontPadding(false);
            codeEt.setTextColor(themeColor);
            codeEt.setHintTextColor(themeColor);
            codeEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            codeEt.setIncludeFontPadding(false);
            everRl.findViewById(R.id.bottom_line).setBackground(BeldelinThemeUIManager.getLine(getContext()));
            codeRl.findViewById(R.id.bottom_line).setBackground(BeldelinThemeUIManager.getLine(getContext()));
            btnTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
            btnTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            btnTv.setIncludeFontPadding(false);
            nextTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            nextTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            nextTv.setIncludeFontPadding(false);
            nextTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            createGradientColorForTextView(nextTv);
        }
        requestLayoutImageView();
        setBottomBg();
    }

    String officalData = "";
    boolean isFromOthers = false;

    //找回帐号账号列表
    private void showOfficalListPage(String data, Bundle params) {
        // Account list page: showPage 12, officalback 4. offListBack keeps the value set by the
        // page that opened it.
        showPage = 12;

        officalback = 4;
        mainLayout.removeAllViews();
        // Keeps the raw list data in a field, and the list is parsed from that field.
        officalData = data;
        view = inflate.inflate(R.layout.find_account_officallist_layout, null);
        mainLayout.addView(view);
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        };

        setLogoTitle(view, lang1.officalListTitleTxt());
        setCloseBtn(view);
        setBackBtn(view, backListener);

        TextView showTipTv = (TextView) view.findViewById(R.id.loginNotice_tv);
        showTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        showTipTv.setText(lang1.seletWaysNoticeTxt());

        // Clears any choice left from an earlier visit. Submit stays blocked until a button is
        // checked again.
        fUName = "";
        fhashCode = "";
        RadioGroup accountRg = (RadioGroup) view.findViewById(R.id.radioGroup1);
        RelativeLayout.LayoutParams showTipParams = (RelativeLayout.LayoutParams) accountRg.getLayoutParams();
        showTipParams.setMargins(0, dip2px(24), 0, 0);
        // Builds one radio button per entry of the parsed list, in the map's iteration order.
        Map<String, String> maps = formatUserName(officalData);
        Set<String> keys = maps.keySet();
        for (String key : keys) {
            RadioButton rb = newRadioButton(key, maps.get(key));
            accountRg.addView(rb);
        }
        accountRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button through the dialog. Its text becomes fUName and its
                // tag becomes fhashCode, and both must be non-empty to submit.
                RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                fUName = rb.getText().toString();
                fhashCode = rb.getTag().toString();
            }
        });
        TextView submitTv = (TextView) view.findViewById(R.id.next_btn);
        submitTv.setText(lang1.nextBtnTxt());
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(fUName) || TextUtils.isEmpty(fhashCode)) {
                    // This message is literal text rather than a lang1 string.
                    BeldelinToastUtil.showMessage(mActivity, "请选择账号");
                } else {
                    // Adds the chosen account to the Bundle that already holds the code and mobile
                    // or email from the previous page.
                    params.putString("official_hash", fhashCode);
                    params.putString("official_name", fUName);
                    findAccountLogin(params);
                }

            }
        });

        TextView serviceTv = (TextView) view.findViewById(R.id.service_tv);
        serviceTv.setText(lang1.serviceBtnTxt());
        serviceTv.setVisibility(View.VISIBLE);
        serviceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(12));
        serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showServicePage();
            }
        });

        if (BeldelinThemeUIManager.isUseUiTheme()) {

            showTipTv.setIncludeFontPadding(false);
            showTipTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            showTipTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
            submitTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            submitTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            submitTv.setIncludeFontPadding(false);
            submitTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            createGradientColorForTextView(submitTv);
            serviceTv.setTextColor(BeldelinThemeUIManager.getThemeBindViewTipsTextColor());
            serviceTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceSemibold());
            serviceTv.setIncludeFontPadding(false);
        }
        requestLayoutImageView();
    }

}
