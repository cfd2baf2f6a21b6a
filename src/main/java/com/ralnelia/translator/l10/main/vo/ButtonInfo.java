package com.ralnelia.translator.l10.main.vo;

/**
 * A change-word button (1 to 4) and the list position of the alternative it shows.
 */
public class ButtonInfo {
	/**
	 * Set only by the constructor. Only the list position can change afterwards.
	 */
	private int buttonPosition;
	private int listPosition;

	public ButtonInfo(int buttonPosition, int listPosition) {
		this.buttonPosition = buttonPosition;
		this.listPosition = listPosition;
	}

	public int getListPosition() {
		return listPosition;
	}
	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}
}
