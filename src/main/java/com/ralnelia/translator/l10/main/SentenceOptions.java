/*
 * Builds the translator's settings screen on PreferenceActivity. onCreate resolves version info,
 * then calls initValues, getResource, setValues, addActionListener, getSharedPreferences and
 * setSettingValues in that order, because each step reads fields the earlier ones filled. A change
 * to a list preference goes through onPreferenceChange to saveValues, which stores the raw value
 * and its display text in that setting's own SharedPreferences file; setSettingValues then redraws
 * the summaries from those files. Alarm times and on/off flags live in the Set_TimeValue files,
 * written by the time pickers and checkboxes and read back by SetValueComment. Download callbacks
 * post to mHandler, which swaps dialogs created by numeric id in onCreateDialog.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garraren.master.kor.R;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.prepference.TSCheckBoxPreference;
import com.ralnelia.translator.l10.main.prepference.TSListPreference;
import com.ralnelia.translator.l10.main.util.CheckedBoxAlarmListener;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.voice.VoiceFile;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One instance receives four kinds of events: preference changes, language changes from
 * LanguageSelectDialog, voice-file download status from FileDownload, and clicks on the title
 * views.
 */
public class SentenceOptions extends PreferenceActivity implements OnPreferenceChangeListener,
		LanguageChangedListener, FileDownloadStatusListener, OnClickListener {
	
	/**
	 * Market identifier. onCreate overwrites the initial value with UpdateAPI.getS_Market() before
	 * anything reads it. It decides whether the recommend entry is removed and which body and
	 * buttons the update dialog 1009 shows.
	 */
	private String WhereMarket = "google";

	private static final String APP_UPDATE = "";
	private static final String APP_RECOMMEND = "";
	/**
	 * Base of the policy page. The policy click listener appends the short language code from
	 * getWebPolicyLangCode directly, with no separator added here.
	 */
	private static final String mWebPolicyURL = "http://policy.example/online_policy/";
	
	// 버전 정보
	private VersionInfo curVer;
	/**
	 * Latest published version. onCreate reuses the copy cached in DTO and asks UpdateAPI only
	 * when DTO holds none, so the lookup runs at most once while DTO keeps a value. The update
	 * click listener treats null as "no update available".
	 */
	private VersionInfo latestVer;

	/**
	 * Share link from UpdateAPI for the recommend entry. When it is null, tapping recommend does
	 * nothing.
	 */
	private String szShareURL;
	/**
	 * The what code that onFileDownFinish posts to mHandler after a successful download; the
	 * handler answers by switching to the decompression progress dialog 1010.
	 */
	private static final int DOWNLOAD_FINISH = 3;

	// Icon Img , Language View
	private View mTitleView;
	/**
	 * Tapping the right title view or the language button reaches onClick, which opens language
	 * dialog 0.
	 */
	private View mRightTitle;
	private View mLangBtn;
	/**
	 * The left title button shows the menu label from AppStrings, with a typeface chosen by UI
	 * language in setValues.
	 */
	private Button mLeftTitle;

	// String
	private String[] mSkinSetValues;
	/**
	 * Display strings for the skin list, chosen by UI language in getResource. Entry i labels
	 * mSkinSetValues[i], so the two arrays must stay the same length and order.
	 */
	private CharSequence[] mSkinSetEntries;
	private String mSkinSetTitle;

	/**
	 * Category and screen titles, filled per UI language in getResource and applied in setValues.
	 */
	private String mWidgetSetTitle;
	private String mNS_SetTitle;
	private String mLangSetTitle;

	/**
	 * Email texts come from LanguageSelectDialog getters: the title for the entry and the chooser,
	 * the confirmation text for dialog 1003, and the header line of the mail body.
	 */
	private String sendEmailTitle;
	private String sendEmailSummary;
	private String sendEmailDialogText;
	private String sendEmailMainText;
	/**
	 * Labels put before the current and latest version strings, both in the update entry's summary
	 * and in dialog 1009.
	 */
	private String mCurVer;
	private String mLastVer;
	private String mUpdateTitle;
	private String mUpdateBody;
	private String mUpdateBody2;
	/**
	 * Used as the update entry's fixed title and as the title of the no-update dialog 1011.
	 */
	private String mDontUpdateTitle;
	private String mDontUpdateBody;
	private String mRecommendTitle;
	/**
	 * Subject and body of the share intent. The body gets szShareURL appended on a new line.
	 */
	private String mRecommendSubject;
	private String mRecommendBody;
	private String appInfoTitle;
	private String appInfoSummary;

	private String mN_SetTitle;
	/**
	 * Display entries and raw values for the notification list. They form parallel arrays, so
	 * index i of one matches index i of the other.
	 */
	private CharSequence[] mN_SetEntries;
	private String[] mN_SetValues;

	/**
	 * Refresh-interval entries, localized. setSettingValues shows index 1 as the default before
	 * anything has been saved.
	 */
	private CharSequence[] mWidgetRefreshEntries;
	private String mWidgetRefreshTitle;
	private String[] mWidgetRefreshValues;

	private String mSensorSetTitle;
	/**
	 * Sensor entries, localized. Index 0 is the default when no sensor setting has been saved.
	 */
	private CharSequence[] mSenserSetEntries;
	private String[] mSensorSetValues;

	/**
	 * Four SharedPreferences files, one per list setting. Each keeps the raw entry value under its
	 * *_KEY name and the display text under its *_NAME name.
	 */
	private SharedPreferences mRefreshPreference;
	private SharedPreferences mSensorSetPreference;
	private SharedPreferences mN_SetPreference;
	private SharedPreferences mSkinSetPreference;

	/**
	 * Language dialog built on the parent activity in setValues. It reports the user's choice
	 * through onLanguageChanged.
	 */
	private LanguageSelectDialog mLsd;

	/**
	 * Language names indexed by DTO language code. setSettingValues indexes it with both the user
	 * and the other language, so every code in use must be a valid index.
	 */
	private String[] mLanguages;
	/**
	 * Labels for the language summary. Only indexes 1 and 2 are read, so the array needs at least
	 * three items.
	 */
	private String[] textStrings;
	private String appInfoScreenTitle; // 응용프로그램 정보 열기
	private String mAppSetTitle;

	private String mNtSetTitle;

	/**
	 * Key names inside the setting files: each *_KEY holds the raw entry value, each *_NAME holds
	 * the entry's display text, and SKIN_FILE_PATH holds the picked image URI as a string.
	 */
	private static final String REFRESH_KEY = "time_value";
	private static final String REFRESH_NAME = "time";
	private static final String SENSOR_SET_KEY = "onORoff_value";
	private static final String SENSOR_SET_NAME = "onORoff";
	private static final String NT_SET_KEY = "nt_onORoff_value";
	private static final String NT_SET_NAME = "nt_onORoff";
	private static final String SKIN_SET_KEY = "skin_value";
	private static final String SKIN_SET_NAME = "skin";
	private static final String SKIN_FILE_PATH = "uriPath";

	// Language Setting
	private CheckedBoxAlarmListener mAlarmCheckBoxLisener;

	// Preference
	private PreferenceCategory widgetSettings;
	private PreferenceCategory ntSettings;
	private PreferenceCategory appSettings;
	private PreferenceCategory appInfomation;
	/**
	 * Language screen. Clicking it opens dialog 0 through onPreferenceTreeClick, and its summary
	 * lists the two selected languages.
	 */
	private PreferenceScreen languageSettings;
	private PreferenceScreen NSSettings;
	/**
	 * Three alarm checkboxes. Each is tied to its own Set_TimeValueN file for its time and its
	 * SetAlarm flag.
	 */
	private TSCheckBoxPreference NSSettings1;
	private TSCheckBoxPreference NSSettings2;
	private TSCheckBoxPreference NSSettings3;

	private PreferenceScreen tsInfo;
	private PreferenceScreen tsPolicy;
	private PreferenceScreen SendEmail;
	private PreferenceScreen AppUpdate;
	private PreferenceScreen AppRecommend;

	private TSListPreference widgetRefresh;
	private TSListPreference sensorSettings;
	private TSListPreference N_Settings;
	private TSListPreference skinSettings;

	/**
	 * Voice files still to download. checkNeededFileDownload sets it, and dialogs 1006 and 1007
	 * read it.
	 */
	private String[] mFileList;

	/**
	 * Static fields, so they outlive this activity and can be read without an instance. They are
	 * written on the PrepareVoiceFile thread.
	 */
	public static String mVoiceFilePath, mTargetVoiceFileName,
			mUserVoiceFileName;
	public static VoiceFile mVoiceFile, mVoiceFile2;

	// Calender
	Calendar c;

	/**
	 * <b>기능</b><br>
	 * - 화면이 생성될 때 처음 호출 됩니다.<br>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the inflated layout picks up the light fullscreen
		// theme.
		setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);

		// Clears every notification this app has posted. The same cancelAll runs in every
		// lifecycle callback and when the email is sent.
		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();

		// The layout must contain the titleArea and ad_container views that initValues looks up.
		setContentView(R.layout.setting_main);

		// Every key passed to findPreference in initValues must exist in this resource, because
		// the results are used without null checks.
		addPreferencesFromResource(R.xml.prefs);
		
		
		//버전 체크
		curVer = DTO.getCurVer();
		latestVer = DTO.getLatestVer();
		
		// Read once here. The recommend listener later checks it for null before sharing.
		szShareURL = UpdateAPI.getURLForShare(this);
		WhereMarket = UpdateAPI.getS_Market();
		
		// 저장된 버전 정보가 없으면 새로 가져옵니다.
		if (latestVer==null) {
			// UpdateAPI is queried only when DTO has no cached value, and the result is cached
			// back for the next time the screen opens.
			latestVer = UpdateAPI.getLatestVersion(getApplicationContext());
			DTO.setLatestVer(latestVer);
		}
		if (curVer==null) {
			curVer = UpdateAPI.getCurrentVersion(getApplicationContext());
			DTO.setCurVer(curVer);
		}
		

		// The order matters. initValues finds the preference objects, getResource fills the
		// localized arrays, setValues pushes them onto the preferences, and setSettingValues needs
		// both those arrays and the files that getSharedPreferences opens.
		initValues();

		getResource();

		setValues();

		addActionListener();

		getSharedPreferences();

		setSettingValues();

		// 추천 (T Store에서는 숨김)
		if(WhereMarket.equals("tstore")) {
			// The recommend entry is removed only for the "tstore" market id.
			appInfomation.removePreference(AppRecommend);
		}
		// Remove Skin Setting
		appSettings.removePreference(skinSettings);
		ntSettings.removePreference(N_Settings);
		ntSettings.removePreference(NSSettings);

	}

	/**
	 * <b>기능</b><br>
	 * - 설정 값들을 표시합니다.<br>
	 */
	private void setSettingValues() {
		// A setting counts as never saved when its stored display name is null. In that case a
		// fixed default index is shown; otherwise the stored raw key is mapped back to its entry
		// and its index.
		String widgetSetValues = mRefreshPreference.getString(REFRESH_NAME,
				null);
		String sensorSetValues = mSensorSetPreference.getString(SENSOR_SET_NAME, null);
		mN_SetPreference.getString(NT_SET_NAME, null);
		String mSkinSetValues = mSkinSetPreference.getString(SKIN_SET_NAME,
				null);

		String widgetSetKey = mRefreshPreference.getString(REFRESH_KEY,	null);
		String sensorSetKey = mSensorSetPreference.getString(SENSOR_SET_KEY,null);
		String N_SetKey = mN_SetPreference.getString(NT_SET_KEY, null);
		String skinSetKey = mSkinSetPreference.getString(SKIN_SET_KEY, null);
		
		// Builds a two-line summary. With user code 1 and other code 2 it reads textStrings[1] + "
		// : " + mLanguages[1], a newline, then textStrings[2] + " : " + mLanguages[2].
		StringBuffer langSetVaues = new StringBuffer();
		langSetVaues.append(textStrings[1]);
		langSetVaues.append(" : ");
		langSetVaues.append(mLanguages[DTO.getUser_lang()]);
		langSetVaues.append("\n");
		langSetVaues.append(textStrings[2]);
		langSetVaues.append(" : ");
		langSetVaues.append(mLanguages[DTO.getOther_lang()]);

		languageSettings.setSummary(langSetVaues);

		// 위젯 새로고침 설정
		if (widgetSetValues == null) {
			// Refresh defaults to entry index 1. Sensor and skin default to index 0, and
			// notification defaults to index 1.
			widgetRefresh.setSummary(mWidgetRefreshEntries[1]);
			widgetRefresh.setValueIndex(1);
		} else {
			// Summary and index both come from the raw key. A key found in no value array gives an
			// empty summary and index 0.
			widgetRefresh.setSummary(getSummary(widgetRefresh, widgetSetKey));
			widgetRefresh.setValueIndex(getIndex(widgetRefresh, widgetSetKey));
		}

		// 센서 설정 ( 센서 사용 설정 )
		if (sensorSetValues == null) {
			sensorSettings.setSummary(mSenserSetEntries[0]);
			sensorSettings.setValueIndex(0);
		} else {
			sensorSettings.setSummary(getSummary(sensorSettings, sensorSetKey));
			sensorSettings.setValueIndex(getIndex(sensorSettings, sensorSetKey));
		}
		// 알림 설정 - 통합
		if (N_SetKey == null) {
			N_Settings.setSummary(mN_SetEntries[1]);
			N_Settings.setValueIndex(1);
		} else {
			N_Settings.setSummary(getSummary(N_Settings, N_SetKey));
			N_Settings.setValueIndex(getIndex(N_Settings, N_SetKey));
		}

		// 스킨 설정 - 삭제
		if (mSkinSetValues == null) {
			skinSettings.setSummary(mSkinSetEntries[0]);
			skinSettings.setValueIndex(0);
		} else {
			skinSettings.setSummary(getSummary(skinSettings, skinSetKey));
			skinSettings.setValueIndex(getIndex(skinSettings, skinSetKey));
		}

	}

	/**
	 * <b>기능</b><br>
	 * - 값(문자열) 가져오기합니다.<br>
	 * 
	 * @param preference
	 *            위젯 세팅 Preference <br>
	 *            의미 분류 : 새로고침, 센서설정, 알림설정, 스킨설정
	 * @param key
	 *            원하는 위젯 세팅 값<br>
	 * @return 위젯 설정값<br>
	 */
	private String getSummary(Preference preference, String key) {
		// Returns an empty string when the preference is none of the four lists or no value equals
		// key. For example, a key equal to keys[2] returns strs[2] as a String.
		String summary = new String();
		String[] keys = null;
		CharSequence[] strs = null;
		// Preference identity selects which pair of parallel value and entry arrays to search.
		if (preference.equals(widgetRefresh)) {
			keys = mWidgetRefreshValues;
			strs = mWidgetRefreshEntries;
		} else if (preference.equals(sensorSettings)) {
			keys = mSensorSetValues;
			strs = mSenserSetEntries;
		} else if (preference.equals(N_Settings)) {
			keys = mN_SetValues;
			strs = mN_SetEntries;
		} else if (preference.equals(skinSettings)) {
			keys = mSkinSetValues;
			strs = mSkinSetEntries;
		}

		if ((keys != null) && (strs != null)) {
			for (int i = 0; i < keys.length; i++) {
				// Calling equals on the array element means a null key simply matches nothing
				// instead of throwing.
				if (keys[i].equals(key)) {
					summary = strs[i].toString();
					break;
				}
			}
		} else {
			return summary;
		}
		return summary;
	}

	private int getIndex(Preference preference, String value) {
		// Passes the value array that matches the preference to the array overload. An unknown
		// preference gives 0.
		int index = 0;
		if (preference.equals(widgetRefresh)) {
			index = getIndex(mWidgetRefreshValues, value);
		} else if (preference.equals(sensorSettings)) {
			index = getIndex(mSensorSetValues, value);
		} else if (preference.equals(N_Settings)) {
			index = getIndex(mN_SetValues, value);
		} else if (preference.equals(skinSettings)) {
			index = getIndex(mSkinSetValues, value);
		}
		return index;
	}

	/**
	 * <b>기능</b><br>
	 * - 값의 인덱스를 가져옵니다.<br>
	 * 
	 * @param values
	 *            위젯 설정값<br>
	 * @param name
	 *            원하는 위젯 세팅 번호<br>
	 *            ex) 새로고침 시간 설정에서 다섯번째 값은 1800(30분)이고 1800값의 번호는 4입니다.
	 * @return 위젯 설정 번호(index)<br>
	 */
	private int getIndex(CharSequence[] values, String name) {
		// Linear search that returns the first matching position. A name that is absent, or null,
		// returns 0, so an unknown stored value selects the first entry rather than failing.
		int index = 0;
		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().equals(name)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * <b>기능</b><br>
	 * - SharedPreferences 을 가져옵니다.<br>
	 */
	private void getSharedPreferences() {
		// 위젯 새로고침 설정
		mRefreshPreference = SentenceOptions.this.getSharedPreferences("refreshSettingsValue", MODE_PRIVATE);
		
		// 센서 설정 (밝기 센서)
		mSensorSetPreference = SentenceOptions.this.getSharedPreferences("sensorSettingsValue", MODE_PRIVATE);
		
		// 알림 설정
		mN_SetPreference = SentenceOptions.this.getSharedPreferences("N_SettingsValue", MODE_PRIVATE);
		
		// 스킨 설정 - 삭제
		mSkinSetPreference = SentenceOptions.this.getSharedPreferences("skinSettingsValue", MODE_PRIVATE);
	}

	/**
	 * <b>기능</b><br>
	 * - 설정값 리스트를 초기화합니다.<br>
	 */
	private void initValues() {
		// Each cast assumes prefs.xml declares that key with exactly this preference class. A
		// different type throws ClassCastException while the screen is being created.
		widgetSettings = (PreferenceCategory) findPreference("widget_settings");
		ntSettings = (PreferenceCategory) findPreference("nt_settings");
		appSettings = (PreferenceCategory) findPreference("application_settings");
		appInfomation = (PreferenceCategory) findPreference("application_info");
		
		// 언어 설정
		languageSettings = (PreferenceScreen) findPreference("lang_settings");
		
		// 알림 시간 설정
		NSSettings = (PreferenceScreen) findPreference("NS_settings");
		
		// 알람 체크박스1 , 2 , 3
		NSSettings1 = (TSCheckBoxPreference) findPreference("NS_settings1");
		NSSettings2 = (TSCheckBoxPreference) findPreference("NS_settings2");
		NSSettings3 = (TSCheckBoxPreference) findPreference("NS_settings3");
		
		// 응용프로그램 정보
		tsInfo = (PreferenceScreen) findPreference("app_info");
		
		// 개인정보보호정책
		tsPolicy = (PreferenceScreen) findPreference("app_policy");
		SendEmail = (PreferenceScreen) findPreference("send_report"); //사용후기 남기기
		AppUpdate = (PreferenceScreen) findPreference("app_ver_update"); //업데이트
		
		// 추천
		AppRecommend = (PreferenceScreen) findPreference("app_recommend");
		
		// 위젯 새로고침 설정
		widgetRefresh = (TSListPreference) findPreference("widget_refresh_time");
		// 센서 설정
		sensorSettings = (TSListPreference) findPreference("sensor_settings");
		// 알림 설정
		N_Settings = (TSListPreference) findPreference("Nt_settings");
		// 스킨 설정 - 삭제
		skinSettings = (TSListPreference) findPreference("skin_settings");

		// Title Img
		mTitleView = findViewById(R.id.titleArea);
		// The title sub-views are found inside titleArea, so the ids only need to be unique within
		// that area.
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);

		// Listener
		mLangBtn.setOnClickListener(this);
		mRightTitle.setOnClickListener(this);

		// Update
		mLeftTitleUpdateImg.setOnClickListener(this);

		// The language button is visible only when DTO reports the master package name "l10".
		// Every other package variant hides it.
		if (!DTO.getMasterPackageName(this).equals("l10")) { // Touch&Trans
																// Families
																// Visible NonFlag
			mLangBtn.setVisibility(View.GONE);
		} else { // Touch & Trans Only
			mLangBtn.setVisibility(View.VISIBLE);
		}

		// Ad View
		mAdViewContainer = (FrameLayout) this.findViewById(R.id.ad_container);
		
	}// end initValues

	/**
	 * <b>기능</b><br>
	 * - 설정값 리스트를 설정합니다.<br>
	 */
	private void setValues() {
		// Built on getParent(), the activity hosting this one. Language changes come back through
		// onLanguageChanged on this instance.
		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(this);

		// Loads the shared app strings, which are then read through AppStrings.MAIN_MENU_STRINGS.
		AppStrings.getInstance(this);

		// UI code 8 uses SentenceDetail's Thai font. Every other code uses the normal font.
		if (DTO.getUser_lang() == 8) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}

		if (AppStrings.MAIN_MENU_STRINGS != null) {
			mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[2]);
		}

		// The right title shows the flag for the other (target) language, looked up through
		// SentenceMain.
		mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(DTO	.getOther_lang()));

		// Entries and values are set as parallel arrays. The list shows entries[i] and reports
		// values[i] to onPreferenceChange.
		widgetRefresh.setEntries(mWidgetRefreshEntries);
		widgetRefresh.setEntryValues(mWidgetRefreshValues);
		widgetRefresh.setTitle(mWidgetRefreshTitle);

		sensorSettings.setEntries(mSenserSetEntries);
		sensorSettings.setEntryValues(mSensorSetValues);
		sensorSettings.setTitle(mSensorSetTitle);

		N_Settings.setEntries(mN_SetEntries);
		N_Settings.setEntryValues(mN_SetValues);
		N_Settings.setTitle(mN_SetTitle);

		// Refreshes the time label of the single alarm screen (0) and the three alarm checkboxes
		// (1 to 3) from their stored times.
		SetValueComment(0);
		SetValueComment(1);
		SetValueComment(2);
		SetValueComment(3);

		skinSettings.setEntries(mSkinSetEntries);
		skinSettings.setEntryValues(mSkinSetValues);
		skinSettings.setTitle(mSkinSetTitle);

		languageSettings.setTitle(mLangSetTitle);
		NSSettings.setTitle(mNS_SetTitle);
		widgetSettings.setTitle(mWidgetSetTitle);
		ntSettings.setTitle(mNtSetTitle);
		appSettings.setTitle(mAppSetTitle);
		appInfomation.setTitle(appInfoScreenTitle);
		
		// Email 
		SendEmail.setTitle(sendEmailTitle);
		SendEmail.setSummary(sendEmailSummary);

		// tapInfo 
		tsInfo.setTitle(appInfoTitle);
		tsInfo.setSummary(appInfoSummary);
		
		AppRecommend.setTitle(mRecommendTitle);
		// The update entry always carries the no-update title. The version numbers appear only in
		// its summary.
		AppUpdate.setTitle(mDontUpdateTitle);
		// Version
		if( latestVer != null && curVer != null ) {
			AppUpdate.setSummary(mCurVer+": " + curVer.mVersionString + " / " + mLastVer +": "+ latestVer.mVersionString);
		} else {
			AppUpdate.setSummary(mCurVer+": " + curVer.mVersionString + " / " + mLastVer +": "+ curVer.mVersionString);
		}
	}

	/**
	 * <b>기능</b><br>
	 * - 리소스 번들($language) 값들을 가져옵니다.(각 멤버 변수로)<br>
	 */
	private void getResource() {
		Resources r = getResources();

		// [k]위젯 새로고침 설정
		mWidgetRefreshValues = r.getStringArray(R.array.widget_times_values);
		// 센서 설정 (밝기 센서)
		mSensorSetValues = r.getStringArray(R.array.sensor_on_off_values);
		// 알림 설정 - 통합
		mN_SetValues = r.getStringArray(R.array.nt_on_off_values);
		// 스킨 설정 - 삭제
		mSkinSetValues = r.getStringArray(R.array.skin_setting_values);

		// Email, version, update and recommend texts come from LanguageSelectDialog helpers, not
		// from the per-language switch below.
		sendEmailTitle = LanguageSelectDialog.getEmailPrefTitle(this);
		sendEmailSummary = LanguageSelectDialog.getEmailSummaryTitle(this);
		sendEmailDialogText = LanguageSelectDialog.getEmailDialogText(this);
		sendEmailMainText = LanguageSelectDialog.getEmailMainStartText(this);
		mCurVer = LanguageSelectDialog.getCurVer(this);
		mLastVer = LanguageSelectDialog.getLastVer(this);
		mUpdateTitle = LanguageSelectDialog.getUpdateTitle(this);
		mUpdateBody = LanguageSelectDialog.getUpdateBoby(this);
		mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(this);
		mDontUpdateTitle = LanguageSelectDialog.getDontUpdateTitle(this);
		mDontUpdateBody = LanguageSelectDialog.getDontUpdateBoby(this);
		mRecommendTitle = LanguageSelectDialog.getRecommendTitle(this);
		mRecommendSubject = LanguageSelectDialog.getRecommendSubject(this);
		mRecommendBody = LanguageSelectDialog.getRecommendBody(this);
		appInfoTitle = LanguageSelectDialog.getAppTitle(this);
		// Joins "version", the version name and the market name with single spaces.
		appInfoSummary = "version" + " " + LanguageSelectDialog.getVersionName(this)+ " " + LanguageSelectDialog.getMartket(); //SHOW INFORMTION
		
		// One case for each UI language code from 1 to 10. Any other code leaves every localized
		// field at its earlier value.
		switch (DTO.getUser_lang()) { // UI/Voice
		case 1: // KOR
			// [k]위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_kor);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_kor);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_kor);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_kor);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_kor);
			mN_SetTitle = r.getString(R.string.nt_title_kor);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_kor);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_kor);

			// [k] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_kor);
			// [k] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_kor);
			// [k] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_kor);
			// [k] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_kor);
			// [k] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_kor);
			// [k] 응용프로그램
			textStrings = r.getStringArray(R.array.lang_sel_kor);
			mLanguages = r.getStringArray(R.array.language_kor);
			// [k] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_kor);
			
			break;
		case 2: // ENG
			// [e]위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_eng);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_eng);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_eng);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_eng);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_eng);
			mN_SetTitle = r.getString(R.string.nt_title_eng);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_eng);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_eng);
			// [e] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_eng);
			// [e] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_eng);
			// [e] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_eng);

			// [e] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_eng);
			// [e] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_eng);

			textStrings = r.getStringArray(R.array.lang_sel_eng);
			mLanguages = r.getStringArray(R.array.language_eng);

			// [e] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_eng);
			
			break;
		case 3: // JAP
			// [k]위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_jap);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_jap);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_jap);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_jap);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_jap);
			mN_SetTitle = r.getString(R.string.nt_title_jap);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_jap);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_jap);

			// [k] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_jap);
			// [k] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_jap);
			// [k] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_jap);

			// [k] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_jap);
			// [k] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_jap);

			textStrings = r.getStringArray(R.array.lang_sel_jap);
			mLanguages = r.getStringArray(R.array.language_jap);

			// [k] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_jap);
			
			break;
		case 4: // CHI
			// [c]위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_chi);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_chi);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_chi);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_chi);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_chi);
			mN_SetTitle = r.getString(R.string.nt_title_chi);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_chi);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_chi);

			// [c] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_chi);
			// [c] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_chi);
			// [c] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_chi);

			// [c] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_chi);
			// [c] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_chi);

			textStrings = r.getStringArray(R.array.lang_sel_chi);
			mLanguages = r.getStringArray(R.array.language_chi);

			// [c] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_chi);
			
			break;
		case 5: // FRA
			// [f]위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_fra);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_fra);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_fra);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_fra);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_fra);
			mN_SetTitle = r.getString(R.string.nt_title_fra);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_fra);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_fra);

			// [f] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_fra);
			// [f] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_fra);
			// [f] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_fra);

			// [f] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_fra);
			// [f] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_fra);

			textStrings = r.getStringArray(R.array.lang_sel_fra);
			mLanguages = r.getStringArray(R.array.language_fra);

			// [f] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_fra);
			
			break;
		case 6: // DEU
			// [g] 위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_deu);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_deu);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_deu);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_deu);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_deu);
			mN_SetTitle = r.getString(R.string.nt_title_deu);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_deu);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_deu);

			// [g] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_deu);
			// [g] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_deu);
			// [g] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_deu);

			// [g] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_deu);
			// [g] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_deu);

			textStrings = r.getStringArray(R.array.lang_sel_deu);
			mLanguages = r.getStringArray(R.array.language_deu);

			// [g] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_deu);
			
			break;
		case 7: // ESP
			// [g] 위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_esp);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_esp);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_esp);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_esp);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_esp);
			mN_SetTitle = r.getString(R.string.nt_title_esp);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_esp);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_esp);

			// [g] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_esp);
			// [g] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_esp);
			// [g] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_esp);

			// [g] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_esp);
			// [g] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_esp);

			textStrings = r.getStringArray(R.array.lang_sel_esp);
			mLanguages = r.getStringArray(R.array.language_esp);

			// [g] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_esp);
			break;
		// Thai UI reuses the English arrays and strings. Only the title font differs, and
		// setValues chooses it.
		case 8: // THA
			// [k]위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_eng);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_eng);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_eng);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_eng);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_eng);
			mN_SetTitle = r.getString(R.string.nt_title_eng);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_eng);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_eng);

			// [k] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_eng);
			// [k] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_eng);
			// [k] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_eng);

			// [k] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_eng);
			// [k] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_eng);

			textStrings = r.getStringArray(R.array.lang_sel_eng);
			mLanguages = r.getStringArray(R.array.language_eng);
			// [k] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_eng);
			
			
			break;
			
		case 9: // VNM
			// [k]위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_vnm);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_vnm);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_vnm);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_vnm);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_vnm);
			mN_SetTitle = r.getString(R.string.nt_title_vnm);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_vnm);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_vnm);

			// [k] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_vnm);
			// [k] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_vnm);
			// [k] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_vnm);

			// [k] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_vnm);
			// [k] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_vnm);

			textStrings = r.getStringArray(R.array.lang_sel_vnm);
			mLanguages = r.getStringArray(R.array.language_vnm);
			// [k] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_vnm);
			
			
			break;
			
		case 10: // IDN
			// [i]위젯 새로고침 설정
			mWidgetRefreshEntries = r.getStringArray(R.array.widget_times_idn);
			mWidgetRefreshTitle = r.getString(R.string.widget_settings_title_idn);
			// 센서 설정 (밝기 센서)
			mSenserSetEntries = r.getStringArray(R.array.sensor_on_off_idn);
			mSensorSetTitle = r.getString(R.string.sensor_settings_title_idn);
			// 알림 설정 - 통합
			mN_SetEntries = r.getStringArray(R.array.nt_on_off_idn);
			mN_SetTitle = r.getString(R.string.nt_title_idn);
			// 스킨 설정 - 삭제
			mSkinSetEntries = r.getStringArray(R.array.skin_setting_idn);
			mSkinSetTitle = r.getString(R.string.skin_settings_title_idn);

			// [k] 언어 설정
			mLangSetTitle = r.getString(R.string.language_settings_title_idn);
			// [k] 알림 설정
			mNS_SetTitle = r.getString(R.string.nt_settings_title_idn);
			// [k] 위젯 설정
			mWidgetSetTitle = r.getString(R.string.widget_cate_title_idn);

			// [k] 알림 설정
			mNtSetTitle = r.getString(R.string.nt_cate_title_idn);
			// [k] 응용프로그램
			mAppSetTitle = r.getString(R.string.app_cate_title_idn);

			textStrings = r.getStringArray(R.array.lang_sel_idn);
			mLanguages = r.getStringArray(R.array.language_idn);
			// [k] 응용프로그램
			appInfoScreenTitle = r.getString(R.string.info_str_idn);
			
			
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * All list and screen preferences send their changes to onPreferenceChange. Only the four list
	 * preferences reach saveValues from there.
	 */
	private void addActionListener() {
		widgetRefresh.setOnPreferenceChangeListener(this);
		sensorSettings.setOnPreferenceChangeListener(this);
		N_Settings.setOnPreferenceChangeListener(this);
		skinSettings.setOnPreferenceChangeListener(this);
		languageSettings.setOnPreferenceChangeListener(this);
		NSSettings.setOnPreferenceChangeListener(this);

		NSSettings1.setOnPreferenceChangeListener(this);
		NSSettings2.setOnPreferenceChangeListener(this);
		NSSettings3.setOnPreferenceChangeListener(this);

		// Checkbox toggles take a separate path. Each one writes SetAlarm into its own
		// Set_TimeValueN file and then refreshes that checkbox through SetValueComment with the
		// matching index.
		NSSettings1.setOnAlarmCheckBoxListener(new CheckedBoxAlarmListener() {
			
			@Override
			public void onCheckedAlarmChanged(boolean isChagned) {
				Log.d("mw", "NSSettings1 Checked : " + isChagned);
				
				// getSharedPreferences is called on the outer activity, so this reads the same
				// file as the time picker listener and SetValueComment.
				SharedPreferences sh = SentenceOptions
						.this
						.getSharedPreferences(
								"Set_TimeValue1",
								SentenceOptions.this.MODE_PRIVATE);
				SharedPreferences.Editor editor = sh.edit();

				if (isChagned) {
					editor.putBoolean("SetAlarm", true);
				} else
					editor.putBoolean("SetAlarm", false);

				// commit writes synchronously, so SetValueComment on the next line already reads
				// the new flag.
				editor.commit();
				SetValueComment(1);

			}
		});

		// Same flow as checkbox 1, but for the Set_TimeValue2 file and label index 2.
		NSSettings2.setOnAlarmCheckBoxListener(new CheckedBoxAlarmListener() {
			@Override
			public void onCheckedAlarmChanged(boolean isChagned) {
				Log.d("mw", "NSSettings2 Checked : " + isChagned);
				
				SharedPreferences sh = SentenceOptions
						.this
						.getSharedPreferences(
								"Set_TimeValue2",
								SentenceOptions.this.MODE_PRIVATE);
				SharedPreferences.Editor editor = sh.edit();

				if (isChagned) {
					editor.putBoolean("SetAlarm", true);
				} else
					editor.putBoolean("SetAlarm", false);

				editor.commit();

				SetValueComment(2);
			}
		});

		// Same flow for the Set_TimeValue3 file and label index 3.
		NSSettings3.setOnAlarmCheckBoxListener(new CheckedBoxAlarmListener() {
			@Override
			public void onCheckedAlarmChanged(boolean isChagned) {
				Log.d("mw", "NSSettings3 Checked : " + isChagned);
				SharedPreferences sh = SentenceOptions
						.this
						.getSharedPreferences(
								"Set_TimeValue3",
								SentenceOptions.this.MODE_PRIVATE);
				SharedPreferences.Editor editor = sh.edit();

				if (isChagned) {
					editor.putBoolean("SetAlarm", true);
				} else
					editor.putBoolean("SetAlarm", false);

				editor.commit();

				SetValueComment(3);

			}
		});

		// 개인정보보호정책
		tsPolicy.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Code 1 maps to kor, 2 to eng, 3 to jp and 4 to chi; every other code maps to
				// eng. The result is appended to the base URL.
				String Lang = getWebPolicyLangCode(DTO.getUser_lang());

				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(mWebPolicyURL + Lang));
				startActivity(i);

				// Returning false lets the framework continue its default click handling after the
				// browser intent is sent.
				return false;
			}
		});

		// 응용프로그램 정보
		tsInfo.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// A new dialog helper is created on each click, and its information dialog is
				// shown right away, with no id-based caching.
				LanguageSelectDialog lsd = new LanguageSelectDialog(
						SentenceOptions.this);
				lsd.showInformationDialog().show();
				return false;
			}
		});

		SendEmail.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Dialog 1003 asks for confirmation before sendEmailOrMessage builds and sends the
				// mail intent.
				showDialog(1003);
				return false;
			}
		});
		AppUpdate.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The update offer 1009 appears only when latestVer is known and compares greater
				// than curVer. A null, equal or older latest version shows 1011.
				if (latestVer != null && latestVer.compare(curVer) > 0)
					showDialog(1009); 
				else
					showDialog(1011); 
				return false;
			}
		});
		AppRecommend.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// A plain-text share. The subject is the recommend subject, the text is the body
				// followed by the link on a new line, and the chooser is titled with the recommend
				// title.
				if (null != szShareURL) {
					Intent it = new Intent(Intent.ACTION_SEND);
					it.setType("text/plain");
					it.putExtra(Intent.EXTRA_SUBJECT, mRecommendSubject);
					it.putExtra(Intent.EXTRA_TEXT, mRecommendBody + "\n" + szShareURL);
					startActivity(Intent.createChooser(it, mRecommendTitle));
				}
				return false;
			}
		});

	}

	/**
	 * <b>기능</b><br>
	 * - 개인정보보호 정책 언어 설정<br>
	 */
	private String getWebPolicyLangCode(int Lang) {
		String LangCode;
		
		// Codes 5 to 10 are not listed and fall through to "eng", the same as unknown codes.
		if (Lang == 1) {
			LangCode = "kor";
		} else if (Lang == 3) {
			LangCode = "jp";
		} else if (Lang == 2) {
			LangCode = "eng";
		} else if (Lang == 4) {
			LangCode = "chi";
		} else {
			LangCode = "eng";
		}
		
		return LangCode;
	}

	/**
	 * <b>기능</b><br>
	 * - 설정값이 변경 되었을때 호출 됩니다.<br>
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Each list change is saved with its own arrays. The screen and checkbox preferences
		// registered here match no branch and only cause the redraw below.
		if (preference.equals(widgetRefresh)) {
			saveValues(preference, newValue.toString(), mWidgetRefreshValues,mWidgetRefreshEntries);

		}
		else if (preference.equals(sensorSettings)) {
			saveValues(preference, newValue.toString(), mSensorSetValues,mSenserSetEntries);

		}
		else if (preference.equals(N_Settings)) {
			// Notification value "1" starts notificationManager with action AlarmOn and "2" with
			// AlarmOff, before the value is saved. Any other value is only saved.
			if( newValue.toString().equals("1")) { //Power On
				Intent i = new Intent(getApplicationContext(),notificationManager.class);
				i.setAction("AlarmOn");
				startActivity(i);
			} 
			else if( newValue.toString().equals("2")) { //Power Off
				Intent i = new Intent(getApplicationContext(),
						notificationManager.class);
				i.setAction("AlarmOff");
				startActivity(i);
			}
			saveValues(preference, newValue.toString(), mN_SetValues,mN_SetEntries);
		}
		else if (preference.equals(skinSettings)) {
			saveValues(preference, newValue.toString(), mSkinSetValues,mSkinSetEntries);
		}
		
		setSettingValues();
		// Returning false stops the framework from persisting newValue itself. saveValues has
		// already stored it in the custom files, and setSettingValues has set the shown index.
		return false;
	}

	/**
	 * <b>기능</b><br>
	 * - 설정 값들을 저장합니다.<br>
	 * 
	 * @param preference
	 *            설정 할 값의 Preference <br>
	 * @param value
	 *            원하는 위젯 세팅 값<br>
	 *            ex) 새로고침 시간 설정에서 다섯번째 값은 1800(30분)이고 1800값의 번호는 4입니다.<br>
	 * @param values
	 *            설정 값 목록<br>
	 * @param entries
	 *            설정 값에 해당하는 표시 문자열 목록<br>
	 */
	private void saveValues(Preference preference, String value,String[] values, CharSequence[] entries) {
		// Finds value's entry to use as both the summary and the stored display name. If value is
		// not in values, name stays empty and the summary is unchanged, but the raw value is still
		// stored.
		String name = new String();
		for (int i = 0; i < values.length; i++) {
			if (value.equals(values[i])) {
				preference.setSummary(entries[i]);
				name = entries[i].toString();
				break;
			}
		}

		SharedPreferences.Editor editor = null;
		// Each preference writes to its own file, with the raw value under its *_KEY name and the
		// display text under its *_NAME name.
		if (preference.equals(widgetRefresh)) {
			editor = mRefreshPreference.edit();
			editor.putString(REFRESH_KEY, value);
			editor.putString(REFRESH_NAME, name);
		} else if (preference.equals(sensorSettings)) {
			editor = mSensorSetPreference.edit();
			editor.putString(SENSOR_SET_KEY, value);
			editor.putString(SENSOR_SET_NAME, name);
		} else if (preference.equals(N_Settings)) {
			editor = mN_SetPreference.edit();
			editor.putString(NT_SET_KEY, value);
			editor.putString(NT_SET_NAME, name);
		} else if (preference.equals(skinSettings)) {
			editor = mSkinSetPreference.edit();
			// Skin value "2" opens an image picker with request code 1, and onActivityResult
			// stores the picked URI later. Any other value clears the stored image path.
			if (value.equals("2")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			} else {
				editor.putString(SKIN_FILE_PATH, null);
			}
			editor.putString(SKIN_SET_KEY, value);
			editor.putString(SKIN_SET_NAME, name);
		}
		// One commit saves the key, the name and any path change together.
		editor.commit();
		
	}

	/**
	 * <b>기능</b><br>
	 * - Activity를 다른 Activity에서 시작시키고 시작된 Activity가 종료가 되면 결과값을 받게 됩니다.<br>
	 * 
	 * @param requestCode
	 *            시작하는 액티비티에서 정의한 요청 코드<br>
	 * @param resultCode
	 *            시작된 액티비티에서 반환된 결과 코드<br>
	 * @param data
	 *            결과값<br>
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the skin image picker started in saveValues. The returned content URI
		// is stored as a string under SKIN_FILE_PATH.
		if (requestCode == 1 && data != null) {
			Uri currImageURI = data.getData();
			SharedPreferences.Editor editor = mSkinSetPreference.edit();
			editor.putString(SKIN_FILE_PATH, currImageURI.toString());
			editor.commit();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * <b>기능</b><br>
	 * - 네트워크 연결을 체크합니다.<br>
	 */
	protected boolean checkNetwork() {
		// Returns true when Wi-Fi or mobile is both available and connected. A type whose
		// NetworkInfo is null counts as down, so a device without mobile radio depends on Wi-Fi
		// alone.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo_3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean enable_wifi = false;
		boolean enable_3g = false;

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
		if ((isWifiAvail) && (isWifiConn))
			enable_wifi = true;
		if ((isMobileAvail) && (isMobileConn))
			enable_3g = true;

		boolean enable_network;
		if ((!enable_wifi) && (!enable_3g)) {
			enable_network = false;
		} else
			enable_network = true;

		@SuppressWarnings("unused")
		String s = "WiFi\n" + "Avail = " + isWifiAvail + "\n" + "Conn = "
				+ isWifiConn + "\n" + "Mobile\n" + "Avail = " + isMobileAvail
				+ "\n" + "Conn = " + isMobileConn + "\n";

		return enable_network;

	}

	/**
	 * <b>기능</b><br>
	 * - 기본 다이얼로그를 띄웁니다.<br>
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dispatches on the dialog id. Ids without a branch reach the end, cancel notifications
		// and return super.onCreateDialog(0).
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 언어 설정
		if (id == 0) {
			// The language dialog reports back to this activity through onLanguageChanged, which
			// calls removeDialog(0) so the next showDialog(0) builds a fresh one.
			LanguageSelectDialog lsd = new LanguageSelectDialog(SentenceOptions.this);
			lsd.setOnLanguageChangedListener(this);
			return lsd.onCreateShowDialog();
		}

		// 음성 파일 다운로드
		else if (id == 1006) {
			// Confirming removes this cached dialog, then opens download dialog 1007 if
			// checkNetwork finds a connection, or the network notice 1022 if not.
			return new TSDialogManager.NormalDialog(this, mFileList)
					.setFlag(1006).setMessage()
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
		}
		// 음성파일 다운로드
		else if (id == 1007) {
			final FileDownload fd = new FileDownload(this);
			// Any key event on the download dialog, including back, stops the download. Returning
			// false keeps normal key handling, so back can still close it.
			fd.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					fd.stopDownload();
					return false;
				}
			});
			fd.setTitle(SettingConfigue.getDownloadTitle(this, SettingConfigue.FILE_DOWN_TITLE));
			// makeView gets this activity as the status listener, so progress reaches
			// onStatusChange and onFileDownFinish.
			fd.makeView(mFileList, SentenceOptions.this);
			return fd.create();
		}
		// 네트워크 에러
		else if (id == 1022) {
			String title;
			// The notice title is Korean for UI code 1 and English for every other code.
			if (DTO.getUser_lang() == 1) {
				title = "안내";
			} else {
				title = "Notice";
			}
			// This dialog is shown directly instead of being returned, so control goes on to the
			// end of onCreateDialog.
			AlertDialog alertDialog = new AlertDialog.Builder(getParent())
					.create();
			alertDialog.setTitle(title);
			alertDialog.setIcon(R.drawable.icon_02);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(AppStrings.NETWORK_FAIL);

			alertDialog.setButton2(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}
		// 파일 압축 해제
		else if (id == 1010) {
			// Decompression progress dialog. Its text comes from SettingConfigue and is loaded on
			// first use.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View progressLayout = inflater.inflate(
					R.layout.file_copy_progress, null);

			TextView state2 = (TextView) progressLayout
					.findViewById(R.id.progress_state);

			// The same Thai-font rule as the title: UI code 8 gets the Thai font, every other code
			// the normal font.
			if (DTO.getUser_lang() == 8) {
				state2.setTypeface(SentenceDetail.thaiFont);
			} else {
				state2.setTypeface(SentenceDetail.nomalFont);
			}

			if (SettingConfigue.PROGRESS_STATE == null) {
				SettingConfigue.getProgressState(this);
			}

			state2.setText(SettingConfigue.PROGRESS_STATE);

			builder.setView(progressLayout);

			return builder.create();
		}
		// 음성 파일 다운로드 다운로드 알림
		else if (id == 1014) {
			// Download warning 1014 and download error 1012 are single-button notices that remove
			// themselves when closed, so each showing builds a fresh one.
			return new TSDialogManager.NormalDialog(this).setFlag(1014).setMessage()
					.setPositiveButton(new OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1014);
						}
					}).create();
		}
		else if (id == 1012) {
			return new TSDialogManager.NormalDialog(this).setFlag(1012).setMessage()
					.setPositiveButton(new OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1012);
						}
					}).create();
		}
		// 이메일 보내기
		else if (id == 1003) {
			// Email confirmation. Both buttons remove the dialog, and only OK goes on to
			// sendEmailOrMessage.
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon_02)
					.setTitle(sendEmailTitle)
					.setMessage(sendEmailDialogText)
					.setPositiveButton(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							/* User clicked OK so do some stuff */
							removeDialog(1003);
							sendEmailOrMessage();
						}
					})
					.setNegativeButton(AppStrings.CANCEL_STRING,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							/* User clicked Cancel so do some stuff */
							removeDialog(1003);
						}
					}).create();

			// 업데이트
		} else if (id == 1009) {
			AlertDialog dialog;
			
			// 마켓 업데이트를 지원하는 마켓일 경우
			if (WhereMarket.equals("google") || WhereMarket.equals("naver") || WhereMarket.equals("olleh")
					|| WhereMarket.equals("tstore") || WhereMarket.equals("samsungA") || WhereMarket.equals("ozstore")
					) {
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody + "\n" + "\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n" + mLastVer
										+ ": " + latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										/* User clicked OK so do some stuff */
										MarketClass.GoUpdate(SentenceOptions.this
												.getParent());
									}
								})
						.setNegativeButton(AppStrings.CANCEL_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel so do some stuff */
									}
								}).create();
			} 
			else {
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody2 + "\n" + "\n" + mCurVer + ": " + curVer.mVersionString + "\n" + mLastVer + ": " + latestVer.mVersionString )
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										/* User clicked OK so do some stuff */

									}
								}).create();
			}
			return dialog;
			// 업데이트X
		} else if (id == 1011) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon_02)
					.setTitle(mDontUpdateTitle)
					.setMessage(mDontUpdateBody)
					.setNegativeButton(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							/* User clicked Cancel so do some stuff */
							removeDialog(1011);
						}
					}).create();
		} else if (id == 1) {
			// Ids 1 to 4 open 12-hour time pickers for Set_TimeValue and Set_TimeValue1 to 3. The
			// defaults of 12:30, 8:30, 12:30 and 18:30 must match SetValueComment, so the label
			// and the picker start agree before anything is saved.
			SharedPreferences sh = getSharedPreferences("Set_TimeValue",
					MODE_PRIVATE);

			int shour = sh.getInt("SetHour", 12);
			int sMinute = sh.getInt("SetMinute", 30);

			return new TimePickerDialog(this, mTimeSetListener, shour, sMinute,
					false);
		} else if (id == 2) {
			SharedPreferences sh = getSharedPreferences("Set_TimeValue1",
					MODE_PRIVATE);

			int shour = sh.getInt("SetHour", 8);
			int sMinute = sh.getInt("SetMinute", 30);

			return new TimePickerDialog(this, mTimeSetListener1, shour,sMinute, false);

		} else if (id == 3) {
			SharedPreferences sh = getSharedPreferences("Set_TimeValue2",
					MODE_PRIVATE);

			int shour = sh.getInt("SetHour", 12);
			int sMinute = sh.getInt("SetMinute", 30);
			return new TimePickerDialog(this, mTimeSetListener2, shour,sMinute, false);

		} else if (id == 4) {
			SharedPreferences sh = getSharedPreferences("Set_TimeValue3",
					MODE_PRIVATE);

			int shour = sh.getInt("SetHour", 18);
			int sMinute = sh.getInt("SetMinute", 30);

			return new TimePickerDialog(this, mTimeSetListener3, shour,sMinute, false);

		}
		else if (id == 1018) {
			// Exit confirmation used by onBackPressed in full builds. Positive finishes the
			// activity; negative only removes the dialog.
			return new TSDialogManager.NormalDialog(getParent())
				.setFlag(1018).setMessage()
				.setPositiveButton(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setNegativeButton(new OnClickListener() {
					@Override
					public void onClick(View v) {
						removeDialog(1018);
					}
				}).create();
		}

		// Runs only for ids that did not return earlier, including 1022.
		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();

		return super.onCreateDialog(0);
	}

	/**
	 * Saves the picked time, then sends AlarmOn or AlarmOff to notificationManager according to
	 * the stored notification value. With no stored value, nothing is sent and the label is not
	 * refreshed.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			SharedPreferences sh = getSharedPreferences("Set_TimeValue",MODE_PRIVATE);
			SharedPreferences.Editor editor = sh.edit();

			editor.putInt("SetHour", hourOfDay);
			editor.putInt("SetMinute", minute);

			editor.commit();

			// Opens the notification file by name instead of through mN_SetPreference, but reads
			// the same stored key.
			String nt = getSharedPreferences("N_SettingsValue",
					MODE_PRIVATE).getString(NT_SET_KEY, null);
			if( nt != null ) {
				if (nt.equals("1")) {
					Intent i = new Intent(getApplicationContext(),notificationManager.class);
					i.setAction("AlarmOn");
					startActivity(i);
					
					SetValueComment(0);
				} else if (nt.equals("2")) {
					Intent i = new Intent(getApplicationContext(),notificationManager.class);
					i.setAction("AlarmOff");
					startActivity(i);
					
					SetValueComment(0);
				}
			}
		}

	};

	/**
	 * Same flow as the listener above, but for the Set_TimeValue1 file and checkbox 1.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			SharedPreferences sh = getSharedPreferences("Set_TimeValue1",MODE_PRIVATE);
			SharedPreferences.Editor editor = sh.edit();

			editor.putInt("SetHour", hourOfDay);
			editor.putInt("SetMinute", minute);

			editor.commit();

			String nt = getSharedPreferences("N_SettingsValue",
					MODE_PRIVATE).getString(NT_SET_KEY, null);
			if( nt != null ) {
				if (nt.equals("1")) {
					Intent i = new Intent(getApplicationContext(),notificationManager.class);
					i.setAction("AlarmOn");
					startActivity(i);
					
					SetValueComment(1);
				} else if (nt.equals("2")) {
					Intent i = new Intent(getApplicationContext(),notificationManager.class);
					i.setAction("AlarmOff");
					startActivity(i);
					
					SetValueComment(1);
				}
			}
		}

	};

	/**
	 * Same flow for the Set_TimeValue2 file and checkbox 2.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener2 = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			SharedPreferences sh = getSharedPreferences("Set_TimeValue2",MODE_PRIVATE);
			SharedPreferences.Editor editor = sh.edit();

			editor.putInt("SetHour", hourOfDay);
			editor.putInt("SetMinute", minute);

			editor.commit();

			String nt = getSharedPreferences("N_SettingsValue",
					MODE_PRIVATE).getString(NT_SET_KEY, null);
			if( nt != null ) {
				if (nt.equals("1")) {
					Intent i = new Intent(getApplicationContext(),notificationManager.class);
					i.setAction("AlarmOn");
					startActivity(i);
					
					SetValueComment(2);
				} else if (nt.equals("2")) {
					Intent i = new Intent(getApplicationContext(),notificationManager.class);
					i.setAction("AlarmOff");
					startActivity(i);
					
					SetValueComment(2);
				}
			}
		}

	};

	/**
	 * Same flow for the Set_TimeValue3 file and checkbox 3.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener3 = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			SharedPreferences sh = getSharedPreferences("Set_TimeValue3",MODE_PRIVATE);
			SharedPreferences.Editor editor = sh.edit();

			editor.putInt("SetHour", hourOfDay);
			editor.putInt("SetMinute", minute);

			editor.commit();

			String nt = getSharedPreferences("N_SettingsValue",
					MODE_PRIVATE).getString(NT_SET_KEY, null);
			if( nt != null ) {
				if (nt.equals("1")) {
					Intent i = new Intent(getApplicationContext(),notificationManager.class);
					i.setAction("AlarmOn");
					startActivity(i);
					
					SetValueComment(3);
				} else if (nt.equals("2")) {
					Intent i = new Intent(getApplicationContext(),notificationManager.class);
					i.setAction("AlarmOff");
					startActivity(i);
					
					SetValueComment(3);
				}
			}
		}

	};

	private void SetValueComment(int alarmtype) {
		// Maps alarmtype to a file and a default time: 1 gives Set_TimeValue1 at 8:30, 2 gives
		// Set_TimeValue2 at 12:30, 3 gives Set_TimeValue3 at 18:30, and any other value gives
		// Set_TimeValue at 12:30.
		String name = "Set_TimeValue";
		int hour;
		int min;

		if (alarmtype == 1) {
			name = "Set_TimeValue1";
			hour = 8;
			min = 30;
		} else if (alarmtype == 2) {
			name = "Set_TimeValue2";
			hour = 12;
			min = 30;
		} else if (alarmtype == 3) {
			name = "Set_TimeValue3";
			hour = 18;
			min = 30;
		} else {
			hour = 12;
			min = 30;
		}

		SharedPreferences sh = getSharedPreferences(name, MODE_PRIVATE);

		int shour = sh.getInt("SetHour", hour);
		int sMinute = sh.getInt("SetMinute", min);
		// Only alarm 2 counts as on when SetAlarm has never been saved.
		boolean sOn = sh.getBoolean("SetAlarm", alarmtype == 2 ? true : false);
			
			// Today's date is set to the stored hour and minute only so it can be formatted. For
			// example, 18 and 30 format as 6:30 plus the locale's afternoon marker.
			c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, shour);
			c.set(Calendar.MINUTE, sMinute);
			c.set(Calendar.SECOND, 1);
	
			String date2 = DateFormat.format("h:mm aa", c.getTimeInMillis()).toString();
	
			// Alarms 1 to 3 show the time as their checkbox title. The single alarm screen shows
			// it as its summary.
			if (alarmtype == 1) {
				NSSettings1.setTitle(date2);
				NSSettings1.setDefaultValue(sOn);
			} else if (alarmtype == 2) {
				NSSettings2.setTitle(date2);
				NSSettings2.setDefaultValue(sOn);
			} else if (alarmtype == 3) {
				NSSettings3.setTitle(date2);
				NSSettings3.setDefaultValue(sOn);
			} else {
				NSSettings.setSummary(date2);
				NSSettings.setDefaultValue(sOn);
			}

	} // end SetValueComment

	protected void sendEmailOrMessage() {

		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();

		// Language codes become short names. For example, user 1 and other 2 produce "KOR→ENG" in
		// the mail body.
		String UserLang = getUserLanguageSetting(1);
		String OtherLang = getUserLanguageSetting(2);
		String Market = "";

		// Turns the market id into a readable market name. An id not listed leaves the market
		// field empty.
		if (UpdateAPI.getS_Market().equals("google")) {
			Market = "Google Play Store";
		} else if (UpdateAPI.getS_Market().equals("olleh")) {
			Market = "KT olleh Market";
		} else if (UpdateAPI.getS_Market().equals("tstore")) {
			Market = "T Store";
		} else if (UpdateAPI.getS_Market().equals("ozstore")) {
			Market = "U+ AppMarket";
		} else if (UpdateAPI.getS_Market().equals("samsungA")) {
			Market = "Samsung Apps";
		} else if (UpdateAPI.getS_Market().equals("kddi")) {
			Market = "KDDI AU";
		} else if (UpdateAPI.getS_Market().equals("naver")) {
			Market = "N스토어";
		} else if (UpdateAPI.getS_Market().equals("ollehappfree")) {
			Market = "올레앱프리";
		}else if (UpdateAPI.getS_Market().equals("amazon")) {
			Market = "Amazon App Market";
		}

		String subject = getResources().getString(R.string.email_subject);
		String email_head_txt = sendEmailMainText;
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// The message/rfc822 type asks the chooser for apps that handle mail.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_SUBJECT, subject); //제목

		TelephonyManager telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		String version = "";
		
		// Version name of the installed package. It stays empty if the package lookup throws.
		try {
		    PackageManager pm = getPackageManager();
		    PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
		    version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		// The HTML body becomes a Spanned: a bold blue header, then network country, brand, model,
		// device, app version, locale, OS release, language pair and market between grey rules.
		Spanned spanned= Html.fromHtml(
				"<FONT COLOR=BLUE><b>" + email_head_txt + "</b></FONT>"+
				"<br>"+
				"<br>"+
				"<br>"+
				"<FONT COLOR=GREY><b>" + "----------------------------------- " + "</b></FONT>"+
				"<br>"+
				"<FONT COLOR=GREY>"+"Country: "+"</FONT>"+telephonyManager.getNetworkCountryIso() +
				"<br>"+
				"<FONT COLOR=GREY>"+"Brand: "+"</FONT>"+Build.BRAND +
				"<br>"+
				"<FONT COLOR=GREY>"+"Model: "+"</FONT>"+Build.MODEL +
				"<br>"+
				"<FONT COLOR=GREY>"+"Device: "+"</FONT>"+Build.DEVICE +
				"<br>"+
				"<FONT COLOR=GREY>"+"Version: "+"</FONT>"+ version +
				"<br>"+
				"<FONT COLOR=GREY>"+"Locale: "+"</FONT>"+getResources().getConfiguration().locale.getDisplayName() +
				"<br>"+
				"<FONT COLOR=GREY>"+"Android version: "+"</FONT>"+Build.VERSION.RELEASE +
				"<br>"+
				"<FONT COLOR=GREY>"+"Setting Language: "+"</FONT>"+UserLang + "→" + OtherLang +
				"<br>"+
				"<FONT COLOR=GREY>"+"Market: "+"</FONT>"+Market +
				"<br>"+
				"<FONT COLOR=GREY><b>" + "----------------------------------- " + "</b></FONT>"+
				"<br>"
				);

		i.putExtra(Intent.EXTRA_TEXT, spanned); //본문
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });

		// If no app can take the chooser intent, the exception is caught and nothing else happens.
		try {
			startActivity(Intent.createChooser(i, sendEmailTitle));
		} catch (ActivityNotFoundException ex) {
		}
	}

	private String getUserLanguageSetting(int i) {
		// 1 selects the user language, 2 the other language, and any other value returns an empty
		// string.
		String Lang = "";
		if (i == 1) {
			Lang = getLangName(DTO.getUser_lang());
		} else if (i == 2) {
			Lang = getLangName(DTO.getOther_lang());
		}
		return Lang;
	}

	private String getLangName(int LangCode) {
		String LangName = "";
		// Code 0 means no language chosen. Codes outside 0 to 10 return an empty string.
		switch (LangCode) {
		case 0:
			LangName = "NoSelected";
			break;
		case 1:
			LangName = "KOR";
			break;
		case 2:
			LangName = "ENG";
			break;
			
		case 3:
			LangName = "JAP";
			break;
			
		case 4:
			LangName = "CHI";
			break;
			
		case 5:
			LangName = "FRA";
			break;
			
		case 6:
			LangName = "DEU";
			break;
		case 7:
			LangName = "ESP";
			break;
			
		case 8:
			LangName = "THA";
			break;
			
		case 9:
			LangName = "VNM";
			break;
			
		case 10:
			LangName = "IDN";
			break;
			
		default:
			break;
		}
		return LangName;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// The language screen opens dialog 0, and the alarm screen and checkboxes open time
		// pickers 1 to 4. The call to super keeps the framework's own handling, such as toggling a
		// checkbox.
		if (preference.equals(languageSettings)) {
			showDialog(0);
		}
		if (preference.equals(NSSettings)) {
			showDialog(1);
		} else if (preference.equals(NSSettings1)) {
			showDialog(2);
		} else if (preference.equals(NSSettings2)) {
			showDialog(3);
		} else if (preference.equals(NSSettings3)) {
			showDialog(4);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	// LanguageChangedListener 에서 상속받은 메소드
	@Override
	public void onLanguageChanged(boolean isChagned, int userLang, int otherLang) {
		// Both cached dialogs are dropped, so the next showDialog rebuilds them with the current
		// language.
		removeDialog(0);
		removeDialog(1006);
		if (isChagned) {
			
			// String Resource Update
			AppStrings.getInstance(this);
			
			// View Update
			getResource();
			setValues();
			getSharedPreferences();
			setSettingValues();
			
			SentenceTabMain.setValues();

		} // if
	} // onLanguageChanged

	@Override
	public void checkNeededFileDownload(boolean notNeed,
			ArrayList<String> fileLists) {
		// When files are needed, the list is converted to an array. If that gives null, the other
		// language's voice file becomes the only item. Confirmation dialog 1006 then uses it.
		if (!notNeed) {
			mFileList = SentenceDetail.makeArray(fileLists);
			if (mFileList == null) {
				mFileList = new String[] { SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()] };
			}
			showDialog(1006);
		}
	}

	/**
	 * 음성파일 다운 finish 메세지를 핸들러를 통해 처리합니다.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built on the thread that creates the activity, so download callbacks
			// that post here get their dialog changes run on that thread.
			switch (msg.what) {
			case DOWNLOAD_FINISH:
				// On success, all three download dialogs are dropped before the decompression
				// progress dialog 1010 opens.
				removeDialog(1006);
				removeDialog(1014);
				removeDialog(1007);
				
				showDialog(1010);
				
				break;
				
			// A download error closes the warning and shows error notice 1012.
			case 1012: // 다운로드 에러
				removeDialog(1014);
				
				showDialog(1012);
				break;
				
			case 1014: // 다운로드 경고
				showDialog(1014);
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * Created on the first back press in a lite build and reused on later presses.
	 */
	private TSPurchaseConfirmPopup mQuitPopup = null;
	TSPurchaseConfirmPopup.Callback mQuitPopupCallback;

	/**
	 * <b>기능</b><br>
	 * - 음성 파일 다운로드 상태가 변경될 경우 호출되는 콜백 입니다.<br>
	 */
	@Override
	public void onStatusChange(int nResult, int nSize, int nRead) {
		// Only result code 3 is acted on, by posting the download-error message. The size and byte
		// counts are ignored here.
		if(3 == nResult) {
			mHandler.sendEmptyMessage(1012);
		}
	}

	@Override
	public void onFileDownFinish(boolean result, int totalSize) {
		// Success leaves dialog removal to the handler. Failure removes the dialogs here, then
		// posts 1014 so the warning is shown.
		if (result) {
			mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
		} else {
			removeDialog(1006);
			removeDialog(1014);
			removeDialog(1007);
			mHandler.sendEmptyMessage(1014);
		}
	}

	/**
	 * <b>기능</b><br>
	 * - 음성 파일 압축 해제가 완료될 경우 호출되는 콜백 입니다.<br>
	 */
	@Override
	public void onDecompressComplete(int filePosition, boolean result) {
		// Closes the progress dialog and prepares the voice files on a background thread. The
		// listener runs on that thread and only posts a message.
		removeDialog(1010);

		prepareVoiceFile(SentenceOptions.this,
				new SentenceList.PrepareCompleteListener() {
					@Override
					public void onPrepareComplete() {
						mHandler.sendEmptyMessage(7);
					}
				});
	}

	public static void prepareVoiceFile(Context context, SentenceList.PrepareCompleteListener listener) {
		// Starts a new thread on every call. A null listener is allowed and is skipped.
		PrepareVoiceFile pvf = new PrepareVoiceFile(context);
		if (listener != null) {
			pvf.setOnPrepareCompleteListener(listener);
		}
		pvf.start();
	}

	/**
	 * Worker thread that rebuilds the static playback path and the VoiceFile objects for the
	 * current other and user languages, then calls the listener on this same thread.
	 */
	private static class PrepareVoiceFile extends Thread {

		private Context mContext;
		private SentenceList.PrepareCompleteListener mListener;

		public PrepareVoiceFile(Context context) {
			mContext = context;
		}

		public void setOnPrepareCompleteListener(SentenceList.PrepareCompleteListener listener) {
			mListener = listener;
		}

		@Override
		public void run() {
			// The playback file sits in the VoiceFile temp directory under a fixed name, so each
			// preparation reuses the same path.
			mVoiceFilePath = VoiceFile.getTempDir(mContext) + File.separator+ "playing.amr";
			FileSystem.readyToWrite(mContext, mVoiceFilePath); // 작업할 기반 준비
																// 및 기존 파일 삭제

			mTargetVoiceFileName = SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()];
			mUserVoiceFileName = SettingConfigue.mLangVoiceFiles[DTO.getUser_lang()];

			// Voice file names are looked up by language code in SettingConfigue.mLangVoiceFiles,
			// so both codes must be valid indexes.
			mVoiceFile = new VoiceFile(VoiceFile.getVoiceFilePath(mContext,	mTargetVoiceFileName));
			mVoiceFile2 = new VoiceFile(VoiceFile.getVoiceFilePath(mContext,mUserVoiceFileName));

			// The listener is called only after both VoiceFile objects are assigned, so code run
			// from it can read them.
			if (mListener != null) {
				mListener.onPrepareComplete();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();
		
		// The banner exists only in lite builds, hence the null check.
		if (mAdView != null) mAdView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();

		// Every resume reloads all localized strings and saved values, so changes made on other
		// screens show up here.
		AppStrings.getInstance(this);

		getResource();
		setValues();
		getSharedPreferences();
		setSettingValues();
		
		SentenceTabMain.setValues();
		
		// Ads run only in lite builds that have a container. The view is created once and reused,
		// and a creation exception leaves mAdView null, which skips the request.
		if (DTO.isIS_LITE_VERSION()&& (mAdViewContainer != null)) {
			TSAdmobHelperImple	admobHelper = TSAdmobHelperImple.getInstance();
			
			if (mAdView==null) {
				try {
					TSAdViewParam adParam = new TSAdViewParam(this, mAdViewContainer, AdSize.BANNER);
					AppDrawables.getInstance();
					// The fallback banner opens the MarketClass activity on click, except when the
					// market id is "tstore", ignoring case.
					adParam.setDefaultAd(AppDrawables.BANNER_DRAWABLE, 0,new TSAdViewParam.onDefaultAdClickListner() {
						public void onClickDefaultAd(int nAdTag) {
							if (!UpdateAPI.getS_Market().equalsIgnoreCase("tstore")) {
								Intent it = new Intent(SentenceOptions.this, MarketClass.GetClass());
								startActivity(it);
							}
						}
					});
					mAdView = admobHelper.createAdView(adParam);
				} catch (Exception e) { mAdView = null; }
			}
			
			if (mAdView!=null)	admobHelper.requestAd(mAdView);
		}
	}

	private boolean IsLocaleJP() {
		// Compares the first two characters of the locale string with "ja". A locale string
		// shorter than two characters makes substring throw.
		return getResources().getConfiguration().locale.toString().substring(0,	2).compareTo("ja") == 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();
		
		// Releases the banner once the activity is destroyed.
		if (mAdView != null) mAdView.destroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();
		
		if (mAdView != null) mAdView.pause();		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		NotificationManager mManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		mManager.cancelAll();
	}

	@Override
	public void onClick(View v) {
		// The flag view and the language button both open language dialog 0.
		if (v.getId() == R.id.right_text || v.getId() == R.id.lang_btn) { showDialog(0); }
	}

	FrameLayout mAdViewContainer;

	AdView mAdView;

	private View mLeftTitleUpdateImg;
	
	@Override
	public void onBackPressed() {
		// A nonzero CheckOnISO result switches the tab host to the first tab instead of leaving.
		// Otherwise lite builds show the purchase popup and full builds confirm exit with dialog
		// 1018.
		if (SentenceTabMain.CheckOnISO() != 0) {
			SentenceTabMain.tabHost.setCurrentTab(0);
		} else if (DTO.isIS_LITE_VERSION()) {
			mQuitPopupCallback = new TSPurchaseConfirmPopup.Callback() {
				@Override
				public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
					// The popup is always dismissed, and the activity finishes only when
					// bPurchaseNow is true.
					mQuitPopup.dimiss();

					if (bPurchaseNow) {
						SentenceOptions.this.finish();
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
					// The discount window ends one week from now. 1000*60*60*24*7 is 604,800,000
					// ms, which still fits in an int before it is added to the long time.
					return new Date((new Date()).getTime()
							+ (1000 * 60 * 60 * 24 * 7));
				}
			};

			TSAdmobHelperImple admobHelper = TSAdmobHelperImple.getInstance();

			// The popup is built once on the parent activity, and later presses show it again only
			// when it is hidden.
			if (mQuitPopup == null) {
				mQuitPopup = new TSPurchaseConfirmPopup(this.getParent(),admobHelper, mQuitPopupCallback,
						2);
				mQuitPopup.show();
			} else if (!mQuitPopup.isShowing()) {
				mQuitPopup.show();
			}
		} else {
			showDialog(1018);
		}
	}
}// end
