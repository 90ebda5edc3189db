/*
 * Adapts the Amazon channel to the BeldelinProxyStub interface. Login, re-login and exit forward
 * to a BeldelinProxyStubImpl created in init, so init must run before those calls. Purchases are
 * checked against the login flag and then handed to TorlaRia, which prepares the purchase and
 * starts the Amazon flow. onResume drives AmazonIAP's user-data and purchase-update requests; the
 * remaining lifecycle hooks only log.
 */
package com.torlaria.platform.android.gamecenter.amazon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torlaria.platform.android.BeldelinProxyStub;
import com.torlaria.platform.android.BeldelinProxyStubImpl;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;

/**
 * Amazon channel stub. Login, re-login, init and exit go to BeldelinProxyStubImpl. Purchases go
 * through TorlaRia.amazonPurchase.
 */
public class BeldelinProxyStubImpl4amazon implements BeldelinProxyStub
{
  private final static String TAG = "KunlunProxyStubImpl4amazon";
  /**
   * Null until init runs, so doLogin, reLogin and exit need init to have been called first.
   */
  BeldelinProxyStubImpl beldelinProxyStub;
  

  public BeldelinProxyStubImpl4amazon()
  {
  
  }

  /**
   * Set in init, or lazily in onResume, so pending purchase updates are still fetched on resume
   * even if init has not run.
   */
  AmazonIAP amazonIAP;
  @Override
  public void doLogin(Activity activity, TorlaRia.LoginListener loginListener)
  {
    BeldelinUtil.logd(TAG, "doLogin");
    beldelinProxyStub.doLogin(activity, loginListener);
  }

  @Override
  public void reLogin(Activity activity, TorlaRia.LoginListener loginListener)
  {
    BeldelinUtil.logd(TAG, "reLogin");
    beldelinProxyStub.reLogin(activity, loginListener);
    
  }

  @Override
  public void init(Activity activity, String gameId, TorlaRia.initCallback listener)
  {
    BeldelinUtil.logd(TAG, "init");
    beldelinProxyStub = new BeldelinProxyStubImpl();
    beldelinProxyStub.init(activity, gameId, listener);
    // Creating the singleton here registers the Amazon purchasing listener as part of channel
    // init.
    amazonIAP = AmazonIAP.instance(activity);
  }

  @Override
  public void exit(Activity activity, com.torlaria.platform.android.TorlaRia.ExitCallback callback)
  {
    BeldelinUtil.logd(TAG, "exit");
    beldelinProxyStub.exit(activity, callback);
  }

  @Override
  public void purchase(Activity activity, String chargePointId, final String goodsId,
      String goodsType, int amount,final int count, String serverId, TorlaRia.PurchaseDialogListener purchaseListener, TorlaRia.OrderTrack orderTrack)
  {
    BeldelinUtil.logd(TAG, "purchase");
    // If the user is not logged in, no purchase is prepared; the listener receives error -1004 and
    // a toast is shown.
    if(TorlaRia.IS_LOGIN)
    {
      // Called first so TorlaRia holds the server id, listener and order tracker for this purchase
      // before the Amazon flow starts.
      TorlaRia.prepareSingleChannelPurchase(activity, serverId, purchaseListener,
          orderTrack);
      TorlaRia.amazonPurchase(activity, goodsId, goodsType);
    }
    else
    {
      BeldelinToastUtil.showMessage(activity, "please use TorlaRia.checkUid() before purchase.");
      purchaseListener.onComplete(-1004,"please use TorlaRia.checkUid() before purchase.");
    }
  }

  @Override
  public void onStop(Activity activity)
  {
    BeldelinUtil.logd(TAG, "onStop");
  }

  @Override
  public void onPause(Activity activity)
  {
    BeldelinUtil.logd(TAG, "onPause");
  }

  @Override
  public void onResume(Activity activity)
  {
    BeldelinUtil.logd(TAG, "onResume");
    if(null == amazonIAP)
      amazonIAP = AmazonIAP.instance(activity);
    // Each resume refreshes AmazonIAP's context and requests user data and pending purchase
    // updates again.
    amazonIAP.onResume(activity);
  }

  @Override
  public void onRestart(Activity activity)
  {
    BeldelinUtil.logd(TAG, "onRestart");
  }

  @Override
  public void onCreate(Application app)
  {
    BeldelinUtil.logd(TAG, "onCreate");
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode,
      int resultCode, Intent data)
  {
    BeldelinUtil.logd(TAG, "onActivityResult");
  }

  @Override
  public void onDestroy(Activity activity)
  {
    BeldelinUtil.logd(TAG, "onDestroy");
  }
}
