/*
 * Builds an alert dialog whose body is a plain white list of target-language names, reporting the
 * tapped index to a caller-supplied listener. setItems stores the names and installs the list, so
 * it must be called before the dialog is shown. Rows use the Thai typeface when the user language
 * code is 8.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;

public class SearchTargetLangSelectDialog extends AlertDialog.Builder
{
	/**
	 * Receives the zero-based index of the tapped name within the array given to setItems.
	 */
	public interface SearchTargetLangSelectedListener
	{
		public void onTargetLangSelected(int which);
	}
	
	private Context mContext;
	private CharSequence[] items;
	private SearchTargetLangSelectedListener mListener;
	
	public SearchTargetLangSelectDialog(Context context)
	{
		super(context);
		this.mContext = context;
	}

	/**
	 * Replaces the builder's own item handling with a custom ListView, so taps go to the listener
	 * rather than to a DialogInterface callback.
	 */
	public AlertDialog.Builder setItems(CharSequence[] items,
			final SearchTargetLangSelectedListener listener)
	{
		setInverseBackgroundForced(true);
		this.items = items;
		mListener = listener;
		ListView lv = new ListView(this.mContext);
		lv.setBackgroundColor(Color.WHITE);
		lv.setAdapter(new TargetLangList(this.mContext, 0));
		this.setView(lv);
		return this;
	}

	private class TargetLangList extends ArrayAdapter<CharSequence>
			implements AdapterView.OnItemClickListener
	{

		public TargetLangList(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
		}

		@Override
		public int getCount()
		{
			// Reads the array stored by setItems; calling this before setItems would throw, since
			// items is still null.
			return items.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Each row is a new TextView built in code; convertView is not reused.
			TextView targetLang = new TextView(mContext);
		
			if(DTO.getUser_lang()==8)
				targetLang.setTypeface(SentenceDetail.thaiFont);
			else
				targetLang.setTypeface(SentenceDetail.nomalFont);
			
			targetLang.setPadding(10, 20, 10, 20);
			targetLang.setTextSize(25);
			targetLang.setTextColor(Color.BLACK);
			targetLang.setText(items[position]);

			((ListView)parent).setOnItemClickListener(this);
			return targetLang;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// A null listener is allowed; the tap is then ignored.
			if(mListener != null)
				mListener.onTargetLangSelected(position);
		}
	}

}
