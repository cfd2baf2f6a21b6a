/*
 * Plays one piece of text as speech by streaming audio from the translate_tts HTTP endpoint
 * through an Android MediaPlayer. The constructor builds the request URL from the text and
 * language code, then sets up and prepares the player. The player's completion, error and prepared
 * events are forwarded to a Callback as calls naming this object. releaseAll stops and frees the
 * player.
 */
package com.ralnelia.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.Locale;

class TTSDataSet implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private Uri mDataSource;
	private MediaPlayer mMediaPlayer = null;

	private Callback mCallback;
	
	/**
	 * The first %s is the language code and the second is the URL-encoded text.
	 */
	static final String URL_FORMAT = "http://translate.google.com/translate_tts?client=tw-ob&v=2.0&ie=UTF-8&tl=%s&q=%s";

	public TTSDataSet(Context context, String szText, String szLang, float nVolume, Callback callback) throws Exception {
		mCallback = callback;	
		String szBODY ="", szURL;
		try
		{
			// UTF-8 matches the ie=UTF-8 query parameter; the fallback encodes with the platform
			// default charset.
			szBODY = URLEncoder.encode(szText, "UTF-8");
		}
		catch(Exception e)
		{
			szBODY = URLEncoder.encode(szText);
		}
		// Locale.ENGLISH keeps formatting independent of device locale; for example text "hi
		// there" with "en" gives ...&tl=en&q=hi+there.
		szURL = String.format(Locale.ENGLISH, URL_FORMAT, szLang, szBODY);
		
			mDataSource = Uri.parse(szURL);
	
			// Create a MediaPlayer
			mMediaPlayer = new MediaPlayer();
	
			mMediaPlayer.setDataSource(context, mDataSource);
			mMediaPlayer.setVolume(nVolume, nVolume);
	
			// prepare blocks until the stream is ready, and any failure throws out of the
			// constructor to the caller.
			mMediaPlayer.prepare();
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			
	}

	public interface Callback {
		public void onPlayStarted(TTSDataSet ttsDataSet);

		public void onCompletion(TTSDataSet ttsDataSet);

		public void onError(TTSDataSet ttsDataSet, int nErrCode, int extra);

	};

	public void releaseAll() {
		if (mMediaPlayer != null) {
			// stop and release are wrapped separately so release still runs if stop throws in an
			// invalid player state; nulling the field makes a repeated call do nothing.
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
			}
			try {
				mMediaPlayer.release();
			} catch (Exception e) {
			}
			mMediaPlayer = null;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mCallback != null) {
			mCallback.onError(this, what, extra);
			// Returning true marks the error as handled, so MediaPlayer does not also call
			// onCompletion; with no callback it returns false and completion follows.
			return true;
		}
		return false;

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mCallback != null)
			mCallback.onCompletion(this);

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		mCallback.onPlayStarted(this);
	}
}
