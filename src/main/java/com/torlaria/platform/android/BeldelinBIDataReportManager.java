/*
 * Reports SDK lifecycle steps as "monitor_sdkstep" events. Each public report method fixes a step
 * id and display name and hands them to reportSdkStep, which checks at runtime whether the class
 * named by SWIFT_BRIDGE_UNITY can be loaded. If it loads, reportTD serialises the step to JSON and
 * calls that class's static tdTrack by reflection; otherwise the step goes to
 * CommonSdkApi.reportMonitorEvent as a string map. All state is constant, so the calls need no
 * particular order.
 */
package com.torlaria.platform.android;

import android.content.Context;

import com.pritatro.modulebase.CommonSdkApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * BI数据上报接口
 */
public class BeldelinBIDataReportManager {

	/**
	 * Fully qualified class name checked with Class.forName; whether it loads is the only thing
	 * that decides which reporting route is used.
	 */
	private static final String SWIFT_BRIDGE_UNITY = "com.swift.bridge.KLDataCoreManager";
	private static final String TAG = "BeldelinBIDataReportManager";

	/**
	 * Looks the class up again on every call and returns null when it cannot be loaded, logging
	 * and printing the stack trace each time, so callers must null-check the result.
	 */
	private static Class<?> getKLDataCoreManager() {
		try {
			return Class.forName(SWIFT_BRIDGE_UNITY);
		} catch (ClassNotFoundException e) {
			BeldelinUtil.logd(TAG, "没有引入 " + SWIFT_BRIDGE_UNITY + " 相关的库");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 激活
	 * @param context
	 */
	public static void reportActive(Context context) {
		String stepId = "active";
		String stepName = "激活";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * 用户点击“同意”按钮
	 * @param context
	 */
	public static void reportAgreePrivacy(Context context) {
		String stepId = "privacy_policy_agree";
		String stepName = "用户点击“同意”按钮";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * 用户点击注册按钮
	 * @param context
	 */
	public static void reportCommitRegistInfo(Context context) {
		String stepId = "register_guest_click";
		String stepName = "用户点击注册按钮";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * 角色创建
	 * @param context
	 */
	public static void reportCreateRole(Context context) {
		String stepId = "create_role";
		String stepName = "游戏创角完成";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * 进入游戏
	 * @param context
	 */
	public static void reportEnterGame(Context context) {
		String stepId = "enter_game";
		String stepName = "进入游戏";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * 隐私协议初始化
	 * @param context
	 */
	public static void reportInitPrivacyView(Context context) {
		String stepId = "privacy_policy_init";
		String stepName = "隐私协议初始化";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * 用户点击登录按钮
	 * @param context
	 */
	public static void reportLogin(Context context) {
		String stepId = "login_guest_click";
		String stepName = "用户点击登录按钮";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * Sdk 登录完成
	 * @param context
	 */
	public static void reportLoginComplete(Context context) {
		String stepId = "login";
		String stepName = "sdk登录完成";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * sdk注册完成
	 * @param context
	 */
	public static void reportRegistComplete(Context context) {
		String stepId = "register";
		String stepName = "sdk注册完成";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * 用户点击“不同意”按钮
	 * @param context
	 */
	public static void reportRejectPrivacy(Context context) {
		String stepId = "privacy_policy_decline";
		String stepName = "用户点击“不同意”按钮";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * SDK 开始初始化
	 * @param context
	 */
	public static void reportSDKInit(Context context) {
		String stepId = "sdk_init";
		String stepName = "sdk初始化开始";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * SDK 初始化完成
	 * @param context
	 */
	public static void reportSDKInitComplete(Context context) {
		String stepId = "sdk_init_completed";
		String stepName = "sdk初始化完成";
		reportSdkStep(context, stepId, stepName);
	}
	/**
	 * The route is chosen only by whether the class loads, not by whether the method exists. If
	 * the class loads but has no tdTrack, the step goes to reportTD, fails there, and is not sent
	 * through CommonSdkApi either. The catch only logs, so no report method throws to its caller.
	 */
	private static void reportSdkStep(Context context, String stepId, String stepName) {
		try {
			Class<?> klDataCoreManager = getKLDataCoreManager();
			if (klDataCoreManager != null) {
				// 上报数数
				BeldelinUtil.logd(TAG, "上报到数数");
				reportTD(context, stepId, stepName);
			} else {
				// The fallback payload uses only snake_case keys; for example, reportLogin sends
				// event_name=monitor_sdkstep and step_id=login_guest_click, plus its Chinese
				// step_name.
				Map<String, String> map = new HashMap<>();
				map.put("event_name", "monitor_sdkstep");
				map.put("step_id", stepId);
				map.put("step_name", stepName);
				BeldelinUtil.logd(TAG, "上报 SdkStep 事件:" + map.toString());
				CommonSdkApi.reportMonitorEvent(context, map);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "上报 SdkStep 事件时发生异常:" + e.getMessage());
		}
	}

	/**
	 * 选服
	 * @param context
	 */
	public static void reportSelectServer(Context context) {
		String stepId = "select_server";
		String stepName = "选服";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * 弹出隐私协议
	 * @param context
	 */
	public static void reportShowPrivacyView(Context context) {
		String stepId = "privacy_policy_show";
		String stepName = "弹出隐私协议";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * sdk注册界面展示
	 * @param context
	 */
	public static void reportShowRegistView(Context context) {
		String stepId = "register_page_show";
		String stepName = "sdk注册界面展示";
		reportSdkStep(context, stepId, stepName);
	}

	/**
	 * Repeats the class lookup so it returns quietly if called on its own; context is unused on
	 * this route.
	 */
	private static void reportTD(Context context, String stepId, String stepName) {
		Class<?> klDataCoreManager = getKLDataCoreManager();
		if (klDataCoreManager == null) {
			return;
		}

		try {
			JSONObject json = new JSONObject();
			json.put("eventName", "monitor_sdkstep");
			// The event name is written under both the camelCase and the snake_case key, so a
			// reader expecting either key finds it.
			json.put("event_name", "monitor_sdkstep");
			// String.valueOf turns a null id or name into the text "null" rather than leaving the
			// key out.
			json.put("step_id", String.valueOf(stepId));
			json.put("step_name", String.valueOf(stepName));
			BeldelinUtil.logd(TAG, "上报 SdkStep 事件到数数:" + json.toString());
			// 通过反射调用 tdTrack
			klDataCoreManager.getMethod("tdTrack", String.class).invoke(null, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏更新
	 * @param context
	 */
	public static void reportUpdateGame(Context context) {
		String stepId = "game_version_update";
		String stepName = "游戏版本更新";
		reportSdkStep(context, stepId, stepName);
	}
}
