package com.ralnelia.translator.l10.main.util;

import java.util.ArrayList;

/**
 * Told by LanguageSelectDialog when the language pair was chosen, and which voice packs the new
 * pair still needs.
 */
public interface LanguageChangedListener {
	/**
	 * Implementers override these exact names. Renaming either method breaks them.
	 */
	public void onLanguageChanged(boolean isChagned, int userLang, int otherLang);

	public void checkNeededFileDownload(boolean notNeed, ArrayList<String> fileList);
}
