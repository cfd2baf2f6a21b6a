/*
 * Singleton speech engine that checks a text, language and volume request, stops any current
 * playback, checks the network, and then starts a TTSDataSet to stream the speech. It receives
 * that data set's start, completion and error events and forwards them to its own Callback. After
 * completion or error it releases the player 100 ms later through a handler message, and a new
 * playTTS removes any pending release message before stopping the old sound.
 */
package com.ralnelia.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class TTSEngine implements TTSDataSet.Callback {
	public static final int ERROR_SUCCESS 			= 0;
	public static final int ERROR_NETWORK_NOT_CONNECTED 	= -1;
	public static final int ERROR_INVALID_PARAMETER = -2;
	public static final int ERROR_NOT_SUPPOERTED_LANGUAGE = -3;
	public static final int ERROR_SYSTEM			= -4;
		
	public static final String LANG_KOREAN  		= "ko";
	public static final String LANG_JAPANESE 		= "ja";
	public static final String LANG_CHINESE_SIMPLE 	= "zh-CN";
	public static final String LANG_ENGLISH			= "en";
	public static final String LANG_FRANCE			= "fr";
	public static final String LANG_GERMANY			= "de";
	public static final String LANG_SPAIN			= "es";
	public static final String LANG_THAI			= "th";
	public static final String LANG_INDONESIAN		= "id";
	public static final String LANG_VIETNAM			= "vi";
			
	
	private static final String LANG_SUPPOERTED[] = {
		LANG_KOREAN,LANG_JAPANESE,LANG_CHINESE_SIMPLE,LANG_ENGLISH,
		LANG_FRANCE,LANG_GERMANY,LANG_SPAIN,LANG_THAI,LANG_INDONESIAN,
		LANG_VIETNAM
	};
	
	Context mContext;

	/**
	 * Created on the first getInstance call with that call's context; contexts passed on later
	 * calls are ignored.
	 */
	private static TTSEngine singletone = null;

	public static TTSEngine getInstance(Context context) {
		if (singletone == null)
			singletone = new TTSEngine(context);
		return singletone;
	}

	private TTSEngine(Context context) {
		mContext = context;
	}
	
	public void setCallback(Callback callback)
	{
		mCallback = callback;		
	}

	//////////////////////////////////////////
	/// Notification Code
	//////////////////////////////////////////
	public interface Callback {

		void onStartPlayTTS();

		void onStopPlayTTS(boolean bPlayCompleted, int nErrCode, int extra);

	};

	Callback mCallback;

	//////////////////////////////////////////
	//// Main Operation
	//////////////////////////////////////////

	public int playTTS(String szText, String szLang, float nVolume) {
		int nRet;
		// Empty text or language and any volume of zero or below are rejected; there is no upper
		// volume check.
		if (szText == null || szText.length() < 1 || nVolume <= 0.0f
				|| szLang == null || szLang.length() < 1) {
			return ERROR_INVALID_PARAMETER;
		}
		if (isSupportedLanguage(szLang) == false) {
			return ERROR_NOT_SUPPOERTED_LANGUAGE;
		}

		if (mHandler != null) {
			// Drops a pending delayed release so it cannot fire after the new data set below is
			// stored and stop it.
			mHandler.removeMessages(0);
		}
		stopSound();
		// status 2 means no network connection
		if (NetworkUtil.checkStatus(mContext) == 2) {
			return ERROR_NETWORK_NOT_CONNECTED;
		}

		try {
			// Blocks while the player prepares; ERROR_SUCCESS only means setup succeeded, and any
			// exception gives ERROR_SYSTEM with no data set kept.
			mDataSet = new TTSDataSet(mContext, szText, szLang, nVolume, this);
			nRet = ERROR_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			mDataSet = null;
			nRet = ERROR_SYSTEM;
		}

		return nRet;
	}

	TTSDataSet mDataSet;

	public boolean isPlaying() {
		// Stays true after playback ends until the delayed release runs stopSound, about 100 ms
		// later.
		return mDataSet != null;
	}

	public void stopSound() {
		if (mDataSet != null) {
			mDataSet.releaseAll();
		}
		mDataSet = null;
	}

	public static boolean isSupportedLanguage(String szLang) {
		try {
			for (int i = 0; i < LANG_SUPPOERTED.length; i++) {
				// Case-sensitive exact match, so "EN" or "zh-cn" are not supported; a null
				// language compares false.
				if (LANG_SUPPOERTED[i].equals(szLang)) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	// These are called by TTSDataSet

	/// Releases the player later through a handler message
	private ResourceReleaseHandler mHandler;

	private void releasePlayerWithDelay(int delay) {
		if (mHandler == null) {
			// The no-argument Handler binds to the Looper of the thread that first calls this
			// method.
			mHandler = new ResourceReleaseHandler(this);
		}
		// Message what=0 is the one playTTS removes with removeMessages(0).
		mHandler.sendEmptyMessageDelayed(0, delay);
	}

	static class ResourceReleaseHandler extends Handler {
		private TTSEngine mEngine;

		public ResourceReleaseHandler(TTSEngine engine) {
			mEngine = engine;
		}

		@Override
		public void handleMessage(Message msg) {
			// Stops whichever data set is current when the message arrives.
			mEngine.stopSound();
		}
	}

	@Override
	public void onError(TTSDataSet dataSet, int nErrCode, int extra) {
		// Events that arrive after stopSound has cleared mDataSet are ignored.
		if (mDataSet != null) {
			releasePlayerWithDelay(100);
			if (mCallback != null)
				mCallback.onStopPlayTTS(false, nErrCode, extra);
		}

	}

	@Override
	public void onCompletion(TTSDataSet dataSet) {
		if (mDataSet != null) {
			releasePlayerWithDelay(100);
			if (mCallback != null)
				mCallback.onStopPlayTTS(true, ERROR_SUCCESS, 0);
		}

	}

	@Override
	public void onPlayStarted(TTSDataSet dataSet) {
		if (mCallback != null)
			mCallback.onStartPlayTTS();

	}
}
