// Stand-in for the in-app billing helper's SkuDetails (com.tsgoogle.inappbilling.util): a product's
// store listing. The billing stand-in has no store behind it, so it never makes one (see IabHelper).
package com.tsgoogle.inappbilling.util;

public class SkuDetails {
	private final String mPrice;

	public SkuDetails(String price) {
		mPrice = price;
	}

	/** The formatted price, e.g. "$1.99". */
	public String getPrice() {
		return mPrice;
	}
}
