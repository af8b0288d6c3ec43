/* Stand-in for the AdMob SDK, which can't be had here. */
package com.google.android.gms.ads;

/** Receives an ad's events */
public abstract class AdListener{
	public void onAdLoaded(){}
	public void onAdFailedToLoad(int errorCode){}
	public void onAdOpened(){}
	public void onAdClosed(){}
	public void onAdLeftApplication(){}
}
