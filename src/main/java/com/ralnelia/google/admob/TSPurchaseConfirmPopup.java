/*
 * Dialog builder that picks a confirmation layout from its type, inflates it as a
 * TSPurchaseConfirmView and shows it in a non-cancelable AlertDialog. show() gives the child the
 * ad helper, the callback and the type before calling its showNow, because the child's setup reads
 * them. The dismiss listener and dimiss() both hide the child and drop the reference, so whichever
 * runs first does the cleanup and the other finds null.
 */
package com.ralnelia.google.admob;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.util.Date;

public class TSPurchaseConfirmPopup extends AlertDialog.Builder {
	
	public interface Callback {
		String getProductPriceString(boolean isDiscountPrice);
		void onPurchaseConfirmViewDone(boolean isBuyNow);
		Date getProductDiscountStartDay(); 
		Date getProductDiscountEndDay();
	}
	
	/**
	 * Type codes passed to the constructor; any value other than 1, 2 or 3 falls through to the
	 * purchase_confirm layout, the same as TYPE_PURCHASE_CONFIRM.
	 */
	public final static int TYPE_PURCHASE_CONFIRM = 0;
	public final static int TYPE_DISCOUNT = 1;
	public final static int TYPE_QUIT = 2;
	public final static int TYPE_PURCHASE = 3;
	
	private Context mContext;
	private AlertDialog mDialog;
	private int mType;
	
	private TSPurchaseConfirmView mChildView;
    private TSPurchaseConfirmPopup.Callback mCallback;
    private TSAdmobHelper mHelper;
    
    public TSPurchaseConfirmPopup(Context context, TSAdmobHelper helper, TSPurchaseConfirmPopup.Callback callback, int type) {
        super(context);
        mContext = context;
        mCallback = callback;
        mHelper = helper;
        mType = type;
        // The built dialog cannot be cancelled with the back key.
        setCancelable(false);
    }
    
    public void dimiss()
    {
        if ( mChildView != null )
        {
        	mChildView.hideNow();
        	mChildView = null;
        }
    	if ( mDialog != null )
    		mDialog.dismiss();
    }
    
    @Override
	public AlertDialog show()
    {
    	LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	Resources res = mContext.getResources();
    	
    	int resID = 0;
    	
    	// Layouts are resolved by name at run time; getIdentifier returns 0 when the package has
    	// no such layout, and show() then returns null without creating a dialog.
    	if ( mType == TYPE_DISCOUNT )
        	resID = res.getIdentifier("purchase_bargain_confirm", "layout", mContext.getPackageName());
    	else if ( mType == TYPE_QUIT )
    		resID = res.getIdentifier("purchase_quit_confirm", "layout", mContext.getPackageName());
    	else if ( mType == TYPE_PURCHASE )
    		resID = res.getIdentifier("purchase_purchase_confirm", "layout", mContext.getPackageName());
    	else
    		resID = res.getIdentifier("purchase_confirm", "layout", mContext.getPackageName());
    	 
    	if ( resID == 0 )
    	{
    		return null;
    	}
    	else
    	{
    		// The layout's root must be a TSPurchaseConfirmView or a subclass such as the bargain
    		// view, or this cast fails.
    		mChildView = (TSPurchaseConfirmView)inflater.inflate(resID, null);
    		if ( mChildView == null )
    			return null;
    		
    		// Must come before showNow below, because the child's findAllViews branches on the
    		// type and reads the callback.
    		mChildView.setAdmobHelper(mHelper);
    		mChildView.setCallback(mCallback);
    		mChildView.setType(mType);
    		
    		setView(mChildView);
    		mDialog = create();
    		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					if ( mChildView != null )
					{
						mChildView.hideNow();
						mChildView = null;
					}
				}
			});
    		
    		
    		// The child starts out GONE, so it is made visible and initialised only after the
    		// dialog is on screen.
    		mDialog.show();
    		mChildView.showNow();
    		
    		return mDialog;
    		
    	}
    
    }
    
    /**
     * Returns false before show() has built a dialog, or when show() returned null.
     */
    public boolean isShowing()
    {
    	return (mDialog==null)?false:mDialog.isShowing();
    }
    

}
