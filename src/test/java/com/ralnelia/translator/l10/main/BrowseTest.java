/*
 * Drives the phrasebook screens through Robolectric: each test starts the app, walks from a theme
 * button through category and subcategory lists to a sentence detail, then checks what the screens
 * show after page turns, flings, share dialogs and menu choices. Every helper acts on the activity
 * App.current returns and then calls App.settle, so the screen or dialog the action opens is in
 * place before the next read. seen lays the window out at phone size before collecting texts, and
 * tap, sentence and pick build on it.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import com.garraren.master.kor.R;

import host.App;
import host.HostTest;

public class BrowseTest extends HostTest {

	/** The texts the user sees on the current screen, after a layout pass at phone size. */
	static List<String> seen() {
		// Lays out the top activity's window at an exact 480 by 800, then reads texts from the
		// current activity, which may be a screen embedded in that window.
		View v = App.top().getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		return App.texts(App.current().getWindow().getDecorView());
	}

	static void tap(String row) throws Exception {
		// The layout pass comes first so tapRow searches rows that have been measured and placed.
		seen();
		App.tapRow(App.current().getWindow().getDecorView(), row);
		App.settle(3000);
	}

	static void back() throws Exception {
		// Calls onBackPressed directly on the current activity rather than sending a key event.
		App.current().onBackPressed();
		App.settle(3000);
	}

	/** From the start: theme Basics > Greetings > Hello and goodbye, the sentence "How are you?". */
	static SentenceDetail openHowAreYou() throws Exception {
		App.firstStart(2);
		App.current().findViewById(R.id.theme1).performClick();
		App.settle(3000);
		tap("Greetings");
		tap("Hello and goodbye");
		tap("How are you?");
		// Throws ClassCastException if the last tap did not open a sentence detail.
		return (SentenceDetail) App.current();
	}

	static String sentence() {
		// Index 2 of the laid-out texts is the sentence on a detail screen; trimming drops the
		// spaces the views carry, so " How are you?" compares as "How are you?".
		return seen().get(2).trim();
	}

	@Test
	public void browsesThemeCategoriesSubcategoriesToASentenceAndBack() throws Exception {
		openHowAreYou();
		List<String> detail = seen();
		// containsAll ignores order, but each string must match exactly, with its leading or
		// trailing space as the view holds it.
		assertTrue(detail.toString(), detail.containsAll(java.util.Arrays.asList(" How are you?", " 어떻게 지내세요?", "eotteoge jinaeseyo?",
				"잘 지내요, 고마워요.", "I'm fine, thank you. ", "그저 그래요.", "Not bad. ")));
		back();
		assertTrue(App.current() instanceof SentenceList);
		// list mode shows the two answers as answer rows under their question
		for (int i = 0; i < 2; i++) {
			ListView list = (ListView) App.current().findViewById(R.id.sentence_listView);
			int answers = 0;
			// Only SentenceItem entries whose isAnswer is true are counted; other adapter entries
			// are skipped.
			for (int row = 0; row < list.getAdapter().getCount(); row++)
				if (list.getAdapter().getItem(row) instanceof SentenceList.SentenceItem && ((SentenceList.SentenceItem) list.getAdapter().getItem(row)).isAnswer())
					answers++;
			assertEquals(DTO.isMode_List() ? 2 : 0, answers);
			App.current().findViewById(R.id.tab_list).performClick();
			App.settle(1000);
		}
		assertTrue(seen().contains("How are you?"));
		back();
		// From a subcategory's sentence list, back returns to the subcategory list, whose first
		// text is its path.
		assertEquals("Basics > Greetings", seen().get(0));
		back();
		assertEquals("Basics", seen().get(0));
		// a category without subcategories opens its sentences at once
		tap("Asking the way");
		assertTrue(App.current() instanceof SentenceList);
		assertTrue(seen().contains("Is it far from here?"));
		back();
		// The first back leaves the sentence list for Basics, the second leaves Basics for the
		// start screen.
		back();
		assertTrue(App.current() instanceof SentenceMain);
	}

	@Test
	public void turnsPagesByButtonsFlingAndAnswerRows() throws Exception {
		SentenceDetail d = openHowAreYou();
		d.findViewById(R.id.rightpage).performClick();
		App.settle(3000);
		assertTrue(sentence().startsWith("I'm fine"));
		App.current().findViewById(R.id.leftpage).performClick();
		App.settle(3000);
		assertEquals("How are you?", sentence());
		// a fling from right to left on the sentence turns to the next one
		View body = App.current().findViewById(R.id.basic_body);
		long t = SystemClock.uptimeMillis();
		// A leftward fling: down at x 400, move to 250 after 50 ms, up at 100 after 100 ms, so 300
		// px in 100 ms on a steady y of 300.
		body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 300, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		App.settle(3000);
		assertTrue(sentence().startsWith("I'm fine"));
		App.current().findViewById(R.id.leftpage).performClick();
		App.settle(3000);
		// the answer rows: two answers, then the no-answer row; a tap opens that answer
		ViewGroup answers = (ViewGroup) App.current().findViewById(R.id.answerarea2);
		// Two answer rows plus one no-answer row make 3 children; child 1 is the second answer.
		assertEquals(3, answers.getChildCount());
		answers.getChildAt(1).performClick();
		App.settle(3000);
		assertEquals("Not bad.", sentence());
		// The answer sentence opened this way has no answer rows of its own.
		assertEquals(0, ((ViewGroup) App.current().findViewById(R.id.answerarea2)).getChildCount());
	}

	@Test
	public void sharesTheSentenceByCopyMmsAndEmail() throws Exception {
		SentenceDetail d = openHowAreYou();
		// Row 0 of the share dialog is Copy, which puts the sentence text on the clipboard.
		pick(R.id.question, 0);
		ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
		String text = clip.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(text, text.contains("어떻게 지내세요?"));

		pick(R.id.question, 1);
		// App.outside holds intents sent outside the app; the last is the one the MMS row just
		// sent, and its sms_body must equal the copied text.
		Intent mms = App.outside.get(App.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, mms.getAction());
		assertEquals("com.android.mms", mms.getComponent().getPackageName());
		assertEquals(text, mms.getStringExtra("sms_body"));
		File png = new File(((Uri) mms.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(png.getName().endsWith(".png") && png.length() > 0);

		// the long press on the sentence offers the same, as a context menu
		App.current().findViewById(R.id.basic_body).performLongClick();
		App.settle(1000);
		assertEquals("[Copy, MMS, Email]", App.texts(App.dialog().getWindow().getDecorView()).toString());
		((AlertDialog) App.dialog()).getListView().performItemClick(null, 2, 2);
		App.settle(3000);
		Intent mail = App.outside.get(App.outside.size() - 1);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Taps the view, then the given row of the list dialog it shows. */
	static void pick(int view, int row) throws Exception {
		// Row indexes follow the dialog's order: 0 Copy, 1 MMS, 2 E-mail.
		App.current().findViewById(view).performClick();
		App.settle(1000);
		assertEquals("[Copy, MMS, E-mail]", App.texts(App.dialog().getWindow().getDecorView()).toString());
		((AlertDialog) App.dialog()).getListView().performItemClick(null, row, row);
		App.settle(3000);
	}

	@Test
	public void menuItemsOfSentenceAndListSwitchTabs() throws Exception {
		RoboMenu menu = menuItemsSwitchTabs(openHowAreYou());
		// The sentence detail's options menu has 6 items; after back, the list screen goes through
		// the same tab checks without the size check.
		assertEquals(6, menu.size());
		assertEquals("Search", menu.findItem(R.id.main_Search_menu).getTitle());
		assertEquals("Share", menu.findItem(R.id.main_send_text).getTitle());
		back();
		menuItemsSwitchTabs(App.current());
	}

	/** Recent, bookmarks and settings of the screen's options menu show those tabs, with their own screens. */
	static RoboMenu menuItemsSwitchTabs(Activity screen) throws Exception {
		RoboMenu menu = new RoboMenu(screen);
		// onCreatePanelMenu fills the RoboMenu and must return true for the menu to be shown.
		assertTrue(screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		// Parallel arrays: item i must open screens[i] on tab i + 2, so the first item leads to
		// tab 2 and BookMarkList, the last to tab 4 and SentenceOptions.
		int[] items = { R.id.main_interestWord_menu, R.id.main_recentWord_menu, R.id.main_languageSet_menu };
		Class<?>[] screens = { BookMarkList.class, RecentList.class, SentenceOptions.class };
		for (int i = 0; i < items.length; i++) {
			assertTrue(screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(items[i])));
			App.settle(3000);
			assertEquals(i + 2, SentenceTabMain.tabHost.getCurrentTab());
			assertEquals(screens[i], App.current().getClass());
			// Returning to tab 0 must bring back the same activity instance, so the next item is
			// chosen from the original screen.
			SentenceTabMain.tabHost.setCurrentTab(0);
			App.settle(1000);
			assertTrue(App.current() == screen);
		}
		return menu;
	}
}
