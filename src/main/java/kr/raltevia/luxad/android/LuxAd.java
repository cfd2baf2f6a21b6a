/*
 * Loads one ad of three kinds from a server and either hands its fields to an ADListener or, when
 * autoOpenAd is set, shows it itself. The three kinds are an alert dialog, a "banner" shown full
 * screen, and a bubble pop. A public load method starts an ADLoader task. Its background step
 * fetches and decrypts a list of tab-separated records and picks one at random; onPostExecute
 * splits that record into adInfo, fills placeholders in its URL, and for "JSON" ads asks a JsonAD
 * task for the creative, starting a fresh load when the reply is not "1". view() and click() pass
 * the current adInfo to Utility, so they depend on a finished load, while destroy() reports the
 * session's create and destroy times.
 */
package kr.raltevia.luxad.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LuxAd {

	private static final String VERSION = "1.8";
	/**
	 * Static, so it is shared by every instance; each constructor call and each setContext
	 * replaces it with the Utility for the newest context.
	 */
	private static Utility util;

	protected Context cntxt;
	/**
	 * Seconds since the epoch, taken in setContext and sent by destroy() as the session start.
	 */
	private int createTime;
	ADListener listener;
	protected boolean isReal = false;

	/**
	 * Width in dp; the default -1 is written to the window unconverted, which is the value of
	 * LayoutParams.MATCH_PARENT, while any other value goes through convertDpToPixel.
	 */
	private int bubbleWidth = -1;
	private int bubbleHeight = 100;
	private int bubbleGravity = Gravity.BOTTOM;
	/**
	 * Only the value 1 turns on the dismiss flag passed to BubblePop; every other value turns it
	 * off.
	 */
	private int bubbleDismissButton = 0;

	/**
	 * Fields of the chosen record: index 0 is sent as adSq, 1 is the landing URL, 2 is the message
	 * or image or the marker "JSON", 6 is the alert title and 7 the icon URL.
	 */
	String[] adInfo;
	/**
	 * When true the loaded ad is shown at once by the matching _...AD method instead of being left
	 * for the host to show.
	 */
	boolean autoOpenAd = false;

	/**
	 * destroy() unregisters this receiver only when it is non-null.
	 */
	PackageReceiver packageReceiver;
	private String loadType = "";

	/**
	 * On API levels above 9 the thread policy is relaxed so that blocking work done on this thread
	 * passes StrictMode, such as waiting on JsonAD with get() in onPostExecute. setContext must
	 * run before initPath because initPath reads the app data path from util. The no-op listener
	 * installed here lets the callbacks fire before the host calls setAdListener.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) public LuxAd(Context context, boolean isReal, boolean autoOpenAd) {
		this.autoOpenAd = autoOpenAd;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		this.isReal = isReal;
		setContext(context);
		util = Utility.getInstance(context);
		initPath();
		setADListener(new ADListener() {
			public void onReceivedAlertAD(boolean result, String data, String icon, String landingURL, boolean jsonClick) {
			}

			public void onReceivedFullscreenAD(boolean result, String data, String landingURL, boolean jsonClick) {
			}

			@Override public void onReceivedBubblePop(boolean result, String data, String landingURL, boolean jsonClick) {
			}

			public void onPresentAd() {
			}

			public void onAdClick() {
			}

			public void onAdDismiss() {
			}

			@Override public void onBubbleBackKey(BubblePop dialog) {
			}

			@Override public void onBubbleMenuKey(BubblePop dialog) {
			}
		});

		util.startCPICheck();
	}

	/**
	 * Performs one load. Its own loadType field hides the outer one; doInBackground sets it from
	 * the first parameter and onPostExecute reads it to pick the ad kind.
	 */
	class ADLoader extends AsyncTask<String, String, String> {
		private String loadType = "";

		@Override protected String doInBackground(String... param) {
			String output = "";
			try {
				loadType = param[0];

				String uri;
				// Each ad kind has its own endpoint; an unknown kind returns an empty result whose
				// loadType matches no branch, so no callback runs at all.
				if (loadType.equals("alert")) uri = "/alert.php";
				else if (loadType.equals("banner")) uri = "/banner.php";
				else if (loadType.equals("bubblepop")) uri = "/bubble.php";
				else return "";

				HashMap<String, String> p = util.getDefaultParams();
				p.put("real", isReal ? "true" : "false");

				// The response is decrypted and trimmed so that a trailing newline does not become
				// an empty record.
				output = Utility.getHtml(Utility.getAppUrl() + uri, p);
				output = Des3.decrypt(output).trim();
				Utility.log(output);

				if (!output.equals("")) {
					String[] allAd = output.split("\n");
					ArrayList<String> ableAd = new ArrayList<String>();
					String[] tmp;
					for (int i = 0; i < allAd.length; i++) {
						tmp = allAd[i].split("\t");
						// Both branches add the line, so every record is a candidate. A line with
						// fewer than six tab-separated fields throws here, and the catch below
						// ends the whole load with an empty string.
						if (!(tmp[3].trim().equals("") || tmp[4].trim().equals("") || tmp[5].trim().equals(""))) {
							ableAd.add(allAd[i]);
						} else {
							ableAd.add(allAd[i]);
						}
					}

					int adIdx;
					// Math.random() lies in [0, 1), so with 3 records the index is 0, 1 or 2; the
					// loop only repeats if the index reaches the size.
					do {
						adIdx = (int) (Math.random() * ableAd.size());
					} while (adIdx >= ableAd.size());
					return ableAd.get(adIdx);
				} else {
					return "";
				}
			} catch (Exception e) {
				Utility.sendException(e);
				return "";
			}
		}

		@Override protected void onPostExecute(String result) {
			// cntxt is cast to Activity, so the load needs an Activity context. A finishing
			// activity, a null result or an empty result all lead to the failure callbacks in the
			// else branch.
			WeakReference<Activity> mainAct = new WeakReference<Activity>((Activity) cntxt);
			if (mainAct.get() != null && !mainAct.get().isFinishing() && result != null && !result.equals("")) {
				Utility.log(result);

				adInfo = result.split("\t");
				for (int i=0; i<adInfo.length; i++){
					Utility.log(Integer.toString(i));
					Utility.log(adInfo[i]);
				}

				// replaceAll takes regular expressions, so the braces of each placeholder are
				// escaped.
				adInfo[1] = adInfo[1].replaceAll("\\{device\\}", util.getDeviceId());
				adInfo[1] = adInfo[1].replaceAll("\\{mobile\\}", "0");
				adInfo[1] = adInfo[1].replaceAll("\\{params\\}", util.getDefaultParamsByString(adInfo[0], isReal));

				// The MAC address stands in for the IMEI when getImei returns an empty string.
				String imei = util.getImei();
				if (imei.equals("")) {
					imei = util.getMacAddress();
				}
				adInfo[1] = adInfo[1].replaceAll("\\{imei\\}", imei);

				if (loadType.equals("alert")) {
					boolean jsonClick = false;
					// The JSON lookup runs here only when the ad is not auto-opened; otherwise
					// _alertAD does it before showing the dialog.
					if (!autoOpenAd && adInfo[2].equals("JSON")) {
						// alert json
						HashMap<String,String> params = util.getDefaultParams();
						params.put("adSq", adInfo[0]);
						params.put("real", isReal ? "true" : "false");

						// Builds a query string such as "?k1=v1&k2=v2"; HashMap iteration order
						// decides the order of the keys. The values are not encoded one by one,
						// but the whole string is URL-encoded below as a single parameter.
						StringBuilder sb = new StringBuilder();
						boolean isParamsFirst = true;
						String k;
						Iterator<String> iterator = params.keySet().iterator();
						while(iterator.hasNext()) {
							k = iterator.next();
							sb.append((isParamsFirst ? "?" : "&") + k + "=" + params.get(k));
							isParamsFirst = false;
						}
						String callbackParam = sb.toString();
						String callbackUrl = Utility.getAppUrl() + "/json_click.php";
						String install = "0";

						Uri uri = Uri.parse(adInfo[1]);
						// install becomes "1" when the package named by the URL's pkg parameter is
						// present on the device.
						if (util.isPackageInstalled(uri.getQueryParameter("pkg"))) {
							install = "1";
						}

						try {
							// For alerts the callback, param and install values are appended to
							// the URL; the banner and bubble paths instead fill {callback},
							// {param} and {install} placeholders.
							adInfo[1] += "&callback=" + URLEncoder.encode(callbackUrl, "UTF-8")+"&param="+URLEncoder.encode(callbackParam, "UTF-8")+"&install="+install;
						} catch (UnsupportedEncodingException e2) {
							e2.printStackTrace();
						}
						JSONObject json = null;
						try {
							// get() blocks the UI thread until JsonAD finishes; an interruption or
							// execution failure leaves json null, which reports a failed alert.
							json = new JsonAD().execute(adInfo[1]).get();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (ExecutionException e) {
							e.printStackTrace();
						}
						if (json == null) {
							listener.onReceivedAlertAD(false, "", "", "", false);
							return;
						}

						try {
							// When res is "1", the icon field is taken from the reply's img. Any
							// other reply starts a new alert load, and each such reply starts
							// another one.
							if (json.getString("res").equals("1")) {
								adInfo[7] = json.getString("img").trim();
								jsonClick = true;
							} else {
								ADLoader loader = new ADLoader();
								loader.execute("alert");
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The listener receives the message from adInfo[2], the icon from adInfo[7]
					// and the landing URL from adInfo[1].
					listener.onReceivedAlertAD(true, adInfo[2], adInfo[7].trim(), adInfo[1], jsonClick);
				}

				if (loadType.equals("banner")) {
					boolean jsonClick = false;
					boolean res = true;
					// In auto-open mode the banner produces no callback here; _fullscreenAD shows
					// it instead.
					if (!autoOpenAd) {
						if (adInfo[2].equals("JSON")) {
							HashMap<String,String> params = util.getDefaultParams();
							params.put("adSq", adInfo[0]);
							params.put("real", isReal ? "true" : "false");

							StringBuilder sb = new StringBuilder();
							boolean isParamsFirst = true;
							String k;
							for (Object o : params.keySet()) {
								k = (String) o;
								sb.append((isParamsFirst ? "?" : "&") + k + "=" + params.get(k));
								isParamsFirst = false;
							}
							String callbackParam = sb.toString();
							String callbackUrl = Utility.getAppUrl() + "/json_click.php";
							String install = "0";

							Uri uri = Uri.parse(adInfo[1]);
							// The res parameter is read from the landing URL itself, and only when
							// the package is installed; if the package is absent, res stays true.
							if(util.isPackageInstalled(uri.getQueryParameter("pkg"))) {
								install = "1";
								if (uri.getQueryParameter("res").equals("1")) {
									res = true;
								} else {
									res = false;
								}
							}

							// A res value other than "1" discards this record and starts a new
							// banner load.
							if(!res){
								ADLoader loader = new ADLoader();
								loader.execute("banner");
								return;
							}

							try {
								// jsonClick is set only if both encodings succeed.
								adInfo[1] = adInfo[1].replace("{callback}", URLEncoder.encode(callbackUrl, "UTF-8")).replace("{param}", URLEncoder.encode(callbackParam, "UTF-8")).replace("{install}", install);
								jsonClick = true;
							} catch (UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}
						}
						listener.onReceivedFullscreenAD(true, adInfo[2], adInfo[1], jsonClick);
					}
				}

				if (loadType.equals("bubblepop")) {
					boolean jsonClick = false;
					// The JSON lookup is skipped in auto-open mode, because _bubblepopAD repeats
					// it before showing the bubble.
					if (!autoOpenAd) {
						if (adInfo[2].equals("JSON")) {
							// bubble json
							HashMap<String,String> params = util.getDefaultParams();
							params.put("adSq", adInfo[0]);
							params.put("real", isReal ? "true" : "false");

							StringBuilder sb = new StringBuilder();
							boolean isParamsFirst = true;
							String k;
							for (Object o : params.keySet()) {
								k = (String) o;
								sb.append((isParamsFirst ? "?" : "&") + k + "=" + params.get(k));
								isParamsFirst = false;
							}
							String callbackParam = sb.toString();
							String callbackUrl = Utility.getAppUrl() + "/json_click.php";
							String install = "0";

							Uri uri = Uri.parse(adInfo[1]);
							if (util.isPackageInstalled(uri.getQueryParameter("pkg"))) {
								install = "1";
							}

							try {
								adInfo[1] = adInfo[1].replace("{callback}", URLEncoder.encode(callbackUrl, "UTF-8")).replace("{param}", URLEncoder.encode(callbackParam, "UTF-8")).replace("{install}", install);
							} catch (UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}
							JSONObject json = null;
							try {
								json = new JsonAD().execute(adInfo[1]).get();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							if (json == null) {
								listener.onReceivedBubblePop(false, "", "", false);
								return;
							}

							try {
								if (json.getString("res").equals("1")) {
									// A successful reply replaces the creative in adInfo[2] and
									// the landing URL in adInfo[1].
									adInfo[2] = json.getString("img");
									adInfo[1] = json.getString("landing");
									jsonClick = true;
								} else {
									ADLoader loader = new ADLoader();
									loader.execute("bubblepop");
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Unlike the banner path, this callback runs in auto-open mode too, with the
					// raw record, before _bubblepopAD shows the bubble.
					listener.onReceivedBubblePop(true, adInfo[2], adInfo[1], jsonClick);
				}

				try {
					// Showing runs inside its own try, so a failure while showing is reported
					// instead of escaping onPostExecute.
					if (autoOpenAd) {
						if (loadType.equals("alert")) _alertAD();
						if (loadType.equals("banner")) _fullscreenAD();
						if (loadType.equals("bubblepop")) _bubblepopAD();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utility.sendException(e);
				}
			} else {
				// Each kind gets its failure callback with empty fields; a loadType that matches
				// no kind gets nothing.
				if (loadType.equals("alert")) listener.onReceivedAlertAD(false, "", "", "", false);
				if (loadType.equals("banner")) listener.onReceivedFullscreenAD(false, "", "", false);
				if (loadType.equals("bubblepop")) listener.onReceivedBubblePop(false, "", "", false);
			}
		}
	}

	private void initPath() {
		File dir = new File(util.getAppDataPath());
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}

		dir = new File(util.getAppDataPath());
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	private void setADListener(ADListener ad) { listener = ad; }

	/**
	 * Package-private accessor for VERSION.
	 */
	static String getVersion() {
		return VERSION;
	}

	/**
	 * Replaces the shared util and restarts the session clock; for example, 1234567 ms becomes a
	 * createTime of 1234 seconds.
	 */
	public void setContext(Context p) {
		cntxt = p;
		util = Utility.getInstance(cntxt);
		createTime = (int) (System.currentTimeMillis() / 1000d);
	}

	/**
	 * Starts an alert load. The outcome arrives later through onReceivedAlertAD, or as a dialog
	 * when autoOpenAd is set; any exception thrown while starting is only reported.
	 */
	public void loadAlertAD() {
		try {
			ADLoader loader = new ADLoader();
			loader.execute("alert");
		} catch (Exception e) {
			Utility.sendException(e);
		}
	}

	public void loadFullscreenAD() {
		try {
			ADLoader loader = new ADLoader();
			loader.execute("banner");
		} catch (Exception e) {
			Utility.sendException(e);
		}
	}

	/**
	 * Passes the current adInfo, so it has to follow a finished load; _alertAD, _fullscreenAD and
	 * _bubblepopAD call it just before showing.
	 */
	public void view() {
		util.view(adInfo, isReal, listener);
	}

	public void click() {
		util.click(adInfo, isReal, listener);
	}

	/**
	 * Stores the size, gravity and dismiss setting used when the bubble is shown, then loads;
	 * calling loadBubblePop directly keeps the earlier or default values.
	 */
	public void bubblepopAD(int width, int height, int buttonDismiss, int gravity) {
		bubbleWidth = width;
		bubbleHeight = height;
		bubbleDismissButton = buttonDismiss;
		bubbleGravity = gravity;

		loadBubblePop();
	}

	/**
	 * In auto-open mode onPostExecute skips the bubble's JSON lookup, so it happens here. A reply
	 * other than "1" starts a new load instead of showing anything.
	 */
	private void _bubblepopAD() {
		try {
			for (int i = 0; i < adInfo.length; i++) {
			}

			BubblePop bp = null;
			final BubblePop bubble;
			if (adInfo[2].equals("JSON")) {
				HashMap<String,String> params = util.getDefaultParams();
				params.put("adSq", adInfo[0]);
				params.put("real", isReal ? "true" : "false");

				StringBuilder sb = new StringBuilder();
				boolean isParamsFirst = true;
				String k;
				for (Object o : params.keySet()) {
					k = (String) o;
					sb.append((isParamsFirst ? "?" : "&") + k + "=" + params.get(k));
					isParamsFirst = false;
				}
				String callbackParam = sb.toString();
				String callbackUrl = Utility.getAppUrl() + "/json_click.php";
				String install = "0";

				Uri uri = Uri.parse(adInfo[1]);
				if (util.isPackageInstalled(uri.getQueryParameter("pkg"))) {
					install = "1";
				}

				adInfo[1] = adInfo[1].replace("{callback}", URLEncoder.encode(callbackUrl, "UTF-8")).replace("{param}", URLEncoder.encode(callbackParam, "UTF-8")).replace("{install}", install);
				JSONObject json = new JsonAD().execute(adInfo[1]).get();
				if (json.getString("res").equals("1")) {
					adInfo[2] = json.getString("img");
					adInfo[1] = json.getString("landing");

					// BubblePop receives adInfo re-joined with tabs, with the updated image and
					// landing, plus an extra true flag for the JSON case.
					bp = new BubblePop(cntxt, TextUtils.join("\t", adInfo), isReal, (bubbleDismissButton == 1), true);
				} else {
					ADLoader loader = new ADLoader();
					loader.execute("bubblepop");
					return;
				}
			} else {
				bp = new BubblePop(cntxt, TextUtils.join("\t", adInfo), isReal, (bubbleDismissButton == 1));
			}
			// A final copy is needed so the key listener below can pass the dialog to the host.
			bubble = bp;
			if (bubble != null) {
				view();

				bp.setListener(listener);
				LayoutParams params = bp.getWindow().getAttributes();
				// Only a width of -1 skips the dp-to-pixel conversion; the height is always
				// converted, so the default 100 dp scales with screen density.
				params.width = bubbleWidth == -1 ? bubbleWidth : (int) Utility.convertDpToPixel(bubbleWidth, cntxt);
				params.height = (int) Utility.convertDpToPixel(bubbleHeight, cntxt);
				params.gravity = bubbleGravity;
				bp.getWindow().setAttributes(params);

				bp.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						if (listener != null) {
							listener.onAdDismiss();
						}
					}
				});

				// Returning true consumes every key, so back does not close the bubble by itself.
				// The host receives the dialog in onBubbleBackKey or onBubbleMenuKey and decides
				// what to do.
				bp.setOnKeyListener(new OnKeyListener() {
					@Override
  					public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (listener != null) {
								listener.onBubbleBackKey(bubble);
							}
						}
						if (keyCode == KeyEvent.KEYCODE_MENU) {
							if (listener != null) {
								listener.onBubbleMenuKey(bubble);
							}
						}
						return true;
					}
				});

				bp.show();
			}
		} catch (Exception e) {
			Utility.sendException(e);
		}
	}

	public void loadBubblePop() {
		try {
			ADLoader loader = new ADLoader();
			loader.execute("bubblepop");
		} catch (Exception e) {
			Utility.sendException(e);
		}
	}

	/**
	 * Only loads; the dialog appears on its own only when autoOpenAd is set.
	 */
	public void alertAD() {
		loadAlertAD();
	}

	/**
	 * The JSON path builds the dialog from the reply's title, body, img and landing, and its
	 * positive button opens the landing URL directly instead of calling click(). The other path
	 * uses adInfo[2] as the message, adInfo[6] as the title and adInfo[7] as the icon.
	 */
	void _alertAD() {
		try {
			for (int i = 0; i < adInfo.length; i++) {
			}

			if (adInfo[2].equals("JSON")) {
				// alert json
				HashMap<String,String> params = util.getDefaultParams();
				params.put("adSq", adInfo[0]);
				params.put("real", isReal ? "true" : "false");

				StringBuilder sb = new StringBuilder();
				boolean isParamsFirst = true;
				String k;
				for (Object o : params.keySet()) {
					k = (String) o;
					sb.append((isParamsFirst ? "?" : "&") + k + "=" + params.get(k));
					isParamsFirst = false;
				}

				String callbackParam = sb.toString();
				String callbackUrl = Utility.getAppUrl() + "/json_click.php";
				String install = "0";

				Uri uri = Uri.parse(adInfo[1]);
				if (util.isPackageInstalled(uri.getQueryParameter("pkg"))) {
					install = "1";
				}

				// Unlike onPostExecute, the request URL is built in a local string, so adInfo[1]
				// keeps its original value.
				String jsonHtml = adInfo[1] + "&callback=" + URLEncoder.encode(callbackUrl, "UTF-8")+"&param="+URLEncoder.encode(callbackParam, "UTF-8")+"&install="+install;
				JSONObject json = new JsonAD().execute(jsonHtml).get();

				if (json.getString("res").equals("1")) {
					view();

					String iconFile = json.getString("img").trim();
					Bitmap bitmapIcon = Utility.getBitmapFromURL(iconFile);
					Drawable icon = new BitmapDrawable(cntxt.getResources(), bitmapIcon);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cntxt);

					String alertTitle = json.getString("title");
					alertDialogBuilder.setTitle(alertTitle);
					alertDialogBuilder.setIcon(icon);

					// A literal backslash-n in the body becomes a real line break.
					alertDialogBuilder.setMessage(json.getString("body").replace("\\n","\n")).setCancelable(false).setPositiveButton("예", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								util.loadUrl(json.getString("landing"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dialog.cancel();
						}
					}).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (listener != null) {
								listener.onAdDismiss();
							}
							dialog.cancel();
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					ADLoader loader = new ADLoader();
					loader.execute("alert");
					return;
				}

			} else {
				view();
				// A default app icon is used when the record's icon field is blank.
				String iconFile = Utility.getWebUrl() + "/img/app_icon.png";
				if (!adInfo[7].trim().equals("")) {
					iconFile = adInfo[7].trim();
				}

				Bitmap bitmapIcon = Utility.getBitmapFromURL(iconFile);
				Drawable icon = new BitmapDrawable(cntxt.getResources(), bitmapIcon);

				Builder alertDialogBuilder = new Builder(cntxt);
				// An empty title field falls back to the fixed app name.
				alertDialogBuilder.setTitle(adInfo[6].equals("") ? "럭스애드" : adInfo[6]);
				alertDialogBuilder.setIcon(icon);

				alertDialogBuilder.setMessage(adInfo[2]).setCancelable(false).setPositiveButton("예", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						click();
						dialog.cancel();
					}
				}).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (listener != null) {
							listener.onAdDismiss();
						}
						dialog.cancel();
					}
				});

				alertDialogBuilder.create().show();
			}
		} catch (Exception e) {
			Utility.sendException(e);
		}
	}

	public void fullscreenAD() {
		loadFullscreenAD();
	}

	/**
	 * Applies the same res check as the banner path in onPostExecute. Fullscreen gets the
	 * placeholder-filled URL and an extra true flag for JSON ads.
	 */
	void _fullscreenAD() {
		try {
			Fullscreen fs = null;
			if (adInfo[2].equals("JSON")) {
				HashMap<String,String> params = util.getDefaultParams();
				params.put("adSq", adInfo[0]);
				params.put("real", isReal ? "true" : "false");

				StringBuilder sb = new StringBuilder();
				boolean isParamsFirst = true;
				String k;
				for (Object o : params.keySet()) {
					k = (String) o;
					sb.append((isParamsFirst ? "?" : "&") + k + "=" + params.get(k));
					isParamsFirst = false;
				}
				String callbackParam = sb.toString();
				String callbackUrl = Utility.getAppUrl() + "/json_click.php";
				String install = "0";
				boolean res = true;
				Uri uri = Uri.parse(adInfo[1]);
				if (util.isPackageInstalled(uri.getQueryParameter("pkg"))) {
					install = "1";
					if (uri.getQueryParameter("res").equals("1")) {
						res = true;
					} else {
						res = false;
					}
				}

				if(!res){
					ADLoader loader = new ADLoader();
					loader.execute("banner");
					return;
				}

				adInfo[1] = adInfo[1].replace("{callback}", URLEncoder.encode(callbackUrl, "UTF-8")).replace("{param}", URLEncoder.encode(callbackParam, "UTF-8")).replace("{install}", install);

				fs = new Fullscreen(cntxt, TextUtils.join("\t", adInfo), isReal, true);
			} else {
				fs = new Fullscreen(cntxt, TextUtils.join("\t", adInfo), isReal);
			}

			if (fs != null) {
				view();

				for (int i = 0; i < adInfo.length; i++) {
				}

				fs.setListener(listener);
				LayoutParams params = fs.getWindow().getAttributes();
				// The full-screen dialog always fills both dimensions, whatever bubble sizes were
				// set.
				params.width = LayoutParams.MATCH_PARENT;
				params.height = LayoutParams.MATCH_PARENT;
				fs.getWindow().setAttributes(params);

				fs.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						if (listener != null) {
							listener.onAdDismiss();
						}
					}
				});

				fs.show();
			}
		} catch (Exception e) {
			Utility.sendException(e);
		}
	}

	/**
	 * Reports the session on a separate thread using createTime from the latest setContext; the
	 * receiver is unregistered at once on the calling thread.
	 */
	public void destroy() {
		new Thread(new Runnable() {
			@Override public void run() {
				HashMap<String,String> params = util.getDefaultParams();
				params.put("mode", "play");
				params.put("createTime", String.valueOf(createTime));
				params.put("destroyTime", String.valueOf((int) (System.currentTimeMillis() / 1000d)));

				Utility.getHtml(Utility.getAppUrl(), params);
			}
		}).start();

		if (packageReceiver != null) {
			cntxt.unregisterReceiver(packageReceiver);
		}
	}

	/**
	 * Replaces the no-op listener. ADLoader's callbacks call the listener without a null check, so
	 * a non-null listener is expected here.
	 */
	public void setAdListener(ADListener p) {
		listener = p;
	}
}
