// Stand-in for the LuxAd ad SDK's ADListener: the callbacks LuxAd and its views call.
package kr.raltevia.luxad.android;

public interface ADListener {
	void onReceivedAlertAD(boolean result, String data, String icon, String landingURL, boolean jsonClick);

	void onReceivedFullscreenAD(boolean result, String data, String landingURL, boolean jsonClick);

	void onReceivedBubblePop(boolean result, String data, String landingURL, boolean jsonClick);

	void onPresentAd();

	void onAdClick();

	void onAdDismiss();

	void onBubbleBackKey(BubblePop dialog);

	void onBubbleMenuKey(BubblePop dialog);
}
