package com.ralnelia.ad.luxad;

import android.content.Context;

import kr.raltevia.luxad.android.ADListener;
import kr.raltevia.luxad.android.BubblePop;
import kr.raltevia.luxad.android.LuxAd;

/**
 * The app's text ad, over the LuxAd SDK: requestAd() loads one alert (text) ad, and its text, or
 * null when there is none, goes to the LuxAdAgentListener. The answer may come before the listener
 * is set; it is then handed over when the listener is set.
 */
public class LuxAdAgent {

	public interface LuxAdAgentListener {
		/**
		 * @param ad the ad's text, or null when no ad came
		 */
		void onLuxAdReceived(String ad);
	}

	private LuxAd mLuxAd;
	private LuxAdAgentListener mListener;
	private boolean mAnswered = false;
	private String mAd;

	/**
	 * @param real true for real ads, false for the SDK's test ads
	 */
	public LuxAdAgent(Context context, boolean real) {
		mLuxAd = new LuxAd(context, real, false);
		mLuxAd.setAdListener(new ADListener() {
			public void onReceivedAlertAD(boolean result, String data, String icon, String landingURL, boolean jsonClick) {
				// A JSON ad carries no text of its own ("JSON"), so only a text ad counts.
				onAnswer(result && !jsonClick ? data : null);
			}

			public void onReceivedFullscreenAD(boolean result, String data, String landingURL, boolean jsonClick) {
			}

			public void onReceivedBubblePop(boolean result, String data, String landingURL, boolean jsonClick) {
			}

			public void onPresentAd() {
			}

			public void onAdClick() {
			}

			public void onAdDismiss() {
			}

			public void onBubbleBackKey(BubblePop dialog) {
			}

			public void onBubbleMenuKey(BubblePop dialog) {
			}
		});
	}

	public void requestAd() {
		// Clears the last answer first, so a listener set after this call gets this request's
		// answer and not the one before.
		mAnswered = false;
		mAd = null;
		mLuxAd.loadAlertAD();
	}

	public void setLuxAdAgentListener(LuxAdAgentListener listener) {
		mListener = listener;
		// A null ad is still an answer: mAnswered tells "no ad came" apart from "no answer yet".
		if (mAnswered && mListener != null)
			mListener.onLuxAdReceived(mAd);
	}

	private void onAnswer(String ad) {
		// Kept, so a listener set later still gets it.
		mAnswered = true;
		mAd = ad;
		if (mListener != null)
			mListener.onLuxAdReceived(ad);
	}

	/** Reports that the received ad was shown. */
	public void onAdShown() {
		// View and click are only reported to the SDK when a text ad came.
		if (mAd != null)
			mLuxAd.view();
	}

	/** Reports a click on the received ad (the SDK opens its landing page). */
	public void onAdClick() {
		if (mAd != null)
			mLuxAd.click();
	}

	public void destroy() {
		mLuxAd.destroy();
	}
}
