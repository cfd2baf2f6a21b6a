package com.ralnelia.translator.l10.main.file;

/**
 * Told by CopyFile when the sentence database check is over: 1 the database is ready, 2 copying
 * it failed.
 */
public interface DatabaseCheckListener {
	/**
	 * Implementers override this exact spelling, so renaming it breaks them.
	 */
	public void onDatabaseCheckeFinish(int stateCode);
}
