/*
 * Sends one PurchaseData record to the server as a form POST through NetAPI2. callAPI checks four
 * getters for null, copies their values into form fields and passes them to NetAPI2.callAPI. Any
 * result that NetAPI2 reports through onCallResult goes on to the callback given at construction.
 */
package com.ralnelia.netapi.api.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class API_SaveLogData extends NetAPI2 {
	public interface OnSavePurchaseInfoRes {
		public void onSaveUserInfoResultReceived(boolean bresult, int nrescode, String szresdesc, PurchaseData inforet);
	}

	private OnSavePurchaseInfoRes mCallback;
	
	public API_SaveLogData(Context context, OnSavePurchaseInfoRes callback) {		
		super(context, API_ID_SAVEUSERINFO);
		mCallback = callback;
	}

	/**
	 * Each null check logs the field name and returns true before any request is built, so the
	 * callback never fires for that input.
	 */
	public boolean callAPI(final String szAuthCode, final PurchaseData detailInfo) {
		if (detailInfo.getPackageName() == null) {
			log_d("INVALID getPackageName");
			return true;
		}

		if (detailInfo.getStore() == null) {
			log_d("INVALID getStore");
			return true;
		}
		
		if (detailInfo.getSL() == null) {
			log_d("INVALID getSL");
			return true;
		}
		
		if (detailInfo.getTL() == null) {
			log_d("INVALID getTL");
			return true;
		}
	

		RequestParams params = new RequestParams();
		params.put("pkg", detailInfo.getPackageName());
		params.put("store", detailInfo.getStore());
		// getSL and getTL are sent under the field names ver and ist_data.
		params.put("ver", detailInfo.getSL());
		params.put("ist_data", detailInfo.getTL());
		
		return super.callAPI(params);
	}

	@Override
	protected void onCallResult(boolean bresult, int nrescode, String szresdesc, JSONObject resobj) {
		if (mCallback != null) {
			mCallback.onSaveUserInfoResultReceived(bresult, nrescode, szresdesc, null);
		}
	}
}
