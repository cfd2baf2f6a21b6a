/*
 * Checks the free-text translator tab: output and speech, history order, the language choice and
 * swap, keyboard and voice input, sharing, back handling, input and network errors, and the
 * purchase lock after the trial. tab2 starts a fresh install, switches to the tab at index 1 and
 * keeps the entry toast in enterToast before clearing toasts. translate types and taps Translate,
 * then answer polls until output or a toast shows up. The expected answers have the form "[code]
 * input", with the output language's code.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.garraren.master.kor.R;
import com.ralnelia.tts.TTSEngine;

import host.App;
import host.HostTest;
import standin.Servers;

/** Tab 2, the free-text translator (ElTransMain), as a user of the lite version in English works it. */
public class TranslatorTest extends HostTest {
	/**
	 * The translator screen from the last tab2 or re-entry; edit and the clicks find their views
	 * through it.
	 */
	private ElTransMain t;
	/**
	 * Toast shown on entering the tab, kept before the toast log is cleared.
	 */
	private String enterToast;

	private ElTransMain tab2() throws Exception {
		// A fresh install runs in a fresh process: no speech engine left from an earlier test.
		ReflectionHelpers.setStaticField(TTSEngine.class, "singletone", null);
		App.firstStart(2);
		SentenceTabMain.tabHost.setCurrentTab(1);
		App.settle(3000);
		// Keeping and then clearing the entry toast means later checks see only new toasts.
		enterToast = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return t = (ElTransMain) App.current();
	}

	private EditText edit(int id) {
		return (EditText) t.findViewById(id);
	}

	/** Types the text and taps Translate; waits for the answer. */
	private void translate(String text) throws Exception {
		edit(R.id.input_edit).setText(text);
		// The reset comes before the click so answer starts from zero toasts; a stale toast would
		// end its wait at once.
		ShadowToast.reset();
		t.findViewById(R.id.b_trans).performClick();
		answer();
	}

	/** Waits until the answer or a toast has come. */
	private void answer() throws Exception {
		// Polls at most 200 times for 50 ms, about 10 s, and stops as soon as the output has text
		// or any toast was shown.
		for (int i = 0; i < 200 && edit(R.id.output_view).length() == 0 && ShadowToast.shownToastCount() == 0; i++)
			HostTest.idle(50);
	}

	private List<String> dialogTexts() {
		return App.texts(App.dialog().getWindow().getDecorView());
	}

	private void back() throws Exception {
		App.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		App.settle(2000);
	}

	@Test
	public void translatesSpeaksTheResultAndKeepsItInHistory() throws Exception {
		tab2();
		// Entering the tab during the trial shows the trial toast.
		assertEquals(AppStrings.TRANS_VALID_7, enterToast);
		translate("Where is the station?");
		assertEquals("[ko] Where is the station?", edit(R.id.output_view).getText().toString());
		// Automatic speech starts with the result and ends within 4 s.
		assertTrue(TTSEngine.getInstance(t).isPlaying());
		HostTest.idle(4000);
		assertFalse(TTSEngine.getInstance(t).isPlaying());

		// History lists both the input and its translation.
		t.findViewById(R.id.b_list).performClick();
		App.settle(3000);
		assertTrue(App.current() instanceof RecentTransList);
		List<String> shown = App.texts(App.top().getWindow().getDecorView());
		assertTrue(shown.containsAll(Arrays.asList("Where is the station?", "[ko] Where is the station?")));
	}

	@Test
	public void quotesAndSlashesComeWholeAndARepeatMovesUpInHistory() throws Exception {
		tab2();
		// Quotes and a slash come through the request whole.
		translate("say \"24/7\"");
		assertEquals("[ko] say \"24/7\"", edit(R.id.output_view).getText().toString());
		// each translation is kept in history before the next one
		translate("Bye");
		App.settle(3000);
		translate("say \"24/7\"");
		App.settle(3000);
		t.findViewById(R.id.b_list).performClick();
		App.settle(3000);
		List<String> shown = App.texts(App.top().getWindow().getDecorView());
		// Equal first and last index means the repeat is listed once, and its lower index than
		// "Bye" means repeating moved it up.
		assertEquals(shown.indexOf("[ko] say \"24/7\""), shown.lastIndexOf("[ko] say \"24/7\""));
		assertTrue(shown.indexOf("[ko] say \"24/7\"") >= 0 && shown.indexOf("[ko] say \"24/7\"") < shown.indexOf("[ko] Bye"));
	}

	@Test
	public void outputLanguageTranslatesAtOnceAndSwapTurnsThePairAround() throws Exception {
		tab2();
		edit(R.id.input_edit).setText("Hello");
		// Choosing the output language translates the typed text at once, without Translate.
		t.findViewById(R.id.flag_img_out).performClick();
		App.settle(2000);
		App.tapRow(App.dialog().getWindow().getDecorView(), "Japanese");
		answer();
		assertEquals("[ja] Hello", edit(R.id.output_view).getText().toString());

		// Swap clears the input and turns the pair around: input 3 is now Japanese and output 2 is
		// the former input.
		t.findViewById(R.id.b_transee).performClick();
		App.settle(1000);
		assertEquals("", edit(R.id.input_edit).getText().toString());
		assertEquals(3, DTO.getInput_user_lang());
		assertEquals(2, DTO.getOutput_other_lang());
		translate("こんにちは");
		assertEquals("[en] こんにちは", edit(R.id.output_view).getText().toString());
	}

	@Test
	public void speakerSpeaksTheResultWhenAutoSpeakIsOff() throws Exception {
		tab2();
		// Turns automatic speech off, so only the speaker button speaks.
		t.findViewById(R.id.c_auto_tts).performClick();
		translate("Thank you");
		assertFalse(TTSEngine.getInstance(t).isPlaying());
		t.findViewById(R.id.b_tts).performClick();
		assertTrue(TTSEngine.getInstance(t).isPlaying());
		HostTest.idle(3000);
		assertFalse(TTSEngine.getInstance(t).isPlaying());
	}

	@Test
	public void keyboardAndVoiceInput() throws Exception {
		tab2();
		InputMethodManager ime = (InputMethodManager) t.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus comes first, so the keyboard button has a field to show the soft keyboard for.
		edit(R.id.input_edit).requestFocus();
		t.findViewById(R.id.b_keyboard).performClick();
		assertTrue(shadowOf(ime).isSoftInputVisible());

		t.findViewById(R.id.b_voice).performClick();
		App.settle(2000);
		Intent asked = App.outside.get(App.outside.size() - 1);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// Voice asks for speech in English, the input language.
		assertEquals("en", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("Good night", "Good light")));
		// The recognizer's answer, as the tab activity hands it to the tab that asked (the host can't route it there).
		((TabHost_SecondTab) t.getParent()).onActivityResult(TabHost_SecondTab.VOICE_RECOGNITION_REQUEST_CODE, Activity.RESULT_OK, heard);
		// The first match fills the input and is translated without a tap.
		answer();
		assertEquals("Good night", edit(R.id.input_edit).getText().toString());
		assertEquals("[ko] Good night", edit(R.id.output_view).getText().toString());
	}

	@Test
	public void shareCopiesOrSendsTheTranslation() throws Exception {
		tab2();
		translate("Hello");
		t.findViewById(R.id.b_share).performClick();
		App.settle(2000);
		// Copy puts the translation on the clipboard.
		App.tapRow(App.dialog().getWindow().getDecorView(), t.getString(android.R.string.copy));
		ClipboardManager clip = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("[ko] Hello", clip.getPrimaryClip().getItemAt(0).getText().toString());

		t.findViewById(R.id.b_share).performClick();
		App.settle(2000);
		// E-mail sends the translation as the subject.
		App.tapRow(App.dialog().getWindow().getDecorView(), "E-mail");
		App.settle(2000);
		Intent mail = App.outside.get(App.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("[ko] Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backClearsTheTextThenOffersToQuit() throws Exception {
		tab2();
		translate("Hello");
		// The first back clears both boxes; the second, with nothing left to clear, opens the quit
		// popup.
		back();
		assertEquals("", edit(R.id.output_view).getText().toString());
		assertEquals("", edit(R.id.input_edit).getText().toString());
		back();
		assertTrue(dialogTexts().contains("Quit"));
	}

	@Test
	public void emptyInputAndAFailedRequestEachGiveAToast() throws Exception {
		tab2();
		// Whitespace-only input counts as empty.
		translate("   ");
		assertEquals(AppStrings.DO_INPUT_TRAN_TEXT, ShadowToast.getTextOfLatestToast());
		// With the servers stopped the request fails; finally restarts them even when the
		// translate step throws.
		Servers.stop();
		try {
			translate("Hello");
		} finally {
			Servers.start();
		}
		// The failure shows a toast and leaves the output empty.
		assertEquals(t.getString(R.string.translate_fail_kor), ShadowToast.getTextOfLatestToast());
		assertEquals("", edit(R.id.output_view).getText().toString());
	}

	@Test
	public void afterTheTrialEveryButtonLeadsToThePurchasePopup() throws Exception {
		tab2();
		// Six days and more after the first start, by the trial clock SentenceMain keeps.
		t.getSharedPreferences(SentenceMain.TSVALIDATE, 0).edit().putString(SentenceMain.TSVALSET, "2000-1-1")
				.putString(SentenceMain.TSVALSET2, "2000-1-1").commit();
		try {
			// The restart reads the back-dated trial and ends it.
			App.start(StartTest.LAUNCHER);
			ShadowToast.reset();
			SentenceTabMain.tabHost.setCurrentTab(1);
			App.settle(3000);
			t = (ElTransMain) App.current();
			// After the trial, the tab shows no trial toast but opens the purchase popup.
			assertEquals(0, ShadowToast.shownToastCount());
			assertTrue(dialogTexts().contains("Buy now"));
			App.dialog().dismiss();

			// Translate is blocked: no output, the purchase popup again, over the tab activity.
			translate("Hello");
			App.settle(3000);
			assertEquals("", edit(R.id.output_view).getText().toString());
			assertTrue(dialogTexts().contains("Buy now"));
			assertTrue(App.top() instanceof SentenceTabMain);
		} finally {
			// Statics survive into the next test (whose start can still reach this test's tabs): leave no expired trial behind.
			t.getSharedPreferences(SentenceMain.TSVALIDATE, 0).edit().clear().commit();
			TSDataType.setIsValid(false);
			TSDataType.setIsValid2(false);
		}
	}
}
