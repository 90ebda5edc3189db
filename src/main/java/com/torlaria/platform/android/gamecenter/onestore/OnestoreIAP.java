/*
 * Wraps the gaa PurchaseClient for ONE store behind a lazily created singleton. initOnestore reads
 * the onestore.publickey metadata and, when it is empty, calls back with -5 and stops. Otherwise
 * it builds the client and starts its connection, and onDestroy later ends that connection through
 * stopService. purchase fetches a platform order id with TorlaRia.getOrder and passes it to
 * buyIntent on the UI thread, closing the purchase with -1001 on any failure.
 */
package com.torlaria.platform.android.gamecenter.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.torlaria.platform.android.BeldelinDataEntity;
import com.torlaria.platform.android.BeldelinOrderListUtil;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OnestoreIAP {

    public interface InitCallback {
        public void onComplete(int code, String msg);
    }

    private static final String TAG = "Beldelin.onestore";
    /**
     * Created on the first getInstance call and never cleared, so it lives as long as the process.
     */
    private static OnestoreIAP instance;
    private static final int PURCHASE_REQUEST_CODE = 1000;
    private static final int LOGIN_REQUEST_CODE = 2000;
    private int IAP_API_VERSION = 5;
    private String productType = "inapp";
    /**
     * Null until initOnestore gets a non-empty key; stopService checks for that.
     */
    private PurchaseClient mPurchaseClientl;
    private Activity activity;
    private String publickey = "";

    private OnestoreIAP(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the first caller's activity is kept; later calls return the same instance whatever
     * activity they pass.
     */
    public static OnestoreIAP getInstance(Activity activity) {
        if(instance == null){
            instance = new OnestoreIAP(activity);
        }
        return instance;
    }

    public void initOnestore(final InitCallback initCallback) {
        // The empty default makes a missing metadata key fail the isEmpty check below.
        publickey = BeldelinProxy.getInstance().getMetaData().getString("onestore.publickey","");
        if(TextUtils.isEmpty(publickey)){
            // On this path the client is never built, so a later onDestroy only logs.
            initCallback.onComplete(-5, "publickey is null");
            return;
        }

        mPurchaseClientl = PurchaseClient.newBuilder(activity)
            .setListener(null)
            .setBase64PublicKey(publickey)
            .build();

        // The connection result arrives later through this listener; initOnestore does not wait
        // for it and does not call initCallback on this path.
        mPurchaseClientl.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult result) {
                result.isSuccess();
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
    }

    private void QueryPurchase() {

    }

    private void queryProducts(ArrayList<String> goodsIds) {
        ProductDetailsParams productDetailsParam = ProductDetailsParams.newBuilder()
                .setProductIdList(goodsIds)
                .setProductType("inapp")
                .build();
        mPurchaseClientl.queryProductDetailsAsync(
                productDetailsParam,
                new ProductDetailsListener() {
                    @Override
                    public void onProductDetailsResponse(IapResult result, List<ProductDetail> productDetails) {
                    }
                }
        );
    }

    private void stopService() {
        // Called from onDestroy, which can run when initOnestore failed or never ran, so a null
        // client is logged instead of ended.
        if(mPurchaseClientl ==null) {
            BeldelinUtil.logd(TAG, "PurchaseClient is not initialized");
            return;
        }
        mPurchaseClientl.endConnection();
    }


    private void doOnestoreLogin(){
    }

    /**
     * Only resultCode is printed to standard output; requestCode and data are not used.
     */
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        System.out.println("onActivityResult resultCode " + resultCode);
    }

    public void onDestroy() {
        stopService();
    }

    private void verifyPurchase(final PurchaseData purchaseData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putString("channel", "onestore");
                data.putString("signture", purchaseData.getSignature());
                data.putString("goods_id", purchaseData.getProductId());
                data.putString("purchaseState", "" + purchaseData.getPurchaseState());
                data.putString("order_id", purchaseData.getDeveloperPayload());
                data.putString("pay_partners_order_id", TorlaRia.getPartenersOrderId());
                BeldelinOrderListUtil.getInstance(activity).platFormPurchase(data);
                BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
                TorlaRia.purchaseClose(0, "Purchase finished.");
            }
        }).start();
    }

    private void buyIntent(Activity activity , String goodId, String orderId, String goodName) {
        String payload = orderId + "___" +TorlaRia.getProductId();
    }

    public void purchase(final Activity activity, final String goodId, final String goodName) {
        // Only goodsId is added to the order extras here, in the same key":"value fragment form
        // the proxy stub uses.
        List<String> payExt = new ArrayList<String>();
        payExt.add("goodsId\":\"" + goodId);
        TorlaRia.setPayOrderExt(payExt);
        // Hidden again as the first step of the order callback, on both outcomes.
        BeldelinToastUtil.showProgressDialog(activity, "", "로드 중...");
        TorlaRia.getOrder("onestore", new TorlaRia.GetOrderListener() {
            @Override
            public void onComplete(final int errorCode, String message, BeldelinDataEntity dataEntity) {
                BeldelinToastUtil.hideProgressDialog();
                if (errorCode == 0) {
                    String data = dataEntity.getData();
                    try {
                        // A missing order_id makes getString throw JSONException, which takes the
                        // catch branch.
                        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                        TorlaRia.notifyOrderTrack("104", orderId);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buyIntent(activity, goodId, orderId,goodName);
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "실패 주문을 생성, 나중에 다시 시도해주세요");
                        TorlaRia.purchaseClose(-1001, "onestore create order error");
                        return ;
                    }
                }else{
                    BeldelinToastUtil.showMessage(activity, "실패 주문을 생성:" + message +"，나중에 다시 시도해주세요");
                    // The server's error code is not passed on: like the parse failure, this
                    // closes with -1001, and the server message appears only in the toast.
                    TorlaRia.purchaseClose(-1001, "onestore create order error");
                }
            }
        });
    }
}
