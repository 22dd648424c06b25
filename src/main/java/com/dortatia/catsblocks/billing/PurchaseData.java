package com.dortatia.catsblocks.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase, read from the store's purchase data (JSON). */
public class PurchaseData {
	final String sku, token, payload;

	PurchaseData(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		token = o.getString("purchaseToken");
		payload = o.optString("developerPayload");
	}

	/** The developer payload given to launchPurchaseFlow. */
	public String handle() {
		return payload;
	}

	public String getSku() {
		return sku;
	}
}
