package com.norrilin.cigarette.screen.lock.free.lighter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: opens the lock screen as the launcher does, with Robolectric as the phone, lets it run two
 * seconds, prints the clock and saves a picture of the window to target/lock-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// The launcher intent has no "kill" extra, so the lock screen stays open.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LockScreenAppActivity activity = Robolectric.buildActivity(LockScreenAppActivity.class, launcher).setup().get();
		// Two seconds lets the clock pass the no_time text and the ad stubs answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int id : new int[] {R.id._time, R.id.am_pm, R.id._date})
		{
			System.out.println(((TextView) activity.findViewById(id)).getText());
		}
		View window = activity.getWindow().getDecorView();
		// NATIVE graphics mode is what makes draw produce real pixels; the size is Robolectric's
		// default display.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The target folder must already exist, or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/lock-screen.png"))
		{
			// PNG is lossless, so Android ignores the quality of 100.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
