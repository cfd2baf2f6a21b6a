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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.garraren.master.kor.R;
import com.google.api.translate.Language;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.ChangeWordList;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.dialog.QuestionNAnswerDialog;
import com.ralnelia.translator.l10.main.exception.BookMarkSizeFullException;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.util.TSToast;
import com.ralnelia.translator.l10.main.vo.ButtonInfo;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.IndexData;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.VoiceFilePosition;
import com.ralnelia.tts.TTSEngine;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The activity is itself the listener for its checkbox, clicks, accelerometer, gestures,
 * search-field keys, text-to-speech init, change-word choices, media completion, language changes,
 * file downloads, item selection, search results and touches. Most methods below are therefore
 * entry points called by the platform or by the dialogs this screen opens, not by its own code.
 */
public class SentenceDetail extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, SensorEventListener, GestureDetector.OnGestureListener, View.OnKeyListener, TextToSpeech.OnInitListener,
		ChangeWordClickListener, MediaPlayer.OnCompletionListener, LanguageChangedListener, FileDownloadStatusListener,
		AdapterView.OnItemSelectedListener, SearchEngine.SearchCompleteListener, View.OnTouchListener {
	
	/**
	 * Dialog ids for the four change-word groups. onClick adds 100 to a word button's hint, so a
	 * button whose hint is "3" opens THIRD_CHANGE_WORD_DIALOG, and onCreateDialog then fills that
	 * dialog with createChangeWordList("3").
	 */
	public static final int FIRST_CHANGE_WORD_DIALOG = 101;
	public static final int SECOND_CHANGE_WORD_DIALOG = 102;
	public static final int THIRD_CHANGE_WORD_DIALOG = 103;
	public static final int FORTH_CHANGE_WORD_DIALOG = 104;
	
	/**
	 * Message codes for mHandler. MakeText, ActionTranslate and the download callbacks send these
	 * instead of touching views, and handleMessage turns each one into dialog or layout work on
	 * the thread that created the handler. Some dialog ids (1001, 1004, 1012) are also sent as
	 * bare message codes.
	 */
	public static final int FINISH_TRANSLATE = 1;
	public static final int FAIL_TRANSLATE = 2;
	public static final int DOWNLOAD_FINISH = 3;
	public static final int DOWNLOAD_FAIL = 4;
	public static final int USER_TEXT_MAKE_COMPLETE = 5;
	public static final int OTHER_TEXT_MAKE_COMPLETE = 6;
	public static final int VOICE_FILE_PREPARE_COMPLETE = 7;
	
	private VersionInfo curVer, latestVer;
	/**
	 * Labels for the installed and latest version lines of the update dialog, read from
	 * LanguageSelectDialog in setValues; curVer and latestVer supply the version strings printed
	 * after them.
	 */
	private String mCurVer, mLastVer;
	/**
	 * Intent extra holding the sentence id to show. onReCreate falls back to 1 when it is absent,
	 * and goNextPage, onFling and the answer rows put the next id under this key.
	 */
	public static final String SEN_ID_INTENT_KEY = "com.ralnelia.translator.l10.main.sentenceId";
	public static final String GO_DETAIL = "com.ralnelia.rightnow.l10.main.SentenceDetail";
	private final int FIRST_POSITION_IN_DATA = 0;
	private final int LAST_POSITION_IN_DATA = 24;
	private final int DATA_MAX_SIZE = 50;
	
	/**
	 * Market name that chooses between the two update-dialog bodies in dialog 1009; onCreate
	 * replaces the default with UpdateAPI.getS_Market().
	 */
	private String WhereMarket = "google";
	private EditText mKeywordEt;
	private TextView info_text;
	private LinearLayout mDetailPage;
	private ImageButton mSearchBtn;
	private ImageButton mSpeechBtn;
	private ListView mSearchResultList;
	private RelativeLayout mSearchView;
	private TextView mNoResults;
	private View mTitleView;
	private LinearLayout ll, ll2, answer_area, answer_layout;
	private ListView answer_list;
	private TextView lang2PinText, qna_divider;
	private String divider_str;
	/**
	 * The Sentence for the current id, rebuilt by AddRecent before it is placed at the front of
	 * the recent list.
	 */
	private Sentence recent;
	/**
	 * Recent-sentence list that AddRecent reorders in memory and SaveRecent writes back during
	 * onPause; it stays null until AddRecent has run.
	 */
	private ArrayList<Sentence> recen_data;
	private ArrayList<Sentence> ids;
	private int[] idList;
	private ArrayList<Button[]> buttons;
	/**
	 * Set by isVisibleAnswerBtn from the stored preference; onSensorChanged ignores every reading
	 * while it is false.
	 */
	private boolean isSensorUse;
	private Sensor accelerormeterSensor;
	private SensorManager sm;
	private AudioManager mAudioManager;

	/**
	 * Last accelerometer reading per axis in m/s², copied from the event in onSensorChanged before
	 * the shake and tilt thresholds are tested.
	 */
	private float x, y, z;
	
	boolean isSwipe;

	/**
	 * mVo holds the sentence rows for both languages plus the voice ids. mPin holds the separate
	 * pin-text rows, and a get_Id() of 0 means there are none.
	 */
	private DetailVO mVo;
	private DetailPIN mPin;
	/**
	 * Chosen alternative per change-word group, taken from the "indexData" intent extra or a fresh
	 * IndexData. playVoice and playVoiceAll read it to pick the matching voice clip, and
	 * makeSentenceTexts updates it.
	 */
	private IndexData mIndexData;
	
	private ArrayList<VoiceFilePosition> voiceInfo;
	/**
	 * One ButtonInfo per change-word group, with group n at index n - 1. Its list position is the
	 * alternative currently shown for that group; makeSentenceTexts sets it, and getSendMessage
	 * and getSendPinText read it to take the same column from the target rows.
	 */
	private ArrayList<ButtonInfo> buttonInfo;
	/**
	 * Voice rows from mVo.getVoiceFiles(). A row with one entry is a fixed clip; otherwise entry 0
	 * is the group number ("0" when not changeable) and the following entries are the clips per
	 * alternative.
	 */
	private ArrayList<String[]> voiceIds;

	private DatabaseHelper db;

	/**
	 * Set by onWordChagned action 3 before dialog 1004 opens. The dialog's OK handler uses it to
	 * choose which mAddChangeUserWordString receives the typed word and which group
	 * ActionTranslate translates.
	 */
	private int addedButtonPosition;// Added button position
	/**
	 * When true, the next onCheckedChanged call leaves the bookmarks untouched; checkAddedInterest
	 * and initializeValues set it before the checkbox changes in code, and onCheckedChanged resets
	 * it to false after every call.
	 */
	private boolean isAdded;// Check if button was added
	private boolean inputMethodIsActive;
	
	private CheckBox mAddCheckBox;
	
	/**
	 * Labels for the change-word dialog, rebuilt by createChangeWordList just before
	 * ChangeWordList.setItems receives them.
	 */
	private String[] items;

	/**
	 * _id is the sentence being shown. position is its index in DTO's id list, moved by goNextPage
	 * and onFling with wrap-around at both ends.
	 */
	private int position, _id;
	private int mode;
	/**
	 * Intent extra "request" (0 when absent), handed to LanguageSelectDialog when dialog 123 is
	 * created.
	 */
	private int mRequest;

	/**
	 * Target and pin rows used to build shared text and TTS input; each row has the same layout as
	 * the voiceIds rows, with entry 0 giving the group.
	 */
	ArrayList<String[]> sendMessageValues, sendPinValues;

	LinearLayout other_sentences1, user_sentences1;
	/**
	 * File names reported missing by checkNeededFileDownload; dialog 1006 lists them and dialog
	 * 1007 downloads them.
	 */
	private String[] mNeededFilesList;
	/**
	 * Swipe limits in pixels and pixels per second. onFling applies the same values as literals:
	 * horizontal travel over 100, vertical drift up to 250, horizontal speed over 200.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	private GestureDetector gestureScanner;
	/**
	 * Answer rows for this sentence, built by getListView and drawn by setAdapter.
	 */
	private AnswerListAdapter mAnswerListAdapter;
	/**
	 * Latest accepted search result. onSearchCompleted stores it, and message 1001 decides from
	 * its count which view to show.
	 */
	private SearchEngine.SentenceAdapter mAdapter;
	private LanguageSelectDialog lsd;
	private String action, noAnswer;
	/**
	 * Options menu kept from onCreateOptionsMenu so that setValues can retitle its items after a
	 * language change; it is null until the menu is first created.
	 */
	private Menu menus;

	private final static int ROTATE = 13;
	private InputMethodManager mIme;
	private AddRecentSentences ars;
	private AddBookMarkSentences mInter;
	/**
	 * Search thread currently running; searchAction interrupts it before starting the next one.
	 */
	private SearchEngine mEngine;
	/**
	 * Shared toasts created in initializeWidgets. showToast and showToast2 cancel the one on
	 * screen and reuse it, so repeated messages replace each other instead of queueing.
	 */
	private static Toast mToast, mToast2;
	private static int offsetX, offsetY;
	
	private String mNewSentence;
	/**
	 * Languages captured in initializeValues. onResume compares them with DTO's current codes to
	 * detect a language change made while this screen was away.
	 */
	private int mFirstUserLang, mFirstOtherLang;
	private String[] mPlayList;
	private MediaPlayer mMediaPlayer;
	/**
	 * Stream over the combined voice file. It stays open while mMediaPlayer plays from its
	 * descriptor and is closed in StopPlaying.
	 */
	private FileInputStream mTempFileIs;
	/**
	 * Group whose word is being replaced. The FINISH_TRANSLATE handler redraws this group with
	 * list position 100, which makeSentenceTexts reads as "use the added word".
	 */
	private int mAddChangeWordBtnPosition;
	private TextToSpeech mTTS;
	/**
	 * Full wake lock created in onCreate, held or released only through ScreenLockState.
	 */
	private PowerManager.WakeLock mWakeLock;
	
	/**
	 * Per group, the word the user added or picked and its target-language form. While the
	 * matching isUsedUserWord flag is true, these replace the database alternatives in the drawn
	 * sentence, the shared text and TTS.
	 */
	private String mAddChangeUserWordString1, mAddChangeUserWordString2, mAddChangeUserWordString3, mAddChangeUserWordString4;
	private String mAddChangeOtherWordString1, mAddChangeOtherWordString2, mAddChangeOtherWordString3, mAddChangeOtherWordString4;
	/**
	 * Rows of {group, word number} built by MakeChangeWordTable; StartPlayAll walks them with
	 * playingCnt so that play-all speaks each alternative in turn.
	 */
	private ArrayList<int[]> mChangeWordsCntTable;
	
	/**
	 * The same ButtonInfo objects that buttonInfo holds, kept by group number.
	 */
	ButtonInfo mFirstBtnInfo, mSecondBtnInfo, mThirdBtnInfo, mFourthBtnInfo;
	
	private View mFlagArea, mSettingBtn;
	/**
	 * Set by the answer adapter when its final "no answer" row is picked.
	 */
	public static boolean isNoAnswer = false;
	
	private Button mLeftTitle;
	/**
	 * Update badge in the title bar, visible only when a newer version is known; tapping it opens
	 * dialog 1009.
	 */
	private View mLeftTitleUpdateImg;
	private View mRightTitle;
	
	/**
	 * Title and the two body texts for the update dialog, loaded in setValues.
	 */
	private String mUpdateTitle, mUpdateBody, mUpdateBody2;
	
	/**
	 * Previous and next arrows. They are hidden while the search area or search results are shown
	 * and restored by setValues and the search menu toggle.
	 */
	private View mLeftSlide;
	private View mRightSlide;
	
	private ImageButton mQuestion;
	private TextView searchLabel;
	
	/**
	 * Speaker buttons for the current sentence and for play-all. The play-all button's selected
	 * state is the on/off switch that completion handlers and delayed runnables check before
	 * starting another round.
	 */
	public ImageButton mNowPlaying;
	public ImageButton mNowAllPlaying;
	
	/**
	 * Typefaces shared by all instances. getFont loads them, and language code 8 (mapped to "th"
	 * in getLocale) uses thaiFont while every other code uses nomalFont.
	 */
	public static Typeface thaiFont;
	public static Typeface nomalFont;
	
	/**
	 * Line widths in pixels that makeSentenceTexts wraps at: the first user-language line, the
	 * other-language lines, and the following user-language lines. getDimens sets them.
	 */
	private float STRINGLENGTH, OTHER_STRINGLENGTH, STRINGLENGTH_NEXTLINE;
	
	/**
	 * True while a clip or TTS is playing. playVoice and playVoiceAll do nothing while it is set,
	 * and the shake animation is skipped.
	 */
	public boolean playState = false;
	/**
	 * True from onPause until the next onResume. Playback and sensor handling are skipped while it
	 * is set, and onResume uses it to avoid rebuilding the sentence after a simple pause.
	 */
	private boolean isSleep = false;
	/**
	 * False after a search with an empty keyword, so that the result handler does not swap the
	 * detail page for a result list.
	 */
	private boolean isRedraw = true;
	/**
	 * Set when a recognised phrase is chosen. The text watcher added in addActionListeners then
	 * searches once and clears it.
	 */
	private boolean isSpeechInput = false;
	
	/**
	 * Created on the UI thread in the field initialiser, so messages from worker threads run their
	 * view and dialog work here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_TRANSLATE:
				// Translation finished: close the progress dialog and redraw the group with list
				// position 100 so that the added word and its translation appear.
				removeDialog(1005);
				printUserText(mAddChangeWordBtnPosition, 100, false);
				break;
			case FAIL_TRANSLATE:
				Toast.makeText(SentenceDetail.this,
						AppStrings.TRANSLATE_FAIL, Toast.LENGTH_LONG).show();
				removeDialog(1005);
				break;
			case DOWNLOAD_FINISH:
				// Download finished: clear the dialogs and show the progress layout 1010, which
				// onDecompressComplete removes later.
				removeAllDialog();
				showDialog(1010);
				break;
			case DOWNLOAD_FAIL:
				// Download failed: close the download dialog and show notice 1014.
				removeDialog(1007);
				showDialog(1014);
				break;
			
			// Reopens the add-word dialog after an empty entry; the dialog's OK handler posts this
			// code.
			case 1004:
				showDialog(1004);
				break;
				
			// Search result posted by onSearchCompleted. A non-empty result replaces the detail
			// page and hides the arrows, unless isRedraw is false. An empty result with text in
			// the field shows the no-results label, and anything else restores the detail page.
			case 1001:
				removeDialog(1005);
				if (mAdapter != null && mAdapter.getCount() > 0) {

					if (isRedraw) {

						mSearchResultList.setVisibility(View.VISIBLE);
						mDetailPage.setVisibility(View.GONE);
						mNoResults.setVisibility(View.GONE);
						
						mLeftSlide.setVisibility(View.GONE);
						mRightSlide.setVisibility(View.GONE);
						
						mSearchResultList.setAdapter(mAdapter);
					}
				} else if (mAdapter != null && mAdapter.getCount() == 0 && mKeywordEt.getText().length() != 0) {

					mSearchResultList.setVisibility(View.GONE);
					mDetailPage.setVisibility(View.GONE);
					mNoResults.setVisibility(View.VISIBLE);
					
				} else {
					mSearchResultList.setVisibility(View.GONE);
					mDetailPage.setVisibility(View.VISIBLE);
					mNoResults.setVisibility(View.GONE);
					
				}
				break;
				
			// Download status 3 reported by onStatusChange: close the download dialog and show
			// notice 1012.
			case 1012:
				removeDialog(1007);

				showDialog(1012);
				break;
			// The worker stored its lines in userSentenceInfo before posting, so the handler reads
			// a finished list.
			case USER_TEXT_MAKE_COMPLETE:// User buttons create complete
				writeUserText(userSentenceInfo);
				break;
			case OTHER_TEXT_MAKE_COMPLETE:// Other buttons create complete
				writeOtherText(otherSentenceInfo);
				break;
			}
		}
	};
	
	/**
	 * Per group, true while an added or picked word (with its translation in the matching
	 * mAddChangeOtherWordString) replaces the database alternatives. When any of them is true, the
	 * speaker buttons and the shake gesture use playTTS instead of recorded clips.
	 */
	private boolean isUsedUserWord1 = false;
	private boolean isUsedUserWord2 = false;
	private boolean isUsedUserWord3 = false;
	private boolean isUsedUserWord4 = false;
	
	/**
	 * Animations of the single and play-all speaker icons. They are replaced by the button's
	 * current drawable after each setImageResource, because a new image brings a new drawable.
	 */
	public AnimationDrawable aniD = new AnimationDrawable();
	public AnimationDrawable aniD2 = new AnimationDrawable();
	/**
	 * Counters used while MakeChangeWordTable runs: index2 numbers the alternatives within a group
	 * from 1, and index is reset to 1 at the end.
	 */
	private int index = 1;
	private int index2 = 0;
	/**
	 * Number of mChangeWordsCntTable entries play-all has already spoken; StartPlayAll sets it
	 * back to 0 when the table is exhausted.
	 */
	int playingCnt = 0;
	
	// Stops the finished sound, resets the play-all animation and continues playing all if still selected
	private MediaPlayer.OnCompletionListener mCompletion = new MediaPlayer.OnCompletionListener() {
		// Completion handler for PlayFileAll. StopPlaying(true) keeps the wake lock held between
		// rounds.
		@Override
		public void onCompletion(MediaPlayer mp) {
			StopPlaying(true);
			boolean running = aniD2.isRunning();
			if (!mNowAllPlaying.isSelected() & running) {
				aniD2.stop();
				mNowAllPlaying.setImageResource(R.drawable.listening_icon);
			} else if (aniD2 != null) {
				// Re-reads the drawable the button shows now, since other code replaces the image
				// and aniD2 may still point at an older drawable.
				aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
				if (aniD2.isRunning()) {
					aniD2.stop();
					mNowAllPlaying.setImageResource(R.drawable.listening_icon);
				}
			}
			// Still selected means play-all is on, so the next round starts and StartPlayAll moves
			// to the next alternative.
			if (mNowAllPlaying.isSelected()) {
				StartPlayAll();
			}
		}
	};
	

	public SentenceDetail() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sentence_detail);

		// A user language of 0 means none has been chosen yet, so the defaults are loaded before
		// anything reads DTO.
		if ((DTO.getUser_lang() == 0)) {
			SettingConfigue.initailizeLangs(this);
		}

		Intent intent = getIntent();
		DTO.setRecentChanged(true);
		
		other_sentences1 = (LinearLayout) findViewById(R.id.other_sentences);
		user_sentences1 = (LinearLayout) findViewById(R.id.user_sentences);

		// Line widths and text sizes must be loaded before any sentence text is measured by
		// makeSentenceTexts.
		getDimens();

		DTO.setLastActivity(this);

		// Screens opened with detail request 1 or 2 are not added to DTO.currentActivitis;
		// onBackPressed resets that request to 0.
		if (DTO.getDetailRequest() != 1 && DTO.getDetailRequest() != 2) {
			DTO.currentActivitis.add(this);
		}
		AppStrings.getInstance(this);
		AppDrawables.getInstance();
		
		// Widgets must exist before onReCreate shows or hides answer_layout, and initializeValues
		// must set mFirstUserLang and mFirstOtherLang before onReCreate builds the DatabaseHelper
		// with them.
		initializeWidgets();
		
		initializeValues();
		
		onReCreate(intent);
		
		// A pin id of 0 means the sentence has no pin row, so the pin line is emptied.
		if (mPin.get_Id() != 0) {
			if (mPin.getPinLangs() != null) {
				sendPinValues = mPin.getPinLangs();
			}
			lang2PinText.setText(getSendPinText());
		} else {
			lang2PinText.setText("");
		}
		
		addActionListeners();
		
		// Fonts are static, so they are loaded only by the first instance that finds them missing.
		if (thaiFont == null)
			getFont(this);
		
		curVer = DTO.getCurVer();
		latestVer = DTO.getLatestVer();
		WhereMarket = UpdateAPI.getS_Market();

		// The badge is shown only when a latest version is known and compares greater than the
		// installed one.
		if (latestVer != null && latestVer.compare(curVer) > 0) {
			mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
		} else {
			mLeftTitleUpdateImg.setVisibility(View.GONE);
		}

		PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// The wake lock is only created here; ScreenLockState acquires it while play-all runs and
		// releases it when playback stops for good.
		mWakeLock = powerMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());
		// Keeps the screen on, shows over the lock screen and turns the screen on while this
		// activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
	}

	/**
	 * Binds the answer adapter, then inflates one row per adapter position straight into
	 * answer_area. answer_list is passed as the parent because the adapter's getView casts its
	 * parent to ListView. getCount includes the extra "no answer" row, so n answers give n + 1
	 * views.
	 */
	private void setAdapter() {
		answer_list.setAdapter(mAnswerListAdapter);

		answer_area.removeAllViews();
		for (int i = 0; i < mAnswerListAdapter.getCount(); i++) {
			answer_area.addView(mAnswerListAdapter.getView(i, null, answer_list), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Loads the Thai typeface from the app assets and the default typeface from its system font
	 * file.
	 */
	public static void getFont(Context context) {
		thaiFont = Typeface.createFromAsset(context.getAssets(), "TSThai.ttf");
		nomalFont = Typeface.createFromFile("/system/fonts/DroidSans.ttf");
	}
	
	TextView mToastTv;
	/**
	 * Inflates the custom toast layout and keeps its first child in mToastTv so that showToast can
	 * change the text. The typeface follows the user language.
	 */
	private View getToastView(){
		LinearLayout v = (LinearLayout) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.transient_notification, null);
		
		mToastTv = (TextView) v.getChildAt(0);	
		
		if (thaiFont == null)
			getFont(this);
		
		if (DTO.getUser_lang() == 8) {
			mToastTv.setTypeface(thaiFont);
		} else {
			mToastTv.setTypeface(nomalFont);
		}
		
		return v;
	}
	
	private static int USERTEXTSIZE, TARGETTEXTSIZE;
	private static int TOAST_OFFSET_X = 0;
	private static int TOAST_OFFSET_Y = 0;
	
	/**
	 * Reads the wrap widths, text sizes and toast offsets from dimension resources, then adjusts
	 * the widths for certain device models and screen widths. The first matching branch wins.
	 */
	private void getDimens() {
		Resources r = getResources();
		STRINGLENGTH = r.getDimension(R.dimen.stringlength);
		OTHER_STRINGLENGTH = r.getDimension(R.dimen.other_stringlength);
		STRINGLENGTH_NEXTLINE = r.getDimension(R.dimen.stringlength_nextline);
		USERTEXTSIZE = (int) r.getDimension(R.dimen.usertextsize);
		TARGETTEXTSIZE = (int) r.getDimension(R.dimen.targettextsize);
		TOAST_OFFSET_X = (int) r.getDimension(R.dimen.add_word_toast_x);
		TOAST_OFFSET_Y = (int) r.getDimension(R.dimen.add_word_toast_y);

		// Models matched by name get fixed scale factors. For example, a 400 px first-line width
		// becomes 520 on the models scaled by 1.30, while the other-language width there is scaled
		// by 1.55.
		if ((Build.MODEL.equals("Dell Streak"))){
			STRINGLENGTH *= 1.5;
			OTHER_STRINGLENGTH *= 1.5;
			STRINGLENGTH_NEXTLINE *= 1.5;
		}
		else if (Build.MODEL.contains("M380")){
			STRINGLENGTH *= 1.30;
			OTHER_STRINGLENGTH *= 1.55;
			STRINGLENGTH_NEXTLINE *= 1.30;
		}
		else if (Build.MODEL.contains("M480")){
			STRINGLENGTH *= 1.30;
			OTHER_STRINGLENGTH *= 1.55;
			STRINGLENGTH_NEXTLINE *= 1.30;
		}
		else if(Build.MODEL.contains("SHV-E150")){
			STRINGLENGTH *= 1.30;
			OTHER_STRINGLENGTH *= 1.55;
			STRINGLENGTH_NEXTLINE *= 1.30;
		}
		else if (getScreenType() == 0){
		}
		else if (getScreenType() == 1) { //720
			// A 720 px-wide display adds fixed pixel amounts instead of scaling, so a 400 px first
			// line becomes 470.
			STRINGLENGTH += 70;
			STRINGLENGTH_NEXTLINE += 50;
			OTHER_STRINGLENGTH += 60;
		}
		else if(getScreenType() == 2){ //600
			
		}
		else if(getScreenType() == 3){ //800
			// An 800 px-wide display scales all three widths by 1.36, so a 400 px first line
			// becomes 544.
			STRINGLENGTH *= 1.36;
			STRINGLENGTH_NEXTLINE *= 1.36;
			OTHER_STRINGLENGTH *= 1.36;
		}
	}
	
	// Screen type by display width: 720 -> 1, 600 -> 2, 800 -> 3, otherwise 0
	public int getScreenType() {
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			display.getHeight();

			if (width == 720) {
				return 1;
			} else if (width == 800) {
				return 3;
			} else if (width == 600) {
				return 2;
			} else {
				return 0;
			}
		}
		return 0;
	}

	// If have not language info
	private void ifHaveNotLangInfo() {
		// The language check is repeated after the dialog is constructed. If either code is still
		// 0, StartMain is launched and this screen finishes.
		if (DTO.getUser_lang() == 0 || DTO.getOther_lang() == 0) {
			new LanguageSelectDialog(
					SentenceDetail.this);
			if (DTO.getUser_lang() == 0 || DTO.getOther_lang() == 0) {
				Intent newIntent = new Intent(SentenceDetail.this,
						StartMain.class);
				startActivity(newIntent);
				finish();
			}
		}
	}

	// Set AnswerList items
	private void getListView() {
		// For each answer row of _id, column 0 becomes the id, column 1 is turned into user-text
		// rows through getDetail, and column 2 into the target sentence through getSentence. The
		// array is sized from the cursor count, so every row fills one slot. The cursor and
		// database are closed before the adapter is used.
		db.openDataBase();
		Cursor items = db.getAnswerItemsNew(_id);

		AnswerItems[] item = new AnswerItems[items.getCount()];
		int i = 0;
		while (items.moveToNext()) {
			AnswerItems imsiItem = new AnswerItems();
			imsiItem.ID = items.getInt(0);
			imsiItem.USER_TEXT = db.getDetail(items.getString(1), false, null);
			imsiItem.TARGET_TEXT = db.getSentence(items.getString(2), false);
			item[i] = imsiItem;
			i++;
		}
		items.close();
		mAnswerListAdapter = new AnswerListAdapter(SentenceDetail.this, 0, item);
		db.close();
	}

	/**
	 * Same strings as the actions set by goNextPage and onFling for the replacement screen.
	 */
	private static final String RIGHT_SWIPE = "com.ralnelia.rightnow.l10.main.right_swipe";
    private static final String LEFT_SWIPE = "com.ralnelia.rightnow.l10.main.left_swipe";

    
    /**
     * Shake animation shared across instances. The delayed runnable in onSensorChanged stops it
     * and restores the hint background after 2.4 s.
     */
    private static AnimationDrawable ad;
    int changeValue = 0;
    int a = 0;
    private ArrayList<String[]> mUserChangeWords;
    private ArrayList<String[]> mTargetChangeWords;
    
    /**
     * Lines produced by makeSentenceTexts, written by the MakeText threads and read in the
     * handler. The outer list is lines and the inner list is word segments in display order.
     */
    private ArrayList<ArrayList<SentenceInfo>> otherSentenceInfo;
    private ArrayList<ArrayList<SentenceInfo>> userSentenceInfo;
    
    /**
     * One word segment on a line. changedPosition is 0 for fixed text or 1 to 4 for a change-word
     * group; writeButton turns that number into the button hint that makes the segment tappable.
     */
    public class SentenceInfo{
    	private String word;
    	private int changedPosition;
    	public void setWord(String word) {
    		this.word = word;
    	}
    	public String getWord() {
    		return word;
    	}
    	public void setChangedPosition(int changedPosition) {
    		this.changedPosition = changedPosition;
    	}
    	public int getChangedPosition() {
    		return changedPosition;
    	}
    }

	
	/**
	 * Loads the sentence named by the intent: it resolves the id, reads the sentence and pin rows,
	 * sets the answer area, and for the widget action prepares voice and send data. onCreate,
	 * onNewIntent, onLanguageChanged and the language-changed path of onResume all call it.
	 */
	private void onReCreate(Intent intent) {
		ifHaveNotLangInfo();
		// An absent id becomes 1; the existing comment below covers the widget override.
		_id = intent.getIntExtra(SEN_ID_INTENT_KEY, 1);
		if (action != null && action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
			boolean isFromWidget = intent.getBooleanExtra("isFromWidget", true);
			
			// An id of 0 or a widget launch (the default when the extra is absent) replaces
			// the id with the stored widget sentence id, falling back to 100, before the
			// sentence is loaded.
			if (_id == 0 || isFromWidget) {
				SharedPreferences preferences = getSharedPreferences("widget_prefs", 0);
				_id = preferences.getInt("widget_sentence_id", 100);
			}
		}

		// Opened with the languages captured in initializeValues, not DTO's current ones, so the
		// rows match what onResume expects until it notices a change.
		db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang, false);

		db.openDataBase();

		mVo = db.getSentenceDatail(_id);
		mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
		db.close();

		// Loads the answer divider and the "no answer" text for the current target language before
		// the answer rows are drawn.
		getMLanguage();

		// A text type other than 0 means the sentence has answer rows, so they are loaded and
		// drawn; otherwise the whole answer area is hidden.
		if (mVo.getTextType() != 0) {
			getListView();
			answer_layout.setVisibility(View.VISIBLE);
			setAdapter();
		} else {
			answer_layout.setVisibility(View.GONE);
		}
		// A swipe launch loads the voice ids and runs onResume at once, so that the new sentence
		// is built and added to the recent list straight away.
		boolean isSwipe = intent.getBooleanExtra("isSwipe", false);
		if (isSwipe) {
			voiceIds = mVo.getVoiceFiles();
			onResume();
		}

		if (action != null) {
			if (action.equals("com.ralnelia.rightnow.l10.main.left_swipe")) {
				overridePendingTransition(android.R.anim.slide_out_right, android.R.anim.slide_in_left);

			} else if(action.equals("com.ralnelia.interpreter.l10.main.go_detail")){
				// The widget action prepares the voice file, loads the voice, target and pin rows
				// here, and stores an id list in DTO for swiping.
				SentenceList.prepareVoiceFile(SentenceDetail.this, null);
				
				voiceIds = mVo.getVoiceFiles();
				sendMessageValues = mVo.getOtherLangs();
				if (mPin.get_Id() != 0) {
					sendPinValues = mPin.getPinLangs();
				}

				if (!isSwipe) {
					ids = new ArrayList<Sentence>();

					idList = new int[ids.size()];
					for (int i = 0; i < ids.size(); i++) {
						idList[i] = ids.get(i).getId();

						if (_id == ids.get(i).getId()) {
							position = i;

							DTO.setIdListPosition(i);
						}
					}
					DTO.setIdList(idList);
				}
			}
		} else {
			// A missing action becomes an empty string, so later action.equals calls such as the
			// one in onKeyDown work on a value.
			action = "";
		}

		AppStrings.getInstance(this);
		AppDrawables.getInstance();
    }
	
	/**
	 * Builds both languages on two worker threads. buttonPosition picks the group to change and
	 * listPosition picks its alternative: 100 means the added word, and 0 with button 0 leaves
	 * every group at its stored choice. Each thread posts its own completion code, so the two
	 * halves of the layout are redrawn independently.
	 */
	public void printUserText(int buttonPosition, int listPosition, boolean alignBack) {
		new MakeText(true, buttonPosition, listPosition, new MakeCompleteListener() {
			@Override
			public void onMakeCompleted(int position) {
				mHandler.sendEmptyMessage(USER_TEXT_MAKE_COMPLETE);
			}
		}).start();

		// The target text is built right after the user text is started, so both threads update
		// the shared buttonInfo and mIndexData for the same choice.
		printOtherText(buttonPosition, listPosition);
	}

	public void printOtherText(int buttonPosition, int listPosition) {
		new MakeText(false, buttonPosition, listPosition, new MakeCompleteListener() {
			@Override
			public void onMakeCompleted(int position) {
				mHandler.sendEmptyMessage(OTHER_TEXT_MAKE_COMPLETE);
			}
		}).start();
	}

	private void writeUserText(ArrayList<ArrayList<SentenceInfo>> sentenceInfo) {
		LinearLayout userSentence = (LinearLayout) SentenceDetail.this.findViewById(R.id.user_sentences);
		LinearLayout userFirstLine = (LinearLayout) SentenceDetail.this.findViewById(R.id.user_first_line);
		LinearLayout firstLineLayout = (LinearLayout) findViewById(R.id.basic_sentence);

		userFirstLine.removeAllViews();
		userSentence.removeAllViews();
		// basic_sentence is put back into user_sentences after the clear, so the first line keeps
		// its place above the continuation lines.
		userSentence.addView(firstLineLayout);

		int userLang = DTO.getUser_lang();

		for (int i = 0; i < sentenceInfo.size(); i++) {
			LinearLayout lineLayout = null;
			if (i == 0) {
				for (int j = 0; j < sentenceInfo.get(i).size(); j++) {
					SentenceInfo senInfo = sentenceInfo.get(i).get(j);

					if (senInfo.getChangedPosition() != 0) {
						// Changeable words get the native background and a hint equal to their
						// group, which writeButton makes clickable. 27 is the base text size and
						// -1 the text colour.
						userFirstLine.addView(writeButton(senInfo.getWord(), senInfo.getChangedPosition(), R.drawable.bg_convert_view_native, 27, -1, userLang));
					} else {
						userFirstLine.addView(writeButton(senInfo.getWord(), 0, 0, 27, -1, userLang));
					}
				}
			} else {
				lineLayout = new LinearLayout(this);
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				for (int j = 0; j < sentenceInfo.get(i).size(); j++) {
					SentenceInfo senInfo = sentenceInfo.get(i).get(j);

					if (senInfo.getChangedPosition() != 0) {
						lineLayout.addView(writeButton(senInfo.getWord(), senInfo.getChangedPosition(), R.drawable.bg_convert_view_native, 27, -1, userLang));
					} else {
						lineLayout.addView(writeButton(senInfo.getWord(), 0, 0, 27, -1, userLang));
					}
				}

				userSentence.addView(lineLayout);
			}
		}
	}

	/**
	 * Rebuilds the target-language half, one horizontal layout per line. The pin layout is
	 * appended after the lines, and the pin text is refreshed to reflect current word choices.
	 */
	private void writeOtherText(ArrayList<ArrayList<SentenceInfo>> sentenceInfo) {
		LinearLayout otherSentence = (LinearLayout) findViewById(R.id.other_sentences);
		LinearLayout pin_text = (LinearLayout) findViewById(R.id.pin_text);

		otherSentence.removeAllViews();
		int otherLang = DTO.getOther_lang();

		for (int i = 0; i < sentenceInfo.size(); i++) {
			LinearLayout lineLayout = new LinearLayout(this);
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			for (int j = 0; j < sentenceInfo.get(i).size(); j++) {
				SentenceInfo senInfo = sentenceInfo.get(i).get(j);

				if (senInfo.getChangedPosition() != 0) {
					// Changeable target words are drawn at size 33 in blue on the foreign
					// background; fixed words are black.
					lineLayout.addView(writeButton(senInfo.getWord(), senInfo.getChangedPosition(), R.drawable.bg_convert_view_foreign, 33, Color.rgb(7, 157, 211), otherLang));
				} else {
					lineLayout.addView(writeButton(senInfo.getWord(), 0, 0, 33, 0xff000000, otherLang));
				}
			}

			otherSentence.addView(lineLayout);
		}

		// pin_text was removed by removeAllViews above, so it is added again as the last child,
		// below the lines.
		otherSentence.addView(pin_text);

		if (mPin.get_Id() != 0) {
			if (mPin.getPinLangs() != null) {
				sendPinValues = mPin.getPinLangs();
			}

			lang2PinText.setText(getSendPinText());
		} else {
			lang2PinText.setText("");
		}
	}

	/**
	 * Creates one word button. Empty or single-space text yields a hidden button, so a
	 * wrapped-away segment takes no room. A non-zero hint marks a change-word group and routes
	 * taps to onClick.
	 */
	public Button writeButton(String text, int hint, int background, int textSize, int textColor, int locale) {
		Button lb = new Button(this);

		if (text.length() == 0 || text.equals(" ")) {
			lb.setVisibility(View.GONE);
		} else {
			if (locale == 8) lb.setTypeface(thaiFont);
			else lb.setTypeface(nomalFont);

			// Punctuation segments carry the leading space that makeSentenceTexts adds, so
			// DTO.getEliminateBlank handles that space before the text is shown.
			if (text.equals(" .") || text.equals(" ?") || text.equals(" !")) {
				lb.setText(DTO.getEliminateBlank(text));
			} else {
				lb.setText(text);
			}

			// The listed models get larger absolute sizes: the base size 27 becomes 66 and 33
			// becomes 78. Any other size is kept.
			if (Build.MODEL.contains("M380")) {
				if (textSize == 27) {
					textSize = 66;
				} else if (textSize == 33) {
					textSize = 78;
				}
			} else if (Build.MODEL.contains("M480")) {
				if (textSize == 27) {
					textSize = 66;
				} else if (textSize == 33) {
					textSize = 78;
				}
			} else if (Build.MODEL.contains("SHV-E150")) {
				if (textSize == 27) {
					textSize = 66;
				} else if (textSize == 33) {
					textSize = 78;
				}
			}

			lb.setBackgroundResource(background);
			lb.setTextSize(textSize);
			lb.setPadding(0, 0, 0, 0);
			lb.setTextColor(textColor);

			// Fixed text is not clickable. A change-word button stores its group number as the
			// hint, for example "2", which onClick compares with entry 0 of the change-word rows.
			if (hint == 0) {
				lb.setClickable(false);
				lb.setPadding(0, 0, 0, 0);
			} else {
				lb.setHint(Integer.toString(hint));
				lb.setClickable(true);
				lb.setOnClickListener(this);
			}

			lb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		return lb;
	}

	/**
	 * Returns how many characters must be dropped from the end of text before its measured width
	 * is below strLength. For example, if "abcd" is the longest prefix of "abcdef" that fits, the
	 * result is 2. The textSize and locale arguments do not affect the result.
	 */
	private int getOverWordsCount(Paint p, float strLength, int textSize, String text, int locale) {
		StringBuffer bf = new StringBuffer(text);
		int nn;

		nn = 0;

		while (true) {
			StringBuffer bf2 = new StringBuffer(bf.substring(0, bf.length() - nn));
			float imsi = p.measureText(bf2, 0, bf2.length());
			if (imsi < strLength) {
				break;
			} else {
				nn++;
				continue;
			}
		}

		return nn;
	}

	/**
	 * Adds or removes the bookmark for the current sentence when the user toggles the box. The box
	 * is made unclickable during the update and re-enabled in finally, whatever the outcome.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isAdded) {
			mAddCheckBox.setClickable(false);
			 
			Sentence interest = new Sentence(_id, mFirstUserLang, mNewSentence);
			interest.setUser_langs(mVo.getUserLangs());
			interest.setOther_langs(mVo.getOtherLangs());
			
			DTO.setBookMarkChanged(true);
			try {
				if (isChecked) {
					if (mInter.addData(interest, mFirstUserLang)) {
						Toast.makeText(this, AppStrings.BOOKMARK_ADDED, Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mInter.deleteData(interest, mFirstUserLang)) {
						Toast.makeText(this, AppStrings.BOOKMARK_DELETED, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (BookMarkSizeFullException e) {
				Toast.makeText(this, AppStrings.BOOKMARK_FULL_WARNING, Toast.LENGTH_SHORT).show();
				mAddCheckBox.setChecked(false);
			} finally {
				mAddCheckBox.setClickable(true);
			}
		}

		isAdded = false;
	}

	/**
	 * Shows message in the custom-view toast, replacing any message still on screen.
	 */
	private void showToast(String message, int duration) {
		mToast.cancel();
		mToastTv.setText(message);
		mToast.setDuration(duration);
		mToast.show();
	}

	/**
	 * Same as showToast but on the plain toast, whose text is set directly.
	 */
	private void showToast2(String message, int duration) {
		mToast2.cancel();
		mToast2.setText(message);
		mToast2.setDuration(duration);
		mToast2.show();
	}

	/**
	 * Builds an image file name from "A", the year, the 0-based Calendar.MONTH, the day, the
	 * 12-hour HOUR field, minutes, seconds and a random 0–99, then ".png". The fields are not
	 * zero-padded.
	 */
	private String getFileName() {
		Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR);
		int month = cl.get(Calendar.MONTH);
		int day = cl.get(Calendar.DATE);
		int hour = cl.get(Calendar.HOUR);
		int min = cl.get(Calendar.MINUTE);
		int sec = cl.get(Calendar.SECOND);

		StringBuffer fileName = new StringBuffer("A");
		fileName.append(year);
		fileName.append(month);
		fileName.append(day);
		fileName.append(hour);
		fileName.append(min);
		fileName.append(sec);
		fileName.append((int) (Math.random() * 100));
		fileName.append(".png");

		return fileName.toString();
	}

	/**
	 * Renders the target text into a PNG under the external-storage directory and returns that
	 * file, or null when FileSystem.isDirExists reports no directory. Callers send message 1013 on
	 * null.
	 */
	private File makeImage() {
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String imgDir = ".tsApp/.translator/.sendImage/";
		String dir = new StringBuilder(rootPath).append(File.separator).append(imgDir).toString();

		if (FileSystem.isDirExists(this, dir, true)) {
			File directory = new File(dir);
			// Every file already in the directory is deleted first, so at most one fresh image is
			// left there by this method.
			File[] list = directory.listFiles();
			for (int i = 0; i < list.length; i ++) {
				list[i].delete();
			}

			File externalDir = new File(dir, getFileName());

			if (!externalDir.exists()) {
				try {
					externalDir.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View sendMsg = inflater.inflate(R.layout.sended_imge_view, null);

			TextView sendedMsg = (TextView) sendMsg.findViewById(R.id.send_textTv);
			// The text view is laid out at a fixed 383 x 220 px without being attached to a
			// window, so its drawing cache can be captured.
			sendedMsg.layout(0, 0, 383, 220);

			if (DTO.getOther_lang() == 8) sendedMsg.setTypeface(thaiFont);
			else sendedMsg.setTypeface(nomalFont);

			sendedMsg.setText(getSendMessage());
			// The drawing cache bitmap is written as PNG at quality 100 into the file created
			// above.
			sendedMsg.setDrawingCacheEnabled(true);
			sendedMsg.buildDrawingCache();
			Bitmap srcimg = sendedMsg.getDrawingCache();

			try {
				FileOutputStream out = new FileOutputStream(externalDir);
				if (out != null) {
					srcimg.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			} catch (IOException e) {}
			
			// the temporary image is removed after three minutes
			final File file = externalDir;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (file.exists()) {
						file.delete();
					}
					
				}
			}, 180000);

			return externalDir;
		}

		return null;
	}

	private void sendClipboard() {
		ClipboardManager clipboardManager = (ClipboardManager) SentenceDetail.this.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(getSendMessage());
		Toast.makeText(this, AppStrings.SAVED_CLIP_BOARD, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the target text as the MMS body with the PNG attached, trying the platform messaging
	 * activity by class name first.
	 */
	private void sendMMS() {
		File externalDir = makeImage();
		
		if (externalDir == null) {
			mHandler.sendEmptyMessage(1013);
		} else {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);

			i.setType("image/png");

			i.putExtra("sms_body", getSendMessage());
			Uri u = Uri.fromFile(externalDir);
			i.putExtra(Intent.EXTRA_STREAM, u);

			i.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			try {
				SentenceDetail.this.startActivity(i);
			} catch (Exception e) {
				// If the explicit activity cannot be started, the same content goes out as a plain
				// ACTION_SEND so any app that handles images can take it.
				Intent i1 = new Intent(android.content.Intent.ACTION_SEND);

				i1.setType("image/png");
				i1.putExtra("sms_body", getSendMessage());
				i1.putExtra(Intent.EXTRA_STREAM, u);
				SentenceDetail.this.startActivity(i1);
			}
		}
	}

	/**
	 * Lists the activities that can handle intent; an empty list means none can.
	 */
	public List<ResolveInfo> getIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		return list;
	}

	/**
	 * Sends an email-type intent whose subject is the target text and whose attachment is the PNG
	 * from makeImage, with the same fallback as sendMMS when the first start fails.
	 */
	private void sendEmail() {
		File externalDir = makeImage();
		
		if (externalDir == null) {
			mHandler.sendEmptyMessage(1013);
		} else {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getSendMessage());

			Uri u = Uri.fromFile(externalDir);
			emailIntent.addCategory("android.intent.category.DEFAULT");

			ArrayList<Uri> uri = new ArrayList<Uri>();
			uri.add(u);
			emailIntent.putExtra(Intent.EXTRA_STREAM, u);

			try {
				SentenceDetail.this.startActivity(emailIntent);
			} catch (Exception e) {
				Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
				emailIntent1.setType("message/rfc822");
				emailIntent1.putExtra(Intent.EXTRA_SUBJECT, getSendMessage());
				emailIntent1.putExtra(Intent.EXTRA_STREAM, u);
				SentenceDetail.this.startActivity(emailIntent1);
			}
		}
	}

	/**
	 * Routes taps by view id. Any view without a case here is treated as a change-word button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question:
			showDialog(1008);
			break;
		case R.id.title_bar_img_new:
			showDialog(1009);
			break;
		case R.id.speaker:
			// An added word has no recorded clip, so TTS is used; otherwise any playback is
			// stopped first and the recorded sentence is played once.
			if (isUsedUserWord1 || isUsedUserWord2 || isUsedUserWord3 || isUsedUserWord4) {
				playTTS();
			} else {
				StopPlaying(false);
				
				mNowPlaying.setPressed(false);
				mNowAllPlaying.setPressed(false);
				
				playVoice();
			} 
			break;
		case R.id.speakerall:
			if (isUsedUserWord1 || isUsedUserWord2 || isUsedUserWord3 || isUsedUserWord4) {
				playTTS();
			} else {
				// Play-all is a toggle kept in the button's selected state. Selecting it starts
				// the cycle, and deselecting it stops playback and resets the icon.
				if (mNowAllPlaying.isSelected()) {
					mNowAllPlaying.setSelected(false);
				} else {
					mNowAllPlaying.setSelected(true);
				}
				
				if (mNowAllPlaying.isSelected()) {
					StopPlaying(true);
					mNowPlaying.setPressed(false);
					mNowAllPlaying.setPressed(false);
					
					playVoiceAllinit();
				} else {
					StopPlaying(false);
					
					if(aniD2 != null){
						mNowAllPlaying.setBackgroundResource(R.drawable.btn_play_stop);
						mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);
						aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
						
						if(aniD2.isRunning()){
							aniD2.stop();
						}
					}
					
					mNowAllPlaying.setImageResource(R.drawable.listening_icon);
				}
			} 
			break;

		case R.id.lang_btn:
		case R.id.right_text:
			showDialog(123);
			break;
		case R.id.left_text:
			startActivity(new Intent(this, SentenceMain.class));
			break;
		case R.id.leftpage:
			goNextPage(false);
			break;
		case R.id.rightpage:
			goNextPage(true);
			break;
		case R.id.speechInputBtn:
			startVoiceRecognitionActivity();
			break;
		case R.id.searchButton:
			searchAction();
			break;
			
		default:
			// a changeable word button: its hint holds the word position
			Button b = (Button) v;
			// The hint is checked against entry 0 of each change-word row, so a button whose group
			// has no row in mUserChangeWords opens no dialog.
			for (int i = 0 ; i < mUserChangeWords.size(); i ++) {
				if (b.getHint() != null && b.getHint().equals(mUserChangeWords.get(i)[0])) {
					showDialog(Integer.parseInt(b.getHint().toString()) + 100);
					break;
				}
			}
			
			break;
		}
	
	}

	/**
	 * Moves to the next (true) or previous (false) sentence in DTO's id list and relaunches this
	 * screen for it. Nothing happens when the list still has one entry or fewer after getIdList.
	 */
	private void goNextPage(boolean isSwipe) {

		if ( DTO.getIdList().length <= 1 ) {
			getIdList();
		}

		if ( DTO.getIdList().length > 1 ) {

			// Next wraps to the start: with 5 ids and position 4, position becomes 0.
			if ( isSwipe ) {
				position = DTO.getIdListPosition() + 1;
				if ( position >= DTO.getIdList().length ) {
					position = 0;
				}
				_id = DTO.getIdList()[position];
				DTO.setIdListPosition( position );

				Intent go_SentenceDetail = new Intent( this, SentenceDetail.class );
				go_SentenceDetail.setAction( "com.ralnelia.rightnow.l10.main.right_swipe" );
				go_SentenceDetail.putExtra( "isSwipe", true );
				// Widget launches keep their action and set isFromWidget to false, so onReCreate
				// uses the id passed here instead of the stored widget id.
				if ( action != null && action.equals( "com.ralnelia.interpreter.l10.main.go_detail" ) ) {
					go_SentenceDetail.setAction( "com.ralnelia.interpreter.l10.main.go_detail" );
					go_SentenceDetail.putExtra( "isFromWidget", false );
				}
				go_SentenceDetail.putExtra( SEN_ID_INTENT_KEY, _id );
				overridePendingTransition( android.R.anim.slide_out_right, android.R.anim.slide_in_left );
				// The parent tab host finishes this screen, then the new detail screen is started
				// in whichever of the four tab hosts owns it.
				getParent().finishFromChild( null );

				if ( getParent() instanceof TabHost_FirstTab ) {
					((TabHost_FirstTab)getParent()).startChildActivity( "some id", go_SentenceDetail );
				}
				else if ( getParent() instanceof TabHost_SecondTab ) {
					((TabHost_SecondTab)getParent()).startChildActivity( "some id", go_SentenceDetail );
				}
				else if ( getParent() instanceof TabHost_thirdTab ) {
					((TabHost_thirdTab)getParent()).startChildActivity( "some id", go_SentenceDetail );
				}
				else if ( getParent() instanceof TabHost_fourthTab ) {
					((TabHost_fourthTab)getParent()).startChildActivity( "some id", go_SentenceDetail );
				}
				overridePendingTransition( android.R.anim.slide_out_right, android.R.anim.slide_in_left );
			}
			else {
				// Previous wraps to the end: with 5 ids and position 0, position becomes 4.
				position = DTO.getIdListPosition() - 1;
				if ( position == -1 ) {
					position = DTO.getIdList().length - 1;
				}
				_id = DTO.getIdList()[position];
				DTO.setIdListPosition( position );

				Intent go_SentenceDetail = new Intent( getApplication(), SentenceDetail.class );
				go_SentenceDetail.setAction( "com.ralnelia.rightnow.l10.main.left_swipe" );
				go_SentenceDetail.putExtra( "isSwipe", true );
				if ( action != null && action.equals( "com.ralnelia.interpreter.l10.main.go_detail" ) ) {
					go_SentenceDetail.setAction( "com.ralnelia.interpreter.l10.main.go_detail" );
					go_SentenceDetail.putExtra( "isFromWidget", false );
				}
				go_SentenceDetail.putExtra( SEN_ID_INTENT_KEY, _id );

				getParent().finishFromChild( null );
				if ( getParent() instanceof TabHost_FirstTab ) {
					((TabHost_FirstTab)getParent()).startChildActivity( "some id", go_SentenceDetail );
				}
				else if ( getParent() instanceof TabHost_SecondTab ) {
					((TabHost_SecondTab)getParent()).startChildActivity( "some id", go_SentenceDetail );
				}
				else if ( getParent() instanceof TabHost_thirdTab ) {
					((TabHost_thirdTab)getParent()).startChildActivity( "some id", go_SentenceDetail );
				}
				else if ( getParent() instanceof TabHost_fourthTab ) {
					((TabHost_fourthTab)getParent()).startChildActivity( "some id", go_SentenceDetail );
				}
			}
		}
	}

	/**
	 * Loads the sentence rows if they are missing, then queries the sentences that share its
	 * theme, category and subcategory and closes the cursor.
	 */
	private void getIdList() {
		if ( mVo == null ) {
			db.openDataBase();
			mVo = db.getSentenceDatail( _id );
			mPin = db.getSentenceDatailPin( _id, mFirstUserLang, mFirstOtherLang );
			db.close();
		}

		String mTheme = mVo.getTheme();
		int mCategory = mVo.getCategory();
		int mSubCategory = mVo.getSubCategory();
		db.openDataBase();
		Cursor cursor = db.getSentencesTheme(mTheme, mCategory, mSubCategory);
		cursor.close();
		db.close();
	}

	/**
	 * Starts free-form speech recognition; request code 1234 is matched in onActivityResult.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
		RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, AppStrings.APP_TITLE);
		startActivityForResult(intent, 1234);
	}

	/**
	 * Offers the recognised phrases as a list. Choosing one puts it into the search field, which
	 * starts a search.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			final ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String[] items = new String[matches.size()];
			for (int i = 0; i < matches.size(); i++) {
				items[i] = matches.get(i);

			}
			AlertDialog.Builder mAlert = new AlertDialog.Builder(this)
					.setItems(items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The flag is set before setText so that the text watcher sees
									// it and runs searchAction once.
									isSpeechInput = true;
									mKeywordEt.setText(matches.get(which));
									mKeywordEt.setSelection(mKeywordEt.getText().length());
								}
							});
			mAlert.create().show();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Speaks the target text through the TTS engine when a network connection exists, animating
	 * the speaker icon from start to stop. In Thai mode only a warning toast appears, and without
	 * a network dialog 1022 is shown.
	 */
	private void playTTS() {
		if (Sentence.isThaiMode()) {
			showToast(new StringBuilder(String.valueOf(AppStrings.LANGUAGES[DTO.getOther_lang()]))
					.append(AppStrings.TTS_WARNING).toString(),
					Toast.LENGTH_LONG);
		} else {
			if (checkNetwork()) {

				TTSEngine tts = TTSEngine.getInstance(getParent());

				// A new request is made only when the engine is not already speaking; a second tap
				// during speech does nothing.
				if (!tts.isPlaying()) {
					tts.setCallback(new TTSEngine.Callback() {

						@Override
						public void onStartPlayTTS() {
							mNowPlaying.setImageResource(R.drawable.icon_speaker_gif);
							if ( aniD != null ) {
								aniD = (AnimationDrawable) mNowPlaying.getDrawable();
								aniD.start();
								playState = true;
							}
						}

						@Override
						public void onStopPlayTTS(boolean isSuccess, int cmdCode,
								int modeCode) {
							if ( aniD != null ) {
								if ( aniD.isRunning() ) {
									aniD.stop();
								}
							}
							mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
							playState = false;
						}
					});

					// Speaks the text from getSendMessage, which includes added translations, at
					// rate 1.0 in the language from getLocale.
					tts.playTTS(getSendMessage(), getLocale(), 1.0f);
				}

			} else {
				showDialog( 1022 );
			}
		}
	}

	/**
	 * Maps target-language codes 1 to 10 to language tags for TTS; any other code falls back to
	 * "en".
	 */
	private String getLocale() {
		String lang = "en"; // default en
		switch (DTO.getOther_lang()) {
		case 1:
			lang = "ko";
			break;
		case 2:
			lang = "en";
			break;
		case 3:
			lang = "ja";
			break;
		case 4:
			lang = "zh-CN";
			break;
		case 5:
			lang = "fr";
			break;
		case 6:
			lang = "de";
			break;
		case 7:
			lang = "es";
			break;
		case 8:
			lang = "th";
			break;
		case 9:
			lang = "vi";
			break;
		case 10:
			lang = "id";
			break;
		}

		return lang;
	}

	// Builds a table of {change word group, word number} pairs for every alternative word of the sentence.
	private int MakeChangeWordTable() {
		mChangeWordsCntTable = new ArrayList<int[]>();

		if (mVo.getUserLangs() != null) {
			// Example: a user row {"1","a","b","c"} adds {1,1}, {1,2} and {1,3}. Every other row
			// with the same group adds its alternatives as well, each group numbered from 1.
			for (int i = 0; i < mVo.getUserLangs().size(); ++i) {
				if (mVo.getUserLangs().get(i).length > 1
						&& !mVo.getUserLangs().get(i)[0].equals("0")) {
					for (int j = 0; j < mVo.getUserLangs().size(); ++j) {
						if (mVo.getUserLangs().get(i)[0].equals(mVo
								.getUserLangs().get(j)[0])) {
							for (int k = 1; k < mVo.getUserLangs().get(j).length; ++k) {
								++index2;
								mChangeWordsCntTable
										.add(new int[] {
												Integer.parseInt(mVo
														.getUserLangs()
														.get(i)[0]), index2 });
							}
							index2 = 0;
						}
					}
					++index; // index 계산식
				}
			}
			index = 1;
		} else {
			// Without user rows the sentence is reloaded first, along with its voice ids, and the
			// same table is built from the fresh rows.
			db.openDataBase();
			mVo = db.getSentenceDatail(_id);
			mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
			db.close();
			voiceIds = mVo.getVoiceFiles();
			for (int i = 0; i < mVo.getUserLangs().size(); ++i) {
				if (mVo.getUserLangs().get(i).length > 1
						&& !mVo.getUserLangs().get(i)[0].equals("0")) {
					for (int j = 0; j < mVo.getUserLangs().size(); ++j) {
						if (mVo.getUserLangs().get(i)[0].equals(mVo
								.getUserLangs().get(j)[0])) {
							for (int k = 1; k < mVo.getUserLangs().get(j).length; ++k) {
								++index2;
								mChangeWordsCntTable
										.add(new int[] {
												Integer.parseInt(mVo
														.getUserLangs()
														.get(i)[0]), index2 });
							}
							index2 = 0;
						}
					}
					++index;
				}
			}
			index = 1;
		}

		return mChangeWordsCntTable.size();
	}

	/**
	 * Rebuilds the alternative table, takes the wake lock so the screen stays on, then starts the
	 * first round.
	 */
	private void playVoiceAllinit() {
		MakeChangeWordTable();

		ScreenLockState(false);
		StartPlayAll();
	}

	/**
	 * Builds the clip list for the current word choices and plays it as part of play-all.
	 * isChangedSentence selects the completion handler: the mCompletion path of PlayFileAll, or
	 * PlayFile(true).
	 */
	private void playVoiceAll(boolean isChangedSentence) {
		mPlayList = new String[voiceIds.size()];
		int i;

		// get voice ids with changed words;
		int cnt = 0;
		for (i = 0; i < mPlayList.length; ++i) {

			if (voiceIds.get(i).length > 1
					&& !voiceIds.get(i)[0].equals("0")
					) {

				// Example: the row {"2","v20","v21","v22"} with getChangeWord2_index() of 2 plays
				// "v21". Entry 0 holds the group, so the index counts from 1.
				switch (Integer.parseInt(voiceIds.get(i)[0])) {
				case 1:
					mPlayList[i] = voiceIds.get(i)[mIndexData
							.getChangeWord1_index()];
					break;
				case 2:
					mPlayList[i] = voiceIds.get(i)[mIndexData
							.getChangeWord2_index()];
					break;
				case 3:
					mPlayList[i] = voiceIds.get(i)[mIndexData
							.getChangeWord3_index()];
					break;
				case 4:
					mPlayList[i] = voiceIds.get(i)[mIndexData
							.getChangeWord4_index()];
					break;
				}
				cnt++;
			} else if (voiceIds.get(i).length > 1) {
				// Fixed rows use their second entry when they have one, otherwise their only
				// entry.
				mPlayList[i] = voiceIds.get(i)[1];
			} else {
				mPlayList[i] = voiceIds.get(i)[0];
			}
		}

		// Nothing starts while a clip is playing or while the screen is paused.
		if ( !playState ) {
			if ( !isSleep ) {
				mNowAllPlaying.setBackgroundResource( R.drawable.btn_play_stop );
				mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);

				mNowPlaying.setBackgroundResource( R.drawable.btn_play_stop );
				mNowPlaying.setImageResource(R.drawable.icon_speaker_gif);

				if ( aniD != null ) {
					aniD = (AnimationDrawable) mNowPlaying.getDrawable();
					if ( aniD.isRunning() ) {
						aniD.stop();
						mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
					}
				}
				aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
				aniD2.start();
				mNowPlaying.setPressed(false);
				mNowAllPlaying.setPressed(true);
				// stop playing
				StopPlaying(true);

				// change state
				playState = true;

				 // StopPlaying above released the previous player and deleted the old combined
				 // file before a new one is written at the same path.
				 mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);

				try {
					// The clips are concatenated into one file at SentenceList.mVoiceFilePath,
					// with true passed for the first one, and 300 ms of silence is appended at the
					// end.
					FileOutputStream fos = new FileOutputStream(SentenceList.mVoiceFilePath);
					for (i = 0; i < mPlayList.length; ++i) {
						SentenceList.mVoiceFile.appendToStream(fos, mPlayList[i], i == 0);
						if (++position >= SentenceList.mVoiceFile.getItemCount()) {
							position = 0;
						}
					}
					SentenceList.mVoiceFile.appendMuteToStreamForMilliSec(fos, 300, false);
					fos.close();

					if ( isChangedSentence ) {
						PlayFileAll();	// All voices for changed words
					}
					else {
						PlayFile( true ); // Speak mode_One Voice
					}
				} catch (Exception e) {
					// change state
					if ( aniD2.isRunning() ) {
						aniD2.stop();
						mNowAllPlaying.setImageResource(R.drawable.listening_icon);
					}
					playState = false;

					// A failure while writing or playing resets the play state and asks
					// LanguageSelectDialog to check the target language's voice files; missing
					// files come back through checkNeededFileDownload.
					LanguageSelectDialog.checkVoiceFiles( this, this, new String[]{ SettingConfigue.mLangVoiceFiles[ DTO.getOther_lang() ] } );
				}
			}
		}
	}

	/**
	 * Plays the sentence once with the current word choices, using the same clip selection and
	 * file building as playVoiceAll. Completion goes to this activity's onCompletion.
	 */
	private void playVoice() {
		mPlayList = new String[voiceIds.size()];
		int i;

		// get voice id with changed words;
		int cnt = 0;
		for (i = 0; i < mPlayList.length; ++i) {
			if (voiceIds.get(i).length > 1
					&& !voiceIds.get(i)[0].equals("0")
					) {

				switch (Integer.parseInt(voiceIds.get(i)[0])) {
				case 1:
					mPlayList[i] = voiceIds.get(i)[mIndexData
							.getChangeWord1_index()];
					break;
				case 2:
					mPlayList[i] = voiceIds.get(i)[mIndexData
							.getChangeWord2_index()];
					break;
				case 3:
					mPlayList[i] = voiceIds.get(i)[mIndexData
							.getChangeWord3_index()];
					break;
				case 4:
					mPlayList[i] = voiceIds.get(i)[mIndexData
							.getChangeWord4_index()];
					break;
				}
				cnt++;
			} else if (voiceIds.get(i).length > 1) {
				mPlayList[i] = voiceIds.get(i)[1];
			} else {
				mPlayList[i] = voiceIds.get(i)[0];
			}
		}

		if ( !playState ) {
			if ( !isSleep ) {
				// The single-play icon animates, and any play-all animation is stopped so the two
				// icons don't run together.
				mNowPlaying.setBackgroundResource( R.drawable.btn_play_stop );
				mNowPlaying.setImageResource(R.drawable.icon_speaker_gif);

				mNowAllPlaying.setBackgroundResource( R.drawable.btn_play_stop );
				mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);

				if ( aniD2 != null ) {
					aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
					if ( aniD2.isRunning() ) {
						aniD2.stop();
						mNowAllPlaying.setImageResource(R.drawable.listening_icon);
					}
				}
				aniD = (AnimationDrawable) mNowPlaying.getDrawable();
				aniD.start();
				mNowAllPlaying.setPressed(false);
				mNowPlaying.setPressed(true);

				// stop playing
				StopPlaying(false);

				// change state
				playState = true;

				mNowAllPlaying.setImageResource(R.drawable.listening_icon);

				try {
					FileOutputStream fos = new FileOutputStream(SentenceList.mVoiceFilePath);
					for (i = 0; i < mPlayList.length; ++i) {
						SentenceList.mVoiceFile.appendToStream(fos, mPlayList[i], i == 0);
						if (++position >= SentenceList.mVoiceFile.getItemCount()) {
							position = 0;
						}
					}
					SentenceList.mVoiceFile.appendMuteToStreamForMilliSec(fos, 300, false);
					fos.close();

					// false gives the player this activity as its completion listener, which stops
					// the animation and releases the wake lock.
					PlayFile( false );	// Speak mode_One Voice
				} catch (Exception e) {
					// change state
					if ( aniD.isRunning() ) {
						aniD.stop();
						mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
					}
					playState = false;

					LanguageSelectDialog.checkVoiceFiles( this, this, new String[]{ SettingConfigue.mLangVoiceFiles[ DTO.getOther_lang() ] } );
				}
			}
		}
	}

	/**
	 * Stops and releases any player, closes the file stream, clears the pressed and playing state
	 * and deletes the combined file. true keeps the wake lock for the next play-all round; false
	 * ends play-all and releases it.
	 */
	protected void StopPlaying(boolean isSpeechAll) {
		if (isSpeechAll) { // screen on
			ScreenLockState(false);
		} else { // screen off
			if (mNowAllPlaying.isSelected()) {
				mNowAllPlaying.setSelected(false);
			}
			ScreenLockState(true);
		}

		// Each step is guarded separately so that a player in a bad state cannot stop the cleanup
		// that follows.
		if ( mMediaPlayer != null ) {
			try { if ( mMediaPlayer.isPlaying() ) mMediaPlayer.stop(); } catch (Exception e) {}
			try { mMediaPlayer.release(); } catch (Exception e) {}
        }

		try { if ( mTempFileIs != null ) { mTempFileIs.close(); } } catch (Exception e) {}

		mTempFileIs = null;
		mMediaPlayer = null;

		// Change state to stopped
		mNowPlaying.setPressed(false);
		mNowAllPlaying.setPressed(false);
		playState = false;
		File file = new File( SentenceList.mVoiceFilePath );
		if ( file.exists() ) {
			file.delete();
		}
	}

	/**
	 * Runs one play-all round. Sentences with change words speak the next table entry after
	 * redrawing the sentence with it; others replay the whole sentence after 1 s. The completion
	 * handlers call this again while the button stays selected, which gives the loop.
	 */
	private void StartPlayAll() {
		StopPlaying(true);

		boolean isUserChangeWords = mUserChangeWords != null && mUserChangeWords.size() > 0;

		if (isUserChangeWords) {
			boolean isChangeWordsCntTable = mChangeWordsCntTable != null & mChangeWordsCntTable.size() > 0;
			boolean isPlayingCnt = playingCnt < mChangeWordsCntTable.size();

			if (isChangeWordsCntTable & isPlayingCnt) {
				playingCnt++;

				// Example table {1,1}, {1,2}, {2,1}, {2,2}: at the third step entry {2,1} starts a
				// new group, so group 1 is first reset to its first alternative and {2,1} is drawn
				// 2 s later.
				if ( playingCnt > 2 && mChangeWordsCntTable.get(playingCnt - 1)[1] == 1) {
					changeValue = mChangeWordsCntTable.get(playingCnt - 2)[0];
					printUserText(changeValue, 1, false);
					final Handler mHandler = new Handler();
		            mHandler.postDelayed(new Runnable() {
		                @Override
		                public void run() {
		        			printUserText( mChangeWordsCntTable.get( playingCnt - 1 )[0], mChangeWordsCntTable.get( playingCnt - 1 )[1], false );
		                }
		            }, 2000);
				}
				else {
					printUserText( mChangeWordsCntTable.get( playingCnt - 1 )[0], mChangeWordsCntTable.get( playingCnt - 1 )[1], false );
				}

				// The clips are built 2 s after the redraw, giving the MakeText threads time to
				// update mIndexData; a deselected button cancels the round.
				Handler mHandler = new Handler();
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	        			if ( mNowAllPlaying.isSelected() )
	        				playVoiceAll(true);
	                }
	            }, 2000);
			}
			else {
	            // Table exhausted: the last group shown is reset to its first alternative, the
	            // counter goes back to 0 and the cycle restarts from the first entry.
	            changeValue = mChangeWordsCntTable.get(playingCnt - 2)[0];
	            printUserText(changeValue, 1, false);
				playingCnt = 0;

				playVoiceAllinit();
			}
		}
		else {
			Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
        			if ( mNowAllPlaying.isSelected() )
        				playVoiceAll(false);
                }
            }, 1000);
		}
	}

	/**
	 * Plays the combined voice file. pIsPlayAll true installs a completion handler that continues
	 * play-all; false uses this activity. Any failure ends playback through StopPlaying(false).
	 */
	protected void PlayFile(boolean pIsPlayAll) {

		try {
			mMediaPlayer = new MediaPlayer();

			// The player reads through the stream's file descriptor, so mTempFileIs must stay open
			// until StopPlaying closes it.
			mTempFileIs = new FileInputStream(SentenceList.mVoiceFilePath);
			FileDescriptor fd = mTempFileIs.getFD();
			mMediaPlayer.setDataSource(fd);	
			mMediaPlayer.prepare();

			if(pIsPlayAll)
			{
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						StopPlaying(true);

						boolean ad_state = aniD2.isRunning();
						if(!(mNowAllPlaying.isSelected()) & ad_state){
							aniD2.stop();
							mNowAllPlaying.setImageResource(R.drawable.listening_icon);
						}
						else if(aniD2 != null){
							aniD2= (AnimationDrawable)mNowAllPlaying.getDrawable();
							if(aniD2.isRunning()){
								aniD2.stop();
								mNowAllPlaying.setImageResource(R.drawable.listening_icon);
							}
						}

						if(mNowAllPlaying.isSelected())
						{							
							StartPlayAll();
						}						
					}
				});
			}
			else
				mMediaPlayer.setOnCompletionListener(this);

			mMediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
			StopPlaying(false);
		}
	}

	/**
	 * Same as PlayFile but always continues play-all through mCompletion; a failure keeps the wake
	 * lock through StopPlaying(true).
	 */
	protected void PlayFileAll() {
		try {
			mMediaPlayer = new MediaPlayer();
			mTempFileIs = new FileInputStream(SentenceList.mVoiceFilePath);
			FileDescriptor fd = mTempFileIs.getFD();
			mMediaPlayer.setDataSource(fd);
			mMediaPlayer.prepare();

			mMediaPlayer.setOnCompletionListener(mCompletion);

			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();

			StopPlaying(true);
		}
	}

	/**
	 * Titles come from AppStrings.DETAIL_MENU_STRINGS by position, so the menu resource and that
	 * array must list the items in the same order.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.detailmenu, menu);
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setTitle(AppStrings.DETAIL_MENU_STRINGS[i]);
		}
		menus = menu;
		return true;
	}

	/**
	 * Handles the options menu. Search toggles the search area together with the keyboard; the
	 * recent, bookmark and language items switch tabs of SentenceTabMain.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.main_Search_menu:
			// The keyboard toggle is applied only when its state doesn't already match, so opening
			// search shows it and closing search hides it.
			inputMethodIsActive = mIme.isActive(mKeywordEt);
			if(mSearchView.getVisibility() == View.VISIBLE)
			{
				mSearchView.setVisibility(View.GONE);
				mLeftSlide.setVisibility(View.VISIBLE);
				mRightSlide.setVisibility(View.VISIBLE);
				if(inputMethodIsActive)
					mIme.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}else{
				mKeywordEt.requestFocus();
				mSearchView.setVisibility(View.VISIBLE);
				mLeftSlide.setVisibility(View.GONE);
				mRightSlide.setVisibility(View.GONE);	
				if(!inputMethodIsActive)
					mIme.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;

		case R.id.main_recentWord_menu:
			mode = 1;
			// The recent and bookmark lists live in their own tabs.
			SentenceTabMain.tabHost.setCurrentTab(3);
			break;
		case R.id.main_interestWord_menu:
			mode = 2;
			SentenceTabMain.tabHost.setCurrentTab(2);
			break;

		case R.id.main_languageSet_menu:
			SentenceTabMain.tabHost.setCurrentTab(4);
			break;

		case R.id.main_infomation_menu:
			showDialog(124);
			break;
		case R.id.main_send_text:
			showDialog(1008);
			break;

		default:
			result = false;
		}

		return result;
	}

	/**
	 * Removes the change-word, language, information, download and add-word dialogs so that none
	 * of them survives a redraw or a pause.
	 */
	private void removeAllDialog() {
		removeDialog(FIRST_CHANGE_WORD_DIALOG);
		removeDialog(SECOND_CHANGE_WORD_DIALOG);
		removeDialog(THIRD_CHANGE_WORD_DIALOG);
		removeDialog(FORTH_CHANGE_WORD_DIALOG);
		removeDialog(3);
		removeDialog(123);
		removeDialog(1007);
		removeDialog(1006);
		removeDialog(124);
		removeDialog(1004);
	}

	/**
	 * Returns true when Wi-Fi or mobile data is both available and connected, and false when
	 * neither is.
	 */
	protected boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo_3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean enable_wifi = false;
		boolean enable_3g = false;

		boolean isWifiAvail = false, isWifiConn = false, isMobileAvail = false, isMobileConn = false;
		if (netInfo_wifi != null) {
			isWifiAvail = netInfo_wifi.isAvailable();
			isWifiConn = netInfo_wifi.isConnected();
		}
		if (netInfo_3g != null) {
			isMobileAvail = netInfo_3g.isAvailable();
			isMobileConn = netInfo_3g.isConnected();
		}
		if (isWifiAvail == true) {
			if (isWifiConn == true)
				enable_wifi = true;
		}
		if (isMobileAvail == true) {
			if (isMobileConn == true)
				enable_3g = true;
		}

		boolean enable_network;
		if (enable_wifi == false && enable_3g == false) {
			enable_network = false;
		} else {
			enable_network = true;
		}

		String result = "WiFi\nAvail = " + isWifiAvail + "\nConn = " + isWifiConn + "\n" + "Mobile\n" + "Avail = " + isMobileAvail + "\nConn = " + isMobileConn + "\n";

		return enable_network;
	}

	/**
	 * Creates the managed dialogs by id. The builders use the parent activity as their context
	 * because this screen runs inside a tab host. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// In any builder-based dialog, Back removes all managed dialogs and a long Menu press is
		// consumed.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					removeAllDialog();
					break;
				case KeyEvent.KEYCODE_MENU:
					if (event.isLongPress())
						return true;
					break;
				}
				return false;
			}
		});
		switch (id) {
		// Each change-word dialog gets the labels for its group from createChangeWordList and
		// reports the choice back through changeWordClickEvent or onWordChagned.
		case FIRST_CHANGE_WORD_DIALOG: {
			createChangeWordList("1");
			ChangeWordList cwl = new ChangeWordList(getParent(), _id, 1);
			cwl.setItems(items, this);
			dialog = cwl.create();
		}		
		break;

		case SECOND_CHANGE_WORD_DIALOG: {
			createChangeWordList("2");
			ChangeWordList cwl = new ChangeWordList(getParent(), _id, 2);
			cwl.setItems(items, this);
			dialog = cwl.create();
		}		
		break;

		case THIRD_CHANGE_WORD_DIALOG: {
			createChangeWordList("3");
			ChangeWordList cwl = new ChangeWordList(getParent(), _id, 3);
			cwl.setItems(items, this);
			dialog = cwl.create();
		}		
		break;

		case FORTH_CHANGE_WORD_DIALOG: {
			createChangeWordList("4");
			ChangeWordList cwl = new ChangeWordList(getParent(), _id, 4);
			cwl.setItems(items, this);
			dialog = cwl.create();
		}		
		break;

		// Language selection, which calls onLanguageChanged when the user picks a language.
		case 123: {
			lsd = new LanguageSelectDialog(getParent(), mRequest);
			AlertDialog dialog_temp = lsd.onCreateShowDialog();
			lsd.setOnLanguageChangedListener(this);
			dialog = dialog_temp;
		}		
		break;

		case 124: {
			lsd = new LanguageSelectDialog(getParent());
			AlertDialog dialog_temp = lsd.showInformationDialog();
			dialog = dialog_temp;
		}		
		break;

		// Add-word dialog: the typed text goes to the group named by addedButtonPosition and is
		// then translated.
		case 1004: {
			View layout = inflater.inflate(R.layout.add_word_layout, null);
			final EditText addWordEt = (EditText) layout.findViewById(R.id.add_word_et);

			builder.setView(layout).setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String temp = addWordEt.getText().toString();

					switch (SentenceDetail.this.addedButtonPosition) {
					case 1:
						SentenceDetail.this.mAddChangeUserWordString1 = temp;
						break;
					case 2:
						SentenceDetail.this.mAddChangeUserWordString2 = temp;
						break;
					case 3:
						SentenceDetail.this.mAddChangeUserWordString3 = temp;
						break;
					case 4:
						SentenceDetail.this.mAddChangeUserWordString4 = temp;
					}

					// Empty input shows a warning and posts 1004 to reopen the dialog.
					if ((temp == null) || (temp.length() < 1)) {
						SentenceDetail.this.showToast(AppStrings.EMPTY_WARNING, 1);
						SentenceDetail.this.mHandler.sendEmptyMessage(1004);
					} else {
						// The field is cleared for the next use, a progress dialog opens, and
						// ActionTranslate translates the word; FINISH_TRANSLATE or FAIL_TRANSLATE
						// later closes the progress dialog.
						addWordEt.setText("");
						SentenceDetail.this.showDialog(1005);
						Thread thread = new SentenceDetail.ActionTranslate(SentenceDetail.this.addedButtonPosition, false);
						thread.start();
					}
				}
			}).setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			mIme.showSoftInput(addWordEt, 0);
			dialog = builder.create();
		}	
		break;

		// Progress dialog shown during translation and search.
		case 1005:
			ProgressDialog pd = new ProgressDialog(getParent());
			dialog = pd.show(getParent(), null, null);
			break;

		// Lists mNeededFilesList. Confirming opens the download dialog when a network connection
		// exists, or notice 1022 otherwise.
		case 1006:
			dialog = new TSDialogManager.NormalDialog(getParent(), mNeededFilesList).setFlag(1006).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(1006);
					if (checkNetwork()) {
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
			break;

		// Download dialog. Any key press stops the download and removes it; the outcome arrives
		// through onFileDownFinish and onStatusChange.
		case 1007: {
			FileDownload fd = new FileDownload(getParent());
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					fd.stopDownload();
					removeDialog(1007);
					return false;
				}
			});
			fd.setTitle(SettingConfigue.getDownloadTitle(getParent(), SettingConfigue.FILE_DOWN_TITLE));

			fd.makeView(mNeededFilesList, this);
			dialog = fd.create();
		}		
		break;

		// Share choices in the order copy, MMS and e-mail, which map to positions 0, 1 and 2.
		case 1008: {
			String[] copyString = { getString(android.R.string.copy), "MMS", "E-mail" };
			builder.setItems(copyString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						SentenceDetail.this.sendClipboard();
					} else if (which == 1) {
						SentenceDetail.this.sendMMS();
					} else if (which == 2) {
						SentenceDetail.this.sendEmail();
					}
				}

			});
			
			dialog = builder.create();
		}
		break;

		// Update dialog. The listed market names get a body and an OK button that opens the
		// market; any other market name gets the second body with OK only.
		case 1009: {
			if ((WhereMarket.equals("google")) || (SentenceDetail.this.WhereMarket.equals("naver")) || (SentenceDetail.this.WhereMarket.equals("olleh")) || (SentenceDetail.this.WhereMarket.equals("tstore")) || (SentenceDetail.this.WhereMarket.equals("samsungA")) || (SentenceDetail.this.WhereMarket.equals("ozstore"))) {
				AlertDialog.Builder dialogAlert = new AlertDialog.Builder(getParent());
				dialog = dialogAlert.setIcon(R.drawable.icon_02).setTitle(SentenceDetail.this.mUpdateTitle).setMessage(new StringBuilder(String.valueOf(SentenceDetail.this.mUpdateBody)).append("\n\n").append(SentenceDetail.this.mCurVer).append(": ").append(SentenceDetail.this.curVer.mVersionString).append("\n").append(SentenceDetail.this.mLastVer).append(": ").append(SentenceDetail.this.latestVer.mVersionString).toString()).setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						MarketClass.GoUpdate(SentenceDetail.this.getParent());
					}
				}).setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
			} else {
				AlertDialog.Builder dialogAlert = new AlertDialog.Builder(getParent());
				dialog = dialogAlert.setIcon(R.drawable.icon_02).setTitle(SentenceDetail.this.mUpdateTitle).setMessage(new StringBuilder(String.valueOf(SentenceDetail.this.mUpdateBody2)).append("\n\n").append(SentenceDetail.this.mCurVer).append(": ").append(SentenceDetail.this.curVer.mVersionString).append("\n").append(SentenceDetail.this.mLastVer).append(": ").append(SentenceDetail.this.latestVer.mVersionString).toString()).setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
			}
		}		
		break;

		// Progress layout showing SettingConfigue.PROGRESS_STATE, loaded on first use, in the user
		// language's font.
		case 1010: {
			View progressLayout = inflater.inflate(R.layout.file_copy_progress, null);
			TextView state = (TextView) progressLayout.findViewById(R.id.progress_state);
			if (SentenceDetail.thaiFont == null) {
				getFont(this);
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

			dialog = builder.create();
		}		
		break;

		// Plain notices with a single OK button that removes the dialog; the message for each flag
		// comes from TSDialogManager.
		case 1012: {
			dialog = new TSDialogManager.NormalDialog(getParent()).setFlag(1012).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					removeDialog(1012);

				}
			}).create();
		}		
		break;

		case 1013: {
			dialog = new TSDialogManager.NormalDialog(getParent()).setFlag(1013).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					removeDialog(1013);
				}
			}).create();
		}		
		break;

		case 1011: {
			dialog = new TSDialogManager.NormalDialog(getParent()).setFlag(1011).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					removeDialog(1011);

				}
			}).create();
		}		
		break;

		case 1014: {
			dialog = new TSDialogManager.NormalDialog(getParent()).setFlag(1014).setMessage().setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					removeDialog(1014);
				}
			}).create();
		}		
		break;

		case 1022: {
			// The alert shows itself; no managed dialog is returned for this id.
			String title;
			if (DTO.getUser_lang() == 1)
				title = "\uc548\ub0b4";
			else
				title = "Notice";
			
			AlertDialog alertDialog = new AlertDialog.Builder(getParent()).create();
			alertDialog.setTitle(title);
			alertDialog.setIcon(R.drawable.icon_02);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(AppStrings.NETWORK_FAIL);
			alertDialog.setButton2(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alertDialog.show();

		}
		default:
			break;

		}

		return dialog;
	}

	// Fetches the body of the given URL; returns null unless the server answers 200.
	private String getTrans(String paramString) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		InputStream is = null;
		HttpResponse response;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(paramString.toString());
			response = httpclient.execute(httpget);

			is = response.getEntity().getContent();
			StatusLine status = response.getStatusLine();
			// Only a 200 reply is parsed; any other status returns null, and the finally block
			// still closes the body stream.
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				result = toString(is);
			} else {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();				
		}finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

    /**
     * Reads the whole stream as UTF-8, joining lines with '\n', and returns the translation in
     * it. A null stream returns null, and a read error keeps whatever was read before it.
     */
    private String toString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader in;
        String result = null;
        if (is != null) {
            try {
                in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                // Every line is followed by '\n', so the parser sees the body with its line breaks
                // kept.
                while ((line = in.readLine()) != null) {
                    sb.append(line).append('\n');

                }
            } catch (Exception e) {

            }

            String temp = sb.toString();
            if (temp != null) {
                try {
                    // The translations of the sentences in the response's first array are joined.
                    // Input that is no such array makes the parse fail, the exception is printed
                    // and null is returned.
                    result = ChangeWordList.readTranslation(temp);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Maps the app's language codes 1 to 10 to the translation library's Language values, or null
     * for any other code. ActionTranslate appends the result to the request URL.
     */
    public static Language getLanguage(int code) {
        switch (code) {
            case 1:
                return Language.KOREAN;
            case 2:
                return Language.ENGLISH;
            case 3:
                return Language.JAPANESE;
            case 4:
                return Language.CHINESE_SIMPLIFIED;
            case 5:
                return Language.FRENCH;
            case 6:
                return Language.GERMAN;
            case 7:
                return Language.SPANISH;
            case 8:
                return Language.THAI;
            case 9:
                return Language.VIETNAMESE;
            case 10:
                return Language.INDONESIAN;
            default:
                return null;

        }
    }

    /**
     * Fills items for the group named buttonPosition as "user (target)" for each alternative.
     * Entry 0 is skipped because it holds the group. Example: {"2","apple","pear"} with
     * {"2","X","Y"} gives "apple (X)" and "pear (Y)". Rows of both lists share an index because
     * makeItemAction adds them in pairs.
     */
    public void createChangeWordList(final String buttonPosition) {
        for (int i = 0; i < mUserChangeWords.size(); i++) {
            if (mUserChangeWords.get(i)[0].equals(buttonPosition)) {

                items = new String[mUserChangeWords.get(i).length - 1];
                for (int j = 0; j < items.length; j++) {
                    items[j] = mUserChangeWords.get(i)[j + 1] + " (" + mTargetChangeWords.get(i)[j + 1] + ")";
                }
                break;
            }
        }
    }

    /**
     * Applies a choice from a change-word list. The final list entry opens the add-word dialog;
     * any other entry redraws the sentence with that alternative and drops any added word for the
     * group.
     */
    public void changeWordClickEvent(final int listPosition, final int buttonPosition) {
        for (int i = 0; i < buttons.size(); i++) {
            final Button[] buttons2 = buttons.get(i);
            for (final Button button : buttons2) {
                if (button.getHint() != null
                        && button.getHint().toString().equals(mUserChangeWords.get(buttonPosition - 1)[0])) {
                    // 마지막 항목은 단어 추가 다이얼로그
                    if (listPosition == mUserChangeWords.get(buttonPosition - 1).length - 1) {
                        // The last position is one past the real alternatives, because the row's
                        // length counts the group entry.
                        removeAllDialog();
                        mAddChangeWordBtnPosition = buttonPosition;
                        showDialog(1004);
                    } else {
                        // The list is 0-based while row entries start at 1, so list item 0 selects
                        // entry 1.
                        printUserText(buttonPosition, listPosition + 1, false);
                        removeAllDialog();
                        setTTSPlayState(buttonPosition, false);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets the isUsedUserWord flag of the given group (1 to 4); any other position changes
     * nothing.
     */
    private void setTTSPlayState(final int buttonPosition, final boolean state) {
        switch (buttonPosition) {
            case 1:
                isUsedUserWord1 = state;
                break;
            case 2:
                isUsedUserWord2 = state;
                break;
            case 3:
                isUsedUserWord3 = state;
                break;
            case 4:
                isUsedUserWord4 = state;
                break;
        }
    }

    /**
     * Loads the answer divider and the "no answer" text for the target language. An unknown code
     * keeps the previous values.
     */
    private void getMLanguage() {
        Resources r = getResources();
        switch (DTO.getOther_lang()) {
            case 1:
                divider_str = r.getString(R.string.qna_divider_str_kor);
                noAnswer = r.getString(R.string.none_answert_kor);
                break;
            case 2:
                divider_str = r.getString(R.string.qna_divider_str_eng);
                noAnswer = r.getString(R.string.none_answert_eng);
                break;
            case 3:
                divider_str = r.getString(R.string.qna_divider_str_jap);
                noAnswer = r.getString(R.string.none_answert_jap);
                break;
            case 4:
                divider_str = r.getString(R.string.qna_divider_str_chi);
                noAnswer = r.getString(R.string.none_answert_chi);
                break;
            case 5:
                divider_str = r.getString(R.string.qna_divider_str_fra);
                noAnswer = r.getString(R.string.none_answert_fra);
                break;
            case 6:
                divider_str = r.getString(R.string.qna_divider_str_deu);
                noAnswer = r.getString(R.string.none_answert_deu);
                break;
            case 7:
                divider_str = r.getString(R.string.qna_divider_str_esp);
                noAnswer = r.getString(R.string.none_answert_esp);
                break;
            case 8:
                divider_str = r.getString(R.string.qna_divider_str_tha);
                noAnswer = r.getString(R.string.none_answert_tha);
                break;
            case 9:
                divider_str = r.getString(R.string.qna_divider_str_vnm);
                noAnswer = r.getString(R.string.none_answert_vnm);
                break;
            case 10:
                divider_str = r.getString(R.string.qna_divider_str_idn);
                noAnswer = r.getString(R.string.none_answert_idn);
                break;
        }
    }

    /**
     * Finds every view, sets the fonts and toasts, and decides which title-bar controls are
     * visible. It runs before the sentence is loaded, so only layout state is set here.
     */
    private void initializeWidgets() {

        qna_divider = (TextView) findViewById(R.id.qna_divider);
        answer_list = (ListView) findViewById(R.id.answer_list);
        answer_area = (LinearLayout) findViewById(R.id.answerarea2);
        answer_layout = (LinearLayout) findViewById(R.id.answerarea);
        if (DTO.getOther_lang() == 8) {
            qna_divider.setTypeface(thaiFont);
        } else {
            qna_divider.setTypeface(nomalFont);
        }
        mTitleView = findViewById(R.id.titleArea);

        // Title View
        mSearchView = (RelativeLayout) findViewById(R.id.searchArea);
        mNowPlaying = (ImageButton) findViewById(R.id.speaker);
        mNowAllPlaying = (ImageButton) findViewById(R.id.speakerall);
        mRightTitle = mTitleView.findViewById(R.id.right_text);
        mFlagArea = mTitleView.findViewById(R.id.lang_btn);
        mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
        mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);

        // Sub Title View
        info_text = (TextView) findViewById(R.id.info_text);
        searchLabel = (TextView) mSearchView.findViewById(R.id.searchlabel);
        mAddCheckBox = (CheckBox) findViewById(R.id.interrestWord);

        // Search View
        mKeywordEt = (EditText) mSearchView.findViewById(R.id.MainSearch);
        mSpeechBtn = (ImageButton) mSearchView.findViewById(R.id.speechInputBtn);
        mSearchBtn = (ImageButton) mSearchView.findViewById(R.id.searchButton);

        mDetailPage = (LinearLayout) findViewById(R.id.detail_page);
        mSearchResultList = (ListView) findViewById(R.id.searchResults);
        mNoResults = (TextView) findViewById(R.id.emptyList);

        ll = (LinearLayout) findViewById(R.id.other_sentences);
        ll2 = (LinearLayout) findViewById(R.id.basic_body);

        ll2.setOnCreateContextMenuListener(this);
        ll.setOnCreateContextMenuListener(this);
        ll.setOnTouchListener(this);
        ll2.setOnTouchListener(this);
        // Touching the result list hides the keyboard and lets the search field take focus again
        // on the next touch.
        mSearchResultList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mKeywordEt.setFocusable(false);
                        mIme.hideSoftInputFromWindow(mKeywordEt.getWindowToken(), 0);
                        mKeywordEt.setFocusableInTouchMode(true);
                        break;
                }
                return false;
            }
        });

        mKeywordEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
            }
        });

        lang2PinText = (TextView) findViewById(R.id.pin_textView);
        mQuestion = (ImageButton) findViewById(R.id.question);
        mLeftSlide = findViewById(R.id.leftpage);
        mRightSlide = findViewById(R.id.rightpage);

        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mToast2 = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        offsetX = TOAST_OFFSET_X;
        offsetY = TOAST_OFFSET_Y;

        // The custom toast appears at the left edge, shifted by the dimension offsets read in
        // getDimens.
        mToast.setGravity(Gravity.LEFT, offsetX, offsetY);

        mToast.setView(getToastView());

        mKeywordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        SentenceMain.isEnabledSpeechInput(mSpeechBtn, this, this);

        // The flag button is shown only when the master package name is "l10".
        if (!DTO.getMasterPackageName(this).equals("l10")) {
            mFlagArea.setVisibility(View.GONE);
        } else {
            mFlagArea.setVisibility(View.VISIBLE);
        }

        mSettingBtn = mTitleView.findViewById(R.id.Setting_btn);
        // The settings button is shown when SentenceTabMain.CheckOnISO() is non-zero and jumps to
        // tab 4.
        if (SentenceTabMain.CheckOnISO() != 0) {
            mSettingBtn.setVisibility(View.VISIBLE);
        } else {
            mSettingBtn.setVisibility(View.GONE);
        }
        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SentenceTabMain.tabHost.setCurrentTab(4);
            }
        });
    }

    /**
     * Item ids 1 to 3 are the ones onCreateContextMenu adds: copy, MMS and e-mail.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case 1: // 복사
                sendClipboard();
                break;

            case 2: // MMS
                sendMMS();
                break;

            case 3: // Email
                sendEmail();
                break;

            default:
                return super.onContextItemSelected(item);

        }

        return true;

    }

    /**
     * Only the user-sentence body gets items. other_sentences is registered too but matches no
     * case, so its menu stays empty.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

        v.setHorizontalFadingEdgeEnabled(true);
        super.onCreateContextMenu(menu, v, menuInfo);
        final String copy = getString(android.R.string.copy);
        switch (v.getId()) {
            case R.id.basic_body:
                menu.add(0, 1, 0, copy);
                menu.add(0, 2, 0, "MMS");
                menu.add(0, 3, 0, "Email");
                break;

        }

    }

    /**
     * Starts a search for the field's text on a new SearchEngine thread after interrupting the
     * previous one. An empty keyword only shows a toast, and results arrive in onSearchCompleted.
     */
    private void searchAction() {
        if (mEngine != null) {
            mEngine.interrupt();
        }

        final String keyword = mKeywordEt.getText().toString();
        if (keyword != null && keyword.length() == 0) {
            isRedraw = false;
            TSToast.showToast(TSToast.NO_SEARCH_KEYWORD, this);
        } else {
            isRedraw = true;
            showDialog(1005);
            mEngine = new SearchEngine(this, SentenceDetail.this, keyword);
            mEngine.start();
        }
    }

    /**
     * Sets up state that depends only on the launch intent and system services: languages, TTS,
     * sensors, the index data and the per-group ButtonInfo and VoiceFilePosition lists, each with
     * group n at index n - 1.
     */
    private void initializeValues() {
        isAdded = true;

        mFirstUserLang = DTO.getUser_lang();
        mFirstOtherLang = DTO.getOther_lang();

        mTTS = new TextToSpeech(getApplicationContext(), this);

        gestureScanner = new GestureDetector(this);
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        accelerormeterSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mRequest = this.getIntent().getIntExtra("request", 0);
        db = new DatabaseHelper(this, this.mFirstUserLang, this.mFirstOtherLang, false);

        ids = new ArrayList<Sentence>();

        action = getIntent().getAction();

        isSwipe = getIntent().getBooleanExtra("isSwipe", false);

        // A missing or non-IndexData extra becomes a fresh IndexData, so the group indices below
        // start from its defaults.
        mIndexData = (IndexData) this.getIntent().getSerializableExtra("indexData");

        if (mIndexData == null) {
            mIndexData = new IndexData();

        }
        if (mIndexData != null) {

            mFirstBtnInfo = new ButtonInfo(1, mIndexData.getChangeWord1_index());
            mSecondBtnInfo = new ButtonInfo(2, mIndexData.getChangeWord2_index());
            mThirdBtnInfo = new ButtonInfo(3, mIndexData.getChangeWord3_index());
            mFourthBtnInfo = new ButtonInfo(4, mIndexData.getChangeWord4_index());

        }

        VoiceFilePosition firstVoiceInfo = new VoiceFilePosition(1, mIndexData.getChangeWord1_index());
        VoiceFilePosition secondVoiceInfo = new VoiceFilePosition(2, mIndexData.getChangeWord2_index());
        VoiceFilePosition thridVoiceInfo = new VoiceFilePosition(3, mIndexData.getChangeWord3_index());
        VoiceFilePosition fourthVoiceInfo = new VoiceFilePosition(4, mIndexData.getChangeWord4_index());

        buttonInfo = new ArrayList<ButtonInfo>();
        voiceInfo = new ArrayList<VoiceFilePosition>();

        buttonInfo.add(mFirstBtnInfo);
        buttonInfo.add(mSecondBtnInfo);
        buttonInfo.add(mThirdBtnInfo);
        buttonInfo.add(mFourthBtnInfo);

        voiceInfo.add(firstVoiceInfo);
        voiceInfo.add(secondVoiceInfo);
        voiceInfo.add(thridVoiceInfo);
        voiceInfo.add(fourthVoiceInfo);

        mUserChangeWords = new ArrayList<String[]>();
        mTargetChangeWords = new ArrayList<String[]>();

        recent = new Sentence(_id, this.mFirstUserLang, mNewSentence);

        mIme = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Registers this activity as the listener for its controls and adds the watcher that searches
     * a phrase chosen from speech input.
     */
    private void addActionListeners() {
        mAddCheckBox.setOnCheckedChangeListener(this);
        mSpeechBtn.setOnClickListener(this);
        mQuestion.setOnClickListener(this);

        mNowPlaying.setOnClickListener(this);
        mNowAllPlaying.setOnClickListener(this);
        mKeywordEt.setOnKeyListener(this);
        mRightTitle.setOnClickListener(this);
        mFlagArea.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);

        mLeftSlide.setOnClickListener(this);
        mRightSlide.setOnClickListener(this);
        mLeftTitleUpdateImg.setOnClickListener(this);
        mKeywordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // 음성 입력으로 들어온 텍스트는 바로 검색
                if (isSpeechInput) {
                    searchAction();
                    isSpeechInput = false;
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    /**
     * Refreshes fonts, flag, menu titles and labels after a language change. It also closes the
     * search area, restores the arrows and reloads the texts for the update dialog.
     */
    private void setValues() {
        if (DTO.getUser_lang() == 8) {
            mLeftTitle.setTypeface(thaiFont);
            info_text.setTypeface(thaiFont);
            searchLabel.setTypeface(thaiFont);
            mKeywordEt.setTypeface(thaiFont);
            mNoResults.setTypeface(thaiFont);
        } else {
            mLeftTitle.setTypeface(nomalFont);
            info_text.setTypeface(nomalFont);
            searchLabel.setTypeface(nomalFont);
            mKeywordEt.setTypeface(nomalFont);
            mNoResults.setTypeface(nomalFont);
        }

        mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(DTO.getOther_lang()));

        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {

                menus.getItem(i).setTitle(AppStrings.DETAIL_MENU_STRINGS[i]);
            }
        }
        searchLabel.setText(AppStrings.SEARCH_LABEL);
        mKeywordEt.setText("");

        if (mSearchView.getVisibility() == View.VISIBLE) {
            mSearchView.setVisibility(View.GONE);
        }

        if (mLeftSlide.getVisibility() == View.GONE) {

            mLeftSlide.setVisibility(View.VISIBLE);
        }
        if (mRightSlide.getVisibility() == View.GONE) {

            mRightSlide.setVisibility(View.VISIBLE);
        }
        mLeftTitle.setText(AppStrings.LEFT_TITLE);
        info_text.setBackgroundResource(AppDrawables.INFO_TEXT_DRAWABLE);
        mCurVer = LanguageSelectDialog.getCurVer(this);
        mLastVer = LanguageSelectDialog.getLastVer(this);
        mUpdateTitle = LanguageSelectDialog.getUpdateTitle(this);
        mUpdateBody = LanguageSelectDialog.getUpdateBoby(this);
        mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(this);
        mNoResults.setText(AppStrings.NO_RESULT);

        qna_divider.setText(divider_str);

        if (mPin.get_Id() != 0) {
            if (mPin.getPinLangs() != null) {
                sendPinValues = mPin.getPinLangs();
            }
            lang2PinText.setText(getSendPinText());

        } else {
            lang2PinText.setText("");
        }
    }

	/**
	 * Shows the sentence or refreshes it. A pending "no answer" notice is shown first. If the
	 * languages still match the captured ones, the sentence is rebuilt unless this is a return
	 * from pause; otherwise the words are re-translated, the sentence reloaded, and onResume runs
	 * again under the new languages.
	 */
	@Override
	public void onResume() {
		super.onResume();

		AppStrings.getInstance(this);
		NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mManager.cancelAll();
		if (QuestionNAnswerDialog.isNoAnswer == true) {
			showDialog(1011);
			isSleep = false;
			QuestionNAnswerDialog.isNoAnswer = false;
		} else {
			if (mVo == null) {
				db.openDataBase();
				mVo = db.getSentenceDatail(_id);
				db.close();
			}

			if (mPin == null) {
				db.openDataBase();
				mPin = db.getSentenceDatailPin(_id, mFirstUserLang,
						mFirstOtherLang);
				db.close();
			}

			// Dialogs from before the pause are removed so that none shows stale data.
			removeAllDialog();
			AddRecent ar = new AddRecent();
			if ((mFirstUserLang == DTO.getUser_lang())
					&& (mFirstOtherLang == DTO.getOther_lang())) {
				if (action != null
						&& action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
				} else if (action != null) {
					if (action.equals("com.ralnelia.interpreter.l10.main.go_detail_noti")) {
					} else {
					}
				}

				// After onPause isSleep is true, so a plain return keeps the current layout and
				// word choices and only clears the flag.
				if (!isSleep) {

					if (DTO.getUser_lang() == 0) {
						DTO.setUser_lang(mFirstUserLang);
						DTO.setOther_lang(mFirstOtherLang);
					}

					db = new DatabaseHelper(this, mFirstUserLang,
							mFirstOtherLang, false);

					// For launches other than the widget action with a real id, the rows are
					// reloaded so that the send, pin and voice data match _id.
					if (action != null
							&& (!action
									.equals("com.ralnelia.interpreter.l10.main.go_detail") && (_id != 0))) {
						db.openDataBase();
						mVo = db.getSentenceDatail(_id);
						mPin = db.getSentenceDatailPin(_id, mFirstUserLang,
								mFirstOtherLang);
						db.close();

						if (mPin.get_Id() != 0)
							sendPinValues = mPin.getPinLangs();
						sendMessageValues = mVo.getOtherLangs();
						voiceIds = mVo.getVoiceFiles();
					}

					// makeItemAction pairs the change-word rows, checkAddedInterest syncs the box,
					// and AddRecent updates the recent list in the background. printUserText(0, 0,
					// false) then draws the sentence; button 0 matches no group, so every group
					// keeps its stored alternative.
					makeItemAction();
					checkAddedInterest();
					ar.start();

					setValues();
					printUserText(0, 0, false);
				}
				isSleep = false;

				if (sendMessageValues == null) {
					sendMessageValues = mVo.getOtherLangs();
				}

				if ((sendPinValues == null) && (mPin.get_Id() != 0)) {
					sendPinValues = mPin.getPinLangs();
				}
				isVisibleAnswerBtn();

			} else {

				// The languages have changed, so the captured codes are updated and added words
				// are dropped before the sentence is reloaded under the new languages.
				mFirstUserLang = DTO.getUser_lang();
				mFirstOtherLang = DTO.getOther_lang();
				db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang,
						false);

				isUsedUserWord1 = false;
				isUsedUserWord2 = false;
				isUsedUserWord3 = false;
				isUsedUserWord4 = false;

				ActionTranslate atl = new ActionTranslate(0, true);
				atl.start();
				isSleep = false;

				db.openDataBase();
				mVo = db.getSentenceDatail(_id);
				mPin = db.getSentenceDatailPin(_id, mFirstUserLang,
						mFirstOtherLang);
				db.close();
				voiceIds = mVo.getVoiceFiles();

				onReCreate(getIntent());

				makeItemAction();
				sendMessageValues = mVo.getOtherLangs();

				if (mPin.get_Id() != 0)
					sendPinValues = mPin.getPinLangs();

				// The captured languages now equal DTO's, so this call takes the first branch and
				// draws the sentence.
				onResume();
			}
		}

	}

	/**
	 * The play-all button is shown only when the sentence has change-word rows.
	 */
	private void isVisibleAllSpeakBtn() {

		if ((mUserChangeWords != null) && (mUserChangeWords.size() > 0)) {

			mNowAllPlaying.setVisibility(View.VISIBLE);

		} else {
			mNowAllPlaying.setVisibility(View.GONE);

		}
	}

	/**
	 * A stored "onORoff_value" of "2" turns the shake feature and its hint off. A missing value or
	 * any other value turns both on.
	 */
	private void isVisibleAnswerBtn() {

		SharedPreferences settings = getSharedPreferences("sensorSettingsValue",
				MODE_PRIVATE);

		String bool = settings.getString("onORoff_value", null);

		if (bool != null) {

			if (bool.equals("2")) {

				isSensorUse = false;
				info_text.setVisibility(View.GONE);

			} else {

				isSensorUse = true;
				info_text.setVisibility(View.VISIBLE);

			}
		} else {

			isSensorUse = true;
			info_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds mUserChangeWords from user rows with more than one entry and a group other than "0",
	 * paired at the same index with the target row of that group in mTargetChangeWords.
	 */
	private void makeItemAction() {

		if (mVo.getUserLangs() != null) {
			mUserChangeWords = new ArrayList<String[]>();
			mTargetChangeWords = new ArrayList<String[]>();

			// pair each changeable user word with the target entry of the same button
			for (int i = 0; i < mVo.getUserLangs().size(); i++) {

				String[] s = (String[]) mVo.getUserLangs().get(i);
				if ((s.length > 1)
						&& (!s[0].equals("0"))) {

					String[] s1 = null;

					for (int j = 0; j < mVo.getOtherLangs().size(); j++) {

						if (s[0].equals(((String[]) mVo
								.getOtherLangs().get(j))[0])) {

							s1 = (String[]) mVo.getOtherLangs().get(j);

							for (int j2 = 0; j2 < s1.length; j2++) {
							}

						}
					}
					// When no target row has the group, null is stored as the pair, which keeps
					// both lists the same length.
					mUserChangeWords.add(s);
					mTargetChangeWords.add(s1);
				}

			}
		} else {
			db.openDataBase();
			mVo = db.getSentenceDatail(_id);
			mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
			db.close();
			voiceIds = mVo.getVoiceFiles();

			for (int i = 0; i < mVo.getUserLangs().size(); i++) {

				String[] s = (String[]) mVo.getUserLangs().get(i);
				if ((s.length > 1)
						&& (!s[0].equals("0"))) {

					String[] s1 = null;

					for (int j = 0; j < mVo.getOtherLangs().size(); j++) {

						if (s[0].equals(((String[]) mVo
								.getOtherLangs().get(j))[0])) {
							s1 = (String[]) mVo.getOtherLangs().get(j);
						}
					}
					mUserChangeWords.add(s);
					mTargetChangeWords.add(s1);
				}

			}

		}
	}

	/**
	 * Concatenates the target rows with no separator. A group row takes the added translation
	 * while its flag is set, or else the column given by buttonInfo. Example: {"Hello"} plus
	 * {"1","A","B"} with list position 2 gives "HelloB".
	 */
	private String getSendMessage() {

		StringBuffer msg = new StringBuffer();
		for (int i = 0; i < sendMessageValues.size(); i++) {
			if ((sendMessageValues.get(i).length > 1)
					&& (!sendMessageValues.get(i)[0]
							.equals("0"))) {

				switch (Integer
						.parseInt(sendMessageValues.get(i)[0])) {

				case 1:

					if (isUsedUserWord1)
						msg.append(mAddChangeOtherWordString1);
					else
						msg.append(sendMessageValues.get(i)[buttonInfo.get(0)
								.getListPosition()]);
					break;

				case 2:
					if (isUsedUserWord2)
						msg.append(mAddChangeOtherWordString2);
					else
						msg.append(sendMessageValues.get(i)[buttonInfo.get(1)
								.getListPosition()]);
					break;

				case 3:
					if (isUsedUserWord3)
						msg.append(mAddChangeOtherWordString3);
					else
						msg.append(sendMessageValues.get(i)[buttonInfo.get(2)
								.getListPosition()]);
					break;

				case 4:
					if (isUsedUserWord4)
						msg.append(mAddChangeOtherWordString4);
					else
						msg.append(sendMessageValues.get(i)[buttonInfo.get(3)
								.getListPosition()]);
					break;
				}
			} else {
				if (sendMessageValues.get(i).length > 1) {
					msg.append(sendMessageValues.get(i)[1]);
				} else {
					msg.append(sendMessageValues.get(i)[0]);
				}
			}
		}

		return msg.toString();

	}

	/**
	 * Same selection as getSendMessage over the pin rows, but joined with single spaces: {"a"} and
	 * {"0","b"} give "a b".
	 */
	private String getSendPinText() {

		StringBuffer msg = new StringBuffer();
		for (int i = 0; i < sendPinValues.size(); i++) {

			if (i != 0) {
				msg.append(" ");
			}
			if ((sendPinValues.get(i).length > 1)
					&& (!sendPinValues.get(i)[0]
							.equals("0"))) {

				switch (Integer
						.parseInt(sendPinValues.get(i)[0])) {

				case 1:

					if (isUsedUserWord1)
						msg.append(mAddChangeOtherWordString1);
					else
						msg.append(sendPinValues.get(i)[buttonInfo.get(0)
								.getListPosition()]);
					break;

				case 2:
					if (isUsedUserWord2)
						msg.append(mAddChangeOtherWordString2);
					else
						msg.append(sendPinValues.get(i)[buttonInfo.get(1)
								.getListPosition()]);
					break;

				case 3:
					if (isUsedUserWord3)
						msg.append(mAddChangeOtherWordString3);
					else
						msg.append(sendPinValues.get(i)[buttonInfo.get(2)
								.getListPosition()]);
					break;

				case 4:
					if (isUsedUserWord4)
						msg.append(mAddChangeOtherWordString4);
					else
						msg.append(sendPinValues.get(i)[buttonInfo.get(3)
								.getListPosition()]);
					break;
				}
			} else {
				if (sendPinValues.get(i).length > 1) {
					msg.append(sendPinValues.get(i)[1]);
				} else {
					msg.append(sendPinValues.get(i)[0]);
				}
			}
		}

		return msg.toString();

	}

	/**
	 * Returns the added word for a group, the user or target form, or an empty string for a
	 * position outside 1 to 4.
	 */
	private String getAddedString(boolean isUser, int buttonPosition) {
		if (isUser) {
			switch (buttonPosition) {
			case 1:
				return mAddChangeUserWordString1;
			case 2:
				return mAddChangeUserWordString2;
			case 3:
				return mAddChangeUserWordString3;
			case 4:
				return mAddChangeUserWordString4;
			}
		} else {
			switch (buttonPosition) {
			case 1:
				return mAddChangeOtherWordString1;
			case 2:
				return mAddChangeOtherWordString2;
			case 3:
				return mAddChangeOtherWordString3;
			case 4:
				return mAddChangeOtherWordString4;
			}
		}
		return new String();
	}

	/**
	 * Builds the word segments of one language and wraps them into lines by measured width. The
	 * selected group shows the alternative at Listposition (or the added word for 100); the other
	 * groups show their stored choices. Runs on a MakeText thread, and the target pass also
	 * updates mIndexData for playback.
	 */
	private ArrayList<ArrayList<SentenceInfo>> makeSentenceTexts(
			int buttonPosition, int Listposition, ArrayList<String[]> value,
			int langCode, boolean isUserLang) {

		ArrayList<ArrayList<SentenceInfo>> sentenceInfo = new ArrayList<ArrayList<SentenceInfo>>();
		int currentLine = 0;
		int textSize = 0;

		if (isUserLang)
			textSize = USERTEXTSIZE;
		else
			textSize = TARGETTEXTSIZE;

		ArrayList<SentenceInfo> lineInfo = new ArrayList<SentenceInfo>();
		StringBuffer buffer = new StringBuffer();
		StringBuffer sentence;
		SentenceInfo si;

		// The paint gets the typeface for langCode and the dimension text size, and every width
		// below is measured with it.
		getFont(this);

		Paint paint = new Paint();
		if (langCode == 8) {
			paint.setTypeface(thaiFont);
		} else {
			paint.setTypeface(nomalFont);
		}

		paint.setTextSize(textSize);

		for (int i = 0; i < value.size(); i++) {

			si = new SentenceInfo();
			sentence = new StringBuffer();
			int changeButtonPosition = 0;
			int changableWord = 0;

			// Languages 3, 4 and 8, which getLocale maps to ja, zh-CN and th, get no leading space
			// before each segment.
			if (isNeededAppendSpace(langCode)) {
				sentence.append(" ");
			}

			if ((value.get(i).length > 1)
					&& (!value.get(i)[0].equals("0"))) {

				changeButtonPosition = Integer
						.parseInt(value.get(i)[0]);

				// This segment belongs to the group being changed.
				if (Integer.parseInt(value.get(i)[0]) == buttonPosition) {

					// 100 means the user's added word replaces the alternatives for this group.
					if (Listposition == 100) {

						if (isUserLang) {

							String inputWord = getAddedString(true,
									buttonPosition);

							buffer.append(inputWord);
							sentence.append(inputWord);

						} else {

							String inputWord = getAddedString(false,
									buttonPosition);

							buffer.append(inputWord);
							sentence.append(inputWord);

						}

					} else {

						// The chosen alternative is remembered per group, so later redraws with
						// other buttons keep it.
						buttonInfo.get(buttonPosition - 1).setListPosition(
								Listposition);
						sentence.append(value.get(i)[Listposition]);

						buffer.append(sentence);

					}
					if (!isUserLang) {

						voiceInfo.get(changableWord).setVoiceFilePosition(
								Listposition);

						// Only the target-language pass writes mIndexData, which playback reads,
						// so the clip follows the alternative on screen.
						switch (buttonPosition) {

						case 1:

							mIndexData.setChangeWord1_index(Listposition);
							break;

						case 2:

							mIndexData.setChangeWord2_index(Listposition);
							break;

						case 3:

							mIndexData.setChangeWord3_index(Listposition);
							break;
						case 4:

							mIndexData.setChangeWord4_index(Listposition);
							break;

						}
					}
					changableWord++;
				} else {
					// Other groups keep their added word while its flag is set, or else the
					// alternative stored in buttonInfo.
					switch (Integer
							.parseInt(value.get(i)[0])) {

					case 1:
						if (isUsedUserWord1) {
							if (isUserLang) {
								sentence.append(mAddChangeUserWordString1);
								buffer.append(sentence);
							} else {
								sentence.append(mAddChangeOtherWordString1);
								buffer.append(sentence);
							}
						} else {
							// mIndexData is refreshed from buttonInfo so that playback and display
							// pick the same alternative.
							mIndexData.setChangeWord1_index(buttonInfo.get(0)
									.getListPosition());
							sentence.append(value.get(i)[buttonInfo.get(0)
									.getListPosition()]);
							buffer.append(sentence);
						}

						si.setChangedPosition(1);
						break;

					case 2:
						if (isUsedUserWord2) {
							if (isUserLang) {
								sentence.append(mAddChangeUserWordString2);
								buffer.append(sentence);
							} else {
								sentence.append(mAddChangeOtherWordString2);
								buffer.append(sentence);
							}

						} else {
							mIndexData.setChangeWord2_index(buttonInfo.get(1)
									.getListPosition());
							sentence.append(value.get(i)[buttonInfo.get(1)
									.getListPosition()]);
							buffer.append(sentence);
						}

						si.setChangedPosition(2);
						break;

					case 3:
						if (isUsedUserWord3) {
							if (isUserLang) {
								sentence.append(mAddChangeUserWordString3);
								buffer.append(sentence);
							} else {
								sentence.append(mAddChangeOtherWordString3);
								buffer.append(sentence);
							}

						} else {
							mIndexData.setChangeWord3_index(buttonInfo.get(2)
									.getListPosition());

							sentence.append(value.get(i)[buttonInfo.get(2)
									.getListPosition()]);
							buffer.append(sentence);
						}

						si.setChangedPosition(3);
						break;

					case 4:
						if (isUsedUserWord4) {
							if (isUserLang) {
								sentence.append(mAddChangeUserWordString4);
								buffer.append(sentence);
							} else {
								sentence.append(mAddChangeOtherWordString4);
								buffer.append(sentence);
							}

						} else {
							mIndexData.setChangeWord4_index(buttonInfo.get(3)
									.getListPosition());
							sentence.append(value.get(i)[buttonInfo.get(3)
									.getListPosition()]);
							buffer.append(sentence);
						}

						si.setChangedPosition(4);
						break;

					}

				}
			} else {

				// Fixed rows use their second entry when present, otherwise their only entry.
				if (value.get(i).length > 1) {
					buffer.append(value.get(i)[1]);
					sentence.append(value.get(i)[1]);
				} else {
					buffer.append(value.get(i)[0]);
					sentence.append(value.get(i)[0]);
				}
				si.setChangedPosition(0);

			}

			float lineLength;

			// split the text into lines until the rest fits the line width
			while (true) {

				// The first user line uses STRINGLENGTH and later user lines
				// STRINGLENGTH_NEXTLINE; target lines always use OTHER_STRINGLENGTH.
				if (isUserLang) {
					if (currentLine == 0) {
						lineLength = STRINGLENGTH;
					} else {
						lineLength = STRINGLENGTH_NEXTLINE;
					}
				} else {
					lineLength = OTHER_STRINGLENGTH;
				}

				// buffer holds the text of the current line so far, including this segment, while
				// sentence holds only this segment.
				float width = paint.measureText(buffer.toString(), 0,
						buffer.length());

				SentenceInfo ii = new SentenceInfo();

				ii.setChangedPosition(changeButtonPosition);
				// The line overflows: overCount is how many characters must go, and ableCount is
				// one more than how many fit.
				if (width > lineLength) {

					int overCount = getOverWordsCount(paint, lineLength,
							textSize, buffer.toString(), langCode);
					int ableCount = getAbleWordsCount(paint, lineLength,
							textSize, buffer.toString(), langCode);
					String imsi = new String();

					// The overflow is longer than this segment, so an empty word closes the line
					// and the whole segment moves on.
					if (sentence.length() < overCount) {
						
						imsi = "";
						
					} else {

						StringBuffer tmpBuffer = new StringBuffer(
								sentence.substring(0, sentence.length()
										- overCount));

						int split_idx = tmpBuffer.length();

						// Example: a line fits 20 characters (ableCount 21) and 14 are used, so 6
						// of the segment fit, which is less than 18. imsi becomes an empty word,
						// later hidden by writeButton, and the whole segment starts the next line.
						if (split_idx < (ableCount - 3)) {

							imsi = sentence.substring(0, sentence.length()
									- overCount - split_idx);

							sentence = new StringBuffer(sentence.substring(
									sentence.length() - overCount - split_idx,
									sentence.length()));
						} else {
							// The segment nearly fills a line by itself, so it is split inside,
							// preferably at its last space.
							imsi = sentence.substring(0, sentence.length()
									- overCount);

							int split_idx2 = imsi.lastIndexOf(" ");

							imsi.contains(" ");

							int split_idx3 = imsi.length() - split_idx2;

							// Example: "a very long phrase" (18 characters) alone on a line that
							// fits 12: overCount 6, the fitting part "a very long " has its last
							// space at 11, so "a very long" stays and " phrase" moves on. A space
							// only at index 0 gives a hard cut instead.
							if (split_idx2 > 0) {
								imsi = sentence.substring(0, sentence.length()
										- overCount - split_idx3);

								sentence = new StringBuffer(sentence.substring(
										sentence.length() - overCount - split_idx3,
										sentence.length()));
							} else {
								imsi = sentence.substring(0, sentence.length()
										- overCount);

								sentence = new StringBuffer(sentence.substring(
										sentence.length() - overCount,
										sentence.length()));
							}

						}
					}

					// The carried-over part becomes the next line's text, and the loop measures it
					// again against the next line's width.
					buffer = new StringBuffer(sentence);

					ii.setWord(imsi);
					lineInfo.add(ii);

					// The line is closed with the split word and a new one is started.
					sentenceInfo.add(lineInfo);

					lineInfo = new ArrayList<SentenceInfo>();
					currentLine++;

				} else {

					// The segment fits and joins the line; the line is stored when the last
					// segment has been placed.
					ii.setWord(sentence.toString());
					lineInfo.add(ii);

					if (i == (value.size() - 1))
						sentenceInfo.add(lineInfo);
				}

				if (width <= lineLength)
					break;
			}
		}

		return sentenceInfo;
	}

	/**
	 * Returns the length of the shortest prefix wider than the limit, which is one more than the
	 * number of characters that fit. It is only called when the whole buffer is wider, so the loop
	 * ends inside the text.
	 */
	private int getAbleWordsCount(Paint paint, float oTHERSTRINGLENGTH,
			int textSize, String buffer, int langCode) {

		StringBuffer bf = new StringBuffer(buffer);

		int overWordsCount = 0;

		while (true) {
			StringBuffer imsiString = new StringBuffer(bf.substring(0,
					overWordsCount));
			float imsi = paint.measureText(imsiString, 0, imsiString.length());
			if (imsi > oTHERSTRINGLENGTH) {
				return overWordsCount;
			}
			overWordsCount++;
		}

	}

	/**
	 * False for languages 3, 4 and 8, which are written without spaces between segments.
	 */
	private boolean isNeededAppendSpace(int lang) {
		return !(lang == 3 || lang == 4 || lang == 8);
	}

	/**
	 * Removes dialogs, stops any playback and play-all, resets the play-all icon, marks the screen
	 * as paused and saves the recent list on a background thread.
	 */
	@Override
	protected void onPause() {
		removeAllDialog();

		// Runs the single-play completion path by hand: it stops the animation and calls
		// StopPlaying(false), which deselects play-all and releases the wake lock.
		onCompletion(null);

		if (aniD2 != null) {

			mNowAllPlaying.setBackgroundResource(R.drawable.btn_play_stop);
			mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);
			mNowAllPlaying.setSelected(false);
			aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
			if (aniD2.isRunning()) {

				aniD2.stop();
			}

		}

		mNowAllPlaying.setImageResource(R.drawable.listening_icon);
		isSleep = true;

		SaveRecent sr = new SaveRecent();
		sr.start();

		super.onPause();

	}

	/**
	 * A new sentence arrives while this screen exists: added words are dropped, the new intent is
	 * loaded and onResume redraws. onReCreate receives the new intent directly, while getIntent()
	 * still returns the one that started the screen.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		isUsedUserWord1 = false;
		isUsedUserWord2 = false;
		isUsedUserWord3 = false;
		isUsedUserWord4 = false;

		onReCreate(intent);
		onResume();

	}
	
	/**
	 * Screen touches go to the gesture detector, whose onFling handles swipes between sentences.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		return gestureScanner.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
    /**
     * Holds the wake lock for false and releases it for true. The isHeld checks keep acquire or
     * release from being repeated.
     */
    private void ScreenLockState( boolean state ){
  	  //state = true, 화면 꺼짐,  state = false, 화면 켜짐
    	
  	  if( state == true ){
  	    if( mWakeLock != null && mWakeLock.isHeld() ){
  	     mWakeLock.release();
  	  }

  	 }else{
  	   if(mWakeLock != null && !mWakeLock.isHeld()){
  	     mWakeLock.acquire();
  	   }
  	 }
  	}

	/**
	 * Swipes move to the next sentence (right to left) or the previous one (left to right),
	 * wrapping at both ends of DTO's id list. Answer screens and lists of one id do not swipe.
	 * Example: a fling from x 400 to x 250 at 300 px/s moves 150 px, more than 100, so the next
	 * sentence opens.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean returnValue = false;
		if(action != null)if(action.equals("com.ralnelia.translator.l10.main.ANSWER_ACTION")) return returnValue;
		int length = DTO.getIdList().length;
		try {
			if (length > 1) {
				// A fling that drifts more than 250 px vertically is not a sentence swipe.
				if (Math.abs(e1.getY() - e2.getY()) > 250) {
					return returnValue;
				}

				if (e1.getX() - e2.getX() > 100
						&& Math.abs(velocityX) > 200) {
					// right to left.
					position = DTO.getIdListPosition() + 1;
					if (position == DTO.getIdList().length) {
						position = 0;
					}
					int _id = DTO.getIdList()[position];
					DTO.setIdListPosition(position);

					Intent go_SentenceDetail = new Intent(this,
							SentenceDetail.class);
					go_SentenceDetail
							.setAction("com.ralnelia.rightnow.l10.main.right_swipe");
					go_SentenceDetail.putExtra("isSwipe", true);
					if(action != null){
					if (action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
						go_SentenceDetail
								.setAction("com.ralnelia.interpreter.l10.main.go_detail");
						go_SentenceDetail.putExtra("isFromWidget", false);
					}
					}
					go_SentenceDetail.putExtra(
							SEN_ID_INTENT_KEY,
							_id);

					getParent().finishFromChild(null);
					
					if(getParent() instanceof TabHost_FirstTab){
					((TabHost_FirstTab)getParent()).startChildActivity("some id", go_SentenceDetail);
					}else if(getParent() instanceof TabHost_SecondTab){
						((TabHost_SecondTab)getParent()).startChildActivity("some id", go_SentenceDetail);
					}else if(getParent() instanceof TabHost_thirdTab){
						((TabHost_thirdTab)getParent()).startChildActivity("some id", go_SentenceDetail);
					}else if(getParent() instanceof TabHost_fourthTab){
						((TabHost_fourthTab)getParent()).startChildActivity("some id", go_SentenceDetail);
					}

					return true;

				} else if (e2.getX() - e1.getX() > 100
						&& Math.abs(velocityX) > 200) {
					// left to right
					position = DTO.getIdListPosition() - 1;
					if (position == -1) {
						position = DTO.getIdList().length - 1;
					}

					int _id = DTO.getIdList()[position];
					DTO.setIdListPosition(position);

					Intent go_SentenceDetail = new Intent(getApplication(),
							SentenceDetail.class);
					go_SentenceDetail
							.setAction("com.ralnelia.rightnow.l10.main.left_swipe");
					go_SentenceDetail.putExtra("isSwipe", true);
					if(action != null){
					if (action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
						go_SentenceDetail
								.setAction("com.ralnelia.interpreter.l10.main.go_detail");
						go_SentenceDetail.putExtra("isFromWidget", false);
					}
					}
					go_SentenceDetail.putExtra(
							SEN_ID_INTENT_KEY,
							_id);

					getParent().finishFromChild(null);
					
					if(getParent() instanceof TabHost_FirstTab){
					((TabHost_FirstTab)getParent()).startChildActivity("some id", go_SentenceDetail);
					}else if(getParent() instanceof TabHost_SecondTab){
						((TabHost_SecondTab)getParent()).startChildActivity("some id", go_SentenceDetail);
					}else if(getParent() instanceof TabHost_thirdTab){
						((TabHost_thirdTab)getParent()).startChildActivity("some id", go_SentenceDetail);
					}else if(getParent() instanceof TabHost_fourthTab){
						((TabHost_fourthTab)getParent()).startChildActivity("some id", go_SentenceDetail);
					}

					return true;

				}

			}
		} catch (Exception e) {
		}

		// Flings that didn't switch sentences, including ones that threw, are still reported as
		// handled.
		returnValue = true;
		return returnValue;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public String getWidgetAction() {
		return action;
	}

	/**
	 * Enter in the search field starts a search. Returning false leaves the key to normal
	 * handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Reads the bookmarks and sets the box to match. isAdded is set before setChecked(true), so
	 * onCheckedChanged doesn't write the bookmark back.
	 */
	private void checkAddedInterest() {
		mInter = new AddBookMarkSentences(this);
		
		
		mInter.loadInterest();
		if(mInter.isExisits(_id)) {
			isAdded = true;
			mAddCheckBox.setChecked(true);
		}else {
			isAdded = false;
			mAddCheckBox.setChecked(false);
		}
	}


	/**
	 * Widget and notification launches go back to the sentence list for this sentence's category,
	 * started in the first tab with the subcategory ids. Other launches restore the list position
	 * or clear detail request 1 or 2, then let the parent finish this screen.
	 */
	@Override
	public void onBackPressed() {
		if(this.getIntent().getAction() != null){
			if(getIntent().getAction().equals(
			"com.ralnelia.interpreter.l10.main.go_detail")
			|| getIntent().getAction().equals(
			"com.ralnelia.interpreter.l10.main.go_detail_noti")
			){
				Boolean result = false;
				int tempId1 =0, tempId2 =0;
				db.openDataBase();
				int subcat1 = _id;
				// A two-level subcategory needs both ids, marked by "is_2step" "1234"; otherwise
				// only the first id is passed, with "1111".
				result = db.isNeedSubCategoryDetail(subcat1);
				if(result) {
					tempId2 = db.getSubCategoryID2(_id, mVo.getSubCategory());
					tempId1 = db.getSubCategoryID(_id,mVo.getSubCategory());
				}else {
					tempId1 = db.getSubCategoryID(_id, mVo.getSubCategory());
				}
				db.close();
				
				Intent returnIntent = new Intent();
				Intent detail = new Intent(this, SentenceList.class);

				if(result) {
					detail.putExtra("is_2step", "1234");
					detail.putExtra("s_id_name", tempId1-2);
					detail.putExtra("s_id_name2", tempId2);
				}else {
					detail.putExtra("is_2step", "1111");
					detail.putExtra("s_id_name", tempId1-2);
				}
				detail.putExtra("_id",mVo.get_Id());
				detail.putExtra("category", mVo.getCategory());
				detail.putExtra("theme",mVo.getTheme());
				detail.putExtra("subcategory",mVo.getSubCategory());
				detail.putExtra("contentsList", mVo.getContentsList());
				detail.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");
				
				((TabHost_FirstTab) getParent()).startChildActivity("some id",detail);
			}else{
				DTO.setList_position(this.getIntent()
						.getIntExtra("list_position", 0));
				
				getParent().finishFromChild(null);
				
			}
		}else{
			if(DTO.getDetailRequest() == 1
					|| DTO.getDetailRequest() == 2){
				DTO.setDetailRequest(0);
			}
			
			getParent().finishFromChild(null);
		}
	}

	/**
	 * Volume and zoom keys change the music stream with the system volume UI (flag 1). Back is
	 * handled here and consumed, and a long Menu press is swallowed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			if (event.isLongPress())
				returnValue = true;
			
			break;
		
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_ZOOM_IN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 1);
			returnValue = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_ZOOM_OUT:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 1);
			returnValue = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			if(getIntent().getAction() != null){
				// A screen opened with action "GO_SEARCH" finishes directly instead of going
				// through onBackPressed.
				if(action.equals(("GO_SEARCH"))){
					finishFromChild(this);
				}else{
					onBackPressed();	
				}
			}else{
				onBackPressed();
			}
			returnValue = true;
			break;
			

		}
		return returnValue;
	}

	/**
	 * The accelerometer listens only between onStart and onStop, at game rate, and only when the
	 * device has one.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (accelerormeterSensor != null)
			sm.registerListener(this, accelerormeterSensor,
					SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onStop() {
		sm.unregisterListener(this);

		super.onStop();
	}

	/**
	 * Clears this app's notifications when the screen is destroyed, as onResume does when it
	 * returns.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mManager.cancelAll();
	
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * A shake, when the absolute axis values add up to more than 18, plays the hint animation for
	 * 2.4 s; at rest the sum is about 9.8. If the shake also has x less than y and negative z, the
	 * sentence is spoken.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (isSensorUse) {
			if (isSleep == true) {
				return;
			}
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
			
			if (Math.abs(x) + Math.abs(y) + Math.abs(z) > 18) {
				if(playState != true){
					info_text.setText("");
					info_text.setBackgroundResource(AppDrawables.ANIMATION_DRAWABLE);
					ad = (AnimationDrawable) info_text.getBackground();
					if (!ad.isRunning())
					{
						ad.start();
						Handler hd = new Handler();
						hd.postDelayed(new Runnable() {
							public void run() {
								if (ad != null)
									if (ad.isRunning()) {
										info_text.setBackgroundResource(AppDrawables.INFO_TEXT_DRAWABLE);
										ad.stop();
										
									}
							}
						}, 2400);
					}
				}
				  
				// Negative z with x below y selects the tilt that plays audio, using TTS when an
				// added word is in use.
				if (Math.abs(x) + Math.abs(y) + Math.abs(z) > 13 && x < y
						&& z < 0)
				{
					if (isUsedUserWord1 == true || 
							isUsedUserWord2 == true || 
							isUsedUserWord3 == true ||
							isUsedUserWord4 == true ){
						playTTS();
					}else {
						mNowPlaying.setPressed(false);
						playVoice();
					}
				}
			}
		}
	
	}

	public void onInit(int status) {
	}
		
	/**
	 * Handles choices from ChangeWordList. Action 1 picks an alternative and action 2 picks a
	 * stored word pair. Action 3 opens the add-word dialog, and action 4 drops the added word and
	 * redraws.
	 */
	@Override
	public void onWordChagned(int position, int buttonPosition, String word, int action) {
		if(1 == action) {
			removeAllDialog();
			printUserText( buttonPosition, (position+1), false );  
			setTTSPlayState(buttonPosition, false);
		}else if(2 == action){
			removeAllDialog();
			stopAllPlaying();
			mAddChangeWordBtnPosition = buttonPosition;
			// The label has the form "user (target)": "apple (X)" splits into "apple " and "X)",
			// and the trailing ")" is then cut, leaving "X". The user part keeps its trailing
			// space.
			StringTokenizer st = new StringTokenizer(word,"(");
			String imsiUser = st.nextToken();
			String imsiOther = st.nextToken();
			switch(buttonPosition){
			case 1: mAddChangeUserWordString1 = imsiUser; mAddChangeOtherWordString1=imsiOther.substring(0,imsiOther.length()-1); break;
			case 2: mAddChangeUserWordString2 = imsiUser; mAddChangeOtherWordString2=imsiOther.substring(0,imsiOther.length()-1); break;  
			case 3: mAddChangeUserWordString3 = imsiUser; mAddChangeOtherWordString3=imsiOther.substring(0,imsiOther.length()-1); break;
			case 4: mAddChangeUserWordString4 = imsiUser; mAddChangeOtherWordString4=imsiOther.substring(0,imsiOther.length()-1); break;
			}  
			// The pair came from storage, so no translation is needed; the flag is set and the
			// sentence redrawn with list position 100.
			setTTSPlayState(buttonPosition, true);
			printUserText(buttonPosition, 100, false);
		}else if(3 == action) {
			removeAllDialog();
			stopAllPlaying();
			mAddChangeWordBtnPosition = buttonPosition;
			addedButtonPosition  = buttonPosition;
			showDialog(1004);
		}else if(4 == action){
			switch(buttonPosition){
			case 1: isUsedUserWord1 = false; break;
			case 2: isUsedUserWord2 = false; break;  
			case 3: isUsedUserWord3 = false; break;
			case 4: isUsedUserWord4 = false; break;
			
		}
			printUserText(0, 0, false);
		}
	}
	/**
	 * Turns play-all off if it is on, releasing the wake lock and resetting its icon; it does
	 * nothing when play-all is off.
	 */
	private void stopAllPlaying() {
		if(mNowAllPlaying.isSelected()){
		 	mNowAllPlaying.setSelected(false);
		 	StopPlaying(false);
		 	if(aniD2 != null){
		 	mNowAllPlaying.setBackgroundResource(R.drawable.btn_play_stop);
		 	mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);
		 	aniD2 = (AnimationDrawable)mNowAllPlaying.getDrawable(); 
		 	if(aniD2.isRunning()){
		 		aniD2.stop();
		 	}
		 	}
		 	mNowAllPlaying.setImageResource(R.drawable.listening_icon);
		}
		}
	
	/**
	 * Single-play completion: stop the speaker animation and release the wake lock.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		 if(aniD.isRunning()){
	    	  aniD.stop();
	    	  mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
	     }
		 
		StopPlaying(false);			
	}

	/**
	 * Only a failed translation reports back, through FAIL_TRANSLATE, which closes the progress
	 * dialog.
	 */
	@Override
	public void onTranslate(boolean result) {
		if(result){
			
		}else {
			mHandler.sendEmptyMessage(FAIL_TRANSLATE);
		}
	}
 
 /**
  * Copies the list into an array of the same size; an empty list gives an empty array.
  */
 public static String[] makeArray(ArrayList<String> fileList) {
	 String[] array = new String[fileList.size()];
	 for (int i=0; i < array.length; i++) {
		 array[i] = fileList.get(i);
	 }

	 return array;
 }
	
	/**
	 * After a language change, clears any search view, re-translates added words, reloads the
	 * sentence and redraws through onResume, then refreshes the tab host labels.
	 */
	@Override
	public void onLanguageChanged(boolean isChagned, int userLang, int otherLang) {
		removeAllDialog();
		if (isChagned) {
		    if(mSearchResultList.getVisibility() == View.VISIBLE || mNoResults.getVisibility() == View.VISIBLE){
		    	mKeywordEt.setText("");
		    	mSearchResultList.setVisibility(View.GONE);
		    	mDetailPage.setVisibility(View.VISIBLE);
		    	mSearchView.setVisibility(View.GONE);
		    	mNoResults.setVisibility(View.GONE);
		    }
			
			AppStrings.getInstance(this);
			AppDrawables.getInstance();			
			if(isUsedUserWord1 || isUsedUserWord2 || isUsedUserWord3 || isUsedUserWord4) {
				ActionTranslate at1 = new ActionTranslate(1, true);
				at1.setLangCodes(mFirstUserLang, mFirstOtherLang);
				// run() is called directly, not start(), so the translation runs on this thread
				// and finishes before the sentence is reloaded. setLangCodes passes the languages
				// captured before the change.
				at1.run();
			}
			
			onReCreate(getIntent());

			onResume();

			SentenceTabMain.setValues();
		} 
	}

	/**
	 * Called with the missing voice files; when files are needed, dialog 1006 lists them for
	 * download.
	 */
	@Override
	public void checkNeededFileDownload(boolean notNeed, ArrayList<String> neededFileList) {
		if (notNeed == true) return;
		
		mNeededFilesList = SentenceDetail.makeArray(neededFileList);
		if (mNeededFilesList == null) {
			mNeededFilesList = new String[1];
			mNeededFilesList[0] = SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()];
		}
		showDialog(1006);
	}

	/**
	 * The result goes through mHandler so that the follow-up dialogs are shown on the thread that
	 * created the handler.
	 */
	@Override
	public void onFileDownFinish(boolean success, int totalSize) {
		removeDialog(1007);
		if (success == true) {
			mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
		} else {
			mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
		}	
	}

	@Override
	public void onStatusChange(int state, int filesize, int totalread) {
		if (state == 3) {
			mHandler.sendEmptyMessage(1012);	
		}
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}


	/**
	 * Voice files are unpacked: the progress dialog closes and the voice file is prepared again.
	 */
	@Override
	public void onDecompressComplete(int requestNum, boolean success) {
		removeDialog(1010);
		SentenceList.prepareVoiceFile(this, null);
	}

	/**
	 * Only the result whose number matches SearchEngine.mSearchNum is shown, which drops results
	 * from superseded searches.
	 */
	@Override
	public void onSearchCompleted(SearchEngine.SentenceAdapter sentence, int searchRandNumber) {
		if (SearchEngine.mSearchNum == searchRandNumber) {
			mAdapter = sentence;
			mHandler.sendEmptyMessage(1001);
		}
	}

	/**
	 * The sentence layouts forward touches here, so swipes over the text also reach onFling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("mw", "onTouchEvent");
		return gestureScanner.onTouchEvent(event);
	}
	/**
	 * Moves this sentence to the front of the recent list, keeping at most 50 entries. A sentence
	 * already present is removed and reinserted at 0; a new one is inserted at 0, after removing
	 * entry 49 when the list is full.
	 */
	private class AddRecent extends Thread {

		@Override
		public void run() {
			boolean isAdded = false;
			recent = new Sentence(_id, mFirstUserLang,
					mNewSentence);
			recent.setUser_langs(mVo.getUserLangs());
			recent.setOther_langs(mVo.getOtherLangs());
			ars = new AddRecentSentences(SentenceDetail.this);
			DTO.setRecen_data(ars.loadRecent());
			recen_data = DTO.getRecen_data();
			if (DTO.getRecen_data() != null) {
				for (int i = 0; i < recen_data.size(); i++) {
					if (recen_data.get(i).getId() == recent.getId()) {

						recen_data.remove(i);
						recen_data.add(0, recent);
						isAdded = true;
					}
				}
			} else {
				recen_data = new ArrayList<Sentence>();
			}
			if (!isAdded) {

				if (recen_data.size() < 50) {
					recen_data.add(0, recent);
				} else {
					recen_data.remove(49);
					recen_data.add(0, recent);
				}
			}
		

		}

	}
	/**
	 * Writes recen_data through the AddRecentSentences that AddRecent created; nothing is saved if
	 * AddRecent never ran.
	 */
	private class SaveRecent extends Thread{

		@Override
		public void run() {
			if(recen_data != null){
				ars.saveRecent(recen_data);
			}
		}
		
	}
	/**
	 * Translates added words on a worker thread through the web translation endpoint. With
	 * isLangChanged false, it translates the word typed for one group and stores the pair. With
	 * true, it re-translates the added words of every flagged group whose language code differs
	 * from DTO's current one.
	 */
	private class ActionTranslate extends Thread {
		private int userLangCode;
		private int otherLangCode;
		private boolean isLangChanged;
		private int mButtonPosition;
		
		public ActionTranslate(int buttonPosition, boolean isLangChanged){
			this.mButtonPosition = buttonPosition;
			this.isLangChanged = isLangChanged;
			// The language codes default to DTO's current ones; onLanguageChanged overrides them
			// with setLangCodes before running.
			setLangCodes(DTO.getUser_lang(), DTO.getOther_lang());
		}
		
		public void setLangCodes(int userLangCode, int otherLangCode) {
			this.userLangCode = userLangCode;
			this.otherLangCode = otherLangCode;
		}

		@Override
		public void run() {
			String userWord = new String();
			try {
				String translation = new String();
				// 구글번역의 기본 api주소
				StringBuilder api_url_param = new StringBuilder(
						"http://translate.googleapis.com/translate_a/single?client=gtx&v=2.0");
				
				// 원어
				api_url_param.append("&sl=").append(
						SentenceDetail.getLanguage(userLangCode));

				// 번역어
				api_url_param.append("&tl=").append(
						SentenceDetail.getLanguage(otherLangCode));

				// 응답에 포함할 항목들
				api_url_param.append("&dt=").append("ex");
				api_url_param.append("&dt=").append("ld");
				api_url_param.append("&dt=").append("md");
				api_url_param.append("&dt=").append("qca");
				api_url_param.append("&dt=").append("rw");
				api_url_param.append("&dt=").append("ss");
				api_url_param.append("&dt=").append("t");
				// The request and response are UTF-8, matching the URLEncoder call on the query
				// and the UTF-8 reader in toString.
				api_url_param.append("&ie=").append("UTF-8");
				api_url_param.append("&oe=").append("UTF-8");

				if (!isLangChanged) { // 언어가 변경되지 않고 단어가 변경되었을 때.
					
					
					// The group is flagged before the request. A failure reaches the catch block,
					// which clears the flag again with setTTSPlayState(..., false).
					switch (mButtonPosition) {
					case 1:
						isUsedUserWord1 = true;
						userWord = mAddChangeUserWordString1;
						api_url_param.append("&q=").append(
								URLEncoder.encode(
										userWord, "UTF-8"));
						translation = getTrans(api_url_param.toString());
						mAddChangeOtherWordString1 = translation;
						break;
					case 2:
						isUsedUserWord2 = true;
						userWord = mAddChangeUserWordString2;
						api_url_param.append("&q=").append(
								URLEncoder.encode(
										userWord, "UTF-8"));
						translation = getTrans(api_url_param.toString());
						mAddChangeOtherWordString2 = translation;
						break;
					case 3:
						isUsedUserWord3 = true;
						userWord = mAddChangeUserWordString3;
						api_url_param.append("&q=").append(
								URLEncoder.encode(
										userWord, "UTF-8"));
						translation = getTrans(api_url_param.toString());
						mAddChangeOtherWordString3 = translation;
						break;
					case 4:
						isUsedUserWord4 = true;
						userWord = mAddChangeUserWordString4;
						api_url_param.append("&q=").append(
								URLEncoder.encode(
										userWord, "UTF-8"));
						translation = getTrans(api_url_param.toString());
						mAddChangeOtherWordString4 = translation;
						break;
					default:
						break;
					}
					// getTrans answers null when the request fails: that is a failed translation.
					if (translation == null)
						throw new IOException("no translation");
					// The typed word and its translation are stored for this sentence before the
					// redraw is requested.
					addUserWord(mButtonPosition, userWord, translation);
					
					mHandler.sendEmptyMessage(FINISH_TRANSLATE);
					
					
				} else {
					// Copies of the flags and words are taken, and each flagged group is
					// translated only on the side whose language changed.
					boolean[] isUserWord = new boolean[4];
					String[] userWords = new String[4];
					String[] otherWords = new String[4];
					
					isUserWord[0] = isUsedUserWord1;
					isUserWord[1] = isUsedUserWord2;
					isUserWord[2] = isUsedUserWord3;
					isUserWord[3] = isUsedUserWord4;
					userWords[0] = mAddChangeUserWordString1;
					userWords[1] = mAddChangeUserWordString2;
					userWords[2] = mAddChangeUserWordString3;
					userWords[3] = mAddChangeUserWordString4;
					otherWords[0] = mAddChangeOtherWordString1;
					otherWords[1] = mAddChangeOtherWordString2;
					otherWords[2] = mAddChangeOtherWordString3;
					otherWords[3] = mAddChangeOtherWordString4;
					for (int i = 0; i < isUserWord.length; i++){
						if (isUserWord[i]) {
							
							if(userLangCode != DTO.getUser_lang()){
								api_url_param.append("&q=").append(
										URLEncoder.encode(
												userWords[i],
												"UTF-8"));
								translation = getTrans(api_url_param.toString());
								switch (i) {
								case 0:
									mAddChangeUserWordString1 = translation;
									break;
								case 1:
									mAddChangeUserWordString2 = translation;
									break;
								case 2:
									mAddChangeUserWordString3 = translation;
									break;
								case 3:
									mAddChangeUserWordString4 = translation;
									break;
								default:
									break;
								}
							}
							if(otherLangCode != DTO.getOther_lang()){
								api_url_param.append("&q=").append(
										URLEncoder.encode(
												otherWords[i],
												"UTF-8"));
								translation = getTrans(api_url_param.toString());
								switch (i) {
								case 0:
									mAddChangeOtherWordString1 = translation;
									break;
								case 1:
									mAddChangeOtherWordString2 = translation;
									break;
								case 2:
									mAddChangeOtherWordString3 = translation;
									break;
								case 3:
									mAddChangeOtherWordString4 = translation;
									break;
								default:
									break;
								}
							}
							
							
						}
					}
				}
				setTTSPlayState(mButtonPosition, true);
			} catch (Exception e) {
				e.printStackTrace();
				setTTSPlayState(mButtonPosition, false);
				mHandler.sendEmptyMessage(FAIL_TRANSLATE);
			}
		}
		/**
		 * Stores the typed word and its translation for this sentence under the thread's button
		 * position.
		 */
		public void addUserWord(int buttonPosition, String userWord, String translatedWord) {
			db.openDataBase();
			db.insertUserAddWord(userWord, translatedWord, _id, mButtonPosition);
			db.close();
		}
	}

	/**
	 * Adapter for the answer sentences plus one extra final row that shows the "no answer" text.
	 * setAdapter draws its rows into answer_area.
	 */
	private class AnswerListAdapter extends ArrayAdapter<AnswerItems> implements
			AdapterView.OnItemClickListener {
		private LayoutInflater mInflater;
		private AnswerItems[] mItems;
		private ListView lv;
		private int mposition, mCount;

		public AnswerListAdapter(Context context, int textViewResourceId,
				AnswerItems[] objects) {
			super(context, textViewResourceId, objects);
			mItems = objects;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * One more than the answers, for the final "no answer" row.
		 */
		@Override
		public int getCount() {
			mCount = mItems.length + 1;
			return mCount;
		}

		/**
		 * Inflates a new detaillist row on every call. Answer rows show up to seven user-text
		 * segments and the target text; the final row shows only noAnswer.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			mInflater.inflate(R.layout.mainlist, parent, false);
			lv = (ListView) parent;
			mposition = position;
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.detaillist, parent, false);
			TextView[] AtOnceListTexts;

			final TextView AtOnceListText1 = (TextView) convertView
					.findViewById(R.id.AtOnceListText1);
			final TextView LineDivider = (TextView) convertView
					.findViewById(R.id.LineDivider);

			if (position == mItems.length) {
				TextView _idText = (TextView) convertView
						.findViewById(R.id._idText);
				LineDivider.setVisibility(View.GONE);
				TextView noAnTextViews = (TextView) convertView
						.findViewById(R.id.AtOnceListText01);
				
				if (DTO.getOther_lang() == 8) {
					_idText.setTypeface(thaiFont);
				}else {
					_idText.setTypeface(nomalFont);
				}
				AtOnceListTexts = new TextView[] {
						(TextView) convertView
								.findViewById(R.id.AtOnceListText01),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText02),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText03),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText04),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText05),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText06),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText07) };
				
				for (int i = 0; i < AtOnceListTexts.length; i++) {
					AtOnceListTexts[i].setVisibility(View.GONE);
				}
				_idText.setTextColor(Color.BLACK);
				_idText.setPadding(0, 32, 0, 32);
				_idText.setVisibility(View.VISIBLE);
				_idText.setText(noAnswer);
				if (noAnTextViews != null)
					noAnTextViews.setVisibility(View.GONE);
				if (AtOnceListText1 != null)
					AtOnceListText1.setVisibility(View.GONE);
				

			} else {
				LineDivider.setVisibility(View.VISIBLE);

				AtOnceListTexts = new TextView[] {
						(TextView) convertView
								.findViewById(R.id.AtOnceListText01),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText02),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText03),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText04),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText05),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText06),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText07) };
				for (int i = 0; i < AtOnceListTexts.length; i++) {
					AtOnceListTexts[i].setVisibility(View.GONE);
					if (DTO.getOther_lang() == 8) {
						AtOnceListTexts[i].setTypeface(thaiFont);
					}
				}
				if (DTO.getUser_lang() == 8) {
					if (AtOnceListText1 != null)
						AtOnceListText1.setTypeface(thaiFont);
				}
				TextView _idText = (TextView) convertView
						.findViewById(R.id._idText);
				if (_idText != null)
					_idText.setText(Integer.toString(mItems[position].ID));

				if (AtOnceListTexts != null) {
					float addWidth = 8F;
					int cnt = 0;
					int backcolor;
					StringBuffer buffer = new StringBuffer();
					String newText;
					// Segments fill the seven text views in order. Measuring uses size 24 with 8
					// px added per changeable segment, and the first view that pushes the total
					// past 294 px becomes single-line and ends the row.
					for (int i = 0; i < mItems[position].USER_TEXT.size() && i < AtOnceListTexts.length; i++) {
						backcolor = 0;

						if (mItems[position].USER_TEXT.get(i).length > 1) {
							if (!mItems[position].USER_TEXT.get(i)[0].equals("0")) {				
								newText = DTO.getEliminateBlank(mItems[position].USER_TEXT
										.get(i)[1]);
								buffer.append(newText);
								backcolor = R.drawable.bg_convert_list;
								cnt++;
							}else{
								newText = DTO.getEliminateBlank(mItems[position].USER_TEXT
										.get(i)[1]);
								buffer.append(newText);
							}
						}else{
							newText = DTO.getEliminateBlank(mItems[position].USER_TEXT
									.get(i)[0]);
							buffer.append(newText);
						}
						Paint paint = new Paint();
						paint.setTextSize(24);
						float width = paint.measureText(buffer, 0,
								buffer.length());
						// Example: segments measuring 280 px with two changeable ones give 296,
						// over 294, so that view is the last shown.
						width = width + cnt * addWidth;
						if (width > 294) {
							AtOnceListTexts[i].setSingleLine(true);
							AtOnceListTexts[i].setText(newText);
							AtOnceListTexts[i].setTextColor(getApplicationContext()
									.getResources().getColor(R.color.black));
							AtOnceListTexts[i].setBackgroundResource(backcolor);
							AtOnceListTexts[i].setVisibility(View.VISIBLE);
							break;
						} else {
							AtOnceListTexts[i].setText(newText);
							AtOnceListTexts[i].setTextColor(getApplicationContext()
									.getResources().getColor(R.color.black));
							AtOnceListTexts[i].setBackgroundResource(backcolor);
							AtOnceListTexts[i].setVisibility(View.VISIBLE);
						}
					}
				}
				if (AtOnceListText1 != null) {
					AtOnceListText1
							.setTextColor(getApplicationContext().getResources()
									.getColor(R.color.detail_reply_text_s));
					AtOnceListText1.setText(mItems[position].TARGET_TEXT);
				}
			}

			convertView.setBackgroundResource(R.drawable.bg_listitem_detail);
			// Tapping an answer moves DTO's list position to its id, when present, and opens it in
			// place of this screen; tapping the final row shows notice 1011.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position != mItems.length) {
						int _id = mItems[position].ID;
						Intent go_SentenceDetail;

						for (int i = 0; i < DTO.getIdList().length; i++) {
							if (_id == DTO.getIdList()[i]) {

								DTO.setIdListPosition(i);
								break;
							}
						}
						go_SentenceDetail = new Intent(SentenceDetail.this,
								SentenceDetail.class);
						if (action != null
								&& action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
							go_SentenceDetail
									.setAction("com.ralnelia.interpreter.l10.main.go_detail");
							go_SentenceDetail.putExtra("isFromWidget", false);
						} else if (action != null
								&& action
										.equals("com.ralnelia.interpreter.l10.main.go_detail_noti")) {
							go_SentenceDetail
									.setAction("com.ralnelia.interpreter.l10.main.go_detail");
						} else if (action != null
								&& action
										.equals("com.ralnelia.rightnow.l10.main.SentenceDetail")) {

							go_SentenceDetail
									.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");
						}

						go_SentenceDetail.putExtra("isFromWidget", false);
						go_SentenceDetail.putExtra(
								SEN_ID_INTENT_KEY, _id);

						getParent().finishFromChild(null);

						if (getParent() instanceof TabHost_FirstTab)
							((TabHost_FirstTab) getParent()).startChildActivity(
									"some id", go_SentenceDetail);
						else if (getParent() instanceof TabHost_SecondTab)
							((TabHost_SecondTab) getParent())
									.startChildActivity("some id",
											go_SentenceDetail);
						else if (getParent() instanceof TabHost_thirdTab)
							((TabHost_thirdTab) getParent()).startChildActivity(
									"some id", go_SentenceDetail);
						else if (getParent() instanceof TabHost_fourthTab)
							((TabHost_fourthTab) getParent())
									.startChildActivity("some id",
											go_SentenceDetail);
					} else {
						showDialog(1011);
					}
				}
			});
			return convertView;
		}

		/**
		 * Item clicks record the id from the row's ll_2 child in DTO's list; the final row sets
		 * isNoAnswer and finishes this screen.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			if (position < mItems.length) {
				((TextView) arg1.findViewById(R.id.AtOnceListText1))
						.setBackgroundDrawable(null);
				LinearLayout ll2 = (LinearLayout) arg1.findViewById(R.id.ll_2);
				TextView _idText = (TextView) ll2.getChildAt(0);
				int _id = Integer.parseInt(_idText.getText().toString());
				for (int i = 0; i < DTO.getIdList().length; i++) {
					if (_id == DTO.getIdList()[i]) {
						DTO.setIdListPosition(i);
						break;
					}
				}
			} else {
				isNoAnswer = true;
				SentenceDetail.this.finish();
			}
		}
	}
	
	
	// 문장 생성이 끝났음을 알리기 위한 callback interface
	interface MakeCompleteListener{
		/**
		 * Values passed to onMakeCompleted to tell the user-language pass from the target-language
		 * pass.
		 */
		static final int ISUSERLANG = 1;
		static final int ISOTHERLANG = 2;
		
		void onMakeCompleted(int langType);
	}
	
	/**
	 * Runs makeSentenceTexts for one language off the UI thread, stores the result in the matching
	 * field and notifies its listener, which posts to mHandler. The two passes share buttonInfo
	 * and mIndexData.
	 */
	class MakeText extends Thread {
		MakeCompleteListener mListener;
		boolean mIsUserLang;
		int mButtonPosition;
		int mListPosition;
		public MakeText(boolean isUserlang, int buttonPosition, int listPosition,
				MakeCompleteListener listener) {
			this.mIsUserLang = isUserlang;
			this.mButtonPosition = buttonPosition;
			this.mListPosition = listPosition;
			this.mListener = listener;
		}

		@Override
		public void run() {
			if(mIsUserLang){
				userSentenceInfo = makeSentenceTexts(mButtonPosition, mListPosition, mVo.getUserLangs(), DTO.getUser_lang(), true);
				mListener.onMakeCompleted(MakeCompleteListener.ISUSERLANG);
			}else{
				otherSentenceInfo = makeSentenceTexts(mButtonPosition, mListPosition, mVo.getOtherLangs(), DTO.getOther_lang(), false);
				mListener.onMakeCompleted(MakeCompleteListener.ISOTHERLANG);
			}
		}
	}

}
