/*
 * Robolectric tests of the app's launch. A first launch must copy the sentence database and stop
 * on the SettingConfigue screen with its language dialog. Picking a language must put both voice
 * files on external storage and open the tabbed sentence screen. A second launch must go straight
 * to the tabs. A database copy that cannot write its temporary file must show a toast and leave no
 * database behind. Both successful paths share the tab check in assertTabsWithThemes.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TabHost;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.garraren.master.kor.R;

import host.App;
import host.HostTest;

public class StartTest extends HostTest {
	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setClassName("com.garraren.master.kor", StartMain.class.getName());

	@Test
	public void freshInstallAsksLanguagesDownloadsPacksAndShowsTabs() throws Exception {
		App.start(LAUNCHER);
		File db = RuntimeEnvironment.getApplication().getDatabasePath("sentence10.db");
		assertTrue(db.exists());
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Joins the Korean and English tables on _id and skips rows whose CONTENTSLIST is -1, so
		// the copied file must hold at least one matching sentence pair.
		Cursor c = sql.rawQuery("SELECT K.TEXTCONTENTS, E.TEXTCONTENTS FROM TS_DB_KOR K JOIN TS_DB_ENG E ON K._id = E._id WHERE K.CONTENTSLIST <> -1 LIMIT 1", null);
		assertTrue(c.moveToFirst());
		assertTrue(c.getString(0).length() > 0 && c.getString(1).length() > 0);
		c.close();
		sql.close();
		assertTrue(App.top() instanceof SettingConfigue);
		assertNotNull(App.dialog().findViewById(R.id.langsel_confirm));

		App.pickLanguage(2);
		File voice = new File(Environment.getExternalStorageDirectory(), ".tsApp/.rightnow/.voice");
		assertTrue(new File(voice, "english_10L.trvoice").exists());
		assertTrue(new File(voice, "korean_10L.trvoice").exists());
		assertTabsWithThemes();

		App.start(LAUNCHER);
		assertTrue(App.top() instanceof SentenceTabMain);
		// The second launch must not reopen the language picker; either no dialog or a dialog
		// without the confirm button passes.
		assertTrue(App.dialog() == null || App.dialog().findViewById(R.id.langsel_confirm) == null);
	}

	@Test
	public void aFailedDatabaseCopyIsShownAndTheStartStops() throws Exception {
		File db = RuntimeEnvironment.getApplication().getDatabasePath("sentence10.db");
		// the copy's temporary file can't be written
		assertTrue(new File(db.getPath() + ".tmp").mkdirs());
		App.start(LAUNCHER);
		// After the failure, no partial database may remain at the final path.
		assertFalse(db.exists());
		assertEquals("db Check Fail!!", ShadowToast.getTextOfLatestToast());
		assertTrue(App.top() instanceof SettingConfigue);
	}

	/**
	 * Shared check for the tab screen: it needs exactly 5 tabs, and the three theme labels must
	 * appear somewhere in the texts under the window's decor view.
	 */
	static void assertTabsWithThemes() {
		SentenceTabMain main = (SentenceTabMain) App.top();
		TabHost tabs = main.getTabHost();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertTrue(App.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Basics", "Airport", "Daily life")));
	}
}
