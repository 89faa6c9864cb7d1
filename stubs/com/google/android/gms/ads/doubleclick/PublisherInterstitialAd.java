// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): loadAd answers later on the
// main looper, as the service does, with no network; show() only logs.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd
{
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public PublisherInterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(PublisherAdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// Always loads here; the SDK may report onAdFailedToLoad instead.
				loaded = true;
				if (listener != null)
				{
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		Log.i("Ads", "interstitial shown: " + adUnitId);
	}
}
