/*
 * Content view for the purchase confirmation dialogs. It starts hidden; on showNow it binds its
 * children by tag once, sets texts and labels from the popup type and the user language, and
 * starts ads in an optional container. An AdMob view is created once through the helper, and each
 * show also makes a LuxAdAgent whose text ad replaces the container content when it arrives,
 * falling back to another AdMob request when the text is null. Both buttons go through
 * doNotifyPurchase, which stops the ads and hides the view before reporting the choice.
 */
package com.ralnelia.google.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garraren.master.kor.R;
import com.ralnelia.ad.luxad.LuxAdAgent;
import com.ralnelia.translator.l10.main.AppDrawables;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.MarketClass;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.TSDialogManager;
import com.ralnelia.updateapi.UpdateAPI;

public class TSPurchaseConfirmView extends LinearLayout {

	/**
	 * Shared by all instances: filled from the first context that converts dips, then reused.
	 */
	static DisplayMetrics displayMetrics;
	
	private TSAdmobHelper mAdmobHelper;
	private Context mContext;
	private FrameLayout mAdContainer;
	
	private TextView mPriceView;
	private String mPriceStringFormat;
	private int mType;
	LuxAdAgent mAdAgent;
	
	protected boolean mbViewIsInit = false;
	protected TSPurchaseConfirmPopup.Callback mCallback;
	private AdView mAdView;
	
	public TSPurchaseConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setVisibility(View.GONE);
		mContext = context;
	}

	public void setAdmobHelper(TSAdmobHelper helper)
	{
		mAdmobHelper = helper;
	}
	
	/**
	 * With true, it builds the AdMob view only on the first call and keeps it for later shows,
	 * requests an ad, then asks a new LuxAdAgent for a text ad. With false, it pauses AdMob and
	 * hides the container. A failure while building either ad source is printed and leaves that
	 * source null, so the other can still run.
	 */
	private void showAd(boolean bShow)
	{
		if ( bShow == true && mAdContainer != null && mAdmobHelper != null )
		{	// 보여주기. 
			if ( mAdView == null )
			{
				try 
				{
					TSAdViewParam adParam = new TSAdViewParam((Activity)getContext(), mAdContainer, AdSize.MEDIUM_RECTANGLE);
					AppDrawables.getInstance();
					
					// Fallback drawable used as the default ad; tapping it opens the MarketClass
					// activity, except when the market is tstore.
					adParam.setDefaultAd(AppDrawables.M_RECT_BANNER_DRAWABLE, 0, new TSAdViewParam.onDefaultAdClickListner() {
						@Override
						public void onClickDefaultAd(int nAdTag) {
							if (!UpdateAPI.getS_Market().equalsIgnoreCase("tstore"))
							{
								Intent intent = new Intent(mContext, MarketClass.GetClass());
								mContext.startActivity(intent);
							}	
						}
					});
					
					mAdView = mAdmobHelper.createAdView(adParam);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mAdView = null;
				}
			}
			
			if ( mAdView != null )
			{
				mAdmobHelper.requestAd(mAdView);
			}
			
			try {
				mAdAgent = new LuxAdAgent(mContext, true);
			} catch (Exception e) {
				e.printStackTrace();
				mAdAgent = null;
			}
			
			if (mAdAgent == null)
				Log.d("LUX", "null");
			
			if (mAdAgent != null)
			{
				mAdAgent.requestAd();
				mAdAgent.setLuxAdAgentListener(new LuxAdAgent.LuxAdAgentListener() {
					
					@Override
					public void onLuxAdReceived(String mLuxAdStr) {
						if(mLuxAdStr != null)
						{						
							if(mAdContainer != null)
							{
								mAdContainer.removeAllViews();
								// The size is 300 x 251 dip converted to pixels; at a density of
								// 2.0 that gives 600 x 502 px.
								LayoutParams params =  new LinearLayout.LayoutParams(0, 0);
								params.width = (int) Dip2Pixel(mContext, 300);
								params.height = (int) Dip2Pixel(mContext, 251);
								mAdContainer.addView(getLuxAdContent(mLuxAdStr) , params);
								mAdAgent.onAdShown();
							}
							else
							{
								Log.e("TSS","fl_ad_main is null");
							}
						}
						else
						{
							Log.e("TSS","mLuxAdStr is null");
							// With no text ad, AdMob is requested again; this does nothing if the
							// AdMob view was never created.
							showADmob();								
						}
					}
				});		
			}
			
			mAdContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			if ( mAdView != null )
			{
				mAdView.pause();
			}	
			
			if ( mAdContainer != null)
				mAdContainer.setVisibility(View.GONE);
		}
	}
	
	protected void showADmob() {
		if ( mAdView != null )
		{
			mAdmobHelper.requestAd(mAdView);		
		}
			
	}

	/**
	 * Inflates lux_mrect with the ad text as its body and an OK button. AppStrings.getInstance
	 * runs first so OK_STRING is set before it is read. Tapping OK reports the click to the
	 * current agent.
	 */
	private View getLuxAdContent(String mAdStr) {
		
		AppStrings.getInstance(getContext());
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View adView = inflater.inflate(R.layout.lux_mrect, null);
		
		TextView tv_ad = (TextView)adView.findViewById(R.id.tv_body);
		tv_ad.setText(mAdStr);

		TextView ib_event_ok = (TextView)adView.findViewById(R.id.okBtn);
		ib_event_ok.setText(AppStrings.OK_STRING);
		ib_event_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAdAgent != null)
					mAdAgent.onAdClick();
			}
		});
		
		return adView;	
			
	}
	
	/**
	 * Multiplies the dips by the cached display density, so 300 dip becomes 600 px at a density of
	 * 2.0; without metrics the value is returned unchanged.
	 */
	private static float Dip2Pixel(Context context, float dip)
	{
		if(displayMetrics == null)			
			displayMetrics = context.getResources().getDisplayMetrics();
		
		if(displayMetrics != null)
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
		else
			return dip;
	}
	
	
	/**
	 * The price is the callback's regular price, except for the tstore market with TYPE_PURCHASE,
	 * where DTO supplies it based on Is7dayEventDelay. The else pairs with the inner if, so other
	 * markets and types keep the callback price. A null or empty price hides the view; otherwise
	 * the price is substituted into the stored format pattern.
	 */
	private void applyPriceString()
	{
		if ( mPriceView != null &&	mPriceStringFormat != null && mCallback != null)
		{
			String priceStr = mCallback.getProductPriceString(false);
			if(UpdateAPI.getS_Market().equals("tstore") && mType==TSPurchaseConfirmPopup.TYPE_PURCHASE)
				if(DTO.Is7dayEventDelay())
					priceStr = DTO.getInappPrice30Discount(); //  30% 할인 가격
				else
					priceStr = DTO.getInappPrice100(); //  정가
			if ( priceStr == null || priceStr.length() < 1 )
			{
				mPriceView.setVisibility(View.GONE);
			}
			else
			{
				mPriceView.setText(String.format(mPriceStringFormat, priceStr));
				mPriceView.setVisibility(View.VISIBLE);
				
			}
				
		}
	}
	
	protected void findAllViews()
	{
		if ( mbViewIsInit == false )
		{
			// 이거 지우면 안된다. staic을 초기화 해줌.
			TSDialogManager.DialogStringManager dsm = TSDialogManager.DialogStringManager.getInstance(getContext());
			AppStrings.getInstance(getContext());

			TextView tv = (TextView)findViewWithTag("confirm_purchase_price");
			
			if ( tv != null )
			{
				mPriceView = tv;
				tv.setText(TSDialogManager.DialogStringManager.FULL_VERSION);
				// The FULL_VERSION text is read back and kept as the String.format pattern that
				// applyPriceString fills with the price.
				mPriceStringFormat = tv.getText().toString();
				applyPriceString();
				
			}
	
				
			// Loads the Thai font once, so the branches below for language code 8 have a typeface.
			if(SentenceDetail.thaiFont == null)
				SentenceDetail.getFont(getContext());
					
			View tmpv;
			tmpv = (View)findViewWithTag("ad_container");
			if ( tmpv != null )
				mAdContainer = (FrameLayout)tmpv;

			Button buynow_btn = (Button)findViewWithTag("btn_purchase_now");
			TextView confirm_purchase = (TextView)findViewWithTag("tv_confirm_purchase");
			
			findViewWithTag("view_flag");

			if ( buynow_btn != null )
			{	
				// Quit type uses the quit labels. Purchase type uses the buy label with
				// MARKET_WARINING, sized 15 for language codes 1, 3 and 4 and 10 otherwise. Any
				// other type uses the buy label with DAY3_AFTER_POPUP.
				if(mType == TSPurchaseConfirmPopup.TYPE_QUIT)
				{
					if(DTO.getUser_lang() == 8)
					{
						confirm_purchase.setTypeface(SentenceDetail.thaiFont);
						buynow_btn.setTypeface(SentenceDetail.thaiFont);
					}								
					
					buynow_btn.setText(dsm.QUIT);
					confirm_purchase.setText(dsm.QUIT_CONFIRM);
				}
				else if(mType == TSPurchaseConfirmPopup.TYPE_PURCHASE)
				{
					if(DTO.getUser_lang() == 8)
					{
						confirm_purchase.setTypeface(SentenceDetail.thaiFont);
						buynow_btn.setTypeface(SentenceDetail.thaiFont);
					}								
					
					buynow_btn.setText(dsm.BTN_BUYNOW);
					
					if(DTO.getUser_lang()==4 || DTO.getUser_lang()==1 || DTO.getUser_lang()==3)
					{
						confirm_purchase.setTextSize(15);
					}
					else
					{
						confirm_purchase.setTextSize(10);	
					}
					confirm_purchase.setText(AppStrings.MARKET_WARINING ); 
				}
				else
				{
					if(DTO.getUser_lang() == 8)
					{
						confirm_purchase.setTypeface(SentenceDetail.thaiFont);
						buynow_btn.setTypeface(SentenceDetail.thaiFont);
					}								
					
					buynow_btn.setText(dsm.BTN_BUYNOW);					
					confirm_purchase.setText( dsm.DAY3_AFTER_POPUP);
				}
				
				buynow_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doNotifyPurchase(true);
					}
				});
			}
			Button later_btn = (Button)findViewWithTag("btn_purchase_later");
			if ( later_btn != null )
			{
				// Quit type shows the cancel label; every other type shows BTN_LATER, using the
				// Thai font for language code 8.
				if ( mType == TSPurchaseConfirmPopup.TYPE_QUIT )
				{
					later_btn.setText(AppStrings.CANCEL_STRING);
				}
				else if ( mType == TSPurchaseConfirmPopup.TYPE_PURCHASE )
				{
					if(DTO.getUser_lang() == 8)
						later_btn.setTypeface(SentenceDetail.thaiFont);
					later_btn.setText(dsm.BTN_LATER);	
				}
				else
				{
					if(DTO.getUser_lang() == 8)
						later_btn.setTypeface(SentenceDetail.thaiFont);
					later_btn.setText(dsm.BTN_LATER);					
				}
				
				later_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doNotifyPurchase(false);
					}
				});
			}
			
			mbViewIsInit = true;
		}
		
	}
	
	/**
	 * Binds the views on the first call and starts ads only when an ad_container was found; the
	 * bargain subclass never binds one.
	 */
	public void showNow()
	{
		if ( mbViewIsInit == false )
			findAllViews();
		setVisibility(View.VISIBLE);
		
		if ( mAdContainer != null)
			showAd(true);
	}
	
	/**
	 * The AdMob view is paused, not destroyed, so a later showNow can request into it again; the
	 * Lux agent is destroyed because showAd creates a new one each time.
	 */
	public void hideNow()
	{
		if ( mAdView != null )
			mAdView.pause();
		if(mAdAgent != null)
			mAdAgent.destroy();
		setVisibility(View.GONE);
	}
	
	/**
	 * Hides first, then reports true for the first button (buy, or quit for TYPE_QUIT) and false
	 * for the second.
	 */
	protected void doNotifyPurchase(boolean isBuyNow)
	{
		hideNow();
		if ( mCallback != null )
			mCallback.onPurchaseConfirmViewDone(isBuyNow);
	}

	public void setCallback(
			TSPurchaseConfirmPopup.Callback callback) { mCallback = callback; }

	public void setType(int type) { mType = type; }

}
