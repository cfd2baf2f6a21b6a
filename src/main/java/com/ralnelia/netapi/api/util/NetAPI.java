/*
 * Base class for asynchronous form POSTs to one fixed endpoint. A subclass builds RequestParams
 * and calls callAPI. callAPI chooses a client by mbUseHTTPS, builds the URL from SERVER_HOST_URL
 * and API_FILES[0], adds a header that carries the app's package name and queues the post. Results
 * come back later on the HTTP library's callbacks and reach the subclass only through
 * onCallResult. The FakeResultSender handler is a separate path: sendFakeResult creates it on
 * first use and posts a delayed message to it.
 */
package com.ralnelia.netapi.api.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class NetAPI {
	public static final int API_ID_REGAUTHCODE = 0;
	public static final int API_ID_SAVEUSERINFO = 1;
	public static final int API_ID_CHANGEDEVICE = 2;
	public static final int API_ID_GETDBVERSION = 3;
	public static final int API_ID_DOWNLOADDB = 4;
	
	/**
	 * Of these codes, only RES_CODE_ERROR_CANT_CONNECT and RES_CODE_ERROR_NO_RESPONSE are produced
	 * inside this class.
	 */
	public static final int RES_CODE_SUCCESS                = 0;
	
	public static final int RES_CODE_ERROR_UNKNOWN          = 999;
	public static final int RES_CODE_ERROR_PARAM            = 900;
	public static final int RES_CODE_INVALID_AUTHCODE       = 100;
	public static final int RES_CODE_REG_EXPIRED            = 110;
	public static final int RES_CODE_USE_EXPIRED            = 120;
	public static final int RES_CODE_INVALID_USERINFO       = 200;
	public static final int RES_CODE_USERINF_MISMATCH       = 300;
	public static final int RES_CODE_OFFSET_OVERFLLOW       = 400;
	public static final int RES_CODE_APP_ID_MISMATCH        = 130;
	
	public static final int RES_CODE_ERROR_CANT_CONNECT	= 9999;
	public static final int RES_CODE_ERROR_NO_RESPONSE		= 9998;

	private static final String SERVER_HOST_URL = "ad.sample-host.example/save_translate/";

	/**
	 * callAPI reads only index 0, so every subclass posts to this one script whatever its mApiID.
	 */
	private static final String[] API_FILES = {"save_log.php"};	

	protected static final String ERR_TAG = "tssSaveDataApi";
	
	private static final String HTTP_HEADER_EXTRA = "x-tss-packagename";

	/**
	 * Stays null until the first sendFakeResult call creates it.
	 */
	private FakeResultSender mFakeResultSender;

	protected int mApiID;
	protected Context mContext;
	protected boolean mbUseHTTPS = false;

	/**
	 * Every call made from this class passes false and a null resobj.
	 */
	protected abstract void onCallResult(boolean bresult, int nrescode, String szresdesc, JSONObject resobj);

	public NetAPI(Context context, int nAPIID) {
		mContext = context;
		mApiID = nAPIID;		
	}
	
	/**
	 * A Handler built without a Looper binds to the current thread's Looper, so the first
	 * sendFakeResult call must run on a thread that has one.
	 */
	static class FakeResultSender extends Handler {
		NetAPI mAPI;		

		public FakeResultSender(NetAPI api) {
			mAPI = api;
		}
		
		public void sendFakeResult(int nrescode, String szresdesc) {
			StringBuffer sbjson = new StringBuffer();
			sbjson.append("{ \"res\": {");
			// The code is written as a quoted string, so 120 becomes "rcode": "120", which
			// JSONReader.readInt turns back into 120.
			sbjson.append(" \"rcode\": \"");
			sbjson.append(String.valueOf(nrescode));
			sbjson.append("\"");
			sbjson.append(", \"rdesc\": \"");
			sbjson.append(szresdesc);
			sbjson.append("\"");
			sbjson.append("}}");

			Message msg = obtainMessage(0);
			msg.obj = sbjson.toString();
			// The message is queued 300 ms ahead and goes to handleMessage below.
			this.sendMessageDelayed(msg, 300);
		}
		
		@Override
		public void handleMessage(Message msg) {
			
		}
	}

	protected void log_e(String str) {
		Log.e(ERR_TAG, str);
	}
	
	protected void log_d(String str) {
		Log.d(ERR_TAG, str);
	}

	/**
	 * Returns true once the post is queued and false only if building the client or request threw.
	 * The actual outcome arrives later on the response handler.
	 */
	protected boolean callAPI(final RequestParams params) {
		try {
			AsyncHttpClient client = null;
			StringBuffer sbURL = new StringBuffer();
			if(mbUseHTTPS){
				client = new MyAsyncHttpClient2();  
				sbURL.append("https://");			
			}else{
				client = new AsyncHttpClient();
				sbURL.append("http://");			
			}
	 					
			sbURL.append(SERVER_HOST_URL);			
			sbURL.append(API_FILES[0]);

			client.addHeader(HTTP_HEADER_EXTRA, mContext.getPackageName());	

			client.post(sbURL.toString(),  params, new AsyncHttpResponseHandler() {
			    @Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {			        
			    	// Only the status code is passed on, and the response body is not read.
			    	doProcNewrokResult(statusCode);
			    }

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {						
					e.printStackTrace();
					
					// A failed request reports RES_CODE_ERROR_CANT_CONNECT, with the exception
					// text as the description.
					onCallResult(false, RES_CODE_ERROR_CANT_CONNECT, e.toString(), null); //네트워크에러
				}
			});	

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 

		return true;
	}
	
/**
 * Calls onCallResult only when the status is -1. Any other status, such as 200, makes no callback
 * at all.
 */
private void doProcNewrokResult(int response) {
	boolean bsuccess = false;
	if (response != -1)
		bsuccess = true;
	
	if (!bsuccess) {
		onCallResult(false, RES_CODE_ERROR_NO_RESPONSE, "respose: " + response, null);
	}
}


	/**
	 * Creates the sender on first use and then reuses it for the life of this object.
	 */
	protected void sendFakeResult(int nrescode, String szresdesc) {
		if (mFakeResultSender == null)
			mFakeResultSender = new FakeResultSender(this);
		
		mFakeResultSender.sendFakeResult(nrescode, szresdesc);
	}
}
