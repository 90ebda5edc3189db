/*
 * Connects the game platform's channel interface to the AppCoins in-app billing client. Login,
 * relogin and exit are passed to a generic BeldelinProxyStubImpl created in init, while purchases
 * go through the billing client. A purchase first fetches a merchant order from the server through
 * TorlaRia.getOrder, then on the UI thread queries the SKU's details and launches the billing flow
 * carrying that order id. Results arrive in purchaseUpdatedListener, which closes the purchase and
 * passes bought items to consume; consume posts each one to the platform server before consuming
 * its token. init must run first, since it creates cab and the delegate stub.
 */
package com.torlaria.platform.android.gamecenter.aptoide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.BillingFlowParams;
import com.appcoins.sdk.billing.Purchase;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;
import com.appcoins.sdk.billing.ResponseCode;
import com.appcoins.sdk.billing.SkuDetailsParams;
import com.appcoins.sdk.billing.helpers.CatapultBillingAppCoinsFactory;
import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.types.SkuType;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinOrderListUtil;
import com.torlaria.platform.android.BeldelinProxyStub;
import com.torlaria.platform.android.BeldelinProxyStubImpl;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinTrackingUtills;
import com.torlaria.platform.android.BeldelinUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4aptoide implements BeldelinProxyStub {
  private static final String TAG = "BeldelinProxyAptoide";
  private static final String chanelName = "aptoide";
  public static final String payTag = "aptoide";
  TorlaRia.PurchaseDialogListener mPurchaseListener;
  private AppcoinsBillingClient cab;
  /**
   * Last setup or disconnect reason from the state listener, starting empty; it is appended to the
   * "Billing not ready" message sent to the purchase listener.
   */
  private String connectError = "";
  private Activity activity;
  private BeldelinProxyStubImpl beldelinProxyStub;

  /**
   * Only logs and records failures in connectError; whether billing can be used is read separately
   * from cab.isReady() in isBillingReady.
   */
  AppCoinsBillingStateListener appCoinsBillingStateListener = new AppCoinsBillingStateListener() {

    @Override public void onBillingSetupFinished(int responseCode) {
      if (responseCode != ResponseCode.OK.getValue()) {
        Log.d(TAG, "Problem setting up in-app billing: " + responseCode);
        connectError = "ErrorCode:" + responseCode;
        return;
      } else {
        Log.d(TAG, "onBillingSetupFinished:" + responseCode);
      }
    }

    @Override public void onBillingServiceDisconnected() {
      connectError = " onBillingServiceDisconnected";
      Log.d(TAG, "onBillingServiceDisconnected");
    }
  };

  /**
   * Set by setBeldelinServerId; onResume re-queries pending purchases only while this is
   * non-empty.
   */
  String serverId;

  /**
   * Field initializers run at construction, so purchaseUpdatedListener already exists when it is
   * handed to the billing client here. The key comes from the manifest metadata entry
   * Beldelin.aptoideKey, read through BeldelinUtil.getMetadata.
   */
  @Override public void init(Activity activity, String appName, TorlaRia.initCallback callback) {
    this.activity = activity;
    beldelinProxyStub = new BeldelinProxyStubImpl();
    beldelinProxyStub.init(activity, appName, callback);
    String aptoideKey = BeldelinUtil.getMetadata(activity, "Beldelin.aptoideKey");
    cab = CatapultBillingAppCoinsFactory.BuildAppcoinsBilling(activity.getApplication(), aptoideKey, purchaseUpdatedListener);
    connect();
  }

  /**
   * Called from init and again from purchase whenever billing is not ready, so a refused attempt
   * leaves a reconnect under way for the next one.
   */
  private void connect() {
    Log.e(TAG, "startConnection appCoins");
    cab.startConnection(appCoinsBillingStateListener);
  }

  @Override public void onCreate(Application application) {

  }

  /**
   * Setting the id starts an immediate check for purchases that were paid but not yet consumed.
   */
  public void setBeldelinServerId(String serverId) {
    this.serverId = serverId;
    BeldelinUtil.logd(TAG, "setBeldelinServerId:" + serverId);
    queryPurchases();
  }

  /**
   * cab.queryPurchases returns its result directly, so the call runs on a new thread instead of
   * the caller's. Only in-app items are queried, and a non-empty list goes to consumeAsync, which
   * starts one more thread.
   */
  private void queryPurchases(){
    new Thread(() -> {
      List<Purchase> purchases = cab.queryPurchases(SkuType.inapp.toString()).getPurchases();
      if (purchases != null && !purchases.isEmpty()) {
        consumeAsync(purchases);
      } else {
        BeldelinUtil.logd(TAG, " purchasesResult is empty");
      }
    }).start();
  }

  @Override public void doLogin(Activity activity, TorlaRia.LoginListener loginListener) {
    BeldelinUtil.logd(TAG, "doLogin");
    if (beldelinProxyStub != null) {
      beldelinProxyStub.doLogin(activity, loginListener);
    }
  }

  @Override
  public void purchase(Activity activity, String gameOrder, String goodsId, String goodsName, int goodsNum, int goodsPrice,
      String strAttachInfo, TorlaRia.PurchaseDialogListener purchaseListener, TorlaRia.OrderTrack orderTrack) {
    BeldelinUtil.logd(TAG, "prepare purchase get order");
    // Runs before the readiness check, so every attempt, including one refused just below, goes
    // through TorlaRia's purchase preparation first.
    TorlaRia.prepareSingleChannelPurchase(activity, strAttachInfo, purchaseListener, orderTrack);
    mPurchaseListener = purchaseListener;
    /** check if the AppCoins billing client is ready */
    if (!isBillingReady()) {
      BeldelinUtil.logd(TAG, "Billing is not ready");
      activity
          .runOnUiThread(() -> Toast.makeText(activity, "Please check if AppCoins Wallet is running", Toast.LENGTH_SHORT).show());
      // The not-ready case reports -1001 straight to the listener and ends this attempt; connect()
      // only helps a later call.
      mPurchaseListener.onComplete(-1001, " Billing not ready " + connectError);
      connect();
      return;
    }

    BeldelinTrackingUtills.getInstance(activity).reportAction("aptoidePayment", goodsId, "", null);

    // Each entry joins key and value with an inner quote-colon-quote and leaves the outer quotes
    // off, e.g. goodsId g1 gives goodsId":"g1. The goodsType entry carries goodsName.
    List<String> params = new ArrayList<>();
    params.add("goodsId\":\"" + goodsId);
    params.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
    params.add("goodsType\":\"" + goodsName);
    params.add("deviceInfo\":\"" + Build.BRAND + " " + Build.MODEL);
    TorlaRia.setPayOrderExt(params);

    BeldelinToastUtil.showProgressDialog(activity, "", "");
    /** get merchant order from the server */
    BeldelinTrackingUtills.getInstance(activity).reportAction("aptoideGetOrder", goodsId, "", null);
    // Both tags are taken before the request so the callback below can report under them.
    String successTag = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("aptoideGetOrder");
    String errTag = BeldelinTrackingUtills.getInstance(activity).getErrTag("aptoideGetOrder");
    // An errorid of 0 means the order was created; its data is parsed as JSON and order_id is
    // read. A missing field or bad JSON lands in the catch and closes the purchase with -1006.
    TorlaRia.getOrder(payTag, (errorid, errorMSG, entity) -> {
      BeldelinUtil.logd(TAG, "get order onComplete");

      BeldelinToastUtil.hideProgressDialog();
      if (entity != null) {
        BeldelinUtil.logd(TAG, "retCode:" + errorid + " retMsg:" + errorMSG + " kde:" + entity.getRetCode() + " data:" + entity.getData());
      }
      if (errorid == 0) {
        try {
          JSONObject json = BeldelinUtil.parseJson(entity.getData());
          String _orderId = json.getString("order_id");
          /** get order success */
          BeldelinTrackingUtills.getInstance(activity).reportAction(successTag, _orderId, "", null);
          TorlaRia.notifyOrderTrack("108", _orderId);
          // The launch is moved onto the UI thread, since the billing flow is started against the
          // activity from this callback.
          activity.runOnUiThread(() -> dopay(goodsId, _orderId));
        } catch (Exception e) {
          TorlaRia.purchaseClose(-1006, "Unknown purchase response " + e.getMessage());
        }
      } else {
        /** get order fail */
        if (entity != null) {
          BeldelinToastUtil.showMessage(activity, entity.getRetMsg());
          BeldelinTrackingUtills.getInstance(activity).reportAction(errTag, entity.getData() + entity.getRetMsg(), "", null);
        } else {
          BeldelinTrackingUtills.getInstance(activity).reportAction(errTag, errorMSG, "", null);
        }
        // Server-side failures go to the listener with the server's own error id and message, not
        // through purchaseClose.
        mPurchaseListener.onComplete(errorid, errorMSG);
      }
    });
  }

  private boolean isBillingReady() {
    return cab != null && cab.isReady();
  }

  /**
   * sku is the goods id and paramString the server order id. Details are looked up for this single
   * in-app SKU, and the flow is launched only if the lookup returns a non-empty list.
   */
  private void dopay(String sku, String paramString) {
    BeldelinUtil.logd(TAG, "pre pare querySkuDetails " + Thread.currentThread().getId());
    List<String> queryList = new ArrayList<>();
    queryList.add(sku);
    SkuDetailsParams querySkuDetailParams = new SkuDetailsParams();
    querySkuDetailParams.setItemType(SkuType.inapp.toString());
    querySkuDetailParams.setMoreItemSkus(queryList);

    String purchaseErrTag = BeldelinTrackingUtills.getInstance(activity).getErrTag("aptoidePurchase");

    cab.querySkuDetailsAsync(querySkuDetailParams, (responseCode, skuDetailList) -> {
      BeldelinUtil.logd(TAG, "responseCode:" + responseCode + " skuDetailsList:" + skuDetailList);
      BeldelinUtil.logd(TAG, "goodsId:" + sku + " orderId:" + paramString + " querySkuDetailsAsync,responseCode " + responseCode);
      if (skuDetailList != null && !skuDetailList.isEmpty()) {
        String type = SkuType.inapp.toString();
        // For order id 42 the order reference is orderId=42 and the developer payload is 42; that
        // payload is later read back as the game order id in purchaseUpdatedListener and consume.
        BillingFlowParams purchaseParams = new BillingFlowParams(sku, type, "orderId=" + paramString, paramString, "BDS");
        int launchBillingFlowResponseCode = cab.launchBillingFlow(activity, purchaseParams);
        BeldelinUtil.logd(TAG, "launchBillingFlow code:" + launchBillingFlowResponseCode + " " + Thread.currentThread().getId());
        // OK only means the flow was launched; the payment result arrives later in
        // purchaseUpdatedListener.
        if (launchBillingFlowResponseCode == ResponseCode.OK.getValue()) {
          BeldelinTrackingUtills.getInstance(activity).reportAction("aptoidePurchase", paramString, "", null);
        } else {
          BeldelinTrackingUtills.getInstance(activity).reportAction(purchaseErrTag, "launchBillingFlow:" + launchBillingFlowResponseCode, "", null);
          TorlaRia.purchaseClose(-1006, "launchBillingFlow code:" + launchBillingFlowResponseCode);
        }
      } else {
        // A null or empty details list closes the purchase with -1007 whatever responseCode was
        // returned.
        BeldelinTrackingUtills.getInstance(activity).reportAction(purchaseErrTag, "-1007", "", null);
        String msg = "responseCode " + responseCode + " _  get products detail info empty";
        TorlaRia.purchaseClose(-1007, msg);
        BeldelinUtil.logd(TAG, "getSkuDetails:" + msg);
      }
    });
  }

  @Override public void onStop(Activity activity) {

  }

  @Override public void onRestart(Activity activity) {

  }

  @Override public void onDestroy(Activity activity) {

  }

  @Override public void onPause(Activity activity) {

  }

  /**
   * Waits 8000 ms before re-querying, and only after a server id has been set; each resume posts
   * its own delayed query.
   */
  @Override public void onResume(Activity activity) {
    BeldelinUtil.logd(TAG, "onResume");
    if (!TextUtils.isEmpty(serverId)) {
      BeldelinToastUtil.handler.postDelayed(this::queryPurchases,8000);
    } else {
      BeldelinUtil.logd(TAG, "onResume serverId is empty");
    }
  }

  /**
   * Delegates to the stub created in init, so init must already have run.
   */
  @Override public void reLogin(Activity activity, TorlaRia.LoginListener listener) {
    BeldelinUtil.logd(TAG, "reLogin");
    beldelinProxyStub.reLogin(activity, listener);
  }

  /**
   * Three outcomes: OK with at least one purchase closes with 0, tracks the first purchase's
   * payload and consumes the whole list; USER_CANCELED closes with -1005; anything else, including
   * OK with an empty list, closes with the raw responseCode and an empty message.
   */
  PurchasesUpdatedListener purchaseUpdatedListener = (responseCode, purchases) -> {
    String purchaseErrTag = BeldelinTrackingUtills.getInstance(activity).getErrTag("aptoidePurchase");
    String purchaseSuccessTag = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("aptoidePurchase");
    BeldelinToastUtil.hideProgressDialog();
    BeldelinUtil.logd(TAG, "purchasesUpdatedListener," + responseCode + " listSize:" + (purchases != null ? purchases.size() : 0));
    if (responseCode == ResponseCode.OK.getValue() && purchases != null && !purchases.isEmpty()) {

      TorlaRia.purchaseClose(0, "success");
      String gameOrderId = purchases.get(0).getDeveloperPayload();
      BeldelinUtil.logd(TAG, " report success action  beldelinOrderId:" + gameOrderId);
      BeldelinTrackingUtills.getInstance(activity).reportAction(purchaseSuccessTag, gameOrderId, "", null);

      consumeAsync(purchases);
    } else if (responseCode == ResponseCode.USER_CANCELED.getValue()) {
      TorlaRia.purchaseClose(-1005, "User cancelled");
      String cancelErrTag = BeldelinTrackingUtills.getInstance(activity).getCancelTag("aptoidePurchase");
      BeldelinTrackingUtills
          .getInstance(activity)
          .reportAction(cancelErrTag, "-1005:User cancelled", "", null);
    } else {
      String gameOrderId = "";
      // Only the first purchase's payload is used in the error report; an empty or null list
      // leaves it empty.
      if (purchases != null && !purchases.isEmpty()) {
        gameOrderId = purchases.get(0).getDeveloperPayload();
      }
      TorlaRia.purchaseClose(responseCode, "");
      BeldelinTrackingUtills.getInstance(activity).reportAction(purchaseErrTag, "responseCode:" + responseCode + " beldelinOrderId:" + gameOrderId, "", null);
    }
  };

  /**
   * Null or empty lists are ignored; consume runs on a new thread because platFormPurchase returns
   * its result directly.
   */
  private void consumeAsync(List<Purchase> purchases){
    if (purchases != null && purchases.size() > 0) {
      new Thread(() -> consume(activity, purchases)).start();
    }
  }

  /**
   * Each purchase is first sent to the platform server; only if that step allows it is the billing
   * token consumed. goods_id joins sku and payload with three underscores, e.g. gem1 and 42 give
   * gem1___42.
   */
  private void consume(Context context, List<Purchase> purchases){
    String purchaseErrTag = BeldelinTrackingUtills.getInstance(context).getErrTag("aptoideConsumePurchase");
    String purchaseSuccessTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("aptoideConsumePurchase");

    for (Purchase p : purchases) {
      String orderId = p.getOrderId();
      String sku = p.getSku();
      int purchaseState = p.getPurchaseState();
      String developerPayload = p.getDeveloperPayload();
      String token = p.getToken();
      BeldelinUtil.logd(TAG, "consume,orderId:" + orderId + " sku:" + sku + " purchaseState:" + purchaseState + " developerPayload:" + developerPayload + " token:" + token + " originalJson:" + p.getOriginalJson());

      BeldelinTrackingUtills.getInstance(context).reportAction("aptoideConsumePurchase", developerPayload, "", null);

      Bundle bundle = new Bundle();
      bundle.putString("channel", chanelName);
      bundle.putString("originalJson", p.getOriginalJson());
      bundle.putString("goods_id", (sku + "___" + developerPayload));
      bundle.putString("order_id", developerPayload);
      bundle.putString("country_code", TorlaRia.getSystemLocation(context));

      String returnRet = BeldelinOrderListUtil.getInstance(context).platFormPurchase(bundle);
      BeldelinUtil.logd(TAG, "platFormPurchase return:" + returnRet);
      // The return is split on colons and its first field is the code, e.g. -5:xyz gives retCode
      // -5.
      String[] result = returnRet.split(":");
      String retCode = result[0];
      // On -1001 or -5 the token is not consumed, so the purchase stays open and a later
      // queryPurchases finds and resends it; any other code goes on to consumption.
      if (retCode.equals("-1001") || retCode.equals("-5")) {
        BeldelinUtil.logd(TAG, "Can't consume");
        BeldelinTrackingUtills.getInstance(context).reportAction(purchaseErrTag, developerPayload + " platFormPurchase retCode:" + retCode, "", null);
        continue;
      }
      // The consume result is only tracked; neither the listener nor the server is told about it.
      cab.consumeAsync(token, (responseCode, purchaseToken) -> {
        BeldelinUtil.logd(TAG, "consumeAsync responseCode:" + responseCode + " purchaseToken:" + purchaseToken);
        if (responseCode == ResponseCode.OK.getValue()) {
          BeldelinTrackingUtills.getInstance(context).reportAction(purchaseSuccessTag, developerPayload, "", null);
        } else {
          BeldelinTrackingUtills.getInstance(context).reportAction(purchaseErrTag, developerPayload + " consumeAsync responseCode:" + responseCode, "", null);
        }
      });
    }
  }

  /**
   * Delegates to the stub created in init.
   */
  @Override public void exit(Activity activity, TorlaRia.ExitCallback exitCallback) {
    BeldelinUtil.logd(TAG, "exit");
    beldelinProxyStub.exit(activity, exitCallback);
  }

  /**
   * Every activity result is forwarded to the billing client whatever its request code, so the
   * host activity must pass them on for the flow to complete.
   */
  @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent dataIntent) {
    BeldelinUtil.logd(TAG, "onActivityResult");
    cab.onActivityResult(requestCode, resultCode, dataIntent);
  }
}
