/*
 * Keeps a per-tab stack of child activities rooted at BookMarkList, which starts with request 2
 * and the user and other language codes read from DTO. startChildActivity adds screens under
 * timestamped ids, and a back press finishes the top child, so the framework calls finishFromChild
 * to pop it and show the previous one. A finish at the root never closes the group directly: it
 * opens a purchase popup in the lite version, or else quit dialog 1018. Key events are forwarded
 * to whichever child is on top.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;

import java.util.ArrayList;
import java.util.Date;

public class TabHost_thirdTab extends ActivityGroup {

	protected Context mContext;
	protected ArrayList<String> mIdList;

	/**
	 * Read once during onCreate and passed to the root only.
	 */
	private int mFirstUserLang;
	private int mFirstOtherLang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null == mIdList) {
			mIdList = new ArrayList<String>();
		}

		mContext = this;
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();


		Intent locIntent = new Intent(this, BookMarkList.class);
		// Request 2 together with both languages lets the root child read its starting state from
		// the intent.
		locIntent.putExtra("request", 2);
		locIntent.putExtra("lang", mFirstUserLang);
		locIntent.putExtra("other_lang", mFirstOtherLang);
		startChildActivity("some id", locIntent);

	}

	public void startChildActivity(String Id, Intent intent) {
		// Make the id unique so each child gets its own entry in the stack
		Id = Id + System.currentTimeMillis();
		// CLEAR_TOP is added to every pushed intent; the id is stored only if a window is
		// returned.
		Window window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		if (null != window) {
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}
	@Override
	public void onBackPressed() {
		final int length = mIdList.size();
		if (0 < length) {
			// The pop happens later, when the framework routes this child's finish to
			// finishFromChild.
			Activity current = getLocalActivityManager().getActivity(mIdList.get(length-1));
			current.finish();
		}
	}
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		final int length = mIdList.size();
		// Pop the top child and show the one below it again
		if (1 < length) {
			manager.destroyActivity(mIdList.get(length-1), true);
			mIdList.remove(length -1);
			final int length2 = mIdList.size();
			String lastId = mIdList.get(length2-1);
			// Reusing the stored id and intent brings back the child that was underneath instead
			// of creating a new entry.
			Intent lastIntent = manager.getActivity(lastId).getIntent();
			Window newWindow = manager.startActivity(lastId, lastIntent);
			setContentView(newWindow.getDecorView());
		}
		else {
			// At the root: the lite version shows the purchase popup, otherwise the quit dialog
			if(DTO.isIS_LITE_VERSION() == true){
				// Rebuilt on every root back; finishing the group depends on the bPurchaseNow flag
				// passed back.
				mQuitPopupCallback = new TSPurchaseConfirmPopup.Callback() {

		        	@Override
					public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
						mQuitPopup.dimiss();
						if (bPurchaseNow) {
							finish();
						}
					}

					@Override
					public String getProductPriceString(boolean bDiscount) {
						return null;
					}

					@Override
					public Date getProductDiscountStartDay() {
						return new Date();
					}

					@Override
					public Date getProductDiscountEndDay() {
						// Discount window runs from now to now + 604,800,000 ms, i.e. seven days
						// computed in int arithmetic.
						return new Date(new Date().getTime() + 7 * 24 * 60 * 60 * 1000);
					}

		        };

		  			TSAdmobHelperImple admobHelper = TSAdmobHelperImple.getInstance();
		  			if (mQuitPopup == null)
		  			{
		  				int view_type2 = 2;
		  				// Built with the parent activity as context and passed the admob helper
		  				// and this callback.
		  				mQuitPopup = new TSPurchaseConfirmPopup(getParent(), admobHelper, mQuitPopupCallback,view_type2);
		  				mQuitPopup.show();
		  			} else if (mQuitPopup.isShowing() == false)
		  			{
		  				mQuitPopup.show();
		  			}
		  		}
		  		else{
		  			// Dialog 1018 comes from onCreateDialog; its positive button finishes the
		  			// group.
		  			showDialog(1018);
		  		}
		}
	}

	private boolean IsLocaleJP() {
		// True only when the locale string starts with "ja".
		return (getResources().getConfiguration().locale.toString().substring(0, 2).compareTo("ja") == 0);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Built the same way for any id; removeDialog on the negative button forces a fresh build
		// next time.
		final Dialog alertDialog1 = new TSDialogManager.NormalDialog(this)
		.setFlag(1018).setMessage()
		.setPositiveButton(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				}
		})
		.setNegativeButton(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				removeDialog(1018);
				}
		})
		.create();

		return alertDialog1;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		final int length = mIdList.size();
		if (0 < length) {
			final Activity current = getLocalActivityManager().getActivity(mIdList.get(length-1));

		    // Returning true afterwards marks every key as consumed, even with an empty stack.
		    current.onKeyDown(keyCode,event);

		}

		return true;
    }

	/**
	 * Null until the lite-version root back first creates it.
	 */
	private TSPurchaseConfirmPopup mQuitPopup = null;
	TSPurchaseConfirmPopup.Callback	mQuitPopupCallback;

}
