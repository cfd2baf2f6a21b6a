/*
 * Shows a tab screen with two child activities, RecentList on "tab1" and RecentTransList on
 * "tab2", under a title bar that holds a language button, a flag button, an update badge and an
 * edit button. onCreate reads the "request" extra, loads AppStrings, then calls initWidgets and
 * setValues. setValues rebuilds the tabs, fonts, labels, update dialog texts and delete actions,
 * and onResume and onLanguageChanged run it again. onTabChanged keeps mTabState in step with the
 * selected tab, and onEditItemSelected uses that index to choose which child class it casts to.
 * Static fields let setValuesLang relabel the title and tabs from outside once setValues has run.
 */
package com.ralnelia.translator.l10.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.util.ArrayList;

public class RecentAndBookMark extends TabActivity 
									implements OnTabChangeListener, LanguageChangedListener, OnClickListener {

	/**
	 * Value of the "request" extra (default 0), passed to the language dialog that onCreateDialog
	 * builds for id 123.
	 */
	private int mRequest;
	private TabSpec mRecentTab;
	private TabSpec mTranslistTab;

	private View mTitleView, mRightTitle, mLangBtn, mEditBtnImg;
	private View mLeftTitleUpdateImg;

	private static Button mLeftTitle;
		
	public TabWidget tabWidget;

	public TabWidget tabs;

	/**
	 * Tab indicator views inflated in setValues; they are static so setValuesLang can relabel
	 * them.
	 */
	static View tab_Recent, tab_Recent_trans;
	static TextView tv_tab_Recent, tv_tab_Recent_trans;
	private static TabHost mTabHost;
		
	public static boolean isInterest, isRecent;

	private LanguageSelectDialog lsd;
	/**
	 * Languages in use when setValues last ran; onResume compares them with DTO to detect a change
	 * made elsewhere.
	 */
	private static int mFirstUserLang, mFirstOtherLang;
	
	/**
	 * The update dialog labels are read from LanguageSelectDialog in setValues and used only by
	 * dialog 1009.
	 */
	private String mCurVer;
	private String mLastVer;
	private String mUpdateTitle;
	private String mUpdateBody;
	private String mUpdateBody2;

	/**
	 * Built on the parent activity, with this screen registered as its language-change listener.
	 */
	private LanguageSelectDialog mLsd;

	private VersionInfo curVer;
	private VersionInfo latestVer;
	
	/**
	 * Overwritten in onCreate from UpdateAPI; it decides which variant of dialog 1009 is shown.
	 */
	private String WhereMarket = "google";

	/**
	 * 0 while "tab1" (RecentList) is selected and 1 for "tab2" (RecentTransList).
	 */
	private int mTabState = 0;
	
	/**
	 * A new popup is built on each edit-button tap; the delete item handlers dismiss it.
	 */
	private QuickAction2 qa;
	private ActionItem mDeleteAllItem, mSelectDeleteItem;
	
	private String AllDelete = "전체 삭제";
	private String SelDelete = "선택 삭제";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        setContentView(R.layout.tablayout);

    	Intent intent = getIntent();
    	mRequest = intent.getIntExtra("request", 0);

    	// Strings must be loaded before setValues, which reads AppStrings arrays for the title and
    	// tab labels.
    	AppStrings.getInstance(this);
        
    	initWidgets();
    	setValues();
    	
    	// Read after setValues; dialog 1009 uses them only when the update badge is tapped.
    	curVer = DTO.getCurVer();
		latestVer = DTO.getLatestVer();
        WhereMarket = UpdateAPI.getS_Market();

	}

	/**
	 * Builds dialogs on demand: 123 is the language picker, 1009 is the update notice, and any
	 * other id goes to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog popupDialogtest = null;
		AlertDialog.Builder alertDialogBuilder = null;
		switch (id) {
		case 123:		
			lsd = new LanguageSelectDialog(this, mRequest);			
			popupDialogtest = lsd.onCreateShowDialog();
			return popupDialogtest;		
			
		case 1009:	
			// Markets without update support only get a notice; the others get an update link
			if (!(WhereMarket.equals("google")
					|| WhereMarket.equals("naver")
					|| WhereMarket.equals("olleh")
					|| WhereMarket.equals("tstore")
					|| WhereMarket.equals("samsungA")
					|| WhereMarket.equals("ozstore"))) {
				// Dialogs are built on getParent(), so this screen expects to run embedded in a
				// host activity.
				alertDialogBuilder = new AlertDialog.Builder(getParent());
				// Message layout, e.g. "<body>\n\n<cur label>: <cur version>\n<last label>:
				// <latest version>"; this market gets OK only, with no update link.
				alertDialogBuilder.setIcon(R.drawable.icon_02).setTitle(mUpdateTitle)
						.setMessage(mUpdateBody2 + "\n\n" + mCurVer + ":" + " "+
								curVer.mVersionString + "\n" + mLastVer + ":" + " " +
								latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,new DialogInterface.OnClickListener() {
													// OK only closes the notice.
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
													}
												});
				popupDialogtest = alertDialogBuilder.create();
			} else {
				alertDialogBuilder = new AlertDialog.Builder(getParent());
				alertDialogBuilder
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(mUpdateBody + "\n\n" + mCurVer + ":" + " "+ 
								curVer.mVersionString + "\n" + mLastVer + ":" + " " +
								latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new Dialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Sends the user to the market update page, using the
										// parent activity as context.
										MarketClass.GoUpdate(getParent());
									}
								})
						.setNegativeButton(AppStrings.CANCEL_STRING,
								new Dialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel */
									}
								});
				popupDialogtest = alertDialogBuilder.create();
			}
			return popupDialogtest;
			
		default:
			return super.onCreateDialog(id);
		}
	}

    /**
     * Looks up the title bar views inside titleArea and routes their taps to onClick; setValues
     * later replaces the badge listener.
     */
    private void initWidgets() {
    	mTitleView = findViewById(R.id.titleArea);
    	mRightTitle = mTitleView.findViewById(R.id.right_text);
 	   	mLangBtn = mTitleView.findViewById(R.id.lang_btn);
    	mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
 	   	mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);	
 	   	mEditBtnImg = mTitleView.findViewById(R.id.title_bar_img);
 	   	
 	   	mEditBtnImg.setOnClickListener(this);
    	mLangBtn.setOnClickListener(this);
    	mRightTitle.setOnClickListener(this);
    	mLeftTitleUpdateImg.setOnClickListener(this);
	}

	private void setValues() {
		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(this);

		// User language code 8 gets thaiFont and every other code gets nomalFont; each label below
		// applies the same rule.
		if (DTO.getUser_lang() == 8) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}
		mLeftTitle.setText(AppStrings.DETAIL_MENU_STRINGS[8]);
		
		// The language button shows only on the first tab, and only when the master package name
		// is "l10".
		if (mTabState == 0) {
			mLangBtn.setVisibility(View.VISIBLE);
			if (!DTO.getMasterPackageName(this).equals("l10")) {
				mLangBtn.setVisibility(View.GONE);
			} else {
				mLangBtn.setVisibility(View.VISIBLE);
			}
		} else {
			mLangBtn.setVisibility(View.GONE);
		}		
		
		tabs = (TabWidget) findViewById(android.R.id.tabs);

		mTabHost = getTabHost();
		// Clearing first lets setValues run again on resume or a language change without the tabs
		// piling up.
		mTabHost.clearAllTabs();		
		
		mTabHost.setOnTabChangedListener(this);
		
            Intent intent1 = new Intent(this, RecentList.class);
            Intent intent2 = new Intent(this, RecentTransList.class);
                            
            
            mRecentTab = mTabHost.newTabSpec("tab1").setIndicator(AppStrings.RECENT_STRING, null)
                    .setContent(intent1);

            mTranslistTab = mTabHost.newTabSpec("tab2").setIndicator(AppStrings.TAB_TITLE_HISTORY, null)
	                    .setContent(intent2);
            
            LayoutInflater inf = getLayoutInflater();
            // Both indicators inflate the same layout, and only their Tab_Text differs.
            tab_Recent = inf.inflate(R.layout.tab_widget_recent, null);
            tv_tab_Recent = (TextView)tab_Recent.findViewById(R.id.Tab_Text);
            
			if(DTO.getUser_lang() == 8)
			{
				tv_tab_Recent.setTypeface(SentenceDetail.thaiFont);
			}else
				tv_tab_Recent.setTypeface(SentenceDetail.nomalFont);

			
			
			// The label is set only when the menu strings have been loaded.
			if(AppStrings.MAIN_MENU_STRINGS!=null)
	    	{
				tv_tab_Recent.setText(AppStrings.MAIN_MENU_STRINGS[0]);
	    	}
            
            mRecentTab = mTabHost.newTabSpec("tab1").setIndicator(tab_Recent)
                    .setContent(intent1);
            mTabHost.addTab(mRecentTab);
            
            tab_Recent_trans = inf.inflate(R.layout.tab_widget_recent, null);
            tv_tab_Recent_trans = (TextView)tab_Recent_trans.findViewById(R.id.Tab_Text);
            if(DTO.getUser_lang() == 8)
	    	{
	    		tv_tab_Recent_trans.setTypeface(SentenceDetail.thaiFont);
	    	}else
	    		tv_tab_Recent_trans.setTypeface(SentenceDetail.nomalFont);
            tv_tab_Recent_trans.setText(AppStrings.TAB_TITLE_HISTORY);
            
            mTranslistTab = mTabHost.newTabSpec("tab2").setIndicator(tab_Recent_trans)
	                    .setContent(intent2);
            mTabHost.addTab(mTranslistTab);
                                   
            // The DTO flag opens the history tab; onPause clears it, so it applies until the
            // screen next pauses.
            if(DTO.isGO_TRANS_HISTORY_TAB())
    		{
            	Log.d("mw", "onResume RecentTab Activity111");
            	mTabHost.setCurrentTab(1);
    		}
            
    	// Records the languages this build used, for the comparison in onResume.
    	mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();

		
		// This dialog is created here only to read the localized update labels below.
		lsd = new LanguageSelectDialog(this);
		
		mCurVer = lsd.getCurVer(this);
		mLastVer = lsd.getLastVer(this);
		mUpdateTitle = lsd.getUpdateTitle(this);
		mUpdateBody = lsd.getUpdateBoby(this);
		mUpdateBody2 = lsd.getUpdateBoby2(this);
		
		if(DTO.getUser_lang() == 8)
    	{
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
    	}else
        	mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		
		// Replaces the listener set in initWidgets, so a badge tap opens dialog 1009 instead of
		// reaching onClick.
		mLeftTitleUpdateImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(1009);
					}
				});
    	
		if(DTO.getUser_lang() == 8)
    	{
    		mLeftTitle.setTypeface(SentenceDetail.thaiFont);
    	}else
    		mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		
    	if(AppStrings.MAIN_MENU_STRINGS!=null)
    	{
    		mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[0]);
    	}    	
    	
    	// The right title shows the flag of the other language.
    	mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(mFirstOtherLang));

		
    	// Mode 2 is delete all and mode 1 is delete selected; both go to onEditItemSelected and
    	// then close qa, which onClick sets before the popup can show.
    	mDeleteAllItem = new ActionItem();
    	mDeleteAllItem.setTitle(AllDelete);
    	mDeleteAllItem.setIcon(getResources().getDrawable(R.drawable.del_all));
    	mDeleteAllItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEditItemSelected(2);
				qa.dismiss();
			}
		});

    	mSelectDeleteItem = new ActionItem();
    	mSelectDeleteItem.setTitle(SelDelete);
    	mSelectDeleteItem.setIcon(getResources().getDrawable(R.drawable.del_check));
    	mSelectDeleteItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEditItemSelected(1);
				qa.dismiss();
			}
		});    	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the one-shot request to open the history tab.
		if (DTO.isGO_TRANS_HISTORY_TAB()) {
			DTO.setGO_TRANS_HISTORY_TAB(false);
		}
	}

	/**
	 * Forwards mode 1 or 2 to the activity of the current tab, cast by mTabState (0 to RecentList,
	 * otherwise RecentTransList), and returns false for any other mode.
	 */
	public boolean onEditItemSelected(int aMode) {
		boolean menuProcessed = true;

		switch (aMode) {
		case 1 :			
			if (mTabState == 0) {	
				((RecentList)getCurrentActivity()).onEditItemSelected(1);			
			} else {
				((RecentTransList)getCurrentActivity()).onEditItemSelected(1);
			}
			break;
		case 2 :
			if (mTabState == 0 ) {
				((RecentList)getCurrentActivity()).onEditItemSelected(2);
			} else {
				((RecentTransList)getCurrentActivity()).onEditItemSelected(2);
			}
				
			break;
		default :
			menuProcessed = false;
			break;
		}
		return menuProcessed;
	}

	@Override
	public void onResume() {
		// Drops any dialog 123 this activity holds, so the next request builds a fresh picker.
		removeDialog(123);
		super.onResume();

		Log.d("mw", "onResume RecentTab Activity");

		// Cancels every notification this app has posted whenever the screen resumes.
		NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		mManager.cancelAll();
		
		// A language that differs from the recorded one means it was changed elsewhere, so strings
		// and views are rebuilt.
		if ((mFirstUserLang != DTO.getUser_lang())
				|| (mFirstOtherLang != DTO.getOther_lang())) {			
			AppStrings.getInstance(this);
			setValues();
		}
		
		// Strings and the full screen are also rebuilt on every resume, which reapplies fonts,
		// labels and the history-tab flag.
		AppStrings.getInstance(this);
		setValues();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = getIntent();
		String action = intent.getAction();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
           // On Back after opening with the SentenceDetail action, SentenceList is started with
           // the same _id, category, theme, subcategory and contentsList extras (defaults 1, 1,
           // null, 1, 0).
           if(action != null && action.equals("com.ralnelia.rightnow.l10.main.SentenceDetail")){
               Intent intent2 = new Intent(this, SentenceList.class);
               intent2.putExtra("_id", intent.getIntExtra("_id", 1));
               intent2.putExtra("category", intent.getIntExtra("category", 1));
               intent2.putExtra("theme", intent.getStringExtra("theme"));
               intent2.putExtra("subcategory", intent.getIntExtra("subcategory", 1));
               intent2.putExtra("contentsList", intent.getIntExtra("contentsList", 0));
               intent2.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");
               startActivity(intent2);
           }
			break;
		}
		// The key still reaches the superclass, so the default Back handling runs as well.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Example: selecting "tab2" sets mTabState to 1, which hides the language button.
		mTabState = changeStringtoNum(tabId);
		if (mTabState == 0) {
			mLangBtn.setVisibility(View.VISIBLE);
			if (!DTO.getMasterPackageName(this).equals("l10")) {
				mLangBtn.setVisibility(View.GONE);
			} else {
				mLangBtn.setVisibility(View.VISIBLE);
			}
		} else {
			mLangBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * "tab1" maps to 0 and "tab2" to 1; any other id, null included, also gives 0.
	 */
	public static int changeStringtoNum(String tabID) {
		int result = 0;
		if ("tab1".equals(tabID)) {
			result = 0;
		} else if ("tab2".equals(tabID)) {
			result = 1;
		}
		return result;
	}

	/**
	 * Called by the language dialog; userLang and otherLang are ignored and the new values are
	 * read from DTO. Strings reload with the parent context, then this screen and SentenceTabMain
	 * rebuild.
	 */
	@Override
	public void onLanguageChanged(boolean isChagned, int userLang, int otherLang) {
		removeDialog(123);
		if(isChagned)
		{    	
			mFirstUserLang = DTO.getUser_lang();
			mFirstOtherLang = DTO.getOther_lang();
			
			removeDialog(123);		
			
			AppStrings.getInstance(this.getParent());
			setValues();
			SentenceTabMain.setValues();

		}
	}

	/**
	 * No file check is done on this screen.
	 */
	@Override
	public void checkNeededFileDownload(boolean notNeed,
			ArrayList<String> fileLists) {
	}

	@Override
	public void onClick(View v) {
		// The language dialog is shown by the current tab's activity (RecentList or RecentTransList).
		if(v.getId() == R.id.right_text || v.getId() == R.id.lang_btn)
		{
			getCurrentActivity().showDialog(123);
			
		}else if(v.getId() == R.id.title_bar_img){
		     // The popup is anchored at the tapped edit image and offers the two delete actions.
		     qa = new QuickAction2(v);	     
		        qa.addActionItem(mDeleteAllItem);
		        qa.addActionItem(mSelectDeleteItem);
		        qa.show();		        	
		}
	}
	
	/**
	 * Relabels the title and both tabs from the current AppStrings; the static views must already
	 * be set by setValues.
	 */
	public static void setValuesLang() {
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();
	    	
		if(AppStrings.MAIN_MENU_STRINGS!=null)
		{	    		
			mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[0]);
		}    	
		
		tv_tab_Recent_trans.setText(AppStrings.TAB_TITLE_HISTORY);    	

		if(AppStrings.MAIN_MENU_STRINGS!=null)
		{	    		
			tv_tab_Recent.setText(AppStrings.MAIN_MENU_STRINGS[0]);	    		
		}    	
		
    }
}
