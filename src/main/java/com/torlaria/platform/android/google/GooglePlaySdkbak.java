/*
 * Sells in-app products and subscriptions through the Play Billing client, kept in one
 * process-wide instance. A purchase goes from purchase() to bindService, which connects and first
 * consumes any in-app purchases left over. A background thread then creates a server order through
 * TorlaRia.getOrder, and doGooglePurchase runs on the UI thread to query product details and
 * launch the billing flow. Results come back in onPurchasesUpdated, which calls mFinishedListener
 * and gives each purchase to consume; consume reports it to the server through platFormPurchase,
 * with retries, and then consumes it. The calls share mutable fields (billingClient, activity,
 * curSku, mPurchaseTyep, extParams, mFinishedListener), and the server order id for each sku is
 * stored under "ggOrder" plus the product id from the time the flow launches until the consume
 * succeeds.
 */
package com.torlaria.platform.android.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every BillingClient built here is given this instance through setListener(this), so the outcome
 * of each launched billing flow arrives in onPurchasesUpdated below.
 */
public class GooglePlaySdkbak implements PurchasesUpdatedListener {
	private static final String TAG = "beldelin.GooglePlaySdk";

	/**
	 * Indexed directly by a non-negative response code: code 7 gives "7:Item Already Owned". A
	 * code outside 0..8 becomes "<code>:Unknown" in callback.
	 */
	private static final String[] iab_msgs = { "0:OK", "1:User Canceled",
			"2:Unknown", "3:Billing Unavailable", "4:Item unavailable",
			"5:Developer Error", "6:Error", "7:Item Already Owned",
			"8:Item not owned" };
	/**
	 * Indexed by -code-1000 for codes at or below -1000. For example, -1005 gives index 5,
	 * "-1005:User cancelled", which onPurchasesUpdated also uses for a user cancel.
	 */
	private static final String[] iabhelper_msgs = { "0:OK/",
			"-1001:Remote exception during initialization",
			"-1002:Bad response received",
			"-1003:Purchase signature verification failed",
			"-1004:Send intent failed", "-1005:User cancelled",
			"-1006:Unknown purchase response", "-1008:Unknown error",
			"-1009:Subscriptions not available",
			"-1010:Invalid consumption attempt" };

	/**
	 * Null until the first connection, and set back to null on disconnect so that the next
	 * bindService, consumeAllPurchases or getSkuDetails call builds and connects a new client.
	 * Other methods call it directly without a null check.
	 */
	private BillingClient billingClient = null;

	/**
	 * Created eagerly with the private constructor; getInstance always returns this same object,
	 * so all state below is shared by every caller.
	 */
	private static final GooglePlaySdkbak instance = new GooglePlaySdkbak();

	/**
	 * Product type of the last flow that launched with OK, set in doGooglePurchase. consume reads
	 * it to decide whether to send subscription fields and to acknowledge before consuming.
	 */
	private String mPurchaseTyep = BillingClient.SkuType.INAPP;

	private Map<String, String> goods = new HashMap<String, String>();

	public final String payTag;

	/**
	 * Turns resCode into a readable message from one of the two tables and delivers it together
	 * with the data.
	 */
	private <T> void callback(final FinishedListener<T> fin, final int resCode,
			final T data) {
		if (fin == null)
			return;
		// The listener always runs on BeldelinToastUtil.handler's thread, never on the caller's
		// thread. A null listener is silently ignored.
		BeldelinToastUtil.handler.post(new Runnable() {

			@Override
			public void run() {
				String msg = "";
				// Helper-style codes: -1003 gives index 3, "-1003:Purchase signature verification
				// failed". -1050 gives index 50, which is out of range, so the message is
				// "-1050:Unknown IAB Helper Error".
				if (resCode <= -1000) {
					int index = -resCode - 1000;
					if (index >= 0 && index < iabhelper_msgs.length)
						msg = iabhelper_msgs[index];
					else
						msg = String.valueOf(resCode) + ":Unknown IAB Helper Error";
				} else {
					// Billing-style codes: 4 gives "4:Item unavailable"; -1 or 12 gives
					// "<code>:Unknown".
					if (resCode < 0 || resCode >= iab_msgs.length)
						msg = String.valueOf(resCode) + ":Unknown";
					else
						msg = iab_msgs[resCode];
				}
				fin.onFinished(resCode, msg, data);
			}
		});

	}

	/**
	 * Last activity passed to bindService. onPurchasesUpdated uses it for tracking and prefs, so
	 * bindService must have run before a purchase result arrives.
	 */
	Activity activity;

	/**
	 * Connects the billing client if needed, then consumes pending in-app purchases.
	 * 
	 * @param activity
	 */
	public void bindService(final Activity activity,
			final FinishedListener<List<Purchase>> listener) {
		this.activity = activity;
		BeldelinTrackingUtills.getInstance(activity).getErrTag("GoogleVPayment");
		// Only the first call, or the first after a disconnect, builds a client. Later calls reuse
		// the existing one without checking isReady.
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(activity)
					.setListener(this).enablePendingPurchases().build();
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingServiceDisconnected() {
					// Clearing the field makes the next call rebuild and reconnect instead of
					// using a dead client.
					billingClient = null;
				}

				@Override
				public void onBillingSetupFinished(
						BillingResult billingResult) {
					BeldelinUtil.logd(TAG, "mServiceConn onServiceConnected");
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						// On OK, pending in-app purchases are consumed and the listener gets the
						// purchase list from consumeGoods.
						consumeAllPurchases(activity, listener);
					} else if (listener != null) {
						// On any other setup code, the listener gets the raw billing code and
						// debug message with null data, on a fresh thread instead of the setup
						// callback's thread.
						new Thread() {
							@Override
							public void run() {
								listener.onFinished(billingResult
										.getResponseCode(), billingResult
										.getDebugMessage(), null);
							}
						}.start();

					}
				}
			});
		} else {
			BeldelinUtil.logd("dfp:beldelin", "billclent != null");
			consumeAllPurchases(activity, listener);
		}

	}

	/**
	 * Callback used across the class; responseCode 0 means success, and the third argument may be
	 * null even on success.
	 */
	public interface FinishedListener<T> {
		void onFinished(int responseCode, String responseMsg, T purchase);
	}
	/**
	 * Result of a product detail query: the raw billing response code plus the details list, which
	 * may be null on disconnect.
	 */
	public interface  QuerySkuListener{
		void onFinished(int responseCode, List<ProductDetails> skus);
	}

	/**
	 * payTag is fixed to "GoogleV" and no purchase listener is set until doGooglePurchase installs
	 * one.
	 */
	private GooglePlaySdkbak() {
		payTag = "GoogleV";
		mFinishedListener = null;
	}

	private void consumeAllPurchases(
			final Activity activity,
			final FinishedListener<List<Purchase>> listener) {
		// With a client present it goes straight to the query. If a new connection fails setup
		// here, the listener is not called at all.
		if (billingClient != null) {
			consumeGoods(activity, listener);
		} else {
			billingClient = BillingClient.newBuilder(activity)
					.setListener(this).enablePendingPurchases().build();
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingServiceDisconnected() {
					billingClient = null;
				}

				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						consumeGoods(activity, listener);
					}
				}
			});
		}
	}

	private void consumeGoods(final Activity activity,
			final FinishedListener<List<Purchase>> listener) {
		// The query runs from a new thread. Codes: null list gives 6, empty list gives 8 ("8:Item
		// not owned"), a non-empty list gives 0 and each entry is consumed.
		new Thread() {
			@Override
			public void run() {
				billingClient.queryPurchasesAsync(
						QueryPurchasesParams.newBuilder()
								.setProductType(BillingClient.ProductType.INAPP)
								.build(), new PurchasesResponseListener() {
							@Override
							public void onQueryPurchasesResponse(
									@NonNull BillingResult billingResult,
									@NonNull List<Purchase> purchases) {
								int code = 0;
								if (purchases == null)
									code = 6;
								else if (purchases.size() > 0) {
									code = 0;
								} else
									code = 8;
								if (code != 0) {
									// A non-zero code ends here, so the listener receives the
									// empty or null list and nothing is consumed.
									if (listener != null)
										listener.onFinished(code, "", purchases);
									return;
								}
								// Each purchase is reported to the server (postKO true) and then
								// consumed, one after another in list order. The listener below is
								// told before the asynchronous consumes finish.
								for (Purchase p : purchases) {
									consume(activity, p, true);
								}
								if (listener != null) {
									int tmp = purchases.size() < 0 ? 8 : 0;
									listener.onFinished(tmp, "", purchases);
								}
							}
						});
			}
		}.start();
	}

	/**
	 * Single shared instance; no billing connection exists until bindService, purchase or
	 * getSkuDetails is called.
	 */
	public static GooglePlaySdkbak getInstance() {
		return instance;
	}

	/**
	 * Reports the purchase to the server when postKO is set, then consumes it.
	 * 
	 * @param activity
	 * @return always 0
	 */
	private int consume(final Activity activity, final Purchase purchase,
			boolean postKO) {
		// Uses the current extParams field, which purchase() replaces, so a consume that runs
		// later reports with the bundle of the most recent purchase.
		BeldelinTrackingUtills.getInstance(activity).reportAction(
				"GoogleVConsumePurchase", purchase.getOrderId(), "", extParams);
		// Both tags are computed up front so that the server branch and the async consume listener
		// use the same values.
		final String failTag = BeldelinTrackingUtills.getInstance(activity)
				.getErrTag("GoogleVConsumePurchase");
		final String sucTag = BeldelinTrackingUtills.getInstance(activity)
				.getSuccessTag("GoogleVConsumePurchase");

		if (postKO) {
			// Looks up the server order id that doGooglePurchase saved for the first product of
			// this purchase, under the same "ggOrder" plus product id name and the sku.
			String order = BeldelinUtil.readPrefs(activity,
					"ggOrder" + TorlaRia.getProductId(), purchase.getProducts().get(0));
			Bundle bundle = new Bundle();
			bundle.putString("channel", "googleplay");
			bundle.putString("signture_data", purchase.getOriginalJson());
			bundle.putString("signture", purchase.getSignature());
			// Joins sku and order id with three underscores, for example "gem_100" and "A12" give
			// "gem_100___A12".
			bundle.putString("goods_id", purchase.getProducts().get(0) + "___" + order);
			bundle.putString("order_id", order);
			bundle.putString("country_code",
					TorlaRia.getSystemLocation(activity));
			bundle.putString("pay_partners_order_id",
					TorlaRia.getPartenersOrderId());
			// Subscription fields are added only when the last launched flow was SUBS; for in-app
			// items the bundle carries no token field.
			if (BillingClient.SkuType.SUBS.equals(mPurchaseTyep)) {
				bundle.putString("subscription", "new");
				bundle.putString("purchaseToken", purchase.getPurchaseToken());
			}

			String result = BeldelinOrderListUtil.getInstance(activity)
					.platFormPurchase(bundle);

			// When the reply contains "-1001", up to three more calls are made with "times" set to
			// "-sdk-api-2", "-3" and "-4", stopping at the first reply without "-1001". That makes
			// at most four calls in all.
			if (result.contains("-1001")) {
				for (int i = 2; i < 5; i++) {
					bundle.putString("times", "-sdk-api-" + i);
					result = BeldelinOrderListUtil.getInstance(activity)
							.platFormPurchase(bundle);
					if (!result.contains("-1001"))
						break;
				}
			}
			BeldelinUtil.logd(TAG, "platFormPurchase return:" + result);
			BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
			// The status is the text before the first colon; "0" or "400" counts as accepted, so
			// "400:dup" does not report a failure. The consume below runs whatever the server
			// replied.
			if ("0".equals(result.split(":")[0])
					|| "400".equals(result.split(":")[0])) {

			} else {
				BeldelinTrackingUtills.getInstance(activity).reportAction(
						failTag, purchase.getOrderId(), "", extParams);
			}
		}
		// Subscriptions are acknowledged first through consumeSubs, and the consume below still
		// follows.
		if (BillingClient.SkuType.SUBS.equals(mPurchaseTyep)) {
			consumeSubs(activity, purchase);
		}
		// Runs for every purchase passed in, including the postKO false path from consumePurchase
		// when the order id is empty.
		ConsumeParams consumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken()).build();

		ConsumeResponseListener listener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(
					@NonNull BillingResult billingResult,
					@NonNull String s) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					BeldelinUtil.logd(TAG,"\u6d88\u8017\u5546\u54c1\uff1a"+billingResult.getResponseCode());
					// On success the saved order id for the sku is removed and curSku is cleared,
					// which lets purchase() accept a new sku.
					BeldelinUtil.removePrefs(activity,"ggOrder" + TorlaRia.getProductId(),purchase.getProducts().get(0));
					curSku = "";
					BeldelinTrackingUtills.getInstance(activity)
							.reportAction(sucTag, purchase.getOrderId(), "",
									extParams);
				}
				else{
					// The failure detail is the response code followed directly by the debug
					// message, for example 8 and "Item not owned" give "8Item not owned".
					BeldelinTrackingUtills.getInstance(activity)
							.reportError(failTag,
		                                    billingResult.getResponseCode()
		                                            + billingResult.getDebugMessage(),
		                            "GooglePlaySdk.consume");
				}
			}
		};


		billingClient.consumeAsync(consumeParams, listener);
		// Returns before the asynchronous consume finishes, so 0 says nothing about whether
		// consumption worked.
		return 0;
	}

	/**
	 * Runs consume off the calling thread and sends the server report only when the purchase has
	 * an order id. The listener then gets 0 and "0:OK" through callback on the handler thread.
	 */
	public void consumePurchase(final Activity activity, final Purchase purchase,
			final FinishedListener<Purchase> listener) {
		new Thread() {
			@Override
			public void run() {
				int ret = consume(activity, purchase,
						!TextUtils.isEmpty(purchase.getOrderId()));
				callback(listener, ret, purchase);
			}
		}.start();
	}

	/**
	 * Only purchases in state PURCHASED that are not yet acknowledged are acknowledged; pending
	 * purchases are skipped, and the result is only logged.
	 */
	void handlePurchase(BillingClient client, Purchase purchase) {
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
						.newBuilder().setPurchaseToken(
								purchase.getPurchaseToken()).build();
				client.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(
                                    @NonNull BillingResult billingResult) {
                                BeldelinUtil.logd(TAG, "\u8ba2\u9605\u6d88\u8017\u5546\u54c1\uff1a" + billingResult.getResponseCode());
                            }
                        });
			}
		}
	}
	/**
	 * Extra tracking fields for the current purchase, holding goodsId after purchase() runs. The
	 * same bundle object goes to every report made until the next purchase().
	 */
	Bundle extParams = new Bundle();
	/**
	 * A second listener that only acknowledges purchases and never consumes them or notifies
	 * mFinishedListener.
	 */
	PurchasesUpdatedListener updatedListener = new PurchasesUpdatedListener() {
        @Override
		public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
					&& purchases != null) {
				for (final Purchase p : purchases) {
					BeldelinUtil.logd(TAG, "google \u8ba2\u9605\u6d88\u8017\u5546\u54c1");
					// Uses return, not continue, so once the client is gone the remaining
					// purchases in the list are skipped.
					if (billingClient == null)
						return;
					handlePurchase(billingClient, p);
				}
			}
		}
	};

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult,
			List<Purchase> purchases) {
		String errTag = BeldelinTrackingUtills.getInstance(activity).getErrTag("GoogleVPurchase");
		String successTag = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("GoogleVPurchase");
		// Read once so that all three branches use the listener installed by the latest
		// doGooglePurchase; it is null before any launch.
		FinishedListener<Purchase> finished = mFinishedListener;
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
				&& purchases != null) {
			// Success passes null data; the listener installed in doGooglePurchase hides the
			// dialog and closes with 0 and "success".
			if (finished != null)
				finished.onFinished(0, "success", null);
			// The success report uses the order id saved for curSku, so it is made only while a
			// launched purchase is still marked in progress.
			if (!TextUtils.isEmpty(curSku)) {
				String orderId = BeldelinUtil.readPrefs(activity,
						"ggOrder" + TorlaRia.getProductId(), curSku);
				BeldelinTrackingUtills.getInstance(activity).reportAction(
						successTag, orderId, "", extParams);
			}
			// Each purchase gets its own thread, so several purchases are reported and consumed in
			// parallel, each with the server report first.
			for (final Purchase p : purchases) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						consume(activity, p, true);
					}
				}).start();
			}
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			if (finished != null)
				finished.onFinished(-1005, iabhelper_msgs[5], null);
			String cancelTag = BeldelinTrackingUtills.getInstance(activity).getCancelTag("GoogleVPurchase");
			BeldelinTrackingUtills.getInstance(activity).reportAction(
					cancelTag, iabhelper_msgs[5], "", extParams);
		} else {
			// Other codes are passed on raw, and the error report joins the code and debug
			// message, as in "6Error".
			if (finished != null)
				finished.onFinished(billingResult.getResponseCode(),
						billingResult.getDebugMessage(), null);
			BeldelinTrackingUtills.getInstance(activity).reportAction(errTag,
					billingResult.getResponseCode() + billingResult.getDebugMessage(),
					"", extParams);
		}
		// Cleared on every outcome, so purchase() accepts a new sku even while the consume threads
		// above are still running.
		curSku = "";
	}

	String oldToken = "";
	/**
	 * Set only when launchBillingFlow returns OK; cleared here, in onPurchasesUpdated, and after a
	 * successful consume.
	 */
	String curSku = ""; // sku of the purchase in progress

	/**
	 * Acknowledges, rather than consumes, a purchase that is not yet acknowledged; the result is
	 * only logged and no caller is notified.
	 */
	public void consumeSubs(Activity activity, Purchase purchase) {
		if (!purchase.isAcknowledged()) {
			AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
					.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
					.build();
			billingClient.acknowledgePurchase(acknowledgePurchaseParams,
					new AcknowledgePurchaseResponseListener() {
						@Override
						public void onAcknowledgePurchaseResponse(
								@NonNull BillingResult billingResult) {
							BeldelinUtil.logd(TAG, "\u8ba2\u9605\u6d88\u8017\u5546\u54c1\uff1a"
									+ billingResult.getResponseCode());
						}
					});
		}
	}

	/**
	 * Goes through bindService, so leftover in-app purchases are consumed first. The list handed
	 * over is then filtered to purchases with an empty developer payload.
	 */
	public void getPromotions(final Activity activity,
			final FinishedListener<List<Purchase>> listener) {
		bindService(activity, new FinishedListener<List<Purchase>>() {
			@Override
			public void onFinished(int responseCode, String responseMsg,
					List<Purchase> purchases) {
				// purchases without a developer payload are treated as promotions
				List<Purchase> promotions = new ArrayList<Purchase>();
				if (purchases != null) {
					for (Purchase p : purchases) {
						if (TextUtils.isEmpty(p.getDeveloperPayload()))
							promotions.add(p);
					}
				}
				// A null list (bindService's error path) gives 6, any matches give 0, none give 8.
				// For example, 3 purchases with 1 empty payload give code 0 and a list of 1.
				int code = purchases == null ? 6 : promotions.size() > 0 ? 0 : 8;
				callback(listener, code, promotions);
			}
		});
	}

	public void purchase(final Activity activity, final String sku,
			final int age, final String puschaseType,final String goodsType) {
		BeldelinToastUtil.showProgressDialog(activity, "",BeldelinLang.getInstance().loading());
		// Clears the previous purchase's listener, so a result arriving before the new launch
		// reaches no caller.
		mFinishedListener = null;
		extParams = new Bundle();
		extParams.putString("goodsId", sku);
		BeldelinTrackingUtills.getInstance(activity).reportAction(
				"GoogleVPayment", sku, "", extParams);
		// Only one purchase may be in progress: while curSku is set, the call returns here and
		// nothing else is called.
		if (!TextUtils.isEmpty(curSku)) {
			BeldelinUtil.logd(TAG, "purchase failed,last sku:" + curSku
					+ " havent done.");
			return;
		}
		// bindService consumes leftover purchases first; the order is created only once its
		// listener fires.
		bindService(activity, new FinishedListener<List<Purchase>>() {
            @Override
            public void onFinished(int retCode, String retMsg,
                                   List<Purchase> purchase) {
                // A client that is not ready does not stop the flow; retCode is passed on below as
                // the support flag.
                if (billingClient == null || !billingClient.isReady()) {
                    String failTag = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("GoogleVPayment");
                    BeldelinTrackingUtills.getInstance(activity).reportAction(failTag,
                            sku, "",extParams);
                }
                // The server order is created off the callback thread because TorlaRia.getOrder
                // returns its result directly.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // order extension fields
                        List<String> s = new ArrayList<String>();
                        // Each entry is a key, the three characters quote-colon-quote, then the
                        // value, for example goodsId":"gem_100.
                        s.add("goodsId\":\"" + sku);
                        s.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
                        s.add("goodsType\":\""+goodsType);
                        s.add("deviceInfo\":\""+ Build.BRAND+" "+Build.MODEL);

                        // "false" only when bindService reported BILLING_UNAVAILABLE (code 3);
                        // retCode 0 gives "true".
                        s.add("support\":\"" + (retCode != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE));
                        s.add("V\":\"5");
                        if (age > 0) {
                            s.add("age\":\"" + age);
                        }

                        TorlaRia.setPayOrderExt(s);
                        // create the order on the server
                        BeldelinDataEntity data = TorlaRia.getOrder("googleplay");
                        BeldelinTrackingUtills.getInstance(activity).reportAction(
                                "GoogleVGetOrder", sku, "",extParams);
                        String successTag = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("GoogleVGetOrder");
                        String errTag = BeldelinTrackingUtills.getInstance(activity).getErrTag("GoogleVGetOrder");
                        // 88888 is handled apart: it closes with that code and message, with no
                        // toast and no error report.
                        if (data.getRetCode() == 88888) {
                            // error, propmt
                            BeldelinToastUtil.hideProgressDialog();
                            TorlaRia.purchaseClose(88888, data.getRetMsg());
                            return;
                        }
                        // Any other non-zero code shows the server message, closes the purchase
                        // with that code and reports the failure.
                        if (data.getRetCode() != 0) {
                            BeldelinToastUtil.hideProgressDialog();
                            BeldelinToastUtil.showMessage(activity,
                                    data.getRetMsg());
                            TorlaRia.purchaseClose(data.getRetCode(),
                                    data.getRetMsg());
                            BeldelinTrackingUtills.getInstance(activity).reportAction(
                                    errTag, data.getData() + data.getRetMsg(),
                                    "",extParams);
                            return;
                        }


                        try {
                            final BeldelinDataEntity kde = data;
                            // order_id is required; a missing key throws, and the catch closes
                            // with -1006.
                            JSONObject json = BeldelinUtil.parseJson(data.getData());
                            final String orderId = json.getString("order_id");
                            BeldelinTrackingUtills.getInstance(activity).reportAction(
                                    successTag, orderId, "",extParams);
                            // The launch is posted to the UI thread, and the progress dialog is
                            // hidden right after posting, before the billing flow appears.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    doGooglePurchase(activity, sku, puschaseType,
                                            kde,orderId,retCode);
                                }
                            });


                                                        BeldelinToastUtil.hideProgressDialog();
                        } catch (Exception e) {
                            TorlaRia.purchaseClose(-1006,
                                    "Unknown purchase response");
                            BeldelinUtil.logd(TAG, e.getMessage());
                        }
                    }
                });
                thread.start();

            }
        });
	}

    private void doGooglePurchase(final Activity activity,
                                  final String sku,final String puschaseType, BeldelinDataEntity kde,String orderId,int retCode){
        // get sku detail
        final ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(sku);
        // Queries details for this single sku with the given product type; the rest of the flow
        // runs in the query callback.
        getSkuDetails(activity, skuList,puschaseType, new QuerySkuListener() {
            @Override
            public void onFinished(int responseCode, List<ProductDetails> skuDetailsList) {
                // With no details the purchase closes with -1007, and mFinishedListener stays
                // null.
                if (skuDetailsList == null || skuDetailsList.size() == 0) {
                    //get product detail failed;
                    TorlaRia.purchaseClose(-1007, "get products detail info error");
                    BeldelinUtil.logd(TAG, "get products detail info error");

                    return;
                }
                // Only the first detail is used.
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList=ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetailsList.get(0))
                                .build()
                );
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
                // An OK result means only that the flow started; the purchase outcome later
                // arrives in onPurchasesUpdated.
                BillingResult res = billingClient.launchBillingFlow(
                        activity, billingFlowParams);
                System.out.println("dfp google billingResult:"+res.getResponseCode());
                if (res.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    try {
                        // then goto purchase
                        curSku = sku;
                        mPurchaseTyep = puschaseType;
                        JSONObject json = BeldelinUtil.parseJson(kde.getData());
                        String localOrderId = json.getString("order_id");
                        BeldelinTrackingUtills.getInstance(activity).reportAction(
                                "GoogleVPurchase", localOrderId, "",extParams);

                        // The order id is stored by sku so that consume and onPurchasesUpdated can
                        // find it once the purchase result comes back.
                        BeldelinUtil.savePrefs(activity,"ggOrder" + TorlaRia.getProductId(),sku,localOrderId);
                    } catch (Exception e) {
                        TorlaRia.purchaseClose(-1006,
                                "Unknown purchase response");
                        BeldelinUtil.logd(TAG, e.getMessage());
                    }
                }
                // Installed whatever the launch result, so the next onPurchasesUpdated hides the
                // dialog and closes with its code.
                mFinishedListener = new FinishedListener<Purchase>() {

                    @Override
                    public void onFinished(int resCode, String result,
                                           Purchase data) {

                        BeldelinToastUtil.hideProgressDialog();
                        TorlaRia.purchaseClose(resCode, result);
                    }

                };
                return;
            }
        });


    }

	/**
	 * Null from purchase() until doGooglePurchase sets it after the launch attempt.
	 */
	private FinishedListener<Purchase> mFinishedListener;

	public void updateSubsPurchases(final Activity activity,final String sku,final String puschaseType,final TorlaRia.PurchaseListener listener ){
    }

	/**
	 * paramers maps sku to partner order id. Each active subscription whose first product is a key
	 * gets a server subscription order request with its purchase token and is then acknowledged.
	 */
	public void getSubsPurchases(final Activity activity,Bundle paramers){
		bindService(activity,new FinishedListener<List<Purchase>>() {
			@Override
			public void onFinished(int responseCode, String responseMsg, List<Purchase> purchase) {
				if (billingClient == null)
					return;
				billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        new PurchasesResponseListener() {
							@Override
							public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
															  @NonNull List<Purchase> purchases) {
								if (purchases != null && purchases.size() > 0) {
									 for(int i = 0;i<purchases.size();i++){
										 // Only subscriptions whose first product appears as a key
										 // in paramers are processed; the others are ignored.
										 if(paramers.containsKey(purchases.get(i).getProducts().get(0))){
											 List<String> s = new ArrayList<String>();
											 s.add("goodsId\":\""+purchases.get(i).getProducts().get(0));
											 s.add("support\":\"true");
											 s.add("V\":\"5");

											 // The order extension and partner id are global and
											 // overwritten on each match, so they are set right
											 // before each getGoogleSubsOrder call.
											 TorlaRia.setPayOrderExt(s);
											 TorlaRia.setPartenersOrderId(paramers.getString(purchases.get(i).getProducts().get(0)));
											 TorlaRia.getGoogleSubsOrder(activity, "google",purchases.get(i).getPurchaseToken());
											 consumeSubs(activity,purchases.get(i));
										 }
									 }
								}
							}
						});
			}
		});
    }

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	/**
	 * Queries product details for the given skus, connecting the billing
	 * client first if needed.
	 * 
	 * @param activity
	 * @param skus
	 */
	public void getSkuDetails(final Activity activity,
			final ArrayList<String> skus, final String puschaseType,final QuerySkuListener listener) {
        // skus must be non-empty; its first entry is read here before anything else.
        System.out.println("dfp google:"+skus.get(0));
		if (billingClient != null) {
            billingClient.isFeatureSupported("fff");
            System.out.println("dfp:googel");

			List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
			for (String sku : skus) {
				// Every sku is queried with the same product type, for example "inapp" or "subs".
				productList.add(QueryProductDetailsParams.Product.newBuilder()
						.setProductId(sku)
						.setProductType(puschaseType)
						.build()
				);
			}
			QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
					.setProductList(productList)
					.build();
			billingClient.queryProductDetailsAsync(
					queryProductDetailsParams,
					new ProductDetailsResponseListener() {
						@Override
						public void onProductDetailsResponse(
								@NonNull BillingResult billingResult,
								@NonNull List<ProductDetails> productDetailsList) {
							BeldelinUtil.logd("dfp:google",""+(billingResult.getResponseCode()+productDetailsList.size()));
							// The listener runs on the billing callback thread with the raw
							// response code and list.
							listener.onFinished(billingResult.getResponseCode(),
									productDetailsList);
						}
					}
			);

		} else {
			// Connects, then calls itself again with the now non-null client, whatever the setup
			// result was.
			billingClient = BillingClient.newBuilder(activity).setListener(this)
					.enablePendingPurchases().build();
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					getSkuDetails(activity, skus, puschaseType,listener);
				}

				@Override
				public void onBillingServiceDisconnected() {
					// A disconnect is reported as -1001 with a null list, which doGooglePurchase
					// treats as a -1007 failure.
					listener.onFinished(-1001, null);
				}
			});
		}

	}

	public void onResume(Activity activity) {

	}

	public void onDestroy(Activity activity) {

	}

	public void setReplaceSkusProrationMode(int mode) {
		// Maps a KL_ constant to a ProrationMode; for example 10004 gives DEFERRED, and any
		// unknown value falls back to IMMEDIATE_WITH_TIME_PRORATION.
		switch (mode) {
		case KL_IMMEDIATE_AND_CHARGE_PRORATED_PRICE:
			subsMode = BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE;
			break;
		case KL_DEFERRED:
			subsMode = BillingFlowParams.ProrationMode.DEFERRED;
			break;
		case KL_IMMEDIATE_WITHOUT_PRORATION:
			subsMode = BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION;
			break;
		case KL_IMMEDIATE_WITH_TIME_PRORATION:
			subsMode = BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION;
			break;
		default:
			subsMode = BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION;
			break;
		}
	}

    /**
     * Static, so the last setReplaceSkusProrationMode call applies to every caller.
     */
    private static int subsMode = BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION;

	/**
	 * Public codes accepted by setReplaceSkusProrationMode; their numeric order, 10001 to 10004,
	 * differs from the order they are declared in.
	 */
	public static final int KL_IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 10002;
	public static final int KL_DEFERRED = 10004;
	public static final int KL_IMMEDIATE_WITHOUT_PRORATION = 10003;
	public static final int KL_IMMEDIATE_WITH_TIME_PRORATION = 10001;

}
