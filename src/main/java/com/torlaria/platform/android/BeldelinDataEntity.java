/*
 * Holds a server reply parsed from JSON: retcode and retmsg in every successful parse, plus the
 * data string only when retcode is 0.
 */
package com.torlaria.platform.android;

import org.json.JSONObject;

public class BeldelinDataEntity {
	/**
	 * Stays -1 if parsing fails before both retcode and retmsg are read, because both are stored
	 * only after both reads succeed.
	 */
	private int retcode = -1;
	private String retmsg = "";
	private String data = "";
	private static final String TAG = "com.beldelin.platform.android.BeldelinDataEntity";

	public BeldelinDataEntity(){
		
	}
	
	public BeldelinDataEntity(String content) { // 构造方法，传递JSON格式的String进来
		parse(content);
	}

	private void parse(String content) { // 真正的解析方法
		try {
			// 构造一个JSONObject对象，并把content的值转换成JSONObject类型
			JSONObject reader = BeldelinUtil.parseJson(content);
			int retcode = reader.getInt("retcode"); // 从reader对象中得到key值是retcode的Int值
			String msg = reader.getString("retmsg"); // 从reader中得到key值是retmsg的String值
			this.setRetCode(retcode);
			this.setRetMsg(msg);
			// If retcode is 0 but data is missing, retcode stays 0 while the catch replaces retmsg
			// with the network error text.
			if (retcode == 0) {
				data = reader.getString("data");
				this.setData(data);
			}
		} catch (Exception e) {
			// 对异常进行的处理
			retmsg = "Network error. Please try again.";
			BeldelinUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
		}
	}
	
	public String getData() {
		return data;
	}

	public int getRetCode() {
		return retcode;
	}

	public String getRetMsg() {
		return retmsg;
	}

	public void setData(String str) {
		data = str;
	}

	public void setRetCode(int code) {
		retcode = code;
	}

	public void setRetMsg(String msg) {
		retmsg = msg;
	}
}
