/*
 * Tests DatabaseHelper against the database that a first start installs. It covers user words
 * carried over from an older database file, the markup from which sentences and word groups are
 * built, and how search and random ids change with the purchased flag. Each test builds an opened
 * helper, reads results from cursors and from the string arrays getDetail returns, and closes the
 * helper at the end.
 */
package com.ralnelia.translator.l10.main.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SettingConfigue;
import com.ralnelia.translator.l10.main.vo.IndexData;
import com.ralnelia.translator.l10.main.vo.UserAddWord;

import host.App;
import host.HostTest;

public class DatabaseHelperTest extends HostTest {
	@Test
	public void wordsAddedToAnOlderDatabaseAreCarriedOver() throws Exception {
		// The older database goes into the app's database folder before the first start, where the
		// upgrade looks for it.
		File old = RuntimeEnvironment.getApplication().getDatabasePath("sentence05.db");
		// The folder may not exist yet in a fresh environment.
		old.getParentFile().mkdirs();
		SQLiteDatabase o = SQLiteDatabase.openOrCreateDatabase(old, null);
		// the table as older versions made it, before USER_INPUT_LANG
		o.execSQL("CREATE TABLE USER_ADD_WORD (_id INTEGER PRIMARY KEY, sentence_id INTEGER, KO_WORD TEXT, EN_WORD TEXT, JP_WORD TEXT, "
				+ "ZN_WORD TEXT, FR_WORD TEXT, DE_WORD TEXT, ES_WORD TEXT, TH_WORD TEXT, ID_WORD TEXT, VI_WORD TEXT, BUTTON_INFO INTEGER)");
		// One user word for sentence 554, with only the Korean and English columns filled.
		o.execSQL("INSERT INTO USER_ADD_WORD (_id, sentence_id, KO_WORD, EN_WORD, BUTTON_INFO) VALUES (1, 554, '은행', 'bank', 1)");
		o.close();

		Context c = App.firstStart(2);
		// After carrying the rows over, the first start deletes the old file.
		assertFalse(old.exists());
		DatabaseHelper db = new DatabaseHelper(c, 2, 1, false);
		db.openDataBase();
		ArrayList<UserAddWord> words = db.getUserAddWords(554, 1, false);
		db.close();
		assertEquals(1, words.size());
		// With an English user, the English column becomes the user word and the Korean column the
		// other word.
		assertEquals("bank", words.get(0).getUser_word());
		assertEquals("은행", words.get(0).getOther_word());
	}

	@Test
	public void markupGivesTheChangedWordInBothLanguages() throws Exception {
		DatabaseHelper db = helper();
		// Search leaves its cursor on the first row, so getInt(0) reads it without moving: column
		// 0 is the id, 1 and 2 the English and Korean markup.
		Cursor found = db.Search("hotel");
		assertEquals(1, found.getCount());
		assertEquals(554, found.getInt(0));
		String eng = found.getString(1), kor = found.getString(2);
		// Outside search mode the sentence is built with the group's first word.
		assertEquals("Where is the station ? ", db.getSentence(eng, false));

		// search mode: the group shows the word that matched
		ArrayList<String[]> user = db.getDetail(eng, true, "hotel");
		// Element 0 is the group marker and the choices follow at 1 to 3; "hotel" is the one that
		// matched.
		assertArrayEquals(new String[] { "1", "station", "hotel", "pharmacy" }, user.get(1));
		assertEquals("Where is the hotel ? ", db.getSentence(eng, true));
		assertEquals("호텔 어디에 있어요? ", db.getSentence(kor, true));

		// the choice a search result hands SentenceDetail, found through the other language
		IndexData index = new IndexData();
		// The Korean word is found in the Korean group and its position, 3 here, is used in the
		// English group.
		index.setChangeWord1_index(db.getKeywordIndex(user.get(1), db.getDetail(kor, false, null).get(0), "약국"));
		assertEquals("pharmacy", user.get(1)[index.getChangeWord1_index()]);
		// Voice ids share that position, so entry 3 of the first voice array is the clip for
		// "pharmacy".
		assertEquals("10015", db.getSentenceDatail(554).getVoiceFiles().get(0)[index.getChangeWord1_index()]);
		db.close();
	}

	@Test
	public void liteSearchesAndPicksThemeAOnlyFullEverything() throws Exception {
		DatabaseHelper db = helper();
		// Blank input and a lone bracket give null, not an empty cursor.
		assertNull(db.Search("  "));
		assertNull(db.Search("["));
		assertEquals(new HashSet<Integer>(Arrays.asList(112, 167, 222, 443)), ids(db.Search("you")));
		// Search also fills static state in DTO, which later screens read.
		assertTrue(DTO.isMoreSeeEnable());
		// the ids SentenceDetail's previous/next walk from a result
		assertEquals(4, DTO.getIdList().length);
		assertEquals(57, db.getRandomID(1));
		assertEquals(609, db.getRandomID(563));

		// The flag is stored in the app's settings, so it lasts beyond this test unless it is set
		// back.
		SettingConfigue.setPurchasedVersion(RuntimeEnvironment.getApplication(), false);
		try {
			// Turning the flag off changes the same search from 4 ids to 13.
			assertEquals(13, ids(db.Search("you")).size());
			assertEquals(701, db.getRandomID(610));
			assertEquals(4001, db.getRandomID(4001));
		} finally {
			// Restored in finally, so an assertion failure above still leaves purchased mode for
			// later tests.
			SettingConfigue.setPurchasedVersion(RuntimeEnvironment.getApplication(), true);
		}
		db.close();
	}

	/** English user, Korean target, after a first start. */
	private static DatabaseHelper helper() throws Exception {
		DatabaseHelper db = new DatabaseHelper(App.firstStart(2), 2, 1, false);
		db.openDataBase();
		return db;
	}

	private static Set<Integer> ids(Cursor c) {
		Set<Integer> ids = new HashSet<Integer>();
		// Search leaves the cursor on its first row, so it is moved back to -1 first or moveToNext
		// would skip that row.
		for (c.moveToPosition(-1); c.moveToNext();)
			ids.add(c.getInt(0));
		c.close();
		return ids;
	}
}
