/*
 * Static readers that take one key from a JSONObject and return a fallback instead of throwing,
 * whether the key is missing, the type does not match or obj is null.
 */
package com.ralnelia.netapi.api.util;

import org.json.JSONObject;

public class JSONReader {
	
	/**
	 * Returns null when the value is absent or is not an object.
	 */
	public static JSONObject readObject(JSONObject obj, String szkey) {
		JSONObject retobj = null;
		try {
			retobj = obj.getJSONObject(szkey);
		} catch (Exception e) {
			retobj = null;
		}
		return retobj;
	}
	
	public static String readString(JSONObject obj, String szkey, String szDefValue) {
		String szret = szDefValue;
		try {			
			szret = obj.getString(szkey);
		} catch (Exception e) {
			szret = szDefValue;
		}
		
		return szret;
	}
	
	/**
	 * Goes through getString and then parseInt, so 7 and "7" both give 7, while "7.5" or "abc"
	 * give nDefValue.
	 */
	public static int readInt(JSONObject obj, String szkey, int nDefValue) {
		int nret = nDefValue;
		try {			
			String szret = obj.getString(szkey);
			nret = Integer.parseInt(szret);
		} catch (Exception e) {
			nret = nDefValue;
		}
		
		return nret;
	}
}
