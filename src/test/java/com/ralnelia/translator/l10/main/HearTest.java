/*
 * Checks sentence audio: the speaker button, play-all and a shake on a sentence detail, online
 * speech for a user's word, the voice pack download when its file is missing, and the listen-all
 * dialog of sentence, bookmark and recent lists. Robolectric's data source gets a file-descriptor
 * transform, so each clip the app hands a player is read into played and swapped for a temp file;
 * tests compare those bytes with clips, which rebuilds the expected audio through
 * SentenceList.mVoiceFile. played is static and cleared before each test, so its indexes count
 * from that test's first playback.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import com.garraren.master.kor.R;
import com.ralnelia.tts.TTSEngine;

import host.App;
import host.HostTest;
import standin.Servers;

/** Jobs 7 and 8: hear a sentence (speaker, play-all, shake, online speech) and listen to a whole list. */
public class HearTest extends HostTest {
	/** What each player was given through a file descriptor, in order. */
	static final List<byte[]> played = new ArrayList<byte[]>();

	/** Keeps what each player is given through a file descriptor, and gives the player a copy of it. */
	@Before
	public void readDescriptors() {
		// The list is static and outlives each test, so it is emptied before each one.
		played.clear();
		// The offset argument is not used; the whole stream behind the descriptor is read.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				played.add(Servers.readAll(new FileInputStream(fd)));
				File copy = File.createTempFile("playing", ".amr");
				copy.deleteOnExit();
				// Writes the entry just added, the last in the list.
				Files.write(copy.toPath(), played.get(played.size() - 1));
				return copy.getPath();
			} catch (IOException e) {
				// The lambda cannot throw a checked IOException, so it is wrapped.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void speakerPlaysTheSentenceWithTheChosenWord() throws Exception {
		SentenceDetail d = openStation();
		d.findViewById(R.id.speaker).performClick();
		// The speaker animation runs while the sentence plays and has stopped after 1500 ms of
		// idling.
		assertTrue(d.aniD.isRunning());
		// The first playback is two clips followed by 300 ms of silence.
		assertArrayEquals(clips(300, "10013", "10016"), played.get(0));
		idle(1500);
		assertFalse(d.aniD.isRunning());

		// The word button's text has a leading space.
		App.withText(d.getWindow().getDecorView(), " station").performClick();
		App.settle(2000);
		App.tapRow(App.dialog().getWindow().getDecorView(), "pharmacy (약국)");
		App.settle(2000);
		d.findViewById(R.id.speaker).performClick();
		// After pharmacy is chosen the first clip differs while the last clip stays the same.
		assertArrayEquals(clips(300, "10015", "10016"), played.get(1));
	}

	@Test
	public void playAllGoesThroughEveryWordWhileSelectedAndAShakePlays() throws Exception {
		SentenceDetail d = openStation();
		d.findViewById(R.id.speakerall).performClick();
		// In 10500 ms play-all gives 4 playbacks: the current word, the other two words, then the
		// first again, as the equality of entries 0 and 3 shows.
		idle(10500);
		assertEquals(4, played.size());
		assertArrayEquals(clips(300, "10014", "10016"), played.get(1));
		assertArrayEquals(clips(300, "10015", "10016"), played.get(2));
		assertArrayEquals(played.get(0), played.get(3));
		// A second click stops play-all; 5000 more ms add nothing.
		d.findViewById(R.id.speakerall).performClick();
		idle(5000);
		assertEquals(4, played.size());

		// Accelerometer values of -8, 8 and -8 count as a shake, which plays the sentence again as
		// entry 4, equal to entry 0.
		d.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { -8, 8, -8 }).setTimestamp(1).build());
		assertArrayEquals(played.get(0), played.get(4));
	}

	@Test
	public void ownWordIsSpokenOnlineAndWithoutNetworkGives1022() throws Exception {
		SentenceDetail d = openStation();
		// With a user's own word the sentence is spoken through TTSEngine instead of a file
		// descriptor, so played stays empty.
		d.onWordChagned(3, 1, "castle(성)", 2);
		d.findViewById(R.id.speaker).performClick();
		idle(200);
		assertTrue(TTSEngine.getInstance(d.getParent()).isPlaying() && d.aniD.isRunning());
		idle(3000);
		assertFalse(TTSEngine.getInstance(d.getParent()).isPlaying() || d.aniD.isRunning());
		assertTrue(played.isEmpty());

		ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null network info for both Wi-Fi and mobile leaves no network, and the speaker then
		// shows NETWORK_FAIL in a dialog.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		d.findViewById(R.id.speaker).performClick();
		App.settle(2000);
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).contains(AppStrings.NETWORK_FAIL));
	}

	@Test
	public void missingPackOffersTheDownloadAndThenTheSentencePlays() throws Exception {
		SentenceDetail d = openStation();
		// With the pack file deleted the speaker offers a download; the positive button runs it,
		// and the file exists again afterwards.
		assertTrue(pack().delete());
		d.findViewById(R.id.speaker).performClick();
		App.settle(2000);
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).contains("Download"));
		clickPositive(App.dialog());
		App.settle(30000);
		assertNull(App.dialog());
		assertTrue(pack().exists());
		d.findViewById(R.id.speaker).performClick();
		assertArrayEquals(clips(300, "10013", "10016"), played.get(played.size() - 1));
	}

	@Test
	public void listenAllPlaysTheListToItsEnd() throws Exception {
		Activity list = openList();
		list.findViewById(R.id.tab_speaker).performClick();
		App.settle(500);
		// "1 / 2" shows the list's two sentences; list playback ends each sentence with 1000 ms of
		// silence against 300 ms on a detail screen.
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).contains("1 / 2"));
		assertArrayEquals(clips(1000, "10013", "10016"), played.get(0));
		idle(2000);
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).contains("2 / 2"));
		assertArrayEquals(clips(1000, "10017"), played.get(1));
		idle(2000);
		// After the last sentence the dialog closes by itself.
		assertNull(App.dialog());
	}

	@Test
	public void listenAllFromBookmarksAndRecentPausesForACallAndBackEndsIt() throws Exception {
		SentenceDetail d = openStation();
		// Bookmarks the open sentence so both tab 2 and tab 3 have one sentence to play, which the
		// "1 / 1" check expects.
		d.findViewById(R.id.interrestWord).performClick();
		App.settle(1000);
		for (int tab : new int[] { 2, 3 }) {
			SentenceTabMain.tabHost.setCurrentTab(tab);
			App.settle(2000);
			Activity list = App.current();
			// Cleared per tab so the count covers this tab alone.
			played.clear();
			list.findViewById(R.id.tab_speaker).performClick();
			App.settle(500);
			Dialog listen = App.dialog();
			assertTrue(App.texts(listen.getWindow().getDecorView()).contains("1 / 1"));
			TelephonyManager tm = (TelephonyManager) list.getSystemService(Context.TELEPHONY_SERVICE);
			// While the call rings, 2000 ms bring no new playback and the dialog stays open:
			// paused, not closed.
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
			idle(2000);
			assertEquals(1, played.size());
			assertTrue(listen.isShowing());
			shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
			// Once the call state is idle again, the back key on the dialog ends listening.
			listen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			App.settle(500);
			assertFalse(listen.isShowing());
		}
	}

	@Test
	public void listenAllFailureLeadsToTheDownloadAndReopens() throws Exception {
		Activity list = openList();
		assertTrue(pack().delete());
		list.findViewById(R.id.tab_speaker).performClick();
		App.settle(2000);
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).contains("Download"));
		clickPositive(App.dialog());
		App.settle(30000);
		// After the download the listen dialog opens again and plays the first sentence.
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).contains(AppStrings.PLAY_ALL));
		assertArrayEquals(clips(1000, "10013", "10016"), played.get(0));
	}

	/** Theme Basics, category "Asking the way": the sentence list. */
	static Activity openList() throws Exception {
		App.firstStart(2);
		App.current().findViewById(R.id.theme1).performClick();
		App.settle(3000);
		App.tapRow(App.current().getWindow().getDecorView(), "Asking the way");
		App.settle(3000);
		return App.current();
	}

	/** "Where is the [station] ?", the list's first sentence, with one word to change. */
	static SentenceDetail openStation() throws Exception {
		Activity list = openList();
		App.tapRow(list.getWindow().getDecorView(), "station");
		App.settle(3000);
		return (SentenceDetail) App.current();
	}

	static File pack() {
		// The pack file sits in a hidden folder under external storage.
		return new File(Environment.getExternalStorageDirectory(), ".tsApp/.rightnow/.voice/korean_10L.trvoice");
	}

	/** The Korean clips joined as the app joins them, with the given silence at the end. */
	static byte[] clips(int mute, String... ids) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < ids.length; i++)
			SentenceList.mVoiceFile.appendToStream(out, ids[i], i == 0);
		SentenceList.mVoiceFile.appendMuteToStreamForMilliSec(out, mute, false);
		return out.toByteArray();
	}

	static void clickPositive(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
