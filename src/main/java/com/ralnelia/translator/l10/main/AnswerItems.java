package com.ralnelia.translator.l10.main;

import java.util.ArrayList;

/**
 * One answer of a question: its sentence id, the user-language entries (as getDetail gives them)
 * and the target-language text.
 */
public class AnswerItems {
	/**
	 * Plain holder: the fields keep their defaults (0, null) until the caller sets them.
	 */
	public int ID;
	public ArrayList<String[]> USER_TEXT;
	public String TARGET_TEXT;
}
