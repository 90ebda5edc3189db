/*
 * Connects the game's purchase flow to Amazon in-app purchasing. purchase() asks the platform
 * server for an order, then starts the Amazon purchase on the main thread and stores the returned
 * order id under the SKU. Amazon's callbacks read that id back by SKU, send the receipt to the
 * platform through BeldelinOrderListUtil and, when an id exists, report fulfillment and drop the
 * stored id. onResume must be called for user data and pending purchase updates to be requested.
 * Until onUserDataResponse succeeds, currentUserId and currentMarketplace stay null, so purchase()
 * sends the text "null" for them.
 */
package com.torlaria.platform.android.gamecenter.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinDataEntity;
import com.torlaria.platform.android.BeldelinOrderListUtil;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton listener for Amazon IAP. Pending order ids are stored in the "beldelin_order"
 * preferences keyed by SKU. This allows one pending order per SKU: buying the same SKU again
 * overwrites the stored id.
 */
public class AmazonIAP implements PurchasingListener
{
  /**
   * Used by the callbacks for dialogs, toasts and BeldelinOrderListUtil; only doPurchase and
   * onResume set it, so it is null until one of them has run.
   */
  private Context mContext;
  private static AmazonIAP amazonIAP;
  private static final String TAG = "beldelinAmazonIAP";
  /**
   * Static and rebound on every instance() call, so all callbacks read whichever preferences file
   * the latest caller's context opened.
   */
  private static SharedPreferences preferences;
  /**
   * Filled only by a successful onUserDataResponse; a failed response keeps the earlier value.
   */
  private String            currentUserId     = null;
  private String            currentMarketplace     = null;
  /**
   * Bound to the main looper; purchase() posts doPurchase here so the Amazon purchase call runs on
   * the main thread whatever thread delivers the order callback.
   */
  private static Handler handler = new Handler(Looper.getMainLooper());
  
  private AmazonIAP(Context context)
  {
    // Runs only when instance() finds no singleton, so the listener is registered once, with the
    // first caller's context.
    PurchasingService.registerListener(context, this);
  }
  
  /**
   * The SKU-to-order mapping is written right after the purchase request is issued, and the
   * response callbacks look it up by the same SKU.
   */
  private void doPurchase(Context context, final String partnerOrderId, final String goodsId)
  {
    mContext = context;
    com.torlaria.platform.android.BeldelinUtil.logd(TAG, "doPurchase:" + PurchasingService.purchase(goodsId).toString());
    saveOrderId(goodsId,partnerOrderId);
  }
  
  public static AmazonIAP instance(Context context)
  {
    preferences = context.getSharedPreferences("beldelin_order", Context.MODE_PRIVATE);
    if (null == amazonIAP)
      amazonIAP = new AmazonIAP(context);
    return amazonIAP;
  }
  private void removeOrderId(String pid)
  {
    // commit() writes synchronously and returns once the change is persisted, unlike apply().
    preferences.edit().remove(pid).commit();
  }
  private void saveOrderId(String pid,String oid)
  {
    preferences.edit().putString(pid, oid).commit();
    BeldelinUtil.logd(TAG, "saved orderid:" + oid);
  }
  public void onProductDataResponse(ProductDataResponse response)
  {
  }
  
  /**
   * ENTITLED and SUBSCRIPTION receipts only close with codes 1 then 2. CONSUMABLE receipts go to
   * the platform server. Other product types and any unsuccessful status close with code 2.
   */
  public void onPurchaseResponse(PurchaseResponse response)
  {
    switch (response.getRequestStatus())
    {
      case SUCCESSFUL:
        Receipt receipt = response.getReceipt();
        switch (receipt.getProductType())
        {
          case ENTITLED:
          case SUBSCRIPTION:
            TorlaRia.purchaseClose(1,"amazonPurchase purchase finish");
            TorlaRia.purchaseClose(2,"amazonPurchase purchase finish");
            return;
          case CONSUMABLE:
          {
            // An empty default means no order is stored for this SKU; fulfillment is then skipped
            // below.
            String orderId = preferences.getString(receipt.getSku(), "");
            BeldelinUtil.logd(TAG, "get purchase orderid:" + orderId);
            Bundle b = new Bundle();
            b.putString("channel", "amazon");
            b.putString("amazonUser", response
                .getUserData().getUserId());
            b.putString("requestId", response
                .getRequestId().toString());
            BeldelinUtil.logd(TAG,
                "onPurchaseResponse:"
                    + response
                        .getRequestId()
                        .toString());
            // Joins SKU and order id with three underscores, e.g. SKU "gem100" and order "A1" give
            // "gem100___A1", or "gem100___" when no order is stored.
            b.putString("goods_id", receipt.getSku()+"___"+orderId);
            b.putString("order_id", orderId);
            b.putString("receipt_id",
                receipt.getReceiptId());
            b.putString("pay_partners_order_id",
                TorlaRia.getPartenersOrderId());
            // Marks a live purchase; the purchase-updates path sends "false" for the same key.
            b.putString("onPurchaseResponse", "true");
            BeldelinToastUtil.showProgressDialog(mContext, "", "Please wait...");
            // The server call is asynchronous and its listener closes with code 0 on success or
            // error. The fulfillment step below does not wait for it, so code 2 is usually sent
            // before code 0.
            BeldelinOrderListUtil.getInstance(mContext).platFormPurchase(b, new TorlaRia.PurchaseListener()
            {
              @Override
              public void onComplete(int errorCode, String errorMsg)
              {
                BeldelinToastUtil.hideProgressDialog();
                if (errorCode ==0)
                {
                  BeldelinUtil.logd(TAG, "amazonPurchase Pay Success.");
                  BeldelinToastUtil.showMessage(mContext, "Pay Success.");
                }
                else
                {
                  BeldelinToastUtil.showMessage(mContext, "Pay successful, please wait a moment.");
                  BeldelinUtil.logd(TAG, ":amazonPurchase Pay error."+errorMsg);
                }
                TorlaRia.purchaseClose(0,"amazonPurchase purchase finish");
                return;
              }
            });
            // Without a stored order id, Amazon is not told of fulfillment and the receipt stays
            // unfulfilled.
            if(TextUtils.isEmpty(orderId))
            {
              return;
            }
            PurchasingService.notifyFulfillment(
                receipt.getReceiptId(),
                FulfillmentResult.FULFILLED);
            removeOrderId(receipt.getSku());
            TorlaRia.purchaseClose(2,"amazonPurchase purchase finish");
            return; 
          }
        }
        // Reached only for product types not matched above.
        TorlaRia.purchaseClose(2,"amazonPurchase purchase finish");
        return;
    }
    // Reached for every request status other than SUCCESSFUL.
    TorlaRia.purchaseClose(2,"amazonPurchase purchase finish");
  }
  
  /**
   * Handles receipts that getPurchaseUpdates(false) returns, submitting each like a live purchase
   * but with no progress dialog or completion listener.
   */
  public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response)
  {
    PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
    switch (status)
    {
      case FAILED:
      case NOT_SUPPORTED:
        BeldelinUtil.logd(TAG,
            "onProductDataResponse: failed, should retry request");
        break;
      case SUCCESSFUL:
        List<Receipt> receipts = response.getReceipts();
        for(final Receipt r:receipts)
        {
          String orderId = preferences.getString(r.getSku(), "");
          BeldelinUtil.logd(TAG, "get up orderid:" + orderId);
          Bundle b = new Bundle();
          b.putString("channel", "amazon");
          b.putString("amazonUser", response
              .getUserData().getUserId());
          b.putString("requestId", response
              .getRequestId().toString());
          BeldelinUtil.logd(TAG,
              "onPurchaseUpdatesResponse:"
                  + response
                      .getRequestId()
                      .toString());
          b.putString("goods_id", r.getSku()+"___"+orderId);
          b.putString("order_id", orderId);
          b.putString("pay_partners_order_id",
              TorlaRia.getPartenersOrderId());
          b.putString("receipt_id",
              r.getReceiptId());
          b.putString("onPurchaseResponse", "false");
          // This overload takes no listener, so the result of the submission is not reported here.
          BeldelinOrderListUtil.getInstance(mContext).platFormPurchase(b);
          //handle unfinished purchases
          BeldelinOrderListUtil.getInstance(mContext).doUnFinishedPurchase();
          if(TextUtils.isEmpty(orderId))
          {
            return;
          }
          // After fulfillment is reported, the SKU mapping is removed so the next purchase of that
          // SKU stores a fresh order id.
          PurchasingService.notifyFulfillment(
              r.getReceiptId(),
              FulfillmentResult.FULFILLED);
          removeOrderId(r.getSku());
        }
        // Requests the next page, which arrives in this same method, until hasMore() is false.
        if(response.hasMore())
        {
          PurchasingService.getPurchaseUpdates(false);
        }
        break;
      default:
    }
  }
  
  /**
   * Both requests are asynchronous; their results arrive in onUserDataResponse and
   * onPurchaseUpdatesResponse.
   */
  public void onResume(Context context)
  {
    mContext = context;
    BeldelinUtil.logd(TAG, "onResume: getPurchaseUpdates");
    PurchasingService.getUserData();
    BeldelinUtil.logd(TAG, "onResume:"+PurchasingService.getPurchaseUpdates(false).toString());
  }
  
  public void onUserDataResponse(UserDataResponse response)
  {
    BeldelinUtil.logd(TAG, "onUserDataResponse:"+ response);
    UserDataResponse.RequestStatus status = response.getRequestStatus();
    switch (status)
    {
      case FAILED:
        break;
      case SUCCESSFUL:
        currentUserId = response.getUserData().getUserId();
        currentMarketplace = response.getUserData().getMarketplace();
        break;
      default:
    }
  }
  
  /**
   * desc is sent as goodsType. num is added as "age" only when it is greater than 0, so 0 or a
   * negative value leaves it out.
   */
  public void purchase(final Context context, final String goodsId, int num, String desc)
  {

    List<String> list = new ArrayList<String>();
    // Each entry is a key/value fragment without its outer quotes, e.g. goodsId "gem100" gives
    // goodsId":"gem100.
    list.add("goodsId\":\""+goodsId);
    list.add("currentUserId\":\""+currentUserId);
    list.add("currentMarketplace\":\""+currentMarketplace);
    list.add("afid\":\""+BeldelinConf.getParam("Beldelin_afid"));
    list.add("goodsType\":\""+desc);
    list.add("deviceInfo\":\""+Build.BRAND + " " + Build.MODEL);
    if(num>0)
    {
      list.add("age\":\""+num);
    }
    TorlaRia.setPayOrderExt(list);
    BeldelinToastUtil.showProgressDialog(context, "", "Please wait...");
    // On error code 0 the order_id field is read from the response data. A JSON parse failure
    // closes with -1, and any other error code closes with -2.
    TorlaRia.getOrder("amazon", new TorlaRia.GetOrderListener()
    {
      
      @Override
      public void onComplete(int errorCode, String errorMsg,
          BeldelinDataEntity obj)
      {
        BeldelinToastUtil.hideProgressDialog();
        if(errorCode == 0)
        {
          String data = obj.getData();
          //以下将data数据渲染成实际购买
          try{
            JSONObject orderResult = BeldelinUtil.parseJson(data);
            final String orderId = orderResult.getString("order_id");
            // The order is reported to order tracking before the Amazon purchase begins.
            TorlaRia.notifyOrderTrack("103", orderId);
            handler.post(new Runnable(){
              @Override
              public void run()
              {
                doPurchase(context, orderId, goodsId);
              }});
          }
          catch(JSONException e)
          {
            BeldelinToastUtil.showMessage(context, "Generate order failed,please try again later.");
            TorlaRia.purchaseClose(-1,"amazonPurchase create order error");
          }
        }
        else
        {
          BeldelinToastUtil.showMessage(context, "Generate order failed:"+errorMsg+",please try again later.");
          TorlaRia.purchaseClose(-2,"amazonPurchase create order error");
        }
        
      }
    });
  }
}
