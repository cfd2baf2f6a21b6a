package com.ralnelia.translator.l10.main.vo;

import java.util.ArrayList;

/**
 * Pronunciation of a sentence. An _Id of 0 means there is none.
 */
public class DetailPIN {
	/**
	 * Stays 0, meaning no pronunciation, until set_Id is called. pinLangs stays null until set.
	 */
	private int _Id;
	private ArrayList<String[]> pinLangs;

	public int get_Id() {
		return _Id;
	}
	public void set_Id(int _Id) {
		this._Id = _Id;
	}
	public ArrayList<String[]> getPinLangs() {
		return pinLangs;
	}
	public void setPinLangs(ArrayList<String[]> pinLangs) {
		this.pinLangs = pinLangs;
	}
}
