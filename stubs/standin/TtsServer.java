// Stand-in for the online speech server TTSDataSet plays from (GET /translate_tts?tl=..&q=..): answers AMR audio whose
// length follows the text (100 ms a character); the sound itself is a silent placeholder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public final class TtsServer {
	private TtsServer() {
	}

	static void install() {
		Servers.route("/translate_tts", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Servers.params(ex);
				String text = p.get("q");
				if (text == null || text.length() == 0 || p.get("tl") == null) {
					Servers.reply(ex, 400, "text/plain", new byte[0]);
					return;
				}
				Servers.reply(ex, 200, "audio/amr", amr(text.length() * 5));
			}
		});
	}

	/** Silent AMR-NB audio of the given number of 20 ms frames (mode 4.75 kbit/s: a header byte and 12 bytes each). */
	public static byte[] amr(int frames) {
		byte[] data = new byte[6 + frames * 13];
		System.arraycopy("#!AMR\n".getBytes(), 0, data, 0, 6);
		for (int i = 0; i < frames; i++)
			data[6 + i * 13] = 0x04;
		return data;
	}
}
