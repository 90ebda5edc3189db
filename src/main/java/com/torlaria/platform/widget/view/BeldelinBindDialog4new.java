/*
 * Shows a dialog with several pages. On these pages the signed-in user binds or unbinds login
 * channels (official account, Facebook, Google, Twitter, phone, email), registers or converts an
 * account, and recovers a password. Each show method clears mainLayout, inflates one layout into
 * it, wires its listeners and, when BeldelinThemeUIManager.isUseUiTheme() is true, restyles the
 * same views, with extra sizing for the "g7" theme; most also record a page number in showPage.
 * Requests go through static TorlaRia calls whose callbacks mostly post back with runOnUiThread,
 * then toast, rebuild a page or close the dialog. When the server asks for confirmation, control
 * passes to DialogActivity, which repeats the same request with confirm "1" using values the page
 * saved in fields such as emailStr, mobileStr, userNamestr and mobilecodestr. onBackPressed maps
 * showPage to the previous page, and dismiss turns the current bind state into a LoginListener
 * result before closing.
 */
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
import android.annotation.SuppressLint;
import android.graphics.drawable.StateListDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import com.torlaria.platform.android.BeldelinToastUtil;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.widget.pickerview.builder.OptionsPickerBuilder;
import com.torlaria.platform.widget.pickerview.listener.OnOptionsSelectListener;
import com.torlaria.platform.widget.pickerview.view.BasePickerView;
import com.torlaria.platform.widget.pickerview.view.OptionsPickerView;
import java.util.Arrays;
import java.util.Date;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import android.widget.LinearLayout.LayoutParams;
import com.torlaria.platform.android.TorlaRia.DialogListener;
import com.torlaria.platform.android.TorlaRia.LoginListener;
import com.torlaria.platform.android.twitter.TwitterSdk;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import com.torlaria.platform.widget.BeldelinViewUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.widget.BeldelinDialog;

/**
 * A dialog whose pages are built in code inside mainLayout. The theme manager and the "g7" theme
 * pick the styling for each page.
 * <p>
 * Dialog that walks through password recovery. A method page picks phone or email, a code page
 * verifies the chosen channel, and a final page sets the new password.
 * <p>
 * This is the registration and bind dialog. The request carries "isbindtype" "1" together with the
 * current auto name.
 * <p>
 * F1、游戏官方绑定
 * <p>官方注册账号：
 * <ul>
 * <li>详细</li>
 * <li>简易</li>
 * </ul>
 * <p>
 * 绑定dialog
 * <p>
 * 绑定账号界面
 * <p>
 * Dialog pages for unbinding a mobile number or email. Each show method clears mainLayout and
 * rebuilds it from banding_phone_layout, so only one page is on screen at a time.
 */
public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {

    //绑定之后是否自动关闭
    /**
     * Static, so it is shared by every instance and decides what a successful registration does.
     * <p>
     * Static, so the value is shared by every instance of this dialog.
     * <p>
     * 解绑成功后是否接着关闭绑定对话框
     */
    public static boolean closeAfterBind;// 绑定完之后是否关闭弹框
    /**
     * Layout resource for the country-code spinner. showPhoneBindView sets it just before building
     * the adapter. The adapter is constructed with it, so the selected row uses it, and
     * getDropDownView inflates it again for each dropdown row.
     */
    int adapterLayout;
    /**
     * Confirmation input on the simple sign-up page and the simple conversion page. Its text must
     * equal the password field's text, character for character, before either page sends its
     * request.
     */
    EditText confirmPsd; // 确认密码
    /**
     * Token returned by TorlaRia.getFacebookAuth when its error is 0. The second phase of
     * facebookUnbindApi sends it together with the typed code, both on the first attempt and when
     * the confirmation dialog repeats the request with "1".
     */
    String facebookAccessToken;
    /**
     * These three values come from the JSON result of TorlaRia.getGoogleAuth through optString, so
     * a missing key leaves an empty string rather than null. googleUnbindApi puts all three into
     * its unbind bundle, together with the typed code and the confirm flag.
     */
    private String googleAuthCode;
    private String googleClientId;
    private String googleIdToken;
    /**
     * 详细（绑定官方账号）
     * <ul>
     * 	<li>用户名</li>
     * 	<li>密码</li>
     * 	<li>密码问题</li>
     * 	<li>密码答案</li>
     * 	<li>性别</li>
     * 	<li>昵称</li>
     * 	<li>生日</li>
     * 	<li>所属城市</li>
     * 	<li>手机</li>
     * 	<li>邮箱</li>
     * </ul>
     */
    HashMap<String, String> mCountryAnswer;
    // 国家类目
    List<String> mCountryItems;
    // 密码问题
    List<String> mQuestionItems;
    /**
     * Written only by the simple sign-up page and the simple conversion page. The two detailed
     * pages declare a local EditText with the same name, which hides this field inside those
     * methods, so their listeners never touch it.
     */
    EditText psd; // 密码
    /**
     * Image code typed on the third-party unbind page, stored when its confirm button is tapped.
     * The Google, Facebook and Twitter unbind requests read it from here, so a repeat from the
     * confirmation dialog sends the same code again.
     */
    String thridPartyUnbindCode;
    /**
     * 简单
     * <ul>
     * <li>用户名</li>
     * <li>密码</li>
     * <li>确认密码</li>
     * </ul>
     */
    EditText userName; // 游戏账号
    /**
     * Image-code input of the recovery page built most recently. Step 1 and the phone and email
     * verification pages each reassign it before wiring their next button, so a listener always
     * reads the input that is currently on screen.
     */
    EditText vcodeEt;
    /**
     * User name typed on recovery step 1. showFindPsdByPhone reads this field, not its own
     * username parameter, when building its request, and adds it only when it is non-empty; the
     * parameter is passed on to the new-password page instead.
     */
    String userNameStr = "";
    /**
     * Holds the tag of the checked recovery option: 1 for phone, 2 for email.
     * <p>
     * checked holds the tag of the selected radio button. 0 means no tag has been read yet.
     * <p>
     * Written by the detailed screen's radio listener from the buttons' integer tags and read when
     * its confirm button is pressed. The screen starts it at 1 (male) before any button is checked.
     */
    public int checked = 0; // 0：未选中  1：选择男 2：选择女
    /**
     * User name and password from the official bind page, saved just before the request. The
     * "offical" case of the confirmation dialog resends exactly this pair with confirm "1", so
     * they must not be overwritten between the two requests.
     */
    String userNamestr = "";
    String psdStr = "";
    /**
     * Raw JSON text of the "data" object in the Twitter token response. The second phase of
     * twitterUnbindApi sends it as param_access, so it must be filled by a successful "first"
     * phase before the code page's button is tapped.
     */
    String paramAccess = "";
    /**
     * Set just before each unbind request, cleared in its failure branch and its plain-success
     * branch. The third-party and code-based unbind pages return from their confirm button while
     * it is true, so a second tap sends nothing. The confirmation branches leave it set until the
     * confirmed request finishes.
     */
    private boolean locked = false; //操作锁
    /*手机相关*/
    /**
     * 手机号码
     */
    String mobileStr = "";
    // 手机解绑的输入验证码
    /**
     * 手机验证码
     */
    String mobilecodestr = "";
    /**
     * 手机使用的区号*
     */
    String countryCodeStr = "";
    /**
     * Email address and code from the email bind page, saved for the "email" confirmation, which
     * resends both with confirm "1". emailCodeStr is also written by the email unbind page when
     * its confirm button is tapped.
     */
    String emailStr = "";
    String emailCodeStr = "";
    /**
     * Host activity. Request callbacks post their UI work through its runOnUiThread, confirmation
     * handoffs start from it, and every toast in this dialog uses it as context.
     */
    Activity mActivity;
    /**
     * Helper that builds the tip TextViews added under pages and fills the code images next to the
     * image-code inputs; its language is set again by the email pages through setLang.
     */
    BeldelinNewViewUtils viewUtils;

    //当前显示的页面
    /**
     * Which panel is showing: 8 for the sign-up form, 2 after a successful registration, -1 for
     * conversion.
     * <p>
     * Set by each show method to mark the current page: 9 for the phone unbind page, 3 for the
     * code-based unbind page.
     */
    private int showPage = 0; //当前显示页面
    /**
     * Passed to TorlaRia.mobileBind and TorlaRia.emailBind. When true, a successful phone or email
     * bind also sets the user entity's matching flag to 9 before the page steps back.
     */
    private boolean isFromUserCenter = false;// 是否从个人中心打开绑定页面
    /**
     * Current user id. showMainBindView reads it again from TorlaRia each time it builds, and
     * falls back to the "uid" config parameter when TorlaRia returns an empty value.
     */
    String uid = "";
    /**
     * Starts true, so dismiss reports code 0 with bindNotice and skips the bind-state checks
     * unless a caller passes false to setIsFromSetting. The bindConfirm "2" check in dismiss still
     * runs before this one.
     */
    boolean isFromSetting = true;
    /**
     * 多语言文案
     */
    SwiftLang lang;
    //绑定的回调
    TorlaRia.LoginListener bindlistener;

    /**
     * klIcon and mobileIcon are assigned by showMainBindView. The phone and email unbind pages set
     * noticeColor to black just before they use it to color the notice TextView that replaces the
     * phone row.
     */
    int klIcon, mobileIcon, noticeColor;
    /**
     * Margin values from Demins4Style, used by showMainBindView for the divider under the UID and
     * for the left, top and right margins of every channel row.
     */
    Demins4Style demins;

    /**
     * The listener given here receives the outcome when dismiss runs. The user id and the language
     * instance are read once at construction; the id is read again whenever the main page is
     * built.
     */
    public BeldelinBindDialog4new(Activity activity,
                                TorlaRia.LoginListener listener) {
        super(activity, 375);
        mActivity = activity;
        viewUtils = new BeldelinNewViewUtils(mActivity);
        // Read early so the field has a value before onCreate; showMainBindView replaces it.
        uid = TorlaRia.getUserId();
        lang = SwiftLang.getInstance();
        this.bindlistener = listener;
        demins = Demins4Style.getDemins();
    }

    /**
     * Set this before a phone or email bind request: mobileBindApi and emailBindApi read it when
     * the request is sent and again in the success callback.
     */
    public void setFromUserCenter(boolean isFromUserCenter) {
        this.isFromUserCenter = isFromUserCenter;
    }

    /**
     * Reads one decimal digit of the "bindmark" parameter: dividing by flag drops the lower digits
     * and % 10 keeps the next one. For bindmark "1010011", flag 1 gives "1", flag 10 gives 101001
     * % 10 = "1", and flag 100 gives 10100 % 10 = "0". An empty parameter returns "", which fails
     * every equals("1") check in showMainBindView, so every channel row ends up hidden.
     */
    public static String getTypeFromBindMark(int flag) {
        String bindmark = BeldelinConf.getParam("bindmark");
        if (TextUtils.isEmpty(bindmark)) {
            return "";
        }
        return String.valueOf((BeldelinUtil.parseInt(bindmark) / flag) % 10);
    }

    /**
     * Builds the main page first, then stores this instance in bindDialog. The registration,
     * official bind, conversion and email bind callbacks call onBackPressed through that field;
     * they run only after a click, so the field is set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMainBindView();
        bindDialog = this;
    }

    /**
     * Passing false lets dismiss reach the bind-state checks that compare showPage and the stored
     * bind flags, instead of reporting success with bindNotice straight away.
     */
    public void setIsFromSetting(boolean isFromSetting) {
        this.isFromSetting = isFromSetting;
    }

    /**
     * Points back at this dialog once onCreate has run. Several success callbacks use it to step
     * back one page with onBackPressed.
     */
    BeldelinBindDialog4new bindDialog;

    /**
     * Every page method except the two conversion forms overwrites this value. That includes
     * showMainBindView, which onCreate calls and which sets 1.
     */
    public void setShowPage(int showPage) {
        this.showPage = showPage;
    }

    // View
    View view;
    /**
     * User-name input on recovery step 1. The next-button listener reads it each time it is tapped
     * and copies the text into userNameStr.
     */
    EditText userEt;

    /**
     * Popup colours used by showPop. showMainBindView resets both to these same defaults each time
     * it builds the main page.
     */
    String popBackgroundColor = "#FFF4EA";
    int popTextColor = Color.BLACK;
    /**
     * The popup built by the most recent showPop call.
     */
    private CustomPopWindow customPopWindow;

    /**
     * 初始化主页面
     */
    public void showMainBindView() {

        // Page 1 makes onBackPressed close the dialog. dismiss reads TorlaRia.getBindState() only
        // while showPage is 1, so this value decides whether leaving the main page reports a bind
        // result.
        showPage = 1;
        mainLayout.removeAllViews();
        // The dialog is wider in landscape: 430 against 310 in portrait. The width is set before
        // the page is inflated.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setmWidth(430);
        } else {
            setmWidth(310);
        }
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent. The root's layout params from XML therefore do not apply,
        // and its size comes from mainLayout when it is added.
        view = inflater.inflate(R.layout.banding_main_layout, null);
        if (BeldelinUtil.isHideOfficalLogo(mActivity)) {
            klIcon = 0;
        } else {
            klIcon = R.drawable.style2_beldelin_login;
        }
        mobileIcon = R.drawable.phone_login;
        popBackgroundColor = "#FFF4EA";
        popTextColor = Color.BLACK;
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setMinimumHeight(dip2px(220));
        mainLayout.addView(view);
        setCloseBtn(view);
        // Read again on each build. An empty id falls back to the stored "uid" parameter so the
        // header still has something to show.
        uid = TorlaRia.getUserId();
        if (TextUtils.isEmpty(uid)) {
            uid = BeldelinConf.getParam("uid");
        }
        // 设置uid
        TextView uid_tv = (TextView) view.findViewById(R.id.uid_tv);
        uid_tv.setTypeface(null, Typeface.BOLD);
        // The header shows the simplified form of the id returned by
        // BeldelinUtil.getSimplifiedUid, prefixed with "UID:", in bold at 15 units through sp2px.
        uid_tv.setText("UID:" + BeldelinUtil.getSimplifiedUid(uid));
        uid_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(15f));
        View line_tv = view.findViewById(R.id.line_tv);
        // A 1dp divider under the UID, spaced above and below by the Demins4Style margins
        // bandLineMarginT and bandLineMarginB.
        LinearLayout.LayoutParams line_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dip2px(1));
        line_lp.setMargins(0, dip2px(demins.bandLineMarginT), 0, dip2px(demins.bandLineMarginB));
        line_tv.setLayoutParams(line_lp);

        // One LayoutParams object, 35dp tall with the Demins4Style margins, is set on all six
        // channel rows, so a later change to it would move every row at once.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dip2px(35));
        lp.setMargins(dip2px(demins.bandItemMarginL), dip2px(demins.bandItemMarginT),
                dip2px(demins.bandItemMarginR), 0);
        // An empty official name means the official account is not bound. A non-empty name turns a
        // tap on the row into a popup showing that name.
        final String offInfo = TorlaRia.getUserEntity().getOfficialName();
        final RelativeLayout offical_binded_rl = (RelativeLayout) view
                .findViewById(R.id.offical_binded_rl);
        offical_binded_rl.setLayoutParams(lp);
        // Each row gets 7dp left and 8dp right padding; the theme branch below pads the official
        // row again.
        offical_binded_rl.setPadding(dip2px(7), 0, dip2px(8), 0);
        TextView offical_binded_tv = (TextView) view
                .findViewById(R.id.offical_binded_tv);
        offical_binded_tv.setText(lang.accountBindTxt());
        offical_binded_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11f));
        ImageView offical_icon_iv = (ImageView) view.findViewById(R.id.offical_icon_iv);
        // The official icon's own params get a 22dp size and 4/6dp side margins. The same object
        // is then handed to the other five icons, so they all share one size.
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
        // setBindState may set the unbind label here. The next check replaces it with the bound
        // label whenever an official name exists, and no listener is set on this label, so the
        // official row never offers unbinding.
        setBindState(offical_binded_rl, offInfo);
        TextView offical_bindState_tv = (TextView) offical_binded_rl
                .findViewWithTag("bindState");
        if (!TextUtils.isEmpty(offInfo)) {
            offical_bindState_tv.setText(lang.bingTxt());
        }

        // Bound: show a popup with the name. Unbound: when login_interface is "6" or "2", go to
        // the account conversion flow in showConversGA instead of the official bind page.
        offical_binded_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(offInfo)) {// 气泡显示
                    showPop(offInfo, offical_binded_rl);
                } else {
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

        // The official row is hidden unless the units digit of bindmark (flag 1) is "1".
        if (!getTypeFromBindMark(1).equals("1")) {
            offical_binded_rl.setVisibility(View.GONE);
        }
        String fbName = TorlaRia.getUserEntity().getFbUserName();
        final RelativeLayout facebook_binded_rl = (RelativeLayout) view
                .findViewById(R.id.facebook_binded_rl);
        facebook_binded_rl.setLayoutParams(lp);
        // Sets the marker and label from the Facebook user name before the unbind listener below
        // is chosen.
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
        // The bound label becomes an unbind link only under the same three conditions that make
        // setBindState show the unbind text: a bound name, login_interface "6", and
        // auto_conversion_time_limit other than "10000". A tap first fetches Facebook auth, then
        // opens the code page.
        if (!TextUtils.isEmpty(fbName)
                && "6".equals(BeldelinConf.getParam("login_interface"))
                && !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))) {

            facebook_bindState_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    facebookUnbindApi("first");
                }
            });
        } else {
            facebook_bindState_tv.setClickable(false);
        }
        // Copied into a final local so the anonymous listener can capture it.
        final String finalFbName = fbName;
        facebook_binded_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalFbName)) {// 气泡显示
                    showPop(finalFbName, facebook_binded_rl);
                } else {
                    // The first bind attempt passes "0". The confirmation dialog repeats the same
                    // call with "1".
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
            // The unbind link starts with Google auth. Its JSON result supplies authCode, clientId
            // and idToken for the unbind request sent from the code page.
            google_bindState_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    googleUnbindApi("first");
                }
            });
        } else {
            // Outside the unbind conditions the label gets no listener, so a tap on it falls
            // through to nothing.
            google_bindState_tv.setOnClickListener(null);
        }
        final String finalGgName = ggName;
        google_binded_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalGgName)) {// 气泡显示
                    showPop(finalGgName, google_binded_rl);
                } else {
                    googleBindApi("0");
                }
            }
        });
        // Hidden unless the tens digit of bindmark is "1".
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
            twitter_bindState_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Fetches a Twitter token first. The code page opens only after the token
                    // response parses and its inner retcode is 0.
                    twitterUnbindApi("first");
                }
            });
        } else {
            twitter_bindState_tv.setOnClickListener(null);
        }
        final String finalTwName = twName;
        twitter_binded_rl.setOnClickListener(new View.OnClickListener() {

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
            phone_bindState_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showNoAuthUnbindView("mobile");
                }
            });
        } else {
            phone_bindState_tv.setOnClickListener(null);
        }
        phone_binded_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phoneNum)) {// 气泡显示
                    showPop(phoneNum, phone_binded_rl);
                } else {
                    showPhoneBindView();
                }
            }
        });
        // Hidden unless the thousands digit of bindmark (flag 1000) is "1".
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
            email_bindState_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showNoAuthUnbindView("email");
                }
            });
        } else {
            email_bindState_tv.setOnClickListener(null);
        }
        email_binded_rl.setOnClickListener(new View.OnClickListener() {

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
        TextView tipsView = viewUtils.getTextview(bindViewTip);
        mainLayout.addView(tipsView);
        // Theme styling runs after every listener is wired, so it changes only look and
        // visibility, never what a tap does.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            int swcrf_bandView_font_color = BeldelinThemeUIManager
                    .getThemeBindViewItemTextColor();
            Drawable bandView_icon = BeldelinThemeUIManager
                    .getBindViewItemIcon(getContext());
            // Line, icon, font and item background all come from the theme manager. The background
            // may be null, which the check further down handles.
            Drawable bandView_line = BeldelinThemeUIManager.getLine(getContext());
            Typeface bandView_font = BeldelinThemeUIManager
                    .getThemeTypefaceRegular();
            Drawable bandView_item_bg = BeldelinThemeUIManager
                    .getInputBackground(getContext());
            int bindMargin = dip2px(32);
            // The "g7" theme hides the plain header and divider and shows title_layout with the
            // UID as its title. It binds close on that layout, hides its back button, and switches
            // to the bold font and the per-item background.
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
                // Other themes centre the UID in its RelativeLayout parent in the theme colour at
                // 17sp, and replace the 1dp divider with a 220x10dp title-bottom logo.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                uid_tv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());// 设置标题粗体
                uid_tv.setTextSize(17);
                uid_tv.setTextColor(BeldelinThemeUIManager.getThemeColor());
                uid_tv.setLayoutParams(params);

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

            // Only the official row gets this 32dp side padding; the other rows keep the 7/8dp
            // padding set earlier.
            ViewUtil.setViewLeftRightPadding(offical_binded_rl, bindMargin);
            // With a theme item background, every row uses it and hides its bottom line. Without
            // one, the rows stay transparent and keep their lines as dividers.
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

            // Tip text takes the regular theme font and the theme tip colour, centred under the
            // rows.
            tipsView.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            tipsView.setTextColor(BeldelinThemeUIManager
                    .getThemeBindViewTipsTextColor());
            tipsView.setGravity(Gravity.CENTER);
        }
        // Called once the page's views are in mainLayout, as most page builders here do at their
        // end.
        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * Styles one channel row, whose views are found by tag: "bindType" is the bound-marker image
     * and "bindState" is the status label. The callers then decide whether the label gets an
     * unbind listener.
     */
    private void setBindState(RelativeLayout relativeLayout, String authenticatedName) {
        ImageView imageView = relativeLayout.findViewWithTag("bindType");
        // The marker is fixed at 12x9dp with new LinearLayout params, replacing whatever the
        // layout gave it, on every row.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(dip2px(12), dip2px(9)));
        TextView stateTv = relativeLayout.findViewWithTag("bindState");
        stateTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(11));

        // Three outcomes. No name: marker invisible, label unBindTxt. A name with login_interface
        // "6" and a limit other than "10000": marker shown, label unBingTxt, unless the name
        // equals TorlaRia.getUname(). Any other bound case: marker shown, label bingTxt.
        if(!TextUtils.isEmpty(authenticatedName)){
            if("6".equals(BeldelinConf.getParam("login_interface")) &&
                    !"10000".equals(BeldelinConf.getParam("auto_conversion_time_limit"))
            ){
                imageView.setVisibility(View.VISIBLE);
                stateTv.setText(lang.unBingTxt());
                // When the row's name is the signed-in user name, the label keeps bingTxt and is
                // disabled, so the signed-in account cannot be unbound from its own row.
                if(TorlaRia.getUname().equals(authenticatedName)){//当前的用户
                    stateTv.setText(lang.bingTxt());
                    stateTv.setEnabled(false);
                }
            }else{
                imageView.setVisibility(View.VISIBLE);
                stateTv.setText(lang.bingTxt());
            }
        }else{
            // INVISIBLE rather than GONE keeps the marker's space, so the labels stay aligned
            // across bound and unbound rows.
            imageView.setVisibility(View.INVISIBLE);
            stateTv.setText(lang.unBindTxt());
        }
        // Under "g7" the label gets the bold font, and the success colour in the unbind-capable
        // case. Other themes get the regular font and the type colour.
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

    /**
     * Shows text in a popup just below an anchor view. The work is posted to the UI thread, so
     * callers in click listeners and in request callbacks can use it the same way.
     */
    @SuppressLint("WrongConstant")
    private void showPop(final String text, final View relativeLayout){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(mActivity);
                // The background colour is parsed from popBackgroundColor; Color.parseColor throws
                // on a malformed value.
                textView.setBackgroundColor(Color.parseColor(popBackgroundColor));

                textView.setText(text);
                // The size is in pixels from dip2px(14), so it follows screen density but not the
                // user's font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
                textView.setTextColor(popTextColor);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(dip2px(4),dip2px(4),dip2px(4),dip2px(4));

                // The TextView asks for a 210dp width with wrapped height, while the popup itself
                // wraps its content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(210), ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);

                // The popup dims what is behind it to level 0.7 and closes on an outside touch.
                // Each call builds a new popup and stores it in customPopWindow.
                customPopWindow = new CustomPopWindow.Builder(mActivity).setView(textView).setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackGroundLevel(0.7f).setOutsideTouchable(true).create();
                // No horizontal offset and 10 pixels down from the anchor's bottom edge.
                customPopWindow.showAsDropDown(relativeLayout, 0, 10);
            }
        });

    }

    /**
     * Sets title_tv to bold text at 19 units through sp2px, tinted with the theme colour only when
     * a UI theme is active.
     */
    private void setTitle(View view, String title) {
        TextView titleTv = view.findViewById(R.id.title_tv);

        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(19));
        titleTv.setTypeface(null, Typeface.BOLD);
        titleTv.setText(title);

        if(BeldelinThemeUIManager.isUseUiTheme()){
            titleTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
        }

    }

    /**
     * Fills a page header in one of three ways. "g7" uses the kl_toppart bar with a left logo and
     * kl_header_title, and clears the view's padding. Other themes pad 32/16dp and show title_tv
     * with a bottom logo. Without a theme, title_tv is shown beside holder_view.
     */
    private void setLogoTitle(View view, String title){
        if(BeldelinThemeUIManager.isUseUiTheme()) {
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
                // Themes other than "g7" pad the whole page 32dp at the sides and 16dp at top and
                // bottom.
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
            // Without a theme the plain title is shown and holder_view is made visible beside it.
            TextView titleTv = view.findViewById(R.id.title_tv);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);

            ImageView holder = view.findViewById(R.id.holder_view);
            holder.setVisibility(View.VISIBLE);
            // The cast expects title_tv to sit in a FrameLayout. The 10dp top margin is written
            // onto the existing params object.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)titleTv.getLayoutParams();
            layoutParams.setMargins(0,dip2px(10),0,0);
        }
    }

    /**
     * Hides the close area. showOfficalBindView uses it, leaving the back button as that page's
     * exit.
     */
    private void setHideCloseBtn(View view){
        RelativeLayout relativeLayout = view.findViewById(R.id.close_rl);
        relativeLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the back area; the main page uses it under "g7", since there is no earlier page.
     */
    private void setHidBackBtn(View view){
        RelativeLayout backRl = view.findViewById(R.id.back_rl);
        backRl.setVisibility(View.GONE);
    }

    /**
     * Wires the back area to the page's own listener. Themed icons are 20dp and unthemed ones
     * 10dp; "g7" keeps the icon size and adds a 16dp start margin to the container instead.
     */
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

        // The container params are reapplied so the "g7" start margin takes effect.
        backRl.setLayoutParams(backRlLp);

        backRl.setOnClickListener(clickListener);

    }

    /**
     * Close always calls dismiss(), so closing from any page runs the result reporting in dismiss.
     * The icon is 20dp themed and 10dp unthemed; "g7" adds a 16dp end margin to the container
     * instead.
     */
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
        // The container params are reapplied so the "g7" end margin takes effect.
        relativeLayout.setLayoutParams(relativeLayoutLp);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only sets 32dp left and right margins. The cast needs the button's parent to be a
     * RelativeLayout.
     */
    private void createGradientColorForTextView(TextView nextBtn) {
        RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams)nextBtn.getLayoutParams();
        btnLp.leftMargin = dip2px(32);
        btnLp.rightMargin = dip2px(32);
        nextBtn.setLayoutParams(btnLp);
    }

    /**
     * Shows the eye CheckBox next to a password field: checked shows plain text, unchecked masks
     * it. The field's starting transformation is left to the caller, and nothing changes until the
     * box is toggled.
     */
    private void setPswState(View viewGroup, int switchViewId, final EditText editText){
        CheckBox radioButton = viewGroup.findViewById(switchViewId);
        radioButton.setVisibility(View.VISIBLE);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        if(BeldelinThemeUIManager.isUseUiTheme()) {
            // Themed pages swap in the theme's open and closed switch drawables for the two
            // checked states.
            setCheckBoxBackground(radioButton, BeldelinThemeUIManager.getSwitchOpen(getContext()),
                    BeldelinThemeUIManager.getSwitchClose(getContext()));
        }
    }

    /**
     * The checked state is added first. A StateListDrawable uses the first state that matches, so
     * the checked drawable wins while the box is checked and the unchecked one otherwise.
     */
    public static void setCheckBoxBackground(CheckBox checkBox, Drawable checkedDrawable, Drawable uncheckedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{android.R.attr.state_checked }, checkedDrawable);

        stateListDrawable.addState(new int[]{ -android.R.attr.state_checked}, uncheckedDrawable);

        checkBox.setBackground(stateListDrawable);
    }

    /**
     * Recovery step 1: user name plus the typed image code. Page 5, so back returns to the
     * official bind page.
     */
    private void showFindPsdStep1(){
        showPage = 5;
        mainLayout.removeAllViews();
        setmWidth(300);
        LayoutInflater layoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.find_passsword_layout, null);
        view.setPadding(dip2px(18), dip2px(2), dip2px(18), dip2px(0));
        mainLayout.addView(view);
        setLogoTitle(view, lang.retrieveTitle());
        setCloseBtn(view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, which reads showPage 5 and opens the official
                // bind page.
                onBackPressed();
            }
        };
        setBackBtn(view, listener);

        RelativeLayout userNameInfoRl = view.findViewById(R.id.user_rl);
        RelativeLayout vcodeInfoRl = view.findViewById(R.id.vcode_rl);
        userEt = userNameInfoRl.findViewById(R.id.input_et);
        userEt.setHint(lang.userNameTxt());
        vcodeEt = vcodeInfoRl.findViewById(R.id.input_et);
        vcodeEt.setHint(lang.codeTxt());
        // The keyboard shows a Done action on the last field of the page.
        vcodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        final ImageView vcodeIv = vcodeInfoRl.findViewById(R.id.vcode_iv);
        final TextView refreshTv = vcodeInfoRl.findViewById(R.id.refresh_tv);
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap fills the same ImageView with a fresh code image; the typed code must
                // match the image shown.
                viewUtils.setImage(mActivity, vcodeIv);
            }
        });

        // The first code image is loaded when the page opens.
        viewUtils.setImage(mActivity, vcodeIv);

        View.OnClickListener nextBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs must be non-empty. Each empty one has its own toast and stops the
                // request.
                if(TextUtils.isEmpty(userEt.getText().toString())){
                    BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
                    return;
                }
                if(TextUtils.isEmpty(vcodeEt.getText().toString())){
                    BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
                    return;
                }
                // Setup1 sends the name and the typed image code. The reply's mobile and mail
                // values choose the next page.
                Bundle bundle=new Bundle();
                userNameStr = userEt.getText().toString();
                bundle.putString("user_name", userNameStr);
                bundle.putString("usercode", vcodeEt.getText().toString());
                bundle.putString("setup", "Setup1");

                TorlaRia.findPsw(mActivity, bundle, new TorlaRia.FindpswListener() {
                    @Override
                    public void onComplete(final int code, final String retmsg,
                                           final String appMobile, final String appMail) {
                        // The callback may arrive off the UI thread, so the failure toast and each
                        // next page are posted with runOnUiThread.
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
                        // chooser, phone only or mail only lead to that page, and neither says
                        // that no contact is bound.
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
                        }else{
                            BeldelinToastUtil.showMessage(mActivity, lang.findpswUnameTxt());
                        }
                    }
                });
            }
        };
        TextView sureBtn = view.findViewById(R.id.next_btn);
        sureBtn.setOnClickListener(nextBtnListener);
        sureBtn.setText(lang.nextBtnTxt());

        // Themed: both inputs get the input icon, the theme colour for text and hint, the regular
        // font and the theme line as their underline.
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
            // The next button ends up 32dp from each side.
            createGradientColorForTextView(sureBtn);
        }

        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * Recovery chooser, page 6: phone or email. Back returns to step 1.
     */
    private void showFindPsdStep2(final String mobile, final String email, final String username) {
        showPage = 6;
        mainLayout.removeAllViews();
        setmWidth(300);
        // Reset to 1, so pressing next without touching the radios goes to the phone page.
        checked = 1;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this is the same
        // inflater the other pages get.
        view = ((LayoutInflater) mActivity.getSystemService("layout_inflater"))
                .inflate(R.layout.find_password_step2_layout, null);
        view.setPadding(dip2px(18), dip2px(2), dip2px(18), dip2px(0));
        mainLayout.addView(view);
        setLogoTitle(view, lang.retrieveTitle());
        setCloseBtn(view);
        View.OnClickListener mCloseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view, mCloseListener);

        final RadioGroup radioGroup = (RadioGroup) view
                .findViewById(R.id.radioGroup1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) radioGroup.getLayoutParams();
        // The radio group sits 24dp below the header.
        layoutParams.setMargins(0,dip2px(24),0,0);

        RadioButton radioButton0 = (RadioButton) radioGroup
                .findViewById(R.id.radioGroupButton0);
        radioButton0.setText(lang.findPswByPhoneTxt());
        // Tags 1 and 2 are what the change listener copies into checked.
        radioButton0.setTag(1);
        radioButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));

        RadioButton radioButton1 = (RadioButton) radioGroup
                .findViewById(R.id.radioGroupButton1);
        radioButton1.setText(lang.findPswByEmailTxt());
        radioButton1.setTag(2);
        radioButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));

        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Scans the children for the checked button and parses its tag, so picking
                        // the email button gives checked = 2. getTag() + "" turns the Integer into
                        // text for parseInt.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            final RadioButton btn = (RadioButton) group
                                    .getChildAt(i);
                            if (btn.isChecked()) {
                                checked = Integer.parseInt(btn.getTag()
                                        + "");
                                break;
                            }
                        }

                    }
                });


        View.OnClickListener mNextListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Any value other than 1 takes the email branch.
                if (checked == 1) {
                    showFindPsdByPhone(mobile,username);
                } else {
                    showFindPsdByEmail(email,username);
                }
            }
        };

        final TextView next_btn = (TextView) view.findViewById(R.id.next_btn);
        next_btn.setText(lang.nextBtnTxt());
        next_btn.setOnClickListener(mNextListener);

        if(BeldelinThemeUIManager.isUseUiTheme()) {
            // Themed radios use the theme's select and unselect drawables through a
            // checked/unchecked state list.
            StateListDrawable dra0 = new StateListDrawable();
            dra0.addState(new int[]{android.R.attr.state_checked}, BeldelinThemeUIManager.getSelect(getContext()));
            dra0.addState(new int[]{-android.R.attr.state_checked}, BeldelinThemeUIManager.getUnselect(getContext()));
            radioButton0.setButtonDrawable(dra0);

            StateListDrawable dra1 = new StateListDrawable();
            dra1.addState(new int[]{android.R.attr.state_checked}, BeldelinThemeUIManager.getSelect(getContext()));
            dra1.addState(new int[]{-android.R.attr.state_checked}, BeldelinThemeUIManager.getUnselect(getContext()));
            radioButton1.setButtonDrawable(dra1);

            radioButton0.setTextColor(BeldelinThemeUIManager.getThemeColor());
            radioButton1.setTextColor(BeldelinThemeUIManager.getThemeColor());
            next_btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            next_btn.setIncludeFontPadding(false);
            next_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            next_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(next_btn);
        }
        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * Phone verification, page 7. Back returns to step 1, as it does from the email page, which
     * uses the same number.
     */
    private void showFindPsdByPhone(final String mobile, final String username) {
        showPage = 7;
        mainLayout.removeAllViews();
        setmWidth(300);
        view = ((LayoutInflater) mActivity.getSystemService("layout_inflater"))
                .inflate(R.layout.find_password_phone_layout, null);
        mainLayout.addView(view);
        setLogoTitle(view, lang.retrieveTitle());
        setCloseBtn(view);
        View.OnClickListener mCloseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view, mCloseListener);

        TextView textView = (TextView) view.findViewById(R.id.phone_tv);
        // The label text is fixed English text followed by the number from step 1.
        textView.setText("Number :" + mobile);

        final RelativeLayout v_rl = (RelativeLayout) view.findViewById(R.id.vcode_rl);
        vcodeEt = (EditText) v_rl.findViewById(R.id.input_et);
        vcodeEt.setHint(lang.codeTxt());
        // Done action on the only input of the page.
        vcodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        final ImageView vcode_iv = (ImageView) v_rl.findViewById(R.id.vcode_iv);
        TextView refresh_tv = (TextView) v_rl.findViewById(R.id.refresh_tv);
        refresh_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewUtils.setImage(mActivity, vcode_iv);
            }
        });

        // The first code image is loaded when the page opens; the refresh label replaces it.
        viewUtils.setImage(mActivity, vcode_iv);

        View.OnClickListener mNextListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // Adds user_name only when step 1 stored one; the username parameter is passed on
                // to the new-password page instead.
                if (!TextUtils.isEmpty(userNameStr)) {
                    bundle.putString("user_name", userNameStr);
                }
                bundle.putString("usercode", vcodeEt.getText().toString());
                // Setup2 with verify_type "mobile" checks the typed code against the phone
                // channel.
                bundle.putString("setup", "Setup2");
                bundle.putString("verify_type", "mobile");
                TorlaRia.findPsw(mActivity, bundle, new TorlaRia.FindpswListener() {
                    public void onComplete(final int retcode, final String retmsg, String data, String extra) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On 0, the flow moves to the new-password page for the same user
                                // name.
                                if (retcode == 0) {
                                    showChangePsw(username);
                                } else {
                                    BeldelinToastUtil.showMessage(mActivity, retmsg);
                                }
                            }
                        });
                    }
                });



            }
        };

        final TextView next_btn = (TextView) view.findViewById(R.id.next_btn);
        next_btn.setOnClickListener(mNextListener);
        next_btn.setText(lang.nextBtnTxt());

        if(BeldelinThemeUIManager.isUseUiTheme()) {
            textView.setTextColor(BeldelinThemeUIManager.getThemeColor());
            vcodeEt.setTextColor(BeldelinThemeUIManager.getThemeColor());
            vcodeEt.setHintTextColor(BeldelinThemeUIManager.getThemeColor());
            vcodeEt.setIncludeFontPadding(false);
            vcodeEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());

            refresh_tv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
            ImageView iv = (ImageView)v_rl.findViewById(R.id.left_iv);
            iv.setVisibility(View.VISIBLE);
            iv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
            v_rl.findViewById(R.id.bottom_line).setBackground(BeldelinThemeUIManager.getLine(getContext()));
            next_btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            next_btn.setIncludeFontPadding(false);
            next_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            next_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(next_btn);
        }

        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * Email verification, also page 7, so back returns to step 1.
     */
    private void showFindPsdByEmail(final String email, final String userName) {

        showPage = 7;
        mainLayout.removeAllViews();
        setmWidth(300);
        view = ((LayoutInflater) mActivity.getSystemService("layout_inflater"))
                .inflate(R.layout.find_password_email_layout, null);
        mainLayout.addView(view);
        setLogoTitle(view, lang.mailRetrieveTitle());
        setCloseBtn(view);
        View.OnClickListener mCloseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view, mCloseListener);

        final TextView emailTv = (TextView) view.findViewById(R.id.email_tv);
        // The label shows the email value passed in from step 1 or the chooser.
        emailTv.setText("Email :" + email);

        final RelativeLayout v_rl = (RelativeLayout) view.findViewById(R.id.vcode_rl);
        vcodeEt = (EditText) v_rl.findViewById(R.id.input_et);
        vcodeEt.setHint(lang.codeTxt());

        final ImageView vcode_iv = (ImageView) v_rl.findViewById(R.id.vcode_iv);
        final TextView refresh_tv = (TextView) v_rl.findViewById(R.id.refresh_tv);

        refresh_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewUtils.setImage(mActivity, vcode_iv);
            }
        });

        viewUtils.setImage(mActivity, vcode_iv);

        View.OnClickListener mNextListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // An empty code is rejected with vCodeErr before any request is made.
                if (TextUtils.isEmpty(vcodeEt.getText().toString())) {
                    BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
                    return;
                }

                Bundle bundle = new Bundle();

                // The user name comes from the parameter passed in by step 1 or the chooser.
                bundle.putString("user_name", userName);

                bundle.putString("usercode", vcodeEt.getText().toString());
                bundle.putString("setup", "Setup2");
                bundle.putString("verify_type", "email");
                // Setup2 with verify_type "email"; on 0 the new-password page opens for the same
                // user.
                TorlaRia.findPsw(mActivity, bundle, new TorlaRia.FindpswListener() {
                    public void onComplete(final int retcode, final String retmsg, String data, String extra) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (retcode == 0) {
                                    showChangePsw(userName);
                                } else {
                                    BeldelinToastUtil.showMessage(mActivity, retmsg);
                                }
                            }
                        });
                    }
                });




            }
        };

        final TextView next_btn = (TextView) view.findViewById(R.id.next_btn);
        next_btn.setOnClickListener(mNextListener);
        next_btn.setText(lang.nextBtnTxt());

        if(BeldelinThemeUIManager.isUseUiTheme()) {
            emailTv.setTextColor(BeldelinThemeUIManager.getThemeColor());
            vcodeEt.setTextColor(BeldelinThemeUIManager.getThemeColor());
            vcodeEt.setHintTextColor(BeldelinThemeUIManager.getThemeColor());
            vcodeEt.setIncludeFontPadding(false);
            vcodeEt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());

            refresh_tv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
            ImageView iv = (ImageView)v_rl.findViewById(R.id.left_iv);
            iv.setVisibility(View.VISIBLE);
            iv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
            v_rl.findViewById(R.id.bottom_line).setBackground(BeldelinThemeUIManager.getLine(getContext()));
            next_btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            next_btn.setIncludeFontPadding(false);
            next_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            next_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            createGradientColorForTextView(next_btn);
        }
        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * New-password page, page 11. Back returns to step 1. The method is public, so other code can
     * open it directly with a user name.
     */
    public void showChangePsw(final String username) {
        showPage = 11;
        mainLayout.removeAllViews();
        setmWidth(300);
        view = ((LayoutInflater) mActivity.getSystemService("layout_inflater"))
                .inflate(R.layout.find_password_end_layout, null);
        mainLayout.addView(view);
        setLogoTitle(view, lang.modifyPasswordTxt());
        setCloseBtn(view);
        View.OnClickListener mCloseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        setBackBtn(view, mCloseListener);

        TextView textView = (TextView) view.findViewById(R.id.user_tv);
        // Shows the account being reset as "label:username".
        textView.setText(lang.userNameTxt() + ":" + username);

        final RelativeLayout v_rl = (RelativeLayout) view.findViewById(R.id.code_rl);
        final RelativeLayout psw_rl = (RelativeLayout) view.findViewById(R.id.psd_rl);

        final EditText code_et = (EditText) v_rl.findViewById(R.id.input_et);
        code_et.setHint(lang.codeTxt());

        final EditText input_et = (EditText) psw_rl.findViewById(R.id.input_et);
        input_et.setHint(lang.passwordTxt());
        input_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Starts masked; the eye toggle can show it.
        setPswState(psw_rl, R.id.right_cb, input_et);

        TextView postLogin_btn = (TextView) view.findViewById(R.id.enter_bt);
        postLogin_btn.setText(lang.okTxt());
        // Button text size is set in pixels from sp2px(15).
        postLogin_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,sp2px(15.0F));
        postLogin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty code or an empty password returns without any message.
                if (TextUtils.isEmpty(code_et.getText().toString())) {
                    return;
                }

                if (TextUtils.isEmpty(input_et.getText().toString())) {
                    return;
                }

                String password = input_et.getText().toString();
                // The length must be 6 to 20 inclusive: 5 characters are rejected, 6 and 20 pass,
                // 21 are rejected.
                if (password.length() < 6 || password.length() > 20) {
                    BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("user_name", username);
                bundle.putString("usercode", code_et.getText().toString());
                bundle.putString("password", input_et.getText().toString());
                // Setup3 sends the user name, the code and the password exactly as typed, without
                // trimming.
                bundle.putString("setup", "Setup3");
                TorlaRia.findPsw(mActivity, bundle, new TorlaRia.FindpswListener() {
                    public void onComplete(final int retcode, final String retmsg, String data, String extra) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (retcode == 0) {
                                    // After a successful reset, the official bind page opens so
                                    // the user can bind with the new password.
                                    showOfficalBindView();
                                } else {
                                    BeldelinToastUtil.showMessage(mActivity, retmsg);
                                }

                            }
                        });
                    }
                });



            }
        });

        // Themed: both rows get the input icon and line, and the user label and both inputs take
        // the theme colour and regular font.
        if(BeldelinThemeUIManager.isUseUiTheme()) {
            int color = BeldelinThemeUIManager.getThemeColor();
            Drawable line = BeldelinThemeUIManager.getLine(mActivity);
            Drawable icon = BeldelinThemeUIManager.getInputIcon(mActivity);
            Typeface tf = BeldelinThemeUIManager.getThemeTypefaceRegular();

            ImageView iv = (ImageView)v_rl.findViewById(R.id.left_iv);
            iv.setVisibility(View.VISIBLE);
            iv.setBackground(icon);
            ImageView ivp = (ImageView)psw_rl.findViewById(R.id.left_iv);
            ivp.setVisibility(View.VISIBLE);
            ivp.setBackground(icon);

            textView.setTextColor(color);
            textView.setIncludeFontPadding(false);
            textView.setHintTextColor(color);
            textView.setTypeface(tf);

            code_et.setHintTextColor(color);
            code_et.setTextColor(color);
            code_et.setIncludeFontPadding(false);
            code_et.setTypeface(tf);

            input_et.setHintTextColor(color);
            input_et.setTextColor(color);
            input_et.setIncludeFontPadding(false);
            input_et.setTypeface(tf);

            v_rl.findViewById(R.id.bottom_line).setBackground(line);

            psw_rl.findViewById(R.id.bottom_line).setBackground(line);

            postLogin_btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(mActivity));
            postLogin_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            postLogin_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            postLogin_btn.setIncludeFontPadding(false);
            createGradientColorForTextView(postLogin_btn);
        }

        requestLayoutImageView();
        setBottomBg();
    }

    /**
     * Detailed sign-up, page 8. Back returns to the official bind page.
     */
    private void showSignUpDetial() {
        showPage = 8;

        mainLayout.removeAllViews();
        // Sex defaults to tag 1, sent as "M", when no radio is touched.
        checked = 1;

        setmWidth(300);

        // Map from country name to country code, built with the item count 219. The submit looks
        // up the code for the chosen name.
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

        // The form scrolls inside a 160dp-tall area with an 8dp top margin.
        int height = dip2px(160);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        p.setMargins(0, dip2px(8), 0, 0);

        scrollview.setLayoutParams(p);
        // These locals hide the class fields userName and psd inside this method.
        final EditText userName = view.findViewById(R.id.userName_et);

        // The hint follows regist_account_type through getHintMsg.
        userName.setHint(getHintMsg());

        final TextView rules = view.findViewById(R.id.rules_tv);
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(lang.rulesNoticeTxt(), userName);
            }
        });
        // The rules icon appears for account types "0" and "2", and shows rulesNoticeTxt under the
        // name field.
        String regist_name_type = BeldelinConf.getParam("regist_account_type");
        if ("0".equals(regist_name_type) || "2".equals(regist_name_type)) {
            rules.setVisibility(View.VISIBLE);
        }
        final EditText psd = view.findViewById(R.id.password_et);
        psd.setHint(lang.passwordTxt());
        psd.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        // The password starts readable. With setPswState it stays readable until the switch is
        // turned on and then off again.
        psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        setPswState(view, R.id.psw_state, psd);
        final EditText nikeName = view.findViewById(R.id.nikeNake_et);
        nikeName.setHint(lang.nikiNameTxt());
        nikeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioGroup.getLayoutParams();
        params.setMargins(0, dip2px(24), 0, 0);
        // Button 0 shows maleTxt with tag 1 and button 1 shows femaleTxt with tag 2. The submit
        // maps tag 1 to "M" and anything else to "F".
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
                        // The tag is parsed back to int, so only 1 or 2 can be stored here.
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
        // Opens a bottom date dialog that writes "yyyy-MM-dd" into birthday_tv.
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
                // The picker starts at index 0 and writes the chosen country name into city_tv.
                showPickerView(city_tv, mCountryItems, 0);
            }
        });
        final EditText mobile_et = view.findViewById(R.id.mobile_et);
        mobile_et.setHint(lang.mobileTxt());
        mobile_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        // Only warns when the field loses focus; the submit later leaves an invalid number out of
        // the request instead of blocking it.
        mobile_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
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
        // Account type "2" hides the mobile field and its rules icon; type "1" hides the email
        // field.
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
        // Eight localized questions. A question's position in this list, plus one, is the number
        // sent.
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
                // Only the name and the 6-to-20-character password are required. Every other field
                // is sent only when filled, and mobile and email only when their checks pass.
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
                if (password.length() < 6 || password.length() > 20) {
                    BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
                    return;
                }

                Bundle params = new Bundle();
                params.putString("username", name);
                params.putString("userpass", password.trim());
                params.putString("auto_name", TorlaRia.getAutoName());
                params.putString("isbindtype", "1");

                // Tag 1 sends "M" and any other value sends "F".
                String sex = checked == 1 ? "M" : "F";
                params.putString("sex", sex);
                if (!TextUtils.isEmpty(birthday_tv.getText().toString())) {
                    params.putString("birthday", birthday_tv.getText().toString());
                }
                if (!TextUtils.isEmpty(mobile_et.getText().toString()) && BeldelinUtil.checkeMobile(mobile_et.getText().toString())) {
                    params.putString("mobile", mobile_et.getText().toString());
                }
                if (!TextUtils.isEmpty(email_et.getText().toString()) && BeldelinUtil.checkEmail(email_et.getText().toString())) {
                    params.putString("email", email_et.getText().toString());
                }
                if (!TextUtils.isEmpty(city_tv.getText().toString())) {
                    // The code comes from the map by display name; a name that is not a key gives
                    // null.
                    String code = mCountryAnswer.get(city_tv.getText().toString());
                    params.putString("selectcountrycode", code);
                }
                if (!TextUtils.isEmpty(nikeName.getText().toString())) {
                    params.putString("nick_name", nikeName.getText().toString());
                }
                if (!TextUtils.isEmpty(question_tv.getText().toString()) && !TextUtils.isEmpty(answer_et.getText().toString())) {
                    // indexOf gives the 0-based position, so the first question is sent as "1";
                    // text not in the list would give -1 + 1 = "0".
                    int question = mQuestionItems.indexOf(question_tv.getText().toString()) + 1;
                    params.putString("question", question + "");
                    params.putString("answer", answer_et.getText().toString());
                }
                // Sent through officalRegist with the current auto name and isbindtype "1"; the
                // reply decides the page flow below.
                TorlaRia.officalRegist(mActivity, params, new TorlaRia.LoginListener() {

                    @Override
                    public void onComplete(final int retCode, final String retMsg, final BeldelinEntity user) {
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (retCode == 0) {
                                    // Setting page 2 first makes the onBackPressed below rebuild
                                    // the main page instead of returning to the official bind page
                                    // that page 8 would lead to.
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
                                    // The error is shown as "(code)message", for example "(12)"
                                    // followed by the server text.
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
        // The registration tip is added below the form, outside the scroll area.
        String regist_interface_tip = BeldelinConf.getParam("regist_interface_tip");
        TextView tipText = viewUtils.getTextview(regist_interface_tip);
        mainLayout.addView(tipText);
        // Themed: every input and picker label takes the regular font, the theme colour for text
        // and hint, and no font padding.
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
        // A separate Dialog, not part of mainLayout, pinned to the bottom at full screen width.
        final Dialog dialog = new Dialog(mActivity, R.style.custom_dialog2);
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_birthday_layout, null);

        dialog.setContentView(linearLayout);
        // Back or an outside tap can close it without changing the date.
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();

        int deviceWidth = mActivity.getResources().getDisplayMetrics().widthPixels;

        // From Android P on, the window may extend into a short-edge display cutout.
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

        // White window background, with the decor view at least the screen width so no side gaps
        // appear.
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        //最小宽度为屏幕宽度
        dialogWindow.getDecorView().setMinimumWidth(deviceWidth);

        final DatePicker datePicker = (DatePicker) linearLayout.findViewById(R.id.date_picker);

        datePicker.setCalendarViewShown(false);
        // The range runs from 1922-01-01 00:00:01 local time up to now; the deprecated
        // Date(String) constructor parses the lower bound.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setMinDate(new Date("1922/01/01 00:00:01").getTime());
        // Pre-selects the stored date: "1990-07-15" splits into 1990, 7 and 15, and the month is
        // lowered to 6 because DatePicker months start at 0.
        if (!TextUtils.isEmpty(birthday_tv1.getText().toString())) {
            String[] split = birthday_tv1.getText().toString().split("-");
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
                // Cancel closes without touching the label.
                dialog.dismiss();
            }
        });
        Button btnSubmit = (Button) linearLayout.findViewById(R.id.btnSubmit);
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(17));
        btnSubmit.setText(lang.okTxt());
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Formats back to "yyyy-MM-dd": month index 6 becomes 7, padded to give
                // "1990-07-15".
                StringBuffer sb = new StringBuffer().append(String.format("%d-%02d-%02d",
                        datePicker.getYear(),
                        datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth()));
                birthday_tv1.setText(sb.toString());

                dialog.cancel();
            }
        });
    }

    /**
     * Builds an options picker over items with five rows visible and SwiftLang button texts.
     * Choosing an item writes items.get(index) into editText.
     */
    private void showPickerView(final TextView editText, final List<String> items, int options1) {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // This options1 is the index the user chose; it hides the method's starting-index
                // parameter of the same name.
                editText.setText(items.get(options1));
            }
        }).isDialog(true).setItemVisibleCount(5).setSelectOptions(options1)
                .setCancelColor(Color.BLUE)
                .setSubmitColor(Color.BLUE)
                .setSubmitText(lang.okTxt())
                .setCancelText(lang.cancelTxt()).build();
        // One column only, filled from the given list.
        pvOptions.setPicker(items);
        showPickerFromBottom(pvOptions);
    }

    /**
     * When the picker runs as a dialog, its container and window are moved to the bottom at full
     * width with a slide animation and 0.55 dim. A picker without a dialog is shown unchanged.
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
        // Shown last, after the window settings are in place.
        pickerView.show();//显示dialog
    }

    /**
     * Hint for the account field, by regist_account_type: "0" joins email, user name and mobile
     * with "/"; "1" gives email, "2" mobile and "3" user name; a missing or other value falls back
     * to email.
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

 
    //注册面板
    private void showSignUpSimple() {
        // Simple sign-up, page 8, with name, password and confirmation. Back returns to the
        // official bind page.
        showPage = 8;
        mainLayout.removeAllViews();
    	setmWidth(310);

		// "g7" widens the page from 310 to 350.
		if (BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
  			setmWidth(350);
     }

        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.beldelin_regist_layout,null);

        mainLayout.addView(view);
        setLogoTitle(view, lang.signUpTitle());
        
        setCloseBtn(view);
        
        View.OnClickListener backListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BeldelinBindDialog4new.this.onBackPressed();
			}
		};
       setBackBtn(view,backListener);
        
        RelativeLayout userNameLayout = (RelativeLayout)view.findViewById(R.id.user_rl);
        RelativeLayout passwordLayout = (RelativeLayout)view.findViewById(R.id.psd_rl);
        RelativeLayout confirmPsdLayout = (RelativeLayout)view.findViewById(R.id.repsd_rl);
       
        // Assigns the class fields userName, psd and confirmPsd, which the submit listener reads.
        userName = (EditText)userNameLayout.findViewById(R.id.input_et);
        userName.setHint(getHintMsg());
       
        ImageView arrow = (ImageView)userNameLayout.findViewById(R.id.right_iv);
        arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPop(lang.rulesNoticeTxt(), userName);
	
			}
		});
        
        // The rules arrow shows for account types "0" and "2".
        String type = BeldelinConf.getParam("regist_account_type");
        if ("0".equals(type) || "2".equals(type)) {
        	arrow.setVisibility(View.VISIBLE);
		}

        psd = (EditText)passwordLayout.findViewById(R.id.input_et);
        psd.setHint(lang.passwordTxt());
        psd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPsd = (EditText)confirmPsdLayout.findViewById(R.id.input_et);
        confirmPsd.setHint(lang.ConfirmPswTxt());
        confirmPsd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                
       
        TextView registBtn = (TextView) view.findViewById(R.id.enter_bt);
      
        View.OnClickListener onsignupClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Checks in order: name present, password present, password 6 to 20 characters,
            	// confirmation equal. The first failure shows its toast and stops.
            	String uName = userName.getText().toString();
                if(TextUtils.isEmpty(uName)){
                	BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
                    return;
                }
                
                // This local hides the psdStr field, which stays reserved for the official bind
                // page.
                String psdStr = psd.getText().toString();
                if(TextUtils.isEmpty(psdStr)){
                    BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
                    return;
                }
                
                if(psdStr.length()<6||psdStr.length()>20){
                	BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
                	return;
                }
                
                String confirmPsdStr = confirmPsd.getText().toString();
                // An empty confirmation, or one that differs by any character, spaces included,
                // fails.
                if(TextUtils.isEmpty(confirmPsdStr)||!psdStr.equals(confirmPsdStr)){
                    BeldelinToastUtil.showMessage(mActivity, lang.confirmPsdErr());
                    return;
                }

                // Same request as the detailed form, limited to name, trimmed password, auto name
                // and isbindtype "1".
                Bundle params = new Bundle();
                params.putString("username", uName);
                params.putString("userpass", psdStr.trim());
                params.putString("auto_name", TorlaRia.getAutoName());
                params.putString("isbindtype", "1");
                TorlaRia.officalRegist(mActivity, params, new TorlaRia.LoginListener() {

                    @Override
                    public void onComplete(final int errorCode, final String msg, final BeldelinEntity beldelinEntity) {
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if(0 == errorCode){
                                	// Page 2 makes the following onBackPressed rebuild the main
                                	// page.
                                	showPage = 2;
                                    bindDialog.onBackPressed();
                                    // When closeAfterBind is true, the dialog closes without a
                                    // toast and TorlaRia.setUser is not called; otherwise it
                                    // stays open, shows a toast and sets the user.
                                    if(closeAfterBind){
                                    	BeldelinBindDialog4new.this.dismiss();
                                    }else{
                                        BeldelinToastUtil.showMessage(mActivity, lang.registSucNotice());
                                    	TorlaRia.setUser(beldelinEntity);                                    	
                                    }
                                }else{
                                	// The error is shown as "(code)message".
                                	BeldelinToastUtil.showMessage(mActivity, "("+errorCode+")"+msg);
                                }

                            }
                        });

                    }
                });
            }
        };
    
        
        registBtn.setOnClickListener(onsignupClick);
        registBtn.setText(lang.loginBtnTxt());
        String tips=BeldelinConf.getParam("regist_interface_tip");
        TextView mTipsText = viewUtils.getTextview(tips);
        mainLayout.addView(mTipsText);
      
      //修改样式
		if (BeldelinThemeUIManager.isUseUiTheme()){
			// Themed rows get an 8 top margin through ViewUtil.
			ViewUtil.setViewMarginTop(getContext(),userNameLayout,8);
			ViewUtil.setViewMarginTop(getContext(),passwordLayout,8);
			ViewUtil.setViewMarginTop(getContext(),confirmPsdLayout,8);

			int color = BeldelinThemeUIManager.getThemeColor();

			Drawable inputIcon = BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable line = BeldelinThemeUIManager.getLine(getContext());
			//可能返回null
			Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());
			Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();

			ImageView newLeftIcon = (ImageView) userNameLayout.findViewById(R.id.left_iv);
			newLeftIcon.setVisibility(View.VISIBLE);
			newLeftIcon.setBackground(inputIcon);
			userName.setHintTextColor(color);
			userName.setTextColor(color);
			userName.setTypeface(typeface);
			userName.setIncludeFontPadding(false);
			View bottomLine1 = (View)userNameLayout.findViewById(R.id.bottom_line);
			bottomLine1.setBackground(line);

			newLeftIcon = (ImageView)passwordLayout.findViewById(R.id.left_iv);
			newLeftIcon.setVisibility(View.VISIBLE);
			newLeftIcon.setBackground(inputIcon);
			psd.setHintTextColor(color);
			psd.setTextColor(color);
			psd.setTypeface(typeface);
			psd.setIncludeFontPadding(false);
			View bottomLine2 = (View)passwordLayout.findViewById(R.id.bottom_line);
			bottomLine2.setBackground(line);

			newLeftIcon = (ImageView)confirmPsdLayout.findViewById(R.id.left_iv);
			newLeftIcon.setVisibility(View.VISIBLE);
			newLeftIcon.setBackground(inputIcon);
			confirmPsd.setHintTextColor(color);
			confirmPsd.setTextColor(color);
			confirmPsd.setTypeface(typeface);
			confirmPsd.setIncludeFontPadding(false);
			View bottomLine3 =(View) confirmPsdLayout.findViewById(R.id.bottom_line);
			bottomLine3.setBackground(line);

			// Without an input background the rows keep their bottom lines as underlines.
			if (inputBg != null){
				userNameLayout.setBackground(inputBg);
				passwordLayout.setBackground(inputBg);
				confirmPsdLayout.setBackground(inputBg);
				bottomLine1.setVisibility(View.GONE);
				bottomLine2.setVisibility(View.GONE);
				bottomLine3.setVisibility(View.GONE);
			}

			registBtn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			registBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			registBtn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			registBtn.setIncludeFontPadding(false);
			createGradientColorForTextView(registBtn);

			mTipsText.setTextColor(BeldelinThemeUIManager.getThemeColor());
			mTipsText.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			mTipsText.setIncludeFontPadding(false);
			mTipsText.setGravity(Gravity.CENTER_HORIZONTAL);

			// "g7" resizes each row to 40 tall with 32 side margins and a row-specific icon, and
			// makes the button bold.
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				handleInput(userNameLayout, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
				handleInput(passwordLayout, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
				handleInput(confirmPsdLayout, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
				registBtn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
			}

		}
    }

    /**
     * Entry to account conversion. It sets page -1, which onBackPressed's default branch turns
     * into dismiss; the conversion forms leave that value as it is.
     */
    public void showConversGA() {
    	showPage = -1;
    	setmWidth(310);
    	// Integer.parseInt throws NumberFormatException when the parameter is missing or not a
    	// number.
    	int autoTime = Integer.parseInt(BeldelinConf.getParam("auto_conversion_time_limit"));
      	// A limit of 10000 goes straight to onBackPressed, and with page -1 that closes the
      	// dialog.
      	if (autoTime == 10000){
      		//不允许转正
      		this.onBackPressed();
      		return;
      	}
      	
      	// Called before regist_interface is read, as the sign-up links also do. "1" picks the
      	// detailed form.
      	BeldelinConf.getConf();
      	if("1".equals(BeldelinConf.getParam("regist_interface"))){
      		//显示详情转正
      		showConversGa4Detial();
      	}else{
      		//显示点击转正
      		showConversGA4Simple();
      	}
    }

	
	/**
	 * 显示 绑定详细界面
	 */
    public void showConversGa4Detial(){
    	// Detailed conversion form. showPage is not changed here, so when the form is reached from
    	// showConversGA, both back and a successful conversion end in dismiss.
    	mainLayout.removeAllViews();// 删除主页面之前的所有子视图
    	// Sex defaults to "M" (tag 1) until a radio button is checked, as on the sign-up form.
    	checked = 1;
    	
    	// 国家名称 -> 国家代码
    	mCountryAnswer = BeldelinUtil.getMapFromResource(mActivity, "country_name", "country_code", 219);
		
    	setmWidth(300);
    	// Same layout as the detailed sign-up, with the conversion title.
    	view = ((LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.beldelin_regist_detial_layout, null);
    	mainLayout.addView(view);
    	
    	setLogoTitle(view, lang.conversGaTitle());
    	setCloseBtn(view);
    	
    	// 设置滚动视图高度
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		// The scroll area is 180dp tall, 20dp taller than on the sign-up form.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(180));
		lparams.setMargins(0, dip2px(8), 0, 0);
		scrollView.setLayoutParams(lparams);
		
    	// 游戏账号
		final   EditText username =  (EditText) view.findViewById(R.id.userName_et);
		username.setHint(getHintMsg());
		username.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
		TextView rulesTv = (TextView) view.findViewById(R.id.rules_tv);
		rulesTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPop(lang.rulesNoticeTxt(), username);
			}
		});
		String accountType =  BeldelinConf.getParam("regist_account_type");
		if("0".equals(accountType)||"2".equals(accountType)){
			rulesTv.setVisibility(View.VISIBLE);
		}
		
		// 密码
		final EditText psd = (EditText) view.findViewById(R.id.password_et);
		psd.setHint(lang.passwordTxt());
		psd.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
		psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		setPswState(view, R.id.psw_state, psd);	
		
		// 昵称
	    final EditText nickName = (EditText) view.findViewById(R.id.nikeNake_et);
	    nickName.setHint(lang.nikiNameTxt());
	    nickName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        
	    // 性别
	    final RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
	    LinearLayout.LayoutParams group_params = (LinearLayout.LayoutParams)group.getLayoutParams();
	    group_params.setMargins(0, dip2px(24), 0, 0);
	    RadioButton male = (RadioButton)group.findViewById(R.id.radioGroupButton0);
	    male.setText(lang.maleTxt());
	    male.setTag(1);
	    male.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(13));
	    RadioButton female = (RadioButton)group.findViewById(R.id.radioGroupButton1);
	    female.setText(lang.femaleTxt());
	    female.setTag(2);
	    female.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(13));
	   
		
        // Stores the checked button's tag, 1 or 2, in checked for the submit.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for( int i=0;i<group.getChildCount();i++)
	   		 	{
	   			 RadioButton radioButton=(RadioButton)group.getChildAt(i);//得到指定位置的子控件
	   			 if (radioButton.isChecked())//判断当前控件是否被选中
	   			    { 
	   				  checked = Integer.parseInt(radioButton.getTag()+"");    //找到选择的值
	   				 break ;	     
	   			  } 
	   		 	}	
			}
		}); 
    	
    	// 生日
		RelativeLayout  beirthdayRL = (RelativeLayout) view.findViewById(R.id.birthday_rl);
		final TextView birthdayTv = (TextView)view.findViewById(R.id.birthday_tv);
		birthdayTv.setHint(lang.birthTxt());
		birthdayTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		beirthdayRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBirthday(birthdayTv);
			}
		});
		
		// 所属城市/国家
		RelativeLayout cityLL = (RelativeLayout) view.findViewById(R.id.city_rl);
		final TextView cityTv = (TextView)view.findViewById(R.id.city_tv);
		cityTv.setHint(lang.countryTxt());
		cityTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		
		mCountryItems = BeldelinUtil.getStringListFromResource(mActivity,"country_name",219);
		
		cityLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPickerView(cityTv, mCountryItems,0); 
			}
		});
		
		// 手机
		final EditText  mobileEt = (EditText) view.findViewById(R.id.mobile_et);
		mobileEt.setHint(lang.mobileTxt());
		mobileEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		// Only warns on focus loss; an invalid number is left out of the request.
		mobileEt.setOnFocusChangeListener(new  View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					if(!TextUtils.isEmpty(mobileEt.getText().toString())){
						if(!BeldelinUtil.checkeMobile(mobileEt.getText().toString())){
							BeldelinToastUtil.showMessage(mActivity, lang.moblieFormatErr());
						}
					}
				}
			}
		});   
		
		ImageView mobileRulesTv = (ImageView)view.findViewById(R.id.rules_moblie_tv);
		mobileRulesTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPop(lang.rulesNoticeTxt(), mobileEt);
			}
		});
		if("2".equals(accountType)){
			mobileEt.setVisibility(View.GONE);
			mobileRulesTv.setVisibility(View.GONE);
		}
		
		// 邮箱
		final EditText  emailEt = (EditText) view.findViewById(R.id.email_et);
		emailEt.setHint(lang.emailTxt());
		emailEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		if("1".equals(accountType)){
			emailEt.setVisibility(View.GONE);
		}
		emailEt.setOnFocusChangeListener(new  View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					if(!TextUtils.isEmpty(emailEt.getText().toString())){
						if(!BeldelinUtil.checkEmail(emailEt.getText().toString())){
							BeldelinToastUtil.showMessage(mActivity, lang.emailFormatErr());
						}
					}
				}
			}
		});
		
		// 密码问题
		RelativeLayout questionRl = (RelativeLayout) view.findViewById(R.id.question_rl);
		final TextView questionTv = (TextView)view.findViewById(R.id.question_tv);  
		questionTv.setHint(lang.secretQuestionTxt());
		questionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		mQuestionItems = Arrays.asList(lang.passwordQuentionTxt1(), lang.passwordQuentionTxt2(), lang.passwordQuentionTxt3(), lang.passwordQuentionTxt4()
				, lang.passwordQuentionTxt5(), lang.passwordQuentionTxt6(), lang.passwordQuentionTxt7(),lang.passwordQuentionTxt8() );
		
		questionRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPickerView(questionTv, mQuestionItems,0);
			}
		});
		
		// 密码答案
		final EditText answerEt = (EditText) view.findViewById(R.id.answer_et);
		answerEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
		answerEt.setHint(lang.secretAnswerTxt());
	
		// 点击事件
		View.OnClickListener onClick  = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same required checks as the detailed sign-up, but the account goes under
				// new_user_name and new_password, untrimmed, without auto_name or isbindtype.
				String userAccount = username.getText().toString();
				if (TextUtils.isEmpty(userAccount)) {
					BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
					return;
				}
				String password = psd.getText().toString();
				if(TextUtils.isEmpty(password)){
					BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
					return;
				}
				if(password.length() < 6||password.length()> 20){
					BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
					return;
				}
				
				// 必填项
				Bundle bundle = new Bundle();
				bundle.putString("new_user_name", userAccount);
				bundle.putString("new_password", password);
				
				// 选项
				if(checked==1){
					bundle.putString("sex", "M");// 性别
				}else{
					bundle.putString("sex", "F");// 性别
				}
			
				if(!TextUtils.isEmpty(birthdayTv.getText().toString())){
					bundle.putString("birthday", birthdayTv.getText().toString()); // 生日
				}
				if(!TextUtils.isEmpty(mobileEt.getText().toString())){
					if(BeldelinUtil.checkeMobile(mobileEt.getText().toString())){
						bundle.putString("mobile", mobileEt.getText().toString()); // 电话
					}
				}
				if(!TextUtils.isEmpty(emailEt.getText().toString())){
					if(BeldelinUtil.checkEmail(emailEt.getText().toString())){
						bundle.putString("email", emailEt.getText().toString());   // 邮箱
					}
				}
				if(!TextUtils.isEmpty(cityTv.getText().toString())){
					// The country code is looked up by the chosen display name.
					bundle.putString("selectcountrycode", mCountryAnswer.get(cityTv.getText().toString())); // 城市
				}
				if(!TextUtils.isEmpty(nickName.getText().toString())){
					bundle.putString("nick_name", nickName.getText().toString()); // 昵称
				}
				if(!TextUtils.isEmpty(questionTv.getText().toString()) && !TextUtils.isEmpty(answerEt.getText().toString())){
					// 密码问题 和 密码答案
					bundle.putString("question",  String.valueOf(mQuestionItems.indexOf(questionTv.getText().toString())+1)); 
					bundle.putString("answer",  answerEt.getText().toString()); 
				}
				// The request is built here and sent by officalConversApi, whose success path also
				// ends this flow.
				officalConversApi(bundle);
			}
		};
		TextView enterBt = (TextView) view.findViewById(R.id.enter_bt);
		enterBt.setOnClickListener(onClick);
		enterBt.setText(lang.okTxt());
		// 适配
		enterBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(15));
		
	    // 返回事件
	    View.OnClickListener backListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
	   	// Back reads page -1 when reached from showConversGA and closes the dialog.
	   	setBackBtn(view, backListener);
	   	
	    // 添加 提示信息
	    String connersionTipMsg = BeldelinConf.getParam("conversion_interface_tip");
	    TextView noticeTextView = viewUtils.getTextview(connersionTipMsg);
	    // The conversion tip is added only when it is configured.
	    if(!TextUtils.isEmpty(connersionTipMsg)){
	    	mainLayout.addView(noticeTextView);
	    }
	    
	  //改动主题设置
		if(BeldelinThemeUIManager.isUseUiTheme()){
			Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();
			int color = BeldelinThemeUIManager.getThemeColor();
			username.setTypeface(typeface);
			username.setIncludeFontPadding(false);
			username.setTextColor(color);
			username.setHintTextColor(color);
			
			psd.setTypeface(typeface);
			psd.setIncludeFontPadding(false);
			psd.setTextColor(color);
			psd.setHintTextColor(color);
			
			nickName.setTypeface(typeface);
			nickName.setIncludeFontPadding(false);
			nickName.setTextColor(color);
			nickName.setHintTextColor(color);

			
			
			birthdayTv.setTypeface(typeface);
			birthdayTv.setIncludeFontPadding(false);
			birthdayTv.setTextColor(color);
			birthdayTv.setHintTextColor(color);
			
			cityTv.setTypeface(typeface);
			cityTv.setIncludeFontPadding(false);
			cityTv.setTextColor(color);
			cityTv.setHintTextColor(color);
			
			mobileEt.setTypeface(typeface);
			mobileEt.setIncludeFontPadding(false);
			mobileEt.setTextColor(color);
			mobileEt.setHintTextColor(color);
			
			emailEt.setTypeface(typeface);
			emailEt.setIncludeFontPadding(false);
			emailEt.setTextColor(color);
			emailEt.setHintTextColor(color);

				questionTv.setTypeface(typeface);
			questionTv.setIncludeFontPadding(false);
			questionTv.setTextColor(color);
			questionTv.setHintTextColor(color);
			
				answerEt.setTypeface(typeface);
			answerEt.setIncludeFontPadding(false);
			answerEt.setTextColor(color);
			answerEt.setHintTextColor(color);
			
			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(mActivity));
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setIncludeFontPadding(false);    
	        createGradientColorForTextView(enterBt);
		}
	    requestLayoutImageView();
	    setBottomBg();
    }

    
    /**
     * 显示 绑定简单界面
     */
    public void showConversGA4Simple(){
    	/**
    	 * beldelin_regist_layout
    	 * 1、user_rl: editText:input_et
    	 * 2、psd_rl: editText:input_et
    	 * 3、repsd_rl editText:input_et
    	 */
    	mainLayout.removeAllViews();// 删除主页面之前的所有子视图
    	
    	// Simple conversion form. Like the detailed one, it leaves showPage as showConversGA set
    	// it.
    	setmWidth(300);
    	if(BeldelinThemeUIManager.isUseUiTheme()){
    		String klUiThemeObject = BeldelinThemeUIManager.getKlUiThemeObject();
        	if(klUiThemeObject.equals("g7")){
        		setmWidth(350);
        	}
    	}
    	// Same layout as the simple sign-up, with the conversion title.
    	view = ((LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.beldelin_regist_layout, null);
    	
    	mainLayout.addView(view);
    	
    	
    	// 设置 Title
    	setLogoTitle(view, lang.conversGaTitle());
    	setCloseBtn(view);
    	// 设置返回按钮点击事件
        View.OnClickListener backListener = new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			onBackPressed();
    		}
    	};
       	setBackBtn(view, backListener);
    	// 相关控件的设置
       	RelativeLayout userRl = (RelativeLayout) view.findViewById(R.id.user_rl);
		RelativeLayout psdRl = (RelativeLayout) view.findViewById(R.id.psd_rl);
		RelativeLayout repsdRl = (RelativeLayout) view.findViewById(R.id.repsd_rl);
		
		// Reassigns the class fields userName, psd and confirmPsd to this page's inputs, so the
		// listener reads this page's text.
		userName =  (EditText) userRl.findViewById(R.id.input_et);
		userName.setHint(getHintMsg());
		psd = (EditText) psdRl.findViewById(R.id.input_et);
		psd.setHint(lang.passwordTxt());
		psd.setTransformationMethod(PasswordTransformationMethod.getInstance());

		confirmPsd = (EditText) repsdRl.findViewById(R.id.input_et);
		confirmPsd.setHint(lang.ConfirmPswTxt());
		confirmPsd.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		// 注册按钮直接回调接口
		View.OnClickListener onclickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userAccount = userName.getText().toString();
				if (TextUtils.isEmpty(userAccount)) {
					BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
					return;
				}
				// 密码
				String password = psd.getText().toString();
				if(TextUtils.isEmpty(password)){
					BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
					return;
				}
				if(password.length() < 6||password.length()> 20){
					BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
					return;
				}
				// 判断确认密码
				String rePassword =confirmPsd.getText().toString();
				// The confirmation must match exactly before the new name and password are sent.
				if(TextUtils.isEmpty(rePassword) || !password.equals(rePassword)){
					BeldelinToastUtil.showMessage(mActivity, lang.confirmPsdErr());
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("new_user_name", userAccount);
				bundle.putString("new_password", password);
				// 回调
				officalConversApi(bundle);
			}
		};
		TextView enterBt = (TextView) view.findViewById(R.id.enter_bt); 
		enterBt.setOnClickListener(onclickListener);	
		enterBt.setText(lang.okTxt());
	
		String connersionTipMsg = BeldelinConf.getParam("conversion_interface_tip");
		
		// 默认提示
		if(TextUtils.isEmpty(connersionTipMsg)){
			connersionTipMsg =lang.conversNoticeTxt(); 
		}
		TextView noticeTextView = viewUtils.getTextview(connersionTipMsg);
		noticeTextView.setGravity(Gravity.CENTER);
		mainLayout.addView(noticeTextView);
		
		
		if(BeldelinThemeUIManager.isUseUiTheme()){
			int margin_top = 8;
			ViewUtil.setViewMarginTop(getContext(), userRl, margin_top);
			ViewUtil.setViewMarginTop(getContext(), psdRl, margin_top);
			ViewUtil.setViewMarginTop(getContext(), repsdRl, margin_top);
			
			int color = BeldelinThemeUIManager.getThemeColor();
			Drawable input_icon = BeldelinThemeUIManager.getInputIcon(getContext());
			Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable line = BeldelinThemeUIManager.getLine(getContext());
			// May be null; the null check below then keeps the underlines.
			Drawable inputBackground = BeldelinThemeUIManager.getInputBackground(getContext());
			
			//用户id
				ImageView user_left_iv = ((ImageView)userRl.findViewById(R.id.left_iv));
			user_left_iv.setVisibility(View.VISIBLE);
			user_left_iv.setBackground(input_icon);
			userName.setHintTextColor(color);
			userName.setTextColor(color);
			userName.setTypeface(typeface);
			userName.setIncludeFontPadding(false);
			
			//密码
			ImageView pwd_left_iv = ((ImageView)psdRl.findViewById(R.id.left_iv));
			pwd_left_iv.setVisibility(View.VISIBLE);
			pwd_left_iv.setBackground(input_icon);
			psd.setHintTextColor(color);
			psd.setTextColor(color);
			psd.setTypeface(typeface);
			psd.setIncludeFontPadding(false);
				
			//重复密码
			ImageView repwd_left_iv = ((ImageView)repsdRl.findViewById(R.id.left_iv));
			repwd_left_iv.setVisibility(View.VISIBLE);
			repwd_left_iv.setBackground(input_icon);
			confirmPsd.setHintTextColor(color);
			confirmPsd.setTextColor(color);
			confirmPsd.setTypeface(typeface);
			confirmPsd.setIncludeFontPadding(false);
			
			// 下划线
			View id_bottom_line = userRl.findViewById(R.id.bottom_line);
			id_bottom_line.setBackground(line);
			View pwd_bottom_line = psdRl.findViewById(R.id.bottom_line);
			pwd_bottom_line.setBackground(line);
			View repwd_bottom_line = repsdRl.findViewById(R.id.bottom_line);
			repwd_bottom_line.setBackground(line);
			// 输入框背景
			if(inputBackground !=null){
				userRl.setBackground(inputBackground);
				psdRl.setBackground(inputBackground);
				repsdRl.setBackground(inputBackground);
				id_bottom_line.setVisibility(View.GONE);
				pwd_bottom_line.setVisibility(View.GONE);
				repwd_bottom_line.setVisibility(View.GONE);
			}
			
			
			//注册按钮
			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setIncludeFontPadding(false);
	        createGradientColorForTextView(enterBt);
	        
			//提示
			noticeTextView.setTextColor(BeldelinThemeUIManager.getThemeBindViewTipsTextColor());
			noticeTextView.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			noticeTextView.setIncludeFontPadding(false);
			noticeTextView.setTypeface(typeface);
			
			// "g7" resizes the three rows and gives each its own icon.
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				handleInput(userRl, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()), 15, false);
				handleInput(psdRl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
				handleInput(repsdRl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()), 15, false);
				enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
				
			}
			
		}
    }

    /**
     * 官方帐号绑定界面
     *
     */
    public void showOfficalBindView(){

        // Official bind, page 2. Back rebuilds the main page.
        showPage=2;
        mainLayout.removeAllViews();
        setmWidth(310);
        if (BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
            setmWidth(350);
        }
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.banding_offical_layout, null);
        mainLayout.addView(view);
        setLogoTitle(view, lang.bindingTitle());
        // Close is hidden here, so back is the way out.
        setHideCloseBtn(view);
        View.OnClickListener backListener = new View.OnClickListener() {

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
        // The password starts masked; the eye switch can reveal it.
        setPswState(psd_rl, R.id.right_cb, input_et_psd);

        final View.OnClickListener loginListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Stored in fields before sending, so the "offical" confirmation can resend the
                // same pair with confirm "1".
                userNamestr = input_et.getText().toString();
                psdStr = input_et_psd.getText().toString();
                // Only emptiness is checked here; there is no length rule as on the sign-up forms.
                if (TextUtils.isEmpty(userNamestr)) {

                    BeldelinToastUtil.showMessage(mActivity, lang.userNameErr());
                } else if (TextUtils.isEmpty(psdStr)) {

                    BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
                } else {
                    // The first attempt passes confirm "0".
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

        // Sign-up link: regist_interface "1" opens the detailed form, anything else the simple
        // one.
        regist_tv.setOnClickListener(new View.OnClickListener() {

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


        String loginTip = BeldelinConf.getParam("login_interface_tip");
        TextView loginTipTv = viewUtils.getTextview(loginTip);

        // The login tip is added only when it is configured.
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

            // With a theme input background, both rows use it and hide their underlines.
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

            // "g7" hides regist_tv and shows offical_regist_tv in its place, with the same routing
            // between the two sign-up forms.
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
                offical_regist_tv.setOnClickListener(new View.OnClickListener() {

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
     * Sizes an input row for the "g7" look: height and start/end margins in dp, an optional left
     * icon and its start margin, an optional gap in the theme colour, and a 23dp right CheckBox.
     * The row must contain left_iv and right_cb and use margin-capable params.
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
        // A null drawable leaves the left icon's visibility as it was.
        if (leftViewBg != null) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setBackground(leftViewBg);
        }
        ViewGroup.MarginLayoutParams left_iv_margin = (ViewGroup.MarginLayoutParams) left_iv.getLayoutParams();
        left_iv_margin.setMarginStart(dip2px(leftViewMargin));
        left_iv.setLayoutParams(left_iv_margin);
        // The gap view is shown only when asked for, in the theme colour.
        if (needGap) {
            View view = layout.findViewById(R.id.input_gap);
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
        }

        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.right_cb);
        ViewGroup.LayoutParams layoutParams2 = checkBox.getLayoutParams();
        layoutParams2.height = dip2px(23);
        layoutParams2.width = dip2px(23);
        checkBox.setLayoutParams(layoutParams2);
    }

    /**
     * Same as handleInput for an image-code row, except there is no CheckBox, and a non-null
     * verifyBg resizes refresh_tv to 50x32dp and uses it as its background.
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
        // Runs the base back handling, then posts a page switch, so the page reached depends on
        // showPage when the Runnable runs.
        super.onBackPressed();
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Map: 1 closes; 2, 3 and 4 go to the main page; 5 and 8 to the official bind
                // page; 6, 7 and 11 to recovery step 1; anything else, such as -1, 9 or 10,
                // closes.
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

        // The first check: a user entity with bindConfirm "2" reports code 2 with the restart
        // notice and closes, skipping everything below.
        if ("2".equals(TorlaRia.getUserEntity().getBindConfirm())) {

            bindlistener.onComplete(2, lang.reStartGameNotice(), null);
            BeldelinToastUtil.showMessage(mActivity, lang.reStartGameNotice());
            closeAfterBind = false;
            super.dismiss();
            return;
        }


        // From settings, a plain success is reported and nothing else is checked.
        if (isFromSetting) {
            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
            closeAfterBind = false;
            super.dismiss();
            return;
        }

        // On the main page, traced by TorlaRia.getBindState(): "1" or "6" give code 0; "5" gives
        // code 0 once, since the later checks exclude values in success_code or cancel_code; "3"
        // gives code 0 through the cancel check; "2" clears accessToken and uid and gives -1; any
        // other value sends nothing.
        List<String > success_code=   Arrays.asList("1","5","6");
        if (success_code.contains(TorlaRia.getBindState()) && showPage == 1) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        //绑定失败
        if ("2".equals(TorlaRia.getBindState()) && showPage == 1) {
            // A failed bind clears the stored token and uid before reporting -1.
            BeldelinConf.setParam("accessToken","");
            BeldelinConf.setParam("uid","");
            bindlistener.onComplete(-1, lang.bindAccountErr(), null);
        }
        List<String > cancel_code=   Arrays.asList("3","5");
        if (cancel_code.contains(TorlaRia.getBindState()) && showPage == 1
                && !success_code.contains(TorlaRia.getBindState())) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        List<String > error_code=   Arrays.asList("3","5");
        if (error_code.contains(TorlaRia.getBindState()) && showPage == 1
                && !cancel_code.contains(TorlaRia.getBindState())) {

            bindlistener.onComplete(-2, lang.bindAccountErr(), TorlaRia.getUserEntity());
        }

        // Page 9 applies the same checks to the is_bind_mobile parameter, with bindMobileErr as
        // the failure text.
        if (success_code.contains(BeldelinConf.getParam("is_bind_mobile"))&& showPage == 9) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        //绑定手机失败
        if ("2".equals(BeldelinConf.getParam("is_bind_mobile")) && showPage == 9) {
            bindlistener.onComplete(-1, lang.bindMobileErr(), TorlaRia.getUserEntity());
        }

        if (cancel_code.contains(BeldelinConf.getParam("is_bind_mobile"))&& showPage == 9
                && !success_code.contains(BeldelinConf.getParam("is_bind_mobile"))) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        if (error_code.contains(BeldelinConf.getParam("is_bind_mobile")) && showPage == 9
                && !cancel_code.contains(BeldelinConf.getParam("is_bind_mobile"))) {

            bindlistener.onComplete(-2, lang.bindMobileErr(), TorlaRia.getUserEntity());
        }

        // Page 10 applies them to is_bind_email, with bindEmailErr.
        if (success_code.contains(BeldelinConf.getParam("is_bind_email"))&& showPage == 10) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }
        //绑定邮箱失败
        if ("2".equals(BeldelinConf.getParam("is_bind_email")) && showPage == 10) {
            bindlistener.onComplete(-1, lang.bindEmailErr(), TorlaRia.getUserEntity());
        }

        if (cancel_code.contains(BeldelinConf.getParam("is_bind_email")) && showPage == 10
                && !success_code.contains(BeldelinConf.getParam("is_bind_email"))) {

            bindlistener.onComplete(0, lang.bindNotice(), TorlaRia.getUserEntity());
        }

        if (error_code.contains(BeldelinConf.getParam("is_bind_email")) && showPage == 10
                && !cancel_code.contains(BeldelinConf.getParam("is_bind_email"))) {

            bindlistener.onComplete(-2, lang.bindEmailErr(), TorlaRia.getUserEntity());
        }
        // Reset on every path out, so closeAfterBind lasts only until the next dismiss.
        closeAfterBind = false;
        super.dismiss();

    }

    /**
     * Facebook bind. The confirmation dialog repeats it with "1".
     */
    private void facebookBindApi(final String access_token) {
        TorlaRia.facebookAppBind(mActivity, access_token,new TorlaRia.LoginListener() {

            @Override
            public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Non-zero codes show the server message and stop; the entity is read only
                        // after this check.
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
                        if ("2".equals(beldelinEntity.getBindConfirm())) {
                            BeldelinBindDialog4new.this.dismiss();
                        }
                        // On success, shows the server message and rebuilds the main page, which
                        // reads the names again from TorlaRia.getUserEntity().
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

    /**
     * Two phases. "first" gets Facebook auth and opens the code page. Any other state sends the
     * unbind with the stored token and code: "0" from that page, "1" from the confirmation dialog.
     */
    private void facebookUnbindApi(final String state) {
        if ("first".equals(state)) {
            TorlaRia.getFacebookAuth(mActivity, new TorlaRia.DialogListener() {
                @Override
                public void onComplete(int error, String result) {
                    if (error == 0) {
                        showThirdPartyUnbingView("facebook");
                        // The page opens before the token is stored, but no request is sent until
                        // its confirm button is tapped.
                        facebookAccessToken = result;
                    } else {
                        BeldelinToastUtil.showMessage(mActivity, result);
                    }
                }
            });
        } else {
            // Set before sending; the code page ignores taps until a branch below clears it.
            locked = true;
            TorlaRia.facebookAppUnbind(mActivity, state, facebookAccessToken, thridPartyUnbindCode, new TorlaRia.LoginListener() {
                @Override
                public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the lock is cleared, and code 2 also closes the dialog.
                            if (code != 0) {
                                locked =false;
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                if(code == 2){
                                    BeldelinBindDialog4new.this.dismiss();
                                }
                                return;
                            }
                            // Unbind confirm "1" hands the server's message to a confirmation
                            // instead of finishing.
                            if ("1".equals(beldelinEntity.getUnbindConfirm())) {
                                DialogActivity activity = new DialogActivity("facebook_unbind", msg);
                                BeldelinActivityUtil.start(mActivity, activity);
                                return;
                            }
                            if ("2".equals(beldelinEntity.getBindConfirm())) {
                                BeldelinBindDialog4new.this.dismiss();
                                return;
                            }
                            // Plain success clears the lock and rebuilds the main page.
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

	
	/**
	 * Same two phases as facebookUnbindApi, with the token fetched through TwitterSdk.
	 */
	private void twitterUnbindApi(final String bindConfirm){
		if("first".equals(bindConfirm)){
			TwitterSdk.getInstance().getTwitterToken(mActivity, new LoginListener() {
				@Override
				public void onComplete(final int retCode, String retMsg,
						BeldelinEntity beldelinEntity) {
					// retMsg is JSON with its own retcode. When that inner retcode is not 0,
					// nothing further happens.
					if(retCode ==0){
						try {
							JSONObject json= BeldelinUtil.parseJson(retMsg);
							int ret=json.getInt("retcode");
							if(ret == 0){
								// Kept as the raw JSON text of "data" and sent later as
								// param_access. The page opens only when both retCode values are 0
								// and parsing succeeds; a parse failure shows retMsg as a toast.
								paramAccess = json.getJSONObject("data").toString();
								
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showThirdPartyUnbingView("twitter");
									}
								});
								
							}
						} catch (Exception e) {
							// A parse failure shows the raw retMsg as the toast text.
							BeldelinToastUtil.showMessage(mActivity, retMsg);
						}
						
					}else{
						BeldelinToastUtil.showMessage(mActivity, retMsg);
					}
					
				}
			});
		}else{
			// Sends the stored token JSON, the confirm flag and the typed code.
			locked = true;
			Bundle bundle = new Bundle();
			bundle.putString("param_access", paramAccess);
			bundle.putString("bindConfirm", bindConfirm);
			bundle.putString("userCode", thridPartyUnbindCode);
			TorlaRia.twitterAppUnbind(mActivity, bundle,  new LoginListener() {
				@Override
				public void onComplete(final int retCode, final String retMsg,
						final BeldelinEntity beldelinEntity) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(retCode == 0){//成功
								if("1".equals(beldelinEntity.getUnbindConfirm())){
									//二次确认解绑
									DialogActivity activity=new DialogActivity("twitter_unbind",retMsg);
									BeldelinActivityUtil.start(mActivity, activity);
								}else if("2".equals(beldelinEntity.getBindConfirm())){
									//二次确认绑定
									dismiss();
								}else{
									if(retCode==0){
										locked = false;
										//解绑成功
										if(beldelinEntity.getCleanCookies().equals("1")){
											beldelinEntity.setCleanCookies("0");
										}else{
											BeldelinUtil.cleanCookie(mActivity);
										}
										BeldelinToastUtil.showMessage(mActivity, retMsg);
										showMainBindView();
										if(closeAfterBind)
											dismiss();
									}
								}
							}else{//失败
								locked = false;
								BeldelinToastUtil.showMessage(mActivity, retMsg);
								// Code 2 closes the dialog; other failures clear the cookies.
								if(retCode == 2){
									dismiss();
								}else{
									BeldelinUtil.cleanCookie(mActivity);
								}
							}
						}
					});
				}
			});
		}
	}

	
	@SuppressLint("InflateParams")
	private void showThirdPartyUnbingView(final String channel){
		// Code-only page 3 for third-party unbinding; back returns to the main page. It reuses
		// banding_phone_layout, emptying the phone row and hiding the code row.
		showPage = 3;
		mainLayout.removeAllViews();
		setmWidth(300);
		LayoutInflater factory = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = factory.inflate(R.layout.banding_phone_layout,
				null);
		mainLayout.addView(view);
		
		setLogoTitle(view, lang.thridPartyUnbindTitle());
		//设置返回按钮
		setCloseBtn(view);
		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, backListener);
		
		LinearLayout ll=(LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LayoutParams params=(LayoutParams) ll.getLayoutParams();
		params.setMargins(0, dip2px(15), 0, 0);
		// Removes the phone row's children and its line, so only the image-code row remains.
		ll.removeAllViews();
		ll.setBackgroundColor(Color.TRANSPARENT);
		view.findViewById(R.id.phone_bottom_line).setVisibility(View.GONE);
		
		final RelativeLayout vcodeRl=(RelativeLayout) view.findViewById(R.id.vcode_rl);
		RelativeLayout codeRl=(RelativeLayout) view.findViewById(R.id.code_rl);
		
		final EditText usercodeEt=(EditText) vcodeRl.findViewById(R.id.input_et);
		usercodeEt.setHint(lang.vCodeTxt());
		usercodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		final ImageView vcodeIv=(ImageView) vcodeRl.findViewById(R.id.vcode_iv);
		TextView refreshTv=(TextView) view.findViewById(R.id.refresh_tv);
		
		refreshTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity,vcodeIv);
			}
		});
		viewUtils.setImage(mActivity,vcodeIv);
		
		// The SMS-code row of the shared layout is not used here.
		codeRl.setVisibility(View.GONE);
		
		TextView enterBt = (TextView) view
				.findViewById(R.id.enter_bt);
		// The button text comes from SwiftLang's confirmUnbind.
		enterBt.setText(SwiftLang.getInstance().confirmUnbind());
		enterBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the checks, so the unbind request and a later confirmation both
				// read the same code.
				thridPartyUnbindCode = usercodeEt.getText().toString();
				
				if(TextUtils.isEmpty(thridPartyUnbindCode)){
					BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
					return;
				}
				// A request already in flight makes this tap do nothing.
				if(locked){
					return;
				}
				// Dispatches by channel with confirm "0"; an unknown channel sends nothing.
				switch (channel) {
				case "google":
					googleUnbindApi("0");
					break;
				case "facebook":
					facebookUnbindApi("0");
					break;
				case "twitter":
					twitterUnbindApi("0");
					break;
				default:
					break;
				}
			}
		});
		
		// An empty tip TextView is added below the form.
		TextView textview = viewUtils.getTextview("");
		mainLayout.addView(textview);
		
		//UI 设计
		if(BeldelinThemeUIManager.isUseUiTheme()){
			view.setBackgroundColor(Color.TRANSPARENT);
			Drawable line=BeldelinThemeUIManager.getLine(getContext());
			int themeColor=BeldelinThemeUIManager.getThemeColor();
			
			usercodeEt.setTextColor(themeColor);
			usercodeEt.setHintTextColor(themeColor);
			
			ImageView leftIv=(ImageView) vcodeRl.findViewById(R.id.left_iv);
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			vcodeRl.findViewById(R.id.bottom_line).setBackground(line);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));
			
			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterBt.setIncludeFontPadding(false);
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterBt);
		}
		requestLayoutImageView();
		setBottomBg();
	}

	
	/**
	 * Twitter bind, with the same branches as facebookBindApi. The callback also hides the
	 * progress dialog first.
	 */
	private void twitterBindApi(String bindConfirm){
		TorlaRia.twitterAppBind(mActivity, bindConfirm, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Hidden before any branch, so it closes whether the request succeeded or
						// not.
						BeldelinToastUtil.hideProgressDialog();
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						// Bind confirm "3" hands off to the "twitter" confirmation, which calls
						// this method again with "1".
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("twitter",lang.twitterBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							showMainBindView();
							if(closeAfterBind)
								dismiss();
						}
					}
				});
			}
		});
	}

	
	/**
	 * Google bind, with the same flow as twitterBindApi and the "google" confirmation.
	 */
	private void googleBindApi(String bindConfirm){
		TorlaRia.googleAppBind(mActivity, bindConfirm, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BeldelinToastUtil.hideProgressDialog();
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("google",lang.googleBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							showMainBindView();
							if(closeAfterBind)
								dismiss();
						}
					}
				});
			}
		});
	}

	
	/**
	 * Google unbind in two phases. "first" reads its auth values from the JSON result of
	 * getGoogleAuth.
	 */
	private void googleUnbindApi(String bindConfirm){
		if("first".equals(bindConfirm)){
			TorlaRia.getGoogleAuth(mActivity, new DialogListener() {
				@Override
				public void onComplete(int retCode, String retMsg) {
					if(retCode==0){
						showThirdPartyUnbingView("google");
						// A JSON parse failure is ignored, leaving the three fields at their
						// earlier values.
						try {
							JSONObject json=BeldelinUtil.parseJson(retMsg);
							googleAuthCode=json.optString("authCode");
							googleClientId=json.optString("clientId");
							googleIdToken=json.optString("idToken");
						} catch (JSONException e) {
						}
					}else{
						BeldelinToastUtil.showMessage(mActivity, retMsg);
					}
				}
			});
		}else{
			// Sends the stored Google values, the typed code and the confirm flag.
			locked = true;
			Bundle bundle = new Bundle();
			bundle.putString("authCode", googleAuthCode);
			bundle.putString("clientId", googleClientId);
			bundle.putString("idToken", googleIdToken);
			bundle.putString("userCode", thridPartyUnbindCode);
			bundle.putString("bindConfirm", bindConfirm);
			TorlaRia.googleAppUnbind(mActivity, bundle, new LoginListener() {
				@Override
				public void onComplete(final int retCode, final String retMsg,
						final BeldelinEntity beldelinEntity) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(retCode==0){
								// Unbind confirm "1" hands the server's message to the
								// "google_unbind" confirmation.
								if("1".equals(beldelinEntity.getUnbindConfirm())){
									//二次确认解绑
									DialogActivity activity=new DialogActivity("google_unbind",retMsg);
									BeldelinActivityUtil.start(mActivity, activity);
								}else if("2".equals(beldelinEntity.getBindConfirm())){
									//二次确认绑定
									dismiss();
								}else{
									locked = false;
									BeldelinToastUtil.showMessage(mActivity, retMsg);
									showMainBindView();
									if(closeAfterBind)
										dismiss();
								}
							}else{
								locked = false;
								BeldelinToastUtil.showMessage(mActivity, retMsg);
								// Code 2 closes the dialog; other failures only show a toast.
								if(retCode==2){
									dismiss();
								}
							}
						}
					});
				}
			});
		}
	}

	
	/**
	 * Official account bind with isbindtype "1". bindConfirm is "0" from the page and "1" from the
	 * confirmation.
	 */
	private void officalBindApi(String bindConfirm,String username,String userpass){
		Bundle bundle=new Bundle();
		bundle.putString("username", username);
		bundle.putString("userpass", userpass);
		bundle.putString("isbindtype", "1");
		bundle.putString("bindconfirm", bindConfirm);
		TorlaRia.officalBind(mActivity, bundle, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						// Bind confirm "3" hands off to the "offical" confirmation, which resends
						// userNamestr and psdStr.
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("offical",lang.officalBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							// Without closeAfterBind, onBackPressed from page 2 returns to the
							// main page.
							if(closeAfterBind)
								dismiss();
							else{
								bindDialog.onBackPressed();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Sends a conversion. On success the returned entity is marked bindConfirm "2" before it
	 * becomes the current user.
	 */
	public void officalConversApi(Bundle bundle){
		TorlaRia.conversGaAcount(bundle, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							// If TorlaRia.getUserEntity() then returns this entity, dismiss takes
							// its first branch and reports code 2 with the restart notice.
							beldelinEntity.setBindConfirm("2");
							TorlaRia.setUser(beldelinEntity);
							if(closeAfterBind)
								dismiss();
							else{
								// When reached through showConversGA, page -1 makes this back step
								// close the dialog as well.
								bindDialog.onBackPressed();
							}
						}else{
							BeldelinToastUtil.showMessage(mActivity, retMsg);
						}
					}
				});
			}
		});
	}

	/**
	 * Phone bind. mobile has the form "code-number"; for example, countryCodeStr "81" and number
	 * "5550100" give "81-5550100".
	 */
	private void mobileBindApi(String bindConfirm,String mobile,String code){
		Bundle bundle=new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("code", code);
		bundle.putString("bindconfirm", bindConfirm);
		TorlaRia.mobileBind(mActivity, bundle,isFromUserCenter,new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						// Bind confirm "3" hands off to the "mobile" confirmation, which rebuilds
						// the same string from countryCodeStr and mobileStr.
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("mobile",lang.mobileBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							// From the user centre, the entity's mobile flag becomes 9;
							// onBackPressed from page 3 then returns to the main page.
							if(isFromUserCenter)
								TorlaRia.getUserEntity().setIsBindMobile(9);
							onBackPressed();
							if(closeAfterBind)
								dismiss();
						}
					}
				});
			}
		});
	}

	
	/**
	 * Phone unbind by code. Confirm "0" comes from the unbind page and "1" from the confirmation
	 * dialog, which resends mobilecodestr.
	 */
	private void mobileUnbindApi(final String bindConfirm,String code){
		locked = true;
		Bundle bundle=new Bundle();
		bundle.putString("code", code);
		bundle.putString("bindconfirm", bindConfirm);
		TorlaRia.mobileUnbind(mActivity, false, code, bindConfirm, new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode==0){
							// Unbind confirm "1" hands off to the "mobile_unbind" confirmation;
							// the lock stays set meanwhile.
							if("1".equals(beldelinEntity.getUnbindConfirm())){
								//二次确认解绑
								DialogActivity activity=new DialogActivity("mobile_unbind",retMsg);
								BeldelinActivityUtil.start(mActivity, activity);
							}else if("2".equals(beldelinEntity.getBindConfirm())){
								//二次确认绑定
								dismiss();
							}else{
								locked = false;
								BeldelinToastUtil.showMessage(mActivity, retMsg);
								
								// Page 3 here, so back returns to the main page.
								onBackPressed();
								if(closeAfterBind)
									dismiss();
							}	
						}else{
							locked = false;
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							if(retCode==2){
								dismiss();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Email bind. The confirmation resends emailStr and emailCodeStr.
	 */
	private void emailBindApi(String bindConfirm,String email,String code){
		Bundle bundle=new Bundle();
		bundle.putString("email", email);
		bundle.putString("code", code);
		bundle.putString("bindconfirm", bindConfirm);
		TorlaRia.emailBind(mActivity, bundle,isFromUserCenter,new LoginListener() {
			@Override
			public void onComplete(final int retCode, final String retMsg,
					final BeldelinEntity beldelinEntity) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(retCode!=0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							return;
						}
						// Bind confirm "3" hands off to the "email" confirmation.
						if("3".equals(beldelinEntity.getBindConfirm())){
							DialogActivity activity=new DialogActivity("email",lang.emailBindNotice());
							BeldelinActivityUtil.start(mActivity, activity);
							return;
						}
						if("2".equals(beldelinEntity.getBindConfirm())){
							dismiss();
						}
						if(retCode==0){
							BeldelinToastUtil.showMessage(mActivity, retMsg);
							if(isFromUserCenter)
								TorlaRia.getUserEntity().setIsBindEmail(9);
							// From page 4 this returns to the main page.
							bindDialog.onBackPressed();
							if(closeAfterBind)
								dismiss();
						}
					}
				});
			}
		});
	}

    /**
     * 邮箱解绑
     *
     * @param bindConfirm
     * @param code
     */
    private void emailUnbindApi(String bindConfirm, String code) {
        locked = true;
        final Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("bindconfirm", bindConfirm);
        TorlaRia.emailUnbind(mActivity, false, code, bindConfirm, new TorlaRia.LoginListener() {
            @Override
            public void onComplete(final int retCode, final String retMsg, BeldelinEntity respEntity) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same branches as mobileUnbindApi: failure clears the lock and code 2
                        // closes; success either hands off to "email_unbind", closes on bind
                        // confirm "2", or steps back.
                        if (retCode != 0) {
                            locked = false;
                            BeldelinToastUtil.showMessage(mActivity, retMsg);
                            if (retCode == 2) {
                                dismiss();
                            }
                        } else {
                            if ("1".equals(respEntity.getUnbindConfirm())) {
                                DialogActivity activity = new DialogActivity("email_unbind", retMsg);
                                BeldelinActivityUtil.start(mActivity, activity);
                            } else if ("2".equals(respEntity.getBindConfirm())) {
                                dismiss();
                            } else {
                                locked = false;
                                BeldelinToastUtil.showMessage(mActivity, retMsg);
                                onBackPressed();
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
     * 手机绑定界面
     */
    public void showPhoneBindView() {
        // Phone bind, page 3. Back returns to the main page.
        showPage = 3;
        mainLayout.removeAllViews();
        setmWidth(310);
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                setmWidth(350);
            }
        }
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.banding_phone_layout, null);
        // Spinner rows use this layout; the adapter reads the field in both getView and
        // getDropDownView.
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

        // The number field is 185dp wide, leaving room for the 45dp country spinner.
        final EditText phoneEt = (EditText) view.findViewById(R.id.phone_tv);
        phoneEt.setHint(lang.mobileTxt());
        phoneEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
        LinearLayout.LayoutParams phoneEtLl = new LinearLayout.LayoutParams(dip2px(185), LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneEt.setLayoutParams(phoneEtLl);

        // Country codes are stored as one "#"-joined preference: "81#1#44" gives [81, 1, 44] with
        // "81" as the default. Empty pieces are dropped from the list, but the default is
        // codeArray[0] as read.
        String countryCodeArray = BeldelinUtil.readPrefs(mActivity, "beldelin_phone_country", "keys");
        String[] codeArray = countryCodeArray.split("#");
        final List<String> codeList = new ArrayList<String>();
        for (String item : codeArray) {
            if (!TextUtils.isEmpty(item)) {
                codeList.add(item);
            }
        }
        if (codeArray != null && codeArray.length > 0) {
            countryCodeStr = codeArray[0];
        }
        final Spinner countryCode = (Spinner) view
                .findViewById(R.id.country_spinner);
        // Reaches Spinner's private mPopup to cap the dropdown at 175dp when there are more than
        // five codes. If the field is absent or not a ListPopupWindow, the exception is swallowed
        // and the default height stays.
        try {
            Field fld = Spinner.class.getDeclaredField("mPopup");
            fld.setAccessible(true);
            ListPopupWindow mPopupWindow = (ListPopupWindow) fld.get(countryCode);
            if (codeList.size() > 5) {
                mPopupWindow.setHeight(dip2px(175));
            }
        } catch (Exception e) {
        }
        // The dropdown opens shifted 50dp right and 1dp up.
        countryCode.setDropDownHorizontalOffset(dip2px(50));
        countryCode.setDropDownVerticalOffset(dip2px(-1));

        //popupwindow背景色
        if ("2".equals(BeldelinConf.getParam("loginStyle"))) {
            countryCode.setPopupBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(0, dip2px(1), Color.parseColor("#C86500"), Color.parseColor("#1F1C2D")));
        } else {
            countryCode.setPopupBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(0, dip2px(1), Color.parseColor("#D6D6D6"), Color.WHITE));
        }

        // The spinner is narrowed to 45dp.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) countryCode.getLayoutParams();
        ll.width = dip2px(45);
        countryCode.setLayoutParams(ll);

        // Both the selected row and the dropdown rows use adapterLayout and its spinner_textView;
        // a theme colour overrides the fixed colours.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mActivity, adapterLayout, codeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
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

                // Reuses convertView when given and inflates only when it is null.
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
                // Keeps countryCodeStr in step with the spinner, so the send and confirm buttons
                // use the chosen code.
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
        viewUtils.setImage(mActivity, vcodeIv);

        final EditText codeEt = (EditText) codeLayout.findViewById(R.id.input_et);
        codeEt.setHint(lang.codeTxt());
        final TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText(lang.sendTxt());
        right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image code is required before the phone number, each with its own toast.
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

                // The number must match the regex for the chosen country code; an empty regex
                // rejects it.
                String regular = BeldelinUtil.getPhoneRegular(mActivity, countryCodeStr);
                if (!TextUtils.isEmpty(regular) && mobileStr.matches(regular)) {
                    // refreshCode runs before the request, with the button and its label.
                    refreshCode(right_tv, lang.sendTxt());
                    // Sends "code-number" and the image code. Any status other than 46 clears lock
                    // and empties the image-code box so a new code can be typed.
                    TorlaRia.getMobileCode(mActivity, "bind", countryCodeStr + "-" + phoneEt.getText().toString(), usercode, new TorlaRia.DialogListener() {

                        @Override
                        public void onComplete(final int errorcode, final String msg) {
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
                // The confirm step checks only that the number and the SMS code are present, then
                // sends "0".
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

                mobileBindApi("0",
                        countryCodeStr + "-" + mobileStr,
                        mobilecodestr);
            }
        });
        //提示
        String bindmobile_interface_tip = BeldelinConf.getParam("bindmobile_interface_tip");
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
            // With a theme input background, the three rows use it and hide their underlines.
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

            // "g7" makes the phone row 40dp tall with 32dp side margins and a user icon, swaps the
            // spinner background, and styles the image-code and SMS rows through the two helpers.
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
        requestLayoutImageView();
        setBottomBg();
    }

	public void showPhoneUnbindView() {
		// Phone unbind, page 9. Back closes the dialog, and dismiss then reports from
		// is_bind_mobile.
		showPage = 9;
		mainLayout.removeAllViews();
		setmWidth(300);
		if (BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
			setmWidth(350);
		}
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.banding_phone_layout, null);
		noticeColor = Color.BLACK;
		mainLayout.addView(view);
		setLogoTitle(view, lang.unbindTitle());
		setCloseBtn(view);
		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeldelinBindDialog4new.this.onBackPressed();
			}
		};
		setBackBtn(view, backListener);
		LinearLayout layoutPart1 = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LinearLayout.LayoutParams layoutPartParams = (LinearLayout.LayoutParams) layoutPart1.getLayoutParams();
		// The row is fixed at 50dp, and its children are replaced by one notice TextView.
		layoutPartParams.height = dip2px(50);
		layoutPart1.setLayoutParams(layoutPartParams);
		layoutPartParams.setMargins(0, dip2px(15), 0, 0);
		layoutPart1.removeAllViews();
		layoutPart1.setBackgroundColor(Color.TRANSPARENT);
		TextView notice = new TextView(layoutPart1.getContext());
		notice.setText(lang.unbindMobileMessage());
		notice.setTextColor(noticeColor);
		notice.setTextSize(14);
		layoutPart1.addView(notice);

		final RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.vcode_rl);
		final RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.code_rl);

		final EditText usercodeEt = (EditText) layout2.findViewById(R.id.input_et);
		usercodeEt.setHint(lang.vCodeTxt());
		usercodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		final ImageView vcodeIv = (ImageView) layout2.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) layout2.findViewById(R.id.refresh_tv);
		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);
		final EditText codeEt = (EditText) layout3.findViewById(R.id.input_et);
		codeEt.setHint(lang.codeTxt());
		final TextView btnTv = (TextView) layout3.findViewById(R.id.right_tv);
		btnTv.setVisibility(View.VISIBLE);
		btnTv.setText(lang.sendTxt());
		btnTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String code = usercodeEt.getText().toString();
				if (TextUtils.isEmpty(code)) {
					BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
					return;
				}
				// Requests an unbind code tied to the typed image code; a non-zero status clears
				// lock.
				refreshCode(btnTv, lang.sendTxt());
				// 发送验证码的地方，拿code验证码进行重新发送
				TorlaRia.getUnbindCode(mActivity, "mobile", code, new TorlaRia.DialogListener() {
					@Override
					public void onComplete(int statusCode, String data) {
						if (statusCode != 0) {
							lock = false;
						}
					}
				});
			}
		});
		final TextView enterBt = (TextView) view.findViewById(R.id.enter_bt);
		enterBt.setText(SwiftLang.getInstance().okTxt());
		enterBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobilecodestr = codeEt.getText().toString();
				if (TextUtils.isEmpty(mobilecodestr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
					return;
				}
				// Unbinds with the code. On 0 the mobile flag is cleared to 0, and back from page
				// 9 closes the dialog.
				TorlaRia.mobileUnbind(mActivity, true, mobilecodestr, new TorlaRia.LoginListener() {
					@Override
					public void onComplete(int statusCode, String data, BeldelinEntity msg) {
						BeldelinToastUtil.showMessage(mActivity, data);
						if (statusCode == 0) {
							TorlaRia.getUserEntity().setIsBindMobile(0);
							BeldelinBindDialog4new.this.onBackPressed();
						}
					}
				});

			}
		});
		String interfaceTip = BeldelinConf.getParam("unbindmobile_interface_tip");
		TextView tip = viewUtils.getTextview(interfaceTip);
		mainLayout.addView(tip);
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			int themeColor = BeldelinThemeUIManager.getThemeColor();
			Typeface typeface = BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable lineDrable = BeldelinThemeUIManager.getLine(getContext());
			Drawable leftIcon = BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputDrawable = BeldelinThemeUIManager.getInputBackground(getContext());
			ViewUtil.setViewMarginTop(getContext(), layout2, 8);
			ViewUtil.setViewMarginTop(getContext(), layout3, 8);
			notice.setTextColor(themeColor);
			tip.setTextColor(themeColor);
			tip.setTypeface(typeface);
			tip.setIncludeFontPadding(false);
			tip.setGravity(Gravity.CENTER_HORIZONTAL);

			view.setBackgroundColor(Color.TRANSPARENT);
			View phoneBottomLine = view.findViewById(R.id.phone_bottom_line);
			phoneBottomLine.setBackground(lineDrable);

			usercodeEt.setTextColor(themeColor);
			usercodeEt.setHintTextColor(themeColor);
			ImageView vCodeIcon = (ImageView) layout2.findViewById(R.id.left_iv);
			vCodeIcon.setVisibility(View.VISIBLE);
			vCodeIcon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			View bottomLine2 = layout2.findViewById(R.id.bottom_line);
			bottomLine2.setBackground(lineDrable);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));

			codeEt.setTextColor(themeColor);
			codeEt.setHintTextColor(themeColor);
			ImageView codeIcon = (ImageView) layout3.findViewById(R.id.left_iv);
			codeIcon.setVisibility(View.VISIBLE);
			codeIcon.setBackground(leftIcon);
			View bottomLine3 = layout3.findViewById(R.id.bottom_line);
			bottomLine3.setBackground(lineDrable);
			btnTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
			if (inputDrawable != null) {
				layout2.setBackground(inputDrawable);
				layout3.setBackground(inputDrawable);
				bottomLine2.setVisibility(View.GONE);
				bottomLine3.setVisibility(View.GONE);
			}

			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterBt.setIncludeFontPadding(false);
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterBt);

			// "g7" sizes both rows and resizes the refresh control through hanldeVerifyInput.
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				hanldeVerifyInput(layout2, 40, 32, BeldelinThemeUIManager.getInputCodeIcon(getContext()), 15, true,
						BeldelinThemeUIManager.getRefresh(getContext()));
				handleInput(layout3, 40, 32, BeldelinThemeUIManager.getInputVerifyCodeIcon(getContext()), 15, true);

			}
		}

	}

	// 通过手机或邮箱验证码解绑，type 为 mobile 或 email
	public void showNoAuthUnbindView(String type) {
		// Code-based unbind, page 3, for "mobile" or "email". Back returns to the main page.
		showPage = 3;
		setmWidth(300);
		if (BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
			setmWidth(350);
		}
		mainLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.banding_phone_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang.unbindTitle());
		setCloseBtn(view);
		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeldelinBindDialog4new.this.onBackPressed();
			}
		};
		setBackBtn(view, backListener);
		LinearLayout layoutPart1 = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LinearLayout.LayoutParams layoutPartParams = (LinearLayout.LayoutParams) layoutPart1.getLayoutParams();
		layoutPartParams.setMargins(0, dip2px(15), 0, 0);
		layoutPart1.removeAllViews();
		layoutPart1.setBackgroundColor(Color.TRANSPARENT);
		// Shows the stored contact; when it is empty, its row and line are hidden.
		String contact = "";
		String stored = "";
		if (type.equals("mobile")) {
			stored = TorlaRia.getUserEntity().getMobile();
			contact = lang.mobileTxt() + ":" + stored;
		} else if (type.equals("email")) {
			stored = TorlaRia.getUserEntity().getEmail();
			contact = lang.emailTxt() + ":" + stored;
		}
		TextView notice = new TextView(layoutPart1.getContext());
		notice.setText(contact);
		notice.setTextColor(Color.BLACK);
		notice.setTextSize(14);
		layoutPart1.addView(notice);
		if (TextUtils.isEmpty(stored)) {
			layoutPart1.setVisibility(View.GONE);
			view.findViewById(R.id.phone_bottom_line).setVisibility(View.GONE);
		}
		final RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.vcode_rl);
		final RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.code_rl);

		final EditText usercodeEt = (EditText) layout2.findViewById(R.id.input_et);
		usercodeEt.setHint(lang.vCodeTxt());
		usercodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		final ImageView vcodeIv = (ImageView) layout2.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewUtils.setImage(mActivity, vcodeIv);
			}
		});
		viewUtils.setImage(mActivity, vcodeIv);
		final EditText codeEt = (EditText) layout3.findViewById(R.id.input_et);
		codeEt.setHint(lang.codeTxt());
		final TextView btnTv = (TextView) layout3.findViewById(R.id.right_tv);
		btnTv.setVisibility(View.VISIBLE);
		btnTv.setText(lang.sendTxt());
		btnTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String code = usercodeEt.getText().toString();
				if (TextUtils.isEmpty(code)) {
					BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
					return;
				}
				refreshCode(btnTv, lang.sendTxt());
				// The stored mobile or email receives the code. Status 46 for mobile or 54 for
				// email leaves lock as it is; any other status clears it, and the mobile path also
				// empties the image-code box.
				if (type.equals("mobile")) {
					TorlaRia.getMobileCode(mActivity, "unbind", TorlaRia.getUserEntity().getMobile(), code,
							new TorlaRia.DialogListener() {
								@Override
								public void onComplete(int statusCode, String msg) {
									if (statusCode != 46) {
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
				} else if (type.equals("email")) {
					TorlaRia.getEmailCode(mActivity, "unbind", TorlaRia.getUserEntity().getEmail(), code,
							new TorlaRia.DialogListener() {
								@Override
								public void onComplete(int statusCode, String msg) {
									if (statusCode != 54) {
										lock = false;
									}
								}
							});
				}
			}
		});
		final TextView enterBt = (TextView) view.findViewById(R.id.enter_bt);
		enterBt.setText(SwiftLang.getInstance().okTxt());
		enterBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code goes into mobilecodestr for both types, and the "email_unbind"
				// confirmation resends that same field.
				mobilecodestr = codeEt.getText().toString();
				if (TextUtils.isEmpty(mobilecodestr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
					return;
				}

				// Ignored while an unbind request is pending.
				if (locked) {
					return;
				}

				// Any type other than "mobile" or "email" sends nothing.
				if ("mobile".equals(type)) {
					mobileUnbindApi("0", mobilecodestr);
				} else if ("email".equals(type)) {
					emailUnbindApi("0", mobilecodestr);
				}
			}
		});
		// An empty tip TextView is added below the form.
		TextView tip = viewUtils.getTextview("");
		mainLayout.addView(tip);
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			view.setBackgroundColor(Color.TRANSPARENT);
			Drawable lineDrable = BeldelinThemeUIManager.getLine(getContext());
			int themeColor = BeldelinThemeUIManager.getThemeColor();

			View phoneBottomLine = view.findViewById(R.id.phone_bottom_line);
			phoneBottomLine.setBackground(lineDrable);

			notice.setTextColor(themeColor);
			notice.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			notice.setIncludeFontPadding(false);
			usercodeEt.setTextColor(themeColor);
			usercodeEt.setHintTextColor(themeColor);
			ImageView vCodeIcon = (ImageView) layout2.findViewById(R.id.left_iv);
			vCodeIcon.setVisibility(View.VISIBLE);
			vCodeIcon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			View bottomLine2 = layout2.findViewById(R.id.bottom_line);
			bottomLine2.setBackground(lineDrable);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));

			codeEt.setTextColor(themeColor);
			codeEt.setHintTextColor(themeColor);
			ImageView codeIcon = (ImageView) layout3.findViewById(R.id.left_iv);
			codeIcon.setVisibility(View.VISIBLE);
			codeIcon.setBackground(BeldelinThemeUIManager.getInputIcon(getContext()));
			View bottomLine3 = layout3.findViewById(R.id.bottom_line);
			bottomLine3.setBackground(lineDrable);
			btnTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());

			enterBt.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterBt.setIncludeFontPadding(false);
			enterBt.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterBt.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterBt);
		}

	}

	public void showEmailBindView() {
		// Email bind, page 4. Back returns to the main page.
		showPage = 4;
		mainLayout.removeAllViews();
		// Gives the helper the current language before the page is built.
		viewUtils.setLang(lang);
		setmWidth(310);
		//G7
		if (BeldelinThemeUIManager.isUseUiTheme()){
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				setmWidth(350);
			}
		}
		LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.banding_email_layout, null);
		mainLayout.addView(view);
		setLogoTitle(view, lang.bindingTitle());
		//关闭按钮
		setCloseBtn(view);
		//返回按钮
		View.OnClickListener back = new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, back);
		RelativeLayout rl_email = (RelativeLayout) view.findViewById(R.id.email_rl);
		RelativeLayout rl_code = (RelativeLayout) view.findViewById(R.id.code_rl);
		EditText et_email = (EditText) rl_email.findViewById(R.id.input_et);
		et_email.setHint(lang.emailTxt());
		EditText et_code = (EditText) rl_code.findViewById(R.id.input_et);
		et_code.setHint(lang.codeTxt());
		TextView emailCodeTv = (TextView) rl_code.findViewById(R.id.right_tv);
		emailCodeTv.setVisibility(View.VISIBLE);
		emailCodeTv.setText(lang.sendTxt());
		emailCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Requests a bind code for the typed address; no image code or listener is used.
				emailStr = et_email.getText().toString();

				if (TextUtils.isEmpty(emailStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.emailErr());
					return;
				}
				refreshCode(emailCodeTv,lang.sendTxt());
				TorlaRia.getEmailCode(mActivity, "bind", et_email.getText().toString());
			}
		});

		TextView enterTv = (TextView) view.findViewById(R.id.enter_bt);
		enterTv.setText(lang.okTxt());
		enterTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Saved in fields for the "email" confirmation.
				emailStr = et_email.getText().toString();
				if (TextUtils.isEmpty(emailStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.emailErr());
					return;
				}

				emailCodeStr = et_code.getText().toString();
				if (TextUtils.isEmpty(emailCodeStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
					return;
				}

				emailBindApi("0", emailStr, emailCodeStr);

			}
		});

		//G7
		if (BeldelinThemeUIManager.isUseUiTheme()){
			// 0 is fully transparent, matching the Color.TRANSPARENT used on other pages.
			view.setBackgroundColor(0);
			Drawable line = BeldelinThemeUIManager.getLine(getContext());
			int themeColor = BeldelinThemeUIManager.getThemeColor();
			Typeface themeTypefaceRegular = BeldelinThemeUIManager.getThemeTypefaceRegular();
			Drawable inputIcon = BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());

			ViewUtil.setViewMarginTop(getContext(),rl_email,8);
			ViewUtil.setViewMarginTop(getContext(),rl_code,8);

			et_email.setTextColor(themeColor);
			et_email.setHintTextColor(themeColor);
			et_email.setIncludeFontPadding(false);
			et_email.setTypeface(themeTypefaceRegular);
			ImageView iconIv = (ImageView) rl_email.findViewById(R.id.left_iv);
			iconIv.setVisibility(View.VISIBLE);
			iconIv.setBackground(inputIcon);
			View emailLine = rl_email.findViewById(R.id.bottom_line);
			emailLine.setBackground(line);

			et_code.setTextColor(themeColor);
			et_code.setHintTextColor(themeColor);
			et_code.setIncludeFontPadding(false);
			et_code.setTypeface(themeTypefaceRegular);
			iconIv = (ImageView) rl_code.findViewById(R.id.left_iv);
			iconIv.setVisibility(View.VISIBLE);
			iconIv.setBackground(inputIcon);
			View codeLine = rl_code.findViewById(R.id.bottom_line);
			codeLine.setBackground(line);
			emailCodeTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());

			if (inputBg != null){
				rl_email.setBackground(inputBg);
				rl_code.setBackground(inputBg);
				emailLine.setVisibility(View.GONE);
				codeLine.setVisibility(View.GONE);
			}

			enterTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterTv.setIncludeFontPadding(false);
			enterTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterTv);

			//G7
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				// "g7" sizes both rows; only the code row gets the theme-coloured gap.
				handleInput(rl_email,40,32, BeldelinThemeUIManager.getInputUserIcon(getContext()),15,false);
				handleInput(rl_code,40,32,BeldelinThemeUIManager.getInputVerifyCodeIcon(getContext()),15,true);
			}

		}

	}

	
	public void showEmailUnbindView() {
		// Email unbind, page 10. Back closes the dialog, and dismiss reports from is_bind_email.
		showPage = 10;
		mainLayout.removeAllViews();
		setmWidth(300);
		viewUtils.setLang(lang);;

		//G7
		if (BeldelinThemeUIManager.isUseUiTheme()){
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				setmWidth(350);
			}
		}

		LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.banding_phone_layout, null);
		noticeColor = Color.BLACK;
		mainLayout.addView(view);

		setLogoTitle(view, lang.unbindTitle());
		//关闭按钮
		setCloseBtn(view);
		//返回按钮
		View.OnClickListener back = new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		};
		setBackBtn(view, back);
		// The phone row of the shared layout is emptied and fixed at 50dp to hold the notice.
		LinearLayout savePassLayout = (LinearLayout) view.findViewById(R.id.layout_part1_ll);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)savePassLayout.getLayoutParams();
		linearParams.setMargins(0, dip2px(15), 0, 0);
		linearParams.height = dip2px(50);
		savePassLayout.setLayoutParams(linearParams);
		savePassLayout.removeAllViews();
		savePassLayout.setBackgroundColor(Color.TRANSPARENT);
		TextView noticeTv =new TextView(savePassLayout.getContext());
		noticeTv.setText(lang.unbindEmailMessage());
		noticeTv.setTextColor(noticeColor);
		noticeTv.setTextSize(14);
		savePassLayout.addView(noticeTv);

		final RelativeLayout rl_usercode = (RelativeLayout) view.findViewById(R.id.vcode_rl);
		final RelativeLayout rl_code = (RelativeLayout) view.findViewById(R.id.code_rl);
		final EditText et_usercode = (EditText) rl_usercode.findViewById(R.id.input_et);
		et_usercode.setHint(lang.vCodeTxt());
		et_usercode.setImeOptions(EditorInfo.IME_ACTION_DONE);
		final ImageView usercodeIv = (ImageView) rl_usercode.findViewById(R.id.vcode_iv);
		TextView refreshTv = (TextView) rl_usercode.findViewById(R.id.refresh_tv);
		refreshTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewUtils.setImage(mActivity, usercodeIv);
			}
		});
		viewUtils.setImage(mActivity, usercodeIv);


		final EditText et_code = (EditText) rl_code.findViewById(R.id.input_et);
		et_code.setHint(lang.codeTxt());
		final TextView getCodeTv = (TextView) rl_code.findViewById(R.id.right_tv);
		getCodeTv.setText(lang.sendTxt());
		getCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String nUsercode = et_usercode.getText().toString();
				if (TextUtils.isEmpty(nUsercode)) {
					BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
					return;
				}
				refreshCode(getCodeTv,lang.sendTxt());
				// A non-zero status clears lock.
				TorlaRia.getUnbindCode(mActivity, "email", nUsercode, new TorlaRia.DialogListener() {
					@Override
					public void onComplete(int code, String msg) {
						if(code != 0){
							//错误码发生
							lock = false;
						}

					}
				});
			}
		});

		TextView enterTv = (TextView) view.findViewById(R.id.enter_bt);
		enterTv.setText(SwiftLang.getInstance().okTxt());
		enterTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				emailCodeStr = et_code.getText().toString();
				if (TextUtils.isEmpty(emailCodeStr)) {
					BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
					return;
				}
				// On 0, clears the email flag and steps back, which closes the dialog from page
				// 10.
				TorlaRia.emailUnbind(mActivity, true,emailCodeStr, new TorlaRia.LoginListener() {
					@Override
					public void onComplete(int code, String msg, BeldelinEntity entity) {
						BeldelinToastUtil.showMessage(mActivity,msg);
						if(code == 0){
							//成功
							TorlaRia.getUserEntity().setIsBindEmail(0);
							onBackPressed();
						}

					}
				});
			}
		});

		TextView temp = viewUtils.getTextview("");
		mainLayout.addView(temp);

		//G7
		if (BeldelinThemeUIManager.isUseUiTheme()){
			view.setBackgroundColor(0);

			ViewUtil.setViewMarginTop(getContext(),rl_usercode, 8);
			ViewUtil.setViewMarginTop(getContext(),rl_code,8);

			int themeColor = BeldelinThemeUIManager.getThemeColor();
			Drawable line = BeldelinThemeUIManager.getLine(getContext());
			Drawable iconDr = BeldelinThemeUIManager.getInputIcon(getContext());
			Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());

			noticeTv.setTextColor(themeColor);
			View tempLine = view.findViewById(R.id.phone_bottom_line);
			tempLine.setBackground(line);

			et_usercode.setTextColor(themeColor);
			et_usercode.setHintTextColor(themeColor);
			ImageView codeIconIv = (ImageView) rl_usercode.findViewById(R.id.left_iv);

			codeIconIv.setVisibility(View.VISIBLE);
			codeIconIv.setBackground(iconDr);

			View tempLine1 = rl_usercode.findViewById(R.id.bottom_line);
			tempLine1.setBackground(line);
			refreshTv.setBackground(BeldelinThemeUIManager.getRefresh(getContext()));

			et_code.setTextColor(themeColor);
			et_code.setHintTextColor(themeColor);
			ImageView phoneIconIv = (ImageView) rl_code.findViewById(R.id.left_iv);

			phoneIconIv.setVisibility(View.VISIBLE);
			phoneIconIv.setBackground(iconDr);

			View tempLine2 = rl_code.findViewById(R.id.bottom_line);
			tempLine2.setBackground(line);

			getCodeTv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());

			if (inputBg != null){
				rl_usercode.setBackground(inputBg);
				rl_code.setBackground(inputBg);
				tempLine1.setVisibility(View.GONE);
				tempLine2.setVisibility(View.GONE);
			}

			enterTv.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
			enterTv.setIncludeFontPadding(false);
			enterTv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
			enterTv.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
			createGradientColorForTextView(enterTv);

				if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
					// "g7" sizes the image-code row with its refresh control and the code row
					// without a gap.
					hanldeVerifyInput(rl_usercode,40,32,BeldelinThemeUIManager.getInputCodeIcon(getContext()),15,true,BeldelinThemeUIManager.getRefresh(getContext()));
					handleInput(rl_code,40,32,BeldelinThemeUIManager.getInputVerifyCodeIcon(getContext()),15,false);
				}
		}


		requestLayoutImageView();
		setBottomBg();

	}

	/**
	 * Builds account followed by saccount in two colours: for "ID:" and "123", [0,3) takes start
	 * and [3,6) takes s. A malformed colour falls back to the plain joined text.
	 */
	private SpannableStringBuilder getUsername(String account,String saccount,String start,String s){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		try{
			builder.append(account);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor(start)), 0, account.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.append(saccount);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor(s)), account.length(), account.length()+saccount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}catch (Exception e){
			builder = new SpannableStringBuilder(account+saccount);
		}
		return builder;
	}

	
	private void isThirdLogin(){

	}

	/**
	 * Inner, non-static class, so its buttons can read the outer fields and call the outer request
	 * methods. onCreate shows the confirmation.
	 */
	class DialogActivity extends BeldelinActivityControl{
		
		String msg ;
		String channel;
		
		DialogActivity(String channel,String msg){
			this.channel = channel;
			this.msg = msg;
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			showConfirmdDialog(channel, msg);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		/**
		 * Cancel closes the dialog and finishes the activity. OK resends the matching request with
		 * "1" and finishes without waiting for the reply.
		 */
		private void showConfirmdDialog(final String channel,final String msg) {
            BeldelinDialog builder = new BeldelinDialog(activity);
            builder.setMessage(msg);
            builder.setNegativeButton(lang.cancelTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
            builder.setPositiveButton(lang.okTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 发送请求
                    switch (channel) {
                        // Channel names match the ones passed when the activity was created; an
                        // unknown one sends nothing.
                        case "email":
                            emailBindApi("1", emailStr, emailCodeStr);
                            break;
                        case "mobile":
                            mobileBindApi("1", countryCodeStr+"-"+mobileStr, mobilecodestr);
                            break;
                        case "offical":
                            officalBindApi("1", userNamestr, psdStr);
                            break;
                        case "facebook":
                            facebookBindApi("1");
                            break;
                        case "google":
                            googleBindApi("1");
                            break;
                        case "email_unbind":
                            emailUnbindApi("1", mobilecodestr);
                            break;
                        case "mobile_unbind":
                            mobileUnbindApi("1", mobilecodestr);
                            break;
                        case "facebook_unbind":
                            facebookUnbindApi("1");
                            break;
                        case "google_unbind":
                            googleUnbindApi("1");
                            break;
                        case "twitter":
                            twitterBindApi("1");
                            break;
                        case "twitter_unbind":
                            twitterUnbindApi("1");
                            break;
                    }

                    activity.finish();
                }
            });
            builder.show();
		}
	}

	/**
	 * Overridden with an empty body.
	 */
	@Override
	public void onContentChanged() {
		
	}
}
