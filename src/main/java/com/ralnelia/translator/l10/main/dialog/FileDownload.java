package com.ralnelia.translator.l10.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.net.FileDownloader;
import com.ralnelia.translator.l10.main.voice.VoiceFile;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 음성팩 다운로드 다이얼로그
 *
 * Downloads the given packs one after another into VoiceFile.getVoiceFilePath and tells the
 * listener on the UI thread, once for the whole set:
 *   onFileDownFinish(true, bytes), then onDecompressComplete(files, ok) after the packs are read;
 *   onFileDownFinish(false, bytes) when a pack can't be written or comes short;
 *   onStatusChange(3, total, bytes) alone on a network or server error.
 * Nothing is reported after stopDownload().
 */
public class FileDownload extends AlertDialog.Builder implements FileDownloadStatusListener {
	/** 음성팩 다운로드 서버 */
	private static final String s_ServerURL = "http://apps.example/appmng/filedown.php";

	/**
	 * Result code FileDownload passes to onStatusChange for a network or server error. Its own
	 * progress callbacks use 0.
	 */
	public static final int STATUS_NETWORK_ERROR = 3;

	private Context mContext;
	private Handler mHandler;
	private FileDownloadStatusListener mListener;
	private ProgressBar mProgress;
	private TextView mState;

	/**
	 * Volatile because stopDownload runs on another thread than download, which sets this field.
	 */
	private volatile FileDownloader mDownloader;
	private volatile boolean mStopped = false;
	/**
	 * Guards mFileDone and mFileRead. FileDownloader's thread sets them and the download thread
	 * waits on them.
	 */
	private final Object mLock = new Object();
	private boolean mFileDone;
	private int mFileRead;
	/**
	 * mBase is the byte count of the earlier files, so the bar covers the whole set. With files of
	 * 300 and 200 bytes, 50 bytes into the second shows 350 of 500.
	 */
	private int mBase, mTotal;
	private String mName;

	public FileDownload(Context context) {
		super(context);
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
	}

	/** Puts the progress view in the dialog and starts downloading the files. */
	public void makeView(final String[] files, FileDownloadStatusListener listener) {
		mListener = listener;

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		mState = new TextView(mContext);
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		layout.addView(mState);
		layout.addView(mProgress);
		setView(layout);

		// download blocks on the network and on mLock, so it runs off the UI thread.
		new Thread() {
			@Override
			public void run() {
				download(files);
			}
		}.start();
	}

	public void stopDownload() {
		mStopped = true;
		if (mDownloader != null)
			mDownloader.stopDownload();
		// Wakes a download thread waiting for the current file, so it sees mStopped and returns
		// without reporting.
		synchronized (mLock) {
			mLock.notifyAll();
		}
	}

	private void download(final String[] files) {
		int[] sizes = new int[files.length];
		// All sizes are fetched first, so mTotal is known before any file is opened. A size error
		// ends everything before a file is touched.
		FileDownloader sizer = new FileDownloader(s_ServerURL, mContext.getPackageName());
		mTotal = 0;
		for (int i = 0; i < files.length; i++) {
			sizes[i] = sizer.getFileSize(null, files[i]);
			// Stopping is checked before the error, so a stop never turns into an error report.
			if (mStopped)
				return;
			if (sizer.getLastError() != 0) {
				reportNetworkError(0);
				return;
			}
			mTotal += sizes[i];
		}

		int done = 0;
		for (int i = 0; i < files.length; i++) {
			String path = VoiceFile.getVoiceFilePath(mContext, files[i]);
			FileOutputStream fos;
			try {
				FileSystem.readyToWrite(mContext, path);
				fos = new FileOutputStream(path);
			} catch (IOException e) {
				reportFinish(false, done, null);
				return;
			}

			mBase = done;
			mName = files[i] + " (" + (i + 1) + "/" + files.length + ")";
			showProgress(0);

			// Each file gets its own downloader, so a finished client can't touch the next one.
			FileDownloader fd = new FileDownloader(s_ServerURL, mContext.getPackageName());
			fd.setFileDownloadStatusListener(this);
			// The reset happens before downloadFile starts, so a finish arriving before the wait
			// still leaves mFileDone true and the loop doesn't wait.
			synchronized (mLock) {
				mFileDone = false;
				mFileRead = 0;
			}
			mDownloader = fd;
			fd.downloadFile(fos, null, files[i]);
			try {
				synchronized (mLock) {
					// The loop also absorbs spurious wakeups. stopDownload's notifyAll ends it
					// through mStopped.
					while (!mFileDone && !mStopped)
						mLock.wait();
				}
			} catch (InterruptedException e) {
				// An interrupt counts as a stop, so nothing is reported.
				mStopped = true;
			}
			// The stream is closed on every path, including stop and error.
			try {
				fos.close();
			} catch (IOException e) {
			}

			if (mStopped)
				return;
			// A network error reports the bytes of finished files plus this file's partial count.
			if (fd.getLastError() != 0) {
				reportNetworkError(done + mFileRead);
				return;
			}
			done += mFileRead;
			// done already includes the short file's bytes. The remaining files are not
			// downloaded.
			if (mFileRead != sizes[i]) {
				reportFinish(false, done, null);
				return;
			}
		}
		reportFinish(true, done, files);
	}

	private void reportNetworkError(final int done) {
		mHandler.post(new Runnable() {
			public void run() {
				// The stop can come between post and run, so it is checked again on the UI thread.
				if (!mStopped)
					mListener.onStatusChange(STATUS_NETWORK_ERROR, mTotal, done);
			}
		});
	}

	/**
	 * The unpack step (reading each pack's clip index) starts only after the listener has handled
	 * the finish, so its onDecompressComplete comes after whatever the finish posted.
	 */
	private void reportFinish(final boolean success, final int done, final String[] files) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mStopped)
					return;
				mListener.onFileDownFinish(success, done);
				if (success) {
					new Thread() {
						@Override
						public void run() {
							// Every pack is read even after one fails. A missing, unreadable or
							// empty pack makes the result false.
							boolean ok = true;
							for (int i = 0; i < files.length; i++) {
								VoiceFile vf = new VoiceFile(VoiceFile.getVoiceFilePath(mContext, files[i]));
								if (vf.getItemCount() == 0)
									ok = false;
							}
							final boolean result = ok;
							mHandler.post(new Runnable() {
								public void run() {
									if (!mStopped)
										mListener.onDecompressComplete(files.length, result);
								}
							});
						}
					}.start();
				}
			}
		});
	}

	private void showProgress(final int read) {
		mHandler.post(new Runnable() {
			public void run() {
				mProgress.setMax(mTotal);
				mProgress.setProgress(mBase + read);
				// Cast to long because (mBase + read) * 100 passes the int range above about 21
				// MB. 350 * 100 / 500 = 70%. An mTotal of 0 shows 0%.
				mState.setText(mName + "  " + (mTotal > 0 ? (long) (mBase + read) * 100 / mTotal : 0) + "%");
			}
		});
	}

	// FileDownloader's callbacks, from its download thread

	@Override
	public void onStatusChange(int result, int totalRead, int progress) {
		// Only result 0 is progress here. The finish callback, not this one, ends the wait for the
		// file.
		if (result == 0)
			showProgress(totalRead);
	}

	@Override
	public void onFileDownFinish(boolean bSuccess, int totalSize) {
		// notifyAll wakes the download thread waiting in download.
		synchronized (mLock) {
			mFileRead = totalSize;
			mFileDone = true;
			mLock.notifyAll();
		}
	}

	/**
	 * Unpack results come from reportFinish's own thread, so the downloader's are ignored.
	 */
	@Override
	public void onDecompressComplete(int filePosition, boolean result) {
	}
}
