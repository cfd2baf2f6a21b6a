package com.ralnelia.translator.l10.main.net;

/**
 * Progress of a voice pack download and of its unpacking.
 */
public interface FileDownloadStatusListener {
	/**
	 * FileDownload reads result 0 as progress and 3 as a network error.
	 */
	public void onStatusChange(int result, int totalRead, int progress);

	public void onFileDownFinish(boolean bSuccess, int totalSize);

	public void onDecompressComplete(int filePosition, boolean result);
}
