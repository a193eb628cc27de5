/*
 * Lets the user pick how often the wallpaper changes, and writes the alarm and preference state
 * that BootReceiver reads back. Clicking a list row cancels any running alarm and clears the on
 * flag. It then sets the wallpaper from the asset named by the static currentImage, when that is
 * non-null. For rows 1 to 7 it arms a repeating alarm to WallPaperReciever and saves the interval
 * and the flag. Stop cancels the alarm and clears the flag, while OK only closes the dialog.
 */
package com.velmevia.assassinscreed;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener  {

	Button ok;
	Button stop;
	Context context;
	ListView timingsList;
	final String message;
    private PendingIntent pendingIntent;
	/**
	 * Asset path used as the wallpaper on a row click; static, so it is shared by all instances.
	 * When it is null no wallpaper is set, but the chosen interval still applies.
	 */
	public static String currentImage;
	public MyDialog(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
		this.context = context;
		
		setContentView(R.layout.dialog);
		setTitle(R.string.app_name);
		setCancelable(true);
		timingsList = findViewById(R.id.timingsList);
		timingsList.setDivider(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xFFFF, 0xFFFFFFFF, 0xFFFFFFFF }));
		timingsList.setDividerHeight(2);
		// Row order matters: onItemClick maps positions 1–7 to minute intervals, and row 0 sets
		// the wallpaper without arming any alarm.
		ArrayList<String> listItems = new ArrayList<String>();
		listItems.add("Current Photo Only");
		listItems.add("Change Every 1 Min");
		listItems.add("Change Every 5 Mins");
		listItems.add("Change Every 10 Mins");
		listItems.add("Change Every 30 Mins");
		listItems.add("Change Every 1 Hour");
		listItems.add("Change Every 12 Hours");
		listItems.add("Change Every 1 day");

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, listItems); 
		timingsList.setAdapter(arrayAdapter);
		timingsList.setOnItemClickListener(this);
		
		ok = findViewById(R.id.ok);
		ok.setOnClickListener(this);

		
		stop = findViewById(R.id.stop);
		stop.setOnClickListener(this);
		
		

		

	}

	
	@Override
	public void onClick(View v) {
		if (v == ok) {
			this.cancel();
			this.dismiss();
		}
		if (v == stop){

			
			try
			{
			      // Same target and request code 0 as every PendingIntent here and in
			      // BootReceiver, so cancel removes the one shared alarm.
			      Intent myIntent = new Intent(context.getApplicationContext(), WallPaperReciever.class);
			      PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, myIntent, 0);
			      AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			      alarmManager.cancel(pendingIntent);
			      SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
			      SharedPreferences.Editor editor=sp.edit();
			      // Putting null removes the key, so BootReceiver reads null and will not re-arm
			      // the alarm after a reboot.
			      editor.putString(context.getPackageName(), null);
			      editor.commit();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		
			this.cancel();
			this.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try
		{
		      Intent myIntent = new Intent(context.getApplicationContext(), WallPaperReciever.class);
		      PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, myIntent, 0);
		      AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		      // Clearing first means row 0 leaves no alarm running, and the other rows start clean
		      // before setAlarm re-arms.
		      alarmManager.cancel(pendingIntent);
		      SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
		      SharedPreferences.Editor editor=sp.edit();
		      editor.putString(context.getPackageName(), null);
		      editor.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try

		{
			WallpaperManager wpm = 
					  (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);

					AssetManager assets=context.getApplicationContext().getResources().getAssets();
					if(currentImage!=null)
					{
							InputStream is=assets.open(currentImage);
							SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
						    SharedPreferences.Editor editor=sp.edit();
					 	    // Records when the wallpaper was last set, in epoch milliseconds,
					 	    // under the package name plus "Timings".
					 	    editor.putLong(context.getPackageName() + "Timings", System.currentTimeMillis());
					 	    editor.commit();
							try
							{
								// The finally block closes the asset stream even if setStream
								// throws. The outer catch then logs the error, and the interval
								// choice below still runs.
								wpm.setStream(is);
							}
							finally
							{
								is.close();
							}
					}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			
		  // Minutes per row: 1→1, 2→5, 3→10, 4→30, 5→60, 6→720 (12 hours), 7→1440 (one day);
		  // position 0 arms nothing, but the dialog still closes.
		  if(position==1)
			  setAlarm(1);
				else if(position==2)
					setAlarm(5);
				else if(position==3)
					setAlarm(10);
				else if(position==4)
					setAlarm(30);
				else if(position==5)
					setAlarm(60);
				else if(position==6)
					setAlarm(720);
				else if(position==7)
					setAlarm(60*24);
		  this.cancel();
			this.dismiss();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}

	}

	private void setAlarm(int mins)
	{
		try
		{
			
			 Intent myIntent = new Intent(context.getApplicationContext(), WallPaperReciever.class);
		     PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, myIntent, 0);
		     AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		     // Cancelling here too means setAlarm on its own replaces any alarm that is already
		     // running.
		     alarmManager.cancel(pendingIntent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{

	      Intent myIntent = new Intent(context.getApplicationContext(), WallPaperReciever.class);
	      pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, myIntent, 0);
	      AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	      Time currentTime = new Time();
	      currentTime.setToNow();
	      Calendar cal = new GregorianCalendar();
	      cal.setTimeInMillis(System.currentTimeMillis());
	      // The start time is the next whole minute, worked out the same way as in BootReceiver;
	      // e.g. at 09:15:20 it becomes 09:16:00.000.
	      cal.set(Calendar.HOUR_OF_DAY, currentTime.hour);
	      cal.set(Calendar.MINUTE, currentTime.minute + 1);
	      cal.set(Calendar.SECOND, 0);
	      cal.set(Calendar.MILLISECOND, 0);
	   	  if (System.currentTimeMillis() > cal.getTimeInMillis()) {
		     cal.setTimeInMillis(cal.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
	      }
	      // The period is mins × 60,000 ms, so the 30-minute row repeats every 1,800,000 ms.
	      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mins*60*1000, pendingIntent);
	 	  SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
	 	  SharedPreferences.Editor editor=sp.edit();
	 	  // BootReceiver reads the interval key and the non-null flag under the bare package name
	 	  // to re-arm after boot; the "WallPaper" value is only stored here.
	 	  editor.putInt(context.getPackageName() + "WallPaperTimings", mins);
	 	  editor.putInt(context.getPackageName() + "WallPaper", 51);
	 	  editor.putString(context.getPackageName(), "true");
	 	  editor.commit();
	} 
	catch (Exception e) {
	e.printStackTrace();
	}	

}
	

}
