package com.ralnelia.translator.l10.main;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One action of a QuickAction / QuickAction2 popup: title, icon and what a tap does.
 */
public class ActionItem {
	private String mTitle;
	private Drawable mIcon;
	private View.OnClickListener mListener;

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * Optional: QuickAction2 shows a row with no icon while this stays null.
	 */
	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * May be null; a tap on that row then runs nothing.
	 */
	public View.OnClickListener getListener() {
		return mListener;
	}
}
