/*
 * Shows the sentences of one theme, category and subcategory as a list, with a search bar, speech
 * input, a listen-all playback dialog, language switching and, in the lite build, an ad footer.
 * onCreate runs a fixed sequence. It creates the widgets, then the database helper. It starts
 * voice-file preparation on a worker thread, runs the cursor query, builds the adapter, and
 * finally sets the labels and listeners. Search, voice preparation and file download report back
 * from other threads through callbacks that post numeric codes to mHandler, so view changes happen
 * on the main thread. State is shared through the static db, mVoiceData and voice-file fields and
 * through DTO. Dialogs are looked up by numeric id through showDialog/onCreateDialog and are
 * mostly built against the parent tab activity's window.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garraren.master.kor.R;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.BitmapUtil;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.util.TSToast;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.DebugLog;
import com.ralnelia.translator.l10.main.voice.VoiceFile;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance receives clicks, language-change results, download status, search completion and
 * the keyword box's key events, because it implements each of those listener interfaces. It runs
 * as a child of a tab activity: navigation casts getParent() to TabHost_FirstTab and starts
 * sibling screens through it.
 */
public class SentenceList extends Activity implements View.OnClickListener,
		LanguageChangedListener, FileDownloadStatusListener,
		AdapterView.OnItemSelectedListener, SearchEngine.SearchCompleteListener,
		View.OnKeyListener {
	public static final int RECENT_SENTENCE = 1;
	public static final int INTEREST_SENTENCE = 2;
	public static final int RECENT_SENTENCE_DELETE = 3;
	public static final int INTEREST_SENTENCE_DELETE = 4;

	/**
	 * Mode reported by the listen-all dialog through onModeChanged. It is passed back into each
	 * newly built dialog, so the user's choice carries over when the dialog is shown again.
	 */
	private int mListenMode = 0;
	/**
	 * Static, so every instance uses the helper created most recently, whether by initializeValues
	 * or by onLanguageChanged. getListItems, onBackPressed and the list-mode branch of addSetence
	 * open and close it around their queries.
	 */
	private static DatabaseHelper db;
	AdView mAdView;
	FrameLayout mAdViewContainer;

	/**
	 * Names of voice files still to download, filled by checkNeededFileDownload. Dialogs 1006 and
	 * 1007 read them, and onFileDownFinish uses their count to decide when a download batch is
	 * finished.
	 */
	public static String[] mFileList;

	public static boolean playState = false;
	/**
	 * Set when the listen-all dialog reports a failed playback. Handler message 7 reopens dialog
	 * 1016 only while it is true. onCreateDialog passes it into the next listen-all dialog and
	 * then clears it.
	 */
	public static boolean isPlayFail = false;

	private LinearLayout list_main_layout;
	private ListView mSentence_list;
	private ImageButton mSearchBtn;
	private ImageButton mSpeechBtn;

	private View stub2;

	private Button mSearchBtn_bot;
	private Button mSpeeachBtn_bot;
	private Button mListChangeBtn_bot;

	private Button mLeftTitle;
	private View mLeftTitleUpdateImg;
	private View mRightTitle;
	private View mFlagArea;
	private TextView mNoResults;
	private View searchView;
	private View expandView;
	private View mTitleView;
	private EditText mKeywordEditBox;
	TextView searchLabel;

	private CheckedTextView otherOnlyView;
	private CheckedTextView otherAndUserView;

	private SearchEngine mEngine;
	private AudioManager mAudioManager;
	private InputMethodManager mInputManager;
	private boolean mInputMethodIsActive;

	/**
	 * Created on the main thread, so its messages are handled there. Code 3 shows progress dialog
	 * 1010 and code 4 shows notice 1014, both after a download batch. Code 7 reopens the
	 * listen-all dialog after voice files are prepared again. Code 1001 applies a search result,
	 * and code 1012 replaces the download dialog with notice 1012.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				showDialog(1010);
				break;
			case 4:
				showDialog(1014);
				break;
			case 7:
				if (isPlayFail)
					showDialog(1016);
				break;
			case 1001:
				// Closes the spinner that searchAction opened before starting the engine.
				removeDialog(1015);
				// There are three outcomes. If the result has rows, it is shown, but only while
				// isRedraw is true; an empty-keyword search sets isRedraw to false. If the result
				// is empty and the keyword box has text, for example a search for "xyz" with no
				// matches, the list is hidden and the no-result text is shown. In every other case
				// the full theme list is restored.
				if (mAdapter != null && mAdapter.getCount() > 0) {
					if(isRedraw){
					mSentence_list.setVisibility(View.VISIBLE);
					mNoResults.setVisibility(View.GONE);
					mSentence_list.setAdapter(mAdapter);
					}
				} else if (mAdapter != null && mAdapter.getCount() == 0
						&& mKeywordEditBox.getText().length() != 0) {
					mSentence_list.setVisibility(View.GONE);
					mNoResults.setVisibility(View.VISIBLE);
				} else {
					mSentence_list.setVisibility(View.VISIBLE);
					mNoResults.setVisibility(View.GONE);
					mSentence_list.setAdapter(mSentenceAdapter);
				}
				break;
			case 1012:
				// Triggered by onStatusChange mode 3. It drops the running download dialog before
				// showing the notice, so the two are never stacked.
				removeDialog(1007);
				showDialog(1012);
				break;
			}
		}
	};

	private Menu menus;

	/**
	 * Adapter from the most recent accepted search. onLanguageChanged compares it with the list's
	 * current adapter to tell whether search results are on screen.
	 */
	private SearchEngine.SentenceAdapter mAdapter;
	/**
	 * Full theme list built from mItems. adaptList replaces it whenever the cursor is queried
	 * again.
	 */
	private SentenceAdapter mSentenceAdapter;

	/**
	 * Cursor over the theme's sentences. It is read by SentenceAdapter after getListItems has
	 * already called db.close().
	 */
	private Cursor mItems;
	/**
	 * Screen-dim wake lock that is not reference counted, so one release undoes any number of
	 * acquire calls. It is acquired only while the listen-all dialog is being created and used.
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Language pair this screen was built for. onResume compares it with DTO to detect a change
	 * made on another tab.
	 */
	private int mFirstUserLang, mFirstOtherLang;
	private String mTheme;
	private View imgReply;

	private int mCategory;
	private int mSubCategory;
	/**
	 * Intent to the category screen. changeView rebuilds it with a theme letter and resetThis
	 * starts it.
	 */
	private Intent go_CategoryIntent;
	private boolean isNeedSubCategory;
	private int mContentsList;

	/**
	 * First visible row, kept current by the scroll listener. onItemClick passes it to the detail
	 * screen.
	 */
	private int mListPosition = 0;

	// use quick action
	private ActionItem[] mBtns;
	private QuickAction quickAction;

	private VersionInfo curVer, latestVer;
	private String mCurVer, mLastVer, mUpdateTitle, mUpdateBody, mUpdateBody2;

	/**
	 * Market name from UpdateAPI. In dialog 1009 it chooses between the body that offers an update
	 * link and the body without one.
	 */
	private String WhereMarket = "google";

	PhoneStateCheckListener phoneCheckListener;

	/**
	 * Cleared by an empty-keyword search, so a later message 1001 carrying results does not swap
	 * the adapter.
	 */
	private boolean isRedraw = true;

	// use actionbar
	private TextView tvpass;
	private View mSettingBtn;

	/**
	 * Set just before a recognised phrase is written into the keyword box. The text watcher in
	 * addActionListener then searches once and clears it, so typing alone never starts a search.
	 */
	private boolean isSpeechInput = false;

	/**
	 * Written by the PrepareVoiceFile worker thread. mVoiceFilePath points at "playing.amr" in the
	 * voice temp directory.
	 */
	public static String mUserVoiceFileName, mTargetVoiceFileName,
			mVoiceFilePath;
	public static VoiceFile mVoiceFile, mVoiceFile2;

	/**
	 * Voice and text data for the rows, in row order. Each new SentenceAdapter replaces it, and
	 * the listen-all dialog receives it.
	 */
	public static ArrayList<Sentence> mVoiceData = new ArrayList<Sentence>();
	/**
	 * Sentence ids in row order, copied into DTO so the detail screen can find a row's position.
	 */
	private int[] idList;

	/**
	 * Returns to the start screen and closes the calling activity. onCreate uses it when either
	 * language code is still 0.
	 */
	public static void ifError(Activity activity) {
		Intent newIntent = new Intent(activity, StartMain.class);
		activity.startActivity(newIntent);
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A code of 0 means no language is chosen. The method returns before inflating the layout
		// or registering in DTO.currentActivitis.
		if (DTO.getUser_lang() == 0 || DTO.getOther_lang() == 0) {
			ifError(SentenceList.this);
			return;
		}

		// Check Pixel
		int portrait_width_pixel = Math.min(getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels);
		int portrait_height_pixel = Math.max(getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels);
		int dots_per_virtual_inch = getApplicationContext()
				.getResources().getDisplayMetrics().densityDpi;

		// Integer division of the shorter side in pixels by the density gives whole inches,
		// rounded down. For example, 1080 / 480 = 2 counts as a phone and 1536 / 320 = 4 does not.
		// isXXHDPI is set only for phones of at least 1080x1920, and it switches getView to fixed
		// text sizes.
		if (portrait_width_pixel / dots_per_virtual_inch <= 2) {
			isPhone = true;
			if (portrait_width_pixel >= 1080 && portrait_height_pixel >= 1920)
				isXXHDPI = true;
			else
				isXXHDPI = false;
		} else {
			isPhone = false;
		}

		go_CategoryIntent = new Intent(this.getApplication(), CateList.class);

		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();
		// Registers this activity in a list kept by DTO.
		DTO.currentActivitis.add(this);
		setContentView(R.layout.cate_list);

		// This order is required. getListItems needs the db created by initializeValues. setValues
		// needs the widgets and mTheme, and it builds mBtns before wiring them.
		initializeWidgets();
		initializeValues();

		// Returns at once. The voice files are resolved on a worker thread, and no completion
		// callback is needed here.
		prepareVoiceFile(this, null);

		getListItems();
		adaptList();

		setValues();
		addActionListener();

		// Created but not acquired here. Only the creation of dialog 1016 acquires it.
		PowerManager powerMgr = (PowerManager) getSystemService(POWER_SERVICE);
		mWakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				getClass().getName());
		mWakeLock.setReferenceCounted(false);

		curVer = DTO.getCurVer();
		latestVer = DTO.getLatestVer();
		WhereMarket = UpdateAPI.getS_Market();
		// The "new" badge appears only when a latest version is known and is newer than the
		// installed one. Clicking it opens dialog 1009.
		if (latestVer != null && latestVer.compare(curVer) > 0)
			mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
		else
			mLeftTitleUpdateImg.setVisibility(View.GONE);

		// Pauses listen-all playback on ringing or an active call. onDestroy unregisters it.
		phoneCheckListener = new PhoneStateCheckListener(this);
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Activity.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneCheckListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Builds a new SentenceAdapter from mItems, which also rebuilds mVoiceData and the DTO id
	 * list. It then updates the list-mode icon, adds the ad footer in the lite build and restores
	 * the saved scroll position. It runs from onCreate, the list-mode toggle and a language
	 * change.
	 */
	private void adaptList() {
		mSentenceAdapter = new SentenceAdapter(this, mItems);

		// tab_list2 is shown while list mode is on, where answer rows follow their questions.
		// tab_list1 is shown otherwise.
		if (DTO.isMode_List()) {
			Drawable close = this.getResources().getDrawable(
					R.drawable.tab_list2);
			// setCompoundDrawables draws with the drawable's bounds rather than its intrinsic
			// size, so the bounds must be set first.
			close.setBounds(0, 0, close.getIntrinsicWidth(),
					close.getIntrinsicHeight());
			mListChangeBtn_bot.setCompoundDrawablePadding(0);
			mListChangeBtn_bot.setCompoundDrawables(null, close, null, null);
		} else {
			Drawable close = this.getResources().getDrawable(
					R.drawable.tab_list1);
			close.setBounds(0, 0, close.getIntrinsicWidth(),
					close.getIntrinsicHeight());
			mListChangeBtn_bot.setCompoundDrawablePadding(0);
			mListChangeBtn_bot.setCompoundDrawables(null, close, null, null);
		}

		// Only the lite build gets an ad footer.
		if (DTO.isIS_LITE_VERSION()) {
			mAdViewContainer = (FrameLayout) getLayoutInflater().inflate(
					R.layout.footer_adview, null, false);
			if (mAdViewContainer != null) {
				TSAdmobHelperImple admobHelper = TSAdmobHelperImple
						.getInstance();

				// The ad view is created once per activity. Any exception leaves it null, and then
				// no ad request is made.
				if (mAdView == null) {

					try {
						TSAdViewParam adParam = new TSAdViewParam(this,
								mAdViewContainer, AdSize.BANNER);
						AppDrawables.getInstance();
						// A click on the fallback banner goes to DefaultAd_ClickAction.
						adParam.setDefaultAd(AppDrawables.BANNER_DRAWABLE, 0,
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
			// The footer is added before setAdapter below. On older platform versions a ListView
			// accepts footers only before an adapter is set.
			mSentence_list.addFooterView(mAdViewContainer);
		}
		mSentence_list.setAdapter(mSentenceAdapter);
		// Restores the scroll position stored in DTO; the pixel offset from the top is 0.
		mSentence_list.setSelectionFromTop(DTO.getList_position(), 0);
	}

	/**
	 * Opens the screen returned by MarketClass.GetClass(). For the market named "tstore", compared
	 * without regard to case, the click does nothing.
	 */
	private void DefaultAd_ClickAction() {

		if (!UpdateAPI.getS_Market().equalsIgnoreCase("tstore")) {
			Intent it = new Intent(this, MarketClass.GetClass());
			startActivity(it);
		}
	}

	/**
	 * Compares the first two characters of the current locale's string form with "ja".
	 */
	private boolean IsLocaleJP() {
		if (getResources().getConfiguration().locale.toString()
				.substring(0, 2).compareTo("ja") == 0)
			return true;
		return false;
	}

	/**
	 * Reads the theme letter and the category, subcategory and contents-list numbers from the
	 * launching intent, each defaulting to 1. It then queries the matching sentences into mItems.
	 * mContentsList is used later by onBackPressed.
	 */
	private void getListItems() {
		mTheme = getIntent().getStringExtra("theme");
		mCategory = getIntent().getIntExtra("category", 1);
		mSubCategory = getIntent().getIntExtra("subcategory", 1);
		mContentsList = getIntent().getIntExtra("contentsList", 1);
		
		db.openDataBase();
		mItems = db.getSentencesTheme(mTheme, mCategory, mSubCategory);
		db.close();
		
		DebugLog.d("items.getCount() = " + mItems.getCount());
	}

	/**
	 * Replaces the static db with a helper for the current language pair and records this activity
	 * as the last one in DTO.
	 */
	private void initializeValues() {
		db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang, false);
		DTO.setLastActivity(this);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Called on the PrepareVoiceFile worker thread, not the main thread. Implementations that
	 * touch views must post to a handler, as onDecompressComplete does.
	 */
	public interface PrepareCompleteListener {
		public void onPrepareComplete();
	}

	/**
	 * Resolves the playback temp file and the two voice-file paths for the current language pair,
	 * then notifies the optional listener from the same worker thread.
	 */
	private static class PrepareVoiceFile extends Thread {
		private PrepareCompleteListener mListener;
		private Context mContext;

		public PrepareVoiceFile(Context context) {
			mContext = context;
		}

		public void setOnPrepareCompleteListener(PrepareCompleteListener listener) {
			mListener = listener;
		}

		@Override
		public void run() {
			// FileSystem.readyToWrite is given this path before any playback writes to it.
			mVoiceFilePath = VoiceFile.getTempDir(mContext) + File.separator + "playing.amr";
			FileSystem.readyToWrite(mContext, mVoiceFilePath);
			// The target voice file follows the other language and the user voice file follows the
			// user language; both are indexed by language code.
			mTargetVoiceFileName = SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()];
			mUserVoiceFileName = SettingConfigue.mLangVoiceFiles[DTO.getUser_lang()];
			mVoiceFile = new VoiceFile(VoiceFile.getVoiceFilePath(mContext, mTargetVoiceFileName));
			mVoiceFile2 = new VoiceFile(VoiceFile.getVoiceFilePath(mContext, mUserVoiceFileName));

			if (mListener != null) {
				mListener.onPrepareComplete();
			}
		}
	}

	/**
	 * Each call starts a new worker thread. When the listener is null, no one is told that the
	 * preparation has finished.
	 */
	public static void prepareVoiceFile(Context context, PrepareCompleteListener listener) {
		PrepareVoiceFile pvf = new PrepareVoiceFile(context);
		if (listener != null) {
			pvf.setOnPrepareCompleteListener(listener);
		}
		pvf.start();
	}

	/**
	 * Defaults used until onCreate measures the screen. On a tablet isXXHDPI keeps its false
	 * default.
	 */
	private boolean isPhone = true;
	private boolean isXXHDPI = false;

	private void initializeWidgets() {

		mSentence_list = (ListView) findViewById(R.id.sentence_listView);
		imgReply = mSentence_list.findViewById(R.id.img_reply);
		searchView = (RelativeLayout) findViewById(R.id.searchArea);
		expandView = (LinearLayout) findViewById(R.id.expandArea);
		mKeywordEditBox = (EditText) searchView.findViewById(R.id.MainSearch);
		mSpeechBtn = (ImageButton) searchView.findViewById(R.id.speechInputBtn);
		mSearchBtn = (ImageButton) searchView.findViewById(R.id.searchButton);
		searchLabel = (TextView) searchView.findViewById(R.id.searchlabel);
		mNoResults = (TextView) findViewById(R.id.emptyList);

		// The bottom tab bar starts visible and the search bar starts hidden (see below).
		// SearchAction later toggles the two.
		expandView.setVisibility(View.VISIBLE);

		mSearchBtn_bot = (Button) expandView.findViewById(R.id.tab_search);
		mSpeeachBtn_bot = (Button) expandView.findViewById(R.id.tab_speaker);
		mListChangeBtn_bot = (Button) expandView.findViewById(R.id.tab_list);
		stub2 = expandView.findViewById(R.id.stub2);
		// When DTO disables list mode, the list-mode button and its spacer are both hidden.
		if (!DTO.isEnable_mode_list()) {
			stub2.setVisibility(View.GONE);
			mListChangeBtn_bot.setVisibility(View.GONE);
		}

		// On touch down the keyword box loses focus and the keyboard is hidden. Focus in touch
		// mode is then re-enabled so the next tap on the box can focus it again. It returns false
		// so the list still handles scrolling and clicks.
		mSentence_list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// touch down code
					mKeywordEditBox.setFocusable(false);
					mInputManager.hideSoftInputFromWindow(
							mKeywordEditBox.getWindowToken(), 0);
					mKeywordEditBox.setFocusableInTouchMode(true);
					break;

				}

				return false;
			}
		});

		mSentence_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mListPosition = firstVisibleItem;
			}
		});

		mKeywordEditBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mFlagArea = mTitleView.findViewById(R.id.lang_btn);

		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);

		if (searchView.getVisibility() == View.VISIBLE) {
			searchView.setVisibility(View.GONE);
		}

		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated only so setFonts and setValues can style and label these two checked views.
		View layout = li.inflate(R.layout.listenalldialog, null);

		otherOnlyView = (CheckedTextView) layout.findViewById(R.id.otherOnly);
		otherAndUserView = (CheckedTextView) layout
				.findViewById(R.id.otherandUser);

		list_main_layout = (LinearLayout) findViewById(R.id.list_main_layout);
		setFonts();

		mKeywordEditBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		SentenceMain.isEnabledSpeechInput(mSpeechBtn, this, this);

		// The language flag button is shown only when the master package name equals "l10".
		if (!DTO.getMasterPackageName(this).equals("l10")) {
			mFlagArea.setVisibility(View.GONE);
		} else {
			mFlagArea.setVisibility(View.VISIBLE);
		}

		mSettingBtn = mTitleView.findViewById(R.id.Setting_btn);
		// The settings button is visible only when SentenceTabMain.CheckOnISO() is non-zero. Its
		// click switches the tab host to tab 4, the same as the language menu item.
		if (SentenceTabMain.CheckOnISO() != 0) {
			mSettingBtn.setVisibility(View.VISIBLE);
		} else {
			mSettingBtn.setVisibility(View.GONE);
		}

		mSettingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				{
					SentenceTabMain.tabHost.setCurrentTab(4);
				}
			}
		});
	}

	/**
	 * Stops any running engine before starting another. An empty keyword shows a toast and clears
	 * isRedraw. Otherwise it opens spinner 1015 and starts a SearchEngine thread, whose result
	 * returns through onSearchCompleted.
	 */
	private void searchAction() {
		if (mEngine != null)
			mEngine.interrupt();
		String keyword = mKeywordEditBox.getText().toString();
		if (keyword != null && keyword.length() == 0) {
			isRedraw = false;
			TSToast.showToast(TSToast.NO_SEARCH_KEYWORD, this);
		} else {
			isRedraw = true;
			showDialog(1015);
			mEngine = new SearchEngine(this, this, keyword);
			mEngine.start();
		}
	}

	/**
	 * Routes every clickable header, search and tab view to onClick. ENTER in the keyword box is
	 * handled by onKey.
	 */
	private void addActionListener() {
		mRightTitle.setOnClickListener(this);
		mFlagArea.setOnClickListener(this);

		mSpeechBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mSearchBtn_bot.setOnClickListener(this);
		mSpeeachBtn_bot.setOnClickListener(this);
		mListChangeBtn_bot.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);

		mKeywordEditBox.setOnKeyListener(this);
		// setText fires onTextChanged synchronously. onActivityResult sets isSpeechInput before
		// calling setText, so a picked phrase is searched immediately.
		mKeywordEditBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isSpeechInput) {
					searchAction();
					isSpeechInput = false;
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	/**
	 * User language code 8 uses SentenceDetail.thaiFont and every other code uses nomalFont. The
	 * fonts are loaded on first use when thaiFont is still null.
	 */
	private void setFonts() {
		if (SentenceDetail.thaiFont == null)
			SentenceDetail.getFont(this);

		if (DTO.getUser_lang() == 8) {
			searchLabel.setTypeface(SentenceDetail.thaiFont);
			mKeywordEditBox.setTypeface(SentenceDetail.thaiFont);
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
			otherOnlyView.setTypeface(SentenceDetail.thaiFont);
			otherAndUserView.setTypeface(SentenceDetail.thaiFont);
			mNoResults.setTypeface(SentenceDetail.thaiFont);
		} else {
			searchLabel.setTypeface(SentenceDetail.nomalFont);
			mKeywordEditBox.setTypeface(SentenceDetail.nomalFont);
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
			otherOnlyView.setTypeface(SentenceDetail.nomalFont);
			otherAndUserView.setTypeface(SentenceDetail.nomalFont);
			mNoResults.setTypeface(SentenceDetail.nomalFont);
		}
	}

	/**
	 * Refreshes every label from AppStrings, sets the flag of the other language and loads the
	 * texts of update dialog 1009. It then rebuilds the theme items and wires them; that order is
	 * required because the wiring indexes mBtns[0] to mBtns[11].
	 */
	private void setValues() {
		searchLabel.setText(AppStrings.SEARCH_LABEL);
		mKeywordEditBox.setText("");
		mLeftTitle.setText(AppStrings.LEFT_TITLE);

		mRightTitle.setBackgroundResource(SentenceMain
				.getFlagResId(DTO.getOther_lang()));
		mNoResults.setText(AppStrings.NO_RESULT);

		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpeeachBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);
		// User language code 1 gets the Hangul label; every other code gets "List".
		String txtlist = DTO.getUser_lang() == 1 ? "리스트"
				: "List";
		mListChangeBtn_bot.setText(txtlist);

		mCurVer = LanguageSelectDialog.getCurVer(this);
		mLastVer = LanguageSelectDialog.getLastVer(this);
		mUpdateTitle = LanguageSelectDialog.getUpdateTitle(this);
		mUpdateBody = LanguageSelectDialog.getUpdateBoby(this);
		mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(this);

		otherOnlyView.setText(AppStrings.LANGUAGES[DTO.getOther_lang()]);
		otherAndUserView.setText(AppStrings.LANGUAGES[DTO.getUser_lang()]
				+ " + " + AppStrings.LANGUAGES[DTO.getOther_lang()]);

		// menus stays null until onCreateOptionsMenu has run. The menu must have at least as many
		// items as SEN_LIST_MENU_STRINGS has entries.
		if (menus != null) {
			for (int i = 0; i < AppStrings.SEN_LIST_MENU_STRINGS.length; i++) {
				menus.getItem(i).setTitle(AppStrings.SEN_LIST_MENU_STRINGS[i]);
			}
		}
		ThemaNameToThemaNumber(mTheme);

		initWidgetsActionBar();
		addActionListenersActionBar();
	}

	/**
	 * If DTO's languages have been reset to 0, they are restored from the pair this screen was
	 * built with. If they differ from that pair because the language changed on another tab, the
	 * screen is rebuilt through onLanguageChanged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (DTO.getUser_lang() == 0 || DTO.getOther_lang() == 0) {
			DTO.setUser_lang(mFirstUserLang);
			DTO.setOther_lang(mFirstOtherLang);
		}
		if (mFirstOtherLang != DTO.getOther_lang()
				|| mFirstUserLang != DTO.getUser_lang()) {
			onLanguageChanged(true, DTO.getUser_lang(), DTO.getOther_lang());
		}
	}

	/**
	 * Uses the image path stored under "uriPath" in the "skinSettingsValue" preferences as the
	 * list background, or a blank drawable when no path is stored. Exceptions are printed and
	 * leave the background as it was.
	 */
	private void setBackgroundImage() {
		try {
			SharedPreferences prefs = getSharedPreferences("skinSettingsValue",
					MODE_PRIVATE);
			String pathName = prefs.getString("uriPath", null);
			if (pathName != null) {
				Bitmap selPhoto = BitmapUtil.getBitmap(this, pathName);
				Drawable d = new BitmapDrawable(selPhoto);
				list_main_layout.setBackgroundDrawable(d);
			} else {
				list_main_layout.setBackgroundResource(R.drawable.blank);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the menu in menus so setValues can retitle its items after a language change.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.mainmenu2, menu);

		for (int i = 0; i < AppStrings.SEN_LIST_MENU_STRINGS.length; i++) {
			menu.getItem(i).setTitle(AppStrings.SEN_LIST_MENU_STRINGS[i]);
		}

		menus = menu;
		return true;
	}

	/**
	 * Information opens the listen-all dialog, language opens tab 4, recent opens tab 3, interest
	 * opens tab 2, and search toggles the search bar. Unknown ids return false so the framework
	 * handles them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.main_infomation_menu: {
			showDialog(1016);
		}
			break;

		case R.id.main_languageSet_menu: {
			SentenceTabMain.tabHost.setCurrentTab(4);
		}
			break;

		case R.id.main_recentWord_menu: {
			SentenceTabMain.tabHost.setCurrentTab(3);
		}
			break;

		case R.id.main_interestWord_menu: {
			SentenceTabMain.tabHost.setCurrentTab(2);
		}
			break;

		case R.id.main_Search_menu: {
			SearchAction();
		}
			break;

		default:
			return false;
		}

		return true;
	}

	/**
	 * Toggles between the search bar and the bottom tab bar. Whether the keyboard is active is
	 * read before the change. Closing toggles the keyboard only if it was active, and opening
	 * toggles it only if it was not.
	 */
	private void SearchAction() {
		mInputMethodIsActive = mInputManager.isActive(mKeywordEditBox);
		if (searchView.getVisibility() == View.VISIBLE) {
			searchView.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE)
				expandView.setVisibility(View.VISIBLE);

			if (mInputMethodIsActive) {
				mInputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else {
			mKeywordEditBox.requestFocus();
			searchView.setVisibility(View.VISIBLE);
			if (expandView.getVisibility() == View.VISIBLE)
				expandView.setVisibility(View.GONE);
			if (!mInputMethodIsActive) {
				mInputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * true allows the screen to dim by releasing the lock if it is held; false acquires it.
	 */
	private void ScreenLockState(boolean b) {
		if (b) {
			if (mWakeLock != null && mWakeLock.isHeld())
				mWakeLock.release();
		} else {
			if (mWakeLock != null)
				mWakeLock.acquire();
		}
	}

	/**
	 * Releases the wake lock, stops phone-state callbacks with LISTEN_NONE and destroys the ad
	 * view before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		ScreenLockState(true);
		if (phoneCheckListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
					Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneCheckListener,
					PhoneStateListener.LISTEN_NONE);
		}
		if (mAdView != null)
			mAdView.destroy();

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		if (mAdView != null)
			mAdView.pause();

		super.onStop();
	}

	@Override
	protected void onPause() {
		if (mAdView != null)
			mAdView.pause();

		super.onPause();
	}

	/**
	 * For tab_list, the mode flag in DTO is flipped and the list is queried and built again, so
	 * answer rows appear or disappear. right_text and lang_btn both open language dialog 123.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_search:
			SearchAction();
			break;
		case R.id.tab_speaker:
			showDialog(1016);
			break;
		case R.id.tab_list:
			if (DTO.isMode_List()) {
				DTO.setMode_List(false);
			} else {
				DTO.setMode_List(true);
			}
			getListItems();
			adaptList();
			break;
		case R.id.searchButton:
			searchAction();
			break;
		case R.id.speechInputBtn:
			startVoiceRecognitionActivity();
			break;
		case R.id.left_text:
			startActivity(new Intent(this, SentenceMain.class));
			break;
		case R.id.title_bar_img_new:
			showDialog(1009);
			break;
		case R.id.right_text:
		case R.id.lang_btn:
			showDialog(123);
			break;
		}
	}

	/**
	 * Asks the platform speech recognizer for free-form results under request code 1234, with the
	 * app title as prompt.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, AppStrings.APP_TITLE);
		startActivityForResult(intent, 1234);
	}

	/**
	 * Lists every recognised phrase in a choice dialog. Picking one sets isSpeechInput, writes the
	 * phrase into the box and moves the cursor to its end, which starts a search through the text
	 * watcher.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			final ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			String[] items = new String[matches.size()];
			for (int i = 0; i < matches.size(); i++) {
				items[i] = matches.get(i);
			}

			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					isSpeechInput = true;
					mKeywordEditBox.setText(matches.get(which));
					mKeywordEditBox.setSelection(mKeywordEditBox.getText()
							.length());
				}
			});

			AlertDialog ad = ab.create();
			ad.show();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true when Wi-Fi or mobile data is both available and connected. A missing
	 * NetworkInfo, as on a device with no mobile radio, counts as not connected.
	 */
	protected boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo_3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean enable_wifi = false;
		boolean enable_3g = false;
        boolean enable_network = false;

		boolean isWifiAvail = false;
		boolean isWifiConn = false;
		boolean isMobileAvail = false;
		boolean isMobileConn = false;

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

		if (enable_wifi || enable_3g)
			enable_network = true;
		else
			enable_network = false;

		String s = "WiFi\nAvail = " + isWifiAvail + "\nConn = " + isWifiConn
				+ "\nMobile\nAvail = " + isMobileAvail + "\nConn = "
				+ isMobileConn + "\n";

		return enable_network;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Dialog dialog = null;
		// The listen-all dialog holds the dim wake lock until it closes through back, until
		// playback ends, or until it is removed elsewhere.
		if (id == 1016) {
			// Acquires the dim lock and drops any cached 1016 dialog, so each show builds a fresh
			// ListenAllDialog over the current mVoiceData.
			ScreenLockState(false);
			removeDialog(1016);

			lisenDialog = null;
			// The dialog is built against the parent tab activity. The voice data, the failure
			// flag and the last listen mode are passed in.
			lisenDialog = new TSDialogManager.ListenAllDialog(this.getParent(),  
					
					mVoiceData,
					new TSDialogManager.OnTSDailogListener() {

						@Override
						public void onTSKey(int keyCode, int dialogNum) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:
								ScreenLockState(true);
								removeDialog(1016);
								break;
							}
						}

						@Override
						public void onModeChanged(int mode) {
							mListenMode = mode;
						}

						// On every end of playback the lock is released and the dialog removed. On
						// failure it also checks the voice files of both current languages and
						// sets isPlayFail, so message 7 can reopen the dialog after new files are
						// prepared.
						@Override
						public void listenAllState(boolean result) {
							ScreenLockState(true);
							removeDialog(1016);
							if (!result) {
								LanguageSelectDialog.checkVoiceFiles(
										SentenceList.this, SentenceList.this
												.getParent(),
										new String[] {
												SettingConfigue.mLangVoiceFiles[DTO
														.getUser_lang()],
												SettingConfigue.mLangVoiceFiles[DTO
														.getOther_lang()] });
								isPlayFail = true;
								removeDialog(1016);
							}
						}
					}, isPlayFail, mListenMode);
			// The failure flag applies only to the dialog created right after a failure.
			if (isPlayFail)
				isPlayFail = false;
			dialog = lisenDialog.create();
		} else if (id == 1022) {
			// User language code 1 gets the Hangul title and every other code gets "Notice".
			String title = DTO.getUser_lang() == 1 ? "안내"
					: "Notice";

			AlertDialog alertDialog = new AlertDialog.Builder(this.getParent())
					.create();

			alertDialog.setTitle(title);
			alertDialog.setIcon(R.drawable.icon_02);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(AppStrings.NETWORK_FAIL);
			alertDialog.setButton2(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface alertDialog,
								int which) {
							alertDialog.dismiss();
						}
					});
			alertDialog.show();

		}
		// 언어 변경
		else if (id == 123) {
			// The language picker reports back to onLanguageChanged on this activity.
			LanguageSelectDialog lsd = new LanguageSelectDialog(
					SentenceList.this.getParent());
			lsd.setOnLanguageChangedListener(this);
			return lsd.onCreateShowDialog();
		} else if (id == 1006) {
			// Asks whether to download the files in mFileList. Confirming opens download dialog
			// 1007 when checkNetwork finds a connection, and network notice 1022 otherwise.
			removeDialog(1016);
			return new TSDialogManager.NormalDialog(this.getParent(), mFileList).setFlag(1006)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1006);
							if (checkNetwork() == true) {
								showDialog(1007);
								
							} else {
								showDialog(1022);
							}
						}
					}).setNegativeButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1006);
						}
					}).create();
		} else if (id == 1007) {
			// Download dialog over mFileList, with this activity passed to makeView. Any key, not
			// only back, stops the download and removes the dialog. Returning false lets the key
			// continue to normal handling.
			final FileDownload fd = new FileDownload(this.getParent());
			
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        	DebugLog.d("onKey FileDown");
		            fd.stopDownload();
		           
		            removeDialog(1007);
		            return false;
		        }
		    });
			fd.setTitle(SettingConfigue.getDownloadTitle(this, SettingConfigue.FILE_DOWN_TITLE));
			fd.makeView(mFileList, this);
			dialog = fd.create();

		} else if (id == 1010) {
			// Progress view with a localized status line. The status text is loaded on first use
			// when PROGRESS_STATE is still null.
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());

			View progressLayout = inflater.inflate(
					R.layout.file_copy_progress,
					null);
			final TextView state2 = (TextView) progressLayout
					.findViewById(R.id.progress_state);
			if (DTO.getUser_lang() == 8) {
				state2.setTypeface(SentenceDetail.thaiFont);
			} else {
				state2.setTypeface(SentenceDetail.nomalFont);
			}
			if (SettingConfigue.PROGRESS_STATE == null)
				SettingConfigue.getProgressState(this);
			state2.setText(SettingConfigue.PROGRESS_STATE);
			builder.setView(progressLayout);
			dialog = builder.create();
		} else if (id == 1014) {
			return new TSDialogManager.NormalDialog(this.getParent()).setFlag(1014)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1014);
						}
					}).create();
        } else if (id == 1015) {
			// Spinner opened by searchAction and closed by handler message 1001.
			ProgressDialog pd =new ProgressDialog(this.getParent());
			return pd.show(this.getParent(), null, null);

		} else if (id == 1012) {
			return new TSDialogManager.NormalDialog(this.getParent()).setFlag(1012)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1012);
						}
					}).create();

			
		}else if (id == 1009) {
			// For this fixed set of market names, OK opens the market update screen through
			// MarketClass.GoUpdate. Any other market gets the second body text and an OK button
			// that only closes. The badge that opens this dialog is visible only when latestVer is
			// non-null.
			if (WhereMarket.equals("google") || WhereMarket.equals("naver")
					|| WhereMarket.equals("olleh")
					|| WhereMarket.equals("tstore")
					|| WhereMarket.equals("samsungA")
					|| WhereMarket.equals("ozstore"))
				return new AlertDialog.Builder(this.getParent())
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n" + mLastVer
										+ ": " + latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										MarketClass.GoUpdate(SentenceList.this.getParent());
									}

								})
						.setNegativeButton(AppStrings.CANCEL_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();
			else {
				return new AlertDialog.Builder(this.getParent())
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody2 + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n" + mLastVer
										+ ": " + latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
	
									}
	
								}).create();
			}
		}

		return dialog;
	}

	/**
	 * A short MENU press returns false so the framework opens the options menu, and a long press
	 * is consumed. The volume keys change the music stream and show the system volume UI. Unlisted
	 * keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean used = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			used = event.isLongPress();
			break;
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		default:
			used = false;
			break;
		}
		return used;
	}

	/**
	 * When the search bar is open, back only closes it, clears the keyword and restores the full
	 * list. Otherwise it asks the database whether this theme needs a subcategory level. It then
	 * finishes, clears the parent's stack and opens the category screen with a subcategory or
	 * category action.
	 */
	@Override
	public void onBackPressed() {

		if (searchView.getVisibility() == View.VISIBLE) {
			mKeywordEditBox.setText("");
			searchView.setVisibility(View.GONE);
			expandView.setVisibility(View.VISIBLE);
			mSentence_list.setVisibility(View.VISIBLE);
			
			mNoResults.setVisibility(View.GONE);
			mKeywordEditBox.setText("");
			mSentence_list.setAdapter(mSentenceAdapter);
		} else {
			Intent go_subCategory;
			go_subCategory = new Intent(SentenceList.this, CateList.class);

			go_subCategory.putExtra("go_detail",
					"com.ralnelia.interpreter.l10.main.go_detail");
			go_subCategory.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", mTheme);

			// Both queries run and the helper is closed before finish() and the navigation that
			// follows.
			db.openDataBase();
			isNeedSubCategory = db.isNeedSubCategory2(mTheme, mCategory,
					mSubCategory, mContentsList);
			int s_id_name = db.getSubCategory(mTheme, mCategory, mSubCategory,
					mContentsList);
			db.close();

			finish();
				
			if (isNeedSubCategory) {
				go_subCategory.setAction("com.ralnelia.translator.l10.main.ACTION_SUBCATEGORY");
				go_subCategory.putExtra("category", mCategory);
				go_subCategory.putExtra("subcategory", mSubCategory);
				go_subCategory.putExtra("s_id_name", s_id_name);
				go_subCategory.putExtra("is_2step", "1234");
				TabHost_FirstTab parent = (TabHost_FirstTab) getParent();
				parent.StackClear();

				// In the lite build, themes "A" and "B" get isA true and every other theme gets
				// false.
				if (DTO.isIS_LITE_VERSION() && mTheme.equals("A"))
					go_subCategory.putExtra("isA", true);
				else if (DTO.isIS_LITE_VERSION() && mTheme.equals("B"))
					go_subCategory.putExtra("isA", true);
				else
					go_subCategory.putExtra("isA", false);

				parent.startChildActivity("some id", go_subCategory);
			} else {
				go_subCategory.setAction("com.ralnelia.translator.l10.main.ACTION_CATEGORY");
				TabHost_FirstTab parent = (TabHost_FirstTab) getParent();
				parent.StackClear();

				if (DTO.isIS_LITE_VERSION() && mTheme.equals("A"))
					go_subCategory.putExtra("isA", true);
				else if (DTO.isIS_LITE_VERSION() && mTheme.equals("B"))
					go_subCategory.putExtra("isA", true);
				else
					go_subCategory.putExtra("isA", false);

				parent.startChildActivity("some id", go_subCategory);
			}
		}
	}

	/**
	 * Builds a new popup anchored at v with all twelve theme items. changeView dismisses it after
	 * a theme is chosen.
	 */
	private void ShowAction(View v) {
		quickAction = new QuickAction(v);
		for (int i = 0; i < mBtns.length; i++)
			quickAction.addActionItem(mBtns[i]);
		quickAction
				.setAnimStyle(4);
		quickAction.show();
	}

	/**
	 * The listener receives both the down and the up event of ENTER, and each calls searchAction,
	 * which interrupts any engine still running. Returning false lets the box handle the key too.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		}
		return false;
	}

	/**
	 * Always closes the language and listen dialogs and releases the lock. On a real change, any
	 * search results or no-result view are cleared first. Then the strings, fonts, voice files and
	 * labels are reloaded for the new pair, the helper is replaced, the list is queried and built
	 * again, and the tab host's labels are refreshed.
	 */
	@Override
	public void onLanguageChanged(boolean isChagned, int userLang, int otherLang) {
		removeDialog(123);
		removeDialog(1016);
		ScreenLockState(true);

		if (isChagned) {
			if (mSentence_list.getAdapter().equals(mAdapter)
					|| mNoResults.getVisibility() == View.VISIBLE) {
				mKeywordEditBox.setText("");
				mSentence_list.setAdapter(mSentenceAdapter);
				mSentence_list.setVisibility(View.VISIBLE);
				mNoResults.setVisibility(View.GONE);
			}
			// Reloads AppStrings before setFonts and setValues read from it.
			AppStrings.getInstance(this);
			mFirstUserLang = userLang;
			mFirstOtherLang = otherLang;

			setFonts();
			initializeValues();
			prepareVoiceFile(this, null);
			setValues();
			db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang,
					false);
			getListItems();
			adaptList();

			SentenceTabMain.setValues();
		}
	}

	/**
	 * When any voice file is missing, its name goes into mFileList, the listen dialog is closed
	 * and the lock released, and download confirmation 1006 is shown.
	 */
	@Override
	public void checkNeededFileDownload(boolean haveAll,
			ArrayList<String> downLoadFileNeed) {
		if (!haveAll) {
			mFileList = SentenceDetail.makeArray(downLoadFileNeed);
			removeDialog(1016);
			ScreenLockState(true);
			showDialog(1006);
		}
	}

	/**
	 * Closes every dialog this screen may have open and releases the lock.
	 */
	public void removeAllDialog() {
		removeDialog(3);
		removeDialog(123);
		removeDialog(1016);
		ScreenLockState(true);
		removeDialog(1007);
		removeDialog(1006);
	}

	/**
	 * Most recently created listen-all dialog. The phone listener pauses it when a call starts.
	 */
	private TSDialogManager.ListenAllDialog lisenDialog = null;

	/**
	 * An idle call state leaves playback as it is. Only ringing and off-hook pause the dialog.
	 */
	public class PhoneStateCheckListener extends PhoneStateListener {
		SentenceList mainActivity;

		PhoneStateCheckListener(SentenceList main) {
			mainActivity = main;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (lisenDialog != null)
					lisenDialog.onPause();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				if (lisenDialog != null)
					lisenDialog.onPause();
				break;
			default:
			}
		}
	}

	/**
	 * Download completions counted since the last batch finished.
	 */
	private int dnCnt = 0;

	/**
	 * The batch is treated as finished once the count reaches mFileList.length - 1; for three
	 * files that happens on the second callback. The dialogs are then closed, message 3 (all
	 * succeeded) or 4 is posted, and the counter is reset.
	 */
	@Override
	public void onFileDownFinish(boolean all, int end) {
		dnCnt = dnCnt + 1;

		if (dnCnt >= mFileList.length - 1) {
			removeDialog(1007);
			removeAllDialog();

			if (all)
				mHandler.sendEmptyMessage(3);
			else
				mHandler.sendEmptyMessage(4);
			dnCnt = 0;
		}
	}

	/**
	 * Mode 3 is forwarded as message 1012 so the dialog swap runs on the main thread.
	 */
	@Override
	public void onStatusChange(int mode, int now, int max) {

		if (3 == mode) {
			mHandler.sendEmptyMessage(1012);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * After a decompress ends, the voice files are resolved again. Message 7 follows so a
	 * listen-all that failed before can reopen. The position and result arguments are not read.
	 */
	@Override
	public void onDecompressComplete(int position, boolean result) {
		removeDialog(1010);
		prepareVoiceFile(this, new PrepareCompleteListener() {
			@Override
			public void onPrepareComplete() {
				mHandler.sendEmptyMessage(7);
			}
		});
	}

	/**
	 * Accepts the result only when its number matches SearchEngine.mSearchNum, so an older search
	 * finishing late is ignored. The view update is posted to the main thread.
	 */
	@Override
	public void onSearchCompleted(SearchEngine.SentenceAdapter adapter, int searchNum) {
		if (SearchEngine.mSearchNum == searchNum) {
			mAdapter = adapter;
			mHandler.sendEmptyMessage(1001);
		}
	}

	/**
	 * Turns the cursor into rows: a question per sentence, followed by its answers while list mode
	 * is on. Building it also replaces mVoiceData and the DTO id list. The same object handles row
	 * clicks.
	 */
	private class SentenceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		List<SentenceItem> sentenceList;
		private LayoutInflater mInflater;
		private ListView lv;

		public SentenceAdapter(Context context, Cursor c) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			sentenceList = getList(c);
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Columns used are 0 for the id, 1 and 2 for the two text keys, and 7 to 10 for the voice
		 * keys. A row whose processing throws is printed and skipped. The id array and the static
		 * voice list are published only after every row is read.
		 */
		private List<SentenceItem> getList(Cursor c) {

			List<SentenceItem> sentenceItems = new ArrayList<SentenceItem>();

			ArrayList<Sentence> voiceData = new ArrayList<Sentence>();

			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				
				try {
					addSetence(sentenceItems, voiceData, c.getInt(0), c.getString(1),
							c.getString(2), c.getString(7), c.getString(8),
							c.getString(9), c.getString(10), c.getString(2), c.getString(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			idList = new int[sentenceItems.size()];
			for (int i = 0; i < idList.length; i++) {
				idList[i] = sentenceItems.get(i).getSentenceID();
			}
			DTO.setIdList(idList);

			mVoiceData = voiceData;
			return sentenceItems;
		}

		/**
		 * A sentence id already in the list is skipped, so duplicate cursor rows add nothing. When
		 * a play-voice key starts with "0000", the plain voice key is looked up instead; for
		 * example "0000..." falls back to column 8 or 10.
		 */
		private void addSetence(List<SentenceItem> sentensList,
				ArrayList<Sentence> mVoiceData, int ID, String userText,
				String otherText, String o_playvoicecontent,
				String o_voicecontent, String u_playvoicecontent,
				String u_voicecontent, String target_text, String user_text)
				throws Exception {

			Sentence s = new Sentence();
			if (sentensList == null) {
				throw new NullPointerException("contactList is null");
			}

			boolean isAdd = true;

			for (int i = 0; i < sentensList.size(); i++) {
				if (sentensList.get(i).getSentenceID() == ID)
					isAdd = false;
			}
			if (isAdd) {
				sentensList.add(new SentenceItem(ID, userText, otherText, false));

				String other_playvoice = o_playvoicecontent;
				String other_voice = o_voicecontent;
				String user_playvoice = u_playvoicecontent;
				String user_voice = u_voicecontent;

				if (other_playvoice.subSequence(0, 4).equals("0000")) {
					s.setOtherVoices(db.getDetail(other_voice, false, null));
				} else {
					s.setOtherVoices(db.getDetail(other_playvoice, false, null));
				}
				if (user_playvoice.subSequence(0, 4).equals("0000")) {
					s.setUserVoices(db.getDetail(user_voice, false, null));
				} else {
					s.setUserVoices(db.getDetail(user_playvoice, false, null));
				}
				s.setOtherText(db.getSentence(target_text, false));
				s.setUserText(db.getSentence(user_text, false));

				mVoiceData.add(s);

				// In list mode each answer is appended right after its question with isAnswer
				// true, and its ids are not deduplicated. Answer rows take column 2 as the user
				// text, and the other-language voice columns fill the user voices, the reverse of
				// question rows.
				if (DTO.isMode_List()) {
					db.openDataBase();
					int qaCount = db.getQACount(ID);
					if (qaCount > 0) {
						Cursor answer = db.getAnswerItemsNew(ID);
						for (int i = 0; i < answer.getCount(); i++) {
							Sentence answerSentence = new Sentence();
							answer.moveToPosition(i);
							sentensList.add(new SentenceItem(answer.getInt(0),
									answer.getString(2), answer.getString(1),
									true));
							String other_playvoice1 = answer.getString(7);
							String other_voice1 = answer.getString(8);
							String user_playvoice1 = answer.getString(9);
							String user_voice1 = answer.getString(10);
							if (other_playvoice1.subSequence(0, 4).equals("0000")) {
								answerSentence.setUserVoices(db.getDetail(
										other_voice1, false, null));
							} else {
								answerSentence.setUserVoices(db.getDetail(
										other_playvoice1, false, null));
							}
							if (user_playvoice1.subSequence(0, 4).equals("0000")) {
								answerSentence.setOtherVoices(db.getDetail(
										user_voice1, false, null));
							} else {
								answerSentence.setOtherVoices(db.getDetail(
										user_playvoice1, false, null));
							}

							answerSentence.setOtherText(db.getSentence(answer.getString(1), false));
							answerSentence.setUserText(db.getSentence(answer.getString(2), false));

							mVoiceData.add(answerSentence);
						}
						// The answer cursor is closed after its rows are copied, and the helper is
						// closed after the count and answer queries.
						answer.close();
					}
					db.close();
				}
			}
		}

		/**
		 * The number of items equals the number of sentences in the list.
		 */
		public int getCount() {
			return sentenceList.size();
		}

		public Object getItem(int position) {
			return sentenceList.get(position);
		}

		/**
		 * Returns the position, not the sentence id. Clicks read the id from the hidden _idText
		 * view instead.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call rather than reusing the view passed in. It fills up to
		 * seven word slots for the user-language text and one line for the other language. The
		 * rows are styled differently for questions and answers.
		 */
		public View getView(int position, View view, ViewGroup parent) {

			View v = mInflater.inflate(R.layout.mainlist, parent, false);
			lv = (ListView) parent;

			if (v == null) {
				v = mInflater.inflate(R.layout.mainlist, null);
			}

			// Dividing a dimension in pixels by scaledDensity gives the sp value that setTextSize
			// expects; for example, 34 px at scaledDensity 2.0 becomes 17 sp. On XXHDPI phones
			// fixed sizes replace these.
			float answer_other_textsize = getApplicationContext().getResources().getDimension(R.dimen.answer_other_textsize) / getResources().getDisplayMetrics().scaledDensity;
			float normal_other_textsize = getApplicationContext().getResources().getDimension(R.dimen.normal_other_textsize) / getResources().getDisplayMetrics().scaledDensity;
			float answer_user_textsize = getApplicationContext().getResources().getDimension(R.dimen.answer_user_textsize) / getResources().getDisplayMetrics().scaledDensity;
			float normal_user_textsize = getApplicationContext().getResources().getDimension(R.dimen.normal_user_textsize) / getResources().getDisplayMetrics().scaledDensity;
			if (isXXHDPI) {
				answer_other_textsize = 15.0f;
				normal_other_textsize = 17.0f;

				answer_user_textsize = 17.0f;
				normal_user_textsize = 22.0f;	
			}

			ImageView arrow = (ImageView) v.findViewById(R.id.img_reply);
			LinearLayout divier = (LinearLayout) v.findViewById(R.id.Divider);
			
			TextView[] AtOnceListText = { 
					(TextView) v.findViewById(R.id.AtOnceListText01), 
					(TextView) v.findViewById(R.id.AtOnceListText02),
					(TextView) v.findViewById(R.id.AtOnceListText03), 
					(TextView) v.findViewById(R.id.AtOnceListText04),
					(TextView) v.findViewById(R.id.AtOnceListText05), 
					(TextView) v.findViewById(R.id.AtOnceListText06), 
					(TextView) v.findViewById(R.id.AtOnceListText07) };

			// Slot 0 stays visible by default. The loop below shows slots 1 to 6 only when the
			// text has that many segments.
			for (int i = 1; i < AtOnceListText.length; i++) {
				AtOnceListText[i].setVisibility(View.GONE);
			}

			TextView AtOnceListText1 = (TextView) v.findViewById(R.id.AtOnceListText1);
			TextView _idText = (TextView) v.findViewById(R.id._idText);
			if (DTO.getUser_lang() == 8) {
				for (int i = 0; i < AtOnceListText.length; i++) {
					AtOnceListText[i].setTypeface(SentenceDetail.thaiFont);
				}

			} else {
				for (int i = 0; i < AtOnceListText.length; i++) {
					AtOnceListText[i].setTypeface(SentenceDetail.nomalFont);
				}
			}
			if (DTO.getOther_lang() == 8) {
				AtOnceListText1.setTypeface(SentenceDetail.thaiFont);
			} else {
				AtOnceListText1.setTypeface(SentenceDetail.nomalFont);
			}

			if (_idText != null) {
				_idText.setText(Integer.toString(sentenceList.get(position)
						.getSentenceID()));
			}

			if (AtOnceListText != null && AtOnceListText1 != null) {
				String buffer = new String();
				ArrayList<String[]> values;
				int background, newTextColor;
				String newText;

				// addWidth is extra width counted for each highlighted segment, for its background
				// padding.
				float width = 0.0f;
				int cnt = 0;
				float addWidth = 8.0f;

				values = db.getDetail(sentenceList.get(position).getuTextContents(),false, null);
				for (int j = 0; j < values.size() && j < AtOnceListText.length; j++) {

					background = 0;
					if (sentenceList.get(position).isAnswer()) {
						newTextColor = SentenceList.this.getApplicationContext().getResources().getColor(R.color.recent_Normal_text);
					}
					else{
						newTextColor = SentenceList.this.getApplicationContext().getResources().getColor(R.color.recent_Normal_text);
					}
					// A segment with two or more fields whose first field is not "0" is a
					// replaceable word. It shows its second field with the bg_convert_list
					// background and the change colour, and it increases cnt.
					if (values.get(j).length > 1 && !values.get(j)[0].equals("0")) {
						newText = DTO.getEliminateBlank(values.get(j)[1]);
						buffer += newText;

						background = R.drawable.bg_convert_list;
						newTextColor = SentenceList.this.getApplicationContext().getResources().getColor(R.color.change_text_color);
						cnt++;
					} else {
						if (values.get(j).length > 1) {
							newText = DTO.getEliminateBlank(values.get(j)[1]);
						} else {
							newText = DTO.getEliminateBlank(values.get(j)[0]);
						}
						buffer += newText;
					}

					Paint paint = new Paint();
					paint.setTextSize(24);

					// buffer에 있는 String을 조사해서 'buffer'의 길이를 width에 지정
					width = paint.measureText(buffer, 0, buffer.length());
					// The running width is measured with a 24 px Paint over all text so far, plus
					// 8 for each highlighted segment. For example, 280 px of text with two
					// highlights gives 296. That is over 294, so this segment is drawn single-line
					// and the rest are not shown.
					width = width + cnt * addWidth;
					if (width > 294) {
						if (sentenceList.get(position).isAnswer()) {
							// The index j is also used for AtOnceListText, which has 7 entries.
							// The loop stops once j reaches the end of the array.
							AtOnceListText[j].setTextSize(answer_user_textsize);
						}else{
							AtOnceListText[j].setTextSize(normal_user_textsize);
						}

						AtOnceListText[j].setSingleLine(true);
						AtOnceListText[j].setText(newText);
						AtOnceListText[j].setTextColor(newTextColor);
						AtOnceListText[j].setBackgroundResource(background);
						AtOnceListText[j].setVisibility(View.VISIBLE);

						break;
					}

					if (sentenceList.get(position).isAnswer()) {
						AtOnceListText[j].setTextSize(answer_user_textsize);
					}else{
						AtOnceListText[j].setTextSize(normal_user_textsize);
					}

					AtOnceListText[j].setText(newText);
					AtOnceListText[j].setTextColor(newTextColor);
					AtOnceListText[j].setBackgroundResource(background);
					AtOnceListText[j].setVisibility(View.VISIBLE);
				}

				// The other-language line uses the answer colour and size on answer rows and the
				// normal ones otherwise. Its text comes from db.getSentence.
				if (sentenceList.get(position).isAnswer()) {
					AtOnceListText1.setTextSize(answer_other_textsize);
					AtOnceListText1.setTextColor(SentenceList.this.getApplicationContext().getResources().getColor(R.color.recent_Answer_text_s));
				} else {
					AtOnceListText1.setTextSize(normal_other_textsize);
					AtOnceListText1.setTextColor(SentenceList.this.getApplicationContext().getResources().getColor(R.color.recent_Normal_text_s));
				}

				AtOnceListText1.setText(db.getSentence(sentenceList.get(position).getoTextContents(), false));
			}

			// Answer rows get the answer background and the reply arrow, and question rows hide
			// the arrow.
			if (sentenceList.get(position).isAnswer()) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_listitem_answer));
				arrow.setVisibility(View.VISIBLE);
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_listitem_normal));
				arrow.setVisibility(View.GONE);
			}

			// The last row has no divider. Between two consecutive answers the list_divider
			// drawable is used, and every other pair uses the gray divider.
			if (position == sentenceList.size() - 1) {
				divier.setVisibility(View.GONE);
			} else {
				if (sentenceList.get(position).isAnswer()
						&& sentenceList.get(position + 1).isAnswer()) {
					divier.setBackgroundColor(android.R.color.transparent);
					divier.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_divider));
				}

				else {
					divier.setBackgroundColor(android.R.color.transparent);
					divier.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_divider_gray));
				}
			}

			// The click listener is set again on every getView call. The long-click listener
			// returns false, so long presses are not consumed here.
			lv.setOnItemClickListener(this);
			lv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
			return v;
		}

		/**
		 * Reads the sentence id from the row's hidden _idText. A row without these views ends the
		 * click here. The id's index in the DTO id list is stored, and the detail screen opens as
		 * a child of the tab activity with that id and the current scroll position.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

			TextView AtOnceListText1 = (TextView) view.findViewById(R.id.AtOnceListText1);
			TextView _idText = (TextView) view.findViewById(R.id._idText);
			if (AtOnceListText1 == null || _idText == null)
				return;

			AtOnceListText1.setBackgroundDrawable(null);

			int _id = Integer.parseInt(_idText.getText().toString());
			for(int i = 0; i < DTO.getIdList().length; i++){
				if(_id == DTO.getIdList()[i]){
					DTO.setIdListPosition(i);
					break;
				}
			}
			Intent go_SentenceDetail = new Intent(SentenceList.this.getApplication(), SentenceDetail.class);
			go_SentenceDetail.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");
			go_SentenceDetail.putExtra("com.ralnelia.translator.l10.main.sentenceId", _id);
			go_SentenceDetail.putExtra("list_position", mListPosition);
			TabHost_FirstTab parent = (TabHost_FirstTab) getParent();
			parent.startChildActivity("some id", go_SentenceDetail);
		}
	}

	/**
	 * One list row. Only the id, both text keys and the answer flag are set by this file's code;
	 * the other fields keep their defaults unless their setters are called.
	 */
	public class SentenceItem {

		private String uTextContents;
		private String oTextContents;
		private int sentenceID;
		private String oPlayVoiceContents, oVoiceContents, uPlayVoiceContents,
				uVoiceContents;
		private int uCategory, uSubCategory, uContentslist;
		private String uTheme;

		private boolean isAnswer;

		public SentenceItem(int id, String uTC, String oTc, boolean isAnswer) {
			this.sentenceID = id;
			this.uTextContents = uTC;
			this.oTextContents = oTc;
			this.isAnswer = isAnswer;
		}

		public boolean isAnswer() {
			return isAnswer;
		}

		public void setAnswer(boolean isAnswer) {
			this.isAnswer = isAnswer;
		}

		public int getSentenceID() {
			return sentenceID;
		}

		public String getuTextContents() {
			return uTextContents;
		}

		public String getoTextContents() {
			return oTextContents;
		}

		public String getuTheme() {
			return uTheme;
		}

		public int getuCategory() {
			return uCategory;
		}

		public int getuSubCategory() {
			return uSubCategory;
		}

		public int getuContentslist() {
			return uContentslist;
		}

		public String getoPlayVoiceContents() {
			return oPlayVoiceContents;
		}

		public String getoVoiceContents() {
			return oVoiceContents;
		}

		public String getuPlayVoiceContents() {
			return uPlayVoiceContents;
		}

		public String getuVoiceContents() {
			return uVoiceContents;
		}

		public void setSentenceID(int sentenceID) {
			this.sentenceID = sentenceID;
		}

		public void setuTextContents(String uTextContents) {
			this.uTextContents = uTextContents;
		}

		public void setoTextContents(String oTextContents) {
			this.oTextContents = oTextContents;
		}

		public void setuTheme(String uTheme) {
			this.uTheme = uTheme;
		}

		public void setuCategory(int uCategory) {
			this.uCategory = uCategory;
		}

		public void setuSubCategory(int uSubCategory) {
			this.uSubCategory = uSubCategory;
		}

		public void setuContentslist(int uContentslist) {
			this.uContentslist = uContentslist;
		}

		public void setoPlayVoiceContents(String oPlayVoiceContents) {
			this.oPlayVoiceContents = oPlayVoiceContents;
		}

		public void setoVoiceContents(String oVoiceContents) {
			this.oVoiceContents = oVoiceContents;
		}

		public void setuPlayVoiceContents(String uPlayVoiceContents) {
			this.uPlayVoiceContents = uPlayVoiceContents;
		}

		public void setuVoiceContents(String uVoiceContents) {
			this.uVoiceContents = uVoiceContents;
		}
	}

	/**
	 * Item i opens theme i + 1 with its own title and navigates away. mBtns must already hold
	 * twelve items.
	 */
	private void addActionListenersActionBar() {

		mBtns[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(1, mBtns[0].getTitle(), true);
			}
		});
		mBtns[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(2, mBtns[1].getTitle(), true);
			}
		});
		mBtns[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(3, mBtns[2].getTitle(), true);
			}
		});
		mBtns[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(4, mBtns[3].getTitle(), true);
			}
		});
		mBtns[4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(5, mBtns[4].getTitle(), true);
			}
		});
		mBtns[5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(6, mBtns[5].getTitle(), true);
			}
		});
		mBtns[6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(7, mBtns[6].getTitle(), true);
			}
		});
		mBtns[7].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(8, mBtns[7].getTitle(), true);
			}
		});
		mBtns[8].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(9, mBtns[8].getTitle(), true);
			}
		});
		mBtns[9].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(10, mBtns[9].getTitle(), true);
			}
		});
		mBtns[10].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(11, mBtns[10].getTitle(), true);
			}
		});
		mBtns[11].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeView(12, mBtns[11].getTitle(), true);
			}
		});
	}

	/**
	 * The literal titles set below are overwritten by AppStrings.CATEGORY_NAMES at the end, which
	 * must have at least twelve entries. Only the icons thema1 to thema12 remain from this setup.
	 */
	private void initWidgetsActionBar() {
		ActionItem tm1 = new ActionItem();

		ActionItem tm2 = new ActionItem();
		ActionItem tm3 = new ActionItem();
		ActionItem tm4 = new ActionItem();
		ActionItem tm5 = new ActionItem();
		ActionItem tm6 = new ActionItem();
		ActionItem tm7 = new ActionItem();
		ActionItem tm8 = new ActionItem();
		ActionItem tm9 = new ActionItem();
		ActionItem tm10 = new ActionItem();
		ActionItem tm11 = new ActionItem();
		ActionItem tm12 = new ActionItem();

		tm1.setTitle("기본회화");
		tm1.setIcon(getResources().getDrawable(R.drawable.thema1));
		tm2.setTitle("공항");
		tm2.setIcon(getResources().getDrawable(R.drawable.thema2));
		tm3.setTitle("교통");
		tm3.setIcon(getResources().getDrawable(R.drawable.thema3));
		tm4.setTitle("숙박");
		tm4.setIcon(getResources().getDrawable(R.drawable.thema4));
		tm5.setTitle("식사");
		tm5.setIcon(getResources().getDrawable(R.drawable.thema5));
		tm6.setTitle("관광");
		tm6.setIcon(getResources().getDrawable(R.drawable.thema6));
		tm7.setTitle("즐기기");
		tm7.setIcon(getResources().getDrawable(R.drawable.thema7));
		tm8.setTitle("쇼핑");
		tm8.setIcon(getResources().getDrawable(R.drawable.thema8));
		tm9.setTitle("통신");
		tm9.setIcon(getResources().getDrawable(R.drawable.thema9));
		tm10.setTitle("긴급상황");
		tm10.setIcon(getResources().getDrawable(R.drawable.thema10));
		tm11.setTitle("비즈니스");
		tm11.setIcon(getResources().getDrawable(R.drawable.thema11));
		tm12.setTitle("일상생활");
		tm12.setIcon(getResources().getDrawable(R.drawable.thema12));

		ActionItem[] btns = new ActionItem[] { tm1, tm2, tm3, tm4,
				tm5, tm6, tm7, tm8, tm9, tm10, tm11, tm12 };

		mBtns = btns;

		for (int i = 0; i < mBtns.length; i++) {
			mBtns[i].setTitle(AppStrings.CATEGORY_NAMES[i]);
		}
	}

	/**
	 * Maps "A" to "L" onto 1 to 12; for example, "C" gives 3. null and any other string give 1.
	 */
	private int ThemaNameToThemaNumber(String Themename) {
		int ThemeNum = 1;

		if ("A".equals(Themename)) {
			ThemeNum = 1;
		} else if ("B".equals(Themename)) {
			ThemeNum = 2;
		} else if ("C".equals(Themename)) {
			ThemeNum = 3;
		} else if ("D".equals(Themename)) {
			ThemeNum = 4;
		} else if ("E".equals(Themename)) {
			ThemeNum = 5;
		} else if ("F".equals(Themename)) {
			ThemeNum = 6;
		} else if ("G".equals(Themename)) {
			ThemeNum = 7;
		} else if ("H".equals(Themename)) {
			ThemeNum = 8;
		} else if ("I".equals(Themename)) {
			ThemeNum = 9;
		} else if ("J".equals(Themename)) {
			ThemeNum = 10;
		} else if ("K".equals(Themename)) {
			ThemeNum = 11;
		} else if ("L".equals(Themename)) {
			ThemeNum = 12;
		}
		return ThemeNum;
	}

	/**
	 * Builds a fresh category intent for the chosen theme number, 1 to 12, and shows that theme's
	 * icon on the bottom search button. It also updates the breadcrumb title. When ActionInput is
	 * true, it navigates through resetThis and closes the theme popup. In the lite build isA is
	 * true only for themes 1 and 2.
	 */
	private void changeView(int themaNo, String Title, boolean ActionInput) {
		
		go_CategoryIntent = new Intent(this.getApplication(), CateList.class);
		if (DTO.isIS_LITE_VERSION())
			go_CategoryIntent.putExtra("isA", false);
		switch (themaNo) {
		case 1:
			if (DTO.isIS_LITE_VERSION())
				go_CategoryIntent.putExtra("isA", true);
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema1);
			setPassText(Title);
			go_CategoryIntent
					.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "A");
			if (ActionInput)
				resetThis();
			break;
		case 2:
			if (DTO.isIS_LITE_VERSION())
				go_CategoryIntent.putExtra("isA", true);
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema2);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"B");
			if (ActionInput)
				resetThis();
			break;
		case 3:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema3);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"C");
			if (ActionInput)
				resetThis();
			break;
		case 4:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema4);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"D");
			if (ActionInput)
				resetThis();
			break;
		case 5:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema5);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"E");
			if (ActionInput)
				resetThis();
			break;
		case 6:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema6);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"F");
			if (ActionInput)
				resetThis();
			break;
		case 7:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema7);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"G");
			if (ActionInput)
				resetThis();
			break;
		case 8:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema8);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"H");
			if (ActionInput)
				resetThis();
			break;
		case 9:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema9);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"I");
			if (ActionInput)
				resetThis();
			break;
		case 10:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema10);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "J");
			if (ActionInput)
				resetThis();
			break;
		case 11:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema11);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
					"K");
			if (ActionInput)
				resetThis();
			break;
		case 12:
			mSearchBtn_bot.setBackgroundResource(R.drawable.thema12);
			setPassText(Title);
			go_CategoryIntent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "L");
			if (ActionInput)
				resetThis();
			break;
		}
		if (ActionInput)
			quickAction.dismiss();
	}

	/**
	 * Writes a breadcrumb title into tvpass according to the is_2step extra. "1234" gives three
	 * lines and "1111" gives two; any other value, or none, leaves tvpass unchanged.
	 */
	private void setPassText(String Title) {
		String subName = "", subName2 = "";
		String titleText;

		if (getIntent().getStringExtra("is_2step") != null) {
			if ("1234".equals(getIntent().getStringExtra("is_2step"))) {
				if (getIntent().getIntExtra("s_id_name", 0) != 0) {
					int id = getIntent().getIntExtra("s_id_name", 0);
					db.openDataBase();
					int id1 = getIntent().getIntExtra("s_id_name2", 0);
					subName2 = db.getSubCategoryName(id + 2);
					subName = db.getSubCategoryName(id1);
					db.close();

					// Names longer than ten characters are cut to nine plus an ellipsis.
					if (subName.length() > 10)
						subName = subName.substring(0, 9) + "…";
				}

				if (subName2.length() > 10)
					subName2 = subName2.substring(0, 9) + "…";

				String Title1 = Title;
				// Titles longer than seven characters keep six plus an ellipsis; for example,
				// "Transportation" becomes "Transp…".
				if (Title1.length() > 7)
					Title1 = Title1.substring(0, 6) + "…";

				titleText = Title1 + " > \n" + subName + " > \n" + subName2;
				// Each separator is " > \n", four characters. The first '>' sits at
				// Title1.length() + 1; for "Basic" that is index 6, so the colour span [6, 7)
				// covers just that arrow.
				int arrowIndex = titleText.indexOf(">");
				Spannable s = new SpannableString(titleText);

				s.setSpan(new RelativeSizeSpan(0.6f), 0, arrowIndex + 1, 0);
				int rgb = Color.rgb(255, 192, 0);
				s.setSpan(new ForegroundColorSpan(rgb), Title1.length() + 1, arrowIndex + 1, 0);
				s.setSpan(new RelativeSizeSpan(0.8f), arrowIndex + 1,
						titleText.length() - subName2.length(), 0);
				// The three characters before subName2 are the second "> \n", which are coloured
				// to match the first arrow.
				s.setSpan(new ForegroundColorSpan(rgb), titleText.length()
						- subName2.length() - 3,
						titleText.length() - subName2.length(), 0);
				s.setSpan(new RelativeSizeSpan(1.0f), titleText.length()
						- subName2.length(), titleText.length(), 0);

				tvpass.setText(s);
				tvpass.setMaxLines(3);
			} else if ("1111".equals(getIntent().getStringExtra("is_2step"))) {
				if (getIntent().getIntExtra("s_id_name", 0) != 0) {
					int id = getIntent().getIntExtra("s_id_name", 0);
					db.openDataBase();
					subName = db.getSubCategoryName(id + 2);
					db.close();
				}
				titleText = Title + " > \n" + subName;
				Spannable s = new SpannableString(titleText);
				// The title is shown at 0.8 size. The separator from its '>' through the newline
				// is coloured, and the subcategory name keeps full size.
				s.setSpan(new RelativeSizeSpan(0.8f), 0, Title.length(), 0);
				int rgb = Color.rgb(255, 192, 0);

				s.setSpan(new ForegroundColorSpan(rgb), Title.length() + 1,
						titleText.length() - subName.length(), 0);
				s.setSpan(new RelativeSizeSpan(1.0f), titleText.length()
						- subName.length(), titleText.length(), 0);

				tvpass.setText(s);
				tvpass.setMaxLines(2);
			}
		}
	}

	/**
	 * Calls finishFromChild(null) on the parent several times. For "1234" it calls twice, plus a
	 * third time unless this screen was launched with the detail action; for "1111" it calls
	 * twice. It then opens the category screen for the chosen theme as a new child.
	 */
	private void resetThis() {
		if (getIntent().getStringExtra("is_2step") != null) {
			if ("1234".equals(getIntent().getStringExtra("is_2step"))) {
				getParent().finishFromChild(null);
				getParent().finishFromChild(null);
				if (!getIntent().getAction().equals("com.ralnelia.rightnow.l10.main.SentenceDetail"))
					getParent().finishFromChild(null);
			} else if ("1111".equals(getIntent().getStringExtra("is_2step"))) {
				getParent().finishFromChild(null);
				getParent().finishFromChild(null);
			}
		}

		TabHost_FirstTab parent = (TabHost_FirstTab) getParent();
		go_CategoryIntent.setAction("com.ralnelia.translator.l10.main.ACTION_CATEGORY");
		parent.startChildActivity("some id", go_CategoryIntent);
	}
}
