/*
 * Exercises the phrase search on the main screen, in a sentence list's search tab, and from a
 * sentence's detail, with typed and with spoken keywords. Typed searches go through search, which
 * fills the MainSearch box and taps the search button. Spoken ones need recognizer to register a
 * speech app before the start, then answer hands the recognizer's matches back to the activity
 * that asked. Tests check the result rows and the detail they open, the empty-keyword and
 * no-result cases, and the lite limit on results with its purchase footer.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.vo.IndexData;

import host.App;
import host.HostTest;

public class SearchTest extends HostTest {

	@Test
	public void typedSearchOpensResultDetail() throws Exception {
		App.firstStart(2);
		Activity main = App.current();
		// One match: its row shows the sentence split around the keyword, followed by the
		// translated line.
		search(main, "hotel");
		ListView list = (ListView) main.findViewById(R.id.searchResults);
		assertEquals(Arrays.asList("Where is the", "hotel", "?", "호텔어디에 있어요?"), App.texts(list));
		App.tapRow(list, "hotel");
		App.settle(3000);
		Activity detail = App.current();
		assertTrue(detail instanceof SentenceDetail);
		// The detail must be opened as a search result, with the row's IndexData passed in the
		// intent.
		assertEquals("GO_SEARCH", detail.getIntent().getAction());
		assertEquals(2, ((IndexData) detail.getIntent().getSerializableExtra("indexData")).getChangeWord1_index());
		assertTrue(App.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(" hotel", " 호텔")));
	}

	@Test
	public void spokenSearchOffersMatchesAndSearchesTheChoice() throws Exception {
		// Must come before firstStart, since the speech button is wired only if a recognizer
		// exists when the screen is set up.
		recognizer();
		App.firstStart(2);
		App.current().findViewById(R.id.speechInputBtn).performClick();
		// The main screen runs inside a parent tab activity, which made the request and so
		// receives the result.
		answer(App.current().getParent(), "thank you", "tank you");
		// Each recognizer match becomes one row of the choice dialog.
		assertEquals(Arrays.asList("thank you", "tank you"), App.texts(App.dialog().getWindow().getDecorView()));
		App.tapRow(App.dialog().getWindow().getDecorView(), "thank you");
		App.settle(3000);
		Activity main = App.current();
		// The chosen match fills the box and is searched at once; this keyword gets no MORE_SEE
		// footer.
		assertEquals("thank you", ((EditText) main.findViewById(R.id.MainSearch)).getText().toString());
		List<String> shown = App.texts(main.findViewById(R.id.searchResults));
		assertTrue(shown.containsAll(Arrays.asList("I'm fine, thank you.", "Thank you very much.")));
		assertFalse(shown.contains(AppStrings.MORE_SEE));
	}

	@Test
	public void listAndDetailSearchOpenResultsInTheTab() throws Exception {
		recognizer();
		App.firstStart(2);
		// Basics, then Asking the way, opens a sentence list.
		App.withText(App.current().getWindow().getDecorView(), "Basics").performClick();
		App.settle(3000);
		App.tapRow(App.current().getWindow().getDecorView(), "Asking the way");
		App.settle(3000);
		Activity list = App.current();
		assertTrue(list instanceof SentenceList);
		// The search tab shows the list's own search box, which search then fills.
		list.findViewById(R.id.tab_search).performClick();
		search(list, "thank");
		App.tapRow(list.getWindow().getDecorView(), "Thank you very much.");
		App.settle(3000);
		Activity detail = App.current();
		assertTrue(detail instanceof SentenceDetail);
		// The detail's menu opens its search; here the detail itself asks for speech, so the
		// result goes to it and not to a parent.
		shadowOf(detail).clickMenuItem(R.id.main_Search_menu);
		detail.findViewById(R.id.speechInputBtn).performClick();
		answer(detail, "hotel");
		App.tapRow(App.dialog().getWindow().getDecorView(), "hotel");
		App.settle(3000);
		App.tapRow(detail.findViewById(R.id.searchResults), "hotel");
		App.settle(3000);
		// Tapping a result opens a new detail over the old one.
		assertTrue(App.current() != detail && App.current() instanceof SentenceDetail);
		assertTrue(App.texts(App.current().getWindow().getDecorView()).contains(" hotel"));
	}

	@Test
	public void emptyKeywordWarnsAndNoResultsShowsNoticeUntilBack() throws Exception {
		App.firstStart(2);
		Activity main = App.current();
		// An empty box searches nothing and only shows a toast.
		main.findViewById(R.id.searchButton).performClick();
		App.settle(2500);
		assertEquals(AppStrings.SEARCH_ALERT, ShadowToast.getTextOfLatestToast());
		EditText box = (EditText) main.findViewById(R.id.MainSearch);
		box.setText("zebra");
		// Enter in the box searches like the button does.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		App.settle(2500);
		// No result: the notice takes the themes' place.
		assertTrue(main.findViewById(R.id.emptyList).isShown());
		assertEquals(AppStrings.NO_RESULT, App.texts(main.findViewById(R.id.emptyList)).get(0));
		assertFalse(main.findViewById(R.id.themes).isShown());
		// A full back press, down then up, to the top activity closes the notice and brings the
		// themes back.
		App.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		App.settle(2500);
		assertTrue(main.findViewById(R.id.themes).isShown());
		assertFalse(main.findViewById(R.id.emptyList).isShown());
	}

	@Test
	public void liteFindsThemeAOnlyAndItsFooterOffersPurchase() throws Exception {
		App.firstStart(2);
		Activity main = App.current();
		search(main, "here");
		List<String> shown = App.texts(main.findViewById(R.id.searchResults));
		assertTrue(shown.contains("Is it far from here?"));
		// The passport sentence lies outside the lite themes; the full version finds it (see
		// PurchaseTest).
		assertFalse(shown.contains("Here is my passport."));
		((View) App.withText(main.findViewById(R.id.searchResults), AppStrings.MORE_SEE).getParent()).performClick();
		App.settle(2500);
		assertNotNull(App.dialog().getWindow().getDecorView().findViewWithTag("btn_purchase_now"));
	}

	/** Types the keyword into the screen's search box and taps its search button. */
	private static void search(Activity screen, String keyword) throws Exception {
		((EditText) screen.findViewById(R.id.MainSearch)).setText(keyword);
		screen.findViewById(R.id.searchButton).performClick();
		App.settle(3000);
	}

	/** A speech recognizer app on the device (the search screens wire their speech button only then). */
	private static void recognizer() {
		// Resolving the speech action to this activity makes the package manager report a
		// recognizer as installed.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.voice";
		info.activityInfo.name = "com.example.voice.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
	}

	/** The recognizer's answer to the request the app just made, handed to the activity that asked. */
	private static void answer(Activity asker, String... matches) throws Exception {
		// The request is the newest intent in App.outside; the reply carries RESULT_OK and the
		// matches in EXTRA_RESULTS, in the given order.
		App.settle(2500);
		Intent asked = App.outside.get(App.outside.size() - 1);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		shadowOf(asker).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(matches))));
		App.settle(2500);
	}
}
