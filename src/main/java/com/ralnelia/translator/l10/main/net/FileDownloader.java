package com.ralnelia.translator.l10.main.net;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 파일 다운로드 클래스
 * 
 *
 */
public class FileDownloader implements FileDownloadStatusListener {
	String url, app;
	FileDownloadStatusListener listener;
	int mLastErrorCode;
	String mLastErrorStr;

    FileDownloadClient mDowloadClient;

	static final String ERR_TAG = "TRANS";
	static final boolean _DEBUG = true;
	
	/**
	 * 다운로드받을 파일이 있는 서버주소와 요청에 보낼 앱 식별값
	 *  
	 * @param _url
	 * @param _app
	 */
	public FileDownloader(String _url, String _app) {
		url = _url;
		app = _app;
		listener = null;
		mLastErrorCode = 0;
		mLastErrorStr = "";
		mDowloadClient = null;
	}
	
	public void setFileDownloadStatusListener(FileDownloadStatusListener _listener) {
		listener = _listener;
	}
	
	/**
	 * 파일사이즈를 알아내는 메소드
	 * 
	 * @param szExKey : 파일다운로드 Key
	 * @param szDirName : 파일의이름
	 * @return int : 파일의 사이즈
	 */
	public int getFileSize(String szExKey, String szDirName) {
		int nSize = 0;
		String ex = (szExKey == null) ? "" : szExKey;

		mLastErrorCode = 0;
		mLastErrorStr = "";

        // Passing null as the stream makes the client collect the body as text; the size is then
        // parsed from that text.
        FileDownloadClient fdc = new FileDownloadClient(this, this, "size", ex, szDirName, 0, 0, null);
		
		fdc.start();
		
		try{
			// The wait is limited to 10 seconds. If it times out without an exception, the size is
			// parsed from whatever text arrived, which can fail and set code 99.
			fdc.join(10 * 1000);
		} catch(Exception e) {
			try {
				mLastErrorCode = 99;
				mLastErrorStr = e.toString();
				
				fdc.stopDownload();
				// Thread.stop is deprecated and can throw on newer runtimes; that exception is
				// caught just below.
				fdc.stop();
			} catch(Exception e1) {
				e1.printStackTrace();
				mLastErrorCode = 99;
				mLastErrorStr = e1.toString();				
			}
			return nSize;
		}
		
		try {
			if(mLastErrorCode == 0) {
				nSize = Integer.parseInt(fdc.getResultData());
			}
		} catch(Exception e) {
			e.printStackTrace();
			mLastErrorCode = 99;
			mLastErrorStr = e.toString();
		}
		
		return nSize;
	}

    public void stopDownload() {
        if(mDowloadClient != null) {
            mDowloadClient.stopDownload();
            try {
                // The pause gives the read loop time to see mbRun go false before the thread is
                // forcibly stopped.
                Thread.sleep(200);
                mDowloadClient.stop();
            } catch (Exception e) {}
        }

        mDowloadClient = null;
    }
	
	/**
	 * 다운로드 메소드
	 * 
	 * @param OutputStream os : 아웃풋스트림
	 * @param String szExKey : 파일다운로드 Key
	 * @param String szDirName : 파일의이름
	 */
	public void downloadFile(OutputStream os, String szExKey, String szDirName){
		downloadFile(os, szExKey, szDirName, 0, 0);
	}
	
	/**
	 * 파일의 오프셋을 지정해서 다운로드하는 메소드
	 * 
	 * @param OutputStream os : 아웃풋스트림
	 * @param String szExKey : 파일다운로드 Key
	 * @param String szDirName : 파일의이름
	 * @param int nOff : 파일의 오프셋값
	 */
	public void downloadFile(OutputStream os, String szExKey, String szDirName, int nOff) {
		downloadFile(os, szExKey, szDirName, nOff, 0);
	}
	
	/**
	 * 파일의오프셋과 길이를 지정해서 다운로드하는 메소드
	 * 
	 * @param OutputStream os : 아웃풋스트림
	 * @param String szExKey : 파일다운로드 Key
	 * @param String szDirName : 파일의이름
	 * @param int nOff : 파일의 오프셋값
	 * @param int nLen : 파일의 길이
	 */
	public void downloadFile(OutputStream os, String szExKey, String szDirName, int nOff, int nLen) {
		String ex = (szExKey == null) ? "" : szExKey;

		mLastErrorCode = 0;
		mLastErrorStr = "";		
		
		// The download runs on its own thread and this returns at once. Results come only through
		// the listener and the error fields.
		mDowloadClient = new FileDownloadClient(this, listener, "dn", ex, szDirName, nOff, nLen, os);
		
		mDowloadClient.start();
	}
	
	/**
	 * 마지막 파일에러코드를 받는 메소드
	 * 
	 * @return int 파일에러코드
	 */
	public int getLastError() {
		return mLastErrorCode;
	}
	
	/**
	 * 마지막 파일에러스트링을 받는 메소드
	 * 
	 * @return String	파일에러스트링
	 */
	public String getLastErrorString() {
		return mLastErrorStr;
	}
	
	/**
	 * 파일다운로드 상태를 체크해주는 리스너 메소드
	 * 
	 * @param int result : 파일다운로드 결과
	 * @param int totalRead : 현재까지 읽어들인 총 크기
	 * @param int progress : 이번에 읽어들인 크기
	 */
	@Override
	public void onStatusChange(int result, int totalRead, int progress) {
		if(_DEBUG) Log.e(ERR_TAG,"RESULT :" + result + "SIZE : " + totalRead);
	}

	@Override
	public void onFileDownFinish(boolean bSuccess, int totalSize) {
		
	}
	
	@Override
	public void onDecompressComplete(int filePosition, boolean result) {
		
	}
	
	static class FileDownloadClient extends Thread {
		FileDownloadStatusListener listener;
		FileDownloader downloader;
		String op, ex, fileName;
		int nOff, nLen;
		OutputStream os;
		static final int defHttpReadBuffer = 1024 * 8;
		String szResultString;
        boolean mbRun;
		
		public FileDownloadClient(FileDownloader _downloader, FileDownloadStatusListener _listener, String _op, String _ex, String _fileName, int _nOff, int _nLen, OutputStream _os) {
			downloader = _downloader;
			listener = _listener;
			op = _op;
			ex = _ex;
			fileName = _fileName;
			nOff = _nOff;
			nLen = _nLen;
			os = _os;
			szResultString = "";
			
			// Resets the owner's shared error fields, so two clients running at once overwrite
			// each other's results.
			downloader.mLastErrorCode = 0;
			downloader.mLastErrorStr = "";
            mbRun = false;
		}

        public void stopDownload() {
            mbRun = false;
        }
		
		@Override
		public void run() {
            mbRun = true;

			int nTotalRead = 0;
			
			try {
				 URL conURL = new URL(downloader.url);
				 StringBuffer params = new StringBuffer();
				 params.append("op=");
				 // Parameters are sent form-encoded as a POST body; setDoOutput makes the
				 // connection use POST.
				 params.append(URLEncoder.encode(op));
				 params.append("&app=");
				 params.append(URLEncoder.encode(downloader.app));
				 params.append("&fname=");
				 params.append(URLEncoder.encode(fileName));
				 params.append("&ex=");
				 params.append(URLEncoder.encode(ex));
				 params.append("&off=");
				 params.append(URLEncoder.encode(String.valueOf(nOff)));
				 params.append("&len=");
				 params.append(URLEncoder.encode(String.valueOf(nLen)));
				 if(_DEBUG) Log.e(ERR_TAG, "ULR :" + downloader.url + " PARAM : " + params.toString());
				 
				 HttpURLConnection conn =
				     (HttpURLConnection)conURL.openConnection();
				 conn.setDoOutput(true);
				 OutputStreamWriter wr = 
				     new OutputStreamWriter(conn.getOutputStream());
				 wr.write(params.toString());
				 wr.flush();
				 conn.connect();
				 int nCode = conn.getResponseCode();
				 if(nCode != 200) {
					 downloader.mLastErrorCode = nCode;
					 downloader.mLastErrorStr = conn.getResponseMessage();
				 }

                if(downloader.mLastErrorCode == 0) {
                    // Even on HTTP 200 the server signals the outcome in a header. A missing
                    // header counts as error 99.
                    downloader.mLastErrorCode = conn.getHeaderFieldInt("X-dn-result-code", 99);
                    downloader.mLastErrorStr = conn.getHeaderField("X-dn-result-str");

                    if(downloader.mLastErrorCode == 0) {
                        InputStream is = conn.getInputStream();

                        byte[] bBuffer = new byte[defHttpReadBuffer];
                        int nRead = 0;
                        // Clearing mbRun ends the loop at the next chunk, and the finish is then
                        // reported as unsuccessful with the bytes read so far.
                        while (mbRun) {
                            nRead = is.read(bBuffer, 0, defHttpReadBuffer);
                            if (nRead <= 0) break;

                            if (os != null) {
                                os.write(bBuffer, 0, nRead);
                            } else {
                                // Bytes are decoded with the platform charset per chunk, so a
                                // multibyte character split across chunks is corrupted.
                                szResultString += new String(bBuffer, 0, nRead);

                                if (_DEBUG) Log.e(ERR_TAG, "DATA :" + szResultString);
                            }

                            nTotalRead += nRead;

                            // Progress is reported after every chunk that is read.
                            if (nRead > 0) {
                                if (listener != null) listener.onStatusChange(downloader.mLastErrorCode, nTotalRead, nRead);
                            }
                        }

                        if (nTotalRead % defHttpReadBuffer != 0) {
                            if (listener != null)
                                listener.onStatusChange(downloader.mLastErrorCode, nTotalRead, nRead);
                        }

                        if (listener != null) listener.onFileDownFinish(mbRun, nTotalRead);
                        if (os != null) os.flush();
                        is.close();

                        mbRun = false;
                        downloader.mDowloadClient = null;
                        return;
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
				
				downloader.mLastErrorCode = 99;
				downloader.mLastErrorStr = e.toString();
			}
			
			if(listener != null) {
				// Any nonzero code, including HTTP errors and other server codes, is reported as
				// a failure with size 0.
				if(downloader.mLastErrorCode != 0) {
					listener.onFileDownFinish(false, 0);
				} else {
					listener.onFileDownFinish(true, 0);
				}
				listener.onStatusChange(downloader.mLastErrorCode, nTotalRead, 0);
			}

            mbRun = false;
            downloader.mDowloadClient = null;
		}
		
		public String getResultData() {
			return szResultString;
		}		
	}	
}
