package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;

/**
 * Dialog that walks through password recovery. A method page picks phone or email, a code page
 * verifies the chosen channel, and a final page sets the new password.
 */
public class BeldelinBindDialog4new extends BeldelinBaseAppDialog4new {

    EditText userName;
    EditText vcodeEt;
    View view;
    private int showPage = 0;
    String userNameStr = "";
    /**
     * Holds the tag of the checked recovery option: 1 for phone, 2 for email.
     */
    public int checked = 0;
    Activity mActivity;
    BeldelinNewViewUtils viewUtils;
    SwiftLang lang;

    /**
     * Builds the method-choice page. mobile, email and username are captured by the Next listener
     * and passed on to the chosen code page.
     */
    private void showFindPsdStep2(final String mobile, final String email, final String username) {
        showPage = 6;
        // Every page clears mainLayout first, so only one page view is ever attached.
        mainLayout.removeAllViews();
        setmWidth(300);
        // Defaults the choice to the phone option (tag 1) before the user touches the radio group.
        checked = 1;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. Inflating with a null
        // root drops the layout_ attributes of the XML root view.
        view = ((LayoutInflater) mActivity.getSystemService("layout_inflater"))
                .inflate(R.layout.find_password_step2_layout, null);
        view.setPadding(dip2px(18), dip2px(2), dip2px(18), dip2px(0));
        mainLayout.addView(view);
        setLogoTitle(view, lang.retrieveTitle());
        setCloseBtn(view);
        View.OnClickListener mCloseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button acts like the system back key.
                onBackPressed();
            }
        };
        setBackBtn(view, mCloseListener);

        final RadioGroup radioGroup = (RadioGroup) view
                .findViewById(R.id.radioGroup1);
        // The cast requires the radio group's parent to be a RelativeLayout. The margin is changed
        // in place and takes effect at the first layout pass, because the page has not been laid
        // out yet.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) radioGroup.getLayoutParams();
        layoutParams.setMargins(0,dip2px(24),0,0);

        RadioButton radioButton0 = (RadioButton) radioGroup
                .findViewById(R.id.radioGroupButton0);
        radioButton0.setText(lang.findPswByPhoneTxt());
        radioButton0.setTag(1);
        // The size is in dp converted to raw pixels, so the system font scale does not change it;
        // at density 2.0 this gives 26 px.
        radioButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));

        RadioButton radioButton1 = (RadioButton) radioGroup
                .findViewById(R.id.radioGroupButton1);
        radioButton1.setText(lang.findPswByEmailTxt());
        radioButton1.setTag(2);
        radioButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(13));

        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Reads the checked state of each child rather than checkedId, and casts
                        // every child to RadioButton, so the group must hold only radio buttons.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            final RadioButton btn = (RadioButton) group
                                    .getChildAt(i);
                            if (btn.isChecked()) {
                                // Tags were set as Integers 1 and 2, so tag + "" parses back to
                                // the same number: 1 means phone, 2 means email. If no button is
                                // checked, the loop ends and checked keeps its previous value.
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
                // Only the value 1 opens the phone page; every other value opens the email page.
                if (viewUtils.checked == 1) {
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
            // Each button gets its own StateListDrawable, because one drawable instance holds a
            // single state and cannot show checked and unchecked on two views at once.
            StateListDrawable dra0 = new StateListDrawable();
            dra0.addState(new int[]{android.R.attr.state_checked}, BeldelinThemeUIManager.getSelect(getContext()));
            // The negated attribute matches any state that is not checked.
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
     * Builds the phone code page with an image code that the refresh button reloads.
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
        // Java string concatenation prints a null mobile as "null".
        textView.setText("Number :" + mobile);

        final RelativeLayout v_rl = (RelativeLayout) view.findViewById(R.id.vcode_rl);
        vcodeEt = (EditText) v_rl.findViewById(R.id.input_et);
        vcodeEt.setHint(lang.codeTxt());
        // Done only changes the keyboard action; the request is sent only from the Next button.
        vcodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        final ImageView vcode_iv = (ImageView) v_rl.findViewById(R.id.vcode_iv);
        TextView refresh_tv = (TextView) v_rl.findViewById(R.id.refresh_tv);
        refresh_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewUtils.setImage(mActivity, vcode_iv);
            }
        });

        // Loads the first image code right away; refresh loads a new one into the same view.
        viewUtils.setImage(mActivity, vcode_iv);

        View.OnClickListener mNextListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // userNameStr starts empty, so the user_name key is left out of the bundle unless
                // the field was filled elsewhere.
                if (!TextUtils.isEmpty(userNameStr)) {
                    bundle.putString("user_name", userNameStr);
                }
                bundle.putString("usercode", vcodeEt.getText().toString());
                // Setup2 verifies the typed code for the chosen channel; the password itself is
                // only sent later with Setup3.
                bundle.putString("setup", "Setup2");
                bundle.putString("verify_type", "mobile");
                TorlaRia.findPsw(mActivity, bundle, new TorlaRia.FindpswListener() {
                    public void onComplete(final int retcode, final String retmsg, String data, String extra) {
                        // The result may arrive off the main thread, so views and toasts are only
                        // touched inside runOnUiThread, which runs at once when already on the
                        // main thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A retcode of 0 moves to the next page; any other value leaves
                                // this page in place and shows the server message.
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
     * Builds the email code page. It sets showPage to 7, the same value as the phone page.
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
        emailTv.setText("Email :" + email);

        final RelativeLayout v_rl = (RelativeLayout) view.findViewById(R.id.vcode_rl);
        // The field is replaced on every page build, and the click listener reads it when clicked,
        // so it always uses the input of the page currently shown.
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

                // An empty code is rejected with a toast before any request is made.
                if (TextUtils.isEmpty(vcodeEt.getText().toString())) {
                    BeldelinToastUtil.showMessage(mActivity, lang.vCodeErr());
                    return;
                }

                Bundle bundle = new Bundle();

                // This path always sends the username it was given, even when that value is empty.
                bundle.putString("user_name", userName);

                bundle.putString("usercode", vcodeEt.getText().toString());
                bundle.putString("setup", "Setup2");
                bundle.putString("verify_type", "email");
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
     * Builds the final page, where the code and the new password are sent together.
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
        textView.setText(lang.userNameTxt() + ":" + username);

        final RelativeLayout v_rl = (RelativeLayout) view.findViewById(R.id.code_rl);
        final RelativeLayout psw_rl = (RelativeLayout) view.findViewById(R.id.psd_rl);

        // Both fields share the id input_et, so each lookup is scoped to its own container; a
        // lookup from the page root would return only the first match.
        final EditText code_et = (EditText) v_rl.findViewById(R.id.input_et);
        code_et.setHint(lang.codeTxt());

        final EditText input_et = (EditText) psw_rl.findViewById(R.id.input_et);
        input_et.setHint(lang.passwordTxt());
        // Masks the password by default; setPswState wires the right_cb checkbox to this field.
        input_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setPswState(psw_rl, R.id.right_cb, input_et);

        TextView postLogin_btn = (TextView) view.findViewById(R.id.enter_bt);
        postLogin_btn.setText(lang.okTxt());
        // The size is in sp converted to pixels, so it follows the system font scale, unlike the
        // dp-based sizes on the method page.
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
                // Length limits are inclusive and count UTF-16 chars: 5 chars is rejected, 6 and
                // 20 are accepted, 21 is rejected.
                if (password.length() < 6 || password.length() > 20) {
                    BeldelinToastUtil.showMessage(mActivity, lang.psdFormatErr());
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("user_name", username);
                bundle.putString("usercode", code_et.getText().toString());
                bundle.putString("password", input_et.getText().toString());
                // Setup3 sends the code again together with the new password; success leads on to
                // showOfficalBindView.
                bundle.putString("setup", "Setup3");
                TorlaRia.findPsw(mActivity, bundle, new TorlaRia.FindpswListener() {
                    public void onComplete(final int retcode, final String retmsg, String data, String extra) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (retcode == 0) {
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

}
