/*
 * Stores one free-text translation: the source language code, the target language code, the typed
 * text and its translation.
 */
package com.ralnelia.translator.l10.main.vo;

import java.io.Serializable;

/**
 * A free-text translation kept in the recent translations list (Java-serialized).
 */
public class TransSentence implements Serializable {
	/**
	 * Instances are Java-serialized, so this value must match the one used when the list was
	 * written.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int lang;
	private int tagetLang;
	private String userText;
	private String otherText;

	public TransSentence() {
	}

	/**
	 * Fields have no setters, so an instance keeps these values; id is never assigned here and
	 * stays 0.
	 */
	public TransSentence(int lang, int tagetLang, String userText, String otherText) {
		this.lang = lang;
		this.tagetLang = tagetLang;
		this.userText = userText;
		this.otherText = otherText;
	}

	public int getId() {
		return id;
	}
	public int getLang() {
		return lang;
	}
	public int getTagetLang() {
		return tagetLang;
	}
	public String getUserText() {
		return userText;
	}
	public String getOtherText() {
		return otherText;
	}
}
