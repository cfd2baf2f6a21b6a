/*
 * Builds and posts a daily sentence notification from a broadcast, and re-arms the alarm flow
 * after a reboot. onReceive first loads the language pair into DTO, because the database helper is
 * opened with those two codes. On ACTION_BOOT_COMPLETED it only hands the intent to an activity
 * and returns. On other broadcasts it posts a notification only in the first eight seconds of a
 * minute. getSentenceData fills the other_Sentence field, which onReceive then reads as the
 * notification text, so it must run before the notification is built.
 */
package com.ralnelia.translator.l10.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
	
	static final boolean DEBUG = false;
	
	/**
	 * The intent and the pending intent behind the notification tap; both are rebuilt on every
	 * post.
	 */
	Intent i;
	PendingIntent pi;
	
	Calendar c;
	
	
	public int mHour;
	public int mMinute;
	
	/**
	 * Sentence id chosen by getSentenceData; 0 opens the main screen instead of a detail view.
	 */
	public int get_id;
	public String other_Sentence;

	private DatabaseHelper db;

	public SharedPreferences prefs;

	public static final String WIDGET_PREFERENCE_KEY = "widget_prefs";
	public static final String WIDGET_TARGET_TEXT_KEY = "widget_target_text";
	public static final String WIDGET_SENTENCE_ID_KEY = "widget_sentence_id";
	
	/**
	 * Broadcast actions; GO_DETAIL_NOTI is the action of the pending intent, and it carries the
	 * chosen sentence id.
	 */
	public static final String REFRESH = "com.ralnelia.interpreter.l10.main.widgetRefresh";
	public static final String GO_DETAIL_NOTI = "com.ralnelia.interpreter.l10.main.go_detail_noti";
	
	/**
	 * Copies the saved user and other language codes into DTO; a pair never saved reads as 0.
	 */
	public static void initailizeLangs(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("LANGUAGE",
				Context.MODE_PRIVATE);
		int user_lang = pref.getInt("user_lang", 0);
		int other_lang = pref.getInt("other_lang", 0);
		DTO.setUser_lang(user_lang);
		DTO.setOther_lang(other_lang);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = context
				.getSharedPreferences(WIDGET_PREFERENCE_KEY, Context.MODE_PRIVATE);

		AppStrings.getInstance(context.getApplicationContext());
		initailizeLangs(context.getApplicationContext());

		// A user language of 0 means nothing was saved, so the settings class loads its own
		// values.
		if (DTO.getUser_lang() == 0) {
			SettingConfigue.initailizeLangs(context);
		}
		
		Log.d("mw","OnReceive!!!!");
		SimpleDateFormat sdf =new SimpleDateFormat("HH");
		SimpleDateFormat sdf1 =new SimpleDateFormat("mm");
		SimpleDateFormat sdf2 =new SimpleDateFormat("ss");
		Date dd=new Date( System.currentTimeMillis());
		int HH=Integer.parseInt(sdf.format(dd));
		int mm=Integer.parseInt(sdf1.format(dd));
		int S = Integer.parseInt(sdf2.format(dd));
		
		
		 c = Calendar.getInstance();
		 
	      // The alarm time comes from the intent extras and falls back to the saved time (default
	      // 12:30).
	      SharedPreferences sh = context.getSharedPreferences("Set_TimeValue", 0);
			int shour =sh.getInt("SetHour", 12);
			int sMinute =sh.getInt("SetMinute", 30);
			mHour = intent.getIntExtra("sHour", shour);
			mMinute = intent.getIntExtra("sMinute", sMinute);
			
		if (intent != null) {
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				SharedPreferences prefs = context.getApplicationContext()
						.getSharedPreferences("N_SettingsValue",
								Context.MODE_PRIVATE);
				String nt = prefs.getString("nt_onORoff_value", null);
				
				if(nt != null)
				{
					// Only the value "1" re-arms the notification; "2" and any other value do
					// nothing.
					if (nt.equals("1")) { 
						setAgainNoti(context, intent); // Alarm...
					} else if (nt.equals("2")) {

					}
				}
				// The boot only sets the alarm again; the notification waits for its time.
				return;
			}
		}
		
		// Only notify within the first seconds of the minute
		if(S <8){
			// Opened with the language pair loaded above, so the sentence comes from the current
			// language tables.
			db = new DatabaseHelper(context, DTO.getUser_lang(),
					DTO.getOther_lang(), false);
			db.openDataBase();
			get_id = getSentenceData();
			String APP_TITLE = intent.getStringExtra("APP_TITLE");

			NotificationManager mManager = (NotificationManager)
			context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Clears every notification this app has showing, so only the newest sentence remains.
			mManager.cancelAll();

			Notification n = new Notification();
			n.icon = R.drawable.icon_02;
			n.tickerText = AppStrings.t_text;
			n.when = System.currentTimeMillis();
			n.number =0;
			n.defaults= Notification.DEFAULT_VIBRATE;
			n.flags = Notification.FLAG_AUTO_CANCEL;
			
			// String concatenation turns a missing extra into the text "null".
			String contentTitle = APP_TITLE + "";
			String contentText = other_Sentence + "";

			
			// When the title extra equals "null(null)", the title is rebuilt from two resources in
			// the same "title(subtitle)" form.
			if (contentTitle.equals("null(null)")) {
				contentTitle = context
						.getApplicationContext().getResources().getString(R.string.title_eng) + "(" + context
						.getApplicationContext().getResources().getString(R.string.widget_title_eng) + ")";
			}
			
			if (get_id == 0) {
				i = new Intent(context.getApplicationContext(), StartMain.class);
				pi = PendingIntent.getActivity(context, 0, i, 0);
			} else {
				i = new Intent(GO_DETAIL_NOTI);
				i.putExtra("com.ralnelia.translator.l10.main.sentenceId", get_id);
				// FLAG_UPDATE_CURRENT replaces the extras of the existing pending intent with
				// request code 0, so a tap delivers the newest id.
				pi = PendingIntent.getBroadcast(context, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			
			n.setLatestEventInfo(context.getApplicationContext(), contentTitle,
					contentText, pi);

			// The current time cast to int gives each post its own notification id.
			mManager.notify((int) System.currentTimeMillis(), n);
		}
	}

	/**
	 * Picks a random sentence and stores its text in other_Sentence. The draw repeats until it is
	 * below 610 (lite) or 4002 (full). For example, 0.4321 gives 4321 and is drawn again in the
	 * full version, while 0.0523 gives 523 and is kept. A draw of 0 becomes 2, so the starting
	 * value lies between 1 and amount - 1. If either database call throws, the raw number is
	 * returned, or other_Sentence keeps its earlier value.
	 */
	public int getSentenceData() {
		int amount = DTO.isIS_LITE_VERSION() ? 610
				:4002;
		int r = 10000;
		while (r >= amount)
		{
			r = (int) (Math.random() * 10000);
		}
		if (r == 0) r = 2;
		int _id = r;
		try {
			_id = db.getRandomID(r);
		} catch (Exception e) {
		}
		try {
			other_Sentence = db.getSentenceTodayNoti(_id);
		} catch (Exception e) {
		}

		return _id;
	}

	private void setAgainNoti(Context context, Intent intent) 
	{
		String packageName = context.getPackageName();

		// Sends the received boot intent on to a named class in this package, with the action
		// changed to "Booted".
		intent.setComponent(new ComponentName(packageName, "com.ralnelia.translator.l10.main.notificationManager"));
		
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("Booted");
		context.startActivity(intent);
	}
	
}
