/*
 * Asks a remote app-management endpoint for the newest published version of the running package
 * and for a shortened share link, and caches both in static fields. getCurrentVersion reads the
 * installed package's name and version from PackageManager once, and both server requests start
 * from it. getLatestVersion and getURLForShare build a GET query, fetch the body through
 * retrieveStream and parse it with createJSONObject. They then expect an "app" object whose
 * "result" is SUCCESS. The market and OS version given to the setters shape only the version
 * queries made after they are set.
 */
package com.ralnelia.updateapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UpdateAPI 
{
	private static final String s_ServerURL = "http://apps.example/appmng/api.php";
	private static final String s_DownloadURL = "http://apps.example/appmng/download.php";
		
	/**
	 * 1000 * 60 * 60 * 4 = 14,400,000 ms, the longest a fetched latest version is reused, counted
	 * from its mCheckTime.
	 */
	private static final long s_VersionValidTime = 1000  * 60 * 60 * 4; //4hour (ms)

	private static final String ERR_TAG = "UpdateAPI";

	/**
	 * Sent as the market parameter of every version query; setMarkget refuses null, so the
	 * parameter always has a value.
	 */
	static private String s_Market = "google";
		
	/**
	 * When null, the osver parameter is left out of the version query.
	 */
	static private String s_OSVer = null;
	public static String getS_Market() {
		return s_Market;
	}
		
	static public boolean setOSVersion(String szOSVer) 
	{
		s_OSVer = szOSVer;
		return true;
	}
		
	static public boolean setMarkget(String szMarket)
	{
		if (szMarket == null)
			return false;
		s_Market = szMarket;
		return true;
	}

	/**
	 * Holds the last successful server answer; a failed refresh leaves the previous value in
	 * place.
	 */
	private static VersionInfo s_LatestVersion = null;
	private static VersionInfo s_curVer = null;
	/**
	 * Cached only after a successful shortening, so calls that fell back to the plain link retry
	 * the server next time.
	 */
	private static String s_ShareURL = null;

	/**
	 * Returns the cached short link if there is one. Otherwise it asks the server to shorten this
	 * package's download URL. A missing stream, a non-SUCCESS result or any exception returns the
	 * unshortened download URL instead.
	 */
	public static String getURLForShare(Context context) {
		if (s_ShareURL != null)
			return s_ShareURL;

		VersionInfo verInfo = getCurrentVersion(context);

		String szDefaultURL = s_DownloadURL + "?os=android&pkg="
				+ verInfo.mPackageName;
		try {
			StringBuffer sbURL = new StringBuffer();
			sbURL.append(s_ServerURL);

			sbURL.append("?op=short");
			sbURL.append("&url=");

			// The whole download URL is percent-encoded so its own ? and & travel inside the
			// single url parameter.
			sbURL.append(URLEncoder.encode(szDefaultURL, "UTF-8"));

			InputStream instream = retrieveStream(sbURL.toString());

			if (instream == null)
				return szDefaultURL;

			JSONObject jAll = createJSONObject(instream);

			JSONObject jSub = jAll.getJSONObject("app");

			String szREULST = jSub.getString("result");

			if (szREULST.compareToIgnoreCase("SUCCESS") != 0) {
				Log.e(ERR_TAG, "Server return FAIL :" + szREULST);
				return szDefaultURL;
			}

			s_ShareURL = jSub.getString("url");

			// The server sends the link URL-encoded, so it is decoded before being cached and
			// returned.
			s_ShareURL = URLDecoder.decode(s_ShareURL, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
			return szDefaultURL;
		}

		return s_ShareURL;
	}

	// /////////////////////////////////////////////////
	// Current Version code
	// /////////////////////////////////////////////////

	static public VersionInfo getCurrentVersion(Context context) {
		// Package info is read only once; on failure the cache is reset to null so the caller gets
		// null and a later call retries.
		if (s_curVer == null) {
			s_curVer = new VersionInfo();
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
						0);

				s_curVer.mPackageName = pinfo.packageName;
				s_curVer.mVersionString = pinfo.versionName;
				s_curVer.mVersionInt = VersionInfo
						.versionFromString(s_curVer.mVersionString);
			} catch (Exception e) {
				s_curVer = null;
			}
		}
		return s_curVer;
	}

	// ///////////////////////////////////////////////////
	// Latest Version Info loading code
	// ///////////////////////////////////////////////////

	static public VersionInfo getLatestVersion(Context context) {
		boolean bVerionExpired = false;
		VersionInfo verInfo;
		if (s_LatestVersion != null) {
			// If there is version information in memory

			//check expire time
			Date now = new Date();
			long nowTime = now.getTime();
			// Example: if the data was fetched at 10:00, a call at 13:59 is 14,340,000 ms later,
			// under the limit, so the cache is reused. At 14:00 the gap equals the limit and the
			// data is fetched again.
			if ((nowTime - s_LatestVersion.mCheckTime.getTime()) >= s_VersionValidTime) {
				bVerionExpired = true;
			} else {
				bVerionExpired = false;
			}
		}
		if (s_LatestVersion == null || bVerionExpired == true) {
			// get new version info
			verInfo = getVersionFromServer(context);
			// A failed fetch keeps the older value, so callers still get stale data and get null
			// only if no fetch has ever succeeded.
			if (verInfo != null) {
				s_LatestVersion = verInfo;
			}
		}

		return s_LatestVersion;
	}

	private static VersionInfo getVersionFromServer(Context context) {
		VersionInfo verInfo = getCurrentVersion(context);
		// Without a package name there is nothing to ask the server about.
		if (verInfo == null || verInfo.mPackageName == null) {
			return null;
		}
		StringBuffer sbURL = new StringBuffer();
		sbURL.append(s_ServerURL);

		sbURL.append("?op=ver");
		sbURL.append("&pkg=");
		sbURL.append(verInfo.mPackageName);
		sbURL.append("&os=android");

		if (s_OSVer != null) {
			sbURL.append("&osver=");
			sbURL.append(s_OSVer);
		}
		sbURL.append("&market=");
		sbURL.append(s_Market);

		verInfo = null;
		try {

			InputStream instream = retrieveStream(sbURL.toString());

			if (instream == null)
				return null;

			JSONObject jAll = createJSONObject(instream);

			JSONObject jSub = jAll.getJSONObject("app");

			String szREULST = jSub.getString("result");

			if (szREULST.compareToIgnoreCase("SUCCESS") != 0) {
				Log.e(ERR_TAG, "Server return FAIL :" + szREULST);
				return null;
			}
			verInfo = new VersionInfo();
			verInfo.mDownloadURL = jSub.getString("url");

			verInfo.mDownloadURL = URLDecoder.decode(verInfo.mDownloadURL,
					"UTF-8");
			// The fetched download link is also stored on the cached current-version object.
			s_curVer.mDownloadURL = verInfo.mDownloadURL;

			verInfo.mPackageName = s_curVer.mPackageName;

			verInfo.mVersionString = jSub.getString("verstr");
			// verint arrives as a string; if it does not parse, the exception is caught below and
			// null is returned.
			verInfo.mVersionInt = Integer.parseInt(jSub.getString("verint"));

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return verInfo;
	}

	// ///////////////////////////////////////////////////////////
	// Utility fucntions
	// ///////////////////////////////////////////////////////////
	private static InputStream retrieveStream(String url) throws Exception {

		// A new client is made on each call. A non-200 status and an IOException are both rethrown
		// as a plain Exception, which the callers catch. The returned stream is the live response
		// body.
		DefaultHttpClient client = new DefaultHttpClient();

		HttpGet getRequest = new HttpGet(url);

		try {

			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				throw new Exception("Invalid HTTP status :" + statusCode);
			}

			HttpEntity getResponseEntity = getResponse.getEntity();

			InputStream is = getResponseEntity.getContent();

			return is;

		} catch (IOException e) {
			getRequest.abort();
			throw new Exception("Can't connect to server");
		}
	}

	private static JSONObject createJSONObject(InputStream is) throws Exception {
		StringBuffer sb = new StringBuffer();
		int nBufLen;
		byte[] bufRead = new byte[1024];
		for (;;) {
			// Reads up to 1024 bytes per pass until read returns -1. Each chunk is turned into
			// text with the platform default charset.
			nBufLen = is.read(bufRead, 0, 1024);
			if (nBufLen < 0)
				break;
			if (nBufLen > 0) {
				sb.append(new String(bufRead, 0, nBufLen));
			}
		}
		return new JSONObject(sb.toString());
	}

}
