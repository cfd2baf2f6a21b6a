/*
 * Hosts a keyword search screen inside a TabHost_SecondTab parent, where typed or spoken keywords
 * are matched against sentences and shown as a result list. When nothing matches, it offers a
 * machine translation instead. searchAction starts a SearchEngine thread, and onSearchCompleted
 * posts message 1001 to mHandler, which switches between the result list, the themes layout and
 * the no-match dialog on the UI thread. A translation runs on an ActionTranslate thread: getTrans
 * fetches the text, the pair is stored in DTO, and message 1003 makes GO open Trans_SearchDetail.
 * DTO's language codes are snapshotted in mFirstUserLang/mFirstOtherLang so that onResume can
 * detect a language change made elsewhere, and update notices are gated by shared-preference
 * flags.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.translate.Language;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchMain extends Activity implements View.OnClickListener, SearchEngine.SearchCompleteListener, View.OnKeyListener, TextToSpeech.OnInitListener{
	/**
	 * Dialog id for the spinner shown while a SearchEngine search runs; the handler removes it
	 * when message 1001 arrives.
	 */
	private static final int PROGRESS_DIALOG = 100;
	public static final String DELL_STREAK = "Dell Streak";    
	/**
	 * Static and filled by setSEARCH_LANG_CODES from a resource array; it stays null until
	 * initValues has run at least once.
	 */
	public static String[] SEARCH_LANG_CODES;
	    
	/**
	 * Request code for the speech recognizer, which is started through the parent tab activity, so
	 * the recognition result is delivered there and not to this activity.
	 */
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * Extra key put into the launcher shortcut intent built by ShortCutMake.
	 */
	private static final String EXTRA_KEY = "com.ralnelia.translator.l10.main.SentenceMain";
	
	private EditText mKeywordEt;

	private View mTitleView;

	private LinearLayout mThemesLayout;
	private TextView mChoiceSearch;
	private ListView mSearchResultList;

	private Menu mMenus;
	private ImageButton mSearchBtn;
	private Button mVoiceSearchBtn3;	
	private ImageButton mVoiceInputBtn;
	private Button mKeyboardSearchBtn3;
	private InputMethodManager mIme;
	private View mLangBtn;

	private Button mLeftTitle;
	private TextView noResultstxt;
	
	private Button btn_tran_ok;
	private Button btn_trans_cancel;
	
	private View mRightTitle;
	private View mLeftTitleUpdateImg;
	private String mCurVer;    
	private String mLastVer;
	private String mUpdateTitle;
	private String mUpdateBody;    
	private String mUpdateBody2;
	private VersionInfo curVer;
	private VersionInfo latestVer;	
	private LinearLayout noResults;
	private LanguageSelectDialog mLsd;
	
	private SearchEngine mEngine;

	/**
	 * When false, a non-empty result reaching the handler does not replace the visible layout.
	 * searchAction clears it for an empty keyword and sets it for a real search.
	 */
	private boolean isRedraw = true;
	/**
	 * One-shot flag: the text watcher runs a search on the next text change and then resets it.
	 * onCreate sets it before inserting a keyword that arrived with the "Result" action.
	 */
	private boolean isSpeechInput = false;
	/**
	 * Snapshots of DTO's language codes, taken in initValues and again after each handled change;
	 * onResume compares them with DTO to notice a change made on another screen.
	 */
	private int mFirstUserLang;
	private int mFirstOtherLang;
	
	private TextToSpeech mTTS;
	
	/**
	 * Latest accepted search result, assigned only by onSearchCompleted when its search number
	 * matches the current one.
	 */
	private SearchEngine.SentenceAdapter mAdapter;
	
	 /**
	  * Market name from UpdateAPI; it decides which of the two update dialogs id 1009 builds.
	  */
	 private String WhereMarket = "google";

	/**
	 * Must run before SEARCH_LANG_CODES is read; initValues calls it on every successful onCreate.
	 */
	public static void setSEARCH_LANG_CODES(Context context)
	{
		SEARCH_LANG_CODES = context.getResources().getStringArray(R.array.lang_codes);
	}
	
	/**
	 * Given to each LanguageSelectDialog built in setValues, and also called directly by onResume
	 * with isChagned true.
	 */
	private LanguageChangedListener mLanguageListener =
			new LanguageChangedListener()
			{
				@Override
				public void onLanguageChanged(boolean isChagned, int userLang, int otherLang)
				{
					// removeDialog discards the cached chooser so the next showDialog(123) builds
					// it again for the current languages.
					removeDialog(123);
					
					// 현재 검색리스트가 보여 지면 언어변경시 검색창 초기화.
					if (isChagned){
						// Re-snapshot first, so a later onResume does not report the same change
						// again.
						mFirstUserLang = DTO.getUser_lang();
						mFirstOtherLang = DTO.getOther_lang();
						
						// The keyword and its results belong to the old language pair, so a
						// visible search is reset back to the themes layout.
						if( mSearchResultList.getVisibility()== View.VISIBLE || 
								noResults.getVisibility() == View.VISIBLE){
							mKeywordEt.setText("");
							mSearchResultList.setVisibility(View.GONE);
							mThemesLayout.setVisibility(View.VISIBLE);
							noResults.setVisibility(View.GONE);
						}
						removeDialog(123);

						// Localized strings must be reloaded before setValues reads them;
						// SentenceTabMain.setValues refreshes the other screen's labels as well.
						AppStrings.getInstance(SearchMain.this);
						setValues();
						SentenceTabMain.setValues();
					}
				}
				
				@Override
				public void checkNeededFileDownload(boolean notNeed,
						ArrayList<String> fileLists)
				{
				}
			};
			
	/**
	 * Worker threads (SearchEngine and ActionTranslate) post here so that view changes run on the
	 * thread that created this handler. 1001 means a search finished, 1003 means a translation
	 * pair is ready in DTO, and 1004 means the translation failed.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch(msg.what)
			{
			case 1001:
				removeDialog(PROGRESS_DIALOG);
				// Example: an adapter with 3 items and isRedraw true shows the list and hides the
				// themes. An empty adapter with keyword "abc" shows dialog 1020, which offers a
				// translation. A null adapter, or an empty adapter with an empty keyword, returns
				// to the themes.
				if (mAdapter != null && mAdapter.getCount() > 0 ) { 
					if (isRedraw) {
						mSearchResultList.setVisibility(View.VISIBLE);
						mThemesLayout.setVisibility(View.GONE);
						noResults.setVisibility(View.GONE);
						mSearchResultList.setAdapter(mAdapter);
						// The list is not clickable for 500 ms after the adapter is set, so a tap
						// that lands during the redraw does not act on a row.
						mSearchResultList.setClickable(false);// 리스트 클리커블 삭제후 그리는 부분.
						postDelayed(new Runnable(){
							@Override
							public void run()
							{
								mSearchResultList.setClickable(true);
							}
						}, 500);
					}
				} else if (mAdapter != null && mAdapter.getCount() == 0 && mKeywordEt.getText().length() != 0) {				
					showDialog(1020);           		
				} else {				
					mSearchResultList.setVisibility(View.GONE);
					mThemesLayout.setVisibility(View.VISIBLE);
					noResults.setVisibility(View.GONE);
				}
				
				break;
				
			// Posted by ActionTranslate.addUserWord after DTO holds the pair; closes the progress
			// and no-match dialogs before opening the detail screen.
			case 1003:
				removeDialog(1005);
				removeDialog(1020);
				GO();
				break;
			// Posted by getTrans on a non-200 status or by ActionTranslate.run when the result is
			// null; it only shows the failure toast and closes the progress dialog.
			case 1004:
				Toast.makeText(getApplicationContext(), AppStrings.TRANSLATE_FAIL, Toast.LENGTH_LONG).show();
				removeDialog(1005);
				break;
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.search_main);

    	// A language code of 0 means no language has been chosen yet, so control passes to
    	// StartMain. None of the setup below runs in that case, so the widget fields stay unset.
    	if(DTO.getUser_lang()==0 || DTO.getOther_lang()==0){
        	Intent newIntent = new Intent(SearchMain.this, StartMain.class);
	        this.startActivity(newIntent);
	        this.finish();
	        
    	}else{
    		// Order matters: initValues loads strings and fonts that setValues uses, and
    		// initWidgets finds the views that addActionListeners and setValues touch.
    		initValues();
    		initWidgets();
    		addActionListeners();
    		setValues();
    		curVer = DTO.getCurVer();
    		latestVer = DTO.getLatestVer();
    		WhereMarket = UpdateAPI.getS_Market();
    		// This runs before getUpdate is read: if the server version differs from the stored
    		// one, doupdate is re-armed so a newer release is announced even after an earlier
    		// cancel.
    		if(latestVer != null){
    			setLatestVersionUpgrade();
    		}            
    		// Example: stored "1.2", server "1.3", and the user cancelled before so doupdate is
    		// false. setLatestVersionUpgrade sets it back to true, dialog 1009 shows, and
    		// setLatestVersion stores "1.3" as the new reference.
    		if (latestVer != null && latestVer.compare(curVer) > 0) {           
    			mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
    			if(getUpdate() == true){
    				showDialog(1009);
    			}
    			setLatestVersion();
    		}else{
    			mLeftTitleUpdateImg.setVisibility(View.GONE);
    		}
    		
    		// "Result" 액션으로 넘어온 검색어로 바로 검색한다.
            if( getIntent() != null && 
            	"Result".equals(getIntent().getAction())){
            	// The extra key is read exactly as "KeywoedEt", so the sender must use the same
            	// spelling. isSpeechInput is set before setText so the text watcher starts the
            	// search.
            	String et = (String)getIntent().getExtras().getCharSequence("KeywoedEt");
            	isSpeechInput = true;
        		mKeywordEt.setText(et);
        		mKeywordEt.setSelection(mKeywordEt.getText().length());
        		// setAction("") : 한번 onCreate()가 호출되고 나면, getAction() == "" 이도록 한다.
        		getIntent().setAction("");
        	}
    	}
	}
    
    /**
     * Broadcasts a launcher install-shortcut intent that opens this package's SettingConfigue
     * class; the "duplicate" extra is false, and the icon and name come from resources.
     */
    private void ShortCutMake(){
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
    	shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

		shortcutIntent.setClassName(this, getPackageName() + ".SettingConfigue");
		shortcutIntent.putExtra(EXTRA_KEY, "TSSentence Provided This Shortcut");			

		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);            
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_title_2));
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon_02);

		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		sendBroadcast(intent);
    }

	
    
    /**
     * Free-form recognition with the app title as the prompt; it is started through the parent, so
     * the parent must be a TabHost_SecondTab or the cast throws.
     */
    private void startVoiceRecognitionActivity() {
    	 
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);            
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
        		AppStrings.APP_TITLE);
        ((TabHost_SecondTab) this.getParent()).startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }
    
    /**
     * The TTS engine is built with the application context. onInit is empty, so playTTS relies on
     * the engine being ready by the time the user taps.
     */
    private void initValues()
    {
    	mTTS = new TextToSpeech(getApplicationContext(), this);
    	AppStrings.getInstance(SearchMain.this);
    	setSEARCH_LANG_CODES(this);
    	SentenceList.prepareVoiceFile(this, null);

		SentenceDetail.getFont(this);
		
    	mIme = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	mFirstUserLang = DTO.getUser_lang();
    	mFirstOtherLang = DTO.getOther_lang();
    }
    /**
     * mKeyboardSearchBtn3 is bound to speechInputBtn3 and mVoiceSearchBtn3 to searchButton3.
     * onClick branches on view ids, so speechInputBtn3 opens the keyboard and searchButton3 starts
     * voice input.
     */
    private void initWidgets()
    {
    	mKeywordEt = (EditText) this.findViewById(R.id.MainSearch);
    	mVoiceInputBtn = (ImageButton) this.findViewById(R.id.speechInputBtn);
    	mSearchBtn = (ImageButton) this.findViewById(R.id.searchButton);
    	
		mTitleView = this.findViewById(R.id.titleArea);		
    	mRightTitle = mTitleView.findViewById(R.id.right_text);
    	mLangBtn = mTitleView.findViewById(R.id.lang_btn);
    	mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
    	mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);
    	
    	mSearchResultList = (ListView) this.findViewById(R.id.searchResults);
    	mThemesLayout = (LinearLayout) this.findViewById(R.id.themes);
    
    	noResults = (LinearLayout)this.findViewById(R.id.emptyList);
    	noResultstxt = (TextView)this.findViewById(R.id.emptyList2);
    	
    	btn_tran_ok = (Button)this.findViewById(R.id.emptyList_ok);
    	btn_trans_cancel = (Button)this.findViewById(R.id.emptyList_cancel);
    	
    	mKeyboardSearchBtn3 = (Button) this.findViewById(R.id.speechInputBtn3);
    	mVoiceSearchBtn3 = (Button) this.findViewById(R.id.searchButton3);
    	mChoiceSearch = (TextView) this.findViewById(R.id.choice_search);
    	
    	// The fonts may already be loaded by initValues; they are loaded again only if the Thai
    	// font is still missing.
    	if(SentenceDetail.thaiFont==null)
    		SentenceDetail.getFont(this);

    	// The voice buttons get this activity as their click listener only when a recognizer is
    	// installed; otherwise they are disabled.
    	isEnabledSpeechInput(mVoiceInputBtn,SearchMain.this,SearchMain.this);
    	isEnabledSpeechInput(mVoiceSearchBtn3,SearchMain.this,SearchMain.this);
        
    }
    
    private void addActionListeners()
    {
    	mLangBtn.setOnClickListener(this);
    	mRightTitle.setOnClickListener(this);
    	mLeftTitleUpdateImg.setOnClickListener(this);

    	btn_tran_ok.setOnClickListener(this);
    	btn_trans_cancel.setOnClickListener(this);
    	
    	mVoiceInputBtn.setOnClickListener(this);
    	mSearchBtn.setOnClickListener(this);
    	mKeyboardSearchBtn3.setOnClickListener(this);
    	mVoiceSearchBtn3.setOnClickListener(this);
    	
    	// 리스트 touch 하면 키보드 숨긴다.
    	mSearchResultList.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getAction();
				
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
    	
    	mKeywordEt.setOnKeyListener(this);
    	
    	// The watcher acts only on programmatic input (speech or the "Result" intent); ordinary
    	// typing does not search until Enter or the search button.
    	mKeywordEt.addTextChangedListener(new TextWatcher()
    	{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
	    		if(isSpeechInput){
		    		// 음성검색일경우.
        			searchAction();
        			isSpeechInput = false;
	    		}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
    	});
    }

	/**
	 * Any running search is interrupted first. An empty keyword only shows a toast and clears
	 * isRedraw, while a non-empty one shows the progress dialog and starts a new SearchEngine
	 * thread whose result returns via onSearchCompleted.
	 */
	private void searchAction(){
 		if(mEngine != null){
			mEngine.interrupt();
		}
		String keyword = mKeywordEt.getText().toString();
		if(keyword != null  && keyword.length() == 0){
			isRedraw = false;
			Toast.makeText(getApplicationContext(), AppStrings.SEARCH_ALERT, Toast.LENGTH_SHORT).show();			
		}else{
			isRedraw = true;
			showDialog(PROGRESS_DIALOG);
			mEngine = new SearchEngine(SearchMain.this, SearchMain.this, keyword);
			mEngine.start();
		}
			
	}
    
    /**
     * Static so other screens can reuse it; it asks PackageManager for any activity handling the
     * speech recognition intent.
     */
    public static void isEnabledSpeechInput(View v,View.OnClickListener listener,Context c){
    	
		PackageManager pm = c.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		    if (activities.size() != 0){
		    	v.setOnClickListener(listener);
		 }else{
			 v.setEnabled(false);
		}
    }
    
    /** 타이틀바/타이틀 영역 string값 원하는데로 변경해주기 localization */
    private void setValues()
    {
    	// Update-dialog strings are fetched in the current language here, which is why dialog 1009
    	// reads these fields instead of resources.
    	mCurVer = LanguageSelectDialog.getCurVer(this);    
	    mLastVer = LanguageSelectDialog.getLastVer(this);
	    mUpdateTitle = LanguageSelectDialog.getUpdateTitle(this);
	    mUpdateBody = LanguageSelectDialog.getUpdateBoby(this);
	    mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(this);
	    
    	// A new chooser is built on each call, on the parent so it attaches to the tab host
    	// window, with the shared language listener.
    	mLsd = new LanguageSelectDialog(getParent());
    	mLsd.setOnLanguageChangedListener(mLanguageListener);
    	
    	if(DTO.getUser_lang()==8){ // 태국어일때 폰트 변경.
    		mLeftTitle.setTypeface(SentenceDetail.thaiFont);
    		noResultstxt.setTypeface(SentenceDetail.thaiFont);
    		mChoiceSearch.setTypeface(SentenceDetail.thaiFont);
    		mVoiceSearchBtn3.setTypeface(SentenceDetail.thaiFont);
    		mKeyboardSearchBtn3.setTypeface(SentenceDetail.thaiFont);
	    }else{
	    	mLeftTitle.setTypeface(SentenceDetail.nomalFont);
	    	noResultstxt.setTypeface(SentenceDetail.nomalFont);
	    	mChoiceSearch.setTypeface(SentenceDetail.nomalFont);
	    	mVoiceSearchBtn3.setTypeface(SentenceDetail.nomalFont);
    		mKeyboardSearchBtn3.setTypeface(SentenceDetail.nomalFont);
    	}
	    
    	if( AppStrings.MAIN_MENU_STRINGS != null ){
    		mLeftTitle.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
    	}
    	if( AppStrings.CHOICE_SEARCH != null ){
    		mChoiceSearch.setText(AppStrings.CHOICE_SEARCH);
    	}
    	if( AppStrings.KEYBOARD_SEARCH != null ){
    		mKeyboardSearchBtn3.setText(AppStrings.KEYBOARD_SEARCH);
    	}
    	if( AppStrings.VOICE_SEARCH != null ){
    		mVoiceSearchBtn3.setText(AppStrings.VOICE_SEARCH);
    	}
    	
    	// The flag uses the snapshot mFirstOtherLang, which the listener and initValues keep equal
    	// to DTO's value.
    	mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(mFirstOtherLang));
    	
    	if (mMenus != null) {
    		for(int i = 0; i < AppStrings.MAIN_MENU_STRINGS.length;i++){
    			mMenus.getItem(i).setTitle(AppStrings.MAIN_MENU_STRINGS[i]);
	    	}
    	}

		// Removes the cached exit dialog so it is rebuilt with the new strings next time.
		removeDialog(1018);
    }
	
    @Override
    protected void onResume()
	{
    	// Clears every notification this app has posted, both when the screen comes forward and
    	// when it leaves.
    	NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	mManager.cancelAll();
    	
    	super.onResume();
		AppStrings.getInstance(SearchMain.this);
		
		// A language change made on another tab shows up here as a mismatch with the snapshot, and
		// is handled as if the chooser had reported it.
		if( mFirstOtherLang != DTO.getOther_lang() ||
		    mFirstUserLang != DTO.getUser_lang()){
			mLanguageListener.onLanguageChanged(true, DTO.getUser_lang(), DTO.getOther_lang());
		}
	}

	@Override
	protected void onPause()
	{
		NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	mManager.cancelAll();
		super.onPause();
	}
	
	@Override
	public void onClick(View v)
	{
		// Each branch compares the clicked view by identity with the view found under a layout id.
		if(v==this.findViewById(R.id.lang_btn)){
			showDialog(123);
		}else if(v==this.findViewById(R.id.speechInputBtn) || v==this.findViewById(R.id.searchButton3)){
			startVoiceRecognitionActivity();
		}else if(v==this.findViewById(R.id.searchButton)){
			searchAction();
		}else if(v==this.findViewById(R.id.speechInputBtn3)){
			mKeywordEt.setFocusable(true);
			mIme.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS); 
			mKeywordEt.setFocusableInTouchMode(true);
		}else if(v==this.findViewById(R.id.emptyList_ok)){
			showDialog(1005);
			// Translates the current keyword on a background thread; progress dialog 1005 is
			// closed by handler message 1003 or 1004.
			Thread thread = new ActionTranslate(mKeywordEt.getText().toString(), true);
        	thread.start();
        }else if(v==this.findViewById(R.id.emptyList_cancel)){
        	// Speaks the translation half of the pair that an earlier ActionTranslate stored in
        	// DTO, so a pair must already exist there.
        	String [] s = DTO.getTransTexts();
        	if(s[1].toString() != null){
        	}
        	playTTS( s[1].toString());
        }
	}
	
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	// Activity caches each dialog by id until removeDialog is called, so this runs once per id
    	// until then. Most dialogs are built on getParent so they show in the tab host's window.
    	Dialog dialog = null;
    	
    	if(id == 124){
    		dialog = mLsd.showInformationDialog();
    	}else if(id == 125){
	 		dialog = mLsd.showTransDialog();
	 		
    	}else if(id == 1005){
    		ProgressDialog pd = new ProgressDialog(getParent());
    		dialog =  pd.show(getParent(), null, null);
    		
    	}else if (id == 1019) {  
            // Notification opt-in: both buttons store their choice ("1" on, "2" off), clear
            // isFirstStart and start notificationManager with AlarmOn or AlarmOff.
            dialog = new TSDialogManager.NormalDialog(this)
            .setFlag(1019)
            .setMessage()
            .setPositiveButton(new View.OnClickListener() {
                public void onClick(View v) {
                	SharedPreferences mPrefs = getSharedPreferences("N_SettingsValue", 0);
                	SharedPreferences.Editor mEditor = mPrefs.edit();
                	
                	mEditor.putString("nt_onORoff_value", "1"); //ON / OFF
                	mEditor.putBoolean("isFirstStart", false); //FirstStart
                	mEditor.commit();
                    
                    Intent intent2 = new Intent(getApplicationContext(), notificationManager.class);
                	intent2.setAction("AlarmOn");
                	startActivity(intent2);
                	
                	removeDialog(1019);
                }
            })
            .setNegativeButton(new View.OnClickListener() {
                public void onClick(View v) {
                	SharedPreferences mPrefs = getSharedPreferences("N_SettingsValue", 0);
                	SharedPreferences.Editor mEditor = mPrefs.edit();
                	
                	mEditor.putString("nt_onORoff_value", "2"); //ON / OFF
                	mEditor.putBoolean("isFirstStart", false); //FirstStart
                	mEditor.commit();
                    
                    Intent intent2 = new Intent(getApplicationContext(), notificationManager.class);
                	intent2.setAction("AlarmOff");
                	startActivity(intent2);
                	
                	removeDialog(1019);
                }
            })
             .create();
         }else if (id == 1018){
	         // Exit confirmation, shown from the back key when no search is visible; the positive
	         // button closes the whole app through the parent.
	         dialog = new TSDialogManager.NormalDialog(getParent())
	         .setFlag(1018)
	         .setMessage()
	         .setPositiveButton(new View.OnClickListener() {
	             public void onClick(View v) {
	                 finishApp();
	             }
	         })
	         .setNegativeButton(new View.OnClickListener()
	         {
	            public void onClick(View v) {
                 removeDialog(1018);
	            }
	         })
	         .create();
        	 
         }else if (id == 1020){
	         // No-match dialog shown by handler message 1001; its positive button starts the same
	         // translation as the emptyList_ok button.
	         dialog = new TSDialogManager.NormalDialog(getParent())
	         .setFlag(1020)
	         .setMessage()
	         .setPositiveButton(new View.OnClickListener() {
	             public void onClick(View v) {
	            	showDialog(1005);
	            	Thread thread = new ActionTranslate(mKeywordEt.getText().toString(), true);
	            	thread.start();
	             }
	         })
	         .setNegativeButton(new View.OnClickListener()
	         {
	            public void onClick(View v) {
	            	removeDialog(1020);
	            }
	         })
	         .create();
        	 
         }else if (id == 123){
         	// Language chooser provided by mLsd; the listener removes it after use so it is
         	// rebuilt.
         	dialog = mLsd.onCreateShowDialog();
         	
         }else if (id == PROGRESS_DIALOG){
         	ProgressDialog pd = new ProgressDialog(getParent());
         	dialog =  pd.show(getParent(), null, null);

         }else if(id == 1009){
        	 
			 // Markets in this list get a dialog whose OK opens the store and whose Cancel clears
			 // doupdate. For any other market the OK button does nothing, and doupdate is not
			 // cleared here.
			 if(WhereMarket.equals("google") || WhereMarket.equals("naver") || WhereMarket.equals("olleh") || WhereMarket.equals("tstore") || WhereMarket.equals("samsungA") || WhereMarket.equals("ozstore") ){	           	                 
				    dialog = new AlertDialog.Builder(getParent())
	                .setIcon(R.drawable.icon_02)
	                .setTitle(mUpdateTitle)
	                .setMessage(mUpdateBody + "\n\n" + mCurVer + ": " + curVer.mVersionString + "\n" + mLastVer + ": " + latestVer.mVersionString)    	             		                   
	                .setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
			           		 MarketClass.GoUpdate(getParent());		        			           		 
	                    }
	                })
	                .setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	setUpdateYet();
                        }
                    })
	                .create();
			 } else {
				 	dialog = new AlertDialog.Builder(getParent())
	                .setIcon(R.drawable.icon_02)
	                .setTitle(mUpdateTitle)
	                .setMessage(mUpdateBody2 + "\n\n" + mCurVer + ": " + curVer.mVersionString + "\n" + mLastVer + ": " + latestVer.mVersionString)    	             		                   
	                .setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    }
	                })
	                .create();
			 }
         }
		return dialog;
    }
    /** -----update------ */
	 public void setUpdateYet()
	    {   	
	    	SharedPreferences mPrefs = getSharedPreferences("update_start", 0);
    		SharedPreferences.Editor mEditor = mPrefs.edit();
    		
 			 mEditor.putBoolean("doupdate", false);
 			 mEditor.commit();
 			     	
	    }
	    /**
	     * Defaults to true when nothing has been stored, so the first launch with a newer version
	     * shows the dialog.
	     */
	    public boolean getUpdate() 
	    {
	        SharedPreferences prefs= getSharedPreferences("update_start", 0);
	        boolean dchk = prefs.getBoolean("doupdate", true);
	         
            return dchk;
	    }
	   
	    
	    /**
	     * The stored string becomes the reference that setLatestVersionUpgrade compares against on
	     * later launches.
	     */
	    public void setLatestVersion()
	    {   	
	    	SharedPreferences mPrefs = getSharedPreferences("latest_version", 0);
    		SharedPreferences.Editor mEditor = mPrefs.edit();
    		
 			 mEditor.putString("version", latestVer.mVersionString);
 			 mEditor.commit();
 			     	
	    }
	    
	    /**
	     * The default for the stored read is latestVer's own string, so with nothing stored the
	     * two match and the flag is left at its default.
	     */
	    public void setLatestVersionUpgrade() 
	    {
	        SharedPreferences prefs_latestver= getSharedPreferences("latest_version", 0);
	        String mLastestver = prefs_latestver.getString("version", latestVer.mVersionString); 
	         
	        if(latestVer != null && !latestVer.mVersionString.equals(mLastestver))
	        {	            
	            SharedPreferences mPrefs_update = getSharedPreferences("update_start", 0);
	    		SharedPreferences.Editor mEditor = mPrefs_update.edit();
	    		
	 			 mEditor.putBoolean("doupdate", true);
	 			 mEditor.commit();
	        }	        
	    }
	    //------------------------------
	    
	public void finishApp(){
		// Closing is delegated to the parent tab host, which must be a TabHost_SecondTab.
		TabHost_SecondTab tha = (TabHost_SecondTab) getParent();
		tha.finishApp();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns true only for a long-pressed menu key; back and Enter are handled here but still
		// report false.
		boolean res = false;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back first leaves a visible search (result list or no-result layout) for the themes
			// view; only from the themes view does it ask whether to exit.
			if(mSearchResultList.getVisibility() == View.VISIBLE || noResults.getVisibility() == View.VISIBLE){
				mKeywordEt.setText("");
				mSearchResultList.setVisibility(View.GONE);
				mThemesLayout.setVisibility(View.VISIBLE);
				noResults.setVisibility(View.GONE);
			}else{
				showDialog(1018);
			}
			
			break;
		case KeyEvent.KEYCODE_MENU:
			res = event.isLongPress();
			break;
			
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		}
		return res;
	}
	
	
	/**
	 * Key listener on the keyword field: Enter starts a search, and returning false leaves the key
	 * to the field as well.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		}
		return false;
	}

	public void setInitSearchBox()
	{
	}

	@Override
	public void onSearchCompleted(SearchEngine.SentenceAdapter result, int searchNum)
	{
		// Results carrying a number other than SearchEngine.mSearchNum are dropped. This runs on
		// the engine thread, so the view update is handed to mHandler.
		if(SearchEngine.mSearchNum == searchNum){
			mAdapter = result;
			mHandler.sendEmptyMessage(1001);
		}
	}	
    /**
     * Reads the pair left by addUserWord (s[0] input, s[1] translation) and opens the detail
     * screen as a tab-host child with the OK_TRANS action.
     */
    protected void GO() {
		String[] s = DTO.getTransTexts();		
		Intent go_trans = new Intent(this, Trans_SearchDetail.class);
		go_trans.putExtra("Inputword", s[0].toString());
		go_trans.putExtra("transword", s[1].toString());
		go_trans.setAction("OK_TRANS");
		TabHost_SecondTab tha = (TabHost_SecondTab) this.getParent();
		tha.startChildActivity("some id", go_trans);		
	}
	/**
	 * Reads the stream as UTF-8 lines, adding a newline after each. Read errors are swallowed and
	 * whatever was read is returned; a null stream gives an empty string.
	 */
	private String toString(InputStream is) {
		String buffer = "";
		StringBuilder string = new StringBuilder();
		if (is != null) {
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				while ((buffer = reader.readLine()) != null) {
					string.append(buffer).append('\n');
				}
			} catch (Exception ex) {
			}
		}
		return string.toString();
	}
	
	/**
	 * Runs on the ActionTranslate thread. On HTTP 200 the body is parsed as an object with a
	 * "sentences" array, and each element's "trans" is concatenated. Example: [{"trans":"Hello
	 * "},{"trans":"world"}] gives "Hello world". A non-200 status posts 1004 and returns null;
	 * exceptions are printed and result is returned as it stands.
	 */
	private String getTrans(String url) {
  		String result = null;
		StringBuffer sb = new StringBuffer();
		InputStream is = null;
		try {
			HttpClient mClient = new DefaultHttpClient();
			HttpResponse response = mClient.execute(new HttpGet(url.toString()));
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			StatusLine statusLine = response.getStatusLine();
			if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
				// 통신 성공
				result = toString(is);
				JSONObject oRoot = new JSONObject(result);
				JSONArray oArray = oRoot.getJSONArray("sentences");
				JSONObject sObject = null;
				int cnt = oArray.length();
				for(int i=0; i<cnt; i++) {
					sObject = new JSONObject(oArray.getString(i));
					sb.append(sObject.getString("trans"));
				}
				result = sb.toString();
			} else {
				// 통신 실패
				mHandler.sendEmptyMessage(1004);
	        }

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The content stream is closed on every path once it has been obtained.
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
  	 * Maps the app's language index 1 to 10 onto the Language enum; any other value, including 0,
  	 * returns null.
  	 */
  	public static Language getLanguage(int str){
  		Language la = null;
  		switch (str)
		{
  			case 1: la = Language.KOREAN; break;
  			case 2: la = Language.ENGLISH; break;
  			case 3: la = Language.JAPANESE; break;
  			case 4: la = Language.CHINESE_SIMPLIFIED; break;
  			case 5: la = Language.FRENCH; break;
  			case 6: la = Language.GERMAN; break;
  			case 7: la = Language.SPANISH; break;
  			case 8: la = Language.THAI; break;
  			case 9: la = Language.VIETNAMESE; break;
  			case 10: la = Language.INDONESIAN; break;
		}
  		return la;
  	}
  	@Override
	public void onBackPressed()
	{
  			if(mSearchResultList.getVisibility() == View.VISIBLE || noResults.getVisibility() == View.VISIBLE){
				mKeywordEt.setText("");
				mSearchResultList.setVisibility(View.GONE);
				mThemesLayout.setVisibility(View.VISIBLE);
				noResults.setVisibility(View.GONE);
			}else{
				showDialog(1018);
			}
	}
	/**
	 * Language codes are copied from DTO when the thread is built, so a language change after that
	 * does not affect this request.
	 */
	private class ActionTranslate extends Thread {
		private String mInputText;
		private boolean isLangChanged;
		private int userLangCode;
		private int otherLangCode;
		
		public ActionTranslate(String InputText, boolean isLangChanged) {
			mInputText = InputText;
			this.isLangChanged = isLangChanged;
			setLangCodes(DTO.getUser_lang(), DTO.getOther_lang());
		}
				
		public void setLangCodes(int userLangCode, int otherLangCode)
		{
			this.userLangCode = userLangCode;
			this.otherLangCode = otherLangCode;
		}
				
		@Override
		public void run() {
			try {
				String result = new String();
				String url = new String();
				// The source language is the user language and the target the other language,
				// taken from getLanguage; the input text is URL-encoded as UTF-8.
				StringBuilder szUrl = new StringBuilder("http://translate.google.com/translate_a/t?client=at&v=2.0");
				szUrl.append("&sl=").append(getLanguage(userLangCode));
				szUrl.append("&tl=").append(getLanguage(otherLangCode));
				szUrl.append("&ie=").append("UTF-8");
				szUrl.append("&oe=").append("UTF-8");
				szUrl.append("&text=").append(URLEncoder.encode(mInputText,"UTF-8"));
				
				url = szUrl.toString();
				result = getTrans(url);
				
				String userInputWord = mInputText;
				String translatedWord = result;
				// A null result means the request failed, so failure message 1004 is posted
				// instead of storing a pair.
				if(translatedWord != null){
				addUserWord(userInputWord, translatedWord);
				}else{
					mHandler.sendEmptyMessage(1004);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		/**
		 * Opens the detail screen with the same extras as GO but without the OK_TRANS action.
		 */
		private void GoTransDetail(String userInputWord, String translatedWord) {
			Log.d("mw", "GoTransDetail!! -> " + userInputWord + "  :  " + translatedWord);			
			Intent go_trans = new Intent(getApplicationContext(), Trans_SearchDetail.class);
			go_trans.putExtra("Inputword", userInputWord);
			go_trans.putExtra("transword", translatedWord);
			((TabHost_SecondTab) getParent()).startChildActivity("some id",go_trans);		
		}
		
		/**
		 * The pair is written to DTO before message 1003 is posted, because GO reads it from DTO
		 * on the UI thread.
		 */
		public void addUserWord(String userInputWord, String translatedWord) {
			Log.d("HHH", "userInputWord : " + userInputWord);
			Log.d("HHH", "translatedWord : " + translatedWord);
			String[] s = { userInputWord, translatedWord };
			DTO.setTransTexts(s);
			mHandler.sendEmptyMessage(1003);
		}
	}
	   /**
	    * Speaks only when Sentence reports English, German, French or Spanish mode; otherwise a
	    * toast shows the other language's name followed by the TTS warning.
	    */
	   private void playTTS(String TransText) {
	    	if(Sentence.isEnglishMode() || Sentence.isGermanyMode() || Sentence.isFrenchMode() || Sentence.isSpanishMode()){
	    		mTTS.setLanguage(getLocale());
	    		mTTS.speak(TransText, 0, null);
	    	}else{
	    		String ttsWarningMsg = new StringBuilder()
				.append(AppStrings.LANGUAGES[DTO.getOther_lang()])
				.append(AppStrings.TTS_WARNING).toString();
	    		Toast.makeText(getApplicationContext(), ttsWarningMsg, Toast.LENGTH_SHORT).show();
	    	}
		}
		/**
		 * Maps the other-language index to a speech locale: 2 is US English, 5 French, 6 Germany
		 * and 7 a Spanish locale; every other index returns null.
		 */
		private Locale getLocale() {
			Locale locale = null;
			switch(DTO.getOther_lang()){
				case 2: locale = Locale.US;break;
				case 5: locale = Locale.FRENCH;break;
				case 6: locale = Locale.GERMANY;break;
				case 7: locale = new Locale("spa", "ESP");
			}
			
			return locale;
		}
		/**
		 * The engine's init status is ignored; playTTS does not check whether setup succeeded.
		 */
		@Override
		public void onInit(int arg0)
		{
		}
}
