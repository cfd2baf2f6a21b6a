/*
 * Wraps an AdMob AdView with a placeholder view and picks the ad unit ID for each size from the
 * device locale's country. Callers register per-size defaults, per-country overrides and test
 * device IDs. They then call createAdView, which stacks a DefaultAdView and a hidden AdView in
 * their container, and requestAd to load the ad. AdListenerWrapper receives the AdMob callbacks,
 * swaps visibility between the two views by finding them in the container, and forwards each
 * callback to the caller's listener.
 */
package com.ralnelia.google.admob;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public abstract class TSAdmobHelper {
	/**
	 * Fallback ad unit IDs for each size; Hashtable rejects null keys and values, so a null size
	 * or ID throws NullPointerException.
	 */
	private Hashtable<AdSize, String> mDefPublisherID;
	/**
	 * Maps each size to a table from lowercase country code to ad unit ID, which is checked before
	 * the defaults.
	 */
	private Hashtable<AdSize, Hashtable<String, String>> mPublisherIdSet;
	/**
	 * Created by the first accepted addTestDevice call, so it stays null when no device was added.
	 */
	private ArrayList<String> mTestDeviceID;
    private boolean mbDebugMode;
    
    private static final String TAG = "TSAdmobHelper";
    
    /**
     * Cached on the first Dip2Pixel call and shared by all instances, so the first context's
     * density is used for every later conversion.
     */
    static DisplayMetrics displayMetrics = null;
    
    private LayoutParams mlayoutParam;
    
    /**
     * constructor
     * @param bDebugMode
     * true for log and addTestDevice
     */
    public TSAdmobHelper(boolean bDebugMode){
    	mbDebugMode = bDebugMode;
    	mDefPublisherID = new Hashtable<AdSize, String>();
    	mPublisherIdSet = new Hashtable<AdSize, Hashtable<String,String>>();
    }
    
    /**
     * Set Default Publisher ID
     * @param size if contained in hash, value will be overriten
     * @param publisherID
     */
    public void setDefaultPublisherID(AdSize size, String publisherID){
    	// Replaces any earlier ID for this size, so the last call wins.
    	if(mDefPublisherID.containsKey(size)){
    		mDefPublisherID.remove(size);
    	}
    	mDefPublisherID.put(size, publisherID);
    }
    
    /**
     * Add Publisher ID by country
     * @param size 
     * @param country country's abbreviation in lower case
     * @param publisherID
     */
    public void addPublisherID(AdSize size, String country, String publisherID){
    	// A null or empty country or ID is ignored without notice; a null size still reaches the
    	// Hashtable and throws.
    	if(country == null || country.length() < 1
    			|| publisherID == null || publisherID.length() < 1){
    		return;
    	}
    	
    	// The inner table for a size is created with its first country and reused after that, so
    	// later calls replace only that country's entry.
    	if(mPublisherIdSet.containsKey(size)){
    		// contain adsize. so check country
    		Hashtable<String, String> curSet = mPublisherIdSet.get(size);
    		if(curSet.containsKey(country)){
    			curSet.remove(country);
    		}
    		curSet.put(country, publisherID);
    	}else{
    		// not contain adSize. so allocate new hash
    		Hashtable<String, String> curSet = new Hashtable<String, String>();;
    		curSet.put(country, publisherID);
    		mPublisherIdSet.put(size, curSet);
    	}
    }
    
    /**
     * Add test device ID
     * @param deviceID if not over 1 char, do nothing.
     */
    public void addTestDevice(String deviceID){
    	// IDs of length 0 or 1 are ignored. Duplicates are kept, so requestAd passes them to the
    	// builder more than once.
    	if(deviceID == null || deviceID.length() <=1){
			return;
		}
		if(mTestDeviceID== null){
			mTestDeviceID = new ArrayList<String>();
		}
		mTestDeviceID.add(deviceID);
    }
    	
    /**
     * Adds the placeholder only to an empty container, so reusing a container never gives two
     * placeholders; it relies on mlayoutParam having been set by createAdView.
     */
    private void createDefaultAd(TSAdViewParam adParam){
    	int childCnt = adParam.mContainer.getChildCount();
    	if(childCnt > 0){
    		return;
    	}
    	DefaultAdView adview = new DefaultAdView(adParam);
    	adParam.mContainer.addView(adview, mlayoutParam);
    }
    
    /**
     * Create AdView.
     * Return created AdView
     * @param adParam parameters holding the activity, the container to contain added ad_view and the ad size
     * @return AdView created.
     */
    public AdView createAdView(TSAdViewParam adParam) throws Exception{
    	if(mlayoutParam == null){
    		mlayoutParam =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	}
    	
        createDefaultAd(adParam);
        
        // The ad unit ID comes from the locale lookup and is null when there is neither a country
        // entry nor a default for this size.
        AdView adview = new AdView(adParam.mActivity);
        adview.setAdSize(adParam.mSize);
        adview.setAdUnitId(getADMobBannerID(adParam.mSize));                

        // Stays hidden until onAdLoaded or onAdOpened; the showAd(false) call below shows the
        // placeholder in the meantime.
        adview.setVisibility(View.GONE);
        adParam.mContainer.addView(adview, mlayoutParam);
        
        AdListenerWrapper listnerWrapper = new AdListenerWrapper(adParam);
        // The wrapper finds views by type in the container, so it needs no reference to this
        // AdView.
        adview.setAdListener(listnerWrapper);
        
        listnerWrapper.showAd(false);

        adParam.mContainer.setVisibility(View.VISIBLE);

        return adview;
    }
    
    /**
     * Request AD
     * @param adView AdView to request
     */
    public void requestAd(AdView adView){
    	// A plain request is used unless debug mode replaces it with one that lists the emulator
    	// and every stored test device.
    	AdRequest adRequest = new AdRequest.Builder().build();
		if(mbDebugMode){
			Log.d(TAG,"requestAd as debug mode");
			AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			
			if(mTestDeviceID != null){
				for(String device : mTestDeviceID){
					builder.addTestDevice(device);
					Log.d(TAG, "add test device id :" + device);
				}
			}
			adRequest = builder.build();
		}
		if(adRequest != null){
			adView.loadAd(adRequest);
		}
    }
    
    /**
     * Example: a default locale of Korea gives country "KR", lowercased to "kr". A kr entry for
     * the size wins if there is one, then the size's default, otherwise null. An empty country
     * falls back to "us".
     */
    private String getADMobBannerID(AdSize size){
    	// get country
    	Locale defLocale = Locale.getDefault();
    	String szDefCountry = defLocale.getCountry();
    	// default is USA
    	if(szDefCountry == null || szDefCountry.length() <1){
    		szDefCountry = "us";
    	}
    	
    	// to lower case
    	szDefCountry = szDefCountry.toLowerCase(defLocale);

    	// find a country for given ad size
    	if(mPublisherIdSet.containsKey(size)){
    		Hashtable<String, String> curSet = mPublisherIdSet.get(size);
    		// get a publisher for given country
    		if(curSet.containsKey(szDefCountry)){
    			return curSet.get(szDefCountry);
    		}
    	}
    	
    	// No country. so use default publisher ID
    	if(mDefPublisherID.containsKey(size)){
    		return mDefPublisherID.get(size);
    	}    	
    	
    	return null;
    }
    /**
     * Get AdView contained in passed container 
     * @param container
     * @return found AdView. Otherwise null.
     */
    private static AdView getAdViewInContainer(ViewGroup container){
    	// Returns the first AdView child in index order, or null; if there are several, only the
    	// first is toggled.
    	int cnt = container.getChildCount();
    	AdView view = null;
    	for(int i=0; i<cnt; i++){
    		View v = container.getChildAt(i);
    		if(v instanceof AdView){
    			view = (AdView)v;
    			break;
    		}
    	}
    	return view;
    }
    /**
     * Get DefaultAdView contained in passed container 
     * @param container
     * @return found DefaultAdView. Otherwise null.
     */
    private static DefaultAdView getDefAdViewInContainer(ViewGroup container){
    	int cnt = container.getChildCount();
    	DefaultAdView view = null;
    	for(int i=0; i<cnt; i++){
    		View v = container.getChildAt(i);
    		if(v instanceof DefaultAdView){
    			view = (DefaultAdView)v;
    			break;
    		}
    	}
    	return view;
    }
    /**
     * helper function for translate Dip to Pixel
     * @param context
     * @param dip
     * @return pixel value, or dip itself if display metrics are unavailable
     */
    public static float Dip2Pixel(Context context, float dip){
    	// Example: at density 3.0, 300 dip gives 900.0 px; callers truncate the result to int.
    	if(displayMetrics == null){
    		Resources res = context.getResources();
    		displayMetrics = res.getDisplayMetrics();
    	}
    	
        // If no metrics are available, dip values are used as pixels unchanged.
        if(displayMetrics == null){
            return dip;
        }else{
        	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
        }
    }
    
    

    
    //-------------------------------------------
    // Admob AD Listner switching between ad view and default ad
	//-------------------------------------------
    public static class AdListenerWrapper extends AdListener{
    	private TSAdViewParam mAdParam;
    	
		public AdListenerWrapper(TSAdViewParam adParam){
			mAdParam = adParam;
		}
    	
    	/**
    	 * true makes the AdView visible and the placeholder gone, and false does the reverse; a
    	 * missing view is skipped, so the other one still changes.
    	 */
    	private void showAd(boolean bShow){
			int nAdViewVisibility;
			int nDefAdViewVisibility;
			
			if(bShow){
				nAdViewVisibility = View.VISIBLE;
				nDefAdViewVisibility = View.GONE;
			}else{
				nAdViewVisibility = View.GONE;
				nDefAdViewVisibility = View.VISIBLE;
			}
			
			AdView adView = getAdViewInContainer(mAdParam.mContainer);
			if(adView != null){
				adView.setVisibility(nAdViewVisibility);
			}
			
			View defView = getDefAdViewInContainer(mAdParam.mContainer);
			if(defView != null){
				defView.setVisibility(nDefAdViewVisibility);
			}
    	}
		
		/**
		 * Each callback first adjusts visibility where needed, then forwards to the caller's
		 * listener if one is set, then calls the base AdListener.
		 */
		@Override
		public void onAdClosed() {
			Log.e(TAG, "onAdClosed");
			if(mAdParam.mListener != null){
				mAdParam.mListener.onAdClosed();
			}
			super.onAdClosed();
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log.e(TAG, "onAdFailedToLoad- errorcode : "+ errorCode);
			// A failed load switches the slot back to the placeholder.
			showAd(false);
			if(mAdParam.mListener != null){
				mAdParam.mListener.onAdFailedToLoad(errorCode);
			}
			super.onAdFailedToLoad(errorCode);
		}
		
		@Override
		public void onAdLeftApplication() {
			Log.e(TAG, "onAdLeftApplication");
			if(mAdParam.mListener != null){
				mAdParam.mListener.onAdLeftApplication();
			}
			super.onAdLeftApplication();
		}
		
		@Override
		public void onAdLoaded() {
			Log.e(TAG, "onAdLoaded");
			// Loaded content takes the placeholder's place.
			showAd(true);
			if(mAdParam.mListener != null){
				mAdParam.mListener.onAdLoaded();
			}
			super.onAdLoaded();
		}
		
		@Override
		public void onAdOpened() {
			Log.e(TAG, "onAdOpened");
			// Opening also forces the ad visible, as onAdLoaded does.
			showAd(true);
			if(mAdParam.mListener != null){
				mAdParam.mListener.onAdOpened();
			}
			super.onAdOpened();
		}
    }
    
    //-------------------------------------------
    // Default Ad for process clicking
	//-------------------------------------------
    static class DefaultAdView extends View{
    	TSAdViewParam mAdParam;
    	
    	/**
    	 * Uses the drawable only when an ID is set, and becomes clickable only when there is a
    	 * listener, which receives the stored tag; otherwise it is transparent and ignores clicks.
    	 */
    	public DefaultAdView(TSAdViewParam adParam) {
			super(adParam.mContainer.getContext());
			mAdParam = adParam;
			
			// background 
			if(mAdParam.mDefaultData != null && mAdParam.mDefaultData.mDrawableID != 0){
				setBackgroundResource(mAdParam.mDefaultData.mDrawableID);
			}else{
				setBackgroundColor(Color.TRANSPARENT);
			}
			
			// click listener
			if(mAdParam.mDefaultData != null && mAdParam.mDefaultData.mListner != null){
				setClickable(true);
				setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						mAdParam.mDefaultData.mListner.onClickDefaultAd(mAdParam.mDefaultData.mAdTag);
					}
				});
			}else{
				setClickable(false);
				setOnClickListener(null);
			}
		}
    	
    	@Override
    	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    		// Targets 400x50 dip unless the size is the MEDIUM_RECTANGLE constant itself, compared
    		// by reference, which gets 300x251.
    		float default_W_DIP = 400;
    		float default_H_DIP = 50;
    		if(mAdParam.mSize == AdSize.BANNER){
    			
    		}else if(mAdParam.mSize == AdSize.MEDIUM_RECTANGLE){
    			default_W_DIP = 300;
    			default_H_DIP = 251;
    		}
    		
    		int nNeedW = (int)Dip2Pixel(getContext(), default_W_DIP);
    		int nNeedH = (int)Dip2Pixel(getContext(), default_H_DIP);

    		// resolveSize keeps the target when unconstrained, caps it under AT_MOST and takes the
    		// parent's exact size under EXACTLY. Example: at density 2.0 a medium rectangle wants
    		// 600x502 px, and an AT_MOST height of 400 gives 400.
    		int W = resolveSize(nNeedW, widthMeasureSpec);
    		int H = resolveSize(nNeedH, heightMeasureSpec);
    		
    		setMeasuredDimension(W, H);
    	}
    }
    
}
