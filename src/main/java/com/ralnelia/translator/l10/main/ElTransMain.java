/*
 * Runs the free-text translation screen of a tabbed app: the user types or dictates text, picks
 * source and target languages, and gets the result shown, spoken and offered for sharing. Language
 * codes 1 to 10 live in the "FLAG" shared preferences and are copied into DTO and this activity's
 * fields by setValues, which the swap, language-pick and resume paths call after writing them. A
 * translation runs GoTrans, ActionTranslate, setLangCodes, then run, which posts the text to a web
 * translate endpoint. The reply is stored in DTO and travels back through mHandler messages that
 * save a recent-history entry on a worker thread, fill the output, close the progress dialog and
 * optionally start text-to-speech. Dialogs and popups are built on the parent tab activity through
 * getParent(), and in the lite version clicks can be diverted to ad and purchase popups.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.translate.Language;
import com.garraren.master.kor.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralnelia.ad.luxad.LuxAdAgent;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.netapi.api.util.API_SaveUserData;
import com.ralnelia.netapi.api.util.UserData;
import com.ralnelia.translator.l10.main.dialog.ChangeWordList;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.dialog.TransLanguageListDialog;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.util.AddRecentTransSentences;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.TransSentence;
import com.ralnelia.tts.TTSEngine;
import com.ralnelia.updateapi.UpdateAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ElTransMain extends Activity  implements View.OnClickListener, TextToSpeech.OnInitListener, LanguageChangedListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * FINISH_TRANSLATE through SAVE_TRANSLATE are mHandler message codes. PLAY_TRANSLATE and
	 * SAVE_TRANSLATE are also dialog ids in onCreateDialog. So PLAY_TRANSLATE means the progress
	 * dialog when shown and "TTS started" when sent to the handler, and SAVE_TRANSLATE means the
	 * share dialog or "save history".
	 */
	public static final int FINISH_TRANSLATE = 1003;
	private static final boolean bREAL_AD = true;
	public static final int FAIL_TRANSLATE = 1004;
	public static final int LITE_ALARM_DIALOG = 106;
	public static final int AD_ALARM_DIALOG2 = 107;
	public static final int PLAY_TRANSLATE = 1005;
	public static final int PLAY_FINISH_TRANSLATE  = 1006;
	public static final int PLAY_FINISH_ERROR = 1007;
	public static final int SAVE_TRANSLATE = 1008;

	private Button mLeftTitle;			//타이틀	
	private View mFlagArea;
	private ImageButton btn_keyboard_search, btn_voice_search, btn_change, btn_list_go, btn_tts_play, btn_share;
	private Button  btn_trans_start, mBtnInputFlag, mBtnOutputFlag;
	private EditText mInputEdit, mOutputView; 
	private CheckBox ch_autoplay;
	private AudioManager mAudioManager;
	String s= null;
	/**
	 * becheck mirrors the "check_auto" preference and decides whether FINISH_TRANSLATE speaks the
	 * result. keyboard_popup only records the last toggle made by the keyboard button, not the
	 * real keyboard state.
	 */
	private boolean becheck = true, keyboard_popup = false;
	private View mTitleView, InputChoice, mInputLangBtn, mOutputLangBtn;
	private InputMethodManager mIme;
	private String mLanguage[];
	private TSPurchaseConfirmPopup mConfirPopup = null, mQuitPopup = null;

	/**
	 * Copies of the source and target language codes (1 to 10) last loaded from preferences by
	 * initailizeLangs or setValues. mOutput_user_lang holds the target code despite its name.
	 */
	private int mInput_user_lang, mOutput_user_lang;
	AlertDialog userDialog = null, otherDialog = null;
	private boolean mAdPopupShow = true;
	private LuxAdAgent mAdAgent;
	
	public static final String GO_TRANS = "GO_HISTORY_TO_TRANS";
	
	private final int FIRST_POSITION_IN_DATA = 0; 

	
	/**
	 * Written from the HTTP response callback in run and handed to addUserWord; both are replaced
	 * on every successful translation.
	 */
	String translatedWord = new String(), userInputWord = new String();
	
	public final static int USER_LANG_SEL = 2;
	public final static int OTHER_LANG_SEL = 1;
	/**
	 * Both names share the value 107, so showDialog(AD_ALARM_DIALOG) reaches the same
	 * onCreateDialog branch as AD_ALARM_DIALOG2.
	 */
	public final static int AD_ALARM_DIALOG = AD_ALARM_DIALOG2;
	private CharSequence[] user_languages;
	private CharSequence[] other_languages;
	private int userLangCode, otherLangCode;
	private TransSentence recent;
	private ArrayList<TransSentence> recen_data;
	/**
	 * AddRecent caps the history at DATA_MAX_SIZE entries. When it is full, the entry at
	 * LAST_POSITION_IN_DATA (24) is dropped before the new one goes in front, so the size stays at
	 * 50 rather than shrinking.
	 */
	private final int DATA_MAX_SIZE = 50;
	private final int LAST_POSITION_IN_DATA = 24;
	private AddRecentTransSentences ars;
	/**
	 * Static, so they are loaded once per process: onCreate calls getFont only while thaiFont is
	 * still null. makeImage uses these, while setValues takes its fonts from SentenceDetail's
	 * static fields.
	 */
	public static Typeface thaiFont, nomalFont;
	
	/**
	 * Order matters here. Languages are read from preferences first, and setValues must come after
	 * initWidgets because it writes into the title, button, checkbox and flag views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.el_trans_main);
		initailizeLangs(this);
		if(thaiFont == null){
			getFont(this);
		}
		initValues();
		initWidgets();
		addActionListeners();
		setValues();
		
		DTO.isIS_LITE_VERSION();
	}

	/**
	 * The Thai face comes from the app's assets. The normal face is read straight from a system
	 * font path, so createFromFile fails if that file is absent.
	 */
	public static void getFont(Context context) {
		thaiFont = Typeface.createFromAsset(context.getAssets(), "TSThai.ttf");
		nomalFont = Typeface.createFromFile("/system/fonts/DroidSans.ttf");
	}
	/**
	 * Registers this activity in DTO.currentActivitis, which the HOME key handler later walks to
	 * finish every tracked activity.
	 */
	private void initValues() {
		AppStrings.getInstance(ElTransMain.this);
		DTO.currentActivitis.add(ElTransMain.this);
		DTO.setLastActivity(this);
		mIme = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	private void initWidgets() {
		mTitleView = findViewById(R.id.titleArea);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		
		mFlagArea = mTitleView.findViewById(R.id.lang_btn);
		mFlagArea.setVisibility(View.GONE);
		
		btn_keyboard_search = (ImageButton) findViewById(R.id.b_keyboard); 
		btn_voice_search = (ImageButton) findViewById(R.id.b_voice);
		btn_change = (ImageButton) findViewById(R.id.b_transee);
		btn_list_go = (ImageButton) findViewById(R.id.b_list);
		btn_trans_start = (Button) findViewById(R.id.b_trans);
		btn_tts_play = (ImageButton) findViewById(R.id.b_tts);
		btn_share = (ImageButton) findViewById(R.id.b_share);

		ch_autoplay = (CheckBox) findViewById(R.id.c_auto_tts);
		
		mInputEdit = (EditText) findViewById(R.id.input_edit);
		mOutputView = (EditText) findViewById(R.id.output_view);
	
		InputChoice = findViewById(R.id.input_choice);
		mInputLangBtn = InputChoice.findViewById(R.id.lang_btn_input);
		mBtnInputFlag = (Button) InputChoice.findViewById(R.id.flag_img_input);
		mOutputLangBtn = InputChoice.findViewById(R.id.lang_btn_out);
		mBtnOutputFlag = (Button) InputChoice.findViewById(R.id.flag_img_out);
	}

	
	private void addActionListeners() {
		btn_change.setOnClickListener(this);
		btn_keyboard_search.setOnClickListener(this);
		btn_voice_search.setOnClickListener(this);
		btn_list_go.setOnClickListener(this);
		btn_trans_start.setOnClickListener(this);
		btn_tts_play.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		mInputLangBtn.setOnClickListener(this);
		mBtnInputFlag.setOnClickListener(this);
		mOutputLangBtn.setOnClickListener(this);
		mBtnOutputFlag.setOnClickListener(this);
		// Returning false leaves the long press unconsumed, so the EditText's own long-press
		// handling, such as text selection, still runs.
		mOutputView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return false;
			}
		});
		
		ch_autoplay.setOnCheckedChangeListener(this);
	}

	
	/**
	 * Dispatches by comparing the clicked view with the view found for each id. The first branch
	 * is checked before any button test: in the lite version, while TSDataType.isIsValid2() is
	 * true, every click goes to the ad flow and no button action runs.
	 */
	public void onClick(View view) {
		// 광고 호출
		if((DTO.isIS_LITE_VERSION() && TSDataType.isIsValid2())){
			if (mConfirPopup != null && mConfirPopup.isShowing()){
				mConfirPopup.dimiss();
			}
			// If the ad agent cannot be built, mAdAgent becomes null and the purchase popup
			// (AD_ALARM_DIALOG) is shown instead. An agent reply with a null ad string also falls
			// back to that popup.
			try{
				mAdAgent = new LuxAdAgent(this.getParent(), bREAL_AD);
			}catch(Exception xe){
				xe.printStackTrace();
				mAdAgent = null;
			}
			
			if(mAdAgent != null){
				mAdAgent.requestAd();
				mAdAgent.setLuxAdAgentListener(new LuxAdAgent.LuxAdAgentListener() {
					@Override
					public void onLuxAdReceived(String ad) {
						if(ad != null){							
							Intent it = new Intent(ElTransMain.this, LuxDialog.class);
							it.putExtra("adString", ad);
							DTO.setmAdAgent(mAdAgent);
							startActivity(it);							
						}else{
							showDialog(AD_ALARM_DIALOG);
						}
					}
				});
			}else{
				showDialog(AD_ALARM_DIALOG);
			}
		}else
		// 키보드 검색
		if (view == findViewById(R.id.b_keyboard)) {
			// Toggles between showing and hiding the soft keyboard using the keyboard_popup flag.
			// Focusable is set before the keyboard is requested so the input field can take focus.
			if(keyboard_popup){
				hideSoftKeyboard(mInputEdit);
				keyboard_popup = false;
			}else{
				mInputEdit.setFocusable(true);
		        showSoftKeyboard();
		        mInputEdit.setFocusableInTouchMode(true);
		        keyboard_popup = true;
			}

		} 
		// 음성 인식
		else if (view == findViewById(R.id.b_voice)) {
			// When the input language is code 8 only a notice is shown, in Korean when the user
			// language is 1. Recognition is still started afterwards for every language.
			String search = "Voice Search service is not available in Thai at the moment.";
			if(DTO.getInput_user_lang() == 8)
			{
				if(DTO.getUser_lang() == 1){
					search = "현재 태국어는 음성인식이 준비중입니다.";
				}
				Toast.makeText(this, search, Toast.LENGTH_SHORT).show();
			}else{
				DTO.getInput_user_lang();
			}
			startVoiceRecognitionActivity();
		} 
		// 리스트(히스토리) 보기
		else if (view == findViewById(R.id.b_list)) {
			hideSoftKeyboard(mInputEdit);
			keyboard_popup = false;
			DTO.setGO_TRANS_HISTORY_TAB(true);
			// Sets the DTO flag before switching the parent tab host to tab index 3, so the
			// history tab can tell it was opened from here.
			SentenceTabMain.tabHost.setCurrentTab(3);
		}
		// 번역 언어 변경
		else if (view == findViewById(R.id.b_transee)) {
			mInputEdit.setText("");
			mOutputView.setText("");
			// Swaps source and target by reading both preference keys, with DTO values as
			// defaults, then writing each into the other key. setValues then reloads DTO, the
			// fields and both flag buttons from the swapped values. Example: user_lang 1 and
			// other_lang 2 become 2 and 1.
			SharedPreferences pref = getApplicationContext().getSharedPreferences("FLAG", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			int input_user_lang = pref.getInt("other_lang", DTO.getOther_lang());
			int output_other_lang = pref.getInt("user_lang", DTO.getUser_lang());
			editor.putInt("user_lang", input_user_lang);
			editor.putInt("other_lang",output_other_lang);
			editor.commit();
			setValues();
		} 
		// 공유하기 클릭
		else if (view == findViewById(R.id.b_share)) {
			// Sharing needs a translation stored in DTO; otherwise only a toast is shown and no
			// share dialog opens.
			if(DTO.getTranstext() != null){
				showDialog(SAVE_TRANSLATE);
			}else{
				Toast.makeText(this, AppStrings.NO_TRAN_TEXT, Toast.LENGTH_SHORT).show();
			}
		} 
		// 번역 시작
		else if (view == findViewById(R.id.b_trans)) {
			GoTrans();
		} 
		// 음성 출력(TTS)
		else if (view == findViewById(R.id.b_tts)) {
			playTTS(mOutputView.getText().toString());
		}
		//번역 언어 설정(입력
		else if (view == findViewById(R.id.lang_btn_input) || view == findViewById(R.id.flag_img_input)) {
			// Id 2 opens the source-language list; id 1 (OTHER_LANG_SEL) opens the target list.
			showDialog(USER_LANG_SEL);
		} 
		// 번역 언어 설정(출력)		
		else if (view == findViewById(R.id.lang_btn_out) || view == findViewById(R.id.flag_img_out)) {
			showDialog(OTHER_LANG_SEL);
		}	
	}
	
	private boolean Invalidate() {
		return false;
	} 
	/**
	 * Text that is empty or only whitespace is refused with a toast. Otherwise the progress dialog
	 * is shown first; FINISH_TRANSLATE or FAIL_TRANSLATE removes it later.
	 */
	private void GoTrans(){
		//번역
		Log.d("mw", "GoTrans()");
		String keyword = mInputEdit.getText().toString();
		if(keyword != null && keyword.trim().length() == 0){
			Toast.makeText(this, AppStrings.DO_INPUT_TRAN_TEXT, Toast.LENGTH_SHORT).show();
		}else{
			showDialog(PLAY_TRANSLATE);
			ActionTranslate(mInputEdit.getText().toString(),true);
		}
		
	}

	/**
	 * Loads codes and the auto-play flag before any widget exists, so unlike setValues it touches
	 * no views. Preferences win over the DTO defaults.
	 */
	public void initailizeLangs(Context context){
		SharedPreferences pref = context.getSharedPreferences("FLAG", Activity.MODE_PRIVATE);
		int input_user_lang = pref.getInt("user_lang", DTO.getUser_lang());
		int output_other_lang = pref.getInt("other_lang", DTO.getOther_lang());
		becheck = pref.getBoolean("check_auto", true);
		//Language 값을 DTO에 저장
		DTO.setInput_user_lang(input_user_lang);
		DTO.setOutput_other_lang(output_other_lang);
		mInput_user_lang = input_user_lang;
		mOutput_user_lang = output_other_lang;
	}
	
	/**
	 * The single place that turns stored preferences into screen state: fonts, labels, the
	 * auto-play checkbox, DTO's input and output codes, and both flag images. Calling setChecked
	 * here can fire onCheckedChanged, which re-commits the same value.
	 */
	public void setValues(){
		if(DTO.getUser_lang() == 8){
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
			btn_trans_start.setTypeface(SentenceDetail.thaiFont);
		}else{
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
			btn_trans_start.setTypeface(SentenceDetail.nomalFont);
		}
		mLanguage = getLanguageArray(AppStrings.LANGUAGES);
		mLeftTitle.setText(AppStrings.DETAIL_MENU_STRINGS[8]);
		btn_trans_start.setText(AppStrings.DETAIL_MENU_STRINGS[9]);
		
		SharedPreferences pref = getSharedPreferences("FLAG", Context.MODE_PRIVATE);
		int input_user_lang = pref.getInt("user_lang", DTO.getUser_lang());
		int output_other_lang = pref.getInt("other_lang", DTO.getOther_lang());
		becheck  = pref.getBoolean("check_auto", true);
		ch_autoplay.setChecked(becheck);
		//Language 값을 DTO에 저장
		DTO.setInput_user_lang(input_user_lang);
		DTO.setOutput_other_lang(output_other_lang);
		mInput_user_lang = input_user_lang;
		mOutput_user_lang = output_other_lang;
		mBtnInputFlag.setBackgroundResource(getFlagResId(mInput_user_lang));
		mBtnOutputFlag.setBackgroundResource(getFlagResId(mOutput_user_lang));
	}

	/**
	 * Drops the first element. Example: an array of 11 labels yields 10, where result index i is
	 * input index i+1. That is why the language dialogs store which+1, so the stored code equals
	 * the label's index in AppStrings.LANGUAGES. An empty input array throws
	 * NegativeArraySizeException.
	 */
	private String[] getLanguageArray(String[] languages) {
		int len = languages.length;
		String withoutFirst[] = new String[len-1];
		for(int i = 0; i < languages.length -1; i++){
			withoutFirst[i] = languages[i+1];
		}
		return withoutFirst;
	}

	/**
	 * Maps codes 1 to 10 to flag drawables; any other code returns 0.
	 */
	static int getFlagResId(int lang) {
		int resId = 0;
		if(lang == 1){
			resId = R.drawable.flag_korea;
		}else if(lang == 2){	
			resId = R.drawable.flag_america;
	    }else if(lang == 3){
	    	resId = R.drawable.flag_japan;
		}else if(lang == 4){
			resId = R.drawable.flag_china;
		}else if(lang == 5){
			resId = R.drawable.flag_france;
	    }else if(lang == 6){
	    	resId = R.drawable.flag_germany;
		}else if(lang == 7){
			resId = R.drawable.flag_spain;
		}else if(lang == 8){
			resId = R.drawable.flag_thailand;
		}else if(lang == 9){
			resId = R.drawable.flag_vietnam;
		}else if(lang == 10){
			resId = R.drawable.flag_indonesia;
		}
		return resId;
	}
	
	/**
	 * Builds a TransLanguageListDialog on every call, though only the two language ids use it. For
	 * AD_ALARM_DIALOG and both language ids, the popup is shown here and null is returned, so the
	 * activity keeps no managed dialog for those ids and each showDialog call rebuilds them.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		TransLanguageListDialog ad = new TransLanguageListDialog(ElTransMain.this.getParent());
		// Consumes a long press of the MENU key and lets every other key through. The share dialog
		// installs the same rule.
		ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch(keyCode){
					case KeyEvent.KEYCODE_MENU:
						if(event.isLongPress())
							return true;
						break;
				}
				return false;
			}
		});
		//진행바
		if(id == PLAY_TRANSLATE){
			ProgressDialog pd = new ProgressDialog(this.getParent());
			dialog = pd.show(this.getParent(), null,null);
		} 
		// 라이트버전 경고창
		else if(id == LITE_ALARM_DIALOG){
			AlertDialog.Builder builder = new AlertDialog.Builder(ElTransMain.this.getParent());
			dialog = builder.setMessage(AppStrings.MARKET_WARINING2).setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent it = new Intent(ElTransMain.this,  MarketClass.GetClass());
					startActivity(it);
					removeDialog(LITE_ALARM_DIALOG);
				}
			}).create();
		}
		//광고창
		else if(id == AD_ALARM_DIALOG) {
			// The price shown is the discount price when bDiscount is true or when
			// DTO.Is7dayEventDelay() holds; otherwise it is the full price. Choosing to buy opens
			// the market screen.
			mCofirmPopupCallback = new TSPurchaseConfirmPopup.Callback() {
				@Override
				public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
					mConfirPopup.dimiss();
					if(bPurchaseNow){
						DefaultAd_ClickAction();
					}
				}

				@Override
				public String getProductPriceString(boolean bDiscount) {
					return (bDiscount?DTO.getInappPrice30Discount(): (DTO.Is7dayEventDelay()?DTO.getInappPrice30Discount():DTO.getInappPrice100()));
				}

				@Override
				public Date getProductDiscountStartDay() {
					return new Date();
				}

				@Override
				public Date getProductDiscountEndDay() {
					// 7*24*60*60*1000 = 604,800,000 ms, which is seven days and still fits in an
					// int. The discount window therefore runs from now until seven days from now.
					return new Date(new Date().getTime() + 7*24*60*60*1000);
				}
			};
			
			TSAdmobHelperImple admobHelper = TSAdmobHelperImple.getInstance();
			if (mConfirPopup != null && mConfirPopup.isShowing()){
				mConfirPopup.dimiss();
			}
			// Any popup still showing is dismissed first, so at most one confirm popup is on
			// screen from this path.
			mConfirPopup = new TSPurchaseConfirmPopup(getParent(), admobHelper,	mCofirmPopupCallback, 0);
			mConfirPopup.show();
			
		}
		//언어구현 1
		else if (id == USER_LANG_SEL) {
			// The picked index is stored as which+1 under "user_lang", and setValues reloads it.
			// Both text fields are then cleared because the old text no longer matches the source
			// language.
			userDialog = ad.setItems(mLanguage, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences pref = getApplicationContext().getSharedPreferences("FLAG", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("user_lang", which+1);
					editor.commit();
					setValues();
					mInputEdit.setText("");
					mOutputView.setText("");
					if (userDialog != null && userDialog.isShowing()) {
						userDialog.dismiss();
						userDialog.cancel();
					}
				}
			}).create();
			userDialog.show();

		}
		//언어구현 2
		else if (id == OTHER_LANG_SEL) {
			// Picking a target language re-translates the current input right away through
			// GoTrans. If the input is blank, GoTrans only shows its toast.
			otherDialog = ad.setItems(mLanguage, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					 SharedPreferences pref = getApplicationContext().getSharedPreferences("FLAG", Activity.MODE_PRIVATE);
					 SharedPreferences.Editor editor = pref.edit();
					 editor.putInt("other_lang", which+1);
					 editor.commit();
					 setValues();
					 //번역 Loading Start
					 GoTrans();
					 if (otherDialog != null && otherDialog.isShowing()) {
						otherDialog.dismiss();
						otherDialog.cancel();
					 }
				}
			}).create(); 
			otherDialog.show();
		}
		//공유하기 dialog(복사, mms, email
		else if (id == SAVE_TRANSLATE) {
			// The share dialog is returned and therefore managed, so it is built once and reused
			// on later SAVE_TRANSLATE requests. Index 0 copies, 1 sends as MMS and 2 sends as
			// e-mail, all using the DTO translation.
			AlertDialog.Builder builder = new AlertDialog.Builder(ElTransMain.this.getParent());
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch(keyCode){
						case KeyEvent.KEYCODE_MENU:
							if(event.isLongPress())
								return true;
							break;
					}
					return false;
				}
			});
			String copy = getString(android.R.string.copy);
			final String[] item = { copy,  "MMS", "E-mail" };
			builder.setItems(item, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						sendClipboard();
					} else if (which == 1) {
						sendMMS();
					} else if (which == 2) {
						sendEmail();
					}
				}
			});
			dialog = builder.create();
		} 
		else if (id == 1018) {
			dialog = new TSDialogManager.NormalDialog(ElTransMain.this.getParent())
			.setFlag(1018)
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
					ElTransMain.this.removeDialog(1018);
				}
			})
			.create();
		}
		return dialog;
	}
	
	
	/**
	 * Assumes the parent activity is a TabHost_SecondTab; any other parent throws
	 * ClassCastException here.
	 */
	public void finishApp() {
		TabHost_SecondTab parent = (TabHost_SecondTab)ElTransMain.this.getParent();
		parent.finishApp();
	}

	
	/**
	 * Builds "A" followed by year, month, day, hour, minute and second, plus a random 0 to 99
	 * suffix and ".png". Calendar.MONTH is zero-based, HOUR is on a 12-hour clock, and nothing is
	 * zero-padded.
	 */
	private String getFileName(){
		Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR);
		int month = cl.get(Calendar.MONTH);
		int day = cl.get(Calendar.DAY_OF_MONTH);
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
		fileName.append((int) (Math.random()*100));
		fileName.append(".png");
		
		return fileName.toString();
	}
	
	/**
	 * Renders the current translation into a PNG on external storage and returns that file, or
	 * null when the directory check fails. Every earlier file in the directory is deleted first,
	 * so only the newest image remains.
	 */
	private File makeImage() {
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String imgDir = ".tsApp/.rightnow/.sendImage/";
		String dir = rootPath + File.separator + imgDir;
		if(FileSystem.isDirExists(this, dir, true)){
			File directory = new File(dir);
			File [] list = directory.listFiles();
			for(int i = 0; i < list.length; i++){
				list[i].delete();
			}
			
			File externalDir = new File(dir, getFileName());
			if(!externalDir.exists()){
				try { externalDir.createNewFile(); }
				catch (IOException e) {e.printStackTrace(); }
			}
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View sendMsg = inflater.inflate(R.layout.sended_imge_view, null);
			TextView sendedMsg = (TextView)sendMsg.findViewById(R.id.send_textTv);
			// The TextView is never attached to a window, so it is laid out by hand at 383 by 220
			// pixels. That gives the drawing cache a size to draw into.
			sendedMsg.layout(0, 0, 383, 220);
			if(DTO.getOther_lang() == 8){
				sendedMsg.setTypeface(thaiFont);
			}else 	sendedMsg.setTypeface(nomalFont);
			sendedMsg.setText(getSendMessage());
			// The bitmap comes from the view's drawing cache and is written as PNG at quality 100.
			// Any IOException while opening the stream is swallowed, which can leave an empty
			// file.
			sendedMsg.setDrawingCacheEnabled(true);
			sendedMsg.buildDrawingCache();
			Bitmap srcimg = sendedMsg.getDrawingCache();
			FileOutputStream out;
			try {
				out = new FileOutputStream(externalDir);
				if (out != null) {
					srcimg.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			} catch (IOException e) {
			}
			
			final File file = externalDir;
			// The image is deleted after 1000*60*3 = 180,000 ms, three minutes, which gives the
			// receiving app time to read it.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (file.exists()) {
						file.delete();
					}
				}
			}, 1000 * 60 * 3);
			
			return externalDir;
		}
		return null;
	}
	
	
	/**
	 * Sends the translation as the e-mail subject with the PNG attached as EXTRA_STREAM. If
	 * starting the activity throws, it retries with the same intent minus the default category.
	 */
	private void sendEmail() {
		File externalDir = makeImage();
		if(externalDir == null){
			mHandler.sendEmptyMessage(1013);
		}else{
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getSendMessage());
			Uri u = Uri.fromFile(externalDir);
			emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
			ArrayList<Uri> uri = new ArrayList<Uri>();
			uri.add(u);
			emailIntent.putExtra(Intent.EXTRA_STREAM, u);
			
			try {
				startActivity(emailIntent);
			} catch (Exception e) {
				Intent fallbackIntent = new Intent(Intent.ACTION_SEND);
				fallbackIntent.setType("message/rfc822");
				fallbackIntent.putExtra(Intent.EXTRA_SUBJECT, getSendMessage());
				fallbackIntent.putExtra(Intent.EXTRA_STREAM, u);
				startActivity(fallbackIntent);
			}
			
		}
	}
	
	
	/**
	 * First targets the stock messaging compose screen by explicit class name. If that activity
	 * cannot be started, it falls back to a plain ACTION_SEND with the same text and image so any
	 * app can take it.
	 */
	private void sendMMS() {
		File externalDir = makeImage();
		if(externalDir == null){
			mHandler.sendEmptyMessage(1013);
		}else{
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("image/png");
			i.putExtra("sms_body", getSendMessage());
			Uri u = Uri.fromFile(externalDir);
			i.putExtra(Intent.EXTRA_STREAM,	u);
			i.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			try {
				startActivity(i);
			} catch (Exception e) {
	            Intent fallbackIntent = new Intent(android.content.Intent.ACTION_SEND);
	            fallbackIntent.setType("image/png");
	            fallbackIntent.putExtra("sms_body", getSendMessage());
	            fallbackIntent.putExtra(Intent.EXTRA_STREAM, u);
	            startActivity(fallbackIntent);
			}
		}
	}


	/**
	 * Uses the old text ClipboardManager API, which takes plain text only.
	 */
	@SuppressWarnings("deprecation")
	private void sendClipboard() {
		ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(getSendMessage());
		Toast.makeText(this,  AppStrings.SAVED_CLIP_BOARD, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Holds the speaker animation started on PLAY_TRANSLATE, so PLAY_FINISH_TRANSLATE can stop it
	 * and restore the static icon.
	 */
	public AnimationDrawable aniD = new AnimationDrawable();
	/**
	 * Runs on the main thread, and network and TTS callbacks post here instead of touching views
	 * directly. SAVE_TRANSLATE starts the history thread and then queues FINISH_TRANSLATE.
	 * FINISH_TRANSLATE shows the DTO text, removes the progress dialog, speaks when becheck is set
	 * and hides the keyboard.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case  FINISH_TRANSLATE:
				mOutputView.setText(DTO.getTranstext());
				mOutputView.invalidate();
				ElTransMain.this.removeDialog(PLAY_TRANSLATE);//Loading end
				if (becheck) {
					 playTTS(mOutputView.getText().toString());
				}
				hideSoftKeyboard(mInputEdit);
				break;
			case  FAIL_TRANSLATE:
				Toast.makeText(getApplicationContext(), getString(R.string.translate_fail_kor),Toast.LENGTH_LONG).show();
				ElTransMain.this.removeDialog(PLAY_TRANSLATE);
				break;
			// AddRecent reads the input field and DTO text on its own thread, while
			// FINISH_TRANSLATE is handled afterwards on this thread.
			case  SAVE_TRANSLATE:
				// Recent 추가 
				AddRecent addRecent = new AddRecent();
				addRecent.start();
				mHandler.sendEmptyMessage(FINISH_TRANSLATE);
				break;
			// Here PLAY_TRANSLATE means TTS has started, not the progress dialog. The speaker
			// image is swapped for the animated drawable and started.
			case  PLAY_TRANSLATE:
				btn_tts_play.setImageResource(R.drawable.icon_speaker_gif);
				aniD = (AnimationDrawable) btn_tts_play.getDrawable();
				aniD.start();
				break;
			case  PLAY_FINISH_TRANSLATE:
				if(aniD.isRunning()){
					aniD.stop();
					btn_tts_play.setImageResource(R.drawable.icon_speak_ani_2);
				} 
				break;
			}
		};
	};


	API_SaveUserData.OnSaveUserInfoRes mSaveUserInfoRes;
	UserData mTempUserInfoDetailInput;

	/**
	 * Returns an empty string rather than null when nothing has been translated, so clipboard, MMS
	 * and e-mail always get a string.
	 */
	private String getSendMessage() {
		return (DTO.getTranstext() != null) ? DTO.getTranstext() : "";
	}

	/**
	 * The recognizer language is the source code mapped by getLanguage2. The request is launched
	 * from the parent tab activity, which owns the activity stack.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.app_title_2));
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getLanguage2(DTO.getInput_user_lang()));
		TabHost_SecondTab parent = (TabHost_SecondTab)getParent();
		parent.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	/**
	 * Only successful recognizer results are used. The first match, the recognizer's best guess,
	 * replaces the input and is translated at once; an empty match list would throw
	 * IndexOutOfBoundsException at get(0).
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String[] items = new String[matches.size()];
			for(int i= 0; i < matches.size(); i++){
				items[i] = matches.get(i);
			}

			mInputEdit.setText(matches.get(0));
			GoTrans();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Voice text waiting in DTO is translated only when no history entry is pending, so a pending
	 * history selection is not overwritten.
	 */
	public boolean onSearchRequested() {

		if((DTO.getVoiceText() != null) && (DTO.getHistory_token()==null)){
			mInputEdit.setText(DTO.getVoiceText());
			GoTrans();
		}
		return super.onSearchRequested();
	}
	
	/**
	 * Returns ret without calling super, so only the cases that set ret to true consume the key.
	 * Volume keys are taken over to adjust the music stream, with the system volume UI shown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if(event.isLongPress())
				ret = true;
			break;

		// For either action, every activity registered in DTO.currentActivitis is finished.
		// getAction() must be non-null here, or equals throws.
		case KeyEvent.KEYCODE_HOME:
			if (getIntent().getAction().equals("com.ralnelia.interpreter.l10.main.go_detail")) {
				for(Activity act : DTO.currentActivitis){
					act.finish();
				}
			}
			if (getIntent().getAction().equals("com.ralnelia.interpreter.l10.main.go_detail_noti")) {
				for(Activity act : DTO.currentActivitis){
					act.finish();
				}
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			ret = true;
			break;
			
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			ret = true;
			break;

		// A first BACK clears both fields if there is a translation. With an empty output, the
		// lite version shows the quit purchase popup and the full version shows dialog 1018.
		case KeyEvent.KEYCODE_BACK:
			if(mOutputView.getText().length() > 0){
				mOutputView.setText("");
				mInputEdit.setText("");
				ret = true;
			} else {
				if(DTO.isIS_LITE_VERSION()){
					mQuitPopupCallback = new TSPurchaseConfirmPopup.Callback() {
						@Override
						public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
							mQuitPopup.dimiss();
							if(bPurchaseNow){
								finishApp();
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
							return new Date(new Date().getTime() + 7*24*60*60*1000);
						}
					};
				
					TSAdmobHelperImple admobHelper = TSAdmobHelperImple.getInstance();
					
					// The quit popup is created once and then only re-shown when hidden. Choosing
					// to buy in it closes the app through finishApp.
					if (mQuitPopup == null){
						mQuitPopup = new TSPurchaseConfirmPopup(getParent(), admobHelper,	mQuitPopupCallback, 2);
						mQuitPopup.show();
					}else{
						if (!mQuitPopup.isShowing()) mQuitPopup.show();
					}
				} else {
					showDialog(1018);
				}
			}
			break;

		}
		return ret;
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	/**
	 * Reloads AppStrings on every resume so labels follow a language change made elsewhere, then
	 * ends with setValues so preference changes made while away reach the screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		AppStrings.getInstance(ElTransMain.this);
		if(getIntent().getAction() == GO_TRANS){
			Log.d("mw","onResume Action : GO_TRANS");
		}
		
		//히스토리 리스트 선택
		if(DTO.getHistory_token() != null){
			Log.d("mw","onResume Action : GO_TRANS");
			// A history entry picked in the list tab is restored by writing its languages to the
			// preferences before setValues runs, so flags and DTO codes match that entry. The
			// token is then cleared so the next resume does not repeat it.
			TransSentence ts = DTO.getHistory_token();
			/*	히스토리 표시	*/
			SharedPreferences pref = getApplicationContext().getSharedPreferences("FLAG", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("user_lang", ts.getLang());
			editor.putInt("other_lang", ts.getTagetLang());
			editor.commit();
			mInputEdit.setText(ts.getUserText());
			mOutputView.setText(ts.getOtherText());
			DTO.setHistory_token(null);
			SaveRecent save = new SaveRecent();
			save.start();
			// Suppresses the interaction ad in onUserInteraction2 while a history entry has just
			// been restored; any other resume re-enables it.
			mAdPopupShow = false;
		}else{
			mAdPopupShow = true;
		}

		setValues(); 
	}
	
	private void DefaultAd_ClickAction(){
		Intent it = new Intent(ElTransMain.this,  MarketClass.GetClass());
		startActivity(it);
	}
	
	/**
	 * Compares the first two characters of the locale string with "ja". A locale string shorter
	 * than two characters throws StringIndexOutOfBoundsException.
	 */
	private boolean IsLocaleJP(){
		return getResources().getConfiguration().locale.toString().substring(0,2).compareTo("ja") == 0;
	}
	
	/**
	 * Releases the ad agent created by the last click or interaction before the activity goes.
	 */
	protected void onDestroy() {
		if(mAdAgent != null){
			mAdAgent.destroy();
		}
		super.onDestroy();
	};
	
	
	/**
	 * Stores the text for run and takes both language codes from DTO, not from the fields.
	 */
	public void ActionTranslate(String InputText, boolean isLangChanged){
    	mInputText = InputText;
    	setLangCodes(DTO.getInput_user_lang(), DTO.getOutput_other_lang());
    }
    public void setLangCodes(int userlang, int otherlang){
    	userLangCode = userlang;
		otherLangCode = otherlang; 
    	run();
    }    	
    
    private String mInputText;
	
		/**
		 * Sends the text as a POST form with source and target codes from getLanguage2 and several
		 * dt fields (t appears twice). The answer arrives in the handler callbacks. onFailure
		 * sends FAIL_TRANSLATE. onSuccess decodes the bytes with the platform default charset and
		 * extracts the text with ChangeWordList.readTranslation; exceptions there are only
		 * printed.
		 */
		public void run(){
			String host = "https://translate.googleapis.com/translate_a/single";
			try {
				AsyncHttpClient httpclient = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("client", "gtx");
				params.add("sl", getLanguage2(userLangCode));
				params.add("tl", getLanguage2(otherLangCode));
				params.add("dt", "ex");
				params.add("dt", "ld");
				params.add("dt", "md");
				params.add("dt", "qca");
				params.add("dt", "rw");
				params.add("dt", "ss");
				params.add("dt", "t");
				params.add("ie", "UTF-8");
				params.add("oe", "UTF-8");
				params.add("dt", "t");
				params.add("q", mInputText);
				// Disables caching and sends a desktop browser User-Agent with each request from
				// this client.
				httpclient.addHeader("Cache-Control", "no-cache");
				httpclient.addHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
				httpclient.setURLEncodingEnabled(true);
				httpclient.post(host, params, new AsyncHttpResponseHandler(){
					@Override
			    	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						mHandler.sendEmptyMessage(FAIL_TRANSLATE);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The response body is decoded with the platform default charset, not an
						// explicit UTF-8, even though oe asks the server for UTF-8.
						String rawData =  new String(responseBody,0, responseBody.length);
						if(rawData != null){
							try {
								// 번역 결과는 응답의 첫 번째 배열에 있는 각 문장 번역을 이어 붙인 문자열
								translatedWord = ChangeWordList.readTranslation(rawData);
								Log.e("TEST", "trans : " + translatedWord);
								userInputWord = mInputText;
								// translatedWord is never null here, so this else branch cannot
								// run. A failure here shows up as an exception instead.
								if(translatedWord != null){
									addUserWord(userInputWord, translatedWord);
								}
								else{
									mHandler.sendEmptyMessage(FAIL_TRANSLATE);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		        
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		 /**
		  * Stores the translation in DTO, where the output view, sharing and history read it. The
		  * SAVE_TRANSLATE message then drives history saving and display.
		  */
		 public void addUserWord(String userInputWord, String translatedWord){
				DTO.setTranstext(translatedWord);
				mHandler.sendEmptyMessage(SAVE_TRANSLATE);
		    }

		/**
		 * Reads all lines as UTF-8 and appends '\n' after each, so non-empty output ends with a
		 * newline. A null stream gives "", and a read error returns whatever was read before it.
		 */
		private String toString(InputStream inputStream) {
			StringBuilder builder = new StringBuilder();
			if (inputStream != null) {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,	"UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line).append('\n');
					}
				} catch (Exception e) {
				}
			}
			return builder.toString();
		}
		
		/**
		 * Blocking GET; it must run off the main thread. On status 200 it concatenates the "trans"
		 * field of each element of the "sentences" array. On any other status it sends
		 * FAIL_TRANSLATE and returns null. If JSON parsing throws, the raw body already held in
		 * trans is returned.
		 */
		private String getTrans(String url) {
			String trans = null;
			StringBuffer sb = new StringBuffer();
			InputStream inputStream = null;
			try {
				HttpResponse response = new DefaultHttpClient()
						.execute(new HttpGet(url.toString()));
				inputStream = response.getEntity().getContent();
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == 200) {
					trans = toString(inputStream);
					JSONObject jo = new JSONObject(trans);
					JSONArray result = (JSONArray) jo.getJSONArray("sentences");
					int transCnt = result.length();
					for (int i = 0; i < transCnt; i++) {
						 JSONObject obj = new JSONObject(result.getString(i));
						 String resultText = obj.getString("trans");
						 sb.append(resultText);
					 }
					 trans = sb.toString();
				} else {
					mHandler.sendEmptyMessage(FAIL_TRANSLATE);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return trans;
		}
		
		/**
		 * Same code table as getLanguage2, but returns library Language constants; null for codes
		 * outside 1 to 10.
		 */
		public static Language getLanguage(int lang) {
			Language language = null;
		     if(lang == 1){
		    	 language = Language.KOREAN;
		     }else if(lang == 2){
		    	 language = Language.ENGLISH;
		     }else if(lang == 3){
		    	 language = Language.JAPANESE;
		     }else if(lang == 4){
		    	 language = Language.CHINESE_SIMPLIFIED;
		     }else if(lang == 5){
		    	 language = Language.FRENCH;
		     }else if(lang == 6){
		    	 language = Language.GERMAN;
		     }else if(lang == 7){
		    	 language = Language.SPANISH;
		     }else if(lang == 8){
		    	 language = Language.THAI;
		     }else if(lang == 9){
		    	 language = Language.VIETNAMESE;
		     }else if(lang == 10){
		    	 language = Language.INDONESIAN;
		     }
		  
		    return language;
		}
		/**
		 * Two-letter codes used for the translate request, recognition and server logging; null
		 * for codes outside 1 to 10. Code 4 gives "zh" here but "zh-CN" in getLocale.
		 */
		public static String getLanguage2(int lang) {
			String s = null;
		     if(lang == 1){
		    	 s = "ko";
		     }else if(lang == 2){
		    	 s = "en";
		     }else if(lang == 3){
		    	 s = "ja";
		     }else if(lang == 4){
		    	 s = "zh";
		     }else if(lang == 5){
		    	 s = "fr";
		     }else if(lang == 6){
		    	 s = "de";
		     }else if(lang == 7){
		    	 s = "es";
		     }else if(lang == 8){
		    	 s = "th";
		     }else if(lang == 9){
		    	 s = "vi";
		     }else if(lang == 10){
		    	 s = "id";
		     }
		    return s;
		}
	
		
		/**
		 * Does nothing while the engine is already playing, so a second tap cannot start
		 * overlapping speech. Start and stop callbacks arrive as handler messages that animate the
		 * speaker button.
		 */
		private void playTTS(final String TransText) {
			TTSEngine engine = TTSEngine.getInstance(getParent());
			if (!engine.isPlaying()) {
				engine.setCallback(new TTSEngine.Callback() {

					@Override
					public void onStartPlayTTS() {
						mHandler.sendEmptyMessage(PLAY_TRANSLATE);
					}

					@Override
					public void onStopPlayTTS(boolean bSuccess, int nErr, int extra) {
						if (bSuccess)	mHandler.sendEmptyMessage(PLAY_FINISH_TRANSLATE);
						else	mHandler.sendEmptyMessage( PLAY_FINISH_ERROR);
					}
				});
				
				String PlayText = TransText;
				// 99글자보다 길면 앞의 98글자만 읽는다. 
				if (PlayText.length() > 99) {
					// Example: a 150-character text plays its first 98 characters; a text of
					// exactly 99 characters plays in full.
					PlayText = TransText.substring(0, 98);
				}
				int nError = engine.playTTS(PlayText, getLocale(), 1);
				if (nError != TTSEngine.ERROR_SUCCESS) {
					if (nError == TTSEngine.ERROR_INVALID_PARAMETER) {
						// AppStrings.LANGUAGES is indexed by the target code itself, which matches
						// the label the user picked, so each error toast names the target
						// language.
						Toast.makeText(
								getApplicationContext(),
										AppStrings.LANGUAGES[DTO.getOutput_other_lang()]
										+ " ERROR INVALID PARAMETER",
										Toast.LENGTH_SHORT).show();

					} else if (nError == TTSEngine.ERROR_SYSTEM) {
						Toast.makeText(getApplicationContext(),	AppStrings.LANGUAGES[DTO.getOutput_other_lang()] + " play error [SYSTEM]",	Toast.LENGTH_SHORT).show();
					} else if (nError == TTSEngine.ERROR_NOT_SUPPOERTED_LANGUAGE) {
						Toast.makeText(
								getApplicationContext(),
										AppStrings.LANGUAGES[DTO.getOutput_other_lang()]
										+ " NOT SUPPOERTED LANGUAGE",
										Toast.LENGTH_SHORT).show();
					} else if (nError == TTSEngine.ERROR_NETWORK_NOT_CONNECTED) {
						Toast.makeText(getApplicationContext(), "ERROR NETWORK NOT CONNECTED", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		/**
		 * TTS locale for the target language; any unknown code falls back to "en".
		 */
		private String getLocale() {
			String s;
			
			switch (DTO.getOutput_other_lang()) {
			case 1:
				s = "ko";
				break;
			case 2:
				s = "en";
				break;
			case 3:
				s = "ja";
				break;
			case 4:
				s = "zh-CN";
				break;
			case 5:
				s = "fr";
				break;
			case 6:
				s = "de";
				break;
			case 7:
				s = "es";
				break;
			case 8:
				s = "th";
				break;
			case 9:
				s = "vi";
				break;
			case 10:
				s="id";
				break;
			default:
				s = "en";
				break;
			}
			return s;
		}
		
		/**
		 * Forces the keyboard for whatever view has focus in the parent activity, since this
		 * activity lives inside a tab host.
		 */
		protected void  showSoftKeyboard(){
			InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			mgr.showSoftInput(getParent().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		}
		/**
		 * Uses the given view's window token; any view in the same window would do.
		 */
		protected void  hideSoftKeyboard(View view){
			InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}	
		
		 
		/**
		 * Builds a UserData from package, market, both language codes, the input text and the DTO
		 * translation. Whatever the server result, the callback only sends FINISH_TRANSLATE. If
		 * the UserData constructor throws, the previous value of mTempUserInfoDetailInput is sent.
		 */
		private void saveUserInfoToServer(){
			String packageName = getPackageName();
			try {
				mTempUserInfoDetailInput = new UserData(packageName, UpdateAPI.getS_Market(), getLanguage2(DTO.getInput_user_lang()), getLanguage2(DTO.getOutput_other_lang()), mInputEdit.getText().toString(), DTO.getTranstext());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(mSaveUserInfoRes == null){
				mSaveUserInfoRes = new API_SaveUserData.OnSaveUserInfoRes() {
					@Override
					public void onSaveUserInfoResultReceived(boolean bSuccess, int nResCode, String szResDesc, UserData userInfo) {
						mHandler.sendEmptyMessage(FINISH_TRANSLATE);
					}
				};
			}
 
			try {
				API_SaveUserData api = new API_SaveUserData(ElTransMain.this, mSaveUserInfoRes);
				api.callAPI(null, mTempUserInfoDetailInput);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onInit(int status) {
			
		}

		/**
		 * On a real change, strings are reloaded against the parent activity and the tab host
		 * refreshes its labels.
		 */
		@Override
		public void onLanguageChanged(boolean isChagned, int userLang,
				int otherLang) {
			if(isChagned){
				AppStrings.getInstance(ElTransMain.this.getParent());
				SentenceTabMain.setValues();
			}
		}

		@Override
		public void checkNeededFileDownload(boolean notNeed,
				ArrayList<String> fileLists) {
			
		}
		/**
		 * Writes recen_data through ars. It relies on AddRecent having set both fields earlier,
		 * and does nothing while recen_data is null.
		 */
		private class SaveRecent extends Thread{
			public void run() {
				if(recen_data != null){
					Log.d("mw", "SaveRecent : Run()");
					ars.saveRecent(recen_data);
				}
			}
		}
		/**
		 * Builds an entry from the current codes, input and DTO translation, reloads the stored
		 * history, moves or adds the entry to the front, then saves. It runs off the main thread
		 * but reads mInputEdit directly.
		 */
		private class AddRecent extends Thread{
			public void run() {
				boolean isAdded = false;
				recent = new TransSentence(DTO.getInput_user_lang(), DTO.getOutput_other_lang(), mInputEdit.getText().toString() , DTO.getTranstext());
				ars = new AddRecentTransSentences(ElTransMain.this);
				DTO.setRecen_Trans_date(ars.loadRecent());
				recen_data = DTO.getRecen_Trans_date();
				if(DTO.getRecen_Trans_date() != null){
					Log.d("mw", "recen_data size() : "+recen_data.size());
					// On each match by user text the old entry is removed and the new one inserted
					// at index 0, which shifts later elements by one; isAdded then prevents a
					// second insertion below.
					for (int i = FIRST_POSITION_IN_DATA; i < recen_data.size(); i++) {
						// This compares the two user texts by content, so equal text held in
						// different objects counts as the same entry.
						if((recent).getUserText().equals(recen_data.get(i).getUserText())){
							recen_data.remove(i);
							recen_data.add(0,recent);
							isAdded = true;
						}
					}
				}	else {
					recen_data = new ArrayList<TransSentence>();
				}
				if(isAdded == false){
					if(recen_data.size() < DATA_MAX_SIZE){
						recen_data.add(0, recent);
					} else {
						// Example: with 50 entries, index 24 is removed (49 left) and the new
						// entry is inserted at 0, back to 50.
						recen_data.remove(LAST_POSITION_IN_DATA);
						recen_data.add(0, recent);
					}
				}
				// Saving runs on a separate thread, both when a new entry is added and when an
				// existing entry is moved to the front.
				SaveRecent save = new SaveRecent();
				save.start();
			}
		}

		/**
		 * Persists the auto-play choice at once, so setValues and initailizeLangs restore it on
		 * the next resume or launch.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			becheck = isChecked;
			SharedPreferences pref = getApplicationContext().getSharedPreferences("FLAG", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("check_auto", becheck);
			editor.commit();
		}

		/**
		 * Lite version only: shows a toast when TSDataType.isIsValid2() is false. When it is true
		 * and mAdPopupShow is set, it runs the same ad agent flow as the first branch of onClick.
		 */
		public void onUserInteraction2() {
			Log.d("mw","onUserInteraction");
			if(DTO.isIS_LITE_VERSION() && !TSDataType.isIsValid2()){
				Toast.makeText(this,AppStrings.TRANS_VALID_7, Toast.LENGTH_SHORT).show();
			}
			if(DTO.isIS_LITE_VERSION() && TSDataType.isIsValid2() && mAdPopupShow){
				Log.d("mw","AD_ALARM_DIALOG");
				if (mConfirPopup != null && mConfirPopup.isShowing()){
					mConfirPopup.dimiss();
				}
				try{
					mAdAgent = new LuxAdAgent(this.getParent(), bREAL_AD);
				}catch(Exception xe){
					xe.printStackTrace();
					mAdAgent = null;
				}
				
				if(mAdAgent != null){
					mAdAgent.requestAd();
					mAdAgent.setLuxAdAgentListener(new LuxAdAgent.LuxAdAgentListener() {
						@Override
						public void onLuxAdReceived(String ad) {
							if(ad != null){							
								Intent it = new Intent(ElTransMain.this, LuxDialog.class);
								it.putExtra("adString", ad);
								DTO.setmAdAgent(mAdAgent);
								startActivity(it);							
							}else{
								showDialog(AD_ALARM_DIALOG);
							}
						}
					});
				}else{
					showDialog(AD_ALARM_DIALOG);
				}
			}
		}
		/**
		 * Same popup as the AD_ALARM_DIALOG branch, but an existing popup is not dismissed first.
		 */
		private void showAdmobPopup() {
			mCofirmPopupCallback = new TSPurchaseConfirmPopup.Callback() {
				@Override
				public void onPurchaseConfirmViewDone(boolean bPurchaseNow) {
					mConfirPopup.dimiss();
					if(bPurchaseNow){
						DefaultAd_ClickAction();
					}
				}

				@Override
				public String getProductPriceString(boolean bDiscount) {
					return (bDiscount?DTO.getInappPrice30Discount(): (DTO.Is7dayEventDelay()?DTO.getInappPrice30Discount():DTO.getInappPrice100()));
				}
				
				@Override
				public Date getProductDiscountStartDay() {
					return new Date();
				}

				@Override
				public Date getProductDiscountEndDay() {
					return new Date(new Date().getTime() + 7*24*60*60*1000);
				}

			};
			
			TSAdmobHelperImple admobHelper = TSAdmobHelperImple.getInstance();
			mConfirPopup = new TSPurchaseConfirmPopup(getParent(), admobHelper,	
					mCofirmPopupCallback, 0);
			mConfirPopup.show();
		}
		/**
		 * Callbacks kept in fields so the popup callbacks and later calls can reach the current
		 * popup through mConfirPopup and mQuitPopup.
		 */
		TSPurchaseConfirmPopup.Callback mCofirmPopupCallback;
		TSPurchaseConfirmPopup.Callback mQuitPopupCallback;
	}
