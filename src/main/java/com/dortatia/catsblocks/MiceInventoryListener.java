/*
 * Receives the inventory from BillingUtil.queryInventoryAsync on the main thread. When a 500-mice
 * pack is still owned and activity.finishAction accepts it, it starts an asynchronous consume with
 * the activity's consume listener.
 */
package com.dortatia.catsblocks;

import android.util.Log;

import com.dortatia.catsblocks.billing.IabResult;
import com.dortatia.catsblocks.billing.Inventory;
import com.dortatia.catsblocks.billing.PurchaseData;
import com.dortatia.catsblocks.billing.PurchaseUpdateListener;

/**
 * Consumes a 500-mice pack still owned in the inventory: a purchase whose consume never ran.
 */
class MiceInventoryListener implements PurchaseUpdateListener {

	MiceInventoryListener(MainActivity a) {
		activity = a;
	}

	final MainActivity activity;

	@Override
	public void onInventoryLoaded(IabResult result, Inventory inventory) {
		if (!result.isSuccess()) {
			Log.d("InAPPBilling", "Failed to query inventory: " + result);
			return;
		}
		// Inventory keys purchases by sku, so this is null when no such pack is owned.
		PurchaseData purchase = inventory.getPurchase("catsandblocks_500_mice");
		// A pack that finishAction rejects is not consumed.
		if (purchase != null && activity.finishAction(purchase))
			activity.billingUtil.consumeAsync(purchase, activity.purchaseQueryListener);
	}

}
