package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.IndexData;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.tts.TTSEngine;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SentenceDetail extends Activity
		implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SensorEventListener, GestureDetector.OnGestureListener, View.OnKeyListener,
		TextToSpeech.OnInitListener, ChangeWordClickListener, MediaPlayer.OnCompletionListener, LanguageChangedListener, FileDownloadStatusListener, AdapterView.OnItemSelectedListener, SearchEngine.SearchCompleteListener, View.OnTouchListener {
	private MediaPlayer mMediaPlayer;
	private FileInputStream mTempFileIs;
	private String[] mPlayList;
	private DetailVO mVo;
	private DetailPIN mPin;
	private EditText mKeywordEt;
	private ArrayList<String[]> voiceIds;
	private Handler mHandler;
	private boolean isSleep;
	private String action;
	private int _id;
	private int position;
	private DatabaseHelper db;
	private IndexData mIndexData;
	private ArrayList<int[]> mChangeWordsCntTable;
	private ArrayList<String[]> mUserChangeWords;
	private boolean isSpeechInput;
	private String[] items;

	private void goNextPage(boolean isSwipe) {

		// With one id or fewer there is no neighbour to move to, so the list is refreshed first;
		// if it is still one or shorter, nothing happens.
		if ( DTO.getIdList().length <= 1 ) {
			getIdList();
		}

		if ( DTO.getIdList().length > 1 ) {

			// A true value moves forward and wraps from the last id to index 0; false moves back
			// and wraps from index 0 to the last id. With 5 ids, forward from 4 gives 0 and back
			// from 0 gives 4.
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
				// Intents opened from the go_detail action keep that action, so the next page is
				// treated the same way and "isFromWidget" is set to false.
				if ( action != null && action.equals( "com.ralnelia.interpreter.l10.main.go_detail" ) ) {
					go_SentenceDetail.setAction( "com.ralnelia.interpreter.l10.main.go_detail" );
					go_SentenceDetail.putExtra( "isFromWidget", false );
				}
				go_SentenceDetail.putExtra( "com.ralnelia.translator.l10.main.sentenceId", _id );
				overridePendingTransition( android.R.anim.slide_out_right, android.R.anim.slide_in_left );
				// The current child is finished before the new one starts, so sentence pages do
				// not pile up inside the tab host.
				getParent().finishFromChild( null );

				// The child can only be started through the tab host that owns this page; under
				// any other parent the page is finished and nothing new is started.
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
				go_SentenceDetail.putExtra( "com.ralnelia.translator.l10.main.sentenceId", _id );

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
	 * Loads the detail record only when none is cached yet, because the theme, category and
	 * sub-category of the current sentence are read from it below.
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
		// The cursor is closed right away without being read, so this method never changes the id
		// list itself.
		Cursor cursor = db.getSentencesTheme(mTheme, mCategory, mSubCategory);
		cursor.close();
		db.close();
	}

	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
		RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, AppStrings.APP_TITLE);
		startActivityForResult(intent, 1234);
	}

	/**
	 * Request code 1234 matches startVoiceRecognitionActivity; only a successful result shows the
	 * recognised phrases.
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
			// The chosen phrase goes into the keyword field with the cursor at its end, and
			// isSpeechInput marks the text as coming from speech.
			AlertDialog.Builder mAlert = new AlertDialog.Builder(this)
					.setItems(items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									isSpeechInput = true;
									mKeywordEt.setText(matches.get(which));
									mKeywordEt.setSelection(mKeywordEt.getText().length());
								}
							});
			mAlert.create().show();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public AnimationDrawable aniD;
	public AnimationDrawable aniD2;
	public boolean playState;

	/**
	 * In Thai mode online speech is replaced by a warning. Without a network connection dialog
	 * 1022 is shown. A new request is ignored while the engine is still playing.
	 */
	private void playTTS() {
		if (Sentence.isThaiMode()) {
			showToast(new StringBuilder(String.valueOf(AppStrings.LANGUAGES[DTO.getOther_lang()]))
					.append(AppStrings.TTS_WARNING).toString(),
					Toast.LENGTH_LONG);
		} else {
			if (checkNetwork()) {

				TTSEngine tts = TTSEngine.getInstance(getParent());

				if (!tts.isPlaying()) {
					tts.setCallback(new TTSEngine.Callback() {

						@Override
						public void onStartPlayTTS() {
							mNowPlaying.setImageResource(R.drawable.icon_speaker_gif);
							// The animation only starts when aniD was already set, so a speaker
							// animation is first created by playVoice.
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

					tts.playTTS(getSendMessage(), getLocale(), 1.0f);
				}

			} else {
				showDialog( 1022 );
			}
		}
	}

	/**
	 * Maps the other-language code 1 to 10 to a locale tag for the speech engine; any other value
	 * falls back to "en".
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

	public ImageButton mNowPlaying;
	public ImageButton mNowAllPlaying;
	int playingCnt;
	int changeValue;
	private int index;
	private int index2;
	private int mFirstUserLang;
	private int mFirstOtherLang;

	// Builds a table of {change word group, word number} pairs for every alternative word of the sentence.
	private int MakeChangeWordTable() {
		mChangeWordsCntTable = new ArrayList<int[]>();

		if (mVo.getUserLangs() != null) {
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
					// index counts the groups seen but is reset to 1 after the loop, so callers
					// only see 1.
					++index; // index 계산식
				}
			}
			index = 1;
		} else {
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

	private void playVoiceAllinit() {
		MakeChangeWordTable();

		ScreenLockState(false);
		StartPlayAll();
	}

	/**
	 * isChangedSentence picks PlayFileAll for cycling through the changed words, or a single
	 * PlayFile pass.
	 */
	private void playVoiceAll(boolean isChangedSentence) {
		mPlayList = new String[voiceIds.size()];
		int i;

		// get voice ids with changed words;
		int cnt = 0;
		// Rows with a group number from 1 to 4 take the voice id chosen by the current change-word
		// index. Other groups stay null. Rows with two or more columns use column 1, and
		// single-column rows use column 0.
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

		// Nothing happens while something is already playing or while the activity is asleep.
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

				 mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);

				try {
					// All clips are joined into one file with 300 ms of silence at the end. The
					// first append passes true so the file starts fresh.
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

					LanguageSelectDialog.checkVoiceFiles( this, this, new String[]{ SettingConfigue.mLangVoiceFiles[ DTO.getOther_lang() ] } );
				}
			}
		}
	}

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
	 * A true value keeps the screen awake for continuous play; false also clears the play-all
	 * selection. Either way the player and temp stream are released and the joined voice file is
	 * deleted.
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
	 * With user change words, each call shows the next table entry and plays 2 seconds later. When
	 * a new group starts at word 1 after the second entry, the previous group is first reset to
	 * word 1 and the new word is shown 2 seconds later.
	 */
	private void StartPlayAll() {
		StopPlaying(true);

		boolean isUserChangeWords = mUserChangeWords != null && mUserChangeWords.size() > 0;

		if (isUserChangeWords) {
			boolean isChangeWordsCntTable = mChangeWordsCntTable != null & mChangeWordsCntTable.size() > 0;
			boolean isPlayingCnt = playingCnt < mChangeWordsCntTable.size();

			if (isChangeWordsCntTable & isPlayingCnt) {
				playingCnt++;

				// A table entry whose word number is 1 marks the first word of the next group.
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

				Handler mHandler = new Handler();
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	        			// Playback only goes ahead if play-all is still selected when the delay
	        			// runs out, so deselecting within the delay cancels it.
	        			if ( mNowAllPlaying.isSelected() )
	        				playVoiceAll(true);
	                }
	            }, 2000);
			}
			else {
	            // When the table is used up, the last group goes back to word 1, the counter is
	            // reset and the table is rebuilt for another round.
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

}
