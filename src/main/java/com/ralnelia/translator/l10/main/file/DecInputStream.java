/*
 * Wraps a raw stream whose payload follows a fixed-size header, and exposes that payload as a
 * plain InputStream. The constructor consumes the header at once. If the header's flag marks the
 * data as compressed, every later read is routed through a zlib InflaterInputStream layered on the
 * source; otherwise reads pass straight to the source.
 */
package com.ralnelia.translator.l10.main.file;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class DecInputStream extends InputStream {

	static final String ERR_TAG = "TRANS";
	static final boolean _DEBUG = true;
	
	private InputStream mSrcIs = null;
	/**
	 * Non-null only when the header flag marks compressed data; while set, it takes priority over
	 * mSrcIs in available and every read.
	 */
	private InflaterInputStream mZlibIs = null;
	/**
	 * Payload size taken from the header; here it is only logged.
	 */
	private int mSrcDataSize;
	
	private boolean mbCompressed = false;
	
	
	public DecInputStream(InputStream is) throws IOException {
		
		mSrcIs = is;
		mZlibIs = null;
		
		// The header must be consumed here, before any read, so that callers' first byte is the
		// first payload byte.
		skipToData();
	}
	@Override
	public int available() throws IOException {
		return (mZlibIs != null) ? mZlibIs.available() : ((mSrcIs != null) ?  mSrcIs.available() : 0);
	}

	@Override
	public void close() throws IOException {

		if(mSrcIs != null) mSrcIs.close();
		
		mSrcIs = null;	
	
	}

	
	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read(byte[] b) throws IOException {
		return (mZlibIs != null) ? mZlibIs.read(b) : ((mSrcIs != null) ?  mSrcIs.read(b) : 0);
	}

	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return (mZlibIs != null) ? mZlibIs.read(b, off, len) : ((mSrcIs != null) ?  mSrcIs.read(b, off, len) : 0);
	}
	
	@Override
	public int read() throws IOException {
		// Once close has cleared the source of an uncompressed stream, this returns -1 as end of
		// stream.
		return (mZlibIs != null) ? mZlibIs.read() : ((mSrcIs != null) ? mSrcIs.read() : -1);
	}
	
	/**
	 * The header occupies 41 bytes: 16 skipped, a 4-byte big-endian flag, 13 skipped, a 4-byte
	 * big-endian size, then 4 skipped.
	 */
	private void  skipToData() throws IOException {
		DataInputStream dis = new DataInputStream(mSrcIs);
		
		dis.skip(8); // skip header
		dis.skip(8); // skip header		
		
		int compressedFlag = dis.readInt(); // do we use compress?		
		dis.skip(13); // skip Blank
		
		if(compressedFlag == 400) mbCompressed = true; // 400 means compressed data
		
				
		mSrcDataSize = dis.readInt(); // get data size
		dis.skip(4); // skip Blank. and we get Compressed or Uncompressed data
		
		if(DecInputStream._DEBUG) {
			Log.e(DecInputStream.ERR_TAG, "mSrcDataSize:" + mSrcDataSize);
		}
	
		if(mbCompressed) {
			if(DecInputStream._DEBUG) {
				Log.e(DecInputStream.ERR_TAG, "Comprssed DATA");
			}
			// The inflater wraps the source at its current position, just past the header, so
			// inflation starts on the first payload byte.
			mZlibIs = new InflaterInputStream(mSrcIs);
		}
	
	}
	
 


}
