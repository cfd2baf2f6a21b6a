/*
 * Callback contract for reporting whether a translation succeeded and which word changed, plus
 * four integer codes for kinds of word change.
 */
package com.ralnelia.translator.l10.main;

public interface ChangeWordClickListener {

	public static final int NORMAL_CHANGE_WORD = 0x01;
	public static final int ADDED_CHANGE_WORD = 0x02;
	public static final int ADD_CHANGE_WORD_ACTION = 0x03;
	public static final int DELETE_ADD_WORD = 0x04;
	
	public static final boolean TRANSLATE_FAIL = false;
	public static final boolean TRANSLATE_SUCCESS = true;
	void onTranslate(boolean on);
	void onWordChagned(int checked, int position, String word, int listPosition);
	
}
