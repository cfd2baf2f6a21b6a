package com.ralnelia.translator.l10.main.vo;

/**
 * A change-word group (1 to 4) and the position of the voice id chosen for it.
 */
public class VoiceFilePosition {
	private int wordPosition;
	/**
	 * Set only by the constructor. Only the voice position can change afterwards.
	 */
	private int voiceFilePosition;

	public VoiceFilePosition(int wordPosition, int voiceFilePosition) {
		this.wordPosition = wordPosition;
		this.voiceFilePosition = voiceFilePosition;
	}

	public void setVoiceFilePosition(int voiceFilePosition) {
		this.voiceFilePosition = voiceFilePosition;
	}
}
