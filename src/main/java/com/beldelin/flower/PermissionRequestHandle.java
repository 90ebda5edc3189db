/*
 * Checks and requests Android runtime permissions for MainActivity.instance and reacts to the
 * results with dialogs and JSON callbacks sent through UnityUtils.InvokeSdkControl. Callers pass
 * one permission or several joined by "|", with "|"-joined deny texts in the same order.
 * RequestPermission hands off to myRequetPermission, which stores the dialog title, button labels
 * and per-permission deny texts in static fields, then asks the system for those not yet granted.
 * The activity must forward its onRequestPermissionsResult here; each result sends
 * OnPermissionSuccess when granted, opens a dialog when denied, and is always followed by
 * OnPermissionReact. The statics are shared and replaced on each request.
 */
package com.beldelin.flower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldelin.tools.LogUtils;
import com.beldelin.tools.UnityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionRequestHandle {


	/**
	 * Request code for the app settings screen; onActivityResult here does nothing with it.
	 */
	private final static int NOT_NOTICE = 2;// 如果勾选了不再询问

	public static String denyTitleName;
	public static String btnContinueName;
	public static String btnSettingName;
	public static String btnAskAgainName;

	public static Map<String,String> denyContent1;

	public static Map<String,String> denyContent2;

	/**
	 * Permissions already shown a denial dialog in the current request round; myRequetPermission
	 * replaces it with an empty table.
	 */
	static Map<String, Boolean> permissionMaps = new Hashtable<>();

	/**
	 * Returns false when no activity is set. With a "|" list it returns true only when every entry
	 * is granted, e.g. "A|B" with B denied gives false.
	 */
	public static boolean CheckPermissionIsGranted(String permission) {
		LogUtils.log("CheckPermissionIsGranted：" + permission);

		if (MainActivity.instance == null)
			return false;

		if (!permission.contains("|")) {
			int permissionCheck = ContextCompat.checkSelfPermission(
					MainActivity.instance, permission);
			// 没有权限
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				LogUtils.log(permission + ":" + false);
				return false;
			}
			LogUtils.log(permission + ":" + true);
			return true;

		}

		// The bar is escaped because split takes a regular expression in which "|" means
		// alternation.
		String[] permissionArr = permission.split("\\|");
		for (int i = 0; i < permissionArr.length; i++) {
			int permissionCheck = ContextCompat.checkSelfPermission(
					MainActivity.instance, permissionArr[i]);
			// 没有权限.则全部没有
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;

	}

	/**
	 * In the multi-permission case each deny text must split into at least as many parts as there
	 * are permissions, since myRequetPermission indexes both arrays by permission position and
	 * would throw otherwise.
	 */
	public static void RequestPermission(String permission, String titleContent,
                                         String btnContinue, String btnSetting, String btnAskAgain,
                                         String denyContents1, String denyContents2) {
		LogUtils.log("RequestPermission：" + permission);

		if(!permission.contains("|")){
			myRequetPermission(MainActivity.instance, new String[]{permission},
					titleContent, btnContinue, btnSetting, btnAskAgain,
					new String[]{denyContents1}, new String[]{denyContents2});
		}else{
			// 多个权限，进行分割
			String[] permissionArr = permission.split("\\|");
			String[] denyContentsArr1 = denyContents1.split("\\|");
			String[] denyContentsArr2 = denyContents2.split("\\|");

			myRequetPermission(MainActivity.instance, permissionArr,
					titleContent, btnContinue, btnSetting, btnAskAgain,
					denyContentsArr1, denyContentsArr2);
		}

	}

	public static void Log(String string) {
		Log.i("permission", string);
	}

	public static void onActivityResult(Activity mActivity, int requestCode,
			int resultCode, Intent data) {

	}

	public static void onRequestPermissionsResult(final Activity mActivity,
												  int requestCode, final String[] permissions, final int[] grantResults) {

		try {

			// Results for any other request code are ignored.
			if (requestCode == my_requestCode) {
				for (int i = 0; i < permissions.length; i++) {
					String permission = permissions[i];
					final int finalI = i;

					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						LogUtils.log("权限" + permission + "申请成功");

						OnPermissionSuccess();

					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						boolean showRequest = ActivityCompat
								.shouldShowRequestPermissionRationale(mActivity,
										permission);
						// After a denial, a false rationale flag means the system will not show
						// its prompt again, so this dialog offers only the app details settings
						// screen.
						if (!showRequest) {
							LogUtils.log("用户选择了禁止不再询问");
							AlertDialog normalDialog = new AlertDialog.Builder(
									mActivity)
									.setTitle(denyTitleName)
									.setMessage(denyContent2.get(permission))
									.setPositiveButton(btnSettingName,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													Intent mIntent = new Intent(
															"android.settings.APPLICATION_DETAILS_SETTINGS");
													// The package URI points the settings screen at this
													// app's own details page.
													mIntent.setData(Uri.fromParts(
															"package",
															mActivity.getPackageName(),
															null));
													mActivity.startActivityForResult(
															mIntent, NOT_NOTICE);
												}
											})
									.setNegativeButton(btnContinueName,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).create();
							normalDialog.setCanceledOnTouchOutside(false);
							normalDialog.show();
						} else {

							// First denial in this round with a rationale allowed: the dialog's
							// ask-again button re-requests just this permission with
							// my_requestCode, so its result returns here.
							if (!permissionMaps.containsKey(permission)) {// 第一次询问,在用户还没有勾选“不再询问”之前
								AlertDialog normalDialog = new AlertDialog.Builder(
										mActivity)
										.setTitle(denyTitleName)
										.setMessage(	denyContent1.get(permission))
										.setPositiveButton(
												btnAskAgainName,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// permissions[finalI] is read through the final copy
														// of i because the anonymous listener cannot capture
														// the changing loop variable.
														ActivityCompat
																.requestPermissions(
																		mActivity,
																		new String[] { permissions[finalI] },
																		my_requestCode);
													}
												})
										.setNegativeButton(
												btnContinueName,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												}).create();
								normalDialog.setCanceledOnTouchOutside(false);
								normalDialog.show();
							} else {

								// The permission was already denied once in this round, so the
								// user is sent to settings instead of being asked again.
								AlertDialog normalDialog = new AlertDialog.Builder(
										mActivity)
										.setTitle(denyTitleName)
										.setMessage(
												denyContent2.get(permission))
										.setPositiveButton(
												btnSettingName,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent mIntent = new Intent(
																"android.settings.APPLICATION_DETAILS_SETTINGS");
														mIntent.setData(Uri
																.fromParts(
																		"package",
																		mActivity.getPackageName(),
																		null));
														mActivity.startActivityForResult(
																mIntent,
																NOT_NOTICE);
													}
												})
										.setNegativeButton(
												btnContinueName,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).create();
								normalDialog.setCanceledOnTouchOutside(false);
								normalDialog.show();
							}

							// Recorded after either dialog, e.g. a first denial shows ask-again;
							// if the re-request is denied too, this entry makes the next result
							// show the settings dialog.
							permissionMaps.put(permission, true);
						}

					}

					// Sent for every result, granted or denied, carrying the raw code: 0 for
					// granted and -1 for denied.
					ClearPermissionPanel(grantResults[i]);

				}
			}

		} catch (Exception e) {
			// Exceptions such as null deny-text maps, when a result arrives before any request in
			// this process, are only logged.
			LogUtils.logError("权限请求处理报错：" + e);
		}

	}

	static void OnPermissionSuccess() {
		JSONObject jsonObject = new JSONObject();
		UnityUtils.InvokeSdkControl("OnPermissionSuccess", jsonObject);
	}

	static void ClearPermissionPanel(int grantResult) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The grant code is the only field Unity receives with OnPermissionReact.
			jsonObject.put("grantResult", grantResult);
		} catch (JSONException e) {
			LogUtils.log(e.getMessage());
		}
		UnityUtils.InvokeSdkControl("OnPermissionReact", jsonObject);
	}

	// 权限请求码
	static int my_requestCode = 10086;

	/**
	 * @param mActivity
	 *            上下文
	 * @param permissions
	 *            需要申请的运行时权限
	 */
	public static void myRequetPermission(Activity mActivity,
			String[] permissions, String title, String btn1, String btn2, String btn3, String[] content1, String[] content2) {

		// These statics are read later by the dialogs in onRequestPermissionsResult, so they must
		// be set before the system result arrives.
		denyTitleName = title;

		btnContinueName = btn1;
		btnSettingName = btn2;
		btnAskAgainName = btn3;

		denyContent1 = new HashMap<String,String>();
		denyContent2 = new HashMap<String,String>();


		// 重新清空一遍
		permissionMaps = new Hashtable<>();

		List<String> mPermissionList = new ArrayList<String>();

		// content1 and content2 need at least as many entries as permissions; deny texts are keyed
		// by permission name, so a duplicate name keeps its last texts.
		for (int i = 0; i < permissions.length; i++) {

			denyContent1.put(permissions[i], content1[i]);
			denyContent2.put(permissions[i], content2[i]);

			int permissionGranted = ContextCompat.checkSelfPermission(mActivity, permissions[i]);
			if (permissionGranted != PackageManager.PERMISSION_GRANTED) {

				mPermissionList.add(permissions[i]);
			} else {// 已有权限
				LogUtils.log("已有权限"+permissions[i]);
			}
		}
		String[] mPermissions = new String[mPermissionList.size()];// 需要申请的权限数组

		// When everything is already granted no request is made, so no result arrives and Unity
		// gets neither OnPermissionSuccess nor OnPermissionReact.
		if (mPermissionList.size() > 0) {
			mPermissionList.toArray(mPermissions);

			ActivityCompat.requestPermissions(mActivity, mPermissions,
					my_requestCode);
		}

	}
}
