/*
 * Drives the app's tab screens to check bookmarks and recent lists end to end: adding a bookmark
 * and seeing it in the third tab, the order of recently opened sentences in the fourth tab,
 * reopening saved translations in the translator, select-delete and delete-all, and the size
 * limits of both lists. Each test starts the app with App.firstStart(2), walks to sentences
 * through the phrase tree with openSentence, and after each action waits with App.settle so posted
 * work and activity changes finish before it asserts. The helpers find views in the current tab
 * activity or its tab parent, and the stored lists are read back through AddBookMarkSentences and
 * AddRecentSentences.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.vo.Sentence;

import host.App;
import host.HostTest;

public class BookmarkRecentTest extends HostTest {
	@Test
	public void bookmarkShowsInTab3WithListModeAndOpensThere() throws Exception {
		App.firstStart(2);
		openSentence("How are you?");
		click(R.id.interrestWord);
		assertEquals(AppStrings.BOOKMARK_ADDED, ShadowToast.getTextOfLatestToast());
		tab(2);
		assertTrue(App.current() instanceof BookMarkList);
		assertTrue(texts().containsAll(Arrays.asList("How are you?", "어떻게 지내세요?")));
		// The list may start in either mode, so the test records whether answers show and checks
		// that each press of tab_list_2 flips that.
		boolean answers = texts().contains("I'm fine, thank you.");
		click(R.id.tab_list_2);
		assertTrue(texts().contains("How are you?"));
		assertEquals(!answers, texts().contains("I'm fine, thank you."));
		click(R.id.tab_list_2);
		assertEquals(answers, texts().contains("I'm fine, thank you."));
		// Opening from the bookmark list must host the detail in the third tab, with its bookmark
		// box already checked.
		App.tapRow(App.current().getWindow().getDecorView(), "How are you?");
		App.settle(5000);
		assertTrue(App.current() instanceof SentenceDetail);
		assertTrue(App.current().getParent() instanceof TabHost_thirdTab);
		assertTrue(((CheckBox) App.current().findViewById(R.id.interrestWord)).isChecked());
	}

	@Test
	public void openedSentenceComesFirstInRecentAndOpensThere() throws Exception {
		App.firstStart(2);
		openSentence("Hello.");
		// Going back leaves the sentence list showing, so openSentence skips the tree walk for the
		// second sentence.
		App.current().onBackPressed();
		App.settle(3000);
		openSentence("Nice to meet you.");
		tab(3);
		assertTrue(App.current() instanceof RecentList);
		List<String> shown = texts();
		// indexOf gives -1 for a missing text, so the first check also proves the newer sentence
		// is shown, and it must come before the older one.
		assertTrue(shown.indexOf("Nice to meet you.") >= 0 && shown.indexOf("Nice to meet you.") < shown.indexOf("Hello."));
		App.tapRow(App.current().getWindow().getDecorView(), "Hello.");
		App.settle(5000);
		assertTrue(App.current() instanceof SentenceDetail);
		// Opening from the recent list hosts the detail in the fourth tab rather than the first.
		assertTrue(App.current().getParent() instanceof TabHost_fourthTab);
	}

	@Test
	public void translationReopensInTranslatorAndBothRecentTabsOpenTheLanguageDialog() throws Exception {
		App.firstStart(2);
		tab(1);
		((EditText) App.current().findViewById(R.id.input_edit)).setText("good morning");
		click(R.id.b_trans);
		App.settle(5000);
		String translated = ((EditText) App.current().findViewById(R.id.output_view)).getText().toString();
		// The same string is later used to find the row in the recent translations list.
		assertEquals("[ko] good morning", translated);
		tab(3);
		((TabActivity) App.current().getParent()).getTabHost().setCurrentTab(1);
		App.settle(3000);
		assertTrue(App.current() instanceof RecentTransList);
		// right_text sits in the parent's title bar; pressing it must open the language select
		// dialog, recognized by its confirm button.
		App.current().getParent().findViewById(R.id.right_text).performClick();
		App.settle(3000);
		assertNotNull(App.dialog().findViewById(R.id.langsel_confirm));
		App.dialog().dismiss();
		// Tapping the saved translation must switch to the translator with both its input and its
		// output restored.
		App.tapRow(App.current().getWindow().getDecorView(), translated);
		App.settle(5000);
		assertTrue(App.current() instanceof ElTransMain);
		assertEquals("good morning", ((EditText) App.current().findViewById(R.id.input_edit)).getText().toString());
		assertEquals(translated, ((EditText) App.current().findViewById(R.id.output_view)).getText().toString());
		tab(3);
		((TabActivity) App.current().getParent()).getTabHost().setCurrentTab(1);
		App.settle(3000);
		App.current().getParent().findViewById(R.id.title_bar_img).performClick();
		// Popup item 0 is delete-all; confirming with the positive button must clear the
		// translation from the list.
		popupItem(0);
		((AlertDialog) App.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle(3000);
		assertFalse(texts().contains(translated));
		((TabActivity) App.current().getParent()).getTabHost().setCurrentTab(0);
		App.settle(3000);
		App.current().getParent().findViewById(R.id.right_text).performClick();
		App.settle(3000);
		assertNotNull(App.dialog().findViewById(R.id.langsel_confirm));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void selectDeleteRemovesOnlyTheCheckedAndDeleteAllEmpties() throws Exception {
		App.firstStart(2);
		int[] ids = new int[3];
		String[] marked = { "How are you?", "Hello.", "Nice to meet you." };
		for (int i = 0; i < 3; i++) {
			// Each sentence is opened, bookmarked and left with back, so the list ends with all
			// three, newest first.
			ids[i] = openSentence(marked[i]);
			click(R.id.interrestWord);
			App.current().onBackPressed();
			App.settle(3000);
		}
		tab(2);
		// a tick that was cancelled is no longer selected
		editMenu(1);
		tick("How are you?").performClick();
		// The cancelled tick on How are you? must not carry into the next select mode, so only
		// Hello. is deleted.
		click(R.id.selected_cancel);
		editMenu(1);
		CheckBox check = tick("Hello.");
		// the row's key is kept in the hint: it shows no text and takes no room beside the box
		assertEquals(check.getCompoundPaddingLeft() + check.getCompoundPaddingRight(), check.getWidth());
		check.performClick();
		click(R.id.selected_delete);
		((AlertDialog) App.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle(3000);
		ArrayList<Sentence> kept = new AddBookMarkSentences(App.current()).loadInterest();
		assertEquals(2, kept.size());
		// Bookmarks are kept newest first: the third sentence opened comes before the first, and
		// Hello., the only ticked one, is gone.
		assertEquals(ids[2], kept.get(0).getId());
		assertEquals(ids[0], kept.get(1).getId());
		assertFalse(texts().contains("Hello."));
		assertTrue(texts().contains("Nice to meet you."));
		// Delete-all through item 0 and its confirm must leave the stored bookmark list empty.
		editMenu(0);
		((AlertDialog) App.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle(3000);
		assertEquals(0, new AddBookMarkSentences(App.current()).loadInterest().size());
		assertFalse(texts().contains("Nice to meet you."));
	}

	@Test
	public void recentDeleteTakesNoTickThatWasCancelled() throws Exception {
		App.firstStart(2);
		int hello = openSentence("Hello.");
		App.current().onBackPressed();
		App.settle(3000);
		openSentence("Nice to meet you.");
		tab(3);
		editMenu(1);
		tick("Hello.").performClick();
		// Hello. is ticked and then cancelled, so only Nice to meet you. is deleted and Hello.
		// must be the one entry left.
		click(R.id.selected_cancel);
		editMenu(1);
		tick("Nice to meet you.").performClick();
		click(R.id.selected_delete);
		((AlertDialog) App.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle(3000);
		ArrayList<Sentence> kept = new AddRecentSentences(App.current()).loadRecent();
		assertEquals(1, kept.size());
		assertEquals(hello, kept.get(0).getId());
	}

	@Test
	public void fullRecentListDropsTheOldest() throws Exception {
		App.firstStart(2);
		AddRecentSentences recent = new AddRecentSentences(RuntimeEnvironment.getApplication());
		ArrayList<Sentence> seeded = new ArrayList<Sentence>();
		// Fifty entries fill the recent list to its limit, ids 10000 to 10049 in saved order.
		for (int i = 0; i < 50; i++)
			seeded.add(new Sentence(10000 + i, 2, "s" + i));
		recent.saveRecent(seeded);
		int opened = openSentence("Hello.");
		tab(2);
		ArrayList<Sentence> saved = recent.loadRecent();
		// After one more opening the size stays 50: the new id goes to index 0, each seeded entry
		// moves down one and 10049 at the end is dropped, so index 25 holds 10024 and index 49
		// holds 10048.
		assertEquals(50, saved.size());
		assertEquals(opened, saved.get(0).getId());
		assertEquals(10024, saved.get(25).getId());
		assertEquals(10048, saved.get(49).getId());
	}

	@Test
	public void fullBookmarkListRefuses() throws Exception {
		App.firstStart(2);
		AddBookMarkSentences marks = new AddBookMarkSentences(RuntimeEnvironment.getApplication());
		// A hundred bookmarks fill the list; each new one goes first, which is why index 0 later
		// holds 10099.
		for (int i = 0; i < 100; i++)
			marks.addData(new Sentence(10000 + i, 2, "s" + i), 2);
		openSentence("Hello.");
		click(R.id.interrestWord);
		// The attempt past the limit shows the full warning, leaves the box unchecked and keeps
		// all 100 entries in order.
		assertEquals(AppStrings.BOOKMARK_FULL_WARNING, ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) App.current().findViewById(R.id.interrestWord)).isChecked());
		ArrayList<Sentence> kept = new AddBookMarkSentences(RuntimeEnvironment.getApplication()).loadInterest();
		assertEquals(100, kept.size());
		assertEquals(10099, kept.get(0).getId());
	}

	/** From the tab screen: phrases tab, Basics, Greetings, Hello and goodbye, then the sentence; its id, the detail showing in tab 1. */
	private static int openSentence(String sentence) throws Exception {
		tab(0);
		// The walk through theme1 and the two rows runs only when the sentence list isn't already
		// showing, such as on the first call of a test.
		if (!(App.current() instanceof SentenceList)) {
			click(R.id.theme1);
			App.tapRow(App.current().getWindow().getDecorView(), "Greetings");
			App.settle(3000);
			App.tapRow(App.current().getWindow().getDecorView(), "Hello and goodbye");
			App.settle(3000);
		}
		App.tapRow(App.current().getWindow().getDecorView(), sentence);
		App.settle(5000);
		assertTrue(App.current() instanceof SentenceDetail);
		// The id comes from the detail's launch intent; -1 means the extra was absent.
		return App.current().getIntent().getIntExtra("com.ralnelia.translator.l10.main.sentenceId", -1);
	}

	/** The checkbox of the select-delete row that shows the sentence. */
	private static CheckBox tick(String sentence) {
		View row = App.withText(App.current().getWindow().getDecorView(), sentence);
		// Walks up from the text view to the first ancestor that contains a row checkbox, so the
		// box found belongs to the same row.
		while (row.findViewById(R.id.delete_list_check) == null)
			row = (View) row.getParent();
		return (CheckBox) row.findViewById(R.id.delete_list_check);
	}

	/** The edit button's popup in the current list: item 0 delete-all, 1 select-delete. */
	private static void editMenu(int item) throws Exception {
		click(R.id.title_bar_img);
		popupItem(item);
	}

	private static void popupItem(int item) throws Exception {
		// Uses the latest popup the app showed; the first child of its content holds the items in
		// menu order.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((android.view.ViewGroup) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(item).performClick();
		App.settle(3000);
	}

	private static void tab(int i) throws Exception {
		((SentenceTabMain) App.top()).getTabHost().setCurrentTab(i);
		App.settle(3000);
	}

	private static void click(int id) throws Exception {
		Activity a = App.current();
		View v = a.findViewById(id);
		// Title bar views belong to the tab parent, so the lookup falls back to it when the
		// current activity has no view with that id.
		if (v == null && a.getParent() != null)
			v = a.getParent().findViewById(id);
		v.performClick();
		App.settle(3000);
	}

	private static List<String> texts() {
		List<String> out = new ArrayList<String>();
		// Texts are trimmed so rows padded with spaces still match exactly.
		for (String s : App.texts(App.current().getWindow().getDecorView()))
			out.add(s.trim());
		return out;
	}
}
