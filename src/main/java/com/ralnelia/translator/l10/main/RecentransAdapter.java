/*
 * Adapts a list of TransSentence items into rows for one of two layouts, chosen by the resource
 * id. The recent list is read-only, and clicking one of its rows hands the matching sentence to
 * DTO and switches the tab. The delete list adds a checkbox to every row. The constructor sorts
 * the device into phone or tablet and flags large phone screens, and getView uses that flag to fix
 * text sizes. In the delete layout the adapter listens to every row checkbox: onCheckedChanged
 * keeps alc in step with the checked rows and passes each change to the caller's listener, and
 * getView reads alc back so recycled rows show the right state.
 */
package com.ralnelia.translator.l10.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.vo.TransSentence;

import java.util.ArrayList;

public class RecentransAdapter extends ArrayAdapter<TransSentence> implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * The same list handed to the ArrayAdapter superclass; getView and onItemClick index into it
	 * directly by position.
	 */
	private ArrayList<TransSentence> mItems;
	/**
	 * Layout resource id; it picks which branch of getView runs and whether onItemClick acts at
	 * all.
	 */
	private int textViewResourceId;
	/**
	 * User texts of the rows whose delete checkbox is checked, kept without duplicates. Each
	 * checkbox carries its row's user text as its hint, and that hint is the key stored here.
	 */
	private ArrayList<String> alc;
    private Context mContext;
    private boolean isPhone = true;
    /**
     * Set only in the constructor, and only for phone-sized devices whose portrait screen is at
     * least 1080 by 1920.
     */
    private boolean isXXHDPI = false;
    /**
     * May be null; onCheckedChanged checks it before calling.
     */
    private OnDeleteItemCheckedListener mCheckListener;
	public interface OnDeleteItemCheckedListener{
		abstract public void onDeleteItemChecked(CompoundButton buttonView, boolean isChecked);
	}
	
	public RecentransAdapter(Context context, int textViewResourceId,
			ArrayList<TransSentence> objects, OnDeleteItemCheckedListener listener) {
		super(context, textViewResourceId, objects);
		
        mItems = objects;
        this.textViewResourceId = textViewResourceId;
        mContext = context;
        mCheckListener = listener ;
        alc = new ArrayList<String>();
        
        
        // Taking the smaller and the larger screen side gives portrait dimensions whatever the
        // current orientation.
        int portrait_width_pixel = Math.min(
				context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		int portrait_height_pixel = Math.max(
				context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		int dots_per_virtual_inch = context.getResources().getDisplayMetrics().densityDpi;

		// Both operands are int, so the division yields whole inches before the float conversion.
		// For example, 1080 px at 480 dpi gives 2 and counts as a phone, while 1600 px at 320 dpi
		// gives 5 and counts as a tablet.
		float virtual_width_inch = portrait_width_pixel / dots_per_virtual_inch;
		if (virtual_width_inch <= 2.0f) {
			isPhone = true; // 폰은 2인치 수준
			if (portrait_width_pixel >= 1080 && portrait_height_pixel >= 1920)
				isXXHDPI = true;
			else
				isXXHDPI = false;
		} else
			isPhone = false; // 나머진 테블렛
       
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {		
		View s = v;
		// Dimensions come back in pixels, and dividing by scaledDensity turns them into sp, the
		// unit setTextSize(float) expects. For example, 24 px at a scaled density of 1.5 becomes
		// 16.
		float answerOtherTextSize = mContext.getResources().getDimension(R.dimen.answer_other_textsize) / mContext.getResources().getDisplayMetrics().scaledDensity;
		float normalOtherTextSize = mContext.getResources().getDimension(R.dimen.normal_other_textsize) / mContext.getResources().getDisplayMetrics().scaledDensity;
		float answerUserTextSize = mContext.getResources().getDimension(R.dimen.answer_user_textsize) / mContext.getResources().getDisplayMetrics().scaledDensity;
		float normalUserTextSize = mContext.getResources().getDimension(R.dimen.normal_user_textsize) / mContext.getResources().getDisplayMetrics().scaledDensity;
		// On large phone screens, the resource values for the two normal sizes are replaced with
		// the fixed sizes 17 and 22.
		if(isXXHDPI)
		{
			normalOtherTextSize = 17;
			normalUserTextSize = 22;
		}
		
		switch(textViewResourceId) {
		case R.layout.recentlist:
			// The parent is cast to ListView here, and the adapter registers itself as its item
			// click listener at the end of this branch on every call.
			ListView tempview = (ListView)parent;
			
			// A recycled row view is reused as it is, so every field below is reset or rewritten
			// before use.
			if ( s == null ) {
			    LayoutInflater vi = (LayoutInflater)mContext.getSystemService("layout_inflater");
				s = vi.inflate(R.layout.recentlist, null);
			}
			
			TransSentence s2 = mItems.get(position);
			
			if ( s2 != null ) {
				
				LinearLayout ll = (LinearLayout)s.findViewById(R.id.Divider);
				ImageView arrow = (ImageView)s.findViewById(R.id.img_reply);
				
				TextView[] AtOnceListText = {
					(TextView)s.findViewById(R.id.RecentWordText01),
					(TextView)s.findViewById(R.id.RecentWordText02),
					(TextView)s.findViewById(R.id.RecentWordText03),
					(TextView)s.findViewById(R.id.RecentWordText04),
					(TextView)s.findViewById(R.id.RecentWordText05),
					(TextView)s.findViewById(R.id.RecentWordText06),
					(TextView)s.findViewById(R.id.RecentWordText07)
				};
				
				// Clears and hides all seven text slots, because a recycled view can still hold an
				// earlier row's text. Only the first slot is filled again below.
				for(int i =0 ; i < AtOnceListText.length; i++ ) {
					AtOnceListText[i].setText("");
					AtOnceListText[i].setBackgroundResource(R.drawable.blank);
					AtOnceListText[i].setVisibility(TextView.GONE);
					
					// User language code 8 selects SentenceDetail.thaiFont for the user text
					// slots; any other code gets SentenceDetail.nomalFont.
					if(DTO.getUser_lang()==8)
						AtOnceListText[i].setTypeface(SentenceDetail.thaiFont);
					else
						AtOnceListText[i].setTypeface(SentenceDetail.nomalFont);
				}
				
				TextView tv2 = null;
				
				tv2 = (TextView)s.findViewById(R.id.RecentWordText2);		//	답변
				TextView id = (TextView)s.findViewById(R.id.RecentIdText);	//	아이디
				
					// Makes the same font choice for the answer view, keyed on the other language
					// code.
					if(DTO.getOther_lang()==8)
						tv2.setTypeface(SentenceDetail.thaiFont);
					else
						tv2.setTypeface(SentenceDetail.nomalFont);
				
					if ( id != null ) {
						id.setText( Integer.toString(s2.getId()));
					}
					
			//	문장 리스트 출력
				if ( AtOnceListText != null ) {
					int BackGroundResourceId = 0;
					int newTextColor = getContext().getResources().getColor(R.color.recent_Normal_text);
					String newText = s2.getUserText();
					// Only the first slot shows the user text, on a single line, at the normal
					// user size.
					AtOnceListText[0].setTextSize(normalUserTextSize);
					AtOnceListText[0].setSingleLine(true);
					AtOnceListText[0].setText(newText);
					AtOnceListText[0].setBackgroundResource(BackGroundResourceId);
					AtOnceListText[0].setTextColor(newTextColor);
					AtOnceListText[0].setVisibility(TextView.VISIBLE);
				}
				
				//	문장 답변 출력
				if ( tv2 != null ) {
					tv2.setTextSize(normalOtherTextSize);
					tv2.setTextColor(getContext().getResources().getColor(R.color.recent_Normal_text_s));
					tv2.setText( s2.getOtherText() );
				}
				
				s.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_listitem_normal));
				arrow.setVisibility(ImageView.GONE);
			}
			tempview.setOnItemClickListener(this);
		    break;
		case R.layout.recent_delete:
			if ( s == null ) {
			    LayoutInflater vi = (LayoutInflater)mContext.getSystemService("layout_inflater");
				s = vi.inflate(R.layout.recent_delete, null);
			}
			
			// Rows in the delete layout mirror the recent list, but add a checkbox and give the
			// first text slot a background drawable.
			TransSentence s3 = mItems.get(position);
			
			if ( s3 != null ) {
				LinearLayout layout = (LinearLayout)s.findViewById(R.id.listLL3);
				ImageView arrow = (ImageView)s.findViewById(R.id.img_reply);
				final CheckBox ch=(CheckBox)s.findViewById(R.id.delete_list_check);
				
				TextView[] AtOnceListText_AtOnceListText = {
					(TextView)s.findViewById(R.id.RecentWordText11),
					(TextView)s.findViewById(R.id.RecentWordText12),
					(TextView)s.findViewById(R.id.RecentWordText13),
					(TextView)s.findViewById(R.id.RecentWordText14),
					(TextView)s.findViewById(R.id.RecentWordText15),
					(TextView)s.findViewById(R.id.RecentWordText16),
					(TextView)s.findViewById(R.id.RecentWordText17)
				};
				
				for(int i=0 ; i<AtOnceListText_AtOnceListText.length; i++ ) {
					
					AtOnceListText_AtOnceListText[i].setText("");
					AtOnceListText_AtOnceListText[i].setBackgroundResource(R.drawable.blank);
					AtOnceListText_AtOnceListText[i].setVisibility(TextView.GONE);
					
					if(DTO.getUser_lang()==8)
						AtOnceListText_AtOnceListText[i].setTypeface(SentenceDetail.thaiFont);
					else
						AtOnceListText_AtOnceListText[i].setTypeface(SentenceDetail.nomalFont);
				}

				TextView AtOnceListText = (TextView) s.findViewById(R.id.RecentWordText2);
				TextView _idText = (TextView) s.findViewById(R.id.RecentIdText);
					if(DTO.getOther_lang()==8)
						AtOnceListText.setTypeface(SentenceDetail.thaiFont);
					else
						AtOnceListText.setTypeface(SentenceDetail.nomalFont);

					if ( _idText != null ) {
						_idText.setText( Integer.toString(s3.getId()));
					}
					if ( ch != null ) {
						// The hint carries the user text, so onCheckedChanged can identify the row
						// from the checkbox alone.
						ch.setHint(s3.getUserText());
					}
					if ( AtOnceListText_AtOnceListText != null ) {
						int newTextColor = getContext().getResources().getColor(R.color.recent_Normal_text);
						int BackGroundResourceId = R.drawable.bg_convert_list;
						String newText = s3.getUserText();
				    	TextView AtOnceListText_0 = AtOnceListText_AtOnceListText[0];		//	일반 질문 문장일 때 
				    	AtOnceListText_0.setTextSize(normalUserTextSize);
				    	AtOnceListText_0.setSingleLine(true);
						AtOnceListText_0.setText(newText);
						AtOnceListText_0.setBackgroundResource(BackGroundResourceId);
						AtOnceListText_0.setTextColor(newTextColor);
						AtOnceListText_0.setVisibility(TextView.VISIBLE);
					}
				
				if ( AtOnceListText != null ) {
					AtOnceListText.setTextSize(normalOtherTextSize);
					AtOnceListText.setTextColor(getContext().getResources().getColor(R.color.recent_Normal_text_s));
					AtOnceListText.setText( s3.getOtherText() );
				}
				
				// The listener is attached before the checked state is restored. Restoring a state
				// that differs from the recycled view's state therefore fires onCheckedChanged and
				// the caller's listener as well.
				ch.setOnCheckedChangeListener(this);
				
				int cnt = 0;
				
				// Rebuilds the checked state from alc: a row whose user text is present is
				// checked, and any other row is unchecked.
				for(int k=0;k<alc.size();k++)
					if(alc.get(k)==s3.getUserText())
					{						
						ch.setChecked(true);
						cnt++;
						break;
					}
				
				if(cnt == 0) ch.setChecked(false);

				ch.setVisibility(CheckBox.VISIBLE);
				
				s.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_listitem_normal));
				arrow.setVisibility(ImageView.GONE);
				
				// Clicking anywhere on the row layout toggles the checkbox, which goes through the
				// same listener path as a direct tap.
				layout.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						ch.toggle();
					}
					
				});
			}
		    break;
		}
		return s;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CheckBox cb = (CheckBox)buttonView;
		if( mCheckListener != null) {
			mCheckListener.onDeleteItemChecked(buttonView, isChecked);
		}
		if(isChecked==true)
		{
			for(int i=0;i<alc.size();i++)
			{
				if(alc.get(i)==buttonView.getHint().toString())
					return;
			}
			alc.add(buttonView.getHint().toString());
			return;
		}else
		{
			for(int i=0;i<alc.size();i++)
			{
				if(alc.get(i)==cb.getHint().toString())
				{
					alc.remove(i);
					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are handled only in the recent list layout.
		if(textViewResourceId != R.layout.recent_delete) {
			LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll_2);
			
			// The row's answer text is the key. The first item whose other text equals it is
			// taken, so two items with the same answer resolve to the earlier one.
			TextView _idText = (TextView)ll.findViewById(R.id.RecentWordText2);
			
			
			String utext = _idText.getText().toString();
			// If no item matches, this empty TransSentence is what gets passed to DTO.
			TransSentence ts = new TransSentence();
			for(int i=0; i<mItems.size(); i++) {
				if(mItems.get(i).getOtherText().equals(utext)) {
					ts = mItems.get(i);
					break;
				}
			}
			
			if(ts != null) {
				Log.d("mw","TransSentence-> UL : "+ts.getLang()+" OL : "+ts.getTagetLang()+" ut : "+ts.getUserText()+" ot : "+ts.getOtherText());
				DTO.setHistory_token(ts);
			}else {
				Log.d("mw","Ts is null");
			}
			// Switches the shared tab host to tab index 1 after the sentence has been stored.
			SentenceTabMain.tabHost.setCurrentTab(1);
		}
	}

}
