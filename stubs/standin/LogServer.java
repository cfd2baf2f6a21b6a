// Stand-in for the log server NetAPI and NetAPI2 post to (/save_translate/save_log.php, save_purchase_log.php):
// keeps what was posted, per path.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LogServer {
	private static final List<Map<String, String>> POSTED = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private LogServer() {
	}

	/** The form fields of every post so far, with the path under the key "path". */
	public static List<Map<String, String>> posted() {
		return POSTED;
	}

	static void install() {
		HttpHandler keep = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Servers.params(ex);
				p.put("path", ex.getRequestURI().getPath());
				POSTED.add(p);
				Servers.reply(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			}
		};
		Servers.route("/save_translate/save_log.php", keep);
		Servers.route("/save_translate/save_purchase_log.php", keep);
	}
}
