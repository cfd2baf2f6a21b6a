package com.ralnelia.translator.l10.main.prepference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The list settings of prefs.xml (widget refresh, shake, notification, skin). SentenceOptions
 * fills entries, values, title and summary in the user's language itself.
 */
public class TSListPreference extends ListPreference {

	public TSListPreference(Context context) {
		super(context);
	}

	/**
	 * The preference inflater uses this two-argument constructor for the entries declared in
	 * prefs.xml.
	 */
	public TSListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
