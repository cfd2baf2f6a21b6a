/*
 * Drives screens that the app's own navigation never opens, each started with the extras, parent
 * group or component name its code expects. Every step goes through App, which launches each
 * started activity, waits until nothing new starts for two seconds, and reads the texts of views
 * that are shown. search pushes SearchMain into the second tab's group after a first start, so the
 * detail screens opened from it run inside that group and back returns there. The question-dialog
 * test resets a static flag that it sets, so later tests start from the same state.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.dialog.QuestionNAnswerDialog;

import host.App;
import host.HostTest;

/** Screens no path of the app starts today, started the way their code expects. */
public class UnstartedScreensTest extends HostTest {

	/** From the start: SearchMain put into the translator tab's group, the keyword typed and searched. */
	private static Activity search(String keyword) throws Exception {
		// firstStart(2) installs fresh, picks language index 2 and returns the activity left after
		// the download; the cast assumes that is the tab host.
		SentenceTabMain tabs = (SentenceTabMain) App.firstStart(2);
		// Switching to tab 1 makes its group the current child, so App.current() descends to the
		// group's child and getParent() gives the group itself.
		tabs.getTabHost().setCurrentTab(1);
		App.settle(2000);
		TabHost_SecondTab group = (TabHost_SecondTab) App.current().getParent();
		// Started through the group rather than startActivity, so SearchMain lives inside the tab
		// and keeps the tab bar.
		group.startChildActivity("some id", new Intent(group, SearchMain.class));
		App.settle(2000);
		Activity search = App.current();
		assertTrue(search instanceof SearchMain);
		((EditText) search.findViewById(R.id.MainSearch)).setText(keyword);
		search.findViewById(R.id.searchButton).performClick();
		// Three seconds covers either outcome: a filled result list, or the dialog that asks to
		// translate online.
		App.settle(3000);
		return search;
	}

	/**
	 * A key press is a DOWN followed by an UP; both go to App.top(), the newest activity that is
	 * not finishing, not to the group's child.
	 */
	private static void back() throws Exception {
		App.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		App.settle(3000);
	}

	/**
	 * Texts of the innermost visible activity, with newlines already turned into spaces by
	 * App.texts.
	 */
	private static List<String> shown() {
		return App.texts(App.current().getWindow().getDecorView());
	}

	@Test
	public void searchOpensResultDetailInTheTab() throws Exception {
		Activity search = search("hotel");
		// The keyword comes back as a text piece of its own between the sentence parts, followed
		// by the other-language line.
		assertEquals(Arrays.asList("Where is the", "hotel", "?", "호텔어디에 있어요?"), App.texts(search.findViewById(R.id.searchResults)));
		// tapRow finds the view showing "hotel" and climbs to its row in the list before clicking
		// that position.
		App.tapRow(search.findViewById(R.id.searchResults), "hotel");
		App.settle(3000);
		assertTrue(App.current() instanceof SentenceDetail);
		// The detail opens in the same group as the search, not as a new top-level activity.
		assertTrue(App.current().getParent() instanceof TabHost_SecondTab);
		// The leading spaces are part of the texts the detail screen shows.
		assertTrue(shown().containsAll(Arrays.asList(" hotel", " 호텔")));
		back();
		assertTrue(App.current() instanceof SearchMain);
	}

	@Test
	public void nothingFoundTranslatesOnlineAndAgainAfterLanguageChange() throws Exception {
		// No sentence matches this word, so the search ends in a yes/no dialog instead of results.
		search("zebra");
		Dialog asked = App.dialog();
		assertTrue(App.texts(asked.getWindow().getDecorView()).contains("Nothing found. Translate it online?"));
		((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.settle(3000);
		Activity trans = App.current();
		assertTrue(trans instanceof Trans_SearchDetail);
		// The translation screen shows the input and its Korean translation.
		assertTrue(shown().containsAll(Arrays.asList("zebra", "[ko] zebra")));
		// the device's speech is used for English, French, German and Spanish targets only
		trans.findViewById(R.id.speaker).performClick();
		App.settle(1000);
		// The expected toast is built from the same AppStrings constants: entry 1 of LANGUAGES, a
		// space, then the warning.
		assertEquals(AppStrings.LANGUAGES[1] + " " + AppStrings.TTS_WARNING, ShadowToast.getTextOfLatestToast());
		// this screen has no search box: Enter searches nothing
		trans.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// a new language of your own: the English input is translated into it and into Korean again
		trans.findViewById(R.id.lang_btn).performClick();
		App.settle(2000);
		// Kept in a variable because the language list opens a second dialog, and App.dialog()
		// would then return that one.
		Dialog lang = App.dialog();
		lang.findViewById(R.id.user_language_selection).performClick();
		App.settle(2000);
		// Tapping Japanese in the newer dialog; the confirm button is then pressed on the first
		// dialog held in lang.
		App.tapRow(App.dialog().getWindow().getDecorView(), "Japanese");
		App.settle(2000);
		lang.findViewById(R.id.langsel_confirm).performClick();
		// Ten seconds leaves time for two translations: the English input into the new language
		// and into Korean.
		App.settle(10000);
		assertTrue(shown().containsAll(Arrays.asList("[ja] zebra", "[ko] zebra")));
		back();
		assertTrue(App.current() instanceof SearchMain);
	}

	@Test
	public void questionDialogOpensAnAnswerOrClosesWithNoAnswer() throws Exception {
		// Reuses the browse test's route to a sentence detail screen.
		SentenceDetail question = BrowseTest.openHowAreYou();
		// The dialog reads the question text and the sentence id; the id comes from the detail's
		// own intent, 0 if it has none.
		Intent qna = new Intent(question, QuestionNAnswerDialog.class).putExtra("question_string", "어떻게 지내세요?").putExtra("_id", question.getIntent().getIntExtra(SentenceDetail.SEN_ID_INTENT_KEY, 0));
		// Started from the detail with startActivity, so App.settle picks the intent up from the
		// started queue and launches it.
		question.startActivity(qna);
		App.settle(3000);
		// Both answers are listed with their translations, then the no-answer row and Cancel.
		assertEquals(Arrays.asList("어떻게 지내세요?", "대답", "잘 지내요, 고마워요.", "I'm fine, thank you. ", "그저 그래요.", "Not bad. ",
				"대답이 없습니다.", "Cancel"), shown());
		App.tapRow(App.current().getWindow().getDecorView(), "그저 그래요.");
		App.settle(3000);
		// Choosing an answer starts a screen whose intent carries ANSWER_ACTION.
		assertEquals(QuestionNAnswerDialog.ANSWER_ACTION, App.current().getIntent().getAction());
		assertTrue(shown().containsAll(Arrays.asList(" Not bad.", " 그저 그래요.")));
		// The same intent opens the dialog a second time for the no-answer path.
		App.current().startActivity(qna);
		App.settle(3000);
		Activity dialog = App.current();
		App.tapRow(dialog.getWindow().getDecorView(), "대답이 없습니다.");
		App.settle(3000);
		// Choosing no answer finishes the dialog and sets a static flag instead of opening a
		// screen.
		assertTrue(dialog.isFinishing());
		assertTrue(QuestionNAnswerDialog.isNoAnswer);
		// The flag is static, so it is cleared here to keep later tests in the same JVM
		// unaffected.
		QuestionNAnswerDialog.isNoAnswer = false;
	}

	@Test
	public void lgArmShowsRefusalAndEventLeadsToPurchase() throws Exception {
		App.firstStart(2);
		// Launched by component name; App.start follows the app for up to 60 seconds.
		Activity arm = App.start(new Intent().setClassName("com.garraren.master.kor", LgArm.class.getName()));
		AlertDialog refused = (AlertDialog) App.dialog();
		assertTrue(App.texts(refused.getWindow().getDecorView()).contains("The licence of this app could not be confirmed."));
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.settle(1000);
		// Pressing OK on the refusal finishes LgArm.
		assertTrue(arm.isFinishing());

		Activity event = App.start(new Intent().setClassName("com.garraren.master.kor", Event.class.getName()));
		// Event shows no texts besides its two buttons.
		assertEquals(Arrays.asList("Buy now", "Close"), shown());
		event.findViewById(R.id.evt_ok).performClick();
		App.settle(3000);
		assertTrue(event.isFinishing());
		// OK finishes Event and starts InAppBilingService, which App.current() finds after
		// settling.
		assertTrue(App.current() instanceof InAppBilingService);
		event = App.start(new Intent().setClassName("com.garraren.master.kor", Event.class.getName()));
		event.findViewById(R.id.evt_cancel).performClick();
		// Cancel finishes Event at once, so no settle is needed before the check.
		assertTrue(event.isFinishing());
		assertNotNull(App.top());
		// With Event finishing, App.top() falls back to an earlier activity that is still running.
		assertFalse(App.top() instanceof Event);
	}
}
