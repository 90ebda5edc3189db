/*
 * Holds one game server's record and turns a JSON response into a list of such records. parse
 * reads the "servers" array, copies each element's fields into a fresh instance through the
 * setters, and collects the instances in array order; the getters then expose the values. Fields
 * start as empty strings, zero or false, so an instance built without parse still returns non-null
 * strings, except roleInfo, which stays null until it is set.
 */
package com.torlaria.platform.android;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeldelinServerListEntity {
	/**
	 * Log tag for parse errors; it holds the fully qualified class name.
	 */
	private static final String TAG = BeldelinServerListEntity.class.getName();
	private String id = "";
	private String productId = "";
	private String regionId = "";
	private String runningStatus = "";
	private String onlineStatus = "";
	private String activitiesStatus = "";
	private String serverName = "";
	private String serverHost = "";
	private String serverPort = "";
	private String serverDate = "";
	private String serverStatus = "";
	private String serverUrl = "";
	private String mjCheckServer = "";
	/**
	 * Filled by parse with getBoolean, which accepts a JSON boolean or the strings "true" and
	 * "false" in any case and throws on anything else.
	 */
	private boolean inited = false;//是否创建过角色
	
	private int serverSort = 0;//服务器排序
	
	/**
	 * Kept as a string with default "0"; parse fills it from the lowercase key "initedtime", not
	 * "initedTime".
	 */
	private String initedTime = "0"; // 最后一个角色的最后一次更新时间
	/**
	 * isPrivate, serverSort and is_recommend are read with getInt, which also accepts numeric
	 * strings and throws on non-numeric ones.
	 */
	private int isPrivate = 0;// 是否私服 0:否/1:是
	private int is_recommend=0;//专区推荐：1是 0否
	/**
	 * Has no default: it stays null until set, and parse sets null when "roleInfo" is absent or is
	 * not an array.
	 */
	private JSONArray roleInfo;

	public String getActivitiesStatus() {
		return activitiesStatus;
	}

	public String getId() {
		return id;
	}

	public boolean getInited() {
		return inited;
	}

	public String getInitedTime() {
		return initedTime;
	}

	public int getIsPrivate() {
		return isPrivate;
	}
	
	public int getIs_recommend() {
		return is_recommend;
	}

	public String getMjCheckServer() {
		return mjCheckServer;
	}

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public String getProductId() {
		return productId;
	}

	public String getRegionId() {
		return regionId;
	}

	public JSONArray getRoleInfo() {
		return roleInfo;
	}

	public String getRunningStatus() {
		return runningStatus;
	}
	
	public String getServerDate() {
		return serverDate;
	}

	public String getServerHost() {
		return serverHost;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerPort() {
		return serverPort;
	}

	public int getServerSort() {
		return serverSort;
	}

	public String getServerStatus() {
		return serverStatus;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Uses none of the receiver's fields, so any instance, even a blank one, can act as the
	 * parser. Returns a new list that is never null; it is empty when data cannot be parsed or
	 * holds no servers.
	 */
	public ArrayList<BeldelinServerListEntity> parse(String data) {
		ArrayList<BeldelinServerListEntity> list = new ArrayList<BeldelinServerListEntity>();
		try {
			JSONObject serverObj = BeldelinUtil.parseJson(data);
			// The "servers" value is read as text and parsed again into a JSONArray; a value that
			// does not parse as an array throws into the catch.
			String serversString = serverObj.getString("servers");
			JSONArray jsonArray = new JSONArray(serversString);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Each element is serialised and re-parsed through BeldelinUtil.parseJson instead
				// of being used as it is.
				String serverStr = jsonObject.toString();
				JSONObject server = BeldelinUtil.parseJson(serverStr);
				// Every key read with a get method is required: a missing key or an unconvertible
				// value throws, ends the loop and keeps only the entries added so far. Example: if
				// the third of five entries lacks "serverUrl", the list returns with two entries.
				String id = server.getString("id");
				String productId = server.getString("productId");
				String regionId = server.getString("regionId");
				String runningStatus = server.getString("runningStatus");
				String onlineStatus = server.getString("onlineStatus");
				String activitiesStatus = server.getString("activitiesStatus");
				String serverName = server.getString("serverName");
				String serverHost = server.getString("serverHost");
				String serverPort = server.getString("serverPort");
				String serverDate = server.getString("serverDate");
				String serverStatus = server.getString("serverStatus");
				String serverUrl = server.getString("serverUrl");
				String mjCheckServer = server.getString("mjCheckServer");
				boolean inited = server.getBoolean("inited");
				String initedTime = server.getString("initedtime");
				int isPrivate = server.getInt("isPrivate");
				int serverSort = server.getInt("serverSort");
				int is_recommend = server.getInt("is_recommend");
				// roleInfo is the only optional key; optJSONArray returns null instead of
				// throwing.
				JSONArray roleInfo = server.optJSONArray("roleInfo");

				BeldelinServerListEntity entity = new BeldelinServerListEntity();
				entity.setId(id);
				entity.setProductId(productId);
				entity.setRegionId(regionId);
				entity.setRunningStatus(runningStatus);
				entity.setOnlineStatus(onlineStatus);
				entity.setActivitiesStatus(activitiesStatus);
				entity.setServerName(serverName);
				entity.setServerHost(serverHost);
				entity.setServerPort(serverPort);
				entity.setServerDate(serverDate);
				entity.setServerStatus(serverStatus);
				entity.setServerUrl(serverUrl);
				entity.setMjCheckServer(mjCheckServer);
				entity.setInited(inited);
				entity.setInitedTime(initedTime);
				entity.setRoleInfo(roleInfo);
				entity.setIsPrivate(isPrivate);
				entity.setServerSort(serverSort);
				entity.setIs_recommend(is_recommend);
				list.add(entity);
			}
		} catch (Exception e) {
			// Only the message is logged; the caller gets whatever was collected before the
			// failure.
			BeldelinUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
		}
		// Returned on success and on failure alike, so callers cannot tell a parse error from an
		// empty list.
		return list;
	}

	public void setActivitiesStatus(String activitiesStatus) {
		this.activitiesStatus = activitiesStatus;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	public void setInitedTime(String initedTime) {
		this.initedTime = initedTime;
	}

	public void setIsPrivate(int isPrivate) {
		this.isPrivate = isPrivate;
	}
	
	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setMjCheckServer(String mjCheckServer) {
		this.mjCheckServer = mjCheckServer;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setRoleInfo(JSONArray roleInfo) {
		this.roleInfo = roleInfo;
	}

	public void setRunningStatus(String runningStatus) {
		this.runningStatus = runningStatus;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}
	
	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setServerSort(int serverSort) {
		this.serverSort = serverSort;
	}

	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
