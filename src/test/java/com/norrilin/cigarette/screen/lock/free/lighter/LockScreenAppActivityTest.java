/*
 * Drives the lock-screen activity under Robolectric's paused main looper and checks its behaviour
 * from outside: window flags, ad logs, the ticking clock, the touch-to-light sequence, key
 * handling, call-state closing, the kill extra and cleanup on destroy. The helpers open and idle
 * are shared with the service test. Time moves only when idle advances the looper clock, except
 * where a test sleeps for real.
 */
package com.norrilin.cigarette.screen.lock.free.lighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LockScreenAppActivityTest
{
	/**
	 * Runs create, start, resume and visible in one go; open(null) is a plain launch with no
	 * extras.
	 */
	static LockScreenAppActivity open(Intent intent)
	{
		return Robolectric.buildActivity(LockScreenAppActivity.class, intent).setup().get();
	}

	/**
	 * Advances the main looper's clock by millis and runs each task that falls due, so delayed
	 * posts such as the clock tick fire without real waiting.
	 */
	static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void opensFullScreenOverTheKeyguardWithBannerAndBlinkingLighter()
	{
		LockScreenAppActivity activity = open(null);
		// Masking with the three flags and comparing the result to them requires each one to be
		// set, while any other window flags are ignored.
		int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		assertTrue(activity.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));
		assertNotNull(activity.findViewById(R.id.lighter_button).getAnimation());
		// The banner log appears only after the posted ad callback has run, so this relies on
		// setup() having drained the main looper.
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("banner loaded")));
	}

	@Test
	public void showsTheInterstitialOnceLoaded()
	{
		open(null);
		// startsWith is used because the log line carries the ad unit id after the prefix.
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial shown")));
	}

	@Test
	public void clockTicksEverySecondFromOneSecondOn()
	{
		LockScreenAppActivity activity = open(null);
		TextView time = activity.findViewById(R.id._time);
		// Before any time passes, the clock shows the no_time placeholder.
		assertEquals(activity.getString(R.string.no_time), time.getText().toString());
		idle(1000);
		// After one second the first tick writes a 12-hour hh:mm:ss time, for example 07:05:09.
		assertTrue(time.getText().toString().matches("(0[1-9]|1[0-2]):[0-5]\\d:[0-5]\\d"));
		assertTrue(((TextView) activity.findViewById(R.id.am_pm)).getText().toString().matches("AM|PM"));
		assertEquals(new SimpleDateFormat("EEEE,MMM dd").format(new Date()),
				((TextView) activity.findViewById(R.id._date)).getText().toString());
		// Clearing the text and idling again shows the tick repeats rather than firing once; an
		// hh:mm:ss value is always 8 characters long.
		time.setText("");
		idle(1000);
		assertEquals(8, time.getText().length());
	}

	@Test
	public void touchDownLightsTheLighterAndClosesAfterHalfASecond() throws InterruptedException
	{
		LockScreenAppActivity activity = open(null);
		View lighter = activity.findViewById(R.id.lighter);
		// Move and up events are consumed (true) yet must not light anything: the flame stays gone
		// and no sound plays.
		for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
		{
			assertTrue(lighter.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0)));
		}
		assertEquals(View.GONE, activity.findViewById(R.id.im_hidden).getVisibility());
		SoundPool sounds = ReflectionHelpers.getField(activity, "spool");
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.lighter_sound));

		// Only a down event lights the lighter.
		lighter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.GONE, activity.findViewById(R.id.lighter_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.img_anim).getVisibility());
		View flame = activity.findViewById(R.id.im_hidden);
		assertEquals(View.VISIBLE, flame.getVisibility());
		AnimationDrawable frames = (AnimationDrawable) flame.getBackground();
		// The flame is a 9-frame one-shot animation, and lighting also plays the sound and
		// vibrates for 300 ms.
		assertEquals(9, frames.getNumberOfFrames());
		assertTrue(frames.isOneShot());
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.lighter_sound));
		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(activity.isFinishing());
		// A real one-second sleep, not idle, covers the half-second close with margin, so the
		// close must not depend on the main looper's clock advancing.
		Thread.sleep(1000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keysLeaveTheLockScreenOpen()
	{
		LockScreenAppActivity activity = open(null);
		// Each key is sent as a down and up pair through the decor view, and none of them may
		// finish the activity.
		for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
				KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_HOME})
		{
			activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertFalse(activity.isFinishing());
		// Home is reported as handled, while an unrelated key such as Enter is passed on (false).
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
	}

	@Test
	public void closesWhenACallGoesOffHookOnly()
	{
		LockScreenAppActivity activity = open(null);
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow notifies registered listeners on each setCallState; ringing and then idle
		// must not close the activity, and only off-hook does.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(activity.isFinishing());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void killExtraOfOneStartsTheServiceThenCloses()
	{
		// kill=1 starts MyService and finishes at once; another value, here 2, opens normally.
		LockScreenAppActivity killed = open(new Intent().putExtra("kill", 1));
		assertTrue(killed.isFinishing());
		assertEquals(MyService.class.getName(), shadowOf(killed).getNextStartedService().getComponent().getClassName());
		assertFalse(open(new Intent().putExtra("kill", 2)).isFinishing());
	}

	@Test
	public void destroyEndsCallEventsClockAndSound()
	{
		// Keeps the controller so destroy() can run the full teardown.
		ActivityController<LockScreenAppActivity> controller = Robolectric.buildActivity(LockScreenAppActivity.class).setup();
		LockScreenAppActivity activity = controller.get();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		SoundPool sounds = ReflectionHelpers.getField(activity, "spool");
		controller.destroy();
		// An empty registration map shows the call-state listener was unregistered.
		assertTrue(((Map<?, ?>) ReflectionHelpers.getField(shadowOf(telephony), "phoneStateRegistrations")).isEmpty());
		idle(2000);
		// No tick ran before destroy, so the placeholder surviving two seconds of idle shows the
		// tick task was cancelled; a live one would have replaced it at the one-second mark.
		assertEquals(activity.getString(R.string.no_time), ((TextView) activity.findViewById(R.id._time)).getText().toString());
		// 0 is PlayerBase's released state
		assertEquals(0, (int) ReflectionHelpers.getField(sounds, "mState"));
	}
}
