// Stands in for the Play Store's in-app billing service: it keeps the owned purchases in memory.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class InAppBillingService {
	private static boolean answerPaid;
	private static int orders;
	/** Owned, unconsumed purchases: purchase token to purchase data (JSON). */
	private static final Map<String, String> owned = new LinkedHashMap<>();

	/** A test's hook: true makes purchase requests answer paid; unpaid (false) is the default. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public static boolean isBillingSupported() {
		return true;
	}

	/** Answers a purchase request: null when unpaid, else the data of the new owned purchase. */
	public static synchronized String buy(String sku, String payload) {
		if (!answerPaid)
			return null;
		String token = UUID.randomUUID().toString();
		Map<String, String> p = new LinkedHashMap<>();
		p.put("orderId", "order." + ++orders);
		p.put("productId", sku);
		p.put("purchaseToken", token);
		p.put("developerPayload", payload);
		String data = new JSONObject(p).toString();
		owned.put(token, data);
		return data;
	}

	/** The data of every owned, unconsumed purchase. */
	public static synchronized List<String> getPurchases() {
		return new ArrayList<>(owned.values());
	}

	/** Consumes the purchase with this token; false when none is owned. */
	public static synchronized boolean consume(String token) {
		return owned.remove(token) != null;
	}
}
