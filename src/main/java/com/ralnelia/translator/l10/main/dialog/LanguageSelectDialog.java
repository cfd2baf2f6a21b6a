/*
 * Builds and runs the picker for the user language and target language used across the app's
 * screens. The constructor loads the stored user and target codes into DTO and sets up the picker
 * when either code is missing or out of range. It then chooses which activity to relaunch after a
 * change. onCreateShowDialog fills the localized string arrays through getMLanguage and wires two
 * buttons that open list pickers via onsCreateDialog. On confirm it either saves, refreshes the
 * widget and restarts the activity, or passes the result and a voice file check to a
 * LanguageChangedListener. Button texts and the field s hold the pending choice, DTO holds the
 * saved one, and static helpers return localized strings keyed by DTO's user language code.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.CateList;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.RecentAndBookMark;
import com.ralnelia.translator.l10.main.RecentList;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.SentenceList;
import com.ralnelia.translator.l10.main.SentenceMain;
import com.ralnelia.translator.l10.main.SettingConfigue;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.voice.VoiceFile;
import com.ralnelia.translator.l10.main.widget.TodaySentenceWidget;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm, cancel and info flows cast the stored Context to Activity, so an instance must be
 * built with an Activity.
 */
public class LanguageSelectDialog {

	
	/**
	 * Ids passed to onsCreateDialog: 1 opens the target language list, 2 opens the user language
	 * list.
	 */
	public final static int OTHER_LANG_SEL = 1;
	public final static int USER_LANG_SEL = 2;

	private Context context;
	private Activity activity;
	
	int infoTitleDrawable;
	
	/**
	 * Localized language names indexed by language code: entry i is the name for code i, and entry
	 * 0 is the placeholder meaning nothing chosen. returnLanguage and the confirm checks rely on
	 * this order.
	 */
	private String[] mLanguages;
	/**
	 * Toast texts for confirm: entry 0 when no user language is chosen, entry 1 when no target
	 * language is chosen.
	 */
	private String[] lang_sel_alert;
	/**
	 * Picker texts: 0 is the title, 1 and 2 are the two labels, 3 is confirm and 4 is cancel.
	 */
	private String[] lang_sel_sen;
	
	/**
	 * Info dialog texts: 0 is the title, 1 the positive button and 2 the negative button, which
	 * only showTransDialog uses.
	 */
	private String[] info_dial_words;


	/**
	 * Items offered by the user language list; they are built by inputOther_lang1 to leave out one
	 * given name.
	 */
	private CharSequence[] user_languages;
	/**
	 * Items of the target list: every name except the placeholder, so list position which maps to
	 * mLanguages[which + 1].
	 */
	private CharSequence[] other_languages;

	public Button other_lang_sp;
	public Button user_lang_sp;
	/**
	 * Last name picked in either list, shared by the two list dialogs.
	 */
	String s = null;


	/**
	 * Preferences file LANGUAGE with int keys user_lang and other_lang; a value of 0, or an absent
	 * key, means not chosen yet.
	 */
	private SharedPreferences pref;
	
	/**
	 * Flags choose which subset inputOther_lang1 offers. mIs10L starts true and is tested first,
	 * so the full mLanguages list is used while it stays set.
	 */
	private boolean mIsCJK = false;
	private boolean mIsEUR = false;
	private boolean mIsSEA = false;
	private boolean mIs10L = true;
	/**
	 * Stored by the two-argument constructor after the one-argument constructor body has run.
	 */
	private int request;
	
	/**
	 * Activity to start after a confirmed change when no listener is set, chosen by context type
	 * in the constructor.
	 */
	private Intent intent;
	/**
	 * Names of voice files that are missing or fail the size check; it is shared statically and
	 * rebuilt by each checkVoiceFiles call.
	 */
	private static ArrayList<String> mFileList;

	/**
	 * When set, confirm and cancel report to it instead of saving and restarting through intent.
	 */
	private LanguageChangedListener mLanguageChangedListener;
	
		
	public LanguageSelectDialog(Context context) {
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE.
		pref = context.getSharedPreferences("LANGUAGE", 0);

		try {
			int user_lang = pref.getInt("user_lang", 0);
			int other_lang = pref.getInt("other_lang", 0);

			// DTO is set before the range check, so getMLanguage and the picker read the stored
			// codes.
			DTO.setUser_lang(user_lang);
			DTO.setOther_lang(other_lang);

			// Only codes 1 to 10 count as valid. A code of 0 (never saved) or above 10 runs the
			// picker setup at once, which also fills mLanguages and both buttons. For example,
			// saved user_lang 2 with other_lang 0 takes this branch.
			if (DTO.getUser_lang() == 0 || DTO.getOther_lang() == 0
					|| DTO.getUser_lang() > 10 || DTO.getOther_lang() > 10) {
				onCreateShowDialog();
			}

		} catch (Exception e) {
			// Any failure while reading is only printed, so construction still continues to the
			// intent choice.
			e.printStackTrace();
		}
		
		// Maps the host screen to the activity relaunched after a change; a settings screen
		// relaunches SentenceMain. A context of any type not listed leaves intent null.
		if (context instanceof SettingConfigue)
			this.intent = new Intent(context, SentenceMain.class);
		else if (context instanceof SentenceMain)
			this.intent = new Intent(context, SentenceMain.class);
		else if (context instanceof SentenceList)
			this.intent = new Intent(context, SentenceList.class);
		else if (context instanceof SentenceDetail) {
			this.intent = new Intent(context, SentenceDetail.class);
			this.intent.putExtra("request", this.request);
			SentenceDetail sd = (SentenceDetail) context;
			// Copies the go_detail action onto the relaunch intent, so the new SentenceDetail
			// receives the same action string.
			if (sd.getWidgetAction() != null) {
				if (sd.getWidgetAction().equals("com.ralnelia.interpreter.l10.main.go_detail"))
					intent.setAction("com.ralnelia.interpreter.l10.main.go_detail");
			}
		}
		else if (context instanceof RecentList) {
			// A RecentList host relaunches RecentAndBookMark, with request 1.
			this.intent = new Intent(context, RecentAndBookMark.class);
			this.intent.putExtra("request", 1);
		}
		else if (context instanceof CateList)
			this.intent = new Intent(context, CateList.class);
		else if (context instanceof RecentAndBookMark) {
			this.intent = new Intent(context, RecentAndBookMark.class);
			// Passes 1 or 2 according to which static flag of RecentAndBookMark is set; if neither
			// is set, no extra is added.
			if (RecentAndBookMark.isRecent) {
				this.intent.putExtra("request", 1);
			} else if (RecentAndBookMark.isInterest) {
				this.intent.putExtra("request", 2);
			}
		}
	}
	
	public LanguageSelectDialog(Context context, int request) {
		this(context);
		this.request = request;
	}
	
	/**
	 * Switches confirm and cancel to the listener path; it must be set before the confirm button
	 * is pressed.
	 */
	public void setOnLanguageChangedListener(LanguageChangedListener lcl){
		mLanguageChangedListener = lcl;
	}

	/**
	 * Fills mLanguages, lang_sel_alert, lang_sel_sen and info_dial_words from resource arrays for
	 * DTO's user code: 1 kor, 2 eng, 3 jap, 4 chi, 5 fra, 6 deu, 7 esp, 8 tha, 9 vnm, 10 idn. It
	 * must run before any code that indexes these arrays.
	 */
	public void getMLanguage() {

		// Code 0 means no language yet, so SettingConfigue.setLocale is called first and may set
		// the code read below. If the code stays 0, the final else picks eng.
		if (DTO.getUser_lang() == 0) {
			SettingConfigue.setLocale(context);
		}

		if (DTO.getUser_lang() == 1) {

			mLanguages = context.getResources().getStringArray(
					R.array.language_kor);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_kor);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_kor);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_kor);

		} else if (DTO.getUser_lang() == 2) {

			mLanguages = context.getResources().getStringArray(
					R.array.language_eng);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_eng);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_eng);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_eng);

		} else if (DTO.getUser_lang() == 3) {
			
			mLanguages = context.getResources().getStringArray(
					R.array.language_jap);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_jap);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_jap);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_jap);

		} else if (DTO.getUser_lang() == 4) {
			
			mLanguages = context.getResources().getStringArray(
					R.array.language_chi);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_chi);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_chi);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_chi);

		}else if (DTO.getUser_lang() == 6) {
			
			mLanguages = context.getResources().getStringArray(
					R.array.language_deu);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_deu);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_deu);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_deu);

		} else if (DTO.getUser_lang() == 5) {
			
			mLanguages = context.getResources().getStringArray(
					R.array.language_fra);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_fra);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_fra);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_fra);

		} else if (DTO.getUser_lang() == 7) {
			
			mLanguages = context.getResources().getStringArray(
					R.array.language_esp);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_esp);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_esp);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_esp);

		}else if (DTO.getUser_lang() == 8) {
			
			mLanguages = context.getResources().getStringArray(
					R.array.language_tha);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_tha);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_tha);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_tha);

		
		}else if (DTO.getUser_lang() == 10) {
			
			mLanguages = context.getResources().getStringArray(
					R.array.language_idn);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_idn);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_idn);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_idn);

		}else if (DTO.getUser_lang() == 9) {
			
			mLanguages = context.getResources().getStringArray(
					R.array.language_vnm);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_vnm);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_vnm);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_vnm);

		} else {
			mLanguages = context.getResources().getStringArray(
					R.array.language_eng);
			lang_sel_alert = context.getResources().getStringArray(
					R.array.lang_sel_aler_eng);
			lang_sel_sen = context.getResources().getStringArray(
					R.array.lang_sel_eng);
			info_dial_words = context.getResources().getStringArray(
					R.array.info_words_eng);
		}

	}

	/**
	 * Opens one of the two list pickers. Each hands the picked name to its button and closes
	 * itself, leaving DTO and the preferences unchanged until confirm.
	 */
	public void onsCreateDialog(int id) {

		final TransLanguageListDialog ad = new TransLanguageListDialog(context);
				
		// Swallows a long press of the menu key while the list is open; every other key keeps its
		// default handling.
		ad.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch(keyCode) { 
					case KeyEvent.KEYCODE_MENU:
						if(event.isLongPress()) return true; 
				}
				return false; 
			} 
		});

		switch (id) {
		case OTHER_LANG_SEL: {	//대상언어 선택
			
			// Position which counts from the first real language, so the name is mLanguages[which
			// + 1]; for which 0 that is the code 1 name.
			otherDialog = ad.setItems(other_languages,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Runs before s is reassigned below, so the rebuilt user list leaves
							// out the name s held before this pick.
							user_languages = inputOther_lang1(s);
							
							s = mLanguages[which + 1];
							other_lang_sp.setText(s);

							// Changing the target resets the user button to the placeholder, so
							// confirm refuses until a user language is picked again.
							user_lang_sp.setText(mLanguages[0]);
							
							// The dialog is closed only if it was created and is still on screen.
							if(otherDialog != null && otherDialog.isShowing()) {
								otherDialog.dismiss();
								otherDialog.cancel();
							}
							
							
						}
					}).create();
			otherDialog.show();

			break;
		}

		case USER_LANG_SEL: {

			userDialog = ad.setItems(user_languages,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Items here come from the filtered user list, so position which is
							// not a language code. The name itself is kept, and returnLanguage
							// turns it into a code only at confirm.
							s = user_languages[which].toString();
							user_lang_sp.setText(s);

							// Picking the placeholder also clears the target, so both must be
							// chosen again.
							if (user_lang_sp.getText().toString().equals(mLanguages[0])) {
								other_lang_sp.setText(mLanguages[0]);
								
							} 
							
							if (userDialog != null && userDialog.isShowing()) {
								userDialog.dismiss();
								userDialog.cancel();
							}
							
						}
					}).create();
			userDialog.show();

			break;
		}
		}

	}
	
	/**
	 * Dialogs from the last onsCreateDialog call, kept in fields so their item listeners can close
	 * them.
	 */
	AlertDialog userDialog = null;
	AlertDialog otherDialog = null;
	
	/**
	 * Builds the main picker dialog but does not show it; the caller shows or manages the returned
	 * dialog. It starts with getMLanguage because every text and both buttons index the arrays
	 * that call fills.
	 */
	public AlertDialog onCreateShowDialog() {
   	 	
		getMLanguage();

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  
   	 	View view = li.inflate(R.layout.languagesel_main, null);
   	 	
		//사용자 언어 
		user_lang_sp = (Button) view.findViewById(R.id.user_language_selection);
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mLanguages);
	     adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
	     // The user list leaves out the saved target name. With saved target 0, the placeholder is
	     // kept and then dropped, giving all ten names; with target 3 it gives the nine other
	     // names.
	     user_languages = inputOther_lang1(mLanguages[DTO.getOther_lang()]);
		 // Shows the saved codes as text; a code must be a valid index of mLanguages.
		 user_lang_sp.setText(mLanguages[DTO.getUser_lang()]);

		//대상언어 
		other_languages = inputUserLanguages();
		other_lang_sp = (Button) view.findViewById(R.id.user_language_selection1);
		other_lang_sp.setText(mLanguages[DTO.getOther_lang()]);
		
		user_lang_sp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onsCreateDialog(USER_LANG_SEL);
			}
		});

		// The target can be changed only when DTO reports the master package name l10. Otherwise
		// the button is made unclickable and keeps the saved target.
		if (!DTO.getMasterPackageName(context).equals("l10")) {		//10개 언어이외
			other_lang_sp.setClickable(false);

		} else {
			other_lang_sp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onsCreateDialog(OTHER_LANG_SEL);
				}
			});
		}
				
		TextView tv1 = (TextView)view.findViewById(R.id.user_lang_tv);
		TextView tv2 = (TextView)view.findViewById(R.id.target_lang_tv);
		
		Button confirm = (Button)view.findViewById(R.id.langsel_confirm);
		Button cancel = (Button)view.findViewById(R.id.langsel_cancel);
		
		confirm.setText(lang_sel_sen[3]);
		cancel.setText(lang_sel_sen[4]);
		
		// Loads the shared fonts into SentenceDetail's static fields before they are applied
		// below.
		SentenceDetail.getFont(context);

		// Code 8 applies thaiFont to every text in the picker; all other codes use nomalFont.
		if (DTO.getUser_lang() == 8) {
			confirm.setTypeface(SentenceDetail.thaiFont);
			cancel.setTypeface(SentenceDetail.thaiFont);
			tv1.setTypeface(SentenceDetail.thaiFont);
			tv2.setTypeface(SentenceDetail.thaiFont);
			user_lang_sp.setTypeface(SentenceDetail.thaiFont);
			other_lang_sp.setTypeface(SentenceDetail.thaiFont);
		} else {
			confirm.setTypeface(SentenceDetail.nomalFont);
			cancel.setTypeface(SentenceDetail.nomalFont);
			tv1.setTypeface(SentenceDetail.nomalFont);
			tv2.setTypeface(SentenceDetail.nomalFont);
			user_lang_sp.setTypeface(SentenceDetail.nomalFont);
			other_lang_sp.setTypeface(SentenceDetail.nomalFont);
		}

		confirm.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int user_lang = 0;
				int other_lang = 0;
				
				// Casts the context, so the picker must be hosted by an Activity.
				Activity activity = (Activity)context;
								
				// 사용자 언어나 대상언어가 선택되지 않았으면 toast를 출력합니다.
				if (user_lang_sp.getText().toString().equals(
						mLanguages[0])) {
					Toast.makeText(
							context,
							lang_sel_alert[0], Toast.LENGTH_LONG)
							.show();
					
				} else if (other_lang_sp.getText().toString()
						.equals(mLanguages[0])) {

					Toast.makeText(
							context,
							lang_sel_alert[1],
							Toast.LENGTH_LONG).show();
				} else {
					
					final String user_lang_tv = user_lang_sp.getText()
					.toString();
					final String other_lang_tv = other_lang_sp.getText()
					.toString();
					
					// Button texts are turned back into codes by their index in mLanguages; a text
					// not found gives 0.
					final int changedUserLang = returnLanguage(user_lang_tv);
					final int changedOtherLang = returnLanguage(other_lang_tv);
					
					// Called here and again at the end of the branch; the early return for an
					// unchanged pair skips the second call.
					SentenceList.prepareVoiceFile(context, null);
					if (mLanguageChangedListener == null) {
						// For an unchanged pair, only dialog 123 of the host activity is removed,
						// with no save or restart.
						if(DTO.getUser_lang() == changedUserLang && DTO.getOther_lang() == changedOtherLang){
							activity.removeDialog(123);
							return;
						}
						
						// Sets DTO from the button texts and keeps the codes in locals for the
						// preferences write below.
						if (user_lang_tv != null) {
							DTO.setUser_lang(returnLanguage(user_lang_tv));
							user_lang = DTO.getUser_lang();
						}

						if (other_lang_tv != null) {
							DTO.setOther_lang(returnLanguage(other_lang_tv));
							other_lang = DTO.getOther_lang();

						}
						// commit writes synchronously, so the values are stored before the
						// activity restarts. An exception here is dropped and the restart still
						// happens.
						try {
							Editor edit = pref.edit();
							edit.putInt("user_lang", user_lang);
							edit.putInt("other_lang", other_lang);
							edit.commit();
							DTO.setUser_lang(changedUserLang);
							DTO.setOther_lang(changedOtherLang);
						} catch (Exception e) {
						}
						widgetRefresh(context);
						// intent was fixed in the constructor. After starting it, the host
						// finishes itself, except SentenceDetail, which only removes dialog 123.
						context.startActivity(intent);
						
						if(!(context instanceof SentenceDetail)){
							activity.finish();
						}else{
							activity.removeDialog(123);
						}
					
					} else {
						// An unchanged pair outside the settings screen reports false with the
						// current codes. On the settings screen the same pair is treated as a
						// change and saved.
						if (DTO.getUser_lang() == changedUserLang && DTO.getOther_lang() == changedOtherLang
								&& !(context instanceof SettingConfigue)) {
							mLanguageChangedListener.onLanguageChanged(false,
									DTO.getUser_lang(), DTO.getOther_lang());
						}else{
							// Order on a change: mark first start, save and apply the codes,
							// refresh the widget, notify with true, then check voice files.
							SettingConfigue.setFirstStart(context);

							try {
								Editor edit = pref.edit();
								edit.putInt("user_lang", changedUserLang);	   
								edit.putInt("other_lang", changedOtherLang);
								edit.commit();
								DTO.setUser_lang(changedUserLang);
								DTO.setOther_lang(changedOtherLang);
								widgetRefresh(context);
							} catch (Exception e) {
							}
							mLanguageChangedListener.onLanguageChanged(true, changedUserLang,
									changedOtherLang);
							// checkVoiceFiles gets a null listener, so it does not notify by
							// itself. Java evaluates arguments left to right, so mFileList is read
							// only after that call has rebuilt it. The two names come from
							// SettingConfigue.mLangVoiceFiles indexed by the new codes.
							mLanguageChangedListener.checkNeededFileDownload(checkVoiceFiles(null, context, new String[]{
									SettingConfigue.mLangVoiceFiles[changedUserLang], 
									SettingConfigue.mLangVoiceFiles[changedOtherLang]
							}), mFileList);
						}
					}
					SentenceList.prepareVoiceFile(context, null);
				 }
			}

		});

		cancel.setOnClickListener(new OnClickListener() { // 취소버튼

					public void onClick(View v) {
						// With a listener set, cancel always reports false with codes 0.
						if(mLanguageChangedListener != null) {
							mLanguageChangedListener.onLanguageChanged(false, 0, 0);
						}
						
						Activity activity = (Activity)context;
						// On the settings screen, cancel calls ActivityManager.restartPackage on
						// the app's own package; elsewhere it only removes dialog 123.
						if(context instanceof SettingConfigue) {
							ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
							am.restartPackage(context.getPackageName());
						} else {
							activity.removeDialog(123);
						}
					}
				});

		// Labels for the user row and target row.
		tv1.setText(lang_sel_sen[1]);
		tv2.setText(lang_sel_sen[2]);
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	   
	    builder.setView(view);
	    // Code 8 gets a custom title view so the title can use thaiFont; other codes use the
	    // builder's own icon and title.
	    if(DTO.getUser_lang() == 8){
			final LayoutInflater inflater=(LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    	final View layout = inflater.inflate(R.layout.dialog_title_layout, null);
			
	    	ImageView iconView = (ImageView) layout.findViewById(R.id.icon);
	    	TextView titleView = (TextView) layout.findViewById(R.id.alertTitle);

	    	iconView.setImageResource(R.drawable.icon_language_white);
			
	    	SentenceDetail.getFont(context);
	    	titleView.setTypeface(SentenceDetail.thaiFont);		
	    	
	    	titleView.setText(lang_sel_sen[0]);
	    	builder.setCustomTitle(layout);
	    } else{
	    	builder.setIcon(R.drawable.icon_language_white)
	    	.setTitle(lang_sel_sen[0]);
	    }

		// Back restores both button texts from DTO, dropping any unconfirmed pick. On the settings
		// screen it also finishes the activity and consumes the key; elsewhere it returns false so
		// default handling goes on.
		builder.setOnKeyListener(new OnKeyListener() {
			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch(keyCode) { 
				case KeyEvent.KEYCODE_MENU:
					if(event.isLongPress()) return true; 
					break;
				case KeyEvent.KEYCODE_BACK:
					
					user_lang_sp.setText(mLanguages[DTO.getUser_lang()]);
					other_lang_sp.setText(mLanguages[DTO.getOther_lang()]);

					if (context instanceof SettingConfigue) {
						Activity activity = (Activity) context;
						activity.finish();
						return true;
					}
				}
				return false;
			} 
		});
		return builder.create();
	}
	
	/**
	 * Refreshes the home widget by calling the stored provider's onReceive directly on the
	 * caller's thread, not by broadcast. It does nothing when DTO holds no provider or
	 * TodaySentenceWidget reports id 0.
	 */
	public static void widgetRefresh(Context context) {
		if (DTO.getProvider() != null) {
			if (TodaySentenceWidget.get_id() != 0) {
				 
				Intent refresh = new Intent("com.ralnelia.interpreter.l10.main.widgetRefresh");
				refresh.putExtra("isToggle", false);
				DTO.getProvider().onReceive(context,refresh);
			}
		}
	}
	
	/**
	 * 
	 * @return 필요한 파일들이 없으면 false
	 */
	public static boolean checkVoiceFiles(LanguageChangedListener lcl, Context context, String[] files) {
		// Replaces the shared list on each call, so a list reference taken before this call keeps
		// the old contents.
		mFileList = new ArrayList<String>();
		final int fileLength = files.length;
		for (int i = 0; i < fileLength; i++) {
			// A file is listed when the path from VoiceFile.getVoiceFilePath does not exist, or
			// exists but fails SettingConfigue.checkSize. For names {a, b}, with a present at the
			// right size and b missing, the result is mFileList [b] and false.
			String t = VoiceFile.getVoiceFilePath(context, files[i]);
			if (!FileSystem.isFileExists(context, t)) {
				mFileList.add(files[i]);
			} else {
				if (!SettingConfigue.checkSize(context, files[i], t)) {
					mFileList.add(files[i]);
				}
			}
		}
		final boolean isOk;
		// Returns true only when nothing needs downloading; a listener, if given, is told only in
		// the false case.
		if (mFileList.size() == 0) {
			isOk = true;
		} else {
			isOk = false;
			if(lcl != null) lcl.checkNeededFileDownload(isOk, mFileList);
		}
		return isOk;
	}
	
	/**
	 * Copies mLanguages without entry 0. With 11 entries it returns 10 names, and position k holds
	 * the code k + 1 name.
	 */
	private CharSequence[] inputUserLanguages() {
		CharSequence[] values = new CharSequence[mLanguages.length - 1];

		for (int i = 1; i < mLanguages.length; i++)
			values[i - 1] = mLanguages[i];
		return values;
	}
	
	/**
	 * Returns the names in countries, minus the one equal to s and minus the first remaining
	 * entry, which is the placeholder.
	 */
	private String[] inputOther_lang1(String s) {
		List<String> allLanguages = new ArrayList<String>();
		
		CharSequence[] countries = null;
		if(mIs10L) {		//10개국어
			countries =  mLanguages;
		} else if(mIsCJK) {		//한중일
			// Each subset keeps entry 0 first, so the removal of the first entry below drops the
			// placeholder.
			CharSequence[] CJKLangs = { 
					mLanguages[0], mLanguages[1], mLanguages[2], mLanguages[3], mLanguages[4] 
			};
			countries =  CJKLangs;
		} else if(mIsEUR) {		//독프스
			CharSequence[] EURLangs = { 
					mLanguages[0], mLanguages[2], mLanguages[5], mLanguages[6], mLanguages[7] 
			};
			countries =  EURLangs;
		} else if(mIsSEA) {		//태베인
			CharSequence[] SEALangs = { 
					mLanguages[0], mLanguages[2], mLanguages[8], mLanguages[9], mLanguages[10] 
			};
			countries =  SEALangs;
		} else {				//10개국어
			countries =  mLanguages;
		}
				
		// A name equal to s is skipped, except when s is the placeholder, which is kept so it is
		// the entry dropped below. Names [-, A, B, C] with s B give list [-, A, C] and result [A,
		// C]; s - gives [A, B, C].
		for (CharSequence curcountry : countries) {
			if (curcountry.toString().equals(s)) {
				if(s.equals(mLanguages[0]))
					allLanguages.add(curcountry.toString());
			} else {
				allLanguages.add(curcountry.toString());
			}
		}
		// The placeholder is never skipped above, so it sits first in the list and is the entry
		// left out of values.
		String[] values = new String[allLanguages.size() - 1];
		for (int i = 1; i < allLanguages.size(); i++)
			values[i - 1] = allLanguages.get(i);
		return values;
	}
	
	/**
	 * Returns the first index whose name equals lang, and that index is the language code. A name
	 * not in the array, or null, gives 0, the same as the placeholder.
	 */
	public int returnLanguage(String lang) {
		int selected_lang = 0;

		for (int i = 0; i < mLanguages.length; i++) {
			if (mLanguages[i].equals(lang)) {
				selected_lang = i;
				break;
			}
		}
		return selected_lang;
	}

	
	public AlertDialog showInformationDialog() {		//information 창 

		getMLanguage();
		
		LayoutInflater li = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.info, null);
		String app_title = getAppTitle(context);
		String version = getVersionName(context);

		SpannableStringBuilder info = new SpannableStringBuilder();
		// An unknown market key leaves a single space, while getMartket returns an empty string
		// for the same case.
		String textsMarket = " ";
		if (UpdateAPI.getS_Market().equals("google")) {
			textsMarket = "Google Play Store";
		} else if (UpdateAPI.getS_Market().equals("olleh")) {
			textsMarket = "KT olleh Market";
		} else if (UpdateAPI.getS_Market().equals("tstore")) {
			textsMarket = "T Store";
		} else if (UpdateAPI.getS_Market().equals("ozstore")) {
			textsMarket = "U+ AppMarket";
		} else if (UpdateAPI.getS_Market().equals("samsungA")) {
			textsMarket = "Samsung Apps";
		} else if (UpdateAPI.getS_Market().equals("kddi")) {
			textsMarket = "KDDI AU";
		} else if (UpdateAPI.getS_Market().equals("naver")) {
			textsMarket = "N스토어";
		} else if (UpdateAPI.getS_Market().equals("ollehappfree")) {
			textsMarket = "올레앱프리";
		} else if (UpdateAPI.getS_Market().equals("amazon")) {
			textsMarket = "Amazon App Market";
		}

		String texts = app_title + " " + version;
		String info_text = "Copyright 2014\n"
				+ "ACME SOFT Co.,Ltd.\nAll Rights reserved.\nhttp://m.acme-soft.example";

		if (UpdateAPI.getS_Market().equals("google")) {
			info_text = "Copyright 2014\n"
					+ "BLUE RIVER Co.,Ltd.\nAll Rights reserved.\nhttp://blueriver.example";
		}
		if (UpdateAPI.getS_Market().equals("tstore")) {
			info_text = "Copyright 2014\n"
					+ "ACME SOFT Co.,Ltd.\nAll Rights reserved.\nhttp://m.acme-soft.example/t";
		}
		if (UpdateAPI.getS_Market().equals("amazon")) {
			info_text = "Copyright 2014\n"
					+ "BLUE RIVER Co.,Ltd.\nAll Rights reserved.\nhttp://blueriver.example";
		}
		info.append(texts);
		info.append("\n");
		info.append(textsMarket);
		info.append("\n");
		info.append(info_text);

		final WindowManager w = (WindowManager) context.getSystemService(
        	    Context.WINDOW_SERVICE);  
		final Display d = w.getDefaultDisplay(); 

		TextView version_info = (TextView) layout.findViewById(R.id.version_info);
		version_info.setText(info);
		
		TextView apptitle = (TextView) layout.findViewById(R.id.intro_txt);
		apptitle.setText(app_title);
		
		// A display height of exactly 480 pixels gets padding 10 on top and 20 below; every other
		// height gets 30 on top and 10 below.
		if(d.getHeight()==480){
			version_info.setPadding(0, 10, 0, 20);
		}else version_info.setPadding(0, 30, 0, 10);
			

		// Kept in the field so the button listener can call removeDialog on the host.
		activity = (Activity) context;
		LinearLayout infoBg = (LinearLayout)layout.findViewById(R.id.info_bg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setView(layout)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(info_dial_words[0])
				.setPositiveButton(info_dial_words[1],
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Log.d("mw", "onClick");
								activity.removeDialog(124);
								
							}
						});
		builder.setCancelable(true); 
		// Back on key down dismisses the dialog but returns false, so the event is not consumed.
		builder.setOnKeyListener(new OnKeyListener() {
    		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

    		switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    			if (event.getAction()==KeyEvent.ACTION_DOWN){
    				dialog.dismiss();

    			}
    			break;

    		default:
    			break;
    		}

    		return false;
    		}
        });
		return builder.create();
	}
	
	/**
	 * Works like showInformationDialog, but with a blank line in place of the store name, a
	 * language-specific background from getInfoBg, and two buttons. The host manages it as dialog
	 * 125, which back and both buttons remove.
	 */
	public AlertDialog showTransDialog() {		//information 창
		
		getMLanguage();
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.info, null);
		String app_title = getAppTitle(context);
		String version = getVersionName(context);

		SpannableStringBuilder info = new SpannableStringBuilder();

		String texts = app_title + " " + version;
		
		String info_text = "Copyright 2010~2012\n"
				+ "ACME SOFT Co.,Ltd.\nAll Rights reserved.\nhttp://m.acme-soft.example";

		if (UpdateAPI.getS_Market().equals("tstore")) {
			info_text = "Copyright 2010~2012\n"
					+ "ACME SOFT Co.,Ltd.\nAll Rights reserved.\nhttp://m.acme-soft.example/t";
		}

		info.append(texts);
		info.append("\n");
		info.append("\n");
		info.append(info_text);

		final WindowManager w = (WindowManager) context.getSystemService(
        	    Context.WINDOW_SERVICE);  
		final Display d = w.getDefaultDisplay(); 
		
		TextView version_info = (TextView) layout.findViewById(R.id.version_info);
		version_info.setText(info);
		
		
		if(d.getHeight()==480){
			version_info.setPadding(0, 10, 0, 20);
		}else version_info.setPadding(0, 30, 0, 10);

		activity = (Activity) context;
		LinearLayout rl = (LinearLayout)layout.findViewById(R.id.info_bg);
		rl.setBackgroundResource(getInfoBg());
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Back removes dialog 125 and consumes the key; a long press of the menu key is swallowed.
		builder.setOnKeyListener(new OnKeyListener() {
			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch(keyCode) { 
				case KeyEvent.KEYCODE_MENU:
					if(event.isLongPress()) return true; 
					break;
					
				case KeyEvent.KEYCODE_BACK:
					activity.removeDialog(125);
					return true;
				} 
				return false; 
			}
		});

		builder.setView(layout)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(info_dial_words[0])
				.setPositiveButton(info_dial_words[1],
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								activity.removeDialog(125);
							}
						})
				.setNegativeButton(info_dial_words[2],
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								activity.removeDialog(125);
							}
						});

		return builder.create();
	}
	
	/**
	 * Reads versionName of this app's own package. If the lookup throws NameNotFoundException, the
	 * error is printed and an empty string is returned.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {

			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Own background for codes 1 to 4; every other code, including 0, uses the eng image.
	 */
	private int getInfoBg() {
		int resId;
				
		switch(DTO.getUser_lang()){
			case 1:
				resId = R.drawable.bg_info_kor;				
				break;
			case 2:
				resId = R.drawable.bg_info_eng;
				break;
			case 3:
				resId = R.drawable.bg_info_jap;
				break;
			case 4:
				resId = R.drawable.bg_info_chi;
				break;
			default:
				resId = R.drawable.bg_info_eng;
				break;
		}
		return resId;
	}
	
	
	/**
	 * Maps UpdateAPI's market key to a display name; an unknown key gives an empty string.
	 */
	public static String getMartket() {
		
		String Market = "";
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
		} else if (UpdateAPI.getS_Market().equals("amazon")) {
			Market = "Amazon App Market";
		}
		return Market;
		
	}
	
	/**
	 * Title string for each of the ten codes; any other code falls back to the eng title.
	 */
	public static String getAppTitle(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.info_title_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.info_title_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.info_title_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.info_title_chi);
			break;	
		case 5:
			app_title = context.getResources().getString(R.string.info_title_fra);
			break;	
		case 6:
			app_title = context.getResources().getString(R.string.info_title_deu);
			break;	
		case 7:
			app_title = context.getResources().getString(R.string.info_title_esp);
			break;
		case 8:
			app_title = context.getResources().getString(R.string.info_title_tha);
			break;
		case 9:
			app_title = context.getResources().getString(R.string.info_title_vnm);
			break;
		case 10:
			app_title = context.getResources().getString(R.string.info_title_idn);
			break;
		default:
			app_title = context.getResources().getString(R.string.info_title_eng);
			break;
        }
		return app_title;
	}

	/**
	 * In this and the helpers below, only codes 1 to 4 have their own strings; codes 5 to 10 and
	 * unknown codes return the eng text.
	 */
	public static String getEmailPrefTitle(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.emailpref_title_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.emailpref_title_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.emailpref_title_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.emailpref_title_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.emailpref_title_eng);
			break;
        }
		return app_title;
	}

	/**
	 * Title of the recommend entry, chosen by the same code rule.
	 */
	public static String getRecommendTitle(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.recommend_title_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.recommend_title_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.recommend_title_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.recommend_title_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.recommend_title_eng);
			break;
        }
		return app_title;
	}
	
	/**
	 * Subject used for a recommendation, from the recommend_1 strings.
	 */
	public static String getRecommendSubject(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.recommend_1_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.recommend_1_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.recommend_1_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.recommend_1_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.recommend_1_eng);
			break;
        }
		return app_title;
	}
	
	/**
	 * Body used for a recommendation, from the recommend_2 strings; it pairs with
	 * getRecommendSubject.
	 */
	public static String getRecommendBody(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.recommend_2_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.recommend_2_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.recommend_2_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.recommend_2_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.recommend_2_eng);
			break;
        }
		return app_title;
	}
	
	/**
	 * Label shown before the current version; same code rule.
	 */
	public static String getCurVer(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){

		case 1:
			app_title = context.getResources().getString(R.string.cur_ver_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.cur_ver_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.cur_ver_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.cur_ver_chi);
			break;	
		default:
			app_title = context.getResources().getString(R.string.cur_ver_eng);
			break;
        }
		return app_title;
	}
	
	/**
	 * Label shown before the latest version; same code rule.
	 */
	public static String getLastVer(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.last_ver_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.last_ver_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.last_ver_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.last_ver_chi);
			break;	
		default:
			app_title = context.getResources().getString(R.string.last_ver_eng);
			break;
        }
		return app_title;
	}
	
	/**
	 * Title for the update notice.
	 */
	public static String getUpdateTitle(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.update_title_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.update_title_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.update_title_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.update_title_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.update_title_eng);
			break;
        }
		return app_title;
	}
	
	/**
	 * Second part of the update body, from the resources ending in 2, with eng fallback.
	 */
	public static String getUpdateBoby2(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.update_body_kor2);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.update_body_eng2);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.update_body_jap2);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.update_body_chi2);
			break;
		default:
			app_title = context.getResources().getString(R.string.update_body_eng2);
			break;
        }
		return app_title;
	}
	
	/**
	 * First part of the update body; it pairs with getUpdateBoby2.
	 */
	public static String getUpdateBoby(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.update_body_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.update_body_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.update_body_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.update_body_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.update_body_eng);
			break;
        }
		return app_title;
	}
	
	/**
	 * Title of the do-not-update preference; codes other than 1 to 4 get eng.
	 */
	public static String getDontUpdateTitle(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.updatepref_title_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.updatepref_title_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.updatepref_title_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.updatepref_title_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.updatepref_title_eng);
			break;
        }
		return app_title;
	}
	
	/**
	 * Body of the do-not-update preference, under the same rule.
	 */
	public static String getDontUpdateBoby(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.updatepref_body_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.updatepref_body_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.updatepref_body_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.updatepref_body_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.updatepref_body_eng);
			break;
        }
		return app_title;	
	}
	
	/**
	 * Summary line of the email preference.
	 */
	public static String getEmailSummaryTitle(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.emailpref_summary_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.emailpref_summary_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.emailpref_summary_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.emailpref_summary_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.emailpref_summary_eng);
			break;
        }
		return app_title;	
	}
	
	/**
	 * Text for the email dialog, chosen by the same code rule.
	 */
	public static String getEmailDialogText(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.email_dlg_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.email_dlg_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.email_dlg_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.email_dlg_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.email_dlg_eng);
			break;
        }
		return app_title;	
	}
	
	
	/**
	 * Opening text for the email body; codes other than 1 to 4 get eng.
	 */
	public static String getEmailMainStartText(Context context) {
        String app_title;
        switch(DTO.getUser_lang()){
		case 1:
			app_title = context.getResources().getString(R.string.email_main_kor);
			break;
		case 2:
			app_title = context.getResources().getString(R.string.email_main_eng);
			break;
		case 3:
			app_title = context.getResources().getString(R.string.email_main_jap);
			break;
		case 4:
			app_title = context.getResources().getString(R.string.email_main_chi);
			break;
		default:
			app_title = context.getResources().getString(R.string.email_main_eng);
			break;
        }
		return app_title;	
	}
	
	
}
