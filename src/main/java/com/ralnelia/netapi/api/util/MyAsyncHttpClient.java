package com.ralnelia.netapi.api.util;

import com.loopj.android.http.AsyncHttpClient;

/** The client NetAPI2 posts with when mbUseHTTPS is set: https on the standard port. */
public class MyAsyncHttpClient extends AsyncHttpClient {
	public MyAsyncHttpClient() {
		// Ports 80 for http and 443 for https; false keeps the library's default SSL socket
		// factory.
		super(false, 80, 443);
	}
}
