/*
 * Acts as the platform proxy for the ONE store channel. A purchase first fetches an order id from
 * the platform with TorlaRia.getOrder, then launches the store flow with that id in the developer
 * payload. PurchaseManager hands purchases back through onPurchaseUpdated and each one is
 * consumed. A successful consume posts the purchase data to BeldelinOrderListUtil on a worker
 * thread and then closes with TorlaRia.purchaseClose. Failures go to the listener saved by the
 * latest purchase call, and store-update and store-login requests from PurchaseManager are handled
 * through the stored activity.
 */
package com.torlaria.platform.android.gamecenter.onestore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.StoreInfoListener;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinDataEntity;
import com.torlaria.platform.android.BeldelinOrderListUtil;
import com.torlaria.platform.android.BeldelinProxyStub;
import com.torlaria.platform.android.BeldelinProxyStubImpl;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Delegates login, relogin and exit to BeldelinProxyStubImpl and takes payments through ONE store
 * via PurchaseManager. PurchaseManager reports its events back through the Callback methods below.
 */
public class BeldelinProxyStubImpl4onestore implements BeldelinProxyStub, PurchaseManager.Callback {
    private static final String TAG = "KunlunProxyStubImpl4onestore";
    BeldelinProxyStubImpl beldelinProxyStub;
    private Activity activity;
    /**
     * Listener from the most recent purchase call; onError and both order-failure branches report
     * to it, and each new purchase replaces it.
     */
    TorlaRia.PurchaseDialogListener mPurchaseListener;
    /**
     * Reported instead of the server's code when the order response holds no readable order_id.
     */
    private final int errorCode1 = -1001;

    @Override
    public void init(Activity activity, String gameId,TorlaRia.initCallback callback) {
        BeldelinUtil.logd(TAG, "init");
        // init must run first. reLogin, exit and the payment callbacks use beldelinProxyStub and
        // mPurchaseManager without null checks; only doLogin and onDestroy check.
        beldelinProxyStub = new BeldelinProxyStubImpl();
        beldelinProxyStub.init(activity, gameId,callback);
        // Passing this makes the Callback methods below the receiver of PurchaseManager's events;
        // the activity stored next is used by the dialogs and the consume handler.
        mPurchaseManager = new PurchaseManager(activity, this);
        this.activity = activity;
    }

    @Override
    public void doLogin(Activity activity , TorlaRia.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "doLogin");
        // Before init the inner stub is null, so a login request is dropped silently.
        if(beldelinProxyStub!=null){
            beldelinProxyStub.doLogin(activity, loginListener);
        }
    }

    @Override
    public void reLogin(Activity activity,TorlaRia.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "reLogin");
        beldelinProxyStub.reLogin(activity, loginListener);
    }

    @Override
    public void exit(Activity activity,TorlaRia.ExitCallback exitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        beldelinProxyStub.exit(activity, exitCallback);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        // Skips cleanup when init never created a PurchaseManager.
        if(mPurchaseManager != null) {
            mPurchaseManager.destroy();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG,"onActivityResult");
    }


    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
    }

    /*ONE STORE 支付代码*/
    private PurchaseManager mPurchaseManager;




    @Override
    public void onPurchaseClientSetupFinished() {
        // Also called after the reconnect in updateOrInstallPaymentModule; a successful store-code
        // lookup is only logged.
        mPurchaseManager.getStoreCode(new StoreInfoListener() {
            @Override
            public void onStoreInfoResponse(IapResult iapResult, String storeCode) {
                if (iapResult.isSuccess()) {
                    BeldelinUtil.logd(TAG, "onPurchaseClientSetupFinished: storeCode: " + storeCode);
                } else if (iapResult.isFailure()) {
                }
            }
        });
    }

    @Override
    public void onError(int errorCode, String debugMessage) {
        // Before the first purchase call there is no listener, so the error is dropped.
        if(null != mPurchaseListener){
            mPurchaseListener.onComplete(errorCode, debugMessage);
        }

    }

    @Override
    public void onNeedUpdate() {
        // user needs updating stores.
        updateOrInstallPaymentModule();
    }

    @Override
    public void onNeedLogin() {
        // No follow-up action is passed, so a successful store login runs nothing further here.
        launchLoginFlow(null);
    }

    @Override
    public void onPurchaseUpdated(List<PurchaseData> purchaseList) {
        // Every reported purchase is consumed at once; the platform is told about it only after
        // the consume succeeds, in onConsumeFinished.
        for (PurchaseData purchaseData : purchaseList) {
            mPurchaseManager.consumeAsync(purchaseData);
        }
    }

    @Override
    public void onAcknowledgeFinished(PurchaseData purchaseData, IapResult result) {
    }

    @Override
    public void onConsumeFinished(final PurchaseData purchaseData, IapResult result) {
        // A failed consume is only logged; the purchase is not sent to the platform or retried
        // here.
        if(result.isSuccess()){
            BeldelinUtil.logd(TAG, "消耗成功");
            // A new thread keeps the platform calls off the caller's thread; inside it
            // platFormPurchase reports this purchase, then doUnFinishedPurchase runs, and
            // purchaseClose(0) comes last.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle data = new Bundle();
                    data.putString("channel", "onestore");
                    data.putString("signture_data", purchaseData.getOriginalJson());
                    data.putString("signture", purchaseData.getSignature());
                    data.putString("goods_id", purchaseData.getProductId());
                    data.putString("purchaseState", "" + purchaseData.getPurchaseState());
                    // The developer payload comes back as it was set in buyProduct, so order A1
                    // and product P9 give A1___P9, and it is sent as order_id unchanged.
                    data.putString("order_id", purchaseData.getDeveloperPayload());
                    data.putString("pay_partners_order_id", TorlaRia.getPartenersOrderId());
                    BeldelinOrderListUtil.getInstance(activity).platFormPurchase(data);
                    BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
                    TorlaRia.purchaseClose(0, "Purchase finished.");
                }
            }).start();
        }else{
            BeldelinUtil.logd(TAG,result.getMessage());
        }
    }


    /**
     * Cancel has no listener, so it only closes the dialog and the OK action never runs.
     */
    private void showDialog(Activity activity, CharSequence message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    private void updateOrInstallPaymentModule() {
        // The update or install UI is launched from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPurchaseManager.launchUpdateOrInstall(new IapResultListener() {
                    @Override
                    public void onResponse(IapResult iapResult) {
                        if (iapResult.isSuccess()) {
                            // After a successful update the client reconnects, then the store code
                            // is read and purchases are queried again.
                            mPurchaseManager.startConnection(new Runnable() {
                                @Override
                                public void run() {
                                    onPurchaseClientSetupFinished();
                                    mPurchaseManager.queryPurchasesAsync();
                                }
                            });
                        } else {
                            BeldelinUtil.logd(TAG, "launchUpdateOrInstall() got an error response code: " + iapResult.getResponseCode());
                        }
                    }
                });
            }
        });
    }

    private void launchLoginFlow(final Runnable executeOnSuccess) {
        showDialog(activity , "가게 계좌 정보를 확인할 수 없습니다.로그인하시겠습니까?" ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The store login starts only when the user presses OK.
                mPurchaseManager.launchLoginFlow(new IapResultListener() {
                    @Override
                    public void onResponse(IapResult iapResult) {
                        if (iapResult.isSuccess()) {
                            if (executeOnSuccess != null) {
                                executeOnSuccess.run();
                            }
                        } else {
                            BeldelinUtil.logd(TAG, "launchLoginFlow() got an error response code: " + iapResult.getResponseCode());
                        }
                    }
                });
            }
        });
    }


    private void buyProduct(final String goodId, String productType ,String orderId){
        String uid = TorlaRia.getUserId();
        // The payload joins the platform order id and TorlaRia.getProductId with three
        // underscores, so A1 and P9 give A1___P9; onConsumeFinished sends it back as order_id.
        String payload = orderId + "___" +TorlaRia.getProductId();
        // The local variable shadows the class name, so the builder is reached through its full
        // package name.
        PurchaseFlowParams PurchaseFlowParams = com.gaa.sdk.iap.PurchaseFlowParams.newBuilder()
                .setProductId(goodId)
                .setProductType(productType)
                .setDeveloperPayload(payload)
                .setGameUserId(uid)
                .setPromotionApplicable(false)
                .build();
        mPurchaseManager.launchPurchaseFlow(PurchaseFlowParams);
    }

    @Override
    public void purchase(final Activity activity, final String productName, final String productId, String productDesc, int price, int point,
                         String extraInfo, TorlaRia.PurchaseDialogListener purchaseDialogListener, TorlaRia.OrderTrack orderTrack) {

        BeldelinUtil.logd(TAG, "purchase");
        // Platform purchase setup runs before the listener is stored, and the order extras are set
        // before getOrder is called.
        TorlaRia.prepareSingleChannelPurchase(activity, extraInfo,purchaseDialogListener,orderTrack);
        mPurchaseListener = purchaseDialogListener;

        List<String> payExt = new ArrayList<String>();
        // Each entry is a key and a value joined by the JSON separator without the outer quotes,
        // so productId G1 gives goodsId":"G1.
        payExt.add("goodsId\":\"" + productId);
        payExt.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
        payExt.add("deviceInfo\":\"" + Build.BRAND + " " + Build.MODEL);
        TorlaRia.setPayOrderExt(payExt);
        // The progress dialog is hidden as the first step of the order callback, on both success
        // and failure.
        BeldelinToastUtil.showProgressDialog(activity, "", "로드 중...");

        TorlaRia.getOrder("onestore", new TorlaRia.GetOrderListener() {
            @Override
            public void onComplete(final int errorCode, String message, BeldelinDataEntity dataEntity) {
                BeldelinToastUtil.hideProgressDialog();
                if (errorCode == 0) {
                    String data = dataEntity.getData();
                    try {
                        // org.json getString throws JSONException when order_id is missing, which
                        // sends a malformed response to the catch branch.
                        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                        TorlaRia.notifyOrderTrack("104", orderId);
                        // The purchase flow opens store UI, so it is posted to the UI thread; the
                        // product type is fixed to inapp.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buyProduct(productId, "inapp", orderId);
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "실패 주문을 생성, 나중에 다시 시도해주세요");
                        // errorCode is 0 on this path, so the fixed errorCode1 (-1001) is reported
                        // instead.
                        mPurchaseListener.onComplete(errorCode1, "onestore create order error");
                        return ;
                    }
                }else{
                    BeldelinToastUtil.showMessage(activity, "실패 주문을 생성:" + message +"，나중에 다시 시도해주세요");
                    // The server's error code and message are passed through unchanged.
                    mPurchaseListener.onComplete(errorCode, message);
                }
            }
        });
    }
}
