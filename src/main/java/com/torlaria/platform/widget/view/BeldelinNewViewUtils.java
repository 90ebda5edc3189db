/*
 * Builds the account screens of the SDK in code: sign-up forms, password-recovery steps, a bind
 * button, marquee text rows and a captcha row. Each screen method creates a fresh layout from
 * shared helpers: creatInputView2 gives a label above a single-line EditText, creatSubBtns gives
 * an OK/Cancel pair, and creatVcodeLayout gives the captcha row. Screen methods then find child
 * views by tag strings such as editTag, OKBTN and CANCELBTN to set input types and listeners. All
 * text is read from lang when a view is built, and all sizes go through dip2px. The radio-group
 * screens write the chosen option's tag into the public field checked, and setImage fetches the
 * captcha bitmap through TorlaRia.getUserCode and posts it back on the UI thread.
 */
package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.TorlaRia.GetUserCodeListener;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.BeldelinViewUtils;

/**
 * Each builder returns a new, unattached view tree, so calling one twice gives two independent
 * screens; only checked and lang are shared between them.
 */
public class BeldelinNewViewUtils {
	/**
	 * Tags put on child views so callers can find them with findViewWithTag. That lookup compares
	 * with equals, so the literal "editTag" used by creatInputView2 and creatEditView matches
	 * TAG_EDITVIEW.
	 */
	public static final String TAG_EDITVIEW = "editTag";
	public static final String TAG_BUTTON = "buttonTag";
	public static final String TAG_TEXTVIEW = "textTag";
	public static final String TAG_IMAGEVIEW = "bindType";
    /**
     * Set from the Activity given to the constructor. setImage casts its context back to Activity,
     * so anything assigned here must stay an Activity.
     */
    public Context mActivity;
    /**
     * Holds the option chosen in the last radio group built by signUpDetial or findPsdStep2: 1 for
     * the first button, 2 for the second. Both groups write to this one field.
     */
    public int checked = 0;
    /**
     * Source of every label; it is read when a view is built, not when it is shown.
     */
    public SwiftLang lang;
    public BeldelinNewViewUtils(Activity context){
        mActivity = context;
        lang = new SwiftLang();
    }
    /**
     * Only views built after this call use the new strings; views already returned keep their old
     * text.
     */
    public void setLang(SwiftLang lang){
    	this.lang = lang;
    }
    /**
     * 简易注册页面
     * @param okClick
     * @param cancelClick
     * @return
     */
    public LinearLayout signUpSimple(OnClickListener okClick,OnClickListener cancelClick){
    	// Builds the email, password and confirm-password fields plus the OK/Cancel row. The outer
    	// field layouts are tagged TAG_USERLL, TAG_PSDLL and TAG_CONFIRM_PSDLL so callers can find
    	// each block and then its editTag EditText.
    	LinearLayout mainLayout = new LinearLayout(mActivity);
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	// One LayoutParams object is shared by all three fields. Each field therefore gets a 5dp
    	// top margin and no others, replacing the 10dp top and bottom margins creatInputView2 set,
    	// and a later change to params changes every field at once.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	params.setMargins(0, dip2px(5), 0, 0);
    	LinearLayout userNameLayout = creatInputView2(lang.emailTxt()+" *");
    	userNameLayout.setTag("TAG_USERLL");
    	userNameLayout.setLayoutParams(params);
    	mainLayout.addView(userNameLayout);
    	// The password EditText is found through its editTag and switched to masked text input.
    	LinearLayout userPswLayout = creatInputView2(lang.passwordTxt()+": *");
    	((EditText)userPswLayout.findViewWithTag("editTag")).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	userPswLayout.setTag("TAG_PSDLL");
    	userPswLayout.setLayoutParams(params);
    	mainLayout.addView(userPswLayout);
    	LinearLayout userConfirmPswLayout = creatInputView2(lang.ConfirmPswTxt()+": *");
    	((EditText)userConfirmPswLayout.findViewWithTag("editTag")).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	userConfirmPswLayout.setTag("TAG_CONFIRM_PSDLL");
    	userConfirmPswLayout.setLayoutParams(params);
    	mainLayout.addView(userConfirmPswLayout);
    	LinearLayout btnLayout = creatSubBtns();
    	// creatSubBtns already set LinearLayout.LayoutParams on the row, so the cast holds, and
    	// the margins set here take effect once the row is added below.
    	LayoutParams params2 = (LayoutParams)btnLayout.getLayoutParams();
    	params2.setMargins(0, dip2px(15), 0, dip2px(5));
    	TextView okBtn = (TextView)btnLayout.findViewWithTag("OKBTN");
    	// The OK button's default text is replaced with the login label; Cancel is set to the same
    	// cancel text it already had.
    	okBtn.setText(lang.loginBtnTxt());
    	okBtn.setOnClickListener(okClick);
    	TextView cancelBtn = (TextView)btnLayout.findViewWithTag("CANCELBTN");
    	cancelBtn.setText(lang.cancelTxt());
    	cancelBtn.setOnClickListener(cancelClick);
    	mainLayout.addView(btnLayout);
    	return mainLayout;
    }
    public ScrollView signUpDetial(){
    	// The ScrollView is fixed at 260dp tall so the long form scrolls inside it. A ScrollView
    	// takes one child, so every field goes into mainLayout rather than into the ScrollView.
    	ScrollView detailSv = new ScrollView(mActivity);
    	detailSv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(260)));
    	LinearLayout mainLayout = new LinearLayout(mActivity);
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	detailSv.addView(mainLayout);
    	// Shared margins again: each field block added with params gets 5dp on top and loses the
    	// margins from creatInputView2.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	params.setMargins(0, dip2px(5), 0, 0);
    	LinearLayout userNameLayout = creatInputView2(lang.userNameTxt()+" : *");
    	userNameLayout.setLayoutParams(params);
    	mainLayout.addView(userNameLayout);
    	LinearLayout userPswLayout = creatInputView2(lang.passwordTxt()+" : *");
    	((EditText)userPswLayout.findViewWithTag("editTag")).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	userPswLayout.setLayoutParams(params);
    	mainLayout.addView(userPswLayout);
    	LinearLayout userConfirmPswLayout = creatInputView2(lang.ConfirmPswTxt()+" : *");
    	((EditText)userConfirmPswLayout.findViewWithTag("editTag")).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	userConfirmPswLayout.setLayoutParams(params);
    	mainLayout.addView(userConfirmPswLayout);
    	LinearLayout userNikiLayout = creatInputView2(lang.nikiNameTxt()+" : *");
    	userNikiLayout.setLayoutParams(params);
    	mainLayout.addView(userNikiLayout);
    	// Sex choice: the male button carries tag 1 and the female button tag 2, and the listener
    	// copies the tag of the checked button into checked.
    	RadioGroup sexGroup = new RadioGroup(mActivity);
    	LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	// The group spans the width with 10dp side margins and centers its two buttons; male keeps
    	// a 40dp gap on its right.
    	params1.setMargins(dip2px(10), 0, dip2px(10), 0);
    	sexGroup.setOrientation(RadioGroup.HORIZONTAL);
    	sexGroup.setLayoutParams(params1);
    	sexGroup.setGravity(Gravity.CENTER);
    	mainLayout.addView(sexGroup);
    	RadioButton male = new RadioButton(mActivity);
    	RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	params2.setMargins(0, 0, dip2px(40), 0);
    	male.setLayoutParams(params2);
    	male.setText(lang.maleTxt());
    	male.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(15));
    	male.setGravity(Gravity.CENTER);
    	male.setTag(1);
    	sexGroup.addView(male);
    	RadioButton female = new RadioButton(mActivity);
    	female.setText(lang.femaleTxt());
    	female.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(15));
    	female.setGravity(Gravity.CENTER);
    	female.setTag(2);
    	sexGroup.addView(female);
    	sexGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Walks the group's children instead of using checkedId. The tag is an Integer, so
				// tag+"" gives "1" or "2" and parseInt returns it; for example, choosing female
				// sets checked to 2. The loop stops at the first checked button, and the cast
				// holds because the group has only RadioButton children.
				for(int i = 0;i < group.getChildCount();i++){
    				RadioButton btn = (RadioButton)group.getChildAt(i);
    				if(btn.isChecked()){
    					checked = Integer.parseInt(btn.getTag()+"");
    					break;
    				}
    			}
			}
		});
    	// Birth date is a plain free-text field here; no input type or format is set.
    	LinearLayout birthLayout = creatInputView2(lang.birthTxt()+" : *");
    	birthLayout.setLayoutParams(params);
    	mainLayout.addView(birthLayout);
    	LinearLayout countryLayout = creatInputView2(lang.countryTxt()+" :");
    	countryLayout.setLayoutParams(params);
    	mainLayout.addView(countryLayout);
    	LinearLayout emailLayout = creatInputView2(lang.emailTxt());
    	emailLayout.setLayoutParams(params);
    	mainLayout.addView(emailLayout);
    	
    	// The completion button is a plain TextView with a fixed 45dp height and 20dp side
    	// margins, added as the last child so it scrolls with the form.
    	TextView completeBtn = new TextView(mActivity);
    	LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(45));
    	params3.setMargins(dip2px(20), dip2px(15), dip2px(20), dip2px(5));
    	completeBtn.setLayoutParams(params3);
    	completeBtn.setText("DONE");
    	completeBtn.setGravity(Gravity.CENTER);
    	completeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
    	completeBtn.setBackgroundColor(Color.parseColor("#e74c3c"));
    	mainLayout.addView(completeBtn);
    	return detailSv;
    }
    /**
     * @param editTxt 左边提示
     * @param widtDp 提示框宽度(单位dp)
     * @param rightMargin 右边外边距(dp)
     * @param leftMargin 左边外边距(dp)
     * @return
     */
    public LinearLayout creatInputView(String editTxt,int widtDp,int rightMargin,int leftMargin){
        // Builds a horizontal row: a bold, right-aligned label, then an EditText of width widtDp
        // and height 35dp. The leftMargin and rightMargin values are in dp and are converted here,
        // with 4dp added above and below.
        LinearLayout inputLayout = new LinearLayout(mActivity);
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLayout.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputLayout.setLayoutParams(layoutParams);
        // The margins are set after setLayoutParams but on the same object, so they still apply.
        layoutParams.setMargins(dip2px(leftMargin), dip2px(4), dip2px(rightMargin), dip2px(4));
        TextView editview = new TextView(mActivity);
        // The label is added without LayoutParams, so it gets the LinearLayout default of
        // wrap_content in both directions.
        inputLayout.addView(editview);
        editview.setGravity(Gravity.RIGHT);
        editview.setText(editTxt);
        editview.setTag(TAG_TEXTVIEW);
        editview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        editview.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(15));
        EditText view = new EditText(mActivity);
        // Padding is cleared so the text starts at the edge of the tinted background.
        view.setPadding(0, 0, 0, 0);
        inputLayout.addView(view);
        view.setTag(TAG_EDITVIEW);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(15));
        view.setBackgroundColor(Color.parseColor("#d7d0c5"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(dip2px(widtDp), dip2px(35));
        view.setLayoutParams(layoutParams1);
        return inputLayout;
    }
    /**
     * Builds a vertical block: a bold label on top and a full-width, 35dp, single-line EditText
     * tagged editTag below it, inside 20dp side padding. The 10dp top and bottom margins last only
     * while the caller keeps these LayoutParams.
     */
    public LinearLayout creatInputView2(String columnTxt){
    	LinearLayout inputLayout = new LinearLayout(mActivity);
    	LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.setMargins(0, dip2px(10), 0, dip2px(10));
    	inputLayout.setLayoutParams(layoutParams);
    	inputLayout.setPadding(dip2px(20), 0, dip2px(20), 0);
    	inputLayout.setOrientation(LinearLayout.VERTICAL);
    	TextView column = new TextView(mActivity);
    	inputLayout.addView(column);
    	column.setText(columnTxt);
    	column.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    	column.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
    	column.setTextColor(Color.parseColor("#000000"));
    	EditText editText = new EditText(mActivity);
    	inputLayout.addView(editText);
    	editText.setTag("editTag");
    	editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(14));
    	editText.setBackgroundColor(Color.parseColor("#d7d0c5"));
    	// Together with setSingleLine, this makes the keyboard's action key move to the next field
    	// instead of inserting a line break.
    	editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    	editText.setSingleLine();
    	LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(35));
    	editText.setLayoutParams(params);
    	return inputLayout;
    }
    /**
     * 带发送按钮的输入框
     * @param editTxt 输入框左边的提示名
     * @param widtDp 输入输入框的宽度
     * @return
     */
    public  LinearLayout creatInputViewWithBtn(final String editTxt,int widtDp){
        // Wraps a creatInputView row (20dp left margin, 30dp right margin) in a centered outer row
        // and appends a send TextView tagged TAG_BUTTON.
        LinearLayout editLayout = new LinearLayout(mActivity);
        editLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        editLayout.setOrientation(LinearLayout.HORIZONTAL);
        editLayout.setGravity(Gravity.CENTER);

        LinearLayout inputLayout = creatInputView(editTxt, widtDp, 30, 20);
        editLayout.addView(inputLayout);
        TextView sendBtn = new TextView(mActivity);
        sendBtn.setLayoutParams(new LinearLayout.LayoutParams(dip2px(62), dip2px(32)));
        // The send button goes into the inner row, not editLayout, so it sits on the same line
        // right after the EditText. Callers can still reach it with findViewWithTag(TAG_BUTTON)
        // from the returned layout.
        inputLayout.addView(sendBtn);
        sendBtn.setGravity(Gravity.CENTER);
        sendBtn.setText(lang.sendTxt());

        sendBtn.setTag(TAG_BUTTON);
        sendBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // setFlags replaces the whole flag set with the underline flag alone, so any paint flags
        // set before this line are cleared.
        sendBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(18));

        return editLayout;
    }
    public LinearLayout creatSubBtns(){
    	// Both buttons share paramsBtn with width 0 and weight 1, so they split the row's width
    	// equally; each is 40dp tall with 8dp side margins. They are Buttons typed as TextView and
    	// tagged OKBTN and CANCELBTN, which is how every screen method finds them to attach
    	// listeners.
    	LinearLayout btnLayout = new LinearLayout(mActivity);
    	btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	btnLayout.setOrientation(LinearLayout.HORIZONTAL);
    	btnLayout.setGravity(Gravity.CENTER);
    	LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(0, dip2px(40),1.0f);
    	paramsBtn.setMargins(dip2px(8), 0, dip2px(8), 0);
    	TextView okBtn = new Button(mActivity);
    	btnLayout.addView(okBtn);
    	okBtn.setTag("OKBTN");
    	okBtn.setText(lang.okTxt());
    	okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(15));
    	okBtn.setGravity(Gravity.CENTER);
    	okBtn.setTextColor(Color.WHITE);
    	okBtn.setBackgroundColor(Color.parseColor("#e74c3c"));
    	okBtn.setLayoutParams(paramsBtn);
    	TextView cancelBtn = new Button(mActivity);
    	btnLayout.addView(cancelBtn);
    	cancelBtn.setTag("CANCELBTN");
    	cancelBtn.setText(lang.cancelTxt());
    	cancelBtn.setTextColor(Color.WHITE);
    	cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(15));
    	cancelBtn.setGravity(Gravity.CENTER);
    	cancelBtn.setBackgroundColor(Color.parseColor("#2ba785"));
    	cancelBtn.setLayoutParams(paramsBtn);
    	return btnLayout;
    }
    /**
     * 创建验证功能界面
     * @param okListener
     * @param cancelListener
     * @return
     */
    public LinearLayout findPsdStep1(OnClickListener okListener,
                                     OnClickListener cancelListener){
        // Stacks a username field tagged TAG_USERLL, a code field, the captcha row, and the
        // OK/Cancel row with a 20dp bottom margin.
        LinearLayout mainLayout = new LinearLayout(mActivity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(0, dip2px(5), 0, 0);
		LinearLayout userNameLayout = creatInputView2(lang.userNameTxt()+" : *");
		userNameLayout.setTag("TAG_USERLL");
		userNameLayout.setLayoutParams(params);
		mainLayout.addView(userNameLayout);
		// The code field keeps the 10dp top and bottom margins from creatInputView2, because only
		// the username field gets the shared params.
		LinearLayout codeLayout = creatInputView2(lang.codeTxt()+" *");
		mainLayout.addView(codeLayout);
		// Building the captcha row starts a captcha request right away through setImage.
		LinearLayout vcodeLayout = creatVcodeLayout();
		mainLayout.addView(vcodeLayout);

        LinearLayout btnLayout = creatSubBtns();
        LayoutParams params2 = (LayoutParams)btnLayout.getLayoutParams();
        params2.setMargins(0, 0, 0, dip2px(20));
        TextView okBtn = (TextView)btnLayout.findViewWithTag("OKBTN");
        okBtn.setOnClickListener(okListener);
        TextView cancelBtn = (TextView)btnLayout.findViewWithTag("CANCELBTN");
        cancelBtn.setOnClickListener(cancelListener);
        mainLayout.addView(btnLayout);
        return mainLayout;
    }
    /**
     * 创建发送验证码的两种方式
     * @param okListener
     * @param cancelListener
     * @return
     */
    public LinearLayout findPsdStep2(OnClickListener okListener,
                                     OnClickListener cancelListener){
    	// Reset so a value left by an earlier group does not count as a choice; checked stays 0
    	// until the user picks phone (1) or email (2).
    	checked = 0;
        LinearLayout mainLayout = new LinearLayout(mActivity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        RadioGroup group = new RadioGroup(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(20), 0, 0, dip2px(20));
        group.setLayoutParams(params);
        group.setGravity(Gravity.LEFT);
        mainLayout.addView(group);

        RadioButton phoneRbtn = new RadioButton(mActivity);
        RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // These margins, and the paddings below, are raw pixels, unlike the other sizes that go
        // through dip2px.
        params1.setMargins(10, 10, 10, 10);
        phoneRbtn.setLayoutParams(params1);
        phoneRbtn.setText(lang.findPswByPhoneTxt());
        phoneRbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(16));
        phoneRbtn.setGravity(Gravity.CENTER);
        phoneRbtn.setPadding(10, 10, 10, 10);
        // Tag 1 marks the phone option and tag 2 the email option; the listener copies the chosen
        // one into checked.
        phoneRbtn.setTag(1);
        group.addView(phoneRbtn);
        RadioButton emailRbtn = new RadioButton(mActivity);
        // params1 is one object shared by both radio buttons.
        emailRbtn.setLayoutParams(params1);
        emailRbtn.setText(lang.findPswByEmailTxt());
        emailRbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(16));
        emailRbtn.setGravity(Gravity.CENTER);
        emailRbtn.setPadding(10, 10, 10, 10);
        emailRbtn.setTag(2);
        group.addView(emailRbtn);
        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Same lookup as in signUpDetial: the tag of the first checked child becomes
				// checked.
				for(int i = 0;i < group.getChildCount();i++){
    				RadioButton btn = (RadioButton)group.getChildAt(i);
    				if(btn.isChecked()){
    					checked = Integer.parseInt(btn.getTag()+"");
    					break;
    				}
    			}
			}
		});

        LinearLayout btnLayout = creatSubBtns();
        LayoutParams params2 = (LayoutParams)btnLayout.getLayoutParams();
        params2.setMargins(0, 0, 0, dip2px(20));
        TextView okBtn = (TextView)btnLayout.findViewWithTag("OKBTN");
        okBtn.setOnClickListener(okListener);
        TextView cancelBtn = (TextView)btnLayout.findViewWithTag("CANCELBTN");
        cancelBtn.setOnClickListener(cancelListener);
        mainLayout.addView(btnLayout);
        return mainLayout;
    }
    /**
     * 创建发送验证码的两种方式(已知用户名)
     * @param okListener
     * @param cancelListener
     * @return
     */
    public LinearLayout findPsdWays(String userStr,
    								 OnClickListener okListener,
                                     OnClickListener cancelListener){
        // Shows the known user name as bold text instead of an input field, then the code field,
        // the captcha row and the OK/Cancel row.
        LinearLayout mainLayout = new LinearLayout(mActivity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout userLL = new LinearLayout(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(30), dip2px(8), dip2px(30), dip2px(8));
        userLL.setLayoutParams(params);
        mainLayout.addView(userLL);
        userLL.setOrientation(LinearLayout.HORIZONTAL);
        TextView userNameTxt = new TextView(mActivity);
        userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(16));
        userNameTxt.setTextColor(Color.parseColor("#000000"));
        // userStr is shown exactly as given, with no label in front of it.
        userNameTxt.setText(userStr);
        userNameTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        userLL.addView(userNameTxt);

        LinearLayout codeLayout = creatInputView2(lang.codeTxt()+" : *");
        mainLayout.addView(codeLayout);

		LinearLayout vcodeLayout = creatVcodeLayout();
		mainLayout.addView(vcodeLayout);

        LinearLayout btnLayout = creatSubBtns();
        LayoutParams params2 = (LayoutParams)btnLayout.getLayoutParams();
        params2.setMargins(0, dip2px(20), 0, dip2px(25));
        TextView okBtn = (TextView)btnLayout.findViewWithTag("OKBTN");
        okBtn.setOnClickListener(okListener);
        TextView cancelBtn = (TextView)btnLayout.findViewWithTag("CANCELBTN");
        cancelBtn.setOnClickListener(cancelListener);
        mainLayout.addView(btnLayout);
        return mainLayout;
    }

    /**
     * 找回密码错误提示页面
     * @param okListener
     * @param cancelListener
     * @return
     */
    public LinearLayout findPsdErrPage(OnClickListener okListener,
                                             OnClickListener cancelListener){
    	// Shows two black messages from lang in a block with 30dp side margins, above the
    	// OK/Cancel row; the page has no inputs.
    	LinearLayout layout = new LinearLayout(mActivity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout msgLayout = new LinearLayout(mActivity);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	params.setMargins(dip2px(30), dip2px(8), dip2px(30), dip2px(8));
    	msgLayout.setLayoutParams(params);
    	msgLayout.setOrientation(LinearLayout.VERTICAL);
    	layout.addView(msgLayout);
    	TextView userNameTxt = new TextView(mActivity);
    	userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
    	userNameTxt.setTextColor(Color.parseColor("#000000"));
    	userNameTxt.setText(lang.findpswUnameTxt());
    	msgLayout.addView(userNameTxt);
    	TextView findTxt = new TextView(mActivity);
    	findTxt.setPadding(0, dip2px(10), 0, 0);
    	findTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(20));
    	findTxt.setTextColor(Color.parseColor("#000000"));
    	findTxt.setText(lang.findpswTxt());
        msgLayout.addView(findTxt);

        LinearLayout btnLayout = creatSubBtns();
        LayoutParams params2 = (LayoutParams)btnLayout.getLayoutParams();
        params2.setMargins(0, dip2px(20), 0, dip2px(25));
        TextView okBtn = (TextView)btnLayout.findViewWithTag("OKBTN");
        okBtn.setOnClickListener(okListener);
        TextView cancelBtn = (TextView)btnLayout.findViewWithTag("CANCELBTN");
        cancelBtn.setOnClickListener(cancelListener);
        layout.addView(btnLayout);
        return layout;
    }

    /**
     * 修改密码验证码页面
     * @param userStr
     * @return
     */
    public LinearLayout changPasswordByCode(String userStr){
        // Shows the user-name label followed by userStr, then a code field, a masked password
        // field and the OK/Cancel row with their default OK and Cancel texts.
        LinearLayout mainLayout = new LinearLayout(mActivity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout userLL = new LinearLayout(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(20), dip2px(8), dip2px(30), dip2px(8));
        userLL.setLayoutParams(params);
        mainLayout.addView(userLL);
        userLL.setOrientation(LinearLayout.HORIZONTAL);
        TextView userNameTxt = new TextView(mActivity);
        userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(16));
        userNameTxt.setTextColor(Color.parseColor("#000000"));
        // The label and userStr are joined by a colon with no space.
        userNameTxt.setText(lang.userNameTxt()+":"+userStr);
        userNameTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        userLL.addView(userNameTxt);

        LinearLayout codeLayout = creatInputView2(lang.codeTxt());
        mainLayout.addView(codeLayout);

        LinearLayout btnLayout = creatInputView2(lang.passwordTxt()+":");
        ((EditText)btnLayout.findViewWithTag("editTag")).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mainLayout.addView(btnLayout);

        LinearLayout subLayout = creatSubBtns();
        LayoutParams params2 = (LayoutParams)subLayout.getLayoutParams();
        params2.setMargins(0, 0, 0, dip2px(20));

        // The buttons keep whatever listeners the caller attaches through the OKBTN and CANCELBTN
        // tags.
        TextView okBtn = (TextView)subLayout.findViewWithTag("OKBTN");
        TextView cancelBtn = (TextView)subLayout.findViewWithTag("CANCELBTN");

        mainLayout.addView(subLayout);
        return mainLayout;
    }
    public LinearLayout creatBindBtn(String backColor,int drawableID,String bindName){
    	// Builds a 212x38dp pill with the background from BeldelinViewUtils.getGradientDrawable
    	// and the colour parsed from backColor. The pill holds a hidden check image, an optional
    	// icon and white bold bindName text. backColor must be a string Color.parseColor accepts,
    	// or it throws IllegalArgumentException.
    	LinearLayout btnLayout = new LinearLayout(mActivity);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(212),dip2px(38));
    	params.setMargins(0, dip2px(8), 0, 0);
    	btnLayout.setGravity(Gravity.CENTER);
    	btnLayout.setLayoutParams(params);
    	btnLayout.setBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(dip2px(20), 0, 0, Color.parseColor(backColor)));
    	ImageView checkIV = new ImageView(mActivity);
    	checkIV.setImageResource(R.drawable.checkmark_easyicon_net_2);
    	checkIV.setLayoutParams(new LinearLayout.LayoutParams(dip2px(15), dip2px(11)));
    	// The check image starts as GONE; callers find it by TAG_IMAGEVIEW to show it.
    	checkIV.setVisibility(View.GONE);
    	checkIV.setTag(TAG_IMAGEVIEW);
    	btnLayout.addView(checkIV);
    	ImageView iconIV = new ImageView(mActivity);
    	LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dip2px(20), dip2px(25));
    	iconParams.setMargins(dip2px(4), 0, dip2px(4), 0);
    	iconIV.setLayoutParams(iconParams);
    	// A drawableID of 1 means no icon: the icon view is set to GONE, so it takes no space and
    	// the text centres on its own. Any other value is used as a drawable resource id.
    	if(drawableID != 1){
    		iconIV.setImageResource(drawableID);
    	}else{
    		iconIV.setVisibility(View.GONE);
    	}
    	btnLayout.addView(iconIV);
    	TextView bindTxt = new TextView(mActivity);
    	bindTxt.setText(bindName);
    	bindTxt.setTextColor(Color.WHITE);
    	bindTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
    	bindTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    	btnLayout.addView(bindTxt);
    	return btnLayout;
    }
    public TextView getTextview(String value){
    	TextView view = new TextView(mActivity);
    	// An empty or null value gets 0dp top and 8dp bottom margins; a non-empty value gets 3dp
    	// top and 15dp bottom. Both get 16dp side margins.
    	if(TextUtils.isEmpty(value)){
    		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	tvParams.setMargins(dip2px(16), 0, dip2px(16), dip2px(8));
        	view.setLayoutParams(tvParams); 
    	}else{
    		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	tvParams.setMargins(dip2px(16), dip2px(3), dip2px(16), dip2px(15));
        	view.setLayoutParams(tvParams); 
    	}
    	// An empty or null value is shown as a single space.
    	view.setText(TextUtils.isEmpty(value)?" ":value);
    	view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(12));
        view.setSingleLine(true);
    	// The marquee scrolls only while the view is selected, hence setSelected(true). It runs 3
    	// times and relies on the single line set above, so long text scrolls instead of wrapping.
    	view.setEllipsize(TruncateAt.MARQUEE);
    	view.setFocusable(true);
    	view.setMarqueeRepeatLimit(3);
    	view.setSelected(true);
    	// When the theme is on, its colour and regular typeface replace the defaults, and font
    	// padding is dropped.
    	if(BeldelinThemeUIManager.isUseUiTheme()){
    		view.setTextColor(BeldelinThemeUIManager.getThemeColor());
    		view.setIncludeFontPadding(false);
    		view.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
    	}
    	return view;
    }
    public LinearLayout creatEditView(){
    	// Builds a 37dp tinted box with 25dp side margins holding an EditText that fills it, with
    	// the user-name label as the hint. The EditText's own background is removed so the box
    	// colour shows through.
    	LinearLayout layout  = new LinearLayout(mActivity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(37));
    	params.setMargins(dip2px(25), 0, dip2px(25), dip2px(8));
    	layout.setLayoutParams(params);
    	layout.setGravity(Gravity.CENTER_VERTICAL);
    	layout.setPadding(dip2px(4), 0, dip2px(4), 0);
    	layout.setBackgroundColor(Color.parseColor("#d7d0c5"));
    	EditText userView = new EditText(mActivity);
    	layout.addView(userView);
    	userView.setHintTextColor(Color.WHITE);
    	userView.setHint(lang.userNameTxt());
    	userView.setGravity(Gravity.CENTER_VERTICAL);
    	userView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    	userView.setBackgroundDrawable(null);
    	userView.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(14));
    	userView.setSingleLine();
    	userView.setTag("editTag");
    	return layout;
    }
    public LinearLayout creatVcodeLayout(){
    	final ImageView vcodeIv;
    	// Builds a centered row with a 60x43dp captcha image and a refresh text to its right.
    	// Because vcodeIv is final, the click handler can reload the same image.
    	LinearLayout layout = new LinearLayout(mActivity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		vcodeIv = new ImageView(mActivity);
		LayoutParams codeParams = new LayoutParams(dip2px(60), dip2px(43));
		layout.addView(vcodeIv);
		vcodeIv.setLayoutParams(codeParams);
		// 从服务器获取验证码
		setImage(mActivity, vcodeIv);
		TextView getNewCodeTv = new TextView(mActivity);
		LinearLayout.LayoutParams getNewCodeLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		getNewCodeLayoutParams.setMargins(dip2px(10), 0, 0, 0);
		getNewCodeTv.setLayoutParams(getNewCodeLayoutParams);
		getNewCodeTv.setText(lang.refreshTxt());
		layout.addView(getNewCodeTv);
		// Each tap shows the sync placeholder again and requests a fresh captcha into the same
		// ImageView.
		getNewCodeTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setImage(mActivity, vcodeIv);
			}
		});
    	return layout;
    }
    /**
     * Posts a centred system sync icon as a placeholder, then asks TorlaRia.getUserCode for a
     * captcha. The view is updated through runOnUiThread because the callback may come from
     * another thread. context must be an Activity because of the casts.
     */
    public void setImage(Context context,final ImageView imageV){
    	((Activity)context).runOnUiThread(new Runnable() {
			public void run() {
    			imageV.setScaleType(ScaleType.CENTER);
    			imageV.setImageResource(android.R.drawable.stat_notify_sync);
			}
		});
		TorlaRia.getUserCode(context, new GetUserCodeListener() {
			@Override
			public void onComplete(final int retCode, String retMsg, final Bitmap bitmap) {
				// A zero code with a null bitmap counts as a failure, so retMsg is shown instead
				// of an image.
				if (retCode == 0 && bitmap != null) {
					((Activity)context).runOnUiThread(new Runnable() {
						public void run() {
    			    		// FIT_XY stretches the bitmap to the 60x43dp set in creatVcodeLayout
    			    		// and ignores its aspect ratio.
    			    		imageV.setScaleType(ScaleType.FIT_XY);
    						imageV.setImageBitmap(bitmap);
						}
					});
					
				} else {

					BeldelinToastUtil.showMessage(context, retMsg);
				}
			}
		});
    }
    /**
     * Converts dp to pixels with the screen density, adding 0.5 so the int cast rounds to the
     * nearest value for positive input. For example, at density 2.0, 15dp gives 30.5 and becomes
     * 30; at 1.5, 15dp gives 23.0 and becomes 23. Text sizes pass through here with
     * COMPLEX_UNIT_PX, so they follow density but not the user's font scale.
     */
    public int dip2px(int dpValue) {
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
