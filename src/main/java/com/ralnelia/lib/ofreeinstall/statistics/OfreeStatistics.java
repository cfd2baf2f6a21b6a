package com.ralnelia.lib.ofreeinstall.statistics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * OfreeInstall 과 관련한 앱안에 Statistsics 로그 수집 모듈 <br>
 * 
 * 사용팩 <br>
 * - com.flurry.android:analytics <br>
 * 
 */
public final class OfreeStatistics {
	private static final String TAG = "OfreeStatistics";
	/**
	 * Android manifest 파일에 ENV_FILE_META 로 들어 있는 파일명을 파싱해서
	 * {@link OfreeStatisticsEnv} 생성한다.
	 * 
	 * 예를 들어보면 다음과 같다.
	 * 
	 * <pre>
	 * <meta-data
	 *      android:name="ofree_statistics_env_file"
	 *      android:value="ofree_env_statistics.txt" />
	 * </pre>
	 * 
	 * 를 {@link com.flurry.android.FlurryAgent}가 사용할 api key 가 들어 있다.
	 * 
	 * ofree_env_statistics.txt 의 예 :
	 * 
	 * <pre>
	 * {
	 *  "flurrykey": "YOUR_FLURRY_API_KEY",
	 *  "ofree_package": [
	 *            {
	 *               "package": "com.example.ofreeapp1",
	 *               "class": "com.example.ofreeapp1.MainActivity"
	 *            }, {
	 *               "package": "com.example.ofreeapp2",
	 *               "class": "com.example.ofreeapp2.MainActivity"
	 *            }
	 *         ]
	 *    "logparams":[
	 *         {
	 *            "key": "language",
	 *            "value": "ja"
	 *         }
	 *    ]   
	 * }
	 * </pre>
	 * <ul>
	 * <li>flurrykey is API key for flurry.
	 * <li>ofree_package -> package : OFREE APP 의 package name.
	 * <li>ofree_package -> class : OFREE APP의 실행 activity name.
	 * <li>logparams -> key, value : 로그를 남길 때 모든 로그에 추가적으로 항목이 더 붙어야 하는 경우는 이곳의 key,
	 * value 값을 로그에 추가하여 남긴다.
	 * </ul>
	 */
	private final static String ENV_FILE_META = "ofree_statistics_env_file";

	/**
	 * Internal Session start event value
	 */
	private final static String EVENT_LOG_START_SESSION = "start_session";
	/**
	 * Internal Session end event value
	 */
	private final static String EVENT_LOG_END_SESSION = "end_session";

	/**
	 * OFREE button click event
	 */
	private final static String EVENT_LOG_CLICK_OFREE_BUTTON = "CLICK_OFREE_BUTTON";

	/**
	 * what if user click Yes button --> Store app
	 */
	private final static String EVENT_LOG_TRY_TO_DOWNLOAD = "CLICK_OFREE_DOWNLOAD_YES";
	/**
	 * what if user click No button
	 */
	private final static String EVENT_LOG_CANCEL_DOWNLOAD = "CLICK_OFREE_DOWNLOAD_NO";
	/**
	 * what if user installed free app
	 */
	private final static String EVENT_LOG_DOWNLOADED = "OFREE_INSTALLED";

	/**
	 * OFREE 앱 실행 이벤트 로그이다.
	 */
	private final static String EVENT_LOG_LAUCH_OFREE = "OFREE_LAUNCH_COMPLETED";

	/**
	 * what if user uninstall free app. 사용자가 무료 앱을 삭제한 경우
	 */
	private final static String EVENT_LOG_UNINSTALLED = "OFREE_UNINSTALLED";

	/**
	 * 10 minutes, that is 600000 ms; installs reported later than this after the market was opened
	 * are not counted as OFREE downloads.
	 */
	private final static long MAX_TERM_BETWEEN_OPEN_MARKET_AND_INSTALL = 10l * 60l * 1000l; // 10분
	/**
	 * Time between Market and Ofree install
	 */
	private final static String TIME_TO_OPEN_MARKET = "ttom_tss";
	/**
	 * Tiem do ofree install
	 */
	private final static String TIME_INSTALLED = "ttoi_tss";

	/**
	 * Only a successful construction is cached; after a failure every later call tries again to
	 * load the environment.
	 */
	private static OfreeStatistics singletone = null;

	private static boolean mbDebug = true;

	private static String mEnvFileName = null;

	private OfreeStatisticsEnv mEnv;
	private Context mContext;

	private boolean mbSessionStarted;

	private ArrayList<OfreePackage> mInstalledOfree;

	/**
	 * Return OfreeStatistics instance<br>
	 * 
	 * @param context
	 * @return
	 */
	public static OfreeStatistics getInstance(Context context) {
		return getInstance(context, mbDebug);
	}

	/**
	 * Return OfreeStatistics instance<br>
	 * 
	 * @param context
	 * @param bDebug
	 *            로그 기록 여부 : true -> 로그 기록, false -> 로그 기록 안함
	 * @return
	 */
	public static OfreeStatistics getInstance(Context context, boolean bDebug) {
		if (singletone == null) {
			try {
				singletone = new OfreeStatistics(context);
			} catch (Exception e) {
				singletone = null;
			}
		}

		// The debug flag is static and is overwritten on every call, so the last caller decides
		// whether LOGD prints.
		mbDebug = bDebug;
		return singletone;
	}

	/**
	 * Start session log for flurry. 별도의 호출 없이 사용할 수 있다.
	 */
	public void startSession() {
		sendEventLog(EVENT_LOG_START_SESSION);
	}

	/**
	 * End session log for flurry. 별도의 호출 없이 사용할 수 있다.
	 */
	public void endSession() {
		sendEventLog(EVENT_LOG_END_SESSION);
	}

	/**
	 * OFREE 앱 쿠폰을 클릭했을 때 로그를 남긴다.
	 */
	public void onClickOfreeButton() {
		sendEventLog(EVENT_LOG_CLICK_OFREE_BUTTON);
	}

	/**
	 * 사용자가 OFREE 앱 설치 시도를 하였을 때 로그를 남긴다.
	 * 
	 * @param bYes
	 *            true : 시도한 경우, false : 시도하지 않은 경우
	 */
	public void onTryToDownloadOfree(boolean bYes) {
		if (bYes) {
			sendEventLog(EVENT_LOG_TRY_TO_DOWNLOAD);
			// Installs are only logged when this timestamp was saved within
			// MAX_TERM_BETWEEN_OPEN_MARKET_AND_INSTALL before onInstall.
			saveTimeToDownload();
		} else
			sendEventLog(EVENT_LOG_CANCEL_DOWNLOAD);
	}

	/**
	 * OFREE 앱을 실행한다.
	 * 
	 * @param context
	 *            , null 이면 생성할때 전달한 context 가 된다.
	 * @param pakage
	 *            실행할 패키지 정보
	 */
	public void launchOfree(Context context, OfreePackage pakage) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(pakage.mPackageName,
				pakage.mClassMame));
		launchOfree(context, intent);
	}

	/**
	 * OFREE 앱을 실행한다.<br>
	 * OFREE 앱 실행 이벤트 명은 "OFREE_LAUNCH_COMPLETED" 이다.
	 * 
	 * @param context
	 *            null 이면 생성할때 전달한 context 가 된다.
	 * 
	 * @param intent
	 *            실행할 intent 정보 <br>
	 *            예)<br>
	 * 
	 *            <pre>
	 * 					Intent intent = new Intent();
	 * 			        intent.setAction(Intent.ACTION_MAIN);
	 * 			        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	 * 					intent.setComponent(new ComponentName("OFREE_APP_PACKAGE_NAME","OFREE_APP_ACTIVITY_NAME"));
	 * 			 
	 * 			        launchOfree(context, intent);
	 * 				
	 * 			</pre>
	 * 
	 */
	public void launchOfree(Context context, Intent intent) {
		sendEventLog(EVENT_LOG_LAUCH_OFREE);
		// A null context falls back to the context given at creation, which may be an application
		// context.
		if (context == null)
			context = mContext;
		context.startActivity(intent);
	}

	/**
	 * 설치된 OFREE 앱 목록 정보
	 * 
	 * @return OFREE 앱 정보를 담고 있는 {@link OfreePackage} ArrayList, OFREE 앱 설치
	 *         정보가 없다면 null
	 */
	public ArrayList<OfreePackage> getInstalledOfreePackages() {
		// The same list object is reused and cleared on every call, so a list returned earlier
		// changes when this is called again.
		if (mInstalledOfree == null)
			mInstalledOfree = new ArrayList<OfreePackage>();
		else
			mInstalledOfree.clear();

		OfreePackage[] pkgs = mEnv.getOfreePackageNames();
		int nCount = pkgs.length;
		PackageManager pm = mContext.getPackageManager();
		for (int i = 0; i < nCount; i++) {
			if (isInstalled(pm, pkgs[i].mPackageName)) {
				mInstalledOfree.add(pkgs[i]);
			}
		}

		// An empty result is returned as null, never as an empty list.
		if (mInstalledOfree != null && mInstalledOfree.size() < 1)
			return null;

		return mInstalledOfree;
	}

	/**
	 * Throws when the environment cannot be loaded; getInstance turns that into a null instance.
	 */
	private OfreeStatistics(Context context) throws Exception {
		mContext = context;
		if (!loadEvironment()) {
			throw new Exception("Can't load environment");
		}
	}

	private void sendEventLog(String logTag) {
		sendEventLog(logTag, null);
	}

	private void sendEventLog(String logTag, Map<String, String> paramSet) {
		if (paramSet == null)
			paramSet = new Hashtable<String, String>();

		// A caller's map is modified in place; the app package and configured log params are added
		// to it and overwrite keys of the same name.
		paramSet.put("apppackage", mContext.getPackageName());

		Hashtable<String, String> logParams = mEnv.getLogParams();
		if (logParams != null)
			paramSet.putAll(logParams);

		// Any event other than end_session opens the Flurry session first if it is not open, so
		// events are logged inside a session even without startSession().
		if (!logTag.equals(EVENT_LOG_END_SESSION)) {
			// Flurry 에 세션 start 가 항상 필요하다고 한다.
			if (!mbSessionStarted) {
				// 본 library 는 외부 프로젝트에서 임의로 sessionStart, endSession 을 사용하기 때문에
				// 별도의 session 관리가 불가능하다.
				// startSession() 이 두 번 호출될 수 있으므로 아래와 같이 별도의 handling 을 해주어야 한다.
				FlurryAgent.setReportLocation(false);
				FlurryAgent.onStartSession(mContext, mEnv.getFlurryKey());
				mbSessionStarted = true;
				LOGD("SESSION_START");
			}
		}

		// start_session itself sends no event; the block above has already opened the session.
		if (EVENT_LOG_START_SESSION.equals(logTag)) {
			// session 시작 로그는 session 시작하면서 모두 찍히므로 여기에서 하지 않는다.
		} else if (EVENT_LOG_END_SESSION.equals(logTag)) {
			// The flag keeps onEndSession from being called without a matching onStartSession.
			if (mbSessionStarted) {
				FlurryAgent.onEndSession(mContext);
				mbSessionStarted = false;
				LOGD("SESSION_END");
			}

		} else {
			FlurryAgent.logEvent(logTag, paramSet);
			LOGD("LOG_WRITE:" + logTag + ",Param:" + toJSONString(paramSet));
		}
	}

	/**
	 * 앱이 설치 되었을 때 호출해야 한다.<br>
	 * OFREE package name 은 {@link OfreeStatistics#ENV_FILE_META}에
	 * 등록되어야만 정상적으로 동작한다.
	 * 
	 * @param packageName
	 */
	public void onInstall(String packageName) {
		long t = getTimeToDownload();
		long now = System.currentTimeMillis();
		// A zero value means the market open time was never saved, so nothing is logged; a time in
		// the future is ignored as well.
		if (t >= 1) {
			if (t < now) {
				long term = now - t;
				if (term < MAX_TERM_BETWEEN_OPEN_MARKET_AND_INSTALL) {
					Map<String, String> param = new Hashtable<String, String>();
					param.put("ofreepackage", packageName);
					param.put("installterm", makeTermString(term));
					sendEventLog(EVENT_LOG_DOWNLOADED, param);
					// The install time saved here is what onUninstall later measures removeterm
					// from.
					saveInstalledTime();
				}
			}
		}
	}

	/**
	 * 앱이 삭제 되었을 때 호출해야 한다.
	 * 
	 * @param packageName
	 */
	public void onUninstall(String packageName) {
		// Only the last logged install time is stored, not one per package, so with several OFREE
		// apps the term is measured from the most recent one.
		long t = getInstalledTime();
		long now = System.currentTimeMillis();
		if (t >= 1) {
			if (t < now) {
				long term = now - t;
				Map<String, String> param = new Hashtable<String, String>();
				param.put("ofreepackage", packageName);
				param.put("removeterm", makeTermString(term));
				sendEventLog(EVENT_LOG_UNINSTALLED, param);
			}
		}
	}

	private boolean loadEvironment() {

		// The file name is static and read only once per process; later instances reuse it.
		if (mEnvFileName == null) {
			try {
				ApplicationInfo ai = mContext.getPackageManager()
						.getApplicationInfo(mContext.getPackageName(),
								PackageManager.GET_META_DATA);
				// Throws NullPointerException when the manifest has no meta-data at all, which the
				// catch reports as missing META-DATA.
				mEnvFileName = ai.metaData
						.getString(OfreeStatistics.ENV_FILE_META);
				LOGD("ENV_FILE_PATH :" + mEnvFileName);
			} catch (Exception e) {
				e.printStackTrace();
				LOGE("Can't find META-DATA on AndroidManifest.xml");
				return false;
			}
		}

		InputStream is = null;
		boolean bret = false;

		try {
			is = mContext.getResources().getAssets().open(mEnvFileName);

			byte[] buff = new byte[1024];
			int nRead;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (true) {
				nRead = is.read(buff, 0, buff.length);
				// Ends on -1 at end of stream; a 0 read also stops the loop.
				if (nRead <= 0)
					break;

				baos.write(buff, 0, nRead);
			}

			// The asset is decoded as UTF-8 before JSON parsing.
			JSONObject json = new JSONObject(new String(baos.toByteArray(),
					"UTF-8"));
			mEnv = new OfreeStatisticsEnv(json);
			bret = true;
		} catch (Exception e) {
			e.printStackTrace();
			LOGE("Can't load environment from :" + mEnvFileName);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return bret;
	}

	/**
	 * 현재 진행 중인 app 이 ofree package 가 맞는지 확인한다.
	 * 
	 * @param packageName
	 *            설치 또는 설치된 앱의 package name
	 * @return true : ofree package, false : Non ofree package
	 */
	public boolean isOfreePackage(String packageName) {
		return mEnv.isOfreePackage(packageName);
	}

	/**
	 * 마켓을 열어서 앱 설치를 시작한 시간을 기록한다.<br>
	 */
	private void saveTimeToDownload() {
		long now = System.currentTimeMillis();
		SharedPreferences.Editor e = getSharedPreferencesEditor();
		e.putLong(TIME_TO_OPEN_MARKET, now);
		e.commit();
	}

	/**
	 * 무료 앱을 다운로드 하기 위해 Market 을 오픈 시간을 리턴한다.<br>
	 * 
	 * @return 앱을 다운로드 하기 위해 Market 을 오픈 시간
	 */
	public long getTimeToDownload() {
		SharedPreferences sp = getSharedPreferences();
		return sp.getLong(TIME_TO_OPEN_MARKET, 0);
	}

	/**
	 * ofree 앱을 설치했을 때 설치 완료 시간을 기록하기 위한 함수
	 */
	private void saveInstalledTime() {
		long now = System.currentTimeMillis();
		SharedPreferences.Editor e = getSharedPreferencesEditor();
		e.putLong(TIME_INSTALLED, now);
		e.commit();
	}

	/**
	 * ofree 앱 설치 완료 시간을 가져온다
	 * 
	 * @return
	 */
	private long getInstalledTime() {
		SharedPreferences sp = getSharedPreferences();
		return sp.getLong(TIME_INSTALLED, 0);
	}

	private static String sharedPrefName = null;

	private SharedPreferences getSharedPreferences() {
		// The preference file name is derived from the host app package and cached statically,
		// e.g. "com.example.app_sp_name".
		if (sharedPrefName == null)
			sharedPrefName = mContext.getPackageName() + "_sp_name";

		return mContext.getSharedPreferences(sharedPrefName,
				Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getSharedPreferencesEditor() {
		SharedPreferences sp = getSharedPreferences();
		return sp.edit();
	}

	private static boolean isInstalled(PackageManager pm, String packagename) {
		try {
			// getPackageInfo throws NameNotFoundException for packages that are not installed,
			// which here means false.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// Just for Debug
	public static void LOGD(Object o) {
		if (mbDebug) {
			Log.d(TAG, "" + o);
		}
	}

	public static void LOGE(Object o) {
		Log.e(TAG, "" + o);
	}

	/**
	 * Truncates to the largest unit below its limit: 999 gives "999ms.", 90000 gives "1min.",
	 * 90000000 gives "1days".
	 */
	public static String makeTermString(long term) {
		String ret;
		if (term < 1000) {
			ret = term + "ms.";
		} else {
			long sec = term / 1000;

			if (sec < 60) {
				ret = sec + "sec.";
			} else {
				long min = sec / 60;
				if (min < 60) {
					ret = min + "min.";
				} else {
					long hour = min / 60;
					if (hour < 24) {
						ret = hour + "hours";
					} else {
						long days = hour / 24;
						ret = days + "days";
					}
				}
			}
		}

		return ret;
	}

	/**
	 * FlurryAgent onEvent 호출시 로그 확인용으로 사용<br>
	 * 
	 * @param map
	 * @return
	 */
	private static String toJSONString(Map<String, String> map) {
		try {
			JSONObject json = new JSONObject();
			for (Map.Entry<String, String> elem : map.entrySet()) {
				json.put(elem.getKey(), elem.getValue());
			}
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
