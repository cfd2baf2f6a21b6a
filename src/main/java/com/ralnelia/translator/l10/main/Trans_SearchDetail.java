/*
 * Shows a sentence the user entered next to its translation, lets the user change the language
 * pair, and re-translates the stored text through an HTTP translation service when the pair
 * changes. onCreate sends the user to StartMain when either DTO language code is 0. Otherwise it
 * reads the texts from an OK_TRANS intent and runs initValues, initWidgets, addActionListeners and
 * setValues in that order, since setValues writes into views that initWidgets finds. A language
 * change reaches mLanguageListener, which starts an ActionTranslate thread; that thread stores
 * both texts in DTO and posts to mHandler, which closes the progress dialog and redraws on the UI
 * thread. Search results come back the same way, through onSearchCompleted and the PMV_TABLE
 * message.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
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
import com.ralnelia.updateapi.VersionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements its own click, key, text-to-speech init and search-completion callbacks, so the same
 * instance is registered on its buttons and passed to SearchEngine as both context and listener.
 */
public class Trans_SearchDetail extends Activity implements View.OnClickListener,
		TextToSpeech.OnInitListener, SearchEngine.SearchCompleteListener, View.OnKeyListener {

	private static final String EXTRA_KEY = "com.ralnelia.translator.l10.main.SentenceMain";
	/**
	 * Dialog id for the search progress dialog; the translation progress dialog uses
	 * PROGRESS_DIALOG_, and onCreateDialog builds the same kind of dialog for both.
	 */
	private static final int PROGRESS_DIALOG = 100;
	public static final String DELL_STREAK = "Dell Streak";

	/**
	 * Entered text and its translation; both stay null unless the intent action is OK_TRANS or a
	 * translation finishes, and setValues leaves the views untouched while they are null.
	 */
	private String inputText;
	private String transText;
	public final static int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	private Menu mMenus;
	private InputMethodManager mIme;

	private SearchEngine.SentenceAdapter mAdapter;
	/**
	 * Cleared when an empty keyword is rejected; PMV_TABLE installs a search adapter only while
	 * this is true.
	 */
	private boolean isRedraw = true;
	private SearchEngine mEngine;

	private View mTitleView, mRightTitle, mLangBtn;
	private Button mLeftTitle;
	private ListView mSearchResultList;
	private EditText mKeywordEt;

	/**
	 * Language codes last applied to this screen, compared with DTO in onResume and in the
	 * language listener to tell which side changed, then overwritten with DTO's values.
	 */
	private int mFirstUserLang, mFirstOtherLang;

	private String mCurVer;
	private String mLastVer;
	private String mUpdateTitle;
	private String mUpdateBody;
	private View mLeftTitleUpdateImg;
	private LanguageSelectDialog mLsd;
	
	/**
	 * Static and shared by all instances; it stays null until setSEARCH_LANG_CODES has filled it
	 * from the lang_codes array resource.
	 */
	public static String[] SEARCH_LANG_CODES;

	public static void setSEARCH_LANG_CODES(Context con) {
		SEARCH_LANG_CODES = con.getResources().getStringArray(R.array.lang_codes);
	}
	/**
	 * Creates the text-to-speech engine with this activity as its init listener, prepares shared
	 * strings, codes, voice files and fonts, and records the current DTO language pair as the
	 * baseline for later change checks.
	 */
	private void initValues() {
		mTTS = new TextToSpeech(getApplicationContext(), this);
		AppStrings.getInstance(this);

		setSEARCH_LANG_CODES(this);
		SentenceList.prepareVoiceFile(this, null);
		SentenceDetail.getFont(this);
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_detail);
		// A code of 0 on either side means no language pair is set yet, so the activity hands over
		// to StartMain and closes without building its views.
		if ((DTO.getUser_lang() == 0) || (DTO.getOther_lang() == 0)) {
			Intent newIntent = new Intent(this, StartMain.class);
			startActivity(newIntent);
			this.finish();
		} else {
			// The null check on getAction keeps equals from throwing when the activity is launched
			// without an action.
			if(this.getIntent().getAction()!=null && this.getIntent().getAction().equals("OK_TRANS")){
				inputText = getIntent().getStringExtra("Inputword");
				transText = getIntent().getStringExtra("transword");
			}
			initValues();
			initWidgets();
			addActionListeners();
			setValues();

			// latestVer is read later by setLatestVersionUpgrade and setLatestVersion, so those
			// depend on this branch having run.
			curVer = DTO.getCurVer();
			latestVer = DTO.getLatestVer();
		}
	} // onCreate

	private void initWidgets() {
		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = ((Button) mTitleView.findViewById(R.id.left_text));

		mLeftTitleUpdateImg = mTitleView
				.findViewById(R.id.title_bar_img_new);

		mSearchResultList = (ListView) findViewById(R.id.searchResults);

		mBtnTTS = (ImageButton) findViewById(R.id.speaker);
		mServerTransTextView = (TextView) findViewById(R.id.server_trans);
		mInfoLayout = (LinearLayout) findViewById(R.id.info_text2);
		mInfoTextView = (TextView) findViewById(R.id.info_text);
		mUserTextView = (TextView) findViewById(R.id.user_first_line);
		mTransTextView = (TextView) findViewById(R.id.pin_text);

		// Loads the fonts again if the shared Thai font is still null, because setValues applies
		// it to several views.
		if(SentenceDetail.thaiFont == null){
			SentenceDetail.getFont(this);
		}
	}

	private void addActionListeners() {
		mLangBtn.setOnClickListener(this);
		mRightTitle.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);
		mBtnTTS.setOnClickListener(this);
	}

	/**
	 * An empty keyword shows SEARCH_ALERT and clears isRedraw instead of searching; any other
	 * keyword interrupts the previous engine, opens the search progress dialog and starts a new
	 * SearchEngine thread, whose result arrives in onSearchCompleted.
	 */
	private void searchAction() {
		if (mKeywordEt == null)
			return;
		if (mEngine != null)
			mEngine.interrupt();

		String keyword = mKeywordEt.getText().toString();
		if ((keyword != null) && (keyword.length() == 0)) {
			isRedraw = false;
			Toast.makeText(getApplicationContext(), AppStrings.SEARCH_ALERT,
					Toast.LENGTH_SHORT).show();
		} else {
			isRedraw = true;
			showDialog(PROGRESS_DIALOG);
			mEngine = new SearchEngine(this, this, keyword);
			mEngine.start();
		}
	}

	/**
	 * Reads the pair stored by ActionTranslate.addUserWord, index 0 the user-language text and
	 * index 1 the translation; it runs from mHandler, so the views are only touched on the UI
	 * thread.
	 */
	protected void changeTransText() {
		String[] aa = DTO.getTransTexts();
		inputText = aa[0].toString();
		transText = aa[1].toString();
		setValues();
	}

	private TextView mInfoTextView, mUserTextView, mTransTextView,mServerTransTextView;
	private LinearLayout mInfoLayout, noResults;
	private String mServerTransText;
	private TextToSpeech mTTS;
	private ImageButton mBtnTTS;
	private VersionInfo curVer;
	private VersionInfo latestVer;
	private TextView noResultstxt;

	/**
	 * Reads the new pair from DTO rather than from its int arguments. A changed user language
	 * translates the stored input from the old user language into both new languages; a change to
	 * the other language alone translates the input as it stands.
	 */
	private LanguageChangedListener mLanguageListener = new LanguageChangedListener() {

		@Override
		public void onLanguageChanged(boolean isChagned, int UserLang,
				int OtherLang) {
			// 123: language selection dialog
			removeDialog(123);

			if (isChagned) {
				// Example: going from user 1 and other 2 to user 2 and other 5 takes this branch,
				// translating 1 to 2 for the user line and 1 to 5 for the translation.
				if (mFirstUserLang != DTO.getUser_lang()) {
					Log.d("HHH", "All Lang Cng!!!");
					Translate(true, mFirstUserLang, DTO.getUser_lang(),
							DTO.getOther_lang());
				} 
				else {
					Log.d("HHH", "Only OtherLang Cng!!!");
					if(mFirstOtherLang != DTO.getOther_lang()){
						Translate(false, mFirstUserLang, DTO.getUser_lang(),
								DTO.getOther_lang());
					}

				}
				// The baseline is overwritten only after Translate has been handed the old user
				// code, which the requests need as their source language.
				mFirstUserLang = DTO.getUser_lang();
				mFirstOtherLang = DTO.getOther_lang();
				removeDialog(123);
				AppStrings.getInstance(Trans_SearchDetail.this);
				setValues();
				SentenceTabMain.setValues();
			}
		}

		@Override
		public void checkNeededFileDownload(boolean isNeeded,
				ArrayList<String> orgfilename) {
		}

	};

	private boolean isSpeechInput = false;

	/**
	 * Base query; ActionTranslate appends sl, tl, ie, oe and the URL-encoded text to a fresh copy
	 * for each request.
	 */
	private static final String WebPageURL = "http://translate.google.com/translate_a/t?client=at&v=2.0";
	private String WhereMarket = "google";

	private static final int PROGRESS_DIALOG_ = 1005;

	/**
	 * Runs the network requests off the UI thread and reports only through mHandler:
	 * CHANGE_TRANTEXT after storing the results in DTO, and ERROR_TRANSLATE when a result is null
	 * or an exception is thrown.
	 */
	private class ActionTranslate extends Thread {
		private String mInputText;
		private boolean isLangChanged = false;
		private int userLangCode = 0, otherLangCode = 0, olduserLangCode = 0;

		public ActionTranslate(String InputText, boolean isLangChanged,
				int OldUserLang, int UserLang, int OtherLang) {
			mInputText = InputText;
			this.isLangChanged = isLangChanged;
			this.olduserLangCode = OldUserLang;
			this.userLangCode = UserLang;
			this.otherLangCode = OtherLang;
		}

		@Override
		public void run() {

			try {

				String userInputWord = new String();
				String translatedWord = new String();

				if (isLangChanged) {
					// translate the input into the new user language and into the other language
					StringBuilder url = new StringBuilder(WebPageURL);
					url.append("&sl=").append(getLanguage(olduserLangCode));
					url.append("&tl=").append(getLanguage(userLangCode));
					url.append("&ie=").append("UTF-8");
					url.append("&oe=").append("UTF-8");
					url.append("&text=").append(
							URLEncoder.encode(mInputText, "UTF-8"));

					// Both requests use the old user language as their source, because mInputText
					// is still written in that language.
					userInputWord = getTrans(url.toString());

					StringBuilder url2 = new StringBuilder(WebPageURL);
					url2.append("&sl=").append(getLanguage(olduserLangCode));
					url2.append("&tl=").append(getLanguage(otherLangCode));
					url2.append("&ie=").append("UTF-8");
					url2.append("&oe=").append("UTF-8");
					url2.append("&text=").append(
							URLEncoder.encode(mInputText, "UTF-8"));

					translatedWord = getTrans(url2.toString());

					// Both results are needed; if either is null, the pair held in DTO keeps its
					// earlier values.
					if ((userInputWord != null) && (translatedWord != null)) {
						addUserWord(userInputWord, translatedWord);
					} else {
						mHandler.sendEmptyMessage(ERROR_TRANSLATE);
					}

				} else {
					StringBuilder url = new StringBuilder(WebPageURL);
					url.append("&sl=").append(getLanguage(userLangCode));
					url.append("&tl=").append(getLanguage(otherLangCode));
					url.append("&ie=").append("UTF-8");
					url.append("&oe=").append("UTF-8");
					url.append("&text=").append(
							URLEncoder.encode(mInputText, "UTF-8"));

					translatedWord = getTrans(url.toString());

					// The input is already in the user language here, so only the translation is
					// fetched.
					userInputWord = mInputText;

					if (translatedWord != null) {
						addUserWord(userInputWord, translatedWord);
					} else {
						mHandler.sendEmptyMessage(ERROR_TRANSLATE);
					}

				}

			} catch (Exception e) {
				// The handler still gets ERROR_TRANSLATE here, so the translation progress dialog
				// is closed even when encoding or the request throws.
				e.printStackTrace();
				mHandler.sendEmptyMessage(ERROR_TRANSLATE);
			}

		}

		/**
		 * Stores the pair in the shared DTO before sending the message, so changeTransText on the
		 * UI thread reads the new values.
		 */
		public void addUserWord(String userInputWord, String translatedWord) {

			Log.d("HHH", "userInputWord : " + userInputWord);
			Log.d("HHH", "translatedWord : " + translatedWord);
			String[] aa = { userInputWord, translatedWord };
			DTO.setTransTexts(aa);
			mHandler.sendEmptyMessage(CHANGE_TRANTEXT);

		}

	}

	/**
	 * Message codes for mHandler; they are kept apart from the dialog ids that these messages
	 * close.
	 */
	private static final int ERROR_TRANSLATE = 1004;
	private static final int CHANGE_TRANTEXT = 1003;
	private static final int PMV_TABLE = 1001;

	/**
	 * Messages are handled on the thread that created the activity, which is the UI thread. The
	 * translation cases close the translation progress dialog; PMV_TABLE closes the search's and
	 * shows its results.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CHANGE_TRANTEXT:

				removeDialog(PROGRESS_DIALOG_);

				changeTransText();

				break;
			case ERROR_TRANSLATE:

				Toast.makeText(getApplicationContext(),
						AppStrings.TRANSLATE_FAIL, Toast.LENGTH_LONG).show();
				removeDialog(PROGRESS_DIALOG_);

				break;
			case PMV_TABLE:
				removeDialog(PROGRESS_DIALOG);
				// Skips redrawing when no adapter has arrived yet or when the last keyword was
				// rejected as empty.
				if (mAdapter != null && isRedraw)
					mSearchResultList.setAdapter(mAdapter);
				break;
			}
		}

	};

	/**
	 * Shows the translation progress dialog and then starts ActionTranslate on the current
	 * inputText; a null inputText makes URLEncoder.encode throw inside run, and that ends in the
	 * TRANSLATE_FAIL toast.
	 */
	public void Translate(Boolean UserLangChange, int OldUserLang,
			int UserLang, int OtherLang) {
		showDialog(PROGRESS_DIALOG_);

		Thread thread = new ActionTranslate(inputText, UserLangChange,
				OldUserLang, UserLang, OtherLang);
		thread.start();
	}

	/**
	 * Each call builds a new language dialog helper on the parent activity and rereads the update
	 * info, then sets fonts by language code and fills the views. Code 8, which getLanguage maps
	 * to Thai, selects the Thai font for the side that uses that language.
	 */
	private void setValues() {
		mCurVer = LanguageSelectDialog.getCurVer(Trans_SearchDetail.this);
		mLastVer = LanguageSelectDialog.getLastVer(Trans_SearchDetail.this);
		mUpdateTitle = LanguageSelectDialog.getUpdateTitle(Trans_SearchDetail.this);
		mUpdateBody = LanguageSelectDialog.getUpdateBoby(Trans_SearchDetail.this);
		mLsd = new LanguageSelectDialog(Trans_SearchDetail.this.getParent());
		mLsd.setOnLanguageChangedListener(mLanguageListener);

		if (DTO.getUser_lang() == 8) {
			mUserTextView.setTypeface(SentenceDetail.thaiFont);
			mInfoTextView.setTypeface(SentenceDetail.thaiFont);
			mServerTransTextView.setTypeface(SentenceDetail.thaiFont);
		}else{
			mUserTextView.setTypeface(SentenceDetail.nomalFont);
			mInfoTextView.setTypeface(SentenceDetail.nomalFont);
			mServerTransTextView.setTypeface(SentenceDetail.thaiFont);
		}
		
		if (DTO.getOther_lang() == 8) {
			mTransTextView.setTypeface(SentenceDetail.thaiFont);
		}else{
			mTransTextView.setTypeface(SentenceDetail.nomalFont);
		}
		
		if (inputText != null) {
			mUserTextView.setText(inputText);
		}

		if (transText != null) {
			mTransTextView.setText(transText);
		}

			if (DTO.getUser_lang() == 8) {
				mLeftTitle.setTypeface(SentenceDetail.thaiFont);
			} else {
				mLeftTitle.setTypeface(SentenceDetail.nomalFont);
			}

			if (AppStrings.MAIN_MENU_STRINGS != null) {
				mLeftTitle.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
			}
		
		// The server-translation label follows the user-language codes 1 to 4; any other code gets
		// the English text.
		if(DTO.getUser_lang() == 1){
			mServerTransText = "서버번역";
		}else if(DTO.getUser_lang() == 2){
			mServerTransText = "Server Translation";
		}else if(DTO.getUser_lang() == 4){
			mServerTransText = "服务器转换";
		}else if(DTO.getUser_lang() == 3){
			mServerTransText = "サーバー翻訳";
		}else{
			mServerTransText = "Server Translation";
		}
		
		mServerTransTextView.setText(mServerTransText);
		
		// Shows the flag of the baseline other language; the language listener updates that
		// baseline before it calls setValues.
		mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(mFirstOtherLang));
		removeDialog(1018);
	}

	/**
	 * Clears all notifications. If DTO's pair no longer matches the baseline, it then runs the
	 * language listener as though the dialog had reported a change.
	 */
	@Override
	protected void onResume() {

		
		NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mManager.cancelAll();

		super.onResume();
		AppStrings.getInstance(Trans_SearchDetail.this);
		if (mFirstOtherLang != DTO.getOther_lang()
				|| mFirstUserLang != DTO.getUser_lang()) {
			mLanguageListener.onLanguageChanged(true, DTO.getUser_lang(),
					DTO.getOther_lang());
		}
	}

	@Override
	protected void onPause() {

		NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mManager.cancelAll();

		super.onPause();
	}

	/**
	 * Compares the clicked view with views looked up by id; the speaker button speaks only once a
	 * translation exists.
	 */
	@Override
	public void onClick(View v) {

		if (v == findViewById(R.id.lang_btn)) {

			showDialog(123);

		} else if (v == findViewById(R.id.speaker)) {
			if(transText!=null){
				playTTS(transText);
			}
		}

	}

	/**
	 * showDialog calls this once per id until removeDialog discards that dialog, so after a remove
	 * the next showDialog builds a fresh one. Ids 123 to 125 come from the language helper, both
	 * progress ids build a ProgressDialog on the parent activity, and any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		if (id == 124) {

			dialog = mLsd.showInformationDialog();

		} else if (id == 125) {
			dialog = mLsd.showTransDialog();
		}

		else if (id == PROGRESS_DIALOG_) {
			ProgressDialog pd = new ProgressDialog(Trans_SearchDetail.this.getParent());
			dialog = pd.show(Trans_SearchDetail.this.getParent(), null,null);

		}
		
		else if (id == 1019) {
			// notification on/off setting dialog
			dialog = new TSDialogManager.NormalDialog(this)
					.setFlag(1019)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {
						// Saves value 1 and clears the first-start flag, committing both before
						// notificationManager is started with AlarmOn; the negative button does
						// the same with value 2 and AlarmOff.
						public void onClick(View v) {
							SharedPreferences settings = getSharedPreferences(
									"N_SettingsValue",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("nt_onORoff_value", "1");
							editor.putBoolean("isFirstStart", false);
							editor.commit();
							Intent i = new Intent(getApplicationContext(),
									notificationManager.class);
							i.setAction("AlarmOn");
							startActivity(i);

							removeDialog(1019);
						}
					}).setNegativeButton(new View.OnClickListener() {
						public void onClick(View v) {
							SharedPreferences settings = getSharedPreferences(
									"N_SettingsValue",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("nt_onORoff_value", "2");
							editor.putBoolean("isFirstStart", false);
							editor.commit();
							Intent i = new Intent(getApplicationContext(),
									notificationManager.class);
							i.setAction("AlarmOff");
							startActivity(i);

							removeDialog(1019);
						}
					}).create();

		}		
		
		 else if (id == 123) {
		  dialog = mLsd.onCreateShowDialog();
		 }
		else if (id == PROGRESS_DIALOG) {
			ProgressDialog pd = new ProgressDialog(Trans_SearchDetail.this.getParent());
			dialog = pd.show(Trans_SearchDetail.this.getParent(), null,null);

		}

		return dialog;

	}

	public void setUpdateYet() {
		SharedPreferences set = getSharedPreferences("update_start",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putBoolean("doupdate", false);
		edit.commit();
	}

	/**
	 * doupdate reads as true when it has never been written.
	 */
	public boolean getUpdate() {
		SharedPreferences set = getSharedPreferences("update_start",
				Context.MODE_PRIVATE);
		return set.getBoolean("doupdate", true);
	}

	/**
	 * Compares latestVer with the version saved in latest_version. When nothing is saved, the
	 * default is latestVer's own string, so no update is flagged; for example, saved 1.0 against
	 * latest 1.1 sets doupdate to true.
	 */
	public void setLatestVersionUpgrade() {
		if (latestVer == null) {
			return;
		}

		SharedPreferences set2 = getSharedPreferences("latest_version",
				Context.MODE_PRIVATE);
		String saveLatestVersion = set2.getString("version",
				latestVer.mVersionString);
		

		if (latestVer != null
				&& !latestVer.mVersionString.equals(saveLatestVersion)) {
			SharedPreferences set = getSharedPreferences("update_start",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = set.edit();
			edit.putBoolean("doupdate", true);
			edit.commit();
		}

	}

	/**
	 * Needs latestVer to be non-null; once this has saved it, setLatestVersionUpgrade finds no
	 * difference.
	 */
	public void setLatestVersion() {
		SharedPreferences set = getSharedPreferences("latest_version",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = set.edit();
		edit.putString("version", latestVer.mVersionString);
		edit.commit();

	}

	/**
	 * Back and Enter are acted on but still return false; only a long press of Menu returns true
	 * and consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent key) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		case KeyEvent.KEYCODE_MENU:
			if (key.isLongPress()) {

				return true;
			}
			break;
		}

		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		}

		return false;
	}

	public void setInitSearchBox() {
	}

	/**
	 * Called from the search thread; the result is kept only when its searchNum equals the static
	 * SearchEngine.mSearchNum, and the adapter reaches the list through PMV_TABLE on the UI
	 * thread.
	 */
	@Override
	public void onSearchCompleted(SearchEngine.SentenceAdapter adapter, int searchNum) {
		if (SearchEngine.mSearchNum == searchNum) {
			mAdapter = adapter;
			mHandler.sendEmptyMessage(PMV_TABLE);
		}
	}

	/**
	 * Decodes the stream as UTF-8 and adds a newline after each line; a read error is swallowed
	 * and leaves the text read so far, and a null stream gives an empty string.
	 */
	private String toString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br;
		String line;

		if (is != null) {
			try {
				br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

				while ((line = br.readLine()) != null) {
					sb.append(line).append('\n');
				}
			} catch (Exception e)
			{
			}
		}

		return sb.toString();
	}

	/**
	 * Joins the trans field of every element of the response's sentences array; for example,
	 * elements with trans "Hello " and "world" give "Hello world". A non-200 status posts
	 * ERROR_TRANSLATE here and returns null, as does an exception thrown before the body is read.
	 */
	private String getTrans(String query) {

		String jsonData = null;
		StringBuffer transStr = new StringBuffer();
		InputStream is = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(query.toString());

			HttpResponse response = client.execute(get);
			is = response.getEntity().getContent();
			StatusLine status = response.getStatusLine();

			if (status.getStatusCode() == HttpStatus.SC_OK) {

				jsonData = toString(is);
				JSONObject json = new JSONObject(jsonData);
				JSONArray ja = json.getJSONArray("sentences");
				int size = ja.length();
				JSONObject jo;

				for (int i = 0; i < size; i++) {

					// Each array element is parsed again from its string form so that trans can be
					// read.
					jo = new JSONObject(ja.getString(i));
					String transFromJson = jo.getString("trans");
					transStr.append(transFromJson);
				}

				jsonData = transStr.toString();

			} else {

				mHandler.sendEmptyMessage(ERROR_TRANSLATE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not parsing succeeded.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return jsonData;

	}

	/**
	 * Maps the app's language codes 1 to 10 to library Language values; any other code gives null,
	 * which StringBuilder.append writes into the URL as the text null.
	 */
	public static Language getLanguage(int langCode) {

		Language language = null;
		switch (langCode) {
		case 1:
			language = Language.KOREAN;
			break;
		case 2:
			language = Language.ENGLISH;
			break;
		case 3:
			language = Language.JAPANESE;
			break;
		case 4:
			language = Language.CHINESE_SIMPLIFIED;
			break;
		case 5:
			language = Language.FRENCH;
			break;
		case 6:
			language = Language.GERMAN;
			break;
		case 7:
			language = Language.SPANISH;
			break;
		case 8:
			language = Language.THAI;
			break;
		case 9:
			language = Language.VIETNAMESE;
			break;
		case 10:
			language = Language.INDONESIAN;
			break;
		}
		return language;
	}

	/**
	 * Speaks only in English, German, French or Spanish mode, and QUEUE_FLUSH drops anything still
	 * queued; any other mode shows the other language's name from AppStrings.LANGUAGES followed by
	 * TTS_WARNING.
	 */
	private void playTTS(String TransText) {

		if (Sentence.isEnglishMode() || Sentence.isGermanyMode()
				|| Sentence.isFrenchMode() || Sentence.isSpanishMode()) {
			
			
			
			mTTS.setLanguage(getLocale());
			mTTS.speak(TransText, TextToSpeech.QUEUE_FLUSH, null);
		} else {

			Toast.makeText(
					getApplicationContext(),
					AppStrings.LANGUAGES[DTO.getOther_lang()] + " "
							+ AppStrings.TTS_WARNING, Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Returns the locale for the other-language code: US English for 2, French for 5, Germany for
	 * 6 and a Spanish locale built from three-letter codes for 7; any other code gives null.
	 */
	private Locale getLocale() {

		Locale locale = null;

		switch (DTO.getOther_lang()) {
		case 2:
			locale = Locale.US;
			break;
		case 5:
			locale = Locale.FRENCH;
			break;
		case 6:
			locale = Locale.GERMANY;
			break;
		case 7:
			locale = new Locale("spa", "ESP");
			break;
		}

		return locale;

	}

	@Override
	public void onInit(int arg0) {
	}

}
