// Stand-in for the LuxAd ad SDK's Des3, which decrypts what the ad server sends. There is no ad server and the
// SDK's key is not here, so this stand-in decrypts nothing: the empty reply stays empty, any other text is refused.
package kr.raltevia.luxad.android;

public class Des3 {

	public static String decrypt(String text) throws Exception {
		if (text == null || text.length() == 0) {
			return "";
		}
		throw new Exception("no ad service key: cannot decrypt the reply");
	}
}
