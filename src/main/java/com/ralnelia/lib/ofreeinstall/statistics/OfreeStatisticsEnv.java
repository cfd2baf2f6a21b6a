/*
 * Parses the environment JSON into a Flurry key, a package list and optional extra log parameters.
 * Construction throws if "flurrykey" or "ofree_package" is missing, or if the list is empty.
 * "logparams" is optional, and a malformed entry leaves no log parameters instead of failing.
 */
package com.ralnelia.lib.ofreeinstall.statistics;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfreeStatisticsEnv {
	protected final OfreePackage[] mOfreePackage;
	protected final String mFlurryKey;
	protected Hashtable<String, String> mLogParams;

	public OfreeStatisticsEnv(JSONObject obj) throws Exception {
		mFlurryKey = obj.getString("flurrykey");

		JSONArray ofrees = obj.getJSONArray("ofree_package");
		int nCount = ofrees.length();
		mOfreePackage = new OfreePackage[nCount];
		for (int i = 0; i < nCount; i++) {
			mOfreePackage[i] = new OfreePackage(ofrees.getJSONObject(i));
		}
		// This check runs after the loop, so an empty "ofree_package" array still ends
		// construction with an exception.
		if (nCount < 1)
			throw new Exception("Can't load ofree package names");

		//OptionnalParameter
		
		JSONArray logparams = null;
		// getJSONArray throws when the key is absent; the exception is swallowed so that logparams
		// stays null.
		try {
		    logparams = obj.getJSONArray("logparams");
        } catch (Exception e) {
        }

		try
		{
	        if(logparams != null && logparams.length() > 0){
	            //로그에 임의로 추가되는 param이 있음.
	            mLogParams = new Hashtable<String, String>();
	            
	            JSONObject paramObj;
	            nCount = logparams.length();
	            for(int i=0;i<nCount;i++){
	                paramObj = logparams.getJSONObject(i);
	                mLogParams.put(paramObj.getString("key"), paramObj.getString("value"));
	            }
	            return;
	        }
		}catch(Exception e)
		{
			// One bad entry discards all the pairs collected before it.
			mLogParams = null;
		}
    }

	public Hashtable<String, String> getLogParams(){
	    if(hasLogParam()){
	        return mLogParams;
	    }
	    return null;
	}
	
	/**
	 * Resets an empty table to null, so getLogParams returns either null or a non-empty table.
	 */
	public boolean hasLogParam(){
	    if(mLogParams == null || mLogParams.size() < 1){
	        mLogParams = null;
	        return false;
	    }
	    
	    return true;
	}
	
	public OfreePackage[] getOfreePackageNames() {
		return mOfreePackage;
	}

	public String getFlurryKey() {
		return mFlurryKey;
	}

	public boolean isOfreePackage(String packageName) {

		// Names shorter than five characters are rejected before the lookup, and the comparison
		// ignores case.
		if (packageName == null || packageName.length() < 5)
			return false;

		int nCount = mOfreePackage.length;
		for (int i = 0; i < nCount; i++) {
			if (mOfreePackage[i].mPackageName.equalsIgnoreCase(packageName))
				return true;
		}
		
		return false;
	}
}
