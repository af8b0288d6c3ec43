/* Stand-in for the AdMob SDK, which can't be had here. */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

/** A request for an ad */
public class AdRequest{
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	/** Posts an ad's callback to the main looper */
	static void post(Runnable r){
		new Handler(Looper.getMainLooper()).post(r);
	}
	/** The error that loading the unit id meets, 0 when it loads */
	int error(Context c, String adUnitId){
		// Decides the result from the network state and the id alone, where the real SDK gets it
		// from the ad server.
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm.getActiveNetworkInfo() == null)
			return ERROR_CODE_NETWORK_ERROR;
		return adUnitId == null || adUnitId.isEmpty() ? ERROR_CODE_INVALID_REQUEST : 0;
	}
	public static class Builder{
		public AdRequest build(){
			return new AdRequest();
		}
	}
}
