/*
 * Holds four strings that the constructor validates, for API_SaveLogData to read through its
 * getters.
 */
package com.ralnelia.netapi.api.util;

public class PurchaseData {
	private String mPackageName;
	private String mStore;
	private String mVer;	
	private String mInstall_Date;

	/**
	 * Each field goes on its own line, and unset fields print as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("pkg:" + mPackageName + "\n");
		sb.append("store:" + mStore + "\n");
		sb.append("ver:" + mVer + "\n");	
		sb.append("ist_date:" + mInstall_Date + "\n");			

		return sb.toString();
	}

	/**
	 * Throws Exception if any argument is null or if any of the first three is empty.
	 * ("a","b","1","") is accepted, while ("a","","1","x") throws.
	 */
	public PurchaseData(String szPkgName, String szStore, String szSL, String szTL) throws Exception {
		mPackageName = szPkgName;
		mStore = szStore;
		mVer = szSL;
		mInstall_Date = szTL;

		checValues();
	}

	private void checValues() throws Exception {
		if (mPackageName == null || mStore == null || mVer == null || mInstall_Date == null) {
			throw new Exception("invalid data");
		}
		
		// szTL is tested only for null, so an empty install date passes.
		if (mPackageName.length() < 1 || mStore.length() < 1 || mVer.length() < 1) {
			throw new Exception("invalid data");
		}
	}
	
	public String getPackageName() {
		return mPackageName;
	}

	public String getStore() {
		return mStore;
	}

	/**
	 * getSL returns mVer and getTL returns mInstall_Date.
	 */
	public String getSL() {
		return mVer;
	}
	
	public String getTL() {
		return mInstall_Date;
	}
}
