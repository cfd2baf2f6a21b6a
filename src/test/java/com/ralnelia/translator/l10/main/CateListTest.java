/*
 * Checks the browse path from a start-screen theme button through category and subcategory lists
 * to a sentence list, and that a closed theme for a lite user ends in a dialog holding the
 * purchase text. open and tap each make one click or row tap and pass to shown, which settles,
 * asserts the class of the now-current activity and returns its texts, so every step checks the
 * screen type and also supplies the texts for the content checks.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.garraren.master.kor.R;

import host.App;
import host.HostTest;

public class CateListTest extends HostTest {
	@Test
	public void themeShowsCategoriesThenSubcategoriesThenSentences() throws Exception {
		App.firstStart(2);
		List<String> categories = open(App.current().findViewById(R.id.theme1), CateList.class);
		assertTrue(categories.containsAll(Arrays.asList("Basics", "Greetings", "인사", "Asking the way")));

		List<String> subcategories = tap("Greetings", CateList.class);
		assertTrue(subcategories.containsAll(Arrays.asList("Hello and goodbye", "Thanks and apologies")));

		List<String> sentences = tap("Hello and goodbye", SentenceList.class);
		assertTrue(sentences.containsAll(Arrays.asList("Hello.", "Nice to meet you.")));
		// A sentence the list must not hold, so a list with extra rows fails.
		assertFalse(sentences.contains("Thank you very much."));
	}

	@Test
	public void liteUsersClosedThemeLeadsToPurchase() throws Exception {
		App.firstStart(2);
		open(App.current().findViewById(R.id.theme3), CateList.class);
		// The screen stays a CateList; the outcome is the dialog shown over it.
		tap("Train", CateList.class);
		// Entry 2 of the string array is read from resources, so the check follows whatever that
		// text is.
		String buy = App.top().getResources().getStringArray(R.array.dialog_strings_eng)[2];
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).contains(buy));
	}

	private static List<String> open(View button, Class<? extends Activity> next) throws Exception {
		button.performClick();
		return shown(next);
	}

	private static List<String> tap(String row, Class<? extends Activity> next) throws Exception {
		App.tapRow(App.current().getWindow().getDecorView(), row);
		return shown(next);
	}

	private static List<String> shown(Class<? extends Activity> next) throws Exception {
		// A longer settle than the other tests use, before the current activity is read.
		App.settle(10000);
		Activity a = App.current();
		assertTrue(a.getClass().getSimpleName(), next.isInstance(a));
		List<String> texts = App.texts(a.getWindow().getDecorView());
		// Prints each screen's class and texts to the test output.
		System.out.println(a.getClass().getSimpleName() + ": " + texts);
		return texts;
	}
}
