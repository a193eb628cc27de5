/*
 * Holds one PowerManager.WakeLock reference in a lazily created single instance, so every caller
 * of getInstance sees the same stored lock, which stays null until set.
 */
package com.velmevia.assassinscreed;

import android.os.PowerManager;

public class MyWakeLock {

	
	private static MyWakeLock instance=null;
	private PowerManager.WakeLock wakeLock=null;
	
	
	private MyWakeLock()
	{
		
	}
	
	public static MyWakeLock getInstance()
	{
		if(instance==null)
		{
			instance=new MyWakeLock();
		}
		return instance;
	}
	
	public PowerManager.WakeLock getMyWakelock()
	{
		return wakeLock;
	}
	public void setMyWakeLock(PowerManager.WakeLock lock)
	{
		wakeLock=lock;
	}
	
	
	
}
