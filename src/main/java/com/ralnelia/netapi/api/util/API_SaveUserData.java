/*
 * Sends one UserData record to the server as a form POST through NetAPI. callAPI rejects the
 * record when any of six getters is null, copies the six values into form fields and passes them
 * to NetAPI.callAPI. onCallResult forwards each reported result to the callback stored by the
 * constructor.
 */
package com.ralnelia.netapi.api.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class API_SaveUserData extends NetAPI {
	public interface OnSaveUserInfoRes {
		public void onSaveUserInfoResultReceived(boolean bresult, int nrescode, String szresdesc, UserData inforet);
	}

	private OnSaveUserInfoRes mCallback;
	
	public API_SaveUserData(Context context, OnSaveUserInfoRes callback) {		
		super(context, API_ID_SAVEUSERINFO);
		mCallback = callback;
	}

	/**
	 * Each rejected field only logs its name and returns true, without a request or a callback, so
	 * a true result does not mean anything was sent.
	 */
	public boolean callAPI(final String szAuthCode, final UserData detailInfo) {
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
		
		// UserData's constructor accepts null for the two text fields, so a record can be built
		// and still stop at these two checks.
		if (detailInfo.getSrc_str() == null) {
			log_d("INVALID getSrc_str");
			return true;
		}	
		
		if (detailInfo.getDst_str() == null) {
			log_d("INVALID getDst_str");
			return true;
		}		
		
		RequestParams params = new RequestParams();
		params.put("pkg", detailInfo.getPackageName());
		params.put("store", detailInfo.getStore());
		// getSL and getTL are sent as sl and tl, with no change to their values.
		params.put("sl", detailInfo.getSL());
		params.put("tl", detailInfo.getTL());
		params.put("src_str", detailInfo.getSrc_str());
		params.put("dst_str", detailInfo.getDst_str());
		
		return super.callAPI(params);
	}

	@Override
	protected void onCallResult(boolean bresult, int nrescode, String szresdesc, JSONObject resobj) {
		if (mCallback != null) {
			mCallback.onSaveUserInfoResultReceived(bresult, nrescode, szresdesc, null);
		}
	}
}
