// Stand-in for the in-app billing helper IabHelper (com.tsgoogle.inappbilling.util) over Google
// Play In-app Billing. No store stands behind it, so it answers "unpaid": setup succeeds, an
// inventory query finds nothing owned and no store listing (so no price), and a purchase flow does
// not go through (no payment is made). Only a test may say that the user paid for a SKU
// (testSetPaid): that SKU is then owned, and a purchase flow for it goes through.
// Every listener is called back later on the main thread (posted to a Handler), never inside the call.
package com.tsgoogle.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	/** The SKUs a test said the user paid for. */
	private static final Set<String> sPaidSkus = new HashSet<String>();

	/**
	 * For tests only (nothing in the app calls it): says the user has paid (true) or has not paid
	 * (false) for the SKU.
	 */
	public static void testSetPaid(String sku, boolean paid) {
		if (paid)
			sPaidSkus.add(sku);
		else
			sPaidSkus.remove(sku);
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private String mDebugTag = "IabHelper";

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable, String tag) {
		mDebugLog = enable;
		mDebugTag = tag;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("startSetup");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(true, null, listener);
	}

	/**
	 * The inventory holds a purchase for each SKU the user paid for; no store listing is found for
	 * moreSkus.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		// No setup check; the library's helper throws IllegalStateException before setup has
		// finished.
		logDebug("queryInventoryAsync skuDetails=" + querySkuDetails + " skus=" + moreSkus);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Inventory inv = new Inventory();
				for (String sku : sPaidSkus)
					inv.addPurchase(new Purchase(sku));
				listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	/**
	 * Whether the user paid is looked at when the answer is delivered.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		logDebug("launchPurchaseFlow " + sku);
		// Answered without a purchase screen; the library's helper starts one and answers via
		// handleActivityResult.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sPaidSkus.contains(sku)) {
					listener.onIabPurchaseFinished(
							new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
				} else {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
							"Purchase not completed: no payment was made."), null);
				}
			}
		});
	}

	/**
	 * No purchase screen is started, so no activity result belongs to the billing.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Answers not yet delivered are dropped. */
	public void dispose() {
		logDebug("dispose");
		mHandler.removeCallbacksAndMessages(null);
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d(mDebugTag, msg);
	}
}
