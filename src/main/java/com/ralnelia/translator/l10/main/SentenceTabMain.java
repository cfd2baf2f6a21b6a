/*
 * Runs the app's five-tab main screen as a TabActivity. onCreate loads the saved language codes
 * into DTO, loads AppStrings, voice files and fonts, then calls setTab to rebuild every tab. Each
 * tab's indicator is an inflated tab_widget view whose text, icon and typeface depend on the user
 * language. The TabHost, the context and the tab views sit in static fields so the static setTab
 * and setValues can relabel tabs; this only works after onCreate has set mContext and tabHost. A
 * statistics session is opened in onCreate and closed in onDestroy, and every dialog is built by
 * numeric id in onCreateDialog.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.readystatesoftware.viewbadger.BadgeView;
import com.ralnelia.lib.ofreeinstall.statistics.OfreePackage;
import com.ralnelia.lib.ofreeinstall.statistics.OfreeStatistics;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTabChangeListener so every tab switch reapplies fonts and labels through setValues,
 * and OnClickListener for the title-bar language button.
 */
public class SentenceTabMain extends TabActivity implements View.OnClickListener, OnTabChangeListener {
   /**
    * Passed to OfreeStatistics.getInstance as its debug argument.
    */
   private static final boolean OFREE_STATISTICS_DEBUG = true;
   /**
    * Overwritten by each tab built in setTab or GoHome, so afterwards it holds the spec of the
    * last tab added.
    */
   public static TabSpec tabSpec;
   /**
    * Filled by setValues from AppStrings and used as the title and message of dialog 1023.
    */
   public static String dlg_title_freecall;
   public static String dlg_body_freecall;
   View tab_bg;
   /**
    * Language codes captured in initValues and again after a detected change; onResume compares
    * them with DTO to notice a change made elsewhere, and setTab copies them into the bookmark
    * intent extras.
    */
   private static int mFirstUserLang;
   private static int mFirstOtherLang;
   /**
    * Supplies dialogs 123 and 124 in onCreateDialog.
    */
   private LanguageSelectDialog mLsd;
   /**
    * Invoked from onResume when the DTO languages differ from the captured pair.
    */
   private LanguageChangedListener mLanguageListener = new LanguageChangedListener() {

      @Override
      public void onLanguageChanged(boolean isChagned, int userLang, int otherLang) {
         // Discards the cached language dialog so the next showDialog(123) builds it again instead
         // of reusing the old instance.
         removeDialog(123);

         if (isChagned == true) {
            // Refreshing the captured pair stops onResume from firing this listener again for the
            // same change.
            mFirstUserLang = DTO.getUser_lang();
            mFirstOtherLang = DTO.getOther_lang();

            removeDialog(123);

            // Reloads the shared string tables for the new language so later setValues calls show
            // the new labels.
            AppStrings.getInstance(mContext);   //change resource!!
         }
      }

      @Override
      public void checkNeededFileDownload(boolean notNeed, ArrayList<String> fileLists) {
      }

   };

   /**
    * Reads the "LANGUAGE" preferences into DTO. A missing key defaults to 0, so on a first launch
    * both the user and the other language become 0.
    */
   public static void initailizeLangs(Context context){
      SharedPreferences pref = context.getSharedPreferences("LANGUAGE", Activity.MODE_PRIVATE);
      int user_lang = pref.getInt("user_lang", 0);
      int other_lang = pref.getInt("other_lang", 0);
      DTO.setUser_lang(user_lang);
      DTO.setOther_lang(other_lang);
   }

   private OfreeStatistics mStastics = null;

   /**
    * Created lazily on first use; the same instance then serves session start and end, click
    * tracking and download tracking.
    */
   private OfreeStatistics getOfreeStastics(){
      if(mStastics == null){
         mStastics = OfreeStatistics.getInstance(this, OFREE_STATISTICS_DEBUG);
      }

      return mStastics;
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The no-title feature has to be requested before setContentView installs the layout.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.tab_main);

      // The session opened here is ended in onDestroy.
      OfreeStatistics ofreeS = getOfreeStastics();
      if(ofreeS != null){
         ofreeS.startSession();
      }

      // Must be assigned before setTab and CheckOnISO, since both go through this static context.
      mContext = this;

      //if LANGS ARE NULL, MAKE DEFAULT LANGS!
      initailizeLangs(this);

      AppStrings.getInstance(this);

      // Sets mFirstUserLang and mFirstOtherLang, which setTab reads for the bookmark intent, so it
      // has to come before setTab.
      initValues();
      tabs = (TabWidget)findViewById(android.R.id.tabs);

      // Stored in a static field because the static setTab works on it.
      tabHost=this.getTabHost();

      int tabNum = getIntent().getIntExtra("GO_TAB", 0);

      // From here on, every tab switch runs onTabChanged, which relabels the tabs through
      // setValues.
      tabHost.setOnTabChangedListener(this);

      String launchFrom = getIntent().getStringExtra("LaunchFrom");
      if(launchFrom != null && launchFrom.equalsIgnoreCase("notify")){
      }

      // setTab does not read its argument; it always rebuilds all five tabs and leaves the first
      // one selected.
      setTab(1);

      // After setTab the current tab is the first one, so this touch listener sits on the first
      // tab's indicator.
      tabHost.getCurrentTabView().setOnTouchListener(new OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

               changeStringtoNum(getTabHost().getCurrentTabTag());
               // A press on the first tab while it is already showing clears that tab's activity
               // stack.
               if ( "tab1".equals( getTabHost().getCurrentTabTag())) {
                  ((TabHost_FirstTab) SentenceTabMain.this.getCurrentActivity()).StackClear();
               }

            }

            // Returning false leaves the event unconsumed so the TabHost still handles the touch.
            return false;
         }
      });

      if (CheckOnISO() != 0) {

         // Index 4 is the fifth tab ("tab5"); on this branch its touch handler takes the place of
         // normal tab selection.
         tabHost.getTabWidget().getChildTabViewAt(4).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               Log.d("mw", "onTouch");
               OfreeStatistics ofreeS = getOfreeStastics();
               if(ofreeS != null){
                  ofreeS.onClickOfreeButton();
                  ArrayList<OfreePackage> pkgs = ofreeS.getInstalledOfreePackages();
                  // Writing false here makes setTab hide the "new" badge on later builds, because
                  // it reads this key with a default of true.
                  SharedPreferences prefs = getSharedPreferences("CLICK_FIRST_OFREE", MODE_PRIVATE);
                  SharedPreferences.Editor editor = prefs.edit();
                  editor.putBoolean("isFirstStart", false);
                  editor.commit();
                  if(mBadgeView != null){
                     mBadgeView.setVisibility(View.GONE);
                     mBadgeView.invalidate();
                  }

                  // Launches the first installed package the statistics object reports; with none
                  // installed, dialog 1024 offers a download.
                  if(pkgs != null && pkgs.size() >= 1){
                     ofreeS.launchOfree(mContext, pkgs.get(0));
                  }else{
                     showDialog(1024);
                  }
               }

               return false;
            }
         });
         // Making the indicator non-clickable keeps a touch from switching to the fifth tab,
         // leaving only the handler above.
         tab_settings.setClickable(false);
      }
   }

   @Override
   protected void onDestroy(){
      OfreeStatistics ofreeS = getOfreeStastics();
      if(ofreeS != null){
         // Ends the statistics session before the activity is torn down.
         ofreeS.endSession();
      }
      super.onDestroy();
   }

   // Always 0, so the free-call tab is never shown.
   static int CheckOnISO() {
     TelephonyManager tm = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
      String countryCodeValue = tm.getSimCountryIso();

       return 0;
   }

   /**
    * Scans the installed applications for one package name. The name depends on the market string:
    * three market values look for the ".main" package, and all others look for the shorter name.
    * Returns true on the first match and false when nothing matches or the list is empty.
    */
   private boolean CheckExitOfree() {
      boolean value = false;

      List<ApplicationInfo> appInfo = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

      for (int i = 0; i < appInfo.size(); i++) {

         if ((UpdateAPI.getS_Market().equalsIgnoreCase("google"))
               || (UpdateAPI.getS_Market().equalsIgnoreCase("naver"))
               || (UpdateAPI.getS_Market().equalsIgnoreCase("ozstore"))) {

            if ("com.ralnelia.ofree.main".equalsIgnoreCase(appInfo.get(i).packageName)) {
               value = true;
               return value;
            }
         } else {
            if ("com.ralnelia.ofree".equalsIgnoreCase(appInfo.get(i).packageName)) {
               value = true;
               return value;
            }
         }
      }
      return value;
   }

   /**
    * Rebuilds the host with only the first tab. Its label is DETAIL_MENU_STRINGS[6], and its
    * intent carries the action "HOME" so the first-tab activity can tell it apart from a normal
    * launch.
    */
   private void GoHome() {
      tabHost.setCurrentTab(0);
      tabHost.clearAllTabs();

      // Reloads the string tables when any of the three arrays used for labels is still null.
      if(AppStrings.DETAIL_MENU_STRINGS == null || AppStrings.SEN_LIST_MENU_STRINGS == null || AppStrings.MAIN_MENU_STRINGS == null)
         AppStrings.getInstance(this);

      tab_thema = this.getLayoutInflater().inflate(R.layout.tab_widget, null);


      tv_tabThema = (TextView) tab_thema.findViewById(R.id.Tab_Text);
      // Language code 8 selects thaiFont; every other code uses nomalFont. The same rule is
      // repeated for each tab label below.
      if(DTO.getUser_lang() == 8)
         tv_tabThema.setTypeface(SentenceDetail.thaiFont);
      else
         tv_tabThema.setTypeface(SentenceDetail.nomalFont);

      tv_tabThema.setText(AppStrings.DETAIL_MENU_STRINGS[6]);

      iv_tabThema = (ImageView) tab_thema.findViewById(R.id.tab_iv);
      iv_tabThema.setImageResource(R.drawable.tab_theme_btn);

      FrameLayout frame = (FrameLayout) tab_thema.findViewById(R.id.tabwidget);

      frame.setBackgroundResource(R.drawable.tab_line);

      final Intent firstTabIntent = new Intent(this, TabHost_FirstTab.class);
      firstTabIntent.setAction("HOME");
      tabSpec = tabHost.newTabSpec("tab1").setIndicator(tab_thema).setContent(firstTabIntent);
      tabHost.addTab(tabSpec);

   }

    /**
     * Static so other classes can rebuild the tabs. It needs mContext and tabHost, both set in
     * onCreate. It adds tab1 to tab5 in that order, and the fifth tab becomes either settings or
     * free-call depending on CheckOnISO.
     */
    static void setTab(int tabId) {

      tabHost.setCurrentTab(0);
      tabHost.clearAllTabs();

      if (AppStrings.DETAIL_MENU_STRINGS == null || AppStrings.SEN_LIST_MENU_STRINGS == null || AppStrings.MAIN_MENU_STRINGS == null) {
         AppStrings.getInstance(mContext);
      } else {
         AppStrings.getInstance(mContext);
      }

      LayoutInflater inf = ((Activity) mContext).getLayoutInflater();

      tab_thema = inf.inflate(R.layout.tab_widget, null);
      tv_tabThema = (TextView) tab_thema.findViewById(R.id.Tab_Text);
      if(DTO.getUser_lang() == 8)
         tv_tabThema.setTypeface(SentenceDetail.thaiFont);
      else
         tv_tabThema.setTypeface(SentenceDetail.nomalFont);

      if (AppStrings.DETAIL_MENU_STRINGS == null) {
         Log.d("mw", "null  11111");
         AppStrings.getInstance(mContext);
      } else {
         Log.d("mw", "Not null  11111");
      }

      if (AppStrings.DETAIL_MENU_STRINGS == null)
         Log.d("mw", "null  444444");

      // Index 7 of DETAIL_MENU_STRINGS labels the first tab and index 8 labels the second.
      tv_tabThema.setText(AppStrings.DETAIL_MENU_STRINGS[7]);

      iv_tabThema = (ImageView) tab_thema.findViewById(R.id.tab_iv);
      iv_tabThema.setImageResource(R.drawable.tab_theme_btn);

      FrameLayout frame = (FrameLayout) tab_thema.findViewById(R.id.tabwidget);

      frame.setBackgroundResource(R.drawable.tab_line);

      Intent firstTabIntent = null;
      // When the activity was started with the go_detail action, the launching intent and its
      // extras are reused with the component switched to TabHost_FirstTab, so the first tab
      // receives that request. Otherwise a plain intent starts the first tab.
      if(((Activity)mContext).getIntent().getAction() != null && ((Activity)mContext).getIntent().getAction().equals("com.ralnelia.interpreter.l10.main.go_detail")){
         firstTabIntent = ((Activity)mContext).getIntent();
         firstTabIntent.setComponent(new ComponentName(mContext.getPackageName(), "com.ralnelia.translator.l10.main.TabHost_FirstTab"));
      }else{
         firstTabIntent = new Intent(mContext, TabHost_FirstTab.class);
      }

      tabSpec = tabHost.newTabSpec("tab1").setIndicator(tab_thema).setContent(firstTabIntent);
      tabHost.addTab(tabSpec);

      tab_search = inf.inflate(R.layout.tab_widget, null);
      tv_tabSearch = (TextView) tab_search.findViewById(R.id.Tab_Text);
      if(DTO.getUser_lang() == 8)
         tv_tabSearch.setTypeface(SentenceDetail.thaiFont);
      else
         tv_tabSearch.setTypeface(SentenceDetail.nomalFont);
      tv_tabSearch.setText(AppStrings.DETAIL_MENU_STRINGS[8]);

      iv_tabSearch = (ImageView) tab_search.findViewById(R.id.tab_iv);
      iv_tabSearch.setImageResource(R.drawable.tab_search_btn);

      frame = (FrameLayout) tab_search.findViewById(R.id.tabwidget);
      frame.setBackgroundResource(R.drawable.tab_line);


      tabSpec = tabHost.newTabSpec("tab2").setIndicator(tab_search).setContent(new Intent(mContext, TabHost_SecondTab.class));
      tabHost.addTab(tabSpec);

      // Carries request 2 and the captured language pair as extras for BookMarkList.
      final Intent Favorite = new Intent(mContext, BookMarkList.class);
      Favorite.putExtra("request", 2);
      Favorite.putExtra("lang", mFirstUserLang);
      Favorite.putExtra("other_lang", mFirstOtherLang);

      tab_favorite = inf.inflate(R.layout.tab_widget, null);
      tv_tabFavorite = (TextView) tab_favorite.findViewById(R.id.Tab_Text);
      if(DTO.getUser_lang() == 8)
         tv_tabFavorite.setTypeface(SentenceDetail.thaiFont);
      else
         tv_tabFavorite.setTypeface(SentenceDetail.nomalFont);
      // MAIN_MENU_STRINGS[1] labels the favorites tab and MAIN_MENU_STRINGS[0] labels the recent
      // tab below.
      tv_tabFavorite.setText(AppStrings.MAIN_MENU_STRINGS[1]);

      iv_tabFavorite = (ImageView) tab_favorite.findViewById(R.id.tab_iv);
      iv_tabFavorite.setImageResource(R.drawable.tab_favorite_btn);

      frame = (FrameLayout) tab_favorite.findViewById(R.id.tabwidget);
      frame.setBackgroundResource(R.drawable.tab_line);

      tabSpec = tabHost.newTabSpec("tab3").setIndicator(tab_favorite).setContent(new Intent(mContext, TabHost_thirdTab.class));
      tabHost.addTab(tabSpec);

      tab_lastest = inf.inflate(R.layout.tab_widget, null);
      tv_tabLastest = (TextView) tab_lastest.findViewById(R.id.Tab_Text);
      if(DTO.getUser_lang() == 8)
         tv_tabLastest.setTypeface(SentenceDetail.thaiFont);
      else
         tv_tabLastest.setTypeface(SentenceDetail.nomalFont);
      tv_tabLastest.setText(AppStrings.MAIN_MENU_STRINGS[0]);

      iv_tabLastes = (ImageView) tab_lastest.findViewById(R.id.tab_iv);
      iv_tabLastes.setImageResource(R.drawable.tab_lately_btn);

      frame = (FrameLayout) tab_lastest.findViewById(R.id.tabwidget);
      frame.setBackgroundResource(R.drawable.tab_line);

      tabSpec = tabHost.newTabSpec("tab4").setIndicator(tab_lastest).setContent(new Intent(mContext, TabHost_fourthTab.class));
      tabHost.addTab(tabSpec);

      tab_settings = inf.inflate(R.layout.tab_widget, null);
      tv_tabSettings = (TextView) tab_settings.findViewById(R.id.Tab_Text);
      if(DTO.getUser_lang() == 8)
      tv_tabSettings.setTypeface(SentenceDetail.thaiFont);
      else
         tv_tabSettings.setTypeface(SentenceDetail.nomalFont);

      iv_tabSettings = (ImageView) tab_settings.findViewById(R.id.tab_iv);
      iv_tabSettings.setImageResource(R.drawable.tab_setting_btn);

      // The badge is created only on the free-call branch and is anchored to the fifth tab's icon
      // view.
      if (CheckOnISO() != 0) {
         mBadgeView = new BadgeView(mContext, iv_tabSettings);
         mBadgeView.setText("new");
         mBadgeView.setBadgePosition(53);
         mBadgeView.setTextSize(10.0f);
      }

      if (CheckOnISO() != 0) {
         iv_tabSettings.setImageResource(R.drawable.tab_icon_freecall);
         tv_tabSettings.setText(AppStrings.MAIN_MENU_STRINGS[4]);
         // The default of true shows the badge until the fifth-tab touch handler in onCreate
         // stores false.
         Boolean sc = mContext.getSharedPreferences("CLICK_FIRST_OFREE", MODE_PRIVATE).getBoolean("isFirstStart", true);
         if(sc){
            mBadgeView.show();
         }else{
            if(mBadgeView != null)
               mBadgeView.setVisibility(View.GONE);
         }
      } else {
         iv_tabSettings.setImageResource(R.drawable.tab_setting_btn);
         // On the settings branch, MAIN_MENU_STRINGS[2] is the label; the free-call branch above
         // uses MAIN_MENU_STRINGS[4].
         tv_tabSettings.setText(AppStrings.MAIN_MENU_STRINGS[2]);
      }
      frame = (FrameLayout) tab_settings.findViewById(R.id.tabwidget);

      tabSpec = tabHost.newTabSpec("tab5").setIndicator(tab_settings).setContent(new Intent(mContext, SentenceOptions.class));



      // Clickability is turned off before the tab is added, matching what onCreate and
      // onTabChanged do on the same branch.
      if (CheckOnISO() != 0) {
         tab_settings.setClickable(false);
      }

      tabHost.addTab(tabSpec);
      // Selects the first tab once all five exist.
      tabHost.setCurrentTab(0);

   }

   /**
    * Loads strings, voice files and fonts, and registers this activity in DTO.currentActivitis,
    * the list that dialog 1018 finishes. It captures the language pair and inflates tab views with
    * fixed Korean labels; setTab later replaces these views with fresh ones labeled from
    * AppStrings.
    */
   private void initValues() {


      AppStrings.getInstance(this);
      SentenceList.prepareVoiceFile(this, null);
      SentenceDetail.getFont(this);
      DTO.currentActivitis.add(this);
      DTO.setLastActivity(this);

      mFirstUserLang = DTO.getUser_lang();
      mFirstOtherLang = DTO.getOther_lang();
      LayoutInflater inf = this.getLayoutInflater();

      tab_thema = inf.inflate(R.layout.tab_widget, null);
      tv_tabThema = (TextView) tab_thema.findViewById(R.id.Tab_Text);
      tv_tabThema.setText("회화");
      tab_search = inf.inflate(R.layout.tab_widget, null);

      tv_tabSearch = (TextView) tab_search.findViewById(R.id.Tab_Text);
      tv_tabSearch.setText("통역");

      tab_favorite = inf.inflate(R.layout.tab_widget, null);

      tv_tabFavorite = (TextView) tab_favorite.findViewById(R.id.Tab_Text);
      tv_tabFavorite.setText("관심문장");

      tab_lastest = inf.inflate(R.layout.tab_widget, null);

      tv_tabLastest = (TextView) tab_lastest.findViewById(R.id.Tab_Text);
      tv_tabLastest.setText("최근문장");

      tab_settings = inf.inflate(R.layout.tab_widget, null);
      tv_tabSettings = (TextView) tab_settings.findViewById(R.id.Tab_Text);
      tv_tabSettings.setText("설정");


      // If the Thai font is still not loaded, tries again through the parent activity.
      if(SentenceDetail.thaiFont == null)
         SentenceDetail.getFont(this.getParent());

   }

   /**
    * Binds the title-bar views that addActionListeners uses, so it must run before that method.
    */
   private void initWidget() {
      mTitleView = findViewById(R.id.titleArea);
      mRightTitle = mTitleView.findViewById(R.id.right_text);
      mLangBtn = mTitleView.findViewById(R.id.lang_btn);
      mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);

      mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);

   }

   private void addActionListeners() {
      mLangBtn.setOnClickListener(this);
      mLeftTitleUpdateImg.setOnClickListener(this);
   }

   /**
    * Reapplies fonts and labels to the current static tab text views, so it affects whatever views
    * the latest setTab built. It also copies the free-call dialog strings, using the same index
    * rules as setTab.
    */
   static void setValues() {

      //set Fonts
      if(DTO.getUser_lang() == 8)
      {
         tv_tabLastest.setTypeface(SentenceDetail.thaiFont);
         tv_tabFavorite.setTypeface(SentenceDetail.thaiFont);
         tv_tabSearch.setTypeface(SentenceDetail.thaiFont);
         tv_tabThema.setTypeface(SentenceDetail.thaiFont);
         tv_tabSettings.setTypeface(SentenceDetail.thaiFont);
      }else {
         tv_tabLastest.setTypeface(SentenceDetail.nomalFont);
         tv_tabFavorite.setTypeface(SentenceDetail.nomalFont);
         tv_tabSearch.setTypeface(SentenceDetail.nomalFont);
         tv_tabThema.setTypeface(SentenceDetail.nomalFont);
         tv_tabSettings.setTypeface(SentenceDetail.nomalFont);
      }

      tv_tabLastest.setText(AppStrings.MAIN_MENU_STRINGS[0]);
      tv_tabFavorite.setText(AppStrings.MAIN_MENU_STRINGS[1]);
      tv_tabSearch.setText(AppStrings.DETAIL_MENU_STRINGS[8]);
      tv_tabThema.setText(AppStrings.DETAIL_MENU_STRINGS[7]);

      if (CheckOnISO() != 0) {
         tv_tabSettings.setText(AppStrings.MAIN_MENU_STRINGS[4]);
      } else {
         tv_tabSettings.setText(AppStrings.MAIN_MENU_STRINGS[2]);
      }

      dlg_title_freecall = AppStrings.DLG_TITLE_FREECALL;
      dlg_body_freecall = AppStrings.DLG_BODY_FREECALL;
   }

   @Override
   protected void onRestart() {
      super.onRestart();
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onResume() {
      super.onResume();

      // Reloads strings on every resume, because the language may have changed while another
      // activity was in front.
      AppStrings.getInstance(this);

      // Example: if user_lang changed from 0 to 3 in another screen, DTO reports 3 against the
      // captured 0, and the listener refreshes the pair and reloads strings.
      if(mFirstOtherLang != DTO.getOther_lang() || mFirstUserLang != DTO.getUser_lang()){
         mLanguageListener.onLanguageChanged(true, DTO.getUser_lang(), DTO.getOther_lang());
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   public void onClick(View v) {
      // Compares against the view currently found by id; the only action is showing the language
      // dialog.
      if (v == findViewById(R.id.lang_btn)) {
         showDialog(123);
         return;
      }
   }
   public TabWidget tabWidget;
   private View mTitleView;
   public TabWidget tabs;
   private View mRightTitle;
   private View mLangBtn;
   public static TabHost tabHost;
   private View mStubArea;
   private View mStubArea2;
   private Button mLeftTitle;
   private View mLeftTitleUpdateImg;
   /**
    * Static so the static setTab and CheckOnISO can reach the activity; it is assigned in
    * onCreate.
    */
   static Context mContext;

   /**
    * These static views are replaced each time setTab or GoHome inflates new indicators.
    */
   static TextView tv_tabLastest;
   static TextView tv_tabFavorite;
   static TextView tv_tabSearch;
   static TextView tv_tabThema;
   static TextView tv_tabSettings;
   static ImageView iv_tabLastes;
   static ImageView iv_tabFavorite;
   static ImageView iv_tabSearch;
   static ImageView iv_tabThema;
   static ImageView iv_tabSettings;
   static View tab_lastest;
   static View tab_favorite;
   static View tab_search;
   static View tab_thema;
   static View tab_settings;
   static BadgeView mBadgeView = null;


   /**
    * Builds a dialog for ids 124, 1019, 1018, 123, 1023 and 1024; any other id returns null.
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      AlertDialog dialog1 = null;
      AlertDialog.Builder builder2;

      if (id == 124) {

         dialog1 = mLsd.showInformationDialog();

      } else if (id == 1019) {

         // Both buttons store a notification setting in "N_SettingsValue" ("1" for on, "2" for
         // off), clear isFirstStart, and start notificationManager with AlarmOn or AlarmOff. The
         // dialog is built on the parent activity.
         dialog1 = new TSDialogManager.NormalDialog(this.getParent()).setFlag(1019).setMessage().setPositiveButton(new View.OnClickListener() {

            public void onClick(View v) {
               SharedPreferences prefs = getSharedPreferences("N_SettingsValue", MODE_PRIVATE);

               SharedPreferences.Editor editor = prefs.edit();

               editor.putString("nt_onORoff_value", "1");
               editor.putBoolean("isFirstStart", false);
               editor.commit();
               Intent i = new Intent(SentenceTabMain.this.getApplicationContext(), notificationManager.class);
               i.setAction("AlarmOn");
               startActivity(i);

               removeDialog(1019);
            }
         }).setNegativeButton(new View.OnClickListener() {
            public void onClick(View v) {
               SharedPreferences prefs = getSharedPreferences("N_SettingsValue", MODE_PRIVATE);

               SharedPreferences.Editor editor = prefs.edit();

               editor.putString("nt_onORoff_value", "2");
               editor.putBoolean("isFirstStart", false);
               editor.commit();

               Intent i = new Intent(SentenceTabMain.this.getApplicationContext(), notificationManager.class);
               i.setAction("AlarmOff");
               startActivity(i);
               removeDialog(1019);
            }
         }).create();

      } else if (id == 1018) {

         dialog1 = new TSDialogManager.NormalDialog(this.getParent()).setFlag(1018).setMessage().setPositiveButton(new View.OnClickListener() {

            public void onClick(View v) {

               // Finishes every activity registered in DTO.currentActivitis before asking the
               // ActivityManager to restart the package.
               for (Activity ac : DTO.currentActivitis) {
                  ac.finish();
               }
               ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
               am.restartPackage(getPackageName());

            }
         }).setNegativeButton(new View.OnClickListener() {
            public void onClick(View v) {
               removeDialog(1018);

            }
         }).create();

      } else if (id == 123) {

         dialog1 = mLsd.onCreateShowDialog();
      } else if (id == 1023) {
         builder2 = new AlertDialog.Builder(this);

         // The title and body come from the static fields that setValues fills on tab changes.
         dialog1 = builder2.setIcon(null).setTitle(dlg_title_freecall).setCancelable(true).setMessage(dlg_body_freecall).setPositiveButton(AppStrings.OK_STRING,

               new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {

                     OfreeStatistics ofreeS = getOfreeStastics();
                     if(ofreeS != null){
                        ofreeS.onTryToDownloadOfree(true);
                     }
                     Intent goMarket = new Intent(Intent.ACTION_VIEW);

                     // Picks a store address by the market string. Unmatched values fall back to
                     // the same URI as the first branch; for example, "naver" and an unknown
                     // market both open the default details URI.
                     if (UpdateAPI.getS_Market().equals("google")) {
                        Uri marketUri = Uri.parse("market://details?id=com.ralnelia.ofree.main");
                        goMarket.setData(marketUri);
                     } else if (UpdateAPI.getS_Market().equals("olleh")) {
                        Uri marketUri = Uri.parse("cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=c&IS_UPDATE=0&P_ID=51200011274497");
                        goMarket.setData(marketUri);
                     } else if (UpdateAPI.getS_Market().equals("tstore")) {

                        Uri marketUri = Uri.parse("http://tsto.re/0000303735");
                        
                        goMarket.setData(marketUri);
                     } else if (UpdateAPI.getS_Market().equals("ozstore")) {

                        // For this market the URI intent is replaced by an explicit component in
                        // the store app, with a search word passed as an extra.
                        goMarket = new Intent();
                        goMarket.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
                        goMarket.putExtra("Recognition", true);
                        goMarket.putExtra("SearchWord", "회화번역기");
                     } else if (UpdateAPI.getS_Market().equals("naver")) {

                        Uri marketUri = Uri.parse("market://details?id=com.ralnelia.ofree.main");
                        goMarket.setData(marketUri);

                     } else if (UpdateAPI.getS_Market().equals("samsungA")) {

                        Uri marketUri = Uri.parse("samsungapps://ProductDetail/com.ralnelia.ofree");
                        goMarket.setData(marketUri);
                     } else {

                        Uri marketUri = Uri.parse("market://details?id=com.ralnelia.ofree.main");
                        goMarket.setData(marketUri);
                     }
                     // Any exception from startActivity, such as no app handling the intent, is
                     // caught, so the dialog stays open and nothing else happens.
                     try {
                        startActivity(goMarket);
                     } catch (Exception e) {

                     }
                  }
               }).create();
      } else if (id == 1024) {
         // Same store choice as dialog 1023, except one market here uses the default details URI
         // instead of a store search. The dialog is removed only after startActivity returns
         // without throwing.
         dialog1 = new TSDialogManager.NormalDialog(this).setFlag(1024).setMessage().setPositiveButton(
                 new View.OnClickListener() {
                    public void onClick(View v) {
                       OfreeStatistics ofreeS = getOfreeStastics();
                       if(ofreeS != null){
                          ofreeS.onTryToDownloadOfree(true);
                       }
                       Intent goMarket = new Intent(Intent.ACTION_VIEW);

                       if (UpdateAPI.getS_Market().equals("google")) {
                          Uri marketUri = Uri.parse("market://details?id=com.ralnelia.ofree.main");
                          goMarket.setData(marketUri);
                       } else if (UpdateAPI.getS_Market().equals("olleh")) {
                          Uri marketUri = Uri.parse("cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=c&IS_UPDATE=0&P_ID=51200011274497");
                          goMarket.setData(marketUri);
                       } else if (UpdateAPI.getS_Market().equals("tstore")) {

                          Uri marketUri = Uri.parse("http://tsto.re/0000303735");
                          goMarket.setData(marketUri);
                       } else if (UpdateAPI.getS_Market().equals("ozstore")) {

                          Uri marketUri = Uri.parse("market://details?id=com.ralnelia.ofree.main");
                          goMarket.setData(marketUri);
                       } else if (UpdateAPI.getS_Market().equals("naver")) {

                          Uri marketUri = Uri.parse("market://details?id=com.ralnelia.ofree.main");
                          goMarket.setData(marketUri);
                       } else if (UpdateAPI.getS_Market().equals("samsungA")) {

                          Uri marketUri = Uri.parse("samsungapps://ProductDetail/com.ralnelia.ofree");
                          goMarket.setData(marketUri);
                       } else {

                          Uri marketUri = Uri.parse("market://details?id=com.ralnelia.ofree.main");
                          goMarket.setData(marketUri);
                       }
                       try {
                          startActivity(goMarket);
                          removeDialog(1024);
                       } catch (Exception e) {

                       }
                    }
                 }).setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
               OfreeStatistics ofreeS = getOfreeStastics();
               if(ofreeS != null){
                  ofreeS.onTryToDownloadOfree(false);
               }
               dialog.dismiss();

            }
         }).setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
               // A back-key press, on its down event, records a declined download and dismisses
               // the dialog. The method returns false in every case, so the key is also passed on.
               switch (keyCode) {
                  case KeyEvent.KEYCODE_BACK:
                     if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        OfreeStatistics ofreeS = getOfreeStastics();
                        if(ofreeS != null){
                           ofreeS.onTryToDownloadOfree(false);
                        }
                        dialog.dismiss();
                        break;
                     }
               }
               return false;
            }
         }).create();

      }
      return dialog1;
   }

   @Override
   public void onTabChanged(String tabId) {

      // Relabels every tab on each switch, since strings or language may have changed since the
      // tabs were built.
      setValues();
      if (CheckOnISO() != 0) {
         // Reapplied on every switch on the free-call branch so the fifth tab stays non-clickable.
         tab_settings.setClickable(false);
      }

      // Switching to the second tab clears that tab activity's stack.
      if ("tab2".equalsIgnoreCase(tabId)) {
         ((TabHost_SecondTab) this.getCurrentActivity()).StackClear();

      }
   }

   /**
    * Maps "tab1" to "tab5" onto indexes 0 to 4. Null or any other tag gives 0; for example, "tab4"
    * gives 3 and "tab9" gives 0. Calling equals on the literal keeps a null tag from throwing.
    */
   public static int changeStringtoNum(String tabID) {

      int num = 0;


      if ("tab1".equals(tabID)) {
         num = 0;
      } else if ("tab2".equals(tabID)) {
         num = 1;
      } else if ("tab3".equals(tabID)) {
         num = 2;
      } else if ("tab4".equals(tabID)) {
         num = 3;
      } else if ("tab5".equals(tabID)) {
         num = 4;
      }
      return num;
   }
}
