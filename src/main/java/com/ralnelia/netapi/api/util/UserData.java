/*
 * Holds six strings for API_SaveUserData to send. The constructor checks only the first four, and
 * the getters return the values unchanged.
 */
package com.ralnelia.netapi.api.util;

public class UserData {
	private String mPackageName;
	private String mStore;
	private String mSL;
	private String mTL;
	private String mSrc_str;
	private String mDst_str;

	/**
	 * Prints one labelled line per field, and null fields show as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("pkgName:" + mPackageName + "\n");
		sb.append("store:" + mStore + "\n");
		sb.append("sl:" + mSL + "\n");	
		sb.append("tl:" + mTL + "\n");			
		sb.append("mSrc_str:" + mSrc_str + "\n");
		sb.append("mDst_str:" + mDst_str + "\n");

		return sb.toString();
	}

	/**
	 * Throws Exception if the first four arguments include a null or if any of the first three is
	 * empty. The two text arguments may be null, and API_SaveUserData.callAPI then refuses to
	 * send.
	 */
	public UserData(String szPkgName, String szStore, String szSL, String szTL, String szSrctxt, String szDsttxt) throws Exception {
		mPackageName = szPkgName;
		mStore = szStore;
		mSL = szSL;
		mTL = szTL;
		mSrc_str = szSrctxt;
		mDst_str = szDsttxt;

		checValues();
	}

	private void checValues() throws Exception {
		if (mPackageName == null || mStore == null || mSL == null || mTL == null) {
			throw new Exception("invalid data");
		}
		
		// mTL is checked only for null, so ("a","b","en","","x","y") is accepted.
		if (mPackageName.length() < 1 || mStore.length() < 1 || mSL.length() < 1) {
			throw new Exception("invalid data");
		}
	}
	
	public String getPackageName() {
		return mPackageName;
	}

	public String getStore() {
		return mStore;
	}

	public String getSL() {
		return mSL;
	}
	
	public String getTL() {
		return mTL;
	}
	
	public String getSrc_str() {
		return mSrc_str;
	}
	
	public String getDst_str() {
		return mDst_str;
	}
}
