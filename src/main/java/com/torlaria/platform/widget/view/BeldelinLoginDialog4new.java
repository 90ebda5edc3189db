package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.BeldelinLang;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;

public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new{
    int adapterLayout;
    int autoIcon;
    LinearLayout autoRl;
    EditText confirmPsd;
    private CustomPopWindow customPopWindow;
    int emailIcon;
    Bundle faparams;
    int fbIcon;
    int ggIcon;
    int klIcon;
    int mobileIcon;
    EditText psd;
    int twiIcon;
    EditText userEt;
    EditText userName;
    EditText vcodeEt;
    private int showPage=0;//当前页面 1:登录页
    boolean islogin=false;//是否登录成功
    String titleStr="";
    private boolean canClose = false;//登录对话框是否能够关闭
    int officalback=0;
    boolean isReLogin=false;
    boolean showRegist=true;

    /**
     * Results are forwarded on the UI thread because this callback may arrive on another thread,
     * and dismiss() and the toast must run on the UI thread.
     */
    TorlaRia.LoginListener mloginlistener = new TorlaRia.LoginListener() {
        @Override
        public void onComplete(final int retCode, final String retMsg, final BeldelinEntity beldelinEntity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On success the outer listener gets the entity, islogin is set and the dialog
                    // closes. On failure a toast is shown, the listener gets a null entity, and
                    // the dialog stays open so the user can retry.
                    if (retCode == 0) {
                        BeldelinLoginDialog4new.this.listener.onComplete(0, retMsg, beldelinEntity);
                        islogin = true;
                        dismiss();
                    } else {
                        BeldelinToastUtil.showMessage(mActivity, retMsg);
                        BeldelinLoginDialog4new.this.listener.onComplete(retCode, retMsg, null);
                    }
                }
            });
        }
    };

    Bundle params4login = new Bundle();
    String loginType = BeldelinConf.getParam("login_interface");
    String[] sorts = BeldelinUtil.getIconsSort();

    String mobileStr="";
    String mobileCodeStr="";
    String countryCodeStr="";
    String userNameStr="";
    public int checked=0;

    String unamestr="";
    String emailStr="";
    String emailCodeStr="";
    private int phoneIcon;
    private boolean isDefualt=false;
    int moreBtnColor=0;
    int strokeColor=0;
    int heightItem=45;
    int ggStrokeColor=0;
    int aChecked=0;
    boolean isFromFindac=false;
    int findwaysBack=0;
    int offListBack=0;
    String fUName="";
    String fhashCode="";
    String officalData="";
    boolean isFromOthers=false;
    String uidTxt="";
    int p=0;


    public BeldelinLoginDialog4new(Activity activity,boolean canClose,TorlaRia.LoginListener listener) {
        super(activity,298);
        this.mActivity = activity;
        lang = BeldelinLang.getInstance();
        lang1 = SwiftLang.getInstance();
        viewUtils = new BeldelinNewViewUtils(mActivity);
        this.listener = listener;
        this.canClose=canClose;
        inflate = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        titleStr=lang1.loginTile();
        // A non-empty sdk_company_text replaces the localized login title.
        if(!TextUtils.isEmpty(BeldelinConf.getParam("sdk_company_text"))){
            titleStr=BeldelinConf.getParam("sdk_company_text");
        }
        demins=Demins4Style.getDemins();
        // Boolean.parseBoolean gives true only for "true", ignoring case. Any other non-empty
        // value hides registration, while an unset or empty value keeps the default true.
        if(!TextUtils.isEmpty(BeldelinConf.getParam("showRegist"))){
            showRegist=Boolean.parseBoolean(BeldelinConf.getParam("showRegist"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loginDialog=this;
        if("1".equals(BeldelinConf.getParam("offical_login"))){
            beldelinLoginPage();
        }else{
            defualLoginDialog();
        }
        // When countLoginBtn() returns 0, the page just built is replaced by the simple login
        // page. showPage is set after that page is built, so 1000 overrides the 1 that
        // beldelinLoginPage stores.
        if(countLoginBtn()==0){
            simpleLoginPage();
            showPage=1000;
        }
    }

    /**
     * Call this before the dialog is shown. beldelinLoginPage reads titleStr and isReLogin while
     * building the page, so a later call changes neither the title nor the hidden auto-login
     * button.
     */
    public void setReLogin(){
        isReLogin=true;
        titleStr=lang1.switchaAccountTitle();
    }

    String fbBtnColor="#315096";
    String ggBtnColor="#DD4B39";
    String ofBtnColor="#02C39A";
    String phoneBtnColor="#2756D8";
    String emailBtnColor="#04ADE2";
    String autoBtnColor="#fff4a261";

    /**
     * 设置标题
     * @param view
     * @param title
     */
    private void setTitle(View view,String title){
        // In themed mode the title text is not shown. The view becomes a 135x35 dp logo background
        // instead.
        TextView titleTv= view.findViewById(R.id.title_tv);
        if (BeldelinThemeUIManager.isUseUiTheme()){
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
            param.width=dip2px(135);
            param.height=dip2px(35);
            titleTv.setLayoutParams(param);
            titleTv.setBackground(BeldelinThemeUIManager.getTitleLogo(getContext()));
        }else{
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(19));
            titleTv.setText(title);
        }
    }

    /**
     * g7, logo, and title
     * @param customView
     * @param title
     */
    private void setLogoTitle(View customView, String title){
        if(BeldelinThemeUIManager.isUseUiTheme()){
            // The theme object must be non-null here, because equals is called on it. Only "g7"
            // gets the header-bar layout with zero padding; any other theme uses the 32/16 dp
            // padded title plus a bottom logo.
            if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
                customView.setPadding(0,0,0,0);
                RelativeLayout toplayout =  customView.findViewById(R.id.kl_toppart);
                toplayout.setBackground(BeldelinThemeUIManager.getTitleBarBg(mActivity));
                ImageView logo = customView.findViewById(R.id.kl_header_logo);
                logo.setVisibility(View.VISIBLE);
                logo.setBackground(BeldelinThemeUIManager.getTitleLeftLogo(mActivity));
                TextView headtitle = customView.findViewById(R.id.kl_header_title);
                headtitle.setVisibility(View.VISIBLE);
                headtitle.setText(title);
                headtitle.setTextColor(BeldelinThemeUIManager.getThemeTitleColor());
                headtitle.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
            }else{
                customView.setPadding(dip2px(32),dip2px(16),dip2px(32),dip2px(16));
                TextView titleTv= customView.findViewById(R.id.title_tv);
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
                titleTv.setTextColor(BeldelinThemeUIManager.getThemeTitleColor());
                titleTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
                titleTv.setIncludeFontPadding(false);
                ImageView logo = customView.findViewById(R.id.title_bottom_logo);
                logo.setVisibility(View.VISIBLE);
                logo.setBackground(BeldelinThemeUIManager.getTitleBottomLogo(getContext()));
            }
        }else{
            TextView titleTv= customView.findViewById(R.id.title_tv);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);

            ImageView holderIv= customView.findViewById(R.id.holder_view);
            holderIv.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams title_tv_params =
                    (FrameLayout.LayoutParams)titleTv.getLayoutParams();
            title_tv_params.setMargins(0,dip2px(10),0,0);//4个参数按顺序分别是左上右下
        }
    }

    /**
     * 设置返回按钮
     * @param view
     * @param backListener
     */
    private void setBackBtn(View view, View.OnClickListener backListener){
        RelativeLayout rl = view.findViewById(R.id.back_rl);
        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        // Only non-g7 themes resize the back icon, to 20x20 dp. g7 keeps the icon size and adds a
        // 16 dp start margin to the container instead. Unthemed, the icon is 10x10 dp.
        if(BeldelinThemeUIManager.isUseUiTheme()){
            TextView tv  = view.findViewById(R.id.back);
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            tv.setBackground(BeldelinThemeUIManager.getBack(getContext()));
            if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
                rl_params.setMarginStart(dip2px(16));
            }else{
                ivParams.width=dip2px(20);
                ivParams.height=dip2px(20);
                tv.setLayoutParams(ivParams);
            }
        }else{
            TextView tv= view.findViewById(R.id.back);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            param.width=dip2px(10);
            param.height=dip2px(10);
            tv.setLayoutParams(param);
        }
        rl.setLayoutParams(rl_params);
        rl.setOnClickListener(backListener);
    }

    private void setHidBackBtn(View view){
        RelativeLayout rl = view.findViewById(R.id.back_rl);
        rl.setVisibility(RelativeLayout.GONE);
    }

    /**
     * 设置x关闭按钮
     * @param view
     */
    private void setCloseBtn(View view){
        RelativeLayout rl = view.findViewById(R.id.close_rl);
        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        // This mirrors setBackBtn: g7 gets a 16 dp end margin, other themes a 20x20 dp icon, and
        // unthemed a 10x10 dp icon.
        if(BeldelinThemeUIManager.isUseUiTheme()){
            TextView tv  = view.findViewById(R.id.close);
            tv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            tv.setBackground(BeldelinThemeUIManager.getClose(getContext()));
            if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
                rl_params.setMarginEnd(dip2px(16));
            }else{
                ivParams.height=dip2px(20);
                ivParams.width=dip2px(20);
                tv.setLayoutParams(ivParams);
            }
        }else{
            TextView tv= view.findViewById(R.id.close);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            param.height=dip2px(10);
            param.width=dip2px(10);
            tv.setLayoutParams(param);
        }
        rl.setLayoutParams(rl_params);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here does not set islogin and does not call the login listener.
                dismiss();
            }
        });

    }

    private void setHideCloseBtn(View view){
        RelativeLayout rl = view.findViewById(R.id.close_rl);
        rl.setVisibility(RelativeLayout.GONE);
    }

    /**
     * This sets 32 dp left and right margins on the button and reapplies the same params object.
     */
    private void createGradientColorForTextView(TextView mainBtn){
        RelativeLayout.LayoutParams officalParams = (RelativeLayout.LayoutParams) mainBtn.getLayoutParams();
        officalParams.leftMargin=dip2px(32);
        officalParams.rightMargin=dip2px(32);
        mainBtn.setLayoutParams(officalParams);
    }

    private void setPswState(View view,int id,EditText edit_text){
        CheckBox cb=view.findViewById(id);
        cb.setVisibility(View.VISIBLE);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if(isChecked){
                    //显示密码
                    edit_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //隐藏密码
                    edit_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        if(BeldelinThemeUIManager.isUseUiTheme()){
            setCheckBoxBackground(cb,BeldelinThemeUIManager.getSwitchOpen(getContext()),BeldelinThemeUIManager.getSwitchClose(getContext()));
        }
    }

    /**
     * A StateListDrawable uses the first state set that matches. A negative attribute means "not
     * checked", so every state matches exactly one of the two entries.
     */
    public static void setCheckBoxBackground(CheckBox checkBox, Drawable switchOpen,Drawable switchClose){
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, switchOpen);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, switchClose);
        checkBox.setBackground(stateListDrawable);
    }

    Activity mActivity;
    BeldelinLang lang;
    SwiftLang lang1;
    TorlaRia.LoginListener listener;
    BeldelinNewViewUtils viewUtils;
    LayoutInflater inflate;
    Demins4Style demins;
    BeldelinLoginDialog4new loginDialog;
    View view;
    String otherData="";

    private void beldelinLoginPage() {
        // Clearing first means that returning to this page replaces the current content instead of
        // stacking a second copy under it.
        mainLayout.removeAllViews();
        showPage=1;
        isFromFindac=false;
        // loginStyle "2" switches both the layout and the phone icon. phoneIcon must be set here,
        // before phone_login takes it as its background below.
        if ("2".equals(BeldelinConf.getParam("loginStyle"))) {
            view=inflate.inflate(R.layout.style2_beldelin_login_layout, null);
            phoneIcon=R.drawable.style2_phone_login;
        }else{
            view=inflate.inflate(R.layout.beldelin_login_layout, null);
            phoneIcon=R.drawable.phone_login;
        }
        view.setPadding(dip2px(demins.dialogPanddingLR),dip2px(demins.dialogPanddingBT),dip2px(demins.dialogPanddingLR),dip2px(demins.dialogPanddingBT));
        mainLayout.addView(view);

        // This covers titleStr being empty, for example when sdk_company_text was the source and
        // later cleared, so the header never shows a blank title.
        if(TextUtils.isEmpty(titleStr)){
            titleStr=lang1.loginTile();
        }
        setTitle(view,titleStr);
        setCloseBtn(view);
        LinearLayout ll_scroll_view = view.findViewById(R.id.scrollView);

        RelativeLayout userName_rl=view.findViewById(R.id.userName_rl);
        LinearLayout.LayoutParams userName_paras=(LinearLayout.LayoutParams) userName_rl.getLayoutParams();
        userName_paras.height = dip2px(demins.editHight);
        userName_paras.setMargins(0,dip2px(demins.editMarginTop),0,0);//4个参数按顺序分别是左上右下
        userName_rl.setLayoutParams(userName_paras);
        final EditText usernameEt = userName_rl.findViewById(R.id.userName_et);
        usernameEt.setHint(lang1.userNameTxt());
        usernameEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(demins.editFontSize));
        RelativeLayout pswd_rl=view.findViewById(R.id.password_rl);
        // The password row reuses the username row's LayoutParams object, so both rows always
        // share height and top margin. Editing one row's params changes the other.
        pswd_rl.setLayoutParams(userName_paras);
        final EditText password = pswd_rl.findViewById(R.id.password_et);
        password.setHint(lang1.passwordTxt());
        password.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(demins.editFontSize));
        // The field starts masked, so the visibility toggle set up next begins in its unchecked
        // (hidden) state.
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密码
        setPswState(view,R.id.psw_state,password);
        TextView forget_psw_tv = view.findViewById(R.id.find_psw_tv);
        RelativeLayout.LayoutParams forget_tv_params =
                (RelativeLayout.LayoutParams)forget_psw_tv.getLayoutParams();
        forget_tv_params.setMargins(0,dip2px(demins.forgetTvMarginTop),0,dip2px(demins.forgetTvMarginBottom));//4个参数按顺序分别是左上右下
        forget_psw_tv.setLayoutParams(forget_tv_params);
        forget_psw_tv.setText(lang1.forgetPswTxt());
        forget_psw_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(demins.editFontSize));
        forget_psw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFindPsdStep1();
            }
        });

        TextView officalLoginTv = view.findViewById(R.id.offical_login_tv);
        RelativeLayout.LayoutParams officalParams = (RelativeLayout.LayoutParams) officalLoginTv.getLayoutParams();
        officalParams.height = dip2px(demins.logintextHeight);
        officalParams.width = dip2px(demins.logintextWidth);
        officalLoginTv.setLayoutParams(officalParams);
        officalLoginTv.setText(lang1.signInTxt());
        officalLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(demins.textFontSize));
        officalLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editUName = usernameEt.getText().toString();
                // Validation stops at the first empty field with a toast, so no request is made
                // until both fields have text.
                if (TextUtils.isEmpty(editUName)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.userNameErr());
                    return;
                }
                String editPwd = password.getText().toString();
                if (TextUtils.isEmpty(editPwd)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.passwordErr());
                    return;
                }

                // Only the password is trimmed; the username is sent exactly as typed.
                Bundle params = new Bundle();
                params.putString("username", editUName);
                params.putString("userpass", editPwd.trim());

                params.putString("auto_name", TorlaRia.getAutoName());
                params.putString("confirm_status", "0");
                officalApiLogin(params);
            }
        });
        TextView autoLoginTv = view.findViewById(R.id.auto_login_tv);
        RelativeLayout.LayoutParams autoParams = (RelativeLayout.LayoutParams) autoLoginTv.getLayoutParams();
        autoParams.height = dip2px(demins.logintextHeight);
        autoParams.width = dip2px(demins.logintextWidth);
        autoParams.setMargins(0, dip2px(demins.autoRlMarginTop), 0, dip2px(demins.autoRlMarginBottom));//4个参数按顺序分别是左上右下
        autoLoginTv.setLayoutParams(autoParams);
        if("2".equals(loginType)||"6".equals(loginType)){
            autoLoginTv.setText(lang1.quickLoginTxt());
        }else{
            autoLoginTv.setText(lang1.autoLoginBtnTxt());
        }
        autoLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(demins.textFontSize));
        autoLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // params4login is a field reused across clicks. interfaceStyle is rewritten on
                // every click: "1" normally, "2" while re-logging in.
                params4login.putString("interfaceStyle", "1");
                if(isReLogin)
                    params4login.putString("interfaceStyle", "2");
                TorlaRia.autoLogin(mActivity, params4login, mloginlistener);
            }
        });
        // The auto-login button shows only when auto_login is exactly "1", and it is always hidden
        // on re-login regardless of that setting.
        if(!"1".equals(BeldelinConf.getParam("auto_login")) || isReLogin){
            autoLoginTv.setVisibility(View.GONE);
        }

        LinearLayout third_login_ll = view.findViewById(R.id.third_login_ll);
        LinearLayout.LayoutParams third_login_paset=(LinearLayout.LayoutParams) third_login_ll.getLayoutParams();
        third_login_paset.height=dip2px(demins.iconsHeight);
        // One LayoutParams instance is shared by every icon view, so all icons are 34x34 dp with a
        // 4 dp top and 8 dp end margin. Changing it for one icon changes them all.
        LinearLayout.LayoutParams tvParams=new LinearLayout.LayoutParams(dip2px(34),dip2px(34));
        tvParams.setMargins(0,dip2px(4),dip2px(8),0);

        TextView gg_login = new TextView(mActivity);//谷歌登录
        gg_login.setLayoutParams(tvParams);
        gg_login.setBackgroundResource(R.drawable.gg_login1);
        gg_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleApiLogin("0");
            }
        });
        TextView fb_login = new TextView(mActivity);//fb登录
        fb_login.setLayoutParams(tvParams);
        fb_login.setBackgroundResource(R.drawable.fb_login);
        fb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookApiLogin("0");
            }
        });
        TextView phone_login = new TextView(mActivity);//手机号登录
        phone_login.setLayoutParams(tvParams);
        phone_login.setBackgroundResource(phoneIcon);
        phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhoneLoginView();
            }
        });
        TextView email_login = new TextView(mActivity);//邮件登录
        email_login.setLayoutParams(tvParams);
        email_login.setBackgroundResource(R.drawable.email_login);
        email_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmailBindView();
            }
        });
        TextView twitter_login = new TextView(mActivity);//推特登录
        twitter_login.setLayoutParams(tvParams);
        twitter_login.setBackgroundResource(R.drawable.style2_twi_login);
        twitter_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twitterAppLogin("0");
            }
        });

        String[] icons = BeldelinUtil.getIconsSort();
        // Icons are walked from the last entry to the first, and each addView appends, so the row
        // shows them in reverse of getIconsSort(). Every entry must contain "#": the token after
        // it picks the button, and an entry without one throws ArrayIndexOutOfBoundsException.
        // Unknown tokens add nothing. A token listed twice would add the same TextView twice, and
        // Android throws IllegalStateException for a child that already has a parent.
        for(int i=icons.length-1;i>=0;i--){
            String ss=icons[i].split("#")[1];
            switch (ss){
                case "m":
                    if("1".equals(BeldelinConf.getParam("sms_login")))
                        third_login_ll.addView(phone_login);
                    break;
                case "f":
                    if("1".equals(BeldelinConf.getParam("facebook_login")))
                        third_login_ll.addView(fb_login);
                    break;
                case "g":
                    if("1".equals(BeldelinConf.getParam("google_login")))
                        third_login_ll.addView(gg_login);
                    break;
                case "e":
                    if("1".equals(BeldelinConf.getParam("email_login")))
                        third_login_ll.addView(email_login);
                    break;
                case "t":
                    if("1".equals(BeldelinConf.getParam("twitter_login")))
                        third_login_ll.addView(twitter_login);
                    break;
                default:
                    break;
            }
        }

        TextView regist_tv=view.findViewById(R.id.regist_tv);
        regist_tv.setText(lang1.signUpTxt());
        regist_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(demins.editFontSize));
        // When showRegist is false, the registration link is hidden, but its click listener is
        // still attached.
        if(!showRegist){
            regist_tv.setVisibility(View.GONE);
        }else{
            regist_tv.setVisibility(View.VISIBLE);
        }
        regist_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignUpSimple();
            }
        });

        // The tip view is always created, but it is added below the login view only when
        // login_interface_tip is non-empty.
        String tipTxt=BeldelinConf.getParam("login_interface_tip");
        TextView tipTv = viewUtils.getTextview(tipTxt);
        if(!TextUtils.isEmpty(tipTxt))
            mainLayout.addView(tipTv);

        setBottomBg();
    }
}
