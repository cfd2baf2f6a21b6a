package com.ralnelia.translator.l10.main.voice;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 음성팩(.trvoice) 하나를 읽어 문장 음원(AMR-NB)을 꺼내주는 클래스
 *
 * Pack layout (big-endian, as DataOutputStream writes it):
 *   8 bytes  "TRVOICE" and a 0 byte
 *   int      number of clips
 *   per clip: UTF voice id, int offset (from the start of the file), int length
 *   clip data: each clip is AMR-NB frames without the "#!AMR\n" file header
 *   zero bytes up to the size SettingConfigue.mLangVoiceFilesSize gives for the pack
 */
public class VoiceFile {
	/**
	 * Eight bytes including the trailing 0. getIndex rejects a file whose first eight bytes
	 * differ.
	 */
	public static final byte[] PACK_TAG = { 'T', 'R', 'V', 'O', 'I', 'C', 'E', 0 };
	/**
	 * Written once per output file, before its first clip or silence, never between clips.
	 */
	public static final byte[] AMR_HEADER = { '#', '!', 'A', 'M', 'R', '\n' };
	/** 20 ms of silence: one AMR-NB frame of mode 0 (header 0x04 and 12 zero bytes) */
	public static final byte[] MUTE_FRAME = { 0x04, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private String mPath;
	private HashMap<String, int[]> mIndex;

	/** The pack is read on first use, so it may still be missing here. */
	public VoiceFile(String path) {
		mPath = path;
		// null means the index isn't read yet. A failed read leaves it null, so the next call
		// tries again.
		mIndex = null;
	}

	/** 음성팩이 저장되는 경로 (FileSystem.renameDirs 가 옛 팩을 옮겨두는 곳) */
	public static String getVoiceFilePath(Context context, String name) {
		// Built on external storage and the same for every caller. context is not used.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ ".tsApp/.rightnow/.voice" + File.separator + name;
	}

	/** 재생용 임시파일(playing.amr)을 만드는 곳 */
	public static String getTempDir(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	/** Number of clips in the pack; 0 while the pack is missing or unreadable. */
	public int getItemCount() {
		try {
			return getIndex().size();
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Writes the clip of voiceId to os. The first clip of a file starts it with the AMR header.
	 * Throws when the pack is missing or has no such clip.
	 */
	public void appendToStream(OutputStream os, String voiceId, boolean first) throws IOException {
		int[] pos = getIndex().get(voiceId);
		if (pos == null)
			throw new IOException("no voice " + voiceId + " in " + mPath);

		// pos[0] is the offset and pos[1] the length. readFully throws if the pack ends before
		// length bytes.
		byte[] clip = new byte[pos[1]];
		RandomAccessFile raf = new RandomAccessFile(mPath, "r");
		try {
			raf.seek(pos[0]);
			raf.readFully(clip);
		} finally {
			raf.close();
		}
		if (first)
			os.write(AMR_HEADER);
		os.write(clip);
	}

	/** Writes ms milliseconds of silence (20 ms per frame). */
	public void appendMuteToStreamForMilliSec(OutputStream os, int ms, boolean first) throws IOException {
		if (first)
			os.write(AMR_HEADER);
		// ms / 20 truncates. 50 ms writes 2 frames (40 ms), and under 20 ms writes none.
		for (int i = 0; i < ms / 20; i++)
			os.write(MUTE_FRAME);
	}

	/**
	 * Synchronized so threads sharing this object read the pack once and see the same map.
	 */
	private synchronized HashMap<String, int[]> getIndex() throws IOException {
		if (mIndex != null)
			return mIndex;

		DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(mPath)));
		try {
			byte[] tag = new byte[PACK_TAG.length];
			dis.readFully(tag);
			if (!Arrays.equals(tag, PACK_TAG))
				throw new IOException("not a voice pack: " + mPath);

			// A count of 0 or less reads no entries, so getItemCount gives 0.
			int count = dis.readInt();
			HashMap<String, int[]> index = new HashMap<String, int[]>();
			for (int i = 0; i < count; i++) {
				// With a duplicate id the later entry replaces the earlier one.
				String id = dis.readUTF();
				// Java evaluates arguments left to right, so the offset is read before the length,
				// as in the pack.
				index.put(id, new int[] { dis.readInt(), dis.readInt() });
			}
			mIndex = index;
		} finally {
			// Closed whether or not the read fails. On failure mIndex stays null.
			dis.close();
		}
		return mIndex;
	}
}
