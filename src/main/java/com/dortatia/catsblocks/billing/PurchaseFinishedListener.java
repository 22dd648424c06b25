package com.dortatia.catsblocks.billing;

/** Receives a purchase's result; purchase is null when it did not go through. */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(IabResult result, PurchaseData purchase);
}
