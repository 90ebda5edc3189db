package com.torlaria.platform.android.google;

import static com.torlaria.platform.android.BeldelinUtil.logd;
import static com.torlaria.platform.android.BeldelinUtil.traceLog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinDataEntity;
import com.torlaria.platform.android.BeldelinLang;
import com.torlaria.platform.android.BeldelinOrderListUtil;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinTrackingUtills;
import com.torlaria.platform.android.BeldelinUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Eagerly created singleton reached through getInstance; the BillingClient field is static, so
 * every caller shares one billing connection.
 */
public class GooglePlaySdk {

    private static final GooglePlaySdk instance = new GooglePlaySdk();
    private static final String REG_SEG = "@kun@lun@";
    private static final String TAG = "beldelin.GooglePlaySdk";
    /**
     * Prefix for every tracking event name built here, e.g. payTag + "Purchase" gives
     * "GoogleVPurchase".
     */
    public static final String payTag = "GoogleV";
    /**
     * Created once by getBillingClient under its lock; volatile so the listener, worker threads
     * and the UI thread see the built instance.
     */
    private static volatile BillingClient billingClient;
    private Context context;
    /**
     * 购买商品的类型
     */
    private String mPurchaseTyep = BillingClient.ProductType.INAPP;


    /**
     * Bundle attached to most tracking reports; purchase() replaces it with a fresh one holding
     * goodsId, so later reports carry the SKU of the latest purchase.
     */
    Bundle extParams = new Bundle();
    /**
     * Registered on the BillingClient, so Play calls it for every purchase update, including ones
     * that did not start from this object's own flow. It hides the progress dialog first, then
     * closes with 0, -1005, or the Play response code. An OK result with a null or empty list
     * falls to the last branch and closes with the OK code and its debug message.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (result, list) -> {
        String errTag = BeldelinTrackingUtills.getInstance(context).getErrTag(payTag+"Purchase");
        String successTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag(payTag+"Purchase");
        traceLog("购买更新监听回调");
        BeldelinToastUtil.hideProgressDialog();
        // Only the first purchase is used for the order id and SKU, but consumeAsync receives the
        // whole list.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() >0) {

            traceLog("购买更新监听回调"+", 购买成功: list:"+ list);

            try {
                TorlaRia.purchaseClose(0, "success");
                String beldelin_order_id = getBeldelinOrderId(list.get(0));
                String skuId = list.get(0).getProducts().get(0);
                // 如果是订阅型类型，则将购买的类型设置为subs
                if (skuId.contains("sub")) {
                    // The listener only switches this to SUBS and never back to INAPP;
                    // doGooglePurchase resets it from the product type at each launch.
                    mPurchaseTyep = BillingClient.ProductType.SUBS;
                }
                logd(TAG, " report success action  beldelinOrderId:" + beldelin_order_id);
                traceLog("解析内购信息-orderId："+beldelin_order_id +" | 内购类型:"+mPurchaseTyep);

                BeldelinTrackingUtills.getInstance(context).reportAction(successTag, beldelin_order_id, "", extParams);
                // Handed off because consume makes blocking platform calls; a null listener means
                // nothing waits for it to finish.
                consumeAsync(context, list, mPurchaseTyep, null);
            } catch (Exception e) {
                traceLog("购买更新监听回调"+" 购买成功, 解析内购商品信息出现异常"+e.getMessage());
                BeldelinTrackingUtills.getInstance(context).reportAction(errTag, "-1001:purchase json exception", "", extParams);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            traceLog("购买更新监听回调"+", 用户取消购买");
            TorlaRia.purchaseClose(-1005, "-1005:User cancelled");
            String cancelTag = BeldelinTrackingUtills.getInstance(context).getCancelTag(payTag+"Purchase");
            BeldelinTrackingUtills.getInstance(context).reportAction(cancelTag, "-1005:User cancelled", "", extParams);
        } else {
            traceLog("购买更新监听回调"+", 购买失败");
            TorlaRia.purchaseClose(result.getResponseCode(), result.getDebugMessage());
            BeldelinTrackingUtills.getInstance(context).reportAction(errTag, result.getResponseCode() + result.getDebugMessage(), "", extParams);
        }
    };
    /**
     * Two-thread pool, only used by queryPurchasesAsync to start its two purchase queries.
     */
    private ExecutorService executorService;

    private GooglePlaySdk() {
        executorService = Executors.newFixedThreadPool(2);
    }

    /**
     * When the client is already ready, the listener gets a synthetic OK result at once, on the
     * calling thread, and no connection is started. Otherwise the listener is forwarded the real
     * setup result, and on disconnect a failure is reported and up to three reconnects are tried.
     * A null listener is allowed in both cases.
     */
    private void connectBillingClient(Context context, BillingClientStateListener billingClientStateListener) {
        if (getBillingClient(context).isReady()) {
            if(billingClientStateListener != null)
                billingClientStateListener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
            return;
        }
        getBillingClient(context).startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                if (billingClientStateListener != null) {
                    billingClientStateListener.onBillingSetupFinished(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (billingClientStateListener != null) {
                    billingClientStateListener.onBillingServiceDisconnected();
                }
                BeldelinTrackingUtills.getInstance(context).reportError(payTag + "ServiceConnectionFail", "google Play 结算服务连接失败", "GooglePlaySdk - connectBillingClient");
                retryConnectBillingClient(context);
            }
        });
    }

    /**
     * 执行消耗任务
     * @param context
     * @param list
     */
    private void consume(Context context, List<Purchase> list, String purchaseType,ConsumeListener consumeListener) {
        String errTag = BeldelinTrackingUtills.getInstance(context).getErrTag(payTag+"ConsumePurchase");
        String sucTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag(payTag+"ConsumePurchase");
        for (Purchase purchase : list) {
            BeldelinTrackingUtills.getInstance(context).reportAction(payTag+"ConsumePurchase", purchase.getOrderId(), "", extParams);

            // Subscriptions are acknowledged before platform submission; one already acknowledged
            // is skipped entirely and is not sent to the platform again.
            if (BillingClient.ProductType.SUBS.equals(purchaseType)) {
                traceLog("本地确认订阅商品");
                if (purchase.isAcknowledged()) {
                    traceLog("已经确认了，那么将不再进行确认，也不再继续提交给服务端");
                    continue;
                }
                // Runs asynchronously; its result is only reported and does not stop the
                // submission below.
                acknowledgePurchase(purchase);
            }
            String beldelin_order_id = getBeldelinOrderId(purchase);

            traceLog("成功购买商品"+" state: " + purchase.getPurchaseState()  + " |orderId:" + beldelin_order_id+" | isAcknowledged:"+purchase.isAcknowledged());
            // Fields sent to the platform: raw purchase JSON, its signature, a goods_id of SKU +
            // "___" + order id, e.g. "gem_100___A123", and the device's country code.
            Bundle parameters = new Bundle();
            parameters.putString("channel", "googleplay");
            parameters.putString("signture_data", purchase.getOriginalJson());
            parameters.putString("signture", purchase.getSignature());
            String sku = purchase.getProducts().get(0);
            parameters.putString("goods_id", sku + "___" + beldelin_order_id);
            parameters.putString("order_id", beldelin_order_id);
            parameters.putString("country_code", TorlaRia.getSystemLocation(context));

            if (BillingClient.ProductType.SUBS.equals(purchaseType)) {
                parameters.putString("subscription", "new");
                parameters.putString("purchaseToken",purchase.getPurchaseToken());
                traceLog("成功购买订阅商品 token:"+purchase.getPurchaseToken());
            }
            traceLog("成功购买商品，向平台提交订单数据：parameters:"+parameters);
            // Returns a status string directly; this thread waits for it, which is why consume
            // runs off the UI thread.
            String ret = BeldelinOrderListUtil.getInstance(context).platFormPurchaseV2(parameters,purchaseType);
            traceLog("平台接收订单数据后返回信息："+ret);

            // A response containing "-1001" triggers resubmission of the same parameters.
            if (ret.contains("-1001")) {
                // i counts the attempt number (the first submission was 1), so there are at most
                // three retries and four submissions; the loop stops at the first response without
                // "-1001".
                for (int i = 2; i < 5; i++) {
                    logd(TAG, "消耗异常，重试");
                    traceLog("平台接收订单数据后返回信息retCode==-1001，需要重新提交订单数据, 提交次数："+i);
                    BeldelinTrackingUtills.getInstance(context).reportError(errTag, "平台接收订单数据后返回信息retCode==-1001，需要重新提交订单数据, 提交次数："+i+"sku:" + purchase.getOrderId(), "");
                    ret = BeldelinOrderListUtil.getInstance(context).platFormPurchaseV2(parameters,purchaseType);
                    if (!ret.contains("-1001")) {
                        break;
                    }
                }
            }
            logd(TAG, "platFormPurchase return:" + ret);
            // The status code is the text before the first colon, e.g. "-1001:timeout" gives
            // "-1001" and "0:ok" gives "0".
            String header = ret.split(":")[0];
            // Any code except -1001 and -5 counts as delivered; on those two the purchase is left
            // unconsumed, so a later query of purchases finds it and submits it again.
            if (!header.equals("-1001") && !header.equals("-5")) {
                traceLog("平台接收订单数据后返回成功："+ret);

                // 如果是一次性的内购，则在发货成功后消耗掉
                if (BillingClient.ProductType.INAPP.equals(purchaseType)) {
                    // Consuming a one-time product lets Play sell it again; subscriptions were
                    // acknowledged above instead.
                    traceLog("本地确认消耗型商品");
                    consumePurchase(purchase);
                }
            } else {
                logd(TAG, "no consume");
                traceLog("平台接收订单数据后返回报错："+ret);
                BeldelinTrackingUtills.getInstance(context).reportAction(errTag, "平台接收订单数据后返回报错:"+"retCode:"+header+" | orderId:"+purchase.getOrderId(), "", extParams);
            }
        }
        // Called once, after every purchase in the list has been handled, whatever their outcomes.
        if (consumeListener != null) consumeListener.onFinish();
    }

    private void consumeAsync(Context context, List<Purchase> list,String purchaseType, ConsumeListener consumeListener) {
        // An empty or null list finishes at once on the calling thread, with no thread started.
        if (list == null || list.size() <= 0) {
            if (consumeListener != null) consumeListener.onFinish();
        } else {
            new Thread(() -> consume(context, list,purchaseType, consumeListener)).start();
        }
    }

    /**
     * Looks up the product in Play, then launches the billing flow on the given activity; the
     * result of the purchase itself arrives later in purchasesUpdatedListener. dataEntity is
     * passed in but not read here.
     */
    private void doGooglePurchase(Activity activity, String skuId, String puschaseType, BeldelinDataEntity dataEntity, String gameOrderId) {
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(skuId);
        traceLog("向google查询商品详情, skuId:"+skuId+" | puschseType:"+puschaseType);
        getSkuDetails(activity, skuList, puschaseType, (responseCode, skuDetailsList) -> {
            // No details means the SKU or type was not found or the query failed; the purchase
            // closes with -1007 and the query's response code in the message.
            if (skuDetailsList == null || skuDetailsList.size() == 0) {
                traceLog("向google查询商品详情出错:"+skuId);
                String errMsg = responseCode + " _  get products detail info empty";
                BeldelinTrackingUtills.getInstance(activity).reportError("Purchase", "向google查询商品详情出错:"+skuId+errMsg, "GooglePlaySdk - doGooglePurchase");
                TorlaRia.purchaseClose(-1007, errMsg);
                logd(TAG, "getSkuDetails:" + errMsg);
                return;
            }
            traceLog("向google查询商品详情成功, skuDetailsList:"+ skuDetailsList+"");
            ProductDetails productDetails = skuDetailsList.get(0);
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
                // Only the first subscription offer is used; its token is needed to launch a
                // subscription flow.
                ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails =  productDetails.getSubscriptionOfferDetails().get(0);
                String partenerOrderId = gameOrderId + REG_SEG ;
                builder.setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(subscriptionOfferDetails.getOfferToken())
                                .build()))
                        .setObfuscatedAccountId(TorlaRia.getUserId())
                        .setObfuscatedProfileId(partenerOrderId);
            } else {
                String partenerOrderId = gameOrderId + REG_SEG;
                builder.setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()))
                        .setObfuscatedAccountId(TorlaRia.getUserId())
                        .setObfuscatedProfileId(partenerOrderId);
            }
            traceLog("构建购买的参数:"+ builder);
            BillingFlowParams billingFlowParams = builder.build();
            traceLog("启动购买流程, billingFlowParams: obfuscateAccountId:"+TorlaRia.getUserId());
            // Launch the billing flow
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            // A non-OK launch result closes the purchase with that result.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                // Codes are passed through unchanged from Play.
                TorlaRia.purchaseClose(billingResult.getResponseCode(), billingResult.getDebugMessage());
            } else {
                try {

                    traceLog("购买成功，购买的商品类型："+ mPurchaseTyep+" ｜ 查询的商品的类型:"+puschaseType);
                    // Records the type Play reports for the product, so the update listener
                    // consumes or acknowledges it by the real type rather than the type that was
                    // requested.
                    mPurchaseTyep = productDetails.getProductType();
                    traceLog("购买成功，购买的商品类型："+ mPurchaseTyep+" ｜ 查询的商品的类型:"+puschaseType);
                    BeldelinTrackingUtills.getInstance(activity).reportAction(payTag + "Purchase", gameOrderId, "", extParams);
                } catch (Exception e) {
                    TorlaRia.purchaseClose(-1006, "Unknown purchase response");
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Synchronized so two threads can't each build a client; the first context passed in is the
     * one the client is built with. Pending purchases are enabled for one-time products, and the
     * library's automatic service reconnection is turned on.
     */
    private synchronized BillingClient getBillingClient(Context context) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableAutoServiceReconnection()
                    .build();
        }
        return billingClient;
    }

    public static GooglePlaySdk getInstance() {
        return instance;
    }

    /**
     * Empty string when the purchase has no profile id.
     */
    private String getBeldelinOrderId(Purchase purchase) {
        String[] strings = getObfuscatedProfileId(purchase);
        return strings[0];
    }

    /**
     * Always returns at least two elements, so index 0 and 1 are safe to read; a null purchase,
     * missing identifiers or an empty profile id give two empty strings.
     */
    private String[] getObfuscatedProfileId(Purchase purchase) {
        if (purchase == null)  return new String[]{"", ""};
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if(accountIdentifiers == null) return new String[]{"", ""};
        String obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();

        if(TextUtils.isEmpty(obfuscatedProfileId)) return new String[]{"", ""};
        // split drops trailing empty parts, so "A123@kun@lun@" yields ["A123"], while
        // "A123@kun@lun@P9" yields ["A123", "P9"].
        String[] strings = obfuscatedProfileId.split(REG_SEG);
        if (strings != null && strings.length > 0) {
            // A single part gets an empty second element added; two or more parts are returned as
            // they are.
            if (strings.length == 1) {
                return new String[]{strings[0], ""};
            } else {
                return strings;
            }
        }
        // Reached when split yields no parts, e.g. a profile id of only "@kun@lun@", since both
        // parts around the separator are empty and dropped.
        return new String[]{"",""};
    }

    /**
     * Returns the text after REG_SEG, or an empty string when there is none.
     */
    private String getPartenersOrderId(Purchase purchase) {
        String[] strings = getObfuscatedProfileId(purchase);
        return  strings[1];
    }

    /**
     * skuListener is invoked with every response code; a failed query gives its code and the list it got.
     */
    private void getSkuDetailsConnected(Activity activity, ArrayList<String> skuList, String puschaseType, QuerySkuListener skuListener) {
        // Every SKU is queried with the same product type, so one call can't mix in-app products
        // and subscriptions.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for(String item: skuList) {
            QueryProductDetailsParams.Product prodcut = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType(puschaseType)
                    .build();
            productList.add(prodcut);
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        // Uses the static client directly, so the caller must have connected it first, as
        // getSkuDetails does.
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         QueryProductDetailsResult queryProductDetailsResult) {
                        // check billingResult
                        // process returned productDetailsList
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            logd(TAG, "queryProductDetailsAsync:" + billingResult + " list:" + queryProductDetailsResult.getProductDetailsList());
                        }
                        skuListener.onFinished(billingResult.getResponseCode(),queryProductDetailsResult.getProductDetailsList());
                    }
                }
        );
    }

    /**
     * Runs on a new thread because TorlaRia.getOrder returns the platform order synchronously; the
     * UI step is posted back with runOnUiThread. The order extras are set before getOrder, and the
     * subscription flag is set from the SKU name.
     */
    private void preparePurchase(Activity activity, String skuId, int age, String puschaseType, String goodsType) {
        new Thread(() -> {
                    List<String> strings = new ArrayList<>();
                    // Each entry holds a key and value joined by the characters quote-colon-quote,
                    // without its outer quotes.
                    strings.add("goodsId\":\""+skuId);
                    strings.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
                    strings.add("goodsType\":\"" + goodsType);
                    strings.add("deviceInfo\":\"" + Build.BRAND + " " + Build.MODEL);
                    strings.add("support\":\"" + "true");
                    strings.add("V\":\"" + "5");
                    // Age is only sent when positive.
                    if(age > 0) {
                        strings.add("age\":\"" + age);
                    }
                    TorlaRia.setPayOrderExt(strings);
                    // A SKU containing "sub" anywhere in its name is treated as a subscription,
                    // here and in the update listener.
                    if (skuId.contains("sub")) {
                        BeldelinConf.setParam("subscription","new");
                    } else {
                        BeldelinConf.setParam("subscription","");
                    }

                    BeldelinDataEntity dataEntity = TorlaRia.getOrder("googleplay");
                    BeldelinTrackingUtills.getInstance(activity).reportAction(payTag + "GetOrder", skuId, "", extParams);
                    String sucTag = BeldelinTrackingUtills.getInstance(activity).getSuccessTag(payTag + "GetOrder");
                    String failerTag = BeldelinTrackingUtills.getInstance(activity).getErrTag(payTag + "GetOrder");
                    // The dialog is hidden before checking the result, so it is gone on every
                    // branch.
                    BeldelinToastUtil.hideProgressDialog();
                    // Code 88888 closes the purchase without a toast; any other nonzero code also
                    // shows the platform's message.
                    if (dataEntity.getRetCode() == 88888) {
                        TorlaRia.purchaseClose(88888, dataEntity.getRetMsg());
                        BeldelinTrackingUtills.getInstance(activity).reportError(failerTag, dataEntity.getRetCode() + " | " + dataEntity.getRetMsg(), "GooglePlaySdk - preparePurchase");
                    } else if (dataEntity.getRetCode() != 0) {
                        logd(TAG, "kde:" + dataEntity.getRetCode() + " " + dataEntity.getRetMsg());
                        BeldelinToastUtil.showMessage(activity, dataEntity.getRetMsg());
                        TorlaRia.purchaseClose(dataEntity.getRetCode(), dataEntity.getRetMsg());
                        BeldelinTrackingUtills.getInstance(activity).reportAction(failerTag, dataEntity.getData() + dataEntity.getRetMsg(), "", extParams);
                    } else {
                        try {
                            JSONObject obj = BeldelinUtil.parseJson(dataEntity.getData());
                            // Throws if the data is not JSON or lacks order_id; the catch closes
                            // the purchase with -1006.
                            String orderId = obj.getString("order_id");
                            BeldelinTrackingUtills.getInstance(activity).reportAction(sucTag, orderId, "", extParams);
                            TorlaRia.notifyOrderTrack("150", orderId);
                            // launchBillingFlow needs the activity, so the Play step moves to the
                            // UI thread.
                            activity.runOnUiThread(() -> {
                                doGooglePurchase(activity, skuId, puschaseType, dataEntity, orderId);
                            });
                        } catch (Exception e) {
                            TorlaRia.purchaseClose(-1006, "Unknown purchase response");
                            logd(TAG, e.getMessage());
                        }
                    }

                }

        ).start();
    }

    /**
     * Queries owned subscriptions and one-time purchases and reprocesses any it finds.
     * consumeListener runs as soon as the queries are handed to the executor and does not wait for
     * their results, so a new purchase can start while old ones are still being processed.
     */
    private void queryPurchasesAsync(Activity activity, ConsumeListener consumeListener) {
        if (!getBillingClient(activity).isReady()) {
            // When not ready, this only starts a connection with the stored context and returns;
            // consumeListener is not called, so the caller's next step does not run.
            connectBillingClient(context, null);
            return;
        }
        traceLog("查询现有订阅和一次性购买");
        executorService.execute(() -> {

                // 查询已订阅的商品
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(),
                        (billingResult, list) -> {
                            // Subscriptions are processed only on an OK response.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                traceLog("订阅查询成功，找到【"+ list.size()+"】个订阅");

                                if (list != null && list.size() > 0) {
                                    consumeAsync(activity, list, BillingClient.ProductType.SUBS, null);
                                }
                            }
                        });
                // 查询一次性商品购买记录
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (billingResult, list) -> {
                            // One-time purchases are processed from whatever list comes back,
                            // without checking the response code.
                            traceLog("查询一次性商品, 找到【"+list.size()+"】个一次性商品");
                            if (list != null && list.size() > 0) {
                                consumeAsync(activity, list, BillingClient.ProductType.INAPP,null);
                            }
                        });
            });
        if (consumeListener != null) consumeListener.onFinish();
    }

    /**
     * Tries startConnection up to three times, for count 1, 2 and 3. The flag is set from the
     * callbacks, which arrive asynchronously, so the loop stops early only if a callback has
     * already reported OK by the time the loop condition is checked.
     */
    private void retryConnectBillingClient(Context context){
        AtomicBoolean isConnectionEstablished = new AtomicBoolean(false);
        int count = 1;
        do {
            try {
                // Copied to an effectively final local so the callbacks can report which attempt
                // they belong to.
                int finalCount = count;
                getBillingClient(context).startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        boolean isOk = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                        // Only an OK setup result sets the flag to true; any other result sets it
                        // to false.
                        isConnectionEstablished.set(isOk);
                        BeldelinTrackingUtills.getInstance(context).reportAction(payTag + "ServiceConnectionSuccess", "google Play 结算服务重新连接成功，重试次数:" + finalCount, "", null);
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        isConnectionEstablished.set(false);
                        BeldelinTrackingUtills.getInstance(context).reportError(payTag + "ServiceConnectionFail", "google Play 结算服务重新连接失败，重试次数:" + finalCount, "GooglePlaySdk - retryConnectBillingClient");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                BeldelinTrackingUtills.getInstance(context).reportError(payTag + "ServiceConnectionFail", "google Play 结算服务重新连接失败，出现异常" + e.getMessage(), "GooglePlaySdk - retryConnectBillingClient");
            }
        } while (++count <= 3 && !isConnectionEstablished.get());

    }

    /**
     * Acknowledges a purchase asynchronously through the shared client; the result is only traced
     * and reported. An already acknowledged purchase is left alone and nothing is reported.
     */
    public void acknowledgePurchase(Purchase purchase) {
        logd(TAG, "确认购买订阅型商品");
        String failTag = BeldelinTrackingUtills.getInstance(context).getErrTag(payTag + "AcknowledgePurchase");
        String sucTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag(payTag + "AcknowledgePurchase");
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        traceLog("确认购买订阅型商品成功");
                        BeldelinTrackingUtills.getInstance(context).reportAction(sucTag, "确认购买订阅型产品成功", "", extParams);
                    } else {
                        traceLog("确认购买订阅型商品失败："+billingResult.getResponseCode()+" | msg: "+billingResult.getDebugMessage());
                            BeldelinTrackingUtills.getInstance(context).reportError(failTag, "订阅确认失败", "GooglePlaySdk");
                    }
                }
            });
        }
    }

    /**
     * Consumes a one-time purchase by its token through the shared client; the outcome is only
     * traced and reported, with extParams as JSON on failure.
     */
    public void consumePurchase(Purchase purchase) {
        String failTag = BeldelinTrackingUtills.getInstance(context).getErrTag(payTag + "ConsumePurchase");
        String sucTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag(payTag + "ConsumePurchase");
        traceLog("确认购买消耗型商品");

        // Create a consumeParams object using the purchase token.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    logd(TAG, "消耗商品：" + billingResult.getResponseCode());
                    traceLog("确认购买消耗型商品成功");
                    BeldelinTrackingUtills.getInstance(context).reportAction(sucTag, purchase.getOrderId(), "", extParams);
                } else {
                    traceLog("确认购买消耗型商品失败:"+billingResult.getResponseCode()+" | msg:"+billingResult.getDebugMessage());
                    BeldelinTrackingUtills.getInstance(context).reportError(failTag, billingResult.getResponseCode() + billingResult.getDebugMessage() + " | 消耗型产品确认出错 extParams:"+BeldelinUtil.bundleToJson(extParams), "GooglePlaySdk.consume");
                }
            }
        });
    }

    /**
     * Connects first if needed, then queries details. skuListener is always called: with the setup
     * code and an empty list when setup fails, and with -1001 and an empty list on disconnect.
     */
    public void getSkuDetails(Activity activity, ArrayList<String> skuList, String puschaseType, QuerySkuListener skuListener) {
        if (!getBillingClient(activity).isReady()) {
            connectBillingClient(activity, new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        getSkuDetailsConnected(activity, skuList, puschaseType, skuListener);
                    } else {
                        skuListener.onFinished(billingResult.getResponseCode(),new ArrayList<>());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    skuListener.onFinished(-1001,new ArrayList<>());
                }
            });
        } else {
            getSkuDetailsConnected(activity, skuList, puschaseType, skuListener);
        }

    }

    /**
     * Stores the context that the update listener, acknowledge, consume and the not-ready path of
     * queryPurchasesAsync use, then starts connecting without a listener.
     */
    public void init(Context ctx) {
        this.context = ctx;
        connectBillingClient(ctx, null);
    }

    /**
     * Starts a purchase: shows a loading dialog, resets extParams to the SKU, then connects if
     * needed before reprocessing old purchases and preparing the new order.
     */
    public void purchase(Activity activity, String skuId, int age, String puschaseType, String goodsType)
    {
        BeldelinToastUtil.showProgressDialog(activity, "", BeldelinLang.getInstance().loading());
        traceLog("发起google play purchase");
        traceLog("内购信息【"+" sku:"+skuId+"; age:"+age+"; puschaseType:"+puschaseType+"; googdsType:"+goodsType);
        extParams = new Bundle();
        extParams.putString("goodsId", skuId);
        BeldelinTrackingUtills.getInstance(activity).reportAction(payTag + "Payment", skuId, "", extParams);
        if (!getBillingClient(activity).isReady()) {
            connectBillingClient(activity, new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Hides the dialog after six seconds in case no later step hides it first.
                        BeldelinToastUtil.handler.postDelayed(() -> BeldelinToastUtil.hideProgressDialog(), 6000);
                        queryPurchasesAsync(activity, () -> {
                            preparePurchase(activity, skuId, age, puschaseType, goodsType);
                        });
                    }else{
                        // A failed setup closes with -1006 and the result's text; a disconnect
                        // closes with -1001 and also shows a toast.
                        BeldelinToastUtil.hideProgressDialog();
                        TorlaRia.purchaseClose(-1006, "Unknown purchase response "+billingResult);
                        BeldelinTrackingUtills.getInstance(activity).reportError(payTag + "Payment" + "fail", billingResult.getResponseCode()+billingResult.getDebugMessage(), "GooglePlaySdk - purchase - onBillingSetupFinished");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    BeldelinToastUtil.hideProgressDialog();
                    TorlaRia.purchaseClose(-1001, "onBillingServiceDisconnected");
                    activity.runOnUiThread(() -> Toast.makeText(activity, "BillingServiceDisconnected, please restart GooglePlay and try again!", Toast.LENGTH_SHORT).show());
                    BeldelinTrackingUtills.getInstance(activity).reportError(payTag + "Payment" + "fail", "-1001 | onBillingServiceDisconnected", "GooglePlaySdk - purchase - onBillingServiceDisconnected");

                }
            });
            return;
        }

        // Already connected, so the reprocessing and order steps start right away.
        queryPurchasesAsync(activity, () -> {
            preparePurchase(activity, skuId, age, puschaseType, goodsType);
        });
    }

    /**
     * Reprocesses owned purchases without starting a new purchase; nothing is notified when done.
     */
    public void queryPurchasesAsync(Activity activity) {
        queryPurchasesAsync(activity, null);
    }

    /**
     * Gets the Play response code and the product details list, which is empty when setup failed
     * or the service disconnected.
     */
    public interface QuerySkuListener {
        void onFinished(int responseCode, List<ProductDetails> skuDetails);
    }
    /**
     * Signals that a step is done, with no result passed.
     */
    public interface ConsumeListener {
        void onFinish();
    }

}
