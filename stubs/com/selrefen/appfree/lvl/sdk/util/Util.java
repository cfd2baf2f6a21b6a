// Stand-in for the AppFree licence SDK's util.Util: the phone number helper LicenseChecker uses.
package com.selrefen.appfree.lvl.sdk.util;

public class Util {

	/** A Korean phone number in its domestic form, digits only ("+82 10-1234-5678" -> "01012345678"); null -> "". */
	public static String extractKRPhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		String digits = number.replaceAll("[^0-9]", "");
		if (number.trim().startsWith("+82")) {
			digits = "0" + digits.substring(2);
		}
		return digits;
	}
}
