/*
 * Sells in-app items through the Xiaomi billing client, while init, login, relogin and exit go to
 * an inner BeldelinProxyStubImpl. A purchase first asks the platform server for an order through
 * getOrder. Then, on the UI thread, it looks up the goods id and launches the billing flow with
 * the returned order id attached. The billing result comes back through purchasesUpdatedListener
 * to the PurchaseDialogListener saved by the latest purchase call. Paid but unacknowledged
 * purchases are found by queryPurchases, which runs when a server id is set and three seconds
 * after each resume, and each is sent to the server on its own thread. init must run first,
 * because it builds billingClient and the inner stub.
 */
package com.torlaria.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinDataEntity;
import com.torlaria.platform.android.BeldelinOrderListUtil;
import com.torlaria.platform.android.BeldelinProxyStub;
import com.torlaria.platform.android.BeldelinProxyStubImpl;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.xiaomi.billingclient.api.BillingClient;
import com.xiaomi.billingclient.api.BillingClientStateListener;
import com.xiaomi.billingclient.api.BillingFlowParams;
import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.PurchasesResponseListener;
import com.xiaomi.billingclient.api.PurchasesUpdatedListener;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsParams;
import com.xiaomi.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Xiaomi billing channel: payments go through the Xiaomi BillingClient, while login, relogin and
 * exit are passed to a plain BeldelinProxyStubImpl created in init.
 */
public class BeldelinProxyStubImpl4xiaomi implements BeldelinProxyStub {
    private static final String TAG = "KunlunProxyStubImpl4xiaomi";

    /**
     * Built in init with purchasesUpdatedListener attached. It stays null until then, which is why
     * isBillingReady checks it.
     */
    BillingClient billingClient;

    private BeldelinProxyStubImpl beldelinProxyStub;
    private Activity activity;

    private final int errorCode1 = -1001;

    /**
     * Holds the last connection outcome, either "code_debugMessage" from setup or a fixed text
     * after a disconnect. dopay appends it to its "Billing not ready" message so the failure
     * reason reaches the game.
     */
    private String connectXiaomiError = "";

    /**
     * Maps billing response codes onto the game listener. Code 0 with a non-null list is reported
     * as 0. Code 1 becomes 1005 "user canceled". Code 10 is only logged. Any other code, and code
     * 0 with a null list, is passed on unchanged with "purchase unknown". Success is reported as
     * soon as the client says so; the server check happens separately in handlePurchase.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            BeldelinUtil.logd(TAG, "onPurchasesUpdated code = " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == 0 && list != null) {
                // 处理购买成功的逻辑
                mPurchaseListener.onComplete(0, "purchases success.");
            } else if (billingResult.getResponseCode() == 1) {
                // 处理用户取消支付的逻辑
                mPurchaseListener.onComplete(1005, "user canceled");
            } else if (billingResult.getResponseCode() == 10) {
                // The log marks code 10 as the cashier being shown, so no result is sent to the
                // listener for it.
                BeldelinUtil.logd(TAG, billingResult.getResponseCode() + " 弹出收银台");
            } else {
                mPurchaseListener.onComplete(billingResult.getResponseCode(), "purchase unknown");
            }
        }
    };

    /**
     * Shows the float view on the init activity, then starts the connection. The listener gets 0
     * on setup success, the client's code and debug message on setup failure, and -1 on
     * disconnect. connectXiaomiError is updated in both callbacks before the listener runs. The
     * only caller, init, just logs the result, so payment readiness is checked later through
     * isBillingReady.
     */
    private void connectXiaomi(final ConnectListener listener) {
        billingClient.enableFloatView(activity);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult != null) {
                    connectXiaomiError = billingResult.getResponseCode() + "_" + billingResult.getDebugMessage();
                }
                BeldelinUtil.logd(TAG, "onBillingSetupFinished," + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == 0) {
                    listener.onComplete(0, " Service Connected");
                } else {
                    listener.onComplete(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectXiaomiError = "connectXiaomiError";
                BeldelinUtil.logd(TAG, "onBillingServiceDisconnected");
                listener.onComplete(-1, "Service Disconnected");
            }
        });
    }

    /**
     * Requires a connected client. The single goods id is queried, and only a successful query
     * with at least one detail launches the billing flow. Both an empty list and a non-zero code
     * report -1007 with "code_debugMessage". The flow uses the activity saved in init, not the one
     * passed to purchase.
     */
    private void dopay(final String goodsId, final String orderId) {
        if (!isBillingReady()) {
            BeldelinUtil.logd(TAG, "Billing not ready");
            // For example, if setup failed with code 3 and debug message "x", the game receives
            // -1008 with "Billing not ready,3_x".
            mPurchaseListener.onComplete(-1008, "Billing not ready," + connectXiaomiError);
            return;
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(goodsId);
        queryProductDetails(skuList, (billingResult, skuDetailsList) -> {
            BeldelinUtil.logd(TAG, "goodsId:" + goodsId + " orderId:" + orderId + " onSkuDetailsResponse,billingResult " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == 0) {
                BeldelinUtil.logd(TAG, "list size:" + (skuDetailsList == null ? 0 : skuDetailsList.size()));
                // The query holds one id, so the first detail is the requested goods. Putting the
                // order id in the profile id ties the Xiaomi payment to the server order.
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    // The account id is the Beldelin user id. The profile id carries the order_id
                    // that getOrder returned.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .setObfuscatedAccountId(TorlaRia.getUserId())
                            .setObfuscatedProfileId(orderId)
                            .setWebHookUrl("https://billing.example/pay/proxy/xiaomi/callback.php")
                            .build();
                    BeldelinUtil.logd(TAG, "prepare launchBillingFlow...");
                    billingClient.launchBillingFlow(activity, billingFlowParams);
                } else {
                    BeldelinUtil.logd(TAG, "check goods err.");
                    mPurchaseListener.onComplete(-1007, billingResult.getResponseCode() + "_" + billingResult.getDebugMessage() + " check goods err,empty list.");
                }
            } else {
                BeldelinUtil.logd(TAG, "check goods err." + billingResult.getResponseCode());
                mPurchaseListener.onComplete(-1007, billingResult.getResponseCode() + "_" + billingResult.getDebugMessage() + " check goods err.");
            }
        });
    }

    private boolean isBillingReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Logs every field of each detail in one entry, with both prices in micros as the client
     * returns them.
     */
    private static void printSku(List<SkuDetails> skuDetailsList) {
        skuDetailsList.forEach((skuDetails) -> {
            StringBuilder detailBuilder = new StringBuilder();
            BeldelinUtil.logd(TAG, "print skuDetails -- begin");
            detailBuilder.append("sku:").append(skuDetails.getSku())
                    .append(" title:").append(skuDetails.getTitle())
                    .append(" type:").append(skuDetails.getType())
                    .append(" iconUrl:").append(skuDetails.getIconUrl())
                    .append(" priceCurrencyCode:").append(skuDetails.getPriceCurrencyCode());

            detailBuilder.append("\npriceAmountMicros:").append(skuDetails.getPriceAmountMicros())
                    .append(" originalPriceAmountMicros:").append(skuDetails.getOriginalPriceAmountMicros())
                    .append(" price:").append(skuDetails.getPrice())
                    .append(" \noriginalPrice:").append(skuDetails.getOriginalPrice())
                    .append(" priceRegion:").append(skuDetails.getPriceRegion())
                    .append(" description:").append(skuDetails.getDescription());
            BeldelinUtil.logd(TAG, "detail:" + detailBuilder.toString());
            BeldelinUtil.logd(TAG, "print skuDetails -- end");
        });
    }

    /**
     * Wraps querySkuDetailsAsync for "inapp" items and forwards the result and list unchanged to
     * the given listener.
     */
    private void queryProductDetails(List<String> skuList, SkuDetailsResponseListener listener) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList)
                .setType("inapp");
        BeldelinUtil.logd(TAG, "pre pare querySkuDetails");
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailList) -> listener.onSkuDetailsResponse(billingResult, skuDetailList));
    }

    /**
     * Each purchase in a code-0 response goes to handlePurchase. Non-zero codes are dropped
     * silently, and empty lists are only logged. The try covers only the call that starts the
     * query, so a null billingClient before init just prints a stack trace. Errors inside the
     * async callback are not caught here.
     */
    private void queryPurchases() {
        try {
            billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == 0) {
                        if (list == null || list.size() == 0) {
                            BeldelinUtil.logd(TAG, " onQueryPurchasesResponse is empty");
                        } else {
                            for (Purchase purchase : list) {
                                handlePurchase(purchase);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogin(Activity activity, TorlaRia.LoginListener listener) {
        BeldelinUtil.logd(TAG, "doLogin");
        // Before init the inner stub is null, so the call does nothing and the listener is never
        // called.
        if (beldelinProxyStub != null) {
            beldelinProxyStub.doLogin(activity, listener);
        }
    }

    @Override
    public void exit(Activity activity, TorlaRia.ExitCallback callback) {
        BeldelinUtil.logd(TAG, "exit");
        // Unlike doLogin there is no null check, so this must only run after init.
        beldelinProxyStub.exit(activity, callback);
    }

    /**
     * Only purchases in state 1 that are not yet acknowledged are sent on, so repeated queries
     * skip acknowledged ones. Each qualifying purchase gets its own thread. There the package
     * name, token and first sku are passed to platFormPurchase, and then doUnFinishedPurchase is
     * run.
     */
    void handlePurchase(Purchase purchase) {
        BeldelinUtil.logd(TAG, "purchase, isAcknowledged:" + purchase.isAcknowledged() + " getPurchaseState:1 getPurchaseToken:" + purchase.getPurchaseToken());
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                new Thread(() -> {
                    try {
                        List<String> skuList = purchase.getSkus();
                        String orderId = purchase.getOrderId();
                        BeldelinUtil.logd(TAG, "skus:" + skuList);
                        BeldelinUtil.logd(TAG, "orderId:" + orderId);
                        BeldelinUtil.logd(TAG, "purchaseToken:" + purchase.getPurchaseToken());

                        // send to server to verify
                        Bundle bundle = new Bundle();
                        bundle.putString("channel", "xiaomi");
                        bundle.putString("packageName", activity.getPackageName());
                        bundle.putString("purchaseToken", purchase.getPurchaseToken());
                        // Only the first sku is sent. An empty sku list throws here, and the catch
                        // below just prints the exception.
                        bundle.putString("sku", skuList.get(0));
                        BeldelinOrderListUtil.getInstance(activity).platFormPurchase(bundle);
                        BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }

    /**
     * The activity is saved first because connectXiaomi and dopay use it. The game's init callback
     * is driven by the inner stub, not by the billing connection. The client gets
     * purchasesUpdatedListener before connecting, so no purchase update can arrive without a
     * handler.
     */
    @Override
    public void init(Activity activity, String prefix, TorlaRia.initCallback callback) {
        this.activity = activity;
        BeldelinUtil.logd(TAG, "init");
        beldelinProxyStub = new BeldelinProxyStubImpl();
        beldelinProxyStub.init(activity, prefix, callback);
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).build();
        connectXiaomi(
                (int code, String msg) -> BeldelinUtil.logd(TAG, code + msg));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult");
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        // Dismisses the float view shown in connectXiaomi. The null check covers a destroy that
        // comes before init.
        if (billingClient != null) {
            billingClient.dismissFloatView();
        }
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
    }

    /**
     * Pending purchases are checked again on every resume, 3000 ms later on
     * BeldelinToastUtil.handler. This only happens once setBeldelinServerId has stored a server
     * id.
     */
    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        // query purchases
        if (!TextUtils.isEmpty(serverId)) {
            BeldelinToastUtil.handler.postDelayed(() -> queryPurchases(), 3000);
        } else {
            BeldelinUtil.logd(TAG, "onResume serverId is empty");
        }
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    /**
     * Overwritten by every purchase call, so billing callbacks from an older purchase reach the
     * newest listener. It is null until the first purchase.
     */
    TorlaRia.PurchaseDialogListener mPurchaseListener;
    /**
     * Set only by setBeldelinServerId. The serverId parameter of purchase shadows this field and
     * never writes it.
     */
    String serverId;

    /**
     * Prepares the single-channel purchase, saves the listener and sets the order extension
     * strings. For goods_id "gem60" the first string is goodsId":"gem60. A progress dialog stays
     * up until getOrder for "xiaomi" completes. On code 0 the order_id is read, tracked under
     * "402" and paid through dopay. Any other code goes to the game unchanged.
     */
    @Override
    public void purchase(Activity activity, final String gameOrderId, final String goods_id, String goods_name, int count_Amount, int count_need, String serverId, final TorlaRia.PurchaseDialogListener mPurchaseListener, TorlaRia.OrderTrack orderTrack) {
        BeldelinUtil.logd(TAG, "prepare purchase get order");
        TorlaRia.prepareSingleChannelPurchase(activity, serverId, mPurchaseListener, orderTrack);
        this.mPurchaseListener = mPurchaseListener;
        List<String> list = new ArrayList<>();
        list.add("goodsId\":\"" + goods_id);
        list.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
        TorlaRia.setPayOrderExt(list);
        BeldelinToastUtil.showProgressDialog(activity, "", "");
        TorlaRia.getOrder("xiaomi", new TorlaRia.GetOrderListener() {
            @Override
            public void onComplete(int i, String s, BeldelinDataEntity beldelinDataEntity) {
                BeldelinUtil.logd(TAG, "get order onComplete");
                BeldelinToastUtil.hideProgressDialog();
                if (beldelinDataEntity != null) {
                    BeldelinUtil.logd(TAG, "retCode:" + i + " retMsg:" + s + " kde:" + beldelinDataEntity.getRetCode() + " data:" + beldelinDataEntity.getData());
                }
                if (i == 0) {
                    try {
                        // A null entity, unparsable data or a missing order_id throws. The game
                        // then receives -1001 with the exception message.
                        String orderId = BeldelinUtil.parseJson(beldelinDataEntity.getData()).getString("order_id");
                        TorlaRia.notifyOrderTrack("402", orderId);
                        // dopay is posted to the UI thread of the activity passed to purchase.
                        activity.runOnUiThread(() -> {
                            dopay(goods_id, orderId);
                        });
                    } catch (Exception e) {
                        BeldelinProxyStubImpl4xiaomi.this.mPurchaseListener.onComplete(-1001, "xiaomi create order error." + e.getMessage());
                    }
                } else {
                    BeldelinProxyStubImpl4xiaomi.this.mPurchaseListener.onComplete(i, s);
                }
            }
        });
    }

    @Override
    public void reLogin(Activity activity, TorlaRia.LoginListener listener) {
        BeldelinUtil.logd(TAG, "reLogin");
        beldelinProxyStub.reLogin(activity, listener);
    }

    /**
     * Queries purchases right away, so pending ones are sent without waiting for the next resume.
     */
    public void setBeldelinServerId(String serverId) {
        this.serverId = serverId;
        BeldelinUtil.logd(TAG, "setBeldelinServerId:" + serverId);
        queryPurchases();
    }

    /**
     * Receives the connection result from connectXiaomi as a code and message, with 0 meaning
     * connected.
     */
    public interface ConnectListener {
        void onComplete(int retCode, String retMsg);
    }
}
