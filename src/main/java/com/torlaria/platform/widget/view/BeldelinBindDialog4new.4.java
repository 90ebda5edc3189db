package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.pickerview.builder.OptionsPickerBuilder;
import com.torlaria.platform.widget.pickerview.listener.OnOptionsSelectListener;
import com.torlaria.platform.widget.pickerview.view.BasePickerView;
import com.torlaria.platform.widget.pickerview.view.OptionsPickerView;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This is the registration and bind dialog. The request carries "isbindtype" "1" together with the
 * current auto name.
 */
public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {

    public static boolean closeAfterBind;

    BeldelinBindDialog4new bindDialog;
    /**
     * checked holds the tag of the selected radio button. 0 means no tag has been read yet.
     */
    public int checked = 0;
    Activity mActivity;
    BeldelinNewViewUtils viewUtils;

    View view;
    SwiftLang lang;

    List<String> mQuestionItems;
    List<String> mCountryItems;
    HashMap<String, String> mCountryAnswer;

    private int showPage = 0;

    /**
     * This builds the sign-up form in place of mainLayout's current content and records page 8 in
     * showPage. Only username and password are required. Every other field is sent only when it is
     * filled and valid.
     */
    private void showSignUpDetial() {
        showPage = 8;

        mainLayout.removeAllViews();
        checked = 1;

        setmWidth(300);

        // The name-to-code map and the list at mCountryItems are read with the same resource names
        // and count. A picked name that is missing from the map puts a null "selectcountrycode".
        mCountryAnswer = BeldelinUtil.getMapFromResource(mActivity, "country_name", "country_code", 219);
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (View) inflater.inflate(R.layout.beldelin_regist_detial_layout, null);

        mainLayout.addView(view);

        setLogoTitle(view, lang.signUpTitle());
        setCloseBtn(view);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();

            }
        };
        setBackBtn(view, listener);
        ScrollView scrollview = view.findViewById(R.id.scrollView);

        // The form scroll area has a fixed height of 160dp with an 8dp top margin. Taller content
        // scrolls inside it.
        int height = dip2px(160);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        p.setMargins(0, dip2px(8), 0, 0);

        scrollview.setLayoutParams(p);
        final EditText userName = view.findViewById(R.id.userName_et);

        userName.setHint(getHintMsg());

        final TextView rules = view.findViewById(R.id.rules_tv);
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(lang.rulesNoticeTxt(), userName);
            }
        });
        // The "regist_account_type" values shown here are these. "0" and "2" show the rules link.
        // "2" hides the mobile field. "1" hides the email field.
        String regist_name_type = BeldelinConf.getParam("regist_account_type");
        if ("0".equals(regist_name_type) || "2".equals(regist_name_type)) {
            rules.setVisibility(View.VISIBLE);
        }
        final EditText psd = view.findViewById(R.id.password_et);
        psd.setHint(lang.passwordTxt());
        psd.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        // HideReturnsTransformationMethod shows the password as plain text at first.
        psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        setPswState(view, R.id.psw_state, psd);
        final EditText nikeName = view.findViewById(R.id.nikeNake_et);
        nikeName.setHint(lang.nikiNameTxt());
        nikeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioGroup.getLayoutParams();
        params.setMargins(0, dip2px(24), 0, 0);
        RadioButton radio_female = radioGroup.findViewById(R.id.radioGroupButton0);
        radio_female.setText(lang.maleTxt());
        radio_female.setTag(1);
        radio_female.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(13));

        RadioButton radio_male = radioGroup.findViewById(R.id.radioGroupButton1);
        radio_male.setText(lang.femaleTxt());
        radio_male.setTag(2);
        radio_male.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(13));

        // 设置监听器
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if (radioButton.isChecked()) {
                        // The tag is an Integer, so it is parsed through its string form. Only the
                        // first checked child is taken.
                        checked = Integer.parseInt(radioButton.getTag() + "");
                        break;
                    }
                }
            }
        });
        RelativeLayout birthday_rl = view.findViewById(R.id.birthday_rl);
        final TextView birthday_tv = view.findViewById(R.id.birthday_tv);
        birthday_tv.setHint(lang.birthTxt());
        birthday_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        birthday_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBirthday(birthday_tv);
            }

        });
        RelativeLayout city_rl = view.findViewById(R.id.city_rl);
        final TextView city_tv = view.findViewById(R.id.city_tv);
        city_tv.setHint(lang.countryTxt());
        city_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        mCountryItems = BeldelinUtil.getStringListFromResource(mActivity, "country_name", 219);
        city_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPickerView(city_tv, mCountryItems, 0);
            }
        });
        final EditText mobile_et = view.findViewById(R.id.mobile_et);
        mobile_et.setHint(lang.mobileTxt());
        mobile_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        mobile_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // This runs on focus loss and shows a toast only. It never clears the field or
                    // stops submission.
                    if (!TextUtils.isEmpty(mobile_et.getText().toString()) && !BeldelinUtil.checkeMobile(mobile_et.getText().toString())) {
                        BeldelinToastUtil.showMessage(mActivity, lang.moblieFormatErr());
                        return;
                    }
                }
            }
        });
        ImageView rules_moblie = view.findViewById(R.id.rules_moblie_tv);
        rules_moblie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showPop(lang.rulesNoticeTxt(), mobile_et);

            }
        });
        if ("2".equals(regist_name_type)) {
            mobile_et.setVisibility(View.GONE);
            rules_moblie.setVisibility(View.GONE);
        }
        final EditText email_et = view.findViewById(R.id.email_et);
        email_et.setHint(lang.emailTxt());
        email_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));

        if ("1".equals(regist_name_type)) {
            email_et.setVisibility(View.GONE);
        }
        email_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(email_et.getText().toString()) && !BeldelinUtil.checkEmail(email_et.getText().toString())) {
                        BeldelinToastUtil.showMessage(mActivity, lang.emailFormatErr());
                        return;
                    }
                }
            }
        });
        RelativeLayout question_rl = view.findViewById(R.id.question_rl);
        final TextView question_tv = view.findViewById(R.id.question_tv);
        question_tv.setHint(lang.secretQuestionTxt());
        question_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        mQuestionItems = Arrays.asList(lang.passwordQuentionTxt1(),
                lang.passwordQuentionTxt2(),
                lang.passwordQuentionTxt3(),
                lang.passwordQuentionTxt4(),
                lang.passwordQuentionTxt5(),
                lang.passwordQuentionTxt6(),
                lang.passwordQuentionTxt7(),
                lang.passwordQuentionTxt8());
        question_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPickerView(question_tv, mQuestionItems, 0);
            }
        });
        final EditText answer_et = view.findViewById(R.id.answer_et);
        answer_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        answer_et.setHint(lang.secretAnswerTxt());
        final View.OnClickListener bindListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = userName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
                    return;
                }
                String password = psd.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
                    return;
                }
                // Both bounds are inclusive, so lengths 6 and 20 pass. The check runs on the
                // untrimmed text.
                if (password.length() < 6 || password.length() > 20) {
                    BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
                    return;
                }

                Bundle params = new Bundle();
                params.putString("username", name);
                params.putString("userpass", password.trim());
                params.putString("auto_name", TorlaRia.getAutoName());
                params.putString("isbindtype", "1");

                // The radio buttons carry tags 1 and 2, and checked is reset to 1 when this page
                // is built. So "M" is sent until the tag-2 button is chosen, which sends "F".
                String sex = checked == 1 ? "M" : "F";
                params.putString("sex", sex);
                if (!TextUtils.isEmpty(birthday_tv.getText().toString())) {
                    params.putString("birthday", birthday_tv.getText().toString());
                }
                // A mobile number that fails the format check is left out of the request without a
                // message. The focus listener above only warns and does not block submission.
                if (!TextUtils.isEmpty(mobile_et.getText().toString()) && BeldelinUtil.checkeMobile(mobile_et.getText().toString())) {
                    params.putString("mobile", mobile_et.getText().toString());
                }
                // An email that fails the format check is left out the same way.
                if (!TextUtils.isEmpty(email_et.getText().toString()) && BeldelinUtil.checkEmail(email_et.getText().toString())) {
                    params.putString("email", email_et.getText().toString());
                }
                if (!TextUtils.isEmpty(city_tv.getText().toString())) {
                    String code = mCountryAnswer.get(city_tv.getText().toString());
                    params.putString("selectcountrycode", code);
                }
                if (!TextUtils.isEmpty(nikeName.getText().toString())) {
                    params.putString("nick_name", nikeName.getText().toString());
                }
                // The question and the answer are sent only as a pair. If either one is empty,
                // neither is sent.
                if (!TextUtils.isEmpty(question_tv.getText().toString()) && !TextUtils.isEmpty(answer_et.getText().toString())) {
                    // indexOf is zero-based, so the one-based question number is sent. For
                    // example, the third entry of mQuestionItems gives "3". Text that is not in
                    // the list gives 0.
                    int question = mQuestionItems.indexOf(question_tv.getText().toString()) + 1;
                    params.putString("question", question + "");
                    params.putString("answer", answer_et.getText().toString());
                }
                TorlaRia.officalRegist(mActivity, params, new TorlaRia.LoginListener() {

                    @Override
                    public void onComplete(final int retCode, final String retMsg, final BeldelinEntity user) {
                        // The result is posted to the UI thread so the dialog, toasts and views
                        // are only touched there, whatever thread onComplete runs on.
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (retCode == 0) {
                                    // showPage is set before onBackPressed runs on the success
                                    // path.
                                    showPage = 2;
                                    bindDialog.onBackPressed();
                                    // closeAfterBind is static, so it is shared by every instance.
                                    // When it is true the dialog is dismissed without the success
                                    // toast and without calling TorlaRia.setUser.
                                    if (closeAfterBind) {
                                        dismiss();
                                    } else {
                                        BeldelinToastUtil.showMessage(mActivity, lang.registSucNotice());
                                        TorlaRia.setUser(user);
                                    }
                                } else {
                                    // The failure toast shows the code before the message. For
                                    // example, code 5 gives "(5)" followed by retMsg.
                                    BeldelinToastUtil.showMessage(mActivity, "(" + retCode + ")" + retMsg);
                                }
                            }
                        });
                    }
                });

            }
        };
        TextView enter_bt = view.findViewById(R.id.enter_bt);
        enter_bt.setOnClickListener(bindListener);
        enter_bt.setText(lang.loginBtnTxt());
        String regist_interface_tip = BeldelinConf.getParam("regist_interface_tip");
        // The tip text is added to mainLayout after the form view, so it appears below it.
        TextView tipText = viewUtils.getTextview(regist_interface_tip);
        mainLayout.addView(tipText);
        // Theme fonts and colours are applied only when the UI theme is enabled. Otherwise the
        // layout's own styling stays.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            Typeface themeTypefaceRegular = BeldelinThemeUIManager.getThemeTypefaceRegular();
            int themeColor = BeldelinThemeUIManager.getThemeColor();
            userName.setTypeface(themeTypefaceRegular);
            userName.setIncludeFontPadding(false);
            userName.setTextColor(themeColor);
            userName.setHintTextColor(themeColor);

            psd.setTypeface(themeTypefaceRegular);
            psd.setIncludeFontPadding(false);
            psd.setTextColor(themeColor);
            psd.setHintTextColor(themeColor);

            nikeName.setTypeface(themeTypefaceRegular);
            nikeName.setIncludeFontPadding(false);
            nikeName.setTextColor(themeColor);
            nikeName.setHintTextColor(themeColor);

            birthday_tv.setTypeface(themeTypefaceRegular);
            birthday_tv.setIncludeFontPadding(false);
            birthday_tv.setTextColor(themeColor);
            birthday_tv.setHintTextColor(themeColor);

            city_tv.setTypeface(themeTypefaceRegular);
            city_tv.setIncludeFontPadding(false);
            city_tv.setTextColor(themeColor);
            city_tv.setHintTextColor(themeColor);

            mobile_et.setTypeface(themeTypefaceRegular);
            mobile_et.setIncludeFontPadding(false);
            mobile_et.setTextColor(themeColor);
            mobile_et.setHintTextColor(themeColor);

            email_et.setTypeface(themeTypefaceRegular);
            email_et.setIncludeFontPadding(false);
            email_et.setTextColor(themeColor);
            email_et.setHintTextColor(themeColor);

            question_tv.setTypeface(themeTypefaceRegular);
            question_tv.setIncludeFontPadding(false);
            question_tv.setTextColor(themeColor);
            question_tv.setHintTextColor(themeColor);

            answer_et.setTypeface(themeTypefaceRegular);
            answer_et.setIncludeFontPadding(false);
            answer_et.setTextColor(themeColor);
            answer_et.setHintTextColor(themeColor);

            enter_bt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(mActivity));
            enter_bt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            enter_bt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            enter_bt.setIncludeFontPadding(false);

            createGradientColorForTextView(enter_bt);
        }
        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * 选择生日
     */
    public void showBirthday(final TextView birthday_tv1) {
        final Dialog dialog = new Dialog(mActivity, R.style.custom_dialog2);
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_birthday_layout, null);

        dialog.setContentView(linearLayout);
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();

        int deviceWidth = mActivity.getResources().getDisplayMetrics().widthPixels;

        // layoutInDisplayCutoutMode exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // 设置窗口高度为包裹内容
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        attributes.horizontalMargin = 0.0F;


        //设置窗口填充
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 设置窗口位置
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        //最小宽度为屏幕宽度
        dialogWindow.getDecorView().setMinimumWidth(deviceWidth);

        final DatePicker datePicker = (DatePicker) linearLayout.findViewById(R.id.date_picker);

        datePicker.setCalendarViewShown(false);
        // Future dates cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setMinDate(new Date("1922/01/01 00:00:01").getTime());
        // Pre-filling only works for text this dialog's submit button wrote ("year-month-day" with
        // '-' separators). Any other non-empty text makes split or parseInt throw here.
        if (!TextUtils.isEmpty(birthday_tv1.getText().toString())) {
            String[] split = birthday_tv1.getText().toString().split("-");
            // DatePicker months are zero-based while the stored text is one-based. For example,
            // "2000-03-07" becomes init(2000, 2, 7).
            datePicker.init(Integer.parseInt(split[0]),
                    Integer.parseInt(split[1]) - 1,
                    Integer.parseInt(split[2]), new DatePicker.OnDateChangedListener() {

                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                }
            });
        }
        Button btnCancel = (Button) linearLayout.findViewById(R.id.btnCancel);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(17));
        btnCancel.setText(lang.cancelTxt());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnSubmit = (Button) linearLayout.findViewById(R.id.btnSubmit);
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(17));
        btnSubmit.setText(lang.okTxt());
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The month is shifted back to one-based and padded with %02d. For example, year
                // 1995, month index 0, day 5 gives "1995-01-05", which the pre-fill above can
                // parse again.
                StringBuffer sb = new StringBuffer().append(String.format("%d-%02d-%02d",
                        datePicker.getYear(),
                        datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth()));
                birthday_tv1.setText(sb.toString());

                // cancel() closes the dialog after the text is written. Cancel leaves birthday_tv1
                // unchanged.
                dialog.cancel();
            }
        });
    }

    /**
     * options1 is the initially selected index into items. The chosen entry's text is written to
     * editText, and later lookups (country code, question number) rely on that exact text.
     */
    private void showPickerView(final TextView editText, final List<String> items, int options1) {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                editText.setText(items.get(options1));
            }
        }).isDialog(true).setItemVisibleCount(5).setSelectOptions(options1)
                .setCancelColor(Color.BLUE)
                .setSubmitColor(Color.BLUE)
                .setSubmitText(lang.okTxt())
                .setCancelText(lang.cancelTxt()).build();
        pvOptions.setPicker(items);
        showPickerFromBottom(pvOptions);
    }

    /**
     * The layout and window tweaks apply only when the picker was built as a dialog and has one.
     * show() is called either way.
     */
    private void showPickerFromBottom(BasePickerView pickerView) {
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.55f);
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);

            }
        }
        pickerView.show();//显示dialog
    }

    /**
     * The username hint depends on "regist_account_type". "0" lists email, username and mobile;
     * "1" is email; "2" is mobile; "3" is username. Null or any other value falls back to email.
     */
    private String getHintMsg() {
        String regist_name_type = BeldelinConf.getParam("regist_account_type");
        String hintMsg = lang.emailTxt();

        if ("0".equals(regist_name_type)) {
            hintMsg = lang.emailTxt() + "/" + lang.userNameTxt() + "/" + lang.mobileTxt();
        }

        if ("1".equals(regist_name_type)) {
            hintMsg = lang.emailTxt();
        }
        if ("2".equals(regist_name_type)) {
            hintMsg = lang.mobileTxt();
        }
        if ("3".equals(regist_name_type)) {
            hintMsg = lang.userNameTxt();
        }
        return hintMsg;
    }
}
