package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.exception.BookMarkSizeFullException;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.Sentence;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SentenceDetail extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SensorEventListener, GestureDetector.OnGestureListener, View.OnKeyListener, TextToSpeech.OnInitListener, ChangeWordClickListener, MediaPlayer.OnCompletionListener, LanguageChangedListener, FileDownloadStatusListener, AdapterView.OnItemSelectedListener,
		SearchEngine.SearchCompleteListener, View.OnTouchListener {

	private CheckBox mAddCheckBox;
	private LinearLayout answer_layout;
	private Handler mHandler;

	
	public static Typeface nomalFont;
	public static Typeface thaiFont;

	private boolean isAdded;

	private AddBookMarkSentences mInter;

	private static Toast mToast;
	private static Toast mToast2;

	TextView mToastTv;

	private DatabaseHelper db;

	private int _id;

	private DetailVO mVo;

	private DetailPIN mPin;

	private TextView lang2PinText;
	private String action;



	private ArrayList<String[]> mUserChangeWords;

	private boolean isUsedUserWord1;
	private boolean isUsedUserWord2;
	private boolean isUsedUserWord3;
	private boolean isUsedUserWord4;
	private int mFirstUserLang;
	private int mFirstOtherLang;
	private String mNewSentence;
	ArrayList<String[]> sendPinValues;
	ArrayList<String[]> sendMessageValues;
	private ArrayList<Sentence> ids;
	private int[] idList;
	private int position;
	private ArrayList<String[]> voiceIds;
	/**
	 * 재생중인 버튼
	 */
	public ImageButton mNowPlaying;
	/**
	 * 전체듣기 재생중인 버튼
	 */
	public ImageButton mNowAllPlaying;
	
	public AnimationDrawable aniD2;
	
	interface MakeCompleteListener {
		static int ISUSERLANG = 1;
		static int ISOTHERLANG = 2;

		public void onMakeCompleted(int position);
	}

	public class SentenceInfo {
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

	
	private void onReCreate(Intent intent) {
		ifHaveNotLangInfo();
		_id = intent.getIntExtra("com.ralnelia.translator.l10.main.sentenceId", 1);

		db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang, false);

		db.openDataBase();

		mVo = db.getSentenceDatail(_id);
		mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
		db.close();

		getMLanguage();

		// A text type of 0 hides the answer area; any other value builds the answer list.
		if (mVo.getTextType() != 0) {
			getListView();
			answer_layout.setVisibility(View.VISIBLE);
			setAdapter();
		} else {
			answer_layout.setVisibility(View.GONE);
		}
		boolean isSwipe = intent.getBooleanExtra("isSwipe", false);
		if (isSwipe) {
			voiceIds = mVo.getVoiceFiles();
			// A swipe reloads the voice files and calls onResume by hand so playback state follows
			// the new sentence.
			onResume();
		}

		if (action != null) {
			if (action.equals("com.ralnelia.rightnow.l10.main.left_swipe")) {
				overridePendingTransition(android.R.anim.slide_out_right, android.R.anim.slide_in_left);

			} else if(action.equals("com.ralnelia.interpreter.l10.main.go_detail")){
				SentenceList.prepareVoiceFile(SentenceDetail.this, null);
				boolean isFromWidget = intent.getBooleanExtra("isFromWidget", true);
				
				// An id of 0 or a widget launch (the default when the extra is absent) replaces
				// the id with the stored widget sentence id, falling back to 100; this happens
				// after mVo and mPin were already loaded for the earlier id.
				if (_id == 0 || isFromWidget) {
					SharedPreferences preferences = getSharedPreferences("widget_prefs", 0);
					_id = preferences.getInt("widget_sentence_id", 100);
				}
				
				voiceIds = mVo.getVoiceFiles();
				sendMessageValues = mVo.getOtherLangs();
				if (mPin.get_Id() != 0) {
					sendPinValues = mPin.getPinLangs();
				}

				if (!isSwipe) {
					ids = new ArrayList<Sentence>();

					// With the list freshly created and empty, idList has length zero, the loop
					// never runs, and position is not updated here.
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
			action = "";
		}

		AppStrings.getInstance(this);
		AppDrawables.getInstance();
    }
	
	public void printUserText(int buttonPosition, int listPosition, boolean alignBack) {
		// The user and other texts are built on separate threads; each reports to mHandler (5 for
		// the user text, 6 for the other) to update views on the main thread.
		new MakeText(true, buttonPosition, listPosition, new MakeCompleteListener() {
			@Override
			public void onMakeCompleted(int position) {
				mHandler.sendEmptyMessage(5);
			}
		}).start();

		printOtherText(buttonPosition, listPosition);
	}

	public void printOtherText(int buttonPosition, int listPosition) {
		new MakeText(false, buttonPosition, listPosition, new MakeCompleteListener() {
			@Override
			public void onMakeCompleted(int position) {
				mHandler.sendEmptyMessage(6);
			}
		}).start();
	}

	private void writeUserText(ArrayList<ArrayList<SentenceInfo>> sentenceInfo) {
		LinearLayout userSentence = (LinearLayout) SentenceDetail.this.findViewById(R.id.user_sentences);
		LinearLayout userFirstLine = (LinearLayout) SentenceDetail.this.findViewById(R.id.user_first_line);
		LinearLayout firstLineLayout = (LinearLayout) findViewById(R.id.basic_sentence);

		userFirstLine.removeAllViews();
		userSentence.removeAllViews();
		// The view for the first line is put back as the first child after the container is
		// cleared, so later lines appear below it.
		userSentence.addView(firstLineLayout);

		int userLang = DTO.getUser_lang();

		for (int i = 0; i < sentenceInfo.size(); i++) {
			LinearLayout lineLayout = null;
			// Words of the first line go into the existing first-line layout; each later line gets
			// a new horizontal layout.
			if (i == 0) {
				for (int j = 0; j < sentenceInfo.get(i).size(); j++) {
					SentenceInfo senInfo = sentenceInfo.get(i).get(j);

					if (senInfo.getChangedPosition() != 0) {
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
					lineLayout.addView(writeButton(senInfo.getWord(), senInfo.getChangedPosition(), R.drawable.bg_convert_view_foreign, 33, Color.rgb(7, 157, 211), otherLang));
				} else {
					lineLayout.addView(writeButton(senInfo.getWord(), 0, 0, 33, 0xff000000, otherLang));
				}
			}

			otherSentence.addView(lineLayout);
		}

		// The pin text view is appended after all sentence lines, so it is always shown last.
		otherSentence.addView(pin_text);

		// A pin id of 0 means there is no pin for this language pair, and the pin text is cleared.
		if (mPin.get_Id() != 0) {
			if (mPin.getPinLangs() != null) {
				sendPinValues = mPin.getPinLangs();
			}

			lang2PinText.setText(getSendPinText());
		} else {
			lang2PinText.setText("");
		}
	}

	public Button writeButton(String text, int hint, int background, int textSize, int textColor, int locale) {
		Button lb = new Button(this);

		// Empty or single-space words give a hidden button, which still takes up a slot in the
		// line.
		if (text.length() == 0 || text.equals(" ")) {
			lb.setVisibility(View.GONE);
		} else {
			if (locale == 8) lb.setTypeface(thaiFont);
			else lb.setTypeface(nomalFont);

			// A space before closing punctuation is passed through DTO.getEliminateBlank before
			// display.
			if (text.equals(" .") || text.equals(" ?") || text.equals(" !")) {
				lb.setText(DTO.getEliminateBlank(text));
			} else {
				lb.setText(text);
			}

			// On these three models the two base sizes are raised: 27 becomes 66 and 33 becomes
			// 78; other sizes are left as they are.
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

			// A hint of 0 marks a fixed word. Any other value is stored as the hint text, and
			// onClick matches it against mUserChangeWords to choose the dialog.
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

	private int getOverWordsCount(Paint p, float strLength, int textSize, String text, int locale) {
		StringBuffer bf = new StringBuffer(text);
		int nn;

		nn = 0;

		while (true) {
			// Trims nn characters from the end until the text measures shorter than strLength; the
			// result is how many trailing characters do not fit. Example: if only the first 7 of
			// 10 characters fit, it returns 3. Text that never fits ends in an exception once nn
			// passes the length.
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

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isAdded acts as a one-shot guard: while it is set, the next check change skips the
		// bookmark update, and it is then cleared whatever happened.
		if (!isAdded) {
			// The checkbox stays unclickable until the finally block, so a second tap cannot start
			// another add or delete while one is running.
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
				// Unchecking here fires this listener again with isChecked false, so the delete
				// branch runs for a sentence that was not added.
				mAddCheckBox.setChecked(false);
			} finally {
				mAddCheckBox.setClickable(true);
			}
		}

		isAdded = false;
	}

	/**
	 * The earlier toast is cancelled first so repeated messages replace it instead of queueing.
	 */
	private void showToast(String message, int duration) {
		mToast.cancel();
		mToastTv.setText(message);
		mToast.setDuration(duration);
		mToast.show();
	}

	private void showToast2(String message, int duration) {
		mToast2.cancel();
		mToast2.setText(message);
		mToast2.setDuration(duration);
		mToast2.show();
	}

	private String getFileName() {
		Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR);
		int month = cl.get(Calendar.MONTH);
		int day = cl.get(Calendar.DATE);
		int hour = cl.get(Calendar.HOUR);
		int min = cl.get(Calendar.MINUTE);
		int sec = cl.get(Calendar.SECOND);

		// The name is "A" followed by year, zero-based month, day, 12-hour hour, minute, second
		// and a random number from 0 to 99, with no padding. For example, 5 March 2023 at 14:07:09
		// with random 42 gives "A2023257942.png", so different times can produce the same name.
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

	private File makeImage() {
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String imgDir = ".tsApp/.translator/.sendImage/";
		String dir = new StringBuilder(rootPath).append(File.separator).append(imgDir).toString();

		if (FileSystem.isDirExists(this, dir, true)) {
			File directory = new File(dir);
			File[] list = directory.listFiles();
			// Every earlier file in the send directory is deleted, so only the image about to be
			// made remains there.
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
			// The view is never attached to a window, so it is laid out at a fixed 383 by 220
			// pixels by hand; without this the drawing cache would have no size.
			sendedMsg.layout(0, 0, 383, 220);

			if (DTO.getOther_lang() == 8) sendedMsg.setTypeface(thaiFont);
			else sendedMsg.setTypeface(nomalFont);

			sendedMsg.setText(getSendMessage());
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
			// The temporary image is removed 180000 ms (three minutes) later, so the receiving app
			// must have read it by then.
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

		// Null means the directory could not be made available; sendMMS and sendEmail then post
		// message 1013 instead of sending.
		return null;
	}

	private void sendClipboard() {
		ClipboardManager clipboardManager = (ClipboardManager) SentenceDetail.this.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(getSendMessage());
		Toast.makeText(this, AppStrings.SAVED_CLIP_BOARD, Toast.LENGTH_SHORT).show();
	}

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

			// Targets the stock messaging activity first; if it cannot be started, the catch sends
			// the same intent without a fixed target so the system picks an app.
			i.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			try {
				SentenceDetail.this.startActivity(i);
			} catch (Exception e) {
				Intent i1 = new Intent(android.content.Intent.ACTION_SEND);

				i1.setType("image/png");
				i1.putExtra("sms_body", getSendMessage());
				i1.putExtra(Intent.EXTRA_STREAM, u);
				SentenceDetail.this.startActivity(i1);
			}
		}
	}

	public List<ResolveInfo> getIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		return list;
	}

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
			// When any user word has been changed, speech comes from text-to-speech instead of the
			// recorded voice files.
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
				// Each press toggles the selection of the play-all button; selected starts playing
				// all voices, unselected stops playback and resets the icon.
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
			for (int i = 0 ; i < mUserChangeWords.size(); i ++) {
				if (b.getHint() != null && b.getHint().equals(mUserChangeWords.get(i)[0])) {
					// The dialog id is the word position plus 100, so position 3 opens dialog 103.
					showDialog(Integer.parseInt(b.getHint().toString()) + 100);
					break;
				}
			}
			
			break;
		}
	
	}

}
