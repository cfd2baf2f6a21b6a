// Stand-in for the LuxAd ad SDK's JsonAD: fetches a JSON ad description from its URL; no answer gives {"res":"0"}.
package kr.raltevia.luxad.android;

import android.os.AsyncTask;

import org.json.JSONObject;

public class JsonAD extends AsyncTask<String, Void, JSONObject> {
	@Override
	protected JSONObject doInBackground(String... url) {
		try {
			return new JSONObject(Utility.getHtml(url[0], null));
		} catch (Exception e) {
			try {
				return new JSONObject().put("res", "0");
			} catch (Exception e2) {
				return new JSONObject();
			}
		}
	}
}
