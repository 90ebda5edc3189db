/*
 * Connects the game platform's proxy-stub interface to Samsung in-app purchase. Login, re-login
 * and exit go to a common stub, while purchases go through the IAP helper. A purchase first asks
 * the platform server for an order, then starts the payment on the UI thread with a pass-through
 * string that carries the product and order ids. Consumable items are consumed both after a
 * successful payment and when init finds them in the owned list, and each consumed item is
 * reported to the platform order list on a worker thread. init must run first, because it sets the
 * activity, the helper and the common stub.
 */
package com.torlaria.platform.android.gamecenter.samsung;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinDataEntity;
import com.torlaria.platform.android.BeldelinOrderListUtil;
import com.torlaria.platform.android.BeldelinProxyStub;
import com.torlaria.platform.android.BeldelinProxyStubImpl;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * This class wraps the common BeldelinProxyStubImpl for login and exit, and adds Samsung IAP for
 * purchase. It also receives the owned-list result itself.
 */
public class BeldelinProxyStubImpl4samsung implements BeldelinProxyStub, OnGetOwnedListListener{
    
    /**
     * Set in init. The payment and consume callbacks use this activity for prefs and the order
     * list, not the activity passed to purchase.
     */
    private Activity activity;
    /**
     * Common stub that receives login, re-login and exit. It is created in init, so it stays null
     * until then.
     */
    private BeldelinProxyStubImpl beldelinProxyStub;
    private static final String TAG = "KunlunProxyStubImpl4samsung";
    
    //定义错误代码
    private final int errorCode1 = -1001;
    /**
     * Reported when the payment result has error code 0 but carries no purchase data.
     */
    private final int errorCode2 = -1002;
    
    //内购接口Helper对象
    private IapHelper mIapHelper = null;
    
    //内购接口运行模式
    //运行模式设为HelperDefine.OPERATION_MODE_TEST时，只模拟支付流程但产品价格不会实际支付 
    //运行模式设为HelperDefine.OPERATION_MODE_PRODUCTION时，用户支付实际的产品价格
    private static HelperDefine.OperationMode IAP_MODE = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;
    
    /**
     * Overwritten by each purchase call, so the order and payment callbacks report to the listener
     * set most recently.
     */
    TorlaRia.PurchaseDialogListener mPurchaseListener;
    
    /**
     * Order matters: the common stub is set up first, then the IAP helper and its mode, and only
     * then is the owned list requested, since that request needs the helper.
     */
    @Override
    public void init(Activity activity, String appid, TorlaRia.initCallback cb) {
        BeldelinUtil.logd(TAG, "init");
        this.beldelinProxyStub = new BeldelinProxyStubImpl();
        beldelinProxyStub.init(activity, appid, cb);
        this.activity = activity;
        // 获取内购接口Helper实例
        mIapHelper = IapHelper.getInstance(activity.getApplicationContext());
        // 设置三星结算接口运行模式
        mIapHelper.setOperationMode(IAP_MODE);
        
        // Consumable items that were paid for but not yet consumed are picked up here at startup.
        // The result arrives later in onGetOwnedProducts.
        getOwnedList();
    }
    
    /**
     * 获取用户拥有商品列表，结果在onGetOwnedProducts中处理
     */
    protected void getOwnedList(){
        // Passes "all" with this object as the listener, so every result lands in
        // onGetOwnedProducts.
        mIapHelper.getOwnedList("all",this);
    }
    
    /**
     * 获取商品详情
     * @param products 待获取详情的商品
     */
    protected void getProductsDetails(String products){
        
        mIapHelper.getProductsDetails(products, new OnGetProductsDetailsListener() {
            @Override
            public void onGetProducts(ErrorVo errorVo, ArrayList<ProductVo> productList) {
                
                if (errorVo != null && errorVo.getErrorCode() == 0 && productList != null) {
                    for (ProductVo productVo : productList) {
                        //在此处理每个商品详情
                    }
                }
            }
        });
    }
    
    @Override
    public void doLogin(Activity activity, TorlaRia.LoginListener cb) {
        BeldelinUtil.logd(TAG, "doLogin");
        // beldelinProxyStub is null until init runs.
        if (beldelinProxyStub != null) {
            beldelinProxyStub.doLogin(activity, cb);
        }
    }
    
    @Override
    public void reLogin(Activity activity, TorlaRia.LoginListener cb) {
        BeldelinUtil.logd(TAG, "reLogin");
        beldelinProxyStub.reLogin(activity, cb);
    }
    
    /**
     * Of the parameters, only goods_id, extra, listener and track are read. The platform purchase
     * is prepared, order extension fields are attached, a progress dialog is shown, and a
     * "samsung" order is requested. The payment itself starts only after the server returns an
     * order id.
     */
    @Override
    public void purchase(
            final Activity activity4Purchase, 
            final String payAmount,
            final String goods_id, 
            final String partnersOrderId, 
            final int extralInt,
            final int flag, 
            final String extra, 
            TorlaRia.PurchaseDialogListener listener, 
            final TorlaRia.OrderTrack track) {
        BeldelinUtil.logd(TAG, "purchase");
        final Activity activity = activity4Purchase;
        TorlaRia.prepareSingleChannelPurchase(activity, extra, listener, track);
        mPurchaseListener = listener;
        
        List<String> list = new ArrayList<String>();
        // Each entry already holds the quote-colon-quote separator between key and value, so goods
        // id gem100 gives the text goodsId":"gem100.
        list.add("goodsId\":\"" + goods_id);
        list.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
        list.add("deviceInfo\":\"" + Build.BRAND + " " + Build.MODEL);
        TorlaRia.setPayOrderExt(list);
        
        BeldelinToastUtil.showProgressDialog(activity, "", "로드 중...");
        
        TorlaRia.getOrder("samsung",new TorlaRia.GetOrderListener(){
        	
        	@Override
        	public void onComplete(int code, String message, BeldelinDataEntity entity){
        		// The dialog is hidden before any branch runs, so it disappears on success, on
        		// parse failure and on server failure alike.
        		BeldelinToastUtil.hideProgressDialog();
        		
        		if(code==0){
        			
        			//数据返回成功
        			String result = entity.getData();
        			
        			try {
        				// If order_id is missing, getString throws JSONException. That lands in
        				// the catch below, which reports errorCode1 and starts no payment.
        				final String orderId = BeldelinUtil.parseJson(result).getString("order_id");
        				
        				// Passes "105" and the new order id to order tracking before the payment
        				// starts.
        				TorlaRia.notifyOrderTrack("105", orderId);
        				
        				// startPayment is posted to the activity's UI thread, whatever thread
        				// delivers this callback.
        				activity.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								doSamsungPurchease(goods_id, orderId);
							}
        				});
        				
        			} catch (JSONException e) {
        				BeldelinToastUtil.showMessage(activity, "실패 주문을 생성, 나중에 다시 시도해주세요");
        				mPurchaseListener.onComplete(errorCode1, "samsung create order error");
        			}
        		}else{
        			//取得订单失败
        			BeldelinToastUtil.showMessage(activity, "실패 주문을 생성:" + message + "，나중에 다시 시도해주세요");
        			// The server's own code and message go to the listener unchanged.
        			mPurchaseListener.onComplete(code, message);
        		}
        		
        	}
        	
        });
        
    }
    
    /**
     * 发起内购支付请求
     * @param productId:商品ID
     * @param orderId:订单ID
     */
    private void doSamsungPurchease(final String productId, final String orderId){
        
        // The pass-through string joins product and order id with "___", and beldelinConsume splits
        // on it. For example, product "gem100" and order "A12" give "gem100___A12". The order id
        // must not contain "___", or index 1 of the split no longer returns the whole id.
        mIapHelper.startPayment(productId, productId + "___" + orderId, new OnPaymentListener() {
            
            // Outcomes: code 0 with consumable data saves the pass-through string, consumes the
            // item and reports success. Code 0 without data reports errorCode2. Code 1 reports a
            // cancel. Any other code passes the SDK's code and string through. A null errorVo, or
            // a non-consumable success, reports nothing to the listener.
            @Override
            public void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo) {
                
                if (errorVo != null) {
                    
                    if (errorVo.getErrorCode() == 0){
                        if (purchaseVo != null) {
                            String ppp = purchaseVo.getPassThroughParam();
                            if (purchaseVo.getIsConsumable()) {
                                
                                String purchaseId = purchaseVo.getPurchaseId();
                                // The pass-through string is stored under the purchase id before
                                // consuming, because the consume callback only returns the
                                // purchase id and beldelinConsume reads the string back by that key.
                                BeldelinUtil.savePrefs(activity,"samsung_purchase",purchaseId,ppp);
                                consumeItems(purchaseId);
                                // Success is reported as soon as the consume request is issued,
                                // before its result arrives. The server report happens later, in
                                // beldelinConsume.
                                mPurchaseListener.onComplete(0, "samsung purchase success.");
                                
                            }
                            
                        } else {
                            
                            mPurchaseListener.onComplete(errorCode2, "unknown error.");
                            
                        }
                    } else if (errorVo.getErrorCode() == 1) {
                        
                        //用户取消
                        mPurchaseListener.onComplete(1, "user canceled.");
                        
                    } else {
                        
                        //支付失败
                        mPurchaseListener.onComplete(errorVo.getErrorCode(), errorVo.getErrorString());
                        
                    }
                }  
            }
        });
    }
    
    /**
     * Consumes one purchase by id and sends each consumed entry to beldelinConsume. On an error
     * the failure is only logged, so neither the listener nor the server hears about it.
     */
    private void consumeItems(final String purchaseId) {
       
        mIapHelper.consumePurchasedItems(purchaseId, new OnConsumePurchasedItemsListener() {
            
            @Override
            public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> consumeList) {
                String resultInfo = "";
                
                if (errorVo != null) {
                    if (errorVo.getErrorCode() == 0) {
                        if (consumeList != null) {
                            
                            for (ConsumeVo item : consumeList) {
                            
                                //商品消耗成功
                                beldelinConsume(item);
                            
                            }
                        }
                    } else {
                        
                        // For example, error string "Network error" with code 100 gives "Network
                        // error(100)".
                        resultInfo = errorVo.getErrorString() + "(" + errorVo.getErrorCode() + ")";
                        BeldelinUtil.logd(TAG,resultInfo);
                        
                    }
                }
            }
        });
    }
    
    /**
     * 通知昆仑商品已经被消耗成功
     */
    private void beldelinConsume(final ConsumeVo item){
        
        BeldelinUtil.logd(TAG, "\u6d88\u8017\u6210\u529f");
        // Reads back the pass-through string that was saved under this purchase id, either after a
        // payment or from the owned list at init.
        final String  ppptemp = BeldelinUtil.readPrefs(activity,"samsung_purchase",item.getPurchaseId());
        // The server report runs on a new thread, so platFormPurchase and doUnFinishedPurchase do
        // not run on the consume callback's thread.
        Thread thrCheckUpd = new Thread(new Runnable() {
            @Override
            public void run() {
                
                Bundle bundle = new Bundle();
                bundle.putString("channel", "samsung");
                bundle.putString("signture_data", item.getJsonString());
                bundle.putString("purchaseId", item.getPurchaseId());
                bundle.putString("status", item.getStatusString());
                // goods_id gets the whole pass-through string, not just the product. For
                // "gem100___A12", goods_id is "gem100___A12" and order_id is "A12".
                bundle.putString("goods_id", ppptemp);
                bundle.putString("order_id", ppptemp.split("___")[1]);
                // The partner order id comes from TorlaRia at the time this thread runs, not from
                // the purchase that produced this item.
                bundle.putString("pay_partners_order_id", TorlaRia.getPartenersOrderId());
                
                // This purchase is reported first, then the unfinished purchases are processed
                // through the same order-list instance.
                BeldelinOrderListUtil.getInstance(activity).platFormPurchase(bundle);
                BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
                // Called once for every consumed item, including items consumed at startup from
                // the owned list, where no purchase call came before.
                TorlaRia.purchaseClose(0, "Purchase finished.");
            }

        });
        thrCheckUpd.start();
    }
    
    /**
     * Only consumable items are saved and consumed. Non-consumable items are skipped, an error
     * code is only logged, and a null errorVo does nothing.
     */
    @Override
    public void onGetOwnedProducts(ErrorVo errorVo, ArrayList<OwnedProductVo> ownedList) {

        String strError = "";

        if (errorVo != null) {
            if (errorVo.getErrorCode() == 0) {

                if (ownedList != null) {

                    for (OwnedProductVo item : ownedList) {

                        if (item.getIsConsumable()) {
                            // The same prefs key is used as after a payment, so leftover items
                            // reach beldelinConsume with their order id.
                            BeldelinUtil.savePrefs(activity,"samsung_purchase",item.getPurchaseId(),item.getPassThroughParam());
                            //处理持有商品
                            consumeItems(item.getPurchaseId());
                        }
                    }
                }
            } else {
                //error
                strError = errorVo.getErrorString() + "(" + errorVo.getErrorCode() + ")";
                BeldelinUtil.logd(TAG, strError);

            }
        }
    }
    
    /**
     * Goes straight to the common stub, so init must have run before exit.
     */
    @Override
    public void exit(Activity activity, TorlaRia.ExitCallback cb) {
        BeldelinUtil.logd(TAG, "exit");
        beldelinProxyStub.exit(activity, cb);
    }
    
    /**
     * The lifecycle hooks from here on only log. They do not pass anything to the common stub.
     */
    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }
    
    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult");
    }
    
    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }
    
    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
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
     * Releases the IAP helper if init created one.
     */
    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");

        // mIapHelper stays null when init never ran, so dispose is skipped in that case.
        if(mIapHelper != null)
            mIapHelper.dispose();        
    }
}
