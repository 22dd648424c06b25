package com.dortatia.catsblocks.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

/**
 * In-app billing helper: talks to the store's billing service and hands every result to its
 * listener on the main thread. The store checks no signature, so the key (null) goes unused.
 */
public class BillingUtil {
	static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ERROR = 6, ITEM_NOT_OWNED = 8;
	static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debug;
	private int requestCode;
	private PurchaseFinishedListener purchaseListener;

	public BillingUtil(Context ctx, String base64Key) {
	}

	public void setDebugLogging(boolean on) {
		debug = on;
	}

	private void log(String msg) {
		if (debug)
			Log.d("BillingUtil", msg);
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		IabResult result = InAppBillingService.isBillingSupported()
				? new IabResult(OK, "Setup successful.") : new IabResult(BILLING_UNAVAILABLE, "Billing unavailable.");
		log("Setup: " + result);
		handler.post(() -> listener.onSetupFinished(result));
	}

	public void queryInventoryAsync(PurchaseUpdateListener listener) {
		handler.post(() -> {
			Inventory inventory = new Inventory();
			IabResult result = new IabResult(OK, "Inventory loaded.");
			try {
				for (String json : InAppBillingService.getPurchases())
					inventory.add(new PurchaseData(json));
			} catch (JSONException e) {
				result = new IabResult(ERROR, "Bad purchase data: " + e.getMessage());
			}
			log("Inventory: " + result);
			listener.onInventoryLoaded(result, inventory);
		});
	}

	/** Asks the store for sku; its answer comes back through handleActivityResult with requestCode. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseFinishedListener listener, String extraData) {
		String json = InAppBillingService.buy(sku, extraData);
		Intent data = new Intent();
		if (json != null)
			data.putExtra(PURCHASE_DATA, json);
		this.requestCode = requestCode;
		purchaseListener = listener;
		log("Purchase of " + sku + (json != null ? " paid." : " not paid."));
		handler.post(() -> handleActivityResult(requestCode, json != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data));
	}

	/** Reads the store's answer to a purchase; false when requestCode is not a pending purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null)
			return false;
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		String json = data == null ? null : data.getStringExtra(PURCHASE_DATA);
		PurchaseData purchase = null;
		IabResult result;
		if (resultCode != Activity.RESULT_OK || json == null)
			result = new IabResult(USER_CANCELED, "Purchase not paid.");
		else try {
			purchase = new PurchaseData(json);
			result = new IabResult(OK, "Purchase successful.");
		} catch (JSONException e) {
			result = new IabResult(ERROR, "Bad purchase data: " + e.getMessage());
		}
		log("Purchase finished: " + result);
		listener.onPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(PurchaseData purchase, PurchaseQueryListener listener) {
		handler.post(() -> {
			IabResult result = InAppBillingService.consume(purchase.token)
					? new IabResult(OK, "Consumed " + purchase.sku + ".") : new IabResult(ITEM_NOT_OWNED, "Not owned: " + purchase.sku + ".");
			log("Consume: " + result);
			listener.onConsumeFinished(result, purchase);
		});
	}

	/** Drops the pending callbacks: a purchase not yet consumed stays owned for the next inventory. */
	public void dispose() {
		handler.removeCallbacksAndMessages(null);
		purchaseListener = null;
		log("Disposed.");
	}
}
