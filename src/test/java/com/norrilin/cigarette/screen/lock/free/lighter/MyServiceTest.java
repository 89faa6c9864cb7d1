/*
 * Checks that the running service re-opens the lock screen on each screen-off broadcast and stops
 * doing so once destroyed. The service is built from the start request the lock-screen activity
 * issued on opening.
 */
package com.norrilin.cigarette.screen.lock.free.lighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest
{
	@Test
	public void bringsTheLockScreenUpAtEachScreenOffWhileRunning()
	{
		LockScreenAppActivity activity = LockScreenAppActivityTest.open(null);
		ServiceController<MyService> service = Robolectric.buildService(MyService.class,
				shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
		Application application = RuntimeEnvironment.getApplication();
		// Broadcasts to receivers registered at run time are delivered through the main looper, so
		// idle(0) runs them without moving the clock.
		application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockScreenAppActivityTest.idle(0);
		Intent lockScreen = shadowOf(application).getNextStartedActivity();
		assertEquals(LockScreenAppActivity.class.getName(), lockScreen.getComponent().getClassName());
		// NEW_TASK is required because the activity is started from a service context, not from an
		// activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		service.destroy();
		application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockScreenAppActivityTest.idle(0);
		// The earlier start was already taken off the queue, so null means the destroyed service's
		// receiver no longer heard screen-off.
		assertNull(shadowOf(application).getNextStartedActivity());
	}
}
