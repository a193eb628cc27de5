/*
 * Re-arms, on any received broadcast, the repeating alarm that sends broadcasts to
 * WallPaperReciever. It uses the interval in minutes that MyDialog saved under the package name
 * plus "WallPaperTimings", or 1440 (one day) when none is saved. The alarm is armed only while a
 * string is stored under the bare package name; MyDialog stores "true" there when an interval is
 * picked and clears it on Stop.
 */
package com.velmevia.assassinscreed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.format.Time;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BootReceiver extends BroadcastReceiver {


	/**
	 * Assigned on each onReceive; null before the first broadcast arrives.
	 */
	Context context=null;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			 this.context=context;

		      SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
		      // The default of 24 * 60 = 1440 minutes applies when no interval was ever picked.
		      int mins = sp.getInt(context.getPackageName() + "WallPaperTimings", 24 * 60);
			setAlarm(mins, context);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
	private void setAlarm(int mins, Context context)
	{
		try
		{
			// Same target class and request code 0 as the PendingIntents in MyDialog, so this
			// matches the same alarm and setRepeating replaces it rather than adding a second one.
			Intent myIntent = new Intent(context.getApplicationContext(), WallPaperReciever.class);
			  PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, myIntent, 0);
			  AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		      Time currentTime = new Time();
		      currentTime.setToNow();
		      Calendar cal = new GregorianCalendar();
		      cal.setTimeInMillis(System.currentTimeMillis());
		      // The first trigger is the start of the next minute: at 10:07:42 the calendar
		      // becomes 10:08:00.000. At 14:59, minute 60 rolls over to 15:00 because
		      // GregorianCalendar is lenient by default.
		      cal.set(Calendar.HOUR_OF_DAY, currentTime.hour);
		      cal.set(Calendar.MINUTE, currentTime.minute + 1);
		      cal.set(Calendar.SECOND, 0);
		      cal.set(Calendar.MILLISECOND, 0);
		   	  if (System.currentTimeMillis() > cal.getTimeInMillis()) {
			     cal.setTimeInMillis(cal.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
		      }
		      SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
		      // The repeat period below is mins in milliseconds, e.g. the 1440 default gives 1440
		      // × 60 × 1000 = 86,400,000.
		      String value=sp.getString(context.getPackageName(), null);
		      // only reschedule when the slideshow was switched on
		      if(value!=null)
		      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mins*60*1000, pendingIntent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}	

}
