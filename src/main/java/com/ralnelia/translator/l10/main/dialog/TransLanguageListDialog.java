/*
 * Builds an alert dialog listing language names, each row showing a flag chosen by comparing its
 * text with a language name table. setItems stores the names and listener and installs the list
 * view, so it must be called before the dialog is shown. A tap forwards the row index to the
 * DialogInterface listener with a null dialog argument. Rendering also writes the public static
 * fields languageKor and get_Lang, which hold the values from the most recently drawn row.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;

public class TransLanguageListDialog extends AlertDialog.Builder {

	

	Context mContext;
	CharSequence[] mItems;
	android.content.DialogInterface.OnClickListener mListener;
	public static String[] languageKor;
	public static String get_Lang;
	TextView tv;
	/**
	 * Ten flag drawables indexed by language order; lookups use position and position + 1, so
	 * position + 1 must stay below ten.
	 */
	private Integer[] mFlag = { R.drawable.flag_korea, R.drawable.flag_america,
			R.drawable.flag_japan, R.drawable.flag_china, R.drawable.flag_france,
			R.drawable.flag_germany, R.drawable.flag_spain, R.drawable.flag_thailand,
			R.drawable.flag_vietnam ,R.drawable.flag_indonesia};
	
	public TransLanguageListDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	
	public AlertDialog.Builder setItems(CharSequence[] items,
			final DialogInterface.OnClickListener listener) {
		setInverseBackgroundForced(true);
		mItems = items;
		ListView langList = new ListView(mContext);
		
		langList.setFastScrollEnabled(false);
		
		
		
		this.setView(langList);
		

		langList.setAdapter(new LanguageList(mContext, 0));
		mListener = listener;

		return this;
	}

	private class LanguageList extends ArrayAdapter<String> implements
			AdapterView.OnItemClickListener {

		public LanguageList(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final Resources r = mContext.getResources();
			// Inflates a row only when there is no recycled view to reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.lang_list_items, null);
			}

			ImageView iv = (ImageView) convertView.findViewById(R.id.change_word_image);
			tv = (TextView) convertView.findViewById(R.id.change_word);
			if (tv != null) {
				// Typeface follows the input user language here, with code 8 selecting the Thai
				// font.
				if(DTO.getInput_user_lang()==8)
					tv.setTypeface(SentenceDetail.thaiFont);
				else
					tv.setTypeface(SentenceDetail.nomalFont);
				tv.setText(mItems[position]);

				tv.setPadding(50, 0, 0, 0);
				languageKor = r.getStringArray(R.array.language_kor);
				get_Lang = tv.getText().toString();
				// Uses the resource array language_kor when AppStrings.LANGUAGES is null,
				// otherwise the AppStrings table.
				if(AppStrings.LANGUAGES==null){
					// If the row text differs from table entry position + 1, flag position + 1 is
					// shown; if it matches, flag position is shown. Example: at position 0, text
					// equal to entry 1 shows flag 0, any other text shows flag 1.
					if (!get_Lang.equals(languageKor[position + 1])) {
						iv.setImageResource(mFlag[position + 1]);
					} else {
						iv.setImageResource(mFlag[position]);
					}
				}else{
					if (!get_Lang.equals(AppStrings.LANGUAGES[position + 1])) {
						iv.setImageResource(mFlag[position + 1]);
					} else {
						iv.setImageResource(mFlag[position]);
					}
				}
				
			}
			((ListView) parent).setOnItemClickListener(this);

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The dialog argument is always null, so the listener must rely on the index alone; a
			// null mListener would throw here.
			mListener.onClick(null, position);
		}
	}

	
}
