// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): hears what an ad reports.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}
}
