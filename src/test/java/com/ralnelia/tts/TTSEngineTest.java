/*
 * Tests the shared TTSEngine instance. A Korean phrase played at volume 0.5 must return success,
 * set that volume on the internal MediaPlayer and report start, then a completed stop with code 0.
 * With no active network, a call must return the not-connected error without firing any callback.
 */
package com.ralnelia.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import host.HostTest;

public class TTSEngineTest extends HostTest {
	@Test
	public void playReportsStartAndStopAtTheGivenVolumeAndNeedsTheNetwork() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final List<String> events = new ArrayList<String>();
		TTSEngine tts = TTSEngine.getInstance(context);
		tts.setCallback(new TTSEngine.Callback() {
			public void onStartPlayTTS() {
				events.add("start");
			}

			public void onStopPlayTTS(boolean bPlayCompleted, int nErrCode, int extra) {
				events.add("stop " + bPlayCompleted + " " + nErrCode);
			}
		});
		assertEquals(TTSEngine.ERROR_SUCCESS, tts.playTTS("안녕하세요", TTSEngine.LANG_KOREAN, 0.5f));
		// The player is private, so reflection reads it so the shadow can report the volume
		// actually applied.
		MediaPlayer player = ReflectionHelpers.getField(tts.mDataSet, "mMediaPlayer");
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
		// After this wait, the callbacks must have run in order: start, then a completed stop with
		// error 0.
		idle(700);
		assertEquals("[start, stop true 0]", events.toString());

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network stands for no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(TTSEngine.ERROR_NETWORK_NOT_CONNECTED, tts.playTTS("hello", TTSEngine.LANG_ENGLISH, 1.0f));
		// The refused call adds no event, so the count stays at the two from the first play.
		assertTrue(events.size() == 2);
	}
}
