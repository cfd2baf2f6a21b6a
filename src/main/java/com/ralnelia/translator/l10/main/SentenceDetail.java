package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.ButtonInfo;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.IndexData;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.VoiceFilePosition;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;
import java.io.FileInputStream;
import java.util.ArrayList;

public class SentenceDetail extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, SensorEventListener, GestureDetector.OnGestureListener, View.OnKeyListener, TextToSpeech.OnInitListener,
		ChangeWordClickListener, MediaPlayer.OnCompletionListener, LanguageChangedListener, FileDownloadStatusListener,
		AdapterView.OnItemSelectedListener, SearchEngine.SearchCompleteListener, View.OnTouchListener {
	
	public static final int FIRST_CHANGE_WORD_DIALOG = 101;
	public static final int SECOND_CHANGE_WORD_DIALOG = 102;
	public static final int THIRD_CHANGE_WORD_DIALOG = 103;
	public static final int FORTH_CHANGE_WORD_DIALOG = 104;
	
	public static final int FINISH_TRANSLATE = 1;
	public static final int FAIL_TRANSLATE = 2;
	public static final int DOWNLOAD_FINISH = 3;
	public static final int DOWNLOAD_FAIL = 4;
	public static final int USER_TEXT_MAKE_COMPLETE = 5;
	public static final int OTHER_TEXT_MAKE_COMPLETE = 6;
	public static final int VOICE_FILE_PREPARE_COMPLETE = 7;
	
	private VersionInfo curVer, latestVer;
	private String mCurVer, mLastVer;
	public static final String SEN_ID_INTENT_KEY = "com.ralnelia.translator.l10.main.sentenceId";
	public static final String GO_DETAIL = "com.ralnelia.rightnow.l10.main.SentenceDetail";
	private final int FIRST_POSITION_IN_DATA = 0;
	private final int LAST_POSITION_IN_DATA = 24;
	private final int DATA_MAX_SIZE = 50;
	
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
	private Sentence recent;
	private ArrayList<Sentence> recen_data;
	private ArrayList<Sentence> ids;
	private int[] idList;
	private ArrayList<Button[]> buttons;
	private boolean isSensorUse;
	private Sensor accelerormeterSensor;
	private SensorManager sm;
	private AudioManager mAudioManager;

	private float x, y, z;
	
	boolean isSwipe;

	private DetailVO mVo;
	private DetailPIN mPin;
	private IndexData mIndexData;
	
	private ArrayList<VoiceFilePosition> voiceInfo;
	private ArrayList<ButtonInfo> buttonInfo;
	private ArrayList<String[]> voiceIds;

	private DatabaseHelper db;

	private int addedButtonPosition;// Added button position
	private boolean isAdded;// Check if button was added
	private boolean inputMethodIsActive;
	
	private CheckBox mAddCheckBox;
	
	private String[] items;

	private int position, _id;
	private int mode;
	private int mRequest;

	ArrayList<String[]> sendMessageValues, sendPinValues;

	LinearLayout other_sentences1, user_sentences1;
	private String[] mNeededFilesList;
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	private GestureDetector gestureScanner;
	private AnswerListAdapter mAnswerListAdapter;
	private SearchEngine.SentenceAdapter mAdapter;
	private LanguageSelectDialog lsd;
	private String action, noAnswer;
	private Menu menus;

	private final static int ROTATE = 13;
	private InputMethodManager mIme;
	private AddRecentSentences ars;
	private AddBookMarkSentences mInter;
	private SearchEngine mEngine;
	private static Toast mToast, mToast2;
	private static int offsetX, offsetY;
	
	private String mNewSentence;
	private int mFirstUserLang, mFirstOtherLang;
	private String[] mPlayList;
	private MediaPlayer mMediaPlayer;
	private FileInputStream mTempFileIs;
	private int mAddChangeWordBtnPosition;
	private TextToSpeech mTTS;
	private PowerManager.WakeLock mWakeLock;
	
	private String mAddChangeUserWordString1, mAddChangeUserWordString2, mAddChangeUserWordString3, mAddChangeUserWordString4;
	private String mAddChangeOtherWordString1, mAddChangeOtherWordString2, mAddChangeOtherWordString3, mAddChangeOtherWordString4;
	private ArrayList<int[]> mChangeWordsCntTable;
	
	ButtonInfo mFirstBtnInfo, mSecondBtnInfo, mThirdBtnInfo, mFourthBtnInfo;
	
	private View mFlagArea, mSettingBtn;
	public static boolean isNoAnswer = false;
	
	private Button mLeftTitle;
	private View mLeftTitleUpdateImg;
	private View mRightTitle;
	
	private String mUpdateTitle, mUpdateBody, mUpdateBody2;
	
	private View mLeftSlide;
	private View mRightSlide;
	
	private ImageButton mQuestion;
	private TextView searchLabel;
	
	public ImageButton mNowPlaying;
	public ImageButton mNowAllPlaying;
	
	public static Typeface thaiFont;
	public static Typeface nomalFont;
	
	private float STRINGLENGTH, OTHER_STRINGLENGTH, STRINGLENGTH_NEXTLINE;
	
	public boolean playState = false;
	private boolean isSleep = false;
	private boolean isRedraw = true;
	private boolean isSpeechInput = false;
	
	/**
	 * Runs on the thread that created the activity, so work finished elsewhere can post its result
	 * here and the UI is only touched on that thread. Numbers 1004, 1012 and 1001 are used both as
	 * message codes and as dialog ids.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_TRANSLATE:
				removeDialog(1005);
				// The value 100 is passed unchanged together with the button position saved in
				// mAddChangeWordBtnPosition before translation began.
				printUserText(mAddChangeWordBtnPosition, 100, false);
				break;
			case FAIL_TRANSLATE:
				Toast.makeText(SentenceDetail.this,
						AppStrings.TRANSLATE_FAIL, Toast.LENGTH_LONG).show();
				removeDialog(1005);
				break;
			case DOWNLOAD_FINISH:
				// Every open dialog is closed before the finish dialog is shown, so the download
				// progress dialog cannot stay behind it.
				removeAllDialog();
				showDialog(1010);
				break;
			case DOWNLOAD_FAIL:
				removeDialog(1007);
				showDialog(1014);
				break;
			
			case 1004:
				showDialog(1004);
				break;
				
			// Search finished. With results the list replaces the detail page, but only while
			// isRedraw is set. With no results and a non-empty keyword the empty notice is shown.
			// In every other case, including a null adapter or an empty keyword, the detail page
			// comes back.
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
				
			case 1012:
				removeDialog(1007);

				showDialog(1012);
				break;
			// Posted once the user-side buttons exist, so the text is written into views that are
			// already laid out.
			case 5:// User buttons create complete
				writeUserText(userSentenceInfo);
				break;
			case 6:// Other buttons create complete
				writeOtherText(otherSentenceInfo);
				break;
			}
		}
	};
	
	private boolean isUsedUserWord1 = false;
	private boolean isUsedUserWord2 = false;
	private boolean isUsedUserWord3 = false;
	private boolean isUsedUserWord4 = false;
	
	public AnimationDrawable aniD = new AnimationDrawable();
	public AnimationDrawable aniD2 = new AnimationDrawable();
	private int index = 1;
	private int index2 = 0;
	int playingCnt = 0;
	
	// Stops the finished sound, resets the play-all animation and continues playing all if still selected
	private MediaPlayer.OnCompletionListener mCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Playback is stopped first so the play-all icon can be reset before the next round
			// starts.
			StopPlaying(true);
			boolean running = aniD2.isRunning();
			// The non-short-circuit & always evaluates both sides. The animation is only stopped
			// here when play-all has been switched off while it was still running.
			if (!mNowAllPlaying.isSelected() & running) {
				aniD2.stop();
				mNowAllPlaying.setImageResource(R.drawable.listening_icon);
			} else if (aniD2 != null) {
				// Otherwise the drawable currently on the button is fetched again, because the
				// stored reference may no longer be the one being shown.
				aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
				if (aniD2.isRunning()) {
					aniD2.stop();
					mNowAllPlaying.setImageResource(R.drawable.listening_icon);
				}
			}
			// While play-all stays selected, each completion starts the next round, so playback
			// continues until the button is deselected.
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

		// A user language of 0 means none is set yet, and defaults are loaded before any view
		// depends on them.
		if ((DTO.getUser_lang() == 0)) {
			SettingConfigue.initailizeLangs(this);
		}

		Intent intent = getIntent();
		DTO.setRecentChanged(true);
		
		other_sentences1 = (LinearLayout) findViewById(R.id.other_sentences);
		user_sentences1 = (LinearLayout) findViewById(R.id.user_sentences);

		// The dimensions must be read before the widgets are built, because the text-wrap lengths
		// are used when the sentence buttons are laid out.
		getDimens();

		DTO.setLastActivity(this);

		// Detail requests 1 and 2 are not added to the activity stack; every other request value
		// is.
		if (DTO.getDetailRequest() != 1 && DTO.getDetailRequest() != 2) {
			DTO.currentActivitis.add(this);
		}
		AppStrings.getInstance(this);
		AppDrawables.getInstance();
		
		initializeWidgets();
		
		initializeValues();
		
		// onReCreate fills mPin, so the pin text below can only be read after this call.
		onReCreate(intent);
		
		// A pin id of 0 means there is no pin, and the label is cleared.
		if (mPin.get_Id() != 0) {
			if (mPin.getPinLangs() != null) {
				sendPinValues = mPin.getPinLangs();
			}
			lang2PinText.setText(getSendPinText());
		} else {
			lang2PinText.setText("");
		}
		
		addActionListeners();
		
		if (thaiFont == null)
			getFont(this);
		
		curVer = DTO.getCurVer();
		latestVer = DTO.getLatestVer();
		WhereMarket = UpdateAPI.getS_Market();

		// The update badge is shown only when a latest version is known and it is newer than the
		// current one.
		if (latestVer != null && latestVer.compare(curVer) > 0) {
			mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
		} else {
			mLeftTitleUpdateImg.setVisibility(View.GONE);
		}

		PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);

		mWakeLock = powerMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());
		// These flags keep the screen on and allow the page to be shown over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
	}

	/**
	 * Every answer row is also inflated straight into answer_area, one child per adapter item, so
	 * the area shows all answers without scrolling the list.
	 */
	private void setAdapter() {
		answer_list.setAdapter(mAnswerListAdapter);

		// The old rows are removed first so a repeated call does not add the answers twice.
		answer_area.removeAllViews();
		for (int i = 0; i < mAnswerListAdapter.getCount(); i++) {
			answer_area.addView(mAnswerListAdapter.getView(i, null, answer_list), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Both typefaces are static and shared by every instance, so loading them once is enough until
	 * the process ends.
	 */
	public static void getFont(Context context) {
		thaiFont = Typeface.createFromAsset(context.getAssets(), "TSThai.ttf");
		nomalFont = Typeface.createFromFile("/system/fonts/DroidSans.ttf");
	}
	
	TextView mToastTv;
	private View getToastView(){
		LinearLayout v = (LinearLayout) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.transient_notification, null);
		
		mToastTv = (TextView) v.getChildAt(0);	
		
		if (thaiFont == null)
			getFont(this);
		
		// Language 8 gets the Thai typeface; every other language gets the normal one.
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
	 * The wrap lengths start from resource values and are then scaled per device model or per
	 * screen width. For example, a stringlength of 200 becomes 300 on the model scaled by 1.5, and
	 * 270 on the 720-wide screen, where 70 is added.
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
			STRINGLENGTH += 70;
			STRINGLENGTH_NEXTLINE += 50;
			OTHER_STRINGLENGTH += 60;
		}
		else if(getScreenType() == 2){ //600
			
		}
		else if(getScreenType() == 3){ //800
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
		db.openDataBase();
		Cursor items = db.getAnswerItemsNew(_id);

		AnswerItems[] item = new AnswerItems[items.getCount()];
		int i = 0;
		while (items.moveToNext()) {
			AnswerItems imsiItem = new AnswerItems();
			// Column 0 holds the answer id, column 1 the user-side text and column 2 the
			// target-side text.
			imsiItem.ID = items.getInt(0);
			imsiItem.USER_TEXT = db.getDetail(items.getString(1), false, null);
			imsiItem.TARGET_TEXT = db.getSentence(items.getString(2), false);
			item[i] = imsiItem;
			i++;
		}
		items.close();
		mAnswerListAdapter = new AnswerListAdapter(SentenceDetail.this, 0, item);
		// The database is closed only after every row has been converted, because the detail and
		// sentence lookups inside the loop need it open.
		db.close();
	}

	private static final String RIGHT_SWIPE = "com.ralnelia.rightnow.l10.main.right_swipe";
    private static final String LEFT_SWIPE = "com.ralnelia.rightnow.l10.main.left_swipe";

    
    private static AnimationDrawable ad;
    int changeValue = 0;
    int a = 0;
    private ArrayList<String[]> mUserChangeWords;
    private ArrayList<String[]> mTargetChangeWords;
    
    private ArrayList<ArrayList<SentenceInfo>> otherSentenceInfo;
    private ArrayList<ArrayList<SentenceInfo>> userSentenceInfo;
    
    /**
     * One word of a sentence together with the position at which it was changed. The nested lists
     * hold these per sentence line and are written out by writeUserText and writeOtherText.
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

}
