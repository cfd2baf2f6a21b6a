/*
 * Shows a full-window event offer over a transparent background, with the image and button labels
 * chosen from the user language in DTO. onCreate removes the title before setContentView, looks up
 * the views, and only then fills them and attaches this activity as the click listener for both
 * buttons. OK opens the activity class returned by MarketClass.GetClass and closes this one, while
 * Cancel only closes it.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garraren.master.kor.R;

public class Event extends Activity implements android.view.View.OnClickListener {

	private View mView_Bg;
	private Button mBtns_Buy;
	private Button mBtns_Cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title must be removed before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// ColorDrawable(0) is fully transparent, so the panel image is the only visible
		// background.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		setContentView(R.layout.event);
		// Loads the shared strings, and SentenceDetail.getFont loads the shared font, before any
		// view is filled.
		AppStrings.getInstance(this);

		SentenceDetail.getFont(this);

		initWidget();

		setValues();

		addActionListeners();
	}

	/**
	 * Looks up the views of the event layout
	 */
	private void initWidget() 
	{
		mView_Bg = findViewById(R.id.event);
		mBtns_Buy = ((Button) findViewById(R.id.evt_ok));
		mBtns_Cancel = ((Button) findViewById(R.id.evt_cancel));
	}

	private void setValues()
	{
		mView_Bg.setBackgroundResource(getEventBgDrawable());
		
		mBtns_Buy.setText(getTextOK());
		mBtns_Cancel.setText(getTextCancel());
	}
	
	/**
	 * Korean, English, Japanese, Chinese and Thai (codes 1, 2, 3, 4 and 8) have their own labels;
	 * every other code, including 0, gets English.
	 */
	private String getTextCancel()
	{
		
		String tv_cancel = getString(R.string.event_cancel_eng);

		if (DTO.getUser_lang() == 1)
			tv_cancel = getString(R.string.event_cancel_kor);
		else if (DTO.getUser_lang() == 2)
			tv_cancel = getString(R.string.event_cancel_eng);		
		else if (DTO.getUser_lang() == 4)
			tv_cancel = getString(R.string.event_cancel_chi);
		else if (DTO.getUser_lang() == 3)
			tv_cancel = getString(R.string.event_cancel_jap);
		else if (DTO.getUser_lang() == 8)			
			tv_cancel = getString(R.string.event_cancel_tha);
		else
			tv_cancel = getString(R.string.event_cancel_eng);
		
		return tv_cancel;
	}

	/**
	 * Follows the same language rules as getTextCancel; for example, code 5 gets the English OK
	 * label.
	 */
	private String getTextOK()
	{
		String tv_buy = getString(R.string.event_ok_eng);

		if (DTO.getUser_lang() == 1)
			tv_buy = getString(R.string.event_ok_kor);
		else if (DTO.getUser_lang() == 2)
			tv_buy = getString(R.string.event_ok_eng);		
		else if (DTO.getUser_lang() == 4)
			tv_buy = getString(R.string.event_ok_chi);
		else if (DTO.getUser_lang() == 3)
			tv_buy = getString(R.string.event_ok_jap);
		else if (DTO.getUser_lang() == 8)			
			tv_buy = getString(R.string.event_ok_tha);
		else
			tv_buy = getString(R.string.event_ok_eng);
		
		return tv_buy;
	}
	
	private void addActionListeners() 
	{
		mBtns_Buy.setOnClickListener(this);
		mBtns_Cancel.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}
	
	/**
	 * Only codes 1, 3 and 4 get their own image; codes 2 and 5 to 10, and any unmatched code, keep
	 * the English image.
	 */
	private int getEventBgDrawable()
	{
		
			int drawableID = R.drawable.event_en_img;
			switch (DTO.getUser_lang())
			{
				case 1:
					drawableID = R.drawable.event_kor_img;
					break;
				case 2:
					drawableID = R.drawable.event_en_img;
					break;
				case 3:
					drawableID = R.drawable.event_jp_img;
					break;
				case 4:
					drawableID = R.drawable.event_chi_img;
					break;
				case 5:
					drawableID = R.drawable.event_en_img;
					break;
				case 6:
					drawableID = R.drawable.event_en_img;
					break;
				case 7:
					drawableID = R.drawable.event_en_img;
					break;
				case 8:
					drawableID = R.drawable.event_en_img;
					break;
				case 9:
					drawableID = R.drawable.event_en_img;
					break;
				case 10:
					drawableID = R.drawable.event_en_img;
					break;
			}
		
			return drawableID;
		
	}

	@Override
	public void onClick(View v) 
	{
		// Both branches call finish, so the offer closes after either choice and back does not
		// return to it.
		if(v.getId() == R.id.evt_ok)
		{
			Intent it;
			it = new Intent(this,MarketClass.GetClass());
			startActivity(it);
			finish();
		}
		else if(v.getId() == R.id.evt_cancel)
		{
			finish();
		}
	}

}
