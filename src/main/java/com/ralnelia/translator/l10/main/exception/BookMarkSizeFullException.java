package com.ralnelia.translator.l10.main.exception;

/**
 * Thrown by AddBookMarkSentences when one more bookmark would pass the limit of 100.
 */
public class BookMarkSizeFullException extends Exception {
	/**
	 * A fixed id, so a serialized instance still reads after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	public BookMarkSizeFullException() {
		super();
	}
}
