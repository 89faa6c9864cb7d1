package com.norrilin.cigarette.screen.lock.free.lighter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While it runs, brings the lock screen up again each time the screen turns off, so it is there when
 * the phone is woken. Screen-off only reaches a receiver registered at run time.
 */
public class MyService extends Service
{
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Intent lockScreen = new Intent(context, LockScreenAppActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because a service has no task of its own; without
			// it startActivity from a non-activity context throws.
			lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lockScreen);
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		// Unregister before the service dies, or the receiver leaks and the lock screen keeps
		// reappearing after the service stops.
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
