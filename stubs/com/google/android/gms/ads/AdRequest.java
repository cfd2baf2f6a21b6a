// Stand-in for Google Mobile Ads' AdRequest and its Builder (com.google.android.gms.ads): a request
// that notes the test devices it is built with. No ad server stands behind it (see AdView).
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
	/** Device id that marks the emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
	/** The ad server had no ad to serve. */
	public static final int ERROR_CODE_NO_FILL = 3;

	final Set<String> mTestDevices;

	private AdRequest(Builder builder) {
		mTestDevices = Collections.unmodifiableSet(new HashSet<String>(builder.mTestDevices));
	}

	public static final class Builder {
		private final Set<String> mTestDevices = new HashSet<String>();

		public Builder addTestDevice(String deviceId) {
			mTestDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
