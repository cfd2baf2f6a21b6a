// Stand-in for the LuxAd ad SDK's Utility: device facts, default request params, HTTP to the ad server, ad views and
// clicks. The ad service is not rebuilt: its address is a name that stubs/hosts points at this machine, where no ad
// server answers, so getHtml gives "" and LuxAd reports "no ad".
package kr.raltevia.luxad.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Utility {
	private static final String TAG = "LuxAd";
	private static final String WEB_URL = "http://ad.sample-host.example/luxad";
	private static Utility instance;

	private Context context;

	private Utility(Context context) {
		this.context = context;
	}

	public static Utility getInstance(Context context) {
		if (instance == null) {
			instance = new Utility(context);
		}
		instance.context = context;
		return instance;
	}

	public static String getWebUrl() {
		return WEB_URL;
	}

	public static String getAppUrl() {
		return WEB_URL + "/app";
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void sendException(Exception e) {
		Log.e(TAG, "error", e);
	}

	/** POSTs params (form-encoded, none: GET) to url; the body of a 200 answer, else "". */
	public static String getHtml(String url, HashMap<String, String> params) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			if (params != null) {
				con.setDoOutput(true);
				OutputStream out = con.getOutputStream();
				out.write(toQuery(params).getBytes("UTF-8"));
				out.close();
			}
			if (con.getResponseCode() != 200) {
				return "";
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				data.write(buf, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (Exception e) {
			log("no answer from " + url + ": " + e);
			return "";
		}
	}

	public static Bitmap getBitmapFromURL(String src) {
		try {
			InputStream in = new URL(src).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** The ad's picture when data is an image address, else its text. */
	static View adContent(Context context, String data) {
		if (data.startsWith("http")) {
			ImageView image = new ImageView(context);
			image.setImageBitmap(getBitmapFromURL(data));
			return image;
		}
		TextView text = new TextView(context);
		text.setText(data);
		return text;
	}

	public HashMap<String, String> getDefaultParams() {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("os", "android");
		p.put("version", LuxAd.getVersion());
		p.put("pkg", context.getPackageName());
		p.put("device", getDeviceId());
		return p;
	}

	public String getDefaultParamsByString(String adSq, boolean isReal) {
		HashMap<String, String> p = getDefaultParams();
		p.put("adSq", adSq);
		p.put("real", isReal ? "true" : "false");
		return toQuery(p);
	}

	public String getDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public String getImei() {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public String getMacAddress() {
		try {
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public boolean isPackageInstalled(String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String getAppDataPath() {
		return context.getFilesDir().getAbsolutePath() + "/luxad";
	}

	/** Advertised installs are counted by the ad server; with none here there is nothing to check. */
	public void startCPICheck() {
		log("CPI check: no ad server");
	}

	/** Reports that the ad was shown. */
	public void view(String[] adInfo, boolean isReal, ADListener listener) {
		report("/view.php", adInfo[0], isReal);
		if (listener != null) {
			listener.onPresentAd();
		}
	}

	/** Reports the click and opens the ad's landing page. */
	public void click(String[] adInfo, boolean isReal, ADListener listener) {
		report("/click.php", adInfo[0], isReal);
		if (listener != null) {
			listener.onAdClick();
		}
		loadUrl(adInfo[1]);
	}

	/** Opens an ad a dialog shows: a JSON ad's landing page as it is, any other through click(). */
	public void open(String[] adInfo, boolean isReal, boolean jsonClick, ADListener listener) {
		if (!jsonClick) {
			click(adInfo, isReal, listener);
			return;
		}
		if (listener != null) {
			listener.onAdClick();
		}
		loadUrl(adInfo[1]);
	}

	public void loadUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void report(final String path, String adSq, boolean isReal) {
		final HashMap<String, String> p = getDefaultParams();
		p.put("adSq", adSq);
		p.put("real", isReal ? "true" : "false");
		new Thread(new Runnable() {
			@Override public void run() {
				getHtml(getAppUrl() + path, p);
			}
		}).start();
	}

	private static String toQuery(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (Exception e) {
			sendException(e);
		}
		return sb.toString();
	}
}
