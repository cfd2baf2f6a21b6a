package com.ralnelia.translator.l10.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The delete part of a user-added word's row in ChangeWordList. It holds the delete button and the
 * hidden added_word_info text ("id;position"); a tap anywhere in it is one tap on the area, so the
 * click listener gets the area and reads added_word_info from it.
 */
public class DeleteButtonArea extends LinearLayout {

	public DeleteButtonArea(Context context) {
		super(context);
	}

	public DeleteButtonArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true routes every touch to the area's own onTouchEvent. A tap then fires the
	 * area's click listener, which needs the area to read added_word_info.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The children (the delete button) get no touches of their own.
		return true;
	}
}
