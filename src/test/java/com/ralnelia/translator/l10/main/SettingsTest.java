/*
 * Covers the settings tab: language change with its pack download, widget refresh interval and
 * shake setting, the info, policy, feedback and recommend rows, the update check, and back
 * handling at the root. settings starts a fresh install against an update server that reports a
 * chosen version and opens the settings tab; tap finds a preference row by title, press clicks an
 * alert dialog button, and chosen unwraps the intent a chooser offers. unpayAndForgetNewVersions
 * undoes the purchase, the lite flag and the server version after each test.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.widget.TodaySentenceWidget;
import com.ralnelia.updateapi.UpdateAPI;
import com.tsgoogle.inappbilling.util.IabHelper;

import host.App;
import host.HostTest;
import standin.UpdateServer;

public class SettingsTest extends HostTest {
	static final String PKG = "com.garraren.master.kor";

	/** A fresh install (English) whose update server knows the given version, at the settings tab. */
	static SentenceOptions settings(String verstr, int verint) throws Exception {
		// Dropping UpdateAPI's static latest version makes the start ask the server again instead
		// of reusing an earlier test's answer.
		ReflectionHelpers.setStaticField(UpdateAPI.class, "s_LatestVersion", null);
		UpdateServer.setVersion(PKG, verstr, verint);
		App.firstStart(2);
		// A start may open a dialog, such as the update prompt for a newer version, so it is
		// dismissed only if present; the tab at index 4 then holds the SentenceOptions screen.
		if (App.dialog() != null)
			App.dialog().dismiss();
		((SentenceTabMain) App.top()).getTabHost().setCurrentTab(4);
		App.settle(3000);
		return (SentenceOptions) App.current();
	}

	/** Taps the settings row with the given title (scrolled to, as a user would). */
	static void tap(String title) throws Exception {
		ListView list = ((SentenceOptions) App.current()).getListView();
		// Rows are compared by the string form of the preference title; the first match is
		// selected, so the list scrolls to it, then clicked, and a title with no row fails the
		// test.
		for (int i = 0; i < list.getCount(); i++)
			if (title.equals(String.valueOf(((Preference) list.getItemAtPosition(i)).getTitle()))) {
				list.setSelection(i);
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
				App.settle(3000);
				return;
			}
		throw new AssertionError("no row " + title);
	}

	/**
	 * Clicks a DialogInterface.BUTTON_ constant's button; the open dialog must be an AlertDialog.
	 */
	static void press(int button) throws Exception {
		((AlertDialog) App.dialog()).getButton(button).performClick();
		App.settle(3000);
	}

	static Intent chosen() {
		// The newest outside intent must be a chooser; the intent it offers is returned for
		// checks.
		Intent chooser = App.outside.get(App.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@After
	public void unpayAndForgetNewVersions() {
		// Only the first SKU is unpaid, the only one these tests pay for.
		IabHelper.testSetPaid(InAppBilingService.mSKUID[0], false);
		DTO.setIS_LITE_VERSION(true);
		UpdateServer.setVersion(PKG, "1.0", 10);
		ReflectionHelpers.setStaticField(UpdateAPI.class, "s_LatestVersion", null);
	}

	@Test
	public void newLanguagePairReloadsTextsAndDownloadsItsPack() throws Exception {
		SentenceOptions options = settings("1.0", 10);
		// Opening the language dialog from the flag and cancelling must close it.
		options.findViewById(R.id.right_text).performClick(); // the flag
		App.settle(2000);
		App.dialog().findViewById(R.id.langsel_cancel).performClick();
		App.settle(2000);
		assertTrue(App.dialog() == null);
		// Language row, then the user language choice, then Japanese, then confirm.
		tap("Language");
		App.dialog().findViewById(R.id.user_language_selection).performClick();
		App.settle(2000);
		App.tapRow(App.dialog().getWindow().getDecorView(), "Japanese");
		App.settle(2000);
		App.dialog().findViewById(R.id.langsel_confirm).performClick();
		App.settle(3000);
		// Japanese is stored as user language 3.
		assertEquals(3, DTO.getUser_lang());
		press(DialogInterface.BUTTON_POSITIVE); // the offer to download the missing pack
		// The long wait leaves time for the pack download to finish.
		App.settle(60000);
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".tsApp/.rightnow/.voice/japanese_10L.trvoice").exists());
		// The screen's texts are reloaded, so the settings show the Japanese title string.
		assertTrue(App.texts(options.getWindow().getDecorView()).contains(options.getString(R.string.language_settings_title_jap)));
	}

	@Test
	public void widgetRefreshAndShakeHintAreSavedWhereWidgetAndDetailReadThem() throws Exception {
		SentenceOptions options = settings("1.0", 10);
		Context app = RuntimeEnvironment.getApplication();
		String[] entries = options.getResources().getStringArray(R.array.widget_times_eng);
		// Expected delay for each widget_times_eng entry in order: 5 min, 30 min, 1 h, 12 h and 24
		// h.
		int[] seconds = { 300, 1800, 3600, 43200, 86400 };
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (int i = 0; i < entries.length; i++) {
			tap("Widget refresh interval");
			App.tapRow(App.dialog().getWindow().getDecorView(), entries[i]);
			App.settle(2000);
			// Entry i is saved as the string i+1; the third entry, one hour, is saved as "3".
			assertEquals(String.valueOf(i + 1), app.getSharedPreferences("refreshSettingsValue", 0).getString("time_value", null));
			assertNotNull(App.withText(options.getWindow().getDecorView(), entries[i]));
			long now = System.currentTimeMillis();
			// Running the widget's update schedules its refresh alarm from the saved value.
			new TodaySentenceWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[0]);
			long at = 0;
			// The last scheduled alarm with the REFRESH action is checked; its delay from just
			// before the update must match within 2 s, e.g. entry 3 fires about 3600000 ms later,
			// 3600 s.
			for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
				if (TodaySentenceWidget.REFRESH.equals(shadowOf(a.operation).getSavedIntent().getAction()))
					at = a.getTriggerAtMs();
			assertEquals(seconds[i], (at - now) / 1000, 2);
		}

		tap("Shake to listen");
		App.tapRow(App.dialog().getWindow().getDecorView(), "Off");
		App.settle(2000);
		// Off is saved as "2".
		assertEquals("2", app.getSharedPreferences("sensorSettingsValue", 0).getString("onORoff_value", null));
	}

	@Test
	public void infoPolicyFeedbackAndRecommendReachTheirScreens() throws Exception {
		settings("1.0", 10);
		// The about row's dialog names the app and its version 1.0.
		tap("Korean Phrasebook");
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).toString().contains("Korean Phrasebook 1.0 Google Play Store"));
		App.dialog().dismiss();

		tap("Privacy policy");
		// The policy row opens the English policy page.
		assertEquals("http://policy.example/online_policy/eng", App.outside.get(App.outside.size() - 1).getDataString());

		tap("Send feedback");
		// Feedback first asks for confirmation, then sends the mail through a chooser, with the
		// user's language pair in its body.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Setting Language: ENG→KOR"));

		tap("Recommend this app");
		// Recommend shares a text carrying the app link.
		assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).contains("http://apps.example/s/"));
	}

	@Test
	public void updateCheckOffersANewerVersionAndGoesToTheMarket() throws Exception {
		// The server reports 1.1, newer than the installed 1.0.
		settings("1.1", 11);
		tap("Check for updates");
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).toString().contains("Latest version: 1.1"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + PKG, App.outside.get(App.outside.size() - 1).getDataString());
	}

	@Test
	public void updateCheckSaysUpToDateForTheSameVersion() throws Exception {
		SentenceOptions options = settings("1.0", 10);
		tap("Check for updates");
		// The same version shows the up-to-date body string.
		assertTrue(App.texts(App.dialog().getWindow().getDecorView()).contains(options.getString(R.string.updatepref_body_eng)));
	}

	@Test
	public void backAtTheRootShowsTheQuitPopupAndTheFullVersionAsksToQuit() throws Exception {
		settings("1.0", 10);
		// Back at the root in lite opens the quit popup; Later closes it and stays in settings.
		back();
		App.dialog().getWindow().getDecorView().findViewWithTag("btn_purchase_later").performClick();
		App.settle(2000);
		assertTrue(App.dialog() == null && App.current() instanceof SentenceOptions);

		// With the first SKU paid, starting MarketClass.GetClass shows a dialog whose OK returns
		// to settings.
		IabHelper.testSetPaid(InAppBilingService.mSKUID[0], true);
		App.start(new Intent(App.top(), MarketClass.GetClass()));
		press(DialogInterface.BUTTON_POSITIVE); // already bought
		assertTrue(App.current() instanceof SentenceOptions);
		back();
		// In the full version, back asks to quit, and yes leaves no activity on top.
		press(DialogInterface.BUTTON_POSITIVE); // quit? yes
		assertTrue(App.top() == null);
	}

	static void back() throws Exception {
		// Sends a full back press, down then up, to the top activity.
		App.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		App.settle(3000);
	}
}
