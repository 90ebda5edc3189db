/*
 * Builds a login dialog whose pages cover sign-in channels, account/password login, phone and
 * email code login, sign-up, password recovery, account recovery, customer service and a
 * post-login progress screen. Each page method clears mainLayout and inflates its own layout into
 * the shared view field, and all but the progress screen also record a page number in showPage.
 * onBackPressed reads showPage, and on recovery pages also officalback, offListBack, findwaysBack
 * and serviceBack, to decide which page to rebuild. Channel buttons come from
 * BeldelinUtil.getIconsSort() entries, where the text after '#' names the channel, and are
 * filtered by "1" flags from BeldelinConf. Recovery data such as faparams, uidTxt, officalData and
 * otherData lives in fields, so later pages and back steps can reuse it.
 */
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
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import androidx.core.content.ContextCompat;
import com.torlaria.platform.widget.BeldelinViewUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.torlaria.platform.widget.ViewUtil;
import android.view.inputmethod.EditorInfo;
import com.torlaria.platform.android.BeldelinBIDataReportManager;
import android.widget.ScrollView;
import org.json.JSONArray;
import java.util.Map;
import java.util.Set;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.PopupWindow;
import com.torlaria.platform.android.BeldelinProxy;
import java.util.HashMap;
import org.json.JSONObject;
import android.content.DialogInterface;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.BeldelinDialog;

/**
 * 登录类
 * <p>
 * Dialog that shows one page at a time inside mainLayout; every show method clears mainLayout,
 * inflates its own layout and records a page number in showPage.
 * <p>
 * Dialog with two pages: a list of login-method buttons built by defualLoginDialog, and an
 * account/password form built by simpleLoginPage. Both pages replace everything inside mainLayout.
 * <p>
 * Dialog that swaps whole pages into mainLayout; the pages here are the account-recovery entry and
 * the choice between phone and email recovery.
 * <p>
 * Login dialog whose pages are built by replacing the contents of mainLayout. Each page method
 * sets showPage, officalback and, on the find pages, offListBack to mark which page is showing.
 * <p>
 * Login dialog pages: account recovery, recovered-account login, customer service, UID input popup
 * and the post-login progress screen. Each page clears mainLayout and inflates its own layout.
 * <p>
 * Login dialog that drives every sign-in channel. Each login method follows one pattern. Code 0
 * forwards the user to listener and closes. Code 100 asks the player to confirm through
 * DialogActivity and retries with confirm_status "1". Any other code shows msg as a toast and
 * forwards the failure with a null user.
 */
public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new{
    /**
     * Item layout for the phone-login country spinner. showPhoneLoginView stores it here because
     * the anonymous adapter reads it when it inflates a dropdown row for which no recycled view is
     * given.
     */
    int adapterLayout;
    /**
     * Drawable ids for the channel icons. moreLoginPage and defualLoginDialog each assign the
     * whole set for their style before they build buttons, so the values from the last page built
     * are the ones in force.
     */
    int autoIcon;
    /**
     * defualLoginDialog builds a new view for this field each time it builds the default page, so
     * the field always points at the button on the current page.
     */
    LinearLayout autoRl; //自动登录view
    /**
     * Sign-up inputs. showSignUpSimple binds userName, psd and confirmPsd to the views of the new
     * page on every call, and its submit listener reads these fields rather than locals.
     */
    EditText confirmPsd;
    /**
     * Holds whichever popup was shown last, either the UID input or the rules notice. closePop
     * dismisses only this reference, so opening a second popup replaces the reference to the first
     * one.
     */
    private CustomPopWindow customPopWindow;
    int emailIcon;
    // 找回账号传递的参数
    Bundle faparams;
    int fbIcon;
    int ggIcon;
    int klIcon;
    int mobileIcon;
    EditText psd;
    int twiIcon;
    /**
     * 用户名
     */
    EditText userEt;
    EditText userName;
    /**
     * 校验码
     */
    EditText vcodeEt;
    /**
     * 当前展示的页面逻辑
     * <p>
     * Current page number: 0 until a show method runs, then 9 for change password, 3 for sign up
     * and 8 for email login.
     */
    private int showPage=0;//当前页面 1:登录页 //15:找回账号页面,17:官方找回账号入口
    /**
     * Every success path sets this before calling dismiss, so the dismiss override skips its -101
     * cancel report after a real login.
     */
    boolean islogin=false;//是否登录成功
    String titleStr="";
    /**
     * Read only by the default branch of onBackPressed. The close button calls dismiss whatever
     * this value is.
     */
    private boolean canClose = false;//登录对话框是否能够关闭
    // 返回标识
    int officalback=0;
    //登录交互
    boolean isReLogin=false;
    //可能有些游戏不需要注册 true 是支持注册
    boolean showRegist=true;

    /**
     * Shared callback for every TorlaRia.autoLogin call on the three login pages. The result is
     * posted to the UI thread because dismiss and toasts touch views. Code 100 gets no confirm
     * step here and falls into the failure branch. islogin is set after success is forwarded and
     * before dismiss, so no cancel is reported.
     */
    TorlaRia.LoginListener mloginlistener = new TorlaRia.LoginListener() {
        @Override
        public void onComplete(final int retCode, final String retMsg, final BeldelinEntity beldelinEntity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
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

    /**
     * One Bundle reused for every auto-login request. Only interfaceStyle is written into it, and
     * each click writes it again, so a value from an earlier click never outlives the next one.
     */
    Bundle params4login = new Bundle();
    /**
     * Read once when the dialog is built. "2" and "6" switch the official page's auto button to
     * the quick-login label, and they are the only values that keep the conversion button visible
     * on the progress screen.
     */
    String loginType = BeldelinConf.getParam("login_interface");
    /**
     * Each entry is split on '#', and the part after it picks the channel. defualLoginDialog
     * reloads this array and blanks every entry it places on the default page, and moreLoginPage
     * skips blank entries, so the more page lists only the channels not already shown.
     */
    String[] sorts = BeldelinUtil.getIconsSort(); // 图标排序读取

    // 手机登录
    String mobileStr="";
    String mobileCodeStr="";
    /**
     * Put in front of the number as "code-number" in every phone request. A phone page sets it to
     * the first stored country code when it is built, and the spinner's selection listener
     * replaces it.
     */
    String countryCodeStr="";
    /**
     * User name typed on the first password-recovery page. showFindPsdByPhone sends it as
     * user_name when it is not empty.
     */
    String userNameStr="";
    /**
     * 需要返回选中的类型
     * <p>
     * On the recovery-method page, 1 means phone and any other value means email.
     */
    public int checked=0;

    String unamestr="";
    //通过邮箱
    String emailStr="";
    /**
     * Email address and code from the last submit on the email login page; the email recovery page
     * also writes emailStr when it sends a code.
     */
    String emailCodeStr="";
    private int phoneIcon;
    /**
     * Set to true only by defualLoginDialog and never cleared in this class. Once the default page
     * has been built, back from the first-level pages returns to it instead of to
     * beldelinLoginPage.
     */
    private boolean isDefualt=false;
    /**
     * Holds a drawable resource id, not a color. defualLoginDialog sets it to the green selector,
     * and newBtn applies it with setBackgroundResource.
     */
    int moreBtnColor=0;
    int strokeColor=0;
    /**
     * Button height in dp on the default page. defualLoginDialog takes it from demins.itemHeight,
     * or 50 under the g7 theme, and works out the scroll view height from it.
     */
    int heightItem=45;
    int ggStrokeColor=0;
    // 找回账号方式选择
    int aChecked=0;
    // 是否来自找回账号页面
    boolean isFromFindac=false;
    // 找回账号返回标识
    int findwaysBack=0;
    /**
     * 1 when the account list came from phone recovery and 2 when it came from email recovery.
     * Back from page 12 reopens phone recovery for 1 and email recovery for any other value.
     */
    int offListBack=0;
    // 打开客服页面之前的页面
    int serviceBack=0;
    /**
     * Name and hash of the account picked on the account-list page. Both are cleared each time
     * that page is built, so a choice from an earlier visit cannot be submitted.
     */
    String fUName="";
    String fhashCode="";
    /**
     * Raw JSON array of the last account list. It is kept so that back from the recovered-account
     * login page and from customer service can rebuild the list without a new request.
     */
    String officalData="";
    // 是否来自其他方式找回
    boolean isFromOthers=false;
    /**
     * UID typed into the popup on the recovery entry page. The TextWatcher stores only non-empty
     * text, so emptying the field leaves the last non-empty value in place.
     */
    String uidTxt="";
    /**
     * Progress counter for showLoginProgressBar. A worker thread raises it in steps of 50, and
     * handler messages read it.
     */
    int p=0;


    /**
     * Keeps the host activity, the language tables and the listener. A non-empty sdk_company_text
     * replaces the default title. showRegist goes through Boolean.parseBoolean, so only "true" in
     * any letter case enables registration, any other non-empty value disables it, and an empty
     * value keeps the default true.
     */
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
        if(!TextUtils.isEmpty(BeldelinConf.getParam("sdk_company_text"))){
            titleStr=BeldelinConf.getParam("sdk_company_text");
        }
        demins=Demins4Style.getDemins();
        if(!TextUtils.isEmpty(BeldelinConf.getParam("showRegist"))){
            showRegist=Boolean.parseBoolean(BeldelinConf.getParam("showRegist"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loginDialog is set before any page is built, so later code that reads it sees this
        // instance.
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

    /**
     * These strings are also keys. newBtnWithIcon compares its color argument with them to pick a
     * pressed-state selector drawable, and only a string that matches none of them, such as
     * autoBtnColor, is parsed as a plain color. autoBtnColor has eight hex digits, which
     * Color.parseColor reads as alpha followed by RGB.
     */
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
        TextView titleTv= view.findViewById(R.id.title_tv);
        // With the UI theme, the title text is replaced by a 135 by 35 dp logo background. Without
        // it, the text is shown at 19 sp.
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
        // Three layouts. The g7 theme drops the page padding and fills the top bar with its
        // background, left logo and bold title. Other themes pad the page 32 by 16 dp and show the
        // title above a bottom logo. Without a theme, only the title and the holder view appear,
        // with a 10 dp top margin on the title.
        if(BeldelinThemeUIManager.isUseUiTheme()){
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
        // Sizes the back icon for the active theme, 20 dp under a non-g7 theme and 10 dp without a
        // theme, and attaches backListener to the whole back_rl container, so the container rather
        // than the small icon is the tap target.
        RelativeLayout rl = view.findViewById(R.id.back_rl);
        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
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

    /**
     * GONE takes the back area out of the layout. Top-level pages and the progress screen use it,
     * because they have no page to return to.
     */
    private void setHidBackBtn(View view){
        RelativeLayout rl = view.findViewById(R.id.back_rl);
        rl.setVisibility(RelativeLayout.GONE);
    }

    /**
     * 设置x关闭按钮
     * @param view
     */
    private void setCloseBtn(View view){
        // Same sizing rules as setBackBtn, but for close_rl. Its click always goes to dismiss,
        // whatever page is showing.
        RelativeLayout rl = view.findViewById(R.id.close_rl);
        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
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
                // Closing without a login reports -101 "login cancel" to the listener (see dismiss()).
                dismiss();
            }
        });

    }

    private void setHideCloseBtn(View view){
        RelativeLayout rl = view.findViewById(R.id.close_rl);
        rl.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Only sets 32 dp left and right margins on the view. The view must sit in a RelativeLayout,
     * because its layout params are cast to RelativeLayout.LayoutParams.
     */
    private void createGradientColorForTextView(TextView mainBtn){
        RelativeLayout.LayoutParams officalParams = (RelativeLayout.LayoutParams) mainBtn.getLayoutParams();
        officalParams.leftMargin=dip2px(32);
        officalParams.rightMargin=dip2px(32);
        mainBtn.setLayoutParams(officalParams);
    }

    /**
     * Makes the checkbox with the given id inside view visible and toggles edit_text between plain
     * and masked text. Under the UI theme, the checkbox also gets the theme's open and closed
     * switch drawables.
     */
    private void setPswState(View view,int id,EditText edit_text){
        CheckBox cb=view.findViewById(id);
        cb.setVisibility(View.VISIBLE);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
     * The first state shows switchOpen while checked. The negated attribute (-state_checked)
     * matches the unchecked state, which shows switchClose.
     */
    public static void setCheckBoxBackground(CheckBox checkBox, Drawable switchOpen,Drawable switchClose){
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, switchOpen);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, switchClose);
        checkBox.setBackground(stateListDrawable);
    }

    /**
     * Shared by every page. The lang tables supply the visible strings, inflate builds each
     * layout, and view always points at the root of the page now in mainLayout.
     */
    Activity mActivity;
    BeldelinLang lang;
    SwiftLang lang1;
    TorlaRia.LoginListener listener;
    BeldelinNewViewUtils viewUtils;
    LayoutInflater inflate;
    Demins4Style demins;
    BeldelinLoginDialog4new loginDialog;
    View view; //根布局view
    String otherData="";

    private void beldelinLoginPage() {
        mainLayout.removeAllViews();
        showPage=1;
        isFromFindac=false;
        // loginStyle "2" selects the alternate layout and phone icon, and any other value selects
        // the standard pair.
        if ("2".equals(BeldelinConf.getParam("loginStyle"))) {
            view=inflate.inflate(R.layout.style2_beldelin_login_layout, null);
            phoneIcon=R.drawable.style2_phone_login;
        }else{
            view=inflate.inflate(R.layout.beldelin_login_layout, null);
            phoneIcon=R.drawable.phone_login;
        }
        view.setPadding(dip2px(demins.dialogPanddingLR),dip2px(demins.dialogPanddingBT),dip2px(demins.dialogPanddingLR),dip2px(demins.dialogPanddingBT));
        mainLayout.addView(view);

        // An emptied title falls back to the login title before it is shown.
        if(TextUtils.isEmpty(titleStr)){
            titleStr=lang1.loginTile();
        }
        setTitle(view,titleStr);
        setCloseBtn(view);
        LinearLayout ll_scroll_view = view.findViewById(R.id.scrollView);

        RelativeLayout userName_rl=view.findViewById(R.id.userName_rl);
        // The same LayoutParams object goes to both the user row and the password row, so both get
        // editHight and editMarginTop, and any later change to this object moves both rows.
        LinearLayout.LayoutParams userName_paras=(LinearLayout.LayoutParams) userName_rl.getLayoutParams();
        userName_paras.height = dip2px(demins.editHight);
        userName_paras.setMargins(0,dip2px(demins.editMarginTop),0,0);//4个参数按顺序分别是左上右下
        userName_rl.setLayoutParams(userName_paras);
        final EditText usernameEt = userName_rl.findViewById(R.id.userName_et);
        usernameEt.setHint(lang1.userNameTxt());
        usernameEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(demins.editFontSize));
        RelativeLayout pswd_rl=view.findViewById(R.id.password_rl);
        pswd_rl.setLayoutParams(userName_paras);
        final EditText password = pswd_rl.findViewById(R.id.password_et);
        password.setHint(lang1.passwordTxt());
        password.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(demins.editFontSize));
        // The password starts masked, and setPswState lets the user unmask it.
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
                // The user name is sent as typed, but the password is trimmed. confirm_status "0"
                // marks a first attempt, and officalApiLogin changes it to "1" before a confirm
                // retry.
                String editUName = usernameEt.getText().toString();
                if (TextUtils.isEmpty(editUName)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.userNameErr());
                    return;
                }
                String editPwd = password.getText().toString();
                if (TextUtils.isEmpty(editPwd)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.passwordErr());
                    return;
                }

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
        // Login interface types "2" and "6" label this button as quick login; every other type
        // uses the auto-login label.
        if("2".equals(loginType)||"6".equals(loginType)){
            autoLoginTv.setText(lang1.quickLoginTxt());
        }else{
            autoLoginTv.setText(lang1.autoLoginBtnTxt());
        }
        autoLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(demins.textFontSize));
        autoLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // interfaceStyle is written again on each click, so the shared params4login always
                // carries the current relogin state.
                params4login.putString("interfaceStyle", "1");
                if(isReLogin)
                    params4login.putString("interfaceStyle", "2");
                TorlaRia.autoLogin(mActivity, params4login, mloginlistener);
            }
        });
        // Hidden unless auto_login is exactly "1", and hidden on relogin in every case.
        if(!"1".equals(BeldelinConf.getParam("auto_login")) || isReLogin){
            autoLoginTv.setVisibility(View.GONE);
        }

        LinearLayout third_login_ll = view.findViewById(R.id.third_login_ll);
        LinearLayout.LayoutParams third_login_paset=(LinearLayout.LayoutParams) third_login_ll.getLayoutParams();
        third_login_paset.height=dip2px(demins.iconsHeight);
        // One LayoutParams instance is shared by every icon: 34 dp square with a 4 dp top margin
        // and an 8 dp end margin.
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

        // Walks the sort list from the last entry to the first, so the last entry is added first.
        // Tags "m", "f", "g", "e" and "t" are added only when their flag is "1", and other tags,
        // "o" and "a" included, add nothing on this page. Each entry must contain '#', since the
        // part after it is read by index.
        String[] icons = BeldelinUtil.getIconsSort();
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

        // The tip view is added below the page only when login_interface_tip is not empty.
        String tipTxt=BeldelinConf.getParam("login_interface_tip");
        TextView tipTv = viewUtils.getTextview(tipTxt);
        if(!TextUtils.isEmpty(tipTxt))
            mainLayout.addView(tipTv);

        setBottomBg();
    }

	private void moreLoginPage() {
		showPage = 2;
		mainLayout.removeAllViews();
		// Each style assigns the full icon set, so no icon from an earlier page's style is left
		// mixed in.
		if("2".equals(BeldelinConf.getParam("loginStyle"))){
			view = inflate.inflate(R.layout.style2_more_login_layout, null);
			fbIcon = R.drawable.style2_fb_login;
			ggIcon = R.drawable.style2_gg_login;
			klIcon = R.drawable.style2_beldelin_login;
			emailIcon = R.drawable.style2_email_login;
			mobileIcon = R.drawable.style2_phone_login;
			autoIcon = R.drawable.style2_auto_login;
			twiIcon = R.drawable.style2_twi_login;
		}else{
			view = inflate.inflate(R.layout.more_login_layout, null);
			fbIcon = R.drawable.fb_login;
			ggIcon = R.drawable.googleplus;
			klIcon = R.drawable.beldelin_login;
			emailIcon = R.drawable.email_login;
			mobileIcon = R.drawable.phone_login;
			autoIcon = R.drawable.guest_login;
			twiIcon = R.drawable.style2_twi_login;
		}
		view.setPadding(dip2px(18), dip2px(2), dip2px(18), dip2px(0));
		mainLayout.addView(view);
		setCloseBtn(view);

		GridLayout thirdll = (GridLayout) view.findViewById(R.id.third_login_ll);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thirdll.getLayoutParams();
		layoutParams.height = dip2px(130);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		thirdll.setLayoutParams(layoutParams);
		// One 40 dp square LayoutParams is shared by all grid items, with 22 dp side margins and a
		// 21 dp top margin.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(40), dip2px(40));
		params.setMargins(dip2px(22), dip2px(21), dip2px(22), 0);
		// 添加官方登录
		TextView officialL = new TextView(mActivity);
		officialL.setLayoutParams(params);
		officialL.setBackgroundResource(klIcon);
		// INVISIBLE rather than GONE keeps the official button's cell in the grid, so the other
		// icons stay where they are.
		if(BeldelinUtil.isHideOfficalLogo(mActivity)){
			officialL.setVisibility(View.INVISIBLE);
		}else{
			officialL.setVisibility(View.VISIBLE);
		}
		officialL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				simpleLoginPage();
			}
		});
		// 自动登录
		TextView autoLogin = new TextView(mActivity);
		autoLogin.setLayoutParams(params);
		autoLogin.setBackgroundResource(autoIcon);

		autoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the default page, this auto button stays visible on relogin and then
				// sends interfaceStyle "2".
				params4login.putString("interfaceStyle", "1");
				if(isReLogin){					
					params4login.putString("interfaceStyle", "2");
				}
				TorlaRia.autoLogin(mActivity, params4login, mloginlistener);
			}
		});
		// 手机登录
		TextView mobileLogin = new TextView(mActivity);
		mobileLogin.setLayoutParams(params);
		mobileLogin.setBackgroundResource(mobileIcon);
		mobileLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLoginView();

			}
		});
		// 邮箱登录
		TextView emailLogin = new TextView(mActivity);
		emailLogin.setLayoutParams(params);
		emailLogin.setBackgroundResource(emailIcon);
		emailLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailBindView();
			}
		});

		TextView ggL = new TextView(mActivity);
		ggL.setLayoutParams(params);
		ggL.setBackgroundResource(ggIcon);
		ggL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				googleApiLogin("0");
			}
		});
		TextView fbL = new TextView(mActivity);
		fbL.setLayoutParams(params);
		fbL.setBackgroundResource(fbIcon);
		fbL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facebookApiLogin("0");
			}
		});
		
		TextView twiL = new TextView(mActivity);
		twiL.setLayoutParams(params);
		twiL.setBackgroundResource(twiIcon);
		twiL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				twitterAppLogin("0");
				}
		});

		// Blank entries are skipped. Those are the channels defualLoginDialog already placed, so
		// this grid holds the rest, in order from the last entry back to the first. "o" needs
		// account_login and "a" needs auto_login to be "1".
		for (int i = sorts.length - 1; i >= 0; i--) {
			if(TextUtils.isEmpty(sorts[i])){
				continue;
			}
			switch (sorts[i].split("#")[1]) {
			 case "f":
				 if("1".equals(BeldelinConf.getParam("facebook_login"))){
					 thirdll.addView(fbL);
				 }
				break;
			case "a":
				if("1".equals(BeldelinConf.getParam("auto_login"))){					
					thirdll.addView(autoLogin);
				}
				break;
			case "g":
				if("1".equals(BeldelinConf.getParam("google_login"))){
					thirdll.addView(ggL);
				}
				break;
			case "e":
				if("1".equals(BeldelinConf.getParam("email_login"))){					
					thirdll.addView(emailLogin);
				}
				break;
			case "o":
				if("1".equals(BeldelinConf.getParam("account_login"))){					
					thirdll.addView(officialL);
				}
				break;
			case "m":
				if("1".equals(BeldelinConf.getParam("sms_login"))){					
					thirdll.addView(mobileLogin);
				}
				break;
				
			case "t":
				if("1".equals(BeldelinConf.getParam("twitter_login"))){
					thirdll.addView(twiL);
				}
			default:
				break;
			}
		}

		// 返回
		View.OnClickListener onbacklistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showPage 2 makes back return to the default page if it was ever built, and to
				// beldelinLoginPage otherwise.
				onBackPressed();
			}
		};
		setBackBtn(view, onbacklistener);
		setBottomBg();
	}

	/**
	 * Returns true only when the current user entity has an empty Facebook name, Google name,
	 * official name, email and phone. Any one non-empty value gives false.
	 */
	public boolean isBindAccount(){
		String facebookName = TorlaRia.getUserEntity().getFbUserName();// Facebook名称
		String googlePlusName = TorlaRia.getUserEntity().getGgUserName();// Google+名称;
		String loginName = TorlaRia.getUserEntity().getOfficialName();// kunlun名称
		String loginemail = TorlaRia.getUserEntity().getEmail();// 绑定邮箱;
		String phoneNum = TorlaRia.getUserEntity().getMobile();// 绑定手机号;	
		if(TextUtils.isEmpty(facebookName)&&TextUtils.isEmpty(googlePlusName)
				&&TextUtils.isEmpty(loginName)&&TextUtils.isEmpty(loginemail)
				&&TextUtils.isEmpty(phoneNum)){
			return true;
		}else{			
			return false;
		}
	}

	/**
	 * True when countLoginBtn finds more than four enabled flags. For example, five enabled flags
	 * give true and four give false.
	 */
	public boolean isShowMore() {

		if(countLoginBtn() > 4){
			return true;
		}else{
			return false;	
		}
	}

	/**
	 * Counts how many of the sms, google, facebook, account, email and auto flags equal "1". The
	 * twitter flag is not part of the count. onCreate uses a count of 0 to fall back to the simple
	 * login page.
	 */
	private int countLoginBtn(){
		int num = 0;
		if ("1".equals(BeldelinConf.getParam("sms_login"))) {// 短信登录               
			num ++;
		}
		if("1".equals(BeldelinConf.getParam("google_login"))){// 显示谷歌登录
			num ++;
		}
		if("1".equals(BeldelinConf.getParam("facebook_login"))){// 显示Facebook
			num ++;
		}
		if("1".equals(BeldelinConf.getParam("account_login"))){// 显示kunlun登录
			num ++;
		}
		if ("1".equals(BeldelinConf.getParam("email_login"))) {// 邮件登录               
			num ++;
		}
		if ("1".equals(BeldelinConf.getParam("auto_login"))) {// 自动登录                
			num ++;
		}
		return num;
		
	}

	public void showPhoneLoginView(){
		showPage = 7;
		mainLayout.removeAllViews();
		view = inflate.inflate(R.layout.banding_phone_layout, null);
		// Kept in a field because the anonymous adapter below reads it when it inflates dropdown
		// rows.
		adapterLayout = R.layout.adapter_mytopactionbar_spinner_item;
		mainLayout.addView(view);
		view.setBackgroundColor(0);
		setLogoTitle(view, lang1.loginTile());
		setCloseBtn(view);
		View.OnClickListener onbacklistener2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, onbacklistener2);
		LinearLayout part1Ll = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) part1Ll.getLayoutParams();
		layoutParams.setMargins(0, dip2px(15), 0, 0);
		
		final TextView view1 = (TextView) view.findViewById(R.id.split_line_tv);
		LinearLayout.LayoutParams viewparams = (LinearLayout.LayoutParams) view1.getLayoutParams();
		viewparams.height = dip2px(18);
		viewparams.width = dip2px(1);
		viewparams.setMargins(dip2px(4), 0, dip2px(5), 0);
		view1.setLayoutParams(viewparams);
		final EditText phoneEt = (EditText) view.findViewById(R.id.phone_tv);
		phoneEt.setHint(lang1.mobileTxt());
		phoneEt.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(14));
		phoneEt.setLayoutParams(new LinearLayout.LayoutParams(dip2px(185), LinearLayout.LayoutParams.WRAP_CONTENT));
		// Country codes are read from the beldelin_phone_country prefs under key "keys" as one
		// '#'-joined string. Empty pieces are left out of the spinner list, but countryCodeStr
		// takes the first piece of the raw split, before empty pieces are removed.
		String codesConfig = BeldelinUtil.readPrefs(mActivity, "beldelin_phone_country", "keys");
		String[] codes = codesConfig.split("#");
		List<String> codes2 = new ArrayList<String>();
		for (String str : codes) {
			if(!TextUtils.isEmpty(str)){				
				codes2.add(str);
			}
		}
		if(codes !=null && codes.length > 0){			
			this.countryCodeStr = codes[0];
		}
		
		
		final Spinner cuntry_spinner = (Spinner) view.findViewById(R.id.country_spinner);
		// Reaches the Spinner's private mPopup field by reflection to cap the dropdown at 175 dp
		// when there are more than five codes. Any failure, such as a missing field or a popup
		// that is not a ListPopupWindow, is swallowed, and the default height stays.
		try {
			//UI Compatibility 设置 Spinner 高度
			Field popup = Spinner.class.getDeclaredField("mPopup");
			popup.setAccessible(true);
			ListPopupWindow popupWindow = (ListPopupWindow) popup.get(cuntry_spinner);
			if(codes2.size() > 5)
				popupWindow.setHeight(dip2px(175));
			} catch (Exception e) {
		}
		// The dropdown is moved 50 dp to the right and 1 dp up, with a 1 dp grey border.
		cuntry_spinner.setDropDownHorizontalOffset(dip2px(50));
		cuntry_spinner.setDropDownVerticalOffset(dip2px(-1));
		cuntry_spinner.setPopupBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(0,dip2px(1),Color.parseColor("#D6D6D6"),-1));
		LinearLayout.LayoutParams spinnerparams = (LinearLayout.LayoutParams) cuntry_spinner.getLayoutParams();
		spinnerparams.width = dip2px(45);
		cuntry_spinner.setLayoutParams(spinnerparams);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,adapterLayout , codes2) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			    View v = super.getView(position, convertView, parent);
			    TextView linewordTextView = (TextView) v.findViewById(R.id.spinner_textView);
				if(BeldelinThemeUIManager.isUseUiTheme()){
					linewordTextView.setTextColor(BeldelinThemeUIManager.getThemeColor());
					
				}else{
					linewordTextView.setTextColor(Color.BLACK);
				}
			    return v;
			}
			
			@Override
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
			    if (convertView == null) {
			        convertView = getLayoutInflater()
			                .inflate(adapterLayout, parent, false);
			    }
			    TextView linewordTextView = (TextView) convertView.findViewById(R.id.spinner_textView);
			    linewordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(14));
			    linewordTextView.setText(getItem(position));
			    if("2".equals(BeldelinConf.getParam("loginStyle"))){
			    	linewordTextView.setTextColor(Color.parseColor("#C86500"));
			    }else{
			        linewordTextView.setTextColor(Color.parseColor("#375956"));
			    }
			    linewordTextView.setPadding(dip2px(4), dip2px(6), dip2px(0), dip2px(6));
			    if(BeldelinThemeUIManager.isUseUiTheme()){
					linewordTextView.setTextColor(BeldelinThemeUIManager.getThemeColor());
				}
			    return convertView;
				}
			};	
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cuntry_spinner.setAdapter(adapter);
		cuntry_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the selected item as the country code that the send and confirm buttons
				// use.
				BeldelinLoginDialog4new.this.countryCodeStr = (String) cuntry_spinner.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// part2
		RelativeLayout vcode_rl = (RelativeLayout)view.findViewById(R.id.vcode_rl);
		RelativeLayout code_rl = (RelativeLayout)view.findViewById(R.id.code_rl);
		final EditText usercodeEt = (EditText) vcode_rl.findViewById(R.id.input_et);
		usercodeEt.setHint(lang1.vCodeTxt());
		final ImageView vcodeIv = (ImageView) vcode_rl.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) vcode_rl.findViewById(R.id.refresh_tv);
		refreshTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		// Loads the first image captcha when the page opens; the refresh button loads a new one.
		viewUtils.setImage(mActivity, vcodeIv);

		final EditText codeEt = (EditText) code_rl.findViewById(R.id.input_et);
		codeEt.setHint(lang1.codeTxt());
		// part3
		final TextView codeTv = (TextView) code_rl.findViewById(R.id.right_tv);
		codeTv.setVisibility(View.VISIBLE);
		codeTv.setText(lang1.sendTxt());
		codeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Send requires the image captcha, a phone number and a match with the country's
				// regex, checked in that order. An empty regex also counts as a format error, so a
				// country with no rule cannot request a code.
				final 	String  vcodeStr = usercodeEt.getText().toString();
				if(TextUtils.isEmpty(vcodeStr)){
					BeldelinToastUtil.showMessage(mActivity, lang1.vCodeErr());
					return ;
				}
				BeldelinLoginDialog4new.this.mobileStr = phoneEt.getText().toString();
				if (TextUtils.isEmpty(BeldelinLoginDialog4new.this.mobileStr)){
					BeldelinToastUtil.showMessage( mActivity, lang1.mobileErr());
					return;
				}
				String phoneRegular = BeldelinUtil.getPhoneRegular(mActivity, countryCodeStr);
				if(TextUtils.isEmpty(phoneRegular) || !BeldelinLoginDialog4new.this.mobileStr.matches(phoneRegular)){
					BeldelinUtil.logd("dfp beldelin","国家码："+countryCodeStr+"规则："+phoneRegular);
					BeldelinToastUtil.showMessage( mActivity, lang1.moblieFormatErr());
					return;
				}
				BeldelinUtil.logd("dfp beldelin","国家码："+countryCodeStr+"规则："+phoneRegular+BeldelinLoginDialog4new.this.mobileStr.matches(phoneRegular));
				refreshCode(codeTv,lang1.sendTxt());
				// Requests an SMS code for purpose "login", sending the number as "country-number"
				// together with the captcha text. For any result other than 46, lock is set to
				// false and the captcha field is cleared on the UI thread.
				TorlaRia.getMobileCode(mActivity, "login",  countryCodeStr + "-" + phoneEt.getText().toString(), vcodeStr,new TorlaRia.DialogListener() {
					@Override
					public void onComplete(int code , String message) {
						if(code != 46){
							// 停止创建计时器
	                        System.out.println("beldelin 停止计时");
							lock = false;
							mActivity.runOnUiThread(new Runnable() {
									public void run() {
										usercodeEt.setText("");
									}
								});
							}
					}
				});
			}
		});
		TextView okTv = (TextView) view.findViewById(R.id.enter_bt);
		okTv.setText(lang1.okTxt());
		okTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm requires only the phone and the SMS code, because the image captcha was
				// checked when sending. The number is read from the field again, so whatever it
				// holds at confirm time is what gets submitted.
				BeldelinLoginDialog4new.this.mobileStr = phoneEt.getText().toString();
				if (TextUtils.isEmpty(BeldelinLoginDialog4new.this.mobileStr)){
					BeldelinToastUtil.showMessage( mActivity, lang1.mobileErr());
					return;
				}
				BeldelinLoginDialog4new.this.mobileCodeStr = codeEt.getText().toString();
				if (TextUtils.isEmpty(BeldelinLoginDialog4new.this.mobileCodeStr)){
					BeldelinToastUtil.showMessage(mActivity, lang1.codeErr());
					return;
				}
				Bundle params = new Bundle();
				params.putString("mobile", countryCodeStr + "-" + BeldelinLoginDialog4new.this.mobileStr);// 手机号码
				params.putString("code", BeldelinLoginDialog4new.this.mobileCodeStr);// 验证码
				params.putString("confirm_status", "0");
				// 调用手机号登录接口
				phoneApiLogin(params);
			
			}
		});

		// The theme block only recolors views and swaps drawables; the listeners above behave the
		// same either way.
		if(BeldelinThemeUIManager.isUseUiTheme()){
			Drawable lineDrawable = BeldelinThemeUIManager.getLine(getContext());
			int themeColor = BeldelinThemeUIManager.getThemeColor();
			view1.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
			phoneEt.setTextColor(themeColor);
			phoneEt.setHintTextColor(themeColor);
			view.findViewById(R.id.phone_bottom_line).setBackground(lineDrawable);
				
			usercodeEt.setTextColor(themeColor);
			usercodeEt.setHintTextColor(themeColor);
			ImageView phoneIconV = (ImageView) vcode_rl.findViewById(R.id.left_iv);
			phoneIconV.setVisibility(View.VISIBLE);
			phoneIconV.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));

			vcode_rl.findViewById(R.id.bottom_line).setBackground(lineDrawable);
			
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
			
			codeEt.setTextColor(themeColor);
			codeEt.setHintTextColor(themeColor);
			ImageView keyIv = (ImageView) code_rl.findViewById(R.id.left_iv);
			keyIv.setVisibility(View.VISIBLE);
			keyIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));

			code_rl.findViewById(R.id.bottom_line).setBackground(lineDrawable);
			
			codeTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
			okTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			okTv.setIncludeFontPadding(false);
			okTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			okTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(okTv);
		}
		requestLayoutImageView();

		setBottomBg();
		
	}

	/**
	 * Loads spinner_bg with bounds of 10 by 5 dp. Bounds must be set by hand when a drawable is
	 * placed with setCompoundDrawables.
	 */
	private Drawable getSpinnerBg() {
		Drawable d1 = ContextCompat.getDrawable(mActivity, R.drawable.spinner_bg);
		d1.setBounds(0, 0, dip2px(10), dip2px(5));
		return d1;

	}

	/**
	 * 通过 账号形式找回
	 */
	private void showFindPsdStep1() {
		showPage = 4;
		mainLayout.removeAllViews();
		view = inflate.inflate(R.layout.find_passsword_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.retrieveTitle());

		setCloseBtn(view);

        View.OnClickListener backListener= new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);

		final RelativeLayout userRl = (RelativeLayout) view
				.findViewById(R.id.user_rl);
		final RelativeLayout vcodeRl = (RelativeLayout) view
				.findViewById(R.id.vcode_rl);
		// userEt and vcodeEt are fields, so the phone and email recovery pages, which also assign
		// vcodeEt, replace this binding.
		userEt = (EditText) userRl.findViewById(R.id.input_et);
		userEt.setHint(lang1.userNameTxt() + ":");
		vcodeEt = (EditText) vcodeRl.findViewById(R.id.input_et);
		vcodeEt.setHint(lang1.codeTxt());
		final ImageView vcodeIv = (ImageView) vcodeRl
				.findViewById(R.id.vcode_iv);
		final TextView refreshTv = (TextView) vcodeRl
				.findViewById(R.id.refresh_tv);

		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);

		View.OnClickListener nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 验证当前用户是否存在

				if (TextUtils.isEmpty(userEt.getText().toString())) {
					BeldelinToastUtil.showMessage(mActivity,
							lang1.userNameErr());
					return;
				}
				
				if (TextUtils.isEmpty(vcodeEt.getText().toString())) {
					BeldelinToastUtil.showMessage(mActivity,
							lang1.codeErr());
					return;
				}

				// Both fields were checked as non-empty above. The name is saved in userNameStr so
				// that the phone recovery step can send it.
				Bundle bundle = new Bundle();
				userNameStr = userEt.getText().toString();
				bundle.putString("user_name", userNameStr);
				bundle.putString("usercode", vcodeEt.getText().toString());
				// Setup1 looks the account up. The callback receives the bound mobile and email
				// and picks the next page by which of them are present.
				bundle.putString("setup",
						"Setup1");
				TorlaRia.findPsw(mActivity, bundle,
						new TorlaRia.FindpswListener() {
							@Override
							public void onComplete(final int code,
									final String retmsg, final String mobile,
									final String email) {
								// An error shows retmsg on the UI thread and stays on this page.
								if (code != 0) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											BeldelinToastUtil.showMessage(mActivity,
													retmsg);
										}
									});
									return;
								}

								// 查到了数据，如果是既有手机也绑定了邮箱的用户，在本页面进行
								// 选择操作，以决定是通过手机还是邮箱找回
								if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(email)) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showFindPsdStep2(mobile, email,userNameStr);
										}
									});
									return;
								}

								if (!TextUtils.isEmpty(mobile)) {
									// 只有手机，手机找回
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showFindPsdByPhone(mobile,userNameStr);
										}
									});
									return;
								}

								if (!TextUtils.isEmpty(email)) {
									// 只有邮箱，邮箱找回
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showFindPsdByEmail(email,userNameStr);
										}
									});
									return;
								}

								// Neither phone nor email is bound, so only customer service can help.
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showServicePage();
									}
								});
							}
						});
			}
		};

		TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);

		nextBtn.setOnClickListener(nextListener);
		nextBtn.setText(lang1.nextBtnTxt());

		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			Typeface themeTypefaceRegular=BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable refresh=BeldelinThemeUIManager.getRefresh(getContext());
			Drawable inputIcon=BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBackground=BeldelinThemeUIManager.getInputBackground(getContext());
			Drawable line=BeldelinThemeUIManager.getLine(getContext());
			
			ViewUtil.setViewMarginTop(getContext(),userRl,8);
			ViewUtil.setViewMarginTop(getContext(),vcodeRl,8);
			
			ImageView leftIv = (ImageView)userRl.findViewById(R.id.left_iv);
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(inputIcon);
			ImageView vcodeLeftIv = (ImageView)vcodeRl.findViewById(R.id.left_iv);
			vcodeLeftIv.setVisibility(View.VISIBLE);
			vcodeLeftIv.setBackground(inputIcon);
			
			userEt.setTextColor(themeColor);
			userEt.setHintTextColor(themeColor);
			userEt.setIncludeFontPadding(false);
			userEt.setTypeface(themeTypefaceRegular);
			vcodeEt.setTextColor(themeColor);
			vcodeEt.setHintTextColor(themeColor);
			vcodeEt.setIncludeFontPadding(false);
			vcodeEt.setTypeface(themeTypefaceRegular);
			refreshTv.setBackground(refresh);
			
			View userBottomLine=userRl.findViewById(R.id.bottom_line);
			View vcodeBottomLine=vcodeRl.findViewById(R.id.bottom_line);
			userBottomLine.setBackground(line);
			vcodeBottomLine.setBackground(line);
			if(inputBackground!=null){
				userRl.setBackground(inputBackground);
				vcodeRl.setBackground(inputBackground);
				userBottomLine.setVisibility(View.GONE);
				vcodeBottomLine.setVisibility(View.GONE);
			}
			
			nextBtn.setBackground(BeldelinThemeUIManager
					.getBtnPrimaryBg(getContext()));
			nextBtn.setIncludeFontPadding(false);
			nextBtn.setTypeface(BeldelinThemeUIManager
					.getThemeTypefaceRegular());
			nextBtn.setTextColor(BeldelinThemeUIManager
					.getThemeBtnPrimaryTextColor());
			
			createGradientColorForTextView(nextBtn);
			
			// Under g7, both rows get a 40 dp height and 32 dp side margins. Only the captcha row
			// shows the gap line and a resized refresh button.
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				handleInput(userRl, 40, 32,  BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
				hanldeVerifyInput(vcodeRl,40,32,BeldelinThemeUIManager.getInputCodeIcon(getContext()),15,true,BeldelinThemeUIManager.getRefresh(getContext()));
			}
		}
	}

	/**
	 * 找回的时候有手机和邮箱时，选择找回渠道
	 * 
	 * @param mobile
	 * @param email
	 * @param username
	 */
	private void showFindPsdStep2(final String mobile, final String email,final String username) {
		showPage = 5;
		mainLayout.removeAllViews();
		// Reset to 1 on each visit, so a choice from an earlier visit does not carry over.
		checked=1;
		view = inflate.inflate(R.layout.find_password_step2_layout,
				null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.retrieveTitle());
		setCloseBtn(view);
		
		View.OnClickListener backListener= new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);

		final RadioGroup group = (RadioGroup) view
				.findViewById(R.id.radioGroup1);
		RelativeLayout.LayoutParams layoutParams=(android.widget.RelativeLayout.LayoutParams) group.getLayoutParams();
		layoutParams.setMargins(0, dip2px(24), 0, 0);
		
		final RadioButton button0 = (RadioButton) group
				.findViewById(R.id.radioGroupButton0);
		button0.setText(lang1.findPswByPhoneTxt());
		button0.setTag(1);
		button0.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton button1 = (RadioButton) group
				.findViewById(R.id.radioGroupButton1);
		button1.setText(lang1.findPswByEmailTxt());
		button1.setTag(2);
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Scans the children for the checked button and reads its tag. Integer.parseInt on
				// the tag's string form works because the tags were set as Integer values 1 and 2.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rb1 = (RadioButton) group.getChildAt(i);
					if (rb1.isChecked()) {
						checked = Integer.parseInt(rb1.getTag() + "");
						break;

					}
				}
			}
		});
		View.OnClickListener nextListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (checked == 1) {
					showFindPsdByPhone(mobile,username);
				} else {
					// 邮箱找回
					showFindPsdByEmail(email,username);
				}
			}
		};

		TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);

		nextBtn.setText(lang1.nextBtnTxt());
		nextBtn.setOnClickListener(nextListener);

		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			
			Drawable unselect=BeldelinThemeUIManager.getUnselect(getContext());
			Drawable select=BeldelinThemeUIManager.getSelect(getContext());
			
			StateListDrawable stateListDrawable0=new StateListDrawable();
			stateListDrawable0.addState(new int[]{android.R.attr.state_checked}, select);
			stateListDrawable0.addState(new int[]{-android.R.attr.state_checked}, unselect);
			button0.setButtonDrawable(stateListDrawable0);
			
			StateListDrawable stateListDrawable1=new StateListDrawable();
			stateListDrawable1.addState(new int[]{android.R.attr.state_checked}, select);
			stateListDrawable1.addState(new int[]{-android.R.attr.state_checked}, unselect);
			button1.setButtonDrawable(stateListDrawable1);
			
			button0.setTextColor(themeColor);
			button1.setTextColor(themeColor);
			
			nextBtn.setBackground(BeldelinThemeUIManager
					.getBtnPrimaryBg(getContext()));
			nextBtn.setIncludeFontPadding(false);
			nextBtn.setTypeface(BeldelinThemeUIManager
					.getThemeTypefaceRegular());
			nextBtn.setTextColor(BeldelinThemeUIManager
					.getThemeBtnPrimaryTextColor());

			// Sets the same 32 dp side margins that createGradientColorForTextView applies again
			// below.
			RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) nextBtn.getLayoutParams();
			params.leftMargin=dip2px(32);
			params.rightMargin=dip2px(32);
			nextBtn.setLayoutParams(params);
			
			createGradientColorForTextView(nextBtn);
			
			
			// g7 also gives the radio group 8 dp side margins.
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				
				layoutParams.setMargins(dip2px(8), dip2px(24), dip2px(8), 0);
				group.setLayoutParams(layoutParams);
			}
		}
		requestLayoutImageView();
	}

	/**
	 * 手机验证码找回
	 * 
	 * @param mobile
	 * @param username
	 */
	private void showFindPsdByPhone(final String mobile,final String username) {
		showPage = 6;
		mainLayout.removeAllViews();
		view = inflate.inflate(
				R.layout.find_password_phone_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.retrieveTitle());
		setCloseBtn(view);
		View.OnClickListener backListener= new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);
		TextView mobileTv = (TextView) view
				.findViewById(R.id.phone_tv);
		// Shows the bound number that findPsw returned, so the user can see where the code goes.
		mobileTv.setText(lang1.mobileTxt() + ":" + mobile);

		RelativeLayout vcodeRl = (RelativeLayout) view
				.findViewById(R.id.vcode_rl);
		vcodeEt = (EditText) vcodeRl.findViewById(R.id.input_et);
		vcodeEt.setHint(lang1.codeTxt());
		final ImageView vcodeIv = (ImageView) vcodeRl
				.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) vcodeRl
				.findViewById(R.id.refresh_tv);

		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);
		
		View.OnClickListener nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// user_name comes from userNameStr, the name typed on the first page, and is left
				// out when that is empty. The username argument is only passed on to the
				// change-password page.
				if (!TextUtils.isEmpty(userNameStr)) {
					bundle.putString("user_name", userNameStr);
				}
				// Setup2 with verify_type mobile checks the code, and success opens the
				// change-password page for that user.
				bundle.putString("usercode", vcodeEt.getText().toString());
				bundle.putString("setup",
						"Setup2");
				bundle.putString("verify_type",
						"mobile");
				TorlaRia.findPsw(mActivity, bundle,
						new TorlaRia.FindpswListener() {
							@Override
							public void onComplete(int code, final String retmsg,
									String mobile, String email) {
								if (code == 0) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showChangePsw(username);
										}
									});
								} else {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											BeldelinToastUtil.showMessage(mActivity,
													retmsg);
										}
									});
								}
							}
						});
			}
		};

		TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);
		
		nextBtn.setText(lang1.nextBtnTxt());
		nextBtn.setOnClickListener(nextListener);
		
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			Typeface themeTypefaceRegular=BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable inputIcon=BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBackground=BeldelinThemeUIManager.getInputBackground(getContext());
			Drawable line=BeldelinThemeUIManager.getLine(getContext());
			ViewUtil.setViewMarginTop(getContext(),vcodeRl,8);
			ImageView leftIv = (ImageView)vcodeRl.findViewById(R.id.left_iv);
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(inputIcon);
			mobileTv.setTextColor(themeColor);
			vcodeEt.setTextColor(themeColor);
			vcodeEt.setHintTextColor(themeColor);
			vcodeEt.setIncludeFontPadding(false);
			vcodeEt.setTypeface(themeTypefaceRegular);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
			
			View bottomLine=vcodeRl.findViewById(R.id.bottom_line);
			bottomLine.setBackground(line);
			
			if(inputBackground!=null){
				vcodeRl.setBackground(inputBackground);
				bottomLine.setVisibility(View.GONE);
			}
			nextBtn.setBackground(BeldelinThemeUIManager
					.getBtnPrimaryBg(getContext()));
			nextBtn.setIncludeFontPadding(false);
			nextBtn.setTypeface(BeldelinThemeUIManager
					.getThemeTypefaceRegular());
			nextBtn.setTextColor(BeldelinThemeUIManager
					.getThemeBtnPrimaryTextColor());
			
			createGradientColorForTextView(nextBtn);
			
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				
				ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams) mobileTv.getLayoutParams();
				marginLayoutParams.setMarginStart(dip2px(8));
				marginLayoutParams.setMarginEnd(dip2px(8));
				mobileTv.setLayoutParams(marginLayoutParams);
				hanldeVerifyInput(vcodeRl,40,32,BeldelinThemeUIManager.getInputCodeIcon(getContext()),15,true,BeldelinThemeUIManager.getRefresh(getContext()));
			
			}
		}
		requestLayoutImageView();
	}

	/**
	 * 邮箱找回密码
	 * 
	 * @param email
	 * @param userName 
	 */
	private void showFindPsdByEmail(final String email, final String userName) {
		// Uses showPage 6, like the phone page, so back from either one goes to the first recovery
		// page.
		showPage = 6;
		mainLayout.removeAllViews();
		view = inflate.inflate(
				R.layout.find_password_email_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.mailRetrieveTitle());
		setCloseBtn(view);
		View.OnClickListener backListener= new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
        setBackBtn(view, backListener);
		TextView emailTv = (TextView) view.findViewById(R.id.email_tv);
		// The "Email :" label is fixed text, not a string from the language tables.
		emailTv.setText("Email :" + email);

		RelativeLayout vcodeRl = (RelativeLayout) view.findViewById(R.id.vcode_rl);
		vcodeEt = (EditText) vcodeRl.findViewById(R.id.input_et);
		vcodeEt.setHint(lang1.codeTxt());
		final ImageView vcodeIv = (ImageView) vcodeRl
				.findViewById(R.id.vcode_iv);
		final TextView refreshTv = (TextView) vcodeRl
				.findViewById(R.id.refresh_tv);

		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);
		
		View.OnClickListener nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Unlike the phone page, user_name is taken directly from the userName argument.
				bundle.putString("user_name", userName);
				bundle.putString("usercode", vcodeEt.getText().toString());
				bundle.putString("setup",
						"Setup2");
				bundle.putString("verify_type",
						"email");
				TorlaRia.findPsw(mActivity, bundle,
						new TorlaRia.FindpswListener() {
							@Override
							public void onComplete(int code, final String retmsg,
									String mobile, String email) {
								if (code == 0) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showChangePsw(userName);
										}
									});
								} else {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											BeldelinToastUtil.showMessage(mActivity,
													retmsg);
										}
									});
								}
							}
						});
			}
		};

		TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);
		
		nextBtn.setText(lang1.nextBtnTxt());
		nextBtn.setOnClickListener(nextListener);
		
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable inputIcon=BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBackground=BeldelinThemeUIManager.getInputBackground(getContext());
			Drawable line=BeldelinThemeUIManager.getLine(getContext());
			ViewUtil.setViewMarginTop(getContext(),vcodeRl,8);
			emailTv.setTextColor(themeColor);
			vcodeEt.setTextColor(themeColor);
			vcodeEt.setHintTextColor(themeColor);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
			
			ImageView leftIv = (ImageView)vcodeRl.findViewById(R.id.left_iv);
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(inputIcon);
			
			View bottomLine=vcodeRl.findViewById(R.id.bottom_line);
			bottomLine.setBackground(line);
			
			if(inputBackground!=null){
				vcodeRl.setBackground(inputBackground);
				bottomLine.setVisibility(View.GONE);
			}
			nextBtn.setBackground(BeldelinThemeUIManager
					.getBtnPrimaryBg(getContext()));
			nextBtn.setIncludeFontPadding(false);
			nextBtn.setTypeface(BeldelinThemeUIManager
					.getThemeTypefaceRegular());
			nextBtn.setTextColor(BeldelinThemeUIManager
					.getThemeBtnPrimaryTextColor());
			
			
			createGradientColorForTextView(nextBtn);
			
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams) emailTv.getLayoutParams();
				marginLayoutParams.setMarginStart(dip2px(8));
				marginLayoutParams.setMarginEnd(dip2px(8));
				emailTv.setLayoutParams(marginLayoutParams);
				
				hanldeVerifyInput(vcodeRl,40,32,BeldelinThemeUIManager.getInputCodeIcon(getContext()),15,true,BeldelinThemeUIManager.getRefresh(getContext()));
			}
		}

		requestLayoutImageView();
	}

    public void showChangePsw(final String uname) {
        showPage = 9;
        mainLayout.removeAllViews();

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

        // This local shadows the vcodeEt field, so the field keeps pointing at the previous page's
        // input.
        final EditText vcodeEt = (EditText) codeRl.findViewById(R.id.input_et);
        vcodeEt.setHint(lang1.codeTxt());

        final EditText passwordEt = (EditText) psdRl.findViewById(R.id.input_et);
        passwordEt.setHint(lang1.passwordTxt());
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setPswState(psdRl, R.id.right_cb, passwordEt);

        TextView btn = (TextView) view.findViewById(R.id.enter_bt);
        btn.setText(lang1.okTxt());
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(15.0f));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code or password returns without a message. The password must be 6 to
                // 20 characters inclusive: "abc123" passes, and "abc12" gets the format error.
                if(TextUtils.isEmpty(vcodeEt.getText().toString())){
                    return;
                }
                if(TextUtils.isEmpty(passwordEt.getText().toString())){
                    return;
                }
                String psd = passwordEt.getText().toString();
                if (psd.length()<6 || psd.length()>20){
                    BeldelinToastUtil.showMessage(mActivity, lang1.psdFormatErr());
                    return;
                }
                Bundle data = new Bundle();
                data.putString("user_name", uname);
                data.putString("usercode", vcodeEt.getText().toString());
                data.putString("password", passwordEt.getText().toString());
                // Setup3 submits the new password together with the code for the user shown on the
                // page. Success rebuilds the official or default login page.
                data.putString("setup","Setup3");
                TorlaRia.findPsw(mActivity, data, new TorlaRia.FindpswListener() {
                    @Override
                    public void onComplete(int retcode, String retmsg, String account, String type) {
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

            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) userTv.getLayoutParams();
                marginLayoutParams.setMarginStart(dip2px(8));
                marginLayoutParams.setMarginEnd(dip2px(8));
                userTv.setLayoutParams(marginLayoutParams);

               // Under g7, both rows are resized. Only the password row shows the gap line.
               handleInput(codeRl, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
               handleInput(psdRl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, true);
            }
        }
        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * Any regist_account_type outside "0" to "3" keeps the email hint. The four checks are
     * separate ifs, but at most one of them can match.
     */
    private String getHintMsg() {
        String accType = BeldelinConf.getParam("regist_account_type");
        String msg = lang1.emailTxt();
        // 0：邮箱/用户名/手机号 1：邮箱 2：手机号 3：用户名
        if ("0".equals(accType)) {
            msg = lang1.emailTxt()+"/"+lang1.userNameTxt()+"/"+lang1.mobileTxt();
        }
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

    private void showSignUpSimple() {
        // Calls BeldelinBIDataReportManager.reportShowRegistView before the page is built.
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

        // userName, psd and confirmPsd are fields. The submit listener reads whichever views the
        // latest call bound.
        userName = (EditText) username_rl.findViewById(R.id.input_et);
        userName.setHint(getHintMsg());
        ImageView faqIv = (ImageView) username_rl.findViewById(R.id.right_iv);
        faqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(lang1.rulesNoticeTxt(), userName);
            }
        });
        // The rules-notice icon appears only for account types "0" and "2"; tapping it shows the
        // notice in a popup below the user field.
        String accType = BeldelinConf.getParam("regist_account_type");
        if ("0".equals(accType) || "2".equals(accType)) {
            faqIv.setVisibility(View.VISIBLE);
        }

        psd = (EditText) psd_rl.findViewById(R.id.input_et);
        psd.setHint(lang1.passwordTxt());
        psd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPsd = (EditText) confirmPsd_rl.findViewById(R.id.input_et);
        confirmPsd.setHint(lang1.ConfirmPswTxt());
        // IME_ACTION_DONE on the last field lets the keyboard finish instead of moving on.
        confirmPsd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name present, password present, password length 6 to 20,
                // confirmation present, confirmation equal. Both confirmation failures show the
                // same message, and nothing is trimmed.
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
                // The commit is reported only after validation passes. isbindtype "0" and
                // confirm_status "0" mark a plain first attempt.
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

        // The tip view is added under the page even when regist_interface_tip is empty.
        String custom = BeldelinConf.getParam("regist_interface_tip");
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

            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                handleInput(username_rl, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()),15, false);
                handleInput(psd_rl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()),15, false);
                handleInput(confirmPsd_rl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()),15, false);

                btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
            }
        }
    }

    public void showEmailBindView(){
        showPage = 8;
        mainLayout.removeAllViews();

        view = inflate.inflate(R.layout.banding_email_layout,null);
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
                // Requests a code for purpose "login" with whatever text the email field holds.
                TorlaRia.getEmailCode(mActivity,"login",emailEt.getText().toString());
            }
        });

        TextView btn = (TextView) view.findViewById(R.id.enter_bt);
        btn.setText(lang1.okTxt());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Their values are kept in emailStr and
                // emailCodeStr before emailApiLogin is called.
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

	public void defualLoginDialog(){


        mainLayout.removeAllViews();


        isDefualt = true ;
        // The default page is a top-level page: back from it closes the dialog (when canClose).
        showPage = 0 ;

		// The sort list is reloaded here because the loop below blanks each entry it places.
		sorts = BeldelinUtil.getIconsSort();

		//获取login view
		view = inflate.inflate(R.layout.defult_login_layout, null);

		//some attributes in default login layout
		{
			// Default-page values for colors, icons and item height. They overwrite whatever an
			// earlier page assigned.
			strokeColor = 0 ;
			ggBtnColor = "#DD4B39" ;
			moreBtnColor = R.drawable.seletor_green ;

			fbIcon = R.drawable.fb_defualt ;
			ggIcon = R.drawable.google_games ;
			klIcon = R.drawable.offical_defualt;
			emailIcon = R.drawable.email_defualt ;
			mobileIcon = R.drawable.phone_defualt ;
			twiIcon = R.drawable.twi_login ;
			autoIcon = R.drawable.guest_login ;

			heightItem = demins.itemHeight ;

		}

		mainLayout.addView(view);

        //set Title
        {

            // An emptied title falls back to the login title, as on the official page.
            if (TextUtils.isEmpty(titleStr)) {
                titleStr =lang1.loginTile();
            }

            //标题栏设置
            setLogoTitle(view,titleStr);


            //close btn
            setCloseBtn(view);

            //back btn
            setHidBackBtn(view);

        }


		 // Holds buttons_ll. Its height is set after the buttons have been counted.
		 ScrollView scrollView = view.findViewById(R.id.scrollView);



		//theme ui change height of items
		if(BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				// g7 uses 50 dp rows instead of demins.itemHeight.
				heightItem = 50 ;
		}


		LinearLayout buttons_ll = (LinearLayout) view.findViewById(R.id.buttons_ll); // 内部空间容器
		//number of buttons added
		int ordernumber = 0;
		{
			//item布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(heightItem));
			// The same LayoutParams goes to every button: heightItem tall with a 10 dp gap below.
			// g7 replaces this with 32 dp side margins and no gap.
			params.setMargins(0,0,0,dip2px(10));

			//if theme ui
			if(BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				params.setMargins(dip2px(32),0,dip2px(32),0);
			}


			/*
			 *  add Auto login
			 */
			autoRl =  newBtnWithIcon(autoBtnColor,strokeColor,autoIcon,lang1.autoLoginBtnTxt());

			autoRl.setLayoutParams(params);

			autoRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					//"interfaceStyle=1"
					params4login.putString("interfaceStyle", "1");
					// No relogin check here, because the "a" case below leaves this button out
					// when isReLogin is true.
					TorlaRia.autoLogin(mActivity, params4login , mloginlistener);
				}
			});



			/*
			 *  add google
			 */
			final LinearLayout ggRl =  newBtnWithIcon(ggBtnColor,ggStrokeColor,ggIcon,lang1.googleLoginTxt());

			ggRl.setLayoutParams(params);

			ggRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					googleApiLogin("0");
				}
			});



			/*
			 * add fb
			 */

			//布局参数

			final LinearLayout fbRl =  newBtnWithIcon(fbBtnColor,strokeColor,fbIcon,lang1.facebookLoginTxt());

			fbRl.setLayoutParams(params);

			fbRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					facebookApiLogin("0");
				}
			});

			/*
			 * add offical
			 */
			LinearLayout officalRL = newBtnWithIcon(ofBtnColor,strokeColor,klIcon,lang1.officalLoginTxt());

			// When the official logo is hidden, the button is rebuilt with icon 0, which clears
			// the icon's background.
			if(BeldelinUtil.isHideOfficalLogo(mActivity)){

				officalRL = newBtnWithIcon(ofBtnColor,strokeColor,0,lang1.officalLoginTxt());

			}

			officalRL.setLayoutParams(params);

			officalRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					simpleLoginPage();

				}
			});



			/*
			 * mobile
			 */

			LinearLayout mobleRL = newBtnWithIcon(phoneBtnColor,strokeColor,mobileIcon,lang1.messageLoginTxt());

			mobleRL.setLayoutParams(params);

			mobleRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showPhoneLoginView();

				}
			});

			/*
			 * email
			 */

			LinearLayout emailRL = newBtnWithIcon(emailBtnColor,strokeColor, emailIcon, lang1.emailLoginTxt());

			emailRL.setLayoutParams(params);

			emailRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showEmailBindView();

				}
			});


            /*
             * twitter
             */

            LinearLayout twitterRL = newBtnWithIcon(emailBtnColor,strokeColor, twiIcon, lang1.twitterLoginTxt());

            // Twitter passes emailBtnColor, so newBtnWithIcon gives it the email selector
            // background.
            twitterRL.setLayoutParams(params);

            twitterRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
					twitterAppLogin("0");

                }
            });

			/*
			 * more login
			 */

			LinearLayout moreRL = newBtn(lang1.moreLoginsTxt(),moreBtnColor);

			moreRL.setLayoutParams(params);

			moreRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					moreLoginPage();

				}
			});

            //add in order
            for (int i = sorts.length -1 ; i >= 0; i--) {

                // Walks from the last entry to the first. Each enabled channel is added, its entry
                // is blanked so that moreLoginPage skips it, and ordernumber is counted. Disabled
                // or unknown tags continue without counting. Each entry must contain '#'.
                String iconItme = sorts[i];

                String tag = iconItme.split("#")[1] ;


                switch (tag){
                    case "g":

						if("1".equals(BeldelinConf.getParam("google_login"))) {
                            buttons_ll.addView(ggRl);
                            sorts[i] = "";
                        }else {
                            continue;
                        }

                        break;
					case "a":

						// Auto login is also left out on relogin.
						if("1".equals(BeldelinConf.getParam("auto_login")) && !isReLogin) {
							buttons_ll.addView(autoRl);
							sorts[i] = "";
						}else {
							continue;
						}

						break;



                    case "f":

						if("1".equals(BeldelinConf.getParam("facebook_login"))){
                            buttons_ll.addView(fbRl);
                            sorts[i] = "";
                        }else {
                            continue;
                        }

                        break;

                    case "o":

						if("1".equals(BeldelinConf.getParam("account_login"))){
                            buttons_ll.addView(officalRL);
                            sorts[i] = "";
                        }else{
                            continue;
                        }

                        break;


					case "m":

						if("1".equals(BeldelinConf.getParam("sms_login")) ){
                            buttons_ll.addView(mobleRL);
                            sorts[i] = "";
                        }else{
                            continue;
                        }

                        break;


                    case "e":

						if("1".equals(BeldelinConf.getParam("email_login")) ){
                            buttons_ll.addView(emailRL);
                            sorts[i] = "";
                        }else{
                            continue;
                        }

						break;

					case "t":

						if("1".equals(BeldelinConf.getParam("twitter_login")) ){
							buttons_ll.addView(twitterRL);
							sorts[i] = "";
						}else{
							continue;
						}

						break;

                    default:

                        continue;
                }

                ordernumber ++ ;

            }

			
		}


		//第一次加入按钮 动态计算高度
		{

			//按钮个数不少于4 需要滚动
			if(ordernumber >= 4){
				//计算高度
				int dp = (heightItem+10)*4-20 ;
				// With four or more buttons the scroll view shows four rows: (heightItem+10)*4-20
				// dp. With heightItem 45 that is 200 dp, and with g7's 50 it is 220 dp. Any
				// further rows scroll.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(dp));

				params.setMargins(0,dip2px(20),0,0);

				scrollView.setLayoutParams(params);

			}else { // 按钮个数少于4

				//计算高度
				int dp = (heightItem+10)*ordernumber ;

				// With fewer than four buttons the height is (heightItem+10)*n: two 45 dp buttons
				// give 110 dp, and no buttons give 0 dp.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(dp));

				params.setMargins(0,dip2px(20),0,0);

				scrollView.setLayoutParams(params);



			}
		}



        //login tip
		String loginTipStr = BeldelinConf.getParam("login_interface_tip");
		// The tip view is always created so that the theme block below can style it, but it is
		// added only when the tip text is not empty.
		TextView loginTipTV = viewUtils.getTextview(loginTipStr);

        if (!TextUtils.isEmpty(loginTipStr)) {
            mainLayout.addView(loginTipTV);
        }





		//line view
		if(BeldelinThemeUIManager.isUseUiTheme()){

			//字体颜色
			loginTipTV.setTextColor(BeldelinThemeUIManager.getThemeColor());
			loginTipTV.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			loginTipTV.setIncludeFontPadding(false);


			if(!BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				// Outside g7, a 1 dp theme line with 18 dp side margins is added under the
				// buttons.
				View line = new View(mActivity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(1));

				params.setMargins(dip2px(18),0,dip2px(18),0);

				line.setLayoutParams(params);

				line.setBackground(BeldelinThemeUIManager.getLine(getContext()));

				mainLayout.addView(line);
			}



			LinearLayout bottominner = new LinearLayout(mActivity);

			bottominner.setOrientation(0);
			bottominner.setGravity(Gravity.CENTER);
			bottominner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			bottominner.setBackgroundColor(Color.RED);
			mainLayout.addView(bottominner);


		}

		requestLayoutImageView();
		
		setBottomBg();



	}

	/**
	 * Text-only button: white centered text over a background resource. The second argument is a
	 * drawable id such as moreBtnColor, not a color.
	 */
	private LinearLayout newBtn(String title,int moreBtnColor){

		LinearLayout more = new LinearLayout(mActivity);


		more.setGravity(Gravity.CENTER);

		TextView moreTV = new TextView(mActivity);

		more.addView(moreTV);

		moreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(16));

		moreTV.setText(title);

		moreTV.setTextColor(Color.WHITE);

		moreTV.setGravity(Gravity.CENTER);

		more.setBackgroundResource(moreBtnColor);

		return more ;
	}

	/**
	 * Builds a horizontal row with an icon, which is left out under the UI theme, followed by a
	 * centered label that takes the remaining width.
	 */
	private LinearLayout newBtnWithIcon(String btnBackgroudColor,int textColor, int iconSource, String content){

		LinearLayout item = new LinearLayout(mActivity);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setOrientation(LinearLayout.HORIZONTAL);


		TextView ggIconTV = new TextView(mActivity);

		ggIconTV.setBackgroundResource(iconSource);


		// The icon is demins.iconWidth by demins.iconHeight dp with a 16 dp start margin. The
		// label's 39 dp end margin balances it, so the text stays centered across the whole
		// button.
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dip2px(demins.iconWidth),dip2px(demins.iconHeight));

		iconParams.setMargins(dip2px(16),0,0,0);

		ggIconTV.setLayoutParams(iconParams);

		if(!BeldelinThemeUIManager.isUseUiTheme()){
			item.addView(ggIconTV);
		}


		//center
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params1.weight = 1 ;
		params1.setMargins(0,0,dip2px(39),0); // 偏移icon

		TextView tv = new TextView(mActivity);
		tv.setLayoutParams(params1);
		tv.setText(content);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(15));




		// After the label is added, the background is chosen by comparing the color argument with
		// the button-color fields. Twitter shares emailBtnColor, so it matches the email branch,
		// and autoBtnColor matches none and is parsed as a color.
		item.addView(tv);

		//set the background that matches the button color
		if(btnBackgroudColor.equals(ggBtnColor)){

			item.setBackgroundResource(R.drawable.seletor_google_btn);

		} else if(btnBackgroudColor.equals(fbBtnColor)){

			item.setBackgroundResource(R.drawable.seletor_facebook_btn);

		}else  if(btnBackgroudColor.equals(phoneBtnColor)){

			item.setBackgroundResource(R.drawable.seletor_mobile_btn);

		}else  if(btnBackgroudColor.equals(emailBtnColor)){

			item.setBackgroundResource(R.drawable.seletor_email_btn);

		}else if(btnBackgroudColor.equals(ofBtnColor)){
			item.setBackgroundResource(R.drawable.seletor_offical_btn);

		}
		else {
			item.setBackgroundColor(Color.parseColor(btnBackgroudColor));
		}

		tv.setTextColor(Color.WHITE);

		// Theme mode clears the row background and puts a background on the label instead, which
		// also loses its end margin. g7 uses the relogin drawables, one for official and one for
		// the rest, with bold white text.
		if(BeldelinThemeUIManager.isUseUiTheme()){
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){

				item.setBackgroundResource(0);

				if(btnBackgroudColor.equals(ofBtnColor)){
					tv.setBackground(BeldelinThemeUIManager.getReloginOfficalBtnBg(getContext()));

				}else {
					tv.setBackground(BeldelinThemeUIManager.getReloginOtherBtnBg(getContext()));

				}


				//left ,top,right
				params1.setMargins(0,0,0,0);

				tv.setLayoutParams(params1);

				tv.setIncludeFontPadding(false);

				tv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());

				tv.setTextColor(Color.WHITE);

			}else {
				item.setBackgroundResource(0);
				tv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));

				//left ,top,right
				params1.setMargins(0,0,0,0);

				tv.setLayoutParams(params1);

				tv.setIncludeFontPadding(false);

				tv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());

				tv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			}
		}


		return item ;

	}

	private void simpleLoginPage(){

        mainLayout.removeAllViews();


		// Reached from the official button, from the recovery entry page, and from onCreate when
		// no channel flag is on.
		showPage = 10 ;

		// The close button is hidden on this page. Back goes through onBackPressed, where showPage
		// 10 rebuilds the default or official page.
		view = inflate.inflate(R.layout.beldelin_simple_login_layout,null);
		mainLayout.addView(view);

        //标题栏设置
        {
            //title
            setLogoTitle(view,lang1.loginTile());

            //返回键事件
            View.OnClickListener leftBtnOnClickLister = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            };
            //back leftBtn position
            setBackBtn(view,leftBtnOnClickLister);

            //close btn
            setHideCloseBtn(view);
        }




		//user name
		RelativeLayout userRL = (RelativeLayout) view.findViewById(R.id.userName_rl);
		final EditText usernameET = (EditText) userRL.findViewById(R.id.input_et);
        usernameET.setHint(lang1.userNameTxt());


		/*
		password
		 */

		RelativeLayout passwordRL = (RelativeLayout) view.findViewById(R.id.password_rl);
		final EditText passwordET = (EditText) passwordRL.findViewById(R.id.input_et);
		passwordET.setHint(lang1.passwordTxt());
		passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());


		// Starts masked, with a toggle to show the password.
		setPswState(passwordRL, R.id.right_cb,passwordET);

		//find password
		final TextView findPswTV = (TextView) view.findViewById(R.id.find_psw_tv);
		findPswTV.setText(lang1.forgetPswTxt());
		findPswTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(14));
		findPswTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFindPsdStep1();
			}
		});

		//offical login
		final TextView officalLoginTV = (TextView) view.findViewById(R.id.offical_login_tv);
		officalLoginTV.setText(lang1.signInTxt());
		officalLoginTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Same request as the official page's sign-in: the raw user name, the trimmed
				// password, the current auto name and confirm_status "0".
				String usernameStr = usernameET.getText().toString();

				if(TextUtils.isEmpty(usernameStr)){

					BeldelinToastUtil.showMessage(mActivity,lang1.userNameErr());

					return ;

				}

				String psdStr = passwordET.getText().toString();


				if(TextUtils.isEmpty(psdStr)){

					BeldelinToastUtil.showMessage(mActivity,lang1.passwordErr());

					return ;

				}

				Bundle params4 = new Bundle();
				params4.putString("username",usernameStr);
				params4.putString("userpass",psdStr.trim());
				params4.putString("auto_name",TorlaRia.getAutoName());


				params4.putString("confirm_status","0");
				officalApiLogin(params4);



			}
		});

		//regist in loginview
		final TextView registTV = (TextView) view.findViewById(R.id.regist_tv);
		registTV.setText(lang1.signUpTxt());
		registTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(14));
		registTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSignUpSimple();
			}
		});

		//still some terms we show the registbtn
		if(isFromFindac || !showRegist){
			// Hidden when the page was reached through account recovery or when registration is
			// turned off.
			registTV.setVisibility(View.GONE);

		}else {
			registTV.setVisibility(View.VISIBLE);
		}


		/*
			主题
		 */
		if(BeldelinThemeUIManager.isUseUiTheme()){
			// Theme mode expects registTV to sit in a FrameLayout, because its layout params are
			// cast to FrameLayout.LayoutParams.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) registTV.getLayoutParams();
			params.height = dip2px(22);

			registTV.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			registTV.setIncludeFontPadding(false);
            registTV.setTextColor(BeldelinThemeUIManager.getThemeRegistColor());

            registTV.setBackground(BeldelinThemeUIManager.getRedBtnBg(getContext()));

            ViewUtil.setViewMarginTop(getContext(),userRL,8);
			ViewUtil.setViewMarginTop(getContext(),passwordRL,8);

			//字体颜色
			final int textColorWhight =  BeldelinThemeUIManager.getThemeColor();
			final Drawable userDrawable =  BeldelinThemeUIManager.getInputIcon(getContext());
			final Typeface typeface =  BeldelinThemeUIManager.getThemeTypefaceRegular();
			final Drawable lineDrawable =  BeldelinThemeUIManager.getLine(getContext());
            final Drawable inputBackground =  BeldelinThemeUIManager.getInputBackground(getContext());


            //user
            {
                ImageView icon = (ImageView) userRL.findViewById(R.id.left_iv);
                icon.setVisibility(View.VISIBLE);
                icon.setBackground(userDrawable);

                usernameET.setHintTextColor(textColorWhight);
                usernameET.setTextColor(textColorWhight);
                usernameET.setTypeface(typeface);
                usernameET.setIncludeFontPadding(false);

            }

           //password
            {
                ImageView icon = (ImageView) passwordRL.findViewById(R.id.left_iv);
                icon.setVisibility(View.VISIBLE);
                icon.setBackground(userDrawable);

                passwordET.setHintTextColor(textColorWhight);
                passwordET.setTextColor(textColorWhight);
                passwordET.setTypeface(typeface);
                passwordET.setIncludeFontPadding(false);

            }


			View line1=  userRL.findViewById(R.id.bottom_line);
            View line2=  passwordRL.findViewById(R.id.bottom_line);

            // A theme input background replaces the bottom lines, which are then hidden. Without
            // one, the lines are shown with the theme's line drawable.
            if(inputBackground != null){
                userRL.setBackground(inputBackground);
                passwordRL.setBackground(inputBackground);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }else {

                line1.setVisibility(View.VISIBLE);
                line1.setBackground(lineDrawable);

                line2.setVisibility(View.VISIBLE);
                line2.setBackground(lineDrawable);
            }


			//find psd
            {
                findPswTV.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
                findPswTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(10.0f));
                findPswTV.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
                findPswTV.setIncludeFontPadding(false);
                findPswTV.getPaint().setUnderlineText(true);

            }


			//login btn
            {
                officalLoginTV.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
                officalLoginTV.setIncludeFontPadding(false);
                officalLoginTV.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
                officalLoginTV.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
                createGradientColorForTextView(officalLoginTV);
            }

            //g7
            if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){

            	//user
				handleInput(userRL,40,32,BeldelinThemeUIManager.getInputUserIcon(getContext()),15,false);
				//password
				handleInput(passwordRL,40,32,BeldelinThemeUIManager.getInputPasswordIcon(getContext()),15,true);


				findPswTV.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
                ViewGroup.MarginLayoutParams find = (ViewGroup.MarginLayoutParams) findPswTV.getLayoutParams();
                find.setMarginEnd(dip2px(32));
				findPswTV.setLayoutParams(find);

				// g7 shows the divider and swaps the inline register link for the
				// offical_regist_tv button, which follows the same visibility rule.
				RelativeLayout lineRl = (RelativeLayout) this.view.findViewById(R.id.login_line);
				lineRl.setVisibility(View.VISIBLE);
				lineRl.setBackground(BeldelinThemeUIManager.getLoginViewLine(getContext()));




                officalLoginTV.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());



                // regist
				registTV.setVisibility(View.GONE);

                final TextView registTV2 = (TextView) this.view.findViewById(R.id.offical_regist_tv);
                registTV2.setVisibility(View.VISIBLE);
                registTV2.setBackground(BeldelinThemeUIManager.getLoginViewRegistBg(getContext()));
                registTV2.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
                registTV2.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
                createGradientColorForTextView(registTV2);



                registTV2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSignUpSimple();
                    }
                });

				//still some terms we show the registbtn
				if(isFromFindac || !showRegist){
					registTV2.setVisibility(View.GONE);

				}else {
					registTV2.setVisibility(View.VISIBLE);
				}



            }
        }
	}

	/**
	 * Resizes an input row to height dp with horizontalMargin on both sides, shows drawable in
	 * left_iv when it is not null, sets the icon's start margin, optionally shows the input_gap
	 * line in the theme color, and sizes right_cb to 23 dp. The row must contain left_iv and
	 * right_cb and use margin layout params.
	 */
	private void handleInput(RelativeLayout loadRelativeLayout, int height,
							 int horizontalMargin, Drawable drawable, int startMargin, boolean isShowLine) {
		ViewGroup.LayoutParams layoutParams = loadRelativeLayout.getLayoutParams();
		layoutParams.height = dip2px(height);
		loadRelativeLayout.setLayoutParams(layoutParams);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadRelativeLayout.getLayoutParams();
		params.setMarginStart(dip2px(horizontalMargin));
		params.setMarginEnd(dip2px(horizontalMargin));
		loadRelativeLayout.setLayoutParams(params);
		ImageView leftIv = loadRelativeLayout.findViewById(R.id.left_iv);
		if (drawable != null) {
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(drawable);
		}
		params = (ViewGroup.MarginLayoutParams) leftIv.getLayoutParams();
		params.setMarginStart(dip2px(startMargin));
		leftIv.setLayoutParams(params);

		if (isShowLine) {
			View inputGap = loadRelativeLayout.findViewById(R.id.input_gap);
			inputGap.setVisibility(View.VISIBLE);
			inputGap.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
		}
		CheckBox showPassword = loadRelativeLayout.findViewById(R.id.right_cb);
		ViewGroup.LayoutParams layoutParams2 = showPassword.getLayoutParams();
		layoutParams2.height = dip2px(23);
		layoutParams2.width = dip2px(23);
		showPassword.setLayoutParams(layoutParams2);
	}

	/**
	 * Same sizing as handleInput, except that instead of the checkbox it sizes refresh_tv to 50 by
	 * 32 dp with btnDrawable, and only when btnDrawable is not null.
	 */
	private void hanldeVerifyInput(RelativeLayout loadRelativeLayout, int height,
								   int horizontalMargin, Drawable drawable, int startMargin, boolean isShowLine, Drawable btnDrawable) {
		ViewGroup.LayoutParams layoutParams = loadRelativeLayout.getLayoutParams();
		layoutParams.height = dip2px(height);
		loadRelativeLayout.setLayoutParams(layoutParams);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadRelativeLayout.getLayoutParams();
		params.setMarginStart(dip2px(horizontalMargin));
		params.setMarginEnd(dip2px(horizontalMargin));
		loadRelativeLayout.setLayoutParams(params);
		ImageView leftIv = loadRelativeLayout.findViewById(R.id.left_iv);
		if (drawable != null) {
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(drawable);
		}
		params = (ViewGroup.MarginLayoutParams) leftIv.getLayoutParams();
		params.setMarginStart(dip2px(startMargin));
		leftIv.setLayoutParams(params);

		if (isShowLine) {
			View inputGap = loadRelativeLayout.findViewById(R.id.input_gap);
			inputGap.setVisibility(View.VISIBLE);
			inputGap.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
		}
		if (btnDrawable != null) {
			TextView btnTv = loadRelativeLayout.findViewById(R.id.refresh_tv);
			ViewGroup.LayoutParams params1 = btnTv.getLayoutParams();
			params1.width = dip2px(50);
			params1.height = dip2px(32);
			btnTv.setLayoutParams(params1);
			btnTv.setBackground(btnDrawable);
		}
	}

	/**
	 * 找回账号入口
	 */
	public void findAccountStep1() {
		// findwaysBack 1 and officalback 1 make later back steps return here. isFromOthers is
		// cleared, and faparams starts empty for a new recovery.
		findwaysBack = 1;
		officalback = 1;
		showPage = 17;
		isFromOthers = false;
		mainLayout.removeAllViews();
		isFromFindac = true;
		faparams = new Bundle();
		view = inflate.inflate(R.layout.find_account_main, null);
		mainLayout.addView(view);
		// 设置logo标题
		setLogoTitle(view, lang1.findAccountTitleTxt());
		// 设置关闭和返回按钮
		setCloseBtn(view);
		View.OnClickListener backOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, backOnClick);
		// 选择框
		final RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
		final RadioButton rg_btn1 = (RadioButton) group.findViewById(R.id.radioGroupButton0);
		rg_btn1.setTag(1);
		rg_btn1.setText("  " + lang1.rememberUnameTxt());
		rg_btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton rg_btn2 = (RadioButton) group.findViewById(R.id.radioGroupButton1);
		rg_btn2.setTag(2);
		rg_btn2.setText("  " + lang1.forgetUnameTxt());
		rg_btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton rg_btn3 = (RadioButton) group.findViewById(R.id.radioGroupButton2);
		rg_btn3.setTag(3);
		rg_btn3.setText("  " + lang1.rememberUidTxt());
		rg_btn3.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioGroup group1 = (RadioGroup) view.findViewById(R.id.radioGroup2);
		final RadioButton rg_btn4 = (RadioButton) group1.findViewById(R.id.radioGroupButton3);
		rg_btn4.setTag(4);
		rg_btn4.setText("  " + lang1.otherWaysTxt());
		rg_btn4.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton rg_btn5 = (RadioButton) group1.findViewById(R.id.radioGroupButton4);
		rg_btn5.setTag(5);
		rg_btn5.setText("  " + lang1.nothingTxt());
		rg_btn5.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));

		// The two radio groups act as one list: a check in either one clears the other. clearCheck
		// fires the other group's listener, but that listener finds no checked child and leaves
		// aChecked alone. Option 3 opens the UID popup under its button, and any other choice
		// closes the popup.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton btn = (RadioButton) group.getChildAt(i);
					if (btn.isChecked()) {
						group1.clearCheck();
						aChecked = Integer.parseInt("" + btn.getTag());
						if (aChecked == 3){
							showPop(rg_btn3);
						}else {
							closePop();
						}
						break;
					}
				}
			}
		});
		group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
					if (btn.isChecked()) {
						group.clearCheck();
						aChecked = Integer.parseInt("" + btn.getTag());
						closePop();
						break;
					}
				}
			}
		});
		// 下一步按钮
		View.OnClickListener nextbtn = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1 opens simple login with isFromFindac set, which hides register. 2 opens method
				// selection with the still empty faparams. 3 requires a UID. 4 checks the device.
				// 5 opens customer service.
				switch (aChecked) {
					// 简单登录页面
					case 1:
						simpleLoginPage();
						break;
					// 找回账号第一步
					case 2:
						findAccountSelectWays(faparams);
						break;
					// 找回账号 由uid找回方式
					case 3:
						findAccountByUid();
						break;
					// 通过设备查找绑定的账号
					case 4:
						checkedAccountByDevice();
						break;
					// 客服页面
					case 5:
						showServicePage();
						break;

					default:
						break;
				}
			}
		};
		TextView nextbtnT = (TextView) view.findViewById(R.id.next_btn);
		nextbtnT.setOnClickListener(nextbtn);
		nextbtnT.setText(lang1.nextBtnTxt());
		// UI主题
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn1.setButtonDrawable(drawable);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable2.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn2.setButtonDrawable(drawable2);
			StateListDrawable drawable3 = new StateListDrawable();
			drawable3
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable3.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn3.setButtonDrawable(drawable3);
			StateListDrawable drawable4 = new StateListDrawable();
			drawable4
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable4.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn4.setButtonDrawable(drawable4);
			StateListDrawable drawable5 = new StateListDrawable();
			drawable5
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable5.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn5.setButtonDrawable(drawable5);

			int color=BeldelinThemeUIManager.getThemeBlackColor();
			rg_btn1.setTextColor(color);
			rg_btn2.setTextColor(color);
			rg_btn3.setTextColor(color);
			rg_btn4.setTextColor(color);
			rg_btn5.setTextColor(color);
			nextbtnT.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			// 去掉字体内边距，使文字垂直居中
			nextbtnT.setIncludeFontPadding(false);
			nextbtnT.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular ());
			nextbtnT.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(nextbtnT);
			// Both groups get the theme color at alpha 0.1 as their background.
			group.setBackgroundColor(BeldelinThemeUIManager.getThemeColorWithAphla(0.1));
			group1.setBackgroundColor(BeldelinThemeUIManager.getThemeColorWithAphla(0.1));
		}
		requestLayoutImageView();
		setBottomBg();
	}

	/**
	 * 检查设备绑定的账号
	 */
	private void checkedAccountByDevice() {
		// Looks up the accounts bound to this device. On success the JSON goes to
		// showFindByOthers; on failure retmsg is shown as a toast.
		TorlaRia.findAccountByDevice(new TorlaRia.FindacountCallback() {
			@Override
			public void onComplete(final int retcode, final String retmsg, final String data) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (retcode == 0) {
							showFindByOthers(data);
						} else {
							BeldelinToastUtil.showMessage(mActivity, retmsg);
						}
					}
				});
			}
		});
	}

	/**
	 * uid找回账号
	 */
	private void findAccountByUid() {
		// Uses uidTxt from the popup, and an empty value only shows a hint. The UID is stored in
		// faparams, which later makes the phone and email steps skip the account list.
		if (TextUtils.isEmpty(uidTxt)) {
			BeldelinToastUtil.showMessage(mActivity, lang1.inputUidTxt());
			return;
		}
		faparams.putString("uid", uidTxt);
		TorlaRia.findAccountByInfo(
				faparams,
				new TorlaRia.FindacountCallback() {
					@Override
					public void onComplete(final int code, final String msg, final String data) {
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (code == 0) {
									try {
										// The payload is read as a JSON array, and only its first
										// element's official and official_hash are used. A parse
										// error or an empty array is logged, and the user is asked
										// for the uid again on this page.
										JSONArray jsonArray = new JSONArray(data);
										faparams.putString("official_name", jsonArray.getJSONObject(0).getString("official"));
										faparams.putString("official_hash", jsonArray.getJSONObject(0).getString("official_hash"));
										findAccountSelectWays(faparams);
									} catch (Exception e) {
										BeldelinUtil.logd(this.getClass().getName(), e.getMessage());
										BeldelinToastUtil.showMessage(mActivity, lang1.inputUidTxt());
									}

								} else {
									BeldelinToastUtil.showMessage(mActivity, msg);
								}
							}
						});
					}
				});
	}

	/**
	 * 找回账号第一步
	 *
	 * @param params （找回账号传递的参数列表)
	 */
	private void findAccountSelectWays(final Bundle params) {
		showPage = 15;
		mainLayout.removeAllViews();
		// Reset to 1, phone, on each visit. Buttons tagged 1 and 2 map to phone and email.
		checked = 1;
		view = inflate.inflate(R.layout.find_password_step2_layout, null);
		mainLayout.addView(view);
		// 设置logo标题
		setLogoTitle(view, lang1.findAccountTitleTxt());
		// 设置关闭和返回按钮
		setCloseBtn(view);
		View.OnClickListener backOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, backOnClick);
		// 选择框
		final RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
		RelativeLayout.LayoutParams groupLp = (RelativeLayout.LayoutParams) group.getLayoutParams();
		groupLp.setMargins(0, dip2px(24), 0, 0);
		final RadioButton rg_btn1 = (RadioButton) group.findViewById(R.id.radioGroupButton0);
		rg_btn1.setText(lang1.findAccountByPhoneTitleTxt());
		rg_btn1.setTag(1);
		rg_btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));
		final RadioButton rg_btn2 = (RadioButton) group.findViewById(R.id.radioGroupButton1);
		rg_btn2.setText(lang1.findAccountByEmailTitleTxt());
		rg_btn2.setTag(2);
		rg_btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton btn = (RadioButton) group.getChildAt(i);
					if (btn.isChecked()) {
						checked = Integer.parseInt("" + btn.getTag());
						break;
					}
				}
			}
		});
		// 下一步按钮
		View.OnClickListener nextbtn = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both choices pass on the same params Bundle, so what earlier pages stored in it
				// reaches the login step.
				if (checked == 1) {
					// 手机号找回账号
					findAccoutByPhone(params);
				} else {
					// 邮箱找回账号
					findAccoutByEmail(params);
				}
			}
		};
		TextView nextbtnT = (TextView) view.findViewById(R.id.next_btn);
		nextbtnT.setText(lang1.nextBtnTxt());
		nextbtnT.setOnClickListener(nextbtn);
		// showServicePage records showPage 15, so back from customer service returns to this page.
		TextView serviceTxt = (TextView) view.findViewById(R.id.service_tv);
		serviceTxt.setText(lang1.serviceBtnTxt());
		serviceTxt.setVisibility(View.VISIBLE);
		serviceTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showServicePage();

			}
		});
		// UI主题
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn1.setButtonDrawable(drawable);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2
					.addState(new int[] { android.R.attr.state_checked }, BeldelinThemeUIManager.getSelect(getContext()));
			drawable2.addState(new int[] { -android.R.attr.state_checked },
					BeldelinThemeUIManager.getUnselect(getContext()));
			rg_btn2.setButtonDrawable(drawable2);
			rg_btn1.setTextColor(BeldelinThemeUIManager.getThemeColor());
			rg_btn2.setTextColor(BeldelinThemeUIManager.getThemeColor());
			nextbtnT.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			nextbtnT.setIncludeFontPadding(false);
			nextbtnT.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			nextbtnT.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(nextbtnT);
			serviceTxt.setTextColor(BeldelinThemeUIManager.getThemeColor());
			serviceTxt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			// 去掉字体内边距，使文字垂直居中
			serviceTxt.setIncludeFontPadding(false);
			serviceTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		requestLayoutImageView();
		setBottomBg();
	}

    //找回账号
    private void findAccoutByPhone(Bundle params) {
        // officalback 2 and offListBack 1 record that the account login page or the account list
        // was reached from phone recovery.
        showPage = 13;
        officalback = 2;
        offListBack = 1;
        mainLayout.removeAllViews();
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
        part1Params.setMargins(0, dip2px(15), 0, 0);

        TextView lineTv = (TextView) view.findViewById(R.id.split_line_tv);
        LinearLayout.LayoutParams lineTvPm = (LinearLayout.LayoutParams) lineTv.getLayoutParams();
        lineTvPm.height = dip2px(18);
        lineTvPm.width = dip2px(1);
        lineTvPm.setMargins(dip2px(4), 0, dip2px(5), 0);
        lineTv.setLayoutParams(lineTvPm);

        final EditText phoneEt = (EditText) view.findViewById(R.id.phone_tv);
        phoneEt.setHint(lang1.mobileTxt());

        phoneEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        LinearLayout.LayoutParams phoneParam = new LinearLayout.LayoutParams(dip2px(185),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneEt.setLayoutParams(phoneParam);

        // Same country-code source as the phone login page. countryCodeStr again takes the first
        // piece of the raw split.
        String countryCodeList = BeldelinUtil.readPrefs(mActivity, "beldelin_phone_country", "keys");
        String[] countryArr = countryCodeList.split("#");
        List<String> countryCodes = new ArrayList<String>();
        for (String key : countryArr) {
            if (!TextUtils.isEmpty(key)) {
                countryCodes.add(key);
            }
        }

        if (countryArr != null && countryArr.length > 0) {
            countryCodeStr = countryArr[0];
        }
        final Spinner countryCode = (Spinner) view
                .findViewById(R.id.country_spinner);

        try {
            Field mPopup = Spinner.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) mPopup.get(countryCode);

            // Limit the popup height when there are more than five entries
            if (countryCodes.size() > 5) {
                // dip2px(35 * 5) is 175 dp, the same cap as on the phone login page.
                popupWindow.setHeight(dip2px(35 * 5));
            }
        } catch (Exception e) {
            // silently fail...
        }
        countryCode.setDropDownHorizontalOffset(dip2px(50));
        countryCode.setDropDownVerticalOffset(dip2px(-1));
        countryCode.setPopupBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(0, dip2px(1), Color.parseColor("#D6D6D6"), Color.WHITE));
        LinearLayout.LayoutParams countryCodeParam = (LinearLayout.LayoutParams) countryCode.getLayoutParams();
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
                // Send checks the captcha, then the number, then the country regex, and an empty
                // regex counts as a format failure. The code is requested for purpose
                // "findaccount".
                String usercode = usercodeEt.getText().toString();
                if (TextUtils.isEmpty(usercode)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.vCodeErr());
                } else {
                    mobileStr = phoneEt.getText().toString();
                    if (TextUtils.isEmpty(mobileStr)) {
                        BeldelinToastUtil.showMessage(mActivity, lang1.mobileErr());
                    } else {
                        String regex = BeldelinUtil.getPhoneRegular(mActivity, countryCodeStr);
                        if (!TextUtils.isEmpty(regex) && mobileStr.matches(regex)) {
                            refreshCode(btnTv, lang1.sendTxt());
                            TorlaRia.getMobileCode(mActivity, "findaccount", countryCodeStr + "-" + phoneEt.getText().toString(), usercode,
                                    new TorlaRia.DialogListener() {
                                        @Override
                                        public void onComplete(int type, String msg) {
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
                        // code and mobile go into the shared params. If a UID is already known or
                        // the recovery started from the device lookup, the account is fixed and
                        // login follows at once. Otherwise findAccountByInfo returns the matching
                        // accounts for the list page.
                        params.putString("code", mobileCodeStr);
                        params.putString("mobile", countryCodeStr + "-" + mobileStr);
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

    private void findAccoutByEmail(Bundle params) {
        // Email version of the phone step: officalback 3 and offListBack 2.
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
                // Send checks only that the email is not empty before it requests a "findaccount"
                // code.
                emailStr = emailEt.getText().toString();
                if (TextUtils.isEmpty(emailStr)) {
                    BeldelinToastUtil.showMessage(mActivity, lang1.emailErr());
                } else {
                    TorlaRia.getEmailCode(mActivity, "findaccount", emailEt.getText().toString());
                }
            }
        });
        final TextView nextTv = (TextView) view.findViewById(R.id.next_btn);
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code field is required here. The email and code are added to params,
                // and the same routing as on the phone page picks direct login or the account
                // list.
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

    //找回帐号账号列表
    private void showOfficalListPage(String data, Bundle params) {
        showPage = 12;

        // officalback 4 lets back from the login page rebuild this list from officalData.
        officalback = 4;
        mainLayout.removeAllViews();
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

        // Cleared on every build, so submit needs a new pick.
        fUName = "";
        fhashCode = "";
        RadioGroup accountRg = (RadioGroup) view.findViewById(R.id.radioGroup1);
        RelativeLayout.LayoutParams showTipParams = (RelativeLayout.LayoutParams) accountRg.getLayoutParams();
        showTipParams.setMargins(0, dip2px(24), 0, 0);
        // Adds one radio button per account name, with its hash as the tag. formatUserName returns
        // a HashMap, so the button order need not match the server's order, and a repeated name
        // keeps only its last hash.
        Map<String, String> maps = formatUserName(officalData);
        Set<String> keys = maps.keySet();
        for (String key : keys) {
            RadioButton rb = newRadioButton(key, maps.get(key));
            accountRg.addView(rb);
        }
        accountRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button by id through the dialog. RadioGroup gives ids to
                // children that are added without one, so the generated buttons can be found this
                // way.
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
                // With nothing picked, a fixed message is shown as a toast instead of a string
                // from the language tables.
                if (TextUtils.isEmpty(fUName) || TextUtils.isEmpty(fhashCode)) {
                    BeldelinToastUtil.showMessage(mActivity, "请选择账号");
                } else {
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

	

	/**
	 * Radio button with showTxt as its text and tag as its tag (the account hash on the list
	 * page). It uses a button drawable that depends on the style and has a 20 dp bottom gap.
	 */
	private RadioButton newRadioButton(String showTxt,String tag)
	{
		RadioButton radioButton=new RadioButton( mActivity );//实例化RadioButton
		if ("2".equals(BeldelinConf.getParam("loginStyle"))) {
			radioButton.setButtonDrawable(R.drawable.style2_seletor_redio);//设置RadioButton显示样式
		}else {
			radioButton.setButtonDrawable(R.drawable.seletor_redio);//设置RadioButton显示样式
		}
		radioButton.setText(showTxt);
		radioButton.setTag(tag);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, dip2px(20));
		radioButton.setLayoutParams(params);
		radioButton.setTextSize(0, dip2px(13));//字体大小
		return radioButton;
	}

	
	/**
	 * Parses a JSON array of objects with official and official_hash. On any parse error it logs
	 * and returns what it collected so far, which may be empty.
	 */
	private Map<String,String> formatUserName(String info)
	{
		Map<String,String> resulttMap=new HashMap<String,String>();
		try {
			JSONArray user=new JSONArray(info);
			for (int i = 0; i < user.length(); i++)
			{
				JSONObject userObj=user.getJSONObject(i);
				String ways=userObj.getString("official");
				String waysHash=userObj.getString("official_hash");
				resulttMap.put(ways, waysHash);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(getClass().getName(), e.getMessage());
		}
		return resulttMap;
	}

	
	private void showFindByOthers(final String findOthers)
	{
		showPage = 16;
		// findwaysBack 2 makes back from method selection return here. isFromOthers makes the
		// later phone and email steps log in directly.
		findwaysBack = 2;
		isFromOthers = true;
		otherData = findOthers;
		mainLayout.removeAllViews();
		view=inflate.inflate(R.layout.find_account_ways_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.otherTitleTxt());
		
		setBackBtn(view, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setCloseBtn(view);
		
		TextView officeiTt = (TextView)view.findViewById(R.id.offical_tv);
		officeiTt.setTextSize(0, sp2px(14));
		LinearLayout officalWaysll = (LinearLayout)view.findViewById(R.id.ways_ll);
		// Official accounts come from the payload's official array, and each one becomes an
		// underlined link.
		final Map<String,String> officalMap = formatOfficalWays(findOthers);
		for (String keys : officalMap.keySet()) {
			final String hashiD = officalMap.get(keys);
			officalWaysll.addView(newWaysTv(keys,hashiD));
		}
		
		// An empty map hides the section and its title.
		if (officalMap.size() <= 0) {
			officalWaysll.setVisibility(View.GONE);
			officeiTt.setVisibility(View.GONE);
		}
		// Each list is given 32 dp per entry, so three accounts give 96 dp and an empty list gives
		// 0 dp.
		officalWaysll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,dip2px(officalMap.size() * 32)));
		
		TextView otherTv = (TextView)view.findViewById(R.id.other_tv);
		otherTv.setPadding(0, dip2px(10), 0, 0);
		otherTv.setTextSize(0, sp2px(14));
		LinearLayout otherWaysll = (LinearLayout)view.findViewById(R.id.ways_other_ll);
		// Other login types come from the utype array. An empty list hides the section, while its
		// title stays visible.
		List<String> otherList = formatOtherWays(findOthers);
		for (String otherWays : otherList) {
			otherWaysll.addView(newOtherWaysTv(otherWays));
		}
		if (otherList.size() <= 0) {
			otherWaysll.setVisibility(View.GONE);
		}
		otherWaysll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,dip2px(otherList.size() * 32)));
		
		TextView serviceTv = (TextView)view.findViewById(R.id.service_tv);
		RelativeLayout.LayoutParams serviceLL = (RelativeLayout.LayoutParams) serviceTv.getLayoutParams();
		serviceLL.setMargins(0, dip2px(20), 0, 0);
		serviceTv.setLayoutParams(serviceLL);
		serviceTv.setText(lang1.serviceBtnTxt());
		serviceTv.setVisibility(View.VISIBLE);
		serviceTv.setTextSize(0, sp2px(12));
		serviceTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showServicePage();
			}
		});
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			
			officeiTt.setTextColor(BeldelinThemeUIManager.getThemeFindaccountViewTextColor());
			otherTv.setTextColor(BeldelinThemeUIManager.getThemeFindaccountViewTextColor());
			officalWaysll.setBackgroundColor(BeldelinThemeUIManager.getThemeColorWithAphla(0.1));
			otherWaysll.setBackgroundColor(BeldelinThemeUIManager.getThemeColorWithAphla(0.1));			
			serviceTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
			
		}
		requestLayoutImageView();
		setBottomBg();
	}

	
	/**
	 * Clicking an account writes its name and hash into faparams and opens method selection.
	 */
	private TextView newWaysTv(final String showTxt,final String waysName)
	{
		TextView resultiTv = new TextView(mActivity);
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		Lp.setMargins(dip2px(10), dip2px(10), 0, 0);
		resultiTv.setLayoutParams(Lp);
		resultiTv.getPaint().setFlags(8);
		resultiTv.setTextSize(0, sp2px(13));
		resultiTv.setText(showTxt);
		resultiTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				faparams.putString("official_name", showTxt);
				faparams.putString("official_hash", waysName);
				findAccountSelectWays(faparams);
			}
		});
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			resultiTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
		}
		return resultiTv;
	}

	
	private TextView newOtherWaysTv(final String showTxt)
	{
		TextView resultiTv = new TextView(mActivity);
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		Lp.setMargins(dip2px(10), dip2px(10), 0, 0);
		resultiTv.setLayoutParams(Lp);
		resultiTv.getPaint().setFlags(8);
		resultiTv.setTextSize(0, sp2px(13));
		resultiTv.setText(showTxt);
		resultiTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only "facebook", "google", "email" and "mobile" start a login; a link with any
				// other type does nothing when tapped.
				if ("facebook".equals(showTxt)) {
					facebookApiLogin("0");
				}else if ("google".equals(showTxt)) {
					googleApiLogin("0");
				}else if ("email".equals(showTxt)) {
					showEmailBindView();
				}else if ("mobile".equals(showTxt)) {
					showPhoneLoginView();
				}
			}
		});
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			resultiTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
		}
		return resultiTv;
	}

	
	/**
	 * Reads the official array from a JSON object. A missing key or bad JSON is logged and gives
	 * an empty or partial map.
	 */
	private Map<String,String> formatOfficalWays(String info)
	{
		Map<String,String> resulttMap=new HashMap<String,String>();
		try {
			JSONArray user =  (new JSONObject(info)).getJSONArray("official");
			for (int i = 0; i < user.length(); i++)
			{
				JSONObject userObj=user.getJSONObject(i);
				String ways=userObj.getString("official");
				String waysHash=userObj.getString("official_hash");
				resulttMap.put(ways, waysHash);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(getClass().getName(), e.getMessage());
		}
		return resulttMap;
	}

	
	/**
	 * Reads utype as a list of strings, in order. Errors give the strings read so far.
	 */
	private List<String> formatOtherWays(String info)
	{
		List<String> resulttList=new ArrayList<String>();
		try {
			JSONArray user =  (new JSONObject(info)).getJSONArray("utype");
			for (int i = 0; i < user.length(); i++)
			{
				String type=user.getString(i);
				resulttList.add(type);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(getClass().getName(), e.getMessage());
		}
		return resulttList;
	}

	
	/**
	 * 找回账号登陆
	 */
	private void findAccountLogin(final Bundle parms)
	{
		mainLayout.removeAllViews();
		showPage = 11;
		view=inflate.inflate(R.layout.find_account_login_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.loginTile());
		
		setCloseBtn(view);
		setBackBtn(view, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		RelativeLayout userLl=(RelativeLayout) view.findViewById(R.id.user_rl);
		RelativeLayout psdLl=(RelativeLayout) view.findViewById(R.id.psd_rl);
		final EditText userNameEt =(EditText) userLl.findViewById(R.id.input_et);
		// The account name appears only as the hint of a disabled field. It is sent from parms,
		// not read back from the field.
		if (parms.containsKey("official_name")) {
			userNameEt.setHint(parms.getString("official_name")); //user_name
		}
		userNameEt.setEnabled(false);
		final EditText psdEt =(EditText) psdLl.findViewById(R.id.input_et);
		psdEt.setHint(lang1.passwordTxt()); //psd
		psdEt.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
		setPswState(psdLl,R.id.right_cb,psdEt);
		TextView forgetPswTv = (TextView)view.findViewById(R.id.find_psw_tv);
		forgetPswTv.setText(lang1.forgetPswTxt());
		forgetPswTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFindPsdStep1();
			}
		});
		TextView loginTv = (TextView)view.findViewById(R.id.offical_login_tv);
		loginTv.setText(lang1.signInTxt());
		loginTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String psdStr = psdEt.getText().toString();
				if (TextUtils.isEmpty(psdStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang1.passwordErr());
					return;
				}
				// The trimmed password and confirm_status "0" are added to the same parms that
				// already carry the recovery data.
				parms.putString("password", psdStr.trim());
				parms.putString("confirm_status", "0");
				findAccountLoginApi(parms);
			}
		});
		
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			ImageView username_icon = (ImageView) userLl.findViewById(R.id.left_iv);
			username_icon.setVisibility(View.VISIBLE);
			username_icon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			ImageView pass_icon = (ImageView) psdLl.findViewById(R.id.left_iv);
			pass_icon.setVisibility(View.VISIBLE);
			pass_icon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			
			View userLine = userLl.findViewById(R.id.bottom_line);
			View pswLine = psdLl.findViewById(R.id.bottom_line);
			userLine.setBackground(BeldelinThemeUIManager.getLine(getContext()));
			pswLine.setBackground(BeldelinThemeUIManager.getLine(getContext()));
			
			userNameEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            userNameEt.setTextColor(BeldelinThemeUIManager.getThemeColor());
            userNameEt.setIncludeFontPadding(false);
            userNameEt.setHintTextColor(BeldelinThemeUIManager.getThemeColor());
            
            psdEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            psdEt.setTextColor(BeldelinThemeUIManager.getThemeColor());
            psdEt.setIncludeFontPadding(false);
            psdEt.setHintTextColor(BeldelinThemeUIManager.getThemeColor());
            
            forgetPswTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
            forgetPswTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            forgetPswTv.setIncludeFontPadding(false);
            
            loginTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            loginTv.setIncludeFontPadding(false);
            loginTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            loginTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(loginTv);
		}
		requestLayoutImageView();
		setBottomBg();
	}

	
	/**
	 * 客服页面
	 */
	private void showServicePage()
	{
		// Has to run before showPage changes, so that back can return to the page that opened
		// customer service.
		serviceBack = showPage;
		showPage = 18;
		mainLayout.removeAllViews();
		view=inflate.inflate(R.layout.service_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang1.connetServiceTxt());
		setCloseBtn(view);
		// Children are found through the dialog's findViewById, which also reaches the page just
		// added to mainLayout.
		TextView serviceTv = (TextView)findViewById(R.id.content_tv);
		serviceTv.setText(lang1.serviceNotice());
		
		TextView emailTv = (TextView)findViewById(R.id.service_email_tv);
		// The support email comes from the Beldelin.serviceEmail metadata entry when it exists,
		// and from a built-in default otherwise.
		if(BeldelinProxy.getInstance().getMetaData().containsKey("Beldelin.serviceEmail"))
			emailTv.setText(BeldelinProxy.getInstance().getMetaData()
					.getString("Beldelin.serviceEmail"));
		else
			emailTv.setText("support@mail.example");//默认游戏方服务器邮箱
		setBackBtn(view, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			
			serviceTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			serviceTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
			serviceTv.setIncludeFontPadding(false);
			
			emailTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
			emailTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceSemibold());
			emailTv.setIncludeFontPadding(false);
		}
		requestLayoutImageView();
		setBottomBg();
	}

	
	/**
	 * Posted to the UI thread. It does nothing when no popup exists or when the popup is already
	 * hidden.
	 */
	private void closePop() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (customPopWindow != null) {
					if (customPopWindow.isShowing()) {
						customPopWindow.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Shows an editable UID field below view, filled in from uidTxt. The popup is focusable and
	 * uses INPUT_METHOD_NEEDED so the keyboard can open. Outside taps do not close it, so the
	 * radio listeners close it through closePop.
	 */
	private void showPop(final View view) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				EditText tv = new EditText(mActivity);
				tv.setTextSize(0, dip2px(14));
				tv.setBackgroundColor(Color.parseColor("#FFF4EA"));
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER);
				tv.setHint(lang1.inputUidTxt());
				tv.setPadding(dip2px(4), dip2px(4), dip2px(4), dip2px(4));
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				if (!TextUtils.isEmpty(uidTxt)) {			
					tv.setText(uidTxt);									
				}
	            tv.setFocusable(true);				
                tv.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Only non-empty text is stored, so emptying the field keeps the last UID
						// typed.
						if(!TextUtils.isEmpty(tv.getText().toString())){
							uidTxt = tv.getText().toString();		
						}
					}
				});
				customPopWindow = new CustomPopWindow.Builder(mActivity)
						.setView(tv)
						.setWidthAndHeight(dip2px(220),LinearLayout.LayoutParams.WRAP_CONTENT)
						.setBackGroundLevel(0.7f)// 控制亮度 0.0-1.0
						.setOutsideTouchable(false)
						.create();
	             customPopWindow.setFocusable(true);    
	             customPopWindow.setOutsideTouchable(false);  
	             customPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
	             customPopWindow.showAsDropDown(view, 0, 10);
	             customPopWindow.update();
			}
		});
		
	}

	
	/**
	 * Post-login screen. After about 1.5 s it reports code 0 to callback and closes, unless the
	 * user first picks convert (1) or log out (2). The Handler uses the calling thread's Looper,
	 * so this must be called on a thread that has one, such as the UI thread.
	 */
	public void showLoginProgressBar(final TorlaRia.DialogListener callback)
	{
		mainLayout.removeAllViews();
		setmWidth(330);
		setbackground();
		view=inflate.inflate(R.layout.login_progress_layout, null);
		mainLayout.setPadding(0, dip2px(6), 0, dip2px(0));
		mainLayout.addView(view);
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 1 carries progress updates from the worker. Any other message, here only
				// the delayed 0, ends the screen.
				if(msg.what == 1){
					pb.setProgress(p);
				}else{
					callback.onComplete(0, "");
					dismiss();
				}
				
			}
		};
		TextView uidTv =(TextView)view.findViewById(R.id.uid_tv);
		uidTv.setTextSize(0, sp2px(12));
		uidTv.setText("UID："+ BeldelinUtil.getSimplifiedUid(TorlaRia.getUserId()));
		
		setLogoTitle(view, getWelcomeTxt().toString());
		
		setHideCloseBtn(view);
		
		setHidBackBtn(view);
		TextView officalBindBtn = (TextView)view.findViewById(R.id.offical_binded_btn);
		officalBindBtn.setText(lang1.conversGaTxt());
		officalBindBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onComplete(1, "转化为GameArk账号");
				// Removing message 0 stops the timed code-0 callback from also firing after this
				// choice. The log-out button does the same.
				handler.removeMessages(0);
				dismiss();
			}
		});
		// 已绑定官方账号/邮箱/手机，或登录方式不支持转化时，隐藏转化按钮
		if (!TextUtils.isEmpty(TorlaRia.getUserEntity().getOfficialName()) || !TextUtils.isEmpty(TorlaRia.getUserEntity().getEmail())
				|| !TextUtils.isEmpty(TorlaRia.getUserEntity().getMobile())
				|| !"2".equals(loginType) && !"6".equals(loginType)) {
			officalBindBtn.setVisibility(View.GONE);
		}
		TextView changeAccountBtn = (TextView)view.findViewById(R.id.change_account_btn);
		changeAccountBtn.setText(lang1.logoutTxt());
		changeAccountBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onComplete(2, "登出");
				handler.removeMessages(0);
				dismiss();
			}
		});
		
		createProgressBar(getContext(), 330);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Raises p by 50 every 50 ms while p is at most 1500. Starting from 0 that posts
				// 31 updates and stops at 1550, about 1.55 s, just after the 1500 ms finish
				// message.
				while (true) {
					if (p <= 1500) {
						p = p+50;
						try {
							Thread.sleep(50);
						} catch (Exception e) {
						}
						Message msg=handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);
					}
					else {
						break;
					}
				}

			}
		}).start();
		// The finish is scheduled on its own timer and does not wait for the worker's count.
		handler.sendEmptyMessageDelayed(0, 1500);
		
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			
			uidTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
			uidTv.setIncludeFontPadding(false);
			uidTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			
			officalBindBtn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(mActivity));
			officalBindBtn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			officalBindBtn.setIncludeFontPadding(false);
			officalBindBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			
			changeAccountBtn.setBackground(BeldelinThemeUIManager.getRedBtnBg(getContext()));
			changeAccountBtn.setTextColor(BeldelinThemeUIManager.getThemeRegistColor());
			changeAccountBtn.setGravity(Gravity.CENTER);
			
		}
		requestLayoutImageView();
		moveBackgroundUp();
	}

	
	/**
	 * Picks the name and template from last_login_type in the loginCofig prefs. twi, fb and gg use
	 * the service name with welcomeTxt, temp and auto use an empty name with welcomeAuto, and any
	 * other value uses TorlaRia.getUname() with welcomeUser.
	 */
	private SpannableStringBuilder getWelcomeTxt() {
		String channel = BeldelinUtil.readPrefs(mActivity, "loginCofig", "last_login_type");	
			String Orchannel = TorlaRia.getUname();
			String showWords = lang1.welcomeUser();
			switch (channel) {
			case "twi":
				Orchannel = "Twitter";
				showWords = lang1.welcomeTxt();
				break;
			case "fb":
				Orchannel = "Facebook";
				showWords = lang1.welcomeTxt();
				break;
			case "gg":
				Orchannel = "Google";
				showWords = lang1.welcomeTxt();
				break;
			case "temp":
			case "auto":
				Orchannel = "";
				showWords = lang1.welcomeAuto();
				break;
			}
			// The inserted name begins where "{" stood in the template, so the span from that
			// index over the name's length colors exactly the name. For example, "Hi {channel}"
			// with "Google" colors indices 3 to 9. A template without "{" gives index -1, setSpan
			// throws, and the uncolored text is returned.
			String resUserName = showWords.replace("{channel}", Orchannel);
			SpannableStringBuilder divUsername = new SpannableStringBuilder(resUserName);
			try {
				// 高亮替换进 {channel} 位置的渠道名
				divUsername.setSpan(new ForegroundColorSpan(Color.parseColor("#F4A261")), showWords.indexOf("{"),
						showWords.indexOf("{") + Orchannel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				divUsername = new SpannableStringBuilder(resUserName);
			}
			return divUsername;
	}

	
	/**
	 * Builds two colored segments, the greeting in the words color and the name in the name color.
	 * A color that cannot be parsed falls back to the two strings joined as plain text.
	 */
	private SpannableStringBuilder getUsername(String welcomwords,String username,String words,String name) {
		SpannableStringBuilder spanStr = new SpannableStringBuilder();
		try {
			spanStr.append(welcomwords);
			spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(words)), 0, welcomwords.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanStr.append(username);
			spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(name)), welcomwords.length(), welcomwords.length()+username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}catch (Exception e) {
			spanStr = new SpannableStringBuilder(welcomwords + username);
		}
		return spanStr;
	}

    /**
     * params is final so that the code-100 branch can mark confirm_status "1" before it hands the
     * Bundle to the confirm prompt. The prompt retries by calling this method with that string,
     * which builds a new Bundle.
     */
    public void facebookApiLogin(String confirm_srtatus) {
        final Bundle params = new Bundle();
        params.putString("confirm_status", confirm_srtatus);
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        TorlaRia.facebookAppLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                // ask the user to confirm, then retry with confirm_status = 1
                                params.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("facebook", msg, params);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as facebookApiLogin, but through TorlaRia.twitterLogin. Cancelling its confirm
     * prompt also clears cookies.
     */
    private void twitterAppLogin(String confirm_srtatus) {
        final Bundle params = new Bundle();
        params.putString("confirm_status", confirm_srtatus);
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        TorlaRia.twitterLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("twitter", msg, params);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as facebookApiLogin. The extra false argument is passed unchanged to
     * TorlaRia.googleAppLogin.
     */
    public void googleApiLogin(String confirm_srtatus) {
        final Bundle params = new Bundle();
        params.putString("confirm_status", confirm_srtatus);
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        TorlaRia.googleAppLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("google", msg, params);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * Writes interfaceStyle into the caller's Bundle. On code 100, DialogActivity passes the same
     * Bundle back with confirm_status "1", so the retry keeps the user name, password and auto
     * name.
     */
    public void officalApiLogin(Bundle params) {
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        final Bundle params1 = params;
        TorlaRia.officalLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params1.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("offical", msg, params1);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the other login methods, this sets no interfaceStyle and does not post the result
     * through runOnUiThread. The switch runs on whichever thread TorlaRia.findAccountLogin
     * calls back on.
     */
    public void findAccountLoginApi(Bundle params) {
        final Bundle params1 = params;
        TorlaRia.findAccountLogin(params, new TorlaRia.LoginListener() {
            public void onComplete(int operCode, String msg, BeldelinEntity user) {
                switch (operCode) {
                    case 0:
                        listener.onComplete(0, msg, user);
                        islogin = true;
                        dismiss();
                        break;
                    case 100:
                        // The retry calls findAccountLoginApi again with this Bundle, which still
                        // holds the recovery keys and the password.
                        params1.putString("confirm_status", "1");
                        DialogActivity activity = new DialogActivity("findAccountLogin", msg, params1);
                        BeldelinActivityUtil.start(mActivity, activity);
                        break;
                    default:
                        BeldelinToastUtil.showMessage(mActivity, msg);
                        listener.onComplete(operCode, msg, null);
                        break;
                }
            }
        });
    }

    /**
     * Read-only notice 210 dp wide, shown below view, that closes on an outside tap. It replaces
     * the customPopWindow reference, including one held for a UID popup.
     */
    private void showPop(final String msg, final View view) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView pop = new TextView(mActivity);
                pop.setBackgroundColor(Color.parseColor("#FFF4EA"));
                pop.setText(msg);
                pop.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
                pop.setTextColor(Color.BLACK);
                pop.setGravity(Gravity.CENTER);
                pop.setPadding(dip2px(4), dip2px(4), dip2px(4), dip2px(4));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(210), LinearLayout.LayoutParams.WRAP_CONTENT);
                pop.setLayoutParams(params);

                customPopWindow = new CustomPopWindow.Builder(mActivity)
                        .setView(pop)
                        .setWidthAndHeight(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setOutsideTouchable(true)
                        .create();
                customPopWindow.showAsDropDown(view, 0, 10);
            }
        });
    }

    /**
     * Success calls reportRegistComplete and shows a toast before it forwards the user. Other
     * codes only show "(code)msg" as a toast and, unlike the login methods, do not call listener,
     * so the sign-up page stays open for another try.
     */
    public void registApi(Bundle params) {
        final Bundle params1 = params;
        TorlaRia.officalRegist(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                BeldelinBIDataReportManager.reportRegistComplete(mActivity);
                                BeldelinToastUtil.showMessage(mActivity, lang1.registSucNotice());
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params1.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("regist", msg, params1);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, "(" + operCode + ")" + msg);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as officalApiLogin for mobile and code. The retry reuses the Bundle, so the number
     * and code are sent again.
     */
    public void phoneApiLogin(Bundle params) {
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        final Bundle params1 = params;
        TorlaRia.mobileLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params1.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("mobile", msg, params1);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as officalApiLogin for email and code, with the retry reusing the Bundle.
     */
    public void emailApiLogin(Bundle params) {
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        final Bundle params1 = params;
        TorlaRia.emailLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params1.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("email", msg, params1);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * The close button, back on a top-level page when canClose is true, and each success path all
     * call this. Success sets islogin first, so only a close without a login reports -101.
     */
    @Override
    public void dismiss() {
        if (listener != null && !islogin) {
            listener.onComplete(-101, "login cancel", null);
        }
        super.dismiss();
    }

    /**
     * super runs first, and then the page switch is posted to the UI thread. Pages 2, 3, 4, 10 and
     * 17 return to the default page if it was ever built and to beldelinLoginPage otherwise, and
     * they close any popup.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 5, 6 and 9 go to the first recovery page, 7 and 8 go back to login, 13 and 14 go
                // to method selection, 15 goes to the device result page when findwaysBack is 2
                // and to the entry page otherwise, and 16 goes to the entry page.
                switch (showPage) {
                    case 2:
                    case 3:
                    case 4:
                    case 10:
                    case 17: {
                        // Leaving through back clears the recovery marker, so the login pages show
                        // register again.
                        if (isFromFindac) {
                            isFromFindac = false;
                        }
                        if (isDefualt) {
                            defualLoginDialog();
                        } else {
                            beldelinLoginPage();
                        }
                        closePop();
                    }
                    break;
                    case 5:
                        showFindPsdStep1();
                        break;
                    case 6:
                        showFindPsdStep1();
                        break;
                    case 7:
                    case 8: {
                        if (isDefualt) {
                            defualLoginDialog();
                        } else {
                            beldelinLoginPage();
                        }
                        break;
                    }
                    case 9:
                        showFindPsdStep1();
                        break;
                    case 11: {
                        if (officalback == 1) {
                            findAccountStep1();
                        } else if (officalback == 2) {
                            findAccoutByPhone(faparams);
                        } else if (officalback == 3) {
                            findAccoutByEmail(faparams);
                        } else if (officalback == 4) {
                            showOfficalListPage(officalData, faparams);
                        }
                    }
                    break;
                    case 12: {
                        if (offListBack == 1) {
                            findAccoutByPhone(faparams);
                        } else {
                            findAccoutByEmail(faparams);
                        }
                    }
                    break;
                    case 13:
                    case 14:
                        findAccountSelectWays(faparams);
                        break;
                    case 15: {
                        if (findwaysBack == 2) {
                            showFindByOthers(otherData);
                        } else {
                            findAccountStep1();
                        }
                    }
                    break;
                    case 16: {
                        findAccountStep1();
                    }
                    break;
                    case 18: {
                        // serviceBack is the page that opened customer service.
                        if (serviceBack == 4) {
                            showFindPsdStep1();
                        } else if (serviceBack == 12) {
                            showOfficalListPage(officalData, faparams);
                        } else if (serviceBack == 15) {
                            findAccountSelectWays(faparams);
                        } else if (serviceBack == 16) {
                            showFindByOthers(otherData);
                        } else {
                            findAccountStep1();
                        }
                    }
                    break;
                    default:
                        if (canClose) {
                            dismiss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Hosts the confirm prompt for code 100. It keeps the channel, the server message and the
     * retry Bundle, and onCreate shows the prompt at once.
     */
    class DialogActivity extends BeldelinActivityControl {
        String channel ;
        String msg ;
        Bundle params ;

        DialogActivity(String channel, String msg, Bundle params){
            this.channel = channel;
            this.msg = msg;
            this.params = params;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            showConfirmdDialog(channel, msg, params);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        private void showConfirmdDialog(final String channel, String message, final Bundle params) {
            BeldelinDialog builder = new BeldelinDialog(activity);
            builder.setMessage(message);
            // Cancel closes the prompt and its host, clears cookies for twitter, and reports -101
            // to the listener. The login dialog itself stays open on its current page.
            builder.setNegativeButton(lang1.cancelTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                    if ("twitter".equals(channel)) {
                        BeldelinUtil.cleanCookie(mActivity);
                    }
                    if (listener != null) {
                        listener.onComplete(-101, "user cancel.", null);
                    }
                }
            });
            builder.setPositiveButton(lang1.okTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Social channels are retried from the stored confirm_status, which builds a
                    // new Bundle. The others send the stored Bundle again, which already holds
                    // confirm_status "1". An unknown channel only closes the host.
                    switch (channel) {
                        case "facebook":
                            facebookApiLogin(params.getString("confirm_status"));
                            break;
                        case "google":
                            googleApiLogin(params.getString("confirm_status"));
                            break;
                        case "offical":
                            officalApiLogin(params);
                            break;
                        case "mobile":
                            phoneApiLogin(params);
                            break;
                        case "email":
                            emailApiLogin(params);
                            break;
                        case "twitter":
                            twitterAppLogin(params.getString("confirm_status"));
                            break;
                        case "findAccountLogin":
                            findAccountLoginApi(params);
                            break;
                        case "regist":
                            registApi(params);
                            break;
                        default:
                            break;
                    }
                    activity.finish();
                }
            });
            builder.show();
        }
    }
}
