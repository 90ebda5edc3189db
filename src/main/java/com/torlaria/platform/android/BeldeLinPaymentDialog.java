package com.torlaria.platform.android;

import android.content.Context;

/**
 * The web payment page (webPaymentUrl, opened for getorder retcode 88888). When the page is
 * closed (-11 closed by the page, -12 back, -13 cancelled while loading, -10 network error) the
 * result goes to the purchase listener through TorlaRia.purchaseClose with the partner order id.
 */
public class BeldeLinPaymentDialog extends BeldeLinLoginDialog {

	public BeldeLinPaymentDialog(Context context, String url) {
		super(context, url);
		this.mDialogListener = new TorlaRia.DialogListener() {
			@Override
			public void onComplete(int code, String response) {
				BeldelinUtil.logd("BeldeLinPaymentDialog", "close:" + code + "|" + response);
				TorlaRia.purchaseClose(code, TorlaRia.getPartenersOrderId());
			}
		};
	}
}
