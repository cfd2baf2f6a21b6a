/*
 * Runs the sentence search and theme browsing screen, hosted as a child of a tab activity whose
 * parent context is used for dialogs, navigation and voice input. onCreate does first-run setup,
 * rebuilds trial and event state from shared preferences, then wires twelve theme buttons, a
 * keyword box and a voice button, and labels them for the language pair held in DTO. Each search
 * runs on a SearchEngine thread and reports back through onSearchCompleted. mHandler then shows
 * either the result list or a "no results" view in place of the theme grid, on the UI thread.
 * Language changes, update notices and lite-version purchase popups go through numbered managed
 * dialogs and the shared DTO and TSDataType state.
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
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garraren.master.kor.R;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class SentenceMain extends Activity implements View.OnClickListener,
		SearchEngine.SearchCompleteListener, View.OnKeyListener, View.OnTouchListener {
	
	/**
	 * Callback for the discount popup that Bagain3dayAfterEvent shows; it is built on first use
	 * and reused after that.
	 */
	TSPurchaseConfirmPopup.Callback mCofirmPopupCallback;
	/**
	 * Extra key put on the launcher intent of the shortcut that ShortCutMake adds.
	 */
	private static final String EXTRA_KEY = "com.ralnelia.translator.l10.main.SentenceMain";
	/**
	 * Managed dialog id for the progress spinner, shown while a SearchEngine thread runs and
	 * removed when message 1001 arrives.
	 */
	private static final int PROGRESS_DIALOG = 100;


	public static final String DELL_STREAK = "Dell Streak";
	
	/**
	 * Language code strings loaded from R.array.lang_codes by setSEARCH_LANG_CODES; null until
	 * initValues has run.
	 */
	public static String[] SEARCH_LANG_CODES;
	
	public static void setSEARCH_LANG_CODES(Context context) {
		SEARCH_LANG_CODES = context.getResources().getStringArray(R.array.lang_codes);
	}

	private Context mContext;
	
	/**
	 * Set just before the keyword box is filled from voice input, so the TextWatcher runs exactly
	 * one search and then clears the flag.
	 */
	private boolean isSpeechInput = false;
	
	/**
	 * Banner view created on the first lite-version result list and reused for later ad requests.
	 */
	AdView mAdView;
	FrameLayout mAdViewContainer;
	
	/**
	 * Market name read from UpdateAPI in onCreate; onCreateDialog uses it to pick which update
	 * message dialog 1009 shows.
	 */
	private String WhereMarket = "google";

	/**
	 * Preference file name and keys used by makeValidate: two start dates, end dates two days
	 * later, and two expiry flags.
	 */
	static final String TSVALIDATE = "tsvalidate";
	static final String TSVALSET = "setupdate";
	static final String TSVALSET2 = "setupdat2";
	static final String TSVAL30 = "validate";
	static final String TSVAL302 = "validate2";
	static final String TSValid = "isvalid";
	
	static final String TSValid2 = "isvalid2";

	private EditText mKeywordEt;
	private ImageButton mVoiceInputBtn;
	private ImageButton mSearchBtn;
	private ListView mSearchResultList;
	/**
	 * The twelve theme buttons in layout order; index i opens theme letter A plus i in onClick and
	 * is labelled with AppStrings.CATEGORY_NAMES[i].
	 */
	private Button[] mBtns;
	/**
	 * Same array object as mBtns; setValues sets labels and fonts through this name.
	 */
	private Button[] mBtns_Label;

	/**
	 * setValues retitles the menu items only when this is non-null.
	 */
	private Menu mMenus;

	private SearchEngine mEngine;
	private SearchEngine.SentenceAdapter mAdapter;

	private InputMethodManager mIme;
	private Button mLeftTitle;
	private View mTitleView;
	private View mRightTitle;
	private View mLangBtn;
	private View mSettingBtn;
	TextView mMoreSeetv;
	LinearLayout mMoreSeeContainer;
	/**
	 * Lite purchase popup for LITE_ALARM_DIALOG; created once, then only shown again.
	 */
	private TSPurchaseConfirmPopup mPurchasePopup = null;
	TSPurchaseConfirmPopup.Callback mPurchasePopupCallback;
	
	TSPurchaseConfirmPopup.Callback mQuitPopupCallback;
	
	/**
	 * Language selection dialog, rebuilt by every setValues call with mLanguageListener attached.
	 */
	private LanguageSelectDialog mLsd;

	/**
	 * Texts for update dialog 1009, loaded from LanguageSelectDialog in setValues.
	 */
	private String mCurVer;
	private String mLastVer;
	private String mUpdateTitle;
	private String mUpdateBody;
	private String mUpdateBody2;

	/**
	 * Update badge in the title bar, visible only when the latest version is newer than the
	 * current one; a click opens dialog 1009.
	 */
	private View mLeftTitleUpdateImg;
	private boolean isRedraw = true;

	/**
	 * Language codes as of the last refresh; onResume compares them with DTO to notice a change
	 * made elsewhere.
	 */
	private int mFirstUserLang;
	private int mFirstOtherLang;
	private LinearLayout mThemesLayout;
	private TextView noResults;
	/**
	 * Opened only long enough to read one sentence for the detail deep link in onCreate.
	 */
	private static DatabaseHelper db;

	/**
	 * Versions read from DTO in onCreate; dialog 1009 prints both, so it may only be shown once
	 * they are set.
	 */
	private VersionInfo latestVer;
	private VersionInfo curVer;
	/**
	 * Theme of the sentence opened by the detail deep link, read later by the posted Runnable.
	 */
	private String mTheme;
	/**
	 * Dialog id of the lite purchase popup opened from the "more" footer of the result list.
	 */
	private static final int LITE_ALARM_DIALOG = 106;
	private boolean isEventPlay = true;
	private TSPurchaseConfirmPopup mConfirPopup = null;
	private TSPurchaseConfirmPopup mQuitPopup = null;
	
	/**
	 * Gets the result of the language dialog. Dialog 123 is removed first so the next showDialog
	 * builds it again. On a change the snapshot is updated, any search view is cleared back to the
	 * theme grid, strings are reloaded, and both this screen and SentenceTabMain refresh their
	 * texts.
	 */
	private LanguageChangedListener mLanguageListener = new LanguageChangedListener() {

		@Override
		public void onLanguageChanged(boolean isChagned, int userLang,
				int otherLang) {

			removeDialog(123);

			if (isChagned) {
				mFirstUserLang = DTO.getUser_lang();
				mFirstOtherLang = DTO.getOther_lang();

				if (mSearchResultList.getVisibility() == View.VISIBLE || noResults.getVisibility() == View.VISIBLE) {
					mKeywordEt.setText("");
					mSearchResultList.setVisibility(View.GONE);
					mThemesLayout.setVisibility(View.VISIBLE);
					noResults.setVisibility(View.GONE);
				}
				removeDialog(123);
				AppStrings.getInstance(getParent());
				
				setValues();
				SentenceTabMain.setValues();
			}
		}

		// Left empty; download checks are ignored on this screen.
		@Override
		public void checkNeededFileDownload(boolean notNeed,
				ArrayList<String> fileLists) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// One device model gets its own layout; it has to hold the same view ids that initWidgets
		// looks up.
		if (Build.MODEL.equals(DELL_STREAK)) {
			setContentView(R.layout.main_for_dell);
		} else {
			setContentView(R.layout.sentence_main);
		}
		// makeValidate runs first so that the TSDataType flags are current when the lite event
		// checks below read them.
		makeValidate();

		mContext = this;

			// First-run block keyed by "isFirstStarting": sets the volume, adds a shortcut, clears
			// the flag and records the install time, so it runs once per stored preference data.
			SharedPreferences shortCutPrefs = getSharedPreferences(
					"ShortCut_Push", 0);
			Boolean sc = shortCutPrefs.getBoolean("isFirstStarting", true);

			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (sc) {

				FirstMediaVolumn();

				ShortCutMake();
				SharedPreferences.Editor editor = shortCutPrefs.edit();
				editor.putBoolean("isFirstStarting", false);
				editor.commit();
				setInstall_TIME();
			}

			// On first start notifications are turned on: "1" is stored as the on/off value and
			// notificationManager is started with AlarmOn, the same as the positive button of
			// dialog 1019.
			SharedPreferences prefs = getSharedPreferences("N_SettingsValue", 0);
			Boolean nt = prefs.getBoolean("isFirstStart", true);

			if (nt == true) {

				SharedPreferences prefs2 = getSharedPreferences("N_SettingsValue", 0);
				SharedPreferences.Editor editor = prefs2.edit();
				editor.putString("nt_onORoff_value", "1");
				editor.putBoolean("isFirstStart", false);
				editor.commit();

				Intent i = new Intent(getApplicationContext(),
						notificationManager.class);
				i.setAction("AlarmOn");
				startActivity(i);
			}

			// A code of 0 means the user or other language has not been chosen; the else branch
			// opens StartMain and finishes this screen.
			if (DTO.getUser_lang() != 0 && DTO.getOther_lang() != 0) {
				// Order matters: initValues loads strings and fonts, initWidgets finds the views,
				// and setValues needs both.
				initValues();
				initWidgets();
				addActionListeners();
				setValues();
				
				SettingConfigue.getPurchasedVersion(this);
				

				curVer = DTO.getCurVer();
				latestVer = DTO.getLatestVer();
				WhereMarket = UpdateAPI.getS_Market();

				// The new latest version is compared with the one saved last time before
				// setLatestVersion below overwrites the saved value.
				if (latestVer != null) {
					setLatestVersionUpgrade();
				}
				// When the latest version compares greater than the current one, the badge shows,
				// and dialog 1009 opens unless Cancel was pressed for this latest version.
				if (latestVer != null && latestVer.compare(curVer) > 0) {
					mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
					if (getUpdate() == true) {
						showDialog(1009);
					}
					setLatestVersion();
				} else {
					mLeftTitleUpdateImg.setVisibility(View.GONE);
				}
				// Deep link to one sentence: its theme is read from the database, then navigation
				// is posted to the main looper so it runs after onCreate returns.
				if(getIntent().getAction()!=null&&getIntent().getAction().equals("com.ralnelia.interpreter.l10.main.go_detail")){

					int _id = getIntent().getIntExtra("com.ralnelia.translator.l10.main.sentenceId",0);

				  	db = new DatabaseHelper(this, mFirstUserLang,
						    mFirstOtherLang, false);
				  	db.openDataBase();
				  	DetailVO mVo = db.getSentenceDatail(_id);
				  	db.close();
				  	mTheme = mVo.getTheme();
				  	mVo.getCategory();
				  	mVo.getSubCategory();

				  	Handler handler = new Handler(Looper.getMainLooper());
				  	handler.postDelayed(new Runnable() {
					    @Override
					    public void run() {
							CateGo(mTheme);
					    }
				  	}, 0);

				}
				// A "Result" intent carries a keyword under "KeywoedEt". Setting isSpeechInput
				// first makes the TextWatcher search it at once. Clearing the action keeps the
				// keyword from being applied again from the same intent.
				if(getIntent()!= null && "Result".equals(getIntent().getAction())) {
					String et = (String) getIntent().getExtras().getCharSequence("KeywoedEt");
					isSpeechInput = true;
					mKeywordEt.setText(et);
					mKeywordEt.setSelection(mKeywordEt.getText().length());
					getIntent().setAction("");
				}
				
				// Lite users see the Event screen once while today is inside the window of
				// isValidate; the DTO event flag is cleared before it starts.
				if(DTO.isIS_LITE_VERSION() && isValidate() && DTO.isIsEventPlay()){
					DTO.setIsEventPlay(false);
					Intent it = new Intent(SentenceMain.this, Event.class);
					startActivity(it);
				}

				// Once the two-day period of makeValidate has expired, the event start day is
				// fixed on first use. Within seven days of it the event is shown once: a
				// MarketClass screen for one market value, the discount popup for all others.
				if(DTO.isIS_LITE_VERSION() && TSDataType.isIsValid()) {
					Log.d("mw", "3days after");
					try {
						Log.d("mw", "Set - Event StartDay");
						getEventStartDay();
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					if (isValidate7dayBagain() && DTO.isIsEventPlay()) {
							DTO.setIsEventPlay(false);

							if (UpdateAPI.getS_Market().equalsIgnoreCase("SamsungA")) {

								Intent it = new Intent(SentenceMain.this, MarketClass.GetSamsung());

								startActivity(it);
							} else {
								Bagain3dayAfterEvent();
							}
					}
				}

			}else{
				Intent newIntent = new Intent(getParent(), StartMain.class);
				startActivity(newIntent);
				finish();
			}
	}
	

	/**
	 * Shows the discount purchase popup with type 1. The callback prices the product with DTO's
	 * discounted or full in-app price and reports a discount window from the event start day to
	 * six days later. Confirming opens the MarketClass screen.
	 */
	private void Bagain3dayAfterEvent() {

		if (mCofirmPopupCallback == null) {
			mCofirmPopupCallback = new TSPurchaseConfirmPopup.Callback() {
				
				@Override
				public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
					mConfirPopup.dimiss();
					
					if (bPurchaseNow) {
						Intent it = new Intent(SentenceMain.this, MarketClass.GetClass());
						startActivity(it);
					}
				}
				
				public String getProductPriceString(boolean bDiscount) {
					return (bDiscount ? DTO.getInappPrice30Discount() : DTO.getInappPrice100());
				}
	
				public java.util.Date getProductDiscountStartDay() {
					Date date_3days = null;
					try {
						date_3days = getEventStartDay();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					return date_3days;
				}
				
				public java.util.Date getProductDiscountEndDay() {
					Date date_10days = null;
					try {
						// Example: the start at midnight of day D plus 6 × 86,400,000 ms gives
						// midnight of day D+6.
						date_10days = new Date(getEventStartDay().getTime() + 6 * 86400000l);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					return date_10days;
				}
			};
		}
		
		mConfirPopup = new TSPurchaseConfirmPopup(getParent(), null,
				mCofirmPopupCallback, 1);
		mConfirPopup.show();
	}
	

	/**
	 * Returns the stored event start day, parsed from "yyyy.MM.dd", so its time part is midnight.
	 * On the first call today's date is written to "7DAY_Event" and returned, which fixes the
	 * start day for every later call.
	 */
	public Date getEventStartDay() throws ParseException {
		final String DATE_FORMAT = "yyyy.MM.dd";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
		SharedPreferences getTime = getSharedPreferences("7DAY_Event", 0);
		String time = getTime.getString("time", null);
		Date bagainTime = null;
		if (time == null) {
			final Date now = new Date();
			final String formattedDate = sdf.format(now);
			
			SharedPreferences prefs2 = getSharedPreferences("7DAY_Event", 0);
			final SharedPreferences.Editor editor = prefs2.edit();
			editor.putString("time", formattedDate);
			editor.commit();
			bagainTime = new SimpleDateFormat("yyyy.MM.dd").parse(formattedDate);
		} else {
			bagainTime = new SimpleDateFormat("yyyy.MM.dd").parse(time);
		}
		
		return bagainTime;
		
	}

	private AudioManager mAudioManager;

	/**
	 * Sets the music stream to volume index 10 and shows the system volume UI; called only from
	 * the first-run block.
	 */
	private void FirstMediaVolumn() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int curVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10,
				AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Only below API 14, broadcasts the launcher's install-shortcut action carrying a launcher
	 * intent for StartMain, the app title and icon_02. The "duplicate" extra set to false asks for
	 * no second copy. On newer versions nothing happens.
	 */
	private void ShortCutMake() {
		if (Build.VERSION.SDK_INT < 14) {
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			shortcutIntent.putExtra("duplicate", false);

			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			shortcutIntent.setClassName(getParent(),
					"com.ralnelia.translator.l10.main.StartMain");

			shortcutIntent.putExtra(EXTRA_KEY,
					"TSSentence Provided getParent() Shortcut");

			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_title_2));

			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
					getParent(), R.drawable.icon_02);

			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

			sendBroadcast(intent);
		}
	}

	/**
	 * Opens SentenceDetail for the sentence id carried by this activity's intent, with the given
	 * theme; isFromWidget is always sent as false. The start goes through the parent, so this
	 * activity must run inside TabHost_FirstTab or the cast throws.
	 */
	private void CateGo(String Themename) {

		Intent go_detail = new Intent(this, SentenceDetail.class);
		int _id=getIntent().getIntExtra("com.ralnelia.translator.l10.main.sentenceId",0);
		boolean mbFromWidget = getIntent().getBooleanExtra("isFromWidget",true);
		
		mbFromWidget = false;
		
		go_detail.putExtra("isFromWidget", mbFromWidget);
		go_detail.putExtra("com.ralnelia.translator.l10.main.sentenceId",_id);
		String strTheme = "com.ralnelia.translator.l10.main.themeIntentKey";
		go_detail.putExtra(strTheme, Themename);
		go_detail.setAction("com.ralnelia.interpreter.l10.main.go_detail");
		go_detail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((TabHost_FirstTab) this.getParent()).startChildActivity(
						"some id", go_detail);

	}

	/**
	 * Starts free-form speech recognition in the user's language. The request goes through the
	 * parent activity, so the result is delivered to the parent under
	 * VOICE_RECOGNITION_REQUEST_CODE.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
				ElTransMain.getLanguage2(DTO.getUser_lang()));

		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, AppStrings.APP_TITLE);
		
		((TabHost_FirstTab) this.getParent()).startActivityForResult(intent,
				VOICE_RECOGNITION_REQUEST_CODE);
	}

	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful recognition is handled. The candidates are listed in a dialog, and
		// picking one sets isSpeechInput before setText so the TextWatcher searches it once.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			final ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			final String[] items = new String[matches.size()];

			for (int i = 0; i < matches.size(); i++) {
				items[i] = matches.get(i);
			}
			
			new AlertDialog.Builder(getParent()).setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isSpeechInput = true;
							mKeywordEt.setText(matches.get(which));
							mKeywordEt.setSelection(mKeywordEt.getText().length());
						}
					}).create().show();

			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads strings, language codes, voice files and fonts with the parent context, registers this
	 * activity in DTO, and takes the language snapshot that onResume later compares with.
	 */
	private void initValues() {
		AppStrings.getInstance(getParent());
		setSEARCH_LANG_CODES(getParent());
		
		SentenceList.prepareVoiceFile(getParent(), null);
		SentenceDetail.getFont(getParent());

		mIme = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		DTO.currentActivitis.add(this);

		DTO.setLastActivity(this);

		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();

	}

	private void initWidgets() {

		mKeywordEt = (EditText) findViewById(R.id.MainSearch);

		mVoiceInputBtn = (ImageButton) findViewById(R.id.speechInputBtn);
		mSearchBtn = (ImageButton) findViewById(R.id.searchButton);

		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);


		mSettingBtn = mTitleView.findViewById(R.id.Setting_btn);

		// The settings button shows only when SentenceTabMain.CheckOnISO() is non-zero.
		if (SentenceTabMain.CheckOnISO() != 0) {
			mSettingBtn.setVisibility(View.VISIBLE);
		} else {
			mSettingBtn.setVisibility(View.GONE);
		}

		// The language button shows only when the master package name equals "l10".
		String localMasterPack = DTO.getMasterPackageName(this);
		if (!localMasterPack.equals("l10")) {
			mLangBtn.setVisibility(View.GONE);
		} else {
			mLangBtn.setVisibility(View.VISIBLE);
		}

		mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);

		mSearchResultList = (ListView) findViewById(R.id.searchResults);

		mThemesLayout = (LinearLayout) findViewById(R.id.themes);

		noResults = (TextView) findViewById(R.id.emptyList);

		mBtns = new Button[] { (Button) findViewById(R.id.theme1),
				(Button) findViewById(R.id.theme2),
				(Button) findViewById(R.id.theme3),
				(Button) findViewById(R.id.theme4),
				(Button) findViewById(R.id.theme5),
				(Button) findViewById(R.id.theme6),
				(Button) findViewById(R.id.theme7),
				(Button) findViewById(R.id.theme8),
				(Button) findViewById(R.id.theme9),
				(Button) findViewById(R.id.theme10),
				(Button) findViewById(R.id.theme11),
				(Button) findViewById(R.id.theme12) };

		mBtns_Label = mBtns;

		// setValues needs thaiFont and nomalFont, so fonts are loaded here if still missing.
		if (SentenceDetail.thaiFont == null) {
			SentenceDetail.getFont(getParent());
		}


		// The voice button gets its click listener only when some activity answers
		// ACTION_RECOGNIZE_SPEECH; otherwise it is disabled.
		isEnabledSpeechInput(mVoiceInputBtn, this, this);
	}

	private void addActionListeners() {

		mRightTitle.setOnClickListener(this);
		mLangBtn.setOnClickListener(this);

		mSettingBtn.setOnClickListener(this);

		mLeftTitleUpdateImg.setOnClickListener(this);

		for (int i = 0; i < mBtns.length; i++) {
			mBtns[i].setOnClickListener(this);
		}

		mVoiceInputBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);

		// Touching the result list takes focus from the keyword box and hides the keyboard, then
		// makes the box focusable again for the next tap. Returning false lets the list handle the
		// touch as usual.
		mSearchResultList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int m = event.getAction();
				switch (m) {
				case MotionEvent.ACTION_DOWN:
					mKeywordEt.setFocusable(false);
					mIme.hideSoftInputFromWindow(mKeywordEt.getWindowToken(),
							0);
					mKeywordEt.setFocusableInTouchMode(true);

				}

				return false;
			}
		});

		mKeywordEt.setOnKeyListener(this);

		// Only text set from voice input starts a search here; typed text waits for Enter or the
		// search button.
		mKeywordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(isSpeechInput) {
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
	 * Interrupts any running search, clears DTO's "more" flag, and starts a new SearchEngine
	 * thread for the keyword with the progress dialog up. An empty keyword shows
	 * AppStrings.SEARCH_ALERT instead and starts nothing.
	 */
	private void searchAction() {
		
		DTO.setMoreSeeEnable(false);
		if (mEngine != null) {
			mEngine.interrupt();
		}

		final String keyword = mKeywordEt.getText().toString();
		if (keyword != null && keyword.length() == 0) {
			isRedraw = false;
			Toast.makeText(this, AppStrings.SEARCH_ALERT, Toast.LENGTH_SHORT)
			.show();
		} else {
			isRedraw = true;
			showDialog(PROGRESS_DIALOG);
			mEngine = new SearchEngine(this, this, keyword);
			mEngine.start();
		}
		
	}

	/**
	 * Works like searchAction for a keyword passed in, without the empty check and without
	 * clearing the "more" flag.
	 */
	private void searchAction2(String keyword) {
		
		if (mEngine != null) {
			mEngine.interrupt();
		}
		
		isRedraw = true;
		showDialog(PROGRESS_DIALOG);
		mEngine = new SearchEngine(this, this, keyword);
		mEngine.start();
		
	}

	/**
	 * Asks the PackageManager for activities that handle speech recognition. With at least one,
	 * the listener is attached; with none, the button is disabled.
	 */
	public static void isEnabledSpeechInput(ImageButton view, View.OnClickListener l,
			Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

		if (activities.size() != 0) {
			view.setOnClickListener(l);
		} else {
			view.setEnabled(false);
		}
	}

	/**
	 * Empties the keyword box; isSpeechInput stays false, so no search starts.
	 */
	public void setInitSearchBox() {
		mKeywordEt.setText("");
		isRedraw = false;
		
	}

	/**
	 * Maps language codes 1 to 10 to flag drawables; any other code gives 0.
	 */
	static int getFlagResId(int mLang) {
		int mFlagResId = 0;

		if (mLang == 1) {
			mFlagResId = R.drawable.flag_korea;
		} else if (mLang == 2) {
			mFlagResId = R.drawable.flag_america;
		} else if (mLang == 3) {
			mFlagResId = R.drawable.flag_japan;
		} else if (mLang == 4) {
			mFlagResId = R.drawable.flag_china;
		} else if (mLang == 5) {
			mFlagResId = R.drawable.flag_france;
		} else if (mLang == 6) {
			mFlagResId = R.drawable.flag_germany;
		} else if (mLang == 7) {
			mFlagResId = R.drawable.flag_spain;
		} else if (mLang == 8) {
			mFlagResId = R.drawable.flag_thailand;
		} else if (mLang == 9) {
			mFlagResId = R.drawable.flag_vietnam;
		} else if (mLang == 10) {
			mFlagResId = R.drawable.flag_indonesia;
		}
		return mFlagResId;
	}

	/**
	 * Refreshes every language-dependent text, font, flag and padding; it runs at start and again
	 * after each language change.
	 */
	private void setValues() {
		
		mCurVer = LanguageSelectDialog.getCurVer(getParent());
		mLastVer = LanguageSelectDialog.getLastVer(getParent());
		mUpdateTitle = LanguageSelectDialog.getUpdateTitle(getParent());
		mUpdateBody = LanguageSelectDialog.getUpdateBoby(getParent());
		mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(getParent());

		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(mLanguageListener);

		// Code 8 uses the thaiFont typeface; every other code uses nomalFont.
		if (DTO.getUser_lang() == 8) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
			noResults.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
			noResults.setTypeface(SentenceDetail.nomalFont);
		}
		
		// The right title shows the flag of the other language from the snapshot, not the live DTO
		// value.
		mRightTitle.setBackgroundResource(getFlagResId(mFirstOtherLang));
		
		mLeftTitle.setText(AppStrings.LEFT_TITLE);

		noResults.setText(AppStrings.NO_RESULT);

		// Item i gets MAIN_MENU_STRINGS[i], so the menu needs at least as many items as that
		// array.
		if (mMenus != null) {
			for (int i = 0; i < AppStrings.MAIN_MENU_STRINGS.length; i++) {
				mMenus.getItem(i).setTitle(AppStrings.MAIN_MENU_STRINGS[i]);
			}
		}

		setPaddings();

		// Text size of the first button in pixels, read before any button in this loop is resized.
		float labelSize = 0;

		for (int i = 0; i < mBtns_Label.length; i++) {
			if (i == 0) {
				labelSize = mBtns_Label[i].getTextSize();
			}
			if (DTO.getUser_lang() == 8) {
				mBtns_Label[i].setTypeface(SentenceDetail.thaiFont);

			} else {
				mBtns_Label[i].setTypeface(SentenceDetail.nomalFont);
			}

			// The ninth label is smaller for languages with longer category names
			if (i == 8) {
				// getTextSize returns pixels and setTextSize takes scaled units, so the size is
				// divided by density. Example: 36 px at density 2.0 gives 18, and 16 for codes 2,
				// 5 and 6.
				final float SCALE = getResources().getDisplayMetrics().density;

				if ((DTO.getUser_lang() == 2)
						|| (DTO.getUser_lang() == 5)
						|| (DTO.getUser_lang() == 6)) {
					mBtns_Label[i].setTextSize((labelSize / SCALE) - 2);

				} else {
					mBtns_Label[i].setTextSize(labelSize / SCALE);
				}
			}

			// CATEGORY_NAMES needs at least twelve entries, one for each button.
			mBtns_Label[i].setText(AppStrings.CATEGORY_NAMES[i]);

		}
		// Removing dialog 1018 makes the next showDialog build it again with the current strings.
		removeDialog(1018);

	}

	/**
	 * Reads dimension resources as pixels and gives every theme button a base padding. It then
	 * overrides some buttons by device model and user language code. Models containing "M380" get
	 * doubled values; other models get one per-language set, and the four listed models another. A
	 * later setPadding on a button replaces an earlier one.
	 */
	private void setPaddings() {
		final int p0 = getResources().getDimensionPixelSize(R.dimen.dp2);
		final int p1 = getResources().getDimensionPixelSize(R.dimen.dp5);
		final int p2 = getResources().getDimensionPixelSize(R.dimen.dp10);
		final int p3 = getResources().getDimensionPixelSize(R.dimen.dp15);
		final int p4 = getResources().getDimensionPixelSize(R.dimen.dp20);
		final int p5 = getResources().getDimensionPixelSize(R.dimen.dp25);
		final int p6 = getResources().getDimensionPixelSize(R.dimen.dp30);
		final int p7 = getResources().getDimensionPixelSize(R.dimen.dp35);

		mBtns[0].setPadding(p2, p2, p6, p2);
		mBtns[1].setPadding(0, 0, 0, p1);
		mBtns[2].setPadding(0, 0, 0, p3);
		mBtns[3].setPadding(0, p2, 0, 0);
		mBtns[4].setPadding(0, 0, 0, p4);
		mBtns[5].setPadding(0, 0, 0, p1);
		mBtns[6].setPadding(p1, p2, p1, p1);
		mBtns[7].setPadding(0, 0, 0, p3);
		mBtns[8].setPadding(p3, 0, 0, p2);
		mBtns[9].setPadding(0, p4, 0, 0);
		mBtns[10].setPadding(0, 0, 0, p2);
		mBtns[11].setPadding(0, 0, 0, p4);

		// Device and language specific adjustments of the theme buttons
		if (Build.MODEL.contains("M380")) {
			// In this branch every value is twice the matching dimension; for example, a p2 of 10
			// px becomes 20 px.
			mBtns[0].setPadding(p2 * 2, p2 * 2, p6 * 2, p6 * 2);
			mBtns[1].setPadding(0, 0, 0, p6 * 2);
			mBtns[2].setPadding(0, 0, 0, p6 * 2);
			mBtns[3].setPadding(0, 0, 0, p5 * 2);
			mBtns[4].setPadding(0, 0, 0, p7 * 2);
			mBtns[5].setPadding(0, 0, 0, p5 * 2);
			mBtns[6].setPadding(p1 * 2, p2 * 2, p1 * 2, p4 * 2);
			mBtns[7].setPadding(0, 0, 0, p5 * 2);
			mBtns[8].setPadding(p3 * 2, 0, 0, p5 * 2);
			mBtns[9].setPadding(0, p7 * 2, 0, 0);
			mBtns[10].setPadding(0, 0, 0, p7 * 2);
			mBtns[11].setPadding(0, 0, 0, p7 * 2);
	

			// Codes 1, 4 and 8 keep the doubled defaults above.
			if ((DTO.getUser_lang() == 1)) {
			} else if ((DTO.getUser_lang() == 3)) {
				mBtns[9].setPadding(0, p7 * 2, p4 * 2, 0);

			} else if ((DTO.getUser_lang() == 2)) {
				mBtns[3].setPadding(0, 0, 0, p2 * 2);
				mBtns[8].setPadding(p3 * 2, 0, 0, p2 * 2);

			} else if (DTO.getUser_lang() == 4) {

			} else if (DTO.getUser_lang() == 6) {
				mBtns[3].setPadding(0, 0, 0, p2 * 2);
				mBtns[8].setPadding(p3 * 2, 0, 0, p2 * 2);
				mBtns[9].setPadding(0, p6 * 2, p4 * 2, 0);

			} else if (DTO.getUser_lang() == 7) {
				mBtns[0].setPadding(p2 * 2, p5 * 2, p6 * 2, p2 * 2);
				mBtns[3].setPadding(0, 0, 0, p2 * 2);
				mBtns[8].setPadding(p3 * 2, 0, 0, p2 * 2);
				mBtns[9].setPadding(0, p4 * 2, 0, 0);

			} else if (DTO.getUser_lang() == 5) {
				mBtns[0].setPadding(p2 * 2, p5 * 2, p6 * 2, p2 * 2);
				mBtns[3].setPadding(0, 0, 0, p2 * 2);
				mBtns[8].setPadding(p3 * 2, 0, 0, p2 * 2);
				mBtns[9].setPadding(0, p6 * 2, 0, 0);

			} else if (DTO.getUser_lang() == 10) {
				mBtns[0].setPadding(p2 * 2, p5 * 2, p6 * 2, p2 * 2);
				mBtns[3].setPadding(0, 0, 0, p2 * 2);
				mBtns[8].setPadding(p3 * 2, 0, 0, p2 * 2);

			} else if (DTO.getUser_lang() == 8) {
			} else if (DTO.getUser_lang() == 9) {
				mBtns[0].setPadding(p2 * 2, p5 * 2, p6 * 2, p2 * 2);
				mBtns[3].setPadding(0, 0, 0, p2 * 2);
				mBtns[8].setPadding(p3 * 2, 0, 0, p2 * 2);
				mBtns[9].setPadding(0, p6 * 2, 0, 0);
				mBtns[11].setPadding(0, 0, 0, p5 * 2);
			}
		} else if(!Build.MODEL.contains("E160") 
				&& !Build.MODEL.contains("F100L")
				&& !Build.MODEL.contains("A810K")
				&& !Build.MODEL.contains("X515E")) {
			if (mBtns != null & mBtns.length > 0) {
				if ((DTO.getUser_lang() == 1)) {
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p5, 0, 0, p2);
					mBtns[9].setPadding(0, p3, 0, p2);
				} else if ((DTO.getUser_lang() == 3)) {
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p5, 0, 0, p2);
					mBtns[9].setPadding(0, p6, p2, 0);

				} else if ((DTO.getUser_lang() == 2)) {
					// The -10 here is raw pixels, not a dimension resource.
					mBtns[0].setPadding(p2, p2, 0, -10);
					mBtns[2].setPadding(0, 0, 0, -10);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(0, 0, 0, 0);
					mBtns[9].setPadding(0, p2, 0, 0);

				} else if (DTO.getUser_lang() == 4) {
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p5, 0, 0, p2);
					mBtns[9].setPadding(0, p3, 0, 0);

				} else if (DTO.getUser_lang() == 6) {
					mBtns[0].setPadding(p2, p2, 0, p1);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(0, 0, 0, 0);

				} else if (DTO.getUser_lang() == 7) {
					mBtns[0].setPadding(0, 0, 0, 0);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(0, 0, 0, 0);
					mBtns[9].setPadding(0, p1, 0, 0);

				} else if (DTO.getUser_lang() == 5) {
					mBtns[0].setPadding(0, 0, 0, 0);
					mBtns[3].setPadding(0, p2, 0, 0);
					// For code 5, a model containing "F320" gets no bottom padding on the ninth
					// button; other models get -30 pixels.
					if (Build.MODEL.contains("F320")) {
						mBtns[8].setPadding(p1, 0, 0, 0);
					} else
						mBtns[8].setPadding(p1, 0, 0, -30);
					mBtns[9].setPadding(0, p3, 0, 0);
					mBtns[11].setPadding(0, 0, 0, p3);

				} else if (DTO.getUser_lang() == 10) {
					mBtns[0].setPadding(0, 0, 0, 0);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p3, 0, 0, 0);
					mBtns[11].setPadding(0, 0, 0, p3);

				} else if (DTO.getUser_lang() == 8) {
					mBtns[0].setPadding(p2, p2, 0, p1);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p3, 0, 0, 0);
					mBtns[9].setPadding(0, p2, 0, 0);
				} else if (DTO.getUser_lang() == 9) {
					mBtns[0].setPadding(0, 0, 0, 0);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(0, 0, p6, 0);
					mBtns[9].setPadding(0, p1, 0, 0);
					mBtns[11].setPadding(0, 0, 0, p3);
				}

			}
		} else {
			// Reached only for models containing "E160", "F100L", "A810K" or "X515E".
			if (mBtns != null & mBtns.length > 0) {
				if ((DTO.getUser_lang() == 1)) {
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p5, 0, 0, p2);
					mBtns[9].setPadding(0, p5, 0, p2);
				} else if ((DTO.getUser_lang() == 3)) {
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p5, 0, 0, p2);
					mBtns[9].setPadding(0, p6, p2, 0);

				} else if ((DTO.getUser_lang() == 2)) {
					mBtns[0].setPadding(p2, p2, 0, p2);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(0, 0, 0, 0);
					mBtns[9].setPadding(0, p4, 0, 0);

				} else if (DTO.getUser_lang() == 4) {

					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p5, 0, 0, p2);
					mBtns[9].setPadding(0, p5, 0, 0);

				} else if (DTO.getUser_lang() == 6) {
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(0, 0, 0, 0);

				} else if (DTO.getUser_lang() == 7) {
					mBtns[0].setPadding(0, 0, 0, 0);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(0, 0, 0, 0);
					mBtns[9].setPadding(0, p1, 0, 0);

				} else if (DTO.getUser_lang() == 5) {
					mBtns[0].setPadding(0, 0, 0, 0);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(p1, 0, 0, 0);
					mBtns[9].setPadding(0, p3, 0, 0);
					mBtns[11].setPadding(0, 0, 0, p3);

				} else if (DTO.getUser_lang() == 10) {
					mBtns[0].setPadding(0, 0, 0, 0);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[11].setPadding(0, 0, 0, p3);

				} else if (DTO.getUser_lang() == 8) {
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[9].setPadding(0, p4, 0, 0);
				} else if (DTO.getUser_lang() == 9) {
					mBtns[0].setPadding(0, 0, 0, 0);
					mBtns[3].setPadding(0, p2, 0, 0);
					mBtns[8].setPadding(0, 0, p6, 0);
					mBtns[9].setPadding(0, p1, 0, 0);
					mBtns[11].setPadding(0, 0, 0, p3);
				}

			}
		}
	}


	@Override
	protected void onResume() {
		
		// cancelAll removes every notification this app has posted while the screen is in front.
		NotificationManager mManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		mManager.cancelAll();
		super.onResume();
		
		AppStrings.getInstance(getParent());

		// A language changed elsewhere, for example in another tab, triggers the same refresh as a
		// change made in the dialog.
		if (mFirstOtherLang != DTO.getOther_lang()
				|| mFirstUserLang != DTO.getUser_lang()) {
			mLanguageListener.onLanguageChanged(true, DTO.getUser_lang(),
					DTO.getOther_lang());
		}
	}

	@Override
    protected void onPause() {
		// Notifications are cleared again on leaving the screen.
		NotificationManager mManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		mManager.cancelAll();
        super.onPause();
    }
	
	@Override
	public void onClick(View v) {
		// Views are matched by looking up each id again. The language button and the flag open
		// dialog 123, and settings switches SentenceTabMain's tab host to index 4.
		if ((v == findViewById(R.id.lang_btn))
				|| (v == findViewById(R.id.right_text))) {

			showDialog(123);

		} 
		else if (v == findViewById(R.id.Setting_btn)) {
			SentenceTabMain.tabHost.setCurrentTab(4);
		} else if (v == findViewById(R.id.speechInputBtn)) {
			startVoiceRecognitionActivity();
		} else if (v == findViewById(R.id.searchButton)) {
			searchAction();
		} else {
			
			// In the lite version "isA" is false by default and true only for the first two
			// themes; each theme button sends its letter, A to L.
			Intent go_CateList = new Intent(this, CateList.class);
			
			if (DTO.isIS_LITE_VERSION()) {
				go_CateList.putExtra("isA", false);
			}

			if (v == findViewById(R.id.theme1)) {
				
				if (DTO.isIS_LITE_VERSION()) {
					go_CateList.putExtra("isA", true);
				}
				
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "A");
			} else if (v == findViewById(R.id.theme2)) {
				
				if (DTO.isIS_LITE_VERSION()) {
					go_CateList.putExtra("isA", true);
				}
				
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "B");
			} else if (v == findViewById(R.id.theme3)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "C");
			} else if (v == findViewById(R.id.theme4)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "D");
			} else if (v == findViewById(R.id.theme5)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "E");
			} else if (v == findViewById(R.id.theme6)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "F");
			} else if (v == findViewById(R.id.theme7)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "G");
			} else if (v == findViewById(R.id.theme8)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "H");
			} else if (v == findViewById(R.id.theme9)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "I");
			} else if (v == findViewById(R.id.theme10)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "J");
			} else if (v == findViewById(R.id.theme11)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "K");
			} else if (v == findViewById(R.id.theme12)) {
				go_CateList.putExtra("com.ralnelia.translator.l10.main.themeIntentKey", "L");
			} else if (v == findViewById(R.id.title_bar_img_new)) {
				// The update badge opens dialog 1009 and returns before CateList is started.
				showDialog(1009);
				return;
			}

			go_CateList.setAction("com.ralnelia.translator.l10.main.ACTION_CATEGORY");
			((TabHost_FirstTab) this.getParent()).startChildActivity("some id",
					go_CateList);

		}
	}
	
	// Stores the first start dates and marks the 2 and 6 day periods as expired once they have passed
	public boolean makeValidate() {

		// Today and today plus two days as "Y-M-D" strings with unpadded month and day, the form
		// split on "-" below.
		GregorianCalendar gc = new GregorianCalendar();
		gc.getTime();
		int setY = gc.get(Calendar.YEAR);
		int setM = gc.get(Calendar.MONTH) + 1;
		int setD = gc.get(Calendar.DAY_OF_MONTH);
		
		String strNow = setY + "-" + setM + "-" + setD;

		gc.add(GregorianCalendar.DATE, 2);

		int setYe = gc.get(Calendar.YEAR);
		int setMe = gc.get(Calendar.MONTH) + 1;
		int setDe = gc.get(Calendar.DAY_OF_MONTH);

		String strCome = setYe + "-" + setMe + "-" + setDe;

		boolean isSetupdate = false;

		SharedPreferences set = getSharedPreferences(TSVALIDATE, 0);
		SharedPreferences.Editor edit = set.edit();

		String setupdate = set.getString(TSVALSET, null);
		String setupdate2 = set.getString(TSVALSET2, null);
		
		// The second start date is written only if missing; on first use both pairs get the same
		// start day.
		if (setupdate2 == null) {
			edit.putString(TSVALSET2, strNow);
			edit.putString(TSVAL302, strCome);
			edit.commit();
		}

		// Returns true only on the very first run, when the first start date is written; no expiry
		// is checked then.
		if (setupdate == null) {
			edit.putString(TSVALSET, strNow);
			edit.putString(TSVAL30, strCome);
			edit.commit();

			isSetupdate = true;
		} else {


			String setday = set.getString(TSVALSET, null);
			String validay = set.getString(TSVAL30, null);
			String setday2 = set.getString(TSVALSET2, null);
			String validay2 = set.getString(TSVAL302, null);

			String expForm = new String(setday);
			String[] expFormMal = expForm.split("-");

			String expForm2 = new String(setday2);
			String[] expFormMal2 = expForm2.split("-");


			Date today = new Date();


			Calendar cal = Calendar.getInstance();
			cal.setTime(today);



			// Days elapsed since each stored start date, computed by GetDifferenceOfDate.
			int diffDay = GetDifferenceOfDate(cal.get(Calendar.YEAR), cal
					.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), Integer
					.parseInt(expFormMal[0]), Integer.parseInt(expFormMal[1]),
					Integer.parseInt(expFormMal[2]));
			
			int diffday2 = GetDifferenceOfDate(cal.get(Calendar.YEAR), cal
					.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), Integer
					.parseInt(expFormMal2[0]), Integer.parseInt(expFormMal2[1]),
					Integer.parseInt(expFormMal2[2]));

			

			// Days left in each period. Example: three days after install diffDay is 3 and xValue
			// is -1, outside 0 to 2. A start date in the future gives a value above the limit,
			// which is also mapped to -1.
			int xValue = 2 - diffDay;
			int yValue = 6 - diffday2;
			
			if (xValue > 2)
				xValue = -1;
			if (yValue > 6) {
				yValue = -1;
			}

			boolean isValid = set.getBoolean("isvalid", false);
			boolean isValid2 = set.getBoolean("isvalid2", false);


			// Publishes start date, end date, days left, days elapsed and both stored flags before
			// any flag is updated below.
			TSDataType.setSETUP_DATE(setday);
			TSDataType.setVALIDATE_DATE(validay);
			TSDataType.setVALIDAYS(xValue);
			TSDataType.setLASTDAYS(diffDay);
			TSDataType.setIsValid(isValid);
			TSDataType.setIsValid2(isValid2);
			

			// At most one flag is set per call. If the six-day period is over and isvalid2 is not
			// set, only isvalid2 is set; otherwise isvalid is set once the two-day period is over.
			// When both run out together, isvalid follows on the next call.
			if (isValid && isValid2) {
				isSetupdate = false;
			} else {
				if ( (yValue > -1 && yValue < 7) || isValid2) {
					if ( (xValue > -1 && xValue < 3) || isValid) {
						isSetupdate = false;
					} else {
						SharedPreferences getTime = getSharedPreferences(TSVALIDATE, 0);
						SharedPreferences.Editor editor2 = getTime.edit();
						editor2.putBoolean("isvalid", true);
						editor2.commit();
						
						TSDataType.setIsValid(true);
						
						isSetupdate = false;
					}
				} else {
						SharedPreferences getTime = getSharedPreferences(TSVALIDATE, 0);
						SharedPreferences.Editor editor2 = getTime.edit();
						editor2.putBoolean("isvalid2", true);
						editor2.commit();
						
						TSDataType.setIsValid2(true);
						
						isSetupdate = false;
				}
			}



		}

		return isSetupdate;

	}
	
	/**
	 * True when today falls in a fixed window set in code, start inclusive and end exclusive;
	 * Calendar months are 0-based. Days are epoch milliseconds divided by 86,400,000, so they
	 * count UTC days.
	 */
	private boolean isValidate() {
		boolean isevt = false;
		
		Calendar c = Calendar.getInstance();
		Calendar u = Calendar.getInstance();
		Calendar s = Calendar.getInstance();

		s.set(2013, 8, 1);
		u.set(2013, 9, 1);
		
		long t_expire = u.getTimeInMillis() / (86400 * 1000);
		long t_current = c.getTimeInMillis() / (86400 * 1000);
		long t_start = s.getTimeInMillis() / (86400 * 1000);
		
		if (t_start <= t_current && t_current < t_expire) {
			isevt = true;
		}

	
		return isevt;
	}
	
	/**
	 * True from the event start day through seven days later, both ends included, compared as
	 * whole days since the epoch; the result is also stored in DTO. If parsing fails, all three
	 * dates stay at now, so the check is true.
	 */
	public boolean isValidate7dayBagain() {
		boolean isevt = false;
		
		Date s = new Date();
		Date u = new Date();
		Date c = new Date();
		
		try {
			s = new Date(getEventStartDay().getTime());
			u = new Date(getEventStartDay().getTime() + 7 * 86400000l);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		
		
		final long t_expire = u.getTime() / 86400000l;
		final long t_current = c.getTime() / 86400000l;
		final long t_start = s.getTime() / 86400000l;
		
		if (t_start <= t_current && t_current <= t_expire) {
			isevt = true;
		}

		// Days left until the window ends; used only for the log line.
		long logTime = t_expire - t_current;
		
		DTO.setIs7dayEventDelay(isevt);
		Log.d("mw", "event-day : " + logTime + " [evt] : " + isevt);
		return isevt;
	}

	// Number of days from the second date to the first date
	public static int GetDifferenceOfDate(int iY1, int iM1, int iD1, int iY2,
			int iM2, int iD2) {
		// Each date becomes its day of year, and the lengths of the years between the two years
		// are added to the later date. cal.set(i, 12, 0) rolls to the last day of December of year
		// i, so DAY_OF_YEAR gives 365 or 366. Example: day 5 of a year after a 365-day year,
		// against day 360 of that year, gives 365 + 5 - 360 = 10.
		int nTotalDate1 = 0, nTotalDate2 = 0, nDiffOfYear = 0, nDiffOfDay = 0;
		Calendar cal = Calendar.getInstance();

		if (iY1 > iY2) {
			for (int i = (iY2); i < iY1; i++) {
				cal.set(i, 12, 0);
				nDiffOfYear += cal.get(Calendar.DAY_OF_YEAR);
			}
			nTotalDate1 += nDiffOfYear;
		} else if (iY1 < iY2) {
			for (int i = iY1; i < iY2; i++) {
				cal.set(i, 12, 0);
				nDiffOfYear += cal.get(Calendar.DAY_OF_YEAR);
			}
			nTotalDate2 += nDiffOfYear;
		}

		cal.set(iY1, iM1 - 1, iD1);
		nDiffOfDay = cal.get(Calendar.DAY_OF_YEAR);
		nTotalDate1 += nDiffOfDay;

		cal.set(iY2, iM2 - 1, iD2);
		nDiffOfDay = cal.get(Calendar.DAY_OF_YEAR);
		nTotalDate2 += nDiffOfDay;


		return nTotalDate1 - nTotalDate2;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs each time a cached managed dialog is shown again and removes the lite popup id, so
		// that id is never kept cached.
		super.onPrepareDialog(id, dialog);
		
		removeDialog(LITE_ALARM_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds managed dialogs by id. 123 and 124 come from mLsd, 1018 and 1019 from
		// TSDialogManager, PROGRESS_DIALOG is a ProgressDialog and 1009 is the update notice. For
		// LITE_ALARM_DIALOG the popup is shown directly and null is returned.
		Dialog dialog = null;

		if (id == 124) {
			dialog = mLsd.showInformationDialog();
		} else if(id == 1019) {
		    // Notification choice: stores "1" or "2" as the on/off value, marks first start done,
		    // and starts notificationManager with AlarmOn or AlarmOff.
		    dialog = new TSDialogManager.NormalDialog(getParent())
		    		.setFlag(id)
		    		.setMessage()
		    		.setPositiveButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							SharedPreferences prefs2 = getSharedPreferences("N_SettingsValue", 0);
							SharedPreferences.Editor editor = prefs2.edit();
							editor.putString("nt_onORoff_value", "1");
							editor.putBoolean("isFirstStart", false);
							editor.commit();
							
							Intent i = new Intent(getApplicationContext(),notificationManager.class);
							i.setAction("AlarmOn");
							startActivity(i);

							removeDialog(1019);
						}
					})
		    		.setNegativeButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							SharedPreferences prefs2 = getSharedPreferences("N_SettingsValue", 0);
							SharedPreferences.Editor editor = prefs2.edit();
							editor.putString("nt_onORoff_value", "2");
							editor.putBoolean("isFirstStart", false);
							editor.commit();
							
							Intent i = new Intent(getApplicationContext(), notificationManager.class);
							i.setAction("AlarmOff");
							startActivity(i);

							removeDialog(1019);
						}
					})
		    		.create();
			
		} else if (id == 1018) {
		    
		    
			// Quit confirmation: the positive button closes the app through the parent, the
			// negative one drops the dialog.
			dialog = new TSDialogManager.NormalDialog(getParent())
			.setFlag(id)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finishApp();
				}
			})			
			.setNegativeButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(1018);
				}
			})
			.create();
			
			
		} else if (id == 123) {
			dialog = mLsd.onCreateShowDialog();
		}
		else if (id == LITE_ALARM_DIALOG) {
			
			// Gives no price string and a discount window from now to seven days later; confirming
			// opens the MarketClass screen.
			mPurchasePopupCallback = new TSPurchaseConfirmPopup.Callback() {
				
				@Override
				public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
					mPurchasePopup.dimiss();
					
					if (bPurchaseNow) {
						Intent it = new Intent(SentenceMain.this, MarketClass.GetClass());
						startActivity(it);
					}
				}
				
				public String getProductPriceString(boolean bDiscount) {

					return null;
				}
				
				public java.util.Date getProductDiscountStartDay() {
					return (new Date());
				}
				
				public java.util.Date getProductDiscountEndDay() {

					return new Date(new Date().getTime() + 7 * 86400000l);
				}
			};
			
			final TSAdmobHelperImple admobHelper = TSAdmobHelperImple.getInstance();
			// Popup type 3 is created once; later requests only show it again when it is hidden.
			if (mPurchasePopup == null) {
				mPurchasePopup = new TSPurchaseConfirmPopup(getParent(), admobHelper,
						mPurchasePopupCallback, 3);

				mPurchasePopup.show();
			} else {
				if (mPurchasePopup.isShowing() == false) {

					mPurchasePopup.show();


				}
			}
			
		}
		else if (id == PROGRESS_DIALOG) {

			final ProgressDialog pd = new ProgressDialog(getParent());
			dialog = pd.show(getParent(), null, null);
		} else if (id == 1009) {
			// For the six listed market values, the notice offers an update button and a Cancel
			// that stores doupdate as false. For any other value it shows mUpdateBody2 with only
			// an OK button. Both read curVer and latestVer.
			if (WhereMarket.equals("google") || WhereMarket.equals("naver")
					|| WhereMarket.equals("olleh")
					|| WhereMarket.equals("tstore")
					|| WhereMarket.equals("samsungA")
					|| WhereMarket.equals("ozstore")) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getParent());
				
				dialog = builder.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n"
										+ mLastVer + ": "
										+ latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
											int which) {
										MarketClass.GoUpdate(getParent());

									}
								})
						.setNegativeButton(AppStrings.CANCEL_STRING,
								new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
											int whichButton) {
										setUpdateYet();

									}
								}).create();
				
				

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getParent());
				dialog = builder.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody2 + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n"
										+ mLastVer + ": "
										+ latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
											int id) {

									}
								}).create();
			}
		}
		return dialog;
	}

	public void finishApp() {
		// Closing is left to the parent, which must be a TabHost_FirstTab.
		TabHost_FirstTab parent = (TabHost_FirstTab) getParent();
		parent.finishApp();
	}

	/**
	 * Cancel in dialog 1009 clears "doupdate", so onCreate stops opening it until a different
	 * latest version appears.
	 */
	public void setUpdateYet() {

		SharedPreferences set = getSharedPreferences("update_start", 0);
		SharedPreferences.Editor edit = set.edit();

		edit.putBoolean("doupdate", false);
		edit.commit();
	}

	/**
	 * Defaults to true when nothing was stored, so the notice shows the first time a newer version
	 * is seen.
	 */
	public boolean getUpdate() {

		SharedPreferences getUd = getSharedPreferences("update_start", 0);
		boolean getValue = getUd.getBoolean("doupdate", true);

		return getValue;
	}

	/**
	 * Saves the latest version string so that setLatestVersionUpgrade can tell when a different
	 * one appears.
	 */
	public void setLatestVersion() {

		SharedPreferences set = getSharedPreferences("latest_version", 0);
		SharedPreferences.Editor edit = set.edit();

		edit.putString("version", latestVer.mVersionString);
		edit.commit();
	}

	/**
	 * Sets "doupdate" back to true when the latest version differs from the saved one, for example
	 * a saved "2.0" against a latest "2.1". With nothing saved the default equals the latest
	 * string and nothing is written, and the flag already defaults to true.
	 */
	public void setLatestVersionUpgrade() {

		SharedPreferences set2 = getSharedPreferences("latest_version", 0);
		String saveLatestVersion = set2.getString("version",
				latestVer.mVersionString);

		if (latestVer != null
				&& !latestVer.mVersionString.equals(saveLatestVersion)) {
			SharedPreferences set = getSharedPreferences("update_start", 0);
			SharedPreferences.Editor edit = set.edit();
			edit.putBoolean("doupdate", true);
			edit.commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// A long press of Menu is consumed; a short press goes on unhandled.
			if (event.isLongPress()) {
				return true;
			}
			break;
		// When results or "no results" are showing, Back returns to the theme grid and the key is
		// consumed. Otherwise the lite version shows the quit popup and the full version dialog 1018,
		// and the break lets the key go on unconsumed.
		case KeyEvent.KEYCODE_BACK:
			if (mSearchResultList.getVisibility() == View.VISIBLE || noResults.getVisibility() == View.VISIBLE) {
				mKeywordEt.setText("");
				mSearchResultList.setVisibility(View.GONE);
				mThemesLayout.setVisibility(View.VISIBLE);
				noResults.setVisibility(View.GONE);
			} else {
				if (DTO.isIS_LITE_VERSION()) {
					
					// Lite quit popup, type 2: confirming closes the app. It is created once and
					// shown again only when hidden.
					mQuitPopupCallback = new TSPurchaseConfirmPopup.Callback() {
						
						@Override
						public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
							mQuitPopup.dimiss();
							
							if (bPurchaseNow) {
								finishApp();
							}
						}
						
						public String getProductPriceString(boolean bDiscount) {

							return null;
						}
						
						public java.util.Date getProductDiscountStartDay() {
							return (new Date());
						}
						
						public java.util.Date getProductDiscountEndDay() {

							return new Date(new Date().getTime() + 7 * 86400000l);
						}
					};
					
					final TSAdmobHelperImple admobHelper = TSAdmobHelperImple.getInstance();
					if (mQuitPopup == null) {
						mQuitPopup = new TSPurchaseConfirmPopup(getParent(), admobHelper,
								mQuitPopupCallback, 2);

						mQuitPopup.show();
					} else {
						if (mQuitPopup.isShowing() == false) {

							mQuitPopup.show();

						}
					}
					
				} else {
					showDialog(1018);
				}
				break;
			}
			return true;
		// Enter anywhere on the screen starts a search, and the key is not consumed.
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;

		}

		return false;
	}

	/**
	 * Left empty, so the default finish on Back never runs; Back is handled in onKeyDown.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * True when the locale string starts with "ja"; the string needs at least two characters.
	 */
	private boolean IsLocaleJP() {
		Locale locale = getResources().getConfiguration().locale;
		String lang = locale.toString().substring(0, 2);

		return lang.compareTo("ja") == 0 ? true : false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter in the keyword box starts a search; returning false lets the box handle the key as
		// well.
		switch (keyCode) {

		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;

		}
		return false;
	}

	@Override
	public void onSearchCompleted(SearchEngine.SentenceAdapter adapter, int searchNum) {
		// Called from the search thread. Only results whose number matches
		// SearchEngine.mSearchNum, the newest search, are kept, and the view update is handed to
		// mHandler.
		if (SearchEngine.mSearchNum == searchNum) {
			mAdapter = adapter;
			mHandler.sendEmptyMessage(1001);
		}
	}

	/**
	 * Created with the activity on the main thread, so message 1001 updates the views there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1001:
				removeDialog(PROGRESS_DIALOG);
				if (mAdapter != null && mAdapter.getCount() > 0) {

					// Old footers are removed first, so repeated searches do not stack them.
					if (mMoreSeeContainer != null) {
						mSearchResultList.removeFooterView(mMoreSeeContainer);
					}
					
					if (mAdViewContainer != null) {
						mSearchResultList.removeFooterView(mAdViewContainer);
					}
					
					mSearchResultList.setVisibility(View.VISIBLE);
					mThemesLayout.setVisibility(View.GONE);
					noResults.setVisibility(View.GONE);

					// Lite results get a "more" footer that opens the purchase popup, when the
					// engine enabled it, and then a banner footer.
					if (DTO.isIS_LITE_VERSION()) {
						if (DTO.isMoreSeeEnable()) {
							mMoreSeeContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.footer_moresee, null, false);
							if (mMoreSeeContainer != null) {
								mMoreSeetv = (TextView) mMoreSeeContainer.findViewById(R.id.moresee_tv);
								mMoreSeetv.setText(AppStrings.MORE_SEE);
								mMoreSeeContainer.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										showDialog(LITE_ALARM_DIALOG);
									}
								});
								mSearchResultList.addFooterView(mMoreSeeContainer);
							}
						}
						
						mAdViewContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.footer_adview, null, false);
						if (mAdViewContainer!= null) {
							TSAdmobHelperImple admobHelper = TSAdmobHelperImple.getInstance();
							// The ad view is built only once; if that throws, it stays null and no
							// ad is requested, but the footer is still added.
							if (mAdView == null) {
								try {
									TSAdViewParam param = new TSAdViewParam((Activity)mContext, mAdViewContainer, AdSize.BANNER);
									AppDrawables.getInstance();
									param.setDefaultAd(AppDrawables.BANNER_DRAWABLE, 0,
											new TSAdViewParam.onDefaultAdClickListner() {

										@Override
										public void onClickDefaultAd(int nAdTag) {

											if (UpdateAPI.getS_Market().equalsIgnoreCase("tstore") == false) {
				                            	Intent it = new Intent(mContext, MarketClass.GetClass());
				                            	startActivity(it);
				                            }
										}
									});
									mAdView = admobHelper.createAdView(param);
								} catch (Exception e) {
									mAdView = null;
								}
							}

							if (mAdView != null) {
								admobHelper.requestAd(mAdView);
							}
							mSearchResultList.addFooterView(mAdViewContainer);
						}
					}
					
					// Clicks are blocked for 500 ms after the new adapter is set, then enabled
					// again through this handler.
					mSearchResultList.setAdapter(mAdapter);
					mSearchResultList.setClickable(false);
					postDelayed(new Runnable() {

						@Override
						public void run() {
							mSearchResultList.setClickable(true);
							
						}

					}, 500);

				} else {

					// An empty result for a non-empty keyword shows noResults; a null adapter or
					// an empty box brings back the theme grid.
					if (mAdapter != null && mAdapter.getCount() == 0
							&& mKeywordEt.getText().length() != 0) {
						mSearchResultList.setVisibility(View.GONE);
						mThemesLayout.setVisibility(View.GONE);
						noResults.setVisibility(View.VISIBLE);
						
					} else {
						mSearchResultList.setVisibility(View.GONE);
						mThemesLayout.setVisibility(View.VISIBLE);
						noResults.setVisibility(View.GONE);
					}
				}
				break;

			}

		}

	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// On a down or move event, pressed theme buttons get R.color.tran and the others
		// main_txt_color. Returning false lets the touch go on to normal handling.
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN) {

			for (int i = 0; i < mBtns.length; i++) {
				if (mBtns[i].isPressed()) {
					mBtns[i].setTextColor(getResources()
							.getColor(R.color.tran));
				} else {
					mBtns[i].setTextColor(getResources().getColor(
							R.color.main_txt_color));
				}
			}

		} else {
			return false;
		}
		return false;
	}

	/**
	 * Records the first start time as "yyyy-MM-dd HH:mm:ss" in "Install_Time"; called only from
	 * the first-run block.
	 */
	private void setInstall_TIME() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String date = sdf.format(now);

		SharedPreferences prefs2 = getSharedPreferences("Install_Time", 0);
		SharedPreferences.Editor editor = prefs2.edit();
		editor.putString("time", date);
		editor.commit();
	}
	
}
