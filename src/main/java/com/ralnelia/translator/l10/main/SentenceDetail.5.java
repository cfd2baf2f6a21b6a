package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

import com.google.api.translate.Language;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.util.TSToast;
import com.ralnelia.translator.l10.main.vo.ButtonInfo;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.IndexData;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.VoiceFilePosition;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SentenceDetail extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        SensorEventListener, GestureDetector.OnGestureListener, View.OnKeyListener, TextToSpeech.OnInitListener,
        ChangeWordClickListener, MediaPlayer.OnCompletionListener, LanguageChangedListener, FileDownloadStatusListener,
        AdapterView.OnItemSelectedListener, SearchEngine.SearchCompleteListener, View.OnTouchListener {

    private static Toast mToast;
    private static Toast mToast2;
    public static Typeface nomalFont;
    public static Typeface thaiFont;

    private static int TOAST_OFFSET_X = 0;
    private static int TOAST_OFFSET_Y = 0; // 토스트 위치 조정
    private static int offsetX;
    private static int offsetY;

    private GestureDetector gestureScanner;
    private TextToSpeech mTTS;
    private SensorManager sm;
    private Sensor accelerormeterSensor;

    private AudioManager mAudioManager;

    private String mNewSentence;

    private Sentence recent;
    private int mRequest;
    private int _id;
    private String action;
    private TextView mNoResults;
    /**
     * 사용자언어 설정
     */
    private int mFirstUserLang;
    /**
     * 대화 언어 설정
     */
    private int mFirstOtherLang;
    private boolean isRedraw;
    private boolean isSpeechInput;
    private boolean isUsedUserWord1;
    private boolean isUsedUserWord2;
    private boolean isUsedUserWord3;
    private boolean isUsedUserWord4;
    private boolean isAdded;
    boolean isSwipe;

    private Menu menus;
    private int mAddChangeWordBtnPosition;
    ButtonInfo mFirstBtnInfo;
    ButtonInfo mSecondBtnInfo;
    ButtonInfo mThirdBtnInfo;
    ButtonInfo mFourthBtnInfo;

    private TextView lang2PinText;
    private DetailPIN mPin;
    private IndexData mIndexData;

    private DatabaseHelper db;
    private LinearLayout ll;
    private LinearLayout ll2;
    private Button mLeftTitle; // 좌측 타이틀
    private View mRightTitle; // 우측 대화언어 국기
    private View mTitleView; // 타이틀뷰
    private View mFlagArea; // 국기Area
    private View mLeftSlide; // 좌측 슬라이드버튼
    private View mRightSlide;
    private View mLeftTitleUpdateImg; // 업데이트 New이미지
    private View mSettingBtn;
    private RelativeLayout mSearchView; // 검색 뷰
    private ArrayList<VoiceFilePosition> voiceInfo;
    private ArrayList<ButtonInfo> buttonInfo;
    private ArrayList<Button[]> buttons;
    public ImageButton mNowPlaying; // 대화 재생버튼
    public ImageButton mNowAllPlaying; // 대화+뜻풀이 재생 버튼
    private String mCurVer;
    private String mLastVer;

    private EditText mKeywordEt; // 검색어입력 EditText
    private ImageButton mSpeechBtn; // 입력시 음성인식버튼
    private ImageButton mSearchBtn; // 검색실행버튼
    private InputMethodManager mIme; // 소프트 키보드 막기
    private String mUpdateBody;
    private String mUpdateBody2;
    private String mUpdateTitle;

    private TextView searchLabel; // 검색 라벨
    private TextView info_text; // 도움말텍스트
    private TextView qna_divider;
    private String[] items;

    ArrayList<String[]> sendPinValues;
    private CheckBox mAddCheckBox;
    private ArrayList<String[]> mUserChangeWords;
    private ArrayList<String[]> mTargetChangeWords;
    private LinearLayout mDetailPage;
    private ArrayList<Sentence> ids;
    private SearchEngine mEngine;
    private ListView mSearchResultList;
    private ImageButton mQuestion;
    private String divider_str;
    private String noAnswer;
    private ListView answer_list;
    private LinearLayout answer_area;
    private LinearLayout answer_layout;

    /**
     * Reads the whole stream as UTF-8, joining lines with '\n', and returns the first quoted
     * value. A null stream returns null, and a read error keeps whatever was read before it.
     */
    private String toString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader in;
        String result = null;
        if (is != null) {
            try {
                in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = in.readLine()) != null) {
                    sb.append(line).append('\n');

                }
            } catch (Exception e) {

            }

            String temp = sb.toString();
            if (temp != null) {
                try {
                    // Only the text between the first and second double quote is returned, for
                    // example "a\"b\"c" gives b. Input with no quote makes the index fail, the
                    // exception is printed and null is returned.
                    result = temp.split("\"")[1];
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Maps the app's numeric language code to the translation library's Language. Codes 1 to 10
     * are the only ones mapped, and any other code returns null, so callers must check the result.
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
     * Fills items with the choices for one change-word button. Row i of mUserChangeWords and
     * mTargetChangeWords must describe the same button, because column j of one is paired with
     * column j of the other.
     */
    public void createChangeWordList(final String buttonPosition) {
        for (int i = 0; i < mUserChangeWords.size(); i++) {
            if (mUserChangeWords.get(i)[0].equals(buttonPosition)) {

                // Column 0 holds the button position key, so it is skipped. A row of {"2","a","b"}
                // with target {"2","x","y"} gives items {"a (x)", "b (y)"}.
                items = new String[mUserChangeWords.get(i).length - 1];
                for (int j = 0; j < items.length; j++) {
                    items[j] = mUserChangeWords.get(i)[j + 1] + " (" + mTargetChangeWords.get(i)[j + 1] + ")";
                }
                // Only the first row whose key matches is used. If no row matches, items keeps its
                // previous value.
                break;
            }
        }
    }

    /**
     * buttonPosition is 1-based and indexes mUserChangeWords at buttonPosition - 1, so it must lie
     * between 1 and that list's size.
     */
    public void changeWordClickEvent(final int listPosition, final int buttonPosition) {
        for (int i = 0; i < buttons.size(); i++) {
            final Button[] buttons2 = buttons.get(i);
            for (final Button button : buttons2) {
                if (button.getHint() != null
                        && button.getHint().toString().equals(mUserChangeWords.get(buttonPosition - 1)[0])) {
                    // 마지막 항목은 단어 추가 다이얼로그
                    if (listPosition == mUserChangeWords.get(buttonPosition - 1).length - 1) {
                        removeAllDialog();
                        // The position is saved before the dialog opens so the add-word dialog
                        // knows which button it is for.
                        mAddChangeWordBtnPosition = buttonPosition;
                        showDialog(1004);
                    } else {
                        // listPosition is 0-based among the choices while the row's words start at
                        // column 1, hence the + 1.
                        printUserText(buttonPosition, listPosition + 1, false);
                        removeAllDialog();
                        setTTSPlayState(buttonPosition, false);
                    }
                    // This break leaves only the inner loop, so buttons in later groups with the
                    // same hint are handled too.
                    break;
                }
            }
        }
    }

    /**
     * Records per button whether its TTS play state is on. Positions outside 1 to 4 are ignored.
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
     * Loads the divider and no-answer texts for the conversation language. For codes outside 1 to
     * 10 both fields keep their previous values, which may be null.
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

    private void initializeWidgets() {

        qna_divider = (TextView) findViewById(R.id.qna_divider);
        answer_list = (ListView) findViewById(R.id.answer_list);
        answer_area = (LinearLayout) findViewById(R.id.answerarea2);
        answer_layout = (LinearLayout) findViewById(R.id.answerarea);
        // Code 8 maps to THAI in getLanguage, and those texts use thaiFont, while the rest use
        // nomalFont.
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
        // Touching the result list takes focus away from the search box and hides the soft
        // keyboard. Focus in touch mode is turned back on so the next tap on the box can still
        // focus it. It returns false so the list still scrolls and gets clicks.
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

        // Both toasts are static, so they hold this Activity's context after it is destroyed. They
        // are rebuilt every time initializeWidgets runs.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mToast2 = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        offsetX = TOAST_OFFSET_X;
        offsetY = TOAST_OFFSET_Y;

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
        // The settings button is shown only when CheckOnISO returns a nonzero value. Clicking it
        // switches to tab index 4.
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

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // The item IDs 1 to 3 are the ones added in onCreateContextMenu, and any other ID goes to
        // the superclass.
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

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

        v.setHorizontalFadingEdgeEnabled(true);
        super.onCreateContextMenu(menu, v, menuInfo);
        final String copy = getString(android.R.string.copy);
        // Only the basic_body layout gets the copy, MMS and Email items, so a long press on
        // other_sentences shows an empty menu.
        switch (v.getId()) {
            case R.id.basic_body:
                menu.add(0, 1, 0, copy);
                menu.add(0, 2, 0, "MMS");
                menu.add(0, 3, 0, "Email");
                break;

        }

    }

    private void searchAction() {
        // Any running search is interrupted before a new one starts so that only one engine
        // reports back.
        if (mEngine != null) {
            mEngine.interrupt();
        }

        final String keyword = mKeywordEt.getText().toString();
        // An empty keyword shows toast 1 and does not search. isRedraw records whether a search is
        // in progress.
        if (keyword != null && keyword.length() == 0) {
            isRedraw = false;
            TSToast.showToast(1, this);
        } else {
            isRedraw = true;
            // Dialog 1005 is shown before the engine thread starts, so it is already up when the
            // search ends.
            showDialog(1005);
            mEngine = new SearchEngine(this, SentenceDetail.this, keyword);
            mEngine.start();
        }
    }

    private void initializeValues() {
        isAdded = true;

        mFirstUserLang = DTO.getUser_lang();
        mFirstOtherLang = DTO.getOther_lang();

        // The TTS engine is bound to the application context, and onInit is called back on this
        // Activity once it is ready.
        mTTS = new TextToSpeech(getApplicationContext(), this);

        gestureScanner = new GestureDetector(this);
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        accelerormeterSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mRequest = this.getIntent().getIntExtra("request", 0);
        // The database helper takes the language pair as it stood at start. mFirstUserLang and
        // mFirstOtherLang keep that pair so a later language change can be detected.
        db = new DatabaseHelper(this, this.mFirstUserLang, this.mFirstOtherLang, false);

        ids = new ArrayList<Sentence>();

        action = getIntent().getAction();

        isSwipe = getIntent().getBooleanExtra("isSwipe", false);

        mIndexData = (IndexData) this.getIntent().getSerializableExtra("indexData");

        // A missing indexData extra is replaced by an empty IndexData, so the ButtonInfo and
        // VoiceFilePosition objects below always get built.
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

        // The order of these lists follows button positions 1 to 4, so index i is position i + 1.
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

        // _id and mNewSentence are still at their defaults here unless they were set earlier.
        recent = new Sentence(_id, this.mFirstUserLang, mNewSentence);

        mIme = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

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
            // The menu must hold at least DETAIL_MENU_STRINGS.length items, or getItem fails.
            for (int i = 0; i < AppStrings.DETAIL_MENU_STRINGS.length; i++) {

                menus.getItem(i).setTitle(AppStrings.DETAIL_MENU_STRINGS[i]);
            }
        }
        searchLabel.setText(AppStrings.SEARCH_LABEL);
        mKeywordEt.setText("");

        if (mSearchView.getVisibility() == View.VISIBLE) {
            mSearchView.setVisibility(View.GONE);
        }

        // The slide buttons are made visible again, since a search may have hidden them.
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

        // An id of 0 means no PIN is set, so the PIN text is cleared. mPin must not be null here.
        if (mPin.get_Id() != 0) {
            // If getPinLangs returns null, sendPinValues keeps its earlier value before the text
            // is built.
            if (mPin.getPinLangs() != null) {
                sendPinValues = mPin.getPinLangs();
            }
            lang2PinText.setText(getSendPinText());

        } else {
            lang2PinText.setText("");
        }
    }

}
