package com.dortatia.catsblocks.billing;

/** Receives a consume's result. */
public interface PurchaseQueryListener {
	void onConsumeFinished(IabResult result, PurchaseData purchase);
}
