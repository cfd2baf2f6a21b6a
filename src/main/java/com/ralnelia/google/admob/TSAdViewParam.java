package com.ralnelia.google.admob;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.ralnelia.ad.luxad.LuxAdAgent;

/**
 * Carries everything the helpers need to build an ad in one container: the activity, the size, the
 * container, the listener, the default ad and the agent.
 */
public class TSAdViewParam{
	public Activity mActivity;
	public AdSize  mSize;
	public FrameLayout mContainer;
	public AdListener mListener;
	public DefaultAdData mDefaultData;
	
	public LuxAdAgent mAdAgent;
	
	public void setmAdAgent(LuxAdAgent mAdAgent) {
		this.mAdAgent = mAdAgent;
	}

	// @param container. FrameLayout to get AdView. AdView gets full width of FrameLayout

	public TSAdViewParam(Activity activity, FrameLayout container, AdSize size){
		mActivity = activity;
	    mContainer = container;
	    mSize = size;
	}
	
	public void setListner(AdListener listener){
		mListener = listener;
	}
	
	// set default ad image and click listner
	// @param nDrawableID. resource id. if it is 0, no default ad is set and a transparent background is used
	// @param nAdTag. tag. will be passed to listner's onClickDefaultAd
	// @param listner. listner to process clicked default ad.
	//					if it is null, no default ad is set
	
	public void setDefaultAd(int nDrawableID, int nAdTag, onDefaultAdClickListner listner){
		// Both a non-zero drawable and a listener are required; if either is missing, mDefaultData
		// is cleared and the default view shows a transparent background and is not clickable.
		if(nDrawableID != 0 && listner != null){
			mDefaultData = new DefaultAdData(nDrawableID, nAdTag, listner);
		}else{
			mDefaultData = null;
		}
	}
	
	// -----------------------------------------------------------
	// Default ad image, tag and click listener
	// -----------------------------------------------------------
	public static class DefaultAdData{
		public int mDrawableID;
		public int mAdTag;
		public onDefaultAdClickListner mListner;
		
		public DefaultAdData(int nDrawable, int nTag, onDefaultAdClickListner listener){
			mDrawableID = nDrawable;
			mAdTag = nTag;
			mListner = listener;
		}
	}
	
	// -----------------------------------------------------------
	// Listener to process clicking default ad 
	// -----------------------------------------------------------
	public static interface onDefaultAdClickListner{
		void onClickDefaultAd(int nTag);
	}
}
