/*
 * Runs a home-screen widget that shows one sentence from the app database in either the user's
 * language or the other language, and lets the user refresh it, flip the language, or open its
 * detail. onReceive handles the custom broadcasts by setting the static flags isToggle and
 * IS_SHOW_USER_LANG, then calls onUpdate, which redraws the widget. onUpdate picks a random
 * sentence unless a language flip is in progress, falls back to SharedPreferences for any value
 * not in the static fields, saves the result, wires the click PendingIntents and schedules the
 * next refresh alarm. The sentence id and texts live in static fields and in DTO, so other classes
 * can read and change what the widget shows.
 */
package com.ralnelia.translator.l10.main.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.SentenceMain;
import com.ralnelia.translator.l10.main.StartMain;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;

import java.util.Calendar;

public class TodaySentenceWidget  extends AppWidgetProvider {

	/**
	 * Created and opened only in onUpdate when not toggling, and closed again before that call
	 * returns.
	 */
	private DatabaseHelper db;
	/**
	 * Static, read by onUpdate through getUserText; null makes onUpdate use the value saved in
	 * preferences.
	 */
	private static String userText;
	private static String targetText;
	/**
	 * Action used by both the refresh button and the periodic alarm.
	 */
	public static final String REFRESH="com.ralnelia.interpreter.l10.main.widgetRefresh";
	public static final String TRANS="com.ralnelia.interpreter.l10.main.langTrans";
	
	public static final String WIDGET_PREFERENCE_KEY = "widget_prefs";
	public static final String WIDGET_SENTENCE_ID_KEY = "widget_sentence_id";
	public static final String GO_DETAIL = "com.ralnelia.interpreter.l10.main.go_detail";
	private static final String ISTOGGLE_KEY = "isToggle";
	private static final String WIDGET_USER_TEXT_KEY = "widget_user_text";
	private static final String WIDGET_TARGET_TEXT_KEY = "widget_target_text";
	public static boolean IS_SHOW_USER_LANG=false;
	/**
	 * Zero means no sentence chosen yet; onUpdate then uses the id saved in preferences.
	 */
	private static int _id;
	private String user_sentence;
	private String other_sentence;
	private Context mContext;
	public static boolean isToggle=false;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		  // These extras are read before the action is checked, so any broadcast that lacks them
		  // resets both flags to false.
		  isToggle=intent.getBooleanExtra(ISTOGGLE_KEY, false);
		  IS_SHOW_USER_LANG=intent.getBooleanExtra("IS_SHOW_USER_LANG", false);
		  if(intent.getAction().equals(REFRESH)){
			  // Clearing isToggle makes onUpdate draw a new random sentence from the database.
			  isToggle=false;
			  IS_SHOW_USER_LANG=false;
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName appWidget = new ComponentName(context, TodaySentenceWidget.class);
				int[] ids = awm.getAppWidgetIds(appWidget);
		        onUpdate(context,awm,ids);
		  }else if(intent.getAction().equals(TRANS)){
			  // isToggle makes onUpdate skip the database and redraw the current sentence.
			  // IS_SHOW_USER_LANG was read from the extra onUpdate put on this intent, and is
			  // inverted here.
			  isToggle=true;
			  if(IS_SHOW_USER_LANG)
				  IS_SHOW_USER_LANG=false;
			  else
				  IS_SHOW_USER_LANG=true;
				// This DTO flag chooses whether onUpdate shows the other-language or the
				// user-language sentence.
				if(DTO.isShowMetheOtherLang())
				{
					DTO.setShowMetheOtherLang(false);
				}
				else
				{
					
					DTO.setShowMetheOtherLang(true);
				}
			  AppWidgetManager awm = AppWidgetManager.getInstance(context);
			    ComponentName appWidget = new ComponentName(context, TodaySentenceWidget.class);
			    int[] ids = awm.getAppWidgetIds(appWidget);
			    onUpdate(context,awm,ids);
		  }else if(intent.getAction().equals(GO_DETAIL)){
			  try{
				  // Open activities are finished first, and failures are ignored, so StartMain
				  // opens on its own.
				  if(DTO.currentActivitis!=null){
					  for(Activity ac:DTO.currentActivitis)
					  {
							try {
								ac.finish();
							} catch (Exception e2) {
							}
					  }
				  }
			  }catch(Exception e){}
			  // Starting an activity from a receiver context needs a new task. The received intent
			  // is reused, so its sentenceId extra reaches StartMain.
			  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  String pkgName = context.getPackageName();
			  intent.setComponent(new ComponentName(pkgName,"com.ralnelia.translator.l10.main.StartMain"));
			  context.startActivity(intent);
		  }else if(intent.getAction().equals("com.ralnelia.interpreter.l10.main.go_detail_noti")){
			  try{
				  if(DTO.currentActivitis!=null){
					  for(Activity ac:DTO.currentActivitis)
					  {
							try {
								ac.finish();
							} catch (Exception e2) {
							}
					  }
				  }
			  }catch(Exception e){}
			  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  // Same as GO_DETAIL, except StartMain is told the launch did not come from the
			  // widget.
			  intent.putExtra("isFromWidget", false);
			  String pkgName = context.getPackageName();
			  intent.setComponent(new ComponentName(pkgName,"com.ralnelia.translator.l10.main.StartMain"));
			  context.startActivity(intent);
		  }else{
		      // Standard widget broadcasts go to AppWidgetProvider, which dispatches them to
		      // onUpdate and the other callbacks.
		      super.onReceive(context, intent);
		  	  }
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		mContext=context;
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.main2);
		// The placeholder is pushed at once, before the database work, so the widget shows
		// "Loading..." while it runs.
		remoteView.setTextViewText(R.id.widget_textview, "Loading...");
		remoteView.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context,"Loading..."));
		setLang(context);
		SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFERENCE_KEY, Context.MODE_PRIVATE);
		ComponentName watchWidget = new ComponentName(context, TodaySentenceWidget.class);
		appWidgetManager.updateAppWidget(watchWidget, remoteView);
		
		Intent i=new Intent(REFRESH);
		Intent i2=new Intent(TRANS);
		boolean isDbOpen=false;
		if(!isToggle){
			isDbOpen=true;
			db = new DatabaseHelper(mContext, DTO.getUser_lang(), DTO.getOther_lang(),false);
			db.openDataBase();
            getSentenceData();
		}
		// Static _id is zero when no id has been set in this process, so the saved id is used
		// instead.
		int sentence_id = get_id();
		if(sentence_id==0)
		{
			sentence_id=prefs.getInt(WIDGET_SENTENCE_ID_KEY, 0);
		}
		set_id(sentence_id);
		
		// Each text falls back to its saved value in the same way when the static field is null.
		if(getUserText()!=null)
		{
			user_sentence=getUserText();
		}
		else
		{
			user_sentence=prefs.getString(WIDGET_USER_TEXT_KEY, null);
		}
		if(getTargetText()!=null)
		{
			other_sentence=getTargetText();
		}
		else
		{
			other_sentence=prefs.getString(WIDGET_TARGET_TEXT_KEY, null);
		}
		
		if(SentenceMain.SEARCH_LANG_CODES == null){
			SentenceMain.setSEARCH_LANG_CODES(context);
		}
		
		// Saving here lets a later toggle, or a process with empty static fields, redraw the same
		// sentence.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(WIDGET_USER_TEXT_KEY, user_sentence);
		editor.putString(WIDGET_TARGET_TEXT_KEY, other_sentence);
		editor.putInt(WIDGET_SENTENCE_ID_KEY, sentence_id);
		editor.commit();

		// Language code 8 is drawn as a bitmap through makeThaiImage, and other languages as plain
		// text. The button shows the code of the language not being displayed, taken from index
		// lang-1, so language codes start at 1.
		if(IS_SHOW_USER_LANG){//사용자언어로 왕복
		if(DTO.isShowMetheOtherLang())
		{
			if(DTO.getOther_lang()==8){//show target lang
				remoteView.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context,other_sentence));
				remoteView.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getUser_lang()-1]);//user_lang
				remoteView.setViewVisibility(R.id.widget_textview, View.GONE);
				remoteView.setViewVisibility(R.id.widget_textview2, View.VISIBLE);
			}else{
				remoteView.setTextViewText(R.id.widget_textview, other_sentence);
				remoteView.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getUser_lang()-1]);//user_lang
				remoteView.setViewVisibility(R.id.widget_textview, View.VISIBLE);
				remoteView.setViewVisibility(R.id.widget_textview2, View.GONE);
			}
		}
		else
		{												
			if(DTO.getUser_lang()==8){//show user lang
				remoteView.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context,user_sentence));
				remoteView.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getOther_lang()-1]);//other_lang
				remoteView.setViewVisibility(R.id.widget_textview, View.GONE);
				remoteView.setViewVisibility(R.id.widget_textview2, View.VISIBLE);
			}else{
				remoteView.setTextViewText(R.id.widget_textview, user_sentence);
				remoteView.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getOther_lang()-1]);//other_lang
				remoteView.setViewVisibility(R.id.widget_textview, View.VISIBLE);
				remoteView.setViewVisibility(R.id.widget_textview2, View.GONE);
			}
		}
				// The current flags ride on the refresh and flip intents, and onReceive reads them
				// back on the next tap.
				i2.putExtra("IS_SHOW_USER_LANG", IS_SHOW_USER_LANG);
				i.putExtra(ISTOGGLE_KEY, isToggle);
		}else{//사용자언어로 왕복안한상태, 상대언어로 처음 로드한상태
			if(DTO.isShowMetheOtherLang())
			{
				if(DTO.getOther_lang()==8){//show target lang
					remoteView.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context,other_sentence));
					remoteView.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getUser_lang()-1]);//user_lang
					remoteView.setViewVisibility(R.id.widget_textview, View.GONE);
					remoteView.setViewVisibility(R.id.widget_textview2, View.VISIBLE);
				}else{
					remoteView.setTextViewText(R.id.widget_textview, other_sentence);
					remoteView.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getUser_lang()-1]);//user_lang
					remoteView.setViewVisibility(R.id.widget_textview, View.VISIBLE);
					remoteView.setViewVisibility(R.id.widget_textview2, View.GONE);
				}
			}
			else
			{												
				if(DTO.getUser_lang()==8){//show user lang
					remoteView.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context,user_sentence));
					remoteView.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getOther_lang()-1]);//other_lang
					remoteView.setViewVisibility(R.id.widget_textview, View.GONE);
					remoteView.setViewVisibility(R.id.widget_textview2, View.VISIBLE);
				}else{
					remoteView.setTextViewText(R.id.widget_textview, user_sentence);
					remoteView.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getOther_lang()-1]);//other_lang
					remoteView.setViewVisibility(R.id.widget_textview, View.VISIBLE);
					remoteView.setViewVisibility(R.id.widget_textview2, View.GONE);
				}
			}
		
			i2.putExtra("IS_SHOW_USER_LANG", IS_SHOW_USER_LANG);
			i.putExtra(ISTOGGLE_KEY, isToggle);
		}
		
		// Closed only when this call opened it.
		if(isDbOpen){
			db.close();
		}
		
		//set go_detail func
		Intent intent = new Intent(GO_DETAIL);
		intent.putExtra("com.ralnelia.translator.l10.main.sentenceId", sentence_id);
		// All three broadcasts use request code 0 but have different actions, so they stay
		// separate. FLAG_UPDATE_CURRENT replaces the old extras, such as sentenceId, with the new
		// ones.
		PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.widget_textview, pendingintent);
		remoteView.setOnClickPendingIntent(R.id.widget_textview2, pendingintent);
		
		//set exe app func
		Intent exeApp = new Intent(context, StartMain.class);
	    PendingIntent exeAppIntent = PendingIntent.getActivity(context,0, exeApp,0);
		remoteView.setOnClickPendingIntent(R.id.button01, exeAppIntent);
		
		//set refresh func
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);	
		remoteView.setOnClickPendingIntent(R.id.refreshBtn, pendingIntent);

		//set lang_transfer func
		PendingIntent pendingTransEx = PendingIntent.getBroadcast(context, 0, i2, PendingIntent.FLAG_UPDATE_CURRENT);	
		remoteView.setOnClickPendingIntent(R.id.lang_change_btn, pendingTransEx);
		
		// Makes this provider instance reachable through DTO.
		DTO.setProvider(this);
		appWidgetManager.updateAppWidget(watchWidget, remoteView);

		// The alarm reuses the refresh PendingIntent, so it fires REFRESH. Because the
		// PendingIntent matches, each call replaces the pending alarm. For example, setting "3"
		// gives 3600 seconds, so the next refresh is one hour from now.
		int refreshTime = getRefreshTime(context);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());	
		calendar.add(Calendar.SECOND, refreshTime);		
		AlarmManager appWidgetRefreshAlarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		appWidgetRefreshAlarm.set(
				AlarmManager.RTC_WAKEUP, 
				calendar.getTimeInMillis(), 
				pendingIntent
			);
	}
	
	/**
	 * Draws text as a bitmap: an unattached TextView is laid out by hand at the widget's dimension
	 * size, limited to two lines in the font SentenceDetail.getFont loads, and its drawing cache
	 * is returned as the image.
	 */
	private Bitmap makeThaiImage(Context context, String txt)
	{
		int width=(int)context.getResources().getDimension(R.dimen.widget_tv_width);
		int height=(int)context.getResources().getDimension(R.dimen.widget_tv_height);
		int textSize=(int)context.getResources().getDimension(R.dimen.widget_text_size);
		
		SentenceDetail.getFont(context);
		TextView sendedMsg = new TextView(context);
		sendedMsg.setBackgroundResource(R.drawable.blank);
		sendedMsg.layout(0, 0, width, height);
		sendedMsg.setMaxLines(2);
		sendedMsg.setTypeface(SentenceDetail.thaiFont);
		sendedMsg.setGravity(Gravity.CENTER);
		sendedMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		sendedMsg.setTextColor(Color.WHITE);
		sendedMsg.setText(txt);
		sendedMsg.setDrawingCacheEnabled(true);
		sendedMsg.buildDrawingCache();	
		
   	 	Bitmap srcimg =sendedMsg.getDrawingCache();
		
		return srcimg;
	}
	
	/**
	 * Maps the refresh setting to seconds: "1" is 300, "2" is 1800, "3" is 3600, "4" is 43200 and
	 * "5" is 86400. Null or any other value gives 1800.
	 */
	private int getRefreshTime(Context context){
        int time;
        
        SharedPreferences pref = context.getSharedPreferences("refreshSettingsValue",Context.MODE_PRIVATE);
        String times = pref.getString("time_value",null);
        
        if(times == null) 
        	time = 1800;
        else if(times.equals("1")) 
        	time = 300;
        else if(times.equals("2")) 
        	time = 1800;
        else if(times.equals("3")) 
        	time = 3600;
        else if(times.equals("4"))  
        	time = 86400/2;
        else if(times.equals("5"))   
        	time = 86400;
        else 
        	time = 1800;
        
        return time;
		
	}
		
	private void setLang(Context context)
	{
		// Takes the first two characters of the locale, for example "ko_KR" becomes "ko".
		String locales=context.getResources().getConfiguration().locale.toString().substring(0, 2);
		if(DTO.getUser_lang()==0)
		{
			new LanguageSelectDialog(context);
		}
		// If the user language is still 0 after the dialog is created, it is picked from the
		// locale: ja gives 3, ko gives 1, zh gives 4, anything else gives 2.
		if(DTO.getUser_lang()==0)
		{
			if(locales.compareTo("ja")==0)
			{
				DTO.setUser_lang(3);
			}
			else if(locales.compareTo("ko")==0)
			{
				DTO.setUser_lang(1);
			}
			else if(locales.compareTo("zh")==0)
			{
				DTO.setUser_lang(4);
			}
			else
			{
				DTO.setUser_lang(2);
			}
		}
		// The default other language is 1 when the user language is 2, and 2 otherwise, so the two
		// are never equal.
		if(DTO.getOther_lang()==0)
		{
			if(DTO.getUser_lang()==2)
			{
				DTO.setOther_lang(1);
			}
			else
			{
				DTO.setOther_lang(2);
			}
		}
	}
	
	/**
	 * Picks a random sentence id into _id. The cap is 305 in the lite version and 2001 otherwise.
	 * Draws from 0 to 9999 are repeated until one is below cap*2, for example below 4002 in the
	 * full version. Exceptions are ignored, which leaves _id at its previous value.
	 */
	public void getSentenceData(){
		int rand;

		int cap=1;
		if(DTO.isIS_LITE_VERSION())
		{
			cap=305;
		}else{
			cap=2001;
		}
		
        // Starting at 10000 makes the loop draw at least once.
        rand=10000;
       	while(rand>=cap*2){
       		rand=(int) (Math.random()*10000);
       	}
       	
       	// A draw of 0 becomes 2, so 0 is never passed to getRandomID.
       	if(rand == 0)  rand =2;
       	try {
			_id = db.getRandomID(rand);
		} catch (Exception e) {
		}
        try {
			db.getSentenceDetailForWidget(_id);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Static accessors let other classes read and set the widget's current sentence.
	 */
	public static int get_id() {
		return _id;
	}

	public static void set_id(int _id) {
		TodaySentenceWidget._id = _id;
	}

	public static String getUserText() {
		return userText;
	}

	public static void setUserText(String koreaText) {
		TodaySentenceWidget.userText = koreaText;
	}

	public static String getTargetText() {
		return targetText;
	}

	public static void setTargetText(String targetText) {
		TodaySentenceWidget.targetText = targetText;
	}
	 
}
