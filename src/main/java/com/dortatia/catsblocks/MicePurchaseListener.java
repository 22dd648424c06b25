package com.dortatia.catsblocks;

import android.util.Log;

import com.dortatia.catsblocks.billing.IabResult;
import com.dortatia.catsblocks.billing.PurchaseData;
import com.dortatia.catsblocks.billing.PurchaseFinishedListener;

/**
 * Consumes a 500-mice pack once bought; a purchase that did not go through is only logged.
 */
class MicePurchaseListener implements PurchaseFinishedListener {

	MicePurchaseListener(MainActivity a) {
		activity = a;
	}

	final MainActivity activity;

	@Override
	public void onPurchaseFinished(IabResult result, PurchaseData purchase) {
		if (!result.isSuccess()) {
			Log.d("InAPPBilling", "Error purchasing: " + result);
			return;
		}
		if (activity.finishAction(purchase) && purchase.getSku().equals("catsandblocks_500_mice"))
			activity.billingUtil.consumeAsync(purchase, activity.purchaseQueryListener);
	}

}
