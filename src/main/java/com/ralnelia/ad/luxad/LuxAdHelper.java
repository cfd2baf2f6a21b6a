/*
 * Builds a two-layer ad slot inside a caller's container: a DefaultAdView placeholder and a
 * LuxAdView that inflates a banner or medium-rectangle layout with a text field and OK and Cancel
 * buttons. createAppcAdView adds both views to the container, hides the LuxAdView and gives it an
 * AdListenerWrapper. The wrapper finds the two views in the container by type and flips their
 * visibility, so one shows while the other is gone. onShow fills the LuxAdView and shows it, while
 * OK or Cancel hides it and brings back the placeholder. Both view types work from fixed dip
 * targets converted through display metrics cached in a static field.
 */
package com.ralnelia.ad.luxad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.garraren.master.kor.R;
import com.ralnelia.google.admob.TSAdViewParam;

public abstract class LuxAdHelper {	
    
    private static final String TAG = "LuxAdHelper";
    
    /**
     * Cached by Dip2Pixel on first use and shared by every view here, so the density from the
     * first context passed is used for every later conversion.
     */
    static DisplayMetrics displayMetrics = null;
    
    /**
     * Shared by every child this helper instance adds, and created lazily by createAppcAdView as
     * full-width, wrap-content-height params, so createDefaultAd must run after that assignment.
     */
    private LayoutParams mlayoutParam;
    
    /**
     * Adds the placeholder only when the container has no children at all, so a second call on the
     * same container adds no second DefaultAdView, and any existing child of any type also
     * prevents it.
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
     * @param adParam parameters holding the container to contain added ad_view and the ad size
     * @return AdView created.
     */
    public LuxAdView createAppcAdView(TSAdViewParam adParam) throws Exception{
        // Created once, then reused for both views and for later calls.
        if(mlayoutParam == null){
            mlayoutParam =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	}
    	
        // The placeholder goes in first so that, in an empty container, it sits at index 0 beneath
        // the ad view in the FrameLayout's drawing order.
        createDefaultAd(adParam);
        
        LuxAdView adview = new LuxAdView(adParam);
        // Starts hidden; the showAd(false) call below then makes the placeholder visible until
        // onShow is called.
        adview.setVisibility(View.GONE);
        adParam.mContainer.addView(adview, mlayoutParam);
        
        AdListenerWrapper listnerWrapper = new AdListenerWrapper(adParam);
        // The view needs this wrapper before any OK, Cancel or onShow call, because those call
        // mListener.showAd without a null check.
        adview.setAdListener(listnerWrapper);
        
        listnerWrapper.showAd(false);

        adParam.mContainer.setVisibility(View.VISIBLE);

        return adview;
    }
    
    /**
     * Request AD
     * @param adView AdView to request
     */
    public void requestAppcAd(LuxAdView adView){
    	// Only logs the view; nothing is loaded here, so the LuxAdView stays hidden until onShow
    	// is called.
    	Log.d(TAG, "requestAd for View:" + adView);
    }
    /**
     * Get AdView contained in passed container 
     * @param container
     * @return AdView contained in passed container if exists. Otherwise null
     */
    private static LuxAdView getAdViewInContainer(ViewGroup container){
    	// Returns the first LuxAdView child in index order, or null; if a container holds several,
    	// only the first is toggled.
    	int cnt = container.getChildCount();
    	LuxAdView view = null;
    	for(int i=0; i<cnt; i++){
    		View v = container.getChildAt(i);
    		if(v instanceof LuxAdView){
    			view = (LuxAdView)v;
    			break;
    		}
    	}
    	return view;
    }

    /**
     * Get DefaultAdView contained in passed container
     * @param container
     * @return DefaultAdView contained in passed container if exists. Otherwise null
     */
    private static DefaultAdView getDefAdViewInContainer(ViewGroup container){
    	// Same first-match scan as getAdViewInContainer, but for the placeholder type.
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
    private static float Dip2Pixel(Context context, float dip){
    	// Example: on a screen with density 2.0, 50 dip becomes 100.0 px; callers then truncate
    	// the result to int.
    	if(displayMetrics == null){
    		Resources res = context.getResources();
    		displayMetrics = res.getDisplayMetrics();
    	}
    	
        // If getDisplayMetrics gives null, the dip value is used as pixels unchanged.
        if(displayMetrics == null){
            return dip;
        }else{
        	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
        }
    }
    
    /**
     * Placeholder shown while the ad view is hidden; its background and click handling come from
     * the param's DefaultAdData.
     */
    static class DefaultAdView extends View{
    	TSAdViewParam mAdParam;
    	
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
				// A click only forwards the stored tag. setDefaultAd creates DefaultAdData only
				// when it gets both a nonzero drawable and a listener, so the background check and
				// this check normally agree.
				setClickable(true);
				setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						mAdParam.mDefaultData.mListner.onClickDefaultAd(mAdParam.mDefaultData.mAdTag);
					}
				});
			}else{
				// Without data, the view ignores clicks and drops any earlier listener.
				setClickable(false);
				setOnClickListener(null);
			}
		}
    	
    	@Override
    	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    		// Targets are 400x50 dip for BANNER and for any size other than MEDIUM_RECTANGLE,
    		// which gets 300x251. Sizes are compared by reference, so only the AdSize constants
    		// themselves match.
    		float default_W_DIP = 400;
    		float default_H_DIP = 50;
    		if(mAdParam.mSize == AdSize.BANNER){
    			
    		}else if(mAdParam.mSize == AdSize.MEDIUM_RECTANGLE){
    			default_W_DIP = 300;
    			default_H_DIP = 251;
    		}
    		
    		int nNeedW = (int)LuxAdHelper.Dip2Pixel(getContext(), default_W_DIP);
    		int nNeedH = (int)LuxAdHelper.Dip2Pixel(getContext(), default_H_DIP);

    		// resolveSize keeps the target under UNSPECIFIED, caps it under AT_MOST and takes the
    		// parent's size under EXACTLY. Example: at density 1.5 a banner wants 600x75 px, and
    		// an AT_MOST width of 480 gives 480.
    		int W = resolveSize(nNeedW, widthMeasureSpec);
    		int H = resolveSize(nNeedH, heightMeasureSpec);
    		
    		setMeasuredDimension(W, H);
    	}
    }
    
    
    /**
     * Ad view built from an inflated layout whose text field and buttons are found by tag. The
     * AdSize must be BANNER or MEDIUM_RECTANGLE; otherwise convertView stays null and the tag
     * lookups throw.
     */
    public static class LuxAdView extends RelativeLayout{
    	

    	TSAdViewParam mAdParam;
    	AdListenerWrapper mListener;
    	LayoutInflater  mInflater;
    
      
        private TextView mLuxTv;
        private Button mOk;
        private Button mCancel;
        private View convertView;
        
    	/**
    	 * Taken from the param when it is set there; onAdClick calls it without a null check, so
    	 * OK clicks need an agent on the param.
    	 */
    	LuxAdAgent mAdAgent;
    	
		protected void onAdClick(){
			mAdAgent.onAdClick();
		}
		  
		
    	
		public LuxAdView(TSAdViewParam adParam){		
			super(adParam.mContainer.getContext());
			mAdParam = adParam;
			
			// get layout inflater from the container's context
			mInflater = (LayoutInflater) adParam.mContainer
	                  .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  
						
			// set adview layout
			if(mAdParam.mSize == AdSize.BANNER){
				convertView = mInflater.inflate(R.layout.appc_banner, null);
				
			}else if(mAdParam.mSize == AdSize.MEDIUM_RECTANGLE){
				 convertView = mInflater.inflate(R.layout.lux_mrect, null);
				
			}
			
			// Assign AdAgent
			
			if(mAdParam.mAdAgent != null){
				mAdAgent = mAdParam.mAdAgent;
			}
			
			// The inflated layout must tag its views with these exact strings; a missing tag gives
			// null, and the listener setup below then throws.
			mLuxTv = (TextView) convertView.findViewWithTag("tv_lux");
            mOk = (Button) convertView.findViewWithTag("ic_luxok");
            mCancel = (Button) convertView.findViewWithTag("ic_luxcancel");
            
            addView(convertView);
                	
            mOk.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		           	// OK reports the click to the agent first, then hides the ad and restores the
		           	// placeholder; Cancel only does the second part.
		           	onAdClick();
		           	mListener.showAd(false);
		        }
		    });
		    
		    mCancel.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            mListener.showAd(false);
		        }
		    });
		    
		}
    	
		public void setAdListener(AdListenerWrapper listnerWrapper){
			mListener = listnerWrapper;
		}
		
		//show luxad bannerview and hide the default ad
		public void onShow(String appName, String description, String caption, Bitmap icon, Bitmap banner){
			
			// Fills the view first, then shows it and hides the placeholder through the wrapper.
			Log.d(TAG, "onShow : "+appName+" | "+description);
			onAdShow(appName, description, caption, icon, banner);
			mListener.showAd(true);			
		}	
		
		//fill luxad bannerview
		private void onAdShow(String appName, String description, String caption, Bitmap icon, Bitmap banner){
        	// Content changes only when appName is non-null. The colour is opaque white in ARGB,
        	// and removing then re-adding convertView leaves it as the only child.
        	if(appName != null){            		
        		mLuxTv.setText(appName);
        		mLuxTv.setTextColor(0xffffffff);
        		removeAllViews();
        		addView(convertView);              				
        	}
    	}		
		
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {

    		// Uses the same dip targets as DefaultAdView.onMeasure to bound the area passed to
    		// RelativeLayout's layout.
    		float default_W_DIP = 400;
    		float default_H_DIP = 50;
    		if(mAdParam.mSize == AdSize.BANNER){
    			
    		}else if(mAdParam.mSize == AdSize.MEDIUM_RECTANGLE){
    			default_W_DIP = 300;
    			default_H_DIP = 251;
    		}
    		
    		int nNeedW = (int)LuxAdHelper.Dip2Pixel(getContext(), default_W_DIP);
    		int nNeedH = (int)LuxAdHelper.Dip2Pixel(getContext(), default_H_DIP);

    		int W = resolveSize(nNeedW, r-l);
    		int H = resolveSize(nNeedH, t-b);
    		
            super.onLayout(changed, l, t, l+W, t-H);
        }
		
    }
    //-------------------------------------------
    // Switches between the ad view and the default ad view
	//-------------------------------------------
    public static class AdListenerWrapper{
    	private TSAdViewParam mAdParam;
    	
		public AdListenerWrapper(TSAdViewParam adParam){
			mAdParam = adParam;
		}
    	
    	/**
    	 * Sets opposite visibilities so the ad view and the placeholder never show together: true
    	 * shows the ad, false shows the placeholder. If either view is absent, only the other one
    	 * changes.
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
			
			LuxAdView adView = getAdViewInContainer(mAdParam.mContainer);
			if(adView != null){
				adView.setVisibility(nAdViewVisibility);
			}
			
			View defView = getDefAdViewInContainer(mAdParam.mContainer);
			if(defView != null){
				defView.setVisibility(nDefAdViewVisibility);
			}
    	}
    }
    
}
