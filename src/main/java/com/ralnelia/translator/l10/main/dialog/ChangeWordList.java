/*
 * Builds an alert dialog that lists replacement words for one button position of a sentence.
 * setItems must be called after construction. It takes the given words, appends the words the user
 * added for this sentence and position from the database, and installs a list adapter whose last
 * row is an add button. When an added word lacks its user-language or other-language text, that
 * text is fetched as a translation from English and written back. Taps go to a static
 * ChangeWordClickListener with a code: 1 for a plain row, 2 for an added word, 3 for the add row
 * and 4 before a delete. A delete trims the shared row and id arrays and posts to a handler, which
 * rebuilds the adapter.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.translate.Language;
import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.ChangeWordClickListener;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.vo.UserAddWord;
import com.ralnelia.translator.l10.main.widget.DeleteButtonArea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A Builder subclass, so callers get an ordinary AlertDialog whose only content is the word
 * ListView.
 */
public class ChangeWordList extends AlertDialog.Builder {
	private Context mContext;
	private ChangeWordListAdapter mChangeWordListAdapter;
	private ListView changeWordList;
	/**
	 * Static, so the static getTranslatedWord and every instance share it. Each setItems call
	 * overwrites it, so the most recently configured dialog receives every callback.
	 */
	private static ChangeWordClickListener mListener;
	DatabaseHelper db;
	private int sentenceId;
	/**
	 * Database ids of the added words, in the same order as items_origin from index
	 * originWordsLength on. It stays null on an instance where no added words were found.
	 */
	private int[] added_words_ids;
	/**
	 * The rows shown: the given words first, then each added word as "user (other)".
	 */
	private String[] items_origin;
	private int buttonPosition;
	/**
	 * The number of given words. Rows at this index or later are added words.
	 */
	private static int originWordsLength;
	private static final int UPDATE_LIST = 1;

	/**
	 * The public constructor adds sentenceId and buttonPosition, which setItems and the adapter
	 * use to query and report.
	 */
	private ChangeWordList(Context context) {
		super(context);
		mContext = context;
		changeWordList = new ListView(context);
		db = new DatabaseHelper(context, DTO.getUser_lang(),
				DTO.getOther_lang(), false);
	}

	public ChangeWordList(Context context, int _id, int buttonPosition) {
		this(context);
		this.sentenceId = _id;
		this.buttonPosition = buttonPosition;
	}

	/**
	 * Every view this builder gets is shown with a forced inverse background.
	 */
	public AlertDialog.Builder setView(View view) {
		setInverseBackgroundForced(true);
		return super.setView(view);
	}

	public void setItems(String[] values, ChangeWordClickListener ccl) {
		items_origin = null;
		// Set first, because the adapter and remakeItems split given rows from added rows at this
		// index.
		originWordsLength = values.length;

		db.openDataBase();

		// When the count is zero, makeNewList is skipped and added_words_ids keeps its value, null
		// on a fresh instance. The adapter then treats every row as a given word.
		if (db.getUserAddWordCount(sentenceId, buttonPosition) != 0) { // added
																		// words

			items_origin = makeNewList(values);
		} else { // there is no added words..
			items_origin = values;
		}
		db.close();

		// This writes the static field through the instance.
		this.mListener = ccl;

		setListAdapter();
		// This goes through the override above, so the inverse background is applied.
		this.setView(changeWordList);
	}

	private void setListAdapter() {
		// On this device model a separate row layout is used. Both layouts are driven by the same
		// adapter.
		if (Build.MODEL.equals("Dell Streak")) {
			mChangeWordListAdapter = new ChangeWordListAdapter(mContext,
					R.layout.change_word_items_for_dell, items_origin);
		} else {
			mChangeWordListAdapter = new ChangeWordListAdapter(mContext,
					R.layout.change_word_items, items_origin);
		}

		changeWordList.setAdapter(mChangeWordListAdapter);

	}

	/**
	 * Example: item {"a","b"} with added words of ids 7 and 9 gives {"a","b","x (y)","z (w)"} and
	 * added_words_ids {7,9}.
	 */
	private String[] makeNewList(String[] item) {
		ArrayList<UserAddWord> values = db.getUserAddWords(sentenceId,
				buttonPosition, false);

		String[] imsi = new String[values.size()];
		added_words_ids = new int[values.size()];

		for (int i = 0; i < imsi.length; i++) {
			UserAddWord uaw = values.get(i);

			boolean isNeededUpdateUserWord = false;
			boolean isNeededUpdateOtherWord = false;
			String imsiUserWord;
			String imsiOtherWord;
			// A stored word of one character or fewer counts as missing and is fetched again.
			if (uaw.getUser_word() != null && uaw.getUser_word().length() > 1) {
				imsiUserWord = uaw.getUser_word();
			} else {
				isNeededUpdateUserWord = true;
				// On failure this returns "", which is written back. Its length is below 2, so the
				// next opening fetches it again.
				imsiUserWord = ChangeWordList.getTranslatedWord(
						uaw.getEng_word(), DTO.getUser_lang(),
						Language.ENGLISH);
			}

			if (uaw.getOther_word() != null && uaw.getOther_word().length() > 1) {
				imsiOtherWord = uaw.getOther_word();
			} else {
				isNeededUpdateOtherWord = true;
				imsiOtherWord = ChangeWordList.getTranslatedWord(
						uaw.getEng_word(), DTO.getOther_lang(),
						Language.ENGLISH);
			}

			// Only the fetched sides are written back. The two flags tell updateUserAddWord which
			// columns to change.
			if (isNeededUpdateOtherWord || isNeededUpdateUserWord) {
				db.updateUserAddWord(imsiUserWord, imsiOtherWord,
						isNeededUpdateUserWord, isNeededUpdateOtherWord,
						uaw.get_id());
			}

			imsi[i] = imsiUserWord + " " + "(" + imsiOtherWord + ")";
		}

		String[] items = new String[item.length + imsi.length];

		int i = 0;
		for (i = 0; i < item.length; i++) {// xml list
			items[i] = item[i];
		}

		int j = 0;
		// i carries on from item.length, while j walks values and added_words_ids in step with it.
		for (; i < (imsi.length + item.length); i++) {// added words
			items[i] = imsi[i - item.length];
			added_words_ids[j] = values.get(j).get_id();
			j++;
		}
		return items;
	}

	/**
	 * Returns "" when building the URL throws, the request fails or the body is no translation; the
	 * listener learns success only when a translation was obtained.
	 */
	public static String getTranslatedWord(String word, int toLangCode,
			Language fromLang) {
		String value = "";
		StringBuilder localStringBuilder = new StringBuilder(
				"http://translate.googleapis.com/translate_a/single?client=gtx"
						+ "&v=2.0");
		try {
			// fromLang is appended through its string form. The target language comes from
			// SentenceDetail.getLanguage, which maps the app's language code.
			localStringBuilder.append("&sl=").append(fromLang);
			localStringBuilder.append("&tl=").append(
					SentenceDetail.getLanguage(toLangCode));
			// Several dt sections are requested, but readTranslation reads only the first array of
			// the reply.
			localStringBuilder.append("&dt=").append("ex");
			localStringBuilder.append("&dt=").append("ld");
			localStringBuilder.append("&dt=").append("md");
			localStringBuilder.append("&dt=").append("qca");
			localStringBuilder.append("&dt=").append("rw");
			localStringBuilder.append("&dt=").append("ss");
			localStringBuilder.append("&dt=").append("t");

			localStringBuilder.append("&ie=").append("UTF-8");
			localStringBuilder.append("&oe=").append("UTF-8");
			// The word is URL-encoded as UTF-8, so spaces and non-ASCII characters survive the
			// query string.
			localStringBuilder.append("&q=").append(
					URLEncoder.encode(word, "UTF-8"));

			String trans = getTrans(localStringBuilder.toString());
			// A null from getTrans (a non-200 status or an error) is turned into an exception, so
			// the catch reports failure to the listener.
			if (trans == null) {
				throw new IOException("No translation");
			}
			value = trans;
			if (ChangeWordList.mListener != null) {
				ChangeWordList.mListener.onTranslate(true);
			}
		} catch (Exception e) {
			if (ChangeWordList.mListener != null) {
				ChangeWordList.mListener.onTranslate(false);
			}
		}
		return value;

	}

	/**
	 * Sends a GET with a new DefaultHttpClient. It returns the parsed translation only for status
	 * 200 and null otherwise; errors are printed and swallowed.
	 */
	private static String getTrans(String paramString) {
		String trans = null;
		StringBuffer localStringBuffer = new StringBuffer();
		InputStream localInputStream = null;

		try {
			HttpResponse localHttpResponse = new DefaultHttpClient()
					.execute(new HttpGet(paramString.toString()));
			// The stream is taken before the status check, so the finally block closes it for any
			// status.
			localInputStream = localHttpResponse.getEntity().getContent();
			StatusLine localStatusLine = localHttpResponse.getStatusLine();

			if (localStatusLine.getStatusCode() == 200) {
				trans = toString(localInputStream);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Always clean up the connection by closing Stream
			if (localInputStream != null)
				try {
					localInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return trans;
	}

	/**
	 * Reads the whole body as UTF-8, line by line, rejoined with '\n', then parses it. It returns
	 * null for a null stream or a body that cannot be parsed.
	 */
	private static String toString(InputStream paramInputStream) {
		StringBuilder localStringBuilder = new StringBuilder();
		String translatedWord = null;
		if (paramInputStream != null) {

			try {
				BufferedReader localBufferedReader = new BufferedReader(
						new InputStreamReader(paramInputStream, "UTF-8"));

				// A read error ends the loop, and whatever was read so far is still parsed.
				while (true) {
					String str = localBufferedReader.readLine();
					if (str == null)
						break;
					localStringBuilder.append(str).append('\n');
				}
			} catch (Exception e) {
			}

			String rawData = localStringBuilder.toString();
			if (rawData != null) {
				try {
					// Joins the translation of each sentence in the response's first array, e.g.
					// [[["Hallo","hello"... gives Hallo.
					translatedWord = readTranslation(rawData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return translatedWord;
		}
		return null;
	}

	/**
	 * The translation in a translate response: the translations of the sentences in its first
	 * array, joined. A body that is no such array throws.
	 */
	public static String readTranslation(String body) throws JSONException {
		JSONArray sentences = new JSONArray(body).getJSONArray(0);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < sentences.length(); i++) {
			// Entries that are not arrays, or whose first element is null, are skipped. The parts
			// are joined with no separator, so [[["Hallo ","hello "],["Welt","world"]]] gives
			// "Hallo Welt".
			JSONArray part = sentences.optJSONArray(i);
			if (part != null && !part.isNull(0)) {
				joined.append(part.getString(0));
			}
		}
		return joined.toString();
	}

	/**
	 * Serves one row per item plus a final add row. It also handles row clicks and the delete-area
	 * clicks.
	 */
	private class ChangeWordListAdapter extends ArrayAdapter<String> implements
			AdapterView.OnItemClickListener, View.OnClickListener {
		private Context mContext;
		private int layout_resId;
		private String[] items;
		private ListView change_word_item;

		public ChangeWordListAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			mContext = context;
			layout_resId = textViewResourceId;
			items = objects;
		}

		public int getCount() {
			// The extra row, at index items.length, is the add button.
			return items.length + 1;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// The parent list is kept so that the item click listener can be attached to it below.
			change_word_item = (ListView) parent;

			// plus_only_layout is inflated only for positions beyond items.length. The add row at
			// items.length therefore uses the item layout and shows its add button.
			if (v == null && position > items.length) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.plus_only_layout, null);
			} else if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(layout_resId, null);
			}
			TextView change_word_tv = (TextView) v
					.findViewById(R.id.change_word);
			TextView added_word_info = (TextView) v
					.findViewById(R.id.added_word_info);
			DeleteButtonArea dba = (DeleteButtonArea) v
					.findViewById(R.id.delete_area);

			ImageButton img = (ImageButton) v.findViewById(R.id.add_button);

			if (change_word_tv != null) {
				// If either DTO language code is 8, the text uses SentenceDetail.thaiFont;
				// otherwise it uses nomalFont.
				if ((DTO.getUser_lang() == 8 || DTO.getOther_lang() == 8)) {
					change_word_tv.setTypeface(SentenceDetail.thaiFont);
				} else {
					change_word_tv.setTypeface(SentenceDetail.nomalFont);
				}
			}

			// The add row hides the text and the delete area, and reports code 3 with no word, the
			// same as onItemClick does for this row.
			if (position == items.length) {
				if (img != null) {
					if (change_word_tv != null) {
						change_word_tv.setVisibility(View.GONE);
					}
					if (dba != null)
						dba.setVisibility(View.GONE);
					img.setVisibility(View.VISIBLE);
					
					img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ChangeWordList.mListener.onWordChagned(0,
									buttonPosition, null, 3);
						}

					});
				}
			} else if (position > ChangeWordList.originWordsLength - 1
					&& position < items.length) {
				// This branch covers added-word rows, where originWordsLength <= position <
				// items.length. They show the word and the delete area.
				if (img != null) {
					img.setVisibility(View.GONE);
				}
				if (change_word_tv != null) {
					change_word_tv.setVisibility(View.VISIBLE);
				}
				change_word_tv.setText(items[position]);

				dba.setVisibility(View.VISIBLE);

				// With no ids known, the delete area is hidden, because onClick needs an id to
				// delete.
				if (added_word_info != null
						&& ChangeWordList.this.added_words_ids == null) {
					dba.setVisibility(View.GONE);
				} else if (added_word_info != null
						&& ChangeWordList.this.added_words_ids != null) {
					// The text "id;position" is what onClick parses. Example: originWordsLength 2,
					// position 3 and ids {7,9} give "9;3".
					added_word_info.setText(ChangeWordList.this.added_words_ids[position
							- ChangeWordList.originWordsLength]
							+ ";" + position);
				}
			} else {
				// Given words can only be picked, not deleted.
				if (img != null) {
					img.setVisibility(View.GONE);
				}
				if (change_word_tv != null) {
					change_word_tv.setVisibility(View.VISIBLE);
				}

				dba.setVisibility(View.GONE);
				change_word_tv.setText(items[position]);
			}

			if (dba != null)
				dba.setOnClickListener(this);

			// This is set again on every getView call, always with this same adapter.
			change_word_item.setOnItemClickListener(this);
			return v;
		}

		/**
		 * Codes sent to the listener: 3 for the add row, 2 with the word text for an added word,
		 * and 1 for a given word or for an added word with no ids.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			if (position == items.length) {
				ChangeWordList.mListener.onWordChagned(0, buttonPosition, null,
						3);
			} else if (position > ChangeWordList.originWordsLength - 1) {
				if (ChangeWordList.this.added_words_ids == null) {
					ChangeWordList.mListener.onWordChagned(position,
							buttonPosition, null,
							1);
				} else {
					ChangeWordList.mListener.onWordChagned(position,
							buttonPosition, items[position],
							2);
				}
			} else {
				ChangeWordList.mListener.onWordChagned(position,
						buttonPosition, null,
						1);
			}
		}

		@Override
		public void onClick(View v) {
			// v is the clicked delete area. The lookup searches its children for the info text
			// written by getView.
			TextView added_word_info = (TextView) v
					.findViewById(R.id.added_word_info);
			String info = added_word_info.getText().toString();
			StringTokenizer st = new StringTokenizer(info, ";");

			int _id = Integer.parseInt(st.nextToken());
			int position = Integer.parseInt(st.nextToken());

			// The listener hears code 4 before the database row and the list entry are removed.
			ChangeWordList.mListener.onWordChagned(0, buttonPosition, null,
					4);

			ChangeWordList.this.db.openDataBase();
			ChangeWordList.this.db.deleteUserAddWord(_id);
			ChangeWordList.this.db.close();

			this.remakeItems(position);
		}

		public void remakeItems(int position) {
			// Copies items_origin and added_words_ids skipping index position, so the rows below
			// keep their own ids.
			String[] imsiArray = new String[ChangeWordList.this.items_origin.length - 1];
			// Example: 2 given words, items {a,b,x,y}, ids {7,9}, position 2. The result is items
			// {a,b,y} and ids {9}.
			int[] imsiIds = new int[imsiArray.length - ChangeWordList.originWordsLength];

			int jump = 0;
			for (int i = 0; i < imsiArray.length; i++) {
				if (i == position)
					jump++;
				imsiArray[i] = ChangeWordList.this.items_origin[i + jump];
				if (i >= ChangeWordList.originWordsLength)
					imsiIds[i - ChangeWordList.originWordsLength] = ChangeWordList.this.added_words_ids[i + jump - ChangeWordList.originWordsLength];
			}

			ChangeWordList.this.items_origin = imsiArray;
			ChangeWordList.this.added_words_ids = imsiIds;
			// The adapter is rebuilt through the handler rather than directly. The handler runs on
			// the looper of the thread that constructed this dialog.
			mHandler.sendEmptyMessage(UPDATE_LIST);
		}
	}

	/**
	 * On UPDATE_LIST, a new adapter is built over the current items_origin. Other messages are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LIST:
				setListAdapter();
				break;
			}
		}
	};

}
