package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.QuestionNAnswerDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.ButtonInfo;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.IndexData;
import com.ralnelia.translator.l10.main.vo.VoiceFilePosition;
import java.util.ArrayList;

public class SentenceDetail extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, SensorEventListener,
		GestureDetector.OnGestureListener, View.OnKeyListener, TextToSpeech.OnInitListener,
		ChangeWordClickListener, MediaPlayer.OnCompletionListener, LanguageChangedListener,
		FileDownloadStatusListener, AdapterView.OnItemSelectedListener,
		SearchEngine.SearchCompleteListener, View.OnTouchListener {

	private static int TARGETTEXTSIZE;
	private static int USERTEXTSIZE;
	public static Typeface nomalFont;
	public static Typeface thaiFont;

	private int _id;
	private String action;
	private DatabaseHelper db;
	private TextView info_text;
	private boolean isSensorUse;
	private DetailPIN mPin;
	private DetailVO mVo;
	private ArrayList<String[]> mTargetChangeWords;
	private ArrayList<String[]> mUserChangeWords;
	ArrayList<String[]> sendMessageValues;
	public AnimationDrawable aniD2;

	private ArrayList<VoiceFilePosition> voiceInfo;
	private IndexData mIndexData;

	public ImageButton mNowAllPlaying;

	private int mFirstUserLang, mFirstOtherLang;

	private String mAddChangeUserWordString1 = null;
	private String mAddChangeUserWordString2 = null;
	private String mAddChangeUserWordString3 = null;
	private String mAddChangeUserWordString4 = null;
	private String mAddChangeOtherWordString1 = null;
	private String mAddChangeOtherWordString2 = null;
	private String mAddChangeOtherWordString3 = null;
	private String mAddChangeOtherWordString4 = null;

	private ArrayList<String[]> voiceIds;
	private ArrayList<ButtonInfo> buttonInfo;

	private boolean isUsedUserWord1 = false, isUsedUserWord2 = false,
			isUsedUserWord3 = false, isUsedUserWord4 = false;

	private float STRINGLENGTH, OTHER_STRINGLENGTH, STRINGLENGTH_NEXTLINE;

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

	@Override
	public void onResume() {
		super.onResume();

		AppStrings.getInstance(this);
		NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mManager.cancelAll();
		// A pending unanswered question takes priority: the dialog is shown and the normal detail
		// refresh is skipped for this resume.
		if (QuestionNAnswerDialog.isNoAnswer == true) {
			showDialog(1011);
			isSleep = false;
			QuestionNAnswerDialog.isNoAnswer = false;
		} else {
			// Lazily loads the sentence and its pin data when they are not yet held, opening and
			// closing the database around each query.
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

			removeAllDialog();
			AddRecent ar = new AddRecent();
			// The display only rebuilds in place when the languages chosen at creation still match
			// the global ones; otherwise the else branch reloads everything for the new pair.
			if ((mFirstUserLang == DTO.getUser_lang())
					&& (mFirstOtherLang == DTO.getOther_lang())) {
				if (action != null
						&& action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
				} else if (action != null) {
					if (action.equals("com.ralnelia.interpreter.l10.main.go_detail_noti")) {
					} else {
					}
				}

				// isSleep is set by onPause, so a resume after a pause keeps the already built
				// views and only rebuilds when the activity was not paused.
				if (!isSleep) {

					// A user language of 0 in DTO is treated as unset and is filled from the
					// languages this screen started with.
					if (DTO.getUser_lang() == 0) {
						DTO.setUser_lang(mFirstUserLang);
						DTO.setOther_lang(mFirstOtherLang);
					}

					db = new DatabaseHelper(this, mFirstUserLang,
							mFirstOtherLang, false);

					// Any action other than go_detail, with a real id, reloads the sentence here
					// so the send and voice data match the current id.
					if (action != null
							&& (!action
									.equals("com.ralnelia.interpreter.l10.main.go_detail") && (_id != 0))) {
						db.openDataBase();
						mVo = db.getSentenceDatail(_id);
						mPin = db.getSentenceDatailPin(_id, mFirstUserLang,
								mFirstOtherLang);
						db.close();

						// A pin id of 0 means there is no pin for this sentence, so sendPinValues
						// is left as it was.
						if (mPin.get_Id() != 0)
							sendPinValues = mPin.getPinLangs();
						sendMessageValues = mVo.getOtherLangs();
						voiceIds = mVo.getVoiceFiles();
					}

					makeItemAction();
					checkAddedInterest();
					ar.start();

					setValues();
					printUserText(0, 0, false);
				}
				isSleep = false;

				// Fallbacks so the send and pin getters have data even when the rebuild block
				// above did not run.
				if (sendMessageValues == null) {
					sendMessageValues = mVo.getOtherLangs();
				}

				if ((sendPinValues == null) && (mPin.get_Id() != 0)) {
					sendPinValues = mPin.getPinLangs();
				}
				isVisibleAnswerBtn();

			} else {

				// Adopting the new global languages first makes the recursive onResume below see
				// matching languages and take the in-place branch.
				mFirstUserLang = DTO.getUser_lang();
				mFirstOtherLang = DTO.getOther_lang();
				db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang,
						false);

				// Words chosen for the old language pair do not apply to the new one, so all
				// custom word flags are cleared.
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

				// Re-enters onResume once; with the languages now equal and isSleep false it runs
				// the full rebuild path.
				onResume();
			}
		}

	}

	/**
	 * The play-all button is shown only when the sentence has at least one changeable word.
	 */
	private void isVisibleAllSpeakBtn() {

		if ((mUserChangeWords != null) && (mUserChangeWords.size() > 0)) {

			mNowAllPlaying.setVisibility(View.VISIBLE);

		} else {
			mNowAllPlaying.setVisibility(View.GONE);

		}
	}

	/**
	 * A stored value of "2" turns the sensor hint off; any other value, or no value at all, leaves
	 * it on.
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

	private boolean isSleep;
	ArrayList<String[]> sendPinValues;

	/**
	 * Builds two lists aligned by index: each changeable user entry and the target entry with the
	 * same button code. s1 stays null when no target entry shares that code.
	 */
	private void makeItemAction() {

		if (mVo.getUserLangs() != null) {
			mUserChangeWords = new ArrayList<String[]>();
			mTargetChangeWords = new ArrayList<String[]>();

			// pair each changeable user word with the target entry of the same button
			for (int i = 0; i < mVo.getUserLangs().size(); i++) {

				String[] s = (String[]) mVo.getUserLangs().get(i);
				// Entries with a single element or code "0" are fixed text and are not changeable.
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
	 * Joins the target-language entries with no separator. Codes 1 to 4 pick either the user's
	 * typed word or the entry at the list position stored in buttonInfo at code minus 1; fixed
	 * entries use element 1, or element 0 for single-element entries.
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
	 * Same selection rules as getSendMessage, but entries are joined with a single space, so three
	 * entries give "a b c".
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
	 * Returns the typed word for button 1 to 4 in the user or target language; any other position
	 * gives an empty string.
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
	 * Lays the entries out into lines, returning one list of word pieces per line. buttonPosition
	 * and Listposition describe the word just changed; Listposition 100 means the user's own typed
	 * word is used instead of a list entry.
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

		// Thai (language code 8) is measured with its own typeface, as widths differ from the
		// normal font.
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

			// Languages 3, 4 and 8 are written without spaces between entries; all others get a
			// leading space per entry.
			if (isNeededAppendSpace(langCode)) {
				sentence.append(" ");
			}

			if ((value.get(i).length > 1)
					&& (!value.get(i)[0].equals("0"))) {

				changeButtonPosition = Integer
						.parseInt(value.get(i)[0]);

				if (Integer.parseInt(value.get(i)[0]) == buttonPosition) {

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

						// Records the chosen list position so later rebuilds and the send text
						// reuse this choice.
						buttonInfo.get(buttonPosition - 1).setListPosition(
								Listposition);
						sentence.append(value.get(i)[Listposition]);

						buffer.append(sentence);

					}
					// Only the target language drives voice files and the stored change-word
					// indexes.
					if (!isUserLang) {

						voiceInfo.get(changableWord).setVoiceFilePosition(
								Listposition);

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
					switch (Integer
							.parseInt(value.get(i)[0])) {

					// Entries of other buttons keep their current state: the typed word if one is
					// in use, otherwise the saved list position.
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

				// The user language uses a shorter first line than following lines; the target
				// language uses one width for all lines.
				if (isUserLang) {
					if (currentLine == 0) {
						lineLength = STRINGLENGTH;
					} else {
						lineLength = STRINGLENGTH_NEXTLINE;
					}
				} else {
					lineLength = OTHER_STRINGLENGTH;
				}

				float width = paint.measureText(buffer.toString(), 0,
						buffer.length());

				SentenceInfo ii = new SentenceInfo();

				ii.setChangedPosition(changeButtonPosition);
				if (width > lineLength) {

					int overCount = getOverWordsCount(paint, lineLength,
							textSize, buffer.toString(), langCode);
					int ableCount = getAbleWordsCount(paint, lineLength,
							textSize, buffer.toString(), langCode);
					String imsi = new String();

					// When the overflow is longer than this entry, nothing of it stays on the
					// current line and the whole entry moves down.
					if (sentence.length() < overCount) {
						
						imsi = "";
						
					} else {

						StringBuffer tmpBuffer = new StringBuffer(
								sentence.substring(0, sentence.length()
										- overCount));

						int split_idx = tmpBuffer.length();

						// If the part that would stay is much shorter than the line can hold, the
						// cut point is moved back by that part's length.
						if (split_idx < (ableCount - 3)) {

							imsi = sentence.substring(0, sentence.length()
									- overCount - split_idx);

							sentence = new StringBuffer(sentence.substring(
									sentence.length() - overCount - split_idx,
									sentence.length()));
						} else {
							imsi = sentence.substring(0, sentence.length()
									- overCount);

							// Otherwise the cut is moved back to the last space so a word is not
							// split; with no space past the start it cuts at the overflow point.
							int split_idx2 = imsi.lastIndexOf(" ");

							imsi.contains(" ");

							int split_idx3 = imsi.length() - split_idx2;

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

					// The new line starts with the remainder of this entry only, so the next
					// measurement covers just that text.
					buffer = new StringBuffer(sentence);

					ii.setWord(imsi);
					lineInfo.add(ii);

					sentenceInfo.add(lineInfo);

					lineInfo = new ArrayList<SentenceInfo>();
					currentLine++;

				} else {

					ii.setWord(sentence.toString());
					lineInfo.add(ii);

					// The last line is added only after the final entry, since earlier entries may
					// still be appended to it.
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
	 * Returns the length of the shortest prefix that is wider than the line. It is called only
	 * after the whole buffer measured wider, so such a prefix exists.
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

	private boolean isNeededAppendSpace(int lang) {
		return !(lang == 3 || lang == 4 || lang == 8);
	}

	/**
	 * Stops playback and resets the play-all animation before leaving, and marks isSleep so the
	 * next onResume keeps the built screen.
	 */
	@Override
	protected void onPause() {
		removeAllDialog();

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

		// The recent entry is saved on a separate thread so the pause is not held up by storage
		// work.
		SaveRecent sr = new SaveRecent();
		sr.start();

		super.onPause();

	}

	private class SaveRecent extends Thread {

		@Override
		public void run() {
			if (recen_data != null) {

				ars.saveRecent(recen_data);
			}
		}
	}

}
