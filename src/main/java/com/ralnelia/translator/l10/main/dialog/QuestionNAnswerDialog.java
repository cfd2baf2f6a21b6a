/*
 * Shows a question and a list of stored answers for it, read from the database by the id passed in
 * the launching Intent. onCreate runs its setup steps in a fixed order: language strings, then
 * widgets and the database helper, then Intent extras, then texts, then the answer array and its
 * adapter. The adapter adds one extra row after the answers. Tapping an answer opens
 * SentenceDetail for that sentence, tapping the extra row sets isNoAnswer, and either tap or
 * Cancel closes this activity.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.AnswerItems;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;

public class QuestionNAnswerDialog extends Activity implements
		View.OnClickListener {

	private String question_string;
	private TextView question_tv;
	private TextView qna_divider;
	private ListView answer_list;
	private Button qna_cancel;
	private String divider_str;

	/**
	 * Id of the sentence whose answers are listed; it comes from the "_id" extra and is 0 when
	 * that extra is absent.
	 */
	private int _id;

	private DatabaseHelper db;
	private AnswerListAdapter mAnswerListAdapter;
	public static final String ANSWER_ACTION = "com.ralnelia.translator.l10.main.ANSWER_ACTION";
	
	/**
	 * Static, so it outlives this activity and can be read after it closes; this class only ever
	 * sets it to true, from the extra row's click.
	 */
	public static boolean isNoAnswer=false;
	
	private String noAnswer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question_and_answer);

		// Must come before setValues, which shows divider_str, and before getView, which shows
		// noAnswer.
		getMLanguage();
		
		initializeWidgets();
		// Must come before setValues and getListView, which use question_string and _id.
		getIntentExtras();
		setValues();

		// Builds mAnswerListAdapter from the database, so it needs db from initializeWidgets and
		// must run before setAdapter.
		getListView();
		setAdapter();
		addActionListener();

	}

	/**
	 * Picks the divider and no-answer texts for language codes 1 to 10; any other code leaves both
	 * fields null.
	 */
	private void getMLanguage(){
		Resources r = getResources();
		switch (DTO.getOther_lang()) {
		case 1:
			divider_str = r.getString(R.string.qna_divider_str_kor);
			noAnswer= r.getString(R.string.none_answert_kor);
			break;
		case 2:
			divider_str = r.getString(R.string.qna_divider_str_eng);
			noAnswer= r.getString(R.string.none_answert_eng);
			break;
		case 3:
			divider_str = r.getString(R.string.qna_divider_str_jap);
			noAnswer= r.getString(R.string.none_answert_jap);
			break;
		case 4:
			divider_str = r.getString(R.string.qna_divider_str_chi);
			noAnswer= r.getString(R.string.none_answert_chi);
			break;
		case 5:
			divider_str = r.getString(R.string.qna_divider_str_fra);
			noAnswer= r.getString(R.string.none_answert_fra);
			break;
		case 6:
			divider_str = r.getString(R.string.qna_divider_str_deu);
			noAnswer= r.getString(R.string.none_answert_deu);
			break;
		case 7:
			divider_str = r.getString(R.string.qna_divider_str_esp);
			noAnswer= r.getString(R.string.none_answert_esp);
			break;
		case 8:
			divider_str = r.getString(R.string.qna_divider_str_tha);
			noAnswer= r.getString(R.string.none_answert_tha);
			break;
		case 9:
			divider_str = r.getString(R.string.qna_divider_str_vnm);
			noAnswer= r.getString(R.string.none_answert_vnm);
			break;
		case 10:
			divider_str = r.getString(R.string.qna_divider_str_idn);
			noAnswer= r.getString(R.string.none_answert_idn);
			break;
		}
	}
	
	
	private void getIntentExtras() {
		this.question_string = getIntent().getStringExtra("question_string");
		this._id = getIntent().getIntExtra("_id", 0);
	}

	private void initializeWidgets() {
		this.question_tv = (TextView) findViewById(R.id.question_tv);
		this.qna_divider = (TextView) findViewById(R.id.qna_divider);
		this.answer_list = (ListView) findViewById(R.id.answer_list);
		this.qna_cancel = (Button) findViewById(R.id.qna_cancel);

		// Code 8 selects the Thai typeface; question and divider follow the other language, while
		// the Cancel button follows the user language.
		if(DTO.getOther_lang()==8){
			question_tv.setTypeface(SentenceDetail.thaiFont);
			qna_divider.setTypeface(SentenceDetail.thaiFont);
		}else{
			question_tv.setTypeface(SentenceDetail.nomalFont);
			qna_divider.setTypeface(SentenceDetail.nomalFont);
		}
		
		if(DTO.getUser_lang()==8)		
			qna_cancel.setTypeface(SentenceDetail.thaiFont);		
		else
			qna_cancel.setTypeface(SentenceDetail.nomalFont);
			
		this.db = new DatabaseHelper(this, DTO.getUser_lang(), DTO.getOther_lang(), false);
	}

	private void addActionListener() {
		qna_cancel.setOnClickListener(this);
	}

	private void setValues() {
		this.question_tv.setText(this.question_string);
		this.qna_cancel.setText(AppStrings.CANCEL_STRING);
		this.qna_divider.setText(this.divider_str);
	}

	private void getListView(){
		AnswerItems item[];
		AnswerItems imsiItem;
		this.db.openDataBase();
		// Column 0 of each row is the answer id; columns 1 and 2 are strings that getDetail and
		// getSentence turn into the user-side pieces and the target text.
		Cursor items = this.db.getAnswerItemsNew(this._id);
		// The array is sized from the row count, so each cursor row fills exactly one slot in
		// order.
		item = new AnswerItems[items.getCount()];
		int i=0;
		while (items.moveToNext()) {
			imsiItem = new AnswerItems();
			imsiItem.ID = items.getInt(0);
			imsiItem.USER_TEXT = this.db.getDetail(items.getString(1), false, null);
			imsiItem.TARGET_TEXT = this.db.getSentence(items.getString(2), false);
			item[i] = imsiItem;
			i++;
		}
		// Cursor and database are closed once the array is built, so the adapter works only from
		// these in-memory items.
		items.close();

		mAnswerListAdapter = new AnswerListAdapter(this, 0, item);
		this.db.close();
	}

	private void setAdapter() {
		this.answer_list.setAdapter(mAnswerListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qna_cancel:
			this.finish();
			break;
		}
	}

	/**
	 * Lists the answers plus one trailing row that shows the no-answer text, and handles taps on
	 * both kinds of row.
	 */
	private class AnswerListAdapter extends ArrayAdapter<AnswerItems>
			implements AdapterView.OnItemClickListener {
		private AnswerItems[] mItems;
		private LayoutInflater mInflater;
		private int mCount;
		private ListView lv;

		public AnswerListAdapter(Context context, int textViewResourceId,
				AnswerItems[] objects) {
			super(context, textViewResourceId, objects);
			this.mItems = objects;
			mInflater = LayoutInflater.from(context);
		}



		@Override
		public int getCount() {
			// One more than the answer count; the extra position equals mItems.length and is the
			// no-answer row.
			mCount = this.mItems.length + 1;
			return mCount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call rather than reusing convertView.
			View itemView = mInflater.inflate(R.layout.mainlist, parent, false);
			lv = (ListView) parent;

			if (itemView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				itemView = inflater.inflate(R.layout.mainlist, parent, false);
			}
			

			TextView AtOnceListText1 = (TextView)itemView
					.findViewById(R.id.AtOnceListText1);
			
			// Any position below mItems.length is an answer row; the single remaining position is
			// the no-answer row.
			if (position != this.mItems.length) {
				TextView AtOnceListText[] = new TextView[7];
				AtOnceListText[0] = (TextView) itemView
						.findViewById(R.id.AtOnceListText01);
				AtOnceListText[1] = (TextView) itemView
						.findViewById(R.id.AtOnceListText02);
				AtOnceListText[2] = (TextView) itemView
						.findViewById(R.id.AtOnceListText03);
				AtOnceListText[3] = (TextView) itemView
						.findViewById(R.id.AtOnceListText04);
				AtOnceListText[4] = (TextView) itemView
						.findViewById(R.id.AtOnceListText05);
				AtOnceListText[5] = (TextView) itemView
						.findViewById(R.id.AtOnceListText06);
				AtOnceListText[6] = (TextView) itemView
						.findViewById(R.id.AtOnceListText07);
				for (int i = 0; i < AtOnceListText.length; i++) {
					// All seven slots start hidden; the loop below reveals only the ones it fills.
					AtOnceListText[i].setVisibility(View.GONE);
					if(DTO.getOther_lang()==8)
						AtOnceListText[i].setTypeface(SentenceDetail.thaiFont);
				}
				if(DTO.getUser_lang()==8){
					if(AtOnceListText1!=null)
						AtOnceListText1.setTypeface(SentenceDetail.thaiFont);
				}
					


				TextView _idText = (TextView) itemView
						.findViewById(R.id._idText);
				// The id is written into the row so that onItemClick can read it back from the
				// tapped view.
				if (_idText != null)
					_idText.setText(Integer.toString(this.mItems[position].ID));

				if (AtOnceListText != null) {
					// addWidth adds 8 for each counted piece on top of the measured text width.
					int cnt=0;float addWidth=8;
					StringBuffer buffer= new StringBuffer();
					String newText;
					
					// Shows at most seven pieces, one per slot, and stops early once the running
					// width passes the limit.
					for (int i = 0; i < this.mItems[position].USER_TEXT.size() && i < AtOnceListText.length; i++) {
						// A piece with a second element and a first element other than "0" shows
						// element 1 and raises cnt; otherwise element 1 is shown if present, else
						// element 0, and cnt stays unchanged.
						if(this.mItems[position].USER_TEXT.get(i).length > 1 && !this.mItems[position].USER_TEXT.get(i)[0].equals("0")){
							newText= DTO.getEliminateBlank(this.mItems[position].USER_TEXT.get(i)[1]);
							buffer.append(newText);
							cnt++;
						}else{
							
							if(this.mItems[position].USER_TEXT.get(i).length > 1)
								newText= DTO.getEliminateBlank(this.mItems[position].USER_TEXT.get(i)[1]);
							else
								newText= DTO.getEliminateBlank(this.mItems[position].USER_TEXT.get(i)[0]);
							buffer.append(newText);
						}
						
						
						
						Paint paint = new Paint();
						paint.setTextSize(24);
						
						// Measures all text appended so far at size 24, not just the current
						// piece.
						float width = paint.measureText(buffer, 0, buffer.length());
						width = width+(cnt*addWidth);
						
						// Example: buffer measures 280 with cnt 2 gives 280 + 16 = 296, which is
						// over 294, so this piece is shown on one line and no further slots are
						// filled.
						if(width > 294){							
							AtOnceListText[i].setSingleLine(true);
							AtOnceListText[i].setText(newText);
							AtOnceListText[i].setVisibility(View.VISIBLE);

							break;
						}else{
							AtOnceListText[i].setText(newText);
							AtOnceListText[i].setVisibility(View.VISIBLE);
						}
					}
				}

				if (AtOnceListText1 != null) {
					AtOnceListText1.setText(
							this.mItems[position].TARGET_TEXT);
				}
			}else{
				// The no-answer row reuses the first piece slot to hold the message.
				TextView noAnTextViews = (TextView) itemView
						.findViewById(R.id.AtOnceListText01);
				if(DTO.getOther_lang()==8)
					noAnTextViews.setTypeface(SentenceDetail.thaiFont);
				else
					noAnTextViews.setTypeface(SentenceDetail.nomalFont);
				noAnTextViews.setText(noAnswer);
				if (AtOnceListText1 != null) {


					// INVISIBLE rather than GONE keeps the target text's space in the row layout.
					AtOnceListText1.setVisibility(View.INVISIBLE);
				}
			}

			// Selector and click listener are set on the parent list from every getView call, each
			// time to the same values.
			lv.setSelector(R.drawable.list_bg_selected);
			lv.setOnItemClickListener(this);

			lv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			return itemView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position < this.mItems.length) {
				TextView AtOnceListText1 = (TextView) view
						.findViewById(R.id.AtOnceListText1);
				// Clears the background of the tapped row's target text before leaving.
				AtOnceListText1.setBackgroundDrawable(null);

				LinearLayout ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
				// Relies on the first child of ll_2 being the id text filled in getView; parseInt
				// throws if that text is not a number.
				TextView _idText = (TextView) ll_2.getChildAt(0);
				int _id = Integer.parseInt(_idText.getText().toString());

				// Stores the index of the matching id in the shared id list; if no entry matches,
				// the stored position is left unchanged.
				for (int i = 0; i < DTO.getIdList().length; i++) {
					if (_id == DTO.getIdList()[i]) {
						DTO.setIdListPosition(i);
						break;
					}
				}

				Intent go_SentenceDetail = new Intent(
						QuestionNAnswerDialog.this.getApplication(),
						SentenceDetail.class);
				// ANSWER_ACTION and the sentenceId extra tell SentenceDetail which sentence to
				// open.
				go_SentenceDetail.setAction(ANSWER_ACTION);
				go_SentenceDetail.putExtra("com.ralnelia.translator.l10.main.sentenceId", _id);
				startActivity(go_SentenceDetail);
				QuestionNAnswerDialog.this.finish();
			}else{
				isNoAnswer = true;
				QuestionNAnswerDialog.this.finish();
			}
		}

	}
	
	

	

}
