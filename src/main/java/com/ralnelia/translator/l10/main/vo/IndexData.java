package com.ralnelia.translator.l10.main.vo;

import java.io.Serializable;

/**
 * The chosen alternative of each of the four change-word groups of a sentence. Indexes start at
 * 1, because index 0 of a word group holds the group code.
 */
public class IndexData implements Serializable {
	/**
	 * A fixed id, so serialized instances still read after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private int _Id;
	/**
	 * Each index starts at 1, the first alternative. An index of 0 would select the group code
	 * instead of a word.
	 */
	private int changeWord1_index = 1;
	private int changeWord2_index = 1;
	private int changeWord3_index = 1;
	private int changeWord4_index = 1;

	public int get_Id() {
		return _Id;
	}
	public void set_Id(int _Id) {
		this._Id = _Id;
	}
	public int getChangeWord1_index() {
		return changeWord1_index;
	}
	public void setChangeWord1_index(int changeWord1_index) {
		this.changeWord1_index = changeWord1_index;
	}
	public int getChangeWord2_index() {
		return changeWord2_index;
	}
	public void setChangeWord2_index(int changeWord2_index) {
		this.changeWord2_index = changeWord2_index;
	}
	public int getChangeWord3_index() {
		return changeWord3_index;
	}
	public void setChangeWord3_index(int changeWord3_index) {
		this.changeWord3_index = changeWord3_index;
	}
	public int getChangeWord4_index() {
		return changeWord4_index;
	}
	public void setChangeWord4_index(int changeWord4_index) {
		this.changeWord4_index = changeWord4_index;
	}
}
