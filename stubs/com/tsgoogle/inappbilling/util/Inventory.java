// Stand-in for the in-app billing helper's Inventory (com.tsgoogle.inappbilling.util): what the user
// owns and the store listings asked for, as the billing stand-in (IabHelper) answers them.
package com.tsgoogle.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** The listing of the SKU, or null when the store gave none. */
	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
