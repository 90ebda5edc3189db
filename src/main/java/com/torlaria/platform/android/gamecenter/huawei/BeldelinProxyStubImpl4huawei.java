/*
 * Connects the platform's BeldelinProxyStub calls to the HMS game, account and in-app purchase
 * libraries: client setup, player sign-in, consumable purchases and play-session events. init
 * reads the cpid and appid from metadata, initializes the Jos apps client, then fetches product
 * info, delivers owned but unconsumed purchases and shows the floating buoy. Login runs silent
 * sign-in, falls back to a sign-in intent, loads the game player and trades its access token for a
 * platform login in doBeldelinLogin. A purchase checks the IAP environment, gets a server order
 * id, and launches a purchase intent that carries that id as developer payload. Results come back
 * through onActivityResult, which the host must forward; the callbacks share player, sessionId,
 * the two listeners, goodsID, orderId, hasInit and hasLogin.
 */
package com.torlaria.platform.android.gamecenter.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.torlaria.platform.android.BeldelinDataEntity;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.BeldelinOrderListUtil;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.BeldelinProxyStub;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinTrackingUtills;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.widget.BeldelinDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4huawei implements BeldelinProxyStub {

	static final String TAG = 	"KunlunProxyStubImpl4huawei";
	/**
	 * Becomes true only after the HMS apps client reports init success; onResume and onPause show
	 * or hide the buoy only while it is true.
	 */
	private boolean hasInit = false;
	/**
	 * Holds the transactionId returned by the last successful submitPlayerEvent; onStop sends
	 * GAMEEND only when it is non-empty, and gamePlayExtra passes it to getPlayerExtraInfo.
	 */
	private String sessionId = null;
	/**
	 * Stays null until getCurrentPlayer succeeds; submitPlayerEvent checks it before sending any
	 * event.
	 */
	Player player;
	private BeldelinProxy beldelinProxy;
	private Activity mActivity;
	/**
	 * Filled in init from metadata of the form key=value, so a value of "cpid=12345" leaves
	 * "12345" here; it is sent as merchantId with every order.
	 */
	private String cpid = "";
	private String applicationID = "";

	/**
	 * 1000 * 60 * 15 = 900,000 milliseconds, which is 15 minutes.
	 */
	private static final long HEARTBEAT_TIME = 1000 * 60 * 15;
	/**
	 * The three request codes must stay distinct, because onActivityResult chooses the sign-in,
	 * agreement or payment branch by matching on them.
	 */
	private static final int SIGN_IN_INTENT = 3000;
	// 华为支付请求码，请勿改动，否则会影响支付结果返回。
	private static final int PURCHASE_INTENT = 6666;
	/**
	 * Used when createPurchaseIntent fails with status 60055 and opens the payment agreement page;
	 * when that page reports a returnCode of 0, onActivityResult retries pay.
	 */
	private static final int AGREEMENT_INTENT = 600;

	/**
	 * Built in init as a PlayerExtraInfoCallback, which decides whether a player may go on to the
	 * platform login.
	 */
	ApiCallback<PlayerExtraInfo> gameExtraCallback;

	TorlaRia.LoginListener mLoginListener ;
	private TorlaRia.PurchaseDialogListener mPurchaseDialogListener;
	/**
	 * goodsID and orderId keep the pending purchase, so a retry after the agreement page reuses
	 * the same product and server order.
	 */
	private String goodsID;
	private String orderId;

	/**
	 * Reset by doLogin and set once the platform login result has been delivered, so the
	 * extra-info callbacks do not start a second platform login.
	 */
	boolean hasLogin = false;



	/**
	 * Reads the HMS ids from metadata and initializes the apps client once per instance. When init
	 * succeeds, TorlaRia.getProductInfo receives initCallback, so the caller's completion arrives
	 * through that call. Some failure codes exit the process or retry, and any other ApiException
	 * is reported to the caller as -1.
	 */
	@Override
	public void init(final Activity activity, final String afid , final TorlaRia.initCallback initCallback) {
		beldelinProxy =BeldelinProxy.getInstance();

		BeldelinUtil.logd(TAG, "init");
		// Writes false into the shared metadata under Beldelin.canChangeAccount.
		beldelinProxy.getMetaData().putBoolean("Beldelin.canChangeAccount", false);
		cpid = beldelinProxy.getMetaData().getString("com.huawei.hms.client.cpid");
		// The metadata value must contain "="; only the text after the first "=" is kept and
		// trimmed.
		cpid = cpid.split("=")[1].trim();

		applicationID = beldelinProxy.getMetaData().getString("com.huawei.hms.client.appid");
		applicationID = applicationID.split("=")[1].trim();

		gameExtraCallback = new PlayerExtraInfoCallback();

		// These default game auth params are used for the apps client init; getHuaweiIdParams
		// builds the same kind of params for sign-in.
		AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

		// The client init runs only until one success; checkUpdate further down still runs on
		// every call.
		if(!hasInit){
			// 使用华为帐号登录 华为游戏client初始化逻辑
			JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
			ResourceLoaderUtil.setmContext(activity);
			// 防沉迷事件回调，收到退出事件时强制登出
			appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
				@Override
				public void onExit() {
					if (BeldelinProxy.getInstance().logoutListener != null) {
						BeldelinProxy.getInstance().logoutListener.onLogout("force");
					}
				}
			}))
					.addOnSuccessListener(new OnSuccessListener<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							BeldelinUtil.logd(TAG, "init success");
							TorlaRia.getProductInfo(activity,afid,initCallback);
							// 初始化成功后处理已购买但未消耗的商品
							queryPurchases(null, IapClient.PriceType.IN_APP_CONSUMABLE,activity);

							// hasInit must be true before onResume is called here, because
							// onResume shows the buoy only when the flag is set.
							hasInit = true;
							onResume(activity);

						}
					})
					.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(Exception e) {
							if (e instanceof ApiException) {
								ApiException apiException = (ApiException) e;
								// 这里重点关注错误码7401/907135003/其他错误码
								int rtnCode = apiException.getStatusCode();
								BeldelinUtil.logd(TAG, "init failed::code=" + rtnCode+ ", message=" + e.getMessage());
								BeldelinTrackingUtills.getInstance(activity).reportAction("thirdHuaWeiLoginFailed", "message=" + e.getMessage(), "", null);
								// Status 7401 ends the process with System.exit(0); initCallback
								// is not called.
								if (rtnCode == 7401) {
									BeldelinUtil.logd(TAG, "user has reject the protocol");
									System.exit(0);
								} else if(rtnCode == 907135003 || rtnCode == -10) {
									BeldelinUtil.logd(TAG, "You should init again.");
									init(activity,afid,initCallback);

								} else {
									initCallback.onComplete(-1,e.getMessage());
								}
							}
						}
					});
		}

		checkUpdate(activity);

	}
	/**
	 * Hands the update check to AppUpdateClient, which delivers its outcome to an UpdateCallBack
	 * bound to this activity.
	 */
	private void checkUpdate(Activity activity){
		AppUpdateClient client = JosApps.getAppUpdateClient(activity);
		client.checkAppUpdate(activity, new UpdateCallBack(activity));
	}

	/**
	 * Shows a confirm dialog. Cancel has no listener and only closes it. Confirm first calls
	 * onStop, so the GAMEEND event is sent, and then signals exitCallback.
	 */
	@Override
	public void exit(final Activity activity, final TorlaRia.ExitCallback exitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		final BeldelinDialog exitDialog = new BeldelinDialog(activity);
		exitDialog.setTitle("您确定要退出游戏吗？");
		exitDialog.setNegativeButton("取消",null);
		exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onStop(activity);
				exitCallback.onComplete();
			}
		});
		exitDialog.show();
	}



	/**
	 * Checks the IAP environment first. If it is not ready, the listener gets -4. Otherwise the
	 * method prepares the order track and extension fields, asks the platform server for an order,
	 * and hands the returned order_id to pay on the UI thread.
	 */
	@Override
	public void purchase(final Activity activity, final String productName, final String goods_id ,final String extraParam, int amount, int defaultQuantitySelect,
						 String partnersOrderId, final TorlaRia.PurchaseDialogListener purchaseDialogListener, final TorlaRia.OrderTrack orderTrack) {

		BeldelinUtil.logd(TAG, "purchase:"+productName+ "," + amount + ","+ defaultQuantitySelect+","+partnersOrderId);

		// The caller's listener is wrapped and kept in a field, so onActivityResult and the later
		// async callbacks report to the same listener after this method returns.
		mPurchaseDialogListener = new TorlaRia.PurchaseDialogListener() {
			@Override
			public void onComplete(int code, String message) {
				purchaseDialogListener.onComplete(code, message);
			}
		};
		IapClient mClient = Iap.getIapClient(activity);
		isEnvReady(mClient, new ApiCallback<IsEnvReadyResult>() {
			@Override
			public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
				// Saved before the order request so an agreement retry in onActivityResult can
				// find the product.
				goodsID=goods_id;
				TorlaRia.prepareSingleChannelPurchase(activity,partnersOrderId,mPurchaseDialogListener,orderTrack);
				List<String> data = new ArrayList<String>();
				// Each entry is a key":"value fragment, the same form doBeldelinLogin passes to
				// BeldelinUtil.listToJson; a goods_id of g1 gives productNo":"g1.
				data.add("productNo\":\""+ goods_id);
				data.add("merchantId\":\""+ cpid);
				data.add("applicationID\":\""+ applicationID);
				data.add("sdkChannel\":\""+ "3");
				data.add("urlver\":\""+ "2");
				TorlaRia.setPayOrderExt(data);
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				// The progress dialog shown just before is hidden first thing in the response
				// callback, on both success and failure.
				TorlaRia.getOrder("huawei", new TorlaRia.GetOrderListener() {

					@Override
					public void onComplete(int responseCode, String responseMessage, BeldelinDataEntity dataEntity) {
						BeldelinToastUtil.hideProgressDialog();
						// Code 0 means an order was created. The response data must hold an
						// order_id string, and without it the catch below reports -1.
						if(responseCode == 0){
							String data = dataEntity.getData();
							try {
								JSONObject json = BeldelinUtil.parseJson(data);
								orderId = json.getString("order_id");
								// Reports tracking step 107 for this order before the payment UI
								// opens.
								TorlaRia.notifyOrderTrack("107", orderId);

								// The order callback is not assumed to run on the UI thread, so
								// pay is posted to it.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										pay(activity,goods_id,orderId);
									}
								});
							} catch (JSONException e1) {
								BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
								if(mPurchaseDialogListener != null){
									mPurchaseDialogListener.onComplete(-1,"生成订单失败，请稍后再试");
								}
							}

						}else{
							BeldelinToastUtil.showMessage(activity, responseMessage);
							if(mPurchaseDialogListener != null){
								mPurchaseDialogListener.onComplete(responseCode,responseMessage);
							}
						}

					}
				});


			}

			@Override
			public void onFail(Exception e) {
				BeldelinUtil.logd(TAG, "该地区不支持华为支付");
				if(mPurchaseDialogListener != null){
					mPurchaseDialogListener.onComplete(-4,"该地区不支持华为支付");
				}
			}
		});
	}

	/**
	 * Asks IAP for a purchase intent for this consumable, with orderId as developer payload, then
	 * starts its resolution with PURCHASE_INTENT, so the outcome arrives in onActivityResult.
	 */
	private void pay(final Activity activity,final String goodsID, final String orderId){
		IapClient mClient = Iap.getIapClient(activity);

		createPurchaseIntent(activity, mClient, goodsID,orderId, IapClient.PriceType.IN_APP_CONSUMABLE, new ApiCallback<PurchaseIntentResult>() {
			// We should call startResolutionForResult of status here to start to pay.
			@Override
			public void onSuccess(final PurchaseIntentResult result) {
				// A missing result, a missing status, or a status with no resolution gives -5 and
				// stops here.
				if (result == null || result.getStatus() == null || !result.getStatus().hasResolution()) {
					BeldelinUtil.logd(TAG, "GetBuyIntentResult failed");
					if(mPurchaseDialogListener != null){
						mPurchaseDialogListener.onComplete(-5, "拉起支付窗口失败");
					}
					return;
				}
				// The resolution is started on the UI thread; a SendIntentException reports -5 as
				// well.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							result.getStatus().startResolutionForResult(activity, PURCHASE_INTENT);
						} catch (IntentSender.SendIntentException exp) {
							System.out.println("dfp:huawei pay res:" + exp.getMessage());
							if(mPurchaseDialogListener != null){
								mPurchaseDialogListener.onComplete(-5, "拉起支付窗口失败");
							}
						}
					}
				});
			}
			@Override
			public void onFail(Exception e) {
				// Only IapApiException failures reach the listener, with -5; the status code is
				// logged, and an owned product is noted separately.
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException) e;
					if(mPurchaseDialogListener != null){
						mPurchaseDialogListener .onComplete(-5, "拉起支付窗口失败");
					}
					int returnCode = apiException.getStatusCode();
					BeldelinUtil.logd(TAG, "createPurchaseIntent, returnCode: " + returnCode);
					if (IapClient.OrderStatusCode.ORDER_PRODUCT_OWNED == apiException.getStatusCode()) {
						// Product already in owned, please check whether its consumed or not.
						BeldelinUtil.logd(TAG, "already own this product");
					} else {
						BeldelinUtil.logd(TAG, "unknown error");
					}
				}
			}
		});
	}

	/**
	 * 游戏登录使用的帐号授权参数
	 */
	public AccountAuthParams getHuaweiIdParams() {
		// Builds fresh sign-in params from the default game auth request each time it is called.
		AccountAuthParamsHelper huaweiIdParamHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
		return  huaweiIdParamHelper.createParams();
	}

	/**
	 * Stores the listener and activity for the async callbacks, then tries silent sign-in. If
	 * silent sign-in succeeds, the player is loaded directly; if it fails with an ApiException,
	 * the failure is tracked and the sign-in intent is started with SIGN_IN_INTENT.
	 */
	@Override
	public void doLogin(final Activity activity , TorlaRia.LoginListener listener) {

		mLoginListener = listener;
		mActivity = activity;
		// Cleared so that this attempt's extra-info callbacks may start a platform login again.
		hasLogin = false;
		// get sign in client
		AccountAuthService mAuthManager = AccountAuthManager.getService(activity, getHuaweiIdParams());

		//登录.
		mAuthManager.silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
			@Override
			public void onSuccess(AuthAccount authAccount) {
				BeldelinUtil.logd(TAG, "signIn success");
				BeldelinUtil.logd(TAG, "display:" + authAccount.getDisplayName());
				getCurrentPlayer(activity);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					BeldelinUtil.logd(TAG, "signIn failed:" + apiException.getStatusCode());
					BeldelinUtil.logd(TAG, "start getSignInIntent");
					String info = apiException.getStatusCode()+ apiException.getMessage();
					BeldelinTrackingUtills.getInstance(activity).reportAction("thirdHuaWeiLoginFailed", info, "", null);
					// A new auth service with the same params provides the interactive sign-in
					// intent; its result returns through onActivityResult.
					Intent intent = AccountAuthManager.getService(activity, getHuaweiIdParams()).getSignInIntent();
					activity.startActivityForResult(intent, SIGN_IN_INTENT);
				}
			}
		});

	}

	/**
	 * Only logs; it changes no state and does not call the listener.
	 */
	@Override
	public void reLogin(Activity activity , TorlaRia.LoginListener listener) {
		BeldelinUtil.logd(TAG, "relogin");
	}

	/**
	 * Sends each activity result to the sign-in, agreement or payment branch by request code; any
	 * other code is ignored.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data) {
		System.out.println("dfp pay result:"+requestCode+"   " + resultCode);
		if (SIGN_IN_INTENT == requestCode) {
			// A missing intent and an empty HUAWEIID_SIGNIN_RESULT extra both report -1006 with
			// the same message.
			if (data == null) {
				BeldelinUtil.logd(TAG, "signIn inetnt is null");
				if(mLoginListener != null){
					mLoginListener.onComplete(-1006,"signIn inetnt is null",null);
				}
				return;
			}
			String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
			if (TextUtils.isEmpty(jsonSignInResult)) {
				BeldelinUtil.logd(TAG, "SignIn result is empty");
				if(mLoginListener != null){
					mLoginListener.onComplete(-1006,"signIn inetnt is null",null);
				}
				return;
			}
			try {
				AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
				int statusCode = signInResult.getStatus().getStatusCode();
				// Status 0 goes on to load the game player. Any other status is passed to the
				// listener along with the result JSON.
				if (0 == statusCode) {
					BeldelinUtil.logd(TAG, "Sign in success.");
					BeldelinUtil.logd(TAG, "Sign in result: " + signInResult.toJson());
					getCurrentPlayer(activity);
				} else {
					BeldelinUtil.logd(TAG, "Sign in failed: " + statusCode);
					if(mLoginListener != null){
						mLoginListener.onComplete(statusCode,signInResult.toJson(),null);
					}
				}
			} catch (JSONException e) {
				BeldelinUtil.logd(TAG, "Failed to convert json from signInResult.");
				if(mLoginListener != null){
					mLoginListener.onComplete(-1005,"Failed to convert json from signInResult.",null);
				}
			}
		} else if(AGREEMENT_INTENT == requestCode){
			// The agreement counts as accepted only when the extras hold a returnCode of 0. Then
			// the saved goodsID and orderId are paid again, as long as the listener and both
			// values are present; anything else reports 60055.
			if(data != null && data.getExtras() != null && data.getExtras().containsKey("returnCode") && data.getExtras().getInt("returnCode") == 0){
				if(mPurchaseDialogListener != null && !TextUtils.isEmpty(goodsID)&& !TextUtils.isEmpty(orderId)){
					pay(activity,goodsID,orderId);
				}
			}else{
				if(mPurchaseDialogListener != null){
					mPurchaseDialogListener.onComplete(60055,"用户未同意支付协议");
				}
			}

		} else if (PURCHASE_INTENT == requestCode) { // 支付请求的onActivityResult
			// A null payment intent reports -1004 and does not parse.
			if (null == data) {
				if(mPurchaseDialogListener != null){
					mPurchaseDialogListener.onComplete(-1004,"支付失败");
				}
				return;
			}
			IapClient mClient = Iap.getIapClient(activity);
			PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);
			switch (purchaseResultInfo.getReturnCode()) {
				// The payment codes map as follows: cancel gives -1001; failed, 1 or already owned
				// give -1002 and a rescan of owned consumables; success gives 0; any other code
				// gives -1003 with the raw code appended.
				case IapClient.OrderStatusCode.ORDER_STATE_CANCEL:
					// 用户取消订单
					if(mPurchaseDialogListener != null){
						mPurchaseDialogListener.onComplete(-1001,"支付取消");
					}
					break;
				case IapClient.OrderStatusCode.ORDER_STATE_FAILED:
				case 1:
				case IapClient.OrderStatusCode.ORDER_PRODUCT_OWNED:
					// 重复支付
					if(mPurchaseDialogListener != null){
						mPurchaseDialogListener.onComplete(-1002,"支付重复");
					}
					// Rescanning owned consumables delivers and consumes any purchase left in the
					// owned state.
					queryPurchases(null, IapClient.PriceType.IN_APP_CONSUMABLE,activity);
					break;

				// The listener gets 0 before deliverProduct checks the purchase data and reports
				// it to the platform server.
				case IapClient.OrderStatusCode.ORDER_STATE_SUCCESS:
					if(mPurchaseDialogListener != null){
						mPurchaseDialogListener.onComplete(0,"支付成功");
					}

					String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
					String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
					deliverProduct(activity,inAppPurchaseData, inAppDataSignature);

					break;
				default:
					BeldelinUtil.logd(TAG, "未知错误:"+purchaseResultInfo.getReturnCode());
					if(mPurchaseDialogListener != null){
						mPurchaseDialogListener.onComplete(-1003,"未知错误:"+purchaseResultInfo.getReturnCode());
					}

					break;
			}
		}
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd(TAG, "onCreate");
		// Registers the Application with HuaweiMobileServicesUtil.
		HuaweiMobileServicesUtil.setApplication(app);
	}

	public void onStart(Activity activity) {
		BeldelinUtil.logd(TAG, "onStart");
		// Each start sends GAMEBEGIN with a new random trace; submitPlayerEvent skips it while no
		// player has been loaded.
		submitPlayerEvent(activity, UUID.randomUUID().toString(), "GAMEBEGIN");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
		if (hasInit) {
			// 初始化完成后显示浮标
			Games.getBuoyClient(activity).showFloatWindow();
		}
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");
		if(hasInit){
			Games.getBuoyClient(activity).hideFloatWindow();
		}
	}

	/**
	 * GAMEEND uses the stored transactionId as its trace, so it is sent only after some GAMEBEGIN
	 * succeeded.
	 */
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
		if (!TextUtils.isEmpty(sessionId)) {
			submitPlayerEvent(activity, sessionId, "GAMEEND");
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
	}

	/**
	 * Decides whether a signed-in player may go on to the platform login. It works from the
	 * extra-info result and the shared mActivity, player, hasLogin and mLoginListener fields.
	 */
	class PlayerExtraInfoCallback implements ApiCallback<PlayerExtraInfo> {

		@Override
		public void onSuccess(PlayerExtraInfo extraInfo) {
			// Non-null info lets the player in, unless a login already completed. Null info
			// reports -1, but only before login and only with a listener set.
			if (null != extraInfo) {
				// Handle normal message correctly.
				if(!hasLogin){
					doBeldelinLogin(mActivity,player);
				}
				return;
			}
			BeldelinUtil.logd(TAG, "Player extra info is empty.");
			// Handle null returned correctly.
			if(!hasLogin && mLoginListener != null){
				mLoginListener.onComplete(-1, "Player extra info is empty.", null);
			}
		}

		@Override
		public void onFail(Exception e) {

			// The do/while(false) runs once. The allowed codes return early, and every other
			// failure falls through to the -1 report below.
			do {
				if (e instanceof ApiException) {
					ApiException exception = (ApiException) e;
					int rtnCode = exception.getStatusCode();
					BeldelinUtil.logd(TAG, "rtnCode:" + rtnCode);
					if (rtnCode == 7023) { // Please check every 15 minutes.
						BeldelinUtil.logd(TAG, "It is recommended to check every 15 minutes.");
						if(!hasLogin){
							doBeldelinLogin(mActivity,player);
						}
						return;
					} else if((rtnCode == 7002 && BeldelinUtil.checkNetwork(mActivity)) || rtnCode == 7006) {
						BeldelinUtil.logd(TAG, "No additional user information was found and allow the player to enter the game");
						if(!hasLogin){
							doBeldelinLogin(mActivity,player);
						}
						return;
					}
				}
			} while (false);
			if(!hasLogin && mLoginListener != null){
				mLoginListener.onComplete(-1, "login error.", null);
			}
		}
	}

	/**
	 * Requires player to be set already, since its id is read without a null check. It asks for
	 * extra info under the current sessionId and forwards success or failure unchanged.
	 */
	private void gamePlayExtra(final Activity activity , ApiCallback<PlayerExtraInfo> callback) {
		if (TextUtils.isEmpty(player.getPlayerId())) {
			BeldelinUtil.logd(TAG, "GetCurrentPlayer first.");
			return;
		}
		PlayersClient client = Games.getPlayersClient(activity);
		Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(sessionId);
		task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
			@Override
			public void onSuccess(PlayerExtraInfo extraInfo) {
				callback.onSuccess(extraInfo);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(final Exception e) {
				callback.onFail(e);
			}
		});

	}

	/**
	 * Loads the signed-in game player, keeps it in the player field and starts the platform login.
	 * Status 7018 runs init first and repeats doLogin only when init reports 0; any other failure
	 * reports -1.
	 */
	private void getCurrentPlayer(final Activity activity) {
		// get player
		PlayersClient client = Games.getPlayersClient(activity);
		Task<Player> task = client.getGamePlayer();
		task.addOnSuccessListener(new OnSuccessListener<Player>() {
			@Override
			public void onSuccess(Player huaweiPlayer) {
				BeldelinUtil.logd(TAG, "display:" + huaweiPlayer.getDisplayName()+"\n"
						+"playerId:" + huaweiPlayer.getPlayerId()+"\n"
						+ "playerLevel:"+huaweiPlayer.getLevel()+"\n"
						+"timestamp:" + huaweiPlayer.getSignTs()+"\n"
						+"playerSign:" + huaweiPlayer.getPlayerSign()+"\n"
						+"accesstoken:" + huaweiPlayer.getAccessToken());
				player = huaweiPlayer;
				doBeldelinLogin(activity, huaweiPlayer);

			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(final Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					int rtnCode = apiException.getStatusCode();
					BeldelinUtil.logd(TAG, "rtnCode:" + rtnCode);
					if(rtnCode == 7018){
						BeldelinUtil.logd(TAG,"You should init frist.");

						init(activity,"", new TorlaRia.initCallback() {
							@Override
							public void onComplete(int resultCode, Object obj) {
								if(resultCode == 0){
									doLogin(activity , mLoginListener);
								}
							}
						});
						return;
					}
				}
				if(mLoginListener != null){
					mLoginListener.onComplete(-1, "login error.", null);
				}
			}
		});
	}


	// 华为登录成功后调用此方法作为登录入口。
	private void doBeldelinLogin(final Activity activity, Player huaweiPlayer) {
		// Packs the player's access token as an access_token":"token fragment into JSON, shows a
		// progress dialog and calls the platform's third-party login for the huawei channel. A
		// token of abc gives the fragment access_token":"abc.
		List<String> params = new ArrayList<>();
		params.add("access_token\":\"" + huaweiPlayer.getAccessToken());
		String extension = BeldelinUtil.listToJson(params);
		
		BeldelinToastUtil.showProgressDialog(activity, "", "");
		TorlaRia.thirdPartyLogin(activity,extension,"huawei",TorlaRia.isDebug(),new TorlaRia.LoginListener() {
			
			@Override
			public void onComplete(int responseCode, String responseMessage,
					BeldelinEntity dataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				BeldelinUtil.logd(TAG, "onComplete");
				// With a listener set, any response code sends GAMEBEGIN, forwards the result and
				// marks hasLogin. With no listener, only the dialog is hidden.
				if(mLoginListener != null){
					submitPlayerEvent(activity, UUID.randomUUID().toString(), "GAMEBEGIN");
					mLoginListener.onComplete(responseCode, responseMessage, dataEntity);
					hasLogin = true;
				}
			}
		});
	}

	/**
	 * Sends a named event for the loaded player and keeps the returned transactionId in sessionId.
	 * Without a player id it returns at once; failures are only logged.
	 */
	private void submitPlayerEvent(final Activity activity,String trace, final String eventName) {
		BeldelinUtil.logd(TAG, "submitPlayerEvent " + eventName);
		if (player == null || TextUtils.isEmpty(player.getPlayerId())) {
			BeldelinUtil.logd(TAG, "GetCurrentPlayer first.");
			return;
		}
		String playerId = player.getPlayerId();
		Task<String> task = Games.getPlayersClient(activity).submitPlayerEvent(playerId, trace, eventName);
		task.addOnSuccessListener(new OnSuccessListener<String>() {
			@Override
			public void onSuccess(String result) {
				BeldelinUtil.logd(TAG, "Submitted player event of " + eventName + " successfully.");
				// A null result, or JSON without transactionId, leaves sessionId unchanged.
				if (result == null) {
					BeldelinUtil.logd(TAG, "jsonRequest is null");
					return;
				}
				JSONObject json;
				try {
					json = new JSONObject(result);
					sessionId = json.getString("transactionId");
				} catch (JSONException exp) {
					BeldelinUtil.logd(TAG, "parse jsonArray meet json exception");
					return;
				}
				BeldelinUtil.logd(TAG, "Submitted player event of " + eventName
						+ " successfully. TraceId is : " + result);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					int rtnCode = apiException.getStatusCode();
					BeldelinUtil.logd(TAG, "rtnCode:" + rtnCode);
					// Codes 7022, 7006, and 7002 with a network, are only logged; the game flow is
					// not blocked here.
					if (rtnCode == 7022) {
						BeldelinUtil.logd(TAG, "The player is an adult or has not been authenticated by real name");
					}  else if((rtnCode == 7002 && BeldelinUtil.checkNetwork(activity)) || rtnCode == 7006) {
						BeldelinUtil.logd(TAG, "Allow the player to enter the game without checking the remaining time");
					}
				}
			}
		});
	}

	/**
	 * Turns the isEnvReady Task into the ApiCallback interface. The result object is passed on
	 * unchanged.
	 */
	private static void isEnvReady(IapClient client, final ApiCallback<IsEnvReadyResult> callback) {
		BeldelinUtil.logd(TAG, "call isEnvReady");
		client.isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
			@Override
			public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
				BeldelinUtil.logd(TAG, "isEnvReady, success");
				callback.onSuccess(isEnvReadyResult);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				BeldelinUtil.logd(TAG, "isEnvReady, fail");
				callback.onFail(e);
			}
		});

	}

	/**
	 * orderId travels as the developer payload, and consume later reads it back as order_id. Every
	 * failure reaches callback.onFail. For status 60055 the agreement page is opened first.
	 */
	private static void createPurchaseIntent(final Activity activity, IapClient client, String productId,String orderId,
											 int priceType, final ApiCallback<PurchaseIntentResult> callback) {
		BeldelinUtil.logd(TAG, "call createPurchaseIntent");
		BeldelinUtil.logd(TAG, "goodsID:"+ productId + "   orderId:" + orderId);
		PurchaseIntentReq req = new PurchaseIntentReq();
		req.setProductId(productId);
		req.setPriceType(priceType);
		req.setDeveloperPayload(orderId);
		client.createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
			@Override
			public void onSuccess(PurchaseIntentResult result) {
				BeldelinUtil.logd(TAG, "createPurchaseIntent, success");
				callback.onSuccess(result);

			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				BeldelinUtil.logd(TAG, "createPurchaseIntent, fail");
				if (e instanceof IapApiException) {
					IapApiException exception = (IapApiException) e;
					int status = exception.getStatusCode();
					// The agreement page is started and the failure is still passed on, so pay
					// reports -5 even while the user sees the agreement.
					if(status == 60055){
						try {
							// 拉起支付协议确认页面
							exception.getStatus().startResolutionForResult(activity, AGREEMENT_INTENT);
						} catch (IntentSender.SendIntentException exception1) {
							exception1.printStackTrace();
						}
					}
				}
				callback.onFail(e);
			}
		});
	}

	// 校验购买状态后消耗商品
	private void deliverProduct(final Activity context, String inAppPurchaseData, String inAppPurchaseDataSignature) {
		// The do/while(false) allows early breaks. Purchase data that cannot be parsed, or that is
		// not in PURCHASED state, stops here with nothing reported or consumed.
		do {
			InAppPurchaseData inAppPurchaseDataBean;
			try {
				inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
			} catch (JSONException e) {
				BeldelinUtil.logd(TAG, "delivery:"+e.getMessage());
				break;
			}
			int purchaseState = inAppPurchaseDataBean.getPurchaseState();
			if (purchaseState != InAppPurchaseData.PurchaseState.PURCHASED) {
				BeldelinUtil.logd(TAG, "购买成功验证失败");
				break;
			}
			String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
			// consume reports the purchase to the platform without a listener.
			// consumeOwnedPurchase is requested right after, without waiting for that report.
			consume(context, inAppPurchaseData, inAppPurchaseDataSignature, inAppPurchaseDataBean, null);
			// 消耗已购买的商品
			consumeOwnedPurchase(Iap.getIapClient(context), purchaseToken);
		} while (false);
	}

	/**
	 * Builds the platform purchase record from the signed data, its signature, the current user
	 * and server, and the payload order id. It then queues the record and processes unfinished
	 * purchases.
	 */
	private void consume(Activity activity, String purchaseData, String signature, InAppPurchaseData inAppPurchaseData,
						 TorlaRia.PurchaseListener listener) {
		BeldelinUtil.logd(TAG, "consume:" + purchaseData);
		Bundle bundle = new Bundle();
		bundle.putString("channel", "huawei");
		bundle.putString("signture_data", purchaseData);
		bundle.putString("signture", signature);
		bundle.putString("user_id", TorlaRia.getUserId());
		bundle.putString("user_name", TorlaRia.getUname());
		bundle.putString("rid", TorlaRia.getServerId());
		// Product id and payload are joined with three underscores, so gem100 with order A1 gives
		// gem100___A1.
		bundle.putString("goods_id", inAppPurchaseData.getProductId() + "___" + inAppPurchaseData.getDeveloperPayload());
		bundle.putString("order_id", inAppPurchaseData.getDeveloperPayload());
		// A purchase type of 0 is sent as "0", and any other type is sent as "-1".
		bundle.putString("purchase_type", String.valueOf(inAppPurchaseData.getPurchaseType() == 0 ? inAppPurchaseData.getPurchaseType() : -1));
		bundle.putString("pay_partners_order_id", TorlaRia.getPartenersOrderId());
		BeldelinOrderListUtil.getInstance(activity).platFormPurchase(bundle, listener);
		BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
	}

	/**
	 * Fetches one page of owned purchases of the given type, delivers each consumable, and calls
	 * itself with the continuation token until no token is returned. A null token starts from the
	 * first page.
	 */
	private void queryPurchases(String continuationToken, final int type,final Activity activity) {
		IapClient mClient = Iap.getIapClient(activity);
		obtainOwnedPurchases(mClient, type, continuationToken, new ApiCallback<OwnedPurchasesResult>() {
			@Override
			public void onSuccess(OwnedPurchasesResult result) {
				do {
					if (null == result) {
						BeldelinUtil.logd(TAG, "queryPurchases result is null");
						break;
					}
					if (null != result.getInAppPurchaseDataList()) {
						List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
						List<String> inAppSignatureList = result.getInAppSignature();
						for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
							String inAppPurchaseData = inAppPurchaseDataList.get(i);
							// The signature list is read at the same index as the data list, so
							// both lists must have the same length.
							String inAppPurchaseDataSignature = inAppSignatureList.get(i);
							if (type == IapClient.PriceType.IN_APP_CONSUMABLE) {
								// In app consumable products are consumed here.
								deliverProduct(activity, inAppPurchaseData, inAppPurchaseDataSignature);
							}
						}
					}
					if (!TextUtils.isEmpty(result.getContinuationToken())) {
						queryPurchases(result.getContinuationToken(), type,activity);
					}
				} while (false);
			}

			@Override
			public void onFail(Exception e) {
				// A failed page is only logged, and any later pages are not requested.
				BeldelinUtil.logd(TAG, "obtainOwnedPurchases, type=" + type + ", " + e.getMessage());
			}
		});
	}

	/**
	 * Wraps obtainOwnedPurchases in the ApiCallback interface, sending the price type and the
	 * optional continuation token.
	 */
	private static void obtainOwnedPurchases(IapClient client, int type, String continuationToken,
											 final ApiCallback<OwnedPurchasesResult> callback) {
		BeldelinUtil.logd(TAG, "call obtainOwnedPurchases");
		OwnedPurchasesReq req = new OwnedPurchasesReq();
		req.setPriceType(type);
		req.setContinuationToken(continuationToken);
		client.obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
			@Override
			public void onSuccess(OwnedPurchasesResult result) {
				BeldelinUtil.logd(TAG, "obtainOwnedPurchases, success");
				callback.onSuccess(result);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				BeldelinUtil.logd(TAG, "obtainOwnedPurchases, fail");
				callback.onFail(e);
			}
		});
	}
	/**
	 * Call the consumeOwnedPurchase API to consume consumable products.
	 *
	 * @param mClient IapClient, used to call APIs of HUAWEI IAP.
	 * @param purchaseToken InAppPurchaseData#purchaseToken of the purchase to consume.
	 */
	private static void consumeOwnedPurchase(IapClient mClient, String purchaseToken) {
		// The consume result is only logged; neither success nor failure reaches a purchase
		// listener.
		BeldelinUtil.logd(TAG, "call consumeOwnedPurchase");
		// Constructs a ConsumeOwnedPurchaseReq object.
		ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
		// The value of this parameter is InAppPurchaseData#purchaseToken in the response returned upon a successful purchase.
		req.setPurchaseToken(purchaseToken);
		Task<ConsumeOwnedPurchaseResult> task = mClient.consumeOwnedPurchase(req);
		task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
			@Override
			public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
				BeldelinUtil.logd(TAG, "consumeOwnedPurchase success");
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Judge whether the exception is from IapApiException.
				if (e instanceof IapApiException) {
					IapApiException exception = (IapApiException) e;
					BeldelinUtil.logd(TAG, "consumeOwnedPurchase fail, IapApiException returnCode: " + exception.getStatusCode());
				} else {
					// Other external errors.
					BeldelinUtil.logd(TAG, e.getMessage());
				}
			}
		});
	}
}
