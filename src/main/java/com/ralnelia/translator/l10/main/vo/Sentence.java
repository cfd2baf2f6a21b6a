/*
 * Carries one sentence for the lists: its id, language code and display sentence, the user and
 * target texts, the word entries and voice ids of both languages, and a question-answer flag. The
 * static mode checks use no instance: they read the current target language from DTO on each call.
 */
package com.ralnelia.translator.l10.main.vo;

import com.ralnelia.translator.l10.main.DTO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sentence of the bookmark and recent lists (Java-serialized) and of the listen-all lists.
 */
public class Sentence implements Serializable {
	/**
	 * Changing this value, or changing the fields in a way serialization can't match, makes lists
	 * serialized earlier fail to read back into this class.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int lang;
	private String sentence;
	private String userText;
	private String otherText;
	private ArrayList<String[]> user_langs;
	private ArrayList<String[]> other_langs;
	private ArrayList<String[]> userVoices;
	private ArrayList<String[]> otherVoices;
	private boolean qa;

	public Sentence() {
	}

	/**
	 * Sets only id, language and sentence; the texts, lists and voices stay null and qa stays
	 * false until the setters fill them.
	 */
	public Sentence(int id, int lang, String sentence) {
		this.id = id;
		this.lang = lang;
		this.sentence = sentence;
	}

	// The current target language (DTO.getOther_lang()).
	public static boolean isEnglishMode() {
		// Target language code 2 means English here, and the checks below use 5, 6, 7 and 8 the
		// same way, so for one value of DTO.getOther_lang() at most one of them is true.
		return DTO.getOther_lang() == 2;
	}
	public static boolean isFrenchMode() {
		return DTO.getOther_lang() == 5;
	}
	public static boolean isGermanyMode() {
		return DTO.getOther_lang() == 6;
	}
	public static boolean isSpanishMode() {
		return DTO.getOther_lang() == 7;
	}
	public static boolean isThaiMode() {
		return DTO.getOther_lang() == 8;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserText() {
		return userText;
	}
	public void setUserText(String userText) {
		this.userText = userText;
	}
	public String getOtherText() {
		return otherText;
	}
	public void setOtherText(String otherText) {
		this.otherText = otherText;
	}
	public ArrayList<String[]> getUser_langs() {
		return user_langs;
	}
	public void setUser_langs(ArrayList<String[]> user_langs) {
		this.user_langs = user_langs;
	}
	public void setOther_langs(ArrayList<String[]> other_langs) {
		this.other_langs = other_langs;
	}
	public ArrayList<String[]> getUserVoices() {
		return userVoices;
	}
	public void setUserVoices(ArrayList<String[]> userVoices) {
		this.userVoices = userVoices;
	}
	public ArrayList<String[]> getOtherVoices() {
		return otherVoices;
	}
	public void setOtherVoices(ArrayList<String[]> otherVoices) {
		this.otherVoices = otherVoices;
	}
	public boolean isQa() {
		return qa;
	}
	public void setQa(boolean qa) {
		this.qa = qa;
	}
}
