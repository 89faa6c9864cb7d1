/*
 * Runs a full-screen lock screen that shows over the keyguard, with a clock, ads and a lighter the
 * user touches to dismiss it. onCreate sets up the window, ads, sound pool, flame frame animation
 * and call listener, then starts a Handler loop that calls DateAndTime once a second to refresh
 * the clock. Touching the lighter plays a sound, vibrates and runs the flame frames, and a
 * background thread finishes the activity half a second later. The back key and most hardware keys
 * are intercepted, and the screen also closes when a call goes off hook. onDestroy removes the
 * call listener, stops the clock loop and frees the sound pool.
 */
package com.norrilin.cigarette.screen.lock.free.lighter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LockScreenAppActivity extends Activity implements Animation.AnimationListener
{

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public void onAnimationStart(Animation animation) {
	
	}



	/**
	 * lighter_btn blinks as a hint and is hidden on touch, while lighter is the view that receives
	 * the touch.
	 */
	private ImageView lighter_btn;
	private TextView tv_time,tv_date,lighter,tv_AmPm;
	private Animation blink;

	public Vibrator vibrator;
	private SoundPool spool;
	private int soundID;
	KeyguardManager.KeyguardLock keyguardLock;
	private AnimationDrawable anim_drawble;
	/**
	 * img_hiden holds the flame frame animation and stays GONE until the lighter is touched.
	 */
	private ImageView img_hiden,img_animation;
	private PublisherInterstitialAd interstitialAd;
	/**
	 * Registered for call-state changes in onCreate and unregistered in onDestroy.
	 */
	private StateListener phoneStateListener = new StateListener();
	
	public static final int TIME_UPDATE_INTERVAL_MSEC = 1000;
	private Handler handler;
	private Runnable updateTimeTask;
	private SimpleDateFormat sdf_date,sdf_ampm;
	private SimpleDateFormat sdf_time;
	private String formateDate,formateAmPm;
	private String formateTime;
	private Typeface Clockopia,comic;

	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// FLAG_SHOW_WHEN_LOCKED puts this activity above the keyguard, and FLAG_KEEP_SCREEN_ON
		// stops the display sleeping while it is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.main);
		
		InitAdmobInterstitial();
		AdView adview = this.findViewById(R.id.aadView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		
		blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
		blink.setAnimationListener(LockScreenAppActivity.this);

		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Up to 10 simultaneous streams on the music stream, so the lighter sound follows the
		// volume keys routed by setVolumeControlStream. load is asynchronous, so an early touch
		// may play nothing.
		spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundID = spool.load(this, R.raw.lighter_sound, 1);
		img_hiden = findViewById(R.id.im_hidden);
		lighter_btn=findViewById(R.id.lighter_button);
		img_animation=findViewById(R.id.img_anim);
		img_hiden.setVisibility(View.GONE);
		lighter=findViewById(R.id.lighter);
		lighter_btn.startAnimation(blink);
		
		BitmapDrawable frame0= (BitmapDrawable)getResources().getDrawable(R.drawable.a);
		BitmapDrawable frame1= (BitmapDrawable)getResources().getDrawable(R.drawable.b);
		BitmapDrawable frame2= (BitmapDrawable)getResources().getDrawable(R.drawable.c);
		BitmapDrawable frame3= (BitmapDrawable)getResources().getDrawable(R.drawable.d);
		BitmapDrawable frame4= (BitmapDrawable)getResources().getDrawable(R.drawable.e);
		BitmapDrawable frame5= (BitmapDrawable)getResources().getDrawable(R.drawable.f);
		BitmapDrawable frame6= (BitmapDrawable)getResources().getDrawable(R.drawable.g);
		BitmapDrawable frame7= (BitmapDrawable)getResources().getDrawable(R.drawable.h);
		BitmapDrawable frame8= (BitmapDrawable)getResources().getDrawable(R.drawable.i);

		anim_drawble = new AnimationDrawable();
		// With nine frames of 1 ms each, the whole flame sequence lasts about 9 ms before the
		// one-shot animation stops on its last frame.
		int frameDuration = 1;
		anim_drawble.addFrame(frame0, frameDuration);
		anim_drawble.addFrame(frame1, frameDuration);
		anim_drawble.addFrame(frame2, frameDuration);
		anim_drawble.addFrame(frame3, frameDuration);
		anim_drawble.addFrame(frame4, frameDuration);
		anim_drawble.addFrame(frame5, frameDuration);
		anim_drawble.addFrame(frame6, frameDuration);
		anim_drawble.addFrame(frame7, frameDuration);
		anim_drawble.addFrame(frame8, frameDuration);
		img_hiden.setBackgroundDrawable(anim_drawble);
		
		// An extra "kill" equal to 1 requests finish, but the rest of onCreate still runs until
		// the activity is destroyed.
		if (getIntent()!=null && getIntent().hasExtra("kill") && getIntent().getExtras().getInt("kill")==1)
		{
			this.finish();
		}
		try 
		{
			startService(new Intent(this, MyService.class));
			TelephonyManager telephonyManager =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			lighter.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Only ACTION_DOWN triggers the effect. Returning true for every action keeps
					// the gesture's later events coming to this listener.
					switch(event.getAction()) 
					{
					case MotionEvent.ACTION_DOWN:
					{
						lighter_btn.setVisibility(View.GONE);
						img_animation.setVisibility(View.GONE);
						img_hiden.setVisibility(View.VISIBLE);
						
						Sound();

						vibrator.vibrate(300);
						anim_drawble.start();
						anim_drawble.setOneShot(true);
					
						// Let the flame animation play briefly, then close the lock screen
						Thread timer = new Thread()
						{
							public void run()
							{
								try
								{
									// The 500 ms delay lets the sound and flame show before finish
									// closes the screen.
									sleep(500);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								finally
								{
									try
									{
										anim_drawble.stop();
										finish();
									}
									catch (NullPointerException e)
									{
										e.printStackTrace();
									}
								}
							}
						};
						timer.start();
					}
					}
					return true;
				}
			});
		} catch (Exception e) {

		}
		
		// Null checks and removeCallbacks keep a single self-reposting chain. The first tick comes
		// after one second, so the clock fields stay unset until then.
		if(updateTimeTask == null){
			updateTimeTask = new Runnable() {
				@Override
				public void run() {
					DateAndTime();
					// Reposting itself after each update keeps the clock refreshing once a second
					// until onDestroy removes it.
					handler.postDelayed(this, TIME_UPDATE_INTERVAL_MSEC);
				}
			};
		}
		if(handler == null){
			handler = new Handler();
		}
		handler.removeCallbacks(updateTimeTask);
		handler.postDelayed(updateTimeTask, TIME_UPDATE_INTERVAL_MSEC);
		
	}

	/**
	 * Formats the current time into three fields. For 13:05:09 on a Monday, hh:mm:ss gives
	 * "01:05:09" (12-hour), a gives "PM" and the date is like "Monday,Jan 05". The formatters,
	 * views and typefaces are looked up again on every tick.
	 */
	@SuppressLint("SimpleDateFormat")
	public void DateAndTime()
	{

		
		Calendar now = Calendar.getInstance();
		sdf_time = new SimpleDateFormat("hh:mm:ss");
		sdf_date= new SimpleDateFormat("EEEE,MMM dd");
		sdf_ampm = new SimpleDateFormat("a");

		formateTime = sdf_time.format(now.getTime());
		formateDate = sdf_date.format(now.getTime());
		formateAmPm = sdf_ampm.format(now.getTime());

		String[] time=formateTime.split(":");
		try {
		    int hourInput=Integer.parseInt(time[0]);
		    int hoursLeft=24-hourInput;
		    int minInput=Integer.parseInt(time[1]);
		    int minLeft=60-minInput;
		    int secInput=Integer.parseInt(time[2]);
		    int secLeft=60-secInput;
		}
		catch (NumberFormatException e) {
		}
		
		tv_time=findViewById(R.id._time);
		tv_date=findViewById(R.id._date);
		tv_AmPm =findViewById(R.id.am_pm);
		tv_date.bringToFront();
	    Clockopia = Typeface.createFromAsset(getAssets(), "Clockopia.ttf");
		comic= Typeface.createFromAsset(getAssets(), "comic.ttf");
		tv_time.setTypeface(Clockopia);
		tv_time.setText(formateTime);
		tv_time.setGravity(Gravity.CENTER);
		tv_date.setTypeface(comic);
		tv_date.setText(formateDate);
		tv_AmPm.setTypeface(comic);
		tv_AmPm.setText(formateAmPm);
	}

	public void Sound()
	{

		// The current music-stream volume index is passed as both the left and right volume, with
		// priority 1, no loop and rate 1f.
		float actualVolume = ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID, actualVolume, actualVolume, 1, 0, 1f);
	}

	/**
	 * Left empty, so the back key does not close the lock screen.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// Returns true for the volume, power, camera and home keys, which consumes them. Every
		// other key returns false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)  || (keyCode == KeyEvent.KEYCODE_POWER) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)|| (keyCode == KeyEvent.KEYCODE_CAMERA) || (keyCode == KeyEvent.KEYCODE_HOME))      
		{
			return true;        
		}
		return false;
	}

	// Swallows every key event; only HOME is reported as handled
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{

		// super.dispatchKeyEvent is never called, so key events do not reach the views or
		// onKeyDown through this path.
		boolean keyHandled = false;
		if ((event.getKeyCode() == KeyEvent.KEYCODE_POWER)|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_POWER))
		{

		}
		else if(event.getKeyCode()==KeyEvent.KEYCODE_HOME)
		{

			System.out.println("alokkkkkkkkkkkkkkkkk");
			keyHandled = true;
		}
		return keyHandled;
	}

	@Override
	public void onDestroy() 
	{
		// Unregistering the call listener, removing the clock task and releasing the SoundPool
		// stop callbacks and free audio resources after the activity is gone.
		super.onDestroy();
		((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		handler.removeCallbacks(updateTimeTask);
		spool.release();
	}

	/**
	 * Finishes the lock screen once a call goes off hook (answered or dialled), so the call screen
	 * is not covered. IDLE and RINGING take no action.
	 */
	class StateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			switch(state)
			{
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
			}
		}
	}

	/**
	 * Loads one interstitial when the activity is created. The listener shows it as soon as it
	 * finishes loading, with no user action in between.
	 */
	private void InitAdmobInterstitial()
	{
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
		interstitialAd.loadAd(publisherAdRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() 
			{
				if (interstitialAd.isLoaded()) 
				{
					interstitialAd.show();
				}
			}
		});
	}
}
