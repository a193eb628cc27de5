package com.velmevia.assassinscreed;

import android.os.PowerManager;

public class MyWakeLock {

	
	private static MyWakeLock mylock=null;
	private PowerManager.WakeLock myobject=null;
	
	
	private MyWakeLock()
	{
		
	}
	
	/**
	 * Returns one shared instance, created on the first call.
	 */
	public static MyWakeLock getInstance()
	{
		if(mylock==null)
		{
			mylock=new MyWakeLock();
		}
		return mylock;
	}
	
	public PowerManager.WakeLock getMyWakelock()
	{
		return myobject;
	}
	/**
	 * Only stores the lock given; it does not acquire or release it.
	 */
	public void setMyWakeLock(PowerManager.WakeLock obj)
	{
		myobject=obj;
	}
	
	
	
}
