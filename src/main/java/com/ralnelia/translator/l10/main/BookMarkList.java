/*
 * Shows the saved bookmark sentences in a list. From this screen the user can delete all entries
 * or selected ones, toggle list mode, switch languages, and play every sentence in mVoiceList
 * through a listen-all dialog. setListAdapter does the central rebuild: it reloads bookmark
 * entries through AddBookMarkSentences, fetches their sentences from DatabaseHelper, refreshes
 * labels and buttons, stores the ids in DTO and installs a fresh RecenInterAdapter. Selection for
 * deletion is tracked by mState, the delete bar's visibility and the mChecked lists, which adapter
 * checkbox callbacks fill. When playback fails, missing voice files are downloaded through dialogs
 * 1006, 1007 and 1010 and Handler messages, and listen-all is reopened once the files are
 * prepared.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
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
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.BitmapUtil;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;

/**
 * Every dialog here is built on getParent(), so the activity expects to run inside a hosting
 * activity.
 */
public class BookMarkList extends Activity implements OnClickListener,
		LanguageChangedListener, FileDownloadStatusListener, RecenInterAdapter.OnDeleteItemCheckedListener {
	/**
	 * Static and replaced on every rebuild; it is opened only around the sentence query.
	 */
	private static DatabaseHelper db;
	private AddBookMarkSentences mArs;
	/**
	 * Bookmark entries from mArs, replaced after each delete; when it is empty, both delete
	 * actions refuse with a toast.
	 */
	private ArrayList<Sentence> mIdDatas;
	/**
	 * Boxes ticked in delete mode, kept so they can be unchecked after a selective delete.
	 */
	private ArrayList<CheckBox> mChecked_cb;
	/**
	 * Hint strings of ticked boxes, handed to mArs.deleteData.
	 */
	private ArrayList<String> mChecked;
	/**
	 * 0 while browsing, 1 while the delete layout and bottom delete bar are shown.
	 */
	private int mState = 0;
	/**
	 * Last mode reported by the listen-all dialog, passed back in when it is rebuilt.
	 */
	private int mListenMode = 0;
	private TextView mSpk_tv, mList_tv;
	private ActionItem mDeleteAllItem;
	private ActionItem mSelectDeleteItem;
	private Menu menus;
	private ArrayList<Sentence> mInterDatas;
	private int[] idList;
	/**
	 * Language pair captured at the last rebuild; onResume compares it with DTO to notice a change
	 * made elsewhere.
	 */
	private int firstOtherLang;
	private int firstUserLang;
	private Button mLeftTitle;
	/**
	 * Bottom bar with the delete and cancel buttons, VISIBLE exactly while delete mode is open.
	 */
	private FrameLayout mRelativeLayout;
	private LinearLayout mLinearLayout;
	private View mLeftTitleUpdateImg;
	private Button mSearchBtn_bot, mSpeeachBtn_bot, mListChangeBtn_bot;
	private View mTitleView, mSpeeachBtn_bot2, mListChangeBtn_bot2;
	private View mEditBtnImg;
	private ListView interListView;
	private View mRightTitle;
	private View mLangBtn;
	private static int DELETE_SELECT;
	public static boolean playState = false;
	private LanguageSelectDialog mLsd;
	private LinearLayout expandView;
	private QuickAction2 qa;
	private RecenInterAdapter mSp;
	private PowerManager.WakeLock mWakeLock;
	PhoneStateCheckListener phoneCheckListener;
	/**
	 * Set when listen-all fails. It is consumed by the next build of dialog 1016 and checked by
	 * Handler message 7 to reopen that dialog.
	 */
	private static boolean isPlayFail = false;
	private View stub2;
	/**
	 * Shared sentence list for listen-all; when it is null or empty, the speaker button is
	 * disabled and menu item 2 is hidden.
	 */
	public static ArrayList<Sentence> mVoiceList = new ArrayList<Sentence>();
	AdView mAdView;
	FrameLayout mAdViewContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Strings and fonts are loaded before the layout is filled because the labels below read
		// AppStrings.
		AppStrings.getInstance(this);
		if (SentenceDetail.thaiFont == null) {
			SentenceDetail.getFont(this);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarkmain);
		DELETE_SELECT = (int) getResources()
				.getDimension(R.dimen.select_delete);
		mArs = new AddBookMarkSentences(this);
		mIdDatas = new ArrayList<Sentence>();
		mChecked_cb = new ArrayList<CheckBox>();
		mChecked = new ArrayList<String>();

		firstOtherLang = DTO.getOther_lang();
		firstUserLang = DTO.getUser_lang();
		SentenceList.isPlayFail = false;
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

		// The language button is shown only when DTO reports the master package name "l10".
		if (!DTO.getMasterPackageName(this).equals("l10")) {
			mLangBtn.setVisibility(View.GONE);
		} else {
			mLangBtn.setVisibility(View.VISIBLE);
		}

		mSpeeachBtn_bot2.setOnClickListener(this);
		mListChangeBtn_bot2.setOnClickListener(this);

		mSpk_tv = (TextView) expandView.findViewById(R.id.tab_speaker_tv);
		mList_tv = (TextView) expandView.findViewById(R.id.tab_list_tv);

		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);
		// Language code 1 gets a Korean label, every other code "List"; setListAdapter repeats
		// this rule.
		String listText = DTO.getUser_lang() == 1 ? "리스트" : "List";
		mList_tv.setText(listText);

		View stub = expandView.findViewById(R.id.stub);
		View stub2 = expandView.findViewById(R.id.stub2);

		stub.setVisibility(View.GONE);

		// The second stub and the list toggle are hidden unless DTO enables list mode.
		if (!DTO.isEnable_mode_list()) {
			stub2.setVisibility(View.GONE);
			mListChangeBtn_bot.setVisibility(View.GONE);
		}

		stub.setVisibility(View.GONE);
		mSearchBtn_bot.setVisibility(View.GONE);

		mSpeeachBtn_bot.setOnClickListener(this);
		mListChangeBtn_bot.setOnClickListener(this);

		interListView = (ListView) findViewById(R.id.recentListView);
		mLinearLayout = (LinearLayout) findViewById(R.id.recentLayout);
		mRelativeLayout = (FrameLayout) findViewById(R.id.recentDeleteLayout);

		// setListAdapter replaces this helper right away with one built from the current DTO
		// languages.
		db = new DatabaseHelper(this, firstUserLang, firstOtherLang, false);
		setListAdapter();
		PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Not reference counted, so a single release in ScreenLockState undoes any number of
		// acquires.
		mWakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				getClass().getName());
		mWakeLock.setReferenceCounted(false);

		// Listens to call state so a call can pause listen-all; onDestroy unregisters it.
		phoneCheckListener = new PhoneStateCheckListener(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
				Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneCheckListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Every list, helper, adapter and action item is created anew, so repeated calls simply
	 * rebuild the whole screen from storage.
	 */
	private void setListAdapter() {
		// Recreated on each call with the host as context and this activity as listener.
		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(this);
		firstUserLang = DTO.getUser_lang();
		firstOtherLang = DTO.getOther_lang();
		mIdDatas = mArs.loadInterest();
		// Language code 8 gets the Thai typeface, the others the normal one.
		if (DTO.getUser_lang() == 8) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}
		if (AppStrings.MAIN_MENU_STRINGS != null) {
			mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[1]);
		}

		mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(firstOtherLang));
		// Delete labels come from indexes 1 and 0; with an empty array the earlier values, first
		// the built-in defaults, stay.
		if (AppStrings.INTER_RECEN_MENU_STRINGS.length > 0) {
			AllDelete = AppStrings.INTER_RECEN_MENU_STRINGS[1];
			SelDelete = AppStrings.INTER_RECEN_MENU_STRINGS[0];
		}
		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);
		String txtlist;

		if (DTO.getUser_lang() == 1) {
			txtlist = "리스트";
		} else {
			txtlist = "List";
		}

		mList_tv.setText(txtlist);

		removeDialog(1018);

		// A new helper per call ties the query to the current language pair; the database is
		// closed right after the query.
		db = new DatabaseHelper(this, DTO.getUser_lang(), DTO.getOther_lang(), false);
		db.openDataBase();
		mInterDatas = new ArrayList<Sentence>();
		mInterDatas = db.getSentences(mIdDatas, DTO.isMode_List());
		db.close();
		if (DTO.isMode_List()) {
			Drawable close = getResources().getDrawable(R.drawable.tab_list2);
			close.setBounds(0, 0, close.getIntrinsicWidth(),
					close.getIntrinsicHeight());
			mListChangeBtn_bot.setBackgroundDrawable(close);
		} else {
			Drawable close1 = getResources().getDrawable(R.drawable.tab_list1);
			close1.setBounds(0, 0, close1.getIntrinsicWidth(),
					close1.getIntrinsicHeight());
			mListChangeBtn_bot.setBackgroundDrawable(close1);

		}
		mListChangeBtn_bot.invalidate();

		// With nothing to play, the speaker button is disabled and shows tab_play2; otherwise it
		// is enabled and shows tab_play1.
		if (mVoiceList == null || mVoiceList.size() == 0) {
			if (mSpeeachBtn_bot != null) {
				Drawable play = getResources().getDrawable(R.drawable.tab_play2);
				play.setBounds(0, 0, play.getIntrinsicWidth(),
						play.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(false);
				mSpeeachBtn_bot.setBackgroundDrawable(play);
			}
			mSpeeachBtn_bot.invalidate();
		} else {

			if (mSpeeachBtn_bot != null) {
				Drawable close1 = getResources().getDrawable(R.drawable.tab_play1);
				close1.setBounds(0, 0, close1.getIntrinsicWidth(),
						close1.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(true);
				mSpeeachBtn_bot.setBackgroundDrawable(close1);
			}
			mSpeeachBtn_bot.invalidate();

		}

		// Sentences with ids 7, 9, 4 give idList {7, 9, 4}: the loop runs backwards but writes
		// each index to itself, so the order matches the list.
		idList = new int[mInterDatas.size()];

		for (int i = mInterDatas.size() - 1; i >= 0; i--) {
			idList[i] = mInterDatas.get(i).getId();
		}
		DTO.setIdList(null);
		DTO.setIdList(idList);

		setMenuVisible();

		// Normal row layout; an adapter that was in delete mode is replaced.
		mSp = new RecenInterAdapter(this, R.layout.recentlist, mInterDatas, this);
		adaptList();
		// The listeners call qa.dismiss(), which relies on onClick assigning qa before it shows
		// these items.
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

	/**
	 * In lite builds a container is inflated on each call. The ad view is created only once, and
	 * the footer is added only while the list has none, so the first footer stays. The adapter is
	 * set after the footer in every case.
	 */
	private void adaptList() {
		if (DTO.isIS_LITE_VERSION()) {
			mAdViewContainer = (FrameLayout) getLayoutInflater()
					.inflate(R.layout.footer_adview, null, false);
			if (null != mAdViewContainer) {
				TSAdmobHelperImple admobHelper = TSAdmobHelperImple
						.getInstance();

				// If building the ad view throws, mAdView stays null and no ad is requested.
				if (null == mAdView) {
					try {
						TSAdViewParam adParam = new TSAdViewParam(
								getParent(), mAdViewContainer, AdSize.BANNER);
						// A default banner stands in when no ad loads; tapping it runs
						// DefaultAd_ClickAction.
						adParam.setDefaultAd(AppDrawables.getInstance().BANNER_DRAWABLE,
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
				if (null != mAdView)
					admobHelper.requestAd(mAdView);

			}
			if (interListView.getFooterViewsCount() == 0) {
				interListView.addFooterView(mAdViewContainer, -1, true);
			}
		}
		interListView.setAdapter(mSp);
	}

	/**
	 * Opens the market screen from MarketClass unless UpdateAPI's market name equals the excluded
	 * one, ignoring case; in that case the tap does nothing.
	 */
	private void DefaultAd_ClickAction() {
		if (!UpdateAPI.getS_Market().equalsIgnoreCase("tstore")) {
			Intent it = new Intent(BookMarkList.this, MarketClass.GetClass());
			startActivity(it);
		}
	}

	/**
	 * Compares the first two characters of the locale string with "ja": "ja_JP" gives true,
	 * "en_US" false. A locale string shorter than two characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private boolean IsLocaleJP() {
		String mLocaleString = getResources().getConfiguration().locale
				.toString();
		mLocaleString = mLocaleString.substring(0, 2);
		if (mLocaleString.compareTo("ja") == 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// All of this app's notifications are cleared whenever the screen comes forward.
		NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mManager.cancelAll();
		// Language code 0 in DTO is replaced by the pair from the last rebuild.
		if (DTO.getUser_lang() == 0) {
			DTO.setUser_lang(firstUserLang);
			DTO.setOther_lang(firstOtherLang);
		}
		// Selections are reset so they never carry over a pause.
		mChecked = new ArrayList<String>();
		mChecked_cb = new ArrayList<CheckBox>();
		AppStrings.getInstance(this);

		// Rebuilds when the pair differs from the snapshot, when delete mode was open, or when
		// another screen set the bookmark-changed flag; the flag is then cleared.
		if ((firstUserLang != DTO.getUser_lang())
				|| (firstOtherLang != DTO.getOther_lang())
				|| (mRelativeLayout.getVisibility() == View.VISIBLE)
				|| DTO.isBookMarkChanged()) {
			setListAdapter();
			DTO.setBookMarkChanged(false);
		}
		// An open delete mode is always closed on resume, followed by a second rebuild in the
		// normal layout.
		if (mRelativeLayout.getVisibility() == View.VISIBLE) {
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}
			mState = 0;
			mRelativeLayout.setVisibility(View.GONE);
			setListAdapter();
		}
		// The delete bar buttons get their current labels and click handler here on every resume.
		Button delete = (Button) findViewById(R.id.selected_delete);
		Button delete_cancel = (Button) findViewById(R.id.selected_cancel);
		delete.setText(AppStrings.DELETE_STRING);
		delete_cancel.setText(AppStrings.CANCEL_STRING);
		delete.setOnClickListener(this);
		delete_cancel.setOnClickListener(this);
		// Assumes menus holds at least as many items as INTER_RECEN_MENU_STRINGS; index 2 is
		// hidden while there is nothing to play.
		if (menus != null) {
			for (int i = 0; i < AppStrings.INTER_RECEN_MENU_STRINGS.length; i++) {
				menus.getItem(i).setTitle(AppStrings.INTER_RECEN_MENU_STRINGS[i]);
				if (i == 2
						&& (mVoiceList == null || mVoiceList.size() == 0)) {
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
		// Marks bookmarks, not recent items, as the current view for RecentAndBookMark.
		RecentAndBookMark.isRecent = false;
		RecentAndBookMark.isInterest = true;
	}

	/**
	 * Uses the image path under "uriPath" as the list background, or the blank drawable when no
	 * path is stored. Any exception is printed and the background left as it was.
	 */
	private void setBackgroundImage() {
		try {
			// 배경이미지를 읽어온다.
			SharedPreferences reference = getSharedPreferences(
					"skinSettingsValue", 0);
			String pathName = reference.getString("uriPath", null);
			// 이미지가 있으면 이미지를 등록한다.
			if (pathName != null) {
				Bitmap selPhoto = BitmapUtil.getBitmap(BookMarkList.this,
						pathName);
				Drawable d = new BitmapDrawable(selPhoto);
				interListView.setBackgroundDrawable(d);
			} else {
				interListView.setBackgroundResource(R.drawable.blank);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing until menus is set; otherwise item 2 follows mVoiceList and every other item is
	 * enabled and visible.
	 */
	private void setMenuVisible() {
		for (int i = 0; menus != null && i < menus.size(); i++) {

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
	 * Returns true when Wi-Fi or mobile is both available and connected; a null NetworkInfo counts
	 * as disconnected.
	 */
	protected boolean checkNetwork() {

		boolean enable_network = false;
		boolean enable_wifi = false; // wifi network
		boolean enable_3g = false; // 3g network

		boolean isWifiAvail = false;
		boolean isWifiConn = false;
		boolean isMobileAvail = false;
		boolean isMobileConn = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo_wifi = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo netInfo_3g = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (netInfo_wifi != null) {
			isWifiAvail = netInfo_wifi.isAvailable();
			isWifiConn = netInfo_wifi.isConnected();
		}

		if (netInfo_3g != null) {
			isMobileAvail = netInfo_3g.isAvailable();
			isMobileConn = netInfo_3g.isConnected();
		}
		if (isWifiAvail && isWifiConn) {
			enable_wifi = true;
		}

		if (isMobileAvail && isMobileConn) {
			enable_3g = true;
		}

		if (enable_wifi || enable_3g) {
			enable_network = true;
		}

		String netLog = "WiFi\nAvail = " + isWifiAvail + "\n" + "Conn = "
				+ isWifiConn + "\n" + "Mobile\nAvail = " + isMobileAvail + "\n"
				+ "Conn = " + isMobileConn + "\n";

		return enable_network;
	}

	@Override
	protected Dialog onCreateDialog(final int id) {

		// Ids 1007, 1010 and 1012 return at once, as do unknown ids with null; the others return
		// through dialog1.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		AlertDialog dialog1;
		// Id 2 confirms deleting every bookmark.
		if (id == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setIcon(R.drawable.icon_language_white)
					.setMessage(AppStrings.ALL_DEL_CONFIRM)
					.setPositiveButton(AppStrings.DELETE_STRING,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// deleteAll's result replaces mIdDatas, delete mode closes and
									// the screen is rebuilt. Clearing mVoiceList afterwards
									// disables the speaker on later rebuilds and makes speaker
									// clicks do nothing.
									mIdDatas = mArs.deleteAll();
									mRelativeLayout.setVisibility(View.GONE);
									if (expandView.getVisibility() == View.GONE) {
										expandView.setVisibility(View.VISIBLE);
									}
									mState = 0;
									setListAdapter();
									mVoiceList = null;
								}
							})
					.setNegativeButton(AppStrings.CANCEL_STRING,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							});
			// A long Menu press is consumed while the dialog shows; other keys keep default
			// handling.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						if (event.isLongPress()) {
							return true;
						} else {
							return false;
						}
					default:
						return false;
					}
				}
			});
			dialog1 = builder.create();
		} else if (id == 1) {

			// Id 1 confirms deleting the checked entries.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setIcon(R.drawable.icon_language_white)
					.setMessage(AppStrings.SELECT_DELETE_CONFIRM)
					.setPositiveButton(AppStrings.DELETE_STRING,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// After deleteData the selection is reset, the tracked boxes
									// are unchecked, delete mode closes and the list is rebuilt.
									mIdDatas = mArs.deleteData(mChecked);
									mSp.notifyDataSetChanged();
									mChecked = null;
									mChecked = new ArrayList<String>();
									for (CheckBox cb : mChecked_cb) {
										cb.setChecked(false);
									}
									mState = 0;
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
									/* User clicked Cancel */
								}
							});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						if (event.isLongPress()) {

							return true;
						} else {
							return false;
						}
					default:
						return false;
					}
				}
			});
			dialog1 = builder.create();

		} else if (id == 123) {
			// Id 123 is the language selector; its result arrives in onLanguageChanged.
			dialog1 = mLsd.onCreateShowDialog();
		} else if (id == 1016) {
			// Id 1016 is listen-all: the screen is kept on while it plays, and any earlier
			// instance is removed so the dialog uses the current voice list.
			ScreenLockState(false);
			removeDialog(id);
			lisenDialog = null;
			lisenDialog = new TSDialogManager.ListenAllDialog(getParent(),
					mVoiceList, new TSDialogManager.OnTSDailogListener() {

						@Override
						public void onTSKey(int keyCode, int dialogNum) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:
								ScreenLockState(true);
								removeDialog(1016);
								break;

							default:
								break;
							}

						}

						@Override
						public void listenAllState(boolean result) {
							ScreenLockState(true);
							removeDialog(1016);
							// On failure, the voice files of both languages are checked with this
							// activity as listener, which can lead to checkNeededFileDownload.
							// isPlayFail then lets message 7 reopen the dialog.
							if (!result) {
								String[] war = { SettingConfigue.mLangVoiceFiles[DTO
										.getUser_lang()],
										SettingConfigue.mLangVoiceFiles[DTO
												.getOther_lang()] };
								LanguageSelectDialog.checkVoiceFiles(
										BookMarkList.this, BookMarkList.this,
										war);
								isPlayFail = true;
							}
						}

						@Override
						public void onModeChanged(int mode) {
							mListenMode = mode;
						}
					}, isPlayFail, mListenMode);
			// The flag reaches the dialog once and is cleared, so one failure leads to at most one
			// reopening.
			if (isPlayFail) {
				isPlayFail = false;
			}
			dialog1 = lisenDialog.create();

		} else if (id == 1006) {

			// Id 1006 asks whether to download SentenceList.mFileList; accepting opens 1007 when a
			// network is up, notice 1022 otherwise.
			dialog1 = new TSDialogManager.NormalDialog(getParent(),	SentenceList.mFileList)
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

		} else if (id == 1022) {

			// Id 1022 shows the network failure notice itself, so null is returned.
			String title;
			if (DTO.getUser_lang() == 1) {
				title = "안내";
			} else {
				title = "Notice";
			}
			AlertDialog alertDialog = new AlertDialog.Builder(getParent())
					.create();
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
			dialog1 = null;

		} else if (id == 1007) {
			// Id 1007 runs the download; any key stops it, and returning false lets the key reach
			// the dialog.
			final FileDownload fd = new FileDownload(getParent());
			final FileDownloadStatusListener listener = this;
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					fd.stopDownload();
					return false;
				}
			});
			fd.setTitle(SettingConfigue.getDownloadTitle(getParent(), SettingConfigue.FILE_DOWN_TITLE));
			fd.makeView(SentenceList.mFileList, listener);
			return fd.create();
		} else if (id == 1010) {
			// Id 1010 shows the copy progress text, loading fonts and the progress string first if
			// they are still null.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			View progressLayout = inflater.inflate(
					R.layout.file_copy_progress, null);
			TextView state = (TextView) progressLayout
					.findViewById(R.id.progress_state);
			if (SentenceDetail.thaiFont == null) {
				SentenceDetail.getFont(this);
			}
			if (DTO.getUser_lang() == 8) {
				state.setTypeface(SentenceDetail.thaiFont);
			} else {
				state.setTypeface(SentenceDetail.nomalFont);
			}
			if (SettingConfigue.PROGRESS_STATE == null) {
				SettingConfigue.getProgressState(this);
			}
			state.setText(SettingConfigue.PROGRESS_STATE);
			builder.setView(progressLayout);
			return builder.create();
		}
		 else if (id == 1014) {
			 new TSDialogManager.NormalDialog(getParent()).setFlag(1014).setMessage().setPositiveButton(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						removeDialog(1014);
					}
				}).create();
			dialog1 = null;
		}else if (id == 1012) {
			// Id 1012 is a notice that removes itself when confirmed.
			return new TSDialogManager.NormalDialog(getParent()).setFlag(1012).setMessage().setPositiveButton(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(1012);
				}
			}).create();
		
		} 
		else {
			return null;
		}

		return dialog1;
	}

	/**
	 * true releases the lock if it is held; false acquires it to keep the screen on during
	 * listen-all.
	 */
	private void ScreenLockState(boolean b) {
		if (b) {// 화면 LOCK 풀기
			if (mWakeLock != null) {
				if (mWakeLock.isHeld()) {
					mWakeLock.release();
				}
			}

		} else {// 화면 LOCK 걸기
			if (mWakeLock != null) {
				mWakeLock.acquire();
			}
		}
	}

	/**
	 * Current listen-all dialog; PhoneStateCheckListener pauses it when a call rings or is
	 * answered.
	 */
	private TSDialogManager.ListenAllDialog lisenDialog = null;
	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The wake lock is released and call-state callbacks are stopped before teardown.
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
	 * Option 1 enters delete mode and option 2 asks to confirm delete all. Both toast and return
	 * false when there are no bookmarks, and other numbers return false. Choosing option 1 while
	 * already in delete mode changes nothing and still returns true.
	 */
	public boolean onEditItemSelected(int num) {
		switch (num) {
		case 1:
			if (mIdDatas.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				if (mState == 0) {
					mState = 1;
					// Same sentences with the recent_delete row layout, whose checkboxes report to
					// onDeleteItemChecked.
					mSp = new RecenInterAdapter(this,
							R.layout.recent_delete, mInterDatas, this);
					adaptList();
					mRelativeLayout.setVisibility(View.VISIBLE);
				}
			}

			break;
		case 2:
			if (mIdDatas.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				showDialog(2);
			}

			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selected_delete:
			if (mChecked.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM,
						Toast.LENGTH_SHORT).show();
			} else {
				showDialog(1);
			}
			break;
		// Cancel leaves delete mode without reloading: only the selection and the adapter are
		// reset.
		case R.id.selected_cancel:
			mState = 0;
			mRelativeLayout.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}
			mChecked = new ArrayList<String>();
			mChecked_cb = new ArrayList<CheckBox>();
			mSp = new RecenInterAdapter(this, R.layout.recentlist,
					mInterDatas, this);
			adaptList();

			break;
		case R.id.tab_speaker_2:
		case R.id.tab_speaker:
			// Both speaker buttons open listen-all only when mVoiceList has entries.
			if (mVoiceList != null && mVoiceList.size() != 0)
				showDialog(1016);
			break;
		case R.id.tab_list_2:
		case R.id.tab_list:
			// An open delete mode is closed first; then list mode is flipped in DTO, and the
			// rebuild updates the toggle image and the sentence query.
			if (mState == 1) {
				mState = 0;
				mRelativeLayout.setVisibility(View.GONE);
				if (expandView.getVisibility() == View.GONE) {
					expandView.setVisibility(View.VISIBLE);
				}
				mChecked = new ArrayList<String>();
				mChecked_cb = new ArrayList<CheckBox>();
				mSp = new RecenInterAdapter(this, R.layout.recentlist,
						mInterDatas, this);
				interListView.setAdapter(mSp);
				setListAdapter();
			}
			if (DTO.isMode_List()) {
				DTO.setMode_List(false);

			} else {
				DTO.setMode_List(true);

			}
			setListAdapter();
			break;
		case R.id.title_bar_img:
			// A new quick action anchored at the edit icon offers delete all and delete selected.
			qa = new QuickAction2(v);

			qa.addActionItem(mDeleteAllItem);
			qa.addActionItem(mSelectDeleteItem);
			qa.show();
			break;
		case R.id.lang_btn:
			showDialog(123);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// Back in delete mode only closes the mode and rebuilds; otherwise default back handling
		// runs.
		if (mState == 1) {
			mState = 0;
			mRelativeLayout.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}
			mChecked = new ArrayList<String>();
			mChecked_cb = new ArrayList<CheckBox>();
			mSp = new RecenInterAdapter(this, R.layout.recentlist,
					mInterDatas, this);
			adaptList();
			setListAdapter();
		} else {
			Log.d("mw", "2");
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to onBackPressed and is consumed; a long Menu press is consumed; other keys go
		// to the system.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			return true;
		case KeyEvent.KEYCODE_MENU:
			if (event.isLongPress()) {
				return true;
			} else {
				return false;
			}
		default:
			return false;
		}
	}

	/**
	 * Default quick action labels, overwritten in setListAdapter when menu strings exist.
	 */
	private String AllDelete = "전체삭제";
	private String SelDelete = "선택삭제";

	@Override
	public void checkNeededFileDownload(boolean bFinish, ArrayList<String> fileList) {
		// bFinish true does nothing; otherwise the missing files become the shared list and
		// question 1006 opens.
		if (!bFinish) {
			SentenceList.mFileList = SentenceDetail.makeArray(fileList);
			showDialog(1006);
		}
	}

	@Override
	public void onDecompressComplete(int startSeq, boolean success) {

		// Closes the copy progress dialog, then prepares the voice files; completion posts message
		// 7 so the reopening runs on the main thread.
		removeDialog(1010);
		// load voice list
		SentenceList.prepareVoiceFile(this,
				new SentenceList.PrepareCompleteListener() {

					@Override
					public void onPrepareComplete() {
						mHandler.sendEmptyMessage(7);
					}
				});
	}

	/**
	 * Main-thread steps of the download flow: 3 shows copy progress, 7 reopens listen-all after a
	 * failure, 1012 swaps the download dialog for notice 1012, and 1014 shows notice 1014.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				showDialog(1010);
				break;

			case 7:
				if (isPlayFail) { // 청취실패
					showDialog(1016);
				}
				break;

			case 1012:
				removeDialog(1007);
				showDialog(1012);
				break;
			case 1014:
				showDialog(1014);
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Downloads finished since the last completed batch.
	 */
	private int dnCnt = 0;

	@Override
	public void onFileDownFinish(boolean success, int msgWhat) {
		dnCnt++;

		// The batch ends when dnCnt reaches mFileList.length minus one. With three files it ends
		// on the second callback, closes 1007, posts 3 on success and resets the count. Only that
		// callback's success flag decides the message.
		if (dnCnt >= SentenceList.mFileList.length - 1) {

			removeDialog(1007);
			if (success) {
				mHandler.sendEmptyMessage(3);
			} else {

				mHandler.sendEmptyMessage(4);
			}
			dnCnt = 0;
		}
	}

	@Override
	public void onStatusChange(int flag, int totalCnt, int currCnt) {
		// Status flag 3 ends downloading through message 1012.
		if (3 == flag) {
			mHandler.sendEmptyMessage(1012);
		}
	}

	@Override
	public void onDeleteItemChecked(CompoundButton buttonView, boolean isChecked) {
		// The hint holds the entry key. Checking adds the key and the box; unchecking removes one
		// matching key but keeps the box in mChecked_cb. A key checked twice is stored twice.
		CheckBox cb = (CheckBox) buttonView;
		if (isChecked) {
			mChecked.add(cb.getHint().toString());
			mChecked_cb.add(cb);
		} else {
			try {
				mChecked.remove(cb.getHint().toString());

			} catch (IndexOutOfBoundsException e) {
				mChecked = null;
				mChecked = new ArrayList<String>();
			}
		}

	}

	@Override
	public void onLanguageChanged(boolean chk, int userLang, int otherLang) {

		removeDialog(123);
		// With chk true, the new pair becomes the snapshot, strings reload through the parent, and
		// the screen and tab values refresh; otherwise only the dialog is removed.
		if (chk) {
			firstUserLang = DTO.getUser_lang();
			firstOtherLang = DTO.getOther_lang();
			removeDialog(123);
			AppStrings.getInstance(getParent());
			setListAdapter();
			SentenceTabMain.setValues();
		}
	}

	/**
	 * Pauses listen-all when a call rings or goes off hook; idle and other states are ignored.
	 */
	public class PhoneStateCheckListener extends PhoneStateListener {

		BookMarkList mainActivity;

		PhoneStateCheckListener(BookMarkList _main) {
			mainActivity = _main;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (lisenDialog != null) {
					lisenDialog.onPause();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				if (lisenDialog != null) {
					lisenDialog.onPause();
				}
				break;
			default:
				break;
			}
		}
	}
}
