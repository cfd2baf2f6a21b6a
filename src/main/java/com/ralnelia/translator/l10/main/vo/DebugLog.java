/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.ralnelia.translator.l10.main.vo;

import android.util.Log;

/**
 * Debug log.
 */
public class DebugLog {
	private static final String TAG = "TRANS";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
