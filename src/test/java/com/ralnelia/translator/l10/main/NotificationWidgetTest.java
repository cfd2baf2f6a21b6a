package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.widget.TodaySentenceWidget;

import host.App;
import host.HostTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NotificationWidgetTest.ProviderUpdates.class)
public class NotificationWidgetTest extends HostTest {
	/** As on a device, updateAppWidget(provider, views) updates every widget of that provider (Robolectric's shadow drops it). */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** The widget's language side as a fresh process has it. */
	@Before
	public void showTheOtherLanguage() {
		DTO.setShowMetheOtherLang(true);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	static ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app()));
	}

	/** The daily notification's alarms (a widget of an earlier test may have its refresh alarm too). */
	static List<ShadowAlarmManager.ScheduledAlarm> daily() {
		List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
			if ("normal".equals(shadowOf(a.operation).getSavedIntent().getAction()))
				out.add(a);
		return out;
	}

	/** AlarmReceiver notifies only in the first 8 seconds of a minute: waits for such a time, as the alarm comes at hh:mm:01. */
	static void waitForTheMinute() throws Exception {
		while (System.currentTimeMillis() / 1000 % 60 > 2)
			Thread.sleep(100);
	}

	/** Fires the daily alarm; the notification it leaves. */
	static Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		HostTest.idle(100);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	static int sentenceId(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent().getIntExtra(SentenceDetail.SEN_ID_INTENT_KEY, 0);
	}

	static String text(int widget, int view) {
		return ((TextView) widgets().getViewFor(widget).findViewById(view)).getText().toString().trim();
	}

	static void click(int widget, int view) throws Exception {
		widgets().getViewFor(widget).findViewById(view).performClick();
		App.settle(3000);
	}

	/** The current screen shows the text (spaces aside; a sentence with words to change shows in pieces). */
	static boolean shows(String text) {
		View v = App.top().getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		return String.join("", App.texts(App.current().getWindow().getDecorView())).replace(" ", "").contains(text.replace(" ", ""));
	}

	@Test
	public void dailyAlarmPostsASentenceWhoseTapOpensItInTheApp() throws Exception {
		App.firstStart(2);
		// the first start switched the notification on: slot 2, 12:30, every day
		assertEquals(1, daily().size());
		ShadowAlarmManager.ScheduledAlarm alarm = daily().get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(12 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

		waitForTheMinute();
		Notification n = fire(alarm);
		assertEquals("Korean Phrasebook(Today's phrase)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		String korean = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim();
		assertTrue(korean.length() > 0 && sentenceId(n) > 0);

		n.contentIntent.send();
		App.settle(5000);
		assertTrue(App.current() instanceof SentenceDetail);
		assertTrue(shows(korean));
	}

	@Test
	public void widgetUpdateShowsASentenceWhoseTapOpensItAndSchedulesItsRefresh() throws Exception {
		App.firstStart(2);
		long now = System.currentTimeMillis();
		int w = widgets().createWidget(TodaySentenceWidget.class, R.layout.main2);
		App.settle(2000);
		String korean = text(w, R.id.widget_textview);
		assertTrue(korean.length() > 0 && !korean.equals("Loading..."));
		assertEquals("EN", text(w, R.id.lang_change_btn));
		// no refresh time chosen: every 30 minutes
		long refreshAt = 0;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
			if (TodaySentenceWidget.REFRESH.equals(shadowOf(a.operation).getSavedIntent().getAction()))
				refreshAt = a.getTriggerAtMs();
		assertEquals(1800, (refreshAt - now) / 1000, 3);

		click(w, R.id.widget_textview);
		assertTrue(App.current() instanceof SentenceDetail);
		assertTrue(shows(korean));
	}

	@Test
	public void widgetButtonsToggleTheLanguageDrawThaiAndOpenTheApp() throws Exception {
		App.firstStart(8); // Thai
		int w = widgets().createWidget(TodaySentenceWidget.class, R.layout.main2);
		App.settle(2000);
		assertEquals("TH", text(w, R.id.lang_change_btn));
		click(w, R.id.lang_change_btn);
		assertEquals("KO", text(w, R.id.lang_change_btn));
		// Thai is drawn as a picture: its letters show on it
		ImageView thai = (ImageView) widgets().getViewFor(w).findViewById(R.id.widget_textview2);
		assertEquals(View.VISIBLE, thai.getVisibility());
		Bitmap b = ((BitmapDrawable) thai.getDrawable()).getBitmap();
		Set<Integer> colours = new HashSet<Integer>();
		for (int x = 0; x < b.getWidth(); x += 2)
			for (int y = 0; y < b.getHeight(); y += 2)
				colours.add(b.getPixel(x, y));
		assertTrue(colours.size() > 2);

		// a restarted process has no sentence id in memory: the toggle keeps the saved one
		int id = TodaySentenceWidget.get_id();
		TodaySentenceWidget.set_id(0);
		click(w, R.id.lang_change_btn);
		assertEquals("TH", text(w, R.id.lang_change_btn));
		assertEquals(id, TodaySentenceWidget.get_id());
		assertTrue(text(w, R.id.widget_textview).length() > 0);
		click(w, R.id.button01);
		assertTrue(App.top() instanceof SentenceTabMain);
	}

	@Test
	public void alarmOffCancelsTheAlarmAndBootSetsItAgainOnlyWhenOn() throws Exception {
		App.firstStart(2);
		assertEquals(1, daily().size());
		// as the notification dialog's "no" does
		app().getSharedPreferences("N_SettingsValue", 0).edit().putString("nt_onORoff_value", "2").commit();
		App.start(new Intent(app(), notificationManager.class).setAction("AlarmOff"));
		assertEquals(0, daily().size());
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		App.settle(3000);
		assertEquals(0, daily().size());

		app().getSharedPreferences("N_SettingsValue", 0).edit().putString("nt_onORoff_value", "1").commit();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		App.settle(3000);
		assertEquals(1, daily().size());
	}

	@Test
	public void liteVersionPicksOnlyThemeA() throws Exception {
		App.firstStart(2);
		assertTrue(DTO.isIS_LITE_VERSION());
		// theme A's ids run to 609, the others from 700: a full version's pick would be past it 85% of the time
		int w = widgets().createWidget(TodaySentenceWidget.class, R.layout.main2);
		App.settle(2000);
		Set<Integer> shown = new HashSet<Integer>(), notified = new HashSet<Integer>();
		for (int i = 0; i < 20; i++) {
			widgets().getViewFor(w).findViewById(R.id.refreshBtn).performClick();
			HostTest.idle(100);
			assertTrue(TodaySentenceWidget.get_id() <= 609);
			shown.add(TodaySentenceWidget.get_id());
		}
		waitForTheMinute();
		for (int i = 0; i < 10; i++) {
			int id = sentenceId(fire(daily().get(0)));
			assertTrue(id > 0 && id <= 609);
			notified.add(id);
		}
		// the sentences are spread over the ids, so the picks vary
		assertTrue(shown.size() > 3 && notified.size() > 2);
	}
}
