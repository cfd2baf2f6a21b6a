package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.Sentence;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SentenceDetail extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, SensorEventListener,
		GestureDetector.OnGestureListener, View.OnKeyListener, TextToSpeech.OnInitListener, ChangeWordClickListener,
		MediaPlayer.OnCompletionListener, LanguageChangedListener,
		FileDownloadStatusListener, AdapterView.OnItemSelectedListener,
		SearchEngine.SearchCompleteListener, View.OnTouchListener {

	// 타이 폰트
	public static Typeface thaiFont, nomalFont;
	/**
	 * Set by the no-answer row just before this screen finishes; being static, it stays set until
	 * something clears it.
	 */
	public static boolean isNoAnswer = false;
	
	private DatabaseHelper db;

	private String noAnswer;
	private String action;
	private int position, _id;
	private DetailVO mVo;
	private AddRecentSentences ars;
	private ArrayList<Sentence> recen_data;
	private Sentence recent;
	private String mNewSentence;
	private int mFirstUserLang;
	private boolean isAdded;

	private String mAddChangeOtherWordString1;
	private String mAddChangeOtherWordString2;
	private String mAddChangeOtherWordString3;
	private String mAddChangeOtherWordString4;
	private String mAddChangeUserWordString1;
	private String mAddChangeUserWordString2;
	private String mAddChangeUserWordString3;
	private String mAddChangeUserWordString4;

	private ArrayList<ArrayList<SentenceInfo>> userSentenceInfo;
	private ArrayList<ArrayList<SentenceInfo>> otherSentenceInfo;
	private Handler mHandler;

	private boolean isUsedUserWord1;
	private boolean isUsedUserWord2;
	private boolean isUsedUserWord3;
	private boolean isUsedUserWord4;
	
	/**
	 * One word slot of a generated sentence: the word, plus the position it was changed at.
	 */
	public class SentenceInfo{
		private int changedPosition;
		private String word;
		
		public void setWord(String word){
			this.word = word;
		}
		public String getWord(){
			return word;
		}
		
		public void setChangedPosition(int changedPosition){
			this.changedPosition = changedPosition;
		}
		public int getChangedPosition(){
			return changedPosition;
		}
	}
	/**
	 * Builds the recent-sentences list in memory with the current sentence at the front, and moves
	 * it there if its id is already present. It only prepares recen_data; SaveRecent writes it.
	 */
	private class AddRecent extends Thread {

		@Override
		public void run() {
			boolean isAdded = false;
			recent = new Sentence(_id, mFirstUserLang,
					mNewSentence);
			recent.setUser_langs(mVo.getUserLangs());
			recent.setOther_langs(mVo.getOtherLangs());
			ars = new AddRecentSentences(SentenceDetail.this);
			DTO.setRecen_data(ars.loadRecent());
			recen_data = DTO.getRecen_data();
			if (DTO.getRecen_data() != null) {
				for (int i = 0; i < recen_data.size(); i++) {
					if (recen_data.get(i).getId() == recent.getId()) {

						recen_data.remove(i);
						recen_data.add(0, recent);
						isAdded = true;
					}
				}
			} else {
				recen_data = new ArrayList<Sentence>();
			}
			if (!isAdded) {

				// The list grows to at most 50 entries before entries start being removed.
				if (recen_data.size() < 50) {
					recen_data.add(0, recent);
				} else {
					recen_data.remove(24);
					recen_data.add(0, recent);
				}
			}
		

		}

	}
	/**
	 * Persists whatever AddRecent left in recen_data and does nothing while it is null. It relies
	 * on ars having been set by AddRecent first.
	 */
	private class SaveRecent extends Thread{

		@Override
		public void run() {
			if(recen_data != null){
				ars.saveRecent(recen_data);
			}
		}
		
	}
	/**
	 * Fills the changeable-word strings through the translation request. With no language change,
	 * only the tapped slot is translated and stored. After a language change, every slot already
	 * used is retranslated for whichever side's language differs from the codes captured at
	 * construction.
	 */
	private class ActionTranslate extends Thread {
		private int userLangCode;
		private int otherLangCode;
		private boolean isLangChanged;
		private int mButtonPosition;
		
		public ActionTranslate(int buttonPosition, boolean isLangChanged){
			this.mButtonPosition = buttonPosition;
			this.isLangChanged = isLangChanged;
			// Language codes are captured when the thread is created, so run() compares them
			// against the values DTO holds at that later time.
			setLangCodes(DTO.getUser_lang(), DTO.getOther_lang());
		}
		
		public void setLangCodes(int userLangCode, int otherLangCode) {
			this.userLangCode = userLangCode;
			this.otherLangCode = otherLangCode;
		}

		@Override
		public void run() {
			String userWord = new String();
			try {
				String translation = new String();
				// 구글번역의 기본 api주소
				StringBuilder api_url_param = new StringBuilder(
						"http://translate.googleapis.com/translate_a/single?client=gtx&v=2.0");
				
				// 원어
				api_url_param.append("&sl=").append(
						SentenceDetail.getLanguage(userLangCode));

				// 번역어
				api_url_param.append("&tl=").append(
						SentenceDetail.getLanguage(otherLangCode));

				// 응답에 포함할 항목들
				api_url_param.append("&dt=").append("ex");
				api_url_param.append("&dt=").append("ld");
				api_url_param.append("&dt=").append("md");
				api_url_param.append("&dt=").append("qca");
				api_url_param.append("&dt=").append("rw");
				api_url_param.append("&dt=").append("ss");
				api_url_param.append("&dt=").append("t");
				api_url_param.append("&ie=").append("UTF-8");
				api_url_param.append("&oe=").append("UTF-8");

				// Marking the slot as used makes it take part in retranslation when the language
				// later changes.
				if (!isLangChanged) { // 언어가 변경되지 않고 단어가 변경되었을 때.
					
					
					switch (mButtonPosition) {
					case 1:
						isUsedUserWord1 = true;
						userWord = mAddChangeUserWordString1;
						api_url_param.append("&q=").append(
								URLEncoder.encode(
										userWord, "UTF-8"));
						translation = getTrans(api_url_param.toString());
						mAddChangeOtherWordString1 = translation;
						break;
					case 2:
						isUsedUserWord2 = true;
						userWord = mAddChangeUserWordString2;
						api_url_param.append("&q=").append(
								URLEncoder.encode(
										userWord, "UTF-8"));
						translation = getTrans(api_url_param.toString());
						mAddChangeOtherWordString2 = translation;
						break;
					case 3:
						isUsedUserWord3 = true;
						userWord = mAddChangeUserWordString3;
						api_url_param.append("&q=").append(
								URLEncoder.encode(
										userWord, "UTF-8"));
						translation = getTrans(api_url_param.toString());
						mAddChangeOtherWordString3 = translation;
						break;
					case 4:
						isUsedUserWord4 = true;
						userWord = mAddChangeUserWordString4;
						api_url_param.append("&q=").append(
								URLEncoder.encode(
										userWord, "UTF-8"));
						translation = getTrans(api_url_param.toString());
						mAddChangeOtherWordString4 = translation;
						break;
					default:
						break;
					}
					// The word pair is stored in the database against this sentence id and button
					// slot, then the handler is told with message 1.
					addUserWord(mButtonPosition, userWord, translation);
					
					mHandler.sendEmptyMessage(1);
					
					
				} else {
					boolean[] isUserWord = new boolean[4];
					String[] userWords = new String[4];
					String[] otherWords = new String[4];
					
					isUserWord[0] = isUsedUserWord1;
					isUserWord[1] = isUsedUserWord2;
					isUserWord[2] = isUsedUserWord3;
					isUserWord[3] = isUsedUserWord4;
					userWords[0] = mAddChangeUserWordString1;
					userWords[1] = mAddChangeUserWordString2;
					userWords[2] = mAddChangeUserWordString3;
					userWords[3] = mAddChangeUserWordString4;
					otherWords[0] = mAddChangeOtherWordString1;
					otherWords[1] = mAddChangeOtherWordString2;
					otherWords[2] = mAddChangeOtherWordString3;
					otherWords[3] = mAddChangeOtherWordString4;
					for (int i = 0; i < isUserWord.length; i++){
						if (isUserWord[i]) {
							
							if(userLangCode != DTO.getUser_lang()){
								api_url_param.append("&q=").append(
										URLEncoder.encode(
												userWords[i],
												"UTF-8"));
								translation = getTrans(api_url_param.toString());
								switch (i) {
								case 0:
									mAddChangeUserWordString1 = translation;
									break;
								case 1:
									mAddChangeUserWordString2 = translation;
									break;
								case 2:
									mAddChangeUserWordString3 = translation;
									break;
								case 3:
									mAddChangeUserWordString4 = translation;
									break;
								default:
									break;
								}
							}
							if(otherLangCode != DTO.getOther_lang()){
								api_url_param.append("&q=").append(
										URLEncoder.encode(
												otherWords[i],
												"UTF-8"));
								translation = getTrans(api_url_param.toString());
								switch (i) {
								case 0:
									mAddChangeOtherWordString1 = translation;
									break;
								case 1:
									mAddChangeOtherWordString2 = translation;
									break;
								case 2:
									mAddChangeOtherWordString3 = translation;
									break;
								case 3:
									mAddChangeOtherWordString4 = translation;
									break;
								default:
									break;
								}
							}
							
							
						}
					}
				}
				setTTSPlayState(mButtonPosition, true);
			} catch (Exception e) {
				e.printStackTrace();
				setTTSPlayState(mButtonPosition, false);
				mHandler.sendEmptyMessage(2);
			}
		}
		public void addUserWord(int buttonPosition, String userWord, String translatedWord) {
			// The database is opened and closed around each single insert.
			db.openDataBase();
			db.insertUserAddWord(userWord, translatedWord, _id, mButtonPosition);
			db.close();
		}
	}

	private class AnswerListAdapter extends ArrayAdapter<AnswerItems> implements
			AdapterView.OnItemClickListener {
		private LayoutInflater mInflater;
		private AnswerItems[] mItems;
		private ListView lv;
		private int mposition, mCount;

		public AnswerListAdapter(Context context, int textViewResourceId,
				AnswerItems[] objects) {
			super(context, textViewResourceId, objects);
			mItems = objects;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra row is reported beyond the items; getView and the click handlers treat
			// position == mItems.length as the no-answer row.
			mCount = mItems.length + 1;
			return mCount;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			mInflater.inflate(R.layout.mainlist, parent, false);
			lv = (ListView) parent;
			mposition = position;
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.detaillist, parent, false);
			TextView[] AtOnceListTexts;

			final TextView AtOnceListText1 = (TextView) convertView
					.findViewById(R.id.AtOnceListText1);
			final TextView LineDivider = (TextView) convertView
					.findViewById(R.id.LineDivider);

			// This is the trailing no-answer row: every segment view is hidden, and _idText shows
			// the noAnswer text instead of an id.
			if (position == mItems.length) {
				TextView _idText = (TextView) convertView
						.findViewById(R.id._idText);
				LineDivider.setVisibility(View.GONE);
				TextView noAnTextViews = (TextView) convertView
						.findViewById(R.id.AtOnceListText01);
				
				if (DTO.getOther_lang() == 8) {
					_idText.setTypeface(thaiFont);
				}else {
					_idText.setTypeface(nomalFont);
				}
				AtOnceListTexts = new TextView[] {
						(TextView) convertView
								.findViewById(R.id.AtOnceListText01),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText02),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText03),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText04),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText05),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText06),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText07) };
				
				for (int i = 0; i < AtOnceListTexts.length; i++) {
					AtOnceListTexts[i].setVisibility(View.GONE);
				}
				_idText.setTextColor(Color.BLACK);
				_idText.setPadding(0, 32, 0, 32);
				_idText.setVisibility(View.VISIBLE);
				_idText.setText(noAnswer);
				if (noAnTextViews != null)
					noAnTextViews.setVisibility(View.GONE);
				if (AtOnceListText1 != null)
					AtOnceListText1.setVisibility(View.GONE);
				

			} else {
				LineDivider.setVisibility(View.VISIBLE);

				AtOnceListTexts = new TextView[] {
						(TextView) convertView
								.findViewById(R.id.AtOnceListText01),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText02),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText03),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText04),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText05),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText06),
						(TextView) convertView
								.findViewById(R.id.AtOnceListText07) };
				for (int i = 0; i < AtOnceListTexts.length; i++) {
					AtOnceListTexts[i].setVisibility(View.GONE);
					if (DTO.getOther_lang() == 8) {
						AtOnceListTexts[i].setTypeface(thaiFont);
					}
				}
				if (DTO.getUser_lang() == 8) {
					if (AtOnceListText1 != null)
						AtOnceListText1.setTypeface(thaiFont);
				}
				TextView _idText = (TextView) convertView
						.findViewById(R.id._idText);
				// The id written here is read back by onItemClick, which parses it from the first
				// child of ll_2, so this text must stay a plain integer.
				if (_idText != null)
					_idText.setText(Integer.toString(mItems[position].ID));

				if (AtOnceListTexts != null) {
					float addWidth = 8F;
					int cnt = 0;
					int backcolor;
					StringBuffer buffer = new StringBuffer();
					String newText;
					for (int i = 0; i < mItems[position].USER_TEXT.size(); i++) {
						backcolor = 0;

						// A segment given as two or more strings is a changeable word: element 0
						// is a flag and element 1 the text; any flag other than "0" highlights it
						// and counts toward the padding allowance. A single-element segment is
						// plain text taken from element 0.
						if (mItems[position].USER_TEXT.get(i).length > 1) {
							if (!mItems[position].USER_TEXT.get(i)[0].equals("0")) {				
								newText = DTO.getEliminateBlank(mItems[position].USER_TEXT
										.get(i)[1]);
								buffer.append(newText);
								backcolor = R.drawable.bg_convert_list;
								cnt++;
							}else{
								newText = DTO.getEliminateBlank(mItems[position].USER_TEXT
										.get(i)[1]);
								buffer.append(newText);
							}
						}else{
							newText = DTO.getEliminateBlank(mItems[position].USER_TEXT
									.get(i)[0]);
							buffer.append(newText);
						}
						Paint paint = new Paint();
						paint.setTextSize(24);
						float width = paint.measureText(buffer, 0,
								buffer.length());
						// Width is measured over all text shown so far at size 24, plus 8 per
						// highlighted segment. For example, 270 px of text with 3 highlighted
						// segments gives 294, which still fits; one more highlighted segment gives
						// 302.
						width = width + cnt * addWidth;
						// Once the running width passes 294, this segment is shown on a single
						// line and no later segments are shown. Each segment i goes into
						// AtOnceListTexts[i], so a row can never show more than the seven views it
						// has.
						if (width > 294) {
							AtOnceListTexts[i].setSingleLine(true);
							AtOnceListTexts[i].setText(newText);
							AtOnceListTexts[i].setTextColor(getApplicationContext()
									.getResources().getColor(R.color.black));
							AtOnceListTexts[i].setBackgroundResource(backcolor);
							AtOnceListTexts[i].setVisibility(View.VISIBLE);
							break;
						} else {
							AtOnceListTexts[i].setText(newText);
							AtOnceListTexts[i].setTextColor(getApplicationContext()
									.getResources().getColor(R.color.black));
							AtOnceListTexts[i].setBackgroundResource(backcolor);
							AtOnceListTexts[i].setVisibility(View.VISIBLE);
						}
					}
				}
				if (AtOnceListText1 != null) {
					AtOnceListText1
							.setTextColor(getApplicationContext().getResources()
									.getColor(R.color.detail_reply_text_s));
					AtOnceListText1.setText(mItems[position].TARGET_TEXT);
				}
			}

			convertView.setBackgroundResource(R.drawable.bg_listitem_detail);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position != mItems.length) {
						int _id = mItems[position].ID;
						Intent go_SentenceDetail;

						// Syncs the shared list position with the tapped sentence's id. If the id
						// is not in the list, the position keeps its previous value.
						for (int i = 0; i < DTO.getIdList().length; i++) {
							if (_id == DTO.getIdList()[i]) {

								DTO.setIdListPosition(i);
								break;
							}
						}
						go_SentenceDetail = new Intent(SentenceDetail.this,
								SentenceDetail.class);
						// The incoming action is carried over to the new detail screen; the
						// notification action is mapped to the plain go_detail action.
						if (action != null
								&& action.equals("com.ralnelia.interpreter.l10.main.go_detail")) {
							go_SentenceDetail
									.setAction("com.ralnelia.interpreter.l10.main.go_detail");
							go_SentenceDetail.putExtra("isFromWidget", false);
						} else if (action != null
								&& action
										.equals("com.ralnelia.interpreter.l10.main.go_detail_noti")) {
							go_SentenceDetail
									.setAction("com.ralnelia.interpreter.l10.main.go_detail");
						} else if (action != null
								&& action
										.equals("com.ralnelia.rightnow.l10.main.SentenceDetail")) {

							go_SentenceDetail
									.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");
						}

						go_SentenceDetail.putExtra("isFromWidget", false);
						go_SentenceDetail.putExtra(
								"com.ralnelia.translator.l10.main.sentenceId", _id);

						// The detail screen is replaced inside whichever tab host is the parent; a
						// parent of any other type starts nothing.
						getParent().finishFromChild(null);

						if (getParent() instanceof TabHost_FirstTab)
							((TabHost_FirstTab) getParent()).startChildActivity(
									"some id", go_SentenceDetail);
						else if (getParent() instanceof TabHost_SecondTab)
							((TabHost_SecondTab) getParent())
									.startChildActivity("some id",
											go_SentenceDetail);
						else if (getParent() instanceof TabHost_thirdTab)
							((TabHost_thirdTab) getParent()).startChildActivity(
									"some id", go_SentenceDetail);
						else if (getParent() instanceof TabHost_fourthTab)
							((TabHost_fourthTab) getParent())
									.startChildActivity("some id",
											go_SentenceDetail);
					} else {
						showDialog(1011);
					}
				}
			});
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// Rows before the last one update the list position; the no-answer row sets the static
			// flag and closes this screen.
			if (position < mItems.length) {
				((TextView) arg1.findViewById(R.id.AtOnceListText1))
						.setBackgroundDrawable(null);
				LinearLayout ll2 = (LinearLayout) arg1.findViewById(R.id.ll_2);
				TextView _idText = (TextView) ll2.getChildAt(0);
				int _id = Integer.parseInt(_idText.getText().toString());
				for (int i = 0; i < DTO.getIdList().length; i++) {
					if (_id == DTO.getIdList()[i]) {
						DTO.setIdListPosition(i);
						break;
					}
				}
			} else {
				isNoAnswer = true;
				SentenceDetail.this.finish();
			}
		}
	}
	
	
	// 문장 생성이 끝났음을 알리기 위한 callback interface
	interface MakeCompleteListener{
		static final int ISUSERLANG = 1;
		static final int ISOTHERLANG = 2;
		
		void onMakeCompleted(int langType);
	}
	
	/**
	 * Builds the sentence texts for one side off the main thread. The listener is called on this
	 * worker thread, so any view work it does has to be posted to the UI thread.
	 */
	class MakeText extends Thread {
		MakeCompleteListener mListener;
		boolean mIsUserLang;
		int mButtonPosition;
		int mListPosition;
		public MakeText(boolean isUserlang, int buttonPosition, int listPosition,
				MakeCompleteListener listener) {
			this.mIsUserLang = isUserlang;
			this.mButtonPosition = buttonPosition;
			this.mListPosition = listPosition;
			this.mListener = listener;
		}

		@Override
		public void run() {
			if(mIsUserLang){
				userSentenceInfo = makeSentenceTexts(mButtonPosition, mListPosition, mVo.getUserLangs(), DTO.getUser_lang(), true);
				mListener.onMakeCompleted(MakeCompleteListener.ISUSERLANG);
			}else{
				otherSentenceInfo = makeSentenceTexts(mButtonPosition, mListPosition, mVo.getOtherLangs(), DTO.getOther_lang(), false);
				mListener.onMakeCompleted(MakeCompleteListener.ISOTHERLANG);
			}
		}
	}
}
