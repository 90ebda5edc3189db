/*
 * Runs a multi-page account-deletion dialog that swaps content inside the inherited mainLayout,
 * and each page method first removes every view before building its own. The constructor stores
 * the current user name in the static USERNAME and sorts it into the static LOGIN_CHANNEL.
 * onCreate then shows the input page, whose visible rows and required values depend on that
 * channel. Its confirm button packs the entered values into a Bundle and moves to the confirmation
 * page. That page's OK button sends the Bundle through TorlaRia.destroyAccount and, on a zero
 * result, shows the returned message on a notice page. Every branch that closes the dialog reports
 * to the DialogListener passed in before calling dismiss.
 */
package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Title: BeldelinDestoryDialog.java
 * @Description: 账号注销页面
 */
public class BeldelinDestoryDialog extends BeldelinBaseAppDialog4new {
    //屏幕像素
    Point size;
    //上下文语言包
    SwiftLang lang;
    /**
     * Helper created once per dialog in the constructor. It builds the two-button row for the
     * confirm and login-notice pages, and it receives the vcode ImageView through setImage, both
     * when the input page is built and on each refresh tap.
     */
    BeldelinNewViewUtils viewUtils;
    /**
     * Host activity used by dip2px and sp2px for display metrics, by the inflater lookups, by the
     * toasts and by runOnUiThread. Every network callback in this class posts its work back
     * through it.
     */
    Activity mActivity;
    /**
     * Caller's callback. It receives -1 when the user cancels the input page, and 0 with the
     * server message when deletion completes, always before the dialog dismisses.
     */
    TorlaRia.DialogListener listener;
    /**
     * Static, so it is shared by every instance and overwritten each time a dialog is constructed.
     * getLoginChannel, the masking of the user field and both code requests all read this value
     * rather than an instance field.
     */
    private static String USERNAME = "";

    /**
     * Root of the inflated input page. It is replaced each time destroyAccountPage runs, including
     * when the confirmation page's back button rebuilds the input page.
     */
    View view;
    //登陆渠道
    static String LOGIN_CHANNEL = "offical";
    private static final Pattern EMAIL_CHANNEL_PATTERN =
            Pattern.compile("^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    /**
     * Optional prefix of 1 to 10 digits followed by '-', then 5 to 50 digits. "12-34567" and
     * "34567" match, while "1234" is too short. It is tried only after the email pattern fails.
     */
    private static final Pattern MOBILE_CHANNEL_PATTERN =
            Pattern.compile("^(\\d{1,10}-)?\\d{5,50}$");


    /**
     * Drawable resource ids for the back or cancel button and the OK button on the unthemed
     * confirm, notice and login pages. The themed branches replace these backgrounds after they
     * are set.
     */
    int concelBtnR;
    int confireBtnR;
    /**
     * Hex strings that the pages pass to Color.parseColor for text and background. They must stay
     * in a form parseColor accepts, such as "#RRGGBB", because an empty or malformed value makes
     * it throw IllegalArgumentException.
     */
    String textContentColor = "";
    String backgroundColor = "";

    /**
     * Passes 250 to the base constructor. Before onCreate runs, it prepares the static user name
     * and channel, the language pack, the view helper, and the colour and button resources the
     * pages read later.
     */
    public BeldelinDestoryDialog(Activity activity, TorlaRia.DialogListener listener) {
        super(activity, 250);
        // USERNAME is static and must be assigned before the call on the next line,
        // because getLoginChannel reads it rather than taking a parameter.
        USERNAME = TorlaRia.getUname();
        // Channel detection runs inline, so the static LOGIN_CHANNEL read by the page built in
        // onCreate already holds this account's channel.
        getLoginChannel();
        this.mActivity = activity;
        this.listener = listener;
        this.lang = SwiftLang.getInstance();
        this.viewUtils = new BeldelinNewViewUtils(activity);

        Display display = activity.getWindowManager().getDefaultDisplay();
        size = new Point();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        float density = metric.density;
        display.getSize(size);

        textContentColor = "#000000";

        confireBtnR = R.drawable.seletor_green;
        concelBtnR = R.drawable.seletor_yellow;

        backgroundColor = "#ffffff";
    }

    /**
     * The input page is built once the base dialog has run its own onCreate. Every later page swap
     * happens from click handlers on the pages themselves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyAccountPage();
    }

    /**
     * 设置标题
     *
     * @param v     背景视图
     * @param title 标题
     */
    private void setTitle(View v, String title) {
        // The size is computed with sp2px(19), so the pixel value follows the user's font scale.
        // The theme colour is applied only when a UI theme is active; otherwise the layout's own
        // colour stays.
        TextView tv = v.findViewById(R.id.title_tv);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(19));
        tv.setText(title);

        if (BeldelinThemeUIManager.isUseUiTheme()) {
            tv.setTextColor(BeldelinThemeUIManager.getThemeColor());
        }
    }

    /**
     * 设置logo title
     */
    private void setLogoTitle(View v, String title) {
        // Fills the same header view in three ways. The "g7" theme clears padding and shows the
        // top bar with a logo and a bold title. Other themes pad the view by 32dp and 16dp and
        // show the title with a logo below it. Without a theme, only the plain title and
        // holder_view are shown, and the title is pushed 10dp down.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                v.setPadding(0, 0, 0, 0);
                RelativeLayout toppart = v.findViewById(R.id.kl_toppart);
                toppart.setBackground(BeldelinThemeUIManager.getTitleBarBg(mActivity));
                ImageView logo = v.findViewById(R.id.kl_header_logo);
                logo.setVisibility(View.VISIBLE);
                logo.setBackground(BeldelinThemeUIManager.getTitleLeftLogo(mActivity));
                TextView textView = v.findViewById(R.id.kl_header_title);
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
                textView.setTextColor(BeldelinThemeUIManager.getThemeTitleColor());
                textView.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
            } else {
                //设置padding
                v.setPadding(dip2px(32), dip2px(16), dip2px(32), dip2px(16));
                //设置tv title
                TextView tv = v.findViewById(R.id.title_tv);
                tv.setVisibility(View.VISIBLE);
                tv.setText(title);
                tv.setTextColor(BeldelinThemeUIManager.getThemeTitleColor());
                tv.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
                tv.setIncludeFontPadding(false);
                //下方logo
                ImageView bottom_logo = v.findViewById(R.id.title_bottom_logo);
                bottom_logo.setVisibility(View.VISIBLE);
                bottom_logo.setBackground(BeldelinThemeUIManager.getTitleBottomLogo(getContext()));
            }
        } else {
            TextView tv = v.findViewById(R.id.title_tv);
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);

            ImageView holder_view = v.findViewById(R.id.holder_view);
            holder_view.setVisibility(View.VISIBLE);

            // The cast requires title_tv to sit directly in a FrameLayout in the inflated layout;
            // any other parent type makes it throw ClassCastException. The top margin is written
            // into the existing params object.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
            lp.setMargins(0, dip2px(10), 0, 0);
        }
    }

    /**
     * 设置返回按钮
     *
     * @param v 背景视图
     */
    private void setHidBackBtn(View v) {
        // GONE rather than INVISIBLE, so the back control also gives up its space in the header.
        RelativeLayout back_rl = v.findViewById(R.id.back_rl);
        back_rl.setVisibility(View.GONE);
    }

    /**
     * 设置不显示关闭按钮
     *
     * @param v 背景视图
     */
    private void setHideCloseBtn(View v) {
        // Hidden the same way as the back control, so the page offers no close control and leaves
        // only through its own buttons.
        RelativeLayout close_rl = v.findViewById(R.id.close_rl);
        close_rl.setVisibility(View.GONE);
    }

    /**
     * Converts dp to whole pixels using the activity's density, rounding half up by adding 0.5
     * before the int cast. For example, 16dp at density 2.0 gives 32.5, which becomes 32, and 15dp
     * at density 1.5 gives 23.0, which becomes 23.
     */
    @Override
    public int dip2px(int dipValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Same rounding as dip2px, but it uses scaledDensity, which includes the user's font-size
     * setting. For example, 19sp at a scaledDensity of 3.0 gives 57.5, which becomes 57.
     */
    @Override
    public int sp2px(float spValue) {
        final float fontScale = mActivity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 账号注销主页面
     */
    public void destroyAccountPage() {
        // Clearing first is what lets this page be rebuilt when the confirmation page's back
        // button calls it again; without it, the new page would be stacked under the old one.
        mainLayout.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the XML root's layout_ attributes are not turned into
        // layout params; mainLayout supplies default params when the view is added.
        view = inflater.inflate(R.layout.destroy_account_layout, null);
        mainLayout.addView(view);
        //设置标题：
        setLogoTitle(view, lang.destroyTitle());
        //设置返回按钮
        setHidBackBtn(view);
        //设置X叉叉
        setHideCloseBtn(view);

        // The four rows reuse one row layout with the same child ids, so each child lookup is made
        // on its own row. A lookup for input_et on the page root would return the first matching
        // row's field instead.
        RelativeLayout user_rl = view.findViewById(R.id.user_rl);
        RelativeLayout psd_rl = view.findViewById(R.id.psd_rl);
        RelativeLayout vcode_rl = view.findViewById(R.id.vcode_rl);
        RelativeLayout code_rl = view.findViewById(R.id.code_rl);

        // The user field is read-only and shows USERNAME, or the masked form computed below.
        EditText user_et = (EditText) user_rl.findViewById(R.id.input_et);
        user_et.setSingleLine();
        user_et.setEnabled(false);
        user_et.setText(USERNAME);
        if ((USERNAME.contains("@auto") || USERNAME.contains("@google") ||
                USERNAME.contains("@facebook") || USERNAME.contains("@temp") ||
                USERNAME.contains("@twitter")) && USERNAME.indexOf("@") >= 3) {
            // Masks the name as the first three characters, "***", the three characters before the
            // first '@', then '@' and the text after it. For example, "abcdefgh@google" becomes
            // "abc***fgh@google". Names with fewer than three characters before the first '@'
            // are shown unmasked.
            user_et.setText(
                    USERNAME.substring(0, 3) + "***" + USERNAME.subSequence(USERNAME.indexOf(
                            "@") - 3, USERNAME.indexOf("@")) + "@" + USERNAME.split("@")[1]);
        }

        // The password row is shown only for "offical" accounts. Every other channel hides it, and
        // the confirm handler then leaves userpass out of the Bundle.
        if (LOGIN_CHANNEL.equals("offical")) {
            psd_rl.setVisibility(View.VISIBLE);
        } else {
            psd_rl.setVisibility(View.GONE);
        }
        final EditText password = (EditText) psd_rl.findViewById(R.id.input_et);
        // The password input type hides the typed characters; it is set whether or not the row is
        // visible.
        password.setSingleLine();
        password.setHint(lang.passwordTxt());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Row visibility by channel. "offical" shows the password and vcode rows, "mobile" shows
        // the vcode and code rows, "email" shows only the code row, and "google", "facebook",
        // "twitter" and "auto" show only the vcode row.
        if (LOGIN_CHANNEL.equals("email")) {
            vcode_rl.setVisibility(View.GONE);
        } else {
            vcode_rl.setVisibility(View.VISIBLE);
        }
        if (LOGIN_CHANNEL.equals("email") || LOGIN_CHANNEL.equals("mobile")) {
            code_rl.setVisibility(View.VISIBLE);
        } else {
            code_rl.setVisibility(View.GONE);
        }

        final EditText usercode_et = (EditText) vcode_rl.findViewById(R.id.input_et);
        usercode_et.setHint(lang.vCodeTxt());
        final ImageView vcode_iv = (ImageView) vcode_rl.findViewById(R.id.vcode_iv);
        TextView refresh_tv = (TextView) vcode_rl.findViewById(R.id.refresh_tv);
        // Each tap hands vcode_iv to viewUtils.setImage again. The same call is also made once,
        // right below, when the page is built.
        refresh_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewUtils.setImage(mActivity, vcode_iv);
            }

        });
        viewUtils.setImage(mActivity, vcode_iv);

        // The code row, shown only for email and mobile accounts, holds the code obtained with the
        // send button next to it.
        final EditText code_et = (EditText) code_rl.findViewById(R.id.input_et);
        code_et.setHint(lang.codeTxt());

        final TextView right_tv = (TextView) code_rl.findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText(lang.sendTxt());
        // Both requests use the action "destroyapply" and the static USERNAME. Email accounts pass
        // an empty string where mobile accounts pass the typed vcode. A non-email request with an
        // empty vcode shows vCodeErr and returns before anything is sent.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned message is toasted whatever the result code. Posting through
                // runOnUiThread keeps the toast on the UI thread, whichever thread calls
                // onComplete.
                TorlaRia.DialogListener myDialogListener = new TorlaRia.DialogListener() {
                    @Override
                    public void onComplete(int requestCode, String retMsg) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BeldelinToastUtil.showMessage(mActivity, retMsg);
                            }
                        });
                    }
                };

                if (LOGIN_CHANNEL.equals("email")) {
                    TorlaRia.getEmailCode(mActivity, "destroyapply", USERNAME, "",
                            myDialogListener);//获取验证码
                } else {
                    if (TextUtils.isEmpty(usercode_et.getText().toString())) {
                        BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
                        return;
                    }
                    TorlaRia.getMobileCode(mActivity, "destroyapply", USERNAME,
                            usercode_et.getText().toString(), myDialogListener);//获取验证码
                }
                // The send button is refreshed right after the request is issued, not after its
                // result arrives. Only the early return for a missing vcode skips it.
                refreshCode(right_tv, lang.sendTxt());
            }
        });

        // Cancel reports -1 with "user cancel" and closes the dialog without sending any request.
        TextView cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
        cancel_btn.setText(lang.cancelTxt());
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onComplete(-1, "user cancel");
                dismiss();
            }
        });
        TextView next_btn = (TextView) view.findViewById(R.id.next_btn);
        next_btn.setText(lang.okTxt());
        // Checks only the fields the channel shows, and an empty required field shows a toast and
        // stays on this page. "offical" puts userpass and usercode in the Bundle. "mobile" and
        // "email" put their code under mobilecode or emailcode and set the other two code keys to
        // "". The social channels and "auto" put only usercode.
        next_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String code_value = code_et.getText().toString();
                String psd_value = password.getText().toString();
                String usercode_value = usercode_et.getText().toString();

                Bundle bundle = new Bundle();
                // A String switch compares with equals and would throw on null. LOGIN_CHANNEL is
                // never null here, because every path in getLoginChannel assigns a literal and
                // each of those literals has a case.
                switch (LOGIN_CHANNEL) {
                    case "offical":
                        if (TextUtils.isEmpty(psd_value)) {
                            BeldelinToastUtil.showMessage(mActivity, lang.passwordErr());
                            return;
                        } else if (TextUtils.isEmpty(usercode_value)) {
                            BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
                            return;
                        } else {
                            bundle.putString("userpass", psd_value);
                            bundle.putString("usercode", usercode_value);
                        }
                        break;
                    case "mobile":
                        if (TextUtils.isEmpty(code_value)) {
                            BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
                            return;
                        } else {
                            bundle.putString("usercode", "");
                            bundle.putString("emailcode", "");
                            bundle.putString("mobilecode", code_value);
                        }
                        break;
                    case "email":
                        if (TextUtils.isEmpty(code_value)) {
                            BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
                            return;
                        } else {
                            bundle.putString("usercode", "");
                            bundle.putString("emailcode", code_value);
                            bundle.putString("mobilecode", "");
                        }
                        break;
                    case "google":
                    case "facebook":
                    case "twitter":
                    case "auto":
                        if (TextUtils.isEmpty(usercode_value)) {
                            BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
                            return;
                        } else {
                            bundle.putString("usercode", usercode_value);
                        }
                        break;
                    default:
                        break;
                }

                // Reached only after the channel's checks pass. Nothing is sent yet: the Bundle is
                // held by the confirmation page's OK handler.
                destroyConfirmPage(bundle);
            }
        });

        // With a UI theme, all four rows are restyled the same way whether or not they are
        // visible. Each gets setViewMarginTop with 8, the theme input icon, the theme line, and
        // the theme colour for text and hints, and the page background becomes transparent.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            int color = BeldelinThemeUIManager.getThemeColor();
            Drawable line = BeldelinThemeUIManager.getLine(getContext());
            Drawable inputIcon = BeldelinThemeUIManager.getInputIcon(getContext());
            Drawable inputBg = BeldelinThemeUIManager.getInputBackground(getContext());
            Typeface typefaceRegular = BeldelinThemeUIManager.getThemeTypefaceRegular();
            view.setBackgroundColor(Color.TRANSPARENT);
            ViewUtil.setViewMarginTop(getContext(), user_rl, 8);
            ViewUtil.setViewMarginTop(getContext(), psd_rl, 8);
            ViewUtil.setViewMarginTop(getContext(), vcode_rl, 8);
            ViewUtil.setViewMarginTop(getContext(), code_rl, 8);
            ImageView leftIv = user_rl.findViewById(R.id.left_iv);
            leftIv.setVisibility(View.VISIBLE);
            leftIv.setBackground(inputIcon);
            leftIv = psd_rl.findViewById(R.id.left_iv);
            leftIv.setVisibility(View.VISIBLE);
            leftIv.setBackground(inputIcon);
            leftIv = vcode_rl.findViewById(R.id.left_iv);
            leftIv.setVisibility(View.VISIBLE);
            leftIv.setBackground(inputIcon);
            leftIv = code_rl.findViewById(R.id.left_iv);
            leftIv.setVisibility(View.VISIBLE);
            leftIv.setBackground(inputIcon);
            //给bottom_line设置属性
            View bottomLine = user_rl.findViewById(R.id.bottom_line);
            bottomLine.setBackground(line);
            bottomLine = psd_rl.findViewById(R.id.bottom_line);
            bottomLine.setBackground(line);
            bottomLine = vcode_rl.findViewById(R.id.bottom_line);
            bottomLine.setBackground(line);
            bottomLine = code_rl.findViewById(R.id.bottom_line);
            bottomLine.setBackground(line);
            // When the theme supplies an input background, each row uses it and hides its bottom
            // line, overriding the line drawable set just above.
            if (inputBg != null) {
                user_rl.setBackground(inputBg);
                psd_rl.setBackground(inputBg);
                vcode_rl.setBackground(inputBg);
                code_rl.setBackground(inputBg);
                //隐藏底线
                user_rl.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                psd_rl.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                vcode_rl.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                code_rl.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            }
            // The same colour is used for text and hint, so an empty field and a filled one differ
            // only by content.
            user_et.setTextColor(color);
            user_et.setHintTextColor(color);
            user_et.setIncludeFontPadding(false);
            user_et.setTypeface(typefaceRegular);
            //如果login_channel = offcial则输入密码
            password.setTextColor(color);
            password.setHintTextColor(color);
            password.setIncludeFontPadding(false);
            password.setTypeface(typefaceRegular);
            usercode_et.setTextColor(color);
            usercode_et.setHintTextColor(color);
            usercode_et.setIncludeFontPadding(false);
            usercode_et.setTypeface(typefaceRegular);
            refresh_tv.setBackground(BeldelinThemeUIManager.getRefresh(mActivity));
            //如果login_channel = email、mobile 则输入验证码
            code_et.setTextColor(color);
            code_et.setHintTextColor(color);
            code_et.setIncludeFontPadding(false);
            code_et.setTypeface(typefaceRegular);
            //发送
            right_tv.setTextColor(BeldelinThemeUIManager.getThemeTxtRedColor());
            //cancel按钮
            cancel_btn.setBackground(BeldelinThemeUIManager.getShortBtnPrimaryBg(mActivity));
            cancel_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            cancel_btn.setIncludeFontPadding(false);
            cancel_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            createGradientColorForTextView(cancel_btn);
            //下一步按钮
            next_btn.setBackground(BeldelinThemeUIManager.getBtnSecondaryBg(mActivity));
            next_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnSecondaryTextColor());
            next_btn.setIncludeFontPadding(false);
            next_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            //G7
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                handleInput(user_rl, 40, 32, BeldelinThemeUIManager.getInputUserIcon(getContext()),
                        15, false);
                handleInput(psd_rl, 40, 32, BeldelinThemeUIManager.getInputPasswordIcon(getContext()),
                        15, false);
                hanldeVerifyInput(vcode_rl, 40, 32,
                        BeldelinThemeUIManager.getInputCodeIcon(getContext()), 15, true,
                        BeldelinThemeUIManager.getRefresh(getContext()));
                handleInput(code_rl, 40, 32,
                        BeldelinThemeUIManager.getInputVerifyCodeIcon(getContext()), 15, true);
                //加粗按钮
                LinearLayout btnLl = view.findViewById(R.id.btn_ll);
                // The cast requires btn_ll's params to be MarginLayoutParams, which is the case
                // when its parent is a LinearLayout or RelativeLayout.
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) btnLl.getLayoutParams();
                layoutParams.setMarginStart(dip2px(32));
                layoutParams.setMarginEnd(dip2px(32));
                btnLl.setLayoutParams(layoutParams);
                cancel_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
                next_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
            }
        }
    }

    /**
     * Sizes one input row in place, converting height, side margins and the icon inset with
     * dip2px. The left icon is shown only when a drawable is given, but its start margin is set
     * either way. The row must contain left_iv and right_cb, and input_gap when isShowInputGap is
     * true, or the lookups return null and the calls on them throw.
     */
    private void handleInput(RelativeLayout relativeLayout, int height, int margin,
                             Drawable drawable, int marginStart, boolean isShowInputGap) {
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.height = dip2px(height);
        relativeLayout.setLayoutParams(layoutParams);
        // Re-reads the params just stored and casts them to MarginLayoutParams. This requires the
        // row's parent to use margin-capable params, or it throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams1 =
                (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
        layoutParams1.setMarginStart(dip2px(margin));
        layoutParams1.setMarginEnd(dip2px(margin));
        relativeLayout.setLayoutParams(layoutParams1);
        //左侧图标
        ImageView imageView = relativeLayout.findViewById(R.id.left_iv);
        if (drawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackground(drawable);
        }
        ViewGroup.MarginLayoutParams layoutParams2 =
                (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams2.setMarginStart(dip2px(marginStart));
        imageView.setLayoutParams(layoutParams2);
        //分割线
        if (isShowInputGap) {
            View inputGap = relativeLayout.findViewById(R.id.input_gap);
            inputGap.setVisibility(View.VISIBLE);
            inputGap.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
        }
        //右侧勾选框尺寸
        CheckBox cb = relativeLayout.findViewById(R.id.right_cb);
        // The checkbox is fixed at 23 by 23dp in every row passed here, even in rows where the
        // page never shows it.
        ViewGroup.LayoutParams layoutParams3 = cb.getLayoutParams();
        layoutParams3.height = dip2px(23);
        layoutParams3.width = dip2px(23);
        cb.setLayoutParams(layoutParams3);
    }

    /**
     * Same height, margin, icon and gap steps as handleInput, but without sizing the checkbox.
     * When refreshDra is given, refresh_tv is resized to 50 by 32dp and takes that drawable.
     */
    private void hanldeVerifyInput(RelativeLayout relativeLayout, int height, int margin,
                                   Drawable drawable, int marginStart, boolean isShowInputGap,
                                   Drawable refreshDra) {
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.height = dip2px(height);
        relativeLayout.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams1 =
                (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
        layoutParams1.setMarginStart(dip2px(margin));
        layoutParams1.setMarginEnd(dip2px(margin));
        relativeLayout.setLayoutParams(layoutParams1);
        //左侧图标
        ImageView imageView = relativeLayout.findViewById(R.id.left_iv);
        if (drawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackground(drawable);
        }
        ViewGroup.MarginLayoutParams layoutParams2 =
                (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams2.setMarginStart(dip2px(marginStart));
        imageView.setLayoutParams(layoutParams2);
        //分割线
        if (isShowInputGap) {
            View inputGap = relativeLayout.findViewById(R.id.input_gap);
            inputGap.setVisibility(View.VISIBLE);
            inputGap.setBackgroundColor(BeldelinThemeUIManager.getThemeColor());
        }
        //刷新图标
        if (refreshDra != null) {
            TextView refresh_tv = (TextView) relativeLayout.findViewById(R.id.refresh_tv);
            ViewGroup.LayoutParams lp = refresh_tv.getLayoutParams();
            lp.width = dip2px(50);
            lp.height = dip2px(32);
            refresh_tv.setLayoutParams(lp);

            refresh_tv.setBackground(refreshDra);
        }
    }

    /**
     * 确认界面
     *
     * @param bundle
     */
    public void destroyConfirmPage(final Bundle bundle) {
        // Replaces the input page inside the same mainLayout. The typed views are dropped, and
        // only the Bundle built by the confirm handler carries over.
        mainLayout.removeAllViews();
        // The header depends on the theme. "g7" inflates toppart_layout with the help title and
        // hides the back and close controls. Other themes add an 8dp spacer, and with no theme
        // there is no header. showDestoryNotice and showLoginNotice build the same header.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            //如果是g7主题
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                LayoutInflater inflater =
                        (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout toppart = (RelativeLayout) inflater.inflate(R.layout.toppart_layout,
                        null);
                mainLayout.addView(toppart);
                //设置标题：
                setLogoTitle(toppart, lang.helpDialogTitle());
                //设置返回按钮
                setHidBackBtn(toppart);
                //设置X叉叉
                setHideCloseBtn(toppart);
            } else {
                //顶部间隔
                LinearLayout titleLL = new LinearLayout(mActivity);
                titleLL.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout.addView(titleLL);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(8));
                titleLL.setLayoutParams(params);
            }
        }
        // Starts white from the constructor's backgroundColor; the themed branch further down
        // switches it to transparent.
        mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        TextView content = new TextView(mActivity);
        // The text size goes through dip2px rather than sp2px, so unlike setTitle it does not
        // follow the user's font scale.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dip2px(32), dip2px(30), dip2px(32), dip2px(20));
            content.setLayoutParams(params);
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dip2px(16), dip2px(30), dip2px(16), dip2px(20));
            content.setLayoutParams(params);
        }
        if ("cn".equals(TorlaRia.getLang())) {
            content.setGravity(Gravity.FILL_HORIZONTAL);
        } else {
            content.setGravity(Gravity.CENTER);
        }
        content.setGravity(Gravity.FILL_HORIZONTAL);
        content.setText("    " + lang.destroyNotice());
        content.setTextColor(Color.parseColor(textContentColor));
        mainLayout.addView(content);

        // The buttons are found by the tags "CANCELBTN" and "OKBTN", so the row from creatSubBtns
        // must carry those tags, or findViewWithTag returns null and the setText calls throw.
        LinearLayout submitBtnsView = viewUtils.creatSubBtns();
        viewUtils.setLang(lang);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(16), dip2px(0), dip2px(16), dip2px(20));
        submitBtnsView.setLayoutParams(params);
        mainLayout.addView(submitBtnsView);
        TextView cancel_btn = submitBtnsView.findViewWithTag("CANCELBTN");
        cancel_btn.setText(lang.backTxt());
        cancel_btn.setBackgroundResource(concelBtnR);
        // Back calls onBackPressed and then rebuilds the input page from scratch, so the typed
        // values are gone and setImage runs again for the vcode view.
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                destroyAccountPage();
            }
        });

        TextView ok_btn = submitBtnsView.findViewWithTag("OKBTN");
        ok_btn.setText(lang.okTxt());
        ok_btn.setBackgroundResource(confireBtnR);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A progress dialog covers the wait, and every result path hides it first on the
                // UI thread before acting.
                BeldelinToastUtil.showProgressDialog(mActivity, "", "");
                TorlaRia.destroyAccount(mActivity, bundle,
                        new TorlaRia.DialogListener() {
                            @Override
                            public void onComplete(final int retCode, final String retMsg) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BeldelinToastUtil.hideProgressDialog();
                                        // A result of 0 shows the returned message on the notice
                                        // page and keeps the dialog open until its OK. A result of
                                        // 322 reports 0 to the listener, toasts the message and
                                        // closes at once. Any other code only toasts, leaving this
                                        // page up for another try with the same Bundle.
                                        if (retCode == 0) {
                                            showDestoryNotice(retMsg);
                                        } else if (retCode == 322) {
                                            listener.onComplete(0, retMsg);
                                            BeldelinToastUtil.showMessage(mActivity, retMsg);
                                            dismiss();
                                        } else {
                                            BeldelinToastUtil.showMessage(mActivity, retMsg);
                                        }
                                    }
                                });
                            }
                        });
            }
        });

        // With a theme, an 8dp spacer is appended below the buttons, and the background set to
        // white earlier becomes transparent.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            LinearLayout bLl = new LinearLayout(mActivity);
            bLl.setOrientation(LinearLayout.HORIZONTAL);
            mainLayout.addView(bLl);
            LayoutParams bParams = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(8));
            bLl.setLayoutParams(bParams);
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
            Typeface typefaceRegular = BeldelinThemeUIManager.getThemeTypefaceRegular();
            //主题下设置字体颜色
            content.setTextColor(BeldelinThemeUIManager.getThemeColor());
            content.setTypeface(typefaceRegular);
            content.setIncludeFontPadding(false);
            content.setLetterSpacing(0.07f);
            content.setLineSpacing(5.0f, 1.0f);
            cancel_btn.setBackground(BeldelinThemeUIManager.getShortBtnPrimaryBg(mActivity));
            cancel_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            cancel_btn.setTypeface(typefaceRegular);
            cancel_btn.setIncludeFontPadding(false);
            createGradientColorForTextView(cancel_btn);
            ok_btn.setBackground(BeldelinThemeUIManager.getBtnSecondaryBg(getContext()));
            ok_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnSecondaryTextColor());
            ok_btn.setTypeface(typefaceRegular);
            ok_btn.setIncludeFontPadding(false);
        }

        //处理framlayout
        requestLayoutImageView();
    }

    /**
     * 注销提示信息页面
     */
    public void showDestoryNotice(final String msg) {
        // Last page after a zero result. The server message is shown in a scroll box with a single
        // OK button that reports 0 with that same message before closing.
        mainLayout.removeAllViews();

        mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            //如果是g7主题
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                LayoutInflater inflater =
                        (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout toppart = (RelativeLayout) inflater.inflate(R.layout.toppart_layout,
                        null);
                mainLayout.addView(toppart);
                //设置标题：
                setLogoTitle(toppart, lang.helpDialogTitle());
                //设置返回按钮
                setHidBackBtn(toppart);
                //设置X叉叉
                setHideCloseBtn(toppart);
            } else {
                //顶部间隔
                LinearLayout titleLL = new LinearLayout(mActivity);
                titleLL.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout.addView(titleLL);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(8));
                titleLL.setLayoutParams(params);
            }
        }

        // Scroll bars are hidden in both directions; the fixed 200dp height below lets long
        // messages scroll.
        ScrollView sv_layer = new ScrollView(mActivity);
        sv_layer.setHorizontalScrollBarEnabled(false);
        sv_layer.setVerticalScrollBarEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(200));
        params.setMargins(dip2px(16), dip2px(30), dip2px(16), dip2px(15));
        sv_layer.setLayoutParams(params);

        TextView content = new TextView(mActivity);
        // Inner padding is added only for themed pages; unthemed, the text relies on the scroll
        // box's 16dp side margins.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(15));
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            content.setPadding(dip2px(16), dip2px(16), dip2px(16), dip2px(15));
        }
        LayoutParams params2 =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if ("cn".equals(TorlaRia.getLang())) {
            content.setGravity(Gravity.FILL_HORIZONTAL);
        } else {
            content.setGravity(Gravity.CENTER);
        }
        content.setGravity(Gravity.FILL_HORIZONTAL);
        content.setTextColor(Color.parseColor(textContentColor));
        content.setText("    " + msg);
        sv_layer.addView(content);

        mainLayout.addView(sv_layer);

        // Built here as one stand-alone button. Unthemed, it shows white text on confireBtnR, and
        // the themed branch replaces the background, text colour and typeface.
        TextView ok_btn = new TextView(mActivity);
        ok_btn.setGravity(Gravity.CENTER);
        LayoutParams params3 =
                new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(40));
        params3.setMargins(dip2px(16), dip2px(5), dip2px(16), dip2px(15));
        ok_btn.setLayoutParams(params3);
        ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
        ok_btn.setPadding(0, dip2px(8), 0, dip2px(8));
        ok_btn.setTextColor(Color.WHITE);
        ok_btn.setText(lang.okTxt());
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener gets 0 with the server message, as on the 322 path of the
                // confirmation page.
                listener.onComplete(0, msg);
                dismiss();
            }
        });
        mainLayout.addView(ok_btn);

        // Same themed restyle as the other pages: transparent background, theme colour and regular
        // typeface for the text, letter spacing of 0.07 and 5px extra line spacing.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
            content.setTextColor(BeldelinThemeUIManager.getThemeColor());
            content.setIncludeFontPadding(false);
            content.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            content.setLetterSpacing(0.07f);
            content.setLineSpacing(5.0f, 1.0f);
            ok_btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            ok_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            ok_btn.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            ok_btn.setIncludeFontPadding(false);
            createGradientColorForTextView(ok_btn);
        } else {
            ok_btn.setBackgroundResource(confireBtnR);
        }

        //处理framlayout
        requestLayoutImageView();
    }


    /**
     * 提示未登录界面
     */
    public void showLoginNotice() {
        // Uses the same header and text layout as the confirmation page, with the loginNotice1
        // text. Cancel reports 0 with "login success." and changes nothing. OK signs the user out
        // first and then reports -1.
        mainLayout.removeAllViews();

        if (BeldelinThemeUIManager.isUseUiTheme()) {
            //如果是g7主题
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                LayoutInflater inflater =
                        (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout toppart = (RelativeLayout) inflater.inflate(R.layout.toppart_layout,
                        null);
                mainLayout.addView(toppart);
                //设置标题：
                setLogoTitle(toppart, lang.helpDialogTitle());
                //设置返回按钮
                setHidBackBtn(toppart);
                //设置X叉叉
                setHideCloseBtn(toppart);
            } else {
                //顶部间隔
                LinearLayout titleLL = new LinearLayout(mActivity);
                titleLL.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout.addView(titleLL);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(8));
                titleLL.setLayoutParams(params);
            }
        }
        // Set to white whatever the theme; the themed branch below switches it to transparent.
        mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        TextView content = new TextView(mActivity);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dip2px(32), dip2px(30), dip2px(32), dip2px(20));
            content.setLayoutParams(params);
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dip2px(16), dip2px(30), dip2px(16), dip2px(20));
            content.setLayoutParams(params);
        }
        if ("cn".equals(TorlaRia.getLang())) {
            content.setGravity(Gravity.FILL_HORIZONTAL);
        } else {
            content.setGravity(Gravity.CENTER);
        }
        content.setGravity(Gravity.FILL_HORIZONTAL);
        content.setText("    " + lang.loginNotice1());
        content.setTextColor(Color.parseColor(textContentColor));
        mainLayout.addView(content);

        LinearLayout submitBtnsView = viewUtils.creatSubBtns();
        viewUtils.setLang(lang);
        // Unlike the confirmation page, this row is inset with padding, 8dp at the sides and 15dp
        // at the bottom, rather than with layout margins.
        submitBtnsView.setPadding(dip2px(8), 0, dip2px(8), dip2px(15));
        mainLayout.addView(submitBtnsView);
        TextView cancel_btn = submitBtnsView.findViewWithTag("CANCELBTN");
        cancel_btn.setText(lang.cancelTxt());
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onComplete(0, "login success.");
                dismiss();
            }
        });

        TextView ok_btn = submitBtnsView.findViewWithTag("OKBTN");
        ok_btn.setText(lang.okTxt());
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user is set to null and accessToken and uid are stored as empty strings
                // before the listener runs, so onComplete already sees the signed-out values.
                TorlaRia.setUser(null);
                BeldelinConf.setParam("accessToken", "");
                BeldelinConf.setParam("uid", "");
                listener.onComplete(-1, "login cancel.");
                dismiss();
            }
        });

        if (BeldelinThemeUIManager.isUseUiTheme()) {
            LinearLayout bLl = new LinearLayout(mActivity);
            bLl.setOrientation(LinearLayout.HORIZONTAL);
            mainLayout.addView(bLl);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(8));
            bLl.setLayoutParams(params);

            Typeface typefaceRegular = BeldelinThemeUIManager.getThemeTypefaceRegular();
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
            content.setTextColor(BeldelinThemeUIManager.getThemeColor());
            content.setIncludeFontPadding(false);
            content.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
            content.setLetterSpacing(0.07f);
            content.setLineSpacing(5.0f, 1.0f);
            cancel_btn.setBackground(BeldelinThemeUIManager.getBtnPrimaryBg(getContext()));
            cancel_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
            cancel_btn.setTypeface(typefaceRegular);
            cancel_btn.setIncludeFontPadding(false);
            ok_btn.setBackground(BeldelinThemeUIManager.getBtnSecondaryBg(getContext()));
            ok_btn.setTextColor(BeldelinThemeUIManager.getThemeBtnSecondaryTextColor());
            ok_btn.setTypeface(typefaceRegular);
            ok_btn.setIncludeFontPadding(false);
        } else {
            cancel_btn.setBackgroundResource(concelBtnR);
            ok_btn.setBackgroundResource(confireBtnR);
        }
        //处理framlayout
        requestLayoutImageView();
    }

    /**
     * 获取登陆渠道
     */
    private void getLoginChannel() {
        String username = USERNAME;
        if (username.endsWith("@auto") || username.endsWith("@temp")) {
            LOGIN_CHANNEL = "auto";
        } else if (username.endsWith("@google")) {
            LOGIN_CHANNEL = "google";
        } else if (username.endsWith("@facebook")) {
            LOGIN_CHANNEL = "facebook";
        } else if (username.endsWith("@twitter")) {
            LOGIN_CHANNEL = "twitter";
        } else {
            // matches() requires the whole name to fit the pattern, just as the ^ and $ anchors
            // already do. Both matchers are built before either is tested.
            Matcher email_match = EMAIL_CHANNEL_PATTERN.matcher(username);
            Matcher mobile_match = MOBILE_CHANNEL_PATTERN.matcher(username);
            if (email_match.matches()) {//email
                LOGIN_CHANNEL = "email";
            } else if (mobile_match.matches()) {//mobile
                LOGIN_CHANNEL = "mobile";
            } else {//offical
                LOGIN_CHANNEL = "offical";
            }
        }
    }

    private void createGradientColorForTextView(TextView textView) {
    }

}
