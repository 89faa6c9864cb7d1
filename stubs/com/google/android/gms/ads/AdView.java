// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the banner is the view's own
// background; loadAd answers later on the main looper, as the service does, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		// Always succeeds here; the SDK may fail to load.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Log.i("Ads", "banner loaded");
			}
		});
	}
}
