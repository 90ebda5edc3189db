package com.torlaria.platform.android;

import org.json.JSONObject;

/**
 * The class BeldelinEntity is the entity class of the web server return result
 */
public class BeldelinEntity {
	/**
	 * Only the fields read in parse come from the server. ipv4, idcard, s, mark2, loginType,
	 * cleanCookies and unbindConfirm keep these defaults until a setter changes them.
	 */
	private int retcode = -1;
	private String retmsg = "";
	private String userid = "";
	private String ipv4 = "";
	private String indulge = "";
	private String uname = "";
	private boolean isNewUser = false;
	private String mark2 = "";
	private String klsso = "";
	private String password = "";
	private String klperson = "";
	private String thirdPartyData = ""; // 第三方账号返回字段
	private String idcard = "";
	private String s = "";
	private String accessToken = "";
	private String fbUserName = "";
	private String fbNickName = "";
	private String ggUserName = "";
	private String ggNickName = "";
	private String mobile = "";
	private String autoName = "";
	private String officialName = "";
	private String nickName = "";
	private String bindMark = "";
	private String bindConfirm = "0";
	private String unbindConfirm = "0";
	private String email = "";
	private int isBindMobile = 0;
	private int isBindEmail = 0;
	private String lastLoginAreas = "";
	private String gameArea = "";
	private String twUserName = "";
	private String twNickName = "";
	private String cleanCookies = "0";
	private String loginType = "";
	private static final String TAG = "com.beldelin.platform.android.BeldelinEntity";
	private String originalData = "";

	public BeldelinEntity() {

	}

	public BeldelinEntity(String content) { // 构造方法，传递JSON格式的String进来
		parse(content);
	}

	/**
	 * If the text is unreadable or lacks retcode or retmsg, retcode stays -1 and retmsg becomes
	 * the network error text. User fields are filled only for retcode 0 or 30. Any other code sets
	 * just retcode and retmsg.
	 */
	private void parse(String content) { // 真正的解析方法
		try {
			JSONObject reader = BeldelinUtil.parseJson(content);
			int retcode = reader.getInt("retcode"); // 从reader对象中得到key值是retcode的Int值
			String msg = reader.getString("retmsg"); // 从reader中得到key值是retmsg的String值
			this.setRetCode(retcode);
			this.setRetMsg(msg);
			// 0 与 30 时均解析 data
			if (retcode == 0 || retcode == 30) {
				// data must be an object here. If it, or any of user_id, indulge, user_name and
				// access_token, is missing, the catch keeps retcode, overwrites retmsg with the
				// network error text, and leaves the fields already set in place.
				JSONObject readerData = reader.getJSONObject("data");

				// 保存原始数据
				this.setOriginalData(readerData.toString());

				this.setUserId(readerData.getString("user_id"));
				this.setIndulge(readerData.getString("indulge"));
				this.setUname(readerData.getString("user_name"));
				this.setAccessToken(readerData.getString("access_token"));
				// Boolean.valueOf gives true only for "true" in any letter case. "1" or a missing
				// key gives false.
				this.setIsNewUser(Boolean.valueOf(readerData.optString("is_new", "false")));
				this.setPassword(String.valueOf(readerData.optString("user_password", "")));
				this.setFbNickName(String.valueOf(readerData.optString("facebook_nickname", "")));
				this.setFbUserName(String.valueOf(readerData.optString("facebook_username", "")));
				this.setGgUserName(String.valueOf(readerData.optString("google_username", "")));
				this.setGgNickName(String.valueOf(readerData.optString("google_nickname", "")));
				this.setMobile(String.valueOf(readerData.optString("mobile", "")));
				this.setEmail(String.valueOf(readerData.optString("email", "")));
				this.setAutoName(String.valueOf(readerData.optString("auto_name", "")));
				this.setOfficialName(String.valueOf(readerData.optString("official_name", "")));
				this.setNickName(String.valueOf(readerData.optString("nick_name", "")));
				this.setBindMark(String.valueOf(readerData.optString("bindmark", "")));
				// bind_status is read as an int and kept as text: 1 becomes "1", and a missing or
				// non-numeric value becomes "0".
				this.setBindConfirm(String.valueOf(readerData.optInt("bind_status", 0)));
				// These two stay ints, with 0 when the key is missing or not numeric.
				this.setIsBindMobile(readerData.optInt("is_bind_mobile", 0));
				this.setIsBindEmail(readerData.optInt("is_bind_email", 0));
				this.setTwUserName(String.valueOf(readerData.optString("twitter_username", "")));
				this.setTwNickName(String.valueOf(readerData.optString("twitter_nickname", "")));

				// The arrays are kept as JSON text, for example [1,2]. When the key is absent, the
				// earlier value stays. A key that is present but not an array throws into the
				// catch.
				if (readerData.has("areas")) {
					this.setLastLoginAreas(readerData.getJSONArray("areas").toString());
				}
				if (readerData.has("gameareas")) {
					this.setGameArea(readerData.getJSONArray("gameareas").toString());
				}
				// 添加用于三方登录的返回字符串
				this.setThirdPartyData(readerData.optString("data", ""));
			}
		} catch (Exception e) {
			// 对异常进行的处理
			retmsg = "Network error. Please try again.";
			BeldelinUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
		}
	}
	
	/**
	 * 获取底层暴露的账号的token
	 * 
	 * @return String Token
	 */
	public String getAccessToken() {
		return this.accessToken;
	}

	/**
	 * 获取注册的的账号
	 * 
	 * @return 自动生成的Kunlun id
	 */
	public String getAutoName() {
		return autoName;
	}

	/**
	 * 获取bindconfirm
	 * 
	 * @return 绑定状态
	 */
	public String getBindConfirm() {
		return bindConfirm;
	}

	/**
	 * 获取bindMark
	 */
	public String getBindMark() {
		return bindMark;
	}

	/**
	 * 获取cleanCookies
	 * 
	 * @return cleanCookies
	 */
	public String getCleanCookies() {
		return cleanCookies;
	}

	/**
	 * 获取用户邮箱
	 * 
	 * @return 用户邮箱
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 获取facebook昵称
	 * 
	 * @return facebook昵称
	 */
	public String getFbNickName() {
		return fbNickName;
	}

	/**
	 * 获取绑定的facebook账号
	 * 
	 * @return facebook Name
	 */
	public String getFbUserName() {
		return this.fbUserName;
	}

	/**
	 * 获取游戏的area
	 * 
	 * @return string
	 */
	public String getGameArea() {
		return gameArea;
	}

	/**
	 * 获取Google昵称
	 * 
	 * @return google昵称
	 */
	public String getGgNickName() {
		return ggNickName;
	}

	/**
	 * 获取绑定的google用户名
	 * 
	 * @return google用户名
	 */
	public String getGgUserName() {
		return ggUserName;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getIndulge() {
		return indulge;
	}

	public String getIpv4() {
		return ipv4;
	}

	public int getIsBindEmail() {
		return isBindEmail;
	}

	/**
	 * 是否绑定电话
	 * 
	 * @return 是否绑定电话
	 */
	public int getIsBindMobile() {
		return isBindMobile;
	}

	/**
	 * 是不是新用户
	 * 
	 * @return TRUE OR FALSE
	 */
	public boolean getIsNewUser() {
		return this.isNewUser;
	}

	/**
	 * 获取用户登录后的所有区号
	 * 
	 * @return JSONArray []
	 */
	public String getLastLoginAreas() {
		return lastLoginAreas;
	}

	/**
	 * 获取登录渠道
	 * 
	 * @return 登录渠道
	 */
	public String getLoginType() {
		return loginType;
	}

	public String getMark2() {
		return mark2;
	}

	/**
	 * 获取绑定的手机号码
	 * 
	 * @return 手机号码
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * 获取昵称
	 * 
	 * @return 昵称
	 */
	public String getNickName() {
		return nickName;
	}

	public String getOfficialName() {
		return officialName;
	}

	
	/**
	 * 获取原始数据
	 * 
	 * @return 返回原始数据
	 */
	public String getOriginalData() {
		return originalData;
	}

	/**
	 * 获取绑定的kunlun密码
	 * 
	 * @return kunlun密码
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 获取网络连接状态码
	 * 
	 * @return 0 succ->else fail
	 */
	public int getRetCode() {
		// parse also fills the user fields for 30, so a non-zero code here does not mean those
		// fields are empty.
		return retcode;
	}

	/**
	 * 获取网络连接状态信息
	 * 
	 * @return 返回文字信息
	 */
	public String getRetMsg() {
		return retmsg;
	}

	public String getS() {
		return s;
	}

	/**
	 * 获取第三方账号登录信息
	 * @return 第三方账号登录信息
	 */
	public String getThirdPartyData() {
		return thirdPartyData;
	}
	
	/**
	 * 获取twitter昵称
	 * 
	 * @return twitter昵称
	 */
	public String getTwNickName() {
		return twNickName;
	}

	/**
	 * 获取绑定的twitter用户名
	 * 
	 * @return twitter用户名
	 */
	public String getTwUserName() {
		return twUserName;
	}

	public String getUname() {
		return uname;
	}

	/**
	 * 获取unbindConfirm
	 * 
	 * @return unbindConfirm
	 */
	public String getUnbindConfirm() {
		return unbindConfirm;
	}

	/**
	 * 获取用户的ID，未登录时返回空串
	 * 
	 * @return BeldelinUserId
	 */
	public String getUserId() {
		// Returns "" while TorlaRia.IS_LOGIN is false, even if a user id was parsed. The stored
		// value itself is kept.
		if (TorlaRia.IS_LOGIN) {
			return this.userid;
		} else {
			return "";
		}
	}

	/**
	 * 设置accessToken
	 */
	public void setAccessToken(String str) {
		this.accessToken = str;
	}

	/**
	 * 设置自动生成的ID
	 */
	public void setAutoName(String str) {
		this.autoName = str;
	}

	/**
	 * 设置bindConfirm
	 * 
	 * @param str
	 */
	public void setBindConfirm(String str) {
		this.bindConfirm = str;
	}

	/**
	 * 设置bindMark
	 * 
	 * @param str 绑定码
	 */
	public void setBindMark(String str) {
		this.bindMark = str;
	}

	/**
	 * 设置cleanCookies
	 * 
	 * @param str
	 */
	public void setCleanCookies(String str) {
		this.cleanCookies = str;
	}

	/**
	 * 设置email
	 * 
	 * @param str
	 */
	public void setEmail(String str) {
		this.email = str;
	}

	/**
	 * 设置facebook昵称
	 * 
	 * @param str
	 */
	public void setFbNickName(String str) {
		this.fbNickName = str;
	}

	/**
	 * 设置facebook用户名
	 * 
	 * @param str FaceBookUserName
	 */
	public void setFbUserName(String str) {
		this.fbUserName = str;
	}

	/**
	 * 设置游戏的区
	 * 
	 * @param str
	 */
	public void setGameArea(String str) {
		this.gameArea = str;
	}

	/**
	 * 设置google昵称
	 * 
	 * @param str
	 */
	public void setGgNickName(String str) {
		this.ggNickName = str;
	}

	/**
	 * 设置google用户名
	 * 
	 * @param str GoogleUserName
	 */
	public void setGgUserName(String str) {
		this.ggUserName = str;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setIndulge(String str) {
		this.indulge = str;
	}

	/**
	 * 设置isBindEmail
	 * 
	 * @param str 是否绑定邮件
	 */
	public void setIsBindEmail(int str) {
		this.isBindEmail = str;
	}

	/**
	 * 设置是否绑定电话
	 */
	public void setIsBindMobile(int str) {
		this.isBindMobile = str;
	}

	/**
	 * 设置isNewUser
	 */
	public void setIsNewUser(boolean str) {
		this.isNewUser = str;
	}

	/**
	 * 保存用户之前登录成功的所有区id
	 * 
	 * @param str list
	 */
	public void setLastLoginAreas(String str) {
		this.lastLoginAreas = str;
	}

	/**
	 * 设置登录方式
	 * 
	 * @param str 登录方式
	 */
	public void setLoginType(String str) {
		this.loginType = str;
	}

	public void setMark2(String str) {
		this.mark2 = str;
	}

	/**
	 * 设置绑定的电话
	 */
	public void setMobile(String str) {
		this.mobile = str;
	}

	/**
	 * 设置昵称
	 */
	public void setNickName(String str) {
		this.nickName = str;
	}

	public void setOfficialName(String str) {
		this.officialName = str;
	}

	/**
	 * 设置OriginalData
	 * 
	 * @param str 原始数据
	 */
	public void setOriginalData(String str) {
		this.originalData = str;
	}

	/**
	 * 设置密码
	 * 
	 * @param str 账号密码
	 */
	public void setPassword(String str) {
		this.password = str;
	}

	public void setRetCode(int code) {
		this.retcode = code;
	}

	public void setRetMsg(String msg) {
		this.retmsg = msg;
	}

	public void setS(String str) {
		this.s = str;
	}
	/**
	 * 设置第三方账号登录的返回信息
	 * @param thirdPartyData
	 */
	public void setThirdPartyData(String thirdPartyData) {
		this.thirdPartyData = thirdPartyData;
	}
	/**
	 * 设置TwNickName
	 * 
	 * @param str tw昵称
	 */
	public void setTwNickName(String str) {
		this.twNickName = str;
	}

	/**
	 * 设置TwUserName
	 * 
	 * @param str TwUserName
	 */
	public void setTwUserName(String str) {
		this.twUserName = str;
	}

	public void setUname(String str) {
		this.uname = str;
	}

	/**
	 * 设置unbindConfirm
	 * 
	 * @param str unbindConfirm
	 */
	public void setUnbindConfirm(String str) {
		this.unbindConfirm = str;
	}

	/**
	 * 设置UserId
	 * 
	 * @param str BeldelinUserId
	 */
	public void setUserId(String str) {
		this.userid = str;
	}
}
