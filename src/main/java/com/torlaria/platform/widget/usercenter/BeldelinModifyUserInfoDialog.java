/*
 * Activity that edits a user's profile: nickname, birthday, sex, country, security question and
 * answer. onCreate sets fullscreen window flags, reads the skin from the "style" intent extra and
 * inflates one of four layouts chosen by skin and orientation. It then runs initData, which fills
 * the option lists and current values from intent extras, and initUI, which sizes the views and
 * binds their listeners. Edits reach member fields through text watchers and picker callbacks, and
 * submit posts those fields with the access token; a zero retcode finishes the screen. On rotation
 * the layout is inflated again and initUI rebuilds it from the same fields, so entered values are
 * kept.
 */
package com.torlaria.platform.widget.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.pickerview.builder.OptionsPickerBuilder;
import com.torlaria.platform.widget.pickerview.builder.TimePickerBuilder;
import com.torlaria.platform.widget.pickerview.listener.OnOptionsSelectListener;
import com.torlaria.platform.widget.pickerview.listener.OnTimeSelectListener;
import com.torlaria.platform.widget.pickerview.view.BasePickerView;
import com.torlaria.platform.widget.pickerview.view.OptionsPickerView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Shown as a dialog-sized panel inside an Activity; the member fields, not the views, hold the
 * form state, so the views can be rebuilt at any time.
 */
public class BeldelinModifyUserInfoDialog extends Activity {
    /**
     * Tag for the BeldelinUtil.logd calls in initData, submit and showBirthday.
     */
    private static final String TAG = "ModifyUserInfoDialog";
    /**
     * Inflated root for the current skin and orientation; replaced on every configuration change,
     * and initUI searches it for all views.
     */
    private View rootView;
    /**
     * Cancel and confirm color
     */
    private int cancelColor;
    /**
     * Both colors are set in initData and passed to every picker as its cancel and submit text
     * colors.
     */
    private int confirmColor;
    /**
     * 生日
     */
    private String mBirthday = "";
    /**
     * 密问
     */
    private String mQuestion = "";
    /**
     * Zero-based index into mQuestionItems; -1 means no question chosen. The server uses one-based
     * numbers, so initData subtracts 1 and submit adds 1.
     */
    private int mQuestionIndex = 0;
    /**
     * 性别
     */
    private String mSex = "";
    /**
     * Index into both mSexItems and mSexAnswer: 0 is male / "M", 1 is female / "F".
     */
    private int mSexIndex = 0;
    /**
     * 国家
     */
    private String mCountry = "";
    /**
     * Index shared by mCountryItems and mCountryAnswer; it is also where the country picker opens.
     */
    private int mCountryIndex = 0;
    /**
     * Country code sent to the server as "selectcountrycode"; it can be set even when no display
     * name matched it.
     */
    private String mCountryCode = "";
    /**
     * 密保答案
     */
    private String mAnswer = "";
    /**
     * Kept current by the nickname TextWatcher, so submit and a re-inflated layout both see the
     * latest typed text.
     */
    private String mNickname = "";
    private String title = "";
    private String uid = "";
    private String submitText = "";
    /**
     * Eight localized question texts; a question's position here plus one is its number on the
     * server.
     */
    private List<String> mQuestionItems;
    /**
     * Display names and codes are matched by index, so entry i of mCountryItems must describe
     * entry i of mCountryAnswer.
     */
    private List<String> mCountryItems;
    private List<String> mCountryAnswer;
    private String[] mSexAnswer;
    /**
     * Parallel to mSexAnswer: the picker shows these localized labels and submit sends the code at
     * the same index.
     */
    private String[] mSexItems;
    private Activity activity;
    private EditText et_modify_nickname;
    /**
     * Kept as a field because submit checks whether its text is empty to decide whether to send a
     * sex code.
     */
    private EditText et_modify_sex;
    /**
     * Read in the time picker callback to refresh mBirthday.
     */
    private EditText et_modify_birthday;
    private EditText et_modify_answer;

    private String style_2; // 皮肤风格
    private Demins4Style demins4Style; // 按屏幕方向和皮肤取的尺寸
    private SwiftLang swiftLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored so the anonymous listeners and helper calls can use this Activity as their
        // Context.
        activity = this;
        swiftLang = SwiftLang.getInstance();
        // Hides the navigation and status bars with sticky immersive mode, and adds the flags to
        // the window before the content view is set.
        int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.systemUiVisibility = option;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        super.onCreate(savedInstanceState);

        // Only "" (light) and "_dark" match the skin branches here, in initData and in initUI.
        style_2 = getIntent().getStringExtra("style");

        // Landscape chooses the horizontal layouts and the landscape sizes from
        // Demins4Style.getDemins.
        boolean isH = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        demins4Style = Demins4Style.getDemins(isH, style_2);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Same layout choice as onConfigurationChanged; the two must stay in step.
        if ("".equals(style_2)) {// 白色皮肤
            rootView = inflater.inflate(isH
                    ? R.layout.dialog_modify_userinfo_horizontal
                    : R.layout.dialog_modify_userinfo_vertical, null);
        } else if ("_dark".equals(style_2)) {// 黑色皮肤
            rootView = inflater.inflate(isH
                    ? R.layout.dialog_modify_userinfo_dark_horizontal
                    : R.layout.dialog_modify_userinfo_dark_vertical, null);
        }

        setContentView(rootView);

        // initData must run first: initUI writes title, uid and the profile fields into the views,
        // and the pickers use the colors and item lists it sets.
        initData();
        initUI();
        // Runs after the UI is built, so the country lists that initData already read from
        // resources are not read again here.
        Locale myLocale = new Locale(TorlaRia.getLang());
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = getResources().getConfiguration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, null);

    }

    private void initData() {
        // Light-skin picker colors; the dark skin gets its own constants, and any other style
        // leaves both colors at 0.
        int cancelClick = -744863;
        int confirmClick = -16596070;
        if ("".equals(style_2)) {// 白色皮肤
            cancelColor = cancelClick;
            confirmColor = confirmClick;
        } else if ("_dark".equals(style_2)) {// 黑色皮肤
            cancelColor = -3381760;
            confirmColor = -10534928;
        }

        mQuestionItems =
                Arrays.asList(swiftLang.passwordQuentionTxt1(), swiftLang.passwordQuentionTxt2(),
                        swiftLang.passwordQuentionTxt3(), swiftLang.passwordQuentionTxt4(),
                        swiftLang.passwordQuentionTxt5(), swiftLang.passwordQuentionTxt6(),
                        swiftLang.passwordQuentionTxt7(), swiftLang.passwordQuentionTxt8());
        // Reads resources country_name1 to country_name219 and country_code1 to country_code219.
        // Names that are absent are skipped, so both lists must have the same gaps to stay
        // aligned.
        mCountryItems = getStringListFromResource("country_name", 219);
        mCountryAnswer = getStringListFromResource("country_code", 219);

        title = swiftLang.modifyInfoTitleTxt();
        submitText = swiftLang.okTxt();
        // Both arrays use index 0 for male and 1 for female.
        mSexAnswer = new String[] {"M", "F"};
        mSexItems = new String[] {swiftLang.maleTxt(), swiftLang.femaleTxt()};

        // 获取参数
        Bundle bundle = getIntent().getExtras();
        // With no extras, only the uid label is set, and every other field keeps its default of ""
        // or 0.
        if (bundle != null) {
            BeldelinUtil.logd(TAG, bundle.toString());
            uid = swiftLang.accountIdTxt() + ":"
                    + BeldelinUtil.getSimplifiedUid(UserCenterUtil.getBundleString(bundle, "user_id"));
            mNickname = UserCenterUtil.getBundleString(bundle, "nickname");
            mSexIndex = UserCenterUtil.getBundleString(bundle, "sex").toUpperCase().equals("F") ? 1
                    : 0;
            mSex = "".equals(UserCenterUtil.getBundleString(bundle, "sex")) ? ""
                    : mSexItems[mSexIndex];
            // Skips a country of "null" in any case, or an empty one. A code not found in
            // mCountryAnswer is still stored for submit, but the field stays blank and the picker
            // opens at index 0.
            if (!"NULL".equals(UserCenterUtil.getBundleString(bundle, "country").toUpperCase())
                    && !TextUtils.isEmpty(UserCenterUtil.getBundleString(bundle, "country"))) {
                mCountryCode = UserCenterUtil.getBundleString(bundle, "country");
                int countryIndex = mCountryAnswer.indexOf(
                        UserCenterUtil.getBundleString(bundle, "country"));
                if (countryIndex >= 0) {
                    mCountryIndex = countryIndex;
                    mCountry = mCountryItems.get(mCountryIndex);
                }
            }
            mAnswer = UserCenterUtil.getBundleString(bundle, "answer");
            try {
                // The extra is one-based and defaults to "0". For example, "3" gives index 2 (the
                // third question), "0" or a missing value gives -1 (none), and text that is not a
                // number also gives -1.
                mQuestionIndex =
                        Integer.parseInt(UserCenterUtil.getBundleString(bundle, "question", "0")) - 1;
            } catch (NumberFormatException e) {
                mQuestionIndex = -1;
            }
            if (mQuestionIndex >= 0) {
                mQuestion = mQuestionItems.get(mQuestionIndex);
            }
            // "0000-00-00" is treated as no birthday, so the field shows its hint and showBirthday
            // starts the picker at today.
            mBirthday = "0000-00-00".equals(UserCenterUtil.getBundleString(bundle, "birthday")) ? ""
                    : UserCenterUtil.getBundleString(bundle, "birthday");// 去掉0000-00-00
        } else {
            uid = swiftLang.accountIdTxt() + ":";
        }
    }

    private void initUI() {
        // rl_main is looked up by name at runtime and then sized to the dp dimensions for this
        // skin and orientation.
        View main = rootView
                .findViewById(getResources().getIdentifier("rl_main", "id",
                        getApplicationContext().getPackageName()));
        // 设置dialog主界面高度和宽度
        ViewGroup.LayoutParams layoutParams = main.getLayoutParams();
        // The panel height is the base dialog height plus the extra modify-form height, both in
        // dp, converted to pixels.
        layoutParams.height =
                UserCenterUtil.dip2px(demins4Style.dialogHeight + demins4Style.modifyHeight,
                        activity);
        layoutParams.width = UserCenterUtil.dip2px(demins4Style.dialogWidth, activity);
        main.setLayoutParams(layoutParams);
        // Skin-specific sizing runs before the shared views are set up; the dark layout also
        // relabels the back control as a cancel button.
        if ("_dark".equals(style_2)) {// 暗色
            initUI4dark(main);
        } else if ("".equals(style_2)) {// 亮色
            initUI4Light(main);
        }
        // 标题
        TextView title_view = main.findViewById(R.id.tv_userinfo_title);
        title_view.setText(title);
        // uid
        TextView uid_view = main.findViewById(R.id.tv_userinfo_uid);
        uid_view.setText(uid);
        UserCenterUtil.margin(activity, uid_view, 0, demins4Style.uidMarginT,
                demins4Style.unameMarginR, 0);

        // 关闭
        ImageButton ib_userinfo_close = main.findViewById(R.id.ib_userinfo_close);
        ViewGroup.LayoutParams ibCloseLayoutParams = ib_userinfo_close.getLayoutParams();
        ibCloseLayoutParams.height = UserCenterUtil.dip2px(demins4Style.closeSize, activity);
        ibCloseLayoutParams.width = UserCenterUtil.dip2px(demins4Style.closeSize, activity);
        ib_userinfo_close.setLayoutParams(ibCloseLayoutParams);
        UserCenterUtil.margin(activity, ib_userinfo_close, demins4Style.closeMarginL,
                demins4Style.closeMarginT, 0, 0);
        // Close also calls BeldelinUserCenterDialog.finishActivity() and reports onComplete(0, "")
        // to the listener if one is set. Back, below, only finishes this screen.
        ib_userinfo_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeldelinUserCenterDialog.finishActivity();
                if (UserCenterUtil.getInstance().mDialogListener != null) {
                    UserCenterUtil.getInstance().mDialogListener.onComplete(0, "");
                }
                finish();
            }
        });
        // 返回
        View ib_userinfo_back = main.findViewById(R.id.ib_userinfo_back);
        // Looked up as a plain View because the light layout sizes it as an icon while the dark
        // layout has a Button with text.
        ib_userinfo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 主界面中间父类部分
        LinearLayout ll_mainWarp = main.findViewById(R.id.ll_mainWarp);
        // 距离上边
        UserCenterUtil.margin(activity, ll_mainWarp, 0, demins4Style.warpMarginT, 0, 0);
        // 设置左右上、padding
        ll_mainWarp.setPadding(UserCenterUtil.dip2px(demins4Style.warpPaddingL, activity),
                UserCenterUtil.dip2px(demins4Style.warpPaddingT, activity),
                UserCenterUtil.dip2px(demins4Style.warpPaddingR, activity), 0);
        // 昵称
        et_modify_nickname = ll_mainWarp.findViewById(R.id.et_modify_nickname);
        et_modify_nickname.setText(mNickname);// 返回填的数据
        et_modify_nickname.setHint(swiftLang.nikiNameTxt());
        ViewGroup.LayoutParams et_modify_nicknameLayoutParams =
                et_modify_nickname.getLayoutParams();
        et_modify_nicknameLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.editTextHeight, activity);
        et_modify_nickname.setLayoutParams(et_modify_nicknameLayoutParams);
        et_modify_nickname.setPadding(
                UserCenterUtil.dip2px(demins4Style.editTextPaddingL, activity), 0, 0, 0);
        // The tap turns touch focus back on, which hide() turns off, so the field can be edited
        // again after the keyboard was dismissed.
        et_modify_nickname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_modify_nickname.setFocusableInTouchMode(true);
                et_modify_nickname.requestFocusFromTouch();
            }
        });
        // Only onTextChanged is used; it copies each edit into mNickname.
        et_modify_nickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNickname = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 生日
        RelativeLayout rl_modify_birthday = ll_mainWarp.findViewById(R.id.rl_modify_birthday);
        // Each field row gets the same top margin, so the rows are spaced evenly in both
        // orientations.
        UserCenterUtil.margin(activity, rl_modify_birthday, 0, demins4Style.editTextMarginT, 0, 0);
        et_modify_birthday = ll_mainWarp.findViewById(R.id.et_modify_birthday);
        et_modify_birthday.setText(mBirthday);// 默认数据
        et_modify_birthday.setHint(swiftLang.birthTxt());
        ViewGroup.LayoutParams et_modify_birthdayLayoutParams =
                et_modify_birthday.getLayoutParams();
        et_modify_birthdayLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.editTextHeight, activity);
        et_modify_birthday.setLayoutParams(et_modify_birthdayLayoutParams);
        et_modify_birthday.setPadding(
                UserCenterUtil.dip2px(demins4Style.editTextPaddingL, activity), 0, 0, 0);
        // 日历图标
        ImageView iv_calendar = ll_mainWarp.findViewById(R.id.iv_calendar);
        ViewGroup.LayoutParams iv_calendarLayoutParams = iv_calendar.getLayoutParams();
        iv_calendarLayoutParams.width = UserCenterUtil.dip2px(demins4Style.imageSize, activity);
        iv_calendarLayoutParams.height = UserCenterUtil.dip2px(demins4Style.imageSize, activity);
        iv_calendar.setLayoutParams(iv_calendarLayoutParams);
        UserCenterUtil.margin(activity, iv_calendar, demins4Style.imageLongMarginL, 0, 0, 0);

        // 性别和国家区域
        LinearLayout ll_sexAndCountry = ll_mainWarp.findViewById(R.id.ll_sexAndCountry);
        UserCenterUtil.margin(activity, ll_sexAndCountry, 0, demins4Style.editTextMarginT, 0, 0);
        // 性别
        RelativeLayout rl_sex = ll_sexAndCountry.findViewById(R.id.rl_sex);
        // setPadding takes raw pixels, so this 2-pixel gap between sex and country is not scaled
        // like the dip2px values.
        rl_sex.setPadding(0, 0, 2, 0);
        et_modify_sex = rl_sex.findViewById(R.id.et_modify_sex);
        et_modify_sex.setText(mSex);// 默认数据
        et_modify_sex.setHint(swiftLang.modifySexTxt());
        ViewGroup.LayoutParams et_modify_sexLayoutParams = et_modify_sex.getLayoutParams();
        et_modify_sexLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.editTextHeight, activity);
        et_modify_sex.setLayoutParams(et_modify_sexLayoutParams);
        et_modify_sex.setPadding(UserCenterUtil.dip2px(demins4Style.editTextPaddingL, activity), 0,
                0, 0);

        ImageView iv_sexArrow = rl_sex.findViewById(R.id.iv_sexArrow);
        ViewGroup.LayoutParams iv_sexArrowLayoutParams = iv_sexArrow.getLayoutParams();
        iv_sexArrowLayoutParams.width = UserCenterUtil.dip2px(demins4Style.imageSize, activity);
        iv_sexArrowLayoutParams.height = UserCenterUtil.dip2px(demins4Style.imageSize, activity);
        iv_sexArrow.setLayoutParams(iv_sexArrowLayoutParams);
        UserCenterUtil.margin(activity, iv_sexArrow, demins4Style.imageShortMarginL, 0, 0, 0);
        // 国家
        RelativeLayout rl_country =
                ll_sexAndCountry.findViewById(R.id.rl_country);
        rl_country.setPadding(2, 0, 0, 0);
        // A local only: the country value lives in mCountry and mCountryCode, which the picker
        // callback updates.
        EditText et_modify_country = rl_country.findViewById(R.id.et_modify_country);
        et_modify_country.setText(mCountry);// 默认数据
        et_modify_country.setHint(swiftLang.countryTxt());
        ViewGroup.LayoutParams et_modify_countryLayoutParams = et_modify_country.getLayoutParams();
        et_modify_countryLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.editTextHeight, activity);
        et_modify_country.setLayoutParams(et_modify_countryLayoutParams);
        et_modify_country
                .setPadding(UserCenterUtil.dip2px(demins4Style.editTextPaddingL, activity), 0, 0, 0);

        ImageView iv_countryArrow = rl_country.findViewById(R.id.iv_countryArrow);
        ViewGroup.LayoutParams iv_countryArrowLayoutParams = iv_countryArrow.getLayoutParams();
        iv_countryArrowLayoutParams.width = UserCenterUtil.dip2px(demins4Style.imageSize, activity);
        iv_countryArrowLayoutParams.height = UserCenterUtil.dip2px(demins4Style.imageSize, activity);
        iv_countryArrow.setLayoutParams(iv_countryArrowLayoutParams);
        UserCenterUtil.margin(activity, iv_countryArrow, demins4Style.imageShortMarginL, 0, 0, 0);

        // 密问
        RelativeLayout rl_question = ll_mainWarp.findViewById(R.id.rl_question);
        UserCenterUtil.margin(activity, rl_question, 0, demins4Style.editTextMarginT, 0, 0);
        EditText et_modify_question = rl_question.findViewById(R.id.et_modify_question);
        // Shows the question text taken from the incoming question number; it stays empty when the
        // index is -1.
        et_modify_question.setText(mQuestion);// 密保问题
        et_modify_question.setHint(swiftLang.secretQuestionTxt());
        ViewGroup.LayoutParams et_modify_questionLayoutParams =
                et_modify_question.getLayoutParams();
        et_modify_questionLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.editTextHeight, activity);
        et_modify_question.setLayoutParams(et_modify_questionLayoutParams);
        et_modify_question.setPadding(
                UserCenterUtil.dip2px(demins4Style.editTextPaddingL, activity), 0, 0, 0);
        // 三角箭头
        ImageView iv_questionArrow = rl_question.findViewById(R.id.iv_questionArrow);
        ViewGroup.LayoutParams iv_questionArrowLayoutParams = iv_questionArrow.getLayoutParams();
        iv_questionArrowLayoutParams.width = UserCenterUtil.dip2px(demins4Style.imageSize, activity);
        iv_questionArrowLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.imageSize, activity);
        iv_questionArrow.setLayoutParams(iv_questionArrowLayoutParams);
        UserCenterUtil.margin(activity, iv_questionArrow, demins4Style.imageLongMarginL, 0, 0, 0);
        // 密保答案
        et_modify_answer = ll_mainWarp.findViewById(R.id.et_modify_answer);
        et_modify_answer.setText(mAnswer);
        et_modify_answer.setHint(swiftLang.secretAnswerTxt());
        ViewGroup.LayoutParams et_modify_answerLayoutParams = et_modify_answer.getLayoutParams();
        et_modify_answerLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.editTextHeight, activity);
        et_modify_answer.setLayoutParams(et_modify_answerLayoutParams);
        et_modify_answer.setPadding(
                UserCenterUtil.dip2px(demins4Style.editTextPaddingL, activity), 0, 0, 0);
        // Unlike the other rows, the answer's top margin is set on the EditText itself because it
        // has no wrapping layout.
        UserCenterUtil.margin(activity, et_modify_answer, 0, demins4Style.editTextMarginT, 0, 0);
        et_modify_answer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_modify_answer.setFocusableInTouchMode(true);
                et_modify_answer.requestFocusFromTouch();
            }
        });
        // Copies every edit into mAnswer, which submit sends as-is, including an empty string.
        et_modify_answer.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAnswer = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 确认提交
        LinearLayout rl_button = main.findViewById(R.id.ll_button);
        ViewGroup.LayoutParams rl_buttonLayoutParams = rl_button.getLayoutParams();
        rl_buttonLayoutParams.height = UserCenterUtil.dip2px(demins4Style.buttonHeight, activity);
        rl_button.setLayoutParams(rl_buttonLayoutParams);
        UserCenterUtil.margin(activity, rl_button, 0, demins4Style.buttonMarginT, 0, 0);
        Button bt_modify_submit = rl_button.findViewById(R.id.bt_modify_submit);
        bt_modify_submit.setText(submitText);
        // Submit sends the member fields, not the view text, so the watchers and picker callbacks
        // must already have updated them.
        bt_modify_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     *
     * 初始化UI 白色皮肤
     *
     */
    private void initUI4Light(View main) {
        // Light skin only: sizes the divider line and places the back icon using the same
        // closeSize as the close button.
        LinearLayout ll_line = main.findViewById(R.id.ll_line);
        ViewGroup.LayoutParams ll_lineLayoutParams = ll_line.getLayoutParams();
        ll_lineLayoutParams.height = UserCenterUtil.dip2px(demins4Style.lineHeight, activity);
        ll_lineLayoutParams.width = UserCenterUtil.dip2px(demins4Style.lineWidth, activity);
        ll_line.setLayoutParams(ll_lineLayoutParams);
        UserCenterUtil.margin(activity, ll_line, demins4Style.lineMarginL, demins4Style.lineMarginT,
                0, 0);

        View ib_userinfo_back = main.findViewById(R.id.ib_userinfo_back);
        ViewGroup.LayoutParams ib_userinfo_backLayoutParams = ib_userinfo_back.getLayoutParams();
        ib_userinfo_backLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.closeSize, activity);
        ib_userinfo_backLayoutParams.width = UserCenterUtil.dip2px(demins4Style.closeSize, activity);
        ib_userinfo_back.setLayoutParams(ib_userinfo_backLayoutParams);
        UserCenterUtil.margin(activity, ib_userinfo_back, demins4Style.backMarginL,
                demins4Style.backMarginT, 0, 0);
    }

    /**
     * 初始化UI 黑色皮肤
     *
     */

    private void initUI4dark(View main) {
        // The dark body is looked up by name and gets mainHeight plus the same modifyHeight added
        // to the outer panel.
        RelativeLayout main_dark = main.findViewById(getResources().getIdentifier("rl_darkMain",
                "id", getApplicationContext().getPackageName()));
        ViewGroup.LayoutParams main_darkLayoutParams = main_dark.getLayoutParams();
        main_darkLayoutParams.height =
                UserCenterUtil.dip2px(demins4Style.mainHeight + demins4Style.modifyHeight, activity);
        main_dark.setLayoutParams(main_darkLayoutParams);
        View title = main_dark.findViewById(R.id.title);
        ViewGroup.LayoutParams titleLayoutParams = title.getLayoutParams();
        titleLayoutParams.width = UserCenterUtil.dip2px(demins4Style.darkTitleWidth, activity);
        titleLayoutParams.height = UserCenterUtil.dip2px(demins4Style.darkTitleHeight, activity);
        title.setLayoutParams(titleLayoutParams);
        UserCenterUtil.margin(activity, title, 0, demins4Style.darkTitleMarginT, 0, 0);

        LinearLayout ll_title = main_dark.findViewById(getResources().getIdentifier("ll_title",
                "id", getApplicationContext().getPackageName()));
        UserCenterUtil.margin(activity, ll_title, demins4Style.darkTitleMarginL, 0, 0, 0);
        View ll_line = ll_title.findViewById(R.id.ll_line);
        ViewGroup.LayoutParams ll_lineLayoutParams = ll_line.getLayoutParams();
        // The divider is fixed at 1 dp whatever the orientation; only its top margin comes from
        // Demins4Style.
        ll_lineLayoutParams.height = UserCenterUtil.dip2px(1, activity);
        ll_line.setLayoutParams(ll_lineLayoutParams);
        UserCenterUtil.margin(activity, ll_line, 0, demins4Style.darkLineMarginT, 0, 0);

        View main_bottom = main.findViewById(getResources().getIdentifier("main_bottom", "id",
                getApplicationContext().getPackageName()));
        ViewGroup.LayoutParams main_bottomLayoutParams = main_bottom.getLayoutParams();
        main_bottomLayoutParams.height = UserCenterUtil.dip2px(demins4Style.bottomHeight, activity);
        main_bottom.setLayoutParams(main_bottomLayoutParams);
        // In the dark layout the back control is a Button, so it gets the localized cancel text;
        // initUI gives it a listener that only finishes this screen.
        Button ib_userinfo_back = main_dark.findViewById(R.id.ib_userinfo_back);
        ib_userinfo_back.setText(swiftLang.cancelTxt());
    }

    /**
     *
     * 提交
     *
     */
    private void submit() {
        try {
            // Starts from the common request parameters built by UserCenterUtil and adds the
            // profile fields.
            Bundle params = UserCenterUtil.getInstance().getParam(activity);
            params.putString("token", TorlaRia.getAccessToken());
            // Turns the zero-based index back into the server's number. For example, index 2 is
            // sent as "3", and no question (-1) is sent as "0".
            params.putString("question", String.valueOf(mQuestionIndex + 1));
            params.putString("nick_name", mNickname);
            params.putString("answer", mAnswer);
            params.putString("birthday", mBirthday);
            params.putString("selectcountrycode", mCountryCode);
            // Sends "M" or "F" only when the sex field shows text; an empty field sends "", even
            // though mSexIndex is 0.
            params.putString("sex", TextUtils.isEmpty(et_modify_sex.getText().toString()) ? "" :
                    mSexAnswer[mSexIndex]);
            String url = BeldelinConf.getConf().getSubmitUserInfo().s();

            // The response is handled in these callbacks. Only a parsed retcode of 0 closes the
            // screen; the close button's listener is not called on this path.
            TorlaRia.asyncRequest(url, params, "POST", new TorlaRia.RequestListener() {
                @Override
                public void onComplete(String response) {
                    try {
                        JSONObject jsonObject = BeldelinUtil.parseJson(response);
                        int status = jsonObject.getInt("retcode");
                        String body = jsonObject.getString("retmsg");
                        // A nonzero retcode keeps the form open and shows the server's retmsg, so
                        // the user can correct the input and submit again.
                        if (status == 0) {
                            finish();
                        } else {
                            BeldelinToastUtil.showMessage(activity, body);
                        }

                    } catch (Exception e) {
                        // Covers JSON that cannot be parsed and missing retcode or retmsg keys;
                        // the form stays open with a generic message.
                        BeldelinUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
                        BeldelinToastUtil.showMessage(activity, "Error data");
                    }
                }

                @Override
                public void onIOException(IOException e) {
                    // The I/O, file-not-found and malformed-URL failures all show the same
                    // localized network error.
                    BeldelinToastUtil.showMessage(activity, swiftLang.networkError());
                }

                @Override
                public void onFileNotFoundException(FileNotFoundException e) {
                    BeldelinToastUtil.showMessage(activity, swiftLang.networkError());
                }

                @Override
                public void onMalformedURLException(MalformedURLException e) {
                    BeldelinToastUtil.showMessage(activity, swiftLang.networkError());
                }


            });
        } catch (Exception e2) {
            // Catches failures while building the parameters or starting the request, for example
            // from getParam or the configured URL; nothing is shown to the user.
            e2.printStackTrace();
        }

    }

    /**
     *
     * 点击空白区域隐藏键盘
     *
     * **/
    public void hide(View view) {

        // Turning focus on briefly lets the tapped view take focus away from the EditText so the
        // keyboard can be hidden. Focus is then turned off again, and the field tap listeners turn
        // it back on.
        view.setFocusableInTouchMode(true);
        view.requestFocusFromTouch();
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.setFocusableInTouchMode(false);
    }

    /**
     *
     * 日期控件
     */
    public void showBirthday(View v) {
        String[] lan = {"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
        final EditText editText = (EditText) v;
        // Chinese language codes get year, month and day suffixes on the wheel columns; other
        // languages get no labels.
        boolean cn = TorlaRia.getLang().equals("cn") || TorlaRia.getLang().equals("zh-cn");
        Calendar calendar = Calendar.getInstance();
        try {
            // An empty mBirthday makes parse throw ParseException, which is only logged, so the
            // picker starts at the current date. A stored "2001-07-15" opens on that date.
            if (!("0000-00-00").equals(mBirthday)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(mBirthday);
                calendar.setTime(date);
            }

        } catch (ParseException e) {
            BeldelinUtil.logd(TAG, "date parse error");
        }
        // The chosen date is written to the tapped field as yyyy-MM-dd, for example 2001-07-15.
        BasePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                editText.setText(sdf.format(date));
                // mBirthday is read back from the birthday field after the text is set, so submit
                // sends exactly what is shown.
                mBirthday = et_modify_birthday.getText().toString();

            }
        }).isDialog(true).setItemVisibleCount(5)
          .setCancelColor(cancelColor)
          .setSubmitColor(confirmColor)
                .setLabel(cn ? "年" : "", cn ? "月" : "", cn ? "日" : "", "", "", "").setDate(calendar)
                .setSubmitText(swiftLang.okTxt()).setCancelText(swiftLang.cancelTxt())
                .setOutSideColor(0xffffffff)
                .build();
        // The picker is built in dialog mode, so showPickerFromBottom can pin its window to the
        // bottom before showing it.
        showPickerFromBottom(pvTime);

    }


    /**
     * Called by showPickerView after the field text is set, so the callbacks can read the new text
     * from the EditText.
     */
    private interface OnPickerViewSelectedListener {
        void onItemSelect(int item);
    }

    // 密问
    public void showQuestion(View v) {
        final EditText editText = (EditText) v;
        // Opens at mQuestionIndex; the callback saves the shown text and the new zero-based index
        // that submit will send.
        showPickerView(editText, mQuestionItems, mQuestionIndex, new OnPickerViewSelectedListener() {
            @Override
            public void onItemSelect(int item) {
                mQuestion = editText.getText().toString();
                mQuestionIndex = item;
            }
        });
    }

    // 国家
    public void showCountry(View v) {
        final EditText editText = (EditText) v;
        // Updates the display name, the index and the code together. The code comes from the
        // parallel list, so choosing index 5 sends country_code6.
        showPickerView(editText, mCountryItems, mCountryIndex, new OnPickerViewSelectedListener() {
            @Override
            public void onItemSelect(int item) {
                mCountry = editText.getText().toString();
                mCountryIndex = item;
                mCountryCode = mCountryAnswer.get(item);
            }
        });
    }

    // 性别
    public void showSex(View v) {
        final EditText editText = (EditText) v;
        // Wraps the array as a list for the picker; the index chosen here picks the "M" or "F"
        // code at submit.
        showPickerView(editText, Arrays.asList(mSexItems), mSexIndex, new OnPickerViewSelectedListener() {
            @Override
            public void onItemSelect(int item) {
                mSex = editText.getText().toString();
                mSexIndex = item;
            }
        });

    }

    private void showPickerView(final EditText editText,
                                final List<String> items,
                                int itemIndex,
                                final OnPickerViewSelectedListener listener) {
        // options1 is the chosen row; only one column is used, so option2 and options3 are
        // ignored.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The text is set before the listener runs. Every caller reads editText in its
                // callback, so this order must stay.
                editText.setText(items.get(options1));
                listener.onItemSelect(options1);
            }
        }).isDialog(true).setItemVisibleCount(5)
 .setSelectOptions(itemIndex)
 .setCancelColor(cancelColor)
 .setSubmitColor(confirmColor)
                .setSubmitText(swiftLang.okTxt())
.setCancelText(swiftLang.cancelTxt())
.build();
        // Items are set after build, and the row from setSelectOptions is where the wheel starts.
        pvOptions.setPicker(items);
        showPickerFromBottom(pvOptions);

    }

    /**
     *
     * 根据资源名称获取字符串
     *
     */
    private List<String> getStringListFromResource(String name, int length) {
        // Probes name1 to name{length} in order. A missing resource id is 0 and is skipped, so the
        // list can be shorter than length, and later entries then move to earlier indexes.
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= length; i++) {
            int resId = getResources().getIdentifier(name + i, "string", getPackageName());
            if (resId != 0) {
                list.add(getString(resId));
            }
        }
        return list;
    }

    /**
     * If the picker has a dialog, its container is made full width at the bottom and its window
     * gets the slide animation, the 0.55 dim and a height that wraps content. The picker is shown
     * in either case.
     */
    private void showPickerFromBottom(BasePickerView basePickerView) {
        Dialog mDialog = basePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            basePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                window.setDimAmount(0.55f);//设置半透明
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//根据内容自适应高度
            }
        }

        basePickerView.show();
    }

    /**
     * Repeats the skin and orientation layout choice from onCreate and runs initUI again without
     * initData, so values already typed or picked are shown again from the fields.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isH = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        demins4Style = Demins4Style.getDemins(isH, style_2);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if ("".equals(style_2)) {// 白色皮肤
            rootView = inflater.inflate(isH
                    ? R.layout.dialog_modify_userinfo_horizontal
                    : R.layout.dialog_modify_userinfo_vertical, null);
        } else if ("_dark".equals(style_2)) {// 黑色皮肤
            rootView = inflater.inflate(isH
                    ? R.layout.dialog_modify_userinfo_dark_horizontal
                    : R.layout.dialog_modify_userinfo_dark_vertical, null);
        }
        setContentView(rootView);
        initUI();
        // Called last, after the new layout is in place and initUI has rebuilt it.
        super.onConfigurationChanged(newConfig);
    }

}
