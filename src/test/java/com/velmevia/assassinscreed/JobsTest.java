/*
 * Robolectric tests that start the app the way Android does (launcher activity, a boot broadcast,
 * a fired alarm) and check the effects in shared preferences, the shadow alarm manager and the
 * shadow wallpaper. The helpers compose these steps: start shows the dialog, clickRow picks an
 * interval row, boot replays the boot broadcast, and assertSchedule checks the single repeating
 * alarm. The preference keys are the package name (the "true" on-flag), plus "WallPaperTimings"
 * (minutes), "Timings" (last change time) and "WallPaper" (last image position).
 */
package com.velmevia.assassinscreed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** What the app does, each started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	Application app;
	SharedPreferences sp;
	String name;

	@Before
	public void setUp()
	{
		// Aligns the emulated clock with the host clock, since assertSchedule derives the expected
		// trigger time from Calendar.getInstance().
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		app = RuntimeEnvironment.getApplication();
		sp = PreferenceManager.getDefaultSharedPreferences(app);
		name = app.getPackageName();
	}

	/** Starts the launcher activity and returns the dialog that it shows. */
	MyDialog start()
	{
		// setup() runs onCreate, where MainActivity shows the dialog, so the latest dialog is the
		// newest one even when a test starts twice.
		Robolectric.buildActivity(MainActivity.class).setup();
		return (MyDialog) ShadowDialog.getLatestDialog();
	}

	void clickRow(MyDialog dialog, int row)
	{
		ListView list = dialog.findViewById(R.id.timingsList);
		// A null view is passed; both position and id are the row index.
		list.performItemClick(null, row, row);
	}

	List<ScheduledAlarm> alarms()
	{
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The colour of the wallpaper's first pixel, or 0 when none was set. */
	int wallpaperColour()
	{
		Bitmap bitmap = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		return bitmap == null ? 0 : bitmap.getPixel(0, 0);
	}

	/** One alarm to WallPaperReciever, repeating every given minutes from the next whole minute. */
	void assertSchedule(int mins)
	{
		// Next whole minute: at 10:15:42.300 this yields 10:16:00.000.
		Calendar next = Calendar.getInstance();
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		next.add(Calendar.MINUTE, 1);
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(next.getTimeInMillis(), alarm.getTriggerAtMs());
		// Long arithmetic: 1440 minutes gives 86,400,000 ms.
		assertEquals(mins * 60000L, alarm.getIntervalMs());
		assertEquals(WallPaperReciever.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	void boot()
	{
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the queued broadcast so the boot receiver has scheduled before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheIntervalDialog()
	{
		MyDialog dialog = start();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.app_name), shadowOf(dialog).getTitle());
		ListView list = dialog.findViewById(R.id.timingsList);
		// Row 0 is the current-photo-only choice and rows 1 to 7 are intervals, so there are 8
		// rows.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("Change Every 1 day", list.getAdapter().getItem(7));
		// Laid out with a height of their own, not pushed out of the dialog by the list.
		for (int id : new int[] { R.id.ok, R.id.stop })
			assertTrue(dialog.findViewById(id).isShown() && dialog.findViewById(id).getHeight() > 0);
		assertEquals("wallpapers/blue.png", MyDialog.currentImage);
	}

	@Test
	public void eachIntervalRowSetsWallpaperAndSchedule()
	{
		// Row r maps to minutes[r - 1].
		int[] minutes = { 1, 5, 10, 30, 60, 720, 1440 };
		for (int row = 1; row <= 7; row++) {
			MyDialog dialog = start();
			clickRow(dialog, row);
			assertSchedule(minutes[row - 1]);
			assertEquals(minutes[row - 1], sp.getInt(name + "WallPaperTimings", 0));
			assertEquals("true", sp.getString(name, null));
			assertTrue(sp.getLong(name + "Timings", 0) > 0);
			assertFalse(dialog.isShowing());
		}
		assertEquals(Color.BLUE, wallpaperColour());
	}

	@Test
	public void currentPhotoOnlyEndsTheSchedule()
	{
		clickRow(start(), 2);
		MyDialog dialog = start();
		clickRow(dialog, 0);
		assertEquals(Color.BLUE, wallpaperColour());
		assertTrue(alarms().isEmpty());
		// A null flag means the flag was removed, so boot will schedule nothing.
		assertNull(sp.getString(name, null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void currentPhotoOnlyWithNoImageSetsNothing()
	{
		MyDialog dialog = start();
		// Cleared after start, so the dialog's click sees no current image.
		MyDialog.currentImage = null;
		clickRow(dialog, 0);
		assertEquals(0, wallpaperColour());
		assertFalse(sp.contains(name + "Timings"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void stopCancelsTheSchedule()
	{
		clickRow(start(), 3);
		MyDialog dialog = start();
		dialog.findViewById(R.id.stop).performClick();
		assertTrue(alarms().isEmpty());
		assertNull(sp.getString(name, null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void okKeepsTheSchedule()
	{
		clickRow(start(), 3);
		MyDialog dialog = start();
		dialog.findViewById(R.id.ok).performClick();
		assertSchedule(10);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bootRestoresTheSavedSchedule()
	{
		sp.edit().putString(name, "true").putInt(name + "WallPaperTimings", 30).commit();
		boot();
		assertSchedule(30);
	}

	@Test
	public void bootWithNoSavedIntervalSchedulesDaily()
	{
		// With no saved interval, boot falls back to 1440 minutes, a daily change.
		sp.edit().putString(name, "true").commit();
		boot();
		assertSchedule(1440);
	}

	@Test
	public void bootWithTheFlagOffSchedulesNothing()
	{
		// An interval without the flag is ignored.
		sp.edit().putInt(name + "WallPaperTimings", 30).commit();
		boot();
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void alarmStepsThroughTheImagesAndWrapsRound() throws Exception
	{
		clickRow(start(), 1);
		int[] colours = { Color.GREEN, Color.RED, Color.BLUE };
		for (int step = 0; step < 3; step++) {
			// Removing Timings first proves that each alarm writes it anew.
			sp.edit().remove(name + "Timings").commit();
			// Sends the alarm's broadcast to WallPaperReciever, and the idle call makes it run.
			alarms().get(0).operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(colours[step], wallpaperColour());
			// The position starts at 0 (blue): 0+1 gives green, then red at 2, then (2+1)%3 wraps
			// to blue.
			assertEquals((step + 1) % 3, sp.getInt(name + "WallPaper", -1));
			assertTrue(sp.getLong(name + "Timings", 0) > 0);
			// The receiver releases its wake lock after every step.
			assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		}
	}

}
