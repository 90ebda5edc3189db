package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.ViewUtil;

/**
 * Dialog with two pages: a list of login-method buttons built by defualLoginDialog, and an
 * account/password form built by simpleLoginPage. Both pages replace everything inside mainLayout.
 */
public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new {

	private  int showPage = 0 ;

	LinearLayout autoRl; //自动登录view

	View view ;//根布局view

	String titleStr = "" ;

	//登录交互
    boolean isReLogin = false ;

    //可能有些游戏不需要注册 true 是支持注册
    boolean showRegist = true ;

    int emailIcon ;
	int mobileIcon;
	int fbIcon ;
	int ggIcon ;
	int klIcon ;
	int twiIcon ;

	Bundle params4login = new Bundle();

	String[] sorts = BeldelinUtil.getIconsSort();

	private boolean isDefualt = false;

	String fbBtnColor = "#315096";
	String ggBtnColor = "#DD4B39";
	String ofBtnColor = "#02C39A";
	String phoneBtnColor = "#2756D8";
	String emailBtnColor = "#04ADE2";
	String autoBtnColor = "#fff4a261";
	int moreBtnColor = 0;
	int strokeColor = 0;
	int heightItem = 45;
	int ggStrokeColor = 0;
	boolean isFromFindac = false;
	Activity mActivity;
	SwiftLang lang1;
	BeldelinNewViewUtils viewUtils;
	LayoutInflater inflate;
	Demins4Style demins;



	public void defualLoginDialog(){


        // Cleared first so that calling this again, such as coming back from another page, does
        // not stack a second copy of the page.
        mainLayout.removeAllViews();


        isDefualt = true ;

		// Reloaded on each build because the loop below blanks the entries it has added. A blank
		// entry has no "#", so split("#")[1] would throw on it.
		sorts = BeldelinUtil.getIconsSort();

		//获取login view
		view = inflate.inflate(R.layout.defult_login_layout, null);

		//some attributes in default login layout
		{
			strokeColor = 0 ;
			ggBtnColor = "#DD4B39" ;
			moreBtnColor = R.drawable.seletor_green ;

			fbIcon = R.drawable.fb_defualt ;
			ggIcon = R.drawable.google_games ;
			klIcon = R.drawable.offical_defualt;
			emailIcon = R.drawable.email_defualt ;
			mobileIcon = R.drawable.phone_defualt ;
			twiIcon = R.drawable.twi_login ;

			// Set before the g7 check below, which may override it to 50.
			heightItem = demins.itemHeight ;

		}

		mainLayout.addView(view);

        //set Title
        {

            // A title the caller set beforehand is kept. The default is used only when none was
            // set.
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


		 ScrollView scrollView = view.findViewById(R.id.scrollView);



		//theme ui change height of items
		if(BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				heightItem = 50 ;
		}


		LinearLayout buttons_ll = (LinearLayout) view.findViewById(R.id.buttons_ll); // 内部空间容器
		//number of buttons added
		int ordernumber = 0;
		{
			//item布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(heightItem));
			// The 10dp bottom margin is the gap between buttons. The height calculation below
			// counts it as heightItem+10 per row.
			params.setMargins(0,0,0,dip2px(10));

			//if theme ui
			if(BeldelinThemeUIManager.isUseUiTheme() && BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				// For g7 this replaces the margins, so there is no bottom gap between buttons. The
				// scroll height below still adds 10 per row.
				params.setMargins(dip2px(32),0,dip2px(32),0);
			}


			/*
			 *  add Auto login
			 */
			autoRl =  newBtnWithIcon(autoBtnColor,strokeColor,ggIcon,lang1.autoLoginBtnTxt());

			// This one params object is shared by every button, so any later change to it affects
			// all of them.
			autoRl.setLayoutParams(params);

			autoRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					//"interfaceStyle=1"
					params4login.putString("interfaceStyle", "1");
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

			// Rebuilt with icon 0 so that setBackgroundResource(0) leaves the icon view empty.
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

                String iconItme = sorts[i];

                String tag = iconItme.split("#")[1] ;


                switch (tag){
                    case "g":

						if("1".equals(BeldelinConf.getParam("google_login"))) {
                            buttons_ll.addView(ggRl);
                            // Blanked so this entry is not used again until sorts is reloaded.
                            sorts[i] = "";
                        }else {
                            continue;
                        }

                        break;
					case "a":

						// Auto login is left out on a relogin even when it is enabled in the
						// config.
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

                        // Every skipped or disabled entry uses continue, so ordernumber counts
                        // only the buttons actually added.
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
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(dp));

				params.setMargins(0,dip2px(20),0,0);

				scrollView.setLayoutParams(params);

			}else { // 按钮个数少于4

				//计算高度
				int dp = (heightItem+10)*ordernumber ;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(dp));

				params.setMargins(0,dip2px(20),0,0);

				scrollView.setLayoutParams(params);



			}
		}



        //login tip
		String loginTipStr = BeldelinConf.getParam("login_interface_tip");
		// Built even when the tip is empty, because the theme block below styles it in either
		// case. It is only added to the layout when the text is non-empty.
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


			// The g7 theme draws no separator line above the bottom area.
			if(!BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){
				View line = new View(mActivity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(1));

				params.setMargins(dip2px(18),0,dip2px(18),0);

				line.setLayoutParams(params);

				line.setBackground(BeldelinThemeUIManager.getLine(getContext()));

				mainLayout.addView(line);
			}



			LinearLayout bottominner = new LinearLayout(mActivity);

			// 0 is LinearLayout.HORIZONTAL.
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
	 * moreBtnColor is a drawable resource id, not a colour string, and it is applied as the
	 * background.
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
	 * The background is chosen by comparing btnBackgroudColor with the colour fields. A value
	 * matching none of them goes through Color.parseColor, so it must be a valid "#RRGGBB" or
	 * "#AARRGGBB" string, as autoBtnColor is.
	 */
	private LinearLayout newBtnWithIcon(String btnBackgroudColor,int textColor, int iconSource, String content){

		LinearLayout item = new LinearLayout(mActivity);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setOrientation(LinearLayout.HORIZONTAL);


		TextView ggIconTV = new TextView(mActivity);

		ggIconTV.setBackgroundResource(iconSource);


		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dip2px(demins.iconWidth),dip2px(demins.iconHeight));

		iconParams.setMargins(dip2px(16),0,0,0);

		ggIconTV.setLayoutParams(iconParams);

		// The icon view is only added when no UI theme is in use. In themed mode the text fills
		// the button alone.
		if(!BeldelinThemeUIManager.isUseUiTheme()){
			item.addView(ggIconTV);
		}


		//center
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params1.weight = 1 ;
		// The 39dp right margin offsets the icon on the left so the text looks centred across the
		// whole button.
		params1.setMargins(0,0,dip2px(39),0); // 偏移icon

		TextView tv = new TextView(mActivity);
		tv.setLayoutParams(params1);
		tv.setText(content);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(15));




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

		if(BeldelinThemeUIManager.isUseUiTheme()){
			if(BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")){

				// Clears the selector or colour set above. In themed mode the background is drawn
				// on the text view instead.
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


		// Marks the account/password page as the page being shown.
		showPage = 10 ;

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
		// Applied after the hint so the typed text is masked. setPswState then wires the right_cb
		// toggle to this field.
		passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());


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

				String usernameStr = usernameET.getText().toString();

				// Both fields are checked before anything is sent. An empty one shows a toast and
				// stops the login.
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
				// The password is sent trimmed, while the username is sent as typed.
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
			registTV.setVisibility(View.GONE);

		}else {
			registTV.setVisibility(View.VISIBLE);
		}


		/*
			主题
		 */
		if(BeldelinThemeUIManager.isUseUiTheme()){
			// This cast requires regist_tv's parent in the layout to be a FrameLayout. Otherwise
			// it throws ClassCastException.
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
                // The password field gets the same icon as the user field here. For g7,
                // handleInput below sets separate icons.
                icon.setBackground(userDrawable);

                passwordET.setHintTextColor(textColorWhight);
                passwordET.setTextColor(textColorWhight);
                passwordET.setTypeface(typeface);
                passwordET.setIncludeFontPadding(false);

            }


			View line1=  userRL.findViewById(R.id.bottom_line);
            View line2=  passwordRL.findViewById(R.id.bottom_line);

            // A theme input background replaces the bottom lines. Without one, the lines are shown
            // with the theme line drawable.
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
                // Overrides the 14sp size set when the field was created.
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

}
