/*
 * Holds one version record: the packed number, the text form, the package, the download link and
 * its creation time. It also converts between dotted version strings and the packed integer that
 * compare uses, with one decimal digit per dotted part.
 */
package com.ralnelia.updateapi;

import java.util.Date;
import java.util.StringTokenizer;

public class VersionInfo {

	public int mVersionInt = 0;
	public String mVersionString = null;
	public String mDownloadURL = null;
	public String mPackageName = null;

	/**
	 * Stamped when the object is created; UpdateAPI measures cache age from it.
	 */
	public Date mCheckTime = new Date();

	public int compare(VersionInfo obj) {
		return compare(this, obj);
	}

	public static int compare(VersionInfo obj1, VersionInfo obj2) {
		// Positive when obj1 is newer, negative when older and zero when equal, judged only by the
		// packed integer.
		return obj1.mVersionInt - obj2.mVersionInt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Ver.:");
		if (mVersionString != null)
			sb.append(mVersionString);
		else
			sb.append("null");
		sb.append("(" + mVersionInt + ")");

		sb.append(", Package :");
		if (mPackageName != null)
			sb.append(mPackageName);
		else
			sb.append("null");

		sb.append(", URL :");
		if (mDownloadURL != null)
			sb.append(mDownloadURL);
		else
			sb.append("null");

		return sb.toString();
	}

	public static int versionFromString(String szVer) {
		int nRet = 0;
		if (szVer != null && szVer.length() >= 1) {
			StringTokenizer st = new StringTokenizer(szVer, ".");

			while (st.hasMoreTokens()) {

				String szToken = st.nextToken();

				// Each token shifts the running total one decimal place: "1.2.3" gives 1, then 12,
				// then 123. A non-numeric token still shifts but adds 0, so "1.x.3" gives 103.
				nRet = nRet * 10;
				try {
					nRet += Integer.parseInt(szToken);
				} catch (Exception e) {

				}
			}
		}
		return nRet;
	}

	public static String versionFromInt(int nVer) {
		int Major;
		int Minor;
		int Final;

		// Reverses the three-digit packing: 123 becomes "1.2.3". Digits above the hundreds stay in
		// Major, so 1234 becomes "12.3.4".
		Major = nVer / 100;
		Minor = (nVer / 10) % 10;
		Final = nVer % 10;

		String ret = "" + Major + "." + Minor + "." + Final;
		return ret;
	}
}
