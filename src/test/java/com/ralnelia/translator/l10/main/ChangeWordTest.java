/*
 * Exercises the change-word button on a sentence detail: picking a built-in word, adding a word of
 * your own that is translated online and stored, reusing and deleting saved words, and the
 * warnings for empty input and a stopped server. openSentence, openWords and add chain so each
 * test reaches the word list dialog the same way, while texts, row and hint find views by what
 * they show. words reads the app's SQLite file directly, so stored rows are checked apart from the
 * UI, and expected translations are computed with TranslateServer.translate rather than written
 * out.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.vo.IndexData;

import host.App;
import host.HostTest;
import standin.Servers;
import standin.TranslateServer;

/** Job 6: change a word of a sentence, add your own words (translated online), use and delete them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class ChangeWordTest extends HostTest {
	@Test
	public void pickBuiltInWordRedrawsBothLanguagesAndVoice() throws Exception {
		SentenceDetail d = openSentence();
		// The word list shows the three built-in words as "word (Korean)" rows, in this order.
		assertEquals(List.of("station (역)", "hotel (호텔)", "pharmacy (약국)"), App.texts(openWords(d).getWindow().getDecorView()));
		App.tapRow(App.dialog().getWindow().getDecorView(), "hotel (호텔)");
		App.settle(2000);
		// Picking a word closes the word list.
		assertNull(App.dialog());
		assertTrue(texts(d).containsAll(List.of("hotel", "호텔")));
		assertFalse(texts(d).contains("station"));
		// mIndexData is a private field read by reflection; hotel, the second row, gives 2, so
		// this index counts from 1.
		assertEquals(2, ((IndexData) ReflectionHelpers.getField(d, "mIndexData")).getChangeWord1_index());
	}

	@Test
	public void addOwnWordTranslatesStoresAndShowsIt() throws Exception {
		SentenceDetail d = openSentence();
		add(d, "museum");
		assertTrue(texts(d).containsAll(List.of("museum", TranslateServer.translate("museum", "ko"))));
		// Exactly one row is stored, holding the Korean translation, not the English word.
		assertEquals(List.of(TranslateServer.translate("museum", "ko")), words());
		assertNotNull(row(openWords(d), "museum"));
	}

	@Test
	public void useSavedWord() throws Exception {
		SentenceDetail d = openSentence();
		add(d, "museum");
		// Switching to hotel first takes museum off the sentence, so the later tap on the museum
		// row is what brings it back.
		App.tapRow(openWords(d).getWindow().getDecorView(), "hotel (호텔)");
		App.settle(2000);
		assertFalse(texts(d).contains("museum"));
		View museum = row(openWords(d), "museum");
		// The row is tapped by its full "word (translation)" text.
		App.tapRow(App.dialog().getWindow().getDecorView(), ((TextView) museum).getText().toString());
		App.settle(2000);
		assertNull(App.dialog());
		assertTrue(texts(d).containsAll(List.of("museum", TranslateServer.translate("museum", "ko"))));
	}

	/** remakeItems shrinks the ids with the rows: the second delete removes the word its row shows. */
	@Test
	public void deleteRemovesTheRowsOwnWordEachTime() throws Exception {
		SentenceDetail d = openSentence();
		add(d, "museum");
		add(d, "park");
		add(d, "bank");
		Dialog words = openWords(d);
		// After this delete the rows below move up one place; the next delete must still remove
		// park, the word its row shows.
		delete(row(words, "museum"));
		assertNull(row(words, "museum"));
		assertEquals(List.of(TranslateServer.translate("park", "ko"), TranslateServer.translate("bank", "ko")), words());
		delete(row(words, "park"));
		assertNull(row(words, "park"));
		assertNotNull(row(words, "bank"));
		assertEquals(List.of(TranslateServer.translate("bank", "ko")), words());
	}

	@Test
	public void emptyWordWarnsAndAsksAgainFailedTranslationWarns() throws Exception {
		SentenceDetail d = openSentence();
		add(d, "");
		// The warning toast carries a custom view whose first child holds the text.
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals(AppStrings.EMPTY_WARNING, ((TextView) ((ViewGroup) toast).getChildAt(0)).getText().toString());
		// The add dialog stays open, asking for the word again.
		assertNotNull(App.dialog().findViewById(R.id.add_word_et));
		// Cancelled so the next add opens a fresh dialog.
		App.dialog().cancel();
		// The finally restarts the server even if add throws, so later tests still reach it.
		Servers.stop();
		try {
			add(d, "museum");
		} finally {
			Servers.start();
		}
		// A failed translation closes the dialog, leaves the sentence's word at station and stores
		// nothing.
		assertEquals(AppStrings.TRANSLATE_FAIL, ShadowToast.getTextOfLatestToast());
		assertNull(App.dialog());
		assertTrue(texts(d).contains("station"));
		assertEquals(List.of(), words());
	}

	/** Browses tab 1: Basics -> Asking the way -> "Where is the [station]?" (sentence 554, change-word group 1). */
	static SentenceDetail openSentence() throws Exception {
		App.firstStart(2);
		App.withText(App.current().getWindow().getDecorView(), "Basics").performClick();
		App.settle(3000);
		App.tapRow(App.current().getWindow().getDecorView(), "Asking the way");
		App.settle(3000);
		App.tapRow(App.current().getWindow().getDecorView(), "Where is the");
		App.settle(3000);
		return (SentenceDetail) App.current();
	}

	/** Taps the word button (hint "1") and returns the word list dialog. */
	static Dialog openWords(SentenceDetail d) throws Exception {
		// The change-word button is found by its hint, the group number "1".
		hint(d.getWindow().getDecorView(), "1").performClick();
		App.settle(2000);
		return App.dialog();
	}

	/** "+" in the word list, the word typed into dialog 1004, OK. */
	static void add(SentenceDetail d, String word) throws Exception {
		openWords(d).findViewById(R.id.add_button).performClick();
		App.settle(2000);
		// The cast to AlertDialog gives access to getButton for OK.
		AlertDialog add = (AlertDialog) App.dialog();
		((EditText) add.findViewById(R.id.add_word_et)).setText(word);
		add.getButton(Dialog.BUTTON_POSITIVE).performClick();
		App.settle(3000);
	}

	static void delete(View row) throws Exception {
		((View) row.getParent()).findViewById(R.id.delete_area).performClick();
		App.settle(2000);
	}

	static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		for (String t : App.texts(a.getWindow().getDecorView()))
			out.add(t.trim());
		return out;
	}

	/** The word-list row of a saved word: "word (its translation)". */
	static View row(Dialog words, String word) {
		for (String t : App.texts(words.getWindow().getDecorView()))
			if (t.endsWith(" (" + TranslateServer.translate(word, "ko") + ")"))
				return App.withText(words.getWindow().getDecorView(), t);
		return null;
	}

	/** The target-language words saved in USER_ADD_WORD, in order. */
	static List<String> words() {
		// Flags 0 opens the existing database read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("sentence10.db").getPath(), null, 0);
		List<String> out = new ArrayList<String>();
		// Fixed to sentence 554 and button 1, the sentence and word group openSentence reaches.
		try (Cursor c = db.rawQuery("SELECT KO_WORD FROM USER_ADD_WORD WHERE sentence_id = 554 AND button_info = 1", null)) {
			while (c.moveToNext())
				out.add(c.getString(0));
		} catch (Exception noTableYet) {
		}
		// The cursor is closed by try-with-resources before the database is closed here.
		db.close();
		return out;
	}

	/** The shown button with the given hint (a change-word button's group number). */
	static View hint(View v, String h) {
		// Depth-first search: the first shown Button whose hint, as a string, equals h; a null
		// hint reads as "null" and does not match.
		if (v.isShown() && v instanceof Button && h.equals(String.valueOf(((Button) v).getHint())))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = hint(((ViewGroup) v).getChildAt(i), h);
				if (f != null)
					return f;
			}
		return null;
	}
}
