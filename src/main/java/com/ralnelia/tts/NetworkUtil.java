/*
 * Reports the device's current network connection as a small code, so callers can tell wifi from
 * mobile from offline.
 */
package com.ralnelia.tts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	/** The device's connection now: 0 wifi, 1 mobile, 2 not connected. */
	public static int checkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated the same as no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 2;
		// Any connected type other than wifi, such as ethernet, counts as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
	}
}
