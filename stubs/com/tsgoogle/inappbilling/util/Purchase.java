// Stand-in for the in-app billing helper's Purchase (com.tsgoogle.inappbilling.util): one product
// the user owns.
package com.tsgoogle.inappbilling.util;

public class Purchase {
	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
