// Stand-in for the online translation server (translate.googleapis.com /translate_a/single, GET or POST with client=gtx;
// translate.google.com /translate_a/t). Machine translation is not rebuilt: the result is the text marked with the target
// language ("[ko] text"), in the reply shape each caller reads.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TranslateServer {
	private TranslateServer() {
	}

	static void install() {
		Servers.route("/translate_a/single", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Servers.params(ex);
				String text = p.get("q");
				if (refused(ex, text, p))
					return;
				// Into the language it is in, a text stays as it is.
				String result = p.get("tl").equals(p.get("sl")) ? text : translate(text, p.get("tl"));
				JSONArray sentence = new JSONArray().put(result).put(text);
				String body = new JSONArray().put(new JSONArray().put(sentence)).put(JSONObject.NULL).put(p.get("sl")).toString();
				Servers.reply(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
			}
		});
		Servers.route("/translate_a/t", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Servers.params(ex);
				String text = p.get("text");
				if (refused(ex, text, p))
					return;
				try {
					JSONObject sentence = new JSONObject().put("trans", translate(text, p.get("tl"))).put("orig", text);
					String body = new JSONObject().put("sentences", new JSONArray().put(sentence)).put("src", p.get("sl")).toString();
					Servers.reply(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		});
	}

	/** The translation of a text into a language: the text marked with the language's code. */
	public static String translate(String text, String language) {
		return "[" + language + "] " + text;
	}

	private static boolean refused(HttpExchange ex, String text, Map<String, String> p) throws IOException {
		if (text != null && text.length() > 0 && p.get("tl") != null)
			return false;
		Servers.reply(ex, 400, "text/plain", new byte[0]);
		return true;
	}
}
