/* Stand-in for the AdMob SDK, which can't be had here: shows no real ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad */
public class InterstitialAd{
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;
	public InterstitialAd(Context c){
		context = c;
	}
	public void setAdUnitId(String id){
		adUnitId = id;
	}
	public void setAdListener(AdListener l){
		listener = l;
	}
	public void loadAd(AdRequest req){
		final int e = req.error(context, adUnitId);
		AdRequest.post(() -> {
			loaded = e == 0;
			if(listener == null)
				return;
			if(loaded)
				listener.onAdLoaded();
			else listener.onAdFailedToLoad(e);
		});
	}
	public boolean isLoaded(){
		return loaded;
	}
	/**
	 * Only posts onAdOpened and never onAdClosed, while the real ad calls onAdClosed when
	 * dismissed.
	 */
	public void show(){
		if(!loaded)
			return;
		loaded = false;
		AdRequest.post(() -> {
			if(listener != null)
				listener.onAdOpened();
		});
	}
}
