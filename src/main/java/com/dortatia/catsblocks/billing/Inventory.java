package com.dortatia.catsblocks.billing;

import java.util.HashMap;
import java.util.Map;

/** The owned, unconsumed purchases, by sku. */
public class Inventory {
	private final Map<String, PurchaseData> purchases = new HashMap<>();

	void add(PurchaseData purchase) {
		purchases.put(purchase.sku, purchase);
	}

	/** The owned purchase of sku, or null. */
	public PurchaseData getPurchase(String sku) {
		return purchases.get(sku);
	}
}
