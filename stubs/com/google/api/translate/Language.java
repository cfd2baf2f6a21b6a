// Stand-in for the old Google Translate Java library's Language enum (com.google.api.translate):
// the app's ten languages. toString() gives the language code the translate URLs take (sl=, tl=).
package com.google.api.translate;

public enum Language {
	KOREAN("ko"),
	ENGLISH("en"),
	JAPANESE("ja"),
	CHINESE_SIMPLIFIED("zh-CN"),
	FRENCH("fr"),
	GERMAN("de"),
	SPANISH("es"),
	THAI("th"),
	VIETNAMESE("vi"),
	INDONESIAN("id");

	private final String mCode;

	private Language(String code) {
		mCode = code;
	}

	@Override
	public String toString() {
		return mCode;
	}
}
