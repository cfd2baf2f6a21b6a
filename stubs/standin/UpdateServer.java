// Stand-in for the update server UpdateAPI asks (GET /appmng/api.php): op=ver answers the latest version of the package
// asked for, as set by whoever starts it (setVersion); op=short answers a short form of the url it is given.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateServer {
	private static final Map<String, String[]> VERSIONS = new ConcurrentHashMap<String, String[]>();

	private UpdateServer() {
	}

	/** The latest version the server knows for a package. */
	public static void setVersion(String pkg, String verstr, int verint) {
		VERSIONS.put(pkg, new String[] { verstr, String.valueOf(verint) });
	}

	static void install() {
		Servers.route("/appmng/api.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Servers.params(ex);
				JSONObject app = new JSONObject();
				try {
					String[] ver = VERSIONS.get(String.valueOf(p.get("pkg")));
					if ("ver".equals(p.get("op")) && ver != null) {
						app.put("result", "SUCCESS");
						app.put("url", URLEncoder.encode("http://apps.example/appmng/download.php?os=android&pkg=" + p.get("pkg"), "UTF-8"));
						app.put("verstr", ver[0]);
						app.put("verint", ver[1]);
					} else if ("short".equals(p.get("op")) && p.get("url") != null) {
						app.put("result", "SUCCESS");
						app.put("url", URLEncoder.encode("http://apps.example/s/" + Integer.toString(p.get("url").hashCode() & 0x7fffffff, 36), "UTF-8"));
					} else {
						app.put("result", "FAIL");
					}
					Servers.reply(ex, 200, "application/json", new JSONObject().put("app", app).toString().getBytes(StandardCharsets.UTF_8));
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		});
	}
}
