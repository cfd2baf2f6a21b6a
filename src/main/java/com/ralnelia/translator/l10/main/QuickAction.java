package com.ralnelia.translator.l10.main;

import android.view.View;

/**
 * The theme popup of SentenceList: a QuickAction2 with a chosen animation, which closes itself
 * once an action is picked.
 */
public class QuickAction extends QuickAction2 {
	private static final int ANIM_AUTO = 4;

	public QuickAction(View anchor) {
		super(anchor);
	}

	/**
	 * ANIM_AUTO (4) lets the popup grow in like a dialog; any other value fades it in.
	 */
	public void setAnimStyle(int animStyle) {
		// PopupWindow applies a changed style only the next time it is shown, so call this before
		// show().
		mWindow.setAnimationStyle(animStyle == ANIM_AUTO
				? android.R.style.Animation_Dialog : android.R.style.Animation_Toast);
	}

	@Override
	protected void onItemClick(ActionItem item, View row) {
		// The item's listener runs first. A dismiss() it made itself does no harm, since dismiss()
		// checks isShowing.
		super.onItemClick(item, row);
		dismiss();
	}
}
