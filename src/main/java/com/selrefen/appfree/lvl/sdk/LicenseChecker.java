/*
 * Runs a license check for the host Activity against a remote server and reports the verdict
 * through a LicenseCheckListener. check() hands the work to LicenseCheckTask, while checkLic holds
 * the sequence: read device identifiers, stop early on a missing listener or a SIM that is not
 * ready, fall back to a three-day grace period measured from the last stored success when there is
 * no network, register the device to obtain a token, fetch the license record with that token, and
 * branch on license_type. Each allowed path after the server check writes an encrypted success
 * timestamp to SharedPreferences and calls onRequestFinished(true); most also report the launch to
 * the server. The dlg* methods build dialogs that end the Activity, and the mTest* fields, when
 * non-empty, replace device or server values.
 */
package com.selrefen.appfree.lvl.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.selrefen.appfree.lvl.sdk.comm.ConnectionManager;
import com.selrefen.appfree.lvl.sdk.crypt.SimpleCrypto;
import com.selrefen.appfree.lvl.sdk.util.JSONObjectEx;
import com.selrefen.appfree.lvl.sdk.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the latest server license record in instance fields, so the dialog handlers can still read
 * market_p_id and market_n_id after checkLic has filled them; one instance serves a single
 * Activity.
 */
public class LicenseChecker implements ErrorCode, LicenseCode, CommonInfo,  Constants {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getName();
	
	/**
	 * onRequestFinished carries the allow or deny verdict, and onRequestError receives any
	 * exception that escapes the body of checkLic.
	 */
	public interface LicenseCheckListener{
		void onRequestFinished(boolean allowed);
		void onRequestError(Exception e);
	}
	
	/**
	 * Must be set before check runs; if it is null, checkLic shows an alert and returns without
	 * any callback, because setAlert skips a null listener.
	 */
	private LicenseCheckListener mListener;
	
	//////////////////////////////////////////////////////////////
	private String mAPPID = "";
	/**
	 * Filled by sdk_regist_device from the server's result_value and sent by sdk_check_license and
	 * sdk_app_launch, so registration has to succeed first in every run.
	 */
	private String mToken = "";
	
	/**
	 * These license record fields are overwritten from result_object on each successful license
	 * request and stay in place afterwards.
	 */
	private String license_yn = "";
	private String license_type = "";
	private String join_st = "";
	private String url = "";
	private String sign_dd = "";
	private String own_yn = "";
	private String down_dd = "";
	private String trans_dc = "";
	private String trans_date = "";
	private String market_content_kd = "";
	private String market_n_id = "";
	private String market_p_type = "";
	private String market_adult_yn = "";
	/**
	 * Together with market_n_id, this is the store target used when a dialog opens the store for
	 * purchase.
	 */
	private String market_p_id = "";

	/**
	 * When non-empty, these values override the server record or the device readings; a non-empty
	 * mTestType also makes sdk_app_launch skip the server call and report success.
	 */
	private String mTestJoinSt = ""; 
	private String mTestType = ""; 
	private String mTestModel = ""; 
	private String mTestPhoneNumber = ""; 
	private String mTestTransDC = ""; 
	private String mTestTransDate = ""; 
	private String mTestLicenseYN = ""; 
	
	/**
	 * Private preferences file "pref" that holds the encrypted "lastdate" and "license_type"
	 * entries.
	 */
	private SharedPreferences mPrefs;
	/**
	 * All toasts and dialogs requested by checkLic go through this object rather than being built
	 * inline.
	 */
	UIAction action = new UIAction();
	Activity mActivity;
	
	/**
	 * Keeps the Activity for system services, dialogs and finish(); the preferences are opened
	 * once here and reused for every check.
	 */
	public LicenseChecker(Activity activity) {
		this.mActivity =activity;
		mPrefs = mActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	public void setLicenseCheckListener(LicenseCheckListener l){
		mListener = l;
	}
	
	/**
	 * Fixed string that checkLic logs after the device readings.
	 */
	public String getVersion(){
		return "DOC:1.2.2/BIN:1.3.2";
	}
	
	/**
	 * Sent as app_id with the license and launch requests; it stays empty until set.
	 */
	public void setAppId(String AppId){
		mAPPID = AppId;
	}

	/**
	 * The order is required: the token from device registration feeds the license request, and the
	 * license record drives the final branch. Exceptions from the device getters, the server calls
	 * or JSON parsing are caught at the end and passed to onRequestError.
	 */
	void checkLic() {
		
		String mu_phone_number = "";
		String mu_phone_model = "";
		String mu_phone_address = "";
		String mu_phone_deviceid = "";
		String mu_build_version = "";
		String mu_phone_product = "";
		
		try {
			
			// Device readings are taken before the listener check, so an exception from them is
			// caught before that check can run.
			mu_phone_number = getPhoneNumber();
			mu_phone_model = getPhoneModel();
			mu_phone_address = getMacAddress();
			mu_phone_deviceid = getPhoneDevice();
			mu_build_version = getBuildVersion();
			mu_phone_product = getPhoneProduct();
			
			Log.i(TAG, "SDK Version:" + getVersion());
			
			// Checking the listener first means every later callback in this method has a non-null
			// target.
			if ( mListener == null ) {
				setAlert("연동에러","리스너를 등록하지 않았습니다. 가이드를 참조하여 리스너를 등록하세요.", false);
				return ;
			}else if(checkUSIM() == false){
				setAlert("USIM 에러","미등록 단말입니다. 단말 등록 후 이용해주세요.", false);
				return ;
			} else if(!checkNetworkDisconnect()){
				
				// With no usable connection, the verdict rests on the last stored success. Within
				// the window, access is allowed without contacting the server and without
				// refreshing the timestamp, so repeated offline launches cannot extend the window.
				if(!check3Days()){
					mListener.onRequestFinished(false);
					action.setNetworkErrorDlg();
				}else{
					mListener.onRequestFinished(true);
				}
			
				return;
			}
			
			//디바이스 등록
			boolean bRet = sdk_regist_device(mu_phone_number,mu_phone_address,mu_phone_deviceid,mu_phone_model,mu_build_version);

			// A failed registration has already shown its own alert inside sdk_regist_device, so
			// only the verdict is sent here.
			if(bRet == false){
				mListener.onRequestFinished(false);
				return ;
			}
			
			/***************************************************************************/
			/** 라이센스 정보를 받아 온다.                                                   **/
			/***************************************************************************/
			JSONObject jsonLicense = sdk_check_license( mToken, mAPPID, mu_phone_number );
			
		
			// checkValidReturn rejects a null response or any result other than SUC_OK; in the
			// non-OK case sdk_check_license has already shown the server's message.
			bRet = checkValidReturn( jsonLicense );
			
			if ( ! bRet ) {
				mListener.onRequestFinished(false);
				return;
			}
			
			//////////////////////////////////////////////////////////////////////////////////////
			JSONObjectEx result_object = new JSONObjectEx( jsonLicense.getJSONObject("result_object") );
			 license_yn = result_object.get("license_yn");
			 license_type = result_object.get("license_type");
			 join_st = result_object.get("join_st");
			 url = result_object.get("url");
			 sign_dd = result_object.get("sign_dd");
			 own_yn = result_object.get("own_yn");
			 down_dd = result_object.get("down_dd");
			 trans_dc = result_object.get("trans_dc");
			 trans_date = result_object.get("trans_date");
			 market_content_kd = result_object.get("market_content_kd");
			 market_n_id = result_object.get("market_n_id");
			 market_p_type = result_object.get("market_p_type");
			 market_adult_yn = result_object.get("market_adult_yn");
			 market_p_id = result_object.get("market_p_id");
			
			 // Test overrides run after the server values, so they take priority. For LIC003,
			 // LIC004 and LIC006 only trans_dc is replaced, for LIC005 and LIC007 only trans_date
			 // is replaced, and LIC006 and LIC007 also replace license_yn.
			 if(mTestJoinSt.equals("") == false){
				 join_st = mTestJoinSt;
			 }
			 
			if(mTestType.equals("LIC001")){
				 license_type = "LIC001"; //무제한
			}else if(mTestType.equals("LIC002")){
				 license_type = "LIC002"; //무제한
			}else if(mTestType.equals("LIC003")){
				 license_type = "LIC003"; //설치 후 일자
				 trans_dc = mTestTransDC;
			}else if(mTestType.equals("LIC004")){
				 license_type = "LIC004"; //다운로드 후 일자
				 trans_dc = mTestTransDC;
			}else if(mTestType.equals("LIC005")){
				 license_type = "LIC005"; //특정 지정 일
				 trans_date = mTestTransDate;
			}else if(mTestType.equals("LIC006")){
				 license_type = "LIC006"; //서비스 종료 일자
				 trans_dc = mTestTransDC;
				 license_yn = mTestLicenseYN;
			}else if(mTestType.equals("LIC007")){
				 license_type = "LIC007"; //서비스 종료 일자
				 trans_date = mTestTransDate;
				 license_yn = mTestLicenseYN;
			}
			
			// join_st "2" blocks every type except LIC002, and the record's url goes to the
			// unregistered-user dialog. The own_yn promotion happens later, so a LIC003 to LIC005
			// record with own_yn Y and join_st "2" is still blocked here.
			if ( join_st.equals("2") && !license_type.equals("LIC002") ) {
				action.setUnregistUserDlg( url );
				mListener.onRequestFinished( false );
			} else {
				// ********************* 라이센스 체크 *******************************
				// 라이센스 정보가 없으면 실행하지 않는다.
				if ( license_type.equals("") ) {
					// An empty license_type counts as having no download history; setAlert shows
					// the message and reports false.
					setAlert("다운로드 내역 없음","해당 앱은 다운로드 받은 내역이 없어 실행 되지 않습니다.\n앱 삭제 후 올레 앱프리를 통해 다운로드 받아주세요.", false);
					return;
				}
				
				// Example: a LIC004 record with own_yn "Y" is handled below as LIC002, so its
				// trans_dc toast is not shown and whether the launch is reported depends on
				// join_st being "0".
				if (license_type.equals("LIC003") || license_type.equals("LIC004") || license_type.equals("LIC005") ) {
					// 3, 4, 5 의 경우 own_yn이 Y이면 LIC002로 처리한다.
					own_yn = result_object.get("own_yn");
					
					if ( own_yn.equals("Y") ) {
						license_type = "LIC002";
					}
				}
				
				// A license_type outside LIC001 to LIC007 matches no branch below, so checkLic
				// ends without calling the listener.
				if ( license_type.equals("LIC001") ) {
					
					//무제한 라이선스
					action.setToast("본 앱은 올레 앱프리 가입기간 동안 이용 가능합니다.");
					sdk_app_launch(mToken,mAPPID,mu_phone_number);

					//라이센스 체크 성공 - 시간을 저장한다.
					saveLastDate( getCurdate("yyyyMMddHHmmss") );
					mListener.onRequestFinished(true);
				} else if ( license_type.equals("LIC002") ) {
					
					action.setToast("본 앱은 올레 앱프리 가입 여부와 상관 없이 이용 가능합니다.");
					
					//App실행 - join_st가 0일 때만 호출한다.
					if ( join_st.equals("0") ) {
						// The launch is reported only when join_st is "0", but the timestamp and
						// the approval follow in either case.
						sdk_app_launch(mToken,mAPPID,mu_phone_number);	
					}					
					saveLastDate( getCurdate("yyyyMMddHHmmss") );
					mListener.onRequestFinished(true);
				} else if( license_type.equals("LIC003") ) {
    			    
					action.setToast("본 앱은 올레 앱프리 " + trans_dc + "일 이상 이용시 영구적으로 이용 가능합니다.");
    			    
					//App실행
					sdk_app_launch(mToken,mAPPID,mu_phone_number);
					
					//라이센스 체크 성공 - 시간을 저장한다.
					saveLastDate( getCurdate("yyyyMMddHHmmss") );
					mListener.onRequestFinished(true);
				}
				else if(license_type.equals("LIC004")){
					
					action.setToast("본 앱은 다운로드후 " + trans_dc + "일 이상 사용시 영구적으로 이용 가능합니다.");
					
					//App실행
					sdk_app_launch(mToken,mAPPID,mu_phone_number);
					
					//라이센스 체크 성공 - 시간을 저장한다.
					saveLastDate( getCurdate("yyyyMMddHHmmss") );
					mListener.onRequestFinished(true);
				}else if(license_type.equals("LIC005")){
					// 특정 지정일수
				
					String trans_date2 = convertDateFormat( trans_date );
				    // trans_date must hold at least eight characters in yyyyMMdd order; shorter
				    // input makes convertDateFormat throw, which reaches the catch and
				    // onRequestError.
				    action.setToast( trans_date2 +" 이후에는 영구적으로 이용 가능합니다.");
					
					//App실행
					sdk_app_launch(mToken,mAPPID,mu_phone_number);
					
					//라이센스 체크 성공 - 시간을 저장한다.
					saveLastDate( getCurdate("yyyyMMddHHmmss") );
					mListener.onRequestFinished(true);
				}
				else if(license_type.equals("LIC006")){
					// 서비스 종료일자

					if ( license_yn.equals("Y") ) {
						// 일수가 지나지 않았다.
						action.setToast("본 앱은 다운로드 이후 " + trans_dc + "일 동안만 이용 가능합니다.");

						//App실행
						sdk_app_launch(mToken,mAPPID,mu_phone_number);

						//라이센스 체크 성공 - 시간을 저장한다.
						saveLastDate( getCurdate("yyyyMMddHHmmss") );
						mListener.onRequestFinished(true);
					} else {						
						// 일수가 지났다.
						action.setExpiredDlg( market_p_id, market_n_id );
						// Any license_yn other than "Y", including an empty value, counts as
						// expired, so the store dialog is shown and access is denied.
						mListener.onRequestFinished(false);
					}


				}
				else if(license_type.equals("LIC007")){
					// The date is formatted before license_yn is tested, so a malformed trans_date
					// fails even when the license has already expired.
					String trans_date2 = convertDateFormat( trans_date );
					
					if ( license_yn.equals("Y") ) {
						action.setToast("본 앱은 " + trans_date2 + " 까지만 이용 가능합니다.");
						
						//App실행
						sdk_app_launch(mToken,mAPPID,mu_phone_number);
						
						//라이센스 체크 성공 - 시간을 저장한다.
						saveLastDate( getCurdate("yyyyMMddHHmmss") );
						mListener.onRequestFinished(true);
					} else {
						// 일자가 지났다.
						action.setExpiredDlg( market_p_id, market_n_id );
						mListener.onRequestFinished(false);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			mListener.onRequestError(e);
		}
	}
	
	/**
	 * Shows the dialog and, when a listener exists, reports flag; every call in checkLic passes
	 * false.
	 */
	private void setAlert(String str1, String str2, boolean flag) {
		action.setAlertDlg(str1,str2);
		if ( mListener != null ) {
			mListener.onRequestFinished( flag );
		}
	}

	/**
	 * Slices fixed positions: characters 0 to 3, 4 to 5 and 6 to 7 become year, month and day,
	 * each followed by its unit marker. Anything after the eighth character, such as a time part,
	 * is dropped, and input shorter than eight characters throws StringIndexOutOfBoundsException.
	 */
	private String convertDateFormat( String date_src ) {
		String trans_date2 = "";
		trans_date2 += date_src.substring(0, 4) + "년 ";
		trans_date2 += date_src.substring(4, 6) + "월 ";
		trans_date2 += date_src.substring(6, 8) + "일";
		
		return trans_date2;
	}
	
	
	/**
	 *  디바이스의 라이센스를 체크하기전에 디바이스를 등록하거나, 디바이스 상태를 업데이트 한다. <br>
	 * 
	 */
	public void check() {
		// Public entry point. It passes this instance to LicenseCheckTask, and the check sequence
		// itself is in checkLic.
		new LicenseCheckTask(this).execute();
	}
	
	
	/***************************************************************************/
	/** Api (1) 단말 등록 요청                                  **/
	/***************************************************************************/
	private boolean sdk_regist_device(String mu_phone_number, String mu_phone_address,String mu_phone_deviceid,String mu_phone_model,String mu_build_version) {
		
		// Sends the device readings to the registration request. On SUC_OK the result_value
		// becomes mToken; the generic error code and the timeout get fixed messages, and any other
		// result shows the server's own result and message. Every non-OK case returns false.
		ConnectionManager cm = new ConnectionManager();
		JSONObject recvJson = cm.registDevice(mu_phone_number, mu_phone_address, mu_phone_deviceid, mu_phone_model, mu_build_version);

		boolean bReturn = false;

		try {
			String result = (String) recvJson.get("result");
			
			if(result.equals(ConnectionManager.SUC_OK)){
				
				String result_value = (String)recvJson.get("result_value");
				mToken = result_value;
				bReturn = true;
				
			}else if(result.equals("__ETC_ERROR_OCCUR__")){
				action.setAlertDlg(result, "앱실행에 문제가 발생했습니다.\n앱을 다시 실행해주십시오.\n이용에 불편을 드려서 죄송합니다.");
			}else if(result.equals(ConnectionManager.TIMEOUT)){
				action.setAlertDlg(result, "라이센스 서버 통신이 원할하지 않습니다. 다시 실행하여 주십시오.");
			}else{
				action.setAlertDlg((String) recvJson.get("result"), (String) recvJson.get("message"));
			}
			
			return bReturn;

		} catch (JSONException e1) {
			// A response without a result key, or a SUC_OK response without result_value, ends
			// here and returns false without an alert.
			e1.printStackTrace();
		}
		
		return false;
		
		
	}
	
	/***************************************************************************/
	/** Api (2) 다운로드후 라이센스 정보를 요청한다.                                  **/
	/***************************************************************************/
	private JSONObject sdk_check_license(String token, String app_id, String phoneNumber){
		
		ConnectionManager cm = new ConnectionManager();
		// The current network code from checkNetwokState is sent along with the token. The
		// response is returned even when it is not OK or a JSONException occurs, so the verdict is
		// left to checkValidReturn.
		JSONObject recvJson = cm.checkLicense(token, app_id, checkNetwokState(), phoneNumber);
		
		try {
			String result = (String) recvJson.get("result");
			
			if(result.equals(ConnectionManager.SUC_OK)){

				
			}else{
				action.setAlertDlg((String) recvJson.get("result"), (String) recvJson.get("message"));
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return recvJson;
	}
	
	
	/***************************************************************************/
	/** Api (3) 앱 실행을 서버에 알린다.                                  **/
	/***************************************************************************/
	private boolean sdk_app_launch(String token, String app_id, String phoneNumber){
		
		// 테스트일 경우 수행하지 않는다.
		if(mTestType.equals("") == false){
			// In test mode the launch is not reported, and the call counts as success.
			return true;
		}
		
		ConnectionManager cm = new ConnectionManager();
		JSONObject recvJson = cm.appLaunch(token, app_id, checkNetwokState(), phoneNumber);
		
		try {
			String result = (String) recvJson.get("result");
			
			if(result.equals(ConnectionManager.SUC_OK)){

				
			}else{
				action.setAlertDlg((String) recvJson.get("result"), (String) recvJson.get("message"));
				// Only a non-OK result returns false; a JSONException is logged and still falls
				// through to true.
				return false;
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return true;
	}
	
	
	
	/***************************************************************************/
	/**         미가입자 안내 Dialog                       **/
	/***************************************************************************/
	protected void dlgUNREGIST_USER(final String pid) {

		// The dialog cannot be cancelled by the user, and each button finishes the Activity and
		// then calls killBackgroundProcesses for this package.
		final AlertDialog.Builder adlgBld = new AlertDialog.Builder( mActivity );

		adlgBld.setCancelable(false);
		adlgBld.setTitle( "가입안내" );
		adlgBld.setMessage( "올레 앱프리 가입자만 이용 가능한 서비스입니다!\n지금 바로 가입하셔서 최신 인기게임과 필수앱을 무제한으로 즐기세요 ^▽^" );

		adlgBld.setPositiveButton( "다음에 가입하기", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d(TAG, "dlgUNREGIST_USER");
				dialog.dismiss();
				
				mActivity.finish();
				
				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});

		adlgBld.setNeutralButton( "올레마켓에서 구입하기", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				Log.d(TAG, "dlgUNREGIST_USER");

				// Reads market_p_id and market_n_id from the last checkLic run; if the id is
				// empty, startOllehMarketActivity opens the store home instead.
				startOllehMarketActivity(market_p_id, market_n_id);
				
				dialog.dismiss();
				
				mActivity.finish();
				
				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});
		
		adlgBld.setNegativeButton( "올레 앱프리 가입하기", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Log.d(TAG, "dlgUNREGIST_USER");

				// Looks up the launch intent of a fixed companion package. If that package is not
				// installed, a long toast asks the user to install it and the store page opens
				// instead.
				Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.selrefen.appfree");
				if (intent == null) {

					Toast.makeText(mActivity, " 올레 앱프리 앱을 다운로드 받아주세요.\n인기게임과 필수앱이 준비되어 있습니다.", 1).show();

					startOllehMarketActivity(market_p_id, market_n_id);
					
				}else{
                    mActivity.startActivity(intent);                   
				}

				dialog.dismiss();

				mActivity.finish();
				
				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});
		
		
		// Cancelling the dialog by other means ends the Activity the same way the buttons do.
		adlgBld.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				
				mActivity.finish();

				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});

		adlgBld.show();
	}
	
	/***************************************************************************/
	/**         네트워크 연결 안내 Dialog                       **/
	/***************************************************************************/
	protected void dlgNETWORK_ERROR() {

		// Both the single confirm button and a cancel finish the Activity and kill background
		// processes of this package.
		final AlertDialog.Builder adlgBld = new AlertDialog.Builder( mActivity );

		adlgBld.setTitle( "네트워크 연결 안내" );
		adlgBld.setMessage( "올레 앱프리 가입자 인증을 위해 네트워크 (WiFi/3G/LTE) 연결이 필요합니다.\n네트워크에 연결되어 있지 않아 앱을 종료합니다.\n연결 후, 다시 시도해주시기 바랍니다." );
		adlgBld.setCancelable(false);
		adlgBld.setPositiveButton( "확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d(TAG, "dlgNETWORK_ERROR");
				dialog.dismiss();
				
				mActivity.finish();
				
				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});
		
		adlgBld.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				
				mActivity.finish();
				
				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});

		adlgBld.show();
	}	
	
	/***************************************************************************/
	/**         서비스 종료 안내 Dialog                       **/
	/***************************************************************************/
	protected void dlgEXPIRED_APP(String market_content_kd, String market_p_type) {

		// The market_content_kd and market_p_type parameters shadow fields of the same names; the
		// purchase button reads the fields market_p_id and market_n_id.
		final AlertDialog.Builder adlgBld = new AlertDialog.Builder( mActivity );

		adlgBld.setCancelable(false);
		adlgBld.setTitle( "서비스 종료 안내" );
		adlgBld.setMessage( "본 앱은 제공이 만료되었습니다. \n올레마켓을 통해 개별 구매가 가능합니다." );

		adlgBld.setPositiveButton( "앱을 종료합니다.", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d(TAG, "dlgEXPIRED_APP");

				mActivity.finish();
				
				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});

		adlgBld.setNeutralButton( "올레마켓에서 구입하기", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				Log.d(TAG, "dlgEXPIRED_APP");

				startOllehMarketActivity(market_p_id, market_n_id);
				
				dialog.dismiss();
				
				mActivity.finish();
				
				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});
		
		adlgBld.setNegativeButton( "올레 앱프리 열기", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Log.d(TAG, "dlgEXPIRED_APP");

				Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.selrefen.appfree");
				if (intent == null) {

					Toast.makeText(mActivity, " 올레 앱프리 앱을 다운로드 받아주세요.\n인기게임과 필수앱이 준비되어 있습니다.", 1).show();

					// When the companion package is missing, fixed store identifiers are passed
					// here instead of the checked app's own ids.
					startOllehMarketActivity("81012D7B", "A002004");
					
				}else{
                    mActivity.startActivity(intent);                   
				}

				dialog.dismiss();

				mActivity.finish();
				
				ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses( mActivity.getPackageName() );
			}
		});

		adlgBld.show();
	}	
	
	/***************************************************************************/
	/**         현재 시간을 지정한 형식의 문자열로 얻는다                      **/
	/***************************************************************************/
	private String getCurdate(String format) {
		// Uses the default locale and time zone; with "yyyyMMddHHmmss" the result is a 14-digit
		// string whose numeric order matches time order, which check3Days relies on when parsing
		// it back.
		SimpleDateFormat formatter = new SimpleDateFormat ( format );
		Date currentTime = new Date();
		String sCurrentDate = formatter.format (currentTime);
		return sCurrentDate;
	}
	
	/***************************************************************************/
	/**         라이센스가 만료 되었는지 확인                             **/
	/***************************************************************************/
	private boolean isExpired(String expired_date){
		// Comparing yyyyMMdd values as longs works because the fields have fixed width and run
		// from year to day. The expiry day itself still counts as valid, and a non-numeric
		// expired_date throws NumberFormatException.
		String sCurrentDate = getCurdate("yyyyMMdd");
		long lExpriedDate = Long.parseLong(expired_date);
		long lCurrentDate = Long.parseLong(sCurrentDate);
		
		Log.d(TAG, "check():lExpriedDate"+lExpriedDate);
		Log.d(TAG, "check():lCurrentDate"+lCurrentDate);
		
		if(lCurrentDate > lExpriedDate){
			return true;
		}else{
			return false;
		}
	}
	
	
	/***************************************************************************/
	/**         마지막 라이센스 체크 성공 시간으로 부터 3일 이내인지 확인             **/
	/***************************************************************************/
	private boolean check3Days(){ //네트웍에러가 발생시 3일은 Grace Period를 부여
		
		long tDates = 0;
		boolean bRet = false;
		
		try{
			SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMddHHmmss" );
			
			String sLastdate = getLastDate();
			String sCurrentDate = getCurdate("yyyyMMddHHmmss");
			Date dLastdate = formatter.parse(sLastdate);
			Date dCurdate =formatter.parse(sCurrentDate);
			
			// 현재날자 - 이전날자 => ms에 대한 날자(1일은 1000*60*60*24)
			tDates = (dCurdate.getTime() - dLastdate.getTime())/(24*60*60*1000);
	 
			// Integer division truncates to whole days: a gap of 3 days 23 hours gives 3 and
			// passes, while 4 days gives 4 and fails. A stored date in the future gives a negative
			// count and passes. If the stored text does not parse, the exception is caught and
			// bRet stays false.
			if(tDates <= 3){
				bRet = true;
			}else{
				bRet = false;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return bRet;
	}	
	
	/***************************************************************************/
	/**         서버에서 Error가 발생시에 Dialog Message                       **/
	/***************************************************************************/
	protected void alertError(String result, String message) {
		// The title comes from getResultStringTitle. OK or cancel moves the task back, finishes
		// the Activity and kills this process outright, whereas the dlg* handlers call
		// killBackgroundProcesses instead.
		new AlertDialog.Builder( mActivity ).setTitle(getResultStringTitle(result)).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mActivity.moveTaskToBack(true);
				mActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mActivity.moveTaskToBack(true);
				mActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).show();
	}
	

	/***************************************************************************/
	/**         결과 메시지에 따른 팝업창 타이틀                    **/
	/***************************************************************************/
	private String getResultStringTitle(String result){
		// Known result codes map to display titles, and an unmatched code is returned unchanged as
		// the title. For example, SALE_TERMINATED maps to the same title as INVALID_LICENSE.
		String strRet = result;
		
		if ( result.equals("__ETC_ERROR_OCCUR__") ) {
			strRet = "에러:서버";
		} else if ( result.equals("__FAILED__") ) {
			strRet = "에러:실패";
		} else if ( result.equals("__INVALID_URL__") ) {
			strRet = "에러:잘못된 URL 요청";
		} else if ( result.equals("INVALID_TOKEN") || 
				result.equals("SERVER_CHECKING") || 
				result.equals("NOT_KT_USER")	||
				result.equals("MODEL_NONE") ) {

			strRet = "에러:공통";
		} else if ( result.equals("INVALID_LICENSE") || 
				result.equals("UNABLE_LICENSE") || 
				result.equals("SALE_TERMINATED") ) {

			strRet = "다운로드 내역 없음";
		} else if ( result.equals("EXIST_DEVICE_LICENSE") ) {
			strRet = "에러:기기등록";
		} else if ( result.equals("NOT_EXIST_EXE_APPINFO") ) {
			strRet = "에러:앱실행";
		} 

		return strRet;

	}

	
	
	/***************************************************************************/
	/**         단말 정보를 읽는 함수                      **/
	/***************************************************************************/
	private String getPhoneNumber(){
		String mu_phone_number = "";
		
		// mTestPhoneNumber wins when it is set; otherwise the SIM line number is passed through
		// Util.extractKRPhoneNumber before use.
		if(mTestPhoneNumber.equals("") == false)
		{	
			mu_phone_number = mTestPhoneNumber;					
		}
		else
		{
			TelephonyManager telephony = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);				
			mu_phone_number = telephony.getLine1Number();			
			mu_phone_number = Util.extractKRPhoneNumber(mu_phone_number);
		}
		
		return mu_phone_number;
	}

	private String getPhoneModel(){	
		String mu_phone_model = ""; 
		
		if(mTestModel.equals("") == false)
		{
			mu_phone_model = mTestModel;				
		}
		else
		{
			mu_phone_model = Build.MODEL; //  *** Build.MODEL 단말명 ***
		}
		
		return mu_phone_model;
	}

	private String getPhoneDevice(){
		// There is no test override here; the telephony device id is always read.
		TelephonyManager telephony = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String mu_phone_deviceid = telephony.getDeviceId(); //  *** IMEI DEVICE ID ***
		return mu_phone_deviceid;
	}

	private String getPhoneProduct(){	// 제품명
		return Build.PRODUCT; 
	}

	private String getBuildVersion(){
		String mu_build_version = Build.VERSION.RELEASE; //  *** RELEASE ***
		return mu_build_version;
	}

	private String getMacAddress(){
		// The address comes from the current Wi-Fi connection info.
		final WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mu_phone_address = wifiInfo.getMacAddress();
		
		return mu_phone_address;
	}
	
	
	
	
	/***************************************************************************/
	/** lastdate 시간 얻어오기                         **/
	/***************************************************************************/
	private String getLastDate()
	{
		String ret = "";

		try{
			// Values are stored encrypted with SimpleCrypto; a read or decrypt failure is logged
			// and leaves the result empty, which check3Days cannot parse.
			String lastdate = mPrefs.getString( "lastdate", SimpleCrypto.encrypt("") );
			ret = SimpleCrypto.decrypt( lastdate );
		}catch( Exception e){
			e.printStackTrace();
		}

		return ret;
	}
	/***************************************************************************/
	/** lastdate 시간 저장하기                         **/
	/***************************************************************************/
	private void saveLastDate( String lastdate )
	{
		try{
			// commit writes synchronously. A failure is only logged, so the next offline check may
			// see an older timestamp.
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString( "lastdate", SimpleCrypto.encrypt(lastdate));
			editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/***************************************************************************/
	/** 라이센스 체크 코드 얻기                         **/
	/***************************************************************************/
	@SuppressWarnings("unused")
	private String getLicCode()
	{
		String ret = "";

		try{
			// Returns the stored license_type entry run through SimpleCrypto.encrypt; any
			// exception leaves the result empty.
			String license_type = mPrefs.getString( "license_type", SimpleCrypto.encrypt("") );
			ret = SimpleCrypto.encrypt( license_type );
		}catch( Exception e){
			e.printStackTrace();
		}

		return ret;
	}
	/***************************************************************************/
	/** 라이센스 체크 코드 저장하기                         **/
	/***************************************************************************/
	@SuppressWarnings("unused")
	private void saveLicCode( String lic_code )
	{
		try{
			SharedPreferences.Editor editor = mPrefs.edit();
			// Stored under "license_type" in the same preferences file as lastdate and encrypted
			// the same way.
			editor.putString( "license_type", SimpleCrypto.encrypt(lic_code));
			editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/***************************************************************************/
	/**         네트웍 상태 체크 (3: 모바일, 4: LTE, W: WiFi, E: 기타)          **/
	/***************************************************************************/
	private String checkNetwokState()
	{

		// Networks are checked in a fixed priority: mobile, then network type 6, then Wi-Fi. A
		// device connected to both mobile and Wi-Fi therefore reports "3", and "E" means none of
		// them is connected.
		ConnectivityManager manager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);                           
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null for a type the device does not support, so type 6 is checked
		// for null before use.
		NetworkInfo lte_4g = manager.getNetworkInfo(6);

		boolean blte_4g = false;
		
		if (lte_4g != null ) 
		{
			blte_4g = lte_4g.isConnected();
		}
		

		if((mobile.isConnected()))
		{                           
			return "3";
		}
		else if(blte_4g)
		{                    
			return "4"; 
		}
		else if((wifi.isConnected()))
		{                           
			return "W";
		}
		else
		{
			return "E";
		}
		
	}
	
	
	/***************************************************************************/
	/**         network 연결 여부 확인 (연결되어 있으면 true)                   **/
	/***************************************************************************/
	private boolean checkNetworkDisconnect() { 
		
		boolean bRet = false;
		
		// Returns true only when an active network exists and is both available and connected; a
		// null active network gives false.
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE); 

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); 
		
		
		if (activeNetwork != null) { // connected to the internet
		
			if ( activeNetwork.isAvailable() && activeNetwork.isConnected() ) { 
			 
				bRet = true;
				
			} else { 
			
				Log.d(TAG, "Internet Connection Not Present");
			} 
		} 
		
		return bRet;
	}
	
	/***************************************************************************/
	/**         USIM Check                       **/
	/***************************************************************************/
	private boolean checkUSIM() { 
		
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService( Context.TELEPHONY_SERVICE );

		// 5 is TelephonyManager.SIM_STATE_READY; any other state, such as absent or PIN-locked,
		// fails the check.
		int simStatus = tm.getSimState();
		
		if(simStatus == 5){
			return true;
		}else{
			return false;
		}
		

	}
	
	/***************************************************************************/
	/**      startOllehMarket                          **/
	/***************************************************************************/
	private void startOllehMarketActivity( String id, String cid) {

		// A non-empty id is parsed as the data URI of an intent typed for the store's content page
		// and started with startService. A null or empty id opens the store home via ACTION_VIEW
		// with this package name as an extra, and a failure to start that activity is only logged.
		if(id != null && id.length() > 0){

			Intent intent = new Intent();
			Uri uri = Uri.parse(id); //p_id
			intent.setDataAndType(uri, "vnd.olleh.app.store/vnd.contents.introduce");
			mActivity.startService(intent);
		}else{
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("vnd.kt.olleh.storefront/home.kt.olleh.storefront");
				intent.putExtra("PACKAGE_NAME", mActivity.getPackageName());
				mActivity.startActivity(intent);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/***************************************************************************/
	/**     응답 값이 올바른지 체크한다.                          **/
	/***************************************************************************/
	private boolean checkValidReturn( JSONObject json ) {
		
		// A null object, or one whose result key is missing, yields false; only a result equal to
		// SUC_OK yields true.
		boolean bReturn = false;
		
		try {
			
			if ( json != null ) {

				if ( json.get("result").equals(ConnectionManager.SUC_OK) ) {
					bReturn = true;
				} else {
					bReturn = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bReturn;
	}	
}
