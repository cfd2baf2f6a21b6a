// Stand-in for Google Mobile Ads' banner view AdView (com.google.android.gms.ads). No ad is ever
// served: each loadAd ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), called back later on the main
// thread (not inside loadAd), so the app shows its house ad instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdListener mAdListener;

	private final Runnable mNoFill = new Runnable() {
		@Override
		public void run() {
			if (mAdListener != null)
				mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/**
	 * An unset size or unit id passes here; the library's loadAd throws IllegalStateException.
	 */
	public void loadAd(AdRequest request) {
		mHandler.removeCallbacks(mNoFill);
		mHandler.post(mNoFill);
	}

	/** No ad refreshes, so there is nothing to pause. */
	public void pause() {
	}

	/** Drops an answer not yet delivered. */
	public void destroy() {
		mHandler.removeCallbacks(mNoFill);
		mAdListener = null;
	}
}
