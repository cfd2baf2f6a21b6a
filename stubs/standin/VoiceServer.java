// Stand-in for the voice pack download server FileDownload asks through net/FileDownloader (POST /appmng/filedown.php,
// op=size|dn, app, fname, ex, off, len; the outcome in the header X-dn-result-code, 0 = ok). It builds each pack
// (VoiceFile's layout) from the voice ids of that language in the sentence database asset, at the size SettingConfigue's
// table gives; the recordings are missing, so each clip is a short placeholder sound (AMR-NB frames of mode 0).
package standin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelia.translator.l10.main.SettingConfigue;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.file.DecInputStream;
import com.ralnelia.translator.l10.main.voice.VoiceFile;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.StringTokenizer;

public final class VoiceServer {
	static final String ASSET = "src/main/assets/sentence_10L_10.png";
	static final String[] TABLES = { null, DatabaseHelper.KOREAN_TABLE, DatabaseHelper.ENGLISH_TABLE,
			DatabaseHelper.JAPANESE_TABLE, DatabaseHelper.CHINESE_TABLE, DatabaseHelper.FRANCH_TABLE,
			DatabaseHelper.DEUTSCHLAND_TABLE, DatabaseHelper.SPANISH_TABLE, DatabaseHelper.THAILAND_TABLE,
			DatabaseHelper.VIETNAMESE_TABLE, DatabaseHelper.INDONESIA_TABLE };
	/** Frames of one placeholder clip (200 ms). */
	static final int CLIP_FRAMES = 10;

	private static final byte[][] PACKS = new byte[TABLES.length][];

	private VoiceServer() {
	}

	static void install() {
		Servers.route("/appmng/filedown.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Servers.params(ex);
				int lang = -1;
				for (int i = 1; i < SettingConfigue.mLangVoiceFiles.length; i++)
					if (SettingConfigue.mLangVoiceFiles[i].equals(p.get("fname")))
						lang = i;
				byte[] body = new byte[0];
				int code = 0;
				if (lang < 0) {
					code = 1;
				} else if ("size".equals(p.get("op"))) {
					body = String.valueOf(SettingConfigue.mLangVoiceFilesSize[lang]).getBytes(StandardCharsets.UTF_8);
				} else if ("dn".equals(p.get("op"))) {
					byte[] pack = pack(lang);
					int off = Math.min(Integer.parseInt(p.get("off")), pack.length);
					int len = Integer.parseInt(p.get("len"));
					int end = len > 0 ? Math.min(pack.length, off + len) : pack.length;
					body = new byte[end - off];
					System.arraycopy(pack, off, body, 0, body.length);
				} else {
					code = 2;
				}
				ex.getResponseHeaders().set("X-dn-result-code", String.valueOf(code));
				ex.getResponseHeaders().set("X-dn-result-str", code == 0 ? "OK" : code == 1 ? "no such file" : "bad op");
				Servers.reply(ex, 200, "application/octet-stream", body);
			}
		});
	}

	/** The pack of a language (1..10), built once. */
	public static synchronized byte[] pack(int lang) throws IOException {
		if (PACKS[lang] != null)
			return PACKS[lang];

		ArrayList<String> ids = new ArrayList<String>(voiceIds(lang));
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(head);
		for (int pass = 0; pass < 2; pass++) { // the first pass only measures the index
			int offset = head.size();
			head.reset();
			dos.write(VoiceFile.PACK_TAG);
			dos.writeInt(ids.size());
			for (String id : ids) {
				dos.writeUTF(id);
				dos.writeInt(offset);
				dos.writeInt(CLIP_FRAMES * 13);
				offset += CLIP_FRAMES * 13;
			}
		}
		byte[] pack = new byte[SettingConfigue.mLangVoiceFilesSize[lang]];
		if (head.size() + ids.size() * CLIP_FRAMES * 13 > pack.length)
			throw new IOException("voice pack " + lang + " larger than its size");
		System.arraycopy(head.toByteArray(), 0, pack, 0, head.size());
		for (int i = 0; i < ids.size(); i++)
			System.arraycopy(clip(ids.get(i)), 0, pack, head.size() + i * CLIP_FRAMES * 13, CLIP_FRAMES * 13);
		PACKS[lang] = pack;
		return pack;
	}

	/** A placeholder sound of its own for each id: mode 0 frames (header 0x04 and 12 bytes) from the id's hash. */
	public static byte[] clip(String id) {
		byte[] data = new byte[CLIP_FRAMES * 13];
		int seed = id.hashCode();
		for (int i = 0; i < data.length; i++) {
			seed = seed * 1103515245 + 12345;
			data[i] = (i % 13 == 0) ? 0x04 : (byte) (seed >>> 16);
		}
		return data;
	}

	/**
	 * Every voice id the language's sentences name, split the way DatabaseHelper.getDetail splits PLAYVOICECONTENTS and
	 * VOICECONTENTS: "[", "^" and "]" between entries, ";" inside one; an entry of several fields is a word number
	 * followed by the ids of its words. A play field starting with "0000" names no voices.
	 */
	static LinkedHashSet<String> voiceIds(int lang) throws IOException {
		File db = File.createTempFile("voiceids", ".db");
		db.deleteOnExit();
		InputStream in = new DecInputStream(new FileInputStream(ASSET));
		OutputStream out = new FileOutputStream(db);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}

		LinkedHashSet<String> ids = new LinkedHashSet<String>();
		SQLiteDatabase sdb = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = sdb.rawQuery("SELECT " + DatabaseHelper.PLAYVOICECONTENTS + ", " + DatabaseHelper.VOICECONTENTS
					+ " FROM " + TABLES[lang], null);
			while (c.moveToNext()) {
				for (int col = 0; col < 2; col++) {
					String s = c.getString(col);
					if (s == null || (col == 0 && s.startsWith("0000")))
						continue;
					StringTokenizer entries = new StringTokenizer(s, "[^]");
					while (entries.hasMoreTokens()) {
						StringTokenizer fields = new StringTokenizer(entries.nextToken(), ";");
						if (fields.countTokens() > 1)
							fields.nextToken();
						while (fields.hasMoreTokens())
							ids.add(fields.nextToken());
					}
				}
			}
			c.close();
		} finally {
			sdb.close();
			db.delete();
		}
		return ids;
	}
}
