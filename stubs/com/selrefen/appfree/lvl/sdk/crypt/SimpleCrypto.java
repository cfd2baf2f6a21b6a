// Stand-in for the AppFree licence SDK's SimpleCrypto, which scrambles the values LicenseChecker keeps in its prefs.
// Its own simple scheme: UTF-8 bytes XOR a rolling mask, written as hex; decrypt(encrypt(s)) == s, "" included.
package com.selrefen.appfree.lvl.sdk.crypt;

public class SimpleCrypto {

	public static String encrypt(String clear) throws Exception {
		byte[] b = clear.getBytes("UTF-8");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(String.format("%02x", (b[i] ^ mask(i)) & 0xFF));
		}
		return sb.toString();
	}

	public static String decrypt(String hex) throws Exception {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16) ^ mask(i));
		}
		return new String(b, "UTF-8");
	}

	private static int mask(int i) {
		return (0x5A + i * 31) & 0xFF;
	}
}
