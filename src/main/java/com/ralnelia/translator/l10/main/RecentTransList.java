/*
 * Shows the recent-translations list as an activity nested two levels inside parent activities,
 * and lets the user delete all entries or chosen entries, switch list mode, change languages, and
 * answer voice-file download callbacks. setListAdapter is the central refresh: it reapplies
 * language-dependent labels, reloads recent sentences through AddRecentTransSentences, publishes
 * their ids to DTO, and rebuilds the adapter and quick-action items. onCreate, onResume, dialog
 * buttons, clicks and language changes all lead into it. Selection mode is marked by state == 1
 * together with mRelativeLayout being visible. Download callbacks post message codes to mHandler,
 * which then opens the matching managed dialog.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddRecentTransSentences;
import com.ralnelia.translator.l10.main.util.BitmapUtil;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.TransSentence;

import java.util.ArrayList;

/**
 * Registers itself as the click handler, the download status listener, the language change
 * listener and the checkbox callback target for both adapter types.
 */
public class RecentTransList extends Activity  implements View.OnClickListener, FileDownloadStatusListener, LanguageChangedListener, RecenInterAdapter.OnDeleteItemCheckedListener, RecentransAdapter.OnDeleteItemCheckedListener{

	/**
	 * Replaced whenever the list switches between the normal recentlist row layout and the
	 * recent_delete layout with checkboxes.
	 */
	private RecentransAdapter sp = null;
	AlertDialog.Builder builder;
		
	/**
	 * Ids of mRecenData in the same index order, handed to DTO on every refresh.
	 */
	private int[] idList;
	/**
	 * Result of the latest load or delete call; onEditItemSelected uses its size to decide whether
	 * any deletion is offered.
	 */
	private ArrayList<TransSentence> mIdDatas;
	private AddRecentTransSentences ars;
	private Menu menus;
	private QuickAction2 qa;

	/**
	 * Shared across instances; when it is null or empty the speaker button is disabled and menu
	 * item 2 is hidden. Delete-all sets it to null.
	 */
	public static ArrayList<TransSentence> mVoiceList = new ArrayList<>();
	
	/**
	 * 0 for the normal list, 1 while the checkbox delete layout is shown.
	 */
	private int state = 0;
	private int mListenMode = 0;
	
	/**
	 * Read by mHandler on message 7: the not-prepared dialog is shown only when this is true.
	 */
	public static boolean isPlayFail = false;
	public static boolean playState = false;
	
	/**
	 * Maps message codes to dialogs: 3 opens the copy progress dialog, DIALOG_DOWNLOAD_FAIL_FINISH
	 * swaps the progress dialog for the failure notice, DIALOG_COPY_FINISH shows the finish
	 * notice, 7 shows PLAY_NOT_PREPARED only after a failed play. Any other code is ignored.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					showDialog(DIALOG_COPY);
					break;
				case DIALOG_DOWNLOAD_FAIL_FINISH:
					removeDialog(DIALOG_DOWNLOAD_PROGRESS);
					showDialog(DIALOG_DOWNLOAD_FAIL_FINISH);
					break;
				case DIALOG_COPY_FINISH:
						showDialog(DIALOG_COPY_FINISH);
					break;
				case 7:
					if(isPlayFail){
						showDialog(PLAY_NOT_PREPARED);
					}
					break;
			}
		}
	};
	
	private LanguageSelectDialog mLsd;
	
	/**
	 * Number of onFileDownFinish calls since the last reset.
	 */
	private int dnCnt = 0;
	
	private LinearLayout expandView;
	private ListView recentListView;
	
	/**
	 * Checkboxes ticked in selection mode; after a selective delete they are unchecked.
	 */
	private ArrayList<CheckBox> checked_cb;
	/**
	 * Hint strings of the ticked rows, passed as keys to ars.deleteData.
	 */
	private ArrayList<String> checked;
	
	private FrameLayout mRelativeLayout;
	private LinearLayout ll;
	/**
	 * Fallback labels for the two quick-action items; setListAdapter overwrites them from
	 * INTER_RECEN_MENU_STRINGS when that array is non-empty.
	 */
	private String AllDelete = "\ufffd\ufffd\u00fc\ufffd\ufffd\ufffd\ufffd";
	private String SelDelete = "\ufffd\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd";
	
	/**
	 * Integer hint values that onDeleteItemChecked refuses to add to checked; recreated empty on
	 * resume and on cancel.
	 */
	private ArrayList<Integer> alc;
	
	/**
	 * Pixel size read from a dimension resource and truncated by the cast, so 48.7 becomes 48.
	 */
	private static int DELETE_SELECT;
	
	/**
	 * Static and recreated on every refresh with the current DTO language pair.
	 */
	private static DatabaseHelper db;

	private ArrayList<TransSentence> mRecenData;
	private View mLangBtn;
	
	//메뉴 부분	
	private View mRightTitle;
	private Button mLeftTitle;
	private TextView mSpk_tv, mList_tv;

	private View mSpeeachBtn_bot2, mListChangeBtn_bot2,mEditBtnImg;

	private Button mListChangeBtn_bot, mSpeeachBtn_bot,
						mSearchBtn_bot;
	private View mTitleView;
	private View mLeftTitleUpdateImg;
	/**
	 * Screen-dim wake lock created in onCreate; ScreenLockState acquires or releases it.
	 */
	private PowerManager.WakeLock mWakeLock;
		
	/**
	 * Language pair seen at the last refresh; onResume and the speaker button compare it with DTO
	 * to decide whether the list is stale.
	 */
	private int firstOtherLang;
	private int firstUserLang;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Strings and fonts are loaded before the layout is filled, because the labels set below
		// read AppStrings arrays.
		AppStrings.getInstance(this);
		if(SentenceDetail.thaiFont == null){
			SentenceDetail.getFont(this);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recentmain);
		alc = new ArrayList<Integer>();
		DELETE_SELECT = (int)(this.getResources().getDimension(R.dimen.select_delete));
		// Clears the failure flag on SentenceList, not the static isPlayFail of this class.
		SentenceList.isPlayFail = false;
		
		firstOtherLang = DTO.getOther_lang();
		firstUserLang = DTO.getUser_lang();
		
		ars = new AddRecentTransSentences(this);
		mIdDatas = new ArrayList<TransSentence>();
		
		expandView = (LinearLayout) findViewById(R.id.expandArea);
		// The bottom tab area starts hidden, but its buttons are still wired and labelled so they
		// work once it is shown.
		expandView.setVisibility(View.GONE);
		
		mSearchBtn_bot = (Button) expandView.findViewById(R.id.tab_search);
		mSpeeachBtn_bot = (Button) expandView.findViewById(R.id.tab_speaker);
		
		mListChangeBtn_bot = (Button) expandView.findViewById(R.id.tab_list);
		
		mSpeeachBtn_bot2 = expandView.findViewById(R.id.tab_speaker_2);
		mListChangeBtn_bot2 = expandView.findViewById(R.id.tab_list_2);
		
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
		
		mSpeeachBtn_bot2.setVisibility(View.INVISIBLE);
		mListChangeBtn_bot2.setVisibility(View.INVISIBLE);
		
		mSpeeachBtn_bot2.setOnClickListener(this);
		mListChangeBtn_bot2.setOnClickListener(this);
		
		mSpk_tv = ((TextView)expandView.findViewById(R.id.tab_speaker_tv));
		mList_tv = ((TextView)expandView.findViewById(R.id.tab_list_tv));
		
		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);
		
		String s = "";
		// The list tab label depends on whether DTO's user language is 1.
		if(DTO.getUser_lang() == 1)
			s = "\ufffd\ufffd\ufffd\ufffd\u01ae"; 
		else	s = "List";

		mList_tv.setText(s);
		
		View stub = expandView.findViewById(R.id.stub);
		View stub2 = expandView.findViewById(R.id.stub2);
		
		stub.setVisibility(View.GONE);
		// The list-mode toggle and its spacer appear only when DTO enables list mode.
		if(!DTO.isEnable_mode_list()){
			stub2.setVisibility(View.GONE);
			mListChangeBtn_bot.setVisibility(View.GONE);
		}
		mSearchBtn_bot.setVisibility(View.GONE);
		
		mSpeeachBtn_bot.setOnClickListener(this);
		mListChangeBtn_bot.setOnClickListener(this);
		
		recentListView = (ListView) findViewById(R.id.recentListView);
		
		checked_cb = new ArrayList<CheckBox>();
		checked = new ArrayList<String>();
		
		ll = (LinearLayout) findViewById(R.id.recentLayout);
		mRelativeLayout = (FrameLayout) findViewById(R.id.recentDeleteLayout);
		
		// Opened with the language pair snapshotted just above; setListAdapter replaces it with a
		// helper built from the current DTO values.
		db = new DatabaseHelper(this, firstUserLang, firstOtherLang, false);
		
		setListAdapter();
		
		PowerManager powerMgr = (PowerManager)getSystemService(POWER_SERVICE);
		// Only created here, tagged with the class name; it is held only after
		// ScreenLockState(false).
		mWakeLock =  powerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getName()); 
	}
	

	/**
	 * Rebuilds everything that depends on language, list mode or stored data. It is safe to call
	 * repeatedly, and several paths call it twice in a row.
	 */
	private void setListAdapter() {
		
		// A new language dialog is built on the grandparent activity each time, so it reflects the
		// current languages.
		mLsd = new LanguageSelectDialog(getParent().getParent());
		mLsd.setOnLanguageChangedListener(this);
		
		// Re-snapshots the languages so later staleness checks compare against what is now shown.
		firstUserLang = DTO.getUser_lang();
		firstOtherLang = DTO.getOther_lang();
		
		// User language 8 gets the Thai typeface; all others get the normal font.
		if (DTO.getUser_lang() == 8) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}
		if(AppStrings.MAIN_MENU_STRINGS!=null){
			mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[0]);
		}
		mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(firstOtherLang));
		// Index 1 labels delete-all and index 0 labels selective delete, matching the order used
		// by the menu loop in onResume.
		if (AppStrings.INTER_RECEN_MENU_STRINGS.length > 0) {
			AllDelete = AppStrings.INTER_RECEN_MENU_STRINGS[1];
			SelDelete = AppStrings.INTER_RECEN_MENU_STRINGS[0];
		}
		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);
		String txtlist = "";
		if (DTO.getUser_lang() == 1) {
			txtlist = "\ufffd\ufffd\ufffd\ufffd\u01ae";
		} else {
			txtlist = "List";
		}
		mList_tv.setText(txtlist);
		
		// Drops any managed dialog cached under id 1018 so a later showDialog builds it again.
		removeDialog(1018);
		
		db = new DatabaseHelper(this, DTO.getUser_lang(), DTO.getOther_lang(), false);
		// mIdDatas feeds the empty checks in onEditItemSelected, while mRecenData, loaded again
		// below with the database open, backs the adapter and idList.
		mIdDatas = ars.loadRecent();
		
		db.openDataBase();
		mRecenData = new ArrayList<TransSentence>();
		mRecenData = ars.loadRecent();
		db.close();

		Drawable d = null;
		// The toggle's icon shows the current list mode, so flipping DTO's mode and calling this
		// method updates the button.
		if(DTO.isMode_List()){
			d = getResources().getDrawable(R.drawable.navigation_btn_list_answer);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mListChangeBtn_bot.setBackgroundDrawable(d);
		}else{
			d = getResources().getDrawable(R.drawable.navigation_btn_list_only);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mListChangeBtn_bot.setBackgroundDrawable(d);
		}
		mListChangeBtn_bot.invalidate();
		
		// With no voice data the speaker button is greyed out with the x icon and disabled, so its
		// click handler is not reached.
		if(mVoiceList == null || mVoiceList.size() == 0){
			if(mSpeeachBtn_bot != null){
				d = getResources().getDrawable(R.drawable.navigation_btn_speak_x);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(false);
				mSpeeachBtn_bot.setBackgroundDrawable(d);
			}
			
			mSpeeachBtn_bot.invalidate();
		}else{
			if(mSpeeachBtn_bot != null){
				d = getResources().getDrawable(R.drawable.navigation_btn_speak);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(true);
				mSpeeachBtn_bot.setBackgroundDrawable(d);
			}
			mSpeeachBtn_bot.invalidate();
		}
		
		// Each slot is filled once, so the reverse loop gives the same result as a forward one:
		// ids 11, 12, 13 at positions 0 to 2 yield {11, 12, 13}.
		idList = new int[mRecenData.size()];
		
		for (int i = mRecenData.size() - 1; i >= 0; i--) {
			idList[i] = mRecenData.get(i).getId();
		}
	
		DTO.setIdList(null);
		DTO.setIdList(idList);
		
		setMenuVisible();
		
		// Always returns to the normal row layout; selection mode installs recent_delete
		// separately in onEditItemSelected.
		sp = new RecentransAdapter(this, R.layout.recentlist, mRecenData, this);
		
		recentListView.setAdapter(sp);
		
		// Both quick-action items are rebuilt with the current labels. Their handlers dismiss qa,
		// which exists because the items are only reachable from the popup created in onClick.
		mDeleteAllItem = new ActionItem();
		mDeleteAllItem.setTitle(AllDelete);
		mDeleteAllItem.setIcon(getResources().getDrawable(R.drawable.del_all));
		mDeleteAllItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 2 asks for confirmation to delete everything.
				onEditItemSelected(2);
				qa.dismiss();
			}
		});
		
		mSelectDeleteItem = new ActionItem();
		mSelectDeleteItem.setTitle(SelDelete);
		mSelectDeleteItem.setIcon(getResources().getDrawable(R.drawable.del_check));
		mSelectDeleteItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 1 switches the list into checkbox selection mode.
				onEditItemSelected(1);
				qa.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs unconditionally; the conditional call below runs a second refresh when something
		// changed.
		setListAdapter();
		NotificationManager mManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Clears every notification posted by this application.
		mManager.cancelAll();
		// A user language of 0 in DTO is replaced by the snapshotted pair.
		if (DTO.getUser_lang() == 0) {
			DTO.setUser_lang(firstUserLang);
			DTO.setOther_lang(firstOtherLang);
		}
		// Selection tracking starts empty on each resume.
		alc = new ArrayList<Integer>();
		checked = new ArrayList<String>();
		checked_cb = new ArrayList<CheckBox>();
		
		AppStrings.getInstance(this);
		if(firstUserLang != DTO.getUser_lang() || firstOtherLang != DTO.getOther_lang() || mRelativeLayout.getVisibility() == View.VISIBLE || DTO.isRecentChanged()){
			setListAdapter();
			DTO.setRecentChanged(false);
		}
		
		// A selection mode left open when the activity was paused is closed on return, and the
		// list is reloaded in normal layout.
		if(mRelativeLayout.getVisibility() == View.VISIBLE){
			
			if(expandView.getVisibility() == View.GONE){
				expandView.setVisibility(View.GONE);
			}else{}
			
			state = 0;
			mRelativeLayout.setVisibility(View.GONE);
			setListAdapter();
		}
		
		// Labels and listeners of the selection bar are reapplied on each resume so a language
		// change is picked up.
		Button delete = (Button) findViewById(R.id.selected_delete);
		Button delete_cancel = (Button) findViewById(R.id.selected_cancel);
		
		delete.setText(AppStrings.DELETE_STRING);
		delete_cancel.setText(AppStrings.CANCEL_STRING);
		
		delete.setOnClickListener(this);
		delete_cancel.setOnClickListener(this);
		
		// Titles come from INTER_RECEN_MENU_STRINGS by index, so menus must hold at least that
		// many items. Item 2 follows the same voice-data rule as setMenuVisible.
		if(menus != null){
			for(int i = 0; i < AppStrings.INTER_RECEN_MENU_STRINGS.length; i++){
				menus.getItem(i).setTitle(AppStrings.INTER_RECEN_MENU_STRINGS[i]);
				if(i == 2){
					if(mVoiceList == null || mVoiceList.size() == 0){
						menus.getItem(i).setEnabled(false);
						menus.getItem(i).setCheckable(false);
						menus.getItem(i).setVisible(false);
					}else{
						menus.getItem(i).setEnabled(true);
						menus.getItem(i).setCheckable(true);
						menus.getItem(i).setVisible(true);
					}
				}else{
					menus.getItem(i).setEnabled(true);
					menus.getItem(i).setCheckable(true);
					menus.getItem(i).setVisible(true);
				}
			}
		}
		
		
		// Marks the recent tab, not the interest tab, as the one in front.
		RecentAndBookMark.isRecent = true;
		RecentAndBookMark.isInterest = false;
	}
	
	/**
	 * Uses the image whose path is stored under uriPath in the skinSettingsValue preferences as
	 * the list background, or the blank drawable when none is stored. Failures are only printed.
	 */
	private void setBackgroundImage() {
		try {
			SharedPreferences sp = this.getSharedPreferences("skinSettingsValue", Context.MODE_PRIVATE);
			String pathName = sp.getString("uriPath", null);
			Drawable d = null;

				if (pathName != null) {
					Bitmap mSelPhoto = BitmapUtil.getBitmap(this, pathName);
					d = new BitmapDrawable(mSelPhoto);
					recentListView.setBackgroundDrawable(d);
				} else {
					recentListView.setBackgroundResource(R.drawable.blank);
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing until menus is set; afterwards item 2 is shown only when voice data exists, and
	 * every other item is always enabled.
	 */
	private void setMenuVisible(){
	
		for( int i = 0; menus!=null&& i<menus.size(); i++){
			if(i == 2){
				if(mVoiceList == null || mVoiceList.size() == 0){
					menus.getItem(i).setEnabled(false);
					menus.getItem(i).setCheckable(false);
					menus.getItem(i).setVisible(false);
				}else{
					menus.getItem(i).setEnabled(true);
					menus.getItem(i).setCheckable(true);
					menus.getItem(i).setVisible(true);
				}
			}else{
				menus.getItem(i).setEnabled(true);
				menus.getItem(i).setCheckable(true);
				menus.getItem(i).setVisible(true);
			}
		}
	}
	

	private ActionItem mDeleteAllItem, mSelectDeleteItem;

	/**
	 * Returns true when wifi or mobile is both available and connected; a null NetworkInfo counts
	 * as not connected. For example, wifi available but not connected plus mobile connected gives
	 * true.
	 */
	protected boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo_3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		boolean enable_network = false;
		boolean enable_3g = false;
		boolean enable_wifi = false;
		
		boolean isWifiAvail = false;
		boolean isWifiConn = false;
		boolean isMobileAvail = false;
		boolean isMobileConn = false;

		if (null != netInfo_wifi) {
			isWifiAvail = netInfo_wifi.isAvailable();
			isWifiConn = netInfo_wifi.isConnected();
		}
		if (null != netInfo_3g) {
			isMobileAvail = netInfo_3g.isAvailable();
			isMobileConn = netInfo_3g.isConnected();
		}

		enable_wifi = isWifiAvail && isWifiConn;
		enable_3g = isMobileAvail && isMobileConn;

		enable_network = enable_wifi || enable_3g;

		String str = "WiFi\n" + "Avail = " + isWifiAvail + "\n" + "Conn = " + isWifiConn + "\n" + "Mobile\n" + "Avail = " + isMobileAvail + "\n" + "Conn = "
				+ isMobileConn + "\n";

		return enable_network;
	}
	/**
	 * Managed dialog ids, also reused as mHandler message codes for the download and copy
	 * outcomes.
	 */
	final static int DIALOG_ALLDELETE = 2;
	final static int DIALOG_DELETE = 1;
	final static int DIALOG_LANGUAGE = 123;
	final static int DIALOG_DOWNLOAD_FILE = 1006;
	final static int DIALOG_DOWNLOAD_PROGRESS = 1007;
	final static int DIALOG_COPY = 1010;
	final static int DIALOG_DOWNLOAD_FAIL_FINISH = 1012;
	final static int DIALOG_COPY_FINISH = 1014;
	final static int PLAY_NOT_PREPARED = 1016;
	final static int CHK_NETWORK_DIALOG = 1022;

	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater inflater;
		Dialog dialog = null;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(id == DIALOG_ALLDELETE) {

			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(getParent().getParent());
			Dialog dialog_del_all;
			
			builder.setIcon(R.drawable.icon_language_white)
			.setMessage(AppStrings.ALL_DEL_CONFIRM)
			.setPositiveButton(AppStrings.DELETE_STRING, new DialogInterface.OnClickListener(

			) {

				public void onClick(DialogInterface dialog, int whichButton) {
					// Deletes every stored entry, closes selection mode, reloads through
					// setListAdapter, then clears the shared voice list and installs a fresh
					// normal adapter.
					mIdDatas = ars.deleteAll();
					state = 0;
					mRelativeLayout.setVisibility(View.GONE);
					
					if(expandView.getVisibility() == View.GONE){
						expandView.setVisibility(View.GONE);
					}else{}
					setListAdapter();
					mVoiceList = null;
					sp = new RecentransAdapter(RecentTransList.this, R.layout.recentlist, mRecenData, RecentTransList.this);
					recentListView.setAdapter(sp);
				}

			}).setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});

			// A long press of the menu key is consumed while the dialog is open; other keys pass
			// through.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener(){

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
			
					switch(keyCode){
					case KeyEvent.KEYCODE_MENU:
						if(event.isLongPress()){
							return true;
						}
					}
					
					return false;
				}
				
			});
			
			dialog = dialog_del_all = builder.create();
		} else if (id == CHK_NETWORK_DIALOG) {
			String title = "";
			
			// Title text depends on whether the user language is 1.
			if(DTO.getUser_lang() == 1){
				title = "\ufffd\u0233\ufffd"; 
			}else{
				title = "Notice"; 
			}
			AlertDialog adialog = null;
			adialog = new AlertDialog.Builder(getParent().getParent()).create();
			adialog.setTitle(title);
			adialog.setIcon(R.drawable.icon_02);
			// Not cancelable, so only the OK button closes it.
			adialog.setCancelable(false);
			adialog.setMessage(AppStrings.NETWORK_FAIL);
			adialog.setButton2(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
			// shown directly, not handed back as a managed dialog
			adialog.show();
			dialog = null;
			adialog = null;
		}else if(id == DIALOG_DELETE) {

			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(getParent().getParent());
			Dialog dialog_del;
			builder.setIcon(R.drawable.icon_language_white)
			.setMessage(AppStrings.SELECT_DELETE_CONFIRM)
			.setPositiveButton(AppStrings.DELETE_STRING, new DialogInterface.OnClickListener(

			) {

				public void onClick(DialogInterface dialog, int whichButton) {

					// Deletes the rows whose hint keys were collected in checked, then resets the
					// selection and returns to the normal list.
					mIdDatas = ars.deleteData(checked);
					
					sp.notifyDataSetChanged();
					
					checked = null;
					checked = new ArrayList<String>();
					
					for(CheckBox ch : checked_cb) {
						ch.setChecked(false);
					}
					
					state = 0;
					mRelativeLayout.setVisibility(View.GONE);
					
					if(expandView.getVisibility() == View.GONE){
						expandView.setVisibility(View.GONE);
					}else{}
					setListAdapter();
				}

			}).setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {


				}

			});

			// Same long-press menu guard as the delete-all dialog.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener(){

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
			
					switch(keyCode){
					case KeyEvent.KEYCODE_MENU:
						if(event.isLongPress()){
							return true;
						}
					}
					
					return false;
				}
				
			});
			
			dialog = dialog_del = builder.create();
		} else if(id == DIALOG_LANGUAGE){
			dialog = mLsd.onCreateShowDialog();
		} else if (id == DIALOG_DOWNLOAD_FILE) {
			// Lists SentenceList.mFileList. Confirming removes this dialog and opens the progress
			// dialog when a network is up, or the network notice otherwise.
			dialog = new TSDialogManager.NormalDialog(getParent().getParent(), SentenceList.mFileList)
			.setFlag(DIALOG_DOWNLOAD_FILE).setMessage().setPositiveButton(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						removeDialog(DIALOG_DOWNLOAD_FILE);
						if(checkNetwork()) {
							showDialog(DIALOG_DOWNLOAD_PROGRESS);
						} else {
							showDialog(CHK_NETWORK_DIALOG);
						}
					}
				}
				)
				.setNegativeButton(
					new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						removeDialog(DIALOG_DOWNLOAD_FILE);									
					}
				}
				)
			.create();
		} else if(id == DIALOG_DOWNLOAD_PROGRESS){
			// Passing this to makeView makes the activity receive onFileDownFinish and
			// onStatusChange for the download.
			FileDownload fd = new FileDownload(getParent().getParent());
			
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Any key event stops the download; returning false lets the key still be
					// handled normally.
					fd.stopDownload();
					return false;
				}
			});
			
			fd.setTitle(SettingConfigue.getDownloadTitle(getParent().getParent(), SettingConfigue.FILE_DOWN_TITLE));
			fd.makeView(SentenceList.mFileList, this);
			dialog = fd.create();
		} else if(id == DIALOG_COPY){
			// Progress shown while files are copied. Font and progress text are loaded lazily if
			// they are not set yet.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent().getParent());
			View progressLayout = inflater.inflate(R.layout.file_copy_progress, null);
			TextView state = (TextView) progressLayout.findViewById(R.id.progress_state);
			
			
			if(SentenceDetail.thaiFont == null)
				SentenceDetail.getFont(this);
			
			if(DTO.getUser_lang() == 8){
				state.setTypeface(SentenceDetail.thaiFont);
			}else{
				state.setTypeface(SentenceDetail.nomalFont);
			}
			
			if(SettingConfigue.PROGRESS_STATE == null)
				SettingConfigue.getProgressState(getParent().getParent());
			state.setText(SettingConfigue.PROGRESS_STATE);
			
			
			builder.setView(progressLayout);
			dialog = builder.create();
		} else if(id == DIALOG_COPY_FINISH){
			// Removes itself on OK so it is rebuilt each time it is shown.
			dialog = new TSDialogManager.NormalDialog(getParent().getParent())
			.setFlag(DIALOG_COPY_FINISH).setMessage().setPositiveButton(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						removeDialog(DIALOG_COPY_FINISH);
					}
				}
				)
			.create();
		}else if (id == DIALOG_DOWNLOAD_FAIL_FINISH) {
			// Shown by mHandler after the progress dialog is removed; removes itself on OK.
			dialog = new TSDialogManager.NormalDialog(getParent().getParent())
					.setFlag(DIALOG_DOWNLOAD_FAIL_FINISH).setMessage().setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(DIALOG_DOWNLOAD_FAIL_FINISH);
						}
					}).create();
		}
		return dialog;
	}

	/**
	 * true releases the lock if held; false acquires it.
	 */
	private void ScreenLockState(boolean isLock){
		if(isLock){
			if (mWakeLock != null){
				if(mWakeLock.isHeld()){
					mWakeLock.release();
				}
			}
		}else{
			if (mWakeLock != null){
				mWakeLock.acquire();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the cached dialog means it is rebuilt the next time it is shown.
		removeDialog(PLAY_NOT_PREPARED);
		// Fires the listen-all dialog's cancel listener with a null dialog argument whenever this
		// screen pauses.
		if(TSDialogManager.ListenAllDialog.getCancelListener()!=null){
			TSDialogManager.ListenAllDialog.getCancelListener().onCancel(null);
		}
	}
	
	/**
	 * Returns true when an action starts. An empty mIdDatas only shows a toast. Choosing 1 while
	 * already in selection mode still returns true without rebuilding the list.
	 */
	public boolean onEditItemSelected(int item) {
		boolean flag = false;
		switch(item){
		case 1:
			if(mIdDatas.size() == 0){
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
			}else{
				if(state == 0){
					state = 1;
					// The recent_delete row layout adds the checkboxes that report to
					// onDeleteItemChecked.
					sp = new RecentransAdapter(this, R.layout.recent_delete, mRecenData, this);
					
					recentListView.setAdapter(sp);
					
					mRelativeLayout.setVisibility(View.VISIBLE);
				}
				flag = true;
			}
			break;
		case 2:			
			if(mIdDatas.size() == 0){
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
			}else{
				showDialog(DIALOG_ALLDELETE);
				flag = true;
			}
			break;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.right_text || v.getId() == R.id.lang_btn){
			showDialog(DIALOG_LANGUAGE);
		}else if(v.getId() == R.id.title_bar_img){
			// A new popup is anchored to the tapped view each time; qa keeps it so the item
			// handlers can dismiss it.
			qa = new QuickAction2(v);

			qa.addActionItem(mDeleteAllItem);
			qa.addActionItem(mSelectDeleteItem);
			qa.show();
		}else if(v.getId() == R.id.selected_delete){
			// Pressing delete with nothing ticked only shows a toast.
			if(checked.size() == 0){
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
			}else{
				showDialog(DIALOG_DELETE);
			}
		}else if(v.getId() == R.id.selected_cancel){
			// Leaves selection mode without deleting, drops the tracked boxes and returns to the
			// normal layout.
			state = 0;
			mRelativeLayout.setVisibility(View.GONE);
			
			if(expandView.getVisibility() == View.GONE){
				expandView.setVisibility(View.GONE);
			}else{}
			
			alc = new ArrayList<Integer>();
			checked_cb = new ArrayList<CheckBox>();
			sp = new RecentransAdapter(this, R.layout.recentlist, mRecenData, this);
			recentListView.setAdapter(sp);
		} else if(v.getId() == R.id.tab_speaker || v.getId() == R.id.tab_speaker_2){
			// With no voice data the tap does nothing; otherwise the list is refreshed if it is
			// stale before the dialog is requested.
			if(mVoiceList == null || mVoiceList.size() == 0){
				
			}else{
				if(firstUserLang != DTO.getUser_lang() || firstOtherLang != DTO.getOther_lang() || mRelativeLayout.getVisibility() == View.VISIBLE || DTO.isRecentChanged()){
					setListAdapter();
					DTO.setRecentChanged(false);
				}
				showDialog(PLAY_NOT_PREPARED);
			}
		}else if(v.getId() == R.id.tab_list || v.getId() == R.id.tab_list_2){
			
			// Leaves selection mode first, so the mode flip below always happens on the normal
			// list.
			if(state == 1){
				state = 0;
				mRelativeLayout.setVisibility(View.GONE);
				
				if(expandView.getVisibility() == View.GONE){
					expandView.setVisibility(View.GONE);
				}else{}
				
				checked_cb = new ArrayList<CheckBox>();
				sp = new RecentransAdapter(this, R.layout.recentlist, mRecenData, this);
				recentListView.setAdapter(sp);
				setListAdapter();
			}
			
			if(DTO.isMode_List()){
				DTO.setMode_List(false);
			}else{
				DTO.setMode_List(true);
			}
			// Refreshes so the toggle's icon matches the new mode.
			setListAdapter();
		}
	}

	@Override
	public void onBackPressed() {
		// In selection mode, back only leaves that mode; otherwise it behaves as normal.
		if(state == 1){
			state = 0;
			mRelativeLayout.setVisibility(View.GONE);
			
			if(expandView.getVisibility() == View.GONE){
				expandView.setVisibility(View.GONE);
			}else{}
			
			checked_cb = new ArrayList<CheckBox>();
			sp = new RecentransAdapter(this, R.layout.recentlist, mRecenData, this);
			recentListView.setAdapter(sp);
			setListAdapter();
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Back is always routed through onBackPressed and consumed; a long menu press is consumed;
	 * other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			return true;
		case KeyEvent.KEYCODE_MENU:
			if(event.isLongPress()){
				return true;
			}
		}
		return false;
	}

	@Override
	public void checkNeededFileDownload(boolean notNeed, ArrayList<String> fileList) {
		// When files are needed, they are stored in the shared SentenceList.mFileList that the
		// download dialogs read.
		if(!notNeed) {
			SentenceList.mFileList = SentenceDetail.makeArray(fileList);
			showDialog(DIALOG_DOWNLOAD_FILE);
		}
	}

	@Override
	public void onDecompressComplete(int filePosition, boolean result) {
		// The copy dialog is closed whatever the result; playback readiness is then reported
		// through message 7.
		removeDialog(DIALOG_COPY);
		SentenceList.prepareVoiceFile(this, new SentenceList.PrepareCompleteListener() {
			
			@Override
			public void onPrepareComplete() {
				mHandler.sendEmptyMessage(7);
			}
		});
	}

	@Override
	public void onFileDownFinish(boolean result, int totalSize) {
		// Counts finished files; once the count reaches one less than the list length, the
		// progress dialog closes and the counter resets. With 3 files this happens on the second
		// call.
		dnCnt += 1;
		
		if(dnCnt >= SentenceList.mFileList.length - 1) {
			removeDialog(DIALOG_DOWNLOAD_PROGRESS);
			if(result) {
				// Success posts 3 to open the copy progress dialog; failure posts 4.
				mHandler.sendEmptyMessage(3);
			} else {
				mHandler.sendEmptyMessage(4);
			}
			dnCnt = 0;
		}
	}

	@Override
	public void onStatusChange(int nResult, int nSize, int nRead) {
		// Only status 3 is acted on, by posting the download-failure message.
		if(3 == nResult) {
			mHandler.sendEmptyMessage(DIALOG_DOWNLOAD_FAIL_FINISH);
		}
	}


	/**
	 * The checkbox hint carries the row key. A ticked box whose hint value is in alc is ignored;
	 * otherwise its hint and the box are recorded. Unticking removes the first equal hint string.
	 */
	@Override
	public void onDeleteItemChecked(CompoundButton buttonView, boolean isChecked) {
		CheckBox cb = (CheckBox) buttonView;
		if(isChecked){
			for(int i = 0; i < alc.size(); i++){
				// parseInt needs a numeric hint here, but it runs only when alc is non-empty.
				if(alc.get(i).intValue() == Integer.parseInt(buttonView.getHint().toString())){
					return;
				}
			}
			checked.add(cb.getHint().toString());
			checked_cb.add(cb);
		} else{
			try{
				checked.remove(cb.getHint().toString());
			}catch(IndexOutOfBoundsException ie){
				checked = null;
				checked = new ArrayList<String>();
			}
		}
	}


	/**
	 * Always closes the language dialog. Only on a real change does it re-snapshot the languages,
	 * reload strings on the grandparent, refresh the list and update the tab host through
	 * SentenceTabMain.
	 */
	@Override
	public void onLanguageChanged(boolean isChagned, int userLang, int otherLang) {
		removeDialog(DIALOG_LANGUAGE);
		if(isChagned){
			firstUserLang = DTO.getUser_lang();
			firstOtherLang = DTO.getOther_lang();

			removeDialog(DIALOG_LANGUAGE);
			AppStrings.getInstance(getParent().getParent());
			setListAdapter();
			SentenceTabMain.setValues();
		}
	}
}
