/*
 * Wraps a JSONObject so that lookups return a default instead of throwing: a missing string gives
 * "", and a missing object gives a new empty JSONObject.
 */
package com.selrefen.appfree.lvl.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectEx {

    public JSONObject mJson;

    public JSONObjectEx(JSONObject json) {
        mJson = json;
    }

    /**
     * get and getString behave the same; both swallow JSONException.
     */
    public String get(String chkStr) {
        String resultStr = "";

        try {
            resultStr = (mJson).getString(chkStr);
        } catch (JSONException e) {
        }
        return resultStr;
    }

    public String getString(String chkStr) {
        String resultStr = "";

        try {
            resultStr = (mJson).getString(chkStr);
        } catch (JSONException e) {
        }
        return resultStr;
    }

    /**
     * Static form of the same lookup, for callers holding a plain JSONObject.
     */
    public static String getJsonValue(JSONObject json, String chkStr) {
        String resultStr = "";

        try {
            resultStr = (json).getString(chkStr);
        } catch (JSONException e) {
        }
        return resultStr;
    }

    /**
     * A missing or non-object value yields a new empty object, so chained lookups on it return ""
     * instead of failing.
     */
    public JSONObject getJSONObject(String chkStr) {
        JSONObject jsonResult = new JSONObject();

        try {
            jsonResult = (mJson).getJSONObject(chkStr);
        } catch (JSONException e) {
        }
        return jsonResult;
    }

}
