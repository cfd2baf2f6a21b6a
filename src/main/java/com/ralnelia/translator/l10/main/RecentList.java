/*
 * Shows the user's recently viewed sentences inside a nested tab host, and lets the user delete
 * some or all of them, change languages, toggle list mode and play every voice clip.
 * setListAdapter is the central rebuild. It reloads recent records through AddRecentSentences and
 * turns them into Sentence rows through DatabaseHelper. It then publishes their ids to DTO,
 * refreshes the tab buttons, and rebuilds the adapter and the edit-popup items. The state field
 * switches between normal mode (0) and check-to-delete mode (1), and mRelativeLayout holds the
 * delete and cancel buttons. Playback, download and decompression run through numbered managed
 * dialogs built on getParent().getParent(). Background callbacks reach the UI by posting message
 * codes to mHandler.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garraren.master.kor.R;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.translator.l10.main.TSDialogManager.ListenAllDialog;
import com.ralnelia.translator.l10.main.TSDialogManager.NormalDialog;
import com.ralnelia.translator.l10.main.TSDialogManager.OnTSDailogListener;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.util.BitmapUtil;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;

/**
 * The activity is its own click, download-status, language-change, delete-check and
 * uncaught-exception listener, so all those callbacks read and write the same instance fields
 * below.
 */
public class RecentList extends Activity implements OnClickListener,
		FileDownloadStatusListener, LanguageChangedListener,
		RecenInterAdapter.OnDeleteItemCheckedListener,
		Thread.UncaughtExceptionHandler {
	/**
	 * Static list read here only to decide whether playback is offered; null and empty are treated
	 * alike, and delete-all sets it to null.
	 */
	public static ArrayList<Sentence> mVoiceList = new ArrayList<Sentence>();
	private LanguageSelectDialog mLsd;

	/**
	 * Language codes as of the last rebuild; onResume and the play button compare them with DTO to
	 * detect a change made elsewhere.
	 */
	private int firstUserLang;
	private int firstOtherLang;
	/**
	 * 0 means normal list, 1 means check-to-delete mode; only onEditItemSelected(1) sets it to 1,
	 * and cancel, back, list toggle, resume and both delete confirmations set it back to 0.
	 */
	private int state = 0;
	private static int DELETE_SELECT;
	/**
	 * Replaced on every setListAdapter call and opened only around the single getSentences query.
	 */
	private static DatabaseHelper db;
	LinearLayout ll;
	FrameLayout mRelativeLayout;
	View mRightTitle, mLangBtn;
	private Button mLeftTitle;
	private RecenInterAdapter sp;
	TextView mList_tv;
	TextView mSpk_tv;
	private ListView recentListView;
	private Button mSearchBtn_bot, mListChangeBtn_bot, mSpeeachBtn_bot;
	private View mSpeeachBtn_bot2, mListChangeBtn_bot2, mTitleView;
	private View mEditBtnImg, mLeftTitleUpdateImg;
	/**
	 * Values in this list block a box from being recorded in onDeleteItemChecked; it is reset on
	 * resume and on cancel.
	 */
	private ArrayList<Integer> alc;

	/**
	 * Ids of the loaded rows in display order, handed to DTO so other screens can step through the
	 * same sequence.
	 */
	private int[] idList;
	private AddRecentSentences ars;
	/**
	 * Raw recent records from AddRecentSentences; its size alone decides whether either delete
	 * action is allowed.
	 */
	private ArrayList<Sentence> mIdDatas;
	/**
	 * Rows resolved from the database for mIdDatas; every adapter instance in this class is built
	 * on this list.
	 */
	private ArrayList<Sentence> mRecenData;

	private Menu menus;
	PhoneStateCheckListener phoneCheckListener;
	private LinearLayout expandView;
	private QuickAction2 qa;
	private ActionItem mDeleteAllItem;
	private ActionItem mSelectDeleteItem;

	AlertDialog.Builder builder;
	/**
	 * Static play-failure flag: set when playback reports failure, passed into and then cleared by
	 * the next listen-all dialog, and checked by message 7 to reopen the player.
	 */
	public static boolean isPlayFail = false;
	public static boolean playState = false;
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Runs on the main thread. Code 1012 swaps the download dialog for notice 1012, 1014 shows
	 * that notice, 3 shows the decompress progress dialog 1010, and 7 reopens the player only
	 * after a failed play; other codes do nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1012:
				removeDialog(1007);
				showDialog(1012);

				break;
			case 1014:
				showDialog(1014);
				break;
			case 3://끝났어요 
				showDialog(1010);
				
				break;
			case 7:
				if (isPlayFail) {
					showDialog(1016);
				}
				break;
			}
		}
	};

	/**
	 * checked holds the hint strings of ticked boxes, which are the keys passed to deleteData;
	 * checked_cb keeps the box views so they can be unticked after a delete.
	 */
	private ArrayList<CheckBox> checked_cb;
	private ArrayList<String> checked;

	/**
	 * Fallback labels, replaced by AppStrings.INTER_RECEN_MENU_STRINGS entries 1 and 0 when that
	 * array is not empty.
	 */
	private String AllDelete = "전체삭제";
	private String SelDelete = "선택삭제";
	private ListenAllDialog lisenDialog = null;
	/**
	 * Counts onFileDownFinish calls across a batch; it is reset once the batch is judged complete.
	 */
	private int dnCnt = 0;

	// =======================================================================
	// onCreate
	// =======================================================================
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Strings and fonts must be loaded before any label below is set; the font is loaded only
		// when it is still null.
		AppStrings.getInstance(this);

		if (SentenceDetail.thaiFont == null)
			SentenceDetail.getFont(this);
		super.onCreate(savedInstanceState);
		// Uncaught exceptions on the main thread reach uncaughtException, which passes them on to
		// the default handler.
		Thread.currentThread().setUncaughtExceptionHandler(this);
		setContentView(R.layout.recentmain);

		alc = new ArrayList<Integer>();

		DELETE_SELECT = (int) getResources()
				.getDimension(R.dimen.select_delete);

		// This clears the flag held by SentenceList, not this class's own isPlayFail.
		SentenceList.isPlayFail = false;

		// Snapshot taken before setListAdapter, which overwrites both fields with the same DTO
		// values.
		firstOtherLang = DTO.getOther_lang();
		firstUserLang = DTO.getUser_lang();

		ars = new AddRecentSentences(this);

		mIdDatas = new ArrayList<Sentence>();

		expandView = (LinearLayout) findViewById(R.id.expandArea);
		expandView.setVisibility(View.VISIBLE);
		mSearchBtn_bot = (Button) expandView.findViewById(R.id.tab_search);
		mSpeeachBtn_bot = (Button) expandView.findViewById(R.id.tab_speaker);
		mListChangeBtn_bot = (Button) expandView.findViewById(R.id.tab_list);
		mSpeeachBtn_bot2 = expandView.findViewById(R.id.tab_speaker_2);
		mListChangeBtn_bot2 = expandView.findViewById(R.id.tab_list_2);
		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView
				.findViewById(R.id.title_bar_img_new);
		mEditBtnImg = mTitleView.findViewById(R.id.title_bar_img);
		mEditBtnImg.setOnClickListener(this);
		mLangBtn.setOnClickListener(this);
		mRightTitle.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);
		mSpeeachBtn_bot2.setOnClickListener(this);
		mListChangeBtn_bot2.setOnClickListener(this);

		mSpk_tv = (TextView) expandView.findViewById(R.id.tab_speaker_tv);
		mList_tv = (TextView) expandView.findViewById(R.id.tab_list_tv);

		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);

		// The label depends only on whether the user language code equals 1.
		String s = DTO.getUser_lang() == 1 ? "리스트" : "List";
		mList_tv.setText(s);

		View stub = expandView.findViewById(R.id.stub);
		View stub2 = expandView.findViewById(R.id.stub2);

		// stub and the search tab are always hidden; stub2 and the list toggle stay visible only
		// when DTO enables list mode.
		stub.setVisibility(View.GONE);
		if (!DTO.isEnable_mode_list()) {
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

		// This helper is replaced inside setListAdapter, which builds its own from DTO's current
		// languages.
		db = new DatabaseHelper(this, firstUserLang, firstOtherLang, false);
		setListAdapter();

		// The wake lock is not reference counted, so one release undoes any number of acquires. It
		// is acquired while the listen-all dialog is built.
		PowerManager powerMgr = (PowerManager) getSystemService(POWER_SERVICE);
		mWakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				this.getClass().getName());
		mWakeLock.setReferenceCounted(false);

		// Call-state events pause the player on ringing or off-hook; onDestroy unregisters the
		// listener with LISTEN_NONE.
		phoneCheckListener = new PhoneStateCheckListener(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		telephonyManager.listen(phoneCheckListener,
				PhoneStateListener.LISTEN_CALL_STATE);

	}

	/**
	 * Rebuilds the whole screen from DTO's current languages and list mode. It runs from onCreate,
	 * up to three times in onResume, after each delete, on list toggle and on language change, so
	 * each step must tolerate repetition. Each call creates a new language dialog, database
	 * helper, adapter and pair of action items.
	 */
	private void setListAdapter() {
		// The dialog is given the grandparent context because this activity is nested two levels
		// inside tab hosts.
		mLsd = new LanguageSelectDialog(getParent().getParent());
		mLsd.setOnLanguageChangedListener(this);
		firstUserLang = DTO.getUser_lang();
		firstOtherLang = DTO.getOther_lang();

		if (DTO.getUser_lang() == 8)
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		else
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		if (AppStrings.MAIN_MENU_STRINGS != null)
			mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[0]);

		mRightTitle.setBackgroundResource(SentenceMain
				.getFlagResId(firstOtherLang));

		// The length guard keeps the fallback labels when the string array is empty; index 1 is
		// delete-all and index 0 is select-delete.
		if (AppStrings.INTER_RECEN_MENU_STRINGS.length > 0) {
			AllDelete = AppStrings.INTER_RECEN_MENU_STRINGS[1];
			SelDelete = AppStrings.INTER_RECEN_MENU_STRINGS[0];
		}

		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);

		String txtlist = DTO.getUser_lang() == 1 ? "리스트" : "List";
		mList_tv.setText(txtlist);

		// Removing the cached dialog for id 1018 makes the next showDialog for that id build a new
		// one.
		this.removeDialog(1018);
		
		
		db = new DatabaseHelper(this, DTO.getUser_lang(),
				DTO.getOther_lang(), false);
		// The records are read first and the query runs between open and close, so the database is
		// already closed when the adapter reads mRecenData.
		mIdDatas = ars.loadRecent();
		db.openDataBase();

		mRecenData = new ArrayList<Sentence>();

		mRecenData = db.getSentences(mIdDatas, DTO.isMode_List());

		db.close();

		// The toggle background shows the current list mode, which also selects the query variant
		// above.
		if (DTO.isMode_List()) {
			Drawable d1 = getResources().getDrawable(R.drawable.tab_list2);
			d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
			mListChangeBtn_bot.setBackgroundDrawable(d1);
		} else {
			Drawable d1 = getResources().getDrawable(R.drawable.tab_list1);
			d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
			mListChangeBtn_bot.setBackgroundDrawable(d1);
		}
		mListChangeBtn_bot.invalidate();

		// With no voice list the play tab is disabled and shows the inactive image; otherwise it
		// is enabled with the active one.
		if (mVoiceList == null || mVoiceList.size() == 0) {

			if (mSpeeachBtn_bot != null) {
				Drawable d2 = getResources().getDrawable(R.drawable.tab_play2);
				d2.setBounds(0, 0, d2.getIntrinsicWidth(),
						d2.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(false);
				mSpeeachBtn_bot.setBackgroundDrawable(d2);
			}
			mSpeeachBtn_bot.invalidate();
		} else {

			if (mSpeeachBtn_bot != null) {
				Drawable d2 = getResources().getDrawable(R.drawable.tab_play1);
				d2.setBounds(0, 0, d2.getIntrinsicWidth(),
						d2.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(true);
				mSpeeachBtn_bot.setBackgroundDrawable(d2);
			}
			mSpeeachBtn_bot.invalidate();
		}

		// The array has one slot per row and is filled from the end, but slot i always gets row i,
		// so the order matches mRecenData; rows with ids 5 and 9 give {5, 9}.
		idList = new int[mRecenData.size()];
		for (int i = mRecenData.size() - 1; i >= 0; i--) {
			idList[i] = mRecenData.get(i).getId();
		}

		DTO.setIdList(null);
		DTO.setIdList(idList);
		setMenuVisible();

		// This always uses the normal row layout; the check-box layout is installed only by
		// onEditItemSelected(1).
		sp = new RecenInterAdapter(this, R.layout.recentlist, mRecenData, this);
		adaptList();

		// Both items call qa.dismiss after acting, so they rely on qa having been created by the
		// edit-icon click that shows them.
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

	FrameLayout mAdViewContainer;
	AdView mAdView;

	/**
	 * In the lite build this adds one ad footer before installing the adapter; the footer is added
	 * only when the list has none, so repeated calls do not stack ads.
	 */
	private void adaptList() {

		if (DTO.isIS_LITE_VERSION()) {

			if (IsAbleDevice()) {
				// A container is inflated on every call, but the ad view is created only once.
				// Later calls reuse it and just request a new ad.
				mAdViewContainer = (FrameLayout) getLayoutInflater().inflate(
						R.layout.footer_adview, null, false);
				if (mAdViewContainer != null) {
					TSAdmobHelperImple admobHelper = TSAdmobHelperImple
							.getInstance();
					if (mAdView == null) {
						// Any failure while building the ad leaves mAdView null, which skips the
						// request below.
						try {
							TSAdViewParam adParam = new TSAdViewParam(
									getParent(), mAdViewContainer,
									AdSize.BANNER);
							AppDrawables.getInstance();
							// The fallback banner uses tag 0, and tapping it runs
							// DefaultAd_ClickAction.
							adParam.setDefaultAd(
									AppDrawables.BANNER_DRAWABLE,
									0,
									new TSAdViewParam.onDefaultAdClickListner() {
										@Override
										public void onClickDefaultAd(int nAdTag) {
											DefaultAd_ClickAction();
										}
									});

							mAdView = admobHelper.createAdView(adParam);
						} catch (Exception e) {
							mAdView = null;
						}
					}

					if (mAdView != null) {
						admobHelper.requestAd(mAdView);
					}
				}
				if (recentListView.getFooterViewsCount() == 0)
					recentListView.addFooterView(mAdViewContainer);
			}
		}

		recentListView.setAdapter(sp);

	}

	/**
	 * Returns false when Build.MODEL starts with any listed prefix, and true otherwise, including
	 * when the model is null. For example, a model "SHV-E160S" matches "SHV-E160", so no ad footer
	 * is added.
	 */
	private boolean IsAbleDevice() {

		boolean EnableDevice = true;

		String thisDevice = Build.MODEL;

		String[] listdevice = { "IM-A650", "LG-SU880", "SHV-E110", "SHV-E120",
				"SHV-E160", "SHV-E170", "SHW-M110", "SHW-M190", "SHW-M240",
				"SHW-M340", "SHW-M440", "PTL21" };

		if (thisDevice != null) {
			for (int i = 0; i < listdevice.length; i++) {
				if (thisDevice.startsWith(listdevice[i])) {
					EnableDevice = false;
					break;
				}
			}
		}

		return EnableDevice;
	}

	@Override
	public void onResume() {
		super.onResume();

		NotificationManager mManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted whenever the screen comes back.
		mManager.cancelAll();

		// A user language of 0 is treated as unset and restored from the snapshot taken at the
		// last rebuild.
		if (DTO.getUser_lang() == 0) {
			DTO.setUser_lang(firstUserLang);
			DTO.setOther_lang(firstOtherLang);
		}

		// Selection lists start empty on every resume, because any delete mode is closed below.
		alc = new ArrayList<Integer>();
		checked = new ArrayList<String>();
		checked_cb = new ArrayList<CheckBox>();

		AppStrings.getInstance(this);

		// setListAdapter runs again unconditionally just after this, so the check mainly decides
		// whether DTO's recent-changed flag is cleared.
		if (firstUserLang != DTO.getUser_lang()
				|| firstOtherLang != DTO.getOther_lang()
				|| mRelativeLayout.getVisibility() == View.VISIBLE
				|| DTO.isRecentChanged()) {
			setListAdapter();
			DTO.setRecentChanged(false);
		}

		firstUserLang = DTO.getUser_lang();
		firstOtherLang = DTO.getOther_lang();

		setListAdapter();

		// Resuming while the delete panel is showing leaves delete mode: state returns to 0, the
		// tab bar is shown and the list is rebuilt.
		if (mRelativeLayout.getVisibility() == View.VISIBLE) {
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}
			state = 0;
			mRelativeLayout.setVisibility(View.GONE);
			setListAdapter();
		}

		// The delete and cancel buttons are relabeled on each resume so that a language change is
		// applied to them.
		Button delete = (Button) findViewById(R.id.selected_delete);
		Button delete_cancel = (Button) findViewById(R.id.selected_cancel);
		delete.setText(AppStrings.DELETE_STRING);
		delete_cancel.setText(AppStrings.CANCEL_STRING);
		delete.setOnClickListener(this);
		delete_cancel.setOnClickListener(this);

		if (menus != null) {

			for (int i = 0; i < AppStrings.INTER_RECEN_MENU_STRINGS.length; i++) {
				menus.getItem(i).setTitle(
						AppStrings.INTER_RECEN_MENU_STRINGS[i]);
				if ((mVoiceList == null || mVoiceList.size() == 0) && i == 2) {
					menus.getItem(i).setEnabled(false);
					menus.getItem(i).setCheckable(false);
					menus.getItem(i).setVisible(false);
				} else {
					menus.getItem(i).setEnabled(true);
					menus.getItem(i).setCheckable(true);
					menus.getItem(i).setVisible(true);
				}
			}

		}

		// Static flags tell RecentAndBookMark that the recent tab, not the interest tab, is
		// active.
		RecentAndBookMark.isRecent = true;
		RecentAndBookMark.isInterest = false;

	}

	private void setBackgroundImage() {
		try {

			SharedPreferences pref = getSharedPreferences("skinSettingsValue",
					MODE_PRIVATE);
			String pathName = pref.getString("uriPath", null);
			if (pathName != null) {

				Bitmap selPhoto = BitmapUtil.getBitmap(this, pathName);
				Drawable d = new BitmapDrawable(selPhoto);
				recentListView.setBackgroundDrawable(d);
			} else
				recentListView.setBackgroundResource(R.drawable.blank);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setMenuVisible() {
		for (int i = 0; (menus != null && i < menus.size()); i++) {
			if (i == 2 && (mVoiceList == null || mVoiceList.size() == 0)) {
				menus.getItem(i).setEnabled(false);
				menus.getItem(i).setCheckable(false);
				menus.getItem(i).setVisible(false);
			} else {
				menus.getItem(i).setEnabled(true);
				menus.getItem(i).setCheckable(true);
				menus.getItem(i).setVisible(true);
			}
		}
	}

	/**
	 * Returns true when Wi-Fi or mobile data is both available and connected; a null NetworkInfo
	 * counts as not connected. For example, Wi-Fi available but not connected plus mobile
	 * connected gives true.
	 */
	protected boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo_3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean enable_wifi = false;
		boolean enable_3g = false;
		boolean isWifiAvail = false;
		boolean isWifiConn = false;
		boolean isMobileAvail = false;
		boolean isMobileConn = false;

		// 와이파이 상태
		if (netInfo_wifi != null) {
			isWifiAvail = netInfo_wifi.isAvailable();
			isWifiConn = netInfo_wifi.isConnected();
		}

		// 3g망 상태
		if (netInfo_3g != null) {
			isMobileAvail = netInfo_3g.isAvailable();
			isMobileConn = netInfo_3g.isConnected();
		}

		if (isWifiAvail && isWifiConn)
			enable_wifi = true;
		if (isMobileAvail && isMobileConn)
			enable_3g = true;

		boolean enable_network;
		if (enable_wifi == false && enable_3g == false) {
			enable_network = false;
		} else
			enable_network = true;

		return enable_network;
	}

	/**
	 * Managed dialogs: each id is built once and cached until removeDialog. The ids are 2 for
	 * delete-all, 1 for delete-selected, 123 for language, 1016 for the player, 1006 for the
	 * download prompt, 1007 for download progress, 1010 for decompress progress, 1012 and 1014 for
	 * notices, and 1022 for network failure.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (id == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getParent().getParent());
			builder.setIcon(R.drawable.icon_language_white)
					.setMessage(AppStrings.ALL_DEL_CONFIRM)
					.setPositiveButton(AppStrings.DELETE_STRING,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Storage is cleared before the UI leaves delete mode and
									// rebuilds. mVoiceList is nulled after that rebuild, so the
									// play tab reflects it at the next setListAdapter call.
									mIdDatas = ars.deleteAll();
									state = 0;
									mRelativeLayout.setVisibility(View.GONE);
									if (expandView.getVisibility() == View.GONE) {
										expandView.setVisibility(View.VISIBLE);
									}
									setListAdapter();
									mVoiceList = null;
								}
							})
					.setNegativeButton(AppStrings.CANCEL_STRING,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});

			// Only a long press of the menu key is consumed; every other key keeps its default
			// handling.
			builder.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean flag = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU: {
						if (event.isLongPress()) {
							flag = true;
						}
						break;
					}
					}
					return flag;
				}
			});

			dialog = builder.create();
		}

		else if (id == 1022) {

			// 네트웍이 사용이 잘 안될 때의 메세지
			String title = DTO.getUser_lang() == 1 ? "안내" : "Notice";
			// The network-failure notice cannot be cancelled, so only its OK button closes it.
			AlertDialog alertDialog = new AlertDialog.Builder(
					getParent().getParent()).create();
			alertDialog.setTitle(title);
			alertDialog.setIcon(R.drawable.icon_02);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(AppStrings.NETWORK_FAIL);
			alertDialog.setButton2(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			alertDialog.show();

		}

		else if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getParent().getParent());
			builder.setIcon(R.drawable.icon_language_white)
					.setMessage(AppStrings.SELECT_DELETE_CONFIRM)
					.setPositiveButton(AppStrings.DELETE_STRING,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The checked hint strings are the keys removed from storage;
									// the boxes are unticked and the list is rebuilt from the new
									// records.
									mIdDatas = ars.deleteData(checked);
									sp.notifyDataSetChanged();
									checked = null;
									checked = new ArrayList<String>();
									for (CheckBox cb : checked_cb) {
										cb.setChecked(false);
									}
									state = 0;
									mRelativeLayout.setVisibility(View.GONE);
									if (expandView.getVisibility() == View.GONE) {
										expandView.setVisibility(View.VISIBLE);
									}

									setListAdapter();

								}
							})
					.setNegativeButton(AppStrings.CANCEL_STRING,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});

			builder.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean flag = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU: {
						if (event.isLongPress()) {
							flag = true;
						}
						break;
					}
					}
					return flag;
				}
			});

			dialog = builder.create();
		}

		else if (id == 123) {
			dialog = mLsd.onCreateShowDialog();
		}

		else if (id == 1016) {
			// The wake lock keeps the screen on during playback. Removing the cached instance
			// means every showDialog(1016) builds a fresh player with the current voice list and
			// listen mode.
			ScreenLockState(false);
			removeDialog(1016);

			lisenDialog = null;

			lisenDialog = new ListenAllDialog(getParent().getParent(),
					mVoiceList, new OnTSDailogListener() {
						@Override
						public void onTSKey(int keyCode, int dialogNum) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_BACK: {
								// Back on the player, or the end of playback below, releases the
								// lock and discards the dialog.
								ScreenLockState(true);
								removeDialog(1016);
								break;
							}
							}
						}

						@Override
						public void listenAllState(boolean mediaPlayOK) {
							ScreenLockState(true);
							removeDialog(1016);
							// On failure the voice files for both languages are checked, which can
							// lead to checkNeededFileDownload. Setting isPlayFail lets message 7
							// reopen the player once the files are prepared.
							if (!mediaPlayOK) {
								LanguageSelectDialog.checkVoiceFiles(
										RecentList.this, RecentList.this,
										new String[] {
												SettingConfigue.mLangVoiceFiles[DTO
														.getUser_lang()],
												SettingConfigue.mLangVoiceFiles[DTO
														.getOther_lang()] });
								isPlayFail = true;
							}
						}

						@Override
						public void onModeChanged(int mode) {
							// The chosen mode outlives the dialog, so the next player starts in
							// it.
							mListenMode = mode;
						}
					}, isPlayFail, mListenMode);

			// The flag has already been passed to the new dialog, so it is consumed here.
			if (isPlayFail) {
				isPlayFail = false;
			}

			return lisenDialog.create();
		} else if (id == 1006) {
			// Asks to download SentenceList.mFileList. Confirming opens progress dialog 1007 when
			// a network is connected, and notice 1022 otherwise.
			return new NormalDialog(getParent().getParent(),
					SentenceList.mFileList)
					.setFlag(1006)
					.setMessage()
					.setPositiveButton(new OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1006);
							if (checkNetwork()) {
								showDialog(1007);
							} else {
								showDialog(1022);
							}
						}
					}).setNegativeButton(new OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1006);
						}
					}).create();

		} else if (id == 1007) {

			final FileDownload fd = new FileDownload(getParent().getParent());
			// Any key on the progress dialog stops the download and is not consumed, so its normal
			// handling still runs.
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					fd.stopDownload();
					return false;
				}
			});

			fd.setTitle(SettingConfigue.getDownloadTitle(getParent()
					.getParent(), SettingConfigue.FILE_DOWN_TITLE));
			// This activity receives the download callbacks: onStatusChange, onFileDownFinish and
			// onDecompressComplete.
			fd.makeView(SentenceList.mFileList, (FileDownloadStatusListener) this);
			return fd.create();
		} else if (id == 1010) {
			// A progress dialog with no buttons; onDecompressComplete removes it. Language code 8
			// selects the alternate font.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent()
					.getParent());
			View progressLayout = inflater.inflate(
					R.layout.file_copy_progress, null);
			TextView state = (TextView) progressLayout
					.findViewById(R.id.progress_state);
			if (SentenceDetail.thaiFont == null)
				SentenceDetail.getFont(this);
			if (DTO.getUser_lang() == 8)
				state.setTypeface(SentenceDetail.thaiFont);
			else
				state.setTypeface(SentenceDetail.nomalFont);

			if (SettingConfigue.PROGRESS_STATE == null)
				SettingConfigue.getProgressState(getParent().getParent());
			state.setText(SettingConfigue.PROGRESS_STATE);
			builder.setView(progressLayout);
			dialog = builder.create();
		} else if (id == 1014) {
			// Single-button notices 1014 and 1012, each discarded when its button is pressed.
			dialog = new NormalDialog(getParent().getParent())
					.setFlag(1014)
					.setMessage()
					.setPositiveButton(new OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1014);

						}
					}).create();
		} else if (id == 1012) {
			dialog = new NormalDialog(getParent().getParent())
					.setFlag(1012).setMessage()
					.setPositiveButton(new OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1012);
						}
					}).create();
		}

		return dialog;
	}

	/**
	 * true releases the lock only if it is held; false acquires it. Because the lock is not
	 * counted, one release ends any number of acquires.
	 */
	private void ScreenLockState(boolean b) {

		if (b) {
			if (mWakeLock != null && mWakeLock.isHeld())
				this.mWakeLock.release();
		} else {
			if (mWakeLock != null)
				this.mWakeLock.acquire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The lock is released and the call-state listener unregistered before the activity is
		// torn down.
		ScreenLockState(true);
		if (phoneCheckListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
					Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneCheckListener,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Item 1 enters check-to-delete mode with the check-box row layout, but only from state 0.
	 * Item 2 asks to confirm delete-all. Both show a toast and return false when there are no
	 * recent records; otherwise they return true.
	 */
	public boolean onEditItemSelected(int item) {
		boolean result = false;
		switch (item) {
		case 1:
			if (mIdDatas.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM,
						Toast.LENGTH_SHORT).show();
			} else {
				if (state == 0) {
					state = 1;
					sp = new RecenInterAdapter(this, R.layout.recent_delete,
							mRecenData, this);
					adaptList();
					mRelativeLayout.setVisibility(View.VISIBLE);
				}
				result = true;
			}
			break;
		case 2:
			if (mIdDatas.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM,
						Toast.LENGTH_SHORT).show();
			} else {
				result = true;
				showDialog(2);
			}
			break;
		}

		return result;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.right_text || v.getId() == R.id.lang_btn) {
			showDialog(123);
		} else if (v.getId() == R.id.title_bar_img) {
			// A new popup anchored on the edit icon is built on each tap from the two current
			// action items.
			qa = new QuickAction2(v);
			// 클릭시 아이템 추가
			qa.addActionItem(mDeleteAllItem);
			qa.addActionItem(mSelectDeleteItem);
			// 아이템 보여주기
			qa.show();

		} else if (v.getId() == R.id.selected_delete) {
			// Deleting the selection needs at least one ticked box, or it shows a toast instead of
			// the confirmation.
			if (checked.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM,
						Toast.LENGTH_SHORT).show();
			} else {
				showDialog(1);
			}
		} else if (v.getId() == R.id.selected_cancel) {
			// Cancel leaves delete mode and reinstalls the normal adapter on the same rows without
			// reloading them.
			state = 0;
			mRelativeLayout.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}

			alc = new ArrayList<Integer>();
			checked = new ArrayList<String>();
			checked_cb = new ArrayList<CheckBox>();
			sp = new RecenInterAdapter(this, R.layout.recentlist, mRecenData,
					this);
			recentListView.setAdapter(sp);
		} else if (v.getId() == R.id.tab_speaker
				|| v.getId() == R.id.tab_speaker_2) {
			// Playback needs a non-empty voice list. If languages, delete mode or the recent list
			// changed, the screen is rebuilt first so the player gets current data.
			if (mVoiceList != null && mVoiceList.size() != 0) {
				if (firstUserLang != DTO.getUser_lang()
						|| firstOtherLang != DTO.getOther_lang()
						|| mRelativeLayout.getVisibility() == View.VISIBLE
						|| DTO.isRecentChanged()) {
					setListAdapter();
					DTO.setRecentChanged(false);
				}
				showDialog(1016);
			}
		} else if (v.getId() == R.id.tab_list || v.getId() == R.id.tab_list_2) {

			// The list toggle first leaves delete mode, then flips DTO's list mode and rebuilds so
			// the query uses the new mode.
			if (state == 1) {
				state = 0;
				mRelativeLayout.setVisibility(View.GONE);
				if (expandView.getVisibility() == View.GONE) {
					expandView.setVisibility(View.VISIBLE);
				}
				checked = new ArrayList<String>();
				checked_cb = new ArrayList<CheckBox>();
				sp = new RecenInterAdapter(this, R.layout.recentlist,
						mRecenData, this);
				recentListView.setAdapter(sp);
				setListAdapter();

			}

			if (DTO.isMode_List()) {
				DTO.setMode_List(false);
			} else {
				DTO.setMode_List(true);
			}
			setListAdapter();
		}
	}

	/**
	 * Opens the market activity from MarketClass unless UpdateAPI reports the market name compared
	 * here, ignoring case.
	 */
	private void DefaultAd_ClickAction() {
		if (!(UpdateAPI.getS_Market().equalsIgnoreCase("tstore"))) {
			Intent it = new Intent(this, MarketClass.GetClass());
			startActivity(it);
		}
	}

	private boolean IsLocaleJP() {
		String locale = this.getResources().getConfiguration().locale
				.toString();
		locale = locale.substring(0, 2);
		int isJP = locale.compareTo("ja");
		return (isJP == 0);
	}

	private int mListenMode = 0;

	@Override
	public void onBackPressed() {
		// In delete mode, back only leaves that mode; otherwise it closes the activity as usual.
		if (state == 1) {
			state = 0;
			mRelativeLayout.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}
			checked = new ArrayList<String>();
			checked_cb = new ArrayList<CheckBox>();

			sp = new RecenInterAdapter(this, R.layout.recentlist, mRecenData,
					this);
			adaptList();
			setListAdapter();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Menu is consumed only on a long press, because a short press
		// falls through to default and returns false.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			onBackPressed();
			break;
		}
		case KeyEvent.KEYCODE_MENU: {
			if (event.isLongPress())
				break;
		}
		default:
			flag = false;
			break;
		}
		return flag;
	}

	@Override
	public void checkNeededFileDownload(boolean isExists,
			ArrayList<String> needFiles) {

		// When files are missing, their list is stored for dialogs 1006 and 1007 and the download
		// prompt is shown; nothing happens when all exist.
		if (!isExists) {
			SentenceList.mFileList = SentenceDetail.makeArray(needFiles);
			showDialog(1006);
		}

	}
	@Override
	public void onDecompressComplete(final int totalProgress, final boolean isSuccess) {
		// Closes the progress dialog, then prepares the voice files. The completion callback posts
		// message 7 so the player is reopened on the main thread.
		removeDialog(1010);
		SentenceList.prepareVoiceFile(this, new SentenceList.PrepareCompleteListener() {
			@Override
			public void onPrepareComplete() {
				mHandler.sendEmptyMessage(7);				
			}
		});
	}
	@Override
	public void onFileDownFinish(boolean isSuccess, final int totalList) {
		
		// Each call counts one finished file; the batch counts as done when the count reaches the
		// list length minus one. For example, a 3-entry list closes the dialog after the second
		// call, posts 3 on success or 4 otherwise, and resets the counter.
		dnCnt ++;
		// 다운로드 완료했을 경우 메시지
		if (dnCnt >= SentenceList.mFileList.length - 1) {
			removeDialog(1007);
			if (isSuccess)
				mHandler.sendEmptyMessage(3);
			else
				mHandler.sendEmptyMessage(4);
			
			dnCnt = 0;
		}
	}
	@Override
	public void onStatusChange(int state, int totalCount,
			int currentProgress) {
		// Status 3 posts 1012, which closes the download dialog and shows notice 1012.
		if (3 == state) {
			mHandler.sendEmptyMessage(1012);
		}
	}

	@Override
	public void onDeleteItemChecked(CompoundButton buttonView,
			boolean isChecked) {
		// The box's hint carries the record key. A newly ticked box is ignored if its key parses
		// to a value in alc; otherwise both the key and the view are recorded. Unticking removes
		// the first matching key string.
		CheckBox cb = (CheckBox) buttonView;
		if (isChecked) {

			for (int i = 0; i < alc.size(); i++) {

				if (alc.get(i) == Integer.parseInt(buttonView.getHint()
						.toString())) {
					return;
				}
			}
			checked.add(cb.getHint().toString());

			checked_cb.add(cb);

		} else {
			try {
				checked.remove(cb.getHint().toString());
			} catch (IndexOutOfBoundsException e) {
				checked = null;
				checked = new ArrayList<String>();
			}
		}
	}

	@Override
	public void onLanguageChanged(boolean isChanged, int userLang,
			int otherLang) {
		// The language dialog is discarded whatever the result. On a change the snapshot is
		// updated, strings are reloaded, the list is rebuilt, and the tab host and the sibling
		// screen are refreshed.
		removeDialog(123);
		if (isChanged) {

			firstUserLang = DTO.getUser_lang();
			firstOtherLang = DTO.getOther_lang();

			removeDialog(123);
			AppStrings.getInstance(getParent().getParent());
			setListAdapter();
			SentenceTabMain.setValues();
			RecentAndBookMark.setValuesLang();
		}

	}

	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
		// Forwards to the default handler unless there is none or it is this object itself, which
		// prevents self-recursion; in those cases the exception goes no further.
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		if (h != null && h != this)
			h.uncaughtException(arg0, arg1);
	}

	/**
	 * Pauses the player when a call rings or goes off-hook and ignores idle. It reads the outer
	 * instance's lisenDialog, so a player built later is still found.
	 */
	public class PhoneStateCheckListener extends PhoneStateListener {
		RecentList mainActivity;

		PhoneStateCheckListener(RecentList _main) {
			super();
			this.mainActivity = _main;
		}

		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: {
				break;
			}

			case TelephonyManager.CALL_STATE_RINGING: {
				if (lisenDialog != null)
					lisenDialog.onPause();
				break;
			}

			case TelephonyManager.CALL_STATE_OFFHOOK: {
				if (lisenDialog != null)
					lisenDialog.onPause();
				break;
			}
			}
		}
	}
}
