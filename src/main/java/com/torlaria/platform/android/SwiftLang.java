/*
 * Holds every user-facing text of the SDK screens as a method that returns either an English or a
 * Simplified Chinese literal. Each text method hands its pair to t, which looks up the "language"
 * conf parameter at call time, so no language choice is cached anywhere. The class keeps no state
 * of its own, so the shared instance and any new object give the same answers. Texts are grouped
 * by screen, and several groups return the same wording under different method names.
 */
package com.torlaria.platform.android;

/**
 * SDK 界面文字（登录、绑定、找回、用户中心、协议、年龄确认等）。
 * The language is the conf param "language" set by TorlaRia.setLang / init (BeldelinLangsMap
 * codes): "cn" and "zh-cn" give Simplified Chinese, every other code English. Texts with
 * "{channel}" get a login channel or user name put in by BeldelinLoginDialog4new.
 */
public class SwiftLang {
	/**
	 * Built eagerly when the class loads; it holds no fields, so its answers depend only on the
	 * conf parameter at the moment of each call.
	 */
	private static final SwiftLang instance = new SwiftLang();

	/**
	 * Public, so code may create its own object; that object answers exactly like instance,
	 * because all text choice happens inside t.
	 */
	public SwiftLang() {
	}

	/**
	 * Returns the same object on each call; no locking is needed, since the field is final and set
	 * during class initialisation.
	 */
	public static SwiftLang getInstance() {
		return instance;
	}

	/**
	 * Picks the text of the current language; read on every call, so setLang applies at once.
	 */
	private String t(String en, String cn) {
		// A text already placed on a view keeps its old language; only texts fetched after the
		// parameter changes come out in the new one.
		String lang = BeldelinConf.getParam("language");
		// Exact, case-sensitive match with the literal first, so a null or unset parameter gives
		// English without a NullPointerException; for example "zh-cn" gives cn, while "zh-CN",
		// "CN" or "zh-tw" all give en.
		return "cn".equals(lang) || "zh-cn".equals(lang) ? cn : en;
	}

	// 通用
	public String okTxt() { return t("OK", "确定"); }
	public String cancelTxt() { return t("Cancel", "取消"); }
	public String backTxt() { return t("Back", "返回"); }
	public String nextBtnTxt() { return t("Next", "下一步"); }
	public String sendTxt() { return t("Send", "发送"); }
	public String refreshTxt() { return t("Refresh", "刷新"); }
	public String networkError() { return t("Network error. Please check your connection and try again.", "网络异常，请检查网络后重试"); }
	/**
	 * Returns a general Notice heading; helpDialogContent supplies the body text.
	 */
	public String helpDialogTitle() { return t("Notice", "提示"); }
	public String helpDialogContent() { return t("Having trouble? Contact customer service for help.", "遇到问题？请联系客服获取帮助。"); }
	public String reStartGameNotice() { return t("Your account has changed. Please restart the game.", "账号已变更，请重新启动游戏。"); }

	// 输入框
	public String userNameTxt() { return t("Username", "用户名"); }
	public String passwordTxt() { return t("Password", "密码"); }
	public String ConfirmPswTxt() { return t("Confirm password", "确认密码"); }
	public String mobileTxt() { return t("Phone number", "手机号"); }
	public String emailTxt() { return t("Email", "邮箱"); }
	public String codeTxt() { return t("Verification code", "验证码"); }
	/**
	 * The image code (vCodeTxt, vCodeErr) and the sent verification code (codeTxt, codeErr) are
	 * separate texts; keep the pairs matched when editing either.
	 */
	public String vCodeTxt() { return t("Image code", "图形验证码"); }
	public String nikiNameTxt() { return t("Nickname", "昵称"); }
	public String birthTxt() { return t("Birthday", "生日"); }
	public String countryTxt() { return t("Country/Region", "国家/地区"); }
	public String maleTxt() { return t("Male", "男"); }
	public String femaleTxt() { return t("Female", "女"); }
	public String secretQuestionTxt() { return t("Security question", "密保问题"); }
	public String secretAnswerTxt() { return t("Answer", "密保答案"); }
	/**
	 * passwordQuentionTxt1 to passwordQuentionTxt8 form a numbered set of eight questions with the
	 * same question under each number in both languages, so reordering them changes which question
	 * a given method returns.
	 */
	public String passwordQuentionTxt1() { return t("What is your mother's name?", "您母亲的名字是？"); }
	public String passwordQuentionTxt2() { return t("What is your father's name?", "您父亲的名字是？"); }
	public String passwordQuentionTxt3() { return t("What was the name of your first pet?", "您第一只宠物的名字是？"); }
	public String passwordQuentionTxt4() { return t("In which city were you born?", "您出生在哪个城市？"); }
	public String passwordQuentionTxt5() { return t("What is the name of your primary school?", "您就读的小学名称是？"); }
	public String passwordQuentionTxt6() { return t("Who is your favourite teacher?", "您最喜欢的老师是？"); }
	public String passwordQuentionTxt7() { return t("What is your favourite food?", "您最喜欢的食物是？"); }
	public String passwordQuentionTxt8() { return t("What is your best friend's name?", "您最好的朋友的名字是？"); }
	/**
	 * Repeats the 6-20 password length that psdFormatErr also states; a change to that range has
	 * to be made in all four literals.
	 */
	public String rulesNoticeTxt() { return t("Username: letters and digits. Password: 6 to 20 characters. Phone number: digits only.", "用户名：字母和数字；密码：6-20位字符；手机号：仅限数字。"); }

	// 输入校验
	public String userNameErr() { return t("Please enter your username.", "请输入用户名"); }
	public String passwordErr() { return t("Please enter your password.", "请输入密码"); }
	public String psdFormatErr() { return t("The password must be 6 to 20 characters.", "密码长度须为6-20位"); }
	public String confirmPsdErr() { return t("The two passwords do not match.", "两次输入的密码不一致"); }
	public String mobileErr() { return t("Please enter your phone number.", "请输入手机号"); }
	public String moblieFormatErr() { return t("Invalid phone number.", "手机号格式不正确"); }
	public String emailErr() { return t("Please enter your email.", "请输入邮箱"); }
	public String emailFormatErr() { return t("Invalid email address.", "邮箱格式不正确"); }
	public String codeErr() { return t("Please enter the verification code.", "请输入验证码"); }
	public String vCodeErr() { return t("Please enter the image code.", "请输入图形验证码"); }
	public String inputUidTxt() { return t("Please enter your UID", "请输入UID"); }

	// 登录
	public String loginTile() { return t("Log in", "登录"); }
	public String switchaAccountTitle() { return t("Switch account", "切换账号"); }
	public String signInTxt() { return t("Log in", "登录"); }
	/**
	 * Reads as sign-up plus login, unlike signInTxt, which is plain login.
	 */
	public String loginBtnTxt() { return t("Sign up and log in", "注册并登录"); }
	public String signUpTxt() { return t("Sign up", "注册"); }
	public String signUpTitle() { return t("Create account", "注册账号"); }
	public String registSucNotice() { return t("Registration successful.", "注册成功"); }
	public String forgetPswTxt() { return t("Forgot password?", "忘记密码？"); }
	public String autoLoginBtnTxt() { return t("Guest login", "游客登录"); }
	public String quickLoginTxt() { return t("Quick login", "快速登录"); }
	public String officalLoginTxt() { return t("Log in with account", "账号登录"); }
	public String facebookLoginTxt() { return t("Log in with Facebook", "Facebook登录"); }
	public String googleLoginTxt() { return t("Log in with Google", "Google登录"); }
	public String twitterLoginTxt() { return t("Log in with Twitter", "Twitter登录"); }
	public String emailLoginTxt() { return t("Log in with email", "邮箱登录"); }
	public String messageLoginTxt() { return t("Log in with phone", "手机登录"); }
	public String moreLoginsTxt() { return t("More login options", "更多登录方式"); }
	public String logoutTxt() { return t("Log out", "退出登录"); }
	public String loginFailed() { return t("Login failed. Please log in again.", "登录失败，请重新登录"); }
	/**
	 * welcomeUser puts the value right after the greeting, while welcomeTxt puts it before
	 * player/用户; for example welcomeTxt with Google gives "Welcome, Google player" or
	 * "欢迎您，Google用户". Keep the {channel} token spelled the same in both literals.
	 */
	public String welcomeUser() { return t("Welcome, {channel}", "欢迎您，{channel}"); }
	public String welcomeTxt() { return t("Welcome, {channel} player", "欢迎您，{channel}用户"); }
	/**
	 * Has no {channel} token, so nothing is put into it.
	 */
	public String welcomeAuto() { return t("Welcome, guest", "欢迎您，游客"); }
	public String ggAuthFailedMsg() { return t("Google sign-in failed.", "Google登录失败"); }
	public String fbAuthFailedMsg() { return t("Facebook sign-in failed.", "Facebook登录失败"); }

	// 绑定
	public String bindingTitle() { return t("Bind account", "绑定账号"); }
	public String accountBindTxt() { return t("Official account", "官方账号"); }
	/**
	 * Facebook, Google and Twitter give the same text in both languages; t is still called so the
	 * group keeps one form.
	 */
	public String facebookBindTxt() { return t("Facebook", "Facebook"); }
	public String googleBindTxt() { return t("Google", "Google"); }
	public String twitterBindTxt() { return t("Twitter", "Twitter"); }
	public String emailBindTxt() { return t("Email", "邮箱"); }
	public String messageBindTxt() { return t("Phone", "手机"); }
	public String bingTxt() { return t("Bound", "已绑定"); }
	public String unBindTxt() { return t("Not bound", "未绑定"); }
	public String unBingTxt() { return t("Unbind", "解绑"); }
	public String bindNotice() { return t("Account binding completed.", "账号绑定完成"); }
	public String bindAccountErr() { return t("Account binding failed.", "账号绑定失败"); }
	public String bindMobileErr() { return t("Phone binding failed.", "手机绑定失败"); }
	public String bindEmailErr() { return t("Email binding failed.", "邮箱绑定失败"); }
	/**
	 * The six *BindNotice texts share one sentence with only the account kind changed, so a
	 * wording change must be repeated across all six in both languages.
	 */
	public String officalBindNotice() { return t("This account is already linked to another game account. Link it to this account instead?", "该账号已关联其他游戏账号，是否改为关联当前账号？"); }
	public String facebookBindNotice() { return t("This Facebook account is already linked to another game account. Link it to this account instead?", "该Facebook账号已关联其他游戏账号，是否改为关联当前账号？"); }
	public String googleBindNotice() { return t("This Google account is already linked to another game account. Link it to this account instead?", "该Google账号已关联其他游戏账号，是否改为关联当前账号？"); }
	public String twitterBindNotice() { return t("This Twitter account is already linked to another game account. Link it to this account instead?", "该Twitter账号已关联其他游戏账号，是否改为关联当前账号？"); }
	public String emailBindNotice() { return t("This email is already linked to another game account. Link it to this account instead?", "该邮箱已关联其他游戏账号，是否改为关联当前账号？"); }
	public String mobileBindNotice() { return t("This phone number is already linked to another game account. Link it to this account instead?", "该手机号已关联其他游戏账号，是否改为关联当前账号？"); }
	public String conversGaTitle() { return t("Upgrade account", "升级账号"); }
	public String conversGaTxt() { return t("Upgrade to official account", "升级为官方账号"); }
	public String conversNoticeTxt() { return t("Upgrade your guest account to an official account to keep your game data safe.", "将游客账号升级为官方账号，保护您的游戏数据安全。"); }
	public String unbindTitle() { return t("Unbind", "解除绑定"); }
	public String thridPartyUnbindTitle() { return t("Unbind account", "解绑账号"); }
	public String confirmUnbind() { return t("Confirm unbind", "确认解绑"); }
	/**
	 * The two unbind messages differ only in phone versus email; keep them parallel.
	 */
	public String unbindMobileMessage() { return t("To unbind your phone, enter the verification code sent to it.", "解绑手机需输入发送到该手机的验证码。"); }
	public String unbindEmailMessage() { return t("To unbind your email, enter the verification code sent to it.", "解绑邮箱需输入发送到该邮箱的验证码。"); }

	// 找回密码 / 账号
	public String retrieveTitle() { return t("Reset password", "找回密码"); }
	public String mailRetrieveTitle() { return t("Reset password by email", "邮箱找回密码"); }
	public String findPswByPhoneTxt() { return t("By phone", "手机找回"); }
	public String findPswByEmailTxt() { return t("By email", "邮箱找回"); }
	/**
	 * Only states the fact; findpswTxt is the separate yes/no question about contacting customer
	 * service.
	 */
	public String findpswUnameTxt() { return t("This username has no phone number or email bound.", "该用户名未绑定手机或邮箱。"); }
	public String findpswTxt() { return t("Contact customer service to reset your password?", "是否联系客服找回密码？"); }
	public String modifyPasswordTxt() { return t("Change password", "修改密码"); }
	public String findAccountTitleTxt() { return t("Find account", "找回账号"); }
	/**
	 * Same pair as findPswByPhoneTxt, and findAccountByEmailTitleTxt matches findPswByEmailTxt.
	 */
	public String findAccountByPhoneTitleTxt() { return t("By phone", "手机找回"); }
	public String findAccountByEmailTitleTxt() { return t("By email", "邮箱找回"); }
	public String rememberUnameTxt() { return t("I remember my username", "我记得用户名"); }
	public String forgetUnameTxt() { return t("I forgot my username", "我忘记了用户名"); }
	public String rememberUidTxt() { return t("I remember my UID", "我记得UID"); }
	public String otherWaysTxt() { return t("I remember my bound phone or email", "我记得绑定的手机或邮箱"); }
	public String nothingTxt() { return t("I don't remember any of these", "以上都不记得"); }
	public String otherTitleTxt() { return t("Other ways", "其他方式"); }
	public String officalListTitleTxt() { return t("Select account", "选择账号"); }
	public String seletWaysNoticeTxt() { return t("Select the account you want to log in to:", "请选择要登录的账号："); }
	public String serviceBtnTxt() { return t("Contact customer service", "联系客服"); }
	public String connetServiceTxt() { return t("Customer service", "客服"); }
	/**
	 * Ends with a colon, so it reads as a lead-in to whatever is shown after it.
	 */
	public String serviceNotice() { return t("If you cannot find your account, email customer service with your UID and purchase records:", "如无法找回账号，请将UID和充值记录发送至客服邮箱："); }

	// 用户中心
	public String userCenterTxt() { return t("User center", "用户中心"); }
	public String accountIdTxt() { return t("Account ID", "账号ID"); }
	public String unameTxt() { return t("Username", "用户名"); }
	/**
	 * lowTxt, mediumTxt and highTxt give the level words for this label.
	 */
	public String riskRating() { return t("Security level", "安全等级"); }
	public String lowTxt() { return t("Low", "低"); }
	public String mediumTxt() { return t("Medium", "中"); }
	public String highTxt() { return t("High", "高"); }
	public String addMobile() { return t("Bind phone", "绑定手机"); }
	public String changeMobile() { return t("Change phone", "更换手机"); }
	public String addEmail() { return t("Bind email", "绑定邮箱"); }
	public String changeEmail() { return t("Change email", "更换邮箱"); }
	/**
	 * Same pair as bingTxt.
	 */
	public String doneTxt() { return t("Bound", "已绑定"); }
	public String modifyInfoTxt() { return t("Edit profile", "修改资料"); }
	/**
	 * Returns the same pair as modifyInfoTxt.
	 */
	public String modifyInfoTitleTxt() { return t("Edit profile", "修改资料"); }
	public String modifySexTxt() { return t("Select gender", "选择性别"); }
	public String myOrderTxt() { return t("My orders", "我的订单"); }
	public String myQuestionTxt() { return t("My questions", "我的问题"); }
	public String myAskingTxt() { return t("Ask a question", "我要提问"); }
	public String customerCenterTxt() { return t("Customer center", "客服中心"); }
	public String openBbsTxt() { return t("Forum", "论坛"); }
	public String assessmentCenterTxt() { return t("Review center", "评测中心"); }
	public String microCommunityTxt() { return t("Community", "微社区"); }
	public String welfareCentreTxt() { return t("Rewards center", "福利中心"); }
	public String gameStrategyTxt() { return t("Game guides", "游戏攻略"); }
	public String openServiceTxt() { return t("Server openings", "开服信息"); }

	// 注销账号
	public String destroyTitle() { return t("Delete account", "注销账号"); }
	/**
	 * Ends in a question, so it needs a yes/no style pair of buttons.
	 */
	public String destroyNotice() { return t("After deletion, all data of this account, including characters and purchases, is removed and cannot be restored. Continue?", "注销后，该账号的所有数据（包括角色和充值记录）将被删除且无法恢复。是否继续？"); }
	/**
	 * Here Cancel means logging in and stopping the deletion, and OK means leaving; the meaning
	 * depends on which button carries which label.
	 */
	public String loginNotice1() { return t("This account is waiting to be deleted. Cancel: log in and stop the deletion. OK: leave without logging in.", "该账号正在等待注销。取消：登录并撤销注销。确定：不登录，直接离开。"); }

	// 用户协议
	public String policyTitle() { return t("User Agreement and Privacy Policy", "用户协议与隐私政策"); }
	/**
	 * Refers to the Agree button, whose label comes from policySubmit, and quotes the Chinese
	 * titles exactly as userAgreementTxt and privateTxt return them; wording changes must keep
	 * these three in step.
	 */
	public String policyContent() { return t("Thank you for playing. Before you start, please read the User Agreement and the Privacy Policy carefully. They explain how we collect, use and protect your information. Tap Agree to accept them and start the game.", "感谢您的游玩。开始游戏前，请仔细阅读《用户协议》和《隐私政策》，其中说明了我们如何收集、使用和保护您的信息。点击“同意”即表示您接受上述协议并开始游戏。"); }
	public String policyContent1() { return t("Please read:", "请阅读："); }
	public String userAgreementTxt() { return t("User Agreement", "《用户协议》"); }
	public String privateTxt() { return t("Privacy Policy", "《隐私政策》"); }
	public String policyCancel() { return t("Decline", "拒绝"); }
	public String policySubmit() { return t("Agree", "同意"); }

	// 年龄确认（ageDialogItem1..4 对应 21、19、16、13 岁）
	public String ageDialogTitle() { return t("Age confirmation", "年龄确认"); }
	public String ageDialogContent() { return t("Please select your age:", "请选择您的年龄："); }
	/**
	 * The four ranges 20+, 18-19, 15-17 and under 15 cover every age with no gap or overlap, e.g.
	 * 17 fits only ageDialogItem3; edits must keep them contiguous.
	 */
	public String ageDialogItem1() { return t("20 or older", "20岁及以上"); }
	public String ageDialogItem2() { return t("18 to 19", "18-19岁"); }
	public String ageDialogItem3() { return t("15 to 17", "15-17岁"); }
	public String ageDialogItem4() { return t("Under 15", "15岁以下"); }
	public String ageDialogOK() { return t("Confirm", "确认"); }
	/**
	 * Same pair as cancelTxt.
	 */
	public String ageDialogCancel() { return t("Cancel", "取消"); }
	/**
	 * Asks a yes/no question answered by secondAgeDialogOk and secondAgeDialogCancel;
	 * secondAgeDialogNotice restates the consent rule on its own.
	 */
	public String secondAgeDialogContent() { return t("Players under the age limit need a guardian's consent to make purchases. Has your guardian agreed?", "未达到年龄要求的玩家充值需要监护人同意。您的监护人是否已同意？"); }
	public String secondAgeDialogOk() { return t("Yes", "是"); }
	public String secondAgeDialogCancel() { return t("No", "否"); }
	public String secondAgeDialogNotice() { return t("Purchases need your guardian's consent.", "充值需要监护人同意。"); }
}
