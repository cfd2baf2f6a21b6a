/*
 * Title-less, transparent activity shown as an ad dialog. It has body text from the "adString"
 * extra, OK, cancel and buy-now buttons, and a price line. The ad agent taken from DTO is told
 * when the dialog is shown, when OK is clicked and when the activity is destroyed. init looks up
 * views, so it must run after setContentView and before the listeners are attached. Buy-now opens
 * the activity from MarketClass.GetClass() unless the market is "tstore".
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.ad.luxad.LuxAdAgent;
import com.ralnelia.updateapi.UpdateAPI;

public class LuxDialog extends Activity implements View.OnClickListener {
	
	private Context mContext;

	private  Button mOkBtn;
	private  Button mCancelBtn;
	private  Button mPurchaseBtn;
	private TextView mAd_lux_tv;
	private  String mAdString;
	private TextView m3Day_tv,mPrice_tv;
	private String mPriceStringFormat;
	private LuxAdAgent mAdAgent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 

		setContentView(R.layout.lux_dialog);	
		
		mContext = this;

        // getExtras() must be non-null here; a missing "adString" leaves mAdString null, which the
        // body TextView shows as empty.
        if (getIntent().getExtras().getString("adString") != null) {
		       mAdString = getIntent().getExtras().getString("adString");
		} else {
			   mAdString = null;
		} 

		// The agent may stay null, and every later use checks for that.
		if(DTO.getmAdAgent() != null ){
			mAdAgent = DTO.getmAdAgent();
		}
		
		init();		
	    
		mOkBtn.setOnClickListener(this);
	    mCancelBtn.setOnClickListener(this);
		mPurchaseBtn.setOnClickListener(this);

		
		if(mAdAgent!=null){
			mAdAgent.onAdShown();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mAdAgent != null) {
			mAdAgent.destroy();
		}
		
		super.onDestroy();
	}

	private void init(){
				
		// Loads the fonts only when thaiFont is not yet loaded, and fills the string tables before
		// their static fields are read below.
		if (SentenceDetail.thaiFont == null) {
			SentenceDetail.getFont(mContext);
		}		
		 
		AppStrings.getInstance(mContext);
		TSDialogManager.DialogStringManager.getInstance(mContext);
		
		
		mAd_lux_tv = (TextView)findViewById(R.id.tv_body);
	    mOkBtn = (Button)findViewById(R.id.okBtn);
	    mCancelBtn = (Button)findViewById(R.id.cancelBtn);
		mPurchaseBtn = (Button)findViewById(R.id.purchaseBtn);
		m3Day_tv = (TextView)findViewById(R.id.tv_confirm_purchase);
		mPrice_tv = (TextView ) findViewById(R.id.confirm_purchase_price);
	    
		// When DTO.getUser_lang() is 8 the buttons use thaiFont; every other value uses nomalFont.
		if (DTO.getUser_lang() == 8) {

			mOkBtn.setTypeface(SentenceDetail.thaiFont);
			mCancelBtn.setTypeface(SentenceDetail.thaiFont);
			mPurchaseBtn.setTypeface(SentenceDetail.thaiFont);
			
	  } else {

			mOkBtn.setTypeface(SentenceDetail.nomalFont);
			mCancelBtn.setTypeface(SentenceDetail.nomalFont);
			mPurchaseBtn.setTypeface(SentenceDetail.nomalFont);
	  }
		
		mOkBtn.setText(AppStrings.OK_STRING);
		mCancelBtn.setText(AppStrings.CANCEL_STRING);
		mPurchaseBtn.setText(TSDialogManager.DialogStringManager.BTN_BUYNOW);
		mAd_lux_tv.setText(mAdString);
		m3Day_tv.setText(TSDialogManager.DialogStringManager.DAY3_AFTER_POPUP);					
		mPrice_tv.setText(TSDialogManager.DialogStringManager.FULL_VERSION_LUX);
		
		// The FULL_VERSION_LUX text is kept as a String.format pattern so applyPriceString can
		// insert the price into it.
		mPriceStringFormat = mPrice_tv.getText().toString();		
		applyPriceString();
		
	}
		
		/**
		 * Uses the full price unless the event-delay flag is set, in which case it uses the
		 * discounted price. A non-empty price is formatted into the pattern on two lines at 15sp,
		 * while a null or empty price shows the ad-free label on one line at 20sp.
		 */
		private void applyPriceString()
		{
			if( mPrice_tv != null && mPriceStringFormat != null ) 
			{
				String szPriceInfo;				
				if(!DTO.Is7dayEventDelay()) {
					szPriceInfo = DTO.getInappPrice100();
				} else {
					szPriceInfo = DTO.getInappPrice30Discount();
				}
				
				if(szPriceInfo != null && szPriceInfo.length() >= 1 ) {
					mPrice_tv.setLines(2);
					mPrice_tv.setTextSize(15.0f);			  
					mPrice_tv.setText(String.format(mPriceStringFormat, szPriceInfo));
					mPrice_tv.setVisibility(View.VISIBLE);						
				} else {
					mPrice_tv.setText(this.getResources().getString(R.string.label_ad_free));
					mPrice_tv.setSingleLine(true);
					mPrice_tv.setTextSize(20.0f);					
					mPrice_tv.setVisibility(View.VISIBLE);	
				}
			}
		}
		
		
private void DefaultAd_ClickAction()
{
	// The market name is compared ignoring case, so on "tstore" the buy button does nothing.
	if(!UpdateAPI.getS_Market().equalsIgnoreCase("tstore"))
	{
		Intent it = new Intent(this, MarketClass.GetClass());			
		startActivity(it);	
	}		
}
		
		/**
		 * OK closes the dialog and reports an ad click, cancel only closes it, and buy-now opens
		 * the market screen without closing.
		 */
		@Override
		public void onClick(View v) {
		    if( v.getId() == R.id.okBtn) {				
				finish();				
				if (mAdAgent != null) {
					mAdAgent.onAdClick();
				}
			}else if(v.getId() == R.id.cancelBtn){				
				finish();				
			}else if(v.getId() == R.id.purchaseBtn){
				DefaultAd_ClickAction();
			}
					  						
		}
			
}
