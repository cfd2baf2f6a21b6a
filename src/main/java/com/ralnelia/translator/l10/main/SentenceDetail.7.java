package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SentenceDetail extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, SensorEventListener,
		GestureDetector.OnGestureListener, View.OnKeyListener, TextToSpeech.OnInitListener,ChangeWordClickListener,
		MediaPlayer.OnCompletionListener, LanguageChangedListener, FileDownloadStatusListener, 
		AdapterView.OnItemSelectedListener, SearchEngine.SearchCompleteListener, View.OnTouchListener{

	private static AnimationDrawable ad;
	private GestureDetector gestureScanner;
	private SearchEngine.SentenceAdapter mAdapter;
	private DetailVO mVo;
	private String[] mNeededFilesList;
	
	//검색변수 
	private RelativeLayout mSearchView;
	private EditText mKeywordEt;
	private ListView mSearchResultList;
	private LinearLayout mDetailPage;
	private TextView mNoResults;
	private DatabaseHelper db;
	private int mFirstUserLang, mFirstOtherLang;
	
	private CheckBox mAddCheckBox;
	private AddBookMarkSentences mInter;
	private int _id;
	private boolean isAdded;
	private String action;

	//TTS Unit 
	public boolean playState;
	
	//[[ 애니메이션 추가
    public  AnimationDrawable aniD,aniD2;
	private AudioManager mAudioManager;
	private boolean isSleep;
	private String mAddChangeUserWordString1,mAddChangeOtherWordString1, 
	mAddChangeUserWordString2, mAddChangeOtherWordString2,
	mAddChangeUserWordString3, mAddChangeOtherWordString3, 
	mAddChangeUserWordString4, mAddChangeOtherWordString4;
	private int mAddChangeWordBtnPosition;

	private Sensor accelerormeterSensor;
	private SensorManager sm;
	private boolean isSensorUse;
	private TextView info_text;
	public ImageButton mNowAllPlaying;
	public ImageButton mNowPlaying;
	private int position;
	private Handler mHandler;
	private boolean isUsedUserWord1;
	private boolean isUsedUserWord2;
	private boolean isUsedUserWord3;
	private boolean isUsedUserWord4;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The user-word flags are cleared before the screen rebuilds, so words chosen for the
		// previous sentence do not carry over.
		isUsedUserWord1 = false;
		isUsedUserWord2 = false;
		isUsedUserWord3 = false;
		isUsedUserWord4 = false;

		onReCreate(intent);
		onResume();

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		return gestureScanner.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	private PowerManager.WakeLock mWakeLock;
    private void ScreenLockState( boolean state ){
  	  //state = true, 화면 꺼짐,  state = false, 화면 켜짐
    	
  	  if( state == true ){
  	    if( mWakeLock != null && mWakeLock.isHeld() ){
  	     mWakeLock.release();
  	  }

  	 }else{
  	   if(mWakeLock != null ){
  	     mWakeLock.acquire();
  	   }
  	 }
  	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean returnValue = false;
		// Swiping is turned off when the screen was opened with the answer action; the fling is
		// reported as not consumed.
		if(action != null)if(action.equals("com.ralnelia.translator.l10.main.ANSWER_ACTION")) return returnValue;
		int length = DTO.getIdList().length;
		try {
			// With a list of zero or one sentences there is nowhere to move, so the gesture falls
			// through and is reported as consumed.
			if (length > 1) {
				// A vertical travel over 250 px is treated as a scroll, not a sideways swipe.
				if (Math.abs(e1.getY() - e2.getY()) > 250) {
					return returnValue;
				}

				// A swipe needs more than 100 px of horizontal travel and more than 200 px/s of
				// horizontal speed, so slow drags are ignored.
				if (e1.getX() - e2.getX() > 100
						&& Math.abs(velocityX) > 200) {
					// right to left.
					position = DTO.getIdListPosition() + 1;
					// Moving past the last sentence wraps to the first. With 5 ids at position 4,
					// the next position is 0.
					if (position == DTO.getIdList().length) {
						position = 0;
					}
					int _id = DTO.getIdList()[position];
					// The shared position is stored before the new screen starts, so the next
					// screen and the next swipe both see the updated index.
					DTO.setIdListPosition(position);

					Intent go_SentenceDetail = new Intent(this,
							SentenceDetail.class);
					go_SentenceDetail
							.setAction("com.ralnelia.rightnow.l10.main.right_swipe");
					go_SentenceDetail.putExtra("isSwipe", true);
					// Screens opened with the go_detail action keep that action and mark
					// themselves as not from the widget, so back handling on the new screen stays
					// the same.
					if(action != null){
					if (action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
						go_SentenceDetail
								.setAction("com.ralnelia.interpreter.l10.main.go_detail");
						go_SentenceDetail.putExtra("isFromWidget", false);
					}
					}
					go_SentenceDetail.putExtra(
							"com.ralnelia.translator.l10.main.sentenceId",
							_id);

					// The current child is finished before the replacement starts, so only one
					// detail screen is stacked in the tab.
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
					// Moving before the first sentence wraps to the last. With 5 ids at position
					// 0, the previous position is 4.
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
							"com.ralnelia.translator.l10.main.sentenceId",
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
				// The database is opened only for the two id lookups and closed before navigation
				// starts.
				db.openDataBase();
				int subcat1 = _id;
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
					// The stored sub-category id is passed on as two less than the value read from
					// the database.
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
			// Detail request values 1 and 2 are reset to 0 when leaving, so the request is not
			// replayed.
			if(DTO.getDetailRequest() == 1
					|| DTO.getDetailRequest() == 2){
				DTO.setDetailRequest(0);
			}
			
			getParent().finishFromChild(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			// Only a long press of MENU is consumed; a short press passes through.
			if (event.isLongPress())
				returnValue = true;
			
			break;
		
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_ZOOM_IN:
			// The volume and zoom keys always adjust the music stream, which the voice playback
			// uses. Flag 1 shows the system volume UI.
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
				// When the screen was opened with GO_SEARCH, back closes this child directly and
				// skips the list navigation in onBackPressed.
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

	@Override
	public void onStart() {
		super.onStart();

		// The listener is registered only when an accelerometer exists. It is removed again in
		// onStop, so shake detection runs only while the screen is visible.
		if (accelerormeterSensor != null)
			sm.registerListener(this, accelerormeterSensor,
					SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onStop() {
		sm.unregisterListener(this);

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Every notification posted by the app is cancelled when this screen is destroyed, not
		// only the ones it posted itself.
		mManager.cancelAll();
	
	}

	private float x, y, z;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (isSensorUse) {
			if (isSleep == true) {
				return;
			}
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
			
			// The sum of the absolute accelerations must pass 18 to count as a shake. A phone at
			// rest sums to about 9.8 from gravity alone.
			if (Math.abs(x) + Math.abs(y) + Math.abs(z) > 18) {
				// The shake animation is not shown while playback is running.
				if(playState != true){
					info_text.setText("");
					info_text.setBackgroundResource(AppDrawables.ANIMATION_DRAWABLE);
					ad = (AnimationDrawable) info_text.getBackground();
					// The animation only starts when it is not already running, so repeated shakes
					// do not stack timers.
					if (!ad.isRunning())
					{
						ad.start();
						Handler hd = new Handler();
						// After 2400 ms the normal background is restored, but only if the
						// animation is still running.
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
				  
				// Playback is triggered only when x is less than y and z is negative. The
				// threshold of 13 is already met inside this branch.
				if (Math.abs(x) + Math.abs(y) + Math.abs(z) > 13 && x < y
						&& z < 0)
				{
					// When any slot holds a user word, the sentence is spoken with TTS; otherwise
					// the recorded voice is played.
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
		
	@Override
	public void onWordChagned(int position, int buttonPosition, String word, int action) {
		// Action 1 prints the chosen word with the index shifted to one-based. Action 2 stores a
		// user-entered pair. Action 3 opens dialog 1004 for input. Action 4 clears one slot and
		// redraws the sentence.
		if(1 == action) {
			removeAllDialog();
			printUserText( buttonPosition, (position+1), false );  
			setTTSPlayState(buttonPosition, false);
		}else if(2 == action){
			removeAllDialog();
			stopAllPlaying();
			mAddChangeWordBtnPosition = buttonPosition;
			// The word must have the form "user(other)". For example, "cat(gato)" gives "cat" and
			// "gato", with the trailing ")" dropped. A word without "(" makes the second nextToken
			// throw.
			StringTokenizer st = new StringTokenizer(word,"(");
			String imsiUser = st.nextToken();
			String imsiOther = st.nextToken();
			// Only slots 1 to 4 are stored; any other button position leaves the strings
			// unchanged.
			switch(buttonPosition){
			case 1: mAddChangeUserWordString1 = imsiUser; mAddChangeOtherWordString1=imsiOther.substring(0,imsiOther.length()-1); break;
			case 2: mAddChangeUserWordString2 = imsiUser; mAddChangeOtherWordString2=imsiOther.substring(0,imsiOther.length()-1); break;  
			case 3: mAddChangeUserWordString3 = imsiUser; mAddChangeOtherWordString3=imsiOther.substring(0,imsiOther.length()-1); break;
			case 4: mAddChangeUserWordString4 = imsiUser; mAddChangeOtherWordString4=imsiOther.substring(0,imsiOther.length()-1); break;
			}  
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

	private int addedButtonPosition;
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
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		 // The speaking animation is stopped and reset to its still frame before the playback
		 // state is cleared.
		 if(aniD.isRunning()){
	    	  aniD.stop();
	    	  mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
	     }
		 
		StopPlaying(false);			
	}

	@Override
	public void onTranslate(boolean result) {
		if(result){
			
		}else {
			// Only a failed translation is reported to the handler, as message 2.
			mHandler.sendEmptyMessage(2);
		}
	}
 
 /**
  * The entries are copied in list order. An empty list gives an empty array.
  */
 public static String[] makeArray(ArrayList<String> fileList) {
	 String[] array = new String[fileList.size()];
	 for (int i=0; i < array.length; i++) {
		 array[i] = fileList.get(i);
	 }

	 return array;
 }
	
	@Override
	public void onLanguageChanged(boolean isChagned, int userLang, int otherLang) {
		removeAllDialog();
		if (isChagned) {
		    // Open search results are closed and the detail page is shown again, because the
		    // results belong to the old language.
		    if(mSearchResultList.getVisibility() == View.VISIBLE || mNoResults.getVisibility() == View.VISIBLE){
		    	mKeywordEt.setText("");
		    	mSearchResultList.setVisibility(View.GONE);
		    	mDetailPage.setVisibility(View.VISIBLE);
		    	mSearchView.setVisibility(View.GONE);
		    	mNoResults.setVisibility(View.GONE);
		    }
			
			AppStrings.getInstance(this);
			AppDrawables.getInstance();			
			// Text that already holds user words is translated again with the first language pair
			// before the screen is rebuilt for the new languages.
			if(isUsedUserWord1 || isUsedUserWord2 || isUsedUserWord3 || isUsedUserWord4) {
				ActionTranslate at1 = new ActionTranslate(1, true);
				at1.setLangCodes(mFirstUserLang, mFirstOtherLang);
				at1.run();
			}
			
			onReCreate(getIntent());

			onResume();

			SentenceTabMain.setValues();
		} 
	}

	@Override
	public void checkNeededFileDownload(boolean notNeed, ArrayList<String> neededFileList) {
		// Nothing is done when no files are needed; otherwise dialog 1006 lists the files to
		// download.
		if (notNeed == true) return;
		
		mNeededFilesList = SentenceDetail.makeArray(neededFileList);
		if (mNeededFilesList == null) {
			mNeededFilesList = new String[1];
			mNeededFilesList[0] = SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()];
		}
		showDialog(1006);
	}

	@Override
	public void onFileDownFinish(boolean success, int totalSize) {
		// The progress dialog is removed first. Then success and failure are reported as handler
		// messages 3 and 4.
		removeDialog(1007);
		if (success == true) {
			mHandler.sendEmptyMessage(3);
		} else {
			mHandler.sendEmptyMessage(4);
		}	
	}

	@Override
	public void onStatusChange(int state, int filesize, int totalread) {
		// Only state 3 is forwarded to the handler, as message 1012.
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


	@Override
	public void onDecompressComplete(int requestNum, boolean success) {
		removeDialog(1010);
		SentenceList.prepareVoiceFile(this, null);
	}

	@Override
	public void onSearchCompleted(SearchEngine.SentenceAdapter sentence, int searchRandNumber) {
		// Results are kept only when they match the latest search number, so a slower earlier
		// search cannot overwrite newer results.
		if (SearchEngine.mSearchNum == searchRandNumber) {
			mAdapter = sentence;
			mHandler.sendEmptyMessage(1001);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("mw", "onTouchEvent");
		// Touches on the attached views go to the same gesture detector, so swipes work over child
		// views too.
		return gestureScanner.onTouchEvent(event);
	}
	
}
