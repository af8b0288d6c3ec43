/* Stand-in for the AdMob SDK, which can't be had here: a blank view that loads no real ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner */
public class AdView extends View{
	private String adUnitId;
	private AdListener listener;
	private boolean destroyed = false;
	public AdView(Context c){
		super(c);
	}
	public void setAdUnitId(String id){
		adUnitId = id;
	}
	/**
	 * The size is ignored here; the real AdView uses it to size the ad.
	 */
	public void setAdSize(AdSize size){}
	public void setAdListener(AdListener l){
		listener = l;
	}
	public void loadAd(AdRequest req){
		final int e = req.error(getContext(), adUnitId);
		AdRequest.post(() -> {
			if(destroyed || listener == null)
				return;
			if(e == 0)
				listener.onAdLoaded();
			else listener.onAdFailedToLoad(e);
		});
	}
	public void destroy(){
		destroyed = true;
	}
}
