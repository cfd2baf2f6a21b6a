// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), the two sizes the app's ad
// helpers use; the helpers compare them by identity and key tables with them.
package com.google.android.gms.ads;

/**
 * equals is not overridden; the library's AdSize compares width and height.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	/** Size in dp. */
	final int mWidth;
	final int mHeight;

	private AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
