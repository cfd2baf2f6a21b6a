/*
 * Schedules or cancels up to three daily repeating alarms that broadcast to AlarmReceiver, then
 * finishes at once. onCreate first computes each slot's next trigger from its "Set_TimeValueN"
 * preferences, which default to 12:30. It then builds the three intents and chooses by the intent
 * action: "AlarmOn" and "Booted" schedule, and "AlarmOff" cancels. Any other action follows the
 * stored "nt_onORoff_value": "1" schedules, "2" cancels, and anything else does nothing. Each
 * slot's PendingIntent uses request code 1, 2 or 3, so rescheduling replaces that slot's earlier
 * alarm and resetAlarm can cancel it.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * An Activity with no layout of its own. Its context is used to reach the system services and the
 * preferences.
 */
public class notificationManager extends Activity 
{
	public static final String GO_DETAIL = "com.ralnelia.interpreter.l10.main.go_detail";

	
	
    NotificationManager mManager;
	
	AlarmManager appWidgetRefreshAlarm;
	
	Calendar c1,c2,c3;
	
	Intent intent1,intent2,intent3;
	
	PendingIntent sender1,sender2,sender3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		AppStrings.getInstance(this);
		
		mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		//AlarmManager 선언
		appWidgetRefreshAlarm = (AlarmManager) getSystemService( ALARM_SERVICE );
		
		// 알람발생시간세팅
		AlarmSetTime1();
		// Each calendar is the next occurrence of the stored hour and minute, second 1: today, or
		// tomorrow if that time has already passed.
		AlarmSetTime2();
		AlarmSetTime3();
		
		//알람설정을 위한 Intent만들기)
		intent1 = new Intent(this,  AlarmReceiver.class);
		intent2 = new Intent(this,  AlarmReceiver.class);
		intent3 = new Intent(this,  AlarmReceiver.class);		

		if(getIntent().getAction().equals("AlarmOn"))
		{
			setAlarm();
		}
		else if(getIntent().getAction().equals("AlarmOff"))
		{
			resetAlarm();
		}
		else if(getIntent().getAction().equals("Booted"))
		{
			setAlarm();
		}
		else 
		{
			// Used when the action is none of the three handled ones.
			SharedPreferences nt_onORoff_value = getSharedPreferences("N_SettingsValue",MODE_PRIVATE);
			String onORoff = nt_onORoff_value.getString("nt_onORoff_value",null);
			
			if(onORoff!=null)
			{
				if(onORoff.equals("1")) // noti On
				{
					setAlarm();
				}
				else if(onORoff.equals("2")) // 표시안함.
				{
					resetAlarm();
				}
			}
			
		}
		
		
		
		// Finishes in onCreate whichever branch ran.
		finish();
	}
	
	private void AlarmSetTime1()
	{
    	c1 = Calendar.getInstance();
    	
    	SharedPreferences sh = getSharedPreferences("Set_TimeValue1",MODE_PRIVATE);
    	
    	int mHour = sh.getInt("SetHour",12);
    	int mMinute = sh.getInt("SetMinute",30);

    	c1.set(Calendar.HOUR_OF_DAY,mHour);   // 알람발생시간 hour 
    	c1.set(Calendar.MINUTE, mMinute); // 알람발생시간 min
    	c1.set(Calendar.SECOND, 1); // 알람발생시간 sec
    	// Example: a stored 12:30 checked at 13:00 gives tomorrow 12:30:01; checked at 09:00, it
    	// gives today.
    	if (c1.getTimeInMillis() <= System.currentTimeMillis()) c1.add(Calendar.DAY_OF_MONTH, 1);
	}
	
	private void AlarmSetTime2()
	{
    	c2 = Calendar.getInstance();
    	SharedPreferences sh = getSharedPreferences("Set_TimeValue2",MODE_PRIVATE);
    	int mHour = sh.getInt("SetHour",12);
    	int mMinute = sh.getInt("SetMinute",30);

    	c2.set(Calendar.HOUR_OF_DAY,mHour);   // 알람발생시간 hour 
    	c2.set(Calendar.MINUTE, mMinute); // 알람발생시간 min
    	c2.set(Calendar.SECOND, 1); // 알람발생시간 sec
    	if (c2.getTimeInMillis() <= System.currentTimeMillis()) c2.add(Calendar.DAY_OF_MONTH, 1);
	}
	
	private void AlarmSetTime3()
	{
    	c3 = Calendar.getInstance();
    	SharedPreferences sh = getSharedPreferences("Set_TimeValue3",MODE_PRIVATE);
    	int mHour = sh.getInt("SetHour",12);
    	int mMinute = sh.getInt("SetMinute",30);

    	c3.set(Calendar.HOUR_OF_DAY,mHour);   // 알람발생시간 hour 
    	c3.set(Calendar.MINUTE, mMinute); // 알람발생시간 min
    	c3.set(Calendar.SECOND, 1); // 알람발생시간 sec
    	if (c3.getTimeInMillis() <= System.currentTimeMillis()) c3.add(Calendar.DAY_OF_MONTH, 1);
	}
	
	/**
	 * Only slots whose SetAlarm flag is true are scheduled. Each fires at its calendar time and
	 * then every INTERVAL_DAY, and RTC_WAKEUP wakes the device.
	 */
	public void setAlarm()
	{
		Log.d("mw", "SetAlarm!!!");
		Log.d("mw", "Alarm1On()"+"-> "+getAlarm1On()+"Alarm2On()"+"-> "+getAlarm2On()+"Alarm3On()"+"-> "+getAlarm3On());
			
		if(getAlarm1On())
		{
			appWidgetRefreshAlarm.setRepeating(AlarmManager.RTC_WAKEUP, c1.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					pendingIntent1());
		}
		
		if(getAlarm2On())
		{
			appWidgetRefreshAlarm.setRepeating(AlarmManager.RTC_WAKEUP, c2.getTimeInMillis(),AlarmManager.INTERVAL_DAY,
					pendingIntent2());
		}
		
		if(getAlarm3On())
		{
			appWidgetRefreshAlarm.setRepeating(AlarmManager.RTC_WAKEUP, c3.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					pendingIntent3());
		}
		
	}
	
	private boolean getAlarm1On()
	{
		
		SharedPreferences sh = getSharedPreferences("Set_TimeValue1",MODE_PRIVATE);
		return sh.getBoolean("SetAlarm",false);
	}
	
	private boolean getAlarm2On()
	{
		SharedPreferences sh = getSharedPreferences("Set_TimeValue2",MODE_PRIVATE);
		// Slot 2 defaults to true, unlike slots 1 and 3, so it is scheduled unless false has been
		// stored for it.
		return sh.getBoolean("SetAlarm",true);
	}
	
	private boolean getAlarm3On()
	{
		SharedPreferences sh = getSharedPreferences("Set_TimeValue3",MODE_PRIVATE);
		return sh.getBoolean("SetAlarm",false);
	}
	
	/**
	 * All three slots are cancelled whatever their flags. The rebuilt PendingIntents match the
	 * scheduled ones by request code and intent.
	 */
	public void resetAlarm()
	{
		appWidgetRefreshAlarm.cancel(pendingIntent1());
		appWidgetRefreshAlarm.cancel(pendingIntent2());
		appWidgetRefreshAlarm.cancel(pendingIntent3());
	}

	
	public PendingIntent pendingIntent1()
	{
    	SharedPreferences sh = getSharedPreferences("Set_TimeValue1",MODE_PRIVATE);
		int shour = sh.getInt("SetHour",12);
    	int sMinute = sh.getInt("SetMinute",30);
		
		// The title, hour and minute travel with the broadcast. Hour and minute are read from the
		// same preferences as the trigger time.
		intent1.putExtra("APP_TITLE", AppStrings.APP_TITLE +"("+AppStrings.WIDGET_TITLE+")");
		
		intent1.putExtra("sHour", shour);
		intent1.putExtra("sMinute", sMinute);
		
		intent1.setAction("normal");
		
		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 1 take these new
		// extras.
		sender1 = PendingIntent.getBroadcast(this, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return sender1;
	}

	public PendingIntent pendingIntent2()
	{
		SharedPreferences sh = getSharedPreferences("Set_TimeValue2",MODE_PRIVATE);
		int shour = sh.getInt("SetHour",12);
    	int sMinute = sh.getInt("SetMinute",30);
		
		intent2.putExtra("APP_TITLE", AppStrings.APP_TITLE +"("+AppStrings.WIDGET_TITLE+")");
		
		intent2.putExtra("sHour", shour);
		intent2.putExtra("sMinute", sMinute);
		
		intent2.setAction("normal");
		sender2 = PendingIntent.getBroadcast(this, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return sender2;
	}

	public PendingIntent pendingIntent3()
	{
		SharedPreferences sh = getSharedPreferences("Set_TimeValue3",MODE_PRIVATE);
		int shour = sh.getInt("SetHour",12);
    	int sMinute = sh.getInt("SetMinute",30);
		
		intent3.putExtra("APP_TITLE", AppStrings.APP_TITLE +"("+AppStrings.WIDGET_TITLE+")");
		
		intent3.putExtra("sHour", shour);
		intent3.putExtra("sMinute", sMinute);
		
		intent3.setAction("normal");
		sender3 = PendingIntent.getBroadcast(this, 3, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return sender3;
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		c1.set(hourOfDay, minute);
		
	}
	
	@Override
	public void onResume() 
	{
		mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 메세지 표시 삭제.
		mManager.cancelAll();
		
		super.onResume();
		
		
		AppStrings.getInstance(this);
    }
	
	@Override
	protected void onPause() 
	{
		mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		super.onPause();
	}
}
