// Stand-in for the AppFree licence SDK's client of the licence server (comm.ConnectionManager). There is no licence
// server here, so every request is answered with a refusal in the server's reply form ("result", "message"); it never
// answers SUC_OK.
package com.selrefen.appfree.lvl.sdk.comm;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {

	public static final String SUC_OK = "SUC_OK";
	public static final String TIMEOUT = "__TIMEOUT__";

	public ConnectionManager() {
	}

	/** Api (1): registers the device; refused, so no token comes back. */
	public JSONObject registDevice(String phoneNumber, String macAddress, String deviceId, String model, String buildVersion) {
		return refuse("__FAILED__", "라이센스 서버에 단말을 등록할 수 없습니다.");
	}

	/** Api (2): asks for the licence of app_id; refused. */
	public JSONObject checkLicense(String token, String appId, String networkState, String phoneNumber) {
		return refuse("INVALID_LICENSE", "라이센스를 확인할 수 없습니다.");
	}

	/** Api (3): tells the server that the app was started; refused. */
	public JSONObject appLaunch(String token, String appId, String networkState, String phoneNumber) {
		return refuse("NOT_EXIST_EXE_APPINFO", "앱 실행 정보를 등록할 수 없습니다.");
	}

	private static JSONObject refuse(String result, String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", result);
			json.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
