package com.torlaria.platform.android.gamecenter.onestore;

import android.app.Activity;

import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.gaa.sdk.iap.QueryPurchasesListener;
import com.gaa.sdk.iap.StoreInfoListener;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.BeldelinUtil;

import java.util.List;

/**
 * Wraps the ONE store PurchaseClient for BeldelinProxyStubImpl4onestore. It connects on
 * construction, then reports setup and the purchases still owned (so unconsumed ones are consumed
 * and reported again). Store results go back through Callback: a result asking for a store update
 * or a store login goes to onNeedUpdate / onNeedLogin, any other failure to onError.
 */
public class PurchaseManager implements PurchasesUpdatedListener {
    private static final String TAG = "Beldelin.PurchaseManager";

    public interface Callback {
        void onPurchaseClientSetupFinished();

        void onError(int errorCode, String debugMessage);

        void onNeedUpdate();

        void onNeedLogin();

        void onPurchaseUpdated(List<PurchaseData> purchaseList);

        void onAcknowledgeFinished(PurchaseData purchaseData, IapResult result);

        void onConsumeFinished(PurchaseData purchaseData, IapResult result);
    }

    private final Activity activity;
    private final Callback callback;
    private PurchaseClient purchaseClient;

    public PurchaseManager(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // The same meta-data key as OnestoreIAP; the client checks purchase signatures with it.
        String publicKey = BeldelinProxy.getInstance().getMetaData().getString("onestore.publickey", "");
        purchaseClient = PurchaseClient.newBuilder(activity)
                .setListener(this)
                .setBase64PublicKey(publicKey)
                .build();
        startConnection(new Runnable() {
            @Override
            public void run() {
                callback.onPurchaseClientSetupFinished();
                queryPurchasesAsync();
            }
        });
    }

    /**
     * onConnected runs only after a successful setup; a failed setup goes to handleError.
     */
    public void startConnection(final Runnable onConnected) {
        purchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult iapResult) {
                BeldelinUtil.logd(TAG, "onSetupFinished: " + iapResult.getResponseCode() + " " + iapResult.getMessage());
                if (iapResult.isSuccess()) {
                    if (onConnected != null) {
                        onConnected.run();
                    }
                } else {
                    handleError(iapResult);
                }
            }

            @Override
            public void onServiceDisconnected() {
                BeldelinUtil.logd(TAG, "onServiceDisconnected");
            }
        });
    }

    private void handleError(IapResult iapResult) {
        BeldelinUtil.logd(TAG, "iap error: " + iapResult.getResponseCode() + " " + iapResult.getMessage());
        if (iapResult.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_UPDATE) {
            callback.onNeedUpdate();
        } else if (iapResult.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_LOGIN) {
            callback.onNeedLogin();
        } else {
            callback.onError(iapResult.getResponseCode(), iapResult.getMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases) {
        if (iapResult.isSuccess()) {
            if (purchases != null && !purchases.isEmpty()) {
                callback.onPurchaseUpdated(purchases);
            }
        } else {
            handleError(iapResult);
        }
    }

    /**
     * Owned one-time products are handed to onPurchaseUpdated, which consumes and reports them.
     */
    public void queryPurchasesAsync() {
        purchaseClient.queryPurchasesAsync("inapp", new QueryPurchasesListener() {
            @Override
            public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases) {
                onPurchasesUpdated(iapResult, purchases);
            }
        });
    }

    public void getStoreCode(StoreInfoListener listener) {
        purchaseClient.getStoreInfoAsync(listener);
    }

    public void consumeAsync(PurchaseData purchaseData) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseData(purchaseData).build();
        purchaseClient.consumeAsync(params, new ConsumeListener() {
            @Override
            public void onConsumeResponse(IapResult iapResult, PurchaseData data) {
                callback.onConsumeFinished(data, iapResult);
            }
        });
    }

    public void launchUpdateOrInstall(IapResultListener listener) {
        purchaseClient.launchUpdateOrInstallFlow(activity, listener);
    }

    public void launchLoginFlow(IapResultListener listener) {
        purchaseClient.launchLoginFlowAsync(activity, listener);
    }

    /**
     * The outcome arrives in onPurchasesUpdated; a flow that cannot start goes to handleError.
     */
    public void launchPurchaseFlow(PurchaseFlowParams params) {
        IapResult iapResult = purchaseClient.launchPurchaseFlow(activity, params);
        if (iapResult.isFailure()) {
            handleError(iapResult);
        }
    }

    public void destroy() {
        if (purchaseClient != null) {
            purchaseClient.endConnection();
        }
    }
}
