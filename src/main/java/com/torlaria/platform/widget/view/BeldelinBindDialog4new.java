package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.ViewUtil;
import java.util.HashMap;
import java.util.List;

public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {

    public static boolean closeAfterBind;// 绑定完之后是否关闭弹框
    int adapterLayout;
    EditText confirmPsd;
    String facebookAccessToken;
    private String googleAuthCode;
    private String googleClientId;
    private String googleIdToken;
    HashMap<String, String> mCountryAnswer;
    List<String> mCountryItems;
    List<String> mQuestionItems;
    EditText psd;
    String thridPartyUnbindCode;
    EditText userName;
    EditText vcodeEt;
    String userNameStr = "";
    public int checked = 0;
    String userNamestr = "";
    String psdStr = "";
    String paramAccess = "";
    private boolean locked = false;
    String mobileStr = "";
    String mobilecodestr = "";
    String countryCodeStr = "";
    String emailStr = "";
    String emailCodeStr = "";
    Activity mActivity;
    BeldelinNewViewUtils viewUtils;

    private int showPage = 0;
    /**
     * Set by the caller before the dialog is shown.
     */
    private boolean isFromUserCenter = false;// 是否从个人中心打开绑定页面
    String uid = "";
    boolean isFromSetting = true;
    SwiftLang lang;
    TorlaRia.LoginListener bindlistener;

    int klIcon, mobileIcon, noticeColor;
    Demins4Style demins;

    /**
     * Reads the user id at construction; showMainBindView reads it again, so the value shown is
     * the one current at build time.
     */
    public BeldelinBindDialog4new(Activity activity,
                                TorlaRia.LoginListener listener) {
        // 375 is the width passed to the base dialog; showMainBindView replaces it with 430 or 310
        // by orientation.
        super(activity, 375);
        mActivity = activity;
        viewUtils = new BeldelinNewViewUtils(mActivity);
        uid = TorlaRia.getUserId();
        lang = SwiftLang.getInstance();
        this.bindlistener = listener;
        demins = Demins4Style.getDemins();
    }

    public void setFromUserCenter(boolean isFromUserCenter) {
        this.isFromUserCenter = isFromUserCenter;
    }

    /**
     * Flags used by the bind page: 1 official, 10 Google, 100 Facebook, 1000 phone, 100000 email,
     * 10000000 Twitter. Only the digit "1" shows a row.
     */
    public static String getTypeFromBindMark(int flag) {
        String bindmark = BeldelinConf.getParam("bindmark");
        if (TextUtils.isEmpty(bindmark)) {
            // With no bindmark every caller gets "", which never equals "1", so every channel row
            // ends up hidden.
            return "";
        }
        // Reads one decimal digit of the numeric bindmark param, with flag picking the position.
        // For bindmark "10101001" and flag 1000, 10101001 / 1000 = 10101 and 10101 % 10 = 1, so
        // the result is "1". Flag must be a nonzero power of ten; 0 would divide by zero.
        return String.valueOf((BeldelinUtil.parseInt(bindmark) / flag) % 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base dialog must be created before showMainBindView, since that method fills
        // mainLayout.
        super.onCreate(savedInstanceState);
        showMainBindView();
        // bindDialog is assigned only after the page is built, so it stays null during
        // showMainBindView.
        bindDialog = this;
    }

    public void setIsFromSetting(boolean isFromSetting) {
        this.isFromSetting = isFromSetting;
    }

    BeldelinBindDialog4new bindDialog;

    public void setShowPage(int showPage) {
        this.showPage = showPage;
    }

    View view;
    EditText userEt;

    String popBackgroundColor = "#FFF4EA";
    int popTextColor = Color.BLACK;
    private CustomPopWindow customPopWindow;

    /**
     * 初始化主页面
     */
    public void showMainBindView() {

        // Marks the main page as the one showing before anything is drawn.
        showPage = 1;
        // Without clearing first, a repeated call would stack a second copy of the page and a
        // second tips view.
        mainLayout.removeAllViews();
        // The dialog is wider in landscape (430) than in portrait (310).
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setmWidth(430);
        } else {
            setmWidth(310);
        }
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.banding_main_layout, null);
        if (BeldelinUtil.isHideOfficalLogo(mActivity)) {
            // 0 means no logo resource when the official logo is hidden.
            klIcon = 0;
        } else {
            klIcon = R.drawable.style2_beldelin_login;
        }
        mobileIcon = R.drawable.phone_login;
        // Popup colors are reset on every rebuild.
        popBackgroundColor = "#FFF4EA";
        popTextColor = Color.BLACK;
        view.setBackgroundColor(Color.TRANSPARENT);
        // Keeps the page at least 220 dp tall even when most rows are hidden.
        view.setMinimumHeight(dip2px(220));
        mainLayout.addView(view);
        setCloseBtn(view);
        uid = TorlaRia.getUserId();
        // Falls back to the configured uid when the SDK has no current user id.
        if (TextUtils.isEmpty(uid)) {
            uid = BeldelinConf.getParam("uid");
        }
        // 设置uid
        TextView uid_tv = (TextView) view.findViewById(R.id.uid_tv);
        uid_tv.setTypeface(null, Typeface.BOLD);
        uid_tv.setText("UID:" + BeldelinUtil.getSimplifiedUid(uid));
        uid_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(15f));
        View line_tv = view.findViewById(R.id.line_tv);
        LinearLayout.LayoutParams line_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dip2px(1));
        line_lp.setMargins(0, dip2px(demins.bandLineMarginT), 0, dip2px(demins.bandLineMarginB));
        line_tv.setLayoutParams(line_lp);

        // One LayoutParams instance is shared by all six channel rows, so any later change to lp
        // affects every row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dip2px(35));
        lp.setMargins(dip2px(demins.bandItemMarginL), dip2px(demins.bandItemMarginT),
                dip2px(demins.bandItemMarginR), 0);
        final String offInfo = TorlaRia.getUserEntity().getOfficialName();
        final RelativeLayout offical_binded_rl = (RelativeLayout) view
                .findViewById(R.id.offical_binded_rl);
        offical_binded_rl.setLayoutParams(lp);
        offical_binded_rl.setPadding(dip2px(7), 0, dip2px(8), 0);
        TextView offical_binded_tv = (TextView) view
                .findViewById(R.id.offical_binded_tv);
        offical_binded_tv.setText(lang.accountBindTxt());
        offical_binded_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11f));
        ImageView offical_icon_iv = (ImageView) view.findViewById(R.id.offical_icon_iv);
        // This single LayoutParams object is then set on every channel icon, so all icons share
        // one margin and size; changing it for one icon changes them all.
        LinearLayout.LayoutParams sp2 = (LinearLayout.LayoutParams) offical_icon_iv.getLayoutParams();
        sp2.setMargins(dip2px(4), 0, dip2px(6), 0);
        sp2.width = dip2px(22);
        sp2.height = dip2px(22);
        offical_icon_iv.setLayoutParams(sp2);
        if (BeldelinUtil.isHideOfficalLogo(mActivity)) {
            offical_icon_iv.setVisibility(View.INVISIBLE);
        } else {
            offical_icon_iv.setVisibility(View.VISIBLE);
        }
        setBindState(offical_binded_rl, offInfo);
        // The state label is the row's child tagged "bindState"; the lookup returns null if no
        // child has that tag.
        TextView offical_bindState_tv = (TextView) offical_binded_rl
                .findViewWithTag("bindState");
        // When the official account is bound, this overrides the state label with the bound text.
        if (!TextUtils.isEmpty(offInfo)) {
            offical_bindState_tv.setText(lang.bingTxt());
        }

        offical_binded_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(offInfo)) {// 气泡显示
                    showPop(offInfo, offical_binded_rl);
                } else {
                    // An unbound official account under login_interface "6" or "2" goes to the
                    // conversion flow instead of the official bind form.
                    if ("6".equals(BeldelinConf.getParam("login_interface"))
                            || "2".equals(BeldelinConf
                            .getParam("login_interface"))) {
                        showConversGA();
                        return;
                    }
                    showOfficalBindView();
                }
            }
        });

        // The official row is hidden unless the ones digit of bindmark is "1".
        if (!getTypeFromBindMark(1).equals("1")) {
            offical_binded_rl.setVisibility(View.GONE);
        }
        String fbName = TorlaRia.getUserEntity().getFbUserName();
        final RelativeLayout facebook_binded_rl = (RelativeLayout) view
                .findViewById(R.id.facebook_binded_rl);
        facebook_binded_rl.setLayoutParams(lp);
        setBindState(facebook_binded_rl, fbName);
        facebook_binded_rl.setPadding(dip2px(7), 0, dip2px(8), 0);
        TextView facebook_binded_tv = (TextView) view
                .findViewById(R.id.facebook_binded_tv);
        facebook_binded_tv.setText(lang.facebookBindTxt());
        facebook_binded_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11f));
        ImageView fb_icon_iv = (ImageView) view.findViewById(R.id.fb_icon_iv);
        fb_icon_iv.setLayoutParams(sp2);
        TextView facebook_bindState_tv = (TextView) facebook_binded_rl
                .findViewWithTag("bindState");
        // The unbind action on the state label is armed only when the account is already bound,
        // login_interface is "6" and auto_conversion_time_limit is not "10000". Every other case
        // leaves the label inert. The same three-part rule is repeated for Google, Twitter, phone
        // and email.
        if (!TextUtils.isEmpty(fbName)
                && "6".equals(BeldelinConf.getParam("login_interface"))
                && !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))) {

            facebook_bindState_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    facebookUnbindApi("first");
                }
            });
        } else {
            facebook_bindState_tv.setClickable(false);
        }
        // Bound names are captured once when the page is built, so click handlers act on that
        // snapshot. After a bind or unbind the page has to be rebuilt through showMainBindView to
        // reflect the new state.
        final String finalFbName = fbName;
        facebook_binded_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalFbName)) {// 气泡显示
                    showPop(finalFbName, facebook_binded_rl);
                } else {
                    facebookBindApi("0");
                }
            }
        });
        // facebook
        facebook_binded_rl.setVisibility(View.GONE);
        if (getTypeFromBindMark(100).equals("1")) {
            facebook_binded_rl.setVisibility(View.VISIBLE);
        }

        // google_play
        String ggName = TorlaRia.getUserEntity().getGgUserName();
        final RelativeLayout google_binded_rl = (RelativeLayout) view
                .findViewById(R.id.google_binded_rl);
        google_binded_rl.setLayoutParams(lp);
        google_binded_rl.setPadding(dip2px(7), 0, dip2px(8), 0);
        setBindState(google_binded_rl, ggName);
        TextView google_binded_tv = (TextView) view
                .findViewById(R.id.google_binded_tv);
        google_binded_tv.setText(lang.googleBindTxt());
        google_binded_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11f));
        ImageView gg_icon_iv = (ImageView) view.findViewById(R.id.gg_icon_iv);
        gg_icon_iv.setLayoutParams(sp2);
        TextView google_bindState_tv = (TextView) google_binded_rl
                .findViewWithTag("bindState");
        if (!TextUtils.isEmpty(ggName)
                && "6".equals(BeldelinConf.getParam("login_interface"))
                && !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))) {
            google_bindState_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    googleUnbindApi("first");
                }
            });
        } else {
            google_bindState_tv.setOnClickListener(null);
        }
        final String finalGgName = ggName;
        google_binded_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalGgName)) {// 气泡显示
                    showPop(finalGgName, google_binded_rl);
                } else {
                    googleBindApi("0");
                }
            }
        });
        google_binded_rl.setVisibility(View.GONE);
        if (getTypeFromBindMark(10).equals("1")) {
            google_binded_rl.setVisibility(View.VISIBLE);
        }

        // twitter
        String twName = TorlaRia.getUserEntity().getTwUserName();
        final RelativeLayout twitter_binded_rl = (RelativeLayout) view
                .findViewById(R.id.twitter_binded_rl);
        twitter_binded_rl.setLayoutParams(lp);
        twitter_binded_rl.setPadding(dip2px(7), 0, dip2px(8), 0);
        setBindState(twitter_binded_rl, twName);
        TextView twitter_binded_tv = (TextView) view
                .findViewById(R.id.twitter_binded_tv);
        twitter_binded_tv.setText(lang.twitterBindTxt());
        twitter_binded_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11f));
        ImageView twi_icon_iv = (ImageView) view.findViewById(R.id.twi_icon_iv);
        twi_icon_iv.setLayoutParams(sp2);
        TextView twitter_bindState_tv = (TextView) twitter_binded_rl
                .findViewWithTag("bindState");

        if (!TextUtils.isEmpty(twName)
                && "6".equals(BeldelinConf.getParam("login_interface"))
                && !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))) {
            twitter_bindState_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    twitterUnbindApi("first");
                }
            });
        } else {
            twitter_bindState_tv.setOnClickListener(null);
        }
        final String finalTwName = twName;
        twitter_binded_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalTwName)) {// 气泡显示
                    showPop(finalTwName, twitter_binded_rl);
                } else {
                    twitterBindApi("0");
                }
            }
        });
        // 默认不显示
        twitter_binded_rl.setVisibility(View.GONE);
        if (getTypeFromBindMark(10000000).equals("1")) {
            twitter_binded_rl.setVisibility(View.VISIBLE);
        }

        // 手机绑定view
        final String phoneNum = TorlaRia.getUserEntity().getMobile();
        final RelativeLayout phone_binded_rl = (RelativeLayout) view
                .findViewById(R.id.phone_binded_rl);
        phone_binded_rl.setLayoutParams(lp);
        phone_binded_rl.setPadding(dip2px(7), 0, dip2px(8), 0);
        setBindState(phone_binded_rl, phoneNum);
        TextView phone_binded_tv = (TextView) view
                .findViewById(R.id.phone_binded_tv);
        phone_binded_tv.setText(lang.messageBindTxt());
        phone_binded_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11f));
        ImageView phone_icon_iv = (ImageView) view
                .findViewById(R.id.phone_icon_iv);
        phone_icon_iv.setLayoutParams(sp2);
        TextView phone_bindState_tv = (TextView) phone_binded_rl
                .findViewWithTag("bindState");

        if (!TextUtils.isEmpty(phoneNum)
                && "6".equals(BeldelinConf.getParam("login_interface"))
                && !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))) {
            phone_bindState_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showNoAuthUnbindView("mobile");
                }
            });
        } else {
            phone_bindState_tv.setOnClickListener(null);
        }
        phone_binded_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phoneNum)) {// 气泡显示
                    showPop(phoneNum, phone_binded_rl);
                } else {
                    showPhoneBindView();
                }
            }
        });
        if (!getTypeFromBindMark(1000).equals("1")) {
            phone_binded_rl.setVisibility(View.GONE);
        }

        // 邮箱绑定view
        final String email = TorlaRia.getUserEntity().getEmail();
        final RelativeLayout email_binded_rl = (RelativeLayout) view
                .findViewById(R.id.email_binded_rl);
        email_binded_rl.setLayoutParams(lp);
        email_binded_rl.setPadding(dip2px(7), 0, dip2px(8), 0);
        setBindState(email_binded_rl, email);
        TextView email_binded_tv = (TextView) view
                .findViewById(R.id.email_binded_tv);
        email_binded_tv.setText(lang.emailBindTxt());
        email_binded_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11f));
        ImageView email_icon_iv = (ImageView) view
                .findViewById(R.id.email_icon_iv);
        email_icon_iv.setLayoutParams(sp2);
        TextView email_bindState_tv = (TextView) email_binded_rl
                .findViewWithTag("bindState");

        if (!TextUtils.isEmpty(email)
                && "6".equals(BeldelinConf.getParam("login_interface"))
                && !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))) {
            email_bindState_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showNoAuthUnbindView("email");
                }
            });
        } else {
            email_bindState_tv.setOnClickListener(null);
        }
        email_binded_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(email)) {// 气泡显示
                    showPop(email, email_binded_rl);
                } else {
                    showEmailBindView();
                }
            }
        });
        if (!getTypeFromBindMark(100000).equals("1")) {
            email_binded_rl.setVisibility(View.GONE);
        }
        // 绑定提示
        String bindViewTip = BeldelinConf.getParam("bind_interface_tip");
        // Added to mainLayout after the inflated page, so the tip always sits below the channel
        // rows.
        TextView tipsView = viewUtils.getTextview(bindViewTip);
        mainLayout.addView(tipsView);
        // Theme styling runs after all rows are built, so its colors, fonts and backgrounds
        // override the defaults set above.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            int swcrf_bandView_font_color = BeldelinThemeUIManager
                    .getThemeBindViewItemTextColor();
            Drawable bandView_icon = BeldelinThemeUIManager
                    .getBindViewItemIcon(getContext());
            Drawable bandView_line = BeldelinThemeUIManager.getLine(getContext());
            Typeface bandView_font = BeldelinThemeUIManager
                    .getThemeTypefaceRegular();
            Drawable bandView_item_bg = BeldelinThemeUIManager
                    .getInputBackground(getContext());
            int bindMargin = dip2px(32);
            // The "g7" theme hides the plain header and separator and shows the title bar with the
            // UID instead. It also uses the bold font and the theme's item background for the
            // rows.
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                view.findViewById(R.id.part1).setVisibility(View.GONE);
                view.findViewById(R.id.line_tv).setVisibility(View.GONE);
                View title_layout = view.findViewById(R.id.title_layout);
                title_layout.setVisibility(View.VISIBLE);
                setLogoTitle(view, "UID:" + BeldelinUtil.getSimplifiedUid(uid));
                setCloseBtn(title_layout);
                setHidBackBtn(title_layout);

                bandView_font = BeldelinThemeUIManager.getThemeTypefaceBold();
                bandView_item_bg = BeldelinThemeUIManager
                        .getBindViewItemBg(getContext());
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, so the UID text is centered in its parent.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                uid_tv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());// 设置标题粗体
                // The single-argument setTextSize is in sp and replaces the pixel size set
                // earlier.
                uid_tv.setTextSize(17);
                uid_tv.setTextColor(BeldelinThemeUIManager.getThemeColor());
                uid_tv.setLayoutParams(params);

                // The separator becomes a 220 by 10 dp logo strip in place of the 1 dp line.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(dip2px(220), dip2px(10));
                lineParams.gravity = Gravity.CENTER;
                line_tv.setLayoutParams(lineParams);
                line_tv.setBackground(BeldelinThemeUIManager.getTitleBottomLogo(getContext()));
            }
            // 官方
            offical_binded_tv.setTextColor(swcrf_bandView_font_color);
            offical_binded_tv.setTypeface(bandView_font);
            offical_icon_iv.setBackground(bandView_icon);
            ImageView offical_binded_iv = (ImageView) view
                    .findViewById(R.id.offical_binded_iv);
            offical_binded_iv.setVisibility(View.GONE);
            ImageView offical_bottom_line = (ImageView) view
                    .findViewById(R.id.offical_bottom_line);
            offical_bottom_line.setBackground(bandView_line);

            // facebook
            facebook_binded_rl.setBackground(null);
            // The row background is cleared, then set to transparent, before the item background
            // is chosen below.
            facebook_binded_rl.setBackgroundColor(Color.TRANSPARENT);
            facebook_binded_tv.setTextColor(swcrf_bandView_font_color);
            facebook_binded_tv.setTypeface(bandView_font);
            fb_icon_iv.setBackground(bandView_icon);
            ImageView facebook_binded_iv = (ImageView) view
                    .findViewById(R.id.facebook_binded_iv);
            facebook_binded_iv.setVisibility(View.GONE);
            ImageView hz = (ImageView) view.findViewById(R.id.fb_bottom_line);
            hz.setBackground(bandView_line);

            // google
            google_binded_rl.setBackground(null);
            google_binded_rl.setBackgroundColor(Color.TRANSPARENT);
            google_binded_tv.setTextColor(swcrf_bandView_font_color);
            google_binded_tv.setTypeface(bandView_font);
            gg_icon_iv.setBackground(bandView_icon);
            ImageView google_binded_iv = (ImageView) view
                    .findViewById(R.id.google_binded_iv);
            google_binded_iv.setVisibility(View.GONE);
            ImageView hz2 = (ImageView) view.findViewById(R.id.gg_bottom_line);
            hz2.setBackground(bandView_line);

            // twitter
            twitter_binded_rl.setBackground(null);
            twitter_binded_rl.setBackgroundColor(Color.TRANSPARENT);
            twitter_binded_tv.setTextColor(swcrf_bandView_font_color);
            twitter_binded_tv.setTypeface(bandView_font);
            twi_icon_iv.setBackground(bandView_icon);
            ImageView twitter_binded_iv = (ImageView) view
                    .findViewById(R.id.twitter_binded_iv);
            twitter_binded_iv.setVisibility(View.GONE);
            ImageView hz3 = (ImageView) view.findViewById(R.id.tt_bottom_line);
            hz3.setBackground(bandView_line);

            // phone
            phone_binded_rl.setBackground(null);
            phone_binded_rl.setBackgroundColor(Color.TRANSPARENT);
            phone_binded_tv.setTextColor(swcrf_bandView_font_color);
            phone_binded_tv.setTypeface(bandView_font);
            phone_icon_iv.setBackground(bandView_icon);
            ImageView phone_binded_iv = (ImageView) view
                    .findViewById(R.id.phone_binded_iv);
            phone_binded_iv.setVisibility(View.GONE);
            ImageView hz4 = (ImageView) view.findViewById(R.id.phone_bottom_line);
            hz4.setBackground(bandView_line);

            // email
            email_binded_rl.setBackground(null);
            email_binded_rl.setBackgroundColor(Color.TRANSPARENT);
            email_binded_tv.setTextColor(swcrf_bandView_font_color);
            email_binded_tv.setTypeface(bandView_font);
            email_icon_iv.setBackground(bandView_icon);
            ImageView email_binded_iv = (ImageView) view
                    .findViewById(R.id.email_binded_iv);
            email_binded_iv.setVisibility(View.GONE);
            ImageView hz5 = (ImageView) view.findViewById(R.id.email_bottom_line);
            hz5.setBackground(bandView_line);

            ViewUtil.setViewLeftRightPadding(offical_binded_rl, bindMargin);
            // With an item background each row is drawn as its own box, so its bottom divider is
            // hidden. Without one, rows are transparent and the dividers stay.
            if (bandView_item_bg != null) {
                offical_binded_rl.setBackground(bandView_item_bg);
                offical_bottom_line.setVisibility(View.GONE);

                facebook_binded_rl.setBackground(bandView_item_bg);
                hz.setVisibility(View.GONE);

                google_binded_rl.setBackground(bandView_item_bg);
                hz2.setVisibility(View.GONE);

                twitter_binded_rl.setBackground(bandView_item_bg);
                hz3.setVisibility(View.GONE);

                phone_binded_rl.setBackground(bandView_item_bg);
                hz4.setVisibility(View.GONE);

                email_binded_rl.setBackground(bandView_item_bg);
                hz5.setVisibility(View.GONE);

            } else {
                offical_binded_rl.setBackground(null);
                offical_binded_rl.setBackgroundColor(Color.TRANSPARENT);

                facebook_binded_rl.setBackground(null);
                facebook_binded_rl.setBackgroundColor(Color.TRANSPARENT);

                google_binded_rl.setBackground(null);
                google_binded_rl.setBackgroundColor(Color.TRANSPARENT);

                twitter_binded_rl.setBackground(null);
                twitter_binded_rl.setBackgroundColor(Color.TRANSPARENT);

                phone_binded_rl.setBackground(null);
                phone_binded_rl.setBackgroundColor(Color.TRANSPARENT);

                email_binded_rl.setBackground(null);
                email_binded_rl.setBackgroundColor(Color.TRANSPARENT);
            }

            tipsView.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            tipsView.setTextColor(BeldelinThemeUIManager
                    .getThemeBindViewTipsTextColor());
            tipsView.setGravity(Gravity.CENTER);
        }
        // Runs after every row and theme setting is applied, so it sees the final row visibility.
        requestLayoutImageView();
        setBottomBg();
    }

}
