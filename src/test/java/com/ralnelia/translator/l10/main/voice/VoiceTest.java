/*
 * Tests voice pack handling: a download that fails during the first start, clips from a pack
 * joined into one AMR stream, and the listen-all dialog's report. VoiceFile opens a pack by the
 * path getVoiceFilePath gives; appendToStream writes the AMR header only when asked, then the
 * clip, and throws IOException for an id the pack lacks. listenAll shows the dialog with a
 * listener that records each state it reports, then dismisses it.
 */
package com.ralnelia.translator.l10.main.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.SentenceList;
import com.ralnelia.translator.l10.main.SentenceTabMain;
import com.ralnelia.translator.l10.main.TSDialogManager;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.vo.Sentence;

import host.App;
import host.HostTest;
import standin.Servers;
import standin.VoiceServer;

public class VoiceTest extends HostTest {
	@Test
	public void networkErrorDuringFirstDownloadShowsNoticeThenGoesOn() throws Exception {
		// Started without picking a language, so the servers can be stopped before the download
		// begins.
		App.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.garraren.master.kor", "com.ralnelia.translator.l10.main.StartMain"));
		Servers.stop();
		try {
			App.pickLanguage(2);
			Dialog notice = App.dialog();
			// The notice is entry 17 of the English dialog strings.
			String message = App.top().getResources().getStringArray(R.array.dialog_strings_eng)[17];
			assertTrue(App.texts(notice.getWindow().getDecorView()).contains(message));
			((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// After OK the app carries on to the tabs without the voice packs.
			assertTrue(App.settle(10000) instanceof SentenceTabMain);
		} finally {
			// Restarted in finally so later tests can download again.
			Servers.start();
		}
	}

	@Test
	public void clipsComeOutAsAmrAndMissingOnesThrow() throws Exception {
		Context c = App.firstStart(2);
		VoiceFile korean = new VoiceFile(VoiceFile.getVoiceFilePath(c, "korean_10L.trvoice"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// true writes the AMR header first; the second call appends the clip alone, so the
		// expected bytes are one header and two clips.
		korean.appendToStream(out, "10013", true);
		korean.appendToStream(out, "10016", false);
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(VoiceFile.AMR_HEADER);
		expected.write(VoiceServer.clip("10013"));
		expected.write(VoiceServer.clip("10016"));
		assertArrayEquals(expected.toByteArray(), out.toByteArray());

		assertThrows(korean, "99999");
		VoiceFile missing = new VoiceFile(VoiceFile.getVoiceFilePath(c, "german_10L.trvoice"));
		// No German pack is downloaded for this language choice, so the file holds no items and
		// any id throws.
		assertEquals(0, missing.getItemCount());
		assertThrows(missing, "10013");
	}

	@Test
	public void listenAllPlaysToTheEndOrReportsAMissingPack() throws Exception {
		Context c = App.firstStart(2);
		DatabaseHelper db = new DatabaseHelper(c, 2, 1, false);
		db.openDataBase();
		ArrayList<Sentence> list = new ArrayList<Sentence>();
		for (int id : new int[] { 57, 554 }) {
			Sentence s = new Sentence();
			s.setId(id);
			s.setOtherVoices(db.getSentenceDatail(id).getVoiceFiles());
			// Sentence 554's user voices come from markup with a choice group, sentence 57's from
			// a single id.
			s.setUserVoices(db.getDetail(id == 57 ? "20003" : "20013^[1;20014;20015;20016]^20017", false, null));
			list.add(s);
		}
		db.close();
		// The dialog reads its output path and both packs from these static SentenceList fields.
		SentenceList.mVoiceFilePath = new File(VoiceFile.getTempDir(c), "playing.amr").getPath();
		SentenceList.mVoiceFile = new VoiceFile(VoiceFile.getVoiceFilePath(c, "korean_10L.trvoice"));
		SentenceList.mVoiceFile2 = new VoiceFile(VoiceFile.getVoiceFilePath(c, "english_10L.trvoice"));
		// With both packs present the dialog reports one state, true.
		assertEquals("[true]", listenAll(c, list, TSDialogManager.ListenAllDialog.MODE_BOTH).toString());

		// A pack that is missing makes the same list report false.
		SentenceList.mVoiceFile2 = new VoiceFile(VoiceFile.getVoiceFilePath(c, "german_10L.trvoice"));
		assertEquals("[false]", listenAll(c, list, TSDialogManager.ListenAllDialog.MODE_BOTH).toString());
	}

	/** Shows a listen-all dialog over the screen and lets it play; what it reported. */
	private static List<Boolean> listenAll(Context c, ArrayList<Sentence> list, int mode) throws Exception {
		// Final so the listener can add to it.
		final List<Boolean> states = new ArrayList<Boolean>();
		TSDialogManager.OnTSDailogListener listener = new TSDialogManager.OnTSDailogListener() {
			public void onTSKey(int keyCode, int dialogNum) {
			}

			public void listenAllState(boolean result) {
				states.add(result);
			}

			public void onModeChanged(int mode) {
			}
		};
		AlertDialog dialog = new TSDialogManager.ListenAllDialog(c, list, listener, false, mode).create();
		dialog.show();
		// Eight seconds lets playback of both sentences run through.
		idle(8000);
		dialog.dismiss();
		return states;
	}

	private static void assertThrows(VoiceFile vf, String id) {
		try {
			vf.appendToStream(new ByteArrayOutputStream(), id, true);
			// fail throws AssertionError, which the IOException catch below does not take, so the
			// test fails.
			fail("no clip " + id + ", yet no exception");
		} catch (IOException e) {
		}
	}
}
