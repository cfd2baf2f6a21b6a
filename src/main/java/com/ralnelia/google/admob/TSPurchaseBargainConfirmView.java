/*
 * Bargain (discount) variant of the purchase confirmation content. On first show it fills a
 * sale-period line, a title, a body and two buttons, finding each view by tag. It shows the
 * original and discounted prices only when both are available. It replaces the base findAllViews
 * entirely without calling super, so the base ad container is never bound and the inherited
 * showNow never starts ads for this view. Both buttons end in the inherited doNotifyPurchase,
 * which hides the view and reports the choice through the callback.
 */
package com.ralnelia.google.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.TSDialogManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TSPurchaseBargainConfirmView extends TSPurchaseConfirmView {

	
	private TextView mDiscountPriceView;
	private TextView mOrginPriceView;
	private ViewGroup mPriceLayoutView;
	
	/**
	 * Created lazily on first use and kept per instance; the fixed English locale keeps the output
	 * independent of the device locale.
	 */
	private SimpleDateFormat sDateFormat;
	
	public TSPurchaseBargainConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void findAllViews()
	{
		// Runs once per instance; mbViewIsInit is set only at the end, so a later showNow skips
		// rebinding and re-registering the listeners.
		if ( mbViewIsInit == false )
		{
			// 이거 지우면 안된다. staic을 초기화 해줌.
			TSDialogManager.DialogStringManager.getInstance(getContext());
			AppStrings.getInstance(getContext());

			mPriceLayoutView = (ViewGroup)findViewWithTag("layout_price");
			TextView tv = (TextView)findViewWithTag("tv_bargain_duration");
			TextView tv2 = (TextView)findViewWithTag("tv_title_dlg_purchase_bargain_eng");
			TextView tv3 = (TextView)findViewWithTag("tv_body_dlg_purchase_bargain");
			
			if ( tv != null )
			{
				// Index 0 is the sale start and index 1 the end; the line reads "start ~ end" in
				// yyyy.MM.dd form and is hidden when either date is null.
				Date dateInfo[] = new Date[2];
				dateInfo[0] = mCallback.getProductDiscountStartDay();
				dateInfo[1] = mCallback.getProductDiscountEndDay();
				
				if (sDateFormat == null)
				{
					sDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
				} 
				
				if ( dateInfo[0] == null || dateInfo[1] == null )
					tv.setVisibility(View.GONE);
				else
				{
					StringBuilder sb = new StringBuilder();
					sb.append(sDateFormat.format(dateInfo[0])).append(" ~ ").append(sDateFormat.format(dateInfo[1]));
					tv.setText(sb);
				}
			}
			
			View tmpv = (View)findViewWithTag("tv_price_orgin");
			if ( tmpv != null )
				mOrginPriceView = (TextView)tmpv;
			
			tmpv = (View)findViewWithTag("tv_price_bargain");
			if ( tmpv != null )
				mDiscountPriceView = (TextView)tmpv;
			
			if ( tv2 != null ) 
				tv2.setText(TSDialogManager.DialogStringManager.BARGAIN_TITLE);
			if ( tv3 != null ) 
				tv3.setText(TSDialogManager.DialogStringManager.BARGAIN_PURCHASE);
			
			Button buynow_btn = (Button)findViewWithTag("btn_purchase_now");
			if ( buynow_btn != null )
			{	
				buynow_btn.setText(TSDialogManager.DialogStringManager.BTN_BUYNOW); 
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
				later_btn.setText(TSDialogManager.DialogStringManager.BTN_LATER);
				later_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						doNotifyPurchase(false);
					}
				});
			}
			
			// Depends on mPriceLayoutView, mOrginPriceView and mDiscountPriceView being looked up
			// above, so it must stay after those lookups.
			applyPrice();
			
			mbViewIsInit = true;
		}
		
	}
	
	/**
	 * Needs both prices as non-empty strings; if either is null or empty, the whole layout_price
	 * group is hidden rather than showing one price alone. A missing view or callback returns
	 * early and leaves the row as inflated.
	 */
	private void applyPrice()
	{
		if ( mPriceLayoutView == null || mOrginPriceView == null || mDiscountPriceView == null || mCallback == null )
			return;
			
		// false asks the callback for the regular price and true for the discounted one.
		String orgPriceString = mCallback.getProductPriceString(false);
		String bargainPriceString = mCallback.getProductPriceString(true);

		if ( orgPriceString == null || bargainPriceString == null
				|| orgPriceString.length() < 1 || bargainPriceString.length() < 1 )
		{
			mPriceLayoutView.setVisibility(View.GONE);
		}
		else
		{
			mOrginPriceView.setText(orgPriceString);
			mDiscountPriceView.setText(bargainPriceString);
			mPriceLayoutView.setVisibility(View.VISIBLE);
		}
	}
}
