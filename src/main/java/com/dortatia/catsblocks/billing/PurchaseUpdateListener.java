package com.dortatia.catsblocks.billing;

/** Receives the inventory query's result. */
public interface PurchaseUpdateListener {
	void onInventoryLoaded(IabResult result, Inventory inventory);
}
