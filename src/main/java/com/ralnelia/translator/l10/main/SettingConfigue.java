/*
 * Startup activity that loads the saved language pair into the shared static DTO, prepares data
 * and voice files, and then opens SentenceTabMain. onCreate shows a progress dialog, may start an
 * in-app price lookup when the DTO lite flag is on, and starts a CopyFile task that reports back
 * through onDatabaseCheckeFinish. A state code of 1 reaches moveNextPage through mHandler.
 * moveNextPage either shows the language picker or calls checkVoiceFiles, which fills
 * neededDownloadFiles and then opens the download dialog or moves on. Download and decompress
 * callbacks send message ids to mHandler, which swaps dialogs in handleMessage.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraren.master.kor.R;
import com.tsgoogle.inappbilling.util.IabHelper;
import com.tsgoogle.inappbilling.util.IabResult;
import com.tsgoogle.inappbilling.util.Inventory;
import com.tsgoogle.inappbilling.util.SkuDetails;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.file.DatabaseCheckListener;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.CopyFile;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.voice.VoiceFile;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as listener for three collaborators: CopyFile gets this activity as its
 * DatabaseCheckListener, LanguageSelectDialog as its LanguageChangedListener, and FileDownload
 * through makeView, whose callbacks land in onFileDownFinish, onStatusChange and
 * onDecompressComplete.
 */
public class SettingConfigue extends Activity implements DatabaseCheckListener, LanguageChangedListener, FileDownloadStatusListener{
    public static final int FILE_DOWN_TITLE = 1;

    public static final int PLAY_ALL_TITLE = 2;
    public static final int LANGUAGE_SET_TITLE = 3;
    /** 폴더 복사 끝나고 작업 끝나면.. */
    public static final int FILE_CHECK_FINISH = 17;
    /**
     * FILE_CHECK_FINISH is both a dialog id (the copy progress view) and a handler message;
     * FILE_DOWN_FINISH only as a message that reshows that dialog.
     */
    public static final int FILE_DOWN_FINISH = 18;

    /**
     * Indexed by language code 1 to 10, the same codes setLocale assigns (1 for "ko", 2 English, 3
     * "ja" and so on up to 10 for "id"); slot 0 is null so an unset code yields a name that
     * checkVoiceFiles skips.
     */
    public static final String[] mLangVoiceFiles = {
        null, "korean_10L.trvoice",
        "english_10L.trvoice",
        "japanese_10L.trvoice",
        "chinese_10L.trvoice",
        "french_10L.trvoice",
        "germany_10L.trvoice",
        "spanish_10L.trvoice",
        "thai_10L.trvoice",
        "vietnamese_10L.trvoice",
        "indonesian_10L.trvoice"
    };

    /**
     * Parallel to mLangVoiceFiles by index, with 0 in the unused slot 0.
     */
    public static final int[] mLangVoiceFilesSize = {
        0, 8666524,
        9811376,
        10544984,
        9459214,
        7946520,
        9296666,
        9187388,
        7058834,
        7624318,
        9259330
    };

    /**
     * Assigns the same array reference, so this name and mLangVoiceFiles share one array object.
     */
    public static final String[] mFULL_PACKAGEVoiceFiles = mLangVoiceFiles;
        

    public static String[] mFAR_EAST_ASIA_PACKAGEVoiceFiles;
    public static String[] mSOUTH_EAST_ASIA_PACKAGEVoiceFiles;
    public static String[] mEUROP_PACKAGEVoiceFiles;
    public static String[] mTWO_LANGUAGE_PACKAGEVoiceFiles;
    /**
     * Localized text for the copy progress dialog, filled lazily by getProgressState; being
     * static, it keeps the first language it was built for.
     */
    public static String PROGRESS_STATE;

    /**
     * Set only by getAppTitleDrawable, which onCreate calls before applying it as the layout
     * background.
     */
    private int appTitleDrawable;

    /** 앱 타이틀용 백그라운드 이미지 리소스 설정 */
    private void getAppTitleDrawable(){
        // Only codes 1 to 4 have their own intro image; every other value, including 0 and 5 to
        // 10, uses the English one.
        switch(DTO.getUser_lang()){
            case 1:
                appTitleDrawable = R.drawable.intro_kor;
            break;

            case 2:
                appTitleDrawable = R.drawable.intro_eng;
            break;

            case 3:
                appTitleDrawable = R.drawable.intro_jap;
            break;
            case 4:
                appTitleDrawable = R.drawable.intro_chi;
            break;

            default:
                appTitleDrawable = R.drawable.intro_eng;
            break; 
        }
    }

    /**
     * Names of voice files to fetch, appended by checkVoiceFiles and copied into an array when
     * dialog 1007 is built.
     */
    private ArrayList<String> neededDownloadFiles;
    
    /**
     * Stores the current and latest version info in DTO before starting SentenceTabMain; finish()
     * removes this screen so back does not return to it.
     */
    private void moveMainPage(){
        VersionInfo curVer = UpdateAPI.getCurrentVersion(getApplicationContext());
        VersionInfo latestVer = UpdateAPI.getLatestVersion(getApplicationContext());
        DTO.setCurVer(curVer);
        DTO.setLatestVer(latestVer);

        Intent intent = new Intent (SettingConfigue.this, SentenceTabMain.class);
        startActivity(intent);
        finish();
    }

    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * main looper; listener callbacks send ids here so that dialog changes happen in
     * handleMessage.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // Copy work is done: drop its progress dialog and choose between the language
                // picker and the voice file check.
                case FILE_CHECK_FINISH:
                    removeDialog(FILE_CHECK_FINISH);
                    moveNextPage();
                break;
                
                // A download that ended with retryDown true only brings the copy progress view
                // back; moving on waits for message 1017.
                case FILE_DOWN_FINISH:
                    showDialog(FILE_CHECK_FINISH);
                break;
                    
                // 네트워크 상태 변경
                case 1012:
                    removeDialog(1007);
                    showDialog(1012);
                break;
                
                // 다운로드 실패
                case 1014:
                    showDialog(1014);
                break;

                // 압축 해제 완료
                case 1017:
                    removeDialog(FILE_CHECK_FINISH);
                    moveMainPage();
                break;  
            }
        }
    };

    /**
     * The order matters: initailizeLangs loads the saved codes into DTO first, so
     * getAppTitleDrawable and the dialogs built later in this method already see the stored
     * language.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intro);
        
        initailizeLangs(SettingConfigue.this);
        AppStrings.getInstance(this);
        TSDialogManager.DialogStringManager.getInstance(SettingConfigue.this);

        // Dialog 1015 stays open until the delayed runnable in checkVoiceFiles removes it.
        showDialog(1015);
        DTO.setIsEventPlay(true);
        
        /** 배경 이미지 설정 */
        getAppTitleDrawable(); 
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.intro_image);
        rl.setBackgroundResource(appTitleDrawable);
        
        neededDownloadFiles = new ArrayList<String>();
        
        /** 구버전 플랫폼에서는 목록 모드를 끈다. */
        if(CheckPlatformVerCode() <= 7){
            DTO.setEnable_mode_list(false);
            DTO.setMode_List(false);
        }
        
        FileSystem.renameDirs();
        
        // Runs before the lite check so that a stored false can clear the flag first (see
        // getPurchasedVersion).
        getPurchasedVersion(SettingConfigue.this);
        if(DTO.isIS_LITE_VERSION()){
            mHelper = new IabHelper(this, "YOUR_LICENSE_KEY");
            mHelper.enableDebugLogging(false, "MWW");

            /** 결재 초기화 작업 수행... */
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                    } else{

                    ArrayList<String> aSkuList = new ArrayList<String>();
                    aSkuList.add(InAppBilingService.mSKUID[0]);
                    aSkuList.add(InAppBilingService.mSKUID[1]);
                    mHelper.queryInventoryAsync(true, aSkuList,
                            new IabHelper.QueryInventoryFinishedListener() {
                        public void onQueryInventoryFinished(IabResult result,
                                                            Inventory inventory) {

                            if (result.isFailure()) {
                            } else {
                                // getSkuDetails gives null for a SKU the query did not return, and
                                // each price is written only when its details are present.
                                SkuDetails detailInfo = inventory.getSkuDetails(InAppBilingService.mSKUID[0]);
                                SkuDetails detailInfo2 = inventory.getSkuDetails(InAppBilingService.mSKUID[1]);
                                if(detailInfo != null) {
                                    DTO.setInappPrice100(detailInfo.getPrice());
                                }
                                if(detailInfo2 != null) {
                                    DTO.setInappPrice30Discount(detailInfo2.getPrice());
                                }
                            }

                        }
                    });
                    }

                }
            });

        }
                
        // The activity is passed both as Context and as the listener; the result comes back in
        // onDatabaseCheckeFinish, while the FILE_CHECK_FINISH dialog shows progress text
        // meanwhile.
        CopyFile copy = new CopyFile(SettingConfigue.this, SettingConfigue.this);
        copy.start();
        showDialog(FILE_CHECK_FINISH);
    }

        /**
         * Same price-storing steps as the inline listener in onCreate, with debug logging of each
         * price.
         */
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
    
            if (result.isFailure()) {
                Log.d("mwww", "isFailure()!!");
            } else {
                SkuDetails detailInfo = inventory.getSkuDetails(InAppBilingService.mSKUID[0]);
                SkuDetails detailInfo2 = inventory.getSkuDetails(InAppBilingService.mSKUID[1]);
                if(detailInfo != null) {
                    DTO.setInappPrice100(detailInfo.getPrice());
                    Log.d("mwww", "detailInfo.getPrice() : " + detailInfo.getPrice());
                }
                if(detailInfo2 != null){
                    DTO.setInappPrice30Discount(detailInfo2.getPrice());
                    Log.d("mwww", "detailInfo2.getPrice() : " + detailInfo2.getPrice());
                }
            }
    
        }
    };
    
    /**
     * Created in onCreate only when the lite flag is on, otherwise null.
     */
    private IabHelper mHelper;
    
    @Override
    protected void onDestroy() {
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
        super.onDestroy();
    }

    private boolean isValidate(){
        boolean isValidate = false;

        Calendar today = Calendar.getInstance();
        Calendar dday = Calendar.getInstance();

        dday.set(2013, 2, 15); // 2013년 3월 15일

        long day = dday.getTimeInMillis() / (24 * 60 * 60 * 1000);
        long tday = today.getTimeInMillis() / (24 * 60 * 60 * 1000);

        long aa = day - tday + 1;// 남은 날
        if(aa > 0 ){
            Log.d("mw", "d-day : " + aa);
            isValidate = true;
        }
        return isValidate;
    }
    
    /** 10L 버전인지 판단 */
    public static void setPurchasedVersion(Context c, boolean bool){
        SharedPreferences pref = c.getSharedPreferences("PURVERSION", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("Purchased", bool);
        edit.commit();
        
        DTO.setIS_LITE_VERSION(bool);
    }

    /**
     * A missing key reads as true. The stored value is applied only while the DTO flag is already
     * true, so this can turn the lite flag off but never on: DTO true and pref false gives false;
     * DTO false and pref true stays false.
     */
    public static void getPurchasedVersion(Context c){
        SharedPreferences pref = c.getSharedPreferences("PURVERSION", 0);
        boolean bool = pref.getBoolean("Purchased", true);
        if(DTO.isIS_LITE_VERSION()){
            DTO.setIS_LITE_VERSION(bool);
        }
    }

    /**
     * Returns true until setFirstStart has written false into the "FIRST" preferences.
     */
    private boolean getFirstStart(){
        SharedPreferences pref = getApplicationContext().getSharedPreferences("FIRST", 0);
        boolean first_start = pref.getBoolean("FirstStart", true);
        return first_start;
    }
    
    public static void setFirstStart(Context context){
        SharedPreferences pref = context.getSharedPreferences("FIRST", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("FirstStart", false);
        edit.commit();

    }

    /**
     * Build.VERSION.SDK is the API level as a string, parsed here to an int for the list-mode
     * check in onCreate.
     */
    private int CheckPlatformVerCode(){
        String verString = Build.VERSION.SDK;
        return Integer.parseInt(verString);
    }
    
    /**
     * Missing keys read as 0, which moveNextPage treats as "not chosen" and answers with the
     * language picker.
     */
    public static void initailizeLangs(Context context){
        SharedPreferences pref = context.getSharedPreferences("LANGUAGE", 0);
        int u_lang = pref.getInt("user_lang", 0);
        int o_lang = pref.getInt("other_lang", 0);
        
            DTO.setUser_lang(u_lang);
            DTO.setOther_lang(o_lang);
    }

    /**
     * Codes outside 1 to 10, or a first start, open the picker (dialog 123). Otherwise both codes
     * index mLangVoiceFiles directly, e.g. user 1 and other 2 check the Korean and English voice
     * files.
     */
    private void moveNextPage(){
        /** 언어 설정이 없는거면.. */
        if(DTO.getUser_lang() == 0 || DTO.getOther_lang() == 0 
                || DTO.getUser_lang() > 10 || DTO.getOther_lang() > 10 || getFirstStart()){
            showDialog(123);
        } else{
            checkVoiceFiles(new String[]{
                mLangVoiceFiles[DTO.getUser_lang()], 
                mLangVoiceFiles[DTO.getOther_lang()] });
        }
    }
    
    protected void onResume() {
        super.onResume();
    }   
    
    /**
     * The Activity caches each created dialog by id until removeDialog is called, so the code
     * removes a dialog before showing it again when its content must be rebuilt.
     */
    protected Dialog onCreateDialog(int id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        switch(id){
    // 파일 다운로드
        case 1007:
            // Back stops the transfer and closes the activity. Returning false lets the key
            // continue to the dialog's default handling.
            FileDownload fd = new FileDownload(SettingConfigue.this);
            fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch(keyCode){
                    case KeyEvent.KEYCODE_BACK:
                        fd.stopDownload();
                        finish();
                        break;
                    }
                    return false;
                }
            });
            // The title follows the user language. makeView gets the file names gathered so far by
            // checkVoiceFiles.
            fd.setTitle(getDownloadTitle(this, FILE_DOWN_TITLE));
            fd.makeView(getNeededDownloadFiles(), SettingConfigue.this);
            return fd.create();

    // 언어 패키지 다운로드
        case 1006:
            
            // Builds a dialog for the pair of voice files. Confirming checks connectivity first
            // and then opens the download dialog or the network-failure alert. Declining skips
            // downloads and goes straight to the main page.
            return new TSDialogManager.NormalDialog(SettingConfigue.this, 
                    new String[]{mLangVoiceFiles[DTO.getUser_lang()], mLangVoiceFiles[DTO.getOther_lang()]})
                    .setFlag(1006)
                    .setMessage()
                    .setPositiveButton(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            removeDialog(1006);       
                            if(checkNetwork()){
                                showDialog(1007);
                            } else{
                                showDialog(1022);
                            }
        
                        }
                    })
                    .setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeDialog(1006);
                            moveMainPage();
                        }
                    })      
                    .create();

    // 네트워크 연결 실패 알럿
        case 1022:
            // Korean title only for language code 1; every other code gets the English title.
            String title;
            if(DTO.getUser_lang() == 1){
                title = "안내";
            } else {
                title = "Notice";
            }

            // This alert is shown directly and the case breaks out, so onCreateDialog falls
            // through to return null for id 1022.
            AlertDialog alertNetworkdialog = new AlertDialog.Builder(SettingConfigue.this).create();
            alertNetworkdialog.setTitle(title);
            alertNetworkdialog.setIcon(R.drawable.icon_02);
            // Not cancelable, so the only way out is the button, which also finishes the activity.
            alertNetworkdialog.setCancelable(false);
            alertNetworkdialog.setMessage(AppStrings.NETWORK_FAIL);
            alertNetworkdialog.setButton2(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {    
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();    
                    finish();
                } 
            });
            
            alertNetworkdialog.show();
            
            break;
            
        case 1012:
            
            return new TSDialogManager.NormalDialog(SettingConfigue.this)
                .setFlag(1012)
                .setMessage()
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveMainPage();     
                    }
                })
                .create();

    // 데이터 복사
        case FILE_CHECK_FINISH:
            
            // Progress view for the copy step. Fonts are loaded on first use; code 8 (Thai) gets
            // the Thai typeface and every other code the normal one.
            View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.file_copy_progress, null);
            
            TextView tv = (TextView) view.findViewById(R.id.progress_state);
            
            if(SentenceDetail.thaiFont == null)
                SentenceDetail.getFont(this);
            if(DTO.getUser_lang() == 8){
                tv.setTypeface(SentenceDetail.thaiFont);
            } else {
                tv.setTypeface(SentenceDetail.nomalFont);
            }
            // PROGRESS_STATE is built once; if the user language is still 0, getProgressState
            // first derives it from the locale.
            if(PROGRESS_STATE == null)
                getProgressState(this);
            tv.setText(PROGRESS_STATE);

            builder.setView(view);
            return builder.create();


    // 언어 설정 알럿
        case 123:
            // The user's choice comes back through onLanguageChanged, which also removes this
            // dialog.
            LanguageSelectDialog lsd = new LanguageSelectDialog(SettingConfigue.this);
            lsd.setOnLanguageChangedListener(SettingConfigue.this);
            return lsd.onCreateShowDialog();
        
        // Download failure; the only button closes the activity.
        case 1014:
            return new TSDialogManager.NormalDialog(SettingConfigue.this)
            .setFlag(1014)
            .setMessage()
            .setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            })
            .create();
        
        // Plain progress spinner shown at startup.
        case 1015:
            return new ProgressDialog(SettingConfigue.this).show(SettingConfigue.this, null, null);
        }
        
        return null;
    }

    /**
     * A network counts only when it is both available and connected; a null NetworkInfo for Wi-Fi
     * or mobile counts as not connected. Either network suffices for true.
     */
    protected boolean checkNetwork(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netInfo_3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean isWifiAvail = false;
        boolean isWifiConn = false;
        boolean isMobileAvail = false;
        boolean isMobileConn = false;

        boolean enable_wifi = false;
        boolean enable_3g = false;
        boolean enable_network = false;

        if(netInfo_wifi != null){
            //WiFi 네트워크의 사용가능 여부를 가져옴
            isWifiAvail = netInfo_wifi.isAvailable();
            //WiFi의 접속 여부를 가져옴
            isWifiConn = netInfo_wifi.isConnected();
        }

        if(netInfo_3g != null){
            //MOBILE 네트워크의 사용가능 여부를 가져옴
            isMobileAvail = netInfo_3g.isAvailable();
            //MOBILE 네트워크의 접속 여부를 가져옴
            isMobileConn = netInfo_3g.isConnected();
        }

        if(isWifiAvail && isWifiConn){
            enable_wifi = true;
        }

        if(isMobileAvail && isMobileConn){
            enable_3g = true;
        }

        if(enable_wifi || enable_3g){
            enable_network = true;
        }

        String info = "WiFi\n" +
                "Avail = " + isWifiAvail +
                "\nConn = " + isWifiConn + "\n" +
                "Mobile\n" +
                "Avail = " + isMobileAvail +
                "\nConn = " + isMobileConn + "\n";

        return enable_network;
    }
    
    @Override
    public void checkNeededFileDownload(boolean needToDown, ArrayList<String> neededFiles) {

    }
    
    /**
     * Copies the list into a new array of the same length; an empty list gives a zero-length
     * array.
     */
    private String[] getNeededDownloadFiles(){
        String[] values = new String[neededDownloadFiles.size()];
        
        for(int i=0; i< values.length; i++){
            values[i] = neededDownloadFiles.get(i);
        }
        
        return values;
    }

    /**
     * State 2 shows a toast and stops there, so the activity waits with the progress dialog open.
     * The copy thread calls this, so the toast is posted to the main thread.
     */
    @Override
    public void onDatabaseCheckeFinish(int stateCode) {         
        // Codes other than 1 and 2 do nothing.
        if(stateCode == 1){
            mHandler.sendEmptyMessage(FILE_CHECK_FINISH);
        } else if(stateCode == 2){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SettingConfigue.this, "db Check Fail!!", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    
    @Override
    public void onLanguageChanged(boolean isChagned, int userLang, int otherLang) {
        removeDialog(123);
        
        if(isChagned){
            SharedPreferences pref = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("user_lang", userLang);
            edit.putInt("other_lang", otherLang);
            edit.commit();
            
            DTO.setUser_lang(userLang);
            DTO.setOther_lang(otherLang);

            checkVoiceFiles(new String[]{
                mLangVoiceFiles[userLang], 
                mLangVoiceFiles[otherLang] });
        } else{
            finish();
        }
    }
    
    /**
     * Each non-null name is queued when its file is missing or when checkSize reports a mismatch.
     * Example: Korean present with the right size and English missing leaves
     * [english_10L.trvoice], so dialog 1007 opens. If the same name appears twice and is missing,
     * it is queued twice.
     */
    public void checkVoiceFiles(String[] files){
        /** 확인 */
        for(int i=0; i< files.length; i++){
            if(files[i] != null){
                String t = VoiceFile.getVoiceFilePath(SettingConfigue.this, files[i]);

                /** 없음.. 다운로드 */
                if(!FileSystem.isFileExists(this, t)){
                    neededDownloadFiles.add(files[i]);  
                } else{
                    /** 사이즈가 다르면 추가 */
                    if(!checkSize(SettingConfigue.this, files[i], t)){
                        neededDownloadFiles.add(files[i]);  
                    }
                }
            }
        }

        // An empty queue means all files are usable; the version info is stored and the main page
        // opens 1300 ms later, when the startup spinner (1015) is also removed.
        boolean isOk;
        if(neededDownloadFiles.size() == 0){
            isOk = true;
        } else{
            isOk = false;
        }
        
        if(!isOk){
            showDialog(1007);
        } else{
            VersionInfo curVer = UpdateAPI.getCurrentVersion(getApplicationContext());
            VersionInfo latestVer = UpdateAPI.getLatestVersion(getApplicationContext());
            DTO.setCurVer(curVer);
            DTO.setLatestVer(latestVer);
            
            mHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    removeDialog(1015);
                    Intent intent = new Intent(SettingConfigue.this, SentenceTabMain.class);
                    startActivity(intent);
                    finish();
                }
            }, 1300);
        }
    }
    
    /**
     * Compares the expected size from FileSystem.getFileSize with the real length cast to int.
     * Example: 8666524 expected and 8666524 on disk gives true. A missing file has length 0, which
     * differs from any nonzero expected size.
     */
    public static boolean checkSize(Context c, String fileName, String filePath){
        boolean same = false;
        
        int savedSize = FileSystem.getFileSize(fileName);
        File file = new File(filePath);
        int currentSize = (int) file.length();
        
        same = savedSize == currentSize ? true : false;
        
        return same;
    }

    @Override
    public void onFileDownFinish(boolean retryDown, int retryDownCount) {

        if(retryDown){
            mHandler.sendEmptyMessage(FILE_DOWN_FINISH);
        } else{
            mHandler.sendEmptyMessage(1014);
        }
    }

    @Override
    public void onStatusChange(int mPosition, int nSize, int nRead) {
        if(3 == mPosition)
            mHandler.sendEmptyMessage(1012);
    }

    /**
     * Picks the title by user language code. Code 8 and any unknown code (0 or above 10) use the
     * English title.
     */
    public static String getDownloadTitle(Context c, int type){
        Resources r = c.getResources();
        String title = null;

        switch(DTO.getUser_lang()){
        case 1:
            title = r.getString(R.string.down_progress_title_kor);
            break;
        case 2:
            title = r.getString(R.string.down_progress_title_eng);
            break;
        case 3:
            title = r.getString(R.string.down_progress_title_jap);
            break;
        case 4:
            title = r.getString(R.string.down_progress_title_chi);
            break;
        case 5:
            title = r.getString(R.string.down_progress_title_fra);
            break;
        case 6:
            title = r.getString(R.string.down_progress_title_deu);
            break;
        case 7:
            title = r.getString(R.string.down_progress_title_esp);
            break;
        case 8:
            title = r.getString(R.string.down_progress_title_eng);
            break;
        case 9:
            title = r.getString(R.string.down_progress_title_vnm);
            break;
        case 10:
            title = r.getString(R.string.down_progress_title_idn);
            break;
        
        default:
            title = r.getString(R.string.down_progress_title_eng);
            break;
        }
        
        return title;
    }

    @Override
    public void onDecompressComplete(int filePosition, boolean retryDown) {
        mHandler.sendEmptyMessage(1017);
        
    }
    
    /**
     * When the user language is 0, setLocale first fills DTO from the device locale, which changes
     * the shared user and other language codes. Codes still outside 1 to 10 leave PROGRESS_STATE
     * unchanged, and it may stay null.
     */
    public static void getProgressState(Context c){
        Resources r = c.getResources();
        
        if(DTO.getUser_lang() == 0){
            setLocale(c);
        }
        
        switch(DTO.getUser_lang()){
        case 1:
            PROGRESS_STATE = r.getString(R.string.prepare_db_kor);
            break;
        case 2:
            PROGRESS_STATE = r.getString(R.string.prepare_db_eng);
            break;
        case 3:
            PROGRESS_STATE = r.getString(R.string.prepare_db_jap);
            break;
        case 4:
            PROGRESS_STATE = r.getString(R.string.prepare_db_chi);
            break;
        case 5:
            PROGRESS_STATE = r.getString(R.string.prepare_db_fra);
            break;
        case 6:
            PROGRESS_STATE = r.getString(R.string.prepare_db_deu);
            break;
        case 7:
            PROGRESS_STATE = r.getString(R.string.prepare_db_esp);
            break;
        case 8:
            PROGRESS_STATE = r.getString(R.string.prepare_db_tha);
            break;
        case 9:
            PROGRESS_STATE = r.getString(R.string.prepare_db_vnm);
            break;
        case 10:
            PROGRESS_STATE = r.getString(R.string.prepare_db_idn);
            break;
        
        default:
            break;
        }
    }
    
    /**
     * Acts only when no user language is set. The first two characters of the locale choose the
     * user language, unless the master package code names that same language, in which case the
     * user language stays 0. The package code alone sets the other language. Example: "ko_KR" with
     * package "eng" gives user 1 and other 2, while "ko_KR" with "kor" gives user 0 and other 1.
     */
    public static void setLocale(Context c){
        if(DTO.getUser_lang() == 0){
            String locale = c.getResources().getConfiguration().locale.toString();
            String pkg = DTO.getMasterPackageName(c);
            
            locale = locale.substring(0, 2);
   
            if(locale.compareTo("ja") == 0 && !pkg.equals("jap")){
                DTO.setUser_lang(3);
            } else if(locale.compareTo("ko") == 0 && !pkg.equals("kor")){
                DTO.setUser_lang(1);
            } else if(locale.compareTo("zh") == 0 && !pkg.equals("chi")){
                DTO.setUser_lang(4);
            } else if(locale.compareTo("de") == 0 && !pkg.equals("deu")){
                DTO.setUser_lang(6);
            } else if(locale.compareTo("es") == 0 && !pkg.equals("esp")){
                DTO.setUser_lang(7);
            } else if(locale.compareTo("fr") == 0 && !pkg.equals("fra")){
                DTO.setUser_lang(5);
            } else if(locale.compareTo("id") == 0 && !pkg.equals("idn")){
                DTO.setUser_lang(10);
            } else if(locale.compareTo("th") == 0 && !pkg.equals("tha")){
                DTO.setUser_lang(8);
            } else if(locale.compareTo("vi") == 0 && !pkg.equals("vnm")){
                DTO.setUser_lang(9);
            } else{
                DTO.setUser_lang(0);
            }
            
            if(pkg.equals("kor")){
                DTO.setOther_lang(1);
            } else if(pkg.equals("eng")){
                DTO.setOther_lang(2);
            } else if(pkg.equals("jap")){
                DTO.setOther_lang(3);
            } else if(pkg.equals("chi")){
                DTO.setOther_lang(4);
            } else if(pkg.equals("fra")){
                DTO.setOther_lang(5);
            } else if(pkg.equals("deu")){
                DTO.setOther_lang(6);
            } else if(pkg.equals("esp")){
                DTO.setOther_lang(7);
            } else if(pkg.equals("tha")){
                DTO.setOther_lang(8);
            } else if(pkg.equals("vnm")){
                DTO.setOther_lang(9);
            } else if(pkg.equals("idn")){
                DTO.setOther_lang(10);
            } else{
                DTO.setOther_lang(0);
            }
        }
    }
}
