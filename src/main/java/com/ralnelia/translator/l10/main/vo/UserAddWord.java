/*
 * Holds one row of user-added words as a mutable bean: the row id, the sentence it belongs to, one
 * text field per language column, the button number and the language the user typed the word in.
 * The three lower-case word fields are separate from the per-language columns, and nothing here
 * derives one set from the other; a reader fills whichever set its query returned through the
 * setters.
 */
package com.ralnelia.translator.l10.main.vo;

/**
 * A USER_ADD_WORD row: a word the user added to a change-word button of a sentence, in the
 * languages it was saved in. user_word, other_word and eng_word hold the user-language,
 * target-language and English columns when only those three are read.
 */
public class UserAddWord {
	private int _id;
	private int sentence_id;
	/**
	 * Any of these language columns may be null when the row holds fewer languages.
	 */
	private String KO_WORD;
	private String EN_WORD;
	private String JP_WORD;
	private String ZN_WORD;
	private String FR_WORD;
	private String DE_WORD;
	private String ES_WORD;
	private String TH_WORD;
	private String ID_WORD;
	private String VI_WORD;
	/**
	 * Button number of the change-word group the word belongs to.
	 */
	private int BUTTON_INFO;
	/**
	 * Language code of the text the user typed.
	 */
	private int USER_INPUT_LANG;
	/**
	 * Setting user_word, other_word or eng_word leaves the matching language column untouched, and
	 * setting a column leaves these three untouched, so code reading a row must use the same set
	 * its query filled.
	 */
	private String user_word;
	private String other_word;
	private String eng_word;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getSentence_id() {
		return sentence_id;
	}
	public void setSentence_id(int sentence_id) {
		this.sentence_id = sentence_id;
	}
	public String getKO_WORD() {
		return KO_WORD;
	}
	public void setKO_WORD(String KO_WORD) {
		this.KO_WORD = KO_WORD;
	}
	public String getEN_WORD() {
		return EN_WORD;
	}
	public void setEN_WORD(String EN_WORD) {
		this.EN_WORD = EN_WORD;
	}
	public String getJP_WORD() {
		return JP_WORD;
	}
	public void setJP_WORD(String JP_WORD) {
		this.JP_WORD = JP_WORD;
	}
	public String getZN_WORD() {
		return ZN_WORD;
	}
	public void setZN_WORD(String ZN_WORD) {
		this.ZN_WORD = ZN_WORD;
	}
	public String getFR_WORD() {
		return FR_WORD;
	}
	public void setFR_WORD(String FR_WORD) {
		this.FR_WORD = FR_WORD;
	}
	public String getDE_WORD() {
		return DE_WORD;
	}
	public void setDE_WORD(String DE_WORD) {
		this.DE_WORD = DE_WORD;
	}
	public String getES_WORD() {
		return ES_WORD;
	}
	public void setES_WORD(String ES_WORD) {
		this.ES_WORD = ES_WORD;
	}
	public String getTH_WORD() {
		return TH_WORD;
	}
	public void setTH_WORD(String TH_WORD) {
		this.TH_WORD = TH_WORD;
	}
	public String getID_WORD() {
		return ID_WORD;
	}
	public void setID_WORD(String ID_WORD) {
		this.ID_WORD = ID_WORD;
	}
	public String getVI_WORD() {
		return VI_WORD;
	}
	public void setVI_WORD(String VI_WORD) {
		this.VI_WORD = VI_WORD;
	}
	public int getBUTTON_INFO() {
		return BUTTON_INFO;
	}
	public void setBUTTON_INFO(int BUTTON_INFO) {
		this.BUTTON_INFO = BUTTON_INFO;
	}
	public int getUSER_INPUT_LANG() {
		return USER_INPUT_LANG;
	}
	public void setUSER_INPUT_LANG(int USER_INPUT_LANG) {
		this.USER_INPUT_LANG = USER_INPUT_LANG;
	}
	public String getUser_word() {
		return user_word;
	}
	public void setUser_word(String user_word) {
		this.user_word = user_word;
	}
	public String getOther_word() {
		return other_word;
	}
	public void setOther_word(String other_word) {
		this.other_word = other_word;
	}
	public String getEng_word() {
		return eng_word;
	}
	public void setEng_word(String eng_word) {
		this.eng_word = eng_word;
	}
}
