package com.velmevia.assassinscreed;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * One slideshow step, fired by the repeating alarm that MyDialog and BootReceiver set: the
 * wallpaper becomes the image after the one shown last, under a wake lock held by MyWakeLock.
 */
public class WallPaperReciever extends BroadcastReceiver {

	/**
	 * Asset paths of the app's wallpaper images, the folder that MyDialog.currentImage points
	 * into, sorted by name.
	 */
	static String[] images(Context context) throws IOException
	{
		String[] names = context.getAssets().list("wallpapers");
		// Sorted so that a stored position names the same image on every call.
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++)
			names[i] = "wallpapers/" + names[i];
		return names;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wallpapers:step");
			// Held while the wallpaper is set, so the device stays awake for the step; released at
			// the end.
			lock.acquire();
			MyWakeLock.getInstance().setMyWakeLock(lock);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// With no images the modulo below divides by zero; the catch skips the step and the
			// lock is still released.
			String[] images = images(context);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			// The position of the image shown last; the next one wraps round after the last.
			int position = (sp.getInt(context.getPackageName() + "WallPaper", -1) + 1) % images.length;
			InputStream is = context.getAssets().open(images[position]);
			WallpaperManager wpm = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
			try
			{
				wpm.setStream(is);
			}
			finally
			{
				is.close();
			}
			SharedPreferences.Editor editor = sp.edit();
			// Saved only after setStream succeeds, so a failed step tries the same position again
			// next alarm.
			editor.putInt(context.getPackageName() + "WallPaper", position);
			editor.putLong(context.getPackageName() + "Timings", System.currentTimeMillis());
			editor.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// In its own try so that a failed step above still releases the lock.
			MyWakeLock.getInstance().getMyWakelock().release();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
