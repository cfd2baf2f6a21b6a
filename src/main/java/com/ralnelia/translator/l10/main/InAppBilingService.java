/*
 * Activity that runs a single in-app purchase through IabHelper. onCreate starts asynchronous
 * setup and shows a progress dialog; on success it queries the inventory, and owning either SKU
 * restores the purchase and shows the "already" dialog. When neither is owned, it launches the
 * purchase flow for one SKU chosen by the DTO event flag. The purchase result comes back through
 * onActivityResult to the helper and then to the purchase listener. Dialog ids are 1 progress, 2
 * success, 3 already owned and 4 failure, and each alert finishes the activity on OK.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;

import com.garraren.master.kor.R;
import com.tsgoogle.inappbilling.util.IabHelper;
import com.tsgoogle.inappbilling.util.IabResult;
import com.tsgoogle.inappbilling.util.Inventory;
import com.tsgoogle.inappbilling.util.Purchase;
import com.ralnelia.netapi.api.util.API_SaveLogData;
import com.ralnelia.netapi.api.util.PurchaseData;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;

public class InAppBilingService extends Activity  {
		
	/**
	 * Index 0 is bought normally and index 1 while DTO.Is7dayEventDelay is set; owning either one
	 * counts as a purchase when restoring.
	 */
	static final String[] mSKUID =
	{
		"com.garraren.master.inapp.kor" ,
		"com.garraren.master.inapp.kor30"
	};
	
	static final String TAG = "IAB_ACTIVITY";
	
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
	static final String PUBLIC_KEY_BASED64_ENCODED="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	private Context mContext;
	
	// The helper object
	private IabHelper mHelper;
	
    @Override
	protected void onDestroy() {
		// Releases the helper's billing connection, and nulling it keeps the disposed helper from
		// being used again.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		
		super.onDestroy();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Holds the message of the last failed setup, query or purchase; dialog 4 shows a fixed
     * string, not this.
     */
    public String mlastErrStr = "";
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;
        
        // Loads AppStrings before any dialog reads OK_STRING, INAPP_SUCCESS, INAPP_ALREADY or
        // PURSHADE_FAIL.
        AppStrings.getInstance(this);
        mHelper =  new IabHelper(this, PUBLIC_KEY_BASED64_ENCODED);
        
        // TAG is a non-null constant, so this always runs, and both calls turn debug logging on.
        if( TAG != null) mHelper.enableDebugLogging(true, TAG);
        mHelper.enableDebugLogging(true);
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup( new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                	mlastErrStr = result.getMessage();
                    showDialog(4);
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
        
        // Shown right away while setup and the inventory query run in the background; the
        // inventory listener removes it.
        showDialog(1);
    }
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Clears the progress dialog before any result dialog appears.
            removeDialog(1);
			
			// Is it a failure?
			if (result.isFailure()) {
				mlastErrStr = result.getMessage();
				showDialog(4);
				return;
			}
			
			// Either SKU owned restores the full version; with none owned, the purchase starts
			for(int i = 0 ; i < mSKUID.length ; i++){
				if(inventory.hasPurchase(mSKUID[i])){
					setPurchasedLatest();
					showDialog(3);
					return;
				}
			}
			// The progress dialog is shown again for the duration of the purchase flow, and the
			// purchase listener removes it.
			showDialog(1);
			
			if( DTO.Is7dayEventDelay ){
				doPurchase(mSKUID[1]);
			}
			else{
				doPurchase(mSKUID[0]);
			}
        }
    };
    
	/**
	 * On failure the listener stores the message, calls disablePurchase and shows dialog 4. On
	 * success it calls setPurchased, which reports to the server, and then shows dialog 2.
	 */
	private void doPurchase(String id) {
		mHelper.launchPurchaseFlow(this,id, RC_REQUEST,
				new IabHelper.OnIabPurchaseFinishedListener() {
					public void onIabPurchaseFinished(IabResult result,
							Purchase info) {
						removeDialog(1);

						if( result.isFailure() == true ) {
							mlastErrStr = result.getMessage();
							disablePurchase();
							showDialog(4);
						}
						else {
							setPurchased();
							showDialog(2);
						}
					}
				});
	}
	
	/**
	 * Stores the purchase flag, sends the purchase record to the server and shows the success
	 * dialog.
	 */
	private void setPurchased() {
		SettingConfigue.setPurchasedVersion(mContext,false);
		savePurchaseInfoToServer();
		showDialog(2);
	}
	
	/**
	 * Restore path: sets the same flag value as setPurchased but sends nothing to the server.
	 */
	private void setPurchasedLatest() {
		SettingConfigue.setPurchasedVersion(mContext,false);
	}

	/**
	 * Passes true, the opposite flag value to the purchase paths.
	 */
	private void disablePurchase() {
		SettingConfigue.setPurchasedVersion(mContext,true);
	}
	
	/**
	 * Returns "time" from the "Install_Time" preferences. When that key is absent it returns the
	 * current time, formatted with hh as a 12-hour clock (3 pm gives "03"), and nothing is written
	 * back.
	 */
	private String getInstall_TIME(){
    	long _timeMillis = System.currentTimeMillis();
    	String  _strTime = DateFormat.format("yyyy-MM-dd hh:mm:ss", _timeMillis).toString();
    	SharedPreferences pre = this.getSharedPreferences("Install_Time", 0);
    	String time = pre.getString("time", _strTime);

    	return time;
    }
	
	PurchaseData mTempPurchaseInfoDetailInput =null;
	/**
	 * Builds a record of the app title, market, version name and install time; if building it
	 * throws, the field keeps its previous value, possibly null, and that is what gets sent. The
	 * response listener is created once and reused, and errors from the API call are only printed.
	 */
	private void savePurchaseInfoToServer() {
		try {
			mTempPurchaseInfoDetailInput = new PurchaseData(
					getResources().getString(R.string.info_title_eng),
					LanguageSelectDialog.getMartket(),
					LanguageSelectDialog.getVersionName(this),
					getInstall_TIME());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mSavePurchaseInfoRes == null) {
			mSavePurchaseInfoRes = new API_SaveLogData.OnSavePurchaseInfoRes() {

				public void onSaveUserInfoResultReceived(boolean bSuccess,
						int nResCode, String szResDesc, PurchaseData uinfo) {
					Log.d("HHH", "bSuccess -> " + bSuccess + "nResCode--> "
							+ nResCode + " szResDesc  : " + szResDesc);

					// Only response code 9998 is logged as success; either way nothing else
					// happens.
					if (nResCode == 9998) {
						Log.d("HHH", "Success!!!");
					} else {
						Log.d("HHH", "Fail!!!");
						return;
					}
				}

			};
		}

		try {
			API_SaveLogData api = new API_SaveLogData(this,mSavePurchaseInfoRes);
			api.callAPI(null, mTempPurchaseInfoDetailInput);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	API_SaveLogData.OnSavePurchaseInfoRes mSavePurchaseInfoRes;
	
	/**
	 * Called once per id on the first showDialog. The alerts cannot be cancelled, so OK is their
	 * only exit, and it removes the dialog and finishes the activity. Unknown ids go to the
	 * Activity default.
	 */
	protected Dialog onCreateDialog(int id) {

    	Dialog dialog = null;
        switch(id) {
		
			case 1:
				dialog = ProgressDialog.show(this, null,
						"Connect..");
				break;
				
            case 2:
            	dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon_02)
				.setCancelable(false)
                .setMessage(AppStrings.INAPP_SUCCESS)
        		.setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						removeDialog(2);
						finish();
					}
				})
				.create();
                break;
                
            case 3:
            	dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon_02)
				.setCancelable(false)
                .setMessage(AppStrings.INAPP_ALREADY)
        		.setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						removeDialog(3);
						finish();
					}
				})
				.create();
                break;

		    case 4:
                // Shows the fixed failure string; mlastErrStr is not displayed.
                String Errmsg = AppStrings.PURSHADE_FAIL;

	                 dialog = new AlertDialog.Builder(this)
	                    .setIcon(R.drawable.icon_02)
	                    .setMessage(Errmsg)
	                    .setCancelable(false)
	                    .setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                            removeDialog(4);
	                            finish();
	                        }
	                    })
	                    .create();
                break;	
			default:
				dialog = super.onCreateDialog(id);
				break;
        }
		
		return dialog;
	}
	

}
